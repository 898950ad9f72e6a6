package com.quavivik.ralnotor.distribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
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
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * A promoter's page, opened by the promoter_detail link that the distribution module's scheme
 * delegate handles: the page opens with the promoter that the link names and shows what the link
 * carries; a link without a usable id opens nothing.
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

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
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
    public void theLinkOpensThePromotersPageWithWhatItCarries() {
        // the page's state comes from the service; here it does not answer
        promoter = "{\"status\":500,\"message\":\"busy\",\"data\":null}";
        try (ActivityController<PromoterDetailActivity> controller = openPromoter()) {
            PromoterDetailActivity page = controller.get();
            // the id's trailing slash dropped
            assertEquals(42, page.getIntent().getLongExtra("extra_promoter_user_id", -1));
            // the header shows what the link carries before any answer
            assertEquals("Lin", ((TextView) page.findViewById(R.id.promote_promoter_user_nick_name)).getText().toString());
            assertEquals("lin", ((TextView) page.findViewById(R.id.promote_promoter_user_name)).getText().toString());
            assertEquals("138", ((TextView) page.findViewById(R.id.promote_promoter_user_mobile)).getText().toString());
        }
        // without a nick name the login name is shown
        assertTrue(open("userId=43&userName=wang"));
        try (ActivityController<PromoterDetailActivity> controller = Robolectric.buildActivity(PromoterDetailActivity.class,
                shadowOf(from).getNextStartedActivity()).setup()) {
            assertEquals("wang", ((TextView) controller.get().findViewById(R.id.promote_promoter_user_nick_name)).getText().toString());
        }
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
