/*
 * Lists filter packs, one inflated row per keylist entry, each with a horizontal strip of
 * previews, a Free or Premium label and a buy button. onCreate fills buttons in keylist order, so
 * buttons[i] matches keyList.get(i) even when the row for the key extra is moved to the top.
 * onActivityResult relies on that pairing to relabel the buttons when request 33 returns OK, and
 * pressing back returns the premium flag to the caller.
 */
package com.bratetia.simpleeditor;

import common.FilterCloseListener;
import common.FilterItemClickListener;
import common.FilterAdapter;
import common.FilterPaths;
import common.ImageItem;
import ui.LoadingDialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import callback.EditorListener;
import storage.StoragePaths;

public class PurchaseFilterActivity extends AppCompatActivity {

    public LinearLayout container;
    public PurchaseFilterActivity activity;
    public LoadingDialog loadingDialog;
    public ArrayList keyList;
    public String key;
    public EditorListener listener;
    public Button[] buttons;
    public boolean premium;


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK && requestCode == 33) {
            premium = true;
            for(int i = buttons.length-1; i >= 0; i--) {
                // A pack counts as owned when a file named from its key and index exists: key k at
                // index 2 gives StoragePaths.dir + k + "_2.png". Its button is then deactivated.
                if( new File(StoragePaths.dir + keyList.get(i) + "_" + i + ".png").exists()) {
                    buttons[i].setText(R.string.purchased);
                    buttons[i].setActivated(false);
                } else {
                    buttons[i].setText(R.string.purchase);
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("premium", premium);
        // The caller receives the premium flag even though the result code is RESULT_CANCELED.
        setResult(RESULT_CANCELED, returnIntent);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        ((TextView)findViewById(R.id.title)).setText(R.string.filters);
        findViewById(R.id.icon).setOnClickListener(new FilterCloseListener(this));
        this.activity = this;
        loadingDialog = new LoadingDialog(activity, 0);
        container = findViewById(R.id.container);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Every keylist entry must also name its own string list in the extras, and premium_list
        // needs at least as many entries as keylist, or the loop throws.
        keyList = bundle.getStringArrayList("keylist");
        ArrayList premiums = bundle.getStringArrayList("premium_list");
        key = bundle.getString("key");
        premium = bundle.getBoolean("premium");
        listener = (EditorListener)bundle.getSerializable("listener");

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        buttons = new Button[keyList.size()];

        int j = 0, p = 0;
        for(Object k : keyList) {
            LinearLayout vi;
            String k1 = (String)k;
            // Drops the text up to and including the first underscore, so "2_black_white" becomes
            // "black_white". A key with no underscore is kept whole.
            k1 = k1.substring(k1.indexOf('_') + 1);

            ArrayList folderItem = bundle.getStringArrayList((String) k);
            ArrayList<ImageItem> items = new ArrayList();
            for (Object s : folderItem) {
                ImageItem item = new ImageItem();
                item.key = (String)k;
                // Replaces the extension with .jpg, so "warm.png" gives "warm.jpg". A name without
                // a dot makes substring throw.
                item.url = "Image Editor/filters/" + k1 + "/" + ((String)s).substring(0, ((String)s).lastIndexOf('.')) + ".jpg";
                item.localPath = FilterPaths.root + k1 + "/" + ((String)s).substring(0, ((String)s).lastIndexOf('.')) + ".jpg";
                item.source = "demo-assets";
                items.add(item);
            }

            vi = (LinearLayout) inflater.inflate(R.layout.filter, null);
            RecyclerView filterView = vi.findViewById(R.id.item);
            TextView title = vi.findViewById(R.id.name);

            String[] temps = k1.split("_");
            String name = "";
            for(String temp: temps) {
                // Title-cases each part, so "black_white" gives "Black White " with a trailing
                // space. An empty part, as from a double underscore, makes substring(0, 1) throw.
                name += temp.substring(0, 1).toUpperCase() + temp.substring(1) + " ";
            }
            // The match includes the trailing space the loop leaves, so only single-word names
            // qualify.
            if(name.equals("Bnw ")){
                name = "B&W ";
            } else if (name.equals("Hdr ")){
                name = "HDR ";
            }
            title.setText("  " + name);

            // A pack is free only when the premium_list entry at the same position is exactly
            // "none".
            boolean isFree = ((String)premiums.get(p++)).equals("none");
            TextView free = vi.findViewById(R.id.free);
            free.setText(isFree ? "Free" : "Premium");

            Log.wtf("downloadable", "Image Editor/filters/" + k1 + "/lut.zip");

            buttons[j] = vi.findViewById(R.id.buy);
            // Paid packs show the go-premium text until premium is set; all other packs show the
            // purchase text.
            buttons[j].setText(!premium && !isFree ? R.string.pack_go_premium : R.string.purchase);
            Button buy = buttons[j++];
            buy.setOnClickListener(new FilterItemClickListener(this, isFree, k1, (String) k));

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);

            filterView.setHasFixedSize(true);

            filterView.setLayoutManager(linearLayoutManager);

            FilterAdapter filterAdapter = new FilterAdapter(this, items);

            filterView.setAdapter(filterAdapter);

            // The row for the key extra goes first; the other rows keep keylist order.
            if(((String) k).equals(key)) {
                container.addView(vi, 0);
            } else {
                container.addView(vi);
            }
        }
    }
}
