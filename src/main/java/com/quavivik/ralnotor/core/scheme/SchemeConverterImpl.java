/*
 * Turns a web URL into an in-app link. A URL that already starts with the app prefix passes
 * through unchanged. A URL containing m/u/order is refused. Any other URL is looked up in the
 * matching config, with its query string carried over. A null return means no conversion exists.
 */
package com.quavivik.ralnotor.core.scheme;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.ralnotor.business.utils.UrlToSchemaMappingUtil;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.core.scheme.config.SchemeMatchingConfigManager;
import com.quavivik.ralnotor.model.business.UrlMatchingVo;
import com.quavivik.ralnotor.scheme.OnSchemeConverter;
import com.quavivik.ralnotor.scheme.SchemeConfig;

public class SchemeConverterImpl implements OnSchemeConverter {

    /**
     * 转化url为hujiangcctalk的scheme
     *
     * @return 不用转化：返回url<br>
     * 转化成功：返回转化后的url<br>
     * 转化失败：返回null
     */
    @Override
    public String onConvert(Context context, String url) {

        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // 已经是hujiangcctalk的scheme不用转化
        if (url.indexOf(SchemeConfig.RALNOTOR_SCHEME_PREFIX) == 0) {
            return url;
        }

        // 特殊处理：没有路由
        if (isNoSchemeUrl(url)) {
            return null;
        }

        String scheme = onMatching(context, url);
        // 从配置中查找scheme，有：返回；没有：返回null，无法处理，走默认逻辑
        if (!TextUtils.isEmpty(scheme) && scheme.indexOf(SchemeConfig.RALNOTOR_SCHEME_PREFIX) == 0) {
            return scheme;
        } else {
            return null;
        }
    }

    /**
     * 判断特殊的url
     *
     * @param url
     * @return true:没有路由
     */
    private boolean isNoSchemeUrl(String url) {
        // This is a plain substring match, so the pattern anywhere in the URL, including its
        // query, triggers the refusal.
        if (url.contains("m/u/order")) {
            return true;
        }
        return false;
    }

    /**
     * url和scheme映射，url的查询参数会附加到scheme上
     */
    private String onMatching(Context context, String url) {
        String scheme = null;

        UrlMatchingVo schemeVo = SchemeMatchingConfigManager.getInstance().getSchemeMatchingConfig(context);
        if (schemeVo != null) {
            scheme = UrlToSchemaMappingUtil.getMatchingScheme(url, schemeVo.getData());
            // Example: a.com/x?id=5 mapped to P gives P?id=5; mapped to P?t=1 it gives P?t=1&id=5.
            // Everything after the first '?' is copied, fragment included.
            if (!TextUtils.isEmpty(scheme) && url.contains("?")){
                String params = url.substring(url.indexOf("?")+1);
                if (!scheme.contains("?")) {
                    scheme = scheme + "?" + params;
                }else {
                    scheme = scheme + "&" + params;
                }
            }
        }

        LogUtils.d("SchemeConverterImpl", "url = "+url);
        LogUtils.d("SchemeConverterImpl", "scheme = "+scheme);

        return scheme;
    }
}
