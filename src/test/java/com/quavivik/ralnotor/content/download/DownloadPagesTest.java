package com.quavivik.ralnotor.content.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCOCSDownloadRouter;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.content.download.ui.CourseDownloadCatalogueActivity;
import com.quavivik.ralnotor.content.download.ui.CourseDownloadedActivity;
import com.quavivik.ralnotor.content.download.ui.DownloadManagerActivity;
import com.quavivik.ralnotor.core.http.CCRetrofitConfigImpl;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The download pages open as the router and the downloads list open them, and show their bars. */
@RunWith(RobolectricTestRunner.class)
public class DownloadPagesTest {

    /** The app's web address, pointed at this machine (nothing here is fetched). */
    private final AppConfigInfo webUrl = new AppConfigInfo("ct_web_url_v6", "http://127.0.0.1:9/");

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().setApplication(app);
        AppConfigContext.configInfos.add(0, webUrl);
        RetrofitConfig.setRetrofitConfig(new CCRetrofitConfigImpl());
        LogicContext.getInstance().init(app, "7.15.0");
        SPDefaultContext.getInstance().init(app);
        // the host's account as the engine hands it in: a guest
        CCAccountSDK.getInstance().inject(null, new OnCCAccountDelegate() {
            @Override
            public String getAccessToken() {
                return "";
            }

            @Override
            public String getRefreshToken() {
                return "";
            }

            @Override
            public int getTokenType() {
                return NativeEnumType.LoginTokenFromType.LOGIN_ANONYMOUS_TYPE.value();
            }

            @Override
            public boolean enableAnonymous() {
                return true;
            }
        }, null, null);
        new CCOCSDownloadModuleBridge().onSyncInit(app);
    }

    @After
    public void tearDown() {
        AppConfigContext.configInfos.remove(webUrl);
    }

    @Test
    public void myDownloadsACoursesCatalogueAndItsDownloadedLessonsShow() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CCOCSDownloadRouter router = BridgeServiceManager.getInstance().getService(CCOCSDownloadRouter.class);

        router.gotoMyDownloadActivity(from, 0);
        Activity mine = Robolectric.buildActivity(DownloadManagerActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals(mine.getString(R.string.cc_content_title_my_download),
                ((TextView) mine.findViewById(R.id.title)).getText().toString());
        assertEquals(1, ((ViewGroup) mine.findViewById(R.id.right)).getChildCount());
        assertTrue(((ViewGroup) mine.findViewById(R.id.content)).getChildCount() > 0);
        assertTrue(mine.findViewById(R.id.download_spacesize).isShown());

        router.gotoCourseDownloadActivity(from, 77, "Grammar", true);
        Activity catalogue = Robolectric.buildActivity(CourseDownloadCatalogueActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        assertTrue(catalogue.findViewById(R.id.btn_my_cache).isShown());

        CourseDownloadedActivity.Companion.start(from, 77, "Grammar", false, true);
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity lessons = Robolectric.buildActivity(CourseDownloadedActivity.class, intent).setup().get();
        assertEquals("Grammar", ((TextView) lessons.findViewById(R.id.title)).getText().toString());
        assertEquals(1, ((ViewGroup) lessons.findViewById(R.id.right)).getChildCount());
    }
}
