package com.quavivik.bisdk.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.quavivik.bisdk.LocalServer;
import com.quavivik.bisdk.analytics.AnalyticsAgent;
import com.quavivik.bisdk.analytics.creator.PersistentDataCreator;
import com.quavivik.bisdk.database.SharedDatabase;
import com.quavivik.bisdk.database.sqlite.impl.BISdkTable;
import com.quavivik.bisdk.database.sqlite.impl.DataBase;
import com.quavivik.bisdk.feature.impl.AnalyticsFeature;

import com.quavivik.framework.app.RunTimeManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import core.ReportState;
import serverurl.ServerUrlProvider;

@RunWith(RobolectricTestRunner.class)
public class ReportAlarmReceiverTest {

    @Test
    public void eventsStoredByTheChannelGoUpInOneBatchOnTheAlarmAndStayWhenTheUploadFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().setApplication(app);
        try (LocalServer server = new LocalServer(true)) {
            LocalServer.connectWifi(app);
            AnalyticsAgent.init(app);
            SharedDatabase.instance().put(ServerUrlProvider.KEY_SERVER_URL, server.url());
            final BISdkTable table = BISdkTable.getsInstance();
            table.delete(null, DataBase.getSQLiteDatabase());

            AnalyticsAgent.channel.putFeature(AnalyticsFeature.newBuilder("MainActivity", 3)
                    .setEventType("1100").setEventId("10").build());
            AnalyticsAgent.channel.putFeature(AnalyticsFeature.newBuilder("MainActivity", 3)
                    .setEventType("1100").setEventId("11").build());
            LocalServer.await(() -> table.query(null, DataBase.getSQLiteDatabase()).size() == 2);

            ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
            // The broadcast that the repeating alarm of AnalyticsAgent.init sends, handed to the
            // receiver the manifest declares for it.
            final Intent alarm = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();

            server.answer("/batch", 500, "{}".getBytes("UTF-8"));
            new ReportAlarmReceiver().onReceive(app, alarm);
            LocalServer.await(() -> server.requests.size() == 1 && ReportState.current.get() == ReportState.IDLE);
            assertEquals(2, table.query(null, DataBase.getSQLiteDatabase()).size());

            server.answer("/batch", 200, "{\"flag\":1}".getBytes("UTF-8"));
            new ReportAlarmReceiver().onReceive(app, alarm);
            LocalServer.await(() -> table.query(null, DataBase.getSQLiteDatabase()).isEmpty());

            String body = new String(LocalServer.readAll(new GZIPInputStream(
                    new ByteArrayInputStream(server.requests.get(1).body))), "UTF-8");
            assertTrue(body.startsWith("content="));
            JSONArray events = new JSONObject(body.substring("content=".length())).getJSONArray("eventInfo");
            assertEquals(2, events.length());
            String deviceId = PersistentDataCreator.instance().getDeviceId();
            assertEquals(deviceId, events.getJSONObject(0).getString("c2"));
            assertEquals(deviceId, events.getJSONObject(1).getString("c2"));
        }
    }

    @Test
    public void anEventWhoseLabelAndExtraHoldQuotesIsStoredAsJsonThatReadsBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().setApplication(app);
        try (LocalServer server = new LocalServer(true)) {
            LocalServer.connectWifi(app);
            AnalyticsAgent.init(app);
            SharedDatabase.instance().put(ServerUrlProvider.KEY_SERVER_URL, server.url());
            final BISdkTable table = BISdkTable.getsInstance();
            table.delete(null, DataBase.getSQLiteDatabase());

            HashMap<String, String> kvs = new HashMap<>();
            kvs.put("course", "The \"Daily\" course");
            AnalyticsAgent.channel.putFeature(AnalyticsFeature.newBuilder("MainActivity", 3)
                    .setEventType("1100").setEventId("12").setEventLable("say \"hi\"").setKvs(kvs).build());
            LocalServer.await(() -> table.query(null, DataBase.getSQLiteDatabase()).size() == 1);

            JSONObject event = new JSONObject(table.query(null, DataBase.getSQLiteDatabase()).get(0).getReportInfo());
            assertEquals("say \"hi\"", event.getString("a4"));
            assertEquals("The \"Daily\" course", event.getJSONObject("a8").getString("course"));
        }
    }
}
