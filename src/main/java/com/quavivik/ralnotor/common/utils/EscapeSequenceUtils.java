package com.quavivik.ralnotor.common.utils;

/**
 * 功能描述：转义符工具
 */
public class EscapeSequenceUtils {

    /**
     * "&" is replaced first so the "&" in entities added by later entries is not escaped again,
     * e.g. "<" becomes "&lt;", not "&amp;lt;".
     */
    private static final String[][] mEscapeTableForXml = {
            {"&", "&amp;"},
            {"<", "&lt;"},
            {">", "&gt;"},
            {"'", "&apos;"},
            {"\"", "&quot;"}
    };

    /**
     * Also replaces every plain space with "&nbsp;". "&" stays first for the same reason as in the
     * XML table.
     */
    private static final String[][] mEscapeTableForHtml = {
            {"&", "&amp;"},
            {"<", "&lt;"},
            {">", "&gt;"},
            {"\"", "&quot;"},
            {"®", "&reg;"},
            {"©", "&copy;"},
            {"™", "&trade;"},
            {" ", "&nbsp;"},
    };

    /**
     *
     * 功能描述：XML 特殊字符转义
     *
     * @param string
     *            原始字符串
     * @return 转译后字符串
     */
    public static String StringForXML(String string) {
        // null and "" are returned unchanged.
        if (null != string && !string.equals("")) {
            for (int i = 0; i < mEscapeTableForXml.length; i++) {
                string = string.replace(mEscapeTableForXml[i][0], mEscapeTableForXml[i][1]);
            }
        }
        return string;
    }

    /**
     *
     * 功能描述：HTML 特殊字符转义
     *
     * @param string 原始字符串
     * @return 转译后字符串
     */
    public static String StringForHtml(String string) {
        if (null != string && !string.equals("")) {
            for (int i = 0; i < mEscapeTableForHtml.length; i++) {
                string = string.replace(mEscapeTableForHtml[i][0], mEscapeTableForHtml[i][1]);
            }
        }
        return string;
    }
}
