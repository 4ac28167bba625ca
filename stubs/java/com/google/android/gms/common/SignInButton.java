// Stand-in for Google Sign-In's SignInButton (play-services-base): a plain button that says "Google".
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SignInButton extends Button {

    public static final int SIZE_STANDARD = 0;

    public SignInButton(Context context) {
        this(context, null);
    }

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Google");
    }

    /** The stand-in has one look, whatever the size. */
    public void setSize(int size) {
    }
}
