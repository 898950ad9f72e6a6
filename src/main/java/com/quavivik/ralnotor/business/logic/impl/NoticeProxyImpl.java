/*
 * Fetches maintenance notices from the remote notice service and handles pushed notice packets,
 * handing one maintenance notice either to the caller's callback or to the UI notify proxy.
 * requestMaintenanceNotice wraps the caller's callback, requestNotice sends a type-1 request and
 * turns the protobuf reply into NoticeInfoVo objects, and findMaintenanceVo picks one maintenance
 * entry from that list. The request path and notifyCommonNotice both read and write maintenanceId,
 * so once an id is tracked, later lookups on either path accept only the notice with that id.
 */
package com.quavivik.ralnotor.business.logic.impl;

import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.content.vo.NoticeInfoVo;
import com.quavivik.ralnotor.business.logic.NoticeProxy;
import com.quavivik.ralnotor.business.utils.PacketPBUtils;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;
import com.quavivik.pb.PacketBase;
import com.quavivik.pb.notice.PacketNotice;

import java.util.ArrayList;
import java.util.List;

public class NoticeProxyImpl implements NoticeProxy {
    private static final String TAG = "NoticeProxyImpl";
    /**
     * Lazily created shared instance; volatile so the unlocked read in getInstance sees a fully
     * built object.
     */
    private static volatile NoticeProxyImpl instance = null;
    /**
     * Id of the maintenance notice being tracked, with -1 meaning none yet; while it is -1
     * findMaintenanceVo takes the last maintenance notice, afterwards it only matches this id.
     */
    private int maintenanceId = -1;
    /**
     * Empty array used only as the monitor for the synchronized block in getInstance.
     */
    private static byte[] lock = new byte[0];
    /**
     * Type sent in the maintenance request and the only type findMaintenanceVo accepts.
     */
    private static final int NOTICE_TYPE_MAINTENANCE = 1;

    /**
     * Double-checked lazy creation: the outer check avoids locking once the instance exists, and
     * the inner check stops two threads that both saw null from each creating one.
     */
    public static NoticeProxyImpl getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new NoticeProxyImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Reports one maintenance notice to callBack, which may be null. Service errors pass through
     * unchanged, and an empty reply or a list with no matching notice both end in onFailure(-400,
     * "data is null"). On success maintenanceId is updated, so a later call succeeds only if the
     * server still returns a notice with that id.
     */
    @Override
    public void requestMaintenanceNotice(final ProxyCallBack<NoticeInfoVo> callBack) {
        ProxyCallBack<List<NoticeInfoVo>> proxyCallBack = new ProxyCallBack<List<NoticeInfoVo>>() {

            @Override
            public void onSuccess(List<NoticeInfoVo> noticeInfoVos) {
                if (noticeInfoVos == null || noticeInfoVos.size() == 0) {
                    LogUtils.d(TAG, "notice response is null");
                    if (callBack != null) {
                        callBack.onFailure(-400, "data is null");
                    }
                    return;
                }

                // Example: with maintenanceId -1 and notices [type 1 id 5, type 2, type 1 id 9],
                // the entry with id 9 is chosen; with maintenanceId 5 the first entry is chosen.
                NoticeInfoVo target = findMaintenanceVo(noticeInfoVos, maintenanceId);

                if (target != null) {
                    // findMaintenanceVo returns only type-1 entries, so this stores target's id.
                    maintenanceId = getValidMaintenanceId(target);
                    if (callBack != null) {
                        callBack.onSuccess(target);
                    }
                } else if (callBack != null) {
                    callBack.onFailure(-400, "data is null");
                }

            }

            @Override
            public void onFailure(Integer errno, String msg) {
                if (callBack != null) {
                    callBack.onFailure(errno, msg);
                }

            }

        };

        requestNotice(NOTICE_TYPE_MAINTENANCE, proxyCallBack);

    }

    /**
     * Sends a NoticeCommonReq of the given type and reports the converted list to callBack. It
     * fails with -401 when the reply lacks the noticeRsp extension, with -400 when the notice list
     * is missing or empty, and otherwise with the service's own errno and message.
     */
    private void requestNotice(int type, final ProxyCallBack<List<NoticeInfoVo>> callBack) {
        ServiceCallBack<PacketBase.NoticeResponse> serviceCallBack = new ServiceCallBack<PacketBase.NoticeResponse>() {

            @Override
            public void onSuccess(PacketBase.NoticeResponse noticeResponse) {
                LogUtils.d(TAG, "common notice response success");

                if (noticeResponse == null || !noticeResponse.hasExtension(PacketNotice.noticeRsp)) {
                    LogUtils.e(TAG, "subCmd = 3, extension error");
                    if (callBack != null) {
                        callBack.onFailure(-401, "extension error");
                    }
                    return;
                }
                PacketNotice.NoticeCommonRsp commonRsp = noticeResponse.getExtension(PacketNotice.noticeRsp);
                if (commonRsp == null || commonRsp.getLstNotiList() == null || commonRsp.getLstNotiList().size() == 0) {
                    LogUtils.d(TAG, "notice response is null");
                    if (callBack != null) {
                        callBack.onFailure(-400, "data is null");
                    }
                    return;
                }

                List<PacketNotice.NoticeInfo> noticeInfoList = commonRsp.getLstNotiList();

                // The list is non-empty here, so the result holds one entry per source notice, in
                // the same order.
                List<NoticeInfoVo> resultList = convertNoticeList(noticeInfoList);

                if (callBack != null) {
                    callBack.onSuccess(resultList);
                }
            }

            @Override
            public void onFailure(Integer errno, String msg) {
                if (callBack != null) {
                    callBack.onFailure(errno, msg);
                }
            }

        };

        PacketNotice.NoticeCommonReq.Builder builder = PacketNotice.NoticeCommonReq.newBuilder();
        builder.setType(type);
        PacketBase.NoticeRequest data = PacketPBUtils.buildNoticeRequest(PacketNotice.noticeReq, builder.build());
        RemoteServiceFactory.getInstance().getNoticeService().requestCommonNotice(data, serviceCallBack);
    }

    /**
     * Returns a type-1 notice or null. With maintenanceId -1 it returns the last type-1 entry;
     * otherwise it returns the last type-1 entry whose id equals maintenanceId, so type-1 notices
     * with other ids are ignored. Null elements are skipped, and a null or empty list gives null.
     */
    private NoticeInfoVo findMaintenanceVo(List<NoticeInfoVo> noticeInfoVos, int maintenanceId) {

        if (noticeInfoVos == null || noticeInfoVos.size() == 0) {
            return null;
        }

        int size = noticeInfoVos.size(), maxIndex = -1, currentType = -1;
        for (int i = 0; i < size; i++) {
            NoticeInfoVo noticeInfoVo = noticeInfoVos.get(i);

            if (noticeInfoVo == null) {
                continue;
            }

            currentType = noticeInfoVo.getType();

            if (currentType == NOTICE_TYPE_MAINTENANCE) {

                // Each later match overwrites maxIndex, so in both branches the last matching
                // position wins.
                if (maintenanceId == -1) {
                    // 取列表中最后一个维护公告
                    maxIndex = i;
                } else {
                    // 找出id服务
                    if (maintenanceId == noticeInfoVo.getId()) {
                        maxIndex = i;
                    }

                }
            }
        }

        if (maxIndex != -1) {
            return noticeInfoVos.get(maxIndex);
        }

        return null;

    }

    /**
     * Maps each protobuf notice to a NoticeInfoVo in order. Null or empty input gives null rather
     * than an empty list, and a null source element becomes a null entry.
     */
    private List<NoticeInfoVo> convertNoticeList(List<PacketNotice.NoticeInfo> sourceNoticeInfoList) {
        if (sourceNoticeInfoList == null || sourceNoticeInfoList.size() == 0) {
            return null;
        }
        List<NoticeInfoVo> targetNoticeInfoList = new ArrayList<NoticeInfoVo>();
        int size = sourceNoticeInfoList.size();
        PacketNotice.NoticeInfo target = null;
        NoticeInfoVo targetNoticeInfo = null;
        for (int i = 0; i < size; i++) {
            target = sourceNoticeInfoList.get(i);

            targetNoticeInfo = convertNoticeVo(target);
            targetNoticeInfoList.add(targetNoticeInfo);
        }

        return targetNoticeInfoList;
    }

    private NoticeInfoVo convertNoticeVo(PacketNotice.NoticeInfo target) {
        if (target == null) {
            return null;
        }
        NoticeInfoVo targetNoticeInfo = new NoticeInfoVo();
        targetNoticeInfo.setContent(target.getContent());
        targetNoticeInfo.setEndTime(target.getEndTime());
        targetNoticeInfo.setId(target.getId());
        targetNoticeInfo.setMethod(target.getMethod());
        targetNoticeInfo.setStartTime(target.getStartTime());
        targetNoticeInfo.setTitle(target.getTitle());
        targetNoticeInfo.setType(target.getType());
        targetNoticeInfo.setContentEn(target.getContentEn());
        return targetNoticeInfo;
    }

    /**
     * Returns the id when the type is 1 or 3, otherwise -1, which clears tracking.
     */
    private int getValidMaintenanceId(NoticeInfoVo noticeInfoVo) {
        if (noticeInfoVo == null || !(noticeInfoVo.getType() == NOTICE_TYPE_MAINTENANCE || noticeInfoVo.getType() == 3)) {
            return -1;
        }

        return noticeInfoVo.getId();
    }

    /**
     * Ignores packets without the noticeCommonNtf extension. It converts the pushed list and hands
     * it to handleMaintenanceNotice, and no type is requested here, so findMaintenanceVo does the
     * type filtering.
     */
    @Override
    public void notifyCommonNotice(PacketBase.NoticeNotify packet) {
        LogUtils.d(TAG, "notifyCommonNotice");
        if (packet == null || !packet.hasExtension(PacketNotice.noticeCommonNtf)) {
            LogUtils.d(TAG, "notifyGroupLiveViewersCountChange response result is null");
            return;
        }

        PacketNotice.NoticeCommonNtf commonNtf = packet.getExtension(PacketNotice.noticeCommonNtf);
        LogUtils.d(TAG, "notifyMaintenanceNotice");
        if (commonNtf != null && commonNtf.getLstNotiList() != null) {
            List<NoticeInfoVo> noticeInfoVos = convertNoticeList(commonNtf.getLstNotiList());
            handleMaintenanceNotice(noticeInfoVos);
        }
    }

    /**
     * Forwards the matching maintenance notice to the UI notify proxy. If no id is tracked yet,
     * the first matched notice sets it; after that only notices with the same id are forwarded,
     * and a list with no match is dropped silently.
     */
    private void handleMaintenanceNotice(List<NoticeInfoVo> noticeInfoVos) {
        if (noticeInfoVos == null || noticeInfoVos.size() == 0) {
            return;
        }

        NoticeInfoVo target = findMaintenanceVo(noticeInfoVos, maintenanceId);

        if (target != null) {
            if (maintenanceId == -1) {
                // 第一次通知
                maintenanceId = target.getId();
            }

            ProxyFactory.getInstance().getUINotifyProxy().notifyMaintenance(target);
        }
    }
}
