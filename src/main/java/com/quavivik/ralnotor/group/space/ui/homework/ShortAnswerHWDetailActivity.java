/*
 * Shows one short-answer assignment: its body in a head view, the current user's own submission, a
 * leaderboard strip and a paged list of other users' answers with their inline replies. Loading
 * starts from a numeric thread id in the launching intent. The article detail, its group list and
 * the user's own submission are fetched together and zipped, and only after that are the comment
 * pages, leaderboard and view count requested. The adapter draws mDataList, a flat list of title,
 * status and comment rows, while mItems holds the same server comments in the same order. Edits,
 * deletes, pins, likes and replies made on any screen arrive through GroupZoneUINotify observers,
 * which patch both lists in place. A full reload always runs clearData, then initViewStatus, then
 * the combined request.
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
import android.util.Log;
import android.view.View;

import com.ralnotor.support.tool.rxjava.RXExtensionsKt;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager;
import com.quavivik.ralnotor.account.notify.ListenerPriority;
import com.quavivik.ralnotor.account.notify.OnUserChangedListener;
import com.quavivik.ralnotor.api.dynamic.PublishDynamicApi;
import com.quavivik.ralnotor.api.dynamic.vo.PublishDynamicVo;
import com.quavivik.ralnotor.api.promote.model.PromoteContentType;
import com.quavivik.ralnotor.audiocomponent.core.AudioEngineManager;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCContentRouter;
import com.quavivik.ralnotor.bridge.router.constant.CCGroupRichTextEditorRouterConstants;
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorContent;
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentBackResult;
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption;
import com.quavivik.ralnotor.bridge.router.model.RichTextOutputData;
import com.quavivik.ralnotor.bridge.router.model.RichTextOutputServerExtendData;
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeListener;
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeObserveService;
import com.quavivik.ralnotor.bridge.service.reserve.DataChangeModel;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.group.object.GroupBaseInfo;
import com.quavivik.ralnotor.comment.remote.CommentApi;
import com.quavivik.ralnotor.comment.remote.CommentRxApi;
import com.quavivik.ralnotor.comment.remote.LikeApi;
import com.quavivik.ralnotor.comment.remote.RemoteServiceCallback;
import com.quavivik.ralnotor.comment.remote.ReplyApi;
import com.quavivik.ralnotor.comment.remote.model.ArticleShareResult;
import com.quavivik.ralnotor.comment.remote.model.BooleanResult;
import com.quavivik.ralnotor.comment.remote.model.CommentEditResult;
import com.quavivik.ralnotor.comment.remote.model.CommentReplyResult;
import com.quavivik.ralnotor.comment.remote.model.LongResult;
import com.quavivik.ralnotor.comment.remote.model.vo.ArticleShareVO;
import com.quavivik.ralnotor.comment.remote.model.vo.AttachmentInfoVo;
import com.quavivik.ralnotor.comment.remote.model.vo.CommentEditVO;
import com.quavivik.ralnotor.comment.remote.model.vo.CommentReplyItemVO;
import com.quavivik.ralnotor.comment.remote.model.vo.CommentReplyVO;
import com.quavivik.ralnotor.comment.remote.model.vo.GroupProgramVO;
import com.quavivik.ralnotor.comment.remote.model.vo.ReplyItemVO;
import com.quavivik.ralnotor.comment.remote.model.vo.UserVO;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.rxjava.ConcurrentPublisher;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.Foreground;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.dialog.CCAlertDialog;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.group.space.adapter.ShortAnswerHWDetailAdapter;
import com.quavivik.ralnotor.group.space.model.GotoParameVO;
import com.quavivik.ralnotor.group.space.model.HMItemVO;
import com.quavivik.ralnotor.group.space.notify.GroupZoneUINotify;
import com.quavivik.ralnotor.group.space.remote.ArticleApi;
import com.quavivik.ralnotor.group.space.remote.ArticleRxApi;
import com.quavivik.ralnotor.group.space.remote.AssignmentApi;
import com.quavivik.ralnotor.group.space.remote.model.ArticleEditResult;
import com.quavivik.ralnotor.group.space.remote.model.vo.ArticleEditVO;
import com.quavivik.ralnotor.group.space.remote.model.vo.ArticleGroupVO;
import com.quavivik.ralnotor.group.space.remote.model.vo.ZoneNotifyVO;
import com.quavivik.ralnotor.group.space.router.CCGroupZoneRouterImpl;
import com.quavivik.ralnotor.group.space.ui.homework.view.HomeWorkHeadView;
import com.quavivik.ralnotor.group.space.utils.Utils;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;
import com.quavivik.ralnotor.http.model.BooleanResponseData;
import com.quavivik.ralnotor.http.rxjava.TransformsExtKt;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteCommonConsumer;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteConsumer;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.richtext.business.base.ui.EditorDraft;
import com.quavivik.ralnotor.richtext.business.base.ui.RichTextEditorMemory;
import com.quavivik.ralnotor.richtext.business.base.utils.Four;
import com.quavivik.ralnotor.richtext.business.base.vo.BriefVO;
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
 * Implements CCDataChangeListener only to hear DELETE_ATTACHMENT events, which remove files from
 * the assignment's attachment list shown in the head view.
 */
public class ShortAnswerHWDetailActivity extends BaseHomeWorkDetailActivity implements CCDataChangeListener {

    private static final String TAG = ShortAnswerHWDetailActivity.class.getCanonicalName();
    /**
     * Upper bound on the characters in a recommend-to-fans summary. publishDynamic rejects longer
     * text with a toast before any request is sent, and the same number is passed into the toast
     * text.
     */
    private static final int PUBLISH_DYNAMIC_LIMIT = 140;//发布动态最大字数限制

    /**
     * Launches the screen for one thread. The id travels as a string extra under "threadId", and
     * initPost later closes the screen unless that string is non-empty and numeric. The slide-in
     * animation is applied only when the caller is an Activity, because a plain Context has no
     * transition to override.
     */
    public static void start(Context context, String threadId) {
        Intent intent = new Intent(context, ShortAnswerHWDetailActivity.class);
        intent.putExtra("threadId", threadId);
        context.startActivity(intent);
        if (context instanceof Activity) {
            AnimUtils.startActivityFromRightAnim((Activity) context);
        }
    }

    /**
     * When detail is true the fixed assignment title is shown. Otherwise the article's own title
     * is shown, which getArticleTtile derives from mArticleEditVO, so that branch needs the detail
     * to be loaded.
     */
    @Override
    protected void switchTitle(boolean detail) {
        String title = detail ? getResources().getString(R.string.cc_group_space_assignment_navigation_title_text) : getArticleTtile(false);
        mNavigationBarView.setTtitle(title);
    }

    /**
     * Builds the head view and routes its four callbacks to the matching overrides in this
     * activity. Every later head-view update goes through the field assigned here, including the
     * reset in initViewStatus and the release in onDestroy.
     */
    @Override
    protected View createHeadView() {
        mHomeWorkHeadView = new HomeWorkHeadView(this);
        mHomeWorkHeadView.setOnHomeWorkHeadViewListener(new HomeWorkHeadView.OnHomeWorkHeadViewListener() {
            @Override
            public void programClick() {
                ShortAnswerHWDetailActivity.this.programClick();
            }

            @Override
            public void expandableClick() {
                ShortAnswerHWDetailActivity.this.expandableClick();
            }

            @Override
            public void payClick() {
                ShortAnswerHWDetailActivity.this.payClick();
            }

            @Override
            public void homeWorkGroupClick() {
                ShortAnswerHWDetailActivity.this.homeWorkGroupClick();
            }
        });
        return mHomeWorkHeadView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPost();
    }

    /**
     * Validates the thread id, puts the page into its empty state, starts the combined load and
     * then registers every observer.
     */
    private void initPost() {
        mThreadId = getIntent().getStringExtra("threadId");
        // Every later request parses mThreadId with Long.parseLong or Long.valueOf. A missing or
        // non-numeric id therefore ends the screen here, so those parses do not throw later.
        boolean canLoadData = !TextUtils.isEmpty(mThreadId) && Utils.isNumeric(mThreadId);
        if (!canLoadData) {
            finish();
            AnimUtils.finishActivityFromRightAnim(this);
            return;
        }
        initViewStatus();
        detailAndGroupListAndSelfHomeWorkRequest();
        // Each observer is unregistered before it is registered. When onNewIntent calls initPost
        // again on the same instance, any earlier registration is removed before the new one is
        // added.
        CCAccountNotifyManager.getInstance().unregisterUserChangedListener(mOnUserChangedListener);
        GroupZoneUINotify.getInstance().unregisterAddReplyNotify(mReplyAddObserver);
        GroupZoneUINotify.getInstance().unregisterReplyLikeNotify(mReplyLikeObserver);
        GroupZoneUINotify.getInstance().unregisterCommentDeleteNotify(mCommendDeleteObserver);
        GroupZoneUINotify.getInstance().unregisterTopMakeSuccessNotify(mTopMakeObserver);
        GroupZoneUINotify.getInstance().unregisterCommentEditNotify(mCommendEditObserver);
        GroupZoneUINotify.getInstance().unregisterAssignmentHandleSuccessNotify(mAssignmentEditObserver);
        GroupZoneUINotify.getInstance().unregisterReplyDeleteNotify(mReplyDeleteObserver);
        GroupZoneUINotify.getInstance().registerTopMakeSuccessNotify(mTopMakeObserver);
        GroupZoneUINotify.getInstance().registerCommentEditNotify(mCommendEditObserver);
        GroupZoneUINotify.getInstance().registerAssignmentHandleSuccessNotify(mAssignmentEditObserver);
        GroupZoneUINotify.getInstance().registerCommentDeleteNotify(mCommendDeleteObserver);
        GroupZoneUINotify.getInstance().registerReplyDeleteNotify(mReplyDeleteObserver);
        GroupZoneUINotify.getInstance().registerReplyLikeNotify(mReplyLikeObserver);
        GroupZoneUINotify.getInstance().registerAddReplyNotify(mReplyAddObserver);
        CCAccountNotifyManager.getInstance().registerUserChangedListener(mOnUserChangedListener);
        // Attachment deletions are heard by key, and onDataChange checks for the same key before
        // acting.
        BridgeServiceManager.getInstance().getService(CCDataChangeObserveService.class).registerListener("DELETE_ATTACHMENT", this);
    }

    /**
     * The audio engine is released only when this screen is no longer the app's top activity, so
     * playback does not go on behind another screen. The check compares class names, so another
     * instance of this same screen on top also keeps the engine.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!Foreground.get(this).isAppTopActivity(ShortAnswerHWDetailActivity.class.getName())) {
            AudioEngineManager.INSTANCE.releaseAudioEngine(this, "foreground onStop: " + this);
        }
    }

    /**
     * A reused instance receives a new thread id here. The intent is replaced first because
     * initPost reads getIntent(). resetData empties mThreadId and both row lists before the
     * reload, so rows from the previous thread never mix with rows of the new one. A null intent
     * leaves the current thread showing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent");
        if(intent != null) {
            setIntent(intent);
            resetData();
            initPost();
        }
    }

    /**
     * After the base setup, a watcher is added that keeps the reply send button enabled only while
     * the current input can be sent.
     */
    @Override
    protected void initialize() {
        super.initialize();
        mReplyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    String content = mReplyEditText.getText().toString().trim();
                    // Text is valid when its trimmed length is from 1 to 1000. The same 1000 limit
                    // is checked again in replySendBtnClick before the reply goes out.
                    boolean isWordValid = content.length() > 0 && content.length() <= 1000;
                    // With no comment targeted there is no draft to check, so the button keeps its
                    // current state.
                    if (mHandleIndex <= -1) {
                        return;
                    }

                    // mHandleIndex is an index into mDataList, so the target comment is read from
                    // the row at that index. If that row does not hold a comment, the cast throws
                    // and the catch below takes it.
                    CommentReplyItemVO vo = (CommentReplyItemVO) mDataList.get(mHandleIndex).getData();
                    long pid = vo.getId();
                    boolean hasMedia = mReplyInputController.hasMedia(pid);
                    // When this comment's draft has media, readiness depends only on all uploads
                    // having finished, so a reply with media and no text can be sent. Without
                    // media, the text length rule alone decides.
                    if (hasMedia) {
                        boolean isMediaValid = mReplyInputController.isAllMediaUploadCompleted(pid);
                        mTvSendMsg.setEnabled(isMediaValid);
                    } else {
                        mTvSendMsg.setEnabled(isWordValid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Removes every registration that initPost made, seven notifier observers plus the account
     * listener and the attachment listener, before the base teardown runs. The head view is told
     * first to release what it holds.
     */
    @Override
    protected void onDestroy() {
        mHomeWorkHeadView.onDestroy();
        BridgeServiceManager.getInstance().getService(CCDataChangeObserveService.class).unregisterListener("DELETE_ATTACHMENT", this);
        GroupZoneUINotify.getInstance().unregisterAddReplyNotify(mReplyAddObserver);
        GroupZoneUINotify.getInstance().unregisterCommentDeleteNotify(mCommendDeleteObserver);
        GroupZoneUINotify.getInstance().unregisterTopMakeSuccessNotify(mTopMakeObserver);
        GroupZoneUINotify.getInstance().unregisterCommentEditNotify(mCommendEditObserver);
        GroupZoneUINotify.getInstance().unregisterAssignmentHandleSuccessNotify(mAssignmentEditObserver);
        GroupZoneUINotify.getInstance().unregisterReplyDeleteNotify(mReplyDeleteObserver);
        GroupZoneUINotify.getInstance().unregisterReplyLikeNotify(mReplyLikeObserver);
        CCAccountNotifyManager.getInstance().unregisterUserChangedListener(mOnUserChangedListener);
        super.onDestroy();
    }

    /**
     * Handles results from the rich-text editor. Both the OK and the cancel branch look up the
     * editor output by the unique id returned in the intent and then clear that cache entry.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            RichTextEditorIntentBackResult result = (RichTextEditorIntentBackResult) data.getSerializableExtra(CCGroupRichTextEditorRouterConstants.Companion.getKEY_INTENT_RESULT_DATA());
            String uniqueId = data.getStringExtra(CCGroupRichTextEditorRouterConstants.Companion.getKEY_INTENT_RESULT_DATA_UNIQUE_ID());
            // A new submission changes the user's own homework, the counts and the list, so the
            // whole page reloads instead of being patched. The saved draft is discarded, and other
            // screens hear about the new comment with the thread id, make type 2 and the group id.
            if (result.component2() == RichTextEditorIntentOption.RichTextEditorIntentCategory.CREATE_ASSIGNMENT_COMMENT) {
                RichTextOutputData outputData = RichTextEditorMemory.Companion.getEditorOutputData(uniqueId);
                if (outputData != null) {
                    clearData();
                    initViewStatus();
                    detailAndGroupListAndSelfHomeWorkRequest();
                    if(mCommentEditorDraft != null) {
                        mCommentEditorDraft.cleanDraft();
                        mCommentEditorDraft = null;
                    }
                    ZoneNotifyVO vo = new ZoneNotifyVO();
                    vo.setTopicId(Long.valueOf(mThreadId));
                    vo.setMakeType(2);
                    // The group id falls back to 0 when the article has no known group.
                    vo.setGroupId(mGropuInfo == null ? 0 : mGropuInfo.getBusinessId());
                    GroupZoneUINotify.getInstance().notifyCommentAdd(vo);
                }
            } else if (result.component2() == RichTextEditorIntentOption.RichTextEditorIntentCategory.EDIT_ASSIGNMENT_COMMENT) {
                RichTextOutputData outputData = RichTextEditorMemory.Companion.getEditorOutputData(uniqueId);
                if (outputData != null && outputData.getExtendData() != null && outputData.getExtendData() instanceof RichTextOutputServerExtendData) {
                    RichTextOutputServerExtendData serverExtendData = (RichTextOutputServerExtendData) outputData.getExtendData();
                    CommentEditResult response = (CommentEditResult) serverExtendData.getEditActionServerResultVO();
                    CommentEditVO editVO = response.getData();
                    ZoneNotifyVO vo = new ZoneNotifyVO();
                    vo.setCommentId(editVO.getId());
                    vo.setContent(editVO.getSimpleContent());
                    vo.setType(3);
                    GroupZoneUINotify.getInstance().notifyCommentEdit(vo);
                }
            }
            // The editor cache for this unique id is cleared for every OK result, whichever
            // category it had.
            RichTextEditorMemory.Companion.cleanEditorCachesBy(uniqueId);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if(data != null) {
                RichTextEditorIntentBackResult result = (RichTextEditorIntentBackResult) data.getSerializableExtra(CCGroupRichTextEditorRouterConstants.Companion.getKEY_INTENT_RESULT_DATA());
                String uniqueId = data.getStringExtra(CCGroupRichTextEditorRouterConstants.Companion.getKEY_INTENT_RESULT_DATA_UNIQUE_ID());
                if (result.component2() == RichTextEditorIntentOption.RichTextEditorIntentCategory.CREATE_ASSIGNMENT_COMMENT) {
                    mCommentEditorDraft = new EditorDraft();
                    RichTextEditorContent content = RichTextEditorMemory.Companion.copyRichTextEditorContentFromMemory(uniqueId);
                    mCommentEditorDraft.saveDraft(content);
                }
                RichTextEditorMemory.Companion.cleanEditorCachesBy(uniqueId);
            }
        }
    }

    /**
     * Linear search for the mDataList row that holds the comment with this id. Title and status
     * rows are skipped, and -1 means the comment is not on screen. The user's own submission row
     * near the top is found as well, because it is also a comment row.
     */
    private int getTargetPosition(long itemId) {
        int position = -1;
        int size = mDataList.size();
        for (int index = 0; index < size; index++) {
            HMItemVO item = mDataList.get(index);
            Object obj = item.getData();
            if (obj instanceof CommentReplyItemVO) {
                CommentReplyItemVO vo = (CommentReplyItemVO) obj;
                if (vo == null || vo.getId() != itemId) {
                    continue;
                }
                position = index;
                break;
            }
        }
        return position;
    }

    /**
     * Finds a known row object, such as the list title, with the list's equals-based indexOf,
     * returning -1 when the row is absent.
     */
    private int getTargetPosition(HMItemVO vo) {
        return mDataList.indexOf(vo);
    }

    /**
     * Puts the navigation bar, head view and bottom bar into their empty pre-load state. The more
     * and share buttons stay hidden until the combined request succeeds and turns them back on.
     */
    private void initViewStatus() {
        mNavigationBarView.setTtitle(getResources().getString(R.string.cc_group_space_assignment_navigation_title_text));
        mNavigationBarView.setBtnMoreIsVisibility(false);
        mNavigationBarView.setBtnShareIsVisibility(false);
        mNavigationBarView.setBtnMore(false);
        mNavigationBarView.setBtnShare(false);
        mHomeWorkHeadView.setTipsText("");
        mHomeWorkHeadView.setContentTitle("");
        mHomeWorkHeadView.setProgramInfo("");
        mHomeWorkHeadView.setContent("");
        mHomeWorkHeadView.setReplyContent("");
        mHomeWorkHeadView.setReplyStatus(false);
        mHomeWorkHeadView.setHomeWorkListData(null, 0, false);
        mHomeWorkHeadView.setPayViewContent("");
        mHomeWorkHeadView.resetExpandable();
        mHomeWorkHeadView.setExpandableVisibility(false);
        mHomeWorkHeadView.resetContentView();
        mBottomBar.setVisibility(View.GONE);
    }

    /**
     * Used when a new intent arrives. Besides clearing the data it shows the bar again and empties
     * mThreadId, which initPost refills from the new intent.
     */
    private void resetData() {
        isShowBar(true);
        clearData();
        mThreadId = "";
    }

    /**
     * Returns all per-thread state to its starting value: both lists, the loaded models, the
     * paging cursor, the sort order, the input caches and the targeted comment index. The status
     * and title row holders are nulled together with mDataList, because showItemStatusView adds a
     * new status row only when its holder is null.
     */
    private void clearData() {
        mEditMode = 1;
        mDataList.clear();
        mItems.clear();
        mArticleEditVO = null;
        mGropuInfo = null;
        mMeHomeWork = null;
        mGroupBaseInfo = null;
        mLastCommentId = 0;
        mStatusItemHMVO = null;
        mDataTitlteItemHMVO = null;
        mDesc = false;
        mOrderByEmum = OrderByEmum.NORMAL;
        mReplyInputController.clear();
        mPublishInputController.clear();
        mHandleIndex = -1;
        // Scrolling back to the top and releasing audio keep a reload from showing an old scroll
        // offset or playing audio for rows that are gone.
        mLinearLayoutManager.scrollToPosition(0);
        mCommentEditorDraft = null;
        AudioEngineManager.INSTANCE.releaseAudioEngine(this, "foreground resetData(app pause): " + this);
    }

    /**
     * Builds the row list once the zipped load has succeeded. The order is fixed: an optional 'my
     * homework' title and row at indices 0 and 1, then the list title, then a LOADING status row.
     * Comment rows are appended after the title as pages arrive.
     */
    private void detailAndGroupListAndSelfHomeWorkSuccess() {
        loadDataSuccess("1", PromoteContentType.ASSIGNMENT.getValue(), Long.valueOf(mThreadId));
        mNavigationBarView.setBtnMoreIsVisibility(true);
        mNavigationBarView.setBtnMore(true);
        mNavigationBarView.setBtnShare(true);
        // The bottom bar for submitting is shown only when the user has no submission yet (id of 0
        // or less) and is not the assignment's author. Guests get a placeholder submission object
        // from the zipped load, so mMeHomeWork is not null after a load and its id decides their
        // case too.
        if (mMeHomeWork != null && mMeHomeWork.getId() <= 0 && mArticleEditVO.getCreatedUserId() != CCAccountSDK.getInstance().getUserId()) {
            mBottomBar.setVisibility(View.VISIBLE);
        } else {
            mBottomBar.setVisibility(View.GONE);
        }
        setHotViewData();
        // Example: with an own submission the rows become [own title, own submission, list title,
        // status], and the first comment page later lands from index 3. Without one the list title
        // is at index 0 and comments start at 1.
        if (mMeHomeWork != null && mMeHomeWork.getId() > 0) {
            mDataList.add(0, createItemVo(3, getResources().getString(R.string.cc_group_space_home_self_title_text)));
            mDataList.add(1, createItemVo(1, mMeHomeWork));
        }
        mDataTitlteItemHMVO = createItemVo(3, getResources().getString(R.string.cc_group_space_home_list_title_text));
        mDataList.add(mDataTitlteItemHMVO);
        showItemStatusView(ShortAnswerHWDetailAdapter.LoadStatus.LOADING, false);
        ((ShortAnswerHWDetailAdapter) mAdpter).setObjectCreateUserId(mArticleEditVO.getCreatedUserId());
        // The adapter is attached only once. Later reloads reuse it and depend on notify calls to
        // redraw.
        if (mRecyclerView.getAdapter() == null) {
            mRecyclerView.setAdapter(mAdpter);
        }
        // These three requests run on their own. The comment list starts from cursor 0 because
        // clearData, or the field's initial value, has reset mLastCommentId.
        startAssignmentList(mThreadId);
        startRequestCommentList(mThreadId, false);
        requestAddArticleViewCount(mThreadId);
        BIReportHammer.create().buildEvent(this, "group_zone_thread_entry").addExtData("threadid", mThreadId).addExtData("title", getArticleTtile(false)).commit();
    }

    /**
     * After an unpin, every comment row after the list title is dropped and mItems is emptied. The
     * list is then fetched again from cursor 0 behind a LOADING status row.
     */
    private void makeCancelTopSuccess() {
        mItems.clear();

        int special = getTargetPosition(mDataTitlteItemHMVO);
        special++;
        // subList is a live view of mDataList, so it is copied before removeAll. Changing the
        // backing list while the view is still in use would break the view.
        List<HMItemVO> handleList = mDataList.subList(special, mDataList.size());
        mDataList.removeAll(new ArrayList<>(handleList));

        mLastCommentId = 0;
        mAdpter.notifyDataSetChanged();
        showItemStatusView(ShortAnswerHWDetailAdapter.LoadStatus.LOADING, true);
        startRequestCommentList(mThreadId, false);
    }

    /**
     * Moves a newly pinned comment to the first slot after the list title in both lists. Example
     * without an own submission: title at 0 and comments at 1 to n. Pinning the row at 4 removes
     * it and inserts it at 1, while mItems loses index 4 - 1 = 3 and gains the comment at index 0.
     */
    private void makeTopSuccess(int position) {
        if (position < 0) {
            return;
        }
        CommentReplyItemVO vo = (CommentReplyItemVO) mDataList.get(position).getData();
        // The flag is set on the shared comment object, so the row is drawn as pinned when it
        // rebinds.
        vo.setTopSet(1);

        int dataTitlteIndex = getTargetPosition(mDataTitlteItemHMVO);
        dataTitlteIndex++;

        // Adapter positions count the header view when one exists, so the data index is shifted by
        // one for the notify calls.
        int fromPosition = (mAdpter.getHeaderView() == null) ? position : position + 1;
        mDataList.remove(position);
        mDataList.add(dataTitlteIndex, conversionItem(vo));
        mItems.remove(position - dataTitlteIndex);
        mItems.add(0, vo);
        mAdpter.notifyItemMoved(fromPosition, dataTitlteIndex + 1);
        mAdpter.notifyItemRangeChanged(dataTitlteIndex + 1, fromPosition);
    }

    /**
     * Removes a deleted comment. If it was the user's own submission, the whole page reloads,
     * since the bottom bar, the head view and the own-homework rows all depend on it. Otherwise
     * the row leaves both lists, both counts drop by one and the leaderboard is fetched again.
     */
    private void deleteCommendSuccess(int position) {
        CommentReplyItemVO vo = (CommentReplyItemVO) mDataList.get(position).getData();
        CommentReplyItemVO homeworkVO = mMeHomeWork;
        long selfHomeworkId = homeworkVO == null ? 0 : homeworkVO.getId();
        // Any audio on the comment is removed from the shared audio engine first, keyed by the
        // first audio's src. Errors here are swallowed, so the row is still removed.
        try {
            if (vo != null) {
                if (vo.getBriefTopicVO() != null) {
                    if (vo.getBriefTopicVO().getAudios().size() > 0) {
                        String audioId = vo.getBriefTopicVO().getAudios().get(0).getSrc();
                        AudioEngineManager.INSTANCE.deleteAudioPlayer(this, audioId);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (vo.getId() == selfHomeworkId) {
            clearData();
            initViewStatus();
            detailAndGroupListAndSelfHomeWorkRequest();
        } else {
            // Same row-to-item translation as makeTopSuccess: comment rows start right after the
            // list title, so mItems index = position - (title index + 1).
            int dataTitlteIndex = getTargetPosition(mDataTitlteItemHMVO);
            dataTitlteIndex++;
            mDataList.remove(position);
            mItems.remove(position - dataTitlteIndex);
            mArticleEditVO.setCommentCount(mArticleEditVO.getCommentCount() - 1);
            mArticleEditVO.setMainCommentCount(mArticleEditVO.getMainCommentCount() - 1);
            startAssignmentList(mThreadId);

            int notifyPosition = (mAdpter.getHeaderView() == null) ? position : position + 1;
            mAdpter.notifyItemRemoved(notifyPosition);
            // Rows after the removed one move up by one, so their bound positions are refreshed as
            // well.
            mAdpter.notifyItemRangeChanged(notifyPosition, mDataList.size() - position);
            // When the last comment is gone, the EMPTY status row is shown and paging stops.
            if (mItems == null || mItems.size() <= 0) {
                showItemStatusView(ShortAnswerHWDetailAdapter.LoadStatus.EMPTY, true);
                loadMoreEnable(false);
            }
        }
    }

    /**
     * Shows a new reply under a comment without fetching it. The reply is built locally from the
     * current account's profile and put first. At most five replies are kept inline. With five
     * held, the last is dropped first, so [a,b,c,d,e] plus a new r becomes [r,a,b,c,d], while
     * replyCount still rises by one.
     */
    private void addReplytoList(int position, long id, String replyStr, UserVO pUser, long parentId) {
        CommentReplyItemVO vo = (CommentReplyItemVO) mDataList.get(position).getData();
        List<ReplyItemVO> replyList = vo.getReplies();
        // A comment with no replies gets a new list, which is stored back on the comment below.
        if (replyList == null) {
            replyList = new ArrayList<>();
        }
        ReplyItemVO item = new ReplyItemVO();
        item.setBusinessType(1);
        item.setContent(replyStr);
        UserVO userVO = new UserVO();
        userVO.setAvatar(CCAccountDataManager.getInstance().getAvatar());
        userVO.setNickName(CCAccountDataManager.getInstance().getNickName());
        userVO.setUserId(CCAccountSDK.getInstance().getUserId());
        userVO.setUserName(CCAccountDataManager.getInstance().getUserName());
        item.setCreatedUser(userVO);
        item.setCreatedUserId(CCAccountSDK.getInstance().getUserId());
        item.setId(id);
        item.setObjectId(Long.parseLong(mThreadId));
        // The parent user and parent id are set only when a parent user is given. Replies sent
        // from this screen pass null and 0, while mReplyAddObserver passes the values from the
        // notice.
        if (pUser != null) {
            item.setParentCreatedUser(pUser);
            item.setParentId(parentId);
        }

        if (replyList.size() >= 5) {
            replyList.remove(replyList.size() - 1);
        }
        replyList.add(0, item);
        vo.setReplies(replyList);
        vo.setReplyCount(vo.getReplyCount() + 1);

        int notifyPosition = (mAdpter.getHeaderView() == null) ? position : position + 1;
        mAdpter.notifyItemChanged(notifyPosition);
        // Then shows the success view with type 3 and the comment id, which gotoReplyClick turns
        // into a jump to the reply detail.
        showCommendAndReplySuccessView(3, false, -1, String.valueOf(vo.getId()));
    }

    /**
     * Copies mArticleEditVO into the head view and does nothing before a detail is loaded. A timed
     * assignment shows its content only once its start time has arrived, but its time limit is
     * always set. An assignment without that extend data always shows its content and no limit.
     */
    private void setHotViewData() {
        if (mArticleEditVO == null) {
            return;
        }
        mHomeWorkHeadView.setContentTitle(getArticleTtile(false));
        mHomeWorkHeadView.setReplyStatus(mArticleEditVO.getViewNeedReply() == 1);
        if (mArticleEditVO.getExtend() != null && mArticleEditVO.getExtend().getCustomWorkExtend() != null) {
            if (mArticleEditVO.getExtend().getCustomWorkExtend().arrivalStartTime()) {
                mHomeWorkHeadView.setContent(mArticleEditVO.getContent());
            }
            mHomeWorkHeadView.setLimitTime(mArticleEditVO.getExtend().getCustomWorkExtend());
        } else {
            mHomeWorkHeadView.setContent(mArticleEditVO.getContent());
            mHomeWorkHeadView.setLimitTime(null);
        }
        mHomeWorkHeadView.setReplyContent(mArticleEditVO.getPartContent());
        mHomeWorkHeadView.setAttachmentInfo(mArticleEditVO.getAttachInfo(),mThreadId);
        // The body can be collapsed only for the author or for a user who already has a
        // submission. The expandable status is set to the opposite of that flag, after a reset.
        boolean expandable = (mMeHomeWork != null && mMeHomeWork.getId() > 0) || mArticleEditVO.getCreatedUserId() == CCAccountSDK.getInstance().getUserId();
        mHomeWorkHeadView.resetExpandable();
        mHomeWorkHeadView.setExpandableVisibility(expandable);
        mHomeWorkHeadView.setExpandableStatus(!expandable);
        // A charged article that came back without full content shows the pay view with its simple
        // content, and its reply status is turned off.
        if (mArticleEditVO.isCharge() && TextUtils.isEmpty(mArticleEditVO.getContent())) {
            mHomeWorkHeadView.setPayViewContent(mArticleEditVO.getSimpleContent());
            mHomeWorkHeadView.setReplyStatus(false);
        }
        // Program info appears only when there is a source id, the source info is present and the
        // source type is 2.
        if (mArticleEditVO.getSourceId() > 0 && mArticleEditVO.getSourceInfo() != null && mArticleEditVO.getSourceType() == 2) {
            mHomeWorkHeadView.setProgramInfo(mArticleEditVO.getSourceInfo().getVideoName());
        }
        boolean isPublic = mArticleEditVO.getViewStatus() == RichTextEditorIntentOption.RichTextEditorArticleViewStatus.PUBLIC.getValue();//是否公开内容
        if (isPublic && !mArticleEditVO.isCharge()) {
            mHomeWorkHeadView.setTipsIsVisible(false);
        } else {
            mHomeWorkHeadView.setTipsIsVisible(mGropuInfo == null);
            mHomeWorkHeadView.setTipsText(getResources().getString(R.string.cc_group_space_detail_delete_text));
        }
        // Unpublished articles (publish status 0) get a tip chosen from the state of the attached
        // program.
        mHomeWorkHeadView.setTipsIsVisible(mArticleEditVO.getPublishStatus() == 0);
        if (mArticleEditVO.getPublishStatus() == 0) {
            GroupProgramVO vo = mArticleEditVO.getSourceInfo();
            String tips;
            if (vo != null) {
                // A program with a non-zero live status gets the publish text. So does a program
                // with both forecast dates set when DateTimeUtils.compareDateWithCurrentTime
                // returns true for the forecast end against server-adjusted time. Every other
                // case, including no program at all, gets the no-program text.
                if (vo.getLiveStatus() != 0) {
                    tips = getResources().getString(R.string.cc_group_space_detail_publish_text);
                } else {
                    if (!TextUtils.isEmpty(vo.getForecastStartDate())
                            && !TextUtils.isEmpty(vo.getForecastEndDate())
                            && DateTimeUtils.compareDateWithCurrentTime(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset(), vo.getForecastEndDate())) {
                        tips = getResources().getString(R.string.cc_group_space_detail_publish_text);
                    } else {
                        tips = getResources().getString(R.string.cc_group_space_publish_tip_no_program);
                    }
                }
            } else {
                tips = getResources().getString(R.string.cc_group_space_publish_tip_no_program);
            }
            mHomeWorkHeadView.setTipsText(tips);
        }
    }

    /**
     * Keeps at most one status row. The first call appends it to the end of mDataList, and later
     * calls only change its status in place. Because it is appended, it has to be added while the
     * list's tail is the right place for it, as after the list title before a page loads.
     */
    private void showItemStatusView(ShortAnswerHWDetailAdapter.LoadStatus status, boolean notify) {
        if (mStatusItemHMVO == null) {
            mStatusItemHMVO = createItemVo(2, status);
            mDataList.add(mStatusItemHMVO);
        } else {
            mStatusItemHMVO.setData(status);
        }
        if (notify) {
            mAdpter.notifyDataSetChanged();
        }
    }

    /**
     * Takes the status row out and forgets the holder, so the next showItemStatusView appends a
     * fresh row at the current end.
     */
    private void removeItemStatusView() {
        if (mStatusItemHMVO == null) {
            return;
        }
        mDataList.remove(mStatusItemHMVO);
        mAdpter.notifyDataSetChanged();
        mStatusItemHMVO = null;

    }

    /**
     * Row types on this screen: 1 wraps a CommentReplyItemVO, 2 holds a LoadStatus for the status
     * row and 3 holds a section title string.
     */
    private HMItemVO createItemVo(int type, Object data) {
        return new HMItemVO(type, data);
    }

    private HMItemVO conversionItem(CommentReplyItemVO vo) {
        return createItemVo(1, vo);
    }

    /**
     * Wraps each fetched comment as a type 1 row, keeping the page order so the new rows line up
     * with the items added to mItems.
     */
    private List<HMItemVO> conversionListItem(List<CommentReplyItemVO> list) {
        List<HMItemVO> data = new ArrayList<>();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            data.add(conversionItem(list.get(i)));
        }
        return data;
    }

    /**
     * Returns the title when isSimpletext is true or the title is not empty. Otherwise the simple
     * content is parsed as JSON into a BriefVO and its text is used. The report dialog passes true
     * and so always gets the raw title, even an empty one. mArticleEditVO must already be loaded.
     */
    private String getArticleTtile(boolean isSimpletext) {
        return isSimpletext || !TextUtils.isEmpty(mArticleEditVO.getTitle()) ? mArticleEditVO.getTitle() : JSONUtils.fromJsonString(mArticleEditVO.getSimpleContent(), BriefVO.class).getText();
    }

    /**
     * The author sees edit and cancel-publish, everyone else sees report, and a cancel entry
     * always closes the sheet. Clicks are matched by label text, so each label string also serves
     * as its action key.
     */
    private void showMoreDialog() {
        final List<String> items = new ArrayList<>();
        final String report = getString(R.string.cc_group_space_report);
        final String delete = getString(R.string.cc_group_space_cancel_publish);
        final String edit = getString(R.string.cc_group_space_edit);
        if (CCAccountSDK.getInstance().getUserId() == mArticleEditVO.getCreatedUserId()) {
            items.add(edit);
            items.add(delete);
        } else {
            items.add(report);
        }
        items.add(getString(R.string.cc_group_space_cancel));
        BottomItemDialog.Builder builder = new BottomItemDialog.Builder();
        builder.setContext(this).
                setItems(items.toArray(new String[items.size()])).
                setLineHeight(8).setLineColor(getResources().getColor(R.color.cc_core_dialog_fengexin_color)).
                setOnItemClickListener(new BottomItemDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        String text = items.get(position);
                        if (text.equals(report)) {
                            showReportDialog(mThreadId, mArticleEditVO.getCreatedUserId(), getArticleTtile(true), mArticleEditVO.getSimpleContent(), mGropuInfo == null ? 0 : mGropuInfo.getBusinessId(), 1);
                        } else if (text.equals(delete)) {
                            // Cancel-publish starts the request at once, without a confirmation
                            // dialog.
                            requestUndoAssignment(mThreadId);
                        } else if (text.equals(edit)) {
                            // Edit first asks for confirmation, then opens the article editor with
                            // the article and its group id (0 without a group).
                            new CCAlertDialog.Builder().setTitle(getString(R.string.cc_group_space_edit_assignment)).setMessage(getString(R.string.cc_group_space_edit_assignment_dialog_msg))
                                    .setSureText(getString(R.string.cc_comment_sure_text)).setCancelText(getString(R.string.cc_group_space_cancel_publish_alter_cancel))
                                    .setDialogListener(new CCAlertDialog.OnDialogListener() {
                                        @Override
                                        public void onPositive(DialogInterface dialog) {
                                            dialog.dismiss();
                                            gotoArticleEdit(mArticleEditVO, mGropuInfo == null ? 0 : mGropuInfo.getBusinessId());
                                        }

                                        @Override
                                        public void onNegative(DialogInterface dialog) {
                                            dialog.dismiss();
                                        }
                                    }).create(ShortAnswerHWDetailActivity.this).show();
                        }

                    }
                });
        builder.build().show();
    }

    /**
     * Three-way result from the cached group. It is 1 when the group is open (open type 1) and
     * free (isCharge 0), 0 for any other cached group, for example open but charged, and -1 when
     * there is no group or no cache entry. Only 0 adds the recommend-to-fans item.
     */
    private int isPrivate() {
        if (mGropuInfo != null) {
            GroupVo groupVO = ProxyFactory.getInstance().getTCacheProxy().getGroupCache().get(mGropuInfo.getBusinessId());
            if (groupVO != null) {
                boolean isOpen = groupVO.getOpenType() == 1;
                int isCharge = groupVO.isCharge();
                return isOpen && isCharge == 0 ? 1 : 0;
            }
        }
        return -1;
    }

    /**
     * Builds the action sheet for one comment row. The assignment author gets pin or unpin,
     * depending on the comment's topSet, and recommend-to-fans when isPrivate returns 0. The
     * comment's writer gets edit, and every other user gets report.
     */
    private void showCommentMoreDialog(final int postion) {
        final List<String> items = new ArrayList<>();
        final String report = getString(R.string.cc_group_space_report);
        final String edit = getString(R.string.cc_group_space_edit);
        final String top = getString(R.string.cc_group_space_home_item_topset_text);
        final String cancelTop = getString(R.string.cc_group_space_home_item_cancel_topset_text);
        final String recommendToFans = getString(R.string.cc_group_space_recommend_to_fans);
        final CommentReplyItemVO commendVO = (CommentReplyItemVO) mDataList.get(postion).getData();
        int commentUserId = commendVO.getCreatedUserId();
        final int selfUserId = CCAccountSDK.getInstance().getUserId();
        if (selfUserId == mArticleEditVO.getCreatedUserId()) {
            items.add(commendVO.getTopSet() == 0 ? top : cancelTop);
            if (isPrivate() == 0) {
                items.add(recommendToFans);
            }
        }

        if (commentUserId == selfUserId) {            //评论者是你
            items.add(edit);
        } else {
            //你是作业主
            if (selfUserId == mArticleEditVO.getCreatedUserId()) {

                items.add(report);
            } else {
                items.add(report);
            }
        }
        items.add(getString(R.string.cc_group_space_cancel));
        BottomItemDialog.Builder builder = new BottomItemDialog.Builder();
        builder.setContext(this).
                setItems(items.toArray(new String[items.size()])).
                setLineHeight(8).setLineColor(getResources().getColor(R.color.cc_core_dialog_fengexin_color)).
                setOnItemClickListener(new BottomItemDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        String text = items.get(position);
                        if (text.equals(report)) {
                            // Reporting a comment sends its brief text as both title and content,
                            // with type 2 where the article report uses 1.
                            showReportDialog(String.valueOf(commendVO.getId()), commendVO.getCreatedUserId(), commendVO.getBriefTopicVO().getText(), commendVO.getBriefTopicVO().getText(), mGropuInfo == null ? 0 : mGropuInfo.getBusinessId(), 2);
                        } else if (text.equals(edit)) {
                            gotoCommentEdit(Long.valueOf(mThreadId), commendVO.getId());
                        } else if (text.equals(top)) {
                            commentTop(postion);
                        } else if (text.equals(cancelTop)) {
                            cancelCommentTop(postion);
                        } else if (text.equals(recommendToFans)) {
                            // Recommending does not open the input at once; the server is asked
                            // for permission first.
                            checkPublishDynamicPermission(postion);
                        }
                    }
                });
        builder.build().show();
    }

    /**
     * 检查动态权限
     *
     * @param position
     */
    private void checkPublishDynamicPermission(int position) {
        // Asks the server whether this comment may be recommended, using content type 9 as
        // publishDynamic does. On success the comment becomes the target in mode 2, the list
        // scrolls to it, any cached summary is restored and the short input opens. On refusal or
        // failure the target is still set, but the mode goes back to 1 (reply).
        final CommentReplyItemVO commendVO = (CommentReplyItemVO) mDataList.get(position).getData();
        mContentLoadingView.setVisibility(View.VISIBLE);
        RXExtensionsKt.bind(TransformsExtKt.transform(
                mPublishDynamicApi.checkPublishDynamicPermission(
                        9, commendVO.getId(), commendVO.getObjectId()))
                        .subscribe(new io.reactivex.functions.Consumer<PublishDynamicVo>() {
                            @Override
                            public void accept(PublishDynamicVo dynamicVo) throws Exception {
                                mContentLoadingView.setVisibility(View.GONE);
                                if (dynamicVo != null && dynamicVo.isSuccess()) {
                                    mHandleIndex = position;
                                    mEditMode = 2;
                                    // The scroll target adds one for the header view when there is
                                    // one, as the notify calls do.
                                    moveToPosition(mAdpter.getHeaderView() == null ? position : position + 1, 0);
                                    mPublishInputController.restoreCache(commendVO.getId());
                                    showSortInput();
                                } else {
                                    Log.d(TAG, "dynamicVo = null 或者 isSuccess = false");
                                    mHandleIndex = position;
                                    mEditMode = 1;
                                }
                            }
                        }, new RemoteCommonConsumer(getApplicationContext(), "cc_group_space_web") {
                            @Override
                            public boolean onFail(int code, String msg) {
                                mContentLoadingView.setVisibility(View.GONE);
                                mHandleIndex = position;
                                mEditMode = 1;
                                return false;
                            }
                        }), this);
    }

    /**
     * Sends the typed summary for the comment at mHandleIndex, which checkPublishDynamicPermission
     * set. Empty text or more than 140 characters only shows a toast. Once the server answers, the
     * cached summary is dropped and the input hidden even when isSuccess is false. A request
     * failure keeps the cache and mode 2, so the user can try again.
     */
    @Override
    protected void publishDynamic(String content) {
        if (TextUtils.isEmpty(content)) {//检查输入字数
            ToastUtils.showShortToast(this, getString(R.string.cc_group_space_publish_dynamic_empty));
            return;
        }
        if (content.length() > PUBLISH_DYNAMIC_LIMIT) {
            ToastUtils.showShortToast(this, getString(R.string.cc_group_space_publish_dynamic_limit, PUBLISH_DYNAMIC_LIMIT));
            return;
        }
        final CommentReplyItemVO commendVO = (CommentReplyItemVO) mDataList.get(mHandleIndex).getData();
        Map<String, Object> params = new HashMap<>();
        params.put("contentType", 9);
        params.put("contentId", commendVO.getId());
        params.put("summary", content);
        params.put("objectId", commendVO.getObjectId());

        mContentLoadingView.setVisibility(View.VISIBLE);
        RXExtensionsKt.bind(TransformsExtKt.transform(mPublishDynamicApi.publishDynamic(params))
                .subscribe(new io.reactivex.functions.Consumer<PublishDynamicVo>() {
                    @Override
                    public void accept(PublishDynamicVo dynamicVo) throws Exception {
                        mContentLoadingView.setVisibility(View.GONE);
                        mPublishInputController.removeCache(commendVO.getId());
                        hideSortInput();
                        if (dynamicVo != null && dynamicVo.isSuccess()) {
                            // A left count above zero shows the remaining quota, and otherwise a
                            // plain success message is shown.
                            if (dynamicVo.getLeftCount() > 0) {
                                ToastUtils.showShortToast(ShortAnswerHWDetailActivity.this, getString(R.string.cc_group_space_publish_left_count, dynamicVo.getLeftCount()));
                            } else {
                                ToastUtils.showShortToast(ShortAnswerHWDetailActivity.this, getString(R.string.cc_group_space_notice_publish_success));
                            }
                        } else {
                            Log.d(TAG, "发布失败");
                        }
                        mEditMode = 1;
                    }
                }, new RemoteCommonConsumer(getApplicationContext(), "cc_group_space_web") {
                    @Override
                    public boolean onFail(int code, String msg) {
                        mContentLoadingView.setVisibility(View.GONE);
                        return false;
                    }
                }), this);
    }

    /**
     * Removes the user's own submission from a fetched page, because it already has its own
     * section above the list title. With no own submission nothing is removed.
     */
    private void filterListItem(List<CommentReplyItemVO> list) {
        Iterator<CommentReplyItemVO> iterator = list.iterator();
        while (iterator.hasNext()) {
            CommentReplyItemVO vo = iterator.next();
            if (mMeHomeWork == null || vo.getId() != mMeHomeWork.getId()) {
                continue;
            }
            iterator.remove();
        }
    }

    /**
     * Fetches the article detail, its group list and the user's own submission in parallel and
     * zips them. The page is built only after all three have answered, and any failure goes to the
     * error switch instead.
     */
    private void detailAndGroupListAndSelfHomeWorkRequest() {
        showLoadingView();
        Observable observable1 = mArticleRxApi.getArticleDetail(1, Long.parseLong(mThreadId));
        Observable observable2 = mArticleRxApi.getArticleGroupList(1, Long.parseLong(mThreadId));
        Observable<BaseResponseSingleData<CommentReplyItemVO>> observable3 = mCommentRxApi.getSelfHomeWork(1, Long.parseLong(mThreadId), REPLYLIMIT);
        // Guests cannot ask for their own submission, so a local source emits a success response
        // wrapping an empty CommentReplyItemVO in its place. zip needs a third value before it can
        // emit at all.
        Observable<BaseResponseSingleData<CommentReplyItemVO>> observable3Interceptor = Observable.create(new ObservableOnSubscribe<BaseResponseSingleData<CommentReplyItemVO>>() {
            @Override
            public void subscribe(ObservableEmitter<BaseResponseSingleData<CommentReplyItemVO>> emitter) throws Exception {
                BaseResponseSingleData<CommentReplyItemVO> data = new BaseResponseSingleData<>();
                data.setData(new CommentReplyItemVO());
                data.setCode(0);
                emitter.onNext(data);
            }
        });
        boolean registerUser = CCAccountSDK.getInstance().isRegisterUser();
        RXExtensionsKt.bind(Observable.zip(TransformsExtKt.transform(observable1),
                TransformsExtKt.transformToList(observable2),
                TransformsExtKt.transform(registerUser ? observable3 : observable3Interceptor),
                new Function3<ArticleEditVO, List<ArticleGroupVO>, CommentReplyItemVO, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> apply(ArticleEditVO articleEditVO, List<ArticleGroupVO> articleGroupVOS, CommentReplyItemVO commentReplyItemVO) throws Exception {
                        Map<String, Object> map = new HashMap<>();
                        map.put(KEY_DETAIL_INFO, articleEditVO);
                        map.put(KEY_DETAIL_GROUP_LIST_INFO, articleGroupVOS);
                        map.put(KEY_SELFT_HOME_WORK_INFO, commentReplyItemVO);
                        return map;
                    }
                }
        ).subscribe(new io.reactivex.functions.Consumer<Map<String, Object>>() {
            @Override
            public void accept(Map<String, Object> map) throws Exception {
                hideLoadingView();
                mArticleEditVO = (ArticleEditVO) map.get(KEY_DETAIL_INFO);
                List<ArticleGroupVO> groupList = (List<ArticleGroupVO>) map.get(KEY_DETAIL_GROUP_LIST_INFO);
                // The first group in the list is taken as the article's group. An empty list
                // leaves mGropuInfo null, which later join and report code reads as no group.
                mGropuInfo = groupList != null && groupList.size() > 0 ? groupList.get(0) : null;
                mMeHomeWork = (CommentReplyItemVO) map.get(KEY_SELFT_HOME_WORK_INFO);
                // The current group id comes from the article's source business id, not from the
                // group list.
                setCurrentGroupId(String.valueOf(mArticleEditVO.getSourceBusinessId()));
                detailAndGroupListAndSelfHomeWorkSuccess();
            }
        }, new RemoteConsumer() {
            @Override
            public void onFail(int code, String errorMsg) {
                hideLoadingView();
                // Each listed server code shows its own error view. Any other code shows the
                // network error view, whose click retries the whole load in errorClick.
                switch (code) {
                    case -3310012:
                        showErrorView(ErrorStatus.ARTICLE_NO_PASS);
                        break;
                    case -3310050:
                        showErrorView(ErrorStatus.ARTICLE_GROUP_DISMISS);
                        break;
                    case -3310049:
                    case -3310058:
                    case -3310013:
                        showErrorView(ErrorStatus.ARTICLE_NO_PERMISSION);
                        break;
                    case -3310010:
                        showErrorView(ErrorStatus.ARTICLE_DELETE);
                        break;
                    case -3310005:
                        showErrorView(ErrorStatus.ARTICLE_NO_EXIST);
                        break;
                    case -3310100:
                        showErrorView(ErrorStatus.ERROR_CONTENT_PERMISSION);
                        break;
                    case -3310112:
                        showErrorView(ErrorStatus.CONTENT_DELETE_PERMISSION);
                        break;
                    case -3310111:
                        showErrorView(ErrorStatus.CONTENT_DELETE_TEACHER_PERMISSION);
                        break;
                    default:
                        showErrorView(ErrorStatus.NET_WORK_ERROR);
                        break;
                }
            }
        }), this);
    }

    /**
     * Loads one page of comments, using mLastCommentId as an offset cursor, LIMIT items per page
     * and REPLYLIMIT inline replies each. With loadMore false this is a first page: the status row
     * is removed first, and the result decides whether paging is enabled.
     */
    private void startRequestCommentList(String threadId, boolean loadMore) {
        long topicId = Long.valueOf(threadId.trim());
        CommentApi.getCommentList("1", REPLYLIMIT, mDesc, LIMIT, topicId, mLastCommentId, mOrderByEmum.getValue(), true, new RemoteServiceCallback<CommentReplyResult>() {
            @Override
            public void onRemoteServiceSuccess(CommentReplyResult result) {
                // Results that arrive after the activity has started finishing are ignored; the
                // same guard appears in the other network callbacks.
                if (ShortAnswerHWDetailActivity.this != null && !ShortAnswerHWDetailActivity.this.isFinishing()) {
                    if (!loadMore) {
                        removeItemStatusView();
                    }
                    CommentReplyVO commentReplyVO = result.getData();
                    if (loadMore) {
                        loadMoreCompleted(true, commentReplyVO.isNextPage());
                    } else {
                        loadMoreData(commentReplyVO.isNextPage());
                    }
                    // The cursor moves by the page size, not by the items received. Successive
                    // pages ask from 0, 20, 40 even when a page came back short or lost the user's
                    // own submission to filtering.
                    mLastCommentId += LIMIT;
                    List<CommentReplyItemVO> remoteList = commentReplyVO.getItems();
                    if (remoteList != null && remoteList.size() > 0) {
                        // A user who is not the author and has no submission is not shown others'
                        // answers. The first page is replaced by the REPLY_PERMISSION status row
                        // and paging stops. A load-more page does not return here and is appended
                        // as usual.
                        if (mMeHomeWork != null && mMeHomeWork.getId() <= 0
                                && mArticleEditVO.getCreatedUserId() != CCAccountSDK.getInstance().getUserId()) {
                            if (!loadMore) {
                                showItemStatusView(ShortAnswerHWDetailAdapter.LoadStatus.REPLY_PERMISSION, true);
                                loadMoreEnable(false);
                                return;
                            }
                        }
                        // Filtering happens before both lists are appended, so mItems and the
                        // comment rows stay in the same order and count.
                        filterListItem(remoteList);
                        mItems.addAll(remoteList);
                        mDataList.addAll(conversionListItem(remoteList));
                        mAdpter.notifyDataSetChanged();
                    }
                    // When no items are held after this page, the EMPTY status row is shown and
                    // paging stops.
                    if (mItems == null || mItems.size() <= 0) {
                        showItemStatusView(ShortAnswerHWDetailAdapter.LoadStatus.EMPTY, true);
                        loadMoreEnable(false);
                    }
                }
            }

            @Override
            public boolean onRemoteServiceFailure(int errCode, String msg) {
                if (ShortAnswerHWDetailActivity.this != null && !ShortAnswerHWDetailActivity.this.isFinishing()) {
                    if (loadMore) {
                        loadMoreCompleted(false, true);
                    } else {
                        removeItemStatusView();
                    }

                    switch (errCode) {
                        case -3310049:
                            if (!loadMore) {
                                showItemStatusView(ShortAnswerHWDetailAdapter.LoadStatus.PERMISSION, true);
                            }
                            break;
                        default:
                            if (!loadMore) {
                                showItemStatusView(ShortAnswerHWDetailAdapter.LoadStatus.RETRY, true);
                            }
                            break;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Refreshes the head view's leaderboard strip. Offline it only shows a toast, and a fetch
     * failure empties the strip. The total passed along is the main comment count, or 0 when the
     * detail is not loaded.
     */
    private void startAssignmentList(String topicId) {
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.cc_comment_toast_network_error_tip));
            return;
        }
        if (!Utils.isNumeric(topicId)) {
            return;
        }
        long id = Long.valueOf(topicId.trim());
        RXExtensionsKt.bind(TransformsExtKt.transform(mAssignmentApi.getAssignmentLeaderBoard(1, id, 0, true, 1, 6, 2, 0)).subscribe(new io.reactivex.functions.Consumer<ArticleShareVO.AssignmentListVO>() {
            @Override
            public void accept(ArticleShareVO.AssignmentListVO assignmentListVO) throws Exception {
                if (ShortAnswerHWDetailActivity.this != null && !ShortAnswerHWDetailActivity.this.isFinishing()) {
                    mHomeWorkHeadView.setHomeWorkListData(assignmentListVO.getItems(), mArticleEditVO == null ? 0 : mArticleEditVO.getMainCommentCount(), false);
                }
            }
        }, new RemoteConsumer() {
            @Override
            public void onFail(int code, String errorMsg) {
                if (ShortAnswerHWDetailActivity.this != null && !ShortAnswerHWDetailActivity.this.isFinishing()) {
                    mHomeWorkHeadView.setHomeWorkListData(null, 0, false);
                }
            }
        }), this);
    }

    /**
     * Records one view of the thread. Both success and failure are ignored, and the page does not
     * wait for it.
     */
    private void requestAddArticleViewCount(String topicId) {
        if (!Utils.isNumeric(topicId)) {
            return;
        }
        final long id = Long.valueOf(topicId.trim());
        ArticleApi.addArticleViewCount("1", id, new RemoteServiceCallback<BooleanResult>() {
            @Override
            public void onRemoteServiceSuccess(BooleanResult result) {

            }

            @Override
            public boolean onRemoteServiceFailure(int errCode, String msg) {
                return false;
            }
        });
    }

    /**
     * Fetches share content for the thread and opens the share pop-up when the server returns any.
     * A failure shows a share-failed toast. The loading view covers the wait.
     */
    private void requestArticleShare(String topicId) {
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.cc_comment_toast_network_error_tip));
            return;
        }
        if (!Utils.isNumeric(topicId)) {
            return;
        }
        long id = Long.valueOf(topicId.trim());
        mContentLoadingView.setVisibility(View.VISIBLE);
        ArticleApi.getArticleShareContent("1", id, new RemoteServiceCallback<ArticleShareResult>() {
            @Override
            public void onRemoteServiceSuccess(ArticleShareResult result) {
                if (ShortAnswerHWDetailActivity.this != null && !ShortAnswerHWDetailActivity.this.isFinishing()) {
                    mContentLoadingView.setVisibility(View.GONE);
                    ArticleShareVO vo = result.getData();
                    if (vo != null) {
                        showSharePop(vo);
                    }
                }

            }

            @Override
            public boolean onRemoteServiceFailure(int errCode, String msg) {
                if (ShortAnswerHWDetailActivity.this != null && !ShortAnswerHWDetailActivity.this.isFinishing()) {
                    mContentLoadingView.setVisibility(View.GONE);
                    ToastUtils.showShortToast(ShortAnswerHWDetailActivity.this, getResources().getString(R.string.share_fail));
                }
                return true;
            }
        });
    }

    /**
     * Cancels the assignment's publication. On success other screens are told the topic was
     * deleted (type 2) and this screen closes. A false result only hides the loading view, and a
     * failure shows the server message or a retry hint.
     */
    private void requestUndoAssignment(String topicId) {
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.cc_comment_toast_network_error_tip));
            return;
        }
        if (!Utils.isNumeric(topicId)) {
            return;
        }
        long id = Long.parseLong(topicId.trim());
        mContentLoadingView.setVisibility(View.VISIBLE);
        RXExtensionsKt.bind(TransformsExtKt.transform(mAssignmentApi.postUndoAssignment(1, id, new HashMap<>())).subscribe(new io.reactivex.functions.Consumer<BooleanResponseData>() {
            @Override
            public void accept(BooleanResponseData data) throws Exception {
                mContentLoadingView.setVisibility(View.GONE);
                if (data.isSuccess()) {
                    ZoneNotifyVO vo = new ZoneNotifyVO();
                    vo.setTopicId(Long.valueOf(mThreadId));
                    vo.setType(2);
                    GroupZoneUINotify.getInstance().notifyTopicDelete(vo);

                    finish();
                    AnimUtils.finishActivityFromRightAnim(ShortAnswerHWDetailActivity.this);
                }
            }
        }, new RemoteConsumer() {
            @Override
            public void onFail(int code, String errorMsg) {
                mContentLoadingView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.showShortToast(getApplicationContext(), errorMsg);
                } else {
                    ToastUtils.showShortToast(getApplicationContext(), R.string.cc_pubres_network_retry_tip);
                }
            }
        }), this);
    }

    /**
     * Loads full group info from the network and keeps it in mGroupBaseInfo. Later join prompts,
     * from payClick or from permission failures, can then show the dialog straight away without
     * another request.
     */
    private void requestGroupBaseInfo(int groupId) {
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.cc_comment_toast_network_error_tip));
            return;
        }
        mContentLoadingView.setVisibility(View.VISIBLE);
        ProxyFactory.getInstance().getTGroupProxy().getGroupBaseInfoByWeb(groupId, true, new ProxyCallBack<GroupBaseInfo>() {
            @Override
            public void onSuccess(GroupBaseInfo data) {
                if (ShortAnswerHWDetailActivity.this != null && !ShortAnswerHWDetailActivity.this.isFinishing()) {
                    mContentLoadingView.setVisibility(View.GONE);
                    if (data != null) {
                        mGroupBaseInfo = data;
                        showJoinGroupDialog(mGroupBaseInfo.getGroupName(), mGroupBaseInfo.getPrice(), mGroupBaseInfo.isCharge(), mGroupBaseInfo.isFull(), mGroupBaseInfo.getVerifyType(), mGroupBaseInfo.getGroupId());
                    }
                }
            }

            @Override
            public void onFailure(Integer code, String msg) {
                if (ShortAnswerHWDetailActivity.this != null && !ShortAnswerHWDetailActivity.this.isFinishing()) {
                    mContentLoadingView.setVisibility(View.GONE);
                    ToastUtils.showShortToast(ShortAnswerHWDetailActivity.this, msg);
                }
            }
        });
    }

    /**
     * Fetches only the group list, stores its first entry in mGropuInfo and then passes the list
     * to the optional consumer. The consumer in errorClick reads mGropuInfo, which is already
     * updated when it runs.
     */
    private void requestGetGroupInfo(String topicId, final Consumer<List<ArticleGroupVO>> consumer) {
        if (!Utils.isNumeric(topicId)) {
            return;
        }
        long id = Long.valueOf(topicId.trim());
        RXExtensionsKt.bind(TransformsExtKt.transformToList(mArticleRxApi.getArticleGroupList(1, id)).subscribe(new io.reactivex.functions.Consumer<List<ArticleGroupVO>>() {
            @Override
            public void accept(List<ArticleGroupVO> articleGroupVOS) throws Exception {
                mGropuInfo = articleGroupVOS != null && articleGroupVOS.size() > 0 ? articleGroupVOS.get(0) : null;
                if (consumer != null) {
                    consumer.accept(articleGroupVOS);
                }
            }
        }, new RemoteConsumer() {
            @Override
            public void onFail(int code, String errorMsg) {
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.showShortToast(ShortAnswerHWDetailActivity.this, errorMsg);
                } else {
                    ToastUtils.showShortToast(ShortAnswerHWDetailActivity.this, getString(R.string.cc_comment_toast_network_error_tip));
                }
            }
        }), this);
    }

    /**
     * For members-only assignments, asks the server whether the user may submit, and success opens
     * the editor. Codes -3310009, -3310051 and -3310013 open the join-group dialog, from cached
     * group info or after fetching it. Other failures show the server message, or a message
     * derived from the code when that is empty.
     */
    private void requestCheckComment(String topicId) {
        if (!Utils.isNumeric(topicId)) {
            return;
        }
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.cc_comment_toast_network_error_tip));
            return;
        }
        long id = Long.valueOf(topicId.trim());
        mContentLoadingView.setVisibility(View.VISIBLE);
        CommentApi.checkComment("1", id, new RemoteServiceCallback<BooleanResult>() {

            @Override
            public void onRemoteServiceSuccess(BooleanResult result) {
                if (ShortAnswerHWDetailActivity.this != null && !ShortAnswerHWDetailActivity.this.isFinishing()) {
                    mContentLoadingView.setVisibility(View.GONE);
                    if (result.getData().isSuccess()) {
                        gotoCreateComment(mThreadId, mArticleEditVO != null ? mArticleEditVO.getNeedReplyStatus() : 0);
                    }
                }
            }

            @Override
            public boolean onRemoteServiceFailure(int errCode, String msg) {
                if (ShortAnswerHWDetailActivity.this != null && !ShortAnswerHWDetailActivity.this.isFinishing()) {
                    mContentLoadingView.setVisibility(View.GONE);
                    if (-3310009 == errCode || -3310051 == errCode || -3310013 == errCode) {
                        if (mGroupBaseInfo != null) {
                            showJoinGroupDialog(mGroupBaseInfo.getGroupName(), mGroupBaseInfo.getPrice(), mGroupBaseInfo.isCharge(), mGroupBaseInfo.isFull(), mGroupBaseInfo.getVerifyType(), mGroupBaseInfo.getGroupId());
                        } else if (mGropuInfo != null) {
                            requestGroupBaseInfo(mGropuInfo.getBusinessId());
                        }
                    } else {
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtils.showShortToast(ShortAnswerHWDetailActivity.this, getErrorString(convertErrorString(errCode)));
                        } else {
                            ToastUtils.showShortToast(ShortAnswerHWDetailActivity.this, msg);
                        }
                    }
                }
                return true;
            }
        });
    }

    /**
     * Pins a comment. The list is not changed here. Success broadcasts make type 1000 with the
     * comment id, and mTopMakeObserver, also registered by this activity, then moves the row.
     */
    private void commentTop(int position) {
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.cc_comment_toast_network_error_tip));
            return;
        }
        mContentLoadingView.setVisibility(View.VISIBLE);
        final CommentReplyItemVO commendVO = (CommentReplyItemVO) mDataList.get(position).getData();
        CommentApi.commentTop("1", Long.valueOf(mThreadId), commendVO.getId(), new RemoteServiceCallback<BooleanResult>() {
            @Override
            public void onRemoteServiceSuccess(BooleanResult result) {
                if (ShortAnswerHWDetailActivity.this != null && !ShortAnswerHWDetailActivity.this.isFinishing()) {
                    mContentLoadingView.setVisibility(View.GONE);
                    if (result.getData().isSuccess()) {
                        ZoneNotifyVO vo = new ZoneNotifyVO();
                        vo.setMakeType(1000);
                        vo.setCommentId(commendVO.getId());
                        GroupZoneUINotify.getInstance().notifyTopMakeSuccessNotify(vo);
                        ToastUtils.showShortToast(ShortAnswerHWDetailActivity.this, getString(R.string.cc_group_space_item_top_success));
                    }

                }
            }

            @Override
            public boolean onRemoteServiceFailure(int errCode, String msg) {
                if (ShortAnswerHWDetailActivity.this != null && !ShortAnswerHWDetailActivity.this.isFinishing()) {
                    mContentLoadingView.setVisibility(View.GONE);
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * Unpins a comment. Success broadcasts make type 1001, and mTopMakeObserver answers by
     * reloading the comment list from the start.
     */
    private void cancelCommentTop(int position) {
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.cc_comment_toast_network_error_tip));
            return;
        }
        mContentLoadingView.setVisibility(View.VISIBLE);
        final CommentReplyItemVO commendVO = (CommentReplyItemVO) mDataList.get(position).getData();
        CommentApi.cancelCommentTop("1", Long.valueOf(mThreadId), commendVO.getId(), new RemoteServiceCallback<BooleanResult>() {
            @Override
            public void onRemoteServiceSuccess(BooleanResult result) {
                if (ShortAnswerHWDetailActivity.this != null && !ShortAnswerHWDetailActivity.this.isFinishing()) {
                    mContentLoadingView.setVisibility(View.GONE);
                    if (result.getData().isSuccess()) {
                        ZoneNotifyVO vo = new ZoneNotifyVO();
                        vo.setMakeType(1001);
                        vo.setCommentId(commendVO.getId());
                        GroupZoneUINotify.getInstance().notifyTopMakeSuccessNotify(vo);
                        ToastUtils.showShortToast(ShortAnswerHWDetailActivity.this, getString(R.string.cc_group_space_item_cancel_top_success));
                    }
                }
            }

            @Override
            public boolean onRemoteServiceFailure(int errCode, String msg) {
                if (ShortAnswerHWDetailActivity.this != null && !ShortAnswerHWDetailActivity.this.isFinishing()) {
                    mContentLoadingView.setVisibility(View.GONE);
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * Deletes a comment on the server. Success broadcasts a type 4 delete notice, and
     * mCommendDeleteObserver then removes the row here and on any other listening screen.
     */
    private void requestDeleteComment(String commendId, String topicId) {
        if (!Utils.isNumeric(topicId) || !Utils.isNumeric(commendId)) {
            return;
        }
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.cc_comment_toast_network_error_tip));
            return;
        }
        final long topid = Long.valueOf(topicId.trim());
        final long id = Long.valueOf(commendId.trim());
        mContentLoadingView.setVisibility(View.VISIBLE);
        CommentApi.deleteComment("1", id, topid, new RemoteServiceCallback<BooleanResult>() {
            @Override
            public void onRemoteServiceSuccess(BooleanResult result) {
                if (ShortAnswerHWDetailActivity.this != null && !ShortAnswerHWDetailActivity.this.isFinishing()) {
                    mContentLoadingView.setVisibility(View.GONE);
                    if (result.getData().isSuccess()) {
                        ZoneNotifyVO vo = new ZoneNotifyVO();
                        vo.setCommentId(id);
                        vo.setType(4);
                        GroupZoneUINotify.getInstance().notifyCommentDelete(vo);
                    }
                }
            }

            @Override
            public boolean onRemoteServiceFailure(int errCode, String msg) {
                if (ShortAnswerHWDetailActivity.this != null && !ShortAnswerHWDetailActivity.this.isFinishing()) {
                    mContentLoadingView.setVisibility(View.GONE);
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * Sends a like for a comment. The caller has already updated the row, and neither outcome
     * changes it back.
     */
    private void requestLike(String commendId, String topicId, long type) {
        if (!Utils.isNumeric(commendId) || !Utils.isNumeric(topicId)) {
            return;
        }
        final long topid = Long.valueOf(topicId.trim());
        final long id = Long.valueOf(commendId.trim());
        LikeApi.like("1", id, topid, type, new RemoteServiceCallback<BooleanResult>() {
            @Override
            public void onRemoteServiceSuccess(BooleanResult result) {
            }

            @Override
            public boolean onRemoteServiceFailure(int errCode, String msg) {
                if (ShortAnswerHWDetailActivity.this != null && !ShortAnswerHWDetailActivity.this.isFinishing()) {

                    return false;
                }
                return true;
            }
        });
    }

    /**
     * Withdraws a like. As with requestLike, the row was already updated by the caller and is not
     * reverted on failure.
     */
    private void requestCancelLike(String commendId, String topicId, long type) {
        if (!Utils.isNumeric(commendId) || !Utils.isNumeric(topicId)) {
            return;
        }
        final long topid = Long.valueOf(topicId.trim());
        final long id = Long.valueOf(commendId.trim());
        LikeApi.likeCancel("1", id, topid, type, new RemoteServiceCallback<BooleanResult>() {
            @Override
            public void onRemoteServiceSuccess(BooleanResult result) {
            }

            @Override
            public boolean onRemoteServiceFailure(int errCode, String msg) {
                if (ShortAnswerHWDetailActivity.this != null && !ShortAnswerHWDetailActivity.this.isFinishing()) {

                    return false;
                }
                return true;
            }
        });
    }

    /**
     * Members-only reply check. On success the short input opens for the comment already set as
     * target. The join-related codes get the same join-group handling as requestCheckComment, and
     * any other failure shows a message derived from the code.
     */
    private void requestCheckReply(String commentId, String topicId, final long parentId) {
        if (!Utils.isNumeric(topicId) || !Utils.isNumeric(commentId)) {
            return;
        }
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.cc_comment_toast_network_error_tip));
            return;
        }
        long topid = Long.valueOf(topicId.trim());
        final long id = Long.valueOf(commentId.trim());
        mContentLoadingView.setVisibility(View.VISIBLE);
        ReplyApi.checkReply("1", id, topid, parentId, new RemoteServiceCallback<BooleanResult>() {

            @Override
            public void onRemoteServiceSuccess(BooleanResult result) {
                if (ShortAnswerHWDetailActivity.this != null && !ShortAnswerHWDetailActivity.this.isFinishing()) {
                    mContentLoadingView.setVisibility(View.GONE);
                    if (result.getData().isSuccess()) {
                        showSortInput();
                    }
                }
            }

            @Override
            public boolean onRemoteServiceFailure(int errCode, String msg) {
                if (ShortAnswerHWDetailActivity.this != null && !ShortAnswerHWDetailActivity.this.isFinishing()) {
                    mContentLoadingView.setVisibility(View.GONE);
                    if (-3310009 == errCode || -3310051 == errCode || -3310013 == errCode) {
                        if (mGroupBaseInfo != null) {
                            showJoinGroupDialog(mGroupBaseInfo.getGroupName(), mGroupBaseInfo.getPrice(), mGroupBaseInfo.isCharge(), mGroupBaseInfo.isFull(), mGroupBaseInfo.getVerifyType(), mGroupBaseInfo.getGroupId());
                        } else if (mGropuInfo != null) {
                            requestGroupBaseInfo(mGropuInfo.getBusinessId());
                        }
                    } else {
                        ToastUtils.showShortToast(ShortAnswerHWDetailActivity.this, getErrorString(convertErrorString(errCode)));
                    }
                }
                return true;
            }
        });
    }

    /**
     * Posts a reply to a comment. The send button is turned back on for every outcome, since
     * replySendBtnClick turned it off. On success the input is cleared and closed, the article's
     * comment count goes up and the reply is shown locally with the id the server returned.
     */
    protected void requestPushReply(String commentId, final String topicId, String content, long pUid, int type, String format) {
        if (!Utils.isNumeric(topicId) || !Utils.isNumeric(commentId)) {
            return;
        }
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.cc_comment_toast_network_error_tip));
            return;
        }
        final long tid = Long.valueOf(topicId.trim());
        final long id = Long.valueOf(commentId.trim());
        mContentLoadingView.setVisibility(View.VISIBLE);
        ReplyApi.addReply("1", id, tid, content, pUid, type, format, new RemoteServiceCallback<LongResult>() {

            @Override
            public void onRemoteServiceSuccess(LongResult result) {
                if (ShortAnswerHWDetailActivity.this != null && !ShortAnswerHWDetailActivity.this.isFinishing()) {
                    mContentLoadingView.setVisibility(View.GONE);
                    mTvSendMsg.setEnabled(true);
                    if (mHandleIndex <= -1) {
                        return;
                    }
                    CommentReplyItemVO commendVO = (CommentReplyItemVO) mDataList.get(mHandleIndex).getData();
                    long pUid = commendVO.getId();
                    // The structured content is read before removeCache below drops it. Its first
                    // element is the text shown in the new reply.
                    Four<String, String, Integer, Integer> structureContent = mReplyInputController.getStructureContent(pUid);
                    mReplyEditText.setText("");
                    mReplyInputController.removeCache(pUid);
                    hideSortInput();
                    // 点击发送消息评论成功后，评论数量加1
                    mArticleEditVO.setCommentCount(mArticleEditVO.getCommentCount() + 1);
                    addReplytoList(mHandleIndex, result.getData().getId(), structureContent.getFirst(), null, 0);/*发表评论成功*/
                }
            }

            @Override
            public boolean onRemoteServiceFailure(int errCode, String msg) {
                if (ShortAnswerHWDetailActivity.this != null && !ShortAnswerHWDetailActivity.this.isFinishing()) {
                    mContentLoadingView.setVisibility(View.GONE);
                    mTvSendMsg.setEnabled(true);
                    return false;
                }
                return true;
            }
        });
    }

    @Override
    protected void backClick() {
        finish();
        AnimUtils.finishActivityFromRightAnim(this);
    }

    /**
     * Prepares a share of this thread through the base class and logs the share event with the
     * derived title.
     */
    @Override
    protected void shareClick() {
        requestPrepareShare("1", Long.valueOf(mThreadId));
        BIReportHammer.create().buildEvent(this, "thread_share").addExtData("threadid", mThreadId).addExtData("title", getArticleTtile(false)).commit();
    }

    @Override
    protected void moreClick() {
        showMoreDialog();
    }

    /**
     * Decides how a new submission starts, based on the reply status. Unavailable, or no detail
     * yet, only shows a toast. Public opens the editor at once, and members-only asks the server
     * first. Guests are sent to login.
     */
    @Override
    protected void makeHomeWorkClick() {
        if (mArticleEditVO == null || mArticleEditVO.getReplyStatus() == RichTextEditorIntentOption.RichTextEditorArticleReplyStatus.UNAVAILABLE.getValue()) {
            ToastUtils.showShortToast(this, getString(R.string.cc_group_space_reply_no_text));
            return;
        }
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            if (mArticleEditVO.getReplyStatus() == RichTextEditorIntentOption.RichTextEditorArticleReplyStatus.PUBLIC.getValue()) {
                gotoCreateComment(mThreadId, mArticleEditVO.getNeedReplyStatus());
            } else if (mArticleEditVO.getReplyStatus() == RichTextEditorIntentOption.RichTextEditorArticleReplyStatus.MEMBERS.getValue()) {
                requestCheckComment(mThreadId);
            }
            BIReportHammer.create().buildEvent(this, "thread_addcomment").addExtData("threadid", mThreadId).commit();
        } else {
            gotoLogin();
        }
    }

    /**
     * 异常点击页面
     */
    @Override
    protected void errorClick(View view) {
        // Only two error views react to a click. No-permission takes a registered user to the
        // group page, fetching the group list first when mGropuInfo is unknown, and sends a guest
        // to login. A network error retries the whole load. Other statuses ignore the click.
        ErrorStatus errorStatus = (ErrorStatus) view.getTag();

        switch (errorStatus) {
            case ARTICLE_NO_PERMISSION:

                if (CCAccountSDK.getInstance().isRegisterUser()) {
                    if (mGropuInfo != null) {
                        gotoGroupInfo(mGropuInfo.getBusinessId(), mGropuInfo.getTitle());
                    } else {
                        requestGetGroupInfo(mThreadId, new Consumer<List<ArticleGroupVO>>() {
                            @Override
                            public void accept(List<ArticleGroupVO> articleGroupVOS) {
                                if (mGropuInfo != null) {
                                    gotoGroupInfo(mGropuInfo.getBusinessId(), mGropuInfo.getTitle());
                                } else {
                                    ToastUtils.showLongToast(ShortAnswerHWDetailActivity.this, getString(R.string.cc_group_space_detail_delete_text));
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
        }
    }

    /**
     * The full list of completed assignments is open only to registered users; guests are sent to
     * login.
     */
    @Override
    protected void homeWorkGroupClick() {
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            CCGroupZoneRouterImpl router = new CCGroupZoneRouterImpl();
            router.gotoCompleteAssignmentListActivity(this, mThreadId);
        } else {
            gotoLogin();
        }
    }

    /**
     * Same join flow as the permission failures. Cached group info shows the dialog at once,
     * otherwise the group is fetched first. With neither, nothing happens.
     */
    @Override
    protected void payClick() {
        if (mGroupBaseInfo != null) {
            showJoinGroupDialog(mGroupBaseInfo.getGroupName(), mGroupBaseInfo.getPrice(), mGroupBaseInfo.isCharge(), mGroupBaseInfo.isFull(), mGroupBaseInfo.getVerifyType(), mGroupBaseInfo.getGroupId());
        } else if (mGropuInfo != null) {
            requestGroupBaseInfo(mGropuInfo.getBusinessId());
        }
    }

    @Override
    protected void expandableClick() {
        mHomeWorkHeadView.setExpandableStatus(!mHomeWorkHeadView.getExpandableStatus());
    }

    /**
     * Opens the linked program only when a content router is available and the article has both a
     * source id and source info.
     */
    @Override
    protected void programClick() {
        CCContentRouter router = BridgeServiceManager.getInstance().getService(CCContentRouter.class);
        if (router != null) {
            if (mArticleEditVO != null) {
                if (mArticleEditVO.getSourceId() > 0 && mArticleEditVO.getSourceInfo() != null) {
                    router.gotoContentActivity(this, String.valueOf(mArticleEditVO.getSourceId()));
                }
            }

        }
    }

    @Override
    protected void softKeyboardOpened() {

    }

    /**
     * Closing the keyboard saves the current input into the targeted comment's cache: reply text
     * in mode 1 and the recommendation summary in mode 2. Reopening the input for that comment
     * restores it. The bounds check skips an index left from a list that has since become shorter.
     */
    @Override
    protected void softKeyboardClosed() {
        if (mHandleIndex >= 0 && mHandleIndex < mDataList.size()) {
            CommentReplyItemVO commendVO = (CommentReplyItemVO) mDataList.get(mHandleIndex).getData();
            if (mEditMode == 1) {
                mReplyInputController.addCache(commendVO.getId());
            } else if (mEditMode == 2) {
                mPublishInputController.addCache(commendVO.getId());
            }
        }

    }

    /**
     * More than 1000 characters only shows a toast. Otherwise the button is turned off until
     * requestPushReply answers, and the draft's text and format are sent while its image and audio
     * counts are logged.
     */
    @Override
    protected void replySendBtnClick() {
        String content = mReplyEditText.getText().toString().trim();
        if (content.length() > 1000) {
            ToastUtils.showShortToast(this, getString(R.string.cc_group_space_detail_send_msg_error_text, 1000));
        } else {
            mTvSendMsg.setEnabled(false);
            CommentReplyItemVO commendVO = (CommentReplyItemVO) mDataList.get(mHandleIndex).getData();
            long pId = commendVO.getId();
            Four<String, String, Integer, Integer> structureContent = mReplyInputController.getStructureContent(pId);
            requestPushReply(String.valueOf(pId), mThreadId, structureContent.getFirst(), 0, 2, structureContent.getSecond());
            BIReportHammer.create().buildEvent(this, "thread_add_subcomment_submit").
                    addExtData("threadid", mThreadId).
                    addExtData("commentid", String.valueOf(pId)).
                    addExtData("image_num", structureContent.component3()).
                    addExtData("audio_num", structureContent.component4()).
                    addExtData("page", "thread").commit();
        }

    }

    /**
     * Audio recording is tied to the targeted comment's id, so each comment keeps its own recorded
     * media.
     */
    @Override
    protected void replyAudioBtnClick(View audioBtn) {
        CommentReplyItemVO commendVO = (CommentReplyItemVO) mDataList.get(mHandleIndex).getData();
        mReplyInputController.audioTapped(commendVO.getId(), audioBtn);
    }

    @Override
    protected void replyImageBtnClick(View imageBtn) {
        CommentReplyItemVO commendVO = (CommentReplyItemVO) mDataList.get(mHandleIndex).getData();
        mReplyInputController.imageTapped(commendVO.getId(), imageBtn);
    }

    @Override
    protected void replyImageGroupClick() {
        hideBottomInputPanel();
    }

    /**
     * The success view's tag carries the target. Only type 3, set by addReplytoList, opens the
     * reply detail, and the success view is hidden either way.
     */
    @Override
    protected void gotoReplyClick(View view) {
        mRlsuccess.setVisibility(View.GONE);
        GotoParameVO vo = (GotoParameVO) view.getTag();
        if (vo.getType() == 3) {
            gotoReplyDetailAcitivity(mThreadId, vo.getObject());
        }
    }

    /**
     * In reply mode, a hide request is ignored while audio is being recorded or while the input
     * was hidden to pick images, so the panel and its draft stay.
     */
    @Override
    protected void hideSortInputView() {
        if (mEditMode == 1 && (mReplyInputController.isShowRecordView() || mReplyInputController.isHideInputByGotoSelectImage())) {
            return;
        }
        super.hideSortInputView();
    }

    @Override
    protected void onLoadMoreData() {
        startRequestCommentList(mThreadId, true);
    }

    /**
     * Creates both lists and the adapter only once. The adapter keeps the mDataList reference, so
     * that list is only ever cleared and refilled, never replaced.
     */
    @Override
    protected void createAdapter() {
        if (mItems == null) {
            mItems = new ArrayList<>();
        }
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        if (mAdpter == null) {
            mAdpter = new ShortAnswerHWDetailAdapter(this, mDataList, new ShortAnswerHWDetailAdapter.ActionListener() {
                @Override
                public void onItemClick(int position) {
                    // Positions from the adapter index mDataList directly. The header offset is
                    // added only for notify and scroll calls.
                    if (position >= 0) {
                        final CommentReplyItemVO vo = (CommentReplyItemVO) mDataList.get(position).getData();
                        gotoReplyDetailAcitivity(mThreadId, String.valueOf(vo.getId()));
                    }
                }

                @Override
                public void onStatusRetryClick() {
                    // Retry shows LOADING and fetches the first page again. The cursor is
                    // unchanged because a failed request does not advance it.
                    showItemStatusView(ShortAnswerHWDetailAdapter.LoadStatus.LOADING, true);
                    startRequestCommentList(mThreadId, false);
                }

                @Override
                public void onAuatarAndNameClick(int position) {
                    if (position >= 0) {
                        final CommentReplyItemVO vo = (CommentReplyItemVO) mDataList.get(position).getData();
                        gotoPersonalHome(vo.getCreatedUserId());
                    }
                }

                @Override
                public void onLikeClick(int position) {
                    if (position >= 0) {
                        if (CCAccountSDK.getInstance().isRegisterUser()) {
                            final CommentReplyItemVO vo = (CommentReplyItemVO) mDataList.get(position).getData();
                            // The row is updated before the server answers, and a later failure
                            // does not undo it. The logged action reports the state after the
                            // toggle.
                            if (vo.getViewUserLiked() == 1) {
                                requestCancelLike(String.valueOf(vo.getId()), mThreadId, 2L);
                                vo.setViewUserLiked(0);
                                vo.setLikeCount(vo.getLikeCount() - 1);
                            } else {
                                requestLike(String.valueOf(vo.getId()), mThreadId, 2L);
                                vo.setViewUserLiked(1);
                                vo.setLikeCount(vo.getLikeCount() + 1);
                            }
                            int notifyPosition = (mAdpter.getHeaderView() == null) ? position : position + 1;
                            mAdpter.notifyItemChanged(notifyPosition);
                            BIReportHammer.create().buildEvent(ShortAnswerHWDetailActivity.this, "comment_like").
                                    addExtData("commentid", vo.getId()).
                                    addExtData("action", vo.getViewUserLiked() == 1 ? "like" : "dislike").commit();
                        } else {
                            gotoLogin();
                        }
                    }

                }

                @Override
                public void onReplyClick(int position) {

                    if (position >= 0) {
                        // Replying needs a reply status other than unavailable and a registered
                        // user. The hint names the comment's author, any cached draft for that
                        // comment is restored and the comment becomes the target in mode 1. Only
                        // then does the input open, or the server check run for members-only
                        // assignments.
                        if (mArticleEditVO != null && mArticleEditVO.getReplyStatus() != RichTextEditorIntentOption.RichTextEditorArticleReplyStatus.UNAVAILABLE.getValue()) {
                            if (CCAccountSDK.getInstance().isRegisterUser()) {
                                final CommentReplyItemVO vo = (CommentReplyItemVO) mDataList.get(position).getData();
                                String nickName = vo.getCreatedUser().getDisplayName();
                                mReplyEditText.setHint(getResources().getString(R.string.cc_group_space_post_detail_navigation_reply_title_text) + nickName + ":");
                                mReplyInputController.restoreCache(vo.getId());

                                mHandleIndex = position;
                                mEditMode = 1;
                                moveToPosition(mAdpter.getHeaderView() == null ? position : position + 1, 0);
                                if (mArticleEditVO.getReplyStatus() == RichTextEditorIntentOption.RichTextEditorArticleReplyStatus.PUBLIC.getValue()) {
                                    showSortInput();
                                } else if (mArticleEditVO.getReplyStatus() == RichTextEditorIntentOption.RichTextEditorArticleReplyStatus.MEMBERS.getValue()) {
                                    requestCheckReply(String.valueOf(vo.getId()), mThreadId, 0);
                                }
                                BIReportHammer.create().buildEvent(ShortAnswerHWDetailActivity.this, "thread_add_subcomment")
                                        .addExtData("threadid", mThreadId)
                                        .addExtData("commentid", String.valueOf(vo.getId())).addExtData("page", "thread").addExtData("type", "sidebtn").commit();
                            } else {
                                gotoLogin();
                            }
                        } else {
                            ToastUtils.showShortToast(ShortAnswerHWDetailActivity.this, getString(R.string.cc_group_space_reply_no_text));
                        }
                    }
                }

                @Override
                public void onMoreClick(int position) {
                    if (position >= 0) {
                        showCommentMoreDialog(position);
                    }
                }

                @Override
                public void onReplyNameClick(View view, int position) {
                    if (position > 0) {
                        gotoPersonalHome(position);
                    }
                }
            });
        }
    }

    /**
     * Sort field and direction sent with every comment page; clearData puts back NORMAL and false.
     */
    private OrderByEmum mOrderByEmum = OrderByEmum.NORMAL;
    private boolean mDesc = false;
    /**
     * Offset cursor for comment paging. It grows by LIMIT per page and goes back to 0 whenever the
     * list starts over.
     */
    private long mLastCommentId = 0;
    private final int LIMIT = 20;
    /**
     * Inline replies requested per comment. addReplytoList keeps the same count of five when it
     * adds a reply locally.
     */
    private final int REPLYLIMIT = 5;
    /**
     * Numeric string id of the shown assignment, parsed by each request when needed. It is empty
     * after resetData until initPost reads the new intent.
     */
    private String mThreadId;
    /**
     * Server comments in list order, without the user's own submission. Item i matches the row at
     * (list title index + 1 + i) in mDataList, and pin and delete rely on that match.
     */
    private List<CommentReplyItemVO> mItems;
    /**
     * Rows the adapter draws: titles, the own submission, the status row and comment rows, in the
     * order set up by detailAndGroupListAndSelfHomeWorkSuccess.
     */
    private List<HMItemVO> mDataList;

    /**
     * The three Retrofit services are built when the activity is created, against the configured
     * base URL and with the token interceptor attached.
     */
    private ArticleRxApi mArticleRxApi = CCRetrofit.createService(ArticleRxApi.class, AppConfigContext.getInstance().getConfigValue("rating_base_url"),
            RetrofitConfig.getRetrofitConfig().getTokenInterceptor());

    private CommentRxApi mCommentRxApi = CCRetrofit.createService(CommentRxApi.class, AppConfigContext.getInstance().getConfigValue("rating_base_url"),
            RetrofitConfig.getRetrofitConfig().getTokenInterceptor());

    private HomeWorkHeadView mHomeWorkHeadView;
    /**
     * Loaded article detail. It is null before the first load and after clearData, and many
     * handlers read it without a check, so they depend on a finished load.
     */
    private ArticleEditVO mArticleEditVO;
    /**
     * Full group info from requestGroupBaseInfo, kept so join prompts need no second request.
     */
    private GroupBaseInfo mGroupBaseInfo;
    /** The position in mDataList of the comment being replied to; -1 while none is. */
    private int mHandleIndex = -1;
    /**
     * First group from the article's group list, or null when the list was empty or not yet
     * loaded.
     */
    private ArticleGroupVO mGropuInfo;
    /**
     * The user's own submission, or the guest placeholder. An id above 0 means a real submission
     * exists, and several checks on this screen use that test.
     */
    private CommentReplyItemVO mMeHomeWork;//我的作业 mMeHomeWork
    /**
     * The single status row while it is on screen, and null otherwise.
     */
    private HMItemVO mStatusItemHMVO;
    /**
     * The list-title row, used as the anchor that separates the top section from the comment rows.
     */
    private HMItemVO mDataTitlteItemHMVO;
    private AssignmentApi mAssignmentApi = CCRetrofit.createService(AssignmentApi.class, AppConfigContext.getInstance().getConfigValue("rating_base_url"),
            RetrofitConfig.getRetrofitConfig().getTokenInterceptor());

    /**
     * Map keys used to pass the three zipped results from the zip function to the subscriber.
     */
    private static final String KEY_DETAIL_INFO = "key_detail_info";
    private static final String KEY_DETAIL_GROUP_LIST_INFO = "key_detail_group_list_info";
    private static final String KEY_SELFT_HOME_WORK_INFO = "key_selft_home_work_info";
    /*-----------------------------------------------------评论和回复 Linstener--------------------------------------------------------*/
    /*分享动态*/
    private PublishDynamicApi mPublishDynamicApi = CCRetrofit.createServiceWithTokenInterceptor(PublishDynamicApi.class);

    /**
     * 账号监听
     */
    private OnUserChangedListener mOnUserChangedListener = new OnUserChangedListener(ListenerPriority.LOWEST) {
        @Override
        public void onUserChanged() {
            // After the account changes to a registered user, the page reloads so that the
            // own-submission and author checks match the new account. A change to a guest leaves
            // the page as it is.
            if (CCAccountSDK.getInstance().isRegisterUser()) {
                clearData();
                initViewStatus();
                detailAndGroupListAndSelfHomeWorkRequest();
            }
        }
    };

    /**
     * 作业编辑监听
     */
    private ConcurrentPublisher.Observer<ZoneNotifyVO> mAssignmentEditObserver = new ConcurrentPublisher.Observer<ZoneNotifyVO>() {
        @Override
        public void onNotify(ZoneNotifyVO data) {
            // Make type 1001 carrying an ArticleEditResult replaces the detail and redraws the
            // head view. The row list is not touched.
            if (data != null) {
                if (data.getMakeType() == 1001) {
                    if (data.getObject() != null && data.getObject() instanceof ArticleEditResult) {
                        ArticleEditResult result = (ArticleEditResult) data.getObject();
                        ArticleEditVO articleEditVO = result.getData();
                        mArticleEditVO = articleEditVO;
                        setHotViewData();
                    }
                }
            }
        }
    };

    /**
     * 评论编辑监听
     */
    private ConcurrentPublisher.Observer<ZoneNotifyVO> mCommendEditObserver = new ConcurrentPublisher.Observer<ZoneNotifyVO>() {
        @Override
        public void onNotify(ZoneNotifyVO data) {
            // Finds the edited comment's row, clears its brief topic, stores the new simple
            // content and rebinds that row. Comments not on screen are ignored.
            if (data != null) {
                int position = getTargetPosition(data.getCommentId());
                if (position >= 0) {
                    HMItemVO item = mDataList.get(position);
                    CommentReplyItemVO vo = (CommentReplyItemVO) item.getData();
                    vo.setBriefTopicVO(null);
                    vo.setSimpleContent(data.getContent());
                    mAdpter.notifyItemChanged(mAdpter.getHeaderView() != null ? position + 1 : position);
                }
            }
        }
    };

    /**
     * 置顶监听
     */
    private ConcurrentPublisher.Observer<ZoneNotifyVO> mTopMakeObserver = new ConcurrentPublisher.Observer<ZoneNotifyVO>() {
        @Override
        public void onNotify(ZoneNotifyVO data) {
            // Make type 1001 (unpin) reloads the comment list from the start. Make type 1000 (pin)
            // moves one row, and makeTopSuccess does nothing when the comment is not on screen.
            if (data != null) {
                int type = data.getMakeType();
                switch (type) {
                    case 1001:
                        makeCancelTopSuccess();
                        break;
                    case 1000:
                        int position = getTargetPosition(data.getCommentId());
                        makeTopSuccess(position);
                        break;
                }

            }
        }
    };

    /**
     * 删除评论监听
     */
    private ConcurrentPublisher.Observer<ZoneNotifyVO> mCommendDeleteObserver = new ConcurrentPublisher.Observer<ZoneNotifyVO>() {
        @Override
        public void onNotify(ZoneNotifyVO data) {
            // Removes the deleted comment's row when it is on screen; see deleteCommendSuccess for
            // the own-submission reload.
            if (data != null) {
                int position = getTargetPosition(data.getCommentId());
                if (position >= 0) {
                    deleteCommendSuccess(position);
                }
            }
        }
    };

    /*------------------------------------------评论回复-------------------------------------------------------*/
    /**
     * 删除回复监听
     */
    private ConcurrentPublisher.Observer<ZoneNotifyVO> mReplyDeleteObserver = new ConcurrentPublisher.Observer<ZoneNotifyVO>() {
        @Override
        public void onNotify(ZoneNotifyVO data) {
            // Only notices for this thread apply. The reply count drops even when the reply is not
            // among the inline ones, because only the latest few are held. Example: with 8 replies
            // and 5 shown, deleting an older one gives a count of 7 and leaves the shown list as
            // it was.
            if (data != null) {
                if (data.getTopicId() == Long.valueOf(mThreadId)) {
                    int position = getTargetPosition(data.getCommentId());
                    if (position >= 0) {
                        HMItemVO itemVO = mDataList.get(position);
                        CommentReplyItemVO vo = (CommentReplyItemVO) itemVO.getData();
                        List<ReplyItemVO> replyList = vo.getReplies();
                        if (replyList == null) {
                            return;
                        }
                        int replyIndex = -1;
                        int size = replyList.size();
                        for (int i = 0; i < size; i++) {
                            if (data.getReplyId() == replyList.get(i).getId()) {
                                replyIndex = i;
                            }
                        }

                        vo.setReplyCount(vo.getReplyCount() - 1);
                        if (replyIndex >= 0) {
                            replyList.remove(replyIndex);
                        }
                        mAdpter.notifyItemChanged(mAdpter.getHeaderView() != null ? position + 1 : position);
                    }
                }
            }
        }
    };

    /**
     * 添加回复监听
     */
    private ConcurrentPublisher.Observer<ZoneNotifyVO> mReplyAddObserver = new ConcurrentPublisher.Observer<ZoneNotifyVO>() {
        @Override
        public void onNotify(ZoneNotifyVO data) {
            // Only notices for this thread apply. The reply is added with its parent user and
            // parent reply id from the notice.
            if (data != null) {
                if (data.getTopicId() == Long.valueOf(mThreadId)) {
                    int position = getTargetPosition(data.getCommentId());
                    if (position >= 0) {
                        addReplytoList(position, data.getReplyId(), data.getContent(), (UserVO) data.getObject(), data.getParentReplyId());
                    }
                }
            }
        }
    };

    /**
     * 喜欢评论监听
     */
    private ConcurrentPublisher.Observer<ZoneNotifyVO> mReplyLikeObserver = new ConcurrentPublisher.Observer<ZoneNotifyVO>() {
        @Override
        public void onNotify(ZoneNotifyVO data) {
            // Only notices for this thread apply. Make type 1000 means liked and any other type
            // means unliked, and the count moves by one in the matching direction.
            if (data != null) {
                if (data.getTopicId() == Long.valueOf(mThreadId)) {
                    int position = getTargetPosition(data.getCommentId());
                    if (position >= 0) {
                        CommentReplyItemVO vo = ((CommentReplyItemVO) mDataList.get(position).getData());
                        vo.setViewUserLiked(data.getMakeType() == 1000 ? 1 : 0);
                        vo.setLikeCount(data.getMakeType() == 1000 ? vo.getLikeCount() + 1 : vo.getLikeCount() - 1);
                        mAdpter.notifyItemChanged(mAdpter.getHeaderView() != null ? position + 1 : position);
                    }
                }
            }
        }
    };

    /**
     * Fixed type value given to the base class, the same for every thread shown here.
     */
    @Override
    protected int getCurrentType() {
        return 2;
    }

    /**
     * Returns a fixed string that does not depend on the loaded thread.
     */
    @Override
    protected String getPath() {
        return "https://www.app.example/fake_url/jump_from_app?source=4.11.2";
    }


    /**
     * Acts only on DELETE_ATTACHMENT events that carry a non-empty list of file ids.
     */
    @Override
    public void onDataChange(DataChangeModel data) {
        if ("DELETE_ATTACHMENT".equals(data.getUuid())) {
            List<String> list = (List<String>) data.getObserveChangeObject();
            if (list != null && list.size() > 0)
                deleteAttachment(list);
        }
    }

    /**
     * Rebuilds the attachment list without the deleted file ids and redraws the head view's
     * attachments. Nothing happens before the detail is loaded.
     */
    private void deleteAttachment(List<String> list) {
        if (mArticleEditVO == null) return;
        List<AttachmentInfoVo> attachmentInfoVoList = new ArrayList<>();
        for (AttachmentInfoVo infoVo : mArticleEditVO.getAttachInfo()) {
            if (!list.contains(infoVo.getFileId())) {
                attachmentInfoVoList.add(infoVo);
            }
        }
        mArticleEditVO.setAttachInfo(attachmentInfoVoList);
        mHomeWorkHeadView.setAttachmentInfo(mArticleEditVO.getAttachInfo(),mThreadId);
    }
}
