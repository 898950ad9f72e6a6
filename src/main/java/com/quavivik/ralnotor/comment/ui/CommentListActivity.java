/*
 * Shows the paged comment list for one object and lets the user sort, like, reply to, edit, delete
 * or report comments, keeping the local list in step with server calls and with notifications from
 * other screens. The flow is strictly ordered: onCreate checks the launch extras and loads the
 * object summary, and only after that succeeds is the first comment page requested. mItems is the
 * list the adapter renders, and every change to it is followed by a matching notify call. A list
 * index becomes an adapter position by adding one when a header view exists. mHandleIndex marks
 * the comment being replied to, and the text watcher, send button and media taps all read it.
 */
package com.quavivik.ralnotor.comment.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorContent;
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentBackResult;
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption.RichTextEditorIntentCategory;
import com.quavivik.ralnotor.bridge.router.model.RichTextOutputCommentExtendData;
import com.quavivik.ralnotor.bridge.router.model.RichTextOutputData;
import com.quavivik.ralnotor.bridge.router.model.RichTextOutputServerExtendData;
import com.quavivik.ralnotor.comment.R;
import com.quavivik.ralnotor.comment.adapter.CommentListAdapter;
import com.quavivik.ralnotor.comment.model.CommentNotifyVO;
import com.quavivik.ralnotor.comment.model.GotoParameVO;
import com.quavivik.ralnotor.comment.notify.CommentUINotify;
import com.quavivik.ralnotor.comment.remote.RemoteServiceCallback;
import com.quavivik.ralnotor.comment.remote.model.BooleanResult;
import com.quavivik.ralnotor.comment.remote.model.CommentEditResult;
import com.quavivik.ralnotor.comment.remote.model.CommentReplyResult;
import com.quavivik.ralnotor.comment.remote.model.LongResult;
import com.quavivik.ralnotor.comment.remote.model.MainCommentResult;
import com.quavivik.ralnotor.comment.remote.model.vo.CommentEditVO;
import com.quavivik.ralnotor.comment.remote.model.vo.CommentReplyItemVO;
import com.quavivik.ralnotor.comment.remote.model.vo.CommentReplyVO;
import com.quavivik.ralnotor.comment.remote.model.vo.MainCommtentVO;
import com.quavivik.ralnotor.comment.remote.model.vo.ReplyItemVO;
import com.quavivik.ralnotor.comment.remote.model.vo.UserVO;
import com.quavivik.ralnotor.comment.utils.Utils;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.rxjava.ConcurrentPublisher;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.common.utils.Foreground;
import com.quavivik.ralnotor.common.utils.ListUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.dialog.CCAlertConfirmDialog;
import com.quavivik.ralnotor.dialog.CCAlertDialog;
import com.quavivik.ralnotor.model.business.UserHeadInfoVo;
import com.quavivik.ralnotor.richtext.business.base.ui.EditorDraft;
import com.quavivik.ralnotor.richtext.business.base.ui.RichTextEditorMemory;
import com.quavivik.ralnotor.richtext.business.base.utils.Four;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.ralnotor.widget.BottomItemDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentListActivity extends BaseCommentActivity implements CommentListAdapter.OnRecyclerClickListener {

    /**
     * Sort order flag, false meaning ascending. The sort button toggles it. It decides whether a
     * locally added comment goes to the top or the bottom, and which neighbour's sequence it
     * continues.
     */
    private boolean mDesc = false;
    /**
     * Backing list shared with the adapter, which createAdapter builds from this same instance. It
     * must be changed in place rather than reassigned, or the adapter would keep showing the old
     * list.
     */
    private List<CommentReplyItemVO> mItems;
    private String mbusinessType;
    private long mCreatedUserId;
    private long mObjectId;
    private String mTitle;
    /**
     * Page size sent with every list request. It is also the step by which mLastCommentId advances
     * after each successful page.
     */
    private final int LIMIT = 20;
    /**
     * Number of replies previewed under each comment. It is sent with the list request and also
     * caps the local preview list when a new reply is added.
     */
    private final int REPLYLIMIT = 2;
    private MainCommtentVO mMainCommtentVO;
    /**
     * Paging cursor passed to the list request. It starts at 0 and grows by LIMIT after each
     * successful page, so the third request sends 40. Flipping the sort order resets it to 0.
     */
    private long mLastCommentId = 0;
    /**
     * Index into mItems of the comment currently targeted for a reply, set in onReplyClick. The
     * text watcher and keyboard-close handler skip their work while it is negative.
     */
    private int mHandleIndex;
    /**
     * Filled asynchronously once the object summary has loaded. While it is still null, a comment
     * added locally gets an empty avatar URL.
     */
    private UserHeadInfoVo mCurenntUserInfo;
    
    /**
     * Puts the four extras that onCreate reads back. FLAG_ACTIVITY_NEW_TASK is added when the
     * caller is not an Activity, because Android needs it to start an activity from a non-activity
     * context. The slide-in animation is applied only when the caller is an Activity.
     */
    public static void start(Context from, String type, long createdUserId, long objectId, String title) {
        Intent intent = new Intent(from, CommentListActivity.class);
        intent.putExtra("businessType", type);
        intent.putExtra("createdUserId", createdUserId);
        intent.putExtra("objectId", objectId);
        intent.putExtra("title", title);
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
        if (from instanceof Activity) {
            AnimUtils.startActivityFromRightAnim((Activity) from);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mbusinessType = getIntent().getStringExtra("businessType");
        // -1 is the default for a missing id, and the check below treats it as "not supplied".
        mCreatedUserId = getIntent().getLongExtra("createdUserId", -1);
        mObjectId = getIntent().getLongExtra("objectId", -1);
        mTitle = getIntent().getStringExtra("title");
        // Without a business type or either id nothing can be requested, so the screen closes at
        // once and does none of the setup in the else branch.
        if (TextUtils.isEmpty(mbusinessType) || mCreatedUserId == -1 || mObjectId == -1) {
            finish();
            AnimUtils.finishActivityFromRightAnim(this);
        } else {
            // View defaults are set first so the header shows a zero count and no sort control
            // until data arrives.
            initViewStatus();
            // Starts the load chain: object summary first, then the first comment page from its
            // success callback.
            startRequestLoadObject();
            //注册通知
            CommentUINotify.getInstance().registerCommentDeleteNotify(mCommendDeleteObserver);
            CommentUINotify.getInstance().registerCommentEditNotify(mCommendEditObserver);
            CommentUINotify.getInstance().registerReplyDeleteNotify(mReplyDeleteObserver);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The three observers are unregistered here, mirroring the registration in onCreate, so
        // the shared notifier stops calling into this activity after it is destroyed.
        CommentUINotify.getInstance().unregisterCommentDeleteNotify(mCommendDeleteObserver);
        CommentUINotify.getInstance().unregisterCommentEditNotify(mCommendEditObserver);
        CommentUINotify.getInstance().unregisterReplyDeleteNotify(mReplyDeleteObserver);
    }

    /**
     * 把app切换到后台，需要停掉音频播放
     */
    @Override
    protected void onStop() {
        super.onStop();
        //只有切换到后台时才停止音频播放
        if (!Foreground.get(this).isAppTopActivity(CommentListActivity.class.getName())){
            // Audio is released only when another activity is on top, so leaving and returning
            // within this screen keeps playback running.
            AudioEngineManager.INSTANCE.releaseAudioEngine(this, "foreground onStop: " + this);
        }
    }
    
    
    @Override
    protected void initView() {
        // Adds a watcher that keeps the send button's enabled state in step with the reply text
        // and any attached media for the targeted comment.
        super.initView();
        mReplyEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String content = mReplyEditText.getText().toString().trim();
                    // The text alone allows sending when its trimmed length is between 1 and 1000.
                    // Blank spaces trim to 0 and disable it, and 1001 characters also disable it.
                    boolean enable = !(content.length() <= 0 || content.length() > 1000);
                    // A negative index means no comment is targeted, so the button state is left
                    // untouched.
                    if (mHandleIndex <= -1) {
                        return;
                    }

                    long commentId = mItems.get(mHandleIndex).getId();
                    // reset send button enabled by checking if there are still has uploading media.
                    if (mReplyInputController.hasMedia(commentId)) {
                        // When media is attached, upload completion alone decides the state and
                        // the text length is ignored. A reply with only a finished image can
                        // therefore be sent with empty text.
                        mTvSendMsg.setEnabled(mReplyInputController.isAllMediaUploadCompleted(commentId));
                        return;
                    }

                    mTvSendMsg.setEnabled(enable);
                } catch (Exception e) {
                    // Any exception while reading the list or controller is only printed, and the
                    // button keeps its previous state.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void createAdapter() {
        // Both the list and the adapter are created only once. The adapter is built around this
        // exact list, so later edits to mItems show up after notify calls.
        if (mItems == null) {
            mItems = new ArrayList<>();
        }

        if (mAdapter == null) {
            mAdapter = new CommentListAdapter(mItems, this);
            ((CommentListAdapter) mAdapter).setOnRecyclerClickListener(this);
        }
    }
    
    @Override
    protected void softKeyboardOpened() {
        
    }

    @Override
    protected void softKeyboardClosed() {
        // Nothing to cache while no comment is targeted or the list is empty.
        if (mHandleIndex < 0 || ListUtils.isEmpty(mItems)) {
            return;
        }

        // Saves the half-written reply under the comment's id, so restoreCache in onReplyClick can
        // bring it back when the user replies to the same comment again.
        mReplyInputController.addCache(mItems.get(mHandleIndex).getId());
    }

    @Override
    public void onActionButtonClicked() {
        // The error view's action button restarts from the object summary rather than from the
        // list request, because the list depends on that summary.
        hideErrorTipsView();
        startRequestLoadObject();
    }
    
    
    private void initViewStatus() {
        mCommentNavigationBarView.setTtitle(getResources().getString(
                R.string.cc_comment_title_text));
        mCommentNavigationBarView.setBtnMoreIsVisibility(false);
        mCommentBottomBarView.setHideLikeBtn(false);
        mCommentBottomBarView.setHideCommentBtn(false);
        mCommentHeadView.setReplyCount(0);
        // The sort control stays hidden until a page with items has arrived;
        // commendListRequestSuccess shows it later.
        mCommentHeadView.setSort(false,false);
        mCommentHeadView.setContent("");
        mCommentHeadView.hideNoUseHeadView();
    }
    
    
    /**
     * 加载回答概要
     */
    private void startRequestLoadObject() {
        // The loading view shown here is hidden on failure, on empty data, or when the comment
        // list request answers.
        mLoadingView.setVisibility(View.VISIBLE);
        requestLoadObject(mbusinessType, mCreatedUserId, mObjectId, "", mTitle,
                new RemoteServiceCallback<MainCommentResult>() {

                    @Override
                    public void onRemoteServiceSuccess(
                            MainCommentResult obj) {
                        // Every callback checks isFinishing first, because a response can arrive
                        // after the user has left and the views must not be touched then.
                        if (isFinishing()) {
                            return;
                        }
                        // On success with data the loading view stays visible. It is hidden only
                        // when the comment list request answers.
                        mMainCommtentVO = obj.getData();
                        if (mMainCommtentVO == null) {
                            mLoadingView.setVisibility(View.GONE);
                            // A successful call without data is treated the same as a failed one
                            // and shows the network error state.
                            setErrorStatus(ErrorStatus.NET_WORK_ERROR);
                            return;
                        }
                        // Continues the chain by attaching the adapter and requesting the comment
                        // list.
                        loadObjectSuccess();
                    }

                    @Override
                    public boolean onRemoteServiceFailure(int errorCode,
                            String msg) {
                        if (isFinishing()) {
                            return true;
                        }
                        mLoadingView.setVisibility(View.GONE);
                        setErrorStatus(ErrorStatus.NET_WORK_ERROR);
                        return true;
                    }
                });
    }
    
    /**
     * 获取评论，回答列表
     */
    private void startRequestCommentList() {
        // Marks the list as loading and shows the loading footer. The request carries the sort
        // order, page size, reply preview count and the current cursor.
        mLoadMoreRecyclerView.setLoading(true);
        setFooterStatus(LoadStatus.LOADING);
        requestCommentList(mbusinessType, mObjectId, REPLYLIMIT, mDesc,
                LIMIT, mLastCommentId,
                new RemoteServiceCallback<CommentReplyResult>() {

                    @Override
                    public void onRemoteServiceSuccess(
                            CommentReplyResult obj) {
                        if (isFinishing()) {
                            return;
                        }
                        mLoadingView.setVisibility(View.GONE);
                        // Missing data is shown as a retryable footer. The cursor has not
                        // advanced, so the retry click asks for the same page again.
                        if (obj.getData() == null) {
                            mLoadMoreRecyclerView.setLoading(false);
                            setFooterStatus(LoadStatus.RETRY);
                            return;
                        }
                        // Only here does the cursor move forward and the new items get appended.
                        commendListRequestSuccess(obj);
                    }

                    @Override
                    public boolean onRemoteServiceFailure(int errorCode,
                            String msg) {
                        if (isFinishing()) {
                            return true;
                        }
                        // Failure leaves the list as it is and offers a retry footer instead of
                        // the full error view.
                        mLoadingView.setVisibility(View.GONE);
                        mLoadMoreRecyclerView.setLoading(false);
                        setFooterStatus(LoadStatus.RETRY);
                        return true;
                    }
                });
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles results coming back from the rich text editor. The editor's output sits in
        // RichTextEditorMemory under a unique id carried in the result intent, and both branches
        // clear that cache entry when done.
        if (resultCode == Activity.RESULT_OK) {

            RichTextEditorIntentBackResult intentResult = (RichTextEditorIntentBackResult) data
                    .getSerializableExtra(CCGroupRichTextEditorRouterConstants.Companion
                            .getKEY_INTENT_RESULT_DATA());
            //当前回传内容对应的唯一ID
            String uniqueIDForResultData = data
                    .getStringExtra(CCGroupRichTextEditorRouterConstants.Companion
                            .getKEY_INTENT_RESULT_DATA_UNIQUE_ID());

            //具体业务类型
            RichTextEditorIntentCategory category = intentResult.component2();

            //创建评论、回复操作，服务端结束回来的ID以及数据
            if (category == RichTextEditorIntentCategory.CREATE_COMMENT) {
                RichTextOutputData richTextOutputData = RichTextEditorMemory.Companion
                        .getEditorOutputData(uniqueIDForResultData);
                // Only output carrying comment extend data holds the server id of the new comment,
                // so anything else is ignored.
                if (richTextOutputData != null && richTextOutputData.getExtendData() != null &&
                        richTextOutputData.getExtendData() instanceof
                                RichTextOutputCommentExtendData) {
                    long commentId = ((RichTextOutputCommentExtendData) richTextOutputData
                            .getExtendData()).getServerResultId();

                    String content = richTextOutputData.getSimpleContent();
                    boolean isCommentPrivate = ((RichTextOutputCommentExtendData) richTextOutputData
                            .getExtendData()).getCommentPrivate();

                    //是否更新UI
                    boolean mUpDateUI = true;
                    //默认列表未加载完，按照重新加载处理
                    int mSelectedIndex = 0;
                    // In ascending order with pages still unloaded, the new comment belongs after
                    // comments not yet fetched. It is therefore not inserted locally, and the
                    // success view is told not to update the UI.
                    if (mLoadMoreRecyclerView.getHasMore() && !mDesc) {
                        //未加载完成，如果为升序按照重新加载处理
                        mUpDateUI = false;
                    } else {
                        //根据状态添加到列表
                        mSelectedIndex = addCommentVOtoList(commentId, content, isCommentPrivate);
                    }

                    //成功之后处理
                    //入口评论提交成功
                    showCommendAndReplySuccessView(2, mUpDateUI, mSelectedIndex,
                            String.valueOf(commentId));

                    // clear draft
                    if (null != mCommentEditorDraft) {
                        // A draft exists only if an earlier create was cancelled, so after a
                        // successful create it is removed for good.
                        mCommentEditorDraft.cleanDraft();
                        mCommentEditorDraft = null;
                    }
                }
            } else if (category == RichTextEditorIntentCategory.EDIT_COMMENT ||
                    category == RichTextEditorIntentCategory.EDIT_ASSIGNMENT_COMMENT) {
                //编辑评论提交成功
                /**
                 * 编辑成功返回服务端的数据
                 */
                RichTextOutputData richTextOutputData = RichTextEditorMemory.Companion.getEditorOutputData(uniqueIDForResultData);
                // For edits the extend data carries the server's edit response, whose id and
                // simple content replace the matching row.
                if (richTextOutputData != null && richTextOutputData.getExtendData() != null &&
                        richTextOutputData.getExtendData() instanceof RichTextOutputServerExtendData) {
                    CommentEditResult result = (CommentEditResult)((RichTextOutputServerExtendData) richTextOutputData.getExtendData()).getEditActionServerResultVO();
                    if (result != null) {
                        CommentEditVO vo = result.getData();
                        if (vo != null) {
                            editCommtent(vo.getId(), vo.getSimpleContent());
                        }
                    }
                }
            }

            // Runs for every OK result, including categories not handled above, so cached editor
            // data does not build up.
            RichTextEditorMemory.Companion.cleanEditorCachesBy(uniqueIDForResultData);

        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A cancelled editor may return no intent at all, and then there is nothing to read or
            // clean.
            if (data == null) {
                return;
            }

            RichTextEditorIntentBackResult intentResult = (RichTextEditorIntentBackResult) data
                    .getSerializableExtra(CCGroupRichTextEditorRouterConstants.Companion
                            .getKEY_INTENT_RESULT_DATA());
            //当前回传内容对应的唯一ID
            String uniqueIDForResultData = data
                    .getStringExtra(CCGroupRichTextEditorRouterConstants.Companion
                            .getKEY_INTENT_RESULT_DATA_UNIQUE_ID());

            //具体业务类型
            RichTextEditorIntentCategory category = intentResult.component2();

            //回答和入口评论草稿保存
            if (category == RichTextEditorIntentCategory.CREATE_COMMENT ||
                    category == RichTextEditorIntentCategory.CREATE_ASSIGNMENT_COMMENT) {
                // A cancelled create keeps a copy of what was typed as a draft, replacing any
                // earlier draft. A later successful create clears it.
                mCommentEditorDraft = new EditorDraft();
                RichTextEditorContent content = RichTextEditorMemory.Companion.copyRichTextEditorContentFromMemory(uniqueIDForResultData);
                mCommentEditorDraft.saveDraft(content);
            }
            // The copy is taken before this cleanup, so removing the cache entry does not affect
            // the saved draft.
            RichTextEditorMemory.Companion.cleanEditorCachesBy(uniqueIDForResultData);
        }
    }
    
    /**
     * 评论，回答列表请求成功
     * @param obj
     */
    private void commendListRequestSuccess(CommentReplyResult obj) {
        
        CommentReplyVO vo = obj.getData();
        // Whether more pages exist comes from the server and controls the load-more behaviour and
        // the footer below.
        mLoadMoreRecyclerView.setHasMore(vo.isNextPage());
        // The cursor grows by the page size even when the page is short. For example, a first page
        // of 20 items moves the cursor from 0 to 20.
        mLastCommentId += LIMIT;

        List<CommentReplyItemVO> items = vo.getItems();
        if (items != null && items.size() > 0) {
            mItems.addAll(items);
            mAdapter.notifyDataSetChanged();
        }

        mLoadMoreRecyclerView.setLoading(false);
        // An empty list after loading hides the sort control and shows the empty footer. A
        // non-empty one shows sort in its current direction and either the loading or the no-more
        // footer.
        if (mItems.size() < 1) {
            mCommentHeadView.setSort(false, mDesc);
            setFooterStatus(LoadStatus.EMPTY);
        } else {
            mCommentHeadView.setSort(true, mDesc);
            setFooterStatus(vo.isNextPage() ? LoadStatus.LOADING : LoadStatus.NO_MORE);
        }
        
    }
    
    private void loadObjectSuccess() {
        // The header count comes from the object summary, and local adds and deletes later adjust
        // it.
        mCommentHeadView.setReplyCount(mMainCommtentVO.getCommentCount());
        mCommentBottomBarView.setReplyEnabled(true);
        // 设置插入更多加载视图
        if (mLoadMoreRecyclerView.getAdapter() == null) {
            mLoadMoreRecyclerView.setAdapter(mAdapter);
        }
        // 获取评论列表
        startRequestCommentList();
        requestUserAvatar(CCAccountSDK.getInstance().getUserId(), new ProxyCallBack<UserHeadInfoVo>() {
            @Override
            public void onSuccess(UserHeadInfoVo obj) {
                if (isFinishing()) {
                    return;
                }
                
                if (obj != null) {
                    // A null result keeps the previous value, so the fallback to an empty avatar
                    // in addCommentVOtoList still applies.
                    mCurenntUserInfo = obj;
                }
                
            }

            @Override
            public void onFailure(Integer errorCode, String msg) {

            }
            
        });
    }
    
    /**
     * 提交举报
     * @param commentReplyItemVO   评论对象
     */
    private void startReport(final CommentReplyItemVO commentReplyItemVO) {
        // Sends the comment id, its author and its brief topic text, together with fixed arguments
        // 0 and 2. The callback below decides what the user sees.
        showReportDialog(String.valueOf(commentReplyItemVO.getId()), commentReplyItemVO.getCreatedUserId(),
                commentReplyItemVO.getBriefTopicVO().getText(), commentReplyItemVO
                .getBriefTopicVO().getText(), 0, 2,
                new RemoteServiceCallback<BooleanResult>() {

                    @Override
                    public void onRemoteServiceSuccess(final BooleanResult obj) {
                        if (isFinishing()) {
                            return;
                        }
                        hideLoadingView();
                        // Only a true success flag in the data counts as a successful report. Any
                        // other answer shows the failure toast.
                        if (obj.getData().isSuccess()) {
                            new CCAlertConfirmDialog.Builder()
                                    .setMessage(getString(R.string.cc_core_accuse_submit_success))
                                    .setSureText(getString(R.string.cc_comment_sure_text))
                                    .setDialogListener(new CCAlertConfirmDialog.OnDialogListener() {
                                        @Override
                                        public void onPositive(DialogInterface dialog) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .create(CommentListActivity.this)
                                    .show();
                        } else {
                            ToastUtils.makeText(CommentListActivity.this,
                                    getResources()
                                            .getString(R.string.cc_core_accuse_fail),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public boolean onRemoteServiceFailure(int errorCode, String msg) {
                        if (isFinishing()) {
                            return true;
                        }
                        hideLoadingView();
                        // 举报重复时单独提示
                        int message = R.string.cc_core_accuse_fail;
                        // This one error code picks a different message; every other code shows
                        // the generic failure text.
                        if (errorCode == -3230016) {
                            message = R.string.cc_comment_report_repeat;
                        }

                        ToastUtils.makeText(CommentListActivity.this, getString(message), Toast.LENGTH_SHORT).show();
                        return true;
                    }
                });
    }

    /**
     * 删除评论
     * 
     * @param postion
     */
    private void deleteCommend(int postion) {
        // The total counts comments and replies together, so deleting a comment removes itself
        // plus its replies. For example, a total of 10 minus a comment with 3 replies gives 6.
        mMainCommtentVO.setCommentCount(mMainCommtentVO.getCommentCount()
                    - mItems.get(postion).getReplyCount() - 1);
        mItems.remove(postion);
        // The list index is turned into an adapter position after removal from the list, because a
        // header row sits in front of the items.
        if (mAdapter.getHeaderView() != null) {
            postion++;
        }
        // 通知删除该位置的评论
        mAdapter.notifyItemRemoved(postion);
        // 通知并刷新删除点以后的item
        mAdapter.notifyItemRangeChanged(postion,
                mAdapter.getItemCount() - 1 - postion);
        mCommentHeadView.setReplyCount(mMainCommtentVO.getCommentCount());
        // Deleting the last comment switches the view back to the empty state.
        if (mItems.size() < 1) {
            mCommentHeadView.setSort(false, mDesc);
            setFooterStatus(LoadStatus.EMPTY);
        }
    }
    
    /**
     * 评论编辑成功 更新该位置的数据，并刷新该位置的视图
     * @param commentId
     * @param content
     */
    private void editCommtent(long commentId, String content) {
        // Updates a row after an edit result. An id that is not in the loaded pages is ignored.
        int postion = getTargetPosition(commentId);
        if (postion >= 0) {
            // Clearing the brief topic leaves only the new simple content for the row to show.
            mItems.get(postion).setBriefTopicVO(null);
            mItems.get(postion).setSimpleContent(content);
            // 通知刷新该位置数据
            int pos = postion;
            if (mAdapter.getHeaderView() != null) {
                pos++;
            } 
            mAdapter.notifyItemChanged(pos);
        }
    }
    
    /**
     * 获取目标位置
     * @param commentId
     * @return
     */
    private int getTargetPosition(long commentId) {
        // Linear scan over the loaded items that skips null entries. It returns the first index
        // whose id matches, or -1, which every caller treats as "not loaded".
        int count = mItems.size();
        for (int index = 0; index < count; index++) {
            CommentReplyItemVO tempVO = mItems.get(index);
            if (tempVO == null) {
                continue;
            }
            if (tempVO.getId() == commentId) {
                return index;
            }
        }
        return -1;
    }
    
    /**
     * 成功后，增加评论到列表
     * 
     * @param id
     * @param content
     * @param status
     * @return int
     */
    private int addCommentVOtoList(long id, String content, boolean status) {
        CommentReplyItemVO item = new CommentReplyItemVO();
        // Builds a local item shaped like a server item, with the signed-in user as author, so the
        // new comment can appear without reloading. mbusinessType must be numeric text here, or
        // Integer.valueOf throws.
        item.setBusinessType(Integer.valueOf(mbusinessType));
        item.setCreatedTime(Utils.getCurrentTimeWithServerTimeZone());
        UserVO user = new UserVO();
        // The avatar comes from the asynchronously fetched head info and falls back to empty text
        // if that has not arrived.
        user.setAvatar(mCurenntUserInfo == null ? "" : mCurenntUserInfo.getAvatarUrl());
        user.setNickName(CCAccountDataManager.getInstance().getNickName());
        user.setUserId(CCAccountSDK.getInstance().getUserId());
        user.setUserName(CCAccountDataManager.getInstance().getUserName());
        item.setCreatedUser(user);
        item.setCreatedUserId(CCAccountSDK.getInstance().getUserId());
        item.setDeleted(0);
        item.setId(id);
        item.setLikeCount(0);
        item.setReplyCount(0);
        // 序号处理
        int sequence = 1;
        
        // The new sequence continues from the item at the end where it will be inserted. In
        // descending order that is the first item, otherwise the last. For example, ascending with
        // last sequence 7 gives 8.
        if (mItems.size() > 0) {
            if (mDesc) {
                sequence = mItems.get(0).getSequence();
            } else {
                sequence = mItems.get(mItems.size() - 1).getSequence();
            }
            sequence = sequence + 1;
        } else {
            // An empty list starts at 1. The footer and sort control switch from the empty state
            // to a loaded state here.
            setFooterStatus(LoadStatus.NO_MORE);
            mCommentHeadView.setSort(true, mDesc);
        }
        item.setSequence(sequence);
        item.setSimpleContent(content);
        item.setStatus(0);
        item.setUpdateReplyTime(new Date().toString());
        // The private flag from the editor becomes view status 1, public becomes 0.
        item.setViewStatus(status ? 1 : 0);
        item.setViewUserLiked(0);
        // These are adapter positions that assume a header at 0. The top row is 1, and the bottom
        // row is the old size plus 1, computed before adding. With 5 items in ascending order, the
        // new row is position 6.
        int position = 1;
        
        if (mDesc) {
            mItems.add(0, item);
        } else {
            position = mItems.size() + 1;
            mItems.add(item);
        }
        // One new comment adds one to the total count shown in the header.
        mMainCommtentVO.setCommentCount(mMainCommtentVO.getCommentCount() + 1);
        mCommentHeadView.setReplyCount(mMainCommtentVO.getCommentCount());
        mAdapter.notifyItemInserted(position);
        // 插入到第一条时，刷新其后的条目
        if (position == 1) {
            mAdapter.notifyItemRangeChanged(position, mAdapter.getItemCount() - position);
        }
        
        // The returned adapter position lets the success view scroll to the new row.
        return position;
    }

    /**
     * 成功后，增加回复到列表
     * @param index
     * @param id
     * @param simpleContent
     * @param structContent
     */
    private void addReplytoList(int index, long id, String simpleContent, String structContent) {

        // Updates the preview under a comment after a reply is sent. The preview is newest-first
        // and holds at most REPLYLIMIT entries.
        List<ReplyItemVO> replys = mItems.get(index).getReplies();
        if (replys == null) {
            replys = new ArrayList<>();
        }

        ReplyItemVO vo = new ReplyItemVO();
        vo.setBusinessType(Integer.valueOf(mbusinessType));
        vo.setContent(simpleContent);
        vo.setStructContent(structContent);
        UserVO user = new UserVO();
        // Unlike comments, the reply avatar comes from the account data manager rather than the
        // fetched head info.
        user.setAvatar(CCAccountDataManager.getInstance().getAvatar());
        user.setNickName(CCAccountDataManager.getInstance().getNickName());
        user.setUserId(CCAccountSDK.getInstance().getUserId());
        user.setUserName(CCAccountDataManager.getInstance().getUserName());
        vo.setCreatedUser(user);
        vo.setCreatedUserId(CCAccountSDK.getInstance().getUserId());
        vo.setId(id);

        // Drops the oldest previewed reply to make room. With a limit of 2, [B, A] loses A and
        // then becomes [N, B].
        if (replys.size() >= REPLYLIMIT) {
            replys.remove(REPLYLIMIT - 1);
        }

        // 新回复添加到第一位置
        replys.add(0, vo);
        mItems.get(index).setReplies(replys);
        // The reply count still counts all replies, including those not shown in the preview.
        mItems.get(index).setReplyCount(mItems.get(index).getReplyCount() + 1);
        // 刷新该评论条目
        int notifyIndex = index;
        if (mAdapter.getHeaderView() != null) {
            notifyIndex++;
        }
        mAdapter.notifyItemChanged(notifyIndex);
        // Type 3 means a reply. With no list position to scroll to, it passes -1 and the goto
        // button opens the reply detail page instead.
        showCommendAndReplySuccessView(3, false, -1, String.valueOf(mItems.get(index).getId()));
    }
    
    /**
     * 显示操作更多的弹框，根据当前的操作人分别作出举报，编辑，删除操作
     * @param postion
     */
    private void showCommentMoreDialog(final int postion) {
        // Guards against a stale index taken from a view tag after the list has shrunk.
        if (postion >= mItems.size()) {
            return;
        }

        final List<String> items = new ArrayList<>();
        final String report = getString(R.string.cc_comment_report_text);
        final String delete = getString(R.string.cc_comment_delete_text);
        final String edit = getString(R.string.cc_comment_edit_text);
        final CommentReplyItemVO commentReplyItemVO = mItems.get(postion);
        int commentUserId = commentReplyItemVO.getCreatedUserId();
        int loginUserId = CCAccountSDK.getInstance().getUserId();
        // 当前用户是创建者
        if (commentUserId == loginUserId) {
            items.add(edit);
            items.add(delete);
            // 当前用户不是创建者,但是是回答的作者
        } else if (loginUserId == mMainCommtentVO.getCreatedUserId()) {
            items.add(delete);
        } else {
            items.add(report);
        }
        // Cancel is always the last option. It matches none of the labels below, so choosing it
        // does nothing beyond closing the sheet.
        items.add(getString(R.string.cc_comment_cancel_text));
        BottomItemDialog.Builder builder = new BottomItemDialog.Builder();
        builder.setContext(this)
                .setItems(items.toArray(new String[items.size()]))
                .setLineHeight(8)
                .setLineColor(getResources().getColor(R.color.cc_core_dialog_fengexin_color))
                .setOnItemClickListener(new BottomItemDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int currentPosition) {
                        // The chosen option is identified by its label text, so the three labels
                        // must stay different.
                        String position = items.get(currentPosition);
                        // 删除评论
                        if (position.equals(delete)) {
                            new CCAlertDialog.Builder()
                                    .setTitle(getString(R.string.cc_comment_delete_text))
                                    .setMessage(getString(R.string.cc_comment_sure_delete_tips_text))
                                    .setSureText(getString(R.string.cc_comment_delete_text))
                                    .setCancelText(getString(R.string.cc_comment_cancel_text))
                                    .setDialogListener(new CCAlertDialog.OnDialogListener() {
                                        
                                        @Override
                                        public void onPositive(DialogInterface dialog) {
                                            dialog.dismiss();
                                            showLoadingView();
                                            // The delete request runs only after the second
                                            // confirmation, with the loading view shown until it
                                            // answers.
                                            requestDeleteComment(mbusinessType, 
                                                    String.valueOf(commentReplyItemVO.getId()), 
                                                    String.valueOf(mObjectId), new RemoteServiceCallback<BooleanResult>() {

                                                @Override
                                                public void onRemoteServiceSuccess(BooleanResult obj) {
                                                    if (isFinishing()) {
                                                        return;
                                                    }
                                                    hideLoadingView();
                                                    // Removes the row at the index captured when the
                                                    // sheet was opened, and adjusts the total count and
                                                    // empty state.
                                                    deleteCommend(postion);
                                                }

                                                @Override
                                                public boolean onRemoteServiceFailure(int errorCode, String msg) {
                                                    if (isFinishing()) {
                                                        return true;
                                                    }
                                                    hideLoadingView();
                                                    return false;
                                                }
                                                
                                            });
                                        }
                                        
                                        @Override
                                        public void onNegative(DialogInterface dialog) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .create(CommentListActivity.this)
                                    .show();
                            // 编辑评论
                        } else if (position.equals(edit)) {
                            // Edit opens the editor, whose result comes back through
                            // onActivityResult as an edit category.
                            gotoCommentEdit(mbusinessType, mObjectId, commentReplyItemVO.getId());
                            // 举报回答与评论
                        } else if (position.equals(report)) {
                            startReport(commentReplyItemVO);
                        }
                    }
                });
        builder.build().show();
    }
    
    @Override
    protected void onLoadMone() {
        // The load-more trigger issues the same request with the cursor already advanced by the
        // previous page.
        startRequestCommentList();
    }

    @Override
    protected void onViewClick(View view) {
        // Fast repeated taps are dropped for every view handled here.
        if(FastClickLimitUtil.isFastClick()){
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
            AnimUtils.finishActivityFromRightAnim(this);
        } else if (id == R.id.tv_sort) {
            // Sorting is allowed only when items are loaded. It flips the order, resets the cursor
            // and list, and fetches page one in the new order.
            if (mItems.size() > 0) {
                mDesc = !mDesc;
                mLastCommentId = 0;
                mItems.clear();
                mAdapter.notifyDataSetChanged();
                startRequestCommentList();
            }
        } else if (id == R.id.tv_send_msg) {
            //如果太长则提示
            if (mReplyEditText.getText().toString().trim().length() > 1000) {
                ToastUtils.makeText(CommentListActivity.this, getString(R.string.cc_comment_detail_send_msg_error_text, 1000), Toast.LENGTH_SHORT).show();
                return;
            }
            // The send button is disabled until the request answers, which blocks a second send of
            // the same reply.
            mTvSendMsg.setEnabled(false);
            // The target is read once here and reused in the callback, so the cache is cleared for
            // the comment the reply was actually sent to.
            final long commendId = mItems.get(mHandleIndex).getId();
            // 发送回复
            showLoadingView();
            // The controller gives the reply content for this comment. Its first value is the
            // simple text and its second the structured content, used both for the request and for
            // the local preview.
            final Four replyData = mReplyInputController.getStructureContent(commendId);
            requestPushReply(mbusinessType, String.valueOf(commendId), String
                    .valueOf(mObjectId), (String) replyData.getFirst(), 0, 1, (String) replyData.getSecond(),
                    new RemoteServiceCallback<LongResult>() {
                        @Override
                        public void onRemoteServiceSuccess(LongResult obj) {
                            if (isFinishing()) {
                                return;
                            }
                            hideLoadingView();
                            mTvSendMsg.setEnabled(true);
                            // 回复成功清空输入框
                            mReplyEditText.setText("");
                            //成功之后清除图片、音频等缓存
                            mReplyInputController.removeCache(commendId);
                            // 关闭回复框
                            hideSortInput();
                            addReplytoList(mHandleIndex, obj.getData().getId(),
                                    (String) replyData.getFirst(), (String) replyData.getSecond());
                            // A reply also counts toward the object's total, which matches
                            // deleteCommend subtracting replies along with their comment.
                            mMainCommtentVO.setCommentCount(mMainCommtentVO.getCommentCount() + 1);
                            mCommentHeadView.setReplyCount(mMainCommtentVO.getCommentCount());
                        }

                        @Override
                        public boolean onRemoteServiceFailure(int errorCode, String msg) {
                            if (isFinishing()) {
                                return true;
                            }
                            // On failure the text and media stay, so the user can send again once
                            // the button is enabled.
                            mTvSendMsg.setEnabled(true);
                            hideLoadingView();
                            return false;
                        }
                    });
            
        } else if (id == R.id.retry) {
            // Retries the list request from the current cursor; it is not advanced by a failed
            // request.
            startRequestCommentList();
        } else if (id == R.id.tv_goto) {
            mRlsuccess.setVisibility(View.GONE);
            // The goto button's tag says what was just created. Position tags with type 2 scroll
            // to the new comment, otherwise a type 2 or 3 tag opens the detail page, with type 3
            // passing true as an extra flag.
            GotoParameVO tag = (GotoParameVO) view.getTag();
            if (tag.isPostion()) {
                if (tag.getType() == 2) {
                    // 移动到评论
                    moveToPosition(tag.getIndex(),0);
                }
            } else {
                if (tag.getType() == 2) {
                    // 跳转到评论详情页
                    gotoReplyDetailAcitivity(mbusinessType, String.valueOf(mObjectId),
                            tag.getObject());
                } else if (tag.getType() == 3) {
                    // 跳转到评论详情页
                    gotoReplyDetailAcitivity(mbusinessType, String.valueOf(mObjectId),
                            tag.getObject(), true);
                }
            }
        } else if (id == R.id.tv_add_reply) {
            // Guests are sent to login. Signed-in users must pass the server check before the
            // editor opens, and a false answer does nothing.
            if (CCAccountSDK.getInstance().isRegisterUser()) {
                requestCheckComment(mbusinessType, String.valueOf(mObjectId),
                        new RemoteServiceCallback<BooleanResult>() {
                            @Override
                            public void onRemoteServiceSuccess(BooleanResult obj) {
                                if (isFinishing()) {
                                    return;
                                }
                                if (obj.getData().isSuccess()) {
                                    gotoCreateComment(mbusinessType, mObjectId);
                                }
                            }

                            @Override
                            public boolean onRemoteServiceFailure(int errorCode, String msg) {
                                if (isFinishing()) {
                                    return true;
                                }
                                return false;
                            }
                        });
            } else {
                gotoLogin();
            }
        } else if (id == R.id.reply_media_panel_container) {
            //点击音、图片容器隐藏软键盘
            hideBottomInputPanel();
        } else if (id == R.id.reply_image) {
            //点击图片
            mReplyInputController.imageTapped(mItems.get(mHandleIndex).getId(), view);
        } else if (id == R.id.reply_audio) {
            //点击音频
            mReplyInputController.audioTapped(mItems.get(mHandleIndex).getId(), view);
        }
    }

    @Override
    public void onItemClick(View v) {
        // The view tag holds the item's list index. It is checked against the size before use,
        // because the list may have changed since the row was bound.
        int position = (int) v.getTag();
        if (position < mItems.size()) {
            CommentReplyItemVO tempVO = mItems.get(position);
            gotoReplyDetailAcitivity(mbusinessType, String.valueOf(mObjectId),
                    String.valueOf(tempVO.getId()));
        }
    }

    @Override
    public void onReplyClick(View v) {
        int tag = (int) v.getTag();
        if (tag < mItems.size()) {
            // 登录用户，可以回复
            if (CCAccountSDK.getInstance().isRegisterUser()) {
                UserVO user = mItems.get(tag).getCreatedUser();
                // The hint names the comment's author by nickname, falling back to the user name
                // when the nickname is empty.
                String userName = TextUtils
                        .isEmpty(user.getNickName()) ? user.getUserName() : user
                                .getNickName();
                mReplyEditText.setHint(getResources().getString(
                        R.string.cc_comment_reply_input_tips_text)
                        + userName);
                // 恢复该评论之前的编辑状态
                mReplyInputController.restoreCache(mItems.get(tag).getId());
                
                // The target is set before the server check, so the watcher, send button and media
                // taps all point at this comment.
                mHandleIndex = tag;
                // 加1是因为第一个是title
                moveToPosition(tag + 1,0);
                showLoadingView();
                requestCheckReply(mbusinessType, String.valueOf(mItems.get(tag).getId()),
                        String.valueOf(mObjectId), 0, new RemoteServiceCallback<BooleanResult>() {

                            @Override
                            public void onRemoteServiceSuccess(BooleanResult obj) {
                                if (isFinishing()) {
                                    return;
                                }
                                hideLoadingView();
                                // The reply input appears only after the server allows replying to
                                // this comment.
                                showSortInput();
                            }

                            @Override
                            public boolean onRemoteServiceFailure(int errorCode, String msg) {
                                if (isFinishing()) {
                                    return true;
                                }
                                hideLoadingView();
                                return false;
                            }
                        });
            } else {
                gotoLogin();
            }
        }
    }

    @Override
    public void onMoreClick(View v) {
        int tag = (int) v.getTag();
        if (tag < mItems.size()) {
            showCommentMoreDialog(tag);
        }
    }

    @Override
    public void onLikeClick(View v) {
        int tag = (int) v.getTag();
        if (tag < mItems.size()) {
            if (CCAccountSDK.getInstance().isRegisterUser()) {
                CommentReplyItemVO item = mItems.get(tag);
                // The like toggle is applied locally right away. The callbacks are empty, so the
                // changed state and count stay as set here whatever the server answers. For
                // example, a liked comment with 4 likes becomes unliked with 3.
                if (item.getViewUserLiked() == 1) {
                    requestCancelLike(mbusinessType, String.valueOf(item.getId()),
                            String.valueOf(mObjectId), 2, new RemoteServiceCallback<BooleanResult>() {

                                @Override
                                public boolean onRemoteServiceFailure(int errorCode,
                                        String msg) {
                                    return false;
                                }

                                @Override
                                public void onRemoteServiceSuccess(
                                        BooleanResult obj) {
                                }
                            });
                    item.setViewUserLiked(0);
                    item.setLikeCount(item.getLikeCount() - 1);
                } else {
                    requestLike(mbusinessType, String.valueOf(item.getId()),
                            String.valueOf(mObjectId), 2, new RemoteServiceCallback<BooleanResult>() {

                                @Override
                                public boolean onRemoteServiceFailure(int errorCode,
                                        String msg) {
                                    return false;
                                }

                                @Override
                                public void onRemoteServiceSuccess(
                                        BooleanResult obj) {
                                }
                            });
                    item.setViewUserLiked(1);
                    item.setLikeCount(item.getLikeCount() + 1);
                }
                // Only this row is refreshed, at its adapter position after the header offset.
                int notifyIndex = tag;
                if (mAdapter.getHeaderView() != null) {
                    notifyIndex++;
                }
                mAdapter.notifyItemChanged(notifyIndex);
            } else {
                gotoLogin();
            }
        }
    }

    @Override
    public void onAuatarAndNameClick(View v) {
        // Avatar and name views store the index under a separate tag key instead of the default
        // tag.
        int tag = (int) v.getTag(R.id.cc_commend_detail_image_tag);
        if (tag < mItems.size()) {
            gotoPersonalHome(mItems.get(tag).getCreatedUserId());
        }
    }

    @Override
    public void onReplyNameClick(View v,int userId) {
        // User ids of zero or less are ignored.
        if(userId > 0){
            gotoPersonalHome(userId);
        }
    }

    /**
     * Handles deletions made on other screens. It matches by comment id only, ignores ids that are
     * not loaded, and applies the same count and list update as a local delete.
     */
    private ConcurrentPublisher.Observer<CommentNotifyVO> mCommendDeleteObserver = new ConcurrentPublisher.Observer<CommentNotifyVO>(){
        /**
         * 删除评论故接到通知后从数据中删除
         * @param notifyVO
         */
        @Override
        public void onNotify(CommentNotifyVO notifyVO) {
            if (notifyVO == null) {
                return;
            }
            int postion = getTargetPosition(notifyVO.getCommentId());
            if (postion < 0) {
                return;
            }
            deleteCommend(postion);
        }
    };
    
    /**
     * Handles edits made on other screens. It replaces the row's content the same way editCommtent
     * does, and ignores ids that are not loaded.
     */
    private ConcurrentPublisher.Observer<CommentNotifyVO> mCommendEditObserver = new ConcurrentPublisher.Observer<CommentNotifyVO>(){
        /**
         * 编辑后，找到该位置，删除其图片，音频的显示控件，并刷新该条目
         * @param notifyVO
         */
        @Override
        public void onNotify(CommentNotifyVO notifyVO) {
            if (notifyVO == null) {
                return;
            }
            int postion = getTargetPosition(notifyVO.getCommentId());
            if (postion < 0) {
                return;
            }
            mItems.get(postion).setBriefTopicVO(null);
            mItems.get(postion).setSimpleContent(notifyVO.getContent());
            // 通知刷新该位置数据
            int pos = postion;
            if (mAdapter.getHeaderView() != null) {
                pos++;
            } 
            mAdapter.notifyItemChanged(pos);
        }
    };
    
    /**
     * Handles reply deletions made on other screens, but only for this object. It updates the
     * matching comment's preview and reply count.
     */
    private ConcurrentPublisher.Observer<CommentNotifyVO> mReplyDeleteObserver = new ConcurrentPublisher.Observer<CommentNotifyVO>(){
        /**
         * 回复删除，找到该记录的位置，从数据中删除该回复，并刷新该条目
         * @param notifyVO
         */
        @Override
        public void onNotify(CommentNotifyVO notifyVO) {
            if (notifyVO == null) {
                return;
            }
            if (notifyVO.getObjectId() != mObjectId) {
                return;
            }
            int postion = getTargetPosition(notifyVO.getCommentId());
            if (postion < 0) {
                return;
            }
            List<ReplyItemVO>  replys = mItems.get(postion).getReplies();
            if (replys == null) {
                return;
            }
            int deletePosition = -1;
            // The scan goes through every previewed reply and keeps the last match. No match means
            // the deleted reply was outside the preview.
            for (int count = 0;count < replys.size();count++) {
                if (notifyVO.getReplyId() == replys.get(count).getId()) {
                    deletePosition = count;
                }
            }
            // 减小回复的个数，回复列表显示
            mItems.get(postion).setReplyCount(mItems.get(postion).getReplyCount() - 1);
            // 回复列表删除数据
            if (deletePosition >= 0) {
                replys.remove(deletePosition);
            }
            // 刷新该位置的数据
            int pos = postion;
            if(mAdapter.getHeaderView() != null){
                pos++;
            } 
            mAdapter.notifyItemChanged(pos);
        }
    };
}
