package com.quavivik.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.http.commonimpl.HJHttpRequestImpl;
import com.quavivik.http.commonimpl.LifeProcessorImpl;
import com.quavivik.http.restvolley.RestVolleyImpl;
import com.quavivik.interfaces.http.hj.HJHttpHammer;
import com.quavivik.js.model.EventEmitResult;
import com.quavivik.restvolley.TestServer;
import com.quavivik.tracetsdk.TracetSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The page's calls of window.HJApp as the bridge receives them: argument JSON and callback name in,
 * a "javascript:" call of the callback out.
 */
@RunWith(RobolectricTestRunner.class)
public class JSEventTest {

    private final List<String> calls = new ArrayList<>();
    private final JSEvent event = new JSEvent();

    private List<String> run() {
        shadowOf(Looper.getMainLooper()).idle();
        return calls;
    }

    private void setUp() {
        event.registerContext(RuntimeEnvironment.getApplication());
        event.setJSCallback(new JSCallback() {
            @Override
            public void onCallJS(String url) {
                calls.add(url);
            }
        });
    }

    @Test
    public void storedValueComesBackToThePage() {
        setUp();
        event.storage_set("{\"key\":\"lesson\",\"value\":\"unit 3\"}", "onSet");
        event.storage_get("{\"key\":\"lesson\"}", "onGet");
        event.storage_remove("{\"key\":\"lesson\"}", "onRemove");
        event.storage_get("{\"key\":\"lesson\"}", "onGetAgain");

        assertEquals("[javascript:onSet({\"status\":0,\"message\":\"success\"}), "
                + "javascript:onGet({\"status\":0,\"message\":\"success\",\"data\":\"unit 3\"}), "
                + "javascript:onRemove({\"status\":0,\"message\":\"success\"}), "
                + "javascript:onGetAgain({\"status\":0,\"message\":\"success\",\"data\":\"\"})]",
                run().toString());
    }

    @Test
    public void badArgumentIsRefusedAndNoCallbackNameGetsNoAnswer() {
        setUp();
        event.ui_toast("{not json", "onToast");
        event.ui_toast("{\"message\":\"\"}", "onEmptyToast");
        event.ui_toast("{\"message\":\"hello\"}", "");

        assertEquals(2, run().size());
        assertEquals("javascript:onToast({\"status\":-1,\"message\":\"js invoke native arg of json was null.\"})",
                calls.get(0));
        assertEquals("javascript:onEmptyToast({\"status\":-1,\"message\":\"The toast has no message\"})",
                calls.get(1));
    }

    @Test
    public void anAudioUploadOfWhatIsNoLocalAudioFailsToThePage() {
        setUp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        event.file_uploadAudio("{\"uri\":\"hjlocalresource://imageid1\",\"url\":\"http://127.0.0.1/upload\","
                + "\"successCallback\":\"onOk\",\"failCallback\":\"onFail\"}", "onUpload");

        assertEquals("[javascript:onUpload({\"status\":-1,\"message\":\"invalid uri\"}), "
                + "javascript:onFail({\"status\":-1,\"message\":\"invalid uri\"})]", run().toString());
    }

    @Test
    public void emittedEventReachesTheObserverThatAnswersIt() {
        setUp();
        JSEventEmitManager.JSEventEmitObserver observer = new JSEventEmitManager.JSEventEmitObserver() {
            @Override
            public void onJSEmitEvent(EventEmitResult result, String callbackName, JSCallback callback) {
                JSEvent.callJSMethod(callback, callbackName, JSONUtil.getInstance().addStatus(0)
                        .addExtraData("echo", result.getEventName() + ":" + result.getData().get("id").getAsInt())
                        .build());
            }
        };
        JSEventEmitManager.getInstance().registerJSEmitEventObserver(observer);
        try {
            event.event_emit("{\"eventName\":\"openPay\",\"data\":{\"id\":7}}", "onEmit");
            assertEquals("[javascript:onEmit({\"status\":0,\"data\":{\"echo\":\"openPay:7\"}})]", run().toString());
        } finally {
            JSEventEmitManager.getInstance().unRegisterJSEmitEventObserver(observer);
        }
    }

    @Test
    public void aPostWithABodyReachesTheServerAndItsAnswerThePage() throws Exception {
        setUp();
        RunTimeManager.instance().setApplication(RuntimeEnvironment.getApplication());
        TracetSDK.init(RuntimeEnvironment.getApplication());
        // the HTTP layer as the app's account start injects it
        HJHttpHammer.INSTANCE.inject(new RestVolleyImpl(), new HJHttpRequestImpl(), new LifeProcessorImpl());
        try (TestServer server = new TestServer().respond("/score", 200, "application/json",
                "{\"status\":0}".getBytes("UTF-8"))) {
            event.network_request("{\"host\":\"" + server.url("") + "\",\"path\":\"/score\",\"method\":\"POST\","
                    + "\"body\":\"{\\\"lesson\\\":3}\",\"successCallback\":\"onOk\",\"failCallback\":\"onFail\"}", "");
            TestServer.await(() -> !calls.isEmpty());

            assertEquals("{\"lesson\":3}", server.lastBody);
            assertEquals("[javascript:onOk({\"status\":0})]", calls.toString());
        }
    }

    @Test
    public void anUploadThatReachesNoServerStillAnswersThePage() throws Exception {
        setUp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RunTimeManager.instance().setApplication(RuntimeEnvironment.getApplication());
        File recording = new File(RuntimeEnvironment.getApplication().getCacheDir(), "answer.mp3");
        try (FileOutputStream out = new FileOutputStream(recording)) {
            out.write(new byte[] {1, 2, 3});
        }
        TestServer gone = new TestServer();
        String host = gone.url("");
        gone.close();

        event.network_upload("{\"host\":\"" + host + "\",\"path\":\"/upload\",\"filePath\":\""
                + recording.getPath() + "\",\"successCallback\":\"onDone\"}", "");
        TestServer.await(() -> !calls.isEmpty());

        assertEquals(1, calls.size());
        assertTrue(calls.get(0), calls.get(0).startsWith("javascript:onDone('"));
    }

    @Test
    public void stringAnswersAreQuotedAndEventsFiredOnTheDocument() {
        JSCallback callback = new JSCallback() {
            @Override
            public void onCallJS(String url) {
                calls.add(url);
            }
        };
        JSEvent.callOriginalJSMethod(callback, "onBack", "it's\n");
        JSEvent.callJSMethod(callback, "onText", "file is empty.");
        JSEvent.callJSFireEvent(callback, "refresh_list", "{\"page\":1}");

        assertEquals("javascript:onBack('it\\'s\\n')", calls.get(0));
        assertEquals("javascript:onText('file is empty.')", calls.get(1));
        assertEquals("javascript:document.dispatchEvent(new CustomEvent('refresh_list',{detail:{\"page\":1}}))",
                calls.get(2));
    }
}
