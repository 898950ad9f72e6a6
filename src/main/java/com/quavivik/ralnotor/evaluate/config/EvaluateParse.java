/*
 * Turns an assembled config resource into an EvaluateConfigModel by reading two second-valued keys
 * and storing them as milliseconds. Input that is not an HJKitConfigAssembledResourceModel,
 * including null, yields a default model. A key that is missing or empty leaves that field at the
 * model's default.
 */
package com.quavivik.ralnotor.evaluate.config;

import android.text.TextUtils;

import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.method.model.EvaluateConfigModel;
import com.quavivik.ralnotor.mmpkit.CCMMPParse;
import com.quavivik.doraemon.model.BaseAssembledResourceModel;
import com.quavivik.doraemon.model.HJKitConfigAssembledResourceModel;

public class EvaluateParse implements CCMMPParse<EvaluateConfigModel> {

    /**
     * 配置参数中的弹出延时时间 key 评价弹层需要在讲课进入后的多少时间后弹出，由运营后台组件配置
     */
    private static final String MMP_ASSETS_DELAY_TIME_KEY = "rating_review_show_delay";

    /**
     * 配置参数中的弹出延时时间 key 评价弹层需要在老师回到全屏模式后延迟多少时间弹出，由运营后台组件配置
     */
    private static final String MMP_ASSETS_AFTER_TURN_BACK_KEY = "rating_review_show_after_turn_back";


    @Override
    public EvaluateConfigModel parse(BaseAssembledResourceModel model) {
        EvaluateConfigModel result = new EvaluateConfigModel();

        HJKitConfigAssembledResourceModel mHJKitConfigAssembledResourceModel = null;
        // instanceof is already false for null, so any other model type or null skips all reading
        // below.
        if (model != null && model instanceof HJKitConfigAssembledResourceModel) {
            mHJKitConfigAssembledResourceModel = (HJKitConfigAssembledResourceModel) model;
        }

        if (mHJKitConfigAssembledResourceModel != null) {
            String showDelay = mHJKitConfigAssembledResourceModel.getConfig(MMP_ASSETS_DELAY_TIME_KEY);

            // Only non-empty values are parsed. Text that is not a whole number makes Long.valueOf
            // throw NumberFormatException out of parse.
            if (!TextUtils.isEmpty(showDelay)) {
                // Seconds become milliseconds, e.g. "30" becomes 30 * 1000 = 30000.
                result.setRatingReviewShowDelay(Long.valueOf(showDelay) * 1000);
            }

            String afterTurnBack = mHJKitConfigAssembledResourceModel.getConfig(MMP_ASSETS_AFTER_TURN_BACK_KEY);
            if (!TextUtils.isEmpty(afterTurnBack)) {
                // Same conversion, e.g. "5" becomes 5000 ms after the teacher returns to full
                // screen.
                result.setRatingReviewShowAfterTurnBack(Long.valueOf(afterTurnBack) * 1000);
            }

            // These logs also run when a key was absent, printing null for that value.
            LogUtils.d("EvaluateConfigManager", "getRatingReviewTimeConfig show_delay json: " + showDelay);
            LogUtils.d("EvaluateConfigManager", "getRatingReviewTimeConfig after_turn_back json: " + afterTurnBack);
            LogUtils.d("EvaluateConfigManager", "getRatingReviewTimeConfig path: " + mHJKitConfigAssembledResourceModel.getPath());
            LogUtils.d("EvaluateConfigManager", "getRatingReviewTimeConfig content: " + mHJKitConfigAssembledResourceModel.getContent());
        }
        // The returned model is always new, with unset fields left at their defaults.
        return result;

    }
}
