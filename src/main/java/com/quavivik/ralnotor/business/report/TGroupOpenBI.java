/*
 * Report built by makeTGroupOpenBI, adding tgroup_id and error_step to the PointBI keys.
 */
package com.quavivik.ralnotor.business.report;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TGroupOpenBI extends PointBI {
    @SerializedName("tgroup_id")
    @Expose
    int groupId;

    @SerializedName("error_step")
    @Expose
    String step;
}
