/*
 * Retrofit GET with no parameters that parses the subcategory reply as a list of ModelSubCate.
 */
package com.jalvito.anar.api;

import com.jalvito.anar.tempModels.ModelSubCate;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface getAllSubCategory {

    @GET("https://www.shop-backend.example/goadmin/subcategory/json")
    Call<List<ModelSubCate>> getMovies();
}
