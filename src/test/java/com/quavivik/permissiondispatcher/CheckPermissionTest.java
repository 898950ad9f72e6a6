package com.quavivik.permissiondispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CheckPermissionTest {

    private final List<String> answers = new ArrayList<String>();

    private final PermissionListener listener = new PermissionListener() {
        @Override
        public void permissionGranted() {
            answers.add("granted");
        }

        @Override
        public void permissionDenied() {
            answers.add("denied");
        }
    };

    @Test
    public void heldPermissionsAreGrantedAtOnceOthersAreAskedForAndTheAnswerReported() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CheckPermission.instance(app).check(new PermissionItem(Manifest.permission.CAMERA), listener);
        assertEquals("[granted]", answers.toString());

        CheckPermission.instance(app).check(new PermissionItem(Manifest.permission.RECORD_AUDIO), listener);
        Intent asked = shadowOf(app).getNextStartedActivity();
        ShadowPermissionActivity activity = Robolectric.buildActivity(ShadowPermissionActivity.class, asked).setup().get();
        activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.RECORD_AUDIO},
                new int[] {PackageManager.PERMISSION_DENIED});

        assertEquals("[granted, denied]", answers.toString());
    }

    @Test
    public void theRationaleShowsAgainWhenTheScreenTurnsUnderIt() {
        Application app = RuntimeEnvironment.getApplication();
        CheckPermission.instance(app).check(new PermissionItem(Manifest.permission.RECORD_AUDIO)
                .rationalMessage("The microphone records your answers."), listener);
        ActivityController<ShadowPermissionActivity> controller = Robolectric.buildActivity(ShadowPermissionActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();

        controller.recreate();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(first, again);
        assertTrue(again.isShowing());
        assertEquals("The microphone records your answers.", shadowOf(again).getMessage().toString());
    }
}
