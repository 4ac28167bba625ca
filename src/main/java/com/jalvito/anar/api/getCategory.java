/*
 * Retrofit GET to the deal-display endpoint that parses the reply as DealModel entries, the type
 * the deal adapter shows.
 */
package com.jalvito.anar.api;

import com.jalvito.anar.models.DealModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface getCategory {

    @GET("https://www.shop-backend.example/goadmin/Dashboard/deal_display")
    Call<List<DealModel>> getCategory();
}
