/*
 * The abstract base for an article or assignment detail screen. It builds a list with a header and
 * footer, a navigation bar and bottom bar, a reply input with media and audio controls, and
 * overlays for loading and errors. Subclasses supply the adapter, the page type and all click
 * handling. While the list scrolls, onScrolled moves the two bars with the drag and
 * onScrollStateChanged snaps them fully in or out once scrolling stops. Each request helper checks
 * the network and id format, may show the loading overlay, and calls a remote API through a field
 * callback; that callback drops results once the activity is finishing and otherwise passes them
 * to an abstract hook. onCreate must call initView, setOnListener and initRecyclerView in that
 * order, because each step uses views found by the one before.
 */
package com.quavivik.ralnotor.group.space.ui;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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

import com.google.gson.Gson;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.audiocomponent.AudioRecordComponent;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCCommentRouter;
import com.quavivik.ralnotor.bridge.router.CCGroupRouter;
import com.quavivik.ralnotor.bridge.router.CCGroupZoneRouter;
import com.quavivik.ralnotor.bridge.router.CCLiveRouter;
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorContent;
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.group.object.GroupBaseInfo;
import com.quavivik.ralnotor.business.person.object.PersonFollowResVo;
import com.quavivik.ralnotor.comment.remote.CommentApi;
import com.quavivik.ralnotor.comment.remote.LikeApi;
import com.quavivik.ralnotor.comment.remote.RemoteHelper;
import com.quavivik.ralnotor.comment.remote.RemoteServiceCallback;
import com.quavivik.ralnotor.comment.remote.ReplyApi;
import com.quavivik.ralnotor.comment.remote.ReportApi;
import com.quavivik.ralnotor.comment.remote.model.ArticleShareResult;
import com.quavivik.ralnotor.comment.remote.model.AssignmentListResult;
import com.quavivik.ralnotor.comment.remote.model.BooleanResult;
import com.quavivik.ralnotor.comment.remote.model.CommentEditResult;
import com.quavivik.ralnotor.comment.remote.model.CommentReplyResult;
import com.quavivik.ralnotor.comment.remote.model.LongResult;
import com.quavivik.ralnotor.comment.remote.model.ReplyEditResult;
import com.quavivik.ralnotor.comment.remote.model.ReplyInfoListResult;
import com.quavivik.ralnotor.comment.remote.model.vo.ArticleShareVO;
import com.quavivik.ralnotor.comment.remote.model.vo.CommentEditVO;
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
import com.quavivik.ralnotor.group.space.remote.ArticleApi;
import com.quavivik.ralnotor.group.space.remote.model.ArticleBaseResult;
import com.quavivik.ralnotor.group.space.remote.model.ArticleEditResult;
import com.quavivik.ralnotor.group.space.remote.model.ArticleGroupResult;
import com.quavivik.ralnotor.group.space.remote.model.vo.ArticleEditVO;
import com.quavivik.ralnotor.group.space.router.CCGroupZoneRouterImpl;
import com.quavivik.ralnotor.group.space.ui.homework.BaseSameActionActivity;
import com.quavivik.ralnotor.group.space.utils.Utils;
import com.quavivik.ralnotor.group.space.view.ArticleDetailBottomBarView;
import com.quavivik.ralnotor.group.space.view.ArticleDetailHeadView;
import com.quavivik.ralnotor.group.space.view.ArticleDetailNavigationBarView;
import com.quavivik.ralnotor.group.space.view.RichTextTopLayoutManager;
import com.quavivik.ralnotor.model.business.UserHeadInfoVo;
import com.quavivik.ralnotor.richtext.business.base.ui.EditorDraft;
import com.quavivik.ralnotor.richtext.business.base.vo.BriefImageItemVO;
import com.quavivik.ralnotor.richtext.business.base.vo.BriefVO;
import com.quavivik.ralnotor.share.SharePopWindow;
import com.quavivik.ralnotor.share.model.CCShareModel;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.uikit.utils.SoftKeyboardStateWatcher;
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils;
import com.quavivik.ralnotor.uikit.utils.ViewUsableHeightUtils;
import com.quavivik.ralnotor.widget.JoinGroupDialog;
import com.quavivik.ralnotor.widget.TopLayoutManager;
import com.quavivik.ralnotor.widget.recyclerview.LoadMoreRecyclerView;
import com.quavivik.ralnotor.widget.recyclerview.adapter.HFRecyclerViewAdapter;
import com.quavivik.ralnotor.widget.recyclerview.listener.OnLoadMoreListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Subclasses answer getCurrentType and getCurrentViewType. A type of 1, or a view type of 2, is
 * the case where the bottom bar and success banner slide with scrolling and where the footer shows
 * the article empty and permission texts. getCurrentType also chooses between the article route
 * (1) and the assignment route (2) when commenting, editing or reopening a post.
 */
public abstract class BaseArticleDetailActivity extends BaseSameActionActivity implements View.OnClickListener {

    /**
     * Created in initView on rootView. Its listener is added in setOnListener and removed again in
     * onDestroy, so keyboard events stop reaching this activity after it is gone.
     */
    private SoftKeyboardStateWatcher mSoftKeyboardStateWatcher;

    /**
     * States for the shared footer, applied by setFooterStatus. LOADING, RETRY and NO_MORE each
     * show one footer child. EMPTY and PERMISSION both use the empty panel, with a different image
     * and text.
     */
    protected enum LoadStatus {
        NO_MORE,
        RETRY,
        LOADING,
        EMPTY,
        PERMISSION
    }

    /**
     * Inputs to setErrorStatus. Only ARTICLE_NO_PERMISSION and NET_WORK_ERROR show the action
     * button, and for those two the enum value is stored as the button's tag.
     */
    protected enum ErrorStatus {
        NET_WORK_ERROR,      //网络错误
        ARTICLE_DELETE,      //已删除
        ARTICLE_NO_EXIST,    //不存在
        COMMEND_NO_EXIST,    //不存在
        COMMEND_DELETE,      //已删除
        ARTICLE_NO_PASS,     //审核没通过
        COMMEND_NO_PASS,     //审核没通过
        ARTICLE_NO_PERMISSION,   //无权限
        ARTICLE_GROUP_DISMISS,  //圈子已经被解散了
        ERROR_CONTENT_PERMISSION,  //无权限查看
        ERROR_VERSION_NO_SUPPORT  //当前版本不支持该类型的作业
    }

    //底部栏
    protected ArticleDetailBottomBarView mArticleDetailBottomBarView;

    /**
     * The root layout. The keyboard watcher observes it, and so does ViewUsableHeightUtils on
     * non-tablet devices where StatusBarUtils.isSupportSetiing is true.
     */
    private View rootView;
    //头部
    protected ArticleDetailHeadView mArticleDetailHeadView;
    //第一个是否滚动了, 判断滚到动首部
    protected int mScrollInvisibleNumber = 0;
    //第二个是否滚动了, 判断切换title
    protected int mScrollTitleSwitchNumber = 0;
    //切换下一跳的index
    protected int mNextSwitchIndex = -1;
    /**
     * The pixel offset passed to smoothScrollToPosition by switchContentArea. After each switch it
     * takes the y of the first attached child, so the next switch back returns to the same offset.
     * On the first jump from the header, while mNextSwitchIndex is still 0 or less, it starts as
     * the navigation bar height.
     */
    protected int mScorllDiffer = 0;
    //为false时不做导航栏的隐藏显示处理
    private boolean mIsHideBar = true;

    //标题展示
    protected ArticleDetailNavigationBarView mArticleDetailNavigationBarView;

    //列表展示
    protected LoadMoreRecyclerView mLoadMoreRecyclerView;

    /**
     * Built by the subclass in createAdapter. initRecyclerView attaches the header and footer only
     * when the adapter is non-null. onScrolled does nothing while the adapter or the layout
     * manager is null.
     */
    protected HFRecyclerViewAdapter mArticleDetailAdapter;
    /**
     * Found in initView and handed to ReplyInputController. While the controller reports the
     * record view as shown, hideBottomInputPanel leaves the input open.
     */
    protected AudioRecordComponent mAudioRecordComponent;
    /**
     * Null unless a subclass sets it. gotoCreateComment passes its last draft into the comment
     * editor, and onDestroy cleans it.
     */
    protected EditorDraft mCommentEditorDraft;

    /**
     * showOriginaArticle checks whether this string contains PostDetailActivity's class name. If
     * so, it finishes instead of opening a new detail page. When the string is empty, that method
     * does nothing.
     */
    public String mPageckageName;

    //输入框的布局
    protected View mReplyLayout;
    //发送按钮
    protected TextView mTvSendMsg;
    //输入区域
    protected EditText mReplyEditText;
    //加载区域
    protected View mLoadingView;
    /**
     * Footer inflated in initRecyclerView. It holds the loading, no-more, retry and empty
     * children, and an 80dp spacer is appended last so the final item can scroll clear of the
     * bottom bar.
     */
    protected LinearLayout mLoadMoreView;
    protected ImageView mLoadMoreLoadingView;
    /**
     * The loading bar's drawable, cast to AnimationDrawable. setFooterStatus starts it only for
     * LOADING and stops it for every other status.
     */
    protected AnimationDrawable mLoadMoreLoadingAnim;
    protected ImageView mLoadMoreNoMoreView;
    /**
     * Clicks on this view pass through onClick to the subclass's onViewClick, which decides how to
     * retry.
     */
    protected View mLoadMoreRetryView;
    private View mContentLoadingView;
    private ImageView mContentLoadingIv;
    /**
     * Left alone if a subclass has already set it before initRecyclerView; otherwise a
     * RichTextTopLayoutManager is created. Its three-argument smoothScrollToPosition takes an
     * extra pixel offset, which moveToPosition relies on.
     */
    protected TopLayoutManager mLinearLayoutManager;
    /**
     * Tinted half-transparent while the media panel is open, and cleared back to transparent when
     * it closes.
     */
    protected View mEditArea;
    protected ImageView mLoadMoreEmptyImageView;
    protected TextView mLoadMoreEmptyText;
    protected View mLoadMoreEmptyView;
    /**
     * The error container. setErrorStatus shows it and hideErrorTipsView hides it; its children
     * are shown or hidden one by one.
     */
    private View mErrorTipsView;
    private ImageView mErrorImage;
    private TextView mErrorTv;
    private TextView mErrorSubTv;
    private Button mErrorTipsbtn;
    /**
     * 1000 while the header item at position 0 is laid out, 1001 otherwise. onScrolled keeps this
     * up to date, and switchContentArea flips it; it decides which way the next switch jumps.
     */
    protected int mCurrentVisibleArea = 1000;
    //edit输入完成后
    protected View mRlsuccess;
    /**
     * Shown only by the four-argument success view. Its tag then holds the GotoParameVO that the
     * click handler reads.
     */
    protected TextView mTvGotoBtn;

    /**
     * Its clicks, and those of the image and audio buttons, are routed to onViewClick. It is
     * tinted together with mEditArea.
     */
    protected FrameLayout mReplyMediaUploadPanelContainer;
    /**
     * Owns the text field, media buttons, panel and recorder. onResume is forwarded to it, and
     * hideBottomInputPanel asks it whether recording is shown.
     */
    protected ReplyInputController mReplyInputController;
    protected ImageView mInputImageAction;
    protected ImageView mInputAudioAction;

    /**
     * The dy from the most recent onScrolled call. When scrolling stops, it tells which way the
     * list last moved: positive means toward the end.
     */
    private int lastDy;

    //举报弹窗
    private ReportModuleView mReport;

    /**
     * Keeps at most one dialog open. showGlobaDialog dismisses a dialog that is still showing
     * before it opens a new one.
     */
    private Dialog mGlobalDialog;

    /**
     * The layout must be set before initView looks up views. setOnListener needs those views, and
     * initRecyclerView needs the list and the subclass's adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_group_space_activity_article_detail);
        initView();
        setOnListener();
        initRecyclerView();
    }

    /**
     * mReplyInputController always exists by now, because initView creates it during onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mReplyInputController.onResume();
    }

    /**
     * Listener removal and draft cleanup happen before super.onDestroy. Both are guarded because a
     * subclass may never have set the draft.
     */
    @Override
    protected void onDestroy() {
        if (mSoftKeyboardStateWatcher != null) {
            mSoftKeyboardStateWatcher.removeSoftKeyboardStateListener(this.mSoftKeyboardStateListener);
        }
        if (mCommentEditorDraft != null) {
            mCommentEditorDraft.cleanDraft();
        }
        super.onDestroy();
    }

    /**
     * Every lookup depends on the layout set in onCreate. Reply-area children are found inside
     * mReplyLayout, not through the activity.
     */
    protected void initView() {
        rootView = findViewById(R.id.root_view);
        mArticleDetailNavigationBarView = findViewById(R.id.navigation_bar);
        mReplyLayout = findViewById(R.id.rl_reply);
        mArticleDetailBottomBarView = findViewById(R.id.bottom_bar);
        mLoadMoreRecyclerView = findViewById(R.id.load_more_recycler_view);

        mReplyEditText = mReplyLayout.findViewById(R.id.reply_edit);
        mTvSendMsg = mReplyLayout.findViewById(R.id.tv_send_msg);
        mEditArea = mReplyLayout.findViewById(R.id.edit_area);

        mTvGotoBtn = findViewById(R.id.tv_goto);
        mRlsuccess = findViewById(R.id.rl_reply_success);

        this.mErrorTipsView = findViewById(R.id.ll_anonymity_container);
        this.mErrorImage = findViewById(R.id.image_anonymity);
        this.mErrorTv = findViewById(R.id.tv_anonymity_content);
        this.mErrorSubTv = findViewById(R.id.tv_anonymity_subcontent);
        this.mErrorTipsbtn = findViewById(R.id.btn_anonymity);

        mLoadingView = findViewById(R.id.ll_loding_view);
        mContentLoadingView = findViewById(R.id.content_loading_view);
        mContentLoadingIv = findViewById(R.id.content_loading_iv);

        // Only the watcher is built here. Its listener is attached in setOnListener once the
        // bottom bar and reply layout exist.
        mSoftKeyboardStateWatcher = new SoftKeyboardStateWatcher(this.rootView);

        mReplyMediaUploadPanelContainer = findViewById(R.id.reply_media_panel_container);
        mInputImageAction = findViewById(R.id.reply_image);
        mInputAudioAction = findViewById(R.id.reply_audio);
        mAudioRecordComponent = findViewById(R.id.reply_record);
        // All three views send clicks to this activity's onClick, which forwards them to the
        // subclass.
        mReplyMediaUploadPanelContainer.setOnClickListener(this);
        mInputImageAction.setOnClickListener(this);
        mInputAudioAction.setOnClickListener(this);
        // The controller takes two Kotlin callbacks. Each returns null as its Unit result: the
        // first runs when content changes, the second when the media panel opens or closes.
        mReplyInputController = new ReplyInputController(mReplyEditText,
                mInputImageAction,
                mInputAudioAction,
                mReplyMediaUploadPanelContainer,
                mAudioRecordComponent,
                hasMedia -> {
                    // Trimmed text decides whether Send is enabled. For example, "   " trims to
                    // length 0 and 1001 characters is over the limit; both leave the button
                    // disabled unless media is attached.
                    String textString = mReplyEditText.getText().toString().trim();

                    boolean sendButtonEnable = (textString.length() > 0 && textString.length() <= 1000) || hasMedia;
                    mTvSendMsg.setEnabled(sendButtonEnable);
                    return null;
                },
                isPanelShown -> {
                    // The half-transparent tint appears only while the panel is open. Closing it
                    // restores transparency on both the edit area and the panel container.
                    if (isPanelShown) {
                        mEditArea.setBackgroundColor(getResources().getColor(R.color.cc_core_half_transparent));
                        mReplyMediaUploadPanelContainer.setBackgroundColor(getResources().getColor(R.color.cc_core_half_transparent));
                    } else {
                        mEditArea.setBackgroundColor(Color.TRANSPARENT);
                        mReplyMediaUploadPanelContainer.setBackgroundColor(Color.TRANSPARENT);
                    }
                    return null;
                });
        // Setting an empty listener makes rl_edit clickable, so taps on it are consumed and do not
        // fall through to the views behind.
        findViewById(R.id.rl_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //做一下拦截.
            }
        });

        // The usable-height adjustment is applied only to non-tablet devices where the status bar
        // helper reports support.
        if (StatusBarUtils.isSupportSetiing() && !LargeWindowUtils.isTablet()) {
            ViewUsableHeightUtils.assistActivity(this.rootView);
        }
    }

    /**
     * Bars, header and footer all route their clicks through this activity's onClick to the
     * subclass's onViewClick.
     */
    protected void setOnListener() {
        mArticleDetailBottomBarView.setOnSelfClickListener(this);
        mArticleDetailNavigationBarView.setOnSelfClickListener(this);
        mTvGotoBtn.setOnClickListener(this);
        mTvSendMsg.setOnClickListener(this);
        //设置错误页面数据
        mErrorTipsbtn.setOnClickListener(this);
        //软键盘监听
        mSoftKeyboardStateWatcher.addSoftKeyboardStateListener(this.mSoftKeyboardStateListener);
        /**
         * 屏蔽加载页面下方的点击穿透.
         */
        mContentLoadingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the loading overlay, so the list beneath
                // cannot be tapped or scrolled while it shows.
                return true;
            }
        });


        //输入框展示时点击列表收起输入面板.
        mLoadMoreRecyclerView.getRecyclerView().addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // True only when UP follows DOWN with no MOVE in between, which is how a tap is told
            // apart from a drag.
            boolean lastIsDownEvent = false;

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // When DOWN arrives while the reply layout is visible, the touch is intercepted,
                // so the rest of the gesture comes to onTouchEvent. That method feeds it back
                // here, so UP still runs and a tap closes the panel. A drag clears lastIsDownEvent
                // and leaves the panel open. After UP the return value reflects the visibility
                // left by hideBottomInputPanel.
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastIsDownEvent = true;
                        return (mReplyLayout.getVisibility() == View.VISIBLE);
                    case MotionEvent.ACTION_MOVE:
                        lastIsDownEvent = false;
                        return false;
                    case MotionEvent.ACTION_UP:
                        if (lastIsDownEvent) {
                            if (mReplyLayout.getVisibility() == View.VISIBLE) {
                                hideBottomInputPanel();
                            }
                        }
                        // 拦截事件的执行.
                        return (mReplyLayout.getVisibility() == View.VISIBLE);
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                // Runs the same state machine as interception, so the UP of an intercepted tap
                // still reaches the hide logic.
                onInterceptTouchEvent(rv, e);
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    /**
     * 初始化列表及头尾布局
     */
    private void initRecyclerView() {
        // Does nothing if the layout has no list. The layout manager, scroll and load-more
        // listeners, and header and footer are all set up before the adapter is created.
        if (mLoadMoreRecyclerView != null) {
            if (null == mLinearLayoutManager) {
                mLinearLayoutManager = new RichTextTopLayoutManager(mLoadMoreRecyclerView.getContext());
            }
            // The orientation is forced to vertical even when a subclass supplied its own manager.
            mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mLoadMoreRecyclerView.setLayoutManager(mLinearLayoutManager);
            //true时不让recyclerview中view改变大小
            mLoadMoreRecyclerView.getRecyclerView().setHasFixedSize(true);

            //添加滚动监听
            mLoadMoreRecyclerView.addOnScrollListener(mOnScrollListener);
            /**
             * 设置加载更多监听
             */
            mLoadMoreRecyclerView.setOnLoadMoreListener(mOnLoadMoreListener);
            ((SimpleItemAnimator) mLoadMoreRecyclerView.getRecyclerView().getItemAnimator())
                    .setSupportsChangeAnimations(false);
            /**
             * 设置头尾布局
             */
            mArticleDetailHeadView = new ArticleDetailHeadView(this);
            // The header sends clicks to onClick like every other control. Its layout params are
            // reused for the footer below.
            mArticleDetailHeadView.setOnSelfClickListener(this);
            LinearLayout.LayoutParams headViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mArticleDetailHeadView.setLayoutParams(headViewLayoutParams);

            // Inflated with no parent, so it gets no layout params from one. That is why params
            // are set by hand further down.
            mLoadMoreView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.cc_core_footer_load_more, null);
            mLoadMoreLoadingView = mLoadMoreView.findViewById(R.id.loading_bar);
            mLoadMoreNoMoreView = mLoadMoreView.findViewById(R.id.no_more);
            mLoadMoreRetryView = mLoadMoreView.findViewById(R.id.retry);
            // The loading bar must hold an AnimationDrawable; setFooterStatus starts and stops it.
            mLoadMoreLoadingAnim = (AnimationDrawable) mLoadMoreLoadingView.getDrawable();
            mLoadMoreEmptyView = mLoadMoreView.findViewById(R.id.ll_empty);
            mLoadMoreEmptyImageView = mLoadMoreView.findViewById(R.id.empty_image);
            mLoadMoreEmptyText = mLoadMoreView.findViewById(R.id.empty_tv);
            mLoadMoreRetryView.setOnClickListener(this);
            //增加距离底部高度的View
            View marenView = new View(this);
            // 80dp is converted to pixels for the current density. The spacer is added after the
            // footer's children, so it sits at the very bottom.
            marenView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 80)));
            mLoadMoreView.addView(marenView);

            mLoadMoreView.setLayoutParams(headViewLayoutParams);

            //创建adapter
            createAdapter();
            // The header and footer are attached only when createAdapter produced an adapter.
            if (mArticleDetailAdapter != null) {
                mArticleDetailAdapter.setHeaderView(mArticleDetailHeadView);
                mArticleDetailAdapter.setFooterView(mLoadMoreView);
            }

        }
    }

    /**
     * 隐藏底部输入面板
     */
    protected void hideBottomInputPanel() {
        //录音界面展示时不隐藏.
        if (mReplyInputController.isShowRecordView()) {
            // While recording is shown, the keyboard and input stay as they are, so a tap on the
            // list does not end a recording.
            return;
        }
        hideSortInput();
    }

    /**
     * Animates translationY from the current value over 300ms. Showing goes to 0; hiding goes to
     * minus the height for the top bar or plus the height for a bottom view. For example, a 120px
     * navigation bar that is hidden animates to -120.
     */
    private void animationDownUpView(View view, boolean show, boolean isTop) {
        if (null == view) {
            return;
        }
        float toY = 0;
        float fromY = view.getTranslationY();
        if (show) {
            toY = 0;
        } else if (isTop) {
            toY = -view.getHeight();
        } else {
            toY = view.getHeight();
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", fromY, toY);// 构造动画
        animator.setDuration(300).start();
    }

    /**
     * Does nothing until both bars exist. The navigation bar always moves, but the bottom bar and
     * success banner move only when the page is type 1 or view type 2.
     */
    protected void isShowBar(boolean isShowBar) {
        if (mArticleDetailNavigationBarView == null || mArticleDetailBottomBarView == null) {
            return;
        }
        if (isShowBar) {
            animationDownUpView(mArticleDetailNavigationBarView, true, true);
            if ((getCurrentType() == 1) || getCurrentViewType() == 2) {
                animationDownUpView(mArticleDetailBottomBarView, true, false);
                animationDownUpView(mRlsuccess, true, false);
            }
        } else {
            animationDownUpView(mArticleDetailNavigationBarView, false, true);
            if ((getCurrentType() == 1) || getCurrentViewType() == 2) {
                animationDownUpView(mArticleDetailBottomBarView, false, false);
                animationDownUpView(mRlsuccess, false, false);
            }
        }
    }


    /**
     * 用于控制切换title后, 回到原来的位置完成切换.
     */
    protected void switchContentArea() {
        // Jumps between the header and the content. From the header (1000) it goes to the
        // remembered index, or to index 1 offset by the navigation bar height if none is stored.
        // From content it stores the first visible position and scrolls to 0. Because the scroll
        // is smooth, the later firstView.getY() still reads the position before the scroll, so
        // mScorllDiffer records where the user was.
        if (null == mLinearLayoutManager) {
            return;
        }
        // getChildAt(0) returns the first attached view, not position 0; its y becomes the offset
        // for the return trip.
        View firstView = mLinearLayoutManager.getChildAt(0);
        int firstPostion = mLinearLayoutManager.findFirstVisibleItemPosition();
        //当点击滚动方法的时候, 不做隐藏显示判断
        mIsHideBar = false;
        if (mCurrentVisibleArea == 1000) {
            if (mNextSwitchIndex <= 0) {
                mNextSwitchIndex = 1;
                mScorllDiffer = mArticleDetailNavigationBarView.getHeight();
            }
            //当前位于头部
            moveToPosition(mNextSwitchIndex, mScorllDiffer);
            mCurrentVisibleArea = 1001;
            mScorllDiffer = (int) firstView.getY();
        } else {
            //当前位于内容
            mNextSwitchIndex = firstPostion;
            moveToPosition(0, mScorllDiffer);
            mCurrentVisibleArea = 1000;
            mScorllDiffer = (int) firstView.getY();
        }
    }

    /**
     * Jumps close to the target and then smooth-scrolls the rest. For example, if the first
     * visible item is 50 and n is 0, the gap of 50 exceeds 20, so it jumps to 20 and then scrolls
     * smoothly to 0. If the last visible item is 5 and n is 40, it jumps to 20 and then scrolls to
     * 40. Gaps of 20 or less scroll smoothly the whole way.
     */
    public void moveToPosition(int n, int differ) {
        // -1 means no pre-jump. It changes only when the target lies more than 20 items outside
        // the visible range.
        int firstItem = -1;
        if (mLoadMoreRecyclerView == null || mLinearLayoutManager == null)
            return;
        //然后区分情况
        int firstItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
        if (n < firstItemPosition) {
            //如果跳转位置和当前位置间相隔超过20个view,先进行定位
            if (firstItemPosition - n > 20) {
                //我们暂且将开始overRollPosition设为n+20
                firstItem = n + 20;
            }
        } else if (n > lastItemPosition) {
            //如果跳转位置与当前位置间相隔超过20个view,先声明firstItem
            if (n - lastItemPosition > 20) {
                //我们暂且将开始overRollPosition设为n - 20
                firstItem = n - 20;
            }
        }
        if (firstItem != -1) {
            mLinearLayoutManager.scrollToPositionWithOffset(firstItem, 0);
        }
        //最后平缓滑动到指定位置
        mLinearLayoutManager.smoothScrollToPosition(mLoadMoreRecyclerView.getRecyclerView(), n, differ);
    }

    /**
     * 设置 脚布局的 状态变化
     */
    protected void setFooterStatus(LoadStatus status) {
        // Does nothing until initRecyclerView has found the footer children. Each branch sets
        // every footer child's visibility, so the previous status leaves nothing behind.
        if (mLoadMoreLoadingView != null && mLoadMoreLoadingAnim != null && mLoadMoreNoMoreView != null && mLoadMoreRetryView != null) {
            if (status == LoadStatus.LOADING) {
                mLoadMoreLoadingView.setVisibility(View.VISIBLE);
                mLoadMoreLoadingAnim.start();
                mLoadMoreNoMoreView.setVisibility(View.GONE);
                mLoadMoreRetryView.setVisibility(View.GONE);
                mLoadMoreEmptyView.setVisibility(View.GONE);
            } else if (status == LoadStatus.RETRY) {
                mLoadMoreLoadingView.setVisibility(View.GONE);
                mLoadMoreLoadingAnim.stop();
                mLoadMoreNoMoreView.setVisibility(View.GONE);
                mLoadMoreRetryView.setVisibility(View.VISIBLE);
                mLoadMoreEmptyView.setVisibility(View.GONE);
            } else if (status == LoadStatus.NO_MORE) {
                mLoadMoreLoadingView.setVisibility(View.GONE);
                mLoadMoreLoadingAnim.stop();
                mLoadMoreNoMoreView.setVisibility(View.VISIBLE);
                mLoadMoreRetryView.setVisibility(View.GONE);
                mLoadMoreEmptyView.setVisibility(View.GONE);
            } else if (status == LoadStatus.EMPTY) {
                mLoadMoreEmptyView.setVisibility(View.VISIBLE);
                mLoadMoreLoadingView.setVisibility(View.GONE);
                mLoadMoreLoadingAnim.stop();
                mLoadMoreNoMoreView.setVisibility(View.GONE);
                mLoadMoreRetryView.setVisibility(View.GONE);
                mLoadMoreEmptyImageView.setImageDrawable(getResources().getDrawable(R.drawable.cc_core_chat));
                // Type 1 or view type 2 uses the article empty text; other pages use the
                // assignment text.
                mLoadMoreEmptyText.setText(getCurrentType() == 1 || getCurrentViewType() == 2 ? getResources().getString(R.string.cc_group_space_detail_empty_text) : getResources().getString(R.string.cc_group_space_assignment_detail_empty_text));
            } else if (status == LoadStatus.PERMISSION) {
                mLoadMoreEmptyView.setVisibility(View.VISIBLE);
                mLoadMoreLoadingView.setVisibility(View.GONE);
                mLoadMoreLoadingAnim.stop();
                mLoadMoreNoMoreView.setVisibility(View.GONE);
                mLoadMoreRetryView.setVisibility(View.GONE);
                // The permission state shows the empty panel with no image, unlike EMPTY, which
                // sets the chat drawable.
                mLoadMoreEmptyImageView.setImageDrawable(null);
                mLoadMoreEmptyText.setText(getCurrentType() == 1 || getCurrentViewType() == 2 ? getResources().getString(R.string.cc_group_space_detail_permission_text) : getResources().getString(R.string.cc_group_space_assignment_detail_permission_text));
            }
        }
    }


    /**
     * 设置页面的数据
     */
    protected void setErrorStatus(ErrorStatus errorStatus) {
        // Empty strings and -1 mean "nothing to show". Every part is hidden first, and only the
        // parts the chosen branch fills are shown again. With a null status, only the bare
        // container is shown.
        String errorTip = "";
        String errorContent = "";
        String errorTipBtn = "";
        int imageResId = -1;
        //清空所有展示
        mErrorTv.setVisibility(View.GONE);
        mErrorTipsbtn.setVisibility(View.GONE);
        mErrorSubTv.setVisibility(View.GONE);
        mErrorImage.setVisibility(View.GONE);
        // Any error state also hides the more and share buttons and removes the bottom bar. No
        // method in this class brings them back.
        mArticleDetailNavigationBarView.setBtnMoreIsVisibility(false);
        mArticleDetailNavigationBarView.setBtnShareIsVisibility(false);
        mArticleDetailBottomBarView.setVisibility(View.GONE);


        if (errorStatus == ErrorStatus.ARTICLE_DELETE) {
            //作者已删除
            imageResId = R.drawable.cc_pubres_vacant_12;
            errorTip = getResources().getString(R.string.cc_group_space_post_error_article_delete);
        } else if (errorStatus == ErrorStatus.ARTICLE_NO_EXIST) {
            //内容不存在
            imageResId = R.drawable.cc_pubres_vacant_12;
            errorTip = getResources().getString(R.string.cc_group_space_post_error_no_exits);
        } else if (errorStatus == ErrorStatus.COMMEND_DELETE) {
            //评论已删除
            imageResId = R.drawable.cc_pubres_vacant_12;
            errorTip = getResources().getString(R.string.cc_group_space_post_error_commend_delete);
        } else if (errorStatus == ErrorStatus.COMMEND_NO_EXIST) {
            //评论不存在
            imageResId = R.drawable.cc_pubres_vacant_12;
            errorTip = getResources().getString(R.string.cc_group_space_post_error_commend_no_exits);
        } else if (errorStatus == ErrorStatus.ARTICLE_NO_PASS) {
            //内容没通过审核
            imageResId = R.drawable.cc_pubres_vacant_11;
            errorTip = getResources().getString(R.string.cc_group_space_post_error_article_no_pass);
        } else if (errorStatus == ErrorStatus.ARTICLE_GROUP_DISMISS) {
            //圈子已解散
            imageResId = R.drawable.cc_pubres_vacant_12;
            errorTip = getResources().getString(R.string.cc_group_space_post_error_content_no_read);
            errorContent = getResources().getString(R.string.cc_group_space_post_error_group_dismiss);
        } else if (errorStatus == ErrorStatus.COMMEND_NO_PASS) {
            //评论没通过审核
            imageResId = R.drawable.cc_pubres_vacant_11;
            errorTip = getResources().getString(R.string.cc_group_space_post_error_commend_no_pass);
        } else if (errorStatus == ErrorStatus.ARTICLE_NO_PERMISSION) {
            //内容没有权限
            imageResId = R.drawable.cc_pubres_vacant_11;
            errorTip = getResources().getString(R.string.cc_group_space_post_error_article_no_permission);
            errorTipBtn = getResources().getString(R.string.cc_group_space_post_error_go_to_group);
            // The tag is the only link between the button and its meaning; a click handler can
            // read it to tell "go to group" apart from "refresh".
            mErrorTipsbtn.setTag(ErrorStatus.ARTICLE_NO_PERMISSION);
        } else if (errorStatus == ErrorStatus.ERROR_CONTENT_PERMISSION) {
            //内容没有权限
            imageResId = R.drawable.cc_pubres_vacant_11;
            errorTip = getResources().getString(R.string.cc_group_space_post_error_article_content_no_permission);
        } else if (errorStatus == ErrorStatus.ERROR_VERSION_NO_SUPPORT) {
            //当前版本不支持
            imageResId = R.drawable.cc_pubres_vacant_11;
            errorTip = getResources().getString(R.string.cc_group_space_post_error_version_no_support);
        } else if (errorStatus == ErrorStatus.NET_WORK_ERROR) {
            imageResId = R.drawable.cc_pubres_vacant_04;
            errorTip = getResources().getString(R.string.cc_comment_toast_network_error_tip);
            errorTipBtn = getResources().getString(R.string.cc_pubres_failed_refresh);
            mErrorTipsbtn.setTag(ErrorStatus.NET_WORK_ERROR);
        }
        // For example, ARTICLE_GROUP_DISMISS fills both the title and the subtitle, while
        // NET_WORK_ERROR fills the title and the button. All eleven ErrorStatus values set an
        // image.
        if (!errorTip.isEmpty()) {
            mErrorTv.setVisibility(View.VISIBLE);
            mErrorTv.setText(errorTip);
        }
        if (!errorTipBtn.isEmpty()) {
            mErrorTipsbtn.setVisibility(View.VISIBLE);
            mErrorTipsbtn.setText(errorTipBtn);
        }

        if (!errorContent.isEmpty()) {
            mErrorSubTv.setVisibility(View.VISIBLE);
            mErrorSubTv.setText(errorContent);
        }
        if (imageResId != -1) {
            mErrorImage.setVisibility(View.VISIBLE);
            mErrorImage.setImageDrawable(getResources().getDrawable(imageResId));
        }
        // The container is shown last, after all its children have been set up.
        mErrorTipsView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏错误页面
     */
    protected void hideErrorTipsView() {
        // Hides only the container. The bars hidden by setErrorStatus stay hidden.
        mErrorTipsView.setVisibility(View.GONE);
    }

    /**
     * 显示加载页面
     */
    protected void showLoadingView() {
        // The overlay's image must hold an AnimationDrawable. While the overlay shows, the touch
        // listener set in setOnListener blocks the list beneath.
        mContentLoadingView.setVisibility(View.VISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable) mContentLoadingIv.getDrawable();
        animationDrawable.start();
    }

    /**
     * 隐藏加载页面
     */
    protected void hideLoadingView() {
        // Stops the animation together with hiding, so it does not keep running while invisible.
        mContentLoadingView.setVisibility(View.GONE);
        AnimationDrawable animationDrawable = (AnimationDrawable) mContentLoadingIv.getDrawable();
        animationDrawable.stop();
    }


    /**
     * Every registered view ends up here, and the subclass's onViewClick decides what each one
     * does.
     */
    @Override
    public void onClick(View view) {
        onViewClick(view);
    }


    /**
     * 展示加入圈子弹窗
     */
    protected void showJoinGroupDialog(String groupName, String groupPrice, boolean isPaid, boolean isLesson, int joinType, int groupId) {
        // Empty or null names and prices become "". The button code follows isLesson first and
        // then joinType 0 to 3; any other joinType leaves -1. The charge type is 3000, or 3001
        // when isPaid. The dialog's clicks return through mJoinGroupLister.
        JoinGroupDialog.Builder joinGroupBuilder = new JoinGroupDialog.Builder();
        if (TextUtils.isEmpty(groupName)) {
            groupName = "";
        }
        if (TextUtils.isEmpty(groupPrice)) {
            groupPrice = "";
        }
        int btnType = -1;
        if (isLesson) {
            btnType = 2000;
        } else if (joinType == 0) {
            btnType = 2002;
        } else if (joinType == 1) {
            btnType = 2001;
        } else if (joinType == 2) {
            btnType = 2005;
        } else if (joinType == 3) {
            btnType = 2003;
        }

        int groupType = 3000;

        if (isPaid) {
            groupType = 3001;
        }
        joinGroupBuilder
                .setContext(this)
                .setGroupPrice(groupPrice)
                .setGroupName(groupName)
                .setGroupId(groupId)
                .setGroupChargeType(groupType)
                .setBtnText(btnType)
                .setBusinessType(1000)
                .setBtnClickLister(this.mJoinGroupLister);

        joinGroupBuilder.build().show();
    }

    /**
     * 分享弹窗
     */
    protected void showSharePop(ArticleShareVO shareResultModel) {
        // simpleContent is parsed as a BriefVO; if parsing yields null, an empty one is used. The
        // description is the brief's text unless there is a paper-work extension, in which case a
        // question-count string is used. The image is the first brief image, or the default
        // picture when there are none.
        CCShareModel shareModel = new CCShareModel();
        BriefVO briefVO = JSONUtils.fromJsonString(shareResultModel.getSimpleContent(), BriefVO.class);
        if (briefVO == null) {
            briefVO = new BriefVO();
        }
        String text = briefVO.getText();
        if (shareResultModel.getExtend() != null && shareResultModel.getExtend().getPaperWorkExtend() != null) {
            text = getResources().getString(R.string.cc_group_space_test_paper_share_text, String.valueOf(shareResultModel.getExtend().getPaperWorkExtend().getQuestionNum()));
        }
        // Thread types 1, 2 and 3 map to share types 105, 106 and 107; any other thread type keeps
        // -1.
        int type = -1;
        if (1 == shareResultModel.getThreadType()) {
            type = 105;
        } else if (2 == shareResultModel.getThreadType()) {
            type = 106;
        } else if (3 == shareResultModel.getThreadType()) {
            type = 107;
        }
        shareModel.shareTitle = shareResultModel.getTitle();
        shareModel.description = text;
        shareModel.imageUrl = (briefVO.getImages() != null && briefVO.getImages().size() > 0) ? briefVO.getImages().get(0).getSrc() : shareResultModel.getDefaultPic();
        shareModel.type = type;
        shareModel.link = shareResultModel.getUrl();
        // The extra text is the title and the link joined by one space. For example, "Title" and
        // "u" give "Title u".
        String extra = shareModel.shareTitle + " " + shareModel.link;
        // Only getCurrentType 1 uses the article share heading; every other type gets the
        // assignment heading.
        String shareTitle = getString(getCurrentType() == 1 ? R.string.cc_group_space_share_article : R.string.cc_group_space_share_article_assignment);
        SharePopWindow.Builder builder = new SharePopWindow.Builder();
        builder
                .setActivity(this)
                .setShareTitle(shareTitle)
                .setShareModel(shareModel)
                .setExtra(extra);
        SharePopWindow sharePopWindow = builder.build();
        sharePopWindow.create();
        sharePopWindow.show();
    }

    /**
     * Guests are sent to login and no dialog opens. The report view is created once and reused,
     * but the listener is replaced on every call so it captures the latest arguments.
     */
    protected void showReportDialog(String articleId, int objUserId, String articleTitle, String briefContent, int classroomId, int articleType) {
        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            gotoLogin();
            return;
        }
        if (null == mReport) {
            mReport = new ReportModuleView(this);
        }
        mReport.setOnReportListener(new ReportModuleView.OnReportListener() {
            @Override
            public void onReport(int type) {
                BriefVO briefVO = JSONUtils.fromJsonString(briefContent, BriefVO.class);
                if (briefVO == null) {
                    briefVO = new BriefVO();
                }
                String content = briefVO.getText();
                // Content is capped at 1000 characters. The title falls back to the content when
                // empty and is then capped at 64. For example, with an empty title and 300
                // characters of content, the title becomes the first 64 characters of the content.
                if (!TextUtils.isEmpty(content) && content.length() > 1000) {
                    content = content.substring(0, 1000);
                }
                // Long.valueOf throws NumberFormatException unless articleId is a plain decimal
                // long. Unlike the request helpers, this path has no numeric check first.
                long threadId = Long.valueOf(articleId);
                int threadUserId = objUserId;
                String threadTitle = articleTitle;
                if (TextUtils.isEmpty(threadTitle)) {
                    threadTitle = content;
                }
                if (!TextUtils.isEmpty(threadTitle) && threadTitle.length() > 64) {
                    threadTitle = threadTitle.substring(0, 64);
                }
                // The report goes out with an empty content type and business id 0; classroomId is
                // passed in the groupId slot.
                report(content, articleType, classroomId, threadId, "", 0, type, threadUserId, threadTitle);
            }
        });
        mReport.showReportPopWindow();
    }

    /**
     * Any dialog still showing is dismissed first, so repeated calls never stack dialogs.
     */
    protected void showGlobaDialog(String title) {
        if (mGlobalDialog != null && mGlobalDialog.isShowing()) {
            mGlobalDialog.dismiss();
            mGlobalDialog = null;
        }
        // Both button callbacks are empty; the dialog only shows the title and a single "known"
        // button.
        this.mGlobalDialog = DialogUtils.showCommonSingleDialog(this, title, getString(R.string.common_known), new CommonDialogCallback() {
            @Override
            public void doNegativeAction() {

            }

            @Override
            public void doPositiveAction() {

            }
        });
    }

    /**
     * 展示提交评论和回复的成功
     */
    protected void showCommendAndReplySuccessView(int type, boolean isScrollToCommend, int commendIndex, String replyId) {
        // Packs the target index, scroll flag, type and reply id into the goto button's tag. The
        // banner starts at the bottom bar's current translation, so it follows the bar's slide
        // state, and it hides itself 3 seconds later.
        GotoParameVO gotoParameVO = new GotoParameVO();
        gotoParameVO.setIndex(commendIndex);
        gotoParameVO.setPostion(isScrollToCommend);
        gotoParameVO.setType(type);
        gotoParameVO.setObject(replyId);

        mRlsuccess.setVisibility(View.VISIBLE);
        float moveTop;
        // A visible bar gives its own translation: 0 when shown, or up to its height when slid
        // away. An invisible bar gives its full height.
        if (mArticleDetailBottomBarView.getVisibility() == View.VISIBLE) {
            moveTop = mArticleDetailBottomBarView.getTranslationY();
        } else {
            moveTop = mArticleDetailBottomBarView.getHeight();
        }
        mRlsuccess.setTranslationY(moveTop);
        // Each call posts its own hide. A second banner shown within 3 seconds can be hidden by
        // the first call's timer.
        mRlsuccess.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRlsuccess.setVisibility(View.GONE);
            }
        }, 3000);
        mTvGotoBtn.setVisibility(View.VISIBLE);
        mTvGotoBtn.setTag(gotoParameVO);
    }

    /**
     * Same banner as above but with no goto target; the goto button is hidden.
     */
    protected void showCommendAndReplySuccessView() {
        mRlsuccess.setVisibility(View.VISIBLE);
        float moveTop;
        if (mArticleDetailBottomBarView.getVisibility() == View.VISIBLE) {
            moveTop = mArticleDetailBottomBarView.getTranslationY();
        } else {
            moveTop = mArticleDetailBottomBarView.getHeight();
        }
        mRlsuccess.setTranslationY(moveTop);
        mRlsuccess.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRlsuccess.setVisibility(View.GONE);
            }
        }, 3000);
        mTvGotoBtn.setVisibility(View.GONE);
    }

    /**
     * 展示回复弹窗
     */
    protected void showReplyDialog(String content, long replyId, String threadId) {
        // Delete clicks from the dialog come back through mReplyDialogListener, carrying the reply
        // id and thread id given here.
        ReplyDialog.Builder replyBuilder = new ReplyDialog.Builder();
        replyBuilder
                .setContext(this)
                .setContentText(content)
                .setReplyId(replyId)
                .setThreadId(threadId)
                .setReplyDialogClickLister(this.mReplyDialogListener);
        replyBuilder.build().show();
    }

    /**
     * 回复弹窗回调, 删除前需确认
     */
    protected ReplyDialog.ReplyDialogClickListener mReplyDialogListener = new ReplyDialog.ReplyDialogClickListener() {
        // Ignores ids of 0 or less and empty thread ids. Deletion runs only after the user
        // confirms; cancel does nothing.
        @Override
        public void onDeleteClick(long replyId, String threadId) {
            if (replyId > 0 && !TextUtils.isEmpty(threadId)) {
                DialogUtils.showCommonAlertDialog(BaseArticleDetailActivity.this,
                        getString(R.string.cc_group_space_delete_prepare),
                        getString(R.string.cc_group_space_delete),
                        getString(R.string.cc_group_space_cancel),
                        new CommonDialogCallback() {
                            @Override
                            public void doPositiveAction() {
                                requestDeleteReply(replyId, threadId);
                            }

                            @Override
                            public void doNegativeAction() {

                            }
                        });
            }
        }
    };

    /**
     * 隐藏软键盘和输入框
     */
    protected void hideSortInput() {
        // The keyboard is hidden through the edit text's window token, and then the reply layout
        // and bottom bar swap back. Nothing happens if any of the three views is missing.
        if (mReplyEditText != null && mReplyLayout != null && mArticleDetailBottomBarView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) mReplyEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(mReplyEditText.getWindowToken(), 0);
            hideSortInputView();
        }
    }

    /**
     * Focus is requested before showSoftInput, because the input method attaches to the focused
     * view; without it the keyboard may not open.
     */
    protected void showSortInput() {
        if (mReplyEditText != null && mReplyLayout != null && mArticleDetailBottomBarView != null) {
            mReplyEditText.requestFocus();
            showSortInputView();
            InputMethodManager inputMethodManager = (InputMethodManager) mReplyEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(this.mReplyEditText, 0);
        }
    }

    /**
     * 隐藏输入框, 显示底部导航栏
     */
    protected void hideSortInputView() {
        // INVISIBLE rather than GONE keeps the layout size. It also makes the list touch
        // listener's visibility checks false, so list taps are no longer intercepted.
        mReplyLayout.setVisibility(View.INVISIBLE);
        mArticleDetailBottomBarView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示输入框, 隐藏底部导航栏
     */
    protected void showSortInputView() {
        // Makes the reply layout visible, which switches on the list's tap-to-close interception.
        mReplyLayout.setVisibility(View.VISIBLE);
        mArticleDetailBottomBarView.setVisibility(View.INVISIBLE);
    }
    /**
     * On tablets, each window size change closes the input and resets the header content.
     */
    @Override
    protected void onWindowSizeChanged(WindowBreakPointType largeWindowMode, boolean update, WindowSizeVo windowSizeVo) {
        super.onWindowSizeChanged(largeWindowMode, update, windowSizeVo);
        if (LargeWindowUtils.isTablet()) { //收起界面
            hideSortInput();
            this.mArticleDetailHeadView.resetContent();
        }
    }

    /**
     * Forwards the avatar result to userAvatarCallBack. The finishing guard here heads every
     * remote callback below, so nothing reaches a subclass after finish().
     */
    private ProxyCallBack<UserHeadInfoVo> mUserAvatarCallback = new ProxyCallBack<UserHeadInfoVo>() {
        @Override
        public void onSuccess(UserHeadInfoVo result) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return;
            }
            userAvatarCallBack(true, result, 0, "");
        }

        @Override
        public void onFailure(Integer errorCode, String errorMessage) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return;
            }
            userAvatarCallBack(false, null, errorCode, errorMessage);
        }
    };

    /**
     * 点击回调
     */
    protected abstract void onViewClick(View view); //父类需要处理的view


    /**
     * 上下滚动监听
     */
    protected RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        // Acts only when scrolling becomes idle: it snaps the bars fully in or out instead of
        // leaving them part-way.
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            int lastCompleteVisibility = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
            View firstView = mLinearLayoutManager.findViewByPosition(0);
            // When the header is not laid out, the value defaults to the threshold, so the check
            // counts as already passed.
            float firstViewInScreenTop = mScrollInvisibleNumber;

            if (firstView != null) {
                firstViewInScreenTop = Math.abs(firstView.getY());
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                //滚动停止
                if (!mIsHideBar) {
                    mIsHideBar = true;
                    return;
                }
                // Hides the bars only when the last movement was toward the end, the last item is
                // not fully visible, and the header has scrolled past the threshold; otherwise it
                // shows them. For example, dy 12, last fully visible item 8 of 20, header off
                // screen: hide.
                if (lastDy > 0 && lastCompleteVisibility != mArticleDetailAdapter.getItemCount() - 1
                        && firstViewInScreenTop >= mScrollInvisibleNumber) {
                    isShowBar(false);
                } else {
                    isShowBar(true);
                }
            }
        }

        // Moves the bars by each scroll step, clamped to their heights, and switches the title
        // according to how far the header has moved.
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (mLinearLayoutManager == null || mArticleDetailAdapter == null) {
                return;
            }
            lastDy = dy;
            //最后完整出现位置
            int lastCompleteVisibility = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
            //第一个View.
            View firstView = mLinearLayoutManager.findViewByPosition(0);
            float firstViewInScreenTop = mScrollInvisibleNumber;
            if (firstView != null) {
                firstViewInScreenTop = Math.abs(firstView.getY());
            }
            //navigation总长度
            float navigationHeigth = mArticleDetailNavigationBarView.getHeight();
            // 记录Navigation当前Y的位移
            float lastNavigationBarTrY = mArticleDetailNavigationBarView.getTranslationY();

            float bottomBarHeight = mArticleDetailBottomBarView.getHeight();
            float lastBottomBarHeight = mArticleDetailBottomBarView.getTranslationY();

            float lastSuccessState = mRlsuccess.getTranslationY();
            // The title switch runs before the mIsHideBar check, so it also happens during
            // programmatic switches.
            if (firstViewInScreenTop >= mScrollTitleSwitchNumber) {
                switchTitle(false);
            } else {
                switchTitle(true);
            }
            if (!mIsHideBar) {
                return;
            }

            // Finding position 0 marks the header area (1000); otherwise the content area (1001).
            // switchContentArea reads this to decide its direction.
            if (firstView != null) {
                mCurrentVisibleArea = 1000;
            } else {
                mCurrentVisibleArea = 1001;
            }

            // A positive dy means the list is moving toward its end. Bars stay put until the
            // header passes the threshold, and again once the last item is fully visible.
            if (dy > 0) {
                //向下滑动
                if (firstViewInScreenTop < mScrollInvisibleNumber
                        || lastCompleteVisibility == mArticleDetailAdapter.getItemCount() - 1) {
                    return;
                }

                // Clamped to the range from minus the height to 0. For example, with height 100
                // and translation -30, dy 50 gives -80, while dy 90 would give -120, which exceeds
                // 100 in size, so it is pinned at -100.
                mArticleDetailNavigationBarView.setTranslationY(Math.abs(lastNavigationBarTrY - dy) <= navigationHeigth ? lastNavigationBarTrY - dy : -navigationHeigth);
                if ((getCurrentType() == 1) || getCurrentViewType() == 2) {
                    // The bottom bar and banner move the other way, capped at the bar height. For
                    // example, height 60, translation 40 and dy 30 give 70, which is capped at 60.
                    mArticleDetailBottomBarView.setTranslationY(Math.abs(lastBottomBarHeight + dy) <= bottomBarHeight ? lastBottomBarHeight + dy : bottomBarHeight);
                    mRlsuccess.setTranslationY(Math.abs(lastSuccessState + dy) <= bottomBarHeight ? lastSuccessState + dy : bottomBarHeight);
                }
            } else {
                //往上 上半部滚动的时候处理
                mArticleDetailNavigationBarView.setTranslationY(lastNavigationBarTrY - dy <= 0 ? lastNavigationBarTrY - dy : 0);
                if ((getCurrentType() == 1) || getCurrentViewType() == 2) {
                    // Adding a negative dy pulls the bottom views back up, with a floor of 0 so
                    // they stop at their laid-out position.
                    mArticleDetailBottomBarView.setTranslationY(lastBottomBarHeight + dy >= 0 ? lastBottomBarHeight + dy : 0);
                    mRlsuccess.setTranslationY(lastSuccessState + dy >= 0 ? lastSuccessState + dy : 0);
                }
            }
        }
    };

    /**
     * 加载更多监听
     */
    protected OnLoadMoreListener mOnLoadMoreListener = new OnLoadMoreListener() {
        // The list's load-more event is forwarded unchanged to the subclass's onLoadMone.
        @Override
        public void onLoadMore() {
            onLoadMone();
        }
    };


    /**
     * 打开弹出软键盘
     */
    protected abstract void softKeyboardOpened();


    /**
     * 关闭收起软键盘
     */
    protected abstract void softKeyboardClosed();

    /**
     * 脚标加载更多监听
     */
    protected abstract void onLoadMone();

    /**
     * 切换标题
     */
    protected abstract void switchTitle(boolean isHead);


    /**
     * 软键盘监听
     */
    private SoftKeyboardStateWatcher.SoftKeyboardStateListener mSoftKeyboardStateListener = new SoftKeyboardStateWatcher.SoftKeyboardStateListener() {
        // The reply layout is swapped in before the subclass hook runs, so the hook sees the input
        // already visible.
        @Override
        public void onSoftKeyboardOpened(int keyboardHeightInPx) {
            showSortInputView();
            softKeyboardOpened();
        }

        // The bottom bar is restored before the subclass hook runs.
        @Override
        public void onSoftKeyboardClosed() {
            hideSortInputView();
            softKeyboardClosed();
        }
    };

    //---------------------------------服务处理加入圈子和回复删除----------------------

    //加圈子回调: 2001申请加入, 2002免费加入, 2003付费加入
    private JoinGroupDialog.JoinGroupClickListener mJoinGroupLister = new JoinGroupDialog.JoinGroupClickListener() {
        // Dispatches on the dialog's button code. Any code other than 2001, 2002 or 2003 is
        // ignored.
        @Override
        public void onJoinClick(int type, int groupId) {
            if (type == 2001) {
                applyJoinGroup(groupId);
            } else if (type == 2002) {
                freeJoinGroup(groupId);
            } else if (type == 2003) {
                payJoinGroup(groupId);
            }
        }

        // Only a positive group id leads to the group page.
        @Override
        public void onGroupNameClick(int groupId, String groupName) {
            if (groupId > 0) {
                gotoGroupInfo(groupId, groupName);
            }
        }
    };

    /**
     * 加圈子
     */
    private void freeJoinGroup(int id) {
        // With no network, it shows a short toast and sends nothing. Otherwise the join request
        // runs on the shared executor: success does nothing here, and failure shows the server
        // message as a long toast.
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.makeText(this, getResources().getString(R.string.cc_comment_toast_network_error_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        // The catch covers only building and submitting the task. An exception thrown inside run
        // happens on the executor's thread and is not caught here.
        try {
            final ProxyCallBack<String> mFreeJoinGroupBack = new ProxyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                }

                @Override
                public void onFailure(Integer errorCode, String errorMsg) {
                    ToastUtils.makeText(BaseArticleDetailActivity.this, errorMsg, Toast.LENGTH_LONG).show();
                }

            };
            HJExecutorManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // The user name is read on the executor thread, just before the request is
                    // sent.
                    String userName = CCAccountDataManager.getInstance().getUserName();
                    ProxyFactory.getInstance().getTGroupProxy().requestGroupJoin(id, userName,
                            ThreadTransformUtils.CurrentThread2MainThread(mFreeJoinGroupBack));

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 申请加入圈子
     */
    private void applyJoinGroup(long groupId) {
        // If no live router is registered, the call does nothing.
        CCLiveRouter liveRouter = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);
        if (liveRouter != null) {
            liveRouter.gotoConfirmActivity(this, groupId);
        }
    }

    /**
     * 付费加入圈子
     */
    private void payJoinGroup(long groupId) {
        // If no group router is registered, nothing opens.
        CCGroupRouter groupRouter = BridgeServiceManager.getInstance().getService(CCGroupRouter.class);
        if (groupRouter != null) {
            groupRouter.gotoGroupMaterialWebActivity(this, groupId);
        }
    }


    /**
     * Only the group id reaches the router.
     */
    protected void gotoGroupInfo(int groupId, String groupName) {
        CCLiveRouter liveRouter = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);
        if (liveRouter != null) {
            liveRouter.gotoGroupOpenPrepareActivity(this, groupId);
        }
    }


    //---------------------------------服务处理去登录----------------------
    protected void gotoPersonalHome(int userId) {
        // Opening a personal home page goes straight to the delegate.
        gotoPersonalHomeDelegate(userId);
    }

    /**
     * Opens the login flow only for unregistered users; signed-in users are left alone.
     */
    @Override
    protected void gotoLogin() {
        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            CCAccountSDK.getInstance().foregroundLogin(this, false, null);
        }
    }

    //---------------------------------服务处理推送评论和修改评论---------------------
    protected void gotoPushComment(int classInfoType, String articleId) {
        // Guests go to login first. Type 1 opens the editor at once; type 3 first asks the server
        // through requestCheckComment; any other type does nothing.
        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            gotoLogin();
            return;
        }
        if (classInfoType == 1) {
            //打开评论页面
            gotoCreateComment(articleId, 0);
        } else if (classInfoType == 3) {
            //校验是否能过评论
            requestCheckComment(articleId);
        }
    }

    //输入获取的草稿.
    protected void gotoCreateComment(String articleId, int needReplyStatus) {
        // Picks up the last saved draft, if one exists. Type 1 opens the article comment editor;
        // type 2 opens the assignment editor and also passes needReplyStatus. articleId must parse
        // as a long.
        CCCommentRouter ccCommentRouter = BridgeServiceManager.getInstance().getService(CCCommentRouter.class);
        if (ccCommentRouter != null) {
            RichTextEditorContent lastDraft = null;
            if (mCommentEditorDraft != null) {
                lastDraft = mCommentEditorDraft.getLastDraft();
            }
            if (getCurrentType() == 1) {
                ccCommentRouter.gotoCreateComment(BaseArticleDetailActivity.this, Long.valueOf(articleId), "1", lastDraft);
            } else if (getCurrentType() == 2) {
                ccCommentRouter.gotoCreateAssignmentComment(BaseArticleDetailActivity.this, Long.valueOf(articleId), "1", lastDraft, needReplyStatus);
            }
        }
    }

    //编辑文章
    protected void gotoArticleEdit(ArticleEditVO articleEditVO, long contentTypeId) {
        // Both routes rebuild editor content from the edit VO, mapping the view and reply status
        // codes. The assignment route also carries the source id, the source info serialised to
        // JSON by Gson, the publish status, the source type and the need-reply status.
        CCGroupZoneRouter ccGroupZoneRouter = BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class);
        if (ccGroupZoneRouter != null) {
            if (getCurrentType() == 1) {
                ccGroupZoneRouter.gotoEditTopic(BaseArticleDetailActivity.this, articleEditVO.getId(), "1", articleEditVO.getBusinessInfoType(), new RichTextEditorContent(articleEditVO.getId(), articleEditVO.getTitle(), articleEditVO.getContent(), articleEditVO.getSimpleContent(), articleEditVO.getPartContent(), null, RichTextEditorIntentOption.RichTextEditorArticleViewStatus.getViewStatus(articleEditVO.getViewStatus()), RichTextEditorIntentOption.RichTextEditorArticleReplyStatus.getReplyStatus(articleEditVO.getReplyStatus())));
            } else if (getCurrentType() == 2) {
                ccGroupZoneRouter.gotoEditAssignment(BaseArticleDetailActivity.this, articleEditVO.getId(), "1", articleEditVO.getBusinessInfoType(), contentTypeId, new RichTextEditorContent(articleEditVO.getId(), articleEditVO.getTitle(), articleEditVO.getContent(), articleEditVO.getSimpleContent(), articleEditVO.getPartContent(), null, RichTextEditorIntentOption.RichTextEditorArticleViewStatus.getViewStatus(articleEditVO.getViewStatus()), RichTextEditorIntentOption.RichTextEditorArticleReplyStatus.getReplyStatus(articleEditVO.getReplyStatus()), articleEditVO.getSourceId(), new Gson().toJson(articleEditVO.getSourceInfo()), articleEditVO.getPublishStatus(), articleEditVO.getSourceType()), articleEditVO.getNeedReplyStatus());
            }
        }
    }

    //编辑评论
    protected void gotoCommentEdit(CommentEditVO commentEditVO) {
        CCCommentRouter commentRouter = BridgeServiceManager.getInstance().getService(CCCommentRouter.class);
        if (commentRouter != null) {
            // View codes 0, 1 and 2 map to public, seen only by the poster, and seen after
            // replying; any other code stays public.
            RichTextEditorIntentOption.RichTextEditorCommentViewStatus viewStatus = RichTextEditorIntentOption.RichTextEditorCommentViewStatus.PUBLIC;
            if (commentEditVO.getViewStatus() == 0) {
                viewStatus = RichTextEditorIntentOption.RichTextEditorCommentViewStatus.PUBLIC;
            } else if (commentEditVO.getViewStatus() == 1) {
                viewStatus = RichTextEditorIntentOption.RichTextEditorCommentViewStatus.SEEN_ONLY_ARTICLE_POSTER;
            } else if (commentEditVO.getViewStatus() == 2) {
                viewStatus = RichTextEditorIntentOption.RichTextEditorCommentViewStatus.SEEN_AFTER_REPLY_ARTICLE;
            }
            if (getCurrentType() == 1) {
                // The comment editor gets an empty title and part content; only id, content and
                // simple content come from the VO.
                commentRouter.gotoEditComment(BaseArticleDetailActivity.this, commentEditVO.getObjectId(), commentEditVO.getId(), "1", new RichTextEditorContent(commentEditVO.getId(), "", commentEditVO.getContent(), commentEditVO.getSimpleContent(), "", null), viewStatus);

            } else if (getCurrentType() == 2) {
                commentRouter.gotoEditAssignmentComment(BaseArticleDetailActivity.this, commentEditVO.getObjectId(), commentEditVO.getId(), "1", new RichTextEditorContent(commentEditVO.getId(), "", commentEditVO.getContent(), commentEditVO.getSimpleContent(), "", null), viewStatus);
            }
        }

    }

    //编辑评论
    protected void gotoCommentEdit(long articleId, long commentId) {
        // Opens the editor by ids alone, leaving it to load the content itself.
        CCCommentRouter commentRouter = BridgeServiceManager.getInstance().getService(CCCommentRouter.class);
        if (commentRouter != null) {
            if (getCurrentType() == 1) {
                commentRouter.gotoEditComment(BaseArticleDetailActivity.this, articleId, commentId, "1");
            } else if (getCurrentType() == 2) {
                commentRouter.gotoEditAssignmentComment(BaseArticleDetailActivity.this, articleId, commentId, "1");
            }
        }
    }

    //回复详情
    protected void gotoReplyDetailAcitivity(String articleId, String commentId) {
        // Opens reply details without showing the reply input.
        gotoReplyDetailAcitivity(articleId, commentId, false);
    }

    //回复详情
    protected void gotoReplyDetailAcitivity(String articleId, String commentId, boolean isShowReply) {
        // A new router instance is made on every call rather than looked up from
        // BridgeServiceManager.
        CCGroupZoneRouterImpl ccGroupZoneRouter = new CCGroupZoneRouterImpl();
        ccGroupZoneRouter.gotoReplyDetailActivity(BaseArticleDetailActivity.this, articleId, commentId, isShowReply);
    }

    //作业完成情况列表
    protected void gotoCompleteAssignmentListAcitivity(String articleId) {
        CCGroupZoneRouterImpl ccGroupZoneRouter = new CCGroupZoneRouterImpl();
        ccGroupZoneRouter.gotoCompleteAssignmentListActivity(BaseArticleDetailActivity.this, articleId);
    }

    //跳回到来自页面
    protected void showOriginaArticle(String articleId) {
        // An empty or null source name means nothing happens.
        if (TextUtils.isEmpty(mPageckageName)) {
            return;
        }
        // Coming from PostDetailActivity, this screen finishes with a right-slide exit. Otherwise
        // it opens a new post or assignment detail page.
        if (mPageckageName.contains(PostDetailActivity.class.getName())) {
            finish();
            AnimUtils.finishActivityFromRightAnim(this);
        } else {
            CCGroupZoneRouterImpl ccGroupZoneRouter = new CCGroupZoneRouterImpl();
            // The submit source "space" is set on the router before navigating.
            ccGroupZoneRouter.setSubmitAssignmentSource("space");
            if (getCurrentType() == 1) {
                ccGroupZoneRouter.gotoPostDetailActivity(BaseArticleDetailActivity.this, articleId);
            } else if (getCurrentType() == 2) {
                ccGroupZoneRouter.gotoAssignmentPostDetailActivity(BaseArticleDetailActivity.this, articleId);
            }
        }
    }


    //---------------------------------服务处理加载内容----------------------

    protected void requestArticleDetail(String articleId) {
        // Unlike most helpers, this one makes no network check and shows no loading overlay; only
        // the numeric check can stop it. The id is trimmed before parsing.
        if (!Utils.isNumeric(articleId)) {
            return;
        }
        ArticleApi.getArticleDetail("1", Long.valueOf(articleId.trim()), mArticleDetailCallBack);
    }

    /**
     * On failure, the subclass hook's boolean becomes the return value. Once finishing, it returns
     * true without calling the hook.
     */
    private RemoteServiceCallback<ArticleEditResult> mArticleDetailCallBack = new RemoteServiceCallback<ArticleEditResult>() {
        @Override
        public void onRemoteServiceSuccess(ArticleEditResult result) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return;
            }
            articleDetailCallBack(true, result, 0, "");
        }

        @Override
        public boolean onRemoteServiceFailure(int errorCode, String errorMessage) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return true;
            }
            return articleDetailCallBack(false, null, errorCode, errorMessage);
        }
    };

    /**
     * Receives true, the result, 0 and "" on success, or false, null, the code and the message on
     * failure. It is called only while the activity is not finishing.
     */
    protected abstract boolean articleDetailCallBack(boolean isSuccess, ArticleEditResult result, int errorCode, String errorMessage);


    /**
     * The group list for the article is fetched without a loading overlay or network check.
     */
    protected void requestArticleGroupList(String articleId) {
        if (!Utils.isNumeric(articleId)) {
            return;
        }
        ArticleApi.getArticleGroupList("1", Long.valueOf(articleId.trim()), mArticleGroupListCallBack);
    }

    private RemoteServiceCallback<ArticleGroupResult> mArticleGroupListCallBack = new RemoteServiceCallback<ArticleGroupResult>() {
        @Override
        public void onRemoteServiceSuccess(ArticleGroupResult result) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return;
            }
            articleGroupListCallBack(true, result, 0, "");
        }

        @Override
        public boolean onRemoteServiceFailure(int errorCode, String errorMessage) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return true;
            }
            return articleGroupListCallBack(false, null, errorCode, errorMessage);
        }
    };

    /**
     * Same success and failure argument pattern as the other hooks. Its boolean becomes the remote
     * failure return.
     */
    protected abstract boolean articleGroupListCallBack(boolean isSuccess, ArticleGroupResult reslult, int errorCode, String errorMessage);


    /**
     * Both ids must be numeric. replayId is passed through unchecked.
     */
    protected void requestLikeCheck(String articleId, String commentId, long replayId) {
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.makeText(this, getResources().getString(R.string.cc_comment_toast_network_error_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Utils.isNumeric(articleId) || !Utils.isNumeric(commentId)) {
            return;
        }
        long objectId = Long.valueOf(articleId.trim());
        long threadId = Long.valueOf(commentId.trim());
        LikeApi.likeCheck("1", objectId, threadId, replayId, mCheckLikeCallBack);
    }

    private RemoteServiceCallback<BooleanResult> mCheckLikeCallBack = new RemoteServiceCallback<BooleanResult>() {
        @Override
        public void onRemoteServiceSuccess(BooleanResult result) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return;
            }
            checkLikeCallBack(true, result, 0, "");
        }

        @Override
        public boolean onRemoteServiceFailure(int errorCode, String errorMessage) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return true;
            }
            return checkLikeCallBack(false, null, errorCode, errorMessage);
        }
    };

    /**
     * The like-check result arrives here; its boolean return matters only on the failure path.
     */
    protected abstract boolean checkLikeCallBack(boolean isSuccess, BooleanResult result, int errorCode, String errorMessage);


    /**
     * Paging, ordering and offset values are passed to CommentApi unchanged; only the network and
     * the article id are checked.
     */
    protected void requestCommentList(String articleId, long pageIndex, boolean orderByDesc, long pageSize, long offset, int orderByType, boolean isDesc) {
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.makeText(this, getResources().getString(R.string.cc_comment_toast_network_error_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Utils.isNumeric(articleId)) {
            return;
        }
        long objectId = Long.valueOf(articleId.trim());
        CommentApi.getCommentList("1", pageIndex, orderByDesc, pageSize, objectId, offset, orderByType, isDesc, mCommentListCallBack);
    }

    private RemoteServiceCallback<CommentReplyResult> mCommentListCallBack = new RemoteServiceCallback<CommentReplyResult>() {
        @Override
        public void onRemoteServiceSuccess(CommentReplyResult result) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return;
            }
            commentListCallBack(true, result, 0, "");
        }

        @Override
        public boolean onRemoteServiceFailure(int errorCode, String errorMessage) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return true;
            }
            return commentListCallBack(false, null, errorCode, errorMessage);
        }
    };

    /**
     * Called for both pages and failures of the comment list request.
     */
    protected abstract boolean commentListCallBack(boolean isSuccess, CommentReplyResult result, int errorCode, String errorMessage);


    // 计数
    protected void requestAddArticleViewCount(String articleId) {
        // Fire and forget: the callback below ignores the outcome and has no subclass hook.
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.makeText(this, getResources().getString(R.string.cc_comment_toast_network_error_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Utils.isNumeric(articleId)) {
            return;
        }
        long id = Long.valueOf(articleId.trim());
        ArticleApi.addArticleViewCount("1", id, mAddViewCountCallBack);
    }

    private RemoteServiceCallback<BooleanResult> mAddViewCountCallBack = new RemoteServiceCallback<BooleanResult>() {
        @Override
        public void onRemoteServiceSuccess(BooleanResult result) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return;
            }

        }

        @Override
        public boolean onRemoteServiceFailure(int errorCode, String errorMessage) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return true;
            }

            // A failure is reported as not handled (false), and no toast or UI change happens
            // here.
            return false;
        }
    };

    /**
     * 是否关注
     */
    protected void requestIsFollow(int userId) {
        // A user id of 0 or less is skipped silently, after the network check.
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.makeText(this, getResources().getString(R.string.cc_comment_toast_network_error_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        if (userId <= 0) {
            return;
        }
        ProxyFactory.getInstance().getPersonProxy().getRelationWithSinglePerson(RemoteHelper.getAccessToken(), userId, mCheckFollowCallBack);
    }

    /**
     * The relation code arrives as an Integer, and the hook receives it as is. As a ProxyCallBack,
     * the hook's return value is dropped.
     */
    private ProxyCallBack<Integer> mCheckFollowCallBack = new ProxyCallBack<Integer>() {
        @Override
        public void onSuccess(Integer result) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return;
            }
            checkFollowCallBack(true, result, 0, "");
        }

        @Override
        public void onFailure(Integer errorCode, String errorMessage) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return;
            }
            checkFollowCallBack(false, null, errorCode, errorMessage);
        }
    };

    /**
     * Any meaning of the Integer relation code is decided by the subclass.
     */
    protected abstract boolean checkFollowCallBack(boolean isSuccess, Integer result, int errorCode, String errorMessage);


    //---------------------------------服务处理点赞取消点赞----------------------

    protected void requestLike(String articleId, String commentId, long replayId) {
        // Both ids are parsed after trimming, and replayId is passed as given. Success and failure
        // reach likeCallBack.
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.makeText(this, getResources().getString(R.string.cc_comment_toast_network_error_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Utils.isNumeric(articleId) || !Utils.isNumeric(commentId)) {
            return;
        }
        long objectId = Long.valueOf(articleId.trim());
        long threadId = Long.valueOf(commentId.trim());
        LikeApi.like("1", objectId, threadId, replayId, mLikeCallBack);
    }

    private RemoteServiceCallback<BooleanResult> mLikeCallBack = new RemoteServiceCallback<BooleanResult>() {
        @Override
        public void onRemoteServiceSuccess(BooleanResult result) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return;
            }
            likeCallBack(true, result, 0, "");
        }

        @Override
        public boolean onRemoteServiceFailure(int errorCode, String errorMessage) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return true;
            }
            return likeCallBack(false, null, errorCode, errorMessage);
        }
    };

    /**
     * Like and cancel-like each have their own callback and hook, so overlapping requests report
     * separately.
     */
    protected abstract boolean likeCallBack(boolean isSuccess, BooleanResult result, int errorCode, String errorMessage);


    /**
     * Mirrors requestLike, but calls likeCancel.
     */
    protected void requestCancelLike(String articleId, String commentId, long replayId) {
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.makeText(this, getResources().getString(R.string.cc_comment_toast_network_error_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Utils.isNumeric(articleId) || !Utils.isNumeric(commentId)) {
            return;
        }
        long objectId = Long.valueOf(articleId.trim());
        long threadId = Long.valueOf(commentId.trim());
        LikeApi.likeCancel("1", objectId, threadId, replayId, mCancelLikeCallBack);
    }

    private RemoteServiceCallback<BooleanResult> mCancelLikeCallBack = new RemoteServiceCallback<BooleanResult>() {
        @Override
        public void onRemoteServiceSuccess(BooleanResult result) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return;
            }
            cancelLikeCallBack(true, result, 0, "");
        }

        @Override
        public boolean onRemoteServiceFailure(int errorCode, String errorMessage) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return true;
            }
            return cancelLikeCallBack(false, null, errorCode, errorMessage);
        }
    };

    /**
     * Receives the cancel-like outcome in the usual argument pattern.
     */
    protected abstract boolean cancelLikeCallBack(boolean isSuccess, BooleanResult reslut, int errorCode, String errorMessage);

    //---------------------------------服务添加删除回复----------------------

    /**
     * 推送回复
     */
    protected void requestPushReply(String articleId, String commentId, String briefContent, long toUserId, int type, String artificalId) {
        // With no network, the send button is enabled again before the toast, so the user can
        // resend. A request that is sent shows the loading overlay, which both callback paths
        // hide.
        if (!DeviceUtils.isNetwork(this)) {
            mTvSendMsg.setEnabled(true);
            ToastUtils.makeText(this, getResources().getString(R.string.cc_comment_toast_network_error_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Utils.isNumeric(commentId) || !Utils.isNumeric(articleId)) {
            return;
        }
        long commentIdLong = Long.valueOf(commentId.trim());
        long articleIdLong = Long.valueOf(articleId.trim());
        showLoadingView();
        ReplyApi.addReply("1", articleIdLong, commentIdLong, briefContent, toUserId, type, artificalId, mAddReplyCallBack);
    }

    /**
     * The overlay is hidden before the hook runs, whether the request succeeded or failed.
     */
    private RemoteServiceCallback<LongResult> mAddReplyCallBack = new RemoteServiceCallback<LongResult>() {
        @Override
        public void onRemoteServiceSuccess(LongResult result) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return;
            }
            hideLoadingView();
            addReplyCallBack(true, result, 0, "");
        }

        @Override
        public boolean onRemoteServiceFailure(int errorCode, String errorMessage) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return true;
            }
            hideLoadingView();
            return addReplyCallBack(false, null, errorCode, errorMessage);
        }
    };

    /**
     * The new reply's id arrives as a LongResult on success.
     */
    protected abstract boolean addReplyCallBack(boolean isSuccess, LongResult result, int errorCode, String errorMessage);

    /**
     * 删除回复
     */
    protected void requestDeleteReply(long replyId, String threadId) {
        // Only the thread id is checked. replyId comes from the confirmed dialog, which already
        // required it to be positive.
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.makeText(this, getResources().getString(R.string.cc_comment_toast_network_error_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Utils.isNumeric(threadId)) {
            return;
        }
        long threadIdLong = Long.valueOf(threadId.trim());
        showLoadingView();
        ReplyApi.deleteReply("1", replyId, threadIdLong, mDeleteReplyCallBack);
    }

    private RemoteServiceCallback<BooleanResult> mDeleteReplyCallBack = new RemoteServiceCallback<BooleanResult>() {
        @Override
        public void onRemoteServiceSuccess(BooleanResult result) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return;
            }
            hideLoadingView();
            deleteReplyCallBack(true, result, 0, "");
        }

        @Override
        public boolean onRemoteServiceFailure(int errorCode, String errorMessage) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return true;
            }
            hideLoadingView();
            return deleteReplyCallBack(false, null, errorCode, errorMessage);

        }
    };

    /**
     * The hook runs after the loading overlay has been hidden.
     */
    protected abstract boolean deleteReplyCallBack(boolean isSuccess, BooleanResult result, int errorCode, String errorMessage);

    /**
     * 删除评论
     */
    protected void requestDeleteComment(String articleId, String commentId) {
        // Both ids must be numeric before the loading overlay is shown and the delete is sent.
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.makeText(this, getResources().getString(R.string.cc_comment_toast_network_error_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Utils.isNumeric(commentId) || !Utils.isNumeric(articleId)) {
            return;
        }
        long commentIdLong = Long.valueOf(commentId.trim());
        long articleIdLong = Long.valueOf(articleId.trim());
        showLoadingView();
        CommentApi.deleteComment("1", articleIdLong, commentIdLong, mDeleteCommentCallBack);
    }

    private RemoteServiceCallback<BooleanResult> mDeleteCommentCallBack = new RemoteServiceCallback<BooleanResult>() {
        @Override
        public void onRemoteServiceSuccess(BooleanResult result) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return;
            }
            hideLoadingView();
            deleteCommentCallBack(true, result, 0, "");
        }

        @Override
        public boolean onRemoteServiceFailure(int errorCode, String errorMessage) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return true;
            }
            hideLoadingView();
            return deleteCommentCallBack(false, null, errorCode, errorMessage);
        }
    };

    /**
     * Receives the comment delete outcome, with the overlay already hidden.
     */
    protected abstract boolean deleteCommentCallBack(boolean isSuccess, BooleanResult result, int errorCode, String errorMessage);

    //---------------------------------服务关注添加删除----------------------

    /**
     * 关注
     */
    protected void requestFollow(int followUserId) {
        // With no network, the header's follow button is enabled again before the toast, so it is
        // usable again; ids of 0 or less are dropped without that reset.
        if (!DeviceUtils.isNetwork(this)) {
            mArticleDetailHeadView.setFollowEnabled(true);
            ToastUtils.makeText(this, getResources().getString(R.string.cc_comment_toast_network_error_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        if (followUserId <= 0) {
            return;
        }
        ProxyFactory.getInstance().getPersonProxy().requestFollow(RemoteHelper.getAccessToken(), followUserId, mFollowCallBack);

    }

    /**
     * The follow result is forwarded with no loading overlay involved.
     */
    private ProxyCallBack<PersonFollowResVo> mFollowCallBack = new ProxyCallBack<PersonFollowResVo>() {
        @Override
        public void onSuccess(PersonFollowResVo result) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return;
            }
            followCallBack(true, result, 0, "");
        }

        @Override
        public void onFailure(Integer errorCode, String errorMessage) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return;
            }
            followCallBack(false, null, errorCode, errorMessage);
        }
    };

    /**
     * Called after a follow attempt with the PersonFollowResVo or the error.
     */
    protected abstract boolean followCallBack(boolean isSuccess, PersonFollowResVo result, int errorCode, String errorMessage);


    /**
     * 取消关注
     */
    protected void requestUnFollow(int followUserId) {
        // Mirrors requestFollow: the follow button is enabled again only on a missing network.
        if (!DeviceUtils.isNetwork(this)) {
            mArticleDetailHeadView.setFollowEnabled(true);
            ToastUtils.makeText(this, getResources().getString(R.string.cc_comment_toast_network_error_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        if (followUserId <= 0) {
            return;
        }
        ProxyFactory.getInstance().getPersonProxy().requestUnFollow(RemoteHelper.getAccessToken(), followUserId, mCancleFollowCallBack);
    }

    private ProxyCallBack<Integer> mCancleFollowCallBack = new ProxyCallBack<Integer>() {
        @Override
        public void onSuccess(Integer result) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return;
            }
            cancleFollowCallBack(true, result, 0, "");
        }

        @Override
        public void onFailure(Integer errorCode, String errorMessage) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return;
            }
            cancleFollowCallBack(false, null, errorCode, errorMessage);
        }
    };

    /**
     * Receives the unfollow outcome, an Integer on success.
     */
    protected abstract boolean cancleFollowCallBack(boolean isSuccess, Integer result, int errorCode, String errorMessage);


    /**
     * Shows the overlay while the delete is in flight; both callback paths hide it.
     */
    protected void requestDeleteArticle(String articleId) {
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.makeText(this, getResources().getString(R.string.cc_comment_toast_network_error_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Utils.isNumeric(articleId)) {
            return;
        }
        long id = Long.valueOf(articleId.trim());
        showLoadingView();
        ArticleApi.deleteArticle("1", id, mDeleteArticleCallBack);
    }

    private RemoteServiceCallback<BooleanResult> mDeleteArticleCallBack = new RemoteServiceCallback<BooleanResult>() {
        @Override
        public void onRemoteServiceSuccess(BooleanResult result) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return;
            }
            hideLoadingView();
            deleteArticleCallBack(true, result, 0, "");
        }

        @Override
        public boolean onRemoteServiceFailure(int errorCode, String errorMessage) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return true;
            }
            hideLoadingView();
            return deleteArticleCallBack(false, null, errorCode, errorMessage);
        }
    };

    protected abstract boolean deleteArticleCallBack(boolean isSuccess, BooleanResult result, int errorCode, String errorMessage);


    /**
     * Reached from gotoPushComment for type 3, so the subclass can open the editor only if the
     * check passes.
     */
    protected void requestCheckComment(String articleId) {
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.makeText(this, getResources().getString(R.string.cc_comment_toast_network_error_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Utils.isNumeric(articleId)) {
            return;
        }
        long id = Long.valueOf(articleId.trim());
        showLoadingView();
        CommentApi.checkComment("1", id, mCheckCommentCallBack);
    }

    private RemoteServiceCallback<BooleanResult> mCheckCommentCallBack = new RemoteServiceCallback<BooleanResult>() {
        @Override
        public void onRemoteServiceSuccess(BooleanResult result) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return;
            }
            hideLoadingView();
            checkCommentCallBack(true, result, 0, "");
        }

        @Override
        public boolean onRemoteServiceFailure(int errorCode, String errorMessage) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return true;
            }
            hideLoadingView();
            return checkCommentCallBack(false, null, errorCode, errorMessage);
        }
    };

    /**
     * Gets the result of asking the server whether commenting is allowed.
     */
    protected abstract boolean checkCommentCallBack(boolean isSuccess, BooleanResult result, int errorCode, String errorMessage);


    /**
     * The group id is not checked before the overlay is shown and the request sent; the true flag
     * is passed as given.
     */
    protected void requestGroupBaseInfo(int groupId) {
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.makeText(this, getResources().getString(R.string.cc_comment_toast_network_error_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        showLoadingView();
        ProxyFactory.getInstance().getTGroupProxy().getGroupBaseInfoByWeb(groupId, true, mGroupBaseInfoCallBack);
    }

    /**
     * Hides the overlay on both paths; the hook's boolean is discarded because ProxyCallBack
     * returns void.
     */
    private ProxyCallBack<GroupBaseInfo> mGroupBaseInfoCallBack = new ProxyCallBack<GroupBaseInfo>() {
        @Override
        public void onSuccess(GroupBaseInfo result) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return;
            }
            hideLoadingView();
            groupBaseInfoCallBack(true, result, 0, "");
        }

        @Override
        public void onFailure(Integer errorCode, String errorMessage) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return;
            }
            hideLoadingView();
            groupBaseInfoCallBack(false, null, errorCode, errorMessage);
        }
    };

    protected abstract boolean groupBaseInfoCallBack(boolean isSuccess, GroupBaseInfo result, int errorCode, String errorMessage);

    //---------------------------------服务查询文章基本信息----------------------
    protected void requestArticleBaseInfo(String articleId) {
        // A lighter article lookup with no overlay; only the network and the id are checked.
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.makeText(this, getResources().getString(R.string.cc_comment_toast_network_error_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Utils.isNumeric(articleId)) {
            return;
        }
        ArticleApi.getArticleBaseInfo("1", Long.valueOf(articleId.trim()), mArticleBaseInfoCallBack);
    }

    private RemoteServiceCallback<ArticleBaseResult> mArticleBaseInfoCallBack = new RemoteServiceCallback<ArticleBaseResult>() {
        @Override
        public void onRemoteServiceSuccess(ArticleBaseResult result) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return;
            }
            articleBaseInfoCallBack(true, result, 0, "");
        }

        @Override
        public boolean onRemoteServiceFailure(int errorCode, String errorMessage) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return true;
            }
            return articleBaseInfoCallBack(false, null, errorCode, errorMessage);
        }
    };

    protected abstract boolean articleBaseInfoCallBack(boolean isSuccess, ArticleBaseResult result, int errorCode, String errorMessage);

    /**
     * The article id and the comment id must both be numeric; the comment id is parsed first.
     */
    protected void requestCommentDetail(String articleId, String commendId) {
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.makeText(this, getResources().getString(R.string.cc_comment_toast_network_error_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Utils.isNumeric(commendId) || !Utils.isNumeric(articleId)) {
            return;
        }
        long id = Long.valueOf(commendId.trim());
        CommentApi.getCommentDetail("1", Long.valueOf(articleId.trim()), id, mCommentDetailCallBack);
    }

    private RemoteServiceCallback<CommentEditResult> mCommentDetailCallBack = new RemoteServiceCallback<CommentEditResult>() {
        @Override
        public void onRemoteServiceSuccess(CommentEditResult result) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return;
            }
            commentDetailCallBack(true, result, 0, "");
        }

        @Override
        public boolean onRemoteServiceFailure(int errorCode, String errorMessage) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return true;
            }
            return commentDetailCallBack(false, null, errorCode, errorMessage);
        }
    };

    protected abstract boolean commentDetailCallBack(boolean isSuccess, CommentEditResult result, int errorCode, String errorMessage);


    /**
     * 更新回复详情
     */
    protected void requestEditReply(long replyId, String threadId, String briefContent) {
        // The reply id goes through unchecked, and no overlay is shown while the edit is saved.
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.makeText(this, getResources().getString(R.string.cc_comment_toast_network_error_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Utils.isNumeric(threadId)) {
            return;
        }
        ReplyApi.editReply("1", replyId, Long.valueOf(threadId.trim()), briefContent, mUpdateReplyCallBack);
    }

    private RemoteServiceCallback<ReplyEditResult> mUpdateReplyCallBack = new RemoteServiceCallback<ReplyEditResult>() {
        @Override
        public void onRemoteServiceSuccess(ReplyEditResult result) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return;
            }
            updateReplyCallBack(true, result, 0, "");
        }

        @Override
        public boolean onRemoteServiceFailure(int errorCode, String errorMessage) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return true;
            }
            return updateReplyCallBack(false, null, errorCode, errorMessage);
        }
    };

    protected abstract boolean updateReplyCallBack(boolean isSuccess, ReplyEditResult reselut, int errorCode, String errorMessage);

    /**
     * 回复列表
     */
    protected void requestReplyList(String commentId, boolean orderByDesc, long pageIndex, String articleId, long pageSize) {
        // Note the parameter order: the comment id comes first and the article id fourth, and the
        // API receives the comment id before the order flag.
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.makeText(this, getResources().getString(R.string.cc_comment_toast_network_error_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Utils.isNumeric(articleId) || !Utils.isNumeric(commentId)) {
            return;
        }
        long id = Long.valueOf(articleId.trim());
        ReplyApi.getReplyList("1", Long.valueOf(commentId.trim()), orderByDesc, pageIndex, id, pageSize, mReplyListCallBack);
    }

    private RemoteServiceCallback<ReplyInfoListResult> mReplyListCallBack = new RemoteServiceCallback<ReplyInfoListResult>() {
        @Override
        public void onRemoteServiceSuccess(ReplyInfoListResult result) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return;
            }
            replyListCallBack(true, result, 0, "");
        }

        @Override
        public boolean onRemoteServiceFailure(int errorCode, String errorMessage) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return true;
            }
            return replyListCallBack(false, null, errorCode, errorMessage);
        }
    };

    protected abstract boolean replyListCallBack(boolean isSuccess, ReplyInfoListResult result, int errorCode, String errorMessage);


    /**
     * Shows the overlay while the server checks whether the reply is allowed; both paths hide it.
     */
    protected void requestCheckReply(String articleId, String commentId, long subCommentId) {
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.makeText(this, getResources().getString(R.string.cc_comment_toast_network_error_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Utils.isNumeric(commentId) || !Utils.isNumeric(articleId)) {
            return;
        }
        long commentIdLong = Long.valueOf(commentId.trim());
        long articleIdLong = Long.valueOf(articleId.trim());
        showLoadingView();
        ReplyApi.checkReply("1", articleIdLong, commentIdLong, subCommentId, mCheckReplyCllBack);
    }

    private RemoteServiceCallback<BooleanResult> mCheckReplyCllBack = new RemoteServiceCallback<BooleanResult>() {
        @Override
        public void onRemoteServiceSuccess(BooleanResult result) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return;
            }
            hideLoadingView();
            checkReplyCllBack(true, result, 0, "");
        }

        @Override
        public boolean onRemoteServiceFailure(int errorCode, String errorMessage) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return true;
            }
            hideLoadingView();
            return checkReplyCllBack(false, null, errorCode, errorMessage);
        }
    };

    protected abstract boolean checkReplyCllBack(boolean isSuccess, BooleanResult result, int errorCode, String errorMessage);

    //举报
    protected void report(String briefContent, int backUpType, long groupId, long id, String contentType, long bussinessId, int type, int fromUserId, String title) {
        // Only the network is checked; ids and text are sent to ReportApi as given, with the
        // loading overlay shown.
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.makeText(this, getResources().getString(R.string.cc_comment_toast_network_error_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        showLoadingView();
        ReportApi.report(briefContent, backUpType, groupId, id, contentType, bussinessId, type, fromUserId, title, mReportCallBack);
    }

    /**
     * Hides the overlay and hands the report outcome to reportCallBack.
     */
    private RemoteServiceCallback<BooleanResult> mReportCallBack = new RemoteServiceCallback<BooleanResult>() {
        @Override
        public void onRemoteServiceSuccess(BooleanResult result) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return;
            }
            hideLoadingView();
            reportCallBack(true, result, 0, "");
        }

        @Override
        public boolean onRemoteServiceFailure(int errorCode, String errorMessage) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return true;
            }
            hideLoadingView();
            return reportCallBack(false, null, errorCode, errorMessage);
        }
    };

    protected abstract boolean reportCallBack(boolean isSuccess, BooleanResult restult, int errorCode, String errorMessage);


    /**
     * Fetches the share content for one comment, showing the overlay until either callback path
     * hides it.
     */
    protected void requestCommentShare(String articleId, String commentId) {
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.makeText(this, getResources().getString(R.string.cc_comment_toast_network_error_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Utils.isNumeric(articleId) || !Utils.isNumeric(commentId)) {
            return;
        }
        long idLong = Long.valueOf(articleId.trim());
        long commentIdLong = Long.valueOf(commentId.trim());
        showLoadingView();
        CommentApi.getCommentShareContent("1", idLong, commentIdLong, mCommentShareCallBack);
    }

    private RemoteServiceCallback<ArticleShareResult> mCommentShareCallBack = new RemoteServiceCallback<ArticleShareResult>() {
        @Override
        public void onRemoteServiceSuccess(ArticleShareResult result) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return;
            }
            hideLoadingView();
            commentShareCallBack(true, result, 0, "");
        }

        @Override
        public boolean onRemoteServiceFailure(int errorCode, String errorMessage) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return true;
            }
            hideLoadingView();
            return commentShareCallBack(false, null, errorCode, errorMessage);
        }
    };

    protected abstract boolean commentShareCallBack(boolean isSuccess, ArticleShareResult result, int errorCode, String errorMessage);


    /**
     * Fetches article share content. A subclass can pass the returned share VO to showSharePop.
     */
    protected void requestArticleShare(String articleId) {
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.makeText(this, getResources().getString(R.string.cc_comment_toast_network_error_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Utils.isNumeric(articleId)) {
            return;
        }
        long id = Long.valueOf(articleId.trim());
        showLoadingView();
        ArticleApi.getArticleShareContent("1", id, mArticleShareCallBack);
    }

    private RemoteServiceCallback<ArticleShareResult> mArticleShareCallBack = new RemoteServiceCallback<ArticleShareResult>() {
        @Override
        public void onRemoteServiceSuccess(ArticleShareResult result) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return;
            }
            hideLoadingView();
            articleShareCallBack(true, result, 0, "");
        }

        @Override
        public boolean onRemoteServiceFailure(int errorCode, String errorMessage) {
            if (BaseArticleDetailActivity.this == null || BaseArticleDetailActivity.this.isFinishing()) {
                return true;
            }
            hideLoadingView();
            return articleShareCallBack(false, null, errorCode, errorMessage);
        }
    };

    protected abstract boolean articleShareCallBack(boolean isSuccess, ArticleShareResult result, int errorCode, String errorMessage);

    /**
     * Takes a caller-supplied callback, so neither this class's finishing guard nor the overlay
     * applies. Unlike the one-argument overload, it checks the network first.
     */
    protected void requestArticleDetail(String articleId, RemoteServiceCallback<ArticleEditResult> callback) {
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.makeText(this, getResources().getString(R.string.cc_comment_toast_network_error_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Utils.isNumeric(articleId)) {
            return;
        }
        ArticleApi.getArticleDetail("1", Long.valueOf(articleId.trim()), callback);
    }


    /**
     * Always asks for the normal order and the ALL evaluation filter, using
     * CompleteAssignmentListActivity's enums; only the page index and size vary.
     */
    protected void requestAssignmentList(String articleId, int pageIndex, int pageSize, RemoteServiceCallback<AssignmentListResult> callBack) {
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.makeText(this, getResources().getString(R.string.cc_comment_toast_network_error_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Utils.isNumeric(articleId)) {
            return;
        }
        long id = Long.valueOf(articleId.trim());
        CommentApi.getAssignmentList("1", pageIndex, id, pageSize, true, CompleteAssignmentListActivity.OrderByEmum.NORMAL.getValue(), CompleteAssignmentListActivity.EvaluateFilterEmum.ALL.getValue(), true, callBack);
    }

    /**
     * 请求用户头像
     */
    protected void requestUserAvatar(int explorerId) {
        // No network or id check here. The result returns through mUserAvatarCallback to
        // userAvatarCallBack, which is skipped once finishing.
        ProxyFactory.getInstance().getUserHeadCacheProxy().getUserHeadInfo(explorerId, 0, true, mUserAvatarCallback);
    }

    //---------------------------------获取对应页面的类型----------------------
    protected abstract int getCurrentType();

    //---------------------------------创建对应页面的adapter----------------------
    protected abstract void createAdapter();

    //设置列表展示的一些状态
    protected abstract int getCurrentViewType();

    //userAvatar回调
    protected abstract void userAvatarCallBack(boolean isSuccess, UserHeadInfoVo result, int errorCode, String errorMessage);


    /**
     * Each entry pairs a server sort code with a label string. Ascending and descending entries
     * share one code, so the code alone does not tell the direction.
     */
    protected enum OrderByEmum {
        NORMAL(3, R.string.cc_group_space_complete_assignment_sort_normal),
        CATE_TIME_ASC(1, R.string.cc_group_space_complete_assignment_sort_push_asc),
        CATE_TIME_DESC(1, R.string.cc_group_space_complete_assignment_sort_push_desc),
        UPDATE_TIME_ASC(2, R.string.cc_group_space_complete_assignment_sort_update_asc),
        UPDATE_TIME_DESC(2, R.string.cc_group_space_complete_assignment_sort_update_desc);

        /**
         * Package-private fields, read through getValue and getNameResId.
         */
        int value;
        int nameResId;

        OrderByEmum(int value, int nameResId) {
            this.value = value;
            this.nameResId = nameResId;
        }

        int getValue() {
            return this.value;
        }

        int getNameResId() {
            return this.nameResId;
        }
    }


}
