/*
 * Maps the splash item's three views: the root RelativeLayout at index 0, the public ImageView at
 * 1 and a private text view at 2. On each binding pass it reads image, text and position from the
 * view model. The image goes to backgroundItem on the ImageView, the text goes to the text view,
 * and the position goes to the model's position method for that same text view. Dirty bits follow
 * the usual scheme: 0x1 from the setter, 0x2 from invalidateAll, read and cleared under the
 * instance lock in executeBindings.
 */
package com.lanvenor.dpr_ri.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanvenor.dpr_ri.BR;
import com.lanvenor.dpr_ri.viewmodel.ItemScreenBeforeSplashViewModel;

public class ItemScreenBeforeSplashBindingImpl extends ItemScreenBeforeSplashBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * This text view has no public field, so only this class writes to it.
     */
    @NonNull
    private final com.lanvenor.dpr_ri.view.widget.DprTextView mboundView2;

    public ItemScreenBeforeSplashBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 3 matches the array indexes 0 to 2 that the private constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemScreenBeforeSplashBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            );
        // The tags served only to find the views during mapping and are cleared once each view is
        // held.
        this.itemScreenBeforeSplashLayout.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (com.lanvenor.dpr_ri.view.widget.DprTextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Schedules a first pass so the views are written even before any model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The all-ones starting value and 0x2 from invalidateAll both count as pending until a
            // pass clears them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false, so the caller can tell that this binding does not own the
        // variable.
        if (BR.itemScreenBeforeSplashVM == variableId) {
            setItemScreenBeforeSplashVM((com.lanvenor.dpr_ri.viewmodel.ItemScreenBeforeSplashViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItemScreenBeforeSplashVM(@Nullable com.lanvenor.dpr_ri.viewmodel.ItemScreenBeforeSplashViewModel ItemScreenBeforeSplashVM) {
        this.mItemScreenBeforeSplashVM = ItemScreenBeforeSplashVM;
        synchronized(this) {
            // ORing keeps a full-refresh bit that is already pending.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.itemScreenBeforeSplashVM);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields inside the model are observed, so changes to its image, text or position show
        // only after the model is set again or invalidateAll is called.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock lets a setter call during the view writes schedule one more
            // pass.
            mDirtyFlags = 0;
        }
        java.lang.String itemScreenBeforeSplashVMImage = null;
        java.lang.String itemScreenBeforeSplashVMText = null;
        java.lang.String itemScreenBeforeSplashVMPosition = null;
        com.lanvenor.dpr_ri.viewmodel.ItemScreenBeforeSplashViewModel itemScreenBeforeSplashVM = mItemScreenBeforeSplashVM;

        // Example: a new model gives 0x1 and 0x1 & 0x3 = 1, so the three getters are read; a null
        // model leaves all three strings null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (itemScreenBeforeSplashVM != null) {
                    // read itemScreenBeforeSplashVM.image
                    itemScreenBeforeSplashVMImage = itemScreenBeforeSplashVM.getImage();
                    // read itemScreenBeforeSplashVM.text
                    itemScreenBeforeSplashVMText = itemScreenBeforeSplashVM.getText();
                    // read itemScreenBeforeSplashVM.position
                    itemScreenBeforeSplashVMPosition = itemScreenBeforeSplashVM.getPosition();
                }
        }
        // Runs even when the model is null, so the three setters receive null values.
        if ((dirtyFlags & 0x3L) != 0) {

            ItemScreenBeforeSplashViewModel.backgroundItem(this.itemScreenBeforeSplashLayout, itemScreenBeforeSplashVMImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, itemScreenBeforeSplashVMText);
            // position is applied after setText on the same text view.
            ItemScreenBeforeSplashViewModel.position(this.mboundView2, itemScreenBeforeSplashVMPosition);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemScreenBeforeSplashVM
        flag 1 (0x2L): null
    flag mapping end*/
}
