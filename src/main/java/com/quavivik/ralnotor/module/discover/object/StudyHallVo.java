/*
 * Carries one study hall's data through plain getters and setters with no validation. This
 * includes its id, name, type, cover image, language, linked event, user count and its text form,
 * live status, emcee name, membership flag and description.
 */
package com.quavivik.ralnotor.module.discover.object;

import java.io.Serializable;

/**
 * Serializable so an instance can go through object streams or Android extras. Every field is a
 * primitive or a String, so the whole object is written.
 */
public class StudyHallVo implements Serializable{
    /**
     * Each type value is a distinct single bit (0x01 to 0x20), so values can be combined with OR
     * and tested with AND without clashing.
     */
    public static final int STUDY_HALL_TYPE_UNKNOW = 0x20;
    public static final int STUDY_HALL_TYPE_COMMON_ROOM = 0x01;
    public static final int STUDY_HALL_TYPE_CLASS_ROOM = 0x02;
    public static final int STUDY_HALL_TYPE_ACTIVITY_ROOM = 0x04;
    public static final int STUDY_HALL_TYPE_COMMON_GROUP = 0x08;
    public static final int STUDY_HALL_TYPE_PRIVATE_GROUP = 0x10;
    //1,直播 2, 非直播
    public static final int STUDY_HALL_STATUS_LIVE = 1;
    public static final int STUDY_HALL_STATUS_UNLIVE = 2;
    private int mId;
    private String mHallName;
    /**
     * The setter stores any int unchecked; nothing in this class limits this field to the type
     * constants above, or mStudyHallStatus to the status constants.
     */
    private int mStudyHallType;
    private String mImgCover;
    private String mLang;
    private int mEventId;
    private String mEventName;
    /**
     * The numeric count and mUserCountDesc are set independently; changing one does not update the
     * other.
     */
    private int mUserCount;
    private int mStudyHallStatus;
    private String mEmceeUserName;
    /**
     * Read through isMemberOf() but written through setIsMemberOf(), so the getter and setter
     * names differ.
     */
    private boolean mIsMemberOf;
    private String mUserCountDesc;
    private String mDescription;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public String getHallName() {
        return mHallName;
    }

    public void setHallName(String hallName) {
        this.mHallName = hallName;
    }

    public int getStudyHallType() {
        return mStudyHallType;
    }

    public void setStudyHallType(int studyHallType) {
        this.mStudyHallType = studyHallType;
    }

    public String getImgCover() {
        return mImgCover;
    }

    public void setImgCover(String imgCover) {
        this.mImgCover = imgCover;
    }

    public String getLang() {
        return mLang;
    }

    public void setLang(String lang) {
        this.mLang = lang;
    }

    public int getEventId() {
        return mEventId;
    }

    public void setEventId(int eventId) {
        this.mEventId = eventId;
    }

    public String getEventName() {
        return mEventName;
    }

    public void setEventName(String eventName) {
        this.mEventName = eventName;
    }

    public int getUserCount() {
        return mUserCount;
    }

    public void setUserCount(int userCount) {
        this.mUserCount = userCount;
    }

    public int getStudyHallStatus() {
        return mStudyHallStatus;
    }

    public void setStudyHallStatus(int studyHallStatus) {
        this.mStudyHallStatus = studyHallStatus;
    }

    public String getEmceeUserName() {
        return mEmceeUserName;
    }

    public void setEmceeUserName(String emceeUserName) {
        this.mEmceeUserName = emceeUserName;
    }

    public boolean isMemberOf() {
        return mIsMemberOf;
    }

    public void setIsMemberOf(boolean isMemberOf) {
        this.mIsMemberOf = isMemberOf;
    }

    public String getUserCountDesc() {
        return mUserCountDesc;
    }

    public void setUserCountDesc(String userCountDesc) {
        this.mUserCountDesc = userCountDesc;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }
}
