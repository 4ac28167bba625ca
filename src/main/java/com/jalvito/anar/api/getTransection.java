/*
 * Retrofit POST, declared with @POST instead of @HTTP, that sends a caller-built body and parses
 * the reply as a list of TransectionModel.
 */
package com.jalvito.anar.api;

import com.jalvito.anar.models.TransectionModel;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface getTransection {
    @POST("https://www.shop-backend.example/goadmin/Code/trasctionlist")
    Call<List<TransectionModel>> getCategory(@Body RequestBody data);
}
