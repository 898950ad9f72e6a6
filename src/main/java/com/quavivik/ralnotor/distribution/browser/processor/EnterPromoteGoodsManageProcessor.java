/*
 * Handles the web page's request to open the promoted-goods management screen. process checks that
 * the payload is an EnterPromoteManageVo, starts the screen, applies the slide-in-from-right
 * animation, then reports status 0 with message "success" to the JavaScript callback named by cbk.
 */
package com.quavivik.ralnotor.distribution.browser.processor;

import android.app.Activity;
import android.content.Context;

import com.quavivik.ralnotor.browser.vo.EnterPromoteManageVo;
import com.quavivik.ralnotor.distribution.ui.PromoteGoodsManageActivity;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

/**
 * 通知 Native 跳转分销商品管理界面
 * */
public class EnterPromoteGoodsManageProcessor implements BaseDataProcessor {

    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, String cbk, JSCallback callback) {
        // Any other payload type is ignored, so the callback is never answered.
        if (data instanceof EnterPromoteManageVo) {
            gotoPromoteGoodsManageActivity(context);
            JSEvent.callJSMethod(callback, cbk, JSONUtil.getInstance()
                    .addStatus(0).addMessage("success").build());
        }
    }

    /**
     * 进入分销商品管理界面
     * */
    private void gotoPromoteGoodsManageActivity(Context context) {
        PromoteGoodsManageActivity.Companion.start(context);
        // The context is cast to Activity here, so it must be an Activity or a ClassCastException
        // is thrown after the screen has already been started.
        AnimUtils.startActivityFromRightAnim(((Activity)context));
    }
}
