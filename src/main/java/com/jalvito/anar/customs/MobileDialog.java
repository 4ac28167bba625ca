/*
 * Shows a popup that lets the user change their stored mobile number and sends it to the server.
 * showDialog prefills the field from preferences and wires the submit button. A valid entry opens
 * a blocking progress dialog and calls changeMobile, whose Retrofit callback closes it. The
 * dialog, progress dialog, context and api fields set in showDialog are read by that callback, so
 * changeMobile works only after showDialog.
 */
package com.jalvito.anar.customs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.ArrayMap;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.jalvito.anar.R;
import com.jalvito.anar.api.chageMobile;
import com.jalvito.anar.utils.BasicHelper;
import com.jalvito.anar.utils.Constant;
import com.jalvito.anar.utils.PrefHelper;
import com.jalvito.anar.utils.ServiceGenerator;
import com.jalvito.anar.utils.SizeUtil;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MobileDialog {
    EditText edtMobiile;
    SizeUtil mSizeUtil;
    Context mContext;
    public static final int MULTIPLE_PERMISSIONS = 10;
    String[] permissions = new String[]{
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CONTACTS};
    Dialog dialog;
    private ProgressDialog dialog1;
    chageMobile api;

    public void showDialog(Activity activity) {


       dialog = new Dialog(activity);
        mContext= activity;
        api = ServiceGenerator.createService(chageMobile.class);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.mobile_dialog);
        mSizeUtil = new SizeUtil(activity);
        LinearLayout popUpDialog = dialog.findViewById(R.id.popUpDialog);
        LinearLayout bottomLayout = dialog.findViewById(R.id.bottomLayout);
        edtMobiile =  dialog.findViewById(R.id.edtMobiile);
        // Prefills the last saved number, or leaves the field empty when none is stored.
        edtMobiile.setText(new PrefHelper(mContext).get_STRING(Constant.ISMOBILE,""));
        LinearLayout cancelButton =  dialog.findViewById(R.id.cancelButton);

        // Whatever its id says, this button validates and submits the number rather than closing
        // the dialog.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(edtMobiile.getText().toString().equals("")) {
                    new BasicHelper().Show_Toast(mContext, cancelButton, "Please enter valid mobile number.!");
                }else if(!isValidMobile(edtMobiile.getText().toString())) {
                    new BasicHelper().Show_Toast(mContext, cancelButton, "Please enter valid mobile number.!");
                }else {
                    // The progress dialog cannot be cancelled, so further taps are blocked until
                    // the callback dismisses it.
                    dialog1 = new ProgressDialog(mContext);
                        dialog1.setMessage("please wait...");
                        dialog1.setCancelable(false);
                        dialog1.show();
                    changeMobile(edtMobiile.getText().toString());

                }
            }
        });


        mSizeUtil.setLinearLayout(popUpDialog, 1040,420,0,0,0,0, Gravity.CENTER);
        mSizeUtil.setLinearLayout(bottomLayout, 1040,120,0,0,0,0, Gravity.CENTER);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    private boolean isValidMobile(String mobile) {
        return Patterns.PHONE.matcher(mobile).matches();

    }

    private void changeMobile(String mobile) {

        Map obj = new ArrayMap();
        // Double quotes are stripped from the number and from the stored user id; a stored id
        // written as "42" with its quotes is sent as 42.
        String mobileno = mobile.replaceAll("\"", "");
        obj.put("user_id", new PrefHelper(mContext).get_STRING(Constant.checkout_user_id, "").replaceAll("\"", ""));
        obj.put("mobileno", mobileno);
        // The map becomes a UTF-8 JSON body with the keys user_id and mobileno.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(obj).toString());
        System.out.println("REGI : response : " +new JSONObject(obj).toString());
        // enqueue runs the request off the main thread, and Retrofit delivers both callbacks on
        // the main thread, where the dialogs can be touched.
        api.getReports(body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Both outcomes dismiss the progress dialog first, so it never stays on screen.
                if (dialog1.isShowing()) {
                    dialog1.dismiss();
                }
                System.out.println("REGI : response : " + response.isSuccessful());
                // Only a successful HTTP status saves the number and closes the popup; any other
                // status leaves the popup open for another try. The saved value is the number as
                // typed, before quote removal, and it becomes the next prefill.
                if (response.isSuccessful()) {
                    String result = response.body().get("result").toString().replaceAll("\"", "");
                    String jsonString = response.body().get("message").toString();
                    System.out.println("REGI : response : " + String.valueOf(response.body()));
                    new PrefHelper(mContext).save_STRING(Constant.ISMOBILE,mobile);
                    Toast.makeText(mContext,"Mobile number update successfully",Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (dialog1.isShowing()) {
                    dialog1.dismiss();
                }
                System.out.println("REGI : 1**error**1 : " + t.getMessage());
                // A network failure closes the popup without saving anything.
                dialog.dismiss();

            }
        });
    }
}
