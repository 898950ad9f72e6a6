package com.quavivik.ralnotor.crashreport;

public final class R {

    private R() {
    }

    public static final class string {

        private string() {
        }

        public static final int app_name = 2131820847;
    }
}
