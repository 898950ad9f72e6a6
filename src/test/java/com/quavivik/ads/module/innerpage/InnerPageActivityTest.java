package com.quavivik.ads.module.innerpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;

import com.quavivik.ads.R;
import com.quavivik.bisdk.LocalServer;
import com.quavivik.browser.JSWebViewActivity;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.preference.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class InnerPageActivityTest {

    @Test
    public void theAdFetchedOnTheFirstCallOpensOnceOnTheNextAndItsTapOpensTheAdsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().setApplication(app);
        try (LocalServer server = new LocalServer(false)) {
            Bundle metaData = new Bundle();
            metaData.putString("ADS_SERVER_URL", server.url());
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .applicationInfo.metaData = metaData;
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
            server.answer("/ad.png", 200, png.toByteArray());
            server.answer("/ads", 200, ("{\"status\":0,\"data\":[{\"ad_id\":30,\"ad_type\":30,\"ad_item_list\":[{"
                    + "\"ad_item_id\":7,\"action_type\":1,\"action_url\":\"https://ad.example/page\","
                    + "\"start_time\":\"2000-01-01 00:00\",\"end_time\":\"2999-01-01 00:00\","
                    + "\"image_url\":\"" + server.url() + "/ad.png\"}]}]}").getBytes("UTF-8"));
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();

            // Nothing kept yet: the ads are asked for and kept, and no page opens.
            InnerPageActivity.init(host, "30", new InnerPageOptions());
            LocalServer.await(() -> !PreferenceHelper.getString("30", "").isEmpty());
            assertEquals("ad_id=30", server.requests.get(0).query);
            assertNull(shadowOf(host).getNextStartedActivity());

            InnerPageActivity.init(host, "30", new InnerPageOptions());
            Intent started = shadowOf(host).getNextStartedActivity();
            assertEquals(InnerPageActivity.class.getName(), started.getComponent().getClassName());
            InnerPageActivity page = Robolectric.buildActivity(InnerPageActivity.class, started).setup().get();
            ImageView image = page.findViewById(R.id.ad_big_bg);
            // Picasso hands its results on after a delay, on the clock that the main looper moves.
            LocalServer.await(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return image.getDrawable() != null;
            });

            image.performClick();
            Intent web = shadowOf(page).getNextStartedActivity();
            assertEquals(JSWebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals("https://ad.example/page", web.getStringExtra(JSWebViewActivity.JS_WEB_VIEW_URL));
            assertTrue(page.isFinishing());

            // An inner page shows once.
            InnerPageActivity.init(host, "30", new InnerPageOptions());
            assertNull(shadowOf(host).getNextStartedActivity());
        }
    }
}
