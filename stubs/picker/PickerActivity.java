// Stand-in for an image picker library's screen: lists the photos in the device's Pictures folder;
// a tap returns that file's path in "intent_img_list_select".
package picker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PickerActivity extends Activity {
    public static final String EXTRA_MULTI = "picker_multi";
    public static final String EXTRA_RESULT = "intent_img_list_select";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Choose a photo");
        List<File> photos = new ArrayList<>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), photos, 2);
        if (photos.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("No photos in Pictures");
            empty.setPadding(32, 32, 32, 32);
            setContentView(empty);
            return;
        }
        List<String> names = new ArrayList<>();
        for (File f : photos) names.add(f.getName());
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<String> chosen = new ArrayList<>();
            chosen.add(photos.get(position).getAbsolutePath());
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, chosen));
            finish();
        });
        setContentView(list);
    }

    private static void collect(File dir, List<File> out, int depth) {
        File[] files = dir.listFiles();
        if (files == null) return;
        Arrays.sort(files);
        for (File f : files) {
            String name = f.getName().toLowerCase();
            if (f.isDirectory() && depth > 0) {
                collect(f, out, depth - 1);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp")) {
                out.add(f);
            }
        }
    }
}
