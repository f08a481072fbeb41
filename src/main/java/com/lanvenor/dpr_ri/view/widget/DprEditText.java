/*
 * Every constructor ends in applyCustomFont, so views built in code and views inflated from XML
 * both get the font.
 */
package com.lanvenor.dpr_ri.view.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText with the app font, chosen from android:textStyle as DprTextView does.
 */
public class DprEditText extends EditText {

    public DprEditText(Context context) {
        super(context);
        applyCustomFont(context, null);
    }

    public DprEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context, attrs);
    }

    public DprEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context, attrs);
    }

    private void applyCustomFont(Context context, AttributeSet attrs) {
        // This reads the raw android:textStyle integer, so textStyle="bold" yields Typeface.BOLD
        // (1); code-built views (attrs null) and XML without the attribute both get
        // Typeface.NORMAL.
        int textStyle = attrs != null
                ? attrs.getAttributeIntValue(DprTextView.ANDROID_SCHEMA, "textStyle", Typeface.NORMAL)
                : Typeface.NORMAL;
        setTypeface(DprTextView.selectTypeface(context, textStyle));
    }
}
