/*
 * Builds the account service's HTTP calls. Each public method turns a request model into a
 * parameter map and passes it to the post, put, get or delete helper inherited from
 * AbsRestVolleyRequest, together with an endpoint path, the expected response class and the
 * caller's callback. getMainUrl supplies the server base: an explicit server URL from
 * AccountRunTime if one is set, otherwise a host chosen by environment and the shared openCDN
 * flag. One instance, plus one ImageCodeAPI and one ImageAvatarAPI, lives in a lazily loaded
 * holder class. Fields tested with TextUtils.isEmpty are put only when non-null and non-empty, and
 * the password fields built here pass through AccountUtils.encryptPassword first.
 */
package com.quavivik.account.api;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.account.AccountRunTime;
import com.quavivik.account.api.model.base.SingleAccessTokenRequest;
import com.quavivik.account.api.model.req.AccessTokenConvertRequest;
import com.quavivik.account.api.model.req.AccessTokenTransferRequest;
import com.quavivik.account.api.model.req.AuthorizeRequest;
import com.quavivik.account.api.model.req.BindMobilePhoneRequest;
import com.quavivik.account.api.model.req.BindThirdPartRequest;
import com.quavivik.account.api.model.req.ChangePasswordRequest;
import com.quavivik.account.api.model.req.CreateAnonymousUserRequest;
import com.quavivik.account.api.model.req.ModifyAccountRequest;
import com.quavivik.account.api.model.req.RefreshTokenRequest;
import com.quavivik.account.api.model.req.RegisterAccountRequest;
import com.quavivik.account.api.model.req.ResetPasswordByEmailRequest;
import com.quavivik.account.api.model.req.ResetPasswordByMobileRequest;
import com.quavivik.account.api.model.req.ResetPasswordRequest;
import com.quavivik.account.api.model.req.SendResetPwdValidCodeRequest;
import com.quavivik.account.api.model.req.SendSMSValidCodeRequest;
import com.quavivik.account.api.model.req.SetPasswordRequest;
import com.quavivik.account.api.model.req.ThirdPartBindRequest;
import com.quavivik.account.api.model.req.ThirdPartLoginRequest;
import com.quavivik.account.api.model.req.ThirdPartUnBindRequest;
import com.quavivik.account.api.model.req.ThirdPartUserInfoRequest;
import com.quavivik.account.api.model.req.UpdateUserInfoRequest;
import com.quavivik.account.api.model.req.UserDeactivateRequest;
import com.quavivik.account.api.model.req.ValidEmailRequest;
import com.quavivik.account.api.model.req.ValidMobileRequest;
import com.quavivik.account.api.model.req.ValidUserNameRequest;
import com.quavivik.account.api.model.resp.AccessTokenConvertResponse;
import com.quavivik.account.api.model.resp.AccessTokenTransferResponse;
import com.quavivik.account.api.model.resp.AuthorizeResponse;
import com.quavivik.account.api.model.resp.BindMobilePhoneResponse;
import com.quavivik.account.api.model.resp.CanModifyUserNameResponse;
import com.quavivik.account.api.model.resp.ChangePasswordResponse;
import com.quavivik.account.api.model.resp.CreateAnonymousUserResponse;
import com.quavivik.account.api.model.resp.GetUserBasicInfoResponse;
import com.quavivik.account.api.model.resp.ModifyAccountResponse;
import com.quavivik.account.api.model.resp.RefreshTokenResponse;
import com.quavivik.account.api.model.resp.RegisterAccountResponse;
import com.quavivik.account.api.model.resp.ResetPasswordByEmailResponse;
import com.quavivik.account.api.model.resp.ResetPasswordByMobileResponse;
import com.quavivik.account.api.model.resp.ResetPasswordResponse;
import com.quavivik.account.api.model.resp.SendResetPwdValidCodeResponse;
import com.quavivik.account.api.model.resp.SendSMSValidCodeResponse;
import com.quavivik.account.api.model.resp.SetPasswordResponse;
import com.quavivik.account.api.model.resp.ThirdPartBindResponse;
import com.quavivik.account.api.model.resp.ThirdPartLoginResponse;
import com.quavivik.account.api.model.resp.ThirdPartUnBindResponse;
import com.quavivik.account.api.model.resp.ThirdPartUserInfoResponse;
import com.quavivik.account.api.model.resp.UnBindMobilePhoneResponse;
import com.quavivik.account.api.model.resp.UpdateUserInfoResponse;
import com.quavivik.account.api.model.resp.UserDeactivateResponse;
import com.quavivik.account.api.model.resp.ValidEmailResponse;
import com.quavivik.account.api.model.resp.ValidMobileResponse;
import com.quavivik.account.api.model.resp.ValidUserNameResponse;
import com.quavivik.account.utils.AccountUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.env.HJEnvironment;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号api
 */
public final class AccountSDKAPI extends AbsRestVolleyRequest {
	
	/**
	 * getMainUrl reads this on each call. It is volatile, so a value set on one thread is seen by
	 * requests built on another without locking. It is ignored whenever AccountRunTime has a
	 * server URL.
	 */
	private volatile boolean openCDN;

	/**
	 * Holder idiom: the JVM initialises this class, creating all three instances together, the
	 * first time any of the three static accessors touches it. Class initialisation is
	 * thread-safe, so no instance is ever created twice.
	 */
	private static class Singleton {
		private static final AccountSDKAPI INSTANCE = new AccountSDKAPI();

		private static final ImageCodeAPI IMAGE_CODE_API = new ImageCodeAPI();

		private static final ImageAvatarAPI IMAGE_AVATAR_API = new ImageAvatarAPI();

	}

	/**
	 * Private so that getInstance is the only way in, and every caller shares one openCDN flag.
	 */
	private AccountSDKAPI() {
	}
	
	public void setOpenCDN(boolean openCDN) {
		this.openCDN = openCDN;
	}

	/**
	 * 获取实例
	 * 
	 * @return 实例
	 */
	public static AccountSDKAPI getInstance() {
		return Singleton.INSTANCE;
	}

	public static ImageCodeAPI imageCodeAPIInstance() {
		return Singleton.IMAGE_CODE_API;
	}

	public static ImageAvatarAPI imageAvatarAPIInstance() {
		return Singleton.IMAGE_AVATAR_API;
	}

	@Override
	public String getMainUrl() {
		// An explicit server URL always wins; the environment switch is reached only when
		// getServerUrl returns null or an empty string.
		String serverUrl = AccountRunTime.instance().getServerUrl();
		if (!TextUtils.isEmpty(serverUrl)) {
			return serverUrl;
		}
		HJEnvironment env = RunTimeManager.instance().getEnvironment();
		// Example: no server URL, environment ENV_BETA and openCDN true give the beta CDN host.
		// Release is the only case that uses HTTPS, and any environment other than release or beta
		// falls to the QA hosts.
		switch (env) {
		case ENV_RELEASE:
			return openCDN ? "https://auth-cdn.service.example/v1.1" : 
				"https://auth.service.example/v1.1";
		case ENV_BETA:
			return openCDN ? "http://auth-beta-cdn.service.example/v1.1" : 
				"http://auth-beta.service.example/v1.1";
		default:
			return openCDN ? "http://auth-qa-cdn.service.example/v1.1" : 
				"http://auth-qa.service.example/v1.1";
		}
	}

	/**
	 * 获取TOKEN
	 */
	public void authorize(Context ctx, AuthorizeRequest req, RestVolleyCallback<AuthorizeResponse> cb) {
		// The request model builds its own map through toMapping, unlike most methods below, which
		// assemble the map field by field.
		post(ctx, "/authorize", AuthorizeResponse.class, cb, req.toMapping());
	}

	/**
	 * 注册账号
	 */
	public void registerAccount(Context ctx, RegisterAccountRequest req, RestVolleyCallback<RegisterAccountResponse> cb) {
		Map<String, Object> param = new HashMap<String, Object>(8);
		param.put("user_name", req.getUsername());
		post(ctx, "/account", RegisterAccountResponse.class, cb, param);
	}

	/**
	 * 验证用户名
	 */
	public final void validUserName(Context ctx, ValidUserNameRequest req, RestVolleyCallback<ValidUserNameResponse> cb) {
		Map<String, Object> param = new HashMap<String, Object>(4);
		param.put("user_name", req.getUsername());
		// TextUtils.isEmpty covers both null and an empty string, so a missing token leaves the
		// key out rather than sending a blank value. validEmail and validMobile follow the same
		// rule.
		if (!TextUtils.isEmpty(req.getAccessToken())) {
			param.put("access_token", req.getAccessToken());
		}

		post(ctx, "/account/username/validation", ValidUserNameResponse.class, cb, param);
	}

	/**
	 * 验证邮箱地址
	 */
	public void validEmail(Context ctx, ValidEmailRequest req, RestVolleyCallback<ValidEmailResponse> cb) {
		Map<String, Object> param = new HashMap<String, Object>(4);
		param.put("email", req.getEmail());
		if (!TextUtils.isEmpty(req.getAccessToken())) {
			param.put("access_token", req.getAccessToken());
		}

		post(ctx, "/account/email/validation", ValidEmailResponse.class, cb, param);
	}

	/**
	 * 验证手机号码
	 */
	public final void validMobile(Context ctx, ValidMobileRequest req, RestVolleyCallback<ValidMobileResponse> cb) {
		Map<String, Object> param = new HashMap<String, Object>(4);
		param.put("mobile", req.getMobile());
		if (!TextUtils.isEmpty(req.getAccessToken())) {
			param.put("access_token", req.getAccessToken());
		}

		post(ctx, "/account/mobile/validation", ValidMobileResponse.class, cb, param);
	}

	/**
	 * 第三方登录
	 */
	public void thirdPartLogin(Context ctx, ThirdPartLoginRequest req, RestVolleyCallback<ThirdPartLoginResponse> cb) {
		Map<String, Object> param = new HashMap<String, Object>(8);

		// open_id, access_token, auth_type and third_party are always put, even when null; the
		// next four fields are added only when non-empty.
		param.put("open_id", req.getOpenId());
		param.put("access_token", req.getAccessToken());
		param.put("auth_type", req.getAuthType());
		param.put("third_party", req.getThirdParty());

		if (!TextUtils.isEmpty(req.getRefreshToken())) {
			param.put("refresh_token", req.getRefreshToken());
		}

		if (!TextUtils.isEmpty(req.getSource())) {
			param.put("source", req.getSource());
		}

		if (!TextUtils.isEmpty(req.getThirdPartyAppId())) {
			param.put("third_party_app_id", req.getThirdPartyAppId());
		}

		if (!TextUtils.isEmpty(req.getUsername())) {
			param.put("user_name", req.getUsername());
		}

		// expire_in and is_register are put unconditionally, after the optional fields.
		param.put("expire_in", req.getExpireIn());
		param.put("is_register", req.getIsRegister());

		post(ctx, "/thirdparty/login", ThirdPartLoginResponse.class, cb, param);
	}

	/**
	 * 修改用户名或者邮箱
	 */
	public final void modifyAccount(Context ctx, ModifyAccountRequest req, RestVolleyCallback<ModifyAccountResponse> cb) {
		Map<String, Object> param = new HashMap<String, Object>(4);

		// The token is always sent. User name and email are each optional, so one call may carry
		// either one or both.
		param.put("access_token", req.getAccessToken());

		if (!TextUtils.isEmpty(req.getUsername())) {
			param.put("user_name", req.getUsername());
		}

		if (!TextUtils.isEmpty(req.getEmail())) {
			param.put("email", req.getEmail());
		}
		// auditing is sent as true on every call, whatever the request holds.
		param.put("auditing", true);
		// Sent with PUT, unlike the POST calls around it.
		put(ctx, "/account/", ModifyAccountResponse.class, cb, param);
	}

	/**
	 * 取消第三方关联
	 */
	public void thirdPartUnbind(Context ctx, ThirdPartUnBindRequest req, RestVolleyCallback<ThirdPartUnBindResponse> cb) {
		Map<String, Object> param = new HashMap<String, Object>(2);
		param.put("access_token", req.getAccessToken());
		param.put("third_party", req.getThirdPart());
		// Unbinding uses DELETE on the same /thirdparty path that thirdpartUserInfo reads with
		// GET; only the verb tells the two apart.
		delete(ctx, "/thirdparty", ThirdPartUnBindResponse.class, cb, param);
	}

	/**
	 * 发送短信验证码
	 */
	public void sendSMSValidCode(Context ctx, SendSMSValidCodeRequest req, RestVolleyCallback<SendSMSValidCodeResponse> cb) {
		Map<String, Object> param = new HashMap<String, Object>(4);
		// All three values are put as given, with no emptiness checks.
		param.put("send_type", req.getSendType());
		param.put("mobile", req.getMobile());
		param.put("msg_type", req.getMsgType());
		post(ctx, "/sms", SendSMSValidCodeResponse.class, cb, param);
	}

	/**
	 * 发送重置密码短信
	 */
	public void sendResetPwdValidCode(Context ctx, SendResetPwdValidCodeRequest req, RestVolleyCallback<SendResetPwdValidCodeResponse> cb) {
		Map<String, Object> param = new HashMap<String, Object>(2);
		// This call and resetPasswordByEmail send nothing but valid_token.
		param.put("valid_token", req.getValidToken());
		post(ctx, "/sms/resetpassword", SendResetPwdValidCodeResponse.class, cb, param);
	}

	/**
	 * 是否可以修改用户名
	 */
	public void canModifyUserName(Context ctx, SingleAccessTokenRequest req, RestVolleyCallback<CanModifyUserNameResponse> cb) {
		// Takes the same single-token request model as unBindMobilePhone and getUserBasicInfo,
		// each turning it into a map through toMapping.
		post(ctx, "/account/canmodifyusername", CanModifyUserNameResponse.class, cb, req.toMapping());
	}

	/**
	 * 重置密码
	 */
	public void resetPassword(Context ctx, ResetPasswordRequest req, RestVolleyCallback<ResetPasswordResponse> cb) {
		Map<String, Object> param = new HashMap<String, Object>(2);
		// The account value is put exactly as the request gives it, with no check or encoding
		// here.
		param.put("account", req.getAccount());
		post(ctx, "/account/resetpassword", ResetPasswordResponse.class, cb, param);
	}

	/**
	 * 通过邮箱重置密码
	 */
	public void resetPasswordByEmail(Context ctx, ResetPasswordByEmailRequest req, RestVolleyCallback<ResetPasswordByEmailResponse> cb) {
		Map<String, Object> param = new HashMap<String, Object>(2);
		param.put("valid_token", req.getValidToken());
		post(ctx, "/account/resetpassword/email", ResetPasswordByEmailResponse.class, cb, param);
	}

	/**
	 * 通过手机号重置密码
	 */
	public void resetPasswordByMobile(Context ctx, ResetPasswordByMobileRequest req, RestVolleyCallback<ResetPasswordByMobileResponse> cb) {
		Map<String, Object> param = new HashMap<String, Object>(4);
		param.put("valid_token", req.getValidToken());
		param.put("sms_code", req.getSmsCode());
		// Only the password goes through encryptPassword; the valid token and SMS code are sent as
		// given.
		param.put("password", AccountUtils.encryptPassword(req.getPassword()));
		post(ctx, "/account/resetpassword/mobile", ResetPasswordByMobileResponse.class, cb, param);
	}

	/**
	 * 修改密码
	 */
	public void changePassword(Context ctx, ChangePasswordRequest req, RestVolleyCallback<ChangePasswordResponse> cb) {
		Map<String, Object> param = new HashMap<String, Object>(4);
		param.put("access_token", req.getAccessToken());
		// The old and new passwords are each run through encryptPassword separately before
		// sending.
		param.put("old_password", AccountUtils.encryptPassword(req.getOldPassword()));
		param.put("new_password", AccountUtils.encryptPassword(req.getNewPassword()));
		post(ctx, "/account/changepassword", ChangePasswordResponse.class, cb, param);
	}

	/**
	 * 获取第三方用户信息
	 */
	public void thirdpartUserInfo(Context ctx, ThirdPartUserInfoRequest req, RestVolleyCallback<ThirdPartUserInfoResponse> cb) {
		// Read with GET, with the token as the only parameter.
		Map<String, Object> param = new HashMap<String, Object>(2);
		param.put("access_token", req.getAccessToken());
		get(ctx, "/thirdparty", ThirdPartUserInfoResponse.class, cb, param);
	}

	/**
	 * 绑定第三方账号
	 */
	public void bindThirdpart(Context ctx, BindThirdPartRequest req, RestVolleyCallback<String> cb) {
		Map<String, Object> param = new HashMap<String, Object>(8);
		param.put("access_token", req.getAccessToken());
		param.put("third_party", req.getThirdParty());
		param.put("open_id", req.getOpenId());
		param.put("third_party_access_token", req.getThirdPartyAccessToken());

		// third_party_app_id is the only optional key; the other four are put even when null.
		if (!TextUtils.isEmpty(req.getThirdPartyAppId())) {
			param.put("third_party_app_id", req.getThirdPartyAppId());
		}
		// Sent with PUT and a plain String response, whereas thirdpartBind below POSTs to the same
		// path and parses a ThirdPartBindResponse.
		put(ctx, "/thirdparty/bind", String.class, cb, param);
	}

	/**
	 * 第三方账号绑定
	 */
	public void thirdpartBind(Context ctx, ThirdPartBindRequest req, RestVolleyCallback<ThirdPartBindResponse> cb) {
		Map<String, Object> param = new HashMap<String, Object>(8);

		// Every field, third_party_app_id included, is put without emptiness checks, and the
		// password passes through encryptPassword.
		param.put("access_token", req.getAccessToken());
		param.put("open_id", req.getOpenId());
		param.put("password", AccountUtils.encryptPassword(req.getPassword()));
		param.put("third_party", req.getThirdPart());
		param.put("user_name", req.getUsername());
		param.put("third_party_app_id", req.getThirdPartAppId());
		post(ctx, "/thirdparty/bind", ThirdPartBindResponse.class, cb, param);
	}

	/**
	 * 绑定手机号
	 */
	public void bindMobilePhone(Context ctx, BindMobilePhoneRequest req, RestVolleyCallback<BindMobilePhoneResponse> cb) {
		Map<String, Object> param = new HashMap<String, Object>(4);
		param.put("access_token", req.getAccessToken());
		param.put("mobile", req.getMobile());
		param.put("sms_code", req.getSmsCode());
		// The mobile number and SMS code are sent as given, alongside the token.
		post(ctx, "/mobile", BindMobilePhoneResponse.class, cb, param);
	}

	/**
	 * 解绑手机号
	 */
	public void unBindMobilePhone(Context ctx, SingleAccessTokenRequest req, RestVolleyCallback<UnBindMobilePhoneResponse> cb) {
		// DELETE on /mobile, the same path that bindMobilePhone POSTs to.
		delete(ctx, "/mobile", UnBindMobilePhoneResponse.class, cb, req.toMapping());
	}

	/**
	 * 刷新token
	 */
	public void refreshToken(Context ctx, RefreshTokenRequest req, RestVolleyCallback<RefreshTokenResponse> cb) {
		get(ctx, "/refresh_token", RefreshTokenResponse.class, cb, req.toMapping());
	}

	/**
	 * 获取用户基本信息
	 */
	public final void getUserBasicInfo(Context ctx, SingleAccessTokenRequest req, RestVolleyCallback<GetUserBasicInfoResponse> cb) {
		get(ctx, "/user/basic_info/auditing", GetUserBasicInfoResponse.class, cb, req.toMapping());
	}

	/**
	 * 创建匿名用户
	 */
	public void createAnonymousUser(Context ctx, CreateAnonymousUserRequest req, RestVolleyCallback<CreateAnonymousUserResponse> cb) {

		// Only source is sent, with no access token.
		Map<String, Object> param = new HashMap<String, Object>(2);
		param.put("source", req.getSource());
		post(ctx, "/Anonymous", CreateAnonymousUserResponse.class, cb, param);
	}

	/**
	 * 更新用户基本信息
	 */
	public final void updateUserInfo(Context ctx, UpdateUserInfoRequest req, RestVolleyCallback<UpdateUserInfoResponse> cb) {
		// PUT to the same auditing path that getUserBasicInfo reads with GET.
		put(ctx, "/user/basic_info/auditing", UpdateUserInfoResponse.class, cb, req.toMapping());
	}

	/**
	 * 转换access_token
	 */
	public void accessTokenConvert(Context ctx, AccessTokenConvertRequest req, RestVolleyCallback<AccessTokenConvertResponse> cb) {
		Map<String, Object> param = new HashMap<String, Object>(2);
		// The club auth cookie is the only parameter.
		param.put("club_auth_cookie", req.getClubAuthCookie());
		post(ctx, "/access_token/convert/", AccessTokenConvertResponse.class, cb, param);
	}

	/**
	 * 转移access_token
	 */
	public void accessTokenTransfer(Context ctx, AccessTokenTransferRequest req, RestVolleyCallback<AccessTokenTransferResponse> cb) {
		Map<String, Object> param = new HashMap<String, Object>(2);
		param.put("access_token", req.getAccessToken());
		// validHour is put under that exact key, as the request gives it, and the call goes out as
		// a GET.
		param.put("validHour", req.getValidHour());
		get(ctx, "/access_token/transfer/", AccessTokenTransferResponse.class, cb, param);
	}

	/**
	 * 注销用户
	 */
	public void userDeactivate(Context ctx, UserDeactivateRequest req, RestVolleyCallback<UserDeactivateResponse> cb) {
		Map<String, Object> param = new HashMap<String, Object>(2);
		param.put("access_token", req.getAccessToken());
		param.put("agreement_version", req.getAgreementVersion());
		// DELETE carrying the token and the agreement version together.
		delete(ctx, "/user/deactivate", UserDeactivateResponse.class, cb, param);
	}

	/**
	 * 快速设置用户密码
	 */
	public final void setPassword(Context ctx, SetPasswordRequest req, RestVolleyCallback<SetPasswordResponse> cb) {
		// The whole parameter map comes from the request's toMapping.
		post(ctx, "/password/quick/set", SetPasswordResponse.class, cb, req.toMapping());
	}

}
