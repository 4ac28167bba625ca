/*
 * Signs a user in with e-mail and password, a Google account or a Facebook account, and can also
 * hand off to registration or OTP screens. The BaseAct hooks depend on call order: bindObjects
 * must build helpers and services before bindPixel and the callbacks use them, and bindViews must
 * find views before bindPixel and bindListener dereference them. Password login posts JSON through
 * the getLogin service. Social sign-ins store the name and id in PrefHelper and then post a JSON
 * registration through bgRegistration and postRegistration. Each server reply is branched on its
 * "result" code, saving preferences and finishing the activity on the matching codes.
 */
package com.jalvito.anar.activitys;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.gson.JsonObject;
import com.jalvito.anar.BaseAct;
import com.jalvito.anar.R;
import com.jalvito.anar.api.getLogin;
import com.jalvito.anar.api.registerUser;
import com.jalvito.anar.utils.BasicHelper;
import com.jalvito.anar.utils.Constant;
import com.jalvito.anar.utils.PrefHelper;
import com.jalvito.anar.utils.ServiceGenerator;
import com.jalvito.anar.utils.SizeUtil;

import java.io.IOException;
import java.util.Map;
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

/**
 * Implements the BaseAct layout and binding hooks; the fields below are shared between those
 * hooks, the click listeners and the asynchronous network callbacks.
 */
public class LoginAct extends BaseAct {

    // Request codes must differ so registration and OTP results are told apart
    int REGISTERREQ = 786, OTPLOGIN = 787;
    LinearLayout titleBarLayout, verfyBtn;
    CardView cardLogin, loginCard;
    ImageView backBtn, loginIcon, logoImg, optImage, fbLayout, googleLayout, otpLayout;
    TextView registrationTv;
    EditText userNameEdt, passwordEdt;
    SignInButton loginWithGoogle;
    LoginButton loginWithFb;
    /**
     * Created in bindListener and dereferenced in onActivityResult, so bindListener has to have
     * run before any activity result arrives.
     */
    CallbackManager callbackManager;
    /**
     * Built in bindObjects and used by signIn to start the Google flow.
     */
    GoogleSignInClient mGoogleSignInClient;
    GoogleSignInOptions gso;
    Context mContext;
    SizeUtil mSizeUtil;
    PrefHelper mPrefHelper;
    /**
     * Retrofit service used only by postRegistration.
     */
    registerUser api;
    /**
     * Retrofit service used only by login.
     */
    getLogin apigetLogin;
    /**
     * Only checkValidation assigns this, and login's callbacks call isShowing on it, so login must
     * not be reached before checkValidation has created the dialog.
     */
    private ProgressDialog dialog;
    /**
     * message and result are written from registerUser's background thread.
     */
    String message;
    int result;

    /**
     * Adds nothing; setup happens in the BaseAct hooks below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_login;
    }

    @Override
    public void bindObjects(Context mContext) {
        this.mContext = mContext;
        mSizeUtil = new SizeUtil(mContext);
        mPrefHelper = new PrefHelper(mContext);
        api = ServiceGenerator.createService(registerUser.class);
        apigetLogin = ServiceGenerator.createService(getLogin.class);
        // Requesting e-mail on top of DEFAULT_SIGN_IN is what lets handleSignInResult read
        // account.getEmail().
        mGoogleSignInClient = GoogleSignIn.getClient(mContext,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build());
    }

    @Override
    public void bindViews() {
        titleBarLayout = findViewById(R.id.titleBarLayout);
        backBtn = findViewById(R.id.backBtn);
        loginCard = findViewById(R.id.loginCard);
        logoImg = findViewById(R.id.logoImg);
        loginIcon = findViewById(R.id.loginIcon);
        registrationTv = findViewById(R.id.registrationTv);
        userNameEdt = findViewById(R.id.userNameEdt);
        passwordEdt = findViewById(R.id.passwordEdt);
        loginWithFb = findViewById(R.id.loginWithFb);
        loginWithGoogle = findViewById(R.id.loginWithGoogle);
        verfyBtn = findViewById(R.id.verfyBtn);
        optImage = findViewById(R.id.optImage);
        cardLogin = findViewById(R.id.cardLogin);
        fbLayout = findViewById(R.id.fbLayout);
        googleLayout = findViewById(R.id.googleLayout);
        otpLayout = findViewById(R.id.otpLayout);
    }

    @Override
    public void bindPixel() {
        // The numeric sizes and margins are passed straight to SizeUtil, which does any scaling.
        mSizeUtil.setLinearLayoutMatchWidth(titleBarLayout, 160, 0, 0, 0, 00, 0);
        mSizeUtil.setLinearLayout(backBtn, 70, 70, 0, 30, 30, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayout(loginCard, 1020, 1240, 00, 00, 00, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayout(logoImg, 512, 512, 0, 0, 0, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayout(fbLayout, 130, 130, 0, 20, 20, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayout(googleLayout, 130, 130, 0, 20, 20, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayout(otpLayout, 130, 130, 0, 20, 20, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayout(loginIcon, 70, 70, 0, 30, 30, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayout(optImage, 50, 50, 0, 30, 30, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayout(cardLogin, 520, 150, 0, 30, 30, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayoutMatchWeighted(loginWithFb, 200, 0, 0, 0, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayoutMatchWeighted(loginWithGoogle, 130, 0, 0, 0, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayoutMatchWeighted(verfyBtn, 100, 0, 0, 0, 0, Gravity.CENTER);
        loginWithGoogle.setSize(SignInButton.SIZE_STANDARD);
    }

    @Override
    public void bindListener() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        registrationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result comes back to onActivityResult under REGISTERREQ, where RESULT_OK
                // shows the verification toast.
                startActivityForResult(new Intent(mContext, RegistrationAct.class), REGISTERREQ);
            }
        });
        cardLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkValidation(v);
            }
        });
        googleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signIn();
            }
        });
        // The manager must exist before registerCallback uses it and before onActivityResult
        // forwards results to it.
        callbackManager = CallbackManager.Factory.create();
        loginWithFb.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The profile may not be loaded yet when onSuccess fires, so this tracker waits
                // for the next profile change to get the name and id.
                ProfileTracker profileTracker = new ProfileTracker() {
                    @Override
                    protected void onCurrentProfileChanged(Profile oldProfile, Profile newProfile) {
                        // Stopping at once means only the first profile change after login is
                        // handled.
                        stopTracking();
                        Profile.setCurrentProfile(newProfile);
                        if (newProfile != null) {
                            String fullname = newProfile.getName();
                            String user_id = newProfile.getId();
                            System.out.println("FACEBOOK : " + fullname);
                            System.out.println("FACEBOOK : " + newProfile.getId());
                            System.out.println("FACEBOOK : " + "https://graph.facebook.com/" + user_id + "/picture?type=large");
                            mPrefHelper.save_BOOLEAN(Constant.isSocial, true);
                            // The Facebook id is stored under the EMAIL key because no e-mail is
                            // read from the profile here.
                            mPrefHelper.save_STRING(Constant.EMAIL, user_id);
                            mPrefHelper.save_STRING(Constant.USERNAME, fullname);
                            // Passes the id as lastname, email and social id with an empty
                            // password, plus a profile picture address built from the id.
                            new bgRegistration(fullname, user_id, user_id, "", user_id, "https://graph.facebook.com/" + user_id + "/picture?type=large").execute();
                        }
                    }
                };
                profileTracker.startTracking();
                // Covers the case where the SDK already has a current profile, so registration
                // does not wait on the tracker.
                Profile profile = Profile.getCurrentProfile();
                System.out.println("FACEBOOK : " + profile);
                if (profile != null) {
                    String fullname = profile.getName();
                    String user_id = profile.getId();
                    System.out.println("FACEBOOK : " + fullname);
                    System.out.println("FACEBOOK : " + profile.getId());
                    System.out.println("FACEBOOK : " + "https://graph.facebook.com/" + user_id + "/picture?type=large");
                    mPrefHelper.save_BOOLEAN(Constant.isSocial, true);
                    mPrefHelper.save_STRING(Constant.EMAIL, user_id);
                    mPrefHelper.save_STRING(Constant.USERNAME, fullname);
                    new bgRegistration(fullname, user_id, user_id, "", user_id, "https://graph.facebook.com/" + user_id + "/picture?type=large").execute();
                }
            }

            @Override
            public void onCancel() {
                // A cancelled Facebook login only logs; the screen stays as it is.
                System.out.println("FACEBOOK : " + "exception.getMessage()");
            }

            @Override
            public void onError(FacebookException exception) {
                System.out.println("FACEBOOK : 1 " + exception.getMessage());
                System.out.println("FACEBOOK : 2 " + exception.getLocalizedMessage());
                System.out.println("FACEBOOK : 3 " + exception.getCause());
            }
        });
        fbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The custom image starts the SDK LoginButton's own flow by simulating a click on
                // it.
                loginWithFb.performClick();
            }
        });
        otpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A RESULT_OK from the verification screen makes onActivityResult finish this
                // activity too.
                startActivityForResult(new Intent(mContext, VerificationAct.class), OTPLOGIN);
            }
        });
    }

    @Override
    public void bindMethod() {
        // Only logs; there is no extra startup work here.
        System.out.println("LOGIN : " + "inside onCreatw");

    }

    private void signIn() {
        // Request code 1 is what onActivityResult checks for Google; it has to stay distinct from
        // 786 and 787.
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the Facebook CallbackManager first, which is how the
        // LoginButton flow reaches its FacebookCallback.
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // Handled whatever the resultCode is; a cancelled or failed Google sign-in produces a
            // failed task whose ApiException is caught in handleSignInResult.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
        // Registration and OTP outcomes are acted on only when the started activity returned
        // RESULT_OK; any other result leaves this screen unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REGISTERREQ) {
                new BasicHelper().Show_Toast(mContext, loginCard, "Verification e-mail has been sent to your email account, kindly verify");
            } else if (requestCode == OTPLOGIN) {
                finish();
            }
        }
    }

    /**
     * getResult throws ApiException when sign-in failed; on success the e-mail, display name and
     * social flag are saved before registration is posted.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            System.out.println("GOOGLE : " + account.getDisplayName());
            System.out.println("GOOGLE : " + account.getEmail());
            System.out.println("GOOGLE : " + account.getFamilyName());
            mPrefHelper.save_STRING(Constant.EMAIL, account.getEmail());
            mPrefHelper.save_STRING(Constant.USERNAME, account.getDisplayName());
            mPrefHelper.save_BOOLEAN(Constant.isSocial, true);
            // getPhotoUrl is null for accounts without a photo, so an empty string is sent instead
            // of calling toString on null.
            if (account.getPhotoUrl() == null) {
                new bgRegistration(account.getDisplayName(), account.getEmail(), account.getEmail(), "", account.getId(), "").execute();
            } else {
                // The e-mail is passed both as lastname and as email, the account id as social id,
                // with an empty password.
                new bgRegistration(account.getDisplayName(), account.getEmail(), account.getEmail(), "", account.getId(), account.getPhotoUrl().toString()).execute();
            }
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            System.out.println("GOOGLE : " + "ERROR ********* " + e.getMessage());
        }
    }

    /**
     * Reads both fields, rejects an empty one with a toast, and otherwise shows the blocking
     * progress dialog that login's callbacks dismiss.
     */
    private void checkValidation(View v) {
        String email = userNameEdt.getText().toString();
        String password = passwordEdt.getText().toString();
        Pattern ptr = Pattern.compile("\\b[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}\\b");

        // Only fully empty strings are rejected; input made of spaces passes and is sent as typed.
        if (email.equals("") || email.length() == 0
                || password.equals("") || password.length() == 0) {
            new BasicHelper().Show_Toast(mContext, v, "Enter both credentials.");
        } else {
            // Not cancelable, so the user cannot close it while the request is outstanding; both
            // login callbacks dismiss it.
            dialog = new ProgressDialog(mContext);
            dialog.setMessage("please wait...");
            dialog.setCancelable(false);
            dialog.show();
            login(email, password, false);
        }
    }

    /**
     * Sends {"user_id": ..., "password": ...} as a JSON body; Retrofit calls onResponse or
     * onFailure later, so this method returns before any reply.
     */
    private void login(String userNameEdt, String passwordEdt, boolean isSocial) {
        Map map = new ArrayMap();
        map.put("user_id", userNameEdt);
        map.put("password", passwordEdt);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(map).toString());
        apigetLogin.getReports(body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (response.isSuccessful()) {
                    JsonObject object = response.body();
                    System.out.println("WISHLIST :  " + String.valueOf(response.body()));
                    System.out.println("WISHLIST :  " + response.message());
                    // Gson's toString keeps the quotes of a string value, so they are stripped
                    // first; for "result":"300" the text \"300\" becomes 300, and a bare number
                    // parses the same way. A non-numeric value throws NumberFormatException inside
                    // the callback.
                    int result = Integer.parseInt(object.get("result").toString().replaceAll("\"", ""));
                    // Code 300 stores the social flag, user id and e-mail, and closes the screen.
                    if (result == 300) {
                        mPrefHelper.save_BOOLEAN(Constant.isSocial, isSocial);
                        // For social logins the username was already stored from the provider
                        // profile, so the server's user_name is not written over it.
                        if (!isSocial) {
                            mPrefHelper.save_STRING(Constant.USERNAME, object.get("user_name").toString().replaceAll("\"", ""));
                        }
                        mPrefHelper.save_STRING(Constant.checkout_user_id, object.get("user_id").toString().replaceAll("\"", ""));
                        mPrefHelper.save_STRING(Constant.EMAIL, object.get("user_email").toString().replaceAll("\"", ""));

                        finish();
                    } else if (result == 200) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                wrong();
                            }
                        });
                    }
                    // Checked on its own, outside the if/else chain; code 100 shows the e-mail
                    // verification toast. Other codes and unsuccessful HTTP responses only close
                    // the progress dialog.
                    if (result == 100) {
                        new BasicHelper().Show_Toast(mContext, loginCard, "Please verify your email address and try again letter.!");
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure closes the progress dialog and logs the message; nothing is
                // shown to the user.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                System.out.println("WISHLIST : " + "1**error**1 : " + t.getMessage());
            }
        });
    }

    /**
     * Form-encoded version of the password login run on a plain thread; it returns null at once
     * because the reply is handled on that thread.
     */
    public String postJson(String userNameEdt, String passwordEdt, boolean isSocial) {
        RequestBody formBody = new FormBody.Builder()
                .add("user_id", userNameEdt)
                .add("password", passwordEdt).build();
        Log.e("payment_id", userNameEdt);
        final OkHttpClient client = new OkHttpClient();
        final Request request = new Request.Builder()
                .url("https://www.shop.example/goadmin/Users/Login")
                .post(formBody)
                .build();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    try {
                        okhttp3.Response response = client.newCall(request).execute();
                        // string() reads the whole body, which has to be a single JSON object;
                        // getString accepts a numeric or string "result".
                        String jsonData = response.body().string();
                        Log.e("response", jsonData);
                        JSONObject jsonObject = new JSONObject(jsonData);
                        int result = Integer.parseInt(jsonObject.getString("result"));
                        System.out.println("LOGIN : " + String.valueOf(request));
                        System.out.println("LOGIN : " + jsonData);
                        // Same 300 handling as login, but done from the worker thread.
                        if (result == 300) {
                            mPrefHelper.save_BOOLEAN(Constant.isSocial, isSocial);
                            if (!isSocial) {
                                mPrefHelper.save_STRING(Constant.USERNAME, jsonObject.getString("user_name"));
                            }
                            mPrefHelper.save_STRING(Constant.checkout_user_id, jsonObject.getString("user_id"));
                            mPrefHelper.save_STRING(Constant.EMAIL, jsonObject.getString("user_email"));
                            finish();
                        } else if (result == 200) {
                            // wrong builds dialogs, so it is posted to the UI thread instead of
                            // being called from the worker thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    wrong();
                                }
                            });

                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        System.out.println("LOGIN : " + "ERRO 1 : " + e.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("LOGIN : " + "ERRO 2 : " + e.getMessage());
                }
            }
        });
        thread.start();
        return null;
    }

    /**
     * Posts a form registration where fullname fills both firstname and lastname and mobileno is
     * empty, then parses the reply on a worker thread.
     */
    private void registerUser(String fullname, String user_id, String email, String password) {
        RequestBody formBody = new FormBody.Builder().add("device_type", "Android").add("firstname", fullname).add("lastname", fullname).add("email", email).add("mobileno", "").add("password", password).build();
        Log.e("payment_id", user_id);
        Log.e("payment", email);
        final OkHttpClient client = new OkHttpClient();
        final Request request = new Request.Builder().url("https://www.shop.example/goadmin/Users/register").post(formBody).build();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    try {
                        okhttp3.Response response = client.newCall(request).execute();
                        String jsonData = response.body().string();
                        System.out.println("REGISTER : " + jsonData);
                        Log.e("response", jsonData);
                        // The reply is expected to be a JSON array whose first element holds
                        // result and message; a plain object throws JSONException, caught by the
                        // outer catch.
                        JSONObject jsonObject = new JSONArray(jsonData).getJSONObject(0);
                        result = Integer.parseInt(jsonObject.getString("result"));
                        Log.e("getresponse", String.valueOf(result));
                        message = jsonObject.getString("message");
                        System.out.println("REGISTER : " + message);
                        Log.e("message", message);
                        // Only code 300 has an effect, saving the name on the UI thread; the 200
                        // and other branches post empty runnables.
                        if (result == 300) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mPrefHelper.save_STRING(Constant.USERNAME, fullname);
                                }
                            });
                        } else if (result == 200) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        System.out.println("REGISTER : " + "EROR 1 : " + e.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("REGISTER : " + "EROR 2 : " + e.getMessage());
                }
            }
        });
        thread.start();
    }

    /**
     * Shows a non-cancelable progress dialog and, on top of it, the custom wrong layout; its OK
     * button is the only control here that dismisses both, so the two close together. It must run
     * on the UI thread, which is why background callers post it.
     */
    private void wrong() {
        final ProgressDialog pdialog = new ProgressDialog(mContext);
        pdialog.setMessage("Loading...");
        pdialog.setCancelable(false);
        pdialog.setInverseBackgroundForced(false);
        pdialog.show();
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.wrong);
        TextView okbtn = dialog.findViewById(R.id.txt_ok);
        TextView failed = dialog.findViewById(R.id.fail);
        // The fail view is made visible explicitly, so the layout can keep it hidden by default.
        failed.setVisibility(View.VISIBLE);
        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                pdialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Wraps postRegistration with a progress dialog. postRegistration only enqueues a Retrofit
     * call, so doInBackground returns as soon as the call is queued and onPostExecute dismisses
     * the dialog without waiting for the server's reply.
     */
    class bgRegistration extends AsyncTask<Void, Void, Void> {

        /**
         * Separate from the activity's dialog field, which this one shadows inside the task.
         */
        private ProgressDialog dialog;
        String fullname, user_id, email, password, soId, pro_img;

        public bgRegistration(String fullname, String user_id, String email, String password, String soId, String pro_img) {
            this.fullname = fullname;
            this.user_id = user_id;
            this.email = email;
            this.password = password;
            this.soId = soId;
            this.pro_img = pro_img;
            // Created in the constructor with the activity context, so the task has to be
            // constructed on the UI thread, as the sign-in callbacks do.
            dialog = new ProgressDialog(mContext);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("please wait...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            postRegistration(fullname, user_id, email, password, soId, pro_img);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Arguments are positional: callers pass the provider id or e-mail as lastname. For a Google
     * account the body holds firstname=display name, lastname=e-mail, email=e-mail, password="",
     * socialid=account id and pro_img=photo URL or "".
     */
    private void postRegistration(String fullname, String lastname, String email, String password, String socialid, String pro_img) {
        Map map = new ArrayMap();
        map.put("device_type", "Android");
        map.put("firstname", fullname);
        map.put("lastname", lastname);
        map.put("email", email);
        map.put("mobileno", "");
        map.put("password", password);
        map.put("socialid", socialid);
        map.put("pro_img", pro_img);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(map).toString());

        // Logs the same JSON that was just placed in the request body.
        System.out.println("REGI : " + "response : " + new JSONObject(map).toString());

        api.getStringScalar(body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                System.out.println("REGI : " + "response : " + response.isSuccessful());
                if (response.isSuccessful()) {
                    JsonObject jsonobjectt = response.body();
                    // Quotes are stripped as in login, so result is compared as text; message is
                    // read but used only locally.
                    String result = jsonobjectt.get("result").toString().replaceAll("\"", "");
                    String status = jsonobjectt.get("message").toString();
                    System.out.println("REGI : " + "response : " + String.valueOf(response.body()));
                    // Code 200 saves the returned user id and social flag, then reports RESULT_OK
                    // to the caller and finishes.
                    if (result.equals("200")) {
                        String userid = jsonobjectt.get("user_id").toString().replaceAll("\"", "");
                        new PrefHelper(mContext).save_STRING(Constant.checkout_user_id, userid);
                        new PrefHelper(mContext).save_BOOLEAN(Constant.isSocial, true);
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    // Code 300 does the same as 200 and also stores the profile image passed in.
                    if (result.equals("300")) {
                        new PrefHelper(mContext).save_BOOLEAN(Constant.isSocial, true);
                        String userid = jsonobjectt.get("user_id").toString().replaceAll("\"", "");
                        new PrefHelper(mContext).save_STRING(Constant.checkout_user_id, userid);
                        mPrefHelper.save_STRING(Constant.PROFILE, pro_img);
                        Intent intent = new Intent();
                        // RESULT_OK goes to whichever activity started this one for a result.
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("REGI : " + "1**error**1 : " + t.getMessage());
            }
        });
    }

    /**
     * Logs in by user_id alone with a form post on a worker thread; code 300 saves name, id and
     * e-mail and finishes, code 200 shows the wrong dialog on the UI thread, and null is returned
     * immediately.
     */
    public String loginWithFbGmail(String user_id) {
        RequestBody formBody = new FormBody.Builder()
                .add("user_id", user_id).build();
        Log.e("payment_id", user_id);
        final OkHttpClient client = new OkHttpClient();
        final Request request = new Request.Builder()
                .url("https://www.shop.example/goadmin/Users/userlogin")
                .post(formBody)
                .build();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    try {
                        okhttp3.Response response = client.newCall(request).execute();
                        String jsonData = response.body().string();
                        Log.e("response", jsonData);
                        JSONObject jsonObject = new JSONObject(jsonData);
                        int result = Integer.parseInt(jsonObject.getString("result"));
                        System.out.println("LOGIN : " + String.valueOf(request));
                        System.out.println("LOGIN : " + jsonData);
                        if (result == 300) {
                            mPrefHelper.save_STRING(Constant.USERNAME, jsonObject.getString("user_name"));
                            mPrefHelper.save_STRING(Constant.checkout_user_id, jsonObject.getString("user_id"));
                            mPrefHelper.save_STRING(Constant.EMAIL, jsonObject.getString("user_email"));
                            finish();
                        } else if (result == 200) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    wrong();
                                }
                            });

                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        System.out.println("LOGIN : " + "ERRO 1 : " + e.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("LOGIN : " + "ERRO 2 : " + e.getMessage());
                }
            }
        });
        thread.start();
        return null;
    }
}
