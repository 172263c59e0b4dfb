/*
 * Base RecyclerView adapter that draws each entry as a padded white TextView, with an optional 36
 * dp picture above the label, pink when selected and dark grey otherwise. Subclasses supply
 * apply() and may override label(), picture(), hasMore() and onMore(). Taps go through onClick(),
 * which by default calls select().
 */
package ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetia.simpleeditor.EditorActivity;

import java.util.List;

// The editor's lists: cells with a word (and a picture), one of them selected; "More" ends a pack's group list.
public abstract class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.Holder> {
  public final EditorActivity activity;
  public List items;
  /**
   * Starts at 0 so the first cell is highlighted; -1 means no cell is highlighted.
   */
  public int selectedPosition = 0;

  public ItemAdapter(EditorActivity activity, List items) {
    this.activity = activity;
    this.items = items;
  }

  public static class Holder extends RecyclerView.ViewHolder {
    public Holder(TextView view) {
      super(view);
    }
  }

  @Override
  public int getItemCount() {
    // Adds one extra cell for More when hasMore() is true.
    return items.size() + (hasMore() ? 1 : 0);
  }

  public boolean hasMore() {
    return false;
  }

  /**
   * "12_Warm_tone.png" loses ".png", then everything up to the first underscore, giving "Warm
   * tone". A name without an underscore keeps its start, and a leading dot is not treated as an
   * extension.
   */
  public String label(int position) {
    String name = items.get(position).toString();
    if (name.indexOf('.') > 0) name = name.substring(0, name.lastIndexOf('.'));
    return name.substring(name.indexOf('_') + 1).replace('_', ' ');
  }

  public Bitmap picture(int position) {
    return null;
  }

  @Override
  public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
    TextView view = new TextView(parent.getContext());
    // Converts 6 dp to pixels; the vertical padding is half of this and the picture gap a third.
    int pad = Math.round(6 * parent.getResources().getDisplayMetrics().density);
    view.setPadding(pad, pad / 2, pad, pad / 2);
    view.setGravity(Gravity.CENTER);
    view.setTextColor(Color.WHITE);
    view.setCompoundDrawablePadding(pad / 3);
    view.setLayoutParams(
        new RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    return new Holder(view);
  }

  @Override
  public void onBindViewHolder(Holder holder, int position) {
    TextView view = (TextView) holder.itemView;
    boolean more = position >= items.size();
    view.setText(more ? "More" : label(position));
    Bitmap bitmap = more ? null : picture(position);
    BitmapDrawable drawable = null;
    if (bitmap != null) {
      int size = Math.round(36 * view.getResources().getDisplayMetrics().density);
      drawable = new BitmapDrawable(view.getResources(), bitmap);
      drawable.setBounds(0, 0, size, size);
    }
    view.setCompoundDrawables(null, drawable, null, null);
    view.setBackgroundColor(position == selectedPosition ? 0xFFFF4081 : 0xFF3C4043);
    view.setOnClickListener(
        v -> {
          // The position is read at click time, so the cell acts on its current index even after
          // items move.
          int at = holder.getAdapterPosition();
          if (at >= items.size()) onMore();
          else onClick(at);
        });
  }

  public void onClick(int position) {
    select(position);
  }

  // Marks position as chosen and applies it.
  public void select(int position) {
    int old = selectedPosition;
    selectedPosition = position;
    // Redraws both the old and the new cell so that only one stays pink.
    notifyItemChanged(old);
    notifyItemChanged(position);
    // An out-of-range position such as -1 only changes the highlight.
    if (position >= 0 && position < items.size()) apply(position);
  }

  public abstract void apply(int position);

  public void onMore() {}
}
