package com.quavivik.ralnotor.module.tgroup.live;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ralnotor.module.group.ActivityInfo;
import com.ralnotor.module.group.ActivityInfoLiveInfoUsableTime;
import com.ralnotor.module.group.Group;
import com.ralnotor.module.group.GroupInfo;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.api.im.notice.model.NoticeVO;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.service.group.live.CCGroupLiveService;
import com.quavivik.ralnotor.bridge.service.group.live.LiveFragmentListener;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMicAndHandUpItemVo;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.common.callback.PermissionCallback;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.utils.CCTimer;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.dialog.CCAlertConfirmDialog2;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.listener.OnAddGroupListener;
import com.quavivik.ralnotor.listener.OnChatActionListener;
import com.quavivik.ralnotor.live.CCGroupLiveServiceInner;
import com.quavivik.ralnotor.model.business.GroupLiveUsableTimeVo;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.module.message.ui.ChatFragment;
import com.quavivik.ralnotor.module.tgroup.live.model.DakaInfo;
import com.quavivik.ralnotor.module.tgroup.live.model.VoiceEvent;
import com.quavivik.ralnotor.module.tgroup.live.presenter.LivePresenter;
import com.quavivik.ralnotor.module.tgroup.live.presenter.MicListPresenter;
import com.quavivik.ralnotor.module.tgroup.live.presenter.VideoPresenter;
import com.quavivik.ralnotor.module.tgroup.live.widget.GroupAnnouncementDialog;
import com.quavivik.ralnotor.module.tgroup.observer.MediaStatusObserver;
import com.quavivik.ralnotor.module.tgroup.quiz.listener.OnTGroupQuizListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.ChangeOrientateListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.EvaluateActionListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnExitLocalVideoListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnMediaRefreshListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnMobileLiveOptListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnReportSquareEventListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnRewardActionListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnTGroupExitListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnVideoListChangeListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnVisibleChangedListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnWBOperationListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.TouchDispatchedListener;
import com.quavivik.ralnotor.module.tgroup.ui.AnswerFragment;
import com.quavivik.ralnotor.module.tgroup.ui.ControlFragment;
import com.quavivik.ralnotor.module.tgroup.ui.CoursewareFragment;
import com.quavivik.ralnotor.module.tgroup.ui.MicAndHandUpFragment;
import com.quavivik.ralnotor.module.tgroup.ui.MicAndHandUpListFragment;
import com.quavivik.ralnotor.module.tgroup.ui.SendMsgControl;
import com.quavivik.ralnotor.module.tgroup.ui.WidgetFragment;
import com.quavivik.ralnotor.module.tgroup.ui.widget.LivePreviewView;
import com.quavivik.ralnotor.module.tgroup.ui.widget.WBSelectorDialog;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.OnWBDrawListener;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import com.quavivik.ralnotor.widget.BottomItemDialog;
import com.quavivik.common.preference.PreferenceHelper;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Observer;

public class GroupLiveFragment extends AbstractFragment implements OnAddGroupListener, OnTGroupExitListener, OnTGroupQuizListener, MicAndHandUpListFragment.OnRefreshUIListener, OnVisibleChangedListener, TouchDispatchedListener, Observer, MediaStatusObserver,
        View.OnClickListener, ChangeOrientateListener, OnChatActionListener, MicListPresenter.OnMicListVideoStateChangeListener, EvaluateActionListener, WBSelectorDialog.OnClickItemListener, OnWBOperationListener, OnWBDrawListener,
        OnMobileLiveOptListener, MicAndHandUpFragment.OnMicAndHandUpListener, OnRewardActionListener, WidgetFragment.WidgetDelegate, OnMediaRefreshListener, CoursewareFragment.H5PPTActionListener, ChatFragment.OnRecallActionListener, OnExitLocalVideoListener, OnVideoListChangeListener,
        OnReportSquareEventListener {

    private LiveFragmentListener mLiveFragmentListener;

    private boolean mIsOnPause;

    private boolean isGroupActive;  //群组是否有效
    private boolean isGroupLive;    //群组是否开播
    private boolean showNotice;  //显示通知
    private NoticeVO cacheNoticeVO;

    private ChatFragment mChatFragment;
    private ControlFragment mControlFragment;

    private SendMsgControl sendMsgControl;

    private GroupAnnouncementDialog mStopLiveK12TipDialog;
    private CCAlertConfirmDialog2 mStopLiveK12TipAlertDialog;

    private AnswerFragment mAnswerFragment;

    private BottomItemDialog stopMobileLiveTipDialog; //手机直播切换，停止直播后尚未关闭的弹框

    private LivePresenter mLivePresenter;
    private VideoPresenter mVideoPresenter;
    private List<TGroupMicAndHandUpItemVo> mVideoList;

    private boolean isNeedHang;

    private int mMainWindowUserId;

    private DakaInfo mDakaInfo;

    private long mSubjectId;

    private LivePreviewView livePreviewView;

    private boolean mIsShowVideoList;
    private CCTimer mCCTimer;

    private View teacherOfflineLabel; //老师离线标签

    private ImageView mIvSlideArrow;

    private MicAndHandUpFragment mMicAndHandUpFragment;
    private MicAndHandUpListFragment mMicAndHandUpListFragment;

    private void switchLive(boolean isLive, final boolean serverStopLive) {
        LogUtils.d("GroupLiveFragment", "switchLive:" + isLive);
        isGroupLive = isLive;
        if (null != sendMsgControl) {
            sendMsgControl.setGroupActive(isGroupActive);
            sendMsgControl.setGroupLive(isGroupLive);
            sendMsgControl.setMobileLive(isLecture());
            sendMsgControl.updateChatPanelViewByGroupAuthority();
        }

        // Mobile-live mode on the mic panel and the chat is reset to off for every transition.
        // handleLiveStart turns it back on only when the current user is the lecturer, so the
        // order of these two steps matters.
        if (null != mMicAndHandUpFragment) {
            mMicAndHandUpFragment.setMobileLive(false);
        }
        if (null != mChatFragment) {
            //关闭手机直播模式下的消息过滤
            mChatFragment.switchMobileLiveMode(false);
            mChatFragment.closeMsgFilter();
        }

        switchControlLayer(0);

        LogUtils.d("Feedback_CC", "switchLive{isLive=true,serverStopLive=" + serverStopLive + "}");
        if (isLive && null != mControlFragment) {
            mControlFragment.requestFeedbackInfo();
        }

        if (isLive) {
            mIvSlideArrow.setVisibility(View.VISIBLE);
        }

        //手机直播下的直播－非直播状态处理
        Integer lastLectureUserId = mVideoPresenter.getLectureUserId();
        Integer lectureUserId = getLectureUserId();
        int currentUserId = CCAccountSDK.getInstance().getUserId();

        //是否是现任 主播
        boolean isCurrentLecture = lectureUserId != null && lectureUserId == currentUserId;
        //是否是之前的 主播
        boolean isLastLecture = lastLectureUserId != null && lastLectureUserId == currentUserId;

        LogUtils.d("switchLive: lastLectureUserId = " + lastLectureUserId);
        LogUtils.d("switchLive: lectureUserId = " + lectureUserId);
        LogUtils.d("switchLive: currentUserId = " + currentUserId);
        LogUtils.d("switchLive: isCurrentLecture = " + isCurrentLecture);
        LogUtils.d("switchLive: isLastLecture = " + isLastLecture);
        mVideoPresenter.setLectureUserId(lectureUserId);

        if (isLive) {
            handleLiveStart(isCurrentLecture);
        } else {
            handleLiveStop(isLastLecture, serverStopLive);
        }
        updateUIByLiveStatus(isLive);

        updateLogoStatus();

        //主播不显示机会举手图标
        showOrHideHandOrMicView(isLive && !isCurrentLecture);

        CCGroupLiveService service = BridgeServiceManager.getInstance().getService(CCGroupLiveService.class);
        // The registered CCGroupLiveService has to be a CCGroupLiveServiceInner, otherwise this
        // cast throws ClassCastException.
        if (service != null) {
            ((CCGroupLiveServiceInner) service).liveStateChange(mSubjectId, isLive);
        }
    }

    /**
     * 处理开播流程
     *
     * @param isCurrentLecture 当前用户是否是主播
     */
    private void handleLiveStart(boolean isCurrentLecture) {
        hideLoadingDialog();
        switchActive(true);
        // 65567 is passed to VoiceEvent as it stands.
        mLivePresenter.postEvent(new VoiceEvent(65567));

        hideMobileLiveFinishView();

        if (isCurrentLecture) {
            //主播开播
            isNeedHang = false;
            // Layer 0 is set for every transition in switchLive, and a lecturer start switches it
            // to 1.
            switchControlLayer(1);

            if (livePreviewView != null) {
                livePreviewView.recovery();
            }

            if (mLiveFragmentListener != null) {
                mLiveFragmentListener.foundLive(true);
            }

            if (null != mAnswerFragment)
                mAnswerFragment.pauseAnswer();

            if (null != mMicAndHandUpFragment) {
                mMicAndHandUpFragment.setMobileLive(true);
            }
            if (null != mChatFragment) {
                mChatFragment.switchMobileLiveMode(true);
            }

            // This overrides the arrow that switchLive shows for every live start.
            mIvSlideArrow.setVisibility(View.GONE);

            //主播不显示机会举手图标
            showOrHideHandOrMicView(false);
            requestRecordInfo();

            biReportMobileLiveStart();

            // The lecturer is forced to portrait, the same as an audience member in a non-class
            // group on stop.
            switchOrientation(false);

            //切换到竖屏
            orientate(Configuration.ORIENTATION_PORTRAIT, true);

            GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mSubjectId);
            // The countdown and the usable-time notification only apply to groups with a live time
            // limit.
            if (groupVo != null && groupVo.isLivelimited()) {
                //开始倒计时
                countDownTimerForLiveStart();
                //注册更新小组直播时长通知，如果时长有变更，重置直播时长倒计时
                ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerGroupLiveUsableTimeChangedNotify(0L, ThreadTransformUtils.CurrentThread2MainThread(new NotifyCallBack<GroupLiveUsableTimeVo>() {
                    @Override
                    public void onNotify(GroupLiveUsableTimeVo groupLiveUsableTimeVo) {
                        ActivityInfoLiveInfoUsableTime old = null;
                        if (groupLiveUsableTimeVo != null) {
                            old = new ActivityInfoLiveInfoUsableTime(groupLiveUsableTimeVo.getAvailableTime(), groupLiveUsableTimeVo.getRemainingAvailableTime());
                        }
                        countDownTimerForTimeChange(old);
                    }
                }));
            }
        } else {
            //当前用户不是主播
            if (null != sendMsgControl) {
                sendMsgControl.requestFlowerCount();
            }
            // 如果是预览状态，需要停止预览
            if (livePreviewView.isPreview()) {
                livePreviewView.stopLive();
            }
        }
    }

    private void countDownTimerForLiveStart() {
        GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mSubjectId);
        if (groupVo == null) return;

        ActivityInfoLiveInfoUsableTime old = null;
        ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo(mSubjectId);
        // Usable time is taken only when the activity state is 1 and live info exists. Otherwise
        // old stays null, and startCountDownTimerForLive returns without touching any existing
        // timer.
        if (groupVo.isLivelimited() && activityInfo != null && activityInfo.getActivityState() == 1 && activityInfo.getLiveInfo() != null) {
            old = activityInfo.getLiveInfo().getUsableTime();
        }
        startCountDownTimerForLive(old);
    }

    private void startCountDownTimerForLive(ActivityInfoLiveInfoUsableTime old) {
        if (old == null) return;

        // Only one timer exists at a time. A later call resets the running timer instead of
        // starting a second one.
        if (mCCTimer == null) {
            // getAvailableTime() is in seconds, so 3600 gives a 3,600,000 ms countdown. The total
            // available time sets the duration; the remaining time is not used here.
            mCCTimer = new CCTimer(old.getAvailableTime() * 1000L, CCTimer.DEFAULT_COUNTDOWNINTERVAL);
            mCCTimer.setTimerListener(new CCTimer.TimerListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 59,999 ms left is reported as 59 seconds.
                    int second = (int) (millisUntilFinished / 1000L);
                    ProxyFactory.getInstance().getUINotifyProxy().notifyRefreshMobileLiveTimeListener(second);
                }

                @Override
                public void onFinish() {
                    int second = 0;
                    ProxyFactory.getInstance().getUINotifyProxy().notifyRefreshMobileLiveTimeListener(second);
                }
            });
            mCCTimer.startTimer();
        } else {
            mCCTimer.resetTimer(old.getAvailableTime() * 1000L, CCTimer.DEFAULT_COUNTDOWNINTERVAL);
        }
    }

    /**
     * Stopping first sets mCCTimer to null, so startCountDownTimerForLive builds a new timer
     * instead of resetting the old one. If the new usable time is null, the timer stays stopped
     * and the display shows 0.
     */
    private void countDownTimerForTimeChange(ActivityInfoLiveInfoUsableTime old) {
        //如果时长有变更，重置直播时长倒计时
        stopCountDownTimerForLiveStop();
        startCountDownTimerForLive(old);
    }

    /**
     * This always pushes 0 to listeners, even when no timer was running.
     */
    private void stopCountDownTimerForLiveStop() {
        if (mCCTimer != null) {
            mCCTimer.stopTimer();
            mCCTimer = null;
        }

        int second = 0;
        ProxyFactory.getInstance().getUINotifyProxy().notifyRefreshMobileLiveTimeListener(second);
    }

    /**
     * 处理停止直播流程
     *
     * @param isLastLecture 当前用户是否是之前的主播
     */
    private void handleLiveStop(boolean isLastLecture, final boolean serverStopLive) {
        // Only the user who was lecturer before this change takes this branch. Everyone else is
        // treated as audience.
        if (isLastLecture) {
            //需要关闭手机直播切换的dialog
            if (stopMobileLiveTipDialog != null && stopMobileLiveTipDialog.isShowing()) {
                stopMobileLiveTipDialog.dismiss();
            }

            //主播停止直播
            if (serverStopLive && !isClassGroup()) {
                showMobileLiveFinishView();
                biReportMobileLiveEnd();
            }

            // The usable-time notification was registered only on the lecturer's start path, so
            // only the former lecturer unregisters it.
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().unRegisterGroupLiveUsableTimeChangedNotify(null);
        } else {
            //观众停止直播
            if (isClassGroup()) {
                // canEvaluate is cleared right after use, so each stop opens evaluation at most
                // once.
                if (serverStopLive && GroupStatusManager.getInstance().canEvaluate()) {

                    checkHasEvaluatedAndGoEvaluate();
                    GroupStatusManager.getInstance().setCanEvaluate(false);
                }
            } else {
                switchOrientation(false);

                //切换到竖屏
                orientate(Configuration.ORIENTATION_PORTRAIT, true);

                LogUtils.i("Feedback_CC", "serverLiveStop =" + serverStopLive);
                LogUtils.i("Feedback_CC", "!mIsOnPause    =" + !mIsOnPause);
                LogUtils.i("Feedback_CC", "getCurContentId=" + getCurContentId());
                LogUtils.i("Feedback_CC", "IsForeground   =" + checkCurrentActivityIsForeground());
                LogUtils.i("Feedback_CC", "isGroupLive    =" + GroupStatusManager.getInstance().isGroupLive(mSubjectId));

                // The end-of-live prompt needs all of these: a server-side stop, a resumed
                // fragment, a non-empty content id, a foreground activity, and a group still
                // marked live in GroupStatusManager.
                if (serverStopLive && (!mIsOnPause) && !TextUtils.isEmpty(getCurContentId()) && checkCurrentActivityIsForeground() && GroupStatusManager.getInstance().isGroupLive(mSubjectId)) {
                    // The stored value is today's date as yyyyMMdd in the device's local time
                    // zone, so the check resets at local midnight.
                    String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
                    // The key is scoped per user and per group. The prompt shows at most once a
                    // day for each pair, and the "" default never equals a date, so the first stop
                    // shows it.
                    String key = "live_daka_shown_" + getCurrentUserId() + "_" + mSubjectId;
                    String daka = PreferenceHelper.instance(getActivity()).getString("module_live", key, "");
                    // Without daka info, or once today's prompt has been shown, the stop falls
                    // through to the feedback flow.
                    if (mDakaInfo != null && (!daka.equals(date))) {
                        showDakaAlarmDialog();
                        // 保存日期,设置今天已经提示过打卡
                        PreferenceHelper.instance(getActivity()).putString("module_live", key, date);
                    } else {
                        processStopLiveFoFeedback();
                    }
                }
            }
        }

        livePreviewView.stopLive();

        teacherOfflineLabel.setVisibility(View.GONE);

        stopCountDownTimerForLiveStop();

        if (null != mMicAndHandUpListFragment) {
            mMicAndHandUpListFragment.clearWBAuthorityOfDataList();
        }

        processClickPrompt();

        deAuthorizedMyself();

        if (null != sendMsgControl) {
            sendMsgControl.setOnStopMobileLive(false);
        }

        Group group = GroupServiceImpl.INSTANCE.getGroup(mSubjectId);
        GroupInfo groupInfo = null;
        if (group != null) {
            groupInfo = group.getInfo();
        }
        // The cached notice is shown only for modality 2 and only when the server stopped the
        // live. showNotice is cleared first so it is shown once.
        if (showNotice && groupInfo != null && groupInfo.getModality() == 2) {
            if (serverStopLive) {
                showNotice = false;
                processRequestNoticeSuccess(0, cacheNoticeVO);
            }
        }

        //结束K12课前提示弹框
        if ( mStopLiveK12TipDialog != null
                && mStopLiveK12TipDialog.getDialog() != null
                && mStopLiveK12TipDialog.getDialog().isShowing()) {
            mStopLiveK12TipDialog.dismiss();
        }

        if ( mStopLiveK12TipAlertDialog != null
                && mStopLiveK12TipAlertDialog.isShowing()) {
            mStopLiveK12TipAlertDialog.dismiss();
        }

        //移除K12 切换至本地白板按钮
        dismissSwitchToBoardDialog();

        // The list is emptied and dropped, and mIsShowVideoList goes back to true, so the next
        // live starts from an empty video list.
        if (mVideoList != null) {
            mVideoList.clear();
            mVideoList = null;
        }
        mIsShowVideoList = true;
        //重置信息
        mMainWindowUserId = 0;

        releaseSecurity();

        stopRest();
    }

    private void processStopLiveFoFeedback() {
        GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mSubjectId);
        if (groupVo != null) {
            if (groupVo.getGroupType() != 4) {
                // Group type 4 gets no end-of-live feedback. For other types, a bound WeChat
                // account leads to feedback and an unbound one to the alarm dialog.
                checkCacheBindWechat(new ProxyCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        //若绑定微信，弹出评分dialog
                        if (result) {
                            if (mControlFragment != null) {
                                mControlFragment.feedbackOnLiveEnd();
                            }
                        } else {
                            showLiveAlarmDialog();
                        }
                    }

                    @Override
                    public void onFailure(Integer errCode, String errMsg) {

                    }
                });
            }
        }
    }

    private void requestPermissionOfLive(final PermissionCallback callback) {
        LogUtils.d("PermissionOfService", "requestPermissionOfService");
        PermissionX.init(this)
                .permissions("android.permission.READ_PHONE_STATE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO")
                .onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
                    @Override
                    public void onExplainReason(ExplainScope scope, List<String> deniedList, boolean beforeRequest) {
                        String message = getString(com.quavivik.ralnotor.live.R.string.permission_message_live);
                        String positiveText = "允许";
                        String negativeText = "不允许";
                        scope.showRequestReasonDialog(deniedList, message, positiveText, negativeText);
                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                        String message = getString(com.quavivik.ralnotor.live.R.string.permission_message_live_again);
                        String positiveText = "允许";
                        String negativeText = "不允许";
                        scope.showForwardToSettingsDialog(deniedList, message, positiveText, negativeText);
                    }
                })
                .explainReasonBeforeRequest()
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        if (allGranted) {
                            LogUtils.d("PermissionOfService", "permissionGranted");
                            // Listeners are notified on both outcomes. callback must be non-null,
                            // because it is called unconditionally.
                            ProxyFactory.getInstance().getUINotifyProxy().notifyRequestLivePermission();
                            callback.permissionGranted();
                        } else {
                            LogUtils.d("PermissionOfService", "permissionDenied");
                            ProxyFactory.getInstance().getUINotifyProxy().notifyRequestLivePermission();
                            callback.permissionDenied();
                            // Without all three permissions, a mic the user holds is released.
                            if (mMicAndHandUpFragment != null) {
                                mMicAndHandUpFragment.micDown();
                            }
                        }
                    }
                });
    }

}
