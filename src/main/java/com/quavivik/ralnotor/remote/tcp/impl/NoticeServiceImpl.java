/*
 * Sends a common notice request through HJActionSession, with main command 7 and sub-command 2 and
 * the NOTICE body cases. The caller's ServiceCallBack is wrapped in an HJActionCallback that
 * forwards onSuccess and onFailure unchanged, and a null callback stays null. The only state is
 * the lazily created singleton.
 */
package com.quavivik.ralnotor.remote.tcp.impl;

import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.remote.tcp.NoticeService;
import com.quavivik.hjaction.client.HJActionCallback;
import com.quavivik.hjaction.client.HJActionSession;
import com.quavivik.pb.PacketBase;

public class NoticeServiceImpl implements NoticeService {

    private static NoticeServiceImpl instance;

    private NoticeServiceImpl () {

    }

    public static NoticeServiceImpl getInstance() {
        if (instance == null) {
            synchronized (NoticeServiceImpl.class) {
                if (instance == null) {
                    // Created under the class lock after a second null check, so concurrent first
                    // callers construct only one instance.
                    instance = new NoticeServiceImpl();
                }
            }
        }
        return instance;
    }
    @Override
    public void requestCommonNotice(PacketBase.NoticeRequest request,
                                    final ServiceCallBack<PacketBase.NoticeResponse> callBack) {
        // Stays null when the caller passes no callback, so null is handed to tcpRequest rather
        // than a wrapper around a null target.
        HJActionCallback<PacketBase.NoticeResponse> hj = null;
        if (callBack != null) {
            hj = new HJActionCallback<PacketBase.NoticeResponse>() {
                @Override
                public void onSuccess(PacketBase.NoticeResponse noticeResponse) {
                    callBack.onSuccess(noticeResponse);
                }

                @Override
                public void onFailure(Integer integer, String s) {
                    callBack.onFailure(integer, s);
                }
            };
        }
        HJActionSession.getInstance().tcpRequest(7,
                2, PacketBase.Packet.BodyCase.NOTICE_REQUEST,
                request, PacketBase.Packet.BodyCase.NOTICE_RESPONSE,
                hj);
    }
}
