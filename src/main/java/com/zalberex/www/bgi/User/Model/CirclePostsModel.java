package com.zalberex.www.bgi.User.Model;

/**
 * One of the user's circle posts: its id and title.
 */
public class CirclePostsModel {

    private String id;
    private String title;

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
}
