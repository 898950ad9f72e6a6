/*
 * Connects a group's hand-raise queue, microphone list and multi-user video list to the remote
 * service layer on one side and the UI notification layer on the other. Each outgoing call builds
 * a protobuf request and passes it to the mic-and-hand-up service from RemoteServiceFactory,
 * together with an anonymous ServiceCallBack. That callback unwraps the matching response
 * extension and forwards a result code or a parsed value object to the caller's ProxyCallBack.
 * Server pushes come in through the notify methods, which parse JSON payloads or protobuf user
 * lists into value objects, tag them with an event type and ids, and hand them to the group UI
 * notify proxy from ProxyFactory. Video and invite results are joined with their user profile
 * lists through mergeUser and the Filter adapter, and instances carry no fields of their own.
 */
package com.quavivik.ralnotor.business.logic.impl;

import android.util.SparseArray;

import raltedor.pb.tgroup.base.RalteDorTGroupBase;
import raltedor.pb.tgroup.handup.RalteDorTGroupHandUp;
import raltedor.pb.tgroup.miclist.RalteDorTGroupMicList;

import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.TGroupMicAndHandUpProxy;
import com.quavivik.ralnotor.business.logic.object.TGroupVideoNotify;
import com.quavivik.ralnotor.business.tgroup.object.TGroupActiveUserVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupHandDownNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupHandListVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupHandUpNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteMicNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteMicrophoneNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMediaUserVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMicListVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupVideoListVo;
import com.quavivik.ralnotor.business.utils.PacketPBUtils;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.model.business.group.TGroupUserVo;
import com.quavivik.ralnotor.model.business.group.TGroupUsersVo;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;
import com.quavivik.pb.PacketBase;
import com.quavivik.pb.tgroup.PacketTGroup;

import java.util.ArrayList;
import java.util.List;

public class TGroupMicAndHandUpProxyImpl implements TGroupMicAndHandUpProxy {

    private static final String TAG = "TGroupMicAndHandUpProxyImpl";

    /**
     * Created lazily by getInstance; every caller shares this one object.
     */
    private static TGroupMicAndHandUpProxyImpl instance;

    /**
     * Zero-length array used only as the monitor that guards creation of instance.
     */
    private static byte[] lock = new byte[0];

    /**
     * Private, so getInstance is the only way to obtain an object.
     */
    private TGroupMicAndHandUpProxyImpl() {

    }

    /**
     * Checks instance once without the lock for the common case, then again inside the lock, so
     * two threads racing on the first call create only one object between them.
     */
    public static TGroupMicAndHandUpProxyImpl getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new TGroupMicAndHandUpProxyImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Fetches the hand-raise queue. The request has no fields; the group id travels as a separate
     * argument to the service call.
     */
    @Override
    public void getHandUpList(final int groupId, final ProxyCallBack<TGroupHandListVo> callback) {
        RalteDorTGroupHandUp.TGroupHandupListRequest.Builder request = RalteDorTGroupHandUp.TGroupHandupListRequest.newBuilder();
        ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> serviceCallBack = new ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase>() {
            @Override
            public void onSuccess(final RalteDorTGroupBase.TGroupCommandBase obj) {
                // The list arrives as a JSON string inside the response extension and is parsed
                // into a TGroupHandListVo. If the extension comes back null, neither onSuccess nor
                // onFailure is invoked on the caller's callback.
                RalteDorTGroupHandUp.TGroupHandupListResponse response = obj.getExtension(RalteDorTGroupHandUp.handupListResponse);
                if (response != null) {
                    TGroupHandListVo resp = JSONUtils.fromJsonString(response.getJson(), TGroupHandListVo.class);
                    if (callback != null) {
                        callback.onSuccess(resp);
                    }
                }
            }

            @Override
            public void onFailure(final Integer result, final String resultMsg) {
                // Server or transport failures pass through unchanged, with the code and message
                // as received.
                if (callback != null) {
                    callback.onFailure(result, resultMsg);
                }
            }
        };

        // This method returns nothing itself; the result reaches the caller only through the
        // callback handed to the service.
        RemoteServiceFactory.getInstance().getTGroupMicAndHandUpService().getHandUpList(groupId, request.build(), serviceCallBack);
    }

    /**
     * Raises the current user's hand in the group and sends micState along. Success delivers the
     * server's retCode rather than a parsed object, so onSuccess can carry a non-zero code that
     * the caller must interpret.
     */
    @Override
    public void handUp(final int groupId, final int micState, final ProxyCallBack<Integer> callback) {
        RalteDorTGroupHandUp.TGroupHandupAddRequest.Builder request = RalteDorTGroupHandUp.TGroupHandupAddRequest.newBuilder();
        // micState is the only field this request sets; the group id again travels separately.
        request.setMicState(micState);
        ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> serviceCallBack = new ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase>() {
            @Override
            public void onSuccess(final RalteDorTGroupBase.TGroupCommandBase obj) {
                RalteDorTGroupHandUp.TGroupHandupAddResponse response = obj.getExtension(RalteDorTGroupHandUp.handupAddResponse);
                if (response != null) {
                    int status = response.getRetCode();
                    if (callback != null) {
                        callback.onSuccess(status);
                    }
                }
            }

            @Override
            public void onFailure(final Integer result, final String resultMsg) {
                if (callback != null) {
                    callback.onFailure(result, resultMsg);
                }
            }
        };

        RemoteServiceFactory.getInstance().getTGroupMicAndHandUpService().handUp(groupId, request.build(), serviceCallBack);
    }

    /**
     * Lowers the hand. It mirrors handUp with an empty request and passes the delete response's
     * retCode to onSuccess, with the same silent path when the extension is null.
     */
    @Override
    public void handDown(final int groupId, final ProxyCallBack<Integer> callback) {
        RalteDorTGroupHandUp.TGroupHandupDelRequest.Builder request = RalteDorTGroupHandUp.TGroupHandupDelRequest.newBuilder();
        ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> serviceCallBack = new ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase>() {
            @Override
            public void onSuccess(final RalteDorTGroupBase.TGroupCommandBase obj) {
                RalteDorTGroupHandUp.TGroupHandupDelResponse response = obj.getExtension(RalteDorTGroupHandUp.handupDelResponse);
                if (response != null) {
                    int status = response.getRetCode();
                    if (callback != null) {
                        callback.onSuccess(status);
                    }
                }
            }

            @Override
            public void onFailure(final Integer result, final String resultMsg) {
                if (callback != null) {
                    callback.onFailure(result, resultMsg);
                }
            }
        };

        RemoteServiceFactory.getInstance().getTGroupMicAndHandUpService().handDown(groupId, request.build(), serviceCallBack);
    }

    /**
     * Server push for a raised hand. The JSON payload becomes a TGroupHandUpNotifyVo and goes
     * straight to the UI proxy's notifyHand, with no null check on the parsed value.
     */
    @Override
    public void handUpNotify(final int groupId, final RalteDorTGroupHandUp.TGroupHandupAddNotify obj) {
        TGroupHandUpNotifyVo vo = JSONUtils.fromJsonString(obj.getJson(), TGroupHandUpNotifyVo.class);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyHand(groupId, vo);
    }

    /**
     * Takes the same route as handUpNotify, but notifyHand receives a TGroupHandDownNotifyVo here.
     */
    @Override
    public void handDownNotify(final int groupId, final RalteDorTGroupHandUp.TGroupHandupDelNotify obj) {
        TGroupHandDownNotifyVo vo = JSONUtils.fromJsonString(obj.getJson(), TGroupHandDownNotifyVo.class);

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyHand(groupId, vo);
    }

    /**
     * The clear notification's payload is not read. notifyHand is called with null, and that null
     * argument is what separates a cleared queue from the other two hand notifications in this
     * class.
     */
    @Override
    public void handUpClearedNotify(final int groupId, final RalteDorTGroupHandUp.TGroupHandupClearNotify obj) {
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyHand(groupId, null);
    }

    /**
     * Fetches the current microphone list as a TGroupMicListVo parsed from the response's JSON. It
     * follows the same success, failure and null-extension paths as getHandUpList.
     */
    @Override
    public void getMicList(final int groupId, final ProxyCallBack<TGroupMicListVo> callback) {
        RalteDorTGroupMicList.TGroupMicListRequest.Builder request = RalteDorTGroupMicList.TGroupMicListRequest.newBuilder();
        ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> serviceCallBack = new ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase>() {
            @Override
            public void onSuccess(final RalteDorTGroupBase.TGroupCommandBase obj) {
                RalteDorTGroupMicList.TGroupMicListResponse response = obj.getExtension(RalteDorTGroupMicList.micListResponse);
                if (response != null) {
                    TGroupMicListVo resp = JSONUtils.fromJsonString(response.getJson(), TGroupMicListVo.class);
                    if (callback != null) {
                        callback.onSuccess(resp);
                    }
                }
            }

            @Override
            public void onFailure(final Integer result, final String resultMsg) {
                if (callback != null) {
                    callback.onFailure(result, resultMsg);
                }
            }
        };

        RemoteServiceFactory.getInstance().getTGroupMicAndHandUpService().getMicList(groupId, request.build(), serviceCallBack);
    }

    /**
     * Puts the current user on the microphone. The request is empty, and onSuccess receives the
     * add-me response's retCode.
     */
    @Override
    public void micUp(final int groupId, final ProxyCallBack<Integer> callback) {
        RalteDorTGroupMicList.TGroupMicAddMeRequest.Builder request = RalteDorTGroupMicList.TGroupMicAddMeRequest.newBuilder();
        ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> serviceCallBack = new ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase>() {
            @Override
            public void onSuccess(final RalteDorTGroupBase.TGroupCommandBase obj) {
                RalteDorTGroupMicList.TGroupMicAddMeResponse response = obj.getExtension(RalteDorTGroupMicList.micAddMeResponse);
                if (response != null) {
                    int status = response.getRetCode();
                    if (callback != null) {
                        callback.onSuccess(status);
                    }
                }
            }

            @Override
            public void onFailure(final Integer result, final String resultMsg) {
                if (callback != null) {
                    callback.onFailure(result, resultMsg);
                }
            }
        };

        RemoteServiceFactory.getInstance().getTGroupMicAndHandUpService().micUp(groupId, request.build(), serviceCallBack);
    }

    /**
     * Takes the current user off the microphone and reports the del-me response's retCode through
     * onSuccess.
     */
    @Override
    public void micDown(final int groupId, final ProxyCallBack<Integer> callback) {
        RalteDorTGroupMicList.TGroupMicDelMeRequest.Builder request = RalteDorTGroupMicList.TGroupMicDelMeRequest.newBuilder();
        ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> serviceCallBack = new ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase>() {
            @Override
            public void onSuccess(final RalteDorTGroupBase.TGroupCommandBase obj) {
                RalteDorTGroupMicList.TGroupMicDelMeResponse response = obj.getExtension(RalteDorTGroupMicList.micDelMeResponse);
                if (response != null) {
                    int status = response.getRetCode();
                    if (callback != null) {
                        callback.onSuccess(status);
                    }
                }
            }

            @Override
            public void onFailure(final Integer result, final String resultMsg) {
                if (callback != null) {
                    callback.onFailure(result, resultMsg);
                }
            }
        };

        RemoteServiceFactory.getInstance().getTGroupMicAndHandUpService().micDown(groupId, request.build(), serviceCallBack);
    }

    /**
     * Puts another member, identified by userId, on the microphone. Unlike the self variants, a
     * null response extension is not dropped: it becomes onFailure with the fixed code 1001 and an
     * empty message. A non-null callback therefore gets exactly one answer each time the service
     * invokes this handler.
     */
    @Override
    public void micAddOther(final int groupId, final int userId, final ProxyCallBack<Integer> callback) {
        LogUtils.d(TAG, "micAddOther");
        RalteDorTGroupMicList.TGroupMicAddOtherRequest.Builder request = RalteDorTGroupMicList.TGroupMicAddOtherRequest.newBuilder();
        request.setUserId(userId);
        ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> serviceCallBack = new ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase>() {
            @Override
            public void onSuccess(final RalteDorTGroupBase.TGroupCommandBase obj) {
                RalteDorTGroupMicList.TGroupMicAddOtherResponse response = obj.getExtension(RalteDorTGroupMicList.micAddOtherResponse);
                if (response == null) {
                    LogUtils.d(TAG, String.format("micAddOther onFailure: response = null"));
                    if (callback != null) {
                        callback.onFailure(1001, "");
                    }
                    return;
                }
                // Every stage is logged under TAG at debug level, including the retCode and any
                // failure code and message.
                LogUtils.d(TAG, String.format("micAddOther onSuccess: response.getRetCode() = %d", response.getRetCode()));
                if (callback != null) {
                    callback.onSuccess(response.getRetCode());
                }
            }

            @Override
            public void onFailure(final Integer result, final String resultMsg) {
                LogUtils.d(TAG, String.format("micAddOther onFailure: result = %d, resultMsg = %s", result, resultMsg));
                if (callback != null) {
                    callback.onFailure(result, resultMsg);
                }
            }
        };

        RemoteServiceFactory.getInstance().getTGroupMicAndHandUpService().micAddOther(groupId, request.build(), serviceCallBack);
    }


    /**
     * Removes another member from the microphone. Its structure, logging and the 1001 mapping for
     * a null extension match micAddOther.
     */
    @Override
    public void micDelOther(final int groupId, final int userId, final ProxyCallBack<Integer> callback) {
        LogUtils.d(TAG, "micDelOther");
        RalteDorTGroupMicList.TGroupMicDelOtherRequest.Builder request = RalteDorTGroupMicList.TGroupMicDelOtherRequest.newBuilder();
        request.setUserId(userId);
        ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> serviceCallBack = new ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase>() {
            @Override
            public void onSuccess(final RalteDorTGroupBase.TGroupCommandBase obj) {
                RalteDorTGroupMicList.TGroupMicDelOtherResponse response = obj.getExtension(RalteDorTGroupMicList.micDelOtherResponse);
                if (response == null) {
                    LogUtils.d(TAG, String.format("micDelOther onFailure: response = null"));
                    if (callback != null) {
                        callback.onFailure(1001, "");
                    }
                    return;
                }
                LogUtils.d(TAG, String.format("micDelOther onSuccess: response.getRetCode() = %d", response.getRetCode()));
                if (callback != null) {
                    callback.onSuccess(response.getRetCode());
                }
            }

            @Override
            public void onFailure(final Integer result, final String resultMsg) {
                LogUtils.d(TAG, String.format("micDelOther onFailure: result = %d, resultMsg = %s", result, resultMsg));
                if (callback != null) {
                    callback.onFailure(result, resultMsg);
                }
            }
        };

        RemoteServiceFactory.getInstance().getTGroupMicAndHandUpService().micDelOther(groupId, request.build(), serviceCallBack);
    }

    /**
     * Push sent when a user takes the microphone themselves. The payload holds the updated list.
     * The type tag and ids are set only when the parsed list is non-null, but notifyMic runs
     * either way, so the UI can receive null here.
     */
    @Override
    public void micUpNotify(final int groupId, final RalteDorTGroupMicList.TGroupMicAddMeNotify obj) {
        TGroupMicListVo vo = parseMicListJson(obj.getJson());
        if (vo != null) {
            vo.setType(TGroupMicListVo.Type.micUp);
            vo.setUserId(obj.getUserId());              //麦上人
            vo.setOperatorId(obj.getUserId());          //操作人
        }
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyMic(groupId, vo);
    }

    @Override
    public void micDownNotify(final int groupId, final RalteDorTGroupMicList.TGroupMicDelMeNotify obj) {
        // Only the notify's operator id is read, and it fills both the operator and the user field
        // of the parsed list.
        TGroupMicListVo vo = parseMicListJson(obj.getJson());
        if (vo != null) {
            vo.setType(TGroupMicListVo.Type.micDown);
            vo.setOperatorId(obj.getOperatorId());      //操作人
            vo.setUserId(obj.getOperatorId());          //麦下人
        }
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyMic(groupId, vo);
    }

    /**
     * Push asking this user to approve being put on the microphone by someone else. The JSON
     * payload is a list of group users. The method picks out the user whose uid equals the
     * notify's operator id and attaches that user as the operator. The operator stays unset when
     * the list did not parse or holds no match.
     */
    @Override
    public void micUpRequestNotify(int groupId, RalteDorTGroupMicList.TGroupMicAddOtherCheckRequestNotify obj) {
        TGroupInviteMicNotifyVo vo = new TGroupInviteMicNotifyVo();
        vo.setGroupId(groupId);
        TGroupUsersVo tGroupUsersVo = JSONUtils.fromJsonString(obj.getJson(), TGroupUsersVo.class);
        if(tGroupUsersVo != null) {
            // Linear scan that stops at the first match, so a duplicated uid resolves to the
            // earlier entry. For example, users [uid 5, uid 8, uid 8] with operator 8 select the
            // second element.
            for (TGroupUserVo tGroupUserVo : tGroupUsersVo.getUserVoList()) {
                if(tGroupUserVo.getUid() == obj.getOperatorId()) {
                    vo.setOperatorUserVo(tGroupUserVo);
                    break;
                }
            }
        }
        // The vo is sent even without an operator, and it always carries the group id.
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupMicUpMeRequest(groupId, vo);
    }


    /**
     * Turns a mic-list JSON string into a TGroupMicListVo; all eight mic-list notify handlers go
     * through it.
     */
    private TGroupMicListVo parseMicListJson(final String resp) {
        return JSONUtils.fromJsonString(resp, TGroupMicListVo.class);
    }

    /**
     * Someone put another user on the microphone. Operator and target come from separate notify
     * fields, unlike micUpNotify, where one id fills both.
     */
    @Override
    public void micUpOtherNotify(final int groupId, final RalteDorTGroupMicList.TGroupMicAddOtherNotify obj) {
        TGroupMicListVo vo = parseMicListJson(obj.getJson());
        if (vo != null) {
            vo.setType(TGroupMicListVo.Type.otherUp);
            vo.setOperatorId(obj.getOperatorId());      //操作人
            vo.setUserId(obj.getUserId());              //麦上人
        }
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyMic(groupId, vo);
    }

    /**
     * Someone took another user off the microphone. Operator and target ids are copied separately,
     * as in micUpOtherNotify.
     */
    @Override
    public void micDownOtherNotify(final int groupId, final RalteDorTGroupMicList.TGroupMicDelOtherNotify obj) {
        TGroupMicListVo vo = parseMicListJson(obj.getJson());
        if (vo != null) {
            vo.setType(TGroupMicListVo.Type.otherDown);
            vo.setOperatorId(obj.getOperatorId());     //操作人
            vo.setUserId(obj.getUserId());
        }
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyMic(groupId, vo);
    }

    /**
     * A user was moved within the list. The updated list comes from the JSON payload, while the
     * operator and the moved user come from the notify fields.
     */
    @Override
    public void micMoveNotify(final int groupId, final RalteDorTGroupMicList.TGroupMicMoveNotify obj) {
        TGroupMicListVo vo = parseMicListJson(obj.getJson());
        if (vo != null) {
            vo.setType(TGroupMicListVo.Type.move);
            vo.setOperatorId(obj.getOperatorId());      //操作人
            vo.setUserId(obj.getUserId());
        }
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyMic(groupId, vo);
    }

    /**
     * The list was cleared by an operator. Only the operator id is attached, so userId keeps
     * whatever the parsed JSON set.
     */
    @Override
    public void micClearedNotify(final int groupId, final RalteDorTGroupMicList.TGroupMicClearNotify obj) {
        TGroupMicListVo vo = parseMicListJson(obj.getJson());
        if (vo != null) {
            vo.setType(TGroupMicListVo.Type.clear);
            vo.setOperatorId(obj.getOperatorId());      //操作人
        }
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyMic(groupId, vo);
    }

    /**
     * A user was dropped for timing out. Only the affected user id is attached, so operatorId
     * keeps whatever the JSON set.
     */
    @Override
    public void micTimeOutNotify(final int groupId, final RalteDorTGroupMicList.TGroupMicTimeoutNotify obj) {
        TGroupMicListVo vo = parseMicListJson(obj.getJson());
        if (vo != null) {
            vo.setType(TGroupMicListVo.Type.timeout);
            vo.setUserId(obj.getUserId());          //被下麦用户
        }
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyMic(groupId, vo);
    }

    /**
     * Generic change push. Only the type tag is set, and the list itself comes entirely from the
     * payload.
     */
    @Override
    public void micChangeNotify(final int groupId, final RalteDorTGroupMicList.TGroupMicChangeNotify obj) {
        TGroupMicListVo vo = parseMicListJson(obj.getJson());
        if (vo != null) {
            vo.setType(TGroupMicListVo.Type.change);
        }
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyMic(groupId, vo);
    }

    /**
     * Fetches the multi-user video list over a different packet path than the mic and hand calls.
     * The request is wrapped by PacketPBUtils.buildTGroupRequest with the group id and the
     * mvListReq extension. The response is read as a TGroupResponse rather than a
     * TGroupCommandBase.
     */
    @Override
    public void getVideoList(int groupId, final ProxyCallBack<TGroupVideoListVo> callBack) {
        LogUtils.d(TAG, "getVideoList request");
        ServiceCallBack<PacketBase.TGroupResponse> serviceCallBack = new ServiceCallBack<PacketBase.TGroupResponse>() {
            @Override
            public void onSuccess(final PacketBase.TGroupResponse obj) {
                LogUtils.d(TAG, "getVideoList response");
                // A null response, or one missing the mvListRsp extension, is only logged, and the
                // caller gets no callback on that path.
                if (obj != null && obj.hasExtension(PacketTGroup.mvListRsp)) {
                    PacketTGroup.TGroupMvListRsp mvListRsp = obj.getExtension(PacketTGroup.mvListRsp);
                    // A non-zero retCode becomes onFailure with that code and an empty message.
                    // Here, unlike the mic calls, onSuccess is reached only for code 0.
                    if (mvListRsp.getRetCode() != 0) {
                        if (callBack != null) {
                            callBack.onFailure(mvListRsp.getRetCode(), "");
                        }
                        return;
                    }

                    // Joins each video user entry with its profile from the userinfos list. The
                    // mapper carries over the entry's status and mergeUser fills in uid and
                    // profile, giving one TGroupMediaUserVo per entry in server order.
                    List<TGroupMediaUserVo> userVos = mergeUser(
                            mvListRsp.getUserinfosList(),
                            mvListRsp.getMvusersList(),
                            new Filter<PacketTGroup.TGroupMvListRsp.MvUserItem, TGroupMediaUserVo>() {
                                @Override
                                public int getId(PacketTGroup.TGroupMvListRsp.MvUserItem mvUserItem) {
                                    return mvUserItem.getUserid();
                                }

                                @Override
                                public TGroupMediaUserVo map(PacketTGroup.TGroupMvListRsp.MvUserItem mvUserItem) {
                                    TGroupMediaUserVo vo = new TGroupMediaUserVo();
                                    // Status is the only field taken from the video entry;
                                    // everything else comes from the profile list.
                                    vo.setStatus(mvUserItem.getStatus());
                                    return vo;
                                }
                            }
                    );

                    // The merged list is wrapped in a TGroupVideoListVo; with a null callback the
                    // result is discarded.
                    if (callBack != null) {
                        callBack.onSuccess(new TGroupVideoListVo(userVos));
                    }
                } else {
                    LogUtils.d(TAG, "getVideoList response is null");
                }
            }

            @Override
            public void onFailure(final Integer result, final String resultMsg) {
                if (callBack != null) {
                    callBack.onFailure(result, resultMsg);
                }
            }
        };

        // The request builder has no fields set; the group id is supplied to buildTGroupRequest
        // when wrapping.
        PacketTGroup.TGroupMvListReq.Builder mvListReq = PacketTGroup.TGroupMvListReq.newBuilder();
        PacketBase.TGroupRequest tGroupRequest = PacketPBUtils.buildTGroupRequest(groupId, PacketTGroup.mvListReq, mvListReq.build());
        RemoteServiceFactory.getInstance().getTGroupMicAndHandUpService().getVideoList(tGroupRequest, serviceCallBack);
    }

    /**
     * Generic join of an id-bearing list with a profile list. Profiles are indexed by user id in a
     * SparseArray. Each element of list is then mapped to a new R by filter.map, given
     * filter.getId as its uid, and filled with account, group nick, nick and identity when a
     * profile with that id exists. Output size and order match list, and profiles with no matching
     * element are dropped. Example: profiles {7: nick A} and ids [7, 9] give two objects, uid 7
     * with nick A and uid 9 with only its uid set.
     */
    private <T, R extends TGroupUserVo> List<R> mergeUser(
            List<PacketTGroup.UserInfoItem> userinfosList,
            List<T> list, Filter<T, R> filter) {
        // If two profiles share a user id, put replaces the earlier one, so the last one in
        // userinfosList wins.
        SparseArray<PacketTGroup.UserInfoItem> array = new SparseArray<>();
        for (PacketTGroup.UserInfoItem userInfoItem : userinfosList) {
            array.put(userInfoItem.getUserid(), userInfoItem);
        }
        // Pre-sized to list.size(). Each element adds exactly one entry, which
        // notifyAddMultipleVideo relies on when it reads index 0 of the result.
        List<R> userVos = new ArrayList<>(list.size());
        for (T data : list) {
            R tGroupMediaUserVo = filter.map(data);
            int userId = filter.getId(data);
            // The uid is set before the lookup so that elements without a profile still carry
            // their id; a found profile then overwrites it with the same value.
            tGroupMediaUserVo.setUid(userId);
            PacketTGroup.UserInfoItem item = array.get(userId);
            if (item != null) {
                tGroupMediaUserVo.setUid(item.getUserid());
                tGroupMediaUserVo.setAcc(item.getAccount());
                tGroupMediaUserVo.setGnick(item.getGnick());
                tGroupMediaUserVo.setNick(item.getNick());
                tGroupMediaUserVo.setIdentity(item.getIdentity());
            }
            userVos.add(tGroupMediaUserVo);
        }
        array.clear();
        return userVos;
    }

    /**
     * Adapter that lets mergeUser handle different element types. getId pulls the user id out of
     * an element, and map creates the value object that will receive the profile data, preloaded
     * with element-specific fields.
     */
    public interface Filter<T, R> {
        int getId(T data);

        R map(T data);
    }

    /**
     * Lists the users invited to video. The handlers here call callBack without a null check, so
     * callers must pass a non-null callback. The response arrives as a whole Packet whose
     * TGroupResponse carries the extension.
     */
    @Override
    public void getInviteList(int groupId, final ProxyCallBack<List<TGroupActiveUserVo>> callBack) {
        RemoteServiceFactory.getInstance().getTGroupMicAndHandUpService().requestVideoInviteList(groupId, new ServiceCallBack<PacketBase.Packet>() {
            @Override
            public void onSuccess(PacketBase.Packet obj) {
                PacketTGroup.TGroupMvInviteListRsp rsp = obj.getTgroupResponse().getExtension(PacketTGroup.mvInviteListRsp);
                // The invites are plain user ids, so the filter returns each Integer as the id and
                // produces a TGroupActiveUserVo flagged as invited to video.
                List<TGroupActiveUserVo> userVos = mergeUser(rsp.getUserinfosList(), rsp.getInvitesList(), new Filter<Integer, TGroupActiveUserVo>() {
                    @Override
                    public int getId(Integer userId) {
                        return userId;
                    }

                    @Override
                    public TGroupActiveUserVo map(Integer integer) {
                        TGroupActiveUserVo vo = new TGroupActiveUserVo();
                        vo.setInviteVideo(true);
                        return vo;
                    }
                });
                callBack.onSuccess(userVos);
            }

            @Override
            public void onFailure(Integer result, String resultMsg) {
                callBack.onFailure(result, resultMsg);
            }
        });
    }

    /**
     * Sends a video invitation to targetUserId and passes the add-invite response's retCode to
     * onSuccess; callBack must be non-null.
     */
    @Override
    public void inviteVideo(int groupId, int targetUserId, final ProxyCallBack<Integer> callBack) {
        RemoteServiceFactory.getInstance().getTGroupMicAndHandUpService().sendInviteVideo(groupId, targetUserId, new ServiceCallBack<PacketBase.Packet>() {
            @Override
            public void onSuccess(PacketBase.Packet obj) {
                PacketTGroup.TGroupMvAddInviteRsp rsp = obj.getTgroupResponse().getExtension(PacketTGroup.mvAddInviteRsp);
                callBack.onSuccess(rsp.getRetCode());
            }

            @Override
            public void onFailure(Integer result, String resultMsg) {
                callBack.onFailure(result, resultMsg);
            }
        });
    }

    /**
     * Withdraws a video invitation to targetUserId and passes the del-invite response's retCode to
     * onSuccess; callBack must be non-null.
     */
    @Override
    public void cancelVideoInvite(int groupId, int targetUserId, final ProxyCallBack<Integer> callBack) {
        RemoteServiceFactory.getInstance().getTGroupMicAndHandUpService().sendCancelVideoInvite(groupId, targetUserId, new ServiceCallBack<PacketBase.Packet>() {
            @Override
            public void onSuccess(PacketBase.Packet obj) {
                PacketTGroup.TGroupMvDelInviteRsp rsp = obj.getTgroupResponse().getExtension(PacketTGroup.mvDelInviteRsp);
                callBack.onSuccess(rsp.getRetCode());
            }

            @Override
            public void onFailure(Integer result, String resultMsg) {
                callBack.onFailure(result, resultMsg);
            }
        });
    }

    /**
     * Sends this user's answer to a video invitation. Unlike its neighbours, it checks callBack
     * for null in both handlers, so null is accepted.
     */
    @Override
    public void answerInviteVideo(int groupId, int answer, final ProxyCallBack<Integer> callBack) {
        RemoteServiceFactory.getInstance().getTGroupMicAndHandUpService().sendInviteVideoAnswer(groupId, answer, new ServiceCallBack<PacketBase.Packet>() {
            @Override
            public void onSuccess(PacketBase.Packet obj) {
                PacketTGroup.TGroupMvReplyInviteRsp rsp = obj.getTgroupResponse().getExtension(PacketTGroup.mvReplyInviteRsp);
                if(callBack != null){
                    callBack.onSuccess(rsp.getRetCode());
                }
            }

            @Override
            public void onFailure(Integer result, String resultMsg) {
                if(callBack != null){
                    callBack.onFailure(result, resultMsg);
                }
            }
        });
    }

    /**
     * Requests voice conversion for the group and forwards the conversion response's retCode;
     * callBack must be non-null.
     */
    @Override
    public void convertToVoice(int groupId, final ProxyCallBack<Integer> callBack) {
        RemoteServiceFactory.getInstance().getTGroupMicAndHandUpService().requestConvertToVoice(groupId, new ServiceCallBack<PacketBase.Packet>() {
            @Override
            public void onSuccess(PacketBase.Packet obj) {
                PacketTGroup.TGroupMvVoiceConversionRsp rsp = obj.getTgroupResponse().getExtension(PacketTGroup.mvVoiceConversionRsp);
                callBack.onSuccess(rsp.getRetCode());
            }

            @Override
            public void onFailure(Integer result, String resultMsg) {
                callBack.onFailure(result, resultMsg);
            }
        });
    }

    /**
     * Ends this user's video and voice. When callBack is null, no wrapper is built and a null
     * ServiceCallBack is passed to the service, so no response parsing happens in that case.
     */
    @Override
    public void finishLocalVideoAndVoice(int groupId, final ProxyCallBack<Integer> callBack) {
        ServiceCallBack<PacketBase.Packet> serviceCallBack = null;
        if (callBack != null) {
            serviceCallBack = new ServiceCallBack<PacketBase.Packet>() {
                @Override
                public void onSuccess(PacketBase.Packet obj) {
                    PacketTGroup.TGroupMvDelMeRsp rsp = obj.getTgroupResponse().getExtension(PacketTGroup.mvDelMeRsp);
                    callBack.onSuccess(rsp.getRetCode());
                }

                @Override
                public void onFailure(Integer result, String resultMsg) {
                    callBack.onFailure(result, resultMsg);
                }
            };
        }
        // The service call is made whether or not a callback was given.
        RemoteServiceFactory.getInstance().getTGroupMicAndHandUpService().requestFinishVideoAndVoice(groupId, serviceCallBack);
    }

    /**
     * Withdraws a microphone invitation for targetUserId and reports the mic del-invite retCode;
     * it needs a non-null callBack.
     */
    @Override
    public void cancelMicInvite(int groupId, int targetUserId, final ProxyCallBack<Integer> callBack) {
        RemoteServiceFactory.getInstance().getTGroupMicAndHandUpService().sendCancelMicInvite(groupId, targetUserId, new ServiceCallBack<PacketBase.Packet>() {
            @Override
            public void onSuccess(PacketBase.Packet obj) {
                PacketTGroup.TGroupMicDelInviteRsp rsp = obj.getTgroupResponse().getExtension(PacketTGroup.micDelInviteRsp);
                callBack.onSuccess(rsp.getRetCode());
            }

            @Override
            public void onFailure(Integer result, String resultMsg) {
                callBack.onFailure(result, resultMsg);
            }
        });
    }

    /**
     * Push saying that a user was invited to the microphone. Profiles are indexed by id, then the
     * operator's and the invited user's profiles are each copied into a new TGroupUserVo. A role
     * whose id has no profile is left unset on the vo.
     */
    @Override
    public void notifyTGroupInviteMic(int groupId, PacketTGroup.TGroupMicAddInviteNtf notify) {
        SparseArray<PacketTGroup.UserInfoItem> userMap = new SparseArray<>();
        for (PacketTGroup.UserInfoItem userinfosItem : notify.getUserinfosList()) {
            userMap.put(userinfosItem.getUserid(), userinfosItem);
        }

        TGroupInviteMicrophoneNotifyVo vo = new TGroupInviteMicrophoneNotifyVo();
        vo.setGroupId(groupId);
        // Operator id and target id are looked up independently, so when the two are equal the vo
        // holds two separate objects with the same data.
        PacketTGroup.UserInfoItem userInfoItem = userMap.get(notify.getOperatorid());
        if (userInfoItem != null) {
            TGroupUserVo tGroupUserVo = new TGroupUserVo();
            tGroupUserVo.setUid(userInfoItem.getUserid());
            tGroupUserVo.setAcc(userInfoItem.getAccount());
            tGroupUserVo.setGnick(userInfoItem.getGnick());
            tGroupUserVo.setNick(userInfoItem.getNick());
            tGroupUserVo.setIdentity(userInfoItem.getIdentity());
            vo.setOperatorUserVo(tGroupUserVo);
        }

        userInfoItem = userMap.get(notify.getUserid());
        if (userInfoItem != null) {
            TGroupUserVo tGroupUserVo = new TGroupUserVo();
            tGroupUserVo.setUid(userInfoItem.getUserid());
            tGroupUserVo.setAcc(userInfoItem.getAccount());
            tGroupUserVo.setGnick(userInfoItem.getGnick());
            tGroupUserVo.setNick(userInfoItem.getNick());
            tGroupUserVo.setIdentity(userInfoItem.getIdentity());
            vo.setUserVo(tGroupUserVo);
        }
        userMap.clear();
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupInviteMic(groupId, vo);
    }

    /**
     * Push that replaces the whole video list. The notify must carry the mvListNtf extension, or
     * it is only logged. Users are merged with their profiles as in getVideoList and sent as a
     * VIDEO_RESET event.
     */
    @Override
    public void notifyMultipleVideoListResetNotify(PacketBase.TGroupNotify notify) {
        LogUtils.d(TAG, "notifyMultipleVideoListResetNotify");
        if (notify != null && notify.hasExtension(PacketTGroup.mvListNtf)) {
            PacketTGroup.TGroupMvListNtf mvListNtf = notify.getExtension(PacketTGroup.mvListNtf);
            if (mvListNtf != null) {
                List<TGroupMediaUserVo> userVos = mergeUser(
                        mvListNtf.getUserinfosList(),
                        mvListNtf.getMvusersList(),
                        new Filter<PacketTGroup.TGroupMvListNtf.MvUserItem, TGroupMediaUserVo>() {
                            @Override
                            public int getId(PacketTGroup.TGroupMvListNtf.MvUserItem mvUserItem) {
                                return mvUserItem.getUserid();
                            }

                            @Override
                            public TGroupMediaUserVo map(PacketTGroup.TGroupMvListNtf.MvUserItem mvUserItem) {
                                TGroupMediaUserVo vo = new TGroupMediaUserVo();
                                vo.setStatus(mvUserItem.getStatus());
                                return vo;
                            }
                        }
                );
                TGroupVideoListVo videoListVo = new TGroupVideoListVo(userVos);
                TGroupVideoNotify videoNotify = new TGroupVideoNotify();
                videoNotify.setNotifyType(TGroupVideoNotify.NotifyType.VIDEO_RESET);
                videoNotify.setVideoListVo(videoListVo);
                // The group id is taken from the notify itself because these video push handlers
                // receive no separate group parameter.
                ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyMultipleVideo(notify.getGroupId(), videoNotify);
            }
        } else {
            LogUtils.d(TAG, "notifyMultipleVideoListResetNotify response result is null");
        }
    }

    /**
     * Push saying that one user started video. The single user id is wrapped in a one-element list
     * so that mergeUser can attach its profile. The VIDEO_ON event carries that user both on its
     * own and as a list holding only that user.
     */
    @Override
    public void notifyAddMultipleVideo(PacketBase.TGroupNotify notify) {
        LogUtils.d(TAG, "notifyAddMultipleVideo");

        if (notify != null && notify.hasExtension(PacketTGroup.mvAddNtf)) {
            PacketTGroup.TGroupMvAddNtf mvAddNtf = notify.getExtension(PacketTGroup.mvAddNtf);
            if (mvAddNtf != null) {
                LogUtils.d(TAG, "notifyAddMultipleVideo:" + mvAddNtf.getUserid());
                // Built here with exactly one id, which is why userVos has exactly one element to
                // read with get(0) below.
                List<Integer> users = new ArrayList<>();
                users.add(mvAddNtf.getUserid());
                List<TGroupMediaUserVo> userVos = mergeUser(
                        mvAddNtf.getUserinfosList(),
                        users,
                        new Filter<Integer, TGroupMediaUserVo>() {
                            @Override
                            public int getId(Integer userId) {
                                return userId;
                            }

                            @Override
                            public TGroupMediaUserVo map(Integer integer) {
                                // There are no element fields to carry over, so the mapper returns
                                // an empty media user vo and mergeUser supplies the uid and
                                // profile.
                                return new TGroupMediaUserVo();
                            }
                        }
                );
                TGroupVideoListVo videoListVo = new TGroupVideoListVo(userVos);
                TGroupVideoNotify videoNotify = new TGroupVideoNotify();
                // The single merged user is also set directly on the event, alongside the
                // one-element list.
                videoNotify.setUserVo(userVos.get(0));
                videoNotify.setNotifyType(TGroupVideoNotify.NotifyType.VIDEO_ON);
                videoNotify.setVideoListVo(videoListVo);
                ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyMultipleVideo(notify.getGroupId(), videoNotify);
            }
        } else {
            LogUtils.d(TAG, "notifyAddMultipleVideo response result is null");
        }
    }

    /**
     * Push saying that an operator removed another user's video. Profiles are converted into
     * TGroupMediaUserVo objects keyed by uid, then the operator and the removed user are looked
     * up. Either one comes out null when it is absent from the profile list. No video list is
     * attached; the event is only a VIDEO_OFF.
     */
    @Override
    public void notifyDelMultipleByOtherVideo(PacketBase.TGroupNotify notify) {
        LogUtils.d(TAG, "notifyDelMultipleByOtherVideo");
        if (notify != null && notify.hasExtension(PacketTGroup.mvDelOtherNtf)) {
            PacketTGroup.TGroupMvDelOtherNtf mvDelOtherNtf = notify.getExtension(PacketTGroup.mvDelOtherNtf);
            if (mvDelOtherNtf != null) {
                LogUtils.d(TAG, "notifyDelMultipleByOtherVideo:" + mvDelOtherNtf.getUserid());
                SparseArray<TGroupMediaUserVo> mediaUserVoSparseArray = new SparseArray<>();
                if (mvDelOtherNtf.getUserinfosList() != null) {
                    for (PacketTGroup.UserInfoItem userinfosItem : mvDelOtherNtf.getUserinfosList()) {
                        TGroupMediaUserVo vo = new TGroupMediaUserVo();
                        vo.setUid(userinfosItem.getUserid());
                        vo.setAcc(userinfosItem.getAccount());
                        vo.setGnick(userinfosItem.getGnick());
                        vo.setNick(userinfosItem.getNick());
                        vo.setIdentity(userinfosItem.getIdentity());
                        mediaUserVoSparseArray.put(vo.getUid(), vo);
                    }
                }
                TGroupVideoNotify videoNotify = new TGroupVideoNotify();
                videoNotify.setOperator(mediaUserVoSparseArray.get(mvDelOtherNtf.getOperatorid()));
                videoNotify.setUserVo(mediaUserVoSparseArray.get(mvDelOtherNtf.getUserid()));
                videoNotify.setNotifyType(TGroupVideoNotify.NotifyType.VIDEO_OFF);
                ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyMultipleVideo(notify.getGroupId(), videoNotify);
            }
        } else {
            LogUtils.d(TAG, "notifyDelMultipleByOtherVideo response result is null");
        }
    }

    /**
     * Push saying that a user turned off their own video. Only the operator id is read, and the
     * same looked-up object is set as both operator and user, so both are null together when that
     * profile is missing.
     */
    @Override
    public void notifyDelMultipleBySelfVideo(PacketBase.TGroupNotify notify) {
        LogUtils.d(TAG, "notifyDelMultipleBySelfVideo");
        if (notify != null && notify.hasExtension(PacketTGroup.mvDelMeNtf)) {
            PacketTGroup.TGroupMvDelMeNtf mvDelMeNtf = notify.getExtension(PacketTGroup.mvDelMeNtf);
            if (mvDelMeNtf != null) {
                LogUtils.d(TAG, "notifyDelMultipleBySelfVideo:" + mvDelMeNtf.getOperatorid());
                SparseArray<TGroupMediaUserVo> mediaUserVoSparseArray = new SparseArray<>();
                if (mvDelMeNtf.getUserinfosList() != null) {
                    for (PacketTGroup.UserInfoItem userinfosItem : mvDelMeNtf.getUserinfosList()) {
                        TGroupMediaUserVo vo = new TGroupMediaUserVo();
                        vo.setUid(userinfosItem.getUserid());
                        vo.setAcc(userinfosItem.getAccount());
                        vo.setGnick(userinfosItem.getGnick());
                        vo.setNick(userinfosItem.getNick());
                        vo.setIdentity(userinfosItem.getIdentity());
                        mediaUserVoSparseArray.put(vo.getUid(), vo);
                    }
                }
                TGroupVideoNotify videoNotify = new TGroupVideoNotify();
                videoNotify.setOperator(mediaUserVoSparseArray.get(mvDelMeNtf.getOperatorid()));
                videoNotify.setUserVo(videoNotify.getOperator());
                videoNotify.setNotifyType(TGroupVideoNotify.NotifyType.VIDEO_OFF);
                ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyMultipleVideo(notify.getGroupId(), videoNotify);
            }
        } else {
            LogUtils.d(TAG, "notifyDelMultipleBySelfVideo response result is null");
        }
    }

    /**
     * Asks the server to remove another member's video, with the target userId set on the request
     * before wrapping. The response's retCode goes to onSuccess as it is, including non-zero
     * codes. A response lacking mvDelOtherRsp is only logged, and the callback is not invoked.
     */
    @Override
    public void requestMoveOtherVideoOff(int groupId, final int userId, final ProxyCallBack<Integer> callback) {
        LogUtils.d(TAG, "requestMoveOtherVideoOff request");

        ServiceCallBack<PacketBase.TGroupResponse> serviceCallBack = new ServiceCallBack<PacketBase.TGroupResponse>() {
            @Override
            public void onSuccess(final PacketBase.TGroupResponse obj) {
                LogUtils.d(TAG, "requestMoveOtherVideoOff response success");
                if (obj != null && obj.hasExtension(PacketTGroup.mvDelOtherRsp)) {
                    PacketTGroup.TGroupMvDelOtherRsp mvListRsp = obj.getExtension(PacketTGroup.mvDelOtherRsp);
                    LogUtils.d(TAG, "requestMoveOtherVideoOff: userId:" + mvListRsp.getUserid());
                    if (callback != null) {
                        callback.onSuccess(mvListRsp.getRetCode());
                    }
                } else {
                    LogUtils.d(TAG, "requestMoveOtherVideoOff response is null");
                }
            }

            @Override
            public void onFailure(final Integer result, final String resultMsg) {
                LogUtils.d(TAG, "requestMoveOtherVideoOff response failure");
                if (callback != null) {
                    callback.onFailure(result, resultMsg);
                }
            }
        };
        // The target id is the only field set; the group id is added by buildTGroupRequest.
        PacketTGroup.TGroupMvDelOtherReq.Builder mvDelOtherReq = PacketTGroup.TGroupMvDelOtherReq.newBuilder();
        mvDelOtherReq.setUserid(userId);
        PacketBase.TGroupRequest tGroupRequest = PacketPBUtils.buildTGroupRequest(groupId, PacketTGroup.mvDelOtherReq, mvDelOtherReq.build());
        RemoteServiceFactory.getInstance().getTGroupMicAndHandUpService().videoDelOther(tGroupRequest, serviceCallBack);
    }

    /**
     * Copies each profile into a new TGroupUserVo and keeps the order. Null input returns null
     * while an empty list returns an empty list, so callers must handle the two cases differently.
     */
    private List<TGroupUserVo> convertUserInfoItem(List<PacketTGroup.UserInfoItem> userinfosList) {
        List<TGroupUserVo> tGroupUserVos = null;
        if (userinfosList != null) {
            tGroupUserVos = new ArrayList<>();
            for (PacketTGroup.UserInfoItem item : userinfosList) {
                TGroupUserVo vo = new TGroupUserVo();
                vo.setUid(item.getUserid());
                vo.setAcc(item.getAccount());
                vo.setGnick(item.getGnick());
                vo.setNick(item.getNick());
                vo.setIdentity(item.getIdentity());
                tGroupUserVos.add(vo);
            }
        }
        return tGroupUserVos;
    }
}
