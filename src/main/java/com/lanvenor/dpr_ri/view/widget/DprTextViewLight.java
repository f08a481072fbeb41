/*
 * Works like DprTextView: each constructor calls applyCustomFont after the superclass. That method
 * takes android:textStyle from the tag's XML attributes, or NORMAL when the view has none, and
 * sets the typeface that selectTypeface loads through FontCache.
 */
package com.lanvenor.dpr_ri.view.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class DprTextViewLight extends TextView {

    public static final String ANDROID_SCHEMA = "http://schemas.android.com/apk/res/android";

    public DprTextViewLight(Context context) {
        super(context);
        applyCustomFont(context, null);
    }

    public DprTextViewLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context, attrs);
    }

    public DprTextViewLight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context, attrs);
    }

    private void applyCustomFont(Context context, AttributeSet attrs) {
        if (attrs!=null) {
            // A style given only through a theme or style resource is not part of the tag's
            // attributes, so it reads as NORMAL here.
            int textStyle = attrs.getAttributeIntValue(ANDROID_SCHEMA, "textStyle", Typeface.NORMAL);

            Typeface customFont = selectTypeface(context, textStyle);
            setTypeface(customFont);
        } else {
            Typeface customFont = selectTypeface(context, Typeface.NORMAL);
            setTypeface(customFont);
        }
    }

    /**
     * This mapping differs from DprTextView's only in its default. NORMAL and unknown values give
     * the light file rather than the regular one, so plain text in this view is light. Bold styles
     * still give the semibold file. The result is null when the asset fails to load.
     */
    public static Typeface selectTypeface(Context context, int textStyle) {
        switch (textStyle) {
            case Typeface.BOLD:
                return FontCache.getTypeface("fonts/OpenSans-Semibold.ttf", context);

            case Typeface.ITALIC:
                return FontCache.getTypeface("fonts/OpenSans-Light.ttf", context);

            case Typeface.BOLD_ITALIC:
                return FontCache.getTypeface("fonts/OpenSans-Semibold.ttf", context);

            case Typeface.NORMAL:
            default:
                return FontCache.getTypeface("fonts/OpenSans-Light.ttf", context);
        }
    }

}
