package com.star.client.main.net;

/**
 * Service search request: the keywords and one page of show_count results, all as text.
 */
public class SearchServiceReq {

    private String keywords;
    private String page;
    private String show_count;

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setShow_count(String show_count) {
        this.show_count = show_count;
    }
}
