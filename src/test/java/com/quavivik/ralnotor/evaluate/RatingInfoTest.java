package com.quavivik.ralnotor.evaluate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Looper;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.ralnotor.course.common.remote.rxjava.consumer.BusinessConsumer;
import com.quavivik.ralnotor.course.common.remote.rxjava.function.RemoteResultFilter;
import com.quavivik.ralnotor.evaluate.api.CCRatingAPI;
import com.quavivik.ralnotor.evaluate.model.CCRatingInfoVo;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The ratings of a course as its detail page loads them: the rating API's answer unwrapped by the
 * course result filter, or the server's refusal handed to the page's BusinessConsumer.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingInfoTest {

    private HttpServer server;
    private CCRatingAPI api;

    @Before
    public void startServer() throws Exception {
        RunTimeManager.instance().init(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/rating/v1.1/object/load", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String body = query.contains("objectId=42")
                    ? "{\"status\":0,\"message\":\"\",\"data\":{\"objectId\":42,\"title\":\"Grammar\",\"starAvg\":4.5,"
                    + "\"ratingCount\":12,\"tags\":[{\"tagId\":3,\"title\":\"clear\",\"sum\":7}]}}"
                    : "{\"status\":-3150071,\"message\":\"object not found\"}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        api = CCRetrofit.createService(CCRatingAPI.class, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void aCoursesRatingsArriveWithTheirTags() {
        AtomicReference<CCRatingInfoVo> info = new AtomicReference<>();
        api.getRatingInfo(3, 5, 42L, null, "", "Grammar")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new RemoteResultFilter<CCRatingInfoVo>())
                .subscribe(info::set);

        waitFor(info);
        assertEquals(4.5f, info.get().getStarAvg(), 0f);
        assertEquals(12, info.get().getRatingCount());
        assertEquals("clear", info.get().getTags().get(0).getTitle());
        assertNull(info.get().getUserRatingInfo());
    }

    @Test
    public void aRefusalReachesThePageWithTheServersCode() {
        AtomicReference<String> failure = new AtomicReference<>();
        api.getRatingInfo(3, 5, 7L, null, "", "Gone")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new RemoteResultFilter<CCRatingInfoVo>())
                .subscribe(vo -> failure.set("data"), new BusinessConsumer() {
                    @Override
                    public void onFail(int errorCode, String message) {
                        failure.set(errorCode + " " + message);
                    }
                });

        waitFor(failure);
        assertEquals("-3150071 object not found", failure.get());
    }

    private static void waitFor(AtomicReference<?> result) {
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
