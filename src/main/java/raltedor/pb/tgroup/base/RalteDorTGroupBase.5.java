package raltedor.pb.tgroup.base;

import com.google.protobuf.Internal;

/**
 * Holds the group error code enum. Each constant also has an int _VALUE twin with the same number,
 * for use where a compile-time constant is needed, such as a case label when switching on a raw
 * int from getNumber().
 */
public final class RalteDorTGroupBase {

    /**
     * <pre>
     *操作错误码
     * </pre>
     * <p>
     * Protobuf enum {@code raltedor.pb.tgroup.base.eGrpErrNo}
     */
    public enum eGrpErrNo
            implements Internal.EnumLite {
        /**
         * <code>eGrpErrNo_success=0;</code>
         */
        eGrpErrNo_success(0),
        /**
         * <code>eGrpErrNo_fail=1;</code>
         */
        eGrpErrNo_fail(1),
        /**
         * <code>eGrpErrNo_grp_not_exist=2;</code>
         */
        eGrpErrNo_grp_not_exist(2),
        /**
         * <code>eGrpErrNo_no_power=3;</code>
         */
        eGrpErrNo_no_power(3),
        /**
         * <code>eGrpErrNo_empty_field=4;</code>
         */
        eGrpErrNo_empty_field(4),
        /**
         * <pre>
         *群主无法退出群
         * </pre>
         *
         * <code>eGrpErrNo_owner_cannot_quit=5;</code>
         */
        eGrpErrNo_owner_cannot_quit(5),
        /**
         * <code>eGrpErrNo_dismiss_time_limited=6;</code>
         */
        eGrpErrNo_dismiss_time_limited(6),
        /**
         * <code>eGrpErrNo_join_req_forbidden=7;</code>
         */
        eGrpErrNo_join_req_forbidden(7),
        /**
         * <code>eGrpErrNo_reach_upper_limit=8;</code>
         */
        eGrpErrNo_reach_upper_limit(8),
        /**
         * <pre>
         *已经在群内
         * </pre>
         *
         * <code>eGrpErrNo_already_in_group=9;</code>
         */
        eGrpErrNo_already_in_group(9),
        /**
         * <code>eGrpErrNo_invalid_value=10;</code>
         */
        eGrpErrNo_invalid_value(10),
        /**
         * <code>eGrpErrNo_not_public_group=11;</code>
         */
        eGrpErrNo_not_public_group(11),
        /**
         * <code>eGrpErrNo_not_demonstrate=32768;</code>
         */
        eGrpErrNo_not_demonstrate(32768),
        /**
         * <pre>
         *已经演示
         * </pre>
         *
         * <code>eGrpErrNo_already_demonstrate=32769;</code>
         */
        eGrpErrNo_already_demonstrate(32769),
        /**
         * <pre>
         *对应不上演示的页面
         * </pre>
         *
         * <code>eGrpErrNo_page_not_match=32770;</code>
         */
        eGrpErrNo_page_not_match(32770),
        /**
         * <pre>
         *演示的页面没有元素
         * </pre>
         *
         * <code>eGrpErrNo_page_no_element=32771;</code>
         */
        eGrpErrNo_page_no_element(32771),
        /**
         * <pre>
         *演示的页面管理没有该页
         * </pre>
         *
         * <code>eGrpErrNo_page_not_exist=32772;</code>
         */
        eGrpErrNo_page_not_exist(32772),
        /**
         * <code>eGrpErrNo_wb_not_match=32773;</code>
         */
        eGrpErrNo_wb_not_match(32773),
        /**
         * <code>eGrpErrNo_wb_no_element=32774;</code>
         */
        eGrpErrNo_wb_no_element(32774),
        /**
         * <code>eGrpErrNo_wb_not_exist=32775;</code>
         */
        eGrpErrNo_wb_not_exist(32775),
        /**
         * <code>eGrpErrNo_invalid_json=32776;</code>
         */
        eGrpErrNo_invalid_json(32776),
        /**
         * <code>eGrpErrNo_cant_add_mic=32777;</code>
         */
        eGrpErrNo_cant_add_mic(32777),
        /**
         * <code>eGrpErrNo_already_in_mic=32778;</code>
         */
        eGrpErrNo_already_in_mic(32778),
        /**
         * <code>eGrpErrNo_mic_full=32779;</code>
         */
        eGrpErrNo_mic_full(32779),
        /**
         * <code>eGrpErrNo_not_in_mic=32780;</code>
         */
        eGrpErrNo_not_in_mic(32780),
        /**
         * <code>eGrpErrNo_cant_add_handup=32781;</code>
         */
        eGrpErrNo_cant_add_handup(32781),
        /**
         * <code>eGrpErrNo_already_in_handup=32782;</code>
         */
        eGrpErrNo_already_in_handup(32782),
        /**
         * <code>eGrpErrNo_handup_full=32783;</code>
         */
        eGrpErrNo_handup_full(32783),
        /**
         * <code>eGrpErrNo_not_in_handup=32784;</code>
         */
        eGrpErrNo_not_in_handup(32784),
        /**
         * <pre>
         *已经有活动高亮着
         * </pre>
         *
         * <code>eGrpErrNo_already_highlighting=32785;</code>
         */
        eGrpErrNo_already_highlighting(32785),
        /**
         * <pre>
         *没有该活动高亮
         * </pre>
         *
         * <code>eGrpErrNo_not_highlighting=32786;</code>
         */
        eGrpErrNo_not_highlighting(32786),
        /**
         * <pre>
         *问题已经被解决
         * </pre>
         *
         * <code>eGrpErrNo_already_solved=32787;</code>
         */
        eGrpErrNo_already_solved(32787),
        /**
         * <pre>
         *问题已经被点赞
         * </pre>
         *
         * <code>eGrpErrNo_already_liked=32788;</code>
         */
        eGrpErrNo_already_liked(32788),
        /**
         * <code>eGrpErrNo_cant_like=32789;</code>
         */
        eGrpErrNo_cant_like(32789),
        /**
         * <pre>
         *找不到问题
         * </pre>
         *
         * <code>eGrpErrNo_cant_find_question=32790;</code>
         */
        eGrpErrNo_cant_find_question(32790),
        /**
         * <pre>
         *无效的修改类型
         * </pre>
         *
         * <code>eGrpErrNo_invalid_modifytype=32791;</code>
         */
        eGrpErrNo_invalid_modifytype(32791),
        /**
         * <pre>
         *白板已经存在
         * </pre>
         *
         * <code>eGrpErrNo_wb_already_exist=32792;</code>
         */
        eGrpErrNo_wb_already_exist(32792),
        /**
         * <pre>
         *只能有一个白板
         * </pre>
         *
         * <code>eGrpErrNo_only_one_wb=32793;</code>
         */
        eGrpErrNo_only_one_wb(32793),
        /**
         * <pre>
         *已经在镜头上
         * </pre>
         *
         * <code>eGrpErrNo_already_in_show=32794;</code>
         */
        eGrpErrNo_already_in_show(32794),
        /**
         * <pre>
         *镜头满了
         * </pre>
         *
         * <code>eGrpErrNo_show_full=32795;</code>
         */
        eGrpErrNo_show_full(32795),
        /**
         * <pre>
         *无效的位置
         * </pre>
         *
         * <code>eGrpErrNo_invalid_position=32796;</code>
         */
        eGrpErrNo_invalid_position(32796),
        /**
         * <pre>
         *不在镜头上
         * </pre>
         *
         * <code>eGrpErrNo_not_in_show=32797;</code>
         */
        eGrpErrNo_not_in_show(32797),
        /**
         * <pre>
         *设置已经成功
         * </pre>
         *
         * <code>eGrpErrNo_already_there=32798;</code>
         */
        eGrpErrNo_already_there(32798),
        /**
         * <code>eGrpErrNo_the_same_micmode=32799;</code>
         */
        eGrpErrNo_the_same_micmode(32799),
        /**
         * <code>eGrpErrNo_the_same_ctrlmask=32800;</code>
         */
        eGrpErrNo_the_same_ctrlmask(32800),
        /**
         * <code>eGrpErrNo_the_same_chatoption=32801;</code>
         */
        eGrpErrNo_the_same_chatoption(32801),
        /**
         * <code>eGrpErrNo_the_same_mictime=32802;</code>
         */
        eGrpErrNo_the_same_mictime(32802),
        /**
         * <pre>
         *基本信息不对
         * </pre>
         *
         * <code>eGrpErrNo_baseinfo_not_match=32803;</code>
         */
        eGrpErrNo_baseinfo_not_match(32803),
        /**
         * <code>eGrpErrNo_baseinfo_the_same=32804;</code>
         */
        eGrpErrNo_baseinfo_the_same(32804),
        /**
         * <code>eGrpErrNo_baseinfo_invalid_value=32805;</code>
         */
        eGrpErrNo_baseinfo_invalid_value(32805),
        /**
         * <code>eGrpErrNo_baseinfo_invalid_mask=32806;</code>
         */
        eGrpErrNo_baseinfo_invalid_mask(32806),
        /**
         * <code>eGrpErrNo_gnick_not_member=32807;</code>
         */
        eGrpErrNo_gnick_not_member(32807),
        /**
         * <code>eGrpErrNo_gnick_invalid_value=32808;</code>
         */
        eGrpErrNo_gnick_invalid_value(32808),
        /**
         * <pre>
         *群送花成员 增量发送失败
         * </pre>
         *
         * <code>eGrpErrNo_flower_inc_send_fail=32809;</code>
         */
        eGrpErrNo_flower_inc_send_fail(32809),
        /**
         * <code>eGrpErrNo_user_not_exist=32810;</code>
         */
        eGrpErrNo_user_not_exist(32810),
        /**
         * <pre>
         *无效操作
         * </pre>
         *
         * <code>eGrpErrNo_ac_invalid_operation=32811;</code>
         */
        eGrpErrNo_ac_invalid_operation(32811),
        /**
         * <pre>
         *活动状态不匹配
         * </pre>
         *
         * <code>eGrpErrNo_ac_status_not_match=32812;</code>
         */
        eGrpErrNo_ac_status_not_match(32812),
        /**
         * <pre>
         *被禁言
         * </pre>
         *
         * <code>eGrpErrNo_in_black_list=32813;</code>
         */
        eGrpErrNo_in_black_list(32813),
        /**
         * <code>eGrpErrNo_already_in_same_activestat=32814;</code>
         */
        eGrpErrNo_already_in_same_activestat(32814),
        /**
         * <pre>
         *聊天选项无效
         * </pre>
         *
         * <code>eGrpErrNo_invalid_chatoption=32815;</code>
         */
        eGrpErrNo_invalid_chatoption(32815),
        /**
         * <pre>
         *已在讲话中
         * </pre>
         *
         * <code>eGrpErrNo_already_teaching=32816;</code>
         */
        eGrpErrNo_already_teaching(32816),
        /**
         * <code>eGrpErrNo_not_teaching=32817;</code>
         */
        eGrpErrNo_not_teaching(32817),
        /**
         * <code>eGrpErrNo_unknown=254;</code>
         */
        eGrpErrNo_unknown(254),
        /**
         * <code>eGrpErrNo_max=255;</code>
         */
        eGrpErrNo_max(255);

        /**
         * <code>eGrpErrNo_success=0;</code>
         */
        public static final int eGrpErrNo_success_VALUE = 0;
        /**
         * <code>eGrpErrNo_fail=1;</code>
         */
        public static final int eGrpErrNo_fail_VALUE = 1;
        /**
         * <code>eGrpErrNo_grp_not_exist=2;</code>
         */
        public static final int eGrpErrNo_grp_not_exist_VALUE = 2;
        /**
         * <code>eGrpErrNo_no_power=3;</code>
         */
        public static final int eGrpErrNo_no_power_VALUE = 3;
        /**
         * <code>eGrpErrNo_empty_field=4;</code>
         */
        public static final int eGrpErrNo_empty_field_VALUE = 4;
        /**
         * <pre>
         *群主无法退出群
         * </pre>
         *
         * <code>eGrpErrNo_owner_cannot_quit=5;</code>
         */
        public static final int eGrpErrNo_owner_cannot_quit_VALUE = 5;
        /**
         * <code>eGrpErrNo_dismiss_time_limited=6;</code>
         */
        public static final int eGrpErrNo_dismiss_time_limited_VALUE = 6;
        /**
         * <code>eGrpErrNo_join_req_forbidden=7;</code>
         */
        public static final int eGrpErrNo_join_req_forbidden_VALUE = 7;
        /**
         * <code>eGrpErrNo_reach_upper_limit=8;</code>
         */
        public static final int eGrpErrNo_reach_upper_limit_VALUE = 8;
        /**
         * <pre>
         *已经在群内
         * </pre>
         *
         * <code>eGrpErrNo_already_in_group=9;</code>
         */
        public static final int eGrpErrNo_already_in_group_VALUE = 9;
        /**
         * <code>eGrpErrNo_invalid_value=10;</code>
         */
        public static final int eGrpErrNo_invalid_value_VALUE = 10;
        /**
         * <code>eGrpErrNo_not_public_group=11;</code>
         */
        public static final int eGrpErrNo_not_public_group_VALUE = 11;
        /**
         * <code>eGrpErrNo_not_demonstrate=32768;</code>
         */
        public static final int eGrpErrNo_not_demonstrate_VALUE = 32768;
        /**
         * <pre>
         *已经演示
         * </pre>
         *
         * <code>eGrpErrNo_already_demonstrate=32769;</code>
         */
        public static final int eGrpErrNo_already_demonstrate_VALUE = 32769;
        /**
         * <pre>
         *对应不上演示的页面
         * </pre>
         *
         * <code>eGrpErrNo_page_not_match=32770;</code>
         */
        public static final int eGrpErrNo_page_not_match_VALUE = 32770;
        /**
         * <pre>
         *演示的页面没有元素
         * </pre>
         *
         * <code>eGrpErrNo_page_no_element=32771;</code>
         */
        public static final int eGrpErrNo_page_no_element_VALUE = 32771;
        /**
         * <pre>
         *演示的页面管理没有该页
         * </pre>
         *
         * <code>eGrpErrNo_page_not_exist=32772;</code>
         */
        public static final int eGrpErrNo_page_not_exist_VALUE = 32772;
        /**
         * <code>eGrpErrNo_wb_not_match=32773;</code>
         */
        public static final int eGrpErrNo_wb_not_match_VALUE = 32773;
        /**
         * <code>eGrpErrNo_wb_no_element=32774;</code>
         */
        public static final int eGrpErrNo_wb_no_element_VALUE = 32774;
        /**
         * <code>eGrpErrNo_wb_not_exist=32775;</code>
         */
        public static final int eGrpErrNo_wb_not_exist_VALUE = 32775;
        /**
         * <code>eGrpErrNo_invalid_json=32776;</code>
         */
        public static final int eGrpErrNo_invalid_json_VALUE = 32776;
        /**
         * <code>eGrpErrNo_cant_add_mic=32777;</code>
         */
        public static final int eGrpErrNo_cant_add_mic_VALUE = 32777;
        /**
         * <code>eGrpErrNo_already_in_mic=32778;</code>
         */
        public static final int eGrpErrNo_already_in_mic_VALUE = 32778;
        /**
         * <code>eGrpErrNo_mic_full=32779;</code>
         */
        public static final int eGrpErrNo_mic_full_VALUE = 32779;
        /**
         * <code>eGrpErrNo_not_in_mic=32780;</code>
         */
        public static final int eGrpErrNo_not_in_mic_VALUE = 32780;
        /**
         * <code>eGrpErrNo_cant_add_handup=32781;</code>
         */
        public static final int eGrpErrNo_cant_add_handup_VALUE = 32781;
        /**
         * <code>eGrpErrNo_already_in_handup=32782;</code>
         */
        public static final int eGrpErrNo_already_in_handup_VALUE = 32782;
        /**
         * <code>eGrpErrNo_handup_full=32783;</code>
         */
        public static final int eGrpErrNo_handup_full_VALUE = 32783;
        /**
         * <code>eGrpErrNo_not_in_handup=32784;</code>
         */
        public static final int eGrpErrNo_not_in_handup_VALUE = 32784;
        /**
         * <pre>
         *已经有活动高亮着
         * </pre>
         *
         * <code>eGrpErrNo_already_highlighting=32785;</code>
         */
        public static final int eGrpErrNo_already_highlighting_VALUE = 32785;
        /**
         * <pre>
         *没有该活动高亮
         * </pre>
         *
         * <code>eGrpErrNo_not_highlighting=32786;</code>
         */
        public static final int eGrpErrNo_not_highlighting_VALUE = 32786;
        /**
         * <pre>
         *问题已经被解决
         * </pre>
         *
         * <code>eGrpErrNo_already_solved=32787;</code>
         */
        public static final int eGrpErrNo_already_solved_VALUE = 32787;
        /**
         * <pre>
         *问题已经被点赞
         * </pre>
         *
         * <code>eGrpErrNo_already_liked=32788;</code>
         */
        public static final int eGrpErrNo_already_liked_VALUE = 32788;
        /**
         * <code>eGrpErrNo_cant_like=32789;</code>
         */
        public static final int eGrpErrNo_cant_like_VALUE = 32789;
        /**
         * <pre>
         *找不到问题
         * </pre>
         *
         * <code>eGrpErrNo_cant_find_question=32790;</code>
         */
        public static final int eGrpErrNo_cant_find_question_VALUE = 32790;
        /**
         * <pre>
         *无效的修改类型
         * </pre>
         *
         * <code>eGrpErrNo_invalid_modifytype=32791;</code>
         */
        public static final int eGrpErrNo_invalid_modifytype_VALUE = 32791;
        /**
         * <pre>
         *白板已经存在
         * </pre>
         *
         * <code>eGrpErrNo_wb_already_exist=32792;</code>
         */
        public static final int eGrpErrNo_wb_already_exist_VALUE = 32792;
        /**
         * <pre>
         *只能有一个白板
         * </pre>
         *
         * <code>eGrpErrNo_only_one_wb=32793;</code>
         */
        public static final int eGrpErrNo_only_one_wb_VALUE = 32793;
        /**
         * <pre>
         *已经在镜头上
         * </pre>
         *
         * <code>eGrpErrNo_already_in_show=32794;</code>
         */
        public static final int eGrpErrNo_already_in_show_VALUE = 32794;
        /**
         * <pre>
         *镜头满了
         * </pre>
         *
         * <code>eGrpErrNo_show_full=32795;</code>
         */
        public static final int eGrpErrNo_show_full_VALUE = 32795;
        /**
         * <pre>
         *无效的位置
         * </pre>
         *
         * <code>eGrpErrNo_invalid_position=32796;</code>
         */
        public static final int eGrpErrNo_invalid_position_VALUE = 32796;
        /**
         * <pre>
         *不在镜头上
         * </pre>
         *
         * <code>eGrpErrNo_not_in_show=32797;</code>
         */
        public static final int eGrpErrNo_not_in_show_VALUE = 32797;
        /**
         * <pre>
         *设置已经成功
         * </pre>
         *
         * <code>eGrpErrNo_already_there=32798;</code>
         */
        public static final int eGrpErrNo_already_there_VALUE = 32798;
        /**
         * <code>eGrpErrNo_the_same_micmode=32799;</code>
         */
        public static final int eGrpErrNo_the_same_micmode_VALUE = 32799;
        /**
         * <code>eGrpErrNo_the_same_ctrlmask=32800;</code>
         */
        public static final int eGrpErrNo_the_same_ctrlmask_VALUE = 32800;
        /**
         * <code>eGrpErrNo_the_same_chatoption=32801;</code>
         */
        public static final int eGrpErrNo_the_same_chatoption_VALUE = 32801;
        /**
         * <code>eGrpErrNo_the_same_mictime=32802;</code>
         */
        public static final int eGrpErrNo_the_same_mictime_VALUE = 32802;
        /**
         * <pre>
         *基本信息不对
         * </pre>
         *
         * <code>eGrpErrNo_baseinfo_not_match=32803;</code>
         */
        public static final int eGrpErrNo_baseinfo_not_match_VALUE = 32803;
        /**
         * <code>eGrpErrNo_baseinfo_the_same=32804;</code>
         */
        public static final int eGrpErrNo_baseinfo_the_same_VALUE = 32804;
        /**
         * <code>eGrpErrNo_baseinfo_invalid_value=32805;</code>
         */
        public static final int eGrpErrNo_baseinfo_invalid_value_VALUE = 32805;
        /**
         * <code>eGrpErrNo_baseinfo_invalid_mask=32806;</code>
         */
        public static final int eGrpErrNo_baseinfo_invalid_mask_VALUE = 32806;
        /**
         * <code>eGrpErrNo_gnick_not_member=32807;</code>
         */
        public static final int eGrpErrNo_gnick_not_member_VALUE = 32807;
        /**
         * <code>eGrpErrNo_gnick_invalid_value=32808;</code>
         */
        public static final int eGrpErrNo_gnick_invalid_value_VALUE = 32808;
        /**
         * <pre>
         *群送花成员 增量发送失败
         * </pre>
         *
         * <code>eGrpErrNo_flower_inc_send_fail=32809;</code>
         */
        public static final int eGrpErrNo_flower_inc_send_fail_VALUE = 32809;
        /**
         * <code>eGrpErrNo_user_not_exist=32810;</code>
         */
        public static final int eGrpErrNo_user_not_exist_VALUE = 32810;
        /**
         * <pre>
         *无效操作
         * </pre>
         *
         * <code>eGrpErrNo_ac_invalid_operation=32811;</code>
         */
        public static final int eGrpErrNo_ac_invalid_operation_VALUE = 32811;
        /**
         * <pre>
         *活动状态不匹配
         * </pre>
         *
         * <code>eGrpErrNo_ac_status_not_match=32812;</code>
         */
        public static final int eGrpErrNo_ac_status_not_match_VALUE = 32812;
        /**
         * <pre>
         *被禁言
         * </pre>
         *
         * <code>eGrpErrNo_in_black_list=32813;</code>
         */
        public static final int eGrpErrNo_in_black_list_VALUE = 32813;
        /**
         * <code>eGrpErrNo_already_in_same_activestat=32814;</code>
         */
        public static final int eGrpErrNo_already_in_same_activestat_VALUE = 32814;
        /**
         * <pre>
         *聊天选项无效
         * </pre>
         *
         * <code>eGrpErrNo_invalid_chatoption=32815;</code>
         */
        public static final int eGrpErrNo_invalid_chatoption_VALUE = 32815;
        /**
         * <pre>
         *已在讲话中
         * </pre>
         *
         * <code>eGrpErrNo_already_teaching=32816;</code>
         */
        public static final int eGrpErrNo_already_teaching_VALUE = 32816;
        /**
         * <code>eGrpErrNo_not_teaching=32817;</code>
         */
        public static final int eGrpErrNo_not_teaching_VALUE = 32817;
        /**
         * <code>eGrpErrNo_unknown=254;</code>
         */
        public static final int eGrpErrNo_unknown_VALUE = 254;
        /**
         * <code>eGrpErrNo_max=255;</code>
         */
        public static final int eGrpErrNo_max_VALUE = 255;


        /**
         * Satisfies Internal.EnumLite, through which the protobuf runtime writes this enum to the
         * wire as its number.
         */
        @Override
        public final int getNumber() {
            // This is the wire number given in the constructor, not ordinal(). The two diverge
            // after the first block: eGrpErrNo_not_demonstrate has ordinal 12 but number 32768,
            // and eGrpErrNo_unknown has ordinal 62 but number 254. Store or send getNumber(),
            // never ordinal(), or values will not survive a reorder of the constants.
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static eGrpErrNo valueOf(int value) {
            // Same lookup as forNumber, including null for unknown numbers. This int overload sits
            // beside the valueOf(String) that every Java enum inherits, which looks up by constant
            // name instead.
            return forNumber(value);
        }

        /**
         * Maps a wire number back to its constant. Only the numbers listed in the cases are
         * accepted: 0 to 11, 254, 255, and 32768 to 32817. Any other number gives null, not an
         * exception. So forNumber(12), forNumber(256), forNumber(32818) and forNumber(-1) all
         * return null, and callers must check for null before using the result.
         */
        public static eGrpErrNo forNumber(int value) {
            switch (value) {
                // Zero maps only to eGrpErrNo_success, and 1 to eGrpErrNo_fail. Compare a raw code
                // with eGrpErrNo_success_VALUE to test for success without going through forNumber
                // and its null result.
                case 0:
                    return eGrpErrNo_success;
                case 1:
                    return eGrpErrNo_fail;
                case 2:
                    return eGrpErrNo_grp_not_exist;
                case 3:
                    return eGrpErrNo_no_power;
                case 4:
                    return eGrpErrNo_empty_field;
                case 5:
                    return eGrpErrNo_owner_cannot_quit;
                case 6:
                    return eGrpErrNo_dismiss_time_limited;
                case 7:
                    return eGrpErrNo_join_req_forbidden;
                case 8:
                    return eGrpErrNo_reach_upper_limit;
                case 9:
                    return eGrpErrNo_already_in_group;
                case 10:
                    return eGrpErrNo_invalid_value;
                case 11:
                    return eGrpErrNo_not_public_group;
                // The second block starts here. It runs without gaps from 32768 to 32817, which is
                // 50 codes. Nothing between 12 and 32767 is accepted except 254 and 255, so a new
                // code must be added here and in the constant list, with a number no other
                // constant uses.
                case 32768:
                    return eGrpErrNo_not_demonstrate;
                case 32769:
                    return eGrpErrNo_already_demonstrate;
                case 32770:
                    return eGrpErrNo_page_not_match;
                case 32771:
                    return eGrpErrNo_page_no_element;
                case 32772:
                    return eGrpErrNo_page_not_exist;
                case 32773:
                    return eGrpErrNo_wb_not_match;
                case 32774:
                    return eGrpErrNo_wb_no_element;
                case 32775:
                    return eGrpErrNo_wb_not_exist;
                case 32776:
                    return eGrpErrNo_invalid_json;
                case 32777:
                    return eGrpErrNo_cant_add_mic;
                case 32778:
                    return eGrpErrNo_already_in_mic;
                case 32779:
                    return eGrpErrNo_mic_full;
                case 32780:
                    return eGrpErrNo_not_in_mic;
                case 32781:
                    return eGrpErrNo_cant_add_handup;
                case 32782:
                    return eGrpErrNo_already_in_handup;
                case 32783:
                    return eGrpErrNo_handup_full;
                case 32784:
                    return eGrpErrNo_not_in_handup;
                case 32785:
                    return eGrpErrNo_already_highlighting;
                case 32786:
                    return eGrpErrNo_not_highlighting;
                case 32787:
                    return eGrpErrNo_already_solved;
                case 32788:
                    return eGrpErrNo_already_liked;
                case 32789:
                    return eGrpErrNo_cant_like;
                case 32790:
                    return eGrpErrNo_cant_find_question;
                case 32791:
                    return eGrpErrNo_invalid_modifytype;
                case 32792:
                    return eGrpErrNo_wb_already_exist;
                case 32793:
                    return eGrpErrNo_only_one_wb;
                case 32794:
                    return eGrpErrNo_already_in_show;
                case 32795:
                    return eGrpErrNo_show_full;
                case 32796:
                    return eGrpErrNo_invalid_position;
                case 32797:
                    return eGrpErrNo_not_in_show;
                case 32798:
                    return eGrpErrNo_already_there;
                case 32799:
                    return eGrpErrNo_the_same_micmode;
                case 32800:
                    return eGrpErrNo_the_same_ctrlmask;
                case 32801:
                    return eGrpErrNo_the_same_chatoption;
                case 32802:
                    return eGrpErrNo_the_same_mictime;
                case 32803:
                    return eGrpErrNo_baseinfo_not_match;
                case 32804:
                    return eGrpErrNo_baseinfo_the_same;
                case 32805:
                    return eGrpErrNo_baseinfo_invalid_value;
                case 32806:
                    return eGrpErrNo_baseinfo_invalid_mask;
                case 32807:
                    return eGrpErrNo_gnick_not_member;
                case 32808:
                    return eGrpErrNo_gnick_invalid_value;
                case 32809:
                    return eGrpErrNo_flower_inc_send_fail;
                case 32810:
                    return eGrpErrNo_user_not_exist;
                case 32811:
                    return eGrpErrNo_ac_invalid_operation;
                case 32812:
                    return eGrpErrNo_ac_status_not_match;
                case 32813:
                    return eGrpErrNo_in_black_list;
                case 32814:
                    return eGrpErrNo_already_in_same_activestat;
                case 32815:
                    return eGrpErrNo_invalid_chatoption;
                case 32816:
                    return eGrpErrNo_already_teaching;
                case 32817:
                    return eGrpErrNo_not_teaching;
                // 254 and 255 lie numerically between the two blocks, though they are listed last.
                // A switch matches on value, so the order of the cases does not change the result.
                // Keep each case's number equal to the number given in that constant's
                // constructor, or getNumber() and forNumber() will disagree.
                case 254:
                    return eGrpErrNo_unknown;
                case 255:
                    return eGrpErrNo_max;
                default:
                    // Null is the only signal for an unknown number. Code that passes the result
                    // straight to a switch on the enum would throw a NullPointerException on a
                    // code this build does not know.
                    return null;
            }
        }

        /**
         * Gives generated message code and the runtime access to the lookup map. It returns the
         * same instance on every call.
         */
        public static Internal.EnumLiteMap<eGrpErrNo>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * A single shared, stateless instance that the protobuf runtime uses to turn parsed
         * integers into constants. A null from findValueByNumber tells the runtime that the number
         * is not one of these constants, so such a value is not surfaced as this enum.
         */
        private static final Internal.EnumLiteMap<
                eGrpErrNo> internalValueMap =
                new Internal.EnumLiteMap<eGrpErrNo>() {
                    @Override
                    public eGrpErrNo findValueByNumber(int number) {
                        // Delegating keeps forNumber's switch as the only number-to-constant
                        // table. A new code needs a constant and a matching case there, and
                        // nothing here.
                        return eGrpErrNo.forNumber(number);
                    }
                };

        /**
         * Fixed at construction, so a constant's wire number can never change at run time.
         */
        private final int value;

        /**
         * Private, as every enum constructor is. The only instances are the constants declared
         * above, each built with its own number.
         */
        private eGrpErrNo(int value) {
            // The number is kept exactly as given, with no range check. The constants themselves
            // keep the numbers within what forNumber accepts.
            this.value = value;
        }
    }
}
