/*
 * Retrofit POST that sends a caller-built body to the wishlisted endpoint and parses the reply as
 * WishListModel entries, the type that WishListAdapterPagination shows.
 */
package com.jalvito.anar.api;

import com.jalvito.anar.models.WishListModel;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HTTP;

public interface getWishList {


    @HTTP(method = "POST", path = " https://www.shop-backend.example/goadmin/Wishlist/wishlisted", hasBody = true)

    Call<List<WishListModel>> getMovies(@Body RequestBody data);
}
