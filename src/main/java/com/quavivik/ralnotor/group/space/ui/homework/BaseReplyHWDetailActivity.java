/*
 * Base activity for the homework reply detail screens. It lays out the reply list, a sliding
 * navigation bar, a bottom bar and a success bar, a reply input area, loading overlays and an
 * error panel, and subclasses fill these in through abstract hooks. onCreate sets the layout and
 * initialize wires the views in a fixed order; the recycler view asks the subclass for a header
 * view and an adapter. The scroll listener slides the three bars with the list and snaps them when
 * scrolling stops, and the soft keyboard watcher shows or hides the reply input. Helpers for
 * joining a group, reporting, error panels and success banners are shared; getCurrentType picks
 * which of the two loading overlays is used and which detail page is opened.
 */
package com.quavivik.ralnotor.group.space.ui.homework;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.badoo.mobile.util.WeakHandler;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.audiocomponent.AudioRecordComponent;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCCommentRouter;
import com.quavivik.ralnotor.bridge.router.CCGroupRouter;
import com.quavivik.ralnotor.bridge.router.CCLiveRouter;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.comment.remote.RemoteServiceCallback;
import com.quavivik.ralnotor.comment.remote.ReportApi;
import com.quavivik.ralnotor.comment.remote.model.BooleanResult;
import com.quavivik.ralnotor.comment.ui.widget.ReplyDialog;
import com.quavivik.ralnotor.comment.ui.widget.ReportModuleView;
import com.quavivik.ralnotor.comment.ui.widget.replyinputmedia.ReplyInputController;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.tablet.LargeWindowUtils;
import com.quavivik.ralnotor.common.tablet.WindowBreakPointType;
import com.quavivik.ralnotor.common.tablet.WindowSizeVo;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback;
import com.quavivik.ralnotor.core.dialog.DialogUtils;
import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.group.space.model.GotoParameVO;
import com.quavivik.ralnotor.group.space.router.CCGroupZoneRouterImpl;
import com.quavivik.ralnotor.group.space.ui.homework.view.ReplyDetailBottomBarView;
import com.quavivik.ralnotor.group.space.ui.homework.view.ReplyHWHeadView;
import com.quavivik.ralnotor.group.space.view.ArticleDetailNavigationBarView;
import com.quavivik.ralnotor.group.space.view.RichTextTopLayoutManager;
import com.quavivik.ralnotor.richtext.business.base.vo.BriefVO;
import com.quavivik.ralnotor.support.pullrefreshlayout.PullRefreshLayout;
import com.quavivik.ralnotor.support.pullrefreshlayout.footer.LoadMoreFooter;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.ralnotor.uikit.utils.SoftKeyboardStateWatcher;
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils;
import com.quavivik.ralnotor.uikit.utils.ViewUsableHeightUtils;
import com.quavivik.ralnotor.widget.JoinGroupDialog;
import com.quavivik.ralnotor.widget.TopLayoutManager;
import com.quavivik.ralnotor.widget.recyclerview.adapter.HFRecyclerViewAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 同步作业
 */
public abstract class BaseReplyHWDetailActivity extends BaseSameActionActivity implements View.OnClickListener {

    /**
     * 试题作业
     */
    protected static final int TYPE_TEST_PAPER = 1;

    /**
     * 简单题作业
     */
    protected static final int TYPE_SHORT_ANSWER = 2;

    /**
     * Offset of the position-0 view (absolute Y) below which the bars are never hidden. When
     * position 0 is not laid out, the scroll code uses this value itself as the offset, which
     * counts as far from the top.
     */
    protected int mScrollInvisibleNumber = 300;

    /**
     * Offset threshold for the title. onScrolled calls switchTitle(false) once itemY reaches it,
     * for example a header at y = -260 gives 260 >= 250, and calls switchTitle(true) below it.
     */
    protected int mScrollTitleSwitchNumber = 250;

    /**
     * Set by the subclass in createAdapter. initRecyclerView attaches the header only when this is
     * non-null, and the scroll code compares against its last position to detect the end of the
     * list.
     */
    protected HFRecyclerViewAdapter mAdpter;

    /**
     * 根视图
     */
    private View rootView;

    /**
     * 导航栏
     */
    protected ArticleDetailNavigationBarView mNavigationBarView;

    /**
     * 底部工具栏
     */
    protected ReplyDetailBottomBarView mBottomBar;

    /**
     * Full-screen overlay shown while report() waits for the server. Its touch listener swallows
     * every touch so the page cannot be used meanwhile.
     */
    protected View mContentLoadingView;


    /**
     * loading View
     */
    private View mLoadingView;

    /**
     * loading View
     */
    private View mTestPaperLoadingView;

    /**
     * 错误提示View
     */
    private View mErrorTipsView;

    /**
     * Parts of the error panel. showErrorView first hides all four and then shows only those its
     * case gives content to.
     */
    private ImageView mErrorImage;

    private TextView mErrorTv;

    /**
     * Its tag holds the ErrorStatus of the last showErrorView call that set a button text, so
     * errorClick can tell which case it is handling.
     */
    private Button mErrorTipsbtn;

    /**
     * Enabled or disabled by the first callback given to ReplyInputController.
     */
    protected TextView mTvSendMsg;

    /**
     * Gets an empty click listener in initReplyView, which makes it clickable so taps on the edit
     * area stop there.
     */
    private View mRleditRootView;

    private View mReplyLayout;

    private View mEditArea;

    private FrameLayout mReplyMediaUploadPanelContainer;

    private AudioRecordComponent mAudioRecordComponent;

    protected EditText mReplyEditText;

    private ImageView mInputImageAction;

    private ImageView mInputAudioAction;

    /**
     * Created in initReplyView. onResume forwards to it, and hideBottomInputPanel asks it whether
     * the record view is showing.
     */
    protected ReplyInputController mReplyInputController;

    /**
     * Shown only by the argument version of showCommendAndReplySuccessView, which stores a
     * GotoParameVO in its tag for gotoReplyClick.
     */
    protected TextView mTvGotoBtn;

    private TextView mErrorSubTv;

    /**
     * Success bar. The scroll code moves it together with the bottom bar, using the bottom bar's
     * height as its limit.
     */
    protected View mRlsuccess;

    /**
     * 列表内容刷新
     */
    protected PullRefreshLayout mLayout;

    protected RecyclerView mRecyclerView;

    /**
     * initRecyclerView creates a RichTextTopLayoutManager only when this is still null, so a
     * manager set before that call is kept.
     */
    protected TopLayoutManager mLinearLayoutManager;

    /**
     * 头部View
     */
    private View mHeadView;

    /**
     * Read by showOriginaArticle. It is compared by substring against the two detail activity
     * class names.
     */
    public String mPageckageName;

    /**
     * Created once on first report and reused. showReportDialog replaces its listener on every
     * call.
     */
    private ReportModuleView mReport;

    /**
     * At most one of these is kept. showGlobaDialog dismisses a showing one before it opens the
     * next.
     */
    private Dialog mGlobalDialog;

    /**
     * Created on first use by the argument version of showCommendAndReplySuccessView and reused,
     * so its pending hide can be cancelled.
     */
    private WeakHandler mWeakHandler;

    /**
     * The layout must be set before initialize, because every init step looks up views by id in
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_group_space_reply_activity_home_work);
        initialize();
    }

    /**
     * mReplyInputController is built during onCreate, so it is always set by the time onResume
     * runs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mReplyInputController.onResume();
    }


    /**
     * The listener is removed before super.onDestroy so the watcher, created in initReplyView, no
     * longer calls back into this activity.
     */
    @Override
    protected void onDestroy() {
        if (mSoftKeyboardStateWatcher != null) {
            mSoftKeyboardStateWatcher.removeSoftKeyboardStateListener(mSoftKeyboardStateListener);
        }
        super.onDestroy();
    }

    /**
     * Order matters. initReplyView builds the keyboard watcher on rootView, which initializeView
     * sets. initRecyclerView adds the scroll listener, which reads the bars found in
     * initializeView. initPullRefreshView must run before any loadMore* helper is used.
     */
    protected void initialize() {
        initializeView();

        initErrorTipsView();

        initLoadingView();

        initRecyclerView();

        initPullRefreshView();

        initReplyView();
    }


    /**
     * Finds the reply input views inside rl_reply and sends their clicks to onClick. It then
     * registers the keyboard listener and builds the input controller with two callbacks, one for
     * the send button and one for the background tint.
     */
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
        // Watches rootView, so initializeView must already have run.
        mSoftKeyboardStateWatcher = new SoftKeyboardStateWatcher(rootView);

        // Deliberately empty. Its only effect is to make the edit root clickable so taps there are
        // consumed.
        mRleditRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mReplyMediaUploadPanelContainer.setOnClickListener(this);
        mInputImageAction.setOnClickListener(this);
        mInputAudioAction.setOnClickListener(this);
        mTvSendMsg.setOnClickListener(this);

        mSoftKeyboardStateWatcher.addSoftKeyboardStateListener(mSoftKeyboardStateListener);

        // The controller owns the edit text, both action icons, the media panel and the recorder.
        // This class only reacts through the two callbacks.
        mReplyInputController = new ReplyInputController(
                mReplyEditText, mInputImageAction, mInputAudioAction, mReplyMediaUploadPanelContainer, mAudioRecordComponent,
                new Function1<Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean aBoolean) {
                        // The trimmed text must be 1 to 1000 characters long. For example "   "
                        // trims to "" and a 1001-character text fails, and either still enables
                        // send if the controller passes true.
                        String text = mReplyEditText.getText().toString().trim();
                        boolean isStrEnable = text.length() > 0 && text.length() <= 1000;
                        mTvSendMsg.setEnabled(isStrEnable || aBoolean);
                        return null;
                    }
                },
                new Function1<Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean flag) {
                        // true gives the edit area and media panel the half-transparent color.
                        // false sets ARGB 0x00000000, which has zero alpha and is fully
                        // transparent.
                        if (flag) {
                            mEditArea.setBackgroundColor(getResources().getColor(R.color.cc_core_half_transparent));
                            mReplyMediaUploadPanelContainer.setBackgroundColor(getResources().getColor(R.color.cc_core_half_transparent));
                        } else {
                            mEditArea.setBackgroundColor(0x00000000);
                            mReplyMediaUploadPanelContainer.setBackgroundColor(0x00000000);
                        }
                        return null;
                    }
                });

        // The usable-height helper is attached only on non-tablet devices where StatusBarUtils
        // reports support.
        if (StatusBarUtils.isSupportSetiing() && !LargeWindowUtils.isTablet()) {
            ViewUsableHeightUtils.assistActivity(rootView);
        }
    }

    /**
     * Looks up the main views. The goto button and the navigation bar both route their clicks to
     * this activity's onClick.
     */
    private void initializeView() {
        rootView = findViewById(R.id.root_view);
        mBottomBar = findViewById(R.id.bottom_bar);
        mNavigationBarView = findViewById(R.id.navigation_bar);
        mRecyclerView = findViewById(R.id.recycler_view);
        mContentLoadingView = findViewById(R.id.content_loading_view);
        mTvGotoBtn = findViewById(R.id.tv_goto);
        mRlsuccess = findViewById(R.id.rl_reply_success);
        mTvGotoBtn.setOnClickListener(this);
        mNavigationBarView.setOnSelfClickListener(this);

        // Returning true consumes every touch that reaches the overlay while it is visible, so
        // nothing beneath it reacts.
        mContentLoadingView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Binds the error panel. The panel swallows touches the same way the loading overlays do, so
     * the list under it cannot be scrolled.
     */
    private void initErrorTipsView() {
        mErrorTipsView = findViewById(R.id.ll_anonymity_container);
        mErrorImage = findViewById(R.id.image_anonymity);
        mErrorTv = findViewById(R.id.tv_anonymity_content);
        mErrorSubTv = findViewById(R.id.tv_anonymity_subcontent);
        mErrorTipsbtn = findViewById(R.id.btn_anonymity);
        mErrorTipsbtn.setOnClickListener(this);

        mErrorTipsView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Two overlays, one per page type. showLoadingView and hideLoadingView choose between them
     * with getCurrentType.
     */
    private void initLoadingView() {
        mLoadingView = findViewById(R.id.loading_view);
        mTestPaperLoadingView = findViewById(R.id.test_paper_loading_view);

        mLoadingView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mTestPaperLoadingView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Sets up a vertical list with the shared scroll listener, a tap-to-dismiss touch listener for
     * the reply input, and the subclass's header and adapter.
     */
    private void initRecyclerView() {
        if (mLinearLayoutManager == null) {
            mLinearLayoutManager = new RichTextTopLayoutManager(mRecyclerView.getContext());
        }

        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);

        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mRecyclerView.addOnScrollListener(mOnScrollListener);

        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // 手机点击输入框外部的区域，隐藏输入框
        mRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            // Becomes true on DOWN and false on MOVE. An UP therefore counts as a tap only if no
            // MOVE came after the DOWN.
            boolean lastIsDownEvent = false;

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                // While the reply layout is VISIBLE, DOWN and UP are intercepted so list items do
                // not get the tap. MOVE is never intercepted, so scrolling still works. For
                // example, DOWN then UP hides the panel, while DOWN, MOVE, UP does not.
                int eventAction = motionEvent.getAction();
                switch (eventAction) {
                    case MotionEvent.ACTION_DOWN:
                        lastIsDownEvent = true;
                        return mReplyLayout.getVisibility() == View.VISIBLE;
                    case MotionEvent.ACTION_UP:
                        if (lastIsDownEvent && mReplyLayout.getVisibility() == View.VISIBLE) {
                            hideBottomInputPanel();
                        }
                        return mReplyLayout.getVisibility() == View.VISIBLE;
                    case MotionEvent.ACTION_MOVE:
                        lastIsDownEvent = false;
                        return false;
                    default:
                        return false;
                }
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                // After an intercepted DOWN, RecyclerView sends the rest of the gesture here, so
                // the same state logic must run again for the UP to hide the panel.
                onInterceptTouchEvent(recyclerView, motionEvent);
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {
            }
        });

        // Full width and wrap-content height are set here, so createHeadView does not need to set
        // layout params.
        mHeadView = createHeadView();

        LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        mHeadView.setLayoutParams(headParams);

        // createAdapter must assign mAdpter for the header to be attached. If it stays null the
        // header is simply not added.
        createAdapter();

        if (null != mAdpter) {
            mAdpter.setHeaderView(mHeadView);
        }
    }

    private void initPullRefreshView() {

        // Configures the pull layout once. After this, loadMoreCompleted, loadMoreData and
        // loadMoreEnable are the only methods here that change it.
        mLayout = findViewById(R.id.pull_refresh_layout);

        // Pull-to-refresh is off, and load-more stays off until a page reports more through
        // loadMoreData(true). When enabled, loading starts on its own and calls onLoadMoreData().
        mLayout.setRefreshEnable(false);

        mLayout.setFooterView(new LoadMoreFooter(this));

        mLayout.setLoadMoreEnable(false);

        mLayout.setAutoLoadingEnable(true);

        mLayout.setFooterShowGravity(6);

        // onRefresh is left empty; onLoading is the only callback that does work.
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
     * Any type other than the two constants shows no overlay.
     */
    protected void showLoadingView() {
        if (getCurrentType() == TYPE_SHORT_ANSWER) {
            mLoadingView.setVisibility(View.VISIBLE);
        } else if (getCurrentType() == TYPE_TEST_PAPER) {
            mTestPaperLoadingView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Mirrors showLoadingView, so it must see the same getCurrentType value to hide the overlay
     * that was shown.
     */
    protected void hideLoadingView() {
        if (getCurrentType() == TYPE_SHORT_ANSWER) {
            mLoadingView.setVisibility(View.GONE);
        } else if (getCurrentType() == TYPE_TEST_PAPER) {
            mTestPaperLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the layout's space. The list touch listener treats anything
     * other than VISIBLE as closed.
     */
    protected void hideSortInputView() {
        mReplyLayout.setVisibility(View.INVISIBLE);
    }

    protected void showSortInputView() {
        mReplyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Called by the list tap listener. It closes both the keyboard and the reply layout through
     * hideSortInput.
     */
    protected void hideBottomInputPanel() {
        if (mReplyInputController.isShowRecordView()) {
            // 录音面板显示时不隐藏输入框
            return;
        }
        hideSortInput();
    }

    /**
     * 滚动item到指定位置
     *
     * @param n
     */
    public void moveToPosition(int n, int headItemCount) {
        // Far targets are reached with a jump followed by a short smooth scroll. For example, with
        // first visible 50 and n = 10, 40 > 20, so it jumps to 30 and then smooth-scrolls to 10.
        // With last visible 55 and n = 60 there is no jump. Both null checks guard calls made
        // before initRecyclerView.
        if ((null != mRecyclerView) && (null != mLinearLayoutManager)) {
            int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
            int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();

            int moveP = -1;

            if (n < firstItem) {
                if (firstItem - n > 20) {
                    moveP = n + 20;
                }
            } else if ((n > lastItem) && (n - lastItem > 20)) {
                moveP = n - 20;
            }

            if (moveP != -1) {
                mLinearLayoutManager.scrollToPositionWithOffset(moveP, 0);
            }

            mLinearLayoutManager.smoothScrollToPosition(this.mRecyclerView, n, headItemCount);
        }

    }

    /**
     * Animates translationY over 300 ms from the current offset, so a bar already partly moved by
     * onScrolled finishes from where it is. Showing targets 0; hiding targets minus the height
     * (upward) or plus the height, for example -120 or 120 for a 120 px bar.
     */
    private void animationDownUpView(View view, boolean isShow, boolean isUp) {
        if (null == view) {
            return;
        }
        //开始移动的Y
        float startY = view.getTranslationY();
        //将要移动到的Y
        float endY;
        //判断是显示还是隐藏
        if (isShow) {
            endY = 0f;
        } else {
            //判断隐藏是往上移还是往下移
            if (isUp) {
                endY = -view.getHeight();
            } else {
                endY = view.getHeight();
            }
        }
        ObjectAnimator.ofFloat(view, "translationY", startY, endY).setDuration(300).start();
    }

    /**
     * The navigation bar slides up and out, and the bottom and success bars slide down and out.
     */
    private void isShowBar(boolean isShow) {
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
     * dy from the latest onScrolled. onScrollStateChanged uses its sign to decide how to snap once
     * scrolling stops.
     */
    private int lastDy;

    /**
     * Works in two stages. onScrolled moves the bars with each dy, clamped to their heights, and
     * onScrollStateChanged snaps them fully in or out when the list goes idle.
     */
    protected RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // When position 0 is not laid out, y stays at mScrollInvisibleNumber. That is not
            // below the threshold, so the bars hide unless the last item is fully visible.
            int lastCompletelyVisibleItemPos = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
            View view = mLinearLayoutManager.findViewByPosition(0);
            float y = mScrollInvisibleNumber;
            if (null != view) {
                y = Math.abs(view.getY());
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // If the last move had dy > 0, the bars show only at the list end or near the top.
                // For example, a header at -400 gives 400 >= 300, so the bars hide. Any dy <= 0
                // shows them.
                if (lastDy > 0) {
                    if (lastCompletelyVisibleItemPos == mAdpter.getItemCount() - 1 || y < mScrollInvisibleNumber) {
                        isShowBar(true);
                    } else {
                        isShowBar(false);
                    }
                } else {
                    isShowBar(true);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // The listener can fire before the adapter or manager exists, and both are needed
            // below.
            if (mLinearLayoutManager == null || null == mAdpter) {
                return;
            }
            lastDy = dy;
            int lastCompletelyVisibleItemPos = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
            float itemY = 0f;
            View view = mLinearLayoutManager.findViewByPosition(0);
            if (null != view) {
                itemY = Math.abs(view.getY());
            } else {
                itemY = mScrollInvisibleNumber;
            }
            float navigationMinY = mNavigationBarView.getHeight();
            float navigationY = mNavigationBarView.getTranslationY();

            float bottomMinY = mBottomBar.getHeight();
            float bottomY = mBottomBar.getTranslationY();
            float successbarY = mRlsuccess.getTranslationY();
            if (itemY >= mScrollTitleSwitchNumber) {
                switchTitle(false);
            } else {
                switchTitle(true);
            }

            // While dy > 0, the bars stay put near the top or at the end of the list. Otherwise
            // the navigation bar moves up by dy down to minus its height. For example, height 100,
            // offset -80 and dy 30 gives |-110| > 100, so it is clamped to -100. The other two
            // bars move down, capped at the bottom bar's height.
            if (dy > 0) {
                if (itemY < mScrollInvisibleNumber || lastCompletelyVisibleItemPos == mAdpter.getItemCount() - 1) {
                    return;
                }
                mNavigationBarView.setTranslationY((Math.abs(navigationY - dy) <= navigationMinY) ? (navigationY - dy) : -navigationMinY);
                mBottomBar.setTranslationY((Math.abs(bottomY + dy) <= bottomMinY) ? (bottomY + dy) : bottomMinY);
                mRlsuccess.setTranslationY((Math.abs(successbarY + dy) <= bottomMinY) ? (successbarY + dy) : bottomMinY);
            } else {
                // While dy <= 0, each bar moves back toward 0 and stops there. For example, the
                // navigation bar goes from -50 with dy -30 to -20, while -10 would reach +20 and
                // is clamped to 0. A bottom bar goes from 10 with dy -30 to 0.
                mNavigationBarView.setTranslationY((navigationY - dy <= 0.0f) ? (navigationY - dy) : 0.0f);
                mBottomBar.setTranslationY((bottomY + dy >= 0.0f) ? (bottomY + dy) : 0.0f);
                mRlsuccess.setTranslationY((successbarY + dy >= 0.0f) ? (successbarY + dy) : 0.0f);
            }
        }
    };

    /**
     * The click hooks below are reached only through onClick, chosen by the clicked view's id.
     */
    protected abstract void backClick();

    protected abstract void moreClick();

    /**
     * Receives the error button, whose tag is the ErrorStatus set by showErrorView. Only
     * NET_WORK_ERROR and ARTICLE_NO_PERMISSION give the button a text there.
     */
    protected abstract void errorClick(View view);

    protected abstract void replyImageBtnClick(View view);

    protected abstract void replyAudioBtnClick(View view);

    protected abstract void replyImageGroupClick();

    protected abstract void replySendBtnClick();

    /**
     * Receives tv_goto. Its tag is the GotoParameVO from the last argument call of
     * showCommendAndReplySuccessView.
     */
    protected abstract void gotoReplyClick(View view);

    /**
     * Created in initReplyView and detached in onDestroy.
     */
    private SoftKeyboardStateWatcher mSoftKeyboardStateWatcher;

    /**
     * Opening shows the reply layout before the subclass hook runs, and closing hides it first, so
     * the hooks always see the updated visibility.
     */
    private SoftKeyboardStateWatcher.SoftKeyboardStateListener mSoftKeyboardStateListener = new SoftKeyboardStateWatcher.SoftKeyboardStateListener() {
        @Override
        public void onSoftKeyboardOpened(int keyboardHeightInPx) {
            showSortInputView();
            softKeyboardOpened();
        }

        @Override
        public void onSoftKeyboardClosed() {
            hideSortInputView();
            softKeyboardClosed();
        }

    };

    /**
     * Called from the pull layout's onLoading. loadMoreCompleted is the helper here that hands the
     * outcome back to the layout.
     */
    protected abstract void onLoadMoreData();


    /**
     * 创建列表适配器
     */
    protected abstract void createAdapter();

    /**
     * 创建头部信息
     *
     * @return
     */
    protected abstract View createHeadView();

    protected abstract void softKeyboardOpened();

    protected abstract void softKeyboardClosed();

    /**
     * true while the first item's offset is below mScrollTitleSwitchNumber, and false at or beyond
     * it.
     */
    protected abstract void switchTitle(boolean isShow);

    /**
     * 隐藏输入法
     */
    protected void hideSortInput() {
        // Does nothing before initReplyView has set the views. The keyboard is closed through the
        // edit text's window token, and the reply layout is then hidden.
        if (mReplyEditText == null || mReplyLayout == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) mReplyEditText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mReplyEditText.getWindowToken(), 0);
        hideSortInputView();
    }

    /**
     * 显示输入法
     */
    protected void showSortInput() {
        // Focus is requested first, because showSoftInput opens the keyboard for the focused view.
        // The layout is made visible before the keyboard is asked for.
        if (mReplyEditText == null || mReplyLayout == null) {
            return;
        }
        mReplyEditText.requestFocus();
        showSortInputView();
        InputMethodManager inputMethodManager = (InputMethodManager) mReplyEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(mReplyEditText, 0);
    }

    /**
     * 当前页面类型
     *
     * @return
     */
    protected abstract int getCurrentType();

    /**
     * 显示评论和答疑成功View
     *
     * @param type 答疑类型
     */
    protected void showCommendAndReplySuccessView(int type, boolean position, int index, String id) {
        // The four arguments travel in a GotoParameVO stored on tv_goto's tag. The success bar is
        // placed at the bottom bar's current offset, or, if the bottom bar is not VISIBLE, pushed
        // down by its height, for example 120 px.
        GotoParameVO vo = new GotoParameVO();
        vo.setIndex(index);
        vo.setPostion(position);
        vo.setType(type);
        vo.setObject(id);

        mRlsuccess.setVisibility(View.VISIBLE);
        mRlsuccess.setTranslationY(mBottomBar.getVisibility() == View.VISIBLE ? mBottomBar.getTranslationY() : mBottomBar.getHeight());
        if (mWeakHandler == null) {
            mWeakHandler = new WeakHandler();
        }
        // The success bar hides after 3000 ms. Earlier pending hides are cancelled first.
        mWeakHandler.removeCallbacksAndMessages(null);
        // Because the handler is shared, showing the bar again within 3000 ms restarts the
        // countdown rather than letting an older hide cut it short.
        mWeakHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRlsuccess.setVisibility(View.GONE);
            }
        }, 3000);
        mTvGotoBtn.setVisibility(View.VISIBLE);
        mTvGotoBtn.setTag(vo);
    }

    /**
     * 显示评论和答疑成功View
     */
    protected void showCommendAndReplySuccessView() {
        // Same placement as the argument version, but without a goto button. The hide is posted on
        // the view itself, so earlier pending hides are not cancelled.
        mRlsuccess.setVisibility(View.VISIBLE);
        mRlsuccess.setTranslationY(mBottomBar.getVisibility() == View.VISIBLE ? mBottomBar.getTranslationY() : mBottomBar.getHeight());
        mRlsuccess.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRlsuccess.setVisibility(View.GONE);
            }
        }, 3000);
        mTvGotoBtn.setVisibility(View.GONE);
    }

    /**
     * 免费加入小组
     *
     * @param groupId
     */
    private void freeJoinGroup(final int groupId) {
        // Fails fast with a toast when there is no network. The join request runs on the shared
        // executor, and its callback is switched to the main thread so the failure toast can touch
        // the UI. Success does nothing here.
        boolean isNetworkAvailable = DeviceUtils.isNetwork(this);
        if (!isNetworkAvailable) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.cc_comment_toast_network_error_tip));
            return;
        }
        try {
            ProxyCallBack<String> proxyCallBack = new ProxyCallBack<String>() {
                @Override
                public void onSuccess(String s) {

                }

                @Override
                public void onFailure(Integer integer, String s) {
                    ToastUtils.showShortToast(BaseReplyHWDetailActivity.this, s);
                }
            };
            HJExecutorManager.getInstance()
                    .execute(new Runnable() {
                        @Override
                        public void run() {
                            // The user name is read inside the background task and passed as the
                            // uid of the join request.
                            String uid = CCAccountDataManager.getInstance().getUserName();
                            ProxyFactory.getInstance().getTGroupProxy()
                                    .requestGroupJoin(groupId, uid,
                                            ThreadTransformUtils.CurrentThread2MainThread(proxyCallBack));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 申请加入小组
     *
     * @param groupId
     */
    private void applyJoinGroup(final long groupId) {
        // When no CCLiveRouter service is registered, the call quietly does nothing.
        CCLiveRouter ccLiveRouter = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);
        if (null != ccLiveRouter) {
            ccLiveRouter.gotoConfirmActivity(this, groupId);
        }
    }

    /**
     * 去付款
     *
     * @param groupId
     */
    private void payJoinGroup(final long groupId) {
        // When no CCGroupRouter service is registered, the call quietly does nothing.
        CCGroupRouter ccGroupRouter = BridgeServiceManager.getInstance().getService(CCGroupRouter.class);
        if (null != ccGroupRouter) {
            ccGroupRouter.gotoGroupMaterialWebActivity(this, groupId);
        }
    }

    /**
     * 未注册用户跳转登录
     */
    @Override
    protected void gotoLogin() {
        // Registered users are left alone. Only unregistered users are sent to the foreground
        // login.
        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            CCAccountSDK.getInstance().foregroundLogin(this, false, null);
        }
    }

    /**
     * 跳转到小组信息
     *
     * @param id
     */
    protected void gotoGroupInfo(int id, String name) {
        // Only id is passed to the router; name is not used.
        CCLiveRouter ccLiveRouter = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);
        if (null != ccLiveRouter) {
            ccLiveRouter.gotoGroupOpenPrepareActivity(BaseReplyHWDetailActivity.this, id);
        }
    }

    /**
     * 跳转到个人中心
     *
     * @param userId
     */
    protected void gotoPersonalHome(int userId) {
        gotoPersonalHomeDelegate(userId);
    }

    /**
     * 显示全局Dialog
     */
    protected void showGlobaDialog(String msg) {
        // Both dialog callbacks are empty, so the single button takes no further action here.
        if (null != mGlobalDialog && mGlobalDialog.isShowing()) {
            mGlobalDialog.dismiss();
            mGlobalDialog = null;
        }

        mGlobalDialog = DialogUtils.showCommonSingleDialog(this,
                msg,
                getString(R.string.common_known),
                new CommonDialogCallback() {

                    @Override
                    public void doPositiveAction() {

                    }

                    @Override
                    public void doNegativeAction() {

                    }
                });
    }

    /**
     * 跳转到原作业详情，来自作业详情页时直接返回
     *
     * @param brief
     */
    protected void showOriginaArticle(String brief) {
        // An empty mPageckageName makes this do nothing. When it names either detail activity, the
        // page finishes with a right-slide animation. Otherwise a new detail page matching
        // getCurrentType is opened with brief.
        if (TextUtils.isEmpty(mPageckageName)) {
            return;
        }
        if (mPageckageName.contains(ShortAnswerHWDetailActivity.class.getName()) || mPageckageName.contains(TestPaperHWDetailActivity.class.getName())) {
            finish();
            AnimUtils.finishActivityFromRightAnim(this);
        } else {
            CCGroupZoneRouterImpl ccGroupZoneRouter = new CCGroupZoneRouterImpl();
            ccGroupZoneRouter.setSubmitAssignmentSource("space");
            if (getCurrentType() == TYPE_SHORT_ANSWER) {
                ccGroupZoneRouter.gotoAssignmentPostDetailActivity(BaseReplyHWDetailActivity.this, brief);
            } else if (getCurrentType() == TYPE_TEST_PAPER) {
                ccGroupZoneRouter.gotoTestPaperDetailActivity(BaseReplyHWDetailActivity.this, brief);
            }
        }
    }


    /**
     * 进入到评论编辑页面
     *
     * @param articleId
     * @param commendId
     */
    protected void gotoCommentEdit(long articleId, long commendId) {
        CCCommentRouter service = BridgeServiceManager.getInstance().getService(CCCommentRouter.class);
        if (service != null) {
            service.gotoEditAssignmentComment(this, articleId, commendId, "1");
        }
    }

    /**
     * 加入小组提示框
     */
    protected void showJoinGroupDialog(String groupName, String groupPrice, boolean groupChargeType, boolean isFree, int groupState, int groupId) {
        // An empty name or price becomes "". isFree wins over groupState, and states 0 to 3 pick
        // the other button codes; any other state leaves -1. In the click handler, 2001 applies,
        // 2002 joins free and 2003 pays, while 2000 and 2005 reach no branch. For example, isFree
        // false and groupState 1 give 2001, so applyJoinGroup runs.
        JoinGroupDialog.Builder builder = new JoinGroupDialog.Builder();
        if (TextUtils.isEmpty(groupName)) {
            groupName = "";
        }
        if (TextUtils.isEmpty(groupPrice)) {
            groupPrice = "";
        }
        int btnText = -1;
        //如果传入了ISFREE 则后面不需要判断 直接改变其值状态
        if (isFree) {
            btnText = 2000;
        } else if (groupState == 0) {
            btnText = 2002;
        } else if (groupState == 1) {
            btnText = 2001;
        } else if (groupState == 2) {
            btnText = 2005;
        } else if (groupState == 3) {
            btnText = 2003;
        }
        // groupChargeType selects between the two group type codes passed to the builder.
        int groupType = 3000;
        if (groupChargeType) {
            groupType = 3001;
        }
        builder.setContext(this).setGroupPrice(groupPrice).setGroupName(groupName).setGroupId(groupId).setGroupChargeType(groupType).setBtnText(btnText)
                .setBusinessType(1000)
                .setBtnClickLister(new JoinGroupDialog.JoinGroupClickListener() {
                    @Override
                    public void onJoinClick(int JoinGroupBtnText, int groupId) {
                        if (JoinGroupBtnText == 2001) {
                            applyJoinGroup(groupId);
                        } else if (JoinGroupBtnText == 2002) {
                            freeJoinGroup(groupId);
                        } else if (JoinGroupBtnText == 2003) {
                            payJoinGroup(groupId);
                        }
                    }

                    @Override
                    public void onGroupNameClick(int groupId, String groupName) {
                        // Non-positive ids are ignored, so no group page opens for them.
                        if (groupId > 0) {
                            gotoGroupInfo(groupId, groupName);
                        }
                    }
                });
        builder.build().show();
    }

    /**
     * reply弹窗
     */
    protected void showReplyDialog(String contentText, long replyId, String inputId, ReplyDialog.ReplyDialogClickListener listener) {
        // inputId is handed to the builder as the thread id.
        ReplyDialog.Builder builder = new ReplyDialog.Builder();
        builder.setContext(this)
                .setContentText(contentText)
                .setReplyId(replyId)
                .setThreadId(inputId)
                .setReplyDialogClickLister(listener);
        builder.build().show();
    }

    /**
     * 举报
     */
    protected void showReportDialog(String objectId, int reportUserId, String objectTitle, String content,
                                    int groupId, int contentType) {
        // Unregistered users are sent to login instead. The reused report view gets a new listener
        // each call, so it captures this call's arguments.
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
                // content is parsed as a BriefVO, and an empty one stands in if parsing returns
                // null. The text is cut to 1000 characters. The title falls back to that text and
                // is cut to 64, so a 1500-character text with no title gives 1000 and 64
                // characters.
                BriefVO briefVO = JSONUtils.fromJsonString(content, BriefVO.class);
                if (briefVO == null) {
                    briefVO = new BriefVO();
                }
                String contentStr = briefVO.getText();
                if (!TextUtils.isEmpty(contentStr) && contentStr.length() > 1000) {
                    contentStr = contentStr.substring(0, 1000);
                }
                // Long.valueOf throws NumberFormatException for a non-numeric objectId.
                long objId = Long.valueOf(objectId);
                int targetUid = reportUserId;
                String title = objectTitle;
                if (TextUtils.isEmpty(title)) {
                    title = contentStr;
                }
                if (!TextUtils.isEmpty(title) && title.length() > 64) {
                    title = title.substring(0, 64);
                }
                // The argument order is content type as target type, groupId as refId and the
                // object id as extraId, with fixed empty option ids and feedback id 0.
                report(contentStr, contentType, groupId, objId, "", 0, reportType, targetUid, title);
            }
        });

        mReport.showReportPopWindow();
    }

    /**
     * 举报
     */
    protected void report(String content, int targetType, long refId, long extraId, String optionIds, long feedBackId, int reportType, int targetUid, String extraContent) {
        // Without network it only toasts. Otherwise the content overlay blocks the page until
        // either callback hides it, as long as the activity is not finishing.
        boolean isNetworkAvailable = DeviceUtils.isNetwork(this);
        if (!isNetworkAvailable) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.cc_comment_toast_network_error_tip));
            return;
        }
        mContentLoadingView.setVisibility(View.VISIBLE);

        ReportApi.report(content, targetType, refId, extraId, optionIds, feedBackId, reportType, targetUid, extraContent,
                new RemoteServiceCallback<BooleanResult>() {
                    @Override
                    public void onRemoteServiceSuccess(BooleanResult result) {
                        if (BaseReplyHWDetailActivity.this != null && !BaseReplyHWDetailActivity.this.isFinishing()) {
                            mContentLoadingView.setVisibility(View.GONE);
                            // The success dialog is shown only when the server's data reports
                            // success; any other result gets the failure toast.
                            if (result.getData().isSuccess()) {
                                showGlobaDialog(getResources().getString(R.string.cc_core_accuse_submit_success));
                            } else {
                                ToastUtils.showShortToast(BaseReplyHWDetailActivity.this, getString(R.string.cc_core_accuse_fail));
                            }
                        }
                    }

                    @Override
                    public boolean onRemoteServiceFailure(int code, String message) {
                        if (BaseReplyHWDetailActivity.this != null && !BaseReplyHWDetailActivity.this.isFinishing()) {
                            mContentLoadingView.setVisibility(View.GONE);
                            int errRes = R.string.cc_core_accuse_fail;
                            // This one failure code gets its own message; every other code shows
                            // the generic failure text. The callback returns false after handling
                            // the failure, and true when the activity is finishing.
                            if (code == -3230016) {
                                errRes = R.string.cc_group_space_report_repeat;
                            }
                            ToastUtils.showShortToast(BaseReplyHWDetailActivity.this, getString(errRes));
                            return false;
                        } else {
                            return true;
                        }
                    }


                });
    }

    /**
     * 加载完毕
     */
    protected void loadMoreCompleted(boolean success, boolean isHasMore) {
        // Forwards the outcome of a load started by onLoadMoreData to the pull layout.
        mLayout.loadMoreCompleted(success, isHasMore);
    }


    /**
     * 加载状态
     */
    protected void loadMoreData(boolean isLoading) {
        // Despite its name, this sets the layout's has-more flag and does not start a load.
        mLayout.setHasLoadMoreData(isLoading);
    }

    /**
     * 加载状态
     */
    protected void loadMoreEnable(boolean isLoadEnable) {
        mLayout.setLoadMoreEnable(isLoadEnable);
    }

    /**
     * 显示错误提示View
     */
    protected void showErrorView(ErrorStatus status) {

        // Everything is reset to GONE first so parts from an earlier call do not linger. Each case
        // then fills some parts; for example, ARTICLE_GROUP_DISMISS shows an image, the main text
        // and the sub text but no button. The container itself is always shown, even by the empty
        // default.
        mErrorTv.setVisibility(View.GONE);
        mErrorTipsbtn.setVisibility(View.GONE);
        mErrorSubTv.setVisibility(View.GONE);
        mErrorImage.setVisibility(View.GONE);

        String errorMsg = "";
        String errorBtnMsg = "";
        String errorMsgSub = "";

        // -1 means no image, which keeps mErrorImage hidden.
        int errorImage = -1;


        switch (status) {

            // 网络失败
            case NET_WORK_ERROR:
                errorImage = R.drawable.cc_pubres_vacant_04;
                errorMsg = getResources().getString(R.string.cc_comment_toast_network_error_tip);
                errorBtnMsg = getResources().getString(R.string.cc_pubres_failed_refresh);
                status = ErrorStatus.NET_WORK_ERROR;
                break;

            //文章已被删除
            case ARTICLE_DELETE:
                errorImage = R.drawable.cc_pubres_vacant_12;
                errorMsg = getResources().getString(R.string.cc_group_space_post_error_article_delete);
                break;

            //评论已被删除
            case COMMEND_DELETE:
                errorImage = R.drawable.cc_pubres_vacant_12;
                errorMsg = getResources().getString(R.string.cc_group_space_post_error_commend_delete);
                break;

            //文章不存在
            case ARTICLE_NO_EXIST:
                errorImage = R.drawable.cc_pubres_vacant_12;
                errorMsg = getResources().getString(R.string.cc_group_space_post_error_no_exits);
                break;
            //文章审核状态
            case ARTICLE_NO_PASS:
                errorImage = R.drawable.cc_pubres_vacant_11;
                errorMsg = getResources().getString(R.string.cc_group_space_post_error_article_no_pass);
                break;
            //评论审核状态
            case COMMEND_NO_PASS:
                errorImage = R.drawable.cc_pubres_vacant_11;
                errorMsg = getResources().getString(R.string.cc_group_space_post_error_commend_no_pass);
                break;
            //文章权限
            case ARTICLE_NO_PERMISSION:
                errorImage = R.drawable.cc_pubres_vacant_11;
                errorMsg = getResources().getString(R.string.cc_group_space_post_error_article_no_permission);
                errorBtnMsg = getResources().getString(R.string.cc_group_space_post_error_go_to_group);
                status = ErrorStatus.ARTICLE_NO_PERMISSION;
                break;
            //文章所在小组已解散
            case ARTICLE_GROUP_DISMISS:
                errorImage = R.drawable.cc_pubres_vacant_12;
                errorMsg = getResources().getString(R.string.cc_group_space_post_error_content_no_read);
                errorMsgSub = getResources().getString(R.string.cc_group_space_post_error_group_dismiss);
                break;
            //评论不存在
            case COMMEND_NO_EXIST:
                errorImage = R.drawable.cc_pubres_vacant_12;
                errorMsg = getResources().getString(R.string.cc_group_space_post_error_commend_no_exits);
                break;
            //内容没有权限
            case ERROR_CONTENT_PERMISSION:
                errorImage = R.drawable.cc_pubres_vacant_11;
                errorMsg = getResources().getString(R.string.cc_group_space_post_error_article_content_no_permission);
                break;
            //版本不不支持
            case ERROR_VERSION_NO_SUPPORT:
                errorImage = R.drawable.cc_pubres_vacant_11;
                errorMsg = getResources().getString(R.string.cc_group_space_post_error_version_no_support);
                break;

            //内容删除权限权限
            case CONTENT_DELETE_PERMISSION:
                errorImage = R.drawable.cc_pubres_vacant_11;
                errorMsg = getResources().getString(R.string.cc_group_space_post_error_article_delete_no_permission);
                break;
            //内容删除老师权限权限
            case CONTENT_DELETE_TEACHER_PERMISSION:
                errorImage = R.drawable.cc_pubres_vacant_11;
                errorMsg = getResources().getString(R.string.cc_group_space_post_error_article_delete_teacher_no_permission);
                break;

            default:
                break;
        }
        if (!errorMsg.isEmpty()) {
            mErrorTv.setVisibility(View.VISIBLE);
            mErrorTv.setText(errorMsg);
        }

        // Only NET_WORK_ERROR and ARTICLE_NO_PERMISSION set a button text, so only those show the
        // button and write a status into its tag.
        if (!errorBtnMsg.isEmpty()) {
            mErrorTipsbtn.setVisibility(View.VISIBLE);
            mErrorTipsbtn.setText(errorBtnMsg);
            mErrorTipsbtn.setTag(status);
        }

        if (!errorMsgSub.isEmpty()) {
            mErrorSubTv.setVisibility(View.VISIBLE);
            mErrorSubTv.setText(errorMsgSub);
        }

        if (-1 != errorImage) {
            mErrorImage.setVisibility(View.VISIBLE);
            mErrorImage.setImageDrawable(getResources().getDrawable(errorImage));
        }
        mErrorTipsView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏错误提示View
     */
    protected void hideErrorView() {
        // Hiding the container is enough; the next showErrorView resets the parts inside it.
        mErrorTipsView.setVisibility(View.GONE);
    }

    /**
     * Maps server error codes to statuses. Any code not listed, including unknown ones, falls back
     * to NET_WORK_ERROR, and three different codes share ARTICLE_NO_PERMISSION. The COMMEND
     * statuses and ERROR_VERSION_NO_SUPPORT are never produced here.
     */
    protected ErrorStatus convertErrorString(int errorNum) {
        switch (errorNum) {
            //内容删除权限
            case -3310112:
                return ErrorStatus.CONTENT_DELETE_PERMISSION;
            //内容删除老师权限
            case -3310111:
                return ErrorStatus.CONTENT_DELETE_TEACHER_PERMISSION;
            //内容没有权限
            case -3310100:
                return ErrorStatus.ERROR_CONTENT_PERMISSION;
            //文章不存在
            case -3310005:
                return ErrorStatus.ARTICLE_NO_EXIST;
            //文章已被删除
            case -3310010:
                return ErrorStatus.ARTICLE_DELETE;
            //文章无权限
            case -3310058:
                return ErrorStatus.ARTICLE_NO_PERMISSION;
            //文章无权限
            case -3310013:
                return ErrorStatus.ARTICLE_NO_PERMISSION;
            //文章无权限
            case -3310049:
                return ErrorStatus.ARTICLE_NO_PERMISSION;
            //小组已解散
            case -3310050:
                return ErrorStatus.ARTICLE_GROUP_DISMISS;
            //文章审核中
            case -3310012:
                return ErrorStatus.ARTICLE_NO_PASS;
            default:
                return ErrorStatus.NET_WORK_ERROR;
        }
    }

    /**
     * Gives the same main message that showErrorView displays. Every ErrorStatus constant has a
     * case, and a null argument throws NullPointerException, as switching on a null enum does.
     */
    protected String getErrorString(ErrorStatus errorNum) {
        String errorMsg = "";

        switch (errorNum) {
            //网络失败
            case NET_WORK_ERROR:
                errorMsg = getResources().getString(R.string.cc_comment_toast_network_error_tip);
                break;

            //文章已被删除
            case ARTICLE_DELETE:
                errorMsg = getResources().getString(R.string.cc_group_space_post_error_article_delete);
                break;

            case ARTICLE_NO_EXIST:
                errorMsg = getResources().getString(R.string.cc_group_space_post_error_no_exits);
                break;
            //评论不存在
            case COMMEND_NO_EXIST:
                errorMsg = getResources().getString(R.string.cc_group_space_post_error_commend_no_exits);
                break;
            //评论已被删除
            case COMMEND_DELETE:
                errorMsg = getResources().getString(R.string.cc_group_space_post_error_commend_delete);
                break;
            //文章审核状态
            case ARTICLE_NO_PASS:
                errorMsg = getResources().getString(R.string.cc_group_space_post_error_article_no_pass);
                break;
            //评论审核状态
            case COMMEND_NO_PASS:
                errorMsg = getResources().getString(R.string.cc_group_space_post_error_commend_no_pass);
                break;
            //文章权限
            case ARTICLE_NO_PERMISSION:
                errorMsg = getResources().getString(R.string.cc_group_space_post_error_article_no_permission);

                break;
            //内容删除权限
            case CONTENT_DELETE_PERMISSION:
                errorMsg = getResources().getString(R.string.cc_group_space_post_error_article_delete_no_permission);

                break;
            //内容删除权限
            case CONTENT_DELETE_TEACHER_PERMISSION:
                errorMsg = getResources().getString(R.string.cc_group_space_post_error_article_delete_teacher_no_permission);

                break;
            //文章所在小组已解散
            case ARTICLE_GROUP_DISMISS:
                errorMsg = getResources().getString(R.string.cc_group_space_post_error_content_no_read);
                break;
            //内容没有权限
            case ERROR_CONTENT_PERMISSION:
                errorMsg = getResources().getString(R.string.cc_group_space_post_error_article_content_no_permission);
                break;
            //版本不不支持
            case ERROR_VERSION_NO_SUPPORT:
                errorMsg = getResources().getString(R.string.cc_group_space_post_error_version_no_support);
                break;

            default:
                break;
        }
        return errorMsg;
    }

    /**
     * Dispatches clicks by view id to the abstract hooks. Ids not listed are ignored.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_back) {
            backClick();
        } else if (i == R.id.iv_more) {
            moreClick();
        } else if (i == R.id.btn_anonymity) {
            errorClick(v);
        } else if (i == R.id.reply_image) {
            replyImageBtnClick(v);
        } else if (i == R.id.reply_audio) {
            replyAudioBtnClick(v);
        } else if (i == R.id.reply_media_panel_container) {
            replyImageGroupClick();
        } else if (i == R.id.tv_send_msg) {
            replySendBtnClick();
        } else if (i == R.id.tv_goto) {
            gotoReplyClick(v);
        }
    }

    /**
     * Sort options. The ascending and descending variants share the same value, so value alone
     * does not give the direction, while nameResId differs for each constant.
     */
    protected enum OrderByEmum {
        NORMAL(3, R.string.cc_group_space_complete_assignment_sort_normal),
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
     * Only on tablets, a window size change closes the reply input and, when the header is a
     * ReplyHWHeadView, asks it to refresh its text.
     */
    @Override
    protected void onWindowSizeChanged(WindowBreakPointType windowBreakPointType, boolean isLandScape, WindowSizeVo windowSizeVo) {
        super.onWindowSizeChanged(windowBreakPointType, isLandScape, windowSizeVo);
        if (LargeWindowUtils.isTablet()) {
            hideSortInput();
            if (null != mHeadView && mHeadView instanceof ReplyHWHeadView) {
                ((ReplyHWHeadView) mHeadView).refreshText();
            }
        }

    }

    /**
     * Produced by convertErrorString, rendered by showErrorView and getErrorString, and carried on
     * the error button's tag into errorClick.
     */
    protected enum ErrorStatus {
        NET_WORK_ERROR,                        //网络超时
        ARTICLE_DELETE,                        //文章被删除
        ARTICLE_NO_EXIST,                      //文章不存在
        COMMEND_NO_EXIST,                      //评论不存在
        COMMEND_DELETE,                        //评论已被删除
        ARTICLE_NO_PASS,                       //文章状态审核未通过
        COMMEND_NO_PASS,                       //评论状态审核未通过
        ARTICLE_NO_PERMISSION,                 //文章没有权限
        ARTICLE_GROUP_DISMISS,                 //文章所在小组已解散
        ERROR_CONTENT_PERMISSION,              //内容没有权
        ERROR_VERSION_NO_SUPPORT,              //版本不支持
        CONTENT_DELETE_TEACHER_PERMISSION,      //内容删除权限老师权限
        CONTENT_DELETE_PERMISSION              //内容删除权限
    }

}
