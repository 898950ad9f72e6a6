/*
 * Accepts one NativeMessage of any subtype per call, with no event codes and no return value.
 */
package com.quavivik.ralnotor.logic;

import com.quavivik.raltedor.NativeMessage;

public interface NotificationNativeMessageProxy {
    /**
     * 处理通知消息
     * @param pushMessage 消息
     */
    <T extends NativeMessage> void onNotify(T pushMessage);
}
