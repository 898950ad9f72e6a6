package com.quavivik.journalbi.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import com.quavivik.bisdk.LocalServer;
import com.quavivik.bisdk.api.BISDK;
import com.quavivik.bisdk.api.model.BIData;
import com.quavivik.doraemon.DoraemonSDK;
import com.quavivik.journal.center.internal.EncryptionTools;
import com.quavivik.journalbi.BI;
import com.quavivik.journalbi.journal.db.BIDatabaseHelper;
import com.quavivik.journalbi.journal.db.BIJournalDBData;
import com.quavivik.journalbi.journal.helper.BICommonDataHelper;

import com.quavivik.framework.app.RunTimeManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class BIJournalServiceTest {

    @Test
    public void eventsAreStoredAndUploadedInOneBatchEveryThirtySecondsAndKeptWhileAnUploadFails() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().setApplication(app);
        try (final LocalServer server = new LocalServer(false)) {
            LocalServer.connectWifi(app);
            // The app key is the manifest's ANS_APPKEY.
            Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .applicationInfo.metaData;
            metaData.putString("JOURNAL_SERVER_URL", server.url());
            server.answer("/v1/api/log", 500, "{}".getBytes("UTF-8"));

            // The store is one per process: records that an earlier test left in it go first.
            final BIDatabaseHelper database = BIDatabaseHelper.getInstance(app);
            for (BIJournalDBData left : database.query(Integer.MAX_VALUE)) {
                database.updateStatus(left.getId(), BIJournalDBData.UploadStatus.UPLOADED);
            }
            database.deleteAllUploadedData();

            BISDK.init(new BI(app, DoraemonSDK.getInstance()));
            BISDK.instance().onEvent(app, new BIData.EventBuilder(app, "click").build());
            BISDK.instance().onEvent(app, new BIData.EventBuilder(app, "share").build());

            // Android runs the journal service for each Intent the capture sends it.
            final ServiceController<BIJournalService> service = Robolectric.buildService(BIJournalService.class).create();
            final int[] startId = {0};
            LocalServer.await(() -> {
                for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
                    service.withIntent(intent).startCommand(0, ++startId[0]);
                }
                // The init's journal center request may be traced as a record of its own, before or after.
                List<String> stored = storedEventNames(database);
                return stored.contains("click") && stored.contains("share");
            });

            // A first pass runs 6 s after the service starts; the failed batch stays stored.
            idleFor(6000);
            LocalServer.await(() -> uploads(server).size() == 1);
            settle();
            // The init's request to the journal center is traced as an event of its own, which may
            // be stored by now too.
            assertTrue(database.queryCount() >= 2);

            // The next pass comes 30 s after the records were stored.
            server.answer("/v1/api/log", 200, "{\"status\":0}".getBytes("UTF-8"));
            idleFor(23000);
            settle();
            assertEquals(1, uploads(server).size());
            idleFor(2000);
            LocalServer.await(() -> database.queryCount() == 0);

            LocalServer.Request batch = uploads(server).get(1);
            assertEquals("&log_type=bi-upload-log&app_key=YOUR_ANS_APPKEY", batch.query.replaceAll("&t=\\d+", ""));
            JSONObject body = new JSONObject(decrypt(batch));
            assertEquals("YOUR_ANS_APPKEY", body.getString("c0"));
            JSONArray events = body.getJSONArray("eventInfo");
            List<String> names = new ArrayList<String>();
            for (int i = 0; i < events.length(); i++) {
                names.add(events.getJSONObject(i).optString("a2"));
            }
            assertTrue(names.toString(), names.contains("click") && names.contains("share"));
            assertEquals(BICommonDataHelper.getDeviceId(app), body.getString("c2"));
        }
    }

    /**
     * The event names of the records waiting in the store.
     */
    static List<String> storedEventNames(BIDatabaseHelper database) throws Exception {
        List<String> names = new ArrayList<String>();
        for (BIJournalDBData record : database.query(Integer.MAX_VALUE)) {
            names.add(new JSONObject(record.getContent()).optString("a2"));
        }
        return names;
    }

    static List<LocalServer.Request> uploads(LocalServer server) {
        List<LocalServer.Request> uploads = new ArrayList<LocalServer.Request>();
        for (LocalServer.Request request : server.requests) {
            if (request.path.equals("/v1/api/log")) {
                uploads.add(request);
            }
        }
        return uploads;
    }

    /**
     * Lets answers that are under way arrive and their callbacks run, without moving the clock.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            idleFor(0);
            Thread.sleep(20);
        }
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The journal body: gzipped Base64 of AES with the key that the request's t gives.
     */
    static String decrypt(LocalServer.Request request) throws Exception {
        String time = request.query.replaceAll(".*&t=(\\d+).*", "$1");
        byte[] key = EncryptionTools.API.getEncryptKey(Long.parseLong(time)).getBytes("UTF-8");
        byte[] base64 = LocalServer.readAll(new GZIPInputStream(new ByteArrayInputStream(request.body)));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return new String(cipher.doFinal(Base64.decode(base64, Base64.DEFAULT)), "UTF-8");
    }
}
