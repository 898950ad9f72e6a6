package com.quavivik.journal.center;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;

import com.quavivik.bisdk.LocalServer;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.tracetsdk.TracetSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** A log sent by GET reaches the journal server that JOURNAL_SERVER_URL names. */
@RunWith(RobolectricTestRunner.class)
public class JournalCenterTest {

    @Test
    public void aLogSentByGetCarriesEachValueWhole() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().setApplication(app);
        TracetSDK.init(app);
        try (LocalServer server = new LocalServer(false)) {
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .applicationInfo.metaData.putString("JOURNAL_SERVER_URL", server.url());
            server.answer("/v1/api/log", 200, "{}".getBytes("UTF-8"));
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("dish", "fish&chips");

            final List<Integer> codes = new CopyOnWriteArrayList<Integer>();
            JournalCenter.getData(app, "bi-get-log-config", null, params, String.class, new JournalCenterCallback<String>() {
                @Override
                public void onSuccess(int code, String data, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                    codes.add(code);
                }

                @Override
                public void onFail(int code, String data, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                    codes.add(code);
                }
            });
            LocalServer.await(() -> !codes.isEmpty());

            Uri sent = Uri.parse(server.url() + "/v1/api/log?" + server.requests.get(0).query);
            assertEquals("bi-get-log-config", sent.getQueryParameter("log_type"));
            assertEquals("fish&chips", sent.getQueryParameter("dish"));
        }
    }
}
