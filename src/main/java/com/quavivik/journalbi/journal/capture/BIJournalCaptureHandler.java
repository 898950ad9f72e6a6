/*
 * Classifies captured journal records by action and pairs each page start or resume with a later
 * pause or end for the same activity name. Start records are stamped with the current time and
 * queued in a static queue shared by every handler instance. A matching end record copies that
 * start time, is marked as an activity log, and the queued start is removed. Other known actions
 * only get a log type, and unknown actions leave the record unchanged.
 */
package com.quavivik.journalbi.journal.capture;

import android.text.TextUtils;

import com.quavivik.basejournal.capture.BaseJournalCaptureHandler;
import com.quavivik.basejournal.task.TaskCounter;
import com.quavivik.bisdk.api.model.BIJournalData;
import com.quavivik.bisdk.api.model.BILogType;
import com.quavivik.journalbi.journal.util.BILog;

import java.util.concurrent.ConcurrentLinkedQueue;

public class BIJournalCaptureHandler extends BaseJournalCaptureHandler<BIJournalData> {

    /**
     * Static, so pending start records outlive any single handler; matching scans it in insertion
     * order.
     */
    private static ConcurrentLinkedQueue<BIJournalData> sPages = new ConcurrentLinkedQueue<BIJournalData>();

    public BIJournalCaptureHandler(TaskCounter taskCounter, OnJournalCaptureListener listener) {
        super(taskCounter, listener);
        BILog.i("capture init.");
    }

    @Override
    protected void onHandleCaptureEvent(BIJournalData data) {
        BILog.i("onHandleCaptureEvent.");
        switch (data.getBIAction()) {
            case ON_RESUME:
            case ON_PAGE_START:
                addPage(data);
                break;
            case ON_PAUSE:
            case ON_PAGE_END:
                matchPage(data);
                break;
            case ON_EVENT:
                data.setLogType(BILogType.EVENT);
                break;
            case ON_ERROR:
                data.setLogType(BILogType.ERROR);
                break;
            case ON_ERROR_CODE:
                data.setLogType(BILogType.ERROR);
                break;
            case ON_UPLOAD_FILE:
                data.setLogType(BILogType.UPLOAD_FILE);
                break;
            case ON_START_UP:
                data.setLogType(BILogType.CLIENT);
                break;
            default:
                break;
        }
    }

    /**
     * When no start with the same activity name is queued, the end record keeps whatever log type
     * it already had.
     */
    private synchronized void matchPage(BIJournalData pageData) {
        BIJournalData matchTarget = getPage(pageData);
        if (matchTarget != null) {
            pageData.setTimeStamp(matchTarget.getTimeStamp());
            pageData.setLogType(BILogType.ACTIVITY);
            removePage(matchTarget);
        } else {
            BILog.i("onMatchError.");
        }
    }

    private synchronized void removePage(BIJournalData pageData) {
        boolean remove = sPages.remove(pageData);
        BILog.i("match: remove page->" + pageData.getActivityName() + ",remove:" + remove + ", size:" + sPages.size());
    }

    /**
     * Returns the oldest queued start whose activity name equals the given one; TextUtils.equals
     * treats two null names as equal.
     */
    private synchronized BIJournalData getPage(BIJournalData pageData) {

        for (BIJournalData page : sPages) {
            if (TextUtils.equals(page.getActivityName(), pageData.getActivityName())) {

                return page;
            }
        }

        BILog.i("onMatchError:" + pageData.getActivityName());
        return null;
    }

    private synchronized void addPage(BIJournalData pageData) {
        // This start time is what a later end record for the same activity copies into its own
        // timestamp.
        pageData.setTimeStamp(System.currentTimeMillis());
        boolean add = sPages.add(pageData);
        BILog.i("match: add page->" + pageData.getActivityName() + ",add:" + add + ", size:" + sPages.size());
    }
}
