package com.quavivik.ralnotor.model.pay;

import java.io.Serializable;

public class OrderItemsVO implements Serializable {

    private java.util.List<Object> list;

    public java.util.List<Object> getList() {
        return list;
    }

    public void setList(java.util.List<Object> list) {
        this.list = list;
    }
}
