package com.quavivik.ralnotor.model.business;

import java.io.Serializable;

public class PromoterPageListVo implements Serializable {

    private java.util.List<Object> items;
    private boolean nextPage;

    public java.util.List<Object> getItems() {
        return items;
    }

    public void setItems(java.util.List<Object> items) {
        this.items = items;
    }

    public boolean isNextPage() {
        return nextPage;
    }

    public void setNextPage(boolean nextPage) {
        this.nextPage = nextPage;
    }
}
