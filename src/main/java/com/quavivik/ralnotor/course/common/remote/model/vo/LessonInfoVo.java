package com.quavivik.ralnotor.course.common.remote.model.vo;

import java.io.Serializable;

/**
 * A lesson of a course catalogue as the course detail and study pages list it, with the
 * user's progress (study schedule in seconds) and its download state on this device.
 */
public class LessonInfoVo implements Serializable {
    private long lessonId;
    private String lessonName;
    private int unitId;
    private String unitName;
    private long coursewareId;
    private int lessonType;
    private int materialType;
    private int duration;
    private int studySchedule;
    private double scheduleRate;
    private boolean isTrail;
    private boolean showWatermark;
    private float videoSize;
    private boolean studying;
    private int downloadStatus;

    public long getLessonId() {
        return lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public long getCoursewareId() {
        return coursewareId;
    }

    public void setCoursewareId(long coursewareId) {
        this.coursewareId = coursewareId;
    }

    public int getLessonType() {
        return lessonType;
    }

    public void setLessonType(int lessonType) {
        this.lessonType = lessonType;
    }

    public int getMaterialType() {
        return materialType;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getStudySchedule() {
        return studySchedule;
    }

    public void setStudySchedule(int studySchedule) {
        this.studySchedule = studySchedule;
    }

    public double getScheduleRate() {
        return scheduleRate;
    }

    public void setScheduleRate(double scheduleRate) {
        this.scheduleRate = scheduleRate;
    }

    public boolean isIsTrail() {
        return isTrail;
    }

    public void setIsTrail(boolean isTrail) {
        this.isTrail = isTrail;
    }

    public boolean getShowWatermark() {
        return showWatermark;
    }

    public void setShowWatermark(boolean showWatermark) {
        this.showWatermark = showWatermark;
    }

    public float getVideoSize() {
        return videoSize;
    }

    public boolean isStudying() {
        return studying;
    }

    public void setStudying(boolean studying) {
        this.studying = studying;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    /**
     * Takes the server's newer data of the same lesson; what this device knows (studying, download
     * status) stays.
     */
    public void update(LessonInfoVo newer) {
        lessonName = newer.lessonName;
        unitId = newer.unitId;
        unitName = newer.unitName;
        coursewareId = newer.coursewareId;
        lessonType = newer.lessonType;
        materialType = newer.materialType;
        duration = newer.duration;
        studySchedule = newer.studySchedule;
        scheduleRate = newer.scheduleRate;
        isTrail = newer.isTrail;
        showWatermark = newer.showWatermark;
        videoSize = newer.videoSize;
    }
}
