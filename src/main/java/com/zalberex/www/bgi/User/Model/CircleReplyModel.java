package com.zalberex.www.bgi.User.Model;

/**
 * One of the user's circle replies: its text and the id and title of the post it answers.
 */
public class CircleReplyModel {

    private String parentid;
    private String parenttitle;
    private String content;

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public String getParenttitle() {
        return parenttitle;
    }

    public void setParenttitle(String parenttitle) {
        this.parenttitle = parenttitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
