/*
 * Retrofit GET with no parameters that parses the reply from this dashboard endpoint as a list of
 * JammuModel.
 */
package com.jalvito.anar.api;

import com.jalvito.anar.models.JammuModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface getJammu {
    @GET("https://www.shop-backend.example/goadmin/Dashboard/jammu_display")
    Call<List<JammuModel>> getJammu();
}
