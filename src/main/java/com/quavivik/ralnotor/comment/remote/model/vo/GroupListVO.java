package com.quavivik.ralnotor.comment.remote.model.vo;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's groups.
 */
public class GroupListVO implements Serializable {

    private List<GroupVO> items;
    private boolean nextPage;

    public List<GroupVO> getItems() {
        return items;
    }

    public boolean isNextPage() {
        return nextPage;
    }
}
