/*
 * Coordinates account lifecycle events (login, logout, forced sign-out and kick-out) across the
 * registered module bridges and the host account service. For each event it builds a chain of
 * bridge observables of the matching kind and runs them one after another on the executor
 * scheduler. It then reports back to the caller's callback on the main thread, whether the chain
 * completes or fails. CCHostAccountService is looked up through BridgeServiceManager on every call
 * and, when present, is told about the event and asked whether to sign back in as a visitor.
 * Forced sign-outs go through handleKickOff, in some cases after a confirmation dialog shown while
 * the app is in the foreground, and the LogicStatusManager kickoff flag is true while that dialog
 * is open.
 */
package com.quavivik.ralnotor.core.account;

import android.app.Application;

import com.quavivik.ralnotor.account.CCAccountErrorCode;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountEventProcessor;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.CCModuleBridge;
import com.quavivik.ralnotor.bridge.router.CCDialogRouter;
import com.quavivik.ralnotor.bridge.service.host.CCHostAccountService;
import com.quavivik.ralnotor.business.LogicStatusManager;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.utils.Foreground;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.core.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class CCAccountEventProcessorImpl implements OnCCAccountEventProcessor {

    //登录任务
    private static final int TASK_TYPE_LOGIN   = 1;
    //登出任务
    private static final int TASK_TYPE_LOGOUT  = 2;
    //被踢下线任务
    private static final int TASK_TYPE_KICKOFF = 3;
    //被踢任务
    private static final int TASK_TYPE_KICKOUT = 4;

    /**
     * Bridges keyed by their class. The constructor replaces this empty map with the caller's own
     * instance, so later changes the caller makes to that map change which tasks run.
     * LinkedHashMap iteration follows insertion order, which fixes the order in which module tasks
     * execute.
     */
    private LinkedHashMap<Class<? extends CCModuleBridge>, CCModuleBridge> moduleBridgeMap = new LinkedHashMap<>();

    public CCAccountEventProcessorImpl(LinkedHashMap<Class<? extends CCModuleBridge>, CCModuleBridge> moduleMap) {
        this.moduleBridgeMap = moduleMap;
    }

    /**
     * Clears the kickoff flag so it reads false for the new session. Module login tasks start
     * asynchronously, so the host's onLoginEvent below is called without waiting for them.
     * callback.onLoginFinish fires only once the chain completes or fails.
     */
    @Override
    public void onLoginEvent(final Application application, final OnLoginCallback callback) {
        //设置是否能接受踢人处理
        LogicStatusManager.getInstance().setKickoff(false);

        //执行登录完成后的业务初始化任务
        executeTask(application, TASK_TYPE_LOGIN, new OnTaskFinishListener() {
            @Override
            public void onTaskFinish() {
                callback.onLoginFinish();
            }
        });

        //执行登录事件
        CCHostAccountService hostAccountService = BridgeServiceManager.getInstance().getService(CCHostAccountService.class);
        // The host account service is optional; without it only the module tasks run.
        if (null != hostAccountService) {
            hostAccountService.onLoginEvent(application);
        }
    }

    /**
     * Same shape as onLoginEvent but with logout tasks, and the kickoff flag is left unchanged.
     */
    @Override
    public void onLogoutEvent(final Application application, final OnLogoutCallback callback) {
        //执行下线后的业务初始化任务
        executeTask(application, TASK_TYPE_LOGOUT, new OnTaskFinishListener() {
            @Override
            public void onTaskFinish() {
                callback.onLogoutFinish();
            }
        });

        //执行登出事件
        CCHostAccountService hostAccountService = BridgeServiceManager.getInstance().getService(CCHostAccountService.class);
        if (null != hostAccountService) {
            hostAccountService.onLogoutEvent(application);
        }
    }

    @Override
    public void onKickoffEvent(final Application application, final int reason, final OnKickoffCallback callback) {
        // A password change skips the dialog. The sign-out is processed at once, and after the
        // kickoff tasks finish the caller gets onCancel and the foreground login screen is opened.
        if (reason == CCAccountErrorCode.LogoutReason.eLogoutReason_changepwd.getValue()) {
            handleKickOff(application, reason, new OnTaskFinishListener() {
                @Override
                public void onTaskFinish() {
                    callback.onCancel();
                    //修改密码返回登陆界面
                    CCAccountSDK.getInstance().foregroundLogin(application, false, null);
                }
            });

            return;
        }

        // For any other reason the user is asked only when the app is in the foreground and a
        // dialog router is registered. Otherwise the sign-out is handled silently and the callback
        // receives onCancel.
        if (Foreground.get(application).isForeground()) {
            CCDialogRouter dialogRouter = BridgeServiceManager.getInstance().getService(CCDialogRouter.class);
            if (null != dialogRouter) {
                // Stays true while the dialog is on screen; each of the three dialog outcomes
                // resets it.
                LogicStatusManager.getInstance().setKickoff(true);
                dialogRouter.showAlertDialog(application,
                        application.getString(R.string.cc_core_logout_msg),
                        application.getString(R.string.cc_core_re_login),
                        application.getString(R.string.cc_pubres_action_cancel),
                        new CCDialogRouter.OnDialogCallBack() {
                            @Override
                            public void onPositiveAction() {
                                LogicStatusManager.getInstance().setKickoff(false);
                                super.onPositiveAction();
                                // Choosing re-login skips handleKickOff, so no kickoff tasks or
                                // SDK logout run on this path; control goes back to the caller
                                // through onRetryLogin.
                                callback.onRetryLogin();
                            }

                            @Override
                            public void onNegativeAction() {
                                super.onNegativeAction();
                                LogicStatusManager.getInstance().setKickoff(false);
                                handleKickOff(application, reason, new OnTaskFinishListener() {
                                    @Override
                                    public void onTaskFinish() {
                                        callback.onCancel();
                                    }
                                });
                            }

                            @Override
                            public void onAutoFinish() {
                                // A dialog that closes by itself is treated like cancel: the
                                // sign-out is processed and the caller gets onCancel.
                                LogicStatusManager.getInstance().setKickoff(false);
                                super.onAutoFinish();
                                LogUtils.d("cc_account_sdk", "onAutoFinish()");
                                handleKickOff(application, reason, new OnTaskFinishListener() {
                                    @Override
                                    public void onTaskFinish() {
                                        callback.onCancel();
                                    }
                                });
                            }
                        });
            } else {
                handleKickOff(application, reason, new OnTaskFinishListener() {
                    @Override
                    public void onTaskFinish() {
                        callback.onCancel();
                    }
                });
            }
        } else {
            handleKickOff(application, reason, new OnTaskFinishListener() {
                @Override
                public void onTaskFinish() {
                    callback.onCancel();
                }
            });
        }

    }

    @Override
    public void onKickoutEvent(final Application application, final String message, final OnKickoutCallback callback) {
        //执行被踢后的业务初始化任务
        executeTask(application, TASK_TYPE_KICKOUT, new OnTaskFinishListener() {
            @Override
            public void onTaskFinish() {
                callback.onKickoutFinish();
            }
        });

        // Defaults to true, so with no host service a visitor sign-in starts at once; a registered
        // host decides through isAutoVisitorAfterKickOffOrOut.
        boolean needRegisterAsVisitor = true;
        CCHostAccountService hostAccountService = BridgeServiceManager.getInstance().getService(CCHostAccountService.class);
        if (null != hostAccountService) {
            hostAccountService.onKickOutAccount(application, message);
            needRegisterAsVisitor = hostAccountService.isAutoVisitorAfterKickOffOrOut();
        }

        // This login is issued without waiting for the kick-out tasks started above, because
        // executeTask returns right after subscribing.
        if (needRegisterAsVisitor) {
            //注册
            CCAccountSDK.getInstance().login(application, true, null);
        }
    }

    /**
     * Only forwards the message; with no host service it is dropped.
     */
    @Override
    public void onGeneralErrorMsgEvent(Application application, String message) {
        CCHostAccountService hostAccountService = BridgeServiceManager.getInstance().getService(CCHostAccountService.class);
        if (null != hostAccountService) {
            hostAccountService.onGeneralErrorMsgEvent(application, message);
        }
    }

    @Override
    public void onKickOffWithReasonEvent(final Application application, final String errCode, final String title, final String content,
                                         final OnKickOffWithReasonCallback callback) {
        // Always processed with the server-kick reason, whatever errCode holds. errCode, title and
        // content reach the host only after the kickoff tasks finish, following the caller's
        // callback and the foreground login.
        handleKickOff(application, CCAccountErrorCode.LogoutReason.eLogoutReason_serverkick.getValue(), new OnTaskFinishListener() {
            @Override
            public void onTaskFinish() {
                callback.onKickOffWithReasonFinish();

                //返回登录界面
                CCAccountSDK.getInstance().foregroundLogin(application, false, null);

                CCHostAccountService hostAccountService = BridgeServiceManager.getInstance().getService(CCHostAccountService.class);
                if (null != hostAccountService) {
                    hostAccountService.onKickOffAccountWithReason(application.getApplicationContext(), errCode, title, content);
                }
            }
        });
    }

    /**
     * Shared forced sign-out path. The host is told of both the kick-off and a logout, the kickoff
     * module tasks start, and the SDK logout runs alongside them. The listener fires when the
     * tasks finish, independently of when the logout succeeds.
     */
    private void handleKickOff(final Application application, final int reason, OnTaskFinishListener listener) {
        boolean needRegisterAsVisitor = true;
        CCHostAccountService hostAccountService = BridgeServiceManager.getInstance().getService(CCHostAccountService.class);
        if (null != hostAccountService) {
            hostAccountService.onKickOffAccount(application, reason);
            hostAccountService.onLogoutEvent(application);

            needRegisterAsVisitor = hostAccountService.isAutoVisitorAfterKickOffOrOut();
        }

        //执行踢下线后的业务初始化任务
        executeTask(application, TASK_TYPE_KICKOFF, listener);

        // Copied into a final local because needRegisterAsVisitor is reassigned above and so
        // cannot be captured by the anonymous callback below.
        final boolean needLogin = needRegisterAsVisitor;
        CCAccountSDK.getInstance().logout(application, new com.quavivik.ralnotor.account.OnLogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                // A visitor sign-in is started only from onLogoutSuccess, and only when the host
                // allowed it or no host service exists.
                if (needLogin) {
                    //注册
                    CCAccountSDK.getInstance().login(application, true, true, null);
                }
            }
        });
    }

    //执行各个模块联动的初始化任务
    private void executeTask(final Application application, final int type, final OnTaskFinishListener listener) {
        buildObservableByType(application, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                               @Override
                               public void accept(Boolean aBoolean) throws Exception {
                                   // Values emitted by bridges are only logged; whether they are
                                   // true or false does not affect the outcome.
                                   LogUtils.e("CCModuleBridge", "onNext: type = " + type);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // An error ends the concatenated chain, so bridges after the
                                // failing one do not run, yet the listener is still notified so
                                // the caller's flow continues.
                                LogUtils.e("CCModuleBridge", "onError: type = " + type + ", message = " + throwable.getMessage());
                                if (null != listener) {
                                    listener.onTaskFinish();
                                }
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {
                                LogUtils.e("CCModuleBridge", "onComplete: type = " + type);
                                if (null != listener) {
                                    listener.onTaskFinish();
                                }
                            }
                        });
    }

    /**
     * Collects one observable per non-null bridge, in map order, for the given task type; a type
     * other than the four constants adds nothing.
     */
    private Observable<Boolean> buildObservableByType(final Application application, final int type) {
        List<Observable<Boolean>> observableList = new ArrayList<>();
        if (null != moduleBridgeMap) {
            for (CCModuleBridge moduleBridge : moduleBridgeMap.values()) {
                if (null != moduleBridge) {
                    switch (type) {
                        case TASK_TYPE_LOGIN:
                            observableList.add(moduleBridge.onLogin(application));
                            break;
                        case TASK_TYPE_LOGOUT:
                            observableList.add(moduleBridge.onLogout(application));
                            break;
                        case TASK_TYPE_KICKOFF:
                            observableList.add(moduleBridge.onKickOff(application));
                            break;
                        case TASK_TYPE_KICKOUT:
                            observableList.add(moduleBridge.onKickOut(application));
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        // With no bridges, a null map or an unknown type, the empty observable completes at once,
        // so executeTask still reaches onComplete and calls the listener.
        if (0 == observableList.size()) {
            return Observable.empty();
        }

        // concat subscribes to each bridge observable only after the previous one completes, so
        // module tasks run strictly one after another. subscribeOn moves that work off the
        // caller's thread onto the executor scheduler.
        return Observable.concat(observableList)
                .subscribeOn(HJExecutorManager.executeScheduler());
    }

    /**
     * Completion hook for executeTask, invoked from either its onError or its onComplete; RxJava
     * delivers only one of these terminal events per subscription.
     */
    interface OnTaskFinishListener {
        void onTaskFinish();
    }
}
