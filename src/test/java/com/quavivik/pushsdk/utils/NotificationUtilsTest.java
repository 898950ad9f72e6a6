package com.quavivik.pushsdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push SDK posts a notification whose tap goes through the push service with its extras. */
@RunWith(RobolectricTestRunner.class)
public class NotificationUtilsTest {

    @Test
    public void aNotificationIsPostedOpenedThroughThePushServiceAndCancelled() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent("open.lesson"), PendingIntent.FLAG_IMMUTABLE);
        Bundle extra = new Bundle();
        extra.putString("notification_sdk", "download_completely");

        int id = NotificationUtils.newBuilder(android.R.drawable.stat_sys_download_done, "Downloaded", "Lesson 1")
                .setIntent(open).setExtra(extra).setMid("track-7").build()
                .showNotify(context, NotificationUtils.ContentType.NORMAL);
        int second = NotificationUtils.newBuilder(android.R.drawable.stat_sys_download_done, "Next", "")
                .build().showNotify(context, NotificationUtils.ContentType.AUTO);
        assertNotEquals(id, second);

        Notification posted = shadowOf(manager).getNotification(id);
        assertNotNull(posted);
        assertEquals("Downloaded", posted.extras.getString(NotificationCompat.EXTRA_TITLE));
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(NotificationUtils.ACTION_SHOW_NOTIFY, tap.getAction());
        assertEquals(NotificationUtils.PUSH_SERVICE, tap.getComponent().getClassName());
        assertEquals(open, tap.getParcelableExtra("pending"));
        assertEquals("download_completely", ((Bundle) tap.getParcelableExtra("extra")).getString("notification_sdk"));
        assertEquals(id, tap.getIntExtra("notifictionId", -1));
        assertEquals("track-7", tap.getStringExtra("mid"));

        NotificationUtils.cancel(context, id);
        assertEquals(1, shadowOf(manager).size());
    }
}
