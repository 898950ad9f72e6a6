/*
 * Holds one group program's fields, filled by callers through plain setters and read back through
 * getters. It also defines the int codes for secret type and program type, which are compared with
 * ==. getProgramTypeDesc maps the program type to a short label. ProgramRecyclerAdapter reads the
 * id, screenshot URL, name, program type, secret type, and the date and time strings it displays.
 */
package com.quavivik.ralnotor.module.group.object;

public class GroupProgramVo {
    /**
     * Secret type codes; ProgramRecyclerAdapter shows a badge only for SELF and MEMBER.
     */
    public static final int SECRET_TYPE_SELF   = 1;
    public static final int SECRET_TYPE_MEMBER = 2;
    public static final int SECRET_TYPE_ALL    = 4;

    /**
     * Program type codes; since they are matched with ==, a combined value such as 3 matches none.
     */
    public static final int PROGRAM_TYPE_REVIEW  = 1;
    public static final int PROGRAM_TYPE_LIVE    = 2;
    public static final int PROGRAM_TYPE_ADVANCE = 4;


    /**
     * ProgramRecyclerAdapter treats a negative id as a placeholder row with no text or click.
     */
    private int    mId;
    private String mProgramName;
    private String mDescription;
    private String mScreenShotUrl;
    private int    mStatus;
    private int    mSecretType;
    private int    mGroupId;
    private String mBeginTime;
    /**
     * This date and the time below are the two strings ProgramRecyclerAdapter joins for the row's
     * date label.
     */
    private String mCnmBeginDate;
    private String mCnmBeginTime;
    private int    mProgramType;
    private int    mTotalPlayCount;
    private String mProgramUrl;
    private boolean isSelected = false;

    public int getId() {

        return mId;
    }

    public void setId(int id) {

        mId = id;
    }

    public String getProgramName() {


        return mProgramName;
    }

    public void setProgramName(String programName) {

        mProgramName = programName;
    }

    public String getDescription() {

        return mDescription;
    }

    public void setDescription(String description) {

        mDescription = description;
    }

    public String getScreenShotUrl() {

        return mScreenShotUrl;
    }

    public void setScreenShotUrl(String screenShotUrl) {

        mScreenShotUrl = screenShotUrl;
    }

    public int getStatus() {

        return mStatus;
    }

    public void setStatus(int status) {

        mStatus = status;
    }

    public int getSecretType() {

        return mSecretType;
    }

    public void setSecretType(int secretType) {

        mSecretType = secretType;
    }

    public int getGroupId() {

        return mGroupId;
    }

    public void setGroupId(int groupId) {

        mGroupId = groupId;
    }

    public String getBeginTime() {

        return mBeginTime;
    }

    public void setBeginTime(String beginTime) {

        mBeginTime = beginTime;
    }

    public String getCnmBeginDate() {

        return mCnmBeginDate;
    }

    public void setCnmBeginDate(String cnmBeginDate) {

        mCnmBeginDate = cnmBeginDate;
    }

    public String getCnmBeginTime() {

        return mCnmBeginTime;
    }

    public void setCnmBeginTime(String cnmBeginTime) {

        mCnmBeginTime = cnmBeginTime;
    }

    public int getProgramType() {

        return mProgramType;
    }

    public void setProgramType(int programType) {

        mProgramType = programType;
    }

    public int getTotalPlayCount() {

        return mTotalPlayCount;
    }

    public void setTotalPlayCount(int totalPlayCount) {

        mTotalPlayCount = totalPlayCount;
    }

    public String getProgramUrl() {

        return mProgramUrl;
    }

    public void setProgramUrl(String programUrl) {

        mProgramUrl = programUrl;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * LIVE gives "live" and REVIEW gives "review"; ADVANCE (4) or any other value falls through to
     * an empty string.
     */
    public String getProgramTypeDesc() {
        if (mProgramType == PROGRAM_TYPE_LIVE) {
            return "live";
        } else if (mProgramType == PROGRAM_TYPE_REVIEW) {
            return "review";
        }
        return "";
    }
}
