package com.quavivik.ralnotor.business.content.vo;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the programmes of a group, of total.
 */
@DoNotStrip
public class GroupProgramVo implements Serializable {

    private List<GroupProgramItemVo> data;
    private int total;

    public List<GroupProgramItemVo> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }
}
