package com.quavivik.ocs.animation.parameter;

public class TextStrikeThroughParameter extends Parameter {

    /**
     * The letters the effect covers, end excluded.
     */
    public int start;
    public int end;

    public TextStrikeThroughParameter(long duration, int start, int end) {
        super(17, duration);
        this.start = start;
        this.end = end;
    }
}
