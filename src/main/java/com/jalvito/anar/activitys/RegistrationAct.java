/*
 * Runs the sign-up screen: it reads the form, validates it, and posts the new account as JSON
 * through the registerUser service. A tap on signUpButton goes through checkValidation, which
 * either shows the first failing check as a toast or calls register. register shows a blocking
 * progress dialog and hands the field values to postRegistration, whose callback dismisses it. A
 * result of "200" shows the server's message, while "300" stores the mobile number in preferences
 * and finishes with RESULT_OK. Checking the terms box opens a terms dialog. postJson is a separate
 * form-encoded path that parses an array reply on a worker thread and reports through the popup
 * dialogs.
 */
package com.jalvito.anar.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalvito.anar.BaseAct;
import com.jalvito.anar.R;
import com.jalvito.anar.api.registerUser;
import com.jalvito.anar.utils.BasicHelper;
import com.jalvito.anar.utils.Constant;
import com.jalvito.anar.utils.PrefHelper;
import com.jalvito.anar.utils.ServiceGenerator;
import com.jalvito.anar.utils.SizeUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationAct extends BaseAct {

    LinearLayout titleBarLayout;
    ImageView backBtn;
    Context mContext;
    SizeUtil mSizeUtil;
    PrefHelper mPrefHelper;
    /**
     * Written only by postJson from the parsed reply; postRegistration's callback uses its own
     * local result instead.
     */
    int result;
    /**
     * Copies of the form taken in register; postJson logs user_id and stores fullname.
     */
    String user_id, fullname, mobile, email, p_password, confirm_pwd, lName, message;
    CheckBox terms_conditions;
    TextView already_user;
    private Button signUpButton;
    private EditText full_name,user_name;
    private EditText emailId;
    private EditText mobileNumber;
    private EditText location;
    private EditText password;
    private EditText confirmPassword;
    private EditText lastName;
    private ProgressDialog placingDialog;
    /**
     * Created in bindObjects, so bindObjects must run before any sign-up tap reaches
     * postRegistration.
     */
    registerUser api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_registration;
    }

    @Override
    public void bindObjects(Context context) {
        mContext = context;
        mSizeUtil = new SizeUtil(mContext);
        mPrefHelper = new PrefHelper(mContext);
        api = ServiceGenerator.createService(registerUser.class);
    }

    @Override
    public void bindViews() {
        titleBarLayout = findViewById(R.id.titleBarLayout);
        backBtn = findViewById(R.id.backBtn);
        full_name = findViewById(R.id.fullName);
        user_name = findViewById(R.id.user_name);

        emailId = findViewById(R.id.userEmailId);
        mobileNumber = findViewById(R.id.mobileNumber);
        password = findViewById(R.id.password);
        confirmPassword = findViewById(R.id.confirmPassword);
        signUpButton = findViewById(R.id.signUpBtn);
        terms_conditions = findViewById(R.id.terms_conditions);
        lastName = findViewById(R.id.lastName);
        already_user = findViewById(R.id.already_user);
    }

    @Override
    public void bindPixel() {
        mSizeUtil.setLinearLayoutMatchWidth(titleBarLayout, 160, 0, 0, 0, 0, 0);
        mSizeUtil.setLinearLayout(backBtn, 70, 70, 0, 30, 30, 0, Gravity.CENTER);
    }

    @Override
    public void bindListener() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkValidation(v);
            }
        });

        // The dialog opens only when the box becomes checked; unchecking does nothing, and the
        // dialog does not change the box.
        terms_conditions.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    terms();
                }
            }
        });
        // Like backBtn, this only finishes, returning to whichever screen started this one.
        already_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void checkValidation(View v) {
        // The raw text is checked without trimming, so text made only of spaces passes the empty
        // check. user_name is read later in register but never validated.
        String getFullName = full_name.getText().toString();
        String getEmailId = emailId.getText().toString();
        String getMobileNumber = mobileNumber.getText().toString();
        String getPassword = password.getText().toString();
        String getConfirmPassword = confirmPassword.getText().toString();
        String getLastName = lastName.getText().toString();
        // Email Regular Expression
        String emailRegex = "\\b[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}\\b";
        Pattern pattern = Pattern.compile(emailRegex);
        Matcher matcher = pattern.matcher(getEmailId);
        // Check that no field is empty
        if (getFullName.equals("") || getFullName.length() == 0
                || getEmailId.equals("") || getEmailId.length() == 0
                || getPassword.equals("") || getPassword.length() == 0
                || getConfirmPassword.equals("")
                || getMobileNumber.equals("") || getLastName.equals("")


                || getConfirmPassword.length() == 0)
            new BasicHelper().Show_Toast(mContext, v, "All fields are required.");
        // Check if email id valid or not
        else if (!matcher.find())
            new BasicHelper().Show_Toast(mContext, v, "Your Email Id is Invalid.");

        else if (!getConfirmPassword.equals(getPassword))
            new BasicHelper().Show_Toast(mContext, v, "Both password doesn't match.");
        else if (!terms_conditions.isChecked()) {
            // Checks run in this order and only the first failure is shown; e.g. with mismatched
            // passwords and the terms box unchecked, only the password message appears.
            new BasicHelper().Show_Toast(mContext, v, "Please select Terms and Conditions.");
        } else if (!isValidMobile(getMobileNumber)) {
            // The mobile number is checked last, after the terms box.
            new BasicHelper().Show_Toast(mContext, v, "Please enter valid mobile number.!");
        } else
            // All checks passed, register the account
            register();

    }

    private boolean isValidMobile(String phone2) {
        // matches() needs the whole string to fit Android's PHONE pattern of digits with an
        // optional leading +, parentheses, spaces, dots and dashes, so any letter makes it fail.
        return Patterns.PHONE.matcher(phone2).matches();
    }

    private void register() {
        // Created fresh on each call and made non-cancelable, so it blocks the screen until
        // postRegistration's callback dismisses it.
        placingDialog = new ProgressDialog(mContext);
        placingDialog.setMessage("Register account, please wait.");
        placingDialog.show();
        placingDialog.setCancelable(false);

        // Stored in fields; confirm_pwd and user_id are kept but are not part of the request.
        fullname = full_name.getText().toString();
        user_id = user_name.getText().toString();
        email = emailId.getText().toString();
        mobile = mobileNumber.getText().toString();
        p_password = password.getText().toString();
        confirm_pwd = confirmPassword.getText().toString();
        lName = lastName.getText().toString();
        // The argument order must follow postRegistration's signature: first name, last name, mobile,
        // email, password.
        postRegistration(fullname,lName,mobile,email,p_password);
    }


    private void postRegistration(String firstname, String lastname, String mobile, String email, String password) {
        Map<String,Object> jsonParams = new ArrayMap<>();
        // The request carries a fixed device_type, the form values, and empty strings for socialid
        // and pro_img, e.g. {"device_type":"Android","firstname":"Ann",…}.
        jsonParams.put("device_type", "Android");
        jsonParams.put("firstname", firstname);
        jsonParams.put("lastname", lastname);
        jsonParams.put("email", email);
        jsonParams.put("mobileno", mobile);
        jsonParams.put("password", password);
        jsonParams.put("socialid", "");
        jsonParams.put("pro_img", "");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),(new JSONObject(jsonParams)).toString());
        // Log the request without the password
        Map<String,Object> logParams = new HashMap<>(jsonParams);
        // Removing the key from a copy leaves jsonParams unchanged; the body was already
        // serialised above.
        logParams.remove("password");
        System.out.println("REGI : response : " + new JSONObject(logParams).toString());
        api.getStringScalar(body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The dialog is dismissed on any HTTP answer, before the status is looked at.
                if (placingDialog.isShowing())
                    placingDialog.dismiss();
                System.out.println("REGI : response : " + response.isSuccessful());
                if(response.isSuccessful()){
                    // JsonElement.toString() of a JSON string keeps its quotes, so "\"300\""
                    // becomes 300 once the quotes are stripped; a numeric value has no quotes to
                    // remove.
                    String result = response.body().get("result").toString().replaceAll("\"","");
                    String message = response.body().get("message").toString().replaceAll("\"","");
                    System.out.println("REGI : response : " + response.body().toString());
                    // This log line parses result as an int, so a non-numeric result throws here,
                    // before the checks below run.
                    System.out.println("REGI : response : " + Integer.parseInt(result) + " ********");

                    // Code 200 keeps the user on this screen and shows the server's message.
                    if (result.equals("200")) {
                        new BasicHelper().Show_Toast(mContext, signUpButton, message);
                    }
                    // Code 300 saves the mobile parameter under Constant.ISMOBILE and returns
                    // RESULT_OK to the caller. Other codes leave the screen as it is, with no
                    // message.
                    if(result.equals("300")) {
                        new PrefHelper(mContext).save_STRING(Constant.ISMOBILE, mobile);
                        Intent returnIntent = new Intent();
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure only closes the progress dialog and logs; the user sees no
                // message.
                if (placingDialog.isShowing())
                    placingDialog.dismiss();
                System.out.println("REGI : 1**error**1 : " + t.getMessage());
            }
        });
    }





    private void postJson(final String firstname, final String lastname, String email, String password) {
        // Builds a form-encoded body and a POST request. The request is sent with a blocking
        // execute() on a new thread, so the main thread does not wait for the reply.
        final RequestBody formBody = new FormBody.Builder().add("device_type", "Android").add("firstname", firstname).add("lastname", lastname)
                .add("email", email).add("mobileno", "5550100000").add("password", password).build();
        Log.e("payment_id", user_id);
        Log.e("payment", email);
        final OkHttpClient client = new OkHttpClient();
        final Request request = new Request.Builder().url("https://www.shop.example/goadmin/Users/register").post(formBody).build();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    try {
                        String responseString = client.newCall(request).execute().body().string();
                        System.out.println("REGISTER : " + responseString);
                        Log.e("response", responseString);
                        // Expects the reply to be a JSON array whose first object holds a result
                        // that parses as an int, plus a message; any other shape ends in the outer
                        // catch.
                        JSONArray jsonArray = new JSONArray(responseString);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        result = Integer.parseInt(jsonObject.getString("result"));
                        Log.e("getresponse", String.valueOf(result));
                        message = jsonObject.getString("message");
                        System.out.println("REGISTER : " + message);
                        Log.e("message", message);
                        if (placingDialog.isShowing())
                            placingDialog.dismiss();
                        // This runs on the worker thread, so dialogs are opened through
                        // runOnUiThread. Code 300 shows the success dialog and saves fullname
                        // under Constant.USERNAME, 200 shows the duplicate dialog, and any other
                        // code shows the failure dialog.
                        if (result == 300) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    showpopup();
                                    mPrefHelper.save_STRING(Constant.USERNAME, fullname);
                                }
                            });
                        } else if (result == 200) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    duplicate();
                                }
                            });


                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    failpopup();
                                }
                            });

                        }
                    } catch (IOException e) {
                        // The inner catch handles network errors from execute() or from reading
                        // the body; the outer catch handles JSON and number parsing errors.
                        e.printStackTrace();
                        System.out.println("REGISTER : EROR 1 : " + e.getMessage());
                        if (placingDialog.isShowing())
                            placingDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("REGISTER : EROR 2 : " + e.getMessage());
                    if (placingDialog.isShowing())
                        placingDialog.dismiss();
                }
            }
        }).start();
    }

    private void failpopup() {
        // Each popup first shows a non-cancelable "Loading..." progress dialog, then a title-less
        // custom dialog on top of it. Here the fail view is made visible, and OK opens LoginAct.
        final ProgressDialog pdialog = new ProgressDialog(mContext);
        pdialog.setMessage("Loading...");
        pdialog.setCancelable(false);
        pdialog.setInverseBackgroundForced(false);
        pdialog.show();
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogfail);
        TextView exit = dialog.findViewById(R.id.txt_ok);
        TextView fail = dialog.findViewById(R.id.fail);
        fail.setVisibility(View.VISIBLE);
        exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent in = new Intent(mContext,LoginAct.class);
                startActivity(in);
            }
        });
        dialog.show();
    }
    /**
     * Dialog for a 200 reply; OK dismisses both this dialog and the progress dialog beneath it.
     */
    private void duplicate() {
        final ProgressDialog pdialog = new ProgressDialog(mContext);
        pdialog.setMessage("Loading...");
        pdialog.setCancelable(false);
        pdialog.setInverseBackgroundForced(false);
        pdialog.show();
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.duplicate);
        TextView exit = dialog.findViewById(R.id.txt_ok);
        TextView fail = dialog.findViewById(R.id.fail);
        fail.setVisibility(View.VISIBLE);
        exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                pdialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Success dialog for a 300 reply; OK starts MainAct.
     */
    private void showpopup() {
        final ProgressDialog pdialog = new ProgressDialog(mContext);
        pdialog.setMessage("Loading...");
        pdialog.setCancelable(false);
        pdialog.setInverseBackgroundForced(false);
        pdialog.show();
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogsuccess);
        LinearLayout sucess = dialog.findViewById(R.id.contact_success);
        sucess.setVisibility(View.VISIBLE);
        TextView exit = dialog.findViewById(R.id.txt_ok);
        exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent in = new Intent(mContext, MainAct.class);
                startActivity(in);
            }
        });
        dialog.show();
    }

    /**
     * Shows the terms layout over a progress dialog; OK dismisses both.
     */
    private void terms() {
        final ProgressDialog pdialog = new ProgressDialog(mContext);
        pdialog.setMessage("Loading...");
        pdialog.setCancelable(false);
        pdialog.setInverseBackgroundForced(false);
        pdialog.show();
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.terms_conditions);
        TextView exit = dialog.findViewById(R.id.txt_ok);
        exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                pdialog.dismiss();
            }
        });
        // Also closes the progress dialog when the terms dialog is dismissed another way, such as
        // by the back key; dismissing a dialog that is already closed does nothing.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
                pdialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Nothing is set up here; all work starts from the listeners bound in bindListener.
     */
    @Override
    public void bindMethod() {

    }
}
