package drawing;

import android.graphics.Path;

/** One finger stroke on the mask, in image pixels: its path, its width and whether it keeps or removes. */
public class Stroke {
    public final Path path;
    public final float width;
    public final boolean keep;

    public Stroke(Path path, float width, boolean keep) {
        this.path = path;
        this.width = width;
        this.keep = keep;
    }
}
