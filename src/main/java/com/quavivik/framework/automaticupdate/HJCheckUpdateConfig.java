/*
 * Process-wide static settings for the update screens: the dialog and loading-dialog layouts, a
 * VersionInfoRender, the positive and negative button background ids, and a permission-check
 * setup. Each config or set method replaces the stored value, and the matching getter returns it.
 * Nothing is validated. Unset objects read as null and unset ids as 0, so values must be
 * configured before any code reads these getters.
 */
package com.quavivik.framework.automaticupdate;

/**
 * 用于配置整个更新库的一些属性
 */

public class HJCheckUpdateConfig {
    private static LoadingDialogLayoutConfig sLoadingDialogLayoutConfig;
    private static DialogLayoutConfig sDialogLayoutConfig;
    private static VersionInfoRender sVersionInfoRender;

    private static int sPositiveButtonBackgroundResId;
    private static int sNegativeButtonBackgroundResId;

    private static PowerCheckConfig sPowerCheckConfig;

    public static void configLoadingDialogLayout(LoadingDialogLayoutConfig loadingDialogLayoutConfig) {
        HJCheckUpdateConfig.sLoadingDialogLayoutConfig = loadingDialogLayoutConfig;
    }

    public static void configDialogLayout(DialogLayoutConfig dialogLayoutConfig) {
        HJCheckUpdateConfig.sDialogLayoutConfig = dialogLayoutConfig;
    }

    public static void setVersionInfoRender(VersionInfoRender versionInfoRender) {
        HJCheckUpdateConfig.sVersionInfoRender = versionInfoRender;
    }

    public static VersionInfoRender getVersionInfoRender() {
        return HJCheckUpdateConfig.sVersionInfoRender;
    }

    public static DialogLayoutConfig getDialogLayoutConfig() {
        return sDialogLayoutConfig;
    }

    public static LoadingDialogLayoutConfig getLoadingDialogLayoutConfig() {
        return sLoadingDialogLayoutConfig;
    }

    public static void configPositiveButtonBackgroundResId(int positiveButtonBackgroundResId) {
        HJCheckUpdateConfig.sPositiveButtonBackgroundResId = positiveButtonBackgroundResId;
    }

    public static void configNegativeButtonBackgroundResId(int negativeButtonBackgroundResId) {
        HJCheckUpdateConfig.sNegativeButtonBackgroundResId = negativeButtonBackgroundResId;
    }

    public static int getNegativeButtonBackgroundResId() {
        return sNegativeButtonBackgroundResId;
    }

    public static int getPositiveButtonBackgroundResId() {
        return sPositiveButtonBackgroundResId;
    }

    /**
     * The value is stored as given without running isValidConfig. That check is left to whoever
     * reads it.
     */
    public static void configPowerCheck(PowerCheckConfig powerCheckConfig) {
        HJCheckUpdateConfig.sPowerCheckConfig = powerCheckConfig;
    }

    public static PowerCheckConfig getPowerCheckConfig() {
        return sPowerCheckConfig;
    }
}
