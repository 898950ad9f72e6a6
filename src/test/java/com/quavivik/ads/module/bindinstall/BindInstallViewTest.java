package com.quavivik.ads.module.bindinstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.ads.R;
import com.quavivik.bisdk.LocalServer;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.preference.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindInstallViewTest {

    @Test
    public void theAppsNotInstalledAreOfferedAndOnlyTheChosenAreOpenedOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().setApplication(app);
        try (LocalServer server = new LocalServer(false)) {
            Bundle metaData = new Bundle();
            metaData.putString("ADS_SERVER_URL", server.url());
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .applicationInfo.metaData = metaData;
            LocalServer.connectWifi(app);
            server.answer("/ads", 200, ("{\"status\":0,\"data\":[{\"ad_id\":34,\"ad_type\":34,\"ad_item_list\":["
                    + item("Words", "org.example.words") + "," + item("Installed", app.getPackageName()) + ","
                    + item("Music", "org.example.music") + "]}]}").getBytes("UTF-8"));
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

            BindInstallManager.init(activity, "34");
            LocalServer.await(() -> !PreferenceHelper.getString("34", "").isEmpty());
            BindInstallView view = new BindInstallView(activity);
            activity.setContentView(view);
            view.setAdsId("34");
            LinearLayout rows = view.findViewById(R.id.bind_select_layout);
            assertEquals(2, rows.getChildCount());
            assertEquals("Words", ((TextView) rows.getChildAt(0).findViewById(R.id.bind_text)).getText().toString());

            // The first row unchosen, the continue button opens the second only.
            rows.getChildAt(0).performClick();
            view.findViewById(R.id.bind_act_jump).performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals("music://open", opened.getDataString());
            assertNull(shadowOf(activity).getNextStartedActivity());

            // Shown once for this version: the ads are not asked for again.
            BindInstallManager.init(activity, "34");
            assertEquals(1, server.requests.size());
        }
    }

    private static String item(String title, String app) {
        return "{\"title\":\"" + title + "\",\"action_type\":3,\"action_url\":\"" + title.toLowerCase() + "://open\","
                + "\"app_identifier\":\"" + app + "\",\"start_time\":\"2000-01-01 00:00\",\"end_time\":\"2999-01-01 00:00\"}";
    }
}
