package com.quavivik.ralnotor.module.tgroup.live;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnotor.module.group.ActivityInfo;
import com.ralnotor.support.tool.rxjava.RXExtensionsKt;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnLoginCallback;
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager;
import com.quavivik.ralnotor.account.notify.OnAccountChangedListener;
import com.quavivik.ralnotor.account.notify.OnConnectChangedListener;
import com.quavivik.ralnotor.account.notify.OnKickOffListener;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCWXRouter;
import com.quavivik.ralnotor.bridge.service.content.CCContentService;
import com.quavivik.ralnotor.bridge.service.group.live.LiveFragmentListener;
import com.quavivik.ralnotor.bridge.service.wx.CCWXService;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.object.GroupNotifyInfo;
import com.quavivik.ralnotor.business.message.vo.RichText;
import com.quavivik.ralnotor.business.tgroup.ppt.object.PPTInteractSetVo;
import com.quavivik.ralnotor.business.tgroup.ppt.object.PPTInteractUserVo;
import com.quavivik.ralnotor.business.utils.ChatUtils;
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.dialog.CCAlertConfirmDialog2;
import com.quavivik.ralnotor.dialog.CCAlertDialog2;
import com.quavivik.ralnotor.http.rxjava.TransformsExtKt;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.listener.OnAddGroupListener;
import com.quavivik.ralnotor.listener.OnChatActionListener;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.StudyRecordSimpleVo;
import com.quavivik.ralnotor.model.business.StudyRecordVo;
import com.quavivik.ralnotor.module.emotion.utils.ChatEmoUtilsV2;
import com.quavivik.ralnotor.module.message.ui.ChatFragment;
import com.quavivik.ralnotor.module.tgroup.live.model.DakaInfo;
import com.quavivik.ralnotor.module.tgroup.live.model.DakaInfoVO;
import com.quavivik.ralnotor.module.tgroup.live.presenter.MicListPresenter;
import com.quavivik.ralnotor.module.tgroup.live.remote.LiveApi;
import com.quavivik.ralnotor.module.tgroup.observer.MediaStatusObserver;
import com.quavivik.ralnotor.module.tgroup.quiz.listener.OnTGroupQuizListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.ChangeOrientateListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.EvaluateActionListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnExitLocalVideoListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnMediaRefreshListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnMobileLiveOptListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnReportSquareEventListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnRewardActionListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnTGroupExitListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnVideoListChangeListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnVisibleChangedListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnWBOperationListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.TouchDispatchedListener;
import com.quavivik.ralnotor.module.tgroup.ui.ControlFragment;
import com.quavivik.ralnotor.module.tgroup.ui.CoursewareFragment;
import com.quavivik.ralnotor.module.tgroup.ui.MicAndHandUpFragment;
import com.quavivik.ralnotor.module.tgroup.ui.MicAndHandUpListFragment;
import com.quavivik.ralnotor.module.tgroup.ui.WidgetFragment;
import com.quavivik.ralnotor.module.tgroup.ui.widget.WBSelectorDialog;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.OnWBDrawListener;
import com.quavivik.ralnotor.photoselector.PhotoSelector;
import com.quavivik.ralnotor.photoselector.listener.PhotoSelectorInterceptListener;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import com.quavivik.ralnotor.widget.SendMsgViewV2;
import io.reactivex.functions.Consumer;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Live-room fragment for one group (mSubjectId). It implements the callbacks of its child
 * fragments, dialogs and media observers, so events from all of them meet here.
 */
public class GroupLiveFragment extends AbstractFragment implements
        OnAddGroupListener,
        OnTGroupExitListener,
        OnTGroupQuizListener,
        MicAndHandUpListFragment.OnRefreshUIListener,
        OnVisibleChangedListener,
        TouchDispatchedListener,
        Observer,
        MediaStatusObserver,
        View.OnClickListener,
        ChangeOrientateListener,
        OnChatActionListener,
        MicListPresenter.OnMicListVideoStateChangeListener,
        EvaluateActionListener,
        WBSelectorDialog.OnClickItemListener,
        OnWBOperationListener,
        OnWBDrawListener,
        OnMobileLiveOptListener,
        MicAndHandUpFragment.OnMicAndHandUpListener,
        OnRewardActionListener ,
        WidgetFragment.WidgetDelegate,
        OnMediaRefreshListener,
        CoursewareFragment.H5PPTActionListener,
        ChatFragment.OnRecallActionListener,
        OnExitLocalVideoListener,
        OnVideoListChangeListener,
        OnReportSquareEventListener{
    private View mRootView = null;

    /**
     * 直播控制区
     */
    private ControlFragment mControlFragment;


    private long mSubjectId;
    /**
     * 直播间成员列表
     */
    private MicAndHandUpListFragment mMicAndHandUpListFragment;


    private DakaInfo mDakaInfo;
    private Dialog mCommonDialog;

    private String mGroupName;

    private boolean isDrawerOpened = false;

    private LiveFragmentListener mLiveFragmentListener;

    private SendMsgViewV2 sendMsgViewV2;
    private LiveApi mLiveApi;
    private OnConnectChangedListener connectChangedListener;
    private OnAccountChangedListener accountChangedListener;
    private OnKickOffListener kickOffListener;
    private PhotoSelectorInterceptListener mPhotoSelectorInterceptListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate rather than onCreateView, so it is added once per fragment
        // instance, not once per view creation.
        PhotoSelector.getInstance().addPhotoSelectorInterceptListener(mPhotoSelectorInterceptListener);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated only once and reused on later onCreateView calls. The listener
        // registration, init() and the daka request below still run every time.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.live_activity_live, container, false);
        }
        CCAccountNotifyManager.getInstance().registerConnectChangedListener(connectChangedListener);
        CCAccountNotifyManager.getInstance().registerAccountChangedListener(accountChangedListener);
        CCAccountNotifyManager.getInstance().registerKickOffListener(kickOffListener);
        init();
        requestDakaInfo();
        return mRootView;
    }


    /**
     * 请求直播打卡信息
     */
    private void requestDakaInfo() {
        // The daka info request is bound to the activity through RXExtensionsKt.bind. A success
        // replaces mDakaInfo and sets it to null when the response or its data pack is null. An
        // error only logs, so any earlier mDakaInfo stays.
        RXExtensionsKt.bind(TransformsExtKt.transform(mLiveApi.getDakaInfo(1, mSubjectId)).subscribe(new Consumer<DakaInfoVO>() {
                    @Override
                    public void accept(DakaInfoVO dakaInfoVO) throws Exception {
                        // showDakaAlarmDialog dereferences mDakaInfo without a check, so it relies
                        // on this having stored a non-null value.
                        if (dakaInfoVO != null && dakaInfoVO.getDataPack() != null) {
                            mDakaInfo = dakaInfoVO.getDataPack().getDakaInfo();
                        } else {
                            mDakaInfo = null;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // getMessage() may be null for some throwables, and this is just the log
                        // text.
                        LogUtils.e("GroupLiveFragment", throwable.getMessage());
                    }
                }), getActivity()
        );
    }

    public void reload(Bundle args) {
        // The sale view and notice dialog are torn down on every reload, even when the group does
        // not change.
        destroyLiveSaleView();
        destroyNoticeDialog();
        // A missing extra reads as -1. Both -1 and the current group id leave the fragment on its
        // current group.
        long groupId = args.getLong("extra_subject_id", -1);
        if (groupId != mSubjectId && groupId != -1) {
            LogUtils.d("CREATE_FLOW", "reload-notifyCloseGroup mSubjectId: " + mSubjectId + "; groupId: " + groupId);
            {
                // Other group views are told to refresh for the new id before switchGroup runs.
                // The group chat is excluded by RefreshExceptGroupChat.
                GroupNotifyInfo notifyInfo = new GroupNotifyInfo();
                notifyInfo.setGroupId(groupId);
                notifyInfo.setNotifyType(GroupNotifyInfo.NotifyType.RefreshExceptGroupChat);
                ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyRefreshGroup(notifyInfo);
            }
            switchGroup(groupId);
        }
    }

    public String getTitle() {
        return mGroupName;
    }

    public void setListener(LiveFragmentListener liveFragmentListener) {
        mLiveFragmentListener = liveFragmentListener;
    }

    /**
     * h5 interactppt change
     *
     * @param d PPTInteractSetVo
     */
    @Override
    public void onH5PPTRoleChanged(PPTInteractSetVo d) {
        // d is not null-checked here, unlike in onH5PPTInterUserResponse.
        int myUserId = CCAccountSDK.getInstance().getUserId();
        int userId = d.getUserId();
        boolean isAuthor = d.isGrantedOperate();

        // Requiring userId > 0 stops a zero or negative id from matching a user id that is itself
        // not positive.
        if (userId == myUserId && userId > 0) {
            if (isAuthor) {
                if (mControlFragment != null) {
                    mControlFragment.obtainPPTInteractAuthority();
                }

                if (mLiveFragmentListener != null) {
                    mLiveFragmentListener.authorizePPTInteract(true);
                }

                // The drawer is opened only when it is closed, so a repeated grant does not reopen
                // it.
                if (!isDrawerOpened) {
                    openDrawer(false);
                }

            } else {
                if (mControlFragment != null) {
                    mControlFragment.lostReactPPTAuthority();
                }

                if (mLiveFragmentListener != null) {
                    mLiveFragmentListener.authorizePPTInteract(false);
                }

                ToastUtils.showShortToast(getApplicationContext(), getApplicationContext().getString(R.string.live_interact_ppt_end_tip));
            }
        }

        // The member list is updated for any positive user, not only the current one, so
        // everyone's authority markers stay in sync.
        if (mMicAndHandUpListFragment != null && userId > 0) {
            mMicAndHandUpListFragment.changeWBAuthorityOfDataList(userId, isAuthor);
        }
    }


    /**
     * h5 interactppt 收到互动用户授权消息
     *
     * @param userVo PPTInteractUserVo
     */
    @Override
    public void onH5PPTInterUserResponse(PPTInteractUserVo userVo) {
        // This path only grants authority and never revokes it. Revoking arrives through
        // onH5PPTRoleChanged.
        if (userVo == null) {
            return;
        }
        int myUserId = CCAccountSDK.getInstance().getUserId();
        int userId = userVo.getUserId();

        if (userId == myUserId && userId > 0) {
            if (mControlFragment != null) {
                mControlFragment.obtainPPTInteractAuthority();
            }

            if (mLiveFragmentListener != null) {
                mLiveFragmentListener.authorizePPTInteract(true);
            }
        }

        if (mMicAndHandUpListFragment != null && userId > 0) {
            mMicAndHandUpListFragment.setWBAuthorityOfDataList(userId);
        }
    }

    /**
     * 上报当前直播的学习记录
     */
    private void postStudyRecord() {
        if (getActivity() == null) {
            return;
        }

        final ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo(mSubjectId);
        // A record is posted only when the activity state is 1 and the live info has a non-empty
        // content id.
        if (activityInfo == null || activityInfo.getActivityState() != 1 || activityInfo.getLiveInfo() == null || TextUtils.isEmpty(activityInfo.getLiveInfo().getContentId())) {
            return;
        }

        StudyRecordVo studyRecordVo = new StudyRecordVo();

        // A content id that is not numeric, such as "abc", drops the whole record rather than
        // posting a partial one.
        try {
            studyRecordVo.setContentId(Long.parseLong(activityInfo.getLiveInfo().getContentId()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        studyRecordVo.setContentName(activityInfo.getLiveInfo().getName());
        studyRecordVo.setContentType(1);
        studyRecordVo.setContentStatus(0);
        studyRecordVo.setCoverUrl(activityInfo.getLiveInfo().getImageUrl());
        // The cast keeps only the low 32 bits, so group ids above Integer.MAX_VALUE are stored
        // wrapped.
        studyRecordVo.setGroupId((int) mSubjectId);
        // The time uses the server-offset clock rather than the raw device clock.
        studyRecordVo.setCreatedTime(DateTimeUtils.formatTimeWithTimeZone(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset()));
        List<StudyRecordSimpleVo> studyRecordSimpleVoList = new ArrayList<>();
        studyRecordSimpleVoList.add(LogicVoConvertUtils.simplifyStudyRecord(studyRecordVo));

        // Registered users get a BI event and a remote upload. Guests only get a local DB record.
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            BIReportHammer.create().buildEvent(getActivity(), "Program_Progress").addExtData("userid",
                    CCAccountSDK.getInstance().getUserId())
                    .addExtData("menuid", String.valueOf(studyRecordVo.getContentId()))
                    .addExtData("status", "live")
                    .addExtData("CurrentTime", "0")
                    .addExtData("length", "0")
                    .addExtData("RecordTime", studyRecordVo.getCreatedTime()).commit();

            // Inside this branch isRegisterUser() is already true, so the token is always the
            // access token here.
            String userToken = CCAccountSDK.getInstance().isRegisterUser() ? CCAccountDataManager.getInstance().getAccessToken() : "";
            ProxyFactory.getInstance().getContentProxy().postStudyRecordList(userToken, studyRecordSimpleVoList, new ProxyCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    CCContentService ccContentService = BridgeServiceManager.getInstance().getService(CCContentService.class);
                    if (ccContentService != null) {
                        LogUtils.i("GroupLiveFragment", "getService notifyAddStudyRecordFinished.............");
                        ccContentService.notifyAddStudyRecordFinished();
                    }
                    // Observers are notified only after a successful upload. A failure is just
                    // logged and the record is not kept locally.
                    ProxyFactory.getInstance().getUINotifyProxy().notifyProgramAddStudyRecordObserver(studyRecordVo);
                }

                @Override
                public void onFailure(Integer errorCode, String info) {
                    LogUtils.i("GroupLiveFragment", "postStudyRecordList fail.............");

                }
            });
        } else {
            ProxyFactory.getInstance().getContentProxy().addStudyRecordToDB(studyRecordVo);
        }
    }

    @Override
    public void onRecallReeditAction(MessageVo msgVo) {
        if (isActivityFinished()) {
            return;
        }
        String content = msgVo.getContent();
        RichText richText = ChatUtils.getRichText(msgVo);
        // For content type 12 the editor gets the rich text's display form. An at-all message is
        // prefixed with the at-all label on its own line.
        if (msgVo.getContentType() == 12
                && richText != null) {
            content = richText.getDisplayContent();
            if (richText.isAtAll()) {
                content = getString(R.string.live_at_all) +"\n" +content;
            }
        }
        SpannableStringBuilder spannable = ChatEmoUtilsV2.getShowString(getActivity(), content);
        // The text is appended to whatever the input box already holds, not replacing it.
        sendMsgViewV2.append(spannable);
    }

    /**
     * 检查是否绑定了微信公众号
     */
    private void checkBindWechat(final ProxyCallBack<Boolean> callBack) {
        CCWXService ccwxService = BridgeServiceManager.getInstance().getService(CCWXService.class);
        if (ccwxService != null) {
            // The result passed on is the second flag (hasDakaInfo), not isBind.
            ccwxService.checkBindWechat(getActivity(), new Function2<Boolean, Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean isBind, Boolean hasDakaInfo) {
                    if (callBack != null) {
                        callBack.onSuccess(hasDakaInfo);
                    }
                    return null;
                }
            }, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    if (isActivityFinished()) {
                        return null;
                    }
                    // When the check fails, a callback is made only for unregistered users.
                    // Registered users get no callback on this path.
                    if (!CCAccountSDK.getInstance().isRegisterUser()) {
                        if (callBack != null) {
                            callBack.onSuccess(false);
                        }
                    }
                    return null;
                }
            });
        } else {
            // Without the WeChat service the callback is called with true and not null-checked, so
            // callers must pass one.
            callBack.onSuccess(true);
        }
    }

    /**
     * 检查是否绑定了微信公众号，缓存绑定标识
     */
    private void checkCacheBindWechat(final ProxyCallBack<Boolean> callBack) {
        CCWXService ccwxService = BridgeServiceManager.getInstance().getService(CCWXService.class);
        if (ccwxService != null) {
            // Unlike checkBindWechat, this passes on the second flag, named isBind here.
            ccwxService.checkCacheBindWechat(getActivity(), new Function2<Boolean, Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean aBoolean, Boolean isBind) {
                    if (callBack != null) {
                        callBack.onSuccess(isBind);
                    }
                    return null;
                }
            }, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    if (isActivityFinished()) {
                        return null;
                    }
                    if (!CCAccountSDK.getInstance().isRegisterUser()) {
                        if (callBack != null) {
                            callBack.onSuccess(false);
                        }
                    }
                    return null;
                }
            });
        } else {
            callBack.onSuccess(true);
        }
    }

    private void showDakaAlarmDialog() {
        if (isActivityFinished()) {
            return;
        }
        // Any earlier common dialog is dismissed first, so mCommonDialog always refers to the one
        // dialog on screen.
        dismissCommonDialog();
        CCAlertConfirmDialog2.Builder builder = new CCAlertConfirmDialog2.Builder();
        builder.setDialogListener(new CCAlertConfirmDialog2.OnDialogListener() {
            @Override
            public void onPositive(DialogInterface dialog) {
                dialog.dismiss();
                CCWXRouter ccwxRouter = BridgeServiceManager.getInstance().getService(CCWXRouter.class);
                if (ccwxRouter != null) {
                    // mDakaInfo is read when the button is clicked, so it must still be non-null
                    // then.
                    ccwxRouter.gotoWechatMiniProgram(getApplicationContext(), mDakaInfo.getAccountId(),
                            mDakaInfo.getPagePath());
                }
            }
        });
        SpannableString messageTips = new SpannableString(getApplicationContext().getString(R.string.live_chat_daka_tips));
        ForegroundColorSpan textSpan = new ForegroundColorSpan(getResources().getColor(R.color.live_program_selector_bg));
        // The span covers chars 3 to 10. The tip string must be at least 11 chars, or setSpan
        // throws IndexOutOfBoundsException.
        messageTips.setSpan(textSpan, 3, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString tiltString = new SpannableString(getApplicationContext().getString(R.string.live_chat_live_study_complete));
        tiltString.setSpan(new StyleSpan(Typeface.BOLD), 0, tiltString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setTitleDrawableRes(R.drawable.live_daka_tip_img).setSureText
                (getApplicationContext().getString(R.string.live_daka)).setSureTextColor(R.color
                .cc_uikit_white).setMessage(tiltString).setContent(messageTips);

        mCommonDialog = builder.create(getActivity());
        mCommonDialog.show();
        // A null daka id is reported as 0.
        biForLiveEndOpenDaka(mDakaInfo.getDakaId() != null ? mDakaInfo.getDakaId().intValue() : 0);
    }

    private void showLiveAlarmDialog() {
        if (isActivityFinished()) {
            return;
        }
        dismissCommonDialog();
        CCAlertDialog2.Builder builder = new CCAlertDialog2.Builder();
        builder.setDialogListener(new CCAlertDialog2.OnDialogListener() {
            @Override
            public void onPositive(DialogInterface dialog) {
                dialog.dismiss();
                // Registered users go straight to the WeChat config. Guests must log in first.
                if (CCAccountSDK.getInstance().isRegisterUser()) {
                    getWechatConfig();
                    biForSubscribeWeChatClick(mSubjectId, "click");
                } else {
                    CCAccountSDK.getInstance().foregroundLogin(getActivity(), false, new OnLoginCallback.SimpleLoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            checkBindWechat(new ProxyCallBack<Boolean>() {
                                @Override
                                public void onSuccess(Boolean aBoolean) {
                                    // After login the WeChat config is requested only when the
                                    // check reports false. The value checked is checkBindWechat's
                                    // hasDakaInfo flag.
                                    if (!aBoolean) {
                                        getWechatConfig();
                                        biForSubscribeWeChatClick(mSubjectId, "click");
                                    }
                                }

                                @Override
                                public void onFailure(Integer errorCode, String info) {

                                }
                            });
                        }

                        @Override
                        public void onPrePageFinish(OnLoginCallback.OnPrePageFinishCallback finishCallback) {
                            // The previous page is allowed to finish immediately, with no extra
                            // step.
                            finishCallback.onFinish();
                        }
                    });
                }
            }

            @Override
            public void onNegative(DialogInterface dialog) {
                // Declining only closes the dialog and sends no BI event.
                dialog.dismiss();
            }
        });

        SpannableString messageTips = new SpannableString(getApplicationContext().getString(R.string.live_chat_live_study_tips));
        ForegroundColorSpan textSpan = new ForegroundColorSpan(Color.BLACK);
        // Chars 2 to 7 are made black and bold, so the tip string must be at least 8 chars long.
        messageTips.setSpan(textSpan, 2, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageTips.setSpan(new StyleSpan(Typeface.BOLD), 2, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        SpannableString tiltString = new SpannableString(getApplicationContext().getString(R.string.live_chat_live_study_complete));
        tiltString.setSpan(new StyleSpan(Typeface.BOLD), 0, tiltString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setCancelText(getApplicationContext().getString(R.string.live_chat_not_open_right_now))
                .setTitleDrawableRes(R.drawable.live_study_tips_img).setSureText
                (getApplicationContext().getString(R.string.live_chat_open_alarm)).setSureTextColor(R
                .color.cc_uikit_white).setMessage(tiltString).setContent(messageTips);

        mCommonDialog = builder.create(getActivity());
        mCommonDialog.show();
        // Both the exposure event and a "show" subscribe event are sent each time the dialog
        // appears. The "click" event is sent separately from onPositive.
        biForLiveWeChatExist();
        biForSubscribeWeChatClick(mSubjectId, "show");
    }

}
