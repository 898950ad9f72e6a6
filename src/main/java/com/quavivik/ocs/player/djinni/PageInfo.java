package com.quavivik.ocs.player.djinni;

import java.util.ArrayList;
import java.util.HashMap;

/** A record of the lesson document, as the native parser (parser_module_jni) builds it. */
public final class PageInfo {

    private final String mPageId;
    private final int mPageNumber;
    private final PageType mType;
    private final double mStartTime;
    private final double mEndTime;
    private final LayoutAttributes mStyle;
    private final BackgroundInfo mBackground;
    private final ScreenInfo mScreen;
    private final ArrayList<SlideLayerInfo> mSlideListInfo;
    private final ArrayList<TimerElementInfo> mTimerListInfo;
    private final HashMap<String, ArrayList<PageInfo>> mExtendPageMapInfo;
    private final String mWhiteboardUrl;
    private final boolean mPageForwardEnabled;
    private final boolean mPageBackwardEnabled;
    private final boolean mPlayPauseEnabled;
    private final boolean mHidePlayControls;
    private final boolean mIsSeekSliderVisible;
    private final boolean mProhibitSkipPage;
    private final boolean mRecordLeavingStateEnabled;
    private final boolean mPipEnable;

    public PageInfo(String pageId,
            int pageNumber,
            PageType type,
            double startTime,
            double endTime,
            LayoutAttributes style,
            BackgroundInfo background,
            ScreenInfo screen,
            ArrayList<SlideLayerInfo> slideListInfo,
            ArrayList<TimerElementInfo> timerListInfo,
            HashMap<String, ArrayList<PageInfo>> extendPageMapInfo,
            String whiteboardUrl,
            boolean pageForwardEnabled,
            boolean pageBackwardEnabled,
            boolean playPauseEnabled,
            boolean hidePlayControls,
            boolean isSeekSliderVisible,
            boolean prohibitSkipPage,
            boolean recordLeavingStateEnabled,
            boolean pipEnable) {
        this.mPageId = pageId;
        this.mPageNumber = pageNumber;
        this.mType = type;
        this.mStartTime = startTime;
        this.mEndTime = endTime;
        this.mStyle = style;
        this.mBackground = background;
        this.mScreen = screen;
        this.mSlideListInfo = slideListInfo;
        this.mTimerListInfo = timerListInfo;
        this.mExtendPageMapInfo = extendPageMapInfo;
        this.mWhiteboardUrl = whiteboardUrl;
        this.mPageForwardEnabled = pageForwardEnabled;
        this.mPageBackwardEnabled = pageBackwardEnabled;
        this.mPlayPauseEnabled = playPauseEnabled;
        this.mHidePlayControls = hidePlayControls;
        this.mIsSeekSliderVisible = isSeekSliderVisible;
        this.mProhibitSkipPage = prohibitSkipPage;
        this.mRecordLeavingStateEnabled = recordLeavingStateEnabled;
        this.mPipEnable = pipEnable;
    }

    public String getPageId() {
        return mPageId;
    }

    public int getPageNumber() {
        return mPageNumber;
    }

    public PageType getType() {
        return mType;
    }

    public double getStartTime() {
        return mStartTime;
    }

    public double getEndTime() {
        return mEndTime;
    }

    public LayoutAttributes getStyle() {
        return mStyle;
    }

    public BackgroundInfo getBackground() {
        return mBackground;
    }

    public ScreenInfo getScreen() {
        return mScreen;
    }

    public ArrayList<SlideLayerInfo> getSlideListInfo() {
        return mSlideListInfo;
    }

    public ArrayList<TimerElementInfo> getTimerListInfo() {
        return mTimerListInfo;
    }

    public HashMap<String, ArrayList<PageInfo>> getExtendPageMapInfo() {
        return mExtendPageMapInfo;
    }

    public String getWhiteboardUrl() {
        return mWhiteboardUrl;
    }

    public boolean getPageForwardEnabled() {
        return mPageForwardEnabled;
    }

    public boolean getPageBackwardEnabled() {
        return mPageBackwardEnabled;
    }

    public boolean getPlayPauseEnabled() {
        return mPlayPauseEnabled;
    }

    public boolean getHidePlayControls() {
        return mHidePlayControls;
    }

    public boolean getIsSeekSliderVisible() {
        return mIsSeekSliderVisible;
    }

    public boolean getProhibitSkipPage() {
        return mProhibitSkipPage;
    }

    public boolean getRecordLeavingStateEnabled() {
        return mRecordLeavingStateEnabled;
    }

    public boolean getPipEnable() {
        return mPipEnable;
    }
}
