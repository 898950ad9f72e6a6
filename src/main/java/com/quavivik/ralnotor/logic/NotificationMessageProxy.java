package com.quavivik.ralnotor.logic;

import com.google.protobuf.MessageLite;

/**
 * T is bounded by MessageLite, and event and subEvent are passed as plain ints.
 */
public interface NotificationMessageProxy {
    /**
     * 处理通知消息
     * @param pushMessage 消息
     */
    <T extends MessageLite> void onNotify(int event,int subEvent, T pushMessage);
}
