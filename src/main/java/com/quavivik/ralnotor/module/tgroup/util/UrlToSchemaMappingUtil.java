/*
 * Turns a web URL into an app scheme string by matching it against a list of parsed mapping rules.
 * The first rule whose web prefix occurs in the URL is chosen. Both URLs are split into path
 * segments and a query map, and getHolderParameters diffs them by position and by key into
 * placeholder-to-value pairs. Those pairs are then substituted into the rule's scheme. A failure
 * at any step returns null.
 */
package com.quavivik.ralnotor.module.tgroup.util;

import android.net.Uri;
import android.text.TextUtils;

import com.quavivik.ralnotor.vo.UrlMappingParseVo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UrlToSchemaMappingUtil {

    public static String convertUrl2Scheme(String webUrl, List<UrlMappingParseVo> urlMappingList) {

        if (TextUtils.isEmpty(webUrl)) {
            return null;
        }

        // List order matters because the first matching rule wins, even when a later rule would
        // fit better.
        UrlMappingParseVo nativeUrlParseResult =
            UrlToSchemaMappingUtil.matchNativeUrlMappingParseVo(webUrl, urlMappingList);
        if (nativeUrlParseResult == null) {
            return null;
        }

        // The URL gets the same segment and query split as the rules, so the two can be compared
        // position by position.
        UrlMappingParseVo webUrlParseResult = UrlToSchemaMappingUtil.parseUrlMappingRule(webUrl);
        if (webUrlParseResult == null) {
            return null;
        }

        Map<String, String> parameters =
            UrlToSchemaMappingUtil.getHolderParameters(nativeUrlParseResult, webUrlParseResult);
        if (parameters == null) {
            return null;
        }

        // 替换占位
        String scheme = nativeUrlParseResult.getUrlMappingVo().getScheme();
        Iterator<Map.Entry<String, String>> iterator = parameters.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String holder = entry.getKey();
            String value = entry.getValue();
            // String.replace substitutes every occurrence of the holder. Holders that do not
            // appear in the scheme are ignored.
            if (scheme.contains(holder)) {
                scheme = scheme.replace(holder, value);
            }
        }

        return scheme;
    }

    /**
     * Splits a URL's path on "/" and its query on "&" and "=". Either part is left unset when that
     * part of the URL is empty.
     */
    public static UrlMappingParseVo parseUrlMappingRule(String url) {

        if (TextUtils.isEmpty(url)) {
            return null;
        }

        UrlMappingParseVo result = new UrlMappingParseVo();

        Uri uri = Uri.parse(url);

        // 获取 path
        String path = uri.getPath();
        if (!TextUtils.isEmpty(path)) {

            // For "/m/group/42/", the leading slash gives an empty first segment and String.split
            // drops the trailing empty one, so the result is ["", "m", "group", "42"].
            String[] pathParameterList = path.split("\\/");
            if (pathParameterList != null && pathParameterList.length > 0) {
                List<String> pathReplaceParameterList = Arrays.asList(pathParameterList);
                result.setPath(pathReplaceParameterList);
            }
        }

        // 解析 query
        String query = uri.getQuery();
        if (!TextUtils.isEmpty(query)) {
            Map<String, String> queryPairs = new HashMap<String, String>();

            String[] qureyParmeterList = query.split("&");
            for (String qureyParmeter : qureyParmeterList) {
                // With "a=b=c" the pair is ["a", "b", "c"], so only "b" is kept as the value.
                String[] pair = qureyParmeter.split("=");
                String key = pair[0];

                // a parameter without "=" has an empty value
                String value = pair.length > 1 ? pair[1] : "";
                // A repeated key keeps the value of its last occurrence.
                queryPairs.put(key, value);
            }

            result.setQueryParam(queryPairs);
        }

        return result;
    }

    /**
     * Compares rule and URL path segments by position, and each differing segment becomes holder
     * to value. Segment counts must be equal, or null is returned. Every rule query key must also
     * appear in the URL, or null is returned. Where the values differ, the rule's value becomes
     * the holder. Returns null when nothing differs.
     */
    private static Map<String, String> getHolderParameters(UrlMappingParseVo nativeUrlParseResult,
            UrlMappingParseVo webUrlParseResult) {
        Map<String, String> map = new HashMap<String, String>();

        // path
        if (nativeUrlParseResult.getPath() != null && webUrlParseResult.getPath() != null) {
            List<String> nativePath = nativeUrlParseResult.getPath();
            List<String> webPath = webUrlParseResult.getPath();

            int nativePathCount = nativeUrlParseResult.getPath().size();
            int webPathCount = webUrlParseResult.getPath().size();

            // A different segment count means the URL cannot fit the rule.
            if (nativePathCount != webPathCount) {
                return null;
            }

            for (int i = 0; i < webPathCount; i++) {
                String key = nativePath.get(i);
                String value = webPath.get(i);
                // Equal segments are literal parts of the rule. A differing rule segment is
                // treated as a holder, and if the same holder appears twice, the later position's
                // value wins.
                if (!key.equals(value)) {
                    map.put(key, value);
                }
            }
        }

        // query
        if (nativeUrlParseResult.getQueryParam() != null && webUrlParseResult.getQueryParam() != null
                && nativeUrlParseResult.getQueryParam().size() > 0) {
            // Walks the rule's query keys. URL query keys that are absent from the rule are
            // ignored.
            Iterator<Map.Entry<String, String>> iterator = nativeUrlParseResult.getQueryParam().entrySet().iterator();
            Map<String, String> webQueryPairs = webUrlParseResult.getQueryParam();

            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String value = entry.getValue();

                // For rule "id={gid}" and URL "id=42", this stores {"{gid}"="42"}. Equal values
                // contribute nothing.
                if (webQueryPairs.containsKey(key) && !webQueryPairs.get(key).equals(value)) {
                    map.put(value, webQueryPairs.get(key));
                }
                else if (!webQueryPairs.containsKey(key)) {
                    // A rule key missing from the URL rejects the match.
                    return null;
                }
            }
        }

        // A URL identical to its rule yields no holders and so no scheme.
        if (map.size() == 0) {
            return null;
        }
        return map;
    }

    private static UrlMappingParseVo matchNativeUrlMappingParseVo(String webUrl,
            List<UrlMappingParseVo> nativeUrlMappingParseResultList) {

        int webPrefixCount = nativeUrlMappingParseResultList.size();
        UrlMappingParseVo nativeUrlMappingParseVo;
        String nativeUrlPrefix;
        for (int i = 0; i < webPrefixCount; i++) {
            nativeUrlMappingParseVo = nativeUrlMappingParseResultList.get(i);
            if (nativeUrlMappingParseVo != null && nativeUrlMappingParseVo.getUrlMappingVo() != null) {
                nativeUrlPrefix = nativeUrlMappingParseVo.getUrlMappingVo().getWebUrlPrefix();

                // The rule's prefix is matched anywhere in the URL, not only at its start. Entries
                // that are null or have no mapping are skipped.
                if (webUrl.contains(nativeUrlPrefix)) {
                    return nativeUrlMappingParseVo;
                }
            }
        }

        return null;
    }

}
