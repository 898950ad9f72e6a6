package com.quavivik.ocs.animation.parameter;

public class HighLightParameter extends Parameter {

    public int color;

    /**
     * The letters the effect covers, end excluded.
     */
    public int start;
    public int end;

    public HighLightParameter(long duration, int color, int start, int end) {
        super(11, duration);
        this.color = color;
        this.start = start;
        this.end = end;
    }
}
