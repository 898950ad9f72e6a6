package com.quavivik.ralnotor.live;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import com.quavivik.ralnotor.live.flow.permission.FlowPermissionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

/**
 * The live flow window needs the overlay permission: without it the user is asked once (unless
 * the caller says not to ask) and the window waits; with it the window may show.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowPermissionTest {

    @Test
    public void theWindowWaitsForTheOverlayPermission() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowSettings.setCanDrawOverlays(false);

        assertFalse(FlowPermissionManager.INSTANCE.applyFloatWindow(activity, true));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        assertFalse(FlowPermissionManager.INSTANCE.applyFloatWindow(activity, false));
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(asked);
        assertTrue(asked.isShowing());

        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(FlowPermissionManager.INSTANCE.applyFloatWindow(activity, false));
    }
}
