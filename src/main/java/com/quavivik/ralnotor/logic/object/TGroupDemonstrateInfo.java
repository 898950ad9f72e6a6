package com.quavivik.ralnotor.logic.object;

import json.JsonName;

public class TGroupDemonstrateInfo  {

    @JsonName(name = "ppt")
    private TGroupPptInfo pptInfo;

    public TGroupPptInfo getPptInfo() {
        return pptInfo;
    }

    public void setPptInfo(TGroupPptInfo pptInfo) {
        this.pptInfo = pptInfo;
    }
}
