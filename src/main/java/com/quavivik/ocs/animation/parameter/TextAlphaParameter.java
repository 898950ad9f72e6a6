package com.quavivik.ocs.animation.parameter;

public class TextAlphaParameter extends Parameter {

    /**
     * The fade of the letters: 1 in, 2 out, 6 flicker. It hides Parameter.type, which is 13.
     */
    public int type;

    /**
     * The letters the effect covers, end excluded.
     */
    public int start;
    public int end;

    public TextAlphaParameter(int type, long duration, int start, int end) {
        super(13, duration);
        this.type = type;
        this.start = start;
        this.end = end;
    }
}
