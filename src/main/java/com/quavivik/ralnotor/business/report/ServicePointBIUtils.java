/*
 * Builds PointBI reports with os android, the current user id and the app version filled in, and
 * sends them to BIReportHammer either at once through makeBI or after a delay. makeBITimeout
 * starts a background HandlerThread when needed and posts the report as a message keyed by its id.
 * If cancelBITimeout with that id runs within the delay the report is dropped, otherwise MHandler
 * sends it on that thread. The lazily created singleton owns the thread and handler until shutdown
 * releases them.
 */
package com.quavivik.ralnotor.business.report;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.common.report.BIReportHammer;

public class ServicePointBIUtils {
    private static ServicePointBIUtils instance;
    /**
     * Milliseconds a scheduled report waits before it is sent: 7000 ms, i.e. 7 s.
     */
    private final int callbackTimeout = 7000;
    private HandlerThread mThread = null;
    private Handler mHandler = null;
    private ServicePointBIUtils() {}

    public static ServicePointBIUtils getInstance() {
        if (instance == null) {
            synchronized (ServicePointBIUtils.class) {
                if (instance == null) {
                    instance = new ServicePointBIUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Creates a new thread and handler when none exists or the previous thread has ended, so
     * scheduling works again after shutdown.
     */
    public void checkStart() {
        if (mThread == null || !mThread.isAlive()) {
            mThread = new HandlerThread("BI-TIMEOUT");
            mThread.start();
            mHandler = new MHandler(mThread.getLooper());
        }
    }

    /**
     * quitSafely drops messages whose time has not yet come, so pending timeout reports are not
     * sent; expects checkStart to have run since the last shutdown, as mThread is used without a
     * check.
     */
    public void shutdown() {
        mThread.quitSafely();
        mHandler = null;
        mThread = null;
    }

    /**
     * service is tgroup_open, and errorStep is written as error_step.
     */
    public static PointBI makeTGroupOpenBI(String errorStep, int groupId, String errorType) {
        TGroupOpenBI bi = new TGroupOpenBI();
        bi.service = "tgroup_open";
        bi.groupId = groupId;
        bi.errorType = errorType;
        bi.step = errorStep;
        bi.os = "android";
        bi.userAcc = CCAccountSDK.getInstance().getUserId();
        bi.version = LogicContext.getInstance().getAppVersion();

        return bi;
    }

    public static PointBI makeMediaBI(int groupId , String error) {
        MediaBI bi = new MediaBI();
        bi.service = "tgroup_media";
        bi.groupId = groupId;
        bi.errorType = error;
        bi.os = "android";
        bi.userAcc = CCAccountSDK.getInstance().getUserId();
        bi.version = LogicContext.getInstance().getAppVersion();
        return bi;
    }

    public static PointBI makePPTBI(String error) {
        PPTBI bi = new PPTBI();
        bi.service = "ppt_library";
        bi.errorType = error;
        bi.os = "android";
        bi.userAcc = CCAccountSDK.getInstance().getUserId();
        bi.version = LogicContext.getInstance().getAppVersion();
        return bi;
    }


    /**
     * Serializes with the object's own toJson, so the engine reports send their media_engine_log
     * form; the JSON is logged at error level and passed to onEvent with the context's class name,
     * "2500" and "monitor_CriticalServiceError".
     */
    public static void  makeBI(PointBI bi){
        String value = bi.toJson();
        Log.e("MAKEBI","Service exception bi:"+value);
        BIReportHammer.create()
                .onEvent(LogicContext.getInstance().getContext().getClass().getName(),"2500",
                        "monitor_CriticalServiceError",null,null,value ,null);
    }

    public void makeBITimeout(PointBI bi) {
        checkStart();
        // The message code is bi.id, so a report with id 5 fires after 7 s unless
        // cancelBITimeout(5) runs first; one cancel removes every pending report sharing that id.
        Message msg = mHandler.obtainMessage(bi.id,bi);
        mHandler.sendMessageDelayed(msg,callbackTimeout );
    }

    /**
     * Does nothing before the first checkStart or after shutdown.
     */
    public void  cancelBITimeout(int biId) {
        if ( mHandler != null ) {
            mHandler.removeMessages(biId);
        }
    }


    class MHandler extends Handler {

        public MHandler(Looper looper) {
            super(looper);
        }

        /**
         * Runs on the BI-TIMEOUT thread, so serialization and sending happen off the caller's
         * thread.
         */
        @Override
        public void handleMessage(Message msg) {
            PointBI bi = (PointBI) msg.obj;
            makeBI(bi);
        }
    }

    public static PointBI makeActiveBI(int groupId, String error) {
        ActiveBI bi = new ActiveBI();
        bi.groupId = groupId;
        bi.service = "tgroup_active";
        bi.errorType = error;
        bi.os = "android";
        bi.userAcc = CCAccountSDK.getInstance().getUserId();
        bi.version = LogicContext.getInstance().getAppVersion();
        return bi;
    }
}
