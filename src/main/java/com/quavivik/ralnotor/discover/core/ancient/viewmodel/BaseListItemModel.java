/*
 * Turns a Tangram cell's JSON into flat public fields read from data.subContentList[0], and
 * attaches the cell's click listener once binding finishes. parseWith must run before
 * postBindView, because the click listener is attached only when parsing reached that first
 * sub-content entry. Subclasses extend parseWith to read more fields, such as price, from the same
 * entry.
 */
package com.quavivik.ralnotor.discover.core.ancient.viewmodel;

import android.view.View;

import com.tmall.wireless.tangram.structure.BaseCell;

import org.json.JSONObject;

public class BaseListItemModel <V extends View> extends BaseCell<V> {
    /**
     * Set before the sub-content lookup, so it can be non-null even when that lookup fails.
     */
    public JSONObject mJSONObject;

    public String coverUrl;
    public String title;
    public String desc;
    /**
     * Not assigned in this class; it stays 0.0 unless a subclass reads it.
     */
    public double price;
    public String startDate;
    public String forecastStartDate;
    public String forecastEndDate;
    public String liveStartDate;
    public String liveEndDate;
    public long liveCount;
    public long reserveCount;
    public long playCount;
    boolean isCharge;
    boolean isMember;
    /**
     * userName and nickName are never assigned by parseWith here.
     */
    public String userName;
    public String nickName;
    public String memberCount;
    /**
     * On a first parse this stays null if subContentList is missing or empty, and postBindView
     * then skips the click listener.
     */
    public JSONObject subContentListEntityJson;

    /**
     * Returns false for every model built on this class unless a subclass overrides it.
     */
    public boolean isInnerModel(){
        return false;
    }

    @Override
    public void parseWith(JSONObject data){
        super.parseWith(data);
        try {
            // getJSONObject and getJSONArray throw JSONException for a missing key, and
            // getJSONObject(0) throws on an empty array. The catch then leaves every later field
            // at its previous value.
            mJSONObject = data.getJSONObject("data");
            subContentListEntityJson = mJSONObject.getJSONArray("subContentList").getJSONObject(0);
            // The opt* readers do not throw for absent keys: a missing flag reads false, a missing
            // count reads 0 and a missing string reads as an empty string.
            isCharge = subContentListEntityJson.optBoolean("isCharge");
            liveCount = subContentListEntityJson.optLong("liveCount");
            reserveCount = subContentListEntityJson.optLong("reserveCount");
            playCount = subContentListEntityJson.optLong("playCount");
            coverUrl = subContentListEntityJson.optString("coverUrl");
            title = subContentListEntityJson.optString("title");
            desc = subContentListEntityJson.optString("desc");
            startDate = subContentListEntityJson.optString("startDate");
            forecastStartDate = subContentListEntityJson.optString("forecastStartDate");
            forecastEndDate = subContentListEntityJson.optString("forecastEndDate");
            liveStartDate = subContentListEntityJson.optString("liveStartDate");
            liveEndDate = subContentListEntityJson.optString("liveEndDate");
            isMember = subContentListEntityJson.optBoolean("isMember");
            memberCount = subContentListEntityJson.optString("memberCount");
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void postBindView(V view) {
        super.postBindView(view);
        if (subContentListEntityJson != null) {
            // 设置点击事件
            setOnClickListener(view, type);
        }
    }
}
