/*
 * Serializable description of one lesson to be played: lesson, class and user identity,
 * credentials, where the media lives, saved progress and a set of display and behaviour flags.
 * Each constructor fills a different subset of fields and leaves the rest at their declared
 * defaults. The two shortest constructors derive mMediaPath from the download manager; the others
 * take it from the caller. Playback code joins mMediaPath with MEDIA_FILE_NAME to reach the media
 * file, and the transient mBundle is the only field that serialization drops.
 */
package com.quavivik.ocs.player.entity;

import android.os.Bundle;

import com.quavivik.ocs.download.OCSDownloadManager;

import java.io.Serializable;

/**
 * OCS课程播放的objects
 */

public class OCSItemEntity implements Serializable {

    /**
     * 普通课程
     */
    public static final int LESSON_TYPE_NORMAL = 0;

    /**
     * 免费课程
     */
    public static final int LESSON_TYPE_TRIAL = 1;

    /**
     * Values for mMediaType.
     */
    public static final int MEDIA_TYPE_AUDIO = 3;
    public static final int MEDIA_TYPE_VIDEO = 5;

    public static final String MEDIA_CONFIG_FILE_NAME = "index.xml";
    /**
     * Appended as mMediaPath + "/" + MEDIA_FILE_NAME when the audio service locates the lesson's
     * media file.
     */
    public static final String MEDIA_FILE_NAME = "index.hjmp3";
    public String mCopyrightWatermark;

    public int mPageWatermark;

    public int mWatermark;

    public String classScheduleId;

    public int isTasteClass;

    /**
     * Stays -1 unless one of the constructors that take a play position is used or the field is
     * set directly.
     */
    public int mPlayPosition = -1;
    /**
     * 课程ID
     */
    public long mLessonID;

    /**
     * 课程名称
     */
    public String mLessonName;

    /**
     * 班级ID
     */
    public long mClassID;

    /**
     * 班级名称
     */
    public String mClassName;

    /**
     * 媒体文件路径
     */
    public String mMediaPath;

    /**
     * 用户名字
     */
    public String mUserName = "";

    /**
     * Like mUserName this starts as an empty string rather than null, but no constructor sets it.
     */
    public String mNikeName = "";

    /**
     * X-User-Sign 参数
     */
    public String mXUserSign;

    /**
     * 新课件服务 Tenant Id
     */
    public String mXTenantID;
    /**
     * 用户ID
     */
    public String mUserID;

    /**
     * 用户Token
     */
    public String mUserToken;

    /**
     * 视频或者音频
     */
    public int mMediaType;

    /**
     * Whether the lesson plays from the content server (true) or from a download.
     */
    public boolean mIsOnline;

    /**
     * 答案记录列表
     */
    public String mAnswerRecords;

    /**
     * 整个配置信息的版本号，升级时使用
     */
    public String mVersion = "3";

    /**
     * 每个课程配置学习状态
     */
    public int mStudyStatus;

    /**
     * 课程类型，用来标识普通课程和免费试听课
     */
    public int mLessonType;

    /**
     * 自收集数据
     */
    @Deprecated
    public transient Bundle mBundle;

    /**
     * 播放器保存播放数据
     */
    public OCSUserPlayDataDto mUserPlayData;

    /**
     * 是否在使用播放器对播放记录数据进行保存
     * false:   代表不使用详细播放数据进行保存
     * true:    代表使用详细播放数据保存，并且上传
     */
    public boolean mDoSavePlayData = true;
    /**
     * These flags and ids keep their declared defaults unless a caller assigns them after
     * construction, since no constructor takes them.
     */
    public boolean isHideContinueDialog;
    public boolean mUseVideoGesture;

    public int mPlayerType = 1;

    public long mBarrageBusinessId;

    public long mEvaluateBusinessId;

    /**
     * Typed as Serializable so that storing arbitrary business data does not stop the whole entity
     * from being serialized.
     */
    public Serializable mBussinessData;


    /**
     * Defaults to "en" and is changed through setLessonLanguage.
     */
    public String mLessonLanguage = "en";

    /**
     * 在题目页面的时候播放音频的控制
     * true ： 题目页面也播放音频
     * false：题目页面不播放音频
     */
    public boolean mPlayWhenQuestionPage = true;

    @Deprecated
    public int mBusinessId = 2714782;

    /**
     * 播放器的行为
     */
    public int mBusinessType = 4;

    /**
     * 是否为5段式
     * true 5段式
     * false 2段式
     */
    public boolean mCompulsoryFivePlay = false;

    /**
     * Leaves every field at its declared default, including a null mMediaPath, so callers must
     * fill the fields they need afterwards.
     */
    public OCSItemEntity() {

    }

    /**
     * mMediaPath is built once, here, from the download directory current at construction time;
     * for a download dir "/d", class 12 and lesson 34 it becomes "/d/12/34", and later changes to
     * the download directory do not update it.
     */
    public OCSItemEntity(long mLessonID, long mClassID, String mUserID, String mUserName, String mUserToken) {
        this.mLessonID = mLessonID;
        this.mClassID = mClassID;
        this.mUserID = mUserID;
        this.mUserName = mUserName;
        this.mUserToken = mUserToken;

        this.mMediaPath = OCSDownloadManager.instance().getDownloadDir() + "/" + String.valueOf(mClassID) + "/" +
                String.valueOf(mLessonID);
    }

    /**
     * Same path derivation as the shorter constructor, with lesson and class names added.
     */
    public OCSItemEntity(long mLessonID, String mLessonName, long mClassID, String mClassName,
                         String mUserID, String mUserName, String mUserToken) {

        this.mLessonID = mLessonID;
        this.mLessonName = mLessonName;

        this.mClassID = mClassID;
        this.mClassName = mClassName;

        this.mUserID = mUserID;
        this.mUserName = mUserName;
        this.mUserToken = mUserToken;

        this.mMediaPath = OCSDownloadManager.instance().getDownloadDir() + "/" + String.valueOf(mClassID) + "/" +
                String.valueOf(mLessonID);
    }

    /**
     * Uses the caller's mMediaPath as given, with no check that it exists or matches the class and
     * lesson ids.
     */
    public OCSItemEntity(long mLessonID, String mLessonName, long mClassID, String mClassName, String mMediaPath,
                         String mUserID, String mUserName, String mUserToken) {
        this.mLessonID = mLessonID;
        this.mLessonName = mLessonName;

        this.mClassID = mClassID;
        this.mClassName = mClassName;
        this.mMediaPath = mMediaPath;

        this.mUserID = mUserID;
        this.mUserName = mUserName;
        this.mUserToken = mUserToken;
    }

    /**
     * Adds an explicit starting play position instead of the -1 default.
     */
    public OCSItemEntity(long mLessonID, String mLessonName, long mClassID, String mClassName, String mMediaPath,
                         int mPlayPosition, String mUserID, String mUserName, String mUserToken) {
        this.mLessonID = mLessonID;
        this.mLessonName = mLessonName;

        this.mClassID = mClassID;
        this.mClassName = mClassName;
        this.mMediaPath = mMediaPath;
        this.mPlayPosition = mPlayPosition;

        this.mUserID = mUserID;
        this.mUserName = mUserName;
        this.mUserToken = mUserToken;
    }

    /**
     * The fullest constructor; it also sets study status, lesson type and saved play data, while
     * mMediaType, mVersion and the flags keep their defaults.
     */
    public OCSItemEntity(long mLessonID, String mLessonName, long mClassID, String mClassName, String mMediaPath,
                         int mPlayPosition, String mUserID, String mUserName, String mUserToken, String mAnswerRecords,
                         int mStudyStatus, int mLessonType, OCSUserPlayDataDto mUserPlayData,
                         boolean mDoSavePlayData) {
        this.mLessonID = mLessonID;
        this.mLessonName = mLessonName;

        this.mClassID = mClassID;
        this.mClassName = mClassName;
        this.mMediaPath = mMediaPath;
        this.mPlayPosition = mPlayPosition;

        this.mUserID = mUserID;
        this.mUserName = mUserName;
        this.mUserToken = mUserToken;
        this.mAnswerRecords = mAnswerRecords;

        this.mStudyStatus = mStudyStatus;
        this.mLessonType = mLessonType;
        this.mUserPlayData = mUserPlayData;
        this.mDoSavePlayData = mDoSavePlayData;
    }

    /**
     * Same as the previous constructor minus study status and lesson type, which therefore stay 0.
     */
    public OCSItemEntity(long mLessonID, String mLessonName, long mClassID, String mClassName, String mMediaPath,
                         int mPlayPosition, String mUserID, String mUserName, String mUserToken, String mAnswerRecords,
                         OCSUserPlayDataDto mUserPlayData, boolean mDoSavePlayData) {
        this.mLessonID = mLessonID;
        this.mLessonName = mLessonName;

        this.mClassID = mClassID;
        this.mClassName = mClassName;
        this.mMediaPath = mMediaPath;
        this.mPlayPosition = mPlayPosition;

        this.mUserID = mUserID;
        this.mUserName = mUserName;
        this.mUserToken = mUserToken;
        this.mAnswerRecords = mAnswerRecords;

        this.mUserPlayData = mUserPlayData;
        this.mDoSavePlayData = mDoSavePlayData;
    }

    /**
     * Lists only a subset of the fields; mUserPlayData is null-checked before its own toString is
     * called.
     */
    @Override
    public String toString() {
        return "OCSItemEntity{" +
                "mLessonID=" + mLessonID +
                ", mLessonName='" + mLessonName + '\'' +
                ", mClassID=" + mClassID +
                ", mClassName='" + mClassName + '\'' +
                ", mMediaPath='" + mMediaPath + '\'' +
                ", mPlayPosition=" + mPlayPosition +
                ", mUserName='" + mUserName + '\'' +
                ", mUserID='" + mUserID + '\'' +
                ", mUserToken='" + mUserToken + '\'' +
                ", mMediaType=" + mMediaType +
                ", mAnswerRecords='" + mAnswerRecords + '\'' +
                ", mVersion='" + mVersion + '\'' +
                ", mLessonType=" + mLessonType +
                ", mUserPlayData=" + (mUserPlayData == null ? "null" : mUserPlayData.toString()) +
                ", mDoSavePlayData=" + mDoSavePlayData +
                ", mStudyStatus=" + mStudyStatus +
                ", isTasteClass=" + isTasteClass +
                ", mPlayerType='" + mPlayerType +
                '}';
    }

    /**
     * 设置页面语言
     * @param lessonLanguage 课程语言
     */
    public void setLessonLanguage(String lessonLanguage){
        // Stored as given with no validation, so null replaces the "en" default.
        mLessonLanguage = lessonLanguage;
    }
}
