/*
 * Holds one entry of a recent-records list: creator id, record id, program name, screenshot, type,
 * start time in several forms, program URL and a secret-type code. It only stores values; nothing
 * here parses, formats or checks any of them.
 */
package com.quavivik.ralnotor.module.tgroup.object;

public class TGroupRecentlyRecordListVo {

    private int createUserID;
    private int id;
    private String programName;
    private String screenShot;
    private int programType;
    /**
     * The begin time is kept four ways, as beginTime, beginTimeTimestamp, beginTimeDate and
     * beginTimeTime, each with its own setter; setting one leaves the others unchanged, so the
     * code that fills this object must set all four to agree.
     */
    private String beginTime;
    /**
     * A long, unlike the int fields, so a timestamp beyond the int range still fits; it stays 0
     * when never set.
     */
    private long beginTimeTimestamp;
    private String beginTimeDate;
    private String beginTimeTime;
    private String programUrl;
    /**
     * An int code stored as given, with no range enforced.
     */
    private int secretType;


    public int getCreateUserID() {
        return createUserID;
    }

    public void setCreateUserID(int createUserID) {
        this.createUserID = createUserID;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getScreenShot() {
        return screenShot;
    }

    public void setScreenShot(String screenShot) {
        this.screenShot = screenShot;
    }

    public int getProgramType() {
        return programType;
    }

    public void setProgramType(int programType) {
        this.programType = programType;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public long getBeginTimeTimestamp() {
        return beginTimeTimestamp;
    }

    public void setBeginTimeTimestamp(long beginTimeTimestamp) {
        this.beginTimeTimestamp = beginTimeTimestamp;
    }

    public String getBeginTimeDate() {
        return beginTimeDate;
    }

    public void setBeginTimeDate(String beginTimeDate) {
        this.beginTimeDate = beginTimeDate;
    }

    public String getBeginTimeTime() {
        return beginTimeTime;
    }

    public void setBeginTimeTime(String beginTimeTime) {
        this.beginTimeTime = beginTimeTime;
    }

    public String getProgramUrl() {
        return programUrl;
    }

    public void setProgramUrl(String programUrl) {
        this.programUrl = programUrl;
    }

    public int getSecretType() {
        return secretType;
    }

    public void setSecretType(int secretType) {
        this.secretType = secretType;
    }
}
