package com.quavivik.ocs.decrypt;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int rniv_cornerRadius = 2130970231;
        public static final int rniv_errorImage = 2130970232;
        public static final int rniv_isCircle = 2130970233;

        private attr() {
        }
    }

    public static final class id {
        public static final int restvolley_image_imageview_tag = 2131301904;

        private id() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820847;

        private string() {
        }
    }

    public static final class styleable {
        public static final int RoundedNetworkImageView_rniv_cornerRadius = 1;
        public static final int RoundedNetworkImageView_rniv_errorImage = 2;
        public static final int RoundedNetworkImageView_rniv_isCircle = 3;
        public static final int[] RoundedNetworkImageView = {16843033, R.attr.rniv_cornerRadius, R.attr.rniv_errorImage, R.attr.rniv_isCircle};
        public static final int RoundedNetworkImageView_android_src = 0;

        private styleable() {
        }
    }
}
