package com.quavivik.ocs.animation.parameter;

public class TypeWriterParameter extends Parameter {

    /**
     * 1 word by word, 0 letter by letter.
     */
    public int mode;

    public TypeWriterParameter(long duration, int mode) {
        super(9, duration);
        this.mode = mode;
    }
}
