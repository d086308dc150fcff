package com.zalberex.www.bgi.Homepage.Model;

import java.util.ArrayList;

/**
 * Forum posts shown on the home page.
 */
public class HomepageForumModel {
    ArrayList<ForumModel> forum;

    public ArrayList<ForumModel> getForum() {
        return forum;
    }

    public void setForum(ArrayList<ForumModel> forum) {
        this.forum = forum;
    }
}
