/*
 * Holds one page of study halls as a list of StudyHallVo plus a total count, which is stored
 * separately and not derived from the list's size.
 */
package com.quavivik.ralnotor.module.discover.object;

import java.util.List;

public class StudyHallListVo {
    private int mTotal;
    private List<StudyHallVo> items;

    public int getTotal() {
        return mTotal;
    }

    public void setTotal(int total) {
        this.mTotal = total;
    }

    public List<StudyHallVo> getItems() {
        return items;
    }

    public void setItems(List<StudyHallVo> items) {
        this.items = items;
    }
}
