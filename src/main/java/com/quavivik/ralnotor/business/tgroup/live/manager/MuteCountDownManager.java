/*
 * Keeps one lazily created CountDownTimer per chat id inside a process-wide singleton.
 * getCountDownTimer creates and caches a timer on first request, and destroyCountDownTimer removes
 * one and stops it. onDestroy stops every cached timer but leaves them in the map, so a later
 * lookup returns the same stopped instance, which start can run again.
 */
package com.quavivik.ralnotor.business.tgroup.live.manager;

import com.quavivik.ralnotor.business.tgroup.live.timer.CountDownTimer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MuteCountDownManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile MuteCountDownManager instance;
    private static byte[] lock = new byte[0];

    private MuteCountDownManager() {

    }

    public static MuteCountDownManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new MuteCountDownManager();
                }
            }
        }
        return instance;
    }

    private Map<Long, CountDownTimer> chatCountDownTimerMap = new HashMap<>();


    public CountDownTimer getCountDownTimer(long chatId) {
        CountDownTimer timer = chatCountDownTimerMap.get(chatId);
        if (timer == null) {
            timer = new CountDownTimer();
            chatCountDownTimerMap.put(chatId, timer);
        }
        return timer;
    }

    public void destroyCountDownTimer(long chatId) {
        CountDownTimer timer = chatCountDownTimerMap.remove(chatId);
        if (timer != null) {
            timer.onDestroy();
        }
    }

    public void onDestroy() {
        Iterator<Long> iterator = chatCountDownTimerMap.keySet().iterator();
        while (iterator.hasNext()) {
            long chatId = iterator.next();
            chatCountDownTimerMap.get(chatId).onDestroy();
        }
    }
}
