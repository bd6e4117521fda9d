package com.norvotor.activity.utils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the New York Times top-stories API. The base URL is the system property
 * "nyt.api.url" (ending in "/"), or the real service when it is not set.
 */
public class ApiClientNewYork {

    private static String baseUrl;
    private static Retrofit retrofit;

    public static Retrofit getApiClient() {
        String url = System.getProperty("nyt.api.url", "https://api.nytimes.com/svc/topstories/v2/");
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
