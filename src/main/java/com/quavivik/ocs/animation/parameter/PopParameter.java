package com.quavivik.ocs.animation.parameter;

public class PopParameter extends Parameter {

    public PopParameter(long duration) {
        super(19, duration);
    }
}
