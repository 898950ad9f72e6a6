package com.quavivik.ralnotor.model;

import java.io.Serializable;

public class CourseItemVO implements Serializable {

    private String linkUrl;
    private int courseID;
    private int mobileReviewCount;
    private String courseName;
    private int buyNum;
    private long orgID;
    private String orgName;
    private String lectureName;
    private String courseBeginDate;
    private String courseEndDate;
    private String beginDate;
    private String endDate;
    private String courseIconDic;
    private String courseIconBase;
    private int courseType;
    private boolean reserve;
    private boolean ongoing;
    private String onClass;
    private boolean ready;
    private boolean today;
    private int userID;
    private String roomName;
    private int roomID;
    private String courseCate;
    private String courseIcon;
    private String teacherUserName;

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getCourseID() {
        return courseID;
    }

    public void setCourseID(int courseID) {
        this.courseID = courseID;
    }

    public int getMobileReviewCount() {
        return mobileReviewCount;
    }

    public void setMobileReviewCount(int mobileReviewCount) {
        this.mobileReviewCount = mobileReviewCount;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public long getOrgID() {
        return orgID;
    }

    public void setOrgID(long orgID) {
        this.orgID = orgID;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getLectureName() {
        return lectureName;
    }

    public void setLectureName(String lectureName) {
        this.lectureName = lectureName;
    }

    public String getCourseBeginDate() {
        return courseBeginDate;
    }

    public void setCourseBeginDate(String courseBeginDate) {
        this.courseBeginDate = courseBeginDate;
    }

    public String getCourseEndDate() {
        return courseEndDate;
    }

    public void setCourseEndDate(String courseEndDate) {
        this.courseEndDate = courseEndDate;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getCourseIconDic() {
        return courseIconDic;
    }

    public void setCourseIconDic(String courseIconDic) {
        this.courseIconDic = courseIconDic;
    }

    public String getCourseIconBase() {
        return courseIconBase;
    }

    public void setCourseIconBase(String courseIconBase) {
        this.courseIconBase = courseIconBase;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public boolean isReserve() {
        return reserve;
    }

    public void setReserve(boolean reserve) {
        this.reserve = reserve;
    }

    public boolean isOngoing() {
        return ongoing;
    }

    public void setOngoing(boolean ongoing) {
        this.ongoing = ongoing;
    }

    public String getOnClass() {
        return onClass;
    }

    public void setOnClass(String onClass) {
        this.onClass = onClass;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getRoomID() {
        return roomID;
    }

    public void setRoomID(int roomID) {
        this.roomID = roomID;
    }

    public String getCourseCate() {
        return courseCate;
    }

    public void setCourseCate(String courseCate) {
        this.courseCate = courseCate;
    }

    public String getCourseIcon() {
        return courseIcon;
    }

    public void setCourseIcon(String courseIcon) {
        this.courseIcon = courseIcon;
    }

    public String getTeacherUserName() {
        return teacherUserName;
    }

    public void setTeacherUserName(String teacherUserName) {
        this.teacherUserName = teacherUserName;
    }
}
