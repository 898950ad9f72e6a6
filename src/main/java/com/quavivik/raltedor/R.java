package com.quavivik.raltedor;

public final class R {
    private R() {
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623964;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820847;

        private string() {
        }
    }
}
