/*
 * Loads typefaces from the app's assets and keeps each one in a static map keyed by file name, so
 * every view that asks for the same font shares one instance.
 */
package com.jalvito.anar.customs;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {
    private static HashMap<String, Typeface> fontCache = new HashMap<String, Typeface>();
    public static Typeface getTypeface(String fontname, Context context) {
        Typeface typeface = fontCache.get(fontname);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fontname);
            }
            catch (Exception e) {
                // A failed load returns null and is not stored, so the next request for that name
                // tries the asset again.
                return null;
            }
            fontCache.put(fontname, typeface);
        }
        return typeface;
    }
}
