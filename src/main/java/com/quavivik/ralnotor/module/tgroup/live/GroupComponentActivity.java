/*
 * Hosts a group live screen made of a GroupComponentMenu bar and a GroupLiveFragment. The menu is
 * fed both by this activity, as a LiveListener registered with CCGroupLiveService in onCreate, and
 * by the fragment, which gets the menu as its listener. Menu presses come back through a
 * MenuCallback that opens group pages, the login flow, a support web page or the join flow.
 * Joining chains two Rx stages and maps each outcome, successful ones included, to a negative
 * error code handled in one failure consumer. onDestroy undoes the registration, the chat-open
 * flag and the group live session.
 */
package com.quavivik.ralnotor.module.tgroup.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCGroupRouter;
import com.quavivik.ralnotor.bridge.router.CCLiveRouter;
import com.quavivik.ralnotor.bridge.service.group.live.CCGroupLiveService;
import com.quavivik.ralnotor.bridge.service.group.live.LiveListener;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.groupmember.GroupMemberCenter;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.Foreground;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.CCCoreEngine;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.core.uitls.IdentityHelper;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteConsumer;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteResultException;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.live.engine.CCLiveEngineService;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.module.tgroup.live.widget.GroupComponentMenu;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils;
import com.quavivik.common.preference.PreferenceHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 圈子组件，圈子直播 | 辅播，目前放在一个界面中
 */

public class GroupComponentActivity extends BaseActivity implements LiveListener {

    //很遗憾，群人数已满
    private static final int JOIN_GROUP_ERROR_CODE_GROUP_NUMBER_FULL = -2;
    //很遗憾，该群收费targetGroupVo.isCharge()==1
    private static final int JOIN_GROUP_ERROR_CODE_GROUP_IS_CHARGE = -3;
    //很遗憾，该群需要验证
    private static final int JOIN_GROUP_ERROR_CODE_GROUP_NEED_VERTIFY = -4;
    //申请发送成功targetGroupVo.getVerifyType()==1
    private static final int JOIN_GROUP_ERROR_CODE_GROUP_VERTIFY_SUCCESS = -5;
    //自动加入群
    private static final int JOIN_GROUP_ERROR_CODE_GROUP_VERTIFY_AUTO = -6;
    //加群需要提交的信息不全
    private static final int JOIN_GROUP_ERROR_CODE_GROUP_INFO_INCOMPLETE = -1;

    /**
     * Boolean extra set by exitLive; when onNewIntent finds it true, the activity finishes instead
     * of switching groups.
     */
    private static final String EXTRA_EXIT_LIVE = "extra_exit_live";

    /**
     * Top menu bar; it is updated by the LiveListener callbacks here and is also handed to the
     * fragment as its listener in initView.
     */
    private GroupComponentMenu mMenu;
    /**
     * Id of the shown group, read from the extra_subject_id extra: onCreate falls back to -1 when
     * the extra is absent, and onNewIntent replaces it whenever the new intent has extras.
     */
    private long mGroupId;
    /**
     * Tries to join groupId in two chained stages and reports the outcome. Any result other than a
     * plain success leaves as a RemoteResultException whose code is one of the negative constants
     * above or a server code, and the RemoteConsumer at the end picks the toast or page for it.
     * For example, a full group stops stage one with code -2, so the join request is never sent
     * and onFail shows the member-limit toast.
     */
    private void joinGroup( final long groupId) {
        Observable<GroupVo> targetGroupVoObservable = Observable.create(new ObservableOnSubscribe<GroupVo>() {
            @Override
            public void subscribe(final ObservableEmitter<GroupVo> emitter) {
                // Stage one runs its checks in a fixed order: missing info, full group, charged
                // group, then verify type 1. The first check that hits ends the stream with its
                // code, so a group that is both full and charged reports only -2. A null GroupVo
                // first triggers a getGroupBaseInfo request and then fails with -1.
                ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(groupId,
                        new ProxyCallBack<GroupVo>() {

                            @Override
                            public void onSuccess(GroupVo targetGroupVo) {
                                if (null == targetGroupVo) {
                                    // Every emit in both stages is guarded by isDisposed, so a
                                    // callback that arrives after onDestroy has cleared the
                                    // subscription does not emit into a disposed stream.
                                    if (!emitter.isDisposed()) {
                                        ProxyFactory.getInstance().getTGroupProxy().getGroupBaseInfo((int) groupId);
                                        emitter.onError(new RemoteResultException(JOIN_GROUP_ERROR_CODE_GROUP_INFO_INCOMPLETE, ""));
                                    }
                                    return;
                                }

                                if (ProxyFactory.getInstance().getTGroupProxy().isFullGroup(groupId)) {
                                    //很遗憾，群人数已满
                                    if (!emitter.isDisposed()) {
                                        emitter.onError(new RemoteResultException(JOIN_GROUP_ERROR_CODE_GROUP_NUMBER_FULL, ""));
                                    }
                                    return;
                                }
                                if (targetGroupVo.isCharge() == 1) {
                                    //很遗憾，该群收费
                                    if (!emitter.isDisposed()) {
                                        emitter.onError(new RemoteResultException(JOIN_GROUP_ERROR_CODE_GROUP_IS_CHARGE, ""));
                                    }
                                    return;
                                }

                                if (ProxyFactory.getInstance().getTGroupProxy().getGroupVerifyType(groupId) == 1) {
                                    //很遗憾，该群需要验证
                                    if (!emitter.isDisposed()) {
                                        emitter.onError(new RemoteResultException(JOIN_GROUP_ERROR_CODE_GROUP_NEED_VERTIFY, ""));
                                    }
                                    return;
                                }
                                // Only a group that passes all four checks reaches the join
                                // request stage.
                                if (!emitter.isDisposed()) {
                                    emitter.onNext(targetGroupVo);
                                    emitter.onComplete();
                                }
                            }

                            @Override
                            public void onFailure(Integer errorCode, String msg) {
                                // Failures of the lookup itself keep the server's code and
                                // message, so they reach the generic branch at the end of onFail.
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new RemoteResultException(errorCode, msg));
                                }
                            }
                        });
            }
        });

        // Stage two runs for the emitted GroupVo and sends the join request with a fixed invite
        // text taken from resources.
        Observable<String> networkObservable = targetGroupVoObservable.flatMap(new Function<GroupVo, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(final GroupVo targetGroupVo) {
                return Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(final ObservableEmitter<String> emitter) {
                        ProxyFactory.getInstance().getTGroupProxy().requestGroupJoin((int) groupId,
                                getApplicationContext().getResources().getString(
                                        R.string.live_group_invite_group_info_text),
                                ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<String>() {

                                    @Override
                                    public void onSuccess(String reason) {
                                        if (null == targetGroupVo) {
                                            if (!emitter.isDisposed()) {
                                                ProxyFactory.getInstance().getTGroupProxy().getGroupBaseInfo((int) groupId);
                                                emitter.onError(new RemoteResultException(JOIN_GROUP_ERROR_CODE_GROUP_INFO_INCOMPLETE, ""));
                                            }
                                            return;
                                        }

                                        // A successful request is still turned into an error
                                        // according to the group's verify type: 0 gives -6 (joined
                                        // automatically) and 1 gives -5 (application sent). Only
                                        // other verify types emit the reason string as a normal
                                        // value.
                                        if (targetGroupVo.getVerifyType() == 0) {
                                            if (!emitter.isDisposed()) {
                                                emitter.onError(new RemoteResultException(JOIN_GROUP_ERROR_CODE_GROUP_VERTIFY_AUTO, ""));
                                            }
                                            return;
                                        }

                                        if (1 == targetGroupVo.getVerifyType()) {
                                            //申请发送成功
                                            if (!emitter.isDisposed()) {
                                                emitter.onError(new RemoteResultException(JOIN_GROUP_ERROR_CODE_GROUP_VERTIFY_SUCCESS, ""));
                                            }
                                            return;
                                        }

                                        if (!emitter.isDisposed()) {
                                            emitter.onNext(reason);
                                            emitter.onComplete();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Integer errorCode, String msg) {
                                        if (!emitter.isDisposed()) {
                                            emitter.onError(new RemoteResultException(errorCode, msg));
                                        }
                                    }
                                }));
                    }
                });
            }
        });

        // The subscription is kept in mCompositeDisposable so that onDestroy can dispose it; the
        // outcomes are handled in the failure consumer.
        mCompositeDisposable.add(networkObservable.subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) {

            }
        }, new RemoteConsumer() {
            @Override
            public void onFail(int errorCode, String errorMsg) {
                // Each known code ends in its own branch. -1, -2 and -5 show a toast, -3 opens the
                // group web page with isMaterial false, -4 opens the confirm page and -6 notifies
                // the active-count observers.
                if (errorCode == JOIN_GROUP_ERROR_CODE_GROUP_INFO_INCOMPLETE) {
                    ToastUtils.showShortToast(getApplicationContext(),
                            getApplicationContext().getResources().getString(
                                    R.string.live_group_tip_operation));
                    return;
                } else if (errorCode == JOIN_GROUP_ERROR_CODE_GROUP_NUMBER_FULL) {
                    //很遗憾，群内人数达到可加群人数上限
                    ToastUtils.showShortToast(getApplicationContext(),
                            getApplicationContext().getResources().getString(
                                    R.string.live_group_invite_num_limit6));
                    return;
                } else if (errorCode == JOIN_GROUP_ERROR_CODE_GROUP_IS_CHARGE) {
                    //很遗憾，该群收费
                    gotoGroupMaterialWebActivity(groupId, false);
                    return;
                } else if (errorCode == JOIN_GROUP_ERROR_CODE_GROUP_NEED_VERTIFY) {
                    //很遗憾，该群需要验证
                    gotoConfirmActivity(groupId);
                    return;
                } else if (errorCode == JOIN_GROUP_ERROR_CODE_GROUP_VERTIFY_AUTO) {
                    //自动加群成功
                    ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyActiveNumObservers();
                    return;
                } else if (errorCode == JOIN_GROUP_ERROR_CODE_GROUP_VERTIFY_SUCCESS) {
                    //申请发送成功
                    ToastUtils.showShortToast(getApplicationContext(),
                            getApplicationContext().getResources().getString(
                                    R.string.live_group_join_group_success));
                    return;
                }

                // Any other code is a server failure. Its message is shown, or the generic
                // join-failed text when the message is null or empty.
                if (TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.showShortToast(getApplicationContext(),
                            getApplicationContext().getResources().getString(
                                    R.string.live_group_join_group_fail));
                } else {
                    ToastUtils.showShortToast(getApplicationContext(), errorMsg);
                }
            }

        }));

    }

    /**
     * Opens the confirm page through the live router; nothing happens when that router service is
     * not available.
     */
    private void gotoConfirmActivity(long groupId) {
        CCLiveRouter router = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);
        if (router != null) {
            router.gotoConfirmActivity(this, groupId);
        }
    }

    /**
     * Opens the group web page through the group router, passing isMaterial and a null last
     * argument; it is skipped when the router is not available.
     */
    private void gotoGroupMaterialWebActivity(long groupId, boolean isMaterial) {
        CCGroupRouter router = BridgeServiceManager.getInstance().getService(CCGroupRouter.class);
        if (null != router) {
            router.gotoGroupMaterialWebActivity(this, groupId, isMaterial, null);
        }
    }
    /**
     * Fragment holding the live content; it is created in initView and gets the first chance at
     * key and touch events.
     */
    private GroupLiveFragment mFragment;

    /**
     * Starts this activity for groupId. The no-network toast is only a warning, because the
     * activity is still started. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it. When
     * the live engine reports an ongoing live and the caller is an activity,
     * AnimUtils.startActivityNoAnim is applied to the caller.
     */
    public static void startMyself(Context context, long groupId) {
        if (!DeviceUtils.isNetwork(context)) {//无网络时提示用户网络错误
            ToastUtils.makeText(context, context.getString(R.string.live_load_net_error), Toast.LENGTH_SHORT).show();
        }

        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, GroupComponentActivity.class);
            intent.putExtra("extra_subject_id", groupId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            CCLiveEngineService service = BridgeServiceManager.getInstance().getService(CCLiveEngineService.class);
            if (null != service) {
                if (service.isInLive()) {
                    if (context instanceof Activity) {
                        AnimUtils.startActivityNoAnim((Activity) context);
                    }
                }
            }
        }
    }

    /**
     * Sends an intent with EXTRA_EXIT_LIVE set to true; when it arrives through onNewIntent, the
     * activity finishes.
     */
    public static void exitLive(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, GroupComponentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_EXIT_LIVE, true);
        context.startActivity(intent);
    }

    /**
     * Initialization is handled like a power change, so the menu builds its power map for the
     * group.
     */
    @Override
    public void onGroupLiveInitialed(long groupId) {
        onGroupPowerChange(groupId);
    }

    /**
     * Synchronized on the activity, so power updates reach the menu one at a time.
     */
    @Override
    public synchronized void onGroupPowerChange(long groupId) {
        mMenu.updatePowerMap(groupId);
    }

    /**
     * Recomputes the menu's setting state. needAllow is true only when the GroupVo exists and its
     * verify type is 2; a null GroupVo gives false.
     */
    @Override
    public void onMyselfInfoChange(long groupId) {
        GroupVo vo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(groupId);
        final boolean isMyGroupMember = ProxyFactory.getInstance().getTGroupProxy().isMyselfGroupMember(groupId);
        boolean needAllow = vo != null && vo.getVerifyType() == 2;
        mMenu.updateSetting(isMyGroupMember, needAllow);
    }

    @Override
    public void onLiveState(long groupId, boolean start) {
        mMenu.liveStateChange(start);
    }

    @Override
    public void onLiveInfo(long groupId, String title, String content, int signleCellCount) {
        mMenu.updateTitle(groupId, title, content, signleCellCount);
    }

    /**
     * Shows the menu's navigation variant only for a known group whose type is 4; an unknown group
     * (null GroupVo) gets false.
     */
    public void updateNavigation() {
        GroupVo vo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mGroupId);
        if (vo != null && vo.getGroupType() == 4) {
            mMenu.updateNavigation(true);
        } else {
            mMenu.updateNavigation(false);
        }
    }

    /**
     * The fragment sees key events first; the activity handles a key only when the fragment
     * returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((mFragment != null && mFragment.onKeyDown(keyCode, event))) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Touch events likewise go to the fragment first; the activity's own dispatch is skipped when
     * the fragment consumes the event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mFragment != null && mFragment.dispatchTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * An exit request finishes without storing the intent. Otherwise the intent replaces
     * getIntent(), and mGroupId is updated before the fragment is told, so the fragment and later
     * menu actions use the new group. When extras exist without extra_subject_id, Bundle.getLong
     * returns 0.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean isExitAll = intent.getBooleanExtra(EXTRA_EXIT_LIVE, false);
        if (isExitAll) {
            finish();
            return;
        }
        setIntent(intent);
        if (null != intent.getExtras()) {
            mGroupId = intent.getExtras().getLong("extra_subject_id");
        }
        if(null != mFragment) {
            mFragment.onNewIntent(intent);
        }
    }

    /**
     * Plays the right-side exit animation after every finish, including the one caused by an exit
     * intent.
     */
    @Override
    public void finish() {
        super.finish();
        AnimUtils.finishActivityFromRightAnim(this);
    }
    /**
     * Holds the join subscriptions until onDestroy clears them.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Teardown mirrors onCreate. Pending join streams are disposed first so their callbacks stop
     * emitting. The live listener is then unregistered, member data is reset, the chat-open flag
     * set in onCreate goes back to false, and the group live session is exited.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCompositeDisposable.clear();
        CCGroupLiveService service = BridgeServiceManager.getInstance().getService(CCGroupLiveService.class);
        if (service != null) {
            service.unRegisterLiveListener(this);
        }
        mMenu.removeAllViews();
        GroupMemberCenter.INSTANCE.reset();
        GroupStatusManager.getInstance().setGroupChatOpen(false);
        CCLiveEngineService liveService = BridgeServiceManager.getInstance().getService(CCLiveEngineService.class);
        if (liveService != null) {
            liveService.exitGroupLive(this);
        }
    }

    /**
     * Answers false to BaseActivity's status-bar-color hook.
     */
    @Override
    protected boolean isConfigStatusBarColor() {
        return false;
    }

    /**
     * Makes the window translucent and, where StatusBarUtils supports it, makes the content root
     * fit system windows. The group id is read before initView because the menu setup and
     * updateNavigation use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_group_component);
        Window window = getWindow();
        window.setFormat(PixelFormat.TRANSLUCENT);
        if (StatusBarUtils.isSupportSetiing()) {
            ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setFitsSystemWindows(true);
        }
        CCGroupLiveService service = BridgeServiceManager.getInstance().getService(CCGroupLiveService.class);
        if (service != null) {
            service.registerLiveListener(this);
        }
        mGroupId = (getIntent().getLongExtra("extra_subject_id", -1));

        initView();
        // Set true here and reset to false in onDestroy, so the flag spans this activity's
        // lifetime.
        GroupStatusManager.getInstance().setGroupChatOpen(true);
    }

    /**
     * Wires the menu to its callback and sets its first setting state. It then creates the
     * fragment with the menu as its listener and replaces frame_live_group with it.
     * commitAllowingStateLoss lets the commit go ahead even after the state has been saved.
     */
    private void initView() {
        mMenu = (GroupComponentMenu) findViewById(R.id.group_component_menu);
        mMenu.setMenuCallback(new GroupComponentMenu.MenuCallback() {
            @Override
            public void backPress() {
                // Back is sent to the fragment first; when it does not consume it, the activity
                // goes back.
                if (!(mFragment != null && mFragment.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)))) {
                    onBackPressed();
                }
            }

            // Needs a network connection. Members open the group content page and everyone else
            // opens the group web page.
            @Override
            public void groupContentPress() {
                if (!DeviceUtils.isNetwork(getApplicationContext())) {
                    ToastUtils.makeText(getApplicationContext(), getApplicationContext().getResources().
                            getString(R.string.cc_pubres_load_net_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                CCGroupRouter router = BridgeServiceManager.getInstance().getService(CCGroupRouter.class);
                if (null != router) {
                    if (IdentityHelper.Companion.isGroupMember(mGroupId)) {
                        router.gotoGroupContentActivity(GroupComponentActivity.this, mGroupId, true);
                    } else {
                        router.gotoGroupMaterialWebActivity(GroupComponentActivity.this, mGroupId);
                    }
                }
            }

            // Has three outcomes after the network check: unregistered users are sent to login,
            // members open the group detail, and other registered users go through joinGroup. For
            // managers, opening the detail also stores group_newer_notice_guide as true in
            // group_preference.
            @Override
            public void groupSettingPress() {
                if (!DeviceUtils.isNetwork(getApplicationContext())) {
                    ToastUtils.makeText(getApplicationContext(), getApplicationContext().getResources().
                            getString(R.string.cc_pubres_load_net_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (CCAccountSDK.getInstance().isRegisterUser()) {
                    if (ProxyFactory.getInstance().getTGroupProxy().isMyselfGroupMember(mGroupId)) {
                        CCGroupRouter router = BridgeServiceManager.getInstance().getService(CCGroupRouter.class);
                        if (null != router) {
                            router.gotoGroupDetail(GroupComponentActivity.this, mGroupId);
                            if (IdentityHelper.Companion.isGroupManager(mGroupId)) {
                                PreferenceHelper.instance(GroupComponentActivity.this).putBoolean(
                                        "group_preference", "group_newer_notice_guide", true);
                            }
                        }
                    } else {
                        joinGroup(mGroupId);
                    }
                } else {
                    CCAccountSDK.getInstance().foregroundLogin(GroupComponentActivity.this, false, null);
                }
            }

            @Override
            public void groupInfoPress() {
                gotoGroupMaterialWebActivity(mGroupId, true);
            }

            // True only when the app is in the foreground and this activity's class is the top
            // activity.
            @Override
            public boolean isForeGround() {
                return Foreground.get(GroupComponentActivity.this).isForeground()
                        && Foreground.get(GroupComponentActivity.this).isAppTopActivity(GroupComponentActivity.this.getClass().getName());
            }

            // Builds the support page address. accountType is 1 when isCCDomain() is true and 0
            // otherwise, and appName is URL-encoded as UTF-8; if encoding throws, the raw name is
            // kept. For example, mGroupId 42 becomes groupId=42.
            @Override
            public void openCustomerServicePage() {
                int domain = CCCoreEngine.getInstance().isCCDomain() ? 1 : 0;
                int userId = CCAccountSDK.getInstance().getUserId();
                String os = "android";
                String appName = CCCoreEngine.getInstance().getAppName(GroupComponentActivity.this);
                try {
                    appName = URLEncoder.encode(appName, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String appVersion = CCCoreEngine.getInstance().getVersionName();
                String groupId = String.valueOf(mGroupId);

                String url = String.format("https://class.support.example/support?accountType=%s&userId=%d&os=%s&appName=%s&appVersion=%s&groupId=%s",
                        domain, userId, os, appName, appVersion, groupId);

                CCBrowserSDK.getInstance().startWebActivity(GroupComponentActivity.this, "", url, false);
            }
        });
        // Sets the menu's first state: unregistered users are never shown as members, while for
        // registered users membership comes from the user-group proxy. needAllow starts false and
        // is later refined in onMyselfInfoChange.
        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            mMenu.updateSetting(false, false);
        } else {
            boolean isMyGroupMember = ProxyFactory.getInstance().getUserGroupProxy()
                    .isGroupOfUser(CCAccountSDK.getInstance().getUserId(), mGroupId);
            mMenu.updateSetting(isMyGroupMember, false);
        }

        mFragment = new GroupLiveFragment();
        mFragment.setListener(mMenu);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_live_group, mFragment).commitAllowingStateLoss();
        // Runs after the fragment is set up, using the mGroupId read in onCreate.
        updateNavigation();
    }

    /**
     * Answers false to BaseActivity's padding hook, like the status-bar-color hook above.
     */
    @Override
    protected boolean isConfigPadding() {
        return false;
    }
}
