/*
 * Handles account login and logout through one shared instance and writes the results into the
 * process-wide SystemContext. login picks a path. The foreground paths open the H5 account SDK and
 * turn the tokens it returns into a token login. The background path uses stored tokens, or falls
 * back to a guest or anonymous login. Every path ends in doLogin, which logs out the previous
 * session, optionally picks a server by auto routing, then sends the native login request built
 * from the mutable LoginParam. On success it rewrites the user fields in SystemContext and queues
 * follow-up data requests for either a registered user or a visitor.
 */
package com.quavivik.ralnotor.logic.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.quavivik.account.AccountManager;
import com.quavivik.account.HJAccountSDK;
import com.quavivik.hsinterface.http.HJAPICallback;
import com.quavivik.account.api.model.UserInfo;
import com.quavivik.account.api.model.UserInfoResult;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.activity.LiveRoomActivity;
import com.quavivik.ralnotor.common.HJExecutorManager;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.dataReport.BusinessLogicBIReportUtils;
import com.quavivik.ralnotor.logic.AccountProxy;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.logic.object.AccountNotifyInfo;
import com.quavivik.ralnotor.logic.utils.PacketPBUtils;
import com.quavivik.ralnotor.model.RoomVO;
import com.quavivik.ralnotor.module.autorouting.AutoRoutingLogic;
import com.quavivik.ralnotor.module.login.AccountStatus;
import com.quavivik.ralnotor.module.login.AnswerLoginStatus;
import com.quavivik.ralnotor.module.login.LoginFlow;
import com.quavivik.ralnotor.module.login.LoginParam;
import com.quavivik.ralnotor.module.login.LoginResult;
import com.quavivik.ralnotor.module.login.LogoutFlow;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;
import com.quavivik.ralnotor.services.AccountService;
import com.quavivik.ralnotor.utils.DeviceUtils;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ralnotor.utils.ThreadTransformUtils;
import com.quavivik.ralnotor.utils.Utils;
import com.quavivik.ralnotor.vo.UserVo;
import com.quavivik.icek.JNInf;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.pb.PacketBase;
import com.quavivik.pb.login.RalteDorLogin;
import com.quavivik.pb.misc.PacketMisc;

import java.util.HashMap;

import callback.AutoRoutingCallback;

/**
 * Holds no per-login state of its own. Each login carries its state in the LoginParam passed down
 * the chain, and each step may overwrite fields on it (tokens, tokenType, loginType, serverHost,
 * tcpAccelerate) before getLoginRequest reads them.
 */
public class AccountProxyImpl implements AccountProxy
{
    /**
     * Log tag taken from the simple class name, so log lines read "AccountProxyImpl".
     */
    private final static String TAG = AccountProxyImpl.class.getSimpleName();
    /**
     * Lazily created by getInstance and then reused for the life of the process.
     */
    private static AccountProxyImpl sInstance = null;
    
    /**
     * Checks once without the lock and once inside it, so only the first caller, or callers racing
     * it, pay for synchronization, and one instance is created.
     */
    public static AccountProxy getInstance()
    {
        if (sInstance == null)
        {
            synchronized (AccountProxyImpl.class)
            {
                if (sInstance == null)
                {
                    sInstance = new AccountProxyImpl();
                }
            }
        }
        return sInstance;
    }
    
    /**
     * Dispatches on loginParam.loginFlow. FOREGROUND_MANUAL and FOREGROUND_AUTO both go through
     * foregroundLogin and differ only in the flag passed. For any other flow nothing runs and
     * callback is never called. loginParam must be non-null because its flow is read for the log
     * line first.
     */
    public void login(final LoginParam loginParam, ProxyCallBack<UserVo> callback)
    {
        LogUtils.d(TAG, String.valueOf(loginParam.loginFlow.value()));
        switch (loginParam.loginFlow)
        {
            case FOREGROUND_MANUAL:
                foregroundLogin(loginParam, false, callback);
                break;
            case FOREGROUND_AUTO:
                foregroundLogin(loginParam, true, callback);
                break;
            case BACKGROUND: //后台登录
                backgroundLogin(loginParam, callback);
                break;
            default:
                break;
        }
    }
    
    /**
     * Sends a native Logout request through the remote AccountService. Only a LOGOUT_MANUAL flow
     * resets the local session. doLogin uses LOGOUT_AUTO, so kicking the previous session before a
     * new login leaves SystemContext untouched and only reports success or failure.
     */
    public void logout(final LogoutFlow logoutFlow, final ProxyCallBack<Boolean> callback)
    {
        RalteDorLogin.Logout.Builder req = RalteDorLogin.Logout.newBuilder();
        ServiceCallBack<RalteDorLogin.LogoutResponse> services = new ServiceCallBack<RalteDorLogin.LogoutResponse>()
        {
            public void onSuccess(RalteDorLogin.LogoutResponse response)
            {
                LogUtils.d("登出成功，通知上层业务");
                // Manual logout turns the app back into a visitor: the SDK account is signed out,
                // the token type becomes unknown, the user type becomes 2 (the same value the
                // login path stores for anonymous users), and the cached user becomes the visitor
                // user. Then the UI is told the logout succeeded.
                if (LogoutFlow.LOGOUT_MANUAL.equals(logoutFlow))
                {
                    AccountManager.instance().logout(SystemContext.getInstance().getContext());
                    SystemContext.getInstance().setTokenType(NativeEnumType.LoginTokenFromType.UUNKOWN_TOKEN_TYPE.value());
                    SystemContext.getInstance().setUserType(2);
                    SystemContext.getInstance().setUserVo(SystemContext.getInstance().getVisitorUser());
                    notifyAccountStatusChanged(AccountStatus.STATUS_LOGOUT_SUCCESS);
                }
                // callback may be null here, unlike in the login methods, which call theirs
                // without a check.
                if (callback != null)
                {
                    callback.onSuccess(true);
                }
            }
            
            public void onFailure(Integer errorCode, String errorMsg)
            {
                LogUtils.d("登出失败，通知上层业务");
                if (callback != null)
                {
                    callback.onFailure(errorCode, errorMsg);
                }
            }
        };
        RemoteServiceFactory.getInstance().getAccountService().logout(req.build(), services);
    }

    /**
     * Builds a fresh LoginParam for the given flow from SystemContext settings. Returns null for a
     * flow outside the three handled cases, so callers that pass the result to login must check
     * it.
     */
    @Override
    public LoginParam getLoginParam(LoginFlow loginFlow)
    {
        switch (loginFlow)
        {
            case FOREGROUND_MANUAL:
                return getForegroundManualParam();
            case FOREGROUND_AUTO:
                return getForegroundAutoParam();
            case BACKGROUND:
                return getBackgroundLoginParam();
            default:
                return null;
        }
    }

    /**
     * Sends the "active logon" misc request once per login. The status goes to STATUS_ING before
     * the work is queued, so a second call while the request is pending returns at the first
     * guard. STATUS_DONE blocks further calls until a new successful login resets the status to
     * STATUS_NONE in getServiceCallback.
     */
    public void answerLogin()
    {
        AnswerLoginStatus status = SystemContext.getInstance().getAnswerLoginStatus();
        if ((status == AnswerLoginStatus.STATUS_DONE) || (status == AnswerLoginStatus.STATUS_ING))
        {
            return;
        }
        // Only a session whose account status is login success may send the request. Otherwise the
        // status is left as it was, so a later call can try again.
        if (!AccountService.isAccountStatus(AccountStatus.STATUS_LOGIN_SUCCESS))
        {
            return;
        }
        LogUtils.d("尝试发送确认登录指令");
        // Set on the calling thread, before the executor runs, so the guard above sees it straight
        // away.
        SystemContext.getInstance().setAnswerLoginStatus(AnswerLoginStatus.STATUS_ING);
        HJExecutorManager.getInstance().execute(new Runnable()
        {
            @Override
            public void run()
            {
                ServiceCallBack<PacketBase.MiscResponse> services = new ServiceCallBack<PacketBase.MiscResponse>()
                {
                    public void onSuccess(PacketBase.MiscResponse response)
                    {
                        PacketMisc.MiscAndroidActiveLogonRsp rsp = response.getExtension(PacketMisc.androidActiveLogonRsp);
                        // A response without the androidActiveLogonRsp extension counts as not
                        // answered. The status drops back to STATUS_NONE, like a transport
                        // failure, so the next answerLogin call retries.
                        if (response.hasExtension(PacketMisc.androidActiveLogonRsp))
                        {
                            LogUtils.d("尝试发送确认登录指令成功");
                            SystemContext.getInstance().setAnswerLoginStatus(AnswerLoginStatus.STATUS_DONE);
                        }
                        else
                        {
                            SystemContext.getInstance().setAnswerLoginStatus(AnswerLoginStatus.STATUS_NONE);
                        }
                    }
                    
                    public void onFailure(Integer errorCode, String errorMsg)
                    {
                        LogUtils.d("尝试发送确认登录指令失败");
                        SystemContext.getInstance().setAnswerLoginStatus(AnswerLoginStatus.STATUS_NONE);
                    }
                };
                PacketMisc.MiscAndroidActiveLogonReq.Builder req = PacketMisc.MiscAndroidActiveLogonReq.newBuilder();
                // Wraps the empty request in a MiscRequest under the androidActiveLogonReq
                // extension through PacketPBUtils.buildMicsRequest.
                PacketBase.MiscRequest miscreq = PacketPBUtils.buildMicsRequest(PacketMisc.androidActiveLogonReq, req.build());
                RemoteServiceFactory.getInstance().getAccountService().answerLogin(miscreq, services);
            }
        });
    }
    
    /**
     * Wraps a status in AccountNotifyInfo and passes it to the UI notify proxy. The login flow
     * uses it for STATUS_LOGIN_ING and STATUS_LOGIN_FAILED, and manual logout uses it for
     * STATUS_LOGOUT_SUCCESS.
     */
    private void notifyAccountStatusChanged(AccountStatus accountStatus)
    {
        AccountNotifyInfo info = new AccountNotifyInfo();
        info.setCurrentStatus(accountStatus);
        ProxyFactory.getInstance().getUINotifyProxy().notifyAccountStatusChanged(info);
    }

    /**
     * 账号登录：前台手动登录/自动登录
     * 1. 检测网络是否可用
     * 2. H5登录
     * 3. 调用底层登录
     */
    private void foregroundLogin(final LoginParam loginParam, boolean isAuto, final ProxyCallBack<UserVo> callBack)
    {
        // 1. 检测网络是否可用
        if (!DeviceUtils.isNetwork(SystemContext.getInstance().getContext()))
        {
            // Code 14 maps in getErrorMessage to the load_time_out text. The caller gets the
            // failure before the UI gets STATUS_LOGIN_FAILED, and callBack must not be null.
            callBack.onFailure(14, getErrorMessage(14));
            notifyAccountStatusChanged(AccountStatus.STATUS_LOGIN_FAILED);
            return;
        }
        // 2. H5登录
        // 2.1 登录
        LogUtils.d("LoginService--->AccountProxyImpl--->foregroundLogin");
        // Both SDK listeners are set before startLogin, so they are in place when the H5 login
        // flow reports back. Each call to foregroundLogin sets them again with closures over this
        // call's loginParam and callBack.
        HJAccountSDK.getInstance().setOnLoginCompleteListener(new HJAccountSDK.OnLoginCompleteListener()
        {
            public void onSuccess(UserInfo userInfo, int tokenType, HJAccountSDK.LoginCompleteCallback loginCompleteCallback)
            {
                LogUtils.d("LoginService--->AccountProxyImpl--->OnLoginSDKCompletelyListener--->onSuccess");
                LogUtils.d(TAG, "Step 1: H5 login Finished");
                // The SDK's token type and tokens overwrite whatever the param held, so a
                // FOREGROUND_AUTO param's stored tokenType only matters if the SDK passes it back.
                loginParam.tokenType = tokenType;
                loginParam.accessToken = userInfo.getAccessToken();
                loginParam.refreshToken = userInfo.getRefreshToken();
                
                // The SDK's loginCompleteCallback is wrapped together with callBack, so the login
                // window hears the native login result after the caller does.
                tokenLogin(loginParam, wrapCallback(callBack, loginCompleteCallback));
            }
            
            @Override
            public void onFailure(HJAccountSDK.LoginCompleteCallback loginCompleteCallback)
            {
                // Only the SDK's completion callback is told of the failure; callBack is not
                // called on this path.
                loginCompleteCallback.onFailure("");
            }
        });
        
        // 2.2 关闭登录窗口
        HJAccountSDK.getInstance().setOnLoginActivityFinishListener(new HJAccountSDK.OnLoginActivityFinishListener()
        {
            @Override
            public void beforeCloseWindow(final HJAccountSDK.LoginWindow closeWindow)
            {
                //登录窗口即将收起时的回调函数
                LogUtils.d(TAG, "Step 3: 登录Web结束前");
                // Closes the login window as soon as the SDK asks, without waiting for the native
                // login result.
                closeWindow.closeLoginWindow();
                LogUtils.d(TAG, "Step 5: 登录界面结束");
            }
        });
        // 2.3 跳转到H5登录界面
        HJAccountSDK.startLogin(SystemContext.getInstance().getContext());
    }
    
    /**
     * 账号登录：后台自动登录
     * 1. 检测网络是否可用
     * 2. 获取登录参数
     *      无usertoken：游客登录
     *      有userToken：tokenLogin
     */
    private void backgroundLogin(LoginParam loginParam, final ProxyCallBack<UserVo> callBack)
    {
        // 1. 检测网络是否可用
        if (!DeviceUtils.isNetwork(SystemContext.getInstance().getContext()))
        {
            // Same no-network handling as foregroundLogin: code 14, then STATUS_LOGIN_FAILED.
            callBack.onFailure(14, getErrorMessage(14));
            notifyAccountStatusChanged(AccountStatus.STATUS_LOGIN_FAILED);
            return;
        }
        // 2. 根据用户参数进行登录
        // 2.1 游客登录：如果无usertoken
        if (TextUtils.isEmpty(loginParam.accessToken) || TextUtils.isEmpty(loginParam.refreshToken))
        {
            // Both tokens must be present for a token login. For example, a param from
            // getBackgroundLoginParam with an unknown token type has null tokens, so it lands
            // here.
            visitorLogin(loginParam, callBack);
        }
        // 2.2 用户登录：如果有usertoken
        else
        {
            // No SDK window is involved in the background flow, so the wrapper gets a null close
            // callback and only forwards to callBack.
            tokenLogin(loginParam, wrapCallback(callBack, null));
        }
    }
    
    /**
     * 游客登录：请求usertoken--->如果获取成功--->用游客的usertoken发起登录操作
     * @param loginParam
     * @param callBack
     */
    private void visitorLogin(final LoginParam loginParam, final ProxyCallBack<UserVo> callBack)
    {
        LogUtils.d("LoginService--->AccountProxyImpl--->visitorLogin");
        // Asks the account SDK for guest tokens. Every outcome ends in a native login: a token
        // login when both tokens came back, otherwise an anonymous login.
        AccountManager.instance().loginGuestAccount(SystemContext.getInstance().getContext(), new HJAPICallback<UserInfoResult>()
        {
            public void onRequestSuccess(UserInfoResult result, int code)
            {
                LogUtils.d("LoginService--->AccountProxyImpl--->visitorLogin--->onSuccess");
                // 请求usertoken成功
                if (result != null && result.getUserInfo() != null)
                {
                    // Tokens are copied only when the result carries user info. Otherwise any
                    // tokens already on the param stay, and the emptiness check below decides.
                    UserInfo userInfo = result.getUserInfo();
                    loginParam.accessToken = userInfo.getAccessToken();
                    loginParam.refreshToken = userInfo.getRefreshToken();
                }
                // Set even when the result carried no user info. Without both tokens an anonymous
                // login is made instead of a token login.
                loginParam.tokenType = NativeEnumType.LoginTokenFromType.LOGIN_ANONYMOUS_TYPE.value();
                // If either token is still empty, the param cannot carry a token login, so it
                // falls to loginType 0, which sends no credentials.
                if (TextUtils.isEmpty(loginParam.accessToken) || TextUtils.isEmpty(loginParam.refreshToken))
                {
                    anonymousLogin(loginParam, wrapCallback(callBack, null));
                    return;
                }
                // 使用游客的usertoken发起登录操作
                tokenLogin(loginParam, wrapCallback(callBack, null));
            }
            
            public boolean onRequestFail(UserInfoResult result, int code)
            {
                LogUtils.d("LoginService--->AccountProxyImpl--->visitorLogin--->onFailure");
                // 请求usertoken失败
                loginParam.tokenType = NativeEnumType.LoginTokenFromType.LOGIN_ANONYMOUS_TYPE.value();
                anonymousLogin(loginParam, wrapCallback(callBack, null));
                return false;
            }
        });
    }
    
    /**
     * 参数是userToken登录
     * @param loginParam
     * @param callBack
     */
    private void tokenLogin(LoginParam loginParam, ProxyCallBack<UserVo> callBack)
    {
        // loginType 2 makes getLoginRequest attach the token extension, which reads accessToken,
        // refreshToken and tokenType from the param.
        loginParam.loginType = 2;
        doLogin(loginParam, callBack);
    }

    /**
     * 用户名密码登录
     * @param loginParam
     * @param callBack
     */
    private void passwordLogin(LoginParam loginParam, ProxyCallBack<UserVo> callBack)
    {
        loginParam.loginType = 1;
        doLogin(loginParam, callBack);
    }
    
    /**
     * 游客登录
     * @param loginParam
     * @param callBack
     */
    private void anonymousLogin(LoginParam loginParam, ProxyCallBack<UserVo> callBack)
    {
        // loginType 0 makes getLoginRequest attach an empty anonymous extension.
        loginParam.loginType = 0;
        doLogin(loginParam, callBack);
    }

    /**
     * 构造请求登录底层的Request
     * @param loginParam
     * @return
     */
    private RalteDorLogin.LoginRequest getLoginRequest(final LoginParam loginParam)
    {
        // Logs the whole param, tokens included, through its toString.
        LogUtils.d("最后登录使用的最终参数 = " + loginParam.toString());
        RalteDorLogin.LoginRequest.Builder builder = RalteDorLogin.LoginRequest.newBuilder();
        // Host, port and TCP-acceleration flag are set for every login type. By this point
        // autoNetwork may already have replaced serverHost and tcpAccelerate.
        builder.setIp(loginParam.serverHost);
        builder.setPort(loginParam.port);
        builder.setTcpAccelerate(loginParam.tcpAccelerate);
        // Picks one extension by loginType: 0 anonymous, 1 name and password, 2 token. Any other
        // value yields a request with none of the three extensions.
        if (loginParam.loginType == 0)
        {
            RalteDorLogin.LoginRequestAnonymous.Builder anonymity = RalteDorLogin.LoginRequestAnonymous.newBuilder();
            builder.setExtension(RalteDorLogin.loginAnonymous, anonymity.build());
        }
        else if (loginParam.loginType == 1)
        {
            RalteDorLogin.LoginRequestPWD.Builder pwd = RalteDorLogin.LoginRequestPWD.newBuilder();
            pwd.setName(loginParam.userName);
            pwd.setPwd(loginParam.password);
            builder.setExtension(RalteDorLogin.loginPwd, pwd.build());
        }
        else if (loginParam.loginType == 2)
        {
            RalteDorLogin.LoginRequestToken.Builder token = RalteDorLogin.LoginRequestToken.newBuilder();
            token.setToken(loginParam.accessToken);
            token.setRefreshToken(loginParam.refreshToken);
            // tokenType must be a number RalteDorLogin.TokenType knows.
            token.setType(RalteDorLogin.TokenType.valueOf(loginParam.tokenType));
            builder.setExtension(RalteDorLogin.loginToken, token.build());
        }
        return builder.build();
    }

    /**
     * 先登出上次的账号，再选择服务器并发起底层登录
     * @param loginParam
     * @param callBack
     */
    private void doLogin(final LoginParam loginParam, final ProxyCallBack<UserVo> callBack)
    {
        // Order of steps: announce STATUS_LOGIN_ING, build the response handler, log out the
        // previous session, then run routing, then send the login. Each step starts only from the
        // previous step's success callback, so the new login is never sent before the old
        // session's logout has succeeded.
        LogUtils.d("LoginService--->loginParam = " + loginParam.toString());
        LogUtils.d(TAG, "Step 2: NDK login duration");
        // 切换至登录中
        notifyAccountStatusChanged(AccountStatus.STATUS_LOGIN_ING);
        // 开始发起登录请求
        final ServiceCallBack<RalteDorLogin.LoginResponse> serviceCallback = getServiceCallback(loginParam, callBack);
        // 自动选择低延时
        final ProxyCallBack<LoginParam> autoNetworkCallback = new ProxyCallBack<LoginParam>()
        {
            public void onSuccess(LoginParam loginParam)
            {
                LogUtils.d(TAG, "Step2.3: NDK login started");
                //开始登录
                RemoteServiceFactory.getInstance().getAccountService().login(getLoginRequest(loginParam), serviceCallback);
            }

            // A routing failure only logs and clears the stored auto-chosen access point; no login
            // request is sent from here.
            public void onFailure(Integer errorCode, String errorMsg)
            {
                LogUtils.d(TAG, "NDK login errorCode:" + errorCode + "; errorMsg:" + errorMsg);
                SystemContext.getInstance().clearAutoBestAp();
            }
        };
        // 踢掉上次登录的账号
        final ProxyCallBack<Boolean> logoutCallback = new ProxyCallBack<Boolean>()
        {
            @Override
            public void onSuccess(Boolean value)
            {
                // 执行自动选择低延时
                autoNetwork(loginParam, autoNetworkCallback);
            }
            
            @Override
            public void onFailure(Integer errorCode, String errorMsg)
            {
                // A failed logout ends this login. An empty message is replaced by the text for
                // the error code.
                callBack.onFailure(errorCode, TextUtils.isEmpty(errorMsg) ? getErrorMessage(errorCode) : errorMsg);
            }
        };
        LogUtils.d(TAG, "Step2.1: NDK previous account logout started");
        // The logout callback is passed through ThreadTransformUtils.CurrentThread2MainThread
        // before logout gets it, like the wrapped login callbacks.
        logout(LogoutFlow.LOGOUT_AUTO, ThreadTransformUtils.CurrentThread2MainThread(logoutCallback));
        LogUtils.d(TAG, "Step2.2: NDK previous account logout finished");
    }

    /**
     * 底层登录的ServiceCallback
     * @param loginParam
     * @param callBack
     * @return
     */
    private ServiceCallBack<RalteDorLogin.LoginResponse> getServiceCallback(final LoginParam loginParam, final ProxyCallBack<UserVo> callBack)
    {
        // Captured when the handler is built in doLogin, not when the request is sent. For
        // example, built at 1000 ms and answered at 3500 ms gives a spend time of 2500, which is
        // cast to int for the report.
        final long ndkLoginStartTime = System.currentTimeMillis();
        return new ServiceCallBack<RalteDorLogin.LoginResponse>()
        {
            @Override
            public void onSuccess(RalteDorLogin.LoginResponse loginResponse)
            {
                LogUtils.d(TAG, "Step2.4  ndk login finished");
                long ndkLoginSpendTime = System.currentTimeMillis() - ndkLoginStartTime;
                // 1. 登录成功
                if (loginResponse.getResult().getNumber() == 2)
                {
                    // 2500专用统计
                    BusinessLogicBIReportUtils.loginBIFor2500(SystemContext.getInstance().getContext(), true, (int) ndkLoginSpendTime, "");
                    // BI数据统计
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    // The BI "type" is "auto" only for the BACKGROUND flow; both foreground flows
                    // report "normal".
                    params.put("type", LoginFlow.BACKGROUND.value() == loginParam.loginFlow.value() ? "auto" : "normal");
                    BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "login", params);
                    // 请求JNInf相关配置
                    requestJNInf();
                    // 登录成功
                    UserVo userVo = new UserVo();
                    // An empty user name in the response marks an anonymous session. The
                    // response's user id is then kept only as the anonymous id, and the returned
                    // UserVo gets id 0 and user type 2.
                    if (TextUtils.isEmpty(loginResponse.getUserName()))
                    {
                        //匿名用户信息
                        SystemContext.getInstance().setUserType(2);
                        SystemContext.getInstance().setTokenType(loginParam.tokenType);
                        SystemContext.getInstance().setAnonymousID(loginResponse.getUserId());
                        userVo.setUserType(2);
                        userVo.setUserId(0);
                        userVo.setAccessToken("");
                        userVo.setRefreshToken("");
                        userVo.setTokenType(loginParam.tokenType);
                    }
                    else
                    {
                        //正常用户信息
                        SystemContext.getInstance().setUserType(1);
                        SystemContext.getInstance().setTokenType(loginParam.tokenType);
                        SystemContext.getInstance().setUserName(loginResponse.getUserName());
                        SystemContext.getInstance().setLoginId(loginResponse.getUserId() + "");
                        SystemContext.getInstance().setUserNickname(loginResponse.getNickName());
                        userVo.setUserType(1);
                        userVo.setUserId(loginResponse.getUserId());
                        userVo.setUserName(loginResponse.getUserName());
                        userVo.setNickName(loginResponse.getNickName());
                        userVo.setAccessToken(loginResponse.getAccessToken());
                        userVo.setRefreshToken(loginResponse.getRefreshToken());
                        userVo.setTokenType(loginParam.tokenType);
                    }
                    // Resetting to STATUS_NONE lets answerLogin send its request again for this
                    // new session.
                    SystemContext.getInstance().setAnswerLoginStatus(AnswerLoginStatus.STATUS_NONE);
                    // set userVo to cache
                    SystemContext.getInstance().setUserVo(userVo);
                    // 最后一次登录的用户ID
                    String lastUserId = String.valueOf(loginResponse.getUserId());
                    // A switch is detected by comparing user ids as strings. For example, a stored
                    // last id of "1001" and a response id of 1002 gives isSwitch true, and "1002"
                    // is stored for the next login. The same id twice gives false.
                    boolean isSwitch = !(lastUserId.equals(SystemContext.getInstance().getLastUserId()));
                    SystemContext.getInstance().setLastUserId(lastUserId);
                    // 登录流程
                    requestData(isSwitch);
                    callBack.onSuccess(userVo);
                }
                // 2. 登录失败
                else
                {
                    // 2500专用统计
                    BusinessLogicBIReportUtils.loginBIFor2500(SystemContext.getInstance().getContext(), false, (int) ndkLoginSpendTime, "");
                    // BI数据统计
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("type", LoginFlow.BACKGROUND.value() == loginParam.loginFlow.value() ? "auto" : "normal");
                    // The raw result number goes to the caller, while the BI event gets it mapped
                    // through LoginResult.mapResult.
                    params.put("errorcode", LoginResult.mapResult(loginResponse.getResult().getNumber()));
                    BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "login", params);

                    callBack.onFailure(loginResponse.getResult().getNumber(), getErrorMessage(loginResponse.getResult().getNumber()));
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMsg)
            {
                // Transport-level failure, as opposed to a response with a non-success result. An
                // empty message falls back to the code's text.
                callBack.onFailure(errorCode, TextUtils.isEmpty(errorMsg) ? getErrorMessage(errorCode) : errorMsg);
            }
        };
    }

    /**
     * 自动选择低延时的服务器
     * @param loginParam
     * @param callBack
     */
    private void autoNetwork(final LoginParam loginParam, final ProxyCallBack<LoginParam> callBack)
    {
        // With auto routing off, the param goes on unchanged with the host from SystemContext.
        // With it on, each AutoRoutingLogic outcome shown calls onSuccess, changing only
        // serverHost and tcpAccelerate at most; the port is never changed.
        if (!loginParam.autoNetwork)
        {
            callBack.onSuccess(loginParam);
        }
        else
        {
            new AutoRoutingLogic().execAutoRouting(new AutoRoutingCallback()
            {
                @Override
                public void onWithOutAccessRouting()
                {
                    // No access routing: the configured host and TCP flag are kept.
                    callBack.onSuccess(loginParam);
                    LogUtils.d("AUTO_ROUTE", "onWithOutAccessRouting:" + loginParam.toString());
                }
                
                @Override
                public void onRoutingTimeOut(boolean isTcpAccelerate)
                {
                    // Timeout: only the TCP-acceleration flag from routing is applied; the host
                    // stays as configured.
                    loginParam.tcpAccelerate = isTcpAccelerate;
                    callBack.onSuccess(loginParam);
                    LogUtils.d("AUTO_ROUTE", "onRoutingTimeOut:" + loginParam.toString());
                }
                
                @Override
                public void onCompleteRouting(boolean ifOpenTelnet, int uid, int routingId, String domain, int bestServerEchoTime, String lowEchoRecoveredIp, int recoverPacketRate, String bestIPList, boolean sameFlag, boolean isTcpAccelerate)
                {
                    // Only the chosen domain and TCP flag are used; the other routing results
                    // passed in are ignored here.
                    loginParam.serverHost = domain;
                    loginParam.tcpAccelerate = isTcpAccelerate;
                    callBack.onSuccess(loginParam);
                    LogUtils.d("AUTO_ROUTE", "onCompleteRouting:" + loginParam.toString());
                }
            });
        }
    }
    
    /**
     * Fans one login result out to two listeners, each optional: first the caller's callback, then
     * the SDK login window's callback. The window gets the UserVo converted to a UserInfo on
     * success, or an empty message on failure. The whole wrapper is passed through
     * ThreadTransformUtils.CurrentThread2MainThread.
     */
    private ProxyCallBack<UserVo> wrapCallback(final ProxyCallBack<UserVo> callBack, final HJAccountSDK.LoginCompleteCallback closeCallback)
    {
        return ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<UserVo>()
        {
            public void onSuccess(UserVo userVo)
            {
                if (callBack != null)
                {
                    LogUtils.d("登录成功，告知上层业务");
                    callBack.onSuccess(userVo);
                }

                if (closeCallback != null)
                {
                    LogUtils.d("登录成功，告知登录模块");
                    closeCallback.onSuccess(convertUserVo2UserInfo(userVo));
                }
            }

            public void onFailure(Integer errorCode, String errorMsg)
            {
                if (callBack != null)
                {
                    LogUtils.d("登录失败，告知上层业务");
                    callBack.onFailure(errorCode, errorMsg);
                }

                if (closeCallback != null)
                {
                    LogUtils.d("登录失败，告知登录模块");
                    closeCallback.onFailure("");
                }
            }
        });
    }

    /**
     * 后台登录：获取参数
     * @return
     */
    private LoginParam getBackgroundLoginParam()
    {
        // Builds the param for an unattended login: host from SystemContext, fixed port 4123, and
        // routing on unless the stored flag equals "noauto" exactly. A null flag therefore also
        // means routing on.
        String ip = SystemContext.getInstance().getCTServerIp();
        boolean isAutoNetwork = !"noauto".equals(SystemContext.getInstance().getIsAutoAddrFirst());
        int port = 4123;
        int tokenType = SystemContext.getInstance().getTokenType();
        String accessToken = null;
        String refreshToken = null;
        LoginParam loginParam;
        // Stored tokens are read only when a known token type was saved. Otherwise both stay null,
        // which sends backgroundLogin to visitorLogin.
        if (tokenType != NativeEnumType.LoginTokenFromType.UUNKOWN_TOKEN_TYPE.value())
        {
            accessToken = AccountManager.instance().getUserToken();
            refreshToken = AccountManager.instance().getRefreshToken();
        }

        loginParam = new LoginParam.Builder()
                .loginFlow(LoginFlow.BACKGROUND)
                .serverHost(ip)
                .port(port)
                .autoNetwork(isAutoNetwork)
                .tokenType(tokenType)
                .accessToken(accessToken)
                .refreshToken(refreshToken)
                .build();
        LogUtils.d("loginParam = " + loginParam.toString());
        return loginParam;
    }

    /**
     * 前台登录：获取参数
     * @return
     */
    private LoginParam getForegroundManualParam()
    {
        // No tokens and no token type are set here, because the SDK listener in foregroundLogin
        // fills them after the H5 login.
        String ip = SystemContext.getInstance().getCTServerIp();
        boolean isAutoNetwork = !"noauto".equals(SystemContext.getInstance().getIsAutoAddrFirst());
        return new LoginParam.Builder()
                .loginFlow(LoginFlow.FOREGROUND_MANUAL)
                .serverHost(ip)
                .port(4123)
                .autoNetwork(isAutoNetwork)
                .build();
    }

    /**
     * 前台登录：获取参数(会使用tokenType)
     * @return
     */
    private LoginParam getForegroundAutoParam()
    {
        // Same as the manual param, plus the token type last saved in SystemContext.
        String ip = SystemContext.getInstance().getCTServerIp();
        boolean isAutoNetwork = !"noauto".equals(SystemContext.getInstance().getIsAutoAddrFirst());
        return new LoginParam.Builder()
                .loginFlow(LoginFlow.FOREGROUND_AUTO)
                .serverHost(ip)
                .port(4123)
                .autoNetwork(isAutoNetwork)
                .tokenType(SystemContext.getInstance().getTokenType())
                .build();
    }

    /**
     * 获取登录失败的提示信息
     * @param code
     * @return
     */
    private String getErrorMessage(int code)
    {
        // Turns a login error code into a localized message. -10002 and 8 share one text. Code 14
        // is the value this class passes when no network is available. Any unlisted code gets the
        // unknown-error text with the code appended; for example, 99 gives that text followed by
        // ":code = 99".
        String error;
        switch (code)
        {
            case -10002:
            case 8:
                error = SystemContext.getInstance().getContext().getString(R.string.error_login_tim);
                break;
            case 1:
                error = SystemContext.getInstance().getContext().getString(R.string.error_login_fail);
                break;
            case 3:
                error = SystemContext.getInstance().getContext().getString(R.string.error_login_ver);
                break;
            case 4:
                error = SystemContext.getInstance().getContext().getString(R.string.error_login_ip);
                break;
            case 5:
                error = SystemContext.getInstance().getContext().getString(R.string.error_login_mac);
                break;
            case 6:
                error = SystemContext.getInstance().getContext().getString(R.string.error_login_acc);
                break;
            case 7:
                error = SystemContext.getInstance().getContext().getString(R.string.error_login_tok);
                break;
            case 9:
                error = SystemContext.getInstance().getContext().getString(R.string.error_login_lda);
                break;
            case 10:
                error = SystemContext.getInstance().getContext().getString(R.string.error_login_pwd);
                break;
            case 11:
                error = SystemContext.getInstance().getContext().getString(R.string.error_login_much_all);
                break;
            case 12:
                error = SystemContext.getInstance().getContext().getString(R.string.error_login_much_same_ip);
                break;
            case 13:
                error = SystemContext.getInstance().getContext().getString(R.string.login_refresh_token_invalid);
                break;
            case 14:
                error = SystemContext.getInstance().getContext().getString(R.string.load_time_out);
                break;
            default:
                error = SystemContext.getInstance().getContext().getString(R.string.error_login_unknow) + ":code = " + code;
                break;
        }
        return error;
    }


    /**
     * Copies only the token and identity fields the SDK window needs; the user type and token type
     * are not carried over. Returns null for a null input.
     */
    private UserInfo convertUserVo2UserInfo(UserVo userVo)
    {
        if (userVo == null)
        {
            return null;
        }
        UserInfo userInfo = new UserInfo();
        userInfo.setAccessToken(userVo.getAccessToken());
        userInfo.setRefreshToken(userVo.getRefreshToken());
        userInfo.setUserId(userVo.getUserId());
        userInfo.setUserName(userVo.getUserName());
        userInfo.setNickName(userVo.getNickName());
        return userInfo;
    }

    /**
     * 请求JNInf底层相关配置
     */
    private void requestJNInf()
    {
        // Two native configuration requests, issued right after a successful login and before the
        // session's user fields are written.
        JNInf.reqARSConfiguration();
        JNInf.reqMaskWords();
    }
    
    /**
     * 登录后请求数据
     * @param isSwitch
     */
    private void requestData(boolean isSwitch)
    {
    	LogUtils.d("登入后------>开始请求用户相关数据");
        // When the user was in a live room with a saved RoomVO, the room screen is rebuilt for the
        // new session and the saved RoomVO is cleared.
        if (SystemContext.getInstance().isInRoom())
        {
            if (SystemContext.getInstance().getRoomVO() != null)
            {
                gotoLiveRoom(SystemContext.getInstance().getRoomVO());
                SystemContext.getInstance().setRoomVO(null);
            }
        }
        handleRoom();
        // Marked on every successful login, not just on an account switch.
        SystemContext.getInstance().setIsNeedStudyInfos(true);
        // On a switch, listeners are told the account changed, then setUserVoAfter is called on
        // SystemContext.
        if (isSwitch)
        {
            ProxyFactory.getInstance().getUINotifyProxy().notifyAccountChangeListener();
        }
        // IF切换账号的话：强制将UserVo更新至Cache
        if (isSwitch)
        {
        	SystemContext.getInstance().setUserVoAfter();
        }
        //判断是否是用户登录
        if (2 != SystemContext.getInstance().getUserType())
        {
            requestUserData(isSwitch);
        }
        //是游客登录
        else
        {
            requestVisitorData();
        }

    }

    private void gotoLiveRoom(RoomVO roomVO)
    {
        // Finishes at most the first LiveRoomActivity found in the tracked list before opening a
        // new one.
        for (Activity activity : Utils.listActivities)
        {
            if (activity instanceof LiveRoomActivity)
            {
                activity.finish();
                break;
            }
        }
        Intent toLiveRoom = new Intent();
        toLiveRoom.setClass(SystemContext.getInstance().getContext(), LiveRoomActivity.class);
        toLiveRoom.putExtra("room_vo", roomVO);
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the SystemContext
        // context, not from an Activity.
        toLiveRoom.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SystemContext.getInstance().getContext().startActivity(toLiveRoom);
    }
    
    /**
     * 请求注册用户相关数据
     * @param isSwitch 用户是否发生切换
     */
    private void requestUserData(final boolean isSwitch)
    {
        // 后台数据请求
    	LogUtils.d("登入后------>请求注册用户数据");
        // Read on the calling thread before either task is queued, so the first-use check below
        // uses the id current at this call.
        final String userName = SystemContext.getInstance().getCurrentUserId();
        // Profile, course and head-image requests go to the handler-thread executor; the message
        // and contact requests below go to the general executor. Nothing shown orders the two
        // tasks against each other.
        HJExecutorManager.getInstance().handlerThreadExecute(new Runnable()
        {
            @Override
            public void run()
            {
                ProxyFactory.getInstance().getPersonProxy().getFullFocusInfo(SystemContext.getInstance().getUserVo().getAccessToken(), null);
                // The callback only sends the my-open-class change broadcast; failures are
                // silently dropped.
                ProxyFactory.getInstance().getCourseProxy().getMyOpenClass(SystemContext.getInstance().getUserVo().getAccessToken(), 1, 20, -1, SystemContext.getInstance().getUserVo().getUserId(), new ProxyCallBack<String>()
                {
                    @Override
                    public void onSuccess(String couties)
                    {
                        SystemContext.getInstance().sendBroadcastByMyOpenClassChange();
                    }

                    @Override
                    public void onFailure(Integer errorCode, String errorMsg)
                    {
                    }
                });
                ProxyFactory.getInstance().getUserHeadCacheProxy().getUserHeadInfo(SystemContext.getInstance().getUserVo().getUserId(), 0, true, null);
            }
        });
        
        HJExecutorManager.getInstance().execute(new Runnable()
        {
            @Override
            public void run()
            {
                // 离线消息Cache
                SystemContext.getInstance().clearGroupSlipMessageCache();
                // Only an account switch migrates visitor room and conversation data into the new
                // user and reloads the cache. A repeat login of the same user skips it.
                if (isSwitch)
                {
                    // 合并游客房间数据到用户
                    ProxyFactory.getInstance().getRoomProxy().migrateVisitorRoom();
                    // 合并游客聊天数据到用户
                    ProxyFactory.getInstance().getConversationProxy().migrateVisitorConversationForRoom();
                    //加载缓存(0)
                    ProxyFactory.getInstance().getTCacheProxy().loadCache();
                    ProxyFactory.getInstance().getTGroupProxy().autoDeleteGroupMessage();
                }
                // 获取到所有的离线消息
                SystemContext.getInstance().setAlreadyGetUserOfflineMsg(false);
                //获取群最新消息
                SystemContext.getInstance().setAlreadyGetUserLastMsg(false);
                //获取第一次联系人返回的标识
                SystemContext.getInstance().setAlreadyGetContacts(false);
                //获取用户的Friends
                ProxyFactory.getInstance().getBuddyProxy().getBuddyListRecently();
                //获取合并群列表
                ProxyFactory.getInstance().getTGroupProxy().getPatchUserGroupList();
                //获取最近合并群列表
                ProxyFactory.getInstance().getTGroupProxy().getMergeRecentGroup();
                //获取订阅号列表
                ProxyFactory.getInstance().getStudyProxy().getOfficialAccountList();
                //获取用户离线消息
                ProxyFactory.getInstance().getBuddyProxy().getBuddyOfflineMsg();
                //获取用户的群
                ProxyFactory.getInstance().getBuddyProxy().getBuddyGroupList();
                //获取好友列表
                ProxyFactory.getInstance().getBuddyProxy().getBuddyList();
                // 是否是第一次进入
                if (SystemContext.getInstance().isFirstUse(userName))
                {
                    //添加订阅号
                    ProxyFactory.getInstance().getStudyProxy().getAcquireOfficialAccountFirstUse();
                    SystemContext.getInstance().setFirstUse(userName, false);
                }
                // 请求圈子数据
                ProxyFactory.getInstance().getUserProxy().requestStudyCircleChange();
                //获取评价时间间隔
                ProxyFactory.getInstance().getCommonConfigProxy().getEvaluateTimeThreshold();
            }
        });

    }
    
    /**
     * 请求游客用户相关数据
     */
    private void requestVisitorData()
    {
        // 后台数据请求
    	LogUtils.d("登入后------>请求游客用户数据");
        HJExecutorManager.getInstance().execute(new Runnable()
        {
            @Override
            public void run()
            {
                // Unlike requestUserData, the id is read inside the task, when it runs.
                final String userName = SystemContext.getInstance().getCurrentUserId();
                //加载缓存(0)
                ProxyFactory.getInstance().getTCacheProxy().loadCache();
                ProxyFactory.getInstance().getTGroupProxy().autoDeleteGroupMessage();
                //获取合并最近群列表
                ProxyFactory.getInstance().getTGroupProxy().getPatchRecentGroupList();
                //获取本地群状态
                ProxyFactory.getInstance().getTGroupProxy().getLocalGroupStatus();
                ProxyFactory.getInstance().getStudyProxy().getOfficialAccountList();
                // 是否是第一次进入
                if (SystemContext.getInstance().isFirstUse(userName))
                {
                    //添加订阅号
                    ProxyFactory.getInstance().getStudyProxy().getAcquireOfficialAccountFirstUse();
                    SystemContext.getInstance().setFirstUse(userName, false);
                }
            }
        });
    }

    /**
     * Same room-restoring steps as gotoLiveRoom, reading the saved RoomVO from SystemContext and
     * clearing it after the activity is started.
     */
    private void handleRoom()
    {
        if (SystemContext.getInstance().isInRoom())
        {
            if (SystemContext.getInstance().getRoomVO() != null)
            {
                for (Activity activity : Utils.listActivities)
                {
                    if (activity instanceof LiveRoomActivity)
                    {
                        activity.finish();
                        break;
                    }
                }
                Intent toLiveRoom = new Intent();
                toLiveRoom.setClass(SystemContext.getInstance().getContext(), LiveRoomActivity.class);
                toLiveRoom.putExtra("room_vo", SystemContext.getInstance().getRoomVO());
                toLiveRoom.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SystemContext.getInstance().getContext().startActivity(toLiveRoom);
                SystemContext.getInstance().setRoomVO(null);
            }
        }

    }

}
