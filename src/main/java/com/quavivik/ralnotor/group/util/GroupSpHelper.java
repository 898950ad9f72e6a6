/*
 * Keeps group-screen state in one preference file named group_preference through PreferenceHelper:
 * guide and bubble flags, category names, last shown message and announcement ids, red-dot flags
 * and seller status. Each value has a setter and a getter that must build the same key. Keys come
 * in three scopes: global (a fixed constant), per-user (constant plus "_" plus the CCAccountSDK
 * user id) and per-user-per-group (also "_" plus the group id). Per-user keys read the user id at
 * call time, so a value written under one user id is not found under another. Getters return a
 * fixed default when nothing is stored.
 */
package com.quavivik.ralnotor.group.util;

import android.content.Context;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.common.preference.PreferenceHelper;

/**
 * 帮助
 */
public class GroupSpHelper {

    /**
     * Every getter and setter passes this file name, so all keys below share one namespace and
     * must stay distinct.
     */
    private static final String SP_NAME = "group_preference";

    /**
     * Prefix only; the category id is appended, e.g. id 7 gives key category_id_7, with no user
     * component.
     */
    private static final String SP_CATEGORY_ID = "category_id";

    /**
     * Per-user-per-group prefix: the user id and then the group id are appended to build the key.
     */
    private static final String SP_LAST_SHOW_MESSAGE_ID = "last_show_message_id";

    /**
     * This and the other guide flags without a suffix are global, so one stored value covers every
     * account on the device.
     */
    private static final String SP_CONTENT_GUIDE_NORMAL = "group_content_guide_1";

    private static final String SP_CONTENT_GUIDE_SETTING = "group_content_guide_2";

    private static final String SP_LAST_SHOW_ANNOUNCEMENT = "last_show_announcement";

    private static final String SP_CONTENT_GUIDE_BOARD = "group_content_guide_3";

    private static final String SP_GROUP_NEWER_NOTICE_GUIDE = "group_newer_notice_guide";

    private static final String SP_SETTING_NEWER_NOTICE_GUIDE = "setting_newer_notice_guide";

    /**
     * Per-user-per-group key for the unread red dot.
     */
    private static final String SP_IS_GROUP_CHAT_MESSAGE_RED_DOT = "is_group_chat_message_red_dot";

    /**
     * Global flag whose getter defaults to true, unlike the other guide flags.
     */
    private static final String SP_COURSE_MODE_CHANGE_GUIDE = "course_mode_change_guide";

    /**
     * Seller keys are per-user only; setSellerBusinessType follows the same scheme with an inline
     * literal instead of a constant.
     */
    private static final String SP_SELLER_FROZEN = "key_seller_frozen";

    private static final String SP_SELLER_QUALIFIED = "key_seller_qualify";

    /**
     * Per-user-per-group key that holds a String rather than a boolean.
     */
    private static final String SP_DAKA_SHOWN = "key_daka_shown";

    /**
     * Global flag, shared across users and groups.
     */
    private static final String SP_GROUP_FILE_SHOWN = "group_file_shown";

    /**
     * Per-user-per-group key for the promote guide.
     */
    private static final String SP_GUIDE_PROMOTE_GUIDE = "group_promote_guide";

    /**
     * 获取指定分类Id的名称
     *
     * @param context 上下文
     * @param id      分类Id
     * @return 分类名称
     */
    public static String getGroupCategoryName(Context context, int id) {
        // Not user-scoped: two accounts on one device read and write the same name for a category
        // id.
        final String key = SP_CATEGORY_ID + "_" + String.valueOf(id);
        return PreferenceHelper.instance(context).getString(SP_NAME, key, "");
    }

    /**
     * 设置指定分类的名称
     *
     * @param context      上下文
     * @param id           分类Id
     * @param categoryName 分类名称
     */
    public static void setGroupCategoryName(Context context, int id, String categoryName) {
        final String key = SP_CATEGORY_ID + "_" + String.valueOf(id);
        PreferenceHelper.instance(context).putString(SP_NAME, key, categoryName);
    }

    /**
     * 设置某一群的最适合展示的消息Id
     * @param context   上下文
     * @param groupId   群Id
     * @param messageId 指定群对应展示的最后消息Id
     */
    public static void setGroupLastShowMessageId(Context context, long groupId, long messageId) {
        // For group 42 the key is last_show_message_id_, then the user id, then _42; the getter
        // must build this exact string or it reads a different entry.
        final String key = SP_LAST_SHOW_MESSAGE_ID + "_" + CCAccountSDK.getInstance().getUserId() + "_" + String.valueOf(groupId);
        PreferenceHelper.instance(context).putLong(SP_NAME, key, messageId);
    }

    /**
     * 获取某群上次展示的消息id
     * @param context 上下文
     * @param groupId 群Id
     * @return 消息Id
     */
    public static long getGroupLastShowMessageId(Context context, long groupId) {
        final String key = SP_LAST_SHOW_MESSAGE_ID + "_" + CCAccountSDK.getInstance().getUserId() + "_" + String.valueOf(groupId);
        // Returns 0 when nothing was stored for this user and group, so callers cannot tell an
        // unset entry from a stored 0.
        return PreferenceHelper.instance(context).getLong(SP_NAME, key, 0);
    }

    /**
     * 设置群内容-首页-消息-View是否被点击过
     * @param context   上下文
     * @param displayed 是否已被点击过
     */
    public static void setSpContentGuideNormal(Context context, boolean displayed) {
        PreferenceHelper.instance(context).putBoolean(SP_NAME, SP_CONTENT_GUIDE_NORMAL, displayed);
    }

    /**
     * 获取群内容-首页-消息-View是否被点击过
     * @param context 上下文
     * @return 是否被点击过
     */
    public static boolean isSpContentGuideNormal(Context context) {
        // Reads false, meaning not yet clicked, until the setter has written true.
        return PreferenceHelper.instance(context).getBoolean(SP_NAME, SP_CONTENT_GUIDE_NORMAL, false);
    }

    /**
     * 设置群内容-首页-设置-View是否被点击过
     * @param context   上下文
     * @param displayed 是否已被点击过
     */
    public static void setSpContentGuideSetting(Context context, boolean displayed) {
        PreferenceHelper.instance(context).putBoolean(SP_NAME, SP_CONTENT_GUIDE_SETTING, displayed);
    }

    /**
     * 获取群内容-首页-设置-View是否被点击过
     * @param context 上下文
     * @return 是否被点击过
     */
    public static boolean isSpContentGuideSetting(Context context) {
        return PreferenceHelper.instance(context).getBoolean(SP_NAME, SP_CONTENT_GUIDE_SETTING, false);
    }

    /**
     * 设置群组最后一次展示的公告Id
     * @param context   上下文
     * @param groupId   群Id
     * @param annId     公告Id
     */
    public static void setGroupLastShowAnnouncement(Context context, long groupId, String annId) {
        // Keyed like the last message id, but the announcement id is kept as a String.
        final String key = SP_LAST_SHOW_ANNOUNCEMENT + "_" + CCAccountSDK.getInstance().getUserId() + "_" + String.valueOf(groupId);
        PreferenceHelper.instance(context).putString(SP_NAME, key, annId);
    }

    /**
     * 获取群组最后展示的公告Id
     * @param context 上下文
     * @param groupId 群Id
     * @return 公告Id
     */
    public static String getGroupLastShowAnnouncement(Context context, long groupId) {
        final String key = SP_LAST_SHOW_ANNOUNCEMENT + "_" + CCAccountSDK.getInstance().getUserId() + "_" + String.valueOf(groupId);
        // Empty string when no announcement has been recorded for this user and group.
        return PreferenceHelper.instance(context).getString(SP_NAME, key, "");
    }

    /**
     * 设置群内容-首页-设置-View是否被点击过
     * @param context   上下文
     * @param displayed 是否已被点击过
     */
    public static void setSpContentGuideBoard(Context context, boolean displayed) {
        // Uses key group_content_guide_3, which is separate from the settings guide key despite
        // the shared Javadoc text.
        PreferenceHelper.instance(context).putBoolean(SP_NAME, SP_CONTENT_GUIDE_BOARD, displayed);
    }

    /**
     * 获取群内容-首页-设置-View是否被点击过
     * @param context 上下文
     * @return 是否被点击过
     */
    public static boolean isSpContentGuideBoard(Context context) {
        return PreferenceHelper.instance(context).getBoolean(SP_NAME, SP_CONTENT_GUIDE_BOARD, false);
    }

    /**
     * 群内容-首页，设置已展示过无群公告引导
     * @param context   上下文
     * @param displayed 是否显示过群公告「新手指导」
     */
    public static void setGroupNewerNoticeGuideDisplayed(Context context, boolean displayed) {
        // The home and settings notice guides use separate keys, so marking one does not mark the
        // other.
        PreferenceHelper.instance(context).putBoolean(SP_NAME, SP_GROUP_NEWER_NOTICE_GUIDE, displayed);
    }

    /**
     * 群内容-首页，是否已展示过无群公告引导
     * @param context 上下文
     * @return 是否显示过群公告「新手指导」
     */
    public static boolean isGroupNewerNoticeGuideDisplayed(Context context) {
        return PreferenceHelper.instance(context).getBoolean(SP_NAME, SP_GROUP_NEWER_NOTICE_GUIDE, false);
    }

    /**
     * 群内容-设置，设置已展示过无群公告引导
     * @param context   上下文
     * @param displayed 是否显示过群公告「新手指导」
     */
    public static void setSettingNewerNoticeGuideDisplayed(Context context, boolean displayed) {
        PreferenceHelper.instance(context).putBoolean(SP_NAME, SP_SETTING_NEWER_NOTICE_GUIDE, displayed);
    }

    /**
     * 群内容-设置，是否已展示过无群公告引导
     * @param context 上下文
     * @return 是否显示过群公告「新手指导」
     */
    public static boolean isSettingNewerNoticeGuideDisplayed(Context context) {
        return PreferenceHelper.instance(context).getBoolean(SP_NAME, SP_SETTING_NEWER_NOTICE_GUIDE, false);
    }

    /**
     * 设置群聊天消息到底是不是需要展示「未读消息」红点
     * @param context   上下文
     * @param groupId   群id
     * @param needDot   是不是需要展示「未读消息」红点
     */
    public static void setSpIsGroupChatMessageRedDot(Context context, long groupId, boolean needDot) {
        final String key = SP_IS_GROUP_CHAT_MESSAGE_RED_DOT + "_" + CCAccountSDK.getInstance().getUserId() + "_" + String.valueOf(groupId);
        // The key includes both the user id and the group id, so each group keeps its own red-dot
        // state per account.
        PreferenceHelper.instance(context).putBoolean(SP_NAME, key, needDot);
    }

    /**
     * 群聊天消息到底是不是需要展示「未读消息」红点
     * @param context 上下文
     * @param groupId 群Id
     * @return 是否需要展示「未读消息」红点
     */
    public static boolean isSpIsGroupChatMessageRedDot(Context context, long groupId) {
        final String key = SP_IS_GROUP_CHAT_MESSAGE_RED_DOT + "_" + CCAccountSDK.getInstance().getUserId() + "_" + String.valueOf(groupId);
        // Unset entries read false, so no red dot is shown until a setter stores true.
        return PreferenceHelper.instance(context).getBoolean(SP_NAME, key, false);
    }

    /**
     * 设置课程模式切换时「编辑版」提示弹框引导
     * @param context   上下文
     * @param needDot   是不是需要展示「课程模式切换编辑版」引导
     */
    public static void setHasCourseModeChangeGuide(Context context, boolean needDot) {
        PreferenceHelper.instance(context).putBoolean(SP_NAME, SP_COURSE_MODE_CHANGE_GUIDE, needDot);
    }

    /**
     * 是否展示「课程模式切换编辑版」引导
     * @param context 上下文
     * @return 是否展示「课程模式切换编辑版」引导
     */
    public static boolean hasCourseModeChangeGuide(Context context) {
        // Defaults to true, so the guide counts as needed until false is stored.
        return PreferenceHelper.instance(context).getBoolean(SP_NAME, SP_COURSE_MODE_CHANGE_GUIDE, true);
    }

    /**
     * 设置卖家是否被冻结
     * @param context
     * @param frozen
     */
    public static void setSellerFrozen(Context context, boolean frozen){
        final String key = SP_SELLER_FROZEN + "_" + CCAccountSDK.getInstance().getUserId() ;
        PreferenceHelper.instance(context).putBoolean(SP_NAME, key, frozen);
    }

    /**
     * 获取卖家是否被冻结
     * @param context
     * @return
     */
    public static boolean getSellerFrozen(Context context){
        final String key = SP_SELLER_FROZEN + "_" + CCAccountSDK.getInstance().getUserId();
        // Unset reads as frozen (true) until a value is stored for this user.
        return PreferenceHelper.instance(context).getBoolean(SP_NAME, key, true);
    }


    /**
     * 设置卖家是否通过资审
     * @param context
     * @param frozen
     */
    public static void setSellerQualify(Context context, boolean frozen){
        final String key = SP_SELLER_QUALIFIED + "_" + CCAccountSDK.getInstance().getUserId() ;
        // The boolean argument is stored under the qualification key.
        PreferenceHelper.instance(context).putBoolean(SP_NAME, key, frozen);
    }

    /**
     * 获取卖家是否通过资审
     * @param context
     * @return
     */
    public static boolean getSellerQualify(Context context){
        final String key = SP_SELLER_QUALIFIED + "_" + CCAccountSDK.getInstance().getUserId();
        // Unset reads as not qualified (false).
        return PreferenceHelper.instance(context).getBoolean(SP_NAME, key, false);
    }

    /**
     * 标记卖家买家营销类型
     * @param context
     * @param businessType
     */
    public static void setSellerBusinessType(Context context, int businessType){
        // The key literal is repeated in the getter, and both copies must stay identical.
        final String key = "key_seller_businesstype" + "_" + CCAccountSDK.getInstance().getUserId();
        PreferenceHelper.instance(context).putInt(SP_NAME, key, businessType);
    }

    /**
     * 获取卖家买家营销类型
     * @param context
     * @return
     */
    public static int getSellerBusinessType(Context context){
        final String key = "key_seller_businesstype" + "_" + CCAccountSDK.getInstance().getUserId();
        // -1 is returned when no business type has been stored for this user.
        return PreferenceHelper.instance(context).getInt(SP_NAME, key, -1);
    }

    /**
     * 设置《打卡》气泡展示按钮显示状态
     * @param context
     * @param groupId
     * @param dakaBubble
     */
    public static void setDakaBubble(Context context, long groupId, String dakaBubble){
        final String key = SP_DAKA_SHOWN + "_" + CCAccountSDK.getInstance().getUserId() + "_" + String.valueOf(groupId);
        // Unset entries read back as an empty string in the getter.
        PreferenceHelper.instance(context).putString(SP_NAME, key, dakaBubble);
    }

    /**
     * 获取《打卡》气泡展示按钮显示状态
     * @param context
     * @return
     */
    public static String getDakaBubble(Context context, long groupId){
        final String key = SP_DAKA_SHOWN + "_" + CCAccountSDK.getInstance().getUserId() + "_" + String.valueOf(groupId);
        return PreferenceHelper.instance(context).getString(SP_NAME, key, "");
    }

    /**
     * 设置群文件引导是否显示过
     * @param context
     * @param groupFileShown
     */
    public static void setGroupFileGuideShown(Context context, boolean groupFileShown){
        // Global flag with no user or group suffix.
        PreferenceHelper.instance(context).putBoolean(SP_NAME, SP_GROUP_FILE_SHOWN, groupFileShown);

    }

    /**
     * 获取群文件是否显示过
     * @param context
     * @return
     */
    public static boolean isGroupFileGuideShown(Context context){
        return PreferenceHelper.instance(context).getBoolean(SP_NAME, SP_GROUP_FILE_SHOWN, false);

    }

    /**
     * 群组创建 推广积分指引
     * @param context
     * @param groupId
     * @param bShow
     */
    public static void setGroupPromoteGuide(Context context, long groupId,boolean bShow){
        // Concatenating groupId directly gives the same decimal text as String.valueOf in the
        // other keys.
        String key = SP_GUIDE_PROMOTE_GUIDE+"_"+CCAccountSDK.getInstance().getUserId()+"_"+groupId;
        PreferenceHelper.instance(context).putBoolean(SP_NAME,key,bShow);

    }

    /**
     * 群组创建 推广积分引导是否显示过
     * @param context
     * @return
     */
    public static boolean getGroupPromoteGuide(Context context,long groupId){
        String key = SP_GUIDE_PROMOTE_GUIDE+"_"+CCAccountSDK.getInstance().getUserId()+"_"+groupId;
        // Unset reads false, meaning not shown yet for this user and group.
        return PreferenceHelper.instance(context).getBoolean(SP_NAME,key,false);
    }

}
