/*
 * Holds one page of content items along with the paging values (last timeline, remaining pages)
 * and an algorithm id. All of these are set and read through plain accessors.
 */
package com.quavivik.ralnotor.module.content.vo;

import java.util.List;

/**
 * 公共视频列表信息（可复用）
 */
public class ContentBaseListVo {

    /** 视频列表 */
    private List<ContentBaseVo> mContentBaseVoList;

    /** 分页最新时间线 */
    private long lastTimeline;

    /** 还剩几页 */
    private int remainCount;

    /** 推荐算法标识 */
    private String algoId;


    /**
     * Returns the list reference as stored, or null if it was never set.
     */
    public List<ContentBaseVo> getContentBaseVoList() {
        return mContentBaseVoList;
    }

    public void setContentBaseVoList(List<ContentBaseVo> contentBaseVoList) {
        mContentBaseVoList = contentBaseVoList;
    }

    public long getLastTimeline() {
        return lastTimeline;
    }

    public void setLastTimeline(long lastTimeline) {
        this.lastTimeline = lastTimeline;
    }

    public int getRemainCount() {
        return remainCount;
    }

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
