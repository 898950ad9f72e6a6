/*
 * Shows a paged list of comment and reply entries fetched through UserApi.listComment. Each entry
 * can open its own detail or the thread it belongs to, and can be deleted after a confirmation
 * dialog. Paging follows the base list fragment: it calls onRequest with a timeline cursor and
 * gets the page back through onSuccess or onFailure. mItems is shared with the adapter, so
 * removals mutate it and then notify the adapter. Deletion runs from onDeleteClick through
 * showDialog and deleteComment to a remote call. Only a successful response removes the row, which
 * is found again by id rather than by its old position.
 */
package com.quavivik.ralnotor.group.space.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quavivik.ralnotor.audiocomponent.core.AudioEngineManager;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCGroupZoneRouter;
import com.quavivik.ralnotor.comment.remote.CommentApi;
import com.quavivik.ralnotor.comment.remote.RemoteServiceCallback;
import com.quavivik.ralnotor.comment.remote.ReplyApi;
import com.quavivik.ralnotor.comment.remote.model.BooleanResult;
import com.quavivik.ralnotor.comment.remote.model.ReplyListResult;
import com.quavivik.ralnotor.comment.remote.model.vo.ReplyListItemVO;
import com.quavivik.ralnotor.comment.remote.model.vo.ReplyListVO;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.core.base.AbsRecyclerViewFragment;
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback;
import com.quavivik.ralnotor.core.dialog.DialogUtils;
import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.group.space.adapter.ReplyTopicAdapter;
import com.quavivik.ralnotor.group.space.remote.UserApi;
import com.quavivik.ralnotor.richtext.business.base.vo.BriefAudioItemVO;
import com.quavivik.ralnotor.widget.InterceptSwipeRefreshLayout;
import com.quavivik.ralnotor.widget.LoadingStatusLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * List screen whose rows are ReplyListItemVO entries; it also receives the adapter's item, delete
 * and source clicks.
 */
public class ReplyFragment extends AbsRecyclerViewFragment<ReplyListItemVO> implements ReplyTopicAdapter.OnRecyclerClickListener {

    private final static String TAG = "ReplyFragment";

    private InterceptSwipeRefreshLayout mRefreshLayout;

    /**
     * The same object is handed to the adapter and returned by getItems, so every removal below
     * changes what the adapter shows once it is notified.
     */
    private List<ReplyListItemVO> mItems = new ArrayList<>();
    /**
     * Page size sent with every listComment request.
     */
    private int mLimit = 20;

    /**
     * Adds nothing beyond the base class; no observers are registered here, so onDestroy has
     * nothing to remove.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void slideTop() {
        // Jumps to the first row without animation.
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.cc_group_space_fragment_topic;
    }

    @Override
    protected void initializeView() {
        // Assigns the inherited loading layout and recycler view plus this class's refresh layout;
        // the refresh and scroll methods below depend on these being set.
        mLoadingStatusLayout = (LoadingStatusLayout) mRootView.findViewById(R.id.post_status_view_layout);
        mRefreshLayout = (InterceptSwipeRefreshLayout) mRootView.findViewById(R.id.topic_layout_swipe_refresh);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.post_recycler_view);
        // 为下拉刷新 View 设置进度的颜色样式
        int color = getResources().getColor(R.color.cc_richtext_business_base_app_color);
        mRefreshLayout.setColorSchemeColors(color, color);

        // Shares the topic layout and empty image, with reply-specific empty text.
        setEmptyText(R.id.post_text_empty, getString(R.string.cc_group_space_reply_empty));
        setEmptyImage(R.id.post_image_empty, R.drawable.cc_pubres_vacant_13);
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // The adapter is bound to mItems itself, and its click callbacks come back to this
        // fragment.
        ReplyTopicAdapter adapter = new ReplyTopicAdapter(getActivity(), mItems);
        adapter.setOnRecyclerClickListener(this);
        return adapter;
    }

    @Override
    protected void onRequest(final long timeline) {
        // The first two arguments and mLimit are fixed, so successive pages differ only by the
        // timeline cursor.
        UserApi.listComment("1", true, mLimit, timeline, new RemoteServiceCallback<ReplyListResult>() {
            @Override
            public void onRemoteServiceSuccess(ReplyListResult resultData) {
                // The response can arrive after the activity is gone or finishing; the result is
                // then dropped.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                ReplyListVO replyListVO = resultData.getData();
                if (replyListVO != null) {
                    // Passes the items, the next-page flag and the next timeline cursor to the
                    // base class.
                    ReplyFragment.this.onSuccess(replyListVO.getItems(), replyListVO.isNextPage(), replyListVO.getTimeline());
                } else {
                    // A success response without a data body is reported as a failure with code
                    // 10000 and the requested timeline.
                    ReplyFragment.this.onFailure(timeline, 10000, "server data error");
                }
            }

            @Override
            public boolean onRemoteServiceFailure(int code, String msg) {
                // Forwards the server's code and message together with the requested timeline.
                ReplyFragment.this.onFailure(timeline, code, msg);
                return false;
            }
        });

    }

    @Override
    protected List<ReplyListItemVO> getItems() {
        return mItems;
    }

    @Override
    protected void initializePullToRefresh() {
        // Pulling down restarts loading through the base class's refreshData.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    @Override
    protected void onRefreshDisable() {
        // The indicator is cleared before the gesture is disabled, so it is not left showing.
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setEnabled(false);
    }

    @Override
    protected void onRefreshEnable() {
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setEnabled(true);
    }

    @Override
    protected void setRefreshEnable(boolean enable) {
        // Only toggles the gesture; any indicator already showing stays.
        mRefreshLayout.setEnabled(enable);
    }

    @Override
    public void onItemClick(View view) {
        // The position comes from the clicked view's tag and indexes mItems directly.
        final int position = (int) view.getTag();
        ReplyListItemVO replyListItemVO = mItems.get(position);
        if (replyListItemVO == null) {
            LogUtils.d(TAG, "replyListItemVO is null");
            return;
        }

        // When no router is available, the click is logged and ignored.
        CCGroupZoneRouter zoneRouterImpl = BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class);
        if (zoneRouterImpl == null) {
            LogUtils.d(TAG, "zoneRouterImpl is null");
            return;
        }

        // thread type 2: short answer assignment, thread type 3: test paper
        if (replyListItemVO.getThreadType() == 2) {
            // Every branch passes both the thread id and the comment id; the two typed screens
            // also receive false as a fourth argument.
            zoneRouterImpl.gotoShortAnwerReplyDetailActivity(getActivity(),
                    String.valueOf(replyListItemVO.getThreadId()), String.valueOf(replyListItemVO.getCommentId()), false);
        } else if (replyListItemVO.getThreadType() == 3) {
            zoneRouterImpl.gotoTestPaperReplyDetailActivity(getActivity(),
                    String.valueOf(replyListItemVO.getThreadId()), String.valueOf(replyListItemVO.getCommentId()), false);
        } else {
            zoneRouterImpl.gotoReplyDetailActivity(getActivity(),
                    String.valueOf(replyListItemVO.getThreadId()), String.valueOf(replyListItemVO.getCommentId()));
        }
    }

    @Override
    public void onDeleteClick(View view) {
        // Only asks for confirmation here; the delete request starts from the dialog's positive
        // button.
        final int position = (int) view.getTag();
        showDialog(position);
    }

    @Override
    public void onSourceClick(View view) {
        final int position = (int) view.getTag();
        // Opens the entry's source, which depends on the reply type.
        ReplyListItemVO replyListItemVO = mItems.get(position);
        if (replyListItemVO == null) {
            LogUtils.d(TAG, "replyListItemVO is null");
            return;
        }

        CCGroupZoneRouter zoneRouterImpl = BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class);
        if (zoneRouterImpl == null) {
            LogUtils.d(TAG, "zoneRouterImpl is null");
            return;
        }
        // reply type 2: reply to a comment, otherwise a comment on the thread
        if (replyListItemVO.getReplyType() == 2) {
            // A reply to a comment opens that comment's reply detail, chosen by thread type in the
            // same way as in onItemClick.
            if (replyListItemVO.getThreadType() == 2) {
                zoneRouterImpl.gotoShortAnwerReplyDetailActivity(getActivity(),
                        String.valueOf(replyListItemVO.getThreadId()), String.valueOf(replyListItemVO.getCommentId()), false);
            } else if (replyListItemVO.getThreadType() == 3) {
                zoneRouterImpl.gotoTestPaperReplyDetailActivity(getActivity(),
                        String.valueOf(replyListItemVO.getThreadId()), String.valueOf(replyListItemVO.getCommentId()), false);
            } else {
                zoneRouterImpl.gotoReplyDetailActivity(getActivity(),
                        String.valueOf(replyListItemVO.getThreadId()), String.valueOf(replyListItemVO.getCommentId()));
            }
        } else {
            // Any other entry opens the thread itself, with the source label set first; the screen
            // is chosen by thread type among assignment, test paper and plain post.
            zoneRouterImpl.setSubmitAssignmentSource("space");
            if (replyListItemVO.getThreadType() == 2) {
                zoneRouterImpl.gotoAssignmentPostDetailActivity(getActivity(), String.valueOf(replyListItemVO.getThreadId()));
            } else if (replyListItemVO.getThreadType() == 3) {
                zoneRouterImpl.gotoTestPaperDetailActivity(getActivity(), String.valueOf(replyListItemVO.getThreadId()));
            } else {
                zoneRouterImpl.gotoPostDetailActivity(getActivity(), String.valueOf(replyListItemVO.getThreadId()));
            }
        }
    }

    /**
     * The position is captured when the delete icon is tapped and used only once the user
     * confirms; the cancel action runs no code.
     */
    private void showDialog(final int position) {
        DialogUtils.showCommonAlertDialog(
                getActivity(),
                getString(R.string.cc_group_space_delete_prepare),
                getString(R.string.cc_group_space_delete),
                getString(R.string.cc_group_space_cancel),
                new CommonDialogCallback() {
                    @Override
                    public void doPositiveAction() {
                        deleteComment(position);
                    }

                    @Override
                    public void doNegativeAction() {
                    }
                });
    }

    /**
     * Removes the row of a deleted comment or reply, looked up by id. When it is the only row, it
     * is not removed directly: the cursor is reset to 0 and the base class gets an empty page with
     * no next page.
     */
    private void updateByDelete(long id, boolean isReply) {
        int targetPosition = getTargetPosition(id, isReply);
        if (targetPosition < 0 || targetPosition >= mItems.size()) {
            return;
        }

        if (mItems.size() == 1) {
            setCurTimeline(0L);
            onSuccess(null, false, 0L);
            return;
        }
        try {
            // Releases the audio player for the row's first audio clip before the row goes. A row
            // with no brief topic, no audio list or an empty list throws here, and the catch lets
            // the removal below continue.
            String path = mItems.get(targetPosition).getBriefTopicVO().getAudios().get(0).getSrc();
            AudioEngineManager.INSTANCE.deleteAudioPlayer(getActivity(), path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mItems.remove(targetPosition);
        notifyItemRemoved(targetPosition);
        // Removing index 2 from six rows leaves five, so positions 2 to 4 are rebound and the
        // shifted rows pick up their new positions.
        notifyItemRangeChanged(targetPosition, mItems.size() - targetPosition);
    }

    /**
     * Replaces a top-level comment's content. The lookup passes isReply false, so only rows of
     * reply type 1 match; the brief topic is cleared and just that row is rebound.
     */
    private void updateByChange(long id, String content) {
        int targetPosition = getTargetPosition(id, false);
        if (targetPosition < 0 || targetPosition >= mItems.size()) {
            return;
        }
        mItems.get(targetPosition).setBriefTopicVO(null);
        mItems.get(targetPosition).setSimpleContent(content);
        notifyItemChanged(targetPosition);
    }

    /**
     * With isReply true, a row whose replyId is 42 matches id 42 whatever its type. With isReply
     * false, a row whose commentId is 42 matches only if its reply type is 1, so replies carrying
     * that comment id are skipped.
     */
    private int getTargetPosition(long id, boolean isReply) {
        int itemCount = mItems.size();
        for (int i = 0; i < itemCount; i++) {
            ReplyListItemVO item = mItems.get(i);
            if (item == null) {
                continue;
            }

            if (isReply) {
                if (item.getReplyId() == id) {
                    return i;
                }
            } else if (item.getCommentId() == id && item.getReplyType() == 1) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reads the row at the confirmed position and picks the endpoint by reply type: type 1 deletes
     * a comment by comment id, and any other type deletes a reply by reply id, both together with
     * the thread id.
     */
    private void deleteComment(int position) {
        ReplyListItemVO replyListItemVO = mItems.get(position);
        if (replyListItemVO == null) {
            return;
        }
        // The ids are copied into finals before the asynchronous call so that the callback finds
        // the row by id; by the time the response arrives, the captured position may point at a
        // different row if the list was reloaded.
        final long commentId = replyListItemVO.getCommentId();
        final long replyId = replyListItemVO.getReplyId();
        if (replyListItemVO.getReplyType() == 1) {
            CommentApi.deleteComment("1", commentId, replyListItemVO.getThreadId(), new RemoteServiceCallback<BooleanResult>() {
                @Override
                public void onRemoteServiceSuccess(BooleanResult resultData) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }

                    // Only a body with an explicit success flag removes the row; otherwise the
                    // list stays unchanged and a debug line is logged.
                    if (resultData.getData() != null && resultData.getData().isSuccess()) {
                        updateByDelete(commentId, false);
                    } else {
                        LogUtils.d(TAG, "getData == null or isSuccess == false");
                    }
                }

                @Override
                public boolean onRemoteServiceFailure(int code, String msg) {
                    // This callback only returns false, and the row stays in the list.
                    return false;
                }
            });

        } else {
            ReplyApi.deleteReply("1", replyId, replyListItemVO.getThreadId(), new RemoteServiceCallback<BooleanResult>() {
                @Override
                public void onRemoteServiceSuccess(BooleanResult resultData) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }

                    if (resultData.getData() != null && resultData.getData().isSuccess()) {
                        // Removes the first row whose replyId equals the deleted reply's id.
                        updateByDelete(replyId, true);
                    } else {
                        LogUtils.d(TAG, "getData == null or isSuccess == false");
                    }
                }

                @Override
                public boolean onRemoteServiceFailure(int code, String msg) {
                    return false;
                }
            });

        }
    }

    @Override
    protected String getPath() {
        // Returns the same constant string on every call, whatever the list holds.
        return "https://www.app.example/fake_url/jump_from_app?source=2.7.2";
    }
}
