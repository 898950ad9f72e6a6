package com.quavivik.ocs.player.djinni;

import java.util.HashMap;

/** A record of the lesson document, as the native parser (parser_module_jni) builds it. */
public final class DynamicPanelElementInfo {

    private final String mDefaultStateName;
    private final HashMap<String, String> mStateNameMap;
    private final BackgroundInfo mBackground;
    private final boolean mDraggable;
    private final boolean mCloseable;
    private final String mBorderColor;
    private final float mBorderWidth;
    private final ElementShapeLineType mBorderStyle;

    public DynamicPanelElementInfo(String defaultStateName,
            HashMap<String, String> stateNameMap,
            BackgroundInfo background,
            boolean draggable,
            boolean closeable,
            String borderColor,
            float borderWidth,
            ElementShapeLineType borderStyle) {
        this.mDefaultStateName = defaultStateName;
        this.mStateNameMap = stateNameMap;
        this.mBackground = background;
        this.mDraggable = draggable;
        this.mCloseable = closeable;
        this.mBorderColor = borderColor;
        this.mBorderWidth = borderWidth;
        this.mBorderStyle = borderStyle;
    }

    public String getDefaultStateName() {
        return mDefaultStateName;
    }

    public HashMap<String, String> getStateNameMap() {
        return mStateNameMap;
    }

    public BackgroundInfo getBackground() {
        return mBackground;
    }

    public boolean getDraggable() {
        return mDraggable;
    }

    public boolean getCloseable() {
        return mCloseable;
    }

    public String getBorderColor() {
        return mBorderColor;
    }

    public float getBorderWidth() {
        return mBorderWidth;
    }

    public ElementShapeLineType getBorderStyle() {
        return mBorderStyle;
    }
}
