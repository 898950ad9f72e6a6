/*
 * Declares a start and shutdown lifecycle plus a method that takes one group message
 * acknowledgement.
 */
package com.quavivik.ralnotor.logic;

import com.quavivik.ralnotor.logic.object.AckMessage;

/**
 * 处理群消息ack接口
 */
public interface GroupMessageAckProxy {
    void start();

    void shutdown();

    void ackMessage(AckMessage ackMessage);
}
