/*
 * Routes native room events by code to the room proxy that ProxyFactory returns, through one
 * lazily created shared instance. onNotify casts every message to NativeEvent, so callers must
 * pass NativeEvent objects or the cast throws ClassCastException.
 */
package com.quavivik.ralnotor.logic.impl;

import com.quavivik.raltedor.NativeEvent;
import com.quavivik.raltedor.NativeMessage;
import com.quavivik.ralnotor.logic.NotificationNativeMessageProxy;
import com.quavivik.ralnotor.logic.ProxyFactory;

public class NotificationNativeMessageProxyImplForRoom implements NotificationNativeMessageProxy
{
    private static NotificationNativeMessageProxyImplForRoom sInstance = null;

    private NotificationNativeMessageProxyImplForRoom()
    {
    }

    public static NotificationNativeMessageProxyImplForRoom getInstance()
    {
        // The outer check skips locking once the instance exists; the inner check under the class
        // lock stops two racing first callers from each building one.
        if (sInstance == null)
        {
            synchronized (NotificationNativeMessageProxyImplForRoom.class)
            {
                if (sInstance == null)
                {
                    sInstance = new NotificationNativeMessageProxyImplForRoom();
                }
            }
        }

        return sInstance;
    }

    @Override
    public <T extends NativeMessage> void onNotify(T notify)
    {
        // Any code other than 185 matches no case and is silently ignored.
        switch (((NativeEvent) notify).getCode())
        {
            // evaluate-class notification
            case 185:
                ProxyFactory.getInstance().getRoomProxy().notifyEvaluateClass(((NativeEvent) notify).getData());
                break;
        }
    }
}
