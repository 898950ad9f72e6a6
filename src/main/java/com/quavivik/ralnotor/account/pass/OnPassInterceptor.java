/*
 * Hook consulted before login; an implementation answers by calling cancelLogin or doLogin on the
 * supplied callback.
 */
package com.quavivik.ralnotor.account.pass;

import android.content.Context;

public interface OnPassInterceptor {

    void intercept(Context context, boolean isHjAccount, OnLoginInterceptorCallBack callBack);

    interface OnLoginInterceptorCallBack {
        void cancelLogin(Context context);
        void doLogin(Context context);
    }
}
