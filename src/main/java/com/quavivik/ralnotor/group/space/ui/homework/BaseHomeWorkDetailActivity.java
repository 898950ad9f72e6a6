/*
 * Provides a shared base for homework detail screens. It inflates one layout and wires the
 * navigation bar, bottom bar, list with load-more footer, blocking overlays, error overlay and two
 * bottom input panels (reply and publish), then sends clicks to abstract hooks that subclasses
 * implement. onCreate calls initialize, which sets up views in a fixed order. The subclass's
 * createHeadView and createAdapter run inside that call, so whatever they need must exist before
 * super.onCreate returns. mEditMode picks which input panel the keyboard listener, list touch
 * listener and show/hide helpers act on, and the scroll listener slides the bars away and back.
 * Helpers cover sharing, reporting, group-join dialogs, routing to other screens and turning
 * server error codes into the error overlay.
 */
package com.quavivik.ralnotor.group.space.ui.homework;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import com.badoo.mobile.util.WeakHandler;
import com.ralnotor.support.tool.rxjava.RXExtensionsKt;
import com.google.gson.Gson;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.api.promote.PromoteApi;
import com.quavivik.ralnotor.api.promote.model.PromoteContentType;
import com.quavivik.ralnotor.api.promote.model.PromoteInfoVo;
import com.quavivik.ralnotor.api.promote.model.PromoteShareInfoVo;
import com.quavivik.ralnotor.audiocomponent.AudioRecordComponent;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCCommentRouter;
import com.quavivik.ralnotor.bridge.router.CCGroupRouter;
import com.quavivik.ralnotor.bridge.router.CCGroupZoneRouter;
import com.quavivik.ralnotor.bridge.router.CCLiveRouter;
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorContent;
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.comment.remote.RemoteServiceCallback;
import com.quavivik.ralnotor.comment.remote.ReportApi;
import com.quavivik.ralnotor.comment.remote.model.BooleanResult;
import com.quavivik.ralnotor.comment.remote.model.vo.ArticleShareVO;
import com.quavivik.ralnotor.comment.ui.widget.ReportModuleView;
import com.quavivik.ralnotor.comment.ui.widget.replyinputmedia.PublishInputController;
import com.quavivik.ralnotor.comment.ui.widget.replyinputmedia.ReplyInputController;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.rxjava.RxJavaHelper;
import com.quavivik.ralnotor.common.tablet.LargeWindowUtils;
import com.quavivik.ralnotor.common.tablet.WindowBreakPointType;
import com.quavivik.ralnotor.common.tablet.WindowSizeVo;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback;
import com.quavivik.ralnotor.core.dialog.DialogUtils;
import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.group.space.model.GotoParameVO;
import com.quavivik.ralnotor.group.space.remote.model.vo.ArticleEditVO;
import com.quavivik.ralnotor.group.space.router.CCGroupZoneRouterImpl;
import com.quavivik.ralnotor.group.space.ui.homework.view.HomeWorkHeadView;
import com.quavivik.ralnotor.group.space.view.ArticleDetailNavigationBarView;
import com.quavivik.ralnotor.group.space.view.RichTextTopLayoutManager;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;
import com.quavivik.ralnotor.richtext.business.base.ui.EditorDraft;
import com.quavivik.ralnotor.richtext.business.base.vo.BriefImageItemVO;
import com.quavivik.ralnotor.richtext.business.base.vo.BriefVO;
import com.quavivik.ralnotor.share.SharePopWindow;
import com.quavivik.ralnotor.share.model.CCShareModel;
import com.quavivik.ralnotor.support.pullrefreshlayout.PullRefreshLayout;
import com.quavivik.ralnotor.support.pullrefreshlayout.footer.LoadMoreFooter;
import com.quavivik.ralnotor.uikit.utils.SoftKeyboardStateWatcher;
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils;
import com.quavivik.ralnotor.uikit.utils.ViewUsableHeightUtils;
import com.quavivik.ralnotor.widget.JoinGroupDialog;
import com.quavivik.ralnotor.widget.TopLayoutManager;
import com.quavivik.ralnotor.widget.recyclerview.adapter.HFRecyclerViewAdapter;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 作业详情页基类
 *
 */

public abstract class BaseHomeWorkDetailActivity extends BaseSameActionActivity implements View.OnClickListener {
    /**
     * Values for mEditMode: MODE_REPLY selects the reply panel (rl_reply) and MODE_PUBLISH the
     * publish panel (rl_publish); every show/hide helper below branches on exactly these two and
     * does nothing for any other value.
     */
    protected static final int MODE_REPLY = 1;
    protected static final int MODE_PUBLISH = 2;
    /**
     * Values getCurrentType is compared against; they choose which loading overlay showLoadingView
     * and hideLoadingView toggle and which reply detail screen gotoReplyDetailAcitivity opens, and
     * any other value makes those methods do nothing.
     */
    protected static final int TYPE_TEST_PAPER = 1;
    protected static final int TYPE_SHORT_ANSWER = 2;

    /**
     * Assigned by the subclass inside createAdapter; initRecyclerView attaches the header only
     * when it is non-null, and the scroll listener reads its item count to tell whether the last
     * item is fully on screen.
     */
    protected HFRecyclerViewAdapter mAdpter;
    /**
     * A subclass may assign this before initRecyclerView runs; otherwise a
     * RichTextTopLayoutManager is created there. moveToPosition and both scroll callbacks read
     * visible positions from it.
     */
    protected TopLayoutManager mLinearLayoutManager;
    /**
     * Hosts the load-more footer; loadMoreCompleted, loadMoreData and loadMoreEnable simply
     * forward to it.
     */
    protected PullRefreshLayout mLayout;
    protected ArticleDetailNavigationBarView mNavigationBarView;
    protected View mBottomBar;
    protected View mMakeBtn;
    /**
     * After showCommendAndReplySuccessView it carries a GotoParameVO as its tag, so the click
     * routed to gotoReplyClick can read index, type and text from the view.
     */
    protected TextView mTvGotoBtn;
    protected RecyclerView mRecyclerView;
    /**
     * Blocking overlay shown while a share-info or report request is in flight and hidden again in
     * each of their callbacks.
     */
    protected View mContentLoadingView;
    /**
     * Success banner: it slides together with the bottom bar while scrolling and is set to GONE
     * 3000 ms after showCommendAndReplySuccessView shows it.
     */
    protected View mRlsuccess;
    /**
     * Draft store for comments: gotoCreateComment hands its last draft to the comment editor and
     * onDestroy clears all drafts. This class never assigns it, so both uses are skipped unless a
     * subclass sets it.
     */
    protected EditorDraft mCommentEditorDraft;
    /**
     * Scroll distance, in pixels, that item 0 must have moved from the top (absolute Y of its
     * view) before scrolling down may hide the bars. When item 0 has no view, because it is
     * scrolled off, the distance counts as exactly this value, so the threshold is met.
     */
    protected int mScrollInvisibleNumber = 400;
    /**
     * Same measure for the title: at 300 or more onScrolled calls switchTitle(false), below it
     * switchTitle(true).
     */
    protected int mScrollTitleSwitchNumber = 300;
    protected ReplyInputController mReplyInputController;
    protected PublishInputController mPublishInputController;
    private View rootView;
    private WeakHandler mWeakHandler;
    private AudioRecordComponent mAudioRecordComponent;
    /**
     * Built with the instance, so it is ready before onCreate. Both the promote-power check and
     * the share-info request use it.
     */
    private PromoteApi promoteApi = CCRetrofit.createServiceWithTokenInterceptor(PromoteApi.class);
    /**
     * Holds the last promote-power answer, but only when the server granted power; loadDataSuccess
     * resets it to null first. While it is null, showSharePop sends distribution type 0, promotion
     * off and an empty reward.
     */
    private PromoteInfoVo promoteInfo;
    /**
     * 评论回复模式
     */
    protected int mEditMode = MODE_REPLY;
    /**
     * Keeps the active input panel visible exactly while the soft keyboard is open. Opening shows
     * the panel for mEditMode and closing hides it, each followed by the subclass hook. Registered
     * in initReplyView and removed in onDestroy.
     */
    private SoftKeyboardStateWatcher.SoftKeyboardStateListener mSoftKeyboardStateListener = new SoftKeyboardStateWatcher.SoftKeyboardStateListener() {
        @Override
        public void onSoftKeyboardOpened(int i) {
            showSortInputView();
            softKeyboardOpened();
        }

        @Override
        public void onSoftKeyboardClosed() {
            hideSortInputView();
            softKeyboardClosed();
        }
    };
    protected TextView mTvSendMsg;
    private ImageView mInputImageAction;
    private ImageView mInputAudioAction;
    protected EditText mReplyEditText;
    private EditText mPublishEditText;
    private View mReplyLayout;
    private View mPublishLayout;
    private FrameLayout mReplyMediaUploadPanelContainer;
    private View mEditArea;
    private View mRleditRootView;
    /**
     * Watches rootView, so it can only be built after initializeView has found that view;
     * initialize keeps that order.
     */
    private SoftKeyboardStateWatcher mSoftKeyboardStateWatcher;
    private View mHeadView;
    /**
     * Only one message dialog is kept: showGlobaDialog dismisses a showing one before opening the
     * next.
     */
    private Dialog mGlobalDialog;
    /**
     * Vertical delta of the latest onScrolled call. When scrolling stops, onScrollStateChanged
     * uses its sign to tell whether the last movement was toward later items.
     */
    private int lastDy;
    /**
     * Created on the first report and then reused; showReportDialog replaces its listener each
     * time, so the newest article arguments are reported.
     */
    private ReportModuleView mReport;

    /***********************
     * 错误界面开始
     ***************************/
    private View mErrorTipsView;
    private View mTestPaperLoadingView;
    /**
     * Overlay used for short-answer pages, while mTestPaperLoadingView serves test papers. Both
     * consume every touch once initLoadingView has run.
     */
    private View mLoadingView;
    private ImageView mErrorImage;
    private TextView mErrorTv;
    private TextView mErrorSubTv;
    /**
     * Shown only for statuses that offer an action. Its tag then holds that ErrorStatus, so the
     * click passed to errorClick can tell which action is meant.
     */
    private Button mErrorTipsbtn;

    /***********************
     * 错误界面结束
     ***************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initialize, because every init step looks up views by id
        // in it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_group_space_activity_home_work);
        initialize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the reply controller is resumed, and only while reply mode is active; the publish
        // controller has no resume call here.
        if (mEditMode == MODE_REPLY) {
            mReplyInputController.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the listener stops the watcher from calling into this activity after it is
        // destroyed.
        if (mSoftKeyboardStateWatcher != null) {
            mSoftKeyboardStateWatcher.removeSoftKeyboardStateListener(mSoftKeyboardStateListener);
        }

        if (mCommentEditorDraft != null) {
            // 清除所有草稿
            mCommentEditorDraft.cleanDraft();
        }
        super.onDestroy();
    }

    /**
     * Called from initRecyclerView during onCreate, after createHeadView. It must assign mAdpter
     * for the header to be attached.
     */
    abstract protected void createAdapter();

    /**
     * Called during onCreate before createAdapter. The result must be non-null, because layout
     * params are set on it at once.
     */
    abstract protected View createHeadView();

    /**
     * Called on every onScrolled step: true while item 0 is less than mScrollTitleSwitchNumber
     * from the top, false once it is at or past that distance.
     */
    abstract protected void switchTitle(boolean isHide);

    abstract protected void shareClick();

    abstract protected void backClick();

    /**
     * Single click dispatcher for every view that registers this activity as its listener. A click
     * that FastClickLimitUtil reports as too fast is dropped before any branch runs, so no hook
     * sees it.
     */
    @Override
    public void onClick(View v) {
        if (FastClickLimitUtil.isFastClick())
            return;
        if (v.getId() == R.id.iv_back) {
            backClick();
        } else if (v.getId() == R.id.iv_share) {
            shareClick();
        } else if (v.getId() == R.id.iv_more) {
            moreClick();
        } else if (v.getId() == R.id.make_btn) {
            makeHomeWorkClick();
        } else if (v.getId() == R.id.btn_anonymity) {
            errorClick(v);
        } else if (v.getId() == R.id.reply_image) {
            replyImageBtnClick(v);
        } else if (v.getId() == R.id.reply_audio) {
            replyAudioBtnClick(v);
        } else if (v.getId() == R.id.reply_media_panel_container) {
            replyImageGroupClick();
        } else if (v.getId() == R.id.tv_send_msg) {
            replySendBtnClick();
        } else if (v.getId() == R.id.tv_goto) {
            gotoReplyClick(v);
        }
    }

    abstract protected void payClick();

    /**
     * Receives the publish box text already trimmed, which may be an empty string.
     */
    abstract protected void publishDynamic(String content);

    /**
     * Called from the keyboard listener right after the active panel was made visible.
     */
    abstract protected void softKeyboardOpened();

    /**
     * Called from the keyboard listener right after the active panel was made invisible.
     */
    abstract protected void softKeyboardClosed();

    abstract protected void homeWorkGroupClick();

    abstract protected void programClick();

    abstract protected void expandableClick();

    abstract protected void moreClick();

    abstract protected void makeHomeWorkClick();

    abstract protected void errorClick(View v);

    abstract protected void replyAudioBtnClick(View v);

    abstract protected void replyImageBtnClick(View v);

    abstract protected void replyImageGroupClick();

    abstract protected void replySendBtnClick();

    /**
     * Invoked from the pull layout's onLoading callback registered in initPullRefreshView, which
     * the layout can only trigger after a subclass enables load more.
     */
    abstract protected void onLoadMoreData();

    abstract protected void gotoReplyClick(View v);

    /**
     * Read anew each time a loading overlay or reply detail route is chosen, so it should return
     * TYPE_TEST_PAPER or TYPE_SHORT_ANSWER.
     */
    abstract protected int getCurrentType();

    /**
     * Asks the server whether the user may promote this content, then styles the share button.
     * With data that has promote power, it keeps promoteInfo and uses the promote icon. Missing
     * data, no power or a request error all fall back to the plain share icon. The button is made
     * visible only in these callbacks.
     */
    protected void loadDataSuccess(String sessionId, int type, long id) {
        // Cleared first so a slow or failed request never leaves promote data from earlier content
        // in use.
        promoteInfo = null;
        RXExtensionsKt.bind(promoteApi.getUserPromotePower(sessionId, type, id)
                .compose(RxJavaHelper.HJ_MAIN())
                .subscribe(
                        new Consumer<BaseResponseSingleData<PromoteInfoVo>>() {
                            @Override
                            public void accept(BaseResponseSingleData<PromoteInfoVo> promoteInfoVoBaseResponseSingleData) throws Exception {
                                // The response may arrive after the screen has closed, so views
                                // are left untouched then; the error callback checks the same way.
                                if (isDestroyed() || isFinishing()) {
                                    return;
                                }
                                if (promoteInfoVoBaseResponseSingleData.getData() != null
                                        && promoteInfoVoBaseResponseSingleData.getData().hasPromotePower()) {
                                    promoteInfo = promoteInfoVoBaseResponseSingleData.getData();
                                    mNavigationBarView.setBtnShareBackground(R.drawable.cc_icon_share_promote);
                                } else {
                                    mNavigationBarView.setBtnShareBackground(R.drawable.cc_group_space_post_header_share);
                                }
                                mNavigationBarView.setBtnShareIsVisibility(true);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (isDestroyed() || isFinishing()) {
                                    return;
                                }
                                mNavigationBarView.setBtnShareBackground(R.drawable.cc_group_space_post_header_share);
                                mNavigationBarView.setBtnShareIsVisibility(true);
                            }
                        }), this);
    }

    /**
     * Order matters: initializeView sets rootView and mRecyclerView, which initReplyView and
     * initRecyclerView then use. initReplyView also sets mEditMode, which the touch listener reads
     * later.
     */
    protected void initialize() {
        initializeView();
        initErrorTipsView();
        initLoadingView();
        initRecyclerView();
        initPullRefreshView();
        initReplyView();
        initPublishView();
    }

    /**
     * The publish box sends on the IME send action or on an Enter key-down from a hardware key.
     * For IME actions the KeyEvent can be null, hence the null check. The matching Enter key-up
     * falls through to false, so one press publishes once.
     */
    private void initPublishView() {
        mPublishLayout = findViewById(R.id.rl_publish);
        mPublishEditText = mPublishLayout.findViewById(R.id.publish_edit);
        mPublishEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    publishDynamic(mPublishEditText.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        mPublishInputController = new PublishInputController(mPublishEditText);
    }

    private void initReplyView() {
        mReplyLayout = findViewById(R.id.rl_reply);
        mEditArea = mReplyLayout.findViewById(R.id.edit_area);
        mAudioRecordComponent = mReplyLayout.findViewById(R.id.reply_record);
        mReplyMediaUploadPanelContainer = mReplyLayout.findViewById(R.id.reply_media_panel_container);

        mReplyEditText = mReplyLayout.findViewById(R.id.reply_edit);
        mInputImageAction = mReplyLayout.findViewById(R.id.reply_image);
        mInputAudioAction = mReplyLayout.findViewById(R.id.reply_audio);
        mTvSendMsg = mReplyLayout.findViewById(R.id.tv_send_msg);
        mRleditRootView = mReplyLayout.findViewById(R.id.rl_edit);
        // The watcher observes rootView, which initializeView set; after this call the keyboard
        // listener drives panel visibility.
        mSoftKeyboardStateWatcher = new SoftKeyboardStateWatcher(rootView);

        // A click listener makes the edit row clickable, so taps on it are consumed instead of
        // passing to views below.
        mRleditRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nothing
            }
        });
        mReplyMediaUploadPanelContainer.setOnClickListener(this);
        mInputImageAction.setOnClickListener(this);
        mInputAudioAction.setOnClickListener(this);
        mTvSendMsg.setOnClickListener(this);
        // From here on, every keyboard open or close toggles the panel of the current mEditMode
        // and calls the subclass hooks.
        mSoftKeyboardStateWatcher.addSoftKeyboardStateListener(mSoftKeyboardStateListener);
        /** 映射关系{@link ReplyInputController} **/
        mReplyInputController = new ReplyInputController(
                mReplyEditText,
                mInputImageAction,
                mInputAudioAction,
                mReplyMediaUploadPanelContainer,
                mAudioRecordComponent,
                new Function1<Boolean, Unit>() {
                    // Send is enabled when the trimmed reply text has 1 to 1000 characters, or
                    // when the controller passes isNoFiles as true. Example: 1001 characters with
                    // false gives disabled; empty text with true gives enabled.
                    @Override
                    public Unit invoke(Boolean isNoFiles) {
                        //编辑框是否有字
                        String replyString = mReplyEditText.getText().toString().trim();
                        // Length is measured after trim, so text of only spaces counts as 0 and
                        // does not enable send on its own.
                        boolean isNoEditContent = replyString.length() > 0 && replyString.length() <= 1000;
                        boolean sendCanBeUsed = isNoEditContent || isNoFiles;
                        mTvSendMsg.setEnabled(sendCanBeUsed);
                        return null;
                    }
                }, new Function1<Boolean, Unit>() {
            // While the controller reports the keyboard shown, the edit area and media panel get
            // the half-transparent backdrop; otherwise both go transparent.
            @Override
            public Unit invoke(Boolean isSoftKeyboardShow) {
                if(isSoftKeyboardShow){
                    mEditArea.setBackgroundColor(getResources().getColor(R.color.cc_core_half_transparent));
                    mReplyMediaUploadPanelContainer.setBackgroundColor(getResources().getColor(R.color.cc_core_half_transparent));
                }else{
                    mEditArea.setBackgroundColor(Color.TRANSPARENT);
                    mReplyMediaUploadPanelContainer.setBackgroundColor(Color.TRANSPARENT);
                }
                return null;
            }
        });
        // The usable-height assist is applied only where StatusBarUtils reports support;
        // onWindowSizeChanged applies it again on tablets.
        if (StatusBarUtils.isSupportSetiing()) {
            ViewUsableHeightUtils.assistActivity(rootView);
        }

        // Reply is the starting mode; a subclass switches to the publish panel by setting
        // mEditMode to MODE_PUBLISH.
        mEditMode = MODE_REPLY;
    }

    private void initializeView() {
        rootView = findViewById(R.id.root_view);
        mBottomBar = findViewById(R.id.bottom_bar);
        mNavigationBarView = findViewById(R.id.navigation_bar);
        mRecyclerView = findViewById(R.id.recycler_view);
        mContentLoadingView = findViewById(R.id.content_loading_view);
        mMakeBtn = findViewById(R.id.make_btn);
        mTvGotoBtn = findViewById(R.id.tv_goto);
        mRlsuccess = findViewById(R.id.rl_reply_success);

        // Both the goto button and the navigation bar's own buttons route through onClick.
        mTvGotoBtn.setOnClickListener(this);
        mNavigationBarView.setOnSelfClickListener(this);
        mContentLoadingView.setOnTouchListener(new View.OnTouchListener() {// 禁止点击穿透
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mMakeBtn.setOnClickListener(this);
    }

    private void initErrorTipsView() {
        mErrorTipsView = findViewById(R.id.ll_anonymity_container);
        mErrorImage = findViewById(R.id.image_anonymity);
        mErrorTv = findViewById(R.id.tv_anonymity_content);
        mErrorSubTv = findViewById(R.id.tv_anonymity_subcontent);
        mErrorTipsbtn = findViewById(R.id.btn_anonymity);
        mErrorTipsbtn.setOnClickListener(this);

        mErrorTipsView.setOnTouchListener(new View.OnTouchListener() {// 禁止点击穿透
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void initLoadingView() {
        mLoadingView = findViewById(R.id.loading_view);
        mTestPaperLoadingView = findViewById(R.id.test_paper_loading_view);
        mLoadingView.setOnTouchListener(new View.OnTouchListener() {// 禁止点击穿透
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mTestPaperLoadingView.setOnTouchListener(new View.OnTouchListener() {// 禁止点击穿透
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Sets up the list: layout manager, scroll listener, and a touch listener that closes the
     * input panel on a tap. It then builds the header and adapter through the subclass hooks and
     * attaches the header.
     */
    private void initRecyclerView() {
        if (mLinearLayoutManager == null) {
            mLinearLayoutManager = new RichTextTopLayoutManager(mRecyclerView.getContext());
        }
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addOnScrollListener(mOnScrollListener);

        // 关闭条目变化动画
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // While the active input panel is visible, a press on the list is intercepted so the list
        // neither scrolls nor passes the press to its items. A tap then hides the panel, unless
        // the reply recorder is showing. A tap means movement under half the touch slop on both
        // axes: with slop 16 px, 7 px counts (7 < 8) and 8 px does not.
        mRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            float dy;
            float dx;

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                int action = e.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw screen coordinates are saved at the press and compared at the
                        // release.
                        dy = e.getRawY();
                        dx = e.getRawX();
                        if (mEditMode == MODE_REPLY && mReplyLayout.getVisibility() == View.VISIBLE) {
                            return true;
                        }
                        if (mEditMode == MODE_PUBLISH && mPublishLayout.getVisibility() == View.VISIBLE) {
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        int touchSlop = ViewConfiguration.get(BaseHomeWorkDetailActivity.this).getScaledTouchSlop();
                        // touchSlop / 2 is integer division, so an odd slop such as 15 gives a
                        // limit of 7 px.
                        if (Math.abs(e.getRawY() - dy) < touchSlop / 2 && Math.abs(e.getRawX() - dx) < touchSlop / 2) {
                            if (mEditMode == MODE_REPLY) {
                                if (mReplyLayout.getVisibility() == View.VISIBLE) {
                                    hideBottomInputPanel();
                                }
                                // Returns whether the panel is still visible after the hide
                                // attempt: true when the recorder kept it open, false once
                                // hideSortInputView made it INVISIBLE.
                                return mReplyLayout.getVisibility() == View.VISIBLE ? true : false;
                            } else if (mEditMode == MODE_PUBLISH) {
                                if (mPublishLayout.getVisibility() == View.VISIBLE) {
                                    hideBottomInputPanel();
                                }
                                return mPublishLayout.getVisibility() == View.VISIBLE ? true : false;
                            }


                        }
                        break;
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                // After a press is intercepted, the rest of the gesture arrives here and goes
                // through the same logic, so the release of that press still hides the panel.
                onInterceptTouchEvent(rv, e);
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
        // The header comes from the subclass and gets full width with content height before it is
        // handed to the adapter.
        mHeadView = createHeadView();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mHeadView.setLayoutParams(layoutParams);
        createAdapter();
        // Without an adapter from createAdapter the header is built but never attached.
        if (mAdpter != null) {
            mAdpter.setHeaderView(mHeadView);
        }
    }

    /**
     * On tablets each window-size change reapplies the usable-height assist and, when the header
     * is a HomeWorkHeadView, asks it to refresh its text. On other devices only the base class
     * reacts.
     */
    @Override
    protected void onWindowSizeChanged(WindowBreakPointType currentBreakPoint, boolean isChange, WindowSizeVo sizeVo) {
        super.onWindowSizeChanged(currentBreakPoint, isChange, sizeVo);
        if (LargeWindowUtils.isTablet()) {
            if (StatusBarUtils.isSupportSetiing()) {
                ViewUsableHeightUtils.assistActivity(rootView);
            }
            if (mHeadView != null && mHeadView instanceof HomeWorkHeadView) {
                ((HomeWorkHeadView) mHeadView).refreshText();
            }
        }
    }

    private void initPullRefreshView() {
        mLayout = findViewById(R.id.pull_refresh_layout);

        // Pull-to-refresh is off. Load more starts disabled until a page reports more through
        // loadMoreData; after that, reaching the footer calls onLoadMoreData.
        mLayout.setRefreshEnable(false);
        // The footer must be set before load more is toggled; it stays hidden until
        // loadMoreEnable(true) is called.
        LoadMoreFooter loadMoreFooter = new LoadMoreFooter(this);
        mLayout.setFooterView(loadMoreFooter);
        mLayout.setLoadMoreEnable(false);
        mLayout.setAutoLoadingEnable(true);
        mLayout.setFooterShowGravity(6);

        // onRefresh stays empty because refresh is disabled above; only onLoading has an effect.
        mLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoading() {
                onLoadMoreData();
            }
        });
    }

    /**
     * Shows the blocking overlay, requests share info for this assignment id, then opens the share
     * popup. The overlay is hidden again on success and on error. A null payload gives a
     * share-failed toast, while an error shows no message.
     */
    protected void requestPrepareShare(String sessionId, long id) {
        mContentLoadingView.setVisibility(View.VISIBLE);
        HashMap<String, Object> requestParam = new HashMap<String, Object>();
        // The request is keyed by the ASSIGNMENT content type and the given id.
        requestParam.put("contentType", PromoteContentType.ASSIGNMENT.getValue());
        requestParam.put("contentId", id);

        RXExtensionsKt.bind(promoteApi.getPromoteShareInfo(sessionId, requestParam)
                .compose(RxJavaHelper.HJ_MAIN())
                .subscribe(
                        new Consumer<BaseResponseSingleData<PromoteShareInfoVo>>() {
                            @Override
                            public void accept(BaseResponseSingleData<PromoteShareInfoVo> promoteInfoVoBaseResponseSingleData) throws Exception {
                                if (isDestroyed() || isFinishing()) {
                                    return;
                                }
                                mContentLoadingView.setVisibility(View.GONE);
                                PromoteShareInfoVo vo = promoteInfoVoBaseResponseSingleData.getData();
                                if (null != vo) {
                                    showSharePop(vo, id);
                                } else {
                                    ToastUtils.makeText(BaseHomeWorkDetailActivity.this, getResources().getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (isDestroyed() || isFinishing()) {
                                    return;
                                }
                                mContentLoadingView.setVisibility(View.GONE);
                            }
                        }), this);
    }

    protected void gotoPersonalHome(int userId) {
        gotoPersonalHomeDelegate(userId);
    }

    /**
     * Picks the overlay by page type: short answer uses mLoadingView, test paper uses
     * mTestPaperLoadingView, and any other type shows nothing. hideLoadingView mirrors this
     * choice.
     */
    protected void showLoadingView() {
        if (getCurrentType() == TYPE_SHORT_ANSWER)
            mLoadingView.setVisibility(View.VISIBLE);
        else if (getCurrentType() == TYPE_TEST_PAPER)
            mTestPaperLoadingView.setVisibility(View.VISIBLE);
    }

    protected void hideLoadingView() {
        if (getCurrentType() == TYPE_SHORT_ANSWER)
            mLoadingView.setVisibility(View.GONE);
        else if (getCurrentType() == TYPE_TEST_PAPER)
            mTestPaperLoadingView.setVisibility(View.GONE);
    }

    /**
     * INVISIBLE rather than GONE keeps the panel measured and laid out while it is hidden.
     */
    protected void hideSortInputView() {
        if (mEditMode == MODE_REPLY) {
            mReplyLayout.setVisibility(View.INVISIBLE);
        } else if (mEditMode == MODE_PUBLISH) {
            mPublishLayout.setVisibility(View.INVISIBLE);
        }
    }

    protected void showSortInputView() {
        if (mEditMode == MODE_REPLY) {
            mReplyLayout.setVisibility(View.VISIBLE);
        } else if (mEditMode == MODE_PUBLISH) {
            mPublishLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Used by the list's tap handling to close the active panel together with its keyboard.
     */
    protected void hideBottomInputPanel() {
        //处于录音界面、评论或者回复
        if (mEditMode == MODE_REPLY && mReplyInputController.isShowRecordView()) {
            // In reply mode with the record view up, the panel stays open, so a tap on the list
            // leaves the recording view in place.
            return;
        }
        this.hideSortInput();
    }

    /**
     * Scrolls to index with a smooth scroll. When the target is more than 20 items outside the
     * visible range, it first jumps to 20 items short of it, so the smooth scroll only covers the
     * last stretch. Example: visible 100 to 110, index 40; 100 - 40 = 60 > 20, so jump to 60, then
     * smooth scroll to 40. A target within 20 items, or already visible, skips the jump.
     */
    public void moveToPosition(int index, final int offset) {
        if (mRecyclerView == null || mLinearLayoutManager == null) {
            return;
        }
        final int mIndex = 20;
        int firstItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
        int jumpIndex = -1;
        if (index < firstItemPosition) {
            if ((firstItemPosition - index) > mIndex) {
                jumpIndex = index + mIndex;
            }
        } else if (index > lastItemPosition) {
            if (index - lastItemPosition > mIndex) {
                jumpIndex = index - mIndex;
            }
        }
        if (jumpIndex != -1) {
            mLinearLayoutManager.scrollToPositionWithOffset(jumpIndex, 0);
        }
        mLinearLayoutManager.smoothScrollToPosition(mRecyclerView, index, offset);
    }

    /**
     * Animates translationY for 300 ms from its current value. Showing goes to 0; hiding goes to
     * the view's full height, negated when isNagitive is true. Example: a 120 px tall view hidden
     * with isNagitive moves to -120.
     */
    private void animationDownUpView(View view, boolean isShow, boolean isNagitive) {
        if (view == null) {
            return;
        }
        ObjectAnimator objectAnimator = null;
        float currentTranslationY = view.getTranslationY();
        float mTranslationY = 0f;
        if (isShow) {
            objectAnimator = ObjectAnimator.ofFloat(view, "translationY", currentTranslationY, 0);
        } else {
            mTranslationY = view.getHeight();
            if (isNagitive) {
                mTranslationY = -mTranslationY;
            }
            objectAnimator = ObjectAnimator.ofFloat(view, "translationY", currentTranslationY, mTranslationY);
        }
        long mDurationMillis = 300l;
        objectAnimator.setDuration(mDurationMillis)
                .start();
    }

    /**
     * Showing or hiding moves all three bars together: the navigation bar goes up (negative), and
     * the bottom bar and success banner go down.
     */
    protected void isShowBar(final boolean isShow) {
        if (isShow) {
            animationDownUpView(mNavigationBarView, true, true);
            animationDownUpView(mBottomBar, true, false);
            animationDownUpView(mRlsuccess, true, false);
        } else {
            animationDownUpView(mNavigationBarView, false, true);
            animationDownUpView(mBottomBar, false, false);
            animationDownUpView(mRlsuccess, false, false);
        }
    }

    /**
     * Hides the keyboard and the active panel together. Each branch runs only once the matching
     * views exist, so an early call does nothing.
     */
    protected void hideSortInput() {
        if (mEditMode == MODE_REPLY && mReplyEditText != null && mReplyLayout != null) {
            KeyboardUtil.hideKeyboard(mReplyEditText);
            hideSortInputView();
        } else if (mEditMode == MODE_PUBLISH && mPublishEditText != null && mPublishLayout != null) {
            KeyboardUtil.hideKeyboard(mPublishEditText);
            hideSortInputView();
        }
    }

    /**
     * Mirror of hideSortInput: the keyboard for the active box is requested, then its panel is
     * made visible.
     */
    protected void showSortInput() {
        if (mEditMode == MODE_REPLY && mReplyEditText != null && mReplyLayout != null) {
            KeyboardUtil.showKeyboard(mReplyEditText);
            showSortInputView();
        } else if (mEditMode == MODE_PUBLISH && mPublishEditText != null && mPublishLayout != null) {
            KeyboardUtil.showKeyboard(mPublishEditText);
            showSortInputView();
        }
    }

    /**
     * Shows the success banner and the goto button, and stores the arguments in a GotoParameVO on
     * the button's tag. The banner starts at the bottom bar's current offset when that bar is
     * visible, otherwise pushed down by its full height, so both line up before the next scroll.
     */
    protected void showCommendAndReplySuccessView(int visibleCode, boolean isShowEnterAll, int index, String text) {
        GotoParameVO gotoParameVO = new GotoParameVO();
        gotoParameVO.setIndex(index);
        gotoParameVO.setPostion(isShowEnterAll);
        gotoParameVO.setType(visibleCode);
        gotoParameVO.setObject(text);
        mRlsuccess.setVisibility(View.VISIBLE);
        mRlsuccess.setTranslationY(mBottomBar.getVisibility() == View.VISIBLE ? mBottomBar.getTranslationY() : mBottomBar.getHeight());
        // The handler is created once and reused, so the next call can cancel an earlier pending
        // hide.
        if (mWeakHandler == null) {
            mWeakHandler = new WeakHandler();
        }
        // The banner hides itself after 3000 ms. Each call cancels the earlier delayed hide on the
        // same handler and posts a new one.
        mWeakHandler.removeCallbacksAndMessages(null);
        // Only the banner is hidden later; the goto button stays visible with its tag.
        mWeakHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRlsuccess.setVisibility(View.GONE);
            }
        }, 3000);
        mTvGotoBtn.setVisibility(View.VISIBLE);
        mTvGotoBtn.setTag(gotoParameVO);
    }

    /**
     * Needs a network connection; without one it shows the network-error toast and stops. The join
     * request runs on an HJExecutorManager thread with the user name from CCAccountDataManager.
     * The callback is wrapped with ThreadTransformUtils.CurrentThread2MainThread before it is
     * handed over. A failure toasts the server's message; success does nothing here.
     */
    private void freeJoinGroup(int groupId) {
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.cc_comment_toast_network_error_tip));
            return;
        }

        // The catch only covers building the callback and scheduling the task; exceptions thrown
        // later inside the runnable on the executor thread are not caught here.
        try {
            ProxyCallBack proxyCallBack = new ProxyCallBack<String>() {
                @Override
                public void onFailure(Integer integer, String s) {
                    ToastUtils.showShortToast(BaseHomeWorkDetailActivity.this, s);
                }

                @Override
                public void onSuccess(String s) {

                }
            };
            HJExecutorManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    String userName;
                    userName = CCAccountDataManager.getInstance().getUserName();
                    ProxyFactory.getInstance().getTGroupProxy()
                            .requestGroupJoin(groupId, userName, ThreadTransformUtils.CurrentThread2MainThread(proxyCallBack));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the confirm screen through CCLiveRouter; when no router is registered nothing happens.
     */
    private void applyJoinGroup(long groupId) {
        CCLiveRouter liveRouter = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);
        if (liveRouter != null) {
            liveRouter.gotoConfirmActivity(this, groupId);
        }
    }

    /**
     * Opens the group material web screen through CCGroupRouter; without a registered router
     * nothing happens.
     */
    private void payJoinGroup(long groupId) {
        CCGroupRouter groupRouter = BridgeServiceManager.getInstance().getService(CCGroupRouter.class);
        if (groupRouter != null) {
            groupRouter.gotoGroupMaterialWebActivity(this, groupId);
        }
    }

    /**
     * Shows errMsg in a single-button dialog whose callbacks do nothing, so it only informs the
     * user.
     */
    protected void showGlobaDialog(String errMsg) {
        if (mGlobalDialog != null && mGlobalDialog.isShowing()) {
            mGlobalDialog.dismiss();
            mGlobalDialog = null;
        }
        CommonDialogCallback callback = new CommonDialogCallback() {
            @Override
            public void doNegativeAction() {

            }

            @Override
            public void doPositiveAction() {

            }
        };
        mGlobalDialog = DialogUtils.showCommonSingleDialog(BaseHomeWorkDetailActivity.this,
                errMsg,
                getString(R.string.common_known),
                callback);
    }

    /**
     * Only users that are not registered are sent to the foreground login; others are left where
     * they are.
     */
    @Override
    protected void gotoLogin() {
        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            CCAccountSDK.getInstance().foregroundLogin(BaseHomeWorkDetailActivity.this, false, null);
        }
    }

    /**
     * Opens the group open-prepare screen for groupId through CCLiveRouter, and does nothing
     * without the router.
     */
    protected void gotoGroupInfo(int groupId, String groupName) {
        CCLiveRouter liveRouter = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);
        if (liveRouter != null) {
            liveRouter.gotoGroupOpenPrepareActivity(this, groupId);
        }
    }

    /**
     * parentId must parse as a long; Long.valueOf throws NumberFormatException otherwise. The last
     * draft is passed so the editor can restore it, and it is null when no draft store is set.
     */
    protected void gotoCreateComment(String parentId, int envetSourceId) {
        CCCommentRouter router = BridgeServiceManager.getInstance().getService(CCCommentRouter.class);
        if (router != null) {
            RichTextEditorContent richTextEditorContent = null;
            if (mCommentEditorDraft != null) {
                richTextEditorContent = mCommentEditorDraft.getLastDraft();
            }
            router.gotoCreateAssignmentComment(this, Long.valueOf(parentId)
                    , "1"
                    , richTextEditorContent
                    , envetSourceId);
        }
    }

    /**
     * Copies the edit VO into a RichTextEditorContent for the assignment editor. View and reply
     * statuses are converted through the RichTextEditorIntentOption enums, and the source info is
     * serialized to JSON with a new Gson.
     */
    protected void gotoArticleEdit(ArticleEditVO articleEditVO, long groupId) {
        CCGroupZoneRouter zoneRouter = BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class);
        if (zoneRouter != null) {
            zoneRouter.gotoEditAssignment(this,
                    articleEditVO.getId(),
                    "1",
                    articleEditVO.getBusinessInfoType(),
                    groupId,
                    new RichTextEditorContent(articleEditVO.getId(),
                            articleEditVO.getTitle(),
                            articleEditVO.getContent(),
                            articleEditVO.getSimpleContent(),
                            articleEditVO.getPartContent(),
                            null,
                            RichTextEditorIntentOption.RichTextEditorArticleViewStatus.getViewStatus(articleEditVO.getViewStatus()),
                            RichTextEditorIntentOption.RichTextEditorArticleReplyStatus.getReplyStatus(articleEditVO.getReplyStatus()),
                            articleEditVO.getSourceId(),
                            new Gson().toJson(articleEditVO.getSourceInfo()),
                            articleEditVO.getPublishStatus(),
                            articleEditVO.getSourceType()),
                    articleEditVO.getNeedReplyStatus());
        }
    }

    /**
     * Opens the comment editor for an assignment comment through CCCommentRouter; nothing happens
     * when the router is not registered.
     */
    protected void gotoCommentEdit(long replyId, long commentId) {
        CCCommentRouter router = BridgeServiceManager.getInstance().getService(CCCommentRouter.class);
        if (router != null) {
            router.gotoEditAssignmentComment(this, replyId, commentId, "1");
        }
    }

    /**
     * Same as the three-argument form with isReplyReq false.
     */
    protected void gotoReplyDetailAcitivity(String replyId, String replyPostId) {
        gotoReplyDetailAcitivity(replyId, replyPostId, false);
    }

    /**
     * A new CCGroupZoneRouterImpl is created for each call; page type picks the test-paper or
     * short-answer reply detail, and any other type opens nothing.
     */
    protected void gotoReplyDetailAcitivity(String replyId, String replyPostId, boolean isReplyReq) {
        if (getCurrentType() == TYPE_TEST_PAPER) {
            CCGroupZoneRouterImpl zoneRouter = new CCGroupZoneRouterImpl();
            zoneRouter.gotoTestPaperReplyDetailActivity(this, replyId, replyPostId, isReplyReq);
        } else if (getCurrentType() == TYPE_SHORT_ANSWER) {
            CCGroupZoneRouterImpl zoneRouter = new CCGroupZoneRouterImpl();
            zoneRouter.gotoShortAnwerReplyDetailActivity(this, replyId, replyPostId, isReplyReq);
        }
    }

    /**
     * Builds the share model from promote share info. The description is the brief text parsed
     * from simpleContent, replaced by the question-count string when a paper extend exists. vo
     * type 1, 2, 3 map to share type 105, 106, 107, and anything else leaves -1. Promote fields
     * come from promoteInfo, so its state after loadDataSuccess decides the promote options.
     */
    private void showSharePop(PromoteShareInfoVo vo, long id) {
        CCShareModel ccShareModel = new CCShareModel();
        // A null parse result falls back to an empty BriefVO, so the text and image lookups below
        // read defaults.
        BriefVO briefVO = JSONUtils.fromJsonString(vo.getSimpleContent(), BriefVO.class);
        if (briefVO == null) {
            briefVO = new BriefVO();
        }
        String shareDesc = briefVO.getText();
        if (vo.getExtend() != null && vo.getExtend().getPaperWorkExtend() != null) {
            shareDesc = this.getResources().getString(R.string.cc_group_space_test_paper_share_text, String.valueOf(vo.getExtend().getPaperWorkExtend().getQuestionNum()));
        }
        int shareType = -1;
        if (1 == vo.getType()) {
            shareType = 105;
        } else if (2 == vo.getType()) {
            shareType = 106;
        } else if (3 == vo.getType()) {
            shareType = 107;
        }
        ccShareModel.shareTitle = vo.getTitle();
        ccShareModel.description = shareDesc;
        // The first brief image is used when there is one; otherwise the server's default picture.
        ccShareModel.imageUrl = briefVO.getImages().size() > 0 ? briefVO.getImages().get(0).getSrc() : vo.getDefaultPic();
        ccShareModel.type = shareType;
        //h5落地页地址
        ccShareModel.link = vo.getShareUrl();
        //cctalk内部跳转地址
        ccShareModel.ralnotorLink = vo.getRalnotorShareUrl();
        ccShareModel.promotePosterUrl = vo.getPromotePosterUrl();
        ccShareModel.contentId = String.valueOf(id);
        // Distribution type is 0 while promoteInfo is null.
        ccShareModel.distributionType = (promoteInfo == null ? 0 : promoteInfo.getDistributionType());

        // Copy text is the title, one space, then the H5 link.
        String copyShareContent = ccShareModel.shareTitle + " " + ccShareModel.link;
        String articleShareTitle = getString(R.string.cc_group_space_share_article_assignment);
        SharePopWindow.Builder sharePopWindowBuilder = new SharePopWindow.Builder();
        sharePopWindowBuilder.setActivity(this)
                .setShareTitle(articleShareTitle)
                .setShareModel(ccShareModel)
                .setExtra(copyShareContent)
                .setPromoteEnabled(!(promoteInfo == null || !promoteInfo.hasPromotePower()))
                .setPromoteReward(promoteInfo != null ? String.valueOf(promoteInfo.getPromoteEarnPrice()) : "");
        SharePopWindow popWindow = sharePopWindowBuilder.build();
        popWindow.create();
        popWindow.show();
    }

    /**
     * Same share flow for an ArticleShareVO, without promote fields: the share type comes from
     * threadType with the same 1/2/3 mapping, and the link from getUrl. Here a null image list
     * also falls back to the default picture.
     */
    protected void showSharePop(ArticleShareVO vo) {
        CCShareModel ccShareModel = new CCShareModel();
        BriefVO briefVO = JSONUtils.fromJsonString(vo.getSimpleContent(), BriefVO.class);
        if (null == briefVO) {
            briefVO = new BriefVO();
        }

        String shareDesc = briefVO.getText();
        if (vo.getExtend() != null && vo.getExtend().getPaperWorkExtend() != null) {
            shareDesc = this.getResources().getString(R.string.cc_group_space_test_paper_share_text,
                    String.valueOf(vo.getExtend().getPaperWorkExtend().getQuestionNum()));
        }
        int shareType = -1;
        if (1 == vo.getThreadType()) {
            shareType = 105;
        } else if (2 == vo.getThreadType()) {
            shareType = 106;
        } else if (3 == vo.getThreadType()) {
            shareType = 107;
        }
        ccShareModel.shareTitle = vo.getTitle();
        ccShareModel.description = shareDesc;
        ccShareModel.imageUrl = briefVO.getImages() != null && briefVO.getImages().size() > 0 ? briefVO.getImages().get(0).getSrc() : vo.getDefaultPic();
        ccShareModel.type = shareType;
        ccShareModel.link = vo.getUrl();

        String copyShareContent = ccShareModel.shareTitle + " " + ccShareModel.link;
        String articleShareTitle = getString(R.string.cc_group_space_share_article_assignment);
        SharePopWindow.Builder sharePopWindowBuilder = new SharePopWindow.Builder();
        sharePopWindowBuilder.setActivity(this)
                .setShareTitle(articleShareTitle)
                .setShareModel(ccShareModel)
                .setExtra(copyShareContent);
        SharePopWindow popWindow = sharePopWindowBuilder.build();
        popWindow.create();
        popWindow.show();
    }

    /**
     * Chooses the dialog button type: isBusiness wins with 2000 whatever isJoin is. Otherwise
     * isJoin 0, 1, 2, 3 give 2002, 2001, 2005, 2003, and any other value gives -1. Charge type is
     * 3001 when isSale, else 3000. Empty name or price become "".
     */
    protected void showJoinGroupDialog(String groupName, String priceNumber, boolean isSale, boolean isBusiness, int isJoin, int id) {
        JoinGroupDialog.Builder dialogBuilder = new JoinGroupDialog.Builder();

        if (TextUtils.isEmpty(groupName)) {
            groupName = "";
        }
        if (TextUtils.isEmpty(priceNumber)) {
            priceNumber = "";
        }
        int btnTextType = -1;
        if (isBusiness) {
            btnTextType = 2000;
        } else if (isJoin == 0) {
            btnTextType = 2002;
        } else if (isJoin == 1) {
            btnTextType = 2001;
        } else if (isJoin == 2) {
            btnTextType = 2005;
        } else if (isJoin == 3) {
            btnTextType = 2003;
        }
        int chargeType = isSale ? 3001 : 3000;
        dialogBuilder.setContext(this)
                .setGroupPrice(priceNumber)
                .setGroupName(groupName)
                .setGroupId(id)
                .setGroupChargeType(chargeType)
                .setBtnText(btnTextType)
                .setBusinessType(1000)
                .setBtnClickLister(new JoinGroupDialog.JoinGroupClickListener() {
                    // Only three button types trigger an action: 2001 opens the apply route, 2002
                    // runs the free join, 2003 opens the pay route. Other types, including 2000
                    // and 2005, do nothing here.
                    @Override
                    public void onJoinClick(int btnTextType, int groupId) {
                        if (btnTextType == 2001) {
                            applyJoinGroup(groupId);
                        } else if (btnTextType == 2002) {
                            freeJoinGroup(groupId);
                        } else if (btnTextType == 2003) {
                            payJoinGroup(groupId);
                        }
                    }

                    @Override
                    public void onGroupNameClick(int groupId, String groupName) {
                        // Only positive group ids open the group info screen.
                        if (groupId > 0) {
                            gotoGroupInfo(groupId, groupName);
                        }
                    }
                });
        JoinGroupDialog dialogView = dialogBuilder.build();
        dialogView.show();
    }

    /**
     * Forwards the outcome of a load-more round to the footer.
     */
    protected void loadMoreCompleted(boolean success, boolean isNeedScroll) {
        mLayout.loadMoreCompleted(success, isNeedScroll);
    }

    /**
     * Tells the footer whether more data exists; it only affects loading once loadMoreEnable(true)
     * has been called.
     */
    protected void loadMoreData(boolean enable) {
        mLayout.setHasLoadMoreData(enable);
    }

    protected void loadMoreEnable(boolean enable) {
        mLayout.setLoadMoreEnable(enable);
    }

    /**
     * Users that are not registered are sent to login and no dialog opens. On a chosen report
     * type, the text comes from content parsed as brief JSON and is capped at 1000 characters. An
     * empty title falls back to that text, and the title is capped at 64. Example: empty title and
     * 1500-character text give 1000 characters of content and a 64-character title.
     */
    protected void showReportDialog(final String articleId, final int userId, final String title, final String content, final int groupId, final int type) {
        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            gotoLogin();
            return;
        }
        if (mReport == null) {
            mReport = new ReportModuleView(this);
        }
        mReport.setOnReportListener(new ReportModuleView.OnReportListener() {
            @Override
            public void onReport(int reportType) {
                BriefVO briefVO = JSONUtils.fromJsonString(content, BriefVO.class);
                if (briefVO == null) {
                    briefVO = new BriefVO();
                }
                String contentText = briefVO.getText();
                if (!TextUtils.isEmpty(contentText) && contentText.length() > 1000) {
                    contentText = contentText.substring(0, 1000);
                }
                // articleId must parse as a long; Long.valueOf throws NumberFormatException
                // otherwise.
                long articleIdLong = Long.valueOf(articleId);
                int accuseUserId = userId;
                String titleText = title;
                if (TextUtils.isEmpty(titleText)) {
                    titleText = contentText;
                }
                if (!TextUtils.isEmpty(titleText) && titleText.length() > 64) {
                    titleText = titleText.substring(0, 64);
                }
                // The title argument goes empty and rootId 0; the trimmed title travels as
                // topicTitle.
                report(contentText, type, groupId, articleIdLong, "", 0, reportType, accuseUserId, titleText);
            }
        });
        mReport.showReportPopWindow();
    }

    /**
     * Needs a network connection, otherwise it only shows the network-error toast. While the
     * request runs the blocking overlay is up. When the result's data reports success, a dialog
     * appears; otherwise a failure toast. A failure callback hides the overlay and shows the
     * repeat-report toast for its code, or the generic failure toast for any other code.
     */
    protected void report(String content, int type, long groupId, long objectId, String title, long rootId, int reportType, int accuseUserId, String topicTitle) {
        if (!DeviceUtils.isNetwork(BaseHomeWorkDetailActivity.this)) {
            ToastUtils.showShortToast(BaseHomeWorkDetailActivity.this, getResources().getString(R.string.cc_comment_toast_network_error_tip));
            return;
        }
        mContentLoadingView.setVisibility(View.VISIBLE);
        ReportApi.report(content, type, groupId, objectId, title, rootId, reportType, accuseUserId, topicTitle, new RemoteServiceCallback<BooleanResult>() {
            @Override
            public void onRemoteServiceSuccess(BooleanResult booleanResult) {
                if (BaseHomeWorkDetailActivity.this == null || BaseHomeWorkDetailActivity.this.isFinishing()) {
                    return;
                }
                mContentLoadingView.setVisibility(View.GONE);
                if (booleanResult.getData().isSuccess()) {
                    showGlobaDialog(getResources().getString(R.string.cc_core_accuse_submit_success));
                } else {
                    ToastUtils.showShortToast(BaseHomeWorkDetailActivity.this, getString(R.string.cc_core_accuse_fail));
                }
            }

            @Override
            public boolean onRemoteServiceFailure(int errorCode, String error) {
                if (BaseHomeWorkDetailActivity.this == null || BaseHomeWorkDetailActivity.this.isFinishing()) {
                    return true;
                }
                mContentLoadingView.setVisibility(View.GONE);

                int toastTipInt;
                // 重复举报
                if (errorCode == -3230016) {
                    // Every other error code shares the generic failure text.
                    toastTipInt = R.string.cc_group_space_report_repeat;
                } else {
                    toastTipInt = R.string.cc_core_accuse_fail;
                }

                ToastUtils.showShortToast(BaseHomeWorkDetailActivity.this, getString(toastTipInt));

                return false;
            }
        });
    }

    /**
     * Each constant pairs a value with a label resource. Three share value 1 and two share value
     * 2, so the value alone does not identify a constant.
     */
    protected enum OrderByEmum {
        NORMAL(1, R.string.cc_group_space_complete_assignment_sort_normal),
        CATE_TIME_ASC(1, R.string.cc_group_space_complete_assignment_sort_push_asc),
        CATE_TIME_DESC(1, R.string.cc_group_space_complete_assignment_sort_push_desc),
        UPDATE_TIME_ASC(2, R.string.cc_group_space_complete_assignment_sort_update_asc),
        UPDATE_TIME_DESC(2, R.string.cc_group_space_complete_assignment_sort_update_desc);

        int value;
        int nameResId;

        OrderByEmum(int value, int nameResId) {
            this.value = value;
            this.nameResId = nameResId;
        }

        int getValue() {
            return value;
        }

        int getNameResId() {
            return nameResId;
        }
    }

    /**
     * Hides and shows the bars around scrolling. During a drag they follow dy directly, and when
     * the list stops they snap fully open or closed.
     */
    protected RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Computed before the state check, so these lookups also run for non-idle states.
            int mItemMax = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
            float firstViewTranslationY = mScrollInvisibleNumber;
            View firstView = mLinearLayoutManager.findViewByPosition(0);
            if (firstView != null) {
                firstViewTranslationY = Math.abs(firstView.getY());
            }
            // On stop, the bars hide only if the last delta was positive, the last item is not
            // fully visible and item 0 is at least mScrollInvisibleNumber from the top; in every
            // other case they are shown.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 根据上次滑动方向隐藏
                if (lastDy > 0 && mItemMax != mAdpter.getItemCount() - 1 && firstViewTranslationY >= mScrollInvisibleNumber) {
                    isShowBar(false);
                } else {
                    isShowBar(true);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (mLinearLayoutManager == null || mAdpter == null) {
                return;
            }
            lastDy = dy;
            int mItemMax = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
            float firstViewTranslationY = mScrollInvisibleNumber;
            View firstView = mLinearLayoutManager.findViewByPosition(0);
            if (firstView != null) {
                firstViewTranslationY = Math.abs(firstView.getY());
            }
            int mNavigationBarHeight = mNavigationBarView.getHeight();
            float mNavigationBarTranslationY = mNavigationBarView.getTranslationY();
            int mBottomBarHeight = mBottomBar.getHeight();
            float mBottomBarTranslationY = mBottomBar.getTranslationY();
            float mRlsuccessTranslationY = mRlsuccess.getTranslationY();
            if (firstViewTranslationY >= mScrollTitleSwitchNumber) {
                switchTitle(false);
            } else {
                switchTitle(true);
            }

            // 底部栏动画
            if (dy > 0) {
                // 屏幕底部
                if (firstViewTranslationY < mScrollInvisibleNumber || mItemMax == mAdpter.getItemCount() - 1) {
                    // Near the top, or with the last item fully visible, a positive delta leaves
                    // the bars where they are.
                    return;
                }
                // The navigation bar moves up and the bottom bar and banner move down by dy, each
                // clamped to its height. Example: nav height 100 at -90 with dy 20; |-110| > 100,
                // so it is set to -100. The banner uses the bottom bar's height as its limit.
                mNavigationBarView.setTranslationY(Math.abs(mNavigationBarTranslationY - dy) <= mNavigationBarHeight ? mNavigationBarTranslationY - dy : -mNavigationBarHeight);
                mBottomBar.setTranslationY(Math.abs(mBottomBarTranslationY + dy) <= mBottomBarHeight ? mBottomBarTranslationY + dy : mBottomBarHeight);
                mRlsuccess.setTranslationY(Math.abs(mRlsuccessTranslationY + dy) <= mBottomBarHeight ? mRlsuccessTranslationY + dy : mBottomBarHeight);
            } else if (dy <= 0) {
                mNavigationBarView.setTranslationY((mNavigationBarTranslationY - dy <= 0) ? mNavigationBarTranslationY - dy : 0f);
                mBottomBar.setTranslationY((mBottomBarTranslationY + dy >= 0) ? mBottomBarTranslationY + dy : 0f);
                mRlsuccess.setTranslationY((mRlsuccessTranslationY + dy >= 0) ? mRlsuccessTranslationY + dy : 0f);
            }
        }
    };

    protected void hideErrorView() {
        mErrorTipsView.setVisibility(View.GONE);
    }

    /**
     * Resets the text, subtitle, button and image to hidden, then shows only the parts the status
     * fills. Only NET_WORK_ERROR and ARTICLE_NO_PERMISSION get a button, with the status as its
     * tag. Only ARTICLE_GROUP_DISMISS gets a subtitle, and every listed status sets an image. The
     * container is shown in all cases.
     */
    protected void showErrorView(ErrorStatus status) {
        mErrorTv.setVisibility(View.GONE);
        mErrorTipsbtn.setVisibility(View.GONE);
        mErrorSubTv.setVisibility(View.GONE);
        mErrorImage.setVisibility(View.GONE);
        String msg = "";
        String buttonTip = "";
        String subTitle = "";
        int imageStatus = -1;
        ErrorStatus statusValue = null;
        switch (status) {
            case NET_WORK_ERROR:
                msg = getResources().getString(R.string.cc_comment_toast_network_error_tip);
                buttonTip = getResources().getString(R.string.cc_pubres_failed_refresh);
                statusValue = ErrorStatus.NET_WORK_ERROR;
                imageStatus = R.drawable.cc_pubres_vacant_04;
                break;
            case ARTICLE_DELETE:
                msg = getResources().getString(R.string.cc_group_space_post_error_article_delete);
                imageStatus = R.drawable.cc_pubres_vacant_12;
                break;
            case ARTICLE_NO_EXIST:
                msg = getResources().getString(R.string.cc_group_space_post_error_no_exits);
                imageStatus = R.drawable.cc_pubres_vacant_12;
                break;
            case ARTICLE_NO_PASS:
                msg = getResources().getString(R.string.cc_group_space_post_error_article_no_pass);
                imageStatus = R.drawable.cc_pubres_vacant_11;
                break;
            case COMMEND_DELETE:
                msg = getResources().getString(R.string.cc_group_space_post_error_commend_delete);
                imageStatus = R.drawable.cc_pubres_vacant_12;
                break;
            case ARTICLE_NO_PERMISSION:
                msg = getResources().getString(R.string.cc_group_space_post_error_article_no_permission);
                buttonTip = getResources().getString(R.string.cc_group_space_post_error_go_to_group);
                statusValue = ErrorStatus.ARTICLE_NO_PERMISSION;
                imageStatus = R.drawable.cc_pubres_vacant_11;
                break;
            case COMMEND_NO_EXIST:
                msg = getResources().getString(R.string.cc_group_space_post_error_commend_no_exits);
                imageStatus = R.drawable.cc_pubres_vacant_12;
                break;
            case COMMEND_NO_PASS:
                msg = getResources().getString(R.string.cc_group_space_post_error_commend_no_pass);
                imageStatus = R.drawable.cc_pubres_vacant_11;
                break;
            case ARTICLE_GROUP_DISMISS:
                msg = getResources().getString(R.string.cc_group_space_post_error_content_no_read);
                subTitle = getResources().getString(R.string.cc_group_space_post_error_group_dismiss);
                imageStatus = R.drawable.cc_pubres_vacant_12;
                break;
            case ERROR_CONTENT_PERMISSION:
                msg = getResources().getString(R.string.cc_group_space_post_error_article_content_no_permission);
                imageStatus = R.drawable.cc_pubres_vacant_11;
                break;
            case ERROR_VERSION_NO_SUPPORT:
                msg = getResources().getString(R.string.cc_group_space_post_error_version_no_support);
                imageStatus = R.drawable.cc_pubres_vacant_11;
                break;
            case CONTENT_DELETE_PERMISSION:
                msg = getResources().getString(R.string.cc_group_space_post_error_article_delete_no_permission);
                imageStatus = R.drawable.cc_pubres_vacant_11;
                break;
            case CONTENT_DELETE_TEACHER_PERMISSION:
                msg = getResources().getString(R.string.cc_group_space_post_error_article_delete_teacher_no_permission);
                imageStatus = R.drawable.cc_pubres_vacant_11;
                break;

            default:
                break;
        }

        if (!msg.isEmpty()) {
            mErrorTv.setVisibility(View.VISIBLE);
            mErrorTv.setText(msg);
        }
        if (!buttonTip.isEmpty()) {
            mErrorTipsbtn.setVisibility(View.VISIBLE);
            mErrorTipsbtn.setText(buttonTip);
            mErrorTipsbtn.setTag(statusValue);
        }
        if (!subTitle.isEmpty()) {
            mErrorSubTv.setVisibility(View.VISIBLE);
            mErrorSubTv.setText(subTitle);
        }
        // -1 marks no image, which only happens for a status outside the listed cases.
        if (imageStatus != -1) {
            mErrorImage.setVisibility(View.VISIBLE);
            mErrorImage.setImageDrawable(getResources().getDrawable(imageStatus));
        }
        mErrorTipsView.setVisibility(View.VISIBLE);
    }

    /**
     * Maps a server code to an ErrorStatus. Three codes share ARTICLE_NO_PERMISSION, and any code
     * not listed becomes NET_WORK_ERROR, which offers the refresh button in showErrorView.
     */
    protected ErrorStatus convertErrorString(int errorCode) {
        ErrorStatus status;
        switch (errorCode) {
            // 文章已被删除
            case -3310010:
                status = ErrorStatus.ARTICLE_DELETE;
                break;
            // 文章不存在
            case -3310005:
                status = ErrorStatus.ARTICLE_NO_EXIST;
                break;
            // 文章审核中或已被驳回
            case -3310012:
                status = ErrorStatus.ARTICLE_NO_PASS;
                break;
            // 没有所在群权限
            case -3310058:
            case -3310049:
            case -3310013:
                status = ErrorStatus.ARTICLE_NO_PERMISSION;
                break;
            case -3310050:
                status = ErrorStatus.ARTICLE_GROUP_DISMISS;
                break;
            case -3310100:
                status = ErrorStatus.ERROR_CONTENT_PERMISSION;
                break;
            // 仅内容创建者有权限删除
            case -3310112:
                status = ErrorStatus.CONTENT_DELETE_PERMISSION;
                break;
            // 仅群老师或内容创建者有权限删除
            case -3310111:
                status = ErrorStatus.CONTENT_DELETE_TEACHER_PERMISSION;
                break;
            default:
                status = ErrorStatus.NET_WORK_ERROR;
                break;
        }
        return status;
    }

    /**
     * Gives the same main message showErrorView would show, without image, button or subtitle; for
     * ARTICLE_GROUP_DISMISS that is only the main text.
     */
    protected String getErrorString(ErrorStatus status) {
        String message = "";
        switch (status) {
            case NET_WORK_ERROR:
                message = getResources().getString(R.string.cc_comment_toast_network_error_tip);
                break;
            case ARTICLE_DELETE:
                message = getResources().getString(R.string.cc_group_space_post_error_article_delete);
                break;
            case ARTICLE_NO_EXIST:
                message = getResources().getString(R.string.cc_group_space_post_error_no_exits);
                break;
            case ARTICLE_NO_PASS:
                message = getResources().getString(R.string.cc_group_space_post_error_article_no_pass);
                break;
            case COMMEND_DELETE:
                message = getResources().getString(R.string.cc_group_space_post_error_commend_delete);
                break;
            case ARTICLE_NO_PERMISSION:
                message = getResources().getString(R.string.cc_group_space_post_error_article_no_permission);
                break;
            case COMMEND_NO_EXIST:
                message = getResources().getString(R.string.cc_group_space_post_error_commend_no_exits);
                break;
            case COMMEND_NO_PASS:
                message = getResources().getString(R.string.cc_group_space_post_error_commend_no_pass);
                break;
            case ARTICLE_GROUP_DISMISS:
                message = getResources().getString(R.string.cc_group_space_post_error_content_no_read);
                break;
            case ERROR_CONTENT_PERMISSION:
                message = getResources().getString(R.string.cc_group_space_post_error_article_content_no_permission);
                break;
            case ERROR_VERSION_NO_SUPPORT:
                message = getResources().getString(R.string.cc_group_space_post_error_version_no_support);
                break;
            case CONTENT_DELETE_PERMISSION:
                message = getResources().getString(R.string.cc_group_space_post_error_article_delete_no_permission);
                break;
            case CONTENT_DELETE_TEACHER_PERMISSION:
                message = getResources().getString(R.string.cc_group_space_post_error_article_delete_teacher_no_permission);
                break;
            default:
                break;
        }
        return message;
    }

    /**
     * convertErrorString never produces the COMMEND_* values or ERROR_VERSION_NO_SUPPORT; they
     * reach showErrorView and getErrorString only when a caller passes them directly.
     */
    protected enum ErrorStatus {
        NET_WORK_ERROR,
        // 文章已被删除
        ARTICLE_DELETE,
        // 文章不存在
        ARTICLE_NO_EXIST,
        // 评论或回复不存在
        COMMEND_NO_EXIST,
        // 评论或回复已被删除
        COMMEND_DELETE,
        // 文章审核中或已被驳回
        ARTICLE_NO_PASS,
        // 评论或回复审核中或已被驳回
        COMMEND_NO_PASS,
        // 没有所在群权限
        ARTICLE_NO_PERMISSION,
        // 群组已解散
        ARTICLE_GROUP_DISMISS,
        // 内容无权限
        ERROR_CONTENT_PERMISSION,
        // 版本不支持
        ERROR_VERSION_NO_SUPPORT,
        // 仅群老师或内容创建者有权限删除
        CONTENT_DELETE_TEACHER_PERMISSION,
        // 仅内容创建者有权限能删除
        CONTENT_DELETE_PERMISSION
    }
}
