/*
 * Lets a signed-in user change their password. The stored user ID is read when views are bound.
 * Tapping submit reads the three fields, checks them, shows a blocking progress dialog and calls
 * changePassworde, which posts the user ID, current password and new password as JSON through the
 * Retrofit chagePassword service. The asynchronous callback closes the dialog and, depending on
 * the server's result code, warns about a wrong password or confirms the change and closes the
 * screen. The dialog field is shared between the click handler and the callbacks, so it must be
 * created before the request is sent.
 */
package com.jalvito.anar.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.google.gson.JsonObject;
import com.jalvito.anar.BaseAct;
import com.jalvito.anar.R;
import com.jalvito.anar.api.chagePassword;
import com.jalvito.anar.utils.BasicHelper;
import com.jalvito.anar.utils.Constant;
import com.jalvito.anar.utils.PrefHelper;
import com.jalvito.anar.utils.ServiceGenerator;
import com.jalvito.anar.utils.SizeUtil;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePassAct extends BaseAct {
    private static View view;
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static int notificationCountCart = 0;
    SizeUtil mSizeUtil;
    CardView mainCard;
    LinearLayout clearBtn, submitBtn, titleBarLayout, bottomLayout;
    ImageView backBtn;
    String getcopwd, getnpwd, getcpwd, user_id;
    EditText copwd, npwd, cpwd;
    Context mContext;
    /**
     * Retrofit service created in bindObjects; changePassworde calls its getReports method to send
     * the password change.
     */
    chagePassword api;
    int result = 0;
    String response_message;
    /**
     * Created on each submit that passes the checks and dismissed in both the success and failure
     * callbacks, so the non-cancelable dialog is closed however the request ends.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void bindObjects(Context mContext) {
        this.mContext = mContext;
        mSizeUtil = new SizeUtil(mContext);
        api = ServiceGenerator.createService(chagePassword.class);
    }

    @Override
    public void bindViews() {
        titleBarLayout = findViewById(R.id.titleBarLayout);
        backBtn = findViewById(R.id.backBtn);
        // Uses mContext, so bindObjects must have run first; with no saved ID the value is an
        // empty string, which is still sent as user_id.
        user_id = new PrefHelper(mContext).get_STRING(Constant.checkout_user_id, "");
        Log.e("splanguage", user_id);
        copwd = findViewById(R.id.currentpassword);
        npwd = findViewById(R.id.newpwd);
        cpwd = findViewById(R.id.cpwd);
        clearBtn = findViewById(R.id.clear);
        submitBtn = findViewById(R.id.submit);
        mainCard = findViewById(R.id.mainCard);
        bottomLayout = findViewById(R.id.bottomLayout);
    }

    @Override
    public void bindPixel() {
        mSizeUtil.setLinearLayoutMatchWidth(titleBarLayout, 160, 0, 0, 0, 0, 0);
        mSizeUtil.setLinearLayout(backBtn, 70, 70, 0, 30, 30, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayout(mainCard, 1040, 1040, 0, 0, 0, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayout(bottomLayout, 1040, 150, 0, 0, 0, 0, Gravity.CENTER);
    }

    @Override
    public void bindListener() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are copied into member strings on every tap because changePassworde
                // builds its request from getcopwd and getnpwd rather than from parameters.
                getcopwd = copwd.getText().toString();
                getnpwd = npwd.getText().toString();
                getcpwd = cpwd.getText().toString();

                // A missing current or new password only shows a toast. Otherwise the new and
                // confirm values must both be non-empty and equal for a request to be sent.
                if (getcopwd.equals("") || getcopwd.length() == 0 || getnpwd.equals("") || getnpwd.length() == 0) {
                    new BasicHelper().Show_Toast(getApplicationContext(), view,
                            "Please enter all details.");
                } else if (getnpwd.length() > 0 && getcpwd.length() > 0) {
                    if (!getcpwd.equals(getnpwd)) {
                        new BasicHelper().Show_Toast(getApplicationContext(), view,
                                "Password does not match");
                    } else {
                        // The dialog is shown before the request is queued, and changePassworde's
                        // callbacks assume it exists when they check isShowing.
                        dialog = new ProgressDialog(mContext);
                        dialog.setMessage("please wait...");
                        dialog.setCancelable(false);
                        dialog.show();
                        changePassworde(user_id);

                    }
                }
            }

        });
    }

    @Override
    public void bindMethod() {
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_change_pass;
    }

    private void changePassworde(String user_id) {
        Map<String, String> map = new ArrayMap<>();
        // Double quotes are stripped from the stored ID, so a stored value written as "42"
        // including its quote marks is sent as 42.
        map.put("user_id", user_id.replaceAll("\"", ""));
        map.put("password", String.valueOf(getcopwd));
        map.put("new_password", String.valueOf(getnpwd));

        // The map becomes a flat JSON object such as
        // {"user_id":"42","password":"old","new_password":"new"}, sent as the request body with a
        // UTF-8 JSON media type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(map).toString());
        Call<JsonObject> call2 = api.getReports(body);
        // enqueue runs the call off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, where toasts and finish can be called directly.
        call2.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The dialog is dismissed before the body is inspected, so it also closes for an
                // unsuccessful HTTP status, which otherwise shows nothing.
                if (dialog.isShowing())
                    dialog.dismiss();

                System.out.println("REGI : response : " + response.isSuccessful());
                if (response.isSuccessful()) {
                    // Gson's toString on a JSON string keeps its quotes, so a result of "300"
                    // prints with quote marks; stripping them lets the equals checks match whether
                    // the server sends a string or a number.
                    String value = response.body().get("result").toString().replaceAll("\"", "");
                    String message = response.body().get("message").toString();
                    System.out.println("REGI : response : " + response.body());
                    // A result of 200 leaves the screen open with the fields unchanged so the user
                    // can try again; results other than 200 and 300 show nothing.
                    if (value.equals("200")) {
                        new BasicHelper().Show_Toast(mContext, submitBtn,
                                "Incorrect password");
                    }

                    if (value.equals("300")) {
                        new BasicHelper().Show_Toast(mContext, submitBtn,
                                "Password changed");
                        // Only result 300 closes the activity after the toast.
                        finish();
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network or parsing failure only closes the dialog and logs the message; the
                // user sees no toast and stays on the form.
                if (dialog.isShowing())
                    dialog.dismiss();
                System.out.println("REGI : 1**error**1 : " + t.getMessage());
            }
        });
    }


    private void Postdata(String user_id) {
        final RequestBody formBody = new FormBody.Builder()
                .add("user_id", user_id)
                .add("password", String.valueOf(getcopwd))
                .add("new_password", String.valueOf(getnpwd))
                .build();

        System.out.println("CHANGE ME : " + user_id);

        OkHttpClient client = new OkHttpClient();
        final Request request = new Request.Builder()
                .url("https://shop-backend.example/goadmin/Users/change_password")
                .post(formBody)
                .build();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    okhttp3.Response response = client.newCall(request).execute();
                    String responseString = response.body().string();
                    Log.e("response", responseString);
                    JSONObject jsonObject1 = new JSONObject(responseString);
                    result = Integer.parseInt(jsonObject1.getString("result"));
                    Log.e("getresponse", String.valueOf(result));
                    response_message = jsonObject1.getString("message");
                    Log.e("response_price", response_message);

                    System.out.println("CHANGE ME : " + response);
                    if (result == 300) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ProgressDialog dialog = new ProgressDialog(mContext);

                                dialog.setMessage("Loading...");
                                dialog.setCancelable(false);
                                dialog.setInverseBackgroundForced(false);
                                dialog.show();

                                Toast.makeText(getApplicationContext(), "" + response_message, Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        });

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                Toast.makeText(getApplicationContext(), "" + response_message, Toast.LENGTH_SHORT).show();
                            }
                        });

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("CHANGE ME : " + e.getMessage());
                }
            }
        }).start();
    }
}
