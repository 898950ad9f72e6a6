package com.quavivik.http.restvolley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.interfaces.http.ABLinkedResultProcessor;
import com.quavivik.interfaces.http.APIGetRequest;
import com.quavivik.interfaces.http.APIUploadRequest;
import com.quavivik.interfaces.http.HttpConnectOptions;
import com.quavivik.interfaces.http.IAPICallback;
import com.quavivik.restvolley.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Triple;

/** The program's IHttpRequest on RestVolley: requests, callbacks and the result processor chain. */
@RunWith(RobolectricTestRunner.class)
public class RestVolleyImplTest {

    /** Records the callback's events in order. */
    static class Recorder implements IAPICallback {
        final List<String> events = new ArrayList<>();

        @Override
        public void onRequestStart() {
            events.add("start");
        }

        @Override
        public void onRequestSuccess(int httpStatus, String content) {
            events.add("success " + httpStatus + " " + content);
        }

        @Override
        public void onRequestFail(int httpStatus, String content, Throwable throwable) {
            events.add("fail " + httpStatus + " " + content);
        }

        @Override
        public void onRequestFinish() {
            events.add("finish");
        }
    }

    private TestServer server;

    @Before
    public void setUp() throws Exception {
        RunTimeManager.instance().setApplication(RuntimeEnvironment.getApplication());
        server = new TestServer().respond("/user", 200, "text/plain", "hello".getBytes("UTF-8"))
                .respond("/missing", 404, "text/plain", "gone".getBytes("UTF-8"));
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void getReachesTheCallbackAndStoresTheResponseOnTheRequest() throws Exception {
        final Recorder callback = new Recorder();
        APIGetRequest request = new APIGetRequest(server.url(""), "user");
        request.addQueryParam("id", 7);
        new RestVolleyImpl().execute(request, callback, null, HttpConnectOptions.createSimple());
        TestServer.await(() -> callback.events.contains("finish"));

        assertEquals("[start, success 200 hello, finish]", callback.events.toString());
        assertEquals("id=7", server.lastQuery);
        assertEquals(200, request.getResponse().getStatusCode());
        assertEquals("hello", request.getResponse().getData());
    }

    @Test
    public void uploadWithoutAnEntitySendsItsParamsAsMultipart() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "log.txt");
        Files.write(file.toPath(), "log line".getBytes("UTF-8"));
        final Recorder callback = new Recorder();
        APIUploadRequest request = new APIUploadRequest(server.url(""), "user");
        request.addQueryParam("file", file);
        new RestVolleyImpl().execute(request, callback, null, HttpConnectOptions.createSimple());
        TestServer.await(() -> callback.events.contains("finish"));

        assertTrue(server.lastContentType.startsWith("multipart/form-data"));
        assertTrue(server.lastBody.contains("filename=\"log.txt\""));
        assertTrue(server.lastBody.contains("log line"));
    }

    @Test
    public void processorsRewriteTheResultBeforeTheCallbackUntilRemoved() throws Exception {
        RestVolleyImpl http = new RestVolleyImpl();
        ABLinkedResultProcessor failHandler = new ABLinkedResultProcessor() {
            @Override
            protected void processRequestStart() {
            }

            @Override
            protected Pair<Integer, String> processRequestSuccess(int httpStatus, String s) {
                return new Pair<>(httpStatus, s);
            }

            @Override
            protected Triple<Integer, String, Throwable> processRequestFail(int httpStatus, String s, Throwable throwable) {
                return new Triple<>(httpStatus, "handled " + s, throwable);
            }

            @Override
            protected void processRequestFinish() {
            }
        };
        http.addProcessor(failHandler);
        final Recorder first = new Recorder();
        http.execute(new APIGetRequest(server.url(""), "missing"), first, null, HttpConnectOptions.createSimple());
        TestServer.await(() -> first.events.contains("finish"));
        assertEquals("[start, fail 404 handled gone, finish]", first.events.toString());

        http.removeProcessor(failHandler);
        final Recorder second = new Recorder();
        http.execute(new APIGetRequest(server.url(""), "missing"), second, null, HttpConnectOptions.createSimple());
        TestServer.await(() -> second.events.contains("finish"));
        assertEquals("[start, fail 404 gone, finish]", second.events.toString());
    }

    /** A processor that puts its name before the body of a failed response. */
    private static ABLinkedResultProcessor failPrefixer(final String name) {
        return new ABLinkedResultProcessor() {
            @Override
            protected void processRequestStart() {
            }

            @Override
            protected Pair<Integer, String> processRequestSuccess(int httpStatus, String s) {
                return new Pair<>(httpStatus, s);
            }

            @Override
            protected Triple<Integer, String, Throwable> processRequestFail(int httpStatus, String s, Throwable throwable) {
                return new Triple<>(httpStatus, name + " " + s, throwable);
            }

            @Override
            protected void processRequestFinish() {
            }
        };
    }

    @Test
    public void removingTheFirstProcessorKeepsTheOnesLinkedAfterIt() throws Exception {
        RestVolleyImpl http = new RestVolleyImpl();
        ABLinkedResultProcessor first = failPrefixer("first");
        http.addProcessor(first);
        http.addProcessor(failPrefixer("second"));
        http.removeProcessor(first);

        final Recorder callback = new Recorder();
        http.execute(new APIGetRequest(server.url(""), "missing"), callback, null, HttpConnectOptions.createSimple());
        TestServer.await(() -> callback.events.contains("finish"));
        assertEquals("[start, fail 404 second gone, finish]", callback.events.toString());
    }
}
