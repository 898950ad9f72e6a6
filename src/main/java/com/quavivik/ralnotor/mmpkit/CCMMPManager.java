/*
 * Singleton in front of DoraemonSDK: checkUpdate forwards a resource name, type and optional
 * channel to the SDK, and loadResource returns typed data for a resource name. On a cache miss,
 * loadResource looks up a parser registered in CCMMPParseService, loads the resource through the
 * SDK, parses it, and caches any non-null result in mDataMap. When the cached or parsed value is
 * not an instance of the requested class, it falls back to default JSON read from assets, which
 * exists only for the CONFIG type. A parser must be registered before the first load of a name, or
 * the load returns null.
 */
package com.quavivik.ralnotor.mmpkit;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.util.JSONUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.doraemon.DoraemonSDK;
import com.quavivik.doraemon.api.DoraemonAPI;
import com.quavivik.doraemon.logic.HJKitResourceType;
import com.quavivik.doraemon.model.BaseAssembledResourceModel;
import com.quavivik.doraemon.model.HJKitResource;
import com.quavivik.doraemon.util.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MMP类型管理类
 */
public class CCMMPManager {

    private static final String TAG = "CCMMPManager";
    /**
     * Candidate values for setCurHostEnv, which passes the int unchanged to DoraemonAPI.
     */
    public static final int QA_HOST_ENV = 0;
    public static final int YZ_HOST_ENV = 1;
    public static final int PD_HOST_ENV = 2;

    private static volatile CCMMPManager sInstance;

    /**
     * Parsed results keyed by resource name, stored whatever their type; an entry stays until
     * clearCache removes it.
     */
    private Map<String, Object> mDataMap;

    public CCMMPManager() {
        mDataMap = new HashMap<>();
    }

    /**
     * 获取 CCMMPManager 实例,单例模式，双重检查锁
     *
     * @return CCMMPManager
     */
    public static CCMMPManager getInstance() {

        // Double-checked locking; it depends on sInstance being volatile so other threads see a
        // fully built instance.
        if (sInstance == null) {
            synchronized (CCMMPManager.class) {
                if (sInstance == null) {
                    sInstance = new CCMMPManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * 设置当前的host环境
     *
     * @param environment environment
     */
    public void setCurHostEnv(int environment) {
        DoraemonAPI.setCurHostEnv(environment);

    }

    /**
     * 检查并更新DoraemonSDK 所加载的资源
     *
     * @param context       context
     * @param MMPResName    配置的MMP资源的名称
     * @param resourceType  resourceType
     */
    public void checkUpdate(Context context, String MMPResName, CCMMPResourceType resourceType) {
        this.checkUpdate(context, MMPResName, resourceType, null);
    }
    /**
     * 检查并更新DoraemonSDK 所加载的资源
     *
     * @param context       context
     * @param MMPResName    配置的MMP资源的名称
     * @param resourceType  resourceType
     */
    public void checkUpdate(Context context, String MMPResName, CCMMPResourceType resourceType,String channel) {
        if (resourceType != null) {

            // No load callback is passed. The type reaches the SDK through the
            // CONFIG/HYBRID/PATCH/PLUGIN mapping in getHJKitResource.
            checkUpdate(context, getHJKitResource(MMPResName, resourceType), null,channel);

        } else {
            LogUtils.i(TAG, "CCMMPResourceType is unknown");
        }
    }

    /**
     * 检查并更新DoraemonSDK 所加载的MMP资源
     *
     * @param context      context
     * @param resource     HJKitResource
     * @param callback     callback
     */
    private void checkUpdate(Context context, HJKitResource resource,
                             DoraemonSDK.LoadResourceCallback callback,String channel) {

        DoraemonSDK.getInstance().checkUpdate(context, resource, callback, channel);
    }


    /**
     * 加载MMP资源，获取对应类型的数据实体
     *
     * @param context          context
     * @param MMPResName       MMP资源名称
     * @param type             MMP类型
     * @param classType        返回类型class
     * @param <T>              泛型T，文件夹类型对应的数据实体类型
     *
     * @return 返回该资源对应的数据实体
     */
    public <T> T loadResource(Context context, String MMPResName, CCMMPResourceType type,
            Class<T> classType) {
        // Returns null at once, with no cache, parser or default lookup.
        if (TextUtils.isEmpty(MMPResName) || type == null) {
            return null;
        }

        Object resultData = null;
        HJKitResource hjKitResource = null;
        boolean needCacheData = false;
        boolean isLoadResource = true;
        CCMMPParse parse = null;

        // A cache hit skips both the parser lookup and the SDK load, so it works even if the
        // parser has since been unregistered; the cached value still goes through the class check
        // below.
        if (mDataMap.containsKey(MMPResName)) {
            // 数据缓存池中有资源
            resultData = mDataMap.get(MMPResName);
            isLoadResource = false;

        } else {

            parse = CCMMPParseService.getInstance().getParse(MMPResName);
            // With no parser the method returns here, so the default-config fallback is not tried
            // either.
            if (parse == null) {
                LogUtils.w(TAG, "you should register CCMMPParse for parsing data");
                return null;
            } else {
                needCacheData = true;
            }
        }

        if (isLoadResource) {
            // 从Doraemon SDK 加载对应的资源
            hjKitResource = getHJKitResource(MMPResName, type);
            BaseAssembledResourceModel resource = loadMMPResource(context, hjKitResource);
            if (resource == null) {
                LogUtils.i(TAG, "model(BaseAssembledResourceModel) is null");
                return null;
            }

            resultData = parse.parse(resource);
        }

        // 判断如果数据解析结果为空，或者解析结果的数据类型不是想要的类型，则从本地的default获取，如果都没有则返回空
        if (needCacheData) {
            // A null parse result is not cached, so the next call loads and parses again.
            if (resultData != null) {
                // 将已解析的数据缓存到本地的内存集合中,如果已经有对应类型的数据则替换掉原有的，
                // 要谨慎缓存内存的使用
                mDataMap.put(MMPResName, resultData);
            }
        }

        // A null value also fails isInstance. After a cache hit hjKitResource is still null, so
        // the fallback builds a fresh resource. Example: cached data of type String requested as
        // Integer.class takes the fallback on every call, and the fallback result is never cached.
        if (!classType.isInstance(resultData)) {
            // 解析失败
            // 当类型为 CONFIG，尝试从 default 中获取
            resultData = getDefaultConfigResource(context, hjKitResource, MMPResName, type,
                    classType);

        }

        // Anything still not of classType becomes null, so callers get either a correctly typed
        // value or null.
        if (classType.isInstance(resultData)) {
            resultData = classType.cast(resultData);
        } else {
            resultData = null;
        }

        return (T) resultData;
    }

    /**
     * 清除内存缓存中，指定文件夹的数据对象
     *
     * @param MMPResName MMPResName
     */
    public void clearCache(String MMPResName) {
        // After removal, the next loadResource for this name reloads and reparses.
        if (mDataMap.containsKey(MMPResName)) {
            mDataMap.remove(MMPResName);
        }
    }

    /**
     * 清除所有的内存缓存数据
     */
    public void clearCache() {
        mDataMap.clear();
    }



    /**
     * 获取本地 default 中保存的对应资源解析后的数据实体
     *
     * @param context      context
     * @param hjKitResource HJKitResource
     * @param MMPResName    MMPResName
     * @param type          MMP类型
     * @param classType     classType
     * @param <T>           泛型T，文件夹类型对应的数据实体类型
     *
     * @return 返回数据实体
     */
    private <T> T getDefaultConfigResource(Context context, HJKitResource hjKitResource,
            String MMPResName, CCMMPResourceType type, Class<T> classType) {


        // Reuses the resource built during loading, or builds one from the name and type when
        // loading was skipped.
        HJKitResource resource = getHJKitResource(hjKitResource, MMPResName, type);
        String defaultJsonString = getDefaultConfigString(context, resource);

        if (TextUtils.isEmpty(defaultJsonString)) {

            // The log is limited to CONFIG because getDefaultConfigString reads assets only for
            // that type.
            if (type == CCMMPResourceType.CONFIG) {
                LogUtils.i(TAG, "you should have default configuration information of '"
                        + MMPResName + "'");
            }

            return null;
        }
        String resultJson = null;
        try {
            // The default file must be an object whose "config" object has a key equal to the
            // folder name. optString returns that value as text, and "" when the key is absent,
            // which the isEmpty check below rejects. Malformed JSON leaves resultJson null and
            // takes the same path.
            JSONObject jsonObject = new JSONObject(defaultJsonString);
            JSONObject configJsonObject = jsonObject.optJSONObject("config");
            if (configJsonObject != null) {
                resultJson = configJsonObject.optString(resource.getFolderName());
            } else {
                LogUtils.w(TAG, "'" + MMPResName
                        + "' configuration information is error, must have key of 'config'");
            }

        } catch (JSONException e) {
            LogUtils.e(TAG, "getDefaultConfigResource throw JSONException error");
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(resultJson)) {
            LogUtils.w(TAG, "'" + MMPResName + "' configuration information is error, "
                    + "must have key of '" + resource.getFolderName() + "'");
            return null;
        }

        // Converts the value text found under the folder key into classType.
        return JSONUtils.optFromJsonString(resultJson, classType);
    }

    /**
     * 获取本地 default 中保存的对应资源的MMP数据
     *
     * @param context           context
     * @param hjKitResource     HJKitResource
     * @return Default文件中的数据
     */
    private String getDefaultConfigString(Context context, HJKitResource hjKitResource) {

        String jsonData = null;
        HJKitResourceType customType = hjKitResource.getHJKitResourceType();
        if (customType == HJKitResourceType.CONFIG) {
            // 判断资源类型，如果是 CONFIG 类型，则尝试从 assets 获取对应的默认配置数据
            String assetPath = "doraemon/" + hjKitResource
                    .getHJKitResourceType().toString() + File.separator
                    + hjKitResource.getFolderName() + File.separator
                    + hjKitResource.getOriginalName();

            jsonData = FileUtil.readAssetTextFile(context.getAssets(), assetPath);
            LogUtils.d(TAG, "assetPath: " + assetPath);

        } else {
            LogUtils.i(TAG, "current HJKitResourceType is not HJKitResourceType.CONFIG, so "
                    + "return null. you should check your implementation of parse("
                    + "BaseAssembledResourceModel model)");
        }

        return jsonData;
    }

    /**
     * 获取 HJKitResource实例
     *
     * @param hjKitResource hjKitResource
     * @param MMPResName    MMPResName
     * @param type          CCMMPResourceType
     *
     * @return HJKitResource
     */
    private HJKitResource getHJKitResource(HJKitResource hjKitResource, String MMPResName,
            CCMMPResourceType type) {


        HJKitResource resource = hjKitResource;
        if (resource == null) {
            resource = getHJKitResource(MMPResName, type);
        }
        return resource;

    }

    /**
     * 获取 HJKitResource实例
     *
     * @param MMPResName MMPResName
     * @param type       CCMMPResourceType
     *
     * @return HJKitResource
     */
    private HJKitResource getHJKitResource(String MMPResName, CCMMPResourceType type) {

        // CONFIG stays the result for any constant not listed. Callers reject a null type before
        // this switch, which would otherwise throw.
        HJKitResourceType customType = HJKitResourceType.CONFIG;

        switch (type) {
            case CONFIG:
                customType = HJKitResourceType.CONFIG;
                break;
            case HYBRID:
                customType = HJKitResourceType.HYBRID;
                break;
            case PATCH:
                customType = HJKitResourceType.PATCH;
                break;
            case PLUGIN:
                customType = HJKitResourceType.PLUGIN;
                break;
            default:
                break;
        }
        return new HJKitResource(MMPResName, customType);
    }

    /**
     * 加载MMP资源，获取 BaseAssembledResourceModel 对象
     *
     * @param context       context
     * @param resource      HJKitResource
     *
     * @return BaseAssembledResourceModel 对象
     */
    private BaseAssembledResourceModel loadMMPResource(Context context, HJKitResource resource) {


        HJKitResourceType type = resource == null ? null : resource.getHJKitResourceType();
        BaseAssembledResourceModel baseAssembledModel = null;

        // Both nulls are checked so the SDK is never asked to load an incomplete resource.
        if (resource == null || type == null) {
            LogUtils.w(TAG, "resource and resourceType must be initialized");
            return null;
        }

        baseAssembledModel = DoraemonSDK.getInstance().loadResource(context, resource);
        return baseAssembledModel;
    }
}
