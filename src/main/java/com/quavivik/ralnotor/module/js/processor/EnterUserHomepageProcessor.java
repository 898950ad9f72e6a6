/*
 * For EnterUserHomepage values, starts a manual foreground login when the current user's type is
 * 2, and otherwise opens the target user's homepage. Both paths reply status 0 "success" at once,
 * and other value types get no reply.
 */
package com.quavivik.ralnotor.module.js.processor;

import android.content.Context;

import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.module.js.object.EnterUserHomepage;
import com.quavivik.ralnotor.module.login.LoginFlow;
import com.quavivik.ralnotor.module.person.homepage.HomepageUtils;
import com.quavivik.ralnotor.services.AccountService;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;

import o.JSVo;
import o.JSBridge;
import o.JSProcessor;

/**
 * 进入个人信息页面
 */

public class EnterUserHomepageProcessor implements JSProcessor {
    @Override
    public <D extends JSVo> void process(Context context, D object, String callback, JSBridge bridge) {
        if (object instanceof EnterUserHomepage) {
            // 用户类型为2时先走登录流程
            if (SystemContext.getInstance().getUserVo().getUserType() == 2) {
                AccountService.login(LoginFlow.FOREGROUND_MANUAL);
            } else {
                goUserHomepage(context, (EnterUserHomepage) object);
            }
            // Sent right after AccountService.login or goUserHomepage returns; on the login path,
            // this call does not open the homepage.
            String returnJSON = JSONUtil.getInstance()
                    .addStatus(0)
                    .addMessage("success")
                    .build();
            JSEvent.callJSMethod(bridge, callback, returnJSON);
        }
    }

    private void goUserHomepage(Context context, EnterUserHomepage enterUserHomepage) {
        // Never false when reached from process, because its instanceof check already rules out
        // null.
        if (enterUserHomepage != null) {
            HomepageUtils.startUserHomePage(context,enterUserHomepage.getUserId(), -1);
        }
    }
}
