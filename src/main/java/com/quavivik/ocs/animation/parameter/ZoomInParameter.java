package com.quavivik.ocs.animation.parameter;

public class ZoomInParameter extends Parameter {

    public ZoomInParameter(long duration) {
        super(3, duration);
    }
}
