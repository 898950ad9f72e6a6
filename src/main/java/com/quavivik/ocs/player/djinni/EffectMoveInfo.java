package com.quavivik.ocs.player.djinni;

import java.util.ArrayList;

/** A record of the lesson document, as the native parser (parser_module_jni) builds it. */
public final class EffectMoveInfo {

    private final ArrayList<PointInfo> mPoints;

    public EffectMoveInfo(ArrayList<PointInfo> points) {
        this.mPoints = points;
    }

    public ArrayList<PointInfo> getPoints() {
        return mPoints;
    }
}
