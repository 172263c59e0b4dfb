/*
 * Checks DataBinderMapperImpl's lookups. Layout tags resolve through the static LayoutIdMap.ids at
 * call time, and unknown or null tags give 0. Binding id 0 is named "_all" while another id gives
 * null. No binder is made for the purchase layout, and exactly three dependency mappers come back
 * in a fixed order.
 */
package com.bratetia.simpleeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.View;

import androidx.databinding.DataBinderMapper;

import common.LayoutIdMap;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataBinderMapperImplTest {

    private final DataBinderMapperImpl mapper = new DataBinderMapperImpl();

    @Test
    public void answersLayoutTagsFromTheMapAndZeroForUnknownOnes() {
        // The map is static and shared across tests, so the entry is removed in finally even if
        // the assertion fails. The lookup afterwards then shows the mapper reads the map live.
        LayoutIdMap.ids.put("layout/activity_purchase_0", R.layout.activity_purchase);
        try {
            assertEquals(R.layout.activity_purchase, mapper.getLayoutId("layout/activity_purchase_0"));
        } finally {
            LayoutIdMap.ids.remove("layout/activity_purchase_0");
        }
        assertEquals(0, mapper.getLayoutId("layout/activity_purchase_0"));
        assertEquals(0, mapper.getLayoutId(null));
    }

    @Test
    public void namesBindingIdZeroAndBindsNoLayout() {
        assertEquals("_all", mapper.convertBrIdToString(0));
        assertNull(mapper.convertBrIdToString(7));
        View view = new View(RuntimeEnvironment.getApplication());
        assertNull(mapper.getDataBinder(null, view, R.layout.activity_purchase));
        assertNull(mapper.getDataBinder(null, new View[0], R.layout.activity_purchase));
    }

    @Test
    public void listsItsThreeDependencyMappers() {
        List<DataBinderMapper> deps = mapper.collectDependencies();
        // Order is checked by exact class at each index, not just by membership.
        assertEquals(3, deps.size());
        assertEquals(androidx.databinding.library.baseAdapters.DataBinderMapperImpl.class, deps.get(0).getClass());
        assertEquals(com.divyanshu.colorseekbar.DataBinderMapperImpl.class, deps.get(1).getClass());
        assertEquals(jp.co.cyberagent.android.gpuimage.DataBinderMapperImpl.class, deps.get(2).getClass());
    }
}
