package com.quavivik.ralnotor.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The app knows from its activities whether it is in front and which screen is on top, and tells
 * its listeners when it comes to the front or goes to the back.
 */
@RunWith(RobolectricTestRunner.class)
public class ForegroundTest {

    @Test
    public void theFirstStartedActivityBringsTheAppToTheFrontAndItsStopSendsItBack() {
        // the app of this test starts with no tracker yet, as a process does
        ReflectionHelpers.setStaticField(Foreground.class, "sInstance", null);
        Foreground foreground = Foreground.get(RuntimeEnvironment.getApplication());
        // the one instance may have been made on an earlier test's application: it hears this one's activities too
        if (foreground.getApplication() != RuntimeEnvironment.getApplication()) RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(foreground);
        List<String> events = new ArrayList<>();
        foreground.addListener(new Foreground.Listener() {
            @Override
            public void onBecameForeground() {
                events.add("front");
            }

            @Override
            public void onBecameBackground() {
                events.add("back");
            }
        });

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(foreground.isForeground());
        assertSame(controller.get(), foreground.getCurrentActivity());
        assertTrue(foreground.isAppTopActivity(Activity.class.getName()));
        assertFalse(foreground.isAppTopActivity("com.quavivik.ralnotor.LoadingActivity"));

        controller.pause().stop();
        assertTrue(foreground.isBackground());
        assertFalse(foreground.isAppTopActivity(Activity.class.getName()));
        assertEquals("[front, back]", events.toString());
    }
}
