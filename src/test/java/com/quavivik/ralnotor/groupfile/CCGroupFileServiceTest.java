package com.quavivik.ralnotor.groupfile;

import static com.quavivik.ralnotor.LocalServerAnswers.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.service.group.file.CCGroupFileService;
import com.quavivik.ralnotor.bridge.service.group.file.vo.FileVo;
import com.quavivik.ralnotor.common.rxjava.exception.RxException;
import com.quavivik.ralnotor.core.http.CCRetrofitConfigImpl;
import com.quavivik.ralnotor.download.DownloadTaskManager;
import com.quavivik.ralnotor.download.vo.DownloadVo;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.tracetsdk.TracetSDK;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;

/**
 * The group file service that the group file module registers (a chat asks it before opening a
 * shared file): the file's address comes from the group service (a server on this machine), and
 * the file counts as saved once the user's download of it is done.
 */
@RunWith(RobolectricTestRunner.class)
public class CCGroupFileServiceTest {

    private static final int SIZE = 4096;
    private HttpServer server;
    private AppConfigInfo webUrl;
    private String base;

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
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/im/v1.1/group/88/file_info", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            if (query.contains("=5")) {
                answer(exchange, "{\"status\":0,\"message\":\"\",\"data\":{\"fileId\":5,\"groupId\":88,"
                        + "\"fileName\":\"notes.pdf\",\"filePath\":\"" + base + "files/notes.pdf\",\"fileSize\":" + SIZE + "}}");
            } else if (query.contains("=6")) {
                answer(exchange, "{\"status\":0,\"message\":\"\",\"data\":{\"fileId\":6,\"groupId\":88,"
                        + "\"fileName\":\"plan.pdf\",\"filePath\":\"" + base + "files/plan.pdf\",\"fileSize\":" + SIZE + "}}");
            } else {
                answer(exchange, "{\"status\":-3210302,\"message\":\"the file was removed\",\"data\":null}");
            }
        });
        server.createContext("/files/", exchange -> {
            exchange.sendResponseHeaders(200, SIZE);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[SIZE]);
            }
        });
        server.start();
        // the app's web address, pointed at this machine, and the web services' settings as the
        // engine's start makes them
        webUrl = new AppConfigInfo("ct_web_url_v6", base);
        AppConfigContext.configInfos.add(0, webUrl);
        RetrofitConfig.setRetrofitConfig(new CCRetrofitConfigImpl());
        new CCGroupFileModuleBridge().onSyncInit(app);
    }

    @After
    public void tearDown() {
        AppConfigContext.configInfos.remove(webUrl);
        server.stop(0);
    }

    /** The first answer of the stream, or its error, with the main thread run meanwhile. */
    private static Object first(Observable<FileVo> check) throws InterruptedException {
        List<Object> got = new CopyOnWriteArrayList<>();
        check.subscribe(got::add, got::add);
        long until = System.currentTimeMillis() + 10000;
        while (got.isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return got.get(0);
    }

    @Test
    public void aFileCountsAsSavedOnceTheUsersDownloadIsDone() throws Exception {
        CCGroupFileService service = BridgeServiceManager.getInstance().getService(CCGroupFileService.class);
        Application app = RuntimeEnvironment.getApplication();

        FileVo before = (FileVo) first(service.checkFileSavedInLocal(app, 88, 5));
        assertFalse(before.isSaved());
        assertEquals(base + "files/notes.pdf", before.getUrl());

        // the user's download of it, under the tag the group file pages give it
        DownloadVo download = new DownloadVo();
        download.setName("notes.pdf");
        download.setUrl(base + "files/notes.pdf?userId=" + CCAccountSDK.getInstance().getUserId());
        DownloadTaskManager.getInstance().add((errorCode, data) -> false, download);
        for (int i = 0; i < 400 && download.getStatus() != 6; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(6, download.getStatus());

        FileVo after = (FileVo) first(service.checkFileSavedInLocal(app, 88, 5));
        assertTrue(after.isSaved());
        assertEquals(download.getFilePath(), after.getFilePath());
        // another file of the group is not saved for it
        assertFalse(((FileVo) first(service.checkFileSavedInLocal(app, 88, 6))).isSaved());
    }

    @Test
    public void aRemovedFileIsAnError() throws Exception {
        CCGroupFileService service = BridgeServiceManager.getInstance().getService(CCGroupFileService.class);
        Object answer = first(service.checkFileSavedInLocal(RuntimeEnvironment.getApplication(), 88, 7));
        assertTrue(String.valueOf(answer), answer instanceof RxException);
        assertEquals(-3210302, ((RxException) answer).getResult());
        assertEquals("the file was removed", ((RxException) answer).getResultMsg());
    }
}
