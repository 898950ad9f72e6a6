/*
 * Base listener for changes between three connection states. The default handler only logs the
 * index and both states at debug level, and subclasses override it to react.
 */
package com.quavivik.hjaction.client;

import com.quavivik.common.util.LogUtils;

public abstract class HJActionConnectStatusListener
{
    public enum HJActionConnectStatus
    {
        CONNECT_NONE, CONNECT_OK, CONNECT_BROKEN
    };
    
    public void onConnectStatusChanged(int index, HJActionConnectStatus oldStatus, HJActionConnectStatus currentStatus)
    {
        LogUtils.d(String.format("HJActionConnectStatus session has been changed,userId = %d, old = %s, current = %s",index, oldStatus, currentStatus));
    }
}
