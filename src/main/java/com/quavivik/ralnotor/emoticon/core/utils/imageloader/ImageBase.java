package com.quavivik.ralnotor.emoticon.core.utils.imageloader;

import android.widget.ImageView;

import java.util.Locale;

/**
 * What shows an emoticon's picture. Pictures are named by uris whose scheme says where they are:
 * http(s)://..., file://path, assets://path (the app's assets), drawable://name (a drawable or
 * mipmap of the app, by name).
 */
public interface ImageBase {

    void displayImage(String imageUri, ImageView imageView, boolean showGif);

    enum Scheme {
        HTTP("http"),
        HTTPS("https"),
        FILE("file"),
        ASSETS("assets"),
        DRAWABLE("drawable"),
        UNKNOWN("");

        private final String scheme;
        private final String uriPrefix;

        Scheme(String scheme) {
            this.scheme = scheme;
            this.uriPrefix = scheme + "://";
        }

        /**
         * The scheme of a uri; UNKNOWN for none of the above.
         */
        public static Scheme ofUri(String uri) {
            if (uri != null) {
                for (Scheme s : values()) {
                    if (s.belongsTo(uri)) {
                        return s;
                    }
                }
            }
            return UNKNOWN;
        }

        /**
         * The path of a uri of any scheme; a string of no known scheme stays as it is.
         */
        public static String cropScheme(String uri) {
            Scheme scheme = ofUri(uri);
            return scheme == UNKNOWN ? uri : scheme.crop(uri);
        }

        private boolean belongsTo(String uri) {
            return this != UNKNOWN && uri.toLowerCase(Locale.US).startsWith(uriPrefix);
        }

        /**
         * The uri of a path in this scheme: DRAWABLE.toUri("cc_emoticon_tab_recent") is
         * "drawable://cc_emoticon_tab_recent".
         */
        public String toUri(String path) {
            return uriPrefix + path;
        }

        /**
         * The path of a uri of this scheme, without its prefix.
         */
        public String crop(String uri) {
            if (!belongsTo(uri)) {
                throw new IllegalArgumentException("uri [" + uri + "] is not of scheme [" + scheme + "]");
            }
            return uri.substring(uriPrefix.length());
        }
    }
}
