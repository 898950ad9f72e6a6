/*
 * Sends update-check GET requests for hybrid packages, plugins, patches and config to a remote
 * host, and records a BI event for each request sent. The host comes from the app's
 * DORAEMON_SERVER_URL manifest meta-data when present, otherwise from the static CUR_HOST.
 * CUR_HOST starts as the production host and changes only through setCurHostEnv, so a host switch
 * affects every later check in the process. Each check method validates the resource list, builds
 * the request, adds the shared headers through addHeaders and name-to-version query parameters
 * through addParams, executes it with the caller's callback, then logs the BI event.
 */
package com.quavivik.doraemon.api;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.util.DeviceUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.PackageUtils;
import com.quavivik.doraemon.R;
import com.quavivik.doraemon.constant.Constants;
import com.quavivik.doraemon.logic.HJKitResourceType;
import com.quavivik.doraemon.model.CheckUpdatesModelResult;
import com.quavivik.doraemon.model.HJKitPatchResource;
import com.quavivik.doraemon.model.HJKitResource;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.bi.BIIntruder;
import com.quavivik.framework.env.HJEnvironment;
import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.restvolley.webapi.request.GetRequest;
import com.quavivik.restvolley.webapi.request.PostRequest;

import java.util.HashMap;
import java.util.List;

public class DoraemonAPI
{

    private static final String QA_HOST = "http://qa-updates.example";

    private static final String YZ_HOST = "http://staging-updates.example";

    private static final String PD_HOST = "https://updates.example";

    /**
     * Mutable and shared by all callers; read by getCurrentEnvironmentHost and written only by
     * setCurHostEnv.
     */
    private static String CUR_HOST = PD_HOST;

    private static final String PATH_CHECK_UPDATE_HYBRID = "/check_updates/hybrid";

    private static final String PATH_CHECK_UPDATE_PLUGIN = "/check_updates/plugin";

    private static final String PATH_CHECK_UPDATE_PATCH = "/check_updates/patch";

    private static final String PATH_CHECK_UPDATE_CONFIG = "/check_updates/config";

    public static final String HJ_ENV = "Hj-Env";

    public static final String HJ_USER_AGENT = "HJUserAgent";

    private static final String BASE_ALPHA = "QA";

    private static final String BASE_BETA = "YZ";

    private static final String BASE_RELEASE = "PD";

    public static final String KEY_HTTP_HEAD_ACCEPT = "Accept";

    public static final String VALUE_HTTP_HEAD_ACCEPT = "application/vnd.quavivik.mmp.doraemon-v1+json";

    /**
     * Integer codes accepted by setCurHostEnv to pick a host; they are separate from the QA/YZ/PD
     * strings sent in the Hj-Env header, which follow the runtime environment instead.
     */
    public static final int QA_HOST_ENV = 0;

    public static final int YZ_HOST_ENV = 1;

    public static final int PD_HOST_ENV = 2;

    public DoraemonAPI()
    {
    }

    /**
     * Maps the runtime environment to the Hj-Env header value: alpha gives "QA", beta gives "YZ",
     * and every other environment keeps the preset "PD".
     */
    static String getCurrentEnvironment()
    {
        String ret = BASE_RELEASE;
        HJEnvironment env = RunTimeManager.instance().getEnvironment();
        switch (env)
        {
            case ENV_ALPHA:
                ret = BASE_ALPHA;
                break;
            case ENV_BETA:
                ret = BASE_BETA;
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * @return the host selected through setCurHostEnv
     */
    public static String getCurrentEnvironmentHost()
    {
        LogUtils.d("kkkkkkkk", "getCurrentEnvironmentHost:" + CUR_HOST);
        return CUR_HOST;
    }

    /**
     * @return the app's manifest meta-data DORAEMON_SERVER_URL when it is set, else the host
     * selected through setCurHostEnv
     */
    static String getCurrentEnvironmentHost(Context context)
    {
        String serverUrl = PackageUtils.getMetaData(context, "DORAEMON_SERVER_URL");
        return TextUtils.isEmpty(serverUrl) ? getCurrentEnvironmentHost() : serverUrl;
    }

    /**
     * Any code other than 0 or 1 selects the production host, so setCurHostEnv(7) behaves like
     * setCurHostEnv(PD_HOST_ENV).
     */
    public static void setCurHostEnv(int env)
    {
        switch (env)
        {
            case QA_HOST_ENV:
                CUR_HOST = QA_HOST;
                break;
            case YZ_HOST_ENV:
                CUR_HOST = YZ_HOST;
                break;
            case PD_HOST_ENV:
            default:
                CUR_HOST = PD_HOST;
                break;
        }
    }

    /**
     * 检查拖鞋包线上版本
     */
    public static void checkUpdateHybrid(Context context, List<HJKitResource> resourceList, String accessToken, RestVolleyCallback<CheckUpdatesModelResult> callback)
    {
        // A list that fails the type check returns silently, so no request is sent, the callback
        // is never invoked and no BI event is logged.
        if (isWrongType(resourceList, HJKitResourceType.HYBRID))
        {
            return;
        }
        GetRequest getRequest = new GetRequest(context).url(getCurrentEnvironmentHost(context), PATH_CHECK_UPDATE_HYBRID);
        addHeaders(accessToken, getRequest);
        addParams(resourceList, getRequest);
        getRequest.execute(CheckUpdatesModelResult.class, callback);
        uploadBIOfOnStartCheckUpdate(context, Constants.BI_OFFLINEPACKAGE_REQUEST);
    }

    /**
     * 检查plugin线上版本
     */
    public static void checkUpdatePlugin(Context context, List<HJKitResource> resourceList, String accessToken, RestVolleyCallback<CheckUpdatesModelResult> callback)
    {
        if (isWrongType(resourceList, HJKitResourceType.PLUGIN))
        {
            return;
        }
        GetRequest getRequest = new GetRequest(context).url(getCurrentEnvironmentHost(context), PATH_CHECK_UPDATE_PLUGIN);
        addHeaders(accessToken, getRequest);
        addParams(resourceList, getRequest);
        getRequest.execute(CheckUpdatesModelResult.class, callback);
        uploadBIOfOnStartCheckUpdate(context, Constants.BI_PLUGIN_REQUEST);
    }

    /**
     * There is no type check here, so resourceList must be non-null or addParams fails on size();
     * abTestItem is added as a query parameter only when it is non-null.
     */
    public static void checkUpdatePatch(Context context, List<HJKitResource> resourceList, String accessToken, String abTestItem, RestVolleyCallback<HJKitPatchResource> callback)
    {
        GetRequest getRequest = new GetRequest(context).url(getCurrentEnvironmentHost(context), PATH_CHECK_UPDATE_PATCH);
        addHeaders(accessToken, getRequest);
        if (abTestItem != null)
        {
            getRequest.addParams("abTestItem", abTestItem);
        }
        addParams(resourceList, getRequest);
        getRequest.execute(HJKitPatchResource.class, callback);
        uploadBIOfOnStartCheckUpdate(context, Constants.BI_PATCH_REQUEST);
    }

    /**
     * The type of resourceList is checked, but none of its entries are sent as parameters; the
     * response reaches the callback as a raw String.
     */
    public static void checkUpdateConfig(Context context, List<HJKitResource> resourceList, String accessToken, RestVolleyCallback<String> callback)
    {

        if (isWrongType(resourceList, HJKitResourceType.CONFIG))
        {
            return;
        }
        GetRequest getRequest = new GetRequest(context).url(getCurrentEnvironmentHost(context), PATH_CHECK_UPDATE_CONFIG);
        addHeaders(accessToken, getRequest);
        getRequest.execute(String.class, callback);
        uploadBIOfOnStartCheckUpdate(context, Constants.BI_CONFIG_REQUEST);
    }

    /**
     * Only the first element decides: a null or empty list is always wrong, and for a plugin check
     * the list [HYBRID, PLUGIN] is wrong while [PLUGIN, HYBRID] passes, after which both entries
     * are sent.
     */
    private static boolean isWrongType(List<HJKitResource> resourceList, HJKitResourceType type)
    {
        return !((resourceList != null) && (resourceList.size() > 0) && (resourceList.get(0).getHJKitResourceType() == type));
    }

    /**
     * Adds one query parameter per resource in list order, keyed by its original name with its
     * version as the value.
     */
    private static void addParams(List<HJKitResource> resourceList, GetRequest getRequest)
    {
        for (int i = 0; i < resourceList.size(); i++)
        {
            getRequest.addParams(resourceList.get(i).getOriginalName(), resourceList.get(i).getVersion());
        }
    }

    /**
     * Adds only HYBRID resources as POST parameters and returns whether at least one was added;
     * resources of other types are skipped.
     */
    private static boolean addParams(List<HJKitResource> list, PostRequest postRequest)
    {
        boolean hasHybrid = false;
        for (int i = 0; i < list.size(); i++)
        {
            if (list.get(i).getHJKitResourceType() == HJKitResourceType.HYBRID)
            {
                postRequest.addParams(list.get(i).getOriginalName(), list.get(i).getVersion());
                hasHybrid = true;
            }
        }
        return hasHybrid;
    }

    /**
     * The same runtime user agent goes out under both User-Agent and HJUserAgent, and Hj-Env
     * carries the value from getCurrentEnvironment.
     */
    private static void addHeaders(String accessToken, GetRequest getRequest)
    {
        getRequest.addHeader("User-Agent", RunTimeManager.instance().getUserAgent())
          .addHeader(HJ_USER_AGENT, RunTimeManager.instance().getUserAgent())
          .addHeader("Access-Token", accessToken)
          .addHeader(KEY_HTTP_HEAD_ACCEPT, VALUE_HTTP_HEAD_ACCEPT)
          .addHeader(HJ_ENV, getCurrentEnvironment());

        LogUtils.d("kkkkkkkk", "User-Agent:" + RunTimeManager.instance().getUserAgent());
        LogUtils.d("kkkkkkkk", "HJUserAgent:" + RunTimeManager.instance().getUserAgent());
        // Only the presence of a token is logged: a non-empty token prints as asterisks, and an
        // empty or null one prints as nothing.
        LogUtils.d("kkkkkkkk", "Access-Token:" + (TextUtils.isEmpty(accessToken) ? "" : "******"));
        LogUtils.d("kkkkkkkk", "Accept:" + VALUE_HTTP_HEAD_ACCEPT);
        LogUtils.d("kkkkkkkk", "Hj-Env:" + DoraemonAPI.getCurrentEnvironment());
    }

    /**
     * Builds the BI payload from app version, channel and app name; the version joins name and
     * code, so version name "3.2" with code 45 gives "3.2.45".
     */
    private static void uploadBIOfOnStartCheckUpdate(Context context, String biEvent)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put(Constants.APP_VERSION, DeviceUtils.getVersionName(context) + "." + DeviceUtils.getVersionCode(context));
        map.put(Constants.APP_CHANNEL, RunTimeManager.instance().getChannel());
        map.put(Constants.APP_NAME, context.getString(R.string.app_name));
        // An empty event name skips the upload, although the map has already been built.
        if (!TextUtils.isEmpty(biEvent))
        {
            BIIntruder.instance().onEvent(context, biEvent, map);
        }
    }
}
