package com.quavivik.ralnotor.evaluate;

import static com.quavivik.ralnotor.LocalServerAnswers.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.hsinterface.http.HSAPICallback;
import com.quavivik.hsrating.api.RatingHammer;
import com.quavivik.hsrating.model.Rating;
import com.quavivik.hsrating.model.RatingsResult;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.core.http.CCRetrofitConfigImpl;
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

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The ratings of a content as the rating pages ask RatingHammer for them, with the rating wrapper
 * that the evaluate module injects: a video's ratings (type 0) come from the video's rating list
 * by page number, other contents' from the rating service's list by offset, which says itself
 * whether a page follows; a refused list reaches the page as a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingListRoutingTest {

    private HttpServer server;
    private final List<AppConfigInfo> urls = new ArrayList<>();
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private volatile String list;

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
        server.createContext("/rating/v1.1/list", exchange -> {
            asked.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery()
                    + " type=" + exchange.getRequestHeaders().getFirst("businessType"));
            answer(exchange, list);
        });
        server.createContext("/content/v1.1/video/42/rating_list", exchange -> {
            asked.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery());
            answer(exchange, "{\"status\":0,\"message\":\"\",\"data\":{\"total\":25,\"items\":["
                    + "{\"ratingUserId\":9,\"ratingContent\":\"Good video\",\"stars\":5,\"ratingNickName\":\"Zhao\"}]}}");
        });
        server.start();
        // the rating and web addresses as the app's configuration holds them, pointed at this
        // machine, and the web services' settings as the engine's start makes them
        String local = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        urls.add(new AppConfigInfo("rating_base_url", local));
        urls.add(new AppConfigInfo("ct_web_url_v6", local));
        AppConfigContext.configInfos.addAll(0, urls);
        RetrofitConfig.setRetrofitConfig(new CCRetrofitConfigImpl());
        new CCEvaluateModuleBridge().onSyncInit(app);
    }

    @After
    public void tearDown() {
        AppConfigContext.configInfos.removeAll(urls);
        server.stop(0);
    }

    /** What the page's callback hears: the result, and whether it was a success. */
    private static final class Heard extends HSAPICallback<RatingsResult> {
        volatile RatingsResult result;
        volatile Boolean ok;

        @Override
        public void onRequestSuccess(RatingsResult data, int httpStatus, boolean fromCache) {
            result = data;
            ok = true;
        }

        @Override
        public boolean onRequestFail(RatingsResult data, int httpStatus) {
            result = data;
            ok = false;
            return true;
        }
    }

    private static Heard ratings(int businessType, int offset) throws InterruptedException {
        Heard heard = new Heard();
        RatingHammer.INSTANCE.getRatings(businessType, "42", offset, 10, 1, heard);
        long until = System.currentTimeMillis() + 10000;
        while (heard.ok == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return heard;
    }

    private static List<String> comments(RatingsResult result) {
        List<String> out = new ArrayList<>();
        for (Rating rating : result.getDatas()) {
            out.add(rating.getComment() + " by " + rating.getCreator().getName());
        }
        return out;
    }

    @Test
    public void eachContentsRatingsComeFromItsOwnList() throws Exception {
        list = "{\"status\":0,\"message\":\"\",\"data\":{\"nextPage\":true,\"start\":10,\"items\":["
                + "{\"ratingUserId\":7,\"stars\":5,\"ratingContent\":\"Clear and short\","
                + "\"ratingUser\":{\"userId\":7,\"userName\":\"li\",\"nickName\":\"Lin\"}}]}}";
        Heard lesson = ratings(3, 0);
        assertEquals(Boolean.TRUE, lesson.ok);
        assertEquals(List.of("Clear and short by Lin"), comments(lesson.result));
        // the list says that a page follows, and where it starts
        assertTrue(lesson.result.hasNextPage());
        assertEquals(10, lesson.result.getStart());
        assertTrue(asked.get(0), asked.get(0).startsWith("/rating/v1.1/list?"));
        assertTrue(asked.get(0), asked.get(0).contains("start=0") && asked.get(0).contains("objectId=42")
                && asked.get(0).endsWith("type=3"));

        Heard video = ratings(0, 0);
        assertEquals(Boolean.TRUE, video.ok);
        assertEquals(List.of("Good video by Zhao"), comments(video.result));
        assertEquals(25, video.result.getTotalCount());
        assertTrue(asked.get(1), asked.get(1).startsWith("/content/v1.1/video/42/rating_list?"));
    }

    @Test
    public void aVideosNextPageStartsAfterTheRatingsShown() throws Exception {
        Heard first = ratings(0, 0);
        assertEquals(1, first.result.getStart());
        assertTrue(first.result.hasNextPage());

        // the page holding the 25th of 25 ratings is the last
        Heard last = ratings(0, 24);
        assertEquals(25, last.result.getStart());
        assertFalse(last.result.hasNextPage());
        assertTrue(asked.get(1), asked.get(1).contains("pageNo=3"));
    }

    @Test
    public void aVideosRatingsAreAskedNewestFirst() throws Exception {
        ratings(0, 0);
        assertTrue(asked.get(0), asked.get(0).contains("sort=-data"));
    }

    @Test
    public void theLastPageSaysSoAndARefusedListFails() throws Exception {
        list = "{\"status\":0,\"message\":\"\",\"data\":{\"nextPage\":false,\"start\":12,\"items\":["
                + "{\"ratingUserId\":8,\"stars\":3,\"ratingContent\":\"Too fast\"}]}}";
        Heard last = ratings(3, 10);
        assertEquals(Boolean.TRUE, last.ok);
        assertFalse(last.result.hasNextPage());
        assertTrue(asked.get(0), asked.get(0).contains("start=10"));

        list = "{\"status\":-3150071,\"message\":\"object not found\",\"data\":null}";
        Heard refused = ratings(3, 0);
        assertEquals(Boolean.FALSE, refused.ok);
        assertEquals(-3150071, refused.result.getCode());
        assertTrue(refused.result.getDatas().isEmpty());
    }
}
