/*
 * Basic live-room info as Gson reads it: group name, show id, lite and full version numbers, and a
 * charge flag. Field names map to JSON keys through @SerializedName, and accessors for the
 * m-prefixed fields keep the m, as in getmGroupId.
 */
package com.quavivik.ralnotor.module.tgroup.object;

import com.google.gson.annotations.SerializedName;

/**
 * 直播间的信息VO对象
 *
 */

public class TGroupInfoVo {
    @SerializedName(value = "lite_ver")
    private int liteVer;
    @SerializedName(value = "name")
    private String mGroupName;
    /**
     * The group id is read from the key showid.
     */
    @SerializedName(value = "showid")
    private int mGroupId;
    @SerializedName(value = "full_ver")
    private int mFullVer;
    @SerializedName(value = "is_charge")
    private int mIsCharge;// 0:免费 1:付费

    public int getmFullVer() {
        return mFullVer;
    }

    public void setmFullVer(int mFullVer) {
        this.mFullVer = mFullVer;
    }

    public int getmIsCharge() {
        return mIsCharge;
    }

    public void setmIsCharge(int mIsCharge) {
        this.mIsCharge = mIsCharge;
    }

    public int getLiteVer() {
        return liteVer;
    }

    public void setLiteVer(int liteVer) {
        this.liteVer = liteVer;
    }

    public String getmGroupName() {
        return mGroupName;
    }

    public void setmGroupName(String mGroupName) {
        this.mGroupName = mGroupName;
    }

    public int getmGroupId() {
        return mGroupId;
    }

    public void setmGroupId(int mGroupId) {
        this.mGroupId = mGroupId;
    }
}
