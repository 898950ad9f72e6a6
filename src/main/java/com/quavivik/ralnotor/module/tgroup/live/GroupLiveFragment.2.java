package com.quavivik.ralnotor.module.tgroup.live;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.ralnotor.module.group.GroupSelfInfo;
import com.ralnotor.module.group.UserInfo;
import com.ralnotor.support.tool.Tool;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.notify.ListenerPriority;
import com.quavivik.ralnotor.account.notify.OnAccountChangedListener;
import com.quavivik.ralnotor.account.notify.OnConnectChangedListener;
import com.quavivik.ralnotor.account.notify.OnKickOffListener;
import com.quavivik.ralnotor.api.config.ConfigApi;
import com.quavivik.ralnotor.api.notice.NoticeApi;
import com.quavivik.ralnotor.bridge.service.group.live.LiveFragmentListener;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.object.FlowInfo;
import com.quavivik.ralnotor.business.logic.object.GroupNotifyInfo;
import com.quavivik.ralnotor.business.logic.object.RestNotifyInfo;
import com.quavivik.ralnotor.business.logic.object.TGroupStopLiveNotifyInfo;
import com.quavivik.ralnotor.business.logic.object.TGroupWBAuthorizeNotify;
import com.quavivik.ralnotor.business.tgroup.live.model.ContentInfo;
import com.quavivik.ralnotor.business.tgroup.live.model.UserScoreVo;
import com.quavivik.ralnotor.business.tgroup.object.LiveOperatorStateVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupAcceptInviteNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteMicNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteVideoNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMediaUserVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupRemainTimeVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupRemindStopLiveVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupSilentListNtfVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupStopLiveExtraInfo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupTopToolNtfVO;
import com.quavivik.ralnotor.business.tgroup.object.TGroupVideoQueueNtfVo;
import com.quavivik.ralnotor.business.tgroup.reward.object.PropsVo;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.utils.CCTimer;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.CCCoreHammer;
import com.quavivik.ralnotor.dialog.CCAlertConfirmDialog2;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.library.group.media.MediaServiceImpl;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.listener.OnAddGroupListener;
import com.quavivik.ralnotor.listener.OnChatActionListener;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.live.flow.FlowServiceImpl;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.content.ProtectionConfigVo;
import com.quavivik.ralnotor.module.message.ui.ChatFragment;
import com.quavivik.ralnotor.module.tgroup.live.presenter.ContentPresenter;
import com.quavivik.ralnotor.module.tgroup.live.presenter.MicListPresenter;
import com.quavivik.ralnotor.module.tgroup.live.presenter.VideoPresenter;
import com.quavivik.ralnotor.module.tgroup.live.remote.LiveApi;
import com.quavivik.ralnotor.module.tgroup.live.widget.GroupAnnouncementDialog;
import com.quavivik.ralnotor.module.tgroup.live.widget.GroupLiveBannerView;
import com.quavivik.ralnotor.module.tgroup.observer.MediaStatusObserver;
import com.quavivik.ralnotor.module.tgroup.quiz.listener.OnTGroupQuizListener;
import com.quavivik.ralnotor.module.tgroup.reward.ui.PropsListDialog;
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
import com.quavivik.ralnotor.module.tgroup.ui.SendMsgControl;
import com.quavivik.ralnotor.module.tgroup.ui.VideoListFragment;
import com.quavivik.ralnotor.module.tgroup.ui.WareFragment;
import com.quavivik.ralnotor.module.tgroup.ui.WidgetFragment;
import com.quavivik.ralnotor.module.tgroup.ui.widget.FlowerView2;
import com.quavivik.ralnotor.module.tgroup.ui.widget.LivePreviewView;
import com.quavivik.ralnotor.module.tgroup.ui.widget.MicVoiceProgressView;
import com.quavivik.ralnotor.module.tgroup.ui.widget.VideoView;
import com.quavivik.ralnotor.module.tgroup.ui.widget.VideoVoiceView;
import com.quavivik.ralnotor.module.tgroup.ui.widget.VoiceDialog;
import com.quavivik.ralnotor.module.tgroup.ui.widget.WBSelectorDialog;
import com.quavivik.ralnotor.module.tgroup.util.LiveBiCenter;
import com.quavivik.ralnotor.module.tgroup.util.WBDisplayUtil;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.OnWBDrawListener;
import com.quavivik.ralnotor.photoselector.listener.PhotoSelectorInterceptListener;
import com.quavivik.ralnotor.sale.ui.LiveSaleView;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import com.quavivik.ralnotor.widget.SendMsgViewV2;
import com.quavivik.ralnotor.widget.TimeCountDownView;
import com.quavivik.medialibrary.ChangeRoleListener;
import io.reactivex.disposables.CompositeDisposable;
import java.util.HashMap;
import java.util.Map;
import java.util.Observer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Live room fragment that acts as the listener for chat, mic, whiteboard, reward, video and
 * orientation events. The constructor builds every notification callback and account listener up
 * front, so they exist before any of them is registered.
 */
public class GroupLiveFragment extends AbstractFragment
        implements View.OnClickListener,
        OnAddGroupListener, OnTGroupExitListener, OnTGroupQuizListener,
        MicAndHandUpListFragment.OnRefreshUIListener,
        OnVisibleChangedListener,
        TouchDispatchedListener, Observer, MediaStatusObserver,
        ChangeOrientateListener,
        OnChatActionListener, MicListPresenter.OnMicListVideoStateChangeListener,
        EvaluateActionListener, WBSelectorDialog.OnClickItemListener,
        OnWBOperationListener, OnWBDrawListener, OnMobileLiveOptListener,
        MicAndHandUpFragment.OnMicAndHandUpListener,
        OnRewardActionListener, WidgetFragment.WidgetDelegate,
        OnMediaRefreshListener,
        CoursewareFragment.H5PPTActionListener,
        ChatFragment.OnRecallActionListener,
        OnExitLocalVideoListener, OnVideoListChangeListener,
        OnReportSquareEventListener {

    private WareFragment.Type currentTopToolId;
    private boolean isGroupActive;
    private int mAccumulatedNumberCount;
    private GroupLiveBannerView mBannerView;
    private ChatFragment mChatFragment;
    private ContentPresenter mContentPresenter;
    private ControlFragment mControlFragment;
    private TimeCountDownView mCountDownView;
    private int mFirstMicUserId;
    private ImageView mIvSlideArrow;
    private LiveFragmentListener mLiveFragmentListener;
    private LiveSaleView mLiveSaleView;
    private MicAndHandUpListFragment mMicAndHandUpListFragment;
    private PropsListDialog mPropsListDialog;
    private CCAlertConfirmDialog2 mStopLiveK12TipAlertDialog;
    private GroupAnnouncementDialog mStopLiveK12TipDialog;
    private long mSubjectId;
    private TGroupStopLiveExtraInfo mTGroupStopLiveExtraInfo;
    private VideoListFragment mVideoListFragment;
    private VideoPresenter mVideoPresenter;
    private VoiceDialog mVoiceDialog;
    private LinearLayout mVoiceDialogLayer;
    private LinearLayout previewWindow;
    private SendMsgControl sendMsgControl;
    private SendMsgViewV2 sendMsgViewV2;
    private View teacherOfflineLabel;
    private final String TAG;
    private boolean isNeedRequestMeida;
    private boolean isNeedHang;
    private boolean isDestroyed;
    private boolean needSwitchActive;
    private boolean isNotifyStart;
    private long mSquareItemId;
    private Map<String, WareFragment> wares;
    private String mCurrOrientation;
    private int lastWBType;
    private int lastWBPalette;
    private boolean isWBPaletteMode;
    private boolean isDrawerOpened;
    private boolean isMediaRefreshing;
    private CompositeDisposable compositeDisposable;
    private boolean destroyFlow;
    private boolean hideFlow;
    private NoticeApi noticeApi;
    private LiveApi mLiveApi;
    private ConfigApi mConfigApi;
    private boolean mNeedShowWitch;
    private boolean mIsKeyBoardVisible;
    private int mGroupNextType;
    private boolean mPromptDisplay;
    private Handler mHandler;
    private boolean isActivityInfoReturned;
    private boolean isPowerReturned;
    private boolean mIsShowVideoList;
    private int mMainWindowUserId;
    private UserScoreVo mUserScoreVo;
    private boolean isWidgetForce;
    private boolean isMyselfInfoReturned;
    private boolean isActivitySimpleInfoActiveReturned;
    private OnConnectChangedListener connectChangedListener;
    private OnAccountChangedListener accountChangedListener;
    private OnKickOffListener kickOffListener;
    boolean needRectDetect;
    private Runnable limitDisappear;
    private boolean forceScreen;
    private boolean blockOrientation;
    private CCTimer mCCTimer;
    private boolean hasUnregisterListener;
    private NotifyCallBack<Integer> discussNumNotify;
    private NotifyCallBack<FlowInfo> closeFlowNotify;
    private NotifyCallBack<TGroupStopLiveNotifyInfo> groupStopLiveNotify;
    private NotifyCallBack<Long> groupStartLiveNotify;
    private NotifyCallBack<GroupNotifyInfo> groupLiveNotifyCallBack;
    private NotifyCallBack<GroupNotifyInfo> groupStopActivityNotifyCallBack;
    private NotifyCallBack<Integer> mAccumulatedNumberCountNotifyCallBack;
    private NotifyCallBack<TGroupRemindStopLiveVo> groupRemindStopLiveVoNotifyCallBack;
    private NotifyCallBack<TGroupRemainTimeVo> groupRemainTimeVoNotifyCallBack;
    private NotifyCallBack<TGroupAcceptInviteNotifyVo> acceptInviteNotify;
    private NotifyCallBack<Long> activityInfoChangeNotify;
    private NotifyCallBack<RestNotifyInfo> restNotifyCallBack;
    private NotifyCallBack<TGroupTopToolNtfVO> topToolNtfVONotifyCallBack;
    private NotifyCallBack<TGroupVideoQueueNtfVo> videoQueueNtfVoNotifyCallBack;
    private NotifyCallBack<TGroupSilentListNtfVo> silentListNtfVoNotifyCallBack;
    private NotifyCallBack<TGroupWBAuthorizeNotify> groupWBAuthorizeNotifyCallBack;
    private NotifyCallBack<TGroupWBAuthorizeNotify> groupWBDeAuthorizeNotifyCallBack;
    NotifyCallBack<TGroupInviteMicNotifyVo> inviteMicNotifyCallBack;
    NotifyCallBack<TGroupInviteVideoNotifyVo> inviteVideoNotifyCallBack;
    NotifyCallBack<LiveOperatorStateVo> liveOperatorStateVoCallBack;
    private NotifyCallBack<ProtectionConfigVo> mProtectionConfigVoNotifyCallBack;
    private NotifyCallBack<Boolean> programDetailResumeCallback;

    /**
     * Only defaults and callbacks are set here. Views, presenters and child fragments are assigned
     * elsewhere, so callbacks that touch them assume they already exist.
     */
    public GroupLiveFragment() {
        TAG = "GroupLiveFragment";
        isNeedRequestMeida = false;
        // Hanging is assumed to be needed until something clears it.
        isNeedHang = true;
        isDestroyed = false;
        needSwitchActive = false;
        isNotifyStart = false;
        mSquareItemId = -1;
        wares = new HashMap<>();
        // The fragment starts in portrait.
        mCurrOrientation = "portrait";
        lastWBType = 0;
        lastWBPalette = 2;
        isWBPaletteMode = false;
        isDrawerOpened = false;
        isMediaRefreshing = false;
        compositeDisposable = new CompositeDisposable();
        destroyFlow = false;
        hideFlow = false;
        // The notice API uses a base URL read from config, while the live and config APIs use the
        // default service factory with the token interceptor.
        noticeApi = CCRetrofit.createService(NoticeApi.class,
                AppConfigContext.getInstance().getConfigValue("ct_web_url_v6"),
                RetrofitConfig.getRetrofitConfig().getTokenInterceptor());
        mLiveApi = CCRetrofit.createServiceWithTokenInterceptor(LiveApi.class);
        mConfigApi = CCRetrofit.createServiceWithTokenInterceptor(ConfigApi.class);
        mNeedShowWitch = false;
        mIsKeyBoardVisible = false;
        mGroupNextType = -1;
        mPromptDisplay = false;
        // The no-argument Handler binds to the Looper of the thread that constructs this fragment.
        mHandler = new Handler();
        isActivityInfoReturned = false;
        isPowerReturned = false;
        mIsShowVideoList = true;
        mMainWindowUserId = 0;
        mUserScoreVo = null;
        isWidgetForce = false;
        isMyselfInfoReturned = false;
        isActivitySimpleInfoActiveReturned = false;

        // Registered at the lowest priority, so other connection listeners run before this one.
        connectChangedListener = new OnConnectChangedListener(ListenerPriority.LOWEST) {
            @Override
            public void connected() {
                LogUtils.e(TAG, "登录成功状态 hideLoadingDialog");
                hideLoadingDialog();
            }

            @Override
            public void connectIng() {
                LogUtils.e(TAG, "connectIng -> 连接中 ....");
                // The loading dialog is shown only when a network is available. Without one,
                // connecting just logs.
                if (DeviceUtils.isNetwork(getApplicationContext())) {
                    showLoadingDialog();
                }
                // A flow still showing for this group is destroyed while reconnecting, so it does
                // not outlive the old connection.
                if (FlowServiceImpl.INSTANCE.flowDisplaying(mSubjectId)) {
                    FlowServiceImpl.INSTANCE.destroyFlow();
                }
            }

            @Override
            public void connectBroken() {
                LogUtils.e(TAG, "connectBroken -> 断开连接 ....");
                // Media is muted only if the group was active. Local video is left alone in mobile
                // preview, and the user is marked as off the mic.
                if (isGroupActive) {
                    if (!isMobilePreview()) {
                        MediaServiceImpl.INSTANCE.muteLocalVideo(true);
                    }
                    MediaServiceImpl.INSTANCE.muteAllAudio(true);
                    MediaServiceImpl.INSTANCE.muteAllRemoteVideo(true);

                    GroupStatusManager.getInstance().setInMic(false);
                }
                if (FlowServiceImpl.INSTANCE.flowDisplaying(mSubjectId)) {
                    FlowServiceImpl.INSTANCE.destroyFlow();
                }

                if(mLiveSaleView!=null){
                    mLiveSaleView.reset();
                }
                if(mControlFragment!=null){
                    mControlFragment.resetMediaRefresh(false);
                }
                // getActivity() is used only after checking the activity is not finished.
                if(!GroupLiveFragment.this.isActivityFinished()){
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }

                // Rest mode ends on every disconnect, whether or not the group was active.
                stopRest();
            }
        };

        accountChangedListener = new OnAccountChangedListener(ListenerPriority.LOW){
            @Override
            public void onAccountChanged() {
                LogUtils.w("CCModuleBridge", "onAccountChanged: onLogin.");

                switchUser();
            }
        };

        // Registered at the lowest priority, like the connection listener.
        kickOffListener = new OnKickOffListener(ListenerPriority.LOWEST){
            @Override
            public void onKickOff() {
                // Only the lecture side has to stop local video and audio before being kicked off.
                // Everyone else is kicked off immediately.
                if (isLecture()) {
                    int agoraMode = GroupStatusManager.getInstance().getGroupAgoraMode(mSubjectId);
                    LogUtils.d("KickoffObservable mute video and audio");
                    if(MediaServiceImpl.INSTANCE.isAliEngine()){
                        // With the Ali engine, kickOff runs only from the success callback, after
                        // the local stream has stopped. The other engine gets a null listener and
                        // is kicked off right after the stop call returns.
                        MediaServiceImpl.INSTANCE.stopLocalVideoAndAudio(new ChangeRoleListener(){
                            @Override
                            public void onSuccess(){
                                kickOff();
                            }
                        },agoraMode);
                    }else{
                        MediaServiceImpl.INSTANCE.stopLocalVideoAndAudio(null,agoraMode);
                        kickOff();
                    }
                } else {
                    kickOff();
                }
            }
        };

        needRectDetect = false;

        limitDisappear = new Runnable(){
            @Override
            public void run(){
                // The null check makes repeated runs harmless. Only the first run after a voice
                // dialog is shown clears the layer and resets the input view.
                if(mVoiceDialog !=null){
                    mVoiceDialogLayer.removeAllViews();
                    mVoiceDialog =null;
                    sendMsgViewV2.reset();
                }
            }
        };

        forceScreen = false;
        blockOrientation = false;
        mCCTimer = null;
        hasUnregisterListener = false;

        discussNumNotify = new NotifyCallBack<Integer>(){
            @Override
            public void onNotify(Integer count) {
                if(isActivityFinished()){
                    return;
                }
                updateDiscussNum();
            }
        };

        closeFlowNotify = new NotifyCallBack<FlowInfo>(){
            @Override
            public void onNotify(FlowInfo flowInfo) {
                LogUtils.d("CREATE_FLOW","closeFlowNotify groupId:"+(flowInfo!=null?flowInfo.getGroupId():0L));
                // This only raises the destroyFlow flag. Nothing is destroyed inside the callback.
                destroyFlow = true;
            }
        };

        // This callback is wrapped by CurrentThread2MainThread before registration, unlike the
        // plain callbacks such as discussNumNotify.
        groupStopLiveNotify = ThreadTransformUtils
                .CurrentThread2MainThread(new NotifyCallBack<TGroupStopLiveNotifyInfo>(){
            @Override
            public void onNotify(TGroupStopLiveNotifyInfo tGroupStopLiveNotifyInfo){
                // Stop-live notifications for other groups are ignored. This compares the group id
                // by value against mSubjectId.
                if(tGroupStopLiveNotifyInfo.getGroupId() ==mSubjectId){
                    LogUtils.d(TAG, "GroupStopLiveNotify");
                    // The force-stop toast appears only for the lecture side, and only when
                    // someone other than the current user stopped the live. The toast text depends
                    // on whether the time limit ran out.
                    if(isLecture() &&
                            tGroupStopLiveNotifyInfo.getOperatorId() != getCurrentUserId()){
                        if(tGroupStopLiveNotifyInfo.isUseUpTimeStop()){
                            ToastUtils.makeText(getApplicationContext(),getApplicationContext().getString(R.string.live_mobile_live_force_stop_useuptime),0).show();
                        }else{
                            ToastUtils.makeText(getApplicationContext(),getApplicationContext().getString(R.string.live_mobile_live_force_stop),0).show();
                        }
                    }
                    // The extra info is stored before switchLive runs, so it is already set by the
                    // time the live is switched off.
                    mTGroupStopLiveExtraInfo =tGroupStopLiveNotifyInfo.getTGroupStopLiveExtraInfo();
                    switchLive(false, true);
                    hideLiveEntrance();
                }
            }
        });

        groupStartLiveNotify = new NotifyCallBack<Long>(){
            @Override
            public void onNotify(Long aLong) {
                // A Long compared with a long is unboxed, so this compares values rather than
                // references. A null notification would throw NullPointerException here.
                if(aLong == mSubjectId){
                    // While discussion is on top, a countdown animation is shown instead of
                    // starting the live right away.
                    if(isDiscussInTop()){
                        mCountDownView.setVisibility(View.VISIBLE);
                        mCountDownView.startAnim();
                    }else{
                        startGroupLiveNotify();
                    }
                }
            }
        };

        groupLiveNotifyCallBack = ThreadTransformUtils
                .CurrentThread2MainThread(new NotifyCallBack<GroupNotifyInfo>(){
            @Override
            public void onNotify(GroupNotifyInfo groupNotifyInfo) {
                if(isActivityFinished()){
                    return;
                }
                // Close goes back to home and Finish only finishes the activity. OpenTypeChanged
                // may finish it depending on the user's identity. Other types do nothing.
                if(groupNotifyInfo.getNotifyType()== GroupNotifyInfo
                        .NotifyType.Close){
                    backToHome();
                }else if(groupNotifyInfo.getNotifyType()== GroupNotifyInfo.NotifyType.Finish){
                    getActivity().finish();
                }else if(groupNotifyInfo.getNotifyType()== GroupNotifyInfo.NotifyType.OpenTypeChanged){
                    GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(groupNotifyInfo.getGroupId());
                    if(groupVo==null){
                        return;
                    }
                    GroupSelfInfo groupSelfInfo = GroupServiceImpl.INSTANCE.getGroupSelfInfo(mSubjectId);
                    UserInfo userInfo = null;
                    if(groupSelfInfo!=null){
                        userInfo = groupSelfInfo.getUser();
                    }
                    // Open type 1 with identity 5 or 6 closes the page; any other combination
                    // stays. The group is looked up by the notified id, while the self info uses
                    // mSubjectId.
                    if(groupVo.getOpenType()==1&&userInfo!=null){
                        if (userInfo
                                .getIdentity() == 5
                        || userInfo.getIdentity() == 6
                        ){
                            getActivity().finish();
                        }
                    }

                }

            }
        });

        groupStopActivityNotifyCallBack = ThreadTransformUtils.CurrentThread2MainThread(
                new NotifyCallBack<GroupNotifyInfo>(){

            @Override
            public void onNotify(GroupNotifyInfo result) {

                // Media and flow are torn down only when the floating flow belongs to this group.
                // The notification payload itself is not read.
                if(FlowServiceImpl.INSTANCE.flowGroupId() == mSubjectId){
                  LogUtils.d("CREATE_FLOW","groupStopActivityNotify destroy flow");
                  MediaServiceImpl.INSTANCE.destroy(0);
                  FlowServiceImpl.INSTANCE.destroyFlow();
                }

            }
        }
        );

        mAccumulatedNumberCountNotifyCallBack = new NotifyCallBack<Integer>(){
            @Override
            public void onNotify(Integer accumulatedNumberCount){
                LogUtils.d(TAG, "GroupLiveViewerCountChangeNotify onSuccess result= "+ accumulatedNumberCount);
                mAccumulatedNumberCount =accumulatedNumberCount;
                if(mMicAndHandUpListFragment !=null){
                    // The count is always stored, but it reaches the list only when it is above
                    // zero and the list fragment exists.
                    if(mAccumulatedNumberCount >0){
                        mMicAndHandUpListFragment.setAccumulatedNumber(mAccumulatedNumberCount);
                    }
                }
            }
        };

        // Shows the tip before or after the live time limit stops the live
        groupRemindStopLiveVoNotifyCallBack = ThreadTransformUtils.CurrentThread2MainThread(new NotifyCallBack<TGroupRemindStopLiveVo>(){
            @Override
            public void onNotify(final TGroupRemindStopLiveVo result){
                if(isActivityFinished()){
                    return;
                }
                if(result!=null){
                    // BEFORE shows a positioned announcement dialog. It is skipped while a
                    // previous one is still showing, so repeated reminders do not stack.
                    if(result.getType()== TGroupRemindStopLiveVo.Companion.getREMIND_STOP_LIVE_TYPE_BEFORE()){
                        if(mStopLiveK12TipDialog !=null &&
                                mStopLiveK12TipDialog.getDialog() !=null &&
                                mStopLiveK12TipDialog.getDialog().isShowing()){
                            return;
                        }
                        mStopLiveK12TipDialog =new GroupAnnouncementDialog();
                        mStopLiveK12TipDialog.setGroupAnnouncement(getLiveLimitStopTip(result));
                        mStopLiveK12TipDialog.setAnnouncementPosition(getGroupAnnouncementYPosition());
                        // commitAllowingStateLoss lets the dialog be added even after the activity
                        // has saved its state, where commit() would throw.
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .add(mStopLiveK12TipDialog,"GroupAnnouncementDialog")
                                .commitAllowingStateLoss();
                    }else if(result.getType()== TGroupRemindStopLiveVo.Companion.getREMIND_STOP_LIVE_TYPE_AFTER()){
                        // AFTER is skipped while either the BEFORE dialog or an earlier AFTER
                        // alert is still on screen.
                        if(mStopLiveK12TipDialog !=null &&
                                mStopLiveK12TipDialog.getDialog() !=null &&
                                mStopLiveK12TipDialog.getDialog().isShowing()){
                            return;
                        }
                        if(mStopLiveK12TipAlertDialog !=null && mStopLiveK12TipAlertDialog.isShowing()){
                            return;
                        }
                        mStopLiveK12TipAlertDialog =new CCAlertConfirmDialog2.Builder()
                                .setSureText(getApplicationContext()
                                        .getString(R.string.live_action_known))
                                .setContent(getLiveLimitStopTip(result))
                                .setContentTextColor(R.color.live_limit_content_text_color)
                                .setContentTextSize(16.0F)
                                .create(getContext());
                        mStopLiveK12TipAlertDialog.show();
                    }
                }
            }
        });

        groupRemainTimeVoNotifyCallBack = ThreadTransformUtils.CurrentThread2MainThread(new NotifyCallBack<TGroupRemainTimeVo>(){
            @Override
            public void onNotify(TGroupRemainTimeVo result){
                if(isActivityFinished()){
                    return;
                }
                if(result!=null){
                    // Remind type 1 shows the remaining live time and type 2 shows the countdown.
                    // Any other type is only logged.
                    if(result.getRemindType()==1){
                        ToastUtils.showShortToast(getApplicationContext(), getApplicationContext().getString(R.string.live_remain_live_time_tip,result.getRemindStopTime()));
                    }else if(result.getRemindType()==2){
                        ToastUtils.showShortToast(getApplicationContext(), getApplicationContext().getString(R.string.live_countdown_live_time_tip,result.getCountDownStopTime()));
                    }else{
                        LogUtils.e(TAG, "groupRemainTimeVoNotifyCallBack[type is invalid...]");
                    }
                }
            }
        });

        acceptInviteNotify = new NotifyCallBack<TGroupAcceptInviteNotifyVo>(){
            @Override
            public void onNotify(TGroupAcceptInviteNotifyVo result) {
                if(result == null){
                    LogUtils.e(TAG, "acceptInviteNotify[result is null...]");
                    return;
                }
                visibleWBPrompt(result.getType());
            }
        };

        activityInfoChangeNotify = new NotifyCallBack<Long>(){
            @Override
            public void onNotify(final Long result) {
                LogUtils.d(TAG, "TGroupActiveInfoNotify");
                if(isActivityFinished()){
                    return;
                }
                Tool.Companion.runOnMain(new Function0<Unit>(){
                    @org.jetbrains.annotations.Nullable
                    @Override
                    public Unit invoke() {
                        // The Long is unboxed before comparing, so ids match by value. This runs
                        // later on the main thread, and isActivityFinished is checked only before
                        // posting, not again here.
                        if(result==mSubjectId){
                            responseGroupActiveInfoUpdate();
                        }
                        return null;
                    }
                });
            }
        };

        restNotifyCallBack = new NotifyCallBack<RestNotifyInfo>() {
            @Override
            public void onNotify(RestNotifyInfo result) {
                if (isActivityFinished() || result == null) {
                    return;
                }
                // Type 1 starts a rest of the given duration and type 2 ends it. Type 3 ends it
                // too and tells non-lecture users it was forced. Unknown types are only logged.
                if (result.getNotifyType() == 1) {
                    LogUtils.i(TAG, "rest start: duration(" + result.getRestDuration() + ")");
                    startRest(result.getRestDuration());
                } else if (result.getNotifyType() == 2) {
                    LogUtils.i(TAG, "rest stop...");
                    stopRest();
                } else if (result.getNotifyType() == 3) {
                    LogUtils.i(TAG, "rest force stop...");
                    stopRest();
                    if(!isLecture()){
                        ToastUtils.showShortToast(getApplicationContext(),R.string.live_rest_force_stop);
                    }

                } else {
                    LogUtils.i(TAG, "rest type: " + result.getNotifyType() + " is undefine...");
                }
            }
        };

        topToolNtfVONotifyCallBack = new NotifyCallBack<TGroupTopToolNtfVO>(){
            @Override
            public void onNotify(TGroupTopToolNtfVO result){
                if (result != null) {
                    if (isActivityFinished()) {
                        return;
                    }
                    LogUtils.i("GroupLiveFragmentContentPresenter_devtag", result.getGroupId() + "---------" + result.getTopToolId());

                    // Map the top tool id to the ware type; unknown ids fall back to ppt
                    switch (result.getTopToolId()) {
                        case 2:
                            currentTopToolId = WareFragment.Type.white_board;
                            break;
                        default:
                        // The default label falls through into case 1, so ids 0, 6 and any
                        // negative id all end up as ppt.
                        case 1:
                            currentTopToolId = WareFragment.Type.ppt;
                            break;
                        case 3:
                            currentTopToolId = WareFragment.Type.desktop;
                            break;
                        case 4:
                            currentTopToolId = WareFragment.Type.file;
                            break;
                        case 5:
                            currentTopToolId = WareFragment.Type.relay_video;
                            break;
                    }
                    // ContentInfo.Type is indexed by the ordinal of WareFragment.Type, so both
                    // enums must declare their constants in the same order. Reordering either one
                    // switches to the wrong content, and if ContentInfo.Type has fewer constants
                    // this throws ArrayIndexOutOfBoundsException.
                    ContentInfo.Type type = ContentInfo.Type.values()[currentTopToolId.ordinal()];
                    mContentPresenter.switchToTop(type);
                }
            }
        };

        videoQueueNtfVoNotifyCallBack = new NotifyCallBack<TGroupVideoQueueNtfVo>(){
            @Override
            public void onNotify(TGroupVideoQueueNtfVo result){
                if (result != null) {
                    if (isActivityFinished()) {
                        return;
                    }
                    // A presenter that is not ready yet, or a missing user list, drops the queue
                    // update.
                    if(mContentPresenter == null || result.getUserIds()==null){
                        return;
                    }
                    mContentPresenter.setVideoQueueList(result.getSwitchId(),result.getUserIds());
                }
            }
        };

        silentListNtfVoNotifyCallBack = new NotifyCallBack<TGroupSilentListNtfVo>(){
            @Override
            public void onNotify(TGroupSilentListNtfVo result){
                // Null payloads, finished activities and other groups' lists are dropped before
                // either list is updated.
                if (result == null || result.getUserIds() == null) {
                    return;
                }
                if (isActivityFinished()) {
                    return;
                }
                if (result.getGroupId() != mSubjectId) {
                    return;
                }
                LogUtils.d(TAG, "silentListNtfVoNotifyCallBack1 -> ");
                if (mMicAndHandUpListFragment != null) {
                    mMicAndHandUpListFragment.updateSilentList(result.getUserIds());
                }
                if (mVideoListFragment != null) {
                    mVideoListFragment.updateSilentList(result.getUserIds());
                }

            }
        };

        groupWBAuthorizeNotifyCallBack = ThreadTransformUtils.CurrentThread2MainThread(new NotifyCallBack<TGroupWBAuthorizeNotify>() {
            @Override
            public void onNotify(final TGroupWBAuthorizeNotify result) {
                if (result != null) {
                    obtainWBAuthority(result.getUserID(), WBDisplayUtil.getLecture(result));
                }
            }
        });

        groupWBDeAuthorizeNotifyCallBack = ThreadTransformUtils.CurrentThread2MainThread(new NotifyCallBack<TGroupWBAuthorizeNotify>(){
            @Override
            public void onNotify(TGroupWBAuthorizeNotify result){
                // Losing whiteboard authority is ignored for unregistered users, while granting it
                // is not filtered that way.
                if (!CCAccountSDK.getInstance().isRegisterUser()) {
                    return;
                }
                if (result != null) {
                    lostWBAuthority(result.getUserID(), result.getOperatorId(), WBDisplayUtil.getLecture(result));
                }
            }
        });

        inviteMicNotifyCallBack = new NotifyCallBack<TGroupInviteMicNotifyVo>(){
            @Override
            public void onNotify(TGroupInviteMicNotifyVo result){
                // The media request flag is set only when the drawer is being opened here. If the
                // drawer is already open, the flag is left unchanged.
                if(!isDrawerOpened){
                    isNeedRequestMeida =true;
                    openDrawer(true);
                }
            }
        };

        inviteVideoNotifyCallBack = new NotifyCallBack<TGroupInviteVideoNotifyVo>(){
            @Override
            public void onNotify(TGroupInviteVideoNotifyVo result){
                // Only an invite aimed at the current user opens the drawer. Invites for other
                // users are ignored.
                if(result.getAffectedUser().getUid()==CCAccountSDK.getInstance().getUserId()){
                    if(!isDrawerOpened){
                        isNeedRequestMeida =true;
                        openDrawer(true);
                    }
                }
            }
        };

        liveOperatorStateVoCallBack = new NotifyCallBack<LiveOperatorStateVo>(){
            @Override
            public void onNotify(LiveOperatorStateVo result){
                // The offline label is visible exactly when the operator is not online.
                teacherOfflineLabel.setVisibility(result.isOnline()?View.GONE:View.VISIBLE);
            }
        };

        mProtectionConfigVoNotifyCallBack = new NotifyCallBack<ProtectionConfigVo>(){
            @Override
            public void onNotify(ProtectionConfigVo result){
                if(isActivityFinished()){
                    return;
                }
                if(result!=null && result.getCopyrightProtection()!=null){
                   setupSecurityView(result.getCopyrightProtection());
                }else{
                    LogUtils.d(TAG,"onCopyRightNtf --> data is null");
                }
            }
        };

        programDetailResumeCallback = new NotifyCallBack<Boolean>(){
            @Override
            public void onNotify(Boolean isUpdate){
                // recoverMedia runs on the main thread whatever the isUpdate value is.
                Tool.Companion.runOnMain(new Function0<Unit>(){
                    @org.jetbrains.annotations.Nullable
                    @Override
                    public Unit invoke() {
                        recoverMedia();
                        return null;
                    }
                });
            }
        };

        isInEvaluatePage = false;

        personalHeadClick = new View.OnClickListener(){
            @Override
            public void onClick(View v){
                if(v == null){
                    return;
                }
                // Taps that come too quickly after each other are dropped. Only
                // MicVoiceProgressView heads open a user, with source 2.
                if(FastClickLimitUtil.isFastClick()){
                    return;
                }
                LogUtils.d(TAG, "personalHeadClick");
                if(v instanceof MicVoiceProgressView){
                    MicVoiceProgressView micVoiceProgressView =(MicVoiceProgressView)v;
                    handleUserHeadIconClick(micVoiceProgressView.getUserId(), 2);
                }
            }
        };

        mBannerListener = new Function1<Boolean, Object>(){
            @Override
            public Object invoke(Boolean isVisible){
                mBannerView.setVisible(isVisible ? View.VISIBLE : View.GONE);
                // The banner BI report is sent only when the banner becomes visible, not when it
                // hides.
                if(isVisible){
                    LiveBiCenter.INSTANCE.biReportLiveBannerShow(getApplicationContext(), mSubjectId, false);
                }
                return null;
            }
        };

        listener = new LivePreviewView.PreviewListener(){
            @Override
            public VideoView createRender(TGroupMediaUserVo item, Context context){
                return mVideoPresenter.createRender(item.getType(), item, context);
            }

            @Override
            public void removeRender(TGroupMediaUserVo item){
                // The render is closed before the view is detached. The first child's render view
                // is removed before the window is emptied.
                mVideoPresenter.closeRender(item.getType(), item.getUid());
                if(previewWindow.getChildCount() >0){
                    View child =previewWindow.getChildAt(0);
                    if(child !=null && child instanceof VideoVoiceView){
                        VideoVoiceView videoVoiceView =(VideoVoiceView)child;
                        videoVoiceView.videoView.removeRenderView();
                    }
                    previewWindow.removeAllViews();
                }
            }

            @Override
            public void moveRender(TGroupMediaUserVo item, VideoVoiceView moveView){
                // Whatever is in the preview window is replaced, and the moved view fills it.
                previewWindow.removeAllViews();
                previewWindow.addView(moveView,new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            @Override
            public void canceled(){
                // Cancelling restores chat, control layer and send state to non-live, and tells
                // the host that no live was found.
                if(mChatFragment !=null){
                    mChatFragment.switchMobileLiveMode(false);
                }
                switchControlLayer(0);
                if(sendMsgControl !=null){
                    sendMsgControl.setOnStopMobileLive(true);
                    sendMsgControl.setGroupActive(isGroupActive);
                    sendMsgControl.setGroupLive(false);
                    sendMsgControl.setMobileLive(isLecture());
                    sendMsgControl.updateView();
                }
                if(mLiveFragmentListener !=null){
                    mLiveFragmentListener.foundLive(false);
                }
            }

            @Override
            public void startLive(){
                if(sendMsgControl !=null){
                    sendMsgControl.setGroupActive(true);
                    sendMsgControl.setGroupLive(true);
                    sendMsgControl.setMobileLive(true);
                    sendMsgControl.updateView();
                }
                mIvSlideArrow.setVisibility(View.GONE);
                openDrawer(true);
            }

            @Override
            public void audioLive(){
                // An audio-only live uses the same start path as a video live.
                startLive();
            }

            @Override
            public void countDown(int count){

            }
        };

        isOnRequestPropsList = false;

        mPropsListDialogDismissListener = new DialogInterface.OnDismissListener(){
            @Override
            public void onDismiss(DialogInterface dialog){
                // The hand and mic view comes back only while live with the drawer open.
                if(isLive() && isDrawerOpened){
                    showOrHideHandOrMicView(true);
                }
            }
        };

        mOnAddGroupListener = new OnAddGroupListener(){
            @Override
            public void addGroup(int action){
                // The outer instance must be named explicitly. A bare addGroup(action) here would
                // resolve to this anonymous listener's own method and recurse forever.
                GroupLiveFragment.this.addGroup(action);
            }
        };

        mPropsListDialogCallBack = new PropsListDialog.PropsListDialogCallBack(){
            @Override
            public void onFlowerClicked(FlowerView2 flowerView){
                if(flowerView != null && flowerView.getFlowerPresenter() != null && flowerView.isEnabled()){
                    flowerView.getFlowerPresenter().setFirstMicUserId(mFirstMicUserId);
                    flowerView.getFlowerPresenter().sendFlower();
                    biReportRewardPropClick(0);
                }
                LogUtils.d("PropsListDialog", "onFlowerClicked");
            }

            @Override
            public void onItemClicked(int position, final PropsVo propsVo){
                // Unregistered users are sent to login, and the click goes no further.
                if(!CCAccountSDK.getInstance().isRegisterUser()){
                    CCAccountSDK.getInstance().foregroundLogin(getActivity(), false, null);
                    return;
                }
                // The lecture side only gets a tip here, and the purchase flow still continues.
                if(isLecture()){
                    ToastUtils.showShortToast(getApplicationContext(),
                            getApplicationContext().getString(R.string.live_reward_gift_to_myself_tip));
                }
                // Fast clicks are filtered after the login check and the tip, so a repeated click
                // cannot open two payments.
                if(FastClickLimitUtil.isFastClick()){
                    LogUtils.d(TAG, "interrupt repeated clicks when paying ");
                    return;
                }
                if(propsVo != null){
                    biReportRewardPropClick(propsVo.getPropsId());
                    // A reward needs both a content id and a running live. Otherwise only a tip is
                    // shown.
                    if(!TextUtils.isEmpty(getCurrentContentId()) && isLive()){
                        CCCoreHammer.getInstance().postCheckAppClosed(getActivity(), "1003", new ProxyCallBack<Boolean>(){
                            @Override
                            public void onSuccess(Boolean isClosed){
                                if(isActivityFinished()){
                                    return;
                                }
                                // When the check reports closed, the H5 page is used and the
                                // dialog dismissed. Otherwise the pay SDK opens and the dialog
                                // stays. A failed check does nothing.
                                if(isClosed){
                                    openH5Pay(propsVo);
                                    mPropsListDialog.dismiss();
                                }else{
                                    openPaySDK(getCurContentId(), String.valueOf(propsVo.getPropsId()));
                                }
                            }

                            @Override
                            public void onFailure(Integer code, String message){

                            }
                        });
                    }else{
                        ToastUtils.showShortToast(getApplicationContext(),
                                getApplicationContext().getString(R.string.live_reward_not_live_tip));
                    }
                }
                LogUtils.d("PropsListDialog", "position:" + position + "; name :"
                        + (propsVo != null ? propsVo.getName() : "null"));
            }
        };

        mPhotoSelectorInterceptListener = new PhotoSelectorInterceptListener(){
            @Override
            public boolean onOpenCameraInterceptEvent(){
                // Returning true blocks the camera while it is commandeered. False lets the picker
                // open it.
                if(GroupStatusManager.getInstance().isLocalCameraCommandeered()){
                    ToastUtils.showShortToast(getApplicationContext(), R.string.cc_core_camera_commandeered);
                    return true;
                }
                return false;
            }
        };
    }
}
