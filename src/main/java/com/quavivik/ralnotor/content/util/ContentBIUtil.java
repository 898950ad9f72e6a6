/*
 * Sends analytics events for program, menu, group, live, evaluation and purchase screens through
 * BIReportHammer, mostly one static method per event name. Each method gets a new builder from
 * create(), names the event with buildEvent, attaches key-value pairs with addExtData and ends the
 * chain with commit(); no state is kept between calls. Some methods take the user id as an int
 * parameter and send it as a string, while others read it from CCAccountSDK themselves. The two
 * helpers at the end turn a live status code and a pay flag into the strings that callers can pass
 * as a status field.
 */
package com.quavivik.ralnotor.content.util;

import android.content.Context;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.common.report.BIReportHammer;

/**
 * All members are static and there are no mutable fields, so the methods can be called from any
 * screen in any order.
 */
public class ContentBIUtil {

    /**
     * 直播状态——预公告
     */
    public static final int LIVE_STATUS_FORECAST = 0;

    /**
     * 直播状态——直播中
     */
    public static final int LIVE_STATUS_LIVING = 10;

    /**
     * 直播状态——直播结束
     */
    public static final int LIVE_STATUS_LIVE_END = 11;

    /**
     * Event group_program_attendlive. The int ids are turned into strings by concatenation with
     * "", so userId 42 is sent as "42". ccChannel goes out under programid and programType under
     * page.
     */
    public static void biReportOnClickGoToJoin(Context context, String programType, int userId, String ccChannel, int groupId) {
        BIReportHammer.create().buildEvent(context, "group_program_attendlive")
                .addExtData("userid", userId + "")
                .addExtData("source", "android")
                .addExtData("programid", ccChannel)
                .addExtData("groupid", groupId + "")
                .addExtData("page", programType)
                .commit();
    }

    /**
     * Event LiveEvent_Share; action is always the fixed string "1", so only type varies between
     * calls.
     */
    public static void biReportOnClickShare(Context context, String shareType) {
        BIReportHammer.create().buildEvent(context, "LiveEvent_Share")
                .addExtData("type", shareType)
                .addExtData("action", "1")
                .commit();
    }

    /**
     * Event ocs_localplay; programId is sent under the key videoid, not programid, and the user id
     * comes from the caller.
     */
    public static void biReportPlayOffline(Context context, int userId, String programId) {
        BIReportHammer.create().buildEvent(context, "ocs_localplay")
                .addExtData("userid", userId + "")
                .addExtData("source", "android")
                .addExtData("videoid", programId)
                .commit();
    }

    /**
     * Event program_entry, carrying the caller-supplied user id plus menuid and type as given.
     */
    public static void biReportContentType(Context context, String type, int userId, String menuId) {
        BIReportHammer.create().buildEvent(context, "program_entry")
                .addExtData("userid", userId + "")
                .addExtData("source", "android")
                .addExtData("menuid", menuId)
                .addExtData("type", type)
                .commit();
    }

    /**
     * 目录点击统计埋点
     *
     * @param context ctx
     * @param menuId  menuId
     */
    public static void sendMenuListBIReport(Context context, long menuId, String title, boolean isPublic, String programId, int menuPosition, int groupId) {
        // Nothing is reported when context is null or menuId is zero or negative, so callers can
        // pass an unresolved id without checking it first.
        if (context == null || menuId <= 0) {
            return;
        }
        // Uses the same mapping as getProgramPayDesc: true gives "pay" and false gives "public".
        String status = isPublic ? "pay" : "public";
        // The user id comes from CCAccountSDK, not from a parameter. serial_no is menuPosition +
        // 1, so a zero-based position 0 is reported as 1. programId is sent under the key type,
        // and module is fixed to program_detail.
        BIReportHammer.create().buildEvent(context, "menulist_click")
                .addExtData("userid", CCAccountSDK.getInstance().getUserId())
                .addExtData("source", "android")
                .addExtData("groupid", groupId)
                .addExtData("status", status)
                .addExtData("type", programId)
                .addExtData("menuid", menuId)
                .addExtData("serial_no", menuPosition + 1)
                .addExtData("title", title)
                .addExtData("module", "program_detail")
                .commit();
    }

    /**
     * 更新的时候提示没有目录点击跳转按钮埋点
     *
     * @param context  ctx
     * @param programId 课程id
     */
    public static void biReportClickGo2ProgrammeActivity(Context context, long programId) {
        // Reports only for a positive programId and a non-null context; the program id is sent
        // under the key menuid.
        if (programId > 0 && context != null) {
            BIReportHammer.create().buildEvent(context, "menu_popup_go2menu")
                    .addExtData("userid", CCAccountSDK.getInstance().getUserId())
                    .addExtData("source", "android")
                    .addExtData("menuid", programId)
                    .commit();
        }
    }

    /**
     * Event program_go2group with a caller-supplied userid; programType is sent under programid.
     * The overload taking (String, long, int, String) sends the same event name with grouptype and
     * status but no user id, and Java chooses between the two by argument types.
     */
    public static void biReportProgramGotoGroup(Context context, String programType, int groupId, int userId) {
        BIReportHammer.create().buildEvent(context, "program_go2group")
                .addExtData("userid", userId + "")
                .addExtData("source", "android")
                .addExtData("programid", programType)
                .addExtData("groupid", groupId)
                .commit();
    }

    /**
     * Event program_edit; the user id is read from CCAccountSDK and programId is sent as given.
     */
    public static void biReportEditProgram(Context context, String programId) {
        BIReportHammer.create().buildEvent(context, "program_edit")
                .addExtData("programid", programId)
                .addExtData("source", "android")
                .addExtData("userid", CCAccountSDK.getInstance().getUserId())
                .commit();
    }

    /**
     * 节目简介·展示·埋点
     *
     * @param context    context
     * @param programsId programsId
     * @param teacherId  teacherId
     * @param playType   playType
     * @param status     status
     */
    public static void biReportProgramIntroductionShow(Context context,
                                                       String programsId,
                                                       String teacherId,
                                                       String playType,
                                                       String status) {
        // Only the event name differs from biReportProgramIntroductionClick, which takes the same
        // arguments in the same order; playType goes under type.
        BIReportHammer.create().buildEvent(context, "program_introduction_show")
                .addExtData("programid", programsId)
                .addExtData("teacherid", teacherId)
                .addExtData("type", playType)
                .addExtData("status", status)
                .commit();
    }

    /**
     * 节目简介·点击·埋点
     *
     * @param context    context
     * @param programsId programsId
     * @param teacherId  teacherId
     * @param playType   playType
     * @param status     status
     */
    public static void biReportProgramIntroductionClick(Context context,
                                                        String programsId,
                                                        String teacherId,
                                                        String playType,
                                                        String status) {
        // Click counterpart of biReportProgramIntroductionShow, with identical keys and argument
        // order.
        BIReportHammer.create().buildEvent(context, "program_introduction_click")
                .addExtData("programid", programsId)
                .addExtData("teacherid", teacherId)
                .addExtData("type", playType)
                .addExtData("status", status)
                .commit();
    }

    /**
     * 节目目录·内容展示·埋点
     *
     * @param context     context
     * @param menuId      menuId
     * @param programsId  programsId
     * @param teacherId   teacherId
     * @param programType programType
     * @param status      status
     */
    public static void biReportProgramMenuListShow(Context context,
                                                   long menuId,
                                                   String programsId,
                                                   long teacherId,
                                                   String programType,
                                                   String status) {
        // menuId is sent under menulistid, and teacherId is a long here, unlike the String teacher
        // ids in the introduction events.
        BIReportHammer.create().buildEvent(context, "program_menulist_show")
                .addExtData("menulistid", menuId)
                .addExtData("programid", programsId)
                .addExtData("teacherid", teacherId)
                .addExtData("type", programType)
                .addExtData("status", status)
                .commit();
    }

    /**
     * 节目目录·点击查看全部·埋点
     *
     * @param context     context
     * @param menuId      menuId
     * @param programsId  programsId
     * @param teacherId   teacherId
     * @param programType programType
     * @param status      status
     */
    public static void biReportProgramMenuListViewAll(Context context,
                                                      long menuId,
                                                      String programsId,
                                                      long teacherId,
                                                      String programType,
                                                      String status) {
        // Same fields and argument order as biReportProgramMenuListShow; only the event name
        // differs.
        BIReportHammer.create().buildEvent(context, "program_menulist_viewall")
                .addExtData("menulistid", menuId)
                .addExtData("programid", programsId)
                .addExtData("teacherid", teacherId)
                .addExtData("type", programType)
                .addExtData("status", status)
                .commit();
    }

    /**
     * 节目目录·点击Item·埋点
     *
     * @param context            context
     * @param menuId             menuId
     * @param programsId         programsId
     * @param teacherId          teacherId
     * @param programType        programType
     * @param contentType        contentType
     * @param menuContentNumber  "menucontentnumber": 内容的总个数
     * @param menuContentPostion "contentposition": 点击内容的位置
     * @param status             status
     */
    public static void biReportProgramMenuListClick(Context context,
                                                    long menuId,
                                                    String programsId,
                                                    long teacherId,
                                                    String programType,
                                                    String contentType,
                                                    int menuContentNumber,
                                                    int menuContentPostion,
                                                    String status) {
        // contentType is sent under mode. The content count and the clicked position go out as
        // ints under menucontentnumber and contentposition, with no +1 offset, unlike serial_no in
        // sendMenuListBIReport.
        BIReportHammer.create().buildEvent(context, "program_menulist_click")
                .addExtData("menulistid", menuId)
                .addExtData("programid", programsId)
                .addExtData("teacherid", teacherId)
                .addExtData("type", programType)
                .addExtData("mode", contentType)
                .addExtData("menucontentnumber", menuContentNumber)
                .addExtData("contentposition", menuContentPostion)
                .addExtData("status", status)
                .commit();
    }

    /**
     * 节目目录·滑动·埋点
     *
     * @param context     context
     * @param menuId      menuId
     * @param programsId  programsId
     * @param teacherId   teacherId
     * @param programType programType
     * @param slideHeight 滑动的高
     * @param status      status
     */
    public static void biReportProgramMenuListSlide(Context context,
                                                    long menuId,
                                                    String programsId,
                                                    long teacherId,
                                                    String programType,
                                                    int slideHeight,
                                                    String status) {
        // slideHeight is sent under the key number; the other keys match
        // biReportProgramMenuListShow.
        BIReportHammer.create().buildEvent(context, "program_menulist_slide")
                .addExtData("menulistid", menuId)
                .addExtData("programid", programsId)
                .addExtData("teacherid", teacherId)
                .addExtData("type", programType)
                .addExtData("number", slideHeight)
                .addExtData("status", status)
                .commit();
    }

    /**
     * 节目·去群组·埋点
     *
     * @param context   context
     * @param programId programId
     * @param groupId   groupId
     * @param groupType groupType
     * @param status    status
     */
    public static void biReportProgramGotoGroup(Context context,
                                                String programId,
                                                long groupId,
                                                int groupType,
                                                String status) {
        // This overload sends program_go2group with grouptype and status but no userid or source.
        // groupId is a long and groupType an int, which is how Java tells it apart from the
        // int-userId overload.
        BIReportHammer.create().buildEvent(context, "program_go2group")
                .addExtData("programid", programId)
                .addExtData("groupid", groupId)
                .addExtData("status", status)
                .addExtData("grouptype", groupType)
                .commit();
    }

    /**
     * 节目·去群组·查看更多详情·埋点
     *
     * @param context   context
     * @param programId programId
     * @param groupId   groupId
     * @param groupType groupType
     * @param status    status
     */
    public static void biReportProgramGotoGroupSeeMore(Context context,
                                                       String programId,
                                                       long groupId,
                                                       int groupType,
                                                       String status) {
        // Same fields as the (String, long, int, String) biReportProgramGotoGroup; only the event
        // name differs.
        BIReportHammer.create().buildEvent(context, "program_go2group_seemoredetails")
                .addExtData("programid", programId)
                .addExtData("groupid", groupId)
                .addExtData("status", status)
                .addExtData("grouptype", groupType)
                .commit();
    }

    /**
     * 节目评论关闭引导按钮展示埋点上报
     *
     * @param context   context
     * @param programId programId
     * @param menuId    menuId
     * @param groupId   groupId
     */
    public static void biReportProgramCommentTipsShow(Context context,
                                                      String programId,
                                                      long menuId,
                                                      long groupId) {
        // Both ids are attached as longs, and menuId is sent under menulistid; no user id or
        // source is added.
        BIReportHammer.create().buildEvent(context, "program_commenttips_show")
                .addExtData("programid", programId)
                .addExtData("groupid", groupId)
                .addExtData("menulistid", menuId)
                .commit();
    }

    /**
     * 节目试听dialog取消埋点上报
     *
     * @param context context
     */
    public static void biReportEvaluateDialogueCancle(Context context) {
        // Sends the event name alone, with no extra data.
        BIReportHammer.create().buildEvent(context, "evaluation_dialogue_cancle").commit();
    }

    /**
     * 点击上一节/下一节埋点上报
     *
     * @param context           ctx
     * @param programId         节目id
     * @param menuId            目录id
     * @param groupId           节目群
     * @param actionType        当前操作
     * @param currentBackground 当前是否在后台
     * @param earphone          是否插入耳机
     */
    public static void biReportProgramSkip(Context context, String programId, long menuId, long groupId, String actionType, String currentBackground, String earphone) {
        // currentBackground is sent under playingbackground, and actionType under actiontype. The
        // background and earphone flags are strings, so the caller decides their text form.
        BIReportHammer.create().buildEvent(context, "program_skip")
                .addExtData("programid", programId)
                .addExtData("menulistid", menuId)
                .addExtData("groupid", groupId)
                .addExtData("actiontype", actionType)
                .addExtData("playingbackground", currentBackground)
                .addExtData("earphone", earphone).commit();
    }

    /**
     * 目录新增出现埋点
     *
     * @param context          ctx
     * @param programId        节目id
     * @param status           播放状态
     * @param moduleExposure   模块是否曝光
     * @param contentExposure  内容是否曝光
     * @param moduleDataSource 内容来源
     */
    public static void biReportProgramRecommendShow(Context context, String programId, String status, String moduleExposure, String contentExposure, String moduleDataSource) {
        // moduleExposure goes under modulesexposure, contentExposure under contentexposure and
        // moduleDataSource under datafrom.
        BIReportHammer.create().buildEvent(context, "program_recommend_show")
                .addExtData("programid", programId)
                .addExtData("status", status)
                .addExtData("modulesexposure", moduleExposure)
                .addExtData("contentexposure", contentExposure)
                .addExtData("datafrom", moduleDataSource).commit();
    }

    /**
     * 更多精品群租推荐模块曝光埋点
     *
     * @param context context
     * @param groupId 群id
     * @param type    群类型
     */
    public static void biReportGroupZoneRecommendShow(Context context, String groupId, String type) {
        // The type parameter is sent under contentid, not type.
        BIReportHammer.create().buildEvent(context, "groupzone_recommend_show")
                .addExtData("groupid", groupId)
                .addExtData("contentid", type).commit();
    }

    /**
     * 课程推荐节目的埋点
     *
     * @param context           ctx
     * @param programId         节目id
     * @param status            当前设备状态
     * @param tractConfigId     HT-Track配置id
     * @param moduleDataSource  算法源/接口类型
     * @param serialNo          当前的序列号
     * @param contentExposure   内容是否曝光
     * @param currentDataSource 内容数据来源
     */
    public static void biReportProgramRecommendClick(Context context, String programId, String status, String tractConfigId, String moduleDataSource, int serialNo, String contentExposure, String currentDataSource) {
        // Several keys differ from the parameter names: tractConfigId goes under type,
        // moduleDataSource under contentid, contentExposure under contentlabel and
        // currentDataSource under datafrom. serialNo is sent as given, with no offset.
        BIReportHammer.create().buildEvent(context, "program_recommend_click")
                .addExtData("programid", programId)
                .addExtData("status", status)
                .addExtData("type", tractConfigId)
                .addExtData("contentid", moduleDataSource)
                .addExtData("serial_no", serialNo)
                .addExtData("contentlabel", contentExposure)
                .addExtData("datafrom", currentDataSource).commit();
    }

    /**
     * 更多精品群租推荐模块点击埋点
     *
     * @param context context
     * @param groupId 群id
     * @param type    群类型
     */
    public static void biReportGroupZoneRecommendClick(Context context, String groupId, String type) {
        // Click counterpart of biReportGroupZoneRecommendShow; type again goes under contentid.
        BIReportHammer.create().buildEvent(context, "groupzone_recommend_click")
                .addExtData("groupid", groupId)
                .addExtData("contentid", type).commit();
    }

    /**
     * 购课入口展示
     *
     * @param context context
     * @param groupId 群id
     */
    public static void biReportPurchaseEnterShow(Context context, String groupId) {
        // Only groupid is attached, with no user id or source.
        BIReportHammer.create().buildEvent(context, "purchaseenter_show")
                .addExtData("groupid", groupId).commit();
    }

    /**
     * 购课点击
     *
     * @param context context
     * @param groupId 群id
     */
    public static void biReportPurchaseEnterClick(Context context, String groupId) {
        // Click counterpart of biReportPurchaseEnterShow, with the same single field.
        BIReportHammer.create().buildEvent(context, "purchaseenter_click")
                .addExtData("groupid", groupId).commit();
    }

    /**
     * abtest上报
     *
     * @param context ctx
     * @param experimentAlias 实验代号
     * @param variationAlias 命中唯一标识
     */
    public static void biReportAbtestStart(Context context, String experimentAlias, String variationAlias) {
        // This is the only method here that uses the three-argument buildEvent, passing "7001" as
        // the extra argument.
        BIReportHammer.create().buildEvent(context, "ABtest_start", "7001")
                .addExtData("experimentAlias", experimentAlias)
                .addExtData("variationAlias", variationAlias)
                .commit();
    }

    /**
     * 节目播放页中点击“节目章节列表”按钮，上报BI数据
     *
     * @param context context
     * @param programId 节目id
     * @param type 节目类型(live,course,net,audio,...)
     * @param menuId 目录id
     * @param groupId 群id
     */
    public static void biReportOpenProgramList(Context context, String programId, String type, String menuId, String groupId) {
        // The user id is wrapped with String.valueOf. module is fixed to prog_detail, a different
        // string from the program_detail that sendMenuListBIReport sends.
        BIReportHammer.create().buildEvent(context, "program_openProgramList")
                .addExtData("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()))
                .addExtData("source", "android")
                .addExtData("programid", programId)
                .addExtData("type", type)
                .addExtData("menuid", menuId)
                .addExtData("groupid",groupId)
                .addExtData("module", "prog_detail")
                .commit();
    }

    /**
     * 顶部tab介绍拓展信息—展示
     *
     * @param context context
     * @param programId 节目id
     * @param menuListId 推荐内容的id
     * @param teacherId 老师id
     * @param type 节目类型(live,course,net,audio,...)
     * @param status 展示状态
     */
    public static void biReportNetsNameShow(Context context, String programId, String menuListId, String teacherId, String type, String status) {
        // Sends the same seven keys as biReportNetsNameClick; only the event name differs.
        BIReportHammer.create().buildEvent(context, "netsname_show")
                .addExtData("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()))
                .addExtData("source", "android")
                .addExtData("programid", programId)
                .addExtData("menulistid", menuListId)
                .addExtData("teacherid", teacherId)
                .addExtData("type", type)
                .addExtData("status", status)
                .commit();
    }

    /**
     * 顶部tab介绍拓展信息—点击
     *
     * @param context context
     * @param programId 节目id
     * @param menuListId 推荐内容的id
     * @param teacherId 老师id
     * @param type 节目类型(live,course,net,audio,...)
     * @param status 展示状态
     */
    public static void biReportNetsNameClick(Context context, String programId, String menuListId, String teacherId, String type, String status) {
        // Click counterpart of biReportNetsNameShow, with identical keys and argument order.
        BIReportHammer.create().buildEvent(context, "netsname_click")
                .addExtData("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()))
                .addExtData("source", "android")
                .addExtData("programid", programId)
                .addExtData("menulistid", menuListId)
                .addExtData("teacherid", teacherId)
                .addExtData("type", type)
                .addExtData("status", status)
                .commit();
    }

    /**
     * 顶部tab介绍拓展信息中推荐的节目—展示
     *
     * @param context context
     * @param programId 节目id
     * @param teacherId 老师id
     * @param status 展示状态
     * @param type 节目类型(live,course,net,audio,...)
     * @param contentExposure 内容是否曝光
     */
    public static void biReportNetsProgramShow(Context context, String programId, String teacherId, String status, String type, int contentExposure) {
        // contentExposure is an int here, whereas biReportProgramRecommendShow takes it as a
        // String.
        BIReportHammer.create().buildEvent(context, "netsprogram_show")
                .addExtData("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()))
                .addExtData("source", "android")
                .addExtData("programid", programId)
                .addExtData("teacherid", teacherId)
                .addExtData("type", type)
                .addExtData("status", status)
                .addExtData("contentexposure", contentExposure)
                .commit();
    }

    /**
     * 顶部tab介绍拓展信息中推荐的节目—点击
     *
     * @param context context
     * @param programId 节目id
     * @param teacherId 老师id
     * @param status 展示状态
     * @param type 节目类型(live,course,net,audio,...)
     * @param contentExposure 内容是否曝光
     */
    public static void biReportNetsProgramClick(Context context, String programId, String teacherId, String status, String type, int contentExposure) {
        // Click counterpart of biReportNetsProgramShow, with identical fields.
        BIReportHammer.create().buildEvent(context, "netsprogram_click")
                .addExtData("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()))
                .addExtData("source", "android")
                .addExtData("programid", programId)
                .addExtData("teacherid", teacherId)
                .addExtData("type", type)
                .addExtData("status", status)
                .addExtData("contentexposure", contentExposure)
                .commit();
    }

    /**
     * 节目·去群组—show
     * @param context context
     * @param programId 节目id
     * @param groupId 群id
     * @param groupType 群类型
     * @param type 节目类型(live,course,net,audio,...)
     */
    public static void biReportGotoGroupShow(Context context, String programId, String groupId, String groupType, String type) {
        // Every id arrives as a String, including groupType, unlike the int grouptype in the
        // program_go2group overload.
        BIReportHammer.create().buildEvent(context, "program_go2group_show")
                .addExtData("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()))
                .addExtData("source", "android")
                .addExtData("programid", programId)
                .addExtData("groupid", groupId)
                .addExtData("grouptype", groupType)
                .addExtData("type", type)
                .commit();
    }

    /**
     * 付费目录—点击订阅—show
     *
     * @param context context
     * @param programId 节目id
     * @param menuListId 目录id
     * @param status 展示状态
     * @param type 节目类型(live,course,net,audio,...)
     * @param isSubs 是否提示用户去订阅
     */
    public static void biReportMenuSubShow(Context context, String programId, String menuListId, String status, String type, String isSubs) {
        // isSubs is sent as the caller's string under issubs, alongside the menu list id and
        // status.
        BIReportHammer.create().buildEvent(context, "menu_sub_show")
                .addExtData("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()))
                .addExtData("source", "android")
                .addExtData("programid", programId)
                .addExtData("menulistid", menuListId)
                .addExtData("type", type)
                .addExtData("status", status)
                .addExtData("issubs", isSubs)
                .commit();
    }

    /**
     * 开始评估打点—显示
     *
     * @param context context
     * @param programId 节目id
     * @param teacherId 老师id
     * @param status 展示状态
     * @param type 节目类型(live,course,net,audio,...)
     */
    public static void biReportEvaluationListStartShow(Context context, String programId, String teacherId, String status, String type) {
        // Same fields and argument order as biReportEvaluationDialogShow; only the event name
        // differs.
        BIReportHammer.create().buildEvent(context, "evaluationlist_start_show")
                .addExtData("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()))
                .addExtData("source", "android")
                .addExtData("programid", programId)
                .addExtData("teacherid", teacherId)
                .addExtData("status", status)
                .addExtData("type", type)
                .commit();
    }

    /**
     * 开始评估弹窗打点—显示
     * @param context context
     * @param programId 节目id
     * @param teacherId 老师id
     * @param status 展示状态
     * @param type 节目类型(live,course,net,audio,...)
     */
    public static void biReportEvaluationDialogShow(Context context, String programId, String teacherId, String status, String type) {
        // Dialog counterpart of biReportEvaluationListStartShow, with identical keys.
        BIReportHammer.create().buildEvent(context, "evaluation_dialogue_show")
                .addExtData("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()))
                .addExtData("source", "android")
                .addExtData("programid", programId)
                .addExtData("teacherid", teacherId)
                .addExtData("status", status)
                .addExtData("type", type)
                .commit();
    }

    /**
     * 节目卖家—点击
     *
     * @param context context
     * @param programId 节目id
     * @param sellerId seller的id
     * @param groupId 群id
     */
    public static void biReportProgramSellerClick(Context context, String programId, String sellerId, String groupId) {
        // sellerId is sent under sellerid, next to the program and group ids and the user id from
        // CCAccountSDK.
        BIReportHammer.create().buildEvent(context, "program_seller_click")
                .addExtData("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()))
                .addExtData("source", "android")
                .addExtData("programid", programId)
                .addExtData("sellerid", sellerId)
                .addExtData("groupid", groupId)
                .commit();
    }

    /**
     * 获取直播状态描述
     *
     * @param status --> 0	课程未开始状态
     *               10	课程进行中状态
     *               11	直播回放状态
     * @return 状态描述，未知状态返回空字符串
     */
    public static String getLiveStatusDesc(int status) {
        // Matches on the LIVE_STATUS_* constants: 0 gives "announce", 10 gives "live" and 11 gives
        // "review". Any other code, for example 5, falls through to default and yields an empty
        // string.
        switch (status) {
            case LIVE_STATUS_FORECAST:
                return "announce";
            case LIVE_STATUS_LIVING:
                return "live";
            case LIVE_STATUS_LIVE_END:
                return "review";
            default:
                return "";
        }
    }

    public static String getProgramPayDesc(boolean isPublic) {
        // true gives "pay" and false gives "public", the same mapping that sendMenuListBIReport
        // applies inline.
        return isPublic ? "pay" : "public";
    }

}
