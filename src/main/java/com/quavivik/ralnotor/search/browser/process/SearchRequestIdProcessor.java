/*
 * Answers a browser bridge call for the current search request id. When the incoming data is a
 * SearchRequestIdVo, it reads the id held by CCSearchStatusManager and sends it back with status 0
 * under the key SrequestId.
 */
package com.quavivik.ralnotor.search.browser.process;

import android.content.Context;

import com.quavivik.ralnotor.browser.vo.SearchRequestIdVo;
import com.quavivik.ralnotor.search.CCSearchStatusManager;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

public class SearchRequestIdProcessor implements BaseDataProcessor {
    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, String method, JSCallback callback) {
        if(data instanceof SearchRequestIdVo) {
            // The fully qualified name marks a different SearchRequestIdVo class from the imported
            // browser one; it holds the id kept by the status manager.
            com.quavivik.ralnotor.search.SearchRequestIdVo searchRequestIdVo = CCSearchStatusManager.getInstance().getSearchRequestIdVo();

            // When the manager holds no id, no callback is made and the page gets no reply.
            if(searchRequestIdVo != null) {
                JSEvent.callJSMethod(callback, method, JSONUtil.getInstance()
                        .addStatus(0)
                        .addExtraData("SrequestId", searchRequestIdVo.getSearchRequestId())
                        .build());
            }
        }
    }
}
