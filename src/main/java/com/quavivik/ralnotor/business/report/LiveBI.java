/*
 * PointBI report that adds an operation string written under the key operation.
 */
package com.quavivik.ralnotor.business.report;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LiveBI extends PointBI {
    @SerializedName("operation")
    @Expose
    String operation;
}
