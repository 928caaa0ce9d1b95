/*
 * Speaks text aloud through one shared, lazily created TextToSpeech engine. getInstance hands out
 * the single object, init must run before speck to create the engine, and the language is set to
 * Chinese only once the engine reports a start that is not an error.
 */
package com.bralerio.posapp.base;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Desc: 语音播报 </br>
 */
public class APPTTSUtil {
    private static APPTTSUtil sInstance;
    private TextToSpeech textToSpeech;

    private APPTTSUtil() {

    }

    public static APPTTSUtil getInstance() {
        if (sInstance == null) {
            synchronized (APPTTSUtil.class) {
                // The second check inside the lock stops two threads that both saw null from
                // creating two instances.
                if (sInstance == null){
                    sInstance = new APPTTSUtil();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        if (textToSpeech == null) {
            textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int intStatus) {
                    if (intStatus != TextToSpeech.ERROR) {
                        textToSpeech.setLanguage(Locale.CHINA);
                    }
                }
            });
        }
    }

    public void speck(String content) {
        if (content != null && !TextUtils.isEmpty(content) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A running utterance is stopped so the new text starts at once.
            if (textToSpeech.isSpeaking()) {
                textToSpeech.stop();
            }
            // QUEUE_FLUSH drops anything still queued, so only the newest text is spoken.
            textToSpeech.speak(content, TextToSpeech.QUEUE_FLUSH, null, null);
        }
    }

}
