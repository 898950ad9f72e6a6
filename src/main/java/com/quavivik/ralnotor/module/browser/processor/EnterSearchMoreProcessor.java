/*
 * Handles search_moreResults. A SearchMoreVo's keyword and type are handed to the search router,
 * which opens the combined search screen. The page then gets status 0 and "success".
 */
package com.quavivik.ralnotor.module.browser.processor;

import android.content.Context;

import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCSearchRouter;
import com.quavivik.ralnotor.browser.vo.SearchMoreVo;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

public class EnterSearchMoreProcessor implements BaseDataProcessor
{
    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, String callbackFunction, JSCallback js)
    {
        // Other data types get no navigation and no reply.
        if (data instanceof SearchMoreVo)
        {
            SearchMoreVo searchMoreVo = (SearchMoreVo) data;
            gotoComplexSearchActivity(context, searchMoreVo);
            // This reply is sent even when the helper returned early because no router was
            // registered.
            JSEvent.callJSMethod(js, callbackFunction, JSONUtil.getInstance().addStatus(0).addMessage("success").build());
        }
    }

    private void gotoComplexSearchActivity(Context context, SearchMoreVo vo)
    {
        CCSearchRouter ccSearchRouter = BridgeServiceManager.getInstance().getService(CCSearchRouter.class);
      // Returns silently when the router is not registered. vo is never null here, because the
      // instanceof check in process already passed.
      if (vo == null||ccSearchRouter==null)
        {
            return;
        }
        ccSearchRouter.gotoComplexSearchActivity(context, vo.getKeyword(), vo.getType());
    }
}
