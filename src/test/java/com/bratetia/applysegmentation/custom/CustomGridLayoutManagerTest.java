/*
 * Checks that the grid layout manager built with no arguments has a single column and refuses
 * vertical scrolling.
 */
package com.bratetia.applysegmentation.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomGridLayoutManagerTest {

    @Test
    public void isAOneColumnGridThatDoesNotScrollVertically() {
        CustomGridLayoutManager manager = new CustomGridLayoutManager();
        assertEquals(1, manager.getSpanCount());
        assertFalse(manager.canScrollVertically());
    }
}
