package drawing;

/** The mask screen as the one the editing view's strokes go to. */
public interface MaskUpdateListener {
}
