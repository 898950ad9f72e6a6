package com.quavivik.pushsdk.analytic;

import android.content.Context;

import com.quavivik.bisdk.api.model.BIData;
import com.quavivik.bisdk.api.model.BIExtraData;
import com.quavivik.journalbi.journal.BIJournalCapture;
import com.quavivik.pushsdk.model.AliasSetReport;

/**
 * Sends the push reports as events of the app's analytics (the BI journal).
 */
public class AnalyticsReportHelper {

    public static void report(Context context, AnalyticType type, String userId, String page, String messageId,
                              int mode, int sdkType, String extra) {
        BIExtraData data = new BIExtraData();
        data.put("user_id", userId);
        data.put("page", page);
        data.put("msg_id", messageId);
        data.put("mode", mode);
        data.put("sdk_type", sdkType);
        data.put("extra", extra);
        send(context, type.getEventId(), data);
    }

    /** Whether an alias or tags were set, with the device's push ids. */
    public static void report(Context context, AliasSetReport report) {
        BIExtraData data = new BIExtraData();
        data.putAll(report.getValues());
        send(context, "push_alias_set", data);
    }

    private static void send(Context context, String eventId, BIExtraData data) {
        BIJournalCapture.getInstance().onEvent(context,
                new BIData.EventBuilder(context, eventId).setEventData(data).build());
    }
}
