package com.quavivik.ocs.player.djinni;

import java.util.ArrayList;

/** A record of the lesson document, as the native parser (parser_module_jni) builds it. */
public final class LayoutAttributes {

    private final String mAttId;
    private final float mX;
    private final float mY;
    private final float mWidth;
    private final float mHeight;
    private final float mRotation;
    private final float mAlpha;
    private final boolean mIsAutoAdjust;
    private final ArrayList<EffectInfo> mEffects;
    private final ArrayList<Trigger> mTriggers;
    private final String mName;
    private final boolean mDragEnabled;
    private final boolean mAcceptDrops;

    public LayoutAttributes(String attId,
            float x,
            float y,
            float width,
            float height,
            float rotation,
            float alpha,
            boolean isAutoAdjust,
            ArrayList<EffectInfo> effects,
            ArrayList<Trigger> triggers,
            String name,
            boolean dragEnabled,
            boolean acceptDrops) {
        this.mAttId = attId;
        this.mX = x;
        this.mY = y;
        this.mWidth = width;
        this.mHeight = height;
        this.mRotation = rotation;
        this.mAlpha = alpha;
        this.mIsAutoAdjust = isAutoAdjust;
        this.mEffects = effects;
        this.mTriggers = triggers;
        this.mName = name;
        this.mDragEnabled = dragEnabled;
        this.mAcceptDrops = acceptDrops;
    }

    public String getAttId() {
        return mAttId;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    public float getRotation() {
        return mRotation;
    }

    public float getAlpha() {
        return mAlpha;
    }

    public boolean getIsAutoAdjust() {
        return mIsAutoAdjust;
    }

    public ArrayList<EffectInfo> getEffects() {
        return mEffects;
    }

    public ArrayList<Trigger> getTriggers() {
        return mTriggers;
    }

    public String getName() {
        return mName;
    }

    public boolean getDragEnabled() {
        return mDragEnabled;
    }

    public boolean getAcceptDrops() {
        return mAcceptDrops;
    }
}
