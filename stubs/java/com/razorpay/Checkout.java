// Stand-in for Razorpay's Checkout: no payment can be made here, so open() always reports an
// error to the activity (a PaymentResultListener). Only test code reports a payment as made.
package com.razorpay;

import android.app.Activity;

import org.json.JSONObject;

public class Checkout {

    public static final int NETWORK_ERROR = 2;

    public void setKeyID(String keyId) {
    }

    public void setImage(int drawable) {
    }

    public void open(Activity activity, JSONObject options) {
        ((PaymentResultListener) activity).onPaymentError(NETWORK_ERROR, "Payment service unavailable");
    }
}
