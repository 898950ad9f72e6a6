package com.quavivik.ralnotor.module.tgroup.live;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnotor.module.group.ActivityInfo;
import com.ralnotor.support.tool.rxjava.RXExtensionsKt;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCLiveRouter;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.person.object.IsSellerResVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupBoardHistoryStatusVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupRecordInfo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupStopLiveExtraInfo;
import com.quavivik.ralnotor.common.callback.PermissionCallback;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.rxjava.exception.RxException;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.core.imageloader.HJImageLoader;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.listener.OnAddGroupListener;
import com.quavivik.ralnotor.listener.OnChatActionListener;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.UserHeadInfoVo;
import com.quavivik.ralnotor.module.message.ui.ChatFragment;
import com.quavivik.ralnotor.module.tgroup.live.presenter.MicListPresenter;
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
import com.quavivik.ralnotor.module.tgroup.ui.CoursewareFragment;
import com.quavivik.ralnotor.module.tgroup.ui.MicAndHandUpFragment;
import com.quavivik.ralnotor.module.tgroup.ui.MicAndHandUpListFragment;
import com.quavivik.ralnotor.module.tgroup.ui.WidgetFragment;
import com.quavivik.ralnotor.module.tgroup.ui.widget.LivePreviewView;
import com.quavivik.ralnotor.module.tgroup.ui.widget.WBSelectorDialog;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.OnWBDrawListener;
import com.quavivik.ralnotor.permission.PermissionXCallback;
import com.quavivik.ralnotor.permission.PermissionXUtilKt;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import com.quavivik.ralnotor.widget.BottomItemDialog;
import com.quavivik.ralnotor.widget.CircleImageViewV2;
import com.quavivik.hjaction.client.HJActionSession;
import com.quavivik.hjaction.client.HJActionSessionStatus;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import java.util.Observable;
import java.util.Observer;

public class GroupLiveFragment extends AbstractFragment implements OnAddGroupListener, OnTGroupExitListener,
        OnTGroupQuizListener, MicAndHandUpListFragment.OnRefreshUIListener, OnVisibleChangedListener,
        TouchDispatchedListener, Observer, MediaStatusObserver, View.OnClickListener, ChangeOrientateListener,
        OnChatActionListener, MicListPresenter.OnMicListVideoStateChangeListener,
        EvaluateActionListener, OnWBDrawListener, MicAndHandUpFragment.OnMicAndHandUpListener, OnRewardActionListener,
        WidgetFragment.WidgetDelegate,
        OnMediaRefreshListener, CoursewareFragment.H5PPTActionListener, ChatFragment.OnRecallActionListener,
        OnExitLocalVideoListener, OnVideoListChangeListener, OnReportSquareEventListener,
        WBSelectorDialog.OnClickItemListener, OnWBOperationListener, OnMobileLiveOptListener {
    private long mSubjectId;

    private MicAndHandUpListFragment mMicAndHandUpListFragment;

    /**
     * Holds the result of requestRecordInfo. It is null until that request succeeds, after it
     * fails, and again once showMobileLiveFinishView has used it.
     */
    private TGroupRecordInfo groupRecordInfo = null;

    /**
     * Content id of the last live. The statistics request and the detail page both need it
     * non-empty.
     */
    private String mLastLiveContentId;

    private TGroupStopLiveExtraInfo mTGroupStopLiveExtraInfo;

    /**
     * The order of checks matters. A lecturer with an open session is asked to confirm first;
     * otherwise a running preview is stopped, a visible finish view is closed, and only when none
     * of these apply does the fragment leave the group.
     */
    private void goBack() {
        dismissCommonDialog();
        if (isLecture() && HJActionSessionStatus.SESSION_OPENED.equals(HJActionSession.getInstance().getSessionStatus())) {
            showStopMobileLiveTipDialog();
        } else if (isMobilePreview()) {
            livePreviewView.stopLive();
        } else if ((mobileLiveFinishView.getVisibility() == View.VISIBLE)) {
            hideMobileLiveFinishView();
        } else {
            leaveLiveGroup();
        }
    }

    private void gotoGroupCard() {
        CCLiveRouter CCLiveRouter = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);
        // The router service may be absent; then nothing happens.
        if (CCLiveRouter != null) {
            CCLiveRouter.gotoGroupInfoTab(getActivity(), mSubjectId);
        }
    }

    /**
     * Returns the empty string unless the activity state is 1 and live info is present.
     * getCurContentId below follows the same rule.
     */
    private String getCurrentContentId() {
        String contentId = "";
        ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo(mSubjectId);
        if (activityInfo != null && activityInfo.getActivityState() == 1) {
            if (activityInfo != null && activityInfo.getLiveInfo() != null) {
                contentId = activityInfo.getLiveInfo().getContentId();
            }
        }

        LogUtils.d("getCurrentContentId", "getCurrentContentId : " + contentId);
        LogUtils.d("getCurrentContentId", "getCurrentContentId : " + contentId);
        return contentId;
    }

    private String getCurContentId() {
        ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo(mSubjectId);
        if (activityInfo != null && activityInfo.getActivityState() == 1) {
            return (activityInfo != null && activityInfo.getLiveInfo() != null) ? activityInfo.getLiveInfo().getContentId() : "";
        }
        return "";
    }

    private LinearLayout mainWindow;
    private ViewGroup courseContentView;
    private BottomItemDialog stopMobileLiveTipDialog;
    private LivePreviewView livePreviewView;
    private boolean isDrawerOpened = false;
    private boolean isGroupActive;

    private void handleVrVideoOpen() {
        LogUtils.d("GroupLiveFragment", "handleVrVideoOpen");
        switchOrientation(true);
    }

    private void handleVrVideoClose() {
        // Orientation is only switched back when the group is not active; an active group keeps
        // the orientation it has.
        if (!isGroupActive) {
            switchOrientation(false);
        }
    }

    private void handleRelayVideoOpen() {
        // Lets the volume keys control the music stream while the relay video plays.
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /**
     * Nothing is done when the group is not active.
     */
    private void handleRelayVideoClosed() {
        if (isGroupActive) {
            final GroupVo vo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mSubjectId);
            // On engine type 1, a user who is not on the mic list only listens, so the music
            // stream is kept and voice-call setup is skipped.
            if (vo != null && vo.getEngine_type() == 1) {
                if (mMicAndHandUpListFragment != null && !mMicAndHandUpListFragment.isMyselfInMicList()) {
                    getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
                    return;
                }
            }
            // In every other active case the user is treated as in a call: voice-call focus is
            // requested and the mode switched to communication.
            AudioManager audioManager =
                    (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL,
                    AudioManager.AUDIOFOCUS_GAIN);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
    }

    /**
     * Saves the board open state for the current content id off the main thread. The result is
     * ignored, and the subscription is bound to the activity.
     */
    private void recordBoardStatus() {
        final TGroupBoardHistoryStatusVo boardStatus = new TGroupBoardHistoryStatusVo();
        boardStatus.setGroupId(String.valueOf(mSubjectId));
        boardStatus.setHistoryVideoId((getCurContentId()));
        boardStatus.setBoardOpen(isDrawerOpened);
        RXExtensionsKt.bind(io.reactivex.Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                //回放记录白板弹窗状态
                GroupStatusManager.getInstance().
                        saveGroupBoardStatus(boardStatus);
            }
        }).subscribeOn(HJExecutorManager.executeScheduler()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
            }
        }), getActivity());
    }

    private TextView recordTipTextView;

    private void restoreMainWindowCourseContent() {
        // A view can only have one parent. It is detached from any other parent before being added
        // here, since addView throws on a view that still has one. If it already sits in
        // mainWindow, nothing changes.
        ViewGroup contentParent = (ViewGroup) courseContentView.getParent();
        if (contentParent == null) {
            mainWindow.removeAllViews();
            mainWindow.addView(courseContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (contentParent != mainWindow) {
            contentParent.removeAllViews();
            mainWindow.removeAllViews();
            mainWindow.addView(courseContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Asks only for RECORD_AUDIO and passes the outcome on unchanged, so the callback must not be
     * null.
     */
    private void requestPermission(final PermissionCallback callback) {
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

    private void showStopMobileLiveTipDialog() {
        // No stop prompt while the preview countdown runs.
        if (livePreviewView.isCountDown()) {
            return;
        }
        BottomItemDialog.Builder builder = new BottomItemDialog.Builder();
        builder.
                setContext(getActivity()).
                setTitle(getApplicationContext().getString(R.string.live_mobile_live_stop_tip)).setItems(getApplicationContext().getResources().getStringArray(R.array.live_moblie_live_stop_confirm))
                .setLineHeight(5)
                .setOnItemClickListener(new BottomItemDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Item 0 of the confirm array is the stop action; any other item just
                        // closes the dialog.
                        if (position == 0) {
                            livePreviewView.stopLive();
                        }
                    }
                });
        stopMobileLiveTipDialog = builder.build();
        stopMobileLiveTipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Cleared on dismiss so the field refers only to a dialog that is showing.
                stopMobileLiveTipDialog = null;
            }
        });
        stopMobileLiveTipDialog.show();
    }

    private void requestRecordInfo() {
        RXExtensionsKt.bind(io.reactivex.Observable.create(new ObservableOnSubscribe<TGroupRecordInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<TGroupRecordInfo> emitter) throws Exception {
                ProxyFactory.getInstance().getVideoProxy().
                        requestRecordInfo((int) mSubjectId,
                                new ProxyCallBack<TGroupRecordInfo>() {
                                    @Override
                                    public void onSuccess(TGroupRecordInfo result) {
                                        // The request may finish after the subscription is
                                        // disposed, so nothing is emitted then.
                                        if (!emitter.isDisposed()) {
                                            emitter.onNext(result);
                                            emitter.onComplete();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Integer errorCode, String errorInfo) {
                                        if (!emitter.isDisposed()) {
                                            emitter.onError(new RxException(errorCode, errorInfo));
                                        }
                                    }
                                });
            }
        }).
                subscribeOn(HJExecutorManager.executeScheduler()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<TGroupRecordInfo>() {
            @Override
            public void accept(TGroupRecordInfo result) throws Exception {
                groupRecordInfo = result;
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On failure the record info is dropped, and the finish view then shows no record
                // tip.
                groupRecordInfo = null;
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
            }
        }), getActivity());
    }

    private View mobileLiveFinishView;
    private TextView mobileLiveLectureTextView;
    private TextView mobileLiveSeeMoreTip; // 查看更多数据提示文字
    private TextView mobileLiveSeeMoreBtn; // 查看更多按钮
    private View mobileLiveBaseStatisticsPart; // 基础统计
    private View mobileLiveRewardStatisticsPart; // 打赏收益统计
    private CircleImageViewV2 mobileLiveLectureAvatar; // 用户头像

    /**
     * Only registered users see the finish view.
     */
    private void showMobileLiveFinishView() {
        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            return;
        }
        biReportEndLiveTipBox(mLastLiveContentId, "display");
        boolean supportGroupRecord = ProxyFactory.getInstance().getTGroupProviderProxy().providerRecord((int) mSubjectId);
        LogUtils.d("GroupLiveFragment", "supportGroupRecord = " + supportGroupRecord);
        String recordTip = "";
        if (supportGroupRecord && groupRecordInfo != null) {
            long startTime = groupRecordInfo.getUsableTime().getStartTime();
            long usedTime = groupRecordInfo.getUsableTime().getUsedTime();
            long avaliableTime = groupRecordInfo.getUsableTime().getAvaliableTime();

            LogUtils.d("GroupLiveFragment", "getStartTime = " + groupRecordInfo.getUsableTime().getStartTime());
            LogUtils.d("GroupLiveFragment", "getUsedTime = " + groupRecordInfo.getUsableTime().getUsedTime());
            LogUtils.d("GroupLiveFragment", "getAvaliableTime = " + groupRecordInfo.getUsableTime().getAvaliableTime());
            LogUtils.d("GroupLiveFragment", "getMinTime = " + groupRecordInfo.getSetting().getMinTime());
            LogUtils.d("GroupLiveFragment", "getMaxTime = " + groupRecordInfo.getSetting().getMaxTime());
            // The current time is turned from milliseconds to seconds so it can be compared with
            // startTime and the setting limits.
            long endTime = SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset() / 1000;
            // A zero startTime means recording never started. If usedTime equals avaliableTime the
            // quota was already used up; otherwise recording failed.
            if (groupRecordInfo.getUsableTime().getStartTime() == 0) {
                if (usedTime == avaliableTime) {
                    recordTip = getApplicationContext().getString(R.string.live_mobile_live_record_time_more_tip) + getApplicationContext().getString(R.string.live_mobile_live_record_subtip3);
                } else {
                    recordTip = getApplicationContext().getString(R.string.live_mobile_live_record_fail_tip) + getApplicationContext().getString(R.string.live_mobile_live_record_subtip2);
                }
            } else {
                // Live length is endTime minus startTime. Example: startTime 1000 and endTime 1600
                // give 600; with minTime 300 that is long enough.
                if (endTime - startTime < groupRecordInfo.getSetting().getMinTime()) {
                    recordTip = getApplicationContext().getString(R.string.live_mobile_live_record_time_less_tip) + getApplicationContext().getString(R.string.live_mobile_live_record_subtip2);
                } else {
                    // Continuing the example, usedTime 3000 plus 600 exceeds avaliableTime 3500,
                    // so the over-quota tip is shown; usedTime 2800 would give 3400 and the
                    // success tip.
                    if (usedTime + endTime - startTime > avaliableTime) {
                        recordTip =
                                getApplicationContext().getString(R.string.live_mobile_live_record_time_more_tip) + getApplicationContext().getString(R.string.live_mobile_live_record_subtip1);
                    } else {
                        recordTip = getApplicationContext().getString(R.string.live_mobile_live_record_success_tip) + getApplicationContext().getString(R.string.live_mobile_live_record_subtip1);
                    }
                }
            }
        }
        mobileLiveFinishView.setVisibility(View.VISIBLE);
        recordTipTextView.setText(recordTip);
        mobileLiveLectureTextView.setText(getApplicationContext().getString(R.string.live_mobile_live_lecture_tip, CCAccountDataManager.getInstance().getNickName()));
        ProxyFactory.getInstance().getUserHeadCacheProxy().getUserHeadInfo(CCAccountSDK.getInstance().getUserId(), 0, true, new ProxyCallBack<UserHeadInfoVo>() {
            @Override
            public void onSuccess(UserHeadInfoVo vo) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (vo != null) {
                        HJImageLoader.getInstance_v1().displayImage(vo.getAvatarUrl(), mobileLiveLectureAvatar, HJImageLoader.getInstance_v1().getDefaultImageOptions());
                    }
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorInfo) {
            }
        });
        // Reset so the next finish view needs a fresh requestRecordInfo result.
        groupRecordInfo = null;

        // With power 8 and a known content id, the numbers come from the statistics request.
        // Otherwise they come from the stop-live extra info, and all stay 0 when it is null.
        if (GroupServiceImpl.INSTANCE.hasShowPower(mSubjectId, 8) &&
                !TextUtils.isEmpty(mLastLiveContentId)) {
            requestMobileLiveStatistics(mLastLiveContentId);
        } else {
            mobileLiveBaseStatisticsPart.setVisibility(View.VISIBLE);
            mobileLiveRewardStatisticsPart.setVisibility(View.GONE);
            int liveTime, liveNum, liveFlower, liveTimeTotal, liveTimeLeft;
            liveTime = liveNum = liveFlower = liveTimeTotal = liveTimeLeft = 0;
            if (mTGroupStopLiveExtraInfo != null) {
                liveTime = mTGroupStopLiveExtraInfo.getLiveTime();
                liveNum = mTGroupStopLiveExtraInfo.getLiveNum();
                liveFlower = mTGroupStopLiveExtraInfo.getLiveFlower();
                // The total is the monthly allowance plus the whole package time.
                liveTimeTotal = mTGroupStopLiveExtraInfo.getLiveTimeMonthly() + mTGroupStopLiveExtraInfo.getLiveTimePackageTotal();

                int leftPackageTime = mTGroupStopLiveExtraInfo.getLiveTimePackageLeft();
                int liveTimeMonthlyUsed = mTGroupStopLiveExtraInfo.getLiveTimeMonthlyUsed();
                int liveTimeMonthly = mTGroupStopLiveExtraInfo.getLiveTimeMonthly();
                // The time left is the package time left plus whatever monthly allowance is
                // unused. Example: package left 120, monthly 600, used 450 gives 270. With used
                // 700 the result is 120, because monthly overuse is not subtracted.
                liveTimeLeft = leftPackageTime;
                if (liveTimeMonthlyUsed <= liveTimeMonthly) {
                    liveTimeLeft += (liveTimeMonthly - liveTimeMonthlyUsed);
                }
            }
            updateLiveData(liveTime, liveNum, liveFlower, liveTimeTotal, liveTimeLeft);
        }

        // With power 7, both "see more" views are hidden until the seller check answers.
        if (GroupServiceImpl.INSTANCE.hasShowPower(mSubjectId, 7)) {
            mobileLiveSeeMoreTip.setVisibility(View.GONE);
            mobileLiveSeeMoreBtn.setVisibility(View.GONE);
            ProxyFactory.getInstance().getPersonProxy().checkUserIsSeller(getCurrentUserId(), ThreadTransformUtils.<IsSellerResVo>CurrentThread2MainThread(new ProxyCallBack<IsSellerResVo>() {
                @Override
                public void onSuccess(IsSellerResVo isSellerResVo) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        // A null result or a user who is not settled in gets the settle-in prompt
                        // with tag false. A settled user gets the detail-data button with tag
                        // true.
                        if (isSellerResVo == null || !isSellerResVo.isSettledIn()) {
                            mobileLiveSeeMoreBtn.setVisibility(View.VISIBLE);
                            mobileLiveSeeMoreBtn.setText(R.string.live_settle_in_now);
                            mobileLiveSeeMoreTip.setVisibility(View.VISIBLE);
                            mobileLiveSeeMoreBtn.setTag(false);
                        } else {
                            mobileLiveSeeMoreBtn.setVisibility(View.VISIBLE);
                            mobileLiveSeeMoreBtn.setText(R.string.live_see_live_detail_data);
                            mobileLiveSeeMoreBtn.setTag(true);
                        }
                    }
                }

                @Override
                public void onFailure(Integer errorCode, String errorInfo) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        mobileLiveSeeMoreBtn.setVisibility(View.VISIBLE);
                        mobileLiveSeeMoreBtn.setText(R.string.live_settle_in_now);
                        mobileLiveSeeMoreTip.setVisibility(View.VISIBLE);
                        mobileLiveSeeMoreBtn.setTag(false);
                    }
                }
            }));
        } else {
            mobileLiveSeeMoreBtn.setVisibility(View.GONE);
            mobileLiveSeeMoreBtn.setVisibility(View.GONE);
        }
    }

    private void goLiveDataDetailPage() {
        // There is no page to open without a content id.
        if (TextUtils.isEmpty(mLastLiveContentId)) return;
        String baseUrl = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6");
        // The format adds no separator, so the configured base must end with one. Example: base
        // ending in "/" plus id "abc" gives ".../m/statistics/live/abc".
        String url = baseUrl + String.format("m/statistics/live/%s", mLastLiveContentId);
        CCBrowserSDK.getInstance().startWebActivity(getActivity(), "", url, false);
        // The finish view is closed after the browser is started, so it is gone on return.
        hideMobileLiveFinishView();
    }
}
