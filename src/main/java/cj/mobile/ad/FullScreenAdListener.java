/*
 * Handles the load outcome of one full-screen video request for position posId and, on success,
 * starts showing the ad at once. Whichever of onError and onFullScreenVideoAdLoad arrives first
 * sets adData.finishedMap for posId to true, and any later callback for that position returns at
 * once. A failure is reported, logged and passed to loadCallback.onError. A load reduces the
 * price, reports it, notifies loadCallback, stores the ad in the slot and calls adData.showAd.
 * Neither cache callback does anything.
 */
package cj.mobile.ad;

import android.app.Activity;

import cj.mobile.common.AdLoadCallback;
import cj.mobile.common.AdStatReporter;
import cj.mobile.listener.CJFullListener;
import cj.mobile.util.AdUtils;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class FullScreenAdListener implements TTAdNative.FullScreenVideoAdListener {
    public final FullScreenAdSlot adData;
    public final String posId;
    public final String sourceName;
    public final AdLoadCallback loadCallback;
    public final Activity activity;
    public final String adSpaceId;
    public final CJFullListener fullScreenListener;

    public FullScreenAdListener(FullScreenAdSlot adSlot,
                                String posId,
                                String sourceName,
                                AdLoadCallback loadCallback,
                                Activity activity,
                                String adSpaceId,
                                CJFullListener listener) {
        this.adData = adSlot;
        this.posId = posId;
        this.sourceName = sourceName;
        this.loadCallback = loadCallback;
        this.activity = activity;
        this.adSpaceId = adSpaceId;
        this.fullScreenListener = listener;
    }

    @Override
    public void onError(int code, String message) {
        // The map must already hold an entry for posId, because get would return null and unboxing
        // it in the if would throw.
        if (adData.finishedMap.get(posId)) {
            return;
        }
        adData.finishedMap.put(posId, true);
        AdStatReporter.reportFailed(adData.sdkTag, posId, sourceName, code);
        AdUtils.log(adData.logTag, adData.sdkTag + code + "---" + message);
        loadCallback.onError(adData.sdkTag, posId);
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
        if (adData.finishedMap.get(posId)) {
            return;
        }
        adData.finishedMap.put(posId, true);
        // Apply the configured reduction (in units of 1/10000) to the price
        adData.ecpm = (int) (adData.ecpm * ((10000 - adData.reduceRate) / 10000.0));
        AdStatReporter.reportPrice(adData.sdkTag, adData.ecpm, adData.reduceRate, posId, sourceName);
        // The caller hears of the load before the ad is stored and shown, so loadCallback.onLoaded
        // runs while adData.fullScreenAd may still hold an earlier value.
        loadCallback.onLoaded(adData.sdkTag, posId, adData.ecpm);
        adData.fullScreenAd = ttFullScreenVideoAd;
        adData.showAd(activity, sourceName, adSpaceId, ttFullScreenVideoAd, fullScreenListener);
    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
    }

    @Override
    public void onFullScreenVideoCached() {
    }
}
