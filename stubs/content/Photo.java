// Stand-in for the Facebook SDK's SharePhoto.
package content;

import android.graphics.Bitmap;
import android.net.Uri;

public class Photo {
    public final Bitmap bitmap;
    public final Uri imageUrl;
    public final String caption;

    /**
     * Copies only bitmap, imageUrl and caption, dropping the userGenerated flag that SharePhoto
     * keeps.
     */
    public Photo(PhotoBuilder builder) {
        bitmap = builder.bitmap;
        imageUrl = builder.imageUrl;
        caption = builder.caption;
    }
}
