package com.quavivik.ads.module.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quavivik.ads.R;
import com.quavivik.ads.api.entity.HJAdsItem;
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
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class SplashViewTest {

    private final List<String> events = new ArrayList<>();

    @Test
    public void withoutAnAdTheSplashGoesOnAfterItsTimeAndTheKeptAdShowsUntilSkipped() throws Exception {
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
            server.answer("/ads", 200, ("{\"status\":0,\"data\":[{\"ad_id\":31,\"ad_type\":31,\"ad_item_list\":[{"
                    + "\"action_type\":1,\"action_url\":\"https://ad.example/page\",\"splash_time\":5,"
                    + "\"start_time\":\"2000-01-01 00:00\",\"end_time\":\"2999-01-01 00:00\","
                    + "\"image_url\":\"" + server.url() + "/ad.png\"}]}]}").getBytes("UTF-8"));
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

            SplashView empty = splashView(activity);
            LocalServer.await(() -> !PreferenceHelper.getString("31", "").isEmpty());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
            assertEquals("[dismiss]", events.toString());
            assertEquals(View.GONE, empty.getBtnSkip().getVisibility());

            events.clear();
            SplashView splash = splashView(activity);
            LocalServer.await(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return splash.getBtnSkip().getVisibility() == View.VISIBLE;
            });
            splash.getSplashLayout().performClick();
            assertEquals("https://ad.example/page",
                    shadowOf(activity).getNextStartedActivity().getStringExtra(JSWebViewActivity.JS_WEB_VIEW_URL));
            splash.getBtnSkip().performClick();
            // The ad's own 5 s pass with no second dismiss.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals("[click https://ad.example/page, dismiss]", events.toString());
        }
    }

    @Test
    public void anAdWithAFillColourThatIsNoColourStillShowsItsImage() throws Exception {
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
            server.answer("/ads", 200, ("{\"status\":0,\"data\":[{\"ad_id\":31,\"ad_type\":31,\"ad_item_list\":[{"
                    + "\"action_type\":1,\"action_url\":\"https://ad.example/page\",\"fill_color\":\"FFFFFF\","
                    + "\"start_time\":\"2000-01-01 00:00\",\"end_time\":\"2999-01-01 00:00\","
                    + "\"image_url\":\"" + server.url() + "/ad.png\"}]}]}").getBytes("UTF-8"));
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

            splashView(activity);
            LocalServer.await(() -> !PreferenceHelper.getString("31", "").isEmpty());
            SplashView splash = splashView(activity);
            LocalServer.await(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return splash.getBtnSkip().getVisibility() == View.VISIBLE;
            });
        }
    }

    @Test
    public void theCountdownTakesTheSkipButtonsColoursNotTheSplashBackground() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.splashDefaultBgColor, "#FF0000")
                .addAttribute(R.attr.splashDefaultBtnSolidColor, "#000000")
                .addAttribute(R.attr.splashDefaultBtnTextColor, "#FFFF00")
                .build();
        TextView timer = new SplashView(activity, attrs).findViewById(R.id.splash_timerview);

        assertEquals(0xFFFFFF00, timer.getCurrentTextColor());
        assertEquals(0xFF000000, ((ColorDrawable) timer.getBackground()).getColor());
    }

    private SplashView splashView(Activity activity) {
        SplashView view = new SplashView(activity);
        activity.setContentView(view);
        SplashOptions options = new SplashOptions();
        options.mSplashViewListener = new SplashView.SplashViewListener() {
            @Override
            public void onClick(HJAdsItem adsItem) {
                events.add("click " + adsItem.getActionUrl());
            }

            @Override
            public void onDismiss() {
                events.add("dismiss");
            }
        };
        view.setSplashOptions(options);
        view.init("31");
        return view;
    }
}
