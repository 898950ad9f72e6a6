package raltedor.pb.tgroup.base;

import com.google.protobuf.Internal;

public final class RalteDorTGroupBase {

    public enum eGrpOperationResultType implements Internal.EnumLite {
        eGrpOperationResultTypeAccept(1),
        eGrpOperationResultTypeRefuse(2),
        eGrpOperationResultTypeIgnore(3);


        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static eGrpOperationResultType valueOf(int value) {
            return forNumber(value);
        }

        public static eGrpOperationResultType forNumber(int value) {
            switch (value) {
                case 1: return eGrpOperationResultTypeAccept;
                case 2: return eGrpOperationResultTypeRefuse;
                case 3: return eGrpOperationResultTypeIgnore;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<eGrpOperationResultType>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                eGrpOperationResultType> internalValueMap =
                new Internal.EnumLiteMap<eGrpOperationResultType>() {
                    @Override
                    public eGrpOperationResultType findValueByNumber(int number) {
                        return eGrpOperationResultType.forNumber(number);
                    }
                };

        public static final int eGrpOperationResultTypeAccept_VALUE = 1;
        public static final int eGrpOperationResultTypeRefuse_VALUE = 2;
        public static final int eGrpOperationResultTypeIgnore_VALUE = 3;


        private final int value;

        private eGrpOperationResultType(int value) {
            this.value = value;
        }
    }

    public enum eGrpUserLeaveType implements Internal.EnumLite {
        eGrpUserLeaveType_system(0),
        eGrpUserLeaveType_quit(1),
        eGrpUserLeaveType_kicked(2),
        eGrpUserLeaveType_removed(3);


        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static eGrpUserLeaveType valueOf(int value) {
            return forNumber(value);
        }

        public static eGrpUserLeaveType forNumber(int value) {
            switch (value) {
                case 0: return eGrpUserLeaveType_system;
                case 1: return eGrpUserLeaveType_quit;
                case 2: return eGrpUserLeaveType_kicked;
                case 3: return eGrpUserLeaveType_removed;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<eGrpUserLeaveType>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                eGrpUserLeaveType> internalValueMap =
                new Internal.EnumLiteMap<eGrpUserLeaveType>() {
                    @Override
                    public eGrpUserLeaveType findValueByNumber(int number) {
                        return eGrpUserLeaveType.forNumber(number);
                    }
                };

        public static final int eGrpUserLeaveType_system_VALUE = 0;
        public static final int eGrpUserLeaveType_quit_VALUE = 1;
        public static final int eGrpUserLeaveType_kicked_VALUE = 2;
        public static final int eGrpUserLeaveType_removed_VALUE = 3;


        private final int value;

        private eGrpUserLeaveType(int value) {
            this.value = value;
        }
    }

    public enum eGrpUserJoinType implements Internal.EnumLite {
        eGrpUserJoinType_system(0),
        eGrpUserJoinType_join(1),
        eGrpUserJoinType_invite(2);


        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static eGrpUserJoinType valueOf(int value) {
            return forNumber(value);
        }

        public static eGrpUserJoinType forNumber(int value) {
            switch (value) {
                case 0: return eGrpUserJoinType_system;
                case 1: return eGrpUserJoinType_join;
                case 2: return eGrpUserJoinType_invite;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<eGrpUserJoinType>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                eGrpUserJoinType> internalValueMap =
                new Internal.EnumLiteMap<eGrpUserJoinType>() {
                    @Override
                    public eGrpUserJoinType findValueByNumber(int number) {
                        return eGrpUserJoinType.forNumber(number);
                    }
                };

        public static final int eGrpUserJoinType_system_VALUE = 0;
        public static final int eGrpUserJoinType_join_VALUE = 1;
        public static final int eGrpUserJoinType_invite_VALUE = 2;


        private final int value;

        private eGrpUserJoinType(int value) {
            this.value = value;
        }
    }

    public enum eGrpVitifyType implements Internal.EnumLite {
        eGrpVitifyType_auto(0),
        eGrpVitifyType_confirm(1),
        eGrpVitifyType_close(2);


        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static eGrpVitifyType valueOf(int value) {
            return forNumber(value);
        }

        public static eGrpVitifyType forNumber(int value) {
            switch (value) {
                case 0: return eGrpVitifyType_auto;
                case 1: return eGrpVitifyType_confirm;
                case 2: return eGrpVitifyType_close;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<eGrpVitifyType>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                eGrpVitifyType> internalValueMap =
                new Internal.EnumLiteMap<eGrpVitifyType>() {
                    @Override
                    public eGrpVitifyType findValueByNumber(int number) {
                        return eGrpVitifyType.forNumber(number);
                    }
                };

        public static final int eGrpVitifyType_auto_VALUE = 0;
        public static final int eGrpVitifyType_confirm_VALUE = 1;
        public static final int eGrpVitifyType_close_VALUE = 2;


        private final int value;

        private eGrpVitifyType(int value) {
            this.value = value;
        }
    }

    public enum eGrpOpenType implements Internal.EnumLite {
        eGrpOpenType_all(0),
        eGrpOpenType_member(1);


        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static eGrpOpenType valueOf(int value) {
            return forNumber(value);
        }

        public static eGrpOpenType forNumber(int value) {
            switch (value) {
                case 0: return eGrpOpenType_all;
                case 1: return eGrpOpenType_member;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<eGrpOpenType>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                eGrpOpenType> internalValueMap =
                new Internal.EnumLiteMap<eGrpOpenType>() {
                    @Override
                    public eGrpOpenType findValueByNumber(int number) {
                        return eGrpOpenType.forNumber(number);
                    }
                };

        public static final int eGrpOpenType_all_VALUE = 0;
        public static final int eGrpOpenType_member_VALUE = 1;


        private final int value;

        private eGrpOpenType(int value) {
            this.value = value;
        }
    }

    public enum eGrpType implements Internal.EnumLite {
        eGrpType_invalid(-1),
        eGrpType_normal(0),
        eGrpType_vip(1),
        eGrpType_org(2),
        eGrpType_sys(3),
        eGrpType_pay(5);


        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static eGrpType valueOf(int value) {
            return forNumber(value);
        }

        public static eGrpType forNumber(int value) {
            switch (value) {
                case -1: return eGrpType_invalid;
                case 0: return eGrpType_normal;
                case 1: return eGrpType_vip;
                case 2: return eGrpType_org;
                case 3: return eGrpType_sys;
                case 5: return eGrpType_pay;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<eGrpType>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                eGrpType> internalValueMap =
                new Internal.EnumLiteMap<eGrpType>() {
                    @Override
                    public eGrpType findValueByNumber(int number) {
                        return eGrpType.forNumber(number);
                    }
                };

        public static final int eGrpType_invalid_VALUE = -1;
        public static final int eGrpType_normal_VALUE = 0;
        public static final int eGrpType_vip_VALUE = 1;
        public static final int eGrpType_org_VALUE = 2;
        public static final int eGrpType_sys_VALUE = 3;
        public static final int eGrpType_pay_VALUE = 5;


        private final int value;

        private eGrpType(int value) {
            this.value = value;
        }
    }

    public enum eGrpIdentity implements Internal.EnumLite {
        eGrpIdentity_null(255),
        eGrpIdentity_member(0),
        eGrpIdentity_manager(1),
        eGrpIdentity_owner(2),
        eGrpIdentity_officalmgr(3),
        eGrpIdentity_tempmgr(4),
        eGrpIdentity_lecturer(5),
        eGrpIdentity_guest(6),
        eGrpIdentity_anonymous(7),
        eGrpIdentity_max(8);


        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static eGrpIdentity valueOf(int value) {
            return forNumber(value);
        }

        public static eGrpIdentity forNumber(int value) {
            switch (value) {
                case 255: return eGrpIdentity_null;
                case 0: return eGrpIdentity_member;
                case 1: return eGrpIdentity_manager;
                case 2: return eGrpIdentity_owner;
                case 3: return eGrpIdentity_officalmgr;
                case 4: return eGrpIdentity_tempmgr;
                case 5: return eGrpIdentity_lecturer;
                case 6: return eGrpIdentity_guest;
                case 7: return eGrpIdentity_anonymous;
                case 8: return eGrpIdentity_max;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<eGrpIdentity>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                eGrpIdentity> internalValueMap =
                new Internal.EnumLiteMap<eGrpIdentity>() {
                    @Override
                    public eGrpIdentity findValueByNumber(int number) {
                        return eGrpIdentity.forNumber(number);
                    }
                };

        public static final int eGrpIdentity_null_VALUE = 255;
        public static final int eGrpIdentity_member_VALUE = 0;
        public static final int eGrpIdentity_manager_VALUE = 1;
        public static final int eGrpIdentity_owner_VALUE = 2;
        public static final int eGrpIdentity_officalmgr_VALUE = 3;
        public static final int eGrpIdentity_tempmgr_VALUE = 4;
        public static final int eGrpIdentity_lecturer_VALUE = 5;
        public static final int eGrpIdentity_guest_VALUE = 6;
        public static final int eGrpIdentity_anonymous_VALUE = 7;
        public static final int eGrpIdentity_max_VALUE = 8;


        private final int value;

        private eGrpIdentity(int value) {
            this.value = value;
        }
    }

    public enum eGrpActivityProperty implements Internal.EnumLite {
        eGrpProperty_unknown(0),
        eGrpProperty_temp(1),
        eGrpProperty_formal(2),
        eGrpProperty_free(3);


        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static eGrpActivityProperty valueOf(int value) {
            return forNumber(value);
        }

        public static eGrpActivityProperty forNumber(int value) {
            switch (value) {
                case 0: return eGrpProperty_unknown;
                case 1: return eGrpProperty_temp;
                case 2: return eGrpProperty_formal;
                case 3: return eGrpProperty_free;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<eGrpActivityProperty>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                eGrpActivityProperty> internalValueMap =
                new Internal.EnumLiteMap<eGrpActivityProperty>() {
                    @Override
                    public eGrpActivityProperty findValueByNumber(int number) {
                        return eGrpActivityProperty.forNumber(number);
                    }
                };

        public static final int eGrpProperty_unknown_VALUE = 0;
        public static final int eGrpProperty_temp_VALUE = 1;
        public static final int eGrpProperty_formal_VALUE = 2;
        public static final int eGrpProperty_free_VALUE = 3;


        private final int value;

        private eGrpActivityProperty(int value) {
            this.value = value;
        }
    }

    public enum eGrpState implements Internal.EnumLite {
        eGrpState_chat(0),
        eGrpState_activity(1);


        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static eGrpState valueOf(int value) {
            return forNumber(value);
        }

        public static eGrpState forNumber(int value) {
            switch (value) {
                case 0: return eGrpState_chat;
                case 1: return eGrpState_activity;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<eGrpState>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                eGrpState> internalValueMap =
                new Internal.EnumLiteMap<eGrpState>() {
                    @Override
                    public eGrpState findValueByNumber(int number) {
                        return eGrpState.forNumber(number);
                    }
                };

        public static final int eGrpState_chat_VALUE = 0;
        public static final int eGrpState_activity_VALUE = 1;


        private final int value;

        private eGrpState(int value) {
            this.value = value;
        }
    }

    public enum eGrpOperationReason implements Internal.EnumLite {
        eGrpOperationReason_null(0),
        eGrpOperationReason_user_operate(1),
        eGrpOperationReason_related_op(2),
        eGrpOperationReason_user_close(3),
        eGrpOperationReason_user_leave(4),
        eGrpOperationReason_class_begin(5),
        eGrpOperationReason_class_end(6),
        eGrpOperationReason_mode_switch(7),
        eGrpOperationReason_ctrl_set(8);


        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static eGrpOperationReason valueOf(int value) {
            return forNumber(value);
        }

        public static eGrpOperationReason forNumber(int value) {
            switch (value) {
                case 0: return eGrpOperationReason_null;
                case 1: return eGrpOperationReason_user_operate;
                case 2: return eGrpOperationReason_related_op;
                case 3: return eGrpOperationReason_user_close;
                case 4: return eGrpOperationReason_user_leave;
                case 5: return eGrpOperationReason_class_begin;
                case 6: return eGrpOperationReason_class_end;
                case 7: return eGrpOperationReason_mode_switch;
                case 8: return eGrpOperationReason_ctrl_set;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<eGrpOperationReason>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                eGrpOperationReason> internalValueMap =
                new Internal.EnumLiteMap<eGrpOperationReason>() {
                    @Override
                    public eGrpOperationReason findValueByNumber(int number) {
                        return eGrpOperationReason.forNumber(number);
                    }
                };

        public static final int eGrpOperationReason_null_VALUE = 0;
        public static final int eGrpOperationReason_user_operate_VALUE = 1;
        public static final int eGrpOperationReason_related_op_VALUE = 2;
        public static final int eGrpOperationReason_user_close_VALUE = 3;
        public static final int eGrpOperationReason_user_leave_VALUE = 4;
        public static final int eGrpOperationReason_class_begin_VALUE = 5;
        public static final int eGrpOperationReason_class_end_VALUE = 6;
        public static final int eGrpOperationReason_mode_switch_VALUE = 7;
        public static final int eGrpOperationReason_ctrl_set_VALUE = 8;


        private final int value;

        private eGrpOperationReason(int value) {
            this.value = value;
        }
    }

}
