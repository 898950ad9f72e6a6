/*
 * Hands each captured DATA and its extras to a WorkThreadHandler created on the first captureData
 * call. That handler's onHandleMessage unwraps them and calls the subclass's onCaptureEvent away
 * from the caller's thread.
 */
package com.quavivik.basejournal.capture;

import android.content.Context;
import android.os.Message;

import com.quavivik.common.concurrent.WorkThreadHandler;

import java.io.Serializable;

/**
 * 提供捕获事件的基类
 */
@SuppressWarnings("unused")
public abstract class BaseJournalCapture<DATA extends Serializable, EXT>
{
    private WorkThreadHandler mWorkThreadHandler;

    /**
     * 添加需要捕获的事件
     */
    protected void captureData(final Context context, DATA data,
            EXT... extDatas)
    {
        // The handler captures the context of this first call, so every later event is passed the
        // first call's context rather than its own.
        if (mWorkThreadHandler == null)
        {
            mWorkThreadHandler = new WorkThreadHandler("journal_capture")
            {
                @SuppressWarnings("unchecked")
                @Override
                protected void onHandleMessage(Message msg)
                {
                    JournalDataWrapper dataWrapper = (JournalDataWrapper) msg.obj;
                    onCaptureEvent(context, dataWrapper.data,
                            dataWrapper.extDatas);
                }
            };
        }

        Message msg = mWorkThreadHandler.obtainMessage();
        // Message.obj holds a single object, so the data and the varargs array travel together in
        // one wrapper.
        msg.obj = new JournalDataWrapper(data, extDatas);
        mWorkThreadHandler.sendMessage(msg);
    }

    /**
     * 捕获数据
     */
    protected abstract void onCaptureEvent(Context context, DATA data,
            EXT... extDatas);

    private class JournalDataWrapper
    {
        DATA data;
        EXT[] extDatas;

        JournalDataWrapper(DATA data, EXT[] extDatas)
        {
            this.data = data;
            this.extDatas = extDatas;
        }
    }
}
