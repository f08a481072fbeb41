/*
 * Holds one observable boolean for data binding; set notifies observers only when the value
 * actually changes, and Parceler can serialize it.
 */
package com.lanvenor.dpr_ri.helper.binding;

import androidx.databinding.BaseObservable;

import org.parceler.Parcel;

@Parcel
public class BindableBoolean extends BaseObservable {

    boolean mValue;

    public BindableBoolean() {
    }

    public boolean get() {
        return mValue;
    }

    public void set(boolean value) {
        if (mValue != value) {
            mValue = value;
            notifyChange();
        }
    }
}
