/*
 * A grid layout manager built with one span; before handing layout to GridLayoutManager,
 * onLayoutChildren reads the current width and height.
 */
package com.bratetia.simpleeditor;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridAutofitLayoutManager extends GridLayoutManager {

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        getWidth();
        getHeight();
        super.onLayoutChildren(recycler, state);
    }

    protected GridAutofitLayoutManager() {
        super(null, 1);
    }
}
