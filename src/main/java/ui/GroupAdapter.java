/*
 * Shows one pack kind's group keys, taken from the activity's key lists, followed by a More cell
 * for kinds 1–5. Choosing a free group, or any group when the user is premium, puts that group's
 * item list into the kind's item adapter. Choosing a locked group, or More, starts the kind's pack
 * screen for a result.
 */
package ui;

import android.content.Intent;

import com.bratetia.simpleeditor.EditorActivity;
import com.bratetia.simpleeditor.PurchaseFilterActivity;
import com.bratetia.simpleeditor.PurchaseOverlayActivity;
import com.bratetia.simpleeditor.PurchasePatternActivity;
import com.bratetia.simpleeditor.PurchaseQuoteActivity;

import java.util.ArrayList;
import java.util.List;

// A pack kind's group list. Kind (also the pack screen's request code): 1 filters, 2 stickers,
// 3 overlays, 4 draw patterns, 5 backgrounds, 6 quotes (no pack screen).
public class GroupAdapter extends ItemAdapter {
  public final int kind;

  public GroupAdapter(EditorActivity activity, int kind) {
    // keysOf hands back the activity's own list field, so LoadFiltersTask must have filled it
    // before this adapter is built.
    super(activity, keysOf(activity, kind));
    this.kind = kind;
  }

  /**
   * Any kind outside 1–5 falls through to extraKeys.
   */
  public static ArrayList keysOf(EditorActivity activity, int kind) {
    switch (kind) {
      case 1: return activity.filterKeys;
      case 2: return activity.styleKeys;
      case 3: return activity.overlayKeys;
      case 4: return activity.borderKeys;
      case 5: return activity.textureKeys;
      default: return activity.extraKeys;
    }
  }

  @Override
  public boolean hasMore() {
    // Kind 6 has no pack screen, so it gets no More cell.
    return kind <= 5;
  }

  // A premium pack goes to its pack screen (opened on that key) unless the user is premium.
  @Override
  public void apply(int position) {
    String key = (String) items.get(position);
    // Only a premium attribute of exactly "none" is free. A group whose attribute is any other
    // value, or missing (null), sends a non-premium user to onMore.
    if (!activity.isPremium && !"none".equals(LoadFiltersTask.premiumOf.get(key))) {
      onMore();
      return;
    }
    // Quote groups read extraLists and all others read keyedLists; both map a group key to its
    // item file names.
    List list = (List) (kind == 6 ? activity.extraLists : activity.keyedLists).get(key);
    switch (kind) {
      case 1:
        activity.thumbAdapter = new ThumbAdapter(activity, list, activity);
        activity.filterItemRecycler.setAdapter(activity.thumbAdapter);
        break;
      case 2:
        activity.curveAdapter = new CurveAdapter(activity, list, activity);
        activity.styleItemRecycler.setAdapter(activity.curveAdapter);
        break;
      case 3:
        activity.effectAdapter = new EffectAdapter(activity, list, activity);
        activity.overlayItemRecycler.setAdapter(activity.effectAdapter);
        break;
      // Kinds 1–3 and 6 get a fresh adapter, while kinds 4 and 5 reuse the existing one, swapping
      // in the items and clearing the highlight.
      case 4:
        activity.borderListAdapter.items = list;
        activity.borderListAdapter.selectedPosition = -1;
        activity.borderListAdapter.notifyDataSetChanged();
        break;
      case 5:
        activity.secondaryAdapter.items = list;
        activity.secondaryAdapter.selectedPosition = -1;
        activity.secondaryAdapter.notifyDataSetChanged();
        break;
      default:
        activity.shapeAdapter = new ShapeAdapter(activity, list, activity);
        activity.extraItemRecycler.setAdapter(activity.shapeAdapter);
    }
  }

  // Opens the pack screen of this kind; its "key" result selects that group (onActivityResult).
  @Override
  public void onMore() {
    // Kind 2 opens PurchaseQuoteActivity, and kinds 4 and above open PurchasePatternActivity.
    Class screen =
        kind == 1 ? PurchaseFilterActivity.class
            : kind == 2 ? PurchaseQuoteActivity.class
            : kind == 3 ? PurchaseOverlayActivity.class
            : PurchasePatternActivity.class;
    Intent intent = new Intent(activity, screen);
    ArrayList<String> premiums = new ArrayList<>();
    // Each group's item list travels under its own key, and premium_list stays parallel to
    // keylist.
    for (Object key : items) {
      premiums.add(LoadFiltersTask.premiumOf.get(key));
      intent.putStringArrayListExtra((String) key, (ArrayList<String>) activity.keyedLists.get(key));
    }
    intent.putStringArrayListExtra("keylist", (ArrayList<String>) items);
    intent.putStringArrayListExtra("premium_list", premiums);
    // A selection of -1 sends the first key.
    intent.putExtra("key", (String) items.get(Math.max(0, selectedPosition)));
    intent.putExtra("premium", activity.isPremium);
    intent.putExtra("listener", activity.listener);
    // The kind doubles as the request code, so the result can be told apart per kind.
    activity.startActivityForResult(intent, kind);
  }
}
