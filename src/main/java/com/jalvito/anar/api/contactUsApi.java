/*
 * Retrofit POST that sends a caller-built body to the contact endpoint and parses the reply as a
 * Gson JsonObject.
 */
package com.jalvito.anar.api;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface contactUsApi {

    @POST("https://www.shop-backend.example/goadmin/Contact")
    Call<JsonObject> getStringScalar(@Body RequestBody data);
}
