/*
 * Handles the report alarm broadcast. When the intent action equals the app's package name plus
 * the .REPORT_ALARM suffix, it logs the msg extra and the current ReportState. It then queues a
 * ReportTask on the shared ReportExecutor, carrying a ReportRequest of type 12 with limit -1.
 * Broadcasts with any other action are ignored.
 */
package com.quavivik.bisdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import core.CallWrapper;
import core.ReportExecutor;
import core.ReportRequest;
import core.ReportState;
import core.ReportTask;

public class ReportAlarmReceiver extends BroadcastReceiver {
    public static final String ACTION_SUFFIX = ".REPORT_ALARM";

    public ReportAlarmReceiver() {
    }

    public void onReceive(Context context, Intent intent) {
        // The expected action is built per app, so for package com.example it is
        // com.example.REPORT_ALARM. The literal here repeats ACTION_SUFFIX.
        String tmpAction = context.getPackageName() + ".REPORT_ALARM";
        Log.d("ReportAlarmReceiver", "action--" + tmpAction);
        if(tmpAction.equals(intent.getAction())) {
            Bundle tmpExtra = intent.getExtras();
            String tmpMSG = tmpExtra.getString("msg");
            Log.d("AlarmReceiver", tmpMSG + System.currentTimeMillis() / 1000L + ", state:" + ReportState.current.get());

            try {
                ReportRequest tmpRequest = new ReportRequest();
                tmpRequest.setLimit(-1);
                tmpRequest.setType(12);
                CallWrapper tmpCallWrapper = (new CallWrapper.Builder()).setContext(context).setRequest(tmpRequest).setTaskClass(ReportTask.class).build();
                // If enqueue throws InterruptedException, the exception is only printed, so this
                // alarm produces no queued report.
                ReportExecutor.instance.enqueue(tmpCallWrapper);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }
}
