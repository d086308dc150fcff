/*
 * Plain holder for one followed-doctor entry. Its openid, not its nickname, is the value that
 * identifies the doctor.
 */
package com.zalberex.www.bgi.User.Model;

/**
 * One followed doctor of d=yukiho&f=follow: openid (the doctor's id), nickname, avatar and tags.
 */
public class MyLikeDoctorInfo {

    private String openid;
    private String nickname;
    private String avatar;
    private String tags;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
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

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
