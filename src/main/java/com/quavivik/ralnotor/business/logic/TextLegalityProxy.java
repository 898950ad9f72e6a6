/*
 * Declares a sensitive-word check for group text, which reports an Integer through a callback, and
 * a handler for the legality push.
 */
package com.quavivik.ralnotor.business.logic;

import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.pb.PacketBase;
import com.quavivik.pb.legality.PacketLegality;

public abstract interface TextLegalityProxy {

    /**
     * dataSource passes the PacketLegality BussinessType of the content.
     */
    public void checkSensitiveWords(int groupId, String content, PacketLegality.BussinessType dataSource, ProxyCallBack<Integer> callBack);

    void notifyLegalitySensitiveWordsResult(final PacketBase.LegalityNotify notify);

}
