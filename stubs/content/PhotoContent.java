// Stand-in for the Facebook SDK's SharePhotoContent.
package content;

import java.util.ArrayList;
import java.util.List;

import sharecontent.PhotoListBuilder;

public class PhotoContent {
    public final List photos;

    public PhotoContent(PhotoListBuilder builder) {
        photos = new ArrayList(builder.items);
    }
}
