/*
 * Holds one entry of a list of recent recordings: its creator, id, name, screenshot, type, link,
 * secrecy code and start time. The start time is kept in four forms, a full string, a numeric
 * timestamp and separate date and time strings, and nothing here derives one from another, so each
 * is set and read on its own. Ints default to 0 and strings to null until set.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class TGroupRecentlyRecordListVo {

    /**
     * Spelled with an upper-case ID, so its accessors are getCreateUserID and setCreateUserID.
     */
    private int createUserID;
    private int id;
    private String programName;
    private String screenShot;
    private int programType;
    private String beginTime;
    /**
     * Its unit is not fixed by this class; it holds whatever number the setter receives.
     */
    private long beginTimeTimestamp;
    private String beginTimeDate;
    private String beginTimeTime;
    private String programUrl;
    /**
     * A plain int code with no check here; 0 until set.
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
