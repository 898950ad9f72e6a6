package com.quavivik.ocs.player.djinni;

import java.util.ArrayList;

/** A record of the lesson document, as the native parser (parser_module_jni) builds it. */
public final class TriggerAction {

    private final TriggerActionType mActionType;
    private final String mTargetId;
    private final String mSourceId;
    private final String mPageId;
    private final String mStoryId;
    private final String mUrl;
    private final String mRes;
    private final String mEffectId;
    private final boolean mLoop;
    private final int mPlayType;
    private final double mDelayTime;
    private final String mSourceProperty;
    private final String mTargetProperty;
    private final String mValue;
    private final String mStateName;
    private final int mRepeatCount;
    private final ArrayList<String> mIds;

    public TriggerAction(TriggerActionType actionType,
            String targetId,
            String sourceId,
            String pageId,
            String storyId,
            String url,
            String res,
            String effectId,
            boolean loop,
            int playType,
            double delayTime,
            String sourceProperty,
            String targetProperty,
            String value,
            String stateName,
            int repeatCount,
            ArrayList<String> ids) {
        this.mActionType = actionType;
        this.mTargetId = targetId;
        this.mSourceId = sourceId;
        this.mPageId = pageId;
        this.mStoryId = storyId;
        this.mUrl = url;
        this.mRes = res;
        this.mEffectId = effectId;
        this.mLoop = loop;
        this.mPlayType = playType;
        this.mDelayTime = delayTime;
        this.mSourceProperty = sourceProperty;
        this.mTargetProperty = targetProperty;
        this.mValue = value;
        this.mStateName = stateName;
        this.mRepeatCount = repeatCount;
        this.mIds = ids;
    }

    public TriggerActionType getActionType() {
        return mActionType;
    }

    public String getTargetId() {
        return mTargetId;
    }

    public String getSourceId() {
        return mSourceId;
    }

    public String getPageId() {
        return mPageId;
    }

    public String getStoryId() {
        return mStoryId;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getRes() {
        return mRes;
    }

    public String getEffectId() {
        return mEffectId;
    }

    public boolean getLoop() {
        return mLoop;
    }

    public int getPlayType() {
        return mPlayType;
    }

    public double getDelayTime() {
        return mDelayTime;
    }

    public String getSourceProperty() {
        return mSourceProperty;
    }

    public String getTargetProperty() {
        return mTargetProperty;
    }

    public String getValue() {
        return mValue;
    }

    public String getStateName() {
        return mStateName;
    }

    public int getRepeatCount() {
        return mRepeatCount;
    }

    public ArrayList<String> getIds() {
        return mIds;
    }
}
