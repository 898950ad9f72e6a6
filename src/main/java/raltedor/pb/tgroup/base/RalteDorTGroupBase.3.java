package raltedor.pb.tgroup.base;

/**
 * This is a final holder type. It exists only to scope the nested enum under this package, and it
 * declares no members of its own.
 */
public final class RalteDorTGroupBase {

  /**
   * This is a set of numbered group permissions for the protobuf lite runtime. It implements
   * EnumLite, so it offers number lookup only, with no descriptors or reflection. A constant is
   * identified by its number, not its name or position. Code that persists or transmits a power
   * should rely on getNumber and forNumber.
   */
  public enum eGroupPower implements com.google.protobuf.Internal.EnumLite {
    /**
     * <pre>
     * 转让群
     * </pre>
     *
     * <code>eGrpPower_TransferGroup = 0;</code>
     */
    eGrpPower_TransferGroup(0),
    /**
     * <pre>
     * 解散群
     * </pre>
     *
     * <code>eGrpPower_DismissGroup = 1;</code>
     */
    eGrpPower_DismissGroup(1),
    /**
     * <pre>
     * 修改自主群号
     * </pre>
     *
     * <code>eGrpPower_ModifyIDName = 2;</code>
     */
    eGrpPower_ModifyIDName(2),
    /**
     * <pre>
     * 修改群名称
     * </pre>
     *
     * <code>eGrpPower_ModifyGroupName = 3;</code>
     */
    eGrpPower_ModifyGroupName(3),
    /**
     * <pre>
     * 修改群头像
     * </pre>
     *
     * <code>eGrpPower_ModifyGroupAvatar = 4;</code>
     */
    eGrpPower_ModifyGroupAvatar(4),
    /**
     * <pre>
     * 修改群类别
     * </pre>
     *
     * <code>eGrpPower_ModifyGroupClass = 5;</code>
     */
    eGrpPower_ModifyGroupClass(5),
    /**
     * <pre>
     * 修改标签
     * </pre>
     *
     * <code>eGrpPower_ModifyGroupTags = 6;</code>
     */
    eGrpPower_ModifyGroupTags(6),
    /**
     * <pre>
     * 修改群简介
     * </pre>
     *
     * <code>eGrpPower_ModifyGroupIntro = 7;</code>
     */
    eGrpPower_ModifyGroupIntro(7),
    /**
     * <pre>
     * 修改群公告
     * </pre>
     *
     * <code>eGrpPower_ModifyNotice = 8;</code>
     */
    eGrpPower_ModifyNotice(8),
    /**
     * <pre>
     * 邀请入群
     * </pre>
     *
     * <code>eGrpPower_InviteUser = 9;</code>
     */
    eGrpPower_InviteUser(9),
    /**
     * <pre>
     * 踢人
     * </pre>
     *
     * <code>eGrpPower_KickOffUser = 10;</code>
     */
    eGrpPower_KickOffUser(10),
    /**
     * <pre>
     * 设置公开属性
     * </pre>
     *
     * <code>eGrpPower_SetGroupPublicProperty = 11;</code>
     */
    eGrpPower_SetGroupPublicProperty(11),
    /**
     * <pre>
     * 设置验证方式
     * </pre>
     *
     * <code>eGrpPower_SetGroupVerifyType = 12;</code>
     */
    eGrpPower_SetGroupVerifyType(12),
    /**
     * <pre>
     * 设置群生命周期
     * </pre>
     *
     * <code>eGrpPower_UpdateGroupLifetime = 13;</code>
     */
    eGrpPower_UpdateGroupLifetime(13),
    /**
     * <pre>
     * 设置群容量
     * </pre>
     *
     * <code>eGrpPower_UpdateGroupUserLimit = 14;</code>
     */
    eGrpPower_UpdateGroupUserLimit(14),
    /**
     * <pre>
     * 设置管理员
     * </pre>
     *
     * <code>eGrpPower_SetAdmin = 15;</code>
     */
    eGrpPower_SetAdmin(15),
    /**
     * <pre>
     * 删除管理员
     * </pre>
     *
     * <code>eGrpPower_CancelAdmin = 16;</code>
     */
    eGrpPower_CancelAdmin(16),
    /**
     * <pre>
     * 设置临时管理员
     * </pre>
     *
     * <code>eGrpPower_SetTempAdmin = 17;</code>
     */
    eGrpPower_SetTempAdmin(17),
    /**
     * <pre>
     * 删除临时管理员
     * </pre>
     *
     * <code>eGrpPower_CancelTempAdmin = 18;</code>
     */
    eGrpPower_CancelTempAdmin(18),
    /**
     * <pre>
     * 禁言
     * </pre>
     *
     * <code>eGrpPower_ForbidChat = 19;</code>
     */
    eGrpPower_ForbidChat(19),
    /**
     * <pre>
     * 开关捷径文本
     * </pre>
     *
     * <code>eGrpPower_ForbidShotcut = 20;</code>
     */
    eGrpPower_ForbidShotcut(20),
    /**
     * <pre>
     * 开关表情
     * </pre>
     *
     * <code>eGrpPower_SendEmojiSwitch = 21;</code>
     */
    eGrpPower_SendEmojiSwitch(21),
    /**
     * <pre>
     * 抢麦
     * </pre>
     *
     * <code>eGrpPower_GetMic = 22;</code>
     */
    eGrpPower_GetMic(22),
    /**
     * <pre>
     * 挂到上麦list的最前
     * </pre>
     *
     * <code>eGrpPower_MoveToMicListHead = 23;</code>
     */
    eGrpPower_MoveToMicListHead(23),
    /**
     * <pre>
     * 改变声音保真模式
     * </pre>
     *
     * <code>eGrpPower_ModifyVoiceFidelity = 24;</code>
     */
    eGrpPower_ModifyVoiceFidelity(24),
    /**
     * <pre>
     * 修改上麦时间，上限时间，上限次数
     * </pre>
     *
     * <code>eGrpPower_SetUserOnMicTime = 25;</code>
     */
    eGrpPower_SetUserOnMicTime(25),
    /**
     * <pre>
     * 禁止举手
     * </pre>
     *
     * <code>eGrpPower_ForbidHandup = 26;</code>
     */
    eGrpPower_ForbidHandup(26),
    /**
     * <pre>
     * 可录音开关
     * </pre>
     *
     * <code>eGrpPower_SoundRecordSwitch = 27;</code>
     */
    eGrpPower_SoundRecordSwitch(27),
    /**
     * <pre>
     * 发送鲜花开关
     * </pre>
     *
     * <code>eGrpPower_SendFlowerSwitch = 28;</code>
     */
    eGrpPower_SendFlowerSwitch(28),
    /**
     * <pre>
     * 切换上课模式
     * </pre>
     *
     * <code>eGrpPower_ChangeMode = 29;</code>
     */
    eGrpPower_ChangeMode(29),
    /**
     * <pre>
     * 开始上课
     * </pre>
     *
     * <code>eGrpPower_StartLesson = 30;</code>
     */
    eGrpPower_StartLesson(30),
    /**
     * <pre>
     * 停止上课
     * </pre>
     *
     * <code>eGrpPower_ForceStopLesson = 31;</code>
     */
    eGrpPower_ForceStopLesson(31),
    /**
     * <pre>
     * 开始上课PPT
     * </pre>
     *
     * <code>eGrpPower_StartPPT = 32;</code>
     */
    eGrpPower_StartPPT(32),
    /**
     * <pre>
     * 停止上课PPT
     * </pre>
     *
     * <code>eGrpPower_ForceStopPPT = 33;</code>
     */
    eGrpPower_ForceStopPPT(33),
    /**
     * <pre>
     * 开始上课白板
     * </pre>
     *
     * <code>eGrpPower_StartWhiteBoard = 34;</code>
     */
    eGrpPower_StartWhiteBoard(34),
    /**
     * <pre>
     * 停止上课白板
     * </pre>
     *
     * <code>eGrpPower_ForceStopWhiteBoard = 35;</code>
     */
    eGrpPower_ForceStopWhiteBoard(35),
    /**
     * <pre>
     * 上课过程中是否能看到教学管理
     * </pre>
     *
     * <code>eGrpPower_ShowControlEntry = 36;</code>
     */
    eGrpPower_ShowControlEntry(36),
    /**
     * <pre>
     * 令禁抢麦不生效
     * </pre>
     *
     * <code>eGrpPower_CtrlMaskGrabMicNoAffected = 37;</code>
     */
    eGrpPower_CtrlMaskGrabMicNoAffected(37),
    /**
     * <pre>
     * 共享文件
     * </pre>
     *
     * <code>eGrpPower_ShareFile = 38;</code>
     */
    eGrpPower_ShareFile(38),
    /**
     * <pre>
     * 删除共享文件
     * </pre>
     *
     * <code>eGrpPower_DelShareFile = 39;</code>
     */
    eGrpPower_DelShareFile(39),
    /**
     * <pre>
     * 下载共享文件
     * </pre>
     *
     * <code>eGrpPower_DownloadShareFile = 40;</code>
     */
    eGrpPower_DownloadShareFile(40),
    /**
     * <pre>
     * 开始视频
     * </pre>
     *
     * <code>eGrpPower_StartVideo = 41;</code>
     */
    eGrpPower_StartVideo(41),
    /**
     * <pre>
     * 关闭视频
     * </pre>
     *
     * <code>eGrpPower_ForceStopVideo = 42;</code>
     */
    eGrpPower_ForceStopVideo(42),
    /**
     * <pre>
     * 开始桌面共享
     * </pre>
     *
     * <code>eGrpPower_StartDesktop = 43;</code>
     */
    eGrpPower_StartDesktop(43),
    /**
     * <pre>
     * 停止桌面共享
     * </pre>
     *
     * <code>eGrpPower_ForceStopDesktop = 44;</code>
     */
    eGrpPower_ForceStopDesktop(44),
    /**
     * <pre>
     * 黑板快捷工具条
     * </pre>
     *
     * <code>eGrpPower_BlackboardQuickBar = 45;</code>
     */
    eGrpPower_BlackboardQuickBar(45),
    /**
     * <code>eGrpPower_SoundRecord = 46;</code>
     */
    eGrpPower_SoundRecord(46),
    /**
     * <pre>
     * 抢麦：讲座模式权限
     * </pre>
     *
     * <code>eGrpPower_GrabMicInLectuerMode = 47;</code>
     */
    eGrpPower_GrabMicInLectuerMode(47),
    /**
     * <pre>
     * 抢麦：讨论模式权限
     * </pre>
     *
     * <code>eGrpPower_GrabMicInDialogMode = 48;</code>
     */
    eGrpPower_GrabMicInDialogMode(48),
    /**
     * <pre>
     * 上麦
     * </pre>
     *
     * <code>eGrpPower_LetOnMic = 49;</code>
     */
    eGrpPower_LetOnMic(49),
    /**
     * <pre>
     * 下麦
     * </pre>
     *
     * <code>eGrpPower_KickMic = 50;</code>
     */
    eGrpPower_KickMic(50),
    /**
     * <pre>
     * 举手
     * </pre>
     *
     * <code>eGrpPower_Handup = 51;</code>
     */
    eGrpPower_Handup(51),
    /**
     * <pre>
     * 强迫不能举手
     * </pre>
     *
     * <code>eGrpPower_ForceCannotHandup = 52;</code>
     */
    eGrpPower_ForceCannotHandup(52),
    /**
     * <pre>
     * 聊天功能
     * </pre>
     *
     * <code>eGrpPower_Chat = 53;</code>
     */
    eGrpPower_Chat(53),
    /**
     * <pre>
     * 发送鲜花
     * </pre>
     *
     * <code>eGrpPower_SendFlower = 54;</code>
     */
    eGrpPower_SendFlower(54),
    /**
     * <pre>
     * 提问（举手提问）
     * </pre>
     *
     * <code>eGrpPower_AskQuestion = 55;</code>
     */
    eGrpPower_AskQuestion(55),
    /**
     * <pre>
     * 为问题点赞
     * </pre>
     *
     * <code>eGrpPower_AsdLikeQuestion = 56;</code>
     */
    eGrpPower_AsdLikeQuestion(56),
    /**
     * <code>eGrpPower_ShowQuestion = 57;</code>
     */
    eGrpPower_ShowQuestion(57),
    /**
     * <code>eGrpPower_AnswerQuestion = 58;</code>
     */
    eGrpPower_AnswerQuestion(58),
    /**
     * <code>eGrpPower_DelQuestion = 59;</code>
     */
    eGrpPower_DelQuestion(59),
    /**
     * <pre>
     * 强迫不能提问
     * </pre>
     *
     * <code>eGrpPower_ForceCannotAskQuesion = 60;</code>
     */
    eGrpPower_ForceCannotAskQuesion(60),
    /**
     * <pre>
     * 进行课堂评价,如:对提问,语音说话者进行好评
     * </pre>
     *
     * <code>eGrpPower_ClassEvaluate = 61;</code>
     */
    eGrpPower_ClassEvaluate(61),
    /**
     * <pre>
     * 查看课堂评价结果
     * </pre>
     *
     * <code>eGrpPower_ViewClassEvaluateResult = 62;</code>
     */
    eGrpPower_ViewClassEvaluateResult(62),
    /**
     * <pre>
     * 可以给非好友发消息
     * </pre>
     *
     * <code>eGrpPower_SendMsgToStranger = 63;</code>
     */
    eGrpPower_SendMsgToStranger(63),
    /**
     * <pre>
     * PPT播放开关
     * </pre>
     *
     * <code>eGrpPower_PlayPPTSwitch = 64;</code>
     */
    eGrpPower_PlayPPTSwitch(64),
    /**
     * <pre>
     * 题库开关
     * </pre>
     *
     * <code>eGrpPower_QuestionBankSwitch = 65;</code>
     */
    eGrpPower_QuestionBankSwitch(65),
    /**
     * <pre>
     * 摄像头开关
     * </pre>
     *
     * <code>eGrpPower_VideoSwitch = 66;</code>
     */
    eGrpPower_VideoSwitch(66),
    /**
     * <pre>
     * 桌面共享开关
     * </pre>
     *
     * <code>eGrpPower_DesktopShareSwitch = 67;</code>
     */
    eGrpPower_DesktopShareSwitch(67),
    /**
     * <pre>
     * 开始答题卡
     * </pre>
     *
     * <code>eGrpPower_StartAnswerCard = 68;</code>
     */
    eGrpPower_StartAnswerCard(68),
    /**
     * <pre>
     * 结束答题卡
     * </pre>
     *
     * <code>eGrpPower_ForceStopAnswerCard = 69;</code>
     */
    eGrpPower_ForceStopAnswerCard(69),
    /**
     * <pre>
     * 播放背景音乐
     * </pre>
     *
     * <code>eGrpPower_PlayBackgroundMusic = 70;</code>
     */
    eGrpPower_PlayBackgroundMusic(70),
    /**
     * <pre>
     * 发送文本
     * </pre>
     *
     * <code>eGrpPower_SendText = 71;</code>
     */
    eGrpPower_SendText(71),
    /**
     * <pre>
     * 发送图片
     * </pre>
     *
     * <code>eGrpPower_SendPicture = 72;</code>
     */
    eGrpPower_SendPicture(72),
    /**
     * <pre>
     * 发送表情
     * </pre>
     *
     * <code>eGrpPower_SendEmoji = 73;</code>
     */
    eGrpPower_SendEmoji(73),
    /**
     * <pre>
     * 关闭上课看问题
     * </pre>
     *
     * <code>eGrpPower_CloseQuestionShow = 74;</code>
     */
    eGrpPower_CloseQuestionShow(74),
    /**
     * <pre>
     * 取消上课问题展示
     * </pre>
     *
     * <code>eGrpPower_CancelShowQuestion = 75;</code>
     */
    eGrpPower_CancelShowQuestion(75),
    /**
     * <pre>
     * 答题卡发布答案
     * </pre>
     *
     * <code>eGrpPower_CardPublishAnswer = 76;</code>
     */
    eGrpPower_CardPublishAnswer(76),
    /**
     * <pre>
     * 答题卡答案权限
     * </pre>
     *
     * <code>eGrpPower_CardAnswer = 77;</code>
     */
    eGrpPower_CardAnswer(77),
    /**
     * <pre>
     * 增加发送与其它鲜花
     * </pre>
     *
     * <code>eGrpPower_IncSendFlower = 78;</code>
     */
    eGrpPower_IncSendFlower(78),
    /**
     * <pre>
     * 令禁止发送文本不生效
     * </pre>
     *
     * <code>eGrpPower_CtrlMaskGrabTextNoAffected = 79;</code>
     */
    eGrpPower_CtrlMaskGrabTextNoAffected(79),
    /**
     * <pre>
     * 令禁止发送图片不生效
     * </pre>
     *
     * <code>eGrpPower_CtrlMaskGrabPictureNoAffected = 80;</code>
     */
    eGrpPower_CtrlMaskGrabPictureNoAffected(80),
    /**
     * <pre>
     * 令禁止发送表情不生效
     * </pre>
     *
     * <code>eGrpPower_CtrlMaskGrabEmojiNoAffected = 81;</code>
     */
    eGrpPower_CtrlMaskGrabEmojiNoAffected(81),
    /**
     * <pre>
     * 令禁止录音不生效
     * </pre>
     *
     * <code>eGrpPower_CtrlMaskGrabRecordNoAffected = 82;</code>
     */
    eGrpPower_CtrlMaskGrabRecordNoAffected(82),
    /**
     * <pre>
     * 一键清空所有举手用户操作权限
     * </pre>
     *
     * <code>eGrpPower_ClearHandup = 83;</code>
     */
    eGrpPower_ClearHandup(83),
    /**
     * <pre>
     * 一键清空所有麦序用户操作权限
     * </pre>
     *
     * <code>eGrpPower_ClearMic = 84;</code>
     */
    eGrpPower_ClearMic(84),
    /**
     * <pre>
     * 删除临时管理权限
     * </pre>
     *
     * <code>eGrpPower_DelTempAdmin = 85;</code>
     */
    eGrpPower_DelTempAdmin(85),
    /**
     * <pre>
     * 撤销管理员角色
     * </pre>
     *
     * <code>eGrpPower_DelAdmin = 86;</code>
     */
    eGrpPower_DelAdmin(86),
    /**
     * <pre>
     * 踢出普通访客
     * </pre>
     *
     * <code>eGrpPower_KickoutGuest = 87;</code>
     */
    eGrpPower_KickoutGuest(87),
    /**
     * <pre>
     * 查看群控制菜单
     * </pre>
     *
     * <code>eGrpPower_ViewSetting = 88;</code>
     */
    eGrpPower_ViewSetting(88),
    /**
     * <pre>
     * 删除创建者角色
     * </pre>
     *
     * <code>eGrpPower_DelCreator = 89;</code>
     */
    eGrpPower_DelCreator(89),
    /**
     * <pre>
     * 删除普通入群访客
     * </pre>
     *
     * <code>eGrpPower_DelRegisterGuest = 90;</code>
     */
    eGrpPower_DelRegisterGuest(90),
    /**
     * <pre>
     * 删除匿名访客
     * </pre>
     *
     * <code>eGrpPower_DelAnonymousGuest = 91;</code>
     */
    eGrpPower_DelAnonymousGuest(91),
    /**
     * <pre>
     * 允许踢出创建者
     * </pre>
     *
     * <code>eGrpPower_KickoutCreator = 92;</code>
     */
    eGrpPower_KickoutCreator(92),
    /**
     * The constants for 93 to 96 carry no description of their own. Each number is fixed by what
     * is already stored or exchanged. Inserting a new constant between them, or shifting them,
     * would change their meaning in existing data.
     */
    eGrpPower_KickoutAdmin(93),
    /**
     * Number 94. It decodes through case 94 in forNumber.
     */
    eGrpPower_KickoutTempAdmin(94),
    /**
     * Number 95. It decodes through case 95 in forNumber.
     */
    eGrpPower_KickoutMember(95),
    /**
     * Number 96. It is the last of the kick-out group before eGrpPower_SettingMenuItemModifyEntry
     * at 97.
     */
    eGrpPower_KickoutAnonymousGuest(96),
    /**
     * <pre>
     * 允许设置群信息界面权限
     * </pre>
     *
     * <code>eGrpPower_SettingMenuItemModifyEntry = 97;</code>
     */
    eGrpPower_SettingMenuItemModifyEntry(97),
    /**
     * Its number is 98, directly after eGrpPower_SettingMenuItemModifyEntry at 97. Like
     * eGrpPower_Max, it is an ordinary constant here with its own case in forNumber and its own
     * _VALUE field.
     */
    eGrpPower_Current(98),
    /**
     * <code>eGrpPower_Max = 1024;</code>
     */
    eGrpPower_Max(1024);

    /**
     * <pre>
     * 转让群
     * </pre>
     *
     * <code>eGrpPower_TransferGroup = 0;</code>
     */
    public static final int eGrpPower_TransferGroup_VALUE = 0;
    /**
     * <pre>
     * 解散群
     * </pre>
     *
     * <code>eGrpPower_DismissGroup = 1;</code>
     */
    public static final int eGrpPower_DismissGroup_VALUE = 1;
    /**
     * <pre>
     * 修改自主群号
     * </pre>
     *
     * <code>eGrpPower_ModifyIDName = 2;</code>
     */
    public static final int eGrpPower_ModifyIDName_VALUE = 2;
    /**
     * <pre>
     * 修改群名称
     * </pre>
     *
     * <code>eGrpPower_ModifyGroupName = 3;</code>
     */
    public static final int eGrpPower_ModifyGroupName_VALUE = 3;
    /**
     * <pre>
     * 修改群头像
     * </pre>
     *
     * <code>eGrpPower_ModifyGroupAvatar = 4;</code>
     */
    public static final int eGrpPower_ModifyGroupAvatar_VALUE = 4;
    /**
     * <pre>
     * 修改群类别
     * </pre>
     *
     * <code>eGrpPower_ModifyGroupClass = 5;</code>
     */
    public static final int eGrpPower_ModifyGroupClass_VALUE = 5;
    /**
     * <pre>
     * 修改标签
     * </pre>
     *
     * <code>eGrpPower_ModifyGroupTags = 6;</code>
     */
    public static final int eGrpPower_ModifyGroupTags_VALUE = 6;
    /**
     * <pre>
     * 修改群简介
     * </pre>
     *
     * <code>eGrpPower_ModifyGroupIntro = 7;</code>
     */
    public static final int eGrpPower_ModifyGroupIntro_VALUE = 7;
    /**
     * <pre>
     * 修改群公告
     * </pre>
     *
     * <code>eGrpPower_ModifyNotice = 8;</code>
     */
    public static final int eGrpPower_ModifyNotice_VALUE = 8;
    /**
     * <pre>
     * 邀请入群
     * </pre>
     *
     * <code>eGrpPower_InviteUser = 9;</code>
     */
    public static final int eGrpPower_InviteUser_VALUE = 9;
    /**
     * <pre>
     * 踢人
     * </pre>
     *
     * <code>eGrpPower_KickOffUser = 10;</code>
     */
    public static final int eGrpPower_KickOffUser_VALUE = 10;
    /**
     * <pre>
     * 设置公开属性
     * </pre>
     *
     * <code>eGrpPower_SetGroupPublicProperty = 11;</code>
     */
    public static final int eGrpPower_SetGroupPublicProperty_VALUE = 11;
    /**
     * <pre>
     * 设置验证方式
     * </pre>
     *
     * <code>eGrpPower_SetGroupVerifyType = 12;</code>
     */
    public static final int eGrpPower_SetGroupVerifyType_VALUE = 12;
    /**
     * <pre>
     * 设置群生命周期
     * </pre>
     *
     * <code>eGrpPower_UpdateGroupLifetime = 13;</code>
     */
    public static final int eGrpPower_UpdateGroupLifetime_VALUE = 13;
    /**
     * <pre>
     * 设置群容量
     * </pre>
     *
     * <code>eGrpPower_UpdateGroupUserLimit = 14;</code>
     */
    public static final int eGrpPower_UpdateGroupUserLimit_VALUE = 14;
    /**
     * <pre>
     * 设置管理员
     * </pre>
     *
     * <code>eGrpPower_SetAdmin = 15;</code>
     */
    public static final int eGrpPower_SetAdmin_VALUE = 15;
    /**
     * <pre>
     * 删除管理员
     * </pre>
     *
     * <code>eGrpPower_CancelAdmin = 16;</code>
     */
    public static final int eGrpPower_CancelAdmin_VALUE = 16;
    /**
     * <pre>
     * 设置临时管理员
     * </pre>
     *
     * <code>eGrpPower_SetTempAdmin = 17;</code>
     */
    public static final int eGrpPower_SetTempAdmin_VALUE = 17;
    /**
     * <pre>
     * 删除临时管理员
     * </pre>
     *
     * <code>eGrpPower_CancelTempAdmin = 18;</code>
     */
    public static final int eGrpPower_CancelTempAdmin_VALUE = 18;
    /**
     * <pre>
     * 禁言
     * </pre>
     *
     * <code>eGrpPower_ForbidChat = 19;</code>
     */
    public static final int eGrpPower_ForbidChat_VALUE = 19;
    /**
     * <pre>
     * 开关捷径文本
     * </pre>
     *
     * <code>eGrpPower_ForbidShotcut = 20;</code>
     */
    public static final int eGrpPower_ForbidShotcut_VALUE = 20;
    /**
     * <pre>
     * 开关表情
     * </pre>
     *
     * <code>eGrpPower_SendEmojiSwitch = 21;</code>
     */
    public static final int eGrpPower_SendEmojiSwitch_VALUE = 21;
    /**
     * <pre>
     * 抢麦
     * </pre>
     *
     * <code>eGrpPower_GetMic = 22;</code>
     */
    public static final int eGrpPower_GetMic_VALUE = 22;
    /**
     * <pre>
     * 挂到上麦list的最前
     * </pre>
     *
     * <code>eGrpPower_MoveToMicListHead = 23;</code>
     */
    public static final int eGrpPower_MoveToMicListHead_VALUE = 23;
    /**
     * <pre>
     * 改变声音保真模式
     * </pre>
     *
     * <code>eGrpPower_ModifyVoiceFidelity = 24;</code>
     */
    public static final int eGrpPower_ModifyVoiceFidelity_VALUE = 24;
    /**
     * <pre>
     * 修改上麦时间，上限时间，上限次数
     * </pre>
     *
     * <code>eGrpPower_SetUserOnMicTime = 25;</code>
     */
    public static final int eGrpPower_SetUserOnMicTime_VALUE = 25;
    /**
     * <pre>
     * 禁止举手
     * </pre>
     *
     * <code>eGrpPower_ForbidHandup = 26;</code>
     */
    public static final int eGrpPower_ForbidHandup_VALUE = 26;
    /**
     * <pre>
     * 可录音开关
     * </pre>
     *
     * <code>eGrpPower_SoundRecordSwitch = 27;</code>
     */
    public static final int eGrpPower_SoundRecordSwitch_VALUE = 27;
    /**
     * <pre>
     * 发送鲜花开关
     * </pre>
     *
     * <code>eGrpPower_SendFlowerSwitch = 28;</code>
     */
    public static final int eGrpPower_SendFlowerSwitch_VALUE = 28;
    /**
     * <pre>
     * 切换上课模式
     * </pre>
     *
     * <code>eGrpPower_ChangeMode = 29;</code>
     */
    public static final int eGrpPower_ChangeMode_VALUE = 29;
    /**
     * <pre>
     * 开始上课
     * </pre>
     *
     * <code>eGrpPower_StartLesson = 30;</code>
     */
    public static final int eGrpPower_StartLesson_VALUE = 30;
    /**
     * <pre>
     * 停止上课
     * </pre>
     *
     * <code>eGrpPower_ForceStopLesson = 31;</code>
     */
    public static final int eGrpPower_ForceStopLesson_VALUE = 31;
    /**
     * <pre>
     * 开始上课PPT
     * </pre>
     *
     * <code>eGrpPower_StartPPT = 32;</code>
     */
    public static final int eGrpPower_StartPPT_VALUE = 32;
    /**
     * <pre>
     * 停止上课PPT
     * </pre>
     *
     * <code>eGrpPower_ForceStopPPT = 33;</code>
     */
    public static final int eGrpPower_ForceStopPPT_VALUE = 33;
    /**
     * <pre>
     * 开始上课白板
     * </pre>
     *
     * <code>eGrpPower_StartWhiteBoard = 34;</code>
     */
    public static final int eGrpPower_StartWhiteBoard_VALUE = 34;
    /**
     * <pre>
     * 停止上课白板
     * </pre>
     *
     * <code>eGrpPower_ForceStopWhiteBoard = 35;</code>
     */
    public static final int eGrpPower_ForceStopWhiteBoard_VALUE = 35;
    /**
     * <pre>
     * 上课过程中是否能看到教学管理
     * </pre>
     *
     * <code>eGrpPower_ShowControlEntry = 36;</code>
     */
    public static final int eGrpPower_ShowControlEntry_VALUE = 36;
    /**
     * <pre>
     * 令禁抢麦不生效
     * </pre>
     *
     * <code>eGrpPower_CtrlMaskGrabMicNoAffected = 37;</code>
     */
    public static final int eGrpPower_CtrlMaskGrabMicNoAffected_VALUE = 37;
    /**
     * <pre>
     * 共享文件
     * </pre>
     *
     * <code>eGrpPower_ShareFile = 38;</code>
     */
    public static final int eGrpPower_ShareFile_VALUE = 38;
    /**
     * <pre>
     * 删除共享文件
     * </pre>
     *
     * <code>eGrpPower_DelShareFile = 39;</code>
     */
    public static final int eGrpPower_DelShareFile_VALUE = 39;
    /**
     * <pre>
     * 下载共享文件
     * </pre>
     *
     * <code>eGrpPower_DownloadShareFile = 40;</code>
     */
    public static final int eGrpPower_DownloadShareFile_VALUE = 40;
    /**
     * <pre>
     * 开始视频
     * </pre>
     *
     * <code>eGrpPower_StartVideo = 41;</code>
     */
    public static final int eGrpPower_StartVideo_VALUE = 41;
    /**
     * <pre>
     * 关闭视频
     * </pre>
     *
     * <code>eGrpPower_ForceStopVideo = 42;</code>
     */
    public static final int eGrpPower_ForceStopVideo_VALUE = 42;
    /**
     * <pre>
     * 开始桌面共享
     * </pre>
     *
     * <code>eGrpPower_StartDesktop = 43;</code>
     */
    public static final int eGrpPower_StartDesktop_VALUE = 43;
    /**
     * <pre>
     * 停止桌面共享
     * </pre>
     *
     * <code>eGrpPower_ForceStopDesktop = 44;</code>
     */
    public static final int eGrpPower_ForceStopDesktop_VALUE = 44;
    /**
     * <pre>
     * 黑板快捷工具条
     * </pre>
     *
     * <code>eGrpPower_BlackboardQuickBar = 45;</code>
     */
    public static final int eGrpPower_BlackboardQuickBar_VALUE = 45;
    /**
     * <code>eGrpPower_SoundRecord = 46;</code>
     */
    public static final int eGrpPower_SoundRecord_VALUE = 46;
    /**
     * <pre>
     * 抢麦：讲座模式权限
     * </pre>
     *
     * <code>eGrpPower_GrabMicInLectuerMode = 47;</code>
     */
    public static final int eGrpPower_GrabMicInLectuerMode_VALUE = 47;
    /**
     * <pre>
     * 抢麦：讨论模式权限
     * </pre>
     *
     * <code>eGrpPower_GrabMicInDialogMode = 48;</code>
     */
    public static final int eGrpPower_GrabMicInDialogMode_VALUE = 48;
    /**
     * <pre>
     * 上麦
     * </pre>
     *
     * <code>eGrpPower_LetOnMic = 49;</code>
     */
    public static final int eGrpPower_LetOnMic_VALUE = 49;
    /**
     * <pre>
     * 下麦
     * </pre>
     *
     * <code>eGrpPower_KickMic = 50;</code>
     */
    public static final int eGrpPower_KickMic_VALUE = 50;
    /**
     * <pre>
     * 举手
     * </pre>
     *
     * <code>eGrpPower_Handup = 51;</code>
     */
    public static final int eGrpPower_Handup_VALUE = 51;
    /**
     * <pre>
     * 强迫不能举手
     * </pre>
     *
     * <code>eGrpPower_ForceCannotHandup = 52;</code>
     */
    public static final int eGrpPower_ForceCannotHandup_VALUE = 52;
    /**
     * <pre>
     * 聊天功能
     * </pre>
     *
     * <code>eGrpPower_Chat = 53;</code>
     */
    public static final int eGrpPower_Chat_VALUE = 53;
    /**
     * <pre>
     * 发送鲜花
     * </pre>
     *
     * <code>eGrpPower_SendFlower = 54;</code>
     */
    public static final int eGrpPower_SendFlower_VALUE = 54;
    /**
     * <pre>
     * 提问（举手提问）
     * </pre>
     *
     * <code>eGrpPower_AskQuestion = 55;</code>
     */
    public static final int eGrpPower_AskQuestion_VALUE = 55;
    /**
     * <pre>
     * 为问题点赞
     * </pre>
     *
     * <code>eGrpPower_AsdLikeQuestion = 56;</code>
     */
    public static final int eGrpPower_AsdLikeQuestion_VALUE = 56;
    /**
     * <code>eGrpPower_ShowQuestion = 57;</code>
     */
    public static final int eGrpPower_ShowQuestion_VALUE = 57;
    /**
     * <code>eGrpPower_AnswerQuestion = 58;</code>
     */
    public static final int eGrpPower_AnswerQuestion_VALUE = 58;
    /**
     * <code>eGrpPower_DelQuestion = 59;</code>
     */
    public static final int eGrpPower_DelQuestion_VALUE = 59;
    /**
     * <pre>
     * 强迫不能提问
     * </pre>
     *
     * <code>eGrpPower_ForceCannotAskQuesion = 60;</code>
     */
    public static final int eGrpPower_ForceCannotAskQuesion_VALUE = 60;
    /**
     * <pre>
     * 进行课堂评价,如:对提问,语音说话者进行好评
     * </pre>
     *
     * <code>eGrpPower_ClassEvaluate = 61;</code>
     */
    public static final int eGrpPower_ClassEvaluate_VALUE = 61;
    /**
     * <pre>
     * 查看课堂评价结果
     * </pre>
     *
     * <code>eGrpPower_ViewClassEvaluateResult = 62;</code>
     */
    public static final int eGrpPower_ViewClassEvaluateResult_VALUE = 62;
    /**
     * <pre>
     * 可以给非好友发消息
     * </pre>
     *
     * <code>eGrpPower_SendMsgToStranger = 63;</code>
     */
    public static final int eGrpPower_SendMsgToStranger_VALUE = 63;
    /**
     * <pre>
     * PPT播放开关
     * </pre>
     *
     * <code>eGrpPower_PlayPPTSwitch = 64;</code>
     */
    public static final int eGrpPower_PlayPPTSwitch_VALUE = 64;
    /**
     * <pre>
     * 题库开关
     * </pre>
     *
     * <code>eGrpPower_QuestionBankSwitch = 65;</code>
     */
    public static final int eGrpPower_QuestionBankSwitch_VALUE = 65;
    /**
     * <pre>
     * 摄像头开关
     * </pre>
     *
     * <code>eGrpPower_VideoSwitch = 66;</code>
     */
    public static final int eGrpPower_VideoSwitch_VALUE = 66;
    /**
     * <pre>
     * 桌面共享开关
     * </pre>
     *
     * <code>eGrpPower_DesktopShareSwitch = 67;</code>
     */
    public static final int eGrpPower_DesktopShareSwitch_VALUE = 67;
    /**
     * <pre>
     * 开始答题卡
     * </pre>
     *
     * <code>eGrpPower_StartAnswerCard = 68;</code>
     */
    public static final int eGrpPower_StartAnswerCard_VALUE = 68;
    /**
     * <pre>
     * 结束答题卡
     * </pre>
     *
     * <code>eGrpPower_ForceStopAnswerCard = 69;</code>
     */
    public static final int eGrpPower_ForceStopAnswerCard_VALUE = 69;
    /**
     * <pre>
     * 播放背景音乐
     * </pre>
     *
     * <code>eGrpPower_PlayBackgroundMusic = 70;</code>
     */
    public static final int eGrpPower_PlayBackgroundMusic_VALUE = 70;
    /**
     * <pre>
     * 发送文本
     * </pre>
     *
     * <code>eGrpPower_SendText = 71;</code>
     */
    public static final int eGrpPower_SendText_VALUE = 71;
    /**
     * <pre>
     * 发送图片
     * </pre>
     *
     * <code>eGrpPower_SendPicture = 72;</code>
     */
    public static final int eGrpPower_SendPicture_VALUE = 72;
    /**
     * <pre>
     * 发送表情
     * </pre>
     *
     * <code>eGrpPower_SendEmoji = 73;</code>
     */
    public static final int eGrpPower_SendEmoji_VALUE = 73;
    /**
     * <pre>
     * 关闭上课看问题
     * </pre>
     *
     * <code>eGrpPower_CloseQuestionShow = 74;</code>
     */
    public static final int eGrpPower_CloseQuestionShow_VALUE = 74;
    /**
     * <pre>
     * 取消上课问题展示
     * </pre>
     *
     * <code>eGrpPower_CancelShowQuestion = 75;</code>
     */
    public static final int eGrpPower_CancelShowQuestion_VALUE = 75;
    /**
     * <pre>
     * 答题卡发布答案
     * </pre>
     *
     * <code>eGrpPower_CardPublishAnswer = 76;</code>
     */
    public static final int eGrpPower_CardPublishAnswer_VALUE = 76;
    /**
     * <pre>
     * 答题卡答案权限
     * </pre>
     *
     * <code>eGrpPower_CardAnswer = 77;</code>
     */
    public static final int eGrpPower_CardAnswer_VALUE = 77;
    /**
     * <pre>
     * 增加发送与其它鲜花
     * </pre>
     *
     * <code>eGrpPower_IncSendFlower = 78;</code>
     */
    public static final int eGrpPower_IncSendFlower_VALUE = 78;
    /**
     * <pre>
     * 令禁止发送文本不生效
     * </pre>
     *
     * <code>eGrpPower_CtrlMaskGrabTextNoAffected = 79;</code>
     */
    public static final int eGrpPower_CtrlMaskGrabTextNoAffected_VALUE = 79;
    /**
     * <pre>
     * 令禁止发送图片不生效
     * </pre>
     *
     * <code>eGrpPower_CtrlMaskGrabPictureNoAffected = 80;</code>
     */
    public static final int eGrpPower_CtrlMaskGrabPictureNoAffected_VALUE = 80;
    /**
     * <pre>
     * 令禁止发送表情不生效
     * </pre>
     *
     * <code>eGrpPower_CtrlMaskGrabEmojiNoAffected = 81;</code>
     */
    public static final int eGrpPower_CtrlMaskGrabEmojiNoAffected_VALUE = 81;
    /**
     * <pre>
     * 令禁止录音不生效
     * </pre>
     *
     * <code>eGrpPower_CtrlMaskGrabRecordNoAffected = 82;</code>
     */
    public static final int eGrpPower_CtrlMaskGrabRecordNoAffected_VALUE = 82;
    /**
     * <pre>
     * 一键清空所有举手用户操作权限
     * </pre>
     *
     * <code>eGrpPower_ClearHandup = 83;</code>
     */
    public static final int eGrpPower_ClearHandup_VALUE = 83;
    /**
     * <pre>
     * 一键清空所有麦序用户操作权限
     * </pre>
     *
     * <code>eGrpPower_ClearMic = 84;</code>
     */
    public static final int eGrpPower_ClearMic_VALUE = 84;
    /**
     * <pre>
     * 删除临时管理权限
     * </pre>
     *
     * <code>eGrpPower_DelTempAdmin = 85;</code>
     */
    public static final int eGrpPower_DelTempAdmin_VALUE = 85;
    /**
     * <pre>
     * 撤销管理员角色
     * </pre>
     *
     * <code>eGrpPower_DelAdmin = 86;</code>
     */
    public static final int eGrpPower_DelAdmin_VALUE = 86;
    /**
     * <pre>
     * 踢出普通访客
     * </pre>
     *
     * <code>eGrpPower_KickoutGuest = 87;</code>
     */
    public static final int eGrpPower_KickoutGuest_VALUE = 87;
    /**
     * <pre>
     * 查看群控制菜单
     * </pre>
     *
     * <code>eGrpPower_ViewSetting = 88;</code>
     */
    public static final int eGrpPower_ViewSetting_VALUE = 88;
    /**
     * <pre>
     * 删除创建者角色
     * </pre>
     *
     * <code>eGrpPower_DelCreator = 89;</code>
     */
    public static final int eGrpPower_DelCreator_VALUE = 89;
    /**
     * <pre>
     * 删除普通入群访客
     * </pre>
     *
     * <code>eGrpPower_DelRegisterGuest = 90;</code>
     */
    public static final int eGrpPower_DelRegisterGuest_VALUE = 90;
    /**
     * <pre>
     * 删除匿名访客
     * </pre>
     *
     * <code>eGrpPower_DelAnonymousGuest = 91;</code>
     */
    public static final int eGrpPower_DelAnonymousGuest_VALUE = 91;
    /**
     * <pre>
     * 允许踢出创建者
     * </pre>
     *
     * <code>eGrpPower_KickoutCreator = 92;</code>
     */
    public static final int eGrpPower_KickoutCreator_VALUE = 92;
    /**
     * The constants for 93 to 96 follow the same rule as the rest: each must equal the number
     * given to its enum constant. They are compile-time constants, so switch labels and
     * annotations can use them where the enum constants themselves cannot serve as ints.
     */
    public static final int eGrpPower_KickoutAdmin_VALUE = 93;
    /**
     * This mirrors eGrpPower_KickoutTempAdmin at 94. Keep it in step with the constructor argument
     * and the forNumber case.
     */
    public static final int eGrpPower_KickoutTempAdmin_VALUE = 94;
    /**
     * This mirrors eGrpPower_KickoutMember at 95. Keep it in step with the constructor argument
     * and the forNumber case.
     */
    public static final int eGrpPower_KickoutMember_VALUE = 95;
    /**
     * This mirrors eGrpPower_KickoutAnonymousGuest at 96. Code that compares raw numbers against
     * it relies on the three places agreeing: the constructor argument, this field and the
     * forNumber case.
     */
    public static final int eGrpPower_KickoutAnonymousGuest_VALUE = 96;
    /**
     * <pre>
     * 允许设置群信息界面权限
     * </pre>
     *
     * <code>eGrpPower_SettingMenuItemModifyEntry = 97;</code>
     */
    public static final int eGrpPower_SettingMenuItemModifyEntry_VALUE = 97;
    /**
     * This must stay equal to the constructor argument of eGrpPower_Current, which is 98, and to
     * its case in forNumber.
     */
    public static final int eGrpPower_Current_VALUE = 98;
    /**
     * <code>eGrpPower_Max = 1024;</code>
     */
    public static final int eGrpPower_Max_VALUE = 1024;


    /**
     * EnumLite requires this method. The protobuf runtime uses it when writing a field of this
     * type, so its result is what goes on the wire.
     */
    @java.lang.Override
    public final int getNumber() {
      // This returns the declared protobuf number, not ordinal(). The two agree for the first
      // ninety-nine constants only. eGrpPower_Max has ordinal 99 but number 1024. So code that
      // stores or sends a power must use getNumber, and ordinal() would turn Max into 99, which
      // forNumber maps to null.
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static eGroupPower valueOf(int value) {
      // This behaves exactly like forNumber, null result included. It takes an int, so it is
      // unrelated to the String-based Enum.valueOf that every Java enum also has.
      return forNumber(value);
    }

    /**
     * This looks up a constant by its protobuf number. It returns null, not an exception, for
     * numbers that have no constant. Accepted numbers are 0 to 98 and 1024.
     */
    public static eGroupPower forNumber(int value) {
      // Each case must repeat the number given to the constant's constructor. A constant added
      // without a case here cannot be decoded: forNumber, valueOf and the value map would all
      // return null for its number. Renumbering an existing constant also changes what
      // already-serialized data decodes to, because only the number is stored on the wire.
      switch (value) {
        case 0: return eGrpPower_TransferGroup;
        case 1: return eGrpPower_DismissGroup;
        case 2: return eGrpPower_ModifyIDName;
        case 3: return eGrpPower_ModifyGroupName;
        case 4: return eGrpPower_ModifyGroupAvatar;
        case 5: return eGrpPower_ModifyGroupClass;
        case 6: return eGrpPower_ModifyGroupTags;
        case 7: return eGrpPower_ModifyGroupIntro;
        case 8: return eGrpPower_ModifyNotice;
        case 9: return eGrpPower_InviteUser;
        case 10: return eGrpPower_KickOffUser;
        case 11: return eGrpPower_SetGroupPublicProperty;
        case 12: return eGrpPower_SetGroupVerifyType;
        case 13: return eGrpPower_UpdateGroupLifetime;
        case 14: return eGrpPower_UpdateGroupUserLimit;
        case 15: return eGrpPower_SetAdmin;
        case 16: return eGrpPower_CancelAdmin;
        case 17: return eGrpPower_SetTempAdmin;
        case 18: return eGrpPower_CancelTempAdmin;
        case 19: return eGrpPower_ForbidChat;
        case 20: return eGrpPower_ForbidShotcut;
        case 21: return eGrpPower_SendEmojiSwitch;
        case 22: return eGrpPower_GetMic;
        case 23: return eGrpPower_MoveToMicListHead;
        case 24: return eGrpPower_ModifyVoiceFidelity;
        case 25: return eGrpPower_SetUserOnMicTime;
        case 26: return eGrpPower_ForbidHandup;
        case 27: return eGrpPower_SoundRecordSwitch;
        case 28: return eGrpPower_SendFlowerSwitch;
        case 29: return eGrpPower_ChangeMode;
        case 30: return eGrpPower_StartLesson;
        case 31: return eGrpPower_ForceStopLesson;
        case 32: return eGrpPower_StartPPT;
        case 33: return eGrpPower_ForceStopPPT;
        case 34: return eGrpPower_StartWhiteBoard;
        case 35: return eGrpPower_ForceStopWhiteBoard;
        case 36: return eGrpPower_ShowControlEntry;
        case 37: return eGrpPower_CtrlMaskGrabMicNoAffected;
        case 38: return eGrpPower_ShareFile;
        case 39: return eGrpPower_DelShareFile;
        case 40: return eGrpPower_DownloadShareFile;
        case 41: return eGrpPower_StartVideo;
        case 42: return eGrpPower_ForceStopVideo;
        case 43: return eGrpPower_StartDesktop;
        case 44: return eGrpPower_ForceStopDesktop;
        case 45: return eGrpPower_BlackboardQuickBar;
        case 46: return eGrpPower_SoundRecord;
        case 47: return eGrpPower_GrabMicInLectuerMode;
        case 48: return eGrpPower_GrabMicInDialogMode;
        case 49: return eGrpPower_LetOnMic;
        case 50: return eGrpPower_KickMic;
        case 51: return eGrpPower_Handup;
        case 52: return eGrpPower_ForceCannotHandup;
        case 53: return eGrpPower_Chat;
        case 54: return eGrpPower_SendFlower;
        case 55: return eGrpPower_AskQuestion;
        case 56: return eGrpPower_AsdLikeQuestion;
        case 57: return eGrpPower_ShowQuestion;
        case 58: return eGrpPower_AnswerQuestion;
        case 59: return eGrpPower_DelQuestion;
        case 60: return eGrpPower_ForceCannotAskQuesion;
        case 61: return eGrpPower_ClassEvaluate;
        case 62: return eGrpPower_ViewClassEvaluateResult;
        case 63: return eGrpPower_SendMsgToStranger;
        case 64: return eGrpPower_PlayPPTSwitch;
        case 65: return eGrpPower_QuestionBankSwitch;
        case 66: return eGrpPower_VideoSwitch;
        case 67: return eGrpPower_DesktopShareSwitch;
        case 68: return eGrpPower_StartAnswerCard;
        case 69: return eGrpPower_ForceStopAnswerCard;
        case 70: return eGrpPower_PlayBackgroundMusic;
        case 71: return eGrpPower_SendText;
        case 72: return eGrpPower_SendPicture;
        case 73: return eGrpPower_SendEmoji;
        case 74: return eGrpPower_CloseQuestionShow;
        case 75: return eGrpPower_CancelShowQuestion;
        case 76: return eGrpPower_CardPublishAnswer;
        case 77: return eGrpPower_CardAnswer;
        case 78: return eGrpPower_IncSendFlower;
        case 79: return eGrpPower_CtrlMaskGrabTextNoAffected;
        case 80: return eGrpPower_CtrlMaskGrabPictureNoAffected;
        case 81: return eGrpPower_CtrlMaskGrabEmojiNoAffected;
        case 82: return eGrpPower_CtrlMaskGrabRecordNoAffected;
        case 83: return eGrpPower_ClearHandup;
        case 84: return eGrpPower_ClearMic;
        case 85: return eGrpPower_DelTempAdmin;
        case 86: return eGrpPower_DelAdmin;
        case 87: return eGrpPower_KickoutGuest;
        case 88: return eGrpPower_ViewSetting;
        case 89: return eGrpPower_DelCreator;
        case 90: return eGrpPower_DelRegisterGuest;
        case 91: return eGrpPower_DelAnonymousGuest;
        case 92: return eGrpPower_KickoutCreator;
        case 93: return eGrpPower_KickoutAdmin;
        case 94: return eGrpPower_KickoutTempAdmin;
        case 95: return eGrpPower_KickoutMember;
        case 96: return eGrpPower_KickoutAnonymousGuest;
        case 97: return eGrpPower_SettingMenuItemModifyEntry;
        case 98: return eGrpPower_Current;
        case 1024: return eGrpPower_Max;
        // Any number without a case lands here and yields null rather than throwing. That covers
        // negatives, the gap 99 to 1023, and anything above 1024. Every caller of forNumber,
        // valueOf and findValueByNumber must therefore check for null before use. For example,
        // forNumber(99) and forNumber(1025) both return null.
        default: return null;
      }
    }

    /**
     * The map is exposed for the protobuf runtime and for messages with fields of this enum type.
     * It gives the same answers as forNumber, including null for unassigned numbers.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<eGroupPower>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * This single shared instance holds no state of its own and only forwards to forNumber. The
     * switch therefore stays the one place that maps numbers to constants.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        eGroupPower> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<eGroupPower>() {
            // The protobuf runtime calls this while parsing, to turn a number read from the wire
            // into a constant. It delegates to forNumber, so the null for unknown numbers applies
            // here too. What the runtime then does with an unrecognised number is its own concern.
            public eGroupPower findValueByNumber(int number) {
              return eGroupPower.forNumber(number);
            }
          };

    /**
     * This holds the protobuf number passed to the constructor. It is final, so a constant's
     * number never changes at run time, and getNumber always reports the declared value.
     */
    private final int value;

    /**
     * The constructor only records the number. Nothing checks that numbers are unique or
     * ascending, so a duplicate number would only show up as a duplicate case label in forNumber.
     */
    private eGroupPower(int value) {
      this.value = value;
    }

  }

}
