/*
 * Event carrying one search URL. The URL is fixed in the constructor and has no setter.
 */
package com.v1.toujiang.domain;

public class EventHangQingUrl {

    private String searchUrl;

    public EventHangQingUrl(String searchUrl) {
        this.searchUrl = searchUrl;
    }

    public String getSearchUrl() {
        return searchUrl;
    }
}
