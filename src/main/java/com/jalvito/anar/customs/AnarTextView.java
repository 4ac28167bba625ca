/*
 * TextView that sets its typeface from the Arista2.0.ttf asset in each of its three constructors,
 * so it gets the font whether it is built in code or inflated from XML.
 */
package com.jalvito.anar.customs;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class AnarTextView extends TextView {
    public AnarTextView(Context context) {
        super(context);
        applyCustomFont(context);
    }

    public AnarTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context);
    }

    public AnarTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context);
    }
    private void applyCustomFont(Context context) {
        // FontCache loads the file once and hands back the same instance on later calls.
        Typeface customFont = FontCache.getTypeface("Arista2.0.ttf", context);
        setTypeface(customFont);
    }
}
