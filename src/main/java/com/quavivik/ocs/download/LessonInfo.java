/*
 * Mutable holder of lesson data: id, name, version, index, media type and player version. The
 * three-argument constructor leaves lessonVersion at 0, and every constructor leaves mediaType and
 * playerVersion at 0. playerVersion has no setter and changes only through its public field.
 */
package com.quavivik.ocs.download;

public class LessonInfo {
    public long lessonId;
    public String lessonName;
    public int lessonVersion;
    public int lessonIndex;
    public int mediaType;
    public int playerVersion;

    public LessonInfo() {
    }

    public LessonInfo(long lessonId, String lessonName, int lessonIndex) {
        this.lessonId = lessonId;
        this.lessonName = lessonName;
        this.lessonIndex = lessonIndex;
    }

    public LessonInfo(long lessonId, String lessonName, int lessonIndex, int lessonVersion) {
        this.lessonId = lessonId;
        this.lessonName = lessonName;
        this.lessonIndex = lessonIndex;
        this.lessonVersion = lessonVersion;
    }

    public LessonInfo setLessonId(long lessonId) {
        this.lessonId = lessonId;
        return this;
    }

    public LessonInfo setLessonName(String lessonName) {
        this.lessonName = lessonName;
        return this;
    }

    public LessonInfo setLessonVersion(int lessonVersion) {
        this.lessonVersion = lessonVersion;
        return this;
    }

    public LessonInfo setLessonIndex(int lessonIndex) {
        this.lessonIndex = lessonIndex;
        return this;
    }

    public int getMediaType() {
        return this.mediaType;
    }

    /**
     * Unlike the other setters this returns void, so it cannot be chained.
     */
    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }
}
