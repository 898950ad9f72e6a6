/*
 * Shows one comment of a group-space thread together with its paged list of replies, and lets the
 * user reply, like, follow, pin, share, report, edit and delete. onCreate starts three independent
 * requests: the thread's group list, the comment detail and the article base info. Each callback
 * sets its own flag, and the shared setup step runs only after all three flags are set. That step
 * fills the header and bottom bar, then loads the first reply page and per-user state. Replies
 * live in mItems, a list the adapter also holds. Adapter position 0 is the header, so list index i
 * is shown at adapter position i + 1.
 */
package com.quavivik.ralnotor.group.space.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.audiocomponent.core.AudioEngineManager;
import com.quavivik.ralnotor.bridge.router.constant.CCGroupRichTextEditorRouterConstants;
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentBackResult;
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption;
import com.quavivik.ralnotor.bridge.router.model.RichTextOutputData;
import com.quavivik.ralnotor.bridge.router.model.RichTextOutputServerExtendData;
import com.quavivik.ralnotor.business.group.object.GroupBaseInfo;
import com.quavivik.ralnotor.business.person.object.PersonFollowResVo;
import com.quavivik.ralnotor.comment.remote.CommentApi;
import com.quavivik.ralnotor.comment.remote.RemoteServiceCallback;
import com.quavivik.ralnotor.comment.remote.model.ArticleShareResult;
import com.quavivik.ralnotor.comment.remote.model.BooleanResult;
import com.quavivik.ralnotor.comment.remote.model.CommentEditResult;
import com.quavivik.ralnotor.comment.remote.model.CommentReplyResult;
import com.quavivik.ralnotor.comment.remote.model.LongResult;
import com.quavivik.ralnotor.comment.remote.model.ReplyEditResult;
import com.quavivik.ralnotor.comment.remote.model.ReplyInfoListResult;
import com.quavivik.ralnotor.comment.remote.model.vo.ArticleShareVO;
import com.quavivik.ralnotor.comment.remote.model.vo.CommentEditVO;
import com.quavivik.ralnotor.comment.remote.model.vo.ReplyInfoListVO;
import com.quavivik.ralnotor.comment.remote.model.vo.ReplyItemVO;
import com.quavivik.ralnotor.comment.remote.model.vo.UserVO;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.Foreground;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback;
import com.quavivik.ralnotor.core.dialog.DialogUtils;
import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.group.space.adapter.ArticleReplyDetailAdapter;
import com.quavivik.ralnotor.group.space.model.GotoParameVO;
import com.quavivik.ralnotor.group.space.notify.GroupZoneUINotify;
import com.quavivik.ralnotor.group.space.remote.model.ArticleBaseResult;
import com.quavivik.ralnotor.group.space.remote.model.ArticleEditResult;
import com.quavivik.ralnotor.group.space.remote.model.ArticleGroupResult;
import com.quavivik.ralnotor.group.space.remote.model.vo.ArticleBaseVO;
import com.quavivik.ralnotor.group.space.remote.model.vo.ArticleGroupVO;
import com.quavivik.ralnotor.group.space.remote.model.vo.ZoneNotifyVO;
import com.quavivik.ralnotor.group.space.utils.Utils;
import com.quavivik.ralnotor.group.space.view.ArticleDetailHeadView;
import com.quavivik.ralnotor.model.business.UserHeadInfoVo;
import com.quavivik.ralnotor.richtext.business.base.ui.RichTextEditorMemory;
import com.quavivik.ralnotor.richtext.business.base.utils.Four;
import com.quavivik.ralnotor.richtext.business.base.vo.BriefAudioItemVO;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.ralnotor.widget.BottomItemDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for a single comment and its replies. The base activity supplies the views, the request
 * methods and the callback hooks. It also listens for row clicks from ArticleReplyDetailAdapter;
 * each click view's tag carries the index of its row in mItems.
 */
public class ReplyDetailActivity extends BaseArticleDetailActivity implements ArticleReplyDetailAdapter.OnRecyclerClickListener {
    private static final String TAG = ReplyDetailActivity.class.getName();

    /**
     * Scroll offset handed to the base class in onCreate through mScrollInvisibleNumber.
     */
    private final int SCROLL_INVISIBLE = 700;
    /**
     * Scroll offset handed to the base class in onCreate through mScrollTitleSwitchNumber; it
     * pairs with switchTitle.
     */
    private final int SCROLL_TITLE_SWITCH = 500;
    //评论详情请求成功是否
    private boolean mCommentDetailRequest = false;
    //群信息请求成功是否
    private boolean mGroupListRequest = false;
    //是否请求完成
    private boolean mArticleBaseInfoRequest = false;
    /**
     * Reply order sent with each page request. The tv_sort click flips it, and it decides whether
     * a new local reply goes at the top or the bottom of the list.
     */
    private boolean mDesc = false;
    /**
     * Page size for every reply list request.
     */
    private final int LIMIT = 20;
    //上一页数据回复id
    private long mLastReplytId = 0;
    /**
     * Text of the last reply sent successfully, taken from the draft in addReplyCallBack and
     * reused when the success view's goto button opens the reply dialog.
     */
    private String mContent;
    private String mThreadId;
    private String mCommentId;
    /**
     * Comment being shown. It is set by commentDetailCallBack or by a successful edit result, and
     * most header, like, top and dialog logic reads it.
     */
    private CommentEditVO mCommentEditVO;
    /**
     * Article the comment belongs to. It stays null if the article request failed, and many checks
     * then fall back to -1 ids or to "cannot reply".
     */
    private ArticleBaseVO mArticleBaseVO;
    /**
     * First group returned for the thread. It gives the group id used for reports and for fetching
     * group base info.
     */
    private ArticleGroupVO mGropuInfo;
    /**
     * Group base info, cached after the first successful groupBaseInfoCallBack so the join dialog
     * can be shown again without another request.
     */
    private GroupBaseInfo mGroupBaseInfo;
    /**
     * Loaded replies in display order. This is the same list instance given to the adapter in
     * createAdapter, so every change here must be followed by an adapter notify call.
     */
    private List<ReplyItemVO> mItems;
    /**
     * Index in mItems of the reply whose delete is in progress, read by deleteReplyCallBack. -1
     * means no reply row is targeted.
     */
    private int mHandleIndex = -1; //点击更多相关操作的index
    private long replyToId = 0;//要回复的对象的id,0 则回复评论
    /**
     * Author of the reply being answered; null when the target is the comment itself. It is copied
     * into a locally added reply as its parent user.
     */
    private UserVO parentUser;//回复人对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both ids arrive as strings in the intent and are later parsed with Long.valueOf. The
        // check below rejects empty or non-numeric values so those parses do not fail.
        mThreadId = getIntent().getStringExtra("threadId");
        mCommentId = getIntent().getStringExtra("commentId");
        mDesc = getIntent().getBooleanExtra("isDesc", false);
        mPageckageName = getIntent().getStringExtra("packageName");
        if (TextUtils.isEmpty(mThreadId) || TextUtils.isEmpty(mCommentId) || !Utils.isNumeric(mThreadId) || !Utils.isNumeric(mCommentId)) {
            // Closes right away with the slide-out animation when the ids are unusable. The return
            // skips all view setup and requests.
            finish();
            AnimUtils.finishActivityFromRightAnim(this);
            return;
        }
        // Scroll thresholds must be set before any scrolling happens, so they are assigned before
        // the views are reset and the requests go out.
        mScrollInvisibleNumber = SCROLL_INVISIBLE;
        mScrollTitleSwitchNumber = SCROLL_TITLE_SWITCH;
        // Puts every header and bar view into its empty, disabled state so nothing can be tapped
        // until the three requests have succeeded.
        initViewStatus();
        mLoadingView.setVisibility(View.VISIBLE);
        // Starts the three requests together; whichever callback arrives last triggers
        // replyDetailAndGroupInfoAndArticleDetailRequestSuccess.
        startRequestReplyDetailAndGroupInfoAndArticleDetail();
        BIReportHammer.create().buildEvent(ReplyDetailActivity.this, "group_zone_comment_entry").addExtData("threadid", mThreadId).addExtData("commentid", mCommentId).commit();
    }

    /**
     * Resets the join flags and blanks the header and bottom bar. It runs at start-up and again
     * before a network-error reload, so old data from a failed load is cleared before new requests
     * start.
     */
    private void initViewStatus() {
        //init view status
        mCommentDetailRequest = false;
        mGroupListRequest = false;
        mArticleBaseInfoRequest = false;
        mArticleDetailNavigationBarView.setBtnMoreIsVisibility(true);
        mArticleDetailNavigationBarView.setBtnShareIsVisibility(true);
        mArticleDetailNavigationBarView.setBtnMore(false);
        mArticleDetailNavigationBarView.setBtnShare(false);
        // Bottom bar style 1 is set here, and the top (pin) button stays hidden until
        // setHotViewData finds that the current user wrote the article.
        mArticleDetailBottomBarView.setBarStyle(1);
        mArticleDetailBottomBarView.setTopIsVisibility(false);
        mArticleDetailBottomBarView.setVisibility(View.VISIBLE);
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
        mArticleDetailHeadView.setSort(false, false);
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
    }

    @Override
    protected void initView() {
        super.initView();
        mArticleDetailNavigationBarView.setTtitle(getResources().getString(R.string.cc_group_space_post_detail_navigation_reply_title_text));
        // Keeps the send button's enabled state in step with the reply box and its attached media.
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
                    // Length is measured after trimming, so text made only of spaces counts as
                    // empty.
                    String content = mReplyEditText.getText().toString().trim();
                    boolean isCanSendTvEnable = content.length() > 0 && content.length() <= 1000;
                    // When the current reply target has attached media, the send button depends
                    // only on whether every upload has finished. Text length is ignored, so a
                    // media-only reply can be sent. Without media, 1 to 1000 trimmed characters
                    // are needed: for example, 1001 characters disables the button.
                    if (mReplyInputController.hasMedia(replyToId)) {
                        mTvSendMsg.setEnabled(mReplyInputController.isAllMediaUploadCompleted(replyToId));
                    } else {
                        mTvSendMsg.setEnabled(isCanSendTvEnable);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the shared audio engine on stop, unless Foreground still reports this class as
        // the app's top activity. The reason string includes this instance for tracing.
        if (!Foreground.get(this).isAppTopActivity(ReplyDetailActivity.class.getName())) {
            AudioEngineManager.INSTANCE.releaseAudioEngine(this, "foreground onStop: " + this);
        }
    }

    //请求版块接口、评论详情接口、文章详情
    private void startRequestReplyDetailAndGroupInfoAndArticleDetail() {
        // The three calls do not depend on each other. Their results are joined through the three
        // request flags in the callbacks.
        requestArticleGroupList(mThreadId);
        requestCommentDetail(mCommentId, mThreadId);
        requestArticleBaseInfo(mThreadId);
    }

    /**
     * Runs once the comment, group list and article requests have all reported back. It checks
     * that the article type is supported, fills the views and starts the follow-up requests.
     */
    private void replyDetailAndGroupInfoAndArticleDetailRequestSuccess() {
        mLoadingView.setVisibility(View.GONE);
        // An unsupported article type ends the setup here: only the error view is shown and no
        // reply list is requested.
        if (!isSupportType()) {
            setErrorStatus(ErrorStatus.ERROR_VERSION_NO_SUPPORT);
            return;
        }
        // The adapter is attached only once, so a reload after a network error reuses the same
        // adapter and list.
        if (mLoadMoreRecyclerView.getAdapter() == null) {
            mLoadMoreRecyclerView.setAdapter(mArticleDetailAdapter);
        }
        // All three flags are cleared so one extra callback cannot run this step again. A reload
        // must collect all three successes anew.
        mCommentDetailRequest = false;
        mGroupListRequest = false;
        mArticleBaseInfoRequest = false;
        setHotViewData();
        // Like and follow state exist only for registered users; guests keep the defaults set at
        // the end of setHotViewData. Follow is not checked when the comment is the user's own.
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            requestLikeCheck(mCommentId, mThreadId, 2L);
            //获取是否关注
            if (mCommentEditVO.getCreatedUserId() != CCAccountSDK.getInstance().getUserId()) {
                requestIsFollow(mCommentEditVO.getCreatedUserId());
            }
        }
        // The first reply page uses whatever cursor and order are current, which is 0 and the
        // intent's order on first load.
        startRequestReplyList();
        requestAddArticleViewCount(mThreadId);
        requestUserAvatar(CCAccountSDK.getInstance().getUserId());
    }

    /**
     * Requests the next page after mLastReplytId. It is used for the first load, load-more, retry
     * and sort change; callers that want a fresh list reset the cursor and clear mItems first.
     */
    private void startRequestReplyList() {
        mLoadMoreRecyclerView.setLoading(true);
        setFooterStatus(LoadStatus.LOADING);
        requestReplyList(mCommentId, mDesc, LIMIT, mThreadId, mLastReplytId);
    }

    /**
     * Appends one page to the list and updates the paging state and footer.
     */
    private void replyListRequestSuccess(ReplyInfoListResult replyInfoListResult) {
        ReplyInfoListVO data = replyInfoListResult.getData();
        mLoadMoreRecyclerView.setHasMore(data.isNextPage());
        // The response's timeline becomes the cursor for the next page. For example, a first page
        // of 20 replies returns a timeline that the next load-more sends instead of 0.
        mLastReplytId = data.getTimeline();
        List<ReplyItemVO> subItems = data.getItems();
        // A page with no items list leaves mItems unchanged, but the cursor and hasMore flag above
        // are still updated.
        if (subItems != null) {
            mItems.addAll(subItems);
            mArticleDetailAdapter.notifyDataSetChanged();
        }
        mLoadMoreRecyclerView.setLoading(false);
        // An empty list hides the sort control and shows the empty footer. Otherwise the footer
        // shows loading while more pages remain, or no-more at the end.
        if (mItems.size() < 1) {
            mArticleDetailHeadView.setSort(false, mDesc);
            setFooterStatus(LoadStatus.EMPTY);
        } else {
            mArticleDetailHeadView.setSort(true, mDesc);
            setFooterStatus(data.isNextPage() ? LoadStatus.LOADING : LoadStatus.NO_MORE);
        }
    }

    /**
     * Fills the header and bottom bar from mCommentEditVO and, when present, mArticleBaseVO. It
     * does nothing when the comment is missing. It is called after the initial load and again
     * after the comment is edited.
     */
    private void setHotViewData() {
        if (mCommentEditVO == null) {
            return;
        }
        mArticleDetailNavigationBarView.setBtnMore(true);
        mArticleDetailNavigationBarView.setBtnShare(true);
        mArticleDetailBottomBarView.setReplyEnabled(true);
        mArticleDetailBottomBarView.setFunCommentEnabled(true);
        mArticleDetailBottomBarView.setCommentNumber(String.valueOf(mCommentEditVO.getReplyCount()));
        mArticleDetailBottomBarView.setLikeNumber(String.valueOf(mCommentEditVO.getLikeCount()));
        // -1 stands in for "no article" so it cannot match a real user id, and the top button
        // stays hidden.
        int articleAuthorId = mArticleBaseVO == null ? -1 : mArticleBaseVO.getCreatedUserId();
        int currentUserId = CCAccountSDK.getInstance().getUserId();
        if (currentUserId == articleAuthorId) {
            mArticleDetailBottomBarView.setTopIsVisibility(currentUserId == articleAuthorId);
            mArticleDetailBottomBarView.setTopStyle(mCommentEditVO.getTopSet() == 1);
        }
        UserVO createdUser = mCommentEditVO.getCreatedUser();
        if (createdUser != null) {
            mArticleDetailHeadView.setAvatarMedal(createdUser.getAvatarMedalIcon());
            mArticleDetailHeadView.setAvatar(createdUser.getAvatar());
            mArticleDetailHeadView.setAuthorName(createdUser.getDisplayName());
        } else {
            mArticleDetailHeadView.setAvatarMedal("");
            mArticleDetailHeadView.setAvatar("");
            mArticleDetailHeadView.setAuthorName("");
        }
        // The header shows the creation time together with the comment's sequence value.
        mArticleDetailHeadView.setCratedDateTime(mCommentEditVO.getCreatedTime(), mCommentEditVO.getSequence());
        mArticleDetailHeadView.setContent(mCommentEditVO.getContent());
        setHeadViewReplyCount(mCommentEditVO.getReplyCount());
        mArticleDetailHeadView.setEditDate(mCommentEditVO.getUpdateReplyTime());

        String originalTitle = mArticleBaseVO == null ? "" : mArticleBaseVO.getTitle();
        // Article type 1 shows the plain original title, type 2 shows it with the assignment
        // drawable, and any other type or a missing article leaves the original title unset.
        if (mArticleBaseVO != null && mArticleBaseVO.getType() == 1) {
            //文章
            mArticleDetailHeadView.setOriginaTitle(originalTitle);
            mArticleDetailHeadView.setOriginaCheckText(1);
        } else if (mArticleBaseVO != null && mArticleBaseVO.getType() == 2) {
            //作业
            mArticleDetailHeadView.setOriginaTitleAndAssignmentDrawable(originalTitle);
            mArticleDetailHeadView.setOriginaCheckText(2);
        }
        // The reply-visibility header shows for view status 1, or for view status 2 when the
        // content is empty. Its text depends on view status and article type. Status 1 with type 2
        // uses the "ter" string, status 1 with any other type uses the "two visible" string, and
        // any other status uses the assignment string.
        mArticleDetailHeadView.setReplyHeadStatus(mCommentEditVO.getViewStatus() == 1 || (mCommentEditVO.getViewStatus() == 2 && TextUtils.isEmpty(mCommentEditVO.getContent())));
        String replyHeadText = (mCommentEditVO.getViewStatus() == 1 ? (getCurrentType() == 2 ? getResources().getString(R.string.cc_group_space_detail_replay_two_ter_visible_text) : getResources().getString(R.string.cc_group_space_detail_replay_two_visible_text)) : getResources().getString(R.string.cc_group_space_assignment_reply_visible_text));
        mArticleDetailHeadView.setReplyHeadText(replyHeadText);
        //判断是否关注
        if (CCAccountSDK.getInstance().isRegisterUser() && mCommentEditVO.getCreatedUserId() == CCAccountSDK.getInstance().getUserId()) {
            mArticleDetailHeadView.setFollowStatus(false, false);
        }
        // A paid article whose full content is empty but whose simple content is present shows the
        // pay view with the simple content. It also hides both reply indicators, overriding the
        // state set just above.
        if (mArticleBaseVO != null && mArticleBaseVO.isCharge() && TextUtils.isEmpty(mCommentEditVO.getContent()) && !TextUtils.isEmpty(mCommentEditVO.getSimpleContent())) {
            mArticleDetailHeadView.setPayView(mCommentEditVO.getSimpleContent());
            mArticleDetailHeadView.setReplyStatus(false);
            mArticleDetailHeadView.setReplyHeadStatus(false);
        }
        // Guests see a follow button and an enabled, un-liked like button, so either tap reaches
        // the login path in onViewClick.
        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            mArticleDetailHeadView.setFollowStatus(true, false);
            mArticleDetailBottomBarView.funLike(false);
            mArticleDetailBottomBarView.setFunLikeEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful return from the rich-text editor opened for this screen; other
        // results go no further than the base class.
        if (resultCode == RESULT_OK && requestCode == CCGroupRichTextEditorRouterConstants.Companion.getKEY_INTENT_REQUEST_CODE()) {
            RichTextEditorIntentBackResult intentBackResult = (RichTextEditorIntentBackResult) data.getSerializableExtra(CCGroupRichTextEditorRouterConstants.Companion.getKEY_INTENT_RESULT_DATA());
            String richTextMemKey = data.getStringExtra(CCGroupRichTextEditorRouterConstants.Companion.getKEY_INTENT_RESULT_DATA_UNIQUE_ID());
            // Only comment and assignment-comment edits update this screen. The editor cache for
            // the returned key is cleaned afterwards in every case.
            if (intentBackResult.component2() == RichTextEditorIntentOption.RichTextEditorIntentCategory.EDIT_COMMENT || intentBackResult.component2() == RichTextEditorIntentOption.RichTextEditorIntentCategory.EDIT_ASSIGNMENT_COMMENT) {
                RichTextOutputData editorData = RichTextEditorMemory.Companion.getEditorOutputData(richTextMemKey);
                // The edit result is read from RichTextEditorMemory by the returned key. It is
                // used only when the extend data is the server type, whose server result is cast
                // to CommentEditResult.
                if (editorData != null && editorData.getExtendData() != null && editorData.getExtendData() instanceof RichTextOutputServerExtendData) {
                    RichTextOutputServerExtendData extendData = (RichTextOutputServerExtendData) editorData.getExtendData();
                    CommentEditResult serverData = (CommentEditResult) extendData.getEditActionServerResultVO();
                    mCommentEditVO = serverData.getData();
                    //更新评论后数据通知
                    setHotViewData();
                    // Notifies other group-zone screens with type 3, the edited comment's id and
                    // its new simple content.
                    ZoneNotifyVO notifyVO = new ZoneNotifyVO();
                    notifyVO.setCommentId(mCommentEditVO.getId());
                    notifyVO.setContent(mCommentEditVO.getSimpleContent());
                    notifyVO.setType(3);
                    GroupZoneUINotify.getInstance().notifyCommentEdit(notifyVO);
                }
            }
            RichTextEditorMemory.Companion.cleanEditorCachesBy(richTextMemKey);
        }
    }

    @Override
    protected void softKeyboardOpened() {
    }

    @Override
    protected void softKeyboardClosed() {
        // Saves the unsent draft under the current target id. Comment and reply targets keep
        // separate drafts, which restoreCache brings back later.
        mReplyInputController.addCache(replyToId);
    }

    @Override
    protected void onLoadMone() {
        // Load-more continues from the cursor left by the previous page.
        startRequestReplyList();
    }

    @Override
    protected void onViewClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_back) {
            finish();
            AnimUtils.finishActivityFromRightAnim(this);
        } else if (viewId == R.id.iv_share) {
            // Asks the server for share data; commentShareCallBack opens the share pop-up when it
            // arrives.
            requestCommentShare(mCommentId, mThreadId);
            BIReportHammer.create().buildEvent(ReplyDetailActivity.this, "thread_comment_share").addExtData("threadid", mThreadId).addExtData("commentid", mCommentId).commit();
        } else if (viewId == R.id.navigation_bar) {
            // Tapping the navigation bar scrolls to the top, but only once the comment has loaded.
            if (mCommentEditVO != null) {
                moveToPosition(0, 0);
            }
        } else if (viewId == R.id.iv_more) {
            showMoreDialog();
        } else if (viewId == R.id.tv_add_reply) {
            // Replying requires a loaded article whose reply status is not UNAVAILABLE; in either
            // failing case a "cannot reply" toast is shown.
            if (mArticleBaseVO == null || mArticleBaseVO.getReplyStatus() == RichTextEditorIntentOption.RichTextEditorArticleReplyStatus.UNAVAILABLE.getValue()) {
                ToastUtils.makeText(this, getString(R.string.cc_group_space_reply_no_text), Toast.LENGTH_SHORT).show();
                return;
            }
            if (CCAccountSDK.getInstance().isRegisterUser()) {
                // A target id of 0 means the reply goes to the comment itself. The comment
                // author's name is added to the hint, and that target's saved draft is restored.
                replyToId = 0;
                parentUser = null;
                mReplyEditText.setHint(getResources().getString(R.string.cc_group_space_post_detail_navigation_reply_title_text) + getCreatedUserFinalName());
                mReplyInputController.restoreCache(replyToId);
                // PUBLIC opens the input at once, while MEMBERS first asks the server;
                // checkReplyCllBack opens the input if allowed. Any other status opens nothing.
                if (mArticleBaseVO.getReplyStatus() == RichTextEditorIntentOption.RichTextEditorArticleReplyStatus.PUBLIC.getValue()) {
                    showSortInput();
                } else if (mArticleBaseVO.getReplyStatus() == RichTextEditorIntentOption.RichTextEditorArticleReplyStatus.MEMBERS.getValue()) {
                    requestCheckReply(mCommentId, mThreadId, 0);
                }
                BIReportHammer.create().buildEvent(ReplyDetailActivity.this, "thread_add_subcomment").addExtData("threadid", mThreadId).addExtData("commentid", mCommentId).addExtData("page", "comment").addExtData("type", "btmbtn").commit();
            } else {
                gotoLogin();
            }
        } else if (viewId == R.id.ll_fun_like) {
            if (CCAccountSDK.getInstance().isRegisterUser()) {
                // The view's tag holds the current like state. The bar and count change at once,
                // without waiting for the server. For example, a liked comment with 5 likes sends
                // a cancel request and shows 4.
                boolean isLike = (boolean) v.getTag();
                if (isLike) {
                    requestCancelLike(mCommentId, mThreadId, 2L);
                } else {
                    requestLike(mCommentId, mThreadId, 2L);
                }
                mArticleDetailBottomBarView.funLike(!isLike);
                int likeCount = mCommentEditVO.getLikeCount();
                if (isLike) {
                    likeCount -= 1;
                } else {
                    likeCount += 1;
                }
                mCommentEditVO.setLikeCount(likeCount);
                mArticleDetailBottomBarView.setLikeNumber(String.valueOf(likeCount));

                BIReportHammer.create().buildEvent(ReplyDetailActivity.this, "comment_like").addExtData("commentid", mCommentId).addExtData("action", isLike ? "dislike" : "like").commit();
            } else {
                gotoLogin();
            }
        } else if (viewId == R.id.ll_fun_comment) {
            switchContentArea();
            BIReportHammer.create().buildEvent(ReplyDetailActivity.this, "thread_switch_views").addExtData("threadid", mThreadId).addExtData("page", "comment").commit();
        } else if (viewId == R.id.image_avatar_icon) {
            gotoPersonalHome(mCommentEditVO.getCreatedUserId());
            BIReportHammer.create().buildEvent(ReplyDetailActivity.this, "thread_creator").addExtData("creatorid", mCommentEditVO.getCreatedUserId()).addExtData("page", "comment").commit();
        } else if (viewId == R.id.tv_author) {
            gotoPersonalHome(mCommentEditVO.getCreatedUserId());
            BIReportHammer.create().buildEvent(ReplyDetailActivity.this, "thread_creator").addExtData("creatorid", mCommentEditVO.getCreatedUserId()).addExtData("page", "comment").commit();
        } else if (viewId == R.id.iv_follow) {
            if (CCAccountSDK.getInstance().isRegisterUser()) {
                // The follow button stays disabled until followCallBack or cancleFollowCallBack
                // re-enables it, which blocks double taps while a request is pending.
                mArticleDetailHeadView.setFollowEnabled(false);
                boolean isFollow = (boolean) v.getTag();
                if (isFollow) {
                    requestUnFollow(mCommentEditVO.getCreatedUserId());
                } else {
                    requestFollow(mCommentEditVO.getCreatedUserId());
                }
                BIReportHammer.create().buildEvent(ReplyDetailActivity.this, "thread_creator_follow").addExtData("creatorid", mCommentEditVO.getCreatedUserId()).addExtData("action", isFollow ? "unfollow" : "follow").addExtData("page", "comment").commit();
            } else {
                gotoLogin();
            }
        } else if (viewId == R.id.tv_sort) {
            // Sorting runs only when replies are shown. It flips the order, resets the cursor to 0
            // and clears the list, so the first page is fetched again in the new order.
            if (mItems.size() > 0) {
                mDesc = !mDesc;
                mLastReplytId = 0;
                mItems.clear();
                mArticleDetailAdapter.notifyDataSetChanged();
                startRequestReplyList();
                BIReportHammer.create().buildEvent(ReplyDetailActivity.this, "thread_comments_order_switch").addExtData("threadid", mThreadId).addExtData("action", mDesc ? "desc" : "asc").addExtData("page", "comment").commit();
            }

        } else if (viewId == R.id.tv_goto) {
            mRlsuccess.setVisibility(View.GONE);
            // The goto button's tag carries a GotoParameVO. Only type 3 is handled: with isPostion
            // it scrolls to the given index, otherwise it opens the reply dialog for the parsed
            // object id with the last sent content.
            GotoParameVO paramVO = (GotoParameVO) v.getTag();
            if (paramVO.isPostion()) {
                //跳转
                if (paramVO.getType() == 3) {
                    moveToPosition(paramVO.getIndex(), 0);
                }
            } else {
                if (paramVO.getType() == 3) {
                    mHandleIndex = -1;
                    showReplyDialog(mContent, Long.valueOf(paramVO.getObject()), mThreadId);
                }
            }
        } else if (viewId == R.id.retry) {
            startRequestReplyList();
        } else if (viewId == R.id.btn_anonymity) {
            // The error view's button carries the error status in its tag. A network error
            // triggers a full reset and reload of all three requests. A permission error opens the
            // group for registered users, or login for guests.
            BaseArticleDetailActivity.ErrorStatus errorStatus = (BaseArticleDetailActivity.ErrorStatus) v.getTag();
            switch (errorStatus) {
                case NET_WORK_ERROR:
                    hideErrorTipsView();
                    initViewStatus();
                    mLoadingView.setVisibility(View.VISIBLE);
                    startRequestReplyDetailAndGroupInfoAndArticleDetail();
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
                default:
                    break;
            }
        } else if (viewId == R.id.tv_send_msg) {
            // The 1000-character limit is checked again here against the trimmed text, in case the
            // button was enabled through the media path.
            if (mReplyEditText.getText().toString().trim().length() <= 1000) {
                // Send stays disabled until addReplyCallBack re-enables it, on success or on
                // failure.
                mTvSendMsg.setEnabled(false);
                // The structured draft for the current target gives the reply text, the structured
                // content, and image and audio counts. The counts go only into the analytics
                // event.
                Four<String, String,Integer,Integer> contents = mReplyInputController.getStructureContent(replyToId);
                requestPushReply(mCommentId, mThreadId, contents.component1(), replyToId, getCurrentType(),contents.component2());
                BIReportHammer.create().buildEvent(ReplyDetailActivity.this, "thread_add_subcomment_submit").addExtData("threadid", mThreadId).addExtData("commentid", mCommentId).addExtData("image_num",contents.component3()).addExtData("audio_num",contents.component4()).addExtData("page", "comment").commit();
            } else {
                ToastUtils.makeText(this, getString(R.string.cc_group_space_detail_send_msg_error_text, 1000), Toast.LENGTH_SHORT).show();
            }
        } else if (viewId == R.id.tv_original_goto) {
            showOriginaArticle(mThreadId);
        } else if (viewId == R.id.reply_media_panel_container) {
            hideBottomInputPanel();
        } else if (viewId == R.id.rl_pay_split_area) {
            // A cached group base info shows the join dialog directly; otherwise the info is
            // fetched first, and groupBaseInfoCallBack shows the dialog.
            if (mGroupBaseInfo != null) {
                showJoinGroupDialog(mGroupBaseInfo.getGroupName(), mGroupBaseInfo.getPrice(), mGroupBaseInfo.isCharge(), mGroupBaseInfo.isFull(), mGroupBaseInfo.getVerifyType(), mGroupBaseInfo.getGroupId());
            } else if (mGropuInfo != null) {
                requestGroupBaseInfo(mGropuInfo.getBusinessId());
            }
        } else if (viewId == R.id.reply_image) {
            mReplyInputController.imageTapped(replyToId, v);
        } else if (v.getId() == R.id.reply_audio) {
            mReplyInputController.audioTapped(replyToId, v);
        } else if (viewId == R.id.ll_fun_top) {
            //置顶
            if (mCommentEditVO == null) {
                return;
            }
            // topSet 0 means not pinned, so the tap pins; any other value unpins.
            if (mCommentEditVO.getTopSet() == 0) {
                commentTop();
            } else {
                cancelCommentTop();
            }
        }
    }

    /**
     * Display name of the comment author: nickname if not empty, else user name, else "" when the
     * comment or author is missing.
     */
    private String getCreatedUserFinalName() {
        UserVO userVO = getCreatedUser();
        return (userVO != null ? (TextUtils.isEmpty(userVO.getNickName()) ? userVO.getUserName() : userVO.getNickName()) : "");
    }

    private UserVO getCreatedUser() {
        return mCommentEditVO != null ? mCommentEditVO.getCreatedUser() : null;
    }

    /**
     * Same name rule as getCreatedUserFinalName, applied to the author of the reply at the given
     * index; a negative index gives "".
     */
    private String getReplyUserFinalName(int position) {
        if (position < 0) {
            return "";
        }
        UserVO userVO = getReplyUser(position);
        return (userVO != null ? (TextUtils.isEmpty(userVO.getNickName()) ? userVO.getUserName() : userVO.getNickName()) : "");
    }

    private UserVO getReplyUser(int position) {
        // Only negative and empty-list cases are guarded; callers check the upper bound against
        // mItems.size() before calling.
        if (position < 0 || mItems == null || mItems.size() == 0) {
            return null;
        }
        return mItems.get(position).getCreatedUser();
    }

    /**
     * Builds the comment's action sheet from the current user's role. The article author first
     * gets pin or unpin. The comment author gets edit and delete. Otherwise the article author
     * gets report and delete, and anyone else gets report. Cancel is always last.
     */
    private void showMoreDialog() {
        final List<String> items = new ArrayList<>();
        final String report = getString(R.string.cc_group_space_report);
        final String delete = getString(R.string.cc_group_space_delete);
        final String edit = getString(R.string.cc_group_space_edit);
        final String top = getString(R.string.cc_group_space_comment_top);
        final String cancelTop = getString(R.string.cc_group_space_comment_cancel_top);

        int currentId = CCAccountSDK.getInstance().getUserId();
        int authorId = mArticleBaseVO == null ? -1 : mArticleBaseVO.getCreatedUserId();

        if (currentId == authorId) {
            items.add(mCommentEditVO.getTopSet() == 0 ? top : cancelTop);
        }

        if (currentId == mCommentEditVO.getCreatedUserId()) {
            items.add(edit);
            items.add(delete);
        } else {
            if (currentId == authorId) {
                items.add(report);
                items.add(delete);
            } else {
                items.add(report);
            }
        }
        items.add(getString(R.string.cc_group_space_cancel));

        BottomItemDialog.Builder builder = new BottomItemDialog.Builder();
        builder.setContext(this).setItems(items.toArray(new String[items.size()])).setLineHeight(8).setLineColor(getResources().getColor(R.color.cc_core_dialog_fengexin_color)).setOnItemClickListener(new BottomItemDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The chosen row is matched by its text, not its position, because the list length
                // and order change with the user's role.
                String information = items.get(position);
                if (information.equals(report)) {
                    //举报
                    showReportDialog(mCommentId, mCommentEditVO.getCreatedUserId(), "", mCommentEditVO.getSimpleContent(), mGropuInfo == null ? 0 : mGropuInfo.getBusinessId(), 2);
                } else if (information.equals(delete)) {
                    //删除
                    DialogUtils.showCommonAlertDialog(ReplyDetailActivity.this, getString(R.string.cc_group_space_delete_prepare), getString(R.string.cc_group_space_delete), getString(R.string.cc_group_space_cancel), new CommonDialogCallback() {
                        @Override
                        public void doPositiveAction() {
                            // Deleting the whole comment; deleteCommentCallBack closes this screen
                            // on success.
                            requestDeleteComment(mCommentId, mThreadId);
                        }

                        @Override
                        public void doNegativeAction() {

                        }
                    });
                } else if (information.equals(edit)) {
                    //编辑
                    gotoCommentEdit(mCommentEditVO);
                } else if (information.equals(top)) {
                    commentTop();
                } else if (information.equals(cancelTop)) {
                    cancelCommentTop();
                }
            }
        });
        builder.build().show();
    }

    /**
     * Action sheet for one reply row. The reply's author gets delete only, the article author gets
     * report and delete, and everyone else, the comment author included, gets report. Cancel is
     * last.
     */
    private void showCommentMoreDialog(final int postion) {

        // Guards against an index left over from a list that has since shrunk.
        if (postion >= mItems.size()) {
            return;
        }

        final List<String> items = new ArrayList<>();
        final String report = getString(R.string.cc_group_space_report);
        final String delete = getString(R.string.cc_group_space_delete);
        final ReplyItemVO replyItemVO = mItems.get(postion);
        int createdUserId = replyItemVO.getCreatedUserId();
        int currentId = CCAccountSDK.getInstance().getUserId();
        int authorId = mArticleBaseVO == null ? -1 : mArticleBaseVO.getCreatedUserId();
        if (createdUserId == currentId) {
            //自己的回复可以删除
            items.add(delete);
        } else {
            if (currentId == authorId) {
                items.add(report);
                items.add(delete);
            } else if (currentId == mCommentEditVO.getCreatedUserId()) {
                items.add(report);
            } else {
                items.add(report);
            }
        }
        items.add(getString(R.string.cc_group_space_cancel));
        BottomItemDialog.Builder builder = new BottomItemDialog.Builder();
        builder.setContext(this).setItems(items.toArray(new String[items.size()])).setLineHeight(8).setLineColor(getResources().getColor(R.color.cc_core_dialog_fengexin_color)).setOnItemClickListener(new BottomItemDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                String information = items.get(position);
                if (information.equals(report)) {
                    //举报
                    showReportDialog(String.valueOf(replyItemVO.getId()), replyItemVO.getCreatedUserId(), replyItemVO.getContent(), replyItemVO.getContent(), mGropuInfo == null ? 0 : mGropuInfo.getBusinessId(), 3);
                } else if (information.equals(delete)) {
                    //删除
                    DialogUtils.showCommonAlertDialog(ReplyDetailActivity.this, getString(R.string.cc_group_space_delete_prepare), getString(R.string.cc_group_space_delete), getString(R.string.cc_group_space_cancel), new CommonDialogCallback() {
                        @Override
                        public void doPositiveAction() {
                            // The index is stored only after the user confirms, so
                            // deleteReplyCallBack removes the right row; a cancelled dialog leaves
                            // mHandleIndex unchanged.
                            mHandleIndex = postion;
                            requestDeleteReply(replyItemVO.getId(), mThreadId);
                        }

                        @Override
                        public void doNegativeAction() {

                        }
                    });
                }
            }
        });
        builder.build().show();
    }

    /**
     * Reports supported until the article has loaded; after that, only article types 1 and 2 are
     * supported.
     */
    private boolean isSupportType() {
        if (mArticleBaseVO == null) {
            return true;
        }
        return !(getCurrentType() != 1 && getCurrentType() != 2);
    }

    @Override
    protected void createAdapter() {
        // The list and adapter are created once and share the same list instance, which is why the
        // code changes mItems directly and then notifies the adapter.
        if (mItems == null) {
            mItems = new ArrayList<>();
        }
        if (mArticleDetailAdapter == null) {
            mArticleDetailAdapter = new ArticleReplyDetailAdapter(mItems, this);
            ((ArticleReplyDetailAdapter) mArticleDetailAdapter).setOnRecyclerClickListener(this);
        }
    }

    @Override
    protected void switchTitle(boolean isTitle) {
        String title = "";
        if (isTitle) {
            title = getResources().getString(R.string.cc_group_space_post_detail_navigation_reply_title_text);
        } else {
            title = mArticleBaseVO == null ? getString(R.string.cc_group_space_post_detail_navigation_reply_title_text) : mArticleBaseVO.getTitle();
        }
        mArticleDetailNavigationBarView.setTtitle(title);
    }

    @Override
    protected boolean articleDetailCallBack(boolean isSuccess, ArticleEditResult articleResult, int errorCode, String message) {
        return false;
    }

    @Override
    protected boolean articleShareCallBack(boolean isSuccess, ArticleShareResult data, int errorCode, String message) {
        return false;
    }

    @Override
    protected boolean checkLikeCallBack(boolean isSuccess, BooleanResult data, int errorCode, String message) {
        // A successful check enables the like button and shows the server's liked state; a failure
        // disables it and shows it un-liked.
        if (isSuccess) {
            mArticleDetailBottomBarView.setFunLikeEnabled(true);
            mArticleDetailBottomBarView.funLike(data.getData().isSuccess());
        } else {
            mArticleDetailBottomBarView.setFunLikeEnabled(false);
            mArticleDetailBottomBarView.funLike(false);
        }
        return true;
    }

    @Override
    protected boolean checkFollowCallBack(boolean isSuccess, Integer dataStatus, int errorCode, String message) {
        if (isSuccess) {
            // Follow status 1 or 3 shows the button as followed, 0 or 2 shows it as not followed,
            // and any other value or a failed request hides it.
            if (dataStatus == 3 || dataStatus == 1) {
                mArticleDetailHeadView.setFollowStatus(true, true);
            } else if (dataStatus == 0 || dataStatus == 2) {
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
    protected boolean cancelLikeCallBack(boolean isSuccess, BooleanResult data, int errorCode, String message) {
        if (!isSuccess) {
            // A failed unlike shows the server message. The count changed in onViewClick is left
            // as it is.
            ToastUtils.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    @Override
    protected boolean checkCommentCallBack(boolean isSuccess, BooleanResult data, int errorCode, String message) {
        return false;
    }

    @Override
    protected boolean commentListCallBack(boolean isSuccess, CommentReplyResult commentReplyResult, int errorCode, String message) {
        return false;
    }

    private void setHeadViewReplyCount(int count) {
        // Every reply count shown in the header goes through this helper, which always passes 1 as
        // the second argument.
        mArticleDetailHeadView.setReplyCount(count, 1);
    }

    @Override
    protected boolean addReplyCallBack(boolean isSuccess, LongResult data, int errorCode, String message) {
        // Send is re-enabled on every result, so a failed send can be retried.
        mTvSendMsg.setEnabled(true);
        if (isSuccess) {
            // The structured content is read from the draft kept under replyToId, then removed.
            Four<String, String,Integer,Integer> struct = mReplyInputController.getStructureContent(replyToId);
            mContent = struct.component1();
            mReplyInputController.removeCache(replyToId);
            hideSortInput();
            boolean isAdd = false;
            int pos = -1;
            //正顺 或者倒逆 可以添加到列表
            if (!mLoadMoreRecyclerView.getHasMore() || mDesc) {
                isAdd = true;
                pos = addReplyToList(data.getData().getId(), mContent, struct.component2());
            }
            // The reply count goes up even when the reply was not added to the list.
            mCommentEditVO.setReplyCount(mCommentEditVO.getReplyCount() + 1);
            mArticleDetailBottomBarView.setCommentNumber(String.valueOf(mCommentEditVO.getReplyCount()));
            setHeadViewReplyCount(mCommentEditVO.getReplyCount());
            // With 5 or fewer replies the plain success view is shown. Above that, the view gets
            // type 3, whether the reply was added, its adapter position and the new reply id, so
            // its goto button can scroll to it.
            if (mItems.size() <= 5) {
                showCommendAndReplySuccessView();
            } else {
                showCommendAndReplySuccessView(3, isAdd, pos, String.valueOf(data.getData().getId()));
            }
            return true;
        } else {
            return false;
        }

    }

    /**
     * Builds a reply item from the server id, the sent content and the current user's cached
     * profile, then inserts it. It returns the adapter position, which is the list index plus 1
     * for the header.
     */
    private int addReplyToList(long replyId, String content, String structContent) {
        ReplyItemVO replyItemVO = new ReplyItemVO();
        replyItemVO.setBusinessType(Integer.valueOf("1"));
        replyItemVO.setCommentId(Long.valueOf(mCommentId));
        replyItemVO.setContent(content);
        replyItemVO.setStructContent(structContent);
        replyItemVO.setCreatedTime(Utils.getCurrentTimeWithServerTimeZone());
        UserVO userVO = new UserVO();
        // Avatar and medal come from the values loaded by userAvatarCallBack; if that has not
        // arrived yet, the avatar is "".
        userVO.setAvatarMedalIcon(getMCurrentMedal());
        userVO.setAvatar(getMCurrentUserInfo() == null ? "" : getMCurrentUserInfo().getAvatarUrl());
        userVO.setNickName(CCAccountDataManager.getInstance().getNickName());
        userVO.setUserId(CCAccountSDK.getInstance().getUserId());
        userVO.setUserName(CCAccountDataManager.getInstance().getUserName());
        replyItemVO.setCreatedUser(userVO);
        replyItemVO.setCreatedUserId(CCAccountSDK.getInstance().getUserId());
        replyItemVO.setId(replyId);
        replyItemVO.setObjectId(Long.valueOf(mThreadId));
        // When answering another reply, the item records that reply's author and id as its parent;
        // a reply to the comment has neither.
        if (parentUser != null) {
            replyItemVO.setParentCreatedUser(parentUser);
            replyItemVO.setParentId(replyToId);
        }
        int position;
        // Descending order inserts at list index 0, shown at adapter position 1. Ascending order
        // appends: with 3 replies, position is 3 + 1 = 4, which is the new item's index 3 plus the
        // header.
        if (mDesc) {
            mItems.add(0, replyItemVO);
            position = 1;
        } else {
            position = mItems.size() + 1;
            mItems.add(replyItemVO);
        }
        if (mItems.size() > 0) {
            setFooterStatus(LoadStatus.NO_MORE);
            mArticleDetailHeadView.setSort(true, mDesc);
        }
        // An insert at position 1 moves every row below it, so the whole range from 1 to the end
        // is refreshed as well.
        mArticleDetailAdapter.notifyItemInserted(position);
        if (position == 1) {
            //此时全部更新
            mArticleDetailAdapter.notifyItemRangeChanged(position, mArticleDetailAdapter.getItemCount() - position);
        }
        return position;
    }


    @Override
    protected boolean reportCallBack(boolean isSuccess, BooleanResult data, int errorCode, String message) {
        // A successful request with a false result shows the failure toast. A failed request with
        // error code -3230016 shows the repeat-report message; any other code shows the general
        // failure toast.
        if (isSuccess) {
            if (data.getData().isSuccess()) {
                showGlobaDialog(getResources().getString(R.string.cc_core_accuse_submit_success));
            } else {
                ToastUtils.makeText(this, getResources().getString(R.string.cc_core_accuse_fail), Toast.LENGTH_SHORT).show();
            }
        } else {
            ToastUtils.makeText(this, getString(errorCode == -3230016 ? R.string.cc_group_space_report_repeat : R.string.cc_core_accuse_fail), Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    @Override
    protected boolean commentShareCallBack(boolean isSuccess, ArticleShareResult data, int errorCode, String message) {
        // The share pop-up opens only when data is present; a success without data does nothing.
        if (isSuccess) {
            ArticleShareVO shareVO = data.getData();
            if (shareVO != null) {
                showSharePop(shareVO);
            }
        } else {
            ToastUtils.makeText(this, getResources().getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    @Override
    protected void userAvatarCallBack(boolean isSuccess, UserHeadInfoVo data, int errorCode, String message) {
        // Stores the current user's head info and then fetches medal info; addReplyToList reads
        // both when building a local reply.
        if (data != null) {
            setMCurrentUserInfo(data);
            getUserMedalInfo();
        }
    }

    /**
     * Makes the reply at the given list index the target of the next send. It sets its id and
     * author, restores that target's draft, scrolls to its row at index + 1 and runs the same
     * permission flow as a reply to the comment.
     */
    private void reply(int position) {
        //如果已经回复权限
        if (mArticleBaseVO == null || mArticleBaseVO.getReplyStatus() == RichTextEditorIntentOption.RichTextEditorArticleReplyStatus.UNAVAILABLE.getValue()) {
            ToastUtils.makeText(this, getString(R.string.cc_group_space_reply_no_text), Toast.LENGTH_SHORT).show();
            return;
        }
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            ReplyItemVO replyItemVO = mItems.get(position);
            replyToId = replyItemVO.getId();
            parentUser = replyItemVO.getCreatedUser();
            mReplyEditText.setHint(getResources().getString(R.string.cc_group_space_post_detail_navigation_reply_title_text) + getReplyUserFinalName(position));
            mReplyInputController.restoreCache(replyToId);
            moveToPosition(position + 1, 0);
            if (mArticleBaseVO.getReplyStatus() == RichTextEditorIntentOption.RichTextEditorArticleReplyStatus.PUBLIC.getValue()) {
                showSortInput();
            } else if (mArticleBaseVO.getReplyStatus() == RichTextEditorIntentOption.RichTextEditorArticleReplyStatus.MEMBERS.getValue()) {
                requestCheckReply(mCommentId, mThreadId, replyToId);
            }
            BIReportHammer.create().buildEvent(ReplyDetailActivity.this, "thread_add_subcomment").addExtData("threadid", mThreadId).addExtData("commentid", mCommentId).addExtData("page", "comment").addExtData("type", "sidebtn").commit();
        } else {
            gotoLogin();
        }
    }

    /**
     * Pins the comment through CommentApi, with a loading view shown until the server answers.
     */
    private void commentTop() {
        showLoadingView();
        CommentApi.commentTop("1", Long.valueOf(mThreadId), Long.valueOf(mCommentId), new RemoteServiceCallback<BooleanResult>() {
            @Override
            public void onRemoteServiceSuccess(BooleanResult result) {
                // Callbacks that arrive while the activity is finishing change nothing.
                if (ReplyDetailActivity.this == null || ReplyDetailActivity.this.isFinishing()) {
                    return;
                }
                hideLoadingView();
                if (result.isSuccess()) {
                    ToastUtils.showShortToast(ReplyDetailActivity.this, R.string.cc_group_space_top_success);
                    // On success the local topSet becomes 1, the top button is restyled, and other
                    // screens are notified with make type 1000 and the comment id.
                    mCommentEditVO.setTopSet(1);
                    mArticleDetailBottomBarView.setTopStyle(mCommentEditVO.getTopSet() == 1);
                    ZoneNotifyVO notifyVO = new ZoneNotifyVO();
                    notifyVO.setMakeType(1000);
                    notifyVO.setCommentId(Long.valueOf(mCommentId));
                    GroupZoneUINotify.getInstance().notifyTopMakeSuccessNotify(notifyVO);
                }
            }

            @Override
            public boolean onRemoteServiceFailure(int errorCode, String msg) {
                if (ReplyDetailActivity.this == null || ReplyDetailActivity.this.isFinishing()) {
                    return true;
                }
                hideLoadingView();
                // Returning false from the failure hook after hiding the loading view; the method
                // adds no other failure handling.
                return false;
            }
        });
    }

    /**
     * Unpins the comment the same way commentTop pins it. On success topSet becomes 0, and other
     * screens are notified with make type 1001.
     */
    private void cancelCommentTop() {
        showLoadingView();
        CommentApi.cancelCommentTop("1", Long.valueOf(mThreadId), Long.valueOf(mCommentId), new RemoteServiceCallback<BooleanResult>() {
            @Override
            public void onRemoteServiceSuccess(BooleanResult result) {
                if (ReplyDetailActivity.this == null || ReplyDetailActivity.this.isFinishing()) {
                    return;
                }
                hideLoadingView();
                if (result.isSuccess()) {
                    ToastUtils.showShortToast(ReplyDetailActivity.this, R.string.cc_group_space_cancel_top_success);
                    mCommentEditVO.setTopSet(0);
                    mArticleDetailBottomBarView.setTopStyle(mCommentEditVO.getTopSet() == 1);
                    ZoneNotifyVO notifyVO = new ZoneNotifyVO();
                    notifyVO.setMakeType(1001);
                    notifyVO.setCommentId(Long.valueOf(mCommentId));
                    GroupZoneUINotify.getInstance().notifyTopMakeSuccessNotify(notifyVO);
                }
            }

            @Override
            public boolean onRemoteServiceFailure(int errorCode, String msg) {
                if (ReplyDetailActivity.this == null || ReplyDetailActivity.this.isFinishing()) {
                    return true;
                }
                hideLoadingView();
                return false;
            }
        });
    }

    @Override
    protected boolean commentDetailCallBack(boolean isSuccess, CommentEditResult data, int errorCode, String message) {
        // On success, stores the comment and runs the shared setup if the group list and article
        // requests have already succeeded.
        if (isSuccess) {
            mCommentDetailRequest = true;
            mCommentEditVO = data.getData();
            if (mGroupListRequest && mArticleBaseInfoRequest) {
                replyDetailAndGroupInfoAndArticleDetailRequestSuccess();
            }
        } else {
            // Any failure stops the loading view and shows a full-screen error. Each known server
            // code maps to its own ErrorStatus, and any other code counts as a network error,
            // which also toasts the message and offers a reload.
            mCommentDetailRequest = false;
            mLoadingView.setVisibility(View.GONE);
            switch (errorCode) {
                case -3310000:
                    //评论已删除
                    setErrorStatus(ErrorStatus.COMMEND_DELETE);
                    break;
                case -3310005:
                    //文章不存在
                    setErrorStatus(ErrorStatus.ARTICLE_NO_EXIST);
                    break;
                case -3310060:
                    //不合格
                    setErrorStatus(ErrorStatus.COMMEND_NO_PASS);
                    break;
                case -3310058:
                case -3310013:
                    //范围不可见 无权限查看
                    setErrorStatus(ErrorStatus.ARTICLE_NO_PERMISSION);
                    break;
                case -3310014:
                    //评论不存在
                    setErrorStatus(ErrorStatus.COMMEND_NO_EXIST);
                    break;
                case -3310010:
                    setErrorStatus(ErrorStatus.ARTICLE_DELETE);
                    break;
                case -3310050:
                    //群不存在
                    setErrorStatus(ErrorStatus.ARTICLE_GROUP_DISMISS);
                    break;
                default:
                    setErrorStatus(ErrorStatus.NET_WORK_ERROR);
                    ToastUtils.makeText(this, message, Toast.LENGTH_SHORT).show();
                    break;
            }

        }
        return true;
    }

    @Override
    protected boolean updateReplyCallBack(boolean isSuccess, ReplyEditResult data, int errorCode, String message) {
        return false;
    }

    @Override
    protected boolean replyListCallBack(boolean isSuccess, ReplyInfoListResult replyInfoListResult, int errorCode, String message) {
        if (isSuccess) {
            replyListRequestSuccess(replyInfoListResult);
        } else {
            // Code -3310049 shows the permission footer. Any other failure ends the loading state
            // and shows a retry footer, whose retry view reloads from the same cursor.
            if (errorCode != -3310049) {
                mLoadMoreRecyclerView.setLoading(false);
                setFooterStatus(LoadStatus.RETRY);
            } else {
                setFooterStatus(LoadStatus.PERMISSION);
            }
        }
        return true;
    }

    @Override
    protected boolean checkReplyCllBack(boolean isSuccess, BooleanResult data, int errorCode, String message) {
        // A successful check with a false result opens nothing and shows no message.
        if (isSuccess) {
            if (data.getData().isSuccess()) {
                //可以回复
                showSortInput();
            }
        } else {
            // These three codes lead to the join-group dialog: directly when group info is cached,
            // or after fetching it. Any other code returns false.
            if (-3310009 == errorCode || -3310051 == errorCode || -3310013 == errorCode) {
                if (mGroupBaseInfo != null) {
                    showJoinGroupDialog(mGroupBaseInfo.getGroupName(), mGroupBaseInfo.getPrice(), mGroupBaseInfo.isCharge(), mGroupBaseInfo.isFull(), mGroupBaseInfo.getVerifyType(), mGroupBaseInfo.getGroupId());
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
    protected String getPath() {
        return "https://www.app.example/fake_url/jump_from_app?source=4.1.2";
    }

    @Override
    protected boolean likeCallBack(boolean isSuccess, BooleanResult data, int errorCode, String message) {
        // Returns true on success and false on failure, with nothing else done here.
        if (isSuccess) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected boolean deleteCommentCallBack(boolean isSuccess, BooleanResult data, int errorCode, String message) {
        // After a confirmed delete, other screens are notified with type 4 and the comment id, and
        // this screen closes, since its comment is gone.
        if (isSuccess) {
            if (data.getData().isSuccess()) {
                ZoneNotifyVO notifyVO = new ZoneNotifyVO();
                notifyVO.setCommentId(mCommentEditVO.getId());
                notifyVO.setType(4);
                GroupZoneUINotify.getInstance().notifyCommentDelete(notifyVO);
                finish();
                AnimUtils.finishActivityFromRightAnim(this);
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean deleteReplyCallBack(boolean isSuccess, BooleanResult data, int errorCode, String message) {
        if (isSuccess) {
            // The reply count drops on any successful delete, even when no row index is recorded.
            mCommentEditVO.setReplyCount(mCommentEditVO.getReplyCount() - 1);
            mArticleDetailBottomBarView.setCommentNumber(String.valueOf(mCommentEditVO.getReplyCount()));
            setHeadViewReplyCount(mCommentEditVO.getReplyCount());
            if (mHandleIndex >= 0) {
                // Other screens are notified with type 6 and the thread, comment and reply ids.
                // The id is read before the row is removed from mItems.
                ZoneNotifyVO notifyVO = new ZoneNotifyVO();
                notifyVO.setTopicId(Long.valueOf(mThreadId));
                notifyVO.setCommentId(Long.valueOf(mCommentId));
                notifyVO.setReplyId(mItems.get(mHandleIndex).getId());
                notifyVO.setType(6);
                GroupZoneUINotify.getInstance().notifyReplyDelete(notifyVO);
                // Removes the audio player for the reply's first audio source. Replies without one
                // throw, and the exception is caught so the row is still removed.
                try {
                    AudioEngineManager.INSTANCE.deleteAudioPlayer(this, mItems.get(mHandleIndex).getBriefTopicVO().getAudios().get(0).getSrc());
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                mItems.remove(mHandleIndex);
                // List index mHandleIndex is at adapter position mHandleIndex + 1 because of the
                // header, so that position is removed and the rows after it are refreshed.
                mArticleDetailAdapter.notifyItemRemoved(mHandleIndex + 1);
                mArticleDetailAdapter.notifyItemRangeChanged(mHandleIndex + 1, mArticleDetailAdapter.getItemCount() - 1 - (mHandleIndex + 1));
                if (mItems.size() < 1) {
                    mArticleDetailHeadView.setSort(false, mDesc);
                    setFooterStatus(LoadStatus.EMPTY);
                }
                return true;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected boolean followCallBack(boolean isSuccess, PersonFollowResVo data, int errorCode, String message) {
        // Re-enables the follow button that onViewClick disabled; success shows followed, and
        // failure leaves it not followed.
        mArticleDetailHeadView.setFollowEnabled(true);
        if (isSuccess) {
            mArticleDetailHeadView.setFollowStatus(true, true);
        } else {
            mArticleDetailHeadView.setFollowStatus(true, false);
        }
        return true;
    }

    @Override
    protected boolean cancleFollowCallBack(boolean isSuccess, Integer dataStatus, int errorCode, String message) {
        // Mirror of followCallBack: success shows not followed, and failure keeps the followed
        // state.
        mArticleDetailHeadView.setFollowEnabled(true);
        if (isSuccess) {
            mArticleDetailHeadView.setFollowStatus(true, false);
        } else {
            mArticleDetailHeadView.setFollowStatus(true, true);
        }
        return true;
    }

    @Override
    protected boolean deleteArticleCallBack(boolean isSuccess, BooleanResult data, int errorCode, String message) {
        return false;
    }

    @Override
    protected boolean groupBaseInfoCallBack(boolean isSuccess, GroupBaseInfo data, int errorCode, String message) {
        // Caches the group base info and shows the join dialog at once; a null result on success
        // does nothing.
        if (isSuccess) {
            if (data != null) {
                mGroupBaseInfo = data;
                showJoinGroupDialog(mGroupBaseInfo.getGroupName(), mGroupBaseInfo.getPrice(), mGroupBaseInfo.isCharge(), mGroupBaseInfo.isFull(), mGroupBaseInfo.getVerifyType(), mGroupBaseInfo.getGroupId());
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean articleBaseInfoCallBack(boolean isSuccess, ArticleBaseResult data, int errorCode, String message) {
        if (isSuccess) {
            // A failure does not block the screen. The article stays null, codes -3310050 and
            // -3310010 show a removed or deleted banner in the header, and the flag below is still
            // set so the shared setup can run without the article.
            mArticleBaseVO = data.getData();
        } else {
            ArticleDetailHeadView.ArticleStatus status = null;
            switch (errorCode) {
                case -3310050:
                    status = ArticleDetailHeadView.ArticleStatus.ARTICLE_REMOVE;
                    break;
                case -3310010:
                    status = ArticleDetailHeadView.ArticleStatus.ARTICLE_DELETE;
                    break;
                default:
                    break;
            }
            if (status != null) {
                mArticleDetailHeadView.setDeleteView(true);
                mArticleDetailHeadView.setDeleteViewText(status);
            }
        }
        // This flag is set whether the request succeeded or failed, unlike the other two flags,
        // which are set only on success.
        mArticleBaseInfoRequest = true;
        if (mGroupListRequest && mCommentDetailRequest) {
            replyDetailAndGroupInfoAndArticleDetailRequestSuccess();
        }
        return true;
    }

    @Override
    protected int getCurrentViewType() {
        // Always returns 2 as the view type of this screen.
        return 2;
    }

    @Override
    protected boolean articleGroupListCallBack(boolean isSuccess, ArticleGroupResult data, int errorCode, String message) {
        if (isSuccess) {
            mGroupListRequest = true;
            // Only the first group in the response is used; an empty list leaves mGropuInfo null,
            // and the current group id is not set.
            if (data.getData() != null && data.getData().size() > 0) {
                mGropuInfo = data.getData().get(0);
                setCurrentGroupId(String.valueOf(mGropuInfo.getBusinessId()));
            }
            if (mCommentDetailRequest && mArticleBaseInfoRequest) {
                replyDetailAndGroupInfoAndArticleDetailRequestSuccess();
            }
            return true;
        } else {
            // A failure leaves this flag false, so the shared setup does not run from this
            // callback.
            mGroupListRequest = false;
            return false;
        }
    }

    @Override
    protected void hideSortInputView() {
        // Keeps the input panel open while audio recording is showing, or while image picking has
        // hidden the input; otherwise the base class hides it.
        if (!mReplyInputController.isShowRecordView() && !mReplyInputController.isHideInputByGotoSelectImage()) {
            super.hideSortInputView();
        }
    }

    @Override
    protected void showSortInputView() {
        super.showSortInputView();
    }

    @Override
    protected int getCurrentType() {
        // -1 until the article has loaded, which isSupportType treats as supported and
        // setHotViewData treats as "not type 2".
        return mArticleBaseVO == null ? -1 : mArticleBaseVO.getType();
    }

    @Override
    public void onItemClick(View v) {
        // The tag holds the row's list index. Indexes at or past the current size are ignored, in
        // case the row outlived a list change.
        int position = (Integer) v.getTag();
        if (position >= mItems.size()) {
            return;
        }
        reply(position);
    }

    @Override
    public void onReplyClick(View v) {
        int position = (Integer) v.getTag();
        if (position >= mItems.size()) {
            return;
        }
        reply(position);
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
    public void onAuatarAndNameClick(View v) {
        // Avatar and name views keep the index under a keyed tag, not the plain tag used by the
        // other row clicks.
        int position = (Integer) v.getTag(R.id.cc_group_space_detail_image_tag);
        if (position >= mItems.size()) {
            return;
        }
        gotoPersonalHome(mItems.get(position).getCreatedUserId());
    }

    @Override
    public void onReplyNameClick(View v, int replyUserId) {
        // Only positive user ids open a profile; 0 or negative ids are ignored.
        if (replyUserId > 0) {
            gotoPersonalHome(replyUserId);
        }
    }
}
