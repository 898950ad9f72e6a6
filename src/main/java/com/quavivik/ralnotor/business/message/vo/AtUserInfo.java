/*
 * Extends UserSimpleInfo with one extra string field, rnk, which a plain getter and setter store
 * and return unchanged.
 */
package com.quavivik.ralnotor.business.message.vo;

import com.quavivik.ralnotor.business.logic.object.UserSimpleInfo;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class AtUserInfo extends UserSimpleInfo {

    private String rnk;

    public String getRnk() {
        return rnk;
    }

    public void setRnk(String rnk) {
        this.rnk = rnk;
    }
}
