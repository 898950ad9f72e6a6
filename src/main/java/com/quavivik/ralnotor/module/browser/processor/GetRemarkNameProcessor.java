/*
 * Handles get_remark_name. It looks up the cached remark for the given user id and returns it to
 * the page under the extra-data key remarkName, with status 0.
 */
package com.quavivik.ralnotor.module.browser.processor;

import android.content.Context;

import com.quavivik.ralnotor.browser.vo.GetRemarkNameVo;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

public class GetRemarkNameProcessor implements BaseDataProcessor
{
    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, String callbackFunction, JSCallback js)
    {
        // Data of another type gets no reply. The cache lookup returns its value directly, so the
        // reply is sent before process returns.
        if (data instanceof GetRemarkNameVo)
        {
            GetRemarkNameVo remarkNameVo = (GetRemarkNameVo) data;
            if (remarkNameVo != null)
            {
                String remarkName = ProxyFactory.getInstance().getBuddyRemarkCacheProxy().getBuddyRemark(remarkNameVo.getUserId());
                JSEvent.callJSMethod(js, callbackFunction,
                        JSONUtil.getInstance().addStatus(0).addExtraData("remarkName", remarkName).build());
            }
        }
    }
}
