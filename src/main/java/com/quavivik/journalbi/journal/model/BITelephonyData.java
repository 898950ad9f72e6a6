/*
 * Gson-mapped cell-network snapshot: MCC, MNC, cell id, area code and neighbouring cells. The
 * getTelephonyData factory fills it through the "bi" PrivacyProvider, and only after the
 * coarse-location permission check passes; otherwise it returns an instance with null fields and
 * an empty neighbour list. Each block is set only when its source data is present, so a partial
 * result is normal.
 */
package com.quavivik.journalbi.journal.model;

import android.content.Context;
import android.telephony.NeighboringCellInfo;

import com.google.gson.annotations.SerializedName;
import com.quavivik.journal.center.internal.PrivacyProvider;
import com.quavivik.journal.center.internal.model.HJCellLocation;
import com.quavivik.journalbi.journal.helper.BICommonDataHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Telephony 基础信息
 */
public class BITelephonyData {

    @SerializedName("mcc")
    private String mMCC;

    @SerializedName("mnc")
    private String mMNC;

    @SerializedName("cid")
    private String mCID;

    @SerializedName("lac")
    private String mLAC;

    /**
     * Starts as an empty list so the "neighboring" key serializes as [] when no neighbour data is
     * set.
     */
    @SerializedName("neighboring")
    private List<BITelephonyNeighboringData> mNeighboringList = new ArrayList<BITelephonyNeighboringData>();

    public String getMCC() {
        return mMCC;
    }

    public void setMCC(String MCC) {
        this.mMCC = MCC;
    }

    public String getMNC() {
        return mMNC;
    }

    public void setMNC(String MNC) {
        this.mMNC = MNC;
    }

    public String getCID() {
        return mCID;
    }

    public void setCID(String CID) {
        this.mCID = CID;
    }

    public String getLAC() {
        return mLAC;
    }

    public void setLAC(String LAC) {
        this.mLAC = LAC;
    }

    public List<BITelephonyNeighboringData> getNeighboringList() {
        return mNeighboringList;
    }

    public void setNeighboringList(List<BITelephonyNeighboringData> neighboringList) {
        this.mNeighboringList = neighboringList;
    }

    /**
     * 获取电话信息
     */
    public static BITelephonyData getTelephonyData(Context context) {
        BITelephonyData telephonyData = new BITelephonyData();
        // Without ACCESS_COARSE_LOCATION nothing is queried and the empty instance is returned.
        if (BICommonDataHelper.checkPermissions(context, "android.permission.ACCESS_COARSE_LOCATION")) {
            String mccmnc = PrivacyProvider.get("bi").getMCCMNC(context);
            // The first three characters are the MCC and the rest the MNC, e.g. "46001" gives
            // "460" and "01"; strings shorter than four characters leave both null.
            if (mccmnc.length() >= 4) {
                telephonyData.setMCC(mccmnc.substring(0, 3));
                telephonyData.setMNC(mccmnc.substring(3));
            }

            HJCellLocation cellLocation = PrivacyProvider.get("bi").getCellLocation(context);
            if (cellLocation != null) {
                telephonyData.setLAC(cellLocation != null ? String.valueOf(cellLocation.lac) : "");
                telephonyData.setCID(cellLocation != null ? String.valueOf(cellLocation.cid) : "");

                // The default empty list is replaced only when the provider supplies neighbour
                // info.
                if (cellLocation.neighboringCellInfos != null) {
                    List<BITelephonyNeighboringData> _neighboringList = new ArrayList<BITelephonyNeighboringData>();
                    for (NeighboringCellInfo neighboringCellInfo : cellLocation.neighboringCellInfos) {
                        // Arguments are cid, lac, then signal; rssi * 2 - 113 is the usual
                        // conversion of an ASU reading to dBm, e.g. 10 becomes -93.
                        BITelephonyNeighboringData neighboringData = new BITelephonyNeighboringData(neighboringCellInfo.getCid(), neighboringCellInfo.getLac(), (neighboringCellInfo.getRssi() * 2 - 113));
                        _neighboringList.add(neighboringData);
                    }
                    telephonyData.setNeighboringList(_neighboringList);
                }
            }
        }

        return telephonyData;
    }

}
