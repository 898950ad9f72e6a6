/*
 * Wraps a banner ad slot as a base ad tagged "MS", keeping the slot for callers and taking its
 * interaction type from that slot.
 */
package com.meishu.sdk.platform.ms;

import com.meishu.sdk.core.ad.AdSlot;
import com.meishu.sdk.core.ad.BaseAd;
import com.meishu.sdk.meishu_ad.banner.BannerAdSlot;

public class MsBannerAd extends BaseAd implements AdSlotProvider {
    public AdSlot adSlot;

    public MsBannerAd(BannerAdSlot adSlot) {
        super(null, "MS");
        this.adSlot = adSlot;
    }

    @Override
    public AdSlot getAdSlot() {
        return adSlot;
    }

    @Override
    public int getInteractionType() {
        return adSlot.getInteractionType();
    }
}
