/*
 * Mutable holder of whiteboard authorization state: authorized says whether access is granted,
 * code is a plain int, and list holds user entries.
 */
package com.quavivik.ralnotor.business.logic.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.util.ArrayList;
import java.util.List;

@DoNotStrip
public class TGroupWBAuthorizedInfo {
    /**
     * The default 0 is neither 1 nor 2, so an unset value reads as neither state.
     */
    private int authorized; // 是否已授权 1为授权 2为未授权
    private int code;

    private List<TGroupUserInfo> list = new ArrayList<TGroupUserInfo>();

    public int getAuthorized() {
        return authorized;
    }

    public void setAuthorized(int authorized) {
        this.authorized = authorized;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<TGroupUserInfo> getList() {
        return list;
    }

    public void setList(List<TGroupUserInfo> list) {
        this.list = list;
    }
}
