package raltedor.pb.tgroup.base;
import com.google.protobuf.Internal;

public final class RalteDorTGroupBase {
	/**
	 * The enum declares no constants, so its instances never exist and these ints are the only
	 * handles for subcommands. Code compares raw int values against them, and each value must stay
	 * distinct. A duplicate would make two names indistinguishable.
	 */
	public enum TGroupSubCmd implements Internal.EnumLite {
		/**
		 * The lone semicolon ends an empty constant list. Java requires it before any field in an
		 * enum body, so removing it stops compilation.
		 */
		;
		
		/**
		 * An int field that is never assigned reads as 0, so an unset subcommand compares equal to
		 * the heartbeat.
		 */
		public static final int SCMD_TGRP_HEARTBEAT_VALUE = 0;
		public static final int SCMD_TGRP_CREATE_VALUE = 1;
		public static final int SCMD_TGRP_CREATE_RES_VALUE = 2;
		public static final int SCMD_TGRP_DISMISS_VALUE = 3;
		public static final int SCMD_TGRP_DISMISS_RES_VALUE = 4;
		/**
		 * 5 and 6 are skipped between DISMISS_RES and OPEN. New values should not be placed there
		 * without checking every peer that reads these numbers.
		 */
		public static final int SCMD_TGRP_OPEN_VALUE = 7;
		public static final int SCMD_TGRP_OPEN_RES_VALUE = 8;
		/**
		 * CLOSE has no matching _RES constant here, unlike the neighbouring request/response
		 * pairs.
		 */
		public static final int SCMD_TGRP_CLOSE_VALUE = 9;
		/**
		 * Declaration order does not follow numeric order. LIST uses 26/27 but is listed before
		 * POWER_MAP at 19/20, so do not infer a value from its position.
		 */
		public static final int SCMD_TGRP_LIST_REQ_VALUE = 26;
		public static final int SCMD_TGRP_LIST_RES_VALUE = 27;
		public static final int SCMD_TGRP_POWER_MAP_REQ_VALUE = 19;
		public static final int SCMD_TGRP_POWER_MAP_RES_VALUE = 20;
		/**
		 * POWER_MAP_NOTIFY is 28, not 21, because 21 is already taken by CHAT_MSG.
		 */
		public static final int SCMD_TGRP_POWER_MAP_NOTIFY_VALUE = 28;
		public static final int SCMD_TGRP_CHAT_MSG_VALUE = 21;
		public static final int SCMD_TGRP_CHAT_MSG_RES_VALUE = 22;
		public static final int SCMD_TGRP_CHAT_MSG_ACK_VALUE = 23;
		public static final int SCMD_TGRP_OFFLINE_MSG_REQ_VALUE = 24;
		public static final int SCMD_TGRP_OFFLINE_MSG_RES_VALUE = 25;
		public static final int SCMD_TGRP_MYSELF_INFO_REQ_VALUE = 36;
		public static final int SCMD_TGRP_MYSELF_INFO_RES_VALUE = 37;
		public static final int SCMD_TGRP_OPEN_CLASS_REQ_VALUE = 38;
		public static final int SCMD_TGRP_OPEN_CLASS_RES_VALUE = 39;
		public static final int SCMD_TGRP_CLOSE_CLASS_REQ_VALUE = 40;
		public static final int SCMD_TGRP_CLOSE_CLASS_RES_VALUE = 41;
		/**
		 * The class notifies sit apart at 80 and 81 instead of following the request/response run
		 * at 38 to 41.
		 */
		public static final int SCMD_TGRP_OPEN_CLASS_NOTIFY_VALUE = 80;
		public static final int SCMD_TGRP_CLOSE_CLASS_NOTIFY_VALUE = 81;
		public static final int SCMD_TGRP_JOIN_REQ_VALUE = 42;
		public static final int SCMD_TGRP_JOIN_RES_VALUE = 43;
		public static final int SCMD_TGRP_JOIN_PROCESS_REQ_VALUE = 44;
		public static final int SCMD_TGRP_JOIN_PROCESS_RES_VALUE = 45;
		public static final int SCMD_TGRP_INVITE_USER_REQ_VALUE = 46;
		public static final int SCMD_TGRP_INVITE_USER_RES_VALUE = 47;
		public static final int SCMD_TGRP_INVITE_PROCESS_REQ_VALUE = 48;
		public static final int SCMD_TGRP_INVITE_PROCESS_RES_VALUE = 49;
		public static final int SCMD_TGRP_KICK_GUEST_REQ_VALUE = 58;
		public static final int SCMD_TGRP_KICK_GUEST_RES_VALUE = 59;
		/**
		 * Notify-only values in this block have no request/response partners. CREATED and
		 * DISMISSED are 8449 and 8450, or 0x2101 and 0x2102.
		 */
		public static final int SCMD_TGRP_CREATED_NOTIFY_VALUE = 8449;
		public static final int SCMD_TGRP_DISMISSED_NOTIFY_VALUE = 8450;
		public static final int SCMD_TGRP_ACTIVITY_NOTIFY_VALUE = 8194;
		public static final int SCMD_TGRP_INVITE_NOTIFY_VALUE = 8227;
		public static final int SCMD_TGRP_INVITE_RESULT_NOTIFY_VALUE = 8228;
		/**
		 * From here on, most features use consecutive numbers: request = n, response = n + 1,
		 * notify = n + 2. For example, MODIFY_BASE_INFO is 16386, 16387 and 16388.
		 */
		public static final int SCMD_TGRP_BASE_INFO_REQ_VALUE = 16384;
		public static final int SCMD_TGRP_BASE_INFO_RES_VALUE = 16385;
		public static final int SCMD_TGRP_MODIFY_BASE_INFO_REQ_VALUE = 16386;
		public static final int SCMD_TGRP_MODIFY_BASE_INFO_RES_VALUE = 16387;
		public static final int SCMD_TGRP_MODIFY_BASE_INFO_NOTIFY_VALUE = 16388;
		public static final int SCMD_TGRP_MODIFY_GNICK_REQ_VALUE = 16389;
		public static final int SCMD_TGRP_MODIFY_GNICK_RES_VALUE = 16390;
		public static final int SCMD_TGRP_MODIFY_GNICK_NOTIFY_VALUE = 16391;
		public static final int SCMD_TGRP_ACTIVE_INFO_REQ_VALUE = 16392;
		public static final int SCMD_TGRP_ACTIVE_INFO_RES_VALUE = 16393;
		public static final int SCMD_TGRP_ACTIVE_INFO_NOTIFY_VALUE = 16394;
		public static final int SCMD_TGRP_OPEN_GROUP_REQ_VALUE = 16398;
		public static final int SCMD_TGRP_OPEN_GROUP_RES_VALUE = 16399;
		public static final int SCMD_TGRP_CHECK_OPEN_GROUP_REQ_VALUE = 16400;
		public static final int SCMD_TGRP_CHECK_OPEN_GROUP_RES_VALUE = 16401;
		public static final int SCMD_TGRP_MODIFY_LIVE_INFO_REQ_VALUE = 16649;
		public static final int SCMD_TGRP_MODIFY_LIVE_INFO_RES_VALUE = 16650;
		public static final int SCMD_TGRP_MODIFY_LIVE_INFO_NOTIFY_VALUE = 16651;
		public static final int SCMD_TGRP_GROUP_STATUS_REQ_VALUE = 4096;
		public static final int SCMD_TGRP_GROUP_STATUS_RES_VALUE = 4097;
		public static final int SCMD_TGRP_MERGE_RECENT_GROUP_REQ_VALUE = 4100;
		public static final int SCMD_TGRP_MERGE_RECENT_GROUP_RES_VALUE = 4101;
		public static final int SCMD_TGRP_MEDIA_INFO_REQ_VALUE = 34304;
		public static final int SCMD_TGRP_MEDIA_INFO_RES_VALUE = 34305;
		public static final int SCMD_TGRP_MEDIA_INFO_NOTIFY_VALUE = 34306;
		public static final int SCMD_TGRP_CARD_LIST_REQ_VALUE = 34311;
		public static final int SCMD_TGRP_CARD_LIST_RES_VALUE = 34312;
		public static final int SCMD_TGRP_CARD_LIST_NOTIFY_VALUE = 34313;
		/**
		 * Every value from 32768 (0x8000) upward is larger than Short.MAX_VALUE (32767). Narrowing
		 * one of these to short turns it negative, so 32768 becomes -32768.
		 */
		public static final int SCMD_TGRP_PPT_DEMONSTRATE_REQ_VALUE = 32768;
		public static final int SCMD_TGRP_PPT_DEMONSTRATE_RES_VALUE = 32769;
		public static final int SCMD_TGRP_PPT_START_DEMONSTRATE_REQ_VALUE = 32770;
		public static final int SCMD_TGRP_PPT_START_DEMONSTRATE_RES_VALUE = 32771;
		public static final int SCMD_TGRP_PPT_START_DEMONSTRATE_NOTIFY_VALUE = 32772;
		public static final int SCMD_TGRP_PPT_STOP_DEMONSTRATE_REQ_VALUE = 32773;
		public static final int SCMD_TGRP_PPT_STOP_DEMONSTRATE_RES_VALUE = 32774;
		public static final int SCMD_TGRP_PPT_STOP_DEMONSTRATE_NOTIFY_VALUE = 32775;
		public static final int SCMD_TGRP_PPT_TURN_PAGE_REQ_VALUE = 32776;
		public static final int SCMD_TGRP_PPT_TURN_PAGE_RES_VALUE = 32777;
		public static final int SCMD_TGRP_PPT_TURN_PAGE_NOTIFY_VALUE = 32778;
		public static final int SCMD_TGRP_PPT_WB_ADD_ELEMENT_REQ_VALUE = 32781;
		public static final int SCMD_TGRP_PPT_WB_ADD_ELEMENT_RES_VALUE = 32782;
		public static final int SCMD_TGRP_PPT_WB_ADD_ELEMENT_NOTIFY_VALUE = 32783;
		public static final int SCMD_TGRP_PPT_WB_DEL_ELEMENT_REQ_VALUE = 32784;
		public static final int SCMD_TGRP_PPT_WB_DEL_ELEMENT_RES_VALUE = 32785;
		public static final int SCMD_TGRP_PPT_WB_DEL_ELEMENT_NOTIFY_VALUE = 32786;
		public static final int SCMD_TGRP_PPT_WB_CLEAR_ELEMENTS_REQ_VALUE = 32787;
		public static final int SCMD_TGRP_PPT_WB_CLEAR_ELEMENTS_RES_VALUE = 32788;
		public static final int SCMD_TGRP_PPT_WB_CLEAR_ELEMENTS_NOTIFY_VALUE = 32789;
		public static final int SCMD_TGRP_DS_DEMONSTRATE_REQ_VALUE = 32896;
		public static final int SCMD_TGRP_DS_DEMONSTRATE_RES_VALUE = 32897;
		public static final int SCMD_TGRP_DS_START_DEMONSTRATE_REQ_VALUE = 32898;
		public static final int SCMD_TGRP_DS_START_DEMONSTRATE_RES_VALUE = 32899;
		public static final int SCMD_TGRP_DS_START_DEMONSTRATE_NOTIFY_VALUE = 32900;
		public static final int SCMD_TGRP_DS_STOP_DEMONSTRATE_REQ_VALUE = 32901;
		public static final int SCMD_TGRP_DS_STOP_DEMONSTRATE_RES_VALUE = 32902;
		public static final int SCMD_TGRP_DS_STOP_DEMONSTRATE_NOTIFY_VALUE = 32903;
		public static final int SCMD_TGRP_DS_USABLE_TIME_REQ_VALUE = 32904;
		public static final int SCMD_TGRP_DS_USABLE_TIME_RES_VALUE = 32905;
		public static final int SCMD_TGRP_DS_USABLE_TIME_NOTIFY_VALUE = 32906;
		/**
		 * The AC block starts at 32960, or 0x80C0. The ANSWER_CARD values at 32982 to 32991
		 * continue after a gap following 32973.
		 */
		public static final int SCMD_TGRP_AC_DEMONSTRATE_REQ_VALUE = 32960;
		public static final int SCMD_TGRP_AC_DEMONSTRATE_RES_VALUE = 32961;
		public static final int SCMD_TGRP_AC_START_DEMONSTRATE_REQ_VALUE = 32962;
		public static final int SCMD_TGRP_AC_START_DEMONSTRATE_RES_VALUE = 32963;
		public static final int SCMD_TGRP_AC_START_DEMONSTRATE_NOTIFY_VALUE = 32964;
		public static final int SCMD_TGRP_AC_STOP_DEMONSTRATE_REQ_VALUE = 32965;
		public static final int SCMD_TGRP_AC_STOP_DEMONSTRATE_RES_VALUE = 32966;
		public static final int SCMD_TGRP_AC_STOP_DEMONSTRATE_NOTIFY_VALUE = 32967;
		public static final int SCMD_TGRP_AC_COMMIT_ANSWER_REQ_VALUE = 32968;
		public static final int SCMD_TGRP_AC_COMMIT_ANSWER_RES_VALUE = 32969;
		public static final int SCMD_TGRP_AC_COMMIT_ANSWER_NOTIFY_VALUE = 32970;
		public static final int SCMD_TGRP_AC_PUBLISH_ANSWER_REQ_VALUE = 32971;
		public static final int SCMD_TGRP_AC_PUBLISH_ANSWER_RES_VALUE = 32972;
		public static final int SCMD_TGRP_AC_PUBLISH_ANSWER_NOTIFY_VALUE = 32973;
		public static final int SCMD_TGRP_ANSWER_CARD_OPEN_REQ_VALUE = 32982;
		public static final int SCMD_TGRP_ANSWER_CARD_OPEN_RES_VALUE = 32983;
		public static final int SCMD_TGRP_ANSWER_CARD_CLOSE_REQ_VALUE = 32984;
		public static final int SCMD_TGRP_ANSWER_CARD_CLOSE_RES_VALUE = 32985;
		public static final int SCMD_TGRP_ANSWER_CARD_STATUS_REQ_VALUE = 32986;
		public static final int SCMD_TGRP_ANSWER_CARD_STATUS_RES_VALUE = 32987;
		public static final int SCMD_TGRP_ANSWER_CARD_STATUS_NOTIFY_VALUE = 32988;
		public static final int SCMD_TGRP_ANSWER_CARD_REQ_VALUE = 32989;
		public static final int SCMD_TGRP_ANSWER_CARD_RES_VALUE = 32990;
		public static final int SCMD_TGRP_ANSWER_CARD_NOTIFY_VALUE = 32991;
		public static final int SCMD_TGRP_MODIFY_USER_IDENTITY_REQ_VALUE = 12288;
		public static final int SCMD_TGRP_MODIFY_USER_IDENTITY_RES_VALUE = 12289;
		public static final int SCMD_TGRP_MODIFY_USER_IDENTITY_NOTIFY_VALUE = 12290;
		public static final int SCMD_TGRP_HANDUP_LIST_REQ_VALUE = 33152;
		public static final int SCMD_TGRP_HANDUP_LIST_RES_VALUE = 33153;
		public static final int SCMD_TGRP_HANDUP_ADD_REQ_VALUE = 33154;
		public static final int SCMD_TGRP_HANDUP_ADD_RES_VALUE = 33155;
		public static final int SCMD_TGRP_HANDUP_ADD_NOTIFY_VALUE = 33156;
		public static final int SCMD_TGRP_HANDUP_DEL_REQ_VALUE = 33157;
		public static final int SCMD_TGRP_HANDUP_DEL_RES_VALUE = 33158;
		public static final int SCMD_TGRP_HANDUP_DEL_NOTIFY_VALUE = 33159;
		public static final int SCMD_TGRP_HANDUP_CLEAR_REQ_VALUE = 33160;
		public static final int SCMD_TGRP_HANDUP_CLEAR_RES_VALUE = 33161;
		public static final int SCMD_TGRP_HANDUP_CLEAR_NOTIFY_VALUE = 33162;
		/**
		 * The MIC block at 33088 is declared after HANDUP at 33152, so values are not ascending
		 * through the file.
		 */
		public static final int SCMD_TGRP_MIC_LIST_REQ_VALUE = 33088;
		public static final int SCMD_TGRP_MIC_LIST_RES_VALUE = 33089;
		public static final int SCMD_TGRP_MIC_ADD_ME_REQ_VALUE = 33090;
		public static final int SCMD_TGRP_MIC_ADD_ME_RES_VALUE = 33091;
		public static final int SCMD_TGRP_MIC_ADD_ME_NOTIFY_VALUE = 33092;
		public static final int SCMD_TGRP_MIC_ADD_OTHER_REQ_VALUE = 33093;
		public static final int SCMD_TGRP_MIC_ADD_OTHER_RES_VALUE = 33094;
		public static final int SCMD_TGRP_MIC_ADD_OTHER_NOTIFY_VALUE = 33095;
		public static final int SCMD_TGRP_MIC_ADD_OTHER_CHECK_REQ_VALUE = 33096;
		public static final int SCMD_TGRP_MIC_ADD_OTHER_CHECK_RES_VALUE = 33097;
		public static final int SCMD_TGRP_MIC_DEL_ME_REQ_VALUE = 33098;
		public static final int SCMD_TGRP_MIC_DEL_ME_RES_VALUE = 33099;
		public static final int SCMD_TGRP_MIC_DEL_ME_NOTIFY_VALUE = 33100;
		public static final int SCMD_TGRP_MIC_DEL_OTHER_REQ_VALUE = 33101;
		public static final int SCMD_TGRP_MIC_DEL_OTHER_RES_VALUE = 33102;
		public static final int SCMD_TGRP_MIC_DEL_OTHER_NOTIFY_VALUE = 33103;
		public static final int SCMD_TGRP_MIC_MOVE_REQ_VALUE = 33104;
		public static final int SCMD_TGRP_MIC_MOVE_RES_VALUE = 33105;
		public static final int SCMD_TGRP_MIC_MOVE_NOTIFY_VALUE = 33106;
		public static final int SCMD_TGRP_MIC_CLEAR_REQ_VALUE = 33107;
		public static final int SCMD_TGRP_MIC_CLEAR_RES_VALUE = 33108;
		public static final int SCMD_TGRP_MIC_CLEAR_NOTIFY_VALUE = 33109;
		/**
		 * TIMEOUT and CHANGE are notifies with no request or response, and they take the two
		 * values right after MIC_CLEAR_NOTIFY.
		 */
		public static final int SCMD_TGRP_MIC_TIMEOUT_NOTIFY_VALUE = 33110;
		public static final int SCMD_TGRP_MIC_CHANGE_NOTIFY_VALUE = 33111;
		/**
		 * INC_SEND (33796/33797) is declared before RECV (33793 to 33795) but numbered after it.
		 * PRESENT then follows at 33798 to 33800.
		 */
		public static final int SCMD_TGRP_FLOWER_INC_SEND_REQ_VALUE = 33796;
		public static final int SCMD_TGRP_FLOWER_INC_SEND_RES_VALUE = 33797;
		public static final int SCMD_TGRP_FLOWER_RECV_REQ_VALUE = 33793;
		public static final int SCMD_TGRP_FLOWER_RECV_RES_VALUE = 33794;
		public static final int SCMD_TGRP_FLOWER_RECV_NOTIFY_VALUE = 33795;
		public static final int SCMD_TGRP_FLOWER_PRESENT_REQ_VALUE = 33798;
		public static final int SCMD_TGRP_FLOWER_PRESENT_RES_VALUE = 33799;
		public static final int SCMD_TGRP_FLOWER_PRESENT_NOTIFY_VALUE = 33800;
	}
}
