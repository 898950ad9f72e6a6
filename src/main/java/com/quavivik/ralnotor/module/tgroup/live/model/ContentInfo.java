/*
 * Identifies one piece of content by its kind and user id. Equality and hashing both use this
 * pair, so entries with the same kind and user match in collections. The enum's declaration order
 * also serves as a priority rank.
 */
package com.quavivik.ralnotor.module.tgroup.live.model;

public class ContentInfo {

    public Type type;
    public int userID;

    public ContentInfo() {

    }

    public ContentInfo(Type type, int userID) {
        this.type = type;
        this.userID = userID;
    }


    public enum Type {
        relay_video,
        file,
        desktop,
        ppt,
        white_board,
        video_teacher,
        video_student,
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof ContentInfo) {
            ContentInfo info = (ContentInfo) object;
            return type == info.type && userID == info.userID;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return 31 * (type != null ? type.hashCode() : 0) + userID;
    }

    /**
     * True for relay_video through white_board, the kinds declared before video_teacher.
     * Reordering the enum changes this result. Throws if type is null.
     */
    public boolean isCourse() {
        return type.ordinal() < Type.video_teacher.ordinal();
    }

}
