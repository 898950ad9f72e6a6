package com.quavivik.ocs.player.djinni;

/** A record of the lesson document, as the native parser (parser_module_jni) builds it. */
public class EffectInfo {

    private final String mEffId;
    private final String mName;
    private final int mRotation;
    private final int mType;
    private final double mTriggerTime;
    private final int mEffectValue;
    private final EffectActionType mAction;
    private final double mDuration;
    private final double mHoldTime;
    private final EffectDirectionType mDirection;
    private final EffectMoveInfo mMove;
    private final String mAudioUrl;
    private final EffectTextEffectInfo mTextInfo;
    private final int mRepeatCount;
    private final boolean mIsReverse;
    private final long mStartDelay;
    private final boolean mIsRepeatSound;
    private final EffectAnimationCurveType mAnimationCurve;

    public EffectInfo(String effId,
            String name,
            int rotation,
            int type,
            double triggerTime,
            int effectValue,
            EffectActionType action,
            double duration,
            double holdTime,
            EffectDirectionType direction,
            EffectMoveInfo move,
            String audioUrl,
            EffectTextEffectInfo textInfo,
            int repeatCount,
            boolean isReverse,
            long startDelay,
            boolean isRepeatSound,
            EffectAnimationCurveType animationCurve) {
        this.mEffId = effId;
        this.mName = name;
        this.mRotation = rotation;
        this.mType = type;
        this.mTriggerTime = triggerTime;
        this.mEffectValue = effectValue;
        this.mAction = action;
        this.mDuration = duration;
        this.mHoldTime = holdTime;
        this.mDirection = direction;
        this.mMove = move;
        this.mAudioUrl = audioUrl;
        this.mTextInfo = textInfo;
        this.mRepeatCount = repeatCount;
        this.mIsReverse = isReverse;
        this.mStartDelay = startDelay;
        this.mIsRepeatSound = isRepeatSound;
        this.mAnimationCurve = animationCurve;
    }

    public String getEffId() {
        return mEffId;
    }

    public String getName() {
        return mName;
    }

    public int getRotation() {
        return mRotation;
    }

    public int getType() {
        return mType;
    }

    public double getTriggerTime() {
        return mTriggerTime;
    }

    public int getEffectValue() {
        return mEffectValue;
    }

    public EffectActionType getAction() {
        return mAction;
    }

    public double getDuration() {
        return mDuration;
    }

    public double getHoldTime() {
        return mHoldTime;
    }

    public EffectDirectionType getDirection() {
        return mDirection;
    }

    public EffectMoveInfo getMove() {
        return mMove;
    }

    public String getAudioUrl() {
        return mAudioUrl;
    }

    public EffectTextEffectInfo getTextInfo() {
        return mTextInfo;
    }

    public int getRepeatCount() {
        return mRepeatCount;
    }

    public boolean getIsReverse() {
        return mIsReverse;
    }

    public long getStartDelay() {
        return mStartDelay;
    }

    public boolean getIsRepeatSound() {
        return mIsRepeatSound;
    }

    public EffectAnimationCurveType getAnimationCurve() {
        return mAnimationCurve;
    }
}
