/*
 * Turns the result of one native express ad request into a load outcome and, on success, a view
 * whose events reach a CJNativeExpressListener. The first of onAdFailed or onAdLoaded marks the
 * shared NativeAdSlot finished, and later calls return without acting. A response is rejected when
 * it is null or, in bidding mode, when its price is below the slot's floor. Otherwise the reduced
 * price is reported, an event listener is attached, holder.nativeView is set, and
 * loadCallback.onLoaded runs last.
 */
package cj.mobile.ad;

import android.content.Context;

import cj.mobile.common.AdLoadCallback;
import cj.mobile.common.AdStatReporter;
import cj.mobile.listener.CJNativeExpressListener;
import cj.mobile.text.LogStringBuilder;
import cj.mobile.util.AdUtils;
import cj.mobile.zy.ad.NativeAdListener;
import cj.mobile.zy.ad.NativeAdResponse;
import cj.mobile.zy.ad.internal.nativead.NativeAdEventListener;

public class NativeExpressAdListener implements NativeAdListener {
    public final NativeAdSlot holder;
    public final String posId;
    public final String sourceName;
    public final AdLoadCallback loadCallback;
    public final Context context;
    public final String adSpaceId;
    public final CJNativeExpressListener expressListener;

    public NativeExpressAdListener(NativeAdSlot adSlot,
                                   String posId,
                                   String sourceName,
                                   AdLoadCallback loadCallback,
                                   Context context,
                                   String adSpaceId,
                                   CJNativeExpressListener listener) {
        this.holder = adSlot;
        this.posId = posId;
        this.sourceName = sourceName;
        this.loadCallback = loadCallback;
        this.context = context;
        this.adSpaceId = adSpaceId;
        this.expressListener = listener;
    }

    @Override
    public void onAdFailed(int code) {
        // Checking the flag before marking it ensures that a slot reports at most one outcome.
        if (holder.finished) {
            return;
        }
        NativeAdSlot.markFinished(holder, true);
        AdStatReporter.reportFailed("zy", posId, sourceName, code);
        AdUtils.log(holder.logTag, LogStringBuilder.start("zy-").append(posId).append("-").append(code).toString());
        // A null loadCallback is allowed; the failure is then only reported and logged.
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
            // The error code 1001 is recorded on the slot for a null response and for a bid under
            // the floor, but never in onAdFailed.
            holder.errorCode = "1001";
            if (loadCallback != null) {
                loadCallback.onError("zy", posId);
            }
            return;
        }
        // In bidding mode the slot's ecpm is the floor. With a floor of 800, a bid of 750 is
        // rejected. A bid of 900 replaces the floor and is then reduced.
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
        // The callbacks read holder.ecpm and holder.nativeView when each event fires, not when the
        // listener is attached, so they report the reduced price and the stored view.
        response.setNativeAdEventListener(new NativeAdEventListener() {
            @Override
            public void onADExposed() {
                AdStatReporter.reportExpose(context, adSpaceId, "zy", posId, holder.ecpm, holder.reduceRate, holder.weight, sourceName);
                expressListener.onShow(holder.nativeView);
            }

            @Override
            public void onAdClick() {
                AdStatReporter.reportClick(context, adSpaceId, "zy", posId, holder.ecpm, holder.reduceRate, holder.weight, sourceName);
                expressListener.onClick(holder.nativeView);
            }

            @Override
            public void onAdClose() {
                expressListener.onClose(holder.nativeView);
            }

            @Override
            public void onAdRenderFailed(int i) {
                expressListener.onClose(holder.nativeView);
            }
        });
        // The view is stored before onLoaded so that holder.nativeView is already set while the
        // load callback runs.
        holder.nativeView = response.getNativeView();
        if (loadCallback != null) {
            loadCallback.onLoaded("zy", posId, holder.ecpm);
        }
    }
}
