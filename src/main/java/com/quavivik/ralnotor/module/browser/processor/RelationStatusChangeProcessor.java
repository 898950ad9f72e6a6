/*
 * Handles a relation status message from the web page. When the data is a RelationStatusChangeVo,
 * it copies the user id and relation status into a UserFollowRelationNotify, hands that to the UI
 * notify proxy's follow-relation observers, and then answers the page callback with status 0. Any
 * other data type, including null, gets no callback at all.
 */
package com.quavivik.ralnotor.module.browser.processor;

import android.content.Context;

import com.quavivik.ralnotor.browser.vo.RelationStatusChangeVo;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.tgroup.object.UserFollowRelationNotify;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

public class RelationStatusChangeProcessor implements BaseDataProcessor {

    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, String callbackId, JSCallback jsCallback) {
        if (data != null && data instanceof RelationStatusChangeVo) {
            RelationStatusChangeVo statusVo = (RelationStatusChangeVo) data;
            if (statusVo != null) {

                UserFollowRelationNotify notify = new UserFollowRelationNotify();
                notify.setUserId(statusVo.getUserId());
                notify.setRelationState(statusVo.getRelationStatus());
                ProxyFactory.getInstance().getUINotifyProxy().notifyUserFollowRelationObserver(notify);

                // Status 0 is sent only after the observers have been notified.
                JSEvent.callJSMethod(jsCallback, callbackId, JSONUtil.getInstance().addStatus(0).build());
            }
        }
    }
}
