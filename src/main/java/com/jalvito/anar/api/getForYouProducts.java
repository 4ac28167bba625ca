/*
 * Retrofit POST that sends a caller-built body to the for-you product endpoint and parses the
 * reply as a list of NewProductPojo. The full URL overrides any base URL.
 */
package com.jalvito.anar.api;

import com.jalvito.anar.models.NewProductPojo;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HTTP;

public interface getForYouProducts {

    @HTTP(method = "POST", path = "https://www.shop-backend.example/goadmin/Subcategory/foryouproduct", hasBody = true)

    Call<List<NewProductPojo>> getCategory(@Body RequestBody data);
}
