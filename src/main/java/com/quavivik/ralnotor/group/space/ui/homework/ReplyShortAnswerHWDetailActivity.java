/*
 * Shows one answer to a homework thread, with its paged replies, and lets the user reply, like,
 * pin, edit, report and delete. onCreate checks the thread and comment ids from the intent, then
 * one zipped request fetches the article base info, the group list and the comment detail. Only
 * when all three have arrived does replyDetailAndGroupInfoAndArticleDetailRequestSuccess fill the
 * header and start paging replies by a timeline cursor. mDataList backs the adapter and holds
 * reply rows plus at most one tracked status row; a header view sits in front of it, so adapter
 * positions are list indexes shifted by one. Changes made here are broadcast through
 * GroupZoneUINotify, and attachment deletions made elsewhere arrive through a data-change listener
 * that lives from initialize to onDestroy.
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
import com.quavivik.ralnotor.audiocomponent.core.AudioEngineManager;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.constant.CCGroupRichTextEditorRouterConstants;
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
import com.quavivik.ralnotor.comment.remote.model.BooleanResult;
import com.quavivik.ralnotor.comment.remote.model.CommentEditResult;
import com.quavivik.ralnotor.comment.remote.model.LongResult;
import com.quavivik.ralnotor.comment.remote.model.ReplyInfoListResult;
import com.quavivik.ralnotor.comment.remote.model.vo.AttachmentInfoVo;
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
import com.quavivik.ralnotor.richtext.business.base.ui.RichTextEditorMemory;
import com.quavivik.ralnotor.richtext.business.base.utils.Four;
import com.quavivik.ralnotor.richtext.business.base.vo.BriefAudioItemVO;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.ralnotor.widget.BottomItemDialog;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReplyShortAnswerHWDetailActivity  extends BaseReplyHWDetailActivity implements CCDataChangeListener {

    private static final String TAG = ReplyShortAnswerHWDetailActivity.class.getName();

    /**
     * Map keys used only inside the zip step, to hand the three responses to the subscriber in one
     * object.
     */
    private static final  String KEY_DETAIL_INFO="key_detail_info";

    private static final  String KEY_DETAIL_GROUP_LIST_INFO="key_detail_group_list_info";

    private static final  String KEY_BASE_HW_DETAIL_INFO="key_base_hw_detail_info";



    private String mThreadId;

    private String mCommentId;

    private GroupBaseInfo mGroupBaseInfo;

    /**
     * Built when the activity object is constructed, against the base URL read from the
     * "rating_base_url" config key with the shared token interceptor; mCommentRxApi below is built
     * the same way.
     */
    private ArticleRxApi mArticleRxApi = CCRetrofit.createService(ArticleRxApi.class, AppConfigContext.getInstance().getConfigValue("rating_base_url"), RetrofitConfig.getRetrofitConfig().getTokenInterceptor());

    private CommentRxApi mCommentRxApi = CCRetrofit.createService(CommentRxApi.class, AppConfigContext.getInstance().getConfigValue("rating_base_url"), RetrofitConfig.getRetrofitConfig().getTokenInterceptor());

    private ReplyHWHeadView mReplyHWHeadView;

    /**
     * Shared by reference with the adapter created in createAdapter, so every add or remove here
     * must be followed by a matching notify call on mAdpter.
     */
    private List<HMItemVO> mDataList;

    /**
     * The single loading, empty, retry or permission row appended to mDataList; null when no
     * status row is present, which lets showItemStatusView reuse it instead of adding a second
     * one.
     */
    private HMItemVO mStatusItemHMVO;

    /**
     * Page size sent with every reply-list request.
     */
    private final int LIMIT = 20;

    /**
     * Read from the intent; sets the sort order sent to the server and also decides whether a
     * newly posted reply is inserted at the top or appended.
     */
    private boolean mDesc=false;

    /**
     * Paging cursor: 0 for the first request, then replaced by the timeline value of each page the
     * server returns.
     */
    private long mLastReplytId=0;

    /**
     * Text of the last reply this screen posted; it is also handed to the reply dialog opened from
     * the success banner.
     */
    private String mContent;

    /**
     * Index in mDataList of the reply whose deletion is pending; -1 means no list row is affected,
     * so a successful delete then only lowers the reply count.
     */
    private int mHandleIndex=-1;

    private ArticleBaseVO mArticleBaseVO;

    private ArticleGroupVO mGropuInfo;

    private CommentEditVO mCommentEditVO;

    /**
     * Whether the server reported more pages; while it is true in ascending order, a new reply is
     * not inserted locally because it belongs after rows not yet loaded.
     */
    private boolean mIsNextPage;

    /**
     * Target of the reply being written: 0 means the comment itself, otherwise a reply id. It is
     * also the key under which the input controller caches drafts and media.
     */
    private long replyToId=0;

    /**
     * Author of the reply being answered, or null when answering the comment; it becomes the
     * parent user of the local row and of the broadcast.
     */
    private UserVO parentUser;

    /**
     * "packageName" carries the class name of the caller, not a package. The slide-in animation
     * runs only when the context is an Activity, since other contexts have no transition to
     * override.
     */
    public static void start(Context context, String topicid,String articleId,boolean isDesc) {
        Intent intent = new Intent(context, ReplyShortAnswerHWDetailActivity.class);
        intent.putExtra("threadId", topicid);
        intent.putExtra("commentId", articleId);
        intent.putExtra("packageName", context.getClass().getName());
        intent.putExtra("isDesc", isDesc);
        context.startActivity(intent);
        if (context instanceof Activity) {
            AnimUtils.startActivityFromRightAnim((Activity) context);
        }
    }

    /**
     * Builds the header and also wires the bottom bar, so both listeners exist before any data
     * loads; the bar stays disabled until initViewStatus and the load result change it.
     */
    @Override
    protected View createHeadView() {
        mReplyHWHeadView = new ReplyHWHeadView(this);
        mReplyHWHeadView.setOnHeadViewListener(new ReplyHWHeadView.OnHeadViewListener() {
            @Override
            public void payClick() {
                // Uses the cached group base info when present; otherwise fetches it by the
                // group's business id, and requestGroupBaseInfo opens the join dialog on success.
                // If neither is known yet, the tap does nothing.
                if(mGroupBaseInfo != null) {
                    showJoinGroupDialog(mGroupBaseInfo.getGroupName(), mGroupBaseInfo.getPrice(), mGroupBaseInfo.isCharge(), mGroupBaseInfo.isFull(), mGroupBaseInfo.getVerifyType(), mGroupBaseInfo.getGroupId());
                }else{
                    if(mGropuInfo != null){
                        requestGroupBaseInfo(mGropuInfo.getBusinessId());
                    }
                }
            }

            @Override
            public void lookClick() {
                showOriginaArticle(mThreadId);
            }

            @Override
            public void avatarAndReplyNameClick() {
                gotoPersonalHome(mCommentEditVO.getCreatedUserId());
                BIReportHammer.create().buildEvent(ReplyShortAnswerHWDetailActivity.this, "thread_creator")
                        .addExtData("creatorid", mCommentEditVO.getCreatedUserId())
                        .addExtData("page", "comment")
                        .commit();
            }

            @Override
            public void testPaperViewClicl() {

            }
        });

        /**
         * 底部栏监听
         */
        mBottomBar.setReplyBottomOnListener(new ReplyDetailBottomBarView.ReplyBottomOnListener() {
            @Override
            public void addReplyClick() {
                // Replying is refused while the article is not loaded or its reply status is
                // UNAVAILABLE.
                if(baseInfoIsNull() || mArticleBaseVO.getReplyStatus() == RichTextEditorIntentOption.RichTextEditorArticleReplyStatus.UNAVAILABLE.getValue()){
                    ToastUtils.showShortToast(ReplyShortAnswerHWDetailActivity.this,getString(R.string.cc_group_space_reply_no_text));
                    return ;
                }
                if(CCAccountSDK.getInstance().isRegisterUser()) {
                    // Resets the target to the comment itself, then restores any draft cached
                    // under id 0 from an earlier keyboard close.
                    replyToId = 0;
                    parentUser = null;
                    mReplyEditText.setHint(getResources().getString(R.string.cc_group_space_post_detail_navigation_reply_title_text)+mCommentEditVO.getCreatedUser().getDisplayName()+":");
                    mReplyInputController.restoreCache(replyToId);
                    Log.e("ReplyHW",  "mArticleBaseVO.getReplyStatus()"+mArticleBaseVO.getReplyStatus());
                    // PUBLIC opens the input at once; MEMBERS first asks the server through
                    // requestCheckReply, which opens the input only on success; any other status
                    // opens nothing, though the event is still reported.
                    if(mArticleBaseVO.getReplyStatus()== RichTextEditorIntentOption.RichTextEditorArticleReplyStatus.PUBLIC.getValue()) {
                        showSortInput();
                    } else if(mArticleBaseVO.getReplyStatus() ==RichTextEditorIntentOption.RichTextEditorArticleReplyStatus.MEMBERS.getValue()){
                        requestCheckReply(mCommentId, mThreadId, replyToId);
                    }
                    BIReportHammer.create().buildEvent(ReplyShortAnswerHWDetailActivity.this, "thread_add_subcomment")
                            .addExtData("threadid",mThreadId)
                            .addExtData("commentid",mCommentId)
                            .addExtData("page","comment")
                            .addExtData("type","btmbtn")
                            .commit();
                }else{
                    gotoLogin();
                }
            }

            @Override
            public void likeClick() {

                if(CCAccountSDK.getInstance().isRegisterUser()) {

                    // Optimistic toggle: the button, the count and the broadcast change before the
                    // server answers, and the like callbacks never revert them. Example: 5 likes
                    // and not liked sends a like, shows liked and sets the count to 6.
                    boolean state = mBottomBar.getLikeStatus();
                    if (state) {
                        requestCancelLike(mCommentId, mThreadId, 2);
                    } else {
                        requestLike(mCommentId, mThreadId, 2);
                    }
                    mBottomBar.funLike(!state);
                    int count = mCommentEditVO.getLikeCount();
                    if (state) {
                        count--;
                    } else {
                        count++;
                    }
                    mCommentEditVO.setLikeCount(count);
                    mBottomBar.setLikeNumber(String.valueOf(count));
                    notifyLike(!state);

                    BIReportHammer.create().buildEvent(ReplyShortAnswerHWDetailActivity.this, "comment_like")
                            .addExtData("commentid", mCommentId)
                            .addExtData("action", state ? "dislike" : "like")
                            .commit();
                }else {
                    gotoLogin();
                }
            }

            @Override
            public void topsetClick() {
                // Ignored until the comment detail has loaded; topSet 0 means not pinned, so the
                // tap pins, and any other value cancels the pin.
                if(mCommentEditVO == null)
                    return ;
                if(mCommentEditVO.getTopSet() == 0){
                    commentTop();
                }else{
                    cancelCommentTop();
                }
            }
        });

        return mReplyHWHeadView;
    }

    /**
     * While the input is open the title is the fixed reply title; otherwise it is the article
     * title, with the same fixed title as the fallback when the article is not loaded.
     */
    @Override
    protected void switchTitle(boolean isInput) {

        String title = isInput ? getResources().getString(R.string.cc_group_space_assignment_navigation_reply_title_text) : ((baseInfoIsNull() ? getString(R.string.cc_group_space_assignment_navigation_reply_title_text):mArticleBaseVO.getTitle()));
        mNavigationBarView.setTtitle(title);
    }

    /**
     * Handles the return from the rich-text editor. Only an EDIT_ASSIGNMENT_COMMENT result
     * carrying server extend data replaces the comment with the server's edited copy, redraws the
     * header and broadcasts a type 3 edit notice. The editor cache for the returned unique id is
     * cleared for every OK result with this request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        if(resultCode == RESULT_OK && requestCode == CCGroupRichTextEditorRouterConstants.Companion.getKEY_INTENT_REQUEST_CODE()){
            RichTextEditorIntentBackResult result = (RichTextEditorIntentBackResult)data.getSerializableExtra(CCGroupRichTextEditorRouterConstants.Companion.getKEY_INTENT_RESULT_DATA());
            String uniqueId = data.getStringExtra(CCGroupRichTextEditorRouterConstants.Companion.getKEY_INTENT_RESULT_DATA_UNIQUE_ID());
            // The second component of the returned result is compared against the editor category.
            if(result.component2() == RichTextEditorIntentOption.RichTextEditorIntentCategory.EDIT_ASSIGNMENT_COMMENT){
                RichTextOutputData richTextOutputData = RichTextEditorMemory.Companion.getEditorOutputData(uniqueId);
                if(richTextOutputData != null && richTextOutputData.getExtendData() != null && richTextOutputData.getExtendData() instanceof RichTextOutputServerExtendData){
                    RichTextOutputServerExtendData extendData = (RichTextOutputServerExtendData)richTextOutputData.getExtendData();
                    // The server result object is cast to CommentEditResult; its data becomes the
                    // new mCommentEditVO, so later header, like and pin code works on the edited
                    // copy.
                    CommentEditResult commentEditResult = (CommentEditResult)extendData.getEditActionServerResultVO();
                    mCommentEditVO = commentEditResult.getData();
                    setHotViewData();
                    ZoneNotifyVO vo = new ZoneNotifyVO();
                    vo.setCommentId(mCommentEditVO.getId());
                    vo.setContent(mCommentEditVO.getSimpleContent());
                    vo.setType(3);
                    GroupZoneUINotify.getInstance().notifyCommentEdit(vo);
                }
            }
            RichTextEditorMemory.Companion.cleanEditorCachesBy(uniqueId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ids are kept as strings; every request below parses them again, with Long.parseLong
        // or Long.valueOf.
        mThreadId=getIntent().getStringExtra("threadId");
        mCommentId = getIntent().getStringExtra("commentId");
        mDesc = getIntent().getBooleanExtra("isDesc", false);
        mPageckageName= getIntent().getStringExtra("packageName");
        // Empty or non-numeric ids close the screen before any request, which is what lets the
        // later parse calls run without their own checks.
        if(TextUtils.isEmpty(mThreadId) || TextUtils.isEmpty(mCommentId) || !Utils.isNumeric(mThreadId) || !Utils.isNumeric(mCommentId)){
            finish();
            AnimUtils.finishActivityFromRightAnim(this);
            return ;
        }
        // initViewStatus must run before the load so that the header and bottom bar show blank,
        // disabled state until the zipped result arrives.
        initViewStatus();
        startRequestReplyDetailAndGroupInfoAndArticleDetail();
        BIReportHammer.create().buildEvent(this, "group_zone_comment_entry")
                  .addExtData("threadid",mThreadId)
                  .addExtData("commentid",mCommentId)
                  .commit();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the shared audio engine unless the app's top activity is PostDetailActivity, in
        // which case playback state is left for that screen.
        if (!Foreground.get(this).isAppTopActivity(PostDetailActivity.class.getName())) {
            AudioEngineManager.INSTANCE.releaseAudioEngine(this, "foreground onStop: " + this);
        }
    }

    /**
     * Runs the base setup first, which is where the reply input views used below come from, then
     * adds the send-button rule and the attachment listener.
     */
    @Override
    protected void initialize() {
        super.initialize();

        /**
         * 监听回复输入框 以配合文字、图片、语音三种发送的按钮的可点击性
         */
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
                    int textLength = content.length();
                    // Plain text counts as valid when it is 1 to 1000 characters after trimming.
                    boolean validate = textLength > 0 && textLength <= 1000;
                    // When the draft for the current target holds media, only upload completion
                    // decides the send button, whatever the text. Example: empty text with one
                    // finished image upload enables Send.
                    if (mReplyInputController.hasMedia(replyToId)) {
                        mTvSendMsg.setEnabled(mReplyInputController.isAllMediaUploadCompleted(replyToId));
                    } else {
                        mTvSendMsg.setEnabled(validate);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        CCDataChangeObserveService dataChangeObserveService = BridgeServiceManager.getInstance().getService(CCDataChangeObserveService.class);
        // Registered under the "DELETE_ATTACHMENT" key; onDestroy unregisters the same key and
        // listener, so the service does not keep this activity.
        dataChangeObserveService.registerListener("DELETE_ATTACHMENT", ReplyShortAnswerHWDetailActivity.this);
    }

    /**
     * Linear search returning the mDataList index, not the adapter position, of the reply row with
     * the given id; status rows are skipped by the type check, and -1 means no match.
     */
    private int getTargetPosition(long replyId){
        int lenght = mDataList.size();
        ReplyItemVO vo;
        for(int i=0;i<lenght;i++){
            Object obj = mDataList.get(i).getData();
            if(obj instanceof ReplyItemVO) {
                vo = (ReplyItemVO) obj;
                if (vo != null && vo.getId() == replyId) {
                    return i;
                }
            }
      }
      return -1;
    }

    /**
     * Treats a missing article or one whose id is not above zero as not loaded. Callers use this
     * to fall back to defaults, including after the zip step has substituted a fresh ArticleBaseVO
     * for a failed article call.
     */
    public boolean baseInfoIsNull(){
        return mArticleBaseVO ==null || mArticleBaseVO.getId() <=0;
    }

    /**
     * Puts every header and bottom-bar field into a blank, disabled state; errorClick calls it
     * again before a network retry.
     */
    private void initViewStatus(){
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
        mReplyHWHeadView.setTestPaperRightText("");//右边文字
        mReplyHWHeadView.setTestPaperTimeText(0);
        mReplyHWHeadView.setReplyCount(0);
        mReplyHWHeadView.setStarView(0);
    }

    /**
     * Runs once all three responses are in. It turns on the more menu, enables replying, draws the
     * header, adds a LOADING row and requests the first reply page, the user's avatar, a view
     * count and, for registered users, the like state.
     */
    private void replyDetailAndGroupInfoAndArticleDetailRequestSuccess(){
        mNavigationBarView.setBtnMoreIsVisibility(true);
        mNavigationBarView.setBtnMore(true);
        mNavigationBarView.setBtnShare(true);
        int authorId;
        // An author id of -1 can match no user, so an unloaded article never shows the pin
        // control.
        if(baseInfoIsNull()){
            authorId=-1;
        }else {
            authorId = mArticleBaseVO.getCreatedUserId();
        }
        int currentUserId = CCAccountSDK.getInstance().getUserId();
        // Only the article author sees the pin control, styled by whether the comment is already
        // pinned.
        if(currentUserId == authorId){//是否需要置顶
            mBottomBar.setTopIsVisibility(currentUserId == authorId);
            mBottomBar.setTopStyle(mCommentEditVO.getTopSet() == 1);
        }
        mBottomBar.setReplyEnabled(true);
        mBottomBar.setLikeNumber(String.valueOf(mCommentEditVO.getLikeCount()));
        setHotViewData();
        // No notify here: the adapter is attached just below, or the reply list request notifies
        // when it returns.
        showItemStatusView(ReplyHWDetailAdapter.LoadStatus.LOADING, false);
        ((ReplyHWDetailAdapter)mAdpter).setObjectCreateUserId(authorId);
        // Attached only once, because a network-error retry runs this method again.
        if(mRecyclerView.getAdapter() == null) {
            mRecyclerView.setAdapter(mAdpter);
        }
        // Sends the current cursor, which is 0 on the first load.
        requestReplyList(mCommentId,mDesc,LIMIT,mThreadId,mLastReplytId,false);
        requestUserAvatar(CCAccountSDK.getInstance().getUserId());
        requestAddArticleViewCount(mThreadId);
        if(CCAccountSDK.getInstance().isRegisterUser()){
          requestLikeCheck(mCommentId,mThreadId,2);
        }
    }

    /**
     * Lowers the reply count after any successful delete. The list row is removed only when
     * mHandleIndex was set by the list's delete dialog; deletes started from the reply dialog
     * leave it at -1.
     */
    private void deteltReplySuccess(){
        mCommentEditVO.setReplyCount(mCommentEditVO.getReplyCount()-1);
        mReplyHWHeadView.setReplyCount(mCommentEditVO.getReplyCount());
        if (mHandleIndex < 0) {
            return;
        }
        HMItemVO itemVO = mDataList.get(mHandleIndex);
        ReplyItemVO replyItemVO = (ReplyItemVO) itemVO.getData();

        ZoneNotifyVO vo = new ZoneNotifyVO();
        vo.setTopicId(Long.valueOf(mThreadId));
        vo.setCommentId(Long.valueOf(mCommentId));
        vo.setReplyId(replyItemVO.getId());
        vo.setType(6);
        GroupZoneUINotify.getInstance().notifyReplyDelete(vo);
        try {
            // Releases the player for the reply's first audio source; the catch lets removal go on
            // when the reply has no audio or no brief topic.
            AudioEngineManager.INSTANCE.deleteAudioPlayer(ReplyShortAnswerHWDetailActivity.this, replyItemVO.getBriefTopicVO().getAudios().get(0).getSrc());
        }catch (Exception e){
            e.printStackTrace();
        }
        mDataList.remove(mHandleIndex);
        int posistion;
        // Converts the list index to an adapter position by adding one for the header. Example:
        // index 2 with a header removes adapter position 3, then rebinds positions 3 to the end so
        // later rows get their new positions.
        if(mAdpter.getHeaderView() == null){
            posistion=mHandleIndex;
        }else{
            posistion=mHandleIndex+1;
        }
        mAdpter.notifyItemRemoved(posistion);
        mAdpter.notifyItemRangeChanged(posistion, mAdpter.getItemCount() - posistion);
        // Removing the last reply replaces the list with the EMPTY status row and turns load-more
        // off.
        if(mDataList == null || mDataList.size() <=0){
            showItemStatusView(ReplyHWDetailAdapter.LoadStatus.EMPTY, true);
            loadMoreEnable(false);
        }
    }

    /**
     * Draws the header entirely from mCommentEditVO and does nothing before it has loaded; when
     * the author is missing, the name and images are blanked rather than left as they were.
     */
    private void setHotViewData(){
        if(mCommentEditVO ==null)
            return ;
        UserVO userVO = mCommentEditVO.getCreatedUser();
        if(userVO != null) {
            mReplyHWHeadView.setAvatarMedal(userVO.getAvatarMedalIcon());
            mReplyHWHeadView.setAvatar(userVO.getAvatar());
            mReplyHWHeadView.setAuthorName(userVO.getDisplayName());
        }else {
            mReplyHWHeadView.setAvatarMedal("");
            mReplyHWHeadView.setAvatar("");
            mReplyHWHeadView.setAuthorName("");
        }
        mReplyHWHeadView.setIsTopSet(mCommentEditVO.getTopSet() == 1);
        mReplyHWHeadView.setCratedDateTime(mCommentEditVO.getCreatedTime());
        mReplyHWHeadView.setContent(mCommentEditVO.getContent());
        mReplyHWHeadView.setReplyCount(mCommentEditVO.getReplyCount());
        mReplyHWHeadView.setAttachmentInfo(mCommentEditVO.getAttachInfo(), mThreadId, mCommentId);
        mReplyHWHeadView.setAttachmentVisible(mCommentEditVO.isAllUserVisible());

        // The content title is empty while the article is not loaded.
        String title ="";
        if(!baseInfoIsNull()){
            title = mArticleBaseVO.getTitle();
        }
        mReplyHWHeadView.setContentTitle(title);

        // The hint shows when the view status is 1, or when it is 2 and the content is empty; the
        // text is one string for status 1 and another for every other status.
        mReplyHWHeadView.setReplyHeadStatus(mCommentEditVO.getViewStatus() == 1 || (mCommentEditVO.getViewStatus() == 2 && TextUtils.isEmpty(mCommentEditVO.getContent())));
        mReplyHWHeadView.setReplyHeadText(mCommentEditVO.getViewStatus() == 1?getResources().getString(R.string.cc_group_space_detail_replay_two_ter_visible_text):getResources().getString(R.string.cc_group_space_assignment_reply_visible_text));
        // For a paid article whose full content is empty but whose summary is not, the summary
        // goes into the pay view and the hint is hidden, overriding the two lines above.
        if(mArticleBaseVO != null && mArticleBaseVO.isCharge() &&  TextUtils.isEmpty(mCommentEditVO.getContent()) && !TextUtils.isEmpty(mCommentEditVO.getSimpleContent())){
            mReplyHWHeadView.setPayViewContent(mCommentEditVO.getSimpleContent());
            mReplyHWHeadView.setReplyHeadStatus(false);
        }
        mReplyHWHeadView.setStarView(mCommentEditVO.getStar());

    }

    /**
     * Reuses the one tracked status row: the first call appends it to the end of the list, and
     * later calls only change its status. Callers pass false when a notify follows anyway.
     */
    private void showItemStatusView(ReplyHWDetailAdapter.LoadStatus status,boolean isNotify){

        if (mStatusItemHMVO == null) {
            mStatusItemHMVO = createItemVo(2, status);
            mDataList.add(mStatusItemHMVO);
        } else {
            mStatusItemHMVO.setData(status);
        }
        if(isNotify) {
            mAdpter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the field after removal so the next showItemStatusView appends a new row at the
     * current end of the list.
     */
    private void removeItemStatusView(){
        if(mStatusItemHMVO == null)
            return ;
        mDataList.remove(mStatusItemHMVO);
        mAdpter.notifyDataSetChanged();
        mStatusItemHMVO = null;
    }

    /**
     * Row type 2 is used for the status row and type 1 for reply rows; the adapter tells rows
     * apart by this value.
     */
    private HMItemVO createItemVo(int type, Object data){
        HMItemVO vo = new HMItemVO(type, data);
        return vo;
    }

    private HMItemVO conversionItem(ReplyItemVO vo){
        return createItemVo(1, vo);
    }

    /**
     * Wraps each reply as a type 1 row, keeping the server's order.
     */
    private List<HMItemVO> conversionListItem(List<ReplyItemVO> listVO){
        List<HMItemVO> list = new ArrayList<HMItemVO>();
        for(ReplyItemVO vo: listVO){
            list.add(conversionItem(vo));
        }
        return list;
    }

    /**
     * The position is an mDataList index and must point at a reply row, since the data is cast
     * without a check. It is shifted by one for the header before scrolling.
     */
    private void reply(int position){
        // The same gates as the bottom-bar reply button: the article must be loaded and replies
        // must not be UNAVAILABLE.
        if(baseInfoIsNull() || mArticleBaseVO.getReplyStatus() == RichTextEditorIntentOption.RichTextEditorArticleReplyStatus.UNAVAILABLE.getValue()){
            ToastUtils.showShortToast(ReplyShortAnswerHWDetailActivity.this,getString(R.string.cc_group_space_reply_no_text));
            return ;
        }
        if(CCAccountSDK.getInstance().isRegisterUser()) {
            HMItemVO itemVO = mDataList.get(position);
            ReplyItemVO vo = (ReplyItemVO) itemVO.getData();
            // Targets this reply and restores any draft cached under its id, so each reply target
            // keeps its own unsent text and media.
            replyToId = vo.getId();
            parentUser = vo.getCreatedUser();
            mReplyEditText.setHint(getResources().getString(R.string.cc_group_space_post_detail_navigation_reply_title_text) + parentUser.getDisplayName() + ":");
            mReplyInputController.restoreCache(replyToId);
            int offPositon = position;
            if (mAdpter.getHeaderView() != null) {
                offPositon++;
            }
            moveToPosition(offPositon, 0);

            if(mArticleBaseVO.getReplyStatus()== RichTextEditorIntentOption.RichTextEditorArticleReplyStatus.PUBLIC.getValue()) {
                showSortInput();
            } else if(mArticleBaseVO.getReplyStatus() ==RichTextEditorIntentOption.RichTextEditorArticleReplyStatus.MEMBERS.getValue()){
                requestCheckReply(mCommentId, mThreadId, replyToId);
            }
            BIReportHammer.create().buildEvent(ReplyShortAnswerHWDetailActivity.this, "thread_add_subcomment")
                    .addExtData("threadid",mThreadId)
                    .addExtData("commentid",mCommentId)
                    .addExtData("page","comment")
                    .addExtData("type","btmbtn")
                    .commit();
        }else{
            gotoLogin();
        }
    }

    /**
     * Builds a local row from the current user's cached data so a new reply shows without
     * reloading the list, and returns its adapter position. Example: descending inserts at index
     * 0, adapter position 1; ascending with 3 rows appends at index 3 and returns 4.
     */
    private int addReplyToList(long replyId,String content,String structContent){
        int toPosition=0;
        ReplyItemVO replyItemVO = new ReplyItemVO();
        // The reply is given business type 1.
        replyItemVO.setBusinessType(Integer.valueOf("1"));
        replyItemVO.setCommentId(Long.valueOf(mCommentId));
        replyItemVO.setContent(content);
        replyItemVO.setStructContent(structContent);
        replyItemVO.setCreatedTime(Utils.getCurrentTimeWithServerTimeZone());
        UserVO userVO = new UserVO();
        // The avatar comes from the head info fetched by requestUserAvatar, and is empty if that
        // call has not succeeded.
        userVO.setAvatarMedalIcon(getMCurrentMedal());
        userVO.setAvatar(getMCurrentUserInfo()==null?"":getMCurrentUserInfo().getAvatarUrl());
        userVO.setNickName(CCAccountDataManager.getInstance().getNickName());
        userVO.setUserId(CCAccountSDK.getInstance().getUserId());
        userVO.setUserName(CCAccountDataManager.getInstance().getUserName());
        replyItemVO.setCreatedUser(userVO);
        replyItemVO.setCreatedUserId(CCAccountSDK.getInstance().getUserId());
        replyItemVO.setId(replyId);
        replyItemVO.setObjectId(Long.valueOf(mThreadId));
        // Parent fields are set only when answering another reply, so the adapter can render it as
        // a reply to that user.
        if(parentUser != null){
            replyItemVO.setParentCreatedUser(parentUser);
            replyItemVO.setParentId(replyToId);
        }
        if(mDesc){
            mDataList.add(0,conversionItem(replyItemVO));
            toPosition = 1;
        }else{
            toPosition = mDataList.size()+1;
            mDataList.add(conversionItem(replyItemVO));
        }
        // Any status row, such as EMPTY, is removed before the insert notify.
        removeItemStatusView();
        mAdpter.notifyItemInserted(toPosition);
        // Only a top insert shifts the rows below it, so only that case rebinds the rest of the
        // list.
        if(toPosition == 1){
            mAdpter.notifyItemRangeChanged(toPosition, mAdpter.getItemCount() - toPosition);
        }
        return toPosition;
    }

    /**
     * The comment's own author gets Edit; every other user, the article author included, gets
     * Report. Cancel is always last, and clicks are matched by the item text.
     */
    private void showMoreDialog(){
        final String report= getString(R.string.cc_group_space_report);
        final String edit = getString(R.string.cc_group_space_edit);
        final List<String> items = new ArrayList<String>();
        int userId = CCAccountSDK.getInstance().getUserId();
        int authorId =  baseInfoIsNull()?-1:mArticleBaseVO.getCreatedUserId();

        // The more button is made visible only after the load succeeds, so mCommentEditVO is set
        // by the time this runs.
        if(userId == mCommentEditVO.getCreatedUserId()) {
            items.add(edit);
        }else if(userId == authorId){
            items.add(report);
        }else{
            items.add(report);
        }
        items.add(getString(R.string.cc_group_space_cancel));
        BottomItemDialog.Builder builder  = new BottomItemDialog.Builder();
        builder.setContext(ReplyShortAnswerHWDetailActivity.this).setItems(items.toArray(new String[items.size()])).setLineHeight(8).setLineColor(getResources().getColor(R.color.cc_core_dialog_fengexin_color)).setOnItemClickListener(new BottomItemDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int clickPosition) {
                String clickStr = items.get(clickPosition);
                if(clickStr.equals(report)) {
                    // Reports the comment with object type 2 and its summary text; the group
                    // business id is 0 when the group is unknown.
                    showReportDialog(mCommentId, mCommentEditVO.getCreatedUserId(), "", mCommentEditVO.getSimpleContent(), mGropuInfo == null ? 0 : mGropuInfo.getBusinessId() , 2);
                }else if(clickStr.equals(edit)){
                    gotoCommentEdit(Long.valueOf(mThreadId),Long.valueOf(mCommentId));
                }
            }
        });
        builder.build().show();
    }

    /**
     * Reply is always first. The reply's owner gets Delete, the article author gets Report and
     * Delete, and everyone else gets Report. Cancel is always last.
     */
    private void showCommentMoreDialog(final int postion){
        // Drops taps whose index no longer exists in the list.
        if(postion >= mDataList.size())
            return;
        final String report= getString(R.string.cc_group_space_report);
        final String delete = getString(R.string.cc_group_space_delete);
        final String reply = getString(R.string.cc_group_space_detail_head_comment);
        final List<String> items = new ArrayList<String>();
        final ReplyItemVO replyItemVO = (ReplyItemVO) mDataList.get(postion).getData();
        int ownnerId = replyItemVO.getCreatedUserId();
        int userId = CCAccountSDK.getInstance().getUserId();
        int authorId =  baseInfoIsNull()?-1:mArticleBaseVO.getCreatedUserId();
        items.add(reply);
        if(ownnerId == userId) {
            items.add(delete);
        }else if(userId == authorId){
            items.add(report);
            items.add(delete);
        }else if(userId == mCommentEditVO.getCreatedUserId()){
            items.add(report);
        }else{
            items.add(report);
        }
        items.add(getString(R.string.cc_group_space_cancel));
        BottomItemDialog.Builder builder  = new BottomItemDialog.Builder();
        builder.setContext(ReplyShortAnswerHWDetailActivity.this).setItems(items.toArray(new String[items.size()])).setLineHeight(8).setLineColor(getResources().getColor(R.color.cc_core_dialog_fengexin_color)).setOnItemClickListener(new BottomItemDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int clickPosition) {
                String clickStr = items.get(clickPosition);
                if(clickStr.equals(report)) {
                    // Reports the reply with object type 3, passing its content as both text
                    // arguments.
                    showReportDialog(String.valueOf(replyItemVO.getId()), replyItemVO.getCreatedUserId(), replyItemVO.getContent(),replyItemVO.getContent(), mGropuInfo==null?0:mGropuInfo.getBusinessId(), 3);
                }else if(clickStr.equals(delete)){
                    new CCAlertDialog.Builder().setContent(getString(R.string.cc_group_space_delete_reply_prepare)).setMessage(getString(R.string.cc_group_space_delete_dialog_title)).setSureText(getString(R.string.cc_comment_sure_text)).setCancelText(getString(R.string.cc_group_space_cancel)).setDialogListener(new CCAlertDialog.OnDialogListener() {
                        @Override
                        public void onPositive(DialogInterface dialog) {
                            dialog.dismiss();
                            // mHandleIndex is set only after confirmation, so deteltReplySuccess
                            // removes exactly the row that was confirmed.
                            mHandleIndex =postion;
                            requestDeleteReply(replyItemVO.getId(), mThreadId);
                        }

                        @Override
                        public void onNegative(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    }).create(ReplyShortAnswerHWDetailActivity.this).show();
                }else if(clickStr.equals(reply)){
                    reply(postion);
                }
            }
        });
        builder.build().show();
    }

    /**
     * Broadcasts the like state with make type 1000 for like and 1001 for unlike, under notice
     * type 11; the pin calls use the same 1000 and 1001 values.
     */
    private void notifyLike(boolean isLike){
        ZoneNotifyVO vo = new ZoneNotifyVO();
        vo.setCommentId(Long.parseLong(mCommentId));
        vo.setTopicId(Long.parseLong(mThreadId));
        vo.setMakeType(isLike ? 1000 : 1001);
        vo.setType(11);
        GroupZoneUINotify.getInstance().notifyReplyLikeNotify(vo);
    }

    /**
     * Zips three requests so the screen fills only when all have emitted. An article failure
     * becomes an empty placeholder so the comment can still show with a tip; a failure of the
     * group list or the comment goes to the RemoteConsumer error page.
     */
    private void startRequestReplyDetailAndGroupInfoAndArticleDetail(){
       showLoadingView();

        Observable articleBaseInfoObservable = mArticleRxApi.getArticleBaseInfo(1,Long.parseLong(mThreadId));

        Observable articleGroupListObservable = mArticleRxApi.getArticleGroupList(1,Long.parseLong(mThreadId));

        Observable commentDetailObservable = mCommentRxApi.getCommentDetail(1,Long.parseLong(mCommentId),Long.parseLong(mThreadId));

        Disposable disposable = Observable.zip(TransformsExtKt.transform(articleBaseInfoObservable).onErrorReturn(new Function<Throwable, ArticleBaseVO>() {
            @Override
            public ArticleBaseVO apply(Throwable throwable) throws Exception {

                if(throwable instanceof RemoteResultException){
                    String errorStr="";
                    RemoteResultException ex = (RemoteResultException) throwable;
                    // Specific codes choose the tip text; any other remote error shows the tip
                    // with empty text, and non-remote errors skip the tip but still return the
                    // placeholder.
                    if(ex.getErrorCode() == -3310010 || ex.getErrorCode() == -3310112 || ex.getErrorCode() == -3310111 ) {
                        errorStr = getString(R.string.cc_group_space_detail_delete);
                    }else if(ex.getErrorCode() == -3310050){
                        errorStr = getString(R.string.cc_group_space_detail_delete_text);
                    }
                    mReplyHWHeadView.setTipsIsVisible(true);
                    mReplyHWHeadView.setTipsText(errorStr);
                }
                return new ArticleBaseVO();
            }
        }),TransformsExtKt.transformToList(articleGroupListObservable),TransformsExtKt.transform(commentDetailObservable), new Function3<ArticleBaseVO, List<ArticleGroupVO>, CommentEditVO, Map<String, Object>>() {
            @Override
            public Map<String, Object> apply(ArticleBaseVO articleBaseVO, List<ArticleGroupVO> articleGroupVOs, CommentEditVO commentEditVO) throws Exception {
                Map<String,Object> returnAllMap = new HashMap<String,Object>();
                returnAllMap.put(KEY_DETAIL_INFO,commentEditVO);
                returnAllMap.put(KEY_DETAIL_GROUP_LIST_INFO,articleGroupVOs);
                returnAllMap.put(KEY_BASE_HW_DETAIL_INFO,articleBaseVO);
                return  returnAllMap;
            }
        }).subscribe(new Consumer<Map<String, Object>>() {
            @Override
            public void accept(Map<String, Object> stringObjectMap) throws Exception {
                hideLoadingView();
                mCommentEditVO = (CommentEditVO)stringObjectMap.get(KEY_DETAIL_INFO);
                List<ArticleGroupVO> list = (List<ArticleGroupVO>)stringObjectMap.get(KEY_DETAIL_GROUP_LIST_INFO);
                // Only the first group in the list is kept; an empty list leaves mGropuInfo null.
                mGropuInfo = list!=null&&list.size()>0?list.get(0):null;
                mArticleBaseVO = (ArticleBaseVO)stringObjectMap.get(KEY_BASE_HW_DETAIL_INFO);
                // Sets the current group from the article's source business id, which comes from
                // the placeholder when the article call failed.
                ReplyShortAnswerHWDetailActivity.this.setCurrentGroupId(String.valueOf(mArticleBaseVO.getSourceBusinessId()));
                replyDetailAndGroupInfoAndArticleDetailRequestSuccess();
            }
        }, new RemoteConsumer() {
            @Override
            public void onFail(int i, String s) {
                hideLoadingView();
                // Maps each listed server code to its error page; every other code shows the
                // network error page, which errorClick answers with a full reload.
                switch (i){
                    case -3310013:
                    case -3310049:
                    case -3310058:
                        showErrorView(ErrorStatus.ARTICLE_NO_PERMISSION);
                        break;
                    case -3310050:
                        showErrorView(ErrorStatus.ARTICLE_GROUP_DISMISS);
                        break;
                    case -3310010:
                        showErrorView(ErrorStatus.ARTICLE_DELETE);
                        break;
                    case -3310000:
                        showErrorView(ErrorStatus.COMMEND_DELETE);
                        break;
                    case -3310005:
                        showErrorView(ErrorStatus.ARTICLE_NO_EXIST);
                        break;
                    case -3310012:
                        showErrorView(ErrorStatus.ARTICLE_NO_PASS);
                        break;
                    case -3310014:
                        showErrorView(ErrorStatus.COMMEND_NO_EXIST);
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
                    case -3310060:
                        showErrorView(ErrorStatus.COMMEND_NO_PASS);
                        break;
                    default:
                        showErrorView(ErrorStatus.NET_WORK_ERROR);
                        break;
                }
            }
        });

        // Binds the subscription to this activity so it is released with the screen.
        RXExtensionsKt.bind(disposable, this);
    }

    @Override
    protected void backClick() {
        finish();
        AnimUtils.finishActivityFromRightAnim(ReplyShortAnswerHWDetailActivity.this);
    }

    @Override
    protected void moreClick() {
        showMoreDialog();
    }

    /**
     * Reads the error status from the tapped view's tag. NET_WORK_ERROR resets the view and
     * reloads everything; ARTICLE_NO_PERMISSION opens the group page, or the login screen for
     * guests; other statuses do nothing.
     */
    @Override
    protected void errorClick(View v) {
        final ErrorStatus status = (ErrorStatus) v.getTag();
        switch (status){
            case NET_WORK_ERROR:
                hideErrorView();
                initViewStatus();
                startRequestReplyDetailAndGroupInfoAndArticleDetail();
                break;
            case ARTICLE_NO_PERMISSION:
                if(CCAccountSDK.getInstance().isRegisterUser()) {
                    if (mGropuInfo == null) {
                        // When the group is unknown it is fetched first; requestGetGroupInfo sets
                        // mGropuInfo before calling this consumer, so the check inside sees the
                        // new value.
                        requestGetGroupInfo(mThreadId, new Consumer<List<ArticleGroupVO>>() {
                            @Override
                            public void accept(List<ArticleGroupVO> list) throws Exception {
                                if (mGropuInfo != null) {
                                    gotoGroupInfo(mGropuInfo.getBusinessId(), mGropuInfo.getTitle());
                                } else {
                                    ToastUtils.showLongToast(ReplyShortAnswerHWDetailActivity.this, getString(R.string.cc_group_space_detail_delete_text));
                                }
                            }
                        });
                    } else {
                        gotoGroupInfo(mGropuInfo.getBusinessId(), mGropuInfo.getTitle());
                    }
                }else{
                    gotoLogin();
                }
                break;
        }
    }

    @Override
    protected void softKeyboardClosed() {
        // Saves the draft under the current target when the keyboard closes; the reply taps
        // restore it through restoreCache.
        mReplyInputController.addCache(replyToId);
    }
    @Override
    protected void softKeyboardOpened() {

    }

    @Override
    protected void replySendBtnClick() {
        // Checks the 1000-character limit again at send time, since media drafts can enable Send
        // without the text rule.
        if(mReplyEditText.getText().toString().trim().length() <= 1000) {
            // Disabled to stop a second submit; both requestPushReply callbacks turn it back on.
            mTvSendMsg.setEnabled(false);
            // The first value is the content to post and the second the structured content; the
            // third and fourth are the image and audio counts sent with the analytics event.
            Four<String, String, Integer, Integer> four = mReplyInputController.getStructureContent(replyToId);

            requestPushReply(mCommentId, mThreadId, four.getFirst(), replyToId, getCurrentType(), four.getSecond());

            BIReportHammer.create().buildEvent(ReplyShortAnswerHWDetailActivity.this, "thread_add_subcomment_submit")
                    .addExtData("threadid", mThreadId)
                    .addExtData("commentid", mCommentId)
                    .addExtData("image_num", four.component3())
                    .addExtData("audio_num", four.component4())
                    .addExtData("page", "comment")
                    .commit();
        }else{
            ToastUtils.showShortToast(this,getString(R.string.cc_group_space_detail_send_msg_error_text,1000));
        }
    }
    @Override
    protected void replyAudioBtnClick(View v) {
        // Media actions are keyed by the current reply target, like the text draft.
        mReplyInputController.audioTapped(replyToId, v);
    }
    @Override
    protected void replyImageBtnClick(View v) {
        mReplyInputController.imageTapped(replyToId, v);
    }

    @Override
    protected void replyImageGroupClick() {
        // Tapping the image group only hides the bottom panel.
        hideBottomInputPanel();
    }

    /**
     * Handles the action on the success banner. For type 3, a positional tag scrolls to its index;
     * otherwise the reply dialog opens for the reply id in the tag with mHandleIndex set to -1, so
     * a delete from that dialog only updates the count.
     */
    @Override
    protected void gotoReplyClick(View v) {
        mRlsuccess.setVisibility(View.GONE);
        final GotoParameVO param = (GotoParameVO) v.getTag();

        if (param.isPostion()) {
            if(param.getType() ==3) {
                moveToPosition(param.getIndex(), 0);
            }
        } else {
            if(param.getType() ==3) {
                mHandleIndex = -1;
                showReplyDialog(mContent, Long.valueOf(param.getObject()), mThreadId, new ReplyDialog.ReplyDialogClickListener() {
                    @Override
                    public void onDeleteClick(final long commentId, final String topicId) {
                        new CCAlertDialog.Builder().setContent(getString(R.string.cc_group_space_delete_prepare)).setMessage(getString(R.string.cc_group_space_delete_dialog_title)).setSureText(getString(R.string.cc_comment_sure_text)).setCancelText(getString(R.string.cc_group_space_cancel)).setDialogListener(new CCAlertDialog.OnDialogListener() {
                            @Override
                            public void onPositive(DialogInterface dialog) {
                                dialog.dismiss();
                                requestDeleteReply(commentId, topicId);
                            }

                            @Override
                            public void onNegative(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        }).create(ReplyShortAnswerHWDetailActivity.this).show();
                    }
                });
            }
        }
    }

    @Override
    protected void hideSortInputView() {
        // Keeps the input open while audio is recording or while the user is away picking an
        // image, since either one hides the input.
        if(!mReplyInputController.isShowRecordView() && !mReplyInputController.isHideInputByGotoSelectImage()) {
            super.hideSortInputView();
        }
    }

    @Override
    protected void onLoadMoreData() {
        // Continues from the saved cursor with the current order and page size.
        requestReplyList(mCommentId, mDesc, LIMIT, mThreadId, mLastReplytId, true);
    }

    @Override
    protected void createAdapter() {
        // The list and adapter are created once and share one list reference, so later code only
        // has to mutate mDataList and notify.
        if (mDataList == null) {
            mDataList = new ArrayList<HMItemVO>();
        }
        if (mAdpter == null)
            mAdpter = new ReplyHWDetailAdapter(this, mDataList, new ReplyHWDetailAdapter.ActionListener() {
                @Override
                public void moreClick(int position) {
                    // Negative positions from the adapter are ignored by every handler here.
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
                        HMItemVO itemVO = mDataList.get(position);
                        ReplyItemVO vo = (ReplyItemVO) itemVO.getData();
                        gotoPersonalHome(vo.getCreatedUserId());
                    }
                }

                @Override
                public void onReplyNameClick(View holder, int postion) {
                    if (postion > 0)
                        gotoPersonalHome(postion);
                }

                @Override
                public void onStatusRetryClick() {
                    // Shows LOADING at once, then requests the page again in first-page mode so
                    // the status row is cleared on success.
                    showItemStatusView(ReplyHWDetailAdapter.LoadStatus.LOADING, true);
                    requestReplyList(mCommentId, mDesc, LIMIT, mThreadId, mLastReplytId, false);
                }
            });
    }

    @Override
    protected void onDestroy() {
        // Releases the header's resources and unregisters the attachment listener before the base
        // teardown.
        mReplyHWHeadView.onDestroy();

        CCDataChangeObserveService dataChangeObserveService = BridgeServiceManager.getInstance().getService(CCDataChangeObserveService.class);
        dataChangeObserveService.unregisterListener("DELETE_ATTACHMENT", ReplyShortAnswerHWDetailActivity.this);
        super.onDestroy();
    }

    @Override
    protected int getCurrentType(){
        // Used as the attitude value when a reply is posted.
        return 2;
    }

    @Override
    protected String getPath(){
        return "https://www.learning.example/fake_url/jump_from_app?source=4.12.2";
    }

    /**
     * Skips the request when either id is not numeric. Success sets mIsNextPage and the cursor,
     * appends the page, and shows EMPTY when nothing is listed. Failure on a first load shows
     * PERMISSION for one code and RETRY for all others, while a load-more failure only ends the
     * load-more state.
     */
    protected void requestReplyList(String commentId, boolean isDesc, long limit, String threadId, long lastReplyId, final boolean isLoadMore) {
        if (!Utils.isNumeric(threadId) || !Utils.isNumeric(commentId))
            return;
        final long topicidLong = Long.valueOf(threadId.trim());
        final long commentIdLong = Long.valueOf(commentId.trim());
        ReplyApi.getReplyList("1", commentIdLong, isDesc, limit, topicidLong, lastReplyId, new RemoteServiceCallback<ReplyInfoListResult>() {
            @Override
            public void onRemoteServiceSuccess(ReplyInfoListResult data) {
                if (ReplyShortAnswerHWDetailActivity.this == null || isFinishing())
                    return;
                if(!isLoadMore){
                    // A first-page result clears the LOADING or RETRY row before the replies are
                    // appended.
                    removeItemStatusView();
                }
                ReplyInfoListVO vo = data.getData();
                mIsNextPage = vo.isNextPage();
                if(isLoadMore){
                    // Load-more reports completion with the server's has-more flag; a first load
                    // sets up load-more from the same flag.
                    loadMoreCompleted(true,vo.isNextPage());
                }else{
                    loadMoreData(vo.isNextPage());
                }
                // The cursor is replaced even when the page is empty.
                mLastReplytId = vo.getTimeline();
                List<ReplyItemVO> replyList = vo.getItems();
                if (replyList != null && replyList.size() > 0) {
                    mDataList.addAll(conversionListItem(replyList));
                    mAdpter.notifyDataSetChanged();
                }
                // The list can be empty only when no status row is present, because
                // removeItemStatusView ran above on first loads.
                if (mDataList == null || mDataList.size() <= 0) {
                    showItemStatusView(ReplyHWDetailAdapter.LoadStatus.EMPTY, true);
                    loadMoreEnable(false);
                }
            }

            @Override
            public boolean onRemoteServiceFailure(int code, String msg) {
                if (ReplyShortAnswerHWDetailActivity.this == null || isFinishing()) {
                    return true;
                }
                if(isLoadMore){
                    // A failed load-more keeps has-more true so the user can try the same cursor
                    // again.
                    loadMoreCompleted(false,true);
                }else {
                    removeItemStatusView();
                }
                switch (code){
                    case -3310049:
                        if(!isLoadMore) {
                            showItemStatusView(ReplyHWDetailAdapter.LoadStatus.PERMISSION, true);
                        }
                        break;
                    default:
                        if(!isLoadMore) {
                            showItemStatusView(ReplyHWDetailAdapter.LoadStatus.RETRY, true);
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Checks the thread id and the network, shows the overlay, and calls deteltReplySuccess only
     * when the server reports success.
     */
    protected void requestDeleteReply(final long replyId, String threadId) {

        if (!Utils.isNumeric(threadId))
            return;
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.cc_comment_toast_network_error_tip));
            return;
        }
        final long topicidLong = Long.valueOf(threadId.trim());
        mContentLoadingView.setVisibility(View.VISIBLE);
        ReplyApi.deleteReply("1", replyId, topicidLong, new RemoteServiceCallback<BooleanResult>() {

            @Override
            public void onRemoteServiceSuccess(BooleanResult data) {
                if (ReplyShortAnswerHWDetailActivity.this == null || isFinishing())
                    return;
                mContentLoadingView.setVisibility(View.GONE);
                boolean success = data.getData().isSuccess();
                if (success) {
                    deteltReplySuccess();
                }
            }

            @Override
            public boolean onRemoteServiceFailure(int resultCode, String resultMsg) {
                if (ReplyShortAnswerHWDetailActivity.this == null || isFinishing()) {
                    return true;
                }
                mContentLoadingView.setVisibility(View.GONE);
                return false;
            }
        });
    }

    /**
     * Stores the current user's head info, which addReplyToList uses for the local avatar, then
     * fetches the medal; failures are ignored, so local rows fall back to an empty avatar.
     */
    protected void requestUserAvatar(int userId) {
        ProxyFactory.getInstance().getUserHeadCacheProxy().getUserHeadInfo(userId, 0, true, new ProxyCallBack<UserHeadInfoVo>() {
            @Override
            public void onSuccess(UserHeadInfoVo userHeadInfo) {
                if (userHeadInfo != null) {
                    setMCurrentUserInfo(userHeadInfo);
                    getUserMedalInfo();
                }
            }

            @Override
            public void onFailure(Integer integer, String s) {
            }
        });
    }

    /**
     * Sends a view count for the thread; both callbacks ignore the result.
     */
    private void requestAddArticleViewCount(String articleId) {

        if (!Utils.isNumeric(articleId))
            return;
        ArticleApi.addArticleViewCount("1", Long.valueOf(articleId.trim()), new RemoteServiceCallback<BooleanResult>() {
            @Override
            public boolean onRemoteServiceFailure(int resultCode, String resultMsg) {
                return true;
            }

            @Override
            public void onRemoteServiceSuccess(BooleanResult data) {
            }
        });
    }

    /**
     * The like button stays disabled until this check answers. Success shows the server's liked
     * state, and failure enables the button as not liked; guests never run it, so their like
     * button stays disabled.
     */
    protected void requestLikeCheck(String commentId, String threadId, long type) {
        if (!Utils.isNumeric(commentId) || !Utils.isNumeric(threadId))
            return;
        final long topicidLong = Long.valueOf(threadId.trim());
        final long commendidLong = Long.valueOf(commentId.trim());

        LikeApi.likeCheck("1", commendidLong, topicidLong, type, new RemoteServiceCallback<BooleanResult>() {

            @Override
            public boolean onRemoteServiceFailure(int resultCode, String resultMsg) {
                if (ReplyShortAnswerHWDetailActivity.this == null || isFinishing()) {
                    return true;
                }
                mBottomBar.setFunLikeEnabled(true);
                mBottomBar.funLike(false);
                return false;
            }

            @Override
            public void onRemoteServiceSuccess(BooleanResult data) {
                if (ReplyShortAnswerHWDetailActivity.this == null || isFinishing())
                    return;
                mBottomBar.setFunLikeEnabled(true);
                mBottomBar.funLike(data.getData().isSuccess());
            }
        });
    }

    /**
     * Checks the network, then fetches the group's base info, caches it and opens the join dialog;
     * failure shows the server message as a toast.
     */
    private void requestGroupBaseInfo(int businessId){

        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.cc_comment_toast_network_error_tip));
            return;
        }
        mContentLoadingView.setVisibility(View.VISIBLE);
        ProxyFactory.getInstance().getTGroupProxy().getGroupBaseInfoByWeb(businessId, true, new ProxyCallBack<GroupBaseInfo>() {
            @Override
            public void onSuccess(GroupBaseInfo groupBaseInfo) {
                if (ReplyShortAnswerHWDetailActivity.this == null || isFinishing())
                    return;
                mContentLoadingView.setVisibility(View.GONE);
                if(groupBaseInfo!=null) {
                    mGroupBaseInfo = groupBaseInfo;
                    showJoinGroupDialog(mGroupBaseInfo.getGroupName(), mGroupBaseInfo.getPrice(), mGroupBaseInfo.isCharge(), mGroupBaseInfo.isFull(), mGroupBaseInfo.getVerifyType(), mGroupBaseInfo.getGroupId());
                }
            }

            @Override
            public void onFailure(Integer s1, String s) {
                if (ReplyShortAnswerHWDetailActivity.this == null || isFinishing())
                    return ;
                mContentLoadingView.setVisibility(View.GONE);

                ToastUtils.showShortToast(ReplyShortAnswerHWDetailActivity.this,s);
            }
        });
    }

    /**
     * Sets mGropuInfo to the first group before handing the list to the consumer. Failures are
     * ignored, so the consumer is not called in that case.
     */
    private void requestGetGroupInfo(String topicId,final Consumer<List<ArticleGroupVO>> consumer){
        if(!Utils.isNumeric(topicId)){
            return ;
        }
        long topid = Long.valueOf(topicId.trim());
        Observable listObservable = mArticleRxApi.getArticleGroupList(1,topid);
        Disposable disposable = TransformsExtKt.transformToList(listObservable).subscribe(new Consumer<List<ArticleGroupVO> >() {
            @Override
            public void accept(List<ArticleGroupVO>  list) throws Exception {
                mGropuInfo = list!=null&&list.size()>0?list.get(0):null;
                if(consumer!= null){
                    consumer.accept(list);
                }
            }
        }, new RemoteConsumer() {
            @Override
            public void onFail(int code, String msg) {
            }
        });

        RXExtensionsKt.bind(disposable,this);
    }

    /**
     * Pins the comment. On server success it flips topSet rather than forcing 1, broadcasts make
     * type 1000, and redraws the bottom bar and header from the new value; cancelCommentTop does
     * the same with 1001.
     */
    private void commentTop(){

        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.cc_comment_toast_network_error_tip));
            return;
        }
        mContentLoadingView.setVisibility(View.VISIBLE);
        CommentApi.commentTop("1", Long.valueOf( mThreadId),Long.valueOf( mCommentId),new RemoteServiceCallback<BooleanResult>() {
            @Override
            public boolean onRemoteServiceFailure(int resultCode, String resultMsg) {
                if (ReplyShortAnswerHWDetailActivity.this == null || isFinishing())
                    return true;
                mContentLoadingView.setVisibility(View.GONE);
                return false;
            }

            @Override
            public void onRemoteServiceSuccess(BooleanResult data) {
                if (ReplyShortAnswerHWDetailActivity.this == null || isFinishing())
                    return;
                mContentLoadingView.setVisibility(View.GONE);
                boolean success = data.getData().isSuccess();
                if (success) {
                    ZoneNotifyVO vo = new ZoneNotifyVO();
                    vo.setMakeType(1000);
                    vo.setCommentId(Long.valueOf( mCommentId));
                    GroupZoneUINotify.getInstance().notifyTopMakeSuccessNotify(vo);
                    ToastUtils.showShortToast(ReplyShortAnswerHWDetailActivity.this, getString(R.string.cc_group_space_item_top_success));
                    mCommentEditVO.setTopSet(mCommentEditVO.getTopSet() == 1 ? 0 : 1);
                    mBottomBar.setTopStyle(mCommentEditVO.getTopSet() == 1);
                    mReplyHWHeadView.setIsTopSet(mCommentEditVO.getTopSet() == 1);
                }
            }
        });
    }

    private void cancelCommentTop(){
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.cc_comment_toast_network_error_tip));
            return;
        }
        mContentLoadingView.setVisibility(View.VISIBLE);
        CommentApi.cancelCommentTop("1", Long.valueOf(mThreadId),Long.valueOf( mCommentId),new RemoteServiceCallback<BooleanResult>() {
            @Override
            public boolean onRemoteServiceFailure(int resultCode, String resultMsg) {
                if (ReplyShortAnswerHWDetailActivity.this == null || isFinishing())
                    return true;
                mContentLoadingView.setVisibility(View.GONE);
                return false;
            }

            @Override
            public void onRemoteServiceSuccess(BooleanResult data) {
                if (ReplyShortAnswerHWDetailActivity.this == null || isFinishing())
                    return;
                mContentLoadingView.setVisibility(View.GONE);
                boolean success = data.getData().isSuccess();
                if (success) {
                    ZoneNotifyVO vo = new ZoneNotifyVO();
                    vo.setMakeType(1001);
                    vo.setCommentId(Long.valueOf( mCommentId));
                    GroupZoneUINotify.getInstance().notifyTopMakeSuccessNotify(vo);
                    ToastUtils.showShortToast(ReplyShortAnswerHWDetailActivity.this, getString(R.string.cc_group_space_item_cancel_top_success));
                    mCommentEditVO.setTopSet(mCommentEditVO.getTopSet() == 1 ? 0 : 1);
                    mBottomBar.setTopStyle(mCommentEditVO.getTopSet() == 1);
                    mReplyHWHeadView.setIsTopSet(mCommentEditVO.getTopSet() == 1);
                }
            }
        });
    }

    /**
     * Deletes the whole comment; on success it broadcasts a type 4 delete notice and closes the
     * screen, since nothing is left to show.
     */
    private void requestDeleteComment(String commentId, String threadId) {

        if (!Utils.isNumeric(threadId) || !Utils.isNumeric(commentId))
            return;
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.cc_comment_toast_network_error_tip));
            return;
        }
        final long topicidLong = Long.valueOf(threadId.trim());
        final long commentIdLong = Long.valueOf(commentId.trim());
        mContentLoadingView.setVisibility(View.VISIBLE);
        CommentApi.deleteComment("1", commentIdLong, topicidLong, new RemoteServiceCallback<BooleanResult>() {

            @Override
            public void onRemoteServiceSuccess(BooleanResult data) {
                if (ReplyShortAnswerHWDetailActivity.this == null || isFinishing())
                    return;
                mContentLoadingView.setVisibility(View.GONE);
                boolean success = data.getData().isSuccess();
                if (success) {
                    ZoneNotifyVO vo = new ZoneNotifyVO();
                    vo.setCommentId(commentIdLong);
                    vo.setType(4);
                    GroupZoneUINotify.getInstance().notifyCommentDelete(vo);
                    finish();
                    AnimUtils.finishActivityFromRightAnim(ReplyShortAnswerHWDetailActivity.this);
                }
            }

            @Override
            public boolean onRemoteServiceFailure(int resultCode, String resultMsg) {
                if (ReplyShortAnswerHWDetailActivity.this == null || isFinishing())
                    return true;
                mContentLoadingView.setVisibility(View.GONE);
                return false;
            }
        });
    }

    /**
     * The like result is ignored because likeClick has already updated the UI; requestCancelLike
     * below works the same way.
     */
    private void requestLike(String commentId, String threadId, long type) {
        if (!Utils.isNumeric(commentId) || !Utils.isNumeric(threadId))
            return;
        final long topicidLong = Long.valueOf(threadId.trim());
        final long commendidLong = Long.valueOf(commentId.trim());

        LikeApi.like("1", commendidLong, topicidLong, type, new RemoteServiceCallback<BooleanResult>() {

            @Override
            public boolean onRemoteServiceFailure(int resultCode, String resultMsg) {
                if (ReplyShortAnswerHWDetailActivity.this == null || isFinishing()) {
                    return true;
                }
                return false;
            }

            @Override
            public void onRemoteServiceSuccess(BooleanResult data) {
                if (ReplyShortAnswerHWDetailActivity.this == null || isFinishing())
                    return;

            }
        });
    }

    private void requestCancelLike(String commentId, String threadId, long type) {

        if (!Utils.isNumeric(commentId) || !Utils.isNumeric(threadId))
            return;
        final long topicidLong = Long.valueOf(threadId.trim());
        final long commendidLong = Long.valueOf(commentId.trim());

        LikeApi.likeCancel("1", commendidLong, topicidLong, type, new RemoteServiceCallback<BooleanResult>() {

            @Override
            public boolean onRemoteServiceFailure(int resultCode, String resultMsg) {
                if (ReplyShortAnswerHWDetailActivity.this == null || isFinishing()) {
                    return true;
                }
                return false;
            }

            @Override
            public void onRemoteServiceSuccess(BooleanResult data) {
                if (ReplyShortAnswerHWDetailActivity.this == null || isFinishing())
                    return;
            }
        });
    }

    /**
     * Asks the server whether the user may reply to this target and opens the input only if the
     * answer is true.
     */
    private void requestCheckReply(final String commentId,final String threadId,final long replyId){
        if (!Utils.isNumeric(threadId) || !Utils.isNumeric(commentId))
            return;
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.cc_comment_toast_network_error_tip));
            return;
        }
        final long topicidLong = Long.valueOf(threadId.trim());
        final long commentIdLong = Long.valueOf(commentId.trim());
        mContentLoadingView.setVisibility(View.VISIBLE);
        ReplyApi.checkReply("1", commentIdLong, topicidLong, replyId, new RemoteServiceCallback<BooleanResult>() {
            @Override
            public boolean onRemoteServiceFailure(int resultCode, String resultMsg) {
                if (ReplyShortAnswerHWDetailActivity.this == null || isFinishing()) {
                    return true;
                }
                mContentLoadingView.setVisibility(View.GONE);
                // These codes start the join-group flow, from cache or by fetching group base
                // info; every other code shows a converted error message.
                if ( -3310009 == resultCode || -3310051 == resultCode || -3310013 == resultCode) {
                    if (mGroupBaseInfo != null) {
                        showJoinGroupDialog(mGroupBaseInfo.getGroupName(), mGroupBaseInfo.getPrice(), mGroupBaseInfo.isCharge(), mGroupBaseInfo.isFull(),mGroupBaseInfo.getVerifyType(), mGroupBaseInfo.getGroupId());
                    }else{
                        if(mGropuInfo != null) {
                            requestGroupBaseInfo(mGropuInfo.getBusinessId());
                        }
                    }
                } else {
                    ToastUtils.showShortToast(ReplyShortAnswerHWDetailActivity.this, getErrorString(convertErrorString(resultCode)));
                }
                return true;
            }

            @Override
            public void onRemoteServiceSuccess(BooleanResult data) {
                Log.e("ReplyHW","onRemoteServiceSuccess 1");
                if (ReplyShortAnswerHWDetailActivity.this == null || isFinishing()) {
                    return;
                }
                mContentLoadingView.setVisibility(View.GONE);
                boolean success = data.getData().isSuccess();
                if (success) {
                    Log.e("ReplyHW","onRemoteServiceSuccess 2");
                    showSortInput();
                }
            }
        });
    }

    /**
     * The replyToId parameter shadows the field, so the success path reads the field through the
     * outer instance to clear the right draft cache and set the parent id.
     */
    protected void requestPushReply(final String commentId, String threadId, String content, long replyToId, int attitude, final String simpleStructContent) {
        if (!Utils.isNumeric(threadId) || !Utils.isNumeric(commentId))
            return;
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.cc_comment_toast_network_error_tip));
            return;
        }
        final long topicidLong = Long.valueOf(threadId.trim());
        final long commentIdLong = Long.valueOf(commentId.trim());
        mContentLoadingView.setVisibility(View.VISIBLE);
        ReplyApi.addReply("1", commentIdLong, topicidLong, content, replyToId, attitude, simpleStructContent, new RemoteServiceCallback<LongResult>() {

            @Override
            public boolean onRemoteServiceFailure(int resultCode, String resultMsg) {
                if (ReplyShortAnswerHWDetailActivity.this == null || isFinishing()) {
                    return true;
                }
                mContentLoadingView.setVisibility(View.GONE);
                mTvSendMsg.setEnabled(true);
                return false;
            }

            @Override
            public void onRemoteServiceSuccess(LongResult data) {
                if (ReplyShortAnswerHWDetailActivity.this == null || isFinishing())
                    return;
                mContentLoadingView.setVisibility(View.GONE);
                mTvSendMsg.setEnabled(true);
                // The structured content is read again from the controller before its cache is
                // removed, since the local row and the broadcast need the posted text.
                Four<String, String, Integer, Integer> four = mReplyInputController.getStructureContent(ReplyShortAnswerHWDetailActivity.this.replyToId);
                mContent=four.getFirst();
                mReplyInputController.removeCache(ReplyShortAnswerHWDetailActivity.this.replyToId);
                hideSortInput();
                int posistion=-1;
                boolean isAdd=false;
                // Inserted locally only when every page is loaded or the order is descending,
                // where the new reply belongs at the top. Example: ascending with more pages adds
                // nothing and leaves position -1 and isAdd false.
                if (!mIsNextPage || mDesc) {
                    posistion = addReplyToList(data.getData().getId(), mContent, four.getSecond());
                    isAdd=true;
                }
                mCommentEditVO.setReplyCount(mCommentEditVO.getReplyCount()+1);
                mReplyHWHeadView.setReplyCount(mCommentEditVO.getReplyCount());
                // Lists of up to 5 rows, a status row included, get the plain success banner;
                // longer ones get a banner carrying type 3, the position and the reply id for
                // gotoReplyClick.
                if(mDataList.size() <= 5){
                    showCommendAndReplySuccessView();
                }else {
                    showCommendAndReplySuccessView(3, isAdd, posistion, String.valueOf(data.getData().getId()));
                }

                // Broadcasts the new reply as notice type 5, adding the parent user and parent
                // reply id only when answering a reply.
                ZoneNotifyVO vo = new ZoneNotifyVO();
                vo.setTopicId(topicidLong);
                vo.setCommentId(commentIdLong);
                vo.setType(5);
                vo.setReplyId(data.getData().getId());
                if(parentUser != null){
                    vo.setObject(parentUser);
                    vo.setParentReplyId(ReplyShortAnswerHWDetailActivity.this.replyToId);
                }
                vo.setContent(mContent);
                GroupZoneUINotify.getInstance().notifyAddReplyNotify(vo);
            }
        });
    }

    /**
     * Reacts only to the "DELETE_ATTACHMENT" key; the payload is taken as a list of file ids and
     * ignored when empty.
     */
    @Override
    public void onDataChange(DataChangeModel dataChangeModel) {
        if ("DELETE_ATTACHMENT".equals(dataChangeModel.getUuid())) {
            List<String> listFid = (List<String>) dataChangeModel.getObserveChangeObject();
            if (listFid != null && listFid.size() > 0) {
                deleteAttachment(listFid);
            }
        }
    }

    /**
     * Rebuilds the comment's attachment list without the deleted file ids, keeping the order, then
     * redraws it. Example: attachments a, b, c with b deleted leaves a, c. Nothing happens before
     * the comment has loaded.
     */
    private void deleteAttachment(List<String> listFid) {
        if (mCommentEditVO == null) {
            return;
        }
        List<AttachmentInfoVo> attachmentInfoList = new ArrayList<AttachmentInfoVo>();
        for (AttachmentInfoVo info : mCommentEditVO.getAttachInfo()) {
            if (listFid.contains(info.getFileId())) {
                continue;
            }
            attachmentInfoList.add(info);
        }
        mCommentEditVO.setAttachInfo(attachmentInfoList);
        mReplyHWHeadView.setAttachmentInfo(mCommentEditVO.getAttachInfo(), mThreadId, mCommentId);
    }

}
