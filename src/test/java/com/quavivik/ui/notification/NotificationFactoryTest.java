package com.quavivik.ui.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import junit.framework.AssertionFailedError;

/**
 * A download's progress shows as a notification on the download channel: its text ends with the
 * percentage, or with the detail text when one is given.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationFactoryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aDownloadsProgressIsShownInItsNotification() {
        ProgressNotificationConfig config = ProgressNotificationConfig.create().notificationId(7)
                .title("Update").content("Downloading").progressMax(200).progress(50);
        NotificationHelper.showNotification(context, config.notificationId,
                NotificationFactory.buildProgressNotification(context, config));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(7);
        assertEquals("Downloading 25%", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(NotificationHelper.getDownloadChannelID(context), shown.getChannelId());
        assertFalse(shown.extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE));
        assertEquals(50, shown.extras.getInt(Notification.EXTRA_PROGRESS));

        config.progressDetailInfo("1 MB of 4 MB");
        Notification detailed = NotificationFactory.buildProgressNotification(context, config);
        assertEquals("Downloading 1 MB of 4 MB", detailed.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void aProgressWithoutAMaximumIsRefused() {
        try {
            ProgressNotificationConfig.create().progressMax(0);
            fail("a maximum of 0 was taken");
        } catch (AssertionFailedError expected) {
            assertEquals("max should > 0", expected.getMessage());
        }
    }
}
