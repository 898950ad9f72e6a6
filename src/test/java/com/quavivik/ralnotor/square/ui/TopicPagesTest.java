package com.quavivik.ralnotor.square.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.LocalServerAnswers;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.browser.hammer.CCBrowserHammer;
import com.quavivik.ralnotor.module.live.CCBrowserApiImpl;
import com.quavivik.ralnotor.core.http.CCRetrofitConfigImpl;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.http.config.RetrofitConfigNullImpl;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.square.R;
import com.quavivik.tracetsdk.TracetSDK;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * A square list of one category shows the topics that the server gives in its header: a page of
 * the topic pager lists two topics, each with its rank, one under the other.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TopicPagesTest {

    private HttpServer server;
    private AppConfigInfo webUrl;

    @Before
    public void startServer() throws Exception {
        RunTimeManager.instance().init(RuntimeEnvironment.getApplication());
        TracetSDK.init(RuntimeEnvironment.getApplication());
        SPDefaultContext.getInstance().init(RuntimeEnvironment.getApplication());
        CCAccountDataManager.getInstance().init(RuntimeEnvironment.getApplication());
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
        // as the application's start does (SystemContext): the browser that a topic's row opens
        CCBrowserHammer.getInstance().inject(new CCBrowserApiImpl());
        RetrofitConfig.setRetrofitConfig(new CCRetrofitConfigImpl());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/sns/v1.1/follow/recommend_assemble", exchange -> LocalServerAnswers.answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"bannerList\":[],\"advList\":[],\"talkList\":["
                        + topic("t1", "Spring") + "," + topic("t2", "Drawing") + "]}}"));
        server.createContext("/sns/v1.1/dynamic/page_list", exchange -> LocalServerAnswers.answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"list\":[{\"id\":\"d1\",\"categoryRelId\":\"c1\",\"type\":1,"
                        + "\"content\":\"A post\",\"title\":\"\",\"createTime\":\"2026-12-15T09:00:00\",\"praiseCount\":0,"
                        + "\"commentCount\":0,\"collectCount\":0,\"imageList\":[],"
                        + "\"createUserInfo\":{\"userId\":\"7\",\"nickName\":\"Mia\",\"avatar\":\"\"}}],\"count\":1}}"));
        server.start();
        webUrl = new AppConfigInfo("ct_web_url_v6", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        AppConfigContext.configInfos.add(0, webUrl);
    }

    @After
    public void stopServer() {
        AppConfigContext.configInfos.remove(webUrl);
        RetrofitConfig.setRetrofitConfig(new RetrofitConfigNullImpl());
        server.stop(0);
    }

    private static String topic(String id, String name) {
        return "{\"topicId\":\"" + id + "\",\"topicName\":\"" + name + "\",\"linkUrl\":\"\",\"dynamicCount\":\"12\","
                + "\"collectCount\":\"5\",\"picUrl\":\"\"}";
    }

    @Test
    public void aTopicPageListsItsTwoTopicsOneUnderTheOther() throws Exception {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        FragmentActivity activity = controller.setup().get();
        CatelogSquareUIFragment list = CatelogSquareUIFragment.newInstance("art", "Art");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        LocalServerAnswers.waitFor(() -> rows(activity) != null && rows(activity).getChildCount() == 2
                && rows(activity).getChildAt(1).getHeight() > 0);

        ViewGroup rows = rows(activity);
        assertEquals(2, rows.getChildCount());
        View first = rows.getChildAt(0);
        View second = rows.getChildAt(1);
        assertEquals("#Spring", ((TextView) first.findViewById(R.id.tv_topic_name)).getText().toString());
        assertEquals("#Drawing", ((TextView) second.findViewById(R.id.tv_topic_name)).getText().toString());
        for (View row : new View[]{first, second}) {
            View rank = row.findViewById(R.id.tv_topic_rank);
            assertTrue(row.isShown() && row.getHeight() > 0 && rank.getWidth() > 0 && rank.getHeight() > 0);
        }
        assertTrue(second.getTop() >= first.getBottom());
        assertEquals(first.getLeft(), second.getLeft());
    }

    /** The rows' container of the topic pager's page that is shown, or null. */
    private static ViewGroup rows(FragmentActivity activity) {
        ViewGroup pager = activity.findViewById(R.id.topic_activity);
        if (pager == null || !pager.isShown() || pager.getChildCount() == 0) {
            return null;
        }
        return pager.getChildAt(0).findViewById(R.id.linear_topic);
    }
}
