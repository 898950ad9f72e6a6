/*
 * Forwards configuration requests for ads, web config URLs and server time tasks to the common
 * config remote service, passing each result or failure to the caller's callback unchanged. The
 * evaluation threshold request works differently: it builds a misc protobuf request and, on
 * success, stores the returned threshold in SystemContext instead of returning it. A missing
 * response or a failure is only logged. One shared instance is created lazily under a monitor.
 */
package com.quavivik.ralnotor.logic.impl;

import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.logic.CommonConfigProxy;
import com.quavivik.ralnotor.logic.utils.PacketPBUtils;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.pb.PacketBase;
import com.quavivik.pb.misc.PacketMisc;

/**
 * 公共配置singleton实现类
 */
public class CommonConfigProxyImpl implements CommonConfigProxy {
    private final static String TAG = CommonConfigProxyImpl.class.getSimpleName();

    private static byte[] lock = new byte[0];

    private static CommonConfigProxyImpl instance = null;

    private CommonConfigProxyImpl() {
        super();
    }

    /**
     * The double-checked creation under lock stops two racing first callers from each building an
     * instance.
     */
    public static CommonConfigProxyImpl getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new CommonConfigProxyImpl();
                }
                return instance;
            }
        }
        return instance;
    }

    @Override
    public void getAD(String qualifier, String pixel, final ProxyCallBack<String> callback) {
        // The callback is used without a null check, so callers must pass one. The same holds for
        // the two methods below.
        RemoteServiceFactory.getInstance().getCommonConfigService().getAD(qualifier, pixel, new ServiceCallBack<String>() {
            @Override
            public void onSuccess(String reuslt) {
                callback.onSuccess(reuslt);
            }

            @Override
            public void onFailure(Integer result, String resultMsg) {
                callback.onFailure(result, resultMsg);
            }
        });
    }

    @Override
    public void getWebConfigUrl(String key, final ProxyCallBack<String> callback) {
        RemoteServiceFactory.getInstance().getCommonConfigService().getWebConfigUrl(key, new ServiceCallBack<String>() {
            @Override
            public void onSuccess(String reuslt) {
                callback.onSuccess(reuslt);
            }

            @Override
            public void onFailure(Integer result, String resultMsg) {
                callback.onFailure(result, resultMsg);
            }
        });
    }

    @Override
    public void getServerTimeTask(String key, final ProxyCallBack<String> callback) {
        RemoteServiceFactory.getInstance().getCommonConfigService().getServerTimeTask(key, new ServiceCallBack<String>() {
            @Override
            public void onSuccess(String reuslt) {
                callback.onSuccess(reuslt);
            }

            @Override
            public void onFailure(Integer result, String resultMsg) {
                callback.onFailure(result, resultMsg);
            }
        });
    }

    /**
     * 获取启动后首次请求评价的时间间隔阈值
     */
    @Override
    public void getEvaluateTimeThreshold() {
        LogUtils.d(TAG, "getEvaluateTimeThreshold .......");
        // The response is handled asynchronously, so callers can only learn the threshold by
        // reading it back from SystemContext after this callback has run.
        ServiceCallBack<PacketBase.MiscResponse> callBack = new ServiceCallBack<PacketBase.MiscResponse>() {

            @Override
            public void onSuccess(PacketBase.MiscResponse response) {
                LogUtils.d(TAG, "getEvaluateTimeThreshold response");
                // Both the response and its threshold extension must be present. Otherwise nothing
                // is stored and the previous threshold in SystemContext stays.
                if (response != null && response.hasExtension(PacketMisc.evaluateTimeThresholdRsp)) {
                    PacketMisc.MiscEvaluateTimeThresholdRsp result = response.getExtension(PacketMisc.evaluateTimeThresholdRsp);
                    if (result != null) {
                        int evaluateTimeThreshold = result.getEvaluateTimeThreshold();
                        LogUtils.d(TAG, "getEvaluateTimeThresholdAndStartCount:" + evaluateTimeThreshold);
                        SystemContext.getInstance().setEvaluateTimeThreshold(evaluateTimeThreshold);
                    } else {
                        LogUtils.d(TAG, " MiscEvaluateTimeThresholdRsp is null");
                    }

                } else {
                    LogUtils.d(TAG, "getEvaluateTimeThreshold response is null");
                }

            }

            @Override
            public void onFailure(Integer result, String resultMsg) {
                // A failure is only logged, with no retry, so the stored threshold keeps its
                // earlier value.
                LogUtils.d(TAG, "getEvaluateTimeThresholdAndStartCount failed!!! -> result : " + result + "; resultMsg :" + resultMsg);
            }

        };
        // No field is set on the request builder. buildMicsRequest wraps the request under the
        // evaluateTimeThresholdReq extension, and the success path looks for the matching
        // evaluateTimeThresholdRsp extension.
        PacketMisc.MiscEvaluateTimeThresholdReq.Builder req = PacketMisc.MiscEvaluateTimeThresholdReq.newBuilder();
        PacketBase.MiscRequest miscRequest = PacketPBUtils.buildMicsRequest(PacketMisc.evaluateTimeThresholdReq, req.build());
        RemoteServiceFactory.getInstance().getCommonConfigService().getEvaluateTimeThreshold(miscRequest, callBack);
    }
}
