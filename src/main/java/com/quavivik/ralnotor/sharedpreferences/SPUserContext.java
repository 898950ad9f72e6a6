/*
 * Persists per-user flags, names and per-group or per-conversation markers in one private
 * SharedPreferences file named USER_DATA, behind a lazily created process-wide singleton. init
 * must be called with a Context before any accessor, because the preferences file is opened from
 * that context on first use and then reused. Every preference write goes through commit, which
 * blocks the calling thread until the write finishes. Keys that depend on ids are built by
 * appending the ids with underscores, so a setter and its getter must build the same string. A few
 * flags are also cached in fields so that repeated reads can skip the file.
 */
package com.quavivik.ralnotor.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavivik.ralnotor.common.utils.LogUtils;

public class SPUserContext {
    private static SPUserContext instance = null;
    /**
     * Guards the lazy opening of the preferences file; getInstance synchronizes on the class
     * instead.
     */
    private static byte[] lock = new byte[0];
    private Context context = null;
    /**
     * Held only in memory, unlike the per-group flag written by setHasJoinedGroupForSP, so it is
     * false again whenever the process restarts.
     */
    private boolean hasJoinedGroup = false;
    private SharedPreferences mSharedPreferencesForUserData = null;
    /**
     * Cache for isSkipInterestGuide; only a true value short-circuits the file read, so false is
     * read from the file again on each call.
     */
    private boolean skipInterestGuide = false;
    /**
     * Cache for getLastUseVersionCode; zero means not yet loaded, so a stored zero is read from
     * the file again on each call.
     */
    private int lastUseVersionCode = 0;
    /**
     * Cache for isShowedLoginIntro with the same rule: only true avoids the file read.
     */
    private boolean showedLoginIntro = false;


    private SPUserContext() {

    }

    /**
     * Creates the singleton on first call; the second null check inside the lock stops two threads
     * that both saw null from each creating an instance.
     */
    public static SPUserContext getInstance() {
        if (instance == null) {
            synchronized (SPUserContext.class) {
                if (instance == null) {
                    instance = new SPUserContext();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before any getter or setter, since the stored context is dereferenced when the file
     * is first opened; a later init does not reopen a file already opened.
     */
    public void init(Context context) {
        this.context = context;
    }

    /**
     * Opens the USER_DATA file once under lock and returns the same object afterwards;
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    private SharedPreferences getSharedPreferencesForUserData() {
        synchronized (lock) {
            if (mSharedPreferencesForUserData == null) {
                mSharedPreferencesForUserData = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
            }

            return mSharedPreferencesForUserData;
        }
    }

    /**
     * Removing an absent key leaves the file unchanged; the delete methods for the mute and tips
     * keys use this.
     */
    public void removeSharedPreferencesForUserData(String key) {
        getSharedPreferencesForUserData().edit().remove(key).commit();
    }

    public String getUserName() {
        return getSharedPreferencesForUserData().getString("uesr_name", "");
    }

    /**
     * A null name is ignored and the stored name kept; an empty string is written and then reads
     * back like an unset name, since the getter defaults to empty.
     */
    public void setUserName(String userName) {
        if (userName == null) {
            return;
        }
        getSharedPreferencesForUserData().edit().putString("uesr_name", userName).commit();
    }
    // 用户昵称
    public String getUserNickname() {
        return getSharedPreferencesForUserData().getString("user_nickname", "");
    }

    public void setUserNickname(String userNickname) {
        if (userNickname == null) {
            return;
        }
        getSharedPreferencesForUserData().edit().putString("user_nickname", userNickname).commit();
    }

    public int getAnonymousID() {
        return getSharedPreferencesForUserData().getInt("anonymous_id", 0);
    }

    /**
     * Only positive ids are stored, so the getter's default of 0 always means no id was saved.
     */
    public void setAnonymousID(int anonymousID) {
        if (anonymousID <= 0) {
            return;
        }
        getSharedPreferencesForUserData().edit().putInt("anonymous_id", anonymousID).commit();
    }

    public int getTokenType() {
        return getSharedPreferencesForUserData().getInt("login_token_type", 0);
    }

    public void setTokenType(int tokenType) {
        getSharedPreferencesForUserData().edit().putInt("login_token_type", tokenType).commit();
    }

    /**
     * Key example: group 12 and user 345 give user_in_group_blacklist_12_345; a key never written
     * reads as not blacklisted.
     */
    public void setUserInGroupBlackList(int group_Id, long user_Id, boolean isInBlackList) {
        String key = "user_in_group_blacklist_" + String.valueOf(group_Id) + "_" + String.valueOf(user_Id);
        getSharedPreferencesForUserData().edit().putBoolean(key, isInBlackList).commit();
    }

    public boolean isUserInGroupBlackList(int group_Id, long user_Id) {
        String key = "user_in_group_blacklist_" + String.valueOf(group_Id) + "_" + String.valueOf(user_Id);
        return getSharedPreferencesForUserData().getBoolean(key, false);
    }

    public String getUserReportInfo() {
        return getSharedPreferencesForUserData().getString("sp_user_report", "");
    }

    public void setUserReportInfo(String result) {
        getSharedPreferencesForUserData().edit().putString("sp_user_report", result).commit();
    }

    public void setSupportStickerKeyboard(boolean isSupport) {
        getSharedPreferencesForUserData().edit().putBoolean("SP_SUPPORT_STICKER_KEYBOARD_KEY", isSupport).commit();
    }

    public boolean isSupportStickerKeyboard() {
        return getSharedPreferencesForUserData().getBoolean("SP_SUPPORT_STICKER_KEYBOARD_KEY", false);
    }

    /**
     * Each %s receives the string form of its argument, so (1, 2, 3L, 4) makes
     * last_msg_id_1_2_3_4; the getter needs the same four values to find the id.
     */
    public void saveConversationLastMsgId(int conversationType, int from, long to, int chatType, long msgId) {
        String key = String.format("last_msg_id_%s_%s_%s_%s", conversationType, from, to, chatType);
        getSharedPreferencesForUserData().edit().putLong(key, msgId).commit();
        LogUtils.d("Conversation Delete", "saveConversationLastMsgId : " + key + "-" + msgId);
    }

    public long getConversationLastMsgId(int conversationType, int from, long to, int chatType) {
        String key = String.format("last_msg_id_%s_%s_%s_%s", conversationType, from, to, chatType);
        // -1 marks a conversation with no saved id.
        long msgId = getSharedPreferencesForUserData().getLong(key, -1);
        LogUtils.d("Conversation Delete", "saveConversationLastMsgId : " + key + "-" + msgId);
        return msgId;
    }

    /**
     * Defaults to true, so a user for whom setIsFirstUseReward was never called counts as
     * first-time.
     */
    public boolean isFistUseReward() {
        return getSharedPreferencesForUserData().getBoolean("sp_reward_tip", true);
    }

    public void setIsFirstUseReward(boolean isFist) {
        getSharedPreferencesForUserData().edit().putBoolean("sp_reward_tip", isFist).commit();
    }

    public boolean hasSetMuteManual(int group_id, int user_id) {
        String key = "user_set_mute_manual_" + String.valueOf(group_id) + "_" + String.valueOf(user_id);
        return getSharedPreferencesForUserData().getBoolean(key, false);
    }

    /**
     * 不同用户设置的禁言通过key区分
     */
    public void setMuteManual(int group_id, int user_id, boolean hasSetMute) {
        String key = "user_set_mute_manual_" + String.valueOf(group_id) + "_" + String.valueOf(user_id);
        getSharedPreferencesForUserData().edit().putBoolean(key, hasSetMute).commit();
    }

    /**
     * Removing the key returns hasSetMuteManual to its default rather than storing a value; both
     * read as false.
     */
    public void delMuteManual(int group_id, int user_id) {
        String key = "user_set_mute_manual_" + String.valueOf(group_id) + "_" + String.valueOf(user_id);
        removeSharedPreferencesForUserData(key);
    }

    /**
     * 是否显示过禁言提醒功能的提示信息
     * hasShow（true：显示过提醒功能的提示，false：没显示过提醒功能的提示）
     */
    public boolean hasShowRemindMuteTips(int group_id, int user_id) {
        String key = "user_has_show_remind_mute_tips_" + String.valueOf(group_id) + "_" + String.valueOf(user_id);
        return getSharedPreferencesForUserData().getBoolean(key, false);
    }

    /**
     * 修改是否显示过禁言提醒功能的提示信息
     * hasShow（true：显示过提醒功能的提示，false：没显示过提醒功能的提示）
     */
    public void setRemindMuteTips(int group_id, int user_id, boolean hasShow) {
        String key = "user_has_show_remind_mute_tips_" + String.valueOf(group_id) + "_" + String.valueOf(user_id);
        getSharedPreferencesForUserData().edit().putBoolean(key, hasShow).commit();
    }

    public void delShowRemindMuteTips(int group_id, int user_id) {
        String key = "user_has_show_remind_mute_tips_" + String.valueOf(group_id) + "_" + String.valueOf(user_id);
        removeSharedPreferencesForUserData(key);
    }


    /**
     * Defaults to true for each source id until setFirstObtainWBAuthority stores false for it.
     */
    public boolean isFirstObtainWBAuthority(int source) {
        String key = "first_obtain_wb_authority_" + String.valueOf(source);
        return getSharedPreferencesForUserData().getBoolean(key, true);
    }

    public void setFirstObtainWBAuthority(int source, boolean isFirst) {
        String key = "first_obtain_wb_authority_" + String.valueOf(source);
        getSharedPreferencesForUserData().edit().putBoolean(key, isFirst).commit();
    }

    public boolean hasEnterGroup() {
        return getSharedPreferencesForUserData().getBoolean("has_enter_group", false);
    }

    public void setHasEnterGroup(boolean hasEntered) {
        getSharedPreferencesForUserData().edit().putBoolean("has_enter_group", hasEntered).commit();
    }


    /**
     * Returns an empty string for a category never stored.
     */
    public String getGroupCategoryName(int category_id) {
        String key = "category_id_" + String.valueOf(category_id);
        return getSharedPreferencesForUserData().getString(key, "");
    }

    public void setGroupCategoryName(int category_id, String category_name) {
        String key = "category_id_" + String.valueOf(category_id);
        getSharedPreferencesForUserData().edit().putString(key, category_name).commit();
    }

    /**
     * Reader and writer share the key prefix first_sysnc_group_mute_, so that spelling must stay
     * identical in both.
     */
    public boolean isFirstSyncGroupMute(int group_id) {
        String key = "first_sysnc_group_mute_" + String.valueOf(group_id);
        return getSharedPreferencesForUserData().getBoolean(key, true);
    }

    public void setFirstSysncGroupMute(int groupId, boolean isFirst) {
        String key = "first_sysnc_group_mute_" + String.valueOf(groupId);
        getSharedPreferencesForUserData().edit().putBoolean(key, isFirst).commit();
    }


    public boolean isHasJoinedGroup() {
        return hasJoinedGroup;
    }

    public void setHasJoinedGroup(boolean has) {
        this.hasJoinedGroup = has;
    }

    public void setHasJoinedGroupForSP(int groupId, boolean has) {
        String key = "has_joined_group_" + String.valueOf(groupId);
        getSharedPreferencesForUserData().edit().putBoolean(key, has).commit();
    }

    public boolean hasJoinedGroupForSP(int groupId) {
        String key = "has_joined_group_" + String.valueOf(groupId);
        return getSharedPreferencesForUserData().getBoolean(key, false);
    }


    /**
     * Once true is loaded or set it stays in the field and the file is no longer read; while
     * false, each call reads the file again.
     */
    public boolean isSkipInterestGuide() {
        if (!skipInterestGuide) {
            skipInterestGuide = getSharedPreferencesForUserData().getBoolean("SP_SKIP_INTERESTGUIDE", false);
        }

        return skipInterestGuide;
    }

    /**
     * The file is written before the field, so the cache changes only after commit returns.
     */
    public void setSkipInterestGuide(boolean skip) {
        getSharedPreferencesForUserData().edit().putBoolean("SP_SKIP_INTERESTGUIDE", skip).commit();
        this.skipInterestGuide = skip;
    }

    /**
     * Unlike the other string getters, returns null when no tags were stored.
     */
    public String getSelectTagsForVisitor() {
        return getSharedPreferencesForUserData().getString("SP_TAGS_FOR_VISITOR_PRE", null);
    }

    public void setSelectTagsForVisitor(String tags) {
        getSharedPreferencesForUserData().edit().putString("SP_TAGS_FOR_VISITOR_PRE", tags).commit();
    }

    /**
     * Example: with 0 stored the field stays 0 and each call reads the file; after
     * setLastUseVersionCode(42) the field returns 42 without a read.
     */
    public int getLastUseVersionCode() {
        if (lastUseVersionCode == 0) {
            lastUseVersionCode = getSharedPreferencesForUserData().getInt("SP_LAST_USE_VERSIONCODE", 0);
        }
        return lastUseVersionCode;
    }

    public void setLastUseVersionCode(int versionCode) {
        getSharedPreferencesForUserData().edit().putInt("SP_LAST_USE_VERSIONCODE", versionCode).commit();
        lastUseVersionCode = versionCode;
    }

    public boolean isShowedLoginIntro() {
        if (!showedLoginIntro) {
            showedLoginIntro = getSharedPreferencesForUserData().getBoolean("SP_SHOWED_LOGIN_INTRO", false);
        }

        return showedLoginIntro;
    }

    public void setShowedLoginIntro(boolean showed) {
        getSharedPreferencesForUserData().edit().putBoolean("SP_SHOWED_LOGIN_INTRO", showed).commit();
        showedLoginIntro = showed;
    }


    public void setIsFirstCreateFissionLesson(int groupId, boolean isFirst) {
        String key = "is_first_create_fission_lesson_" + String.valueOf(groupId);
        getSharedPreferencesForUserData().edit().putBoolean(key, isFirst).commit();
    }

    /**
     * Defaults to true for any group never written.
     */
    public boolean isFirstCreateFissionLesson(int groupId) {
        String key = "is_first_create_fission_lesson_" + String.valueOf(groupId);
        return getSharedPreferencesForUserData().getBoolean(key, true);
    }
}
