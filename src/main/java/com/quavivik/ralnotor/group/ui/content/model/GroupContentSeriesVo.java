/*
 * Describes one series within the group course view: its id, the remaining lesson count, a
 * load-failure flag and the list of unit items to display. It is a plain holder with no logic
 * beyond its getters and setters.
 */
package com.quavivik.ralnotor.group.ui.content.model;

import com.quavivik.ralnotor.group.ui.content.delegate.model.GroupContentItemBaseUnitVo;

import java.util.List;

public class GroupContentSeriesVo {

    /** 系列课ID*/
    private long seriesId;

    /** 剩余节课数量 */
    private int seriesCount;

    /** 该系列课是否加载失败**/
    private boolean isLoadFailed;

    /** 群课视频具体数据*/
    private List<GroupContentItemBaseUnitVo> baseUnitVos;

    public long getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(long seriesId) {
        this.seriesId = seriesId;
    }

    public int getSeriesCount() {
        return seriesCount;
    }

    public void setSeriesCount(int seriesCount) {
        this.seriesCount = seriesCount;
    }

    public boolean isLoadFailed() {
        return isLoadFailed;
    }

    /**
     * The setter parameter is named loadFailed while the field is isLoadFailed. The boolean getter
     * reads the field directly.
     */
    public void setLoadFailed(boolean loadFailed) {
        isLoadFailed = loadFailed;
    }

    public List<GroupContentItemBaseUnitVo> getBaseUnitVos() {
        return baseUnitVos;
    }

    /**
     * Stores the caller's list reference as given.
     */
    public void setBaseUnitVos(List<GroupContentItemBaseUnitVo> baseUnitVos) {
        this.baseUnitVos = baseUnitVos;
    }
}
