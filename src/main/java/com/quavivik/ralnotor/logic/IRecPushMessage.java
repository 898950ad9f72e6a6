package com.quavivik.ralnotor.logic;

import com.quavivik.pushsdk.model.QuavivikPushMessage;

/**
 * Each QuavivikPushMessage comes in through this single void method.
 */
public interface IRecPushMessage {
    /**
     * 处理通知消息
     *
     * @param pushMessage 消息
     */
    void handleRecPushMessage(QuavivikPushMessage pushMessage);
}
