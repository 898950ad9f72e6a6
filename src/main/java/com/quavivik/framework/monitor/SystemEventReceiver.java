/*
 * A generic base broadcast receiver that keeps a list of typed listeners and registers with the
 * monitor only while listeners exist. It registers with buildIntentFilter() when the first
 * listener is added and unregisters after the last one is removed. Subclasses supply the filter
 * and override onReceive to dispatch to the listeners.
 */
package com.quavivik.framework.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.quavivik.common.util.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class SystemEventReceiver<LISTENER> extends BroadcastReceiver {

    /**
     * 系统事件监听器列表
     */
    protected List<LISTENER> mEventListeners = new ArrayList<LISTENER>();
    
    protected SystemEventMonitor mMonitor = null;
    
    public SystemEventReceiver(SystemEventMonitor monitor) {
        mMonitor = monitor;
    }
    
    public abstract IntentFilter buildIntentFilter();
    
    /**
     * 添加事件监听器
     * 
     * @param listener 事件监听器
     */
    public void addListener(LISTENER listener)
    {
        // The check runs before the add, so registration happens only on the change from empty to
        // non-empty.
        if (ArrayUtils.isEmpty(mEventListeners))
        {
            mMonitor.registerBroadcastReceiver(buildIntentFilter(), this);
        }
        if (null != listener)
            mEventListeners.add(listener);
    }

    /**
     * 移除事件监听器
     * 
     * @param listener 事件监听器
     */
    public void removeListener(LISTENER listener)
    {
        mEventListeners.remove(listener);
        // The check runs after the removal, so the last listener's removal unregisters the
        // receiver.
        if (ArrayUtils.isEmpty(mEventListeners))
        {
            mMonitor.unregisterBroadcastReceiver(this);
        }
    }
    
    /**
     * Does nothing here; subclasses override it to call mEventListeners.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
