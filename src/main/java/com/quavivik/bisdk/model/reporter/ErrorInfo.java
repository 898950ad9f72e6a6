/*
 * Holds one program error report next to a shared CommonInfo and serializes it as a JSON-style
 * object. The output holds the CommonInfo members, then stack trace, current activity, extension
 * JSON and type. Each key is the ErrorKey alias or full name according to isUsedAlais. Setters
 * fill the fields in any order before toString.
 */
package com.quavivik.bisdk.model.reporter;

import android.text.TextUtils;

import com.quavivik.bisdk.model.AliasUseable;
import com.quavivik.bisdk.model.keys.ErrorKey;

import org.json.JSONObject;

import core.ITypeable;

/**
 * 程序错误信息数据.
 */
public class ErrorInfo extends AliasUseable implements ITypeable {
    /** 定义信息包含的信息 */
    private final CommonInfo commonInfo;

    /**
     * 构造函数.
     *
     * @param commonInfo 公有信息
     */
    public ErrorInfo(CommonInfo commonInfo) {
        this.commonInfo = commonInfo;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append(commonInfo.toString()).append(",");
        // JSONObject.quote adds the surrounding quotes and escapes quotes, backslashes and control
        // characters such as the newlines in multi-line stack traces. Null or empty becomes "".
        builder.append("\"")
                .append(isUsedAlais() ? ErrorKey.STACKTRACE.getAlias() : ErrorKey.STACKTRACE.getName()).append("\":")
                .append(JSONObject.quote(TextUtils.isEmpty(getStacktrace()) ? "" : getStacktrace())).append(", ");
        // The activity name is copied directly between literal quotes, and null or empty prints as
        // an empty string.
        builder.append("\"").append(isUsedAlais() ? ErrorKey.ACTIVITY.getAlias() : ErrorKey.ACTIVITY.getName())
                .append("\":").append("\"").append(TextUtils.isEmpty(getActivity()) ? "" : getActivity()).append("\", ");
        // Extension data is inserted unquoted as a nested JSON value and defaults to {} when null
        // or empty. A comma follows it because the type comes last.
        builder.append("\"").append(isUsedAlais() ? ErrorKey.EXT_JSON.getAlias() : ErrorKey.EXT_JSON.getName())
                .append("\":").append(TextUtils.isEmpty(getExtJson()) ? "{}" : getExtJson()).append(", ");
        // 类型值小于 100 时按 100 输出
        builder.append("\"").append(isUsedAlais() ? ErrorKey.POJ_TYPE.getAlias() : ErrorKey.POJ_TYPE.getName())
                .append("\":").append(pType < 100 ? 100 : getpType());
        builder.append("}");

        return builder.toString();
    }

    /**
     * 获取平台公共信息.
     *
     * @return 平台公共信息
     */
    public CommonInfo getCommonInfo() {
        return commonInfo;
    }

    /** 详细错误信息文本. */
    private String stacktrace;

    /** 当前页面. */
    private String activity;

    /** 扩展信息，JSON格式 */
    private String extJson;

    /** 类型 */
    private int pType;

    /**
     * 获取 stacktrace.
     *
     * @return stacktrace
     */
    public String getStacktrace() {
        return stacktrace;
    }

    /**
     * 设置stacktrace.
     *
     * @param stacktrace stacktrace
     */
    public void setStacktrace(String stacktrace) {
        this.stacktrace = stacktrace;
    }

    /**
     * 获取 activity.
     *
     * @return activity
     */
    public String getActivity() {
        return activity;
    }

    /**
     * 设置activity.
     *
     * @param activity activity
     */
    public void setActivity(String activity) {
        this.activity = activity;
    }

    /**
     * 获取 extended JSON.
     *
     * @return extended JSON
     */
    public String getExtJson() {
        return extJson;
    }

    /**
     * 设置extended JSON.
     *
     * @param extJson extended JSON.
     */
    public void setExtJson(String extJson) {
        this.extJson = extJson;
    }

    /**
     * 获取pType.
     *
     * @return pType
     */
    public int getpType() {
        return pType;
    }

    /**
     * 设置pType.
     *
     * @param pType pType
     */
    public void setpType(int pType) {
        // getpType returns the stored value unchanged, but toString prints anything below 100 as
        // 100: the default 0 or -5 prints 100, while 100 and 250 print as they are.
        this.pType = pType;
    }
}
