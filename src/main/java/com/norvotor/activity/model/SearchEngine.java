package com.norvotor.activity.model;

public class SearchEngine {

    private String name;
    private String url;
    private int image;
    private boolean selecteed;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public boolean isSelecteed() {
        return selecteed;
    }

    public void setSelecteed(boolean selecteed) {
        this.selecteed = selecteed;
    }
}
