package com.quavivik.ralnotor.model;

import java.io.Serializable;

public class OpenClassVO implements Serializable {

    private String title;
    private String teacher;
    private boolean ongoing;
    private boolean ready;
    private long tempStartTime;
    private long tempEndTime;
    private String logo;
    private int headerID;
    private String lang;
    private String startTime;
    private String endTime;
    private String roomName;
    private int classID;
    private int classType;
    private int reservationNumber;
    private int roomID;
    private String linkUrl;
    private String host;
    private int userID;
    private ClassDetailVO classDetailVO;
    private int iD;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public boolean isOngoing() {
        return ongoing;
    }

    public void setOngoing(boolean ongoing) {
        this.ongoing = ongoing;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public long getTempStartTime() {
        return tempStartTime;
    }

    public void setTempStartTime(long tempStartTime) {
        this.tempStartTime = tempStartTime;
    }

    public long getTempEndTime() {
        return tempEndTime;
    }

    public void setTempEndTime(long tempEndTime) {
        this.tempEndTime = tempEndTime;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getHeaderID() {
        return headerID;
    }

    public void setHeaderID(int headerID) {
        this.headerID = headerID;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getClassID() {
        return classID;
    }

    public void setClassID(int classID) {
        this.classID = classID;
    }

    public int getClassType() {
        return classType;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public int getReservationNumber() {
        return reservationNumber;
    }

    public void setReservationNumber(int reservationNumber) {
        this.reservationNumber = reservationNumber;
    }

    public int getRoomID() {
        return roomID;
    }

    public void setRoomID(int roomID) {
        this.roomID = roomID;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public ClassDetailVO getClassDetailVO() {
        return classDetailVO;
    }

    public void setClassDetailVO(ClassDetailVO classDetailVO) {
        this.classDetailVO = classDetailVO;
    }

    public int getID() {
        return iD;
    }

    public void setID(int iD) {
        this.iD = iD;
    }
}
