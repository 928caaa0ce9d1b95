/*
 * Wraps a single Android TextToSpeech engine behind a lazily created singleton. init builds the
 * engine once and sets Chinese as the language when initialisation does not report ERROR. speck
 * reads the tts field directly, so init must have run before any call. Each new text flushes
 * whatever is still being spoken. Below Android 5.0, nothing is spoken.
 */
package com.bralerio.posapp.util;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 语音播报核心类
 */
public class APPTTSUtil {

    private static APPTTSUtil sInstance;

    private APPTTSUtil() {
    }

    public static APPTTSUtil getInstance() {
        if (sInstance == null) {
            synchronized (APPTTSUtil.class) {
                if (sInstance == null) {
                    sInstance = new APPTTSUtil();
                }
            }
        }
        return sInstance;
    }

    private TextToSpeech tts;

    public void init(Context context) {
        // Only the first init creates an engine. Later calls, even with another Context, keep the
        // existing one.
        if (tts == null) {
            tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status != TextToSpeech.ERROR) {
                        tts.setLanguage(Locale.CHINA);
                    }
                }
            });
        }
    }

    public void speck(String content) {
        if (content != null && !TextUtils.isEmpty(content)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // QUEUE_FLUSH drops any utterance still queued or playing, so the newest text
                // always wins.
                tts.speak(content, TextToSpeech.QUEUE_FLUSH, null, null);
            }
        }
    }
}
