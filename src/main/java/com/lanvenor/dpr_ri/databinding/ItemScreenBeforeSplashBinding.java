/*
 * Ties the item_screen_before_splash layout to an ItemScreenBeforeSplashViewModel and exposes one
 * ImageView from it as a public field. The static inflate overloads create the layout's views, and
 * the bind overloads wrap a view that has already been inflated. The overloads without a component
 * argument use DataBindingUtil's default component. Storing the model and updating the views is
 * left to the subclass that implements the abstract setter.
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
import com.lanvenor.dpr_ri.viewmodel.ItemScreenBeforeSplashViewModel;

public abstract class ItemScreenBeforeSplashBinding extends ViewDataBinding {
  @NonNull
  public final ImageView itemScreenBeforeSplashLayout;

  /**
   * Null until a model is set; the getter below returns it as is.
   */
  @Bindable
  protected ItemScreenBeforeSplashViewModel mItemScreenBeforeSplashVM;

  protected ItemScreenBeforeSplashBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView itemScreenBeforeSplashLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemScreenBeforeSplashLayout = itemScreenBeforeSplashLayout;
  }

  /**
   * The implementing subclass marks the model dirty and schedules a rebind, so the views update on
   * the next binding pass.
   */
  public abstract void setItemScreenBeforeSplashVM(
      @Nullable ItemScreenBeforeSplashViewModel itemScreenBeforeSplashVM);

  @Nullable
  public ItemScreenBeforeSplashViewModel getItemScreenBeforeSplashVM() {
    return mItemScreenBeforeSplashVM;
  }

  @NonNull
  public static ItemScreenBeforeSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing attachToRoot as true adds the new view to root, which then must not be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemScreenBeforeSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemScreenBeforeSplashBinding>inflateInternal(inflater, R.layout.item_screen_before_splash, root, attachToRoot, component);
  }

  @NonNull
  public static ItemScreenBeforeSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemScreenBeforeSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and the view is not attached, so the caller places the returned root
    // itself.
    return ViewDataBinding.<ItemScreenBeforeSplashBinding>inflateInternal(inflater, R.layout.item_screen_before_splash, null, false, component);
  }

  public static ItemScreenBeforeSplashBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemScreenBeforeSplashBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from item_screen_before_splash.
    return (ItemScreenBeforeSplashBinding)bind(component, view, R.layout.item_screen_before_splash);
  }
}
