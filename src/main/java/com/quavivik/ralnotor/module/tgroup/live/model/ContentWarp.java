/*
 * Keeps a priority-ordered list of content entries, with the head as the current entry. Entries
 * are placed by enum ordinal, so lower ordinals sit nearer the front. getContentInfo returns the
 * head, and equality between two wrappers compares only their heads. Every list access locks on
 * the list itself.
 */
package com.quavivik.ralnotor.module.tgroup.live.model;

import java.util.LinkedList;
import java.util.ListIterator;

public class ContentWarp {
    private LinkedList<ContentInfo> contents = new LinkedList<>();

    public ContentWarp(ContentInfo info) {
        addContentInfo(info);
    }

    /**
     * Walks the list to the first entry whose ordinal is not lower than the new one and inserts in
     * front of it, so among equal kinds the newest comes first. Example: ppt (3) into [file (1),
     * video_teacher (5)] gives [file, ppt, video_teacher].
     */
    public void addContentInfo(ContentInfo info) {
        synchronized (contents) {
            //按类型优先级插入,插在第一个优先级不低于它的元素之前
            ListIterator<ContentInfo> it = contents.listIterator();
            while (it.hasNext()) {
                ContentInfo tmp = it.next();
                if (tmp != null) {
                    if (tmp.type.ordinal() >= info.type.ordinal()) {
                        // Stepping back makes add put the new entry before tmp instead of after
                        // it.
                        it.previous();
                        it.add(info);
                        return;
                    }
                }
            }
            // Reached when the list is empty or every entry ranks lower, so the new entry goes
            // last.
            contents.add(info);
        }
    }


    public boolean removeContentInfo(ContentInfo info) {
        synchronized (contents) {
            // Removes the first entry with the same type and user id; returns false if there is
            // none.
            return contents.remove(info);
        }
    }

    public ContentInfo getContentInfo() {
        synchronized (contents) {
            // Returns null when the list is empty.
            return contents.peekFirst();
        }
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof ContentWarp) {
            ContentWarp warp = (ContentWarp) object;
            ContentInfo contentInfo = getContentInfo();
            if (contentInfo != null) {
                return contentInfo.equals(warp.getContentInfo());
            }
            return warp.getContentInfo() == null;
        }
        return false;
    }

    public void clear() {
        synchronized (contents) {
            contents.clear();
        }
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        synchronized (contents) {
            ListIterator<ContentInfo> it = contents.listIterator();
            while (it.hasNext()) {
                ContentInfo tmp = it.next();
                buffer.append("INFO:").append(tmp.type).append(" priority:").append
                        (tmp.type.ordinal()).append(" UID:").append(tmp.userID).append("\n");
            }
        }
        return buffer.toString();
    }
}
