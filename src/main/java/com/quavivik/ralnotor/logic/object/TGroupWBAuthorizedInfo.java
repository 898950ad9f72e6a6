/*
 * Holds whiteboard authorization state: an authorized int, a code int and a list of TGroupUserInfo
 * entries.
 */
package com.quavivik.ralnotor.logic.object;

import java.util.ArrayList;
import java.util.List;

public class TGroupWBAuthorizedInfo {

    private int authorized;

    private int code;

    /**
     * Starts as an empty ArrayList, so getList returns a non-null list until setList is called.
     * getList hands back the live list, not a copy.
     */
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
