/*
 * Receives WeChat pay results and hands them to WxAppPayBridge as a status code: 0 on success,
 * ERR_USER_CANCEL with a cancel message, or -1 with a failure message, then closes. A null
 * response or any other type goes to the base class.
 */
package com.quavivik.ralnotor.wxapi;

import com.quavivik.social.sdk.wx.BaseWXEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXPayEntryActivity extends BaseWXEntryActivity {

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp != null && baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {//支付成功。
                WxAppPayBridge.finish(0, null);
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {//支付取消。
                WxAppPayBridge.finish(BaseResp.ErrCode.ERR_USER_CANCEL, "用户取消");
            } else {//支付失败。
                WxAppPayBridge.finish(-1, "支付失败");
            }
            finish();
        } else {
            super.onResp(baseResp);
        }
    }

}
