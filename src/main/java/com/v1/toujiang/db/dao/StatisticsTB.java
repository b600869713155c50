/*
 * Entity of STATISTICS_TB; id stays null until StatisticsTBDao writes back the row id SQLite
 * assigned.
 */
package com.v1.toujiang.db.dao;

/**
 * How often the channel cid was visited.
 */
public class StatisticsTB {

    private Long id;
    private String cid;
    /**
     * Being an int, count starts at 0 in a new object and never holds null.
     */
    private int count;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
