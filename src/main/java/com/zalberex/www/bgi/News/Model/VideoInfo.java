/*
 * Plain holder for one video entry, with an address field and a name field read through their
 * getters and setters.
 */
package com.zalberex.www.bgi.News.Model;

/**
 * One video of d=online&f=lists: its address and name.
 */
public class VideoInfo {

    private String l_video_address;
    private String videoname;

    public String getL_video_address() {
        return l_video_address;
    }

    public void setL_video_address(String l_video_address) {
        this.l_video_address = l_video_address;
    }

    public String getVideoname() {
        return videoname;
    }

    public void setVideoname(String videoname) {
        this.videoname = videoname;
    }
}
