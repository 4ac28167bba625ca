/*
 * Retrofit interface whose one call POSTs a raw body to the OTP verification endpoint and yields a
 * JsonObject.
 */
package com.jalvito.anar.api;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HTTP;

public interface verifyMobile {

    @HTTP(method = "POST", path = "https://www.shop-backend.example/goadmin/Users/verifyotp", hasBody = true)

    Call<JsonObject> getReports(@Body RequestBody data);
}
