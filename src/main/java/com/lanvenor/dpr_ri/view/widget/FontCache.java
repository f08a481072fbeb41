/*
 * Keeps one static map from asset path to Typeface, so every caller that asks for an already
 * loaded font gets the same object.
 */
package com.lanvenor.dpr_ri.view.widget;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {

    private static HashMap<String, Typeface> fontCache = new HashMap<String, Typeface>();

    public static Typeface getTypeface(String fontName, Context context) {
        Typeface typeface = fontCache.get(fontName);

        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fontName);
            } catch (Exception e) {
                // A failed load caches nothing and returns null, so the next call with that name
                // tries the asset again.
                return null;
            }

            fontCache.put(fontName, typeface);
        }

        return typeface;
    }

}
