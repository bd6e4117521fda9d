/*
 * Calls each ApiInterface method synchronously, using clients built from ApiClient and
 * ApiClientNewYork, against a NewsServer started on a free port before each test. It checks
 * filtering, paging, the refusal of a missing key, the New York Times result shape and NewsUtil's
 * date formatting. Both base URLs are set as system properties before the clients are built.
 */
package com.norvotor.activity.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvotor.activity.model.ApiInterface;
import com.norvotor.activity.model.Article;
import com.norvotor.activity.model.News;
import com.norvotor.activity.model.ResultsItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import newsserver.NewsServer;

import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.Response;

/** The app's requests (ApiInterface through ApiClient/ApiClientNewYork) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NewsApiTest {

    /**
     * Sent as the API key; refusesRequestsWithoutApiKey shows that a null key gets 401.
     */
    private static final String KEY = "key";
    private ApiInterface api;
    private ApiInterface nyt;

    @Before
    public void startServer() throws IOException {
        String base = "http://127.0.0.1:" + NewsServer.start(0) + "/";
        System.setProperty("news.api.url", base);
        System.setProperty("nyt.api.url", base);
        // The clients are created after the properties are set, the order these tests rely on to
        // reach this port.
        api = ApiClient.getApiClient().create(ApiInterface.class);
        nyt = ApiClientNewYork.getApiClient().create(ApiInterface.class);
    }

    @After
    public void stopServer() {
        NewsServer.stop();
    }

    private static List<String> titles(Call<News> call) throws IOException {
        List<String> titles = new ArrayList<>();
        // execute runs the call on this thread; Retrofit's body is null for a non-2xx answer, so
        // this helper is used only for requests expected to succeed.
        for (Article article : call.execute().body().getArticle()) {
            titles.add(article.getTitle());
        }
        return titles;
    }

    @Test
    public void filtersByCountryQueryCategoryAndSource() throws IOException {
        // q matches title or description in any case; the gb "Mars" story is left out by country.
        assertEquals(Arrays.asList("NASA rover finds ancient lake bed on Mars", "Private rocket passes final engine test"),
                titles(api.getCountryNews("us", "MARS", "popularity", 5, 1, KEY)));
        // An empty q applies no text filter, so all four sports stories come back.
        assertEquals(Arrays.asList("Chiefs edge Bills in overtime thriller", "Rookie guard scores 40 in home debut",
                "Late goal sends City top of the league", "Champions hold on for away win in Munich"),
                titles(api.getCategory("sports", "", "popularity", 5, 1, KEY)));
        // The source and query filters combine, leaving only one google-news story that matches
        // chip.
        assertEquals(Arrays.asList("Chip designer reports record quarter"),
                titles(api.getPopularNews("google-news", "chip", "popularity", 5, 1, KEY)));
    }

    @Test
    public void pagesBySizeAndNumber() throws IOException {
        // At five a page, us has 13 stories: pages one and two hold ten, page three the last
        // three, and page four none.
        assertEquals(Arrays.asList("Telescope captures sharpest image yet of a distant galaxy",
                "Retail sales rise for a third month", "Leaders meet to renew a climate pact"),
                titles(api.getCountryNews("us", "", null, 5, 3, KEY)));
        assertTrue(titles(api.getCountryNews("us", "", null, 5, 4, KEY)).isEmpty());
        // With size and page both null, all 13 come back at once.
        assertEquals(13, titles(api.getCountryNews("us", null, null, null, null, KEY)).size());
    }

    @Test
    public void refusesRequestsWithoutApiKey() throws IOException {
        // A null key gets 401 with apiKeyMissing in the error body.
        Response<News> news = api.getRecentNews("google-news", null, 5, 1, null).execute();
        assertEquals(401, news.code());
        assertTrue(news.errorBody().string().contains("apiKeyMissing"));
        // The New York Times client is refused the same way.
        assertEquals(401, nyt.getNewYorkHomeNews(null).execute().code());
    }

    @Test
    public void homeGivesTheSectionStoriesInTheNewYorkTimesShape() throws IOException {
        List<ResultsItem> results = nyt.getNewYorkHomeNews(KEY).execute().body().getResults();
        assertEquals(4, results.size());
        ResultsItem first = results.get(0);
        assertEquals("Twenty miles of protected lanes will be built across the five boroughs.", first.getJsonMemberAbstract());
        assertEquals("2019-01-14T23:50:00-05:00", first.getUpdatedDate());
        // Multimedia index 1 is the large thumbnail.
        assertTrue(first.getMultimedia().get(1).getUrl().endsWith("thumbLarge.jpg"));
    }

    @Test
    public void writesBothApisDatesReadablyAndKeepsOthers() {
        DateTimeZone zone = DateTimeZone.getDefault();
        // Joda's default zone is set to UTC so the formatted times are stable, and it is restored
        // in finally so later tests keep their zone.
        DateTimeZone.setDefault(DateTimeZone.UTC);
        try {
            assertEquals("15 Jan 2019, 10:30", NewsUtil.DateToTimeFormat("2019-01-15T10:30:00Z"));
            // 06:12:05 at -05:00 is 11:12:05 UTC, shown without seconds as 11:12.
            assertEquals("15 Jan 2019, 11:12", NewsUtil.DateToTimeFormat("2019-01-15T06:12:05-05:00"));
            // A string that is not a date is returned unchanged.
            assertEquals("yesterday", NewsUtil.DateToTimeFormat("yesterday"));
        } finally {
            DateTimeZone.setDefault(zone);
        }
    }
}
