package com.quavivik.ralnotor.comment.remote.model.vo;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a group's lessons.
 */
public class GroupProgramListVO implements Serializable {

    private List<GroupProgramVO> items;
    private boolean nextPage;

    public List<GroupProgramVO> getItems() {
        return items;
    }

    public boolean isNextPage() {
        return nextPage;
    }
}
