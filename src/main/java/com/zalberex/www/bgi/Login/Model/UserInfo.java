package com.zalberex.www.bgi.Login.Model;

/**
 * The signed-in user as the user endpoints answer it (login, user, nwlogin): the session
 * token, the mobile, the WeChat ids and the profile shown in the user centre.
 */
public class UserInfo {

    private String token;
    private String mobile;
    private String openid;
    private String unionid;
    private String avatar;
    private String nickname;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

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
