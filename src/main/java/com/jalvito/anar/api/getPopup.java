/*
 * Retrofit GET with no parameters that parses the reply as a single PopupModel, not as a list.
 */
package com.jalvito.anar.api;

import com.jalvito.anar.models.PopupModel;

import retrofit2.Call;
import retrofit2.http.GET;

public interface getPopup {

    @GET("https://www.shop-backend.example/goadmin/Popup/popupjson")

    Call<PopupModel> getPopup();
}
