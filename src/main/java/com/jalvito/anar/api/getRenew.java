/*
 * Retrofit GET with no parameters that parses the subscription list reply as a list of RenewModel.
 */
package com.jalvito.anar.api;

import com.jalvito.anar.fragments.RenewModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface getRenew {

    @GET("https://www.shop-backend.example/goadmin/Subscription/subscribtionlist")
    Call<List<RenewModel>> getCategory();
}
