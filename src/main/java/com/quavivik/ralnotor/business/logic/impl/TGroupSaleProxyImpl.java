/*
 * Connects the group live-sale feature to the remote sales services and to the UI notify layer.
 * querySalesDetail and saleClickNotice receive a JSON string and read it in two stages: first the
 * BaseResponseVo envelope, then its data payload. Failures map to -3 when conversion fails, -400
 * when data is empty, or the server's own status and message. requestLiveSaleInfo sends a protobuf
 * request for one group and reads the matching extension from the reply. The three notify methods
 * take pushed packets and hand a TGroupLiveSaleNotifyVo with a type code to the UI notify proxy.
 * parseSaleInfo is the shared step that turns packet fields into a SalesInfo.
 */
package com.quavivik.ralnotor.business.logic.impl;

import android.text.TextUtils;

import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.TGroupSaleProxy;
import com.quavivik.ralnotor.business.logic.object.SalesInfo;
import com.quavivik.ralnotor.business.logic.object.SalesUserInfo;
import com.quavivik.ralnotor.business.sales.object.SalesDetailVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupLiveSaleNotifyVo;
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;
import com.quavivik.ralnotor.business.utils.PacketPBUtils;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.model.business.BaseResponseVo;
import com.quavivik.ralnotor.model.business.UserInfoItem;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;
import com.quavivik.hjaction.client.HJActionCallback;
import com.quavivik.pb.PacketBase;
import com.quavivik.pb.tgroup.PacketTGroup;

import java.util.ArrayList;
import java.util.List;

public class TGroupSaleProxyImpl implements TGroupSaleProxy
{

    private final String TAG = "TGroupPropsProxyImpl";

    /**
     * The constructor is public, so instances can be made besides the one getInstance hands out;
     * none of the methods depend on which instance is used.
     */
    public TGroupSaleProxyImpl()
    {
    }

    /**
     * Shared instance, created lazily on the first getInstance call.
     */
    private static TGroupSaleProxyImpl sInstance;

    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists, and
     * the inner check stops two threads that both saw null from each building an instance.
     */
    public static TGroupSaleProxyImpl getInstance()
    {
        if (sInstance == null)
        {
            synchronized (TGroupSaleProxyImpl.class)
            {
                if (sInstance == null)
                {
                    sInstance = new TGroupSaleProxyImpl();
                }
            }
        }

        return sInstance;
    }

    @Override
    public void querySalesDetail(String groupId, long shopId, final ProxyCallBack<SalesDetailVo> callBack) {
        RemoteServiceFactory.getInstance().getSalesImpl().querySalesDetail(groupId, shopId, new ServiceCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                BaseResponseVo responseVo;
                responseVo = LogicVoConvertUtils.convertJsonToBaseResponseVo(result);

                // When the body cannot be turned into a BaseResponseVo, a log line is written
                // and callBack is told of the failure.
                if (responseVo == null) {
                    LogUtils.d(TAG, "result == null");
                    callBack.onFailure(-3, "json convert error");
                } else {
                    // When the server reports failure, its own status code and message are
                    // forwarded instead of a local code.
                    if (responseVo.isSuccess()) {
                        String data = responseVo.getData();
                        // TextUtils.isEmpty is true for both null and "", so a successful envelope
                        // with no payload becomes failure -400.
                        if (TextUtils.isEmpty(data)) {
                            callBack.onFailure(-400, "data is empty");
                        } else {
                            // A payload that does not map to SalesDetailVo comes back as null and
                            // is reported with the same -3 code as a bad envelope.
                            SalesDetailVo salesDetailVo = JSONUtils.fromJsonString(data, SalesDetailVo.class);
                            if (salesDetailVo != null) {
                                callBack.onSuccess(salesDetailVo);
                            } else {
                                callBack.onFailure(-3, "json convert error");
                            }
                        }
                    } else {
                        callBack.onFailure(responseVo.getStatus(), responseVo.getMessage());
                    }
                }
            }

            // Transport-level failures pass through with the service's code and message unchanged.
            @Override
            public void onFailure(Integer integer, String s) {
                callBack.onFailure(integer, s);
            }
        });
    }

    @Override
    public void saleClickNotice(String groupId, long salesId, long clickNum, int liveSaleType, int interval, final ProxyCallBack<Boolean> callBack) {
        RemoteServiceFactory.getInstance().getSalesImpl().saleClickNotice(groupId, salesId, clickNum, liveSaleType, interval, new ServiceCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                BaseResponseVo responseVo;
                responseVo = LogicVoConvertUtils.convertJsonToBaseResponseVo(result);

                if (responseVo == null) {
                    LogUtils.d(TAG, "result == null");
                    if (callBack != null) {
                        callBack.onFailure(-3, "json convert error");
                    }
                } else {
                    if (responseVo.isSuccess()) {
                        String data = responseVo.getData();
                        if (TextUtils.isEmpty(data)) {
                            if (callBack != null) {
                                callBack.onFailure(-400, "data is empty");
                            }
                        } else {
                            // Reads the "success" key of the data object, with false passed in as
                            // the fallback value; the flag is returned through onSuccess, so a
                            // false value is not reported as a failure.
                            Boolean success = JSONUtils.getBoolean(data, "success", false);
                            if (callBack != null) {
                                callBack.onSuccess(success);
                            }
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onFailure(responseVo.getStatus(), responseVo.getMessage());
                        }
                    }
                }

            }

            @Override
            public void onFailure(Integer integer, String s) {
                if (callBack != null) {
                    callBack.onFailure(integer, s);
                }
            }
        });
    }


    @Override
    public void requestLiveSaleInfo(int groupId, final ProxyCallBack<SalesInfo> callBack) {
        HJActionCallback<PacketBase.TGroupResponse> callback = new HJActionCallback<PacketBase.TGroupResponse>() {
            @Override
            public void onSuccess(PacketBase.TGroupResponse groupResponse) {
                LogUtils.i("请求直播售卖信息");
                if (groupResponse == null) {
                    // This calls the anonymous callback's own onFailure, which forwards code -1
                    // and an empty message to callBack.
                    onFailure(-1, "");
                } else {
                    PacketTGroup.TGroupLiveSaleInfoRsp liveSaleInfoRsp;
                    liveSaleInfoRsp = groupResponse.
                            getExtension(PacketTGroup.liveSaleInfoRsp);

                    // When the reply has no live-sale extension, the failure code is the number of
                    // the expected response command, not a local error code.
                    if (liveSaleInfoRsp == null) {
                        if (callBack != null) {
                            callBack.onFailure(PacketTGroup.TGroupCommand.SCMD_TGROUP_LIVE_SALE_INFO_RSP.getNumber(),
                                    "TGroupLiveSaleInfoRsp extension error");
                        }
                    } else {
                        // Every field of the reply goes through parseSaleInfo, including the
                        // lastTip and description JSON strings.
                        SalesInfo salesInfo = parseSaleInfo(liveSaleInfoRsp.getLastTip(), liveSaleInfoRsp.getLivesaleid(),
                                liveSaleInfoRsp.getOperatorid(), liveSaleInfoRsp.getUserinfosList(), liveSaleInfoRsp.getLivesaleDesc(), liveSaleInfoRsp.getLivesaleType());


                        if (callBack != null) {
                            callBack.onSuccess(salesInfo);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Integer integer, String s) {
                if (callBack != null) {
                    callBack.onFailure(integer, s);
                }
            }
        };

        // No fields are set on the inner request; an empty message is enough because the wrapper
        // carries the group id.
        PacketTGroup.TGroupLiveSaleInfoReq.Builder builder =
                PacketTGroup.TGroupLiveSaleInfoReq.newBuilder();

        PacketTGroup.TGroupLiveSaleInfoReq liveSaleInfoReq;
        liveSaleInfoReq = builder.build();

        PacketBase.TGroupRequest request = PacketPBUtils.buildTGroupRequest(groupId,
                PacketTGroup.liveSaleInfoReq, liveSaleInfoReq);

        RemoteServiceFactory.getInstance().getTGroupSalesService().requestLiveSaleInfo(request, callback);
    }

    @Override
    public void notifyLiveSaleInfo(PacketBase.TGroupNotify response) {
        if (response == null) {
            LogUtils.e(TAG, "notify == null");
        } else {
            PacketTGroup.TGroupLiveSaleInfoNtf liveSaleInfoNtf;
            liveSaleInfoNtf = response.getExtension(PacketTGroup.liveSaleInfoNtf);

            if (liveSaleInfoNtf != null) {
                TGroupLiveSaleNotifyVo notifyVo = new TGroupLiveSaleNotifyVo();
                // The group id is narrowed to int for the VO, while notifyTGroupSale below
                // receives the original long.
                notifyVo.setGroupId((int) response.getGroupId());
                // 3: live sale info update
                notifyVo.setLiveSaleType(3);

                SalesInfo salesInfo = new SalesInfo();
                // An empty lastTip skips parsing and leaves SalesUserInfo unset.
                if (!TextUtils.isEmpty(liveSaleInfoNtf.getLastTip())) {
                    SalesUserInfo salesUserInfo = JSONUtils.fromJsonString(liveSaleInfoNtf.getLastTip(), SalesUserInfo.class);
                    salesInfo.setSalesUserInfo(salesUserInfo);
                }

                notifyVo.setSalesInfo(salesInfo);

                ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupSale(response.getGroupId(), notifyVo);
            }
        }
    }


    @Override
    public void notifyStartLiveSaleInfo(PacketBase.TGroupNotify response) {
        PacketTGroup.TGroupStartLiveSaleNtf startLiveSaleNtf = response.getExtension(PacketTGroup.startLiveSaleNtf);

        if (startLiveSaleNtf != null) {
            TGroupLiveSaleNotifyVo notifyVo = new TGroupLiveSaleNotifyVo();
            notifyVo.setGroupId((int) response.getGroupId());
            // 1: live sale started
            notifyVo.setLiveSaleType(1);

            // Passing "" as lastTip makes parseSaleInfo skip the user-info parse; the rest of the
            // sale fields come from the notification.
            SalesInfo salesInfo = parseSaleInfo("", startLiveSaleNtf.getLivesaleId(),
                    startLiveSaleNtf.getOperatorid(), startLiveSaleNtf.getUserinfosList(), startLiveSaleNtf.getLivesaleDesc(), startLiveSaleNtf.getLivesaleType());

            notifyVo.setSalesInfo(salesInfo);

            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupSale(response.getGroupId(), notifyVo);
        }
    }

    @Override
    public void notifyStopLiveSaleInfo(PacketBase.TGroupNotify response) {
        PacketTGroup.TGroupStopLiveSaleNtf stopLiveSaleNtf = response.getExtension(PacketTGroup.stopLiveSaleNtf);

        if (stopLiveSaleNtf != null) {
            TGroupLiveSaleNotifyVo notifyVo = new TGroupLiveSaleNotifyVo();
            notifyVo.setGroupId((int) response.getGroupId());
            // 2: live sale stopped
            notifyVo.setLiveSaleType(2);

            // A stop notice carries only the operator and the user list, so the sale id is 0, the
            // type is 0 and the empty description leaves SalesDetailVo unset.
            SalesInfo salesInfo = parseSaleInfo("", 0L, stopLiveSaleNtf.getOperatorid(),
                    stopLiveSaleNtf.getUserinfosList(), "", 0);

            notifyVo.setSalesInfo(salesInfo);

            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupSale(response.getGroupId(), notifyVo);
        }

    }

    /**
     * Builds a SalesInfo from raw packet fields. The id, operator and type are copied as is. Each
     * protobuf user item becomes a UserInfoItem with five fields copied, in the same order. The
     * JSON strings lastTip and liveSaleDesc are parsed only when they are non-empty. infoItem must
     * not be null because size() is called on it.
     */
    private SalesInfo parseSaleInfo(String lastTip, Long livesaleId, int operatorId, List<PacketTGroup.UserInfoItem> infoItem,
                                    String liveSaleDesc, int liveSaleType) {

        SalesInfo salesInfo = new SalesInfo();
        if (!TextUtils.isEmpty(lastTip)) {
            SalesUserInfo salesUserInfo = JSONUtils.fromJsonString(lastTip, SalesUserInfo.class);
            salesInfo.setSalesUserInfo(salesUserInfo);
        }

        salesInfo.setLiveSaleId(livesaleId);
        salesInfo.setOperatorId(operatorId);
        salesInfo.setLiveSaleType(liveSaleType);

        int userInfoItemCount = infoItem.size();
        List<UserInfoItem> userInfoItemList = new ArrayList<UserInfoItem>();

        for (int i = 0; i < userInfoItemCount; i++) {
            PacketTGroup.UserInfoItem userInfoItem = infoItem.get(i);
            UserInfoItem userInfoItemVo = new UserInfoItem();

            userInfoItemVo.setUserId(userInfoItem.getUserid());
            userInfoItemVo.setAccount(userInfoItem.getAccount());
            userInfoItemVo.setGNick(userInfoItem.getGnick());
            userInfoItemVo.setIdentity(userInfoItem.getIdentity());
            userInfoItemVo.setNick(userInfoItem.getNick());

            userInfoItemList.add(userInfoItemVo);
        }

        if (!TextUtils.isEmpty(liveSaleDesc)) {
            SalesDetailVo salesDetailVo = JSONUtils.fromJsonString(liveSaleDesc, SalesDetailVo.class);
            salesInfo.setSalesDetailVo(salesDetailVo);
        }

        // The user list is set only when it has entries, so an empty input list leaves the
        // SalesInfo's user list at its default.
        if (userInfoItemList.size() > 0) {
            salesInfo.setUerInfoItems(userInfoItemList);
        }

        return salesInfo;
    }

}
