/*
 * Answers data-binding lookups for the app package. Both tables sit in static nested holder
 * classes, which Java fills once on first use. getLayoutId turns a view tag into a layout id,
 * convertBrIdToString turns a BR id into its name, and collectDependencies returns two mappers:
 * the base-adapter mapper, then the seller module's mapper.
 */
package com.obbedor.wise;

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
    // SparseIntArray.get yields 0 for an id that was never put, so only a layout with a positive
    // entry demands a tagged root view.
    if(tagRequirements.get(layoutId) > 0 && view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    ViewDataBinding dataBinding = null;
    return dataBinding;
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns here, before views[0] is read, so it cannot fail on an index.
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
    // Checking for null before unboxing means an unknown tag yields 0, like a null tag, instead of
    // throwing a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }
  @Override
  public String convertBrIdToString(int id) {
    return BrIdMap.brNames.get(id);
  }
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 2 matches the two mappers added below.
    List<DataBinderMapper> mappers = new ArrayList<DataBinderMapper>(2);
    mappers.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    mappers.add(new com.obbedor.wise.seller.DataBinderMapperImpl());
    return mappers;
  }
  private static class LayoutIdMap {
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
  }
  private static class BrIdMap {
    static final SparseArray<String> brNames = new SparseArray<>(2);
    static {
        // Id 0 lines up with BR._all, so convertBrIdToString(0) gives "_all" and any other id
        // gives null.
        brNames.put(0, "_all");
    }
  }
}
