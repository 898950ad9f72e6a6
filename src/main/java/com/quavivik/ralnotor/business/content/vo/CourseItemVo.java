/*
 * Gson-mapped course entry: ids, name, cover, update and charge flags, last lesson, validity data
 * and completion rate, all under fixed @SerializedName keys. Besides plain accessors it adds
 * isCharge, which reads the int isCharge field as a boolean. Strings such as lastUpdatedTime and
 * invalidTime are kept unparsed.
 */
package com.quavivik.ralnotor.business.content.vo;

import com.google.gson.annotations.SerializedName;

public class CourseItemVo {


    @SerializedName("courseId")
    private long courseId;
    @SerializedName("courseType")
    private int courseType;
    @SerializedName("courseName")
    private String courseName;
    @SerializedName("coverUrl")
    private String coverUrl;
    /**
     * hasUpdate defaults to false when the key is absent.
     */
    @SerializedName("hasUpdate")
    private boolean hasUpdate;
    /**
     * Kept as the raw int code; getIsCharge returns it unchanged, while isCharge() gives the
     * boolean view.
     */
    @SerializedName("isCharge")
    private int isCharge;
    @SerializedName("lastLessonName")
    private String lastLessonName;
    @SerializedName("lastUpdatedTime")
    private String lastUpdatedTime;
    @SerializedName("createUserId")
    private int createUserId;
    /**
     * effectiveType, invalidTime and remainDays are stored independently; this class does not
     * enforce that they agree with each other.
     */
    @SerializedName("effectiveType")
    private int effectiveType;//有效类型（1.天数,2.时间段,3.不限制）
    @SerializedName("invalidTime")
    private String invalidTime;//失效时间
    /**
     * scheduleRate is a double with no range check or rounding; its scale is whatever the JSON
     * sent.
     */
    @SerializedName("scheduleRate")
    private double scheduleRate;//完成度
    /**
     * A missing remainDays key leaves 0, not -1, so absent data does not read as permanent.
     */
    @SerializedName("remainDays")
    private int remainDays;//有时间段的情况下失效剩余的天数,若为-1表示永久有效

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public boolean isHasUpdate() {
        return hasUpdate;
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public int getIsCharge() {
        return isCharge;
    }

    public void setIsCharge(int isCharge) {
        this.isCharge = isCharge;
    }

    public String getLastLessonName() {
        return lastLessonName;
    }

    public void setLastLessonName(String lastLessonName) {
        this.lastLessonName = lastLessonName;
    }

    public String getLastUpdatedTime() {
        return lastUpdatedTime;
    }

    public void setLastUpdatedTime(String lastUpdatedTime) {
        this.lastUpdatedTime = lastUpdatedTime;
    }

    public int getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(int createUserId) {
        this.createUserId = createUserId;
    }

    public int getEffectiveType() {
        return effectiveType;
    }

    public void setEffectiveType(int effectiveType) {
        this.effectiveType = effectiveType;
    }

    public String getInvalidTime() {
        return invalidTime;
    }

    public void setInvalidTime(String invalidTime) {
        this.invalidTime = invalidTime;
    }

    public double getScheduleRate() {
        return scheduleRate;
    }

    public void setScheduleRate(double scheduleRate) {
        this.scheduleRate = scheduleRate;
    }

    public int getRemainDays() {
        return remainDays;
    }

    public void setRemainDays(int remainDays) {
        this.remainDays = remainDays;
    }


    /**
     * Only 1 means charged: isCharge 1 returns true, while 0, a missing key (default 0) or any
     * other value such as 2 returns false.
     */
    public boolean isCharge(){
        return isCharge == 1;
    }
}
