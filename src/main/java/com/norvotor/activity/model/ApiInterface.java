package com.norvotor.activity.model;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit endpoints. A null String or Integer argument leaves that query parameter out of the
 * request.
 */
public interface ApiInterface {

    @GET("top-headlines")
    Call<News> getCategory(
            @Query("category") String category,
            @Query("q") String keywoed,
            @Query("sortBy") String page,
            @Query("pageSize") Integer count,
            @Query("page") Integer page_no,
            @Query("apiKey") String apiKey
    );

    @GET("top-headlines")
    Call<News> getRecentNews(
            @Query("sources") String category,
            @Query("q") String page,
            @Query("pageSize") Integer count,
            @Query("page") Integer page_no,
            @Query("apiKey") String apiKey

    );

    @GET("top-headlines")
    Call<News> getPopularNews(
            @Query("sources") String category,
            @Query("q") String page,
            @Query("sortBy") String sortBy,
            @Query("pageSize") Integer count,
            @Query("page") Integer page_no,
            @Query("apiKey") String apiKey
    );
    @GET("top-headlines")
    Call<News> getCountryNews(
            @Query("country") String country,
            @Query("q") String category,
            @Query("sortBy") String page,
            @Query("pageSize") Integer count,
            @Query("page") Integer pageSize,
            @Query("apiKey") String apiKey
    );

    /**
     * This path resolves against the base URL of whichever Retrofit client creates this interface.
     * The top-headlines calls use a different client.
     */
    @GET("home.json")
    Call<NewYorkResponse> getNewYorkHomeNews(
            @Query("api-key") String apiKey
    );
}
