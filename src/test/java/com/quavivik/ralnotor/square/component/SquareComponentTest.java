package com.quavivik.ralnotor.square.component;

import static com.quavivik.ralnotor.LocalServerAnswers.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.bytedance.volc.vod.scenekit.component.SquareComponent;
import com.bytedance.volc.vod.scenekit.data.model.ListData;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.core.http.CCRetrofitConfigImpl;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.http.config.RetrofitConfigNullImpl;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The feed's like and collect for the video scene: a request that fails is reported as a failure and leaves the item as it was. */
@RunWith(RobolectricTestRunner.class)
public class SquareComponentTest {

    /** The app's web address, pointed at this machine (nothing answers there). */
    private final AppConfigInfo webUrl = new AppConfigInfo("ct_web_url_v6", "http://127.0.0.1:9/");

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().init(app);
        SPDefaultContext.getInstance().init(app);
        CCAccountDataManager.getInstance().init(app);
        CCAccountSDK.getInstance().inject(null, new OnCCAccountDelegate() {
            @Override
            public String getAccessToken() {
                return "token";
            }

            @Override
            public String getRefreshToken() {
                return "";
            }

            @Override
            public int getTokenType() {
                return NativeEnumType.LoginTokenFromType.LOGIN_ACCOUNT_TYPE.value();
            }

            @Override
            public boolean enableAnonymous() {
                return false;
            }
        }, null, null);
        RetrofitConfig.setRetrofitConfig(new CCRetrofitConfigImpl());
        AppConfigContext.configInfos.add(0, webUrl);
    }

    @After
    public void tearDown() {
        AppConfigContext.configInfos.remove(webUrl);
        RetrofitConfig.setRetrofitConfig(new RetrofitConfigNullImpl());
    }

    @Test
    public void aLikeOrCollectThatFailsIsReportedAsAFailure() throws Exception {
        SquareComponentImpl component = new SquareComponentImpl();
        ListData item = new ListData();
        item.setId(7);
        final Boolean[] liked = {null};
        final String[] likeFailed = {null};
        component.toggleLike(item, true, new SquareComponent.LikeCallback() {
            @Override
            public void onSuccess(boolean isLike) {
                liked[0] = isLike;
            }

            @Override
            public void onFailure(String message) {
                likeFailed[0] = message;
            }
        });
        waitFor(() -> liked[0] != null || likeFailed[0] != null);
        assertNull(liked[0]);
        assertNotNull(likeFailed[0]);
        assertFalse(item.isPraise());

        final Boolean[] collected = {null};
        final String[] collectFailed = {null};
        component.toggleCollect(item, true, new SquareComponent.CollectCallback() {
            @Override
            public void onSuccess(boolean isCollect) {
                collected[0] = isCollect;
            }

            @Override
            public void onFailure(String message) {
                collectFailed[0] = message;
            }
        });
        waitFor(() -> collected[0] != null || collectFailed[0] != null);
        assertNull(collected[0]);
        assertNotNull(collectFailed[0]);
        assertFalse(item.isCollect());
    }
}
