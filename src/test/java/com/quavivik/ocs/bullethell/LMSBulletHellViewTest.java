package com.quavivik.ocs.bullethell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.ocs.bullethell.constants.ServerAddress;
import com.quavivik.ocs.bullethell.model.BaseBulletHell;
import com.quavivik.ocs.bullethell.model.BulletHell;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

/**
 * A lesson's barrages are loaded from the barrage server on this machine, parsed, and shown as the
 * lesson's time reaches them: the user's own in yellow, the others' in white, a scrolling one and
 * one fixed at the top; a barrage the user sends joins them half a second after the current time.
 */
@RunWith(RobolectricTestRunner.class)
public class LMSBulletHellViewTest {

    private static final String BARRAGES = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><i>"
            + "<record basic=\"1000,1500000000000,11,7,0,0,3,1,18,16777215\" reserve=\"li,Li Lei\">hello &amp; welcome</record>"
            + "<record basic=\"2000,1500000000000,12,8,0,0,0,5,18,16711680\" reserve=\"han,Han Meimei\">top line</record>"
            + "<record basic=\"9000,1500000000000,13,8,0,0,0,1,18,255\" reserve=\"han,Han Meimei\">later</record>"
            + "</i>";

    private HttpServer mServer;
    private final List<String> mRequests = new CopyOnWriteArrayList<>();
    private final List<BaseDanmaku> mShown = new CopyOnWriteArrayList<>();
    private boolean mPrepared;

    @Before
    public void setUp() throws Exception {
        RunTimeManager.instance().setApplication(RuntimeEnvironment.getApplication());
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/v1/barrages/42", exchange -> {
            mRequests.add(exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("X-User-Sign"));
            byte[] body = BARRAGES.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        mServer.start();
        ServerAddress.getHost();
        ServerAddress.HOST = "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    private LMSBulletHellView loadedView() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LMSBulletHellView view = new LMSBulletHellView(activity);
        view.setUserId(7);
        view.init("sign-1", "tenant", 42);
        view.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                mPrepared = true;
            }

            @Override
            public void updateTimer(DanmakuTimer timer) {
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {
                mShown.add(danmaku);
            }

            @Override
            public void drawingFinished() {
            }
        });
        view.loadData();
        for (int i = 0; i < 200 && !mPrepared; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("prepared once the barrages are loaded", mPrepared);
        return view;
    }

    @Test
    public void barragesFromTheServerShowAtTheirTime() throws Exception {
        LMSBulletHellView view = loadedView();
        assertEquals(1, mRequests.size());
        assertTrue(mRequests.get(0), mRequests.get(0).endsWith(" sign-1"));

        view.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));

        assertEquals(2, mShown.size());
        BaseBulletHell own = (BaseBulletHell) mShown.get(0);
        assertEquals("hello & welcome", own.text.toString());
        assertEquals(1000, own.getTime());
        assertEquals(BaseDanmaku.TYPE_SCROLL_RL, own.getType());
        assertEquals(Color.parseColor("#f1e83e"), own.textColor);
        assertEquals("Li Lei", own.getBulletHell().nickName);
        assertEquals(3, own.getBulletHell().praise);

        BaseBulletHell top = (BaseBulletHell) mShown.get(1);
        assertEquals("top line", top.text.toString());
        assertEquals(BaseDanmaku.TYPE_FIX_TOP, top.getType());
        assertEquals(Color.WHITE, top.textColor);
        assertEquals(0xFFFF0000, top.getBulletHell().color);
    }

    @Test
    public void aSentBarrageJoinsHalfASecondAfterNow() throws Exception {
        LMSBulletHellView view = loadedView();
        view.seekTo(5000L);
        view.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        mShown.clear();

        BulletHell sent = new BulletHell();
        sent.content = "my question";
        view.append(sent);
        assertTrue(sent.appearanceAt >= 5000 && sent.appearanceAt < 5500);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1, mShown.size());
        assertEquals("my question", mShown.get(0).text.toString());
        assertEquals(sent.appearanceAt + 500, mShown.get(0).getTime());
    }
}
