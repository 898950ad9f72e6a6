package com.quavivik.ocs.player.djinni;

/** A record of the lesson document, as the native parser (parser_module_jni) builds it. */
public final class OralControlElementInfo {

    private final String mReference;
    private final boolean mShowReference;
    private final boolean mScoreEnabled;
    private final float mCoef;
    private final boolean mAutomaticallyShowResultView;

    public OralControlElementInfo(String reference,
            boolean showReference,
            boolean scoreEnabled,
            float coef,
            boolean automaticallyShowResultView) {
        this.mReference = reference;
        this.mShowReference = showReference;
        this.mScoreEnabled = scoreEnabled;
        this.mCoef = coef;
        this.mAutomaticallyShowResultView = automaticallyShowResultView;
    }

    public String getReference() {
        return mReference;
    }

    public boolean getShowReference() {
        return mShowReference;
    }

    public boolean getScoreEnabled() {
        return mScoreEnabled;
    }

    public float getCoef() {
        return mCoef;
    }

    public boolean getAutomaticallyShowResultView() {
        return mAutomaticallyShowResultView;
    }
}
