package com.bratetia.applysegmentation.custom;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid layout manager that never scrolls vertically.
 */
public class CustomGridLayoutManager extends GridLayoutManager {

    @Override
    public final boolean canScrollVertically() {
        return false;
    }

    protected CustomGridLayoutManager() {
        // Passes no context and a span count of 1.
        super(null, 1);
    }
}
