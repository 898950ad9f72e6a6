package com.quavivik.ralnotor.module.tgroup.live;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.ralnotor.support.tool.rxjava.RXExtensionsKt;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.api.config.ConfigApi;
import com.quavivik.ralnotor.api.config.vo.WaterMarkInfoVo;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCGroupRouter;
import com.quavivik.ralnotor.bridge.service.group.live.CCGroupLiveService;
import com.quavivik.ralnotor.bridge.service.group.live.LiveFragmentListener;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback;
import com.quavivik.ralnotor.core.dialog.DialogUtils;
import com.quavivik.ralnotor.http.rxjava.TransformsExtKt;
import com.quavivik.ralnotor.listener.OnAddGroupListener;
import com.quavivik.ralnotor.listener.OnChatActionListener;
import com.quavivik.ralnotor.live.CCGroupLiveServiceInner;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.content.CopyrightProtectionVo;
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
import com.quavivik.ralnotor.module.tgroup.ui.SendMsgControl;
import com.quavivik.ralnotor.module.tgroup.ui.WidgetFragment;
import com.quavivik.ralnotor.module.tgroup.ui.widget.LivePreviewView;
import com.quavivik.ralnotor.module.tgroup.ui.widget.WBSelectorDialog;
import com.quavivik.ralnotor.module.tgroup.util.WhiteBoardUtils;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.OnWBDrawListener;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import com.quavivik.ralnotor.widget.CircleImageViewV2;
import com.quavivik.ralnotor.widget.ContentSecurityView;
import com.quavivik.ralnotor.widget.DrawTextEditView;
import com.quavivik.ralnotor.widget.SecurityView;
import com.quavivik.ralnotor.widget.SendMsgViewV2;
import com.quavivik.pb.legality.PacketLegality;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

/**
 * 直播界面
 */
public class GroupLiveFragment extends AbstractFragment implements OnAddGroupListener,
        OnTGroupExitListener, OnTGroupQuizListener,
        MicAndHandUpListFragment.OnRefreshUIListener, OnVisibleChangedListener, TouchDispatchedListener,
        Observer, MediaStatusObserver, View.OnClickListener, ChangeOrientateListener,
        OnChatActionListener, MicListPresenter.OnMicListVideoStateChangeListener,
        EvaluateActionListener, WBSelectorDialog.OnClickItemListener, OnWBOperationListener,
        OnWBDrawListener, OnMobileLiveOptListener, MicAndHandUpFragment.OnMicAndHandUpListener,
        OnRewardActionListener, WidgetFragment.WidgetDelegate, OnMediaRefreshListener,
        CoursewareFragment.H5PPTActionListener, ChatFragment.OnRecallActionListener, OnExitLocalVideoListener,
        OnVideoListChangeListener, OnReportSquareEventListener {

    private CompositeDisposable mCompositeDisposable;
    /** 根布局 */
    private View mRootView = null;

    private Dialog mCommonDialog;
    /** 输入框 */
    private SendMsgViewV2 sendMsgViewV2;

    private DrawTextEditView drawTextEditView;

    private ViewGroup mInputContainer;
    private SendMsgControl sendMsgControl;

    private TextView mobileLiveLectureTextView;

    private TextView recordTipTextView;

    private CircleImageViewV2 mobileLiveLectureAvatar;

    private LiveFragmentListener mLiveFragmentListener;

    private long mSubjectId;
    private ConfigApi mConfigApi;
    // 群聊相关
    private String mGroupName;
    private int mGroupMemberCount;
    private String mLiveTopicName;

    private View mLogoView;

    private SecurityView mSecurityView;

    private ContentSecurityView mContentSecurityView;

    private LivePreviewView livePreviewView;

    private LivePreviewView.PreviewListener listener;

    private void goToSignCourse() {
        // With no network, a toast is shown and nothing else happens.
        if (!DeviceUtils.isNetwork(getApplicationContext())) { // 没有网
            ToastUtils.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.cc_pubres_load_net_error), Toast.LENGTH_SHORT).show();
            return;
        }

        final GroupVo groupLite = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mSubjectId);
        final CCGroupRouter ccGroupRouter = BridgeServiceManager.getInstance().getService(CCGroupRouter.class);
        // If the group info or the router is missing, the call silently does nothing.
        if (groupLite != null && ccGroupRouter != null) {
            // A paid group opens the material page. A free group sends guests to login and lets
            // registered users join.
            if (groupLite.isCharge() == 1) { // 直播费用 1 --- 付费直播
                ccGroupRouter.gotoGroupMaterialWebActivity(getActivity(), mSubjectId);
            } else {
                if (!CCAccountSDK.getInstance().isRegisterUser()) { // 游客模式
                    CCAccountSDK.getInstance().foregroundLogin(getActivity(), false, null);
                } else {
                    requestGroupJoin((int) mSubjectId);
                }
            }
        }
    }

    private TextView mobileLivePeopleCount;
    private View mobileLiveBaseStatisticsPart;
    private TextView mobileLiveTimeDuration;
    private TextView mobileLiveTimeLeft;
    private android.view.View mobileLiveTimeLeftLayout;
    private View mobileLiveRewardStatisticsPart;
    private TextView mobileLiveRewardTimesCount;
    private TextView mobileLiveTotalRewardCount;
    private RecyclerView mobileLivePropsCountList;
    private TextView mobileLiveSeeMoreTip;
    private TextView mobileLiveSeeMoreBtn;

    private View mobileLiveFinishView;

    private View mobileLiveFinishBtn;

    /**
     * 显示提示
     *
     * @param title
     * @param msg
     * @param commonDialogCallback
     */
    private void showLiveTipDialog(String title, String msg, CommonDialogCallback commonDialogCallback) {
        // No dialog is shown on a missing or finishing activity. The previous dialog is dismissed
        // first, so mCommonDialog tracks at most one.
        if (getActivity() != null && !getActivity().isFinishing()) {
            dismissCommonDialog();
            mCommonDialog = DialogUtils.showCommonSingleDialog(getActivity(), title, msg
                    , getApplicationContext().getString(R.string.common_known), commonDialogCallback);
        }
    }

    /**
     * 更新输入框
     *
     * @param drawStatus
     */
    private void updateInputContainer(boolean drawStatus) {
        // Both states hide the text-draw editor. Drawing also hides the message input.
        if (drawStatus) {
            sendMsgViewV2.setVisibility(View.GONE);
            drawTextEditView.setVisibility(View.GONE);
        } else {
            sendMsgViewV2.setVisibility(View.VISIBLE);
            drawTextEditView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to sendMsgControl whatever the request code.
        sendMsgControl.onActivityResult(requestCode, resultCode, data);
    }

    private TextWatcher textDrawTextWatcher;

    private void bindTextDrawView() {

        drawTextEditView = new DrawTextEditView(getContext());

        textDrawTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces are processed before the check, so whitespace alone leaves sending
                // disabled. Every edit is pushed to the drawing, even when it is empty.
                final String text = WhiteBoardUtils.processSpace(s.toString());
                drawTextEditView.setSendable(!TextUtils.isEmpty(text));
                updateDrawText(text);
            }
        };

        drawTextEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the Done action is consumed; other actions return false so the default
                // handling still runs.
                if (i == EditorInfo.IME_ACTION_DONE) {
                    checkSensitiveWordsForWBText(drawTextEditView.getEditText());
                    return true;
                }
                return false;
            }
        });

        drawTextEditView.setSendClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The send button and the keyboard Done action share one path through the
                // sensitive-word check.
                checkSensitiveWordsForWBText(drawTextEditView.getEditText());
            }
        });

        drawTextEditView.setShowingListener(new DrawTextEditView.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {

            }
        });
        drawTextEditView.setVisibility(View.GONE);
        // Index 1 puts the editor after the container's first child. addView throws if the
        // container has no children yet.
        mInputContainer.addView(drawTextEditView, 1);
    }

    /**
     * 敏感词检测
     *
     * @param msgContent
     */
    private void checkSensitiveWordsForWBText(String msgContent) {
        // Empty text cancels drawing instead of going to the sensitive-word check.
        if (TextUtils.isEmpty(msgContent)) {
            cancelDraw();
            return;
        }

        long userId = CCAccountSDK.getInstance().getUserId();
        ProxyFactory.getInstance()
                .getTextLegalityProxy()
                .checkSensitiveWords(
                        (int) userId, msgContent,
                        PacketLegality.BussinessType.BUSSINESS_TYPE_WHITE_BOARD_TEXT,
                        ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<Integer>() {
                            @Override
                            public void onSuccess(Integer legalityStatus) {
                                LogUtils.d("checkSensitiveWordsForWBText pass");
                                // The result is dropped if the activity is gone or finishing.
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    finishDrawText();
                                }
                            }

                            @Override
                            public void onFailure(Integer legalityStatus, String message) {
                                LogUtils.d("checkSensitiveWordsForWBText failure");
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    // -200 shows a network warning, -10002 shows its own error
                                    // text, and 1 means a sensitive word was found. Any other
                                    // status is shown with its code in a generic message.
                                    if (legalityStatus == -200) {
                                        ToastUtils.makeText(getApplicationContext(), R.string.live_message_network_warning,
                                                Toast.LENGTH_SHORT).show();
                                    } else if (legalityStatus == -10002) {
                                        ToastUtils.makeText(getApplicationContext(), R.string.errorCode_10002,
                                                Toast.LENGTH_SHORT).show();
                                    } else if (legalityStatus == 1) {
                                        ToastUtils.makeText(getApplicationContext(), R.string.live_sensitive_word,
                                                Toast.LENGTH_SHORT).show();
                                    } else {
                                        String showErrorTip = getApplicationContext().getString(R.string.cc_core_unknown_scope, legalityStatus);
                                        ToastUtils.makeText(getApplicationContext(), showErrorTip, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }));
    }

    // 防录屏，防截屏，防复制
    private void initSecurityView() {
        mSecurityView = mRootView.findViewById(R.id.securityView);
        mContentSecurityView = mRootView.findViewById(R.id.content_security_view);
    }

    // 处理防录屏，防截屏，防复制
    private void setupSecurityView(CopyrightProtectionVo copyrightProtectionVo) {
        if (copyrightProtectionVo != null) {
            // This reset runs for every non-null config, before the registered and guest split, so
            // both branches start from the same state.
            mSecurityView.reset();
            if (CCAccountSDK.getInstance().isRegisterUser()) { // 是注册用户
                SecurityView.MarkConfig markConfig = new SecurityView.MarkConfig();
                int whatShapeInt = 0;

                if (copyrightProtectionVo.getCopyrightType() == 0) {
                    markConfig.setFontSize(copyrightProtectionVo.getFontSize());
                    markConfig.setAlpha(copyrightProtectionVo.getOpacityRate());
                    markConfig.setFreqRate(copyrightProtectionVo.getFreqRate());
                    markConfig.setSpeedRate(copyrightProtectionVo.getSpeedRate());

                    whatShapeInt = 1;
                } else if (copyrightProtectionVo.getCopyrightType() == 1) {
                    whatShapeInt = 2;

                    markConfig.setFontSize(copyrightProtectionVo.getFontSize());
                    markConfig.setAlpha(copyrightProtectionVo.getOpacityRate());
                }
                mSecurityView.setUp(whatShapeInt, markConfig);
                // A positive watermark type fetches the text first, so the mask starts only after
                // the response or error. Zero or less uses the user name at once.
                if (copyrightProtectionVo.getWatermarkType() > 0) {// 请求接口获取相对应的信息
                    getWatermarkInfo(copyrightProtectionVo.getWatermarkType());
                } else {
                    mSecurityView.setText(CCAccountDataManager.getInstance().getUserName());
                    mSecurityView.showWaterMark();
                    // 启动蒙层
                    mSecurityView.startRunMask();
                }
            } else {
                mSecurityView.hideWaterMark();
                mSecurityView.stopRunMask();
            }

            if (copyrightProtectionVo.isNoticeOpen()) { // 通告
                if (!TextUtils.isEmpty(copyrightProtectionVo.getSellerName())) {
                    String tipMsg = getApplicationContext().getString(R.string.live_content_security, copyrightProtectionVo.getSellerName());
                    // The notice text is set while the view is hidden; this method never makes it
                    // visible.
                    mContentSecurityView.setVisibility(View.GONE);
                    mContentSecurityView.setText(tipMsg);
                    startRunContentSecurityMask(copyrightProtectionVo.getNoticeInterval());
                } else {
                    mContentSecurityView.setText("");
                    mContentSecurityView.setVisibility(View.GONE);
                }
            } else {
                mContentSecurityView.setText("");
                mContentSecurityView.setVisibility(View.GONE);
            }

            // FLAG_SECURE is only ever set here. A later config with recording allowed does not
            // clear it; only releaseSecurity does.
            if (!isActivityFinished() && copyrightProtectionVo.isScreenRecordDisabled()) {
                LogUtils.d("GroupLiveFragment", "onCopyRightNtf --> setFlags -- FLAG_SECURE --> ");
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }

        } else {
            mContentSecurityView.setText("");
            mContentSecurityView.setVisibility(View.GONE);
        }

    }

    // 获取水印的类型
    private void getWatermarkInfo(int watermarkType) {
        RXExtensionsKt.bind(TransformsExtKt.transform(mConfigApi.getWaterMarkInfo(watermarkType)).subscribe(new Consumer<WaterMarkInfoVo>() {
            @Override
            public void accept(WaterMarkInfoVo waterMarkInfoVo) throws Exception {
                String waterMark;
                // A null response falls back to the user name, like the error path below, so a
                // positive type always ends with a visible watermark.
                if (waterMarkInfoVo != null) {
                    waterMark = waterMarkInfoVo.getWatermarkText();
                } else {
                    waterMark = CCAccountDataManager.getInstance().getUserName();
                }
                mSecurityView.setText(waterMark);
                mSecurityView.showWaterMark();
                // 启动蒙层
                mSecurityView.startRunMask();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                mSecurityView.setText(CCAccountDataManager.getInstance().getUserName());
                mSecurityView.showWaterMark();
                // 启动蒙层
                mSecurityView.startRunMask();
            }
        }), getActivity());
    }

    private void startRunContentSecurityMask(final int interval) {
        // The 300 ms delay runs on the background scheduler, and the view work is moved to the
        // main thread.
        Disposable disposable = io.reactivex.Observable.just("")
                .delay(300, TimeUnit.MILLISECONDS)
                .subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        // An interval of 0 scrolls the notice without end. A positive interval
                        // shows it once now and again every interval seconds; for example, 30
                        // shows it at about 0.3 s, then at 30 s, 60 s, and so on. A negative
                        // interval starts nothing.
                        if (interval == 0) {
                            mContentSecurityView.runInfinite();
                        } else if (interval > 0) {
                            mContentSecurityView.runOnce();
                            Disposable disposable = io.reactivex.Observable.interval(interval, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<Long>() {
                                        @Override
                                        public void accept(Long aLong) throws Exception {
                                            mContentSecurityView.runOnce();
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            // An error in the repeating timer clears the whole
                                            // composite and hides the notice, not only this timer.
                                            stopRunContentSecurityMask();
                                        }
                                    });
                            mCompositeDisposable.add(disposable);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
        // This runs right after subscribe and before the 300 ms delay ends, so the composite
        // always exists by the time the inner callback adds its interval timer to it.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    private void stopRunContentSecurityMask() {
        // This is a no-op until the notice view has been bound.
        if (mContentSecurityView != null) {
            if (mCompositeDisposable != null) {
                // clear() disposes every subscription held here but keeps the composite usable, so
                // a later startRunContentSecurityMask can still add to it.
                mCompositeDisposable.clear();
            }

            // stopScroll is called only when the notice is running or paused.
            if (mContentSecurityView.isRunning() || mContentSecurityView.isPaused()) {
                mContentSecurityView.stopScroll();
            }
            mContentSecurityView.setText("");
            mContentSecurityView.setVisibility(View.GONE);
        }
    }

    // 释放防录屏，防截屏，防复制
    private void releaseSecurity() {
        // This needs initSecurityView to have run, since mSecurityView is not null-checked here.
        mSecurityView.reset();
        stopRunContentSecurityMask();
        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    private void updateLogoStatus() {
        // The logo is hidden for class groups and shown for all others.
        mLogoView.setVisibility(isClassGroup() ? View.GONE : View.VISIBLE);
    }

    private void initMobileLiveView() {
        // The root view must be inflated before this, because every lookup below reads from it.
        livePreviewView = (LivePreviewView) mRootView.findViewById(R.id.live_preview);
        livePreviewView.attachKeyboard(getActivity());
        livePreviewView.configure((int) mSubjectId, getCurrentUserId());
        // This passes whatever listener the field holds when this runs; a later change to the
        // field does not reach the preview.
        livePreviewView.setPreviewListener(listener);

        mobileLiveFinishView = mRootView.findViewById(R.id.layer_mobile_live_finish);
        mobileLiveLectureAvatar = mRootView.findViewById(R.id.lectureAvatar);
        mobileLiveLectureTextView = mRootView.findViewById(R.id.lectureTextView);
        recordTipTextView = mRootView.findViewById(R.id.recordTipTextView);
        mobileLiveFinishBtn = mRootView.findViewById(R.id.mobile_live_finish_btn);

        mobileLiveBaseStatisticsPart = mRootView.findViewById(R.id.live_base_statistics);
        mobileLiveTimeDuration = (TextView) mRootView.findViewById(R.id.live_time_duration);
        mobileLivePeopleCount = (TextView) mRootView.findViewById(R.id.live_people_count);
        mobileLiveRewardTimesCount = (TextView) mRootView.findViewById(R.id.reward_time_count);
        mobileLiveTimeLeft = (TextView) mRootView.findViewById(R.id.live_time_duration_left_tip);
        mobileLiveTimeLeftLayout = mRootView.findViewById(R.id.live_time_duration_left_layout);
        mobileLiveRewardStatisticsPart = mRootView.findViewById(R.id.reward_statistics);
        mobileLiveTotalRewardCount = (TextView) mRootView.findViewById(R.id.reward_count);

        mobileLivePropsCountList = (RecyclerView) mRootView.findViewById(R.id.props_count_list);
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        mobileLivePropsCountList.setLayoutManager(lm);

        mobileLiveSeeMoreTip = (TextView) mRootView.findViewById(R.id.settle_in_tip);
        mobileLiveSeeMoreBtn = (TextView) mRootView.findViewById(R.id.btn_settle_in);
        mobileLiveSeeMoreBtn.setOnClickListener(this);

        // The finish layer starts hidden and covers the live view only once it is shown.
        mobileLiveFinishView.setVisibility(View.GONE);

        // 拦截结束页的触摸事件
        mobileLiveFinishView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mobileLiveFinishBtn.setOnClickListener(this);
    }

    /**
     * 更新直播间免打扰
     *
     * @param status 1 免打扰
     */
    public void updateGroupMuteView(int status) {
        if (mLiveFragmentListener != null) {
            // Only status 1 counts as muted; every other value unmutes.
            mLiveFragmentListener.messageMute(1 == status);
        }
    }

    /**
     * 更新群标题信息
     */
    public void updateGroupTitleInfo() {
        LogUtils.d("GroupLiveFragment", "updateGroupActiveInfo");
        GroupVo groupInfo = ProxyFactory.getInstance().getTGroupProviderProxy().providerLiteGroupVo(mSubjectId);
        if (groupInfo == null) { // 没有群信息
            // With no group info, the count drops to 0 but the last known group name is kept and
            // still reported below.
            mGroupMemberCount = 0;
        } else {
            mGroupMemberCount = groupInfo.getMemberCount();
            if (!TextUtils.isEmpty(groupInfo.getGroupName())) {
                // An empty name from the provider never overwrites one already stored.
                mGroupName = groupInfo.getGroupName();
            }
            if (mLiveFragmentListener != null) {
                // Here a notify status of -1 means muted, while updateGroupMuteView treats status
                // 1 as muted.
                mLiveFragmentListener.messageMute(groupInfo.getNotifyStatus() == -1);
            }
        }

        // The registered CCGroupLiveService must be a CCGroupLiveServiceInner, or this cast
        // throws.
        CCGroupLiveServiceInner liveService = (CCGroupLiveServiceInner) BridgeServiceManager.getInstance().getService(CCGroupLiveService.class);
        if (liveService != null) {
            liveService.liveInfoChange(mSubjectId, mGroupName, mLiveTopicName, mGroupMemberCount);
        }
    }
}
