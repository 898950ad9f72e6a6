/*
 * Handles go_discovery by opening the index activity with argument 1 and then replying with status
 * 0 and "success".
 */
package com.quavivik.ralnotor.module.browser.processor;

import android.content.Context;

import com.quavivik.ralnotor.browser.vo.EnterDiscoverVo;
import com.quavivik.ralnotor.module.ActivityRouter;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

public class EnterDiscoveryProcessor implements BaseDataProcessor
{
    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, String callbackFunction, JSCallback js)
    {
        // Any other data type, including null, is ignored: no screen opens and the callback is
        // never called.
        if (data instanceof EnterDiscoverVo)
        {
            ActivityRouter.goIndexActivity(context, 1);
            JSEvent.callJSMethod(js, callbackFunction,
                    JSONUtil.getInstance().addStatus(0).addMessage("success").build());
        }
    }
}
