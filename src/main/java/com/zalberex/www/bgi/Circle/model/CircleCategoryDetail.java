/*
 * Plain data holder with a getter and setter for each field, so a bean-based JSON reader can fill
 * it. CircleCategoryInfo.Result keeps a list of these. The text fields are null until set.
 */
package com.zalberex.www.bgi.Circle.model;

/**
 * One circle board: id, title, logo and its post and follower counts.
 */
public class CircleCategoryDetail {

    private String id;
    private String title;
    private String logo;
    /**
     * The counts are int, so a count the answer leaves out reads as 0, not null.
     */
    private int postcount;
    private int followcount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getPostcount() {
        return postcount;
    }

    public void setPostcount(int postcount) {
        this.postcount = postcount;
    }

    public int getFollowcount() {
        return followcount;
    }

    public void setFollowcount(int followcount) {
        this.followcount = followcount;
    }
}
