/*
 * Collects stored journal rows into one batch payload that also carries the common fields of
 * BICommonData. addLog reads each row's action type, parses its JSON content into the matching
 * model class and appends it to one of four lists, which serialize under the eventInfo,
 * clientData, activityInfo and errorInfo keys. The activity and error lists have no accessors, so
 * addLog is the only way to fill them.
 */
package com.quavivik.journalbi.journal.model.upload;

import com.google.gson.annotations.SerializedName;
import com.quavivik.bisdk.api.model.BICommonData;
import com.quavivik.bisdk.api.model.BILogType;
import com.quavivik.journalbi.journal.db.BIJournalDBData;
import com.quavivik.restvolley.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量上传的数据
 */
public class BIBatchUploadData extends BICommonData {

    @SerializedName("eventInfo")
    private List<BIEventData> mBIEventDataList = new ArrayList<BIEventData>();

    @SerializedName("clientData")
    private List<BIClientData> mBIClientDataList = new ArrayList<BIClientData>();

    @SerializedName("activityInfo")
    private List<BIActivityLogData> mBIActivityLogDataList = new ArrayList<BIActivityLogData>();

    @SerializedName("errorInfo")
    private List<BIErrorLogData> mBIErrorLogDataList = new ArrayList<BIErrorLogData>();

    public List<BIEventData> getBIEventDataList() {
        return mBIEventDataList;
    }

    public void setBIEventDataList(List<BIEventData> _mDataList) {
        this.mBIEventDataList = _mDataList;
    }

    public List<BIClientData> getBIClientDataList() {
        return mBIClientDataList;
    }

    public void setBIClientDataList(List<BIClientData> _mDataList) {
        this.mBIClientDataList = _mDataList;
    }

    public void addLog(BIJournalDBData data) {
        // Only CLIENT, EVENT, ACTIVITY and ERROR are handled; a row of any other type is skipped
        // and adds nothing to the batch.
        switch (BILogType.to(data.getActionType())) {
            case CLIENT:
                mBIClientDataList.add(GsonUtils.optFromJsonString(data.getContent(), BIClientData.class));
                break;
            case EVENT:
                mBIEventDataList.add(GsonUtils.optFromJsonString(data.getContent(), BIEventData.class));
                break;
            case ACTIVITY:
                mBIActivityLogDataList.add(GsonUtils.optFromJsonString(data.getContent(), BIActivityLogData.class));
                break;
            case ERROR:
                mBIErrorLogDataList.add(GsonUtils.optFromJsonString(data.getContent(), BIErrorLogData.class));
                break;
            default:
                break;
        }
    }

}
