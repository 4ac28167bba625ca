/*
 * Holds the preference key strings and logOut, which writes through a new PrefHelper for each key.
 * logOut stores empty strings under the name, email, checkout, pincode and message keys, "0" under
 * the coupon key and false under isSocial. The PROFILE, ISMOBILE and GENRETED_CODE keys are not
 * written by logOut.
 */
package com.jalvito.anar.utils;

import android.content.Context;

public class Constant {

    public static String EMAIL= "email";
    public static String USERNAME= "uName";
    public static String PROFILE = "pro";
    public static String ISMOBILE = "mobo";
    public static String GENRETED_CODE= "gCode";
    public static String isSocial= "social";
    public static String checkout_user_id= "userId";
    public static String getgrandtotal= "totalAmt";
    public static String getname= "aName";
    public static String getpincode= "piniyo";
    public static String getcoupon= "coup";
    public static String getdropmsg= "msg";


    public static void logOut(Context context){
        new PrefHelper(context).save_STRING(USERNAME,"");
        new PrefHelper(context).save_STRING(EMAIL,"");
        new PrefHelper(context).save_STRING(getcoupon,"0");
        new PrefHelper(context).save_STRING(checkout_user_id,"");
        new PrefHelper(context).save_STRING(getgrandtotal,"");
        new PrefHelper(context).save_STRING(getname,"");
        new PrefHelper(context).save_STRING(getpincode,"");
        new PrefHelper(context).save_STRING(getdropmsg,"");
        new PrefHelper(context).save_BOOLEAN(isSocial, false);
    }


}
