/*
 * Defines the int and long codes exchanged with the server for groups: text length limits, result
 * codes, group states, identities, per-action power numbers, operation types and several bit
 * masks. The nested interfaces act only as namespaces. Their fields are implicitly public static
 * final, so any caller reads them as, for example, eGrpErrNo.eGrpErrNo_success. Most groups are
 * plain enumerations compared with ==. The groups whose names end in Mask use single bits that are
 * combined with | and tested with &. A value here is only correct while it equals the number the
 * other side uses, so renumbering is a wire change and not a local edit.
 */
package com.quavivik.ralnotor.module.tgroup.constant;

/**
 * 和服务端通信的枚举
 * 跟发送到底层消息对比的
 */

public interface EnumTGroupDefineContrast {
    /**
     * These four sizes are upper bounds that a caller can check text length against before a name,
     * tag list, introduction or announcement is sent. Introduction and announcement share the
     * limit of 512.
     */
    public static final int MAX_TGROUP_NAME_SIZE = 64;
    public static final int MAX_TGROUP_TAGS_SIZE = 256;
    public static final int MAX_TGROUP_INTRO_SIZE = 512;
    public static final int MAX_TGROUP_ANNOUNCEMENT_SIZE = 512;

    /**
     * Result codes fall into two bands. The low band, 0x00 to 0x12, holds generic group results.
     * The band from 0x8000 up holds classroom-activity results, with 0xFE and 0xFF set apart. The
     * high band is not declared in numeric order (for example 0x8013 appears well below 0x8037),
     * so finding a free number means checking every entry.
     */
    interface eGrpErrNo
    {
        /**
         * Success is 0 and fail is 1. Any nonzero code is some kind of failure, but only 0x01 is
         * the generic one.
         */
        public static final int eGrpErrNo_success = 0x00;
        public static final int eGrpErrNo_fail = 0x01;

        public static final int eGrpErrNo_grp_not_exist = 0x02;
        public static final int eGrpErrNo_no_power = 0x03;
        public static final int eGrpErrNo_empty_field = 0x04;
        public static final int eGrpErrNo_owner_cannot_quit = 0x05;
        public static final int eGrpErrNo_dismiss_time_limited = 0x06;
        public static final int eGrpErrNo_join_req_forbidden = 0x07;
        public static final int eGrpErrNo_reach_upper_limit = 0x08;
        public static final int eGrpErrNo_already_in_group = 0x09;
        public static final int eGrpErrNo_invalid_value = 0x0a;
        public static final int eGrpErrNo_not_public_group = 0x0b;
        public static final int eGrpErrNo_reach_manager_limit = 0x0c;
        public static final int eGrpErrNo_reach_tempmgr_limit = 0x0d;
        public static final int eGrpErrNo_already_processed = 0x0e;
        public static final int eGrpErrNo_invitation_expired = 0x0f;
        public static final int eGrpErrNo_join_req_needed = 0x10;
        public static final int eGrpErrNo_reach_activity_limit = 0x11;
        public static final int eGrpErrNo_charge_group = 0x12;

        /**
         * This pair sits at the start of the high band. 0x8000 is the lowest activity code, and
         * 0x8001 follows it.
         */
        public static final int eGrpErrNo_already_demonstrate = 0x8001;
        public static final int eGrpErrNo_not_demonstrate = 0x8000;
        public static final int eGrpErrNo_not_teaching = 0x8031;
        public static final int eGrpErrNo_user_already_in_active = 0x8039;
        public static final int eGrpErrNo_user_not_in_active = 0x8038;
        public static final int eGrpErrNo_flower_inc_send_fail = 0x8029;
        public static final int eGrpErrNo_user_not_exist = 0x802A;
        public static final int eGrpErrNo_already_teaching = 0x8030;
        public static final int eGrpErrNo_in_black_list = 0x802D;
        public static final int eGrpErrNo_invalid_chatoption = 0x802F;
        public static final int eGrpErrNo_already_in_same_activestat = 0x802E;
        public static final int eGrpErrNo_ac_invalid_operation = 0x802B;
        public static final int eGrpErrNo_ac_status_not_match = 0x802C;
        public static final int eGrpErrNo_wb_already_exist = 0x8018;
        public static final int eGrpErrNo_only_one_wb = 0x8019;
        public static final int eGrpErrNo_already_in_show = 0x801a;
        public static final int eGrpErrNo_show_full = 0x801B;
        public static final int eGrpErrNo_already_open_group = 0x8036;
        public static final int eGrpErrNo_not_open_group = 0x8035;
        public static final int eGrpErrNo_function_timeout = 0x8034;
        public static final int eGrpErrNo_function_ban = 0x8037;
        public static final int eGrpErrNo_already_solved = 0x8013;
        public static final int eGrpErrNo_baseinfo_the_same = 0x8024;
        public static final int eGrpErrNo_page_not_match = 0x8002;
        public static final int eGrpErrNo_page_no_element = 0x8003;
        public static final int eGrpErrNo_page_not_exist = 0x8004;
        public static final int eGrpErrNo_wb_not_match = 0x8005;
        public static final int eGrpErrNo_wb_no_element = 0x8006;
        public static final int eGrpErrNo_wb_not_exist = 0x8007;
        public static final int eGrpErrNo_invalid_json = 0x8008;
        public static final int eGrpErrNo_cant_add_mic = 0x8009;
        public static final int eGrpErrNo_already_in_mic = 0x800A;
        public static final int eGrpErrNo_mic_full = 0x800B;
        public static final int eGrpErrNo_not_in_mic = 0x800C;
        public static final int eGrpErrNo_cant_add_handup = 0x800D;
        public static final int eGrpErrNo_already_in_handup = 0x800E;
        public static final int eGrpErrNo_handup_full = 0x800F;
        public static final int eGrpErrNo_not_in_handup = 0x8010;
        public static final int eGrpErrNo_already_highlighting = 0x8011;
        public static final int eGrpErrNo_not_highlighting = 0x8012;
        public static final int eGrpErrNo_already_liked = 0x8014;
        public static final int eGrpErrNo_cant_like = 0x8015;
        public static final int eGrpErrNo_cant_find_question = 0x8016;
        public static final int eGrpErrNo_invalid_modifytype = 0x8017;
        public static final int eGrpErrNo_invalid_position = 0x801C;
        public static final int eGrpErrNo_not_in_show = 0x801D;
        public static final int eGrpErrNo_already_there = 0x801E;
        public static final int eGrpErrNo_the_same_micmode = 0x801F;
        public static final int eGrpErrNo_the_same_ctrlmask = 0x8020;
        public static final int eGrpErrNo_the_same_chatoption = 0x8021;
        public static final int eGrpErrNo_the_same_mictime = 0x8022;
        public static final int eGrpErrNo_baseinfo_not_match = 0x8023;
        public static final int eGrpErrNo_baseinfo_invalid_value = 0x8025;
        public static final int eGrpErrNo_baseinfo_invalid_mask = 0x8026;
        public static final int eGrpErrNo_gnick_not_member = 0x8027;
        public static final int eGrpErrNo_gnick_invalid_value = 0x8028;
        public static final int eGrpErrNo_not_liked = 0x8032;
        public static final int eGrpErrNo_allow_one_activity = 0x8033;
        /**
         * At 0xFF, eGrpErrNo_max is below every code from 0x8000 up. A range check such as code <
         * eGrpErrNo_max therefore covers only the low band and eGrpErrNo_unknown.
         */
        public static final int eGrpErrNo_max = 0xFF;
        /**
         * At 0x8040, this is the highest value in the high band. It sits above 0x8039 with no
         * codes declared between them.
         */
        public static final int eGrpErrNo_switch_active_fail = 0x8040;

        /**
         * 0xFE is one below eGrpErrNo_max and lies outside both the 0x00–0x12 and 0x8000-up bands.
         */
        public static final int eGrpErrNo_unknown = 0xFE;
    }

    /**
     * The group state is two-valued: 0 for chat and 1 for activity.
     */
    interface eGrpState
    {
        public static final int eGrpState_chat =  0;
        public static final int eGrpState_activity =  1;
    }
    /**
     * Refines eGrpState. Detail 0 matches state 0. Details 1 to 4 are four activity sub-states:
     * in-class or out-of-class, each with a teach and a chat variant.
     */
    interface eGrpStateDetail
    {
        public static final int eGrpStateDetail_chat =  0;
        public static final int eGrpStateDetail_activity_inclass_teach =  1;
        public static final int eGrpStateDetail_activity_inclass_chat =  2;
        public static final int eGrpStateDetail_activity_outclass_teach =  3;
        public static final int eGrpStateDetail_activity_outclass_chat =  4;

    }
    /**
     * Unknown is 0, so a property field left at Java's default int value reads as
     * eGrpProperty_unknown.
     */
    interface eGrpActivityProperty
    {
        public static final int eGrpProperty_unknown  = 0;
        public static final int eGrpProperty_temp      = 1;
        public static final int eGrpProperty_formal   = 2;
        public static final int eGrpProperty_free       = 3;
    }
    /**
     * Uses the same 0 and 1 as Constant.GROUP_ALL and GROUP_MEMBER, so values move between the two
     * sets without mapping.
     */
    interface eGrpOpenType
    {
        public static final int eGrpOpenType_all = 0;    //公开群
        public static final int eGrpOpenType_member = 1; //私有群
    }
    /**
     * Values 0 to 2 equal Constant.VERIFY_TYPE_AUTO, VERIFY_TYPE_NEED and
     * VERIFY_TYPE_NO_AUTHORITY. Constant also declares 3 for charge, which has no counterpart
     * here.
     */
    interface eGrpVerifyType
    {
        public static final int eGrpVerifyType_auto = 0;  //不需要验证
        public static final int eGrpVerifyType_confirm = 1; //需要验证
        public static final int eGrpVerifyType_close = 2;   //关闭验证
    }
    /**
     * Real identities run from 0x00 to 0x06, so a valid identity satisfies 0 <= id <
     * eGrpIdentity_max (0x07). eGrpIdentity_null, 0xFF, lies outside that range, which keeps it
     * from matching any real identity.
     */
    interface eGrpIdentity
    {
        public static final int eGrpIdentity_member = 0x00;
        public static final int eGrpIdentity_manager = 0x01; 	//正式管理员
        public static final int eGrpIdentity_owner = 0x02; 		//群主
        public static final int eGrpIdentity_officalmgr = 0x03; //CC管理员
        public static final int eGrpIdentity_tempmgr = 0x04; 	//临时管理员
        public static final int eGrpIdentity_guest = 0x05; 		//游客
        public static final int eGrpIdentity_anonymous = 0x06; 	//匿名成员，第三方加群用
        public static final int eGrpIdentity_max = 0x07;
        public static final int eGrpIdentity_null = 0xFF;
    }

    /**
     * Valid types run from 0 to 3. eGrpType_invalid is -1, below that range.
     */
    interface eGrpType
    {
        public static final int eGrpType_invalid = -1;
        public static final int eGrpType_normal = 0;
        public static final int eGrpType_vip = 1;
        public static final int eGrpType_org = 2;
        public static final int eGrpType_sys = 3;
    }

    /**
     * Powers are sequential numbers, not bit flags. For example, eGrpPower_SetAdmin is 0xF = 15,
     * and 0xF | 0x10 does not mean "set and cancel admin". Numbers are mostly ascending from 0x0,
     * with the exceptions noted below. All must stay below eGrpPower_Max.
     */
    interface eGroupPower{
        public static final int eGrpPower_TransferGroup = 0x0; //转让群主
        public static final int eGrpPower_DismissGroup = 0x1; //解散群组
        public static final int eGrpPower_ModifyIDName = 0x2; //修改ID名
        public static final int eGrpPower_ModifyGroupName = 0x3; //修改群名
        public static final int eGrpPower_ModifyGroupAvatar= 0x4; //修改群头像
        public static final int eGrpPower_ModifyGroupClass= 0x5; //修改群分类
        public static final int eGrpPower_ModifyGroupTags= 0x6; //修改群标签
        public static final int eGrpPower_ModifyGroupIntro= 0x7; //修改群介绍
        public static final int eGrpPower_ModifyNotice= 0x8; //修改群公告
        public static final int eGrpPower_InviteUser= 0x9; //邀请加群
        public static final int eGrpPower_DelUser= 0xA; //移出群组
        public static final int eGrpPower_SetGroupPublicProperty= 0xB; //群组公开可见
        public static final int eGrpPower_SetGroupVerifyType= 0xC; //群组设置加群验证
        public static final int eGrpPower_UpdateGroupLifetime= 0xD; //续费群组
        public static final int eGrpPower_UpdateGroupUserLimit= 0xE; //提升人数上限
        public static final int eGrpPower_SetAdmin= 0xF; //设置群管理员
        public static final int eGrpPower_CancelAdmin= 0x10; //取消群管理员
        public static final int eGrpPower_SetTempAdmin= 0x11; //群组设置临时管理员
        public static final int eGrpPower_CancelTempAdmin= 0x12; //取消临时管理员
        public static final int eGrpPower_ForbidChat= 0x13; //cms禁言
        public static final int eGrpPower_ForbidShotcut= 0x14; //cms禁止强制捷键
        /**
         * This constant sits between cms actions and the mic request, at 0x15 = 21.
         */
        public static final int eGrpPower_SendEmojiSwitch= 0x15;
        public static final int eGrpPower_GetMic= 0x16; //请求上麦
        public static final int eGrpPower_MoveToMicListHead= 0x17; //移到麦序列表头部
        public static final int eGrpPower_ModifyVoiceFidelity= 0x18; //语音保真度
        public static final int eGrpPower_SetUserOnMicTime= 0x19; //设置用户上麦时长
        public static final int eGrpPower_ForbidHandup= 0x1A; //禁止举手
        public static final int eGrpPower_SoundRecordSwitch= 0x1B; //录音开关
        public static final int eGrpPower_ChangeMode= 0x1C; //修改互动模式
        public static final int eGrpPower_StartLesson= 0x1D; //开始上课
        public static final int eGrpPower_ForceStopLesson= 0x1E; //主动下课
        public static final int eGrpPower_StartPPT= 0x1F; //转播PPT
        public static final int eGrpPower_ForceStopPPT= 0x20; //主动结束PPT，PPT重置
        public static final int eGrpPower_StartWhiteBoard= 0x21; //开启白板
        public static final int eGrpPower_ForceStopWhiteBoard= 0x22; //关闭白板
        public static final int eGrpPower_ShareFile= 0x23; //分享文件
        public static final int eGrpPower_DelSharedFile= 0x24; //删除文件
        public static final int eGrpPower_DownloadShareFile= 0x25; //下载文件
        public static final int eGrpPower_StartVideo= 0x26; //开启视频
        public static final int eGrpPower_ForceStopVideo= 0x27; //关闭视频
        public static final int eGrpPower_StartDesktop= 0x28; //开启桌面共享
        public static final int eGrpPower_ForceStopDesktop= 0x29; //关闭桌面共享
        /**
         * Declared here as 0x2B, before eGrpPower_BlackboardQuickBar (0x2A) two lines down. Source
         * order does not match numeric order.
         */
        public static final int eGrpPower_SoundRecord= 0x2B; //录音控制
        /**
         * 0x66 = 102 is out of sequence. It is above eGrpPower_FetchShareFileList (0x60 = 96), the
         * highest of the otherwise contiguous run, which leaves 0x61 to 0x65 undeclared.
         */
        public static final int eGrpPower_AtUser= 0x66; //AT到指定的人
        public static final int eGrpPower_BlackboardQuickBar= 0x2A; //白板快捷工具
        public static final int eGrpPower_JoinMicList= 0x2C; //加入麦序列表
        public static final int eGrpPower_LetOnMic= 0x2D; //下麦用户上麦
        public static final int eGrpPower_Handup= 0x2E; //申请举手
        public static final int eGrpPower_SendFlower= 0x2F; //发鲜花

        /**
         * Numbers 0x30 to 0x34 are the consecutive question actions: ask, like, show, answer and
         * delete.
         */
        public static final int eGrpPower_AskQuestion = 0x30; //提问
        public static final int eGrpPower_AsdLikeQuestion = 0x31; //点赞问题
        public static final int eGrpPower_ShowQuestion = 0x32; //显示问题
        public static final int eGrpPower_AnswerQuestion = 0x33; //回答问题
        public static final int eGrpPower_DelQuestion = 0x34; //删除问题

        public static final int eGrpPower_ClassEvaluate = 0x35;    //评价课程
        public static final int eGrpPower_ViewClassEvaluateResult = 0x36;	//查看评价结果
        public static final int eGrpPower_SendMsgToStranger = 0x37; //陌生人第一次在线可以发送消息(预留)
        public static final int eGrpPower_PlayPPTSwitch = 0x38; //PPT播放开关
        public static final int eGrpPower_QuestionBankSwitch = 0x39; //题库开关
        /**
         * The video and desktop-share switches are 0x3A and 0x3B. Their start and stop actions sit
         * elsewhere, at 0x26 to 0x29.
         */
        public static final int eGrpPower_VideoSwitch 				= 0x3A;
        public static final int eGrpPower_DesktopShareSwitch 		= 0x3B;
        public static final int eGrpPower_StartAnswerCard 		= 0x3C;
        public static final int eGrpPower_ForceStopAnswerCard 		= 0x3D;
        public static final int eGrpPower_PlayBGM =    0x3E;	///< 上课BGM播放开关
        public static final int eGrpPower_SendText = 0x3F; //发送文字消息开关

        public static final int eGrpPower_SendPicture = 0x40; //发送图片消息开关
        public static final int eGrpPower_SendEmoji = 0x41; //发送表情消息开关
        public static final int eGrpPower_CloseQuestionShow = 0x42; //关闭问题同步开关
        public static final int eGrpPower_CardPublishAnswer = 0x43; //卡片发布
        public static final int eGrpPower_CardAnswer = 0x44; //卡片答题

        /**
         * From 0x45 to 0x4F the numbering continues without gaps, so a new power after this run
         * starts at 0x50.
         */
        public static final int eGrpPower_IncSendFlower = 0x45;		//赠送花数
        public static final int eGrpPower_ClearHandup = 0x46;			//清空举手
        public static final int eGrpPower_ClearMic = 0x47;				//清空麦序列表
        public static final int eGrpPower_KickUser = 0x48;				//踢人
        public static final int eGrpPower_ViewInfo = 0x49;				//用户信息查看
        public static final int eGrpPower_JoinMicWithoutNumlimit = 0x4A;
        public static final int eGrpPower_SetChatInterval = 0x4B;
        public static final int eGrpPower_ChatWithoutInterval = 0x4C;
        public static final int eGrpPower_StartVideoPlay = 0x4D;
        public static final int eGrpPower_ForceStopVideoPlay = 0x4E;
        public static final int eGrpPower_VideoPlaySwitch = 0x4F;


        /**
         * 0x50 to 0x59 are consecutive, and 0x5A to 0x60 below continue the same run.
         */
        public static final int eGrpPower_SwitchMultiTask = 0x50;			/// 多任务拖窗
        public static final int eGrpPower_SyncMultiTask 		= 0x51;			/// 多任务界面同步给其他学生
        public static final int eGrpPower_DelAnotherSharedFile = 0x52; /// 删除其他老师文件
        public static final int eGrpPower_ShowSetting 		=   0x53;			/// 显示课堂设置(举手、麦序开关、加窗等)
        public static final int eGrpPower_PlayWhiteBoardSwitch=0x54;	/// 是否允许学生拖相机到白板
        public static final int eGrpPower_StartRecord 		= 0x55;			/// 开始录课
        public static final int eGrpPower_ForceStopRecord   =0x56;		/// 结束录课
        public static final int eGrpPower_ModifyLiveInfo 		= 0x57;		/// 修改互动直播信息
        public static final int eGrpPower_ModifyRecordInfo 	= 0x58;	/// 修改录制直播信息
        public static final int eGrpPower_SwitchMemberLive 	= 0x59;	/// 切换成员直播流


        public static final int eGrpPower_CallFollower 		= 0x5A;	/// 开启哆点直播
        public static final int eGrpPower_StartMic 		= 0x5B;			/// 允许开麦
        public static final int eGrpPower_ShareLive 	= 0x5C;			/// 分享直播课
        public static final int eGrpPower_ShareGroup 	= 0x5D;			/// 分享课程
        public static final int eGrpPower_ReportGroup 	= 0x5E;			/// 举报课堂
        public static final int eGrpPower_QuitGroup 	= 0x5F;			/// 退出课堂
        public static final int eGrpPower_FetchShareFileList = 0x60;	/// 获取分享文件列表

        /**
         * eGrpPower_Max is 0x400 = 1024, one above eGrpPower_Current (0x3FF = 1023). Any power
         * number must therefore fit in 0 to 1023; for example, 0x66 = 102 does.
         */
        public static final int eGrpPower_Current  = 0x3FF;
        public static final int eGrpPower_Max  = 0x400;

    }

    /**
     * Results start at 1, so 0 is not a declared operation result.
     */
    interface eGrpOperationResultType
    {
        public static final int eGrpOperationResultTypeAccept = 1;  //同意
        public static final int eGrpOperationResultTypeRefuse = 2;  //拒绝
        public static final int eGrpOperationResultTypeIgnore = 3;  //忽略
    }

    /**
     * Join types are 0 to 2, with system at 0.
     */
    interface eGrpUserJoinType
    {
        public static final int eGrpUserJoinType_system = 0;
        public static final int eGrpUserJoinType_join = 1;
        public static final int eGrpUserJoinType_invite = 2;
    }

    /**
     * Leave types are 0 to 3. System is 0 here as well, so a 0 read from a join or leave record
     * means the same source kind.
     */
    interface eGrpUserLeaveType
    {
        public static final int eGrpUserLeaveType_system = 0;
        public static final int eGrpUserLeaveType_quit = 1;
        public static final int eGrpUserLeaveType_kicked = 2;
        public static final int eGrpUserLeaveType_removed = 3;
    }

    /**
     * After eGrpOperation_UserSwitch at 0, the values come in triples per feature: open, close,
     * then force close. Class is 0x1–0x3, board 0x4–0x6, video 0x7–0x9, desktop 0xA–0xC and PPT
     * 0xD–0xF. Adding a feature would follow the pattern at 0x10–0x12.
     */
    interface eGrpOperationType
    {
        public static final int eGrpOperation_UserSwitch = 0x0;//切换讲师
        public static final int eGrpOperation_OpenClass = 0x1;//开启课堂
        public static final int eGrpOperation_CloseClass = 0x2; //正常结束课堂
        public static final int eGrpOperation_ForceCloseClass = 0x3; //强行结束课堂
        public static final int eGrpOperation_OpenBoard = 0x4; //开启课堂白板
        public static final int eGrpOperation_CloseBoard = 0x5; //正常关闭课堂白板
        public static final int eGrpOperation_ForceCloseBoard = 0x6; //强行关闭课堂白板
        public static final int eGrpOperation_OpenVideo = 0x7; //开启视频
        public static final int eGrpOperation_CloseVideo = 0x8; //正常结束视频
        public static final int eGrpOperation_ForceCloseVideo = 0x9; //强行结束视频
        public static final int eGrpOperation_OpenDesktop = 0xA; //开启桌面共享
        public static final int eGrpOperation_CloseDesktop = 0xB; //正常关闭桌面共享
        public static final int eGrpOperation_ForceCloseDesktop = 0xC; //强行关闭桌面共享
        public static final int eGrpOperation_OpenPPT		   = 0xD;
        public static final int eGrpOperation_ClosePPT			= 0xE;
        public static final int eGrpOperation_ForceClosePPT	= 0xF;

    }
    /**
     * Uses the same 0 and 1 as Constant.MODE_DIALOG and MODE_CLASS.
     */
    interface eGrpMode
    {
        public static final int eGrpMode_Dialog = 0;    //问答/互聊模式
        public static final int eGrpMode_Class = 1;    //讲课模式
    }

    /**
     * Each app is one bit, from 0x0001 up to 0x0200 (bit 9), so apps combine by OR. For example,
     * ppt | video = 0x0003, and (mask & eGrpAppBitMask_video) != 0 tests for video.
     * eGrpAppBitMask_null, 0, means no app bit is set.
     */
    interface eGrpAppBitMask
    {
        public static final int eGrpAppBitMask_null	= 0x0000;
        public static final int eGrpAppBitMask_ppt 		= 0x0001;
        public static final int eGrpAppBitMask_video 	= 0x0002;
        public static final int eGrpAppBitMask_desktop	= 0x0004;
        public static final int eGrpAppBitMask_vplay	= 0x0008;
        public static final int eGrpAppBitMask_wboard	= 0x0010;
        public static final int eGrpAppBitMask_record	= 0x0020;
        public static final int eGrpAppBitMask_multivideo = 0x0040;
        public static final int eGrpAppBitMask_multiwboard = 0x0080;
        public static final int eGrpAppBitMask_videorelay = 0x0100;
        public static final int eGrpAppBitMask_answercard = 0x0200;
    }
    /**
     * Null is 0, video is 1 and desktop is 2.
     */
    interface eGrpVideoType
    {
        public static final int eGrpVideoType_Null = 0x0;
        public static final int eGrpVideoType_Video = 0x1;
        public static final int eGrpVideoType_Desktop = 0x2;
    }

    /**
     * Mic types are 0 to 2, with null at 0.
     */
    interface eGrpMicType
    {
        public static final int eGrpMicType_null	= 0;
        public static final int eGrpMicType_inc	= 1;
        public static final int eGrpMicType_dec	= 2;
    }

    /**
     * The three feature bits are ints, while the combined masks are long. That is because bit 31
     * (0x80000000) as an int would be negative (Integer.MIN_VALUE), whereas as a long it stays
     * 2147483648. When an int bit is used with a long mask, it is widened to long, so
     * (eGrpChatMask_text_only & eGrpChatMask_emoji) evaluates to 0L.
     */
    interface eGrpChatMask
    {
        public static final int eGrpChatMask_null		= 0x00000000;
        public static final int eGrpChatMask_text		= 0x00000001;
        public static final int eGrpChatMask_emoji		= 0x00000002;
        public static final int eGrpChatMask_photo		= 0x00000004;

        /**
         * reserved | text.
         */
        public static final long eGrpChatMask_text_only	= 0x80000001L;
        /**
         * reserved | text | emoji | photo = 0x80000000 | 0x7.
         */
        public static final long eGrpChatMask_unlimited	= 0x80000007L;
        /**
         * Clearing this bit with mask & ~eGrpChatMask_reserved leaves only the feature bits. For
         * example, eGrpChatMask_unlimited, 0x80000007L, becomes 0x7 (text, emoji and photo).
         */
        public static final long eGrpChatMask_reserved	= 0x80000000L;
    }

    /**
     * Like eGrpChatMask, the single bits here are ints, and the values that carry bit 31 are longs
     * so they stay positive.
     */
    interface eGrpCtrlMask
    {
        /**
         * The four allow bits occupy bits 0 to 3. Testing one works the same way on an int or a
         * long mask, for example (mask & eGrpCtrlMask_allow_mic) != 0.
         */
        public static final int eGrpCtrlMask_null		 		= 0x00000000;
        public static final int eGrpCtrlMask_allow_chat		 	= 0x00000001;
        public static final int eGrpCtrlMask_allow_record		= 0x00000002;
        public static final int eGrpCtrlMask_allow_handup		= 0x00000004;
        public static final int eGrpCtrlMask_allow_mic		 	= 0x00000008;

        /**
         * Low 32 bits are reserved | allow_chat | allow_handup | allow_mic = 0x80000000 | 0x1 |
         * 0x4 | 0x8 = 0x8000000D. allow_record (0x2) is left out.
         */
        public static final long eGrpCtrlMask_default			= 0x8000000DL;
        /**
         * Clearing this bit from eGrpCtrlMask_default, 0x8000000DL, leaves 0xD = allow_chat |
         * allow_handup | allow_mic, with bit 0x2 clear.
         */
        public static final long eGrpCtrlMask_reserved 			= 0x80000000L;
    }

    /**
     * Voice, video and desktop are distinct bits 0x01, 0x02 and 0x04, so voice | video = 0x03
     * still lets each be tested on its own.
     */
    interface eGrpSpeakType
    {
        public static final int eGrpSpeakType_null = 0x00;
        public static final int eGrpSpeakType_voice = 0x01;
        public static final int eGrpSpeakType_video = 0x02;
        public static final int eGrpSpeakType_desktop = 0x04;
    }

    /**
     * These are sequential operation codes 0 to 4, not bits. Exactly one value is meant per
     * operation.
     */
    interface eGrpSpeakListOperateType
    {
        public static final int eGrpSpeakListOperateType_null = 0x0;
        public static final int eGrpSpeakListOperateType_add = 0x1;
        public static final int eGrpSpeakListOperateType_del = 0x2;
        public static final int eGrpSpeakListOperateType_set = 0x3;
        public static final int eGrpSpeakListOperateType_clear = 0x4;
    }

    /**
     * Each media info type is its own bit, from 0x1 to 0x8. For example, voice_para | media_addr =
     * 0x9.
     */
    interface eGrpMediaInfoType
    {
        public static final int eGrpMediaInfoType_null = 0x0;
        public static final int eGrpMediaInfoType_voice_para = 0x1;
        public static final int eGrpMediaInfoType_video_para = 0x2;
        public static final int eGrpMediaInfoType_desktop_para = 0x4;
        public static final int eGrpMediaInfoType_media_addr = 0x8;
    }

    /**
     * High is 1, normal 2 and low 3, so a larger number names lower fidelity. Comparing these
     * numerically does not order by quality upward.
     */
    interface eGrpVoiceFidelityType
    {
        public static final int eGrpVoiceFidelityType_null = 0x0;
        public static final int eGrpVoiceFidelityType_high = 0x1;
        public static final int eGrpVoiceFidelityType_normal = 0x2;
        public static final int eGrpVoiceFidelityType_low = 0x3;
    }

    /**
     * Seventeen flags fill bits 0 to 16. vp_userid (0x2000) is declared after multi_task (0x4000),
     * so source order does not match bit order. eGrpActiveInfoMask_all, 0x1FFFF, is the OR of all
     * seventeen. A mask naming just the lecturer and PPT user would be 0x20 | 0x40 = 0x60.
     */
    interface eGrpActiveInfoMask
    {
        //iInfoMask=0表示清空活动信息
        public static final int eGrpActiveInfoMask_null        = 0x00000000;
        public static final int eGrpActiveInfoMask_active = 0x00000001;
        public static final int eGrpActiveInfoMask_mic_mode = 0x00000002;
        public static final int eGrpActiveInfoMask_ctrl_mask  = 0x00000004;
        public static final int eGrpActiveInfoMask_chat_mask = 0x00000008;
        public static final int eGrpActiveInfoMask_mic_time  = 0x00000010;
        public static final int eGrpActiveInfoMask_lecturer    = 0x00000020;
        public static final int eGrpActiveInfoMask_ppt_userid    = 0x00000040;
        public static final int eGrpActiveInfoMask_wb_userid    = 0x00000080;
        public static final int eGrpActiveInfoMask_vs_userid    = 0x00000100;
        public static final int eGrpActiveInfoMask_ds_userid    = 0x00000200;
        public static final int eGrpActiveInfoMask_ac_userid    = 0x00000400;
        public static final int eGrpActiveInfoMask_ci_mask        = 0x00000800;
        public static final int eGrpActiveInfoMask_ci_time        = 0x00001000;
        public static final int eGrpActiveInfoMask_multi_task        = 0x00004000;
        public static final int eGrpActiveInfoMask_vp_userid        = 0x00002000;
        public static final int eGrpActiveInfoMask_live_info        = 0x00008000;
        public static final int eGrpActiveInfoMask_mwb_userid    = 0x00010000;
        public static final int eGrpActiveInfoMask_all        = 0x0001FFFF;
    }

    /**
     * 0 is null and 1 is auto-terminate. No other reason is declared.
     */
    interface eGrpStopActivityReason
    {
        public static final int eGrpStopActivityReason_null = 0x0;
        public static final int eGrpStopActivityReason_auto_terminate = 0x1;
    }

    /**
     * These are sequential codes 0 to 3, one per question change, not combinable bits.
     */
    interface eGrpQuestionModifyType{
        public static final int eGrpQuestionModifyType_highlight = 0x0;
        public static final int eGrpQuestionModifyType_dishighlight = 0x1;
        public static final int eGrpQuestionModifyType_solve = 0x2;
        public static final int eGrpQuestionModifyType_delete = 0x3;
    }

    //--- enum eGrpBaseInfoMask
    //--- 用户修改时的标志位
    interface eGrpBaseInfoMask
    {
        /**
         * Twenty-one flags fill bits 0 to 20. member_limit (0x100), activity_user_limit (0x200)
         * and announcement (0x400) are declared later than their bit order. eGrpBaseInfoMask_all,
         * 0x1FFFFF, is their full OR. eGrpBaseInfoMask_unversion, 0x000C0100, equals engine_type
         * 0x80000 | is_charge 0x40000 | member_limit 0x100.
         */
        public static final int eGrpBaseInfoMask_null					= 0x00000000;
        public static final int eGrpBaseInfoMask_showid				= 0x00000001;
        public static final int eGrpBaseInfoMask_name					= 0x00000002;
        public static final int eGrpBaseInfoMask_intro				= 0x00000004;
        public static final int eGrpBaseInfoMask_cateGory				= 0x00000008;
        public static final int eGrpBaseInfoMask_tags					= 0x00000010;
        public static final int eGrpBaseInfoMask_type					= 0x00000020;
        public static final int eGrpBaseInfoMask_open_type			= 0x00000040;
        public static final int eGrpBaseInfoMask_verify_type			= 0x00000080;
        public static final int eGrpBaseInfoMask_owner				= 0x00000800;
        public static final int eGrpBaseInfoMask_create_time			= 0x00001000;
        public static final int eGrpBaseInfoMask_has_st				= 0x00002000;
        public static final int eGrpBaseInfoMask_app_bitmask	 		= 0x00004000;
        public static final int eGrpBaseInfoMask_member_limit   		= 0x00000100;
        public static final int eGrpBaseInfoMask_activity_user_limit	= 0x00000200;
        public static final int eGrpBaseInfoMask_avatar        		= 0x00008000;
        public static final int eGrpBaseInfoMask_announcement   		= 0x00000400;
        public static final int eGrpBaseInfoMask_member_live		 	= 0x00010000;
        public static final int eGrpBaseInfoMask_is_public		 	= 0x00020000;
        public static final int eGrpBaseInfoMask_is_charge			= 0x00040000;
        public static final int eGrpBaseInfoMask_engine_type			= 0x00080000;
        public static final int eGrpBaseInfoMask_other_bitmask		= 0x00100000;

        public static final int eGrpBaseInfoMask_all  				= 0x001fffff;
        public static final int eGrpBaseInfoMask_unversion  			= 0x000c0100;
    }

    /**
     * Null is 0. Only 1 and 2 are named between it and eGrpTitle_max.
     */
    interface eGrpTitle{
        public static final int eGrpTitle_null = 0;
        public static final int eGrpTitle_teacher = 1;
        public static final int eGrpTitle_assistant = 2;
        public static final int eGrpTitle_max = 4;
    }

    /**
     * These are sequential codes 0 to 3, with null at 0.
     */
    interface eGrpInteractiveType
    {
        public static final int eGrpInteractiveType_null = 0x0;
        public static final int eGrpInteractiveType_noninteractive = 0x1;
        public static final int eGrpInteractiveType_chat = 0x2;
        public static final int eGrpInteractiveType_active = 0x3;
    }

    /**
     * These are sequential codes 0 to 4, not bits, with null at 0.
     */
    interface eGrpGroupInfoType
    {
        public static final int eGrpGroupInfoType_null = 0x0;
        public static final int eGrpGroupInfoType_base = 0x1;
        public static final int eGrpGroupInfoType_video_parameter = 0x2;
        public static final int eGrpGroupInfoType_desktop_parameter = 0x3;
        public static final int eGrpGroupInfoType_function_setting = 0x4;
    }

    /**
     * These are consecutive numbers 0 to 5 rather than bit values, unlike the mask groups above.
     * OR-ing two of them, such as 0x1 | 0x2 = 0x3, gives eGrpShow_mobile_CardList and not both
     * settings.
     */
    interface eGrpShow_mobile
    {
        public static final int eGrpShow_mobile_GroupDetail = 0x0; //是否显示群详情页
        public static final int eGrpShow_mobile_UserNum = 0x1;     //是否显示群人数
        public static final int eGrpShow_mobile_UserDetail = 0x2;  //是否显示用户详情页
        public static final int eGrpShow_mobile_CardList = 0x3;    //是否显示群用户列表
        public static final int eGrpShow_mobile_Feedback = 0x4;    //是否显示反馈和报名
        public static final int eGrpShow_mobile_CopyRight = 0x5;   //是否显示版权
    }
}
