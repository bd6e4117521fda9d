package com.norvotor.activity.model;

/**
 * One entry of the news API's "articles" list.
 */
public class Article {

    private String author;
    private String title;
    private String description;
    private String url;
    private String urlToImage;
    private String publishedAt;

    public String getAuthor() {
        return author;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDetailUrl() {
        return url;
    }

    public String getImagePath() {
        return urlToImage;
    }

    public String getWriteTime() {
        return publishedAt;
    }
}
