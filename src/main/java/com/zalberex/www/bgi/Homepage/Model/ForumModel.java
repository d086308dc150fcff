/*
 * A plain holder with package-private fields and a getter and setter for each field. The counts
 * start at 0, the like flag at false and the text fields at null until set.
 */
package com.zalberex.www.bgi.Homepage.Model;

/**
 * One forum post: author, title, HTML content, like and comment counts.
 */
public class ForumModel {
    String id;
    String bid;
    String title;
    String nickname;
    String avatar;
    /**
     * Holds markup, not plain text, so it needs to be rendered as HTML rather than set directly as
     * text.
     */
    String content;
    int goodcount;
    int postcount;
    /**
     * The getter is isLike, the bean naming for a boolean, so a bean-based reader maps this
     * property to the key like.
     */
    boolean like;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getGoodcount() {
        return goodcount;
    }

    public void setGoodcount(int goodcount) {
        this.goodcount = goodcount;
    }

    public int getPostcount() {
        return postcount;
    }

    public void setPostcount(int postcount) {
        this.postcount = postcount;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }
}
