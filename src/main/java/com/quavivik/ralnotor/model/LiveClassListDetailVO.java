package com.quavivik.ralnotor.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 直播课程信息
 */
public class LiveClassListDetailVO implements Serializable {

    /**
     * Fixed serial version, so objects serialized by an older build still read back after fields
     * are added; changing it makes Java reject previously stored instances.
     */
    private static final long serialVersionUID = 5583828646817771127L;

    /**
     * Defaults to 0 until setCourseId is called.
     */
    private int CourseId;

    public int getCourseId() {
        return CourseId;
    }

    public void setCourseId(int courseId) {
        CourseId = courseId;
    }

    /**
     * 直播课程列表
     */
    private ArrayList<LiveClassDetailVO> stepList = null;

    /**
     * 图片URL
     */
    private String PhotoUrl = null;

    /**
     * 课程名称.
     */
    private String CourseName;

    /**
     * 报名人数
     */
    private int studyNumber = 0;

    /**
     * 学校名称
     */
    private String schoolName = null;

    /**
     * @return the stepList
     */
    public ArrayList<LiveClassDetailVO> getStepList() {
        // Null until setStepList is called. The list itself is returned, not a copy, so changes
        // made by the caller show up here.
        return stepList;
    }

    /**
     * @param stepList
     *            the stepList to set
     */
    public void setStepList(ArrayList<LiveClassDetailVO> stepList) {
        this.stepList = stepList;
    }

    /**
     * @return the photoUrl
     */
    public String getPhotoUrl() {
        return PhotoUrl;
    }

    /**
     * @param photoUrl
     *            the photoUrl to set
     */
    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }

    /**
     * @return the courseName
     */
    public String getCourseName() {
        return CourseName;
    }

    /**
     * @param courseName
     *            the CourseName to set
     */
    public void setCourseName(String courseName) {
        CourseName = courseName;
    }

    /**
     * @return the studyNumber
     */
    public int getStudyNumber() {
        // Starts at 0. The setter accepts any int without checking it.
        return studyNumber;
    }

    /**
     * @param studyNumber
     *            the studyNumber to set
     */
    public void setStudyNumber(int studyNumber) {
        this.studyNumber = studyNumber;
    }

    /**
     * @return the schoolName
     */
    public String getSchoolName() {
        return schoolName;
    }

    /**
     * @param schoolName
     *            the schoolName to set
     */
    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

}
