/*
 * Fills the editor's group lists from an XML catalogue held in preferences, working in the
 * background. On the UI thread it then assigns the lists and calls setupEditor() once
 * stickerContainer has a width. The result map holds one key list per group type and, under the
 * empty key, a map from group key to item names.
 */
package ui;

import android.os.AsyncTask;
import android.util.Xml;
import android.view.View;
import android.view.ViewTreeObserver;

import com.bratetia.simpleeditor.EditorActivity;
import com.bratetia.simpleeditor.R;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

// Reads the editor's pack catalogue (the filter_xml preference) into the editor's key lists, then sets the
// editor up. Mode 2 first stores the catalogue that ships with the app; mode 4 also unpacks the named zip
// asset (args: asset, target dir) when there is one; 1, 3 and 5 (online: the demo-assets source reads the
// same local catalogue) just read it.
public class LoadFiltersTask extends AsyncTask<String, Void, HashMap> {
  /**
   * Static and shared by every task and by GroupAdapter: it maps a group key to its premium
   * attribute, null when the attribute is absent. A later group with the same key overwrites the
   * earlier entry.
   */
  public static final HashMap<String, String> premiumOf = new HashMap<>();
  public final EditorActivity activity;
  public final int mode;

  public LoadFiltersTask(EditorActivity activity, int mode) {
    this.activity = activity;
    this.mode = mode;
  }

  @Override
  protected HashMap doInBackground(String... args) {
    try {
      // Stores the shipped catalogue when the mode is 2 or when nothing has been stored yet.
      if (mode == 2 || activity.prefs.getString("filter_xml", "").equals("")) {
        try (Scanner scanner = new Scanner(activity.getResources().openRawResource(R.raw.editor_catalogue), "UTF-8")) {
          // The \A delimiter makes next() return the whole resource as one string.
          activity.prefs.edit()
              .putString("filter_xml", scanner.useDelimiter("\\A").next())
              .putInt("filter_xml_version", 1)
              .putBoolean("default_filters", true)
              .apply();
        }
      }
      if (mode == 4) unpack(args[0], args[1]);
      HashMap kinds = new HashMap();
      HashMap<String, ArrayList<String>> lists = new HashMap<>();
      XmlPullParser parser = Xml.newPullParser();
      parser.setInput(new StringReader(activity.prefs.getString("filter_xml", "")));
      ArrayList<String> items = null;
      for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
        // Each group tag starts a new item list, and the item tags that follow join it until the
        // next group. An item before any group throws, so the whole read returns null.
        if (event == XmlPullParser.START_TAG && parser.getName().equals("group")) {
          String key = parser.getAttributeValue(null, "key");
          premiumOf.put(key, parser.getAttributeValue(null, "premium"));
          ArrayList<String> keys = (ArrayList<String>) kinds.get(parser.getAttributeValue(null, "type"));
          if (keys == null) kinds.put(parser.getAttributeValue(null, "type"), keys = new ArrayList<>());
          keys.add(key);
          lists.put(key, items = new ArrayList<>());
        } else if (event == XmlPullParser.START_TAG && parser.getName().equals("item")) {
          items.add(parser.nextText().trim());
        }
      }
      // The empty key carries the lists map, so the kind lists and the item lists travel in one
      // result.
      kinds.put("", lists);
      return kinds;
    } catch (Exception e) {
      // Any read or parse error yields null, which onPostExecute ignores.
      e.printStackTrace();
      return null;
    }
  }

  public void unpack(String asset, String dir) {
    try (ZipInputStream zip = new ZipInputStream(activity.getAssets().open(asset))) {
      byte[] buffer = new byte[8192];
      for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
        // Only the base name is kept, so every file lands directly in dir, and files with the same
        // name in different folders overwrite each other.
        File file = new File(dir, new File(entry.getName()).getName());
        if (entry.isDirectory()) continue;
        try (FileOutputStream out = new FileOutputStream(file)) {
          // Copies in 8 KB chunks until read returns -1 at the end of the entry.
          for (int n = zip.read(buffer); n > 0; n = zip.read(buffer)) out.write(buffer, 0, n);
        }
      }
    } catch (Exception e) {
      // no pack archive shipped: the drawables serve
    }
  }

  @Override
  protected void onPostExecute(HashMap kinds) {
    // Nothing changes if loading failed or the activity is finishing.
    if (kinds == null || activity.isFinishing()) return;
    activity.filterKeys = listOf(kinds, "filter");
    activity.styleKeys = listOf(kinds, "sticker");
    activity.overlayKeys = listOf(kinds, "overlay");
    activity.borderKeys = listOf(kinds, "pattern");
    activity.textureKeys = listOf(kinds, "background");
    activity.extraKeys = listOf(kinds, "quote");
    activity.keyedLists = (HashMap) kinds.get("");
    activity.extraLists = new HashMap();
    // extraLists is a sub-map that holds only the quote groups.
    for (Object key : activity.extraKeys) activity.extraLists.put(key, activity.keyedLists.get(key));
    View container = activity.stickerContainer;
    // setupEditor needs the container's size, so it waits for the first layout while the width is
    // still 0; the listener removes itself so that setup runs once.
    if (container.getWidth() > 0) {
      activity.setupEditor();
      return;
    }
    container.getViewTreeObserver()
        .addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
              @Override
              public void onGlobalLayout() {
                container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                activity.setupEditor();
              }
            });
  }

  public static ArrayList listOf(HashMap kinds, String kind) {
    // A type with no groups gives an empty list, never null.
    ArrayList list = (ArrayList) kinds.get(kind);
    return list != null ? list : new ArrayList();
  }
}
