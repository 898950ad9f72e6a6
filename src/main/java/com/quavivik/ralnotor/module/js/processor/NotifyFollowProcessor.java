/*
 * Forwards a follow-relationship change reported by web script to native observers. The FollowVo
 * user id and relationship are copied into a UserFollowRelationNotify and broadcast through the UI
 * notify proxy. Only FollowVo payloads are forwarded and answered with status 0 and "success";
 * other payloads get no reply.
 */
package com.quavivik.ralnotor.module.js.processor;

import android.content.Context;

import com.quavivik.ralnotor.browser.vo.FollowVo;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.tgroup.object.UserFollowRelationNotify;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

public class NotifyFollowProcessor implements BaseDataProcessor {

    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, String method, JSCallback callback) {
        if (data instanceof FollowVo) {
            FollowVo vo = (FollowVo) data;

            UserFollowRelationNotify userFollowRelationNotify = new UserFollowRelationNotify();
            userFollowRelationNotify.setUserId(vo.getUserId());
            // The relationship value is passed through as received, with no range check in this
            // code.
            userFollowRelationNotify.setRelationState(vo.getRelationship());
            ProxyFactory.getInstance().getUINotifyProxy()
                    .notifyUserFollowRelationObserver(userFollowRelationNotify);
            JSEvent.callJSMethod(callback, method,
                    JSONUtil.getInstance()
                            .addStatus(0)
                            .addMessage("success")
                            .build());
        }
    }
}
