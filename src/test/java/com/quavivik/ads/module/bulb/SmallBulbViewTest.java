package com.quavivik.ads.module.bulb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import com.quavivik.ads.R;
import com.quavivik.bisdk.LocalServer;
import com.quavivik.browser.JSWebViewActivity;
import com.quavivik.framework.app.RunTimeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmallBulbViewTest {

    @Test
    public void theBulbsAdShowsItsRedPointUntilItsPageIsOpened() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().setApplication(app);
        try (LocalServer server = new LocalServer(false)) {
            Bundle metaData = new Bundle();
            metaData.putString("ADS_SERVER_URL", server.url());
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .applicationInfo.metaData = metaData;
            server.answer("/ads", 200, ("{\"status\":0,\"data\":[{\"ad_id\":33,\"ad_type\":33,\"ad_item_list\":[{"
                    + "\"action_type\":1,\"action_url\":\"https://ad.example/gift\","
                    + "\"image_url\":\"" + server.url() + "/bulb.png\"}]}]}").getBytes("UTF-8"));
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

            SmallBulbView bulb = new SmallBulbView(activity, null);
            activity.setContentView(bulb);
            bulb.init("33", activity);
            View redPoint = bulb.findViewById(R.id.read_point);
            LocalServer.await(() -> redPoint.getVisibility() == View.VISIBLE);

            bulb.findViewById(R.id.small_bulb_layout).performClick();
            assertEquals("https://ad.example/gift",
                    shadowOf(activity).getNextStartedActivity().getStringExtra(JSWebViewActivity.JS_WEB_VIEW_URL));
            assertEquals(View.GONE, redPoint.getVisibility());

            // Its page seen, the same ad shows no red point again.
            SmallBulbView again = new SmallBulbView(activity, null);
            again.init("33", activity);
            LocalServer.await(() -> again.findViewById(R.id.small_bulb_layout).hasOnClickListeners());
            assertEquals(View.GONE, again.findViewById(R.id.read_point).getVisibility());
        }
    }
}
