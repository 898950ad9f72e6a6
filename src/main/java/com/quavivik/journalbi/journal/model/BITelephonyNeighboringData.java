package com.quavivik.journalbi.journal.model;

import com.google.gson.annotations.SerializedName;

/**
 * One neighbouring cell: its id, area code and signal strength in dBm.
 */
public class BITelephonyNeighboringData {
    @SerializedName("cid")
    private int mCID;
    @SerializedName("lac")
    private int mLAC;
    @SerializedName("dbm")
    private int mDBM;

    public BITelephonyNeighboringData(int cid, int lac, int dbm) {
        mCID = cid;
        mLAC = lac;
        mDBM = dbm;
    }
}
