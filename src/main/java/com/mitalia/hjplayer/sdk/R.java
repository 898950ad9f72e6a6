package com.mitalia.hjplayer.sdk;

public final class R {

    public static final class drawable {
        public static final int bg_media_controller_gradient = 2131231295;
        public static final int media_controller_btn_enlarge;
        public static final int media_controller_btn_pause;
        public static final int media_controller_btn_play;
        public static final int media_controller_btn_shrink;
        public static final int media_controller_progress_knob = 2131234882;
        public static final int media_controller_seek_progress = 2131234883;

        static {
            media_controller_btn_enlarge = 2131234878;
            media_controller_btn_pause = 2131234879;
            media_controller_btn_play = 2131234880;
            media_controller_btn_shrink = 2131234881;
        }

        private drawable() {
        }
    }

    public static final class id {
        public static final int controller = 2131297930;
        public static final int current;
        public static final int fullscreen;
        public static final int pause;
        public static final int progress;
        public static final int total;

        static {
            current = 2131298098;
            fullscreen = 2131298601;
            pause = 2131301274;
            progress = 2131301419;
            total = 2131303239;
        }

        private id() {
        }
    }

    public static final class layout {
        public static final int hj_media_controller;

        static {
            hj_media_controller = 2131494019;
        }

        private layout() {
        }
    }

    public static final class string {
        public static final int N_A;
        public static final int TrackType_audio = 2131820549;
        public static final int TrackType_metadata = 2131820550;
        public static final int TrackType_subtitle = 2131820551;
        public static final int TrackType_timedtext = 2131820552;
        public static final int TrackType_unknown = 2131820553;
        public static final int TrackType_video = 2131820554;
        public static final int VideoView_ar_16_9_fit_parent;
        public static final int VideoView_ar_4_3_fit_parent;
        public static final int VideoView_ar_aspect_fill_parent;
        public static final int VideoView_ar_aspect_fit_parent;
        public static final int VideoView_ar_aspect_wrap_content;
        public static final int VideoView_ar_match_parent;
        public static final int VideoView_error_button;
        public static final int VideoView_error_text_invalid_progressive_playback;
        public static final int VideoView_error_text_unknown;
        public static final int VideoView_player_AndroidMediaPlayer = 2131820564;
        public static final int VideoView_player_IjkExoMediaPlayer = 2131820565;
        public static final int VideoView_player_IjkMediaPlayer = 2131820566;
        public static final int VideoView_player_none = 2131820567;
        public static final int VideoView_render_none = 2131820568;
        public static final int VideoView_render_surface_view = 2131820569;
        public static final int VideoView_render_texture_view = 2131820570;
        public static final int a_cache = 2131820571;
        public static final int app_name = 2131820847;
        public static final int bit_rate = 2131820919;
        public static final int close = 2131823049;
        public static final int exit = 2131823335;
        public static final int fps = 2131823490;
        public static final int ijkplayer_dummy = 2131823617;
        public static final int load_cost = 2131824579;
        public static final int media_information = 2131824734;
        public static final int mi__selected_audio_track = 2131824765;
        public static final int mi__selected_video_track = 2131824766;
        public static final int mi_bit_rate = 2131824767;
        public static final int mi_channels = 2131824768;
        public static final int mi_codec = 2131824769;
        public static final int mi_frame_rate = 2131824770;
        public static final int mi_language = 2131824771;
        public static final int mi_length = 2131824772;
        public static final int mi_media = 2131824773;
        public static final int mi_pixel_format = 2131824774;
        public static final int mi_player = 2131824775;
        public static final int mi_profile_level = 2131824776;
        public static final int mi_resolution = 2131824777;
        public static final int mi_sample_rate = 2131824778;
        public static final int mi_stream_fmt1 = 2131824779;
        public static final int mi_type = 2131824780;
        public static final int recent = 2131825428;
        public static final int sample = 2131825464;
        public static final int seek_cost = 2131825477;
        public static final int seek_load_cost = 2131825478;
        public static final int settings = 2131825550;
        public static final int show_info = 2131825574;
        public static final int tcp_speed = 2131825718;
        public static final int toggle_player = 2131825765;
        public static final int toggle_ratio = 2131825766;
        public static final int toggle_render = 2131825767;
        public static final int tracks = 2131825771;
        public static final int v_cache = 2131825829;
        public static final int vdec = 2131825831;

        static {
            N_A = 2131820547;
            VideoView_ar_16_9_fit_parent = 2131820555;
            VideoView_ar_4_3_fit_parent = 2131820556;
            VideoView_ar_aspect_fill_parent = 2131820557;
            VideoView_ar_aspect_fit_parent = 2131820558;
            VideoView_ar_aspect_wrap_content = 2131820559;
            VideoView_ar_match_parent = 2131820560;
            VideoView_error_button = 2131820561;
            VideoView_error_text_invalid_progressive_playback = 2131820562;
            VideoView_error_text_unknown = 2131820563;
        }

        private string() {
        }
    }

    private R() {
    }
}
