/*
 * Single no-argument callback reporting that syncing study records has finished.
 */
package com.quavivik.ralnotor.bridge.service.content.listener;

public interface SyncStudyRecordListener {

    public void onSyncStudyRecordsFinished();
}
