package com.quavivik.ocs.animation.parameter;

public class TextBlankFillParameter extends Parameter {

    /**
     * The letters the effect covers, end excluded.
     */
    public int start;
    public int end;

    public TextBlankFillParameter(long duration, int start, int end) {
        super(18, duration);
        this.start = start;
        this.end = end;
    }
}
