package com.quavivik.ralnotor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.quavivik.ralnotor.distribution.CCDistributionModuleBridge;
import com.quavivik.ralnotor.distribution.ui.PromoterDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The see-through screen that a chat notification or a web page opens with a link: it hands the
 * link to the scheme SDK (here to the distribution module's delegate) and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class SchemeActivityTest {

    private static ActivityController<SchemeActivity> open(String link) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchemeActivity.class).setData(Uri.parse(link));
        return Robolectric.buildActivity(SchemeActivity.class, intent).create();
    }

    @Test
    public void aLinkOpensItsPageAndTheScreenCloses() {
        new CCDistributionModuleBridge().onSyncInit(RuntimeEnvironment.getApplication());

        try (ActivityController<SchemeActivity> controller = open("hujiangcctalk://app-host.example/promoter_detail?userId=42")) {
            Intent next = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(PromoterDetailActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(42, next.getLongExtra("extra_promoter_user_id", -1));
            assertTrue(controller.get().isFinishing());
        }
        // another app's link: nothing opens, the screen closes all the same
        try (ActivityController<SchemeActivity> controller = open("otherapp://host/promoter_detail?userId=42")) {
            assertNull(shadowOf(controller.get()).getNextStartedActivity());
            assertTrue(controller.get().isFinishing());
        }
    }
}
