package com.quavivik.ralnotor.content.ui.content.adapter.model;

import com.quavivik.ralnotor.content.ui.content.adapter.base.ProgramBaseItemVo;

/**
 * 节目页推荐列表后的推荐广告位；index 是它在推荐区的位置，0 时用首项的背景
 */
public class ProgramBannerItemVo extends ProgramBaseItemVo {

    private int index = -1;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
