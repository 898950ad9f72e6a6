/*
 * Supplies request-level values for network calls. The web, v6 web, evaluation, pay and zone
 * addresses are looked up by key in AppConfigContext on every call, the user agent comes from
 * RunTimeManager, and Accept-Language comes from the device locale. The singleton reached through
 * getInstance keeps no state of its own, so every getter reflects the current configuration.
 */
package com.quavivik.ralnotor.remote;

import android.os.Build;
import android.os.LocaleList;

import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.framework.app.RunTimeManager;

import java.util.Locale;

/*
  Android本地信息管理实现类，以供网络请求使用
 */
public class RemoteContext {

    /**
     * 私有化构造函数
     */

    private RemoteContext() {
    }

    /**
     * 单例模式
     */

    public static RemoteContext getInstance() {
        return Holder.instance;
    }

    /**
     * The holder class is initialised only when getInstance first touches it, and the JVM runs
     * that initialisation once, so a single instance is created without explicit locking.
     */
    private static class Holder {
        public static final RemoteContext instance = new RemoteContext();

    }

    public String getWebUrlAddr(){

        return AppConfigContext.getInstance().getConfigValue("ct_web_url");
    }

    public String getCTWebUrl_V6(){

        return AppConfigContext.getInstance().getConfigValue("ct_web_url_v6");
    }

    /**
     * The same address under the property name cTWebUrl_V6 that the Kotlin callers read.
     */
    public String getcTWebUrl_V6() {
        return getCTWebUrl_V6();
    }

    public String getSchoolCheckEvaluationUrl() {

        return AppConfigContext.getInstance().getConfigValue("school_check_evaluation_url");
    }

    public String getPayAddr(){

        return AppConfigContext.getInstance().getConfigValue("ct_pay_url");
    }

    /**
     * 获取UA
     */
    public String getUserAgent() {
        return RunTimeManager.instance().getUserAgent();
    }

    public String getZoneUrlAddr()
    {
        return AppConfigContext.getInstance().getConfigValue("ct_zone_url");
    }

    public String getAcceptLanguage() {
        String language = "";
        // From API 24 (N) the whole locale list is joined as BCP 47 tags, for example
        // "zh-CN,en-US"; older versions return only the default locale's language code, for
        // example "zh".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            language = LocaleList.getDefault().toLanguageTags();
        } else {
            language = Locale.getDefault().getLanguage();
        }
        return language;
    }
}
