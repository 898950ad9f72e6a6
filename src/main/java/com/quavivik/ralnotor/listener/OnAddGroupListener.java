/*
 * Callback that receives a group id to add to a list.
 */
package com.quavivik.ralnotor.listener;

public interface OnAddGroupListener {
    /**
     * 添加一个新的群到列表中
     * @param grpId
     */
    public void addGroup(final int grpId);
}
