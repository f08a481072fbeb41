/*
 * Ties the item_home_header_slider layout to an ItemHomeHeaderSliderViewModel and exposes the
 * layout's image and title views as public fields. The static inflate overloads build the view
 * tree from that layout, and the bind overloads wrap a view that has already been inflated. The
 * overloads without a component argument pass DataBindingUtil's default component. The view-model
 * setter is abstract, so a subclass holds the update logic and writes the protected field that the
 * getter returns.
 */
package com.lanvenor.dpr_ri.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.view.widget.DprTextView;
import com.lanvenor.dpr_ri.viewmodel.home.ItemHomeHeaderSliderViewModel;

public abstract class ItemHomeHeaderSliderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView itemHomeHeaderSliderImage;

  @NonNull
  public final DprTextView itemHomeHeaderSliderTitle;

  @Bindable
  protected ItemHomeHeaderSliderViewModel mItemHomeHeaderSliderViewModel;

  protected ItemHomeHeaderSliderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView itemHomeHeaderSliderImage, DprTextView itemHomeHeaderSliderTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemHomeHeaderSliderImage = itemHomeHeaderSliderImage;
    this.itemHomeHeaderSliderTitle = itemHomeHeaderSliderTitle;
  }

  /**
   * The implementing subclass stores the model, marks it dirty and schedules a rebind, so the
   * views change on the next binding pass and not during this call.
   */
  public abstract void setItemHomeHeaderSliderViewModel(
      @Nullable ItemHomeHeaderSliderViewModel itemHomeHeaderSliderViewModel);

  @Nullable
  public ItemHomeHeaderSliderViewModel getItemHomeHeaderSliderViewModel() {
    return mItemHomeHeaderSliderViewModel;
  }

  @NonNull
  public static ItemHomeHeaderSliderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // When attachToRoot is true, the inflated view is added to root; root may be null only when
    // attachToRoot is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHomeHeaderSliderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemHomeHeaderSliderBinding>inflateInternal(inflater, R.layout.item_home_header_slider, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHomeHeaderSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHomeHeaderSliderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the returned root view to
    // a hierarchy itself.
    return ViewDataBinding.<ItemHomeHeaderSliderBinding>inflateInternal(inflater, R.layout.item_home_header_slider, null, false, component);
  }

  public static ItemHomeHeaderSliderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHomeHeaderSliderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_home_header_slider.
    return (ItemHomeHeaderSliderBinding)bind(component, view, R.layout.item_home_header_slider);
  }
}
