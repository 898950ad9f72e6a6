/*
 * Report that extends IBI directly, so none of the PointBI keys appear, only these six fields.
 */
package com.quavivik.ralnotor.business.report;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VoiceBI extends IBI {
    /**
     * The Long fields are written as strings by IBI's policy, e.g. userid 123 as "123", while the
     * Integer fields stay numbers.
     */
    @SerializedName("userid")
    @Expose
    public Long userId;

    @SerializedName("sentuserid")
    @Expose
    public Integer sender;

    @SerializedName("playeruserid")
    @Expose
    public Long playUserId;

    @SerializedName("groupid")
    @Expose
    public Long groupId;

    @SerializedName("private")
    @Expose
    public Integer chatMode;

    @SerializedName("ear")
    @Expose
    public Integer ear;
}
