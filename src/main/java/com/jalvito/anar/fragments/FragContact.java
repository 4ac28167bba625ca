/*
 * Shows a contact form, checks its input and posts it to the server. The submit button checks that
 * name, email, message and contact number are filled in. It then checks the email and the mobile
 * number, shows a progress dialog that cannot be cancelled, and hands the texts to postContact.
 * postContact sends them as a JSON body through contactUsApi and closes the dialog when the call
 * ends. The call icon opens a phone call to a fixed number.
 */
package com.jalvito.anar.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.jalvito.anar.BaseFrag;
import com.jalvito.anar.R;
import com.jalvito.anar.api.contactUsApi;
import com.jalvito.anar.utils.ServiceGenerator;
import com.jalvito.anar.utils.SizeUtil;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragContact extends BaseFrag {

    /**
     * Callback handed in through the constructor; the no-argument constructor leaves it null.
     */
    onDoneSubmit call;

    public FragContact(onDoneSubmit call) {
        this.call = call;
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so this one has to
     * stay.
     */
    public FragContact() {
    }



    Button submitButton;
    SizeUtil mSizeUtil;

    @Override
    public void bindObjects(Context context) {
        mContext = context;
        mSizeUtil = new SizeUtil(context);
        // postContact calls this api, so this must run before the submit button can be used.
        api = ServiceGenerator.createService(contactUsApi.class);
    }

    @Override
    public void bindViews(View view) {
        // Finds each view that bindPixel and bindListener later dereference, so both of those must
        // run after this method.
        submitButton = view.findViewById(R.id.submitButton);
        edtName = view.findViewById(R.id.userNameEdt);
        edtEmail = view.findViewById(R.id.userEmailedt);
        edtPhone = view.findViewById(R.id.userPhnEdt);
        edtContact = view.findViewById(R.id.edtContact);
        edtMessage = view.findViewById(R.id.userMsgEdt);
        call3 = view.findViewById(R.id.call3);
        inputLayout = view.findViewById(R.id.inputLayout);
    }

    @Override
    public void bindPixel() {
        mSizeUtil.setLinearLayout(submitButton, 750, 120, 40, 0, 0, 40, Gravity.CENTER);
        mSizeUtil.setLinearLayout(call3, 70, 70, 0, 30, 30, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayoutWrapHeight(inputLayout, 1000, 30, 0, 0, 0, Gravity.CENTER);
    }

    EditText edtEmail, edtPhone, edtMessage, edtContact, edtName;
    ImageView call3;
    Context mContext;
    LinearLayout inputLayout;

    @Override
    public void bindListener() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only name, email, message and contact number are checked for emptiness. The
                // checks run in order (empty fields, then email, then mobile), so each tap shows
                // at most one toast. For example, a valid name and email with the contact number
                // "a" stops at the mobile check.
                if (edtName.getText().toString().equals("")
                        || edtEmail.getText().toString().equals("")
                        || edtMessage.getText().toString().equals("")
                        || edtContact.getText().toString().equals("")) {
                    Toast.makeText(mContext, "Please insert values to empty field!", Toast.LENGTH_SHORT).show();
                } else {
                    if (!isValidEmail(edtEmail.getText().toString())) {
                        Toast.makeText(mContext, "please enter valid email address!", Toast.LENGTH_SHORT).show();
                    } else if (!isValidMobile(edtContact.getText().toString())) {
                        Toast.makeText(mContext, "please enter valid mobile number!", Toast.LENGTH_SHORT).show();
                    } else {

                        // The dialog is kept in a field because the Retrofit callbacks in
                        // postContact read it. Since it cannot be cancelled, those callbacks are
                        // the only place that closes it.
                        dialog1 = new ProgressDialog(mContext);
                        dialog1.setMessage("please wait...");
                        dialog1.setCancelable(false);
                        dialog1.show();

                        postContact(edtMessage.getText().toString()
                                , edtEmail.getText().toString()
                                , edtName.getText().toString()
                                , edtContact.getText().toString());

                    }
                }
            }
        });

        call3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Uri intentUri=Uri.parse("tel:+15555550100");
                    // ACTION_CALL places the call directly and needs the CALL_PHONE permission;
                    // without it startActivity throws, the empty catch absorbs it, and the tap has
                    // no visible effect.
                    Intent intent = new Intent(Intent.ACTION_CALL ,intentUri);
                    startActivity(intent);
                } catch(Exception e) { }
            }
        });
    }

    private boolean isValidMobile(String mobile) {
        // matches() requires the whole string to fit the pattern, so "123ab" fails because of its
        // trailing letters.
        return android.util.Patterns.PHONE.matcher(mobile).matches();
    }

    @Override
    public void bindMethod() {
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.frag_contact;
    }

    private ProgressDialog dialog1;

    public boolean isValidEmail(CharSequence target) {
        // TextUtils.isEmpty returns true for null as well as "", so this returns false before the
        // matcher ever sees a null.
        return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    contactUsApi api;

    private void postContact(String message,
                          String email,
                          String name,
                          String contact_no) {

        // The four keys become the JSON field names the server reads, so renaming one changes the
        // request.
        Map<String, String> map = new ArrayMap<>();
        map.put("message", message);
        map.put("email", email);
        map.put("name", name);
        map.put("contact_no", contact_no);

        // JSONObject(map) serialises the four entries into one JSON object string, sent with a
        // JSON UTF-8 content type.
        RequestBody body1 = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(map).toString());

        System.out.println("CODE : response : " + new JSONObject(map));

        Call<JsonObject> call1 = api.getStringScalar(body1);
        // enqueue returns at once; Retrofit on Android delivers these callbacks on the main
        // thread, which is why they touch the dialog and show toasts directly.
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                // The dialog is closed before the status is checked, so a non-2xx reply still
                // frees the screen, though only a successful one shows the toast.
                if (dialog1.isShowing()) {
                    dialog1.dismiss();
                }
                if (response.isSuccessful()) {
                    System.out.println("CODE : response : " + response.body());

                    String sts = response.body().get("result").toString();
                    // Gson's toString keeps the quotes of a JSON string, so a result of "ok" in
                    // quotes becomes ok.
                    sts = sts.replaceAll("\"", "");

                    Toast.makeText(mContext, "Your message has been sent successfully!", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // On a network error the dialog is closed and the message only goes to standard
                // output; the user sees no toast.
                if (dialog1.isShowing()) {
                    dialog1.dismiss();
                }
                System.out.println("CODE : 1**error**1 : " + t.getMessage());
            }
        });
    }
    /**
     * Single-method callback type stored in the call field.
     */
    public interface onDoneSubmit {
        void done();
    }
}
