/*
 * Receives the uploaded object key on success, or a message on failure.
 */
package com.zalberex.www.bgi.Common.UploadCenter;

public interface UploadCallBack {

    void onSuccess(String filePath);

    void onFailure(String message);
}
