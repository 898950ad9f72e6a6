package com.quavivik.ralnotor.business.logic.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.ralnotor.LocalServerAnswers;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.TGroupProxy;
import com.quavivik.ralnotor.business.logic.UINotifyProxyForTGroup;
import com.quavivik.ralnotor.business.logic.object.TGroupStopLiveNotifyInfo;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.tracetsdk.TracetSDK;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow;

/**
 * The live room's pushed start and stop of a live class reach the open pages of that group, as
 * ProxyFactory's group proxy hands them to the group notifications; the pages of another group
 * hear nothing. The live room's "already rated" check posts the room as the location and the user.
 */
@RunWith(RobolectricTestRunner.class)
public class TGroupProxyImplTest {

    @Test
    public void aLiveClassStartAndStopReachThePagesOfItsGroup() throws Exception {
        UINotifyProxyForTGroup pages = ProxyFactory.getInstance().getUINotifyProxyForTGroup();
        AtomicReference<Long> started = new AtomicReference<>();
        AtomicReference<TGroupStopLiveNotifyInfo> stopped = new AtomicReference<>();
        AtomicReference<Long> otherGroup = new AtomicReference<>();
        NotifyCallBack<Long> startPage = started::set;
        NotifyCallBack<TGroupStopLiveNotifyInfo> stopPage = stopped::set;
        NotifyCallBack<Long> otherPage = otherGroup::set;
        pages.registerGroupStartLiveNotify(42, startPage);
        pages.registerGroupStopLiveNotify(42, stopPage);
        pages.registerGroupStartLiveNotify(43, otherPage);
        try {
            TGroupProxy proxy = ProxyFactory.getInstance().getTGroupProxy();
            // The pages' subscriptions are attached on the work threads, so the notices are pushed
            // again until they arrive on the main thread.
            for (int i = 0; i < 200 && (started.get() == null || stopped.get() == null); i++) {
                proxy.notifyGroupStartLive(42, RalteDorTGroupOperationFlow.TGroupStartLiveNotify.getDefaultInstance());
                proxy.notifyGroupStopLive(42, RalteDorTGroupOperationFlow.TGroupStopLiveNotify.getDefaultInstance());
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals(Long.valueOf(42), started.get());
            assertEquals(42, stopped.get().getGroupId());
            assertNull(otherGroup.get());
        } finally {
            pages.unregisterGroupStartLiveNotify(startPage);
            pages.unregisterGroupStopLiveNotify(42, stopPage);
            pages.unregisterGroupStartLiveNotify(otherPage);
        }
    }

    @Test
    public void theLiveRoomsRatedCheckPostsTheRoomAsItsLocationAndTheUser() throws Exception {
        // as the application's start does (the journal service starts the device id SDK)
        RunTimeManager.instance().init(RuntimeEnvironment.getApplication());
        TracetSDK.init(RuntimeEnvironment.getApplication());
        AtomicReference<String> asked = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/check", exchange -> {
            asked.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            LocalServerAnswers.answer(exchange, "{\"status\":0,\"message\":\"\",\"data\":\"true\"}");
        });
        server.start();
        AppConfigInfo url = new AppConfigInfo("school_check_evaluation_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/check");
        AppConfigContext.configInfos.add(0, url);
        try {
            // as the live room's control page asks on its return after Evaluate: the room, then the user
            ProxyFactory.getInstance().getTGroupProxy().checkHasEvaluatedLesson(88, 1234, null);
            LocalServerAnswers.waitFor(() -> asked.get() != null);
            JSONObject body = new JSONObject(asked.get());
            assertEquals(88, body.getInt("locationId"));
            assertEquals(1234, body.getInt("userId"));
        } finally {
            AppConfigContext.configInfos.remove(url);
            server.stop(0);
        }
    }
}
