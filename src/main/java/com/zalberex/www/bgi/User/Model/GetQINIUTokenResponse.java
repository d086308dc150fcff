package com.zalberex.www.bgi.User.Model;

/**
 * The upload key and token the server issues for one file upload.
 */
public class GetQINIUTokenResponse {

    private String key;
    private String token;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
