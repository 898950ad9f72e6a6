package com.quavivik.ocs.player.djinni;

import java.util.ArrayList;
import java.util.HashMap;

/** A record of the lesson document, as the native parser (parser_module_jni) builds it. */
public final class LessonInfo {

    private final String mClassId;
    private final String mLessonId;
    private final String mLessonName;
    private final String mMediaUrl;
    private final double mDuration;
    private final MediaType mLessonMediaType;
    private final int mPageCount;
    private final LayoutAttributes mStyle;
    private final XmlVersion mLessonXmlVersion;
    private final PlayerOptions mPlayerOptions;
    private final HashMap<String, StoryInfo> mStoryInfoMap;
    private final String mStartStoryId;
    private final ArrayList<FontInfo> mFontList;
    private final ArrayList<GlobalVariable> mGlobalVariableList;
    private final String mWhiteboardUrl;
    private final String mLaserpenUrl;
    private final String mResHost;
    private final double mVersionCode;
    private final double mVersionName;
    private final String mSource;

    public LessonInfo(String classId,
            String lessonId,
            String lessonName,
            String mediaUrl,
            double duration,
            MediaType lessonMediaType,
            int pageCount,
            LayoutAttributes style,
            XmlVersion lessonXmlVersion,
            PlayerOptions playerOptions,
            HashMap<String, StoryInfo> storyInfoMap,
            String startStoryId,
            ArrayList<FontInfo> fontList,
            ArrayList<GlobalVariable> globalVariableList,
            String whiteboardUrl,
            String laserpenUrl,
            String resHost,
            double versionCode,
            double versionName,
            String source) {
        this.mClassId = classId;
        this.mLessonId = lessonId;
        this.mLessonName = lessonName;
        this.mMediaUrl = mediaUrl;
        this.mDuration = duration;
        this.mLessonMediaType = lessonMediaType;
        this.mPageCount = pageCount;
        this.mStyle = style;
        this.mLessonXmlVersion = lessonXmlVersion;
        this.mPlayerOptions = playerOptions;
        this.mStoryInfoMap = storyInfoMap;
        this.mStartStoryId = startStoryId;
        this.mFontList = fontList;
        this.mGlobalVariableList = globalVariableList;
        this.mWhiteboardUrl = whiteboardUrl;
        this.mLaserpenUrl = laserpenUrl;
        this.mResHost = resHost;
        this.mVersionCode = versionCode;
        this.mVersionName = versionName;
        this.mSource = source;
    }

    public String getClassId() {
        return mClassId;
    }

    public String getLessonId() {
        return mLessonId;
    }

    public String getLessonName() {
        return mLessonName;
    }

    public String getMediaUrl() {
        return mMediaUrl;
    }

    public double getDuration() {
        return mDuration;
    }

    public MediaType getLessonMediaType() {
        return mLessonMediaType;
    }

    public int getPageCount() {
        return mPageCount;
    }

    public LayoutAttributes getStyle() {
        return mStyle;
    }

    public XmlVersion getLessonXmlVersion() {
        return mLessonXmlVersion;
    }

    public PlayerOptions getPlayerOptions() {
        return mPlayerOptions;
    }

    public HashMap<String, StoryInfo> getStoryInfoMap() {
        return mStoryInfoMap;
    }

    public String getStartStoryId() {
        return mStartStoryId;
    }

    public ArrayList<FontInfo> getFontList() {
        return mFontList;
    }

    public ArrayList<GlobalVariable> getGlobalVariableList() {
        return mGlobalVariableList;
    }

    public String getWhiteboardUrl() {
        return mWhiteboardUrl;
    }

    public String getLaserpenUrl() {
        return mLaserpenUrl;
    }

    public String getResHost() {
        return mResHost;
    }

    public double getVersionCode() {
        return mVersionCode;
    }

    public double getVersionName() {
        return mVersionName;
    }

    public String getSource() {
        return mSource;
    }
}
