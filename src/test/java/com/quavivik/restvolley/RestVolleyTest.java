package com.quavivik.restvolley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.restvolley.webapi.RestVolleyModel;
import com.quavivik.restvolley.webapi.request.GetRequest;
import com.quavivik.restvolley.webapi.request.PostRequest;
import com.quavivik.restvolley.webapi.request.RestVolleyRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Requests of the program's HTTP layer against a local server: callbacks, JSON parsing and failures. */
@RunWith(RobolectricTestRunner.class)
public class RestVolleyTest {

    /** A response model as the program writes them: its own code says whether the call worked. */
    public static class Result extends RestVolleyModel {
        int status;
        String message;
        String name;

        @Override
        public int successCode() {
            return 0;
        }

        @Override
        public int getCode() {
            return status;
        }

        @Override
        public void setCode(int code) {
            status = code;
        }

        @Override
        public String getMessage() {
            return message;
        }

        @Override
        public void setMessage(String message) {
            this.message = message;
        }
    }

    /** Records the events of one request in order. */
    static class Recorder<T> extends RestVolleyCallback<T> {
        final List<String> events = new ArrayList<>();
        int status;
        T data;
        String message;

        @Override
        public void onStart(RestVolleyRequest<? extends RestVolleyRequest> request) {
            events.add("start");
        }

        @Override
        public void onSuccess(int statusCode, T data, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
            events.add("success");
            record(statusCode, data, message);
        }

        @Override
        public void onFail(int statusCode, T data, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
            events.add("fail");
            record(statusCode, data, message);
        }

        @Override
        public void onFinished(RestVolleyRequest<? extends RestVolleyRequest> request) {
            events.add("finished");
        }

        private void record(int statusCode, T data, String message) {
            this.status = statusCode;
            this.data = data;
            this.message = message;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private TestServer server;

    @Before
    public void startServer() throws Exception {
        server = new TestServer()
                .respond("/user", 200, "application/json", "{\"status\":0,\"name\":\"Ann\"}".getBytes("UTF-8"))
                .respond("/refused", 200, "application/json", "{\"status\":7,\"message\":\"no\"}".getBytes("UTF-8"))
                .respond("/missing", 404, "text/plain", "gone".getBytes("UTF-8"))
                .respond("/echo", 200, "text/plain", "ok".getBytes("UTF-8"));
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void getSendsParamsInTheQueryAndParsesTheJsonBody() throws Exception {
        final Recorder<Result> callback = new Recorder<>();
        new GetRequest(context).url(server.url(""), "/user").addParams("id", 5).addParams("q", "a b")
                .execute(Result.class, callback);
        TestServer.await(() -> callback.events.contains("finished"));

        assertEquals("[start, success, finished]", callback.events.toString());
        assertEquals(200, callback.status);
        assertEquals("Ann", callback.data.name);
        assertEquals("id=5&q=a+b", server.lastQuery);
    }

    @Test
    public void postSendsParamsAsAFormBody() throws Exception {
        final Recorder<String> callback = new Recorder<>();
        new PostRequest(context).url(server.url("/echo")).addParams("a", "1").addParams("b", "x&y").execute(callback);
        TestServer.await(() -> callback.events.contains("finished"));

        assertEquals("ok", callback.data);
        assertEquals("a=1&b=x%26y", server.lastBody);
        assertTrue(server.lastContentType.startsWith("application/x-www-form-urlencoded"));
        assertNull(server.lastQuery);
    }

    @Test
    public void postWithABodySendsTheParamsInTheQuery() throws Exception {
        assertEquals(200, new PostRequest(context).url(server.url("/echo")).addParams("a", "1")
                .setBody("{\"k\":1}").syncExecute().statusCode);
        assertEquals("{\"k\":1}", server.lastBody);
        assertEquals("a=1", server.lastQuery);
    }

    @Test
    public void errorStatusReachesOnFailWithTheBody() throws Exception {
        final Recorder<String> callback = new Recorder<>();
        new GetRequest(context).url(server.url("/missing")).execute(callback);
        TestServer.await(() -> callback.events.contains("finished"));

        assertEquals("[start, fail, finished]", callback.events.toString());
        assertEquals(404, callback.status);
        assertEquals("gone", callback.data);
    }

    @Test
    public void modelWithAFailureCodeReachesOnFail() throws Exception {
        final Recorder<Result> callback = new Recorder<>();
        new GetRequest(context).url(server.url("/refused")).execute(Result.class, callback);
        TestServer.await(() -> callback.events.contains("finished"));

        assertEquals("[start, fail, finished]", callback.events.toString());
        assertEquals("no", callback.message);
    }

    @Test
    public void syncExecuteWithoutAServerGivesStatusMinusOne() {
        assertEquals(-1, new GetRequest(context).url("http://127.0.0.1:1/").setTimeout(2000).syncExecute().statusCode);
    }
}
