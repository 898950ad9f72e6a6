package com.ralnotor.kernel;

public final class R {

    private R() {
    }
}
