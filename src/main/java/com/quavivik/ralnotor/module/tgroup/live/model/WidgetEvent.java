/*
 * Event for widget lifecycle and data. The keys mark opening, ending, data broadcast, a user
 * leaving and notifications. A separate TYPE says whether the event is an open request, an open
 * notice, a close callback or a close notice.
 */
package com.quavivik.ralnotor.module.tgroup.live.model;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.presenter.Event;

@DoNotStrip
public class WidgetEvent extends Event {
    public enum TYPE {
        OPEN_REQUEST,       //请求打开
        OPEN_NOTIFY,        //打开通知
        CLOSE_CALLBACK,     //关闭请求的回调
        CLOSE_NOTIFY,       //关闭通知
    }

    public static final int WIDGET_OPEN = 1;
    public static final int WIDGET_END = 2;
    public static final int WIDGET_DATA_BROADCAST = 3;
    public static final int WIDGET_USER_LEAVE = 4;
    public static final int WIDGET_NOTIFY = 5;


    /**
     * Null until setType is called; the constructor only passes key and data to Event.
     */
    private WidgetEvent.TYPE type;

    public WidgetEvent(int key, Object data) {
        super(key, data);
    }

    public TYPE getType() {
        return type;
    }

    public void setType(TYPE type) {
        this.type = type;
    }
}
