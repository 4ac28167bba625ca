/*
 * Builds and shows a one-off dialog: it inflates contact_dialog, loads the image URL into popImage
 * with Glide, makes the cancel text dismiss it, sizes the container and image through SizeUtil,
 * then shows it over a transparent window. Nothing is kept between calls apart from the SizeUtil,
 * which each call replaces.
 */
package com.jalvito.anar.customs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.jalvito.anar.R;
import com.jalvito.anar.certy.GlideApp;
import com.jalvito.anar.utils.SizeUtil;

/**
 * Shows the startup popup image on a transparent window, with a close button under it.
 */
public class ContactDialog {
    SizeUtil mSizeUtil;

    public void showDialog(Activity activity, String imageUrl) {
        final Dialog dialog = new Dialog(activity);
        // Must come before setContentView; Android rejects a window feature requested after the
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.contact_dialog);
        mSizeUtil = new SizeUtil(activity);
        LinearLayout popUpDialog = dialog.findViewById(R.id.popUpDialog);
        ImageView popImage = dialog.findViewById(R.id.popImage);
        TextView cancelButton = dialog.findViewById(R.id.cancelButton);

        // Spaces become %20 so URLs containing them still load; the launcher icon shows while
        // loading and if loading fails.
        GlideApp.with(activity)
                .applyDefaultRequestOptions(new RequestOptions()
                        .placeholder(R.drawable.anar_launcher)
                        .error(R.drawable.anar_launcher))
                .load(imageUrl.replaceAll(" ", "%20"))
                .into(popImage);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        mSizeUtil.setLinearLayout(popUpDialog, 1000, 1200, 0, 0, 0, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayout(popImage, 1000, 1000, 0, 0, 0, 0, Gravity.CENTER);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
}
