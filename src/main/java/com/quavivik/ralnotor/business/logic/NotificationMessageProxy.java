package com.quavivik.ralnotor.business.logic;

import com.google.protobuf.MessageLite;

/**
 * 直接传递相应协议消息
 */
public interface NotificationMessageProxy {
    
    <T extends MessageLite> void onNotify(int notifyType, int subType, T message);
}
