/*
 * Integer code tables in nested interfaces: eDevType codes run 0 to 10, eAppType codes 0 to 6.
 */
package com.quavivik.ralnotor.business.constant;

/**
 * 通用定义对照
 */

public interface EnumCommonDefineContrast {


    /**
     * 终端类型定义
     */
    interface eDevType
    {
        /**
         * Interface fields are implicitly public static final constants, so callers compile these
         * values in; changing one means rebuilding the callers.
         */
        int eDev_unknown = 0;
        int eDev_windows = 1;
        int eDev_android = 2;
        int eDev_androidpad = 3;
        int eDev_iphone = 4;
        int eDev_ipad = 5;
        int eDev_windowsphone = 6;
        int eDev_windowspad = 7;
        int eDev_mac = 8;
        int eDev_web = 9;
        int eDev_miniprogram = 10;
    }

    interface eAppType
    {
        int eAppType_null = 0;
        int eAppType_ralnotor = 1;
        int eAppType_web_school = 2;
        int eAppType_gkkt = 3;
        int eAppType_cichang = 4;
        int eAppType_company = 5;
        int eAppType_organization = 6;
    }

}
