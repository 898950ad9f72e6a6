package com.quavivik.ralnotor.business.content.vo;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the lessons of a group.
 */
@DoNotStrip
public class GroupProgramListVo implements Serializable {

    private List<GroupProgramListItemVo> items;
    private int videoCount;
    private boolean nextPage;

    public List<GroupProgramListItemVo> getItems() {
        return items;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public boolean isNextPage() {
        return nextPage;
    }
}
