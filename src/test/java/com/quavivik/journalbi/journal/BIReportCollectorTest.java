package com.quavivik.journalbi.journal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.quavivik.bisdk.LocalServer;
import com.quavivik.ralnotor.activity.MainApplication;
import com.quavivik.ralnotor.common.report.BIReportUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * An event that the app reports (BIReportUtils, through the handler that the program's set-up
 * gives the report and the old analytics agent) is stored with the manifest's app key and
 * uploaded to the collector that JOURNAL_SERVER_URL names.
 */
@RunWith(RobolectricTestRunner.class)
// On the program's application, in the start test's sandbox (native graphics): the set-up binds
// singletons to its application, which the tests on a plain Application must not meet.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = MainApplication.class)
public class BIReportCollectorTest {

    @Test
    public void anEventOfTheAppReachesTheCollector() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        try (final LocalServer server = new LocalServer(false)) {
            LocalServer.connectWifi(app);
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .applicationInfo.metaData.putString("JOURNAL_SERVER_URL", server.url());
            server.answer("/v1/api/log", 200, "{\"status\":0}".getBytes("UTF-8"));

            BIReportUtils.onEvent(app, "vodyes_systip_showup", null);

            // Android runs the journal service for each Intent the capture sends it; its first
            // upload comes 6 s after it starts.
            final ServiceController<BIJournalService> service = Robolectric.buildService(BIJournalService.class).create();
            final int[] startId = {0};
            LocalServer.await(() -> {
                for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
                    if (BIJournalService.class.getName().equals(intent.getComponent().getClassName())) {
                        service.withIntent(intent).startCommand(0, ++startId[0]);
                    }
                }
                BIJournalServiceTest.idleFor(6000);
                for (LocalServer.Request upload : BIJournalServiceTest.uploads(server)) {
                    if (BIJournalServiceTest.decrypt(upload).contains("vodyes_systip_showup")) {
                        assertEquals("&log_type=bi-upload-log&app_key=YOUR_ANS_APPKEY",
                                upload.query.replaceAll("&t=\\d+", ""));
                        return true;
                    }
                }
                return false;
            });
        }
    }
}
