// Stand-in for the Google VR SDK's VrPanoramaView: a plain view showing the bitmap it is given.
package com.google.vr.sdk.widgets.pano;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class VrPanoramaView extends ImageView {

    public VrPanoramaView(Context context) {
        super(context);
    }

    public VrPanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The stand-in has one flat display mode. */
    public void setDisplayMode(int mode) {
    }

    public void loadImageFromBitmap(Bitmap bitmap, Options options) {
        setImageBitmap(bitmap);
    }

    public static class Options {
        public static final int TYPE_MONO = 1;
        public int inputType;
    }
}
