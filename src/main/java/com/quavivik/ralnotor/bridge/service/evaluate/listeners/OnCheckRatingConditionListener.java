package com.quavivik.ralnotor.bridge.service.evaluate.listeners;

import android.content.Context;

/**
 * 描述：检查评价限制 监听
 */
public interface OnCheckRatingConditionListener {

    /**
     * 检查评价限制
     * @param context
     * @param type
     * @param token
     */
    public boolean onCheckRatingCondition(Context context, int type, String token);
}
