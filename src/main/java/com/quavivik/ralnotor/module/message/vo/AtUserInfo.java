/*
 * Extends the simple user info with one extra string value, rnk, exposed through a plain getter
 * and setter.
 */
package com.quavivik.ralnotor.module.message.vo;

import com.quavivik.ralnotor.logic.object.UserSimpleInfo;

public class AtUserInfo extends UserSimpleInfo {

    private String rnk;

    public String getRnk() {
        return rnk;
    }

    public void setRnk(String rnk) {
        this.rnk = rnk;
    }
}
