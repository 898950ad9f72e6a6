package com.quavivik.ralnotor.group.space.remote.model.vo;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a group zone's topics.
 */
public class ZoneTopicVO implements Serializable {

    private List<ZoneTopicItemVO> items;
    private boolean nextPage;
    private long timeline;

    public List<ZoneTopicItemVO> getItems() {
        return items;
    }

    public void setItems(List<ZoneTopicItemVO> items) {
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
