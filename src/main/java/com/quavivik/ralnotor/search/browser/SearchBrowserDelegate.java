/*
 * Supplies the browser layer with three named bridge specs. Each spec pairs a name, a value object
 * type and a processor. The search-result and click-keyword specs share SearchResultProcessor,
 * which tells them apart by the runtime type of the value object. The request-id spec uses
 * SearchRequestIdProcessor.
 */
package com.quavivik.ralnotor.search.browser;

import com.quavivik.ralnotor.browser.BrowserSpec;
import com.quavivik.ralnotor.browser.OnBrowserDelegate;
import com.quavivik.ralnotor.browser.vo.SearchRequestIdVo;
import com.quavivik.ralnotor.browser.vo.SearchResultClickKeywordVo;
import com.quavivik.ralnotor.browser.vo.SearchResultVo;
import com.quavivik.ralnotor.search.browser.process.SearchRequestIdProcessor;
import com.quavivik.ralnotor.search.browser.process.SearchResultProcessor;

import java.util.Arrays;
import java.util.List;

public class SearchBrowserDelegate extends OnBrowserDelegate {
    @Override
    public List<BrowserSpec> getBrowserSpec() {
        BrowserSpec has_searchResult = new BrowserSpec("search_has_result", new SearchResultVo(), new SearchResultProcessor());

        BrowserSpec click_keyword = new BrowserSpec("search_click_keyword", new SearchResultClickKeywordVo(), new SearchResultProcessor());

        BrowserSpec get_searchRequestId = new BrowserSpec("get_search_SrequestId", new SearchRequestIdVo(), new SearchRequestIdProcessor());

        // Arrays.asList returns a fixed-size list, so callers cannot add or remove specs from it.
        return Arrays.asList(has_searchResult, click_keyword, get_searchRequestId);
    }
}
