package com.quavivik.ralnotor.model.business;

import java.io.Serializable;

public class PromoterPageListVo implements Serializable {

    private java.util.List<PromoterUserVo> items;
    private boolean nextPage;
    private int total;

    public java.util.List<PromoterUserVo> getItems() {
        return items;
    }

    public void setItems(java.util.List<PromoterUserVo> items) {
        this.items = items;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean isNextPage() {
        return nextPage;
    }

    public void setNextPage(boolean nextPage) {
        this.nextPage = nextPage;
    }
}
