package com.quavivik.ocs.player.djinni;

import java.util.ArrayList;

/** A record of the lesson document, as the native parser (parser_module_jni) builds it. */
public final class SlideLayerInfo {

    private final String mSliderId;
    private final LayoutAttributes mStyle;
    private final boolean mIsBaseLayer;
    private final boolean mVisible;
    private final boolean mUserInteractionEnabled;
    private final ArrayList<ElementInfo> mElementListInfo;
    private final QuestionInfo mQuestionInfo;
    private final SummaryControlElementInfo mSummaryControlInfo;

    public SlideLayerInfo(String sliderId,
            LayoutAttributes style,
            boolean isBaseLayer,
            boolean visible,
            boolean userInteractionEnabled,
            ArrayList<ElementInfo> elementListInfo,
            QuestionInfo questionInfo,
            SummaryControlElementInfo summaryControlInfo) {
        this.mSliderId = sliderId;
        this.mStyle = style;
        this.mIsBaseLayer = isBaseLayer;
        this.mVisible = visible;
        this.mUserInteractionEnabled = userInteractionEnabled;
        this.mElementListInfo = elementListInfo;
        this.mQuestionInfo = questionInfo;
        this.mSummaryControlInfo = summaryControlInfo;
    }

    public String getSliderId() {
        return mSliderId;
    }

    public LayoutAttributes getStyle() {
        return mStyle;
    }

    public boolean getIsBaseLayer() {
        return mIsBaseLayer;
    }

    public boolean getVisible() {
        return mVisible;
    }

    public boolean getUserInteractionEnabled() {
        return mUserInteractionEnabled;
    }

    public ArrayList<ElementInfo> getElementListInfo() {
        return mElementListInfo;
    }

    public QuestionInfo getQuestionInfo() {
        return mQuestionInfo;
    }

    public SummaryControlElementInfo getSummaryControlInfo() {
        return mSummaryControlInfo;
    }
}
