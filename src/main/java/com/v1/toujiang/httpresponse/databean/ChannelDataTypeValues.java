/*
 * Lists channel entry kinds, each with a fixed integer code from 1 to 10 in declaration order.
 */
package com.v1.toujiang.httpresponse.databean;

public enum  ChannelDataTypeValues {
    TYPE_FOCUS(1),
    TYPE_SECOND(2),
    TYPE_ADS_BIG(3),
    TYPE_ADS_SMALL(4),
    TYPE_ADS_VIDEO(5),
    TYPE_VIDEO(6),
    TYPE_MODULE(7),
    TYPE_STICK(8),
    TYPE_CHANGE_CITY(9),
    TYPE_GUESS(10);

    /**
     * Set only in the constructor; each code equals ordinal() plus one.
     */
    public final int TYPE;

    ChannelDataTypeValues(int type) {
        TYPE = type;
    }
}
