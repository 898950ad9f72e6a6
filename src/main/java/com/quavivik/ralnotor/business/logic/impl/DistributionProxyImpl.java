/*
 * Wraps the remote distribution service in callbacks that deliver typed results. Each public
 * method forwards its arguments to the distribution service from RemoteServiceFactory with a
 * ServiceCallBack<String> and turns the raw reply into a BaseResponseVo with LogicVoConvertUtils.
 * Every branch then ends in one call on the caller's ProxyCallBack. Transport failures pass
 * httpStatus and errorInfo through, an envelope that comes back null becomes -400 "data is null",
 * and a server-side failure forwards the envelope's status and message. Most methods also reject
 * empty data with -400 "data is empty", and those that read data with org.json report a
 * JSONException as -401. No state is kept beyond the singleton.
 */
package com.quavivik.ralnotor.business.logic.impl;

import android.text.TextUtils;

import com.quavivik.ralnotor.business.logic.DistributionProxy;
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.model.business.BaseResponseVo;
import com.quavivik.ralnotor.model.business.PromoterPageListVo;
import com.quavivik.ralnotor.model.business.PromoterUserDetail;
import com.quavivik.ralnotor.model.business.PromoterUserLevelVo;
import com.quavivik.ralnotor.model.business.PromotersLevelSendVo;
import com.quavivik.ralnotor.model.business.PromotersListVo;
import com.quavivik.ralnotor.model.business.PromotersPowerListVo;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分销接口
 */

public class DistributionProxyImpl implements DistributionProxy {
    private static final String TAG = "DistributionProxyImpl";

    /**
     * Lazily created by getInstance and shared by every caller.
     */
    private static DistributionProxyImpl instance;

    /**
     * Monitor object for the creation check in getInstance.
     */
    private static byte[] lock = new byte[0];

    private DistributionProxyImpl() {

    }

    /**
     * Double-checked creation: the lock is taken only while the instance is still null. The second
     * null test inside it keeps concurrent first callers from building two instances.
     */
    public static DistributionProxyImpl getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DistributionProxyImpl();
                }
                return instance;
            }
        }
        return instance;
    }


    /**
     * Uses the service overload that takes a type. lastId and size are passed unchanged, so the
     * paging rule belongs to the server. getPromotePromotersList calls the overload without type
     * and parses a different class.
     */
    @Override
    public void getPromotersList(String accessToken, int lastId, int size, int type, final ProxyCallBack<PromotersListVo> callBack) {
        RemoteServiceFactory.getInstance().getDistributionService().getPromotersList(accessToken, lastId, size, type, new ServiceCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                // Null here means the raw reply could not be turned into an envelope. -400 is a
                // code generated locally, not one sent by the server.
                BaseResponseVo result = LogicVoConvertUtils.convertJsonToBaseResponseVo(response);
                if (result == null) {
                    LogUtils.d(TAG, "result == null");
                    callBack.onFailure(-400, "data is null");
                    return;
                }
                // isSuccess picks the branch; when it is false, the envelope's own status and
                // message reach the caller unchanged.
                if (result.isSuccess()) {
                    String data = result.getData();
                    // TextUtils.isEmpty rejects both null and "", so a successful envelope without
                    // a payload still ends in onFailure.
                    if (TextUtils.isEmpty(data)) {
                        callBack.onFailure(-400, "data is empty");
                    } else {
                        // Whatever fromJsonString returns, including null, goes to onSuccess; the
                        // parsed object is not checked further.
                        PromotersListVo promotersListVo = JSONUtils.fromJsonString(data, PromotersListVo.class);
                        callBack.onSuccess(promotersListVo);
                    }
                } else {
                    callBack.onFailure(result.getStatus(), result.getMessage());
                }
            }

            @Override
            public void onFailure(Integer httpStatus, String errorInfo) {
                // Transport failure: httpStatus and errorInfo are relayed untouched, so callers
                // see codes from the transport here and the locally generated negative codes from
                // the branches above.
                callBack.onFailure(httpStatus, errorInfo);
            }
        });
    }

    /**
     * Sends the promoter settings and reports only whether the server accepted them; no data
     * payload is read.
     */
    @Override
    public void setPromotersInfo(String accessToken, String desc, String imgUrl, int messagId, int autoAgree, List<PromotersLevelSendVo> promoteLevels, final ProxyCallBack<Boolean> callBack) {
        // promoteLevels is handed over as the list itself; how it is encoded is up to the
        // distribution service.
        RemoteServiceFactory.getInstance().getDistributionService().setPromotersInfo(accessToken, desc, imgUrl, messagId, autoAgree, promoteLevels,new ServiceCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                BaseResponseVo result = LogicVoConvertUtils.convertJsonToBaseResponseVo(response);
                if (result == null) {
                    LogUtils.d(TAG, "result == null");
                    callBack.onFailure(-400, "data is null");
                    return;
                }
                // Success is judged by status == 0 rather than isSuccess, and an empty data field
                // still counts as success, unlike in the list methods.
                if (result.getStatus() == 0) {
                    callBack.onSuccess(true);
                } else {
                    callBack.onFailure(result.getStatus(), result.getMessage());
                }
            }

            @Override
            public void onFailure(Integer httpStatus, String errorInfo) {
                callBack.onFailure(httpStatus, errorInfo);
            }
        });
    }

    /**
     * Same envelope handling as getPromotersList, but the payload is parsed into
     * PromoterPageListVo.
     */
    @Override
    public void getPromotersApplyList(String accessToken, int lastId, int size, final ProxyCallBack<PromoterPageListVo> callBack) {
        RemoteServiceFactory.getInstance().getDistributionService().getPromotersApplyList(accessToken, lastId, size, new ServiceCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                BaseResponseVo result = LogicVoConvertUtils.convertJsonToBaseResponseVo(response);
                if (result == null) {
                    LogUtils.d(TAG, "result == null");
                    callBack.onFailure(-400, "data is null");
                    return;
                }
                if (result.isSuccess()) {
                    String data = result.getData();
                    if (TextUtils.isEmpty(data)) {
                        callBack.onFailure(-400, "data is empty");
                    } else {
                        PromoterPageListVo promotersListVo = JSONUtils.fromJsonString(data, PromoterPageListVo.class);
                        callBack.onSuccess(promotersListVo);
                    }
                } else {
                    callBack.onFailure(result.getStatus(), result.getMessage());
                }
            }

            @Override
            public void onFailure(Integer httpStatus, String errorInfo) {
                callBack.onFailure(httpStatus, errorInfo);
            }
        });
    }

    /**
     * Sends the given status and optType for one promoter user and returns the applyStatus read
     * from the reply's data object.
     */
    @Override
    public void appleHandler(String accessToken, long promotersUserId, int status, long optType, final ProxyCallBack<Integer> callBack) {
        RemoteServiceFactory.getInstance().getDistributionService().appleHandler(accessToken, promotersUserId, status, optType, new ServiceCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                BaseResponseVo result = LogicVoConvertUtils.convertJsonToBaseResponseVo(response);
                if (result == null) {
                    callBack.onFailure(-400, "data is null");
                    return;
                }
                if (result.isSuccess()) {
                    String data = result.getData();
                    if (TextUtils.isEmpty(data)) {
                        callBack.onFailure(-400, "data is empty");
                    } else {
                        JSONObject dataJson;
                        // default status when the response carries none
                        int applyStatus = 1;
                        try {
                            dataJson = new JSONObject(data);
                            // Worked examples: data {"applyStatus":2} gives 2, and {} keeps the
                            // default 1. {"applyStatus":"x"} gives 0, because optInt falls back to
                            // 0 when the value cannot be read as a number.
                            if (dataJson.has("applyStatus")) {
                                applyStatus = dataJson.optInt("applyStatus");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callBack.onFailure(-401, e.toString());
                            return;
                        }
                        // Reached both when applyStatus was read and when it was absent, so the
                        // caller cannot tell the two cases apart.
                        callBack.onSuccess(applyStatus);
                    }
                } else {
                    callBack.onFailure(result.getStatus(), result.getMessage());
                }

            }

            @Override
            public void onFailure(Integer httpStatus, String errorInfo) {
                callBack.onFailure(httpStatus, errorInfo);
            }
        });
    }

    /**
     * 分页获取推广员列表信息
     * @param accessToken
     * @param lastId
     * @param size
     */
    @Override
    public void getPromotePromotersList(String accessToken, int lastId, int size, final ProxyCallBack<PromoterPageListVo> callBack) {
        // Calls the service overload without a type argument. The reply is parsed as
        // PromoterPageListVo, as in getPromotersApplyList, rather than as PromotersListVo.
        RemoteServiceFactory.getInstance().getDistributionService().getPromotersList(accessToken, lastId, size, new ServiceCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                BaseResponseVo result = LogicVoConvertUtils.convertJsonToBaseResponseVo(response);
                if (result == null) {
                    LogUtils.d(TAG, "result == null");
                    callBack.onFailure(-400, "data is null");
                    return;
                }
                if (result.isSuccess()) {
                    String data = result.getData();
                    if (TextUtils.isEmpty(data)) {
                        callBack.onFailure(-400, "data is empty");
                    } else {
                        PromoterPageListVo promotersListVo = JSONUtils.fromJsonString(data, PromoterPageListVo.class);
                        callBack.onSuccess(promotersListVo);
                    }
                } else {
                    callBack.onFailure(result.getStatus(), result.getMessage());
                }
            }

            @Override
            public void onFailure(Integer httpStatus, String errorInfo) {
                callBack.onFailure(httpStatus, errorInfo);
            }
        });
    }

    /**
     * 修改推广员的用户等级
     * @param accessToken
     * @param promotersUserId
     * @param levelId
     * @param callBack
     */
    @Override
    public void modifyUserLevel(String accessToken, long promotersUserId, int levelId, final ProxyCallBack<Boolean> callBack) {
        RemoteServiceFactory.getInstance().getDistributionService().modifyUserLevel(accessToken, promotersUserId, levelId, new ServiceCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                BaseResponseVo result = LogicVoConvertUtils.convertJsonToBaseResponseVo(response);
                if (result == null) {
                    LogUtils.d(TAG, "result == null");
                    callBack.onFailure(-400, "data is null");
                    return;
                }
                // The data must be non-empty, but its content is never read. Any non-empty payload
                // on a successful envelope yields true, so onSuccess never receives false here.
                if (result.isSuccess()) {
                    String data = result.getData();
                    if (TextUtils.isEmpty(data)) {
                        callBack.onFailure(-400, "data is empty");
                    } else {
                        callBack.onSuccess(true);
                    }
                } else {
                    callBack.onFailure(result.getStatus(), result.getMessage());
                }
            }

            @Override
            public void onFailure(Integer httpStatus, String errorInfo) {
                callBack.onFailure(httpStatus, errorInfo);
            }
        });
    }

    /**
     * 获取推广用户的详细信息
     * @param accessToken
     * @param promotersUserId
     * @param callBack
     */
    @Override
    public void getPromoterInfo(String accessToken, final long promotersUserId, final ProxyCallBack<PromoterUserDetail> callBack) {
        RemoteServiceFactory.getInstance().getDistributionService().getPromoterInfo(accessToken, promotersUserId, new ServiceCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                BaseResponseVo result = LogicVoConvertUtils.convertJsonToBaseResponseVo(response);
                if (result == null) {
                    LogUtils.d(TAG, "result == null");
                    callBack.onFailure(-400, "data is null");
                    return;
                }
                if (result.isSuccess()) {
                    String data = result.getData();
                    if (TextUtils.isEmpty(data)) {
                        callBack.onFailure(-400, "data is empty");
                    } else {
                        // If parsing yields null, null is still passed to onSuccess.
                        PromoterUserDetail bean = JSONUtils.fromJsonString(data, PromoterUserDetail.class);
                        if (bean != null) {
                            // The requested id is written over whatever userId the reply carried,
                            // narrowed from long to int. promotersUserId is final so the anonymous
                            // callback can read it.
                            bean.setUserId((int) promotersUserId);
                        }
                        callBack.onSuccess(bean);
                    }
                } else {
                    callBack.onFailure(result.getStatus(), result.getMessage());
                }
            }

            @Override
            public void onFailure(Integer httpStatus, String errorInfo) {
                callBack.onFailure(httpStatus, errorInfo);
            }
        });
    }

    /**
     * 解除推广者和被推广者之间的关系
     * @param accessToken
     * @param promotersUserId
     * @param callBack
     */
    @Override
    public void relieveRelationship(String accessToken, long promotersUserId, final ProxyCallBack<Boolean> callBack) {
        RemoteServiceFactory.getInstance().getDistributionService().relieveRelationship(accessToken, promotersUserId, new ServiceCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                BaseResponseVo result = LogicVoConvertUtils.convertJsonToBaseResponseVo(response);
                if (result == null) {
                    LogUtils.d(TAG, "result == null");
                    callBack.onFailure(-400, "data is null");
                    return;
                }
                if (result.isSuccess()) {
                    String data = result.getData();
                    if (TextUtils.isEmpty(data)) {
                        callBack.onFailure(-400, "data is empty");
                    } else {
                        // The payload itself is parsed as a JSON boolean, so a successful envelope
                        // can still deliver false to onSuccess.
                        callBack.onSuccess(JSONUtils.fromJsonString(data, Boolean.class));
                    }
                } else {
                    callBack.onFailure(result.getStatus(), result.getMessage());
                }
            }

            @Override
            public void onFailure(Integer httpStatus, String errorInfo) {
                callBack.onFailure(httpStatus, errorInfo);
            }
        });
    }

    /**
     * 查询推广员申请数
     * @param accessToken
     * @param callBack
     */
    @Override
    public void queryApplyCount(String accessToken, final ProxyCallBack<Integer> callBack) {
        // Reads a single count out of the data object of the reply.
        RemoteServiceFactory.getInstance().getDistributionService().queryApplyCount(accessToken, new ServiceCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                BaseResponseVo result = LogicVoConvertUtils.convertJsonToBaseResponseVo(response);
                if (result == null) {
                    // Like the null branches in appleHandler and getPromoterLevelList, this one
                    // fails without logging.
                    callBack.onFailure(-400, "data is null");
                    return;
                }
                if (result.isSuccess()) {
                    String data = result.getData();
                    if (TextUtils.isEmpty(data)) {
                        callBack.onFailure(-400, "data is empty");
                    } else {
                        JSONObject dataJson;
                        // Starts at 0, so a reply without applyCount reports zero rather than
                        // failing.
                        int applyCount = 0;
                        try {
                            dataJson = new JSONObject(data);
                            if (dataJson.has("applyCount")) {
                                // optDouble followed by the cast truncates toward zero: 3 gives 3
                                // and 2.9 gives 2. A non-numeric value gives NaN, which the cast
                                // turns into 0.
                                applyCount = (int) dataJson.optDouble("applyCount");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callBack.onFailure(-401, e.toString());
                            return;
                        }
                        callBack.onSuccess(applyCount);
                    }
                } else {
                    callBack.onFailure(result.getStatus(), result.getMessage());
                }
            }

            @Override
            public void onFailure(Integer httpStatus, String errorInfo) {
                callBack.onFailure(httpStatus, errorInfo);
            }
        });
    }

    /**
     * 获取推广员等级信息
     * @param accessToken
     * @param callBack
     */
    @Override
    public void getPromoterLevelList(String accessToken, final ProxyCallBack<List<PromoterUserLevelVo>> callBack) {
        // Builds the level list by hand from the promotersLevel array instead of going through
        // JSONUtils.
        RemoteServiceFactory.getInstance().getDistributionService().getPromoterLevelList(accessToken, new ServiceCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                BaseResponseVo result = LogicVoConvertUtils.convertJsonToBaseResponseVo(response);
                if (result == null) {
                    callBack.onFailure(-400, "data is null");
                    return;
                }
                if (result.isSuccess()) {
                    String data = result.getData();
                    if (TextUtils.isEmpty(data)) {
                        callBack.onFailure(-400, "data is empty");
                    } else {
                        JSONObject dataJson;
                        // Created before parsing, so a reply without promotersLevel succeeds with
                        // an empty list rather than null.
                        List<PromoterUserLevelVo> listBeen = new ArrayList<>();
                        try {
                            dataJson = new JSONObject(data);
                            if (dataJson.has("promotersLevel")) {
                                PromoterUserLevelVo listBean;
                                // getJSONArray and getJSONObject throw when the value is present
                                // but is not an array, or an element is not an object. That ends
                                // in -401, and the partly filled list is discarded.
                                JSONArray listJson = dataJson.getJSONArray("promotersLevel");
                                for (int i = 0; i < listJson.length(); i++) {
                                    JSONObject item = listJson.getJSONObject(i);
                                    listBean = new PromoterUserLevelVo();
                                    // Missing fields take the opt defaults. For example,
                                    // [{"level":2,"displayName":"Gold"},{}] yields levels 2 and 0,
                                    // the second with an empty name.
                                    listBean.setLevel(item.optInt("level"));
                                    listBean.setDisplayName(item.optString("displayName"));
                                    listBeen.add(listBean);
                                }
                            }
                        } catch (JSONException e) {
                            callBack.onFailure(-401, e.toString());
                            return;
                        }
                        // The list may be empty, either because promotersLevel was missing or
                        // because it was an empty array.
                        callBack.onSuccess(listBeen);
                    }
                } else {
                    callBack.onFailure(result.getStatus(), result.getMessage());
                }
            }

            @Override
            public void onFailure(Integer httpStatus, String errorInfo) {
                callBack.onFailure(httpStatus, errorInfo);
            }
        });
    }

    /**
     * 获取卖家推广权力列表信息
     * @param accessToken
     * @param type
     * @param lastId
     * @param size
     * @param fieldType
     * @param sortOrder
     * @param callBack
     */
    @Override
    public void getSellerPromotePower(String accessToken, int type, final int lastId, final int size, final int fieldType, int sortOrder, int source, final ProxyCallBack<PromotersPowerListVo> callBack) {
        // The paging and sorting arguments are forwarded as given, and the reply is parsed into
        // PromotersPowerListVo.
        RemoteServiceFactory.getInstance().getDistributionService().getSellerPromotePower(accessToken, type, lastId, size, fieldType, sortOrder, source, new ServiceCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                BaseResponseVo result = LogicVoConvertUtils.convertJsonToBaseResponseVo(response);
                if (result == null) {
                    LogUtils.d(TAG, "result == null");
                    callBack.onFailure(-400, "data is null");
                    return;
                }
                if (result.isSuccess()) {
                    String data = result.getData();
                    if (TextUtils.isEmpty(data)) {
                        callBack.onFailure(-400, "data is empty");
                    } else {
                        PromotersPowerListVo powerListVo = JSONUtils.fromJsonString(data, PromotersPowerListVo.class);
                        callBack.onSuccess(powerListVo);
                    }
                } else {
                    callBack.onFailure(result.getStatus(), result.getMessage());
                }
            }

            @Override
            public void onFailure(Integer httpStatus, String errorInfo) {
                callBack.onFailure(httpStatus, errorInfo);
            }
        });
    }

    /**
     * 取消推广申请
     * @param accessToken
     * @param promotersId
     * @param type
     * @param callBack
     */
    @Override
    public void cancelPromoteInfo(String accessToken, int promotersId, int type, final ProxyCallBack<Boolean> callBack) {
        // Like setPromotersInfo, this method never inspects the payload; only the envelope decides
        // the outcome.
        RemoteServiceFactory.getInstance().getDistributionService().cancelPromoteInfo(accessToken, promotersId, type, new ServiceCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                BaseResponseVo result = LogicVoConvertUtils.convertJsonToBaseResponseVo(response);
                if (result == null) {
                    LogUtils.d(TAG, "result == null");
                    callBack.onFailure(-400, "data is null");
                    return;
                }
                if (result.isSuccess()) {
                    // Passes isSuccess again, the same check that just chose this branch.
                    callBack.onSuccess(result.isSuccess());
                } else {
                    callBack.onFailure(result.getStatus(), result.getMessage());
                }
            }

            @Override
            public void onFailure(Integer httpStatus, String errorInfo) {
                callBack.onFailure(httpStatus, errorInfo);
            }
        });
    }

}
