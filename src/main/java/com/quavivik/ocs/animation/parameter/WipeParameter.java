package com.quavivik.ocs.animation.parameter;

public class WipeParameter extends Parameter {

    /**
     * 0 from the right, 1 from the left, 2 from the bottom, 3 from the top, 4 clockwise,
     * 5 anticlockwise.
     */
    public int direction;

    public WipeParameter(long duration, int direction) {
        super(7, duration);
        this.direction = direction;
    }
}
