package drawing;

/** The mask screen as the one that gives the mask overlay its brush cursor paint. */
public interface OnDrawListener {
}
