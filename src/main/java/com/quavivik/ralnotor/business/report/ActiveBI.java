/*
 * Report variant of PointBI that also writes a group id under tgroup_id.
 */
package com.quavivik.ralnotor.business.report;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActiveBI extends PointBI {
    @SerializedName("tgroup_id")
    @Expose
    int groupId;
}
