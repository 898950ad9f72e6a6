/*
 * Records ad events as journal entries. Each public on...Event method labels a DSPJournalInfo with
 * a fixed event id and passes it to captureData with that id. onCaptureEvent takes the id from its
 * first data value and stamps it, together with the current SDK user id, onto the payload. It then
 * hands the payload to DSPJournalService, which queues it in the background service.
 */
package com.quavivik.dsp.journal;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.basejournal.capture.BaseJournalCapture;
import com.quavivik.dsp.DSPSDK;
import com.quavivik.dsp.journal.models.DSPJournalInfo;

import junit.framework.Assert;

public final class DSPJournalCapture extends BaseJournalCapture<DSPJournalInfo, String> {
    /**
     * Created eagerly when the class loads, so instance() needs no locking and always returns the
     * same object.
     */
    private static DSPJournalCapture instance = new DSPJournalCapture();

    public static DSPJournalCapture instance() {
        return instance;
    }

    private DSPJournalCapture() {

    }

    public void onEvent(Context context, DSPJournalInfo payload, String eId) {
        // Only the application context is passed on, never the caller's own context.
        this.captureData(context.getApplicationContext(), payload, eId);
    }

    public void onShowEvent(Context context, DSPJournalInfo payload) {
        this.onEvent(context, payload, "show");
    }

    public void onClickEvent(Context context, DSPJournalInfo payload) {
        this.onEvent(context, payload, "click");
    }

    public void onCloseEvent(Context context, DSPJournalInfo payload) {
        this.onEvent(context, payload, "close");
    }

    public void onReplayEvent(Context context, DSPJournalInfo payload) {
        this.onEvent(context, payload, "replay");
    }

    public void onSkipEvent(Context context, DSPJournalInfo payload) {
        this.onEvent(context, payload, "skip");
    }

    public void onReqEvent(Context context, DSPJournalInfo payload) {
        this.onEvent(context, payload, "req");
    }

    public void onInsImgEvent(Context context, DSPJournalInfo payload) {
        this.onEvent(context, payload, "ins_img");
    }

    public void onNowechatEvent(Context context, DSPJournalInfo payload) {
        this.onEvent(context, payload, "nowechat");
    }

    @Override
    protected void onCaptureEvent(Context context, DSPJournalInfo payload, String... data) {
        // An empty or null data array stops here, before data[0] is read.
        Assert.assertTrue(data != null && data.length > 0);
        String eId = data[0];

        // An id that is null or empty throws here, so the guard below only ever checks the payload
        // in practice.
        if (TextUtils.isEmpty(eId)) {
            throw new IllegalArgumentException("eId should not be null or empty");
        }

        //To make sure logged information to be stable and correct,
        // so we must re-assign eId and HJ_ID field to payload info;
        if (payload != null && !TextUtils.isEmpty(eId)) {
            payload.setEID(eId);
            payload.setHJId(DSPSDK.getUserId());
        }

        // A null payload still reaches this call, and captureJournalData then returns without
        // starting the service.
        DSPJournalService.captureJournalData(context, payload);
    }
}
