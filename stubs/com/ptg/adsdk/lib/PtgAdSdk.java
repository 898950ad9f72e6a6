/*
 * Stand-in for the PTG ad SDK (com.ptg.adsdk.lib): no registry serves it, and an ad service is not
 * rebuilt here. Only the members the app calls; the SDK starts, and every ad request answers that
 * no ad is available, so the program page shows no ad.
 */
package com.ptg.adsdk.lib;

import android.content.Context;

import com.ptg.adsdk.lib.model.AdError;
import com.ptg.adsdk.lib.model.AdSlot;
import com.ptg.adsdk.lib.provider.PtgAdNative;

public class PtgAdSdk {

    public static final int ERROR_NO_AD = 20001;

    private static final PtgAdSdk INSTANCE = new PtgAdSdk();

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, PtgSDKConfig config, Callback callback) {
        if (callback != null) {
            callback.success();
        }
    }

    public static PtgAdSdk get() {
        return INSTANCE;
    }

    public void loadNativeExpressAd(Context context, AdSlot adSlot, PtgAdNative.NativeExpressAdListener listener) {
        if (listener != null) {
            listener.onError(new AdError(ERROR_NO_AD, "no ad for slot " + adSlot.getPtgSlotId()));
        }
    }
}
