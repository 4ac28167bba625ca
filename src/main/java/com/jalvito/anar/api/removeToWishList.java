package com.jalvito.anar.api;

import com.google.gson.JsonArray;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface removeToWishList {

    /**
     * Sends {"user_id","product_id"} as JSON. The reply is an array of {"result","message"}
     * objects.
     */
    @Headers("Content-Type: application/json")
    @POST("https://www.shop-backend.example/goadmin/Wishlist/removewishlist")
    Call<JsonArray> getStringScalar(@Body RequestBody data);
}
