package com.quavivik.ralnotor.comment.remote.model.vo;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a comment's replies; timeline is where the next page starts.
 */
public class ReplyInfoListVO implements Serializable {

    private List<ReplyItemVO> items;
    private boolean nextPage;
    private long timeline;

    public List<ReplyItemVO> getItems() {
        return items;
    }

    public boolean isNextPage() {
        return nextPage;
    }

    public long getTimeline() {
        return timeline;
    }
}
