/*
 * Shows a cancelable popup with a three-column grid of the given image paths. Picking one closes
 * the popup and opens View360Act with that path under the extra ImgPath, and the cancel button
 * just closes it.
 */
package com.jalvito.anar.customs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvito.anar.R;
import com.jalvito.anar.activitys.View360Act;
import com.jalvito.anar.adapter.ThreeAdapter;
import com.jalvito.anar.utils.SizeUtil;

import java.util.ArrayList;

public class ThreeDialog {
    SizeUtil mSizeUtil;
    RecyclerView threeRecyclreView;
    public void showDialog(Activity activity, final ArrayList<String> threeimages) {
        Dialog dialog = new Dialog(activity);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.three_dialog);
        mSizeUtil = new SizeUtil(activity);
        LinearLayout popUpDialog = dialog.findViewById(R.id.popUpDialog);
        threeRecyclreView = dialog.findViewById(R.id.threeRecyclreView);
        // Three columns per row, so seven paths fill rows of 3, 3 and 1.
        threeRecyclreView.setLayoutManager(new GridLayoutManager(activity,3));
        threeRecyclreView.setAdapter(new ThreeAdapter(activity, threeimages, new ThreeAdapter.onthreeSelect() {
            @Override
            public void clickThis(int positions) {
                // Dismissing first keeps the popup from still showing when the user comes back
                // from the opened screen.
                dialog.dismiss();
                Intent intent = new Intent(activity, View360Act.class);
                // The adapter gets this same list, so the position it reports indexes straight
                // into it.
                intent.putExtra("ImgPath", threeimages.get(positions));
                activity.startActivity(intent);
            }
        }));
        TextView cancelButton =  dialog.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });



        // The root panel is sized 1000 by 700 through SizeUtil before the window is shown.
        mSizeUtil.setLinearLayout(popUpDialog, 1000,700,0,0,0,0, Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
}
