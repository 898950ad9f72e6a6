package com.quavivik.ralnotor.course.common.remote.model.vo;

import java.io.Serializable;

/**
 * A lesson as the player and the card pages play it, with its course and the user's progress
 * (study schedule in seconds).
 */
public class LessonDetailVo implements Serializable {
    private long lessonId;
    private String lessonName;
    private String lessonTarget;
    private long courseId;
    private CourseDetailVo courseInfo;
    private long coursewareId;
    private int unitId;
    private String unitName;
    private int lessonType;
    private int materialType;
    private int duration;
    private int studySchedule;
    private boolean trial;
    private boolean showWatermark;
    private boolean enableCache;
    private String ocsId;
    private long tenantId;
    private String userSign;
    private String hlsUrl;
    private int createUserId;
    private int commentCount;
    private int achievementStatus;

    public long getLessonId() {
        return lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public String getLessonTarget() {
        return lessonTarget;
    }

    public long getCourseId() {
        return courseId;
    }

    public CourseDetailVo getCourseInfo() {
        return courseInfo;
    }

    public long getCoursewareId() {
        return coursewareId;
    }

    public int getUnitId() {
        return unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public int getLessonType() {
        return lessonType;
    }

    public int getMaterialType() {
        return materialType;
    }

    public int getDuration() {
        return duration;
    }

    public int getStudySchedule() {
        return studySchedule;
    }

    public void setStudySchedule(int studySchedule) {
        this.studySchedule = studySchedule;
    }

    public boolean isTrial() {
        return trial;
    }

    public boolean getShowWatermark() {
        return showWatermark;
    }

    public boolean isEnableCache() {
        return enableCache;
    }

    public String getOcsId() {
        return ocsId;
    }

    public long getTenantId() {
        return tenantId;
    }

    public String getUserSign() {
        return userSign;
    }

    public String getHlsUrl() {
        return hlsUrl;
    }

    public int getCreateUserId() {
        return createUserId;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getAchievementStatus() {
        return achievementStatus;
    }
}
