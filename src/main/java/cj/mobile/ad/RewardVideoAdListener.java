/*
 * Handles one rewarded video request on the "gdt" network. Whichever of onADLoad or onError comes
 * first for posId in holder.finishedMap decides the load outcome. The other callbacks report
 * exposure and clicks, count the day's shows in SharedPreferences and pass playback events to an
 * optional CJRewardListener. The loaded ad is read from holder.rewardAd rather than passed in, so
 * it must be set on the slot before onADLoad fires. A server-side reward report is sent on
 * exposure after a one-second delay when holder.needReport is true, or at onReward when it is
 * false. Either way it needs a non-empty tokenId.
 */
package cj.mobile.ad;

import android.content.Context;
import android.content.SharedPreferences;

import cj.mobile.common.AdLoadCallback;
import cj.mobile.common.AdSignature;
import cj.mobile.common.AdStatReporter;
import cj.mobile.common.RewardResultFactory;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.text.LogStringBuilder;
import cj.mobile.util.AdUtils;

import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class RewardVideoAdListener implements RewardVideoADListener {
    public final RewardAdSlot holder;
    public final String posId;
    public final String sourceName;
    public final AdLoadCallback loadCallback;
    public final Context context;
    public final String adSpaceId;
    public final CJRewardListener rewardListener;

    public RewardVideoAdListener(RewardAdSlot adSlot,
                                 String posId,
                                 String sourceName,
                                 AdLoadCallback loadCallback,
                                 Context context,
                                 String adSpaceId,
                                 CJRewardListener listener) {
        this.holder = adSlot;
        this.posId = posId;
        this.sourceName = sourceName;
        this.loadCallback = loadCallback;
        this.context = context;
        this.adSpaceId = adSpaceId;
        this.rewardListener = listener;
    }

    @Override
    public void onADLoad() {
        // finishedMap must already contain posId, or unboxing the null result throws.
        if (holder.finishedMap.get(posId)) {
            return;
        }
        holder.finishedMap.put(posId, true);
        // Unlike the zy listeners, this null case sets no errorCode.
        if (holder.rewardAd == null) {
            AdStatReporter.reportFailed("gdt", posId, sourceName, "ad=null");
            LogStringBuilder.append(LogStringBuilder.start("gdt-"), posId, "-ad=null", holder.logTag);
            if (loadCallback != null) {
                loadCallback.onError("gdt", posId);
            }
            return;
        }
        // Bidding uses holder.ecpm as the floor. A reported eCPM of 500 against a floor of 600
        // fails, and 700 replaces the floor before the reduction.
        if (holder.bidding) {
            int ecpm = holder.rewardAd.getECPM();
            if (ecpm < holder.ecpm) {
                AdStatReporter.reportFailed("gdt", posId, sourceName, "bidding-eCpm<后台设定");
                LogStringBuilder.append(new StringBuilder().append("gdt-"), posId, "-bidding-eCpm<后台设定", "reward");
                if (loadCallback != null) {
                    loadCallback.onError("gdt", posId);
                }
                return;
            }
            // getECPM is called a second time here instead of reusing the local value.
            holder.ecpm = holder.rewardAd.getECPM();
        }
        // Apply the configured reduction (in units of 1/10000) to the price
        holder.ecpm = (int) (holder.ecpm * ((10000 - holder.reduceRate) / 10000.0));
        AdStatReporter.reportPrice("gdt", holder.ecpm, holder.reduceRate, posId, sourceName);
        if (loadCallback != null) {
            loadCallback.onLoaded("gdt", posId, holder.ecpm);
        }
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onADShow() {
    }

    @Override
    public void onADExpose() {
        AdStatReporter.reportExpose(context, adSpaceId, "gdt", posId, holder.ecpm, holder.reduceRate, holder.weight, sourceName);
        countReward(context);
        if (rewardListener != null) {
            rewardListener.onShow();
            rewardListener.onVideoStart();
        }
        // needReport picks the moment of the server report. When true, the report is sent here.
        // When false, onReward sends it instead, so each flag value uses only one of the two
        // paths.
        if (holder.needReport
                && holder.tokenId != null
                && !holder.tokenId.equals("")) {
            // Report the reward to the server after a short delay
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // An interrupted sleep is ignored, and the report still goes out.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    // The same seconds value goes into the signed string, which joins adSpaceId,
                    // sourceName, seconds and tokenId in that order, and is also passed to
                    // reportServer.
                    long second = System.currentTimeMillis() / 1000;
                    String sign = LogStringBuilder
                            .build(new StringBuilder()
                                    .append(adSpaceId).append(sourceName).append(second)
                                    .append(holder.tokenId));
                    new AdStatReporter().reportServer(context, second, adSpaceId, holder.tokenId, holder.weight, sourceName, sign);
                }
            }).start();
        }
    }

    @Override
    public void onReward(Map<String, Object> map) {
        // This is the complement of the exposure path: it reports synchronously on the callback
        // thread and only when needReport is false.
        if (!holder.needReport
                && holder.tokenId != null
                && !holder.tokenId.equals("")) {
            long second = System.currentTimeMillis() / 1000;
            String sign = LogStringBuilder
                    .build(new StringBuilder()
                            .append(adSpaceId).append(sourceName).append(second)
                            .append(holder.tokenId));
            new AdStatReporter().reportServer(context, second, adSpaceId, holder.tokenId, holder.weight, sourceName, sign);
        }
        if (rewardListener != null) {
            // The reward result is built from sourceName followed by AdSignature.current().
            rewardListener.onReward(RewardResultFactory.create(sourceName + AdSignature.current()));
        }
    }

    @Override
    public void onVideoComplete() {
        if (rewardListener != null) {
            rewardListener.onVideoEnd();
        }
    }

    @Override
    public void onADClick() {
        AdStatReporter.reportClick(context, adSpaceId, "gdt", posId, holder.ecpm, holder.reduceRate, holder.weight, sourceName);
        if (rewardListener != null) {
            rewardListener.onClick();
        }
    }

    @Override
    public void onADClose() {
        if (rewardListener != null) {
            rewardListener.onClose();
        }
    }

    @Override
    public void onError(AdError adError) {
        if (holder.finishedMap.get(posId)) {
            return;
        }
        // Unlike onADLoad, a failure also calls markFinished on the slot in addition to setting
        // the finishedMap entry.
        RewardAdSlot.markFinished(holder, true);
        holder.finishedMap.put(posId, true);
        AdStatReporter.reportFailed("gdt", posId, sourceName, adError.getErrorCode());
        AdUtils.log("reward", "gdt-" + posId + "-" + adError.getErrorCode() + "---" + adError.getErrorMsg());
        if (loadCallback != null) {
            loadCallback.onError("gdt", posId);
        }
    }

    // Increments today's count of shown reward ads
    private void countReward(Context context) {
        // Without a context nothing is counted.
        if (context != null) {
            // The stored value is AdUtils.getCount plus one. It goes to the preferences file named
            // "cj_sp" plus the package name, opened in mode 0, under the key "gdt-reward" followed
            // by today's yyyy-MM-dd date. A new day therefore writes a new key, and commit writes
            // synchronously.
            int count = AdUtils.getCount(context);
            SharedPreferences.Editor edit = context.getSharedPreferences(LogStringBuilder.start("cj_sp").append(context.getPackageName()).toString(), 0).edit();
            SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd");
            String data = dataFormat.format(new Date());
            edit.putInt(LogStringBuilder.start("gdt-reward").append(data).toString(), count + 1);
            edit.commit();
        }
    }
}
