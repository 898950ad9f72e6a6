package raltedor.pb.tgroup.base;

/**
 * Holder class for the tgroup sub-command numbers. It only nests the enum below.
 */
public final class RalteDorTGroupBase {

    /**
     * Each number is the value exchanged with peers, so it must not change once in use, and no two
     * names may share one. The codes of one feature sit on consecutive numbers: REQ is n, RES is
     * n+1, and NOTIFY, where present, is n+2.
     */
    public enum TGroupSubCmd implements com.google.protobuf.Internal.EnumLite {
        ;

        /**
         * These are static final int compile-time constants, so they can serve as case labels in a
         * switch over a received number.
         */
        public static final int SCMD_TGRP_USER_LIST_REQ_VALUE = 12;
        public static final int SCMD_TGRP_USER_LIST_RES_VALUE = 13;
        public static final int SCMD_TGRP_USER_LIST_CHANGE_VALUE = 14;
        public static final int SCMD_TGRP_USER_LIST_BEGIN_VALUE = 15;
        public static final int SCMD_TGRP_USER_LIST_FIN_VALUE = 16;
        public static final int SCMD_TGRP_USER_INFO_REQ_VALUE = 17;
        public static final int SCMD_TGRP_USER_INFO_RES_VALUE = 18;
        public static final int SCMD_TGRP_QUIT_REQ_VALUE = 50;
        public static final int SCMD_TGRP_QUIT_RES_VALUE = 51;
        public static final int SCMD_TGRP_RECENT_LIST_REQ_VALUE = 54;
        public static final int SCMD_TGRP_RECENT_LIST_RES_VALUE = 55;
        public static final int SCMD_TGRP_REMOVE_MEMBER_REQ_VALUE = 60;
        public static final int SCMD_TGRP_REMOVE_MEMBER_RES_VALUE = 61;
        /**
         * Declared after 60 and 61 although smaller. Declaration order carries no meaning; only
         * the numbers count.
         */
        public static final int SCMD_TGRP_PRE_OPEN_VALUE = 5;
        public static final int SCMD_TGRP_PRE_OPEN_RES_VALUE = 6;
        /**
         * 4098 is 0x1002 and 4102 is 0x1006. Each pair follows the REQ n, RES n+1 rule.
         */
        public static final int SCMD_TGRP_REMOVE_RECENT_GROUP_REQ_VALUE = 4098;
        public static final int SCMD_TGRP_REMOVE_RECENT_GROUP_RES_VALUE = 4099;
        public static final int SCMD_TGRP_PULL_GROUP_MSG_REQ_VALUE = 4102;
        public static final int SCMD_TGRP_PULL_GROUP_MSG_RES_VALUE = 4103;
        /**
         * Codes from 8192 (0x2000) upward are notifications with no request or response paired to
         * them.
         */
        public static final int SCMD_TGRP_USER_STATUS_NOTIFY_VALUE = 8192;
        public static final int SCMD_TGRP_USER_ACTIVITY_NOTIFY_VALUE = 8193;
        public static final int SCMD_TGRP_USERS_CHANGE_NOTIFY_VALUE = 8195;
        public static final int SCMD_TGRP_REQ_JOIN_NOTIFY_VALUE = 8224;
        public static final int SCMD_TGRP_REQ_JOIN_RESULT_NOTIFY_VALUE = 8225;
        public static final int SCMD_TGRP_REQ_JOIN_RESULT_NOTIFY_MANAGER_VALUE = 8226;
        public static final int SCMD_TGRP_USER_JOIN_NOTIFY_VALUE = 8240;
        public static final int SCMD_TGRP_USER_LEAVE_NOTIFY_VALUE = 8241;
        /**
         * The VS block spans 32928..32938 (0x80A0..0x80AA). It is declared before the WB block
         * although WB is lower, at 32832..32862 (0x8040..0x805E).
         */
        public static final int SCMD_TGRP_VS_DEMONSTRATE_REQ_VALUE = 32928;
        public static final int SCMD_TGRP_VS_DEMONSTRATE_RES_VALUE = 32929;
        public static final int SCMD_TGRP_VS_START_DEMONSTRATE_REQ_VALUE = 32930;
        public static final int SCMD_TGRP_VS_START_DEMONSTRATE_RES_VALUE = 32931;
        public static final int SCMD_TGRP_VS_START_DEMONSTRATE_NOTIFY_VALUE = 32932;
        public static final int SCMD_TGRP_VS_STOP_DEMONSTRATE_REQ_VALUE = 32933;
        public static final int SCMD_TGRP_VS_STOP_DEMONSTRATE_RES_VALUE = 32934;
        public static final int SCMD_TGRP_VS_STOP_DEMONSTRATE_NOTIFY_VALUE = 32935;
        public static final int SCMD_TGRP_VS_USABLE_TIME_REQ_VALUE = 32936;
        public static final int SCMD_TGRP_VS_USABLE_TIME_RES_VALUE = 32937;
        public static final int SCMD_TGRP_VS_USABLE_TIME_NOTIFY_VALUE = 32938;
        /**
         * Within WB, DEMONSTRATE (32832/32833) and ELEMENTS (32849/32850) have no NOTIFY. Every
         * other operation takes three numbers, for example ADD_PAGE uses 32840 REQ, 32841 RES and
         * 32842 NOTIFY.
         */
        public static final int SCMD_TGRP_WB_DEMONSTRATE_REQ_VALUE = 32832;
        public static final int SCMD_TGRP_WB_DEMONSTRATE_RES_VALUE = 32833;
        public static final int SCMD_TGRP_WB_START_DEMONSTRATE_REQ_VALUE = 32834;
        public static final int SCMD_TGRP_WB_START_DEMONSTRATE_RES_VALUE = 32835;
        public static final int SCMD_TGRP_WB_START_DEMONSTRATE_NOTIFY_VALUE = 32836;
        public static final int SCMD_TGRP_WB_STOP_DEMONSTRATE_REQ_VALUE = 32837;
        public static final int SCMD_TGRP_WB_STOP_DEMONSTRATE_RES_VALUE = 32838;
        public static final int SCMD_TGRP_WB_STOP_DEMONSTRATE_NOTIFY_VALUE = 32839;
        public static final int SCMD_TGRP_WB_ADD_PAGE_REQ_VALUE = 32840;
        public static final int SCMD_TGRP_WB_ADD_PAGE_RES_VALUE = 32841;
        public static final int SCMD_TGRP_WB_ADD_PAGE_NOTIFY_VALUE = 32842;
        public static final int SCMD_TGRP_WB_DEL_PAGE_REQ_VALUE = 32843;
        public static final int SCMD_TGRP_WB_DEL_PAGE_RES_VALUE = 32844;
        public static final int SCMD_TGRP_WB_DEL_PAGE_NOTIFY_VALUE = 32845;
        public static final int SCMD_TGRP_WB_TURN_PAGE_REQ_VALUE = 32846;
        public static final int SCMD_TGRP_WB_TURN_PAGE_RES_VALUE = 32847;
        public static final int SCMD_TGRP_WB_TURN_PAGE_NOTIFY_VALUE = 32848;
        public static final int SCMD_TGRP_WB_ELEMENTS_REQ_VALUE = 32849;
        public static final int SCMD_TGRP_WB_ELEMENTS_RES_VALUE = 32850;
        public static final int SCMD_TGRP_WB_ADD_ELEMENT_REQ_VALUE = 32851;
        public static final int SCMD_TGRP_WB_ADD_ELEMENT_RES_VALUE = 32852;
        public static final int SCMD_TGRP_WB_ADD_ELEMENT_NOTIFY_VALUE = 32853;
        public static final int SCMD_TGRP_WB_DEL_ELEMENT_REQ_VALUE = 32854;
        public static final int SCMD_TGRP_WB_DEL_ELEMENT_RES_VALUE = 32855;
        public static final int SCMD_TGRP_WB_DEL_ELEMENT_NOTIFY_VALUE = 32856;
        public static final int SCMD_TGRP_WB_CLEAR_ELEMENTS_REQ_VALUE = 32857;
        public static final int SCMD_TGRP_WB_CLEAR_ELEMENTS_RES_VALUE = 32858;
        public static final int SCMD_TGRP_WB_CLEAR_ELEMENTS_NOTIFY_VALUE = 32859;
        public static final int SCMD_TGRP_WB_USER_LASER_PEN_REQ_VALUE = 32860;
        public static final int SCMD_TGRP_WB_USER_LASER_PEN_RES_VALUE = 32861;
        public static final int SCMD_TGRP_WB_USER_LASER_PEN_NOTIFY_VALUE = 32862;

        /**
         * The PPT whiteboard codes lie below the WB block, at 32779 (0x800B) and 32790..32792
         * (0x8016..0x8018). As with WB, ELEMENTS has no NOTIFY but the laser pen does.
         */
        public static final int SCMD_TGRP_PPT_WB_ELEMENTS_REQ_VALUE = 32779;
        public static final int SCMD_TGRP_PPT_WB_ELEMENTS_RES_VALUE = 32780;
        public static final int SCMD_TGRP_PPT_WB_USER_LASER_PEN_REQ_VALUE = 32790;
        public static final int SCMD_TGRP_PPT_WB_USER_LASER_PEN_RES_VALUE = 32791;
        public static final int SCMD_TGRP_PPT_WB_USER_LASER_PEN_NOTIFY_VALUE = 32792;


        public static final int SCMD_TGRP_VP_DEMONSTRATE_REQ_VALUE = 33056;
        public static final int SCMD_TGRP_VP_DEMONSTRATE_RES_VALUE = 33057;
        public static final int SCMD_TGRP_VP_START_DEMONSTRATE_REQ_VALUE = 33058;
        public static final int SCMD_TGRP_VP_START_DEMONSTRATE_RES_VALUE = 33059;
        public static final int SCMD_TGRP_VP_START_DEMONSTRATE_NOTIFY_VALUE = 33060;
        public static final int SCMD_TGRP_VP_STOP_DEMONSTRATE_REQ_VALUE = 33061;
        public static final int SCMD_TGRP_VP_STOP_DEMONSTRATE_RES_VALUE = 33062;
        public static final int SCMD_TGRP_VP_STOP_DEMONSTRATE_NOTIFY_VALUE = 33063;
        public static final int SCMD_TGRP_VP_USABLE_TIME_REQ_VALUE = 33064;
        public static final int SCMD_TGRP_VP_USABLE_TIME_RES_VALUE = 33065;
        public static final int SCMD_TGRP_VP_USABLE_TIME_NOTIFY_VALUE = 33066;


        /**
         * SHOW at 33024 (0x8100) is numerically below VP at 33056 (0x8120), even though it is
         * declared after it.
         */
        public static final int SCMD_TGRP_SHOW_LIST_REQ_VALUE = 33024;
        public static final int SCMD_TGRP_SHOW_LIST_RES_VALUE = 33025;
        public static final int SCMD_TGRP_SHOW_ADD_REQ_VALUE = 33026;
        public static final int SCMD_TGRP_SHOW_ADD_RES_VALUE = 33027;
        public static final int SCMD_TGRP_SHOW_ADD_NOTIFY_VALUE = 33028;
        public static final int SCMD_TGRP_SHOW_DEL_REQ_VALUE = 33029;
        public static final int SCMD_TGRP_SHOW_DEL_RES_VALUE = 33030;
        public static final int SCMD_TGRP_SHOW_DEL_NOTIFY_VALUE = 33031;
        public static final int SCMD_TGRP_SHOW_MOVE_REQ_VALUE = 33032;
        public static final int SCMD_TGRP_SHOW_MOVE_RES_VALUE = 33033;
        public static final int SCMD_TGRP_SHOW_MOVE_NOTIFY_VALUE = 33034;
        public static final int SCMD_TGRP_SHOW_CLEAR_REQ_VALUE = 33035;
        public static final int SCMD_TGRP_SHOW_CLEAR_RES_VALUE = 33036;
        public static final int SCMD_TGRP_SHOW_CLEAR_NOTIFY_VALUE = 33037;


        public static final int SCMD_TGRP_SWITCH_CLASS_BEGIN_REQ_VALUE = 33280;
        public static final int SCMD_TGRP_SWITCH_CLASS_BEGIN_RES_VALUE = 33281;
        public static final int SCMD_TGRP_SWITCH_CLASS_BEGIN_NOTIFY_VALUE = 33282;
        public static final int SCMD_TGRP_SWITCH_CLASS_END_REQ_VALUE = 33283;
        public static final int SCMD_TGRP_SWITCH_CLASS_END_RES_VALUE = 33284;
        public static final int SCMD_TGRP_SWITCH_CLASS_END_NOTIFY_VALUE = 33285;
        public static final int SCMD_TGRP_SWITCH_MICMODE_CHANGE_REQ_VALUE = 33286;
        public static final int SCMD_TGRP_SWITCH_MICMODE_CHANGE_RES_VALUE = 33287;
        public static final int SCMD_TGRP_SWITCH_MICMODE_CHANGE_NOTIFY_VALUE = 33288;
        public static final int SCMD_TGRP_SWITCH_CTRLMASK_CHANGE_REQ_VALUE = 33289;
        public static final int SCMD_TGRP_SWITCH_CTRLMASK_CHANGE_RES_VALUE = 33290;
        public static final int SCMD_TGRP_SWITCH_CTRLMASK_CHANGE_NOTIFY_VALUE = 33291;

        /**
         * Together with SETTING_OPTION at 33344/33345, declared below, this fills the whole run
         * 33344..33351.
         */
        public static final int SCMD_TGRP_SETTING_CHAT_MODIFY_REQ_VALUE = 33346;
        public static final int SCMD_TGRP_SETTING_CHAT_MODIFY_RES_VALUE = 33347;
        public static final int SCMD_TGRP_SETTING_CHAT_MODIFY_NOTIFY_VALUE = 33348;
        public static final int SCMD_TGRP_SETTING_MICTIME_MODIFY_REQ_VALUE = 33349;
        public static final int SCMD_TGRP_SETTING_MICTIME_MODIFY_RES_VALUE = 33350;
        public static final int SCMD_TGRP_SETTING_MICTIME_MODIFY_NOTIFY_VALUE = 33351;


        public static final int SCMD_TGRP_SETTING_OPTION_REQ_VALUE = 33344;
        public static final int SCMD_TGRP_SETTING_OPTION_RES_VALUE = 33345;

        public static final int SCMD_TGRP_SET_RECEIVE_MEDIA_REQ_VALUE = 34561;
        public static final int SCMD_TGRP_SET_RECEIVE_MEDIA_RES_VALUE = 34562;

        /**
         * SPEAK_LIST starts at 34307, not on a round number. Its change notification is 34309, n+2
         * as usual.
         */
        public static final int SCMD_TGRP_SPEAK_LIST_REQ_VALUE = 34307;
        public static final int SCMD_TGRP_SPEAK_LIST_RES_VALUE = 34308;
        public static final int SCMD_TGRP_SPEAK_LIST_CHG_NOTIFY_VALUE = 34309;
        /**
         * This notification directly follows SPEAK_LIST_CHG_NOTIFY at 34309 and has no request of
         * its own.
         */
        public static final int SCMD_TGRP_PUNISH_BAN_CHAT_NOTIFY_VALUE = 34310;


        /**
         * The record codes start at 16896 (0x4200). The usable-time codes below jump to 17032
         * (0x4288), leaving the numbers in between unused here.
         */
        public static final int SCMD_TGRP_RECORD_INFO_REQ_VALUE = 16896;
        public static final int SCMD_TGRP_RECORD_INFO_RES_VALUE = 16897;
        public static final int SCMD_TGRP_START_RECORD_REQ_VALUE = 16898;
        public static final int SCMD_TGRP_START_RECORD_RES_VALUE = 16899;
        public static final int SCMD_TGRP_START_RECORD_NOTIFY_VALUE = 16900;
        public static final int SCMD_TGRP_STOP_RECORD_REQ_VALUE = 16901;
        public static final int SCMD_TGRP_STOP_RECORD_RES_VALUE = 16902;
        public static final int SCMD_TGRP_STOP_RECORD_NOTIFY_VALUE = 16903;

        public static final int SCMD_TGRP_RECORD_USABLE_TIME_REQ_VALUE = 17032;
        public static final int SCMD_TGRP_RECORD_USABLE_TIME_RES_VALUE = 17033;
        public static final int SCMD_TGRP_RECORD_USABLE_TIME_NOTIFY_VALUE = 17034;

        /**
         * START_LIVE (16643..16645) and STOP_LIVE (16646..16648) form one unbroken run of six
         * numbers.
         */
        public static final int SCMD_TGRP_START_LIVE_REQ_VALUE = 16643;
        public static final int SCMD_TGRP_START_LIVE_RES_VALUE = 16644;
        public static final int SCMD_TGRP_START_LIVE_NOTIFY_VALUE = 16645;

        public static final int SCMD_TGRP_STOP_LIVE_REQ_VALUE = 16646;
        public static final int SCMD_TGRP_STOP_LIVE_RES_VALUE = 16647;
        public static final int SCMD_TGRP_STOP_LIVE_NOTIFY_VALUE = 16648;


        /**
         * 12544 is 0x3100. This notification stands alone, with no request or response.
         */
        public static final int SCMD_TGRP_STOP_USER_ACTIVITY_NOTIFY_VALUE = 12544;

        /**
         * 16395..16397 follow the REQ, RES, NOTIFY pattern.
         */
        public static final int SCMD_TGRP_USER_ACTIVE_SWITCH_REQ_VALUE = 16395;
        public static final int SCMD_TGRP_USER_ACTIVE_SWITCH_RES_VALUE = 16396;
        public static final int SCMD_TGRP_USER_ACTIVE_SWITCH_NOTIFY_VALUE = 16397;

        /**
         * QUESTION occupies the unbroken run 33536..33551 (0x8300..0x830F). LIST and LIKE_LIST
         * have only REQ and RES.
         */
        public static final int SCMD_TGRP_QUESTION_LIST_REQ_VALUE = 33536;
        public static final int SCMD_TGRP_QUESTION_LIST_RES_VALUE = 33537;
        public static final int SCMD_TGRP_QUESTION_ASK_REQ_VALUE = 33538;
        public static final int SCMD_TGRP_QUESTION_ASK_RES_VALUE = 33539;
        public static final int SCMD_TGRP_QUESTION_ASK_NOTIFY_VALUE = 33540;
        public static final int SCMD_TGRP_QUESTION_MODIFY_REQ_VALUE = 33541;
        public static final int SCMD_TGRP_QUESTION_MODIFY_RES_VALUE = 33542;
        public static final int SCMD_TGRP_QUESTION_MODIFY_NOTIFY_VALUE = 33543;
        public static final int SCMD_TGRP_QUESTION_CLEAR_REQ_VALUE = 33544;
        public static final int SCMD_TGRP_QUESTION_CLEAR_RES_VALUE = 33545;
        public static final int SCMD_TGRP_QUESTION_CLEAR_NOTIFY_VALUE = 33546;
        public static final int SCMD_TGRP_QUESTION_LIKE_LIST_REQ_VALUE = 33547;
        public static final int SCMD_TGRP_QUESTION_LIKE_LIST_RES_VALUE = 33548;
        public static final int SCMD_TGRP_QUESTION_LIKE_REQ_VALUE = 33549;
        public static final int SCMD_TGRP_QUESTION_LIKE_RES_VALUE = 33550;
        public static final int SCMD_TGRP_QUESTION_LIKE_NOTIFY_VALUE = 33551;

        private final int value;

        /**
         * Returns the protocol number, not the ordinal. Protobuf lite serializes this number, so
         * ordinals may change freely but this value may not.
         */
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static TGroupSubCmd valueOf(int value) {
            // Kept only as a forwarder, so valueOf(int) and forNumber always give the same result.
            return forNumber(value);
        }

        /**
         * Protobuf lite uses this map to turn a parsed number into an instance.
         */
        private static final com.google.protobuf.Internal.EnumLiteMap<TGroupSubCmd>
                internalValueMap = new com.google.protobuf.Internal.EnumLiteMap<TGroupSubCmd>() {
            public TGroupSubCmd findValueByNumber(int number) {
                // Delegates to forNumber, so parsing and direct lookup always agree on each
                // number.
                return TGroupSubCmd.forNumber(number);
            }
        };
    }
}
