/*
 * Builds analytics events for the splash ad and sends them through BIIntruder under one of three
 * event names. Each public method copies the ad's id and type, plus the item's id, app identifier,
 * action type and action URL, into a string map. The click and skip events also add an app_net
 * flag read from NetworkUtils; the show event does not. SplashView calls these methods when it
 * shows an ad, when the ad is tapped and when skip is pressed.
 */
package com.quavivik.ads.module.splash;

import android.content.Context;

import com.quavivik.ads.api.entity.HJAdsEntity;
import com.quavivik.ads.api.entity.HJAdsItem;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.framework.bi.BIIntruder;

import java.util.HashMap;

public class SplashBI {

    public static final String BI_SPLASH_SHOW = "Bi_splash_show";
    public static final String BI_SPLASH_CLICK = "Bi_splash_click";
    public static final String BI_SPLASH_JUMP_CLICK = "Bi_splash_skip";

    /**
     * Called when the view starts loading a cached ad item. Both arguments must be non-null
     * because fields are read from each without checks.
     */
    public static void biOnSplashShow(Context context, HJAdsEntity ads, HJAdsItem adsItem) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ad_id", String.valueOf(ads.getAdsId()));
        params.put("ad_item_id", String.valueOf(adsItem.getAdsItemID()));

        params.put("ad_type", String.valueOf(ads.getAdsType()));
        params.put("app_identifier", String.valueOf(adsItem.getAppIdentifier()));
        params.put("action_type", String.valueOf(adsItem.getActionType()));
        params.put("action_url", String.valueOf(adsItem.getActionUrl()));
        BIIntruder.instance().onEvent(context, BI_SPLASH_SHOW, params);
    }

    public static void biOnSplashClick(Context context, HJAdsEntity ads, HJAdsItem adsItem) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ad_id", String.valueOf(ads.getAdsId()));
        params.put("ad_item_id", String.valueOf(adsItem.getAdsItemID()));

        params.put("ad_type", String.valueOf(ads.getAdsType()));
        params.put("app_identifier", String.valueOf(adsItem.getAppIdentifier()));
        params.put("action_type", String.valueOf(adsItem.getActionType()));
        params.put("action_url", String.valueOf(adsItem.getActionUrl()));
        // app_net is "1" only when NetworkUtils.type returns 10, and "0" otherwise. It is read at
        // click time, so it reflects the network when the user tapped, not when the ad was shown.
        params.put("app_net", NetworkUtils.type(context) == 10 ? "1"
                : "0");
        BIIntruder.instance().onEvent(context, BI_SPLASH_CLICK, params);
    }

    /**
     * Sends the same fields as the click event, under the skip event name. The view only calls it
     * when both the entity and the item are set.
     */
    public static void biOnSplashJumpClick(Context context, HJAdsEntity ads, HJAdsItem adsItem) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ad_id", String.valueOf(ads.getAdsId()));
        params.put("ad_item_id", String.valueOf(adsItem.getAdsItemID()));

        params.put("ad_type", String.valueOf(ads.getAdsType()));
        params.put("app_identifier", String.valueOf(adsItem.getAppIdentifier()));
        params.put("action_type", String.valueOf(adsItem.getActionType()));
        params.put("action_url", String.valueOf(adsItem.getActionUrl()));
        params.put("app_net", NetworkUtils.type(context) == 10 ? "1"
                : "0");
        BIIntruder.instance().onEvent(context, BI_SPLASH_JUMP_CLICK, params);
    }
}
