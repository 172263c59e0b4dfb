package com.bratetia.applysegmentation;

import util.FileComparator;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import ui.BackClickListener;

import ui.WorkAdapter;
import ui.WorkItemListener;

/**
 * Grid of saved output images, collected from two storage folders. Tapping an item opens
 * FinishedWork for that file.
 */
public class MyWorkActivity extends AppCompatActivity implements WorkItemListener {

    public File[] workFiles;               // Array to store all saved work file references
    public RelativeLayout rootLayout;      // Main layout container (used for hiding ads etc.)
    public RecyclerView recyclerView;      // Displays list of saved works in grid
    public TextView emptyText;             // Label shown when no work is found

    /**
     * Handles click events on individual work items in RecyclerView
     */
    @Override
    public final void onItemClick(int pos) {
        // Open completed work details screen
        Intent finishedWorkIntent = new Intent(MyWorkActivity.this, FinishedWork.class);

        // Pass URI of selected file
        finishedWorkIntent.setData(Uri.fromFile(workFiles[pos]));

        // Mark flag so downstream knows this came from MyWorkActivity
        finishedWorkIntent.putExtra("fromMyWork", true);

        startActivity(finishedWorkIntent);
    }

    /**
     * Activity creation, UI initialization, file scan
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_work);

        Log.wtf("MyWork", "onCreate");

        // Back button navigation
        ImageButton backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(new BackClickListener(this));

        // Layout and RecyclerView references
        rootLayout = findViewById(R.id.rootLayout);
        recyclerView = findViewById(R.id.workRecyclerView);
        emptyText = findViewById(R.id.emptyTextView);

        // ------- Load files from multiple possible storage locations -------
        String workRootPath = android.os.Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Background Changer";

        File directory = new File(workRootPath);
        List<File> tempFiles = new ArrayList<>();

        // Add old location files
        if (directory.exists())
            tempFiles.addAll(Arrays.asList(Objects.requireNonNull(directory.listFiles())));

        // Add gallery location files (Pictures directory)
        File picturesDirectory = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        File galleryDirectory = new File(picturesDirectory, "Background Changer");
        if (galleryDirectory.exists())
            tempFiles.addAll(Arrays.asList(Objects.requireNonNull(galleryDirectory.listFiles())));

        Log.wtf("MyWork", tempFiles.size() + "");

        // If no work files found -> show empty state text
        if (tempFiles.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        else {
            // Sort results
            File[] sortedFiles = new File[tempFiles.size()];
            // The comparator behaviour is selected by the argument 4; the sorted list sets the
            // grid order.
            Collections.sort(tempFiles, new FileComparator(4));

            tempFiles.toArray(sortedFiles);

            workFiles = sortedFiles;

            // If still empty -> Show empty states
            if (workFiles.length == 0) {
                emptyText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            else {
                // Display list and attach adapter
                emptyText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                GridLayoutManager layoutManager = new GridLayoutManager(MyWorkActivity.this, 3);

                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(layoutManager);

                WorkAdapter adapter = new WorkAdapter();
                adapter.context = this;
                adapter.files = workFiles;
                // Three columns across the screen width, minus spacing
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                // Each grid cell is the screen width, minus 8dp of spacing, divided by 3. For
                // example, 1080px at density 3 gives (1080 - 24) / 3 = 352px.
                adapter.itemSize = (displayMetrics.widthPixels - displayMetrics.density * 8.0F) / 3.0F;
                adapter.listener = this;
                recyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * Hides the root layout for premium users when returning to this screen
     */
    @Override
    public final void onResume() {
        super.onResume();
        // if home activity variable is true then hide the banner layout
        if (HomeActivity.isPremium)
            rootLayout.setVisibility(View.GONE);
    }
}
