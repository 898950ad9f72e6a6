/*
 * Runs journal capture inside an Android service. Static helpers wrap each request in an Intent
 * and start the service, and incoming Intents are dispatched by their action. The capture handler
 * built here is given a store handler, which in turn is given an upload handler. Configuration
 * actions update static fields, and these fields are read when the handlers are built and when log
 * lines are written. The upload handler receives the app key and user agent values current at the
 * moment it is built, so later changes to those fields do not reach an existing handler.
 */
package com.quavivik.dsp.journal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quavivik.basejournal.BaseJournalService;
import com.quavivik.basejournal.capture.BaseJournalCaptureHandler;
import com.quavivik.basejournal.task.TaskCounter;
import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.journal.capture.DSPJournalCaptureHandler;
import com.quavivik.dsp.journal.models.DSPJournalInfo;
import com.quavivik.dsp.journal.store.DSPJournalStoreHandler;
import com.quavivik.dsp.journal.store.DSPStorePolicy;
import com.quavivik.dsp.journal.upload.DSPJournalUploadHandler;
import com.quavivik.dsp.journal.upload.DSPUploadPolicy;

public final class DSPJournalService extends BaseJournalService {
    private static final String TAG = "quavivik:DSPJournalService";

    //Intent actions
    public static final String ACTION_INIT = "com.quavivik.dsp.journal.init";
    /**
     * Actions the service matches to decide what an Intent does. Capture uses ACTION_CAPTURE_DATA
     * through onCreateJournalCaptureAction. The remaining actions are handled in
     * onHandleOtherIntent.
     */
    public static final String ACTION_CAPTURE_DATA = "com.quavivik.dsp.journal.capture_data";
    public static final String ACTION_UPDATE_CONFIG = "com.quavivik.dsp.journal.update_config";
    public static final String ACTION_UPDATE_USERID = "com.quavivik.dsp.journal.update_userid";

    //Data keys
    public static final String EXTRA_APPKEY = "extra_appkey";
    /**
     * Extra keys under which the static helpers store values and onHandleOtherIntent reads them
     * back.
     */
    public static final String EXTRA_CHANNEL = "extra_channel";
    public static final String EXTRA_USERID = "extra_userid";
    public static final String EXTRA_USER_AGENT = "extra_user_agent";
    public static final String EXTRA_DSP_JOURNAL_DATA = "extra_dsp_journal_event_info";

    /**
     * Static fields, so a value set by one Intent stays for later Intents and for handler
     * creation. They last only as long as the process. mUserId stays 0 until an update arrives.
     */
    private static String mAppKey;
    private static long mUserId;
    private static String mChannel;
    private static String mUserAgent;

    /**
     * Upload, store and capture handlers, created together in onCreateJournalCaptureHandler and
     * sharing its TaskCounter.
     */
    private DSPJournalUploadHandler mDSPJournalUploadHandler;
    private DSPJournalStoreHandler mDSPJournalStoreHandler;
    private DSPJournalCaptureHandler mDSPJournalCaptureHandler;

    /**
     * Initializes the journal service.
     *
     * @param context Context object.
     * @param appKey  Application's key.
     * @param channel Application's channel name.
     * @param ua      Application's ua field.
     */
    public static void init(Context context, String appKey, String channel, String ua) {
        // Without a context or an app key the service is not started, so the app key stays unset.
        if (context == null || TextUtils.isEmpty(appKey)) {
            return;
        }

        // startService can throw, for example when the app may not start services from the
        // background. The error is printed and the call ends without effect.
        try {
            context.startService(new Intent(context, DSPJournalService.class)
                    .setAction(ACTION_INIT)
                    .putExtra(EXTRA_APPKEY, appKey)
                    .putExtra(EXTRA_CHANNEL, channel)
                    .putExtra(EXTRA_USER_AGENT, ua));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /************************************************************* Capture event ********************************************************************/
    @Override
    protected void onCreated() {
        DSPLog.i(TAG, "onCreated:::" + mAppKey + ":" + mChannel + ":" + mUserId + ":" + mChannel);
    }

    @Override
    protected BaseJournalCaptureHandler onCreateJournalCaptureHandler(TaskCounter taskCounter) {
        // The chain is built from the upload end backward because each handler takes the next one
        // in its constructor: upload first, then store with a count-limit policy, then capture.
        // The upload handler receives the app key and user agent as they are at this moment.
        this.mDSPJournalUploadHandler = new DSPJournalUploadHandler(this.getApplicationContext(), taskCounter, DSPUploadPolicy.DEFAULT, null);
        this.mDSPJournalUploadHandler.setAppKey(mAppKey).setUserAgent(mUserAgent);

        this.mDSPJournalStoreHandler = new DSPJournalStoreHandler(this.getApplicationContext(), taskCounter, DSPStorePolicy.COUNT_UPPER_LIMIT_10000, this.mDSPJournalUploadHandler);
        this.mDSPJournalCaptureHandler = new DSPJournalCaptureHandler(taskCounter, this.mDSPJournalStoreHandler);

        return this.mDSPJournalCaptureHandler;
    }

    @Override
    protected void onHandleOtherIntent(Intent intent, int startId) {
        String action = intent.getAction();

        // ACTION_INIT replaces the app key, channel and user agent. A missing extra sets the
        // matching field to null.
        if (ACTION_INIT.equals(action)) {
            mAppKey = intent.getStringExtra(EXTRA_APPKEY);
            mChannel = intent.getStringExtra(EXTRA_CHANNEL);
            mUserAgent = intent.getStringExtra(EXTRA_USER_AGENT);
        } else if (ACTION_UPDATE_CONFIG.equals(action)) {
            // A config update leaves the app key untouched, but a missing extra still sets the
            // channel or user agent to null.
            mChannel = intent.getStringExtra(EXTRA_CHANNEL);
            mUserAgent = intent.getStringExtra(EXTRA_USER_AGENT);
        } else if (ACTION_UPDATE_USERID.equals(action)) {
            // A missing user id extra resets the id to 0.
            mUserId = intent.getLongExtra(EXTRA_USERID, 0);
        }

        DSPLog.i(TAG, "onHandlerIntent:::" + mAppKey + ":" + mChannel + ":" + mUserId + ":" + mChannel);
    }

    @Override
    protected String onCreateJournalCaptureAction() {
        return ACTION_CAPTURE_DATA;
    }

    @Override
    protected String onCreateJournalCaptureDataExtraKey() {
        return EXTRA_DSP_JOURNAL_DATA;
    }

    /********************************************************** Assistant Methods ********************************************************************/

    public static void captureJournalData(Context context, DSPJournalInfo journalData) {
        // Null context or data drops the event without any signal. The payload travels as an
        // Intent extra, so it must be storable in an Intent.
        if (context == null || journalData == null) {
            return;
        }

        try {
            context.startService(new Intent(context, DSPJournalService.class)
                    .setAction(ACTION_CAPTURE_DATA)
                    .putExtra(EXTRA_DSP_JOURNAL_DATA, journalData));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void updateConfig(Context context, String channel, String ua) {
        if (context == null) {
            return;
        }

        try {
            // Both values are always sent, so passing null for one of them clears that field in
            // the service.
            context.startService(new Intent(context, DSPJournalService.class)
                    .setAction(ACTION_UPDATE_CONFIG)
                    .putExtra(EXTRA_CHANNEL, channel)
                    .putExtra(EXTRA_USER_AGENT, ua));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void updateUserId(Context context, long userId) {
        if (context == null) {
            return;
        }

        try {
            // The user id is delivered to the service through an Intent and stored in mUserId when
            // onHandleOtherIntent handles it.
            context.startService(new Intent(context, DSPJournalService.class)
                    .setAction(ACTION_UPDATE_USERID)
                    .putExtra(EXTRA_USERID, userId));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Called by the system when the service is destroyed. */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
