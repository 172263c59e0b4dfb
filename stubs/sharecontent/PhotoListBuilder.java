// Stand-in for the Facebook SDK's SharePhotoContent builder: the photos to share.
package sharecontent;

import java.util.ArrayList;
import java.util.List;

public class PhotoListBuilder {
    public final int mode;
    public final List items = new ArrayList();

    public PhotoListBuilder(int mode) {
        this.mode = mode;
    }
}
