package com.norvotor.activity.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One story of the New York Times "results" list.
 */
public class ResultsItem {

    private String section;
    private String title;
    @SerializedName("abstract")
    private String jsonMemberAbstract;
    private String url;
    @SerializedName("updated_date")
    private String updatedDate;
    private List<MultimediaItem> multimedia;

    public String getSection() {
        return section;
    }

    public String getTitle() {
        return title;
    }

    public String getJsonMemberAbstract() {
        return jsonMemberAbstract;
    }

    public String getUrl() {
        return url;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public List<MultimediaItem> getMultimedia() {
        return multimedia;
    }
}
