package com.quavivik.ralnotor.module.tgroup.ui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

/**
 * The mic time limit's countdown label shows the minutes and seconds left, whatever the device's
 * time zone.
 */
@RunWith(RobolectricTestRunner.class)
public class MicAndHandUpCountDownTest {

    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void aHalfHourZoneShowsTheTimeLeft() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        TextView label = new TextView(RuntimeEnvironment.getApplication());
        MicAndHandUpFragment.CountDown countDown = new MicAndHandUpFragment.CountDown(null, label, 125000, 1000);

        countDown.onTick(125000);

        assertEquals("02:05", label.getText().toString());
    }
}
