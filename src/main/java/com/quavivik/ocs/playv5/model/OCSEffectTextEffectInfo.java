package com.quavivik.ocs.playv5.model;

import com.quavivik.ocs.player.djinni.EffectTextEffectInfo;

/**
 * The letter range of a text effect, which a text element moves when its text changes.
 */
public class OCSEffectTextEffectInfo extends EffectTextEffectInfo {

    private int mStartLetter;
    private int mEndLetter;

    public OCSEffectTextEffectInfo(EffectTextEffectInfo info) {
        super(info.getStartLetter(), info.getEndLetter(), info.getMode(), info.getBackgroundColor(),
                info.getChangedColor());
        mStartLetter = info.getStartLetter();
        mEndLetter = info.getEndLetter();
    }

    @Override
    public int getStartLetter() {
        return mStartLetter;
    }

    public void setStartLetter(int startLetter) {
        mStartLetter = startLetter;
    }

    @Override
    public int getEndLetter() {
        return mEndLetter;
    }

    public void setEndLetter(int endLetter) {
        mEndLetter = endLetter;
    }
}
