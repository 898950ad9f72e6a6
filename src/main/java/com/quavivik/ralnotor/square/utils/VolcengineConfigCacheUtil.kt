/*
 * Keeps one process-wide copy of a video-on-demand config, either loaded from SharedPreferences or
 * fetched once over the network. fetchAndCache and getCachedOrFetch share the single
 * fetchDeferred, so the first caller starts the request and every later caller awaits that same
 * result. A successful result goes through cache, which writes SharedPreferences and sets
 * inMemoryConfig. getCachedConfig reads inMemoryConfig first, then the preferences. A null result
 * means the fetch failed or returned no data, and callers fall back to getDefaultConfig.
 */
package com.quavivik.ralnotor.square.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import com.quavivik.ralnotor.square.remote.model.VolcengineConfig

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 火山引擎点播配置（appId, appName, namespace, vodTemplateId）缓存
 * - 后台单例请求一次并缓存，发布页复用同一结果；
 * - 异步获取时不阻塞，通过回调返回；
 * - 提供配置默认值，接口失败或未返回时使用默认值避免阻塞。
 *
 * 使用示例（从 Java 调用）：
 *   // 异步：发布页初始化后调用一次
 *   VolcengineConfigCacheUtil.fetchAndCache(context, (config) -> { ... });
 *
 *   // 同步读缓存（可能为 null）
 *   VolcengineConfig config = VolcengineConfigCacheUtil.getCachedConfig(context);
 */
object VolcengineConfigCacheUtil {

    private const val TAG = "VolcengineConfigCacheUtil"
    private const val PREF_NAME = "volcengine_config_cache"
    private const val KEY_APP_ID = "volcengine_app_id"
    private const val KEY_APP_NAME = "volcengine_app_name"
    private const val KEY_NAMESPACE = "volcengine_namespace"
    private const val KEY_VOD_TEMPLATE_ID = "volcengine_vod_template_id"

    /** 默认配置，接口未返回或失败时使用，避免上传阻塞 */
    private const val DEFAULT_APP_ID = "YOUR_VOLCENGINE_APP_ID"
    private const val DEFAULT_APP_NAME = "YOUR_VOLCENGINE_APP_NAME"
    private const val DEFAULT_NAMESPACE = "YOUR_VOLCENGINE_NAMESPACE"
    private const val DEFAULT_VOD_TEMPLATE_ID = "YOUR_VOD_TEMPLATE_ID"

    private fun sp(context: Context): SharedPreferences =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    /**
     * Read without a lock. It is set by getCachedConfig after a successful disk read and by cache
     * after a successful fetch, and it is never cleared.
     */
    @Volatile
    private var inMemoryConfig: VolcengineConfig? = null

    /**
     * Created at most once, under synchronized(this), and never reset. Once it exists, every fetch
     * in the process returns its result, including a null from a failed request.
     */
    @Volatile
    private var fetchDeferred: Deferred<VolcengineConfig?>? = null

    /**
     * 同步获取已缓存的配置。优先返回内存缓存，否则从 SP 读取。
     * @return 已缓存的配置，无则 null
     */
    @JvmStatic
    fun getCachedConfig(context: Context): VolcengineConfig? {
        // A memory hit skips SharedPreferences entirely, so a later change on disk is not seen
        // once a config is held.
        inMemoryConfig?.let { return it }
        val sp = sp(context)
        val appId = sp.getString(KEY_APP_ID, null)
        val appName = sp.getString(KEY_APP_NAME, null)
        val namespace = sp.getString(KEY_NAMESPACE, null)
        val vodTemplateId = sp.getString(KEY_VOD_TEMPLATE_ID, null)
        // Only appId, appName and namespace must be non-blank; vodTemplateId may be null or blank.
        // For example, stored values "a", "b", "c" and no template id still yield a config whose
        // template id is null.
        if (!appId.isNullOrBlank() && !appName.isNullOrBlank() && !namespace.isNullOrBlank()) {
            val config = VolcengineConfig(appId, appName, namespace, vodTemplateId)
            inMemoryConfig = config
            return config
        }
        return null
    }

    /**
     * 获取默认配置（常量），供无缓存或接口失败时使用。
     * @return 默认 VolcengineConfig
     */
    @JvmStatic
    fun getDefaultConfig(): VolcengineConfig =
        VolcengineConfig(DEFAULT_APP_ID, DEFAULT_APP_NAME, DEFAULT_NAMESPACE, DEFAULT_VOD_TEMPLATE_ID)

    /**
     * 单例：请求并缓存火山引擎点播配置（后台执行），适合 Java 调用。
     * 异步不阻塞；请求结果会缓存，后续调用复用结果或等同一请求完成后回调。
     * 接口失败时回调 null，调用方需自行使用默认值（如 [getDefaultConfig]）。
     *
     * @param context 上下文（ApplicationContext 即可）
     * @param callback 结果回调，可能在主线程外回调；config 为 null 表示失败或未返回
     */
    @JvmStatic
    fun fetchAndCache(context: Context, callback: FetchCallback?) {
        // The lock makes the null check and the assignment one step, so two threads calling at
        // once start one request, not two.
        synchronized(this) {
            if (fetchDeferred == null) {
                Log.e(TAG, "fetchAndCache: create fetchDeferred (first time in process)")
                fetchDeferred = GlobalScope.async(Dispatchers.IO) {
                    try {
                        val res = PublishRequestUtil.fetchVolcengineConfig()
                        val data = res?.data
                        if (res?.isSuccess == true && data != null) {
                            Log.e(TAG, "fetchAndCache: success appId=${data.appId}, appName=${data.appName}, namespace=${data.namespace}, vodTemplateId=${data.vodTemplateId}")
                            cache(context, data)
                            data
                        } else {
                            Log.e(TAG, "fetchAndCache: response invalid, isSuccess=${res?.isSuccess}, dataNull=${data == null}")
                            null
                        }
                    } catch (e: Throwable) {
                        null
                    }
                }
            }
        }
        // Runs on the default dispatcher, so the callback is invoked off the main thread once the
        // shared request finishes.
        GlobalScope.launch {
            val config = fetchDeferred?.await()
            callback?.onResult(config)
        }
    }

    /**
     * 获取点播配置：已有请求时复用其结果，否则优先读缓存，无缓存时再请求。
     * 请求失败或接口未返回时，调用方需自行使用默认值（见 [getDefaultConfig]），避免阻塞。
     *
     * @param context 上下文（ApplicationContext 即可）
     * @return 配置；null 表示接口失败/未返回，调用方应使用 [getDefaultConfig]
     */
    suspend fun getCachedOrFetch(context: Context): VolcengineConfig? = withContext(Dispatchers.IO) {
        // An existing request takes priority over the disk cache, so callers get its result even
        // if the preferences hold an older config.
        fetchDeferred?.let { return@withContext fetchAndCacheSuspend(context) }
        getCachedConfig(context)?.let { return@withContext it }
        fetchAndCacheSuspend(context)
    }

    private suspend fun fetchAndCacheSuspend(context: Context): VolcengineConfig? {
        synchronized(this) {
            if (fetchDeferred == null) {
                fetchDeferred = GlobalScope.async(Dispatchers.IO) {
                    try {
                        val res = PublishRequestUtil.fetchVolcengineConfig()
                        val data = res?.data
                        if (res?.isSuccess == true && data != null) {
                            cache(context, data)
                            data
                        } else {
                            null
                        }
                    } catch (e: Throwable) {
                        null
                    }
                }
            }
        }
        return fetchDeferred?.await()
    }

    /**
     * 将配置写入缓存并更新内存缓存。
     */
    private fun cache(context: Context, data: VolcengineConfig) {
        // apply() writes to disk asynchronously. inMemoryConfig is set right after, so readers in
        // this process see the new value before the disk write finishes.
        sp(context).edit().apply {
            putString(KEY_APP_ID, data.appId)
            putString(KEY_APP_NAME, data.appName)
            putString(KEY_NAMESPACE, data.namespace)
            putString(KEY_VOD_TEMPLATE_ID, data.vodTemplateId)
            apply()
        }
        inMemoryConfig = data
    }

    /**
     * 异步拉取+缓存的回调，无论成功失败都会回调一次（失败时 config 为 null）。
     */
    fun interface FetchCallback {
        fun onResult(config: VolcengineConfig?)
    }
}
