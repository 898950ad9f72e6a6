/*
 * Loads the rating-review timing config through the shared resource manager and registers the
 * parser that builds it. It is a lazily created singleton, and every method uses the same resource
 * file name. Callers always get an EvaluateConfigModel back, never null.
 */
package com.quavivik.ralnotor.evaluate.config;

import android.content.Context;

import com.quavivik.ralnotor.method.model.EvaluateConfigModel;
import com.quavivik.ralnotor.mmpkit.CCMMPManager;
import com.quavivik.ralnotor.mmpkit.CCMMPParseService;
import com.quavivik.ralnotor.mmpkit.CCMMPResourceType;

/**
 * 评价相关配置获取管理类
 * <p>
 */
public class EvaluateConfigManager {

    /**
     * The resource key for loading, cache clearing, registering and unregistering the parser; all
     * four must use this exact name.
     */
    private static final String MMP_ASSETS_RATING_REVIEW_TIME_CONFIG_FILE = "rating_review_time_config.json";

    private EvaluateConfigManager() {
    }

    private static EvaluateConfigManager mInstance;

    private static byte[] lock = new byte[]{};

    /**
     * Checks a second time inside the lock, so two threads that both see null still create only
     * one instance.
     */
    public static EvaluateConfigManager getInstance() {
        if (mInstance == null) {
            synchronized (lock) {
                if (mInstance == null) {
                    mInstance = new EvaluateConfigManager();
                }
            }
        }

        return mInstance;
    }

    /**
     * 获取评价相关配置参数，主要是评价弹层弹出时间
     *
     * @param context 当前Context
     * @return 配置参数
     */
    public EvaluateConfigModel getRatingReviewTimeConfig(Context context) {

        EvaluateConfigModel result =
                CCMMPManager.getInstance().loadResource(context, MMP_ASSETS_RATING_REVIEW_TIME_CONFIG_FILE,
                        CCMMPResourceType.CONFIG, EvaluateConfigModel.class);

        // A missing or unparsed resource falls back to a new model with its default values, so
        // callers need no null check.
        return result == null ? new EvaluateConfigModel() : result;

    }

    public void clearMMPCache() {

        CCMMPManager.getInstance().clearCache(MMP_ASSETS_RATING_REVIEW_TIME_CONFIG_FILE);

    }

    public void registerParse() {
        // Registers the parser before loading, so loadResource can turn the raw resource into an
        // EvaluateConfigModel.
        CCMMPParseService.getInstance().register(MMP_ASSETS_RATING_REVIEW_TIME_CONFIG_FILE, new EvaluateParse());
    }

    public void unregisterParse() {
        CCMMPParseService.getInstance().unregister(MMP_ASSETS_RATING_REVIEW_TIME_CONFIG_FILE);
    }

}
