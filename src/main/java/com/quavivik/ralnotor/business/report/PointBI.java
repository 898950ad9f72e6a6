/*
 * Fields shared by the point reports, each written by IBI.toJson under the name in its
 * @SerializedName.
 */
package com.quavivik.ralnotor.business.report;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PointBI extends IBI {
    @Expose
    @SerializedName("service")
    String service;

    @Expose
    @SerializedName("error_type")
    String errorType;

    @Expose
    @SerializedName("ver")
    String version;

    @Expose
    @SerializedName("user_acc")
    int userAcc;

    @Expose
    @SerializedName("os")
    String os;

    /**
     * Not serialized; ServicePointBIUtils uses it as the timeout message code.
     */
    @Expose(deserialize = false, serialize = false)
    public int id;
}
