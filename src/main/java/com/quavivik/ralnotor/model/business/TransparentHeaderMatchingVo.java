package com.quavivik.ralnotor.model.business;

import java.io.Serializable;
import java.util.List;

/**
 * The pages whose web header is drawn transparent: data lists one url pattern (a regular
 * expression) a page.
 */
public class TransparentHeaderMatchingVo implements Serializable {

    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
