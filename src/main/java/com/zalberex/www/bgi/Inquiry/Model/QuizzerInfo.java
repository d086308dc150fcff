/*
 * Plain holder for the asking member's avatar and nickname, with a getter and setter for each and
 * no logic of its own.
 */
package com.zalberex.www.bgi.Inquiry.Model;

/**
 * The member who asked a question.
 */
public class QuizzerInfo {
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
