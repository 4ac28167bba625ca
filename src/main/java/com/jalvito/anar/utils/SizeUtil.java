/*
 * Converts sizes and margins given on a 1080 by 1920 design grid into pixels for the current
 * display and applies them to a view. Each setter builds a LinearLayout, RelativeLayout or
 * FrameLayout params object. It scales horizontal values (width, left, right) by widthPixels/1080
 * and vertical values (height, top, bottom) by heightPixels/1920. It then adds gravity, weight or
 * RelativeLayout rules and calls setLayoutParams. An instance must be constructed from an
 * Activity.
 */
package com.jalvito.anar.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class SizeUtil {
    /**
     * Supplies the resources whose display metrics every setter reads again on each call.
     */
    Context mContext;
    int heightPixel;
    int widthPixel;

    /**
     * The context is cast to Activity to reach its window manager, so an application or service
     * context throws ClassCastException here.
     */
    public SizeUtil(Context mContext) {

        this.mContext = mContext;

        // Copies the default display's pixel size into heightPixel and widthPixel.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        heightPixel = displayMetrics.heightPixels;
        widthPixel = displayMetrics.widthPixels;
    }

    /**
     * Gives a LinearLayout child a fixed scaled width and height plus margins and gravity. For
     * example, on a 720 by 1280 display, width 540 becomes 540*720/1080 = 360 and height 960
     * becomes 960*1280/1920 = 640.
     */
    public void setLinearLayout(View view,int width,int height,int top,int left,int right,int bottom,int gravity){

        // Multiplying before dividing keeps integer precision, but the result is truncated: width
        // 100 on a 720-wide display gives 72000/1080 = 66. The product must stay within int range.
        // Negative inputs are scaled too, so passing WRAP_CONTENT (-2) on that display yields
        // -1440/1080 = -1.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width * mContext.getResources ().getDisplayMetrics ().widthPixels / 1080,
                height * mContext.getResources ().getDisplayMetrics ().heightPixels/1920);
        // The parameters arrive as top, left, right, bottom, but setMargins takes left, top,
        // right, bottom, so they are reordered here. Left and right scale with width; top and
        // bottom scale with height.
        layoutParams.setMargins (left * mContext.getResources ().getDisplayMetrics ().widthPixels / 1080,
                top * mContext.getResources ().getDisplayMetrics ().heightPixels/1920,
                right * mContext.getResources ().getDisplayMetrics ().widthPixels / 1080,
                bottom * mContext.getResources ().getDisplayMetrics ().heightPixels/1920);
        // Sets this child's layout gravity within its LinearLayout parent, not the gravity of its
        // own content.
        layoutParams.gravity = gravity;
        // Replacing the params discards any layout values set earlier on the view, including
        // weight or rules from XML.
        view.setLayoutParams (layoutParams);
    }


    /**
     * Like setLinearLayout, but the height wraps the content, so only the width and the margins
     * are scaled.
     */
    public void setLinearLayoutWrapHeight(View view,int width,int top,int left,int right,int bottom,int gravity){

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width * mContext.getResources ().getDisplayMetrics ().widthPixels / 1080,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins (left * mContext.getResources ().getDisplayMetrics ().widthPixels / 1080,
                top * mContext.getResources ().getDisplayMetrics ().heightPixels/1920,
                right * mContext.getResources ().getDisplayMetrics ().widthPixels / 1080,
                bottom * mContext.getResources ().getDisplayMetrics ().heightPixels/1920);
        layoutParams.gravity = gravity;
        view.setLayoutParams (layoutParams);
    }

    /**
     * RelativeLayout variant with a scaled width and a wrapped height. addRules is a single verb
     * such as ALIGN_PARENT_BOTTOM, added without an anchor view.
     */
    public void setRelativeLayoutWrapHeight(View view,int width,int top,int left,int right,int bottom,int addRules){

        // LinearLayout's WRAP_CONTENT is the shared ViewGroup constant, so it is equally valid in
        // RelativeLayout params.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width * mContext.getResources ().getDisplayMetrics ().widthPixels / 1080,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins (left * mContext.getResources ().getDisplayMetrics ().widthPixels / 1080,
                top * mContext.getResources ().getDisplayMetrics ().heightPixels/1920,
                right * mContext.getResources ().getDisplayMetrics ().widthPixels / 1080,
                bottom * mContext.getResources ().getDisplayMetrics ().heightPixels/1920);
        layoutParams.addRule (addRules);
        view.setLayoutParams (layoutParams);
    }

    /**
     * Scales the width and the margins while the height fills the parent.
     */
    public void setLinearLayoutMatchHieght(View view,int width,int top,int left,int right,int bottom,int gravity){

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width * mContext.getResources ().getDisplayMetrics ().widthPixels / 1080,
                LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins (left * mContext.getResources ().getDisplayMetrics ().widthPixels / 1080,
                top * mContext.getResources ().getDisplayMetrics ().heightPixels/1920,
                right * mContext.getResources ().getDisplayMetrics ().widthPixels / 1080,
                bottom * mContext.getResources ().getDisplayMetrics ().heightPixels/1920);
        layoutParams.gravity = gravity;
        view.setLayoutParams (layoutParams);
    }

    /**
     * The width fills the parent; only the height and the margins are scaled.
     */
    public void setLinearLayoutMatchWidth(View view,int height,int top,int left,int right,int bottom,int gravity){

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                height * mContext.getResources ().getDisplayMetrics ().heightPixels/1920);
        layoutParams.setMargins (left * mContext.getResources ().getDisplayMetrics ().widthPixels / 1080,
                top * mContext.getResources ().getDisplayMetrics ().heightPixels/1920,
                right * mContext.getResources ().getDisplayMetrics ().widthPixels / 1080,
                bottom * mContext.getResources ().getDisplayMetrics ().heightPixels/1920);
        layoutParams.gravity = gravity;
        view.setLayoutParams (layoutParams);
    }

    /**
     * Same as setLinearLayoutMatchWidth, plus weight 1. The parent LinearLayout shares leftover
     * space along its orientation among weighted children, so in a vertical parent the extra space
     * adds to the scaled height.
     */
    public void setLinearLayoutMatchWeighted(View view,int height,int top,int left,int right,int bottom,int gravity){

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                height * mContext.getResources ().getDisplayMetrics ().heightPixels/1920);
        layoutParams.setMargins (left * mContext.getResources ().getDisplayMetrics ().widthPixels / 1080,
                top * mContext.getResources ().getDisplayMetrics ().heightPixels/1920,
                right * mContext.getResources ().getDisplayMetrics ().widthPixels / 1080,
                bottom * mContext.getResources ().getDisplayMetrics ().heightPixels/1920);
        layoutParams.gravity = gravity;
        layoutParams.weight=1;
        view.setLayoutParams (layoutParams);
    }

    /**
     * Leaves both dimensions as wrap content and scales only the margins.
     */
    public void setLinearLayoutMargin(View view,int top,int left,int right,int bottom,int gravity){

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins (left * mContext.getResources ().getDisplayMetrics ().widthPixels / 1080,
                top * mContext.getResources ().getDisplayMetrics ().heightPixels/1920,
                right * mContext.getResources ().getDisplayMetrics ().widthPixels / 1080,
                bottom * mContext.getResources ().getDisplayMetrics ().heightPixels/1920);
        layoutParams.gravity = gravity;
        view.setLayoutParams (layoutParams);
    }

    /**
     * Fills the parent's width, wraps the height, and scales only the margins.
     */
    public void setLinearLayoutMarginM(View view,int top,int left,int right,int bottom,int gravity){

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins (left * mContext.getResources ().getDisplayMetrics ().widthPixels / 1080,
                top * mContext.getResources ().getDisplayMetrics ().heightPixels/1920,
                right * mContext.getResources ().getDisplayMetrics ().widthPixels / 1080,
                bottom * mContext.getResources ().getDisplayMetrics ().heightPixels/1920);
        layoutParams.gravity = gravity;
        view.setLayoutParams (layoutParams);
    }

    /**
     * Gives a RelativeLayout child a fixed scaled size, scaled margins and one rule.
     */
    public void setRelative(View view, int width, int height, int top, int left, int right, int bottom, int addRules){
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width * mContext.getResources ().getDisplayMetrics ().widthPixels / 1080,
                height * mContext.getResources ().getDisplayMetrics ().heightPixels/1920);

        layoutParams.setMargins (left * mContext.getResources ().getDisplayMetrics ().widthPixels / 1080,
                top * mContext.getResources ().getDisplayMetrics ().heightPixels/1920,
                right * mContext.getResources ().getDisplayMetrics ().widthPixels / 1080,
                bottom * mContext.getResources ().getDisplayMetrics ().heightPixels/1920);
        layoutParams.addRule (addRules);
        view.setLayoutParams (layoutParams);
    }

    /**
     * Adds two rules, for example one parent edge and centering on the other axis. Each addRule
     * call keeps rules already set, so both apply unless the two values are the same verb.
     */
    public void setRelative(View view, int width, int height, int top, int left, int right, int bottom, int addRules,int addRules1){
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width * mContext.getResources ().getDisplayMetrics ().widthPixels / 1080,
                height * mContext.getResources ().getDisplayMetrics ().heightPixels/1920);

        layoutParams.setMargins (left * mContext.getResources ().getDisplayMetrics ().widthPixels / 1080,
                top * mContext.getResources ().getDisplayMetrics ().heightPixels/1920,
                right * mContext.getResources ().getDisplayMetrics ().widthPixels / 1080,
                bottom * mContext.getResources ().getDisplayMetrics ().heightPixels/1920);
        layoutParams.addRule (addRules);
        layoutParams.addRule (addRules1);
        view.setLayoutParams (layoutParams);
    }

    /**
     * Fills the parent's width and scales the height and margins, with one rule.
     */
    public void setRelativeMatchWidth(View view, int height, int top, int left, int right, int bottom, int addRules){
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                height * mContext.getResources ().getDisplayMetrics ().heightPixels/1920);

        layoutParams.setMargins (left * mContext.getResources ().getDisplayMetrics ().widthPixels / 1080,
                top * mContext.getResources ().getDisplayMetrics ().heightPixels/1920,
                right * mContext.getResources ().getDisplayMetrics ().widthPixels / 1080,
                bottom * mContext.getResources ().getDisplayMetrics ().heightPixels/1920);
        layoutParams.addRule (addRules);
        view.setLayoutParams (layoutParams);
    }

    /**
     * Scales the width and the margins while the height fills the parent, with one rule.
     */
    public void setRelativeMatchHeight(View view, int width, int top, int left, int right, int bottom, int addRules){
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width * mContext.getResources ().getDisplayMetrics ().widthPixels / 1080,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        layoutParams.setMargins (left * mContext.getResources ().getDisplayMetrics ().widthPixels / 1080,
                top * mContext.getResources ().getDisplayMetrics ().heightPixels/1920,
                right * mContext.getResources ().getDisplayMetrics ().widthPixels / 1080,
                bottom * mContext.getResources ().getDisplayMetrics ().heightPixels/1920);
        layoutParams.addRule (addRules);
        view.setLayoutParams (layoutParams);
    }

    /**
     * Builds the same params as setRelativeLayoutWrapHeight: scaled width, wrapped height, scaled
     * margins and one rule.
     */
    public void setRelative(View view, int width, int top, int left, int right, int bottom, int addRules){
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width * mContext.getResources ().getDisplayMetrics ().widthPixels / 1080,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins (left * mContext.getResources ().getDisplayMetrics ().widthPixels / 1080,
                top * mContext.getResources ().getDisplayMetrics ().heightPixels/1920,
                right * mContext.getResources ().getDisplayMetrics ().widthPixels / 1080,
                bottom * mContext.getResources ().getDisplayMetrics ().heightPixels/1920);
        layoutParams.addRule (addRules);
        view.setLayoutParams (layoutParams);
    }

    /**
     * Builds FrameLayout params, which a direct child of a ScrollView needs because ScrollView
     * extends FrameLayout. The addRules value becomes that child's gravity rather than a
     * RelativeLayout rule.
     */
    public void seScrollView(View view, int width, int top, int left, int right, int bottom, int addRules){
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width * mContext.getResources ().getDisplayMetrics ().widthPixels / 1080,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins (left * mContext.getResources ().getDisplayMetrics ().widthPixels / 1080,
                top * mContext.getResources ().getDisplayMetrics ().heightPixels/1920,
                right * mContext.getResources ().getDisplayMetrics ().widthPixels / 1080,
                bottom * mContext.getResources ().getDisplayMetrics ().heightPixels/1920);
        layoutParams.gravity = addRules;
        view.setLayoutParams (layoutParams);
    }



    /**
     * Fixed scaled width and height plus weight 1, so any leftover space along the parent's
     * orientation is added on top of the scaled size.
     */
    public void setLinearLayoutWeighted(View view,int width,int height,int top,int left,int right,int bottom,int gravity){

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width * mContext.getResources ().getDisplayMetrics ().widthPixels / 1080,
                height * mContext.getResources ().getDisplayMetrics ().heightPixels/1920);
        layoutParams.setMargins (left * mContext.getResources ().getDisplayMetrics ().widthPixels / 1080,
                top * mContext.getResources ().getDisplayMetrics ().heightPixels/1920,
                right * mContext.getResources ().getDisplayMetrics ().widthPixels / 1080,
                bottom * mContext.getResources ().getDisplayMetrics ().heightPixels/1920);
        layoutParams.gravity = gravity;
        layoutParams.weight = 1;
        view.setLayoutParams (layoutParams);
    }



    // height is accepted but not used; the height wraps its content
    public void setLinearLayoutWeightedWrapHieght(View view,int width,int height,int top,int left,int right,int bottom,int gravity){

        // With weight 1 and a wrapped height, the child takes its content height plus a share of
        // leftover space when the parent is vertical.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width * mContext.getResources ().getDisplayMetrics ().widthPixels / 1080,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins (left * mContext.getResources ().getDisplayMetrics ().widthPixels / 1080,
                top * mContext.getResources ().getDisplayMetrics ().heightPixels/1920,
                right * mContext.getResources ().getDisplayMetrics ().widthPixels / 1080,
                bottom * mContext.getResources ().getDisplayMetrics ().heightPixels/1920);
        layoutParams.gravity = gravity;
        layoutParams.weight = 1;
        view.setLayoutParams (layoutParams);
    }

    /**
     * Wraps content in both directions and scales only the margins. No rule or gravity is set, so
     * the view takes RelativeLayout's default top-left placement.
     */
    public void setRelativeLayoutWeightedWrapHieght(View view,int top,int left,int right,int bottom){

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins (left * mContext.getResources ().getDisplayMetrics ().widthPixels / 1080,
                top * mContext.getResources ().getDisplayMetrics ().heightPixels/1920,
                right * mContext.getResources ().getDisplayMetrics ().widthPixels / 1080,
                bottom * mContext.getResources ().getDisplayMetrics ().heightPixels/1920);
        view.setLayoutParams (layoutParams);
    }

}
