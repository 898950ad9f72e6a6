/*
 * Lazily created singleton that reads and writes the show_mic_view integer in the chat_setting
 * preferences file. init must be called with a Context before getShowMicView or setShowMicView,
 * because the file is opened from that context on first access and then cached.
 */
package com.quavivik.ralnotor.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class SPChatSettingContext {

    private static SPChatSettingContext instance;

    private static byte[] lock = new byte[0];

    private Context context;

    public static SPChatSettingContext getInstance() {
        if (null == instance) {
            synchronized (SPChatSettingContext.class) {
                if (null == instance) {
                    instance = new SPChatSettingContext();
                }
            }
        }

        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    private SPChatSettingContext() {

    }

    private SharedPreferences mSharedPreferencesForChatSetting = null;

    private SharedPreferences getSharedPreferencesForChatSetting() {
        synchronized (lock) {
            if (null == mSharedPreferencesForChatSetting) {
                mSharedPreferencesForChatSetting = context.getSharedPreferences(
                        SPChatSettingConfig.SP_NAME_CHAT_SETTING, Context.MODE_PRIVATE);
            }

            return mSharedPreferencesForChatSetting;
        }
    }

    /**
     * A key that was never written reads as 0.
     */
    public int getShowMicView() {
        return getSharedPreferencesForChatSetting().getInt(
                SPChatSettingConfig.SP_NAME_SHOW_MIC_VIEW, 0);
    }

    /**
     * The value is stored as given, with no range check. commit writes synchronously, and its
     * boolean result is not passed back to the caller.
     */
    public void setShowMicView(int micView) {
        getSharedPreferencesForChatSetting()
                .edit()
                .putInt(SPChatSettingConfig.SP_NAME_SHOW_MIC_VIEW, micView)
                .commit();
    }
}
