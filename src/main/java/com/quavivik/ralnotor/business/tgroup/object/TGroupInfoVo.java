/*
 * Holds group details read from JSON with Gson: an id, a name, a charge flag and two version
 * numbers. Most getter and setter names keep the field's "m" prefix, as in getmGroupId and
 * setmFullVer.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class TGroupInfoVo {

    /**
     * Gson fills this from the key "showid", not "id". Callers read it through getmGroupId.
     */
    @SerializedName("showid")
    private int mGroupId;

    @SerializedName("name")
    private String mGroupName;

    /**
     * Kept as an int rather than a boolean, so any integer the JSON gives is stored unchanged.
     */
    @SerializedName("is_charge")
    private int mIsCharge;

    /**
     * This field has no "m" prefix, so its accessors are getLiteVer and setLiteVer, unlike those
     * of mFullVer below.
     */
    @SerializedName("lite_ver")
    private int liteVer;

    /**
     * Read from "full_ver", separately from "lite_ver". No code here compares the two values.
     */
    @SerializedName("full_ver")
    private int mFullVer;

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
