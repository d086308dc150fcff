/*
 * Wrapper whose single follow field holds the paged doctor list.
 */
package com.zalberex.www.bgi.User.Model;

public class MyFollowDoctor {
    MyFollowDoctorList follow;

    public MyFollowDoctorList getFollow() {
        return follow;
    }

    public void setFollow(MyFollowDoctorList follow) {
        this.follow = follow;
    }
}
