/*
 * Single no-argument callback signalling that adding a study record finished.
 */
package com.quavivik.ralnotor.bridge.service.content.listener;

public interface AddStudyRecordListener {

    public void onAddStudyRecordFinished();
}
