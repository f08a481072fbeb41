/*
 * A TextView that swaps its typeface at construction for a font asset chosen from the
 * android:textStyle attribute. Each constructor runs the superclass first and then
 * applyCustomFont. That method reads the style from the XML attributes, or uses NORMAL when the
 * view is built from code, and passes it to selectTypeface, which loads the asset through
 * FontCache.
 */
package com.lanvenor.dpr_ri.view.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class DprTextView extends TextView {

    public static final String ANDROID_SCHEMA = "http://schemas.android.com/apk/res/android";

    public DprTextView(Context context) {
        super(context);
        applyCustomFont(context, null);
    }

    public DprTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context, attrs);
    }

    public DprTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context, attrs);
    }

    private void applyCustomFont(Context context, AttributeSet attrs) {
        if (attrs!=null) {
            // This reads only the raw value written on the tag in the android namespace, so a
            // style supplied by a theme or style resource is not seen and NORMAL is used.
            int textStyle = attrs.getAttributeIntValue(ANDROID_SCHEMA, "textStyle", Typeface.NORMAL);

            Typeface customFont = selectTypeface(context, textStyle);
            setTypeface(customFont);
        } else {
            Typeface customFont = selectTypeface(context, Typeface.NORMAL);
            setTypeface(customFont);
        }
    }

    /**
     * Static, so SplitTextCanvas calls it too. BOLD and BOLD_ITALIC both give the semibold file,
     * ITALIC gives the light file, and NORMAL or any other value gives the regular file. The
     * result is null if FontCache cannot load the asset.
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
                return FontCache.getTypeface("fonts/OpenSans-Regular.ttf", context);
        }
    }

}
