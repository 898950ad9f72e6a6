/*
 * Sends common configuration requests through the common config remote service and handles the
 * replies. The two protobuf calls wrap a PacketMisc request into a MiscRequest with PacketPBUtils
 * and return nothing to the caller; they only log or store what comes back. The white list call
 * instead parses a JSON reply and reports through the caller's ProxyCallBack. A single instance is
 * created lazily by getInstance.
 */
package com.quavivik.ralnotor.business.logic.impl;

import android.text.TextUtils;

import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.logic.CommonConfigProxy;
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;
import com.quavivik.ralnotor.business.utils.PacketPBUtils;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.model.business.BaseResponseVo;
import com.quavivik.ralnotor.model.business.WhiteListVo;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;
import com.quavivik.pb.PacketBase;
import com.quavivik.pb.misc.PacketMisc;

/**
 * 公共配置项
 * 
 */
public class CommonConfigProxyImpl implements CommonConfigProxy {

	private static CommonConfigProxyImpl instance = null;

	private static byte[] lock = new byte[0];

	/**
	 * Uses double-checked locking on lock; the second null check stops two threads that both
	 * passed the first check from each creating an instance.
	 */
	public static CommonConfigProxyImpl getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new CommonConfigProxyImpl();
				}
			}
		}

		return instance;
	}

	private CommonConfigProxyImpl() {
	}

	private static final String TAG = "CommonConfigProxyImpl";

	/**
	 * 获得点评时间阈值
	 */
	@Override
	public void getEvaluateTimeThreshold() {
		LogUtils.d(TAG, "getEvaluateTimeThreshold .......");
		// The threshold reaches the rest of the app only through GroupStatusManager. A reply
		// without the evaluateTimeThresholdRsp extension, or a failure, is only logged and leaves
		// the stored threshold unchanged.
		ServiceCallBack<PacketBase.MiscResponse> callback = new ServiceCallBack<PacketBase.MiscResponse>() {
			@Override
			public void onSuccess(PacketBase.MiscResponse t) {
				LogUtils.d(TAG, "getEvaluateTimeThreshold response");
				if (t != null && t.hasExtension(PacketMisc.evaluateTimeThresholdRsp)) {
					PacketMisc.MiscEvaluateTimeThresholdRsp rsp = t.getExtension(PacketMisc.evaluateTimeThresholdRsp);
					if (rsp != null) {
						int evaluateTimeThreshold = rsp.getEvaluateTimeThreshold();
						LogUtils.d(TAG, "getEvaluateTimeThresholdAndStartCount:" + evaluateTimeThreshold);
						GroupStatusManager.getInstance().setEvaluateTimeThreshold(evaluateTimeThreshold);
					} else {
						LogUtils.d(TAG, " MiscEvaluateTimeThresholdRsp is null");
					}
				} else {
					LogUtils.d(TAG, "getEvaluateTimeThreshold response is null");
				}
			}

			@Override
			public void onFailure(Integer result, String resultMsg) {
				LogUtils.d(TAG, "getEvaluateTimeThresholdAndStartCount failed!!! -> result : " + result + "; resultMsg :"
						+ resultMsg);
			}
		};
		// The builder sets no fields; only the extension key passed to buildMicsRequest marks
		// which request this is.
		PacketMisc.MiscEvaluateTimeThresholdReq.Builder builder = PacketMisc.MiscEvaluateTimeThresholdReq.newBuilder();
		PacketBase.MiscRequest mMiscRequest = PacketPBUtils.buildMicsRequest(PacketMisc.evaluateTimeThresholdReq,
				builder.build());
		RemoteServiceFactory.getInstance().getCommonConfigService().getEvaluateTimeThreshold(mMiscRequest, callback);
	}
	
	
	
	/**
	 * callback is used without a null check, so it must be non-null. A reply that converts to a
	 * null BaseResponseVo gives onFailure(-400, "data is null"), and a success with empty data
	 * gives onFailure(-400, "data is empty"). A non-success reply forwards its own status and
	 * message. Service failures pass their code and message through unchanged.
	 */
	@Override
	public void getWhiteList(String type, int resId, ProxyCallBack<WhiteListVo> callback)
	{
		RemoteServiceFactory.getInstance().getCommonConfigService().getWhiteList(type, resId, new ServiceCallBack<String>()
		{
			@Override
			public void onSuccess(String t)
			{
				BaseResponseVo mBaseResponseVo = LogicVoConvertUtils.convertJsonToBaseResponseVo(t);
				if (mBaseResponseVo == null)
				{
					LogUtils.d(TAG, "result == null");
					callback.onFailure(-400, "data is null");
					return;
				}

				if (mBaseResponseVo.isSuccess())
				{
					String data = mBaseResponseVo.getData();
					if (TextUtils.isEmpty(data))
					{
						callback.onFailure(-400, "data is empty");
					}
					else
					{
						WhiteListVo whiteListVo = JSONUtils.fromJsonString(data, WhiteListVo.class);
						callback.onSuccess(whiteListVo);
					}
				}
				else
				{
					callback.onFailure(mBaseResponseVo.getStatus(), mBaseResponseVo.getMessage());
				}
			}

			@Override
			public void onFailure(Integer errCode, String errMsg)
			{
				callback.onFailure(errCode, errMsg);
			}
		});
		
	}
	
	/**
	 * Reports the client version and a behavior bitmask; the reply's return code is only logged,
	 * and the caller gets no result.
	 */
	@Override
	public void reportFakeClientInfo(String version, int behaviorBitmask) {
		LogUtils.d(TAG, "SafetyDetectorUtil reportFakeClientInfoReq .... ");
		ServiceCallBack<PacketBase.MiscResponse> callback = new ServiceCallBack<PacketBase.MiscResponse>() {
			@Override
			public void onSuccess(PacketBase.MiscResponse t) {
				LogUtils.d(TAG, "SafetyDetectorUtil reportFakeClientInfoReq response");
				if (t != null && t.hasExtension(PacketMisc.reportFakeClientInfoRsp)) {
					PacketMisc.MiscReportFakeClientInfoRsp rsp = t.getExtension(PacketMisc.reportFakeClientInfoRsp);
					// -1 is what gets logged when the extension is present but yields no response
					// object.
					int retCode = -1;
					if (rsp != null) {
						retCode = rsp.getRetCode();
					}
					LogUtils.d(TAG, "SafetyDetectorUtil reportFakeClientInfoReq= " + retCode);
				} else {
					LogUtils.d(TAG, "SafetyDetectorUtil reportFakeClientInfoReq response is null");
				}
			}

			@Override
			public void onFailure(Integer result, String resultMsg) {
				LogUtils.d(TAG, "SafetyDetectorUtil reportFakeClientInfoReq failed!!! -> result : " + result + "; resultMsg :"
						+ resultMsg);
			}
		};
		PacketMisc.MiscReportFakeClientInfoReq.Builder builder = PacketMisc.MiscReportFakeClientInfoReq.newBuilder();
		// Both values are set on the builder before build(), because a built protobuf message
		// cannot be changed afterwards.
		builder.setClientVersion(version);
		builder.setBehaviorBitmask(behaviorBitmask);
		PacketBase.MiscRequest mMiscRequest = PacketPBUtils.buildMicsRequest(PacketMisc.reportFakeClientInfoReq,
				builder.build());
		RemoteServiceFactory.getInstance().getCommonConfigService().reportFakeClientInfo(mMiscRequest, callback);
	}
	
}
