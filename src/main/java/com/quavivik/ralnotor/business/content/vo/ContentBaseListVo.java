/*
 * Bundles a list of ContentBaseVo entries with lastTimeline, remainCount and algoId values; every
 * accessor only reads or stores its field, so callers decide how these values drive paging or
 * refresh.
 */
package com.quavivik.ralnotor.business.content.vo;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.util.List;

/**
 * 节目内容部分数据
 */
@DoNotStrip
public class ContentBaseListVo {
    private List<ContentBaseVo> mContentBaseVoList; // 节目列表
    /**
     * Both this and remainCount stay 0 until set, so a caller cannot tell an unset value from a
     * real 0.
     */
    private long lastTimeline; // 最新一条数据的系统时间
    private int remainCount; // 剩余节目个数
    private String algoId;

    /**
     * @return 节目列表
     */
    public List<ContentBaseVo> getContentBaseVoList() {
        return mContentBaseVoList;
    }

    /**
     * @param list 节目列表
     */
    public void setContentBaseVoList(List<ContentBaseVo> list) {
        // Keeps the caller's list reference as is; later edits to that list are seen through
        // getContentBaseVoList.
        this.mContentBaseVoList = list;
    }

    /**
     * @return 系统时间戳
     */
    public long getLastTimeline() {
        return lastTimeline;
    }

    /**
     * @param lastTimeline 系统时间戳
     */
    public void setLastTimeline(long lastTimeline) {
        this.lastTimeline = lastTimeline;
    }

    /**
     * @return 剩余节目数
     */
    public int getRemainCount() {
        return remainCount;
    }

    /**
     * @param remainCount 剩余节目数
     */
    public void setRemainCount(int remainCount) {
        this.remainCount = remainCount;
    }


    public String getAlgoId() {
        return algoId;
    }

    public void setAlgoId(String algoId) {
        this.algoId = algoId;
    }
}
