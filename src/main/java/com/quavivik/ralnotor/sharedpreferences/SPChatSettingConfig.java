/*
 * Names the chat_setting preferences file and its one key, both used by SPChatSettingContext.
 */
package com.quavivik.ralnotor.sharedpreferences;

public class SPChatSettingConfig {

    /**
     * 聊天设置的SharedPreferences名字
     */
    public static final String SP_NAME_CHAT_SETTING = "chat_setting";

    public static final String SP_NAME_SHOW_MIC_VIEW = "show_mic_view";

}
