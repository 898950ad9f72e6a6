package com.quavivik.ralnotor.business.content.vo;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;
import java.util.List;

/**
 * The lessons of a unit.
 */
@DoNotStrip
public class QueryContentUnitListDataVo implements Serializable {

    private List<ContentListItemVo> contentList;

    public List<ContentListItemVo> getContentList() {
        return contentList;
    }
}
