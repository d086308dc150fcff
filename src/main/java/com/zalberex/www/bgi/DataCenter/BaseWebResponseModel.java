/*
 * Generic envelope: T is the payload type the converter is asked for. status reads 0 when the
 * answer leaves it out.
 */
package com.zalberex.www.bgi.DataCenter;

/**
 * The shop API's answer {status, result}.
 */
public class BaseWebResponseModel<T> {

    private int status;
    private T result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
