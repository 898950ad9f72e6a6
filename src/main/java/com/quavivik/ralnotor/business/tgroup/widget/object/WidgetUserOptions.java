package com.quavivik.ralnotor.business.tgroup.widget.object;

/**
 * The options a widget page asks for users with.
 */
public class WidgetUserOptions {

    /** Which users: those in the live. */
    public enum TYPE {
        IN_LIVE("inLive");

        private final String type;

        TYPE(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
