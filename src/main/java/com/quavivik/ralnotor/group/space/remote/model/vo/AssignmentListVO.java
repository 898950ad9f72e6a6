package com.quavivik.ralnotor.group.space.remote.model.vo;

import com.quavivik.ralnotor.comment.remote.model.vo.ArticleShareVO.AssignmentVO;

import java.io.Serializable;
import java.util.List;

/**
 * One page of assignments. items stays null when the JSON omits it, while nextPage and timeline
 * default to false and 0.
 */
public class AssignmentListVO implements Serializable {

    private List<AssignmentVO> items;

    private boolean nextPage;

    private long timeline;

    /**
     * @return the items
     */
    public List<AssignmentVO> getItems() {
        return items;
    }

    /**
     * @param items the items to set
     */
    public void setItems(List<AssignmentVO> items) {
        // The list reference is stored as given, so later changes by the caller show through here.
        this.items = items;
    }

    /**
     * @return the nextPage
     */
    public boolean isNextPage() {
        return nextPage;
    }

    /**
     * @param nextPage the nextPage to set
     */
    public void setNextPage(boolean nextPage) {
        this.nextPage = nextPage;
    }

    /**
     * @return the timeline
     */
    public long getTimeline() {
        return timeline;
    }

    /**
     * @param timeline the timeline to set
     */
    public void setTimeline(long timeline) {
        this.timeline = timeline;
    }
}
