/*
 * Identifies one piece of live-class content by its kind and the user it belongs to; two instances
 * are equal when both fields match, and hashCode combines the same two fields.
 */
package com.quavivik.ralnotor.business.tgroup.live.model;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class ContentInfo {

    public ContentInfo() {
    }

    public ContentInfo(Type t, int userID) {
        this.type = t;
        this.userID = userID;
    }

    /**
     * Declaration order acts as a priority: isCourse, isMediaCourse and the list ordering in
     * ContentWarp all compare ordinals, so reordering constants changes behaviour.
     */
    public enum Type {
        relay_video,  // 录播文字流或堂堂课文字流
        file, // 上传的视频，文件链接
        desktop, // 上课老师系统桌面共享
        ppt, // ppt图片链接
        white_board, // 直播助手系统里添加
        video_teacher, // 主讲老师
        video_student // 互动老师
    }

    public Type type;
    public int userID;

    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof ContentInfo) {
            ContentInfo other = (ContentInfo) o;
            result = type == other.type && userID == other.userID;
        }
        return result;
    }

    @Override
    public int hashCode() {
        return 31 * (type != null ? type.hashCode() : 0) + userID;
    }

    /* 课程类型 */
    public boolean isCourse() {
        // True for the five constants declared before video_teacher; type must be non-null.
        return type.ordinal() < Type.video_teacher.ordinal();
    }

    /* 流媒体类型*/
    public boolean isMediaCourse() {
        return type.ordinal() == Type.file.ordinal() || type.ordinal() == Type.desktop.ordinal();
    }

    @Override
    public String toString() {
        return "ContentInfo{" +
                "type=" + type +
                ", userID=" + userID +
                '}';
    }
}
