/*
 * Keeps one process-wide session that ties login state to the native TCP client. init configures
 * NativeClient, registers the protobuf extensions, subscribes an observer to the login module and
 * installs a notification listener that forwards server pushes to one replaceable proxy. login and
 * the login-module observer set sessionStatus to SESSION_OPENED. logout, kicks, blocks and
 * heartbeat timeouts set it back to SESSION_UNOPEND and notify the registered ConnectionListeners.
 * Every request method gets its client from getTcpClient, which hands it out only while the status
 * is SESSION_OPENED, so init and a successful login must come before any tcpRequest or sendPacket;
 * otherwise the callback gets code -200.
 */
package com.quavivik.hjaction.client;

import android.content.Context;
import android.os.Build;

import raltedor.pb.officialaccount.base.RalteDorOfficialAccountBase;
import raltedor.pb.tgroup.base.RalteDorTGroupBase;

import com.ralnotor.kernel.support.ModuleSupport;
import com.ralnotor.module.LoginCoreModuleObserver;
import com.ralnotor.module.LoginObserver;
import com.ralnotor.module.login.LoginUserInfo;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLite;
import com.quavivik.raltedor.ConnectionListener;
import com.quavivik.raltedor.NativeClient;
import com.quavivik.raltedor.NativeEvent;
import com.quavivik.raltedor.NativeMessage;
import com.quavivik.ralnotor.common.utils.AppUtils;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.hjaction.client.object.LoginParam;
import com.quavivik.hjaction.client.tcp.HJActionNativeTcpClient;
import com.quavivik.pb.PacketBase;

import java.util.HashSet;
import java.util.Set;

/**
 * 和后台服务维护session的对象，主要负责
 * 用户登录、连接状态维护及tcp请求的发送
 */
public class HJActionSession {

    private static final String LOG_TAG = "HJActionSession";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * session to other threads.
     */
    private static volatile HJActionSession instance;
    /**
     * Zero-length array used only as the monitor while the singleton is created.
     */
    private static final byte[] lock = new byte[0];
    /**
     * The only receiver of pushed notifications. The listener installed in init drops pushes while
     * this is null, and a new registration replaces the old one.
     */
    private HJActionNotificationListener proxyNotificationListener;
    /**
     * Gate checked by getTcpClient. It starts as SESSION_NONE, so no request can be sent before
     * the first successful login.
     */
    private HJActionSessionStatus sessionStatus = HJActionSessionStatus.SESSION_NONE;
    /**
     * A Set, so registering the same listener twice still gives one callback per connect or close
     * event.
     */
    private final Set<ConnectionListener> connectionListenerSet = new HashSet<>();
    /**
     * Observer id returned by the login module. -1 means not registered, and init uses the id to
     * remove a previous registration before adding a new one.
     */
    private int loginCoreModuleObserverId = -1;
    private HJActionCommandClient nativeTcpClient;
    /**
     * Created once in the constructor and reused by every init, so re-registering always
     * subscribes the same object.
     */
    private final LoginCoreModuleObserver loginCoreModuleObserver;


    /**
     * Private so that instances come only from getInstance.
     */
    private HJActionSession() {
        if (nativeTcpClient == null) {
            // Every command goes through this shared native TCP client, but only once getTcpClient
            // lets it through.
            nativeTcpClient = HJActionNativeTcpClient.getInstance();
        }
        loginCoreModuleObserver = new LoginCoreModuleObserver() {
            // Identifier of the user from the latest onLoginSuccess. broken passes it on so
            // listeners learn which user lost the connection; until the first success it keeps
            // this initial value.
            int currentUser = 999999;


            // Fires for logins the login module completes, including ones not started through
            // login. The session opens, and each listener gets connected with the user's
            // identifier narrowed to int.
            @Override
            public void onLoginSuccess(LoginUserInfo userInfo) {
                currentUser = (int) userInfo.getIdentifier();
                sessionStatus = HJActionSessionStatus.SESSION_OPENED;
                if (connectionListenerSet != null && connectionListenerSet.size() != 0) {
                    for (ConnectionListener listener : connectionListenerSet) {
                        if (listener != null) {
                            listener.connected((int) userInfo.getIdentifier());
                        }

                    }
                }
            }

            @Override
            public void onSyncTime(int serverTime) {

            }

            // A kick, a block and a heartbeat timeout all close the session the same way through
            // broken, reporting the last logged-in user.
            @Override
            public void onKicked(int reason) {
                broken(currentUser);
            }

            @Override
            public void onKickoutWithReason(String reason, String password, String errorMessage) {

            }

            @Override
            public void onBlock(long endTime, String reason) {
                broken(currentUser);
            }

            @Override
            public void onGeneralErrorMsgNtf(String event) {

            }

            @Override
            public void onLogout() {

            }

            // Calls broken whatever value the isTimeout flag holds.
            @Override
            public void onHeartBeatTimeout(boolean isTimeout) {
                broken(currentUser);
            }
        };

    }

    /**
     * The unsynchronized first check skips the lock once the instance exists. The second check
     * inside the lock stops two racing threads from each building a session.
     */
    public static HJActionSession getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new HJActionSession();
                }
            }
        }
        return instance;
    }


    /**
     * @param context
     * @param appKey  ：获取密钥码
     * @param version ：版本号
     * @param plat
     */
    public void init(Context context, String appKey, String version, int versionCode, String plat, String pid) {
        // Builds the client identity for NativeClient: the MAC as device id, the Android id, a
        // channel id of the form version_pid (version "5.2" and pid "31" give "5.2_31"), and the
        // device brand as product id.
        String deviceId = DeviceUtils.getMac(context);
        String androidId = com.quavivik.common.util.DeviceUtils.getDeviceID(context);
        String cid = version + "_" + pid;
        String productId = Build.BRAND;
        // The versionCode argument is replaced by the value AppUtils derives from plat and the
        // passed code, and that value is what reaches NativeClient.
        versionCode = AppUtils.getLocalVersionCodeName(plat, versionCode);
        NativeClient.getInstance().init(productId, "4.0.4", deviceId, "", androidId, cid, versionCode, appKey, context);
        // The command table and the protobuf extensions are registered again each time init runs.
        ProtoBufferUtils.init();
        // With no login module present, no observer is attached, and kicks, blocks or timeouts
        // never reach broken.
        if (ModuleSupport.INSTANCE.getLoginModule() != null) {
            // Removing the earlier registration first keeps repeated init calls from attaching the
            // observer twice and firing each connect or close event more than once.
            if (loginCoreModuleObserverId != -1) {
                ModuleSupport.INSTANCE.getLoginModule().removeObserver(loginCoreModuleObserverId);
                loginCoreModuleObserverId = -1;
            }
            loginCoreModuleObserverId = ModuleSupport.INSTANCE.getLoginModule().addObserver(loginCoreModuleObserver);
        }
        // Each overload only forwards to whatever proxyNotificationListener is current at delivery
        // time. The proxy can therefore be swapped or cleared without touching the TCP client.
        nativeTcpClient.registerNotificationListener(new HJActionNotificationListener() {
            @Override
            public <T extends MessageLite> void onNotify(int cmd, int subCMD, T data) {

                if (proxyNotificationListener != null) {
                    proxyNotificationListener.onNotify(cmd, subCMD, data);
                }
            }

            @Override
            public <T extends NativeMessage> void onNotify(T data) {
                // The cast expects a NativeEvent and throws ClassCastException for any other
                // NativeMessage before the proxy is reached.
                NativeEvent nativeEvent = (NativeEvent) data;


                if (proxyNotificationListener != null) {
                    proxyNotificationListener.onNotify(data);
                }
            }

            @Override
            public <T extends PacketBase.Packet> void onNotifyByPacketPB(int cmd, int subCMD, T data) {
                if (proxyNotificationListener != null) {
                    proxyNotificationListener.onNotifyByPacketPB(cmd, subCMD, data);
                }
            }


        });


    }


    /**
     * 注册连接状态监听，连接建立或断开时回调
     *
     * @param connectionListener
     */
    public void registerConnectionListener(ConnectionListener connectionListener) {
        // Listeners get connected from the login-module observer and connectionClosed from broken;
        // a listener added after a login only hears later events.
        this.connectionListenerSet.add(connectionListener);
    }


    public void unregisterConnectionListener(ConnectionListener connectionListener) {
        this.connectionListenerSet.remove(connectionListener);
    }


    /**
     * Replaces any earlier proxy, so only one receives pushes at a time.
     */
    public void registerProxyNotificationListener(HJActionNotificationListener workManager) {
        proxyNotificationListener = workManager;
    }

    public void unregisterProxyNotificationListener() {
        proxyNotificationListener = null;
    }

    public HJActionSessionStatus getSessionStatus() {
        return sessionStatus;
    }

    /**
     * Marks the session closed before notifying, so a listener that sends a request from
     * connectionClosed gets -200 and never reaches the client. Null entries in the set are
     * skipped.
     */
    public void broken(int currentUser) {
        sessionStatus = HJActionSessionStatus.SESSION_UNOPEND;
        if (connectionListenerSet == null || connectionListenerSet.size() == 0) {
            return;
        }
        for (ConnectionListener connectionListener : connectionListenerSet) {
            if (connectionListener == null) {
                continue;
            }
            connectionListener.connectionClosed(currentUser);
        }

    }


    /**
     * Resets the status first so that no request goes out while the login is in flight. The login
     * module then gets a wrapper that opens the session on success before forwarding, while
     * failure, cancel and block pass through unchanged and leave the session closed.
     */
    public void login(LoginParam param, final LoginObserver loginObserver) {

        sessionStatus = HJActionSessionStatus.SESSION_UNOPEND;
        if (ModuleSupport.INSTANCE.getLoginModule() == null) {
            // Code 9001 reports a missing login module synchronously, before any login is
            // attempted.
            loginObserver.onFail(9001);
            return;
        }
        final LoginObserver observer = new LoginObserver() {
            @Override
            public void onSuccess(LoginUserInfo userInfo) {
                sessionStatus = HJActionSessionStatus.SESSION_OPENED;
                loginObserver.onSuccess(userInfo);
            }

            @Override
            public void onFail(long errorCode) {
                loginObserver.onFail(errorCode);
            }

            @Override
            public void onCancel() {
                loginObserver.onCancel();
            }

            @Override
            public void onBlock(long banDuration, long endTime, String desc) {
                loginObserver.onBlock(banDuration, endTime, desc);
            }
        };

        // The company id, narrowed to int, is handed to the login module before the login or
        // relogin call is issued.
        if (param.isCompanyLogin()) {
            ModuleSupport.INSTANCE.getLoginModule().setCompanyId((int) param.getCompanyId());
        }

        // A reconnect goes through relogin with the same token, refresh token and type. Both calls
        // narrow the type to byte.
        if (param.getReconnect()) {
            ModuleSupport.INSTANCE.getLoginModule().relogin(param.getToken(), param.getRefreshToken(), (byte) param.getType(), observer);
        } else {
            ModuleSupport.INSTANCE.getLoginModule().login(param.getToken(), param.getRefreshToken(), (byte) param.getType(), observer);
        }
    }


    /**
     * Success is always reported as true, whether or not a login module exists. The status is
     * reset after the module is asked to log out.
     */
    public void logout(final HJActionCallback<Boolean> callback) {
        if (ModuleSupport.INSTANCE.getLoginModule() != null) {
            ModuleSupport.INSTANCE.getLoginModule().logout();
        }
        sessionStatus = HJActionSessionStatus.SESSION_UNOPEND;

        callback.onSuccess(true);
    }


    /**
     * With a null callback the command is sent without a result handler. Without an open session
     * the callback gets -200 with a null message. The result is cast to T2 without a check, so a
     * caller expecting the wrong type only hits ClassCastException where it uses the value.
     */
    public <T1 extends MessageLite, T2 extends MessageLite> void tcpRequest(int cmd, int subCmd,
                                                                            T1 body, final HJActionCallback<T2> callback) {
        // Send time captured so that both result paths can log the elapsed milliseconds.
        final long t = System.currentTimeMillis();

        HJActionCommandCallback hjActionCommandCallback = null;
        if (callback != null) {
            hjActionCommandCallback = new HJActionCommandCallback() {
                @Override
                public <T extends MessageLite> void onResult(T value) {
                    LogUtils.d(LOG_TAG, "---------tcp result start-----------------");
                    LogUtils.d(LOG_TAG, "consume time " + (System.currentTimeMillis() - t));
                    LogUtils.d(LOG_TAG, "---------tcp result end-----------------");
                    // 该条件恒成立，结果总是直接回调成功
                    if (MessageLite.Builder.class.isAssignableFrom(MessageLite.Builder.class)) {
                        callback.onSuccess((T2) value);
                    } else {
                        callback.onFailure(-10004, "类型不配对");
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    LogUtils.d(LOG_TAG, "---------tcp result start-----------------");
                    LogUtils.d(LOG_TAG, "consume time " + (System.currentTimeMillis() - t));
                    LogUtils.d(LOG_TAG, "tcp result is error ：" + code + "msg:" + msg);
                    LogUtils.d(LOG_TAG, "---------tcp result end-----------------");
                    callback.onFailure(code, msg);
                }
            };
        }
        HJActionCommandClient tcpClient = getTcpClient();
        LogUtils.d(LOG_TAG, "---------tcp request start-----------------");
        LogUtils.d(LOG_TAG, "client is ：" + tcpClient);
        LogUtils.d(LOG_TAG, "cmd is ：" + cmd + ";subCmd is :" + subCmd);
        LogUtils.d(LOG_TAG, "---------tcp request end-----------------");
        if (tcpClient != null) {
            tcpClient.sendCommand(cmd, subCmd, body, hjActionCommandCallback);
        } else {
            if (callback != null) {
                callback.onFailure(-200, null);
            }
        }
    }

    /**
     * Same flow as the first tcpRequest, but the body travels as an extension of
     * OfficialAccountRequestBase.
     */
    public <T1 extends MessageLite, T2 extends MessageLite> void tcpRequest(int cmd, int subCmd, GeneratedMessageLite.GeneratedExtension<RalteDorOfficialAccountBase.OfficialAccountRequestBase, T1> extension, T1 body, final HJActionCallback<T2> callback) {
        final long t = System.currentTimeMillis();

        HJActionCommandCallback hjActionCommandCallback = null;
        if (callback != null) {
            hjActionCommandCallback = new HJActionCommandCallback() {
                @Override
                public <T extends MessageLite> void onResult(T value) {
                    LogUtils.d(LOG_TAG, "---------tcp result start-----------------");
                    LogUtils.d(LOG_TAG, "consume time " + (System.currentTimeMillis() - t));
                    LogUtils.d(LOG_TAG, "---------tcp result end-----------------");
                    // 该条件恒成立，结果总是直接回调成功
                    if (MessageLite.Builder.class.isAssignableFrom(MessageLite.Builder.class)) {
                        callback.onSuccess((T2) value);
                    } else {
                        callback.onFailure(-10004, "类型不配对");
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    LogUtils.d(LOG_TAG, "---------tcp result start-----------------");
                    LogUtils.d(LOG_TAG, "consume time " + (System.currentTimeMillis() - t));
                    LogUtils.d(LOG_TAG, "tcp result is error ：" + code + "msg:" + msg);
                    LogUtils.d(LOG_TAG, "---------tcp result end-----------------");
                    callback.onFailure(code, msg);
                }
            };
        }
        HJActionCommandClient tcpClient = getTcpClient();
        LogUtils.d(LOG_TAG, "---------tcp request start-----------------");
        LogUtils.d(LOG_TAG, "client is ：" + tcpClient);
        LogUtils.d(LOG_TAG, "cmd is ：" + cmd + ";subCmd is :" + subCmd);
        LogUtils.d(LOG_TAG, "---------tcp request end-----------------");
        if (tcpClient != null) {
            tcpClient.sendCommand(cmd, subCmd, extension, body, hjActionCommandCallback);
        } else {
            if (callback != null) {
                callback.onFailure(-200, null);
            }
        }
    }

    /**
     * Same flow again, with the body sent as a TGroupCommandBase extension and a uid passed
     * through to the client.
     */
    public <T1 extends MessageLite, T2 extends MessageLite> void tcpRequest(int cmd, int subCmd, GeneratedMessageLite.GeneratedExtension<RalteDorTGroupBase.TGroupCommandBase, T1> extension, T1 body, int uid, final HJActionCallback<T2> callback) {
        final long t = System.currentTimeMillis();

        HJActionCommandCallback hjActionCommandCallback = null;
        if (callback != null) {
            hjActionCommandCallback = new HJActionCommandCallback() {
                @Override
                public <T extends MessageLite> void onResult(T value) {
                    LogUtils.d(LOG_TAG, "---------tcp result start-----------------");
                    LogUtils.d(LOG_TAG, "consume time " + (System.currentTimeMillis() - t));
                    LogUtils.d(LOG_TAG, "---------tcp result end-----------------");
                    // 该条件恒成立，结果总是直接回调成功
                    if (MessageLite.Builder.class.isAssignableFrom(MessageLite.Builder.class)) {
                        callback.onSuccess((T2) value);
                    } else {
                        callback.onFailure(-10004, "类型不配对");
                        LogUtils.d(LOG_TAG, "callback success:" + callback.hashCode());
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    LogUtils.d(LOG_TAG, "---------tcp result start-----------------");
                    LogUtils.d(LOG_TAG, "consume time " + (System.currentTimeMillis() - t));
                    LogUtils.d(LOG_TAG, "tcp result is error ：" + code + "msg:" + msg);
                    LogUtils.d(LOG_TAG, "---------tcp result end-----------------");
                    callback.onFailure(code, msg);
                }
            };
        }
        HJActionCommandClient tcpClient = getTcpClient();
        LogUtils.d(LOG_TAG, "---------tcp request start-----------------");
        LogUtils.d(LOG_TAG, "client is ：" + tcpClient);
        LogUtils.d(LOG_TAG, "cmd is ：" + cmd + ";subCmd is :" + subCmd);
        LogUtils.d(LOG_TAG, "---------tcp request end-----------------");
        if (tcpClient != null) {
            tcpClient.sendCommand(cmd, subCmd, extension, body, uid, hjActionCommandCallback);
        } else {
            if (callback != null) {
                callback.onFailure(-200, null);
            }
        }
    }

    /**
     * Sends a whole Packet. A result that is not a Packet fails with -10004 instead of being cast.
     */
    public void sendPacket(int cmd, int subCMD, PacketBase.Packet body, final HJActionCallback<PacketBase.Packet> callback) {
        final long t = System.currentTimeMillis();
        HJActionCommandCallback hjActionCommandCallback = null;
        if (callback != null) {
            hjActionCommandCallback = new HJActionCommandCallback() {
                @Override
                public <T extends MessageLite> void onResult(T value) {
                    formatLog("result", "consume time " + (System.currentTimeMillis() - t));
                    if (value instanceof PacketBase.Packet) {
                        callback.onSuccess((PacketBase.Packet) value);
                    } else {
                        callback.onFailure(-10004, "类型不配对1");
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    formatLog("result", "consume time " + (System.currentTimeMillis() - t) + "\n" +
                            "tcp result is error ：" + code + "msg:" + msg);
                    callback.onFailure(code, msg);
                }
            };
        }

        HJActionCommandClient tcpClient = getTcpClient();
        formatLog("request", "client is ：" + tcpClient + "\n cmd is ：" + cmd + ";subCmd is :" + subCMD);
        if (tcpClient != null) {
            tcpClient.sendCommandForPacketPB(cmd, subCMD, body, hjActionCommandCallback);
        } else {
            if (callback != null) {
                callback.onFailure(-200, null);
            }
        }
    }

    /**
     * Wraps bodyObject under requestBodyCase and unpacks the reply, which must carry
     * responseBodyCase; the sub-message for that case is returned. Example: with responseBodyCase
     * BUDDY_RESPONSE, a reply whose body case is BUDDY_RESPONSE yields getBuddyResponse(), while a
     * reply carrying TGROUP_RESPONSE fails with -10004.
     */
    public <T1 extends MessageLite, T2 extends MessageLite> void tcpRequest(int cmd, int subCmd, PacketBase
            .Packet.BodyCase requestBodyCase, T1 bodyObject, final PacketBase.Packet.BodyCase responseBodyCase, final HJActionCallback<T2> callback) {
        final long t = System.currentTimeMillis();
        HJActionCommandCallback hjActionCommandCallback = null;
        if (callback != null) {
            hjActionCommandCallback = new HJActionCommandCallback() {
                @Override
                public <T extends MessageLite> void onResult(T value) {
                    LogUtils.d(LOG_TAG, "---------tcp result start-----------------");
                    LogUtils.d(LOG_TAG, "consume time " + (System.currentTimeMillis() - t));
                    LogUtils.d(LOG_TAG, "---------tcp result end-----------------");
                    if (callback != null) {


                        if (value instanceof PacketBase.Packet) {
                            PacketBase.Packet packet = (PacketBase.Packet) value;
                            // Body cases are compared by their enum numbers.
                            if (packet.getBodyCase().getNumber() != responseBodyCase.getNumber()) {
                                callback.onFailure(-10004, "类型不配对2");
                            } else {
                                // Only these seven response cases can be unpacked. An expected
                                // case outside them passes the number check but still fails in
                                // default.
                                switch (packet.getBodyCase()) {
                                    case TGROUP_RESPONSE: {
                                        callback.onSuccess((T2) packet.getTgroupResponse());
                                        break;
                                    }
                                    case BUDDY_RESPONSE: {
                                        callback.onSuccess((T2) packet.getBuddyResponse());
                                        break;
                                    }
                                    case USERINFO_RESPONSE: {
                                        callback.onSuccess((T2) packet.getUserinfoResponse());
                                        break;
                                    }
                                    case MISC_RESPONSE: {
                                        callback.onSuccess((T2) packet.getMiscResponse());
                                        break;

                                    }
                                    case LEGALITY_RESPONSE: {
                                        callback.onSuccess((T2) packet.getLegalityResponse());
                                        break;
                                    }
                                    case WIDGET_RESPONSE: {
                                        callback.onSuccess((T2) packet.getWidgetResponse());
                                        break;
                                    }
                                    case NOTICE_RESPONSE: {
                                        callback.onSuccess((T2) packet.getNoticeResponse());
                                        break;
                                    }
                                    default: {
                                        callback.onFailure(-10004, "类型不配对3");
                                    }
                                }
                            }
                        } else {
                            callback.onFailure(-10004, "类型不配对1");
                        }
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    LogUtils.d(LOG_TAG, "---------tcp result start-----------------");
                    LogUtils.d(LOG_TAG, "consume time " + (System.currentTimeMillis() - t));
                    LogUtils.d(LOG_TAG, "tcp result is error ：" + code + "msg:" + msg);
                    LogUtils.d(LOG_TAG, "---------tcp result end-----------------");
                    callback.onFailure(code, msg);
                }
            };
        }

        HJActionCommandClient tcpClient = getTcpClient();
        LogUtils.d(LOG_TAG, "---------tcp request start-----------------");
        LogUtils.d(LOG_TAG, "client is ：" + tcpClient);
        LogUtils.d(LOG_TAG, "cmd is ：" + cmd + ";subCmd is :" + subCmd);
        LogUtils.d(LOG_TAG, "---------tcp request end-----------------");
        if (tcpClient != null) {
            tcpClient.sendCommandForPacketPB(cmd, subCmd, requestBodyCase, bodyObject, hjActionCommandCallback);
        } else {
            if (callback != null) {
                callback.onFailure(-200, null);
            }
        }

    }

    /**
     * Puts msg between start and end marker lines that carry tag, all in one log call.
     */
    private void formatLog(String tag, String msg) {
        LogUtils.d(LOG_TAG, "\n---------tcp " + tag + "start--------------- \n" + msg + "\n" + "---------tcp " + tag + "end-----------------");
    }

    /**
     * The only gate between callers and the TCP client: it returns null, and so causes a -200
     * failure, unless the session is SESSION_OPENED.
     */
    private HJActionCommandClient getTcpClient() {
        if (sessionStatus == HJActionSessionStatus.SESSION_OPENED) {
            return nativeTcpClient;
        }
        return null;

    }


}
