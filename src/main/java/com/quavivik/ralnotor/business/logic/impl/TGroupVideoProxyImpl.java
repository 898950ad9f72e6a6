/*
 * Bridges the group video UI to the remote group service and to a pluggable media engine. Each
 * request method builds an empty protobuf request, sends it through `RemoteServiceFactory`'s group
 * service, and wraps the caller's `ProxyCallBack` in a `ServiceCallBack`. That wrapper reads the
 * typed response extension and turns it into a view object or a return code. Rendering and audio
 * level calls are passed to the `IMedia` set through `setMedia`; until one is set they fall back
 * to placeholders or do nothing. Incoming `TGroupNotify` packets and usable-time notifies are
 * checked, converted to view objects, and pushed to UI notify proxies from `ProxyFactory` with
 * integer event codes.
 */
package com.quavivik.ralnotor.business.logic.impl;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import raltedor.pb.tgroup.base.RalteDorTGroupBase.TGroupCommandBase;
import raltedor.pb.tgroup.media.RalteDorTGroupMedia;
import raltedor.pb.tgroup.media.RalteDorTGroupMedia.TGroupRecordInfoRequest;
import raltedor.pb.tgroup.media.RalteDorTGroupMedia.TGroupRecordInfoResponse;
import raltedor.pb.tgroup.media.RalteDorTGroupMedia.TGroupStartRecordRequest;
import raltedor.pb.tgroup.media.RalteDorTGroupMedia.TGroupStartRecordResponse;
import raltedor.pb.tgroup.media.RalteDorTGroupMedia.TGroupStopRecordRequest;
import raltedor.pb.tgroup.media.RalteDorTGroupMedia.TGroupStopRecordResponse;
import raltedor.pb.tgroup.video.RalteDorTGroupVideo;
import raltedor.pb.tgroup.video.RalteDorTGroupVideo.TGroupDesktopInfoRequest;
import raltedor.pb.tgroup.video.RalteDorTGroupVideo.TGroupDesktopInfoResponse;
import raltedor.pb.tgroup.video.RalteDorTGroupVideo.TGroupVideoInfoRequest;
import raltedor.pb.tgroup.video.RalteDorTGroupVideo.TGroupVideoInfoResponse;
import raltedor.pb.tgroup.video.RalteDorTGroupVideo.TGroupVideoStartRequest;
import raltedor.pb.tgroup.video.RalteDorTGroupVideo.TGroupVideoStartResponse;
import raltedor.pb.tgroup.video.RalteDorTGroupVideo.TGroupVideoStopRequest;
import raltedor.pb.tgroup.video.RalteDorTGroupVideo.TGroupVideoStopResponse;
import raltedor.pb.tgroup.video.RalteDorTGroupVideo.TGroupVpDemonstrateRequest;
import raltedor.pb.tgroup.video.RalteDorTGroupVideo.TGroupVpDemonstrateResponse;
import raltedor.pb.tgroup.video.RalteDorTGroupVideo.TGroupVsUsableTimeNotify;
import raltedor.pb.tgroup.video.RalteDorTGroupVideo.TGroupVsUsableTimeRequest;
import raltedor.pb.tgroup.video.RalteDorTGroupVideo.TGroupVsUsableTimeResponse;

import com.google.gson.Gson;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.TGroupVideoProxy;
import com.quavivik.ralnotor.business.logic.object.SpeakChangeNotify;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMediaUserVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupRecordInfo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupRelayVideoVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupVideoUsableTimeVo;
import com.quavivik.ralnotor.business.utils.PacketPBUtils;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.model.business.group.TGroupUserVo;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;
import com.quavivik.medialibrary.IMedia;
import com.quavivik.pb.PacketBase.TGroupNotify;
import com.quavivik.pb.PacketBase.TGroupRequest;
import com.quavivik.pb.PacketBase.TGroupResponse;
import com.quavivik.pb.tgroup.PacketTGroup;
import com.quavivik.pb.tgroup.PacketTGroup.TGroupStartVideoRelayNtf;
import com.quavivik.pb.tgroup.PacketTGroup.TGroupStopVideoRelayNtf;
import com.quavivik.pb.tgroup.PacketTGroup.TGroupVideoRelayInfoReq;
import com.quavivik.pb.tgroup.PacketTGroup.TGroupVideoRelayInfoRsp;
import com.quavivik.pb.tgroup.PacketTGroup.TGroupVideoRelayUrlResultNtf;
import com.quavivik.pb.tgroup.PacketTGroup.TGroupVpPauseNtf;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The only state kept is the log tag and the media engine. Every request builds its own callback,
 * so concurrent requests share nothing through this object.
 */
public class TGroupVideoProxyImpl implements TGroupVideoProxy {

    /**
     * Log tag used by every `LogUtils.d` call in this class.
     */
    private String TAG = "cc_video";

    /**
     * Null until `setMedia` is called. Every render and audio method checks it first and degrades
     * instead of throwing.
     */
    private IMedia mMedia;


    /**
     * Replaces the engine used by the render methods. Passing null sends `createRenderView` back
     * to placeholder `TextView`s and turns `addRender` and `removeRender` into no-ops. Views bound
     * through an earlier engine are not unbound here.
     */
    public void setMedia(IMedia media){
        mMedia = media;
    }

    /**
     * Sends an empty `TGroupVideoInfoRequest` for the group. It converts the JSON carried in the
     * reply into a `TGroupMediaUserVo` holding the operator id, the first listed user and a
     * status.
     */
    @Override
    public void requestVideoInfo(int groupId, final ProxyCallBack<TGroupMediaUserVo> proxyCallBack) {
        TGroupVideoInfoRequest.Builder builder = TGroupVideoInfoRequest.newBuilder();

        // Stays null when the caller passed no callback, so the request is still sent but its
        // reply is not processed here.
        ServiceCallBack<TGroupCommandBase> callBack = null;


        if(proxyCallBack != null) {
            callBack = new ServiceCallBack<TGroupCommandBase>() {
                @SuppressWarnings("unchecked")
                @Override
                public void onSuccess(TGroupCommandBase cmdBaseResponse) {
                    // The generic command reply is unwrapped through the `videoInfoResponse`
                    // extension. When that yields null the method returns without calling either
                    // `onSuccess` or `onFailure`.
                    TGroupVideoInfoResponse response = cmdBaseResponse.getExtension(RalteDorTGroupVideo.videoInfoResponse);
                    if(response == null){
                        return;
                    }
                    LogUtils.d(TAG, String.format("video info response code:%d, json:%s, operator:%d"
                            , response.getRetCode(), response.getJson(), response.getOperatorId()));

                    // The operator id comes from the protobuf reply, not from the JSON. It is set
                    // before parsing so it survives a JSON failure.
                    TGroupMediaUserVo  media = new TGroupMediaUserVo();
                    media.setOperateId(response.getOperatorId());
                    try {
                        // Expected JSON shape is an object with a `users` array and an optional
                        // integer `status`; only `users[0]` is read.
                        JSONObject jObj = new JSONObject(response.getJson());
                        // Unlike the two info methods below, this one tolerates a missing, null or
                        // empty `users` array. For example, `{"users":[],"status":2}` yields a
                        // result with no user fields and status 2.
                        if(!jObj.isNull("users")) {
                            JSONArray jArr = jObj.optJSONArray("users");
                            if (jArr != null && jArr.length() > 0) {
                                JSONObject jObjUser = jArr.getJSONObject(0);
                                // Gson maps the first user object onto `TGroupUserVo`, whose six
                                // fields are then copied one by one onto the media object.
                                Gson gson = new Gson();
                                TGroupUserVo TgroupUserVo = gson.fromJson(jObjUser.toString(), TGroupUserVo.class);
                                media.setAcc(TgroupUserVo.getAcc());
                                media.setGnick(TgroupUserVo.getGnick());
                                media.setIdentity(TgroupUserVo.getIdentity());
                                media.setNick(TgroupUserVo.getNick());
                                media.setTitle(TgroupUserVo.getTitle());
                                media.setUid(TgroupUserVo.getUid());

                            }
                        }
                        // A missing `status` key gives 0. It is read even when there are no users.
                        media.setStatus(jObj.optInt("status", 0));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(proxyCallBack != null) {
                        proxyCallBack.onSuccess(media);
                    }
                }

                @Override
                public void onFailure(Integer result, String resultMsg) {
                    LogUtils.d(TAG, String.format("video info response error:%s", resultMsg));
                    if (proxyCallBack != null) {
                        proxyCallBack.onFailure(result, resultMsg);
                    }
                }
            };
        }
        // The callback, null or not, is handed to the group service, which invokes it once the
        // reply or an error arrives.
        RemoteServiceFactory.getInstance().getTGroupService().requestVideoInfo(groupId, builder.build(), callBack);
    }

    /**
     * Same flow as `requestVideoInfo`, but it uses the `vpDemonstrate` request and response pair.
     * On any JSON problem the caller receives null instead of a partial object.
     */
    @Override
    public void requestMediaVideoInfo(int groupId, final ProxyCallBack<TGroupMediaUserVo> proxyCallBack){
        TGroupVpDemonstrateRequest.Builder builder  = TGroupVpDemonstrateRequest.newBuilder();

        ServiceCallBack<TGroupCommandBase> callBack = null;


        if(proxyCallBack != null) {
            callBack = new ServiceCallBack<TGroupCommandBase>() {
                @SuppressWarnings("unchecked")
                @Override
                public void onSuccess(TGroupCommandBase cmdBaseResponse) {
                    // A missing extension returns silently, with neither callback method called.
                    TGroupVpDemonstrateResponse response = cmdBaseResponse.getExtension(RalteDorTGroupVideo.vpDemonstrateResponse);
                    if(response == null){
                        return;
                    }
                    LogUtils.d(TAG, String.format("meida video info response code:%d, json:%s, operator:%d"
                            , response.getRetCode(), response.getJson(), response.getOperatorId()));

                    TGroupMediaUserVo  media = new TGroupMediaUserVo();
                    media.setOperateId(response.getOperatorId());
                    try {
                        JSONObject jObj = new JSONObject(response.getJson());
                        // No guard here. A missing `users` key makes `optJSONArray` return null,
                        // so the next line throws `NullPointerException`; an empty array makes
                        // `getJSONObject(0)` throw `JSONException`. Both are caught below.
                        JSONArray jArr = jObj.optJSONArray("users");
                        JSONObject jObjUser = jArr.getJSONObject(0);
                        Gson gson = new Gson();
                        TGroupUserVo TgroupUserVo = gson.fromJson(jObjUser.toString(), TGroupUserVo.class);
                        media.setAcc(TgroupUserVo.getAcc());
                        media.setGnick(TgroupUserVo.getGnick());
                        media.setIdentity(TgroupUserVo.getIdentity());
                        media.setNick(TgroupUserVo.getNick());
                        media.setTitle(TgroupUserVo.getTitle());
                        media.setUid(TgroupUserVo.getUid());

                        // Status defaults to 0 when absent, and is read only when the user lookup
                        // above succeeded.
                        media.setStatus(jObj.optInt("status", 0));
                    } catch (Exception e) {
                        // Any failure discards the partial result, so `onSuccess(null)` is the
                        // signal for unusable JSON and callers must null-check the value.
                        media = null;
                        e.printStackTrace();
                    }
                    // `proxyCallBack` needs no check here because this callback is only created
                    // when it is non-null.
                    proxyCallBack.onSuccess(media);
                }

                @Override
                public void onFailure(Integer result, String resultMsg) {
                    // The log text says "video info" although this is the demonstrate request; the
                    // failure is passed on unchanged.
                    LogUtils.d(TAG, String.format("video info response error:%s", resultMsg));
                    proxyCallBack.onFailure(result, resultMsg);
                }
            };
        }

        RemoteServiceFactory.getInstance().getTGroupService().requestMediaVideoInfo(groupId, builder.build(), callBack);
    }


    /**
     * Fetches desktop-sharing info the same way as `requestMediaVideoInfo`. It reads only the
     * first user and no status, so `getStatus` on the result keeps its default.
     */
    @Override
    public void requestDesktopInfo(int groupId, final ProxyCallBack<TGroupMediaUserVo> proxyCallBack) {
        TGroupDesktopInfoRequest.Builder builder = TGroupDesktopInfoRequest.newBuilder();
        ServiceCallBack<TGroupCommandBase> callBack = null;

        if(proxyCallBack != null){
            callBack = new ServiceCallBack<TGroupCommandBase>() {
                @SuppressWarnings("unchecked")
                @Override
                public void onSuccess(TGroupCommandBase cmdBaseResponse) {
                    TGroupDesktopInfoResponse response = cmdBaseResponse.getExtension(RalteDorTGroupVideo.desktopInfoResponse);
                    if(response == null) {
                        return;
                    }
                    // The operator id is not logged here, unlike the other two info replies.
                    LogUtils.d(TAG, String.format("desktop info response code:%d, json:%s", response.getRetCode(), response.getJson()));
                    TGroupMediaUserVo media = new TGroupMediaUserVo();
                    media.setOperateId(response.getOperatorId());
                    try {
                        JSONObject jObj = new JSONObject(response.getJson());
                        // A missing `users` key or an empty array throws on the next line. That
                        // leads to the null result below.
                        JSONArray jArr = jObj.optJSONArray("users");
                        JSONObject jObjUser = jArr.getJSONObject(0);
                        Gson gson = new Gson();
                        TGroupUserVo TgroupUserVo = gson.fromJson(jObjUser.toString(), TGroupUserVo.class);
                        media.setAcc(TgroupUserVo.getAcc());
                        media.setGnick(TgroupUserVo.getGnick());
                        media.setIdentity(TgroupUserVo.getIdentity());
                        media.setNick(TgroupUserVo.getNick());
                        media.setTitle(TgroupUserVo.getTitle());
                        media.setUid(TgroupUserVo.getUid());
                    } catch (Exception e) {
                        // As in `requestMediaVideoInfo`, a parse failure is reported as
                        // `onSuccess(null)`, not as `onFailure`.
                        media = null;
                        e.printStackTrace();
                    }

                    proxyCallBack.onSuccess(media);
                }

                @Override
                public void onFailure(Integer result, String resultMsg) {
                    LogUtils.d(TAG, String.format("desktop info response error:%s", resultMsg));
                    proxyCallBack.onFailure(result, resultMsg);
                }
            };
        }

        RemoteServiceFactory.getInstance().getTGroupService().requestDesktopInfo(groupId, builder.build(), callBack);
    }

    /**
     * Returns a view from the media engine when one is set. Otherwise it returns a plain
     * `TextView`, so callers get a view in both cases, but only the engine's can show video.
     */
    @Override
    public View createRenderView(Context cxt) {
        View view = null;
        if(mMedia != null){
            view = mMedia.createRenderView(cxt);
        }else{
            view = new TextView(cxt);
        }

        return view;
    }

    /**
     * Binds a view to a user's stream. `VideoType` maps to the engine index as `real_time` 0,
     * `desktop` 1 and `file` 2. The boolean result is only logged, never returned, and nothing
     * happens without an engine.
     */
    @Override
    public void addRender(VideoType type, int uid, View view) {
        if (mMedia != null) {
            boolean bRet = false;
            // Switching on a null enum throws `NullPointerException`. A `VideoType` constant
            // without a case here binds nothing.
            switch (type) {
                case real_time:
                    bRet = mMedia.bindRenderView(view, uid, 0);
                    LogUtils.d(TAG, String.format("add video render user:%d success:%b", uid, bRet));
                    break;
                case desktop:
                    bRet = mMedia.bindRenderView(view, uid, 1);
                    LogUtils.d(TAG, String.format("add desktop render user:%d success%b", uid, bRet));
                    break;
                case file:
                    bRet = mMedia.bindRenderView(view, uid, 2);
                    LogUtils.d(TAG, String.format("add file render user:%d success%b", uid, bRet));
                    break;
            }
        }
    }

    /**
     * Unbinds a user's stream. It uses the same type-to-index mapping as `addRender`, so the two
     * switches must stay in step for a removal to target the stream that was bound.
     */
    @Override
    public void removeRender(VideoType type, int uid) {
        if (mMedia != null) {
            boolean bRet = false;
            switch (type) {
                case real_time:
                    // The unbind result is only logged, so callers cannot tell whether a binding
                    // existed.
                    bRet = mMedia.unbindRenderView(uid, 0);
                    LogUtils.d(TAG, String.format("remove video render user:%d success%b", uid, bRet));
                    break;
                case desktop:
                    bRet = mMedia.unbindRenderView(uid, 1);
                    LogUtils.d(TAG, String.format("remove desktop render user:%d success%b", uid, bRet));
                    break;
                case file:
                    bRet = mMedia.unbindRenderView( uid, 2);
                    LogUtils.d(TAG, String.format("remove file render user:%d success%b", uid, bRet));
                    break;
            }
        }
    }

    /**
     * Passes the engine's audio indication for the user through unchanged. Without an engine it
     * returns 0, which callers cannot tell apart from a real zero reading.
     */
    @Override
    public  int getAudioIndication(int uid){
        if(mMedia != null){
            return mMedia.getAudioIndication(uid);
        }
        return  0;
    }

    /**
     * 开始视频通话
     */
    @Override
    public void requestVideoStart(int groupId, final ProxyCallBack<Integer> proxyCallBack) {
        // The service callback is always created, even for a null `proxyCallBack`, and each branch
        // checks the caller before invoking it.
        LogUtils.d(TAG, "requestVideoStart");

        TGroupVideoStartRequest.Builder builder = TGroupVideoStartRequest.newBuilder();
        ServiceCallBack<TGroupCommandBase> callBack = new ServiceCallBack<TGroupCommandBase>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(TGroupCommandBase cmdBaseResponse) {
                // When the `videoStartResponse` extension is absent, the caller gets
                // `onFailure(1001, "")`. The code 1001 is chosen here rather than taken from the
                // server.
                TGroupVideoStartResponse response = cmdBaseResponse.getExtension(RalteDorTGroupVideo.videoStartResponse);
                if(response == null) {
                    LogUtils.d(TAG, String.format("requestVideoStart onFailure: response = null"));
                    if (proxyCallBack != null) {
                        proxyCallBack.onFailure(1001, "");
                    }
                    return;
                }
                LogUtils.d(TAG, String.format("requestVideoStart onSuccess: response.getRetCode() = %d", response.getRetCode()));
                if (proxyCallBack != null) {
                    // The server's return code goes through `onSuccess` even when it is non-zero.
                    // For example, retCode 5 arrives as `onSuccess(5)`, so callers must inspect
                    // the value to know whether video actually started.
                    proxyCallBack.onSuccess(response.getRetCode());
                }
            }

            @Override
            public void onFailure(Integer result, String resultMsg) {
                LogUtils.d(TAG, String.format("requestVideoStart onFailure: result = %d, resultMsg = %s", result, resultMsg));
                if (proxyCallBack != null) {
                    proxyCallBack.onFailure(result, resultMsg);
                }
            }
        };


        // The request goes to the service's start-video call. Transport errors arrive through
        // `onFailure` with the service's own code and message.
        RemoteServiceFactory.getInstance().getTGroupService().requestStartVideo(groupId, builder.build(), callBack);
    }

    /**
     * 结束视频通话
     */
    @Override
    public void requestVideoStop(int groupId, final ProxyCallBack<Integer> proxyCallBack) {
        // Mirrors `requestVideoStart`, using the stop request and the `videoStopResponse`
        // extension.
        LogUtils.d(TAG, "requestVideoStop");

        TGroupVideoStopRequest.Builder builder = TGroupVideoStopRequest.newBuilder();
        ServiceCallBack<TGroupCommandBase> callBack = new ServiceCallBack<TGroupCommandBase>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(TGroupCommandBase cmdBaseResponse) {
                TGroupVideoStopResponse response = cmdBaseResponse.getExtension(RalteDorTGroupVideo.videoStopResponse);
                if(response == null) {
                    LogUtils.d(TAG, String.format("requestVideoStop onFailure: response = null"));
                    if (proxyCallBack != null) {
                        // A missing extension is reported with the same locally chosen code 1001
                        // as the start call.
                        proxyCallBack.onFailure(1001, "");
                    }
                    return;
                }
                LogUtils.d(TAG, String.format("requestVideoStop onSuccess: response.getRetCode() = %d", response.getRetCode()));
                if (proxyCallBack != null) {
                    // Any return code, zero or not, is delivered through `onSuccess`. The caller
                    // decides what a non-zero code means.
                    proxyCallBack.onSuccess(response.getRetCode());
                }
            }

            @Override
            public void onFailure(Integer result, String resultMsg) {
                LogUtils.d(TAG, String.format("requestVideoStop onFailure: result = %d, resultMsg = %s", result, resultMsg));
                if (proxyCallBack != null) {
                    proxyCallBack.onFailure(result, resultMsg);
                }
            }
        };


        RemoteServiceFactory.getInstance().getTGroupService().requestStopVideo(groupId, builder.build(), callBack);
    }

    /**
     * Maps the speaker-change JSON straight onto `SpeakChangeNotify` with Gson. A null string
     * gives null, and malformed JSON throws `JsonSyntaxException` to the caller, since nothing
     * here catches it.
     */
    @Override
    public SpeakChangeNotify parseSpeakListNotify(String json) {
        return  new Gson().fromJson(json, SpeakChangeNotify.class);
    }

    /**
     * 请求视频服务的相关信息，包括已经使用的时间，剩余可以使用的时间
     */
    @Override
    public void requestVideoUsableTime(int groupId, final ProxyCallBack<TGroupVideoUsableTimeVo> proxyCallBack) {

        // Unlike start and stop, this method checks the server's return code and only builds a
        // result object on 0.
        LogUtils.d(TAG, "requestVideoUsableTime groupId = " + groupId );


        TGroupVsUsableTimeRequest.Builder builder = TGroupVsUsableTimeRequest.newBuilder();
        ServiceCallBack<TGroupCommandBase> callBack = new ServiceCallBack<TGroupCommandBase>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(TGroupCommandBase cmdBaseResponse) {
                // A missing `vsUsableTimeResponse` extension becomes `onFailure(1001, "")`, the
                // same convention as the other typed requests.
                TGroupVsUsableTimeResponse response = cmdBaseResponse.getExtension(RalteDorTGroupVideo.vsUsableTimeResponse);
                if(response == null) {
                    LogUtils.d(TAG, String.format("requestVideoUsableTime onFailure: response = null"));
                    if (proxyCallBack != null) {
                        proxyCallBack.onFailure(1001, "");
                    }
                    return;
                }
                LogUtils.d(TAG, String.format("requestVideoUsableTime onSuccess: response.getRetCode() = %d", response.getRetCode()));

                // RetCode 0 yields a result with the available and used times copied as they are.
                // Any other value goes to `onFailure` with that code and an empty message; for
                // example, retCode 3 gives `onFailure(3, "")`.
                if(response.getRetCode() == 0){
                    TGroupVideoUsableTimeVo tGroupVideoUsableTimeVo = new TGroupVideoUsableTimeVo();
                    tGroupVideoUsableTimeVo.setAvaliableTime(response.getAvaliableTime());
                    tGroupVideoUsableTimeVo.setUsedTime(response.getUsedTime());
                    if (proxyCallBack != null) {
                        proxyCallBack.onSuccess(tGroupVideoUsableTimeVo);
                    }
                }else{
                    if (proxyCallBack != null) {
                        proxyCallBack.onFailure(response.getRetCode(), "");
                    }
                }

            }

            @Override
            public void onFailure(Integer result, String resultMsg) {
                LogUtils.d(TAG, String.format("requestVideoUsableTime onFailure: result = %d, resultMsg = %s", result, resultMsg));
                if (proxyCallBack != null) {
                    proxyCallBack.onFailure(result, resultMsg);
                }
            }
        };


        // The empty usable-time request goes out under the given group id.
        RemoteServiceFactory.getInstance().getTGroupService().requestVideoUsableTime(groupId, builder.build(), callBack);

    }

    /**
     * 通知视频服务的使用情况
     */
    @Override
    public void notifyVideoUsableTime(int groupId, TGroupVsUsableTimeNotify notify) {

        // Converts a server push about video usage into the same `TGroupVideoUsableTimeVo` shape
        // that `requestVideoUsableTime` returns. It forwards that object with the group id to the
        // group UI notify proxy.
        LogUtils.d(TAG, "notifyVideoUsableTime notify , group is : >>" + groupId);

        // A null notify is only logged, and no UI notification is sent.
        if (notify != null) {
            LogUtils.d(TAG, "notifyVideoUsableTime notify , notify getWbId : >>" + notify.getAvaliableTime());
            LogUtils.d(TAG, "notifyVideoUsableTime notify , notify json : >>" + notify.getUsedTime());
            TGroupVideoUsableTimeVo tGroupVideoUsableTimeVo = new TGroupVideoUsableTimeVo();
            tGroupVideoUsableTimeVo.setAvaliableTime(notify.getAvaliableTime());
            tGroupVideoUsableTimeVo.setUsedTime(notify.getUsedTime());
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyVideoUsableTime(groupId, tGroupVideoUsableTimeVo);
        }
    }

    /**
     * 开始录制视频
     */
    @Override
    public void requestRecordStart(int groupId, final ProxyCallBack<Integer> proxyCallBack) {

        // Starts recording for the group. The reply is read through the `RalteDorTGroupMedia`
        // extension set, not the video one.
        LogUtils.d(TAG, "requestRecordStart groupId = " + groupId);

        TGroupStartRecordRequest.Builder builder = TGroupStartRecordRequest.newBuilder();
        ServiceCallBack<TGroupCommandBase> callBack = new ServiceCallBack<TGroupCommandBase>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(TGroupCommandBase cmdBaseResponse) {
                // When `startRecordResponse` is absent, the caller gets `onFailure(1001, "")`.
                TGroupStartRecordResponse response = cmdBaseResponse.getExtension(RalteDorTGroupMedia.startRecordResponse);
                if(response == null) {
                    LogUtils.d(TAG, String.format("requestRecordStart onFailure: response = null"));
                    if (proxyCallBack != null) {
                        proxyCallBack.onFailure(1001, "");
                    }
                    return;
                }
                LogUtils.d(TAG, String.format("requestRecordStart onSuccess: response.getRetCode() = %d", response.getRetCode()));
                if (proxyCallBack != null) {
                    // As with video start, a non-zero server code still arrives through
                    // `onSuccess` and must be checked by the caller.
                    proxyCallBack.onSuccess(response.getRetCode());
                }
            }

            @Override
            public void onFailure(Integer result, String resultMsg) {
                LogUtils.d(TAG, String.format("requestRecordStart onFailure: result = %d, resultMsg = %s", result, resultMsg));
                if (proxyCallBack != null) {
                    proxyCallBack.onFailure(result, resultMsg);
                }
            }
        };


        RemoteServiceFactory.getInstance().getTGroupService().requestStartRecord(groupId, builder.build(), callBack);


    }

    /**
     * 结束录制视频
     */
    @Override
    public void requestRecordStop(int groupId, final ProxyCallBack<Integer> proxyCallBack) {

        // Stops recording. Its reply handling matches `requestRecordStart`, using the
        // `stopRecordResponse` extension.
        LogUtils.d(TAG, "requestRecordStop groupId = " + groupId);


        TGroupStopRecordRequest.Builder builder = TGroupStopRecordRequest.newBuilder();
        ServiceCallBack<TGroupCommandBase> callBack = new ServiceCallBack<TGroupCommandBase>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(TGroupCommandBase cmdBaseResponse) {
                TGroupStopRecordResponse response = cmdBaseResponse.getExtension(RalteDorTGroupMedia.stopRecordResponse);
                if(response == null) {
                    LogUtils.d(TAG, String.format("requestRecordStop onFailure: response = null"));
                    if (proxyCallBack != null) {
                        proxyCallBack.onFailure(1001, "");
                    }
                    return;
                }
                LogUtils.d(TAG, String.format("requestRecordStop onSuccess: response.getRetCode() = %d", response.getRetCode()));
                if (proxyCallBack != null) {
                    // The raw return code is passed through `onSuccess` whatever its value.
                    proxyCallBack.onSuccess(response.getRetCode());
                }
            }

            @Override
            public void onFailure(Integer result, String resultMsg) {
                LogUtils.d(TAG, String.format("requestRecordStop onFailure: result = %d, resultMsg = %s", result, resultMsg));
                if (proxyCallBack != null) {
                    proxyCallBack.onFailure(result, resultMsg);
                }
            }
        };


        RemoteServiceFactory.getInstance().getTGroupService().requestStopRecord(groupId, builder.build(), callBack);


    }

    @Override
    public void requestRecordInfo(int groupId, final ProxyCallBack<TGroupRecordInfo> proxyCallBack) {

        // Fetches recording state for the group. The reply carries a JSON string that is mapped
        // whole onto `TGroupRecordInfo`.
        LogUtils.d(TAG, "requestRecordInfo groupId = " + groupId);


        TGroupRecordInfoRequest.Builder builder = TGroupRecordInfoRequest.newBuilder();
        ServiceCallBack<TGroupCommandBase> callBack = new ServiceCallBack<TGroupCommandBase>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(TGroupCommandBase cmdBaseResponse) {
                // The extension comes from the media packet set (RalteDorTGroupMedia), not the
                // video one used by the start and stop video requests.
                TGroupRecordInfoResponse response = cmdBaseResponse.getExtension(RalteDorTGroupMedia.recordInfoResponse);
                if(response == null) {
                    LogUtils.d(TAG, String.format("requestRecordInfo onFailure: response = null"));
                    if (proxyCallBack != null) {
                        proxyCallBack.onFailure(1001, "");
                    }
                    return;
                }
                // The return code is only logged. A non-zero code still goes on to the JSON parse
                // and the `onSuccess` call below.
                LogUtils.d(TAG, String.format("requestRecordInfo onSuccess: response.getRetCode() = %d", response.getRetCode()));

                LogUtils.d(TAG, String.format("requestRecordInfo onSuccess: response.getJson() = %s", response.getJson()));
                if (proxyCallBack != null) {

                    // Parsing happens only when a caller exists. Malformed JSON makes Gson throw
                    // `JsonSyntaxException` inside this `onSuccess`, and nothing here catches it.
                    Gson gson = new Gson();
                    TGroupRecordInfo newGroupRecordInfo = gson.fromJson(response.getJson(), TGroupRecordInfo.class);
                    proxyCallBack.onSuccess(newGroupRecordInfo);
                }
            }

            @Override
            public void onFailure(Integer result, String resultMsg) {
                LogUtils.d(TAG, String.format("requestRecordInfo onFailure: result = %d, resultMsg = %s", result, resultMsg));
                if (proxyCallBack != null) {
                    proxyCallBack.onFailure(result, resultMsg);
                }
            }
        };


        RemoteServiceFactory.getInstance().getTGroupService().requestRecordInfo(groupId, builder.build(), callBack);


    }

    @Override
    public void requestDesktopStart(int groupId, ProxyCallBack<Boolean> back) {

    }

    @Override
    public void requestDesktopStop(int groupId, ProxyCallBack<Boolean> back) {

    }
    @Override
    public void requestRecordUsableTime(int groupId, ProxyCallBack<Integer> back) {

    }


    /**
     * 通知播放影片状态改变
     * @param groupNotify
     */
    @Override
    public void notifyFilmMediaPlayStatusChange(TGroupNotify groupNotify) {

        // Turns a film-playback pause or resume push into a UI event on the video notify proxy.
        LogUtils.d(TAG, "notifyFilmMediaPlayStatusChange");


        // Checking `hasExtension` before `getExtension` keeps packets of other kinds out of this
        // handler; those, and a null packet, are only logged.
        if (groupNotify != null
                && groupNotify.hasExtension(PacketTGroup.vpPauseNtf)) {
            TGroupVpPauseNtf videoPlayStatusChangeNotify = groupNotify
                    .getExtension(PacketTGroup.vpPauseNtf);

            if(videoPlayStatusChangeNotify != null){

                LogUtils.d(TAG, "notifyFilmMediaPlayStatusChange:" + videoPlayStatusChangeNotify.getStatus());

                // Status 1 sends event code 12 and every other status sends 13. Neither carries a
                // payload.
                if(videoPlayStatusChangeNotify.getStatus() == 1){
                    ProxyFactory.getInstance().getUINotifyForVideoProxy().notify(12, null);
                }else{
                    ProxyFactory.getInstance().getUINotifyForVideoProxy().notify(13, null);
                }

            }
        } else {
            LogUtils.d(TAG, "notifyFilmMediaPlayStatusChange response result is null");
        }

    }

    /**
     * 请求转播视频信息
     * @param groupId
     * @param callBack
     */
    @Override
    public void requestRelayVideoInfo(int groupId, final ProxyCallBack<TGroupRelayVideoVo> callBack) {

        // Unlike the typed requests above, this method wraps its request in a `TGroupRequest`
        // envelope through `PacketPBUtils`. Its reply arrives as a `TGroupResponse` rather than a
        // command base.
        LogUtils.d(TAG, "requestRelayVideoInfo request");


        // Note the naming: here the service-side callback is the variable `proxyCallBack`, and the
        // caller's callback is the parameter `callBack`.
        ServiceCallBack<TGroupResponse> proxyCallBack = new ServiceCallBack<TGroupResponse>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(TGroupResponse response) {
                LogUtils.d(TAG, "requestRelayVideoInfo response");

                // A null reply or one without `vrInfoRsp` is only logged. The caller then receives
                // neither `onSuccess` nor `onFailure`.
                if (response != null
                    && response.hasExtension(PacketTGroup.vrInfoRsp)) {
                    TGroupVideoRelayInfoRsp tGroupVideoRelayInfoRsp = response.getExtension(PacketTGroup.vrInfoRsp);
                    if(tGroupVideoRelayInfoRsp != null) {
                        // RetCode 0 builds a relay object with operator id, relay URL and relay
                        // type. Any other code goes to `onFailure` with that code and an empty
                        // message.
                        if(tGroupVideoRelayInfoRsp.getRetCode() == 0){
                            LogUtils.d(TAG, "requestRelayVideoInfo: relay url:" + tGroupVideoRelayInfoRsp.getRelayUrl()
                                    + "; relay type:" + tGroupVideoRelayInfoRsp.getRelayType());
                            if(callBack != null) {
                                TGroupRelayVideoVo videoVo = new TGroupRelayVideoVo();
                                videoVo.setOperatorId(tGroupVideoRelayInfoRsp.getOperatorid());
                                videoVo.setRelayUrl(tGroupVideoRelayInfoRsp.getRelayUrl());
                                videoVo.setRelayVideoType(tGroupVideoRelayInfoRsp.getRelayType());
                                callBack.onSuccess(videoVo);
                            }
                        }else{
                            if(callBack != null) {
                                callBack.onFailure(tGroupVideoRelayInfoRsp.getRetCode(), "");
                            }
                        }

                    }

                } else {
                    LogUtils.d(TAG, "requestRelayVideoInfo response is null");
                }
            }

            @Override
            public void onFailure(Integer result, String resultMsg) {
                // Transport-level errors from the service are passed to the caller unchanged.
                if (callBack != null) {
                    callBack.onFailure(result, resultMsg);
                }
            }
        };


        // The request is built after the callback. The order does not matter, because nothing is
        // sent until the service call on the last line.
        TGroupVideoRelayInfoReq.Builder builder = TGroupVideoRelayInfoReq.newBuilder();
        //包装
        TGroupRequest quest = PacketPBUtils.buildTGroupRequest(groupId, PacketTGroup.vrInfoReq, builder.build());
        RemoteServiceFactory.getInstance().getTGroupService().requestRelayVideoInfo(quest, proxyCallBack);

    }

    /**
     * 转播视频开始的通知
     * @param groupNotify
     */
    @Override
    public void notifyStartRelayVideo(TGroupNotify groupNotify) {

        // Pushes a relay-start event, code 14, carrying operator id, relay URL and relay type.
        // This is the same object shape that `requestRelayVideoInfo` returns on success.
        LogUtils.d(TAG, "notifyStartRelayVideo");

        // Packets without `startVrNtf`, and null packets, only produce a log line.
        if (groupNotify != null
            && groupNotify.hasExtension(PacketTGroup.startVrNtf)) {
            TGroupStartVideoRelayNtf tGroupStartVideoRelayNtf = groupNotify
                    .getExtension(PacketTGroup.startVrNtf);

            if(tGroupStartVideoRelayNtf != null){

                LogUtils.d(TAG, "notifyStartRelayVideo:" + tGroupStartVideoRelayNtf.getRelayType());


                TGroupRelayVideoVo videoVo = new TGroupRelayVideoVo();
                videoVo.setOperatorId(tGroupStartVideoRelayNtf.getOperatorid());
                videoVo.setRelayUrl(tGroupStartVideoRelayNtf.getRelayUrl());
                videoVo.setRelayVideoType(tGroupStartVideoRelayNtf.getRelayType());
                ProxyFactory.getInstance().getUINotifyForVideoProxy().notify(14, videoVo);

            }
        } else {
            LogUtils.d(TAG, "notifyStartRelayVideo response result is null");
        }

    }

    /**
     * 请求转播视频的url是否可用的结果通知
     * @param groupNotify
     */
    @Override
    public void notifyRelayVideoUrlUsableStatus(TGroupNotify groupNotify) {

        // Reports whether a relay URL is usable, as event code 16. The pushed object carries only
        // the URL and the availability flag; operator id and relay type are left unset.
        LogUtils.d(TAG, "notifyRelayVideoUrlUsableStatus");

        if (groupNotify != null
                && groupNotify.hasExtension(PacketTGroup.vrUrlResultNtf)) {
            TGroupVideoRelayUrlResultNtf tGroupVideoRelayUrlResultNtf = groupNotify
                    .getExtension(PacketTGroup.vrUrlResultNtf);

            if(tGroupVideoRelayUrlResultNtf != null){

                LogUtils.d(TAG, "notifyRelayVideoUrlUsableStatus:" + tGroupVideoRelayUrlResultNtf.getRes());


                TGroupRelayVideoVo videoVo = new TGroupRelayVideoVo();
                // Only res 0 counts as available. Any other value, for example 2, sets the flag to
                // false.
                if(tGroupVideoRelayUrlResultNtf.getRes() == 0){
                    videoVo.setUrlAvailable(true);
                }else{
                    videoVo.setUrlAvailable(false);
                }
                videoVo.setRelayUrl(tGroupVideoRelayUrlResultNtf.getRelayUrl());
                ProxyFactory.getInstance().getUINotifyForVideoProxy().notify(16, videoVo);

            }
        } else {
            LogUtils.d(TAG, "notifyRelayVideoUrlUsableStatus response result is null");
        }

    }

    /**
     * 结束视频转播的通知
     * @param groupNotify
     */
    @Override
    public void notifyStopRelayVideo(TGroupNotify groupNotify) {

        // Pushes a relay-stop event, code 15, with operator id and relay type but no URL.
        LogUtils.d(TAG, "notifyStopRelayVideo");

        // As with the other notifies, a packet lacking `stopVrNtf` is logged and dropped.
        if (groupNotify != null
                && groupNotify.hasExtension(PacketTGroup.stopVrNtf)) {
            TGroupStopVideoRelayNtf tGroupStopVideoRelayNtf = groupNotify
                    .getExtension(PacketTGroup.stopVrNtf);

            if(tGroupStopVideoRelayNtf != null){

                LogUtils.d(TAG, "notifyStopRelayVideo:" + tGroupStopVideoRelayNtf.getRelayType());


                TGroupRelayVideoVo videoVo = new TGroupRelayVideoVo();
                videoVo.setOperatorId(tGroupStopVideoRelayNtf.getOperatorid());
                videoVo.setRelayVideoType(tGroupStopVideoRelayNtf.getRelayType());
                ProxyFactory.getInstance().getUINotifyForVideoProxy().notify(15, videoVo);

            }
        } else {
            LogUtils.d(TAG, "notifyStopRelayVideo response result is null");
        }

    }
}
