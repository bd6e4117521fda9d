/*
 * Drives the news screen end to end against a local NewsServer that is started on a free port
 * before each test and stopped after it. Each test opens the screen through MainActivity's news
 * menu item. It then polls the two tabs' RecyclerView adapters with await until the expected row
 * counts arrive, because answers come back on other threads. The tests cover paging, search,
 * failure toasts, a server restart on its first port, answers that land after the screen is gone,
 * and opening an article's detail page.
 */
package com.norvotor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.norvotor.activity.adapters.NewsAapter;
import com.norvotor.activity.model.Article;
import com.norvotor.activity.newsFragment.LiveNewsFragment;
import com.norvotor.activity.newsFragment.RecentNewsFragment;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import newsserver.NewsServer;

import org.browser.wecriptbrowser.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

    /**
     * Holds the port the server first got, so a test can restart the server at the same address
     * the screen already uses.
     */
    private int port;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick a free port, and start returns the port it bound.
        port = NewsServer.start(0);
        String base = "http://127.0.0.1:" + port + "/";
        // Both base URLs, for the news API and the New York Times API, point at the same server;
        // they are set here before any test opens the screen.
        System.setProperty("news.api.url", base);
        System.setProperty("nyt.api.url", base);
    }

    @After
    public void stopServer() {
        NewsServer.stop();
    }

    private static ActivityController<NewsActivity> newsScreen() {
        // The screen is reached through MainActivity's menu so the test uses the intent the app
        // itself builds, not one made here.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_news);
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(NewsActivity.class, intent).setup();
    }

    private static NewsActivity openNews() {
        return newsScreen().get();
    }

    /** Runs the main looper until the condition holds (Retrofit answers on OkHttp threads), ~5 s at most. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // If about 250 rounds of 20 ms pass without the condition holding, this final check fails
        // the test.
        assertTrue(condition.getAsBoolean());
    }

    private static Fragment tab(NewsActivity news, Class<?> type) {
        for (Fragment fragment : news.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        // Returns null when no fragment of that type is attached yet; rows and count turn that
        // into null and 0 so await can poll before the tabs exist.
        return null;
    }

    private static RecyclerView rows(NewsActivity news, Class<?> type) {
        Fragment tab = tab(news, type);
        return tab == null ? null : (RecyclerView) tab.getView().findViewById(R.id.newsRecycleView);
    }

    private static int count(NewsActivity news, Class<?> type) {
        RecyclerView rows = rows(news, type);
        return rows == null || rows.getAdapter() == null ? 0 : rows.getAdapter().getItemCount();
    }

    @Test
    public void tabsFillPageOnAndReloadWithTheTypedQuery() throws Exception {
        NewsActivity news = openNews();
        await(() -> count(news, LiveNewsFragment.class) == 5 && count(news, RecentNewsFragment.class) == 5);

        tab(news, LiveNewsFragment.class).getView().findViewById(R.id.imgNextPage).performClick();
        await(() -> count(news, LiveNewsFragment.class) == 10);
        NewsAapter live = (NewsAapter) rows(news, LiveNewsFragment.class).getAdapter();
        // Page two is appended after the first five rows, so index 5 is its first story.
        assertEquals("Flu season arrives early across the Midwest", live.getIemByCount(5).getTitle());

        ((EditText) news.findViewById(R.id.newsSearch)).setText("mars");
        news.findViewById(R.id.searchImg).performClick();
        // us stories with "mars" in the title or description: 2; google-news ones: 1.
        await(() -> count(news, LiveNewsFragment.class) == 2 && count(news, RecentNewsFragment.class) == 1);
        NewsAapter found = (NewsAapter) rows(news, LiveNewsFragment.class).getAdapter();
        for (int i = 0; i < 2; i++) {
            Article article = found.getIemByCount(i);
            assertTrue((article.getTitle() + article.getDescription()).toLowerCase().contains("mars"));
        }
    }

    @Test
    public void failedAnswerShowsDontFindNews() throws Exception {
        // The news API requests now go to a path the server is not expected to serve, so the
        // answer fails.
        System.setProperty("news.api.url", System.getProperty("news.api.url") + "missing/");
        openNews();
        await(() -> "Don't find news!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void failedNextPageHidesTheProgressAndIsAskedForAgain() throws Exception {
        NewsActivity news = openNews();
        await(() -> count(news, RecentNewsFragment.class) == 5);
        // With the server down after page one, the next-page request fails.
        NewsServer.stop();

        View recent = tab(news, RecentNewsFragment.class).getView();
        recent.findViewById(R.id.imgNextPage).performClick();
        await(() -> "Don't find news!".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the progress bar must be hidden again, not left spinning.
        assertEquals(View.GONE, recent.findViewById(R.id.loadDataProgressbar).getVisibility());

        // The server is restarted on the same port so the URL the screen already holds still
        // reaches it.
        NewsServer.start(port);
        recent.findViewById(R.id.imgNextPage).performClick();
        // Page 2 of the seven google-news stories; page 3 would bring none.
        await(() -> count(news, RecentNewsFragment.class) == 7);
        NewsAapter rows = (NewsAapter) rows(news, RecentNewsFragment.class).getAdapter();
        // Seven stories at five a page: page one gave indexes 0 to 4, and page two adds indexes 5
        // and 6.
        assertEquals("Carmaker raises forecast on strong exports", rows.getIemByCount(5).getTitle());
    }

    @Test
    public void answerAfterTheScreenClosedIsDroppedQuietly() throws Exception {
        CountDownLatch closed = new CountDownLatch(1);
        AtomicInteger answered = new AtomicInteger();
        // A separate server on a free loopback port whose handler blocks every request on the
        // latch, so no answer can arrive before the screen is torn down.
        HttpServer late = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        late.createContext("/", exchange -> {
            try {
                closed.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // Answers 404; a length of -1 means no response body is sent.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            answered.incrementAndGet();
        });
        late.start();
        System.setProperty("news.api.url", "http://127.0.0.1:" + late.getAddress().getPort() + "/");

        // Setup sends the tab requests; the screen is then paused, stopped and destroyed while
        // those requests are held.
        newsScreen().pause().stop().destroy();
        closed.countDown();
        // The live and recent tabs asked; their answers come to no screen and must not crash.
        await(() -> answered.get() == 2);
        // Extra real time and a final idle let the failure callbacks reach the main looper after
        // the server counted its answers; the test passes if nothing throws.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        late.stop(0);
    }

    @Test
    public void tappedArticleOpensNewsDetailLoadingItsUrl() throws Exception {
        NewsActivity news = openNews();
        // Also waits for laid-out child views, since an adapter count alone does not mean a row
        // can be clicked.
        await(() -> count(news, LiveNewsFragment.class) > 0 && rows(news, LiveNewsFragment.class).getChildCount() > 0);

        rows(news, LiveNewsFragment.class).getChildAt(0).performClick();
        Intent intent = shadowOf(news).getNextStartedActivity();
        NewsDetail detail = Robolectric.buildActivity(NewsDetail.class, intent).setup().get();

        // The WebView is taken as the first child of the rtView container.
        WebView web = (WebView) ((ViewGroup) detail.findViewById(R.id.rtView)).getChildAt(0);
        assertEquals("https://news.example.com/google-news/2019/01/15/senate-passes-stopgap-bill-to",
                shadowOf(web).getLastLoadedUrl());
        // A PDF download offered by the page must leave the detail screen open.
        shadowOf(web).getDownloadListener().onDownloadStart("https://news.example.com/a.pdf", "", "", "application/pdf", 1);
        assertFalse(detail.isFinishing());
    }
}
