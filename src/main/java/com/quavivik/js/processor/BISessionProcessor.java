/*
 * Switches the BI session when a page sends a new one: any session still held is reported paused,
 * the new session is stored in BISessionManager, and BIIntruder is told it resumed.
 */
package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.framework.bi.BIIntruder;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.model.BISession;
import com.quavivik.js.model.BISessionManager;

public class BISessionProcessor implements BaseDataProcessor {

    @Override
    public <D extends BaseJSModelData> void process(Context context, D jsBaseModelData, String callbackID, JSCallback jsCallback) {
        // The data must be a BISession; any other type throws ClassCastException.
        BISession newData = (BISession) jsBaseModelData;
        //旧数据存在，说明在上一页面未执行结束
        if(BISessionManager.getInstance().getOldData() != null) {
            //将上一页面数据结束
            BISessionManager.getInstance().end(context);
        }
        BISessionManager.getInstance().setOldData(newData);

        BIIntruder.instance().onResume(newData.getSessionId());
    }
}
