package com.quavivik.ocs.animation;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int anim_tag = 0x7f0900d9;

        private id() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f11012f;

        private string() {
        }
    }
}
