/*
 * Declares one request: a live count for a class id string, delivered as an Integer through a
 * ProxyCallBack.
 */
package com.quavivik.ralnotor.logic;

import com.quavivik.ralnotor.common.ProxyCallBack;

public interface OtherProxy {

    public void getLiveCount(String classId, ProxyCallBack<Integer> callBack);

}
