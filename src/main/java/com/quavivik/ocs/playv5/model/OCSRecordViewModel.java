package com.quavivik.ocs.playv5.model;

import com.quavivik.ocs.playv5.ui.ele.EleBaseRecordView;

import java.util.ArrayList;
import java.util.List;

/**
 * The recording elements of one page, so that one recording at a time runs.
 */
public class OCSRecordViewModel {

    private final List<EleBaseRecordView> mRecordViews = new ArrayList<>();

    public void addRecordView(EleBaseRecordView view) {
        if (view != null && !mRecordViews.contains(view)) {
            mRecordViews.add(view);
        }
    }

    public boolean isRecording() {
        for (EleBaseRecordView view : mRecordViews) {
            if (view.isRecording()) {
                return true;
            }
        }
        return false;
    }

    public boolean isShowingResult() {
        for (EleBaseRecordView view : mRecordViews) {
            if (view.isShowingResult()) {
                return true;
            }
        }
        return false;
    }

    public void stopAllRecording() {
        for (EleBaseRecordView view : mRecordViews) {
            if (view.isRecording()) {
                view.stopRecord();
            }
        }
    }

    /**
     * Interrupts the recording of every element but the given one.
     */
    public void interceptOther(EleBaseRecordView except) {
        for (EleBaseRecordView view : mRecordViews) {
            if (view != except) {
                view.interruptRecord();
            }
        }
    }

    public void release() {
        stopAllRecording();
        mRecordViews.clear();
    }
}
