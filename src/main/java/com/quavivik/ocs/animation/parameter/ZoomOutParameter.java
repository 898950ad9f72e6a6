package com.quavivik.ocs.animation.parameter;

public class ZoomOutParameter extends Parameter {

    public ZoomOutParameter(long duration) {
        super(4, duration);
    }
}
