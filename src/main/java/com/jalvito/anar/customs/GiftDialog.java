/*
 * Shows a cancelable popup with no title, built from the gift_dialog layout, with its root panel
 * sized through SizeUtil and a transparent window background.
 */
package com.jalvito.anar.customs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvito.anar.R;
import com.jalvito.anar.api.getPopup;
import com.jalvito.anar.utils.ServiceGenerator;
import com.jalvito.anar.utils.SizeUtil;

public class GiftDialog {
    SizeUtil mSizeUtil;
    getPopup api;
    Context context;
    public void showDialog(Activity activity, float price, final float price1) {
        final Dialog dialog = new Dialog(activity);
        context = activity;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.gift_dialog);

        // A Retrofit service for getPopup is created on each call and kept in the api field.
        api = ServiceGenerator.createService(getPopup.class);
        mSizeUtil = new SizeUtil(activity);
        LinearLayout popUpDialog = dialog.findViewById(R.id.popUpDialog);
        ImageView popImage = dialog.findViewById(R.id.popImage);

        // The panel is sized as a square, 1080 by 1080, before the dialog is shown.
        mSizeUtil.setLinearLayout(popUpDialog, 1080, 1080,0,0,0,0, Gravity.CENTER);

        // Clearing the window background leaves only the layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    public void setPosition(int i){
    }
}
