package com.quavivik.ralnotor.dialog;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The tablet's alert, as the dialog router makes it over the current activity. */
@RunWith(RobolectricTestRunner.class)
public class CCAlertDialog3Test {

    @Test
    public void anAlertNeverShownOverAFinishingActivityIsLetGoWithIt() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        activity.finish();
        CCAlertDialog3 dialog = new CCAlertDialog3.Builder().setConfirm(true).setMessageText("Class is over")
                .create(activity);
        dialog.show();

        controller.pause().stop().destroy();

        List<?> callbacks = ReflectionHelpers.getField(activity.getApplication(), "mActivityLifecycleCallbacks");
        assertFalse(callbacks.contains(dialog));
    }
}
