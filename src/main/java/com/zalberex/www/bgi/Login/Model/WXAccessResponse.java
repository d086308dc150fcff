/*
 * Plain holder for three values from that reply: the access token and the user's openid and
 * unionid. The accessor names keep the reply's underscore spelling, as in access_token.
 */
package com.zalberex.www.bgi.Login.Model;

/**
 * WeChat's OAuth access_token reply.
 */
public class WXAccessResponse {
    /**
     * Kept under the reply's own key name, access_token, rather than renamed.
     */
    String access_token;
    String openid;
    String unionid;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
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
}
