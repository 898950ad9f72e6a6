/*
 * Serializable page of ProgrammeItem2Vo items, with a nextPage flag telling whether another page
 * follows.
 */
package com.quavivik.ralnotor.business.content.vo;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;
import java.util.List;

/**
 * 节目信息
 */

@DoNotStrip
public class BelongProgrammeListDataVo implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable after class changes;
     * altering it makes deserializing them fail.
     */
    private static final long serialVersionUID = -2860191809954953879L;

    private List<ProgrammeItem2Vo> items; // programme list
    private boolean nextPage; // 是否有下一页

    public List<ProgrammeItem2Vo> getItems() {
        return items;
    }

    public void setItems(List<ProgrammeItem2Vo> items) {
        this.items = items;
    }

    public boolean isNextPage() {
        return nextPage;
    }

    public void setNextPage(boolean nextPage) {
        this.nextPage = nextPage;
    }
}
