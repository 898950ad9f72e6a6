/*
 * Holds string constants shared across the update SDK: keys for force-update extras, "1"/"0" flag
 * strings, the keys of BI event maps, names of files inside resource packages, and BI event names
 * grouped by resource kind.
 */
package com.quavivik.doraemon.constant;

public class Constants
{
    /**
     * 强制更新时的参数
     */
    public static final String IS_FORCE = "is_force";
    public static final String KEY_FORCE_UPDATE_BEAN = "force_update_bean";
    public static final String KEY_FORCE_UPDATE_URL = "force_update_url";

    /**
     * Flags are kept as strings rather than booleans, with "1" for true and "0" for false.
     */
    public static final String TRUE = "1";
    public static final String FALSE = "0";

    /**
     * Keys of the maps sent with BI events; the config handler puts the config resource's version
     * under CONFIG_CONTENT.
     */
    public static final String APP_VERSION = "app_version";
    public static final String APP_CHANNEL = "app_channel";
    public static final String APP_NAME = "app_name";
    public static final String PACKAGE_NAME = "package_name";
    public static final String PACKAGE_VERSION = "package_version";
    public static final String CONFIG_CONTENT = "config_content";
    public static final String VERSION_FILE_NAME = "version.txt";
    /**
     * The hybrid handler writes this same file name out literally when it reads a package's
     * config.
     */
    public static final String PACKAGE_CONFIG_NAME = "mmpconfig.json";

    /**
     * Each resource kind has request, haveUpdate and downloaded events; DoraemonAPI logs the
     * request events when it sends a check, and the handlers log the downloaded events once
     * content is stored.
     */
    public static final String BI_OFFLINEPACKAGE_REQUEST = "Bi_offlinepackage_request";
    public static final String BI_OFFLINEPACKAGE_HAVE_UPDATE = "Bi_offlinepackage_haveUpdate";
    public static final String BI_OFFLINEPACKAGE_DOWNLOADED = "Bi_offlinepackage_downloaded";

    public static final String BI_PLUGIN_REQUEST = "Bi_plugin_request";
    public static final String BI_PLUGIN_HAVE_UPDATE = "Bi_plugin_haveUpdate";
    public static final String BI_PLUGIN_DOWNLOADED = "Bi_plugin_downloaded";

    public static final String BI_PATCH_REQUEST = "Bi_patch_request";
    public static final String BI_PATCH_HAVE_UPDATE = "Bi_patch_haveUpdate";
    public static final String BI_PATCH_DOWNLOADED = "Bi_patch_downloaded";

    public static final String BI_CONFIG_REQUEST = "Bi_config_request";
    public static final String BI_CONFIG_HAVE_UPDATE = "Bi_config_haveUpdate";
    public static final String BI_CONFIG_DOWNLOADED = "Bi_config_downloaded";

}
