/*
 * Contract for recording controls as a RelativeLayout: start, stop and interrupt recording, plus
 * queries for whether recording is active or a result is showing.
 */
package com.quavivik.ocs.playv5.ui.ele;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * 录音View的抽象类。
 */
public abstract class EleBaseRecordView extends RelativeLayout {

    public EleBaseRecordView(Context context) {
        super(context);
    }

    public abstract void startRecord();

    public abstract void stopRecord();

    public abstract boolean isRecording();

    public abstract void interruptRecord();

    public abstract boolean isShowingResult();

}
