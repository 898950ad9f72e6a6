package com.quavivik.ocs.playv5.model;

import com.quavivik.ocs.player.djinni.EffectActionType;
import com.quavivik.ocs.player.djinni.EffectAnimationCurveType;
import com.quavivik.ocs.player.djinni.EffectDirectionType;
import com.quavivik.ocs.player.djinni.EffectInfo;
import com.quavivik.ocs.player.djinni.EffectMoveInfo;
import com.quavivik.ocs.player.djinni.EffectTextEffectInfo;

/**
 * An effect of an element as the player runs it: the lesson's effect, with the start delay a
 * trigger gives it, the time a triggered run started at, and a text range that can move.
 */
public class OCSEffectInfo extends EffectInfo {

    private long mStartDelay;
    private long mCurrentTime;
    private final OCSEffectTextEffectInfo mTextInfo;

    public OCSEffectInfo(EffectInfo info) {
        this(info.getEffId(), info.getName(), info.getRotation(), info.getType(), info.getTriggerTime(),
                info.getEffectValue(), info.getAction(), info.getDuration(), info.getHoldTime(),
                info.getDirection(), info.getMove(), info.getAudioUrl(), info.getTextInfo(),
                info.getRepeatCount(), info.getIsReverse(), info.getStartDelay(), info.getIsRepeatSound(),
                info.getAnimationCurve());
    }

    public OCSEffectInfo(String effId, String name, int rotation, int type, double triggerTime, int effectValue,
            EffectActionType action, double duration, double holdTime, EffectDirectionType direction,
            EffectMoveInfo move, String audioUrl, EffectTextEffectInfo textInfo, int repeatCount,
            boolean isReverse, long startDelay, boolean isRepeatSound, EffectAnimationCurveType animationCurve) {
        super(effId, name, rotation, type, triggerTime, effectValue, action, duration, holdTime, direction, move,
                audioUrl, textInfo, repeatCount, isReverse, startDelay, isRepeatSound, animationCurve);
        mStartDelay = startDelay;
        mTextInfo = textInfo == null ? null : new OCSEffectTextEffectInfo(textInfo);
    }

    @Override
    public OCSEffectTextEffectInfo getTextInfo() {
        return mTextInfo;
    }

    @Override
    public long getStartDelay() {
        return mStartDelay;
    }

    public void setStartDelay(long startDelay) {
        mStartDelay = startDelay;
    }

    public long getCurrentTime() {
        return mCurrentTime;
    }

    public void setCurrentTime(long currentTime) {
        mCurrentTime = currentTime;
    }
}
