/*
 * Handles two browser bridge calls, chosen by the runtime type of the data. A SearchResultVo
 * records in CCSearchStatusManager whether the search had results. A SearchResultClickKeywordVo
 * saves the keyword to search history, replies, then notifies search-retry observers with that
 * keyword. Both branches reply status 0 with the message success, and any other data type gets no
 * reply. The history write is queued on HJExecutorManager, so it may finish after the reply and
 * the notification.
 */
package com.quavivik.ralnotor.search.browser.process;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.ralnotor.browser.vo.SearchResultClickKeywordVo;
import com.quavivik.ralnotor.browser.vo.SearchResultVo;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.utils.DaoFactoryUtils;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.PinYin4JUtils;
import com.quavivik.ralnotor.model.business.SearchHistoryVo;
import com.quavivik.ralnotor.search.CCSearchStatusManager;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

public class SearchResultProcessor implements BaseDataProcessor {
    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, String method, JSCallback callback) {
        if(data instanceof SearchResultVo) {
            final SearchResultVo resultVo = ((SearchResultVo) data);

            // Only the flag is stored; the reply below does not depend on its value.
            CCSearchStatusManager.getInstance().setHasSearchResult(resultVo.isHas_result());

            JSEvent.callJSMethod(callback, method, JSONUtil.getInstance().addStatus(0).addMessage("success").build());
        }else if(data instanceof SearchResultClickKeywordVo) {
            SearchResultClickKeywordVo clickKeywordVo = (SearchResultClickKeywordVo) data;

            // The insert is only scheduled here; the reply below does not wait for it.
            insertSearchHistory(clickKeywordVo.getKeyword());

            JSEvent.callJSMethod(callback, method, JSONUtil.getInstance().addStatus(0).addMessage("success").build());

            // Observers are notified after the page has its reply, even when the keyword was empty
            // and nothing was saved.
            ProxyFactory.getInstance().getUINotifyProxy().notifySearchRetryObservers(clickKeywordVo.getKeyword());
        }
    }

    private void insertSearchHistory(String filter) {
        // Null or empty keywords are skipped, so no blank history entry is queued.
        if(!TextUtils.isEmpty(filter)) {
            LogUtils.d("insert", filter);

            final String w = filter;

            HJExecutorManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d("do insert", w);

                    SearchHistoryVo searchHistoryVo = new SearchHistoryVo();
                    searchHistoryVo.setContent(w);
                    // Stores the pinyin form of the keyword next to the raw text.
                    searchHistoryVo.setPinyin(PinYin4JUtils.getPinYin(w));

                    // Runs on the executor thread, not on the thread that handled the bridge call.
                    DaoFactoryUtils.getSearchHistoryDao().insertOrUpdateSearchHistory(searchHistoryVo);
                }
            });
        }
    }
}
