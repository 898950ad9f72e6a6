package com.quavivik.ocs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.mitalia.makerx.ocs.decrypt.host.OCSDecryptHost;
import com.quavivik.OCSRunTime;
import com.quavivik.framework.env.HJEnvironment;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.playv5.OCSPlayerFragment;
import com.quavivik.ocs.playv5.widget.OCSPlayErrorView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Playing a lesson through the OCS runtime: an online fifth-generation lesson opens the
 * fifth-generation screen with the lesson handed to the player's business, and the screen loads
 * the lesson's courseware from the content server and says so when there is none; a bad
 * position is refused on the caller's thread.
 */
@RunWith(RobolectricTestRunner.class)
public class OCSPlayerTest {

    private static Intent waitForStartedActivity(Application app) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void anOnlineFifthGenerationLessonOpensTheFifthGenerationScreen() throws Exception {
        // the content server, here on this machine: it records what the screen asks for
        final List<String> requests = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            byte[] body = "{\"status\":-1,\"message\":\"no courseware\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        OCSRunTime.instance().init(app, HJEnvironment.ENV_RELEASE);
        OCSDecryptHost.setHost("http://127.0.0.1:" + server.getAddress().getPort());
        OCSItemEntity lesson = new OCSItemEntity();
        lesson.mIsOnline = true;
        lesson.mVersion = "5";
        lesson.mLessonID = 12;
        lesson.mUserID = "7";
        lesson.mXTenantID = "1";
        lesson.mXUserSign = "the host's user sign";

        OCSPlayer.instance().play(lesson);

        Intent started = waitForStartedActivity(app);
        assertNotNull(started);
        assertEquals(com.quavivik.ocs.playv5.OCSPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertSame(lesson, OCSPlayerBusiness.instance().getCurrentOCSItem());

        com.quavivik.ocs.playv5.OCSPlayerActivity screen =
                Robolectric.buildActivity(com.quavivik.ocs.playv5.OCSPlayerActivity.class, started).setup().get();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.player_root) instanceof OCSPlayerFragment);
        // the screen loads the current lesson's courseware
        for (int i = 0; i < 300 && !requests.contains("/v5.5/courseware_contents/12"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(requests.toString(), requests.contains("/v5.5/courseware_contents/12"));
        // the server has no courseware for it: the screen says so, with a way to try again
        View error = null;
        for (int i = 0; i < 300 && error == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            error = find(screen.getWindow().getDecorView(), OCSPlayErrorView.class);
            Thread.sleep(10);
        }
        server.stop(0);
        assertNotNull(error);
        assertTrue(error.isShown());
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test(expected = IndexOutOfBoundsException.class)
    public void aPositionPastTheListIsRefused() {
        OCSPlayer.instance().play(Arrays.asList(new OCSItemEntity()), 1);
    }
}
