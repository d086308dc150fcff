package com.zalberex.www.bgi.Shopping.model;

import java.util.ArrayList;

/**
 * The result of r=seckill.getSecKillInfo: flash-sale products in groups, and the sale's end time
 * in seconds since the epoch.
 */
public class SecondKillList {

    private ArrayList<ArrayList<SecondKillProduct>> good;
    private int endTime;

    public ArrayList<ArrayList<SecondKillProduct>> getGood() {
        return good;
    }

    public void setGood(ArrayList<ArrayList<SecondKillProduct>> good) {
        this.good = good;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }
}
