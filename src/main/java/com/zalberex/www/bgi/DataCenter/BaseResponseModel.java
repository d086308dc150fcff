package com.zalberex.www.bgi.DataCenter;

/**
 * The backend's answer {status, msg, data}. A few endpoints put the payload under result, or answer
 * with code and token instead (the report token).
 */
public class BaseResponseModel<T> {

    private int status;
    private String msg;
    private T data;
    private T result;
    private int code;
    private String token;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
