package com.quavivik.http.commonimpl;

import static org.junit.Assert.assertEquals;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.hsinterface.http.HJAPICallback;
import com.quavivik.http.restvolley.RestVolleyImpl;
import com.quavivik.interfaces.http.HttpConnectOptions;
import com.quavivik.interfaces.http.hj.AbsRequestData;
import com.quavivik.interfaces.http.hj.HJAPIGetRequest;
import com.quavivik.interfaces.http.hj.HJHttpHammer;
import com.quavivik.restvolley.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The typed request path as the app wires it (HJHttpHammer over RestVolleyImpl): a body with code 0
 * reaches onRequestSuccess parsed, any other code onRequestFail.
 */
@RunWith(RobolectricTestRunner.class)
public class HJHttpRequestImplTest {

    public static class Data extends AbsRequestData {
        int code;
        String message;
        String name;

        @Override
        public int getCode() {
            return code;
        }

        @Override
        public void setCode(int code) {
            this.code = code;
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

    @Test
    public void serverCodeDecidesSuccessOrFailure() throws Exception {
        RunTimeManager.instance().setApplication(RuntimeEnvironment.getApplication());
        HJHttpHammer.INSTANCE.inject(new RestVolleyImpl(), new HJHttpRequestImpl(), new LifeProcessorImpl());
        try (TestServer server = new TestServer()
                .respond("/ok", 200, "application/json", "{\"code\":0,\"name\":\"Ann\"}".getBytes("UTF-8"))
                .respond("/refused", 200, "application/json", "{\"code\":5,\"message\":\"no\"}".getBytes("UTF-8"))) {
            final List<String> events = new ArrayList<>();
            HJAPICallback<Data> callback = new HJAPICallback<Data>() {
                @Override
                public void onRequestSuccess(Data data, int httpStatus) {
                    events.add("success " + data.name);
                }

                @Override
                public boolean onRequestFail(Data data, int httpStatus) {
                    events.add("fail " + data.getCode() + " " + data.getMessage());
                    return false;
                }
            };
            HJHttpHammer.INSTANCE.execute(new HJAPIGetRequest(server.url("/ok"), "")
                    .setRequestType(HJAPIGetRequest.RequestType.NET_ONLY), Data.class, callback, null, HttpConnectOptions.createSimple());
            TestServer.await(() -> events.size() == 1);
            HJHttpHammer.INSTANCE.execute(new HJAPIGetRequest(server.url("/refused"), "")
                    .setRequestType(HJAPIGetRequest.RequestType.NET_ONLY), Data.class, callback, null, HttpConnectOptions.createSimple());
            TestServer.await(() -> events.size() == 2);

            assertEquals("[success Ann, fail 5 no]", events.toString());
        }
    }
}
