package com.quavivik.ralnotor.module.tgroup.live;

import android.graphics.Point;
import android.os.CountDownTimer;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ralnotor.module.group.Group;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCGroupRouter;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.listener.OnAddGroupListener;
import com.quavivik.ralnotor.listener.OnChatActionListener;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.live.tool.LiveToolInterceptor;
import com.quavivik.ralnotor.live.tool.LiveToolInterface;
import com.quavivik.ralnotor.live.tool.LiveToolPanelView;
import com.quavivik.ralnotor.module.message.ui.ChatFragment;
import com.quavivik.ralnotor.module.tgroup.live.exception.LiveExceptionView;
import com.quavivik.ralnotor.module.tgroup.live.presenter.LivePresenter;
import com.quavivik.ralnotor.module.tgroup.live.presenter.MicListPresenter;
import com.quavivik.ralnotor.module.tgroup.live.widget.GroupLiveBannerView;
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
import com.quavivik.ralnotor.module.tgroup.ui.ControlFragment;
import com.quavivik.ralnotor.module.tgroup.ui.CoursewareFragment;
import com.quavivik.ralnotor.module.tgroup.ui.MicAndHandUpFragment;
import com.quavivik.ralnotor.module.tgroup.ui.MicAndHandUpListFragment;
import com.quavivik.ralnotor.module.tgroup.ui.WidgetFragment;
import com.quavivik.ralnotor.module.tgroup.ui.widget.WBSelectorDialog;
import com.quavivik.ralnotor.module.tgroup.util.LiveBiCenter;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.OnWBDrawListener;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.widget.DrawTextEditView;
import com.quavivik.ralnotor.widget.SendMsgViewV2;
import com.quavivik.ralnotor.widget.TimeCountDownView;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Hosts the group live screen and acts as the listener for its child fragments, widgets and media
 * status callbacks.
 */
public class GroupLiveFragment extends AbstractFragment
        implements OnAddGroupListener,
        OnTGroupExitListener,
        OnTGroupQuizListener,
        MicAndHandUpListFragment.OnRefreshUIListener,
        OnVisibleChangedListener,
        TouchDispatchedListener,
        Observer,
        MediaStatusObserver,
        View.OnClickListener,
        ChangeOrientateListener,
        OnChatActionListener,
        MicListPresenter.OnMicListVideoStateChangeListener,
        EvaluateActionListener,
        WBSelectorDialog.OnClickItemListener,
        OnWBOperationListener,
        OnWBDrawListener,
        OnMobileLiveOptListener,
        MicAndHandUpFragment.OnMicAndHandUpListener,
        OnRewardActionListener,
        WidgetFragment.WidgetDelegate,
        OnMediaRefreshListener,
        CoursewareFragment.H5PPTActionListener,
        ChatFragment.OnRecallActionListener,
        OnExitLocalVideoListener,
        OnVideoListChangeListener,
        OnReportSquareEventListener {
    private View mRootView = null;
    private long mSubjectId;
    private LivePresenter mLivePresenter;

    private LinearLayout mainWindow;
    private LinearLayout previewWindow;
    private ViewGroup courseContentView;
    private ViewGroup subWindowContainer;
    private ViewGroup drawerContainer;
    private ViewGroup mInputContainer;
    private ViewGroup mChatView;
    private View mHandMicListView;

    private ImageView mLiveVodImg;
    private TextView mWitchTxtPortrait;
    private FrameLayout mWitchLayoutPortrait;
    private TextView mWitchTxtLandscape;
    private FrameLayout mWitchLayoutLandscape;
    private LinearLayout mSaleView;

    private View teacherOfflineLabel;
    private LinearLayout mWBPromptLayout;

    private View mMicAndHandUpFragmentParentView;
    //发言（举手发言）
    private View mHandOrMicView;
    //视屏控制
    private View mHandOrPlayerView;

    private DrawTextEditView drawTextEditView;
    private SendMsgViewV2 sendMsgViewV2;

    private ImageView mIvSlideArrow;
    private boolean isDrawerOpened;

    private View titleBar;
    private View mLogoView;

    private RelativeLayout mDiscussLayout;
    private TextView mDiscussNum;

    //画笔 语音操作层
    private LinearLayout mVoiceDialogLayer;

    private RelativeLayout mLiveToolContainer;
    private LiveToolPanelView mLiveToolPanelView;

    //倒计时开始处理类
    private TimeCountDownView mCountDownView;
    private CountDownTimer mTimer;
    private RelativeLayout mRelativeRestContainer;
    private ImageView mImageRest;
    private TextView mTextRest;
    private TextView mTextRestFinish;

    private GroupLiveBannerView mBannerView;
    private LiveExceptionView mLiveExceptionView;

    private View localVideoOperatorView;

    private TextView mLiveToolPortraitMinTitle;
    private RelativeLayout mLiveToolPortraitMin;

    private CompositeDisposable compositeDisposable;
    private ObservableEmitter<Object> mediaRefreshEmitter;
    private boolean isMediaRefreshing;
    private ImageView mLiveEntranceAnim;
    private RelativeLayout mLiveEntranceLayout;
    private TextView mLiveCoustomLogoText;
    private ImageView mLiveEntranceCover;

    private ControlFragment mControlFragment;


    /**
     * 媒体刷新：5秒后恢复控件状态，仍在刷新则上报失败
     */
    private void buildMediaRefreshObservable() {

        // Each call subscribes once. It keeps the emitter and emits a single item, so the 5 second
        // delay runs from the moment of subscription. The subscription is held in
        // compositeDisposable, so disposing that container drops a pending reset before it reaches
        // the views.
        compositeDisposable.add(io.reactivex.Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                mediaRefreshEmitter = emitter;
                emitter.onNext(1);
            }
        }).delay(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                // The hand-up/mic layer is restored only while live and not in lecture or mobile
                // preview mode, the same condition the rest of the screen uses.
                showOrHideHandOrMicView(isLive() && !isLecture() && !isMobilePreview());

                if (null != mControlFragment) {
                    mControlFragment.resetMediaRefresh(true);
                }
                if (mLiveExceptionView != null) {
                    mLiveExceptionView.setRefreshViewEnable(true);
                }

                // Still refreshing after 5 seconds counts as a failed refresh. The flag is cleared
                // before reporting, so each refresh reports failure at most once.
                if (isMediaRefreshing){
                    isMediaRefreshing = false;
                    biReportMediaRefreshResult(false);
                }

            }
        }));
    }

    /**
     * 请求输入文字 设置相关控件显隐
     */
    private void requestTextInput() {
        // The chat panel and its keyboard are closed before the drawing text editor opens, so only
        // one input has the keyboard.
        sendMsgViewV2.hidePanelAndKeyboard();
        sendMsgViewV2.setVisibility(View.GONE);
        drawTextEditView.setVisibility(View.VISIBLE);
        drawTextEditView.showKeyboard();
    }

    /**
     * 请求聊天输入 设置相关控件显隐
     */
    private void requestChatInput() {
        sendMsgViewV2.hidePanelAndKeyboard();
        drawTextEditView.hideKeyboard();
        drawTextEditView.setVisibility(View.GONE);
        // In landscape the chat input bar stays hidden. It is shown again only in portrait.
        if (isLandScape(getRequestedOrientation())) {
            sendMsgViewV2.setVisibility(View.GONE);
        } else {
            sendMsgViewV2.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        mWitchLayoutPortrait = (FrameLayout) mRootView.findViewById(R.id.group_live_fl_witch_portrait);
        mWitchTxtPortrait = (TextView) mRootView.findViewById(R.id.group_live_witch_txt_portrait);
        mWitchLayoutPortrait.setOnClickListener(this);
        mWitchLayoutLandscape = (FrameLayout) mRootView.findViewById(R.id.group_live_fl_witch_landscape);
        mWitchTxtLandscape = (TextView) mRootView.findViewById(R.id.group_live_witch_txt_landscape);
        mWitchLayoutLandscape.setOnClickListener(this);
        mChatView = (ViewGroup) mRootView.findViewById(R.id.layer_chat);
        mHandMicListView = mRootView.findViewById(R.id.layer_micandhanduplist);
        mInputContainer = (ViewGroup) mRootView.findViewById(R.id.layer_input);
        mVoiceDialogLayer = (LinearLayout) mRootView.findViewById(R.id.layer_voice_dialog);
        mHandOrMicView = mRootView.findViewById(R.id.layer_hand_up);
        localVideoOperatorView = mRootView.findViewById(R.id.live_local_video_operator);
        mHandOrPlayerView = mRootView.findViewById(R.id.layer_control);
        mLiveVodImg = (ImageView) mRootView.findViewById(R.id.live_vod);
        mainWindow = (LinearLayout) mRootView.findViewById(R.id.ll_main_window);
        previewWindow = (LinearLayout) mRootView.findViewById(R.id.fl_preview_window);
        drawerContainer = (ViewGroup) mRootView.findViewById(R.id.rl_content);
        teacherOfflineLabel = mRootView.findViewById(R.id.teacher_offline_label);
        subWindowContainer = (RelativeLayout) mRootView.findViewById(R.id.sub_container);
        courseContentView = (ViewGroup) mRootView.findViewById(R.id.content_main);
        mWBPromptLayout = (LinearLayout)mRootView.findViewById(R.id.ll_wb_prompt);
        mIvSlideArrow = (ImageView) mRootView.findViewById(R.id.slidingImage);
        titleBar = mRootView.findViewById(R.id.groupTitleBar);
        mLogoView = mRootView.findViewById(R.id.cclogoImage);
        mDiscussLayout = (RelativeLayout) mRootView.findViewById(R.id.discuss_entrance);
        mDiscussNum = (TextView) mRootView.findViewById(R.id.discuss_num);

        mCountDownView = (TimeCountDownView) mRootView.findViewById(R.id.group_live_count_down);
        // When the start countdown ends, the countdown view is hidden and joining the live session
        // begins.
        mCountDownView.setTimeCountDownListener(new TimeCountDownView.TimeCountDownListener() {
            @Override
            public void onTimeCountDownFinished() {
                stopAnimAndJoinLive();
            }
        });

        // The same drawable is used as image, placeholder and error image, so the view never shows
        // anything else.
        CCImageViewDisplayExtKt.displayNormalImage(mLiveVodImg, R.drawable.live_vod, R.drawable.live_vod, R.drawable.live_vod);
        mIvSlideArrow.setOnClickListener(this);
        mDiscussLayout.setOnClickListener(this);
        localVideoOperatorView.setOnClickListener(this);

        mRootView.findViewById(R.id.offline_label_disappear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                teacherOfflineLabel.setVisibility(View.GONE);
            }
        });

        // formatResolution calls mLivePresenter, so the presenter must exist before initView runs.
        // The resolution is formatted before the layout is updated from it.
        formatResolution();
        updateLayoutResolution();

        initSecurityView();
        initMobileLiveView();
        initRestView();

        mSaleView = (LinearLayout) mRootView.findViewById(R.id.view_live_sale);

        mBannerView = (GroupLiveBannerView) mRootView.findViewById(R.id.live_banner_view);
        mBannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 统计点击
                 */
                LiveBiCenter.INSTANCE.biReportLiveBannerClick(getApplicationContext(), mSubjectId, false);

                //物料跳转页面
                CCGroupRouter service = BridgeServiceManager.getInstance().getService(CCGroupRouter.class);
                // The router service may not be registered, and in that case the banner click is
                // only reported.
                if (service != null) {
                    service.gotoGroupMaterialWebActivity(getActivity(), mSubjectId);
                }
            }
        });

        mMicAndHandUpFragmentParentView = (View) mRootView.findViewById(R.id.layer_hand_up_parent);

        mLiveExceptionView = (LiveExceptionView) mRootView.findViewById(R.id.live_exception_view);
        // The exception view's refresh goes through the same media refresh path as other refresh
        // sources.
        mLiveExceptionView.setLiveExceptionListener(new LiveExceptionView.OnLiveExceptionListener() {
            @Override
            public void showExceptionView() {
                mLiveExceptionView.setVisibility(View.VISIBLE);
            }

            @Override
            public void hideExceptionView() {
                mLiveExceptionView.setVisibility(View.GONE);
            }

            @Override
            public void refresh() {
                onMediaRefreshAction();
            }
        });

        initLiveToolView();

        //由关闭/暂停直播转化成直播的入口
        mLiveEntranceLayout = mRootView.findViewById(R.id.view_guide_to_live);
        mLiveEntranceCover = mRootView.findViewById(R.id.view_guide_to_live_cover);
        mLiveEntranceAnim = mRootView.findViewById(R.id.view_guide_to_live_anim);
        //机构校徽提示
        mLiveCoustomLogoText = mRootView.findViewById(R.id.live_coustom_logo_text);

    }

    //直播工具设置
    private void initLiveToolView() {
        mLiveToolContainer = mRootView.findViewById(R.id.group_live_tool_container);
        mLiveToolPanelView = new LiveToolPanelView(getContext());
        mLiveToolPanelView.setLiveToolInterceptor(new LiveToolInterceptor() {
            @Override
            public boolean isLecture() {
                return GroupLiveFragment.this.isLecture();
            }
        });
        // The callback returns null to Kotlin's Unit-returning function type. The return value is
        // not used.
        mLiveToolPanelView.setOrientateListener(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean isPortrait) {
                // With a minimized portrait notice and the drawer closed, the requested
                // orientation is ignored and false is passed instead.
                if (mLiveToolPanelView.hasPortraitMinNotice() && !isDrawerOpened){
                    switchOrientation(false);
                }else {
                    switchOrientation(isPortrait);
                }
                return null;
            }
        });
        mLiveToolPanelView.setLiveToolInterface(new LiveToolInterface() {
            @Override
            public int getDrawerScreenMargin() {
                // The margin depends on orientation and drawer state. Landscape gives 0. An open
                // drawer gives 75% of the window width plus the mic list height, for example 1080
                // px wide and a 200 px list gives 810 + 200 = 1010. A closed drawer gives 50 dp
                // converted to pixels.
                if (isLandScape(getRequestedOrientation())) {
                    return 0;
                } else if (isDrawerOpened) {
                    return (int) (DensityUtil.getWindowWidth(getContext()) * 0.75 + mHandMicListView.getHeight());
                } else {
                    return DensityUtil.dip2px(getContext(), 50);
                }

            }

            @Override
            public void notifyPortraitTitleShown(boolean isNeedShow) {
                // The minimized notice title is a portrait-only control, so landscape requests are
                // ignored here.
                if (!isLandScape(getRequestedOrientation())){
                    mLiveToolPortraitMin.setVisibility(isNeedShow ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void notifyLandEntranceShown(boolean needShow) {
                // The landscape notice entrance belongs to the control fragment, which may not
                // exist yet.
                if (mControlFragment != null) {
                    mControlFragment.updateLiveToolNoticeEntrance(needShow);
                }
            }

            @Override
            public void notifyLiveToolNoticeTitle(String title) {
                mLiveToolPortraitMinTitle.setText(title);
            }
        });

        mLiveToolPortraitMinTitle = mRootView.findViewById(R.id.notice_portrait_min_title);
        mLiveToolPortraitMin = mRootView.findViewById(R.id.notice_portrait_min);
        mLiveToolPortraitMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing first avoids stacking a second notice dialog. It is then reopened for
                // the current orientation.
                mLiveToolPanelView.closeNoticeDialog();
                mLiveToolPanelView.showNoticeDialog(getRequestedOrientation(),1);
            }
        });

    }

    /**
     * Only the finish text is clickable here. Its handling goes through this fragment's onClick.
     */
    private void initRestView() {
        mRelativeRestContainer = (RelativeLayout) mRootView.findViewById(R.id.frame_rest);
        mImageRest = (ImageView) mRootView.findViewById(R.id.image_rest);
        mTextRest = (TextView) mRootView.findViewById(R.id.text_rest);
        mTextRestFinish = (TextView) mRootView.findViewById(R.id.text_rest_finish);
        mTextRestFinish.setOnClickListener(this);
    }

    /**
     * Stops the countdown animation before hiding the view, then starts joining the live session.
     */
    private void stopAnimAndJoinLive() {
        mCountDownView.stopAnim();
        mCountDownView.setVisibility(View.GONE);
        startGroupLiveNotify();
    }


    /**
     * 获取分钟与秒
     */
    private Pair<Integer, Integer> getDisplayTime(int seconds) {
        // Splits a seconds count for display. For example, 125 gives (2, 5), 120 gives (2, 0) and
        // 45 gives (0, 45).
        int minute = seconds / 60;
        int second = seconds % 60;
        return new Pair(minute, second);
    }


    /**
     * 更新广播休息倒数计时的文案
     */
    private void updateDownTimeText(int seconds) {
        Pair<Integer, Integer> minuteAndSecond = getDisplayTime(seconds);
        // Zero remaining time ends the rest. This also cancels the timer, even when called from
        // its own tick.
        if (minuteAndSecond.first == 0 && minuteAndSecond.second == 0) {
            stopRest();
        } else if (minuteAndSecond.first == 0) {
            mTextRest.setText(getApplicationContext().getString(R.string.live_rest_text_second, minuteAndSecond.second));
        } else if (minuteAndSecond.second == 0) {
            mTextRest.setText(getApplicationContext().getString(R.string.live_rest_text_minute, minuteAndSecond.first));
        } else {
            mTextRest.setText(getApplicationContext().getString(R.string.live_rest_text_minute_second, minuteAndSecond.first, minuteAndSecond.second));
        }
    }


    /**
     * 开始广播休息的倒计时之旅
     */
    private void startRest(int dataTime) {
        // Only in lecture mode can the rest be ended early with the finish button.
        if (isLecture()) {
            mTextRestFinish.setVisibility(View.VISIBLE);
        } else {
            mTextRestFinish.setVisibility(View.GONE);
        }

        // The text is filled before the container becomes visible, so the first frame already
        // shows the remaining time.
        updateDownTimeText(dataTime);

        mRelativeRestContainer.setVisibility(View.VISIBLE);

        String url = "";
        Group group = GroupServiceImpl.INSTANCE.getGroup(mSubjectId);
        // Each level of the group info may be null. The rest picture is read only when the whole
        // chain exists, and the default holder image covers the other case.
        if (group != null
                && group.getActivity() != null
                && group.getActivity().getInfo() != null
                && group.getActivity().getInfo().getK12Info() != null) {
            url = group.getActivity().getInfo().getK12Info().getRestPic();
        }


        CCImageViewDisplayExtKt.displayNormalImage(mImageRest,
                url, R.drawable.cc_core_default_holder_square,
                R.drawable.cc_core_default_holder_square);
        startCountDown(dataTime);
    }

    /**
     * 重置广播休息状态
     */
    private void stopRest() {
        stopCountDown();
        mRelativeRestContainer.setVisibility(View.GONE);
    }

    private void startCountDown(long dataTime) {
        // Only one timer runs at a time. A call while a timer exists is ignored, even with a new
        // duration, until stopCountDown clears mTimer. dataTime is a long, so dataTime * 1000 is
        // computed in long arithmetic.
        if (null == mTimer) {
            mTimer = new CountDownTimer(dataTime * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Timer callbacks can still arrive after the activity has finished, so view
                    // updates are skipped then.
                    if (!isActivityFinished()) {
                        // Converts remaining milliseconds to whole seconds, rounding up unless
                        // already exact. Ticks usually arrive a little under a whole second, so
                        // rounding down would show one second too few. For example, 59980 ms gives
                        // (59980 + 1000) / 1000 = 60, and 60000 ms gives 60.
                        int seconds = (int) (millisUntilFinished % 1000 == 0 ? millisUntilFinished / 1000 : (millisUntilFinished + 1000) / 1000);
                        updateDownTimeText(seconds);
                    }
                }

                @Override
                public void onFinish() {
                    if (!isActivityFinished()) {
                        stopRest();
                    }

                }
            }.start();
        }
    }

    /**
     * mTimer is set to null after cancel so that startCountDown can create a new timer next time.
     */
    private void stopCountDown() {
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void formatResolution() {

        Point size = new Point();
        // The display size and the mini-window resolution array are passed to the presenter
        // together with the requested orientation.
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);

        int[] resolutions = getResources().getIntArray(R.array.live_mini_window_resolution);
        mLivePresenter.formatResolution(size, resolutions, getRequestedOrientation());
    }

    /**
     * Uses the orientation of the current configuration, which can differ from the requested
     * orientation used elsewhere.
     */
    private void updateLayoutResolution() {
        updateLayoutResolution(getResources().getConfiguration().orientation);
    }
}
