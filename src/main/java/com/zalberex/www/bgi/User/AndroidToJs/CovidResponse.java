package com.zalberex.www.bgi.User.AndroidToJs;

/**
 * The answer of d=user&f=idNumberLogin: res 1 with the report page's url, else a message.
 */
public class CovidResponse {

    private int res;
    private String url;
    private String msg;

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
