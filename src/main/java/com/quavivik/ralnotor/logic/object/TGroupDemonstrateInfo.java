/*
 * Wraps one TGroupPptInfo read from the JSON key "ppt".
 */
package com.quavivik.ralnotor.logic.object;

import com.google.gson.annotations.SerializedName;

public class TGroupDemonstrateInfo  {

    @SerializedName("ppt")
    private TGroupPptInfo pptInfo;

    public TGroupPptInfo getPptInfo() {
        return pptInfo;
    }

    public void setPptInfo(TGroupPptInfo pptInfo) {
        this.pptInfo = pptInfo;
    }
}
