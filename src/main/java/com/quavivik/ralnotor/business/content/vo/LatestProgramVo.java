package com.quavivik.ralnotor.business.content.vo;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;
import java.util.List;

/**
 * The newest lessons of a programme.
 */
@DoNotStrip
public class LatestProgramVo implements Serializable {

    private List<LatestProgramItemVo> items;

    public List<LatestProgramItemVo> getItems() {
        return items;
    }

    public void setItems(List<LatestProgramItemVo> items) {
        this.items = items;
    }
}
