package com.quavivik.ralnotor.business.tgroup.object;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

/**
 * The answer of a refused live start: the time the group may not go live.
 */
@DoNotStrip
public class TGroupRestrictInfoVo {

    @SerializedName("restrict_info")
    private TGroupRestrictInfo restrictInfo;

    public TGroupRestrictInfo getRestrictInfo() {
        return restrictInfo;
    }
}
