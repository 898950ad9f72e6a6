/*
 * Shared base for the comment-list screens. It inflates one layout and wires a reply input bar, a
 * load-more footer, and error and loading overlays around a LoadMoreRecyclerView, then leaves list
 * data to subclasses through abstract hooks. onCreate runs initView, setOnListener and
 * initRecyclerView in that order, because the later two use the views found by the first. The
 * soft-keyboard watcher swaps the reply layout and the bottom bar, and a tap on the list closes
 * the input. Nearly every request helper checks connectivity, parses string ids and forwards to a
 * remote API, reporting offline state to the caller's callback with code -1.
 */
package com.quavivik.ralnotor.comment.ui;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.audiocomponent.AudioRecordComponent;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCCommentRouter;
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.person.object.PersonFollowResVo;
import com.quavivik.ralnotor.comment.R;
import com.quavivik.ralnotor.comment.model.GotoParameVO;
import com.quavivik.ralnotor.comment.remote.CommentApi;
import com.quavivik.ralnotor.comment.remote.LikeApi;
import com.quavivik.ralnotor.comment.remote.RemoteHelper;
import com.quavivik.ralnotor.comment.remote.RemoteServiceCallback;
import com.quavivik.ralnotor.comment.remote.ReplyApi;
import com.quavivik.ralnotor.comment.remote.ReportApi;
import com.quavivik.ralnotor.comment.remote.model.BooleanResult;
import com.quavivik.ralnotor.comment.remote.model.CommentEditResult;
import com.quavivik.ralnotor.comment.remote.model.CommentReplyResult;
import com.quavivik.ralnotor.comment.remote.model.LongResult;
import com.quavivik.ralnotor.comment.remote.model.MainCommentResult;
import com.quavivik.ralnotor.comment.remote.model.ReplyInfoListResult;
import com.quavivik.ralnotor.comment.ui.widget.CommentBottomBarView;
import com.quavivik.ralnotor.comment.ui.widget.CommentHeadView;
import com.quavivik.ralnotor.comment.ui.widget.CommentNavigationBarView;
import com.quavivik.ralnotor.comment.ui.widget.ReplyDialog;
import com.quavivik.ralnotor.comment.ui.widget.ReportModuleView;
import com.quavivik.ralnotor.comment.ui.widget.replyinputmedia.ReplyInputController;
import com.quavivik.ralnotor.comment.utils.Utils;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.core.widget.CustomTipView;
import com.quavivik.ralnotor.model.business.UserHeadInfoVo;
import com.quavivik.ralnotor.richtext.business.base.ui.EditorDraft;
import com.quavivik.ralnotor.richtext.business.base.vo.BriefVO;
import com.quavivik.ralnotor.uikit.utils.SoftKeyboardStateWatcher;
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils;
import com.quavivik.ralnotor.uikit.utils.ViewUsableHeightUtils;
import com.quavivik.ralnotor.widget.TopLayoutManager;
import com.quavivik.ralnotor.widget.recyclerview.LoadMoreRecyclerView;
import com.quavivik.ralnotor.widget.recyclerview.adapter.HFRecyclerViewAdapter;
import com.quavivik.ralnotor.widget.recyclerview.listener.OnLoadMoreListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Subclasses supply the adapter, click handling, paging and keyboard reactions. Every click
 * registered here with this as listener funnels through onClick into onViewClick.
 */
public abstract class BaseCommentActivity extends BaseActivity implements View.OnClickListener, CustomTipView.OnTipViewActionListener {

    protected HFRecyclerViewAdapter mAdapter;
    protected TopLayoutManager mLinearLayoutManager;
    protected LoadMoreRecyclerView mLoadMoreRecyclerView;
    protected LinearLayout mLoadMoreView;
    protected ImageView mLoadMoreLoadingView;
    protected ImageView mLoadMoreNoMoreView;
    protected View mLoadMoreRetryView;
    protected View mLoadingView;
    protected View mLoadMoreEmptyView;
    protected ImageView mLoadMoreEmptyImageView;
    protected TextView mLoadMoreEmptyText;
    protected CommentBottomBarView mCommentBottomBarView;
    protected CommentHeadView mCommentHeadView;
    protected View mReplyLayout;
    protected EditText mReplyEditText;
    protected View mEditArea;
    protected TextView mTvSendMsg;
    protected ReplyInputController mReplyInputController;
    protected FrameLayout mReplyMediaUploadPanelContainer;
    protected ImageView mInputImageAction;
    protected ImageView mInputAudioAction;
    protected AudioRecordComponent mAudioRecordComponent;
    protected View mRlsuccess;
    protected TextView mTvGotoBtn;
    /**
     * Adapter position to jump to when switching from the head area to the list. It starts at -1,
     * and any value at or below 0 makes switchContentArea fall back to position 1, just past the
     * head at position 0.
     */
    protected int mNextSwitchIndex = -1;
    /**
     * Offset handed to smoothScrollToPosition on the next switch. After each switch it is replaced
     * by the Y of the first child, read before the scroll starts.
     */
    protected int mScorllDiffer = 0;
    /**
     * Optional draft. When set, its last draft is passed to the create-comment screen, and it is
     * cleaned in onDestroy.
     */
    protected EditorDraft mCommentEditorDraft;
    private ReportModuleView mReport;
    private CustomTipView mErrorTipsView;
    protected AnimationDrawable mLoadMoreLoadingAnim;
    private SoftKeyboardStateWatcher mSoftKeyboardStateWatcher;
    protected CommentNavigationBarView mCommentNavigationBarView;
    private View rootView;
    private View mContentLoadingView;
    private View mErrorRootview;
    /**
     * Area that switchContentArea last scrolled to: 1000 is the head area at position 0, and 1001
     * is the list. It starts at 1000.
     */
    private int mCurrentVisibleArea = 1000;


    /**
     * Keeps the reply layout tied to the keyboard. Opening the keyboard shows the reply layout and
     * hides the bottom bar. Closing reverses that unless the reply controller is recording or
     * picking an image. Each event then calls the matching subclass hook.
     */
    private SoftKeyboardStateWatcher.SoftKeyboardStateListener
            mSoftKeyboardStateListener = new SoftKeyboardStateWatcher.SoftKeyboardStateListener() {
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
     * Forwards the recycler's load-more trigger to the subclass's onLoadMone.
     */
    protected OnLoadMoreListener mOnLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            onLoadMone();
        }
    };

    /**
     * Footer states chosen by setFooterStatus. Each state shows exactly one of the loading, retry,
     * no-more and empty panels and hides the rest.
     */
    protected enum LoadStatus {
        /**
         * 没有更多列表数据
         */
        NO_MORE,
        /**
         * 请求失败
         */
        RETRY,
        /**
         * 正在加载列表数据
         */
        LOADING,

        /**
         * 没有列表数据
         */
        EMPTY,
    }

    /**
     * Selects the image, text and action label that setErrorStatus puts into the error tip view.
     * Only NET_WORK_ERROR gets a refresh action.
     */
    protected enum ErrorStatus {
        /**
         * 网络不可用
         */
        NET_WORK_ERROR,
        /**
         * 评论不存在
         */
        COMMEND_NO_EXIST,
        /**
         * 评论被删除
         */
        COMMEND_DELETE
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_comment_list_activity);
        // Order matters here. setOnListener uses the views and keyboard watcher created by
        // initView, and initRecyclerView needs mLoadMoreRecyclerView to have been found already.
        initView();
        setOnListener();
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Relies on initView having run in onCreate, because mReplyInputController is not
        // null-checked.
        mReplyInputController.onResume();
    }

    @Override
    protected void onDestroy() {
        // Removing the listener stops the watcher on rootView from calling back into this activity
        // after it is destroyed.
        if (mSoftKeyboardStateWatcher != null) {
            mSoftKeyboardStateWatcher.removeSoftKeyboardStateListener(mSoftKeyboardStateListener);
        }
        if(mCommentEditorDraft != null)
        {
            mCommentEditorDraft.cleanDraft();
        }
        super.onDestroy();

    }

    /**
     * Finds every view the base class relies on. A subclass that overrides it must call super,
     * because setOnListener dereferences these fields without null checks.
     */
    protected void initView() {
        rootView = findViewById(R.id.root_view);
        mCommentNavigationBarView = findViewById(R.id.navigation_bar);
        mReplyLayout = findViewById(R.id.rl_reply);
        mCommentBottomBarView = findViewById(R.id.bottom_bar);
        mLoadMoreRecyclerView = findViewById(R.id.load_more_recycler_view);
        mReplyEditText = mReplyLayout.findViewById(R.id.reply_edit);
        mTvSendMsg = mReplyLayout.findViewById(R.id.tv_send_msg);
        mEditArea = mReplyLayout.findViewById(R.id.edit_area);
        mTvGotoBtn = findViewById(R.id.tv_goto);
        mRlsuccess = findViewById(R.id.rl_reply_success);
        mErrorTipsView = findViewById(R.id.fail_tip);
        mErrorRootview = findViewById(R.id.error_root_view);
        mLoadingView = findViewById(R.id.global_loading);
        mContentLoadingView = findViewById(R.id.network_loading);
        // The watcher measures rootView to detect the keyboard. Its listener is only added later,
        // in setOnListener.
        mSoftKeyboardStateWatcher = new SoftKeyboardStateWatcher(rootView);
        mReplyMediaUploadPanelContainer = findViewById(R.id.reply_media_panel_container);
        mInputImageAction = findViewById(R.id.reply_image);
        mInputAudioAction = findViewById(R.id.reply_audio);
        mAudioRecordComponent = findViewById(R.id.reply_record);

        mReplyMediaUploadPanelContainer.setOnClickListener(this);

        mInputImageAction.setOnClickListener(this);
        mInputAudioAction.setOnClickListener(this);

        // The first callback recomputes the send button. It is enabled when the trimmed text is 1
        // to 1000 characters long, or when the controller passes true. For example, 1001
        // characters with false disables it, while empty text with true enables it.
        mReplyInputController = new ReplyInputController(mReplyEditText, mInputImageAction, mInputAudioAction, mReplyMediaUploadPanelContainer, mAudioRecordComponent, new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean aBoolean) {
                String msg = mReplyEditText.getText().toString().trim();
                boolean canSend = (msg.length() > 0 && msg.length() <= 1000) || aBoolean;
                mTvSendMsg.setEnabled(canSend);
                return null;
            }
        }, new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean aBoolean) {
                // A true value tints both the edit area and the media panel half-transparent. A
                // false value clears both to transparent.
                if (aBoolean) {
                    mEditArea.setBackgroundColor(getResources().getColor(R.color.cc_core_half_transparent));
                    mReplyMediaUploadPanelContainer.setBackgroundColor(getResources().getColor(R.color.cc_core_half_transparent));
                } else {
                    mEditArea.setBackgroundColor(Color.TRANSPARENT);
                    mReplyMediaUploadPanelContainer.setBackgroundColor(Color.TRANSPARENT);
                }
                return null;
            }
        });

        // 拦截点击，避免穿透到下层
        findViewById(R.id.rl_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // The root view's usable height is only adjusted when StatusBarUtils reports that this is
        // supported.
        if (StatusBarUtils.isSupportSetiing()) {
            ViewUsableHeightUtils.assistActivity(rootView);
        }

    }

    protected void setOnListener() {
        mCommentBottomBarView.setOnSelfClickListener(this);
        mCommentNavigationBarView.setOnSelfClickListener(this);
        mTvGotoBtn.setOnClickListener(this);
        mTvSendMsg.setOnClickListener(this);
        //点击刷新回调
        mErrorTipsView.setOnActionListener(this);
        // Keyboard open and close events start flowing only now, after every view they touch
        // exists.
        mSoftKeyboardStateWatcher.addSoftKeyboardStateListener(mSoftKeyboardStateListener);

        // Returning true for every touch makes the content loading overlay swallow taps while it
        // is visible, so views under it get nothing.
        mContentLoadingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        // While the reply layout is visible, the list consumes DOWN and UP. A tap (DOWN then UP
        // with no MOVE between) closes the input panel, while a drag does not. When the reply
        // layout is hidden, every event returns false and normal scrolling works.
        mLoadMoreRecyclerView.getRecyclerView().setOnTouchListener(new View.OnTouchListener() {

            // Set on DOWN and cleared by the first MOVE, so that UP can tell a tap from a drag.
            boolean lastIsDownEvent = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastIsDownEvent = true;
                        if (mReplyLayout.getVisibility() == View.VISIBLE) {
                            return true;
                        }
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        lastIsDownEvent = false;
                        return false;
                    case MotionEvent.ACTION_UP:
                        if (lastIsDownEvent && mReplyLayout.getVisibility() == View.VISIBLE) {
                            hideBottomInputPanel();
                        }
                        if (mReplyLayout.getVisibility() == View.VISIBLE) {
                            return true;
                        }
                        return false;
                }
                return false;
            }
        });
    }

    /**
     * Leaves the input open while the controller shows its record view, so a tap on the list
     * cannot interrupt a recording.
     */
    protected void hideBottomInputPanel() {
        //如果正在录音
        if (mReplyInputController.isShowRecordView()) {
            return;
        }
        hideSortInput();
    }


    /**
     * Keeps a layout manager that a subclass may already have assigned. It then attaches the
     * header view and the inflated load-more footer to the adapter produced by createAdapter.
     */
    private void initRecyclerView() {
        if (mLoadMoreRecyclerView == null) {
            return;
        }

        if (mLinearLayoutManager == null) {
            mLinearLayoutManager = new TopLayoutManager(mLoadMoreRecyclerView.getContext());
        }
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLoadMoreRecyclerView.setLayoutManager(mLinearLayoutManager);
        mLoadMoreRecyclerView.setOnLoadMoreListener(mOnLoadMoreListener);
        // The cast assumes the recycler's animator is a SimpleItemAnimator. Turning off change
        // animations makes item updates rebind in place without a change animation.
        SimpleItemAnimator animator = (SimpleItemAnimator) mLoadMoreRecyclerView.getRecyclerView().getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        mCommentHeadView = new CommentHeadView(this);
        mCommentHeadView.setOnSelfClickListener(this);
        // One MATCH_PARENT by WRAP_CONTENT params object is shared by the header and the footer.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mCommentHeadView.setLayoutParams(layoutParams);

        /**初始化加载更多FooterView*/
        mLoadMoreView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.cc_core_footer_load_more, null);
        mLoadMoreLoadingView = mLoadMoreView.findViewById(R.id.loading_bar);
        mLoadMoreNoMoreView = mLoadMoreView.findViewById(R.id.no_more);
        mLoadMoreRetryView = mLoadMoreView.findViewById(R.id.retry);
        // The loading bar's drawable must be an AnimationDrawable, because setFooterStatus starts
        // and stops it.
        mLoadMoreLoadingAnim = (AnimationDrawable) mLoadMoreLoadingView.getDrawable();
        mLoadMoreEmptyView = mLoadMoreView.findViewById(R.id.ll_empty);
        mLoadMoreEmptyImageView = mLoadMoreView.findViewById(R.id.empty_image);
        mLoadMoreEmptyText = mLoadMoreView.findViewById(R.id.empty_tv);

        mLoadMoreRetryView.setOnClickListener(this);
        mLoadMoreView.setLayoutParams(layoutParams);

        // The subclass hook must assign mAdapter. If it stays null, neither the header nor the
        // footer is attached.
        createAdapter();

        if (mAdapter != null) {
            mAdapter.setHeaderView(mCommentHeadView);
            mAdapter.setFooterView(mLoadMoreView);
        }
    }


    /**
     * 在头部区域与列表区域之间切换
     */
    protected void switchContentArea() {
        if (mLinearLayoutManager == null) {
            return;
        }

        // The first child's Y is read before any scroll and saved as the offset for the next
        // switch back.
        View view = mLinearLayoutManager.getChildAt(0);
        int currentPosi = mLinearLayoutManager.findFirstVisibleItemPosition();
        // From the head area (1000) with no saved index, it targets position 1, using the bottom
        // bar height as offset, and marks the list area (1001). From the list, it saves the
        // current first visible position, scrolls to 0 and marks 1000. For example, if the first
        // visible item is 7 when switching back, the next press returns to 7.
        if (mCurrentVisibleArea == 1000) {
            if (mNextSwitchIndex <= 0) {
                mNextSwitchIndex = 1;
                mScorllDiffer = mCommentBottomBarView.getHeight();
            }
            moveToPosition(mNextSwitchIndex, mScorllDiffer);
            mCurrentVisibleArea = 1001;
            mScorllDiffer = (int) view.getY();
        } else {
            mNextSwitchIndex = currentPosi;
            moveToPosition(0, mScorllDiffer);
            mCurrentVisibleArea = 1000;
            mScorllDiffer = (int) view.getY();

        }

    }

    /**
     * Brings adapter position n into view, passing differ through to TopLayoutManager's
     * smoothScrollToPosition. It does nothing while the list or the layout manager is missing.
     */
    public void moveToPosition(int n, int differ) {
        if (mLoadMoreRecyclerView == null || mLinearLayoutManager == null) {
            return;
        }
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        // 距离较远时先跳到目标附近，再平滑滚动
        int scorllNum = -1;
        if (n < firstItem) {
            if ((firstItem - n) > 20) {
                scorllNum = n + 20;
            }
        } else if (n > lastItem) {
            if (n - lastItem > 20) {
                scorllNum = n - 20;
            }
        }

        if (scorllNum != -1) {
            mLinearLayoutManager.scrollToPositionWithOffset(scorllNum, 0);
        }

        mLinearLayoutManager.smoothScrollToPosition(mLoadMoreRecyclerView.getRecyclerView(), n, differ);
    }

    /**
     * Returns early while any of the loading view, its animation, the no-more view or the retry
     * view is null, which is the case before the footer is inflated in initRecyclerView.
     */
    protected void setFooterStatus(LoadStatus status) {
        if (mLoadMoreLoadingView == null || mLoadMoreLoadingAnim == null || mLoadMoreNoMoreView == null || mLoadMoreRetryView == null) {
            return;
        }

        if (status == LoadStatus.LOADING) {
            // 加载更多中
            mLoadMoreLoadingView.setVisibility(View.VISIBLE);
            // The animation runs only in LOADING, and every other state stops it.
            mLoadMoreLoadingAnim.start();

            mLoadMoreNoMoreView.setVisibility(View.GONE);
            mLoadMoreRetryView.setVisibility(View.GONE);
            mLoadMoreEmptyView.setVisibility(View.GONE);

        } else if (status == LoadStatus.RETRY) {
            // 加载更多失败，点击重试
            mLoadMoreLoadingView.setVisibility(View.GONE);
            mLoadMoreLoadingAnim.stop();

            mLoadMoreNoMoreView.setVisibility(View.GONE);
            mLoadMoreRetryView.setVisibility(View.VISIBLE);
            mLoadMoreEmptyView.setVisibility(View.GONE);
        } else if (status == LoadStatus.NO_MORE) {
            // 加载更多完成，显示没有更多数据
            mLoadMoreLoadingView.setVisibility(View.GONE);
            mLoadMoreLoadingAnim.stop();

            mLoadMoreNoMoreView.setVisibility(View.VISIBLE);
            mLoadMoreRetryView.setVisibility(View.GONE);
            mLoadMoreEmptyView.setVisibility(View.GONE);
        } else if (status == LoadStatus.EMPTY) {
            // 暂时没有评论 显示空提示界面
            mLoadMoreEmptyView.setVisibility(View.VISIBLE);
            mLoadMoreLoadingView.setVisibility(View.GONE);
            mLoadMoreLoadingAnim.stop();
            mLoadMoreNoMoreView.setVisibility(View.GONE);
            mLoadMoreRetryView.setVisibility(View.GONE);
            // The empty placeholder's image and text are set again on every EMPTY call.
            mLoadMoreEmptyImageView.setImageDrawable(getResources().getDrawable(R.drawable.cc_core_chat));
            mLoadMoreEmptyText.setText(getResources().getString(R.string.cc_comment_recycleview_empty_text));
        }
    }

    /**
     * Fills the tip view and shows the error root. Delete and no-exist share one image and leave
     * actionText empty. Only the network case sets a refresh label, and pressing it reaches this
     * activity through the action listener registered in setOnListener.
     */
    protected void setErrorStatus(ErrorStatus status) {
        String text = "";
        String actionText = "";
        int drawableId = -1;

        switch (status) {
            case COMMEND_DELETE:
                drawableId = R.drawable.cc_pubres_vacant_12;
                text = getResources().getString(R.string.cc_comment_error_tips_view_delete);
                break;
            case COMMEND_NO_EXIST:
                drawableId = R.drawable.cc_pubres_vacant_12;
                text = getResources().getString(R.string.cc_comment_error_tips_view_no_exits);
                break;
            case NET_WORK_ERROR:
                drawableId = R.drawable.cc_pubres_vacant_04;
                text = getResources().getString(R.string.cc_comment_toast_network_error_tip);
                actionText = getResources().getString(R.string.cc_pubres_failed_refresh);
                break;
            default:
                break;
        }

        mErrorTipsView.setTipText(text);
        mErrorTipsView.setTipImageResource(drawableId);
        mErrorTipsView.setTipActionText(actionText);
        mErrorRootview.setVisibility(View.VISIBLE);
    }

    protected void hideErrorTipsView() {
        // Hides only the root view. The tip's text and image stay as they were until the next
        // setErrorStatus.
        mErrorRootview.setVisibility(View.GONE);
    }

    protected void showLoadingView() {
        // Because of the touch listener set in setOnListener, this overlay also blocks taps on the
        // list while shown.
        mContentLoadingView.setVisibility(View.VISIBLE);
    }

    protected void hideLoadingView() {
        mContentLoadingView.setVisibility(View.GONE);
    }


    /**
     * Receives clicks from the footer retry view, the goto and send buttons, the media actions,
     * the head view and the bars. Subclasses tell these apart by view in onViewClick.
     */
    @Override
    public void onClick(View view) {
        onViewClick(view);
    }

    abstract protected void onViewClick(View view);

    /**
     * 初始化adapter
     */
    abstract protected void createAdapter();

    /**
     * 加载更多数据
     */
    abstract protected void onLoadMone();

    /**
     * Runs after the base listener has already shown the reply layout. The closed hook runs after
     * hideSortInputView, which may have kept the layout up.
     */
    abstract protected void softKeyboardOpened();

    abstract protected void softKeyboardClosed();


    /**
     * 显示举报弹层
     *
     * @param content     举报的内容
     * @param contentType 类型
     */
    protected void showReportDialog(final String objectId, final int reportUserId, final String reportTitle, final String content, final int resourceId, final int contentType, final RemoteServiceCallback<BooleanResult> callback) {

        // Unregistered users are sent to login instead, and no dialog is shown.
        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            gotoLogin();
            return;
        }

        // The report view is created once and reused. Its listener is replaced on every call, so a
        // report always uses the latest arguments.
        if (mReport == null) {
            mReport = new ReportModuleView(this);
        }

        mReport.setOnReportListener(new ReportModuleView.OnReportListener() {
            /**
             * 举报
             */
            @Override
            public void onReport(int reportId) {

                // content is parsed as BriefVO JSON, and unparsable content becomes an empty
                // BriefVO. The text is cut to 1000 characters and becomes the title when
                // reportTitle is empty. The title is cut to 64. For example, 1500 characters with
                // no title yields 1000 characters of content and a 64-character title.
                BriefVO ownBrief = JSONUtils.fromJsonString(content, BriefVO.class);
                if (ownBrief == null) {
                    ownBrief = new BriefVO();
                }
                String contentText = ownBrief.getText();
                if (!TextUtils.isEmpty(contentText) && contentText.length() > 1000) {
                    contentText = contentText.substring(0, 1000);
                }

                // objectId must parse as a long, because Long.valueOf throws NumberFormatException
                // otherwise.
                long objectIdValue = Long.valueOf(objectId);
                int reportUser = reportUserId;
                String title = reportTitle;
                if (TextUtils.isEmpty(title)) {
                    title = contentText;
                }
                if (!TextUtils.isEmpty(title) && title.length() > 64) {
                    title = title.substring(0, 64);
                }
                // resourceId goes in as the group id, with an empty thread id and reply id 0.
                report(contentText, contentType, resourceId, objectIdValue, "", 0, reportId, reportUser, title, callback);
            }
        });

        mReport.showReportPopWindow();

    }

    /**
     * 显示发送成功提示，3S后隐藏
     */
    protected void showCommendAndReplySuccessView(int type, boolean position, int index, String object) {
        // The goto parameters ride on mTvGotoBtn's tag, so the goto click handler can read them
        // back from the clicked view. The banner hides after 3000 ms through postDelayed on the
        // banner itself.
        GotoParameVO parameVO = new GotoParameVO();
        parameVO.setIndex(index);
        parameVO.setPostion(position);
        parameVO.setType(type);
        parameVO.setObject(object);
        mRlsuccess.setVisibility(View.VISIBLE);

        mRlsuccess.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRlsuccess.setVisibility(View.GONE);
            }
        }, 3000);
        mTvGotoBtn.setTag(parameVO);
    }

    /**
     * 显示回复弹层
     *
     * @param content        展示内容
     * @param replyId        回复ID
     * @param threadId       留言板ID
     * @param dialogClickLis 对话框点击回调
     */
    protected void showReplyDialog(String content, long replyId, String threadId, ReplyDialog.ReplyDialogClickListener dialogClickLis) {
        // Builds a fresh ReplyDialog on every call and shows it at once.
        ReplyDialog.Builder builder = new ReplyDialog.Builder();
        builder.setContext(this).setContentText(content).setReplyId(replyId).setThreadId(threadId).setReplyDialogClickLister(dialogClickLis);
        ReplyDialog replyDialog = builder.build();
        replyDialog.show();
    }

    /**
     * 隐藏键盘
     */
    protected void hideSortInput() {
        // Does nothing until the input views exist. The reply layout is swapped back for the
        // bottom bar only when the input method service is available. Even then, hideSortInputView
        // still defers to the record and image-pick states.
        if (mReplyEditText == null || mReplyLayout == null || mCommentBottomBarView == null) {
            return;
        }

        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) mReplyEditText.getContext().getSystemService(INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.hideSoftInputFromWindow(mReplyEditText.getWindowToken(), 0);
            hideSortInputView();
        }
    }

    /**
     * 显示键盘输入框
     */
    protected void showSortInput() {
        if (mReplyEditText == null || mReplyLayout == null || mCommentBottomBarView == null) {
            return;
        }
        // Focus comes first so that showSoftInput targets the edit text. The layout is shown
        // before the keyboard opens, and the watcher's later open event just shows it again.
        mReplyEditText.requestFocus();
        showSortInputView();
        //显示,软键盘
        InputMethodManager inputManager = (InputMethodManager) mReplyEditText.getContext().getSystemService(INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.showSoftInput(mReplyEditText, 0);
        }
    }

    protected void hideSortInputView() {
        // Keeps the reply layout up while recording, or while the keyboard was hidden to pick an
        // image, so those flows keep their panel.
        if (mReplyInputController.isShowRecordView() || mReplyInputController.isHideInputByGotoSelectImage()) {
            return;
        }
        // INVISIBLE rather than GONE keeps the reply layout's space reserved in the layout.
        mReplyLayout.setVisibility(View.INVISIBLE);
        mCommentBottomBarView.setVisibility(View.VISIBLE);
    }

    private void showSortInputView() {
        mReplyLayout.setVisibility(View.VISIBLE);
        mCommentBottomBarView.setVisibility(View.INVISIBLE);
    }

    /**
     * 当需要跳转个人中心时，统一调用此方法
     */
    protected void gotoPersonalHome(int uid) {
        // Registered users open the home page through the bridge router, passing the fixed value
        // 13. Everyone else goes to login. Nothing happens if the router service is not
        // registered.
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            CCPersonalRouter service = BridgeServiceManager.getInstance().getService(CCPersonalRouter.class);
            if (service != null) {
                service.gotoHomepage(this, uid,13);
            }
        } else {
            gotoLogin();
        }
    }

    /**
     * 前往登录
     */
    protected void gotoLogin() {
        // Repeats the registration check, so calling it for a logged-in user does nothing.
        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            CCAccountSDK.getInstance().foregroundLogin(this, false, null);
        }
    }

    /**
     * 跳转到创建评论页面
     */
    protected void gotoCreateComment(String type, long topicsId) {
        CCCommentRouter service = BridgeServiceManager.getInstance().getService(CCCommentRouter.class);
        if (service != null) {
            // Passes the editor draft's last draft when a draft object is held, otherwise null.
            service.gotoCreateComment(this, topicsId, type,mCommentEditorDraft !=null?mCommentEditorDraft.getLastDraft():null);
        }
    }

    /**
     * 跳转到编辑页面
     */
    protected void gotoCommentEdit(String objectId, long commentId, long replyId) {
        CCCommentRouter service = BridgeServiceManager.getInstance().getService(CCCommentRouter.class);
        // This is a no-op when the comment router service is not registered.
        if (service != null) {
            service.gotoEditComment(this, commentId, replyId, objectId);
        }
    }

    /**
     * 跳转回复列表页面
     */
    protected void gotoReplyDetailAcitivity(String objectId, String commentId, String replyId) {
        // Defaults to not opening the keyboard on the reply list.
        gotoReplyDetailAcitivity(objectId, commentId, replyId, false);
    }

    /**
     * 跳转回复列表页面
     */
    protected void gotoReplyDetailAcitivity(String objectId, String commentId, String replyId, boolean isOpenKeyboard) {
        // Both ids are trimmed and parsed only if Utils.isNumeric accepts them. Otherwise nothing
        // opens and the caller is not told.
        if (Utils.isNumeric(commentId) && Utils.isNumeric(replyId)) {
            long comment = Long.valueOf(commentId.trim());
            long reply = Long.valueOf(replyId.trim());
            ReplyListActivity.start(this, objectId, comment, reply, isOpenKeyboard);
        }
    }


    /**
     * 举报接口调用
     *
     * @param content     举报的内容
     * @param contentType 类型
     */
    protected void report(String content, int contentType, long groupId, long objectId, String threadId, long replyId, int reportId, int reportUserId, String reportTitle, RemoteServiceCallback<BooleanResult> callback) {

        // Offline, this shows a toast and calls callback.onFailure(-1, "not network") without
        // sending anything. Online, the content loading overlay is shown before the call. This
        // method never hides it again, so hideLoadingView is left to the caller.
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.makeText(this, getResources().getString(R.string.cc_comment_toast_network_error_tip), Toast.LENGTH_SHORT).show();
            callback.onFailure(-1, "not network");
            return;
        }

        showLoadingView();
        ReportApi.report(content, contentType, groupId, objectId, threadId, replyId, reportId, reportUserId, reportTitle, callback);
    }

    /**
     * 点赞check
     */
    protected void requestLikeCheck(String type, String objectId, String replyId, long userId, RemoteServiceCallback<BooleanResult> callback) {

        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.makeText(this, getResources().getString(R.string.cc_comment_toast_network_error_tip), Toast.LENGTH_SHORT).show();
            callback.onFailure(-1, "not network");
            return;
        }

        // Same offline rule as report. A non-numeric objectId or replyId drops the request without
        // calling the callback.
        if (Utils.isNumeric(objectId) && Utils.isNumeric(replyId)) {
            LikeApi.likeCheck(type, Long.valueOf(objectId.trim()), Long.valueOf(replyId.trim()), userId, callback);
        }
    }

    /**
     * 获取评论列表
     *
     * @param Ascending 是否顺序排列
     * @param lastId    上次加载的最后一条数据的id
     * @param pageSize  每页大小
     */
    protected void requestCommentList(String type, long courseId, long topicId, boolean Ascending, long lastId, long pageSize, RemoteServiceCallback<CommentReplyResult> callback) {

        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.makeText(this, getResources().getString(R.string.cc_comment_toast_network_error_tip), Toast.LENGTH_SHORT).show();
            callback.onFailure(-1, "not network");
            return;
        }

        // The API takes topicId, Ascending, lastId and then courseId, an order different from this
        // method's parameters. It also receives the fixed arguments 1 and false. lastId is the
        // paging cursor.
        CommentApi.getCommentList(type, topicId, Ascending, lastId, courseId, pageSize, 1, false, callback);
    }

    /**
     * 点赞
     */
    protected void requestLike(String type, String objectId, String replyId, long userId, RemoteServiceCallback<BooleanResult> callback) {

        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.makeText(this, getResources().getString(R.string.cc_comment_toast_network_error_tip), Toast.LENGTH_SHORT).show();
            callback.onFailure(-1, "not network");
            return;
        }

        // Both ids must pass Utils.isNumeric. If either fails, nothing is sent and the callback
        // never fires.
        if (Utils.isNumeric(objectId) && Utils.isNumeric(replyId)) {
            LikeApi.like(type, Long.valueOf(objectId.trim()), Long.valueOf(replyId.trim()), userId, callback);
        }
    }


    /**
     * 取消点赞
     */
    protected void requestCancelLike(String type, String objectId, String replyId, long userId, RemoteServiceCallback<BooleanResult> callback) {

        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.makeText(this, getResources().getString(R.string.cc_comment_toast_network_error_tip), Toast.LENGTH_SHORT).show();
            callback.onFailure(-1, "not network");
            return;
        }

        // Validation matches requestLike: a non-numeric id is dropped silently.
        if (Utils.isNumeric(objectId) && Utils.isNumeric(replyId)) {
            LikeApi.likeCancel(type, Long.valueOf(objectId.trim()), Long.valueOf(replyId.trim()), userId, callback);
        }
    }

    /**
     * 新增回复接口
     *
     * @param commendId 评论ID
     * @param callback  回调
     */
    protected void requestPushReply(String type, String topicId, String commendId, String replyEntity, long duration, int replyType, String content, RemoteServiceCallback<LongResult> callback) {

        if (!DeviceUtils.isNetwork(this)) {
            // Offline, the send button is re-enabled before the toast and the failure callback, so
            // the user can press send again.
            mTvSendMsg.setEnabled(true);
            ToastUtils.makeText(this, getResources().getString(R.string.cc_comment_toast_network_error_tip), Toast.LENGTH_SHORT).show();
            callback.onFailure(-1, "not network");
            return;
        }

        // The comment and topic ids must both be numeric. The topic id is passed first, then the
        // comment id.
        if (Utils.isNumeric(commendId) && Utils.isNumeric(topicId)) {
            long commendLong = Long.valueOf(commendId.trim());
            ReplyApi.addReply(type, Long.valueOf(topicId.trim()), commendLong, replyEntity, duration, replyType, content, callback);
        }
    }


    /**
     * 删除回复
     *
     * @param replyId  回复ID
     * @param callback 回调
     */
    protected void requestDeleteReply(String type, long objectId, String replyId, RemoteServiceCallback<BooleanResult> callback) {

        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.makeText(this, getResources().getString(R.string.cc_comment_toast_network_error_tip), Toast.LENGTH_SHORT).show();
            callback.onFailure(-1, "not network");
            return;
        }

        // objectId already arrives as a long, so only replyId is checked. A non-numeric replyId
        // returns without a callback.
        if (!Utils.isNumeric(replyId)) {
            return;
        }

        long replyIdLong = Long.valueOf(replyId.trim());

        ReplyApi.deleteReply(type, objectId, replyIdLong, callback);
    }

    /**
     * 删除
     *
     * @param commendId 评论ID
     * @param callback  回调
     */
    protected void requestDeleteComment(String type, String topicsId, String commendId, RemoteServiceCallback<BooleanResult> callback) {

        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.makeText(this, getResources().getString(R.string.cc_comment_toast_network_error_tip), Toast.LENGTH_SHORT).show();
            callback.onFailure(-1, "not network");
            return;
        }

        // Both ids must be numeric. The topic id is passed before the comment id.
        if (Utils.isNumeric(commendId) && Utils.isNumeric(topicsId)) {
            long commendLong = Long.valueOf(commendId.trim());
            CommentApi.deleteComment(type, Long.valueOf(topicsId.trim()), commendLong, callback);
        }
    }


    /**
     * 检查评论权限
     */
    protected void requestCheckComment(String type, String objectId, RemoteServiceCallback<BooleanResult> callback) {
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.makeText(this, getResources().getString(R.string.cc_comment_toast_network_error_tip), Toast.LENGTH_SHORT).show();
            callback.onFailure(-1, "not network");
            return;
        }

        // A non-numeric objectId returns without calling the callback.
        if (!Utils.isNumeric(objectId)) {
            return;
        }

        CommentApi.checkCommentPermission(type, Long.valueOf(objectId.trim()), callback);
    }

    /**
     * check 回复权限
     *
     * @param commendId 评论ID
     * @param callback  回调
     */
    protected void requestCheckReply(String type, String topicsId, String commendId, long replyId, RemoteServiceCallback<BooleanResult> callback) {

        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.makeText(this, getResources().getString(R.string.cc_comment_toast_network_error_tip), Toast.LENGTH_SHORT).show();
            callback.onFailure(-1, "not network");
            return;
        }

        // replyId arrives as a long and is passed through as is. Only the comment and topic ids
        // are validated.
        if (Utils.isNumeric(commendId) && Utils.isNumeric(topicsId)) {
            long commendLong = Long.valueOf(commendId.trim());
            ReplyApi.checkReply(type, Long.valueOf(topicsId.trim()), commendLong, replyId, callback);
        }
    }

    /**
     * 请求评论详情
     *
     * @param commendId 评论ID
     * @param callback  回调
     */
    protected void requestCommentDetail(String type, String objectId, String commendId, RemoteServiceCallback<CommentEditResult> callback) {

        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.makeText(this, getResources().getString(R.string.cc_comment_toast_network_error_tip), Toast.LENGTH_SHORT).show();
            callback.onFailure(-1, "not network");
            return;
        }

        // objectId and commendId must both be numeric, or the request is silently skipped.
        if (Utils.isNumeric(commendId) && Utils.isNumeric(objectId)) {
            long commendLong = Long.valueOf(commendId.trim());
            CommentApi.getCommentDetail(type, Long.valueOf(objectId.trim()), commendLong, callback);
        }
    }


    /**
     * 回复列表
     */
    protected void requestReplyList(String type, String objectId, boolean Ascending, long lastId, String replyNO, long pageSize, RemoteServiceCallback<ReplyInfoListResult> callback) {
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.makeText(this, getResources().getString(R.string.cc_comment_toast_network_error_tip), Toast.LENGTH_SHORT).show();
            callback.onFailure(-1, "not network");
            return;
        }

        // replyNO is validated and parsed, then passed after lastId as the reply id. Ascending and
        // pageSize go through unchanged.
        if (Utils.isNumeric(replyNO) && Utils.isNumeric(objectId)) {
            long replyLong = Long.valueOf(replyNO.trim());
            ReplyApi.getReplyList(type, Long.valueOf(objectId.trim()), Ascending, lastId, replyLong, pageSize, callback);
        }
    }

    /**
     * 请求评论对象相关信息
     */
    protected void requestLoadObject(String type, long courseId, long topicId, String source, String from, RemoteServiceCallback<MainCommentResult> callback) {

        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.makeText(this, getResources().getString(R.string.cc_comment_toast_network_error_tip), Toast.LENGTH_SHORT).show();
            callback.onFailure(-1, "not network");
            return;
        }

        // No id parsing happens here. source and from are forwarded exactly as given.
        CommentApi.loadObject(type, courseId, topicId, source, from, callback);
    }

    protected void requestUserAvatar(int userId, final ProxyCallBack<UserHeadInfoVo> callback) {
        // Unlike the other helpers, this has no network check. It asks the cached head-info proxy
        // with the fixed arguments 0 and true.
        ProxyFactory.getInstance().getUserHeadCacheProxy().getUserHeadInfo(userId, 0, true, callback);
    }

    protected void requestFollow(int userId, final ProxyCallBack<PersonFollowResVo> callback) {
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.makeText(this, getResources().getString(R.string.cc_comment_toast_network_error_tip), Toast.LENGTH_SHORT).show();
            callback.onFailure(-1, "not network");
            return;
        }

        // A userId of 0 or less returns without calling the callback. The request carries the
        // access token from RemoteHelper.
        if (userId <= 0) {
            return;
        }

        ProxyFactory.getInstance().getPersonProxy().requestFollow(RemoteHelper.getAccessToken(), userId, callback);
    }

    protected void requestUnFollow(int userId, final ProxyCallBack<Integer> callback) {
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.makeText(this, getResources().getString(R.string.cc_comment_toast_network_error_tip), Toast.LENGTH_SHORT).show();
            callback.onFailure(-1, "not network");
            return;
        }

        // Uses the same guards as requestFollow: offline fails through the callback, and a
        // non-positive userId is dropped silently.
        if (userId <= 0) {
            return;
        }

        ProxyFactory.getInstance().getPersonProxy().requestUnFollow(RemoteHelper.getAccessToken(), userId, callback);
    }

    protected void requestIsFollow(int userId, final ProxyCallBack<Integer> callback) {
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.makeText(this, getResources().getString(R.string.cc_comment_toast_network_error_tip), Toast.LENGTH_SHORT).show();
            callback.onFailure(-1, "not network");
            return;
        }

        // A non-positive userId skips the relation lookup without any callback.
        if (userId <= 0) {
            return;
        }

        ProxyFactory.getInstance().getPersonProxy().getRelationWithSinglePerson(RemoteHelper.getAccessToken(), userId, callback);
    }

}
