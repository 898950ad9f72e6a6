package com.quavivik.ralnotor.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.module.main.ui.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A chat message broadcast to MessageReceiver posts one notification
 * that says who wrote, what and when, and opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {

    @Test
    public void aChatMessageBroadcastPostsItsNotification() {
        Application app = RuntimeEnvironment.getApplication();
        Intent message = new Intent(app, MessageReceiver.class);
        message.putExtra("fromName", "Li");
        message.putExtra("time", "09:30");
        message.putExtra("content", "See you in class");
        // as Android delivers a broadcast sent to the receiver by its class
        new MessageReceiver().onReceive(app, message);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(4101);
        assertNotNull(notification);
        View shown = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("Li", ((TextView) shown.findViewById(R.id.notify_name)).getText().toString());
        assertEquals("See you in class", ((TextView) shown.findViewById(R.id.notify_msg)).getText().toString());
        assertEquals("09:30", ((TextView) shown.findViewById(R.id.notify_time)).getText().toString());
        assertEquals(IndexActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
