/*
 * Forwards the show, click and close events of a full-screen video ad to a CJInterstitialListener.
 * Show and click are first reported with the price, reduce rate and weight read from the shared
 * FullScreenAdSlot at the moment of the event.
 */
package cj.mobile.ad;

import android.content.Context;

import cj.mobile.common.AdStatReporter;
import cj.mobile.listener.CJInterstitialListener;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class InterstitialAdListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    public final FullScreenAdSlot adData;
    public final Context context;
    public final String posId;
    public final String sourceName;
    public final CJInterstitialListener interstitialListener;

    public InterstitialAdListener(FullScreenAdSlot adSlot,
                                  Context context,
                                  String posId,
                                  String sourceName,
                                  CJInterstitialListener listener) {
        this.adData = adSlot;
        this.context = context;
        this.posId = posId;
        this.sourceName = sourceName;
        this.interstitialListener = listener;
    }

    @Override
    public void onAdShow() {
        // This listener's posId is passed in the argument where the other listeners pass their ad
        // space id, while adData.posId fills the network position argument.
        AdStatReporter.reportExpose(context, posId, adData.sdkTag, adData.posId, adData.ecpm, adData.reduceRate, adData.weight, sourceName);
        interstitialListener.onShow();
    }

    @Override
    public void onAdVideoBarClick() {
        AdStatReporter.reportClick(context, posId, adData.sdkTag, adData.posId, adData.ecpm, adData.reduceRate, adData.weight, sourceName);
        interstitialListener.onClick();
    }

    @Override
    public void onAdClose() {
        // Closing is only forwarded and is not reported as a statistic.
        interstitialListener.onClose();
    }

    /**
     * Completion and skipping are ignored, so the interstitial listener never sees them.
     */
    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onSkippedVideo() {
    }
}
