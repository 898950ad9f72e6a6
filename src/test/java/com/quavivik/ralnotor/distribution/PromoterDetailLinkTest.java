package com.quavivik.ralnotor.distribution;

import static com.quavivik.ralnotor.LocalServerAnswers.answer;
import static com.quavivik.ralnotor.LocalServerAnswers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.distribution.ui.PromoterDetailActivity;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * A promoter's page, opened by the promoter_detail link that the distribution module's scheme
 * delegate handles: the promoter's state comes from the distribution service (a server on this
 * machine) and decides what the page offers.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoterDetailLinkTest {

    private Activity from;
    private HttpServer server;
    private AppConfigInfo webUrl;
    private volatile String promoter;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().init(app);
        TracetSDK.init(app);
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
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/trade/v1.1/distribution/promote_info", exchange -> answer(exchange, promoter));
        server.start();
        // the app's web address as its configuration holds it, pointed at this machine
        webUrl = new AppConfigInfo("ct_web_url_v6", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        AppConfigContext.configInfos.add(0, webUrl);
        new CCDistributionModuleBridge().onSyncInit(app);
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        AppConfigContext.configInfos.remove(webUrl);
        server.stop(0);
    }

    private boolean open(String query) {
        return CCSchemeSDK.getInstance().processLink(from, "hujiangcctalk://app-host.example/promoter_detail?" + query);
    }

    private ActivityController<PromoterDetailActivity> openPromoter() {
        assertTrue(open("userId=42/&nickName=Lin&userName=lin&mobile=138"));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(PromoterDetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PromoterDetailActivity.class, intent).setup();
    }

    @Test
    public void anAcceptedPromotersLevelAndOrdersAreShown() throws Exception {
        promoter = "{\"status\":0,\"message\":\"\",\"data\":{\"userName\":\"lin\",\"nickName\":\"Lin\",\"mobile\":\"138\","
                + "\"userLevel\":10,\"monthOrderCount\":5,\"beginTime\":\"\",\"promoterStatus\":2}}";
        try (ActivityController<PromoterDetailActivity> controller = openPromoter()) {
            PromoterDetailActivity page = controller.get();
            View level = page.findViewById(R.id.promote_promoter_user_level_layout);
            waitFor(() -> level.getVisibility() == View.VISIBLE);

            assertEquals(View.VISIBLE, level.getVisibility());
            assertEquals(page.getString(R.string.promote_golden),
                    ((TextView) page.findViewById(R.id.promote_promoter_user_level)).getText().toString());
            assertEquals(page.getString(R.string.promote_total_month_order, 5),
                    ((TextView) page.findViewById(R.id.promote_promoter_user_order)).getText().toString());
            assertEquals("Lin", ((TextView) page.findViewById(R.id.promote_promoter_user_nick_name)).getText().toString());
            assertEquals(View.GONE, page.findViewById(R.id.promote_promoter_user_accept_layout).getVisibility());
        }
    }

    @Test
    public void anApplicantCanBeAnsweredAndAPromoterWhoLeftClosesThePage() throws Exception {
        promoter = "{\"status\":0,\"message\":\"\",\"data\":{\"userName\":\"lin\",\"promoterStatus\":1}}";
        try (ActivityController<PromoterDetailActivity> controller = openPromoter()) {
            View answer = controller.get().findViewById(R.id.promote_promoter_user_accept_layout);
            waitFor(() -> answer.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, answer.getVisibility());
            assertEquals(View.GONE, controller.get().findViewById(R.id.promote_promoter_user_level_layout).getVisibility());
        }

        promoter = "{\"status\":-3210102,\"message\":\"no longer a promoter\",\"data\":null}";
        try (ActivityController<PromoterDetailActivity> controller = openPromoter()) {
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog told = ShadowDialog.getLatestDialog();
            assertTrue(((TextView) told.findViewById(R.id.messageTextView)).getText().toString().contains("no longer a promoter"));
            told.findViewById(R.id.sureButton).performClick();
            assertTrue(controller.get().isFinishing());
        }
    }

    @Test
    public void debug() throws Exception {
        promoter = "{\"status\":0,\"message\":\"\",\"data\":{\"userName\":\"lin\",\"promoterStatus\":1}}";
        java.util.List<Object> got = new java.util.ArrayList<>();
        com.quavivik.ralnotor.business.ProxyFactory.getInstance().getDistributionProxy().getPromoterInfo("x", 42, new com.quavivik.ralnotor.common.callback.ProxyCallBack<com.quavivik.ralnotor.model.business.PromoterUserDetail>() {
            public void onSuccess(com.quavivik.ralnotor.model.business.PromoterUserDetail d) { got.add("ok " + d.getPromoterStatus() + " " + Thread.currentThread().getName()); }
            public void onFailure(Integer c, String m) { got.add("fail " + c + " " + m); }
        });
        waitFor(() -> !got.isEmpty());
        System.out.println("DEBUG " + got);
        got.clear();
        com.quavivik.ralnotor.remote.RemoteServiceFactory.getInstance().getDistributionService().getPromoterInfo("x", 42, new com.quavivik.ralnotor.common.callback.ServiceCallBack<String>() {
            public void onSuccess(String d) { got.add("ok " + d); }
            public void onFailure(Integer c, String m) { got.add("fail " + c + " " + m); }
        });
        waitFor(() -> !got.isEmpty());
        System.out.println("DEBUG2 " + got);
    }

    @Test
    public void aLinkWithoutAUsableIdOpensNothing() {
        assertFalse(open("userId=abc"));
        assertEquals(from.getString(R.string.scheme_parameter_lost), ShadowToast.getTextOfLatestToast());
        // an id that is no user's: taken, nothing opened
        assertTrue(open("userId=0"));
        assertNull(shadowOf(from).getNextStartedActivity());
    }
}
