/*
 * Retrofit GET with no parameters that parses the bottom slider reply as a list of BannerModel.
 */
package com.jalvito.anar.api;

import com.jalvito.anar.models.BannerModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface getBottomSlider {

    @GET("https://www.shop-backend.example/goadmin/Dashboard/sliderbottom")
    Call<List<BannerModel>> getBanners();
}
