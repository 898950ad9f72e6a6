/*
 * Holds a demonstration's PPT content type together with its TGroupPptInfo, mapped from ppt_type
 * and ppt.
 */
package com.quavivik.ralnotor.business.logic.object;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class TGroupDemonstrateInfo {
    // PPT 内容类型
    @SerializedName("ppt_type")
    private int pptType;
    @SerializedName("ppt")
    private TGroupPptInfo pptInfo;

    public int getPptType() {
        return pptType;
    }

    public void setPptType(int pptType) {
        this.pptType = pptType;
    }

    public TGroupPptInfo getPptInfo() {
        return pptInfo;
    }

    public void setPptInfo(TGroupPptInfo pptInfo) {
        this.pptInfo = pptInfo;
    }
}
