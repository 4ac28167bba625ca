/*
 * Retrofit POST that sends a caller-built body to the main-category endpoint and parses the reply
 * as a list of TempCategory. The full URL in the path replaces any base URL.
 */
package com.jalvito.anar.api;

import com.jalvito.anar.tempModels.TempCategory;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HTTP;

public interface MainCategoryApi {

    @HTTP(method = "POST", path = "https://www.shop-backend.example/goadmin/Maincategory/cat_json", hasBody = true)

    Call<List<TempCategory>> getMovies(@Body RequestBody data);
}
