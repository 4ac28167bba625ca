// Stand-in for Google Sign-In's SignInButton (play-services-base): a plain view for layouts.
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SignInButton extends FrameLayout {

    public static final int SIZE_STANDARD = 0;

    public SignInButton(Context context) {
        super(context);
    }

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The stand-in has one look, whatever the size. */
    public void setSize(int size) {
    }
}
