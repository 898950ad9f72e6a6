package com.quavivik.ralnotor.group.space;

import static com.quavivik.ralnotor.LocalServerAnswers.shownWithASize;
import static com.quavivik.ralnotor.LocalServerAnswers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCGroupZoneRouter;
import com.quavivik.ralnotor.core.http.CCRetrofitConfigImpl;
import com.quavivik.ralnotor.download.DownloadTaskManager;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.group.space.ui.homework.AttachmentDownloadActivity;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.tracetsdk.TracetSDK;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An assignment's attachment, opened through the zone router that the group zone module
 * registers: given only its ids, the page asks the zone service (a server on this machine) for the
 * file and shows its name, size and how long it stays; an expired one is said so and offers no
 * download. A member's downloaded attachment opens in another app through the app's file provider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ZoneAttachmentRouteTest {

    private HttpServer server;
    private final List<AppConfigInfo> urls = new ArrayList<>();
    private final List<String> asked = new CopyOnWriteArrayList<>();
    /** While set, the zone service answers that it failed. */
    private volatile boolean failing;
    /** While set, the host's account is a member's (signed in), not a guest's. */
    private volatile boolean member;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().init(app);
        TracetSDK.init(app);
        // the host's account as the engine hands it in: a guest, or a member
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
                return (member ? NativeEnumType.LoginTokenFromType.LOGIN_ACCOUNT_TYPE
                        : NativeEnumType.LoginTokenFromType.LOGIN_ANONYMOUS_TYPE).value();
            }

            @Override
            public boolean enableAnonymous() {
                return true;
            }
        }, null, null);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/zone/v1/comment/get_file_url", exchange -> {
            asked.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] bytes = (failing ? "{\"status\":500,\"message\":\"busy\",\"data\":null}" : "{\"status\":0,\"message\":\"\",\"data\":{\"fileInfo\":[{\"url\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/a/notes.zip\","
                    + "\"fileSize\":2048,\"fileName\":\"notes.zip\"}]}}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        // the attachment itself
        server.createContext("/a/", exchange -> {
            exchange.sendResponseHeaders(200, 2048);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[2048]);
            }
        });
        server.start();
        // the zone's and the web addresses as the app's configuration holds them, pointed at this
        // machine, and the web services' settings as the engine's start makes them
        String local = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        urls.add(new AppConfigInfo("rating_base_url", local));
        urls.add(new AppConfigInfo("ct_web_url_v6", local));
        AppConfigContext.configInfos.addAll(0, urls);
        RetrofitConfig.setRetrofitConfig(new CCRetrofitConfigImpl());
        new CCGroupSpaceModuleBridge().onSyncInit(app);
    }

    @After
    public void tearDown() {
        AppConfigContext.configInfos.removeAll(urls);
        server.stop(0);
    }

    private ActivityController<AttachmentDownloadActivity> open(long expiredTime) {
        Activity assignment = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class)
                .gotoAssignmentAttachmentDownloadActivity(assignment, "31", "32", "33", "", 0L, expiredTime);
        Intent intent = shadowOf(assignment).getNextStartedActivity();
        assertEquals(AttachmentDownloadActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AttachmentDownloadActivity.class, intent).setup();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The view is shown and laid out with a size. */
    @Test
    public void theAttachmentIsLookedUpByItsIdsAndShown() throws Exception {
        try (ActivityController<AttachmentDownloadActivity> controller = open(5)) {
            AttachmentDownloadActivity page = controller.get();
            waitFor(() -> "notes.zip".equals(text(page, R.id.cc_group_space_tv_attachment_dl_name)));

            assertEquals("notes.zip", text(page, R.id.cc_group_space_tv_attachment_dl_name));
            assertEquals(page.getString(R.string.cc_group_space_attachment_expired, "5"),
                    text(page, R.id.cc_group_space_tv_attachment_dl_expired));
            JSONObject request = new JSONObject(asked.get(0));
            assertEquals(31, request.getLong("objectId"));
            assertEquals(32, request.getLong("commentId"));
            assertEquals(33, request.getJSONArray("fileIds").getLong(0));
            // the file's icon, name, size, expiry and download button show under the navigation bar
            for (int id : new int[]{R.id.cc_group_space_iv_attachment_dl_icon, R.id.cc_group_space_tv_attachment_dl_name,
                    R.id.cc_group_space_tv_attachment_dl_size, R.id.cc_group_space_tv_attachment_dl_expired,
                    R.id.cc_group_space_tv_attachment_download}) {
                shownWithASize(page, id);
            }
            assertEquals(View.GONE, page.findViewById(R.id.cc_group_space_attachment_download_connect_fail_view).getVisibility());
            // a zip does not open here: the page says to open it with another app
            assertEquals(page.getString(R.string.cc_core_open_with_other),
                    ((TextView) shownWithASize(page, R.id.cc_group_space_tv_open_other_hint)).getText().toString());
        }
    }

    /**
     * A member downloads the attachment, a zip that does not open here, and opens it with another
     * app: the app's file provider ("<package>.provider") hands that app the file in the downloads.
     */
    @Test
    public void aDownloadedAttachmentOpensInAnotherAppThroughTheAppsFileProvider() throws Exception {
        member = true;
        CCAccountDataManager.getInstance().init(RuntimeEnvironment.getApplication());
        // the phone's storage, mounted with room, and the download manager as a new process makes it
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 50_000, 50_000);
        ReflectionHelpers.setStaticField(DownloadTaskManager.class, "instance", null);
        DownloadTaskManager.getInstance().init(RuntimeEnvironment.getApplication());
        try (ActivityController<AttachmentDownloadActivity> controller = open(5)) {
            AttachmentDownloadActivity page = controller.get();
            TextView download = page.findViewById(R.id.cc_group_space_tv_attachment_download);
            waitFor(() -> "notes.zip".equals(text(page, R.id.cc_group_space_tv_attachment_dl_name)));
            download.performClick();
            waitFor(() -> page.getString(R.string.cc_group_space_open_file).contentEquals(download.getText()));
            // past the button's 300 ms click throttle, the member opens it
            Thread.sleep(300);
            download.performClick();
            waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);

            Intent chooser = shadowOf(page).getNextStartedActivity();
            assertEquals("content://com.quavivik.ralnotor.provider/download/notes.zip",
                    ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData().toString());
        }
    }

    @Test
    public void anExpiredAttachmentOffersNoDownload() throws Exception {
        try (ActivityController<AttachmentDownloadActivity> controller = open(-1)) {
            AttachmentDownloadActivity page = controller.get();
            waitFor(() -> page.getString(R.string.cc_group_space_attachment_expired_short)
                    .equals(text(page, R.id.cc_group_space_tv_attachment_dl_expired)));
            assertEquals(page.getString(R.string.cc_group_space_attachment_expired_short),
                    text(page, R.id.cc_group_space_tv_attachment_dl_expired));
            assertEquals(View.GONE, page.findViewById(R.id.cc_group_space_tv_attachment_download).getVisibility());
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(asked.toString(), asked.isEmpty());
        }
    }

    @Test
    public void aFailedLookUpOffersARetryThatAsksAgain() throws Exception {
        failing = true;
        try (ActivityController<AttachmentDownloadActivity> controller = open(5)) {
            AttachmentDownloadActivity page = controller.get();
            View retry = page.findViewById(R.id.cc_group_space_attachment_download_retry);
            waitFor(retry::isShown);
            shownWithASize(page, R.id.cc_group_space_attachment_download_retry);

            failing = false;
            retry.performClick();
            waitFor(() -> "notes.zip".equals(text(page, R.id.cc_group_space_tv_attachment_dl_name)));
            assertEquals(2, asked.size());
            assertTrue(!retry.isShown());
            shownWithASize(page, R.id.cc_group_space_tv_attachment_dl_name);
        }
    }
}
