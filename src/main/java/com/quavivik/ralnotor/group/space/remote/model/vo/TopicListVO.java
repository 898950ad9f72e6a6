package com.quavivik.ralnotor.group.space.remote.model.vo;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the topics a user published.
 */
public class TopicListVO implements Serializable {

    private List<TopicListItemVO> items;
    private boolean nextPage;
    private long timeline;

    public List<TopicListItemVO> getItems() {
        return items;
    }

    public void setItems(List<TopicListItemVO> items) {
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
