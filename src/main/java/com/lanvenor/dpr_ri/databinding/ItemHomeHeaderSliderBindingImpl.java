/*
 * Maps the slider item's three views: the root RelativeLayout at index 0, the image at 1 and the
 * title at 2. On each binding pass it copies the view model's gambar and title into the image and
 * title views and routes root clicks to the model's onItemClick. A long holds dirty bits: setting
 * the model ORs in 0x1 and invalidateAll writes 0x2. executeBindings reads and clears the bits
 * under the instance lock, then writes the views. A null model makes it pass null values and a
 * null click listener.
 */
package com.lanvenor.dpr_ri.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanvenor.dpr_ri.BR;
import com.lanvenor.dpr_ri.viewmodel.home.ItemHomeHeaderSliderViewModel;

public class ItemHomeHeaderSliderBindingImpl extends ItemHomeHeaderSliderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Both are null because the layout has no included layouts and no views that are mapped
        // only by id.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // variables
    @Nullable
    private OnClickListenerImpl mItemHomeHeaderSliderViewModelOnItemClickAndroidViewViewOnClickListener;

    public ItemHomeHeaderSliderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 3 sizes the bindings array, whose indexes 0 to 2 the private constructor
        // reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemHomeHeaderSliderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (com.lanvenor.dpr_ri.view.widget.DprTextView) bindings[2]
            );
        // The tags were used to locate these views during mapping and are cleared once the views
        // are held in fields.
        this.itemHomeHeaderSliderImage.setTag(null);
        this.itemHomeHeaderSliderTitle.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so that a later lookup from that view finds the
        // same instance.
        setRootTag(root);
        // Forces a first pass that fills the views even if no model is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is the full-refresh bit. It overwrites any pending model bit, and the 0x3
                // mask in executeBindings covers both bits anyway.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still owed. The field starts as all ones, so this is
            // true until the first pass runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only this variable id is accepted and every other id returns false; a non-null value of
        // another type throws ClassCastException at the cast.
        if (BR.itemHomeHeaderSliderViewModel == variableId) {
            setItemHomeHeaderSliderViewModel((com.lanvenor.dpr_ri.viewmodel.home.ItemHomeHeaderSliderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItemHomeHeaderSliderViewModel(@Nullable com.lanvenor.dpr_ri.viewmodel.home.ItemHomeHeaderSliderViewModel ItemHomeHeaderSliderViewModel) {
        this.mItemHomeHeaderSliderViewModel = ItemHomeHeaderSliderViewModel;
        synchronized(this) {
            // ORing keeps a pending 0x2 bit from invalidateAll instead of replacing it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.itemHomeHeaderSliderViewModel);
        // Schedules executeBindings rather than running it, so several setter calls before the
        // next pass are handled in a single update.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so later changes inside the
        // model are not shown until the model is set again or invalidateAll is called.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock, so a setter call made while the
            // views are being written sets a fresh bit and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemHomeHeaderSliderViewModelGambar = null;
        java.lang.String itemHomeHeaderSliderViewModelTitle = null;
        com.lanvenor.dpr_ri.viewmodel.home.ItemHomeHeaderSliderViewModel itemHomeHeaderSliderViewModel = mItemHomeHeaderSliderViewModel;
        android.view.View.OnClickListener itemHomeHeaderSliderViewModelOnItemClickAndroidViewViewOnClickListener = null;

        // Example: after setItemHomeHeaderSliderViewModel, dirtyFlags is 0x1, 0x1 & 0x3 = 1, and
        // the model is read; after invalidateAll, 0x2 & 0x3 = 2, which also reads.
        if ((dirtyFlags & 0x3L) != 0) {



                if (itemHomeHeaderSliderViewModel != null) {
                    // read itemHomeHeaderSliderViewModel.gambar
                    itemHomeHeaderSliderViewModelGambar = itemHomeHeaderSliderViewModel.getGambar();
                    // read itemHomeHeaderSliderViewModel.title
                    itemHomeHeaderSliderViewModelTitle = itemHomeHeaderSliderViewModel.getTitle();
                    // read itemHomeHeaderSliderViewModel::onItemClick
                    {
                        // A single listener object is kept across passes, and only the model it
                        // calls is swapped.
                        OnClickListenerImpl ItemHomeHeaderSliderViewModelOnItemClickAndroidViewViewOnClickListener = mItemHomeHeaderSliderViewModelOnItemClickAndroidViewViewOnClickListener;
                        if (ItemHomeHeaderSliderViewModelOnItemClickAndroidViewViewOnClickListener == null) {
                            ItemHomeHeaderSliderViewModelOnItemClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                            mItemHomeHeaderSliderViewModelOnItemClickAndroidViewViewOnClickListener = ItemHomeHeaderSliderViewModelOnItemClickAndroidViewViewOnClickListener;
                        }
                        itemHomeHeaderSliderViewModelOnItemClickAndroidViewViewOnClickListener = ItemHomeHeaderSliderViewModelOnItemClickAndroidViewViewOnClickListener.setValue(itemHomeHeaderSliderViewModel);
                    }
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Runs for a null model too, so the image and title setters receive null and the
            // previous item's values are not kept.
            ItemHomeHeaderSliderViewModel.setImage(this.itemHomeHeaderSliderImage, itemHomeHeaderSliderViewModelGambar);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemHomeHeaderSliderTitle, itemHomeHeaderSliderViewModelTitle);
            // The listener is null when the model is null, which removes the root's click handler.
            this.mboundView0.setOnClickListener(itemHomeHeaderSliderViewModelOnItemClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.lanvenor.dpr_ri.viewmodel.home.ItemHomeHeaderSliderViewModel value;
        public OnClickListenerImpl setValue(com.lanvenor.dpr_ri.viewmodel.home.ItemHomeHeaderSliderViewModel value) {
            this.value = value;
            // Returning null for a null model means no listener is installed that would call
            // onItemClick on a null reference.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Calls the model that was captured at the last binding pass, not the one held by the
            // binding at click time.
            this.value.onItemClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
