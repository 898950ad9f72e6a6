/*
 * Takes native messages and keeps only event messages. Events whose code equals BI_CODE become BI
 * reports: the payload is decoded as UTF-8 JSON, and its type, id and json fields are passed to
 * BIReportHammer with the class name of the logic context. Events with any other code are only
 * logged. One lazily created instance is returned through getInstance.
 */
package com.quavivik.ralnotor.business.logic.impl;

import android.text.TextUtils;

import com.quavivik.raltedor.NativeEvent;
import com.quavivik.raltedor.NativeMessage;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.business.logic.NotificationNativeMessageProxy;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.LogUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationNativeMessageProxyImpl implements
        NotificationNativeMessageProxy {
    private static NotificationNativeMessageProxyImpl instance;


    /**
     * Event code that selects reporting in handleEvent; every other code is logged and dropped.
     */
    final int BI_CODE = 0x0054;

    private NotificationNativeMessageProxyImpl() {
    }

    /**
     * get instance
     */
    public static NotificationNativeMessageProxy getInstance() {
        // The inner null check under the class lock keeps concurrent first calls from creating two
        // instances.
        if (instance == null) {
            synchronized (NotificationNativeMessageProxyImpl.class) {
                if (instance == null) {
                    instance = new NotificationNativeMessageProxyImpl();
                }
            }
        }
        return instance;
    }

    /**
     * @param msg NativeEvent
     */
    @Override
    public <T extends NativeMessage> void onNotify(T msg) {
        // only event messages (type 2) are handled here
        if (msg.getType() != 2) {
            LogUtils.d("非NativeEvent消息，NotificationNativeMessageProxy不接受处理");
            return;
        }
        handleEvent((NativeEvent) msg);
    }

    /**
     * @param event NativeEvent
     */
    synchronized void handleEvent(NativeEvent event) {
        // handleEvent is synchronized on the shared instance, so events are processed one at a
        // time even when they arrive on several threads.
        if (event.getCode() != BI_CODE) {
            LogUtils.d("NativeEventMessage", "[native event message]eventCode[0x%04X],eventData:[%s]",
                    event.getCode(), event.getData());
            return;
        }
        try {
            // The Java platform always supports UTF-8, so the UnsupportedEncodingException handler
            // is not expected to run; the checked exception still has to be caught.
            String eventData = new String(event.getData(), "UTF-8");
            LogUtils.d("NativeEventMessage", "[native event message]eventCode[0x%04X],eventData[%s]",
                    BI_CODE, eventData);
            // An empty decoded payload is logged but not reported.
            if (!TextUtils.isEmpty(eventData)) {
                try {
                    JSONObject json = new JSONObject(eventData);
                    // getString throws JSONException when a key is missing. A payload without
                    // type, id or json is therefore not reported, and the exception is printed
                    // instead.
                    String type = json.getString("type");
                    String id = json.getString("id");
                    String values = json.getString("json");
                    // The report source is the runtime class name of the context held by
                    // LogicContext, and null is passed for the three remaining optional
                    // parameters.
                    BIReportHammer.create().onEvent(LogicContext.getInstance().getContext().getClass().getName(),
                            type, id, null, null, values, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a little-endian int from the first four bytes.
     *
     * @param data byte[]
     * @return int
     */
    private static int parseInt(byte[] data) {
        return ((data[0] & 0x000000FF)
                | ((data[1] << 8) & 0x0000FF00)
                | ((data[2] << 24) >>> 8) | (data[3] << 24));
    }

}
