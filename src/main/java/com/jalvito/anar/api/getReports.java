/*
 * Retrofit POST that sends a caller-built body to the code-listing endpoint and parses the reply
 * as a list of ModelReport. The full URL overrides any base URL.
 */
package com.jalvito.anar.api;

import com.jalvito.anar.models.ModelReport;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HTTP;

public interface getReports {
    @HTTP(method = "POST", path = "https://www.shop-backend.example/goadmin/Code/listcode", hasBody = true)

    Call<List<ModelReport>> getReports(@Body RequestBody data);
}
