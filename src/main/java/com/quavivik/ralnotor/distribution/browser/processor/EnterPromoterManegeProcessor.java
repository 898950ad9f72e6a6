/*
 * Handles the web page's request to open the promoter management screen. For an
 * EnterPromoteManageVo payload it starts PromoterManageActivity with an explicit Intent and
 * answers the JavaScript callback cbk with status 0 and "success". Other payloads get no
 * navigation and no answer.
 */
package com.quavivik.ralnotor.distribution.browser.processor;

import android.content.Context;
import android.content.Intent;

import com.quavivik.ralnotor.browser.vo.EnterPromoteManageVo;
import com.quavivik.ralnotor.distribution.ui.PromoterManageActivity;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

/**
 * 通知 Native 跳转分销商管理界面
 * */
public class EnterPromoterManegeProcessor implements BaseDataProcessor {

    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, String cbk, JSCallback callback) {
        if (data instanceof EnterPromoteManageVo) {
            // Unlike the goods processor, no transition animation is applied and the context is
            // not cast.
            context.startActivity(new Intent(context, PromoterManageActivity.class));
            JSEvent.callJSMethod(callback, cbk, JSONUtil.getInstance()
                    .addStatus(0).addMessage("success").build());
        }
    }
}
