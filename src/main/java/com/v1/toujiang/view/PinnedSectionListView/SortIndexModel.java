package com.v1.toujiang.view.PinnedSectionListView;

import com.v1.toujiang.httpresponse.databean.CityInfo;

/**
 * One row of an indexed list: a section header (type 1, text = the letter) or an entry (type 0)
 * with its city. sectionPosition is the index of its section, listPosition its row in the list.
 */
public class SortIndexModel {
    public final int type;
    public final String text;
    public int sectionPosition;
    public int listPosition;
    private String sortLetters;
    private CityInfo cityData;

    public SortIndexModel(int type, String text) {
        this.type = type;
        this.text = text;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public CityInfo getCityData() {
        return cityData;
    }

    public void setCityData(CityInfo cityData) {
        this.cityData = cityData;
    }

    @Override
    public String toString() {
        return text;
    }
}
