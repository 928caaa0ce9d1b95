/*
 * Plays short sound effects through one shared SoundPool. initSound must run first: on API 21 and
 * above it builds the pool once and loads five raw resources, recording each resource id against
 * the sound id the pool returns. playSound maps a resource id back to that sound id and plays it,
 * with the last sound and time kept in static fields to suppress quick repeats.
 */
package com.bralerio.posapp.base;

import android.content.Context;
import android.media.SoundPool;
import android.os.Build;

import com.bralerio.posapp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 声音工具类（采用SoundPool方式。 SoundPool提高了声音播放反应速度）
 * */

public class APPSoundUtil {

    private static SoundPool soundPool;
    /**
     * Keyed by raw resource id; the values are the pool's own sound ids, which play() needs in
     * place of resource ids.
     */
    private static Map<Integer,Integer> soundsMap = new HashMap<Integer,Integer>();

    /**
     * 初始化
     */
    public static void initSound(Context context) {
        if(soundPool == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool.Builder().build();
            soundsMap.put(R.raw.detect_stranger, soundPool.load(context,R.raw.detect_stranger, 1));
            soundsMap.put(R.raw.detect_attack, soundPool.load(context,R.raw.detect_attack, 1));
            soundsMap.put(R.raw.rec_success, soundPool.load(context,R.raw.rec_success, 1));
            soundsMap.put(R.raw.card_bg, soundPool.load(context,R.raw.card_bg, 1));
            soundsMap.put(R.raw.check_beep, soundPool.load(context,R.raw.check_beep, 1));
        }
    }

    private static long lastPlayTime = 0;
    private static int lastSoundId = 0;
    /**
     * 播放音频
     * @param musicId 声音编号
     */
    public static void playSound(int musicId) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Integer soundId = soundsMap.get(musicId);
            // Also covers calls before initSound or below API 21, where the map is empty, so the
            // unset pool is never reached.
            if (soundId == null) {
                return;
            }
            // 同一声音2秒内只播放一次
            if(System.currentTimeMillis() - lastPlayTime > 2000 || lastSoundId != soundId) {
                // Example: A at t=0 plays, A at t=1500 is skipped, B at t=1600 plays because the
                // id differs and B becomes the last sound.
                soundPool.play(soundId, 1, 1, 1, 0, 1);
                lastSoundId = soundId;
                lastPlayTime = System.currentTimeMillis();
            }
        }
    }
}
