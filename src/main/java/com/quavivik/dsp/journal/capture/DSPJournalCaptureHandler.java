/*
 * Capture handler for DSPJournalInfo records: the constructor passes the task counter and listener
 * to the base handler, and the event hook adds no handling of its own.
 */
package com.quavivik.dsp.journal.capture;

import com.quavivik.basejournal.capture.BaseJournalCaptureHandler;
import com.quavivik.basejournal.task.TaskCounter;
import com.quavivik.dsp.journal.models.DSPJournalInfo;

/**
 * DSP日志捕获处理类
 * 
 */
public class DSPJournalCaptureHandler extends BaseJournalCaptureHandler<DSPJournalInfo>
{
    public DSPJournalCaptureHandler(TaskCounter taskCounter, OnJournalCaptureListener<DSPJournalInfo> listener)
    {
        super(taskCounter, listener);
    }

    @Override
    protected void onHandleCaptureEvent(DSPJournalInfo arg)
    {
    }
}
