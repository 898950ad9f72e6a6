/*
 * Handles goto_wx_mini_program. It checks the request, then asks the WeChat router to open the
 * mini program named by the user name at the given path. No JS reply is sent on any path,
 * including success.
 */
package com.quavivik.ralnotor.module.browser.processor;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCWXRouter;
import com.quavivik.ralnotor.browser.vo.GotoWXMiniProgramVo;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.processor.BaseDataProcessor;

public class GotoWXMiniProgramProcessor implements BaseDataProcessor
{
    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, String callbackFunction, JSCallback jsCallback)
    {
        if (data == null || !(data instanceof GotoWXMiniProgramVo))
        {
            return;
        }
        GotoWXMiniProgramVo gotoWXMiniProgramVo = (GotoWXMiniProgramVo) data;
        // A null or empty user name cannot name a mini program, so the user sees the
        // wechat_data_exception_tip toast instead and nothing opens.
        if (TextUtils.isEmpty(gotoWXMiniProgramVo.getUserName()))
        {
            ToastUtils.showShortToast(context, R.string.wechat_data_exception_tip);
            return;
        }
        CCWXRouter wxRouter = BridgeServiceManager.getInstance().getService(CCWXRouter.class);
        // Without a registered router, the request is dropped silently.
        if (wxRouter == null)
        {
            return;
        }
        wxRouter.gotoWechatMiniProgram(context,
                        gotoWXMiniProgramVo.getUserName(),
                        gotoWXMiniProgramVo.getPath());
    }
}
