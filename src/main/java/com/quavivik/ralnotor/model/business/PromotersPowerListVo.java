package com.quavivik.ralnotor.model.business;

import java.io.Serializable;

public class PromotersPowerListVo implements Serializable {

    private java.util.List<PromoterInfoVo> promoterInfoVoList;
    private boolean nextPage;

    public java.util.List<PromoterInfoVo> getPromoterInfoVoList() {
        return promoterInfoVoList;
    }

    public void setPromoterInfoVoList(java.util.List<PromoterInfoVo> promoterInfoVoList) {
        this.promoterInfoVoList = promoterInfoVoList;
    }

    public boolean isNextPage() {
        return nextPage;
    }

    public void setNextPage(boolean nextPage) {
        this.nextPage = nextPage;
    }
}
