package com.quavivik.journal.model;

public final class R {
    private R() {
    }
}
