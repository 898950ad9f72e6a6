package com.quavivik.ads.module.banner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import com.quavivik.bisdk.LocalServer;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.preference.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsSliderManagerTest {

    @Test
    public void theBannerCyclesThroughItsKeptAdsInForceAndItsCloseHidesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().setApplication(app);
        try (LocalServer server = new LocalServer(false)) {
            Bundle metaData = new Bundle();
            metaData.putString("ADS_SERVER_URL", server.url());
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .applicationInfo.metaData = metaData;
            server.answer("/ads", 200, ("{\"status\":0,\"data\":[{\"ad_id\":35,\"ad_type\":35,\"ad_item_list\":["
                    + item("first", "2999-01-01 00:00") + "," + item("over", "2001-01-01 00:00") + ","
                    + item("second", "2999-01-01 00:00") + "]}]}").getBytes("UTF-8"));
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

            // Nothing kept yet: no banner; the ads are asked for and kept.
            AdsBannerView empty = new AdsBannerView(activity);
            new AdsSliderManager().initSliderLayout(empty, activity, "35", null);
            assertEquals(View.GONE, empty.getVisibility());
            LocalServer.await(() -> !PreferenceHelper.getString("35", "").isEmpty());

            AdsBannerView banner = new AdsBannerView(activity);
            activity.setContentView(banner);
            new AdsSliderManager().initSliderLayout(banner, activity, "35", new AdsSliderOptions());
            AdsSliderLayout slider = banner.getAdsSliderLayout();
            slider.stopAutoCycle();
            assertEquals(View.VISIBLE, banner.getVisibility());
            assertEquals("first", slider.getCurrentSlider().getDescription());
            slider.moveNextPosition(false);
            assertEquals("second", slider.getCurrentSlider().getDescription());
            // After the last ad in force the pager goes on to the first again.
            slider.moveNextPosition(false);
            assertEquals("first", slider.getCurrentSlider().getDescription());

            banner.getIvBannerClose().performClick();
            assertEquals(View.GONE, banner.getVisibility());
        }
    }

    private static String item(String title, String endTime) {
        return "{\"title\":\"" + title + "\",\"action_type\":1,\"action_url\":\"https://ad.example/" + title + "\","
                + "\"start_time\":\"2000-01-01 00:00\",\"end_time\":\"" + endTime + "\"}";
    }
}
