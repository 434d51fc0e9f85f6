/*
 * The backend's reply envelope: a business code, a message and the data.
 */
package com.ixrovio.amap.nav.http;

public class HttpResponse {

    private int code;

    private String msg;

    private Object data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
