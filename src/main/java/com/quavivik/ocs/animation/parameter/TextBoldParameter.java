package com.quavivik.ocs.animation.parameter;

public class TextBoldParameter extends Parameter {

    /**
     * The letters the effect covers, end excluded.
     */
    public int start;
    public int end;

    public TextBoldParameter(long duration, int start, int end) {
        super(15, duration);
        this.start = start;
        this.end = end;
    }
}
