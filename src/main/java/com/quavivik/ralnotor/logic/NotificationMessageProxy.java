package com.quavivik.ralnotor.logic;

import internal.NotifyMessage;

/**
 * T is bounded by NotifyMessage, and event and subEvent are passed as plain ints.
 */
public interface NotificationMessageProxy {
    /**
     * 处理通知消息
     * @param pushMessage 消息
     */
    <T extends NotifyMessage> void onNotify(int event,int subEvent, T pushMessage);
}
