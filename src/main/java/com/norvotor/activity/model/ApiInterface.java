/*
 * Retrofit service whose base URL comes from the Retrofit instance that creates it. The home.json
 * call is used with ApiClientNewYork, and the top-headlines calls are used with ApiClient. The
 * four top-headlines methods differ only in their selector parameter, which is category, sources
 * or country. Each of them also sends a keyword, page size and page number, and all but one send a
 * sort order. Retrofit leaves out any query parameter whose value is null.
 */
package com.norvotor.activity.model;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterface {

    @GET("top-headlines")
    Call<News> getCategory(
            @Query("category") String category,
            @Query("q") String keyword,
            @Query("sortBy") String sortBy,
            @Query("pageSize") Integer pageSize,
            @Query("page") Integer page,
            @Query("apiKey") String apiKey
    );

    /**
     * The only top-headlines call without a sortBy parameter.
     */
    @GET("top-headlines")
    Call<News> getRecentNews(
            @Query("sources") String source,
            @Query("q") String keyword,
            @Query("pageSize") Integer pageSize,
            @Query("page") Integer page,
            @Query("apiKey") String apiKey

    );

    @GET("top-headlines")
    Call<News> getPopularNews(
            @Query("sources") String source,
            @Query("q") String keyword,
            @Query("sortBy") String sortBy,
            @Query("pageSize") Integer pageSize,
            @Query("page") Integer page,
            @Query("apiKey") String apiKey
    );
    @GET("top-headlines")
    Call<News> getCountryNews(
            @Query("country") String country,
            @Query("q") String keyword,
            @Query("sortBy") String sortBy,
            @Query("pageSize") Integer pageSize,
            @Query("page") Integer page,
            @Query("apiKey") String apiKey
    );

    /**
     * Takes the key under the hyphenated api-key name and has no keyword or paging parameters.
     */
    @GET("home.json")
    Call<NewYorkResponse> getNewYorkHomeNews(
            @Query("api-key") String apiKey
    );
}
