package com.quavivik.ocs.player.djinni.cppxmlparser;

public final class R {

    private R(){}

    public static final class string {
        public static final int app_name = 0x7f11012f;

        private string() {};
    }
}
