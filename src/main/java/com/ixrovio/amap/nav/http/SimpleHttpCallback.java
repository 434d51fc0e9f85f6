/*
 * Adapter for HttpCallback: onStart and onFinish do nothing, and network errors become onFailure
 * with code -1 and a prefixed message.
 */
package com.ixrovio.amap.nav.http;

/**
 * 简化的HTTP回调抽象类，提供默认实现
 * 子类可以通过重写需要的方法来处理回调
 */
public abstract class SimpleHttpCallback<T> implements HttpCallback<T> {

    @Override
    public void onStart() {
        // 默认什么都不做，子类可以选择性重写
    }

    @Override
    public void onFinish() {
        // 默认什么都不做，子类可以选择性重写
    }

    @Override
    public void onNetworkError(String error) {
        // 默认转发到onFailure
        onFailure(-1, "网络错误: " + error);
    }
}
