package com.quavivik.ocs.player.common;

@SuppressWarnings("all")
public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int font = 2130969340;
        public static final int fontProviderAuthority = 2130969342;
        public static final int fontProviderCerts = 2130969343;
        public static final int fontProviderFetchStrategy = 2130969344;
        public static final int fontProviderFetchTimeout = 2130969345;
        public static final int fontProviderPackage = 2130969346;
        public static final int fontProviderQuery = 2130969347;
        public static final int fontStyle = 2130969349;
        public static final int fontWeight = 2130969351;
        public static final int rniv_cornerRadius = 2130970231;
        public static final int rniv_errorImage = 2130970232;
        public static final int rniv_isCircle = 2130970233;
    }

    public static final class bool {
        private bool() {
        }

        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        private color() {
        }

        public static final int notification_action_color_filter = 2131101101;
        public static final int notification_icon_bg_color = 2131101102;
        public static final int ripple_material_light = 2131101295;
        public static final int secondary_text_default_material_light = 2131101305;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int compat_button_inset_horizontal_material = 2131165395;
        public static final int compat_button_inset_vertical_material = 2131165396;
        public static final int compat_button_padding_horizontal_material = 2131165397;
        public static final int compat_button_padding_vertical_material = 2131165398;
        public static final int compat_control_corner_material = 2131165399;
        public static final int notification_action_icon_size = 2131166235;
        public static final int notification_action_text_size = 2131166236;
        public static final int notification_big_circle_margin = 2131166237;
        public static final int notification_content_margin_start = 2131166238;
        public static final int notification_large_icon_height = 2131166239;
        public static final int notification_large_icon_width = 2131166240;
        public static final int notification_main_column_padding_top = 2131166241;
        public static final int notification_media_narrow_margin = 2131166242;
        public static final int notification_right_icon_size = 2131166243;
        public static final int notification_right_side_padding_top = 2131166244;
        public static final int notification_small_icon_background_padding = 2131166245;
        public static final int notification_small_icon_size_as_large = 2131166246;
        public static final int notification_subtext_size = 2131166247;
        public static final int notification_top_pad = 2131166248;
        public static final int notification_top_pad_large_text = 2131166249;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int notification_action_background = 2131234973;
        public static final int notification_bg = 2131234974;
        public static final int notification_bg_low = 2131234976;
        public static final int notification_bg_low_normal = 2131234977;
        public static final int notification_bg_low_pressed = 2131234978;
        public static final int notification_bg_normal = 2131234979;
        public static final int notification_bg_normal_pressed = 2131234980;
        public static final int notification_icon_background = 2131234982;
        public static final int notification_template_icon_bg = 2131234983;
        public static final int notification_template_icon_low_bg = 2131234984;
        public static final int notification_tile_bg = 2131234985;
        public static final int notify_panel_notification_icon_bg = 2131234986;
        public static final int ocs_exe_picerror = 2131235143;
    }

    public static final class id {
        private id() {
        }

        public static final int action_container = 2131296365;
        public static final int action_divider = 2131296367;
        public static final int action_image = 2131296369;
        public static final int action_text = 2131296377;
        public static final int actions = 2131296383;
        public static final int async = 2131296785;
        public static final int blocking = 2131297046;
        public static final int chronometer = 2131297652;
        public static final int forever = 2131298546;
        public static final int icon = 2131298823;
        public static final int icon_group = 2131298828;
        public static final int info = 2131299035;
        public static final int italic = 2131299063;
        public static final int line1 = 2131300214;
        public static final int line3 = 2131300215;
        public static final int normal = 2131301177;
        public static final int notification_background = 2131301214;
        public static final int notification_main_column = 2131301216;
        public static final int notification_main_column_container = 2131301217;
        public static final int restvolley_image_imageview_tag = 2131301904;
        public static final int right_icon = 2131301926;
        public static final int right_side = 2131301927;
        public static final int tag_transition_group = 2131302905;
        public static final int text = 2131302959;
        public static final int text2 = 2131302962;
        public static final int time = 2131303132;
        public static final int title = 2131303166;
    }

    public static final class integer {
        private integer() {
        }

        public static final int status_bar_notification_info_maxnum = 2131361858;
    }

    public static final class layout {
        private layout() {
        }

        public static final int notification_action = 2131494628;
        public static final int notification_action_tombstone = 2131494629;
        public static final int notification_template_custom_big = 2131494636;
        public static final int notification_template_icon_group = 2131494637;
        public static final int notification_template_part_chronometer = 2131494641;
        public static final int notification_template_part_time = 2131494642;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131820847;
        public static final int status_bar_notification_info_overflow = 2131825614;
    }

    public static final class style {
        private style() {
        }

        public static final int TextAppearance_Compat_Notification = 2131886616;
        public static final int TextAppearance_Compat_Notification_Info = 2131886617;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131886619;
        public static final int TextAppearance_Compat_Notification_Time = 2131886622;
        public static final int TextAppearance_Compat_Notification_Title = 2131886624;
        public static final int Widget_Compat_NotificationActionContainer = 2131887009;
        public static final int Widget_Compat_NotificationActionText = 2131887010;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] FontFamily = { 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348 };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969340, 2130969349, 2130969350, 2130969351, 2130970681 };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamily_fontProviderSystemFontFamily = 6;
        public static final int[] RoundedNetworkImageView = { 16843033, 2130970231, 2130970232, 2130970233 };
        public static final int RoundedNetworkImageView_android_src = 0;
        public static final int RoundedNetworkImageView_rniv_cornerRadius = 1;
        public static final int RoundedNetworkImageView_rniv_errorImage = 2;
        public static final int RoundedNetworkImageView_rniv_isCircle = 3;
    }
}
