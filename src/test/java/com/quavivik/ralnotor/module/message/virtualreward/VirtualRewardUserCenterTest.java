package com.quavivik.ralnotor.module.message.virtualreward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.core.http.CCRetrofitConfigImpl;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteResultException;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.UserInfoVo;
import com.quavivik.tracetsdk.TracetSDK;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The avatar frames of a chat's senders: the frame config comes once from the medal service (a
 * server on this machine), kept by medal id until released; a refused answer keeps nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class VirtualRewardUserCenterTest {

    // The center is one object for the process and keeps the web address of its first use, so the
    // server stays the same for all the tests of this class.
    private static HttpServer server;
    private static final AtomicInteger fetches = new AtomicInteger();
    private static volatile String answer;
    private AppConfigInfo webUrl;

    @Before
    public void setUp() throws Exception {
        RunTimeManager.instance().init(RuntimeEnvironment.getApplication());
        TracetSDK.init(RuntimeEnvironment.getApplication());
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
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            server.createContext("/sns/v1.1/medal/all/config_list", exchange -> {
                fetches.incrementAndGet();
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
            server.start();
        }
        // the app's web address, pointed at this machine, and the web services' settings as the
        // engine's start makes them
        webUrl = new AppConfigInfo("ct_web_url_v6", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        AppConfigContext.configInfos.add(0, webUrl);
        RetrofitConfig.setRetrofitConfig(new CCRetrofitConfigImpl());
        fetches.set(0);
        VirtualRewardUserCenter.INSTANCE.release();
    }

    @After
    public void tearDown() {
        AppConfigContext.configInfos.remove(webUrl);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        server = null;
    }

    private static MessageVo messageFrom(int userId, int shownFrame) {
        UserInfoVo user = new UserInfoVo();
        user.setUserId(userId);
        user.setAvatarFrame(shownFrame);
        MessageVo message = new MessageVo();
        message.setFromId(userId);
        message.setFromObject(user);
        return message;
    }

    @Test
    public void theFrameConfigIsFetchedOnceAndKeptByMedalId() {
        answer = "{\"status\":0,\"message\":\"\",\"data\":{\"medalType\":1,\"list\":["
                + "{\"medalId\":11,\"medalName\":\"gold\",\"medalType\":1},"
                + "{\"medalId\":12,\"medalName\":\"silver\",\"medalType\":1}]}}";
        List<MessageVo> messages = List.of(messageFrom(7, 5));

        List<MessageVo> shown = VirtualRewardUserCenter.INSTANCE.requestMedalInfo(0, messages).blockingFirst();
        assertEquals(1, fetches.get());
        assertEquals("gold", VirtualRewardUserCenter.INSTANCE.getMedalInfo().get(11).getMedalName());
        assertEquals("silver", VirtualRewardUserCenter.INSTANCE.getMedalInfo().get(12).getMedalName());
        // a sender whose decoration is unknown shows no frame
        assertEquals(0, ((UserInfoVo) shown.get(0).getFromObject()).getAvatarFrame());

        VirtualRewardUserCenter.INSTANCE.requestMedalInfo(0, messages).blockingFirst();
        assertEquals(1, fetches.get());

        VirtualRewardUserCenter.INSTANCE.release();
        VirtualRewardUserCenter.INSTANCE.requestMedalInfo(0, messages).blockingFirst();
        assertEquals(2, fetches.get());
    }

    @Test
    public void aRefusedAnswerFailsTheRequestAndKeepsNothing() {
        answer = "{\"status\":10011,\"message\":\"busy\",\"data\":null}";
        try {
            VirtualRewardUserCenter.INSTANCE.requestMedalInfo(0, List.of(messageFrom(7, 5))).blockingFirst();
            throw new AssertionError("the refused answer was taken");
        } catch (RuntimeException expected) {
            // the stream's error, a checked exception, comes wrapped
            assertEquals(10011, ((RemoteResultException) expected.getCause()).getErrorCode());
        }
        assertTrue(VirtualRewardUserCenter.INSTANCE.getMedalInfo().isEmpty());

        answer = "{\"status\":0,\"message\":\"\",\"data\":{\"medalType\":1,\"list\":[{\"medalId\":11}]}}";
        VirtualRewardUserCenter.INSTANCE.requestMedalInfo(0, List.of(messageFrom(7, 5))).blockingFirst();
        assertEquals(2, fetches.get());
        assertTrue(VirtualRewardUserCenter.INSTANCE.getMedalInfo().containsKey(11));
    }
}
