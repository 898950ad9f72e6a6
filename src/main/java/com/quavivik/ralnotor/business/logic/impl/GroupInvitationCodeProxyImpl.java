/*
 * Finds invitation codes in text or in the clipboard, looks them up on the server and sends the
 * result to the UI notify proxy. A code is the first substring matching INVITATION_CODE_RULE. When
 * one is found in clipboard text, the clipboard is cleared before getInvitationCodeInfo queries
 * the invite service, using the access token for registered users or an empty token otherwise.
 * getInviteInfo unwraps the server's JSON envelope, and the outcome is turned into an
 * InvitationCodeInfoVo passed to notifyInvitationCodeChanged. getInviteCodeGroupInfo unwraps
 * replies the same way but returns the group data straight to its caller.
 */
package com.quavivik.ralnotor.business.logic.impl;

import android.text.TextUtils;

import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.GroupInvitationCodeProxy;
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.common.utils.ClipboardUtils;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.model.business.BaseResponseVo;
import com.quavivik.ralnotor.model.business.InvitationCodeGroupVo;
import com.quavivik.ralnotor.model.business.InvitationCodeInfoVo;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 描述：邀请码相关逻辑处理类
 * 
 */
public class GroupInvitationCodeProxyImpl implements GroupInvitationCodeProxy {

	/**
	 * Singleton created by the synchronized getInstance, so concurrent first calls still produce
	 * one instance.
	 */
	private static GroupInvitationCodeProxyImpl mInstance;
	/**
	 * A code is v or V, then 7 digits, then 5 to 10 letters or digits, 13 to 18 characters in all;
	 * for example "join V1234567abcdefghijkl" matches "V1234567abcdefghij", because the quantifier
	 * stops at 10 characters.
	 */
	private static final String INVITATION_CODE_RULE = "[vV][0-9]{7}[0-9a-zA-Z]{5,10}";

	public synchronized static GroupInvitationCodeProxyImpl getInstance() {
		if (mInstance == null) {
			mInstance = new GroupInvitationCodeProxyImpl();
		}
		return mInstance;
	}

	private GroupInvitationCodeProxyImpl() {
	}

	private static final String TAG = GroupInvitationCodeProxyImpl.class
			.getSimpleName();

	/**
	 * Reads the clipboard through the context held by LogicContext and runs the same search as the
	 * string overload.
	 */
	@Override
	public void getInvitationCodeByClipboardManager() {
		String clipboardManager = ClipboardUtils.Companion.getClipboardContent(LogicContext
				.getInstance().getContext());
		getInvitationCodeByClipboardManager(clipboardManager);
	}

	@Override
	public void getInvitationCodeByClipboardManager(String clipboardManager) {
		// Null or empty text ends the search silently, with no notification sent.
		if (TextUtils.isEmpty(clipboardManager)) {
			return;
		}

		LogUtils.d(TAG,"findInviteCode --> clipboardManager :: "
				+ clipboardManager);
		Pattern pt = Pattern.compile(INVITATION_CODE_RULE);
		Matcher matcher = pt.matcher(clipboardManager);
		// find() takes the first match anywhere in the text; the clipboard is cleared before the
		// lookup, so a later read of the clipboard will not find the same code again, and the
		// lookup is tagged with the fixed source "opeanapp".
		if (matcher.find()) {
			ClipboardUtils.Companion
					.clearClipboardContent(LogicContext.getInstance().getContext());
			LogUtils.d(TAG,"findInviteCode --> invitationCodeByRule :: "
					+ matcher.group(0));
			getInvitationCodeInfo(matcher.group(0),"opeanapp");
		}
	}

	/**
	 * Only extracts a code, with no server call; for example the message "code V1234567abcde"
	 * returns "V1234567abcde", and the clipboard is cleared only if its text also contains that
	 * exact code.
	 */
	@Override
	public String getInvitationCodeByRule(String currentMsg) {
		if (TextUtils.isEmpty(currentMsg)) {
			return null;
		}
		Pattern pt = Pattern.compile(INVITATION_CODE_RULE);
		Matcher matcher = pt.matcher(currentMsg);
		// 查找字符串中是否有邀请码
		if (matcher.find()) {
			String invitationCodeResult = matcher.group(0);
			if (!TextUtils.isEmpty(invitationCodeResult)) {
				LogUtils.d(TAG,"getInvitationCodeByRule --> invitationCodeResult :: "
						+ invitationCodeResult);
				String clipboardManager = ClipboardUtils.Companion.getClipboardContent(LogicContext
						.getInstance().getContext());

				if (!TextUtils.isEmpty(clipboardManager)
						&& clipboardManager.contains(invitationCodeResult)) {
					ClipboardUtils.Companion
							.clearClipboardContent(LogicContext.getInstance().getContext());
				}

				return invitationCodeResult;
			}
		}

		// Null when the text is empty or holds no match.
		return null;
	}

	/**
	 * An empty code returns at once; otherwise the result is always delivered through
	 * notifyInvitationCodeChanged and never returned directly.
	 */
	@Override
	public void getInvitationCodeInfo(String invitationCode,String searchSource) {
		if (TextUtils.isEmpty(invitationCode)) {
			return;
		}

		// Registration is read once, before the request, and captured as final, so the callback
		// uses the state at call time; unregistered users send an empty token.
		final boolean isRegisterUser = CCAccountSDK.getInstance()
				.isRegisterUser();
		String userToken = "";
		if (isRegisterUser) {
			userToken = CCAccountDataManager.getInstance().getAccessToken();
		}

		getInviteInfo(userToken, invitationCode,
				new ProxyCallBack<InvitationCodeInfoVo>() {

					@Override
					public void onSuccess(InvitationCodeInfoVo result) {
						// A null result skips state setting and caching but is still sent to the
						// UI as null.
						if (result != null) {
							LogUtils.d(TAG,
									"getInvitationCodeInfo --> onSuccess --> result ::  "
											+ result.toString());
							// The state is 0 only when the user is registered, the code is marked
							// used and its used-user id differs from the current user id; every
							// other case gives 1.
							result.setInvitationState(isRegisterUser && result.isUsed() && (!result.isUsed() || result.getUsedUserId() != CCAccountSDK.getInstance().getUserId())
									 ? 0 : 1);
							result.setInvitationCode(invitationCode);
							result.setInvitationSource(searchSource);
							//本地缓存
							SPDefaultContext.getInstance().setInvitationCode(invitationCode);
						}
						ProxyFactory
								.getInstance()
								.getUINotifyProxy()
								.notifyInvitationCodeChanged(result);
					}

					@Override
					public void onFailure(Integer errorCode, String message) {
						LogUtils.d(TAG,
								"findInviteCode --> onError --> throw :: "
										+ message);
						// Failures produce a fresh object with state 2 and the error code and
						// message, and the invitation code itself is not set on it.
						InvitationCodeInfoVo info = new InvitationCodeInfoVo();
						info.setInvitationState(2);
						info.setInvitationErrorCode(errorCode);
						info.setInvitationErrorMsg(message);
						info.setInvitationSource(searchSource);
						ProxyFactory
								.getInstance()
								.getUINotifyProxy()
								.notifyInvitationCodeChanged(info);
					}
				});
	}

	/**
	 * Unlike EvaluateProxyImpl, callBack is called without a null check, so it must not be null; a
	 * null envelope or an empty data field both fail with -400.
	 */
	private void getInviteInfo(String userToken, final String invitationCode,
			final ProxyCallBack<InvitationCodeInfoVo> callBack) {
		RemoteServiceFactory.getInstance().getGroupInvitationCodeService()
				.getInviteInfo(userToken, invitationCode, new ServiceCallBack<String>() {

					@Override
					public void onSuccess(String result) {
						BaseResponseVo baseResult = LogicVoConvertUtils
								.convertJsonToBaseResponseVo(result);
						if (baseResult == null) {
							LogUtils.d(TAG, "result == null");
							callBack.onFailure(-400,
									"data is null");
						} else {
							// The envelope's data field is itself a JSON string, parsed a second
							// time into InvitationCodeInfoVo.
							if (baseResult.isSuccess()) {
								String data = baseResult.getData();
								if (TextUtils.isEmpty(data)) {
									callBack.onFailure(-400,
											"data is empty");
								} else {
									InvitationCodeInfoVo resultInviteCode = JSONUtils
											.fromJsonString(data,
													InvitationCodeInfoVo.class);
									callBack.onSuccess(resultInviteCode);
								}
							} else {
								callBack.onFailure(baseResult.getStatus(),
										baseResult.getMessage());
							}
						}

					}

					@Override
					public void onFailure(Integer errorCode, String message) {
						callBack.onFailure(errorCode, message);
					}
				});

	}

	/**
	 * The caller supplies the token here; the envelope handling, including the -400 codes, matches
	 * getInviteInfo, but the data is parsed as InvitationCodeGroupVo.
	 */
	@Override
	public void getInviteCodeGroupInfo(String userToken,String invitationCode, final ProxyCallBack<InvitationCodeGroupVo> callBack) {
		RemoteServiceFactory.getInstance().getGroupInvitationCodeService()
				.getInviteCodeGroupInfo(userToken, invitationCode, new ServiceCallBack<String>() {

					@Override
					public void onSuccess(String result) {
						BaseResponseVo baseResult = LogicVoConvertUtils
								.convertJsonToBaseResponseVo(result);
						if (baseResult == null) {
							LogUtils.d(TAG, "result == null");
							callBack.onFailure(-400,
									"data is null");
						} else {
							if (baseResult.isSuccess()) {
								String data = baseResult.getData();
								if (TextUtils.isEmpty(data)) {
									callBack.onFailure(-400,
											"data is empty");
								} else {
									InvitationCodeGroupVo resultInviteCode = JSONUtils
											.fromJsonString(data,
													InvitationCodeGroupVo.class);
									callBack.onSuccess(resultInviteCode);
								}
							} else {
								callBack.onFailure(baseResult.getStatus(),
										baseResult.getMessage());
							}
						}

					}

					@Override
					public void onFailure(Integer errorCode, String message) {
						callBack.onFailure(errorCode, message);
					}
				});

	}
}
