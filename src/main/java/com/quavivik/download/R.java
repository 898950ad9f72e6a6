package com.quavivik.download;

public final class R {
    private R() {}

    public static final class attr {
        public static final int rniv_cornerRadius = 2130970231;
        public static final int rniv_errorImage = 2130970232;
        public static final int rniv_isCircle = 2130970233;

        private attr() {}
    }

    public static final class id {
        public static final int restvolley_image_imageview_tag = 2131301904;

        private id() {}
    }

    public static final class styleable {
        public static final int RoundedNetworkImageView_android_src = 0;
        public static final int RoundedNetworkImageView_rniv_cornerRadius = 1;
        public static final int RoundedNetworkImageView_rniv_errorImage = 2;
        public static final int RoundedNetworkImageView_rniv_isCircle = 3;
        public static final int[] RoundedNetworkImageView = {16843033, 2130970231, 2130970232, 2130970233};

        private styleable() {}
    }
}
