package com.quavivik.ralnotor.comment.remote.model.vo;

import java.io.Serializable;
import java.util.List;

/**
 * One page of comments with their first replies; timeline is where the next page starts.
 */
public class CommentReplyVO implements Serializable {

    private List<CommentReplyItemVO> items;
    private boolean nextPage;
    private long timeline;

    public List<CommentReplyItemVO> getItems() {
        return items;
    }

    public boolean isNextPage() {
        return nextPage;
    }

    public long getTimeline() {
        return timeline;
    }
}
