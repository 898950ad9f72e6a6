/*
 * Receives a protobuf MessageLite of any subtype, tagged by int event and subEvent codes.
 */
package com.quavivik.ralnotor.logic;

import com.google.protobuf.MessageLite;

public interface NotificationMessageForPacketPBProxy {
    /**
     * 处理通知消息
     * @param pushMessage 消息
     */
    <T extends MessageLite> void onNotify(int event,int subEvent, T pushMessage);
}
