/*
 * Holds the selling-point data shown for a course as one leaf group of the expandable course list:
 * name, pitch text, price, buyer count, validity settings, lesson count and a charge flag. Values
 * are stored and returned exactly as set, and the group reports no children and cannot expand.
 */
package com.quavivik.ralnotor.course.vo;

import com.quavivik.ralnotor.course.common.remote.model.vo.LessonInfoVo;

/**
 * 课程集市卖点
 */
public class CourseSellPointVo extends CourseBaseGroupVo {
    private String courseName;    //课程名
    private String sellPoint;   //卖点
    /**
     * The price is kept as text; no parsing, rounding or currency handling happens in this class.
     */
    private String coursePrice;   //课程价格
    private int    entryCount;   //购买人数
    private int    anytimeLearnDays; //随时学购买天数
    /**
     * An int type code stored as given; this class does not tie it to effectiveEndTime or
     * anytimeLearnDays, so callers choose which one applies.
     */
    private int effectiveType; //课程有效期类型
    private String effectiveEndTime; //固定时间课程有效期
    /**
     * Stored independently of any lesson list; nothing here derives it.
     */
    private int lessonCount;
    /**
     * Defaults to false until setCharge is called.
     */
    private boolean isCharge;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getSellPoint() {
        return sellPoint;
    }

    public void setSellPoint(String sellPoint) {
        this.sellPoint = sellPoint;
    }

    public String getCoursePrice() {
        return coursePrice;
    }

    public void setCoursePrice(String coursePrice) {
        this.coursePrice = coursePrice;
    }

    public int getEntryCount() {
        return entryCount;
    }

    public void setEntryCount(int entryCount) {
        this.entryCount = entryCount;
    }

    public int getAnytimeLearnDays() {
        return anytimeLearnDays;
    }

    public void setAnytimeLearnDays(int anytimeLearnDays) {
        this.anytimeLearnDays = anytimeLearnDays;
    }

    public int getEffectiveType() {
        return effectiveType;
    }

    public void setEffectiveType(int effectiveType) {
        this.effectiveType = effectiveType;
    }

    public String getEffectiveEndTime() {
        return effectiveEndTime;
    }

    public void setEffectiveEndTime(String effectiveEndTime) {
        this.effectiveEndTime = effectiveEndTime;
    }

    public int getLessonCount() {
        return lessonCount;
    }

    public void setLessonCount(int lessonCount) {
        this.lessonCount = lessonCount;
    }

    public boolean isCharge() {
        return isCharge;
    }

    public void setCharge(boolean charge) {
        isCharge = charge;
    }

    @Override
    public LessonInfoVo getChildAt(int i) {
        return null;
    }

    @Override
    public int getChildCount() {
        return 0;
    }

    @Override
    public boolean isExpandable() {
        return false;
    }
}
