package com.quavivik.ocs.animation.parameter;

public class UnderlineParameter extends Parameter {

    /**
     * The letters the effect covers, end excluded.
     */
    public int start;
    public int end;

    public UnderlineParameter(long duration, int start, int end) {
        super(10, duration);
        this.start = start;
        this.end = end;
    }
}
