/*
 * Retrofit POST that sends a caller-built body to the subcategory endpoint and parses the reply as
 * a list of ModelSubCate. The full URL overrides any base URL.
 */
package com.jalvito.anar.api;

import com.jalvito.anar.tempModels.ModelSubCate;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HTTP;

public interface SubCategoryApi {

    @HTTP(method = "POST", path = "https://www.shop-backend.example/goadmin/subcategory/subcat_json", hasBody = true)

    Call<List<ModelSubCate>> getMovies(@Body RequestBody data);
}
