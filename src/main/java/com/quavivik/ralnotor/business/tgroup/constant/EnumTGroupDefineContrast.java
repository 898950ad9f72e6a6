/*
 * Collects the numeric codes for groups as compile-time constants. These cover byte limits for
 * group text fields, small sequential codes for kinds and states, single-bit masks that are ORed
 * together to mark several fields or options at once, indices for group powers, and result codes.
 * Nothing here holds state or needs a call order: callers compare ints, or mask them, with long
 * used where bit 31 is set. Declaration order does not follow numeric order in several nested
 * interfaces, so values should be read, not inferred from position.
 */
package com.quavivik.ralnotor.business.tgroup.constant;

/**
 * Interface members are implicitly public, static and final, and nested interfaces are implicitly
 * static, so the explicit modifiers on some fields change nothing. Each field is a constant
 * expression that the compiler inlines into callers, so a changed value reaches other classes only
 * after they are recompiled. Bit 31 is reserved in several masks: eGrpChatMask_text_only is
 * 0x80000001, eGrpChatMask_unlimited is 0x80000007, and eGrpCtrlMask_default is
 * 0x01|0x04|0x08|0x80000000 = 0x8000000D, hence long. eGrpActiveInfoMask_all, 0x05FFFF, is exactly
 * the OR of its eighteen single bits, leaving 0x020000 unused.
 */
public interface EnumTGroupDefineContrast {
    //机构组上限定义
    public static final int MAX_TGROUP_NAME_SIZE = 64;        //64字节
    /**
     * The intro limit is eight times the 64-byte name limit. As a byte count it caps the encoded
     * text, not the character count. If the text is UTF-8 and made of three-byte CJK characters,
     * this holds at most 170 characters (512 / 3, rounded down), and the name limit holds 21.
     */
    public static final int MAX_TGROUP_INTRO_SIZE = 512;      //512字节
    /**
     * Tags get half the intro budget. With three-byte UTF-8 characters that is 85 characters (256
     * / 3, rounded down), fewer than the limit suggests when read as a character count.
     */
    public static final int MAX_TGROUP_TAGS_SIZE = 256;        //256字节
    /**
     * The announcement shares the intro limit of 512 bytes. String.length() counts UTF-16 units
     * rather than bytes, so a check against this value must use the encoded length, for example
     * the size of getBytes in the chosen charset.
     */
    public static final int MAX_TGROUP_ANNOUNCEMENT_SIZE = 512;   //512字节
    //======================== 组任务定义 =========================

    /**
     * 小组题占拍类型
     */
    public interface eGrpNewWidgetType {
        //Null
        int eGrpNewWidgetType_null    = 0;
        //定时器
        int eGrpNewWidgetType_timer    = 1;
        //小组题
        int eGrpNewWidgetType_quiz    = 2;
        //通知
        int eGrpNewWidgetType_notice    = 3;
    }

    /**	小组题类型	*/
    public interface eGrpQuizType {
        //Null
        int eGrpQuizType_null    = 0;
        //单选
        int eGrpQuizType_select_one    = 1;
        //多选
        int eGrpQuizType_select_multiple    = 2;
        //判断
        int eGrpQuizType_true_false    = 3;
    }

    /**	小组题子类型	*/
    public interface eGrpQuizSubtype {
        //Null
        int eGrpQuizSubtype_null    = 0;
        //√ x
        int eGrpQuizSubtype_tf_1    = 1;
        //○ ×
        int eGrpQuizSubtype_tf_2    = 2;
        //对 错
        int eGrpQuizSubtype_tf_3    = 3;
        //正确 错误
        int eGrpQuizSubtype_tf_4    = 4;
    }

    /**	小组题提交状态	*/
    public interface eGrpQuizStatus {
        //Null
        int eGrpQuizStatus_null    = 0;
        //可提交
        int eGrpQuizStatus_commit_enabled    = 1;
        //不可提交
        int eGrpQuizStatus_commit_disabled    = 2;
    }

    /**	小组题答题人响应方式	*/
    public interface eGrpReplyInviteResultType {
        //Null
        int eGrpReplyInviteResultType_null    = 0;
        //接受
        int eGrpReplyInviteResultType_accept    = 1;
        //拒绝
        int eGrpReplyInviteResultType_refuse    = 2;
        //超时无响应
        int eGrpReplyInviteResultType_timeout    = 3;
    }

    /**
     * 直播销售操作类型
     */
    public interface eGrpLiveSaleOpType {
        //Null
        int eGrpLiveSaleOpType_null    = 0;
        //浏览
        int eGrpLiveSaleOpType_scan    = 1;
        //下单
        int eGrpLiveSaleOpType_order    = 2;
    }

    /**
     * 直播讲课组队聊天频率限制
     */
    public interface eGrpChatIntervalMask{
        //null
        int eGrpChatIntervalMask_null    = 0;
        //游客
        int eGrpChatIntervalMask_guest    = 0x01;
        //组成员&副讲
        int eGrpChatIntervalMask_member   = 0x02;
        //只限制游客
        long eGrpChatIntervalMask_guest_only    = 0x80000001L;
        //游客组成员&副讲
        long eGrpChatIntervalMask_all   = 0x80000003L;
        //保留位
        int eGrpChatIntervalMask_reserved   = 0x80000000;
    }

    /**
     * 小组退出租或删除组的原因
     */
    public interface eGrpNotifyReasonType{
        //null
        int eGrpNotifyReasonType_null    = 0;
        //课程超时自动删除
        int eGrpNotifyReasonType_timeout    = 1;
        //直播时长过短删除
        int eGrpNotifyReasonType_time_too_short    = 2;
        //直播时长过长退组
        int eGrpNotifyReasonType_time_too_long   = 3;
        //教师退出团队
        int eGrpNotifyReasonType_user_leave   = 4;
        //直播课程暂停时间过长
        int eGrpNotifyReasonType_status_timeout   = 5;
    }

    /**
     * 小组桌面共享管理的位定义
     */
    public interface eGrpToolStatusType{
        //null
        int eGrpToolStatusType_null    = 0;
        //是否限制共享只有讲师有权限
        int eGrpToolStatusType_user_leave    = 0x01;
    }

    /**
     * 小组定制化配置
     */
    public interface eGrpShow_mobile{
        //团队详情页（大群简介小组简介以及班级特权图标展示）
        int eGrpShow_mobile_GroupDetail    = 0;
        //团队用户个数
        int eGrpShow_mobile_UserNum    = 1;
        //个人中心(云课堂)
        int eGrpShow_mobile_UserDetail    = 2;
        //卡片列表是否展示
        int eGrpShow_mobile_CardList    = 3;
        //是否在教室里面展示反馈按钮
        int eGrpShow_mobile_Feedback    = 4;
        //版权信息
        int eGrpShow_mobile_CopyRight    = 5;
        //RemindAuth
        int eGrpShow_mobile_RemindAuth    = 7;
        //数据统计
        int eGrpShow_mobile_LiveStatisticData    = 8;
        //团队空间
        int eGrpShow_mobile_GroupSpace    = 9;
        //团队成员昵称
        int eGrpShow_mobile_UserFullName    = 10;
        //logo
        int eGrpShow_mobile_Logo    = 11;
        //客服
        int eGrpShow_mobile_CustomerService    = 12;
        //BannerShow
        int eGrpShow_mobile_BannerShow    = 14;
        //排行榜
        int eGrpShow_mobile_Rank    = 15;
        //活动用户数
        int eGrpShow_mobile_ActiveUserNum    = 16;
        //滤镜
        int eGrpShow_mobile_FaceBeauty    = 17;
        //常用回复
        int eGrpShow_mobile_CommonReply    = 18;
        //课堂反馈
        int eGrpShow_mobile_ClassFeedback    = 19;
    }

    /**
     * 小组互动方式
     */
    public interface eGrpInteractiveType{
        //null
        int eGrpInteractiveType_null    = 0;
        //非互动班  单向
        int eGrpInteractiveType_noninteractive    = 1;
        //聊天互动班  双向
        int eGrpInteractiveType_chat    = 2;
        //主动互动班  双向
        int eGrpInteractiveType_active    = 3;
    }


    /**
     * 小组信息分类
     */
    public interface eGrpGroupInfoType{
        //null
        int eGrpGroupInfoType_null    					  = 0;
        //基本信息
        int eGrpGroupInfoType_base                        = 1;
        //视频参数
        int eGrpGroupInfoType_video_parameter             = 2;
        //桌面共享参数
        int eGrpGroupInfoType_desktop_parameter           = 3;
        //开关设置
        int eGrpGroupInfoType_function_setting            = 4;
    }
    /**
     * 小组音质选项
     */
    public interface eGrpVoiceFidelityType{
        //null
        int eGrpVoiceFidelityType_null    = 0;
        //音质1
        int eGrpVoiceFidelityType_high   = 1;
        //音质2
        int eGrpVoiceFidelityType_normal  = 2;
        //音质3
        int eGrpVoiceFidelityType_low  = 3;
    }

    /**
     * 小组信息更新类型定义
     */
    public interface eGrpMediaInfoType{
        //null
        int eGrpMediaInfoType_null    = 0x00;
        //语音参数
        int eGrpMediaInfoType_voice_para   = 0x01;
        //视频参数
        int eGrpMediaInfoType_video_para   = 0x02;
        //桌面共享参数
        int eGrpMediaInfoType_desktop_para   = 0x04;
        //语音服务器地址
        int eGrpMediaInfoType_media_addr   = 0x08;
        //视频播放参数
        int eGrpMediaInfoType_vplay_para   = 0x010;
        //AGORA 语音参数
        int eGrpMediaInfoType_agora_para   = 0x020;
        //自定义的视频参数
        int eGrpMediaInfoType_video_para_m   = 0x040;
    }

    /**
     * 小组说话类型定义
     */
    public interface eGrpSpeakType{
        //null
        int eGrpSpeakType_null = 0;
        //说话方式-语音
        int eGrpSpeakType_voice = 1;
        //说话方式-视频
        int eGrpSpeakType_video = 2;
        //说话方式-桌面共享
        int eGrpSpeakType_desktop = 4;
        //说话方式-视频播放
        int eGrpSpeakType_vplay = 8;
    }

    /**
     * 小组麦序列表操作方式定义
     */
    public interface eGrpSpeakListOperateType{
        //null
        int eGrpSpeakListOperateType_null = 0;
        //增加麦上用户
        int eGrpSpeakListOperateType_add = 1;
        //删除麦上用户
        int eGrpSpeakListOperateType_del = 2;
        //设置麦上用户（替换所有）
        int eGrpSpeakListOperateType_set = 3;
        //清空麦上用户
        int eGrpSpeakListOperateType_clear = 4;
    }

    /**
     * 小组直播结束原因定义
     */
    public interface eGrpStopActivityReason{
        //null
        int eGrpStopActivityReason_null = 0;
        //自动关播
        int eGrpStopActivityReason_auto_terminate = 1;
    }

    /**
     * 小组未完成状态掩码
     */
    public interface eGrpIncompleteMask{
        //null
        int eGrpIncompleteMask_null = 0;
        //麦
        int eGrpIncompleteMask_mic = 0x01;
        //mv
        int eGrpIncompleteMask_mv = 0x02;
        //暂停中，是否在麦上
        int eGrpIncompleteMask_on_mic = 0x010;
    }

    //===========================================活动信息===========================================

    //小组_活动信息掩码定义
    public interface eGrpActiveInfoMask{
        //null
        int eGrpActiveInfoMask_null = 0;
        //激活状态
        int eGrpActiveInfoMask_active = 0x01;
        //全员上麦模式
        int eGrpActiveInfoMask_mic_mode = 0x02;
        //当前控制类型掩码
        int eGrpActiveInfoMask_ctrl_mask = 0x04;
        //活动的聊天控制类型掩码
        int eGrpActiveInfoMask_chat_mask = 0x08;
        //使用麦时间掩码
        int eGrpActiveInfoMask_mic_time = 0x010;
        //培训师模式
        int eGrpActiveInfoMask_lecturer = 0x020;
        //PPT当前讲员
        int eGrpActiveInfoMask_ppt_userid = 0x040;
        //白板当前讲员
        int eGrpActiveInfoMask_wb_userid = 0x080;
        //视频共享用户
        int eGrpActiveInfoMask_vs_userid = 0x0100;
        //桌面共享用户
        int eGrpActiveInfoMask_ds_userid = 0x0200;
        //课程问答讲员
        int eGrpActiveInfoMask_ci_mask = 0x0800;
        //课程问答时间
        int eGrpActiveInfoMask_ci_time = 0x01000;
        //视频播放
        int eGrpActiveInfoMask_vp_userid = 0x02000;
        //多任务掩码
        int eGrpActiveInfoMask_multi_task = 0x04000;
        //课程对应的直播Active Info
        int eGrpActiveInfoMask_live_info = 0x08000;
        //视频课用户视频上课用户ID
        int eGrpActiveInfoMask_vr_userid = 0x010000;
        //直播切换用户ID
        int eGrpActiveInfoMask_ls_userid = 0x040000;
        //用户ID
        int eGrpActiveInfoMask_ac_userid = 0x0400;
        //全部Mask
        int eGrpActiveInfoMask_all = 0x05FFFF;
    }



    //====================不区分活动版本开启=======================

    //小组_信息掩码
    public interface eGrpBaseInfoMask{
        //null
        int eGrpBaseInfoMask_null = 0;
        //小组ID
        int eGrpBaseInfoMask_showid = 0x01;
        //小组名
        int eGrpBaseInfoMask_name = 0x02;
        //介绍
        int eGrpBaseInfoMask_intro = 0x04;
        //类别
        int eGrpBaseInfoMask_cateGory = 0x08;
        //标签
        int eGrpBaseInfoMask_tags = 0x010;
        //类型
        int eGrpBaseInfoMask_type = 0x020;
        //公开
        int eGrpBaseInfoMask_open_type = 0x040;
        //认证类型
        int eGrpBaseInfoMask_verify_type = 0x080;
        //成员上限
        int eGrpBaseInfoMask_member_limit = 0x0100;
        //活动成员上限
        int eGrpBaseInfoMask_activity_user_limit = 0x0200;
        //公告
        int eGrpBaseInfoMask_announcement = 0x0400;
        //拥有者
        int eGrpBaseInfoMask_owner = 0x0800;
        //创建时间
        int eGrpBaseInfoMask_create_time = 0x01000;
        //有上课的权限
        int eGrpBaseInfoMask_has_st = 0x02000;
        //直播模式
        int eGrpBaseInfoMask_member_live = 0x010000;
        //是否公开
        int eGrpBaseInfoMask_is_public = 0x020000;
        //是否收费
        int eGrpBaseInfoMask_is_charge = 0x040000;
        //语音服务引擎
        int eGrpBaseInfoMask_engine_type = 0x080000;
        //其它字段分割
        int eGrpBaseInfoMask_other_bitmask = 0x0100000;
        //功能字段分割
        int eGrpBaseInfoMask_funcuse_bitmask = 0x0200000;
        //功能字段分割
        int eGrpBaseInfoMask_app_bitmask = 0x04000;
        //头像
        int eGrpBaseInfoMask_avatar = 0x08000;
        //团队聊天限制
        public static final int eGrpBaseInfoMask_chat_limited = 0x0800000;
        //团队直播限制
        public static final int eGrpBaseInfoMask_live_limited = 0x0400000;
        //团队KickUser保护
        public static final int eGrpBaseInfoMask_user_protection = 0x01000000;
        //团队直播制式
        public static final int eGrpBaseInfoMask_modality = 0x02000000;
        //专业版团队限制
        public static final int eGrpBaseInfoMask_chat_restricted = 0x010000000;


        //物理删除版本库
        public static final int eGrpBaseInfoMask_unversion = 0xCC0100;

        /**
         * Evaluates to 0x13FFFFFF (335544319). The members above set every bit from 0 through 25,
         * chat_restricted adds bit 28, and bits 26 and 27 stay clear because no member uses them.
         * eGrpBaseInfoMask_unversion, 0xCC0100, is not ORed in, but its bits are already covered:
         * it equals chat_limited | live_limited | engine_type | is_charge | member_limit. The two
         * eGrpExtraBitMask values below reuse 0x01 and 0x02, the bits of showid and name. Put in
         * one int with these flags, they could not be told apart.
         */
        public static final int eGrpBaseInfoMask_all = eGrpBaseInfoMask_showid |
                eGrpBaseInfoMask_name |
                eGrpBaseInfoMask_intro |
                eGrpBaseInfoMask_cateGory |
                eGrpBaseInfoMask_tags |
                eGrpBaseInfoMask_type |
                eGrpBaseInfoMask_open_type |
                eGrpBaseInfoMask_verify_type |
                eGrpBaseInfoMask_member_limit |
                eGrpBaseInfoMask_activity_user_limit |
                eGrpBaseInfoMask_announcement |
                eGrpBaseInfoMask_owner |
                eGrpBaseInfoMask_create_time |
                eGrpBaseInfoMask_has_st |
                eGrpBaseInfoMask_member_live |
                eGrpBaseInfoMask_is_public |
                eGrpBaseInfoMask_is_charge |
                eGrpBaseInfoMask_engine_type |
                eGrpBaseInfoMask_other_bitmask |
                eGrpBaseInfoMask_funcuse_bitmask |
                eGrpBaseInfoMask_app_bitmask |
                eGrpBaseInfoMask_avatar |
                eGrpBaseInfoMask_user_protection|
                eGrpBaseInfoMask_modality|
                eGrpBaseInfoMask_chat_limited|
                eGrpBaseInfoMask_live_limited|
                eGrpBaseInfoMask_chat_restricted;

        //扩展掩码：排行榜信息
        int eGrpExtraBitMask_rank = 0x01;
        //扩展掩码：抽奖信息
        int eGrpExtraBitMask_bonus = 0x02;
    }

    //====================不区分活动版本结束=======================


    //====================区分活动版本开启=======================

    /**
     * 课程问答修改类型
     */
    public interface eGrpQuestionModifyType{
        //课程问答标记答案正确
        int eGrpQuestionModifyType_highlight = 0;
        //课程问答取消标记答案正确
        int eGrpQuestionModifyType_dishighlight = 1;
        //课程问答确认解决
        int eGrpQuestionModifyType_solve = 2;
        //课程问答删除
        int eGrpQuestionModifyType_delete = 3;
    }

    /**
     * 小组聊天控制类型
     */
    public interface eGrpChatMask{
        //null
        int eGrpChatMask_null    = 0;
        //课程聊天文字
        int eGrpChatMask_text = 0x01;
        //课程聊天逻辑表情
        int eGrpChatMask_logic_emoji = 0x02;
        //课程聊天图片
        int eGrpChatMask_photo = 0x04;
        //保留位
        long eGrpChatMask_reserved = 0x80000000L;
        //文字
        long eGrpChatMask_text_only =((eGrpChatMask_reserved)|eGrpChatMask_text);
        //不限
        long eGrpChatMask_unlimited = (eGrpChatMask_reserved|0x7);
    }

    /**
     * 活动小组_活动控制类型定义
     */
    public interface eGrpCtrlMask{
        //null
        int eGrpCtrlMask_null    = 0x00;
        //允许外部聊天
        int eGrpCtrlMask_allow_chat    = 0x01;
        //允许课程录制
        int eGrpCtrlMask_allow_record    = 0x02;
        //允许举手
        int eGrpCtrlMask_allow_handup   = 0x04;
        //允许上麦
        int eGrpCtrlMask_allow_mic   = 0x08;
        //允许内部聊天
        int eGrpCtrlMask_allow_chat_internal   = 0x010;
        //保留位
        long eGrpCtrlMask_reserved   = 0x80000000L;
        //默认值
        long eGrpCtrlMask_default   = ((eGrpCtrlMask_allow_chat | eGrpCtrlMask_allow_handup | eGrpCtrlMask_allow_mic)|eGrpCtrlMask_reserved);
    }

    /**
     * 小组多模麦序定义
     */
    public interface eGrpMicType{
        //null
        int eGrpMicType_null    = 0;
        //上麦
        int eGrpMicType_inc    = 1;
        //下麦
        int eGrpMicType_dec    = 2;
    }

    /**
     * 小组多模视频模式
     */
    public interface eGrpVideoType{
        //null
        int eGrpVideoType_Null    = 0;
        //小组视频模式
        int eGrpVideoType_Video    = 1;
        //桌面共享模式
        int eGrpVideoType_Desktop    = 2;
    }

    /**
     * 功能使用bit区分，同app版本
     */
    public interface eGrpFuncUseBitMask{
        //管理员禁言
        int eGrpFuncUseBitMask_mgr_mute    = 0x04;
        //临时管理员禁言
        int eGrpFuncUseBitMask_tempmgr_mute    = 0x08;
        //管理员拉黑
        int eGrpFuncUseBitMask_mgr_black   = 0x01;
        //临时管理员拉黑
        int eGrpFuncUseBitMask_tempmgr_black  = 0x02;
        //游客聊天
        int eGrpFuncUseBitMask_guest_chat  = 0x10;
    }

    /**
     * 功能使用bit区分，同app版本
     */
    public interface eGrpAppBitMask{
        //null
        int eGrpAppBitMask_null    = 0x00;
        //ppt
        int eGrpAppBitMask_ppt    = 0x01;
        //视频
        int eGrpAppBitMask_video    = 0x02;
        //桌面
        int eGrpAppBitMask_desktop   = 0x04;
        //视频播放
        int eGrpAppBitMask_vplay  = 0x08;
        //白板
        int eGrpAppBitMask_wboard  = 0x010;
        //课程录制
        int eGrpAppBitMask_record  = 0x020;
        //多人视频
        int eGrpAppBitMask_multivideo  = 0x040;
        //多人白板
        int eGrpAppBitMask_multiwboard   = 0x080;
        //视频切换
        int eGrpAppBitMask_videorelay   = 0x0100;
        //答题卡
        int eGrpAppBitMask_answercard   = 0x0200;
    }

    /**
     * 模式定义
     */
    public interface eGrpMode{
        //对话模式
        int eGrpMode_Dialog = 0;
        //课堂模式
        int eGrpMode_Class = 1;
    }

    /**
     * 小组操作类型
     */
    public interface eGrpOperationType{
        //用户切换
        int eGrpOperation_UserSwitch = 0;
        //关闭课堂
        int eGrpOperation_CloseClass = 2;
        //强制关闭课堂
        int eGrpOperation_ForceCloseClass = 3;
        //关闭白板
        int eGrpOperation_CloseBoard = 5;
        //强制关闭白板
        int eGrpOperation_ForceCloseBoard = 6;
        //关闭视频
        int eGrpOperation_CloseVideo = 8;
        //强制关闭视频
        int eGrpOperation_ForceCloseVideo = 9;
        //关闭桌面
        int eGrpOperation_CloseDesktop = 11;
        //强制关闭桌面
        int eGrpOperation_ForceCloseDesktop = 12;
        //关闭PPT
        int eGrpOperation_ClosePPT = 14;
        //强制关闭PPT
        int eGrpOperation_ForceClosePPT = 15;
        //开启课堂
        int eGrpOperation_OpenClass = 1;
        //开启白板
        int eGrpOperation_OpenBoard = 4;
        //开启视频
        int eGrpOperation_OpenVideo = 7;
        //开启桌面
        int eGrpOperation_OpenDesktop = 10;
        //开启PPT
        int eGrpOperation_OpenPPT = 13;
    }

    /**
     * 小组头衔定义
     */
    public interface eGrpTitle{
        //null
        int eGrpTitle_null    = 0;
        //教师
        int eGrpTitle_teacher    = 1;
        //助教
        int eGrpTitle_assistant    = 2;
        //max
        int eGrpTitle_max    = 4;
    }
    /**
     * 小组权限定义
     */
    public interface eGroupPower{
        //转让课程
        int eGrpPower_TransferGroup = 0;
        //课程解散
        int eGrpPower_DismissGroup = 1;
        //修改课程ID名
        int eGrpPower_ModifyIDName = 2;
        //修改课程名
        int eGrpPower_ModifyGroupName = 3;
        //修改课程头像
        int eGrpPower_ModifyGroupAvatar = 4;
        //修改课程班号
        int eGrpPower_ModifyGroupClass = 5;
        //修改课程标签
        int eGrpPower_ModifyGroupTags = 6;
        //修改课程介绍
        int eGrpPower_ModifyGroupIntro = 7;
        //修改课程公告
        int eGrpPower_ModifyNotice = 8;
        //邀请用户
        int eGrpPower_InviteUser = 9;
        //删除用户
        int eGrpPower_DelUser = 10;
        //设置为公开课/私有课
        int eGrpPower_SetGroupPublicProperty = 11;
        //设置课程认证类型
        int eGrpPower_SetGroupVerifyType = 12;
        //修改课程生命周期
        int eGrpPower_UpdateGroupLifetime = 13;
        //更改课程的(正常/管理员/临时管理员)用户限制
        int eGrpPower_UpdateGroupUserLimit = 14;
        //设置管理员
        int eGrpPower_SetAdmin = 15;
        //取消管理员
        int eGrpPower_CancelAdmin = 16;
        //设置临时管理员
        int eGrpPower_SetTempAdmin = 17;
        //解除临时管理员
        int eGrpPower_CancelTempAdmin = 18;
        //禁止课程聊天
        int eGrpPower_ForbidChat = 19;
        //禁止开启快捷栏【桌面共享】
        int eGrpPower_ForbidShotcut = 20;
        //禁止、允许逻辑表情
        int eGrpPower_Sendlogic_emojiSwitch = 21;
        //获取麦
        int eGrpPower_GetMic = 22;
        //移到麦序列表头
        int eGrpPower_MoveToMicListHead = 23;
        //设置用户的麦上时间
        int eGrpPower_SetUserOnMicTime = 25;
        //设置语音音质
        int eGrpPower_ModifyVoiceFidelity = 24;
        //禁止举手
        int eGrpPower_ForbidHandup = 26;
        //录音开关
        int eGrpPower_SoundRecordSwitch = 27;
        //切换模式
        int eGrpPower_ChangeMode = 28;
        //开始直播课程
        int eGrpPower_StartLive = 29;
        //结束直播课程
        int eGrpPower_ForceStopLesson = 30;
        //打开PPT
        int eGrpPower_StartPPT = 31;
        //关闭PPT
        int eGrpPower_ForceStopPPT = 32;
        //打开白板
        int eGrpPower_StartWhiteBoard = 33;
        //关闭白板
        int eGrpPower_ForceStopWhiteBoard = 34;
        //分享文件
        int eGrpPower_ShareFile = 35;
        //删除文件分享
        int eGrpPower_DelSharedFile = 36;
        //下载/查看共享文件
        int eGrpPower_DownloadShareFile = 37;
        //打开视频
        int eGrpPower_StartVideo = 38;
        //关闭视频
        int eGrpPower_ForceStopVideo = 39;
        //打开桌面【桌面共享】
        int eGrpPower_StartDesktop = 40;
        //关闭桌面【桌面共享】
        int eGrpPower_ForceStopDesktop = 41;
        //白板快捷栏【桌面共享】
        int eGrpPower_BlackboardQuickBar = 42;
        //录音
        int eGrpPower_SoundRecord = 43;
        //申请加入麦序列表
        int eGrpPower_JoinMicList = 44;
        //允许上麦
        int eGrpPower_LetOnMic = 45;
        //举手操作
        int eGrpPower_Handup = 46;
        //【送花】
        int eGrpPower_SendFlower = 47;
        //提出问题权限
        int eGrpPower_AskQuestion = 48;
        //赞同问题权限
        int eGrpPower_AsdLikeQuestion = 49;
        //显示问题权限
        int eGrpPower_ShowQuestion = 50;
        //回答问题权限
        int eGrpPower_AnswerQuestion = 51;
        //删除提问权限
        int eGrpPower_DelQuestion = 52;
        //课程评价
        int eGrpPower_ClassEvaluate = 53;
        //查看录制的课程评价结果
        int eGrpPower_ViewClassEvaluateResult = 54;
        //发送消息给非课程成员
        int eGrpPower_SendMsgToStranger = 55;
        //ppt答题切换
        int eGrpPower_PlayPPTSwitch = 56;
        //题库答题切换
        int eGrpPower_QuestionBankSwitch = 57;
        //视频切换
        int eGrpPower_VideoSwitch = 58;
        //桌面共享切换
        int eGrpPower_DesktopShareSwitch = 59;
        //开始答题卡
        int eGrpPower_StartAnswerCard = 60;
        //强制停止答题卡
        int eGrpPower_ForceStopAnswerCard = 61;
        //播放BGM
        int eGrpPower_PlayBGM = 62;
        //聊天文字开关
        int eGrpPower_SendText = 63;
        //聊天发送图片
        int eGrpPower_SendPicture = 64;
        //聊天发送逻辑表情
        int eGrpPower_Sendlogic_emoji = 65;
        //关题
        int eGrpPower_CloseQuestionShow = 66;
        //发布答案
        int eGrpPower_CardPublishAnswer = 67;
        //答题
        int eGrpPower_CardAnswer = 68;
        //送花
        int eGrpPower_IncSendFlower = 69;
        //清空申请上麦列表
        int eGrpPower_ClearHandup = 70;
        //清空麦上用户
        int eGrpPower_ClearMic = 71;
        //踢人
        int eGrpPower_KickUser = 72;
        //查看课程资料
        int eGrpPower_ViewInfo = 73;
        //无人数限制加入麦序
        int eGrpPower_JoinMicWithoutNumlimit = 74;
        //修改课程成员聊天频率
        int eGrpPower_SetChatInterval = 75;
        //无视聊天频率
        int eGrpPower_ChatWithoutInterval = 76;
        //开始播放视频
        int eGrpPower_StartVideoPlay = 77;
        //停止视频播放
        int eGrpPower_ForceStopVideoPlay = 78;
        //视频播放权限
        int eGrpPower_VideoPlaySwitch = 79;
        //切换多任务
        public static final int eGrpPower_SwitchMultiTask    = 80;
        //允许同步切换多任务
        public static final int eGrpPower_SyncMultiTask    = 81;
        //删除别人分享的的文件
        public static final int eGrpPower_DelAnotherSharedFile = 82;
        //显示设置
        public static final int eGrpPower_ShowSetting = 83;
        //白板播放
        public static final int eGrpPower_PlayWhiteBoardSwitch = 84;
        //开始录制
        public static final int eGrpPower_StartRecord = 85;
        //强制停止录制
        public static final int eGrpPower_ForceStopRecord = 86;
        //修改直播信息
        public static final int eGrpPower_ModifyLiveInfo = 87;
        //修改录制信息
        public static final int eGrpPower_ModifyRecordInfo = 88;
        //切换团队录播直播
        public static final int eGrpPower_SwitchMemberLive = 89;
        //课堂呼叫
        public static final int eGrpPower_CallFollower = 90;
        //上麦
        public static final int eGrpPower_StartMic = 91;
        //分享直播信息
        public static final int eGrpPower_ShareLive = 92;
        //分享小组信息
        public static final int eGrpPower_ShareGroup = 93;
        //举报小组信息
        public static final int eGrpPower_ReportGroup = 94;
        //退出小组
        public static final int eGrpPower_QuitGroup = 95;
        //获取共享列表
        public static final int eGrpPower_FetchShareFileList = 96;
        //邀请课程成员进入麦序列表
        public static final int eGrpPower_AddCommingUp = 97;
        //设置群昵称
        public static final int eGrpPower_ModifyGnick = 98;
        //邀请多人视频
        public static final int eGrpPower_InviteMultivideo = 99;
        //课程评价
        public static final int eGrpPower_CourseEvaluate = 100;
        //设置黑名单用户
        public static final int eGrpPower_ModifyBlackUse = 104;
        //设置禁言用户
        public static final int eGrpPower_ModifyMuteUse = 105;
        //拉黑用户
        public static final int eGrpPower_BlackUser = 106;
        //禁言用户
        public static final int eGrpPower_MuteUser = 107;
        //赠送礼物，发红包
        public static final int eGrpPower_PresentGift = 108;
        //@用户
        public static final int eGrpPower_AtUser = 102;
        //PPT答题中心评价权限
        public static final int eGrpPower_CcEvaluate = 110;
        //课堂发布ppt
        public static final int eGrpPower_PlayPPT = 111;
        //创建课堂列表
        public static final int eGrpPower_CreateProgramList = 112;
        //互动白板设置
        public static final int eGrpPower_set_ppt_interact = 113;
        //发送帖子
        public static final int eGrpPower_SendPost = 114;
        //修改保护KickUser设置
        public static final int eGrpPower_ModifyUserProtection = 115;
        //聊天展示群昵称
        public static final int eGrpPower_SeeUserFullName_will_be_delete = 116;
        //搜索群成员
        public static final int eGrpPower_SearchGroupUser = 117;
        //发布录播作业
        public static final int eGrpPower_SendHomework = 118;
        //第三方音乐播放
        public static final int eGrpPower_StartMusicPlay = 119;
        //强制停止第三方音频
        public static final int eGrpPower_ForceStopMusicPlay = 120;
        //消息撤回
        public static final int eGrpPower_RecallMsg = 121;
        //修改版权信息
        public static final int eGrpPower_ModifyCopyright = 122;
        //开启/关闭训练模式
        public static final int eGrpPower_UsePractice = 123;
        //开始训练
        public static final int eGrpPower_StartPractice = 124;
        //修改直播制式
        public static final int eGrpPower_ModifyModality = 125;
        //编辑白板
        public static final int eGrpPower_EditBlackBoard = 126;
        //编辑系列课列表
        public static final int eGrpPower_RearrangeSeriesList = 127;
        //使用直播销售
        public static final int eGrpPower_UseLiveSale = 128;
        //开始直播销售
        public static final int eGrpPower_StartLiveSale = 129;
        //修改他人群昵称
        public static final int eGrpPower_ModifyOtherGnick = 137;
        //修改游客发言权限
        public static final int eGrpPower_ModifyAllowGuestChat = 138;

        /** 关闭所有用户音视频 */
        public static final int eGrpPower_SilentAll = 147;
        /** 单个用户音视频关闭 (包括单个用户的入麦/上麦操作) */
        public static final int eGrpPower_SilentUser = 148;
        /** 修改课堂修改音视频无权限*/
        public static final int eGrpPower_VoiceAllException = 149;
        /** 课堂修改音视频，精准到具体的音视频权限 */
        public static final int eGrpPower_SwitchVideo = 146;
        /** 修改私聊用户 */
        public static final int eGrpPower_ModifyChatPrivateUser = 167;

        //上限
        int eGrpPower_Max = 1024;

        /**
         * Evaluates to 1023, one below eGrpPower_Max, and moves with Max if Max changes. The power
         * indices above stop at 167 and have gaps: 101, 103, 109, 130 to 136, 139 to 145 and 150
         * to 166 have no constant. Indices 24, 102 and 146 are declared out of numeric order, so a
         * new index must be checked against the whole list, not just the last line.
         */
        int eGrpPower_Current = eGrpPower_Max - 1;
    }

    /** 结果类型*/
    public interface eGrpOperationResultType {
        /**
         * Accept is 1. This interface has no member with value 0, so 0 matches none of its
         * results, unlike the enumerations here that reserve 0 for a null entry.
         */
        int eGrpOperationResultTypeAccept = 1;
        /**
         * Refuse is 2, the same value eGrpReplyInviteResultType gives to refuse, and both give
         * accept the value 1. The two sets agree up to this point.
         */
        int eGrpOperationResultTypeRefuse  = 2;
        /**
         * Ignore takes 3, the value eGrpReplyInviteResultType gives to timeout. The two sets
         * differ here, so a 3 only has meaning together with the set it came from.
         */
        int eGrpOperationResultTypeIgnore  = 3;
    }

    /**
     * 退出类型
     */
    public interface eGrpUserLeaveType{
        //系统
        int eGrpUserLeaveType_system = 0;
        //退出
        int eGrpUserLeaveType_quit = 1;
        //被踢
        int eGrpUserLeaveType_kicked = 2;
        //被移除
        int eGrpUserLeaveType_removed = 3;
    }

    /**
     * 加入方式
     */
    public interface eGrpUserJoinType{
        //服务器自动加入 默认关注小组、初始化创建小组
        int eGrpUserJoinType_system = 0;
        //普通的申请
        int eGrpUserJoinType_join = 1;
        //被邀请加入
        int eGrpUserJoinType_invite = 2;
        //一键加入
        int eGrpUserJoinType_onekey = 5;
    }


    /**
     * 加入策略
     */
    public interface eGrpVerifyType{
        //自动加入
        int eGrpVerifyType_auto = 0;
        //需确认
        int eGrpVerifyType_confirm = 1;
        //关闭
        int eGrpVerifyType_close = 2;
    }

    /**
     * 小组公开类型
     */
    public interface eGrpOpenType{
        //所有人
        int eGrpOpenType_all = 0;
        //仅成员
        int eGrpOpenType_member = 1;
    }


    /**
     * 小组类型
     */
    public interface eGrpType{
        //无效
        int eGrpType_invalid = -1;
        //普通
        int eGrpType_normal = 0;
        //vip
        int eGrpType_vip = 1;
        //机构
        int eGrpType_org = 2;
        //系统
        int eGrpType_sys = 3;
    }

    /**
     * 小组身份
     */
    public interface eGrpIdentity{
        //普通组员
        int eGrpIdentity_member = 0;
        //管理员
        int eGrpIdentity_manager = 1;
        //拥有者
        int eGrpIdentity_owner = 2;
        //官方管理员
        int eGrpIdentity_officalmgr = 3;
        //临时管理员
        int eGrpIdentity_tempmgr = 4;
        //游客
        int eGrpIdentity_guest = 5;
        //匿名用户
        int eGrpIdentity_anonymous = 6;

        /**
         * Seven identities use 0 to 6, so max = 7 is one past the last and equals their count. An
         * array of length eGrpIdentity_max can hold one slot per identity, and a range check reads
         * 0 <= id < 7.
         */
        int eGrpIdentity_max = 7;
        /**
         * 255 lies outside 0 to 6 and above max, so it cannot collide with a real identity. Zero
         * cannot mark "no identity" here because member already holds 0. The value 0xff still fits
         * in one unsigned byte.
         */
        int eGrpIdentity_null = 0xff;
    }

    //活动小组属性
    public interface eGrpActivityProperty{
        //未知属性
        int eGrpProperty_unknown = 0;
        //临时活动
        int eGrpProperty_temp = 1;
        //正式活动
        int eGrpProperty_formal = 2;
        //自由讨论活动
        int eGrpProperty_free = 3;
    }

    /**
     * Value 0 equals eGrpState_chat below. Values 1 to 4 form two pairs, inclass then outclass,
     * each listing teach before chat. So the odd values are the teach states and the even ones,
     * including 0, are chat states.
     */
    public interface eGrpStateDetail{
        //普通聊天
        int eGrpStateDetail_chat = 0;
        //课内-讲课
        int eGrpStateDetail_activity_inclass_teach = 1;
        //课内-课内聊天
        int eGrpStateDetail_activity_inclass_chat = 2;
        //课外-讲课
        int eGrpStateDetail_activity_outclass_teach = 3;
        //课外-聊天
        int eGrpStateDetail_activity_outclass_chat = 4;
    }

    //小组状态0表示普通，1表示活动
    public interface eGrpState{
        //普通聊天
        int eGrpState_chat = 0;
        //活动
        int eGrpState_activity = 1;
    }

    /**
     * Codes fall in two ranges: 0 to 19, and 32768 (0x8000) up to 32944, with max and unknown at
     * the top of 16 bits. Every code in the upper range has bit 15 set, so (code & 0x8000) != 0
     * tells the ranges apart. Values are not declared in order, so a new code's value must be
     * checked against the whole list.
     */
    public interface eGrpErrNo{
        /**
         * Success is the only code with value 0, so testing a result against zero separates
         * success from every failure in this list.
         */
        int eGrpErrNo_success   = 0;
        /**
         * These are plain values, not flags. For example, fail (1) ORed with grp_not_exist (2)
         * gives 3, which is no_power, so results must be compared with == and never masked or
         * combined.
         */
        int eGrpErrNo_fail   = 1;
        int eGrpErrNo_grp_not_exist   = 2;
        int eGrpErrNo_no_power   = 3;
        int eGrpErrNo_empty_field   = 4;
        /**
         * The small range is split between this run and the one starting at owner_cannot_quit.
         * Together they use every value from 0 to 19 exactly once, so the next free small code is
         * 20.
         */
        int eGrpErrNo_already_in_group   = 9;
        /**
         * This is the general invalid-value code. baseinfo_invalid_value at 32805 is a separate,
         * more specific code, and a caller matching one will not catch the other.
         */
        int eGrpErrNo_invalid_value   = 10;
        int eGrpErrNo_not_public_group   = 11;
        /**
         * The manager limit (12) and tempmgr limit (13) sit apart from reach_upper_limit (8) and
         * reach_activity_limit (17), although all four are limit failures.
         */
        int eGrpErrNo_reach_manager_limit   = 12;
        int eGrpErrNo_reach_tempmgr_limit   = 13;
        int eGrpErrNo_already_processed   = 14;
        int eGrpErrNo_charge_group   = 18;
        /**
         * The "same" codes are scattered across both ranges: 19 here, then 32799, 32800, 32801,
         * 32802, 32804, 32826 and 32833. A check for "nothing changed" must list each one it cares
         * about.
         */
        int eGrpErrNo_the_same_as_current   = 19;
        /**
         * 32883 is 0x8073, that is 0x8000 + 115, in the upper range.
         */
        int eGrpErrNo_need_authorized   = 32883;
        /**
         * forbid_dismiss (32904) is distinct from dismiss_time_limited (6). One sits in each
         * range, so they are told apart only by value.
         */
        int eGrpErrNo_forbid_dismiss   = 32904;
        /**
         * Compare gnick_not_member at 32807. Both names end in not_member but they are separate
         * values.
         */
        int eGrpErrNo_user_not_member   = 32882;
        /**
         * Together with already_recording (32839) and not_recording (32840) further down, this
         * forms three consecutive record codes, 32839 to 32841.
         */
        int eGrpErrNo_record_disabled   = 32841;
        int eGrpErrNo_not_teaching   = 32817;
        /**
         * already_teaching (32816) is one below not_teaching (32817), and both are declared just
         * above in reverse numeric order.
         */
        int eGrpErrNo_already_teaching   = 32816;
        /**
         * Values 5 to 8 fill the gap left by the run above, which jumped from 4 to 9.
         */
        int eGrpErrNo_owner_cannot_quit   = 5;
        int eGrpErrNo_dismiss_time_limited   = 6;
        int eGrpErrNo_join_req_forbidden   = 7;
        int eGrpErrNo_reach_upper_limit   = 8;
        /**
         * Values 15, 16 and 17 finish the small range between already_processed (14) and
         * charge_group (18).
         */
        int eGrpErrNo_invitation_expired   = 15;
        int eGrpErrNo_join_req_needed   = 16;
        int eGrpErrNo_reach_activity_limit   = 17;
        /**
         * There are three black-list codes: in_black_list 32813, already_blacked 32885 and
         * not_in_black 32886. The first sits far from the other two.
         */
        int eGrpErrNo_in_black_list   = 32813;
        /**
         * This code is 32815. the_same_chatoption is 32801 and invalid_option is 32879, so each
         * option-related failure has its own value.
         */
        int eGrpErrNo_invalid_chatoption   = 32815;
        /**
         * The device codes 32942 to 32944 are the highest upper-range values short of unknown and
         * max. 32944 is 0x80B0.
         */
        public static final int eGrpErrNo_device_not_registered  = 32943;
        public static final int eGrpErrNo_not_available_devtype = 32942;
        public static final int eGrpErrNo_registered_device_too_many = 32944;
        /**
         * Starts the run 32832 to 32841, which also holds the show-task, ban, and record codes
         * declared below. Values 32827 to 32831 have no constant.
         */
        public static final int eGrpErrNo_switch_active_fail = 32832;
        public static final int eGrpErrNo_task_already_show  = 32835;
        public static final int eGrpErrNo_task_not_run  = 32836;
        /**
         * 32918 is 0x8096. Values 32913 to 32917 and 32919 to 32924 have no constant.
         */
        public static final int eGrpErrNo_invite_video_conflict = 32918;
        /**
         * 65535 (0xFFFF) is the largest unsigned 16-bit value, so every code in this interface
         * fits in 16 bits.
         */
        int eGrpErrNo_max   = 65535;
        /**
         * One below max (0xFFFE). It is far from every real failure code, so it cannot be mistaken
         * for one.
         */
        int eGrpErrNo_unknown   = 65534;
        int eGrpErrNo_ban_group_chat   = 32837;
        int eGrpErrNo_ban_group_live   = 32838;
        public static final int eGrpErrNo_already_recording   = 32839;
        public static final int eGrpErrNo_not_recording   = 32840;
        /**
         * 32834 sits between the_same_showtask (32833) and task_already_show (32835), which gives
         * three adjacent show-task codes.
         */
        public static final int eGrpErrNo_invalid_showtask   = 32834;
        //在课内模式已经被邀请
        public static final int eGrpErrNo_already_be_invited   = 32910;
        /**
         * 32819 is 0x8033, inside the contiguous block that runs from 32768 to 32826.
         */
        public static final int eGrpErrNo_allow_one_activity   = 32819;

        /**
         * This starts a long block, declared mostly in descending order, that fills 32768 to
         * 32800. With the codes from 32801 to 32826 below, every value from 32768 to 32826 is
         * taken.
         */
        int eGrpErrNo_the_same_ctrlmask   = 32800;
        /**
         * 32799 is 0x801F, the last value before the_same_ctrlmask (0x8020) above.
         */
        int eGrpErrNo_the_same_micmode   = 32799;
        int eGrpErrNo_invalid_position   = 32796;
        /**
         * The show codes fill 32794 to 32797: already_in_show, show_full, invalid_position,
         * not_in_show.
         */
        int eGrpErrNo_show_full   = 32795;
        int eGrpErrNo_not_in_show   = 32797;
        int eGrpErrNo_already_in_show   = 32794;
        /**
         * 32798 is the only value between not_in_show (32797) and the_same_micmode (32799).
         */
        int eGrpErrNo_already_there   = 32798;
        /**
         * only_one_wb (32793) and wb_already_exist (32792) are adjacent, with the higher value
         * declared first.
         */
        int eGrpErrNo_only_one_wb   = 32793;
        int eGrpErrNo_wb_already_exist   = 32792;
        /**
         * Together with the question codes below, this gives 32785 to 32791, seven consecutive
         * values.
         */
        int eGrpErrNo_invalid_modifytype   = 32791;
        int eGrpErrNo_cant_find_question   = 32790;
        /**
         * cant_like (32789) and already_liked (32788) are adjacent, but not_liked is 32818,
         * outside this run.
         */
        int eGrpErrNo_cant_like   = 32789;
        int eGrpErrNo_already_liked   = 32788;
        /**
         * already_highlighting (32785), not_highlighting (32786) and already_solved (32787) open
         * the question run.
         */
        int eGrpErrNo_already_solved   = 32787;
        int eGrpErrNo_not_highlighting   = 32786;
        int eGrpErrNo_already_highlighting   = 32785;
        /**
         * The handup codes 32781 to 32784 repeat the order of the mic codes 32777 to 32780, offset
         * by four: cant_add, already_in, full, not_in.
         */
        int eGrpErrNo_not_in_handup   = 32784;
        int eGrpErrNo_already_in_handup = 32782;
        int eGrpErrNo_handup_full = 32783;
        int eGrpErrNo_cant_add_handup= 32781;
        /**
         * Mic codes: cant_add 32777, already_in 32778, full 32779, not_in 32780.
         */
        int eGrpErrNo_already_in_mic= 32778;
        int eGrpErrNo_not_in_mic= 32780;
        int eGrpErrNo_mic_full= 32779;
        int eGrpErrNo_cant_add_mic= 32777;
        /**
         * 32776 is 0x8008, the value just above the wb and page codes.
         */
        int eGrpErrNo_invalid_json= 32776;
        /**
         * The page codes take 32770 to 32772 and the wb codes 32773 to 32775, in the same order:
         * not_match, no_element, not_exist.
         */
        int eGrpErrNo_wb_no_element= 32774;
        int eGrpErrNo_page_no_element= 32771;
        int eGrpErrNo_wb_not_exist= 32775;
        int eGrpErrNo_page_not_match= 32770;
        int eGrpErrNo_wb_not_match= 32773;
        int eGrpErrNo_page_not_exist= 32772;
        /**
         * 32769 and 32768 are the two lowest upper-range codes.
         */
        int eGrpErrNo_already_demonstrate= 32769;
        /**
         * 32768 is 0x8000, that is 1 << 15, the lowest value with bit 15 set and the floor of the
         * upper range.
         */
        int eGrpErrNo_not_demonstrate= 32768;


        /**
         * The baseinfo codes take 32803 to 32806 (0x8023 to 0x8026), between the_same_mictime
         * (32802) and the gnick codes (32807).
         */
        int eGrpErrNo_baseinfo_not_match = 32803;                //信息不匹配
        int eGrpErrNo_baseinfo_the_same = 32804;                 //信息一样
        int eGrpErrNo_baseinfo_invalid_value  = 32805;          //信息值无效
        int eGrpErrNo_baseinfo_invalid_mask   = 32806;          //信息类型不对

        /**
         * The gnick codes 32807 and 32808 are adjacent. The name value's invalid case is separate
         * from the general invalid_value (10).
         */
        int eGrpErrNo_gnick_not_member    = 32807;
        int eGrpErrNo_gnick_invalid_value = 32808;

        /**
         * The run 32809 to 32812 closes just below in_black_list (32813).
         */
        int eGrpErrNo_flower_inc_send_fail = 32809;
        int eGrpErrNo_user_not_exist = 32810;
        int eGrpErrNo_ac_invalid_operation = 32811;
        int eGrpErrNo_ac_status_not_match = 32812;

        /**
         * 32879 lies in the contiguous block 32858 to 32910.
         */
        public static final int eGrpErrNo_invalid_option    = 32879;


        /**
         * 32826 is the last value of the contiguous run that starts at 32768.
         */
        public static final int eGrpErrNo_the_same_chatinterval = 32826;
        public static final int eGrpErrNo_the_same_chatoption = 32801;
        public static final int eGrpErrNo_the_same_mictime = 32802;
        public static final int eGrpErrNo_the_same_showtask = 32833;

        /**
         * 32925 and 32926 are 0x809D and 0x809E, above the block ending at 32910.
         */
        int eGrpErrNo_no_enough_time    = 32925;        //时间不足
        int eGrpErrNo_no_enough_space   = 32926;        //空间不足


        //授权相关
        public static final int eGrpErrNo_already_authorized_wb = 32871;           //已经授权给别人
        public static final int eGrpErrNo_not_be_authorized_wb = 32872;            //没有被授权


        //设置讲员相关
        public static final int eGrpErrNo_invalid_master = 32907;                   //设置的用户不是主讲老师
        /**
         * 32880 sits just below already_send_question (32881), near the end of this interface.
         */
        public static final int eGrpErrNo_already_committed = 32880;                //用户已经提交过
        public static final int eGrpErrNo_user_not_in_inner = 32898;                //设置的用户不在课内
        public static final int eGrpErrNo_invalid_slave = 32908;                    //非助教或主讲老师
        public static final int eGrpErrNo_need_switch_inner = 32909;

        //活动相关
        public static final int eGrpErrNo_already_in_same_activestat = 32814;      //活动状态已经一样了
        /**
         * Pairs with already_muted at 32887, one below.
         */
        public static final int eGrpErrNo_not_in_mute = 32888;
        public static final int eGrpErrNo_not_liked = 32818;
        /**
         * 32820 to 32825 are consecutive, from function_timeout through user_already_in_active.
         */
        public static final int eGrpErrNo_function_timeout = 32820;
        public static final int eGrpErrNo_not_open_group = 32821;
        public static final int eGrpErrNo_already_open_group = 32822;
        public static final int eGrpErrNo_function_ban = 32823;
        public static final int eGrpErrNo_user_not_in_active = 32824;
        public static final int eGrpErrNo_user_already_in_active = 32825;
        /**
         * 32848 stands alone. Values 32842 to 32847 and 32849 to 32857 have no constant.
         */
        public static final int eGrpErrNo_already_micing = 32848;

        //主从小组相关
        public static final int eGrpErrNo_not_slave_group = 32900;
        /**
         * 32901 and 32902 are adjacent and differ only in which side of the master/slave pair is
         * live.
         */
        public static final int eGrpErrNo_slave_active_start = 32901;              //子小组在直播
        public static final int eGrpErrNo_slave_passive_start = 32902;             //主小组在直播
        public static final int eGrpErrNo_wrong_master_group = 32903;
        public static final int eGrpErrNo_another_in_active = 32889;

        /**
         * 32906 is one above master_group_living (32905), and both are declared in reverse order.
         */
        public static final int eGrpErrNo_too_many_slaves = 32906;
        public static final int eGrpErrNo_master_group_living = 32905;
        /**
         * 32868 is 0x8064. The matching already_be_invited is 32910.
         */
        public static final int eGrpErrNo_not_be_invited = 32868;                    //未被邀请

        /**
         * 32912 is separate from ban_group_live (32838), so the two live restrictions need
         * separate checks.
         */
        public static final int eGrpErrNo_restrict_live    = 32912;



        //多人视频相关
        public static final int eGrpErrNo_already_in_multivideo    = 32864;               //已经在多人视频中
        public static final int eGrpErrNo_not_in_multivideo    = 32865;                    //不在视频中
        public static final int eGrpErrNo_multivideo_full    = 32867;                      //视频满了
        public static final int eGrpErrNo_function_not_support= 32866;                   //功能不支持
        /**
         * 32861 to 32863 are consecutive: video play, video share, desktop share.
         */
        public static final int eGrpErrNo_user_already_in_video_play = 32861;                 //已在视频播放中
        public static final int eGrpErrNo_user_already_in_video_share = 32862;                //已在视频共享中
        public static final int eGrpErrNo_user_already_in_desktop_share = 32863;              //已在桌面共享中

        /**
         * 32860 sits directly above the group-active pair (32858, 32859).
         */
        public static final int eGrpErrNo_reach_follow_limit = 32860;                      //关注人数超过上限




        //rtp服务
        public static final int eGrpErrNo_voice_channel_full = 32870;                      //语音通道满了

        //移动端相关
        public static final int eGrpErrNo_cant_start_mobile_mv_live = 32932;
        /**
         * 32895 lies between group_not_delete (32894) and the recall codes (32896).
         */
        public static final int eGrpErrNo_already_use_multimedia = 32895;

        /**
         * The question-send pair is no_question_send 32877 and already_send_question 32881.
         */
        public static final int eGrpErrNo_no_question_send = 32877;
        /**
         * 32885 and 32886 are adjacent, unlike in_black_list (32813).
         */
        public static final int eGrpErrNo_already_blacked    = 32885;
        public static final int eGrpErrNo_not_in_black    = 32886;
        /**
         * 32876. The ac status mismatch is 32812, a separate code.
         */
        public static final int eGrpErrNo_vr_status_not_match    = 32876;

        /**
         * 32873 to 32875 are consecutive, declared here from high to low.
         */
        public static final int eGrpErrNo_condition_not_ready    = 32875;                   //条件没有准备好
        public static final int eGrpErrNo_target_version_low    = 32874;                    //目标版本过低
        public static final int eGrpErrNo_need_ppt_or_wb    = 32873;                        //只能在ppt或者白板中操作
        /**
         * The recall codes 32896, 32897 and 32899 leave 32898 to user_not_in_inner, declared
         * elsewhere.
         */
        public static final int eGrpErrNo_recall_msg_no_power    = 32896;   //无权撤回消息
        public static final int eGrpErrNo_recall_msg_overtime    = 32897;   //消息撤回超时
        public static final int eGrpErrNo_recall_msg_not_exist    = 32899; //要撤回的消息不存在

        /**
         * 32884 is 0x8074, adjacent to need_authorized (32883).
         */
        public static final int eGrpErrNo_create_group_limit = 32884;                      //创建团队上限



        //====组任务错误码====

        public static final int eGrpErrNo_target_not_support = 32869;                      //目标版本不支持
        /**
         * The active pair is reversed in value: group_not_active is 32858, one below this.
         */
        public static final int eGrpErrNo_group_already_active = 32859;                    //小组已经是活动状态了
        public static final int eGrpErrNo_group_not_active = 32858;                         //小组还没有激活
        /**
         * 32929 is 0x80A1.
         */
        public static final int eGrpErrNo_already_show_top = 32929;                        //已经置顶了

        //新版答题卡错误码
        public static final int eGrpErrNo_already_published = 32878;               //题目已经发布了，不可以反复发布
        /**
         * 32890 to 32894 are consecutive across this group and the lines below.
         */
        public static final int eGrpErrNo_live_not_paused = 32891;
        public static final int eGrpErrNo_not_animated_ppt = 32893;

        /**
         * Pairs with not_in_mute (32888).
         */
        public static final int eGrpErrNo_already_muted = 32887;
        public static final int eGrpErrNo_another_live = 32890;
        public static final int eGrpErrNo_live_no_limited = 32892;


        /**
         * 32894, the last value of the run that starts at 32890.
         */
        public static final int eGrpErrNo_group_not_delete = 32894;
        /**
         * 32881 pairs with no_question_send (32877).
         */
        public static final int eGrpErrNo_already_send_question = 32881;
    }
}
