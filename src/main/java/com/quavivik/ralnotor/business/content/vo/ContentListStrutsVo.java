/*
 * Describes how a series' units are shown: seriesId, a showType code and a list of
 * ContentUnitListVo units, with isRichStyle reporting whether showType selects the rich-text
 * style.
 */
package com.quavivik.ralnotor.business.content.vo;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.model.content.ContentUnitListVo;

import java.util.List;

/**
 * 类描述：课程列表 显示样式对象
 */
@DoNotStrip
public class ContentListStrutsVo {

    /**
     * 富文本样式
     */
    private static final int RICH_STYLE = 1;

    private long seriesId;
    private int showType;
    private List<ContentUnitListVo> unitList;

    public long getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(long seriesId) {
        this.seriesId = seriesId;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public List<ContentUnitListVo> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<ContentUnitListVo> unitList) {
        this.unitList = unitList;
    }

    /**
     * 是否是富文本样式
     */
    public boolean isRichStyle() {
        // True only for showType 1; an unset 0 or any other code gives false. RICH_STYLE is
        // private, so callers can test the style only through this method.
        return showType == RICH_STYLE;
    }
}
