package com.norvotor.activity.utils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the news API. The base URL is the system property "news.api.url" (ending in
 * "/"), or the real service when it is not set.
 */
public class ApiClient {

    private static final Map<String, Retrofit> clients = new HashMap<>();

    public static Retrofit getApiClient() {
        return forUrl(System.getProperty("news.api.url", "https://newsapi.org/v2/"));
    }

    /**
     * One client a base URL, made when first asked for.
     */
    static Retrofit forUrl(String url) {
        Retrofit retrofit = clients.get(url);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            clients.put(url, retrofit);
        }
        return retrofit;
    }
}
