/*
 * Retrofit POST that sends a caller-built body to the available-coupon endpoint and parses the
 * reply as a Gson JsonObject.
 */
package com.jalvito.anar.api;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HTTP;

public interface getTotalCode {

    @HTTP(method = "POST", path = "https://www.shop-backend.example/goadmin/Code/availablecoupon", hasBody = true)

    Call<JsonObject> getCategory(@Body RequestBody data);
}
