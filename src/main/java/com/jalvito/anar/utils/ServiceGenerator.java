/*
 * Builds a Retrofit implementation of any given service interface, bound to one fixed base URL. It
 * uses 30-second connect, read and write timeouts and a lenient Gson converter, so slightly
 * malformed JSON still parses. Each call creates a new OkHttpClient and Retrofit rather than
 * sharing one.
 */
package com.jalvito.anar.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {


    public static <S> S createService(Class<S> serviceClass) {

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();

        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://www.store.example/goadmin/Maincategory/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client).build();
        return retrofit.create(serviceClass);
    }
}
