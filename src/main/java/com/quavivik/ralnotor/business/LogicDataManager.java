/*
 * Stores a few persistent flags and one timestamp in the cc_logic preference file through
 * PreferenceHelper, using the Application given to init, which LogicContext.init supplies. Every
 * accessor goes through that Application, so init must run first. The boolean reads return false
 * when their key has never been written.
 */
package com.quavivik.ralnotor.business;

import android.app.Application;

import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.common.preference.PreferenceHelper;

import java.text.SimpleDateFormat;

/**
 * 逻辑数据管理
 */
public class LogicDataManager {

    private Application application;
    private static final String PREFS_NAME = "cc_logic";

    /**
     * 是否为usr环境
     */
    private static final String KEY_IS_USR_GROUP_VERSION = "is_usr_group_version";
    /**
     * 是否为recent环境
     */
    private static final String KEY_IS_RECENT_GROUP_VERSION = "is_recent_group_version";
    /**
     * 是否第一次点击进当前群
     */
    private static final String KEY_IS_FIRST_OPEN_GROUP = "is_first_open_group";

    /**
     * 记录当前开直播时间，用于防止重复提醒用户开播
     */
    private static final String KEY_IS_ALREADY_SHOW_LIVE_REMIND = "is_already_show_live_record";


    private static class Holder {
        public static final LogicDataManager instance = new LogicDataManager();
    }

    private LogicDataManager() {}

    public static LogicDataManager getInstance() {
        return Holder.instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    /**
     * 是否为usr环境
     */
    public boolean getIsUsrGroupVersionFilter() {
        return PreferenceHelper
                .instance(application)
                .getBoolean(PREFS_NAME, KEY_IS_USR_GROUP_VERSION, false);
    }

    public void setIsUsrGroupVersionFilter(boolean isFilter) {
        PreferenceHelper
                .instance(application)
                .putBoolean(PREFS_NAME, KEY_IS_USR_GROUP_VERSION, isFilter);
    }

    /**
     *  是否为recent环境
     */
    public boolean getIsRecentGroupVersionFilter() {
        return PreferenceHelper
                .instance(application)
                .getBoolean(PREFS_NAME, KEY_IS_RECENT_GROUP_VERSION, false);
    }

    public void setIsRecentGroupVersionFilter(boolean isFilter) {
        PreferenceHelper
                .instance(application)
                .putBoolean(PREFS_NAME, KEY_IS_RECENT_GROUP_VERSION, isFilter);
    }

    /**
     * 某个环境下是否第一次打开过群
     */
    public boolean getIsFirstOpenGroup(int groupVersion) {
        // The key carries the version, e.g. version 3 uses is_first_open_group_3, so each version
        // keeps its own flag.
        String key = KEY_IS_FIRST_OPEN_GROUP + "_" + groupVersion;
        return PreferenceHelper
                .instance(application)
                .getBoolean(PREFS_NAME, key, false);
    }

    public void setIsFirstOpenGroup(int groupVersion, boolean isFilter) {
        String key = KEY_IS_FIRST_OPEN_GROUP + "_" + groupVersion;
        PreferenceHelper
                .instance(application)
                .putBoolean(PREFS_NAME, key, isFilter);
    }

    /**
     * 记录开播提示信息，用于防止重复弹窗
     */
    public void setIsAlreadyShowLiveRemind() {
        // Stores the current time as corrected by SPDefaultContext's remote offset;
        // getIsAlreadyShowLiveRemind reads it back as milliseconds.
        PreferenceHelper
                .instance(application)
                .putLong(PREFS_NAME, KEY_IS_ALREADY_SHOW_LIVE_REMIND, SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset());
    }


    /**
     * 获取开播提示信息,通过字符串判断是否同一天
     */
    public boolean getIsAlreadyShowLiveRemind() {
        // The default -1 formats to a date at the epoch, which does not match today, so a
        // never-written value gives false.
        long time = PreferenceHelper
                .instance(application)
                .getLong(PREFS_NAME, KEY_IS_ALREADY_SHOW_LIVE_REMIND, -1);

        // Comparing yyyyMMdd strings in the device's default time zone means a time from late last
        // night and one just after midnight differ and give false, while any two times on the same
        // calendar day give true.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String lastTime = sdf.format(time);
        String nowTime = sdf.format(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset());
        return nowTime.equals(lastTime);
    }

    public void clear(){
        // Every key this class writes lives in cc_logic, so this resets both filters, all
        // per-version first-open flags and the remind time together.
        PreferenceHelper
                .instance(application)
                .clear(PREFS_NAME);
    }
}
