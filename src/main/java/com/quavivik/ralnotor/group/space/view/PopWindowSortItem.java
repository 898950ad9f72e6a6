package com.quavivik.ralnotor.group.space.view;

import com.quavivik.ralnotor.widget.popwindow.PopWindowTextItem;

/**
 * One order of the zone's sort pop window; the selected one is marked (SortPopWindowAdapter).
 */
public class PopWindowSortItem extends PopWindowTextItem {

    private boolean selected;

    public PopWindowSortItem(String text, boolean selected) {
        super(text);
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
