package drawing;

/** The mask screen as the editing view's listener (the view also reads its sizes from it). */
public interface TouchListener {
    void onStatusChanged(String message);
}
