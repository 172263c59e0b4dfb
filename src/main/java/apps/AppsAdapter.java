/*
 * Binds the list of other apps to item_app views: each row shows an icon and a name, and a tap
 * hands the row's AppItem to the listener. The caller must set inflater, items and listener before
 * the adapter is used, because the create, bind and count methods all read them directly.
 */
package apps;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetia.applysegmentation.R;

import java.util.List;

import home.HomeListener;

/** Home's pager of other apps: a page per app; a tap goes to the listener. */
public final class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.Holder> {
    public LayoutInflater inflater;
    public List<AppItem> items;
    public HomeListener listener;

    /**
     * The holder looks up the icon and name views once per inflated row, so rebinding a recycled
     * row needs no further lookups.
     */
    static final class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.app_icon);
            name = view.findViewById(R.id.app_name);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        AppItem item = items.get(position);
        holder.icon.setImageResource(item.iconResId);
        holder.name.setText(item.name);
        // The click listener is replaced on every bind, so a recycled row always reports the item
        // it currently shows.
        holder.itemView.setOnClickListener(v -> listener.onAppClicked(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
