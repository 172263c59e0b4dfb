/*
 * Resolves data-binding layout ids and id names for this module and hands the remaining lookups to
 * the three library mappers from collectDependencies. Neither getDataBinder overload builds a
 * binding: each one only checks the layout's tag rule and returns null.
 */
package com.bratetia.simpleeditor;

import common.BindingIdNames;
import common.LayoutIdMap;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Per-layout tag rules. SparseIntArray.get yields 0 for an absent key, so a layout demands a tag
   * only once a positive value is stored for it.
   */
  public static final SparseIntArray tagRequirements = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.divyanshu.colorseekbar.DataBinderMapperImpl());
    result.add(new jp.co.cyberagent.android.gpuimage.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int id) {
    return BindingIdNames.names.get(id);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (tagRequirements.get(layoutId) > 0 && view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdMap.ids.get(tag);
    // A tag with no mapping gives 0, the same result as a null tag.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // With no views there is nothing to check, so null is returned before the tag test reads
    // views[0].
    if (views == null || views.length == 0) {
      return null;
    }
    if (tagRequirements.get(layoutId) > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }
}
