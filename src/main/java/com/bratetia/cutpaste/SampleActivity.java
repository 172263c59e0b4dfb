/*
 * Builds a scrolling column with one image per file in the samples asset folder. Tapping an image
 * returns its asset uri to the caller.
 */
package com.bratetia.cutpaste;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Sample backgrounds shipped in assets/samples; tapping one returns its uri as the "uri" extra.
 */
public class SampleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        // Each row is 160 dp tall, converted to pixels with the screen density.
        int size = (int) (getResources().getDisplayMetrics().density * 160);
        try {
            for (final String name : getAssets().list("samples")) {
                ImageView item = new ImageView(this);
                // Each image is decoded in full and its stream is closed before the next file is
                // read.
                try (InputStream in = getAssets().open("samples/" + name)) {
                    item.setImageBitmap(BitmapFactory.decodeStream(in));
                }
                item.setScaleType(ImageView.ScaleType.CENTER_CROP);
                item.setPadding(8, 8, 8, 8);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The uri is built from the name captured for this row, so each image
                        // returns its own file.
                        setResult(RESULT_OK, new Intent().putExtra("uri", "file:///android_asset/samples/" + name));
                        finish();
                    }
                });
                list.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size));
            }
        } catch (IOException e) {
            // If listing or reading the assets fails, the screen closes without setting a result,
            // so the caller receives RESULT_CANCELED.
            finish();
        }
        // The column goes inside a ScrollView so that more samples than fit on the screen can
        // still be reached.
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }
}
