/*
 * Keeps a priority-ordered list of ContentInfo entries whose head is the content currently shown,
 * locking on the list for each change. addContentInfo either inserts by type ordinal or, given a
 * cancelType, puts an existing entry of that type first with the new one right behind it.
 * switchToTop pulls the first entry of a type to the head, while getContentInfo, equals and
 * isCourseContent read only the head.
 */
package com.quavivik.ralnotor.business.tgroup.live.model;

import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.common.util.ArrayUtils;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.ListIterator;

public class ContentWarp {

    private LinkedList<ContentInfo> contents = new LinkedList<>();

    public ContentWarp(ContentInfo contentInfo) {
        addContentInfo(contentInfo);
    }

    public void addContentInfo(ContentInfo contentInfo) {
        addContentInfo(contentInfo, null);
    }

    /**
     * With a cancelType, the first entry of that type stays in front; for example, [ppt,
     * video_teacher] plus file with cancelType ppt gives [ppt, file, video_teacher]. Without a
     * match the new entry simply goes first.
     */
    public void addContentInfo(ContentInfo contentInfo, ContentInfo.Type cancelType) {
        synchronized (contents) {
            if (cancelType != null) {
                //已有该类型的内容时,把它移到第一个,新内容排在它之后
                int index = -1;
                for (ContentInfo info : contents) {
                    if (info != null && info.type == cancelType) {
                        // indexOf lands on this same position because every earlier entry has a
                        // different type and so is not equal to info.
                        index = contents.indexOf(info);
                        break;
                    }
                }

                if (index >= 0) {
                    ContentInfo content = contents.get(index);
                    contents.remove(index);
                    contents.addFirst(contentInfo);
                    contents.addFirst(content);
                } else {
                    contents.addFirst(contentInfo);
                }

            } else {
                ListIterator<ContentInfo> iterator = contents.listIterator();
                while (iterator.hasNext()) {
                    ContentInfo info = iterator.next();
                    // Inserts before the first entry whose ordinal is equal or higher, so a newer
                    // entry of a type precedes older ones; adding desktop to [file, ppt,
                    // video_teacher] gives [file, desktop, ppt, video_teacher]. contentInfo.type
                    // must be non-null.
                    if (info != null && info.type.ordinal() >= contentInfo.type.ordinal()) {
                        // Stepping back puts the cursor before the matched entry, so add places
                        // the new one ahead of it.
                        iterator.previous();
                        iterator.add(contentInfo);
                        LogUtils.e("ContentPresenter", "contents info : " + Arrays.toString(contents.toArray()));
                        return;
                    }
                }
                // Every entry has a lower ordinal, so the new one goes last.
                contents.add(contentInfo);
                LogUtils.e("ContentPresenter", "contents info : " + Arrays.toString(contents.toArray()));
            }

            LogUtils.e("ContentPresenter", "contents info : " + Arrays.toString(contents.toArray()));
        }
    }

    public boolean removeContentInfo(ContentInfo contentInfo) {
        synchronized (contents) {
            return contents.remove(contentInfo);
        }
    }

    public ContentInfo getContentInfo() {
        synchronized (contents) {
            return contents.peekFirst();
        }
    }

    /**
     * Two wrappers are equal when their head entries are equal or both lists are empty; the rest
     * of each list is ignored.
     */
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof ContentWarp) {
            ContentWarp w = (ContentWarp) o;
            ContentInfo thisInfo = this.getContentInfo();
            if (thisInfo != null) {
                result = thisInfo.equals(w.getContentInfo());
            } else {
                result = w.getContentInfo() == null;
            }
        }
        return result;
    }


    public void clear() {
        synchronized (contents) {
            contents.clear();
        }
    }

    public boolean isEmpty() {
        return contents == null || contents.size() == 0;
    }


    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        ListIterator<ContentInfo> listIterator = contents.listIterator();
        while (listIterator.hasNext()) {
            ContentInfo info = listIterator.next();
            sb.append("INFO:").append(info.type).append(" priority:").append(info.type.ordinal()).append(" UID:").append(info.userID).append("\n");
        }
        return sb.toString();
    }


    /**
     * Returns the moved entry, or null when the list is empty or holds no entry of that type,
     * leaving the order unchanged.
     */
    public ContentInfo switchToTop(ContentInfo.Type type) {
        synchronized (contents) {
            if (!ArrayUtils.isEmpty(contents)) {
                ContentInfo realInfo = null;
                int index = -1;
                for (ContentInfo info : contents) {
                    if (info != null && info.type.ordinal() == type.ordinal()) {
                        index = contents.indexOf(info);
                        break;
                    }
                }

                if (index >= 0) {
                    realInfo = contents.get(index);
                    contents.remove(index);
                    contents.addFirst(realInfo);
                    LogUtils.e("ContentPresenter", "switchToTop info : " + realInfo);
                    return realInfo;
                }
            }
            return null;
        }
    }


    /* 是否为课程内容*/
    public boolean isCourseContent() {
        // Gives the same answer as isCourse on the head entry; an empty list gives false.
        if (contents.size() == 0) {
            return false;
        }
        return contents.get(0).type != ContentInfo.Type.video_teacher && contents.get(0).type != ContentInfo.Type.video_student;
    }
}
