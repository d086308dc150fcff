/*
 * One page of followed doctors: the entries and a pager value that is kept as a plain string.
 */
package com.zalberex.www.bgi.User.Model;

import java.util.ArrayList;

public class MyFollowDoctorList {
    ArrayList<MyLikeDoctorInfo> list;
    /**
     * Held as text and never parsed in this class.
     */
    String pager;

    public ArrayList<MyLikeDoctorInfo> getList() {
        return list;
    }

    public void setList(ArrayList<MyLikeDoctorInfo> list) {
        this.list = list;
    }

    public String getPager() {
        return pager;
    }

    public void setPager(String pager) {
        this.pager = pager;
    }
}
