package com.quavivik.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.quavivik.ralnotor.LoadingActivity;
import com.quavivik.ralnotor.activity.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A vendor's notification opens the push SDK's page, which passes the message on as JPush's
 * notification-opened broadcast; the JPush receiver (the set-up registers it) opens the message's
 * link with the app.
 */
@RunWith(RobolectricTestRunner.class)
// On the program's application, in the start test's sandbox (native graphics): the set-up binds
// singletons to its application, which the tests on a plain Application must not meet.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = MainApplication.class)
public class OpenClickActivityTest {

    @Test
    public void anOpenedVendorNotificationOpensItsLinkInTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        String page = "hujiangcctalk://app-host.example/promoter_detail?userId=42";
        Intent open = new Intent(app, OpenClickActivity.class)
                .putExtra("JMessageExtra", "{\"n_extras\":{\"action\":\"" + page + "\",\"track\":\"m-2\"}}");
        Robolectric.buildActivity(OpenClickActivity.class, open).create();
        shadowOf(Looper.getMainLooper()).idle();

        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse(page), link.getData());
        assertEquals(LoadingActivity.class.getName(),
                link.resolveActivity(app.getPackageManager()).getClassName());
    }
}
