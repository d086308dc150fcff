/*
 * Data holder for the sns reply: three counters plus lists of posts and replies, read and written
 * only through its accessors.
 */
package com.zalberex.www.bgi.User.Model;

import java.util.ArrayList;

public class MyCircleInfoModel {
    /**
     * Primitive counters stay 0 when nothing sets them, so a missing count reads as zero rather
     * than null.
     */
    int followcount;
    int postcount;
    int replycount;
    /**
     * The lists stay null when nothing sets them, so callers must check them for null before
     * iterating.
     */
    ArrayList<CirclePostsModel> posts;
    ArrayList<CircleReplyModel> replys;

    public ArrayList<CirclePostsModel> getPosts() {
        return posts;
    }

    public void setPosts(ArrayList<CirclePostsModel> posts) {
        this.posts = posts;
    }

    public ArrayList<CircleReplyModel> getReplys() {
        return replys;
    }

    public void setReplys(ArrayList<CircleReplyModel> replys) {
        this.replys = replys;
    }

    public int getFollowcount() {
        return followcount;
    }

    public void setFollowcount(int followcount) {
        this.followcount = followcount;
    }

    public int getPostcount() {
        return postcount;
    }

    public void setPostcount(int postcount) {
        this.postcount = postcount;
    }

    public int getReplycount() {
        return replycount;
    }

    public void setReplycount(int replycount) {
        this.replycount = replycount;
    }
}
