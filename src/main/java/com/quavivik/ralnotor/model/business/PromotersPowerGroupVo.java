package com.quavivik.ralnotor.model.business;

import java.io.Serializable;

/** The one group of the promoter picker: its promoters, whether the group row is expanded and whether all of them are chosen **/
public class PromotersPowerGroupVo implements Serializable {
    private java.util.List<PromoterInfoVo> promoterInfoVoList = new java.util.ArrayList<>();
    private boolean expanded;
    private boolean checked;

    public java.util.List<PromoterInfoVo> getPromoterInfoVoList() {
        return promoterInfoVoList;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
