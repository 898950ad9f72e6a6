/*
 * Turns a web URL into an app scheme string by trying SchemeInfo entries in list order. Each entry
 * has a path regex with named groups, an optional query regex, and a scheme text with $name$
 * placeholders. An entry wins when its path regex matches in a way isMatchPath accepts and every
 * placeholder gets a value, first from the path match and then from the query match. The winner's
 * placeholders are replaced and SCHEME_PREFIX is put in front. When no entry wins, the result is
 * null.
 */
package com.quavivik.ralnotor.business.utils;

import android.text.TextUtils;

import com.google.code.regexp.Matcher;
import com.google.code.regexp.Pattern;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.model.business.UrlMatchingVo.SchemeInfo;
import com.quavivik.ralnotor.scheme.SchemeConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class UrlToSchemaMappingUtil {
    private static final String TAG = "UrlToSchemaMappingUtil";

    /**
     * Lazily captures the word between two dollar signs into group "name"; in "/group/$id$/info"
     * it yields id.
     */
    private static final String SCHEME_REGEXP = "\\$(?<name>\\w+?)\\$";//  $$ 之间包住的就是path参数
    private static final String SCHEME_PREFIX =
        SchemeConfig.SCHEME + "://" + SchemeConfig.HOST;//所有scheme是以该字段作为前缀
    private static final String REPLACE_SEPARATOR = "$";  // scheme 中所有的path字段使用$$来包括$$ 之间包住的就是path参数
    private static final String REGEXP_NAME = "name";

    /**
     * Precondition: the matcher must already hold a match, from isMatchPath or find. Values are
     * stored under "$name$" so replaceParams can substitute the keys directly, and a second pass
     * with the same names overwrites values from the first.
     */
    private static void putMatchingValue(Matcher matcher, List<String> paramNames,
        Map<String, String> targetMap) {

        if (paramNames == null || paramNames.size() == 0) {

            LogUtils.e(TAG, "scheme no params");

        } else {

            for (int i = 0, len = paramNames.size(); i < len; i++) {

                try {
                    String paramName = paramNames.get(i);
                    String matchingValue = matcher.group(paramName);
                    // A null value is an optional group that did not take part in the match;
                    // skipping it leaves the map short, which triggers the query pass or rejects
                    // the entry.
                    if (matchingValue == null) {
                        continue;
                    }

                    targetMap.put(REPLACE_SEPARATOR + paramName + REPLACE_SEPARATOR,
                        matchingValue);

                    LogUtils.d(TAG, "matching value = " + matchingValue);

                } catch (IndexOutOfBoundsException e) {
                    //上面的没找到相应参数会抛异常
                    LogUtils.e(TAG, "no matching value");
                }
            }
        }
    }

    private static List<String> getSchemeParams(String scheme) {

        // Recompiled on every call; the find loop collects names in the order they appear, keeping
        // duplicates.
        Matcher matcher = Pattern.compile(SCHEME_REGEXP).matcher(scheme);

        List<String> paramNames = new ArrayList<String>();

        while (matcher.find()) {

            String name = "";

            try {
                name = matcher.group(REGEXP_NAME);
                paramNames.add(name);
            } catch (IndexOutOfBoundsException e) {
                // 各个path配置不一定是使用<name>，正则表达式的特性也不是必须group("name")这种写法，有些取path的group(1)这种写法
                LogUtils.e(TAG, "has no 'name' tag ");
            }

            // Logs "" when the group lookup failed, since name keeps its initial value.
            LogUtils.d(TAG, "group[name] = " + name);
        }
        return paramNames;
    }

    private static String replaceParams(Map<String, String> parmMap, String scheme) {

        // String.replace swaps every occurrence: scheme "/group/$id$" with {"$id$":"42"} becomes
        // SCHEME_PREFIX + "/group/42".
        Iterator<Entry<String, String>> iterator = parmMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, String> entry = iterator.next();
            scheme = scheme.replace(entry.getKey(), entry.getValue());
        }

        return SCHEME_PREFIX + scheme;
    }

    public static String getMatchingScheme(String webUrl, List<SchemeInfo> matchingList) {

        // Null or empty input returns null before any regex work.
        if (TextUtils.isEmpty(webUrl) || matchingList == null || matchingList.size() == 0) {

            LogUtils.d(TAG, "webUrl is empty, matchingList == null or matchingList.size() == 0");

            return null;
        }

        for (SchemeInfo schemeInfo : matchingList) {

            if (schemeInfo == null) {
                continue;
            }

            //匹配path，找到scheme，并且替换scheme中$$内的字符替换成真正的值
            Matcher matcher = Pattern.compile(schemeInfo.getPathTemplate(), java.util.regex.Pattern.CASE_INSENSITIVE)
                                     .matcher(webUrl);

            // isMatchPath runs find once, so the groups read by putMatchingValue come from that
            // first match.
            if (isMatchPath(matcher, webUrl)) {
                Map<String, String> parmeMap = new HashMap<String, String>();
                //todo 建议可以先获取params，然参数是否完全匹配后再对正则
                List<String> schemeParams = getSchemeParams(schemeInfo.getScheme());
                // A scheme without placeholders needs no values and wins at once.
                if (schemeParams.size() == 0) {
                    return SCHEME_PREFIX + schemeInfo.getScheme();
                }
                putMatchingValue(matcher, schemeParams, parmeMap);

                //再从query中找，如果有的话
                if (schemeParams.size() > parmeMap.size()
                        && !TextUtils.isEmpty(schemeInfo.getQueryTemplate())) {
                    matcher =
                            Pattern.compile(schemeInfo.getQueryTemplate(), java.util.regex.Pattern.CASE_INSENSITIVE)
                                    .matcher(webUrl);
                    if (matcher.find()) {
                        putMatchingValue(matcher, schemeParams, parmeMap);
                    }
                }

                //数量对了再替换
                if (schemeParams.size() <= parmeMap.size()) {
                    String finishedSchme = replaceParams(parmeMap, schemeInfo.getScheme());
                    return finishedSchme;
                }

            }
        }

        return null;
    }

    /**
     * 判断是否真正匹配了pathTemplate（修复url "/open/group" 和 scheme "/open/group/"不匹配的问题）
     */
    private static boolean isMatchPath(Matcher matcher, String webUrl) {
        // The regex must also account for the URL's tail: the match is accepted when it is at
        // least as long as the URL, or when the text after it is empty, exactly "/", or free of
        // slashes once "/?" is turned into "?". Examples of text after the match: "/" and "?a=1"
        // pass, "/?a=1" becomes "?a=1" and passes, while "/detail" and "?u=a/b" fail.
        boolean isMatch = false;
        if (matcher.find()) {
            String matchPath = matcher.group();
            // A match at least as long as the URL can only be the whole URL, so nothing is left to
            // check.
            if (webUrl.length() <= matchPath.length()) {
                isMatch = true;
            }
            else {
                matchPath = webUrl.substring(matcher.end());
                matchPath = matchPath.replace("/?","?");//处理path部分参数后面"/?"的情况
                int first = matchPath.indexOf("/");
                int second = matchPath.lastIndexOf("/");
                if (first == second && ((first == 0 && matchPath.length() == 1) || first == -1)) {
                    isMatch = true;
                }
            }
        }
        return isMatch;
    }

}
