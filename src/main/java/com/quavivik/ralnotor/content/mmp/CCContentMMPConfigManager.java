/*
 * Gives typed access to two config values loaded through CCMMPManager, each identified by an asset
 * file name. registerParse links each file name to the parser that turns its resource into a
 * String or Long, and unregisterParse removes those links. The same two names key the parsers, the
 * loads and clearMMPCache, so renaming one means changing every use.
 */
package com.quavivik.ralnotor.content.mmp;

import android.content.Context;

import com.quavivik.ralnotor.mmpkit.CCMMPManager;
import com.quavivik.ralnotor.mmpkit.CCMMPParseService;
import com.quavivik.ralnotor.mmpkit.CCMMPResourceType;

/**
 * 配置管理器
 */

public class CCContentMMPConfigManager {

    private static final String MMP_ASSETS_FILE = "course_show_url.json";

    private static final String MMP_ASSET_REMIND_DELAY_FILE = "live_open_remind_show_delay.json";

    private static CCContentMMPConfigManager instance;

    /**
     * A zero-length array used only as the monitor object for getInstance.
     */
    private static byte[] lock = new byte[0];

    private CCContentMMPConfigManager() {
    }

    public static CCContentMMPConfigManager getInstance() {
        if (instance==null) {
            synchronized (lock) {
                if (instance==null) {
                    instance = new CCContentMMPConfigManager();
                }
                // Returning inside the lock gives the same instance as the outer return.
                return instance;
            }
        }
        return instance;
    }

    /**
     * 获取课程展示地址
     * @param context
     * @return
     */
    public String getCourseShowUrl(Context context) {
        return CCMMPManager.getInstance().loadResource(context,MMP_ASSETS_FILE,CCMMPResourceType.CONFIG,String.class);
    }

    /**
     * 获取直播开启提醒延迟时间
     * @param context
     * @return 单位ms
     */
    public long getLiveOpenRemindDelayTime(Context context) {
        // The Long result is unboxed to long, so a null from loadResource would throw
        // NullPointerException; LiveOpenRemindParse itself returns -1 rather than null.
        return CCMMPManager.getInstance().loadResource(context,MMP_ASSET_REMIND_DELAY_FILE,CCMMPResourceType.CONFIG,Long.class);
    }

    /**
     * 清除缓存
     */
    public void clearMMPCache() {
        CCMMPManager.getInstance().clearCache(MMP_ASSETS_FILE);
        CCMMPManager.getInstance().clearCache(MMP_ASSET_REMIND_DELAY_FILE);
    }

    /**
     * 注册Parse
     */
    public void registerParse() {
        // Each file name is mapped to the parser whose result type matches the class passed to
        // loadResource above.
        CCMMPParseService.getInstance().register(MMP_ASSETS_FILE,new CourseShowUrlParse());
        CCMMPParseService.getInstance().register(MMP_ASSET_REMIND_DELAY_FILE,new LiveOpenRemindParse());
    }

    /**
     * 取消注册Parse
     */
    public void unregisterParse() {
        CCMMPParseService.getInstance().unregister(MMP_ASSETS_FILE);
        CCMMPParseService.getInstance().unregister(MMP_ASSET_REMIND_DELAY_FILE);
    }
}
