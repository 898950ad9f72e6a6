/*
 * Shows one homework reply on a test-paper assignment, with the replies made to it, and lets the
 * user like, pin, reply, delete and open the graded paper. onCreate checks the thread and comment
 * ids from the intent. It then zips three remote calls (article base info, the article's group
 * list and the comment detail) into one map, and fills the header and bottom bar from that map.
 * Replies are then paged in 20 at a time behind a timeline cursor. mDataList is shared by
 * reference with the adapter and holds reply rows plus at most one status row. replyToId and
 * parentUser hold the current reply target, and they key the input controller's draft cache.
 * Changes are broadcast through GroupZoneUINotify.
 */
package com.quavivik.ralnotor.group.space.ui.homework;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.ralnotor.support.tool.rxjava.RXExtensionsKt;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.audiocomponent.core.AudioEngineManager;
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.group.object.GroupBaseInfo;
import com.quavivik.ralnotor.comment.remote.CommentApi;
import com.quavivik.ralnotor.comment.remote.CommentRxApi;
import com.quavivik.ralnotor.comment.remote.LikeApi;
import com.quavivik.ralnotor.comment.remote.RemoteServiceCallback;
import com.quavivik.ralnotor.comment.remote.ReplyApi;
import com.quavivik.ralnotor.comment.remote.model.BooleanResult;
import com.quavivik.ralnotor.comment.remote.model.LongResult;
import com.quavivik.ralnotor.comment.remote.model.ReplyInfoListResult;
import com.quavivik.ralnotor.comment.remote.model.vo.CommentEditVO;
import com.quavivik.ralnotor.comment.remote.model.vo.ReplyInfoListVO;
import com.quavivik.ralnotor.comment.remote.model.vo.ReplyItemVO;
import com.quavivik.ralnotor.comment.remote.model.vo.UserVO;
import com.quavivik.ralnotor.comment.ui.widget.ReplyDialog;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.Foreground;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.dialog.CCAlertDialog;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.group.space.adapter.ReplyHWDetailAdapter;
import com.quavivik.ralnotor.group.space.model.GotoParameVO;
import com.quavivik.ralnotor.group.space.model.HMItemVO;
import com.quavivik.ralnotor.group.space.notify.GroupZoneUINotify;
import com.quavivik.ralnotor.group.space.remote.ArticleApi;
import com.quavivik.ralnotor.group.space.remote.ArticleRxApi;
import com.quavivik.ralnotor.group.space.remote.AssignmentApi;
import com.quavivik.ralnotor.group.space.remote.model.vo.ArticleBaseVO;
import com.quavivik.ralnotor.group.space.remote.model.vo.ArticleGroupVO;
import com.quavivik.ralnotor.group.space.remote.model.vo.ZoneNotifyVO;
import com.quavivik.ralnotor.group.space.ui.PostDetailActivity;
import com.quavivik.ralnotor.group.space.ui.homework.view.ReplyDetailBottomBarView;
import com.quavivik.ralnotor.group.space.ui.homework.view.ReplyHWHeadView;
import com.quavivik.ralnotor.group.space.utils.Utils;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.http.rxjava.TransformsExtKt;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteConsumer;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteResultException;
import com.quavivik.ralnotor.model.business.UserHeadInfoVo;
import com.quavivik.ralnotor.richtext.business.base.utils.Four;
import com.quavivik.ralnotor.richtext.business.base.vo.BriefAudioItemVO;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.ralnotor.widget.BottomItemDialog;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Many views and helpers used here, such as mBottomBar, mAdpter, mRecyclerView, mReplyEditText,
 * mReplyInputController and mContentLoadingView, are not declared in this class and come from the
 * base class.
 */
public class ReplyTestPaperHWDetailActivity extends BaseReplyHWDetailActivity {
    private static final String TAG = ReplyTestPaperHWDetailActivity.class.getName();

    /**
     * The zip combiner stores each of the three results under one of these keys, and the success
     * consumer reads them back by the same keys and casts them, so a key and its type must stay
     * paired on both sides.
     */
    private static final String KEY_DETAIL_INFO = "key_detail_info";
    private static final String KEY_DETAIL_GROUP_LIST_INFO = "key_detail_group_list_info";
    private static final String KEY_BASE_HW_DETAIL_INFO = "key_base_hw_detail_info";

    /**
     * Holds either the server's article or, when that request failed, the empty placeholder from
     * onErrorReturn. baseInfoIsNull is the check that tells the two apart.
     */
    private ArticleBaseVO mArticleBaseVO;
    /**
     * Set only when the combined load succeeds. Several click handlers dereference it without a
     * null check, so they rely on the load having finished before the user can reach them.
     */
    private CommentEditVO mCommentEditVO;
    /**
     * All three Retrofit services read the same base-URL config key and share the token
     * interceptor. They are built as field initializers, so they exist before onCreate runs.
     */
    private ArticleRxApi mArticleRxApi = CCRetrofit.createService(ArticleRxApi.class,
            AppConfigContext.getInstance().getConfigValue("rating_base_url"),
            RetrofitConfig.getRetrofitConfig().getTokenInterceptor());
    private CommentRxApi mCommentRxApi = CCRetrofit.createService(CommentRxApi.class,
            AppConfigContext.getInstance().getConfigValue("rating_base_url"),
            RetrofitConfig.getRetrofitConfig().getTokenInterceptor());
    private AssignmentApi mAssignmentApi = CCRetrofit.createService(AssignmentApi.class,
            AppConfigContext.getInstance().getConfigValue("rating_base_url"),
            RetrofitConfig.getRetrofitConfig().getTokenInterceptor());

    /**
     * initViewStatus dereferences this view, so createHeadView must already have built it by the
     * time onCreate calls initViewStatus.
     */
    private ReplyHWHeadView mReplyHWHeadView;
    /**
     * Both ids arrive as strings in the intent. onCreate rejects empty or non-numeric values, and
     * the later Long.parseLong and Long.valueOf calls depend on that check.
     */
    private String mThreadId;
    private String mCommentId;

    /**
     * The first entry of the article's group list, or null when the list is empty or not yet
     * loaded. Its business id is used to fetch group base info for the join dialog.
     */
    private ArticleGroupVO mGropuInfo;

    /**
     * Page size passed to every reply-list request, both for the first page and for load-more.
     */
    private final int LIMIT = 20;
    /**
     * Sort order of the reply list, taken from the intent. It also decides whether a newly sent
     * reply is put at the head of mDataList or at its tail.
     */
    private boolean mDesc = false;

    /**
     * The same list instance is handed to the adapter, so every add or remove here must be
     * followed by an adapter notify. The rows are type 1 for replies and type 2 for the single
     * status row. When a header view exists, adapter positions are one higher than indices in this
     * list.
     */
    private List<HMItemVO> mDataList;
    /**
     * Paging cursor. It starts at 0, is replaced by the timeline value of each page response, and
     * is sent as the timeline of the next request.
     */
    private long mLastReplytId = 0;
    /**
     * The one status row (loading, empty, permission or retry). It is null while no such row is in
     * mDataList.
     */
    private HMItemVO mStatusItemHMVO;
    /**
     * Index in mDataList of the reply being deleted. It is set only when a delete is confirmed
     * from the row menu; -1 tells deteltReplySuccess there is no row to remove.
     */
    private int mHandleIndex = -1;
    /**
     * Cached after a successful requestGroupBaseInfo. Once it is set, the pay click and
     * check-reply failures open the join dialog without another request.
     */
    private GroupBaseInfo mGroupBaseInfo;

    /**
     * Last isNextPage flag from the server. requestPushReply reads it to decide whether a sent
     * reply can be shown locally.
     */
    private boolean mIsNextPage;
    /**
     * 0 means the reply goes to the comment itself; any other value is the id of the reply being
     * answered. The input controller stores and restores drafts per value, so each target keeps
     * its own draft.
     */
    private long replyToId = 0L;
    /**
     * Text of the last sent reply, kept so gotoReplyClick can pass it to the reply dialog.
     */
    private String mContent;
    /**
     * Author of the reply being answered, or null when answering the comment. It is copied into
     * local reply items and into the add-reply broadcast.
     */
    private UserVO parentUser;

    /**
     * The "packageName" extra actually carries the caller's class name; onCreate reads it back
     * into mPageckageName. The slide-in animation needs an Activity, so it runs only when the
     * context is one.
     */
    public static void start(Context context, String threadId, String commentId, boolean isDesc) {
        Intent intent = new Intent(context, ReplyTestPaperHWDetailActivity.class);
        intent.putExtra("threadId", threadId);
        intent.putExtra("commentId", commentId);
        intent.putExtra("packageName", context.getClass().getName());
        intent.putExtra("isDesc", isDesc);
        context.startActivity(intent);
        if (context instanceof Activity) {
            AnimUtils.startActivityFromRightAnim((Activity) context);
        }
    }

    @Override
    protected void switchTitle(boolean isDefault) {
        // When a non-default title is asked for, the article title is shown only if real base info
        // is loaded; otherwise the default reply title stays.
        String title = isDefault ? getResources().getString(R.string.cc_group_space_assignment_navigation_reply_title_text) : (baseInfoIsNull() ? getString(R.string.cc_group_space_assignment_navigation_reply_title_text) : mArticleBaseVO.getTitle());
        mNavigationBarView.setTtitle(title);
    }

    /**
     * Builds the header and wires both its listener and the bottom bar's listener. The bottom bar
     * callbacks are therefore active from the moment the header exists, before any data is loaded.
     */
    @Override
    protected View createHeadView() {
        mReplyHWHeadView = new ReplyHWHeadView(this);
        mReplyHWHeadView.setOnHeadViewListener(new ReplyHWHeadView.OnHeadViewListener() {
            @Override
            public void payClick() {
                // Uses the cached group info directly. Otherwise it fetches it by the group's
                // business id, and that request caches the result and opens the join dialog. With
                // neither value present, the tap does nothing.
                if (mGroupBaseInfo != null) {
                    showJoinGroupDialog(mGroupBaseInfo.getGroupName(), mGroupBaseInfo.getPrice(),
                            mGroupBaseInfo.isCharge(), mGroupBaseInfo.isFull(), mGroupBaseInfo.getVerifyType(),
                            mGroupBaseInfo.getGroupId());
                } else if (mGropuInfo != null) {
                    requestGroupBaseInfo(mGropuInfo.getBusinessId());
                }
            }

            @Override
            public void lookClick() {
                showOriginaArticle(mThreadId);
            }

            @Override
            public void avatarAndReplyNameClick() {
                // Relies on mCommentEditVO being loaded. It opens the comment author's page and
                // reports the author id to analytics.
                gotoPersonalHome(mCommentEditVO.getCreatedUserId());
                BIReportHammer.create().buildEvent(ReplyTestPaperHWDetailActivity.this, "thread_creator")
                        .addExtData("creatorid", mCommentEditVO.getCreatedUserId())
                        .addExtData("page", "comment")
                        .commit();
            }

            @Override
            public void testPaperViewClicl() {
                // A missing or placeholder article blocks the tap, because the later branch
                // compares against the article author.
                if (baseInfoIsNull()) {
                    return;
                }
                // The comment's author gets the real answer-result URL resolved by the server and
                // opened in a web page. The article author only sees a toast. Any other user gets
                // no response.
                if (CCAccountSDK.getInstance().getUserId() == mCommentEditVO.getCreatedUserId()) {
                    if (mCommentEditVO.getExtend() == null || mCommentEditVO.getExtend().getPaperWorkExtend() == null) {
                        return;
                    }
                    requestGetRealUrl(mCommentEditVO.getExtend().getPaperWorkExtend().getAnswerResultUrlForMobile());
                } else if (CCAccountSDK.getInstance().getUserId() == mArticleBaseVO.getCreatedUserId()) {
                    ToastUtils.showShortToast(ReplyTestPaperHWDetailActivity.this
                            , getString(R.string.cc_group_space_test_paper_reply_head_click_text));
                }
            }
        });
        mBottomBar.setReplyBottomOnListener(new ReplyDetailBottomBarView.ReplyBottomOnListener() {
            @Override
            public void addReplyClick() {
                // Replies are refused when the article is missing or its reply status is
                // UNAVAILABLE, matching the check in reply(int).
                if (baseInfoIsNull() || mArticleBaseVO.getReplyStatus()
                        == RichTextEditorIntentOption.RichTextEditorArticleReplyStatus.UNAVAILABLE.getValue()) {
                    ToastUtils.showShortToast(ReplyTestPaperHWDetailActivity.this, getString(R.string.cc_group_space_reply_no_text));
                    return;
                }
                if (CCAccountSDK.getInstance().isRegisterUser()) {
                    // Resets the target to the comment itself and restores that target's draft, so
                    // a draft left for a nested reply is not shown here.
                    replyToId = 0L;
                    parentUser = null;
                    mReplyEditText.setHint(getResources().getString(R.string.cc_group_space_post_detail_navigation_reply_title_text) + mCommentEditVO.getCreatedUser().getDisplayName() + ":");
                    mReplyInputController.restoreCache(replyToId);
                    // PUBLIC opens the input at once. MEMBERS first asks the server through
                    // requestCheckReply, whose success opens it. Any other status opens nothing.
                    if (mArticleBaseVO.getReplyStatus()
                            == RichTextEditorIntentOption.RichTextEditorArticleReplyStatus.PUBLIC.getValue()) {
                        showSortInput();
                    } else if (mArticleBaseVO.getReplyStatus()
                            == RichTextEditorIntentOption.RichTextEditorArticleReplyStatus.MEMBERS.getValue()) {
                        requestCheckReply(mCommentId, mThreadId, replyToId);
                    }
                    BIReportHammer.create().buildEvent(ReplyTestPaperHWDetailActivity.this, "thread_add_subcomment")
                            .addExtData("threadid", mThreadId)
                            .addExtData("commentid", mCommentId)
                            .addExtData("page", "comment")
                            .addExtData("type", "btmbtn")
                            .commit();
                } else {
                    gotoLogin();
                }
            }

            @Override
            public void likeClick() {
                // Unregistered users go to login. Otherwise the like state and count are flipped
                // locally straight away from the bar's current state, and the server call runs
                // alongside.
                if (CCAccountSDK.getInstance().isRegisterUser()) {
                    boolean isLike = mBottomBar.getLikeStatus();
                    if (isLike) {
                        requestCancelLike(mCommentId, mThreadId, 2);
                    } else {
                        requestLike(mCommentId, mThreadId, 2);
                    }
                    mBottomBar.funLike(!isLike);

                    // Worked example: with 5 likes and the comment already liked, isLike is true,
                    // so cancel-like is sent, the bar shows unliked and the count becomes 4.
                    int likeCount = mCommentEditVO.getLikeCount();
                    if (isLike) {
                        --likeCount;
                    } else {
                        ++likeCount;
                    }
                    mCommentEditVO.setLikeCount(likeCount);
                    mBottomBar.setLikeNumber(String.valueOf(likeCount));
                    // Tells other screens showing this comment about the new state: true after a
                    // like, false after a cancel.
                    notifyLike(!isLike);
                    BIReportHammer.create().buildEvent(ReplyTestPaperHWDetailActivity.this, "comment_like")
                            .addExtData("commentid", mCommentId)
                            .addExtData("action", isLike ? "dislike" : "like")
                            .commit();
                } else {
                    gotoLogin();
                }
            }

            @Override
            public void topsetClick() {
                // Pins when topSet is 0 and unpins for any other value. The button is only made
                // visible to the article author after loading.
                if (null == mCommentEditVO) {
                    return;
                }

                if (mCommentEditVO.getTopSet() == 0) {
                    commentTop();
                } else {
                    cancelCommentTop();
                }
            }
        });

        return mReplyHWHeadView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first because the views and the header used below must exist before
        // initViewStatus touches them.
        super.onCreate(savedInstanceState);
        mThreadId = getIntent().getStringExtra("threadId");
        mCommentId = getIntent().getStringExtra("commentId");
        mDesc = getIntent().getBooleanExtra("isDesc", false);
        mPageckageName = getIntent().getStringExtra("packageName");
        // Both ids must be non-empty and numeric, or the screen closes at once with the slide-out
        // animation and issues no request.
        if (TextUtils.isEmpty(mThreadId) || TextUtils.isEmpty(mCommentId) || !Utils.isNumeric(mThreadId) || !Utils.isNumeric(mCommentId)) {
            finish();
            AnimUtils.finishActivityFromRightAnim(this);
            return;
        }
        // Blanks every view before the combined request, so nothing stale shows while loading.
        // errorClick repeats the same pair of calls on retry.
        initViewStatus();
        startRequestReplyDetailAndGroupInfoAndArticleDetail();
        BIReportHammer.create().buildEvent(this, "group_zone_comment_entry")
                .addExtData("threadid", mThreadId)
                .addExtData("commentid", mCommentId)
                .commit();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the shared audio engine when this screen stops, unless Foreground reports
        // PostDetailActivity as the app's top activity.
        if (!Foreground.get(this).isAppTopActivity(PostDetailActivity.class.getName())) {
            AudioEngineManager.INSTANCE.releaseAudioEngine(this, "foreground onStop: " + this);
        }
    }

    @Override
    protected void initialize() {
        super.initialize();
        // Recomputes whether the send button is enabled after every edit of the reply box.
        mReplyEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String content = mReplyEditText.getText().toString().trim();
                    // Text alone enables sending when the trimmed length is 1 to 1000. For
                    // example, "  " trims to length 0 and keeps the button off.
                    boolean enable = (content.length() <= 1000 && content.length() > 0);
                    // When the current target's draft holds media, enabling depends only on all
                    // uploads being complete, and the text length is ignored. replySendBtnClick
                    // still checks the 1000-character limit.
                    if (mReplyInputController.hasMedia(replyToId)) {
                        mTvSendMsg.setEnabled(mReplyInputController.isAllMediaUploadCompleted(replyToId));
                    } else {
                        mTvSendMsg.setEnabled(enable);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Linear scan over mDataList that skips rows whose data is not a ReplyItemVO, such as the
     * status row. It returns the list index, not the adapter position, or -1 when the id is not
     * present.
     */
    private int getTargetPosition(long replyId) {
        int size = mDataList.size();
        for (int i = 0; i < size; i++) {
            Object object = mDataList.get(i).getData();
            if (object instanceof ReplyItemVO) {
                ReplyItemVO item = (ReplyItemVO) object;
                if (item != null && item.getId() == replyId) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * The id check catches the placeholder returned by onErrorReturn as well as a null, provided
     * the placeholder's id is not positive.
     */
    public boolean baseInfoIsNull() {
        return (mArticleBaseVO == null || mArticleBaseVO.getId() <= 0);
    }

    /**
     * Resets the navigation bar, bottom bar and header to empty or hidden. Reply and like stay
     * disabled until the load succeeds and the like check answers.
     */
    private void initViewStatus() {
        mNavigationBarView.setTtitle(getResources().getString(R.string.cc_group_space_assignment_navigation_reply_title_text));
        mNavigationBarView.setBtnMoreIsVisibility(false);
        mNavigationBarView.setBtnShareIsVisibility(false);
        mNavigationBarView.setBtnMore(false);
        mNavigationBarView.setBtnShare(false);

        mBottomBar.setTopIsVisibility(false);
        mBottomBar.setReplyEnabled(false);

        mBottomBar.setFunLikeEnabled(false);
        mBottomBar.funLike(false);
        mBottomBar.setLikeNumber("");
        mBottomBar.setTopStyle(false);

        mReplyHWHeadView.setTipsIsVisible(false);
        mReplyHWHeadView.setContentTitle("");
        mReplyHWHeadView.setContent("");
        mReplyHWHeadView.setPayViewContent("");
        mReplyHWHeadView.setAvatarMedal("");
        mReplyHWHeadView.setAvatar("");
        mReplyHWHeadView.setAuthorName("");
        mReplyHWHeadView.setCratedDateTime("");
        mReplyHWHeadView.setIsTopSet(false);
        mReplyHWHeadView.setReplyHeadStatus(false);

        mReplyHWHeadView.setTsetPaperIsVisibility(false);
        mReplyHWHeadView.setTestPaperRightText("");
        mReplyHWHeadView.setTestPaperTimeText(0);

        mReplyHWHeadView.setReplyCount(0);

    }

    private void replyDetailAndGroupInfoAndArticleDetailRequestSuccess() {
        // Needs mCommentEditVO, which the zip success has just set.
        int replyAuthorId = mCommentEditVO.getCreatedUserId();
        // -1 when the article is missing, so no login id can match and article-author-only
        // controls stay hidden.
        int articleAuthorId = baseInfoIsNull() ? -1 : mArticleBaseVO.getCreatedUserId();
        int loginUserId = CCAccountSDK.getInstance().getUserId();

        // The more button is offered to the comment's author and to the article's author; sharing
        // is always enabled.
        mNavigationBarView.setBtnMore(loginUserId == replyAuthorId || loginUserId == articleAuthorId);
        mNavigationBarView.setBtnShare(true);

        // Only the article author sees the pin control, styled as pinned when topSet is 1.
        if (loginUserId == articleAuthorId) {
            mBottomBar.setTopIsVisibility(loginUserId == articleAuthorId);
            mBottomBar.setTopStyle(mCommentEditVO.getTopSet() == 1);
        }

        mBottomBar.setReplyEnabled(true);
        mBottomBar.setLikeNumber(String.valueOf(mCommentEditVO.getLikeCount()));

        setHotViewData();
        // Appends the LOADING status row without a refresh, because the adapter is attached just
        // below.
        showItemStatusView(ReplyHWDetailAdapter.LoadStatus.LOADING, false);

        ((ReplyHWDetailAdapter) mAdpter).setObjectCreateUserId(articleAuthorId);

        // The adapter is attached only once; a retry after a network error reuses the one already
        // set.
        if (mRecyclerView.getAdapter() == null) {
            mRecyclerView.setAdapter(mAdpter);
        }

        // Requests the first page with the current cursor, which is 0 on the first load.
        // isLoadMore is false, so the status row is replaced rather than kept.
        requestReplyList(mCommentId, mDesc, LIMIT, mThreadId, mLastReplytId, false);
        requestUserAvatar(CCAccountSDK.getInstance().getUserId());
        requestAddArticleViewCount(mThreadId);
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            // Only registered users get a like check. For others the like button stays disabled
            // from initViewStatus.
            requestLikeCheck(mCommentId, mThreadId, 2);
        }
    }

    private void deteltReplySuccess() {
        // The header count drops by one even when no list row is tracked, as when the delete came
        // from the reply dialog with mHandleIndex set to -1.
        mCommentEditVO.setReplyCount(mCommentEditVO.getReplyCount() - 1);
        mReplyHWHeadView.setReplyCount(mCommentEditVO.getReplyCount());

        int moveIndex = mHandleIndex;

        if (moveIndex < 0) {
            return;
        }
        // The cast assumes the row at mHandleIndex is still the reply picked in the menu, which
        // holds as long as the list has not changed since.
        HMItemVO item = mDataList.get(moveIndex);
        ReplyItemVO object = (ReplyItemVO) item.getData();
        ZoneNotifyVO vo = new ZoneNotifyVO();
        // Broadcasts the delete with type 6 plus the topic, comment and reply ids, so other
        // screens can drop the same reply.
        vo.setTopicId(Long.valueOf(mThreadId));
        vo.setCommentId(Long.valueOf(mCommentId));
        vo.setReplyId(object.getId());
        vo.setType(6);
        GroupZoneUINotify.getInstance().notifyReplyDelete(vo);

        // Frees the player for the reply's first audio source. Replies without audio make the
        // chain throw, which is caught, so the row removal below still runs.
        try {
            AudioEngineManager.INSTANCE.deleteAudioPlayer(this, object.getBriefTopicVO().getAudios().get(0).getSrc());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDataList.remove(moveIndex);
        // Converts the list index to an adapter position. For example, index 2 with a header
        // becomes position 3. The range-change call then rebinds every following row so their
        // stored positions stay correct.
        int position = mAdpter.getHeaderView() == null ? moveIndex : moveIndex + 1;
        mAdpter.notifyItemRemoved(position);
        mAdpter.notifyItemRangeChanged(position, mAdpter.getItemCount() - position);
        // Once no rows remain, an EMPTY status row is shown and load-more is turned off.
        if (null == mDataList || mDataList.size() <= 0) {
            showItemStatusView(ReplyHWDetailAdapter.LoadStatus.EMPTY, true);
            loadMoreEnable(false);
        }
    }

    /**
     * Fills the header from the loaded comment. Missing author info blanks the avatar, medal and
     * name instead of leaving older values.
     */
    private void setHotViewData() {
        if (null == mCommentEditVO) {
            return;
        }
        UserVO userVO = mCommentEditVO.getCreatedUser();
        if (userVO != null) {
            mReplyHWHeadView.setAvatarMedal(userVO.getAvatarMedalIcon());
            mReplyHWHeadView.setAvatar(userVO.getAvatar());
            mReplyHWHeadView.setAuthorName(userVO.getDisplayName());
        } else {
            mReplyHWHeadView.setAvatarMedal("");
            mReplyHWHeadView.setAvatar("");
            mReplyHWHeadView.setAuthorName("");
        }

        mReplyHWHeadView.setIsTopSet(mCommentEditVO.getTopSet() == 1);
        mReplyHWHeadView.setCratedDateTime(mCommentEditVO.getCreatedTime());
        mReplyHWHeadView.setReplyCount(mCommentEditVO.getReplyCount());

        // The test-paper area is always shown after a load. Accuracy and time are filled only when
        // both the extend and paper-work-extend objects exist.
        mReplyHWHeadView.setTsetPaperIsVisibility(true);
        if (mCommentEditVO.getExtend() != null && mCommentEditVO.getExtend().getPaperWorkExtend() != null) {
            mReplyHWHeadView.setTestPaperRightText(mCommentEditVO.getExtend().getPaperWorkExtend().getRightAccuracy());
            mReplyHWHeadView.setTestPaperTimeText(mCommentEditVO.getExtend().getPaperWorkExtend().getDealTime());
        }

        // The title falls back to an empty string for a missing or placeholder article.
        String content = baseInfoIsNull() ? "" : mArticleBaseVO.getTitle();
        mReplyHWHeadView.setContentTitle(content);

        // The reply-head notice shows for viewStatus 1, or for viewStatus 2 when no extend data
        // exists. Its text is one string for viewStatus 1 and another for every other value.
        mReplyHWHeadView.setReplyHeadStatus((mCommentEditVO.getViewStatus() == 1) || (mCommentEditVO.getViewStatus() == 2 && mCommentEditVO.getExtend() == null));
        mReplyHWHeadView.setReplyHeadText(mCommentEditVO.getViewStatus() == 1 ? getResources().getString(R.string.cc_group_space_detail_replay_two_ter_visible_text) : getResources().getString(R.string.cc_group_space_assignment_reply_visible_text));
    }

    /**
     * Keeps at most one status row. The first call appends it at the end of mDataList; later calls
     * only swap its LoadStatus. The adapter is refreshed only when asked, because the first call
     * happens before the adapter is attached.
     */
    private void showItemStatusView(ReplyHWDetailAdapter.LoadStatus loadStatus, boolean isRefreshData) {
        if (mStatusItemHMVO == null) {
            mStatusItemHMVO = createItemVo(2, loadStatus);
            mDataList.add(mStatusItemHMVO);
        } else {
            mStatusItemHMVO.setData(loadStatus);
        }

        if (isRefreshData) {
            mAdpter.notifyDataSetChanged();
        }
    }

    /**
     * Clearing the field means the next showItemStatusView appends a fresh row at the end, so the
     * status row always follows the replies loaded before it.
     */
    private void removeItemStatusView() {
        if (null == mStatusItemHMVO) {
            return;
        }
        mDataList.remove(mStatusItemHMVO);
        mAdpter.notifyDataSetChanged();
        mStatusItemHMVO = null;
    }


    /**
     * Row types used in this class are 1 for a reply and 2 for the status row; the adapter is
     * built with the same list.
     */
    private HMItemVO createItemVo(int itemType, Object object) {
        HMItemVO item;
        item = new HMItemVO(itemType, object);
        return item;
    }

    private HMItemVO conversionItem(ReplyItemVO replyItemVO) {
        HMItemVO item = createItemVo(1, replyItemVO);
        return item;
    }

    /**
     * Wraps each reply as a type 1 row, keeping the server's order.
     */
    private List<HMItemVO> conversionListItem(List<ReplyItemVO> list) {
        List<HMItemVO> datalist = new ArrayList<HMItemVO>();
        for (ReplyItemVO replyItemVO : list) {
            datalist.add(conversionItem(replyItemVO));
        }
        return datalist;
    }

    /**
     * position is an index into mDataList. The same availability and login checks as the
     * bottom-bar reply apply here.
     */
    private void reply(int position) {
        if (baseInfoIsNull() || mArticleBaseVO.getReplyStatus()
                == RichTextEditorIntentOption.RichTextEditorArticleReplyStatus.UNAVAILABLE.getValue()) {
            ToastUtils.showShortToast(ReplyTestPaperHWDetailActivity.this, getString(R.string.cc_group_space_reply_no_text));
            return;
        }
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            ReplyItemVO replyItemVO = (ReplyItemVO) mDataList.get(position).getData();
            // Targets this reply and restores its own draft. parentUser must be non-null, because
            // its display name goes straight into the hint.
            replyToId = replyItemVO.getId();
            parentUser = replyItemVO.getCreatedUser();
            mReplyEditText.setHint(getResources().getString(R.string.cc_group_space_post_detail_navigation_reply_title_text) + parentUser.getDisplayName() + ":");
            mReplyInputController.restoreCache(replyToId);
            // Scrolls the tapped reply to the top, adding 1 for the header, before the input
            // opens.
            moveToPosition(mAdpter.getHeaderView() != null ? position + 1 : position, 0);
            if (mArticleBaseVO.getReplyStatus()
                    == RichTextEditorIntentOption.RichTextEditorArticleReplyStatus.PUBLIC.getValue()) {
                showSortInput();
            } else if (mArticleBaseVO.getReplyStatus()
                    == RichTextEditorIntentOption.RichTextEditorArticleReplyStatus.MEMBERS.getValue()) {
                requestCheckReply(mCommentId, mThreadId, replyToId);
            }
            BIReportHammer.create().buildEvent(this, "thread_add_subcomment")
                    .addExtData("threadid", mThreadId)
                    .addExtData("commentid", mCommentId)
                    .addExtData("page", "comment")
                    .addExtData("type", "btmbtn")
                    .commit();
        } else {
            gotoLogin();
        }
    }

    /**
     * Builds a local copy of a reply the server has just accepted, because the add call returns
     * only the new id. Author fields come from the current account and from the avatar and medal
     * cached by requestUserAvatar.
     */
    private int addReplyToList(long replyId, String content, String path) {
        ReplyItemVO replyItemVo = new ReplyItemVO();
        replyItemVo.setBusinessType(Integer.valueOf("1"));
        replyItemVo.setCommentId(Long.valueOf(mCommentId));
        replyItemVo.setContent(content);
        replyItemVo.setStructContent(path);
        replyItemVo.setCreatedTime(Utils.getCurrentTimeWithServerTimeZone());
        // 头像，昵称、发帖人id，创建时间
        UserVO userVO = new UserVO();
        userVO.setAvatarMedalIcon(getMCurrentMedal());
        userVO.setAvatar(getMCurrentUserInfo() == null ? "" : getMCurrentUserInfo().getAvatarUrl());
        userVO.setNickName(CCAccountDataManager.getInstance().getNickName());
        userVO.setUserId(CCAccountSDK.getInstance().getUserId());
        userVO.setUserName(CCAccountDataManager.getInstance().getUserName());
        replyItemVo.setCreatedUser(userVO);
        replyItemVo.setCreatedUserId(CCAccountSDK.getInstance().getUserId());

        replyItemVo.setId(replyId);
        replyItemVo.setObjectId(Long.valueOf(mThreadId));

        // Parent fields are set only for a nested reply, the case where parentUser was chosen from
        // a list row.
        if (parentUser != null) {
            replyItemVo.setParentCreatedUser(parentUser);
            replyItemVo.setParentId(replyToId);
        }

        // The returned value is an adapter position that counts the header. In descending order
        // the row goes to list index 0, which is position 1. In ascending order, with 3 rows
        // already present, it goes to index 3, and position 4 is computed before the add.
        int insertIndexTmp;
        if (mDesc) {
            insertIndexTmp = 1;
            mDataList.add(0, conversionItem(replyItemVo));
        } else {
            insertIndexTmp = mDataList.size() + 1;
            mDataList.add(conversionItem(replyItemVo));
        }
        final int insertIndex = insertIndexTmp;
        removeItemStatusView();
        mAdpter.notifyItemInserted(insertIndex);
        // An insert at the top shifts every row below it, so they are rebound to refresh their
        // positions.
        if (insertIndex == 1) {
            mAdpter.notifyItemRangeChanged(insertIndex, mAdpter.getItemCount() - insertIndex);
        }
        return insertIndex;
    }

    /**
     * The delete option appears for the comment's author or the article's author, and cancel
     * always follows. Confirming deletes the whole comment, and that request closes this screen on
     * success.
     */
    private void showMoreDialog() {
        final List<String> items = new ArrayList<>();
        final String delete = getString(R.string.cc_group_space_delete);
        int loginUserId = CCAccountSDK.getInstance().getUserId();
        int articleUserId = baseInfoIsNull() ? -1 : mArticleBaseVO.getCreatedUserId();

        if (loginUserId == mCommentEditVO.getCreatedUserId()) {
            items.add(delete);
        } else if (loginUserId == articleUserId) {
            items.add(delete);
        }

        items.add(getString(R.string.cc_group_space_cancel));
        final BottomItemDialog.Builder builder = new BottomItemDialog.Builder();
        final BottomItemDialog dialog = builder.setContext(this).setItems(items.toArray(new String[items.size()])).setLineHeight(8)
                .setLineColor(getResources().getColor(R.color.cc_core_dialog_fengexin_color)).
                        setOnItemClickListener(new BottomItemDialog.OnItemClickListener() {
                            @Override
                            public void onItemClick(int item) {
                                // The chosen entry is found by comparing its label with the delete
                                // string; the cancel entry matches nothing and only dismisses.
                                if (items.get(item).equals(delete)) {
                                    CCAlertDialog dialog = new CCAlertDialog.Builder().setContent(getString(R.string.cc_group_space_delete_prepare))
                                            .setMessage(getString(R.string.cc_group_space_delete_dialog_title))
                                            .setSureText(getString(R.string.cc_comment_sure_text))
                                            .setCancelText(getString(R.string.cc_group_space_cancel))
                                            .setDialogListener(new CCAlertDialog.OnDialogListener() {

                                                @Override
                                                public void onPositive(DialogInterface dialog) {
                                                    dialog.dismiss();
                                                    requestDeleteComment(mCommentId, mThreadId);
                                                }

                                                @Override
                                                public void onNegative(DialogInterface dialog) {
                                                    dialog.dismiss();
                                                }
                                            }).create(ReplyTestPaperHWDetailActivity.this);
                                    dialog.show();
                                }
                            }
                        }).build();
        dialog.show();
    }

    /**
     * The bound check guards against a position that no longer exists in mDataList.
     */
    private void showCommentMoreDialog(final int position) {
        if (position >= mDataList.size()) {
            return;
        }

        final List<String> items = new ArrayList<>();
        final String delete = getString(R.string.cc_group_space_delete);
        final String reply = getString(R.string.cc_group_space_detail_head_comment);

        ReplyItemVO replyItemVO = (ReplyItemVO) mDataList.get(position).getData();
        int replyAuthorId = replyItemVO.getCreatedUserId();
        int loginUserId = CCAccountSDK.getInstance().getUserId();
        int articleUserId = baseInfoIsNull() ? -1 : mArticleBaseVO.getCreatedUserId();
        // Reply is always the first entry. Delete is added for the reply's author or the article's
        // author, and cancel is always last.
        items.add(reply);
        if (replyAuthorId == loginUserId) {
            items.add(delete);
        } else if (loginUserId == articleUserId) {
            items.add(delete);
        }
        final ReplyItemVO replyItemVOs = replyItemVO;

        items.add(getString(R.string.cc_group_space_cancel));
        final BottomItemDialog.Builder builder = new BottomItemDialog.Builder();
        final BottomItemDialog dialog = builder.setContext(this).setItems(items.toArray(new String[items.size()])).setLineHeight(8)
                .setLineColor(getResources().getColor(R.color.cc_core_dialog_fengexin_color)).
                        setOnItemClickListener(new BottomItemDialog.OnItemClickListener() {
                            @Override
                            public void onItemClick(int item) {
                                if (items.get(item).equals(delete)) {
                                    CCAlertDialog dialog = new CCAlertDialog.Builder().setContent(getString(R.string.cc_group_space_delete_reply_prepare))
                                            .setMessage(getString(R.string.cc_group_space_delete_dialog_title))
                                            .setSureText(getString(R.string.cc_comment_sure_text))
                                            .setCancelText(getString(R.string.cc_group_space_cancel))
                                            .setDialogListener(new CCAlertDialog.OnDialogListener() {

                                                @Override
                                                public void onPositive(DialogInterface dialog) {
                                                    dialog.dismiss();
                                                    // The index is recorded only after the user
                                                    // confirms, so deteltReplySuccess removes exactly
                                                    // this row once the server agrees.
                                                    mHandleIndex = position;
                                                    requestDeleteReply(replyItemVOs.getId(), mThreadId);
                                                }

                                                @Override
                                                public void onNegative(DialogInterface dialog) {
                                                    dialog.dismiss();
                                                }
                                            }).create(ReplyTestPaperHWDetailActivity.this);
                                    dialog.show();
                                } else if (items.get(item).equals(reply)) {
                                    // The same path as tapping the row: it sets this reply as the
                                    // target and opens the input.
                                    reply(position);
                                }

                            }
                        }).build();

        dialog.show();
    }

    /**
     * Broadcasts makeType 1000 after a like and 1001 after a cancel, both with type 11 and the
     * comment and topic ids.
     */
    private void notifyLike(boolean isLike) {
        ZoneNotifyVO vo = new ZoneNotifyVO();
        vo.setCommentId(Long.parseLong(mCommentId));
        vo.setTopicId(Long.parseLong(mThreadId));
        vo.setMakeType(isLike ? 1000 : 1001);
        vo.setType(11);
        GroupZoneUINotify.getInstance().notifyReplyLikeNotify(vo);
    }

    /**
     * The zip emits only after all three requests have produced a value. onErrorReturn turns a
     * failed article request into a placeholder, so only failures of the group list or the comment
     * detail reach onFail.
     */
    private void startRequestReplyDetailAndGroupInfoAndArticleDetail() {
        showLoadingView();
        Observable articleDetail = mArticleRxApi.getArticleBaseInfo(1, Long.parseLong(mThreadId));
        Observable articleGroup = mArticleRxApi.getArticleGroupList(1, Long.parseLong(mThreadId));
        Observable replyDetailVO = mCommentRxApi.getCommentDetail(1, Long.parseLong(mCommentId), Long.parseLong(mThreadId));

        RXExtensionsKt.bind(Observable.zip(
                TransformsExtKt.transform(articleDetail).onErrorReturn(new Function<Throwable, ArticleBaseVO>() {
                    @Override
                    public ArticleBaseVO apply(Throwable throwable) throws Exception {
                        // Remote errors from the article request put a tip on the header. Three
                        // codes pick one message, -3310050 picks another, and any other code shows
                        // the tip with empty text. Non-remote errors leave the tip hidden.
                        if (throwable instanceof RemoteResultException) {
                            RemoteResultException remoteResultException = (RemoteResultException) throwable;
                            String dealedError = "";
                            if (remoteResultException.getErrorCode() == -3310010
                                    || remoteResultException.getErrorCode() == -3310112 || remoteResultException.getErrorCode() == -3310111) {
                                dealedError = getString(R.string.cc_group_space_detail_delete);
                            } else if (remoteResultException.getErrorCode() == -3310050) {
                                dealedError = getString(R.string.cc_group_space_detail_delete_text);
                            }
                            mReplyHWHeadView.setTipsIsVisible(true);
                            mReplyHWHeadView.setTipsText(dealedError);
                        }
                        return new ArticleBaseVO();
                    }
                }),
                TransformsExtKt.transformToList(articleGroup),
                TransformsExtKt.transform(replyDetailVO),
                new Function3<ArticleBaseVO, List<ArticleGroupVO>, CommentEditVO, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> apply(ArticleBaseVO articleBaseVO, List<ArticleGroupVO> list, CommentEditVO commentEditVO) throws Exception {
                        Map<String, Object> result = new HashMap<String, Object>();
                        result.put(KEY_DETAIL_INFO, commentEditVO);
                        result.put(KEY_DETAIL_GROUP_LIST_INFO, list);
                        result.put(KEY_BASE_HW_DETAIL_INFO, articleBaseVO);
                        return result;
                    }
                })
                .subscribe(
                        new Consumer<Map<String, Object>>() {
                            @Override
                            public void accept(Map<String, Object> result) throws Exception {
                                // Unpacks the map in the order the rest of the class needs: the
                                // comment, then the first group or null, then the article (real or
                                // placeholder). Only then does it run the success handler.
                                hideLoadingView();
                                mCommentEditVO = (CommentEditVO) result.get(KEY_DETAIL_INFO);
                                List<ArticleGroupVO> articleGroupList = (List<ArticleGroupVO>) result.get(KEY_DETAIL_GROUP_LIST_INFO);
                                mGropuInfo = articleGroupList != null && articleGroupList.size() > 0 ? articleGroupList.get(0) : null;
                                mArticleBaseVO = (ArticleBaseVO) result.get(KEY_BASE_HW_DETAIL_INFO);
                                setCurrentGroupId(String.valueOf(mArticleBaseVO.getSourceBusinessId()));
                                replyDetailAndGroupInfoAndArticleDetailRequestSuccess();
                            }
                        },
                        new RemoteConsumer() {
                            @Override
                            public void onFail(int resultCode, String errorMessage) {
                                hideLoadingView();
                                // Maps server result codes to error screens. Any unlisted code
                                // shows NET_WORK_ERROR, the one status that errorClick answers
                                // with a full reload.
                                switch (resultCode) {
                                    case -3310112:
                                        showErrorView(ErrorStatus.CONTENT_DELETE_PERMISSION);
                                        break;
                                    case -3310111:
                                        showErrorView(ErrorStatus.CONTENT_DELETE_TEACHER_PERMISSION);
                                        break;
                                    case -3310100:
                                        showErrorView(ErrorStatus.ERROR_CONTENT_PERMISSION);
                                        break;
                                    case -3310060:
                                        showErrorView(ErrorStatus.COMMEND_NO_PASS);
                                        break;
                                    case -3310058:
                                    case -3310049:
                                    case -3310013:
                                        showErrorView(ErrorStatus.ARTICLE_NO_PERMISSION);
                                        break;
                                    case -3310050:
                                        showErrorView(ErrorStatus.ARTICLE_GROUP_DISMISS);
                                        break;
                                    case -3310014:
                                        showErrorView(ErrorStatus.COMMEND_NO_EXIST);
                                        break;
                                    case -3310012:
                                        showErrorView(ErrorStatus.ARTICLE_NO_PASS);
                                        break;
                                    case -3310010:
                                        showErrorView(ErrorStatus.ARTICLE_DELETE);
                                        break;
                                    case -3310005:
                                        showErrorView(ErrorStatus.ARTICLE_NO_EXIST);
                                        break;
                                    case -3310000:
                                        showErrorView(ErrorStatus.COMMEND_DELETE);
                                        break;
                                    default:
                                        showErrorView(ErrorStatus.NET_WORK_ERROR);
                                        break;
                                }
                            }
                        }), this);
    }

    /**
     * isLoadMore tells a scroll-triggered page apart from the first page or a retry. That choice
     * decides how the status row and the load-more footer are updated. timeline is the cursor from
     * the previous page.
     */
    protected void requestReplyList(final String commentId, boolean isDesc, long limit, final String threadId, long timeline, final boolean isLoadMore) {
        if (!Utils.isNumeric(threadId) || !Utils.isNumeric(commentId)) {
            return;
        }

        long topicId = Long.valueOf(threadId.trim());

        ReplyApi.getReplyList("1", Long.valueOf(commentId.trim()), isDesc, limit, topicId, timeline, new RemoteServiceCallback<ReplyInfoListResult>() {
            @Override
            public void onRemoteServiceSuccess(ReplyInfoListResult result) {
                if (ReplyTestPaperHWDetailActivity.this == null || ReplyTestPaperHWDetailActivity.this.isFinishing()) {
                    return;
                }

                // On a first page the LOADING or RETRY row is removed before the items are added,
                // so it does not end up above them.
                if (!isLoadMore)
                    removeItemStatusView();
                ReplyInfoListVO replyVO = result.getData();

                // Stored for requestPushReply, and also passed to the footer so it knows whether
                // more pages exist.
                ReplyTestPaperHWDetailActivity.this.mIsNextPage = replyVO.isNextPage();

                if (isLoadMore)
                    loadMoreCompleted(true, replyVO.isNextPage());
                else
                    loadMoreData(replyVO.isNextPage());
                // Advances the cursor even when the page holds no items.
                mLastReplytId = replyVO.getTimeline();
                List<ReplyItemVO> list = replyVO.getItems();
                if (null != list && list.size() > 0) {
                    mDataList.addAll(conversionListItem(list));
                    mAdpter.notifyDataSetChanged();
                }
                // Applies after either kind of request: an empty list shows the EMPTY row and
                // stops load-more.
                if (null == mDataList || mDataList.size() <= 0) {
                    showItemStatusView(ReplyHWDetailAdapter.LoadStatus.EMPTY, true);
                    loadMoreEnable(false);
                }
            }

            @Override
            public boolean onRemoteServiceFailure(int errorCode, String errorMsg) {
                if (ReplyTestPaperHWDetailActivity.this == null || ReplyTestPaperHWDetailActivity.this.isFinishing()) {
                    return true;
                }
                // A failed load-more keeps the loaded rows and only reports the failure to the
                // footer. A failed first page replaces the status row with PERMISSION for
                // -3310049, or with RETRY for any other code; tapping RETRY calls
                // onStatusRetryClick.
                if (isLoadMore)
                    loadMoreCompleted(false, true);
                else
                    removeItemStatusView();
                switch (errorCode) {
                    case -3310049:
                        if (!isLoadMore) {
                            showItemStatusView(ReplyHWDetailAdapter.LoadStatus.PERMISSION, true);
                        }
                        break;
                    default:
                        if (!isLoadMore) {
                            showItemStatusView(ReplyHWDetailAdapter.LoadStatus.RETRY, true);
                        }
                }
                return true;
            }
        });
    }

    /**
     * Sends the stored answer URL with the current user's name and id, and opens whatever "url"
     * the server returns in the test-paper web page. An empty result does nothing; a failure shows
     * the network toast.
     */
    private void requestGetRealUrl(String url) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("url", url);
        params.put("userName", CCAccountDataManager.getInstance().getUserName());
        params.put("userId", CCAccountSDK.getInstance().getUserId());

        RXExtensionsKt.bind(TransformsExtKt.transform(mAssignmentApi.getRealUrl(1, params))
                .subscribe(
                        new Consumer<HashMap>() {
                            @Override
                            public void accept(HashMap map) throws Exception {
                                String url = (String) map.get("url");
                                if (TextUtils.isEmpty(url)) {
                                    return;
                                }
                                TestPaperWebActivity.Companion.start(ReplyTestPaperHWDetailActivity.this, url);
                            }
                        },
                        new RemoteConsumer() {
                            @Override
                            public void onFail(int i, String s) {
                                ToastUtils.showShortToast(ReplyTestPaperHWDetailActivity.this, getResources().getString(R.string.cc_comment_toast_network_error_tip));
                            }
                        }), this);
    }

    /**
     * Stops early without a network and shows a toast. The loading overlay covers the call and is
     * hidden on either outcome. The list changes only when the server reports success.
     */
    protected void requestDeleteReply(long replyId, String threadId) {
        if (!Utils.isNumeric(threadId)) {
            return;
        }

        if (!DeviceUtils.isNetwork(ReplyTestPaperHWDetailActivity.this)) {
            ToastUtils.showShortToast(ReplyTestPaperHWDetailActivity.this, getResources().getString(R.string.cc_comment_toast_network_error_tip));
            return;
        }

        mContentLoadingView.setVisibility(View.VISIBLE);
        long topicId = Long.valueOf(threadId.trim());

        ReplyApi.deleteReply("1", replyId, topicId, new RemoteServiceCallback<BooleanResult>() {

            @Override
            public void onRemoteServiceSuccess(BooleanResult result) {
                if (ReplyTestPaperHWDetailActivity.this == null || ReplyTestPaperHWDetailActivity.this.isFinishing()) {
                    return;
                }
                mContentLoadingView.setVisibility(View.GONE);

                if (result.getData().isSuccess()) {
                    deteltReplySuccess();
                }
            }

            @Override
            public boolean onRemoteServiceFailure(int errorCode, String errorMsg) {
                if (ReplyTestPaperHWDetailActivity.this == null || ReplyTestPaperHWDetailActivity.this.isFinishing()) {
                    return true;
                }

                mContentLoadingView.setVisibility(View.GONE);
                return false;
            }
        });
    }

    /**
     * Caches the current user's head info and then loads the medal. addReplyToList reads both when
     * it builds a local reply; a failure leaves the avatar empty.
     */
    protected void requestUserAvatar(int userId) {
        ProxyFactory.getInstance().getUserHeadCacheProxy().getUserHeadInfo(userId, 0, true, new ProxyCallBack<UserHeadInfoVo>() {
            @Override
            public void onSuccess(UserHeadInfoVo result) {
                if (result != null) {
                    setMCurrentUserInfo(result);
                    getUserMedalInfo();
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMessage) {

            }
        });
    }

    /**
     * Fire-and-forget request: neither callback touches the UI.
     */
    private void requestAddArticleViewCount(String articleId) {
        if (!Utils.isNumeric(articleId)) {
            return;
        }

        long id = Long.valueOf(articleId.trim());
        ArticleApi.addArticleViewCount("1", id, new RemoteServiceCallback<BooleanResult>() {
            @Override
            public void onRemoteServiceSuccess(BooleanResult result) {

            }

            @Override
            public boolean onRemoteServiceFailure(int errorCode, String errorMsg) {
                return true;
            }
        });
    }

    /**
     * The like button is enabled only once the server answers. A failure still enables it, shown
     * as not liked.
     */
    protected void requestLikeCheck(String commentId, String ArticleId, long idType) {
        if (!Utils.isNumeric(commentId) || !Utils.isNumeric(ArticleId)) {
            return;
        }

        long cId = Long.valueOf(commentId.trim());
        long topicId = Long.valueOf(ArticleId.trim());
        LikeApi.likeCheck("1", cId, topicId, idType, new RemoteServiceCallback<BooleanResult>() {
            @Override
            public void onRemoteServiceSuccess(BooleanResult result) {
                if (ReplyTestPaperHWDetailActivity.this == null || ReplyTestPaperHWDetailActivity.this.isFinishing()) {
                    return;
                }
                mBottomBar.setFunLikeEnabled(true);
                mBottomBar.funLike(result.getData().isSuccess());
            }

            @Override
            public boolean onRemoteServiceFailure(int errorCode, String errorMsg) {
                if (ReplyTestPaperHWDetailActivity.this == null || ReplyTestPaperHWDetailActivity.this.isFinishing()) {
                    return true;
                }
                mBottomBar.setFunLikeEnabled(true);
                mBottomBar.funLike(false);
                return false;
            }
        });
    }

    /**
     * Shows the loading overlay while fetching. On success it caches the result and opens the join
     * dialog; on failure it shows the server's message.
     */
    private void requestGroupBaseInfo(int groupId) {
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.cc_comment_toast_network_error_tip));
            return;
        }

        mContentLoadingView.setVisibility(View.VISIBLE);

        ProxyFactory.getInstance().getTGroupProxy().getGroupBaseInfoByWeb(groupId, true, new ProxyCallBack<GroupBaseInfo>() {
            @Override
            public void onSuccess(GroupBaseInfo result) {
                if (ReplyTestPaperHWDetailActivity.this == null || ReplyTestPaperHWDetailActivity.this.isFinishing()) {
                    return;
                }
                mContentLoadingView.setVisibility(View.GONE);
                if (result != null) {
                    mGroupBaseInfo = result;
                    showJoinGroupDialog(mGroupBaseInfo.getGroupName(), mGroupBaseInfo.getPrice(),
                            mGroupBaseInfo.isCharge(), mGroupBaseInfo.isFull(), mGroupBaseInfo.getVerifyType(),
                            mGroupBaseInfo.getGroupId());
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMessage) {
                if (ReplyTestPaperHWDetailActivity.this == null || ReplyTestPaperHWDetailActivity.this.isFinishing()) {
                    return;
                }
                mContentLoadingView.setVisibility(View.GONE);
                ToastUtils.showShortToast(ReplyTestPaperHWDetailActivity.this, errorMessage);
            }
        });
    }

    /**
     * Updates mGropuInfo from the first result before running the callback, so the callback can
     * read the field. A failed request runs no callback at all.
     */
    private void requestGetGroupInfo(String articleId, final Consumer<List<ArticleGroupVO>> callback) {
        if (!Utils.isNumeric(articleId)) {
            return;
        }
        long topicId = Long.valueOf(articleId.trim());

        RXExtensionsKt.bind(TransformsExtKt.transformToList(mArticleRxApi.getArticleGroupList(1, topicId))
                .subscribe(new Consumer<List<ArticleGroupVO>>() {
                    @Override
                    public void accept(List<ArticleGroupVO> result) throws Exception {
                        mGropuInfo = (result != null && result.size() > 0) ? result.get(0) : null;
                        if (callback != null) {
                            callback.accept(result);
                        }
                    }
                }, new RemoteConsumer() {
                    @Override
                    public void onFail(int errorCode, String errorMsg) {

                    }
                }), this);
    }

    /**
     * The pin request. Success broadcasts makeType 1000 for this comment, and the overlay is
     * hidden on both outcomes.
     */
    private void commentTop() {
        if (!DeviceUtils.isNetwork(ReplyTestPaperHWDetailActivity.this)) {
            ToastUtils.showShortToast(ReplyTestPaperHWDetailActivity.this, getResources().getString(R.string.cc_comment_toast_network_error_tip));
            return;
        }

        mContentLoadingView.setVisibility(View.VISIBLE);
        CommentApi.commentTop("1", Long.valueOf(mThreadId), Long.valueOf(mCommentId), new RemoteServiceCallback<BooleanResult>() {

            @Override
            public void onRemoteServiceSuccess(BooleanResult result) {

                if (ReplyTestPaperHWDetailActivity.this == null || ReplyTestPaperHWDetailActivity.this.isFinishing()) {
                    return;
                }
                mContentLoadingView.setVisibility(View.GONE);
                if (result.getData().isSuccess()) {
                    ZoneNotifyVO notifyVO = new ZoneNotifyVO();
                    notifyVO.setMakeType(1000);
                    notifyVO.setCommentId(Long.valueOf(mCommentId));
                    GroupZoneUINotify.getInstance().notifyTopMakeSuccessNotify(notifyVO);
                    ToastUtils.showShortToast(ReplyTestPaperHWDetailActivity.this, getString(R.string.cc_group_space_item_top_success));
                    // Flips topSet rather than setting it, so 0 becomes 1 here, and the bar and
                    // header are restyled from the new value.
                    mCommentEditVO.setTopSet(mCommentEditVO.getTopSet() == 1 ? 0 : 1);
                    mBottomBar.setTopStyle(mCommentEditVO.getTopSet() == 1);
                    mReplyHWHeadView.setIsTopSet(mCommentEditVO.getTopSet() == 1);
                }
            }

            @Override
            public boolean onRemoteServiceFailure(int errorCode, String errorMsg) {
                if (ReplyTestPaperHWDetailActivity.this == null || ReplyTestPaperHWDetailActivity.this.isFinishing()) {
                    return true;
                }
                mContentLoadingView.setVisibility(View.GONE);
                return false;
            }
        });
    }

    /**
     * The unpin request, mirroring commentTop but broadcasting makeType 1001. The same flip turns
     * 1 into 0.
     */
    private void cancelCommentTop() {
        if (!DeviceUtils.isNetwork(ReplyTestPaperHWDetailActivity.this)) {
            ToastUtils.showShortToast(ReplyTestPaperHWDetailActivity.this, getResources().getString(R.string.cc_comment_toast_network_error_tip));
            return;
        }

        mContentLoadingView.setVisibility(View.VISIBLE);
        CommentApi.cancelCommentTop("1", Long.valueOf(mThreadId), Long.valueOf(mCommentId), new RemoteServiceCallback<BooleanResult>() {

            @Override
            public void onRemoteServiceSuccess(BooleanResult result) {

                if (ReplyTestPaperHWDetailActivity.this == null || ReplyTestPaperHWDetailActivity.this.isFinishing()) {
                    return;
                }
                mContentLoadingView.setVisibility(View.GONE);
                if (result.getData().isSuccess()) {
                    ZoneNotifyVO notifyVO = new ZoneNotifyVO();
                    notifyVO.setMakeType(1001);
                    notifyVO.setCommentId(Long.valueOf(mCommentId));
                    GroupZoneUINotify.getInstance().notifyTopMakeSuccessNotify(notifyVO);
                    ToastUtils.showShortToast(ReplyTestPaperHWDetailActivity.this, getString(R.string.cc_group_space_item_cancel_top_success));
                    mCommentEditVO.setTopSet(mCommentEditVO.getTopSet() == 1 ? 0 : 1);
                    mBottomBar.setTopStyle(mCommentEditVO.getTopSet() == 1);
                    mReplyHWHeadView.setIsTopSet(mCommentEditVO.getTopSet() == 1);
                }
            }

            @Override
            public boolean onRemoteServiceFailure(int errorCode, String errorMsg) {
                if (ReplyTestPaperHWDetailActivity.this == null || ReplyTestPaperHWDetailActivity.this.isFinishing()) {
                    return true;
                }
                mContentLoadingView.setVisibility(View.GONE);
                return false;
            }
        });
    }

    /**
     * A successful delete broadcasts type 4 with the comment id and closes the screen, since the
     * comment shown here no longer exists.
     */
    private void requestDeleteComment(final String commentId, String articleId) {
        if (!Utils.isNumeric(articleId) || !Utils.isNumeric(commentId)) {
            return;
        }

        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.cc_comment_toast_network_error_tip));
            return;
        }

        final long topicId = Long.valueOf(articleId.trim());
        final long commId = Long.valueOf(commentId.trim());
        mContentLoadingView.setVisibility(View.VISIBLE);
        CommentApi.deleteComment("1", commId, topicId, new RemoteServiceCallback<BooleanResult>() {

            @Override
            public void onRemoteServiceSuccess(BooleanResult result) {

                if (ReplyTestPaperHWDetailActivity.this == null || ReplyTestPaperHWDetailActivity.this.isFinishing()) {
                    return;
                }
                mContentLoadingView.setVisibility(View.GONE);

                if (result.getData().isSuccess()) {
                    ZoneNotifyVO notifyVO = new ZoneNotifyVO();
                    notifyVO.setCommentId(commId);
                    notifyVO.setType(4);
                    GroupZoneUINotify.getInstance().notifyCommentDelete(notifyVO);
                    finish();
                    AnimUtils.finishActivityFromRightAnim(ReplyTestPaperHWDetailActivity.this);
                }
            }

            @Override
            public boolean onRemoteServiceFailure(int errorCode, String errorMsg) {
                if (ReplyTestPaperHWDetailActivity.this == null || ReplyTestPaperHWDetailActivity.this.isFinishing()) {
                    return true;
                }
                mContentLoadingView.setVisibility(View.GONE);
                return false;
            }
        });
    }

    /**
     * The UI was already updated by likeClick. Neither callback changes anything; they only check
     * whether the activity is finishing.
     */
    private void requestLike(String commentId, String articleId, long idType) {
        if (!Utils.isNumeric(commentId) || !Utils.isNumeric(articleId)) {
            return;
        }

        long cId = Long.valueOf(commentId.trim());
        long topicId = Long.valueOf(articleId.trim());
        LikeApi.like("1", cId, topicId, idType,
                new RemoteServiceCallback<BooleanResult>() {

                    @Override
                    public void onRemoteServiceSuccess(BooleanResult result) {

                        if (ReplyTestPaperHWDetailActivity.this == null || ReplyTestPaperHWDetailActivity.this.isFinishing()) {
                            return;
                        }
                    }

                    @Override
                    public boolean onRemoteServiceFailure(int errorCode, String errorMsg) {
                        if (ReplyTestPaperHWDetailActivity.this == null || ReplyTestPaperHWDetailActivity.this.isFinishing()) {
                            return true;
                        }
                        return false;
                    }
                });
    }

    private void requestCancelLike(String commentId, String articleId, long idType) {
        if (!Utils.isNumeric(commentId) || !Utils.isNumeric(articleId)) {
            return;
        }

        long cId = Long.valueOf(commentId.trim());
        long topicId = Long.valueOf(articleId.trim());

        LikeApi.likeCancel("1", cId, topicId, idType,
                new RemoteServiceCallback<BooleanResult>() {

                    @Override
                    public void onRemoteServiceSuccess(BooleanResult result) {

                        if (ReplyTestPaperHWDetailActivity.this == null || ReplyTestPaperHWDetailActivity.this.isFinishing()) {
                            return;
                        }
                    }

                    @Override
                    public boolean onRemoteServiceFailure(int errorCode, String errorMsg) {
                        if (ReplyTestPaperHWDetailActivity.this == null || ReplyTestPaperHWDetailActivity.this.isFinishing()) {
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Used for MEMBERS-only threads. Success with a true flag opens the input. The codes -3310009,
     * -3310051 and -3310013 lead to the join-group dialog, using cached group info or fetching it
     * first; any other code shows a mapped error toast.
     */
    private void requestCheckReply(String commentId, String articleId, long replyId) {
        if (!Utils.isNumeric(articleId) || !Utils.isNumeric(commentId)) {
            return;
        }

        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.cc_comment_toast_network_error_tip));
            return;
        }

        long topicId = Long.valueOf(articleId.trim());
        long cId = Long.valueOf(commentId.trim());
        mContentLoadingView.setVisibility(View.VISIBLE);
        ReplyApi.checkReply("1", cId, topicId, replyId, new RemoteServiceCallback<BooleanResult>() {

            @Override
            public void onRemoteServiceSuccess(BooleanResult result) {
                if (ReplyTestPaperHWDetailActivity.this == null || ReplyTestPaperHWDetailActivity.this.isFinishing()) {
                    return;
                }
                mContentLoadingView.setVisibility(View.GONE);
                if (result.getData().isSuccess()) {
                    showSortInput();
                }
            }

            @Override
            public boolean onRemoteServiceFailure(int errorCode, String errorMsg) {
                if (ReplyTestPaperHWDetailActivity.this == null || ReplyTestPaperHWDetailActivity.this.isFinishing()) {
                    return true;
                }
                mContentLoadingView.setVisibility(View.GONE);
                if (-3310009 == errorCode || -3310051 == errorCode || -3310013 == errorCode) {
                    if (mGroupBaseInfo != null) {
                        showJoinGroupDialog(mGroupBaseInfo.getGroupName(), mGroupBaseInfo.getPrice(),
                                mGroupBaseInfo.isCharge(), mGroupBaseInfo.isFull(), mGroupBaseInfo.getVerifyType(),
                                mGroupBaseInfo.getGroupId());
                    } else if (mGropuInfo != null) {
                        requestGroupBaseInfo(mGropuInfo.getBusinessId());
                    }
                } else {
                    ToastUtils.showShortToast(ReplyTestPaperHWDetailActivity.this, getErrorString(convertErrorString(errorCode)));
                }
                return true;
            }
        });
    }

    /**
     * The caller has already disabled the send button; both callbacks turn it back on. The
     * replyToId parameter goes to the server, while the success path reads the field of the same
     * name, which replySendBtnClick passes in.
     */
    protected void requestPushReply(String commentId, String articleId, String content, long replyToId, int type, String structContent) {
        if (!Utils.isNumeric(articleId) || !Utils.isNumeric(commentId)) {
            return;
        }

        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.cc_comment_toast_network_error_tip));
            return;
        }

        final long topicId = Long.valueOf(articleId.trim());
        final long cId = Long.valueOf(commentId.trim());
        mContentLoadingView.setVisibility(View.VISIBLE);
        ReplyApi.addReply("1", cId, topicId, content, replyToId, type, structContent, new RemoteServiceCallback<LongResult>() {

            @Override
            public void onRemoteServiceSuccess(LongResult result) {

                if (ReplyTestPaperHWDetailActivity.this == null || ReplyTestPaperHWDetailActivity.this.isFinishing()) {
                    return;
                }
                mContentLoadingView.setVisibility(View.GONE);
                mTvSendMsg.setEnabled(true);

                // The draft is read before removeCache clears it, because both the local row and
                // the broadcast need its text and structure.
                Four<String, String, Integer, Integer> local = mReplyInputController.getStructureContent(ReplyTestPaperHWDetailActivity.this.replyToId);
                mContent = local.getFirst();
                mReplyInputController.removeCache(ReplyTestPaperHWDetailActivity.this.replyToId);
                hideSortInput();

                int index = -1;
                boolean isFlag = false;
                // The reply is shown locally only when every page is loaded or the order is
                // descending. In ascending order with more pages to come, the end of mDataList is
                // not the end of the thread.
                if (!mIsNextPage || mDesc) {
                    index = addReplyToList(result.getData().getId(), mContent, local.getSecond());
                    isFlag = true;
                }
                int replyCount = mCommentEditVO.getReplyCount();
                mCommentEditVO.setReplyCount(replyCount + 1);
                mReplyHWHeadView.setReplyCount(mCommentEditVO.getReplyCount());

                // Five rows or fewer shows the plain success view. Longer lists get type 3,
                // whether a row was inserted, its position and the new id, which gotoReplyClick
                // later reads back.
                if (mDataList.size() <= 5) {
                    showCommendAndReplySuccessView();
                } else {
                    showCommendAndReplySuccessView(3, isFlag, index, String.valueOf(result.getData().getId()));
                }
                // Broadcasts type 5 with the new reply's ids and text. The parent user and parent
                // reply id are added only for nested replies.
                ZoneNotifyVO vo = new ZoneNotifyVO();
                vo.setTopicId(topicId);
                vo.setCommentId(cId);
                vo.setType(5);
                vo.setReplyId(result.getData().getId());
                if (parentUser != null) {
                    vo.setObject(parentUser);
                    vo.setParentReplyId(ReplyTestPaperHWDetailActivity.this.replyToId);
                }
                vo.setContent(mContent);
                GroupZoneUINotify.getInstance().notifyAddReplyNotify(vo);
            }

            @Override
            public boolean onRemoteServiceFailure(int errorCode, String errorMsg) {
                if (ReplyTestPaperHWDetailActivity.this == null || ReplyTestPaperHWDetailActivity.this.isFinishing()) {
                    return true;
                }
                mContentLoadingView.setVisibility(View.GONE);
                mTvSendMsg.setEnabled(true);
                return false;
            }
        });
    }

    @Override
    protected void backClick() {
        finish();
        AnimUtils.finishActivityFromRightAnim(this);
    }

    @Override
    protected void moreClick() {
    }

    @Override
    protected void errorClick(View view) {
        // The tapped error view carries its ErrorStatus as its tag. A network error blanks the
        // views and repeats the full load. A permission error sends registered users to the group
        // page, loading the group first if it is unknown; other statuses do nothing.
        ErrorStatus tag = (ErrorStatus) view.getTag();
        switch (tag) {
            case NET_WORK_ERROR:
                hideErrorView();
                initViewStatus();
                startRequestReplyDetailAndGroupInfoAndArticleDetail();
                break;
            case ARTICLE_NO_PERMISSION:
                if (CCAccountSDK.getInstance().isRegisterUser()) {
                    if (mGropuInfo != null) {
                        gotoGroupInfo(mGropuInfo.getBusinessId(), mGropuInfo.getTitle());
                    } else {
                        requestGetGroupInfo(mThreadId, new Consumer<List<ArticleGroupVO>>() {
                            @Override
                            public void accept(List<ArticleGroupVO> result) throws Exception {
                                if (mGropuInfo != null) {
                                    gotoGroupInfo(mGropuInfo.getBusinessId(), mGropuInfo.getTitle());
                                } else {
                                    ToastUtils.showLongToast(ReplyTestPaperHWDetailActivity.this, getString(R.string.cc_group_space_detail_delete_text));
                                }
                            }
                        });
                    }
                } else {
                    gotoLogin();
                }
                break;
        }
    }

    @Override
    protected void softKeyboardOpened() {

    }

    @Override
    protected void softKeyboardClosed() {
        // Saves the draft under the current target, so the next restoreCache for the same
        // replyToId brings it back.
        mReplyInputController.addCache(replyToId);
    }

    @Override
    protected void replySendBtnClick() {
        // The 1000-character limit is checked again here, because the text watcher ignores length
        // when media is attached.
        if (mReplyEditText.getText().toString().trim().length() > 1000) {
            ToastUtils.showShortToast(ReplyTestPaperHWDetailActivity.this, getString(R.string.cc_group_space_detail_send_msg_error_text, 1000));
        } else {
            // The button is disabled before the request so a second tap cannot send the same reply
            // twice; requestPushReply's callbacks enable it again.
            mTvSendMsg.setEnabled(false);
            Four<String, String, Integer, Integer> local = mReplyInputController.getStructureContent(replyToId);
            requestPushReply(mCommentId, mThreadId, local.getFirst(), replyToId, getCurrentType(), local.getSecond());
            BIReportHammer.create().buildEvent(this, "thread_add_subcomment_submit")
                    .addExtData("threadid", mThreadId)
                    .addExtData("commentid", mCommentId)
                    .addExtData("image_num", local.component3())
                    .addExtData("audio_num", local.component4())
                    .addExtData("page", "comment")
                    .commit();
        }
    }

    @Override
    protected int getCurrentType() {
        // Passed as the type argument of every reply this screen sends.
        return 1;
    }

    @Override
    protected void replyAudioBtnClick(View v) {
        // Media taps are forwarded with the current target, so the attachment joins that target's
        // draft.
        mReplyInputController.audioTapped(replyToId, v);
    }

    @Override
    protected void replyImageBtnClick(View v) {
        mReplyInputController.imageTapped(replyToId, v);
    }

    @Override
    protected void replyImageGroupClick() {
        hideBottomInputPanel();
    }

    @Override
    protected void gotoReplyClick(View view) {
        // Hides the success banner first. Type 3 with a position scrolls to the inserted row; type
        // 3 without one opens a dialog for the reply id stored in the tag.
        mRlsuccess.setVisibility(View.GONE);
        GotoParameVO param = (GotoParameVO) view.getTag();
        if (param.isPostion()) {
            if (param.getType() == 3) {
                moveToPosition(param.getIndex(), 0);
            }
        } else {
            if (param.getType() == 3) {
                // No list row matches a reply opened from the dialog, so a delete made there only
                // lowers the count in deteltReplySuccess.
                mHandleIndex = -1;
                showReplyDialog(mContent, Long.valueOf(param.getObject()), mThreadId, new ReplyDialog.ReplyDialogClickListener() {

                    @Override
                    public void onDeleteClick(final long id, final String topicId) {

                        CCAlertDialog dialog = new CCAlertDialog.Builder().setContent(getString(R.string.cc_group_space_delete_prepare))
                                .setMessage(getString(R.string.cc_group_space_delete_dialog_title))
                                .setSureText(getString(R.string.cc_comment_sure_text))
                                .setCancelText(getString(R.string.cc_group_space_cancel))
                                .setDialogListener(new CCAlertDialog.OnDialogListener() {

                                    @Override
                                    public void onPositive(DialogInterface dialog) {
                                        dialog.dismiss();
                                        requestDeleteReply(id, topicId);
                                    }

                                    @Override
                                    public void onNegative(DialogInterface dialog) {
                                        dialog.dismiss();
                                    }
                                }).create(ReplyTestPaperHWDetailActivity.this);
                        dialog.show();
                    }
                });
            }
        }
    }

    @Override
    protected void hideSortInputView() {
        // Keeps the input open while the recorder is showing, or when it was hidden to pick an
        // image, so neither flow loses the draft.
        if (mReplyInputController.isShowRecordView()) {
            return;
        }
        if (mReplyInputController.isHideInputByGotoSelectImage()) {
            return;
        }
        super.hideSortInputView();
    }

    @Override
    protected void onLoadMoreData() {
        // Requests the next page from the saved cursor; the true flag selects the load-more
        // handling.
        requestReplyList(mCommentId, mDesc, LIMIT, mThreadId, mLastReplytId, true);
    }

    @Override
    protected void createAdapter() {
        // The list is created before the adapter and passed to it, so both work on one instance.
        // The callbacks below use the positions they get directly as mDataList indices.
        if (mDataList == null) {
            mDataList = new ArrayList<HMItemVO>();
        }
        if (mAdpter == null) {
            mAdpter = new ReplyHWDetailAdapter(this, mDataList, new ReplyHWDetailAdapter.ActionListener() {
                @Override
                public void moreClick(int position) {
                    if (position >= 0) {
                        showCommentMoreDialog(position);
                    }
                }

                @Override
                public void itemClick(int position) {
                    if (position >= 0) {
                        reply(position);
                    }
                }

                @Override
                public void avatarClick(int position) {
                    if (position >= 0) {
                        ReplyItemVO replyItemVO = (ReplyItemVO) mDataList.get(position).getData();
                        gotoPersonalHome(replyItemVO.getCreatedUserId());
                    }
                }

                @Override
                public void onReplyNameClick(View v, int createUserId) {
                    if (createUserId > 0) {
                        gotoPersonalHome(createUserId);
                    }
                }

                @Override
                public void onStatusRetryClick() {
                    // Swaps the status row back to LOADING and repeats the first-page request from
                    // the current cursor.
                    showItemStatusView(ReplyHWDetailAdapter.LoadStatus.LOADING, true);
                    requestReplyList(mCommentId, mDesc, LIMIT, mThreadId, mLastReplytId, false);
                }
            });
        }
    }

    @Override
    protected String getPath() {
        return "https://www.lessons.example/fake_url/jump_from_app?source=4.8.2";
    }

}
