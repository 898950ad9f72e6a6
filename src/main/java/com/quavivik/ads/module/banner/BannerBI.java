/*
 * Reports banner shows, clicks and closes to BIIntruder as named events, each with a six-entry
 * string map. The three methods build identical maps from the slot entity and the item and differ
 * only in the event name they send. AdsSliderManager calls them from page selection, slide clicks
 * and the close icon.
 */
package com.quavivik.ads.module.banner;

import android.content.Context;

import com.quavivik.ads.api.entity.HJAdsEntity;
import com.quavivik.ads.api.entity.HJAdsItem;
import com.quavivik.framework.bi.BIIntruder;

import java.util.HashMap;

public class BannerBI
{
    /**
     * Event names passed to BIIntruder.onEvent. Changing them changes the events the receiver
     * sees.
     */
    public static final String BI_BANNER_SHOW = "Bi_banner_show";

    public static final String BI_BANNER_CLICK = "Bi_banner_click";

    public static final String BI_BANNER_CANCEL = "Bi_banner_cancel";

    /**
     * 轮播条展示
     */
    public static void biOnBannerShow(Context context, HJAdsEntity hJAdsEntity, HJAdsItem hJAdsItem)
    {
        // Every value becomes text. For example, an entity with ad id 12 and type 35, plus an item
        // with id 7001 and order index 2, gives ad_id "12", ad_type "35", ad_item_id "7001" and
        // ad_priority "2". A null action URL becomes the string "null".
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ad_id", String.valueOf(hJAdsEntity.getAdsId()));
        map.put("ad_item_id", String.valueOf(hJAdsItem.getAdsItemID()));
        map.put("ad_type", String.valueOf(hJAdsEntity.getAdsType()));
        map.put("ad_priority", String.valueOf(hJAdsItem.getOrderIndex()));
        map.put("action_type", String.valueOf(hJAdsItem.getActionType()));
        map.put("action_url", String.valueOf(hJAdsItem.getActionUrl()));
        BIIntruder.instance().onEvent(context, BI_BANNER_SHOW, map);
    }

    /**
     * 轮播条点击
     */
    public static void biOnBannerClick(Context context, HJAdsEntity hJAdsEntity, HJAdsItem hJAdsItem)
    {
        // Same six keys as the show event; only the event name differs.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ad_id", String.valueOf(hJAdsEntity.getAdsId()));
        map.put("ad_item_id", String.valueOf(hJAdsItem.getAdsItemID()));
        map.put("ad_type", String.valueOf(hJAdsEntity.getAdsType()));
        map.put("ad_priority", String.valueOf(hJAdsItem.getOrderIndex()));
        map.put("action_type", String.valueOf(hJAdsItem.getActionType()));
        map.put("action_url", String.valueOf(hJAdsItem.getActionUrl()));
        BIIntruder.instance().onEvent(context, BI_BANNER_CLICK, map);
    }

    /**
     * 轮播条关闭
     */
    public static void biOnBannerCancel(Context context, HJAdsEntity hJAdsEntity, HJAdsItem hJAdsItem)
    {
        // Both arguments must be non-null, because their getters are called on them directly.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ad_id", String.valueOf(hJAdsEntity.getAdsId()));
        map.put("ad_item_id", String.valueOf(hJAdsItem.getAdsItemID()));
        map.put("ad_type", String.valueOf(hJAdsEntity.getAdsType()));
        map.put("ad_priority", String.valueOf(hJAdsItem.getOrderIndex()));
        map.put("action_type", String.valueOf(hJAdsItem.getActionType()));
        map.put("action_url", String.valueOf(hJAdsItem.getActionUrl()));
        BIIntruder.instance().onEvent(context, BI_BANNER_CANCEL, map);
    }
}
