package drawing;

/** Told the outcome of an automatic selection on the editing view. */
public interface MagicListener {
    void onResponse(String response);
}
