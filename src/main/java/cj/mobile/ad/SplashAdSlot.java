/*
 * Holds the state of one splash ad request on the "hw" network, together with a main-thread
 * Handler that ends the request as a timeout failure. The position id must travel in msg.obj. When
 * finished is already true the handler does nothing; otherwise it sets finished, logs, reports the
 * timeout and calls loadCallback.onError. Once finished is set, any further timeout message has no
 * effect.
 */
package cj.mobile.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cj.mobile.common.AdLoadCallback;
import cj.mobile.common.AdStatReporter;
import cj.mobile.text.LogStringBuilder;

import com.huawei.hms.ads.splash.SplashAd;
import com.huawei.hms.ads.splash.SplashView;

public class SplashAdSlot {
    /**
     * Because finished is a boxed Boolean, it must be set to a non-null value before a timeout
     * message is handled, or the check throws.
     */
    public Boolean finished;
    public Context context;
    public SplashAd splashAd;
    public boolean needReport;
    public String slotId;
    public String sdkTag;
    public String adType;
    public int priority;
    public int weight;
    public SplashView splashView;
    public AdLoadCallback loadCallback;
    // Reports a load timeout for the position id carried in the message
    public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String posId = (String) msg.obj;
            if (finished) {
                return;
            }
            finished = true;
            LogStringBuilder.join("hw-", posId, "----timeOut", sdkTag);
            // adType is passed in the source-name argument of the failure report.
            AdStatReporter.reportFailed("hw", posId, adType, "timeOut");
            if (loadCallback != null) {
                loadCallback.onError("hw", posId);
            }
        }
    };

    public void release() {
    }
}
