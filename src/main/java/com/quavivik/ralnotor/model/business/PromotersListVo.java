package com.quavivik.ralnotor.model.business;

import java.io.Serializable;

public class PromotersListVo implements Serializable {

    private java.util.List<PromotersItemVo> items;
    private boolean nextPage;

    public java.util.List<PromotersItemVo> getItems() {
        return items;
    }

    public void setItems(java.util.List<PromotersItemVo> items) {
        this.items = items;
    }

    public boolean isNextPage() {
        return nextPage;
    }

    public void setNextPage(boolean nextPage) {
        this.nextPage = nextPage;
    }
}
