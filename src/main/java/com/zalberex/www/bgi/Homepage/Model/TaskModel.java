/*
 * A plain holder whose fields are all Strings, with a getter and setter for each. Each field is
 * null until set.
 */
package com.zalberex.www.bgi.Homepage.Model;

/**
 * A question with its answer and the answering doctor's avatar, name and tags.
 */
public class TaskModel {
    /**
     * A String, so the id is kept and compared as text.
     */
    String id;
    String title;
    String answer;
    String avatar;
    String realname;
    /**
     * One String rather than a list, so the tags arrive together in a single value.
     */
    String tags;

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

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
