/*
 * Turns a page request to show or hide the close button into a UI notification. A ZoneNotifyVO is
 * built with type Constant.TYPE_CLOSE_BTN (12) and a make type of 1 or 0, taken from the flag
 * given at construction. It is posted through GroupZoneUINotify, and the page is then answered
 * with status 0.
 */
package com.quavivik.ralnotor.group.space.browser.process;

import android.content.Context;

import com.quavivik.ralnotor.group.space.constant.Constant;
import com.quavivik.ralnotor.group.space.notify.GroupZoneUINotify;
import com.quavivik.ralnotor.group.space.remote.model.vo.ZoneNotifyVO;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

public class EnterCloseBtnProcessor implements BaseDataProcessor {

    /**
     * This flag is fixed per instance. The delegate creates one instance with true for
     * showCloseBtn and one with false for hideCloseBtn.
     */
    private boolean mIsShow;

    public EnterCloseBtnProcessor(boolean isShow) {
        this.mIsShow = isShow;
    }

    @Override
    public <D extends BaseJSModelData> void process(Context context, D modelData,
                                                    String callBackFun, JSCallback jsCallback) {
        // modelData is never read, so the request carries only this instance's flag and the
        // close-button type code.
        ZoneNotifyVO zoneNotifyVO = new ZoneNotifyVO();
        // 1: 显示, 0: 隐藏
        zoneNotifyVO.setMakeType(mIsShow ? 1 : 0);
        zoneNotifyVO.setType(Constant.TYPE_CLOSE_BTN);
        // The notification is posted before the page callback, so the UI request is made even if
        // the callback fails.
        GroupZoneUINotify.getInstance().notifyCloseBtnNotify(zoneNotifyVO);

        JSEvent.callJSMethod(jsCallback, callBackFun,
                JSONUtil.getInstance().addStatus(0).addMessage("success").build());
    }
}
