package com.quavivik.ralnotor.comment.remote.model.vo;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's own replies; timeline is where the next page starts.
 */
public class ReplyListVO implements Serializable {

    private List<ReplyListItemVO> items;
    private boolean nextPage;
    private long timeline;

    public List<ReplyListItemVO> getItems() {
        return items;
    }

    public boolean isNextPage() {
        return nextPage;
    }

    public long getTimeline() {
        return timeline;
    }
}
