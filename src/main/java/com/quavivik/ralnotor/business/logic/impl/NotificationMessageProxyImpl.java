/*
 * Forwards a push to a per-module notification proxy chosen by cmd alone, passing cmd, subCmd and
 * the data unchanged and without checking the data's type. Only cmds 3, 5, 8 and 12 are routed;
 * any other cmd is dropped.
 */
package com.quavivik.ralnotor.business.logic.impl;

import com.google.protobuf.MessageLite;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.NotificationMessageProxy;

public class NotificationMessageProxyImpl implements NotificationMessageProxy {

    private static NotificationMessageProxyImpl instance = null;

    private NotificationMessageProxyImpl() {

    }

    /**
     * Double-checked lazy creation locked on the class object; the inner check stops two threads
     * that both saw null from each creating one.
     */
    public static NotificationMessageProxyImpl getInstance() {
        if (instance == null) {
            synchronized (NotificationMessageProxyImpl.class) {
                if (instance == null) {
                    instance = new NotificationMessageProxyImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Unlike the PacketPB dispatcher, this routes cmd 8 and does not route cmds 7, 14, 15 or 112.
     */
    @Override
    public <T extends MessageLite> void onNotify(int cmd, int subCmd, T data) {
        switch (cmd) {
        case 8:
            ProxyFactory.getInstance().getNotificationMessageProxyForGroup().onNotify(cmd, subCmd, data);
            break;
        case 5:
            ProxyFactory.getInstance().getNotificationMessageProxyImplForUserInfo().onNotify(cmd, subCmd, data);
            break;
        case 3:
            ProxyFactory.getInstance().getNotificationMessageProxyForBuddy().onNotify(cmd, subCmd, data);
            break;
        case 12:
            ProxyFactory.getInstance().getNotificationMessageProxyForTGroup().onNotify(cmd, subCmd, data);
            break;
        default:
            break;
        }

    }

}
