package com.quavivik.browser.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.quavivik.browser.model.EmptyJSModelData;
import com.quavivik.browser.view.HJWebView;
import com.quavivik.tracetsdk.TracetSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * tracetNo: only the app's own sites (a listed domain or its subdomain) get the device's trace
 * numbers; any other page is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class HNFPProcessorTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private String askFrom(String pageUrl) {
        HJWebView webView = new HJWebView(context);
        webView.loadUrl(pageUrl);
        new HNFPProcessor().process(context, new EmptyJSModelData(), "onTracet", webView);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void ownSitesGetTheTraceNumbersOthersAreRefused() {
        TracetSDK.init(context);
        String own = askFrom("https://m.ralnotor.com/course/1");
        assertTrue(own, own.startsWith("onTracet({\"status\":0,\"data\":{\"newTracetNo\":"));
        assertTrue(own, own.contains("\"tracetNo\":"));

        assertEquals("onTracet({\"status\":-1})", askFrom("https://ralnotor.com.example.org/"));
        assertEquals("onTracet({\"status\":-1})", askFrom("https://evilralnotor.com/"));
    }
}
