/*
 * Declares requests for a web config URL, an ad and the server time, each returning a string
 * through a callback, plus a fetch of the evaluation time threshold.
 */
package com.quavivik.ralnotor.logic;

import com.quavivik.ralnotor.common.ProxyCallBack;

public interface CommonConfigProxy  {


    void getWebConfigUrl(String url,ProxyCallBack<String> callBack);

    void getAD(String adcode, String adc, ProxyCallBack<String> callBack);

    void getServerTimeTask(String from,ProxyCallBack<String> callBack);

    void getEvaluateTimeThreshold();
}
