package com.quavivik.ralnotor.business.tgroup.object;

import java.util.List;

/**
 * The recent records of a group card, as of cardTime.
 */
public class TGroupRecentlyRecordVo {

    private long cardTime;
    private List<TGroupRecentlyRecordListVo> recordList;

    public long getCardTime() {
        return cardTime;
    }

    public void setCardTime(long cardTime) {
        this.cardTime = cardTime;
    }

    public List<TGroupRecentlyRecordListVo> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<TGroupRecentlyRecordListVo> recordList) {
        this.recordList = recordList;
    }
}
