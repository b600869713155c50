/*
 * Plain holder for one sample of CPU usage text and the pss and vss memory figures.
 */
package com.v1.toujiang.util;

public class QosObject
{
    /*CPU使用率*/
    public String cpuUsage;

    /*实际使用内存*/
    public int pss;

    /*分配内存量*/
    public int vss;

}
