package com.quavivik.ralnotor.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.quavivik.ralnotor.LocalServerAnswers;
import com.quavivik.ralnotor.activity.MainApplication;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.social.sdk.SocialSDK;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The page that WeChat calls back, on the program's own application: WeChat's answer to a
 * one-time subscribe request reaches the listener that waits for it, and the bind goes to the
 * server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WXEntryActivityTest {

    @Test
    public void weChatsSubscribeAnswerInItsExtInfoReachesTheWaitingListener() throws Exception {
        List<String> binds = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/operate/v1.1/wechat/subscribe_message", exchange -> {
            binds.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            LocalServerAnswers.answer(exchange, "{\"status\":0,\"data\":{\"success\":true}}");
        });
        server.start();
        AppConfigInfo web = new AppConfigInfo("ct_web_url_v6", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        AppConfigContext.configInfos.add(0, web);
        List<Boolean> heard = new ArrayList<>();
        WXEntryActivity.setOnWechatListener(heard::add);
        try {
            // WeChat's answer as it sends it through the SDK's channel: the answer in extInfo only
            Application app = RuntimeEnvironment.getApplication();
            Bundle answer = new Bundle();
            answer.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
            answer.putInt("_wxapi_command_type", ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX);
            answer.putString("_wxappextendobject_extInfo",
                    "wx_internal_resptype=subscribemessage&ret=0&openid=o-77&scene=1&action=confirm");
            MMessageActV2.Args args = new MMessageActV2.Args();
            args.targetPkgName = app.getPackageName();
            args.content = "weixin://sendresp?appid=" + SocialSDK.getWeixinKey(app);
            args.bundle = answer;
            MMessageActV2.send(app, args);
            Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
            LocalServerAnswers.waitFor(() -> !binds.isEmpty());

            assertEquals("[true]", heard.toString());
            assertTrue(String.valueOf(binds), binds.get(0).contains("\"openId\":\"o-77\""));
        } finally {
            WXEntryActivity.removeOnWechatListener();
            AppConfigContext.configInfos.remove(web);
            server.stop(0);
        }
    }
}
