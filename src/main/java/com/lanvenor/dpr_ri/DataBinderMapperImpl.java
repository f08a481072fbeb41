/*
 * Maps the app's two data-bound layouts to their binding classes for the data-binding runtime. A
 * layout resource id is first turned into a small local id through INTERNAL_LAYOUT_ID_LOOKUP. The
 * root view's tag, which must read layout/<name>_0, then confirms which binding to build.
 * getLayoutId and convertBrIdToString answer the reverse lookups, from tag to layout and from BR
 * number to variable name. collectDependencies chains in the library's mapper for layouts this one
 * does not list.
 */
package com.lanvenor.dpr_ri;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvenor.dpr_ri.databinding.ItemHomeHeaderSliderBindingImpl;
import com.lanvenor.dpr_ri.databinding.ItemScreenBeforeSplashBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ITEMHOMEHEADERSLIDER = 1;

  private static final int LAYOUT_ITEMSCREENBEFORESPLASH = 2;

  /**
   * SparseIntArray.get returns 0 for an absent key, so the local ids start at 1 and 0 means a
   * layout this mapper does not handle.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanvenor.dpr_ri.R.layout.item_home_header_slider, LAYOUT_ITEMHOMEHEADERSLIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanvenor.dpr_ri.R.layout.item_screen_before_splash, LAYOUT_ITEMSCREENBEFORESPLASH);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For R.layout.item_screen_before_splash this gives 2 and the second case runs; any unlisted
    // layout gives 0 and the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ITEMHOMEHEADERSLIDER: {
          // A listed layout whose tag does not match throws instead of returning null, so the
          // mismatch surfaces at binding time.
          if ("layout/item_home_header_slider_0".equals(tag)) {
            return new ItemHomeHeaderSliderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_header_slider is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSCREENBEFORESPLASH: {
          if ("layout/item_screen_before_splash_0".equals(tag)) {
            return new ItemScreenBeforeSplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_screen_before_splash is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No layout is listed in the switch below, so once the tag check passes this returns null for
    // every layout id.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // An unknown tag maps to 0, the same no-layout value used by the lookups above.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // The keys match the constants in BR; an id that is not listed gives null from
    // SparseArray.get.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "itemHomeHeaderSliderViewModel");
      sKeys.put(2, "itemScreenBeforeSplashVM");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/item_home_header_slider_0", com.lanvenor.dpr_ri.R.layout.item_home_header_slider);
      sKeys.put("layout/item_screen_before_splash_0", com.lanvenor.dpr_ri.R.layout.item_screen_before_splash);
    }
  }
}
