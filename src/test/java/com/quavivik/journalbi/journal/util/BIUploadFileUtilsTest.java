package com.quavivik.journalbi.journal.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.quavivik.bisdk.LocalServer;
import com.quavivik.bisdk.api.BISDK;
import com.quavivik.bisdk.api.callback.UploadFileCallback;
import com.quavivik.bisdk.api.model.BIResponseData;
import com.quavivik.doraemon.DoraemonSDK;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.journalbi.BI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class BIUploadFileUtilsTest {

    @Test
    public void aFileUploadThatTheServerRefusesIsReportedAsAFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().setApplication(app);
        try (LocalServer server = new LocalServer(false)) {
            LocalServer.connectWifi(app);
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .applicationInfo.metaData.putString("JOURNAL_SERVER_URL", server.url());
            server.answer("/v1/api/log", 500, "{}".getBytes("UTF-8"));
            BISDK.init(new BI(app, DoraemonSDK.getInstance()));
            File log = new File(app.getCacheDir(), "error.log");
            try (FileOutputStream out = new FileOutputStream(log)) {
                out.write("a line".getBytes("UTF-8"));
            }

            final List<String> outcomes = new CopyOnWriteArrayList<String>();
            BIUploadFileUtils.uploadCommonFile(app, "log", log, new UploadFileCallback<BIResponseData>() {
                @Override
                public void onSuccess(int code, String msg, BIResponseData data) {
                    outcomes.add("success " + code);
                }

                @Override
                public void onFail(int code, String msg, BIResponseData data) {
                    outcomes.add("fail " + code);
                }
            });
            LocalServer.await(() -> !outcomes.isEmpty());
            assertEquals("fail 500", outcomes.get(0));
        }
    }
}
