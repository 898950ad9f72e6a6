/*
 * Base listener for session status changes whose default handler only logs the old and new status;
 * subclasses override it to act on them.
 */
package com.quavivik.hjaction.client;

import com.quavivik.common.util.LogUtils;

public abstract class HJActionSessionStatusListener
{
    
    public void onSessionStatusChanged(HJActionSession session, HJActionSessionStatus oldStatus,
            HJActionSessionStatus currentStatus)
    {
        LogUtils.d(String.format("AccountNotifyInfo session has been changed,old=%s,current=%s", oldStatus,
                currentStatus));
    }
}
