/*
 * Holds app-wide static values: a fixed catalogue of search engines with names, home URLs and icon
 * resources, plus page links, a price string and shared mutable strings. getAllSearchEngine
 * rebuilds the catalogue into one shared static list on each call, so every caller gets the same
 * list object and any earlier changes to its entries, such as a selection flag, are wiped.
 */
package com.norvotor.activity.utils;

import android.content.Context;

import com.norvotor.activity.model.SearchEngine;

import java.util.ArrayList;
import java.util.List;

import org.browser.wecriptbrowser.R;

public class AppConstants {
    /**
     * Public and not final, so any class may reassign it at run time.
     */
    public static String URL = "";

    /**
     * Null until the first getAllSearchEngine call creates it; it is public and not final, so
     * other code may also replace or edit it directly.
     */
    public static List<SearchEngine> searchEngines;
    public static List<SearchEngine> getAllSearchEngine(Context context)
    {
        // Creating the list only once keeps the same object across calls; clear() then drops the
        // previous entries so repeated calls never append duplicates, leaving eighteen entries
        // after each call.
        if(searchEngines==null){
            searchEngines = new ArrayList<>();
        }
        searchEngines.clear();

        // Each block builds a fresh SearchEngine and adds it, so list order is insertion order and
        // index 0 is the first engine here; every entry starts with setSelecteed(false), leaving
        // the choice of engine to the caller.
        SearchEngine searchEngine = new SearchEngine();
        searchEngine.setName("Wecript");
        searchEngine.setUrl("http://search.example");
        searchEngine.setSelecteed(false);
        searchEngine.setImage(R.drawable.ic_wecript);
        searchEngines.add(searchEngine);

        searchEngine = new SearchEngine();
        searchEngine.setName("Google");
        searchEngine.setUrl("https://www.google.com");
        searchEngine.setSelecteed(false);
        searchEngine.setImage(R.drawable.ic_google);
        searchEngines.add(searchEngine);

        searchEngine = new SearchEngine();
        searchEngine.setName("Bing");
        searchEngine.setUrl("https://www.bing.com");
        searchEngine.setSelecteed(false);
        searchEngine.setImage(R.drawable.ic_bing);
        searchEngines.add(searchEngine);

        searchEngine = new SearchEngine();
        searchEngine.setName("Yahoo");
        searchEngine.setUrl("https://search.yahoo.com");
        searchEngine.setSelecteed(false);
        searchEngine.setImage(R.drawable.ic_yahoo);
        searchEngines.add(searchEngine);

        searchEngine = new SearchEngine();
        searchEngine.setName("Duck Duck Go");
        searchEngine.setUrl("https://duckduckgo.com");
        searchEngine.setSelecteed(false);
        searchEngine.setImage(R.drawable.ic_duckduckgo);
        searchEngines.add(searchEngine);

        searchEngine = new SearchEngine();
        searchEngine.setName("Ask");
        searchEngine.setUrl("https://www.ask.com");
        searchEngine.setSelecteed(false);
        searchEngine.setImage(R.drawable.ic_ask);
        searchEngines.add(searchEngine);

        searchEngine = new SearchEngine();
        searchEngine.setName("WOW");
        searchEngine.setUrl("https://www.wow.com");
        searchEngine.setSelecteed(false);
        searchEngine.setImage(R.drawable.ic_wow);
        searchEngines.add(searchEngine);

        searchEngine = new SearchEngine();
        searchEngine.setName("AOL");
        searchEngine.setUrl("https://search.aol.com");
        searchEngine.setSelecteed(false);
        searchEngine.setImage(R.drawable.aol);
        searchEngines.add(searchEngine);

        searchEngine = new SearchEngine();
        searchEngine.setName("Web Crawler");
        searchEngine.setUrl("https://www.webcrawler.com");
        searchEngine.setSelecteed(false);
        searchEngine.setImage(R.drawable.ic_webcrawler);
        searchEngines.add(searchEngine);

        searchEngine = new SearchEngine();
        searchEngine.setName("My Web Search");
        searchEngine.setUrl("https://int.search.mywebsearch.com");
        searchEngine.setSelecteed(false);
        searchEngine.setImage(R.drawable.ic_mywebsearch);
        searchEngines.add(searchEngine);

        searchEngine = new SearchEngine();
        searchEngine.setName("Info Space");
        searchEngine.setUrl("https://search.infospace.com");
        searchEngine.setSelecteed(false);
        searchEngine.setImage(R.drawable.ic_infospace);
        searchEngines.add(searchEngine);

        searchEngine = new SearchEngine();
        searchEngine.setName("Yandex");
        searchEngine.setUrl("https://www.yandex.com");
        searchEngine.setSelecteed(false);
        searchEngine.setImage(R.drawable.ic_yandex);
        searchEngines.add(searchEngine);

        searchEngine = new SearchEngine();
        searchEngine.setName("Start Page");
        searchEngine.setUrl("https://www.startpage.com");
        searchEngine.setSelecteed(false);
        searchEngine.setImage(R.drawable.ic_start_page);
        searchEngines.add(searchEngine);

        searchEngine = new SearchEngine();
        searchEngine.setName("SearX");
        searchEngine.setUrl("https://searx.me");
        searchEngine.setSelecteed(false);
        searchEngine.setImage(R.drawable.ic_searx);
        searchEngines.add(searchEngine);

        searchEngine = new SearchEngine();
        searchEngine.setName("Web Opedia");
        searchEngine.setUrl("https://search.webopedia.com");
        searchEngine.setSelecteed(false);
        searchEngine.setImage(R.drawable.ic_webopedia);
        searchEngines.add(searchEngine);

        searchEngine = new SearchEngine();
        searchEngine.setName("Archive");
        searchEngine.setUrl("https://archive.org");
        searchEngine.setSelecteed(false);
        searchEngine.setImage(R.drawable.archieve);
        searchEngines.add(searchEngine);

        searchEngine = new SearchEngine();
        searchEngine.setName("Wikipedia");
        searchEngine.setUrl("https://en.wikipedia.org");
        searchEngine.setSelecteed(false);
        searchEngine.setImage(R.drawable.ic_wekipedia);
        searchEngines.add(searchEngine);

        searchEngine = new SearchEngine();
        searchEngine.setName("Whale Slide");
        searchEngine.setUrl("https://www.whaleslide.com");
        searchEngine.setSelecteed(false);
        searchEngine.setImage(R.drawable.ic_tor);
        searchEngines.add(searchEngine);


        // Returns the shared static list itself, so a caller that adds, removes or reorders items
        // changes what every other holder of the list sees until the next call rebuilds it.
        return searchEngines;
    }


    public static String EULA_URL = "http://browser.example/eula.html";
    public static String PRIVACY_URL = "http://browser.example/privacy.html";

    /**
     * A preformatted display string that includes the currency symbol; nothing here parses it as a
     * number.
     */
    public static String CURRENCY_PRICE = "$3.99";


    /**
     * Starts as a single space, and being public and not final, any class may overwrite it.
     */
    public static String SEARCH_DATA = " ";
}
