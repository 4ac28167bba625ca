/*
 * Logs a user in by mobile number in two steps, using the getMobile and verifyMobile services. The
 * first screen shows only the phone field and the OTP-request button. Once the number passes
 * validation, sentOTP posts it, and a result of 100 swaps the screen to the OTP field and sign-in
 * button. The sign-in button posts the number and the typed code through verifyOTP; a result of
 * 300 saves the user's name, id and email to preferences, returns RESULT_OK and closes. Each click
 * handler creates the shared progress dialog before starting its request, and both callbacks of
 * each request dismiss it.
 */
package com.jalvito.anar.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.gson.JsonObject;
import com.jalvito.anar.BaseAct;
import com.jalvito.anar.R;
import com.jalvito.anar.api.getMobile;
import com.jalvito.anar.api.verifyMobile;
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

public class VerificationAct extends BaseAct {
    Context mContext;
    SizeUtil mSizeUtil;
    private String verificationCode;
    FirebaseAuth auth;
    PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallback;
    String otp;
    String phoneNumber;
    getMobile api;
    verifyMobile apiverifyMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_verification;
    }

    @Override
    public void bindObjects(Context ctx) {
        mContext = ctx;
        mSizeUtil = new SizeUtil(mContext);
        // Two separate Retrofit services are used: one requests the code and the other checks it.
        api = ServiceGenerator.createService(getMobile.class);
        apiverifyMobile = ServiceGenerator.createService(verifyMobile.class);
    }
    LinearLayout titleLayout;
    ImageView backButton;
    LinearLayout btnGenerateOTP, btnSignIn;
    EditText etPhoneNumber, etOTP;
    CardView mainLayout;

    @Override
    public void bindViews() {
        titleLayout = findViewById(R.id.titleLayout);
        backButton = findViewById(R.id.backButton);
        btnGenerateOTP = findViewById(R.id.btn_generate_otp);
        btnSignIn = findViewById(R.id.btn_sign_in);
        etPhoneNumber = findViewById(R.id.et_phone_number);
        etOTP = findViewById(R.id.et_otp);
        mainLayout = findViewById(R.id.mainLayout);
    }

    @Override
    public void bindPixel() {
        mSizeUtil.setLinearLayout(backButton, 60, 60, 0,30, 30,0, Gravity.CENTER);

        mSizeUtil.setLinearLayout(mainLayout, 1040, 620, 0, 0,0,0, Gravity.CENTER);
        mSizeUtil.setLinearLayoutMatchWidth(titleLayout, 160, 0, 0, 0, 0, Gravity.CENTER);

        mSizeUtil.setLinearLayoutMatchWeighted(btnGenerateOTP, 130, 0,0,0,0, Gravity.CENTER);
        mSizeUtil.setLinearLayoutMatchWeighted(btnSignIn, 130, 0,0,0,0, Gravity.CENTER);
    }

    @Override
    public void bindListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnGenerateOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is checked first, so the user gets its own message before pattern
                // validation runs.
                if (etPhoneNumber.getText().toString().equals("")) {
                    new BasicHelper().Show_Toast(mContext, btnGenerateOTP, "Please enter mobile number!!");
                } else if (!isValidMobile(etPhoneNumber.getText().toString())) {
                    new BasicHelper().Show_Toast(mContext, btnGenerateOTP, "Please enter valid mobile number!!");
                } else {
                    // The dialog cannot be cancelled and blocks further taps until a callback
                    // dismisses it, so a second request cannot start while one is pending.
                    dialog = new ProgressDialog(mContext);
                    dialog.setMessage("please wait...");
                    dialog.setCancelable(false);
                    dialog.show();
                    // The field text is sent exactly as typed, with no trimming or reformatting.
                    sentOTP(etPhoneNumber.getText().toString());
                }
            }
        });
        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog replaces the field's reference before each request, so the
                // callbacks dismiss the one shown for the current call.
                dialog = new ProgressDialog(mContext);
                dialog.setMessage("verifying!! please wait...");
                dialog.setCancelable(false);
                dialog.show();
                // The phone field is hidden by now but still holds the number entered in step one,
                // and that number is sent with the code. The code itself is not checked for
                // emptiness before sending.
                verifyOTP(etPhoneNumber.getText().toString(), etOTP.getText().toString());
            }
        });
    }

    @Override
    public void bindMethod() {
        // This is the starting state of step one: the OTP field and sign-in button stay hidden
        // until sentOTP gets a result of 100.
        etOTP.setVisibility(View.GONE);
        btnSignIn.setVisibility(View.GONE);
    }

    /**
     * Both requests share this dialog. The click handlers set it and every callback dismisses it,
     * so it must be assigned before sentOTP or verifyOTP is called.
     */
    private ProgressDialog dialog;
    private boolean isValidMobile(String phone) {
        // Patterns.PHONE must match the whole string, so a number with trailing letters fails even
        // if its digits would match.
        return Patterns.PHONE.matcher(phone).matches();
    }

    private void sentOTP(String number) {
        Map<String, String> map = new ArrayMap<>();
        map.put("mobileno", number);
        // The request body is {"mobileno":"<number>"} sent as UTF-8 JSON.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (new JSONObject(map)).toString());
        Call<JsonObject> call = api.getReports(body);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The dialog is dismissed before the status is checked, so it closes on every
                // response, including unsuccessful ones.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    System.out.println("WISHLIST :  " + String.valueOf(response.body()));
                    System.out.println("WISHLIST :  " + String.valueOf(response.message()));
                    // Converting with toString and stripping quotes lets result arrive either as a
                    // JSON number or as a quoted string; 100 and "100" both parse to 100.
                    int status = Integer.parseInt(jsonObject.get("result").toString().replaceAll("\"", ""));
                    String msg = jsonObject.get("message").toString().replaceAll("\"", "");

                    // Only 100 moves to step two and only 200 shows the server's message. Any
                    // other status, or an unsuccessful HTTP response, leaves the screen as it was
                    // with no feedback.
                    if(status == 100) {
                        etPhoneNumber.setVisibility(View.GONE);
                        btnGenerateOTP.setVisibility(View.GONE);
                        btnSignIn.setVisibility(View.VISIBLE);
                        etOTP.setVisibility(View.VISIBLE);
                    }else if(status == 200) {
                        new BasicHelper().Show_Toast(mContext, btnGenerateOTP, msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // On failure the error is only logged and the screen stays on its current step, so
                // the user can tap again.
                System.out.println("WISHLIST : 1**error**1 : " + t.getMessage());
            }
        });
    }

    private void verifyOTP(String number, String code) {
        Map<String, String> map = new ArrayMap<>();
        map.put("mobileno", number);
        map.put("otp", code);
        // The body is the same JSON as in sentOTP plus the otp key, for example
        // {"mobileno":"...","otp":"1234"}.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (new JSONObject(map)).toString());
        Call<JsonObject> call = apiverifyMobile.getReports(body);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    System.out.println("WISHLIST :  " + String.valueOf(response.body()));
                    System.out.println("WISHLIST :  " + String.valueOf(response.message()));
                    int status = Integer.parseInt(jsonObject.get("result").toString().replaceAll("\"", ""));
                    String msg = jsonObject.get("message").toString().replaceAll("\"", "");

                    // Only 300 counts as a successful login. The visibility changes just below
                    // have no lasting effect, because the activity finishes right after.
                    if(status == 300) {
                        etPhoneNumber.setVisibility(View.GONE);
                        btnGenerateOTP.setVisibility(View.GONE);
                        btnSignIn.setVisibility(View.VISIBLE);
                        etOTP.setVisibility(View.VISIBLE);

                        // Marks the session as a phone-number login rather than a social one.
                        new PrefHelper(mContext).save_BOOLEAN(Constant.isSocial, false);
                        // toString() keeps the quotes of a JSON string, so they are stripped before
                        // each value is saved.
                        new PrefHelper(mContext).save_STRING(Constant.USERNAME, jsonObject.get("user_name").toString().replaceAll("\"", ""));
                        // This is the id that TransectionsAct reads back, strips of quotes again
                        // and sends when it loads transactions.
                        new PrefHelper(mContext).save_STRING(Constant.checkout_user_id, jsonObject.get("user_id").toString().replaceAll("\"", ""));
                        new PrefHelper(mContext).save_STRING(Constant.EMAIL, jsonObject.get("user_email").toString().replaceAll("\"", ""));
                        Toast.makeText(mContext, "login successful..", Toast.LENGTH_SHORT).show();
                        // The intent is empty, so the caller learns of success only through
                        // RESULT_OK.
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    }else if(status == 200) {
                        new BasicHelper().Show_Toast(mContext, btnGenerateOTP, msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                System.out.println("WISHLIST : 1**error**1 : " + t.getMessage());
            }
        });
    }
}
