package com.quavivik.ralnotor.groupfile;

import static com.quavivik.ralnotor.LocalServerAnswers.answer;
import static com.quavivik.ralnotor.LocalServerAnswers.shownText;
import static com.quavivik.ralnotor.LocalServerAnswers.startedAsAndroidStartsIt;
import static com.quavivik.ralnotor.LocalServerAnswers.tap;
import static com.quavivik.ralnotor.LocalServerAnswers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCGroupFileRouter;
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeObserveService;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.core.activity.FileViewActivity;
import com.quavivik.ralnotor.core.observe.CCDataChangeObserveCenter;
import com.quavivik.ralnotor.core.http.CCRetrofitConfigImpl;
import com.quavivik.ralnotor.download.DownloadTaskManager;
import com.quavivik.ralnotor.download.vo.DownloadVo;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.groupfile.ui.GroupFileActivity;
import com.quavivik.ralnotor.groupfile.ui.GroupFileDownloadActivity;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.tracetsdk.TracetSDK;
import com.sun.net.httpserver.HttpServer;
import com.tencent.smtt.sdk.TbsReaderView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * A group file shared in a chat: the group file router that the group file module registers opens
 * the file's download page, which asks the group service (a server on this machine) for the file
 * and its address, or says that the file is gone or that the service failed; it opens the group's
 * files page, whose folders and files the service lists, a page at a time until the last. A
 * document already downloaded opens from its download page on the file page (FileViewActivity).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GroupFileDownloadRouteTest {

    private HttpServer server;
    private AppConfigInfo webUrl;
    private volatile String fileInfo;
    /** The data change centre registered before the files page's test, given back after it. */
    private CCDataChangeObserveService changeCentre;
    private boolean centreSet;
    /** Holds the file's info back until the test lets it go (open by default). */
    private volatile CountDownLatch infoGate = new CountDownLatch(0);

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().init(app);
        TracetSDK.init(app);
        SPDefaultContext.getInstance().init(app);
        // the app's logic context (the group's local database) as the core module's start makes it
        LogicContext.getInstance().init(app, "7.15.0");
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
        server.createContext("/im/v1.1/group/88/file_info", exchange -> {
            try {
                infoGate.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            answer(exchange, fileInfo);
        });
        server.createContext("/im/v1.1/group/88/down_file_share", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"path\":\"http://127.0.0.1:9/files/notes.zip\"}}"));
        server.createContext("/im/v1.1/group/file_share/list", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"nextPage\":false,\"timeline\":0,\"items\":["
                        + item(11, true, "Slides") + "," + item(12, true, "") + ","
                        + item(5, false, "notes.zip") + "," + item(6, false, "plan.pdf") + "]}}"));
        server.start();
        // the app's web address, pointed at this machine, and the web services' settings as the
        // engine's start makes them
        webUrl = new AppConfigInfo("ct_web_url_v6", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        AppConfigContext.configInfos.add(0, webUrl);
        RetrofitConfig.setRetrofitConfig(new CCRetrofitConfigImpl());
        new CCGroupFileModuleBridge().onSyncInit(app);
    }

    @After
    public void tearDown() {
        infoGate.countDown();
        if (centreSet && changeCentre == null) {
            BridgeServiceManager.getInstance().unregister(CCDataChangeObserveService.class);
        } else if (centreSet) {
            BridgeServiceManager.getInstance().register(CCDataChangeObserveService.class, changeCentre);
        }
        AppConfigContext.configInfos.remove(webUrl);
        server.stop(0);
    }

    private static String item(int id, boolean dir, String name) {
        return "{\"id\":" + id + ",\"groupId\":88,\"fileType\":" + (dir ? 1 : 0) + ",\"dir\":" + dir
                + ",\"fileName\":\"" + name + "\",\"filePath\":\"http://127.0.0.1:9/files/" + name + "\",\"fileSize\":4096,"
                + "\"uploadTime\":\"2024-01-01T08:00:00+0800\",\"userId\":3,\"userName\":\"li\"}";
    }

    /** The page as a chat's file message opens it: file id, name, size, group and owner. */
    private ActivityController<GroupFileDownloadActivity> openFromChat() {
        return openFromChat("notes.zip");
    }

    private ActivityController<GroupFileDownloadActivity> openFromChat(String name) {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeServiceManager.getInstance().getService(CCGroupFileRouter.class)
                .goGroupDownloadActivity(chat, 5, name, 2048L, 88L, "li");
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(GroupFileDownloadActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(GroupFileDownloadActivity.class, intent).setup();
    }

    @Test
    public void theFilesPageOffersItsDownload() throws Exception {
        fileInfo = "{\"status\":0,\"message\":\"\",\"data\":{\"fileId\":5,\"groupId\":88,\"fileName\":\"notes.zip\","
                + "\"filePath\":\"http://127.0.0.1:9/files/notes.zip\",\"fileSize\":4096,\"downCount\":3,"
                + "\"createTime\":\"2024-01-01T08:00:00+0800\",\"createUser\":3}}";
        infoGate = new CountDownLatch(1);
        try (ActivityController<GroupFileDownloadActivity> controller = openFromChat()) {
            GroupFileDownloadActivity page = controller.get();
            // while the service holds the file's info back, the loading picture shows over the page
            View loading = page.findViewById(R.id.content_loading_iv);
            assertTrue(loading.isShown());
            assertTrue(loading.getWidth() > 0 && loading.getHeight() > 0);
            infoGate.countDown();
            TextView download = page.findViewById(R.id.btn_download);
            // the size comes from the service's answer, not from the chat's message
            String expected = String.format(page.getString(R.string.cc_group_file_download),
                    com.quavivik.ralnotor.core.uitls.OpenFileUtil.Companion.newFormatFileSize(4096L));
            // then asks for the file's address, under the loading picture again
            waitFor(() -> expected.contentEquals(download.getText()) && !loading.isShown());
            assertEquals(expected, download.getText().toString());
            assertEquals(View.VISIBLE, download.getVisibility());
            assertTrue(download.isShown() && download.getHeight() > 0);
            assertTrue(!loading.isShown());
            assertEquals("notes.zip", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
            assertEquals("notes.zip", ((TextView) page.findViewById(R.id.tv_file_name)).getText().toString());
            // a zip does not open here: the page says to open it with another app
            assertTrue(shownText(page.findViewById(R.id.download_file_parent), page.getString(R.string.cc_core_open_with_other)) != null);
            assertEquals(View.GONE, page.findViewById(R.id.download_connect_fail_view).getVisibility());
        }
    }

    @Test
    public void aRemovedFileShowsEmptyAndAFailureShowsTheServersMessage() throws Exception {
        fileInfo = "{\"status\":-3210302,\"message\":\"gone\",\"data\":null}";
        try (ActivityController<GroupFileDownloadActivity> controller = openFromChat()) {
            View empty = controller.get().findViewById(R.id.download_empty_view);
            waitFor(() -> empty.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, empty.getVisibility());
            assertEquals(View.GONE, controller.get().findViewById(R.id.download_file_parent).getVisibility());
            assertEquals(controller.get().getString(R.string.cc_group_file_title),
                    ((TextView) controller.get().findViewById(R.id.tv_title)).getText().toString());
        }

        fileInfo = "{\"status\":500,\"message\":\"the file service is busy\",\"data\":null}";
        try (ActivityController<GroupFileDownloadActivity> controller = openFromChat()) {
            View failed = controller.get().findViewById(R.id.download_connect_fail_view);
            waitFor(() -> failed.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, failed.getVisibility());
            assertEquals("the file service is busy",
                    ((TextView) controller.get().findViewById(R.id.download_error_text)).getText().toString());
            assertTrue(controller.get().findViewById(R.id.download_empty_view).getVisibility() != View.VISIBLE);
        }
    }

    @Test
    public void theFilesPageListsFoldersAndFilesAsRowsThatOpenThem() throws Exception {
        // the data change centre that the core module registers, which the page listens to
        changeCentre = BridgeServiceManager.getInstance().getService(CCDataChangeObserveService.class);
        centreSet = true;
        BridgeServiceManager.getInstance().register(CCDataChangeObserveService.class, new CCDataChangeObserveCenter());
        Activity group = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeServiceManager.getInstance().getService(CCGroupFileRouter.class).goGroupFileActivity(group, 88, 0, "");
        try (ActivityController<GroupFileActivity> controller =
                     Robolectric.buildActivity(GroupFileActivity.class, shadowOf(group).getNextStartedActivity()).setup()) {
            GroupFileActivity page = controller.get();
            RecyclerView list = page.findViewById(R.id.group_file_recycler_view);
            waitFor(() -> list.getChildCount() >= 4);
            float dp = page.getResources().getDisplayMetrics().density;
            List<View> rows = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                View row = list.getChildAt(i);
                rows.add(row);
                // one line: the folder's mark or the file's type at the start, its words to the right
                View words = row.findViewById(i < 2 ? R.id.dir_name : R.id.file_name);
                View mark = i < 2 ? ((ViewGroup) row).getChildAt(0) : row.findViewById(R.id.file_avatar);
                assertTrue(row.getHeight() + "px", row.getHeight() > 0 && row.getHeight() < 100 * dp);
                assertTrue(mark.isShown() && mark.getWidth() > 0 && mark.getWidth() < 60 * dp);
                assertTrue(words.isShown() && mark.getRight() <= words.getLeft() + ((View) words.getParent()).getLeft());
            }
            assertEquals("Slides", ((TextView) rows.get(0).findViewById(R.id.dir_name)).getText().toString());
            assertEquals("notes.zip", ((TextView) rows.get(2).findViewById(R.id.file_name)).getText().toString());

            // a folder opens its own files page
            tap(rows.get(0));
            shadowOf(Looper.getMainLooper()).idle();
            Intent folder = shadowOf(page).getNextStartedActivity();
            assertEquals(GroupFileActivity.class.getName(), folder.getComponent().getClassName());
            assertEquals(88L, folder.getLongExtra("business", -1));
            assertEquals(11, folder.getIntExtra("dir_id", 0));
            assertEquals("Slides", folder.getStringExtra("dir_name"));
            // a file opens its page
            tap(rows.get(2));
            shadowOf(Looper.getMainLooper()).idle();
            Intent file = shadowOf(page).getNextStartedActivity();
            assertEquals(GroupFileDownloadActivity.class.getName(), file.getComponent().getClassName());
        }
    }

    @Test
    public void theFilesPageAsksForEachPageOnceAndEndsAfterTheLast() throws Exception {
        // a paging service, answering by start: folder 1 holds one page of 7 files, folder 2 pages
        // of 20, 3 and 2; past the end, an empty page
        List<String> asked = new CopyOnWriteArrayList<>();
        server.removeContext("/im/v1.1/group/file_share/list");
        server.createContext("/im/v1.1/group/file_share/list", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            int dir = Integer.parseInt(query.replaceAll(".*parentId=(\\d+).*", "$1"));
            int start = Integer.parseInt(query.replaceAll(".*\\bstart=(\\d+).*", "$1"));
            asked.add(dir + ":" + start);
            int total = dir == 1 ? 7 : 25;
            int end = Math.max(start, dir == 1 ? 7 : start < 20 ? 20 : start < 23 ? 23 : 25);
            StringBuilder files = new StringBuilder();
            for (int i = start; i < end; i++) {
                files.append(i > start ? "," : "").append(item(100 + i, false, "file" + (i + 1) + ".zip"));
            }
            answer(exchange, "{\"status\":0,\"message\":\"\",\"data\":{\"nextPage\":" + (end < total)
                    + ",\"timeline\":1700000000,\"items\":[" + files + "]}}");
        });
        changeCentre = BridgeServiceManager.getInstance().getService(CCDataChangeObserveService.class);
        centreSet = true;
        BridgeServiceManager.getInstance().register(CCDataChangeObserveService.class, new CCDataChangeObserveCenter());
        Activity group = Robolectric.buildActivity(Activity.class).setup().get();
        for (int dir = 1; dir <= 2; dir++) {
            BridgeServiceManager.getInstance().getService(CCGroupFileRouter.class).goGroupFileActivity(group, 88, dir, "Folder");
            try (ActivityController<GroupFileActivity> controller =
                         Robolectric.buildActivity(GroupFileActivity.class, shadowOf(group).getNextStartedActivity()).setup()) {
                GroupFileActivity page = controller.get();
                RecyclerView list = page.findViewById(R.id.group_file_recycler_view);
                String loading = page.getString(R.string.cc_load_more_loading);
                waitFor(() -> list.getChildCount() > 1);
                // the list scrolled to its end six times, each time until its footer stops loading
                for (int i = 0; i < 6; i++) {
                    list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                    shadowOf(Looper.getMainLooper()).idle();
                    waitFor(() -> shownText(list, loading) == null);
                }
                if (dir == 1) {
                    // one page, asked once, and no failure under the complete list
                    assertEquals("[1:0]", asked.toString());
                    assertTrue(shownText(list, "file7.zip") != null);
                    assertTrue(shownText(list, page.getString(R.string.cc_load_more_retry)) == null);
                } else {
                    // each page asked once, the 25 files held, the footer says there is no more
                    assertEquals("[1:0, 2:0, 2:20, 2:23]", asked.toString());
                    assertTrue(shownText(list, "file25.zip") != null);
                    assertTrue(shownText(list, page.getString(R.string.cc_load_more_no_more)) != null);
                }
            }
        }
    }

    @Test
    public void aFolderWhoseListAnswerCarriesNoDataShowsEmptyNotAFailure() throws Exception {
        // the list service's success for a folder with nothing in it: no data node
        server.removeContext("/im/v1.1/group/file_share/list");
        server.createContext("/im/v1.1/group/file_share/list", exchange -> answer(exchange, "{\"status\":0,\"message\":\"\"}"));
        changeCentre = BridgeServiceManager.getInstance().getService(CCDataChangeObserveService.class);
        centreSet = true;
        BridgeServiceManager.getInstance().register(CCDataChangeObserveService.class, new CCDataChangeObserveCenter());
        Activity group = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeServiceManager.getInstance().getService(CCGroupFileRouter.class).goGroupFileActivity(group, 88, 1, "Folder");
        try (ActivityController<GroupFileActivity> controller =
                     Robolectric.buildActivity(GroupFileActivity.class, shadowOf(group).getNextStartedActivity()).setup()) {
            // the status layout's empty and error views, in the order it adds them
            ViewGroup status = controller.get().findViewById(R.id.grouu_file_status_view_layout);
            waitFor(() -> status.getChildAt(1).getVisibility() == View.VISIBLE || status.getChildAt(2).getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, status.getChildAt(1).getVisibility());
            assertEquals(View.GONE, status.getChildAt(2).getVisibility());
        }
    }

    /**
     * The X5 core's word on a file type (TbsReaderView.isSupportExt): on a phone whose core reads
     * PDFs, yes; otherwise the SDK's own answer (no, where no core is loaded, as here). The download
     * page offers the file page only on a yes, and the file page's reader asks again in preOpen.
     * The reader is a FrameLayout, so its shadow is a view group's; its constructor is the SDK's.
     */
    @Implements(TbsReaderView.class)
    public static class ShadowX5Core extends ShadowViewGroup {
        static volatile boolean readsDocuments;

        @Implementation
        protected static boolean isSupportExt(Context context, String ext) {
            return readsDocuments || reflector(ReaderView.class).isSupportExt(context, ext);
        }
    }

    @ForType(TbsReaderView.class)
    interface ReaderView {
        @Static
        @Direct
        boolean isSupportExt(Context context, String ext);
    }

    /**
     * A document the user has downloaded opens to read from its download page: the page's open
     * button starts the file page, titled with the file's name, whose X5 reader (the SDK's
     * TbsReaderView) finds no core loaded, so the page says so and hands the file on to another
     * app through the chooser, by the app's file provider.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowX5Core.class)
    public void aDownloadedDocumentOpensOnTheFilePageAndGoesOnToAnotherApp() throws Exception {
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        fileInfo = "{\"status\":0,\"message\":\"\",\"data\":{\"fileId\":5,\"groupId\":88,\"fileName\":\"week3-notes.pdf\","
                + "\"filePath\":\"" + base + "files/week3-notes.pdf\",\"fileSize\":4096,\"downCount\":3,"
                + "\"createTime\":\"2024-01-01T08:00:00+0800\",\"createUser\":3}}";
        server.removeContext("/im/v1.1/group/88/down_file_share");
        server.createContext("/im/v1.1/group/88/down_file_share", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"path\":\"" + base + "files/week3-notes.pdf\"}}"));
        server.createContext("/files/", exchange -> {
            exchange.sendResponseHeaders(200, 4096);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[4096]);
            }
        });
        // the phone's storage, and the user's download of the file, done, under the tag the page gives it
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 50_000, 50_000);
        ReflectionHelpers.setStaticField(DownloadTaskManager.class, "instance", null);
        DownloadTaskManager.getInstance().init(RuntimeEnvironment.getApplication());
        DownloadVo download = new DownloadVo();
        download.setName("week3-notes.pdf");
        download.setUrl(base + "files/week3-notes.pdf?userId=" + CCAccountSDK.getInstance().getUserId());
        DownloadTaskManager.getInstance().add((errorCode, data) -> false, download);
        waitFor(() -> download.getStatus() == 6);
        assertEquals(6, download.getStatus());

        Intent opened;
        ShadowX5Core.readsDocuments = true;
        try (ActivityController<GroupFileDownloadActivity> controller = openFromChat("week3-notes.pdf")) {
            GroupFileDownloadActivity page = controller.get();
            TextView open = page.findViewById(R.id.btn_download);
            waitFor(() -> page.getString(R.string.cc_group_file_open).contentEquals(open.getText()));
            assertEquals(page.getString(R.string.cc_group_file_open), open.getText().toString());
            open.performClick();
            opened = shadowOf(page).getNextStartedActivity();
        } finally {
            ShadowX5Core.readsDocuments = false;
        }
        assertEquals(FileViewActivity.class.getName(), opened.getComponent().getClassName());

        try (ActivityController<FileViewActivity> controller = startedAsAndroidStartsIt(FileViewActivity.class, opened)) {
            FileViewActivity page = controller.get();
            assertEquals("week3-notes.pdf", ((TextView) page.findViewById(R.id.core_view_tv_title)).getText().toString());
            assertEquals(page.getString(R.string.cc_core_open_with_other), ShadowToast.getTextOfLatestToast());
            Intent chooser = shadowOf(page).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("content://com.quavivik.ralnotor.provider/download/week3-notes.pdf", view.getData().toString());
        }
    }
}
