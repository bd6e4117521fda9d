package com.norvotor.activity.utils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the news API. The base URL is the system property "news.api.url" (ending in
 * "/"), or the real service when it is not set.
 */
public class ApiClient {

    private static String baseUrl;
    private static Retrofit retrofit;

    public static Retrofit getApiClient() {
        String url = System.getProperty("news.api.url", "https://newsapi.org/v2/");
        if (!url.equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            baseUrl = url;
        }
        return retrofit;
    }
}
