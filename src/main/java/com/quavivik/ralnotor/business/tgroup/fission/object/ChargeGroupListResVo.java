/*
 * One page of charge-group results: the items, whether another page exists, and the timeline value
 * tied to the next page. Fields keep their defaults (null, false, 0) until they are set.
 */
package com.quavivik.ralnotor.business.tgroup.fission.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.model.business.group.ChargeGroupVo;

import java.util.List;

@DoNotStrip
public class ChargeGroupListResVo {

    /**
     * 限制群数据列表
     */
    private List<ChargeGroupVo> items;

    /**
     * 标识是否有下一页数据
     */
    private boolean nextPage;

    /**
     * 下一页时间戳
     */
    private long timeline;

    public List<ChargeGroupVo> getItems() {
        return items;
    }

    /**
     * The list is stored by reference, not copied.
     */
    public void setItems(List<ChargeGroupVo> items) {
        this.items = items;
    }

    public boolean isNextPage() {
        return nextPage;
    }

    public void setNextPage(boolean nextPage) {
        this.nextPage = nextPage;
    }

    public long getTimeline() {
        return timeline;
    }

    public void setTimeline(long timeline) {
        this.timeline = timeline;
    }
}
