package com.quavivik.hsbase;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentCallbacks2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HSBaseApplication.class)
public class HSBaseApplicationTest {

    @Test
    public void activitiesAreTrackedOnTheStackAndTheAppGoesToTheForegroundAndBack() {
        HSBaseApplication app = HSBaseApplication.getInstance();
        assertTrue(app.isActivityStackEmpty());

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertSame(second.get(), app.getTopActivity());
        assertTrue(app.isForeground());

        second.pause().stop().destroy();
        assertSame(first.get(), app.getTopActivity());
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertFalse(app.isForeground());

        first.pause().stop().destroy();
        assertNull(app.getTopActivity());
    }
}
