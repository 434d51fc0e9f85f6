/*
 * Callback that receives an integer progress value when work completes.
 */
package com.ixrovio.amap.nav.navi.utils;

public interface ICallBack {

    void onCompleted(int progress);

}
