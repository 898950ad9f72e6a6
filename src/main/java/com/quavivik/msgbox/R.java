package com.quavivik.msgbox;

public final class R {
    private R() {
    }
}
