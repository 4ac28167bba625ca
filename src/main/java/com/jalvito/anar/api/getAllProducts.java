/*
 * Retrofit GET with no parameters that parses the product list reply as a list of NewProductPojo.
 */
package com.jalvito.anar.api;

import com.jalvito.anar.models.NewProductPojo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface getAllProducts {
    @GET("https://www.shop-backend.example/goadmin/Products/json")
    Call<List<NewProductPojo>> getCategory();
}
