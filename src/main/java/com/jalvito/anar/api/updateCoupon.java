/*
 * Retrofit interface whose one call POSTs a body, such as user_id, subscribe_id, amount and txnID,
 * to the coupon update endpoint.
 */
package com.jalvito.anar.api;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HTTP;

public interface updateCoupon {

    @HTTP(method = "POST", path = "https://www.shop-backend.example/goadmin/Subscription/updatecoupon", hasBody = true)

    Call<JsonObject> getStringScalar(@Body RequestBody data);
}
