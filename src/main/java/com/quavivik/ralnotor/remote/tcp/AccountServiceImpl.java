/*
 * Wraps account calls made over the TCP connection. login and logout go through HJActionSession,
 * while answerLogin goes through RemoteUtils.tcpRequest. For login and logout, a per-call
 * HJActionCallback adapter reads the typed reply as an extension of RalteDorPBBase.Base and
 * forwards errors to onFailure. Both adapters accept a null callback and then drop the outcome,
 * and only login logs its errors. Callers share one instance that getInstance creates on first
 * use.
 */
package com.quavivik.ralnotor.remote.tcp;

import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.remote.AccountService;
import com.quavivik.ralnotor.remote.RemoteUtils;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.hjaction.client.HJActionSession;
import com.quavivik.pb.RalteDorPBBase;
import com.quavivik.pb.PacketBase;
import com.quavivik.pb.login.RalteDorLogin;

import support.HJActionCallback;
import com.google.protobuf.MessageLite;

/**
 * 帐号相关接口实现类
 * 
 */
public class AccountServiceImpl implements AccountService {

    /**
     * The tag is taken from the interface, not this class, so log lines are tagged
     * "AccountService".
     */
    private final static String TAG = AccountService.class.getSimpleName();

    private static AccountServiceImpl instance = null;

    private AccountServiceImpl() {
    };

    /**
     * 获取帐号相关接口对象
     * 
     * @return 帐号相关接口对象
     */
    public static AccountService getInstance() {

        if (null == AccountServiceImpl.instance) {
            // Locks on the class object. The inner check stops two threads that both saw null from
            // building two instances.
            synchronized (AccountServiceImpl.class) {
                if (null == AccountServiceImpl.instance) {
                    AccountServiceImpl.instance = new AccountServiceImpl();
                }

                return AccountServiceImpl.instance;
            }
        }
        return AccountServiceImpl.instance;
    }

    /**
     * 用户登录
     * 
     * @param request
     *            登录请求数据
     * @param callback
     *            接口回调函数
     */
    @Override
    public void login(final RalteDorLogin.LoginRequest request, final ServiceCallBack<RalteDorLogin.LoginResponse> callback) {

        // A new adapter is built on each call so it captures this call's callback.
        HJActionCallback action = new HJActionCallback() {

            @Override
            public <T extends MessageLite> void onResult(T result) {

                // This test compares two classes and does not look at result, so it gives the same
                // answer on every call. When it holds, result is cast to RalteDorPBBase.Base and
                // the login response extension is read from it. When it does not, neither
                // onSuccess nor onFailure is called.
                if (MessageLite.Builder.class.isAssignableFrom(RalteDorPBBase.Base.Builder.class)) {
                    if (null != callback) {
                        // The cast throws ClassCastException if the session delivers a message of
                        // any other type.
                        RalteDorPBBase.Base response = (RalteDorPBBase.Base) result;
                        // If the loginResponse extension is not set on the message, protobuf's
                        // getExtension returns that extension's default instance, and onSuccess
                        // still fires.
                        RalteDorLogin.LoginResponse loginResponse = response.getExtension(RalteDorLogin.loginResponse);
                        callback.onSuccess(loginResponse);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

                // The error is logged even when callback is null.
                LogUtils.e(TAG, "login errorCode:" + errorCode + "; errorMsg:" + errorMsg);

                if (null != callback) {
                    callback.onFailure(errorCode, errorMsg);
                }
            }
        };

        // The outcome arrives later through action, not as a return value.
        HJActionSession.getInstance().login(request, action);
    }

    /**
     * 用户登出
     * 
     * @param request
     *            登出请求数据
     * @param callback
     *            接口回调函数
     */
    @Override
    public void logout(final RalteDorLogin.Logout request, final ServiceCallBack<RalteDorLogin.LogoutResponse> callback) {

        HJActionCallback action = new HJActionCallback() {

            @Override
            public <T extends MessageLite> void onResult(T result) {

                if (MessageLite.Builder.class.isAssignableFrom(RalteDorPBBase.Base.Builder.class)) {
                    if (null != callback) {
                        RalteDorPBBase.Base response = (RalteDorPBBase.Base) result;
                        // Same path as in login, but it reads the logoutResponse extension
                        // instead.
                        RalteDorLogin.LogoutResponse logoutResponse = response.getExtension(RalteDorLogin.logoutResponse);
                        callback.onSuccess(logoutResponse);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

                // Unlike login, errors here are not logged.
                if (null != callback) {
                    callback.onFailure(errorCode, errorMsg);
                }
            }
        };

        HJActionSession.getInstance().logout(request, action);
    }
    
    @Override
    public void answerLogin(final PacketBase.MiscRequest request, final ServiceCallBack<PacketBase.MiscResponse> back) {
        // Passes command values 11 and 3, with body case MISC_REQUEST for the request and
        // MISC_RESPONSE for the reply. back is handed to RemoteUtils as given.
        RemoteUtils.tcpRequest(11, 3, PacketBase.Packet.BodyCase.MISC_REQUEST, request,
                PacketBase.Packet.BodyCase.MISC_RESPONSE, back);
    }

}
