package com.quavivik.ralnotor.business.tgroup.live.timer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimerTask;

/**
 * A group's mute countdown: each minute's tick tells the chat the seconds left, and the end lifts
 * the chat's mute bar.
 */
@RunWith(RobolectricTestRunner.class)
public class CountDownTimerTest {

    @Test
    public void aMuteOfNinetySecondsEndsOnTheTickAfterItsLastMinute() {
        CountDownTimer mute = new CountDownTimer();
        final List<String> chat = new ArrayList<>();
        mute.setCountDownListener(new CountDownTimer.TimerListener() {
            @Override
            public void timeLeft(int second) {
                chat.add("left " + second);
            }

            @Override
            public void onFinish() {
                chat.add("finished");
            }
        });
        // the ticks that start(90) has its timer run, a minute apart
        TimerTask minute = mute.new CountDownTimerTask(90 * 1000, 60 * 1000);
        minute.run();
        minute.run();
        assertEquals(Arrays.asList("left 30", "finished"), chat);
    }
}
