package com.quavivik.ralnotor.presenter;

/**
 * An event that a presenter posts on its bus: a code (each kind of event names its codes) and the
 * data that goes with it, if any.
 */
public class Event {

    private final int code;
    private final Object data;

    public Event(int code) {
        this(code, null);
    }

    public Event(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
