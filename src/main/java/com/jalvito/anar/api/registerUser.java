/*
 * Retrofit POST to the user registration endpoint that sends a caller-built body with a JSON
 * content-type header and parses the reply as a Gson JsonObject.
 */
package com.jalvito.anar.api;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface registerUser {


    @Headers("Content-Type: application/json")
    @POST("https://www.shop-backend.example/goadmin/Users/anar_register")
    Call<JsonObject> getStringScalar(@Body RequestBody data);
}
