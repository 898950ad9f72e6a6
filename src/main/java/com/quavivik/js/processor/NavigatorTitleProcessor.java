package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.js.ActionBarCallbackManager;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.model.NavigatorTitle;

/**
 * navigator_setTitle: sets the action bar's title, of the page's own activity only when the
 * event changes the current title, else of every registered listener.
 */
public class NavigatorTitleProcessor implements BaseDataProcessor {

    private final boolean mIsChangeCurrentTitle;

    public NavigatorTitleProcessor(boolean isChangeCurrentTitle) {
        mIsChangeCurrentTitle = isChangeCurrentTitle;
    }

    @Override
    public void process(Context context, BaseJSModelData data, String callbackName, JSCallback jsCallback) {
        String title = ((NavigatorTitle) data).getTitle();
        if (mIsChangeCurrentTitle) {
            if (context instanceof ActionBarCallbackManager.OnActionBarChangedListener) {
                ActionBarCallbackManager.getInstance().onActionBarTitleChanged(title,
                        (ActionBarCallbackManager.OnActionBarChangedListener) context);
            }
        } else {
            ActionBarCallbackManager.getInstance().onActionBarTitleChanged(title);
        }
        JSEvent.callJSMethod(jsCallback, callbackName, JSONUtil.getInstance().addStatus(0).addMessage("success").build());
    }
}
