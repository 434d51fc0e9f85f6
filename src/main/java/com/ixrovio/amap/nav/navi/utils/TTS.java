/*
 * Declares the speech playback operations used by navigation: lifecycle, speaking text, language,
 * pitch, rate and a completion callback.
 */
package com.ixrovio.amap.nav.navi.utils;

public interface TTS {
    /**
     * 释放播放器资源。建议在Activity或生命周期结束时执行
     */
    void destroy();

    /**
     * 初始化并且语言为中文
     */
    void init();

    /**
     * 是否正在播放
     */
    boolean isPlaying();

    /**
     * 播放语音
     *
     * @param content 播报的文字
     */
    void playText(String content);
    /**
     * Registers the listener notified when an utterance finishes or fails.
     */
    void setCallback(ICallBack callback);

    // 设置TTS语言（简码）：zh-cn/zh-tw/en/en-us
    void setLanguage(String code);

    /**
     * 设置语调
     *
     * @param pitch 语调（0~2）
     */
    void setPitch(float pitch);

    /**
     * 设置语速
     *
     * @param speed 语速（0~2）
     */
    void setSpeechRate(float speed);

    /**
     * 停止播放
     *
     */
    void stopSpeak();

}
