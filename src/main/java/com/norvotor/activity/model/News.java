package com.norvotor.activity.model;

import java.util.List;

/**
 * A top-headlines answer of the news API.
 */
public class News {

    private List<Article> articles;

    public List<Article> getArticle() {
        return articles;
    }
}
