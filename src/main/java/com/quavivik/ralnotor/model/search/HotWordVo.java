/*
 * Response wrapper extending BaseVo whose data field carries one HotWordData, holding hot words
 * and a default keyword, via a getter and setter.
 */
package com.quavivik.ralnotor.model.search;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.model.base.BaseVo;

/**
 * Hot word Vo.
 */
@DoNotStrip
public class HotWordVo extends BaseVo {
    /**
     * data.
     */
    private HotWordData data;

    public HotWordData getData() {
        return data;
    }

    public void setData(HotWordData data) {
        this.data = data;
    }
}
