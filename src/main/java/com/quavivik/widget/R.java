package com.quavivik.widget;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int widget_min_btn_icon = 2131236253;
        private drawable() {
        }
    }

    public static final class layout {
        public static final int widget_view = 2131495023;
        private layout() {
        }
    }

    public static final class id {
        public static final int loadingWidgetView = 2131300576;

        public static final int minWidgetImageView = 2131300759;

        public static final int refreshWidgetView = 2131301858;

        public static final int widgetWebView = 2131304018;
        public static final int restvolley_image_imageview_tag = 2131301904;
        private id() {
        }
    }


    public static final class attr {

        public static final int rniv_cornerRadius = 2130970231;

        public static final int rniv_errorImage = 2130970232;

        public static final int rniv_isCircle = 2130970233;

        private attr() {
        }
    }

    public static final class styleable {

        public static final int[] RoundedNetworkImageView = {
                android.R.attr.src, R.attr.rniv_cornerRadius, R.attr.rniv_errorImage, R.attr.rniv_isCircle
        };

        public static final int RoundedNetworkImageView_android_src = 0;

        public static final int RoundedNetworkImageView_rniv_cornerRadius = 1;

        public static final int RoundedNetworkImageView_rniv_errorImage = 2;

        public static final int RoundedNetworkImageView_rniv_isCircle = 3;

        private styleable() {
        }
    }
}
