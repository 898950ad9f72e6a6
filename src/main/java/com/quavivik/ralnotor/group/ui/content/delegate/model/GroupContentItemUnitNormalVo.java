/*
 * Unit row model whose isExpandable method always returns true; the private isExpandable field,
 * default true, is read only through getExpandable.
 */
package com.quavivik.ralnotor.group.ui.content.delegate.model;

public class GroupContentItemUnitNormalVo extends GroupContentItemBaseUnitVo {
    private boolean isExpandable = true;
    public void setExpandable(boolean expandable) {
        this.isExpandable = expandable;
    }

    public boolean getExpandable() {
        return this.isExpandable;
    }

    @Override
    public boolean isExpandable() {
        return true;
    }
}
