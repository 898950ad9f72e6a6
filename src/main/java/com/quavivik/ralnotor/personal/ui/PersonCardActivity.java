/*
 * Shows another user's profile as a full-window card with a transparent backdrop, started through
 * the static startActivity helpers with the user id, source group, chat flags and entry channel as
 * extras. onCreate loads the avatar from the head cache, reports the open event and calls getData,
 * which fetches the profile and the seller flag in parallel and passes the merged result to
 * bindData on the main thread. Follow-relation and remark changes arrive through two
 * java.util.Observable registrations, and an account listener refetches the data; all three are
 * added in onCreate and removed in onDestroy. A group name-protection check masks names, hides the
 * follow parts and reduces the more menu to reporting only. Follow, unfollow, mute, remark, share
 * and report actions go through proxies and routers.
 */
package com.quavivik.ralnotor.personal.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnotor.module.group.GroupSelfInfo;
import com.ralnotor.module.group.UserInfo;
import com.ralnotor.support.tool.Tool;
import com.ralnotor.support.tool.rxjava.RXExtensionsKt;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager;
import com.quavivik.ralnotor.account.notify.ListenerPriority;
import com.quavivik.ralnotor.account.notify.OnAccountChangedListener;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCLiveRouter;
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.group.identity.GroupIdentityCenter;
import com.quavivik.ralnotor.business.groupmute.GroupMutesCenter;
import com.quavivik.ralnotor.business.person.object.IsSellerResVo;
import com.quavivik.ralnotor.business.person.object.PersonCardVo;
import com.quavivik.ralnotor.business.person.object.PersonFollowResVo;
import com.quavivik.ralnotor.business.person.object.ReportTypeItem;
import com.quavivik.ralnotor.business.person.object.ReportTypeVo;
import com.quavivik.ralnotor.business.person.observer.UserRemarkChangedObservable;
import com.quavivik.ralnotor.business.tgroup.object.UserFollowRelationNotify;
import com.quavivik.ralnotor.business.tgroup.observer.UserFollowRelationObserver;
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.report.BIReportUtils;
import com.quavivik.ralnotor.common.rxjava.exception.RxException;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback;
import com.quavivik.ralnotor.core.dialog.DialogUtils;
import com.quavivik.ralnotor.core.imageloader.HJImageLoader;
import com.quavivik.ralnotor.core.uitls.NumberUtils;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteConsumer;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.model.Medal;
import com.quavivik.ralnotor.model.MedalTypeList;
import com.quavivik.ralnotor.model.TeacherLabelVo;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.UserHeadInfoVo;
import com.quavivik.ralnotor.personal.R;
import com.quavivik.ralnotor.personal.ui.widget.GroupForbidTimePopupWindow;
import com.quavivik.ralnotor.share.SharePopWindow;
import com.quavivik.ralnotor.share.ShareReportListener;
import com.quavivik.ralnotor.share.model.CCShareModel;
import com.quavivik.ralnotor.sharedpreferences.SPUserContext;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.ralnotor.widget.BottomItemDialog;
import com.quavivik.ralnotor.widget.SimpleScoreToast;
import com.quavivik.ralnotor.widget.TeacherLabelView;
import com.quavivik.common.util.ArrayUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Acts as the click listener for every button in the layout and as an Observer of the
 * follow-relation and remark-change observables. Those notifications may come from other threads,
 * so update() moves its work to the main thread before it touches the views or the fields below.
 */
public class PersonCardActivity extends BaseActivity implements View.OnClickListener,Observer {

    private static final String TAG = PersonCardActivity.class.getSimpleName();
    /**
     * Intent extra keys. startActivity writes them and onCreate reads them back, so renaming a key
     * on only one side makes onCreate silently fall back to its default for that extra.
     */
    private static final String KEY_USER_ID = "key_userId";
    private static final String KEY_IS_FROM_USER_CHAT = "key_is_from_user_chat";
    private static final String KEY_IS_VALID_TO_CHAT = "key_is_valid_to_chat";
    private static final String KEY_GROUP_ID = "key_groupId";
    private static final String KEY_FROM_CHANNEL = "key_from_channel";

    private boolean mIsFromUserChat ;
    private boolean mIsValidToChat =true;  //是否能聊天，缺省是true..
    private int mFromGroupId;
    /**
     * Id of the user on the card. It is read from the intent and defaults to -1 when the extra is
     * missing. Every fetch, report, router call and notification filter in this class uses it.
     */
    private int mToUserId;
    private int mRelationStatus = -1;       //关注关系，-1:自己，0：未关注，1：已关注，2：被关注，3：互相关注
    /**
     * Local copy of the fan count. bindData seeds it from the profile and update() adjusts it, so
     * the count changes without a refetch. mFansRelationStatus records the relation this count was
     * last matched to, so each follow start or end is counted exactly once.
     */
    private int mFansNum = 0;
    private int mFansRelationStatus = -1;   //mFansNum 所对应的关注关系

    /**
     * Nickname, or the user name when the nickname is empty. bindData sets it and it is null
     * before the first successful fetch. Remark redraws reuse it, and so does the share title.
     */
    private String mShowName;
    private BottomItemDialog mAccuseDialog ;
    /**
     * Report-type labels with a cancel entry appended at the end. They are built on the first call
     * to showAccusePopWindow and kept for later calls, and positions in this array line up with
     * mReportTypeItems.
     */
    private String[] mReportTypeName ;
    private List<ReportTypeItem> mReportTypeItems ;
    /**
     * Share popup, built on the first share and reused afterwards, so later shares keep the title
     * and link from that first build.
     */
    private SharePopWindow sharePopWindow ;

    private ImageView mAvatar ;
    private TextView mNickName;
    private TextView mFollowerCount;
    private TextView mFansCount;
    private TextView mBtnFollow;
    private TextView mTvRemark;
    /**
     * Single slot for the info dialog and the unfollow confirmation. dismissCommonDialog closes
     * the current dialog before a new one is stored here, and onDestroy closes it as well.
     */
    private Dialog mCommonDialog;

    private ImageView mPicFrame ;
    // 签名和印记
    private TeacherLabelView mLabelView ;
    private TeacherLabelView mAchieveView ;
    private View mProtectUserNameView ;
    private View mFollowPartView ;
    private View mChatFollowView  ;

    /**
     * Display options that use the default avatar drawable; onCreate sets them before any avatar
     * load.
     */
    private DisplayImageOptions mImageOptions = null;

    /**
     * Most recent profile from getData, merged with the seller flag. It is null until a fetch
     * succeeds, which is why the remark update, sharing, isTeacher and the remark menu item all
     * check it first.
     */
    private PersonCardVo mPersonCardVo; //个人信息

    //关注关系，-1:自己 0：未关注,    1：已关注,     2：被关注,  3：互相关注
    private static final int RELATION_STATUS_MYSELF = -1  ;
    private static final int RELATION_STATUS_NONE = 0  ;                    //未关注
    private static final int RELATION_STATUS_FOLLOWED = 1  ;               //已关注
    private static final int RELATION_STATUS_FOLLOWED_ME = 2  ;             //被关注
    private static final int RELATION_STATUS_FOLLOWED_MUTUAL = 3  ;         //互相关注

    /**
     * Request code for the remark editor. onActivityResult also requires a result code of 2 before
     * it reads a remark.
     */
    private final int REQUEST_CODE_EDIT_REMARK = 1;     //备注


    /**
     * Convenience overload that always allows chatting, by passing isValidToChat as true to the
     * full overload.
     */
    public static void startActivity(Context context, int userId,int groupId,
                                     boolean isFromUserChat,int fromChannel) {
        startActivity(context, userId, groupId,isFromUserChat,true,fromChannel);
    }

    /**
     * 用户名片入口
     *
     * @param context                    上下文
     * @param userId                     用户ID
     * @param isFromUserChat             是否从用户chat过来，1-to user chat;2-进入后按返回键close;
     * @param isValidToChat              是否可以聊天
     * @param fromChannel                    从哪个渠道进入的
     */
    public static void startActivity(Context context, int userId,int groupId, boolean
            isFromUserChat, boolean isValidToChat, int fromChannel) {
        // All five values become intent extras under the KEY_ constants, and onCreate reads them
        // back with its own defaults.
        Intent intent = new Intent(context, PersonCardActivity.class);
        intent.putExtra(KEY_USER_ID, userId);
        intent.putExtra(KEY_IS_FROM_USER_CHAT, isFromUserChat);
        intent.putExtra(KEY_IS_VALID_TO_CHAT, isValidToChat);
        intent.putExtra(KEY_GROUP_ID,groupId);
        intent.putExtra(KEY_FROM_CHANNEL,fromChannel);
        context.startActivity(intent);
    }

    /**
     * Setup order matters here. The views must be found in initView before the avatar load,
     * getData or any notification can touch them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cc_personal_activity_personal_card);

        // Touching outside the window finishes the card. The transparent background and
        // match-parent size let the layout's wholeView cover the screen, and wholeView also closes
        // the card when clicked.
        setFinishOnTouchOutside(true);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);

        // Defaults used when an extra is absent: -1 for the user, false for coming from user chat,
        // true for chat permission and 0 for the group. The group id feeds the protection,
        // group-card and mute lookups.
        mToUserId = getIntent().getIntExtra(KEY_USER_ID, -1);
        mIsFromUserChat = getIntent().getBooleanExtra(KEY_IS_FROM_USER_CHAT, false);
        mIsValidToChat = getIntent().getBooleanExtra(KEY_IS_VALID_TO_CHAT, true);
        mFromGroupId = getIntent().getIntExtra(KEY_GROUP_ID,0);

        mImageOptions = HJImageLoader.getInstance_v1()
                .getDisplayImageOptions(R.drawable.cc_core_avatar_default_icon);

        initView();

        // A user id of 0 skips the cache request and loads an empty URL, so only the placeholder
        // from mImageOptions shows. The cache callback only sets the avatar on a non-null result,
        // and failures are ignored.
        if (mToUserId != 0) {
            ProxyFactory.getInstance().getUserHeadCacheProxy().getSmallUserHeadInfo
                    (mToUserId, true, new ProxyCallBack<UserHeadInfoVo>() {
                @Override
                public void onSuccess(UserHeadInfoVo vo) {
                    if (vo != null) {
                        HJImageLoader.getInstance_v1().displayImage(vo.getAvatarUrl(), mAvatar, mImageOptions);
                    }
                }

                @Override
                public void onFailure(Integer code, String message) {

                }
            });
        } else {
            HJImageLoader.getInstance_v1().displayImage("", mAvatar, mImageOptions);
        }

        // The channel defaults to 0 when absent. biReportPersonCardInfo skips its report only for
        // -1.
        int fromChannel = getIntent().getIntExtra(KEY_FROM_CHANNEL,0) ;
        biReportPersonCardInfo(mToUserId,fromChannel);

        // The fetch starts before the observers are registered. When bindData runs, it overwrites
        // the relation and fan fields, replacing anything update() wrote before the data arrived.
        getData();
        //账号变更接受
        CCAccountNotifyManager.getInstance().registerAccountChangedListener(accountChangedListener);

        //关注状态
        ProxyFactory.getInstance().getUINotifyProxy().getUserFollowRelationObserver().addObserver(this);
        // Both observer registrations and the account listener are undone in onDestroy, so the
        // shared proxies do not keep calling into a finished card.
        ProxyFactory.getInstance().getUINotifyProxy().getUserRemarkChangedObservable().addObserver(this);
    }

    /**
     * In protected mode the card shows the protection view and hides both the chat/follow row and
     * the follow counts. Otherwise the counts show, and the chat/follow row is hidden only for
     * relation -1, which is the viewer's own card.
     */
    private void setProtectUserNameView(int relationStatus) {
        if (needHideUserShowName()) {
            mProtectUserNameView.setVisibility(View.VISIBLE);
            mChatFollowView.setVisibility(View.GONE);
            mFollowPartView.setVisibility(View.GONE);
        }else {
            mProtectUserNameView.setVisibility(View.GONE);
            mChatFollowView.setVisibility(relationStatus==-1?View.GONE:View.VISIBLE);
            mFollowPartView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The dialog is dismissed and the listeners removed before super.onDestroy, while the window
     * and the proxies are still reachable.
     */
    @Override
    protected void onDestroy() {
        dismissCommonDialog();
        CCAccountNotifyManager.getInstance().unregisterAccountChangedListener(accountChangedListener);

        ProxyFactory.getInstance().getUINotifyProxy().getUserFollowRelationObserver().deleteObserver(this);

        ProxyFactory.getInstance().getUINotifyProxy().getUserRemarkChangedObservable().deleteObserver(this);

        super.onDestroy();
    }

    /**
     * Account listener with the lowest priority. Any account change triggers getData again, so the
     * token, relation and counts match the newly active account.
     */
    private OnAccountChangedListener accountChangedListener = new OnAccountChangedListener(ListenerPriority.LOWEST) {
        @Override
        public void onAccountChanged() {
            super.onAccountChanged();
            getData();
        }
    };

    @Override
    protected boolean isConfigStatusBarColor() {
        return false;
    }

    @Override
    protected boolean isConfigPadding() {
        return false;
    }

    /**
     * Dispatches by view id. personCard is registered as well but matches no branch, so a tap on
     * the card body does nothing here, while taps on btnClose or wholeView close the card.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btnChat) {
            goChat();

        } else if (viewId == R.id.btnClose || viewId == R.id.wholeView) {
            // Each close path, the close button, the backdrop and the back key, pairs finish with
            // the same bottom exit animation.
            finish();
            AnimUtils.finishActivityToBottomAnim(PersonCardActivity.this);

        } else if (viewId == R.id.personAvatar) {
            gotoPersonPage(true);

        } else if (viewId == R.id.nickName) {
            gotoPersonPage(false);

        } else if (viewId == R.id.btnHome) {
            // The home button reports the seller flag as a teacher or user type, then opens the
            // homepage the same way an avatar tap does.
            biReportHomeButton(isTeacher());
            gotoPersonPage(true);
        } else if (viewId == R.id.btn_more) {
            showLookMoreConfirmDialog();

        } else if (viewId == R.id.btnFollow) {
            // The click is reported before branching. Relation 1 or 3 means the viewer already
            // follows this user, so the tap asks for confirmation to unfollow. Relations 0, 2 and
            // -1 go straight to follow().
            biReportFollow(mToUserId,isTeacher());
            if (mRelationStatus == RELATION_STATUS_FOLLOWED_MUTUAL) { //互相关注时，点击取消关注
                checkBeforeUnfollow();

            } else if (mRelationStatus == RELATION_STATUS_FOLLOWED) { //我关注了
                checkBeforeUnfollow();

            } else {    //需要关注
                //未关注或被关注，去执行关注操作
                follow();
            }
        }
    }

    /**
     * Notifications may arrive on any thread, so the handling is moved to the main thread and
     * bound to this activity's lifetime. The fan count is adjusted locally instead of being
     * refetched, and only when the follow of the shown user starts or ends. For example, 10 fans
     * while not followed and a notify with state 1 or 3 shows 11; a later notify with state 0 or 2
     * shows 10 again.
     */
    @Override
    public void update(Observable observable, final Object data) {
        RXExtensionsKt.bind(Tool.Companion.runOnMain(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // A null payload from the follow observable is ignored. Any non-null payload is
                // cast directly, so that observable must deliver UserFollowRelationNotify objects.
                if (observable instanceof UserFollowRelationObserver) {
                    if (data == null) {
                        return null;
                    }
                    UserFollowRelationNotify notify = (UserFollowRelationNotify) data;
                    int userId = notify.getUserId();
                    int status = notify.getRelationState();
                    if (userId == mToUserId) {
                        // Only notifications about the user on this card change the relation and
                        // the button; notifications about other users are skipped.
                        mRelationStatus = status;
                        updateFollowView(mRelationStatus);
                        // wasFollowed is read before mFansRelationStatus is overwritten. A
                        // repeated notification with the same state therefore leaves the count
                        // alone, because neither branch matches.
                        boolean wasFollowed = isFollowed(mFansRelationStatus);
                        mFansRelationStatus = status;
                        if (isFollowed(mRelationStatus) && !wasFollowed) {
                            mFansCount.setText(NumberUtils.processCountNumber(PersonCardActivity.this, ++mFansNum));
                        }else if (!isFollowed(mRelationStatus) && wasFollowed) {
                            mFansCount.setText(NumberUtils.processCountNumber(PersonCardActivity.this, --mFansNum));
                        }
                    }

                } else if (observable instanceof UserRemarkChangedObservable) {
                    // The payload is the user id whose remark changed. The remark is read again
                    // from the cache, and the name is redrawn only after the profile has loaded.
                    if (data != null) {
                        int userId = (int) data;
                        if (userId == mToUserId && mPersonCardVo != null) {
                            String remark = ProxyFactory.getInstance().getBuddyRemarkCacheProxy()
                                    .getBuddyRemark(mPersonCardVo.getUserId());

                            setUserName(mRelationStatus,mShowName, remark);
                        }
                    }
                }
                return null;
            }
        }), this);
    }

    /**
     * Back is consumed here so the card leaves with the bottom exit animation. Every other key
     * goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            AnimUtils.finishActivityToBottomAnim(PersonCardActivity.this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The field is cleared only when the dialog is still showing; a dialog that has already closed
     * stays referenced until it is replaced.
     */
    private void dismissCommonDialog() {
        if (mCommonDialog != null && mCommonDialog.isShowing()) {
            mCommonDialog.dismiss();
            mCommonDialog = null;
        }
    }

    /**
     * Does nothing while the activity is finishing, and replaces any current dialog. Both
     * callbacks are empty, so the single button only confirms the message.
     */
    private void showDialog(String msg) {
        if (isFinishing()) {
            return;
        }
        dismissCommonDialog();
        mCommonDialog = DialogUtils.showCommonSingleDialog(PersonCardActivity.this,
                msg, getString(R.string.common_known), new CommonDialogCallback() {
                    @Override
                    public void doNegativeAction() {
                    }

                    @Override
                    public void doPositiveAction() {
                    }
                });
    }

    /**
     * Looks up the views and attaches this activity as the click listener for all clickable ones.
     * Later methods use these fields without null checks, except updateFollowView, so initView
     * must run first.
     */
    private void initView() {

        mAvatar = (ImageView) findViewById(R.id.personAvatar);
        mNickName = (TextView) findViewById(R.id.nickName);
        mFollowerCount = (TextView) findViewById(R.id.followerCount);
        mFansCount = (TextView) findViewById(R.id.fansCount);
        mBtnFollow = (TextView) findViewById(R.id.btnFollow);
        View btnMore = findViewById(R.id.btn_more);
        View btnHome = findViewById(R.id.btnHome);
        View btnChat = findViewById(R.id.btnChat);
        View btnClose = findViewById(R.id.btnClose);
        View wholeView = findViewById(R.id.wholeView);
        View personCard = findViewById(R.id.personCard);
        mPicFrame = (ImageView) findViewById(R.id.person_pic_frame);

        mAvatar.setOnClickListener(this);
        mNickName.setOnClickListener(this);
        mBtnFollow.setOnClickListener(this);
        btnMore.setOnClickListener(this);
        btnHome.setOnClickListener(this);
        btnChat.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        wholeView.setOnClickListener(this);
        personCard.setOnClickListener(this);

        //备注名称
        mTvRemark = (TextView)findViewById(R.id.remarkName);

        mFollowPartView = findViewById(R.id.followDataPart);
        mProtectUserNameView = findViewById(R.id.protectUserNameView);
        mChatFollowView = findViewById(R.id.chat_follow_view);

        mLabelView = (TeacherLabelView) findViewById(R.id.tlv_label_view);
        // Both label views load icons through the same display helper, so signature labels and
        // achievement medals render in the same way.
        mLabelView.setImageLoadListener(new TeacherLabelView.ImageLoadListener() {
            @Override
            public void loadImage(ImageView imageView, String url) {
                CCImageViewDisplayExtKt.displayNormalImage(imageView,url);
            }
        });

        mAchieveView = (TeacherLabelView) findViewById(R.id.achieve_label_view);
        mAchieveView.setImageLoadListener(new TeacherLabelView.ImageLoadListener() {
            @Override
            public void loadImage(ImageView imageView, String url) {
                CCImageViewDisplayExtKt.displayNormalImage(imageView,url);
            }
        });
    }

    /**
     * Converts each label into a name and icon pair, in list order, and shows the view. An empty
     * list hides it.
     */
    private void processSignIcon(List<TeacherLabelVo> teacherLabel){
        if(!ArrayUtils.isEmpty(teacherLabel)){
            List<TeacherLabelView.LabelURLVo> temp = new ArrayList<>() ;
            for(TeacherLabelVo vo:teacherLabel){
                temp.add(new TeacherLabelView.LabelURLVo(vo.getName() ,vo.getIcon() )) ;
            }
            mLabelView.setVisibility(View.VISIBLE);
            mLabelView.updateView(temp) ;
        }else{
            mLabelView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses zip to combine two requests: the profile fetch and the seller check. zip emits only
     * after both sources have emitted, so the seller source never fails: a null result or a
     * failure becomes a default IsSellerResVo. A profile failure or a null profile becomes an
     * RxException, which skips bindData and reaches onFail.
     */
    private void getData() {

        RXExtensionsKt.bind(io.reactivex.Observable.zip(io.reactivex.Observable.create(new ObservableOnSubscribe<PersonCardVo>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<PersonCardVo> emitter) throws
                    Exception {
                // Registered users send their access token; everyone else sends an empty token.
                String tokenId = CCAccountSDK.getInstance().isRegisterUser() ? CCAccountDataManager.getInstance().getAccessToken() : "";
                ProxyFactory.getInstance().getPersonProxy().getPersonCardInfo(tokenId,
                        mToUserId, new ProxyCallBack<PersonCardVo>() {
                            @Override
                            public void onSuccess(PersonCardVo vo) {
                                // The disposed check keeps a late callback, arriving after the
                                // subscription bound to this activity has been disposed, from
                                // emitting into it.
                                if (!emitter.isDisposed()) {
                                    if (vo != null) {
                                        emitter.onNext(vo);
                                        emitter.onComplete();
                                    } else {
                                        // A null profile becomes an error with code -1 and an
                                        // empty message, which onFail turns into the generic
                                        // network tip.
                                        emitter.onError(new RxException(-1, ""));
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Integer status, String msg) {
                                LogUtils.d(TAG, "status : " + status + " msg:" + msg);
                                if (!emitter.isDisposed()) { //请求失败，也要弹框处理一下
                                    emitter.onError(new RxException(status, msg));
                                }

                            }
                        });
            }
        }), io.reactivex.Observable.create(new ObservableOnSubscribe<IsSellerResVo>() {
            @Override
            public void subscribe(final ObservableEmitter<IsSellerResVo> emitter) throws Exception {
                ProxyFactory.getInstance().getPersonProxy().checkUserIsSeller(mToUserId, new
                        ProxyCallBack<IsSellerResVo>() {
                    @Override
                    public void onSuccess(IsSellerResVo vo) {
                        // A missing seller result is replaced by a fresh IsSellerResVo, so zip
                        // still gets its second value and the profile is shown anyway.
                        if (vo == null) {
                            vo = new IsSellerResVo();
                        }
                        if (!emitter.isDisposed()) {
                            emitter.onNext(vo);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String message) {
                        if (!emitter.isDisposed()) {
                            IsSellerResVo vo = new IsSellerResVo();
                            emitter.onNext(vo);
                            emitter.onComplete();
                        }
                    }
                });
            }
        }), new BiFunction<PersonCardVo, IsSellerResVo, PersonCardVo>() {
            @Override
            public PersonCardVo apply(@NonNull PersonCardVo personCardRes, @NonNull
                    IsSellerResVo isSellerRes) throws Exception {
                // The seller flag is copied onto the profile object so that isTeacher can later
                // read it from mPersonCardVo alone.
                personCardRes.setSeller(isSellerRes.isSeller());
                return personCardRes;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PersonCardVo>() {
                    @Override
                    public void accept(PersonCardVo vo) throws Exception {
                        if (vo != null) {
                            mPersonCardVo = vo;
                            bindData(vo);
                        } else {//数据为空时，弹框提示
                            ToastUtils.showShortToast(PersonCardActivity.this, getString(R.string
                                    .cc_pubres_network_error_tip));
                        }
                    }
                }, new RemoteConsumer() {
                    @Override
                    public void onFail(int code, String message) {
                        // Shows the server message when there is one, and otherwise the generic
                        // network tip. Nothing is shown while the activity is finishing.
                        if (!isFinishing()) {    //异常时，弹框提示
                            if (!TextUtils.isEmpty(message)) {
                                ToastUtils.showShortToast(PersonCardActivity.this, message);
                            } else {
                                ToastUtils.showShortToast(PersonCardActivity.this, getString(R
                                        .string.cc_pubres_network_error_tip));
                            }
                        }
                    }
                }), this);
    }

    /**
     * Applies a fresh profile. mFansRelationStatus is set to the fetched relation so update()
     * counts from the same baseline. For example, with 10 fans fetched at relation 2 and a later
     * notify of 3, the count shows 11.
     */
    private void bindData(PersonCardVo vo) {

        LogUtils.i(TAG, "bindData..........");
        setProtectUserNameView(vo.getRelationStatus());

        mFollowerCount.setText(NumberUtils.processCountNumber(this, vo.getMeFollowedCount()));
        mFansCount.setText(NumberUtils.processCountNumber(this, vo.getFollowedMeCount()));
        mRelationStatus = vo.getRelationStatus();   //关系
        updateFollowView(mRelationStatus);
        // An empty nickname falls back to the user name. This value is also used for the share
        // title.
        mShowName = TextUtils.isEmpty(vo.getNickName()) ? vo.getUserName() : vo.getNickName();   // 显示昵称
        mFansNum = vo.getFollowedMeCount();
        mFansRelationStatus = mRelationStatus;

        // The remark comes from the local remark cache, not from the profile. setUserName shows it
        // only for mutual followers.
        String remark = ProxyFactory.getInstance().getBuddyRemarkCacheProxy().getBuddyRemark(vo
                .getUserId());
        setUserName(mRelationStatus, mShowName, remark);
        //签名
        processSignIcon(vo.getLabelList());
        updateVirtualAwardView(vo.getMedalTypeList());
    }

    /**
     * 头像勋章和成就勋章
     * @param vo
     */
    private void updateVirtualAwardView(List<MedalTypeList> vo){

        // Protected mode hides the avatar frame and the achievement medals, in the same way
        // setProtectUserNameView hides the follow parts.
        if(needHideUserShowName()){
            mPicFrame.setVisibility(View.GONE);
            mAchieveView.setVisibility(View.GONE);
        }else {
            String currIco = "";
            ArrayList<TeacherLabelView.LabelURLVo> achieves = null ;
            if(!ArrayUtils.isEmpty(vo)){
                // Scans every medal group. An avatar group supplies the icon of its first medal as
                // the frame, and an achievement group becomes the label list; when several groups
                // of one kind exist, later ones overwrite earlier ones.
                for(int i = 0 ; i < vo.size() ; i++){
                    if(vo.get(i).isAvatar()){
                        List<Medal> medalInfos = vo.get(i).getList();
                        if (!ArrayUtils.isEmpty(medalInfos)) {
                            currIco = medalInfos.get(0).getMedalIcon();
                        }
                    }else if(vo.get(i).isAchievement()){
                        achieves = convertMedalVoToLabelVo(vo.get(i).getList());
                    }
                }
            }
            if(!TextUtils.isEmpty(currIco)){
                mPicFrame.setVisibility(View.VISIBLE);
                CCImageViewDisplayExtKt.displayImage(mPicFrame,currIco,
                        R.drawable.cc_core_avatar_default_icon,
                        R.drawable.cc_core_avatar_default_icon);
            }else {
                // Without a frame icon the frame becomes INVISIBLE, keeping its space, whereas
                // protected mode uses GONE.
                mPicFrame.setVisibility(View.INVISIBLE);
            }

            if(!ArrayUtils.isEmpty(achieves)){
                mAchieveView.setVisibility(View.VISIBLE);
                mAchieveView.updateView(achieves);
            }else {
                mAchieveView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Always returns a new list, empty for empty input, so callers only need to test whether it is
     * empty.
     */
    private ArrayList<TeacherLabelView.LabelURLVo> convertMedalVoToLabelVo(ArrayList<Medal> medalInfoList) {
        ArrayList<TeacherLabelView.LabelURLVo> temp = new ArrayList<>() ;
        if(ArrayUtils.isEmpty(medalInfoList)) return temp ;
        for(int i = 0 ; i < medalInfoList.size() ; i++){
            temp.add(new TeacherLabelView.LabelURLVo(medalInfoList.get(i).getMedalName() ,medalInfoList.get(i).getMedalIcon())) ;
        }
        return temp ;
    }

    /**
     *
     * @param remark
     * @param followRelationStatus  mRelationStatus
     * @param userName mShowName
     */
    private void setUserName(int followRelationStatus, String userName, String remark) {
        // The group card name is the fallback for an empty remark. Only relation 3 with a
        // non-empty result shows that result. Every other case shows the group card name, or
        // userName when there is none. For example, relation 3 with remark R shows R, while
        // relation 1 with remark R shows the card name G, or userName if G is empty.
        String groupCardName = ProxyFactory.getInstance().getTGroupCardCacheProxy()
                .getGroupCardCache(mFromGroupId, mToUserId);
        if (TextUtils.isEmpty(remark)) {
            remark = groupCardName;
        }
        boolean needHideUserShowName = needHideUserShowName();
        if (followRelationStatus == RELATION_STATUS_FOLLOWED_MUTUAL && !TextUtils.isEmpty(remark)) {    //有备注名，使用备注名
            if (needHideUserShowName) {
                mTvRemark.setText(LogicVoConvertUtils.hideUserName(remark));
                // mNickName is hidden in every branch. Its text is still set, masked in protected
                // mode.
                mNickName.setVisibility(View.GONE);
                mNickName.setText(LogicVoConvertUtils.hideUserName(userName));
            } else {
                mTvRemark.setText(remark);
                mNickName.setVisibility(View.GONE);
                mNickName.setText(userName);
            }

        } else {        //无备注名，使用显示昵称
            //从群名片取名字
            String userNickName = TextUtils.isEmpty(groupCardName) ? userName : groupCardName;
            // In protected mode the shown name passes through hideUserName, so neither the group
            // card name nor the nickname appears in full.
            if (needHideUserShowName) {
                mTvRemark.setText(LogicVoConvertUtils.hideUserName(userNickName));
            } else {
                mTvRemark.setText(userNickName);
            }
            mNickName.setVisibility(View.GONE);
        }
    }

    /**
     * 是否隐藏用户昵称
     *
     * @return true,隐藏.false,不隐藏
     */
    private boolean needHideUserShowName() {
        // Evaluated fresh on every call from the group caches. Names are hidden only when the
        // source group has user protection enabled, the card is not the viewer's own, the power
        // check with code 10 fails for the viewer, and the target is neither owner nor manager.
        // With no group data it returns false.
        GroupVo groupVoData = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo
                (mFromGroupId);
        boolean isProtection = groupVoData != null && groupVoData.isUserProtection();

        if (isProtection && !isMySelf(mToUserId)) {
            boolean canForceShow = !GroupServiceImpl.INSTANCE.hasShowPower(Long.valueOf(mFromGroupId), 10);
            //管理员显示，不隐藏
            boolean isOwnerOrManager = GroupIdentityCenter.INSTANCE.isOwnerOrManager
                    (mFromGroupId, mToUserId);
            return canForceShow && !isOwnerOrManager;

        } else {
            return false;
        }
    }

    /**
     * Compares against the signed-in account id, so after an account change the same card can
     * switch between own-card and other-user behaviour.
     */
    private boolean isMySelf(int toUserId) {
        return toUserId == CCAccountSDK.getInstance().getUserId();
    }

    /**
     * 进入聊天
     */
    private void goChat() {
        // Unregistered users are sent to the login flow. For registered users, a card that may not
        // chat shows a toast. A card opened from a user chat just closes back to that chat;
        // otherwise the chat screen opens. The chat report is sent only on the allowed path.
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            // 未激活用户，需要提示
            if (mIsValidToChat) {
                if (mIsFromUserChat) { //用户chat界面
                    finish();
                    AnimUtils.finishActivityToBottomAnim(PersonCardActivity.this);
                } else {
                    //进入user chat
                    gotoUserChatActivity();
                }
                biReportgoChat();
            } else {
                ToastUtils.makeText(PersonCardActivity.this, this.getString(R.string
                        .cc_personal_card_is_invalid_to_chat), Toast.LENGTH_SHORT).show();
            }

        } else {
            foregroundLogin();
        }
    }

    /**
     * 进入 user chat
     */
    private void gotoUserChatActivity() {
        // When no live router is registered, nothing happens and the card stays open.
        CCLiveRouter liveRouter = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);
        if (liveRouter != null) {
            liveRouter.gotoUserChatActivity(this,
                mToUserId,
                MessageVo.DOMAIN.User.getValue(),
                MessageVo.CATEGORY.Chat.getValue());
        }
    }

    /**
     * 关注
     */
    private void follow() {
        // Callbacks are moved to the main thread before they touch the views. On success only
        // mRelationStatus is stored here. A positive balance shows a score toast carrying that
        // balance, and a null result shows the follow-failed toast.
        String token = CCAccountSDK.getInstance().isRegisterUser() ? CCAccountDataManager.getInstance().getAccessToken() : "";
        ProxyFactory.getInstance().getPersonProxy().requestFollow(token, mToUserId, ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<PersonFollowResVo>() {
            @Override
            public void onSuccess(PersonFollowResVo followRes) {
                if (!isFinishing()) {
                    if (followRes != null) {
                        mRelationStatus = followRes.getRelationState();
                        if (followRes.getBalance() > 0) {

                            SimpleScoreToast.Companion.showToast(
                                    PersonCardActivity.this, getString(R.string.cc_personal_card_follow_success),
                                    0, followRes.getBalance());
                        }
                    } else {
                        ToastUtils.makeText(PersonCardActivity.this,
                                getString(R.string.cc_personal_card_follow_fail),Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(Integer status, String msg) {
                if (!isFinishing()) {
                    if (!TextUtils.isEmpty(msg)) {

                        ToastUtils.makeText(PersonCardActivity.this, msg, Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtils.makeText(PersonCardActivity.this,
                                getString(R.string.cc_personal_card_follow_fail),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }));
    }

    /**
     * 取消关注前提示。
     */
    private void checkBeforeUnfollow() {
        // Without a network the confirmation is never shown. Otherwise position 0 of the confirm
        // array calls unfollow, and other positions do nothing.
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.showShortToast(this, getResources().getString(
                    R.string.cc_personal_network_error));
            return;
        }

        dismissCommonDialog();
        mCommonDialog = new BottomItemDialog.Builder()
                .setContext(this)
                .setTitle(getResources().getString(R.string.cc_personal_card_unfollow_tip))
                .setItems(getResources().getStringArray(R.array.cc_personal_card_unfollow_confirm))
                .setLineHeight(5)
                .setOnItemClickListener(new BottomItemDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (position == 0) {
                            unfollow();
                        }
                    }
                })
                .build();
        mCommonDialog.show();
    }

    /**
     * 取消已关注的关系
     */
    private void unfollow() {
        // A negative relation in a successful response is treated as failure and shown as the
        // unfollow-failed toast. Zero or above is stored as the new relation.
        String token = CCAccountSDK.getInstance().isRegisterUser() ? CCAccountDataManager.getInstance().getAccessToken() : "";
        ProxyFactory.getInstance().getPersonProxy().requestUnFollow(token,
                mToUserId, ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<Integer>() {
                    @Override
                    public void onSuccess(Integer relationType) {
                        if (!isFinishing()) {
                            if (relationType < 0) {
                                ToastUtils.showShortToast(PersonCardActivity.this, R.string
                                        .cc_personal_card_unfollow_fail);
                            } else {
                                mRelationStatus = relationType;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Integer status, String msg) {
                        if (!isFinishing()) {
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils.makeText(PersonCardActivity.this, msg, Toast.LENGTH_SHORT).show();
                            } else {
                                ToastUtils.makeText(PersonCardActivity.this, getString(R.string
                                        .cc_personal_card_unfollow_fail), Toast.LENGTH_SHORT).show
                                        ();
                            }
                        }
                    }
                }));

    }

    /**
     * 到个人信息页面
     */
    private void gotoPersonPage(boolean isAvatar) {
        // 是否隐藏用户昵称
        if (needHideUserShowName()) {
            // Protected users cannot be opened in the homepage; this toast explains why.
            ToastUtils.makeText(PersonCardActivity.this, this.getString(
                    R.string.cc_personal_username_protect_forbid_homepage),Toast.LENGTH_SHORT).show();
            return;
        }
        // 17：从头像进入，19：从昵称进入
        int resType = isAvatar ? 17 : 19;
        // The entry type passed on records whether the homepage was opened from the avatar or from
        // the nickname, and mIsFromUserChat is forwarded with it. Without a personal router,
        // nothing happens.
        CCPersonalRouter personalRouter = BridgeServiceManager.getInstance().getService(CCPersonalRouter.class);
        if (personalRouter != null) {
            personalRouter.gotoHomepage(this,mToUserId, resType, mIsFromUserChat);
        }
    }

    /**
     * 关注按钮点击统计
     *
     * @param userId   userId
     * @param teacher  是否为老师
     */
    private void biReportFollow(long userId, boolean teacher) {
        // The int user id widens to long in this call. The viewer id is sent as the follower, and
        // the seller flag decides between the teacher and user types.
        BIReportHammer.create().buildEvent(this,
                "ralnotor_user_profile_follow_action")
                .addExtData("userid", String.valueOf(userId))
                .addExtData("followerid",
                        String.valueOf(CCAccountSDK.getInstance().getUserId()))
                .addExtData("action", "live_follow")
                .addExtData("type",
                        teacher ? "teacher" : "user")
                .addExtData("source", "android")
                .commit();
    }

    /**
     * 用户名片卡打开数据上报
     * @param userId
     * @param channel 从哪个渠道进入的页面
     */
    private void biReportPersonCardInfo(int userId,int channel){
        // Channel -1 means no open report is wanted; every other channel, including the default 0,
        // is sent.
        if(channel != -1){
            BIReportHammer.create().buildEvent(this, "ralnotor_open_user_profile").addExtData
                    ("userid", String.valueOf(userId))
                    .addExtData("type", "card")
                    .addExtData("channel", String.valueOf(channel))
                    .addExtData("source", "android")
                    .commit();
        }
    }

    /**
     * 从名片详情页面进入消息页面统计
     */
    private void biReportgoChat() {
        // The condition comes from the current relation through getBISendMsgCondition, so it
        // reflects the latest follow state.
        HashMap<String, Object> map = new HashMap<>();
        map.put("userid", mToUserId);
        map.put("senderid", CCAccountSDK.getInstance().getUserId());
        map.put("condition", getBISendMsgCondition());
        map.put("type", "card");
        map.put("source", "android");
        BIReportUtils.onEvent(this, "ralnotor_user_profile_send_message", map);
    }

    /**
     * 点击名片详情页个人主页
     */
    private void biReportClickHomepage() {
        // The card-menu click events share the event name mycard_select and differ only in their
        // position value.
        HashMap<String, Object> map = new HashMap<>();
        map.put("position", "homepage");
        BIReportUtils.onEvent(this, "mycard_select", map);
    }

    /**
     * 点击名片详情页个人备注名
     */
    private void biReportClickRemark() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("position", "nickname");
        BIReportUtils.onEvent(this, "mycard_select", map);
    }

    /**
     * 点击名片详情页分享
     */
    private void biReportClickShare() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("position", "share");
        BIReportUtils.onEvent(this, "mycard_select", map);
    }

    /**
     * 点击名片详情页查看更多
     */
    private void biReportClickMore() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("position", "more");
        BIReportUtils.onEvent(this, "mycard_select", map);
    }

    /**
     * 点击名片详情页取消
     */
    private void biReportClickCancel() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("position", "cancel");
        BIReportUtils.onEvent(this, "mycard_select", map);
    }

    /**
     * 点击名片详情页三点按钮
     */
    private void biReportClickThreePoint() {
        BIReportUtils.onEvent(this, "mycard_3point", null);
    }

    /**
     * Maps relations 0 to 3 to the condition labels. -1, the viewer's own card, and any unknown
     * value map to an empty string.
     */
    private String getBISendMsgCondition() {
        String re = "";
        switch (mRelationStatus) {
            case RELATION_STATUS_NONE:
                re = "stranger";
                break;
            case RELATION_STATUS_FOLLOWED:
                re = "following";
                break;
            case RELATION_STATUS_FOLLOWED_ME:
                re = "follower";
                break;
            case RELATION_STATUS_FOLLOWED_MUTUAL:
                re = "B_concern";
                break;
            default:
                re = "";
                break;
        }
        return re;
    }

    /**
     * Builds one of two menus. In protected mode it offers only report and cancel. Otherwise the
     * items are homepage, the mute entry when allowed, remark for mutual followers only, share,
     * more and cancel. Clicks are matched by label text instead of position, because the optional
     * items shift the positions.
     */
    private void showLookMoreConfirmDialog() {
        //只有举报选项
        if (needHideUserShowName()) {
            final List<String> items = new ArrayList<>();

            String settingReport = getString(R.string.cc_personal_title_report);
            items.add(settingReport);

            String settingCancel = getString(R.string.cc_personal_person_card_setting_cancel);
            items.add(settingCancel);

            BottomItemDialog.Builder builder = new BottomItemDialog.Builder();
            builder.setContext(this)
                    .setItems(items.toArray(new String[items.size()]))
                    .setLineHeight(8)
                    .setLineColor(getResources().getColor(R.color
                            .cc_core_dialog_fengexin_color))
                    .setOnItemClickListener(new BottomItemDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            String item = items.get(position);
                            if (item.equals(settingReport)) {
                                if (CCAccountSDK.getInstance().isRegisterUser()) {
                                    showAccusePopWindow();


                                    // The report source is group_chat when a source group id above
                                    // 0 exists, and private_chat otherwise.
                                    String source = mFromGroupId > 0 ? "group_chat" : "private_chat";
                                    sendBITipOffClick(CCAccountSDK.getInstance().getUserId(), mToUserId, source);
                                } else {
                                    foregroundLogin();
                                }

                            } else {
                                biReportClickCancel();
                            }
                        }
                    });
            BottomItemDialog bottomItemDialog = builder.build();
            bottomItemDialog.show();

        } else {

            boolean isShowDelMute = hasMuteAuthority();
            // getMuteText returns an empty string when the viewer lacks authority. It is added
            // only under the same authority check, so the empty label never becomes an item.
            String strMute = getMuteText();
            // 取备注名
            final String strName = ProxyFactory.getInstance().getBuddyRemarkCacheProxy().getBuddyRemark(mToUserId);

            // Each item list is final so the click listener can look up the tapped label by
            // position.
            final List<String> items = new ArrayList<>();

            String settingHomepage = getString(R.string.cc_personal_person_card_setting_homepage);
            items.add(settingHomepage);

            // The mute label reads either mute or unmute, depending on whether the target is
            // already in the group's mute list.
            if (isShowDelMute) {
                items.add(strMute);
            }
            String settingRemark = getString(R.string.cc_personal_person_card_setting_remark);

            //备注，仅互关用户
            if (mRelationStatus == RELATION_STATUS_FOLLOWED_MUTUAL) {
                // Remark editing is offered only for relation 3, the same condition under which
                // setUserName displays a remark.
                items.add(settingRemark);
            }

            String settingShare = getString(R.string.cc_personal_person_card_setting_share);
            items.add(settingShare);

            String settingMore = getString(R.string.cc_personal_person_card_setting_more);
            items.add(settingMore);

            String settingCancel = getString(R.string.cc_personal_person_card_setting_cancel);
            items.add(settingCancel);
            BottomItemDialog.Builder builder = new BottomItemDialog.Builder();
            builder.setContext(this)
                    .setItems(items.toArray(new String[items.size()]))
                    .setLineHeight(8)
                    .setLineColor(getResources().getColor(R.color
                            .cc_core_dialog_fengexin_color))
                    .setOnItemClickListener(new BottomItemDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            String item = items.get(position);
                            if (item.equals(settingHomepage)) {
                                gotoPersonPage(true);
                                biReportClickHomepage();
                            } else if (item.equals(settingRemark)) { //备注

                                // The remark editor opens only after the profile has loaded, and
                                // it is seeded with the cached remark read when the menu was
                                // built.
                                if (mPersonCardVo != null) {
                                    CCPersonalRouter personalRouter = BridgeServiceManager.getInstance().getService(CCPersonalRouter.class);
                                    if (personalRouter != null) {
                                        personalRouter.gotoRemarkEditActivityForResult(PersonCardActivity.this,
                                            mToUserId, strName, REQUEST_CODE_EDIT_REMARK);
                                    }
                                }
                                biReportClickRemark();
                            } else if (item.equals(settingShare)) {
                                sharePersonCard();
                                biReportClickShare();
                            } else if (item.equals(settingMore)) {
                                CCPersonalRouter personalRouter = BridgeServiceManager.getInstance().getService(CCPersonalRouter.class);
                                if (personalRouter != null) {
                                    personalRouter.gotoUserInfoMoreActivity(PersonCardActivity.this,
                                        mToUserId, mFromGroupId);
                                }
                                biReportClickMore();
                            } else if (item.equals(strMute)) {

                                List<Integer> delMutes = GroupMutesCenter.getInstance()
                                        .getMuteLists(mFromGroupId);

                                // If the target is already muted, removal is requested at once.
                                // Otherwise a duration popup opens, anchored at the bottom centre
                                // of wholeView 20 pixels up, and the chosen time is sent with the
                                // add request.
                                if (delMutes.contains(mToUserId)) {
                                    //删除禁言
                                    ProxyFactory.getInstance().getTGroupProxy()
                                            .requestDelMute(mFromGroupId, mToUserId);

                                } else {
                                    //添加禁言---保持原业务，不增加BI
                                    GroupForbidTimePopupWindow.OnForbidTimeCallback callback =
                                            new GroupForbidTimePopupWindow.OnForbidTimeCallback() {
                                                @Override
                                                public void onForbidTime(int forbidTime) {
                                                    ProxyFactory.getInstance().getTGroupProxy()
                                                            .requestAddMute(mFromGroupId,
                                                                    mToUserId, forbidTime);
                                                }
                                            };

                                    GroupForbidTimePopupWindow forbidTime = new GroupForbidTimePopupWindow(PersonCardActivity.this, callback);
                                    forbidTime.showAtLocation((View) findViewById(R.id.wholeView), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 20);
                                }
                            } else {
                                biReportClickCancel();
                            }
                        }
                    });
            BottomItemDialog bottomItemDialog = builder.build();
            bottomItemDialog.show();
        }
        // The three-point menu report is sent every time either menu opens, before any item is
        // chosen.
        biReportClickThreePoint();
    }

    /**
     * 显示举报目录
     */
    private void showAccusePopWindow() {
        // Labels and items are built from the stored report info on first use. The appended cancel
        // entry makes the label array one longer than the name list.
        if (mReportTypeName == null || mReportTypeName.length == 0) {
            ReportTypeVo reportTypeVo = LogicVoConvertUtils.convertJson2ReportType(SPUserContext.getInstance().getUserReportInfo());
            List<String> reportTypeName = LogicVoConvertUtils.getChineseReportTypeName(reportTypeVo);

            if (reportTypeName != null && reportTypeName.size() > 0) {
                //多加一个“取消”
                reportTypeName.add(getString(R.string.cc_pubres_action_cancel));
                // If the stored info yields no names, mReportTypeName stays null or empty, so the
                // next call tries to build it again.
                mReportTypeName = reportTypeName.toArray(new String[reportTypeName.size()]);
            }

            if (reportTypeVo != null) {
                mReportTypeItems = reportTypeVo.getChineseReportTypeList();
            }
        }

        BottomItemDialog.Builder builder = new BottomItemDialog.Builder();
        builder.setContext(this)
                .setTitle(getString(R.string.cc_core_select_accuse_type))
                .setItems(mReportTypeName)
                .setLineHeight(8)
                .setLineColor(getResources().getColor(R.color
                        .cc_core_dialog_fengexin_color))
                .setOnItemClickListener(new BottomItemDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // A position at or beyond mReportTypeItems' size does nothing, such as the
                        // trailing cancel entry when both lists have the same length. Any other
                        // position files the report and sends the type-click event.
                        if (mReportTypeItems != null && mReportTypeItems.size() > position) {
                            //最后一个为取消，不需要处理
                            ReportTypeItem reportTypeItem = mReportTypeItems.get(position);
                            userReport(reportTypeItem.getReportType(), mFromGroupId);

                            String source = mFromGroupId > 0 ? "group_chat" : "private_chat";
                            sendBITipOffTypeClick(CCAccountSDK.getInstance().getUserId(),
                                    mToUserId, reportTypeItem.getReportType(), source);
                        }
                    }
                });
        // The dismiss listener clears the field, so a closed report dialog is not kept.
        mAccuseDialog = builder.build();
        mAccuseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mAccuseDialog = null;
            }
        });
        mAccuseDialog.show();
    }

    /**
     * Sends the report with the current source group id and two empty string arguments. Only a
     * true result shows the success dialog, a false result shows nothing, and a failure shows the
     * fail toast.
     */
    private void userReport(int reportType, int groupId) {
        String tokenId = CCAccountSDK.getInstance().isRegisterUser() ? CCAccountDataManager.getInstance().getAccessToken() : "";
        ProxyFactory.getInstance().getPersonProxy()
                .userReport(tokenId, groupId, "", "", reportType, mToUserId, new ProxyCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        if (result) {
                            showDialog(getString(R.string.cc_core_accuse_submit_success));
                        }
                    }

                    @Override
                    public void onFailure(Integer status, String msg) {
                        ToastUtils.makeText(PersonCardActivity.this, getString(R.string.cc_core_accuse_fail),Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Tip-off click event that records both the reporter and the reported user ids with the chat
     * source.
     */
    private void sendBITipOffClick(int tipOffUserId,int tipedOffUserId,String source){
        BIReportHammer.create()
                .buildEvent(this, "Tip_Off_Click")
                .addExtData("dev_type", "android")
                .addExtData("source", source)
                .addExtData("tip_off_userid", String.valueOf(tipOffUserId))
                .addExtData("tiped_off_userid", String.valueOf(tipedOffUserId))
                .commit();
    }

    /**
     * Same fields as the tip-off click event, plus the chosen report type id.
     */
    private void sendBITipOffTypeClick(int tipOffUserId,int tipedOffUserId,int typeId, String source){
        BIReportHammer.create()
                .buildEvent(this, "Tip_Off_Type_Click")
                .addExtData("dev_type", "android")
                .addExtData("source", source)
                .addExtData("tip_off_userid", String.valueOf(tipOffUserId))
                .addExtData("tiped_off_userid", String.valueOf(tipedOffUserId))
                .addExtData("tip_off_type", String.valueOf(typeId))
                .commit();
    }

    /**
     * The remark editor returns the new remark under result_text with result code 2. The name is
     * redrawn from that value instead of the cache, and setUserName falls back to the group card
     * name when the remark is empty.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_EDIT_REMARK && resultCode == 2) {
            String remark = data.getStringExtra("result_text");
            setUserName(mRelationStatus,mShowName, remark);
        }
    }

    /**
     * Requires loaded profile data. The link is the configured web base URL plus m/u/ plus the
     * user id; for example id 42 gives base plus m/u/42. The extra text is the title, a space and
     * the link. The popup is shown only when it is not already showing.
     */
    private void sharePersonCard() {
        if(mPersonCardVo == null) return ;

        if(sharePopWindow == null){
            CCShareModel model = new CCShareModel();
            model.shareTitle = getString(R.string.cc_personal_homepage_share_title, mShowName) ;
            model.description = getString(R.string.cc_personal_homepage_share_message) ;
            model.imageUrl = mPersonCardVo.getAvatar() ;
            model.link = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6")
                    + "m/u/" + String.valueOf(mPersonCardVo.getUserId()) ;
            model.type = 1 ;
            String extra = model.shareTitle + " " + model.link ;

            SharePopWindow.Builder builder = new SharePopWindow.Builder() ;
            builder.setActivity(this)
                    .setShareTitle(getString(R.string.cc_personal_homepage_title))
                    .setShareModel(model)
                    .setExtra(extra)
                    .setReportListener(new ShareReportListener(getApplicationContext())) ;
            sharePopWindow = builder.build() ;
            sharePopWindow.create();
        }

        if (!sharePopWindow.isShowing()) {
            sharePopWindow.show();
        }

    }

    /**
     * False until the profile loads, so reports sent before that use the user type.
     */
    private boolean isTeacher() {
        return mPersonCardVo != null && mPersonCardVo.isSeller();
    }

    /**
     * Relation 3 shows the mutual text and relation 1 the cancel-follow text. Relations 0, 2 and
     * -1 and any other value show the follow text; mutual and not-followed share the chat-shaped
     * background.
     */
    private void updateFollowView(int followRelationStatus) {
        if (mBtnFollow != null) {
            if (followRelationStatus == RELATION_STATUS_FOLLOWED_MUTUAL) {          //互关
                mBtnFollow.setBackgroundResource(R.drawable.cc_personal_card_chat_shape);
                mBtnFollow.setText(getResources().getString(R.string.cc_personal_card_btn_mutual_follow));
            } else if (followRelationStatus == RELATION_STATUS_FOLLOWED) {        //已关注
                mBtnFollow.setBackgroundResource(R.drawable.cc_personal_card_follow_shape);
                mBtnFollow.setText(getResources().getString(R.string.cc_personal_card_btn_cancel_follow));
            } else {                                        //未关注
                mBtnFollow.setBackgroundResource(R.drawable.cc_personal_card_chat_shape);
                mBtnFollow.setText(getResources().getString(R.string.cc_personal_card_btn_follow));
            }
        }
    }


    /**
     * Starts the account SDK login flow from this activity, using false and null as the extra
     * arguments.
     */
    private void foregroundLogin() {
        CCAccountSDK.getInstance().foregroundLogin(PersonCardActivity.this, false, null);
    }

    /**
     *    BI统计
     */
    private void biReportHomeButton(boolean isTeacher) {
        // Reports the home button press, with the type taken from the seller flag.
        BIReportHammer.create().buildEvent(this,"ralnotor_user_profile_HomeButton_action")
                .addExtData("type", isTeacher?"teacher":"user")
                .addExtData("source", "android")
                .commit();
    }

    /**
     * 获取我的身份
     *
     * @return 我在用户体系里面的身份
     */
    private int getMySelfIdentity() {
        // Reads the viewer's identity in the source group from the group service. It returns 255
        // when no self info or no user record exists.
        UserInfo userLevelInfo = null;
        GroupSelfInfo groupSelfInfo = GroupServiceImpl.INSTANCE.getGroupSelfInfo((long) mFromGroupId);
        if (groupSelfInfo != null) {
            userLevelInfo = groupSelfInfo.getUser();
        }
        if (userLevelInfo != null) {
            return userLevelInfo.getIdentity();
        }
        return 255;
    }

    /**
     * 是否显示禁言
     */
    private boolean checkGroupMuteSetting() {
        // Without group data the mute option is off. Identity 4 checks group function bitmask 8,
        // identity 1 checks bitmask 4, and identity 2 is always allowed. Any other identity,
        // including the fallback 255, returns false.
        GroupVo groupVoData = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo
                (mFromGroupId);
        if (groupVoData == null) {
            return false;
        }
        int myIdentity = getMySelfIdentity();

        boolean isUseMute = false;
        if (myIdentity == 4) {
            isUseMute = ProxyFactory.getInstance().getTGroupProviderProxy().providerFuncUseBitmask
                    (mFromGroupId, 8
                    );
        } else if (myIdentity == 1) {
            isUseMute = ProxyFactory.getInstance().getTGroupProviderProxy().providerFuncUseBitmask
                    (mFromGroupId, 4);    //仅管理员可管
        } else if (myIdentity == 2) {
            isUseMute = true;
        }
        return isUseMute;
    }

    /**
     * 禁言权限
     */
    private boolean hasMuteAuthority() {
        //是否有禁言权限
        boolean hasPower = GroupServiceImpl.INSTANCE.hasPower((long) mFromGroupId, 107) &&
                GroupServiceImpl.INSTANCE.has2DPower((long) mFromGroupId,
                        getMySelfIdentity(),
                        GroupIdentityCenter.INSTANCE.getIdentity(mFromGroupId, mToUserId),
                        107);
        //判断 确保禁言设置状态
        return hasPower
                && checkGroupMuteSetting();
    }

    /**
     * 禁言字符串
     */
    private String getMuteText() {
        String muteText = "";
        // Authority needs three checks: power 107 in the group, the two-identity power 107
        // comparing the viewer's identity with the target's, and checkGroupMuteSetting. Only then
        // is the mute list consulted to choose the unmute or the mute label.
        if (hasMuteAuthority()) {
            List<Integer> delMutes = GroupMutesCenter.getInstance()
                    .getMuteLists(mFromGroupId);

            if (delMutes.contains(mToUserId)) {
                muteText = getString(R.string.cc_personal_del_mute); //撤销禁言
            } else {
                muteText = getString(R.string.cc_personal_add_mute); //禁言
            }
        }
        return muteText;
    }

    /**
     * 是否是被关注状态
     *
     * @return boolean
     */
    private boolean isFollowed(int relationStatus) {
        // Relations 1 and 3 mean the viewer follows this user; 0, 2 and -1 do not. update() uses
        // this split to decide when the fan count rises or falls.
        return relationStatus == 1 || relationStatus == 3;
    }
}
