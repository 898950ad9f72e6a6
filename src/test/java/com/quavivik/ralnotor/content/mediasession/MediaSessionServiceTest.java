package com.quavivik.ralnotor.content.mediasession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.media.session.MediaButtonReceiver;

import com.quavivik.framework.app.RunTimeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The program's audio session, created as Android creates it: it enables the media library's
 * button receiver and hands its session a button PendingIntent that the manifest's receiver takes.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaSessionServiceTest {

    @Test
    public void theSessionsButtonIntentGoesToTheDeclaredMediaButtonReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().init(app);
        ComponentName receiver = new ComponentName(app, MediaButtonReceiver.class);
        Robolectric.setupService(MediaSessionService.class);

        PendingIntent button = PendingIntent.getBroadcast(app, 0, new Intent(Intent.ACTION_MEDIA_BUTTON).setComponent(receiver),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        assertNotNull(button);
        List<ResolveInfo> takers = app.getPackageManager().queryBroadcastReceivers(shadowOf(button).getSavedIntent(), 0);
        assertEquals(1, takers.size());
        assertEquals(MediaButtonReceiver.class.getName(), takers.get(0).activityInfo.name);
    }
}
