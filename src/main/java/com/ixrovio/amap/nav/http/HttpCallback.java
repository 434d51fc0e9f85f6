/*
 * Receives the outcomes of one HttpService request: start, typed success, business failure,
 * network error, finish.
 */
package com.ixrovio.amap.nav.http;

public interface HttpCallback<T> {

    void onSuccess(T data);

    void onFailure(int code, String message);

    void onNetworkError(String message);

    void onStart();

    void onFinish();
}
