/*
 * Sends three inner-page ad events to BIIntruder: show, click and cancel. Each builds a map of the
 * same six ad and item fields converted to text with String.valueOf; click and cancel also add
 * app_net.
 */
package com.quavivik.ads.module.innerpage;

import android.content.Context;

import com.quavivik.ads.api.entity.HJAdsEntity;
import com.quavivik.ads.api.entity.HJAdsItem;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.framework.bi.BIIntruder;

import java.util.HashMap;

public class InnerPageBI {
    /**
     * Event names sent to BIIntruder for cancel, click and show.
     */
    private static final String BI_INNERPAGE_CANCEL = "Bi_spread_cancel";
    private static final String BI_INNERPAGE_CLICK = "Bi_spread_click";
    private static final String BI_INNERPAGE_SHOW = "Bi_spread_show";

    /**
     * Called once when the page is set up; unlike the other two events, it carries no app_net
     * field.
     */
    public static void biOnInnerPageShow(Context context, HJAdsEntity hJAdsEntity, HJAdsItem hJAdsItem) {
        HashMap<String, String> hashMap = new HashMap<>();
        // String.valueOf turns a null object into the text "null", so a missing field still
        // produces an entry.
        hashMap.put("ad_id", String.valueOf(hJAdsEntity.getAdsId()));
        hashMap.put("ad_item_id", String.valueOf(hJAdsItem.getAdsItemID()));
        hashMap.put("ad_type", String.valueOf(hJAdsEntity.getAdsType()));
        hashMap.put("app_identifier", String.valueOf(hJAdsItem.getAppIdentifier()));
        hashMap.put("action_type", String.valueOf(hJAdsItem.getActionType()));
        hashMap.put("action_url", String.valueOf(hJAdsItem.getActionUrl()));
        BIIntruder.instance().onEvent(context, BI_INNERPAGE_SHOW, hashMap);
    }

    /**
     * Called on each content click, after the ad action has run.
     */
    public static void biOnInnerPageClick(Context context, HJAdsEntity hJAdsEntity, HJAdsItem hJAdsItem) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("ad_id", String.valueOf(hJAdsEntity.getAdsId()));
        hashMap.put("ad_item_id", String.valueOf(hJAdsItem.getAdsItemID()));
        hashMap.put("ad_type", String.valueOf(hJAdsEntity.getAdsType()));
        hashMap.put("app_identifier", String.valueOf(hJAdsItem.getAppIdentifier()));
        hashMap.put("action_type", String.valueOf(hJAdsItem.getActionType()));
        hashMap.put("action_url", String.valueOf(hJAdsItem.getActionUrl()));
        // app_net is "1" when NetworkUtils.type returns 10, and "0" for any other value.
        hashMap.put("app_net", NetworkUtils.type(context) == 10 ? "1" : "0");
        BIIntruder.instance().onEvent(context, BI_INNERPAGE_CLICK, hashMap);
    }

    /**
     * Called from the close button after finish; it sends the same fields as the click event.
     */
    public static void biOnInnerPageCancel(Context context, HJAdsEntity hJAdsEntity, HJAdsItem hJAdsItem) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("ad_id", String.valueOf(hJAdsEntity.getAdsId()));
        hashMap.put("ad_item_id", String.valueOf(hJAdsItem.getAdsItemID()));
        hashMap.put("ad_type", String.valueOf(hJAdsEntity.getAdsType()));
        hashMap.put("app_identifier", String.valueOf(hJAdsItem.getAppIdentifier()));
        hashMap.put("action_type", String.valueOf(hJAdsItem.getActionType()));
        hashMap.put("action_url", String.valueOf(hJAdsItem.getActionUrl()));
        hashMap.put("app_net", NetworkUtils.type(context) == 10 ? "1" : "0");
        BIIntruder.instance().onEvent(context, BI_INNERPAGE_CANCEL, hashMap);
    }
}
