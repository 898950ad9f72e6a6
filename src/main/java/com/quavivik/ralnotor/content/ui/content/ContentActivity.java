/*
 * Displays one program's detail page: a ContentPlayerFragment inside a collapsing AppBarLayout
 * sized to the player, a ProgramDetailFragment below it, and bottom banner, promotion, witch and
 * sale overlays on top. onCreate reads the intent extras, attaches observers to the
 * ProgramViewModel's open-result, page-state, bottom-view and banner LiveData, and registers
 * download, account and group listeners before building both fragments; onDestroy undoes these
 * steps. Switching to another video (onNewIntent, onNextReview) reports the study record, clears
 * pending requests and calls onRefresh, which resets the page and passes the ids to the detail
 * fragment again. Player callbacks are mirrored into a media session reached through a
 * MediaBrowserCompat that is connected in onStart and disconnected in onStop.
 * onConfigurationChanged rebuilds the layout for landscape and portrait.
 */
package com.quavivik.ralnotor.content.ui.content;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnLoginCallback;
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager;
import com.quavivik.ralnotor.account.notify.ListenerPriority;
import com.quavivik.ralnotor.account.notify.OnUserChangedListener;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.listener.wechat.OnWechatListener;
import com.quavivik.ralnotor.bridge.router.CCLiveRouter;
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter;
import com.quavivik.ralnotor.bridge.router.RalnoTorRouter;
import com.quavivik.ralnotor.bridge.router.CCWXRouter;
import com.quavivik.ralnotor.bridge.router.constant.CCWXRouterConstants;
import com.quavivik.ralnotor.bridge.service.content.CCContentService;
import com.quavivik.ralnotor.bridge.service.group.live.CCGroupLiveService;
import com.quavivik.ralnotor.bridge.service.wx.CCWXService;
import com.quavivik.ralnotor.bridge.service.wx.model.WXBindConfigModel;
import com.quavivik.ralnotor.bridge.service.wx.model.WXCustomStatusModel;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.LogicDataManager;
import com.quavivik.ralnotor.business.LogicStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.object.GroupNotifyInfo;
import com.quavivik.ralnotor.business.logic.object.TGroupProgramNotify;
import com.quavivik.ralnotor.business.tgroup.observer.GroupFlowVisibleObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupJoinGroupObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupProgramListObservable;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.tablet.LargeWindowUtils;
import com.quavivik.ralnotor.common.tablet.TabletDeviceManager;
import com.quavivik.ralnotor.common.utils.RomUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.content.R;
import com.quavivik.ralnotor.content.constant.ContentBottomState;
import com.quavivik.ralnotor.content.mediasession.MediaSessionService;
import com.quavivik.ralnotor.content.mediasession.notify.MediaPlayBackManager;
import com.quavivik.ralnotor.content.mediasession.util.MediaInfoManager;
import com.quavivik.ralnotor.content.object.BannerInfoVO;
import com.quavivik.ralnotor.content.ui.content.control.ReverseContentCallback;
import com.quavivik.ralnotor.content.ui.content.control.ReverseContentControl;
import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramDetailVo;
import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramState;
import com.quavivik.ralnotor.content.ui.content.util.ProgramUtilKt;
import com.quavivik.ralnotor.content.ui.content.viewmodel.ProgramPageData;
import com.quavivik.ralnotor.content.ui.content.viewmodel.ProgramViewModel;
import com.quavivik.ralnotor.content.ui.widget.ContentBottomBannerView;
import com.quavivik.ralnotor.content.util.ContentBIUtil;
import com.quavivik.ralnotor.content.util.ContentDownloadStatusUtil;
import com.quavivik.ralnotor.content.util.ContentSpHelper;
import com.quavivik.ralnotor.content.util.PlayerWindowUtils;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.dialog.CCAlertConfirmDialog2;
import com.quavivik.ralnotor.dialog.CCAlertDialog2;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteResultException;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.sale.ui.LiveSaleView;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils;
import com.quavivik.ralnotor.widget.AppBarStateChangeListener;
import com.quavivik.common.util.LogUtils;
import com.quavivik.ocs.OCSPlayerCallback;
import com.quavivik.ocs.download.OCSDownloadInfo;
import com.quavivik.ocs.download.OCSDownloadManager;
import com.quavivik.ocs.download.OCSDownloadObserver;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.playv5.core.OCSPlayerErrors;
import com.quavivik.ocs.playv5.core.OCSPlayerManager;
import com.quavivik.ocs.playv5.utils.OCSPlayerUtils;
import com.quavivik.social.sdk.SocialSDK;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Observer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Serves as its own click listener, player action listener, bottom banner listener and
 * java.util.Observer. The Observer role receives the three TGroup observables registered in
 * registerListeners, and update() tells them apart with instanceof checks.
 */
public class ContentActivity extends BaseActivity implements View.OnClickListener, ContentPlayer.OnPlayerActionListener,
        ContentPlayerFragment.ContentPlayerActionLister, Observer, ContentBottomBannerView.ContentBottomViewClickListener {

    private static final String TAG = "ContentActivity";

    /**
     * Intent extra keys are written by startActivity and read in onCreate and onNewIntent.
     * KEY_CONTENT_STATUS is read only in onNewIntent, where it decides whether the same content id
     * must still be reloaded.
     */
    public static final String KEY_CONTENT_ID = "content_id";
    public static final String KEY_CONTENT_STATUS = "content_status";
    public static final String KEY_CONTENT_SERIES_ID = "series_id";
    public static final String KEY_CONTENT_SEEK_POSITION = "seek_pos";
    public static final String KEY_CONTENT_TAB = "tab";
    public static final String KEY_CONTENT_FROM_PROGRAM_LIST = "fromProgramList";
    public static final String KEY_CONTENT_FROM_GROUP_CONTENT_LIST = "fromGroupContentList";
    public static final String KEY_CONTENT_SQUARE_ITEM_ID = "square_item_id";

    /**
     * Returns without starting anything when contentId is null or empty. The series id travels as
     * a String extra, so readers call getStringExtra and parse it themselves.
     */
    public static void startActivity(Context context, String contentId, int mContentStatus, String mSeriesId, int seekPos, String tab, boolean fromProgramList, boolean fromGroupContentList, long squareItemId) {
        if (TextUtils.isEmpty(contentId)) {
            return;
        }
        Intent intent = new Intent(context, ContentActivity.class);
        intent.putExtra(KEY_CONTENT_ID, contentId);
        intent.putExtra(KEY_CONTENT_STATUS, mContentStatus);
        intent.putExtra(KEY_CONTENT_SERIES_ID, mSeriesId);
        intent.putExtra(KEY_CONTENT_SEEK_POSITION, seekPos);
        intent.putExtra(KEY_CONTENT_TAB, tab);
        intent.putExtra(KEY_CONTENT_FROM_PROGRAM_LIST, fromProgramList);
        intent.putExtra(KEY_CONTENT_FROM_GROUP_CONTENT_LIST, fromGroupContentList);
        intent.putExtra(KEY_CONTENT_SQUARE_ITEM_ID, squareItemId);
        // Starting an activity from a non-Activity context, such as a service or the application,
        // requires FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // The slide-in transition needs an Activity to apply it, so plain contexts open the page
        // without the custom animation.
        if (context instanceof Activity) {
            AnimUtils.startActivityFromRightAnim((Activity) context);
        }
    }

    /**
     * Only RESULT_DELETE_OK is checked, in onActivityResult, where it closes this page.
     * RESULT_SAVE_OK is not read anywhere in this class.
     */
    public static final int RESULT_SAVE_OK = 2;
    public static final int RESULT_DELETE_OK = 3;

    /**
     * Passed to ContentPlayerFragment.newInstance when the intent carries no seek position, so -1
     * means no explicit start point was supplied.
     */
    private static final int OCS_DEFAULT_PLAY_POSITION = -1;
    private static final int REQUEST_CODE_EDIT_PROGRAM = 1;

    // views
    private AppBarLayout mContentAppBar;
    private CollapsingToolbarLayout mContentCollapsingToolbar;
    private Toolbar mContentToolBar;
    private ProgramDetailFragment mContentDetailFragment;
    private ContentPlayerFragment mPlayerFragment;
    private RelativeLayout mContentCustomBar;
    private TextView mContentTitle;
    private ImageView mContentBtnBack;
    private TextView mContentPlayNow;
    private ContentBottomBannerView mContentBottomBannerView;

    private RelativeLayout mContentBottomLayout;
    private View mStudyRemindRootView;

    // data
    private String mContentId;
    private ProgramViewModel mViewModel;

    /**
     * Read once in onCreate and handed to the player fragment in initView. onNewIntent does not
     * update it.
     */
    private int mSeekPos = OCS_DEFAULT_PLAY_POSITION;
    /**
     * Stays 0 when the series extra is missing or not numeric, because the NumberFormatException
     * from parsing is caught and only logged.
     */
    private long mSeriesId;
    private boolean mFromProgramList;
    private boolean mFromGroupContentList;
    /**
     * A value above 0 sends a live program to gotoGroupLiveFromSquare instead of the group info
     * tab. onCreate defaults it to 0 and onNewIntent to -1, and both defaults take the non-square
     * route.
     */
    private long mSquareItemId;
    /**
     * Holds the latest loaded program. It is null from resetView until the next open result
     * arrives, which is why almost every handler checks it first.
     */
    private ProgramDetailVo mProgramInfoVo;
    /**
     * app bar是否展开，默认展开
     */
    private boolean mIsAppLayoutExpand = true;
    /**
     * AppBar展开后是否立即播放视频
     */
    private boolean mNeedDoPlayWhenExpanded = false;

    /**
     * Holds the play-count request subscriptions. It is cleared on every video switch and in
     * onDestroy, so a result for the previous video is never applied to the new one.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private LinearLayout mContentLoadingView;

    /**
     * Raw screen coordinates of the last ACTION_DOWN. dispatchTouchEvent compares them with the
     * ACTION_UP position to detect a vertical swipe over the bottom banner.
     */
    private float dx;
    private float dy;
    /**
     * Last visibility pushed by the bottom-view LiveData. It is reset to true by resetBottomView
     * and consulted again when returning to portrait.
     */
    private boolean mIsShowBottomView = true;

    // orientated landscape or not
    private boolean mIsOrientateLandScape = false;

    /**
     * Cached multi-window state. onMultiWindowModeChanged uses it to ignore callbacks that report
     * no change.
     */
    private boolean mIsInMultiWindowMode = false;

    /**
     * Container for the promotion icon. mHasPromotionIcon and mLinkUrl below are filled by
     * updatePromotionAD and cleared by resetView and by the close button.
     */
    private RelativeLayout mRelative1212Container;
    private ImageView mImage1212;
    private boolean mHasPromotionIcon;
    private String mLinkUrl;
    /**
     * True when the server asked for the witch entrance. It is kept while landscape hides the
     * entrance, so that returning to portrait can show it again.
     */
    private boolean mIsWitchVisible = false;
    private FrameLayout mWitchLayout;
    private TextView mWitchTxt;
    /**
     * Latest status from getCustomStatus. Its mini-program info is used when the witch entrance is
     * clicked, and it is set to null when the request fails.
     */
    private WXCustomStatusModel mWitchModel;
    private FrameLayout mWitchLandScapeLayout;
    private TextView mWitchLandScapeText;
    private RelativeLayout mSaleViewContainer;
    private LiveSaleView mLiveSaleView;
    private ImageView mSaleViewClose;
    /**
     * Set by the sale close button. Only the landscape paths read it, so the portrait layout still
     * shows the sale view.
     */
    private boolean mIsSaleViewClosed = false;
    /**
     * Mirrors the last liveSaleInfoShow result. Both orientation handlers require it before making
     * the sale container visible.
     */
    private boolean mIsShowSaleView = false;
    /**
     * 是否强制切换屏幕方向
     */
    private boolean mIsForce = false;

    /**
     * Video控制层是否可见.
     */
    private boolean mIsControlViewShow = true;
    /**
     * At most one dialog is tracked at a time. Each show path calls dismissCommonDialog first, and
     * onDestroy dismisses whatever is still showing.
     */
    private Dialog mCommonDialog;

    private FrameLayout mflPlayerLayout;
    /**
     * Group whose program notify callback is registered. unregisterProgramNotifyCallBack
     * unregisters by this id, so it must be unregistered before this field is overwritten.
     */
    private long mGroupId;

    /**
     * Kept as a field so unregisterListeners can pass the same instance to
     * unregisterDownloadObserver.
     */
    private OCSDownloadObserver mOCSDownloadObserver;
    private OCSDownloadInfo mOCSDownloadInfo;
    /**
     * True between onResume and onPause. update() uses it to either refresh at once or defer the
     * refresh through mNeedRefreshPage.
     */
    private boolean isOnResume;
    /**
     * Set when a refresh is requested while paused. onResume consumes it, and resetView clears it
     * because a full refresh is already running.
     */
    private boolean mNeedRefreshPage;
    /**
     * Scene chosen by updateWitchStatus from the live status: 0 when no scene applies. The witch
     * show and click reports reuse it.
     */
    int sceneId = 0;//进入场景

    /**
     * Applied as a side effect of the base class asking about transparency: the navigation bar
     * turns white with light-mode icons, and returning false opts out of the transparent bar.
     */
    @Override
    protected boolean isConfigTransparencyBar() {
        setNavigationBarColor(Color.WHITE);
        StatusBarUtils.setNavigationBarLightMode(ContentActivity.this);
        return false;
    }

    /**
     * Extras are read before initView because the fragments are created there from mContentId,
     * mSeekPos, mSeriesId and the other flags. LiveData delivers only once the lifecycle reaches
     * STARTED, so observers attached before initView still find the views in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_content_activity_content_refactor);
        mContentId = getIntent().getStringExtra(KEY_CONTENT_ID);
        String seriesId = getIntent().getStringExtra(KEY_CONTENT_SERIES_ID);
        // Long.parseLong throws NumberFormatException for null as well as for non-numeric text, so
        // a missing series extra is also handled here.
        try {
            mSeriesId = Long.parseLong(seriesId);
        } catch (NumberFormatException e) {
            LogUtils.e(TAG, e.getMessage());
        }
        mSeekPos = getIntent().getIntExtra(KEY_CONTENT_SEEK_POSITION, OCS_DEFAULT_PLAY_POSITION);
        mFromProgramList = getIntent().getBooleanExtra(KEY_CONTENT_FROM_PROGRAM_LIST, false);
        mFromGroupContentList = getIntent().getBooleanExtra(KEY_CONTENT_FROM_GROUP_CONTENT_LIST, false);
        mSquareItemId = getIntent().getLongExtra(KEY_CONTENT_SQUARE_ITEM_ID, 0);
        // Scoped to this activity through ViewModelProviders.of(this). The four observe* calls
        // below subscribe to its LiveData with this activity as lifecycle owner.
        mViewModel = ViewModelProviders.of(this).get(ProgramViewModel.class);
        LogUtils.d("ProgramViewModel", "INIT :: " + mViewModel.hashCode());
        observeOpenProgram();
        observePageState();
        observeBottomView();
        observeBannerInfo();
        // 注册通知
        registerListeners();
        initView();
        // Only created here. onStart connects it and mMediaConnectionCallback creates the
        // controller once the MediaSessionService answers.
        mMediaBrowserCompat = new MediaBrowserCompat(ContentActivity.this, new ComponentName(ContentActivity.this, MediaSessionService.class), mMediaConnectionCallback, null);
    }

    /**
     * Forwards each banner value to updateBannerInfo, which ignores null values.
     */
    private void observeBannerInfo() {
        mViewModel.getBannerInfoObserver().observe(this, new androidx.lifecycle.Observer<BannerInfoVO>() {
            @Override
            public void onChanged(@Nullable BannerInfoVO bannerInfoVO) {
                updateBannerInfo(bannerInfoVO);
            }
        });
    }

    /**
     * Maps the page state to the loading overlay. Failure, no-permission and redirect states also
     * force portrait and lock the app bar through the show*PageState helpers.
     */
    private void observePageState() {
        mViewModel.getPageStateObserver().observe(this, new androidx.lifecycle.Observer<ProgramPageData>() {
            @Override
            public void onChanged(@Nullable ProgramPageData data) {
                if (data == null) {
                    return;
                }
                switch (data.getPageState()) {
                    case STATUS_LOADING:
                        mContentLoadingView.setVisibility(View.VISIBLE);
                        break;
                    case STATUS_SUCCESS:
                    case STATUS_DELETED:
                    case STATUS_NOT_EXIST:
                        mContentLoadingView.setVisibility(View.GONE);
                        break;
                    case STATUS_LOADING_FAILED_REFRESH:
                        mContentLoadingView.setVisibility(View.GONE);
                        showErrorPageState();
                        break;
                    // No-permission results still carry the detail. It is stored so that later
                    // handlers, such as onEnterKnowMore, can use the group id.
                    case STATUS_NORMAL_NO_PERMISSION:
                    case STATUS_SERVER_NO_PERMISSION:
                        mContentLoadingView.setVisibility(View.GONE);
                        if (data.getDetailVo() != null) {
                            mProgramInfoVo = data.getDetailVo();
                            // unregisterProgramNotifyCallBack unregisters by the current mGroupId,
                            // so it has to run before the new id is written. Only
                            // observeOpenProgram registers a new callback.
                            if (mGroupId != data.getDetailVo().getGroupId()) {
                                unregisterProgramNotifyCallBack();
                            }
                            mGroupId = data.getDetailVo().getGroupId();
                        }
                        showNoPermissionPageState();
                        break;
                    // Redirects open the browser with an empty title, and the page behind it is
                    // left in the no-permission layout.
                    case STATUS_SERVER_REDIRECT_ERROR:
                        String url = data.getRedirectUrl();
                        if (!TextUtils.isEmpty(url)) {
                            CCBrowserSDK.getInstance().startWebActivity(ContentActivity.this, "", url, false);
                        }
                        showNoPermissionPageState();
                        mContentLoadingView.setVisibility(View.GONE);
                        break;
                    default:
                        mContentLoadingView.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    /**
     * Handles a successfully opened program: it either leaves for the live page, or sets up the
     * title, player, promotion, sale view and reservation state for the new detail.
     */
    private void observeOpenProgram() {
        mViewModel.getOpenResultObserver().observe(this, new androidx.lifecycle.Observer<ProgramDetailVo>() {
            @Override
            public void onChanged(@Nullable ProgramDetailVo detailVo) {
                if (detailVo == null) {
                    return;
                }
                mProgramInfoVo = detailVo;
                // A program that is live and playable is handed to the live router, and this page
                // finishes before any of the setup below runs.
                if (mProgramInfoVo.hasPlayPermission() && mProgramInfoVo.isInLive()) {
                    CCLiveRouter liveRouter = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);
                    if (liveRouter != null) {
                        // A square item id above 0 means the page was opened from a square entry,
                        // so the square-specific live route is used.
                        if (mSquareItemId > 0) {
                            liveRouter.gotoGroupLiveFromSquare(ContentActivity.this, detailVo.getGroupId(), mSquareItemId);
                        } else {
                            liveRouter.gotoGroupInfoTab(ContentActivity.this, detailVo.getGroupId());
                        }
                    }
                    finish();
                    AnimUtils.finishActivityFromRightAnim(ContentActivity.this);
                    return;
                }
                // The close callback is registered once per group. The old one is removed first
                // while mGroupId still names the old group, and a repeated open of the same group
                // keeps the existing callback.
                if (mGroupId != detailVo.getGroupId()) {
                    unregisterProgramNotifyCallBack();
                    mGroupId = detailVo.getGroupId();
                    mProgramNotifyCallBack = new NotifyCallBack<GroupNotifyInfo>() {
                        @Override
                        public void onNotify(GroupNotifyInfo groupNotifyInfo) {
                            // Only the Close notification is handled. It leaves through
                            // backToHome, which routes home and finishes this page.
                            if (groupNotifyInfo.getNotifyType() == GroupNotifyInfo.NotifyType.Close) {
                                backToHome();
                            }
                        }
                    };
                    ProxyFactory.getInstance().getUINotifyProxy().registerProgramNotifyCallBack(detailVo.getGroupId(), mProgramNotifyCallBack);
                }
                ContentBIUtil.biReportContentType(ContentActivity.this, detailVo.getLiveStatusDesc(), CCAccountSDK.getInstance().getUserId(), String.valueOf(detailVo.getVideoId()));
                // set title
                mContentCustomBar.setBackgroundResource(R.drawable.cc_content_bg_actionbar_gradient);
                mContentTitle.setText(detailVo.getVideoName());
                // Collapsing stays locked until the player reports a pause, completion or error.
                // Those callbacks enable it.
                setToolbarLayoutCollapseEnable(false);
                setupBottomView(mProgramInfoVo);
                // 播放器设置
                if (mPlayerFragment != null) {
                    // Programs without series info are passed series id 0.
                    mPlayerFragment.setupPlayerView(mProgramInfoVo, mProgramInfoVo.getSeriesInfo() != null ? mProgramInfoVo.getSeriesInfo().getSeriesId() : 0);
                }
                //处理1212
                if (detailVo.getAdEnable()) {
                    // updatePromotionAD ends by refreshing the witch entrance in every branch. The
                    // else branch below does the same after clearing the promotion.
                    updatePromotionAD();
                } else {
                    // With ads disabled the promotion state is cleared before updateWitchStatus
                    // runs, because the witch entrance is only requested when no promotion icon is
                    // present.
                    mHasPromotionIcon = false;
                    mLinkUrl = "";
                    mRelative1212Container.setVisibility(View.GONE);
                    updateWitchStatus();
                }
                //处理售卖
                if (mProgramInfoVo.getLiveStatus() == ProgramState.LIVE_END_STATE.getState()) {
                    // The show flag is reset before initSaleView, so the sale container stays
                    // hidden until liveSaleInfoShow reports true.
                    mIsShowSaleView = false;
                    initSaleView();
                }
                //处理订阅
                if (detailVo.getLiveStatus() == ProgramState.FORECAST_STATE.getState()) {
                    // Reservation buttons only apply to forecast programs. Other states leave the
                    // player's reverse button untouched.
                    updatePlayerReverseStatus(detailVo);
                }
            }
        });
    }

    /**
     * Forces portrait, locks the app bar and makes the custom bar transparent, so the
     * no-permission content is shown un-collapsed.
     */
    private void showNoPermissionPageState() {
        orientate(Configuration.ORIENTATION_PORTRAIT, true);
        setToolbarLayoutCollapseEnable(false);
        mContentCustomBar.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    /**
     * Same layout reset as the no-permission state, applied when loading failed and a refresh is
     * offered.
     */
    private void showErrorPageState() {
        orientate(Configuration.ORIENTATION_PORTRAIT, true);
        setToolbarLayoutCollapseEnable(false);
        mContentCustomBar.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    /**
     * Decides asynchronously whether the witch entrance is shown. The request is made only when no
     * promotion icon occupies the spot and a program is loaded, and the scene comes from the live
     * status: 0 and 11 each map to a scene, and any other status hides the entrance.
     */
    private void updateWitchStatus() {
        // Cleared first so a stale true from an earlier program cannot make portrait restore the
        // entrance while the new request is pending or has failed.
        mIsWitchVisible = false;
        // A promotion icon takes the same spot, so the witch entrance is only requested when there
        // is none.
        if (!mHasPromotionIcon && mProgramInfoVo != null) {
            if (mProgramInfoVo.getLiveStatus() == 0) {
                // 预告场景
                sceneId = WXBindConfigModel.SCENE_TRAILER;
            } else if (mProgramInfoVo.getLiveStatus() == 11) {
                // 回放场景
                sceneId = WXBindConfigModel.SCENE_REVIEW;
            } else {
                // With no scene the BI helpers receive 0, and biForSubsribeShowOrClick then
                // reports an empty button position.
                sceneId=0;
                hideWitchView();
                return;
            }
            // The request is asynchronous, so the views are updated in the callbacks below.
            // Success with showType 1 shows the entrance, any other result hides it, and failure
            // also clears mWitchModel so clicks do nothing.
            BridgeServiceManager.getInstance().getService(CCWXService.class).getCustomStatus(ContentActivity.this, mProgramInfoVo.getGroupId(), false, sceneId, new Function1<WXCustomStatusModel, Unit>() {
                @Override
                public Unit invoke(WXCustomStatusModel wxCustomStatusModel) {
                    mWitchModel = wxCustomStatusModel;
                    if (mWitchModel != null
                            && mWitchModel.isSuccess() != null
                            && mWitchModel.isSuccess()
                            && mWitchModel.getShowType() != null) {
                        // mIsWitchVisible is set even in landscape. The entrance is hidden there,
                        // and onConfigurationChanged shows it again on the way back to portrait.
                        if (mWitchModel.getShowType().intValue() == 1) {
                            biForEntranceShow();
                            mIsWitchVisible = true;
                            if (mIsOrientateLandScape) {
                                hideWitchView();
                            } else {
                                showWitchView();
                                biForSubsribeShowOrClick(sceneId,"show");
                            }
                            // Names that are empty or longer than 6 characters hide both labels. A
                            // name of exactly 6 characters uses size 9, and shorter names use size
                            // 10; for example "abcdef" gets 9 and "abcd" gets 10.
                            if (TextUtils.isEmpty(mWitchModel.getEntranceName()) || mWitchModel.getEntranceName().length() > 6) {
                                mWitchTxt.setVisibility(View.GONE);
                                mWitchLandScapeText.setVisibility(View.GONE);
                            } else {
                                mWitchTxt.setText(mWitchModel.getEntranceName());
                                mWitchLandScapeText.setText(mWitchModel.getEntranceName());
                                if (mWitchModel.getEntranceName().length() == 6) {
                                    mWitchTxt.setTextSize(9);
                                    mWitchLandScapeText.setTextSize(9);
                                } else {
                                    mWitchTxt.setTextSize(10);
                                    mWitchLandScapeText.setTextSize(10);
                                }
                            }
                        } else {
                            hideWitchView();
                        }
                    } else {
                        hideWitchView();
                    }
                    return null;
                }
            }, new Function0<Unit>() {
                // Failure hides the entrance and drops the model, so later clicks on the layout
                // are ignored.
                @Override
                public Unit invoke() {
                    mWitchModel = null;
                    hideWitchView();
                    return null;
                }
            });
        } else {
            hideWitchView();
        }
    }

    /**
     * Watches for a vertical swipe without consuming it, and always passes the event to super so
     * scrolling and clicks keep working. A swipe counts when the up position differs from the down
     * position by more than half the touch slop and the banner is showing.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                dy = event.getRawY();
                dx = event.getRawX();
                break;
            }
            case MotionEvent.ACTION_UP: {
                // The slop is an int, so halving it uses integer division. For example a slop of
                // 16 gives 8, and a down at y=1000 followed by an up at y=980 moves 20 pixels,
                // which counts.
                if (Math.abs(event.getRawY() - dy) > (ViewConfiguration.get(ContentActivity.this).getScaledTouchSlop() / 2)
                        && mContentBottomBannerView.isShowBannerView()) {
                    // In show state 1 any qualifying vertical swipe toggles the banner, whichever
                    // the direction.
                    boolean upNeedAnim = mContentBottomBannerView.getShowState() == 1;
                    // In show state 0 the swipe must start inside the banner and move upward,
                    // because dy minus the up position is positive only when the finger moved up.
                    boolean downNeedAnim = (mContentBottomBannerView.getShowState() == 0
                            && isTouchPointInView(mContentBottomBannerView, (int) dx, (int) dy)
                            && (dy - event.getRawY() > (ViewConfiguration.get(ContentActivity.this).getScaledTouchSlop() / 2)));
                    if (upNeedAnim || downNeedAnim) {
                        mContentBottomBannerView.bottomBarAnimator();
                    }
                }
                break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Tests a point in screen coordinates against the view's on-screen rectangle, with every edge
     * inclusive. The size comes from the measured width and height, so an unmeasured view has zero
     * size.
     */
    private boolean isTouchPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        // getLocationOnScreen gives screen-relative coordinates, which match the getRawX and
        // getRawY values saved in dispatchTouchEvent.
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        // For example a view at (0, 1500) measuring 1080 by 200 accepts y from 1500 to 1700
        // inclusive.
        if (y >= top && y <= bottom && x >= left && x <= right) {
            return true;
        }
        return false;
    }

    /**
     * mMediaController is only non-null between onConnected and onStop. Until then the player
     * callbacks fall back to notifying MediaPlayBackManager directly.
     */
    private MediaBrowserCompat mMediaBrowserCompat;
    private MediaControllerCompat mMediaController;

    /**
     * Exceptions from connect are printed instead of crashing the page, so playback still works
     * without a media session.
     */
    @Override
    protected void onStart() {
        super.onStart();
        try {
            mMediaBrowserCompat.connect();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * The controller is dropped here, so while the page is stopped the player callbacks use the
     * MediaPlayBackManager fallback until onConnected runs again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.d("MediaSession", "ContentActivity onStop --> ");
        // The callback is unregistered before the reference is cleared, so the old controller no
        // longer calls into this activity.
        if (mMediaController != null) {
            mMediaController.unregisterCallback(subscribeCallBack);
            mMediaController = null;
        }
        try {
            mMediaBrowserCompat.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册通知
     */
    private void registerListeners() {
        // Download updates are only applied when their lesson id matches the loaded program's
        // courseware id. Progress updates are ignored, and status changes are converted before
        // reaching the detail fragment.
        mOCSDownloadObserver = new OCSDownloadObserver() {
            @Override
            public void onDownloadProgress(OCSDownloadInfo[] downloadInfos) {
            }

            @Override
            public void onUpdateDownloadStatus(OCSDownloadInfo downloadInfo) {
                LogUtils.d(TAG, "onUpdateDownloadStatus : " + downloadInfo.getDownloadStatus());

                // Updates for other lessons, and updates that arrive while no program or
                // courseware is loaded, are only logged.
                if (mProgramInfoVo != null && mProgramInfoVo.getCoursewareInfo() != null &&
                        mProgramInfoVo.getCoursewareInfo().getCoursewareId() == downloadInfo.getLessonId()) {
                    LogUtils.d(TAG, "onUpdateDownloadStatus>> current video");
                    mOCSDownloadInfo = downloadInfo;
                    updateBottomBtnDownloadStatus(ContentDownloadStatusUtil.convertDownloadStatus(downloadInfo.getDownloadStatus()));
                }
            }
        };
        // Every registration here has a matching removal in unregisterListeners, which runs in
        // onDestroy.
        OCSDownloadManager.instance().registerDownloadObserver(mOCSDownloadObserver);
        // The user-change listener refreshes the page so the detail is reloaded for the new
        // account.
        CCAccountNotifyManager.getInstance().registerUserChangedListener(userChangedListener);
        // These three observables call update(), which handles program-list changes, flow
        // visibility and group joins.
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getProgramListObservable().addObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getFlowVisibleObservable().addObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupJoinGroupObservable().addObserver(this);
    }

    /**
     * 取消注册通知
     */
    private void unregisterListeners() {
        // Also removes the per-group close callback, which observeOpenProgram registers outside
        // this method.
        unregisterProgramNotifyCallBack();
        OCSDownloadManager.instance().unregisterDownloadObserver(mOCSDownloadObserver);
        CCAccountNotifyManager.getInstance().unregisterUserChangedListener(userChangedListener);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getProgramListObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getFlowVisibleObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupJoinGroupObservable().deleteObserver(this);
    }

    /**
     * LOWEST priority hands it to ListenerPriority. The refresh is posted to the UI thread because
     * it touches views.
     */
    private OnUserChangedListener userChangedListener = new OnUserChangedListener(ListenerPriority.LOWEST) {
        @Override
        public void onUserChanged() {
            super.onUserChanged();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The old program is dropped before onRefresh, so no handler keeps using the
                    // previous account's detail while the new one loads.
                    mProgramInfoVo = null;
                    onRefresh();
                }
            });
        }
    };

    /**
     * Per-group close callback created in observeOpenProgram. It is registered under mGroupId.
     */
    private NotifyCallBack<GroupNotifyInfo> mProgramNotifyCallBack;

    /**
     * Unregistration is keyed by mGroupId, not by the callback object, so it must run while
     * mGroupId still names the group it was registered for.
     */
    private void unregisterProgramNotifyCallBack() {
        ProxyFactory.getInstance().getUINotifyProxy().unregisterProgramNotifyCallBack(mGroupId);
        if (mProgramNotifyCallBack != null) {
            mProgramNotifyCallBack = null;
        }
    }

    /**
     * Handles a new launch while this page is already open. It reloads when the content id
     * differs, or when the id matches but the live status in the intent differs from the loaded
     * one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        LogUtils.d(TAG, "onNewIntent");
        super.onNewIntent(intent);
        // setIntent is called first so the getIntent reads below see the new extras rather than
        // those from the original launch.
        this.setIntent(intent);
        String contentId = intent.getStringExtra(KEY_CONTENT_ID);
        // A missing status reads as 0. With the same id loaded, this triggers a reload only when
        // the loaded live status is not 0.
        int contentStatus = intent.getIntExtra(KEY_CONTENT_STATUS, 0);
        // A missing or non-numeric series id keeps the previous mSeriesId, because the exception
        // is caught and only logged.
        String seriesId = getIntent().getStringExtra(KEY_CONTENT_SERIES_ID);
        try {
            mSeriesId = Long.parseLong(seriesId);
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
        // Nothing changes when either id is empty. The series id above may already have been
        // updated.
        if (TextUtils.isEmpty(contentId) || TextUtils.isEmpty(mContentId)) {
            return;
        }
        // Only a different content id updates the square item id, defaulting to -1, which takes
        // the non-square live route.
        if (!mContentId.equals(contentId)) {
            mSquareItemId = getIntent().getLongExtra(KEY_CONTENT_SQUARE_ITEM_ID, -1);
            LogUtils.i("Square", "itemId=" + mSquareItemId);
            switchVideo(contentId);
        } else if (mProgramInfoVo != null && contentStatus != mProgramInfoVo.getLiveStatus()) {
            // Same program, but its status changed, for example a forecast that went live, so it
            // is reloaded.
            switchVideo(contentId);
        }
    }

    /**
     * Ignores a request for the video that is already shown, and does nothing when no content id
     * is set.
     */
    @Override
    public void onNextReview(String contentId) {
        if (!TextUtils.isEmpty(mContentId) && !mContentId.equals(contentId)) {
            switchVideo(contentId);
        }
    }

    /**
     * The order matters: the study record is posted for the old video, its pending requests are
     * cleared and its recover flag is reset, all before mContentId is replaced and onRefresh loads
     * the new one.
     */
    private void switchVideo(String contentId) {
        // 切换视频

        // 上报当前播放视频
        reportPlayState();
        // 清理Program相关数据
        resetLastProgramEvent();
        // 清除恢复进度标记
        ContentSpHelper.setNeedRecoverProgress(ContentActivity.this, mContentId, false);

        // Replaced only after the steps above, because setNeedRecoverProgress must still receive
        // the old id.
        mContentId = contentId;

        // 重新设置视频
        onRefresh();
    }

    /**
     * Returns the page to its initial state before a reload: the detail is dropped, the toolbar,
     * title and play button are reset, and the app bar is expanded without animation and locked.
     * The player and media session are stopped, and the promotion and sale views are removed.
     */
    private void resetView() {
        // 清理数据
        mProgramInfoVo = null;

        // 重置UI
        mContentToolBar.setVisibility(View.VISIBLE);
        mContentTitle.setVisibility(View.GONE);
        mContentBtnBack.setVisibility(View.VISIBLE);
        mContentCustomBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        mContentPlayNow.setVisibility(View.GONE);

        if (mContentDetailFragment != null) {
            mContentDetailFragment.resetView();
        }
        resetBottomView();

        mIsAppLayoutExpand = true;
        // Expanded without animation so the offset listener reports EXPANDED at once, and
        // mIsAppLayoutExpand set above matches it.
        mContentAppBar.setExpanded(true, false);
        setToolbarLayoutCollapseEnable(false);
        mIsControlViewShow = true;

        // 重置播放器
        if (mPlayerFragment != null) {
            // Runs before the media metadata is cleared, so the stopped player and the session go
            // idle together.
            mPlayerFragment.resetOCSPlayer();
        }
        // The metadata is cleared and pushed at once, so the notification does not keep showing
        // the previous title.
        MediaInfoManager.getInstance().clearMediaMetadataInfo();
        MediaPlayBackManager.getInstance().notifyPlayData(MediaInfoManager.getInstance().getMediaInfo());
        // Without a controller only the metadata is reset. The playback state is left as it was.
        if (mMediaController != null && mMediaController.getTransportControls() != null) {
            mMediaController.getTransportControls().stop();
        }
        // 重置第三方媒体播放状态
        GroupStatusManager.getInstance().setThirdMediaPlayed(false);
        // 重置1212状态
        mHasPromotionIcon = false;
        mLinkUrl = "";
        mRelative1212Container.setVisibility(View.GONE);
        // Cleared because the refresh a deferred flag would trigger is already happening.
        mNeedRefreshPage = false;
        // 重置售卖
        destroyLiveSaleView();
    }

    /**
     * 上报视频播放状态
     */
    private void reportPlayState() {
        // Posts the study record for the video that is currently loaded. switchVideo and
        // onBackAction call this before the page state changes.
        if (mPlayerFragment != null) {
            mPlayerFragment.postStudyRecord(true);
        }
    }

    /**
     * 重置请求事件
     */
    private void resetLastProgramEvent() {
        // clear() disposes the current subscriptions but keeps the container usable for the next
        // program, which dispose() would not.
        mCompositeDisposable.clear();
    }

    /**
     * Reloads the page when OCS needs the player config restored while a video had played
     * successfully, or when a refresh was deferred by update(). The witch entrance is refreshed on
     * every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        boolean needRecoverProgress = false;
        // Restoring is only needed when the player had actually played. Otherwise there is no
        // progress to restore.
        if (OCSPlayerUtils.isNeedRecoverPlayerConfig() && (mPlayerFragment != null && mPlayerFragment.isPlaySuccess())) {
            // 判断正在播放视频
            needRecoverProgress = true;
        }
        // 1. OCS重新设置播放器CONFIG
        // 2. need refresh page
        if ((needRecoverProgress || mNeedRefreshPage) && mContentDetailFragment != null) {
            // The flag is stored for this content id before onRefresh starts the reload.
            ContentSpHelper.setNeedRecoverProgress(ContentActivity.this, mContentId, needRecoverProgress);
            // 重置刷新
            mNeedRefreshPage = false;
            // Also requires the detail fragment, because onRefresh asks it to reload.
            onRefresh();
        }
        // 刷新助手状态
        updateWitchStatus();
        // Set after the work above, so an update() arriving during onResume still defers its
        // refresh.
        isOnResume = true;

    }

    /**
     * From now on update() defers group-join refreshes to the next onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isOnResume = false;
    }

    /**
     * Adds the program's live status description to the pause report when a program is loaded.
     */
    @Override
    protected void extraPauseParams(HashMap<String, String> map) {
        super.extraPauseParams(map);
        if (mProgramInfoVo != null) {
            map.put("type", mProgramInfoVo.getLiveStatusDesc());
        }
    }

    /**
     * Undoes onCreate: observers are removed, listeners unregistered, the recover flag cleared,
     * pending requests dropped, the media session stopped and disconnected, and the dialog and
     * sale view released. super.onDestroy runs last, after this teardown.
     */
    @Override
    protected void onDestroy() {
        mViewModel.getBottomViewStatus().removeObservers(this);
        mViewModel.getBannerInfoObserver().removeObservers(this);
        mViewModel.getOpenResultObserver().removeObservers(this);
        mViewModel.getPageStateObserver().removeObservers(this);

        // Cleared so a later visit to the same content does not restore progress stored for this
        // visit.
        ContentSpHelper.setNeedRecoverProgress(ContentActivity.this, mContentId, false);
        unregisterListeners();
        // Releases the banner view's own resources before the activity goes away.
        mContentBottomBannerView.release();
        mCompositeDisposable.clear();
        LogUtils.d("MediaSession", "ContentActivity onDestroy --> ");
        releaseMediaInfo();
        dismissCommonDialog();
        destroyLiveSaleView();
        super.onDestroy();
    }

    /**
     * 重置MediaInfo参数
     */
    private void releaseMediaInfo() {
        // Stops playback through the controller when one exists; otherwise STATE_STOPPED is pushed
        // to MediaPlayBackManager directly. Then the browser is disconnected if it is still
        // connected, since onStop may have done it already.
        MediaInfoManager.getInstance().clearMediaMetadataInfo();
        MediaPlayBackManager.getInstance().notifyPlayData(MediaInfoManager.getInstance().getMediaInfo());
        if (mMediaController != null && mMediaController.getTransportControls() != null) {
            mMediaController.getTransportControls().stop();
        } else {
            // Without a controller the stopped state has to be pushed manually, or the last
            // playing or paused state would remain.
            MediaPlayBackManager.getInstance().notifyMediaPlaybackState(PlaybackStateCompat.STATE_STOPPED);
        }
        // Guarded because onStop usually disconnected it already.
        if (mMediaBrowserCompat.isConnected()) {
            mMediaBrowserCompat.disconnect();
        }
    }

    /**
     * Closes this page when the edit screen reports that the program was deleted. Other request
     * and result codes are passed to super only.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_EDIT_PROGRAM) {
            if (resultCode == RESULT_DELETE_OK) {
                finish();
            }
        }
    }

    /**
     * Looks up the views, routes their clicks to onClick and builds both fragments. The collapsing
     * toolbar gets a scrim of Integer.MIN_VALUE, which is 0x80000000: black at alpha 128, about
     * half transparent.
     */
    private void initView() {
        mContentAppBar = (AppBarLayout) findViewById(R.id.content_app_bar);
        mContentCollapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.content_collapsing_toolbar_layout);
        mflPlayerLayout = (FrameLayout) findViewById(R.id.content_player_container);
        mContentToolBar = (Toolbar) findViewById(R.id.content_tool_bar);
        mContentCustomBar = (RelativeLayout) findViewById(R.id.content_custom_bar);
        mContentBtnBack = (ImageView) findViewById(R.id.content_btn_back);
        mContentTitle = (TextView) findViewById(R.id.content_title);
        mContentPlayNow = (TextView) findViewById(R.id.content_play_now);
        mContentBottomBannerView = (ContentBottomBannerView) findViewById(R.id.content_bottom_view);
        mContentLoadingView = (LinearLayout) findViewById(R.id.content_loading_view);
        mContentBottomLayout = (RelativeLayout) findViewById(R.id.content_bottom_layout);
        mContentBottomBannerView.setAnimatorView(mContentBottomLayout);
        // A null listener clears any regular click listener on the banner. Its clicks come through
        // setOnBottomClickListener instead.
        mContentBottomBannerView.setOnClickListener(null);
        mContentBottomBannerView.setOnBottomClickListener(this);

        mStudyRemindRootView = findViewById(R.id.content_study_remind_root_view);
        View studyRemindClose = findViewById(R.id.content_study_remind_close);
        View studyRemindOpen = findViewById(R.id.content_study_remind_btn_open);

        mRelative1212Container = (RelativeLayout) findViewById(R.id.relative_1212_container);
        mImage1212 = (ImageView) findViewById(R.id.image_12_12);
        ImageView image1212Close = (ImageView) findViewById(R.id.image_12_12_close);

        mWitchLayout = (FrameLayout) findViewById(R.id.content_witch_layout);
        mWitchTxt = (TextView) findViewById(R.id.content_witch_txt);
        mWitchLandScapeLayout = (FrameLayout) findViewById(R.id.content_witch_layout_landscape);
        mWitchLandScapeText = (TextView) findViewById(R.id.content_witch_txt_landscape);

        mSaleViewContainer = (RelativeLayout) findViewById(R.id.content_review_sale);
        mSaleViewClose = (ImageView) findViewById(R.id.content_review_sale_close);
        // Every clickable view here goes to onClick, which dispatches on the view id.
        mSaleViewClose.setOnClickListener(this);
        mWitchLayout.setOnClickListener(this);
        mWitchLandScapeLayout.setOnClickListener(this);

        mContentBtnBack.setOnClickListener(this);
        mContentPlayNow.setOnClickListener(this);
        mContentLoadingView.setOnClickListener(this);

        studyRemindClose.setOnClickListener(this);
        studyRemindOpen.setOnClickListener(this);
        image1212Close.setOnClickListener(this);
        mImage1212.setOnClickListener(this);

        // 给CollapsingToolbar加个半透明蒙板
        mContentCollapsingToolbar.setContentScrim(new ColorDrawable(Integer.MIN_VALUE));

        // The app bar is sized to the player, so in portrait it holds exactly the video.
        // calculateAppBar also makes it non-draggable.
        Point playerSize = PlayerWindowUtils.getPlayerSize(ContentActivity.this);
        calculateAppBar(playerSize.x, playerSize.y);
        // Tracks collapsed, expanded and intermediate states. While a video plays, collapsing
        // swaps the player for a toolbar with a play-now button, and expanding swaps back.
        mContentAppBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Collapsed while playing: the back and play-now buttons appear, rotation events
                // stop and the player controls are hidden. Collapsed while not playing: only the
                // title is shown.
                if (state == State.COLLAPSED) {
                    // 收起
                    mIsAppLayoutExpand = false;
                    mContentToolBar.setVisibility(View.VISIBLE);
                    // isPlaySuccessed requires the player fragment and a successful play. Without
                    // it the state change only toggles the title.
                    if (isPlaySuccessed()) {
                        mContentTitle.setVisibility(View.GONE);
                        mContentBtnBack.setVisibility(View.VISIBLE);
                        mContentPlayNow.setVisibility(View.VISIBLE);
                        mPlayerFragment.disEnableOrientationEventWhenPlaySuccessed();
                        if (mPlayerFragment != null) {
                            mPlayerFragment.hideOCSPlayerControlView();
                        }
                    } else {
                        mContentTitle.setVisibility(View.VISIBLE);
                    }
                } else if (state == State.EXPANDED) {
                    // 展开
                    mIsAppLayoutExpand = true;
                    // Expanded while playing hides the toolbar again and lets rotation events
                    // resume.
                    if (isPlaySuccessed()) {
                        mContentToolBar.setVisibility(View.GONE);
                        mContentBtnBack.setVisibility(View.GONE);
                        mContentPlayNow.setVisibility(View.GONE);
                        mPlayerFragment.enableOrientationEventWhenPlaySuccessed();
                        LogUtils.d(TAG, "State.EXPANDED mNeedDoPlayWhenExpanded = " + mNeedDoPlayWhenExpanded);
                        // Set by the play-now button or by onPlay while collapsed. The player
                        // resumes only after the expansion animation completes, and collapsing is
                        // locked again.
                        if (mNeedDoPlayWhenExpanded) {
                            if (mPlayerFragment != null) {
                                // setPlayingWhenPause(true) is set before resumeOCSPlayer.
                                mPlayerFragment.setPlayingWhenPause(true);
                                mPlayerFragment.resumeOCSPlayer();
                            }
                            setToolbarLayoutCollapseEnable(false);
                            mNeedDoPlayWhenExpanded = false;
                        }
                    } else {
                        mContentTitle.setVisibility(View.GONE);
                    }
                } else {
                    // 中间状态
                    mIsAppLayoutExpand = false;
                    // Any intermediate offset clears the expanded flag and stops rotation events,
                    // so the screen cannot rotate mid-scroll.
                    mPlayerFragment.disEnableOrientationEventWhenPlaySuccessed();
                    if (isPlaySuccessed()) {
                        mContentToolBar.setVisibility(View.GONE);
                        mContentBtnBack.setVisibility(View.GONE);
                        mContentPlayNow.setVisibility(View.GONE);
                    } else {
                        mContentTitle.setVisibility(View.GONE);
                    }
                }

            }
        });

        // Only tablets seed the multi-window cache. On other devices it starts false and is set by
        // the first change callback.
        if (TabletDeviceManager.getInstance().isTablet()) {
            mIsInMultiWindowMode = LargeWindowUtils.isInMultiWindowMode(this);
        }
        // Created with the ids and seek position read in onCreate. The detail fragment below is
        // created in the same way.
        mPlayerFragment = ContentPlayerFragment.newInstance(mContentId, 0, mSeekPos, mFromProgramList);
        mPlayerFragment.setOnPlayerActionListener(this);
        // Mirrors player state into the media session: through mMediaController when connected,
        // otherwise through MediaPlayBackManager. Pause, completion and error also unlock app bar
        // collapsing.
        mPlayerFragment.setOnPlayCallbackListener(new OCSPlayerCallback() {
            // Metadata is filled only when a program is loaded. The album is the series name when
            // the program has one.
            @Override
            public void onInitialized(OCSItemEntity entity) {
                super.onInitialized(entity);
                if (mProgramInfoVo != null) {
                    MediaInfoManager.getInstance().updateMediaMetadataTitle(mProgramInfoVo.getVideoName());
                    MediaInfoManager.getInstance().updateMediaMetadataDuration(OCSPlayerManager.getInstance().getDuration());
                    if (mProgramInfoVo.getSeriesInfo() != null) {
                        MediaInfoManager.getInstance().updateMediaMetadataAlbum(mProgramInfoVo.getSeriesInfo().getSeriesName());
                    }
                    MediaPlayBackManager.getInstance().notifyPlayData(MediaInfoManager.getInstance().getMediaInfo());
                }
                if (mMediaController != null && mMediaController.getTransportControls() != null) {
                    mMediaController.getTransportControls().prepare();
                }
            }

            // After a successful play, a collapsed app bar is expanded with animation, and the
            // EXPANDED handler resumes playback because of the flag set here.
            @Override
            public void onPlay(OCSItemEntity entity, int totalTime) {
                LogUtils.d("MediaSession", "onPlay :: mMediaController " + (mMediaController == null ? "is" : "not") + " null");
                if (isPlaySuccessed()) {
                    //使播放后，若为收起状态，则正常展开
                    if (!mIsAppLayoutExpand) {
                        // The flag is consumed by the EXPANDED branch of the offset listener.
                        mNeedDoPlayWhenExpanded = true;
                        mContentAppBar.setExpanded(true, true);
                    } else {
                        setToolbarLayoutCollapseEnable(false);
                    }
                }
                if (mMediaController != null && mMediaController.getTransportControls() != null) {
                    mMediaController.getTransportControls().play();
                } else {
                    MediaPlayBackManager.getInstance().notifyMediaPlaybackState(PlaybackStateCompat.STATE_PLAYING);
                }
                // Keeps the screen on while the video plays. onPause clears the flag again.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            // Collapsing is unlocked only in portrait after a successful play, so landscape stays
            // full screen.
            @Override
            public void onPause(OCSItemEntity entity, int lesson, int totalTime) {
                LogUtils.d("MediaSession", "onPause :: mMediaController " + (mMediaController == null ? "is" : "not") + " null");
                if (mPlayerFragment != null && mPlayerFragment.isPlaySuccess() && !mIsOrientateLandScape) {
                    setToolbarLayoutCollapseEnable(true);
                }
                if (mMediaController != null && mMediaController.getTransportControls() != null) {
                    mMediaController.getTransportControls().pause();
                } else {
                    MediaPlayBackManager.getInstance().notifyMediaPlaybackState(PlaybackStateCompat.STATE_PAUSED);
                }
                // Lets the screen turn off while paused.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            // Unlocks collapsing. Without a controller the fallback reports STATE_PAUSED rather
            // than STATE_STOPPED.
            @Override
            public void onComplete(OCSItemEntity entity, int totalTime) {
                LogUtils.d("MediaSession", "onComplete :: mMediaController " + (mMediaController == null ? "is" : "not") + " null");
                setToolbarLayoutCollapseEnable(true);
                if (mMediaController != null && mMediaController.getTransportControls() != null) {
                    mMediaController.getTransportControls().stop();
                } else {
                    MediaPlayBackManager.getInstance().notifyMediaPlaybackState(PlaybackStateCompat.STATE_PAUSED);
                }
            }

            @Override
            public void onError(OCSItemEntity entity, int resultCode, String message) {
                super.onError(entity, resultCode, message);
            }

            // Unlocks collapsing and reports STATE_STOPPED when no controller is connected.
            @Override
            public void onError(OCSItemEntity entity, OCSPlayerErrors error) {
                super.onError(entity, error);
                LogUtils.d("MediaSession", "onError :: mMediaController " + (mMediaController == null ? "is" : "not") + " null");
                setToolbarLayoutCollapseEnable(true);
                if (mMediaController != null && mMediaController.getTransportControls() != null) {
                    mMediaController.getTransportControls().stop();
                } else {
                    MediaPlayBackManager.getInstance().notifyMediaPlaybackState(PlaybackStateCompat.STATE_STOPPED);
                }
            }

            // Stops the session and unlocks collapsing, then returns the base implementation's
            // sign unchanged.
            @Override
            public String onRefreshUserSign(OCSItemEntity ocsVideo) {
                LogUtils.d("MediaSession", "onRefreshUserSign :: mMediaController " + (mMediaController == null ? "is" : "not") + " null");
                setToolbarLayoutCollapseEnable(true);
                if (mMediaController != null && mMediaController.getTransportControls() != null) {
                    mMediaController.getTransportControls().stop();
                } else {
                    MediaPlayBackManager.getInstance().notifyMediaPlaybackState(PlaybackStateCompat.STATE_STOPPED);
                }
                return super.onRefreshUserSign(ocsVideo);
            }

            // Closing the player stops the session just like an error does.
            @Override
            public void onClose(OCSItemEntity entity, int playPosition, int seekPosition, int endPosition, int flag) {
                super.onClose(entity, playPosition, seekPosition, endPosition, flag);
                if (mMediaController != null && mMediaController.getTransportControls() != null) {
                    mMediaController.getTransportControls().stop();
                } else {
                    MediaPlayBackManager.getInstance().notifyMediaPlaybackState(PlaybackStateCompat.STATE_STOPPED);
                }
            }
        });
        // Also receives the fragment's actions, such as updateToolBarCollapseEnable and onRefresh.
        mPlayerFragment.setContentPlayerActionLister(this);
        // commitAllowingStateLoss lets the transaction go through even after state has been saved,
        // instead of throwing an IllegalStateException.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_player_container, mPlayerFragment)
                .commitAllowingStateLoss();
        // getContentId yields 0 when mContentId is not numeric.
        mContentDetailFragment = ProgramDetailFragment.Companion.newInstance(getContentId(), mSeriesId, false, mFromGroupContentList, mSquareItemId);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_content_container, mContentDetailFragment)
                .commitAllowingStateLoss();
    }

    /**
     * On connection, re-subscribes to the root and builds a controller from the session token. The
     * controller callbacks are removed again in onStop.
     */
    private MediaBrowserCompat.ConnectionCallback mMediaConnectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            super.onConnected();
            // Unsubscribing first prevents a second subscription when the browser reconnects after
            // an onStop and onStart cycle.
            mMediaBrowserCompat.unsubscribe(mMediaBrowserCompat.getRoot());
            mMediaBrowserCompat.subscribe(mMediaBrowserCompat.getRoot(), mediaSubscriptionCallback);
            MediaSessionCompat.Token sessionToken = mMediaBrowserCompat.getSessionToken();
            // From this point on the player callbacks drive playback through the transport
            // controls instead of the fallback.
            mMediaController = new MediaControllerCompat(ContentActivity.this, sessionToken);
            mMediaController.registerCallback(subscribeCallBack);
            LogUtils.i("MediaSession", "onConnected || sessionToken :: " + sessionToken);
        }

        // A failed connection only logs, and mMediaController stays null, so the fallback paths
        // keep being used.
        @Override
        public void onConnectionFailed() {
            super.onConnectionFailed();
            LogUtils.i("MediaSession", "onConnectionFailed");
        }
    };

    /**
     * Only logs. The subscription exists so the root stays subscribed, and the children are not
     * used.
     */
    private MediaBrowserCompat.SubscriptionCallback mediaSubscriptionCallback = new MediaBrowserCompat.SubscriptionCallback() {
        @Override
        public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children, Bundle options) {
            super.onChildrenLoaded(parentId, children, options);
            LogUtils.i("MediaSession", "onChildrenLoaded");
        }

        @Override
        public void onError(String id) {
            super.onError(id);
            LogUtils.i("MediaSession", "onError");
        }
    };

    /**
     * Only logs session events. Registered in onConnected and unregistered in onStop.
     */
    private MediaControllerCompat.Callback subscribeCallBack = new MediaControllerCompat.Callback() {
        @Override
        public void onSessionDestroyed() {
            super.onSessionDestroyed();
            LogUtils.i("MediaSession", "onSessionDestroyed");
        }

        @Override
        public void onSessionEvent(String event, Bundle extras) {
            super.onSessionEvent(event, extras);
            LogUtils.i("MediaSession", "onSessionEvent || event :: " + event);
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            super.onPlaybackStateChanged(state);
            LogUtils.i("MediaSession", "onPlaybackStateChanged");
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            super.onMetadataChanged(metadata);
            LogUtils.i("MediaSession", "onMetadataChanged");
        }

        @Override
        public void onAudioInfoChanged(MediaControllerCompat.PlaybackInfo info) {
            super.onAudioInfoChanged(info);
            LogUtils.i("MediaSession", "onAudioInfoChanged");
        }
    };

    /**
     * 为了让AppBarLayout可以响应滚动事件,必须设置状态为非SCROLL_FLAG_NO_SCROLL
     */
    private void setToolbarLayoutCollapseEnable(boolean collapseEnable) {
        // Enabling sets SCROLL plus EXIT_UNTIL_COLLAPSED so the app bar can collapse down to the
        // toolbar; disabling sets NO_SCROLL so it stays expanded.
        int scrollFlags = collapseEnable ? AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED : AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL;
        AppBarLayout.LayoutParams appBarLayoutParams = (AppBarLayout.LayoutParams) mContentCollapsingToolbar.getLayoutParams();
        appBarLayoutParams.setScrollFlags(scrollFlags);
        // Changed scroll flags only take effect after a new layout pass.
        mContentAppBar.requestLayout();
    }

    /**
     * Lets the player fragment lock or unlock collapsing through the same path used by the
     * playback callbacks.
     */
    @Override
    public void updateToolBarCollapseEnable(boolean collapseEnable) {
        setToolbarLayoutCollapseEnable(collapseEnable);
    }

    /**
     * resetView runs first, so the detail fragment reloads into a cleared page with mProgramInfoVo
     * set to null.
     */
    @Override
    public void onRefresh() {
        resetView();
        if (mContentDetailFragment != null) {
            // Receives the numeric content id, which is 0 when it cannot be parsed, together with
            // the series, list origin and square item id.
            mContentDetailFragment.initData(getContentId(), mSeriesId, mFromGroupContentList, mSquareItemId);
        }
    }

    /**
     * Runs the reservation flow for the loaded program and, once it succeeds, updates the player
     * button, the reservation count and the follow-up dialog.
     */
    @Override
    public void onReverse() {
        if (null == mProgramInfoVo) {
            LogUtils.d(TAG, "ContentMaskView --> onReverse");
            return;
        }
        // The group id is cast to int here, so ids beyond the int range wrap.
        new ReverseContentControl()
                .onReserve(ContentActivity.this, mProgramInfoVo, (int) mProgramInfoVo.getGroupId(), mProgramInfoVo.isCharge(), new ReverseContentCallback() {
                    @Override
                    public void updateReserveStatus(boolean reserve, int reserveCount) {
                        // The result can arrive after the page has started finishing, and then it
                        // is ignored.
                        if (isFinishing()) {
                            return;
                        }
                        if (mPlayerFragment != null) {
                            // A reserved program shows the subscribed button, and an unreserved
                            // one shows the initial button.
                            mPlayerFragment.updateReverse(reserve ? ContentBottomState.REVERSE_BTN_STATE_SUBSCRIBED.getCode() : ContentBottomState.REVERSE_BTN_STATE_INITIAL.getCode());
                        }
                        mContentDetailFragment.updateReverseCount(reserveCount);
                        // Only a successful reservation leads to the reminder dialog flow.
                        // Cancelling does not.
                        if (reserve) {
                            checkReverseOrAlarmDialog(true);
                        }
                    }
                });
    }

    /**
     * Applies the bottom-view visibility and shifts the detail padding by +1 or -1 only when the
     * banner has content to make room for.
     */
    private void observeBottomView() {
        mViewModel.getBottomViewStatus().observe(this, new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isVisible) {
                if (isVisible == null) {
                    return;
                }
                // Stored so that returning to portrait and updateBannerInfo respect the last
                // value.
                mIsShowBottomView = isVisible;
                mContentBottomLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                // With no banner info the padding is left unchanged, whatever the visibility.
                if (mContentBottomBannerView.haveBannerInfo()) {
                    if (isVisible) {
                        mContentDetailFragment.updateDetailPaddingByBottomBanner(1);
                    } else {
                        mContentDetailFragment.updateDetailPaddingByBottomBanner(-1);
                    }
                }
            }
        });
    }

    /**
     * Only pages opened from a group content list show the study reminder bar. The detail argument
     * is not used.
     */
    private void setupBottomView(ProgramDetailVo data) {
        if (mFromGroupContentList) {
            checkStudyRemindBottomBarView();
        }
    }

    /**
     * Passes the banner data and membership to the banner view. Membership counts as false while
     * no program is loaded.
     */
    private void updateBannerInfo(BannerInfoVO bannerInfoVO) {
        if (null == bannerInfoVO) {
            return;
        }
        mContentBottomBannerView.updateBannerInfo(bannerInfoVO, mProgramInfoVo != null && mProgramInfoVo.isGroupMember());
        // In landscape, or when the LiveData hid the bottom view, the banner data is stored but
        // the layout stays hidden.
        if (mIsShowBottomView && !mIsOrientateLandScape) {
            mContentBottomLayout.setVisibility(View.VISIBLE);
            mContentDetailFragment.updateDetailPaddingByBottomBanner(1);
        }
    }

    /**
     * Restores the bottom area to its defaults for a reload: visible in portrait, hidden in
     * landscape, with the padding removed and the study reminder hidden.
     */
    private void resetBottomView() {
        mIsShowBottomView = true;
        if (mContentDetailFragment != null) {
            mContentDetailFragment.updateDetailPaddingByBottomBanner(-1);
        }
        // The bottom layout stays hidden in landscape even after a reset.
        mContentBottomLayout.setVisibility(mIsOrientateLandScape ? View.GONE : View.VISIBLE);
        mContentBottomBannerView.resetViewState();
        mStudyRemindRootView.setVisibility(View.GONE);
    }

    /**
     * The reminder bar is only for registered users who have not seen it yet and are not yet
     * subscribed. A failed check shows nothing.
     */
    private void checkStudyRemindBottomBarView() {
        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            return;
        }

        // The flag is set by the reminder's close and open buttons and by the alarm dialog, so the
        // bar is offered at most once.
        boolean isAlreadyShowLiveRemind = LogicDataManager.getInstance().getIsAlreadyShowLiveRemind();
        if (isAlreadyShowLiveRemind) {
            return;
        }
        // The result arrives asynchronously. checkBindWechat itself shows a toast on network
        // failure.
        checkBindWechat(new ProxyCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean isSubscribed) {
                if (!isSubscribed) {
                    mStudyRemindRootView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Integer integer, String s) {
            }
        });
    }

    /**
     * Forwards a reservation state code from the detail side to the player's reverse button.
     */
    @Override
    public void updateBottomReverseStatus(int status) {
        if (mPlayerFragment != null) {
            mPlayerFragment.updateReverse(status);
        }
    }

    /**
     * 下载状态
     */
    private void updateBottomBtnDownloadStatus(int status) {
        // Receives the status already converted by ContentDownloadStatusUtil in the download
        // observer.
        LogUtils.d(TAG, "updateBottomBtnDownloadStatus downloadStatus :: " + status);
        mContentDetailFragment.updateDownloadStatus(status);
    }

    /**
     * 正在播放
     */
    private boolean isPlaySuccessed() {
        // False while no player fragment exists, so callers need no null check of their own.
        if (mPlayerFragment != null && mPlayerFragment.isPlaySuccess()) {
            return true;
        }
        return false;
    }

    /**
     * 初始化售卖
     */
    private void initSaleView() {
        // Without a program there is no group or program id to load sale info for.
        if (mProgramInfoVo == null) {
            return;
        }

        // Reused across programs. Each call only re-targets its ids and listener.
        if (mLiveSaleView == null) {
            mLiveSaleView = new LiveSaleView(ContentActivity.this, 1);
        }
        // The group id is cast to int, as in onReverse.
        mLiveSaleView.setGroupId((int) mProgramInfoVo.getGroupId());
        mLiveSaleView.setProgramId(mProgramInfoVo.getVideoId());
        mLiveSaleView.setOnLiveSaleInfoListener(new LiveSaleView.OnLiveSaleInfoListener() {
            @Override
            public void liveSaleInfoShow(boolean isShow) {
                bindLiveSaleView(isShow);
            }
        });
        // The outcome arrives via liveSaleInfoShow, which calls bindLiveSaleView.
        mLiveSaleView.showReviewSaleInfo();
    }

    /**
     * 绑定售卖
     */
    private void bindLiveSaleView(boolean isShow) {
        // The result can arrive after the page started finishing, so it is dropped.
        if (isFinishing()) {
            return;
        }
        mIsShowSaleView = isShow;
        if (mLiveSaleView != null) {
            // Detached before attaching, so repeated results never add the view twice.
            mLiveSaleView.detachFromParent();
            mLiveSaleView.attachToParent(isShow, mSaleViewContainer);
            // Only the landscape layout honors the close button. Portrait shows the container
            // regardless.
            if (isLandScape(getRequestedOrientation()) && mIsSaleViewClosed) {
                mSaleViewContainer.setVisibility(View.GONE);
            } else {
                mSaleViewContainer.setVisibility(View.VISIBLE);
            }
        }
        // Reports the impression only when the sale view is actually shown.
        if (mIsShowSaleView) {
            BIReportHammer.create().buildEvent(ContentActivity.this, "program_goods_show")
                    .addExtData("programid", String.valueOf(mProgramInfoVo.getVideoId()))
                    .addExtData("groupid", String.valueOf(mGroupId)).commit();
        }
    }

    /**
     * 销毁售卖
     */
    private void destroyLiveSaleView() {
        // onDestroy always runs. Detaching is skipped while finishing, since the whole view tree
        // goes away then.
        if (mLiveSaleView != null) {
            mLiveSaleView.onDestroy();
        }
        if (!isFinishing() && mLiveSaleView != null) {
            mLiveSaleView.detachFromParent();
        }
    }

    /**
     * Hides the toolbar when playback starts, so the player area is unobstructed.
     */
    @Override
    public void onPlayStartResetView() {
        mContentToolBar.setVisibility(View.GONE);
    }

    /**
     * Wraps the callback-based request in an Observable so the subscription can be added to
     * mCompositeDisposable and cancelled when switching videos or in onDestroy. A result of 1
     * increments the local count: for example 41 becomes 42 and is shown at once without
     * reloading.
     */
    @Override
    public void requestIncreasePlayCount() {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> e) {
                // Guests send an empty access token along with their user id.
                String accessToken = CCAccountSDK.getInstance().isRegisterUser() ? CCAccountDataManager.getInstance().getAccessToken() : "";
                ProxyFactory.getInstance().getContentProxy().requestIncreasePlayCount(accessToken, CCAccountSDK.getInstance().getUserId(), mContentId, new ProxyCallBack<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                        // The success path does not check isDisposed. In RxJava an emission after
                        // disposal is dropped, so a result for an old video is ignored.
                        e.onNext(result);
                        e.onComplete();
                    }

                    @Override
                    public void onFailure(Integer resultCode, String resultMsg) {
                        // Guarded because in RxJava an onError emitted after disposal is routed to
                        // the global error handler instead of being dropped.
                        if (!e.isDisposed()) {
                            e.onError(new RemoteResultException(resultCode, resultMsg));
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer result) {
                // Any result other than 1 leaves the count unchanged, as does a result arriving
                // after resetView cleared the program.
                if (result == 1 && mProgramInfoVo != null) {
                    int increResult = mProgramInfoVo.getPlayCount() + 1;
                    mProgramInfoVo.setPlayCount(increResult);
                    updatePlayCount(increResult);
                }
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                LogUtils.e(TAG, "requestIncreasePlayCount onError");
            }
        });
        // Tracked so resetLastProgramEvent and onDestroy can cancel the request.
        mCompositeDisposable.add(disposable);
    }

    /**
     * The new count is displayed by the detail fragment.
     */
    private void updatePlayCount(int result) {
        mContentDetailFragment.updatePlayCount(result);
    }

    /**
     * The scheme handler gets the first chance. Only links it does not process open in the
     * built-in browser, and empty links are dropped.
     */
    private void gotoWeb(String link) {
        if (!CCSchemeSDK.getInstance().processLink(ContentActivity.this, link, false, false)) {
            if (!TextUtils.isEmpty(link)) {
                CCBrowserSDK.getInstance().startWebActivity(ContentActivity.this, "", link);
            }
        }
    }


    /**
     * Dispatches on the view id. The loading-overlay branch does nothing and exists only to absorb
     * taps while content loads.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.content_btn_back) {
            onBackAction();
        } else if (id == R.id.content_play_now) {
            // The expand animation finishes in the EXPANDED branch of the offset listener, which
            // resumes playback because of the flag set here.
            mContentToolBar.setVisibility(View.GONE);
            mNeedDoPlayWhenExpanded = true;
            mContentAppBar.setExpanded(true, true);
        } else if (id == R.id.content_loading_view) {
            // 加载中拦截点击，不做处理
        } else if (id == R.id.content_study_remind_close) {
            // Setting the flag keeps checkStudyRemindBottomBarView from showing the bar again.
            mStudyRemindRootView.setVisibility(View.GONE);
            LogicDataManager.getInstance().setIsAlreadyShowLiveRemind();
        } else if (id == R.id.content_study_remind_btn_open) {
            // The open button marks the reminder as shown before fetching the bind config for the
            // review scene, with isReverse false.
            LogicDataManager.getInstance().setIsAlreadyShowLiveRemind();
            mStudyRemindRootView.setVisibility(View.GONE);
            getWechatConfig(WXBindConfigModel.SCENE_REVIEW, false);
        } else if (id == R.id.image_12_12) {
            // Without a promotion or link the click is only logged.
            if (mHasPromotionIcon && !TextUtils.isEmpty(mLinkUrl)) {
                gotoWeb(mLinkUrl);
            } else {
                com.quavivik.ralnotor.common.utils.LogUtils.i(TAG, "no promotion data");
            }
        } else if (id == R.id.image_12_12_close) {
            //点击关闭后的处理
            mHasPromotionIcon = false;
            // Hidden only for now. The next updatePromotionAD with stored data shows the icon
            // again.
            mLinkUrl = "";
            mRelative1212Container.setVisibility(View.GONE);
        } else if (id == R.id.content_witch_layout || id == R.id.content_witch_layout_landscape) {
            // Clicks do nothing until getCustomStatus returned a model with mini-program info.
            if(mWitchModel != null) {
                if(mWitchModel.getMiniInfo() != null) {
                    biForSubsribeShowOrClick(sceneId,"click");
                    gotoMiniProgram(mWitchModel.getMiniInfo().getMiniAccountId(), mWitchModel.getMiniInfo().getPagePath());
                }
            }
        } else if (id == R.id.content_review_sale_close) {
            // Hides the container. The landscape handlers keep it hidden from then on.
            mIsSaleViewClosed = true;
            mSaleViewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Only the first back press counts, since auto-repeats are not handled. It is consumed here so
     * onBackAction decides between rotating and leaving.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackAction();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackAction() {
        // This compares the requested orientation, not the actual one. Any request other than
        // portrait, including unspecified, rotates back to portrait first.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            orientate(Configuration.ORIENTATION_PORTRAIT, true);
            // Scrolls the detail back to its anchor after leaving landscape.
            programDetailAnchorPerformClick();
        } else {
            // 上报当前播放视频
            reportPlayState();
            // The study record is posted before the page finishes.
            exitCurrent();
        }
    }

    /**
     * 模仿点击，滚动如正常位置
     */
    private void programDetailAnchorPerformClick() {
        // Passes 970 to anchorPerformClick, whose handling lives in the detail fragment.
        if (mContentDetailFragment != null) {
            mContentDetailFragment.anchorPerformClick(970);
        }
    }

    private void backToHome() {
        // Goes home with -1 and true when the router exists, and finishes in any case.
        RalnoTorRouter talkRouter = BridgeServiceManager.getInstance().getService(RalnoTorRouter.class);
        if (talkRouter != null) {
            talkRouter.gotoBackHome(ContentActivity.this, -1, true);
        }
        finish();
    }


    /**
     * Stops the media session before finishing. Without a controller the stop is left to
     * onDestroy's releaseMediaInfo.
     */
    @Override
    public void exitCurrent() {
        if (mMediaController != null && mMediaController.getTransportControls() != null) {
            mMediaController.getTransportControls().stop();
        }
        finish();
        AnimUtils.finishActivityFromRightAnim(this);
    }


    @Override
    public void onShowControlView(boolean show) {
        // The chat overlay follows the controls only in full-window landscape. Free-form windows
        // skip it.
        boolean needToFill = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        boolean inFreeformWindow = LargeWindowUtils.isInMultiWindowMode(ContentActivity.this);
        if (needToFill && !inFreeformWindow) {
            if (mPlayerFragment != null) {
                mPlayerFragment.visibleContentChat(true, show);
            }
        }
        // Kept so onConfigurationChanged can restore the knowledge list to the same visibility
        // after rotating.
        mIsControlViewShow = show;
        if (mPlayerFragment != null) {
            mPlayerFragment.visibleKnowledgeList(show);
            mPlayerFragment.changeStudyRecordViewPosition(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
            mPlayerFragment.onVideoControlViewVisibleChange(show);
        }
    }

    @Override
    public void onChatMsgEntranceClick(boolean isShow) {
        if (mPlayerFragment != null) {
            mPlayerFragment.toggleChatMsgEntrance(isShow);
        }
    }

    @Override
    public void onNextClick() {
        if (mPlayerFragment != null) {
            mPlayerFragment.playNextReview();
        }
    }

    /**
     * Falls back to 0 for the courseware id without a courseware, and for the content id when it
     * is not numeric, before opening the network report.
     */
    @Override
    public void onNetworkReportClick() {
        long coursewareId = 0L;
        if (mProgramInfoVo != null && mProgramInfoVo.getCoursewareInfo() != null) {
            coursewareId = mProgramInfoVo.getCoursewareInfo().getCoursewareId();
        }
        // Stays 0 when the content id is not numeric, because the parse error is printed instead
        // of thrown.
        long trueContentId = 0L;
        try {
            trueContentId = Long.parseLong(mContentId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Nothing happens when no content service is registered.
        CCContentService contentService = BridgeServiceManager.getInstance().getService(CCContentService.class);
        if (contentService != null) {
            contentService.startNetworkReport(ContentActivity.this, mGroupId, trueContentId, coursewareId);
        }
    }

    /**
     * In multi-window mode rotation is refused with a toast. Otherwise the page rotates, and going
     * to portrait also scrolls the detail back to its anchor.
     */
    @Override
    public void onOrientate(int orientation, boolean force) {
        // Checked on every request rather than through the cached mIsInMultiWindowMode.
        if (LargeWindowUtils.isInMultiWindowMode(ContentActivity.this)) {
            ToastUtils.showShortToast(getApplicationContext(), getResources().getString(R.string.cc_core_multi_window_limit));
            return;
        }
        orientate(orientation, force);
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            programDetailAnchorPerformClick();
        }
    }

    /**
     * Tells the player its new orientation before requesting it. A forced change also stops the
     * player from auto-rotating, and mIsForce is kept for onConfigurationChanged.
     */
    public void orientate(int orientation, boolean force) {
        if (mPlayerFragment != null) {
            // Callers also pass Configuration.ORIENTATION_PORTRAIT here. It equals
            // ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, both are 1, so setRequestedOrientation
            // receives portrait.
            mPlayerFragment.setCurrentOrientation(orientation);
        }
        mIsForce = force;
        setRequestedOrientation(orientation);
        if (mPlayerFragment != null) {
            // Auto-rotation is only allowed again after a non-forced change.
            mPlayerFragment.setCanAutoRotateScreen(!force);
        }
    }

    /**
     * Repeated callbacks with the same mode are ignored. A real change on a tablet in landscape
     * resizes the player to the new window.
     */
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration config) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, config);
        // Compares with the cached mode, which is updated only after the resize below.
        if (mIsInMultiWindowMode == isInMultiWindowMode) {
            return;
        }
        if (TabletDeviceManager.getInstance().isTablet() && config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogUtils.i("PlayerUtils", "resizePlayerView");
            Point playerSize = PlayerWindowUtils.getPlayerSize(ContentActivity.this);
            mPlayerFragment.resizePlayerView(playerSize.x, playerSize.y);
        }
        mIsInMultiWindowMode = isInMultiWindowMode;
    }

    /**
     * Rebuilds the layout after a rotation. Landscape makes the app bar fill the screen, goes full
     * screen and hides the bottom, promotion and witch views; portrait restores them, with the
     * promotion taking priority over the witch entrance. The player is always told the final
     * orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        // A tablet in multi-window landscape is treated as portrait, so a split window keeps the
        // portrait layout.
        if (TabletDeviceManager.getInstance().isTablet()) {
            LogUtils.i("PlayerUtils", "orientate = " + orientation);
            LogUtils.i("PlayerUtils", "isInMultiWindowMode = " + LargeWindowUtils.isInMultiWindowMode(ContentActivity.this));
            if (LargeWindowUtils.isInMultiWindowMode(ContentActivity.this) && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                orientation = Configuration.ORIENTATION_PORTRAIT;
            }
        }
        // The Configuration value is compared with an ActivityInfo constant. Both portrait values
        // are 1, so this matches a portrait configuration.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            programDetailAnchorPerformClick();
        }
        // While the privacy dialog is shown, the orientation is pinned to the one it recorded and
        // the layout changes below are skipped.
        if (LogicStatusManager.getInstance().isShowPrivacyDialog()) {
            this.setRequestedOrientation(LogicStatusManager.getInstance().getPrivacyShowOrientation());
        } else {
            // The service may be missing, so both branches check it for null before toggling the
            // flow.
            CCGroupLiveService groupLiveService = BridgeServiceManager.getInstance().getService(CCGroupLiveService.class);
            // Landscape 2 and portrait 1 are the only values handled. Any other orientation skips
            // both branches.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (groupLiveService != null) {
                    groupLiveService.invisibleFlow();
                }
                // Read by updateBannerInfo, updateWitchStatus and the player pause callback to
                // keep portrait-only views hidden.
                mIsOrientateLandScape = true;
                mContentBottomLayout.setVisibility(View.GONE);
                // The app bar fills the screen, so the player covers the whole landscape window.
                mContentAppBar.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                mContentAppBar.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                // 平板、vivo下需要全屏
                if (TabletDeviceManager.getInstance().isTablet() || RomUtils.isVivo()) {
                    // Tablets and vivo ROMs also hide the navigation bar. Other devices only get
                    // the window full-screen flag below.
                    this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // A collapsed app bar is expanded without animation so the full-screen player is
                // not left scrolled away.
                if (!mIsAppLayoutExpand) {
                    // 激發正常的滑動處理邏輯
                    // 是非展開狀態時才執行
                    mContentAppBar.setExpanded(true, false);
                }
                // 隐藏助手图标
                hideWitchView();
                // Only the view is hidden. mHasPromotionIcon is kept so portrait can restore the
                // icon.
                if (mRelative1212Container.getVisibility() == View.VISIBLE) {
                    mRelative1212Container.setVisibility(View.GONE);
                }

                // Shows the sale view only for live status 11 when it is enabled and not closed.
                processLandSaleView();

                if (null != mPlayerFragment) {
                    mPlayerFragment.showEntrance(true);
                    // mIsForce tells the chat overlay whether this landscape was entered by a
                    // forced rotation. It is cleared after both branches.
                    mPlayerFragment.visibleContentChat(false, mIsForce);
                    // MIUI tablets also get an explicit player resize to the landscape size.
                    if (TabletDeviceManager.getInstance().isTablet() && RomUtils.isMiui()) {
                        Point playerSize = PlayerWindowUtils.getPlayerSize(ContentActivity.this);
                        mPlayerFragment.resizePlayerView(playerSize.x, playerSize.y);
                    }
                    mPlayerFragment.visibleKnowledgeList(mIsControlViewShow);
                    mPlayerFragment.changeStudyRecordViewPosition(true);
                }
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (groupLiveService != null) {
                    groupLiveService.visibleFlow();
                }
                mIsOrientateLandScape = false;
                // The bottom layout returns only if the LiveData last asked for it.
                mContentBottomLayout.setVisibility(mIsShowBottomView ? View.VISIBLE : View.GONE);
                Point playerSize = PlayerWindowUtils.getPlayerSize(ContentActivity.this);
                // Re-applies the portrait player size, which also reinstalls the non-draggable
                // behavior if it was lost.
                calculateAppBar(playerSize.x, playerSize.y);
                // 平板、vivo下需要全屏
                if (TabletDeviceManager.getInstance().isTablet() || RomUtils.isVivo()) {
                    this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // The player decides whether collapsing is allowed in portrait, for example after
                // a pause.
                setToolbarLayoutCollapseEnable(mPlayerFragment.shouldToolbarCollapseEnable());
                // The promotion icon wins over the witch entrance. The witch entrance is shown
                // only when there is no promotion icon, or when the promotion container is already
                // visible.
                if (mHasPromotionIcon && mRelative1212Container.getVisibility() == View.GONE) {
                    mRelative1212Container.setVisibility(View.VISIBLE);
                } else if (mIsWitchVisible) {
                    // Each return to portrait with the entrance visible sends another show report.
                    showWitchView();
                    biForSubsribeShowOrClick(sceneId,"show");
                } else {
                    hideWitchView();
                }

                // Portrait shows the sale view without its close button and ignores
                // mIsSaleViewClosed.
                processPortraitSaleView();

                if (null != mPlayerFragment) {
                    mPlayerFragment.showEntrance(false);
                    // Only tablets resize the player explicitly on the way back to portrait.
                    if (TabletDeviceManager.getInstance().isTablet()) {
                        mPlayerFragment.resizePlayerView(playerSize.x, playerSize.y);
                    }
                    mPlayerFragment.visibleKnowledgeList(mIsControlViewShow);
                    //横屏切换到竖屏切换需要改变上报位置
                    mPlayerFragment.changeStudyRecordViewPosition(false);
                }
            }
            // The forced flag lasts for a single configuration change.
            mIsForce = false;
        }
        // Runs for every orientation, including when the privacy dialog pinned it and the branches
        // above were skipped.
        if (null != mPlayerFragment) {
            mPlayerFragment.onConfigurationChanged(orientation);
        }

    }

    /**
     * Sets the app bar to the given size and, on first use, installs a behavior whose drag
     * callback refuses, so the bar only moves through setExpanded and content scrolling.
     */
    private void calculateAppBar(int videoWidth, int videoHeight) {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mContentAppBar.getLayoutParams();
        // 禁止拖动AppBar
        if (layoutParams.getBehavior() == null) {
            // The behavior is installed once. Later calls find it present and only change the
            // size.
            AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return false;
                }
            });
            layoutParams.setBehavior(behavior);
        }
        // setLayoutParams is called again so the new size triggers a layout.
        layoutParams.width = videoWidth;
        layoutParams.height = videoHeight;
        mContentAppBar.setLayoutParams(layoutParams);
    }

    /**
     * Live status 11 is the only status for which the sale view is shown. In landscape it also
     * needs the show flag and must not have been closed, and it gets a close button and a 50dp
     * bottom margin.
     */
    private void processLandSaleView() {
        boolean saleLiving = mProgramInfoVo != null && mProgramInfoVo.getLiveStatus() == 11;
        // Any failed condition hides the container, but reConfig still runs for the landscape
        // layout.
        if (saleLiving && mIsShowSaleView && !mIsSaleViewClosed) {
            mSaleViewContainer.setVisibility(View.VISIBLE);
            mSaleViewClose.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mSaleViewContainer.getLayoutParams();
            // dip2px converts 50dp using the screen density, for example 150 pixels at density 3.
            lp.bottomMargin = DensityUtil.dip2px(this, 50);
            mSaleViewContainer.setLayoutParams(lp);
        } else {
            mSaleViewContainer.setVisibility(View.GONE);
        }
        if (mLiveSaleView != null) {
            // reConfig(false) is the landscape variant; the portrait handler passes true.
            mLiveSaleView.reConfig(false);
        }
    }

    /**
     * The portrait counterpart: the same status 11 check, but closing is ignored, the close button
     * is hidden and the bottom margin is 90dp.
     */
    private void processPortraitSaleView() {
        boolean saleLiving = mProgramInfoVo != null && mProgramInfoVo.getLiveStatus() == 11;
        // mIsSaleViewClosed is deliberately absent here, so a view closed in landscape reappears
        // in portrait.
        if (saleLiving && mIsShowSaleView) {
            mSaleViewContainer.setVisibility(View.VISIBLE);
            mSaleViewClose.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mSaleViewContainer.getLayoutParams();
            // 90dp lifts the sale view higher than the landscape 50dp.
            lp.bottomMargin = DensityUtil.dip2px(this, 90);
            mSaleViewContainer.setLayoutParams(lp);
        } else {
            mSaleViewContainer.setVisibility(View.GONE);
        }
        if (mLiveSaleView != null) {
            mLiveSaleView.reConfig(true);
        }
    }

    /**
     * Reads the stored promotion for this page as "image,link" and shows the icon in portrait.
     * Data that cannot be split into two parts resets the promotion. Every branch ends with
     * updateWitchStatus, because the witch entrance depends on whether a promotion exists.
     */
    private void updatePromotionAD() {
        String promotionData = SPDefaultContext.getInstance().getPromotionContent("content_activity");
        if (!TextUtils.isEmpty(promotionData)) {
            try {
                // For "a.png,b" the image is "a.png" and the link "b". Without a comma, index 1
                // throws ArrayIndexOutOfBoundsException and the catch resets the promotion.
                String imageUrl = promotionData.split(",")[0];
                mLinkUrl = promotionData.split(",")[1];
                mHasPromotionIcon = true;
                //拉取到数据后第一时间更新（竖屏状况下）
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    // Only a requested portrait orientation shows the icon immediately. Otherwise
                    // onConfigurationChanged shows it later.
                    mRelative1212Container.setVisibility(View.VISIBLE);
                } else {
                    mRelative1212Container.setVisibility(View.GONE);
                }
                CCImageViewDisplayExtKt.displayImage(mImage1212, imageUrl);
                // With mHasPromotionIcon true, this call hides the witch entrance.
                updateWitchStatus();
            } catch (Exception e) {
                // 数据错误，重置状态
                mHasPromotionIcon = false;
                // Any failure, including a failed image display, clears the promotion so no
                // half-set icon remains.
                mLinkUrl = "";
                mRelative1212Container.setVisibility(View.GONE);
                updateWitchStatus();
            }
        } else {
            mHasPromotionIcon = false;
            mLinkUrl = "";
            mRelative1212Container.setVisibility(View.GONE);
            updateWitchStatus();
        }
    }

    /**
     * Only a dialog that is still showing is dismissed and forgotten. One already dismissed by its
     * buttons keeps its reference until it is replaced.
     */
    private void dismissCommonDialog() {
        if (mCommonDialog != null && mCommonDialog.isShowing()) {
            mCommonDialog.dismiss();
            // Clearing the reference here lets the next show path create a fresh dialog.
            mCommonDialog = null;
        }
    }

    /**
     * Guests always see the dialog. Registered users see it only when not subscribed, and for the
     * alarm variant only if the live reminder has not been shown before.
     */
    private void checkReverseOrAlarmDialog(final boolean isReverse) {
        // Guests skip the bind check, since the dialog's positive button asks them to log in
        // first.
        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            showReverseOrAlarmDialog(isReverse);
        } else {
            // After a successful reservation the dialog is offered every time. The alarm variant
            // is limited by the once-only remind flag.
            if (!isReverse) {
                boolean isAlreadyShowLiveRemind = LogicDataManager.getInstance().getIsAlreadyShowLiveRemind();
                if (isAlreadyShowLiveRemind) {
                    return;
                }
            }
            // A failed bind check shows nothing. checkBindWechat has already shown the network
            // toast.
            checkBindWechat(new ProxyCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean isSubscribed) {
                    if (!isSubscribed) {
                        showReverseOrAlarmDialog(isReverse);
                    }
                }

                @Override
                public void onFailure(Integer integer, String s) {
                }
            });
        }
    }

    /**
     * Forwards only the subscribed flag to the callback and ignores the success flag. On failure a
     * network toast is shown and the callback's onFailure is not called.
     */
    private void checkBindWechat(final ProxyCallBack<Boolean> callBack) {
        CCWXService wxService = BridgeServiceManager.getInstance().getService(CCWXService.class);
        wxService.checkBindWechat(ContentActivity.this, new Function2<Boolean, Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean isSuccess, Boolean isSubscribed) {
                if (callBack != null) {
                    // isSubscribed comes straight from the service. Callers unbox it with
                    // !isSubscribed, which assumes a non-null value.
                    callBack.onSuccess(isSubscribed);
                }
                return null;
            }
        }, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // Failure is reported to the user here, which is why callers leave onFailure
                // empty.
                ToastUtils.showShortToast(ContentActivity.this, R.string.cc_content_web_network_error);
                return null;
            }
        });
    }

    /**
     * Shows the reservation-success or course-alarm dialog. Its positive button fetches the
     * reserved-program bind config, logging in first for guests and then checking the subscription
     * again. Both variants share buttons and differ in icon, message, content and BI events.
     */
    private void showReverseOrAlarmDialog(final boolean isReverse) {
        final CCAlertDialog2.Builder builder = new CCAlertDialog2.Builder();
        builder.setDialogListener(new CCAlertDialog2.OnDialogListener() {
            @Override
            public void onPositive(DialogInterface dialog) {
                // Registered users go straight to the bind config. The BI event depends on whether
                // this is the reservation variant.
                if (CCAccountSDK.getInstance().isRegisterUser()) {
                    getWechatConfig(WXBindConfigModel.SCENE_PROGRAM_RESERVED, isReverse);
                    if (isReverse) {
                        biForSubscribeWeChatClick("click");
                    } else {
                        biForReviewWeChatClick(mContentId);
                    }
                } else {
                    // After a guest logs in, the remind flag is set and the subscription is
                    // rechecked, so an already subscribed account is not sent to bind again.
                    CCAccountSDK.getInstance().foregroundLogin(ContentActivity.this, false, new OnLoginCallback.SimpleLoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            LogicDataManager.getInstance().setIsAlreadyShowLiveRemind();
                            checkBindWechat(new ProxyCallBack<Boolean>() {
                                @Override
                                public void onSuccess(Boolean isSubscribed) {
                                    if (!isSubscribed) {
                                        getWechatConfig(WXBindConfigModel.SCENE_PROGRAM_RESERVED, isReverse);
                                        if (isReverse) {
                                            biForSubscribeWeChatClick("click");
                                        } else {
                                            biForReviewWeChatClick(mContentId);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Integer integer, String s) {

                                }
                            });
                        }

                        @Override
                        public void onPrePageFinish(OnLoginCallback.OnPrePageFinishCallback callback) {
                            // Finishes the login page right away so control returns here.
                            callback.onFinish();
                        }
                    });
                }
                // Dismissed at once. The login and bind config continue asynchronously.
                dialog.dismiss();
            }

            @Override
            public void onNegative(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        // 提醒
        dismissCommonDialog();
        // The reservation variant reports its show and exist events. The alarm variant instead
        // marks the live reminder as shown, so it is not offered again.
        if (isReverse) {
            // 预约成功
            mCommonDialog = builder.setCancelText(getString(R.string.cc_content_not_open_right_now))
                    .setTitleDrawableRes(R.drawable.cc_icon_calendar)
                    .setSureText(getString(R.string.cc_content_open_alarm))
                    .setSureTextColor(R.color.cc_uikit_white)
                    .setMessage(getString(R.string.cc_content_reverse_live_success))
                    .setContent(getString(R.string.cc_content_reverse_tips))
                    .create(ContentActivity.this);
            // Shown right after creation. The reference is kept so dismissCommonDialog can close
            // it later.
            mCommonDialog.show();
            biForSubscribeWechtExist(mContentId);
            biForSubscribeWeChatClick("show");
        } else {
            // 开启课程提醒
            mCommonDialog = builder.setCancelText(getString(R.string.cc_content_not_open_right_now))
                    .setTitleDrawableRes(R.drawable.cc_icon_remind)
                    .setSureText(getString(R.string.cc_content_open_alarm))
                    .setSureTextColor(R.color.cc_uikit_white)
                    .setMessage(getString(R.string.cc_content_live_alarm))
                    .setContent(getString(R.string.cc_content_live_tips))
                    .create(ContentActivity.this);
            mCommonDialog.show();
            // Marked when the alarm dialog is shown, not when it is confirmed.
            LogicDataManager.getInstance().setIsAlreadyShowLiveRemind();
            biForReviewWeChatExist(mContentId);
        }
    }

    /**
     * Opens the subscribe-message screen for this content. Its listener shows the receive dialog
     * once subscribing succeeds, and the scene depends on whether this came from a reservation.
     */
    private void gotoWeChatSubscribe(final boolean isReverse) {
        CCWXRouter router = BridgeServiceManager.getInstance().getService(CCWXRouter.class);
        if (router != null) {
            // Set before navigating so the subscribe result reaches this page.
            router.setOnWechatListener(new OnWechatListener() {
                @Override
                public void isSubscribe(boolean isSubscribe) {
                    if (isSubscribe) {
                        showReceiveWXDialog(isReverse);
                    }
                }
            });
            // Reservations use the reverse scene, and everything else uses the review scene.
            String wx_scene = isReverse ? CCWXRouterConstants.Companion.getWX_SCENE_TYPE_PROGRAM_REVERSE() : CCWXRouterConstants.Companion.getWX_SCENE_TYPE_PROGRAM_REVIEW();
            router.gotoWXSubscribeMessageActivity(ContentActivity.this, ContentActivity.class, mContentId, CCWXRouterConstants.Companion.getWX_FROM_IDENTITY_STUDENT(), wx_scene);
        }
    }

    /**
     * Prompts the user to open the WX app to receive messages. Confirming opens it and reports the
     * receive event for the matching flow.
     */
    private void showReceiveWXDialog(final boolean isReverse) {
        final CCAlertConfirmDialog2.Builder builder = new CCAlertConfirmDialog2.Builder();
        builder.setDialogListener(new CCAlertConfirmDialog2.OnDialogListener() {
            @Override
            public void onPositive(DialogInterface dialog) {
                dialog.dismiss();
                // The dialog is dismissed before switching apps.
                SocialSDK.getWXAPI(ContentActivity.this).openWXApp();
                if (isReverse) {
                    biForSubscribeWeChatReceive(mContentId);
                } else {
                    biForReviewWeChatReceive(mContentId);
                }
            }
        });
        // 接收微信消息
        dismissCommonDialog();
        mCommonDialog = builder.setTitleDrawableRes(R.drawable.cc_icon_service)
                .setButtonLeftDrawableRes(R.drawable.cc_icon_wechat)
                .setSureText(getString(R.string.cc_content_wx_receive))
                .setSureTextColor(R.color.cc_uikit_white)
                .setMessage(getString(R.string.cc_content_receive_wx_alarm))
                .setContent(getString(R.string.cc_content_receive_wx_message))
                .create(ContentActivity.this);
        mCommonDialog.show();
    }

    /**
     * Opens the given mini-program account and page through the WX router.
     */
    private void gotoMiniProgram(String mini_id, String mini_path) {
        CCWXRouter CCWXRouter = BridgeServiceManager.getInstance().getService(CCWXRouter.class);
        CCWXRouter.gotoWechatMiniProgram(this, mini_id, mini_path);
    }

    /**
     * The first argument is the scene id sent with the config request. A null model or a failed
     * request shows the config error toast. The mini-program type opens the mini program, and the
     * subscribe type or any unknown type opens the subscribe-message flow.
     */
    private void getWechatConfig(int mini_program_position, boolean isReverse) {
        CCWXService CCWXService = BridgeServiceManager.getInstance().getService(CCWXService.class);
        CCWXService.getBindWechatConfig(this, mini_program_position, new Function1<WXBindConfigModel, Unit>() {
            @Override
            public Unit invoke(WXBindConfigModel wxBindConfigModel) {
                // A null result is treated like a failure: a toast, and nothing opens.
                if (wxBindConfigModel == null) {
                    ToastUtils.showShortToast(ContentActivity.this, R.string.cc_uikit_app_wechat_config_error_text);
                    return null;
                }
                // The isReverse flag is only used by the subscribe-message flow, to choose its
                // scene.
                if (wxBindConfigModel.getSubscribeType() == WXBindConfigModel.SUBSCRIBE_TYPE_WECHAT) {
                    gotoWeChatSubscribe(isReverse);
                } else if (wxBindConfigModel.getSubscribeType() == WXBindConfigModel.SUBSCRIBE_TYPE_MINI_PROGRAM) {
                    gotoMiniProgram(wxBindConfigModel.getMiniAccountId(), wxBindConfigModel.getPagePath());
                } else {
                    // Unknown subscribe types fall back to the subscribe-message flow.
                    gotoWeChatSubscribe(isReverse);
                }
                return null;
            }
        }, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ToastUtils.showShortToast(ContentActivity.this, R.string.cc_uikit_app_wechat_config_error_text);
                return null;
            }
        });
    }

    /**
     * Intentionally empty: the settings action has no handling on this page.
     */
    @Override
    public void onSettingClick() {
    }

    /**
     * Handles the three TGroup observables: reload when the loaded program's group list changes,
     * force portrait when the flow becomes visible during landscape, and refresh after joining the
     * group of a charged program.
     */
    @Override
    public void update(java.util.Observable observable, Object arg) {
        // Notifications can arrive while the page is closing, and then they are ignored.
        if (isFinishing()) {
            return;
        }
        // isDestroyed exists only from API 17, so older versions rely on the isFinishing check
        // above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
            return;
        }
        // Program-list changes for other groups are ignored.
        if (observable instanceof GroupProgramListObservable) {
            if (mProgramInfoVo == null) {
                return;
            }
            // The cast assumes this observable always passes a TGroupProgramNotify.
            TGroupProgramNotify notify = (TGroupProgramNotify) arg;
            if (notify.getGroupId() == mProgramInfoVo.getGroupId()) {
                onRefresh();
            }
        } else if (observable instanceof GroupFlowVisibleObservable) {
            // Only a resumed page in a requested landscape orientation is rotated. The rotation is
            // posted to the UI thread because notifications may come from other threads.
            if (isOnResume && isLandScape(getRequestedOrientation())) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        orientate(Configuration.ORIENTATION_PORTRAIT, true);
                    }
                });
            }
        } else if (observable instanceof GroupJoinGroupObservable) {
            if (mProgramInfoVo == null) {
                return;
            }
            // The join observable passes the group id boxed as a Long.
            long groupId = (long) arg;
            // Only joins to the loaded program's group matter, and only for charged programs.
            if (groupId == mProgramInfoVo.getGroupId() && mProgramInfoVo != null && mProgramInfoVo.isCharge()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A paused page defers the refresh to onResume through mNeedRefreshPage.
                        if (isOnResume) {
                            onRefresh();
                        } else {
                            mNeedRefreshPage = true;
                        }
                    }
                });
            }
        }
    }

    /**
     * Lets Glide release its memory caches when the system is low on memory.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.e("ContentActivity", "onLowMemory");
        Glide.get(this).onLowMemory();
    }

    /**
     * Passes the trim level to Glide, which trims its caches to match.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.e("ContentActivity", "onTrimMemory level: " + level);
        Glide.get(this).onTrimMemory(level);
    }

    /**
     * Converts the String id for the detail fragment. It returns 0 when the id is null or not
     * numeric, because Long.valueOf throws NumberFormatException in both cases.
     */
    private long getContentId() {
        long contentId = 0;
        try {
            // Long.valueOf boxes the result, which is then unboxed into the local.
            contentId = Long.valueOf(mContentId);
        } catch (NumberFormatException ex) {
            LogUtils.e(TAG, "getPromotePowerInfo --> format error");
        }
        return contentId;
    }

    private void setPlayerShareViewResource(int res) {
        if (mPlayerFragment != null && mPlayerFragment.getOCSUiConfig() != null) {
            mPlayerFragment.getOCSUiConfig().setShareViewResource(res);
        }
    }

    //--------------------------------------------------------------------------
    //---BI埋点
    //--------------------------------------------------------------------------

    /**
     * 321场景，bi统计
     */
    private void biForEntranceShow() {
        // Reports the witch entrance impression with the live status description and group id, and
        // does nothing while no program is loaded.
        if (mProgramInfoVo == null) {
            return;
        }
        BIReportHammer.create().buildEvent(ContentActivity.this, "321entrance-show")
                .addExtData("type", mProgramInfoVo.getLiveStatusDesc())
                .addExtData("groupid",mProgramInfoVo.getGroupId())
                .commit();
    }

    /**
     * The button position follows the scene: trailer and review each have their own, and any other
     * scene, including 0, sends an empty position.
     */
    private void biForSubsribeShowOrClick(int sceneId,String type) {
        if (mProgramInfoVo == null) {
            return;
        }
        // Starts empty so an unknown scene still sends the event.
        String buttonPosition="";
        if(sceneId== WXBindConfigModel.SCENE_TRAILER){
            buttonPosition="programPage_bookLive_AssistantButton";
        }else if(sceneId==WXBindConfigModel.SCENE_REVIEW){
            buttonPosition="programPage_video_AssistantButton";
        }

        BIReportHammer.create().buildEvent(ContentActivity.this, "openWXMiniPrograms")
                .addExtData("type", type)
                .addExtData("groupid",mProgramInfoVo.getGroupId())
                .addExtData("button_position",buttonPosition)
                .commit();
    }

    /**
     * These report helpers send the program id only. The ones below send the review flow events
     * the same way.
     */
    private void biForSubscribeWechtExist(String programId) {
        BIReportHammer.create().buildEvent(ContentActivity.this, "subscribe_wechat_exist")
                .addExtData("programid", programId)
                .commit();
    }

    /**
     * The reservation popup shares the openWXMiniPrograms event with the witch entrance and is
     * told apart by its fixed button position.
     */
    private void biForSubscribeWeChatClick(String type) {
        BIReportHammer.create().buildEvent(ContentActivity.this, "openWXMiniPrograms")
                .addExtData("button_position", "programPage_bookLive_successfullybookedPopup")
                .addExtData("type", type)
                .addExtData("groupid",mProgramInfoVo.getGroupId())
                .commit();
    }

    /**
     * Sent when the user confirms the receive dialog in the reservation flow.
     */
    private void biForSubscribeWeChatReceive(String programId) {
        BIReportHammer.create().buildEvent(ContentActivity.this, "subscribe_wechat_receive")
                .addExtData("programid", programId)
                .commit();
    }

    /**
     * Sent when the alarm dialog is shown.
     */
    private void biForReviewWeChatExist(String programId) {
        BIReportHammer.create().buildEvent(ContentActivity.this, "review_wechat_exist")
                .addExtData("programid", programId)
                .commit();
    }

    /**
     * Sent when a registered user confirms the alarm dialog.
     */
    private void biForReviewWeChatClick(String programId) {
        BIReportHammer.create().buildEvent(ContentActivity.this, "review_wechat_click")
                .addExtData("programid", programId)
                .commit();
    }

    /**
     * Sent when the user confirms the receive dialog in the review flow.
     */
    private void biForReviewWeChatReceive(String programId) {
        BIReportHammer.create().buildEvent(ContentActivity.this, "review_wechat_receive")
                .addExtData("programid", programId)
                .commit();
    }

    /**
     * 点击报名、个人主页-BI点
     */
    private void biForKnowMoreOrHomePage() {
        // Needs a user card for the teacher id, so programs without one send no event.
        if (mProgramInfoVo != null) {
            if (mProgramInfoVo.getUserCard() == null) {
                return;
            }
            BIReportHammer.create().buildEvent(this, "program_detail_paybtn").addExtData("programid", mContentId).addExtData("groupid", mProgramInfoVo.getGroupId()).addExtData("teacherid", mProgramInfoVo.getUserCard().getUserId()).addExtData("userid", CCAccountSDK.getInstance().getUserId()).addExtData("status", mProgramInfoVo.getLiveStatusDesc()).commit();
        }
    }

    /**
     * 已购买用户进入课程-BI点
     */
    private void biForKnowMoreEnterGroup() {
        // Reports entering the group with the program, group and current user ids.
        if (mProgramInfoVo == null) {
            return;
        }
        BIReportHammer.create().buildEvent(this, "program_detail_gotocourse_click").addExtData("programid", mContentId).addExtData("groupid", mProgramInfoVo.getGroupId()).addExtData("userid", CCAccountSDK.getInstance().getUserId()).commit();
    }

    /**
     * Reports the click and then joins the charged group for this program.
     */
    @Override
    public void onEnterKnowMore() {
        if (mProgramInfoVo == null) {
            return;
        }
        biForKnowMoreOrHomePage();
        // mContentId is passed as a String, while the group id comes from the loaded detail.
        ProgramUtilKt.joinChargeGroup(this, mContentId, mProgramInfoVo.getGroupId());
    }

    /**
     * Opens the creator's homepage. Nothing happens without a loaded program and a user card.
     */
    @Override
    public void onEnterHomePage() {
        if (mProgramInfoVo != null) {
            if (mProgramInfoVo.getUserCard() == null) {
                return;
            }
            biForKnowMoreOrHomePage();
            CCPersonalRouter CCPersonalRouter = BridgeServiceManager.getInstance().getService(CCPersonalRouter.class);
            if (CCPersonalRouter != null) {
                // -1 is passed through to the homepage route unchanged.
                CCPersonalRouter.gotoHomepage(this, mProgramInfoVo.getUserCard().getUserId(), -1);
            }
        }
    }

    /**
     * Reports the click and joins the group, passing the current membership so the join helper can
     * handle existing members.
     */
    @Override
    public void onEnterGroup() {
        if (mProgramInfoVo == null) {
            return;
        }
        biForKnowMoreEnterGroup();
        // false and the membership flag are forwarded as they are to ProgramUtilKt.joinGroup.
        ProgramUtilKt.joinGroup(this, mContentId, mProgramInfoVo.getGroupId(), false, mProgramInfoVo.isGroupMember());
    }

    /**
     * 计划与订阅
     *
     * @param programDetailVo
     */
    private void updatePlayerReverseStatus(ProgramDetailVo programDetailVo) {
        // Picks the player's reservation button from the first matching case, in this order:
        // creator, expired forecast, ready forecast, then the reserved flag.
        if (mPlayerFragment == null) {
            return;
        }
        // Without a user card the viewer is never treated as the creator.
        boolean isCreator = (programDetailVo.getUserCard() != null &&
                programDetailVo.getUserCard().getUserId() == CCAccountSDK.getInstance().getUserId() ? true : false);
        // The creator gets the MORE state even when the forecast has expired.
        if (isCreator) {
            mPlayerFragment.updateReverse(ContentBottomState.REVERSE_BTN_STATE_MORE.getCode());
        } else if (programDetailVo.isForecastExpired()) {
            mPlayerFragment.updateReverse(ContentBottomState.REVERSE_BTN_STATE_EXPIRED.getCode());
        } else if (programDetailVo.isForecastReady()) {
            mPlayerFragment.updateReverse(ContentBottomState.REVERSE_BTN_STATE_INVALID.getCode());
        } else {
            mPlayerFragment.updateReverse(programDetailVo.isReserve() ? ContentBottomState.REVERSE_BTN_STATE_SUBSCRIBED.getCode() : ContentBottomState.REVERSE_BTN_STATE_INITIAL.getCode());
        }
    }

    /**
     * 判断横屏状态时助手是否在视频控制按钮飘层上
     *
     * @return
     */
    private boolean isLandScopeWitch() {
        // Treats the entrance as overlapping the player controls when the portrait witch size plus
        // its margin, minus the area below the player, is at least minus 60dp.
        Point playerSize = PlayerWindowUtils.getPlayerSize(this);
        int verticalHeight = LargeWindowUtils.getWindowRealSize(this).getHeightPixels();
        // For example a 2000-pixel window with a 600-pixel player leaves 1400 pixels below the
        // player.
        int bottomHeight = verticalHeight - playerSize.y;

        // Continuing the example with a 150-pixel size, a 30-pixel margin and 60dp equal to 180
        // pixels, the left side is -1220, below -180, so the portrait layout is used.
        if (getResources().getDimensionPixelSize(R.dimen.cc_content_witch_portrait)
                + getResources().getDimensionPixelSize(R.dimen.cc_content_witch_margin)
                - bottomHeight >= (-DensityUtil.dip2px(this, 60))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Both layouts are hidden first, so exactly one is visible afterwards.
     */
    private void showWitchView() {
        hideWitchView();
        if (isLandScopeWitch()) {
            mWitchLandScapeLayout.setVisibility(View.VISIBLE);
        } else {
            mWitchLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides both layouts. It is called whenever the entrance must disappear, whatever layout was
     * in use.
     */
    private void hideWitchView() {
        mWitchLandScapeLayout.setVisibility(View.GONE);
        mWitchLayout.setVisibility(View.GONE);
    }

    /**
     * 是否横屏
     *
     * @param requestedOrientation
     * @return
     */
    public boolean isLandScape(int requestedOrientation) {
        // Only the two fixed landscape requests count. Sensor or user landscape requests return
        // false.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return true;
        } else {
            return false;
        }
    }
}
