package segmentation;

/** What the segmentation screen's save tasks report back to. */
public interface ResultListener {
    /** MaskTask: null once both temp files are written, else what went wrong. */
    void onSaveResult(String error);

    /** SaveHdTask: the written path, "no selection" for an empty mask, null on failure. */
    void openEditor(String path);
}
