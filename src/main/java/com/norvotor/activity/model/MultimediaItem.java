package com.norvotor.activity.model;

/**
 * One image of a New York Times story's "multimedia" list.
 */
public class MultimediaItem {

    private String url;

    public String getUrl() {
        return url;
    }
}
