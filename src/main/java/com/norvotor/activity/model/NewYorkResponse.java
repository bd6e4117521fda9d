package com.norvotor.activity.model;

import java.util.List;

/**
 * A top-stories answer of the New York Times API.
 */
public class NewYorkResponse {

    private List<ResultsItem> results;

    public List<ResultsItem> getResults() {
        return results;
    }
}
