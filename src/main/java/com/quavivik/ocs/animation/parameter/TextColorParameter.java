package com.quavivik.ocs.animation.parameter;

public class TextColorParameter extends Parameter {

    public int color;

    /**
     * The letters the effect covers, end excluded.
     */
    public int start;
    public int end;

    public TextColorParameter(long duration, int color, int start, int end) {
        super(12, duration);
        this.color = color;
        this.start = start;
        this.end = end;
    }
}
