/*
 * Shows the detail screen of a test-paper assignment. One zipped request loads the article detail,
 * its group list and the viewer's own submission; the header view is then filled and the other
 * submissions are paged into a RecyclerView. Rows live in two parallel lists: mDataList holds
 * every adapter row (title row, status row, comment rows) and mItems holds only the comments, so
 * each insert or remove must touch both, with indexes offset from the title row. The viewer's own
 * submission lives in mMeHomeWork, is shown in the header and is addressed by the sentinel index
 * Integer.MAX_VALUE. Pin and delete actions broadcast through GroupZoneUINotify, and the observers
 * registered in initPost apply every list change, whether it started here or on another screen.
 */
package com.quavivik.ralnotor.group.space.ui.homework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import com.ralnotor.support.tool.rxjava.RXExtensionsKt;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager;
import com.quavivik.ralnotor.account.notify.ListenerPriority;
import com.quavivik.ralnotor.account.notify.OnUserChangedListener;
import com.quavivik.ralnotor.api.promote.model.PromoteContentType;
import com.quavivik.ralnotor.audiocomponent.core.AudioEngineManager;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCContentRouter;
import com.quavivik.ralnotor.bridge.router.CCGroupZoneRouter;
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.group.object.GroupBaseInfo;
import com.quavivik.ralnotor.comment.remote.CommentApi;
import com.quavivik.ralnotor.comment.remote.CommentRxApi;
import com.quavivik.ralnotor.comment.remote.LikeApi;
import com.quavivik.ralnotor.comment.remote.RemoteServiceCallback;
import com.quavivik.ralnotor.comment.remote.ReplyApi;
import com.quavivik.ralnotor.comment.remote.model.ArticleShareResult;
import com.quavivik.ralnotor.comment.remote.model.BooleanResult;
import com.quavivik.ralnotor.comment.remote.model.CommentReplyResult;
import com.quavivik.ralnotor.comment.remote.model.LongResult;
import com.quavivik.ralnotor.comment.remote.model.vo.ArticleShareVO;
import com.quavivik.ralnotor.comment.remote.model.vo.CommentReplyItemVO;
import com.quavivik.ralnotor.comment.remote.model.vo.CommentReplyVO;
import com.quavivik.ralnotor.comment.remote.model.vo.GroupProgramVO;
import com.quavivik.ralnotor.comment.remote.model.vo.PaperWorkExtendVO;
import com.quavivik.ralnotor.comment.remote.model.vo.ReplyItemVO;
import com.quavivik.ralnotor.comment.remote.model.vo.UserVO;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.rxjava.ConcurrentPublisher;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.group.space.adapter.TestPaperHWDetailAdapter;
import com.quavivik.ralnotor.group.space.model.GotoParameVO;
import com.quavivik.ralnotor.group.space.model.HMItemVO;
import com.quavivik.ralnotor.group.space.notify.GroupZoneUINotify;
import com.quavivik.ralnotor.group.space.remote.ArticleApi;
import com.quavivik.ralnotor.group.space.remote.ArticleRxApi;
import com.quavivik.ralnotor.group.space.remote.AssignmentApi;
import com.quavivik.ralnotor.group.space.remote.model.vo.ArticleEditVO;
import com.quavivik.ralnotor.group.space.remote.model.vo.ArticleGroupVO;
import com.quavivik.ralnotor.group.space.remote.model.vo.ZoneNotifyVO;
import com.quavivik.ralnotor.group.space.router.CCGroupZoneRouterImpl;
import com.quavivik.ralnotor.group.space.ui.homework.view.TestPaperHeadView;
import com.quavivik.ralnotor.group.space.utils.Utils;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;
import com.quavivik.ralnotor.http.model.BooleanResponseData;
import com.quavivik.ralnotor.http.rxjava.TransformsExtKt;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteConsumer;
import com.quavivik.ralnotor.richtext.business.base.utils.Four;
import com.quavivik.ralnotor.richtext.business.base.vo.BriefAudioItemVO;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.ralnotor.widget.BottomItemDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Supplies the test-paper header, the list adapter and the request logic on top of
 * BaseHomeWorkDetailActivity. The shared views used here (navigation bar, reply input, send
 * button, bottom bar, loading view, RecyclerView and layout manager) are inherited from that base
 * class.
 */
public class TestPaperHWDetailActivity extends BaseHomeWorkDetailActivity {
    private TestPaperHeadView mTestPaperHeadView;
    private ArticleEditVO mArticleEditVO;
    private ArticleGroupVO mGropuInfo;
    /**
     * Sort order passed to every comment-list request through getValue(); clearData puts it back
     * to NORMAL so a reload starts from the default order.
     */
    private BaseHomeWorkDetailActivity.OrderByEmum mOrderByEmum = BaseHomeWorkDetailActivity.OrderByEmum.NORMAL;
    /** 文章id */
    private String mThreadId;

    /**
     * All three Retrofit services are built at construction time, before onCreate, from the same
     * config key "rating_base_url" and the shared token interceptor, so they all target the same
     * server and carry the same auth header logic.
     */
    private ArticleRxApi mArticleRxApi = CCRetrofit.createService(ArticleRxApi.class,AppConfigContext.getInstance().getConfigValue("rating_base_url"),
            RetrofitConfig.getRetrofitConfig().getTokenInterceptor());
    private CommentRxApi mCommentRxApi = CCRetrofit.createService(CommentRxApi.class,AppConfigContext.getInstance().getConfigValue("rating_base_url"),
            RetrofitConfig.getRetrofitConfig().getTokenInterceptor());
    private AssignmentApi mAssignmentApi = CCRetrofit.createService(AssignmentApi.class,AppConfigContext.getInstance().getConfigValue("rating_base_url"),
            RetrofitConfig.getRetrofitConfig().getTokenInterceptor());

    private static final String TAG = TestPaperHWDetailActivity.class.getName();

    /**
     * The id travels as the "threadId" extra, which initPost reads back and validates. The
     * slide-in animation needs an Activity, so it is skipped when the caller passes another kind
     * of Context.
     */
    public static void start(Context context, String threadId) {
        Intent intent = new Intent(context, TestPaperHWDetailActivity.class);
        intent.putExtra("threadId", threadId);
        context.startActivity(intent);
        if (context instanceof Activity) {
            AnimUtils.startActivityFromRightAnim((Activity) context);
        }
    }

    /**
     * initPost uses mTestPaperHeadView, which is only assigned in createHeadView, so the header
     * must already exist when this runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPost();
    }

    /**
     * Entry point for loading a thread. A missing or non-numeric id closes the screen straight
     * away, because the later code parses mThreadId with Long.parseLong and Long.valueOf without
     * further checks. A valid id resets the header, starts the zipped request and wires up the
     * notification observers.
     */
    private void initPost() {
        mThreadId = getIntent().getStringExtra("threadId");
        if (TextUtils.isEmpty(mThreadId) || !Utils.isNumeric(mThreadId)) {
            finish();
            AnimUtils.finishActivityFromRightAnim(this);
            return;
        }
        // Blanks the header and navigation bar first, so the previous thread's values are not
        // visible while the new request is in flight.
        initViewStatus();
        detailAndGroupListAndSelfHomeWorkRequest();
        // Each observer is unregistered before it is registered again. When onNewIntent calls
        // initPost a second time, the same listener is therefore not added twice, which would make
        // every notification apply twice (for example, two rows moved or two likes counted).
        CCAccountNotifyManager.getInstance().unregisterUserChangedListener( mOnUserChangedListener);
        GroupZoneUINotify.getInstance().unregisterAddReplyNotify(mReplyAddObserver);
        GroupZoneUINotify.getInstance().unregisterReplyLikeNotify(mReplyLikeObserver);
        GroupZoneUINotify.getInstance().unregisterReplyDeleteNotify(mReplyDeleteObserver);
        GroupZoneUINotify.getInstance().unregisterCommentDeleteNotify(mCommendDeleteObserver);
        GroupZoneUINotify.getInstance().unregisterTopMakeSuccessNotify(mTopMakeObserver);
        GroupZoneUINotify.getInstance().registerTopMakeSuccessNotify(mTopMakeObserver);
        GroupZoneUINotify.getInstance().registerCommentDeleteNotify(mCommendDeleteObserver);
        GroupZoneUINotify.getInstance().registerReplyDeleteNotify(mReplyDeleteObserver);
        GroupZoneUINotify.getInstance().registerReplyLikeNotify(mReplyLikeObserver);
        GroupZoneUINotify.getInstance().registerAddReplyNotify(mReplyAddObserver);
        CCAccountNotifyManager.getInstance().registerUserChangedListener( mOnUserChangedListener);
    }

    /**
     * Reuses the running screen for another thread. setIntent makes getIntent return the new
     * extras, resetData clears the lists and empties mThreadId, and initPost then validates the
     * new id and reloads. An invalid new id finishes the screen.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent");
        if (intent != null) {
            setIntent(intent);
            resetData();
            initPost();
        }
    }

    /**
     * Adds a watcher that keeps the send button in step with the reply draft of the comment
     * currently targeted by mHandleIndex.
     */
    @Override
    protected void initialize() {
        super.initialize();
        mReplyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    String content = mReplyEditText.getText().toString().trim();
                    // Plain-text rule: the trimmed text must be 1 to 1000 characters. For example,
                    // "  ok  " trims to 2 characters and enables the button, while 1001 characters
                    // disables it. replySendBtnClick checks the same 1000 limit again.
                    boolean enabled = content.length() > 0 && content.length() <= 1000;
                    // The button is only touched once a reply target is chosen. mHandleIndex is -1
                    // until then; it is Integer.MAX_VALUE for the own submission or a row index
                    // otherwise.
                    if (mHandleIndex > -1) {
                        long commentId = getReplyRealCommentVO(mHandleIndex).getId();
                        // When the target comment's draft has attached media, the upload state
                        // alone decides. A draft with empty text but all media uploaded can be
                        // sent, and one with text but an upload in progress cannot.
                        if (mReplyInputController.hasMedia(commentId)) {
                            enabled = mReplyInputController.isAllMediaUploadCompleted(commentId);
                            mTvSendMsg.setEnabled(enabled);
                        } else {
                            mTvSendMsg.setEnabled(enabled);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Undoes every registration made in initPost, so the GroupZoneUINotify and account-notify
     * singletons no longer hold these anonymous observers, which reference this activity.
     */
    @Override
    protected void onDestroy() {
        GroupZoneUINotify.getInstance().unregisterAddReplyNotify(mReplyAddObserver);
        GroupZoneUINotify.getInstance().unregisterReplyLikeNotify(mReplyLikeObserver);
        GroupZoneUINotify.getInstance().unregisterReplyDeleteNotify(mReplyDeleteObserver);
        GroupZoneUINotify.getInstance().unregisterCommentDeleteNotify(mCommendDeleteObserver);
        GroupZoneUINotify.getInstance().unregisterTopMakeSuccessNotify(mTopMakeObserver);
        CCAccountNotifyManager.getInstance().unregisterUserChangedListener(mOnUserChangedListener);
        super.onDestroy();
    }

    /**
     * Builds the header that shows the viewer's own submission. Every submission-related callback
     * first checks that mMeHomeWork has an id above 0, meaning the viewer has actually submitted;
     * otherwise it does nothing or, for the content area, starts a submission.
     */
    @Override
    protected View createHeadView() {
        mTestPaperHeadView = new TestPaperHeadView(this);
        mTestPaperHeadView.setOnListener(new TestPaperHeadView.OnListener() {
            @Override
            public void contentClick() {
                // After submitting, tapping the content opens the result page built from the
                // submission's own answer-result URL, with isMakeWork false so closing that page
                // does not reload. Without a submission the tap goes to makeWork. An empty address
                // makes requestGetRealUrl return immediately, so the tap then has no effect.
                if (null != mMeHomeWork && mMeHomeWork.getId() > 0) {
                    /** 如果是已经交的作业，直接跳转看答案页面 */
                    String answerAddress = "";
                    if (null != mMeHomeWork.getExtend() && null != mMeHomeWork.getExtend().getPaperWorkExtend()) {
                        answerAddress = mMeHomeWork.getExtend().getPaperWorkExtend().getAnswerResultUrlForMobile();
                    }
                    // Passes false, so the web page's finish listener skips the full reload;
                    // viewing results does not change the submission.
                    requestGetRealUrl(answerAddress, false);
                } else {
                    /** 让去交作业 */
                    makeWork();
                }
            }

            @Override
            public void programClick() {
                TestPaperHWDetailActivity.this.programClick();
            }

            @Override
            public void replyViewClick() {
                // Opens the reply detail screen for the own submission, keyed by thread id and the
                // submission's comment id.
                if (null != mMeHomeWork && mMeHomeWork.getId() > 0) {
                    CommentReplyItemVO selfHomeWork = mMeHomeWork;
                    /** 如果是已经交的作业，跳转评论详情 */
                    gotoReplyDetailAcitivity(mThreadId, String.valueOf(selfHomeWork.getId()));
                }
            }

            @Override
            public void functionLikeClick() {
                // Guests are sent to login. A registered user gets an optimistic toggle: the
                // request is sent and the local flag and count change at once, without waiting for
                // or rolling back on the response. For example, a liked submission with 3 likes
                // becomes unliked with 2.
                if (null != mMeHomeWork && mMeHomeWork.getId() > 0) {
                    CommentReplyItemVO selfHomeWork = mMeHomeWork;
                    if (CCAccountSDK.getInstance().isRegisterUser()) {
                        if (selfHomeWork.getViewUserLiked() == 1) {
                            // The third argument, 2, is the like type used for every like and
                            // unlike request in this class.
                            requestCancelLike(String.valueOf(selfHomeWork.getId()), mThreadId, 2);
                            selfHomeWork.setViewUserLiked(0);
                            selfHomeWork.setLikeCount(selfHomeWork.getLikeCount() - 1);
                        } else {
                            requestLike(String.valueOf(selfHomeWork.getId()), mThreadId, 2);
                            selfHomeWork.setViewUserLiked(1);
                            selfHomeWork.setLikeCount(selfHomeWork.getLikeCount() + 1);
                        }
                        // Redraws the header from the updated mMeHomeWork values, because the
                        // header does not observe the object.
                        mTestPaperHeadView.setLikeInfo(mMeHomeWork.getLikeCount(), mMeHomeWork.getViewUserLiked() == 1 ? true :false);
                    } else {
                        gotoLogin();
                    }
                }
            }

            @Override
            public void functionCommentClick() {
                // Starts a reply to the own submission. A missing article or reply status
                // UNAVAILABLE only shows a toast, and guests go to login. For PUBLIC the input
                // opens directly. For MEMBERS the server check in requestCheckReply must succeed
                // first. Any other status leaves the input closed.
                if (null != mMeHomeWork && mMeHomeWork.getId() > 0) {
                    // mArticleEditVO is null until the zipped request succeeds, so taps during
                    // loading are handled like replies being unavailable.
                    if (null == mArticleEditVO || mArticleEditVO.getReplyStatus() == RichTextEditorIntentOption.RichTextEditorArticleReplyStatus.UNAVAILABLE.getValue()) {
                        ToastUtils.showShortToast(TestPaperHWDetailActivity.this, getString(R.string.cc_group_space_reply_no_text));
                        return;
                    }
                    if (CCAccountSDK.getInstance().isRegisterUser()) {
                        CommentReplyItemVO itemVO = mMeHomeWork;
                        String name = itemVO.getCreatedUser().getDisplayName();
                        mReplyEditText.setHint(getResources().getString(R.string.cc_group_space_post_detail_navigation_reply_title_text) + name + ":");
                        // Restores any draft cached for this comment id; softKeyboardClosed and
                        // the reply controller keep separate drafts per comment.
                        mReplyInputController.restoreCache(itemVO.getId());
                        // The sentinel makes getReplyRealCommentVO, the TextWatcher,
                        // replySendBtnClick and requestPushReply resolve the target to mMeHomeWork
                        // instead of a list row.
                        mHandleIndex = Integer.MAX_VALUE;
                        // Scrolls to the top because the own submission is drawn in the header
                        // rather than in a list row.
                        moveToPosition(0, 0);
                        /** 公开的文章可以直接发 */
                        if (mArticleEditVO.getReplyStatus() == RichTextEditorIntentOption.RichTextEditorArticleReplyStatus.PUBLIC.getValue()) {
                            showSortInput();
                        } else if (mArticleEditVO.getReplyStatus() == RichTextEditorIntentOption.RichTextEditorArticleReplyStatus.MEMBERS.getValue()) {
                            /** 群成员 */
                            requestCheckReply(String.valueOf(itemVO.getId()), mThreadId, 0);
                        }
                        // The event is reported as soon as the input is requested, even if the
                        // MEMBERS check later refuses it.
                        BIReportHammer.create().buildEvent(TestPaperHWDetailActivity.this, "thread_add_subcomment")
                                .addExtData("threadid", mThreadId)
                                .addExtData("commentid", itemVO.getId())
                                .addExtData("page", "comment")
                                .addExtData("type","btmbtn")
                                .commit();
                    } else {
                        gotoLogin();
                    }
                }
            }

            @Override
            public void functionReplyMoreClick() {
                // The more dialog only offers pin or unpin, and only to the thread author; others
                // see just the cancel item.
                if (null != mMeHomeWork && mMeHomeWork.getId() > 0) {
                    CommentReplyItemVO itemVO = mMeHomeWork;
                    showCommentMoreDialog(itemVO);
                }
            }

            @Override
            public void homeWorkGroupClick() {
                TestPaperHWDetailActivity.this.homeWorkGroupClick();
            }

            @Override
            public void onReplyNameClick(View view, int userId) {
                // Opens the profile only when a submission exists and the id is positive; 0 or
                // negative ids are ignored.
                if (null != mMeHomeWork && mMeHomeWork.getId() > 0 && userId > 0) {
                    gotoPersonalHome(userId);
                }
            }
        });
        return mTestPaperHeadView;
    }

    /**
     * Chooses between the fixed assignment title and the article title; getArticleTtile yields ""
     * before the detail has loaded.
     */
    @Override
    protected void switchTitle(boolean isVisible) {
        String titleString = isVisible ? getResources().getString(R.string.cc_group_space_assignment_navigation_title_text) : getArticleTtile();
        mNavigationBarView.setTtitle(titleString);
    }

    /**
     * 根据评论id锁定item postion
     * @param commentId
     * @return
     */
    private int getTargetPosition(long commentId) {
        int targetPosition = -1;
        int itemCount = mDataList.size();
        for (int i = 0; i < itemCount; i++) {
            HMItemVO itemHMVO = mDataList.get(i);
            Object object = itemHMVO.getData();
            if (object instanceof CommentReplyItemVO) {
                CommentReplyItemVO commentReplyItemVO = (CommentReplyItemVO)object;
                if (null != commentReplyItemVO && commentReplyItemVO.getId() == commentId) {
                    targetPosition = i;
                    break;
                }
            }
        }
        return targetPosition;
    }

    /**
     * Relies on List.indexOf, so it returns -1 when the row is absent, for example when
     * mDataTitlteItemHMVO has been set to null by clearData.
     */
    private int getTargetPosition(HMItemVO targetHMItemVO) {
        return mDataList.indexOf(targetHMItemVO);
    }

    /**
     * Resolves a reply target. The Integer.MAX_VALUE sentinel means the own submission; any other
     * value is cast from that mDataList row. -1 or a title or status index throws, so callers must
     * set mHandleIndex to a comment row or the sentinel first.
     */
    private CommentReplyItemVO getReplyRealCommentVO(int handleIndex) {
        if (handleIndex == Integer.MAX_VALUE) {
            return mMeHomeWork;
        } else {
            return (CommentReplyItemVO) mDataList.get(handleIndex).getData();
        }
    }

    /**
     * Puts the navigation bar and header back to empty placeholders and hides the bottom bar. It
     * runs before each full reload, so no half-updated state from the previous load stays visible.
     */
    private void initViewStatus() {
        mNavigationBarView.setTtitle(getResources().getString(R.string.cc_group_space_assignment_navigation_title_text));
        mNavigationBarView.setBtnMoreIsVisibility(false);
        mNavigationBarView.setBtnShareIsVisibility(false);
        mNavigationBarView.setBtnMore(false);
        mNavigationBarView.setBtnShare(false);
        mTestPaperHeadView.setTipsText("");
        mTestPaperHeadView.setProgramInfo("");
        mTestPaperHeadView.setContentTitle("");
        mTestPaperHeadView.setAnswerStatus(TestPaperHeadView.AnswerStatus.DEFAULT);
        mTestPaperHeadView.setNotAnswerInfo(0,0);
        mTestPaperHeadView.setAlradyAnswerInfo("",0);
        mTestPaperHeadView.setIsTopSet(false);
        mTestPaperHeadView.setReplyInfo(null, -1,-1);
        mTestPaperHeadView.setLikeInfo(0, false);
        mTestPaperHeadView.setHomeWorkListData(null, -1, true);
        mTestPaperHeadView.setMoreIsVisibility(false);
        mBottomBar.setVisibility(View.GONE);
    }

    /**
     * Used before loading a different thread. It clears all list and submission state and empties
     * mThreadId; initPost then reads the new id from the intent.
     */
    private void resetData() {
        isShowBar(true);
        clearData();
        mThreadId = "";
    }

    /**
     * Returns the screen to its pre-load state. Both row lists are cleared and the adapter
     * notified together, so the adapter never renders a row whose comment is gone. The title and
     * status row references are dropped, so showItemStatusView and the offset math start fresh.
     */
    private void clearData() {
        mDataList.clear();
        mItems.clear();
        mAdpter.notifyDataSetChanged();
        mArticleEditVO = null;
        mGropuInfo = null;
        mMeHomeWork = null;
        mGroupBaseInfo = null;
        mLastCommentId = 0;
        mStatusItemHMVO = null;
        mDataTitlteItemHMVO = null;
        mDesc = false;
        mOrderByEmum = BaseHomeWorkDetailActivity.OrderByEmum.NORMAL;
        // Drops every per-comment draft and resets mHandleIndex to -1, so the send-button watcher
        // and softKeyboardClosed stay idle until a new target is chosen.
        mReplyInputController.clear();
        mHandleIndex = -1;
        // The layout manager is scrolled back to position 0, so a reload does not open mid-list at
        // the old scroll offset.
        mLinearLayoutManager.scrollToPosition(0);
        mCommentEditorDraft = null;
    }

    /**
     * Runs once the zipped request has delivered all three results; mArticleEditVO must be
     * non-null here. It configures the navigation bar and bottom bar, fills the header, appends
     * the title row and a LOADING status row, attaches the adapter, and then fires the
     * leaderboard, first comment page and view-count requests, which run independently.
     */
    private void detailAndGroupListAndSelfHomeWorkSuccess() {
        // Reports the successful load to the base class with "1", the assignment content type and
        // the thread id as a number.
        loadDataSuccess("1",PromoteContentType.ASSIGNMENT.getValue(),Long.valueOf(mThreadId));
        /** 设置顶部导航栏菜单是否可显 */
        mNavigationBarView.setBtnMore(true);
        // Only the thread author sees the more button, whose dialog offers cancel-publish.
        mNavigationBarView.setBtnShare(true);
        if (mArticleEditVO.getCreatedUserId() == CCAccountSDK.getInstance().getUserId()) {
            //如果是发作者
            mNavigationBarView.setBtnMoreIsVisibility(true);
        }else{
            mNavigationBarView.setBtnMoreIsVisibility(false);
        }
        // The bottom bar appears only when mMeHomeWork exists, its id is 0 or less (no submission
        // yet) and the viewer is not the author. An author or a viewer who has already submitted
        // never sees it.
        boolean isVisible = (mMeHomeWork == null || mMeHomeWork.getId() > 0 || mArticleEditVO.getCreatedUserId() == CCAccountSDK.getInstance().getUserId()) ? false : true;
        mBottomBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        
        // Must run before the list rows are built, because its early returns when paper-extend
        // data is missing must not skip adding the title and status rows below.
        setHotViewData();
        /** 添加头部标题项 */
        mDataTitlteItemHMVO = createItemVo(3, getResources().getString(R.string.cc_group_space_home_list_title_text));
        // The title row is always added before any comment row. Everything after it is therefore a
        // comment row (plus at most one trailing status row), and the mItems index of a comment
        // equals its mDataList index minus the title index minus 1.
        mDataList.add(mDataTitlteItemHMVO);
        /** 添加item状态项  */
        showItemStatusView(TestPaperHWDetailAdapter.LoadStatus.LOADING, false);
        ((TestPaperHWDetailAdapter)mAdpter).setObjectCreateUserId(mArticleEditVO.getCreatedUserId());
        // The adapter is attached once; later reloads reuse it and only change mDataList.
        if (mRecyclerView.getAdapter() == null) {
            mRecyclerView.setAdapter(mAdpter);
        }
        // The three requests below are not chained; each updates its own part of the screen
        // whenever it returns.
        startAssignmentList(mThreadId);
        startRequestCommentList(mThreadId, false);
        requestAddArticleViewCount(mThreadId);
        String title = getArticleTtile();
        BIReportHammer.create().buildEvent(TestPaperHWDetailActivity.this, "group_zone_thread_entry")
                .addExtData("threadid", mThreadId)
                .addExtData("title", title)
                .commit();
    }

    /**
     * An unpinned comment's place in normal order is unknown locally, so the comment part of the
     * list is rebuilt. Every row after the title row is dropped (comments and any status row),
     * mItems is cleared, the paging cursor goes back to 0, a LOADING row is shown and the first
     * page is fetched again.
     */
    private void makeCancelTopSuccess() {
        mItems.clear();
        // If the title row were missing, indexOf gives -1 and the increment makes it 0, so the
        // sublist below would cover the whole list.
        int tartgetPosition = getTargetPosition(mDataTitlteItemHMVO);
        ++tartgetPosition;
        // The sublist is a view of mDataList. It is copied into a new ArrayList before removeAll,
        // because removing from the backing list while its own view is being read would throw
        // ConcurrentModificationException.
        List<HMItemVO> tempList = mDataList.subList(tartgetPosition, mDataList.size());
        mDataList.removeAll(new ArrayList<HMItemVO>(tempList));
        mLastCommentId = 0;
        mAdpter.notifyDataSetChanged();
        /** 添加item状态项  */
        showItemStatusView(TestPaperHWDetailAdapter.LoadStatus.LOADING, true);
        startRequestCommentList(mThreadId, false);
    }

    /**
     * Moves a newly pinned comment to the first comment slot in both lists. Trace with a header
     * view, the title at 0 and the comment at mDataList index 5: the row at 5 is removed and a new
     * row is inserted at 1; the mItems entry at 5-0-1=4 moves to 0; the adapter is told the item
     * moved from position 6 to 2.
     */
    private void makeTopSuccess(int targetPosition) {
        CommentReplyItemVO itemVO = (CommentReplyItemVO)mDataList.get(targetPosition).getData();
        itemVO.setTopSet(1);
        // The title index is read before any removal. The comment sits below the title, so
        // removing it does not shift the title index used in the insert below.
        int headTitlePosition = getTargetPosition(mDataTitlteItemHMVO);
        int newPosition = targetPosition;
        if (null != mAdpter.getHeaderView()) {
            newPosition += 1;
        }
        /** 删除原来的位置 */
        mDataList.remove(targetPosition);
        /** 添加至置顶位置顶部 */
        mDataList.add(headTitlePosition+1, conversionItem(itemVO));
        /** 删除原来的位置 */
        mItems.remove(targetPosition - headTitlePosition - 1);
        /** 添加至置顶位置顶部 */
        mItems.add(0, itemVO);
        // Adapter positions include the header: the old position is shifted by one when a header
        // exists, and title+2 is the first comment slot below the header and title rows.
        mAdpter.notifyItemMoved(newPosition, headTitlePosition+2);
        mAdpter.notifyItemRangeChanged(headTitlePosition+2, newPosition);
    }

    /**
     * Applies a comment deletion to the screen. It first frees the audio player keyed by the first
     * audio's source, if the comment had audio. Deleting the own submission triggers a full
     * reload, because the header, bottom bar and list permission all depend on it. Any other
     * comment is removed from both lists in place.
     */
    private void deleteCommendSuccess(int targetPostion){
        CommentReplyItemVO itemVO = (CommentReplyItemVO)mDataList.get(targetPostion).getData();
        CommentReplyItemVO selfHomeWork = mMeHomeWork;
        long myHomeworkId = null == selfHomeWork ? 0 : selfHomeWork.getId();
        try {
            // Any failure while reaching the audio list is printed and swallowed, so the row
            // removal below still happens.
            if (itemVO != null && itemVO.getBriefTopicVO()!= null && itemVO.getBriefTopicVO().getAudios().size()>0){
                AudioEngineManager.INSTANCE.deleteAudioPlayer(this, itemVO.getBriefTopicVO().getAudios().get(0).getSrc());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When there is no submission, myHomeworkId is 0, so this branch is only taken when the
        // deleted comment is the viewer's own.
        if (itemVO.getId() == myHomeworkId) {
            clearData();
            initViewStatus();
            detailAndGroupListAndSelfHomeWorkRequest();
        } else {
            // Index of the first comment row. For example, with the title at 0 and the deleted row
            // at 3, the mItems entry removed is 3-1=2.
            int dataTitlteItemHMVOPostion = getTargetPosition(mDataTitlteItemHMVO);
            ++dataTitlteItemHMVOPostion;
            mDataList.remove(targetPostion);
            mItems.remove(targetPostion - dataTitlteItemHMVOPostion);
            // Both counters are decremented locally; startAssignmentList reads getMainCommentCount
            // when it refreshes the leaderboard header on the next line.
            mArticleEditVO.setCommentCount(mArticleEditVO.getCommentCount()-1);
            mArticleEditVO.setMainCommentCount(mArticleEditVO.getMainCommentCount()-1);
            startAssignmentList(mThreadId);
            int notifyPositon = targetPostion;
            if (null != mAdpter.getHeaderView()) {
                notifyPositon += 1;
            }
            // The removal and the range refresh use the adapter position, which is shifted by one
            // when a header exists. The range count is computed from the already shortened list.
            mAdpter.notifyItemRemoved(notifyPositon);
            mAdpter.notifyItemRangeChanged(notifyPositon, mDataList.size() - targetPostion);
            if (mItems == null || mItems.size() <= 0) {
                /** 添加item状态项  */
                showItemStatusView(TestPaperHWDetailAdapter.LoadStatus.EMPTY, true);
                // When the last comment is gone, the EMPTY status row replaces the list and paging
                // stops, so load-more does not fetch from a stale cursor.
                loadMoreEnable(false);
            }
        }
    }

    /**
     * Starts a submission. A missing article or reply status UNAVAILABLE shows a toast and guests
     * go to login. For PUBLIC the answer URL is resolved and opened at once; for MEMBERS
     * requestCheckComment must pass first. In both cases isMakeWork is true, so closing the web
     * page reloads everything and picks up the new submission.
     */
    private void makeWork() {
        if (null == mArticleEditVO || mArticleEditVO.getReplyStatus() == RichTextEditorIntentOption.RichTextEditorArticleReplyStatus.UNAVAILABLE.getValue()) {
            ToastUtils.showShortToast(TestPaperHWDetailActivity.this, getString(R.string.cc_group_space_reply_no_text));
            return;
        }
        // Only registered users can submit; the analytics event below is sent only on this branch,
        // whether or not the later membership check succeeds.
        if (CCAccountSDK.getInstance().isRegisterUser()) { 
            if (mArticleEditVO.getReplyStatus()== RichTextEditorIntentOption.RichTextEditorArticleReplyStatus.PUBLIC.getValue()) {
                String answerAddress = "";
                if (null != mArticleEditVO.getExtend() && null != mArticleEditVO.getExtend().getPaperWorkExtend()) {
                    answerAddress = mArticleEditVO.getExtend().getPaperWorkExtend().getAnswerUrlForMobile();
                }
                requestGetRealUrl(answerAddress, true);
            } else if (mArticleEditVO.getReplyStatus() == RichTextEditorIntentOption.RichTextEditorArticleReplyStatus.MEMBERS.getValue()) {
                /** 群成员 */
                requestCheckComment(mThreadId);
            }
            // The submit source comes from the CCGroupZoneRouter service and is only attached to
            // the analytics event.
            String sourc = BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class).getSubmitAssignmentSource();
            BIReportHammer.create().buildEvent(TestPaperHWDetailActivity.this, "thread_addcomment_submit")
                    .addExtData("assignmentid", mThreadId)
                    .addExtData("assignment_type", "paper")
                    .addExtData("submit_source", sourc)
                    .commit();
        } else {
            gotoLogin();
        }
    }

    /**
     * Adds a freshly posted reply to the preview of its comment without refetching. The reply is
     * built from the current account's avatar, names and id, and parent data is set only when a
     * parent user is given. After updating the count, it redraws the header (sentinel) or the list
     * row, and then shows the success banner.
     */
    private void addReplytoList(int handleIndex, long commentId, String content, UserVO parentUserVO, long parentReplyId) {
        CommentReplyItemVO realCommentVO = getReplyRealCommentVO(handleIndex);
        List<ReplyItemVO> replyItemVOs = realCommentVO.getReplies();
        if (null == replyItemVOs) {
            replyItemVOs = new ArrayList<ReplyItemVO>();
        }
        ReplyItemVO replyItemVO = new ReplyItemVO();
        replyItemVO.setBusinessType(Integer.valueOf("1"));
        replyItemVO.setContent(content);
        UserVO userVO = new UserVO();
        userVO.setAvatar(CCAccountDataManager.getInstance().getAvatar());
        userVO.setNickName(CCAccountDataManager.getInstance().getNickName());
        userVO.setUserId(CCAccountSDK.getInstance().getUserId());
        userVO.setUserName(CCAccountDataManager.getInstance().getUserName());
        replyItemVO.setCreatedUser(userVO);
        replyItemVO.setCreatedUserId(CCAccountSDK.getInstance().getUserId());
        replyItemVO.setId(commentId);
        // mThreadId was validated as numeric in initPost, so this parse relies on that check.
        replyItemVO.setObjectId(Long.parseLong(mThreadId));
        if (null != parentUserVO) {
            replyItemVO.setParentCreatedUser(parentUserVO);
            replyItemVO.setParentId(parentReplyId);
        }
        // Keeps the preview short. A preview of 5 replies loses its last entry and gains the new
        // one at index 0, so it stays at 5. Shorter previews just grow by one.
        if (replyItemVOs.size() >= 5) {
            replyItemVOs.remove(replyItemVOs.size() - 1);
        }
        replyItemVOs.add(0, replyItemVO);
        realCommentVO.setReplies(replyItemVOs);
        // The count is the full reply total, not the preview size, so it always grows by one even
        // when the preview was trimmed.
        realCommentVO.setReplyCount(realCommentVO.getReplyCount() + 1);
        // The sentinel means the reply belongs to the own submission in the header; any other
        // index is a list row, whose adapter position is one higher when a header view exists.
        if (handleIndex == Integer.MAX_VALUE) {
            mTestPaperHeadView.setReplyInfo(realCommentVO.getReplies(), mArticleEditVO.getCreatedUserId(), realCommentVO.getReplyCount());
        } else {
            mAdpter.notifyItemChanged(null == mAdpter.getHeaderView() ? handleIndex : handleIndex+1);
        }
        // Type 3 with the comment id is the value gotoReplyClick checks for, so tapping the banner
        // opens this comment's reply detail.
        showCommendAndReplySuccessView(3, false, -1, String.valueOf(realCommentVO.getId()));
    }

    /**
     * Fills the header from mArticleEditVO and mMeHomeWork and does nothing before the detail has
     * loaded. Without a submission it shows the question count and estimated time; with one it
     * shows either a modify state or the accuracy and time. When the needed paper-extend data is
     * null it returns early, which also skips the tips logic at the end.
     */
    private void setHotViewData() {
        if (null == mArticleEditVO) {
            return;
        }
        mTestPaperHeadView.setContentTitle(getArticleTtile());
        // The program line is filled only when the source id is positive, the source info exists
        // and the source type is 2.
        if (mArticleEditVO.getSourceId() > 0 && null != mArticleEditVO.getSourceInfo() && 2 == mArticleEditVO.getSourceType()) {
            mTestPaperHeadView.setProgramInfo(mArticleEditVO.getSourceInfo().getVideoName());
        }
        // True when there is no real submission: mMeHomeWork is null or its id is 0 or less.
        boolean isMakeWorke = false == (mMeHomeWork != null && mMeHomeWork.getId() > 0);
        PaperWorkExtendVO paperWorkExtendVO = null;
        if (!isMakeWorke) {
            CommentReplyItemVO selfHomeWork = mMeHomeWork;
            if (null != selfHomeWork && selfHomeWork.getExtend() != null) {
                paperWorkExtendVO = selfHomeWork.getExtend().getPaperWorkExtend();
            }
            if (paperWorkExtendVO == null) {
                return;
            }
            boolean correctStatus = paperWorkExtendVO.isCorrectStatus();
            TestPaperHeadView.AnswerStatus answerStatus;
            // A true correct status selects MODIFY_ANSWER and skips the accuracy line; otherwise
            // the header shows ALREADY_ANSWER with the right-accuracy text and the deal time.
            if (correctStatus) {
                answerStatus = TestPaperHeadView.AnswerStatus.MODIFY_ANSWER;
            } else {
                answerStatus = TestPaperHeadView.AnswerStatus.ALREADY_ANSWER;
                mTestPaperHeadView.setAlradyAnswerInfo(paperWorkExtendVO.getRightAccuracy(), paperWorkExtendVO.getDealTime());
            }
            mTestPaperHeadView.setAnswerStatus(answerStatus);
            // Pin, reply preview and like state are read from the submission; the reply preview
            // also receives the author id.
            mTestPaperHeadView.setIsTopSet(mMeHomeWork.getTopSet() == 1 ? true : false);
            mTestPaperHeadView.setReplyInfo(mMeHomeWork.getReplies(), mArticleEditVO.getCreatedUserId(), mMeHomeWork.getReplyCount());
            mTestPaperHeadView.setLikeInfo(mMeHomeWork.getLikeCount(), mMeHomeWork.getViewUserLiked() == 1 ? true : false);
            if (CCAccountSDK.getInstance().getUserId() == mArticleEditVO.getCreatedUserId()) {
                mTestPaperHeadView.setMoreIsVisibility(true);
            }
        } else {
            if (null != mArticleEditVO.getExtend()) {
                paperWorkExtendVO = mArticleEditVO.getExtend().getPaperWorkExtend();
            }
            if (paperWorkExtendVO == null) {
                return;
            }
            TestPaperHeadView.AnswerStatus answerStatus = TestPaperHeadView.AnswerStatus.NO_ANSWER;
            mTestPaperHeadView.setAnswerStatus(answerStatus);
            mTestPaperHeadView.setNotAnswerInfo(paperWorkExtendVO.getQuestionNum(), paperWorkExtendVO.getShowEstimatedTime());
        }

        // isCharge is true for a PUBLIC view status that is not charged, and hides the tips.
        // Otherwise the tips text is set and the tips are visible only when no group info was
        // found.
        boolean isCharge = mArticleEditVO.getViewStatus()  == RichTextEditorIntentOption.RichTextEditorArticleViewStatus.PUBLIC.getValue() && !mArticleEditVO.isCharge();
        if (isCharge) {
            mTestPaperHeadView.setTipsIsVisible(false);
        } else {
            if (null == mGropuInfo){
                mTestPaperHeadView.setTipsIsVisible(true);
            } else {
                mTestPaperHeadView.setTipsIsVisible(false);
            }
            mTestPaperHeadView.setTipsText(getResources().getString(R.string.cc_group_space_detail_delete_text));

        }
        boolean publishStatus = mArticleEditVO.getPublishStatus()== 0;
        // This call runs after the branch above, so the final visibility of the tips depends only
        // on publishStatus being 0; the branch above still decides the text when publishStatus is
        // nonzero.
        mTestPaperHeadView.setTipsIsVisible(publishStatus);
        // Chooses the unpublished tip. No source program gives the no-program text. A program with
        // a nonzero live status gives the publish text. A live status of 0 gives the publish text
        // only when both forecast dates are present and the date comparison returns true;
        // otherwise it gives the no-program text.
        if (publishStatus) {
            String desc = "";
            GroupProgramVO groupProgramVO = mArticleEditVO.getSourceInfo();
            if (null != groupProgramVO) {
                boolean isEndLive = groupProgramVO.getLiveStatus() == 0;
                if (isEndLive) {
                    boolean isEndForecast = !TextUtils.isEmpty(groupProgramVO.getForecastStartDate()) && !TextUtils.isEmpty(groupProgramVO.getForecastEndDate())
                            && DateTimeUtils.compareDateWithCurrentTime(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset(), groupProgramVO.getForecastEndDate());
                    if (isEndForecast) {
                        desc = getResources().getString(R.string.cc_group_space_detail_publish_text);
                    } else {
                        desc = getResources().getString(R.string.cc_group_space_publish_tip_no_program);
                    }
                } else {
                    desc = getResources().getString(R.string.cc_group_space_detail_publish_text);
                }
            } else {
                desc = getResources().getString(R.string.cc_group_space_publish_tip_no_program);
            }
            mTestPaperHeadView.setTipsText(desc);
        }
    }

    /**
     * Keeps at most one status row. The first call creates it and appends it at the end of
     * mDataList; later calls only swap its status in place. Callers pass false when they notify
     * the adapter themselves, as in the first build, where the adapter is attached afterwards.
     */
    private void showItemStatusView(TestPaperHWDetailAdapter.LoadStatus status, boolean isNotifyDataSetChanged) {
        if (null == mStatusItemHMVO) {
            mStatusItemHMVO = createItemVo(2, status);
            mDataList.add(mStatusItemHMVO);
        } else {
            mStatusItemHMVO.setData(status);
        }
        if (isNotifyDataSetChanged) {
            mAdpter.notifyDataSetChanged();
        }
    }

    /**
     * Removes the single status row and forgets it, so the next showItemStatusView appends a new
     * one after any comments added meanwhile.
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
     * Row types used here: 1 for comment rows, 2 for the status row, 3 for the title row.
     */
    private HMItemVO createItemVo(int itemType, Object data){
        return new HMItemVO(itemType, data);
    }

    private HMItemVO conversionItem(CommentReplyItemVO itemVO){
        return createItemVo(1, itemVO);
    }

    /**
     * Keeps the order of the input, so appended rows stay parallel to the comments appended to
     * mItems.
     */
    private List<HMItemVO> conversionListItem(List<CommentReplyItemVO> data){
        List<HMItemVO> itemVOs = new ArrayList<HMItemVO>();
        for (CommentReplyItemVO itemVO : data) {
            itemVOs.add(conversionItem(itemVO));
        }
        return itemVOs;
    }

    private String getArticleTtile() {
        return null == mArticleEditVO ? "" : mArticleEditVO.getTitle();
    }

    /**
     * The author sees the cancel-publish option above the cancel item; others see only cancel.
     */
    private void showMoreDialog() {
        final List<String> items = new ArrayList<String>();
        String deleteText = getString(R.string.cc_group_space_cancel_publish);
        if (CCAccountSDK.getInstance().getUserId() == mArticleEditVO.getCreatedUserId()) {
            items.add(deleteText);
        }
        items.add(getString(R.string.cc_group_space_cancel));
        final String delete = deleteText;
        new BottomItemDialog.Builder()
                .setContext(TestPaperHWDetailActivity.this)
                .setItems(items.toArray(new String[items.size()]))
                .setLineHeight(8)
                .setLineColor(getResources().getColor(R.color.cc_core_dialog_fengexin_color))
                .setOnItemClickListener(new BottomItemDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The click is matched by text rather than position, because the option
                        // list differs between author and non-author.
                        if (items.get(position).equals(delete)){
                            requestUndoAssignment(mThreadId);
                        }
                    }
                })
                .build()
                .show();
    }

    /**
     * Offers pin when topSet is 0 and unpin otherwise, only to the thread author, followed by a
     * cancel item that does nothing.
     */
    private void showCommentMoreDialog(final CommentReplyItemVO commentReplyItemVO) {
        final List<String> items = new ArrayList<String>();
        String topText = getString(R.string.cc_group_space_home_item_topset_text);
        String cancelTopText = getString(R.string.cc_group_space_home_item_cancel_topset_text);
        int  commentTop = commentReplyItemVO.getTopSet();

        final String top = topText;
        final String cancelTop = cancelTopText;

        if (CCAccountSDK.getInstance().getUserId() == mArticleEditVO.getCreatedUserId()) {
            items.add(commentTop == 0 ? top : cancelTop);
        }
        items.add(getString(R.string.cc_group_space_cancel));

        new BottomItemDialog.Builder()
                .setContext(TestPaperHWDetailActivity.this)
                .setItems(items.toArray(new String[items.size()]))
                .setLineHeight(8)
                .setLineColor(getResources().getColor(R.color.cc_core_dialog_fengexin_color))
                .setOnItemClickListener(new BottomItemDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Matching by text keeps the handler correct whether or not the pin item
                        // is present.
                        if (items.get(position).equals(top)) {
                            commentTop(commentReplyItemVO);
                        } else if (items.get(position).equals(cancelTop)){
                            cancelCommentTop(commentReplyItemVO);
                        }
                    }
                })
                .build()
                .show();
    }

    /**
     * Removes the viewer's own submission from a fetched page, because it is already shown in the
     * header. Iterator.remove avoids a ConcurrentModificationException, and the passed list must
     * be modifiable.
     */
    private void filterListItem(List<CommentReplyItemVO> itemVOs){
        Iterator<CommentReplyItemVO> itemVOIterator = itemVOs.iterator();
        while (itemVOIterator.hasNext()) {
            CommentReplyItemVO itemVO = itemVOIterator.next();
            if (null != mMeHomeWork && itemVO.getId() == mMeHomeWork.getId()) {
                itemVOIterator.remove();
            }
        }
    }

    /**
     * Loads the three inputs of the screen in one step. zip emits once each source has produced a
     * value and fails as soon as any source fails, so detailAndGroupListAndSelfHomeWorkSuccess
     * always sees the detail, the group list and a submission object together. The loading view is
     * hidden on both outcomes.
     */
    private void detailAndGroupListAndSelfHomeWorkRequest() {
        showLoadingView();
        Observable detailData = mArticleRxApi.getArticleDetail(1, Long.parseLong(mThreadId));
        Observable groupListData = mArticleRxApi.getArticleGroupList(1, Long.parseLong(mThreadId));
        Observable<BaseResponseSingleData<CommentReplyItemVO>> selfHomeWorkData = mCommentRxApi.getSelfHomeWork(1, Long.parseLong(mThreadId), 5L);
        // Guests get this local source instead of the self-submission request. It emits one
        // response with code 0 wrapping an empty CommentReplyItemVO, so zip still completes and
        // mMeHomeWork is a placeholder object rather than null.
        Observable<BaseResponseSingleData<CommentReplyItemVO>> createdLogicSelfHomeWorkData = Observable.create(new ObservableOnSubscribe<BaseResponseSingleData<CommentReplyItemVO>>() {
            @Override
            public void subscribe(ObservableEmitter<BaseResponseSingleData<CommentReplyItemVO>> emitter) throws Exception {
                BaseResponseSingleData<CommentReplyItemVO> replyData = new BaseResponseSingleData<>();
                replyData.setData(new CommentReplyItemVO());
                replyData.setCode(0);
                emitter.onNext(replyData);
            }
        });
        // The transform helpers unwrap each response into its data object, which the zip function
        // stores in a map under the three key constants; the consumer must read back the same
        // keys.
        Observable<Map<String, Object>> observable = Observable.zip(TransformsExtKt.transform(detailData),
                TransformsExtKt.transformToList(groupListData),
                TransformsExtKt.transform(CCAccountSDK.getInstance().isRegisterUser() ? selfHomeWorkData : createdLogicSelfHomeWorkData),
                new Function3<ArticleEditVO, List<ArticleGroupVO>, CommentReplyItemVO, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> apply(ArticleEditVO articleEditVO, List<ArticleGroupVO> articleGroupVOs, CommentReplyItemVO selfReplyItemVO) throws Exception {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put(KEY_DETAIL_INFO, articleEditVO);
                        map.put(KEY_DETAIL_GROUP_LIST_INFO, articleGroupVOs);
                        map.put(KEY_SELFT_HOME_WORK_INFO, selfReplyItemVO);
                        return map;
                    }
                });
        RXExtensionsKt.bind(observable.subscribe(new Consumer<Map<String, Object>>() {
            @Override
            public void accept(Map<String, Object> map) throws Exception {
                // mArticleEditVO must be set before setCurrentGroupId and the success handler,
                // which both read it.
                hideLoadingView();
                mArticleEditVO = (ArticleEditVO) map.get(KEY_DETAIL_INFO);
                setCurrentGroupId(String.valueOf(mArticleEditVO.getSourceBusinessId()));
                List<ArticleGroupVO> articleGroupVOs = (List<ArticleGroupVO>) map.get(KEY_DETAIL_GROUP_LIST_INFO);
                // Only the first group is kept; an empty or null list leaves mGropuInfo null,
                // which later drives the tips and join-group paths.
                mGropuInfo = null == articleGroupVOs || articleGroupVOs.size() <= 0 ? null : articleGroupVOs.get(0);
                mMeHomeWork = (CommentReplyItemVO) map.get(KEY_SELFT_HOME_WORK_INFO);
                detailAndGroupListAndSelfHomeWorkSuccess();
            }
        }, new RemoteConsumer() {
            @Override
            public void onFail(int statusCode, String message) {
                hideLoadingView();
                // Server status codes map to specific error views; several codes share
                // ARTICLE_NO_PERMISSION. Any other code shows NET_WORK_ERROR, whose retry in
                // errorClick runs the full reload again.
                switch (statusCode) {
                    case -3310112:
                        showErrorView(ErrorStatus.CONTENT_DELETE_PERMISSION);
                        break;
                    case -3310111:
                        showErrorView(ErrorStatus.CONTENT_DELETE_TEACHER_PERMISSION);
                        break;
                    case -3310100:
                        showErrorView(ErrorStatus.ERROR_CONTENT_PERMISSION);
                        break;
                    case -3310058:
                    case -3310049:
                    case -3310013:
                        showErrorView(ErrorStatus.ARTICLE_NO_PERMISSION);
                        break;
                    case -3310050:
                        showErrorView(ErrorStatus.ARTICLE_GROUP_DISMISS);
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
                    default:
                        showErrorView(ErrorStatus.NET_WORK_ERROR);
                }
            }
        }), this);
    }

    /**
     * Fetches one page of comments. isLoadMore false means the first page: the status row is
     * replaced by the results and the permission gate below applies. isLoadMore true appends a
     * page and reports completion to the base paging logic. Callbacks arriving after the screen
     * started finishing are ignored.
     */
    private void startRequestCommentList(String threadId, final boolean isLoadMore) {
        long objectId = Long.valueOf(threadId.trim());
        CommentApi.getCommentList( "1", 5, mDesc, LIMIT, objectId
                , mLastCommentId, mOrderByEmum.getValue(), true, new RemoteServiceCallback<CommentReplyResult>() {
                    @Override
                    public void onRemoteServiceSuccess(CommentReplyResult result) {
                        if (null == TestPaperHWDetailActivity.this || TestPaperHWDetailActivity.this.isFinishing()) {
                            return;
                        }
                        // Only the first page removes the LOADING row; during load-more the status
                        // row is not present or not touched.
                        if (false == isLoadMore) {
                            removeItemStatusView();
                        }
                        // After each successful page mLastCommentId grows by LIMIT (0, 20, 40,
                        // ...) whatever the number of items returned, and that value is sent as
                        // the paging position of the next request.
                        CommentReplyVO data = result.getData();
                        if (true == isLoadMore) {
                            loadMoreCompleted(true, data.isNextPage());
                        } else {
                            loadMoreData(data.isNextPage());
                        }
                        /** 请求过后更新lastCommentId的值  */
                        mLastCommentId += LIMIT;
                        List<CommentReplyItemVO> itemVOs = data.getItems();
                        if (null != itemVOs && itemVOs.size() > 0) {
                            CommentReplyItemVO selfHomeWork = mMeHomeWork;
                            // Only on the first page: a viewer who is not the author and has not
                            // submitted (placeholder or id 0 or less, guests included) gets the
                            // REPLY_PERMISSION row instead of others' submissions, and paging is
                            // turned off.
                            if (null != selfHomeWork && selfHomeWork.getId() <= 0 && mArticleEditVO.getCreatedUserId() != CCAccountSDK.getInstance().getUserId() && false == isLoadMore) {
                                showItemStatusView(TestPaperHWDetailAdapter.LoadStatus.REPLY_PERMISSION, true);
                                loadMoreEnable(false);
                                return;
                            }
                            // The own submission is filtered before the same filtered list is
                            // added to mItems and converted into mDataList rows, which keeps the
                            // two lists parallel.
                            filterListItem(itemVOs);
                            mItems.addAll(itemVOs);
                            mDataList.addAll(conversionListItem(itemVOs));
                            mAdpter.notifyDataSetChanged();
                        }
                        // An empty result shows the EMPTY row and stops paging. A load-more page
                        // with no items adds nothing while earlier comments remain.
                        if (mItems == null || mItems.size() <= 0) {
                            /** 添加item状态项  */
                            showItemStatusView(TestPaperHWDetailAdapter.LoadStatus.EMPTY, true);
                            loadMoreEnable(false);
                        }
                    }

                    @Override
                    public boolean onRemoteServiceFailure(int errCode, String errMsg) {
                        if (null == TestPaperHWDetailActivity.this || TestPaperHWDetailActivity.this.isFinishing()) {
                            return true;
                        }
                        // A failed load-more only reports completion to the paging logic. A failed
                        // first page replaces the status row with PERMISSION for one server code
                        // and RETRY for all others; the RETRY row's click runs onStatusRetryClick,
                        // which asks for the first page again.
                        if (true == isLoadMore) {
                            loadMoreCompleted(false, true);
                        } else{
                            removeItemStatusView();
                        }
                        switch (errCode) {
                            case -3310049:
                                if (false == isLoadMore) {
                                    showItemStatusView(TestPaperHWDetailAdapter.LoadStatus.PERMISSION, true);
                                }
                                break;
                            default:
                                if (false == isLoadMore) {
                                    showItemStatusView(TestPaperHWDetailAdapter.LoadStatus.RETRY, true);
                                }
                                break;
                        }
                        return true;
                    }
                });
    }

    /**
     * Refreshes the leaderboard strip in the header. Success passes the items with the article's
     * main comment count; failure clears the strip and passes 0. A non-numeric id does nothing.
     */
    private void startAssignmentList(String threadId) {
        if (false == Utils.isNumeric(threadId)) {
            return;
        }
        long objectId = Long.valueOf(threadId.trim());
        RXExtensionsKt.bind(TransformsExtKt.transform(mAssignmentApi.getAssignmentLeaderBoard(1, objectId,1,true,1,6,2,0)).subscribe(new Consumer<ArticleShareVO.AssignmentListVO>() {
            @Override
            public void accept(ArticleShareVO.AssignmentListVO assignmentListVO) throws Exception {
                mTestPaperHeadView.setHomeWorkListData(assignmentListVO.getItems(), mArticleEditVO.getMainCommentCount(), true);
            }
        }, new RemoteConsumer() {
            @Override
            public void onFail(int statusCode, String message) {
                mTestPaperHeadView.setHomeWorkListData(null, 0, true);
            }
        }), this);
    }

    /**
     * Records a view of the thread; the result is not used and failures are ignored.
     */
    private void requestAddArticleViewCount(String threadId) {
        if(false == Utils.isNumeric(threadId)){
            return;
        }
        long objectId = Long.valueOf(threadId.trim());
        ArticleApi.addArticleViewCount( "1", objectId, new RemoteServiceCallback<BooleanResult>() {
            @Override
            public void onRemoteServiceSuccess(BooleanResult result) {

            }

            @Override
            public boolean onRemoteServiceFailure(int errCode, String errMsg) {
                return false;
            }
        });
    }

    /**
     * Loads share content for the thread and shows the share popup when data arrives. Missing
     * network shows a toast and stops, and the loading view is hidden on every callback unless the
     * screen is finishing.
     */
    private void requestArticleShare(String threadId) {
        if (false == DeviceUtils.isNetwork(this)) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.cc_comment_toast_network_error_tip));
            return;
        }
        if (false == Utils.isNumeric(threadId)) {
            return;
        }
        long articleId = Long.valueOf(threadId.trim());
        mContentLoadingView.setVisibility(View.VISIBLE);
        ArticleApi.getArticleShareContent( "1", articleId, new RemoteServiceCallback<ArticleShareResult>() {
            @Override
            public void onRemoteServiceSuccess(ArticleShareResult result) {
                if (null == TestPaperHWDetailActivity.this || TestPaperHWDetailActivity.this.isFinishing()) {
                    return;
                }
                mContentLoadingView.setVisibility(View.GONE);
                ArticleShareVO shareVO = result.getData();
                if (null != shareVO) {
                    showSharePop(shareVO);
                }
            }

            @Override
            public boolean onRemoteServiceFailure(int i, String s) {
                if (null == TestPaperHWDetailActivity.this || TestPaperHWDetailActivity.this.isFinishing()) {
                    return true;
                }
                mContentLoadingView.setVisibility(View.GONE);
                ToastUtils.showShortToast(TestPaperHWDetailActivity.this, getResources().getString(R.string.share_fail));
                return true;
            }
        });
    }

    /**
     * Withdraws the assignment. On a successful result it broadcasts a topic-delete notice and
     * closes the screen; on an unsuccessful result it only hides the loading view. A failure shows
     * the server message, or a retry tip when that message is empty.
     */
    private void requestUndoAssignment(String threadId) {
        if (false == DeviceUtils.isNetwork(this)) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.cc_comment_toast_network_error_tip));
            return;
        }
        if (false == Utils.isNumeric(threadId)) {
            return;
        }
        long objectId = Long.parseLong(threadId.trim());
        mContentLoadingView.setVisibility(View.VISIBLE);
        RXExtensionsKt.bind(TransformsExtKt.transform(mAssignmentApi.postUndoAssignment(1, objectId, new HashMap<>())).subscribe(new Consumer<BooleanResponseData>() {
            @Override
            public void accept(BooleanResponseData booleanResponseData) throws Exception {
                mContentLoadingView.setVisibility(View.GONE);
                if (booleanResponseData.isSuccess()) {
                    // The notice carries the thread id with type 2 so other screens listening to
                    // GroupZoneUINotify can drop this thread.
                    ZoneNotifyVO notifyVO = new ZoneNotifyVO();
                    notifyVO.setTopicId(Long.parseLong(mThreadId));
                    notifyVO.setType(2);
                    GroupZoneUINotify.getInstance().notifyTopicDelete(notifyVO);

                    finish();
                    AnimUtils.finishActivityFromRightAnim(TestPaperHWDetailActivity.this);
                }
            }
        }, new RemoteConsumer() {
            @Override
            public void onFail(int statusCode, String message) {
                mContentLoadingView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShortToast(getApplicationContext(), message);
                } else {
                    ToastUtils.showShortToast(getApplicationContext(), R.string.cc_pubres_network_retry_tip);
                }
            }
        }), this);
    }

    /**
     * Fetches the group's base info and shows the join dialog from it. The result is cached in
     * mGroupBaseInfo, so later permission failures in requestCheckComment and requestCheckReply
     * can show the dialog again without another request.
     */
    private void requestGroupBaseInfo(int groupId) {
        if (false == DeviceUtils.isNetwork(this)) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.cc_comment_toast_network_error_tip));
            return;
        }
        mContentLoadingView.setVisibility(View.VISIBLE);
        ProxyFactory.getInstance().getTGroupProxy().getGroupBaseInfoByWeb(groupId, true, new ProxyCallBack<GroupBaseInfo>() {
            @Override
            public void onSuccess(GroupBaseInfo data) {
                if (null == TestPaperHWDetailActivity.this || TestPaperHWDetailActivity.this.isFinishing()) {
                    return;
                }
                mContentLoadingView.setVisibility(View.GONE);
                if (null != data) {
                    mGroupBaseInfo = data;
                    showJoinGroupDialog(mGroupBaseInfo.getGroupName(), mGroupBaseInfo.getPrice(), mGroupBaseInfo.isCharge(), mGroupBaseInfo.isFull(), mGroupBaseInfo.getVerifyType(), mGroupBaseInfo.getGroupId());
                }
            }

            @Override
            public void onFailure(Integer i, String s) {
                if (null == TestPaperHWDetailActivity.this || TestPaperHWDetailActivity.this.isFinishing()) {
                    return;
                }
                mContentLoadingView.setVisibility(View.GONE);
                ToastUtils.showShortToast(TestPaperHWDetailActivity.this, s);
            }
        });
    }

    /**
     * Refreshes mGropuInfo from the thread's group list and then hands the list to the optional
     * consumer. A non-numeric id returns without calling the consumer, and a failure only shows a
     * toast.
     */
    private void requestGetGroupInfo(String threadId, final Consumer<List<ArticleGroupVO>> consumer) {
        if (false == Utils.isNumeric(threadId)) {
            return;
        }
        long objectId = Long.valueOf(threadId.trim());
        RXExtensionsKt.bind(TransformsExtKt.transformToList(mArticleRxApi.getArticleGroupList(1, objectId)).subscribe(new Consumer<List<ArticleGroupVO>>() {
            @Override
            public void accept(List<ArticleGroupVO> articleGroupVOS) throws Exception {
                mGropuInfo = articleGroupVOS == null || articleGroupVOS.size() <= 0 ? null : articleGroupVOS.get(0);
                if (null != consumer) {
                    consumer.accept(articleGroupVOS);
                }
            }
        }, new RemoteConsumer() {
            @Override
            public void onFail(int statusCode, String message) {
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShortToast(TestPaperHWDetailActivity.this, message);
                } else {
                    ToastUtils.showShortToast(TestPaperHWDetailActivity.this, getString(R.string.cc_comment_toast_network_error_tip));
                }
            }
        }), this);
    }

    /**
     * Membership check done before a submission when replies are limited to group members. On
     * success the answer URL is resolved with isMakeWork true. Three specific codes lead to the
     * join-group dialog, from the cached base info or by fetching it for mGropuInfo. If neither is
     * known, nothing is shown. Other codes show a mapped error toast.
     */
    private void requestCheckComment(final String threadId) {
        if (false == Utils.isNumeric(threadId)) {
            return;
        }
        if (false == DeviceUtils.isNetwork(this)) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.cc_comment_toast_network_error_tip));
            return;
        }
        long objectId = Long.valueOf(threadId.trim());
        mContentLoadingView.setVisibility(View.VISIBLE);
        CommentApi.checkComment( "1", objectId, new RemoteServiceCallback<BooleanResult>() {
            @Override
            public void onRemoteServiceSuccess(BooleanResult result) {
                if (null == TestPaperHWDetailActivity.this || TestPaperHWDetailActivity.this.isFinishing()) {
                    return;
                }
                mContentLoadingView.setVisibility(View.GONE);
                // Re-reads the answer URL from mArticleEditVO at response time; the null checks
                // cover a reset that happened while the check was running.
                if (result.getData().isSuccess()) {
                    String answerAddress = "";
                    if (null != mArticleEditVO && null != mArticleEditVO.getExtend() && null != mArticleEditVO.getExtend().getPaperWorkExtend()) {
                        answerAddress = mArticleEditVO.getExtend().getPaperWorkExtend().getAnswerUrlForMobile();
                    }
                    requestGetRealUrl(answerAddress, true);
                }
            }

            @Override
            public boolean onRemoteServiceFailure(int errCode, String errMsg) {
                if (null == TestPaperHWDetailActivity.this || TestPaperHWDetailActivity.this.isFinishing()) {
                    return true;
                }
                mContentLoadingView.setVisibility(View.GONE);
                if (errCode == -3310009 || errCode == -3310051 || errCode == -3310013) {
                    if (null != mGroupBaseInfo) {
                        showJoinGroupDialog(mGroupBaseInfo.getGroupName(), mGroupBaseInfo.getPrice(), mGroupBaseInfo.isCharge(), mGroupBaseInfo.isFull(), mGroupBaseInfo.getVerifyType(), mGroupBaseInfo.getGroupId());
                    } else if (null != mGropuInfo) {
                        requestGroupBaseInfo(mGropuInfo.getBusinessId());
                    }
                } else {
                    ToastUtils.showShortToast(TestPaperHWDetailActivity.this, getErrorString(convertErrorString(errCode)));
                }
                return true;
            }
        });
    }

    /**
     * Pins a comment on the server. On success it broadcasts make type 1000 with the comment id,
     * and mTopMakeObserver moves the row or updates the header; nothing is moved here directly.
     */
    private void commentTop(final CommentReplyItemVO commentReplyItemVO){
        if (false == DeviceUtils.isNetwork(this)) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.cc_comment_toast_network_error_tip));
            return;
        }
        mContentLoadingView.setVisibility(View.VISIBLE);
        CommentApi.commentTop("1", Long.valueOf(mThreadId), commentReplyItemVO.getId(), new RemoteServiceCallback<BooleanResult>() {
            @Override
            public void onRemoteServiceSuccess(BooleanResult booleanResult) {
                if (null == TestPaperHWDetailActivity.this || TestPaperHWDetailActivity.this.isFinishing()) {
                    return;
                }
                mContentLoadingView.setVisibility(View.GONE);
                if (booleanResult.getData().isSuccess()) {
                    ZoneNotifyVO zoneNotifyVO = new ZoneNotifyVO();
                    zoneNotifyVO.setMakeType(1000);
                    zoneNotifyVO.setCommentId(commentReplyItemVO.getId());
                    GroupZoneUINotify.getInstance().notifyTopMakeSuccessNotify(zoneNotifyVO);
                    ToastUtils.showShortToast(TestPaperHWDetailActivity.this, getString(R.string.cc_group_space_item_top_success));
                }
            }

            @Override
            public boolean onRemoteServiceFailure(int i, String s) {
                if (null == TestPaperHWDetailActivity.this || TestPaperHWDetailActivity.this.isFinishing()) {
                    return true;
                }
                mContentLoadingView.setVisibility(View.GONE);
                return false;
            }
        });
    }

    /**
     * Unpins a comment; on success it broadcasts make type 1001, which mTopMakeObserver handles by
     * updating the header flag or refetching the list.
     */
    private void cancelCommentTop(final CommentReplyItemVO commentReplyItemVO){
        if (false == DeviceUtils.isNetwork(this)) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.cc_comment_toast_network_error_tip));
            return;
        }
        mContentLoadingView.setVisibility(View.VISIBLE);
        CommentApi.cancelCommentTop("1", Long.valueOf(mThreadId), commentReplyItemVO.getId(), new RemoteServiceCallback<BooleanResult>() {
            @Override
            public void onRemoteServiceSuccess(BooleanResult booleanResult) {
                if (null == TestPaperHWDetailActivity.this || TestPaperHWDetailActivity.this.isFinishing()) {
                    return;
                }
                mContentLoadingView.setVisibility(View.GONE);
                if (booleanResult.getData().isSuccess()) {
                    ZoneNotifyVO zoneNotifyVO = new ZoneNotifyVO();
                    zoneNotifyVO.setMakeType(1001);
                    zoneNotifyVO.setCommentId(commentReplyItemVO.getId());
                    GroupZoneUINotify.getInstance().notifyTopMakeSuccessNotify(zoneNotifyVO);
                    ToastUtils.showShortToast(TestPaperHWDetailActivity.this, getString(R.string.cc_group_space_item_cancel_top_success));
                }
            }

            @Override
            public boolean onRemoteServiceFailure(int i, String s) {
                if (null == TestPaperHWDetailActivity.this || TestPaperHWDetailActivity.this.isFinishing()) {
                    return true;
                }
                mContentLoadingView.setVisibility(View.GONE);
                return false;
            }
        });
    }

    /**
     * Deletes a comment on the server after checking both ids and the network. On success it
     * broadcasts a comment-delete notice with type 4, and mCommendDeleteObserver removes the row
     * or reloads.
     */
    private void requestDeleteComment(String commentId, String threadId){
        if (false == Utils.isNumeric(threadId)) {
            return;
        }
        if (false == Utils.isNumeric(commentId)) {
            return;
        }
        if (false == DeviceUtils.isNetwork(this)) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.cc_comment_toast_network_error_tip));
            return;
        }
        long objectId = Long.valueOf(threadId.trim());
        final long commentIdLong = Long.valueOf(commentId.trim());
        mContentLoadingView.setVisibility(View.VISIBLE);
        CommentApi.deleteComment( "1", commentIdLong, objectId, new RemoteServiceCallback<BooleanResult>() {
            @Override
            public void onRemoteServiceSuccess(BooleanResult booleanResult) {
                if (null == TestPaperHWDetailActivity.this || TestPaperHWDetailActivity.this.isFinishing()) {
                    return;
                }
                mContentLoadingView.setVisibility(View.GONE);
                if (booleanResult.getData().isSuccess()) {
                    ZoneNotifyVO zoneNotifyVO = new ZoneNotifyVO();
                    zoneNotifyVO.setCommentId(commentIdLong);
                    zoneNotifyVO.setType(4);
                    GroupZoneUINotify.getInstance().notifyCommentDelete(zoneNotifyVO);
                }
            }

            @Override
            public boolean onRemoteServiceFailure(int i, String s) {
                if (null == TestPaperHWDetailActivity.this || TestPaperHWDetailActivity.this.isFinishing()) {
                    return true;
                }
                mContentLoadingView.setVisibility(View.GONE);
                return false;
            }
        });
    }

    /**
     * Sends a like with no local follow-up; callers have already changed the local flag and count,
     * and a failure leaves them changed.
     */
    private void requestLike(String commentId, String threadId, long type){
        if (false == Utils.isNumeric(commentId)) {
            return;
        }
        if (false == Utils.isNumeric(threadId)) {
            return;
        }
        LikeApi.like( "1", Long.valueOf(commentId.trim()), Long.valueOf(threadId.trim()), type, new RemoteServiceCallback<BooleanResult>() {
            @Override
            public void onRemoteServiceSuccess(BooleanResult booleanResult) {
                if (null == TestPaperHWDetailActivity.this || TestPaperHWDetailActivity.this.isFinishing()) {
                    return;
                }
            }

            @Override
            public boolean onRemoteServiceFailure(int i, String s) {
                if (null == TestPaperHWDetailActivity.this || TestPaperHWDetailActivity.this.isFinishing()) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Counterpart of requestLike for removing a like; callers have already changed the local
     * state.
     */
    private void requestCancelLike(String commentId, String threadId, long type){
        if (false == Utils.isNumeric(commentId)) {
            return;
        }
        if (false == Utils.isNumeric(threadId)) {
            return;
        }
        LikeApi.likeCancel( "1", Long.valueOf(commentId.trim()), Long.valueOf(threadId.trim()), type, new RemoteServiceCallback<BooleanResult>() {
            @Override
            public void onRemoteServiceSuccess(BooleanResult booleanResult) {
                if (null == TestPaperHWDetailActivity.this || TestPaperHWDetailActivity.this.isFinishing()) {
                    return;
                }
            }

            @Override
            public boolean onRemoteServiceFailure(int i, String s) {
                if (null == TestPaperHWDetailActivity.this || TestPaperHWDetailActivity.this.isFinishing()) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Asks the server whether the viewer may reply to a comment in a members-only thread; callers
     * pass 0 as replyId. A successful result opens the reply input. Failures are handled like in
     * requestCheckComment: three codes lead to the join-group dialog, others show a toast.
     */
    private void requestCheckReply(final String commentId, String threadId, long replyId) {
        if (false == Utils.isNumeric(threadId)) {
            return;
        }
        if (false == Utils.isNumeric(commentId)) {
            return;
        }
        if (false == DeviceUtils.isNetwork(this)) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.cc_comment_toast_network_error_tip));
            return;
        }
        long objectId = Long.valueOf(threadId.trim());
        final long commentIdLong = Long.valueOf(commentId.trim());
        mContentLoadingView.setVisibility(View.VISIBLE);
        ReplyApi.checkReply( "1", commentIdLong, objectId, replyId, new RemoteServiceCallback<BooleanResult>() {
            @Override
            public void onRemoteServiceSuccess(BooleanResult booleanResult) {
                if (null == TestPaperHWDetailActivity.this || TestPaperHWDetailActivity.this.isFinishing()) {
                    return;
                }
                mContentLoadingView.setVisibility(View.GONE);
                if (booleanResult.getData().isSuccess()) {
                    showSortInput();
                }
            }

            @Override
            public boolean onRemoteServiceFailure(int errCode, String errMsg) {
                if (null == TestPaperHWDetailActivity.this || TestPaperHWDetailActivity.this.isFinishing()) {
                    return true;
                }
                mContentLoadingView.setVisibility(View.GONE);
                if (errCode == -3310009 || errCode == -3310051 || errCode == -3310013) {
                    if (null != mGroupBaseInfo) { 
                        showJoinGroupDialog(mGroupBaseInfo.getGroupName(), mGroupBaseInfo.getPrice(), mGroupBaseInfo.isCharge(), mGroupBaseInfo.isFull(), mGroupBaseInfo.getVerifyType(), mGroupBaseInfo.getGroupId());
                    } else if (null != mGropuInfo) {
                        requestGroupBaseInfo(mGropuInfo.getBusinessId()); 
                    }
                } else {
                    ToastUtils.showShortToast(TestPaperHWDetailActivity.this, getErrorString(convertErrorString(errCode)));
                }
                return true;
            }
        });
    }

    /**
     * Posts a reply to the current target comment. The send button, disabled by replySendBtnClick,
     * is enabled again on both outcomes. On success the input and its cached draft are cleared,
     * the input closes, the article's comment count goes up by one and the reply is inserted
     * locally with the id returned by the server.
     */
    private void requestPushReply(String commentId, String threadId, String content,
            long parentReplyId, int signID, String extendInfo) {
        if (false == Utils.isNumeric(threadId)) {
            return;
        }
        if (false == Utils.isNumeric(commentId)) {
            return;
        }
        if (false == DeviceUtils.isNetwork(this)) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.cc_comment_toast_network_error_tip));
            return;
        }
        long objectId = Long.valueOf(threadId.trim());
        final long commentIdLong = Long.valueOf(commentId.trim());
        mContentLoadingView.setVisibility(View.VISIBLE);
        ReplyApi.addReply( "1", commentIdLong, objectId, content, parentReplyId, signID, extendInfo, new RemoteServiceCallback<LongResult>() {
            @Override
            public void onRemoteServiceSuccess(LongResult longResult) {
                if (null == TestPaperHWDetailActivity.this || TestPaperHWDetailActivity.this.isFinishing()) {
                    return;
                }
                mContentLoadingView.setVisibility(View.GONE);
                // Enabling the button before the mHandleIndex check keeps the button usable even
                // if the target was reset while the request was running.
                mTvSendMsg.setEnabled(true);
                // mHandleIndex is read when the response arrives, not when the request was sent;
                // after a reset to -1 there is no target to update.
                if (mHandleIndex <= -1) {
                    return;
                }
                long commentId = getReplyRealCommentVO(mHandleIndex).getId();
                // The structured content must be read before removeCache below, because the local
                // reply is built from its first element, the reply text.
                Four<String, String, Integer, Integer> hyhData = mReplyInputController.getStructureContent(commentId);
                mReplyEditText.setText("");
                mReplyInputController.removeCache(commentId);
                hideSortInput();
                mArticleEditVO.setCommentCount(mArticleEditVO.getCommentCount() + 1);
                // Passing null and 0 makes the new entry a direct reply to the comment, with no
                // parent user or parent reply.
                addReplytoList(mHandleIndex, longResult.getData().getId(), hyhData.getFirst(), null, 0);
            }

            @Override
            public boolean onRemoteServiceFailure(int errCode, String errMsg) {
                if (null == TestPaperHWDetailActivity.this || TestPaperHWDetailActivity.this.isFinishing()) {
                    return true;
                }
                mContentLoadingView.setVisibility(View.GONE);
                mTvSendMsg.setEnabled(true);
                return false;
            }
        });
    }

    /**
     * Exchanges an answer address for the final page URL and opens it in TestPaperWebActivity. An
     * empty address in or out does nothing, and a failure shows the network toast. With isMakeWork
     * true, closing the web page clears and reloads the whole screen so a new submission appears.
     */
    private void requestGetRealUrl(String address,final boolean isMakeWork){
        if(TextUtils.isEmpty(address)){
            return;
        }
        // The request body carries the address together with the current account's user name and
        // id.
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("url", address);
        paramMap.put("userName", CCAccountDataManager.getInstance().getUserName());
        paramMap.put("userId", CCAccountSDK.getInstance().getUserId());
        RXExtensionsKt.bind(TransformsExtKt.transform(mAssignmentApi.getRealUrl(1, paramMap)).subscribe(new Consumer<HashMap>() {
            @Override
            public void accept(HashMap map) throws Exception {
                // The server's response map is expected to hold the final address under "url"; the
                // local name shadows the parameter.
                String address = (String)map.get("url");
                if(TextUtils.isEmpty(address)){
                    return;
                }
                TestPaperWebActivity.Companion.start(TestPaperHWDetailActivity.this,address);
                // The finish listener is set on TestPaperWebActivity's companion object rather
                // than passed with the intent; it is set right after start.
                TestPaperWebActivity.Companion.setMListener(new TestPaperWebActivity.OnListener() {
                    @Override
                    public void webFinish() {
                        if(isMakeWork){
                            clearData();
                            initViewStatus();
                            detailAndGroupListAndSelfHomeWorkRequest();
                        }
                    }
                });
            }
        }, new RemoteConsumer() {
            @Override
            public void onFail(int statusCode, String message) {
                ToastUtils.showShortToast(TestPaperHWDetailActivity.this, getString(R.string.cc_comment_toast_network_error_tip));
            }
        }), this);
    }

    /**
     * Saves the draft of a list comment when the keyboard closes. The bounds check admits only
     * real list indexes, so -1 and the Integer.MAX_VALUE sentinel of the own submission are not
     * cached here.
     */
    @Override
    protected void softKeyboardClosed() {
        if (mHandleIndex >= 0 && mHandleIndex < mDataList.size()) {
            CommentReplyItemVO dampVO = (CommentReplyItemVO) mDataList.get(mHandleIndex).getData();
            mReplyInputController.addCache(dampVO.getId());
        }
    }

    @Override
    protected void softKeyboardOpened() {

    }

    /**
     * Closes with the matching slide-out animation, mirroring the slide-in applied by start.
     */
    @Override
    protected void backClick() {
        finish();
        AnimUtils.finishActivityFromRightAnim(this);
    }

    /**
     * Starts the base class's share flow with "1" and the thread id parsed to Long, and reports
     * the share event with the thread title.
     */
    @Override
    protected void shareClick() {
        requestPrepareShare("1", Long.valueOf(mThreadId));
        BIReportHammer.create().buildEvent(TestPaperHWDetailActivity.this, "thread_share")
                .addExtData("threadid", mThreadId)
                .addExtData("title", getArticleTtile())
                .commit();
    }

    @Override
    protected void moreClick() {
        showMoreDialog();
    }

    @Override
    protected void makeHomeWorkClick() {
        makeWork();
    }

    /**
     * The error view carries its ErrorStatus as a view tag. ARTICLE_NO_PERMISSION sends guests to
     * login and members to the group info page, first fetching the group list if no group is
     * cached. NET_WORK_ERROR retries the full load, and every other status does nothing.
     */
    @Override
    protected void errorClick(View view) {
        BaseHomeWorkDetailActivity.ErrorStatus errorStatus = (BaseHomeWorkDetailActivity.ErrorStatus) view.getTag();
        switch (errorStatus) {
            case ARTICLE_NO_PERMISSION:
                if (CCAccountSDK.getInstance().isRegisterUser()) {
                    // When the fetched list is still empty, a long toast with the deleted-content
                    // text is shown instead of navigating.
                    if (null != mGropuInfo) {
                        gotoGroupInfo(mGropuInfo.getBusinessId(), mGropuInfo.getTitle());
                    } else{
                        requestGetGroupInfo(mThreadId, new Consumer<List<ArticleGroupVO>>() {
                            @Override
                            public void accept(List<ArticleGroupVO> articleGroupVOS) throws Exception {
                                if (null != mGropuInfo) {
                                    gotoGroupInfo(mGropuInfo.getBusinessId(), mGropuInfo.getTitle());
                                } else {
                                    ToastUtils.showLongToast(TestPaperHWDetailActivity.this, getString(R.string.cc_group_space_detail_delete_text));
                                }
                            }
                        });
                    }
                } else {
                    gotoLogin();
                }
                break;
            case NET_WORK_ERROR:
                hideErrorView();
                initViewStatus();
                detailAndGroupListAndSelfHomeWorkRequest();
                break;

            default:
                break;
        }
    }

    @Override
    protected int getCurrentType() {
        return 1;
    }

    /**
     * Hides the success banner and, for type 3 as set by addReplytoList, opens the reply detail of
     * the comment id stored in the tag.
     */
    @Override
    protected void gotoReplyClick(View view) {
        mRlsuccess.setVisibility(View.GONE);
        GotoParameVO tag = (GotoParameVO) view.getTag();
        if (tag.getType() == 3) {
            gotoReplyDetailAcitivity(mThreadId, tag.getObject());
        }
    }

    @Override
    protected void expandableClick() {

    }

    /**
     * Guests are sent to login; registered users open the assignment leaderboard for this thread.
     */
    @Override
    protected void homeWorkGroupClick() {
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            new CCGroupZoneRouterImpl().gotoAssignmentLeaderBoardActivity(this, mThreadId);
        } else {
            gotoLogin();
        }
    }

    /**
     * Opens the linked program only when the content router service is available and the article
     * has a positive source id and source info.
     */
    @Override
    protected void programClick() {
        CCContentRouter router = BridgeServiceManager.getInstance().getService(CCContentRouter.class);
        if (null != router) {
            if (null != mArticleEditVO && mArticleEditVO.getSourceId() > 0 && mArticleEditVO.getSourceInfo() != null) {
                router.gotoContentActivity(this, String.valueOf(mArticleEditVO.getSourceId()));
            }
        }
    }

    @Override
    protected void payClick() {

    }

    @Override
    protected void onLoadMoreData() {
        startRequestCommentList(mThreadId, true);
    }

    /**
     * Sends the reply typed for the current target. The 1000-character limit is checked again, and
     * the button is disabled until requestPushReply answers, so a second tap cannot post twice.
     * mHandleIndex must point at a comment row or the sentinel, otherwise getReplyRealCommentVO
     * throws.
     */
    @Override
    protected void replySendBtnClick() {
        if (mReplyEditText.getText().toString().trim().length() > 1000) {
            ToastUtils.showShortToast(TestPaperHWDetailActivity.this, getString(R.string.cc_group_space_detail_send_msg_error_text, 1000));
            return;
        }
        mTvSendMsg.setEnabled(false);
        long commentId = getReplyRealCommentVO(mHandleIndex).getId();
        Four<String, String, Integer, Integer> hyhData = mReplyInputController.getStructureContent(commentId);
        // The first element is sent as the reply content and the second as extend info, with
        // parent reply 0 and sign id 2; the third and fourth are only reported as image and audio
        // counts.
        requestPushReply(String.valueOf(commentId), mThreadId, hyhData.getFirst(), 0, 2, hyhData.getSecond());
        BIReportHammer.create().buildEvent(TestPaperHWDetailActivity.this, "thread_add_subcomment_submit")
                .addExtData("threadid", mThreadId)
                .addExtData("commentid", String.valueOf(commentId))
                .addExtData("image_num", hyhData.component3())
                .addExtData("audio_num", hyhData.component4())
                .addExtData("page", "thread")
                .commit();
    }

    /**
     * Media actions are keyed by the target comment id, the same key the TextWatcher uses to
     * decide whether a draft has media.
     */
    @Override
    protected void replyAudioBtnClick(View view) {
        CommentReplyItemVO dampVO = getReplyRealCommentVO(mHandleIndex);
        mReplyInputController.audioTapped(dampVO.getId(), view);
    }

    @Override
    protected void replyImageBtnClick(View view) {
        CommentReplyItemVO dampVO = getReplyRealCommentVO(mHandleIndex);
        mReplyInputController.imageTapped(dampVO.getId(), view);
    }

    @Override
    protected void replyImageGroupClick() {
        hideBottomInputPanel();
    }

    @Override
    protected void hideSortInputView() {
        /** 如果是录音或图片视图不会隐藏输入框  */
        if (mReplyInputController.isShowRecordView() || mReplyInputController.isHideInputByGotoSelectImage()) {
            // Leaves the input open while the recording view is showing or while the image picker
            // is covering the screen, so the draft stays on screen.
            return;
        }
        super.hideSortInputView();
    }

    @Override
    protected void publishDynamic(String desc) {

    }

    /**
     * Applies pin changes broadcast by commentTop and cancelCommentTop (or by other screens). Make
     * type 1000 pins and 1001 unpins. For the own submission only the header flag changes. A
     * pinned list comment is moved to the top if it is loaded, while an unpin rebuilds the list.
     */
    private ConcurrentPublisher.Observer<ZoneNotifyVO> mTopMakeObserver = new ConcurrentPublisher.Observer<ZoneNotifyVO>() {
        @Override
        public void onNotify(ZoneNotifyVO zoneNotifyVO) {
            if (null != zoneNotifyVO) {
                switch (zoneNotifyVO.getMakeType()) {
                    case 1000:
                        CommentReplyItemVO selfHomeWork = mMeHomeWork;
                        // A pin for a comment that is neither the own submission nor loaded gives
                        // -1 and is ignored.
                        if (null != selfHomeWork && mMeHomeWork.getId() == zoneNotifyVO.getCommentId()) {
                            mMeHomeWork.setTopSet(1);
                            mTestPaperHeadView.setIsTopSet(mMeHomeWork.getTopSet() == 1 ? true : false);
                        } else {
                            int targetPosition = getTargetPosition(zoneNotifyVO.getCommentId());
                            if (targetPosition >= 0) {
                                makeTopSuccess(targetPosition);
                            }
                        }
                        break;
                    // Any unpin of a comment other than the own submission refetches the list,
                    // even if that comment is not loaded.
                    case 1001:
                        if (null != mMeHomeWork && mMeHomeWork.getId() == zoneNotifyVO.getCommentId()) {
                            mMeHomeWork.setTopSet(0);
                            mTestPaperHeadView.setIsTopSet(mMeHomeWork.getTopSet() == 1 ? true : false);
                        } else {
                            makeCancelTopSuccess();
                        }
                        break;
                }

            }
        }
    };

    /**
     * Handles deleted comments. Deleting the own submission reloads everything, because the
     * header, bottom bar and list permission all depend on it. Other deletions go to
     * deleteCommendSuccess only when the comment is loaded.
     */
    private ConcurrentPublisher.Observer<ZoneNotifyVO> mCommendDeleteObserver = new ConcurrentPublisher.Observer<ZoneNotifyVO>() {
        @Override
        public void onNotify(ZoneNotifyVO zoneNotifyVO) {
            if (null != zoneNotifyVO) {
                if (null != mMeHomeWork && mMeHomeWork.getId() == zoneNotifyVO.getCommentId()) {
                    clearData();
                    initViewStatus();
                    detailAndGroupListAndSelfHomeWorkRequest();
                } else { 
                    int targetPosition = getTargetPosition(zoneNotifyVO.getCommentId());
                    if (targetPosition >= 0) {
                        deleteCommendSuccess(targetPosition);
                    }
                }
            }
        }
    };

    /**
     * Handles deleted replies for this thread only. It locates the parent comment (header or list
     * row), decrements its reply count and removes the reply from the cached preview if it is
     * there. It then redraws the header or notifies the row at its adapter position.
     */
    private ConcurrentPublisher.Observer<ZoneNotifyVO> mReplyDeleteObserver = new ConcurrentPublisher.Observer<ZoneNotifyVO>() {
        @Override
        public void onNotify(ZoneNotifyVO zoneNotifyVO) {
            if (null != zoneNotifyVO) {
                if (zoneNotifyVO.getTopicId() != Long.valueOf(mThreadId)) {
                    return;
                }
                CommentReplyItemVO selfHomeWork = mMeHomeWork;
                if (null != selfHomeWork && mMeHomeWork.getId() == zoneNotifyVO.getCommentId()) {
                    List<ReplyItemVO> itemVOs = mMeHomeWork.getReplies();
                    if (null == itemVOs) {
                        return;
                    }
                    int targetPostion = -1;
                    // The scan does not stop early, so if an id appeared twice the last match
                    // would be removed.
                    for (int i=0; i<itemVOs.size(); i++) {
                        ReplyItemVO replyItemVO = itemVOs.get(i);
                        if (zoneNotifyVO.getReplyId() == replyItemVO.getId()) {
                            targetPostion = i;
                        }
                    }
                    // The count drops even when the reply is not in the preview, because the
                    // preview only holds some of the replies while the count is the total.
                    mMeHomeWork.setReplyCount(mMeHomeWork.getReplyCount() - 1);
                    if (targetPostion >= 0) {
                        itemVOs.remove(targetPostion);
                    }
                    mTestPaperHeadView.setReplyInfo(mMeHomeWork.getReplies(), mArticleEditVO.getCreatedUserId(), mMeHomeWork.getReplyCount());
                } else {
                    int targetPosition = getTargetPosition(zoneNotifyVO.getCommentId());
                    if (targetPosition >= 0) {
                        HMItemVO hmItemVO = mDataList.get(targetPosition);
                        CommentReplyItemVO commentReplyItemVO = (CommentReplyItemVO)hmItemVO.getData();
                        List<ReplyItemVO> itemVOs = commentReplyItemVO.getReplies();
                        if (null == itemVOs) {
                            return;
                        }
                        int targetPosition2 = -1;
                        for (int i=0; i<itemVOs.size(); i++) {
                            ReplyItemVO replyItemVO = itemVOs.get(i);
                            if (zoneNotifyVO.getReplyId() == replyItemVO.getId()) {
                                targetPosition2 = i;
                            }
                        }
                        commentReplyItemVO.setReplyCount(commentReplyItemVO.getReplyCount() - 1);
                        if (targetPosition2 >= 0) {
                           itemVOs.remove(targetPosition2);
                        }
                        // Converts the mDataList index to an adapter position by adding 1 when a
                        // header view exists.
                        targetPosition = null == mAdpter.getHeaderView() ? targetPosition : targetPosition+1;
                        mAdpter.notifyItemChanged(targetPosition);
                    }
                }
            }
        }
    };

    /**
     * Handles replies added for this thread, whether from this screen or elsewhere. The comment is
     * resolved to the sentinel or a loaded row index, and the notice's object is used as the
     * parent user. Replies to comments that are not loaded are ignored.
     */
    private ConcurrentPublisher.Observer<ZoneNotifyVO> mReplyAddObserver = new ConcurrentPublisher.Observer<ZoneNotifyVO>() {
        @Override
        public void onNotify(ZoneNotifyVO zoneNotifyVO) {
            if (null != zoneNotifyVO) {
                if (zoneNotifyVO.getTopicId() != Long.valueOf(mThreadId)) {
                    return;
                }
                CommentReplyItemVO selfHomeWork = mMeHomeWork;
                if (null != selfHomeWork && mMeHomeWork.getId() == zoneNotifyVO.getCommentId()) {
                    addReplytoList(Integer.MAX_VALUE, zoneNotifyVO.getReplyId(), zoneNotifyVO.getContent(), (UserVO) zoneNotifyVO.getObject(), zoneNotifyVO.getParentReplyId());
                } else { 
                    int targetPosition = getTargetPosition(zoneNotifyVO.getCommentId());
                    if (targetPosition >= 0) {
                        addReplytoList(targetPosition, zoneNotifyVO.getReplyId(), zoneNotifyVO.getContent(), (UserVO) zoneNotifyVO.getObject(), zoneNotifyVO.getParentReplyId());
                    }
                }
            }
        }
    };

    /**
     * Handles like changes for this thread: make type 1000 sets the liked flag and adds one, any
     * other type clears it and subtracts one. For example, a count of 4 with type 1000 becomes 5
     * and liked.
     */
    private ConcurrentPublisher.Observer<ZoneNotifyVO> mReplyLikeObserver = new ConcurrentPublisher.Observer<ZoneNotifyVO>() {
        @Override
        public void onNotify(ZoneNotifyVO zoneNotifyVO) {
            if (null != zoneNotifyVO) {
                if (zoneNotifyVO.getTopicId() != Long.valueOf(mThreadId)) {
                    return;
                }
                CommentReplyItemVO selfHomeWork = mMeHomeWork;
                if (null != selfHomeWork && mMeHomeWork.getId() == zoneNotifyVO.getCommentId()) { 
                    mMeHomeWork.setViewUserLiked(zoneNotifyVO.getMakeType() == 1000 ? 1 : 0);
                    // The count is adjusted relative to the current value, so if a local tap has
                    // already applied the same change, it is applied a second time.
                    mMeHomeWork.setLikeCount(zoneNotifyVO.getMakeType() == 1000 ? mMeHomeWork.getLikeCount()+1 : mMeHomeWork.getLikeCount()-1);
                    mTestPaperHeadView.setLikeInfo(mMeHomeWork.getLikeCount(), mMeHomeWork.getViewUserLiked() == 1 ? true :false);
                } else {
                    int targetPosition = getTargetPosition(zoneNotifyVO.getCommentId());
                    if (targetPosition >= 0) {
                        HMItemVO hmItemVO = mDataList.get(targetPosition);
                        CommentReplyItemVO commentReplyItemVO = (CommentReplyItemVO)hmItemVO.getData();
                        commentReplyItemVO.setViewUserLiked(zoneNotifyVO.getMakeType() == 1000 ? 1 : 0);
                        commentReplyItemVO.setLikeCount(zoneNotifyVO.getMakeType() == 1000 ? commentReplyItemVO.getLikeCount()+1 : commentReplyItemVO.getLikeCount()-1);
                        targetPosition = null == mAdpter.getHeaderView() ? targetPosition : targetPosition+1;
                        mAdpter.notifyItemChanged(targetPosition);
                    }
                }

            }
        }
    };

    /**
     * Creates the row lists and the adapter only once; the adapter is constructed with mDataList,
     * and the actions below map adapter callbacks back to these lists.
     */
    @Override
    protected void createAdapter(){
        if (null == mItems) {
            mItems = new ArrayList<CommentReplyItemVO>();
        }
        if (null == mDataList) {
            mDataList = new ArrayList<HMItemVO>();
        }
        if (null == mAdpter) {
            mAdpter = new TestPaperHWDetailAdapter(this, mDataList, new TestPaperHWDetailAdapter.ActionListener(){
                // The RETRY row's tap puts the row back to LOADING and asks for the first page
                // again.
                @Override
                public void onStatusRetryClick() {
                    showItemStatusView(TestPaperHWDetailAdapter.LoadStatus.LOADING, true);
                    startRequestCommentList(mThreadId, false);
                }

                // The position from the adapter is used directly as an mDataList index, while
                // notify calls elsewhere add 1 for the header; negative positions are ignored.
                @Override
                public void onAuatarAndNameClick(int position) {
                    if (position < 0) {
                        return;
                    }
                    CommentReplyItemVO commentReplyItemVO = (CommentReplyItemVO)mDataList.get(position).getData();
                    gotoPersonalHome(commentReplyItemVO.getCreatedUserId());
                }

                // Optimistic toggle like the header version: the request is sent and the flag and
                // count change immediately. The analytics event reports the new state, "like" or
                // "dislike".
                @Override
                public void onLikeClick(int position) {
                    if (position < 0) {
                        return;
                    }
                    if (CCAccountSDK.getInstance().isRegisterUser()) {
                        CommentReplyItemVO commentReplyItemVO = (CommentReplyItemVO)mDataList.get(position).getData();
                        if (commentReplyItemVO.getViewUserLiked() == 1) {
                            requestCancelLike(String.valueOf(commentReplyItemVO.getId()), mThreadId, 2);
                            commentReplyItemVO.setViewUserLiked(0);
                            commentReplyItemVO.setLikeCount(commentReplyItemVO.getLikeCount() - 1);
                        } else {
                            requestLike(String.valueOf(commentReplyItemVO.getId()), mThreadId, 2);
                            commentReplyItemVO.setViewUserLiked(1);
                            commentReplyItemVO.setLikeCount(commentReplyItemVO.getLikeCount()+1);
                        }
                        /** 这里更新本地赞的状态  */
                        mAdpter.notifyItemChanged(null == mAdpter.getHeaderView() ? position : position+1);
                        CommentReplyItemVO enityVO = commentReplyItemVO;
                        BIReportHammer.create().buildEvent(TestPaperHWDetailActivity.this, "comment_like")
                                .addExtData("commentid", enityVO.getId())
                                .addExtData("action", enityVO.getViewUserLiked() == 1 ? "like" :"dislike")
                                .commit();
                    } else {
                        gotoLogin();
                    }
                }

                @Override
                public void onItemClick(int position) {
                    if (position < 0) {
                        return;
                    }
                    CommentReplyItemVO commentReplyItemVO = (CommentReplyItemVO)mDataList.get(position).getData();
                    // A submission whose paper-extend correct status is true shows a toast instead
                    // of opening its reply detail.
                    if(null != commentReplyItemVO.getExtend() && null != commentReplyItemVO.getExtend().getPaperWorkExtend() && commentReplyItemVO.getExtend().getPaperWorkExtend().isCorrectStatus()){
                        ToastUtils.showShortToast(TestPaperHWDetailActivity.this, getString(R.string.cc_group_space_test_paper_reply_head_click_text));
                    }else{
                        gotoReplyDetailAcitivity(mThreadId, String.valueOf(commentReplyItemVO.getId()));
                    }
                }

                // Starts a reply to a list comment. The checks are the same as the header's
                // comment action, but mHandleIndex is set to the row index and the list scrolls to
                // that row's adapter position.
                @Override
                public void onReplyClick(int position) {
                    if (position < 0) {
                        return;
                    }
                    if (null == mArticleEditVO || mArticleEditVO.getReplyStatus() == RichTextEditorIntentOption.RichTextEditorArticleReplyStatus.UNAVAILABLE.getValue()) {
                        ToastUtils.showShortToast(TestPaperHWDetailActivity.this, getString(R.string.cc_group_space_reply_no_text));
                        return;
                    }
                    if (CCAccountSDK.getInstance().isRegisterUser()) {
                        CommentReplyItemVO commentReplyItemVO = (CommentReplyItemVO)mDataList.get(position).getData();
                        String name = commentReplyItemVO.getCreatedUser().getDisplayName();
                        mReplyEditText.setHint(getResources().getString(R.string.cc_group_space_post_detail_navigation_reply_title_text) + name + ":");
                        mReplyInputController.restoreCache(commentReplyItemVO.getId());
                        // Stores the mDataList index, the form that getReplyRealCommentVO and
                        // softKeyboardClosed expect.
                        mHandleIndex = position;
                        moveToPosition(null == mAdpter.getHeaderView() ? position : position+1, 0);
                        /** 公开的文章可以直接发 */
                        if (mArticleEditVO.getReplyStatus()== RichTextEditorIntentOption.RichTextEditorArticleReplyStatus.PUBLIC.getValue()) {
                            showSortInput();
                        } else if (mArticleEditVO.getReplyStatus() == RichTextEditorIntentOption.RichTextEditorArticleReplyStatus.MEMBERS.getValue()) {
                            /** 群成员 */
                            requestCheckReply(String.valueOf(commentReplyItemVO.getId()), mThreadId, 0);
                        }
                        BIReportHammer.create().buildEvent(TestPaperHWDetailActivity.this, "thread_add_subcomment")
                                .addExtData("threadid", mThreadId)
                                .addExtData("commentid", String.valueOf(commentReplyItemVO.getId()))
                                .addExtData("page", "thread")
                                .addExtData("type","sidebtn")
                                .commit();
                    } else {
                        gotoLogin();
                    }
                }

                @Override
                public void onReplyNameClick(View view, int replyCreatedUserId) {
                    if (replyCreatedUserId > 0) {
                        gotoPersonalHome(replyCreatedUserId);
                    }
                }

                // Opens the pin or unpin dialog for the tapped list comment; the options depend on
                // the comment's topSet and the viewer being the author.
                @Override
                public void onMoreClick(int position) {

                    if (position < 0) {
                        return;
                    }
                    CommentReplyItemVO commentReplyItemVO = (CommentReplyItemVO)mDataList.get(position).getData();
                    showCommentMoreDialog(commentReplyItemVO);
                }
            });
        }
    }

    @Override
    protected String getPath() {
        return "https://www.app.example/fake_url/jump_from_app?source=4.9.2";
    }

    /**
     * Map keys that link the zip function's output to the consumer in
     * detailAndGroupListAndSelfHomeWorkRequest.
     */
    private static final String KEY_DETAIL_INFO = "key_detail_info";
    private static final String KEY_DETAIL_GROUP_LIST_INFO = "key_detail_group_list_info";
    private static final String KEY_SELFT_HOME_WORK_INFO = "key_selft_home_work_info";

    /**
     * Page size for comment requests; the paging cursor also advances by this amount after each
     * successful page.
     */
    private final int LIMIT = 20;
    private final int REPLYLIMIT = 5;
    /**
     * Sent as a flag with each comment-list request; clearData resets it to false.
     */
    private boolean mDesc = false;
    /**
     * Paging cursor for the comment list: 0 for the first page, then increased by LIMIT per
     * successful page and reset to 0 on each rebuild.
     */
    private long mLastCommentId = 0;
    /**
     * Current reply target: -1 for none, Integer.MAX_VALUE for the own submission in the header,
     * otherwise the mDataList index of a comment row.
     */
    private int mHandleIndex = -1;
    /**
     * The single status row (type 2) while shown, or null after it has been removed or cleared.
     */
    private HMItemVO mStatusItemHMVO;
    /**
     * The title row (type 3); its index is the anchor for converting between mDataList and mItems
     * indexes.
     */
    private HMItemVO mDataTitlteItemHMVO;
    /** 我的作业对象  */
    private CommentReplyItemVO mMeHomeWork;
    /**
     * Group base info cached by requestGroupBaseInfo so permission failures can show the join
     * dialog without another request.
     */
    private GroupBaseInfo mGroupBaseInfo;
    /** 评论列表  */
    private List<CommentReplyItemVO> mItems;
    /**
     * Every adapter row in display order: title row, then comment rows parallel to mItems, plus at
     * most one status row.
     */
    private List<HMItemVO> mDataList;

    /**
     * Reloads the whole screen when the account changes to a registered user, so the own
     * submission and permission state match the new account; a change to a guest account leaves
     * the screen as it is.
     */
    private OnUserChangedListener mOnUserChangedListener = new OnUserChangedListener(ListenerPriority.LOWEST) {
        @Override
        public void onUserChanged() {
            if(CCAccountSDK.getInstance().isRegisterUser()){
                clearData();
                initViewStatus();
                detailAndGroupListAndSelfHomeWorkRequest();
            }
        }
    };
}
