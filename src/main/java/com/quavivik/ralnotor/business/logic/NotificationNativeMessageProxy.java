package com.quavivik.ralnotor.business.logic;

import com.quavivik.raltedor.NativeMessage;

/**
 * 直接传递上层协议消息
 */
public interface NotificationNativeMessageProxy {
    
    <T extends NativeMessage> void onNotify(T notifyPacket);
}
