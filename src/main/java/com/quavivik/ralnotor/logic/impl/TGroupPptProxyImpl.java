/*
 * Turns a group's PPT demonstration traffic into UI notifications. Outgoing requests are built as
 * protobuf messages and sent through the remote PPT service. Incoming server messages are logged,
 * filtered and converted into PPT, laser-pen or whiteboard notify objects. Every notify object is
 * handed, together with groupId, to the group UI notify proxy obtained from ProxyFactory. The
 * class keeps no per-group state, and all callers share one instance through getInstance.
 */
package com.quavivik.ralnotor.logic.impl;

import android.text.TextUtils;

import raltedor.pb.tgroup.base.RalteDorTGroupBase;
import raltedor.pb.tgroup.ppt.RalteDorTGroupPPT;

import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.dataReport.ServicePointBIUtils;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.logic.TGroupPptProxy;
import com.quavivik.ralnotor.logic.object.TGroupLaserPenNotify;
import com.quavivik.ralnotor.logic.object.TGroupPptNotify;
import com.quavivik.ralnotor.logic.object.TGroupWhiteBoardNotify;
import com.quavivik.ralnotor.module.tgroup.ppt.object.DemonstrateVo;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ralnotor.utils.VOConvertUtil;
import com.quavivik.common.util.JSONUtils;

public class TGroupPptProxyImpl implements TGroupPptProxy {
    private static final String TAG = TGroupPptProxyImpl.class.getSimpleName();

    /**
     * Zero-length array that serves only as the monitor for creating the shared instance.
     */
    private static byte[] lock = new byte[0];
    private static TGroupPptProxyImpl instance = null;

    /**
     * 构造函数
     */
    private TGroupPptProxyImpl() {

    }

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test stops two threads that both passed the outer test from each building an instance.
     */
    public static TGroupPptProxyImpl getInstance() {

        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new TGroupPptProxyImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void getPptDemonstrate(final int groupId) {
        RalteDorTGroupPPT.TGroupPptDemonstrateRequest.Builder builder = RalteDorTGroupPPT.TGroupPptDemonstrateRequest.newBuilder();
        ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callBack = new ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase>() {
            @Override
            public void onSuccess(final RalteDorTGroupBase.TGroupCommandBase result) {
                // Both a null result and a command without the PPT demonstrate extension are
                // dropped silently, so the UI gets no notify in either case.
                if (result == null || !result.hasExtension(RalteDorTGroupPPT.pptDemonstrateResponse)) {
                    return;
                }

                final RalteDorTGroupPPT.TGroupPptDemonstrateResponse response = result.getExtension(RalteDorTGroupPPT.pptDemonstrateResponse);
                if (response == null) {
                    return;
                }

                LogUtils.d("返回PPT演示信息结果：groupId " + groupId);
                LogUtils.d("response.getRetCode() = " + response.getRetCode());
                LogUtils.d("response.getJson() = " + response.getJson());
                LogUtils.d("response.getOperatorId() = " + response.getOperatorId());
                LogUtils.d("response.getPage() = " + response.getPage());

                // 获取成功
                if (response.getRetCode() != 0
                        && response.getRetCode() != 32769) {
                    return;
                }

                // 获取成功通知
                final DemonstrateVo vo = VOConvertUtil.getDemonstrateInfo(response.getJson());
                final TGroupPptNotify notify = new TGroupPptNotify();
                notify.setPage(response.getPage());
                notify.setNotifyType(TGroupPptNotify.NotifyType.RESPONSE);
                notify.setPage(response.getPage());
                notify.setDemonstrateInfo(vo);
                ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupPpt(groupId, notify);
            }

            @Override
            public void onFailure(final Integer errorCode, final String errorMessage) {
                // A failed request only records a BI event. The UI receives no notify, so it hears
                // nothing of the failure from this method.
                ServicePointBIUtils.makeBI(ServicePointBIUtils.makePPTBI("ppt_list_load_failed"));
            }
        };

        LogUtils.d("请求PPT演示信息：groupId " + groupId);
        RemoteServiceFactory.getInstance().getTGroupPptService().requestPptDemonstrate(groupId, builder.build(), callBack);
    }

    @Override
    public void notifyPptStartDemonstrate(final int groupId, final RalteDorTGroupPPT.TGroupPptStartDemonstrateNotify notify) {
        LogUtils.d("response.getPage() = " + notify.getPage());
        LogUtils.d("response.getJson() = " + notify.getJson());
        LogUtils.d("response.getOperatorId() = " + notify.getOperatorId());

        final DemonstrateVo vo = VOConvertUtil.getDemonstrateInfo(notify.getJson());
        final TGroupPptNotify tgNotify = new TGroupPptNotify();
        tgNotify.setPage(notify.getPage());
        tgNotify.setNotifyType(TGroupPptNotify.NotifyType.START);
        tgNotify.setDemonstrateInfo(vo);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupPpt(groupId, tgNotify);
    }

    @Override
    public void notifyPptStopDemonstrate(final int groupId, final RalteDorTGroupPPT.TGroupPptStopDemonstrateNotify notify) {
        LogUtils.d("response.getJson() = " + notify.getJson());
        LogUtils.d("response.getOperatorId() = " + notify.getOperatorId());

        final TGroupPptNotify tgNotify = new TGroupPptNotify();
        tgNotify.setNotifyType(TGroupPptNotify.NotifyType.STOP);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupPpt(groupId, tgNotify);
    }

    @Override
    public void notifyTGroupPptTurnPage(final int groupId, final RalteDorTGroupPPT.TGroupPptTurnPageNotify notify) {
        LogUtils.d("response.getPage() = " + notify.getPage());
        LogUtils.d("response.getJson() = " + notify.getJson());
        LogUtils.d("response.getOperatorId() = " + notify.getOperatorId());

        final TGroupPptNotify tgNotify = new TGroupPptNotify();
        tgNotify.setPage(notify.getPage());
        tgNotify.setNotifyType(TGroupPptNotify.NotifyType.TURN_PAGE);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupPpt(groupId, tgNotify);
    }

    @Override
    public void notifyPptWbUseLaserPen(final int groupId, final RalteDorTGroupPPT.TGroupPptWbUseLaserPenNotify notify) {
        LogUtils.d("notify.getJson() = " + notify.getJson());
        LogUtils.d("notify.getPage() = " + notify.getPage());

        final String laserJson = JSONUtils.getString(notify.getJson(), "laser_pen", null);
        if (TextUtils.isEmpty(laserJson)) {
            return;
        }

        final TGroupLaserPenNotify tgNotify = new TGroupLaserPenNotify();
        tgNotify.setGroupId(groupId);
        tgNotify.setPage(notify.getPage());
        // The element id is set to -1 instead of a server-supplied id.
        tgNotify.setElementId(0 - 1);
        tgNotify.setContent(VOConvertUtil.convertLaserJsonToElement(laserJson));
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupLaserPen(groupId, tgNotify);
    }

    @Override
    public void getPptWbElements(final int groupId, final int page) {
        final RalteDorTGroupPPT.TGroupPptWbElementsRequest.Builder builder = RalteDorTGroupPPT.TGroupPptWbElementsRequest.newBuilder();
        builder.setPage(page);
        LogUtils.d("请求PPT白板元素：groupId " + groupId);
        RemoteServiceFactory.getInstance().getTGroupPptService().requestPptWbElements(groupId, builder.build(), null);
    }

    @Override
    public void responsePptWbElements(final int groupId, final RalteDorTGroupPPT.TGroupPptWbElementsResponse response) {
        LogUtils.d("notify.getJson() = " + response.getJson());
        LogUtils.d("notify.getPage() = " + response.getPage());
        LogUtils.d("notify.getRetCode() = " + response.getRetCode());
        LogUtils.d("notify.getElementId() = " + response.getElementId());

        final int elementId = response.getElementId();
        // An element id of 0 is dropped before any JSON is parsed.
        if (elementId == 0) {
            return;
        }

        // The reply JSON itself must carry a valid element type, checked by isValidElement.
        if (!isValidElement(response.getJson())) {
            return;
        }

        final TGroupWhiteBoardNotify.NotifyType type = TGroupWhiteBoardNotify.NotifyType.RESPONSE;
        final TGroupWhiteBoardNotify notify = new TGroupWhiteBoardNotify();
        notify.setNotifyType(type);
        notify.setGroupId(groupId);
        notify.setPage(response.getPage());
        notify.setElementId(response.getElementId());
        notify.setContent(response.getJson());
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupWhiteBoard(groupId, notify);
    }

    @Override
    public void notifyPptWbAddElement(final int groupId, final RalteDorTGroupPPT.TGroupPptWbAddElementNotify notify) {
        LogUtils.d("notify.getJson() = " + notify.getJson());
        LogUtils.d("notify.getPage() = " + notify.getPage());
        LogUtils.d("notify.getElementId() = " + notify.getElementId());
        LogUtils.d("notify.getOperatorId() = " + notify.getOperatorId());

        // If the field is missing, element is null. Its type then reads as the default 0, so
        // isValidElement rejects it.
        final String element = JSONUtils.getString(notify.getJson(), "element", null);
        if (!isValidElement(element)) {
            return;
        }

        final TGroupWhiteBoardNotify tgNotify = new TGroupWhiteBoardNotify();
        tgNotify.setNotifyType(TGroupWhiteBoardNotify.NotifyType.ADD);
        tgNotify.setGroupId(groupId);
        tgNotify.setPage(notify.getPage());
        tgNotify.setElementId(notify.getElementId());
        tgNotify.setContent(element);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupWhiteBoard(groupId, tgNotify);
    }

    @Override
    public void notifyPptWbDelElement(final int groupId, final RalteDorTGroupPPT.TGroupPptWbDelElementNotify notify) {
        LogUtils.d("notify.getJson() = " + notify.getJson());
        LogUtils.d("notify.getPage() = " + notify.getPage());
        LogUtils.d("notify.getElementId() = " + notify.getElementId());
        LogUtils.d("notify.getOperatorId() = " + notify.getOperatorId());

        final TGroupWhiteBoardNotify tgNotify = new TGroupWhiteBoardNotify();
        tgNotify.setNotifyType(TGroupWhiteBoardNotify.NotifyType.DEL);
        tgNotify.setGroupId(groupId);
        tgNotify.setPage(notify.getPage());
        tgNotify.setElementId(notify.getElementId());
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupWhiteBoard(groupId, tgNotify);
    }

    @Override
    public void notifyPptWbClearElement(final int groupId, final RalteDorTGroupPPT.TGroupPptWbClearElementsNotify notify) {
        LogUtils.d("notify.getJson() = " + notify.getJson());
        LogUtils.d("notify.getPage() = " + notify.getPage());
        LogUtils.d("notify.getOperatorId() = " + notify.getOperatorId());

        final TGroupWhiteBoardNotify tgNotify = new TGroupWhiteBoardNotify();
        tgNotify.setNotifyType(TGroupWhiteBoardNotify.NotifyType.CLEAR);
        tgNotify.setGroupId(groupId);
        tgNotify.setPage(notify.getPage());
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupWhiteBoard(groupId, tgNotify);
    }

    /**
     * 是否有效类型
     *
     * @param elementJson 元素json
     * @return 是否有效类型
     */
    private boolean isValidElement(final String elementJson) {
        // Reads "type" from the JSON, with 0 as the default. Only 1 through 8 inclusive count as
        // valid: type 3 passes, while 0, 9 or a missing field fail.
        final int type = JSONUtils.getInt(elementJson, "type", 0);
        return (type >= 1 && type <= 8);
    }
}
