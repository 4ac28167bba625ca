/*
 * Payment screen that renews a selected plan through Razorpay Checkout and then records the
 * payment with the server. bindMethod reads the RenewModel from the launching intent, converts its
 * amount to paise and shows it in a locked field, so it needs bindViews to have run first. The pay
 * button validates the form and calls startPayment, which opens Checkout, and Razorpay reports
 * back through onPaymentSuccess or onPaymentError. On success, postCode sends the user id, plan
 * id, amount and payment id, and a result of 300 closes the screen.
 */
package com.jalvito.anar.payme;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import com.jalvito.anar.BaseAct;
import com.jalvito.anar.R;
import com.jalvito.anar.api.updateCoupon;
import com.jalvito.anar.fragments.RenewModel;
import com.jalvito.anar.utils.BasicHelper;
import com.jalvito.anar.utils.Constant;
import com.jalvito.anar.utils.PrefHelper;
import com.jalvito.anar.utils.ServiceGenerator;
import com.jalvito.anar.utils.SizeUtil;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentAct extends BaseAct implements PaymentResultListener {

    Context mContext;
    SizeUtil mSizeUtil;
    LinearLayout paymentInputLayout,payButton,titleBarLayout;
    ImageView backButton;
    EditText userNameEdt;
    EditText emailEdt;
    EditText phonenumberEdt;
    EditText amountEdt;
    updateCoupon api;
    private ProgressDialog placingDialog;
    /**
     * Set from the intent extras in bindMethod and read again in onPaymentSuccess to describe the
     * renewal.
     */
    RenewModel selectedPlanes;
    /**
     * The charge in paise, filled by bindMethod; it stays 0 when the screen is opened without
     * extras.
     */
    int amount = 0;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_payment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void bindObjects(Context mContext) {
        this.mContext=mContext;
        mSizeUtil=new SizeUtil(mContext);
        api = ServiceGenerator.createService(updateCoupon.class);
    }

    @Override
    public void bindViews() {
        titleBarLayout=(LinearLayout) findViewById(R.id.titleBarLayout);
        backButton=(ImageView) findViewById(R.id.backButton);
        paymentInputLayout=(LinearLayout) findViewById(R.id.paymentInputLayout);
        payButton=(LinearLayout) findViewById(R.id.payButton);
        userNameEdt=(EditText) findViewById(R.id.userNameEdt);
        emailEdt=(EditText) findViewById(R.id.emailEdt);
        phonenumberEdt=(EditText) findViewById(R.id.phonenumberEdt);
        amountEdt=(EditText) findViewById(R.id.amountEdt);
        // The amount field is for display only; the charge comes from the plan-derived amount
        // variable, not from this field's text.
        amountEdt.setEnabled(false);
    }

    @Override
    public void bindPixel() {
        mSizeUtil.setLinearLayoutMatchWidth(titleBarLayout,160,0,0,0,0,0);
        mSizeUtil.setLinearLayout(backButton,90,90,0,30,30,0,17);
        mSizeUtil.setLinearLayout(paymentInputLayout,1040,1240,0,0,0,0,17);
        mSizeUtil.setLinearLayout(payButton,920,140,40,0,0,0,17);

    }

    @Override
    public void bindListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The amount field is non-empty only when bindMethod filled it from a plan, so the
                // empty-field toast also covers a missing plan.
                if (!userNameEdt.getText().toString().equals("") &&
                        !emailEdt.getText().toString().equals("") &&
                        !phonenumberEdt.getText().toString().equals("") &&
                        !amountEdt.getText().toString().equals("")) {

                    // Phone is checked before email, so when both are wrong only the phone message
                    // appears.
                    if(isValidPhoneNumber(phonenumberEdt.getText().toString())){

                        if(isValidEmail(emailEdt.getText().toString())){
                            // amount goes as a paise string, e.g. a 499 plan sends 49900.
                            startPayment(userNameEdt.getText().toString(),""+amount,phonenumberEdt.getText().toString(),emailEdt.getText().toString());
                        }else{
                            new BasicHelper().Show_Toast(mContext,payButton,"Please enter valid email address.!!!");
                        }
                    }else{
                        new BasicHelper().Show_Toast(mContext,payButton,"Please enter valid mobile number.!!!");
                    }

                }else{
                    new BasicHelper().Show_Toast(mContext,payButton,"Please fill empty fields.!!!");
                }
            }
        });

    }

    @Override
    public void bindMethod() {

        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            // Precondition: the extras must hold a serializable RenewModel under selectedPlanes
            // whose amount parses as a number; otherwise the cast, the getter call or the parse
            // throws.
            selectedPlanes=(RenewModel)bundle.getSerializable("selectedPlanes");
            // Razorpay takes INR in paise, so "499" becomes 49900 and "499.50" 49950.
            amount=(int) Math.round(Double.parseDouble(selectedPlanes.getAmount())*100);
            amountEdt.setText(selectedPlanes.getAmount());
        }

    }

    /**
     * matches() needs the whole string to fit Android's broad PHONE pattern: digits with optional
     * spaces, dots and dashes, a leading + group and parentheses, e.g. +91 98765 43210. It checks
     * no country-specific length.
     */
    private boolean isValidPhoneNumber(String s) {
        Pattern p = Patterns.PHONE;
        Matcher m = p.matcher(s);
        return (m.matches());
    }

    public boolean isValidEmail(CharSequence target) {
        return (!TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }

    @Override
    public void onPaymentSuccess(String s) {
        System.out.println("PAYMENT : "+s);
        placingDialog = new ProgressDialog(mContext);
        placingDialog.setMessage("please wait.");
        placingDialog.show();
        // Made non-cancelable so the dialog stays until a postCode callback dismisses it.
        placingDialog.setCancelable(false);
        String user_token=new PrefHelper(mContext).get_STRING(Constant.checkout_user_id,"");

        postCode(user_token,selectedPlanes.getId(),selectedPlanes.getValidity(),selectedPlanes.getAmount(),s);


    }

    private void postCode(String userToken, String id, String validity, String amount, String txid) {

        // Strips double quotes from the stored token, e.g. a value saved with surrounding quotes
        // as "42" is sent as 42.
        String usertoken = userToken.replaceAll("\"", "");
        Map<String, String> params = new ArrayMap<>();
        params.put("user_id",           usertoken);
        params.put("subscribe_id",      id);
        params.put("amount",            amount);
        params.put("txnID",             txid);

        System.out.println("PAYMENT : request object : "+new JSONObject(params).toString());
        // The map becomes one flat JSON object of strings; amount here is the plan's rupee text
        // such as 499, not the paise value sent to Checkout.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),new JSONObject(params).toString());

        Call<JsonObject> call = api.getStringScalar(body);
        // enqueue runs the request off the main thread, and Retrofit delivers the callbacks on
        // Android's main thread, where dismissing the dialog and showing toasts is allowed.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (placingDialog.isShowing()) {
                    placingDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    String resp = response.body().toString();
                    System.out.println("PAYMENT : "+resp);

                    // toString of a JsonElement keeps JSON quotes, so a string result arrives as
                    // "300" with quotes and is stripped to 300; a numeric 300 stays 300.
                    String result = response.body().get("result").toString().replaceAll("\"", "");
                    String message = response.body().get("message").toString();

                    // Only 300 counts as success. Any other result, or an unsuccessful HTTP
                    // response, just closes the dialog and leaves the screen open.
                    if (result.equals("300")) {
                        new BasicHelper().Show_Toast(mContext,payButton,"Your payment accepted and your coupon successfully renewed.!!");
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (placingDialog.isShowing()) {
                    placingDialog.dismiss();
                }
                new BasicHelper().Show_Toast(mContext,payButton,"Somthing went wrong please try again letter");
                System.out.println("PAYMENT : 1**error**1 : "+t.getMessage());
            }
        });



    }

    /**
     * Errors and cancellations from Checkout are only printed, and the form stays as it was for
     * another try.
     */
    @Override
    public void onPaymentError(int i, String s) {
        System.out.println("PAYMENT : **ERROR** "+s);
    }

    /**
     * Opens the Razorpay checkout over this activity. amount must already be in paise, and the
     * prefill and theme keys fill in the checkout form and set its colour.
     */
    public void startPayment(String name, String amount, String contact, String email) {

        final Activity activity = this;
        final Checkout co = new Checkout();
        co.setKeyID("YOUR_RAZORPAY_KEY_ID");
        co.setImage(R.drawable.anar_launcher);
        try {
            JSONObject options = new JSONObject();
            options.put("name", name);
            options.put("description", "Anar Payment");
            options.put("image", "https://s3.amazonaws.com/rzp-mobile/images/rzp.png");
            options.put("theme.color", "#E9060C");
            options.put("currency", "INR");
            options.put("amount", amount);//pass amount in currency subunits
            options.put("prefill.email", email);
            options.put("prefill.contact",contact);

            co.open(activity, options);
        } catch(Exception e) {
            // Any JSON or checkout error is only printed, so the pay button appears to do nothing.
            System.out.println("PAYMENT : **ERROR** "+e.getMessage());
        }
    }
}
