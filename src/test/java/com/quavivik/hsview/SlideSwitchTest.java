package com.quavivik.hsview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A settings switch tells its listener when the user turns it, not when a row restores its state. */
@RunWith(RobolectricTestRunner.class)
public class SlideSwitchTest {

    @Test
    public void onlyTheUsersTurnsAreTold() {
        SlideSwitch slideSwitch = new SlideSwitch(RuntimeEnvironment.getApplication());
        List<String> told = new ArrayList<>();
        slideSwitch.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                told.add("open");
            }

            @Override
            public void close() {
                told.add("close");
            }
        });

        slideSwitch.setState(true);
        assertTrue(slideSwitch.isChecked());
        slideSwitch.performClick();
        slideSwitch.performClick();

        assertEquals(List.of("close", "open"), told);
    }
}
