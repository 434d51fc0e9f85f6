/*
 * Speaks navigation prompts through the platform TextToSpeech engine as one shared instance, using
 * navigation-guidance audio attributes and transient, duckable audio focus. init checks that an
 * engine is installed and creates it. The engine's asynchronous onInit callback then marks it
 * ready, applies any language set earlier plus the stored pitch and rate, and registers this
 * object as the utterance listener. Each speak call requests focus and passes a clamped
 * per-utterance volume; before readiness playText polls on the main looper instead. onDone and
 * onError report to the callback and run the one-shot completion stored by playTextNow when the
 * utterance id matches.
 */
package com.ixrovio.amap.nav.navi.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
public class SystemTTS extends UtteranceProgressListener implements TTS {

    /**
     * Cleared by destroy, so the next getInstance builds a fresh instance with a new engine.
     */
    private static SystemTTS singleton = null;
    private static final String TAG = "SystemTTS";
    /**
     * Set false when no engine is found or onInit fails; every play method then returns without
     * speaking.
     */
    private boolean isSuccess = true;
    private TextToSpeech textToSpeech;
    private Context mContext;
    private float speechRate = 1.0f;
    private float pitch = 1.0f;
    private float volume = 1.0f;
    private Locale currentLocale = Locale.CHINA; // 默认使用中文
    /**
     * Written in the engine's onInit callback and read by playback calls and posted retries, hence
     * volatile.
     */
    private volatile boolean isReady = false; // 引擎是否已就绪（在init回调中置true）
    private Locale pendingLocale = null; // 未就绪时暂存的语言，待引擎初始化完成后应用
    /**
     * Retries from retryPlayWhenReady are posted here, so their checks run on the main thread.
     */
    private final android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());
    // 音频焦点管理
    private AudioManager audioManager;
    /**
     * releaseAudioFocus abandons focus only while this is true, so a release without a prior grant
     * or a pending delayed request does nothing.
     */
    private boolean hasAudioFocus = false;
    private AudioFocusRequest audioFocusRequest;
    private ICallBack callBack = null;
    // 一次性播放完成回调，仅对匹配的 utteranceId 回调一次后清空
    private volatile String oneShotUtteranceId = null;
    private volatile java.lang.Runnable oneShotCompletion = null;

    /**
     * Keeps only the application context, so the long-lived instance does not hold on to the
     * caller's Activity.
     */
    private SystemTTS(Context context) {
        this.mContext = context.getApplicationContext();
        this.audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        // 初始化音频焦点请求（Android 8.0+）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The same request object must be passed to both requestAudioFocus and
            // abandonAudioFocusRequest, so it is built once here.
            audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                            .build())
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(focusChange -> {
                        // AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK has no case, so a duck request leaves
                        // hasAudioFocus unchanged.
                        switch (focusChange) {
                            case AudioManager.AUDIOFOCUS_GAIN:
                                hasAudioFocus = true;
                                break;
                            case AudioManager.AUDIOFOCUS_LOSS:
                            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                                hasAudioFocus = false;
                                break;
                        }
                    })
                    .build();
        }
    }

    /**
     * The context matters only on first creation; later calls return the existing instance
     * whatever context they pass.
     */
    public static SystemTTS getInstance(Context context) {
        if (singleton == null) {
            synchronized (SystemTTS.class) {
                if (singleton == null) {
                    singleton = new SystemTTS(context);
                }
            }
        }
        return singleton;
    }

    /**
     * An engine counts as installed when some activity resolves ACTION_CHECK_TTS_DATA; any
     * exception counts as no engine.
     */
    private boolean hasSystemTTSEngine() {
        try {
            Intent checkIntent = new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
            List<ResolveInfo> list = mContext
                    .getPackageManager()
                    .queryIntentActivities(checkIntent, PackageManager.MATCH_DEFAULT_ONLY);
            return list != null && !list.isEmpty();
        } catch (Exception ignored) {
            return false;
        }
    }

    private void promptInstallTtsData() {
        try {
            Intent installIntent = new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
            // The activity is started from the application context, which has no task of its own,
            // so NEW_TASK is required.
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(installIntent);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void destroy() {
        stopSpeak();
        releaseAudioFocus();
        if (null != textToSpeech) {
            textToSpeech.shutdown();
        }
        isReady = false;
        pendingLocale = null;
        singleton = null;
    }

    public float getVolume() {
        return volume;
    }

    /**
     * Returns before the engine is usable; readiness arrives later through onInit, and a second
     * call while an engine exists does nothing.
     */
    @Override
    public void init() {
        if (textToSpeech != null) {
            return;
        }
        if (!hasSystemTTSEngine()) {
            isSuccess = false;
            promptInstallTtsData();
            return;
        }
        textToSpeech = new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    isReady = true;
                    // 若在就绪前已收到语言设置，使用之；否则使用默认
                    if (pendingLocale != null) {
                        currentLocale = pendingLocale;
                        pendingLocale = null;
                    }
                    // Language is set first because the fallback may replace currentLocale; e.g.
                    // an unsupported Locale.US can end as Locale.CHINESE.
                    int result = trySetLanguageWithFallback(currentLocale);
                    // 应用基本参数
                    textToSpeech.setPitch(pitch);
                    textToSpeech.setSpeechRate(speechRate);
                    // Without this registration onDone and onError never fire, so focus is not
                    // released and callbacks never run.
                    textToSpeech.setOnUtteranceProgressListener(SystemTTS.this);
                    AudioAttributes attr = new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                            .setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE)
                            .setFlags(AudioAttributes.FLAG_AUDIBILITY_ENFORCED) // 保留强制可听标志
                            .build();
                    textToSpeech.setAudioAttributes(attr); // 关键：绑定音频属性
                    // A missing or unsupported language still leaves isSuccess true, so playback
                    // continues with whatever voice the engine keeps.
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        isSuccess = true;
                    }
                } else {
                    isSuccess = false;
                    isReady = false;
                }
            }
        });
    }

    /**
     * Reports false until onInit has succeeded, even when an engine object exists.
     */
    @Override
    public boolean isPlaying() {
        return isReady && null != textToSpeech && textToSpeech.isSpeaking();
    }

    /**
     * Every finished utterance, from either play method, releases focus and reports 0 to the
     * callback before any one-shot completion runs.
     */
    @Override
    public void onDone(String utteranceId) {
        releaseAudioFocus();
        if (null != callBack) {
            callBack.onCompleted(0);
        }
        java.lang.Runnable cb = null;
        // Both fields are cleared before the runnable runs, so a completion runs once, and its
        // exceptions are swallowed.
        if (utteranceId != null && utteranceId.equals(oneShotUtteranceId)) {
            cb = oneShotCompletion;
            oneShotCompletion = null;
            oneShotUtteranceId = null;
        }
        if (cb != null) {
            try { cb.run(); } catch (Throwable ignore) {}
        }
    }

    @Override
    public void onError(String utteranceId) {
        releaseAudioFocus();
        // Failures report -1 through the same callback method that onDone uses with 0.
        if (null != callBack) {
            callBack.onCompleted(-1);
        }
        java.lang.Runnable cb = null;
        if (utteranceId != null && utteranceId.equals(oneShotUtteranceId)) {
            cb = oneShotCompletion;
            oneShotCompletion = null;
            oneShotUtteranceId = null;
        }
        if (cb != null) {
            try { cb.run(); } catch (Throwable ignore) {}
        }
    }

    @Override
    public void onStart(String utteranceId) {

    }

    @Override
    public void playText(String text) {
        // 每次播放时重新应用音量，确保音量设置生效
        playText(text, volume);
    }

    public void playTextNow(String text, float volume, java.lang.Runnable onComplete) {
        if (!isSuccess || textToSpeech == null) return;
        if (!isReady) {
            // 引擎尚未就绪：交给 retryPlayWhenReady 等待后自动朗读；完成回调在后续回退中不强制调用
            playText(text, volume);
            return;
        }
        // Blank text returns before audio focus is requested, so nothing is left holding focus.
        if (text == null || text.trim().isEmpty()) return;
        requestAudioFocus();
        android.os.Bundle params = new android.os.Bundle();
        float v = volume;
        if (v < 0f) v = 0f;
        if (v > 1f) v = 1f;
        params.putFloat(android.speech.tts.TextToSpeech.Engine.KEY_PARAM_VOLUME, v);
        // The id is stored before speak so that a fast onDone for it still finds a match; e.g.
        // "ann_" plus the current milliseconds.
        oneShotUtteranceId = "ann_" + System.currentTimeMillis();
        oneShotCompletion = onComplete;
        // QUEUE_FLUSH drops anything queued by playText, so this utterance starts at once.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, params, oneShotUtteranceId);
    }
    @Override
    public void setCallback(ICallBack callback) {
        this.callBack = callback;

    }
    @Override
    public void setLanguage(String lang) {
        Locale locale;
        // Input is lowercased, so "EN-US" maps to Locale.US; null and unknown codes fall back to
        // simplified Chinese.
        String language = lang == null ? "zh-cn" : lang.toLowerCase();
        switch (language) {
            case "zh":
                locale = Locale.CHINESE;
                break;
            case "zh-cn":
            case "zh-hans":
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case "zh-tw":
            case "zh-hant":
                locale = Locale.TRADITIONAL_CHINESE;
                break;
            case "en":
            case "en-us":
                locale = Locale.US;
                break;
            default:
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
        }
        currentLocale = locale;
        // When the engine is not ready, the locale is parked in pendingLocale and onInit applies
        // it.
        if (isReady && textToSpeech != null) {
            int setResult = trySetLanguageWithFallback(currentLocale);
            // Either result leaves isSuccess true, so a language failure never blocks later
            // playback.
            if (setResult == TextToSpeech.LANG_MISSING_DATA || setResult == TextToSpeech.LANG_NOT_SUPPORTED) {
                // 已在函数内回退，不抛错
                isSuccess = true;
            } else {
                isSuccess = true;
            }
        } else {
            // 引擎未就绪，记录待应用语言
            pendingLocale = currentLocale;
        }
    }



    @Override
    public void setPitch(float pitch) {
        // Out-of-range values are clamped, e.g. 3.5 becomes 2.0 and -1 becomes 0; the stored value
        // is reapplied in onInit if the engine is not ready yet.
        if (pitch < 0.0f) pitch = 0.0f;
        if (pitch > 2.0f) pitch = 2.0f;
        this.pitch = pitch;
        if (null != textToSpeech) {
            textToSpeech.setPitch(pitch);
        }
    }

    @Override
    public void setSpeechRate(float speechRate) {
        // Clamped to 0–2 like pitch; stored so onInit can apply it when the engine becomes ready.
        if (speechRate < 0.0f) speechRate = 0.0f;
        if (speechRate > 2.0f) speechRate = 2.0f;
        this.speechRate = speechRate;
        if (null != textToSpeech) {
            textToSpeech.setSpeechRate(speechRate);
        }
    }
    public void setVolume(float volume) {
        // Clamped to 0–1 and only stored; it reaches the engine as the per-utterance volume in
        // playText(String).
        if (volume < 0.0f) volume = 0.0f;
        if (volume > 1.0f) volume = 1.0f;
        this.volume = volume;
    }
    @Override
    public void stopSpeak() {
        if (textToSpeech != null) {
            // Stopping cancels queued utterances as well as the current one.
            textToSpeech.stop();
        }
        releaseAudioFocus();
    }
    /**
     * 播放文本，指定音量
     */
    public void playText(String text, float volume) {
        if (!isSuccess || textToSpeech == null) return;
        if (!isReady) {
            // Before readiness the text is handed to the retry loop instead of being spoken or
            // dropped at once.
            retryPlayWhenReady(text, volume, 0);
            return;
        }
        requestAudioFocus();
        Bundle params = new Bundle();
        float v = volume;
        if (v < 0f) v = 0f;
        if (v > 1f) v = 1f;
        params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, v);
        String utteranceId = "tts_" + System.currentTimeMillis();
        // QUEUE_ADD appends after whatever is already speaking, so prompts play in call order.
        textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, params, utteranceId); // 使用QUEUE_ADD避免中断
    }

    /**
     * 请求音频焦点
     */
    private void requestAudioFocus() {
        if (audioManager == null) return;
        
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (audioFocusRequest != null) {
                    int result = audioManager.requestAudioFocus(audioFocusRequest);
                    // A delayed grant returns AUDIOFOCUS_REQUEST_DELAYED and also sets the flag,
                    // so a release abandons the pending request before its gain arrives.
                    hasAudioFocus = (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
                            || result == AudioManager.AUDIOFOCUS_REQUEST_DELAYED);
                }
            } else {
                // Before Android 8.0 focus is requested on STREAM_MUSIC with no change listener,
                // so only the request result sets the flag.
                @SuppressWarnings("deprecation")
                int result = audioManager.requestAudioFocus(null, 
                    AudioManager.STREAM_MUSIC, 
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
                hasAudioFocus = (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
            }
        } catch (Exception e) {
            // 音频焦点请求失败不应影响TTS播放
            hasAudioFocus = false;
        }
    }

    /**
     * 释放音频焦点
     */
    private void releaseAudioFocus() {
        if (audioManager == null || !hasAudioFocus) return;
        
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (audioFocusRequest != null) {
                    audioManager.abandonAudioFocusRequest(audioFocusRequest);
                    hasAudioFocus = false;
                }
            } else {
                audioManager.abandonAudioFocus(null);
                hasAudioFocus = false;
            }
        } catch (Exception e) {
            // 音频焦点释放失败不应影响TTS功能
        }
    }

    /**
     * 尝试在引擎未初始化回调前暂存的文本和参数，在可用后播放，最多重试 10 次（每 200ms 一次）。
     */
    private void retryPlayWhenReady(String text, float volume, int attempt) {
        // Checks at most 10 times, 200 ms apart: attempt 0 checks at 200 ms and attempt 9 at about
        // 2000 ms, after which the text is dropped.
        if (text == null || text.trim().isEmpty()) return;
        if (attempt >= 10) return;
        mainHandler.postDelayed(() -> {
            if (textToSpeech == null) return;
            if (isReady) {
                // Goes back through playText, so isSuccess and readiness are checked again before
                // speaking.
                playText(text, volume);
            } else {
                retryPlayWhenReady(text, volume, attempt + 1);
            }
        }, 200);
    }

    /**
     * Returns the first result that is neither missing data nor unsupported, trying the desired
     * locale, then Chinese, simplified Chinese and the system default.
     */
    private int trySetLanguageWithFallback(Locale desired) {
        if (textToSpeech == null) return TextToSpeech.LANG_MISSING_DATA;
        int r = textToSpeech.setLanguage(desired);
        if (r != TextToSpeech.LANG_MISSING_DATA && r != TextToSpeech.LANG_NOT_SUPPORTED) return r;
        // 回退语言包含系统默认语言
        Locale[] fallbacks = new Locale[]{Locale.CHINESE, Locale.SIMPLIFIED_CHINESE, Locale.getDefault()};
        for (Locale l : fallbacks) {
            // Skips the desired locale, already tried, and any null default.
            if (l == null || l.equals(desired)) continue;
            r = textToSpeech.setLanguage(l);
            if (r != TextToSpeech.LANG_MISSING_DATA && r != TextToSpeech.LANG_NOT_SUPPORTED) {
                // currentLocale follows the fallback only on success, so isPlaying and later calls
                // see the voice actually set.
                currentLocale = l;
                return r;
            }
        }
        // 所有回退都失败时，不更新 currentLocale
        // 返回最后一次尝试的结果（MISSING_DATA 或 NOT_SUPPORTED）
        return r;
    }
}
