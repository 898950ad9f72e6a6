/*
 * Turns a URL into the app's own scheme URL. Null or empty input gives null, and input that
 * already starts with the configured scheme and host is returned unchanged. Anything else is
 * converted through the URL mapping list read from the cache proxy.
 */
package com.quavivik.ralnotor.logic.utils;

import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.module.tgroup.util.UrlToSchemaMappingUtil;
import com.quavivik.ralnotor.scheme.SchemeConfig;
import com.quavivik.ralnotor.vo.UrlMappingParseVo;

import java.util.List;

/**
 * 工具类
 */
public class SchemeUtils {

    /**
     * 根据URL得到Scheme
     * @param url
     * @return
     */
    public static String getSchemeByUrl(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        if (url.indexOf(SchemeConfig.SCHEME + "://" + SchemeConfig.HOST) == 0) { // 已经是要跳转的scheme
            return url;
        }

        List<UrlMappingParseVo> urlMappingList = ProxyFactory.getInstance().getCacheProxy().getUrlMappingListFromCache(null);

        // With no cached mappings the result is null rather than the original url.
        if (urlMappingList != null && urlMappingList.size() > 0) {
            return UrlToSchemaMappingUtil.convertUrl2Scheme(url, urlMappingList);
        } else {
            return null;
        }
    }
}
