/*
 * PointBI report for media errors that carries a group id as tgroup_id; the line-format engine
 * reports extend it.
 */
package com.quavivik.ralnotor.business.report;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MediaBI extends PointBI {
    /**
     * Each constant's value equals its own name.
     */
    public static final String SDK_ERROR = "SDK_ERROR";
    public static final String CB_ERROR = "CB_ERROR";
    public static final String CRITICAL = "CRITICAL";
    public static final String OTHER = "OTHER";
    @SerializedName("tgroup_id")
    @Expose
    int groupId;

}
