/*
 * Shows each file as a square, centre-cropped thumbnail with sides of itemSize. context, files,
 * itemSize and listener are public and must be set before the list first binds. Each bind decodes
 * a downsampled bitmap on the calling thread, and a tap passes the holder's current position to
 * listener.
 */
package ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

/** My Work's grid: a square thumbnail of each file; a tap reports its position. */
public class WorkAdapter extends RecyclerView.Adapter<WorkAdapter.Holder> {
    public Context context;
    public File[] files;
    public float itemSize;
    public WorkItemListener listener;

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(ImageView image) {
            super(image);
            this.image = image;
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        image.setLayoutParams(new RecyclerView.LayoutParams((int) itemSize, (int) itemSize));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new Holder(image);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.image.setImageBitmap(thumbnail(files[position], (int) itemSize));
        // The holder's position is read at tap time, so a moved row reports where it is now;
        // during layout changes it can be RecyclerView.NO_POSITION.
        holder.image.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return files.length;
    }

    /**
     * First reads only the bounds, then doubles inSampleSize while both sides stay at least size
     * after one more halving. For 4000x3000 with size 300, the sample goes 2, 4, 8 (500x375); 16
     * would give 250 wide, so 8 is kept. A size of 0 decodes at full resolution.
     */
    static Bitmap thumbnail(File file, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = 1;
        while (size > 0 && options.outWidth / (options.inSampleSize * 2) >= size
                && options.outHeight / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }
}
