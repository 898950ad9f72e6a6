/*
 * Shows one group post or assignment, its comments and their reply previews. It first requests the
 * thread detail and the owning group in parallel. Two flags let whichever answer arrives second
 * start the rest of the load: header, like and follow state, assignment list, first comment page,
 * view count, avatar and promote info. mItems is the list object the adapter was built on, so each
 * change to it is followed by a notify. When the adapter has a header, adapter positions are
 * mItems indexes plus one. GroupZoneUINotify observers and editor results from onActivityResult
 * keep mItems and mArticleEditVO in step with edits made elsewhere.
 */
package com.quavivik.ralnotor.group.space.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ralnotor.support.tool.rxjava.RXExtensionsKt;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.api.promote.PromoteApi;
import com.quavivik.ralnotor.api.promote.model.Extend;
import com.quavivik.ralnotor.api.promote.model.PromoteContentType;
import com.quavivik.ralnotor.api.promote.model.PromoteInfoVo;
import com.quavivik.ralnotor.api.promote.model.PromoteShareInfoVo;
import com.quavivik.ralnotor.audiocomponent.core.AudioEngineManager;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCContentRouter;
import com.quavivik.ralnotor.bridge.router.CCWXRouter;
import com.quavivik.ralnotor.bridge.router.constant.CCGroupRichTextEditorRouterConstants;
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorContent;
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentBackResult;
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption.RichTextEditorArticleReplyStatus;
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption.RichTextEditorArticleViewStatus;
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption.RichTextEditorIntentCategory;
import com.quavivik.ralnotor.bridge.router.model.RichTextOutputCommentExtendData;
import com.quavivik.ralnotor.bridge.router.model.RichTextOutputData;
import com.quavivik.ralnotor.bridge.router.model.RichTextOutputServerExtendData;
import com.quavivik.ralnotor.business.group.object.GroupBaseInfo;
import com.quavivik.ralnotor.business.person.object.PersonFollowResVo;
import com.quavivik.ralnotor.comment.remote.CommentApi;
import com.quavivik.ralnotor.comment.remote.RemoteServiceCallback;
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
import com.quavivik.ralnotor.comment.remote.model.vo.CommentReplyItemVO;
import com.quavivik.ralnotor.comment.remote.model.vo.CommentReplyVO;
import com.quavivik.ralnotor.comment.remote.model.vo.GroupProgramVO;
import com.quavivik.ralnotor.comment.remote.model.vo.ReplyItemVO;
import com.quavivik.ralnotor.comment.remote.model.vo.UserVO;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.rxjava.ConcurrentPublisher;
import com.quavivik.ralnotor.common.rxjava.RxJavaHelper;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.common.utils.Foreground;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback;
import com.quavivik.ralnotor.core.dialog.DialogUtils;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.group.space.adapter.ArticlePostDetailAdapter;
import com.quavivik.ralnotor.group.space.model.GotoParameVO;
import com.quavivik.ralnotor.group.space.notify.GroupZoneUINotify;
import com.quavivik.ralnotor.group.space.remote.AssignmentApi;
import com.quavivik.ralnotor.group.space.remote.model.ArticleBaseResult;
import com.quavivik.ralnotor.group.space.remote.model.ArticleEditResult;
import com.quavivik.ralnotor.group.space.remote.model.ArticleGroupResult;
import com.quavivik.ralnotor.group.space.remote.model.vo.ArticleEditVO;
import com.quavivik.ralnotor.group.space.remote.model.vo.ArticleGroupVO;
import com.quavivik.ralnotor.group.space.remote.model.vo.MiniProgramVo;
import com.quavivik.ralnotor.group.space.remote.model.vo.ZoneNotifyVO;
import com.quavivik.ralnotor.group.space.utils.Utils;
import com.quavivik.ralnotor.group.space.view.ArticleDetailHeadView;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;
import com.quavivik.ralnotor.http.rxjava.TransformsExtKt;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteConsumer;
import com.quavivik.ralnotor.model.business.UserHeadInfoVo;
import com.quavivik.ralnotor.richtext.business.base.ui.EditorDraft;
import com.quavivik.ralnotor.richtext.business.base.ui.RichTextEditorMemory;
import com.quavivik.ralnotor.richtext.business.base.utils.Four;
import com.quavivik.ralnotor.richtext.business.base.vo.BriefVO;
import com.quavivik.ralnotor.share.SharePopWindow;
import com.quavivik.ralnotor.share.model.CCShareModel;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.ralnotor.widget.BottomItemDialog;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 帖子，作业详情界面
 */

public class PostDetailActivity extends BaseArticleDetailActivity implements ArticlePostDetailAdapter.OnRecyclerClickListener {
    /**
     * Used only for the log line written when a comment is added locally before the detail has
     * loaded.
     */
    private static final String TAG = PostDetailActivity.class.getName();

    /**
     * Passed to the mini program router together with the redirect URL when the mini program card
     * is tapped.
     */
    private static final String MINI_PROGRAM_READER = "YOUR_MINI_PROGRAM_ID";

    /**
     * 作业和帖子Adapter中的附加信息，统一用CommentReplyItemVO传递数据
     */
    private List<CommentReplyItemVO> mItems;

    /**
     * 点击需要传递的参数threadid
     */
    private String mThreadId;

    /**
     * 点击需要传递的参数threadType
     */
    private int topicType;

    /**
     * 帖子或作业的全部内容
     */
    private ArticleEditVO mArticleEditVO;

    /**
     * 帖子或作业所属的圈子信息
     */
    private ArticleGroupVO mGropuInfo;

    /**
     * 入圈需要的圈子信息
     */
    private GroupBaseInfo mGroupBaseInfo;
    /**
     * 滑动标题切换距离
     */
    private final int SCROLL_TITLE_SWITCH = 300;
    /**
     * 不显示悬浮窗和不允许滚动的
     */
    private final int SCROLL_INVISIBLE = 500;
    /**
     * 帖子或作业详情是否获取成功
     */
    private boolean mArticleDetailRequest = false;
    /**
     * 所属圈子是否获取成功
     */
    private boolean mGroupListRequest = false;
    /**
     * 游标排序方式
     */
    private boolean mDesc = true;
    /**
     * 每页拉取评论数据时，拉取的条数
     */
    private final int LIMIT = 20;
    /**
     * 每条评论下打底显示的回复条数
     */
    private final int REPLYLIMIT = 2;
    /**
     * 评论列表游标排序的锚点ID
     */
    private long mLastCommentId = 0;
    /**
     * 当前输入的区域对应的index
     */
    private int mHandleIndex = -1;
    /**
     * 请求列表的排序规则
     */
    private OrderByEmum mOrderByEmum = OrderByEmum.NORMAL;
    /**
     * Filled by requestMiniProgramInfo and read on a tap of the mini program card, where a null
     * value sends an empty redirect URL.
     */
    private MiniProgramVo mMiniProgramVo;
    /**
     * Set only when the server reports promote power for this thread. showSharePop reads it for
     * the distribution type, the promote switch and the reward text, and null means no promotion.
     */
    private PromoteInfoVo promoteInfo;

    /**
     * Built when the activity is created, with the configured book_base_url and the shared token
     * interceptor. It serves the mini program lookup.
     */
    private AssignmentApi mAssignmentApi = CCRetrofit.createService(AssignmentApi.class,
            AppConfigContext.getInstance().getConfigValue("book_base_url"),
            RetrofitConfig.getRetrofitConfig().getTokenInterceptor());
    /**
     * Serves both the promote power check that decides the share icon and the share info request
     * behind the share button.
     */
    private PromoteApi promoteApi = CCRetrofit.createServiceWithTokenInterceptor(PromoteApi.class);

    /**
     * Hides share at once; requestPromoteInfo shows it again once the promote check has answered,
     * whether it succeeded or failed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mArticleDetailNavigationBarView.setBtnShareIsVisibility(false);
        initPost();
    }

    /**
     * Adds a watcher that decides after each edit whether the reply send button may be pressed for
     * the comment currently being answered.
     */
    @Override
    protected void initView() {
        super.initView();

        mReplyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String text = mReplyEditText.getText().toString().trim();
                    // Plain text counts only when its trimmed length is 1 to 1000: an empty field
                    // or 1001 characters leaves it false.
                    boolean isEnable = text.length() > 0 && text.length() <= 1000 ? true : false;
                    // mHandleIndex stays -1 until onReplyClick picks a comment, so typing before
                    // that leaves the button alone.
                    if (mHandleIndex <= -1) {
                        return;
                    }
                    long commentId = mItems.get(mHandleIndex).getId();
                    // Once a comment's reply holds media, text length no longer matters. Empty
                    // text with one finished image upload enables send, while any upload still
                    // running keeps it disabled.
                    if (mReplyInputController.hasMedia(commentId)) {
                        // 包含了图片和音频信息
                        boolean res = mReplyInputController.isAllMediaUploadCompleted(commentId);
                        mTvSendMsg.setEnabled(res);
                    } else {
                        mTvSendMsg.setEnabled(isEnable);
                    }
                } catch (Exception e) {
                    // Any exception, such as an index no longer in mItems, is only printed, and
                    // the button keeps its last state.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The audio engine is released only when this activity is no longer the app's top activity.
     * Stopping while still on top keeps playback state.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!Foreground.get(this).isAppTopActivity(PostDetailActivity.class.getName())) {
            AudioEngineManager.INSTANCE.releaseAudioEngine(this, "foreground onStop: " + this);
        }
    }

    /**
     * A new thread opened into this same instance replaces the intent first, so initPost reads the
     * new extras. resetData runs before it, so nothing from the old thread stays.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("PostDetailActivity", "onNewIntent");
        if (intent != null) {
            setIntent(intent);
            resetData();
            initPost();
        }
    }

    /**
     * Returns every per-thread field, including scroll state kept by the base class, to its
     * starting value. It also empties the shared list and tells the adapter before the next thread
     * loads.
     */
    private void resetData() {
        isShowBar(true);
        mThreadId = "";
        mArticleEditVO = null;
        mGropuInfo = null;
        // The adapter holds this same list, so the clear must be followed by notifyDataSetChanged
        // or the view would keep drawing rows that are gone.
        mItems.clear();
        mArticleDetailAdapter.notifyDataSetChanged();
        setMCurrentUserInfo(null);
        mDesc = true;
        mLastCommentId = 0;
        mGroupBaseInfo = null;
        mArticleDetailRequest = false;
        mGroupListRequest = false;
        // -1 means no type is known yet; getCurrentType falls back to it until the new detail
        // arrives.
        topicType = -1;
        mOrderByEmum = OrderByEmum.NORMAL;
        mHandleIndex = -1;
        mCommentEditorDraft = null;
        mReplyInputController.clear();
        mNextSwitchIndex = -1;
        mCurrentVisibleArea = 1000;
        mScorllDiffer = 0;
        // 切换帖子之后，回到顶部
        mLinearLayoutManager.scrollToPosition(0);
        mMiniProgramVo = null;
        promoteInfo = null;
        // Audio from the previous thread is released so it does not keep playing over the next
        // one.
        AudioEngineManager.INSTANCE.releaseAudioEngine(this, "foreground resetData(app pause): " + this);
    }


    /**
     * 根据传入的参数初始化帖子，参数不合法时关闭页面
     */
    private void initPost() {
        // topicType defaults to -1 when the extra is missing, which getCurrentType and
        // isSupportType treat as unknown.
        mThreadId = getIntent().getStringExtra("threadId");
        topicType = getIntent().getIntExtra("topicType", -1);
        // The id must be non-empty and numeric, because later steps parse it with Long.valueOf and
        // Long.parseLong. A bad id closes the page with the slide-out animation instead.
        if (TextUtils.isEmpty(mThreadId) ||
                !Utils.isNumeric(mThreadId)) {
            finish();
            AnimUtils.finishActivityFromRightAnim(this);
        } else {
            // These thresholds, 500 and 300, are handed to base-class fields that drive the
            // floating bar and the title switch on scroll.
            mScrollInvisibleNumber = SCROLL_INVISIBLE;
            mScrollTitleSwitchNumber = SCROLL_TITLE_SWITCH;
            initViewStatus();
            // The loading view stays up until both the detail and the group list have succeeded,
            // or the detail has failed.
            mLoadingView.setVisibility(View.VISIBLE);
            // Both requests start here; their callbacks coordinate through mArticleDetailRequest
            // and mGroupListRequest.
            startRequestArticleDetailAndGroupInfo();

            // Unregistering before registering keeps each observer registered once, even when
            // initPost runs again from onNewIntent on the same instance.
            GroupZoneUINotify.getInstance().unregisterAssignmentHandleSuccessNotify(mAssignmentEditObserver);
            GroupZoneUINotify.getInstance().unregisterCommentDeleteNotify(mCommendDeleteObserver);
            GroupZoneUINotify.getInstance().unregisterCommentEditNotify(mCommendEditObserver);
            GroupZoneUINotify.getInstance().unregisterReplyDeleteNotify(mReplyDeleteObserver);
            GroupZoneUINotify.getInstance().unregisterTopMakeSuccessNotify(mTopMakeObserver);

            GroupZoneUINotify.getInstance().registerAssignmentHandleSuccessNotify(mAssignmentEditObserver);
            GroupZoneUINotify.getInstance().registerCommentDeleteNotify(mCommendDeleteObserver);
            GroupZoneUINotify.getInstance().registerCommentEditNotify(mCommendEditObserver);
            GroupZoneUINotify.getInstance().registerReplyDeleteNotify(mReplyDeleteObserver);
            GroupZoneUINotify.getInstance().registerTopMakeSuccessNotify(mTopMakeObserver);
        }
    }

    /**
     * All five observers are removed here, so no notification reaches this activity after it is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        GroupZoneUINotify.getInstance().unregisterAssignmentHandleSuccessNotify(mAssignmentEditObserver);
        GroupZoneUINotify.getInstance().unregisterCommentDeleteNotify(mCommendDeleteObserver);
        GroupZoneUINotify.getInstance().unregisterCommentEditNotify(mCommendEditObserver);
        GroupZoneUINotify.getInstance().unregisterReplyDeleteNotify(mReplyDeleteObserver);
        GroupZoneUINotify.getInstance().unregisterTopMakeSuccessNotify(mTopMakeObserver);
    }

    /**
     * 作业提交和删除的监听
     */
    private ConcurrentPublisher.Observer<ZoneNotifyVO> mAssignmentEditObserver = new ConcurrentPublisher.Observer<ZoneNotifyVO>() {
        // Only a makeType of 1001 whose payload is an ArticleEditResult is used: its data replaces
        // the whole detail and the header is redrawn. Other notifications are ignored.
        @Override
        public void onNotify(ZoneNotifyVO zoneNotifyVO) {
            if (zoneNotifyVO != null && zoneNotifyVO.getMakeType() == 1001) {
                if (zoneNotifyVO.getObject() != null && zoneNotifyVO.getObject() instanceof ArticleEditResult) {
                    ArticleEditResult articleEditResult = (ArticleEditResult) zoneNotifyVO.getObject();
                    mArticleEditVO = articleEditResult.getData();
                    setHotViewData();
                }
            }
        }
    };
    /**
     * 评论删除的监听
     */
    private ConcurrentPublisher.Observer<ZoneNotifyVO> mCommendDeleteObserver = new ConcurrentPublisher.Observer<ZoneNotifyVO>() {
        // A comment deleted anywhere is found here by id. Ids not in the loaded rows give -1 and
        // are ignored, so deleting a comment on a later page changes nothing.
        @Override
        public void onNotify(ZoneNotifyVO zoneNotifyVO) {
            if (zoneNotifyVO != null) {
                int position = getTargetPosition(zoneNotifyVO.getCommentId());
                if (position >= 0) {
                    deleteCommend(position);
                }
            }
        }
    };

    /**
     * 评论编辑的监听
     */
    private ConcurrentPublisher.Observer<ZoneNotifyVO> mCommendEditObserver = new ConcurrentPublisher.Observer<ZoneNotifyVO>() {
        // The edited row drops its parsed brief and takes the new simple content from the
        // notification. Only that row is redrawn, shifted by one when a header is present.
        @Override
        public void onNotify(ZoneNotifyVO zoneNotifyVO) {
            if (zoneNotifyVO != null) {
                int position = getTargetPosition(zoneNotifyVO.getCommentId());
                if (position >= 0) {
                    mItems.get(position).setBriefTopicVO(null);
                    mItems.get(position).setSimpleContent(zoneNotifyVO.getContent());
                    int targetPosition = position;
                    if (mArticleDetailAdapter.getHeaderView() != null) {
                        targetPosition = position + 1;
                    }
                    mArticleDetailAdapter.notifyItemChanged(targetPosition);
                }
            }
        }
    };

    /**
     * 回复删除的监听
     */
    private ConcurrentPublisher.Observer<ZoneNotifyVO> mReplyDeleteObserver = new ConcurrentPublisher.Observer<ZoneNotifyVO>() {
        // Only notifications for this thread are used. The comment's reply count drops by one even
        // when the deleted reply is not among the previewed replies; the preview loses the reply
        // only when its id is found there.
        @Override
        public void onNotify(ZoneNotifyVO zoneNotifyVO) {
            if (zoneNotifyVO != null) {
                if (zoneNotifyVO.getTopicId() == Long.valueOf(mThreadId)) {
                    int position = getTargetPosition(zoneNotifyVO.getCommentId());
                    if (position >= 0) {
                        List<ReplyItemVO> replies = mItems.get(position).getReplies();
                        if (replies == null) {
                            return;
                        }
                        int replyPosition = -1;
                        // The loop does not break, so if ids repeat, the last matching index wins.
                        for (int i = 0; i < replies.size(); i++) {
                            if (zoneNotifyVO.getReplyId() == replies.get(i).getId()) {
                                replyPosition = i;
                            }
                        }
                        int commendPosition = position;
                        if (mArticleDetailAdapter.getHeaderView() != null) {
                            commendPosition = position + 1;
                        }
                        mItems.get(position).setReplyCount(mItems.get(position).getReplyCount() - 1);
                        if (replyPosition >= 0) {
                            replies.remove(replyPosition);
                        }
                        mArticleDetailAdapter.notifyItemChanged(commendPosition);
                    }
                }
            }
        }
    };


    /**
     * 评论置顶的监听
     */
    private ConcurrentPublisher.Observer<ZoneNotifyVO> mTopMakeObserver = new ConcurrentPublisher.Observer<ZoneNotifyVO>() {
        // makeType 1000 pins a loaded comment in place. 1001 reloads the list from the first page,
        // because the unpinned comment's new place is not known locally.
        @Override
        public void onNotify(ZoneNotifyVO zoneNotifyVO) {
            if (zoneNotifyVO != null) {
                int type = zoneNotifyVO.getMakeType();
                switch (type) {
                    case 1000:
                        int position = getTargetPosition(zoneNotifyVO.getCommentId());
                        if (position >= 0) {
                            makeTopSuccess(position);
                        }
                        break;
                    case 1001:
                        makeCancelTopSuccess();
                        break;
                }
            }
        }
    };

    /**
     * 作业列表拉取的回调
     */
    private RemoteServiceCallback<AssignmentListResult> mAssignmentListResultRemoteServiceCallback = new RemoteServiceCallback<AssignmentListResult>() {
        // The assignment panel shows the returned items with the main comment count, or 0 when the
        // detail is missing. Nothing is drawn once the activity is finishing.
        @Override
        public void onRemoteServiceSuccess(AssignmentListResult assignmentListResult) {
            if (PostDetailActivity.this != null && !PostDetailActivity.this.isFinishing()) {
                ArticleShareVO.AssignmentListVO assignmentListVO = assignmentListResult.getData();
                mArticleDetailHeadView.setAssignmentViewData(assignmentListVO.getItems(),
                        mArticleEditVO == null ? 0 : mArticleEditVO.getMainCommentCount());
            }
        }

        // On failure the assignment panel is cleared to no items and a count of 0.
        @Override
        public boolean onRemoteServiceFailure(int errorCode, String errorMessage) {
            if (PostDetailActivity.this != null && !PostDetailActivity.this.isFinishing()) {
                mArticleDetailHeadView.setAssignmentViewData(null, 0);
            }
            return true;
        }
    };

    /**
     * 提交评论后重新拉取帖子详情的回调
     */
    private RemoteServiceCallback<ArticleEditResult> mArticleReplyCallBack = new RemoteServiceCallback<ArticleEditResult>() {
        // After a comment on a reply-to-view thread, the new detail replaces the old and the
        // header is redrawn, which can reveal content that was hidden until the viewer replied.
        @Override
        public void onRemoteServiceSuccess(ArticleEditResult articleEditResult) {
            if (PostDetailActivity.this != null && !PostDetailActivity.this.isFinishing()) {
                mArticleEditVO = articleEditResult.getData();
                setHotViewData();
            }
        }

        @Override
        public boolean onRemoteServiceFailure(int errorCode, String errorMessage) {
            // Maps the same error codes as articleDetailCallBack to error pages. -3310100 is not
            // listed here, so it falls to the network error page.
            switch (errorCode) {
                case -3310013:
                case -3310058:
                case -3310049:
                    setErrorStatus(ErrorStatus.ARTICLE_NO_PERMISSION);
                    break;
                case -3310050:
                    setErrorStatus(ErrorStatus.ARTICLE_GROUP_DISMISS);
                    break;
                case -3310012:
                    setErrorStatus(ErrorStatus.ARTICLE_NO_PASS);
                    break;
                case -3310010:
                    setErrorStatus(ErrorStatus.ARTICLE_DELETE);
                    break;
                case -3310005:
                    setErrorStatus(ErrorStatus.ARTICLE_NO_EXIST);
                    break;
                default:
                    setErrorStatus(ErrorStatus.NET_WORK_ERROR);
                    break;
            }
            return true;
        }
    };

    /**
     * 根据评论ID在列表中的位置
     *
     * @param commentId
     * @return
     */
    private int getTargetPosition(long commentId) {
        int size = mItems.size();
        for (int i = 0; i < size; i++) {
            CommentReplyItemVO commentReplyItemVO = mItems.get(i);
            if (commentReplyItemVO != null && commentReplyItemVO.getId() == commentId) {
                return i;
            }
        }

        return -1;
    }


    /**
     * 初始化UI数据
     */
    private void initViewStatus() {
        // Blanks every header field and disables the bars before data arrives, so a retry or a new
        // thread never shows stale text. The flags are cleared so both requests must succeed
        // again.
        mArticleDetailRequest = false;
        mGroupListRequest = false;
        // Type -1 gives an empty title, type 1 the post title, and any other type the assignment
        // title.
        mArticleDetailNavigationBarView.setTtitle(getCurrentType() == -1 ? "" :
                getCurrentType() == 1 ? getResources().getString(R.string.cc_group_space_post_detail_navigation_title_text) :
                        getResources().getString(R.string.cc_group_space_assignment_navigation_title_text));
        mArticleDetailNavigationBarView.setBtnMoreIsVisibility(true);
        mArticleDetailNavigationBarView.setBtnShareIsVisibility(false);


        mArticleDetailNavigationBarView.setBtnMore(false);
        mArticleDetailNavigationBarView.setBtnShare(false);

        mArticleDetailBottomBarView.setBarStyle(getCurrentType());
        mArticleDetailBottomBarView.setTopIsVisibility(false);
        // Before the detail is known only posts show the bottom bar; setHotViewData decides again
        // from the real type and owner.
        mArticleDetailBottomBarView.setVisibility(getCurrentType() == 1 ? View.VISIBLE : View.GONE);
        mArticleDetailBottomBarView.setReplyEnabled(false);
        mArticleDetailBottomBarView.setFunCommentEnabled(false);
        mArticleDetailBottomBarView.setFunLikeEnabled(false);
        mArticleDetailBottomBarView.setCommentNumber("");
        mArticleDetailBottomBarView.setLikeNumber("");

        mArticleDetailHeadView.setAvatarMedal("");
        mArticleDetailHeadView.setAvatar("");
        mArticleDetailHeadView.setAuthorName("");
        mArticleDetailHeadView.setContentTitle("");
        mArticleDetailHeadView.setFollowStatus(false, false);
        mArticleDetailHeadView.setReplyStatus(false);
        mArticleDetailHeadView.setCratedDateTime("");
        mArticleDetailHeadView.setSourceName("");
        mArticleDetailHeadView.setViewCount(0);
        mArticleDetailHeadView.setSort(false, getResources().getString(mOrderByEmum.getNameResId()));
        mArticleDetailHeadView.setDeleteView(false);
        mArticleDetailHeadView.setOriginaTitle("");
        setHeadViewReplyCount(0);
        mArticleDetailHeadView.setEditDate("");
        mArticleDetailHeadView.setContent("");
        mArticleDetailHeadView.setReplyContent("");
        mArticleDetailHeadView.setPayView("");
        mArticleDetailHeadView.setReplyHeadStatus(false);
        mArticleDetailHeadView.setAssignmentViewIsVisible(false);
        mArticleDetailHeadView.setProgramTipsIsVisible(false);
        mArticleDetailHeadView.setmProgramName("");
        mArticleDetailHeadView.setMiniProgramVisible(View.GONE);
        ((ArticlePostDetailAdapter) mArticleDetailAdapter).setType(getCurrentType());
        // The post-success banner is hidden until a new comment or reply shows it.
        mRlsuccess.setVisibility(View.GONE);
    }

    /**
     * 拉取帖子或作业的详情和圈子信息
     */
    private void startRequestArticleDetailAndGroupInfo() {
        // The two calls run in parallel; whichever callback arrives second calls
        // articleDetailAndGroupInfoRequestSuccess.
        requestArticleDetail(mThreadId);
        requestArticleGroupList(mThreadId);
    }

    /**
     * 帖子或作业详情和圈子信息都拉取成功后的处理
     */
    private void articleDetailAndGroupInfoRequestSuccess() {
        // Runs once both initial requests have succeeded, and turns the loaded detail into the
        // full page.
        mLoadingView.setVisibility(View.GONE);

        // Types other than 1 and 2 get the unsupported version error and no further loading.
        if (!isSupportType()) {
            setErrorStatus(ErrorStatus.ERROR_VERSION_NO_SUPPORT);
            return;
        }

        // The adapter is attached only the first time, so a later reload or a new thread reuses
        // it.
        if (mLoadMoreRecyclerView.getAdapter() == null) {
            mLoadMoreRecyclerView.setAdapter(mArticleDetailAdapter);
        }

        // The flags are cleared so a later single callback cannot re-enter here; both requests
        // must succeed again first.
        mArticleDetailRequest = false;
        mGroupListRequest = false;

        // 设置帖子顶部的内容
        setHotViewData();

        // Guests skip the like and follow checks. The follow check is also skipped when the viewer
        // wrote the thread.
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            // 请求点赞
            requestLikeCheck(mThreadId, "0", 1L);
            // 不是自己的帖子时请求是否关注
            if (mArticleEditVO.getCreatedUserId() != CCAccountSDK.getInstance().getUserId()) {
                requestIsFollow(mArticleEditVO.getCreatedUserId());
            }
        }

        // 当前是作业的时候需要拉取作业的列表
        startAssignmentList();

        // 拉取评论列表
        startRequestCommentList();
        requestAddArticleViewCount(mThreadId);
        // The avatar answer is stored by userAvatarCallBack and later supplies the avatar on
        // comments added locally.
        requestUserAvatar(CCAccountSDK.getInstance().getUserId());
        requestPromoteInfo();

        // 进入帖子的上报
        BIReportHammer.create()
                .buildEvent(this, "group_zone_thread_entry")
                .addExtData("threadid", mThreadId)
                .addExtData("title", getArticleTtile(false))
                .commit();
    }

    /**
     * Runs only for a group with a positive business id. A failure is ignored and leaves
     * mMiniProgramVo as it was. The subscription is passed with this activity to
     * RXExtensionsKt.bind.
     */
    private void requestMiniProgramInfo(ArticleGroupVO info) {
        if (info != null && info.getBusinessId() > 0) {
            RXExtensionsKt.bind(TransformsExtKt.transform(mAssignmentApi.getMiniProgramInfo(info.getBusinessId())).subscribe(new Consumer<MiniProgramVo>() {
                @Override
                public void accept(MiniProgramVo data) throws Exception {
                    mMiniProgramVo = data;
                    if (mArticleDetailHeadView != null) {
                        mArticleDetailHeadView.updateMiniProgram(data);
                    }
                }
            }, new RemoteConsumer() {
                @Override
                public void onFail(int code, String msg) {

                }
            }), this);
        }
    }

    /**
     * 评论列表拉取
     */
    private void startRequestCommentList() {
        // Marks the list as loading and shows the loading footer. It then asks for one page of
        // LIMIT comments, object type 2, starting at mLastCommentId in the current order. The last
        // argument is true only for NORMAL order.
        mLoadMoreRecyclerView.setLoading(true);
        setFooterStatus(BaseArticleDetailActivity.LoadStatus.LOADING);
        requestCommentList(mThreadId, 2L,
                mDesc, LIMIT, mLastCommentId, mOrderByEmum.getValue(), OrderByEmum.NORMAL == mOrderByEmum ? true : false);
    }

    /**
     * 作业列表拉取
     */
    private void startAssignmentList() {
        // Only assignments, type 2, have an assignment list; it requests the first 5 entries from
        // offset 0.
        if (getCurrentType() == 2) {
            requestAssignmentList(mThreadId, 5, 0, mAssignmentListResultRemoteServiceCallback);
        }
    }

    /**
     * 评论列表拉取成功
     *
     * @param commentReplyResult
     */
    private void commendListRequestSuccess(CommentReplyResult commentReplyResult) {
        // Appends one page to mItems and sets the footer. The has-more flag comes straight from
        // the server page.
        CommentReplyVO commentReplyVO = commentReplyResult.getData();
        mLoadMoreRecyclerView.setHasMore(commentReplyVO.isNextPage());
        // The cursor grows by LIMIT per page rather than by id: after two pages it is 40. Every
        // reload path resets it to 0.
        mLastCommentId += LIMIT;
        List<CommentReplyItemVO> item = commentReplyVO.getItems();
        if (item != null) {
            mItems.addAll(item);
            mArticleDetailAdapter.notifyDataSetChanged();
        }

        mLoadMoreRecyclerView.setLoading(false);

        // With no rows the sort button is disabled and the footer shows empty; otherwise sort is
        // enabled and the footer reads no more.
        if (mItems.size() < 1) {
            mArticleDetailHeadView.setSort(false, getResources().getString(mOrderByEmum.getNameResId()));
            setFooterStatus(BaseArticleDetailActivity.LoadStatus.EMPTY);
        } else {
            mArticleDetailHeadView.setSort(true, getResources().getString(mOrderByEmum.getNameResId()));
            setFooterStatus(BaseArticleDetailActivity.LoadStatus.NO_MORE);
        }
    }

    /**
     * Redraws the whole header and both bars from mArticleEditVO and does nothing while it is
     * null. It is called again after each detail refresh, edit or notify.
     */
    private void setHotViewData() {
        if (mArticleEditVO == null) {
            return;
        }

        mArticleDetailNavigationBarView.setBtnMore(true);
        mArticleDetailNavigationBarView.setBtnShare(true);

        mArticleDetailNavigationBarView.setTtitle(getCurrentType() == -1 ? "" :
                getCurrentType() == 1 ? getResources().getString(R.string.cc_group_space_post_detail_navigation_title_text) :
                        getResources().getString(R.string.cc_group_space_assignment_navigation_title_text));

        mArticleDetailBottomBarView.setBarStyle(getCurrentType());
        // An assignment written by the viewer hides the bottom bar, and setForeverGone keeps it
        // hidden. For posts, or assignments by others, the bar is shown.
        boolean isOwn = CCAccountSDK.getInstance().getUserId() == mArticleEditVO.getCreatedUserId()
                && getCurrentType() == 2;
        mArticleDetailBottomBarView.setVisibility(isOwn ? View.GONE : View.VISIBLE);
        mArticleDetailBottomBarView.setForeverGone(isOwn);
        // A positive viewUserCommentId means the viewer has already submitted, which changes the
        // commit button text.
        mArticleDetailBottomBarView.setCommitBtnText(mArticleEditVO.getViewUserCommentId() > 0 ? true : false);
        mArticleDetailBottomBarView.setReplyEnabled(true);
        mArticleDetailBottomBarView.setFunCommentEnabled(true);
        mArticleDetailBottomBarView.setCommentNumber(String.valueOf(getCurrentCommentCount()));
        mArticleDetailBottomBarView.setLikeNumber(String.valueOf(mArticleEditVO.getLikeCount()));

        UserVO userVO = mArticleEditVO.getCreatedUser();
        if (userVO != null) {
            mArticleDetailHeadView.setAvatarMedal(userVO.getAvatarMedalIcon());
            mArticleDetailHeadView.setAvatar(userVO.getAvatar());
            mArticleDetailHeadView.setAuthorName(userVO.getDisplayName());
        } else {
            mArticleDetailHeadView.setAvatarMedal("");
            mArticleDetailHeadView.setAvatar("");
            mArticleDetailHeadView.setAuthorName("");
        }


        mArticleDetailHeadView.setContentTitle(getArticleTtile(true));
        mArticleDetailHeadView.setReplyStatus(mArticleEditVO.getViewNeedReply() == 1 ? true : false);
        mArticleDetailHeadView.setCratedDateTime(mArticleEditVO.getCreatedTime());
        mArticleDetailHeadView.setSourceName(mGropuInfo != null ? mGropuInfo.getTitle() : "");
        mArticleDetailHeadView.setViewCount(mArticleEditVO.getViewCount());
        mArticleDetailHeadView.setContent(mArticleEditVO.getContent());
        mArticleDetailHeadView.setReplyContent(mArticleEditVO.getPartContent());
        // A thread that is not public, or is charged, shows the removed notice only when no group
        // info was loaded. With group info present the notice is switched off.
        if (mArticleEditVO.getViewStatus() != RichTextEditorArticleViewStatus.PUBLIC.getValue() || mArticleEditVO.isCharge()) {
            mArticleDetailHeadView.setDeleteView(mGropuInfo == null ? true : false);
            mArticleDetailHeadView.setDeleteViewText(ArticleDetailHeadView.ArticleStatus.ARTICLE_REMOVE);
        } else {
            mArticleDetailHeadView.setDeleteView(false);
        }

        setHeadViewReplyCount(getCurrentCommentCount());
        mArticleDetailHeadView.setEditDate(mArticleEditVO.getContentUpdatedTime());
        mArticleDetailHeadView.setAssignmentViewIsVisible(getCurrentType() == 2);
        // Charged content that came back without a body shows the pay view built from its simple
        // content and hides the reply-to-view badge.
        if (mArticleEditVO.isCharge() && TextUtils.isEmpty(mArticleEditVO.getContent())) {
            mArticleDetailHeadView.setPayView(mArticleEditVO.getSimpleContent());
            mArticleDetailHeadView.setReplyStatus(false);
        }

        // 是自己发布的帖子，不显示关注
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            if (mArticleEditVO.getCreatedUserId() == CCAccountSDK.getInstance().getUserId()) {
                mArticleDetailHeadView.setFollowStatus(false, false);
            }
        }

        // Guests see the follow button in the unfollowed state and an enabled but unlit like
        // button; tapping either leads to the login page in onViewClick.
        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            mArticleDetailHeadView.setFollowStatus(true, false);
            mArticleDetailBottomBarView.funLike(false);
            mArticleDetailBottomBarView.setFunLikeEnabled(true);
        }

        // 设置课程信息
        if (mArticleEditVO.getSourceId() > 0 && mArticleEditVO.getSourceInfo() != null && mArticleEditVO.getSourceType() == 2) {
            // The program name is set only for source type 2 with a positive source id and source
            // info present.
            mArticleDetailHeadView.setmProgramName(mArticleEditVO.getSourceInfo().getVideoName());
        }

        // The publish tip appears only while publishStatus is 0; the text below is chosen for the
        // same case.
        mArticleDetailHeadView.setProgramTipsIsVisible(mArticleEditVO.getPublishStatus() == 0);

        if (mArticleEditVO.getPublishStatus() == 0) {
            GroupProgramVO groupProgramVO = mArticleEditVO.getSourceInfo();
            // No source info gives the no-program text. A non-zero live status gives the publish
            // text. With live status 0, the publish text needs both forecast dates set and
            // compareDateWithCurrentTime, given server-adjusted time and the end date, returning
            // true; otherwise the no-program text.
            String text = groupProgramVO != null ?
                    groupProgramVO.getLiveStatus() == 0 ?
                            !TextUtils.isEmpty(groupProgramVO.getForecastStartDate())
                                    && !TextUtils.isEmpty(groupProgramVO.getForecastEndDate())
                                    && DateTimeUtils.compareDateWithCurrentTime(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset(),
                                    groupProgramVO.getForecastEndDate()) ?
                                    getResources().getString(R.string.cc_group_space_detail_publish_text) :
                                    getResources().getString(R.string.cc_group_space_publish_tip_no_program) :
                            getResources().getString(R.string.cc_group_space_detail_publish_text) :
                    getResources().getString(R.string.cc_group_space_publish_tip_no_program);
            mArticleDetailHeadView.setProgramTipsText(text);
        }
    }

    /**
     * The promote icon is used only when data is present and reports promote power, and
     * promoteInfo is kept for the share sheet. Every other answer, error included, shows the plain
     * share icon. Both paths make share visible and skip work once the activity is destroyed or
     * finishing.
     */
    private void requestPromoteInfo() {
        RXExtensionsKt.bind(promoteApi.getUserPromotePower("1", PromoteContentType.TOPIC.getValue(), Long.valueOf(mThreadId))
                        .compose(RxJavaHelper.HJ_MAIN())
                        .subscribe(new Consumer<BaseResponseSingleData<PromoteInfoVo>>() {
                            @Override
                            public void accept(BaseResponseSingleData<PromoteInfoVo> data) throws Exception {
                                if (isDestroyed() || isFinishing()) {
                                    return;
                                }
                                if (data.getData() != null && data.getData().hasPromotePower()) {
                                    promoteInfo = data.getData();
                                    mArticleDetailNavigationBarView.setBtnShareBackground(R.drawable.cc_icon_share_promote);
                                } else {
                                    mArticleDetailNavigationBarView.setBtnShareBackground(R.drawable.cc_group_space_post_header_share);
                                }
                                mArticleDetailNavigationBarView.setBtnShareIsVisibility(true);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                if (isDestroyed() || isFinishing()) {
                                    return;
                                }
                                mArticleDetailNavigationBarView.setBtnShareBackground(R.drawable.cc_group_space_post_header_share);
                                mArticleDetailNavigationBarView.setBtnShareIsVisibility(true);
                            }
                        })
                , this);
    }

    /**
     * 更多按钮对应的点击事件
     */
    private void showMoreDialog() {
        // The thread author gets edit and delete; anyone else gets report. Cancel is always last.
        List<String> items = new ArrayList();
        String report = getString(R.string.cc_group_space_report);
        String delete = getString(R.string.cc_group_space_delete);
        String edit = getString(R.string.cc_group_space_edit);
        if (CCAccountSDK.getInstance().getUserId() == mArticleEditVO.getCreatedUserId()) {
            items.add(edit);
            items.add(delete);
        } else {
            items.add(report);
        }
        items.add(getString(R.string.cc_group_space_cancel));
        BottomItemDialog.Builder builder = new BottomItemDialog.Builder();
        BottomItemDialog dialog = builder.setContext(this)
                .setItems(items.toArray(new String[items.size()]))
                .setLineHeight(8)
                .setLineColor(getResources().getColor(R.color.cc_core_dialog_fengexin_color))
                .setOnItemClickListener(new BottomItemDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Labels are matched by text, so cancel, which matches none, just closes
                        // the dialog.
                        String value = items.get(position);
                        if (value.equals(report)) {
                            // A thread report passes the summary title, the simple content, the
                            // group id or 0, and report type 1.
                            showReportDialog(mThreadId,
                                    mArticleEditVO.getCreatedUserId(),
                                    getArticleTtile(false),
                                    mArticleEditVO.getSimpleContent(),
                                    mGropuInfo == null ? 0 : mGropuInfo.getBusinessId(),
                                    1);
                        } else if (value.equals(delete)) {
                            DialogUtils.showCommonAlertDialog(PostDetailActivity.this,
                                    getString(R.string.cc_group_space_delete_prepare),
                                    getString(R.string.cc_group_space_delete),
                                    getString(R.string.cc_group_space_cancel),
                                    new CommonDialogCallback() {
                                        @Override
                                        public void doPositiveAction() {
                                            // Deletion starts only after the confirm dialog; the
                                            // result arrives in deleteArticleCallBack.
                                            requestDeleteArticle(mThreadId);
                                        }

                                        @Override
                                        public void doNegativeAction() {

                                        }
                                    });
                        } else if (value.equals(edit)) {
                            gotoArticleEdit(mArticleEditVO, mGropuInfo == null ? 0 : mGropuInfo.getBusinessId());
                        }
                    }
                }).build();
        dialog.show();
    }

    /**
     * Indexes at or past the end are ignored. The menu depends on who the viewer is: the thread
     * author always gets pin or unpin first, and share is always offered. The comment's writer
     * gets edit and delete, the thread author report and delete, others report. Example: the
     * thread author on their own unpinned comment sees pin, share, edit, delete, cancel.
     */
    private void showCommentMoreDialog(final int postion) {
        if (postion >= mItems.size()) {
            return;
        }
        List<String> items = new ArrayList();
        String report = getString(R.string.cc_group_space_report);
        String delete = getString(R.string.cc_group_space_delete);
        String share = getString(R.string.cc_group_space_share);
        String edit = getString(R.string.cc_group_space_edit);
        String top = getString(R.string.cc_group_space_comment_top);
        String cancelTop = getString(R.string.cc_group_space_comment_cancel_top);

        final CommentReplyItemVO item = mItems.get(postion);
        int mItemUserId = item.getCreatedUserId();
        int myUserId = CCAccountSDK.getInstance().getUserId();
        if (myUserId == mArticleEditVO.getCreatedUserId()) {
            // topSet 0 offers pin; any other value offers unpin.
            items.add(item.getTopSet() == 0 ? top : cancelTop);
        }

        items.add(share);

        if (mItemUserId == myUserId) {
            items.add(edit);
            items.add(delete);
        } else if (myUserId == mArticleEditVO.getCreatedUserId()) {
            items.add(report);
            items.add(delete);
        } else {
            items.add(report);
        }

        items.add(getString(R.string.cc_group_space_cancel));
        BottomItemDialog.Builder builder = new BottomItemDialog.Builder();
        BottomItemDialog dialog = builder.setContext(this)
                .setItems(items.toArray(new String[items.size()]))
                .setLineHeight(8)
                .setLineColor(getResources().getColor(R.color.cc_core_dialog_fengexin_color))
                .setOnItemClickListener(new BottomItemDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        String value = items.get(position);
                        if (value.equals(report)) {
                            // A comment report uses the brief text both as title and as content,
                            // and report type 2.
                            showReportDialog(String.valueOf(item.getId()),
                                    item.getCreatedUserId(),
                                    item.getBriefTopicVO().getText(),
                                    item.getBriefTopicVO().getText(),
                                    mGropuInfo == null ? 0 : mGropuInfo.getBusinessId(),
                                    2);
                        } else if (value.equals(delete)) {
                            DialogUtils.showCommonAlertDialog(PostDetailActivity.this,
                                    getString(R.string.cc_group_space_delete_prepare),
                                    getString(R.string.cc_group_space_delete),
                                    getString(R.string.cc_group_space_cancel),
                                    new CommonDialogCallback() {
                                        @Override
                                        public void doPositiveAction() {
                                            // The index is saved so deleteCommentCallBack can read
                                            // the comment id when the server answers.
                                            mHandleIndex = postion;
                                            requestDeleteComment(String.valueOf(item.getId()), mThreadId);
                                        }

                                        @Override
                                        public void doNegativeAction() {

                                        }
                                    });
                        } else if (value.equals(edit)) {
                            // The editor's result returns through onActivityResult as EDIT_COMMENT
                            // or EDIT_ASSIGNMENT_COMMENT.
                            gotoCommentEdit(Long.valueOf(mThreadId), item.getId());
                        } else if (value.equals(share)) {
                            // The share answer arrives in commentShareCallBack, which opens the
                            // share sheet.
                            requestCommentShare(String.valueOf(item.getId()), mThreadId);
                            BIReportHammer.create()
                                    .buildEvent(PostDetailActivity.this, "thread_comment_share")
                                    .addExtData("threadid", mThreadId)
                                    .addExtData("commentid", item.getId())
                                    .commit();
                        } else if (value.equals(top)) {
                            commentTop(postion);
                        } else if (value.equals(cancelTop)) {
                            cancelCommentTop(postion);
                        }
                    }
                }).build();
        dialog.show();
    }

    /**
     * 评论排序弹窗
     */
    private void showSortDialog() {
        // Five sort orders followed by cancel. Choosing one sets mOrderByEmum and mDesc, with
        // NORMAL and the two DESC orders descending and the two ASC orders ascending, then reloads
        // from the first page.
        final List<String> items = new ArrayList();
        items.add(getResources().getString(OrderByEmum.NORMAL.getNameResId()));
        items.add(getResources().getString(OrderByEmum.CATE_TIME_ASC.getNameResId()));
        items.add(getResources().getString(OrderByEmum.CATE_TIME_DESC.getNameResId()));
        items.add(getResources().getString(OrderByEmum.UPDATE_TIME_ASC.getNameResId()));
        items.add(getResources().getString(OrderByEmum.UPDATE_TIME_DESC.getNameResId()));
        items.add(getString(R.string.cc_group_space_cancel));
        BottomItemDialog.Builder builder = new BottomItemDialog.Builder();
        BottomItemDialog dialog = builder.setContext(this)
                .setItems(items.toArray(new String[items.size()]))
                .setLineHeight(8)
                .setLineColor(getResources().getColor(R.color.cc_core_dialog_fengexin_color))
                .setOnItemClickListener(new BottomItemDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The last entry is cancel and leaves the order and list untouched.
                        if (position == items.size() - 1) {
                            return;
                        }
                        String value = items.get(position);

                        if (value.equals(getResources().getString(OrderByEmum.NORMAL.getNameResId()))) {
                            mOrderByEmum = OrderByEmum.NORMAL;
                            mDesc = true;
                        } else if (value.equals(getResources().getString(OrderByEmum.CATE_TIME_ASC.getNameResId()))) {
                            mOrderByEmum = OrderByEmum.CATE_TIME_ASC;
                            mDesc = false;
                        } else if (value.equals(getResources().getString(OrderByEmum.CATE_TIME_DESC.getNameResId()))) {
                            mOrderByEmum = OrderByEmum.CATE_TIME_DESC;
                            mDesc = true;
                        } else if (value.equals(getResources().getString(OrderByEmum.UPDATE_TIME_ASC.getNameResId()))) {
                            mOrderByEmum = OrderByEmum.UPDATE_TIME_ASC;
                            mDesc = false;
                        } else if (value.equals(getResources().getString(OrderByEmum.UPDATE_TIME_DESC.getNameResId()))) {
                            mOrderByEmum = OrderByEmum.UPDATE_TIME_DESC;
                            mDesc = true;
                        }
                        // The list is cleared and the cursor reset so the new order starts at its
                        // first page instead of mixing with rows from the old order.
                        mItems.clear();
                        mArticleDetailAdapter.notifyDataSetChanged();
                        mLastCommentId = 0;
                        startRequestCommentList();
                    }
                }).build();
        dialog.show();
    }

    /**
     * Editor results carry a category and a unique id. The output is read from
     * RichTextEditorMemory under that id, and the cache is cleaned afterward on both the OK and
     * the cancel path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 在OK里面解析数据并且更新当前数据
            RichTextEditorIntentBackResult backResult = (RichTextEditorIntentBackResult) data.getSerializableExtra(CCGroupRichTextEditorRouterConstants.Companion.getKEY_INTENT_RESULT_DATA());
            String uniqueId = data.getStringExtra(CCGroupRichTextEditorRouterConstants.Companion.getKEY_INTENT_RESULT_DATA_UNIQUE_ID());
            // For a thread or assignment edit, the server result carried in the extend data
            // replaces the detail. Lists elsewhere are told through a type 1 topic edit
            // notification.
            if (backResult.component2() == RichTextEditorIntentCategory.EDIT_TOPIC
                    || backResult.component2() == RichTextEditorIntentCategory.EDIT_ASSIGNMENT) {
                // 修改帖子或作业
                RichTextOutputData outputData = RichTextEditorMemory.Companion.getEditorOutputData(uniqueId);
                if (outputData != null && outputData.getExtendData() != null && outputData.getExtendData() instanceof RichTextOutputServerExtendData) {
                    ArticleEditResult articleEditResult = (ArticleEditResult) ((RichTextOutputServerExtendData) outputData.getExtendData()).getEditActionServerResultVO();
                    mArticleEditVO = articleEditResult.getData();
                    setHotViewData();
                    ZoneNotifyVO listVO = new ZoneNotifyVO();
                    listVO.setTopicId(Long.valueOf(mThreadId));
                    listVO.setTitle(getArticleTtile(true));
                    listVO.setContent(mArticleEditVO.getSimpleContent());
                    listVO.setType(1);
                    GroupZoneUINotify.getInstance().notifyTopicEdit(listVO);
                }
            } else if (backResult.component2() == RichTextEditorIntentCategory.CREATE_COMMENT) {
                // 发布评论
                RichTextOutputData outputData = RichTextEditorMemory.Companion.getEditorOutputData(uniqueId);
                // For a new comment, the extend data holds the server id and the private flag, and
                // the output holds the simple content.
                if (outputData != null && outputData.getExtendData() != null && outputData.getExtendData() instanceof RichTextOutputCommentExtendData) {
                    long commendId = ((RichTextOutputCommentExtendData) outputData.getExtendData()).getServerResultId();
                    String content = outputData.getSimpleContent();
                    boolean isPrivate = ((RichTextOutputCommentExtendData) outputData.getExtendData()).getCommentPrivate();

                    boolean isScrollHead = false;
                    int position = 0;

                    // The new row is inserted locally only when no page is left to load or the
                    // order is descending, so it lands at the top. Example: ascending with more
                    // pages, nothing is inserted, position stays 0 and isScrollHead is false,
                    // since a later page would bring it.
                    if (!mLoadMoreRecyclerView.getHasMore() || mDesc) {
                        position = addCommentVOtoList(commendId, content, isPrivate);
                        isScrollHead = true;
                    }

                    // 需要回复后可见时重新拉取详情
                    if (mArticleEditVO != null && mArticleEditVO.getViewNeedReply() == 1) {
                        // Threads that need a reply before viewing reload the detail, so
                        // mArticleReplyCallBack can show the now visible content.
                        requestArticleDetail(mThreadId, mArticleReplyCallBack);
                    }
                    // 提示评论成功
                    if (mItems.size() <= 5) {
                        // With 5 rows or fewer a plain success banner is shown. Longer lists get a
                        // banner of type 2 with the insert position and comment id, which tv_goto
                        // uses to scroll or to open the comment.
                        showCommendAndReplySuccessView();
                    } else {
                        showCommendAndReplySuccessView(2,
                                isScrollHead, position, String.valueOf(commendId));
                    }
                    // A saved draft is discarded only after a post has succeeded.
                    if (mCommentEditorDraft != null) {
                        mCommentEditorDraft.cleanDraft();
                        mCommentEditorDraft = null;
                    }
                }
            } else if (backResult.component2() == RichTextEditorIntentCategory.CREATE_ASSIGNMENT_COMMENT) {
                // 提交作业
                RichTextOutputData outputData = RichTextEditorMemory.Companion.getEditorOutputData(uniqueId);
                // A submitted assignment raises the main count at once and reloads the assignment
                // list and comments from offset 0. It also refreshes the detail and broadcasts a
                // makeType 2 add with the group id, or 0 without group info.
                if (outputData != null) {
                    mArticleEditVO.setMainCommentCount(mArticleEditVO.getMainCommentCount() + 1);
                    startAssignmentList();
                    mLastCommentId = 0;
                    mItems.clear();
                    mArticleDetailAdapter.notifyDataSetChanged();
                    startRequestCommentList();
                    requestArticleDetail(mThreadId, mArticleReplyCallBack);
                    if (mCommentEditorDraft != null) {
                        mCommentEditorDraft.cleanDraft();
                        mCommentEditorDraft = null;
                    }
                    ZoneNotifyVO listVO = new ZoneNotifyVO();
                    listVO.setTopicId(Long.valueOf(mThreadId));
                    listVO.setMakeType(2);
                    listVO.setGroupId(mGropuInfo != null ? mGropuInfo.getBusinessId() : 0);
                    GroupZoneUINotify.getInstance().notifyCommentAdd(listVO);
                }
            } else if (backResult.component2() == RichTextEditorIntentCategory.EDIT_COMMENT || backResult.component2() == RichTextEditorIntentCategory.EDIT_ASSIGNMENT_COMMENT) {
                // 评论编辑成功
                RichTextOutputData outputData = RichTextEditorMemory.Companion.getEditorOutputData(uniqueId);
                // The edit broadcast also reaches mCommendEditObserver in this activity, which
                // updates the row here. The comment's detail page opens afterward.
                if (outputData != null && outputData.getExtendData() != null && outputData.getExtendData() instanceof RichTextOutputCommentExtendData) {
                    CommentEditVO editVO = ((CommentEditResult) ((RichTextOutputCommentExtendData) outputData.getExtendData()).getEditActionServerResultVO()).getData();
                    ZoneNotifyVO listVO = new ZoneNotifyVO();
                    listVO.setCommentId(editVO.getId());
                    listVO.setContent(editVO.getSimpleContent());
                    listVO.setType(3);
                    GroupZoneUINotify.getInstance().notifyCommentEdit(listVO);
                    // 跳转到评论详情
                    gotoReplyDetailAcitivity(String.valueOf(editVO.getObjectId()),
                            String.valueOf(editVO.getId()));
                }
            }

            // The editor cache is cleaned for every category, including ones no branch above
            // handled.
            RichTextEditorMemory.Companion.cleanEditorCachesBy(uniqueId);
        } else if (resultCode == RESULT_CANCELED && data != null) {
            // Cancelling a new comment or assignment keeps its content as a draft in
            // mCommentEditorDraft. A later successful post clears it, and resetData drops it.
            RichTextEditorIntentBackResult backResult = (RichTextEditorIntentBackResult) data.getSerializableExtra(CCGroupRichTextEditorRouterConstants.Companion.getKEY_INTENT_RESULT_DATA());
            String uniqueId = data.getStringExtra(CCGroupRichTextEditorRouterConstants.Companion.getKEY_INTENT_RESULT_DATA_UNIQUE_ID());
            if (backResult.component2() == RichTextEditorIntentCategory.CREATE_COMMENT || backResult.component2() == RichTextEditorIntentCategory.CREATE_ASSIGNMENT_COMMENT) {
                mCommentEditorDraft = new EditorDraft();
                RichTextEditorContent content = RichTextEditorMemory.Companion.copyRichTextEditorContentFromMemory(uniqueId);
                mCommentEditorDraft.saveDraft(content);
            }
            RichTextEditorMemory.Companion.cleanEditorCachesBy(uniqueId);
        }
    }

    /**
     * 评论置顶
     */
    private void commentTop(final int position) {
        // Out-of-range indexes are ignored. While the activity is alive, success with a true
        // result moves the row via makeTopSuccess, and a failure hides the loading view and
        // returns false.
        if (position >= mItems.size()) {
            return;
        }
        showLoadingView();

        CommentReplyItemVO item = mItems.get(position);
        CommentApi.commentTop("1",
                Long.valueOf(mThreadId),
                item.getId(),
                new RemoteServiceCallback<BooleanResult>() {
                    @Override
                    public void onRemoteServiceSuccess(BooleanResult booleanResult) {
                        if (PostDetailActivity.this != null && !PostDetailActivity.this.isFinishing()) {
                            hideLoadingView();
                            if (booleanResult.isSuccess()) {
                                makeTopSuccess(position);
                            }
                        }
                    }

                    @Override
                    public boolean onRemoteServiceFailure(int i, String s) {
                        if (PostDetailActivity.this != null && !PostDetailActivity.this.isFinishing()) {
                            hideLoadingView();
                            return false;
                        }
                        return true;
                    }
                });
    }

    /**
     * 取消评论置顶
     */
    private void cancelCommentTop(final int position) {
        // On success the whole list is reloaded, because the unpinned comment's place in the order
        // is not known locally.
        if (position >= mItems.size()) {
            return;
        }
        showLoadingView();

        CommentReplyItemVO item = mItems.get(position);
        CommentApi.cancelCommentTop("1",
                Long.valueOf(mThreadId),
                item.getId(),
                new RemoteServiceCallback<BooleanResult>() {
                    @Override
                    public void onRemoteServiceSuccess(BooleanResult booleanResult) {
                        if (PostDetailActivity.this != null && !PostDetailActivity.this.isFinishing()) {
                            hideLoadingView();

                            if (booleanResult.isSuccess()) {
                                makeCancelTopSuccess();
                            }
                        }
                    }

                    @Override
                    public boolean onRemoteServiceFailure(int i, String s) {
                        if (PostDetailActivity.this != null && !PostDetailActivity.this.isFinishing()) {
                            hideLoadingView();
                            return false;
                        }

                        return true;
                    }
                });
    }

    /**
     * 置顶成功
     */
    private void makeTopSuccess(int position) {
        // The row is marked pinned. Outside NORMAL order it only redraws in place. In NORMAL order
        // it moves to index 0: with a header, index 3 is adapter row 4, moves to row 1, then rows
        // from 1 onward are redrawn with a count of 4.
        CommentReplyItemVO item = mItems.get(position);
        boolean isHasHead = mArticleDetailAdapter.getHeaderView() == null ? true : false;
        int newPosition = isHasHead ? position : position + 1;
        int movePosition = isHasHead ? 0 : 1;
        item.setTopSet(1);
        if (mOrderByEmum != OrderByEmum.NORMAL) {
            mArticleDetailAdapter.notifyItemChanged(newPosition);
        } else {
            // 移动到最上面
            mItems.remove(position);
            mItems.add(0, item);
            mArticleDetailAdapter.notifyItemMoved(newPosition, movePosition);
            mArticleDetailAdapter.notifyItemRangeChanged(movePosition, newPosition);
        }
    }

    /**
     * 取消置顶成功
     */
    private void makeCancelTopSuccess() {
        // Clears the rows and cursor and reloads the first page in the current order.
        mItems.clear();
        mArticleDetailAdapter.notifyDataSetChanged();
        mLastCommentId = 0;
        startRequestCommentList();
    }

    /**
     * 获得评论回复的总数
     *
     * @return
     */
    private int getCurrentCommentCount() {
        // Assignments count only main comments, posts count all comments. Example: commentCount 12
        // and mainCommentCount 5 give 5 for an assignment, 12 for a post.
        if (mArticleEditVO == null) {
            return 0;
        }
        // 作业显示的是mainCommentCount
        return getCurrentType() == 2 ?
                mArticleEditVO.getMainCommentCount() : mArticleEditVO.getCommentCount();
    }


    /**
     * 把新增的评论加入到列表中
     *
     * @param commentId
     * @param content
     * @param isPrivate
     */
    private int addCommentVOtoList(long commentId, String content, boolean isPrivate) {
        // Builds a local row for a just-posted comment from account data, so it shows without a
        // reload. Returns the adapter position it took, which counts the header row.
        CommentReplyItemVO commentReplyItemVO = new CommentReplyItemVO();
        commentReplyItemVO.setBusinessType(Integer.valueOf("1"));
        commentReplyItemVO.setCreatedTime(Utils.getCurrentTimeWithServerTimeZone());

        UserVO userVO = new UserVO();
        userVO.setAvatarMedalIcon(getMCurrentMedal());
        userVO.setAvatar(getMCurrentUserInfo() == null ? "" : getMCurrentUserInfo().getAvatarUrl());
        userVO.setNickName(CCAccountDataManager.getInstance().getNickName());
        userVO.setUserId(CCAccountSDK.getInstance().getUserId());
        userVO.setUserName(CCAccountDataManager.getInstance().getUserName());

        commentReplyItemVO.setCreatedUser(userVO);
        commentReplyItemVO.setCreatedUserId(CCAccountSDK.getInstance().getUserId());
        commentReplyItemVO.setDeleted(0);
        commentReplyItemVO.setId(commentId);
        commentReplyItemVO.setLikeCount(0);
        commentReplyItemVO.setReplyCount(0);
        // The sequence continues from the neighbour it sits next to: the first row plus one when
        // descending, the last row plus one when ascending. An empty list starts at 1, sets the
        // footer to no more and enables sort.
        if (mItems.size() > 0) {
            commentReplyItemVO.setSequence(mDesc ? mItems.get(0).getSequence() + 1 : mItems.get(mItems.size() - 1).getSequence() + 1);
        } else {
            commentReplyItemVO.setSequence(1);
            setFooterStatus(LoadStatus.NO_MORE);
            mArticleDetailHeadView.setSort(true, getResources().getString(mOrderByEmum.getNameResId()));
        }
        commentReplyItemVO.setSimpleContent(content);
        commentReplyItemVO.setStatus(0);
        commentReplyItemVO.setUpdateReplyTime(new Date().toString());
        commentReplyItemVO.setViewStatus(isPrivate ? 1 : 0);
        commentReplyItemVO.setViewUserLiked(0);

        int position = 0;
        // 是倒序添加到第一条，正序就是添加到最后
        if (mDesc) {
            position = 1;
            mItems.add(0, commentReplyItemVO);
        } else {
            position = mItems.size() + 1;
            mItems.add(commentReplyItemVO);
        }

        // Without a detail the row sits in mItems but counts are not changed and the adapter is
        // not notified.
        if (mArticleEditVO == null) {
            Log.d(TAG, "ArticleEditVO 异常");
            return position;
        }
        // Both counts rise, so the figure shown is right for either type.
        mArticleEditVO.setCommentCount(mArticleEditVO.getCommentCount() + 1);
        mArticleEditVO.setMainCommentCount(mArticleEditVO.getMainCommentCount() + 1);
        mArticleDetailBottomBarView.setCommentNumber(String.valueOf(getCurrentCommentCount()));
        setHeadViewReplyCount(getCurrentCommentCount());

        mArticleDetailAdapter.notifyItemInserted(position);

        // An insert at the top shifts every row below it, so all later rows are redrawn.
        if (position == 1) {
            mArticleDetailAdapter.notifyItemRangeChanged(position, mArticleDetailAdapter.getItemCount() - position);
        }

        return position;
    }


    /**
     * 删除评论
     *
     * @param position
     */
    private void deleteCommend(int position) {
        // For posts, the comment and its replies leave the total: commentCount 10 with a 3-reply
        // comment gives 10 - 3 - 1 = 6. For assignments only one is subtracted.
        int replyCount = getCurrentType() == 2 ?
                mArticleEditVO.getCommentCount() : mArticleEditVO.getCommentCount() - mItems.get(position).getReplyCount();
        mArticleEditVO.setCommentCount(replyCount - 1);

        if (getCurrentType() == 2) {
            // The viewer's submission is treated as gone: the id is cleared so the commit button
            // reverts, and the assignment list is reloaded.
            mArticleEditVO.setMainCommentCount(mArticleEditVO.getMainCommentCount() - 1);
            mArticleEditVO.setViewUserCommentId(0);

            startAssignmentList();
            mArticleDetailBottomBarView.setCommitBtnText(mArticleEditVO.getViewUserCommentId() > 0 ? true : false);
        }

        try {
            // The first audio of the comment is released from the audio engine. Comments without
            // audio throw here and the exception is only printed.
            AudioEngineManager.INSTANCE.deleteAudioPlayer(this, mItems.get(position).getBriefTopicVO().getAudios().get(0).getSrc());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mItems.remove(position);
        // mItems index to adapter position: add one when a header is present.
        int targetPosition = position;
        if (mArticleDetailAdapter.getHeaderView() != null) {
            targetPosition = position + 1;
        }
        mArticleDetailAdapter.notifyItemRemoved(targetPosition);
        // Rows after the removed one shift up, so they are redrawn too.
        mArticleDetailAdapter.notifyItemRangeChanged(targetPosition, mArticleDetailAdapter.getItemCount() - 1 - targetPosition);

        mArticleDetailBottomBarView.setCommentNumber(String.valueOf(getCurrentCommentCount()));
        setHeadViewReplyCount(getCurrentCommentCount());
        // An empty list disables sort and shows the empty footer.
        if (mItems.size() < 1) {
            mArticleDetailHeadView.setSort(false, getResources().getString(mOrderByEmum.getNameResId()));
            setFooterStatus(LoadStatus.EMPTY);
        }
    }

    /**
     * 回复加入到列表
     *
     * @param position
     * @param replyId
     * @param content
     */
    private void addReplytoList(int position, long replyId, String content) {
        // The preview shows at most REPLYLIMIT replies, newest first. With 2 already shown, the
        // one at index 1 is dropped and the new reply goes to index 0. The full reply count still
        // rises by one.
        List<ReplyItemVO> items = mItems.get(position).getReplies();
        items = items == null ? new ArrayList<ReplyItemVO>() : items;
        ReplyItemVO replyItemVO = new ReplyItemVO();
        replyItemVO.setBusinessType(Integer.valueOf("1"));
        replyItemVO.setContent(content);

        UserVO userVO = new UserVO();
        userVO.setAvatarMedalIcon(getMCurrentMedal());
        userVO.setAvatar(CCAccountDataManager.getInstance().getAvatar());
        userVO.setNickName(CCAccountDataManager.getInstance().getNickName());
        userVO.setUserId(CCAccountSDK.getInstance().getUserId());
        userVO.setUserName(CCAccountDataManager.getInstance().getUserName());

        replyItemVO.setCreatedUser(userVO);
        replyItemVO.setCreatedUserId(CCAccountSDK.getInstance().getUserId());
        replyItemVO.setId(replyId);

        if (items.size() >= REPLYLIMIT) {
            items.remove(REPLYLIMIT - 1);
        }
        items.add(0, replyItemVO);

        mItems.get(position).setReplies(items);
        mItems.get(position).setReplyCount(mItems.get(position).getReplyCount() + 1);
        int targetPosition = mArticleDetailAdapter.getHeaderView() == null ? position : position + 1;
        mArticleDetailAdapter.notifyItemChanged(targetPosition);
        // A type 3 banner with the comment id; tapping it opens that comment's detail with the
        // extra flag set.
        showCommendAndReplySuccessView(3,
                false, -1, String.valueOf(mItems.get(position).getId()));
    }

    private void setHeadViewReplyCount(int replyCount) {
        // The head view receives both the count and the current type.
        mArticleDetailHeadView.setReplyCount(replyCount, getCurrentType());
    }

    /**
     * 获得文章的摘要。优先选择title，如果没有再查看content信息
     *
     * @param contentOnly
     * @return
     */
    private String getArticleTtile(boolean contentOnly) {
        // With contentOnly the raw title is returned even if empty. Otherwise an empty title falls
        // back to the text of the simple content parsed as a BriefVO. It reads mArticleEditVO
        // directly, so it needs the detail loaded.
        return contentOnly || !TextUtils.isEmpty(mArticleEditVO.getTitle()) ? mArticleEditVO.getTitle() :
                JSONUtils.fromJsonString(mArticleEditVO.getSimpleContent(), BriefVO.class).getText();
    }

    @Override
    protected String getPath() {
        return "https://www.app.example/fake_url/jump_from_app?source=4.10.2";
    }

    @Override
    protected int getCurrentViewType() {
        return 1;
    }

    /**
     * Only 1 and 2 are shown; -1 or any other type gets the unsupported version error in
     * articleDetailAndGroupInfoRequestSuccess.
     */
    private boolean isSupportType() {
        return getCurrentType() == 1 || getCurrentType() == 2;
    }

    @Override
    protected void onLoadMone() {
        // The next page continues from mLastCommentId in the current order.
        startRequestCommentList();
    }

    /**
     * Creates the list and adapter once and reuses them. The adapter is built on the very list
     * object in mItems, so the list is cleared and refilled in place rather than replaced.
     */
    @Override
    protected void createAdapter() {
        if (mItems == null) {
            mItems = new ArrayList<>();
        }
        if (mArticleDetailAdapter == null) {
            mArticleDetailAdapter = new ArticlePostDetailAdapter(mItems, this);
            ((ArticlePostDetailAdapter) mArticleDetailAdapter).setOnRecyclerClickListener(this);
        }
    }

    @Override
    protected void switchTitle(boolean isSuspend) {
        // While the suspended bar is shown the title is the type label; otherwise it is the thread
        // summary.
        mArticleDetailNavigationBarView.setTtitle(isSuspend ?
                getCurrentType() == -1 ? "" :
                        getCurrentType() == 1 ? getResources().getString(R.string.cc_group_space_post_detail_navigation_title_text) :
                                getResources().getString(R.string.cc_group_space_assignment_navigation_title_text) : getArticleTtile(false));
    }

    @Override
    protected void softKeyboardClosed() {
        // Only a valid target index is cached: the pending reply input is saved under that
        // comment's id, and onReplyClick restores it.
        if (mHandleIndex >= 0 && mHandleIndex < mItems.size()) {
            mReplyInputController.addCache(mItems.get(mHandleIndex).getId());
        }
    }

    @Override
    protected void softKeyboardOpened() {

    }

    @Override
    protected int getCurrentType() {
        // 详情未返回时使用传入的类型
        return mArticleEditVO == null ? topicType : mArticleEditVO.getType();
    }

    @Override
    protected void requestArticleShare(String contentId) {
        // Share data now comes from the promote API. When data is present the sheet opens; when it
        // is null a share failure toast shows; an error only hides the loading view.
        showLoadingView();
        HashMap<String, Object> params = new HashMap<>();
        params.put("contentType", PromoteContentType.TOPIC.getValue());
        params.put("contentId", contentId);
        RXExtensionsKt.bind(promoteApi.getPromoteShareInfo("1", params).compose(RxJavaHelper.HJ_MAIN()).subscribe(new Consumer<BaseResponseSingleData<PromoteShareInfoVo>>() {
            @Override
            public void accept(BaseResponseSingleData<PromoteShareInfoVo> data) throws Exception {
                if (isDestroyed() || isFinishing()) {
                    return;
                }

                hideLoadingView();
                PromoteShareInfoVo vo = data.getData();
                if (vo != null) {
                    showSharePop(vo, contentId);
                } else {
                    ToastUtils.makeText(PostDetailActivity.this, getResources().getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
                }
            }

        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                if (isDestroyed() || isFinishing()) {
                    return;
                }

                hideLoadingView();
            }
        }), this);
    }

    /**
     * Builds the share sheet from the promote share info and the cached promote power.
     */
    private void showSharePop(PromoteShareInfoVo vo, String contentId) {
        CCShareModel model = new CCShareModel();

        // A simple content that fails to parse as a BriefVO is replaced with an empty one.
        BriefVO briefVO = JSONUtils.fromJsonString(vo.getSimpleContent(), BriefVO.class);
        briefVO = briefVO == null ? new BriefVO() : briefVO;
        Extend extend = vo.getExtend();
        // No extend, or an extend without paper work, uses the brief text. Paper work uses the
        // share text filled with its question count.
        String description = extend == null ? briefVO.getText() : vo.getExtend().getPaperWorkExtend() == null ?
                briefVO.getText() : getResources().getString(R.string.cc_group_space_test_paper_share_text, String.valueOf(vo.getExtend().getPaperWorkExtend().getQuestionNum()));
        int type = -1;

        // vo types 1, 2 and 3 map to share types 105, 106 and 107; any other type leaves -1.
        if (1 == vo.getType()) {
            type = 105;
        } else if (2 == vo.getType()) {
            type = 106;
        } else if (3 == vo.getType()) {
            type = 107;
        }

        model.shareTitle = vo.getTitle();
        model.description = description;
        // The first brief image is used when one exists, otherwise the default picture.
        model.imageUrl = briefVO.getImages().size() > 0 ? briefVO.getImages().get(0).getSrc() : vo.getDefaultPic();
        model.type = type;
        model.link = vo.getShareUrl();
        model.ralnotorLink = vo.getRalnotorShareUrl();
        model.promotePosterUrl = vo.getPromotePosterUrl();
        model.distributionType = promoteInfo != null ? promoteInfo.getDistributionType() : 0;
        model.contentId = contentId;

        // The extra text is the title and the link joined by one space.
        String extra = model.shareTitle + " " + model.link;
        String shareTitle = getString(getCurrentType() == 1 ? R.string.cc_group_space_share_article : R.string.cc_group_space_share_article_assignment);
        SharePopWindow.Builder builder = new SharePopWindow.Builder();


        SharePopWindow window = builder.setActivity(this)
                .setShareTitle(shareTitle)
                .setShareModel(model)
                .setExtra(extra)
                .setPromoteEnabled(promoteInfo == null || !promoteInfo.hasPromotePower() ? false : true)
                .setPromoteReward(promoteInfo == null ? "" : String.valueOf(promoteInfo.getPromoteEarnPrice()))
                .build();
        window.create();
        window.show();
    }

    @Override
    protected void onViewClick(View v) {
        // Click dispatch by view id for the bars, header, banner, error page and reply panel.
        int id = v.getId();
        if (id == R.id.iv_back) {
            // 回退
            finish();
            AnimUtils.finishActivityFromRightAnim(this);
        } else if (id == R.id.iv_share) {
            // Shares the whole thread, with its id as the content id.
            requestArticleShare(mThreadId);
            // 分享帖子
            BIReportHammer.create()
                    .buildEvent(this, "thread_share")
                    .addExtData("threadid", mThreadId)
                    .addExtData("title", getArticleTtile(false))
                    .commit();
        } else if (id == R.id.navigation_bar) {
            // 点击到滚动到顶部
            if (mArticleEditVO != null) {
                // Scrolling to the top is skipped until the detail has loaded.
                moveToPosition(0, 0);
            }
        } else if (id == R.id.iv_more) {
            showMoreDialog();
        } else if (id == R.id.tv_add_reply) {
            // 回复
            if (mArticleEditVO == null || mArticleEditVO.getReplyStatus() == RichTextEditorArticleReplyStatus.UNAVAILABLE.getValue()) {
                // Replying is refused when no detail is loaded or replies are unavailable.
                ToastUtils.makeText(this, getString(R.string.cc_group_space_reply_no_text), Toast.LENGTH_SHORT).show();
                return;
            }

            // Guests go to login. PUBLIC replies open the editor directly; MEMBERS replies first
            // check membership, and checkCommentCallBack opens the editor or the join dialog.
            if (CCAccountSDK.getInstance().isRegisterUser()) {
                if (mArticleEditVO.getReplyStatus() == RichTextEditorArticleReplyStatus.PUBLIC.getValue()) {
                    gotoCreateComment(mThreadId, mArticleEditVO.getNeedReplyStatus());
                } else if (mArticleEditVO.getReplyStatus() == RichTextEditorArticleReplyStatus.MEMBERS.getValue()) {
                    // 仅圈内可回复
                    requestCheckComment(mThreadId);
                }

                // 列表区域发评论
                BIReportHammer.create()
                        .buildEvent(this, "thread_addcomment")
                        .addExtData("threadid", mThreadId)
                        .commit();
            } else {
                gotoLogin();
            }
        } else if (id == R.id.tv_commit_assignment) {
            if (mArticleEditVO == null || mArticleEditVO.getReplyStatus() == RichTextEditorArticleReplyStatus.UNAVAILABLE.getValue()) {
                ToastUtils.makeText(this, getString(R.string.cc_group_space_reply_no_text), Toast.LENGTH_SHORT).show();
                return;
            }

            // A viewer who already submitted is taken to their own submission instead of a new
            // editor.
            if (mArticleEditVO.getViewUserCommentId() > 0) {
                gotoReplyDetailAcitivity(mThreadId, String.valueOf(mArticleEditVO.getViewUserCommentId()));
                return;
            }

            if (CCAccountSDK.getInstance().isRegisterUser()) {
                if (mArticleEditVO.getReplyStatus() == RichTextEditorArticleReplyStatus.PUBLIC.getValue()) {
                    gotoCreateComment(mThreadId, mArticleEditVO.getNeedReplyStatus());
                } else if (mArticleEditVO.getReplyStatus() == RichTextEditorArticleReplyStatus.MEMBERS.getValue()) {
                    // 仅圈内可回复
                    requestCheckComment(mThreadId);
                }

                // 列表区域发评论
                BIReportHammer.create()
                        .buildEvent(this, "thread_addcomment")
                        .addExtData("threadid", mThreadId)
                        .commit();
            } else {
                gotoLogin();
            }
        } else if (id == R.id.ll_fun_like) {
            if (CCAccountSDK.getInstance().isRegisterUser()) {
                // The view's tag holds the current like state. The button and count flip before
                // the server answers: 7 likes becomes 8 on like, 6 on unlike.
                boolean isLike = (Boolean) v.getTag();
                if (isLike) {
                    requestCancelLike(mThreadId, "0", 1L);
                } else {
                    requestLike(mThreadId, "0", 1L);
                }
                mArticleDetailBottomBarView.funLike(!isLike);
                int nowLikeCount = mArticleEditVO.getLikeCount();
                nowLikeCount = isLike ? nowLikeCount - 1 : nowLikeCount + 1;
                mArticleEditVO.setLikeCount(nowLikeCount);
                mArticleDetailBottomBarView.setLikeNumber(String.valueOf(nowLikeCount));
                // 点赞
                BIReportHammer.create()
                        .buildEvent(this, "thread_like")
                        .addExtData("threadid", mThreadId)
                        .addExtData("action", isLike ? "dislike" : "like")
                        .commit();
            } else {
                gotoLogin();
            }
        } else if (id == R.id.ll_fun_comment) {
            // Switches between the thread and comment areas and reports the switch.
            switchContentArea();
            // 切换区域
            BIReportHammer.create()
                    .buildEvent(this, "thread_switch_views")
                    .addExtData("threadid", mThreadId)
                    .addExtData("page", "thread")
                    .commit();
        } else if (id == R.id.image_avatar_icon) {
            // 个人主页,加上来源
            gotoPersonalHome(mArticleEditVO.getCreatedUserId());
            BIReportHammer.create()
                    .buildEvent(this, "thread_creator")
                    .addExtData("creatorid", mArticleEditVO.getCreatedUserId())
                    .addExtData("page", "thread")
                    .commit();
        } else if (id == R.id.tv_author) {
            // 个人主页
            gotoPersonalHome(mArticleEditVO.getCreatedUserId());
            BIReportHammer.create()
                    .buildEvent(this, "thread_creator")
                    .addExtData("creatorid", mArticleEditVO.getCreatedUserId())
                    .addExtData("page", "thread")
                    .commit();
        } else if (id == R.id.iv_follow) {
            if (CCAccountSDK.getInstance().isRegisterUser()) {
                // The follow button stays disabled until followCallBack or cancleFollowCallBack
                // enables it again.
                mArticleDetailHeadView.setFollowEnabled(false);
                boolean isFollow = (Boolean) v.getTag();
                if (isFollow) {
                    requestUnFollow(mArticleEditVO.getCreatedUserId());
                } else {
                    requestFollow(mArticleEditVO.getCreatedUserId());
                }
                BIReportHammer.create()
                        .buildEvent(this, "thread_creator_follow")
                        .addExtData("creatorid", mArticleEditVO.getCreatedUserId())
                        .addExtData("action", isFollow ? "unfollow" : "follow")
                        .addExtData("page", "thread")
                        .commit();
            } else {
                gotoLogin();
            }
        } else if (id == R.id.tv_source_group) {
            // The source group opens only when group info was loaded.
            if (mGropuInfo != null) {
                gotoGroupInfo(mGropuInfo.getBusinessId(), mGropuInfo.getTitle());
                // 跳转到群
                BIReportHammer.create()
                        .buildEvent(this, "thread_from_group_click")
                        .addExtData("groupid", mGropuInfo.getBusinessId())
                        .addExtData("threadid", mThreadId)
                        .commit();
            }
        } else if (id == R.id.tv_article_sort) {
            // Sorting is offered only once comments exist.
            if (mItems.size() > 0) {
                showSortDialog();
            }
        } else if (id == R.id.tv_goto) {
            // The tag carries the banner's target. A position target of type 2 scrolls to its
            // index; otherwise type 2 opens the comment detail and type 3 opens it with the extra
            // flag set.
            mRlsuccess.setVisibility(View.GONE);
            GotoParameVO parame = (GotoParameVO) v.getTag();
            if (parame.isPostion()) {
                if (parame.getType() == 2) {
                    moveToPosition(parame.getIndex(), 0);
                }
            } else {
                if (parame.getType() == 2) {
                    gotoReplyDetailAcitivity(mThreadId, parame.getObject());
                } else if (parame.getType() == 3) {
                    gotoReplyDetailAcitivity(mThreadId, parame.getObject(), true);
                }
            }
        } else if (id == R.id.retry) {
            // 重试
            startRequestCommentList();
        } else if (id == R.id.btn_anonymity) {
            // A network error reloads detail and group info from scratch. No permission sends a
            // registered user to the group page, or shows a toast without group info, and a guest
            // to login.
            ErrorStatus status = (ErrorStatus) v.getTag();
            switch (status) {
                case NET_WORK_ERROR:
                    hideErrorTipsView();
                    initViewStatus();
                    mLoadingView.setVisibility(View.VISIBLE);
                    startRequestArticleDetailAndGroupInfo();
                    break;
                case ARTICLE_NO_PERMISSION:
                    if (CCAccountSDK.getInstance().isRegisterUser()) {
                        if (mGropuInfo != null) {
                            gotoGroupInfo(mGropuInfo.getBusinessId(), mGropuInfo.getTitle());
                        } else {
                            ToastUtils.showLongToast(this, getString(R.string.cc_group_space_detail_delete_text));
                        }
                    } else {
                        gotoLogin();
                    }
                    break;
            }
        } else if (id == R.id.tv_send_msg) {
            // Over 1000 trimmed characters shows an error toast and sends nothing.
            if (mReplyEditText.getText().toString().trim().length() > 1000) {
                ToastUtils.makeText(this,
                        getString(R.string.cc_group_space_detail_send_msg_error_text, 1000),
                        Toast.LENGTH_SHORT).show();
            } else {
                // 发送
                mTvSendMsg.setEnabled(false);
                // mHandleIndex must point at a loaded comment here; onReplyClick sets it before
                // the input is shown. Send stays disabled until addReplyCallBack answers.
                long commentId = mItems.get(mHandleIndex).getId();
                Four<String, String, Integer, Integer> extend = mReplyInputController.getStructureContent(commentId);
                // The reply text and its media structure come from the input controller's content
                // for that comment.
                requestPushReply(String.valueOf(commentId), mThreadId, extend.getFirst(), 0, getCurrentType(), extend.getSecond());
                BIReportHammer.create()
                        .buildEvent(this, "thread_add_subcomment_submit")
                        .addExtData("threadid", mThreadId)
                        .addExtData("commentid", String.valueOf(commentId))
                        .addExtData("image_num", extend.component3())
                        .addExtData("audio_num", extend.component4())
                        .addExtData("page", "thread")
                        .commit();
            }
        } else if (id == R.id.reply_media_panel_container) {
            // 隐藏底部区域
            hideBottomInputPanel();
        } else if (id == R.id.rl_pay_split_area) {
            // 弹出加入圈子的对话框
            if (mGroupBaseInfo != null) {
                showJoinGroupDialog(mGroupBaseInfo.getGroupName(),
                        mGroupBaseInfo.getPrice(),
                        mGroupBaseInfo.isCharge(),
                        mGroupBaseInfo.isFull(),
                        mGroupBaseInfo.getVerifyType(),
                        mGroupBaseInfo.getGroupId());
            } else if (mGropuInfo != null) {
                // 重新请求，拉取群基本信息
                requestGroupBaseInfo(mGropuInfo.getBusinessId());
            }
        } else if (id == R.id.brief_assignment_layout || id == R.id.tv_assignment_count) {
            // Only assignments open the completed list, and guests are sent to login.
            if (getCurrentType() == 2) {
                if (CCAccountSDK.getInstance().isRegisterUser()) {
                    gotoCompleteAssignmentListAcitivity(mThreadId);
                } else {
                    gotoLogin();
                }
            }
        } else if (id == R.id.reply_image) {
            // Media buttons act on the comment whose reply is being written.
            mReplyInputController.imageTapped(mItems.get(mHandleIndex).getId(), v);
        } else if (id == R.id.reply_audio) {
            mReplyInputController.audioTapped(mItems.get(mHandleIndex).getId(), v);
        } else if (id == R.id.program_ll) {
            CCContentRouter contentRouter = BridgeServiceManager.getInstance().getService(CCContentRouter.class);
            // Opens the linked program only when the router exists and the detail has a positive
            // source id and source info.
            if (contentRouter != null && mArticleEditVO != null && mArticleEditVO.getSourceId() > 0 && mArticleEditVO.getSourceInfo() != null) {
                contentRouter.gotoContentActivity(this, String.valueOf(mArticleEditVO.getSourceId()));
            }
        } else if (id == R.id.rl_mini_program_card_container) {
            CCWXRouter wxRouter = BridgeServiceManager.getInstance().getService(CCWXRouter.class);
            // Opens the mini program with the redirect URL, or an empty one before mMiniProgramVo
            // is loaded.
            wxRouter.gotoWechatMiniProgram(this, MINI_PROGRAM_READER, mMiniProgramVo == null ? "" : mMiniProgramVo.getRedirectUrl());
        }
    }

    @Override
    public void onItemClick(View v) {
        // Row tags hold the mItems index; stale indexes past the end are ignored.
        int position = (Integer) v.getTag();
        if (position >= mItems.size()) {
            return;
        }

        CommentReplyItemVO commentReplyItemVO = mItems.get(position);
        gotoReplyDetailAcitivity(mThreadId, String.valueOf(commentReplyItemVO.getId()));
    }

    @Override
    public void onReplyClick(View v) {
        // Prepares an inline reply to one comment: the hint names its writer, by nickname or user
        // name, and earlier input is restored. mHandleIndex is set and the row is scrolled into
        // view at position plus one.
        int position = (Integer) v.getTag();
        if (position >= mItems.size()) {
            return;
        }

        if (mArticleEditVO == null || mArticleEditVO.getReplyStatus() == RichTextEditorArticleReplyStatus.UNAVAILABLE.getValue()) {
            ToastUtils.makeText(this, getString(R.string.cc_group_space_reply_no_text), Toast.LENGTH_SHORT).show();
            return;
        }

        if (CCAccountSDK.getInstance().isRegisterUser()) {
            UserVO userVO = mItems.get(position).getCreatedUser();
            String nickName = TextUtils.isEmpty(userVO.getNickName()) ?
                    userVO.getUserName() : userVO.getNickName();
            mReplyEditText.setHint(getResources().getString(R.string.cc_group_space_post_detail_navigation_reply_title_text) + nickName);
            mReplyInputController.restoreCache(mItems.get(position).getId());
            mHandleIndex = position;
            moveToPosition(position + 1, 0);
            // PUBLIC opens input at once; MEMBERS checks first, and checkReplyCllBack opens input
            // or offers to join.
            if (mArticleEditVO.getReplyStatus() == RichTextEditorArticleReplyStatus.PUBLIC.getValue()) {
                showSortInput();
            } else if (mArticleEditVO.getReplyStatus() == RichTextEditorArticleReplyStatus.MEMBERS.getValue()) {
                // 仅圈内可回复
                requestCheckReply(String.valueOf(mItems.get(position).getId()), mThreadId, 0);
            }
            BIReportHammer.create()
                    .buildEvent(this, "thread_add_subcomment")
                    .addExtData("threadid", mThreadId)
                    .addExtData("commentid", String.valueOf(mItems.get(position).getId()))
                    .addExtData("page", "thread")
                    .addExtData("type", "sidebtn")
                    .commit();
        } else {
            gotoLogin();
        }
    }

    @Override
    public void onMoreClick(View v) {
        int position = (Integer) v.getTag();
        if (position >= mItems.size()) {
            return;
        }
        showCommentMoreDialog(position);
    }

    @Override
    public void onLikeClick(View v) {
        // The comment's like state and count flip before the server answers. The reported action
        // is read after the flip, so it names the new state.
        int position = (Integer) v.getTag();
        if (position >= mItems.size()) {
            return;
        }

        if (CCAccountSDK.getInstance().isRegisterUser()) {
            CommentReplyItemVO item = mItems.get(position);
            if (item.getViewUserLiked() == 1) {
                requestCancelLike(String.valueOf(item.getId()), mThreadId, 2L);
                item.setViewUserLiked(0);
                item.setLikeCount(item.getLikeCount() - 1);
            } else {
                requestLike(String.valueOf(item.getId()), mThreadId, 2L);
                item.setViewUserLiked(1);
                item.setLikeCount(item.getLikeCount() + 1);
            }
            position = mArticleDetailAdapter.getHeaderView() == null ? position : position + 1;
            mArticleDetailAdapter.notifyItemChanged(position);
            BIReportHammer.create()
                    .buildEvent(this, "comment_like")
                    .addExtData("commentid", item.getId())
                    .addExtData("action", item.getViewUserLiked() == 1 ? "like" : "dislike")
                    .commit();
        } else {
            gotoLogin();
        }
    }

    @Override
    public void onAuatarAndNameClick(View v) {
        // Avatar and name views keep the index under a separate tag key.
        int position = (Integer) v.getTag(R.id.cc_group_space_detail_image_tag);
        if (position >= mItems.size()) {
            return;
        }
        gotoPersonalHome(mItems.get(position).getCreatedUserId());
    }

    @Override
    public void onReplyNameClick(View v, int userId) {
        // Non-positive user ids are ignored.
        if (userId > 0) {
            gotoPersonalHome(userId);
        }
    }

    @Override
    protected boolean updateReplyCallBack(boolean callBackType, ReplyEditResult replyEditResult, int errorCode, String errorMessage) {
        return false;
    }

    @Override
    protected boolean deleteReplyCallBack(boolean callBackType, BooleanResult booleanResult, int errorCode, String errorMessage) {
        return true;
    }

    /**
     * A deleted post leaves the zone's lists (a type 2 notify carries its id) and the page closes;
     * a failure gets the base's toast.
     */
    @Override
    protected boolean deleteArticleCallBack(boolean callBackType, BooleanResult booleanResult, int errorCode, String errorMessage) {
        if (!callBackType) {
            return false;
        }
        // Success needs data that reports success; a true callback with unsuccessful data leaves
        // the page open and still returns true.
        if (booleanResult.getData() != null && booleanResult.getData().isSuccess()) {
            ZoneNotifyVO vo = new ZoneNotifyVO();
            vo.setTopicId(Long.parseLong(mThreadId));
            vo.setType(2);
            GroupZoneUINotify.getInstance().notifyTopicDelete(vo);
            finish();
            AnimUtils.finishActivityFromRightAnim(this);
        }
        return true;
    }

    @Override
    protected boolean reportCallBack(boolean callBackType, BooleanResult booleanResult, int errorCode, String errorMessage) {
        // A successful report shows the global dialog. Error code -3230016 shows the repeat-report
        // message; other failures show the generic one.
        if (callBackType) {
            if (booleanResult.getData().isSuccess()) {
                showGlobaDialog(getResources().getString(R.string.cc_core_accuse_submit_success));
            } else {
                ToastUtils.makeText(this,
                        getResources().getString(R.string.cc_core_accuse_fail),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            ToastUtils.makeText(this,
                    getString(errorCode == -3230016 ? R.string.cc_group_space_report_repeat : R.string.cc_core_accuse_fail),
                    Toast.LENGTH_SHORT).show();
        }

        return true;
    }

    @Override
    protected boolean checkReplyCllBack(boolean callBackType, BooleanResult booleanResult, int errorCode, String errorMessage) {
        // Success opens the reply input. The three listed codes offer to join the group, from
        // cache or after a fetch. Other failures return false.
        if (callBackType) {
            if (booleanResult.getData().isSuccess()) {
                showSortInput();
            }
        } else {
            if (-3310009 == errorCode || -3310051 == errorCode || -3310013 == errorCode) {
                if (mGroupBaseInfo != null) {
                    showJoinGroupDialog(mGroupBaseInfo.getGroupName(),
                            mGroupBaseInfo.getPrice(),
                            mGroupBaseInfo.isCharge(),
                            mGroupBaseInfo.isFull(),
                            mGroupBaseInfo.getVerifyType(),
                            mGroupBaseInfo.getGroupId());
                } else if (mGropuInfo != null) {
                    requestGroupBaseInfo(mGropuInfo.getBusinessId());
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    protected boolean groupBaseInfoCallBack(boolean callBackType, GroupBaseInfo result, int errorCode, String errorMessage) {
        // The fetched info is cached for later taps; the method returns false in every case.
        if (callBackType && result != null) {
            mGroupBaseInfo = result;
            showJoinGroupDialog(mGroupBaseInfo.getGroupName(),
                    mGroupBaseInfo.getPrice(),
                    mGroupBaseInfo.isCharge(),
                    mGroupBaseInfo.isFull(),
                    mGroupBaseInfo.getVerifyType(),
                    mGroupBaseInfo.getGroupId());
        }
        return false;
    }

    @Override
    protected boolean checkCommentCallBack(boolean callBackType, BooleanResult booleanResult, int errorCode, String errorMessage) {
        // The same membership handling as checkReplyCllBack, except that success opens the comment
        // editor, with need-reply status 0 when no detail is loaded.
        if (callBackType) {
            if (booleanResult.getData().isSuccess()) {
                gotoCreateComment(mThreadId, mArticleEditVO != null ? mArticleEditVO.getNeedReplyStatus() : 0);
            }
        } else {
            if (-3310009 == errorCode || -3310051 == errorCode || -3310013 == errorCode) {
                if (mGroupBaseInfo != null) {
                    showJoinGroupDialog(mGroupBaseInfo.getGroupName(),
                            mGroupBaseInfo.getPrice(),
                            mGroupBaseInfo.isCharge(),
                            mGroupBaseInfo.isFull(),
                            mGroupBaseInfo.getVerifyType(),
                            mGroupBaseInfo.getGroupId());
                } else if (mGropuInfo != null) {
                    requestGroupBaseInfo(mGropuInfo.getBusinessId());
                }
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * The deletion is broadcast first, for the comment at the index saved when the delete was
     * confirmed; the local row is then removed by id only if the broadcast has not removed it.
     */
    @Override
    protected boolean deleteCommentCallBack(boolean callBackType, BooleanResult booleanResult, int errorCode, String errorMessage) {
        if (callBackType) {
            ZoneNotifyVO listVO = new ZoneNotifyVO();
            // The id is read before the broadcast because mCommendDeleteObserver in this activity
            // may remove the row and shift indexes.
            long deletedCommentId = mItems.get(mHandleIndex).getId();
            listVO.setCommentId(deletedCommentId);
            listVO.setType(4);
            GroupZoneUINotify.getInstance().notifyCommentDelete(listVO);
            // Looking the id up again avoids removing the row twice when the observer already did.
            int deletedPosition = getTargetPosition(deletedCommentId);
            if (deletedPosition >= 0) {
                deleteCommend(deletedPosition);
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean followCallBack(boolean callBackType, PersonFollowResVo result, int errorCode, String errorMessage) {
        // The button is enabled again on every answer. A failure other than -42004 shows
        // unfollowed and returns false; success or -42004 shows followed.
        mArticleDetailHeadView.setFollowEnabled(true);
        if (!callBackType && errorCode != -42004) {
            mArticleDetailHeadView.setFollowStatus(true, false);
            return false;
        }
        mArticleDetailHeadView.setFollowStatus(true, true);
        return true;
    }

    @Override
    protected boolean cancleFollowCallBack(boolean callBackType, Integer result, int errorCode, String errorMessage) {
        // A failure other than -42002 restores the followed state; success or -42002 shows
        // unfollowed.
        mArticleDetailHeadView.setFollowEnabled(true);
        if (!callBackType && errorCode != -42002) {
            mArticleDetailHeadView.setFollowStatus(true, true);
            return false;
        }
        mArticleDetailHeadView.setFollowStatus(true, false);
        return true;
    }

    @Override
    protected boolean commentDetailCallBack(boolean callBackType, CommentEditResult result, int errorCode, String errorMessage) {
        return false;
    }

    @Override
    protected boolean replyListCallBack(boolean callBackType, ReplyInfoListResult replyInfoListResult, int errorCode, String errorMessage) {
        return false;
    }

    @Override
    protected boolean articleDetailCallBack(boolean callBackType, ArticleEditResult articleEditResult, int errorCode, String errorMessage) {
        // Success stores the detail and continues only if the group list already arrived. Failure
        // clears the loading view and maps the error code to an error page.
        if (callBackType) {
            mArticleDetailRequest = true;
            mArticleEditVO = articleEditResult.getData();
            if (mGroupListRequest) {
                articleDetailAndGroupInfoRequestSuccess();
            }
        } else {
            mArticleDetailRequest = false;
            mLoadingView.setVisibility(View.GONE);
            switch (errorCode) {
                case -3310012:
                    // 帖子或作业审核中
                    setErrorStatus(ErrorStatus.ARTICLE_NO_PASS);
                    break;
                case -3310010:
                    //  帖子或作业已被删除
                    setErrorStatus(ErrorStatus.ARTICLE_DELETE);
                    break;
                case -3310005:
                    // 帖子或作业不存在
                    setErrorStatus(ErrorStatus.ARTICLE_NO_EXIST);
                    break;
                case -3310013:
                case -3310058:
                case -3310049:
                    // 仅对圈内可见/仅对观众可见
                    setErrorStatus(ErrorStatus.ARTICLE_NO_PERMISSION);
                    break;
                case -3310100:
                    // 只有购买了相关的课程才能查看该帖子
                    setErrorStatus(ErrorStatus.ERROR_CONTENT_PERMISSION);
                    break;
                case -3310050:
                    // 圈子已经被解散
                    setErrorStatus(ErrorStatus.ARTICLE_GROUP_DISMISS);
                    break;
                default:
                    //网络请求失败
                    setErrorStatus(ErrorStatus.NET_WORK_ERROR);
            }
        }
        return true;
    }

    @Override
    protected boolean articleGroupListCallBack(boolean callBackType, ArticleGroupResult articleGroupResult, int errorCode, String errorMessage) {
        // The first group is taken as the source group. An empty list still counts as done,
        // leaving mGropuInfo unset. Failure only clears the flag, so the page keeps loading.
        if (callBackType) {
            mGroupListRequest = true;
            if (articleGroupResult.getData() != null && articleGroupResult.getData().size() > 0) {
                mGropuInfo = articleGroupResult.getData().get(0);
                setCurrentGroupId(String.valueOf(mGropuInfo.getBusinessId()));
            }
            if (mArticleDetailRequest) {
                articleDetailAndGroupInfoRequestSuccess();
            }
            return true;
        } else {
            mGroupListRequest = false;
        }
        return false;
    }

    @Override
    protected boolean articleBaseInfoCallBack(boolean callBackType, ArticleBaseResult articleBaseResult, int errorCode, String errorMessage) {
        return false;
    }

    @Override
    protected boolean likeCallBack(boolean callBackType, BooleanResult booleanResult, int errorCode, String errorMessage) {
        if (callBackType) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean cancelLikeCallBack(boolean callBackType, BooleanResult booleanResult, int errorCode, String errorMessage) {
        if (callBackType) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean checkLikeCallBack(boolean callBackType, BooleanResult booleanResult, int errorCode, String errorMessage) {
        // The like button is enabled and lit from the server answer. A failure disables it and
        // shows it unlit.
        if (callBackType) {
            mArticleDetailBottomBarView.setFunLikeEnabled(true);
            mArticleDetailBottomBarView.funLike(booleanResult.getData().isSuccess());
        } else {
            mArticleDetailBottomBarView.setFunLikeEnabled(false);
            mArticleDetailBottomBarView.funLike(false);
        }
        return true;
    }

    @Override
    protected boolean articleShareCallBack(boolean callBackType, ArticleShareResult articleShareResult, int errorCode, String errorMessage) {
        // Shares use the single-argument share sheet; a failure shows the share failure toast.
        if (callBackType) {
            ArticleShareVO articleShareVO = articleShareResult.getData();
            if (articleShareVO != null) {
                showSharePop(articleShareVO);
            }
        } else {
            ToastUtils.makeText(this, getResources().getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    @Override
    protected boolean commentShareCallBack(boolean callBackType, ArticleShareResult articleShareResult, int errorCode, String errorMessage) {
        if (callBackType) {
            ArticleShareVO articleShareVO = articleShareResult.getData();
            if (articleShareVO != null) {
                showSharePop(articleShareVO);
            }
        } else {
            ToastUtils.makeText(this, getResources().getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
        }
        return true;
    }


    @Override
    protected boolean commentListCallBack(boolean callBackType, CommentReplyResult commentReplyResult, int errorCode, String errorMessage) {
        // -3310049 shows the permission footer; other failures stop loading and offer retry.
        if (callBackType) {
            commendListRequestSuccess(commentReplyResult);
        } else {
            if (errorCode == -3310049) {
                setFooterStatus(LoadStatus.PERMISSION);
            } else {
                mLoadMoreRecyclerView.setLoading(false);
                setFooterStatus(LoadStatus.RETRY);
            }
        }
        return true;
    }

    @Override
    protected boolean checkFollowCallBack(boolean callBackType, Integer result, int errorCode, String errorMessage) {
        // Results 1 and 3 show followed, 0 and 2 unfollowed; any other result or a failure hides
        // the follow button.
        if (callBackType) {
            if (result == 3 || result == 1) {
                mArticleDetailHeadView.setFollowStatus(true, true);
            } else if (result == 0 || result == 2) {
                mArticleDetailHeadView.setFollowStatus(true, false);
            } else {
                mArticleDetailHeadView.setFollowStatus(false, false);
            }
        } else {
            mArticleDetailHeadView.setFollowStatus(false, false);
        }
        return true;
    }

    @Override
    protected boolean addReplyCallBack(boolean callBackType, LongResult result, int errorCode, String errorMessage) {
        // Send is enabled again on every answer. Success needs a target comment: the structured
        // content is read before its cache is removed and the field cleared. The reply is then
        // added to the preview and the thread's comment count rises by one.
        mTvSendMsg.setEnabled(true);
        if (callBackType) {
            if (mHandleIndex > -1) {
                long commentId = mItems.get(mHandleIndex).getId();
                Four<String, String, Integer, Integer> extend = mReplyInputController.getStructureContent(commentId);
                mReplyEditText.setText("");
                mReplyInputController.removeCache(commentId);
                hideSortInput();
                addReplytoList(mHandleIndex, result.getData().getId(), extend.getFirst());
                mArticleEditVO.setCommentCount(mArticleEditVO.getCommentCount() + 1);
                mArticleDetailBottomBarView.setCommentNumber(String.valueOf(getCurrentCommentCount()));
                setHeadViewReplyCount(getCurrentCommentCount());
            } else {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    @Override
    protected void userAvatarCallBack(boolean callBackType, UserHeadInfoVo userHeadInfoVo, int errorCode, String errorMessage) {
        // The avatar info is kept for locally built comments, and the medal fetch follows.
        if (userHeadInfoVo != null) {
            setMCurrentUserInfo(userHeadInfoVo);
            getUserMedalInfo();
        }
    }

    @Override
    protected void hideSortInputView() {
        // Input stays open while the record view is showing or while image picking hid it, so
        // those flows can return to it.
        if (!mReplyInputController.isShowRecordView()) {
            if (!mReplyInputController.isHideInputByGotoSelectImage()) {
                super.hideSortInputView();
            }
        }
    }

    @Override
    protected void showSortInputView() {
        super.showSortInputView();
    }
}
