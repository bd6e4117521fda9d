package com.norvotor.activity.utils;

import retrofit2.Retrofit;

/**
 * Retrofit client of the New York Times top-stories API. The base URL is the system property
 * "nyt.api.url" (ending in "/"), or the real service when it is not set.
 */
public class ApiClientNewYork {

    public static Retrofit getApiClient() {
        return ApiClient.forUrl(System.getProperty("nyt.api.url", "https://api.nytimes.com/svc/topstories/v2/"));
    }
}
