package com.quavivik.dsp.views.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.quavivik.bisdk.LocalServer;
import com.quavivik.dsp.DSPSDK;
import com.quavivik.dsp.R;
import com.quavivik.framework.app.RunTimeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DSPAdMutexBannerViewTest {

    @Test
    public void eachLoadedPageShowsTheDefaultImageUntilItsOwnImageArrives() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().setApplication(app);
        try (LocalServer server = new LocalServer(false)) {
            LocalServer.connectWifi(app);
            Bundle metaData = new Bundle();
            metaData.putString("DSP_SERVER_URL", server.url() + "/");
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .applicationInfo.metaData = metaData;
            DSPSDK.init(app, "app-key", "test", "ua");
            // The ad's image is not served, so the page keeps what it showed first.
            server.answer("/v2/getSideshowAd", 200, ("{\"status\":0,\"data\":[{\"sid\":100,\"req_id\":\"r1\","
                    + "\"img_list\":[{\"url\":\"" + server.url() + "/missing.png\"}],\"ad_info_list\":[]}]}").getBytes("UTF-8"));
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            DSPAdMutexBannerView view = new DSPAdMutexBannerView(activity);
            activity.setContentView(view);
            Bitmap defaultImage = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
            final List<String> results = new ArrayList<>();
            view.setOptions(new DSPAdMutexBannerOptions.Builder()
                    .setDefaultViewImage(defaultImage)
                    .setOnLoadListener(new DSPAdMutexBannerView.OnLoadListener() {
                        @Override
                        public void onResult(String group, List<String> allIds, List<String> successIds) {
                            results.add(successIds.toString());
                        }
                    })
                    .build());

            view.setDspId("g", Arrays.asList("100"));
            LocalServer.await(() -> !results.isEmpty());

            assertEquals("[[100]]", results.toString());
            ImageView image = view.getViews().get(0).findViewById(R.id.singleBannerImageView);
            assertSame(defaultImage, ((BitmapDrawable) image.getDrawable()).getBitmap());
        }
    }
}
