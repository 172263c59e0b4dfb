package blur;

/** Opens the blur flow in the given mode (a photo is picked first). */
public interface BlurModeListener {
    void openBlurEditor(int mode);
}
