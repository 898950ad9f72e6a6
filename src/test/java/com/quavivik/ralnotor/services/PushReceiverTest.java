package com.quavivik.ralnotor.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.quavivik.pushsdk.model.QuavivikPushMessage;
import com.quavivik.pushsdk.service.PushSdkService;
import com.quavivik.pushsdk.utils.AndroidUtils;
import com.quavivik.ralnotor.CCStatusManager;
import com.quavivik.ralnotor.activity.MainApplication;
import com.quavivik.ralnotor.activity.SchemeActivity;
import com.quavivik.ralnotor.distribution.ui.PromoterDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A push message, as a push channel delivers it to the push service, comes to the app's push
 * receiver (the program's set-up registers it), which posts its notification; a tap opens the
 * message's page.
 */
@RunWith(RobolectricTestRunner.class)
// On the program's application, in the start test's sandbox (native graphics): the set-up binds
// singletons to its application, which the tests on a plain Application must not meet.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = MainApplication.class)
public class PushReceiverTest {

    private static final String PAGE = "hujiangcctalk://app-host.example/promoter_detail?userId=42";

    @Test
    public void aPushMessagePostsItsNotificationAndItsTapOpensThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // the screen is off: a message goes to the notification bar
        CCStatusManager.getInstance().setScreenStatus(false);
        try {
            receiveAndOpen(app, manager);
        } finally {
            CCStatusManager.getInstance().setScreenStatus(true);
        }
    }

    private static void receiveAndOpen(Application app, NotificationManager manager) throws Exception {
        // JPush delivers a message with a page to open
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.TITLE", "Live now")
                .putExtra("cn.jpush.android.MESSAGE", "Your class starts")
                .putExtra("cn.jpush.android.EXTRA", "{\"action\":\"" + PAGE + "\",\"mode\":0,\"track\":\"m-1\"}"));
        runPushService(app);
        Notification page = posted(manager, "Live now");
        assertEquals("Your class starts", page.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString());

        // a message with an empty body shows the default words
        QuavivikPushMessage empty = new QuavivikPushMessage();
        empty.setContent("");
        AndroidUtils.callService(app, "com.quavivik.pushsdk.server.MESSAGE_RECEIVE", empty, 3);
        runPushService(app);
        assertNotNull(posted(manager, "New look back"));

        // the tap goes through the push service to the scheme screen, which opens the page
        page.contentIntent.send();
        runPushService(app);
        Intent scheme = shadowOf(app).getNextStartedActivity();
        assertEquals(SchemeActivity.class.getName(), scheme.getComponent().getClassName());
        SchemeActivity activity = Robolectric.buildActivity(SchemeActivity.class, scheme).create().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PromoterDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Android runs the push service for each start that it got, and hands on its broadcasts. */
    private static void runPushService(Application app) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (PushSdkService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildService(PushSdkService.class, intent).create().startCommand(0, 1);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Notification posted(NotificationManager manager, String title) {
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (title.equals(String.valueOf(notification.extras.getCharSequence(NotificationCompat.EXTRA_TITLE)))) {
                return notification;
            }
        }
        throw new AssertionError("no notification " + title);
    }
}
