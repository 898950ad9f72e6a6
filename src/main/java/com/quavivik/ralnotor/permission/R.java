package com.quavivik.ralnotor.permission;

/** @noinspection ALL*/
public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int permission_message_audio = 2131825087;
        public static final int permission_message_audio_again = 2131825088;
        public static final int permission_message_camera = 2131825089;
        public static final int permission_message_camera_again = 2131825090;
        public static final int permission_message_live = 2131825091;
        public static final int permission_message_live_again = 2131825092;
        public static final int permission_message_notification = 2131825093;
        public static final int permission_message_notification_again = 2131825094;
        public static final int permission_message_storage = 2131825095;
        public static final int permission_message_storage_again = 2131825096;
    }

}
