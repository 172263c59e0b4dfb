package callbacks;

/** Told how a background save ended ("success", "no selection" or an error). */
public interface ResultListener {
    void onResult(String result);
}
