/*
 * Event carrying the new vest coin value as a string. The value is fixed at construction and has
 * no setter.
 */
package com.v1.toujiang.domain;

public class EventVestCoinChanged {

    private String vestCoin;

    public EventVestCoinChanged(String vestCoin) {
        this.vestCoin = vestCoin;
    }

    public String getVestCoin() {
        return vestCoin;
    }

}
