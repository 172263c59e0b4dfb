// Stand-in for the Facebook SDK's SharePhoto builder.
package content;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

public class PhotoBuilder {
    public final int mode;
    public final Object parameters = new Bundle();
    public Bitmap bitmap;
    public Uri imageUrl;
    public boolean userGenerated;
    public String caption;

    /**
     * Only stores mode; the SDK's builder is filled through setters such as setBitmap, not public
     * fields.
     */
    public PhotoBuilder(int mode) {
        this.mode = mode;
    }
}
