package com.quavivik.ralnotor.api.im.notice.model;

import java.io.Serializable;

/** The web API's yes or no answer (e.g. a notice updated or deleted). */
public class BooleanVO implements Serializable {

    private boolean result;

    public boolean isResult() {
        return result;
    }

    /** The same answer under the name Kotlin callers read as {@code result}. */
    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
