package com.quavivik.js;

import android.text.TextUtils;

/**
 * Turns a callback name and its data into the "javascript:" url that calls it in the page.
 */
public class JSCallbackContainer {

    private static final String JAVASCRIPT = "javascript:";

    private final String mCallback;
    private final String mData;

    public JSCallbackContainer(String callback, String data) {
        mCallback = callback;
        mData = data == null ? "" : data;
    }

    /**
     * Calls the page's function with the data as its argument: JSON as an object, anything else
     * as a string.
     */
    public String getRunJSMethodUrlOfHJ() {
        return getRunJSMethodUrlOfHJ(false);
    }

    /**
     * @param asString pass the data as a string even when it is JSON
     */
    public String getRunJSMethodUrlOfHJ(boolean asString) {
        String argument = !asString && isJson(mData) ? mData : quote(mData);
        return JAVASCRIPT + mCallback + "(" + argument + ")";
    }

    /**
     * Calls the page's function with the data as a string.
     */
    public String getRunJSMethodUrlOfOriginal() {
        return JAVASCRIPT + mCallback + "(" + quote(mData) + ")";
    }

    /**
     * Calls the page's function with the data as it is, as script.
     */
    public String getRunJSMethodUrlOfOriginalByNoQuotationOutsideOfArgument() {
        return JAVASCRIPT + mCallback + "(" + mData + ")";
    }

    /**
     * Fires a DOM event named by the callback on the page's document; the data is the event's
     * detail.
     */
    public String getRunJSMethodUrlOfFireEvent() {
        String detail = isJson(mData) ? mData : quote(mData);
        return JAVASCRIPT + "document.dispatchEvent(new CustomEvent(" + quote(mCallback)
                + ",{detail:" + detail + "}))";
    }

    private static boolean isJson(String data) {
        String trimmed = data.trim();
        return !TextUtils.isEmpty(trimmed) && (trimmed.startsWith("{") && trimmed.endsWith("}")
                || trimmed.startsWith("[") && trimmed.endsWith("]"));
    }

    private static String quote(String text) {
        StringBuilder builder = new StringBuilder("'");
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\'':
                case '\\':
                    builder.append('\\').append(c);
                    break;
                case '\n':
                    builder.append("\\n");
                    break;
                case '\r':
                    builder.append("\\r");
                    break;
                case '\u2028':
                case '\u2029':
                    builder.append(String.format("\\u%04x", (int) c));
                    break;
                default:
                    builder.append(c);
            }
        }
        return builder.append('\'').toString();
    }
}
