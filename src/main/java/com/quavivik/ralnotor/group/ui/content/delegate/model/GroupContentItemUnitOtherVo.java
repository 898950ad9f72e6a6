/*
 * Unit row model with first-position and reversed flags that together decide whether the indicator
 * is hidden; it always reports itself expandable.
 */
package com.quavivik.ralnotor.group.ui.content.delegate.model;

public class GroupContentItemUnitOtherVo extends GroupContentItemBaseUnitVo{
    private boolean isFirstPosition;
    private boolean isReversed;

    public boolean isFirstPosition() {
        return isFirstPosition;
    }

    public void setFirstPosition(boolean firstPosition) {
        isFirstPosition = firstPosition;
    }

    public boolean isReversed() {
        return isReversed;
    }

    public void setReversed(boolean reversed) {
        isReversed = reversed;
    }

    /**
     * Hidden if either flag is set: first=false with reversed=true gives true, while both false
     * gives false.
     */
    public boolean isHideIndicator() {
        return isFirstPosition || isReversed;
    }

    @Override
    public boolean isExpandable() {
        return true;
    }
}
