/*
 * Shows one comment with its paged list of replies, and lets the signed-in user reply, like,
 * follow the author, report, edit or delete. Loading runs as a chain: the object is fetched first,
 * then the comment detail. Only once that detail is present does the screen fill the header and
 * start the like check, the first reply page, the follow check and the current user's avatar
 * lookup. mItems backs the adapter; local inserts and removals change it and then notify the
 * adapter using list index plus one as the adapter position. replyToId and parentUser name the
 * current reply target, zero and null meaning the comment itself, and replyToId keys the input
 * controller's drafts and media. Edits and deletions are broadcast through CommentUINotify.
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
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentBackResult;
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption;
import com.quavivik.ralnotor.bridge.router.model.RichTextOutputData;
import com.quavivik.ralnotor.bridge.router.model.RichTextOutputServerExtendData;
import com.quavivik.ralnotor.business.person.object.PersonFollowResVo;
import com.quavivik.ralnotor.comment.R;
import com.quavivik.ralnotor.comment.adapter.ReplyListAdapter;
import com.quavivik.ralnotor.comment.model.CommentNotifyVO;
import com.quavivik.ralnotor.comment.model.GotoParameVO;
import com.quavivik.ralnotor.comment.notify.CommentUINotify;
import com.quavivik.ralnotor.comment.remote.RemoteServiceCallback;
import com.quavivik.ralnotor.comment.remote.model.BooleanResult;
import com.quavivik.ralnotor.comment.remote.model.CommentEditResult;
import com.quavivik.ralnotor.comment.remote.model.LongResult;
import com.quavivik.ralnotor.comment.remote.model.MainCommentResult;
import com.quavivik.ralnotor.comment.remote.model.ReplyInfoListResult;
import com.quavivik.ralnotor.comment.remote.model.vo.CommentEditVO;
import com.quavivik.ralnotor.comment.remote.model.vo.MainCommtentVO;
import com.quavivik.ralnotor.comment.remote.model.vo.ReplyInfoListVO;
import com.quavivik.ralnotor.comment.remote.model.vo.ReplyItemVO;
import com.quavivik.ralnotor.comment.remote.model.vo.UserVO;
import com.quavivik.ralnotor.comment.ui.widget.ReplyDialog;
import com.quavivik.ralnotor.comment.utils.Utils;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.utils.Foreground;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.dialog.CCAlertConfirmDialog;
import com.quavivik.ralnotor.dialog.CCAlertDialog;
import com.quavivik.ralnotor.model.business.UserHeadInfoVo;
import com.quavivik.ralnotor.richtext.business.base.ui.RichTextEditorMemory;
import com.quavivik.ralnotor.richtext.business.base.utils.Four;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.ralnotor.widget.BottomItemDialog;

import java.util.ArrayList;
import java.util.List;

public class ReplyListActivity extends BaseCommentActivity implements ReplyListAdapter.OnRecyclerClickListener {
    /**
     * 请求列表数量
     */
    private final int LIMIT = 20;
    /**
     * 业务类型
     */
    private String mbusinessType;
    /**
     * 对象ID
     */
    private long mObjectId;

    /**
     * 评论ID
     */
    private long mCommentId;

    /**
     * 主要评论信息对象
     */
    private MainCommtentVO mMainCommtentVO;
    /**
     * 评论Edit对象
     */
    private CommentEditVO mCommentEditVO;

    /**
     * 评论是否按照正序还是倒下
     */
    private boolean mIsDesc;

    /**
     * 评论列表item
     */
    private List<ReplyItemVO> mItems;
    /**
     * 请求
     */
    private long mLastReplytId = 0;
    /**
     * Plain text of the last reply sent, kept so the goto action can pass it to showReplyDialog.
     */
    private String mContent;

    /**
     * List index of the reply being deleted from its more menu; -1 means the deletion came from
     * the reply dialog, so startDelteReply only updates the counts and leaves mItems untouched.
     */
    private int mHandleIndex = -1;

    /**
     * Current user's head info, filled asynchronously after the comment detail loads;
     * addReplytoList falls back to an empty avatar while it is still null.
     */
    private UserHeadInfoVo mCurenntUserInfo;

    /**
     * Id of the reply being answered, 0 when replying to the comment itself; also the key the
     * input controller uses for draft cache and media state.
     */
    private long replyToId = 0;

    /**
     * Author of the reply being answered; when non-null, addReplytoList records it and replyToId
     * as the new item's parent.
     */
    private UserVO parentUser;

    public ReplyListActivity() {

    }

    /**
     * Starts the screen with the four extras that onCreate reads back under the same keys.
     */
    public static void start(Context context, String businessType, long objectId, long commentId, boolean isDesc) {
        Intent intent = new Intent(context, ReplyListActivity.class);
        intent.putExtra("businessType", businessType);
        intent.putExtra("objectId", objectId);
        intent.putExtra("commentId", commentId);
        intent.putExtra("sort_direction", isDesc);
        // A context that is not an Activity has no task to join, so Android requires
        // FLAG_ACTIVITY_NEW_TASK to launch from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // The slide-in transition can only be applied when the caller is an Activity.
        if (context instanceof Activity) {
            AnimUtils.startActivityFromRightAnim((Activity) context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mbusinessType = getIntent().getStringExtra("businessType");
        // -1 marks a missing id; the check below finishes the screen on it.
        mObjectId = getIntent().getLongExtra("objectId", -1);
        mCommentId = getIntent().getLongExtra("commentId", -1);
        mIsDesc = getIntent().getBooleanExtra("sort_direction", false);
        // Without a business type, object id and comment id none of the requests can be built, so
        // the screen closes at once with the matching slide-out animation.
        if (TextUtils.isEmpty(mbusinessType) || mObjectId == -1 || mCommentId == -1) {
            finish();
            AnimUtils.finishActivityFromRightAnim(this);
            return;
        }
        // Blank placeholders go in first so nothing stale shows while the request chain below
        // runs.
        initViewStatus();
        startRequestLoadObject();
    }

    @Override
    protected void initView() {
        super.initView();
        // Recomputes the send button state after every edit of the reply box.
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
                    // Text alone qualifies when its trimmed length is 1 to 1000; for example 1001
                    // characters disables send, and a box of only spaces trims to 0 and disables
                    // it too.
                    boolean isEnabled = text.length() > 0 && (text.length() <= 1000);
                    // Once media is attached to the current target, upload completion decides
                    // instead of the text, so a reply whose media has finished uploading can be
                    // sent even with an empty box.
                    if (mReplyInputController.hasMedia(replyToId)) {
                        mTvSendMsg.setEnabled(mReplyInputController.isAllMediaUploadCompleted(replyToId));
                    } else {
                        mTvSendMsg.setEnabled(isEnabled);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 初始化view 状态
     */
    private void initViewStatus() {
        mCommentNavigationBarView.setTtitle(getResources().getString(R.string.cc_comment_reply_title_text));
        mCommentNavigationBarView.setBtnMoreIsVisibility(true);
        // The more button stays off until commentDetailRequestSuccess turns it on, because both
        // more menus read mCommentEditVO.
        mCommentNavigationBarView.setBtnMore(false);
        mCommentBottomBarView.setHideLikeBtn(true);
        mCommentBottomBarView.setHideCommentBtn(true);
        mCommentBottomBarView.setLikeNumber("");
        mCommentBottomBarView.setCommentNumber("");
        // Reply count zero and sort disabled until the first page of replies arrives;
        // replyListRequestSuccess enables sort once the list is non-empty.
        mCommentHeadView.setReplyCount(0);
        mCommentHeadView.setSort(false, false);
        mCommentHeadView.setFollowStatus(false, false);


        mCommentHeadView.setAvatar("");
        mCommentHeadView.setAuthorName("");
        mCommentHeadView.setCratedDateTime("", 0);
        mCommentHeadView.setContent("");
        mCommentHeadView.setEditDate("");

    }

    /**
     * 开始请求加载评论
     */
    private void startRequestLoadObject() {
        // The loading view stays up through the chain and is hidden later by the detail or
        // reply-list callbacks.
        mLoadingView.setVisibility(View.VISIBLE);
        // Step one of the chain: fetch the object the comment belongs to; its creator id later
        // decides who may delete replies and the comment.
        requestLoadObject(mbusinessType, 0, mObjectId, "", "", new RemoteServiceCallback<MainCommentResult>() {
            @Override
            public boolean onRemoteServiceFailure(int code, String msg) {
                // Responses can arrive after the user has left, so this callback returns early
                // while the activity is finishing instead of touching its views.
                if (isFinishing()) {
                    return true;
                }
                mLoadingView.setVisibility(View.GONE);
                setErrorStatus(ErrorStatus.NET_WORK_ERROR);
                return true;
            }

            @Override
            public void onRemoteServiceSuccess(MainCommentResult obj) {
                if (isFinishing()) {
                    return;
                }
                mMainCommtentVO = obj.getData();
                // A successful response with no data is treated like a network error and stops the
                // chain here.
                if (mMainCommtentVO == null) {
                    setErrorStatus(ErrorStatus.NET_WORK_ERROR);
                    return;
                }
                loadObjectSuccess();

            }

        });
    }

    /**
     * 开始请求评论详情
     */
    private void startRequestCommentDetail() {
        // Step two: the comment detail, which carries author, content, counts, sequence and edit
        // time for the header.
        requestCommentDetail(mbusinessType, String.valueOf(mCommentId), String.valueOf(mObjectId), new RemoteServiceCallback<CommentEditResult>() {
            @Override
            public boolean onRemoteServiceFailure(int code, String msg) {
                if (isFinishing()) {
                    return true;
                }
                mLoadingView.setVisibility(View.GONE);
                setErrorStatus(ErrorStatus.NET_WORK_ERROR);
                return true;
            }

            @Override
            public void onRemoteServiceSuccess(CommentEditResult obj) {
                if (isFinishing()) {
                    return;
                }
                // The data may be null; commentDetailRequestSuccess checks it before using it.
                mCommentEditVO = obj.getData();
                commentDetailRequestSuccess();

            }

        });
    }

    /**
     * 加载评论详情
     */
    private void loadObjectSuccess() {
        // The detail request is only sent after the object arrived, so mMainCommtentVO is set
        // before the more menus can be enabled.
        startRequestCommentDetail();
    }

    /**
     * 评论详情加载完成，开始加载里面关联的视图的数据
     */
    private void commentDetailRequestSuccess() {
        // The adapter is attached before the null check so the list exists even when the screen
        // goes into the error state.
        if (mLoadMoreRecyclerView.getAdapter() == null) {
            mLoadMoreRecyclerView.setAdapter(mAdapter);
        }
        if (mCommentEditVO == null) {
            mLoadingView.setVisibility(View.GONE);
            setErrorStatus(ErrorStatus.NET_WORK_ERROR);
            return;
        }
        // Detail present: enable the more menu and the reply and comment controls, all of which
        // read mCommentEditVO.
        mCommentNavigationBarView.setBtnMore(true);
        mCommentBottomBarView.setReplyEnabled(true);
        mCommentBottomBarView.setFunCommentEnabled(true);
        mCommentBottomBarView.setCommentNumber(String.valueOf(mCommentEditVO.getReplyCount()));
        mCommentBottomBarView.setLikeNumber(String.valueOf(mCommentEditVO.getLikeCount()));

        UserVO userVO = mCommentEditVO.getCreatedUser();
        if (userVO != null) {
            mCommentHeadView.setAvatar(userVO.getAvatar());
            // The author name comes from the display name of the detail's user, or is empty when
            // that user is missing.
            mCommentHeadView.setAuthorName(getCreatedUserFinalName());
        }

        mCommentHeadView.setCratedDateTime(mCommentEditVO.getCreatedTime(), mCommentEditVO.getSequence());
        mCommentHeadView.setContent(mCommentEditVO.getContent());
        mCommentHeadView.setReplyCount(mCommentEditVO.getReplyCount());
        mCommentHeadView.setEditDate(mCommentEditVO.getUpdateReplyTime());

        // These three requests and the avatar lookup run independently; each updates only its own
        // part of the screen.
        startRequestCheckLike();
        startRequestReplyList();
        startRequestCheckFollow();

        // The current user's avatar is only needed for locally added replies; a failure leaves
        // mCurenntUserInfo as it was.
        requestUserAvatar(CCAccountSDK.getInstance().getUserId(), new ProxyCallBack<UserHeadInfoVo>() {
            @Override
            public void onSuccess(UserHeadInfoVo userInfoVo) {
                if (isFinishing()) {
                    return;
                }
                if (userInfoVo != null) {
                    mCurenntUserInfo = userInfoVo;
                }

            }

            @Override
            public void onFailure(Integer code, String msg) {

            }
        });

    }

    /**
     * 加载评论列表
     */
    private void startRequestReplyList() {
        // The loading flag and footer are set before the request; both callbacks reset them.
        mLoadMoreRecyclerView.setLoading(true);
        setFooterStatus(LoadStatus.LOADING);
        // mLastReplytId is the paging cursor: 0 asks for the first page, later calls send the
        // timeline value of the previous response, and LIMIT caps each page at 20.
        requestReplyList(mbusinessType, String.valueOf(mCommentId), mIsDesc, LIMIT, String.valueOf(mObjectId), mLastReplytId, new RemoteServiceCallback<ReplyInfoListResult>() {

            @Override
            public boolean onRemoteServiceFailure(int code, String msg) {
                if (isFinishing()) {
                    return true;
                }
                mLoadingView.setVisibility(View.GONE);
                mLoadMoreRecyclerView.setLoading(false);
                // On failure the footer switches to RETRY; the retry view calls this method again
                // with the unchanged cursor, so the same page is requested.
                setFooterStatus(LoadStatus.RETRY);
                return false;
            }

            @Override
            public void onRemoteServiceSuccess(ReplyInfoListResult obj) {
                if (isFinishing()) {
                    return;
                }
                mLoadingView.setVisibility(View.GONE);
                replyListRequestSuccess(obj);
            }
        });

    }

    /**
     * 加载点赞
     */
    private void startRequestCheckLike() {
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            // A registered user's like state comes from the server; 2 is passed as in the like and
            // cancel-like requests.
            requestLikeCheck(mbusinessType, String.valueOf(mCommentId), String.valueOf(mObjectId), 2, new RemoteServiceCallback<BooleanResult>() {
                @Override
                public boolean onRemoteServiceFailure(int code, String msg) {
                    if (isFinishing()) {
                        return true;
                    }
                    // On failure the like button is disabled and shown as not liked.
                    mCommentBottomBarView.setFunLikeEnabled(false);
                    mCommentBottomBarView.funLike(false);
                    return false;
                }

                @Override
                public void onRemoteServiceSuccess(BooleanResult obj) {
                    if (isFinishing()) {
                        return;
                    }
                    mCommentBottomBarView.setFunLikeEnabled(true);
                    mCommentBottomBarView.funLike(obj.getData().isSuccess());
                }

            });
        } else {
            // Guests skip the request: the button is shown not liked but enabled, and a tap on it
            // then leads to login.
            mCommentBottomBarView.funLike(false);
            mCommentBottomBarView.setFunLikeEnabled(true);
        }

    }

    /**
     * 开始关注不关注
     */
    private void startRequestCheckFollow() {
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            // Asks for the follow relation to the comment's author: status 3 or 1 gives
            // setFollowStatus(true, true), 0 or 2 gives (true, false), and any other value gives
            // (false, false).
            requestIsFollow(mCommentEditVO.getCreatedUserId(), new ProxyCallBack<Integer>() {
                @Override
                public void onSuccess(Integer status) {
                    //查询关注状态成功
                    if (status == 3 || status == 1) {
                        mCommentHeadView.setFollowStatus(true, true);
                    } else if (status == 0 || status == 2) {
                        mCommentHeadView.setFollowStatus(true, false);
                    } else {
                        mCommentHeadView.setFollowStatus(false, false);
                    }

                }

                @Override
                public void onFailure(Integer code, String msg) {
                    // A failed query uses the same flags as an unknown status.
                    mCommentHeadView.setFollowStatus(false, false);
                }
            });
        } else {
            // Guests get (true, false), the same as a status of 0 or 2; tapping follow then leads
            // to login.
            mCommentHeadView.setFollowStatus(true, false);
        }

    }


    /**
     * 回复列表加载成功
     *
     * @param result
     */
    private void replyListRequestSuccess(ReplyInfoListResult result) {
        ReplyInfoListVO replyInfoListVO = result.getData();
        // hasMore decides whether further onLoadMone calls come; the timeline value becomes the
        // cursor for the next page.
        mLoadMoreRecyclerView.setHasMore(replyInfoListVO.isNextPage());
        mLastReplytId = replyInfoListVO.getTimeline();
        List<ReplyItemVO> replyItemVOList = replyInfoListVO.getItems();
        // New items are appended, so pages accumulate in request order; a null or empty page adds
        // nothing.
        if (replyItemVOList != null && replyItemVOList.size() > 0) {
            mItems.addAll(replyItemVOList);
            mAdapter.notifyDataSetChanged();
        }
        mLoadMoreRecyclerView.setLoading(false);
        // Footer after this page: EMPTY with sort disabled while the list is still empty,
        // otherwise LOADING while isNextPage is true and NO_MORE on the last page. For example, a
        // first page of 20 with isNextPage true leaves 20 items and a LOADING footer; a second
        // page of 7 with isNextPage false gives 27 items and NO_MORE.
        if (mItems.size() < 1) {
            mCommentHeadView.setSort(false, mIsDesc);
            setFooterStatus(LoadStatus.EMPTY);
        } else {
            mCommentHeadView.setSort(true, mIsDesc);
            setFooterStatus(replyInfoListVO.isNextPage() ? LoadStatus.LOADING : LoadStatus.NO_MORE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK returns from the rich text editor are handled; other results pass through
        // untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CCGroupRichTextEditorRouterConstants.Companion.getKEY_INTENT_REQUEST_CODE()) {
                // The editor returns a serializable back result plus a key under which its output
                // is held in RichTextEditorMemory.
                RichTextEditorIntentBackResult backResult = (RichTextEditorIntentBackResult) data.getSerializableExtra(CCGroupRichTextEditorRouterConstants.Companion.getKEY_INTENT_RESULT_DATA());
                String keyId = data.getStringExtra(CCGroupRichTextEditorRouterConstants.Companion.getKEY_INTENT_RESULT_DATA_UNIQUE_ID());
                // component2() of the back result carries the editor category; only the two
                // comment-edit categories refresh this screen.
                if (backResult.component2() == RichTextEditorIntentOption.RichTextEditorIntentCategory.EDIT_COMMENT || backResult.component2() == RichTextEditorIntentOption.RichTextEditorIntentCategory.EDIT_ASSIGNMENT_COMMENT) {
                    RichTextOutputData richTextOutputData = RichTextEditorMemory.Companion.getEditorOutputData(keyId);
                    // The server's edit result travels inside the output's extend data; other
                    // extend data types are ignored.
                    if (richTextOutputData != null && richTextOutputData.getExtendData() != null && richTextOutputData.getExtendData() instanceof RichTextOutputServerExtendData) {
                        CommentEditResult commentEditResult = (CommentEditResult) ((RichTextOutputServerExtendData) richTextOutputData.getExtendData()).getEditActionServerResultVO();
                        if (commentEditResult != null) {
                            // When the edit result is missing, the header below is refreshed from
                            // the unchanged mCommentEditVO.
                            mCommentEditVO = commentEditResult.getData();
                        }
                        mCommentHeadView.setContent(mCommentEditVO.getContent());
                        mCommentHeadView.setEditDate(mCommentEditVO.getUpdateReplyTime());
                        // Other screens learn of the edit through CommentUINotify with type 1, the
                        // comment id and the simple content.
                        CommentNotifyVO commentNotifyVO = new CommentNotifyVO();
                        commentNotifyVO.setCommentId(mCommentEditVO.getId());
                        commentNotifyVO.setContent(mCommentEditVO.getSimpleContent());
                        commentNotifyVO.setType(1);
                        CommentUINotify.getInstance().notifyCommentEdit(commentNotifyVO);
                    }
                }
                // The editor cache for this key is cleared for any category, including ones not
                // handled above.
                RichTextEditorMemory.Companion.cleanEditorCachesBy(keyId);
            }
        }
    }

    @Override
    protected void softKeyboardOpened() {

    }

    @Override
    protected void softKeyboardClosed() {
        // Closing the keyboard saves the draft for the current target so restoreCache can bring it
        // back when that target is chosen again.
        mReplyInputController.addCache(replyToId);
    }

    @Override
    protected void onLoadMone() {
        // Load-more uses the cursor stored by the last successful page.
        startRequestReplyList();
    }

    @Override
    protected void onViewClick(View view) {
        // Routes clicks by view id; like, follow and reply actions send guests to login instead.
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
            AnimUtils.finishActivityFromRightAnim(this);
        } else if (id == R.id.iv_more) {
            showMoreDialog();
        } else if (id == R.id.tv_add_reply) {
            if (CCAccountSDK.getInstance().isRegisterUser()) {
                // The bottom reply button always targets the comment itself, so the target is
                // reset and that target's draft restored.
                replyToId = 0;
                parentUser = null;
                mReplyEditText.setHint(getResources().getString(R.string.cc_comment_reply_input_tips_text) + getCreatedUserFinalName());
                mReplyInputController.restoreCache(replyToId);
                showLoadingView();
                // The input panel opens only when the server allows the reply; the 0 here is the
                // reply target, the same position where reply passes replyToId.
                requestCheckReply(mbusinessType, String.valueOf(mCommentId), String.valueOf(mObjectId), 0, new RemoteServiceCallback<BooleanResult>() {
                    @Override
                    public boolean onRemoteServiceFailure(int code, String msg) {
                        if (isFinishing()) {
                            return true;
                        }
                        hideLoadingView();
                        return false;
                    }

                    @Override
                    public void onRemoteServiceSuccess(BooleanResult obj) {
                        if (isFinishing()) {
                            return;
                        }
                        hideLoadingView();
                        if (obj.getData().isSuccess()) {
                            showSortInput();
                        }
                    }
                });

            } else {
                gotoLogin();
            }
        } else if (id == R.id.ll_fun_like) {
            if (CCAccountSDK.getInstance().isRegisterUser()) {
                // The view tag holds the current liked state as a Boolean and chooses between
                // cancel-like and like.
                boolean isLike = (boolean) view.getTag();
                if (isLike) {
                    requestCancelLike(mbusinessType, String.valueOf(mCommentId), String.valueOf(mObjectId), 2, new RemoteServiceCallback<BooleanResult>() {
                        @Override
                        public void onRemoteServiceSuccess(BooleanResult obj) {

                        }

                        @Override
                        public boolean onRemoteServiceFailure(int code, String msg) {
                            return false;
                        }
                    });
                } else {
                    requestLike(mbusinessType, String.valueOf(mCommentId), String.valueOf(mObjectId), 2, new RemoteServiceCallback<BooleanResult>() {
                        @Override
                        public void onRemoteServiceSuccess(BooleanResult obj) {

                        }

                        @Override
                        public boolean onRemoteServiceFailure(int code, String msg) {
                            return false;
                        }
                    });
                }
                // Icon and counter flip locally right away while the request runs; the callbacks
                // do nothing with the answer. Example: liked with 5 likes becomes not liked with
                // 4.
                mCommentBottomBarView.funLike(!isLike);
                int like = mCommentEditVO.getLikeCount();
                if (isLike) {
                    like--;
                } else {
                    like++;
                }
                mCommentEditVO.setLikeCount(like);
                mCommentBottomBarView.setLikeNumber(String.valueOf(like));

            } else {
                gotoLogin();
            }
        } else if (id == R.id.tv_sort) {
            // Sorting is only offered with a non-empty list; flipping it resets the cursor to 0
            // and clears the list so the first page is fetched again in the new order.
            if (mItems.size() > 0) {
                mIsDesc = !mIsDesc;
                mLastReplytId = 0;
                mItems.clear();
                mAdapter.notifyDataSetChanged();
                startRequestReplyList();
            }
        } else if (id == R.id.tv_goto) {
            mRlsuccess.setVisibility(View.GONE);
            // The goto view carries a GotoParameVO tag, and only type 3 is handled.
            GotoParameVO parameVO = (GotoParameVO) view.getTag();

            // A position result scrolls to the given index; otherwise the reply dialog opens for
            // the reply whose id is in getObject, showing the last sent content.
            if (parameVO.isPostion()) {
                if (parameVO.getType() == 3) {
                    moveToPosition(parameVO.getIndex(), 0);
                }
            } else {
                if (parameVO.getType() == 3) {
                    // Deletion from the dialog has no list index, so mHandleIndex is cleared and
                    // startDelteReply will only adjust the counts.
                    mHandleIndex = -1;
                    showReplyDialog(mContent, Long.valueOf(parameVO.getObject()), String.valueOf(mObjectId), new ReplyDialog.ReplyDialogClickListener() {
                        @Override
                        public void onDeleteClick(long commentId, String threadId) {
                            // Deletion needs a positive id and a non-empty thread id, and still
                            // asks for confirmation.
                            if (commentId > 0 && !TextUtils.isEmpty(threadId)) {
                                new CCAlertDialog.Builder()
                                        .setTitle(getString(R.string.cc_comment_delete_text))
                                        .setMessage(getString(R.string.cc_comment_sure_delete_tips_text))
                                        .setSureText(getString(R.string.cc_comment_delete_text))
                                        .setCancelText(getString(R.string.cc_comment_cancel_text))
                                        .setDialogListener(new CCAlertDialog.OnDialogListener() {
                                            @Override
                                            public void onPositive(DialogInterface dialog) {
                                                dialog.dismiss();
                                                startDelteReply(commentId, threadId);
                                            }

                                            @Override
                                            public void onNegative(DialogInterface dialog) {
                                                dialog.dismiss();
                                            }
                                        }).create(ReplyListActivity.this).show();
                            }

                        }
                    });
                }

            }
        } else if (id == R.id.retry) {
            startRequestReplyList();
        } else if (id == R.id.tv_send_msg) {
            // The 1000 limit is checked again at send time; the toast message is formatted with
            // that number.
            if (mReplyEditText.getText().toString().trim().length() > 1000) {
                ToastUtils.makeText(this, getString(R.string.cc_comment_detail_send_msg_error_text, 1000), Toast.LENGTH_SHORT).show();
                return;
            }
            // Send is disabled and the loading view shown until one of the callbacks re-enables
            // it, so the same reply cannot be sent twice meanwhile.
            mTvSendMsg.setEnabled(false);
            showLoadingView();
            // The structured content for the current target yields the plain text as its first
            // value and the structured form as its second; both go to the server and to the local
            // item.
            final Four replyData = mReplyInputController.getStructureContent(replyToId);
            requestPushReply(mbusinessType, String.valueOf(mCommentId), String.valueOf(mObjectId), (String) replyData.getFirst(), replyToId, 1, (String) replyData.getSecond(), new RemoteServiceCallback<LongResult>() {
                @Override
                public boolean onRemoteServiceFailure(int code, String msg) {
                    if (isFinishing()) {
                        return true;
                    }
                    mTvSendMsg.setEnabled(true);
                    hideLoadingView();
                    return false;
                }

                @Override
                public void onRemoteServiceSuccess(LongResult obj) {
                    if (isFinishing()) {
                        return;
                    }
                    mTvSendMsg.setEnabled(true);
                    hideLoadingView();
                    // The sent text is kept for the goto reply dialog, and the draft for this
                    // target is dropped since it was posted.
                    mContent = (String) replyData.getFirst();
                    mReplyEditText.setText("");
                    mReplyInputController.removeCache(replyToId);
                    hideSortInput();
                    boolean isAddView = false;
                    int position = -1;
                    // The new reply is inserted locally only in descending order, where it goes to
                    // the top, or in ascending order once the last page is loaded; otherwise
                    // position stays -1 and nothing is inserted.
                    if (!mLoadMoreRecyclerView.getHasMore() || mIsDesc) {
                        position = addReplytoList(obj.getData().getId(), (String) replyData.getFirst(), (String) replyData.getSecond());
                        isAddView = true;
                    }
                    // The reply count is raised locally in the detail object and shown in both
                    // counters.
                    mCommentEditVO.setReplyCount(mCommentEditVO.getReplyCount() + 1);
                    mCommentBottomBarView.setCommentNumber(String.valueOf(mCommentEditVO.getReplyCount()));
                    mCommentHeadView.setReplyCount(mCommentEditVO.getReplyCount());
                    showCommendAndReplySuccessView(3, isAddView, position, String.valueOf(obj.getData().getId()));
                }
            });
        } else if (id == R.id.iv_follow) {
            if (CCAccountSDK.getInstance().isRegisterUser()) {
                // The follow button is disabled until the request ends; the view tag holds the
                // current follow state.
                mCommentHeadView.setFollowEnabled(false);
                boolean isFollow = (boolean) view.getTag();
                if (isFollow) {
                    // Unfollowing: success shows not followed and failure restores followed; the
                    // follow branch below mirrors this.
                    requestUnFollow(mCommentEditVO.getCreatedUserId(), new ProxyCallBack<Integer>() {
                        @Override
                        public void onSuccess(Integer status) {
                            mCommentHeadView.setFollowEnabled(true);
                            mCommentHeadView.setFollowStatus(true, false);

                        }

                        @Override
                        public void onFailure(Integer code, String msg) {
                            mCommentHeadView.setFollowEnabled(true);
                            mCommentHeadView.setFollowStatus(true, true);
                        }
                    });

                } else {
                    requestFollow(mCommentEditVO.getCreatedUserId(), new ProxyCallBack<PersonFollowResVo>() {
                        @Override
                        public void onSuccess(PersonFollowResVo followResVo) {
                            mCommentHeadView.setFollowEnabled(true);
                            mCommentHeadView.setFollowStatus(true, true);
                        }

                        @Override
                        public void onFailure(Integer code, String msg) {
                            mCommentHeadView.setFollowEnabled(true);
                            mCommentHeadView.setFollowStatus(true, false);
                        }
                    });
                }

            } else {
                gotoLogin();
            }
        } else if (id == R.id.ll_fun_comment) {
            switchContentArea();
        } else if (id == R.id.reply_media_panel_container) {
            hideBottomInputPanel();
        } else if (id == R.id.reply_image) {
            // Image and audio taps go to the input controller under the current target, so the
            // media belongs to that target's draft.
            mReplyInputController.imageTapped(replyToId, view);
        } else if (id == R.id.reply_audio) {
            mReplyInputController.audioTapped(replyToId, view);
        }
    }

    /**
     * 评论者名字
     *
     * @return
     */
    private String getCreatedUserFinalName() {
        // Display name of the comment author, or an empty string when the detail or its user is
        // missing.
        String finalName = "";
        UserVO userVO = getCreatedUser();
        if (userVO != null) {
            finalName = userVO.getDisplayName();
        }
        return finalName;
    }


    /**
     * Name of the reply author at index: nickname when set, otherwise user name; empty for a
     * negative index or a missing user.
     */
    private String getReplyUserFinalName(int index) {
        String finalName = "";
        if (index < 0) {
            return finalName;
        }
        UserVO userVO = getReplyUser(index);
        if (userVO != null) {
            if (TextUtils.isEmpty(userVO.getNickName())) {
                finalName = userVO.getUserName();
            } else {
                finalName = userVO.getNickName();
            }

        }
        return finalName;
    }

    /**
     * 获取用户对对象
     *
     * @param index
     * @return
     */
    private UserVO getReplyUser(int index) {
        // Null for a negative index or an empty list; the callers check index < mItems.size()
        // before reaching here.
        if (index < 0 || mItems == null || mItems.size() == 0) {
            return null;
        }
        return mItems.get(index).getCreatedUser();
    }

    private UserVO getCreatedUser() {
        return mCommentEditVO != null ? mCommentEditVO.getCreatedUser() : null;
    }


    private void showCommentMoreDialog(final int postion) {


        // An index past the end of the list is ignored.
        if (postion >= mItems.size()) {
            return;
        }
        final List<String> items = new ArrayList<>();
        final String report = getString(R.string.cc_comment_report_text);
        final String delete = getString(R.string.cc_comment_delete_text);
        final ReplyItemVO replyItemVO = mItems.get(postion);
        // Menu entries depend on the viewer: the reply's author gets delete only, the creator of
        // the object loaded in step one gets report and delete, and everyone else, the comment
        // author included, gets report only; cancel is always appended last.
        int authorId = replyItemVO.getCreatedUserId();

        int userId = CCAccountSDK.getInstance().getUserId();
        int curentAuthorId = mMainCommtentVO == null ? 0 : mMainCommtentVO.getCreatedUserId();

        if (authorId == userId) { //登录用户是作者
            items.add(delete);
        } else if (userId == curentAuthorId) {//登录用户是评论的发布者
            items.add(report);
            items.add(delete);
        } else if (userId == mCommentEditVO.getCreatedUserId()) {
            items.add(report);
        } else {
            items.add(report);
        }
        items.add(getString(R.string.cc_comment_cancel_text));
        BottomItemDialog.Builder builder = new BottomItemDialog.Builder();
        builder.setContext(this)
                .setItems(items.toArray(new String[items.size()]))
                .setLineHeight(8)
                .setLineColor(getResources().getColor(R.color.cc_core_dialog_fengexin_color))
                .setOnItemClickListener(new BottomItemDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        // Entries are matched by label text, so the cancel entry matches neither
                        // branch and does nothing here.
                        String name = items.get(index);
                        if (name.equals(report)) {
                            // The report carries the reply's id and author, with its content
                            // passed for both content arguments.
                            showReportDialog(String.valueOf(replyItemVO.getId()), replyItemVO.getCreatedUserId(), replyItemVO.getContent(), replyItemVO.getContent(), 0, 3, new RemoteServiceCallback<BooleanResult>() {
                                @Override
                                public boolean onRemoteServiceFailure(int code, String msg) {
                                    if (isFinishing()) {
                                        return true;
                                    }
                                    hideLoadingView();
                                    int showMsgId = R.string.cc_core_accuse_fail;
                                    // One specific server code switches the toast to the
                                    // repeat-report message; any other failure shows the generic
                                    // one.
                                    if (code == -3230016) {
                                        showMsgId = R.string.cc_comment_report_repeat;
                                    }
                                    ToastUtils.makeText(ReplyListActivity.this, getString(showMsgId), Toast.LENGTH_SHORT).show();
                                    return true;
                                }

                                @Override
                                public void onRemoteServiceSuccess(BooleanResult obj) {
                                    if (isFinishing()) {
                                        return;
                                    }
                                    hideLoadingView();
                                    // A response whose data is not successful shows the failure
                                    // toast instead of the confirmation.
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
                                                .create(ReplyListActivity.this).show();
                                    } else {
                                        ToastUtils.makeText(ReplyListActivity.this, getResources().getString(R.string.cc_core_accuse_fail), Toast.LENGTH_SHORT).show();
                                    }

                                }
                            });
                        } else if (name.equals(delete)) {
                            new CCAlertDialog.Builder()
                                    .setTitle(getString(R.string.cc_comment_delete_text))
                                    .setMessage(getString(R.string.cc_comment_sure_delete_tips_text))
                                    .setSureText(getString(R.string.cc_comment_delete_text))
                                    .setCancelText(getString(R.string.cc_comment_cancel_text))
                                    .setDialogListener(new CCAlertDialog.OnDialogListener() {
                                        @Override
                                        public void onPositive(DialogInterface dialog) {
                                            dialog.dismiss();
                                            // The index is stored only after confirmation so
                                            // startDelteReply removes this row; the reply's id and
                                            // the object id go to the server.
                                            mHandleIndex = postion;
                                            startDelteReply(replyItemVO.getId(), String.valueOf(mObjectId));
                                        }

                                        @Override
                                        public void onNegative(DialogInterface dialog) {
                                            dialog.dismiss();
                                        }
                                    }).create(ReplyListActivity.this).show();
                        }
                    }
                });


        builder.build().show();
    }

    private void showMoreDialog() {
        final List<String> items = new ArrayList<>();
        final String report = getString(R.string.cc_comment_report_text);
        final String delete = getString(R.string.cc_comment_delete_text);
        final String edit = getString(R.string.cc_comment_edit_text);

        // The comment's author may edit or delete it, the object's creator may report or delete
        // it, and anyone else may only report; cancel goes last.
        int userId = CCAccountSDK.getInstance().getUserId();
        int curentAuthorId = mMainCommtentVO == null ? -1 : mMainCommtentVO.getCreatedUserId();

        if (userId == mCommentEditVO.getCreatedUserId()) { //登录用户是作者
            items.add(edit);
            items.add(delete);
        } else if (userId == curentAuthorId) {//登录用户是评论的发布者
            items.add(report);
            items.add(delete);
        } else {
            items.add(report);
        }

        items.add(getString(R.string.cc_comment_cancel_text));
        BottomItemDialog.Builder builder = new BottomItemDialog.Builder();
        builder.setContext(this)
                .setItems(items.toArray(new String[items.size()]))
                .setLineHeight(8)
                .setLineColor(getResources().getColor(R.color.cc_core_dialog_fengexin_color))
                .setOnItemClickListener(new BottomItemDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        String name = items.get(index);
                        if (name.equals(report)) {
                            // Reporting the comment itself sends an empty first content and the
                            // simple content second.
                            showReportDialog(String.valueOf(mCommentId), mCommentEditVO.getCreatedUserId(), "", mCommentEditVO.getSimpleContent(), 0, 3, new RemoteServiceCallback<BooleanResult>() {
                                @Override
                                public boolean onRemoteServiceFailure(int code, String msg) {
                                    if (isFinishing()) {
                                        return true;
                                    }
                                    hideLoadingView();
                                    int showMsgId = R.string.cc_core_accuse_fail;
                                    if (code == -3230016) {
                                        showMsgId = R.string.cc_comment_report_repeat;
                                    }
                                    ToastUtils.makeText(ReplyListActivity.this, getString(showMsgId), Toast.LENGTH_SHORT).show();
                                    return true;
                                }

                                @Override
                                public void onRemoteServiceSuccess(BooleanResult obj) {
                                    if (isFinishing()) {
                                        return;
                                    }
                                    hideLoadingView();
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
                                                .create(ReplyListActivity.this).show();
                                    } else {
                                        ToastUtils.makeText(ReplyListActivity.this, getResources().getString(R.string.cc_core_accuse_fail), Toast.LENGTH_SHORT).show();
                                    }

                                }
                            });
                        } else if (name.equals(delete)) {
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
                                            // Deleting the whole comment: on success other screens
                                            // are told through CommentUINotify with type 2 and
                                            // this screen closes, since its subject is gone.
                                            requestDeleteComment(mbusinessType, String.valueOf(mCommentId), String.valueOf(mObjectId), new RemoteServiceCallback<BooleanResult>() {
                                                @Override
                                                public boolean onRemoteServiceFailure(int code, String msg) {
                                                    if (isFinishing()) {
                                                        return true;
                                                    }
                                                    hideLoadingView();
                                                    return true;

                                                }

                                                @Override
                                                public void onRemoteServiceSuccess(BooleanResult obj) {
                                                    if (isFinishing()) {
                                                        return;
                                                    }
                                                    hideLoadingView();
                                                    CommentNotifyVO commentNotifyVO = new CommentNotifyVO();
                                                    commentNotifyVO.setCommentId(mCommentEditVO.getId());
                                                    commentNotifyVO.setType(2);

                                                    CommentUINotify.getInstance().notifyCommentDelete(commentNotifyVO);

                                                    finish();
                                                    AnimUtils.finishActivityFromRightAnim(ReplyListActivity.this);

                                                }
                                            });
                                        }

                                        @Override
                                        public void onNegative(DialogInterface dialog) {
                                            dialog.dismiss();
                                        }
                                    }).create(ReplyListActivity.this).show();
                        } else if (name.equals(edit)) {
                            // onActivityResult handles the rich text editor result for comment
                            // edits.
                            gotoCommentEdit(mbusinessType, mObjectId, mCommentId);
                        }
                    }
                });


        builder.build().show();
    }

    /**
     * 添加回复
     *
     * @param replyId
     * @param content
     * @param structureContent
     */
    private int addReplytoList(long replyId, String content, String structureContent) {
        // Builds the item from local data; only the new id is taken from the server's response,
        // and the time comes from Utils in the server's time zone.
        ReplyItemVO replyItemVO = new ReplyItemVO();
        // mbusinessType must be numeric here, since Integer.valueOf throws NumberFormatException
        // otherwise.
        replyItemVO.setBusinessType(Integer.valueOf(mbusinessType));
        replyItemVO.setCommentId(mCommentId);
        replyItemVO.setContent(content);
        replyItemVO.setCreatedTime(Utils.getCurrentTimeWithServerTimeZone());
        replyItemVO.setStructContent(structureContent);
        UserVO userVO = new UserVO();
        userVO.setAvatar(mCurenntUserInfo == null ? "" : mCurenntUserInfo.getAvatarUrl());
        userVO.setNickName(CCAccountDataManager.getInstance().getNickName());
        userVO.setUserId(CCAccountSDK.getInstance().getUserId());
        userVO.setUserName(CCAccountDataManager.getInstance().getUserName());
        replyItemVO.setCreatedUser(userVO);
        replyItemVO.setCreatedUserId(CCAccountSDK.getInstance().getUserId());
        replyItemVO.setId(replyId);
        replyItemVO.setObjectId(mObjectId);
        // A reply to a reply records its parent author and id; a reply to the comment leaves them
        // unset.
        if (parentUser != null) {
            replyItemVO.setParentCreatedUser(parentUser);
            replyItemVO.setParentId(replyToId);
        }

        // Adapter positions are list index plus one. In descending order the item goes to index 0,
        // position 1; in ascending order with 4 items the position is 5 and the item lands at
        // index 4.
        int position;
        if (mIsDesc) {
            mItems.add(0, replyItemVO);
            position = 1;
        } else {
            position = mItems.size() + 1;
            mItems.add(replyItemVO);
        }
        if (mItems.size() > 0) {
            setFooterStatus(LoadStatus.NO_MORE);
            mCommentHeadView.setSort(true, mIsDesc);
        }
        mAdapter.notifyItemInserted(position);
        // Inserting at the top shifts every row below it, so those rows are also told to rebind.
        if (position == 1) {
            mAdapter.notifyItemRangeChanged(position, mAdapter.getItemCount() - position);
        }

        return position;
    }


    /**
     * 回复
     */
    private void reply(int index) {
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            // The tapped reply becomes the target: its id and author, a hint with its author's
            // name, and its saved draft.
            ReplyItemVO replyItemVO = mItems.get(index);
            replyToId = replyItemVO.getId();
            parentUser = replyItemVO.getCreatedUser();
            mReplyEditText.setHint(getResources().getString(R.string.cc_comment_reply_input_tips_text) + getReplyUserFinalName(index));
            mReplyInputController.restoreCache(replyToId);
            // Scrolls to the tapped row, position index plus one, before the permission check.
            moveToPosition(index + 1, 0);
            showLoadingView();
            // The input opens only when the server allows replying to this reply.
            requestCheckReply(mbusinessType, String.valueOf(mCommentId), String.valueOf(mObjectId), replyToId, new RemoteServiceCallback<BooleanResult>() {
                @Override
                public boolean onRemoteServiceFailure(int code, String msg) {
                    if (isFinishing()) {
                        return true;
                    }
                    hideLoadingView();
                    return false;
                }

                @Override
                public void onRemoteServiceSuccess(BooleanResult obj) {
                    if (isFinishing()) {
                        return;
                    }
                    hideLoadingView();
                    if (obj.getData().isSuccess()) {
                        showSortInput();
                    }
                }
            });
        } else {
            gotoLogin();
        }
    }

    /**
     * Deletes a reply on the server; threadId is the object id for menu deletions and the dialog's
     * thread id otherwise.
     */
    private void startDelteReply(long commentId, String threadId) {
        showLoadingView();
        requestDeleteReply(mbusinessType, commentId, threadId, new RemoteServiceCallback<BooleanResult>() {
            @Override
            public boolean onRemoteServiceFailure(int code, String msg) {
                if (isFinishing()) {
                    return true;
                }
                hideLoadingView();
                return false;
            }

            @Override
            public void onRemoteServiceSuccess(BooleanResult obj) {
                if (isFinishing()) {
                    return;
                }
                hideLoadingView();
                // Counts drop by one whichever path started the deletion.
                mCommentEditVO.setReplyCount(mCommentEditVO.getReplyCount() - 1);
                mCommentBottomBarView.setCommentNumber(String.valueOf(mCommentEditVO.getReplyCount()));
                mCommentHeadView.setReplyCount(mCommentEditVO.getReplyCount());
                // Without a list index, as for a deletion from the reply dialog, nothing else is
                // updated.
                if (mHandleIndex < 0) {
                    return;
                }
                CommentNotifyVO commentNotifyVO = new CommentNotifyVO();
                commentNotifyVO.setObjectId(mObjectId);
                commentNotifyVO.setCommentId(mCommentId);
                commentNotifyVO.setReplyId(mItems.get(mHandleIndex).getId());
                commentNotifyVO.setType(3);

                CommentUINotify.getInstance().notifyReplyDelete(commentNotifyVO);

                try {
                    // Removes the audio player for the first audio of the removed reply; a reply
                    // without a topic or audio throws here and the catch skips it.
                    AudioEngineManager.INSTANCE.deleteAudioPlayer(ReplyListActivity.this,
                            mItems.get(mHandleIndex).getBriefTopicVO().getAudios().get(0).getSrc());
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The item leaves mItems before notifyItemRemoved so the adapter sees the shorter
                // list; its adapter position is index plus one.
                mItems.remove(mHandleIndex);
                int position = mHandleIndex + 1;

                mAdapter.notifyItemRemoved(position);
                mAdapter.notifyItemRangeChanged(position, mAdapter.getItemCount() - 1 - position);
                // An empty list after removal gets sort disabled and the EMPTY footer.
                if (mItems.size() < 1) {
                    mCommentHeadView.setSort(false, mIsDesc);
                    setFooterStatus(LoadStatus.EMPTY);
                }

            }
        });
    }

    @Override
    protected void createAdapter() {
        // Created lazily; the adapter is built from mItems, which the rest of the class changes
        // before calling the notify methods, and row clicks come back to this activity.
        if (mItems == null) {
            mItems = new ArrayList<>();
        }
        if (mAdapter == null) {
            mAdapter = new ReplyListAdapter(mItems, this);
            ((ReplyListAdapter) mAdapter).setOnRecyclerClickListener(this);
        }
    }

    @Override
    public void onActionButtonClicked() {
        // The error view's action restarts the whole chain from the object request.
        hideErrorTipsView();
        startRequestLoadObject();
    }

    @Override
    public void onItemClick(View view) {

        // Row views carry their list index as the tag; a stale index past the end is ignored.
        int index = (int) view.getTag();
        if (index < mItems.size())
            reply(index);
    }

    @Override
    public void onReplyClick(View view) {
        int index = (int) view.getTag();

        if (index < mItems.size())
            reply(index);
    }

    @Override
    public void onMoreClick(View view) {
        int index = (int) view.getTag();

        if (index < mItems.size())
            showCommentMoreDialog(index);
    }

    @Override
    public void onAuatarAndNameClick(View view) {
        // Avatar and name views store the index under a separate tag key.
        int index = (int) view.getTag(R.id.cc_commend_detail_image_tag);
        if (index < mItems.size()) {
            ReplyItemVO replyItemVO = mItems.get(index);
            gotoPersonalHome(replyItemVO.getCreatedUserId());
        }
    }

    @Override
    public void onReplyNameClick(View view, int postion) {
        // The value passed here is used directly as a user id; only positive ids open a profile.
        int replyId = postion;
        if (replyId > 0) {
            gotoPersonalHome(replyId);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The audio engine is released only when Foreground does not report this class as the
        // app's top activity.
        if (!Foreground.get(this).isAppTopActivity(ReplyListActivity.class.getName())) {
            AudioEngineManager.INSTANCE.releaseAudioEngine(this,"foreground onStop: "+this);
        }
    }
}
