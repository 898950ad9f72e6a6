/*
 * Turns the result of one zy banner request into a load outcome and, on success, a view whose
 * events reach a CJBannerListener. The first of onAdFailed or onAdLoaded marks the shared
 * NativeAdSlot finished, and later calls return without acting. A null response, or in bidding
 * mode a price below the slot's floor, is treated as a failure. Otherwise the price is reduced and
 * reported, an event listener is attached, the view goes into holder.adView, and
 * loadCallback.onLoaded is called.
 */
package cj.mobile.ad;

import android.app.Activity;

import cj.mobile.common.AdLoadCallback;
import cj.mobile.common.AdStatReporter;
import cj.mobile.listener.CJBannerListener;
import cj.mobile.text.LogStringBuilder;
import cj.mobile.util.AdUtils;
import cj.mobile.zy.ad.BannerAdListener;
import cj.mobile.zy.ad.NativeAdResponse;
import cj.mobile.zy.ad.internal.nativead.NativeAdEventListener;

public class ZyBannerAdListener implements BannerAdListener {
    public final NativeAdSlot holder;
    public final String posId;
    public final String sourceName;
    public final AdLoadCallback loadCallback;
    public final Activity activity;
    public final String adSpaceId;
    public final CJBannerListener bannerListener;

    public ZyBannerAdListener(NativeAdSlot adSlot,
                              String posId,
                              String sourceName, AdLoadCallback loadCallback, Activity activity, String adSpaceId, CJBannerListener listener) {
        this.holder = adSlot;
        this.posId = posId;
        this.sourceName = sourceName;
        this.loadCallback = loadCallback;
        this.activity = activity;
        this.adSpaceId = adSpaceId;
        this.bannerListener = listener;
    }

    @Override
    public void onAdFailed(int code) {
        // A slot that already produced an outcome ignores this callback, so loadCallback hears at
        // most once.
        if (holder.finished) {
            return;
        }
        NativeAdSlot.markFinished(holder, true);
        AdStatReporter.reportFailed("zy", posId, sourceName, code);
        AdUtils.log(holder.logTag, LogStringBuilder.start("zy-").append(posId).append("-").append(code).toString());
        // loadCallback may be null, in which case the failure only reaches the statistics and the
        // log.
        if (loadCallback != null) {
            loadCallback.onError("zy", posId);
        }
    }

    @Override
    public void onAdLoaded(NativeAdResponse response) {
        if (holder.finished) {
            return;
        }
        NativeAdSlot.markFinished(holder, true);
        if (response == null) {
            AdStatReporter.reportFailed("zy", posId, sourceName, "ad=null");
            LogStringBuilder.append(LogStringBuilder.start("zy-"), posId, "-ad=null", holder.logTag);
            // A null response and a bid below the floor both store error code 1001 on the slot; an
            // onAdFailed code is not stored.
            holder.errorCode = "1001";
            if (loadCallback != null) {
                loadCallback.onError("zy", posId);
            }
            return;
        }
        // With bidding on, holder.ecpm holds the floor. A price of 300 against a floor of 400 is
        // rejected, while 450 overwrites the floor.
        if (holder.bidding) {
            int ecpm = response.getPrice();
            if (ecpm < holder.ecpm) {
                holder.errorCode = "1001";
                AdStatReporter.reportFailed("zy", posId, sourceName, "bidding-eCpm<后台设定");
                LogStringBuilder.append(LogStringBuilder.start("zy-"), posId, "-bidding-eCpm<后台设定", holder.logTag);
                if (loadCallback != null) {
                    loadCallback.onError("zy", posId);
                }
                return;
            }
            holder.ecpm = ecpm;
        }
        // Apply the configured reduction (in units of 1/10000) to the price
        holder.ecpm = (int) (holder.ecpm * ((10000 - holder.reduceRate) / 10000.0));
        AdStatReporter.reportPrice("zy", holder.ecpm, holder.reduceRate, posId, sourceName);
        // The event callbacks read holder.ecpm when they fire, so exposure and click carry the
        // reduced price.
        response.setNativeAdEventListener(new NativeAdEventListener() {
            @Override
            public void onADExposed() {
                // The Activity serves as the context for both the exposure and click reports.
                AdStatReporter.reportExpose(activity, adSpaceId, "zy", posId, holder.ecpm, holder.reduceRate, holder.weight, sourceName);
                bannerListener.onShow();
            }

            @Override
            public void onAdClick() {
                AdStatReporter.reportClick(activity, adSpaceId, "zy", posId, holder.ecpm, holder.reduceRate, holder.weight, sourceName);
                bannerListener.onClick();
            }

            @Override
            public void onAdClose() {
                bannerListener.onClose();
            }

            // A render failure is passed to the banner listener as onClose, and its code is
            // discarded.
            @Override
            public void onAdRenderFailed(int i) {
                bannerListener.onClose();
            }
        });
        // holder.adView is filled before onLoaded, so it is set by the time the load callback
        // runs.
        holder.adView = response.getNativeView();
        if (loadCallback != null) {
            loadCallback.onLoaded("zy", posId, holder.ecpm);
        }
    }
}
