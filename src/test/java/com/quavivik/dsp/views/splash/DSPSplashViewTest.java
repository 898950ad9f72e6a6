package com.quavivik.dsp.views.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.quavivik.bisdk.LocalServer;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.dsp.DSPSDK;
import com.quavivik.dsp.R;
import com.quavivik.dsp.api.entity.DSPEntity;
import com.quavivik.framework.app.RunTimeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class DSPSplashViewTest {

    private final List<String> events = new ArrayList<>();

    @Test
    public void splashRequestsItsAdShowsItCountsDownAndDismisses() throws Exception {
        try (LocalServer server = startSdk()) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
            server.answer("/ad.png", 200, png.toByteArray());
            server.answer("/v3/getAd", 200, ("{\"status\":0,\"data\":{\"ad\":{\"sid\":100,\"req_id\":\"r1\",\"time\":3,"
                    + "\"c_type\":2,\"color\":\"#000000\",\"target_url\":\"https://ad.example/page\","
                    + "\"img_list\":[{\"url\":\"" + server.url() + "/ad.png\"}],\"ad_info_list\":[]}}}").getBytes("UTF-8"));

            DSPSplashView view = splashView();
            view.init("100");
            LocalServer.await(() -> view.findViewById(R.id.btn_splash_skip).getVisibility() == View.VISIBLE);

            // The request names the ad space (gzip body, as its Content-Encoding says).
            byte[] body = LocalServer.readAll(new GZIPInputStream(new ByteArrayInputStream(requestBody(server, "/v3/getAd"))));
            assertTrue(new String(body, "UTF-8").contains("\"b2\":\"100\""));
            assertTrue(((ImageView) view.findViewById(R.id.iv_splash_image)).getDrawable() instanceof BitmapDrawable);
            // The ad's 3 s count down from the first tick, which shows whole seconds left.
            assertEquals("Skip 2", ((Button) view.findViewById(R.id.btn_splash_skip)).getText().toString());
            assertEquals(View.VISIBLE, view.findViewById(R.id.tv_splash_jump_to_detail).getVisibility());

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            assertEquals("Skip 1", ((Button) view.findViewById(R.id.btn_splash_skip)).getText().toString());
            assertEquals("[success]", events.toString());

            view.findViewById(R.id.tv_splash_jump_to_detail).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals("[success, click https://ad.example/page, dismiss]", events.toString());
        }
    }

    @Test
    public void aFailedRequestDismissesOnceAndTheSkipButtonStaysHidden() throws Exception {
        try (LocalServer server = startSdk()) {
            server.answer("/v3/getAd", 500, "{}".getBytes("UTF-8"));
            DSPSplashView view = splashView();
            view.init("100");
            LocalServer.await(() -> events.contains("dismiss"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

            assertEquals("[fail, dismiss]", events.toString());
            assertEquals(View.GONE, view.findViewById(R.id.btn_splash_skip).getVisibility());
        }
    }

    @Test
    public void aShortAdColourFillsTheSplashBackgroundWithEachDigitDoubled() throws Exception {
        try (LocalServer server = startSdk()) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
            server.answer("/ad2.png", 200, png.toByteArray());
            server.answer("/v3/getAd", 200, ("{\"status\":0,\"data\":{\"ad\":{\"sid\":102,\"req_id\":\"r2\",\"time\":3,"
                    + "\"c_type\":2,\"color\":\"#0A0\",\"img_list\":[{\"url\":\"" + server.url() + "/ad2.png\"}],\"ad_info_list\":[]}}}").getBytes("UTF-8"));

            DSPSplashView view = splashView();
            view.init("102");
            LocalServer.await(() -> view.findViewById(R.id.btn_splash_skip).getVisibility() == View.VISIBLE);

            assertEquals(0xFF00AA00, ((ColorDrawable) view.findViewById(R.id.rl_splash_layout).getBackground()).getColor());
        }
    }

    @Test
    public void aSplashCachedOnThisDayOfAnEarlierYearIsRequestedAgain() throws Exception {
        try (LocalServer server = startSdk()) {
            server.answer("/v3/getAd", 500, "{}".getBytes("UTF-8"));
            Calendar cached = Calendar.getInstance();
            int dayOfYear = cached.get(Calendar.DAY_OF_YEAR);
            cached.add(Calendar.YEAR, -4);
            cached.set(Calendar.DAY_OF_YEAR, dayOfYear);
            PreferenceHelper.instance(RuntimeEnvironment.getApplication())
                    .putLong(DSPCache.DSP_PREFERENCE_SPLASH_CACHE_TIME + "103", cached.getTimeInMillis());

            DSPSplashView view = splashView();
            view.init("103");
            LocalServer.await(() -> events.contains("dismiss"));

            requestBody(server, "/v3/getAd");
        }
    }

    private LocalServer startSdk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().setApplication(app);
        LocalServer server = new LocalServer(false);
        LocalServer.connectWifi(app);
        Bundle metaData = new Bundle();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        metaData.putString("DSP_SERVER_URL", server.url() + "/");
        DSPSDK.init(app, "app-key", "test", "ua");
        return server;
    }

    private DSPSplashView splashView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DSPSplashView view = new DSPSplashView(activity);
        activity.setContentView(view);
        DSPSplashOptions.Builder builder = new DSPSplashOptions.Builder();
        builder.setSkipButtonShow(true);
        builder.setWaitForImageDownload(true);
        builder.setDealWithClickEvent(true);
        builder.setSplashViewListener(new DSPSplashView.SplashViewListener() {
            @Override
            public void onClick(DSPEntity.DataBean dspData) {
                events.add("click " + dspData.getAd().getTargetUrl());
            }

            @Override
            public void onDismiss() {
                events.add("dismiss");
            }

            @Override
            public void onLoadFail() {
                events.add("fail");
            }

            @Override
            public void onLoadSuccess() {
                events.add("success");
            }
        });
        view.setDSPSplashOptions(builder.build());
        return view;
    }

    private static byte[] requestBody(LocalServer server, String path) {
        for (LocalServer.Request request : server.requests) {
            if (request.path.equals(path)) {
                return request.body;
            }
        }
        throw new AssertionError("no request to " + path);
    }
}
