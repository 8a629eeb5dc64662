/*
 * Answers data-binding lookups for the seller package from two static holder tables, which Java
 * fills on first use. getLayoutId maps a view tag to a layout id, and convertBrIdToString maps a
 * BR id to its name. collectDependencies returns the base-adapter mapper as this package's only
 * dependency.
 */
package com.obbedor.wise.seller;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final SparseIntArray tagRequirements = new SparseIntArray(0);
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // An id that was never put reads as 0 from SparseIntArray, so the tag check fires only for
    // layouts given a positive requirement.
    if(tagRequirements.get(layoutId) > 0 && view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    ViewDataBinding dataBinding = null;
    return dataBinding;
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // This guard runs before views[0] is read, so a null or empty array returns null rather than
    // throwing.
    if(views == null || views.length == 0) {
      return null;
    }
    if(tagRequirements.get(layoutId) > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    ViewDataBinding dataBinding = null;
    return dataBinding;
  }
  @Override
  public int getLayoutId(String tag) {
    if(tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
    // An absent tag yields a null Integer, and testing it before unboxing turns it into 0 instead
    // of an exception.
    return tmpVal == null ? 0 : tmpVal;
  }
  @Override
  public String convertBrIdToString(int id) {
    // SparseArray.get returns null for any id never put, so only 0 resolves, to "_all".
    return BrIdMap.brNames.get(id);
  }
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 fits the single base-adapter mapper added next.
    List<DataBinderMapper> mappers = new ArrayList<DataBinderMapper>(1);
    mappers.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return mappers;
  }
  private static class LayoutIdMap {
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
  }
  private static class BrIdMap {
    static final SparseArray<String> brNames = new SparseArray<>(2);
    static {
        brNames.put(0, "_all");
    }
  }
}
