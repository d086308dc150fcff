/*
 * Callback pair for Retrofit calls, with one handler for a response and one for a failure.
 */
package com.zalberex.www.bgi.DataCenter;

import retrofit2.Call;

public interface Response<T> {
    void onResponse(Call<T> call, retrofit2.Response<T> response);

    void Failure(Call<T> call, Throwable t);
}
