package com.quavivik.ocs.player.djinni;

import java.util.ArrayList;

/** A record of the lesson document, as the native parser (parser_module_jni) builds it. */
public final class PrimaryRes {

    private final String mId;
    private final double mStartTime;
    private final double mEndTime;
    private final ArrayList<PrimaryResController> mControllerList;

    public PrimaryRes(String id,
            double startTime,
            double endTime,
            ArrayList<PrimaryResController> controllerList) {
        this.mId = id;
        this.mStartTime = startTime;
        this.mEndTime = endTime;
        this.mControllerList = controllerList;
    }

    public String getId() {
        return mId;
    }

    public double getStartTime() {
        return mStartTime;
    }

    public double getEndTime() {
        return mEndTime;
    }

    public ArrayList<PrimaryResController> getControllerList() {
        return mControllerList;
    }
}
