/*
 * Delivers service intents by binding to BIJournalService and sending them as Messenger messages,
 * used when the app is in the background and a service start has been marked as failed. init
 * counts started activities to keep a foreground flag. setServiceCompat queues each intent and
 * binds once. execute, run on the main thread through mQueueHandler, sends one queued intent per
 * message and posts itself again until the queue is empty, then unbinds. isBackgroundStrategy
 * combines the foreground flag with the start-error flag that setServiceStartError sets.
 */
package com.quavivik.journalbi.journal;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.journalbi.journal.util.BILog;

import java.util.concurrent.ConcurrentLinkedQueue;

public class BIServiceCompat {
    private static BIServiceCompat sServiceCompat;

    private Application mContext;
    /**
     * Starts true, so until the last started activity stops the app counts as foreground and the
     * background strategy is off.
     */
    private volatile boolean mIsForeground = true;
    /**
     * Cleared whenever the app returns to the foreground, so a start failure only counts for the
     * current background period.
     */
    private volatile boolean mHasServiceStartError = false;

    /**
     * Non-null from bindService until unbind; together with mMessenger it marks binding as idle,
     * pending or connected.
     */
    private ServiceConnection mConnection;
    private ConcurrentLinkedQueue<Intent> mIntents = new ConcurrentLinkedQueue<>();
    /**
     * Set on the main thread in onServiceConnected and read by other threads.
     */
    private volatile Messenger mMessenger;
    
    private final int QUEUE_MESSAGE_WHAT = 0x01;

    /**
     * A main-looper handler, so every execute call runs on the main thread, one queue step per
     * message.
     */
    private Handler mQueueHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BILog.i("init service compat handleMessage.");
            execute();
        }
    };

    public BIServiceCompat() {

	}

	public static BIServiceCompat instance() {
        if (null == sServiceCompat) {
            synchronized (BIServiceCompat.class) {
                if (null == sServiceCompat) {
                    sServiceCompat = new BIServiceCompat();
                }
            }
        }
		return sServiceCompat;
	}

    /**
     * Without an Application from RunTimeManager nothing is registered and mContext stays null,
     * which makes isBackgroundStrategy false and makes setServiceCompat ignore intents.
     */
    public synchronized void init() {

        mContext = RunTimeManager.instance().getApplication();
        if (null != mContext) {

            mContext.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

                // Counts started minus stopped activities: starting A then B gives 2, stopping A
                // gives 1, and stopping B gives 0, which marks the app as in the background.
                private int mForegroundCount = 0;

                @Override
                public void onActivityCreated(
                    Activity activity,
                    Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {
                    
                    // Only the step from 0 to 1 changes state, so moving between activities leaves
                    // the flags alone.
                    if (mForegroundCount++ == 0) {
                        mIsForeground = true;
                        mHasServiceStartError = false;
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                    if (--mForegroundCount == 0) {
                        mIsForeground = false;

                    }
                }

                @Override
                public void onActivitySaveInstanceState(
                    Activity activity,
                    Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
        }
    }

    /**
     * There are three cases. If nothing is bound, it binds and waits for onServiceConnected to
     * start draining. If a bind is pending, it only queues, because the connection callback will
     * drain. If a messenger is live, it starts draining now.
     */
    public synchronized void setServiceCompat(Intent intent) {
                
        if (null != mContext) {
            mIntents.add(intent);

            if (null == mMessenger && null == mConnection) {
                BILog.i("setServiceCompat mMessenger=" + mMessenger);
                Intent startIntent = new Intent(mContext, BIJournalService.class);

                mConnection = new ServiceConnection() {

                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        BILog.i("setServiceCompat onServiceConnected=" + service);

                        if (null != service) {
                            // Draining starts only once the messenger exists; a null binder leaves
                            // the queue waiting.
                            mMessenger = new Messenger(service);

                            mQueueHandler.sendEmptyMessage(QUEUE_MESSAGE_WHAT);
                        }
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {

                    }
                };

                mContext.bindService(startIntent, mConnection, Context.BIND_AUTO_CREATE);
            } else if (null != mMessenger) {
                BILog.i("setServiceCompat mMessenger=" + mMessenger);
                mQueueHandler.sendEmptyMessage(QUEUE_MESSAGE_WHAT);
            }
        }
    }

    /**
     * Sends the head of the queue and posts another step, so a queue of 3 takes 3 sends and then a
     * fourth step that finds it empty and unbinds. If send throws, no step is posted and the rest
     * waits for the next setServiceCompat call.
     */
    private synchronized void execute() {

        if (null != mMessenger && !mIntents.isEmpty()) {
            try {
                Message message = Message.obtain(null, 0, mIntents.poll());

                mMessenger.send(message);

                mQueueHandler.sendEmptyMessage(QUEUE_MESSAGE_WHAT);
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        } else {
            unbindService();
        }

    }

    /**
     * Clearing both fields returns to idle, so the next setServiceCompat binds afresh.
     */
    private synchronized void unbindService() {

        try {
            if (null != mConnection) {
                mContext.unbindService(mConnection);
                mConnection = null;                
                mMessenger = null;
                BILog.i("setServiceCompat unbindService. mMessenger=" + mMessenger);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * True only when a start error has been recorded and no activity is started; false while init
     * has not set mContext.
     */
    public boolean isBackgroundStrategy() {

        if (null == mContext) {
            return false;
        }
        return mHasServiceStartError && !mIsForeground;
    }

    public void setServiceStartError(boolean error) {

        mHasServiceStartError = error;
    }

}
