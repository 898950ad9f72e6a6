/*
 * Value object that adds one string field, with getter and setter, to the fields inherited from
 * TGroupIdVo.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class TGroupMicUpMeRequestNotifyVo extends TGroupIdVo {

    String josn;

    public String getJosn() {
        return josn;
    }

    public void setJosn(String josn) {
        this.josn = josn;
    }
}
