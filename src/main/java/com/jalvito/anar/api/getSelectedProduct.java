/*
 * Retrofit POST that sends a caller-built body to the product-detail endpoint. The reply is parsed
 * as a list of NewProductPojo, not as a single object.
 */
package com.jalvito.anar.api;

import com.jalvito.anar.models.NewProductPojo;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HTTP;

public interface getSelectedProduct {

    @HTTP(method = "POST", path = "https://www.shop-backend.example/goadmin/Products/productdetail_json", hasBody = true)

    Call<List<NewProductPojo>> getMovies(@Body RequestBody data);
}
