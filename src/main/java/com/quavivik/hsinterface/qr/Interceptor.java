package com.quavivik.hsinterface.qr;

import com.quavivik.hsinterface.qr.model.QRResult;

/**
 * Each interceptor receives the chain. It can call proceed to hand a result on to the next
 * interceptor.
 */
public interface Interceptor {

    interface Chain {

        /**
         * 解码出来的信息
         *
         * @return
         */
        QRResult decodeResult();

        /**
         * 继续执行下面的拦截器
         *
         * @param result
         * @return
         */
        boolean proceed(QRResult result);
    }

    /**
     * 拦截事件
     *
     * @param chain
     */
    boolean intercept(Chain chain);
}
