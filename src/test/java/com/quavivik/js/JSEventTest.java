package com.quavivik.js;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quavivik.js.model.EventEmitResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
