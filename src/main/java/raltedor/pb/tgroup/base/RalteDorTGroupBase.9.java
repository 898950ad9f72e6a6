package raltedor.pb.tgroup.base;
import com.google.protobuf.Internal;

/**
 * Holds the command numbers for the group protocol as protobuf lite enums. Each enum maps a wire
 * number to a constant through forNumber and back through the stored value.
 */
public final class RalteDorTGroupBase {

    /**
     * Top-level command for the group protocol. It has only one constant, so forNumber accepts
     * exactly one number, 12, and returns null for everything else.
     */
    public enum TGroupMainCmd

            implements Internal.EnumLite {
        CMD_TGROUP(12);

        /**
         * This must stay equal to the argument given to CMD_TGROUP above. forNumber switches on
         * this constant, so if the two drift apart, a round trip through getNumber and forNumber
         * returns null.
         */
        public static final int CMD_TGROUP_VALUE = 12;

        /**
         * Returns the number this constant was built with. Protobuf uses it for the wire value, so
         * changing the 12 above changes what is sent and what is recognised.
         */
        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * Kept only as an alias of forNumber. It takes an int, not a name, and returns null rather
         * than throwing when the number is unknown, unlike the name-based Enum.valueOf.
         */
        @Deprecated
        public static TGroupMainCmd valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Maps a wire number to its constant. Any number other than 12 gives null, including 0 and
         * negative numbers, so callers must check for null before dereferencing.
         */
        public static TGroupMainCmd forNumber(int value) {
            switch (value) {
                case CMD_TGROUP_VALUE:
                    return CMD_TGROUP;
                default:
                    return null;
            }
        }

        /**
         * Exposes the number-to-constant lookup that protobuf uses when it needs to resolve this
         * enum from a raw int.
         */
        public static Internal.EnumLiteMap<TGroupMainCmd> internalGetValueMap() {
            return internalValueMap;
        }
        /**
         * A single shared instance that delegates to forNumber, so this map and forNumber can
         * never disagree about which numbers are known.
         */
        private static final Internal.EnumLiteMap<TGroupMainCmd>
                internalValueMap = new Internal.EnumLiteMap<TGroupMainCmd>() {
            @Override
            public TGroupMainCmd findValueByNumber(int number) {
                return TGroupMainCmd.forNumber(number);
            }
        };
        /**
         * Final and set once in the constructor, so a constant's number cannot change at run time.
         */
        private final int value;

        TGroupMainCmd(int value) {
            this.value = value;
        }

    }

    /**
     * Sub-commands carried under the top-level group command. Numbers are grouped into hex blocks
     * by feature, and within a block a request is usually followed by its response and then its
     * notify, at consecutive numbers.
     */
    public enum TGroupSubCmd
            implements Internal.EnumLite {
        ;

        /**
         * Maps a wire number to its sub-command, or returns null for any number without a case,
         * including the gaps between blocks. For example, 0x002A (42) gives SCMD_TGRP_JOIN_REQ,
         * while 0x000A and 0x000B give null. The order of the cases does not affect the result.
         * Each label must appear only once, because Java rejects a switch with two equal case
         * constants.
         */
        public static TGroupSubCmd forNumber(int value) {
            switch (value) {
                // Numbers 0x0000 to 0x0009 form one consecutive run. 0x000A and 0x000B are
                // unassigned, and the run resumes at 0x000C further down.
                case 0x0000:
                    return SCMD_TGRP_HEARTBEAT;
                case 0x0001:
                    return SCMD_TGRP_CREATE;
                case 0x0002:
                    return SCMD_TGRP_CREATE_RES;
                case 0x0003:
                    return SCMD_TGRP_DISMISS;
                case 0x0004:
                    return SCMD_TGRP_DISMISS_RES;
                case 0x0005:
                    return SCMD_TGRP_PRE_OPEN;
                case 0x0006:
                    return SCMD_TGRP_PRE_OPEN_RES;
                case 0x0007:
                    return SCMD_TGRP_OPEN;
                case 0x0008:
                    return SCMD_TGRP_OPEN_RES;
                case 0x0009:
                    return SCMD_TGRP_CLOSE;
                // This block is 0x0024 to 0x0033, plus 0x0036 and 0x0037. 0x0034, 0x0035, 0x0038
                // and 0x0039 are unassigned and resolve to null.
                case 0x0024:
                    return SCMD_TGRP_MYSELF_INFO_REQ;
                case 0x0025:
                    return SCMD_TGRP_MYSELF_INFO_RES;
                case 0x0026:
                    return SCMD_TGRP_OPEN_CLASS_REQ;
                case 0x0027:
                    return SCMD_TGRP_OPEN_CLASS_RES;
                case 0x0028:
                    return SCMD_TGRP_CLOSE_CLASS_REQ;
                case 0x0029:
                    return SCMD_TGRP_CLOSE_CLASS_RES;
                case 0x002A:
                    return SCMD_TGRP_JOIN_REQ;
                case 0x002B:
                    return SCMD_TGRP_JOIN_RES;
                case 0x002C:
                    return SCMD_TGRP_JOIN_PROCESS_REQ;
                case 0x002D:
                    return SCMD_TGRP_JOIN_PROCESS_RES;
                case 0x002E:
                    return SCMD_TGRP_INVITE_USER_REQ;
                case 0x002F:
                    return SCMD_TGRP_INVITE_USER_RES;
                case 0x0030:
                    return SCMD_TGRP_INVITE_PROCESS_REQ;
                case 0x0031:
                    return SCMD_TGRP_INVITE_PROCESS_RES;
                case 0x0032:
                    return SCMD_TGRP_QUIT_REQ;
                case 0x0033:
                    return SCMD_TGRP_QUIT_RES;
                case 0x0036:
                    return SCMD_TGRP_RECENT_LIST_REQ;
                case 0x0037:
                    return SCMD_TGRP_RECENT_LIST_RES;
                // This appears after 0x0037 but continues the run that stopped at 0x0009. It
                // covers 0x000C to 0x001C, and 0x001D to 0x0023 are unassigned.
                case 0x000C:
                    return SCMD_TGRP_USER_LIST_REQ;
                case 0x000D:
                    return SCMD_TGRP_USER_LIST_RES;
                case 0x000E:
                    return SCMD_TGRP_USER_LIST_CHANGE;
                case 0x000F:
                    return SCMD_TGRP_USER_LIST_BEGIN;
                case 0x0010:
                    return SCMD_TGRP_USER_LIST_FIN;
                case 0x0011:
                    return SCMD_TGRP_USER_INFO_REQ;
                case 0x0012:
                    return SCMD_TGRP_USER_INFO_RES;
                case 0x0013:
                    return SCMD_TGRP_POWER_MAP_REQ;
                case 0x0014:
                    return SCMD_TGRP_POWER_MAP_RES;
                case 0x0015:
                    return SCMD_TGRP_CHAT_MSG;
                case 0x0016:
                    return SCMD_TGRP_CHAT_MSG_RES;
                case 0x0017:
                    return SCMD_TGRP_CHAT_MSG_ACK;
                case 0x0018:
                    return SCMD_TGRP_OFFLINE_MSG_REQ;
                case 0x0019:
                    return SCMD_TGRP_OFFLINE_MSG_RES;
                case 0x001A:
                    return SCMD_TGRP_LIST_REQ;
                case 0x001B:
                    return SCMD_TGRP_LIST_RES;
                case 0x001C:
                    return SCMD_TGRP_POWER_MAP_NOTIFY;
                case 0x003A:
                    return SCMD_TGRP_KICK_GUEST_REQ;
                case 0x003B:
                    return SCMD_TGRP_KICK_GUEST_RES;
                case 0x003C:
                    return SCMD_TGRP_REMOVE_MEMBER_REQ;
                case 0x003D:
                    return SCMD_TGRP_REMOVE_MEMBER_RES;
                case 0x0050:
                    return SCMD_TGRP_OPEN_CLASS_NOTIFY;
                case 0x0051:
                    return SCMD_TGRP_CLOSE_CLASS_NOTIFY;
                // The 0x3xxx numbers appear in two places, 0x3000–0x3002 here and 0x3100 further
                // down. When adding a number in this range, check both places for a collision.
                case 0x3000:
                    return SCMD_TGRP_MODIFY_USER_IDENTITY_REQ;
                case 0x3001:
                    return SCMD_TGRP_MODIFY_USER_IDENTITY_RES;
                case 0x3002:
                    return SCMD_TGRP_MODIFY_USER_IDENTITY_NOTIFY;
                // 0x4009 to 0x4011 continue the 0x4000 block listed further down. Its request,
                // 0x4008 (SCMD_TGRP_ACTIVE_INFO_REQ), sits there, just before the response here at
                // 0x4009.
                case 0x4009:
                    return SCMD_TGRP_ACTIVE_INFO_RES;
                case 0x400A:
                    return SCMD_TGRP_ACTIVE_INFO_NOTIFY;
                case 0x400B:
                    return SCMD_TGRP_USER_ACTIVE_SWITCH_REQ;
                case 0x400C:
                    return SCMD_TGRP_USER_ACTIVE_SWITCH_RES;
                case 0x400D:
                    return SCMD_TGRP_USER_ACTIVE_SWITCH_NOTIFY;
                case 0x400E:
                    return SCMD_TGRP_OPEN_GROUP_REQ;
                case 0x400F:
                    return SCMD_TGRP_OPEN_GROUP_RES;
                case 0x4010:
                    return SCMD_TGRP_CHECK_OPEN_GROUP_REQ;
                case 0x4011:
                    return SCMD_TGRP_CHECK_OPEN_GROUP_RES;
                case 0x1000:
                    return SCMD_TGRP_GROUP_STATUS_REQ;
                case 0x1001:
                    return SCMD_TGRP_GROUP_STATUS_RES;
                case 0x1002:
                    return SCMD_TGRP_REMOVE_RECENT_GROUP_REQ;
                case 0x1003:
                    return SCMD_TGRP_REMOVE_RECENT_GROUP_RES;
                case 0x1004:
                    return SCMD_TGRP_MERGE_RECENT_GROUP_REQ;
                case 0x1005:
                    return SCMD_TGRP_MERGE_RECENT_GROUP_RES;
                case 0x1006:
                    return SCMD_TGRP_PULL_GROUP_MSG_REQ;
                case 0x1007:
                    return SCMD_TGRP_PULL_GROUP_MSG_RES;
                case 0x2000:
                    return SCMD_TGRP_USER_STATUS_NOTIFY;
                case 0x2001:
                    return SCMD_TGRP_USER_ACTIVITY_NOTIFY;
                case 0x2002:
                    return SCMD_TGRP_ACTIVITY_NOTIFY;
                case 0x2003:
                    return SCMD_TGRP_USERS_CHANGE_NOTIFY;
                case 0x2101:
                    return SCMD_TGRP_CREATED_NOTIFY;
                case 0x2102:
                    return SCMD_TGRP_DISMISSED_NOTIFY;
                case 0x3100:
                    return SCMD_TGRP_STOP_USER_ACTIVITY_NOTIFY;
                case 0x4000:
                    return SCMD_TGRP_BASE_INFO_REQ;
                case 0x4001:
                    return SCMD_TGRP_BASE_INFO_RES;
                case 0x4002:
                    return SCMD_TGRP_MODIFY_BASE_INFO_REQ;
                case 0x4003:
                    return SCMD_TGRP_MODIFY_BASE_INFO_RES;
                case 0x4004:
                    return SCMD_TGRP_MODIFY_BASE_INFO_NOTIFY;
                case 0x4005:
                    return SCMD_TGRP_MODIFY_GNICK_REQ;
                case 0x4006:
                    return SCMD_TGRP_MODIFY_GNICK_RES;
                case 0x4007:
                    return SCMD_TGRP_MODIFY_GNICK_NOTIFY;
                // This is the request for the response at 0x4009 above. The case sits out of
                // numeric order, which is allowed because switch lookup does not depend on case
                // order.
                case 0x4008:
                    return SCMD_TGRP_ACTIVE_INFO_REQ;
                case 0x4103:
                    return SCMD_TGRP_START_LIVE_REQ;
                case 0x4104:
                    return SCMD_TGRP_START_LIVE_RES;
                case 0x4105:
                    return SCMD_TGRP_START_LIVE_NOTIFY;
                case 0x4106:
                    return SCMD_TGRP_STOP_LIVE_REQ;
                case 0x4107:
                    return SCMD_TGRP_STOP_LIVE_RES;
                case 0x4108:
                    return SCMD_TGRP_STOP_LIVE_NOTIFY;
                case 0x4109:
                    return SCMD_TGRP_MODIFY_LIVE_INFO_REQ;
                case 0x410A:
                    return SCMD_TGRP_MODIFY_LIVE_INFO_RES;
                case 0x410B:
                    return SCMD_TGRP_MODIFY_LIVE_INFO_NOTIFY;
                case 0x4200:
                    return SCMD_TGRP_RECORD_INFO_REQ;
                case 0x4201:
                    return SCMD_TGRP_RECORD_INFO_RES;
                case 0x4202:
                    return SCMD_TGRP_START_RECORD_REQ;
                case 0x4203:
                    return SCMD_TGRP_START_RECORD_RES;
                case 0x4204:
                    return SCMD_TGRP_START_RECORD_NOTIFY;
                case 0x4205:
                    return SCMD_TGRP_STOP_RECORD_REQ;
                case 0x4206:
                    return SCMD_TGRP_STOP_RECORD_RES;
                case 0x4207:
                    return SCMD_TGRP_STOP_RECORD_NOTIFY;
                case 0x4288:
                    return SCMD_TGRP_RECORD_USABLE_TIME_REQ;
                case 0x4289:
                    return SCMD_TGRP_RECORD_USABLE_TIME_RES;
                case 0x428A:
                    return SCMD_TGRP_RECORD_USABLE_TIME_NOTIFY;
                // From 0x8000 up, every number exceeds 32767, so none of them fits a signed 16-bit
                // short. Keep them as int wherever they are copied or compared.
                case 0x8000:
                    return SCMD_TGRP_PPT_DEMONSTRATE_REQ;
                case 0x8001:
                    return SCMD_TGRP_PPT_DEMONSTRATE_RES;
                // In the PPT, WB, DS, VS, AC and VP blocks the same offsets repeat from the block
                // base. The offsets are: +0 DEMONSTRATE_REQ, +1 its RES, +2 START_DEMONSTRATE_REQ,
                // +3 its RES, +4 its NOTIFY, +5 STOP_DEMONSTRATE_REQ, +6 its RES, +7 its NOTIFY.
                // For example, 0x80A0 + 2 = 0x80A2 gives SCMD_TGRP_VS_START_DEMONSTRATE_REQ.
                case 0x8002:
                    return SCMD_TGRP_PPT_START_DEMONSTRATE_REQ;
                case 0x8003:
                    return SCMD_TGRP_PPT_START_DEMONSTRATE_RES;
                case 0x8004:
                    return SCMD_TGRP_PPT_START_DEMONSTRATE_NOTIFY;
                case 0x8005:
                    return SCMD_TGRP_PPT_STOP_DEMONSTRATE_REQ;
                case 0x8006:
                    return SCMD_TGRP_PPT_STOP_DEMONSTRATE_RES;
                case 0x8007:
                    return SCMD_TGRP_PPT_STOP_DEMONSTRATE_NOTIFY;
                case 0x8008:
                    return SCMD_TGRP_PPT_TURN_PAGE_REQ;
                case 0x8009:
                    return SCMD_TGRP_PPT_TURN_PAGE_RES;
                case 0x800A:
                    return SCMD_TGRP_PPT_TURN_PAGE_NOTIFY;
                case 0x800B:
                    return SCMD_TGRP_PPT_WB_ELEMENTS_REQ;
                case 0x800C:
                    return SCMD_TGRP_PPT_WB_ELEMENTS_RES;
                case 0x800D:
                    return SCMD_TGRP_PPT_WB_ADD_ELEMENT_REQ;
                case 0x800E:
                    return SCMD_TGRP_PPT_WB_ADD_ELEMENT_RES;
                case 0x800F:
                    return SCMD_TGRP_PPT_WB_ADD_ELEMENT_NOTIFY;
                case 0x8010:
                    return SCMD_TGRP_PPT_WB_DEL_ELEMENT_REQ;
                case 0x8011:
                    return SCMD_TGRP_PPT_WB_DEL_ELEMENT_RES;
                case 0x8012:
                    return SCMD_TGRP_PPT_WB_DEL_ELEMENT_NOTIFY;
                case 0x8013:
                    return SCMD_TGRP_PPT_WB_CLEAR_ELEMENTS_REQ;
                case 0x8014:
                    return SCMD_TGRP_PPT_WB_CLEAR_ELEMENTS_RES;
                case 0x8015:
                    return SCMD_TGRP_PPT_WB_CLEAR_ELEMENTS_NOTIFY;
                case 0x8016:
                    return SCMD_TGRP_PPT_WB_USER_LASER_PEN_REQ;
                case 0x8017:
                    return SCMD_TGRP_PPT_WB_USER_LASER_PEN_RES;
                case 0x8018:
                    return SCMD_TGRP_PPT_WB_USER_LASER_PEN_NOTIFY;
                // The WB block starts at 0x8040 with the same +0 to +7 layout as PPT at 0x8000.
                // Its element and laser-pen numbers are shifted, ending at 0x805E instead of
                // 0x8018.
                case 0x8040:
                    return SCMD_TGRP_WB_DEMONSTRATE_REQ;
                case 0x8041:
                    return SCMD_TGRP_WB_DEMONSTRATE_RES;
                case 0x8042:
                    return SCMD_TGRP_WB_START_DEMONSTRATE_REQ;
                case 0x8043:
                    return SCMD_TGRP_WB_START_DEMONSTRATE_RES;
                case 0x8044:
                    return SCMD_TGRP_WB_START_DEMONSTRATE_NOTIFY;
                case 0x8045:
                    return SCMD_TGRP_WB_STOP_DEMONSTRATE_REQ;
                case 0x8046:
                    return SCMD_TGRP_WB_STOP_DEMONSTRATE_RES;
                case 0x8047:
                    return SCMD_TGRP_WB_STOP_DEMONSTRATE_NOTIFY;
                case 0x8048:
                    return SCMD_TGRP_WB_ADD_PAGE_REQ;
                case 0x8049:
                    return SCMD_TGRP_WB_ADD_PAGE_RES;
                case 0x804A:
                    return SCMD_TGRP_WB_ADD_PAGE_NOTIFY;
                case 0x804B:
                    return SCMD_TGRP_WB_DEL_PAGE_REQ;
                case 0x804C:
                    return SCMD_TGRP_WB_DEL_PAGE_RES;
                case 0x804D:
                    return SCMD_TGRP_WB_DEL_PAGE_NOTIFY;
                case 0x804E:
                    return SCMD_TGRP_WB_TURN_PAGE_REQ;
                case 0x804F:
                    return SCMD_TGRP_WB_TURN_PAGE_RES;
                case 0x8050:
                    return SCMD_TGRP_WB_TURN_PAGE_NOTIFY;
                case 0x8051:
                    return SCMD_TGRP_WB_ELEMENTS_REQ;
                case 0x8052:
                    return SCMD_TGRP_WB_ELEMENTS_RES;
                case 0x8053:
                    return SCMD_TGRP_WB_ADD_ELEMENT_REQ;
                case 0x8054:
                    return SCMD_TGRP_WB_ADD_ELEMENT_RES;
                case 0x8055:
                    return SCMD_TGRP_WB_ADD_ELEMENT_NOTIFY;
                case 0x8056:
                    return SCMD_TGRP_WB_DEL_ELEMENT_REQ;
                case 0x8057:
                    return SCMD_TGRP_WB_DEL_ELEMENT_RES;
                case 0x8058:
                    return SCMD_TGRP_WB_DEL_ELEMENT_NOTIFY;
                case 0x8059:
                    return SCMD_TGRP_WB_CLEAR_ELEMENTS_REQ;
                case 0x805A:
                    return SCMD_TGRP_WB_CLEAR_ELEMENTS_RES;
                case 0x805B:
                    return SCMD_TGRP_WB_CLEAR_ELEMENTS_NOTIFY;
                case 0x805C:
                    return SCMD_TGRP_WB_USER_LASER_PEN_REQ;
                case 0x805D:
                    return SCMD_TGRP_WB_USER_LASER_PEN_RES;
                case 0x805E:
                    return SCMD_TGRP_WB_USER_LASER_PEN_NOTIFY;
                case 0x8080:
                    return SCMD_TGRP_DS_DEMONSTRATE_REQ;
                case 0x8081:
                    return SCMD_TGRP_DS_DEMONSTRATE_RES;
                case 0x8082:
                    return SCMD_TGRP_DS_START_DEMONSTRATE_REQ;
                case 0x8083:
                    return SCMD_TGRP_DS_START_DEMONSTRATE_RES;
                case 0x8084:
                    return SCMD_TGRP_DS_START_DEMONSTRATE_NOTIFY;
                case 0x8085:
                    return SCMD_TGRP_DS_STOP_DEMONSTRATE_REQ;
                case 0x8086:
                    return SCMD_TGRP_DS_STOP_DEMONSTRATE_RES;
                case 0x8087:
                    return SCMD_TGRP_DS_STOP_DEMONSTRATE_NOTIFY;
                // The DS, VS and VP blocks extend the shared layout with USABLE_TIME at +8 REQ, +9
                // RES and +0xA NOTIFY. For example, 0x8080 + 8 = 0x8088.
                case 0x8088:
                    return SCMD_TGRP_DS_USABLE_TIME_REQ;
                case 0x8089:
                    return SCMD_TGRP_DS_USABLE_TIME_RES;
                case 0x808A:
                    return SCMD_TGRP_DS_USABLE_TIME_NOTIFY;
                case 0x80A0:
                    return SCMD_TGRP_VS_DEMONSTRATE_REQ;
                case 0x80A1:
                    return SCMD_TGRP_VS_DEMONSTRATE_RES;
                case 0x80A2:
                    return SCMD_TGRP_VS_START_DEMONSTRATE_REQ;
                case 0x80A3:
                    return SCMD_TGRP_VS_START_DEMONSTRATE_RES;
                case 0x80A4:
                    return SCMD_TGRP_VS_START_DEMONSTRATE_NOTIFY;
                case 0x80A5:
                    return SCMD_TGRP_VS_STOP_DEMONSTRATE_REQ;
                case 0x80A6:
                    return SCMD_TGRP_VS_STOP_DEMONSTRATE_RES;
                case 0x80A7:
                    return SCMD_TGRP_VS_STOP_DEMONSTRATE_NOTIFY;
                case 0x80A8:
                    return SCMD_TGRP_VS_USABLE_TIME_REQ;
                case 0x80A9:
                    return SCMD_TGRP_VS_USABLE_TIME_RES;
                case 0x80AA:
                    return SCMD_TGRP_VS_USABLE_TIME_NOTIFY;
                case 0x80C0:
                    return SCMD_TGRP_AC_DEMONSTRATE_REQ;
                case 0x80C1:
                    return SCMD_TGRP_AC_DEMONSTRATE_RES;
                case 0x80C2:
                    return SCMD_TGRP_AC_START_DEMONSTRATE_REQ;
                case 0x80C3:
                    return SCMD_TGRP_AC_START_DEMONSTRATE_RES;
                case 0x80C4:
                    return SCMD_TGRP_AC_START_DEMONSTRATE_NOTIFY;
                case 0x80C5:
                    return SCMD_TGRP_AC_STOP_DEMONSTRATE_REQ;
                case 0x80C6:
                    return SCMD_TGRP_AC_STOP_DEMONSTRATE_RES;
                case 0x80C7:
                    return SCMD_TGRP_AC_STOP_DEMONSTRATE_NOTIFY;
                // AC uses +8 to +0xD for commit and publish instead of USABLE_TIME. 0x80CE to
                // 0x80D5 are unassigned, and the ANSWER_CARD numbers start at 0x80D6.
                case 0x80C8:
                    return SCMD_TGRP_AC_COMMIT_ANSWER_REQ;
                case 0x80C9:
                    return SCMD_TGRP_AC_COMMIT_ANSWER_RES;
                case 0x80CA:
                    return SCMD_TGRP_AC_COMMIT_ANSWER_NOTIFY;
                case 0x80CB:
                    return SCMD_TGRP_AC_PUBLISH_ANSWER_REQ;
                case 0x80CC:
                    return SCMD_TGRP_AC_PUBLISH_ANSWER_RES;
                case 0x80CD:
                    return SCMD_TGRP_AC_PUBLISH_ANSWER_NOTIFY;
                case 0x80D6:
                    return SCMD_TGRP_ANSWER_CARD_OPEN_REQ;
                case 0x80D7:
                    return SCMD_TGRP_ANSWER_CARD_OPEN_RES;
                case 0x80D8:
                    return SCMD_TGRP_ANSWER_CARD_CLOSE_REQ;
                case 0x80D9:
                    return SCMD_TGRP_ANSWER_CARD_CLOSE_RES;
                case 0x80DA:
                    return SCMD_TGRP_ANSWER_CARD_STATUS_REQ;
                case 0x80DB:
                    return SCMD_TGRP_ANSWER_CARD_STATUS_RES;
                case 0x80DC:
                    return SCMD_TGRP_ANSWER_CARD_STATUS_NOTIFY;
                case 0x80DD:
                    return SCMD_TGRP_ANSWER_CARD_REQ;
                case 0x80DE:
                    return SCMD_TGRP_ANSWER_CARD_RES;
                case 0x80DF:
                    return SCMD_TGRP_ANSWER_CARD_NOTIFY;
                case 0x8100:
                    return SCMD_TGRP_SHOW_LIST_REQ;
                case 0x8101:
                    return SCMD_TGRP_SHOW_LIST_RES;
                case 0x8102:
                    return SCMD_TGRP_SHOW_ADD_REQ;
                case 0x8103:
                    return SCMD_TGRP_SHOW_ADD_RES;
                case 0x8104:
                    return SCMD_TGRP_SHOW_ADD_NOTIFY;
                case 0x8105:
                    return SCMD_TGRP_SHOW_DEL_REQ;
                case 0x8106:
                    return SCMD_TGRP_SHOW_DEL_RES;
                case 0x8107:
                    return SCMD_TGRP_SHOW_DEL_NOTIFY;
                case 0x8108:
                    return SCMD_TGRP_SHOW_MOVE_REQ;
                case 0x8109:
                    return SCMD_TGRP_SHOW_MOVE_RES;
                case 0x810A:
                    return SCMD_TGRP_SHOW_MOVE_NOTIFY;
                case 0x810B:
                    return SCMD_TGRP_SHOW_CLEAR_REQ;
                case 0x810C:
                    return SCMD_TGRP_SHOW_CLEAR_RES;
                case 0x810D:
                    return SCMD_TGRP_SHOW_CLEAR_NOTIFY;
                case 0x8120:
                    return SCMD_TGRP_VP_DEMONSTRATE_REQ;
                case 0x8121:
                    return SCMD_TGRP_VP_DEMONSTRATE_RES;
                case 0x8122:
                    return SCMD_TGRP_VP_START_DEMONSTRATE_REQ;
                case 0x8123:
                    return SCMD_TGRP_VP_START_DEMONSTRATE_RES;
                case 0x8124:
                    return SCMD_TGRP_VP_START_DEMONSTRATE_NOTIFY;
                case 0x8125:
                    return SCMD_TGRP_VP_STOP_DEMONSTRATE_REQ;
                case 0x8126:
                    return SCMD_TGRP_VP_STOP_DEMONSTRATE_RES;
                case 0x8127:
                    return SCMD_TGRP_VP_STOP_DEMONSTRATE_NOTIFY;
                case 0x8128:
                    return SCMD_TGRP_VP_USABLE_TIME_REQ;
                case 0x8129:
                    return SCMD_TGRP_VP_USABLE_TIME_RES;
                case 0x812A:
                    return SCMD_TGRP_VP_USABLE_TIME_NOTIFY;
                case 0x8140:
                    return SCMD_TGRP_MIC_LIST_REQ;
                case 0x8141:
                    return SCMD_TGRP_MIC_LIST_RES;
                case 0x8142:
                    return SCMD_TGRP_MIC_ADD_ME_REQ;
                case 0x8143:
                    return SCMD_TGRP_MIC_ADD_ME_RES;
                case 0x8144:
                    return SCMD_TGRP_MIC_ADD_ME_NOTIFY;
                case 0x8145:
                    return SCMD_TGRP_MIC_ADD_OTHER_REQ;
                case 0x8146:
                    return SCMD_TGRP_MIC_ADD_OTHER_RES;
                case 0x8147:
                    return SCMD_TGRP_MIC_ADD_OTHER_NOTIFY;
                case 0x8148:
                    return SCMD_TGRP_MIC_ADD_OTHER_CHECK_REQ;
                case 0x8149:
                    return SCMD_TGRP_MIC_ADD_OTHER_CHECK_RES;
                case 0x814A:
                    return SCMD_TGRP_MIC_DEL_ME_REQ;
                case 0x814B:
                    return SCMD_TGRP_MIC_DEL_ME_RES;
                case 0x814C:
                    return SCMD_TGRP_MIC_DEL_ME_NOTIFY;
                case 0x814D:
                    return SCMD_TGRP_MIC_DEL_OTHER_REQ;
                case 0x814E:
                    return SCMD_TGRP_MIC_DEL_OTHER_RES;
                case 0x814F:
                    return SCMD_TGRP_MIC_DEL_OTHER_NOTIFY;
                case 0x8150:
                    return SCMD_TGRP_MIC_MOVE_REQ;
                case 0x8151:
                    return SCMD_TGRP_MIC_MOVE_RES;
                case 0x8152:
                    return SCMD_TGRP_MIC_MOVE_NOTIFY;
                case 0x8153:
                    return SCMD_TGRP_MIC_CLEAR_REQ;
                case 0x8154:
                    return SCMD_TGRP_MIC_CLEAR_RES;
                case 0x8155:
                    return SCMD_TGRP_MIC_CLEAR_NOTIFY;
                // These two are notifies with no matching request, so no REQ/RES pair sits next to
                // them.
                case 0x8156:
                    return SCMD_TGRP_MIC_TIMEOUT_NOTIFY;
                case 0x8157:
                    return SCMD_TGRP_MIC_CHANGE_NOTIFY;
                case 0x8180:
                    return SCMD_TGRP_HANDUP_LIST_REQ;
                case 0x8181:
                    return SCMD_TGRP_HANDUP_LIST_RES;
                case 0x8182:
                    return SCMD_TGRP_HANDUP_ADD_REQ;
                case 0x8183:
                    return SCMD_TGRP_HANDUP_ADD_RES;
                case 0x8184:
                    return SCMD_TGRP_HANDUP_ADD_NOTIFY;
                case 0x8185:
                    return SCMD_TGRP_HANDUP_DEL_REQ;
                case 0x8186:
                    return SCMD_TGRP_HANDUP_DEL_RES;
                case 0x8187:
                    return SCMD_TGRP_HANDUP_DEL_NOTIFY;
                case 0x8188:
                    return SCMD_TGRP_HANDUP_CLEAR_REQ;
                case 0x8189:
                    return SCMD_TGRP_HANDUP_CLEAR_RES;
                case 0x818A:
                    return SCMD_TGRP_HANDUP_CLEAR_NOTIFY;
                // The 0x2020 to 0x2031 notifies appear here, away from the other 0x2xxx numbers
                // (0x2000–0x2003 and 0x2101–0x2102) listed earlier. Check both places before
                // assigning a new 0x2xxx number.
                case 0x2020:
                    return SCMD_TGRP_REQ_JOIN_NOTIFY;
                case 0x2021:
                    return SCMD_TGRP_REQ_JOIN_RESULT_NOTIFY;
                case 0x2022:
                    return SCMD_TGRP_REQ_JOIN_RESULT_NOTIFY_MANAGER;
                case 0x2023:
                    return SCMD_TGRP_INVITE_NOTIFY;
                case 0x2024:
                    return SCMD_TGRP_INVITE_RESULT_NOTIFY;
                case 0x2030:
                    return SCMD_TGRP_USER_JOIN_NOTIFY;
                case 0x2031:
                    return SCMD_TGRP_USER_LEAVE_NOTIFY;
                case 0x8200:
                    return SCMD_TGRP_SWITCH_CLASS_BEGIN_REQ;
                case 0x8201:
                    return SCMD_TGRP_SWITCH_CLASS_BEGIN_RES;
                case 0x8202:
                    return SCMD_TGRP_SWITCH_CLASS_BEGIN_NOTIFY;
                case 0x8203:
                    return SCMD_TGRP_SWITCH_CLASS_END_REQ;
                case 0x8204:
                    return SCMD_TGRP_SWITCH_CLASS_END_RES;
                case 0x8205:
                    return SCMD_TGRP_SWITCH_CLASS_END_NOTIFY;
                case 0x8206:
                    return SCMD_TGRP_SWITCH_MICMODE_CHANGE_REQ;
                case 0x8207:
                    return SCMD_TGRP_SWITCH_MICMODE_CHANGE_RES;
                case 0x8208:
                    return SCMD_TGRP_SWITCH_MICMODE_CHANGE_NOTIFY;
                case 0x8209:
                    return SCMD_TGRP_SWITCH_CTRLMASK_CHANGE_REQ;
                case 0x820A:
                    return SCMD_TGRP_SWITCH_CTRLMASK_CHANGE_RES;
                case 0x820B:
                    return SCMD_TGRP_SWITCH_CTRLMASK_CHANGE_NOTIFY;
                case 0x8240:
                    return SCMD_TGRP_SETTING_OPTION_REQ;
                case 0x8241:
                    return SCMD_TGRP_SETTING_OPTION_RES;
                case 0x8242:
                    return SCMD_TGRP_SETTING_CHAT_MODIFY_REQ;
                case 0x8243:
                    return SCMD_TGRP_SETTING_CHAT_MODIFY_RES;
                case 0x8244:
                    return SCMD_TGRP_SETTING_CHAT_MODIFY_NOTIFY;
                case 0x8245:
                    return SCMD_TGRP_SETTING_MICTIME_MODIFY_REQ;
                case 0x8246:
                    return SCMD_TGRP_SETTING_MICTIME_MODIFY_RES;
                case 0x8247:
                    return SCMD_TGRP_SETTING_MICTIME_MODIFY_NOTIFY;
                case 0x8300:
                    return SCMD_TGRP_QUESTION_LIST_REQ;
                case 0x8301:
                    return SCMD_TGRP_QUESTION_LIST_RES;
                case 0x8302:
                    return SCMD_TGRP_QUESTION_ASK_REQ;
                case 0x8303:
                    return SCMD_TGRP_QUESTION_ASK_RES;
                case 0x8304:
                    return SCMD_TGRP_QUESTION_ASK_NOTIFY;
                case 0x8305:
                    return SCMD_TGRP_QUESTION_MODIFY_REQ;
                case 0x8306:
                    return SCMD_TGRP_QUESTION_MODIFY_RES;
                case 0x8307:
                    return SCMD_TGRP_QUESTION_MODIFY_NOTIFY;
                case 0x8308:
                    return SCMD_TGRP_QUESTION_CLEAR_REQ;
                case 0x8309:
                    return SCMD_TGRP_QUESTION_CLEAR_RES;
                case 0x830A:
                    return SCMD_TGRP_QUESTION_CLEAR_NOTIFY;
                case 0x830B:
                    return SCMD_TGRP_QUESTION_LIKE_LIST_REQ;
                case 0x830C:
                    return SCMD_TGRP_QUESTION_LIKE_LIST_RES;
                case 0x830D:
                    return SCMD_TGRP_QUESTION_LIKE_REQ;
                case 0x830E:
                    return SCMD_TGRP_QUESTION_LIKE_RES;
                case 0x830F:
                    return SCMD_TGRP_QUESTION_LIKE_NOTIFY;
                // The flower block starts at 0x8401, so 0x8400 has no case and resolves to null.
                case 0x8401:
                    return SCMD_TGRP_FLOWER_RECV_REQ;
                case 0x8402:
                    return SCMD_TGRP_FLOWER_RECV_RES;
                case 0x8403:
                    return SCMD_TGRP_FLOWER_RECV_NOTIFY;
                case 0x8404:
                    return SCMD_TGRP_FLOWER_INC_SEND_REQ;
                case 0x8405:
                    return SCMD_TGRP_FLOWER_INC_SEND_RES;
                case 0x8406:
                    return SCMD_TGRP_FLOWER_PRESENT_REQ;
                case 0x8407:
                    return SCMD_TGRP_FLOWER_PRESENT_RES;
                case 0x8408:
                    return SCMD_TGRP_FLOWER_PRESENT_NOTIFY;
                case 0x8600:
                    return SCMD_TGRP_MEDIA_INFO_REQ;
                case 0x8601:
                    return SCMD_TGRP_MEDIA_INFO_RES;
                case 0x8602:
                    return SCMD_TGRP_MEDIA_INFO_NOTIFY;
                case 0x8603:
                    return SCMD_TGRP_SPEAK_LIST_REQ;
                case 0x8604:
                    return SCMD_TGRP_SPEAK_LIST_RES;
                case 0x8605:
                    return SCMD_TGRP_SPEAK_LIST_CHG_NOTIFY;
                case 0x8606:
                    return SCMD_TGRP_PUNISH_BAN_CHAT_NOTIFY;
                case 0x8607:
                    return SCMD_TGRP_CARD_LIST_REQ;
                case 0x8608:
                    return SCMD_TGRP_CARD_LIST_RES;
                case 0x8609:
                    return SCMD_TGRP_CARD_LIST_NOTIFY;
                // The highest known number is 0x8702, and 0x8700 is unassigned. Anything above
                // 0x8702 falls to the default.
                case 0x8701:
                    return SCMD_TGRP_SET_RECEIVE_MEDIA_REQ;
                case 0x8702:
                    return SCMD_TGRP_SET_RECEIVE_MEDIA_RES;

                // Unknown numbers resolve to null rather than throwing. A sub-command sent by a
                // peer that knows more numbers than this table therefore reaches callers as null.
                default:
                    return null;
            }
        }

        /**
         * Exposes the same lookup as forNumber for protobuf's int-to-enum resolution.
         */
        public static Internal.EnumLiteMap<TGroupSubCmd> internalGetValueMap() {
            return internalValueMap;
        }
        /**
         * Delegates to forNumber, so adding a case to the switch above is enough to make a new
         * number resolvable here too.
         */
        private static final Internal.EnumLiteMap<TGroupSubCmd>
                internalValueMap = new Internal.EnumLiteMap<TGroupSubCmd>() {
            @Override
            public TGroupSubCmd findValueByNumber(int number) {
                return TGroupSubCmd.forNumber(number);
            }
        };
        /**
         * Set once by the constructor and final afterwards, so a constant's number cannot change
         * at run time.
         */
        private final int value;

        TGroupSubCmd(int value) {
            this.value = value;
        }

    }
}
