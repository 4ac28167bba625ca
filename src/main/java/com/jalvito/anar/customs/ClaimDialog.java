/*
 * Shows a cancelable popup with a working text and a code for a product, plus icons to phone the
 * product's number or open its WhatsApp link and a button to close it. showDialog stores the
 * product and activity in fields, inflates claim_dialog, wires the listeners, sizes the views
 * through SizeUtil and then shows the dialog. On API 23 and later the call path goes through
 * checkPermissions, which reads the stored context, so it works only after showDialog has set it.
 * tokenpost sends a form post on its own thread and does not touch the dialog.
 */
package com.jalvito.anar.customs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jalvito.anar.R;
import com.jalvito.anar.models.NewProductPojo;
import com.jalvito.anar.utils.BasicHelper;
import com.jalvito.anar.utils.SizeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ClaimDialog {
    SizeUtil mSizeUtil;
    /**
     * Request code sent with the runtime permission request; the hosting activity's permission
     * result callback receives this same value.
     */
    public static final int MULTIPLE_PERMISSIONS = 10;
    /**
     * Permissions checkPermissions needs before a direct call; each one not yet granted is
     * requested.
     */
    String[] permissions = new String[]{
            Manifest.permission.CALL_PHONE};
    Context mContext;
    NewProductPojo selectedProduct;

    public void showDialog(Activity activity,String workingText,String codeText,NewProductPojo selectedProduct) {
        final Dialog dialog = new Dialog(activity);
        this.selectedProduct = selectedProduct;
        mContext=activity;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.claim_dialog);
        TextView codeTextView =  dialog.findViewById(R.id.codeTv);
        TextView workingTextView =  dialog.findViewById(R.id.workingTv);
        ImageView whatsappIcon =   dialog.findViewById(R.id.wtspIcon);
        ImageView callIcon =  dialog.findViewById(R.id.callIcon);

        codeTextView.setText(codeText);
        workingTextView.setText(workingText);
        mSizeUtil = new SizeUtil(activity);
        LinearLayout popUpDialog = dialog.findViewById(R.id.popUpDialog);
        LinearLayout bottomLayout = dialog.findViewById(R.id.bottomLayout);
        callIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or empty phone shows a message instead of calling.
                if(selectedProduct.getPhone() != null && !selectedProduct.getPhone().equals("")) {
                    // Below API 23, CALL_PHONE is granted at install, so the intent is fired
                    // without a runtime check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // CALL_PHONE must be granted. If it is missing, the request is made and
                        // this tap places no call, so the user must tap again after granting.
                        if (checkPermissions()) {
                            try {
                                final Intent intent = new Intent(Intent.ACTION_CALL);
                                // ACTION_CALL places the call directly rather than opening the
                                // dialer; a phone of 12345 gives the data tel:12345. Any exception
                                // from starting it is printed and the tap ends there.
                                intent.setData(Uri.parse("tel:" + selectedProduct.getPhone()));
                                activity.startActivity(intent);
                            } catch (Exception e) {
                                System.out.println("CALL : " + e.getMessage());
                            }
                        }
                    } else {
                        try {
                            final Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + selectedProduct.getPhone()));
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            System.out.println("CALL : " + e.getMessage());
                        }
                    }
                }else {
                    // Missing data is reported through BasicHelper, with the call icon as the
                    // anchor.
                    new BasicHelper().Show_Toast(mContext,callIcon,"Data not available.!");
                }
            }
        });
        whatsappIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            // The WhatsApp value is parsed as a URI exactly as stored, so it needs its own scheme.
            // Without one, or without an app for it, the tap does nothing.
            if(selectedProduct.getWhatsapp() != null && !selectedProduct.getWhatsapp().equals("")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(selectedProduct.getWhatsapp()));
                try {
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    System.out.println("WHATSAPP : " + e.getMessage());
                }
            }else {
                // The missing-data message reuses the call icon as its anchor, not the WhatsApp
                // icon.
                new BasicHelper().Show_Toast(mContext,callIcon,"Data not available.!");
            }
            }
        });
        LinearLayout cancelButton =  dialog.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // SizeUtil gives both panels the same width of 1040 and makes the two icons 80 by 80; the
        // icons go through the weighted variant.
        mSizeUtil.setLinearLayout(popUpDialog, 1040,420,0,0,0,0, Gravity.CENTER);
        mSizeUtil.setLinearLayout(bottomLayout, 1040,120,0,0,0,0, Gravity.CENTER);
        mSizeUtil.setLinearLayoutWeighted(callIcon, 80,80,0,0,0,0, Gravity.CENTER);
        mSizeUtil.setLinearLayoutWeighted(whatsappIcon, 80,80,0,0,0,0, Gravity.CENTER);

        // A transparent window background leaves only the layout's own drawing visible around the
        // popup.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
    /**
     * Returns true only when every entry in permissions is granted. Otherwise it requests all the
     * missing ones in one call with code 10 and returns false. mContext must be an Activity for
     * the cast, and showDialog always sets it from one.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(mContext, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions((Activity) mContext, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }
    /**
     * Posts the given text as the form field suggestion on a new thread, because the synchronous
     * execute call must not run on the main thread.
     */
    private void tokenpost(final String name) {
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The outer catch takes any exception the inner ones miss, so the thread never
                // ends with an uncaught exception.
                try {
                    String url = "";
                    RequestBody formBody = new FormBody.Builder()
                            .add("suggestion", name)
                            .build();
                    OkHttpClient client = new OkHttpClient();
                    url = "http://backend.example/admin/Suggestions/json_add";
                    Request request = new Request.Builder()
                            .url(url)
                            .post(formBody)
                            .build();
                    Response response = null;
                    try {
                        response = client.newCall(request).execute();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        // The body is read once as a string and printed.
                        System.out.println("NOTIFICATION : response : " + response.body().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }
}
