/*
 * Loads one content room by its content id and shows it in a collapsing app bar that holds an
 * embedded player, above a RecyclerView of a header fragment, subject entries and paged
 * recommendations. Each refresh runs resetView and then getProgramInfo, which starts an async
 * chain: program info, then group info through prepareGroup, then updateView, which picks an
 * exception view, a mask, opening the group chat or playVideo. Subject and recommendation requests
 * run after the program and group callbacks. The flags isPlaySuccessed, isApplayoutExpand,
 * needDoPlayWhenExpanded and canAutoRotateScreen are shared by the app bar state listener, the
 * player callbacks, the orientation sensor listener and onConfigurationChanged. Together they keep
 * the player expanded and unscrollable while it plays.
 */
package com.quavivik.ralnotor.module.tgroup.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.activity.BaseActivity;
import com.quavivik.ralnotor.common.NotifyCallBack;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.interfaces.CommonDialogCallback;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.logic.object.GroupNotifyInfo;
import com.quavivik.ralnotor.manager.CCWebBrowserManager;
import com.quavivik.ralnotor.model.ShareGroupDetailVo;
import com.quavivik.ralnotor.model.ShareGroupModel;
import com.quavivik.ralnotor.model.ShareVO;
import com.quavivik.ralnotor.module.ActivityRouter;
import com.quavivik.ralnotor.module.content.ui.ContentOCSPlayerUIConfig;
import com.quavivik.ralnotor.module.content.vo.ContentBaseListVo;
import com.quavivik.ralnotor.module.content.vo.ContentBaseVo;
import com.quavivik.ralnotor.module.discover.object.SubjectVo;
import com.quavivik.ralnotor.module.person.listener.OnAccountChangeListener;
import com.quavivik.ralnotor.module.tgroup.adapter.ContentRecyclerViewAdapter;
import com.quavivik.ralnotor.module.tgroup.mic.MicAndHandUpManager;
import com.quavivik.ralnotor.module.tgroup.program.object.ProgramInfoVo;
import com.quavivik.ralnotor.module.tgroup.program.ui.ProgramEditActivity;
import com.quavivik.ralnotor.module.tgroup.ui.widget.ContentExceptionView;
import com.quavivik.ralnotor.module.tgroup.util.GroupOpenUtil;
import com.quavivik.ralnotor.utils.AnimUtils;
import com.quavivik.ralnotor.utils.DateTimeUtils;
import com.quavivik.ralnotor.utils.DensityUtil;
import com.quavivik.ralnotor.utils.DeviceUtils;
import com.quavivik.ralnotor.utils.DialogUtils;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ralnotor.utils.ThreadTransformUtils;
import com.quavivik.ralnotor.vo.GroupVo;
import com.quavivik.ralnotor.widget.AppBarStateChangeListener;
import com.quavivik.ralnotor.widget.HJImageLoader;
import com.quavivik.ralnotor.widget.SecurityView;
import com.quavivik.ralnotor.widget.SharePopWin;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.playv5.media.OCSPlayerConfig;
import com.quavivik.ocs.playv5.widget.OCSPlayerControlView;
import com.quavivik.ocs.playv5.widget.OCSPlayerView;
import com.quavivik.share.model.ShareModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import shared.ControlViewListener;
import shared.PlayerCallbackAdapter;
import shared.ToastHelper;

/**
 * 直播间页
 */
public class ContentActivity extends BaseActivity implements View.OnClickListener, OnAccountChangeListener,
        ContentInfoFragment.OnReverseActionListener{

    private final String TAG = "ContentActivity";

    /**
     * Intent extra keys. onCreate and onNewIntent read KEY_CONTENT_ID, and editProgram also passes
     * the id to the edit screen under it. onNewIntent compares KEY_CONTENT_STATUS with the loaded
     * live status to decide whether to reload.
     */
    public static final String KEY_CONTENT_ID = "content_id";
    public static final String KEY_PROGRAM_INFO = "ProgramInfoVo";
    public static final String KEY_CONTENT_STATUS = "content_status";
    /**
     * getProgramInfo's failure callback compares the returned code with these two values to pick
     * exception status 1 or 2. Any other code falls through to status 4.
     */
    public static final int ERROR_CODE_PROGRAM_DELETED = -43025; // 内容被删除
    public static final int ERROR_CODE_PROGRAM_NOT_EXIST = -40402; // 不存在的直播间
    /**
     * Result codes the edit screen returns for REQUEST_CODE_EDIT_PROGRAM. In onActivityResult,
     * save triggers a full reset and reload, and delete finishes this screen.
     */
    public static final int RESULT_SAVE_OK = 2;//内容编辑页点击保存返回
    public static final int RESULT_DELETE_OK = 3;//内容编辑页点击删除返回

    private static final int REQUEST_CODE_EDIT_PROGRAM = 1;

    /**
     * Pixel distance that the header item's top must scroll above the list top before the floating
     * order button shows. initView sets it from 175 dp, and updateView resets it to 175 or, for
     * charge groups, 202 dp.
     */
    private int mOrderBtnShowThreshold;//预约浮动按钮显示阈值
    private String mContentId;
    /**
     * Height of the app bar and player area in portrait, a 16:9 box fitted to the screen width.
     * initView computes it; initAppLayout, initExceptionView and the portrait branch of
     * onConfigurationChanged read it.
     */
    private int mPortraitVideoHeight;//竖屏时视频区域高度

    /**
     * Page index sent with each recommendation request. resetView sets it to 0, and each
     * successful recommendation response increments it, even when that page filters down to
     * nothing.
     */
    private int mRecommendStartPos;

    // view
    private CoordinatorLayout mCoordinatorLayout;
    private Toolbar mToolbar;
    private AppBarLayout mAppBarLayout;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private View mPlayerContainer;

    private View mBtnBack;
    private View mActionIcons;
    private View mBtnShare;
    private View mBtnEdit;
    private View mBtnPlayerNow;
    private View mCustomeBar;
    private View mBtnOderFloat;
    private TextView mBtnOderText;
    private TextView mContentTitle;

    private OCSPlayerView mOCSPlayerView;
    private OCSPlayerControlView mOCSPlayerControlView;
    private RecyclerView mRecyclerView;
    private ContentMaskView mContentMaskView;
    private ContentExceptionView mContentExceptionView;
    private ImageView mContentCoverImg;

    private DisplayImageOptions mDisplayImageOptions;
    private GroupVo mGroupVo;
    private ProgramInfoVo mProgramInfoVo;
    /**
     * Mirrors the app bar state listener: true only in the EXPANDED state, false when collapsed or
     * partly scrolled. onPlay and onConfigurationChanged read it to decide whether they must
     * expand the bar first.
     */
    private boolean isApplayoutExpand = true; // 是否展开
    /**
     * Set to true only by the player's onInitialized callback and cleared by resetView. Until it
     * is true, the app bar listener toggles only the title, and the orientation listener is not
     * re-enabled in onResume or on expand.
     */
    private boolean isPlaySuccessed = false; // 是否播放成功过
    /**
     * True only for a not-live program (status 0) whose forecast start and end are non-empty and
     * whose end passes the DateTimeUtils check. The scroll listener requires it before it shows
     * the floating order button.
     */
    private boolean isValidForcast = false;  //预告是否有效

    private ContentInfoFragment mHeaderFragment;
    private ContentRecyclerViewAdapter mContentRecyclerViewAdapter;
    private List<SubjectVo> mSubjectVoList;
    private List<ContentBaseVo> mContentBaseVoList;

    private OrientationEventListener mOrientationEventListener;
    /**
     * Timeline cursor taken from the last recommendation response and sent with the next request.
     * resetView returns it to 0 so paging restarts.
     */
    private long mLastTimeLine = 0L;
    /**
     * Subject request asks for 5 items; each recommendation page asks for 10.
     */
    private final int SUBJECT_PAGE_SIZE = 5;
    private final int RECOMMEND_PAGE_SIZE = 10;
    /**
     * Group of the loaded program, 0 before the first successful load. It keys the registered
     * group notify callback, the watermark check, the join and charge actions and the share
     * request.
     */
    private int mGroupId;

    /**
     * 是否可以自动旋转屏幕
     */
    private boolean canAutoRotateScreen = false;

    /**
     * 当前方向
     */
    private int mCurrentOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /**
     * State for detecting a double tap on the collapsed title. Only ACTION_DOWN events in the
     * title's touch listener update it.
     */
    private int mClickCount = 0;
    private long mFirstClickTime = 0;
    private long mLastClickTime = 0;
    /**
     * Maximum gap in milliseconds between the first and second tap for a double tap.
     */
    private static final int DOUBLE_CLICK_INTERVAL = 500;//判断双击的时间间隔，单位毫秒
    /**
     * Algorithm id from the most recent recommendation response. It is reported with every
     * recommended-item click.
     */
    private String mAlgoId = "";
    /**
     * Watermark view that scrolls the user name over the player while content plays. startSecurity
     * and stopSecurity drive it.
     */
    private SecurityView securityView;//版权保护

    /**
     * Deferred reload flag. goChargeToJoinGroup and the header fragment's onNotifyNeedRefresh set
     * it, and onResume consumes it once by clearing it before resetView and getProgramInfo.
     */
    private boolean needRefresh = false;//是否需要刷新数据，在onResume方法中进行处理
    /**
     * Set when playback should start only after the app bar finishes expanding, either from the
     * play-now button or from onPlay while collapsed. The EXPANDED branch of the app bar listener
     * resumes the player and clears it.
     */
    private boolean needDoPlayWhenExpanded = false;

    private ContentOCSPlayerUIConfig mContentOCSPlayerUIConfig;
    /**
     * playVideo fetches the audio manager lazily and saves the mode that was active before
     * playback in mOriginMode. onDestroy restores that mode only if playVideo ran, since otherwise
     * mAudioManager is still null.
     */
    private AudioManager mAudioManager;
    private int mOriginMode;
    /**
     * Set in onStop when the player was playing and had to be paused. onResume resumes playback
     * only in that case.
     */
    private boolean isPlayingWhenPause = false;

    /**
     * Launches this screen for a content id with the slide-from-right animation. An empty id does
     * nothing, and the animation runs only when the caller is an Activity, because AnimUtils needs
     * one.
     */
    public static void startActivity(Context context, String contentId) {
        if (TextUtils.isEmpty(contentId)) {
            return;
        }
        Intent intent = new Intent(context, ContentActivity.class);
        intent.putExtra(KEY_CONTENT_ID, contentId);
        context.startActivity(intent);
        if (context instanceof Activity) {
            AnimUtils.startActivityFromRightAnim((Activity) context);
        }
    }

    /**
     * Same as the one-argument launcher but also passes a status. If this screen is already on top
     * with the same id, onNewIntent uses that status to decide whether to reload.
     */
    public static void startActivity(Context context, String contentId, int contentStatus) {
        if (TextUtils.isEmpty(contentId)) {
            return;
        }
        Intent intent = new Intent(context, ContentActivity.class);
        intent.putExtra(KEY_CONTENT_ID, contentId);
        intent.putExtra(KEY_CONTENT_STATUS, contentStatus);
        context.startActivity(intent);
        if (context instanceof Activity) {
            AnimUtils.startActivityFromRightAnim((Activity) context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must exist before resetView touches them, and the image options must exist
        // before updateView displays the cover. initView therefore runs first, then resetView puts
        // everything in the loading state, then getProgramInfo starts the async load. onDestroy
        // unregisters the account listener registered here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        mContentId = getIntent().getStringExtra(KEY_CONTENT_ID);
        mDisplayImageOptions = HJImageLoader.getInstance_v1()
                .getDisplayImageOptions(R.drawable.review_placeholder);
        initView();
        resetView();
        getProgramInfo();
        ProxyFactory.getInstance().getUINotifyProxy()
                .registerAccountChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        // The player is released before super.onDestroy. The keep-screen-on flag cleared next is
        // the one that playVideo adds.
        mOCSPlayerView.release();
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mAudioManager != null) {
            mAudioManager.setMode(mOriginMode);
        }
        ProxyFactory.getInstance().getUINotifyProxy()
                .unregisterAccountChangeListener(this);
        // playVideo sets this global flag and notifies observers. The screen clears it and
        // notifies again on the way out, so observers see that this playback has ended.
        if (SystemContext.getInstance().isThirdMediaPlayed()) {
            SystemContext.getInstance().setThirdMediaPlayed(false);
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyThirdMediaPlayObservers();
        }
        // Drops the group-close callback that getProgramInfo registered for the current group, so
        // it cannot fire after this screen is gone.
        ProxyFactory.getInstance().getUINotifyProxy()
                .unregisterProgramNotifyCallBack(mGroupId);
        stopSecurity();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtils.d(TAG, "onNewIntent");
        super.onNewIntent(intent);
        // setIntent makes the following getIntent calls read the new extras. A different id
        // switches content. The same id reloads only when nothing has been loaded yet or the
        // status extra differs from the loaded live status. A missing status reads as 0: for
        // example, loaded status 11 with no extra means 0 != 11, so the content reloads.
        setIntent(intent);
        String newContentId = getIntent().getStringExtra(KEY_CONTENT_ID);
        int contentStatus = getIntent().getIntExtra(KEY_CONTENT_STATUS, 0);
        if (!TextUtils.isEmpty(newContentId)) {
            if (!mContentId.equals(newContentId)) {
                switchVideo(newContentId);
            } else {//同一个直播间直接跳转
                if (mProgramInfoVo == null || contentStatus != mProgramInfoVo.getLiveStatus()) {//根据contentStatus判断直播间状态变化，刷新直播间信息
                    switchVideo(newContentId);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause turns the orientation listener off, so it comes back only if playback has
        // succeeded. A listener nulled by resetView is skipped.
        if (isPlaySuccessed && mOrientationEventListener != null) {
            mOrientationEventListener.enable();
        }
        if (isPlayingWhenPause) {
            mOCSPlayerView.resume();
        }
        // The flag is cleared before reloading so a single request causes one reload.
        if (needRefresh) {
            needRefresh = false;
            resetView();
            getProgramInfo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isPlaySuccessed && mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback is paused when the screen is no longer visible. The flag records whether
        // onResume should resume it, and it is reset first so that stale state from an earlier
        // stop is not reused.
        isPlayingWhenPause = false;
        if (mOCSPlayerView.isPlaying()) {
            mOCSPlayerView.pause();
            isPlayingWhenPause = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackAction();
                break;
            case R.id.play_now:
                // Play-now is visible only in the collapsed state after a successful play. It
                // hides the toolbar and expands the bar with animation. If the player business
                // does not report a pause page, the EXPANDED branch of the app bar listener does
                // the actual resume.
                mToolbar.setVisibility(View.GONE);
                needDoPlayWhenExpanded = !OCSPlayerBusiness.instance().isPausePage();
                mAppBarLayout.setExpanded(true, true);
                break;
            case R.id.btn_edit:
                editProgram();
                break;
            case R.id.btn_share:
                shareProgram();
                break;
            case R.id.btn_order_float:
                // The floating order button delegates to the header fragment's reserve action. The
                // fragment reports the result back through onReverseStatusChange.
                if (mHeaderFragment != null) {
                    mHeaderFragment.onReverseClick();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 屏幕旋转
     *
     * @param orientation 目标方向
     * @param force 是否强制旋转
     */
    public void orientate(int orientation, boolean force) {
        // Records the orientation and requests it. A forced request (from the full-screen button
        // or back) turns off sensor auto-rotation until the device itself reaches that
        // orientation, as handled in initOrientationListener. A sensor-driven request keeps
        // auto-rotation on.
        mCurrentOrientation = orientation;
        setRequestedOrientation(orientation);
        canAutoRotateScreen = !force;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape the app bar fills the window, the status bar is hidden, a collapsed bar is
        // expanded without animation and collapsing is disabled, so the player cannot scroll away.
        // The toolbar icons and the player's top-right controls are hidden.
        int orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mActionIcons.setVisibility(View.INVISIBLE);
            // 全屏播放时，隐藏右上角布局
            if (mOCSPlayerView != null) {
                ((OCSPlayerControlView)mOCSPlayerView.getControlView()).getUIConfig().topRightLayout.setVisibility(View.GONE);
            }
            mAppBarLayout.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
            mAppBarLayout.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (!isApplayoutExpand) {
                mAppBarLayout.setExpanded(true, false);
            }
            setToolbarLayoutCollapseEnable(false);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Back in portrait the 16:9 height returns and the full-screen flag is cleared.
            // Collapsing is re-enabled only after a successful play when the player is not
            // currently playing; while it plays, the bar stays locked.
            mActionIcons.setVisibility(View.VISIBLE);
            // 从全屏恢复时，显示右上角布局
            if (mOCSPlayerView != null) {
                ((OCSPlayerControlView)mOCSPlayerView.getControlView()).getUIConfig().topRightLayout.setVisibility(View.VISIBLE);
            }
            mAppBarLayout.getLayoutParams().height = mPortraitVideoHeight;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (!mOCSPlayerView.isPlaying() && isPlaySuccessed) {
                setToolbarLayoutCollapseEnable(true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the edit request is handled. Other result codes, such as a plain back from the edit
        // screen, leave the page unchanged.
        switch (requestCode) {
            case REQUEST_CODE_EDIT_PROGRAM:
                if (resultCode == RESULT_SAVE_OK) {
                    resetView();
                    getProgramInfo();
                } else if (resultCode == RESULT_DELETE_OK) {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onAccountChange() {
        // The account change is posted to the main thread because resetView changes views. The
        // screen then reloads, since permissions and the access token depend on the user.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resetView();
                getProgramInfo();
            }
        });
    }

    @Override
    public void onReverseStatusChange(boolean isReserve,boolean isCharge) {
        updateReserveStatus(isReserve,isCharge);
    }

    @Override
    public void onNotifyNeedRefresh() {
        // Only marks the page stale; the reload happens in onResume.
        needRefresh = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first Back press (repeat count 0) goes through onBackAction, which may only rotate
        // back to portrait. Repeated key events fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            onBackAction();
            return true;
        }
        
        return super.onKeyDown(keyCode, event);
    }
    
    private void initView() {
        // mPortraitVideoHeight has to be computed before initAppLayout and initExceptionView,
        // which size views from it. initOCSPlayerUIConfig has to run before initOCSPlayer, which
        // hands that config to the control view.
        Point outSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(outSize);
        // The cast truncates before the multiplication. For example, a 1080 px wide screen gives
        // 1080 / 16 = 67.5, truncated to 67, times 9 = 603 px.
        mPortraitVideoHeight = (int) (outSize.x / 16f) * 9;
        mOrderBtnShowThreshold = DensityUtil.dip2px(this, 175);
        mCoordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        initAppLayout();
        initOCSPlayerUIConfig();
        initOCSPlayer();
        initSecurityView();
        initMaskView();
        initToolBar();
        initExceptionView();
        initRecyclerView();
        mBtnOderFloat = findViewById(R.id.btn_order_float);
        mBtnOderText = (TextView) findViewById(R.id.btn_order_text);
        mBtnOderFloat.setOnClickListener(this);
    }

    private void initAppLayout() {
        // The state listener switches the toolbar and buttons depending on whether playback has
        // succeeded. Before a play, it only shows the title while collapsed; after a play, it
        // swaps between the player and the collapsed toolbar with the play-now button.
        mAppBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        mContentCoverImg = (ImageView) findViewById(R.id.content_cover);
        // Scrim of black at alpha 128 out of 255, drawn over the collapsing content as it
        // collapses.
        mCollapsingToolbarLayout.setContentScrim(new ColorDrawable(Color.argb(128, 0, 0, 0)));
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Collapsed: after a play, the back and play-now buttons appear, rotation is
                // ignored and the player controls are hidden, so the collapsed bar acts as a plain
                // toolbar. The toolbar is made visible in both cases.
                if (state == State.COLLAPSED) {
                    isApplayoutExpand = false;
                    mToolbar.setVisibility(View.VISIBLE);
                    if (isPlaySuccessed) {
                        mToolbar.setVisibility(View.VISIBLE);
                        mBtnBack.setVisibility(View.VISIBLE);
                        mBtnPlayerNow.setVisibility(View.VISIBLE);
                        if (mOrientationEventListener != null) {
                            mOrientationEventListener.disable();
                        }
                        if (mOCSPlayerControlView != null) {
                            mOCSPlayerControlView.hide(false);
                        }
                    } else {
                        mContentTitle.setVisibility(View.VISIBLE);
                    }
                } else if (state == State.EXPANDED) {
                    // Expanded: after a play, the toolbar buttons hide and rotation tracking
                    // returns. A deferred play request resumes the player if it is not already
                    // playing and locks collapsing.
                    isApplayoutExpand = true;
                    if (isPlaySuccessed) {
                        mToolbar.setVisibility(View.GONE);
                        mBtnPlayerNow.setVisibility(View.GONE);
                        mBtnBack.setVisibility(View.GONE);
                        if (mOrientationEventListener != null) {
                            mOrientationEventListener.enable();
                        }
                        if (needDoPlayWhenExpanded) {//当需要直接播放时在外层容器展开后开始播放
                            if (!mOCSPlayerView.isPlaying()) {
                                mOCSPlayerView.resume();
                            }
                            setToolbarLayoutCollapseEnable(false);
                            needDoPlayWhenExpanded = false;
                        }
                    } else {
                        mContentTitle.setVisibility(View.GONE);
                    }
               } else {
                    // Any intermediate scroll position counts as not expanded and hides the
                    // toolbar items. Rotation is disabled so the screen does not turn while the
                    // bar is half scrolled.
                    isApplayoutExpand = false;
                    if (isPlaySuccessed && mOrientationEventListener != null) {
                        mOrientationEventListener.disable();
                    }
                    if (isPlaySuccessed) {
                        mToolbar.setVisibility(View.GONE);
                        mBtnPlayerNow.setVisibility(View.GONE);
                        mBtnBack.setVisibility(View.GONE);
                    } else {
                        mContentTitle.setVisibility(View.GONE);
                    }
                }
            }
        });
        mAppBarLayout.getLayoutParams().height = mPortraitVideoHeight;

        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        // A fresh behavior whose drag callback returns false stops the user from dragging the app
        // bar itself. It can still move through the RecyclerView's nested scrolling, but only
        // while setToolbarLayoutCollapseEnable has given it scroll flags.
        AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return false;
            }
        });
        layoutParams.setBehavior(behavior);
        mAppBarLayout.setLayoutParams(layoutParams);
    }

    private void initOCSPlayerUIConfig() {
        // The player's own share and edit buttons call the same shareProgram and editProgram as
        // the toolbar buttons. updateView toggles the edit button on this config for the creator
        // only.
        mContentOCSPlayerUIConfig = new ContentOCSPlayerUIConfig();
        mContentOCSPlayerUIConfig.setContentOCSPlayerUIAction(new ContentOCSPlayerUIConfig.ContentOCSPlayerUIAction() {
            @Override
            public void onShare() {
                shareProgram();
            }

            @Override
            public void onEdit() {
                editProgram();
            }
        });
    }

    private void initOCSPlayer() {
        mPlayerContainer = findViewById(R.id.player_container);
        mOCSPlayerView = (OCSPlayerView) findViewById(R.id.ocs_player);
        mOCSPlayerControlView = new OCSPlayerControlView(this);
        mOCSPlayerControlView.setUIConfig(mContentOCSPlayerUIConfig);
        // The full-screen toggle is a forced orientation change, so the sensor cannot undo it
        // until the device physically matches. Back from the controls goes through onBackAction
        // like the hardware key.
        mOCSPlayerControlView.setControlViewListener(new ControlViewListener() {

            @Override
            public void onBackClick() {
                onBackAction();
            }

            @Override
            public void onScreenChanged(boolean isFullscreen) {
                // 点击全屏或小屏(横竖屏切换)
                orientate(isFullscreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, true);
            }

            @Override
            public void onPageForward() {
                mOCSPlayerView.pageForward();
            }

            @Override
            public void onPageBackward() {
                mOCSPlayerView.pageBackward();
            }
        });
        mOCSPlayerView.setControlView(mOCSPlayerControlView);
        mOCSPlayerView.setPlayerCallback(new PlayerCallbackAdapter() {
            @Override
            public void onInitialized(OCSItemEntity entity) {
                super.onInitialized(entity);
                isPlaySuccessed = true;
            }

            @Override
            public void onError(OCSItemEntity ocsItemEntity, int what, String msg) {
                super.onError(ocsItemEntity, what, msg);
            }

            @Override
            public void onPlay(OCSItemEntity entity, int type) {
                // If playback starts while the bar is collapsed, the bar expands first and the
                // EXPANDED branch finishes the job. Otherwise collapsing is locked right away. The
                // watermark starts in both cases.
                super.onPlay(entity, type);
                LogUtils.d(TAG, "--------player onPlay--------");
                if (isPlaySuccessed) {
                    if (!isApplayoutExpand) {
                        needDoPlayWhenExpanded = true;
                        mAppBarLayout.setExpanded(true, true);
                    } else {
                        setToolbarLayoutCollapseEnable(false);
                    }
                    startSecurity();
                }
            }

            @Override
            public void onPause(OCSItemEntity entity, int type, int progress) {
                super.onPause(entity, type, progress);
                // Pausing a started playback lets the bar collapse again and stops the watermark.
                if (isPlaySuccessed) {
                    setToolbarLayoutCollapseEnable(true);
                    stopSecurity();
                }
            }

            @Override
            public void onComplete(OCSItemEntity entity, int type) {
                // Unlike onPause, completion re-enables collapsing and stops the watermark without
                // checking isPlaySuccessed.
                super.onComplete(entity, type);
                setToolbarLayoutCollapseEnable(true);
                stopSecurity();
            }
        });
    }

    private void initSecurityView() {
        // Watermark appearance and motion settings; the text size is given in sp and converted to
        // pixels.
        securityView = (SecurityView) findViewById(R.id.securityView);
        securityView.setTextColor(getResources().getColor(R.color.security_text_color));
        securityView.setVelocity(400);
        securityView.setTextSize(DensityUtil.sp2px(this, 15));
        securityView.setTickTime(600);
    }

    private void startSecurity() {
        if (SystemContext.getInstance().getUserType() == 2) {
            return;
        }
        boolean isOpenSecurity = ProxyFactory.getInstance().getTGroupProviderProxy()
                .providerCopyrightMask(mGroupId);
        if (isOpenSecurity) {
            securityView.setText(SystemContext.getInstance().getUserVo().getUserName());
            securityView.start();
        } else {
            securityView.stop();
        }
    }

    private void stopSecurity() {
        // Same user-type guard as startSecurity, so stop is only called on a watermark that may
        // have been started.
        if (SystemContext.getInstance().getUserType() == 2) {
            return;
        }
        securityView.stop();
    }

    private void initOrientationListener() {
        // Built at most once per playback. resetView disables and nulls it, so the next playVideo
        // creates a new one.
        if (mOrientationEventListener != null) {
            return;
        }
        mOrientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {

                // Sensor events are ignored while the DeviceUtils orientation check fails, and
                // unknown readings (flat device) are ignored too.
                if (!DeviceUtils.isOrientationOpen()) {
                    return;
                }

                int iOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;

                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    return;
                }

                // Only angles within 15 degrees of 90, 270 and 0 count, and everything in between
                // is a dead zone. With auto-rotate on, a matching angle requests that orientation
                // unless it is already current. For example, about 90 degrees gives reverse
                // landscape and about 270 degrees gives landscape.
                if (canAutoRotateScreen) {
                    if (orientation > 75 && orientation < 105) {
                        iOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                        if (mCurrentOrientation != iOrientation) {
                            orientate(iOrientation, false);
                        }
                        return;
                    }

                    if (orientation > 255 && orientation < 285) {
                        iOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        if (mCurrentOrientation != iOrientation) {
                            orientate(iOrientation, false);
                        }
                        return;
                    }

                    if (orientation < 15 || orientation > 345) {
                        iOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        if (mCurrentOrientation != iOrientation) {
                            orientate(iOrientation, false);
                        }
                        return;
                    }
                } else {
                    // After a forced change, auto-rotate turns back on only once the device
                    // reaches the forced orientation. Example: tapping full screen while upright
                    // forces landscape. Readings near 0 match portrait, not landscape, so nothing
                    // happens. Turning to about 270 matches landscape and re-enables auto-rotate,
                    // and turning upright again then rotates to portrait.
                    if (orientation > 75 && orientation < 105) {
                        iOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                        if (mCurrentOrientation == iOrientation) {
                            canAutoRotateScreen = true;
                        }
                        return;
                    }

                    if (orientation > 255 && orientation < 285) {
                        iOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        if (mCurrentOrientation == iOrientation) {
                            canAutoRotateScreen = true;
                        }
                        return;
                    }

                    if (orientation < 15 || orientation > 345) {
                        iOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        if (mCurrentOrientation == iOrientation) {
                            canAutoRotateScreen = true;
                        }
                        return;
                    }
                }
            }
        };

        mOrientationEventListener.enable();
    }

    private void initMaskView() {
        // Retry reloads everything. The charge action opens the group page and marks the screen
        // for reload on return.
        mContentMaskView = (ContentMaskView) findViewById(R.id.content_mask);
        mContentMaskView.setOnClickActionListener(new ContentMaskView.OnClickActionListener() {
            @Override
            public void onRefresh() {
                resetView();
                getProgramInfo();
            }

            @Override
            public void onChargeAction() {
                goChargeToJoinGroup(mGroupId);
            }
        });
    }

    private void initToolBar() {
        mToolbar = (Toolbar) findViewById(R.id.tool_bar);
        mCustomeBar = findViewById(R.id.custom_bar);
        mBtnBack = findViewById(R.id.btn_back);
        mActionIcons = findViewById(R.id.action_icons);
        mBtnShare = findViewById(R.id.btn_share);
        mBtnEdit = findViewById(R.id.btn_edit);
        mBtnPlayerNow = findViewById(R.id.play_now);
        mContentTitle = (TextView) findViewById(R.id.content_title);

        mBtnBack.setOnClickListener(this);
        mBtnShare.setOnClickListener(this);
        mBtnEdit.setOnClickListener(this);
        mBtnPlayerNow.setOnClickListener(this);
        // ACTION_DOWN taps are counted. A tap 500 ms or more after the first one starts a new
        // count. A second tap within 500 ms of the first expands the bar and scrolls the list to
        // the top. Example: taps at 0 and 300 ms expand; a tap at 900 ms resets the count to 1
        // with 900 as the new first time. Returning false lets the touch continue to normal
        // handling.
        mContentTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mFirstClickTime !=0 && System.currentTimeMillis() - mFirstClickTime >= DOUBLE_CLICK_INTERVAL) {
                        mClickCount = 0;
                    }
                    mClickCount++;
                    if (mClickCount == 1) {
                        mFirstClickTime = System.currentTimeMillis();
                    } else if (mClickCount == 2) {
                        mLastClickTime = System.currentTimeMillis();
                        if (mLastClickTime - mFirstClickTime < DOUBLE_CLICK_INTERVAL) {
                            mAppBarLayout.setExpanded(true, true);
                            mRecyclerView.scrollToPosition(0);
                        }
                    }
                }
                return false;
            }
        });
    }

    private void initExceptionView() {
        mContentExceptionView = (ContentExceptionView) findViewById(R.id.content_exception_view);
        // The top padding equal to the video height keeps the exception content below the player
        // area, which it overlaps.
        mContentExceptionView.setPadding(0, mPortraitVideoHeight, 0, 0);
        mContentExceptionView.setVisibility(View.GONE);
        mContentExceptionView.setOnClickActionListener(new ContentExceptionView.OnClickActionListener() {
            @Override
            public void onRefresh() {
                resetView();
                getProgramInfo();
            }

            @Override
            public void onJoinGroup() {
                // The group name comes from mGroupVo, so this action relies on prepareGroup having
                // succeeded.
                GroupOpenUtil.openGroup(ContentActivity.this, mGroupId, mGroupVo.getGroupName());
                biReportOnClickGoToJoin("private");
            }

            @Override
            public void onChargeAction() {
                goChargeToJoinGroup(mGroupId);
                biReportOnClickGoToJoin("paygroup");
            }
        });
    }

    private void initRecyclerView(){
        mRecyclerView = (RecyclerView) findViewById(R.id.content_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mHeaderFragment = new ContentInfoFragment();
        mSubjectVoList = new ArrayList<>();
        mContentBaseVoList = new ArrayList<>();
        // The adapter receives both lists as they are, and the callbacks later clear, fill and
        // append to these same instances before notifying the adapter. For that reason they are
        // never reassigned.
        mContentRecyclerViewAdapter = new ContentRecyclerViewAdapter(this,mSubjectVoList, mContentBaseVoList);
        mContentRecyclerViewAdapter.setOnBindViewListener(new ContentRecyclerViewAdapter.OnBindViewListener() {
            @Override
            public void onBindHeaderView(int position) {
                // Each header bind replaces the fragment into the header container, so the single
                // mHeaderFragment instance is reused across binds and reloads.
                getSupportFragmentManager().beginTransaction().replace(R.id.content_header_view, mHeaderFragment).commit();
            }
        });
        mContentRecyclerViewAdapter.setOnLoadMoreListener(new ContentRecyclerViewAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getRecommendContentList();
            }
        });
        mContentRecyclerViewAdapter.setOnItemClickListner(new ContentRecyclerViewAdapter.OnItemClickListner() {
            @Override
            public void onSubjectItemClicked(int position, SubjectVo vo) {
                String url = vo.getLinkUrl();
                if (!TextUtils.isEmpty(url)) {
                    CCWebBrowserManager.getInstance().startCommonWebActivity(ContentActivity.this, "", url);
                }
                biReportSubjectCntList(vo.getSubjectId(), position + 1);
            }

            @Override
            public void onContentItemClicked(int position, ContentBaseVo vo) {
                biReportOnClickRecommendContents(position + 1, vo);
                // Discovery type 1 switches this screen to that content in place, unless it is the
                // current one. Type 2 opens its link. Any other type is only reported.
                if (vo.getDiscoveryTypeId() == 1) {
                    String contentId = vo.getContentId();
                    if (!mContentId.equals(contentId)) {
                        switchVideo(vo.getContentId());
                    }
                } else if (vo.getDiscoveryTypeId() == 2) {
                    String url = vo.getLinkUrl();
                    if (!TextUtils.isEmpty(url)) {
                        CCWebBrowserManager.getInstance().startCommonWebActivity(ContentActivity.this, "", url);
                    }
                }
            }

            @Override
            public void onFooterClicked() {
                // The list footer opens the index activity with the argument 1.
                ActivityRouter.goIndexActivity(ContentActivity.this, 1);
            }
        });
        mRecyclerView.setAdapter(mContentRecyclerViewAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The floating button is only managed for a not-live program with a valid forecast
                // that the current user did not create. When the conditions fail, its visibility
                // stays as last set, which is GONE after resetView.
                if (null != mProgramInfoVo  //直播状态下隐藏预约选座按钮
                        && mProgramInfoVo.getLiveStatus()==0
                        && mProgramInfoVo.getCreateUserId() != getUserVO().getUserId()
                        && isValidForcast) {
                    // Once the header item has scrolled out, the button shows. Otherwise the
                    // header's top offset decides. Example with a 525 px threshold: top -400 gives
                    // 125 > 0, so hidden; top -600 gives -75, so visible.
                    if (linearLayoutManager.findFirstVisibleItemPosition() > 0) {
                        mBtnOderFloat.setVisibility(View.VISIBLE);
                    } else {
                        View v = linearLayoutManager.findViewByPosition(0);
                        int top = v.getTop();
                        if (mOrderBtnShowThreshold + top > 0) {
                            mBtnOderFloat.setVisibility(View.GONE);
                        } else {
                            mBtnOderFloat.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtils.d(TAG, String.format("onScrollStateChanged: %d", newState));
            }
        });
    }

    private void getProgramInfo() {
        LogUtils.i(TAG, "getProgramInfo..........");
        // Only user type 1 sends its access token; other users send an empty one. The callback is
        // switched to the main thread because it updates views.
        String accessToken = (SystemContext.getInstance().getUserVo().getUserType() == 1) ? SystemContext.getInstance().getUserVo().getAccessToken() : "";
        ProxyFactory.getInstance().getProgramProxy().getProgramInfoByVideoId(
                accessToken, mContentId,
                ThreadTransformUtils.<ProgramInfoVo>CurrentThread2MainThread(new ProxyCallBack<ProgramInfoVo>() {
                    @Override
                    public void onSuccess(ProgramInfoVo vo) {
                        if (vo != null) {
                            // When the program belongs to a different group, the old group's
                            // callback is swapped for the new one. A Close notification from that
                            // group sends the user home.
                            if (mGroupId != vo.getGroupId()) {
                                ProxyFactory.getInstance().getUINotifyProxy()
                                        .unregisterProgramNotifyCallBack(mGroupId);
                                mGroupId = vo.getGroupId();
                                ProxyFactory.getInstance().getUINotifyProxy()
                                        .registerProgramNotifyCallBack(mGroupId, new NotifyCallBack<GroupNotifyInfo>() {
                                            @Override
                                            public void onNotify(GroupNotifyInfo groupNotifyInfo) {
                                                if (groupNotifyInfo.getNotifyType() == GroupNotifyInfo.NotifyType.Close) {
                                                    backToHome();
                                                }
                                            }
                                        });
                            }
                            // The program must be stored before prepareGroup, whose callback
                            // passes mProgramInfoVo to updateView. Subjects load alongside the
                            // group request.
                            mProgramInfoVo = vo;
                            prepareGroup(mGroupId);
                            getSubjectList();
                        } else {
                            mContentExceptionView.setStatus(4);
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String message) {
                        // Deleted content gives exception status 1 and a nonexistent room gives 2.
                        // Any other failure, like a null result, gives 4.
                        if (code == ERROR_CODE_PROGRAM_DELETED) {
                            mContentExceptionView.setStatus(1);
                        } else if (code==ERROR_CODE_PROGRAM_NOT_EXIST) {
                            mContentExceptionView.setStatus(2);
                        } else {
                            mContentExceptionView.setStatus(4);
                        }
                        LogUtils.d(TAG, "code : >>" + code + "  message : >>" + message);
                    }
                }));
    }

    private void getSubjectList() {
        LogUtils.i(TAG, "getSubjectList..........");
        // Requests up to 5 subjects for the current content. mGetSubjectCallback fills the shared
        // subject list on the main thread.
        ProxyFactory.getInstance().getProgramProxy().getSubjectList(getAccessToken(), SystemContext.getInstance().getUserVo().getUserId(),
                mContentId, SUBJECT_PAGE_SIZE, ThreadTransformUtils.<List<SubjectVo>>CurrentThread2MainThread(mGetSubjectCallback));
    }

    private void getRecommendContentList() {
        LogUtils.i(TAG, "getRecommendContentList..........");
        // Fetches the next page of 10 recommendations, using the category of the loaded program
        // and the current timeline cursor and page index. It must run only after mProgramInfoVo is
        // set; prepareGroup and the load-more listener call it.
        ProxyFactory.getInstance().getProgramProxy().getRecommendContentList(getAccessToken(), SystemContext.getInstance().getUserVo().getUserId(),
                mContentId, mProgramInfoVo.getVideoCategory(), mLastTimeLine, mRecommendStartPos, RECOMMEND_PAGE_SIZE,
                ThreadTransformUtils.<ContentBaseListVo>CurrentThread2MainThread(mGetRecommendContentCallback));
    }

    private void updateView(ProgramInfoVo vo, GroupVo groupVo) {
        // Missing program or group data gives exception status 2.
        if (null == vo
                || null == groupVo) {
            mContentExceptionView.setStatus(2);
            return;
        }

        // Charge groups push the floating button threshold 27 dp further, to 202 dp.
        if (isChargeGroup(groupVo.isCharge())) {
            mOrderBtnShowThreshold = DensityUtil.dip2px(this, 175 + 27);
        } else {
            mOrderBtnShowThreshold = DensityUtil.dip2px(this, 175);
        }

        boolean hasPermission = checkPermission(vo);
        // A live program has three outcomes. Without permission in a charge group, it shows
        // exception status 5 with the names and cover. With permission, it opens the group chat
        // and closes this screen. A live non-charge program without permission falls through to
        // exception status 0 below.
        if (vo.isInLive()) {
            if (!hasPermission && groupVo.isCharge() == 1) {
                mBtnShare.setVisibility(View.VISIBLE);
                mContentExceptionView.setContentName(vo.getVideoName());
                mContentExceptionView.setGroupName(groupVo.getGroupName());
                mContentExceptionView.setStatus(5);
                HJImageLoader.getInstance_v1().displayImage(vo.getCoverUrl(), mContentCoverImg, mDisplayImageOptions);//直播中，无权限
                return;
            } else if (hasPermission) {//已获取直播间权限，直接进入群聊间
                GroupOpenUtil.openGroup(this,mGroupId,null);
                finish();
                AnimUtils.finishActivityFromRightAnim(this);
                return;
            }
        }
        //有权限或为付费群
        if (hasPermission || isChargeGroup(groupVo.isCharge())) {
            //显示编辑按钮，内容为创建者本人
            if (SystemContext.getInstance().getCurrentUserId().equals(String.valueOf(vo.getCreateUserId()))) {
                mBtnEdit.setVisibility(View.VISIBLE);
                mContentTitle.setPadding(DensityUtil.dip2px(this,50),0,0,0);
                mContentOCSPlayerUIConfig.setEditButtnVisible(true);
            } else {
                mBtnEdit.setVisibility(View.GONE);
                mContentTitle.setPadding(0,0,0,0);
                mContentOCSPlayerUIConfig.setEditButtnVisible(false);
            }
            mBtnShare.setVisibility(View.VISIBLE);
            mContentExceptionView.setVisibility(View.GONE);
            HJImageLoader.getInstance_v1().displayImage(vo.getCoverUrl(), mContentCoverImg, mDisplayImageOptions);
            mContentTitle.setText(vo.getVideoName());
            mHeaderFragment.updateView(vo,groupVo);
            mRecyclerView.setVisibility(View.VISIBLE);
            // Collapsing is enabled for browsing. The play branch below locks it again.
            setToolbarLayoutCollapseEnable(true);
            // Live status 0 with an invalid forecast shows mask status 0. With a valid forecast no
            // mask is shown, and the scroll listener may show the order button.
            if (vo.getLiveStatus() == 0) {
                isValidForcast = isForecastValid(vo.getForecastStartDate(),vo.getForecastEndDate());
                if (!isValidForcast) {
                    mContentMaskView.setVisibility(View.VISIBLE);
                    mContentMaskView.setStatus(0);
                }
            } else if (vo.getLiveStatus() == 11) {
                // Live status 11 checks the review status. Review 11 gives mask 1, and anything
                // other than 21 or 30 gives mask 0. For 21 or 30, a charge group without
                // permission gives mask 2 with the group name; otherwise the video plays with
                // collapsing locked. Other live statuses show neither mask nor player.
                if (vo.getReviewStatus()==11) {
                    mContentMaskView.setVisibility(View.VISIBLE);
                    mContentMaskView.setStatus(1);
                } else if (vo.getReviewStatus() != 21 && vo.getReviewStatus() != 30) {
                    mContentMaskView.setVisibility(View.VISIBLE);
                    mContentMaskView.setStatus(0);
                } else {
                    boolean flag = isChargeGroup(groupVo.isCharge()) && !hasPermission;
                    if (flag) {
                        mContentMaskView.setGroupName(mGroupVo.getGroupName());
                        mContentMaskView.setVisibility(View.VISIBLE);
                        mContentMaskView.setStatus(2);
                    } else {
                        playVideo();
                        setToolbarLayoutCollapseEnable(false);
                    }
                }
            }
        } else {
            // Neither permission nor charge group: exception status 0.
            mContentExceptionView.setStatus(0);
        }

    }

    private void setToolbarLayoutCollapseEnable(boolean isEnable) {
        // With scroll and exit-until-collapsed flags the bar collapses as the list scrolls; with 0
        // it stays fixed. requestLayout applies the new flags to the bar.
        int flags = isEnable ? AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED : 0;
        AppBarLayout.LayoutParams mCollapsingToolbarLayoutLayoutParams = (AppBarLayout.LayoutParams) mCollapsingToolbarLayout.getLayoutParams();
        mCollapsingToolbarLayoutLayoutParams.setScrollFlags(flags);
        mAppBarLayout.requestLayout();
    }

    /**
     * 恢复视图到初始状态
     */
    private void resetView() {
        /**
         * 清理成员变量
         */
        mRecommendStartPos = 0;
        // Paging state and the forecast flag are cleared, so the next load starts from the first
        // recommendation page.
        mLastTimeLine = 0L;
        isValidForcast = false;
        isApplayoutExpand = true;
        // Expanding without animation and locking collapse put the bar in its initial position,
        // and the flag is set to match because no listener event has arrived yet.
        mAppBarLayout.setExpanded(true, false);
        setToolbarLayoutCollapseEnable(false);
        /**
         * 清理视图
         */
        mToolbar.setVisibility(View.VISIBLE);
        mContentTitle.setVisibility(View.GONE);
        mActionIcons.setVisibility(View.VISIBLE);
        mBtnBack.setVisibility(View.VISIBLE);
        mBtnShare.setVisibility(View.GONE);
        mBtnEdit.setVisibility(View.GONE);
        mBtnPlayerNow.setVisibility(View.GONE);
        mContentMaskView.setVisibility(View.GONE);
        mContentCoverImg.setImageResource(R.drawable.review_placeholder);
        /**
         * 清理播放
         */
        if (mOCSPlayerView.isPlaying()) {
            mOCSPlayerView.reset();
        }
        isPlaySuccessed = false;
        // The listener is nulled rather than just disabled, so that initOrientationListener builds
        // a new one on the next playVideo.
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
            mOrientationEventListener = null;
        }
        // The player area is hidden and exception view status 3 is shown until the load completes.
        mPlayerContainer.setVisibility(View.GONE);
        mContentExceptionView.setVisibility(View.VISIBLE);
        mContentExceptionView.setStatus(3);
        /**
         * 预约按钮显示
         */
        mBtnOderFloat.setVisibility(View.GONE);
        /**
         * 清理适配器和recycleview数据源
         */
        mRecyclerView.scrollToPosition(0);
        mRecyclerView.setVisibility(View.GONE);
        mSubjectVoList.clear();
        mContentBaseVoList.clear();
        mContentRecyclerViewAdapter.notifyDataSetChanged();
    }

    // 获取群信息
    private void prepareGroup(int groupId) {
        LogUtils.i(TAG, "prepareGroup..........");
        // On success the group is stored and updateView applies both results. Recommendations are
        // requested only for groups whose open type is 0. A failure shows exception status 4.
        ProxyCallBack proxy = new ProxyCallBack<GroupVo>() {
            @Override
            public void onSuccess(GroupVo pGroupVo) {
                LogUtils.i(TAG, "prepareGroup.....success");
                mGroupVo = pGroupVo;
                updateView(mProgramInfoVo, mGroupVo);
                if (mGroupVo != null && mGroupVo.getOpenType() == 0) {
                    getRecommendContentList();
                }
            }

            @Override
            public void onFailure(java.lang.Integer i, java.lang.String s) {
                LogUtils.i(TAG, "code : >>" + i + "  message : >>" + s);
                mContentExceptionView.setStatus(4);
            }
        };
        ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(groupId, proxy);
    }

    //检查权限
    private boolean checkPermission(ProgramInfoVo vo) {
        // The creator always has permission. Otherwise, permission setting 2 requires group
        // membership, setting 4 grants access to everyone, and any other setting denies access.
        boolean hasPermission = false;
        long userId = SystemContext.getInstance().getUserVo().getUserId();
        if (vo.getCreateUserId() == userId) {
            hasPermission = true;
        } else {
            int permissionSetting = vo.getPermissionSetting();
            if (permissionSetting == 2) {
                hasPermission = vo.amIGroupMember();
            } else if (permissionSetting == 4) {
                hasPermission = true;
            }
        }
        return hasPermission;
    }

    private void backToHome() {
        // Called when the group is closed. It opens the index activity with -1 and closes this
        // screen.
        ActivityRouter.goIndexActivity(this, -1);
        finish();
    }

    private void onBackAction() {
        // This reads the requested orientation, not the actual one. While any non-portrait
        // orientation is requested, back forces portrait, which turns off auto-rotate until the
        // device is upright. Only a back while portrait is requested finishes the screen.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            orientate(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, true);
        } else {
            finish();
            AnimUtils.finishActivityFromRightAnim(this);
        }
    }

    private void playVideo() {
        if (null == mOCSPlayerView
                || null == mProgramInfoVo) {
            return;
        }
        LogUtils.d(TAG, "--------play ocs video--------");
        LogUtils.d(TAG, "--courseWareId-- : " + mProgramInfoVo.getCoursewareId());
        LogUtils.d(TAG, "--tenantId-- : " + mProgramInfoVo.getTenantId());
        LogUtils.d(TAG, "--------play ocs video--------");
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Shows a toast when a network is connected but it is not Wi-Fi.
        if (DeviceUtils.isNetwork(this) && !DeviceUtils.isWIFINet(this)) {
            ToastHelper.makeText(this, getString(R.string.not_wifi_toast), Toast.LENGTH_SHORT).show();
        }
        // The audio mode active before the first playback is saved only once, so later playbacks
        // do not overwrite it with MODE_NORMAL.
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            mOriginMode = mAudioManager.getMode();
        }
        mAudioManager.setMode(AudioManager.MODE_NORMAL);
        // This global flag and notification tell other components that media is playing here;
        // onDestroy reverses both.
        SystemContext.getInstance().setThirdMediaPlayed(true);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyThirdMediaPlayObservers();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // If the user is currently in a mic session, a dialog shows the mic-down tip; playback
        // continues anyway.
        if (MicAndHandUpManager.getInstance().isInMic()) {
            showSingleDialog(getString(R.string.program_mic_down_tip));
        }

        initOrientationListener();
        mActionIcons.setVisibility(View.VISIBLE);
        mBtnBack.setVisibility(View.GONE);
        mToolbar.setVisibility(View.GONE);
        mPlayerContainer.setVisibility(View.VISIBLE);

        OCSItemEntity ocsItemEntity = new OCSItemEntity();
        OCSPlayerConfig config = new OCSPlayerConfig();
        // A non-empty user sign with OCS status 0 plays by courseware id with video mode off.
        // Otherwise the media path is the HLS URL, falling back to the plain video URL when the
        // HLS one is empty, with video mode on.
        if (!TextUtils.isEmpty(mProgramInfoVo.getUserSign()) && mProgramInfoVo.getOcsStatus()==0) {
            ocsItemEntity.mLessonID = mProgramInfoVo.getCoursewareId();
            ocsItemEntity.mXUserSign = mProgramInfoVo.getUserSign();
            ocsItemEntity.mXTenantID = mProgramInfoVo.getTenantId();

            ocsItemEntity.mIsOnline = true;
            ocsItemEntity.mPlayerType = 1;
            ocsItemEntity.mUserID = SystemContext.getInstance().getCurrentUserId();
            ocsItemEntity.mUserName = SystemContext.getInstance().getUserName();
            ocsItemEntity.mUserToken = SystemContext.getInstance().getUserVo().getAccessToken();
            ocsItemEntity.mVersion = "5";
            config.setVideoMode(false);
        } else {
            String url = TextUtils.isEmpty(mProgramInfoVo.getHlsUrl()) ? mProgramInfoVo.getVideoUrl() : mProgramInfoVo.getHlsUrl();
            ocsItemEntity.mLessonID = mProgramInfoVo.getCoursewareId();
            ocsItemEntity.mXUserSign = mProgramInfoVo.getUserSign();
            ocsItemEntity.mIsOnline = true;
            ocsItemEntity.mPlayerType = 1;
            ocsItemEntity.mXTenantID = mProgramInfoVo.getTenantId();
            ocsItemEntity.mUserID = SystemContext.getInstance().getCurrentUserId();
            ocsItemEntity.mUserName = SystemContext.getInstance().getUserName();
            ocsItemEntity.mUserToken = SystemContext.getInstance().getUserVo().getAccessToken();
            ocsItemEntity.mVersion = "5";
            ocsItemEntity.mMediaPath = url;
            config.setVideoMode(true);
        }

        mOCSPlayerView.setPlayerConfig(config);
        mOCSPlayerView.play(ocsItemEntity);
        // Every playVideo call counts as one play.
        requestIncreasePlayCount();
    }

    private void shareProgram() {
        biReportOnClickShare();
        // The share button stays disabled until the request answers, so repeated taps cannot open
        // several requests. Both callbacks enable it again.
        mBtnShare.setEnabled(false);
        ProxyFactory.getInstance().getShareProxy()
                .getShareGroup(mContentId, mGroupId, ThreadTransformUtils.<ShareGroupModel>CurrentThread2MainThread(new ProxyCallBack<ShareGroupModel>() {
                    @Override
                    public void onSuccess(ShareGroupModel shareGroupModel) {
                        // A null model or null data re-enables the button without a message. If
                        // any of the five share fields is empty, a toast appears instead of the
                        // popup.
                        if (shareGroupModel != null
                                && shareGroupModel.getData() != null) {
                            if (TextUtils.isEmpty(shareGroupModel.getData().getContent())
                                    || TextUtils.isEmpty(shareGroupModel.getData().getTitle())
                                    || TextUtils.isEmpty(shareGroupModel.getData().getImgUrl())
                                    || TextUtils.isEmpty(shareGroupModel.getData().getShareUrl())
                                    || TextUtils.isEmpty(shareGroupModel.getData().getDetail())) {
                                ToastHelper.makeText(ContentActivity.this, getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                            } else {
                                showSharePop(shareGroupModel.getData());
                            }
                        }
                        mBtnShare.setEnabled(true);
                    }

                    @Override
                    public void onFailure(Integer integer, String s) {
                        ToastHelper.makeText(ContentActivity.this, getString(R.string.share_info_failure), Toast.LENGTH_SHORT).show();
                        mBtnShare.setEnabled(true);
                    }
                }));
    }

    private void showSharePop(ShareGroupDetailVo shareDetailVo) {
        // Content is mapped to the description, and the detail text is passed separately to the
        // popup. The popup shows only when it is not already showing.
        SharePopWin sharePopWin =
                new SharePopWin(this, 7);
        if (sharePopWin != null && !sharePopWin.isShowing()) {
            ShareModel shareModel = new ShareModel();
            shareModel.shareTitle = shareDetailVo.getTitle();
            shareModel.description = shareDetailVo.getContent();
            shareModel.imageUrl = shareDetailVo.getImgUrl();
            shareModel.link = shareDetailVo.getShareUrl();

            ShareVO shareVO = new ShareVO();
            shareVO.setShareModel(shareModel);
            sharePopWin.setShareModel(shareVO, shareDetailVo.getDetail());
            sharePopWin.show();
        }
    }

    private void showSingleDialog(String title) {
        // Both callbacks are empty, so the dialog is informational only.
        DialogUtils.showCommonSingleDialog(this, title, getString(R.string.known), new CommonDialogCallback() {
            @Override
            public void doPositiveAction() {

            }

            @Override
            public void doNegativeAction() {
            }
        });
    }

    private void requestIncreasePlayCount() {
        // The count is raised locally at once. If the server's result is not 1, or the call fails,
        // it is lowered again. Example: 10 shows 11 immediately, and a result of 0 sets it back to
        // 10. Logged-in users send their access token and others send an empty one.
        int playCount = mProgramInfoVo.getPlayCount();
        mProgramInfoVo.setPlayCount(playCount + 1);
        updatePlayCount(playCount + 1);
        String accessToken = (isLoginUser()) ? SystemContext.getInstance().getUserVo().getAccessToken() : "";
        ProxyFactory.getInstance().getProgramProxy()
                .requestIncreasePlayCount(accessToken, SystemContext.getInstance().getUserVo().getUserId(),
                        mContentId, new ProxyCallBack<Integer>() {

                            @Override
                            public void onSuccess(Integer result) {
                                if (result != 1) {
                                    int playCount = mProgramInfoVo.getPlayCount();
                                    mProgramInfoVo.setPlayCount(playCount - 1);
                                    updatePlayCount(playCount - 1);
                                }
                            }

                            @Override
                            public void onFailure(Integer result, String resultMsg) {
                                int playCount = mProgramInfoVo.getPlayCount();
                                mProgramInfoVo.setPlayCount(playCount - 1);
                                updatePlayCount(playCount - 1);
                            }
                        });
    }

    private void updatePlayCount(int playCount) {
        mHeaderFragment.updatePlayCount(playCount);
    }

    private ProxyCallBack<List<SubjectVo>> mGetSubjectCallback = new ProxyCallBack<List<SubjectVo>>() {

        @Override
        public void onSuccess(List<SubjectVo> subjectVoList) {
            LogUtils.i(TAG, "getSubjectList======= success");
            // The subject list is replaced only by a non-empty result. A null or empty result
            // keeps the current list, which is empty after resetView.
            if (subjectVoList != null && subjectVoList.size() > 0) {
                LogUtils.i(TAG, "getSubjectList======= result.size() > 0");
                mSubjectVoList.clear();
                mSubjectVoList.addAll(subjectVoList);
                mContentRecyclerViewAdapter.notifyDataSetChanged();
            }

            LogUtils.i(TAG, "getSubjectList======= result is empty.");
        }

        @Override
        public void onFailure(Integer code, String message) {
            LogUtils.i(TAG, "getSubjectList======= fail . result :" + code + "; resultMsg : " + message);
        }
    };

    private void editProgram() {
        // Without a network only a toast shows. Otherwise the edit screen opens for a result,
        // which onActivityResult handles as save or delete.
        if (!DeviceUtils.isNetwork(this)) {
            ToastHelper.makeText(this, getString(R.string.load_net_error), Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ProgramEditActivity.class);
        intent.putExtra(KEY_CONTENT_ID, mContentId);
        startActivityForResult(intent, REQUEST_CODE_EDIT_PROGRAM);
        AnimUtils.startActivityFromRightAnim(this);
        biReportOnClickProgramEdit();
    }

    private void switchVideo(String newContentId) {
        // The id must be set before resetView and getProgramInfo, because the request and the
        // later filters read mContentId.
        mContentId = newContentId;
        resetView();
        getProgramInfo();
    }

    private ProxyCallBack<ContentBaseListVo> mGetRecommendContentCallback = new ProxyCallBack<ContentBaseListVo>() {

        @Override
        public void onSuccess(ContentBaseListVo contentBaseListVo) {
            LogUtils.i(TAG, "getContentBaseVoList======= success");
            // A non-null page updates the algorithm id and the cursor, advances the page index and
            // appends the page with the current content filtered out. Loading more stays enabled
            // only while remainCount equals 1. The insert is notified from itemCount - 1 for the
            // number of items actually appended.
            if (contentBaseListVo != null && contentBaseListVo.getContentBaseVoList() != null) {
                LogUtils.i(TAG, "getContentBaseVoList======= result.size() > 0");
                mAlgoId = contentBaseListVo.getAlgoId();
                mLastTimeLine = contentBaseListVo.getLastTimeline();
                int remainCount = contentBaseListVo.getRemainCount();
                mRecommendStartPos++;
                List<ContentBaseVo> list = filterCurrentContent(contentBaseListVo.getContentBaseVoList());
                mContentBaseVoList.addAll(list);
                mContentRecyclerViewAdapter.setLoadMore(remainCount == 1);
                mContentRecyclerViewAdapter.setLoading(false);
                mContentRecyclerViewAdapter.notifyItemRangeInserted(mContentRecyclerViewAdapter.getItemCount() - 1, list.size());
            } else {
                // A null page and a failed request both stop loading and disable load more. The
                // last item is refreshed so the footer shows the final state.
                mContentRecyclerViewAdapter.setLoading(false);
                mContentRecyclerViewAdapter.setLoadMore(false);
                mContentRecyclerViewAdapter.notifyItemChanged(mContentRecyclerViewAdapter.getItemCount() - 1);
            }
        }

        @Override
        public void onFailure(Integer code, String message) {
            LogUtils.i(TAG, "getRecommendContentList======= fail . result :" + code + "; resultMsg : " + message);
            mContentRecyclerViewAdapter.setLoading(false);
            mContentRecyclerViewAdapter.setLoadMore(false);
            mContentRecyclerViewAdapter.notifyItemChanged(mContentRecyclerViewAdapter.getItemCount() - 1);
        }
    };

    private List<ContentBaseVo> filterCurrentContent(List<ContentBaseVo> list) {
        // Drops any item whose id equals the current content. For example, 10 results that include
        // the current one append 9.
        List<ContentBaseVo> resultList = new ArrayList<>();
        for (ContentBaseVo vo : list) {
            if (!mContentId.equals(vo.getContentId())) {
                resultList.add(vo);
            }
        }
        return resultList;
    }

    private boolean isForecastValid(String start,String end) {
        // The forecast is valid when both dates are non-empty and DateTimeUtils accepts the end
        // date against the current time. The start date is only checked for emptiness.
        return (!TextUtils.isEmpty(start)
                && !TextUtils.isEmpty(end)
                && DateTimeUtils.compareDateWithCurrentTime(end));
    }

    private boolean isChargeGroup(int isCharge) {
        // A group is a charge group when its charge flag is exactly 1.
        return isCharge == 1;
    }

    private String getAccessToken() {
        // Same token rule as getProgramInfo: only user type 1 sends its access token.
        return (SystemContext.getInstance().getUserVo().getUserType() == 1) ? SystemContext.getInstance().getUserVo().getAccessToken() : "";
    }


    private String getMediaPlayErrorDesc(int where) {
        // Maps the listed Android MediaPlayer error codes to their constant names. Any other code
        // is returned as its decimal string, for example 42 gives "42".
        String errorDesc = "";
        switch (where) {
            case -110:
                errorDesc = "MEDIA_ERROR_TIMED_OUT";
                break;
            case -1004:
                errorDesc = "MEDIA_ERROR_IO";
                break;
            case -1007:
                errorDesc = "MEDIA_ERROR_MALFORMED";
                break;
            case -1010:
                errorDesc = "MEDIA_ERROR_UNSUPPORTED";
                break;
            case 1:
                errorDesc = "MEDIA_ERROR_UNKNOWN";
                break;
            case 100:
                errorDesc = "MEDIA_ERROR_SERVER_DIED";
                break;
            case 200:
                errorDesc = "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK";
                break;
            default:
                errorDesc = String.valueOf(where);
                break;
        }
        return errorDesc;
    }

    /**
     * 更新预约浮动按钮状态
     * @param isOrdered 是否已预约
     * @param isCharge 是否收费
     */
    private void updateReserveStatus(boolean isOrdered,boolean isCharge) {
        // Reserved switches to the un-reserve background and the ordered text. For a charge room
        // that is not reserved, only the text changes and the background stays as it was. A free
        // room that is not reserved gets the order text and the reserve background.
        if(isOrdered){
            mBtnOderFloat.setBackgroundResource(R.drawable.btn_float_un_reserve_content_selector);
            mBtnOderText.setText(getString(R.string.content_ordered));
        }else{
            if(isCharge){
                mBtnOderText.setText(getString(R.string.content_btn_order_charge));
            }else{
                mBtnOderText.setText(getString(R.string.content_btn_order));
                mBtnOderFloat.setBackgroundResource(R.drawable.btn_float_reserve_content_selector);
            }
        }
    }

    /**
     * 收费直播间前往加群页面，返回时刷新
     * @param groupId 群id
     */
    private void goChargeToJoinGroup(int groupId){
        // Opens the group page, and needRefresh makes onResume reload permissions when the user
        // returns.
        ActivityRouter.goToGroupMaterialWebActivity(this, groupId);
        needRefresh = true;
    }

    private boolean isNeedCharge() {
        // Reads both mProgramInfoVo and mGroupVo, so it needs a finished load.
        return !checkPermission(mProgramInfoVo) && mGroupVo.isCharge() == 1;
    }

    private void biReportSubjectCntList(int sbjectId, int num) {
        // num is the 1-based position that onSubjectItemClicked passes.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("userid", getUserVO().getUserId());//当前用户id
        map.put("programid", mContentId);//内容ID
        map.put("subjectid", sbjectId);//专题ID
        map.put("category", "program");//内容类型，固定为"program"
        map.put("source", "android");//终端
        map.put("num", num);//点击专题下标位置
        BIReportUtils.onEvent(this, "subject_cnt_list", map);
    }

    private void biReportOnClickProgramEdit() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("userid", getUserVO().getUserId());//当前用户id
        map.put("source", "android");//终端
        map.put("programid", mContentId);//当前直播间Id
        BIReportUtils.onEvent(this, "program_edit", map);
    }

    private void biReportOnClickGoToJoin(String page) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("userid", getUserVO().getUserId());//当前用户id
        map.put("source", "android");//终端
        map.put("programid", mContentId);//当前直播间Id
        map.put("groupid", mGroupId);//群id
        map.put("page", page);//页面来源：充值-"paygroup"；私密内容页-"private"。
        BIReportUtils.onEvent(this, "group_program_attendlive", map);
    }

    private void biReportOnClickRecommendContents(int serialNo,ContentBaseVo vo) {
        // serialNo is 1-based, and pn converts the item's page id to a 1-based page number.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("userid", getUserVO().getUserId());//当前用户id
        map.put("menuid", vo.getContentId());//内容id
        map.put("discover_id",vo.getDiscoverId());//内容对应的扩展ID
        map.put("title",vo.getContentName());//点击的内容抬头
        map.put("link",vo.getLinkUrl());//跳转链接
        map.put("status", vo.getLiveStatusDesc());//直播间状态
        map.put("type",  "content");//点击对象，如果是内容则是content
        map.put("category",getString(R.string.content_bi_value_recommend_cate));//页面来源
        map.put("pn",vo.getPageId()+1);//翻页页码，从1开始，翻到第几页
        map.put("source", "android");//终端
        map.put("attachid",mContentId);//当前内容ID
        map.put("algoid",mAlgoId);//算法唯一ID
        map.put("serial_no",serialNo);//点击项的序号
        BIReportUtils.onEvent(this, "ccfind_cnt_list", map);
    }

    private void biReportOnClickShare() {
        // Reads the live status description from mProgramInfoVo, so sharing is reported only for
        // loaded content.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("type", mProgramInfoVo.getLiveStatusDesc());//直播间状态
        map.put("action", 1);//操作类型
        BIReportUtils.onEvent(this, "LiveEvent_Share", map);
    }
}
