/*
 * Shows each pack item as a square thumbnail that is built in code with no layout file. Every bind
 * decodes the picture again from disk or resources, so nothing is cached between scrolls. The
 * adapter holds the caller's list itself, and the item count follows that list.
 */
package common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetia.simpleeditor.R;

import java.io.File;
import java.util.ArrayList;

// The items of one pack in a row: the kept picture, else the catalogue's, else a placeholder.
public class PackAdapter extends RecyclerView.Adapter<PackAdapter.Holder> {

    public final Activity activity;
    public final ArrayList<ImageItem> items;

    public PackAdapter(Activity activity, ArrayList<ImageItem> items) {
        this.activity = activity;
        this.items = items;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public Holder(ImageView image) {
            super(image);
            this.image = image;
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The 72 dp side is turned into pixels; at density 2.0 it is 144 px, with 12 px margins on
        // the left and right.
        int size = (int) (72 * activity.getResources().getDisplayMetrics().density);
        ImageView image = new ImageView(activity);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(size / 12, 0, size / 12, 0);
        image.setLayoutParams(params);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new Holder(image);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ImageItem item = items.get(position);
        // When the saved file is missing, only the name after the last '/' is looked up in the
        // catalogue, so "a/b/x.jpg" becomes "x.jpg". A path with no '/' gives lastIndexOf -1, and
        // +1 makes it the whole string.
        Bitmap bitmap = new File(item.localPath).exists() ? BitmapFactory.decodeFile(item.localPath)
                : PackItems.picture(activity, item.localPath.substring(item.localPath.lastIndexOf('/') + 1));
        // Both lookups can give null, either from an unreadable file or from no drawable with that
        // name, and the placeholder covers both cases.
        if (bitmap == null) {
            holder.image.setImageResource(R.drawable.pack_item_placeholder);
        } else {
            holder.image.setImageBitmap(bitmap);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
