package com.quavivik.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.sdk.android.feedback.impl.FeedbackActivity;
import com.quavivik.ralnotor.activity.MainApplication;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The feedback link, on the program's own application (which sets the feedback SDK up with its
 * key and secret): the feedback page opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class FeedbackLinkTest {

    @Test
    public void theFeedbackLinkOpensTheFeedbackPage() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(CCSchemeSDK.getInstance().processLink(from, "hujiangcctalk://app-host.example/feedback"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());
    }
}
