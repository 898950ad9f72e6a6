package com.quavivik.ocs.animation.parameter;

public class TextItalicParameter extends Parameter {

    /**
     * The letters the effect covers, end excluded.
     */
    public int start;
    public int end;

    public TextItalicParameter(long duration, int start, int end) {
        super(16, duration);
        this.start = start;
        this.end = end;
    }
}
