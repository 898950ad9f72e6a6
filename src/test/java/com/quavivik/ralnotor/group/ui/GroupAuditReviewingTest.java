package com.quavivik.ralnotor.group.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.core.http.CCRetrofitConfigImpl;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.group.remote.vo.CategoryPermissionVO;
import com.quavivik.ralnotor.http.RetrofitConfig;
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

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * A teacher's qualification under review: the page colours a fixed range (5 to 19) of its
 * where-to-look line, so that line must be long enough and the range must fall on its words.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupAuditReviewingTest {

    private HttpServer server;
    private AppConfigInfo webUrl;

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
        server.createContext("/trade/v1.1/seller/query_category_qual_Info", exchange -> {
            byte[] bytes = ("{\"status\":0,\"message\":\"\",\"data\":{\"qualName\":\"teacher card\",\"auditStatus\":1,"
                    + "\"qualList\":[]}}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // the app's web address, pointed at this machine, and the web services' settings as the
        // engine's start makes them
        webUrl = new AppConfigInfo("ct_web_url_v6", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        AppConfigContext.configInfos.add(0, webUrl);
        RetrofitConfig.setRetrofitConfig(new CCRetrofitConfigImpl());
    }

    @After
    public void tearDown() {
        AppConfigContext.configInfos.remove(webUrl);
        server.stop(0);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long until = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void aQualificationUnderReviewSaysWhereToFollowIt() throws Exception {
        Activity create = Robolectric.buildActivity(Activity.class).setup().get();
        CategoryPermissionVO permission = new CategoryPermissionVO();
        permission.setEstimateAuditDay(2);
        GroupAuditActivity.Companion.start(create, permission, 12);
        Intent intent = shadowOf(create).getNextStartedActivity();
        try (ActivityController<GroupAuditActivity> controller = Robolectric.buildActivity(GroupAuditActivity.class, intent).setup()) {
            GroupAuditActivity page = controller.get();
            TextView look = page.findViewById(R.id.cc_group_review_tv);
            waitFor(() -> look.getText().length() > 0);

            CharSequence shown = look.getText();
            assertEquals(page.getString(R.string.cc_group_reviewing_look), shown.toString());
            ForegroundColorSpan[] spans = ((Spanned) shown).getSpans(0, shown.length(), ForegroundColorSpan.class);
            assertEquals(1, spans.length);
            String coloured = shown.subSequence(((Spanned) shown).getSpanStart(spans[0]), ((Spanned) shown).getSpanEnd(spans[0])).toString();
            assertEquals("Creator center", coloured);
            assertTrue(((TextView) page.findViewById(R.id.cc_group_review_time)).getText().toString().contains("2"));
        }
    }
}
