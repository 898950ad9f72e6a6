package com.quavivik.imagerequest;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int pic_avatar_default = 0x7f08127b;
        public static final int pic_default_dark_middle = 0x7f08127c;
        public static final int pic_default_large = 0x7f08127d;
        public static final int pic_default_page_light = 0x7f08127f;
        private drawable() {}
    }

    public static final class id {
        public static final int hj_imageloader_tag_uri = 0x7f0909f6;
        private id() {}
    }

    public static final class string {
        public static final int app_name = 0x7f11012f;
        private string() {}
    }
}
