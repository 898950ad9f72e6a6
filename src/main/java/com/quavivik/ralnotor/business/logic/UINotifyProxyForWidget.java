/*
 * Offers the same type-keyed add, remove and notify contract for widget events, with distinct keys
 * 1 to 4.
 */
package com.quavivik.ralnotor.business.logic;

import com.quavivik.ralnotor.common.callback.NotifyCallBack;

public interface UINotifyProxyForWidget {

    int TYPE_WIDGET_START = 1;
    int TYPE_WIDGET_END = 2;
    int TYPE_WIDGET_DATA_BROADCAST =3;
    int TYPE_WIDGET_USER_LEAVE = 4;

    <T> void notify(int type, T data);

    void addUINotify(int type, NotifyCallBack<?> callBack);

    void removeUINotify(int type, NotifyCallBack<?> callBack);
}
