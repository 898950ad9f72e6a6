/*
 * Hosts a group chat screen: a child ChatFragment shows the message list, and a SendMsgViewV2
 * input bar, driven by SendMsgControl, sits below it, while GroupServiceImpl opens the group and
 * the result decides between entering, an error dialog or finishing the activity. onCreateView
 * calls init, which must run in a fixed order: presenter, views, intent data, child fragment,
 * input bar, then global listeners and the open request. Voice-recording events arrive on the main
 * thread in onVoice and swap VoiceDialog views inside one shared overlay layout. Group power,
 * bitmask and kick notifications arrive through update and refresh the input panel or close the
 * activity. Teardown runs once through destroy, guarded by a flag, from onPause while finishing or
 * from onDestroyView.
 */
package com.quavivik.ralnotor.module.tgroup.live;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import com.quavivik.ralnotor.business.message.constant.Constant;
import com.ralnotor.module.group.ActivityInfo;
import com.ralnotor.module.group.GroupOpenInfo;
import com.ralnotor.module.group.GroupSelfInfo;
import com.ralnotor.module.group.UserInfo;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager;
import com.quavivik.ralnotor.account.notify.ListenerPriority;
import com.quavivik.ralnotor.account.notify.OnAccountChangedListener;
import com.quavivik.ralnotor.account.notify.OnConnectChangedListener;
import com.quavivik.ralnotor.account.notify.OnKickOffListener;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCGroupRouter;
import com.quavivik.ralnotor.bridge.router.CCLiveRouter;
import com.quavivik.ralnotor.bridge.service.group.live.CCGroupLiveService;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.object.GroupNotifyInfo;
import com.quavivik.ralnotor.business.message.vo.AtElement;
import com.quavivik.ralnotor.business.message.vo.EmoticonStickerElement;
import com.quavivik.ralnotor.business.message.vo.RichText;
import com.quavivik.ralnotor.business.report.VoiceBI;
import com.quavivik.ralnotor.business.tgroup.observer.GroupAppBitmaskObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupOtherBitmaskObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupPowerObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupPropsRedDotObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupUserKickObservable;
import com.quavivik.ralnotor.business.utils.ChatUtils;
import com.quavivik.ralnotor.business.utils.DaoFactoryUtils;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.common.callback.PermissionCallback;
import com.quavivik.ralnotor.common.rxjava.RxJavaHelper;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback;
import com.quavivik.ralnotor.core.dialog.DialogUtils;
import com.quavivik.ralnotor.library.group.GroupModel;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.listener.OnAddGroupListener;
import com.quavivik.ralnotor.listener.OnAuthorityListener;
import com.quavivik.ralnotor.listener.OnChatActionListener;
import com.quavivik.ralnotor.listener.OnHidePanelAndKeyboardListener;
import com.quavivik.ralnotor.listener.OnInputPanelStateChangeListener;
import com.quavivik.ralnotor.listener.OnScrollBottomListener;
import com.quavivik.ralnotor.listener.SendMsgControlListener;
import com.quavivik.ralnotor.live.CCGroupLiveServiceInner;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.UserInfoVo;
import com.quavivik.ralnotor.module.emotion.utils.ChatEmoUtilsV2;
import com.quavivik.ralnotor.module.message.ui.ChatFragment;
import com.quavivik.ralnotor.module.tgroup.im.iview.ChatUserCallback;
import com.quavivik.ralnotor.module.tgroup.im.iview.ChatUserDelegate;
import com.quavivik.ralnotor.module.tgroup.im.iview.Config;
import com.quavivik.ralnotor.module.tgroup.im.iview.IChatPanel;
import com.quavivik.ralnotor.module.tgroup.im.iview.MessageHandler;
import com.quavivik.ralnotor.module.tgroup.im.iview.Transformer;
import com.quavivik.ralnotor.module.tgroup.im.iview.UserHeadClickHandler;
import com.quavivik.ralnotor.module.tgroup.im.iview.UserTransformHandler;
import com.quavivik.ralnotor.module.tgroup.im.model.UserTransformCache;
import com.quavivik.ralnotor.module.tgroup.live.model.VoiceEvent;
import com.quavivik.ralnotor.module.tgroup.live.presenter.LivePresenter;
import com.quavivik.ralnotor.module.tgroup.ui.SendMsgControl;
import com.quavivik.ralnotor.module.tgroup.ui.widget.VoiceDialog;
import com.quavivik.ralnotor.permission.PermissionXCallback;
import com.quavivik.ralnotor.permission.PermissionXUtilKt;
import com.quavivik.ralnotor.sharedpreferences.SPUserContext;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.widget.SendMsgViewV2;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Besides the chat screen, this class is the IChatPanel host: handlers and config set through that
 * interface are stored here and forwarded to the child ChatFragment whenever one exists, so calls
 * made after clearFragment reach only the stored fields.
 */
public class GroupChatPanelFragment extends AbstractFragment
        implements OnAddGroupListener, Observer, OnChatActionListener, ChatFragment.OnRecallActionListener,
        IChatPanel {

    private static final String PAGE = "Gchat";
    private final String TAG = "GroupLiveFragment";
    /**
     * Read from the activity intent under "extra_subject_id", defaulting to -1 when absent; it
     * keys every group service, notification, cache and routing call in this class.
     */
    private long mSubjectId;//groupId
    private int mCategory;
    private int mSubjectDomain;
    private boolean isGroupActive;//班级直播状态
    private boolean isGroupLive;//移动直播状态
    /**
     * Written only by the setChatAuthority callback, and only while a ChatFragment exists; read by
     * checkChatAuthority, which consults it only when isGroupLive is true.
     */
    private boolean mIsChatAllow; //发言受限 - 是否被禁言

    /**
     * Both onPause (when finishing) and onDestroyView call destroy; this flag lets the teardown
     * body run at most once.
     */
    private boolean isDestroyed = false;
    private ViewGroup mChatView;
    private ViewGroup mInputContainer;
    private SendMsgViewV2 sendMsgViewV2;
    private SendMsgControl sendMsgControl;
    private ChatFragment mChatFragment;
    private Dialog mLoadingDialog;
    /**
     * Disposed and cleared in destroy.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Holds the group open subscription from prepareGroup; cleared in onDestroyView, after destroy
     * has already run.
     */
    private CompositeDisposable mDisposable = new CompositeDisposable();
    /**
     * At most one open-error dialog is kept; showOpenGroupErrorDialog dismisses the previous one
     * before storing a new one.
     */
    private Dialog mOpenFailDialog;

    private LivePresenter mLivePresenter;

    /**
     * Registered in onCreateView and unregistered in onDestroyView; it shows the loading dialog
     * while the account connection is being re-established and hides it once connected.
     */
    private OnConnectChangedListener connectChangedListener = new OnConnectChangedListener(ListenerPriority.LOWEST) {

        @Override
        public void connected() {
            LogUtils.e("登录成功状态 hideLoadingDialog");
            hideLoadingDialog();
        }

        @Override
        public void connectIng() {
            // The loading dialog appears only when DeviceUtils reports a network; with none, a
            // reconnect attempt shows nothing.
            if (DeviceUtils.isNetwork(getApplicationContext())) {
                showLoadingDialog();
            }
        }

        @Override
        public void connectBroken() {
        }

    };
    /**
     * Only logs; registered and unregistered alongside the connection listener.
     */
    private OnAccountChangedListener accountChangedListener = new OnAccountChangedListener(ListenerPriority.LOW) {
        @Override
        public void onAccountChanged() {
            LogUtils.e("CCModuleBridge", "login user change!!!");
        }
    };
    /**
     * Only logs the kick-off; it does not close this screen.
     */
    private OnKickOffListener kickOffListener = new OnKickOffListener(ListenerPriority.LOWEST) {
        @Override
        public void onKickOff() {
            LogUtils.e("CCModuleBridge", "user is kicked off!!!");
        }
    };
    /**
     * Recording dialog, created lazily on code 1, registered with the presenter so it receives
     * voice events, and unregistered when it is dismissed.
     */
    private VoiceDialog mVoiceDialog;
    /**
     * Volume reminder view shown on code 65562 and removed on code 65563; it is never registered
     * with the presenter.
     */
    private VoiceDialog mVolumeDialog;
    /**
     * Overlay that holds at most one of the two dialogs at a time, because each add is preceded by
     * removeAllViews.
     */
    private LinearLayout mVoiceDialogLayer;
    /**
     * Remembers the recording dialog detached from the presenter on code 65558, so that code 65562
     * can tell whether mVoiceDialog still points at that detached view and drop it.
     */
    private VoiceDialog mUnregisteredVoiceDialog;
    /**
     * Posted one second after code 65558; if a recording dialog is still referenced it clears the
     * overlay, forgets the dialog and resets the input bar. Code 65562 and destroy cancel it.
     */
    private Runnable limitDisappear = new Runnable() {
        @Override
        public void run() {
            if (mVoiceDialog != null) {
                mVoiceDialogLayer.removeAllViews();
                mVoiceDialog = null;
                sendMsgViewV2.reset();
            }
        }
    };

    /**
     * EventBus subscriber on the main thread with priority 1. Two switches run in turn, so one
     * code can both reset the input bar and change the overlay: 65544, 65557, 65560 and 65562 do
     * both, while 65559 and 65564 only reset.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onVoice(VoiceEvent event) {
        // First pass: resets the input bar for this group of codes before any overlay work in the
        // second switch.
        switch (event.getCode()) {
            case 65544:
            case 65557:
            case 65559:
            case 65560:
            case 65562:
            case 65564: {
                sendMsgViewV2.reset();
                break;
            }
        }
        // Second pass: overlay changes, reporting events and follow-up events per code; unlisted
        // codes do nothing here.
        switch (event.getCode()) {
            case 65566: {
                ToastUtils
                        .makeText(getApplicationContext(),
                                getApplicationContext().getString(R.string.live_active_send_audio_forbid),
                                0)
                        .show();
                break;
            }
            // Codes 4, 65540 and 65556 report analytics by posting a VoiceEvent with code 9
            // carrying a VoiceBI with the current user id and an event name.
            case 4: {
                VoiceBI bi = new VoiceBI();
                bi.sender = CCAccountSDK.getInstance().getUserId();
                bi.eventId = "voicemessage";
                mLivePresenter.postEvent(new VoiceEvent(9, bi));
                break;
            }
            case 65544:
            case 65557:
            case 65560: {
                // Overlay changes are posted to the overlay's message queue, so they run after the
                // current event finishes; the recording dialog is unregistered so it stops
                // receiving presenter events, then the overlay is emptied even if no dialog was
                // referenced.
                mVoiceDialogLayer.post(new Runnable() {

                    @Override
                    public void run() {
                        if (mVoiceDialog != null) {
                            mVoiceDialog.dismiss();
                            mLivePresenter.unRegister(mVoiceDialog);
                            mVoiceDialog = null;
                        }
                        mVoiceDialogLayer.removeAllViews();
                    }
                });
                break;
            }
            // Unlike the codes above, the dismissed dialog view stays on the overlay: it is
            // unregistered and remembered in mUnregisteredVoiceDialog, and limitDisappear removes
            // it one second later.
            case 65558: {
                mVoiceDialogLayer.post(new Runnable() {

                    @Override
                    public void run() {
                        if (mVoiceDialog != null) {
                            mLivePresenter.unRegister(mVoiceDialog);
                            mUnregisteredVoiceDialog = mVoiceDialog;
                            mVoiceDialog
                                    .dismiss();
                            mVoiceDialogLayer
                                    .postDelayed(limitDisappear,
                                            1000);
                        }
                    }
                });
                break;
            }
            // Reuses the existing recording dialog or creates and registers a new one, then
            // attaches it only when it is not already the overlay's child. The getParent check
            // avoids re-adding, and replaces a volume reminder if one is showing.
            case 1: {
                mVoiceDialogLayer.post(new Runnable() {

                    @Override
                    public void run() {
                        if (mVoiceDialog == null) {
                            mVoiceDialog =
                                    new VoiceDialog(getActivity());
                            mLivePresenter.register(mVoiceDialog);
                        }
                        if (mVoiceDialog.getParent() != mVoiceDialogLayer) {
                            mVoiceDialogLayer.removeAllViews();
                            // The dialog is a square of 172 dp, converted to pixels for the
                            // current screen by DensityUtil.
                            int size =
                                    DensityUtil
                                            .dip2px(getActivity(),
                                                    172.0F);
                            mVoiceDialog.setLayoutParams(
                                    new LinearLayout.LayoutParams(size, size));
                            mVoiceDialogLayer.addView(mVoiceDialog);
                        }
                    }
                });
                break;
            }
            // Asks the presenter to post code 65563, the code that this method handles by removing
            // the volume reminder.
            case 65547: {
                mLivePresenter.postEvent(new VoiceEvent(65563));
                break;
            }
            case 65556: {
                // The event data must be an Integer here, or the cast throws; the countdown is
                // reported only when the value equals 10, and other values are ignored.
                if (((Integer) event.getData()).intValue() == 10) {
                    VoiceBI bi = new VoiceBI();
                    bi.sender = CCAccountSDK.getInstance().getUserId();
                    bi.eventId = "voice_countdown";
                    mLivePresenter.postEvent(new VoiceEvent(9, bi));
                }
                break;
            }
            case 65540: {
                VoiceBI bi = new VoiceBI();
                bi.sender = CCAccountSDK.getInstance().getUserId();
                bi.eventId = "voice_start";
                mLivePresenter.postEvent(new VoiceEvent(9, bi));
                break;
            }
            // Cancels the pending limitDisappear. If mVoiceDialog is the one detached on code
            // 65558, it is forgotten, so the next code 1 builds and registers a fresh dialog
            // instead of reusing an unregistered one.
            case 65562: {
                mVoiceDialogLayer.removeCallbacks(limitDisappear);
                if (mVoiceDialog != null && mVoiceDialog == mUnregisteredVoiceDialog) {
                    mVoiceDialog = null;
                }
                mVoiceDialogLayer.post(new Runnable() {

                    @Override
                    public void run() {
                        // The volume reminder is created once and reused until code 65563 clears
                        // it; it takes the overlay's place in the same way as the recording
                        // dialog.
                        if (mVolumeDialog == null) {
                            mVolumeDialog =
                                    new VoiceDialog(getActivity());
                            mVolumeDialog.volumeRemind();
                        }
                        if (mVolumeDialog.getParent() != mVoiceDialogLayer) {
                            mVoiceDialogLayer.removeAllViews();
                            int size =
                                    DensityUtil
                                            .dip2px(getActivity(),
                                                    172.0F);
                            mVolumeDialog.setLayoutParams(
                                    new LinearLayout.LayoutParams(size, size));
                            mVoiceDialogLayer.addView(mVolumeDialog);
                        }
                    }
                });
                break;
            }
            case 65563: {
                mVoiceDialogLayer.post(new Runnable() {

                    @Override
                    public void run() {
                        // The reminder is removed only while it is still the overlay's child, so a
                        // recording dialog that has replaced it is left alone; the reference is
                        // cleared in both cases.
                        if (mVolumeDialog != null) {
                            if (mVolumeDialog
                                    .getParent() == mVoiceDialogLayer) {
                                mVoiceDialogLayer
                                        .removeView(
                                                mVolumeDialog);
                            }
                            mVolumeDialog = null;
                        }
                    }
                });
                break;
            }
        }
    }


    @Override
    public void onStart() {
        LogUtils.d(TAG, "onStart");
        // Marks the user as inside a group for GroupStatusManager while the fragment is started;
        // onStop clears the mark.
        GroupStatusManager.getInstance().setInGroup(true);
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d("CREATE_FLOW", "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d("CREATE_FLOW", "onPause");
        // Runs teardown as soon as the activity is finishing, or is already gone; the later call
        // from onDestroyView then returns at once because isDestroyed is set.
        if (getActivity() == null || getActivity().isFinishing()) {
            LogUtils.d(TAG, "isFinishing destroy in pause");
            destroy();
        }
    }

    @Override
    public void onStop() {
        LogUtils.d(TAG, "onStop");
        GroupStatusManager.getInstance().setInGroup(false);
        super.onStop();
    }

    /**
     * Order: hide the loading dialog, run the one-time destroy, drop the three account listeners,
     * close the group, then clear the open subscription and the user cache.
     */
    @Override
    public void onDestroyView() {
        LogUtils.d(TAG, "onDestroy");
        hideLoadingDialog();
        destroy();
        CCAccountNotifyManager.getInstance().unregisterConnectChangedListener(connectChangedListener);
        CCAccountNotifyManager.getInstance().unregisterAccountChangedListener(accountChangedListener);
        CCAccountNotifyManager.getInstance().unregisterKickOffListener(kickOffListener);
        groupDestroy();
        mDisposable.clear();
        cache.clear();
        super.onDestroyView();
    }

    /**
     * Needs mRootView, which onCreateView inflates before init calls this.
     */
    private void initView() {
        mChatView = (ViewGroup) mRootView.findViewById(R.id.layer_chat);
        mInputContainer = (ViewGroup) mRootView.findViewById(R.id.layer_input);
        mVoiceDialogLayer = (LinearLayout) mRootView.findViewById(R.id.layer_voice_dialog);
    }

    private void initGroup() {
        registerGlobalListener();
        prepareGroup();
    }

    /**
     * Replaces any previous chat fragment, first unregistering it from the presenter so it stops
     * receiving events. The new one gets the presenter, this class as its action and recall
     * listener, and arguments for category, subject id and domain.
     */
    private void initFragment() {
        if (mChatFragment != null) {
            mLivePresenter.unRegister(mChatFragment);
        }
        mChatFragment = new ChatFragment();
        mChatFragment.inject(mLivePresenter);
        mChatFragment.setChatActionListener(this);
        mChatFragment.setOnRecallActionListener(this);
        Bundle bundle = new Bundle();
        bundle.putInt("extra_category", mCategory);
        bundle.putLong("extra_subject_id", mSubjectId);
        bundle.putInt("extra_subject_domain", mSubjectDomain);
        // initData sets isGroupActive to false, so on the path through init the
        // "extra_chat_from_live" flag is not added.
        if (isGroupActive) {
            bundle.putBoolean("extra_chat_from_live", true);
        }
        mChatFragment.setArguments(bundle);
        // Lets the chat list ask the input bar to close its panel and keyboard; a null bar is
        // skipped.
        mChatFragment.setOnHidePanelAndKeyboardListener(new OnHidePanelAndKeyboardListener() {
            @Override
            public void hidePanelAndKeyboard() {
                if (sendMsgViewV2 != null) {
                    sendMsgViewV2.hidePanelAndKeyboard();
                }
            }
        });

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.layer_chat, mChatFragment, "fg_chat");
        transaction.commitAllowingStateLoss();
        // Runs the replace right away rather than on a later loop pass, so the child fragment is
        // added before bindChatView and initGroup run.
        getChildFragmentManager().executePendingTransactions();
    }

    /**
     * Subscribes to the group open stream for this id with the RxJavaHelper main-thread
     * transformer; each emitted model goes to processOpenGroup, and errors are only logged.
     */
    private void prepareGroup() {
        mDisposable.add(GroupServiceImpl.INSTANCE
                .openObservable(mSubjectId)
                .compose(RxJavaHelper.HJ_MAIN())
                .subscribe(new Consumer<GroupModel>() {
                    @Override
                    public void accept(GroupModel groupModel) throws Exception {
                        LogUtils.d(TAG, "prepareGroup");
                        processOpenGroup(groupModel);
                    }
                }, throwable -> LogUtils.d(TAG, "prepareGroup throwable = " + throwable.getMessage())));
    }

    /**
     * Dispatches on the model's next type: type 1 with status 0 or 32822 enters the group, and any
     * other status goes to onOpenFail; types 2 to 4 do nothing; type 5 marks the chat's power
     * ready; type 7 enters and marks power ready; other types are ignored. For example, type 1
     * with status 3 reaches onOpenFail and shows the no-power dialog.
     */
    private void processOpenGroup(GroupModel groupModel) {
        if (isActivityFinished()) {
            LogUtils.d(TAG, "isActivityFinished");
            return;
        }
        if (groupModel == null) {
            LogUtils.d(TAG, "groupModel == null");
            return;
        }
        LogUtils.d(TAG, "groupModel.getNextType() = " + groupModel.getNextType());
        if (groupModel.getNextType() == 1) {
            int errorCode = groupModel.getStatus();
            if (errorCode != 0 && errorCode != 32822) {
                onOpenFail(errorCode, groupModel.getGroupOpenInfo());
            } else {
                onOpen();
            }
        } else if (groupModel.getNextType() == 2
                || groupModel.getNextType() == 3
                || groupModel.getNextType() == 4) {
        } else if (groupModel.getNextType() == 5) {
            if (mChatFragment != null) {
                mChatFragment.setPowerReady();
            }
        } else if (groupModel.getNextType() == 7) {
            onOpen();
            if (mChatFragment != null) {
                mChatFragment.setPowerReady();
            }
            LogUtils.d("GROUP_NOTICE", "GroupLiveFragment-GROUP_OPEN_ALREADY");
        }
    }

    /**
     * Records that a group was entered, clears the stored extra map, and has the chat fragment
     * reload users and set itself up for the group, passing whether its type is a class group.
     */
    private void onOpen() {
        if (isActivityFinished()) {
            return;
        }
        SPUserContext.getInstance().setHasEnterGroup(true);
        GroupStatusManager.getInstance().setExtraMap(null);
        if (mChatFragment != null) {
            mChatFragment.notifyUserChange();
            mChatFragment.handleClassGroup(mCategory, mSubjectDomain, mSubjectId, isClassGroup());
        }
    }

    /**
     * Maps the open status to a page, dialog or toast. Statuses 32813, 11, 18 and those not listed
     * finish the activity at once, while 3, 1 and 2 show a dialog and finish only after the user
     * confirms.
     */
    private void onOpenFail(int status, GroupOpenInfo groupOpenInfo) {
        if (isActivityFinished()) {
            return;
        }
        CCGroupRouter bridge = BridgeServiceManager.getInstance().getService(CCGroupRouter.class);
        if (status == 32813) {//在黑名单无权访问
            GroupVo mGroupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mSubjectId);
            // Only a group with open type 1 and a charge flag of 1 goes to the black-list page,
            // with the server's reason or an empty text; any other group, including one missing
            // locally, goes to the group material page.
            if (mGroupVo != null && mGroupVo.getOpenType() == 1 && mGroupVo.isCharge() == 1) {
                if (bridge != null) {
                    String text = "";
                    if (groupOpenInfo != null && groupOpenInfo.getReason() != null) {
                        text = groupOpenInfo.getReason();
                    }
                    bridge.gotoBlackListActivity(getActivity(), mSubjectId, text);
                }
            } else {
                if (bridge != null) {
                    bridge.gotoGroupMaterialWebActivity(getActivity(), mSubjectId, false, getExtraMap());
                }
            }
            onFailFinish();
        } else if (status == 11) {
            if (bridge != null) {
                bridge.gotoGroupMaterialWebActivity(getActivity(), mSubjectId, false, getExtraMap());
            }
            onFailFinish();
        } else if (status == 18) {
            if (bridge != null) {
                bridge.gotoGroupMaterialWebActivity(getActivity(), mSubjectId, false, getExtraMap());
            }
            onFailFinish();
        } else if (status == 3) {
            showOpenGroupErrorDialog(getString(R.string.logic_group_open_no_power));
        } else if (status == 1) {
            showOpenGroupErrorDialog(getString(R.string.errorCode_1));
        } else if (status == 2) {
            // Before telling the user the group no longer exists, its local conversation,
            // messages, group record and group-user data for this id are deleted.
            ProxyFactory.getInstance().getConversationProxy().deleteConversation(MessageVo.CATEGORY.GroupChat.getValue(), mSubjectId, MessageVo.DOMAIN.Group.getValue());
            ProxyFactory.getInstance().getMessageProxy().deleteMessage(MessageVo.CATEGORY.GroupChat.getValue(), MessageVo.DOMAIN.Group.getValue(), mSubjectId);
            DaoFactoryUtils.getGroupDao().deleteGroup(mSubjectId);
            ProxyFactory.getInstance().getGroupUserProxy().deleteGroup(mSubjectId);
            showOpenGroupErrorDialog(getString(R.string.logic_group_open_group_not_exist));
        } else {
            // -200 closes the page without a toast
            if (status != -200) {
                // The status is formatted into the message, so status 99 yields the fail text with
                // 99 in it; the longer toast duration is used.
                String message = getString(R.string.logic_group_open_fail, status);
                ToastUtils.makeText(getApplicationContext(),
                        message,
                        1).show();
            }
            onFailFinish();
        }
    }

    /**
     * Finishes the host activity and then notifies close-activity observers; it dereferences
     * getActivity, so it must run while the fragment is attached.
     */
    private void onFailFinish() {
        getActivity().finish();
        ProxyFactory.getInstance().getUINotifyProxy().getCloseActivityObservableInstance().notifyObservers();
    }

    private void showOpenGroupErrorDialog(String message) {
        if (isActivityFinished()) {
            return;
        }
        dismissOpenFailDialog();
        // The single button dismisses the dialog and finishes; the negative action does nothing.
        mOpenFailDialog = DialogUtils.showCommonSingleDialog(getActivity(),
                message, getApplicationContext().getString(R.string.common_known), new CommonDialogCallback() {

                    @Override
                    public void doPositiveAction() {
                        dismissOpenFailDialog();
                        onFailFinish();
                    }

                    @Override
                    public void doNegativeAction() {

                    }
                });
    }

    /**
     * The reference is cleared only when the dialog was still showing; an already-dismissed dialog
     * keeps its reference until the next call.
     */
    private void dismissOpenFailDialog() {
        if (mOpenFailDialog != null && mOpenFailDialog.isShowing()) {
            mOpenFailDialog.dismiss();
            mOpenFailDialog = null;
        }
    }

    /**
     * Read-once: returns the map stored in GroupStatusManager and clears it there, so a second
     * call returns null until something stores a new map.
     */
    private Map<String, String> getExtraMap() {
        Map<String, String> map = GroupStatusManager.getInstance().getExtraMap();
        if (map != null) {
            GroupStatusManager.getInstance().setExtraMap(null);
        }
        return map;
    }

    /**
     * Creates at most one loading dialog; the dismiss listener clears the field, so a dialog
     * dismissed by the user does not block showing a new one on the next reconnect.
     */
    private void showLoadingDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (mLoadingDialog == null) {
                mLoadingDialog = DialogUtils.showLoadingDialog(getActivity(), null, true);
                mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mLoadingDialog = null;
                    }
                });
            }
        }
    }

    private void hideLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * Makes unregisterGlobalListener do its work once; registerGlobalListener resets it, so a new
     * registration can be removed again.
     */
    private boolean hasUnregisterListener = false;

    private void unregisterGlobalListener() {
        if (hasUnregisterListener) {
            return;
        }
        LogUtils.d(TAG, "unregisterGlobalListener");
        // Removes this class from the four observables and the per-group callback that
        // registerGlobalListener added.
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getPowerObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getOtherBitmaskObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupAppBitmaskObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxy().unregisterGroupChatNotifyCallBack(mSubjectId);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupUserKickObservable().deleteObserver(this);
        hasUnregisterListener = true;
    }

    /**
     * Adds this class as an observer of the power, other-bitmask, app-bitmask and kick
     * observables, then registers a chat notification callback keyed by this group's id.
     */
    private void registerGlobalListener() {
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getPowerObservable().addObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getOtherBitmaskObservable().addObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupAppBitmaskObservable().addObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupUserKickObservable().addObserver(this);
        ProxyFactory.getInstance().getUINotifyProxy().registerGroupChatNotifyCallBack(mSubjectId, new NotifyCallBack<GroupNotifyInfo>() {
            @Override
            public void onNotify(GroupNotifyInfo groupNotifyInfo) {
                LogUtils.d(TAG, "GroupChatNotifyCallBack notify type:" + groupNotifyInfo.getNotifyType());
                if (isActivityFinished()) {
                    return;
                }
                // Close and Finish notices end the activity; Refresh asks the group live service
                // to reload the user's own info for this group; OpenTypeChanged ends the activity
                // only when the group's open type is 1 and the user's identity is 5 or 6.
                if (groupNotifyInfo.getNotifyType() == GroupNotifyInfo.NotifyType.Close
                        || groupNotifyInfo.getNotifyType() == GroupNotifyInfo.NotifyType.Finish) {
                    getActivity().finish();
                } else if (groupNotifyInfo.getNotifyType() == GroupNotifyInfo.NotifyType.Refresh) {
                    // The service found under the CCGroupLiveService interface is cast to the
                    // inner implementation to reach groupMyselfInfoChange.
                    CCGroupLiveServiceInner service = (CCGroupLiveServiceInner) BridgeServiceManager.getInstance()
                            .getService(CCGroupLiveService.class);
                    if (service != null) {
                        service.groupMyselfInfoChange(mSubjectId);
                    }
                } else if (groupNotifyInfo.getNotifyType() == GroupNotifyInfo.NotifyType.OpenTypeChanged) {
                    GroupVo bean =
                            ProxyFactory.getInstance().getTGroupProviderProxy()
                                    .providerGroupVo(groupNotifyInfo.getGroupId());
                    // A missing self info leaves userInfo null, so the identity check fails and
                    // the activity stays open.
                    GroupSelfInfo selfInfo = GroupServiceImpl.INSTANCE.getGroupSelfInfo(mSubjectId);
                    UserInfo userInfo = null;
                    if (selfInfo != null) {
                        userInfo = selfInfo.getUser();
                    }
                    if (bean != null && bean.getOpenType() == 1 && userInfo != null
                            && (userInfo.getIdentity() == 5
                            || userInfo.getIdentity() == 6)) {
                        getActivity().finish();
                    }
                }
            }
        });
        hasUnregisterListener = false;
    }

    /**
     * Notifications may come from any thread, so the work is moved to the UI thread after checking
     * that the activity exists and is not finishing.
     */
    @Override
    public void update(final Observable o, final Object arg) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (o instanceof GroupUserKickObservable) {
                    // The kick observable's argument is unboxed as a Long, while the bitmask
                    // observables below pass an Integer; a different boxed type would throw here.
                    long groupId = (long) arg;
                    LogUtils.d(TAG, "接受GroupUserKickObservable通知,是否是当前群:" + (groupId == mSubjectId));
                    if (groupId == mSubjectId) {
                        getActivity().finish();
                    }
                } else if (o instanceof GroupPowerObservable) {
                    // A power change refreshes the input panel for any group, while the bitmask
                    // changes below refresh it only when their group id matches.
                    if (sendMsgControl != null) {
                        sendMsgControl.setGroupActive(isGroupActive);
                        sendMsgControl.setGroupLive(isGroupLive);
                        sendMsgControl.setMobileLive(isLecture());
                        sendMsgControl.updateChatPanelViewByGroupAuthority();
                    }
                } else if (o instanceof GroupOtherBitmaskObservable) {
                    // The int id is widened to long for the comparison with mSubjectId, so ids
                    // beyond the int range never match.
                    int gId = (int) arg;
                    if (gId == mSubjectId) {
                        if (sendMsgControl != null) {
                            sendMsgControl.setGroupActive(isGroupActive);
                            sendMsgControl.setGroupLive(isGroupLive);
                            sendMsgControl.setMobileLive(isLecture());
                            sendMsgControl.updateChatPanelViewByGroupAuthority();
                        }
                    }
                }
                // A separate if chain: it is tested after the first chain and independently of it.
                if (o instanceof GroupAppBitmaskObservable) {
                    int gId = (int) arg;
                    if (gId == mSubjectId) {
                        if (sendMsgControl != null) {
                            sendMsgControl.setGroupActive(isGroupActive);
                            sendMsgControl.setGroupLive(isGroupLive);
                            sendMsgControl.setMobileLive(isLecture());
                            sendMsgControl.updateChatPanelViewByGroupAuthority();
                        }
                    }
                } else if (o instanceof GroupPropsRedDotObservable) {
                    if (sendMsgControl != null) {
                        // A null argument hides the red dot; otherwise the Boolean argument
                        // decides its visibility.
                        if (arg != null) {
                            Boolean visible = (Boolean) arg;
                            sendMsgControl.setPropsRedDotVisible(visible);
                        } else {
                            sendMsgControl.setPropsRedDotVisible(false);
                        }
                    }
                }
            }
        });

    }

    /**
     * hide the panel if it is showing
     */
    private void requestChatInput() {
        sendMsgViewV2.hidePanelAndKeyboard();
        // In landscape the input bar is removed from layout; in any other requested orientation it
        // is shown.
        if (isLandScape(getRequestedOrientation())) {
            sendMsgViewV2.setVisibility(View.GONE);
        } else {
            sendMsgViewV2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Back is offered to the input bar first, so an open panel or keyboard closes instead of
     * leaving the page; true is returned only when the bar consumed it. Volume keys dismiss the
     * volume reminder, and every other case returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (sendMsgViewV2 != null && sendMsgViewV2.onKeyDown(keyCode, event)) {
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            mLivePresenter.postEvent(new VoiceEvent(65563));
        }
        return false;
    }

    /**
     * Always returns false, so the touch continues to its normal targets. On each press, a touch
     * above the input container's top edge closes the panel and keyboard; for example, with the
     * container top at 1500 px, a press at rawY 800 collapses them and a press at 1600 does not.
     * Each press also dismisses the volume reminder.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Rect rect = new Rect();
            mInputContainer.getGlobalVisibleRect(rect);
            if (event.getRawY() < rect.top) {
                requestChatInput();
            }
            mLivePresenter.postEvent(new VoiceEvent(65563));
        }
        return false;
    }

    @Override
    public void onAction(MessageVo vo, int action) {
        if (vo == null) return;
        switch (action) {
            case 3:
                // The click source passed on is 1 when the group is active and 4 otherwise.
                int chatFrom = isGroupActive ? 1 : 4;
                handleUserHeadIconClick((int) vo.getFromId(), chatFrom);
                break;
            case 4:// 回复
                // A reply inserts an @ mention of the sender only when the sender is not the
                // current user, the current user is registered and a member, the @ power check
                // passes, and the sender is found in the local user store; otherwise nothing
                // happens.
                int userId = (int) vo.getFromId();
                if (userId == CCAccountSDK.getInstance().getUserId()) {
                    return;
                }
                if (!CCAccountSDK.getInstance().isRegisterUser()) {
                    return;
                }

                if (!checkInGroup()) {
                    return;
                }

                // 是否有权限@人
                if (!GroupServiceImpl.INSTANCE.hasPower(mSubjectId, 102)) {
                    return;
                }
                String groupCardKey = ProxyFactory.getInstance().getTGroupCardCacheProxy().getGroupCardCache(mSubjectId, userId);
                UserInfoVo userInfoVo1 = ProxyFactory.getInstance().getUserProxy().findUser(userId);
                if (userInfoVo1 != null) {
                    AtElement atElement1 = new AtElement();
                    atElement1.setUserId(userId);
                    atElement1.setUserName(userInfoVo1.getUserName());
                    atElement1.setNickName(userInfoVo1.getNickName());
                    // The group card name from the cache is stored as the mention's group nickname
                    // next to the user name and nickname.
                    atElement1.setgNickName(groupCardKey);
                    sendMsgViewV2.addAtToEditText(atElement1, 2);
                }
                break;
            case 6:
                // Voice messages cannot be played while a live broadcast is hanging or running; a
                // toast explains this and playback is skipped.
                if (GroupStatusManager.getInstance().isLiveInHang() || GroupStatusManager.getInstance().isGroupLive()) {
                    ToastUtils.makeText(getApplicationContext(),
                            getApplicationContext().getString(R.string.live_live_stop_listen_audio),
                            0).show();
                    return;
                }
                if (mChatFragment != null) {
                    mChatFragment.playVoice(vo, true);
                }
                break;
        }

    }

    // ~ --------------------------------Logic--------------------------------//
    private void initData() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        mSubjectId = getActivity().getIntent().getLongExtra("extra_subject_id", -1);
        GroupStatusManager.getInstance().setCurrentGroup(mSubjectId);
        mLivePresenter.setGroupId(mSubjectId);
        isGroupActive = false;
        isGroupLive = false;
        mCategory = MessageVo.CATEGORY.GroupChat.getValue();
        mSubjectDomain = MessageVo.DOMAIN.Group.getValue();
    }

    private boolean checkInGroup() {
        return ProxyFactory.getInstance().getTGroupProxy()
                .isMyselfGroupMember(mSubjectId);
    }

    private void groupDestroy() {
        // Closes the group with a null callback.
        GroupServiceImpl.INSTANCE.close(mSubjectId, null);
    }

    /**
     * One-time teardown: drop the global listeners, unregister and destroy the send control,
     * destroy the presenter and unregister from it, dispose the disposables, clear the current
     * group, cancel the delayed overlay cleanup, and detach the chat fragment.
     */
    public void destroy() {
        if (isDestroyed) {
            return;
        }
        LogUtils.d(TAG, "destroy body method");
        isDestroyed = true;
        unregisterGlobalListener();
        if (sendMsgControl != null) {
            sendMsgControl.unRegisterListener();
            sendMsgControl.destroy();
            sendMsgControl = null;
        }
        if (mLivePresenter != null) {
            mLivePresenter.destroy();
            mLivePresenter.unRegister(this);
        }
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable.clear();
        }
        GroupStatusManager.getInstance().clearCurrentGroup();
        if (mVoiceDialogLayer != null) {
            mVoiceDialogLayer.removeCallbacks(limitDisappear);
        }
        clearFragment();
    }

    /**
     * Only the action and keyboard listeners are removed from the child fragment; after this the
     * field is null, so config, handleMessage and handleUserTransform no longer forward to it.
     */
    private void clearFragment() {
        if (mChatFragment != null) {
            mChatFragment.setChatActionListener(null);
            mChatFragment.setOnHidePanelAndKeyboardListener(null);
        }
        mChatFragment = null;
    }

    /**
     * Builds the input bar and its SendMsgControl and wires their callbacks back to the chat
     * fragment. It relies on the presenter, the ids from initData and the container from initView,
     * so init runs it after those steps.
     */
    private void bindChatView() {
        sendMsgViewV2 = new SendMsgViewV2(getActivity(), true);
        sendMsgViewV2.inject(mLivePresenter);
        sendMsgViewV2.setOnChatListener(new SendMsgViewV2.OnChatListener() {

            @Override
            public void sendMessage(RichText richText, int contentType) {
                // A muted user gets a toast and the keyboard closes; otherwise the text goes to
                // the chat fragment, and the input is cleared only when that send reports success,
                // so a failed send keeps the text.
                boolean sendResult = false;
                boolean isMuteMyself = GroupStatusManager.getInstance().isMuteMyself(mSubjectId);
                if (isMuteMyself) {
                    if (sendMsgViewV2 != null) {
                        sendMsgViewV2.hidePanelAndKeyboard();
                    }
                    ToastUtils.makeText(getApplicationContext(),
                            getApplicationContext().getString(R.string.live_blacklist_muted),
                            0).show();
                    return;
                }
                if (mChatFragment != null) {
                    sendResult = mChatFragment.sendMessage(richText, null, contentType);
                }
                if (sendResult) {
                    sendMsgViewV2.clearEditContent();
                }
            }

            @Override
            public void sendMessage(EmoticonStickerElement element) {
                if (mChatFragment != null) {
                    mChatFragment.sendMessage(element, null);
                }
            }
        });
        sendMsgViewV2.setAuthorityListener(new OnAuthorityListener() {
            @Override
            public boolean checkChatAuthority() {
                // While live, chat needs mIsChatAllow, and an unregistered user is sent to login
                // first; outside live, only registration matters. For example, live with
                // mIsChatAllow true returns true even for an unregistered user, while not live
                // with an unregistered user opens login and returns false.
                if (isGroupLive) {
                    if (!mIsChatAllow) {
                        if (!CCAccountSDK.getInstance().isRegisterUser()) {
                            CCAccountSDK.getInstance().foregroundLogin(getActivity(), false, null);
                            return false;
                        }
                        return false;
                    }
                } else {
                    if (!CCAccountSDK.getInstance().isRegisterUser()) {
                        CCAccountSDK.getInstance().foregroundLogin(getActivity(), false, null);
                        return false;
                    }
                }
                return true;
            }

            @Override
            public void requestRecordAuthority(PermissionCallback callback) {
                // Recording is refused during a hanging or running live broadcast; in that case
                // the callback is never invoked, and otherwise the RECORD_AUDIO request decides
                // it.
                if (GroupStatusManager.getInstance().isLiveInHang() || GroupStatusManager.getInstance().isGroupLive()) {
                    ToastUtils
                            .makeText(getApplicationContext(),
                                    getApplicationContext().getString(R.string.live_attend_live_send_audio_forbid),
                                    0)
                            .show();
                    return;
                }
                requestPermission(callback);
            }
        });
        /**
         * 滑动列表至底部
         */
        sendMsgViewV2.setScrollBottomListener(new OnScrollBottomListener() {
            @Override
            public void scrollBottom() {
                if (mChatFragment != null) {
                    mChatFragment.handleScrollBottom();
                }
            }
        });

        /**
         * 回复
         */
        sendMsgViewV2.setOnAtListener(new SendMsgViewV2.OnAtListener() {
            @Override
            public void onAt() {
                // The external message handler gets the first chance to list users for @; only
                // when it is absent or returns false does the @ picker open with request code 10,
                // and its result comes back through onActivityResult to the send control.
                if (messageHandler != null && messageHandler.onListAtUser()) {
                } else {
                    CCLiveRouter bridge = BridgeServiceManager.getInstance()
                            .getService(CCLiveRouter.class);
                    if (bridge != null) {
                        // The group id is narrowed to int for the router call.
                        bridge.gotoGroupAtActivityForResult(getActivity(), (int) mSubjectId, 10, GroupChatPanelFragment.this);
                    }
                }
            }

            @Override
            public boolean onAuthority() {
                // The same power check, number 102, that onAction applies before inserting a reply
                // mention.
                return GroupServiceImpl.INSTANCE.hasPower(mSubjectId, 102);
            }
        });

        sendMsgViewV2.setOnInputPanelStateChangeListener(new OnInputPanelStateChangeListener() {
            @Override
            public void onKeyboardShowing(boolean isShow) {
                // Keyboard and panel visibility changes are passed to the chat list so it can
                // adjust.
                if (mChatFragment != null) {
                    mChatFragment.onKeyboardShowing(isShow);
                }
            }

            @Override
            public void onInputContentPanelShowing(boolean isShow) {
                if (mChatFragment != null) {
                    mChatFragment.onInputContentPanelShowing(isShow);
                }
            }
        });

        // The control takes the input bar, category, id and domain; the listeners set below route
        // its send and authority results back here.
        sendMsgControl = new SendMsgControl(sendMsgViewV2, getActivity(), mCategory,
                mSubjectId, mSubjectDomain);
        sendMsgControl.setFromSource(this);
        sendMsgControl.setOnAddGroupListener(new OnAddGroupListener() {
            @Override
            public void addGroup(int accountId) {
                GroupChatPanelFragment.this.addGroup(accountId);
            }
        });

        sendMsgControl.setControlListener(new SendMsgControlListener() {
            @Override
            public void onMic(int whiteAuth) {

            }

            @Override
            public void onAddAssignment(long id) {

            }

            @Override
            public void onArticle(long articleId) {

            }
        });
        sendMsgControl.setOnSendMsgListener(new SendMsgControl.OnSendMsgListener() {

            @Override
            public void sendMessage(byte[] file) {
                if (GroupStatusManager.getInstance().isMuteMyself(mSubjectId)) {
                    ToastUtils.makeText(getApplicationContext(),
                            getApplicationContext().getString(R.string.live_blacklist_muted),
                            0).show();
                    return;
                }
                if (mChatFragment != null) {
                    mChatFragment.sendMessagePic(file);
                }
            }

            @Override
            public void sendMessage(String picUrl, boolean isIMG) {
                if (mChatFragment != null) {
                    mChatFragment.sendMessagePic(picUrl, null, isIMG);
                }
            }

            // The three permissions are mirrored to the chat fragment, and mIsChatAllow follows
            // the chat permission; when no fragment exists, nothing is stored.
            @Override
            public void setChatAuthority(boolean isAllowEmoji,
                                         boolean isAllowed,
                                         boolean isAllowSendPic) {
                if (mChatFragment != null) {
                    mChatFragment.setIsAllowEmoji(isAllowEmoji);
                    mChatFragment.setIsChatAllow(isAllowed);
                    mChatFragment.setIsAllowSendPic(isAllowSendPic);
                    mIsChatAllow = isAllowed;
                }
            }

            @Override
            public void onFinishCamera() {

            }

            @Override
            public void onPreCamera() {

            }

            @Override
            public void onPrepareLive() {

            }

            @Override
            public void onShowPropsPanel() {

            }

            @Override
            public void sendMessage(String content) {

            }
        });
        // mSubjectDomain is set to the group domain in initData, so on the path from init this
        // block always runs before the flags are set again for initView.
        if (mSubjectDomain == MessageVo.DOMAIN.Group.getValue()) {
            sendMsgControl.setGroupActive(isGroupActive);
            sendMsgControl.setGroupLive(isGroupLive);
            sendMsgControl.setMobileLive(isLecture());
            sendMsgControl.updateChatPanelViewByGroupAuthority();
        }
        sendMsgControl.setGroupActive(isGroupActive);
        sendMsgControl.setGroupLive(isGroupLive);
        sendMsgControl.setMobileLive(isLecture());
        sendMsgControl.initView();

        sendMsgControl.inject(mLivePresenter);
        // isGroupActive is false after initData, so on the path from init the flower count is not
        // requested.
        if (sendMsgControl != null && isGroupActive) {
            sendMsgControl.requestFlowerCount();
        }
        if (sendMsgControl != null) {
            sendMsgControl.registerListener();
        }
        // The input bar is inserted as the container's first child.
        mInputContainer.addView(sendMsgViewV2, 0);

    }

    @Override
    public void onActivityResult(int requestCode, int Code, Intent intent) {
        // Results, including the @ picker's request code 10, are handled by the send control.
        sendMsgControl.onActivityResult(requestCode, Code, intent);
    }

    /**
     * Returns the live content id only when the activity state is 1 and live info exists, and an
     * empty string otherwise.
     */
    private String getCurContentId() {
        String contentId = "";
        ActivityInfo info = GroupServiceImpl.INSTANCE.getActivityInfo(mSubjectId);
        if (info != null && info.getActivityState() == 1 && info.getLiveInfo() != null) {
            contentId = info.getLiveInfo().getContentId();
        }
        return contentId;
    }

    private void requestPermission(PermissionCallback callback) {
        // Requests RECORD_AUDIO through PermissionX and forwards the grant or denial to the
        // caller's callback unchanged.
        PermissionXUtilKt.requestPermissionByPermissionX(this, Manifest.permission.RECORD_AUDIO, new PermissionXCallback() {

            @Override
            public void permissionGranted() {
                callback.permissionGranted();
            }

            @Override
            public void permissionDenied() {
                callback.permissionDenied();
            }
        });
    }

    private UserHeadClickHandler userHeadClickHandler;

    /**
     * Rapid repeat clicks are dropped, and nothing happens until an external head-click handler is
     * set. The user id goes through the shared transform cache, and the handler receives the
     * transformed id; a failed lookup is ignored.
     */
    private void handleUserHeadIconClick(final int userId, final int from) {
        if (FastClickLimitUtil.isFastClick()) return;
        if (userHeadClickHandler != null) {
            String id = String.valueOf(userId);
            List<String> users = new ArrayList<>();
            users.add(id);
            cache.get(users, new ChatUserCallback() {
                @Override
                public void onSuccess(Map<String, Transformer> userFromCache) {
                    Transformer transformer = userFromCache.get(id);
                    userHeadClickHandler.onUserHeadClick(transformer.getId());
                }

                @Override
                public void onFail() {

                }
            });
        }
    }

    /**
     * True only when the group is active, its activity state is 1, and the lecturer's user id is
     * positive and equals the given id; since initData leaves isGroupActive false, it returns
     * false on the path from init.
     */
    private boolean isLecture() {
        return isLecture(CCAccountSDK.getInstance().getUserId());
    }

    private boolean isLecture(int userId) {
        if (!isGroupActive)
            return false;
        Integer lectureId = null;
        ActivityInfo mActivityInfo = GroupServiceImpl.INSTANCE.getActivityInfo(mSubjectId);
        if (mActivityInfo != null && mActivityInfo.getActivityState() == 1 && mActivityInfo.getLecturer() != null && mActivityInfo.getLecturer().getUserId() > 0) {
            lectureId = mActivityInfo.getLecturer().getUserId();
        }
        return lectureId != null && lectureId != 0 && lectureId == userId;
    }

    @Override
    public void addGroup(int accountId) {

    }

    private boolean isClassGroup() {
        GroupVo bean = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mSubjectId);
        // Group type 4 is what handleClassGroup receives as a class group; a group missing locally
        // counts as not one.
        return bean != null && bean.getGroupType() == 4;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private View mRootView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused if onCreateView runs again, while the three account
        // listeners are registered on every call and removed in onDestroyView.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.live_activity_group_chatpanel, container, false);
        }
        CCAccountNotifyManager.getInstance().registerConnectChangedListener(connectChangedListener);
        CCAccountNotifyManager.getInstance().registerAccountChangedListener(accountChangedListener);
        CCAccountNotifyManager.getInstance().registerKickOffListener(kickOffListener);

        init();
        return mRootView;
    }

    /**
     * The order matters: the presenter must exist before views and data are bound, initData must
     * set the ids before the fragment and input bar use them, and the global listeners and group
     * open come last.
     */
    private void init() {
        mLivePresenter = new LivePresenter(getActivity());
        mLivePresenter.initialize();
        mLivePresenter.register(this);
        initView();
        initData();
        initFragment();
        bindChatView();
        mInputContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                // When the input container's top edge moves, the chat area's height changes by the
                // same amount; for example, a top moving from 1800 to 1200 px shrinks the chat
                // height by 600 px. A move of the bottom edge alone leaves the height unchanged.
                if (top != oldTop || bottom != oldBottom) {
                    if (mChatView != null) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mChatView.getLayoutParams();
                        params.height += top - oldTop;
                        mChatView.setLayoutParams(params);
                    }
                }
            }
        });
        initGroup();

    }

    /**
     * Puts a recalled message back into the input. Rich text uses its display content, prefixed by
     * the at-all label and a newline when it mentions everyone; the text is converted for
     * emoticons and appended to whatever is already typed.
     */
    @Override
    public void onRecallReeditAction(MessageVo messageVo) {
        if (isActivityFinished()) {
            return;
        }
        String showText = messageVo.getContent();
        RichText richText = ChatUtils.getRichText(messageVo);
        if (messageVo.getContentType() == Constant.CONTENT_TYPE_RICH_TEXT && richText != null) {
            showText = richText.getDisplayContent();
            if (richText.isAtAll()) {
                // [所有人] text
                showText = getString(R.string.live_at_all) + "\n" + showText;
            }
        }
        SpannableStringBuilder builder = ChatEmoUtilsV2.getShowString(getActivity(), showText);
        sendMsgViewV2.append(builder);
    }

    /**
     * Only the two fixed landscape constants count; sensor-based landscape values return false.
     */
    public boolean isLandScape(int orientation) {
        return orientation == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                || orientation == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    /**
     * Falls back to portrait when the activity is finished, so requestChatInput shows the input
     * bar in that case.
     */
    private int getRequestedOrientation() {
        if (isActivityFinished()) {
            return android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        return getActivity().getRequestedOrientation();
    }

    private MessageHandler messageHandler;
    /**
     * Shared between the chat fragment's user delegate and the head-click lookup, and cleared in
     * onDestroyView.
     */
    private UserTransformCache cache = new UserTransformCache();

    @Override
    public void handleUserHeadClick(UserHeadClickHandler handler) {
        this.userHeadClickHandler = handler;
    }

    @Override
    public void config(Config config) {
        // Forwarded only when a chat fragment exists; unlike handleMessage, the config is not
        // stored here.
        if (mChatFragment != null) {
            mChatFragment.config(config);
        }
    }

    @Override
    public void handleMessage(MessageHandler handler) {
        // Stored even without a fragment, because onAt consults it directly.
        this.messageHandler = handler;
        if (mChatFragment != null) {
            mChatFragment.handleMessage(messageHandler);
        }
    }

    @Override
    public void handleUserTransform(UserTransformHandler handler) {
        // The handler goes into the shared cache, and the chat fragment gets a delegate that loads
        // and transforms users through that same cache.
        cache.setHandler(handler);
        if (mChatFragment != null) {
            mChatFragment.handleUserDelegate(new ChatUserDelegate() {
                @Override
                public void loadUser(List<String> users, ChatUserCallback callback) {
                    cache.get(users, callback);
                }

                @Override
                public Transformer transform(String id) {
                    return cache.get(id);
                }
            });
        }
    }

}
