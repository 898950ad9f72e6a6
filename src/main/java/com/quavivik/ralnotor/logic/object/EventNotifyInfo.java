package com.quavivik.ralnotor.logic.object;

/**
 * An event for the screens: the native engine's event code, or the account service's kick-off
 * and connection codes (21 to 24).
 */
public class EventNotifyInfo {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
