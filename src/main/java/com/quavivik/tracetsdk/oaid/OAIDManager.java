/*
 * Obtains the device OAID through the mdid SDK and turns its asynchronous answer into a status
 * that can be polled. init loads the native library, installs a certificate read from an asset and
 * starts the SDK with a listener. Most return codes end the wait at once as unsupported. The
 * delayed-result code starts a 10-second timer instead. The listener and the timer write the three
 * volatile fields, and getOAIDResult reads them from any thread, reporting status 0 until init or
 * a callback settles them.
 */
package com.quavivik.tracetsdk.oaid;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class OAIDManager {

    private static final String TAG = "OAIDManager";

    /**
     * Milliseconds: 10 * 1000 = 10000, so the timer finishes 10 s after it starts. Its 5000 ms
     * tick interval only drives the empty onTick.
     */
    private static final int OAID_TIME_OUT_NUMBER = 10 * 1000;

    /**
     * Both flags start true, so before init or any callback getOAIDResult reports status 0. They
     * are volatile because the SDK callback and the timer write them while other threads read
     * them.
     */
    private volatile boolean mSupportOAID = true;
    private volatile boolean mWaitCallback = true;
    /**
     * Stays null until onSupport receives a non-null supplier. Failure branches never clear it.
     */
    private volatile String mOaid;

    private static volatile OAIDManager instance;

    private OAIDManager() {
    }

    /**
     * Double-checked locking; the volatile instance field makes the second null check see a fully
     * constructed object.
     */
    public static OAIDManager getInstance(){
        if(instance == null){
            synchronized (OAIDManager.class){
                if(instance == null){
                    instance = new OAIDManager();
                }
            }
        }
        return instance;
    }


    /**
     * Each call builds a fresh timer and listener but does not reset the fields, so a repeated
     * call starts from whatever the previous one left.
     */
    public void init(Context context, String certAssetsStr) {
        long startInitTime = System.currentTimeMillis();
        int nResultCode;

        // 回调超时计时器
        CountDownTimer timeoutTimer = new CountDownTimer(OAID_TIME_OUT_NUMBER, 5000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            // Fires 10 s after start with no onSupport. Waiting is cleared and mSupportOAID
            // is set false, so status turns to 1 unless a later onSupport updates it.
            @Override
            public void onFinish() {
                Log.i(TAG, "timeoutTimer onFinish\u2014>> ");
                mSupportOAID = false;
                mWaitCallback = false;
            }
        };

        // onSupport can run after init has returned, and even after the timer's onFinish. In that
        // case it overwrites the unsupported state with the real answer.
        IIdentifierListener iIdentifierListener = new IdentifierListener(startInitTime, timeoutTimer) {
            @Override
            public void onSupport(IdSupplier idSupplier) {
                Log.e(TAG, "OnSupport callback time= " + (System.currentTimeMillis() - startTime));
                // Cancelling stops a running timer from later marking OAID unsupported after a
                // result has arrived. On the OK path the timer was never started.
                timeoutTimer.cancel();
                mWaitCallback = false;
                // A null supplier counts as unsupported, and mOaid then keeps its earlier value.
                mSupportOAID = idSupplier != null && idSupplier.isSupported();
                if (idSupplier != null) {
                    mOaid = idSupplier.getOAID();
                }
            }
        };

        try {
            // The SDK calls below depend on this native library. Any Throwable, including a link
            // failure, drops into the catch.
            System.loadLibrary("msaoaidsec");
            // If the asset cannot be read, loadPemFromAssetFile returns an empty string and that
            // is passed as the certificate.
            MdidSdkHelper.InitCert(context, loadPemFromAssetFile(context, certAssetsStr));
            nResultCode = MdidSdkHelper.InitSdk(context, true, iIdentifierListener);
        } catch (Throwable e) {
            e.printStackTrace();
            // A thrown failure is mapped to the same code as the INIT_HELPER_CALL_ERROR branch, so
            // it ends waiting as unsupported.
            nResultCode = 1008615;
        }
        Log.i(TAG, "InitMdidSdk time= " + (System.currentTimeMillis() - startInitTime));

        // Every branch except the delayed-result and OK codes sets both flags false, giving status
        // 1. Example: a return of 1008612 yields status 1 at once.
        if (nResultCode == 1008612) {
            Log.i(TAG, "result= INIT_ERROR_DEVICE_NOSUPPORT");

            mSupportOAID = false;
            mWaitCallback = false;

        } else if (nResultCode == 1008613) {
            Log.i(TAG, "result= INIT_ERROR_LOAD_CONFIGFILE");

            mSupportOAID = false;
            mWaitCallback = false;

        } else if (nResultCode == 1008611) {
            Log.i(TAG, "result= INIT_ERROR_MANUFACTURER_NOSUPPORT");

            mSupportOAID = false;
            mWaitCallback = false;

        } else if (nResultCode == 1008614) {
            // Only this path arms the timeout. If no onSupport arrives within 10 s, onFinish turns
            // the status to 1.
            Log.i(TAG, "result= INIT_ERROR_RESULT_DELAY");
            // 结果延迟返回，启动超时计时器等待回调

            timeoutTimer.start();

        } else if (nResultCode == 1008615) {
            Log.i(TAG, "result= INIT_HELPER_CALL_ERROR");

            mSupportOAID = false;
            mWaitCallback = false;
        } else if (nResultCode == 1008616) {
            Log.i(TAG, "result= INIT_ERROR_CERT_ERROR");

            mSupportOAID = false;
            mWaitCallback = false;
        } else if (nResultCode == 1008610) {
            // Neither starts the timer nor touches the fields, so status stays 0 until onSupport
            // runs; no timeout bounds this wait.
            Log.i(TAG, "result= INIT_INFO_RESULT_OK");

        } else {

            Log.i(TAG, "result= " + nResultCode);

            mSupportOAID = false;
            mWaitCallback = false;
        }
    }


    /**
     * Three separate volatile reads, not one atomic snapshot. A supplier that reports unsupported
     * still stores its OAID, so status 1 can come with a non-null OAID.
     */
    public OAIDResult getOAIDResult() {
        OAIDResult result = new OAIDResult();
        result.setOaid(mOaid);
        // 0：等待回调 1：不支持 2：支持
        if (mWaitCallback) {
            result.setStatus(0);
        } else {
            if (!mSupportOAID) {
                result.setStatus(1);
            } else {
                result.setStatus(2);
            }
        }
        return result;
    }

    /**
     * Carries the init start time for the elapsed-time log in onSupport, which subclasses supply.
     */
    private static abstract class IdentifierListener implements IIdentifierListener {

        protected final long startTime;
        protected CountDownTimer timeoutTimer;

        IdentifierListener(long startTime, CountDownTimer timeoutTimer) {
            this.startTime = startTime;
            this.timeoutTimer = timeoutTimer;
        }
    }


    /**
     * Rejoins lines with '\n', so every line, including the last, ends in a newline. Uses the
     * platform default charset. On IOException it returns an empty string.
     */
    private String loadPemFromAssetFile(Context context, String certAssetsStr) {
        try (InputStream in = context.getAssets().open(certAssetsStr);
             BufferedReader bf = new BufferedReader(new InputStreamReader(in))) {
            StringBuilder builder = new StringBuilder();
            for (String line; (line = bf.readLine()) != null; ) {
                builder.append(line);
                builder.append('\n');
            }
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
