/*
 * Forwards phone call-state changes from TelephonyManager to TelephonyEventListener objects
 * instead of using broadcasts. The add and remove overrides do not call super, so the receiver
 * never registers with the monitor. Instead they start call-state callbacks when the first
 * listener arrives and stop them when the list empties.
 */
package com.quavivik.framework.monitor;

import android.content.Context;
import android.content.IntentFilter;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.quavivik.common.util.ArrayUtils;

public class TelephonyEvenReceiver extends SystemEventReceiver<TelephonyEventListener>
{
    
    /**
     * Maps each of the three call states to one listener method for every registered listener.
     * Other states are ignored, and incomingNumber is not passed on.
     */
    private PhoneStateListener mPhoneStateListener = new PhoneStateListener()
    {
        public void onCallStateChanged(int state, String incomingNumber)
        {
            super.onCallStateChanged(state, incomingNumber);
            switch (state)
            {
                case TelephonyManager.CALL_STATE_IDLE: // call_state_idle
                    for (TelephonyEventListener listener : mEventListeners)
                    {
                        listener.onCallStateIdle();
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK: // call_state_offhook
                    for (TelephonyEventListener listener : mEventListeners)
                    {
                        listener.onCallStateOffHook();
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING: // call_state_ringing
                    for (TelephonyEventListener listener : mEventListeners)
                    {
                        listener.onCallStateRinging();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private TelephonyManager mTelephonyManager;
    
    /**
     * 构造函数，初始化对象
     * 
     * @param monitor 系统事件监控器
     */
    public TelephonyEvenReceiver(SystemEventMonitor monitor)
    {
        super(monitor);
        // The service is fetched once, from the monitor's context, when the object is built.
        mTelephonyManager = (TelephonyManager) monitor.getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * 添加事件监听器
     * 
     * @param listener 事件监听器
     */
    @Override
    public void addListener(TelephonyEventListener listener)
    {
        // Listening starts only on the change from an empty to a non-empty list, so later adds do
        // not call listen() again.
        if (ArrayUtils.isEmpty(mEventListeners))
        {
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        if (null != listener)
            mEventListeners.add(listener);
    }

    /**
     * 移除事件监听器
     * 
     * @param listener 事件监听器
     */
    @Override
    public void removeListener(TelephonyEventListener listener)
    {
        mEventListeners.remove(listener);
        if (ArrayUtils.isEmpty(mEventListeners))
        {
            // LISTEN_NONE stops the call-state callbacks once the last listener is gone.
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }
    
    @Override
    public IntentFilter buildIntentFilter() {
        // Returns null because the add and remove overrides never register with the monitor, so no
        // filter is requested.
        return null;
    }

}
