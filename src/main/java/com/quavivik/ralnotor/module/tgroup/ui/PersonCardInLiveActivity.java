/*
 * Shows a member's profile card over a live group session, with name, avatar and actions that
 * depend on the member's mic or video status and on the current user's group powers. Intent extras
 * from startActivity are read into fields by initData; updateView and
 * showButtonContentByUserStatus then decide which controls appear. Clicks go through
 * handleOperationAction to one of the do* methods, or the video toggle runs inviteVideo or
 * cancelVideoInvite; each runs its proxy request on a background executor and handles the result
 * on the main thread, where success usually closes the card. A power-change observer rebuilds the
 * buttons, invite-answer notifications close the card, and onDestroy unregisters both and clears
 * pending Singles.
 */
package com.quavivik.ralnotor.module.tgroup.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.person.object.ReportTypeItem;
import com.quavivik.ralnotor.business.person.object.ReportTypeVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteVideoAnswerNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMicReplyInviteNotifyVo;
import com.quavivik.ralnotor.business.tgroup.observer.GroupPowerObservable;
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.report.BIReportUtils;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback;
import com.quavivik.ralnotor.core.dialog.DialogUtils;
import com.quavivik.ralnotor.core.imageloader.HJImageLoader;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.model.business.UserHeadInfoVo;
import com.quavivik.ralnotor.model.business.UserInfoVo;
import com.quavivik.ralnotor.sharedpreferences.SPUserContext;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.ralnotor.widget.BottomItemDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class PersonCardInLiveActivity extends BaseActivity implements View.OnClickListener, Observer
{
    private String TAG = PersonCardInLiveActivity.class.getSimpleName();

    /**
     * Extra keys shared by startActivity, which writes them, and initData, which reads them back
     * with -1 or false defaults.
     */
    private static String KEY_USER_ID = "key_userId";
    private static String KEY_GROUP_OPERATOR_ID = "key_group_operator_id";
    private static String KEY_GROUP_ID = "key_groupId";
    private static String KEY_USER_STATUS = "key_user_status";
    private static String KEY_USER_BE_INVITE_VIDEO = "key_user_be_invite_video";
    private static String KEY_USER_BE_INVITE_MIC = "key_user_be_invite_mic";

    /**
     * The member shown on the card; -1 when the extra is missing, and compared with the signed-in
     * account id to hide the report entry for oneself.
     */
    private int mUserId;
    /**
     * Only used by doVideoDown: when it equals mUserId the request stops video through the video
     * proxy, otherwise it moves another user off video.
     */
    private int mGroupOperatorId;
    private long mGroupId;
    /**
     * The code also treats status 4 like 0, and any value not listed in
     * showButtonContentByUserStatus (including the -1 default) leaves the mic button hidden.
     */
    private int mUserStatus; //status users permission     0 用户不在麦和视频上  1 用户在说话麦上(user 1) 2 用户在视频上（user 4）3用户在PPT麦上 （user 2）

    private ImageView mAvatar;

    private View mBtnClose;

    private TextView mUserName;

    private TextView mNickName;

    //邀请上视频
    private boolean inviteVideo = false;
    /**
     * Whether the member already has a pending mic invite; it picks between cancel and invite both
     * for the mic button label and in handleOperationAction.
     */
    private boolean inviteMic = false;

    //邀请／取消邀请上视频的内容的开关
    private ToggleButton mInviteVideo;

    //麦上下操作按钮
    private View mBtnMicDownOrUp;
    private TextView mTvOperationContent;

    private TextView mTvAccuse;


    /**
     * Built in initData and needed by updateView's avatar loading, so initData must run first.
     */
    private DisplayImageOptions mImageOptions = null;

    private Dialog mCommonDialog;

    /**
     * Cleared in the dismiss listener so a reference is held only while the report dialog is open.
     */
    private BottomItemDialog mAccuseDialog;

    /**
     * Indexed by the position clicked in the report dialog; loaded together with reportTypeName
     * from the cached report info.
     */
    private List<ReportTypeItem> reportTypeItemList;

    //举报类型
    private String[] reportTypeName;

    //邀请上视频的动作变换
    private CompoundButton.OnCheckedChangeListener inviteVideoCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        // Attached only after showButtonContentByUserStatus has set the checked state, so a user
        // tap (not a programmatic setChecked) starts or cancels the video invite.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                inviteVideo();
            } else {
                cancelVideoInvite();
            }

        }
    };

    /**
     * Registered for mGroupId in registerListener; any invite answer closes the card because the
     * shown state is no longer current.
     */
    NotifyCallBack<TGroupInviteVideoAnswerNotifyVo> inviteVideoAnswerNotifyCallBack = new NotifyCallBack<TGroupInviteVideoAnswerNotifyVo>() {
        @Override
        public void onNotify(TGroupInviteVideoAnswerNotifyVo param) {
            //关闭界面
           closeCard();

        }
    };

    private NotifyCallBack<TGroupMicReplyInviteNotifyVo> inviteMicReplyNotifyCallBack = new NotifyCallBack<TGroupMicReplyInviteNotifyVo>() {
        @Override
        public void onNotify(TGroupMicReplyInviteNotifyVo param) {
          //关闭界面
            closeCard();

        }
    };

    /**
     * Holds the video invite Singles so onDestroy can dispose them, which makes their emitters
     * drop late proxy results.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Packs all card inputs into extras, then applies the slide-up animation right after starting,
     * matching finishActivityToBottomAnim on every close path.
     */
    public static void startActivity(Activity activity, long groupId, int userId, int groupOperatorId, int status, boolean inviteVideo, boolean inviteMic)
    {
        Intent intent = new Intent(activity, PersonCardInLiveActivity.class);
        intent.putExtra(KEY_USER_ID, userId);
        intent.putExtra(KEY_GROUP_OPERATOR_ID, groupOperatorId);
        intent.putExtra(KEY_GROUP_ID, groupId);
        intent.putExtra(KEY_USER_STATUS, status);
        intent.putExtra(KEY_USER_BE_INVITE_VIDEO, inviteVideo);
        intent.putExtra(KEY_USER_BE_INVITE_MIC, inviteMic);
        activity.startActivity(intent);
        AnimUtils.startActivityFromBottomAnim(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.live_activity_personal_card_in_live);

        // Touching outside the card content finishes the activity, so the full-screen window acts
        // like a dialog.
        setFinishOnTouchOutside(true);

        //设置画面居中
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // A transparent background plus MATCH_PARENT size lets the layout position the card itself
        // over the live screen.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        // The order matters: initView finds the views that initData and updateView write to, and
        // listeners are added only once the fields they read are set.
        initView();
        initData();
        updateView();
        registerListener();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Removing the observer and notify callbacks stops them from touching this finished
        // activity; clear disposes pending invite requests.
        unregisterListener();

        disposables.clear();
    }

    @Override
    public void onClick(View v) {

        final int id = v.getId();
        if (id == R.id.btnClose) {
            finish();
            AnimUtils.finishActivityToBottomAnim(this);
        } else if(id == R.id.btn_mic_layout)
        {
            LogUtils.d(TAG, "video mic operation happen");

            // Rapid repeated taps are dropped so one mic or video action is not sent twice.
            if (FastClickLimitUtil.isFastClick())
            {
                return;
            }

            handleOperationAction();
        }
        else if(id == R.id.tv_accuse)
        {
            showAccusePopWindow();

            // The current account is logged as the reporter and the card's member as the one
            // reported.
            sendBITipOffClick(CCAccountSDK.getInstance().getUserId(), mUserId, "group_chat");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes with the same slide-down animation as the close button and consumes the key.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
            AnimUtils.finishActivityToBottomAnim(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void update(Observable o, final Object arg) {

        // The observable may notify from any thread, so the button rebuild is posted to the UI
        // thread; only GroupPowerObservable changes trigger it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (o instanceof GroupPowerObservable)
                {
                    showButtonContentByUserStatus();
                }
            }
        });

    }

    /**
     * Finds the card views and wires click handling; the video toggle is wired later in
     * showButtonContentByUserStatus.
     */
    private void initView() {
        mAvatar = findViewById(R.id.personAvatar);
        mBtnClose = findViewById(R.id.btnClose);
        mNickName = findViewById(R.id.nickName);
        mUserName = findViewById(R.id.userName);
        mInviteVideo = findViewById(R.id.btn_invite_video);
        mBtnMicDownOrUp = findViewById(R.id.btn_mic_layout);
        mTvOperationContent = findViewById(R.id.opt_entry_content);

        mBtnClose.setOnClickListener(this);
        mBtnMicDownOrUp.setOnClickListener(this);

        mTvAccuse = findViewById(R.id.tv_accuse);
        mTvAccuse.setOnClickListener(this);
    }

    private void initData() {
        mImageOptions = HJImageLoader.getInstance_v1().getDisplayImageOptions(R.drawable.cc_core_avatar_default_icon);

        // Missing extras fall back to -1 (or false), which downstream checks treat as an unknown
        // user or status.
        mUserId = getIntent().getIntExtra(KEY_USER_ID, -1);

        mGroupOperatorId = getIntent().getIntExtra(KEY_GROUP_OPERATOR_ID, -1);

        mGroupId = getIntent().getLongExtra(KEY_GROUP_ID, -1);

        mUserStatus = getIntent().getIntExtra(KEY_USER_STATUS, -1);

        inviteVideo = getIntent().getBooleanExtra(KEY_USER_BE_INVITE_VIDEO, false);

        inviteMic = getIntent().getBooleanExtra(KEY_USER_BE_INVITE_MIC, false);

        // Reporting yourself is not offered, so the report entry is hidden when the card shows the
        // signed-in account.
        if (CCAccountSDK.getInstance().getUserId() == mUserId)
        {
            //自己，不能举报不能邀请
            mTvAccuse.setVisibility(View.GONE);
        }
        else
        {
            mTvAccuse.setVisibility(View.VISIBLE);
        }

    }

    private void updateView() {

        // Name fields are filled only when a cached user record exists; otherwise the layout's
        // default text stays.
        UserInfoVo userInfoVo = LogicVoConvertUtils.getUserVo(mUserId);
        if (userInfoVo != null) {
            String groupNickName = null;
            String rightTitle = null;
            String leftTopTitle = null;
            String time = null;
            // The group nickname and title arguments are all passed as null, so the shown name
            // comes from the user id alone.
            mNickName.setText(LogicVoConvertUtils.getUserShowName(mUserId, groupNickName, rightTitle, leftTopTitle, time));
            mUserName.setText(userInfoVo.getUserName());
        }

        //display avatar
        if (mUserId != 0){
            // Avatar info is fetched asynchronously through the head cache proxy; a failure only
            // logs, leaving the default avatar from mImageOptions.
            ProxyFactory.getInstance().getUserHeadCacheProxy().getUserHeadInfo(mUserId, 0, false, new ProxyCallBack<UserHeadInfoVo>() {
                @Override
                public void onSuccess(UserHeadInfoVo userHeadInfoVo) {
                    if (userHeadInfoVo != null) {
                        HJImageLoader.getInstance_v1().displayImage(userHeadInfoVo.getAvatarUrl(), mAvatar, mImageOptions);
                    }
                }

                @Override
                public void onFailure(Integer integer, String s) {
                    LogUtils.d(TAG, "display user head icon failure");
                }
            });
        } else {
            // For user id 0 an empty URL is passed so the loader shows the default image from
            // mImageOptions.
            HJImageLoader.getInstance_v1().displayImage("", mAvatar, mImageOptions);
        }

        // Builds the action buttons from mUserStatus and current powers; the same method reruns on
        // every power change.
        showButtonContentByUserStatus();

    }

    /**
     * Video toggle is offered only when the member is on neither the speaking mic nor video, the
     * group supports multiple video and the current user holds power 99; the mic button then shows
     * one of three labels by status.
     */
    private void showButtonContentByUserStatus() {

        //不是在上麦或者上视频状态，才可以选择视频的邀请跟取消邀请
        if (mUserStatus != 2 && mUserStatus != 1 && ProxyFactory.getInstance().getTGroupProviderProxy().provideMultipleVideo(mGroupId) && GroupServiceImpl.INSTANCE.hasPower(mGroupId, 99)) {

            //操作视频的开关
            mInviteVideo.setVisibility(View.VISIBLE);
            // The listener is detached while setChecked runs so restoring the saved invite state
            // does not send a new invite or cancel.
            mInviteVideo.setOnCheckedChangeListener(null);
            mInviteVideo.setChecked(inviteVideo);
            // On and off texts are set to the same string so the label reflects the invite state
            // from the intent, not the toggle position.
            if (inviteVideo) {
                mInviteVideo.setTextOn(getString(R.string.live_video_cancel_up_action));
                mInviteVideo.setTextOff(getString(R.string.live_video_cancel_up_action));
            } else {
                mInviteVideo.setTextOn(getString(R.string.live_video_up_action));
                mInviteVideo.setTextOff(getString(R.string.live_video_up_action));
            }
            mInviteVideo.setOnCheckedChangeListener(inviteVideoCheckedChangeListener);

        } else {
            mInviteVideo.setVisibility(View.GONE);
        }

        //显示麦上下内容
        mBtnMicDownOrUp.setVisibility(View.GONE);
        // Each visible branch also needs its power check; failing it leaves the button hidden from
        // the reset above.
        if(mUserStatus == 2)
        {
            //视频用户
            if(canForceStopLive())
            {
                mBtnMicDownOrUp.setVisibility(View.VISIBLE);
                mTvOperationContent.setText(getString(R.string.live_video_and_mic_down_action));
            }

        }else if(mUserStatus == 3)
        {
            //ppt麦用户
            if(canMicUpOrDown())
            {
                mBtnMicDownOrUp.setVisibility(View.VISIBLE);
                mTvOperationContent.setText(getString(R.string.live_mic_down_action));
            }

        }else if(mUserStatus == 0 || mUserStatus == 4)
        {
            //没优先麦上
            if(canMicUpOrDown())
            {
                mBtnMicDownOrUp.setVisibility(View.VISIBLE);
                // Example: status 0 with inviteMic true shows the cancel-invite label, and a click
                // then runs doMicUpCancel instead of doMicUp.
                String operationContent = inviteMic? getString(R.string.live_mic_up_action_cancel):getString(R.string.live_mic_up_action);
                mTvOperationContent.setText(operationContent);
            }

        }
        else
        {
            mBtnMicDownOrUp.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches on the same status values as showButtonContentByUserStatus, so the button only
     * appears when its action exists; other statuses do nothing.
     */
    private void handleOperationAction() {

        if(mUserStatus == 0 || mUserStatus == 4)
        {
            //没举麦情况
            if(inviteMic)
            {
                //取消邀请上麦
                doMicUpCancel((int)mGroupId, mUserId);
            }
            else
            {
                doMicUp();
            }
        }
        else if(mUserStatus == 2)
        {
           //下视频，再下麦
            doVideoDown();
        }
        else if(mUserStatus == 3)
        {
            doMicDown();
        }
    }

    private void registerListener() {

        // The observer drives update(); the two notify callbacks close the card when the member
        // answers a video or mic invite.
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getPowerObservable().addObserver(this);

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerTGroupInviteVideoAnswerNotify(mGroupId, inviteVideoAnswerNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerTGroupMicReplyInviteNotify(mGroupId, inviteMicReplyNotifyCallBack);
    }

    /**
     * Must mirror registerListener, using the same callback instances, so onDestroy removes
     * exactly what was added.
     */
    private void unregisterListener() {

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getPowerObservable().deleteObserver(this);

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unRegisterTGroupInviteVideoAnswerNotify(inviteVideoAnswerNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unRegisterTGroupMicReplyInviteNotify(inviteMicReplyNotifyCallBack);
    }

    /**
     * Maps a proxy result code to a toast: 0 shows nothing, listed codes show specific messages
     * (some codes share one), and any other code shows the generic failure text.
     */
    private void toastByCode(int resultCode)
    {
        // -1 marks no message to show; only case 0 keeps it, so every nonzero code produces a
        // toast.
        int toastId = -1;
        switch (resultCode)
        {
            case 0:
                break;

            case 3://您没有权限做此操作
                toastId = R.string.live_toast_no_authority;
                break;
            case 32779://接收方上麦或者上视频人数已满
                toastId = R.string.live_toast_mic_list_full;
                break;
            case 32867://视频人数已满
                toastId = R.string.live_toast_video_user_full;
                break;
            case 32824://目标用户不在线
                toastId = R.string.live_toast_opposite_leave;
                break;
            case 32869:
            case 32874://版本太低，需要统一升级
                toastId = R.string.live_toast_version_not_support_video;
                break;
            case 32861:
            case 32863://接收方正在其他群视频
                toastId = R.string.live_toast_opposite_video_occupied;
                break;
            case 32918:
                toastId = R.string.live_invite_video_conflict;
                break;
            case 32870://上麦人数已满
                toastId = R.string.live_toast_mic_user_full;
                break;
            case 32865://用户不在视频上
                toastId = R.string.live_toast_user_not_on_video;
                break;
            default:
                //操作失败，请稍后再试
                toastId = R.string.live_action_fail_tip;
                break;
        }

        if(toastId != -1)
        {
            ToastUtils.makeText(getBaseContext(), toastId, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shared close path used by the async result handlers and notify callbacks.
     */
    private void closeCard()
    {
        finish();
        AnimUtils.finishActivityToBottomAnim(this);
    }


    /**
     * The cancel request runs on the executor scheduler and its result is delivered on the main
     * thread; the card closes on success or error.
     */
    private void cancelVideoInvite() {
        final Disposable disposable = buildCancelVideoInviteObservable((int)mGroupId, mUserId)
                .subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
                        // Zero means the cancel went through and needs no toast; a null result
                        // also just closes the card.
                        if (integer != null && integer != 0) {
                            toastByCode(integer);
                        }
                        closeCard();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.makeText(getBaseContext(), getString(R.string.live_cancel_invite_video_failure), Toast.LENGTH_SHORT).show();
                        closeCard();

                    }
                });

        disposables.add(disposable);
    }

    /**
     * Adapts the callback-based proxy call into a Single: onSuccess emits the result code and
     * onFailure becomes an error carrying the proxy message.
     */
    private Single<Integer> buildCancelVideoInviteObservable(final int groupId, final int userId) {
        return Single.create(new SingleOnSubscribe<Integer>() {

            @Override
            public void subscribe(final SingleEmitter<Integer> emitter) throws Exception {
                ProxyCallBack<Integer> callback = new ProxyCallBack<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
                        // After dispose (for example from onDestroy clearing disposables) the
                        // result is dropped instead of reaching a finished activity.
                        if (emitter.isDisposed()) {
                            return;
                        }

                        emitter.onSuccess(integer);
                    }

                    @Override
                    public void onFailure(Integer integer, String s) {
                        if (emitter.isDisposed()) {
                            return;
                        }

                        emitter.onError(new Throwable(s));
                    }
                };

                // The proxy call starts on subscribe, so nothing is sent until cancelVideoInvite
                // subscribes.
                ProxyFactory.getInstance().getTGroupMicAndHandUpProxy().cancelVideoInvite(groupId, userId, callback);
            }
        });
    }

    /**
     * Same flow as cancelVideoInvite, but a 0 result shows an in-progress toast, since the member
     * still has to answer.
     */
    private void inviteVideo() {
        final Disposable disposable = buildInviteVideoObservable((int)mGroupId, mUserId)
                .subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
                        if (integer != null) {
                            if (integer == 0) {
                                ToastUtils.makeText(getBaseContext(), getString(R.string.live_invite_video_progress), Toast.LENGTH_SHORT).show();
                            } else {
                                toastByCode(integer);
                            }
                        }
                        closeCard();

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.makeText(getBaseContext(), getString(R.string.live_invite_video_failure), Toast.LENGTH_SHORT).show();

                        closeCard();
                    }
                });

        disposables.add(disposable);

        // The analytics event is sent when the request is started, not when it succeeds.
        makeBI(String.valueOf(mGroupId),String.valueOf(mUserId));
    }

    /**
     * Logs the invite_video event with the group and user ids as strings.
     */
    private void makeBI(String groupId,String userid){

        HashMap<String,Object> params = new HashMap<>();
        params.put("dev", "APP");
        params.put("groupid",groupId);
        params.put("userid",userid);
        BIReportUtils.onEvent(getApplicationContext(), "invite_video", params);
    }


    /**
     * Same callback-to-Single adapter as buildCancelVideoInviteObservable, calling inviteVideo on
     * the proxy.
     */
    private Single<Integer> buildInviteVideoObservable(final int groupId, final int userId) {
        Single<Integer> single = Single.create(new SingleOnSubscribe<Integer>() {

            @Override
            public void subscribe(final SingleEmitter<Integer> emitter) throws Exception {
                ProxyCallBack<Integer> callback = new ProxyCallBack<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
                        if (emitter.isDisposed()) {
                            return;
                        }

                        emitter.onSuccess(integer);
                    }

                    @Override
                    public void onFailure(Integer integer, String s) {
                        if (emitter.isDisposed()) {
                            return;
                        }

                        emitter.onError(new Throwable(s));
                    }
                };

                ProxyFactory.getInstance().getTGroupMicAndHandUpProxy().inviteVideo(groupId, userId, callback);

            }
        });

        return single;
    }

    //取消邀请上麦
    private void doMicUpCancel(final int groupId, final int userId) {
        // The callback is wrapped with CurrentThread2MainThread below so these methods run on the
        // main thread, as the toasts and finish need.
        final ProxyCallBack callback = new ProxyCallBack<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                LogUtils.d(TAG, "doMicUp success result code:" + integer);
                // The card may already be closing, for example from an invite-answer notification,
                // so results after that are ignored.
                if (!isFinishing() && !isDestroyed()) {
                    finish();

                    // finish only schedules closing, so toastByCode still runs here; a 0 result
                    // shows no toast.
                    toastByCode(integer);

                    AnimUtils.finishActivityToBottomAnim(PersonCardInLiveActivity.this);
                }
            }

            @Override
            public void onFailure(Integer integer, String s) {
                if (!isFinishing() && !isDestroyed()) {
                    // On failure the card stays open so the user can retry.
                    ToastUtils.makeText(PersonCardInLiveActivity.this, getString(R.string.live_mic_up_cancel_failure), Toast.LENGTH_SHORT).show();

                }
            }

        };

        // The proxy call is started from the background executor, not the UI thread.
        HJExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ProxyFactory.getInstance().getTGroupMicAndHandUpProxy().cancelMicInvite(groupId, userId, ThreadTransformUtils.CurrentThread2MainThread(callback));

            }
        });
    }

    /**
     * Invites the member onto the mic; success closes the card and shows any nonzero result code,
     * failure keeps it open with a toast.
     */
    private void doMicUp() {
        ProxyCallBack callback = new ProxyCallBack<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                LogUtils.d(TAG, "doMicUp success result code:" + integer);
                if (!isFinishing() && !isDestroyed()) {
                    finish();

                    AnimUtils.finishActivityToBottomAnim(PersonCardInLiveActivity.this);

                    toastByCode(integer);
                }
            }

            @Override
            public void onFailure(Integer integer, String s) {
                if (!isFinishing() && !isDestroyed()) {
                    ToastUtils.makeText(PersonCardInLiveActivity.this, getString(R.string.live_mic_up_failure), Toast.LENGTH_SHORT).show();

                }
            }

        };

        HJExecutorManager.getInstance().execute(new Runnable(){
            @Override
            public void run() {
                ProxyFactory.getInstance().getTGroupMicAndHandUpProxy().micAddOther((int) mGroupId, mUserId,ThreadTransformUtils.CurrentThread2MainThread(callback));
            }
        });
    }

    /**
     * Removes the member from the mic, with the same result handling as doMicUp.
     */
    private void doMicDown() {
        ProxyCallBack callback = new ProxyCallBack<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                LogUtils.d(TAG, "doMicDown success result code:" + integer);
                if (!isFinishing() && !isDestroyed()) {
                    finish();

                    AnimUtils.finishActivityToBottomAnim(PersonCardInLiveActivity.this);

                    toastByCode(integer);
                }
            }

            @Override
            public void onFailure(Integer integer, String s) {
                if (!isFinishing() && !isDestroyed()) {
                    ToastUtils.makeText(PersonCardInLiveActivity.this, getString(R.string.live_mic_down_failure), Toast.LENGTH_SHORT).show();

                }
            }
        };

        HJExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ProxyFactory.getInstance().getTGroupMicAndHandUpProxy().micDelOther((int) mGroupId, mUserId,ThreadTransformUtils.CurrentThread2MainThread(callback));
            }
        });
    }

    //下视频，再下麦
    private void doVideoDown(){
        // The one callback serves both branches below, so either request reports its result
        // through the same toast and close logic.
        ProxyCallBack callback = new ProxyCallBack<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                LogUtils.d(TAG, "doVideoDown success result code:" + integer);
                if (!isFinishing() && !isDestroyed()) {
                    finish();

                    AnimUtils.finishActivityToBottomAnim(PersonCardInLiveActivity.this);
                    toastByCode(integer);
                }
            }

            @Override
            public void onFailure(Integer integer, String s) {
                if (!isFinishing() && !isDestroyed()) {
                    ToastUtils.makeText(PersonCardInLiveActivity.this, getString(R.string.live_video_mic_down_failure), Toast.LENGTH_SHORT).show();

                }
            }
        };

        HJExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // When the member is also the operator id passed in, the mic is dropped and the
                // video stopped directly; otherwise a move-off request for another user is sent.
                if(mUserId == mGroupOperatorId)
                {
                    //自己
                    doMicDown();
                    // doMicDown starts its own request with its own callback, so this branch can
                    // toast twice and the first success finishes the card.
                    ProxyFactory.getInstance().getVideoProxy().requestVideoStop((int) mGroupId, ThreadTransformUtils.CurrentThread2MainThread(callback));
                }
                else
                {
                    //运营
                    ProxyFactory.getInstance().getTGroupMicAndHandUpProxy().requestMoveOtherVideoOff((int)mGroupId, mUserId, ThreadTransformUtils.CurrentThread2MainThread(callback));
                }
            }
        });
    }

    /**
     * Builds the report type dialog; the names are read from cached report info only while
     * reportTypeName is still empty.
     */
    private void showAccusePopWindow()
    {

        // If the cache yields no names, reportTypeName stays null and this load runs again on the
        // next open.
        if (reportTypeName == null || reportTypeName.length == 0) {
            ReportTypeVo reportTypeVo = LogicVoConvertUtils.convertJson2ReportType(SPUserContext.getInstance().getUserReportInfo());
            List<String> reportNameList = LogicVoConvertUtils.getChineseReportTypeName(reportTypeVo);
            if(reportNameList != null && reportNameList.size() > 0)
            {
                // A cancel entry is appended after the report names, so the dialog has one more
                // row than the report type list.
                reportNameList.add(getString(R.string.live_action_cancel));
                reportTypeName = reportNameList.toArray(new String[reportNameList.size()]);
            }

            if(reportTypeVo != null)
            {
                reportTypeItemList = reportTypeVo.getChineseReportTypeList();
            }
        }

        BottomItemDialog.Builder builder = new BottomItemDialog.Builder();
        builder.setContext(this).setTitle(getString(R.string.live_select_accuse_type)).setItems(reportTypeName).setLineHeight(5).setOnItemClickListener(new BottomItemDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The size check ignores any position at or beyond the item list, such as the
                // appended cancel row when both lists have equal length.
                if(reportTypeItemList != null && reportTypeItemList.size() > position)
                {
                    final ReportTypeItem reportTypeItem = reportTypeItemList.get(position);
                    userReport(reportTypeItem.getReportType());

                    //埋点
                    sendBITipOffTypeClick(CCAccountSDK.getInstance().getUserId(), mUserId, reportTypeItem.getReportType(), "group_chat");
                }
            }
        });

        // The built dialog is kept in mAccuseDialog until dismissed.
        mAccuseDialog = builder.build();
        mAccuseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mAccuseDialog = null;
            }
        });
        mAccuseDialog.show();
    }

    private void userReport(int reportType)
    {
        // Registered accounts send their access token; other accounts send an empty string.
        String accessToken = CCAccountSDK.getInstance().isRegisterUser()?CCAccountDataManager.getInstance().getAccessToken():"";
        ProxyFactory.getInstance().getPersonProxy().userReport(accessToken, 0, "", "", reportType, mUserId, new ProxyCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {

                // A success dialog appears only when the result is true and the activity is still
                // alive; false results show nothing.
                if (!isFinishing() && !isDestroyed() && result) {
                    showDialog(getString(R.string.live_accuse_sbumit_success));
                }

            }

            @Override
            public void onFailure(Integer resultCode, String msg) {

                if (!isFinishing() && !isDestroyed()) {
                    ToastUtils.makeText(PersonCardInLiveActivity.this, getString(R.string.live_accuse_fail), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void dismissCommonDialog() {
        // The field is cleared only when the dialog was showing; a dialog already dismissed keeps
        // its reference until it is replaced.
        if (mCommonDialog != null && mCommonDialog.isShowing()) {
            mCommonDialog.dismiss();
            mCommonDialog = null;
        }
    }

    /**
     * Shows a single-button message dialog; the callbacks are empty, so any button just closes it.
     */
    private void showDialog(String error) {
       if(isFinishing()) {
            return;
       }
        // At most one message dialog is shown; an earlier one is dismissed before the new one
        // replaces the field.
        dismissCommonDialog();
        mCommonDialog = DialogUtils.showCommonSingleDialog(this, error, getString(R.string.common_known), new CommonDialogCallback() {
            @Override
            public void doNegativeAction() {

            }

            @Override
            public void doPositiveAction() {
            }
        });
    }

    /**
     * Gates every mic button action (invite, cancel invite, remove) on the current user's power 45
     * in this group.
     */
    private boolean canMicUpOrDown()
    {
        return GroupServiceImpl.INSTANCE.hasPower(mGroupId, 45);
    }

    /**
     * Gates the video member's remove button on power 78 in this group.
     */
    private boolean canForceStopLive()
    {
        //force stop live
        return GroupServiceImpl.INSTANCE.hasPower(mGroupId, 78);
    }

    /**
     * Logs a Tip_Off_Click event when the report dialog is opened, before any type is chosen.
     */
    private void sendBITipOffClick(int tipOffUserId, int tipedOffUserId,String source)
    {
        HashMap<String, Object> params = new HashMap<>();
        params.put("dev_type","android");
        params.put("source",source);
        params.put("tip_off_userid",tipOffUserId);
        params.put("tiped_off_userid",tipedOffUserId);
        BIReportUtils.onEvent(this,"Tip_Off_Click",params);
    }

    //举报埋点
    private void sendBITipOffTypeClick(int tipOffUserId, int tipedOffUserId, int type, String source)
    {
        // Same fields as sendBITipOffClick plus the chosen report type, sent when a report is
        // submitted.
        HashMap<String, Object> params = new HashMap<>();
        params.put("dev_type","android");
        params.put("source",source);
        params.put("tip_off_userid",tipOffUserId);
        params.put("tiped_off_userid",tipedOffUserId);
        params.put("tip_off_type",type);
        BIReportUtils.onEvent(this,"Tip_Off_Type_Click",params);

    }
}
