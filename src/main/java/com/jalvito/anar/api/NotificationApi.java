/*
 * Retrofit GET that sends index as a query parameter and parses the reply as a list of
 * NotificationVO; the full URL overrides any base URL.
 */
package com.jalvito.anar.api;

import com.jalvito.anar.notifications.NotificationVO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NotificationApi {
    @GET("https://www.shop-backend.example/goadmin/Notification1/notilist/")
    Call<List<NotificationVO>> getMovies(
            @Query("index") int index);
}
