package com.quavivik.ralnotor.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.privacypolicy.PrivacyPolicyAgent;
import com.quavivik.privacypolicy.process.LaunchType;
import com.quavivik.ralnotor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The app's privacy consent: its dialog asks, and agreeing is reported and remembered. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyUtilTest {

    @Test
    public void agreeingInTheAppsDialogIsReportedAndRemembered() throws Exception {
        RunTimeManager.instance().setApplication(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> answers = new ArrayList<>();

        PrivacyUtil.showPrivacyDialog(activity, LaunchType.CALL_LOGIN, new PrivacyUtil.OnUserPrivacyActionListener() {
            @Override
            public void onUserAgree() {
                answers.add("agree");
            }

            @Override
            public void onUserRefuse() {
                answers.add("refuse");
            }
        });
        long deadline = System.currentTimeMillis() + 10000;
        while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.sureButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[agree]", answers.toString());
        assertTrue(PrivacyPolicyAgent.getPrivacyPolicyCurrentState());
    }
}
