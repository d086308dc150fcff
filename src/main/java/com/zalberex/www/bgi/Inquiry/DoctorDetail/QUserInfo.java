package com.zalberex.www.bgi.Inquiry.DoctorDetail;

/**
 * The asker of a question in a doctor's answer list.
 */
public class QUserInfo {
    String avatar;
    String nickname;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
