package com.quavivik.ralnotor.module.tgroup.live;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ralnotor.module.group.ActivityInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCLiveRouter;
import com.quavivik.ralnotor.bridge.service.group.live.LiveFragmentListener;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.message.vo.EmoticonStickerElement;
import com.quavivik.ralnotor.business.message.vo.RichText;
import com.quavivik.ralnotor.business.message.vo.TextElement;
import com.quavivik.ralnotor.business.tgroup.live.model.UserScoreVo;
import com.quavivik.ralnotor.common.callback.PermissionCallback;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.listener.OnAddGroupListener;
import com.quavivik.ralnotor.listener.OnAuthorityListener;
import com.quavivik.ralnotor.listener.OnChatActionListener;
import com.quavivik.ralnotor.listener.OnChatMsgFilterListener;
import com.quavivik.ralnotor.listener.OnInputPanelStateChangeListener;
import com.quavivik.ralnotor.listener.OnScrollBottomListener;
import com.quavivik.ralnotor.listener.SendMsgControlListener;
import com.quavivik.ralnotor.model.business.GroupLiveUsableTimeVo;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.module.message.ui.ChatFragment;
import com.quavivik.ralnotor.module.tgroup.live.model.LiveBannerVO;
import com.quavivik.ralnotor.module.tgroup.live.presenter.LivePresenter;
import com.quavivik.ralnotor.module.tgroup.live.presenter.MicListPresenter;
import com.quavivik.ralnotor.module.tgroup.live.widget.GroupLiveBannerView;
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
import com.quavivik.ralnotor.module.tgroup.ui.CoursewareFragment;
import com.quavivik.ralnotor.module.tgroup.ui.MicAndHandUpFragment;
import com.quavivik.ralnotor.module.tgroup.ui.MicAndHandUpListFragment;
import com.quavivik.ralnotor.module.tgroup.ui.SendMsgControl;
import com.quavivik.ralnotor.module.tgroup.ui.WidgetFragment;
import com.quavivik.ralnotor.module.tgroup.ui.widget.LivePreviewView;
import com.quavivik.ralnotor.module.tgroup.ui.widget.WBSelectorDialog;
import com.quavivik.ralnotor.module.tgroup.util.GroupLiveBannerCenter;
import com.quavivik.ralnotor.module.tgroup.util.LiveBiCenter;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.OnWBDrawListener;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import com.quavivik.ralnotor.widget.SendMsgViewV2;
import java.util.Observer;
import kotlin.jvm.functions.Function1;

/**
 *  直播页，包含聊天框、（礼物、举手等）扩展面板
 */
public class GroupLiveFragment extends AbstractFragment implements OnAddGroupListener, OnTGroupExitListener,
        OnTGroupQuizListener, MicAndHandUpListFragment.OnRefreshUIListener, OnVisibleChangedListener
        , TouchDispatchedListener, Observer, MediaStatusObserver, View.OnClickListener, ChangeOrientateListener,
        OnChatActionListener, MicListPresenter.OnMicListVideoStateChangeListener,
        EvaluateActionListener, WBSelectorDialog.OnClickItemListener
        , OnWBOperationListener, OnWBDrawListener, OnMobileLiveOptListener, MicAndHandUpFragment.OnMicAndHandUpListener, OnRewardActionListener, WidgetFragment.WidgetDelegate, OnMediaRefreshListener
, CoursewareFragment.H5PPTActionListener, ChatFragment.OnRecallActionListener, OnExitLocalVideoListener,OnVideoListChangeListener,
                OnReportSquareEventListener{
    private SendMsgControl sendMsgControl;

    private SendMsgViewV2 sendMsgViewV2;

    /**
     * 群id
     */
    private long mSubjectId;

    /**
     * 群分类
     */
    private int mSubjectDomain;

    /**
     * 来源
     */
    private int mCategory;


    /**
     * 群聊天记录
     */
    private ChatFragment mChatFragment;

    /**
     * 是否可以聊天
     */
    private boolean mIsChatAllow;

    /**
     * 是否是课程
     */
    private boolean isGroupActive;

    /**
     * 是否是直播
     */
    private boolean isGroupLive;


    private LivePresenter mLivePresenter;

    private LiveFragmentListener mLiveFragmentListener;


    private LivePreviewView livePreviewView;
    private ViewGroup mInputContainer;


    /**
     * 积分判断条件
     */
    private UserScoreVo mUserScoreVo;

    private GroupLiveBannerView mBannerView;

    /**
     * Receives the show/hide signals that GroupLiveBannerCenter sends during polling.
     */
    private Function1<Boolean,Object> mBannerListener;



    /**
     * Builds the chat input bar, wires its listeners to this fragment, then builds SendMsgControl
     * around it and inserts the bar into mInputContainer. mLivePresenter, mInputContainer,
     * livePreviewView and the subject fields must already be set, because they are read here or
     * inside the callbacks.
     */
    private void bindChatView() {
        sendMsgViewV2 = new SendMsgViewV2(getActivity(),true);
        sendMsgViewV2.inject(mLivePresenter);
        // 设置发送消息的监听
        sendMsgViewV2.setOnChatListener(new SendMsgViewV2.OnChatListener() {
            @Override
            public void sendMessage(RichText message, int category) {
                // 禁言的情况，发送消息直接过滤
                boolean isBlacklistUser = GroupStatusManager.getInstance().isMuteMyself(mSubjectId);
                // A muted user is stopped before anything reaches ChatFragment. The panel and
                // keyboard are hidden and a toast is shown, but the typed text stays in the box.
                if (isBlacklistUser) {
                    if(sendMsgViewV2!=null){
                        sendMsgViewV2.hidePanelAndKeyboard();
                    }
                    ToastUtils.makeText(getApplicationContext(),
                            getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_blacklist_muted), Toast.LENGTH_SHORT).show();
                    return;
                }
                boolean sendSuccess = false;
                if (mChatFragment != null) {
                    sendSuccess = mChatFragment.sendMessage(message, mUserScoreVo, category);
                }
                // The input is cleared only when ChatFragment reports success. A failed send, or a
                // missing mChatFragment, keeps the typed text so the user can retry.
                if (sendSuccess) {
                    sendMsgViewV2.clearEditContent();
                }
            }

            @Override
            public void sendMessage(EmoticonStickerElement emoticonElement) {
                if (mChatFragment != null) {
                    mChatFragment.sendMessage(emoticonElement, mUserScoreVo);
                }
            }
        });



        sendMsgViewV2.setAuthorityListener(new OnAuthorityListener() {
            @Override
            public boolean checkChatAuthority() {
                // During a live, mIsChatAllow decides the result. An unregistered user is also
                // sent to login, but still gets false for this attempt. Outside a live,
                // mIsChatAllow is ignored and only registration matters.
                if (isGroupLive) {
                    if (!mIsChatAllow) {
                        if (!CCAccountSDK.getInstance().isRegisterUser()) {
                            CCAccountSDK.getInstance().foregroundLogin(getActivity(), false, null);
                        }
                        return false;
                    }
                } else {
                    if (!CCAccountSDK.getInstance().isRegisterUser()) {
                        CCAccountSDK.getInstance().foregroundLogin(getActivity(), false, null);
                        return false;
                    }
                }
                return true;
            }

            @Override
            public void requestRecordAuthority(final PermissionCallback callback) {
                // On this path the callback is never invoked, so callers get neither granted nor
                // denied while the live is hung or running.
                if (GroupStatusManager.getInstance().isLiveInHang() ||
                        GroupStatusManager.getInstance().isGroupLive()) {
                    //直播挂起的状态下，用户以听众身份进入直播间，不能发送语音
                    ToastUtils.makeText(getApplicationContext(),
                            getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_attend_live_send_audio_forbid), Toast.LENGTH_SHORT).show();
                    return;
                }

                requestPermission(callback);
            }
        });

        sendMsgViewV2.setScrollBottomListener(new OnScrollBottomListener() {
            @Override
            public void scrollBottom() {
                if (mChatFragment != null) {
                    mChatFragment.handleScrollBottom();
                }
            }
        });

        sendMsgViewV2.setOnAtListener(new SendMsgViewV2.OnAtListener() {
            @Override
            public void onAt() {
                CCLiveRouter router = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);
                if (router != null) {
                    // The picked result is delivered back to this fragment.
                    router.gotoGroupAtActivityForResult(getActivity(), (int) mSubjectId, 10, GroupLiveFragment.this);
                }
            }

            @Override
            public boolean onAuthority() {
                return GroupServiceImpl.INSTANCE.hasPower(mSubjectId,102);
            }
        });

        sendMsgViewV2.setOnInputPanelStateChangeListener(new OnInputPanelStateChangeListener() {
            @Override
            public void onKeyboardShowing(boolean showing) {
                if(mChatFragment!=null){
                    mChatFragment.onKeyboardShowing(showing);
                }
            }

            @Override
            public void onInputContentPanelShowing(boolean showing) {
                if(mChatFragment!=null){
                    mChatFragment.onInputContentPanelShowing(showing);
                }
            }
        });

        sendMsgViewV2.setOnSignCourseListener(()->{
            LiveBiCenter.INSTANCE.biReportIntroButtonClick(getApplicationContext(),mSubjectId,false);
            goToSignCourse();
            // The callback's function type needs a return value, so the lambda returns null.
            return null;
        });

        sendMsgViewV2.setOnConsultantClickListener(()->{
            GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mSubjectId);
            // A consultant id of 0 or less means no consultant, so the click does nothing.
            if(groupVo!=null && groupVo.getConsultant()>0){
                CCLiveRouter router = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);
                if (router != null) {
                    router.gotoUserChatActivity(requireActivity(), groupVo.getConsultant(),
                            MessageVo.DOMAIN.User.getValue(), MessageVo.CATEGORY.Chat.getValue());
                }
            }
            return null;
        });

        sendMsgControl = new SendMsgControl(sendMsgViewV2, getActivity(), mCategory, mSubjectId, mSubjectDomain);
        sendMsgControl.setFromSource(this);
        sendMsgControl.setOnAddGroupListener(new OnAddGroupListener() {
            @Override
            public void addGroup(int category) {
                GroupLiveFragment.this.addGroup(category);
            }
        });


        sendMsgControl.setControlListener(new SendMsgControlListener() {
            @Override
            public void onMic(int category) {
                GroupLiveFragment.this.onMic(category);
            }

            @Override
            public void onAddAssignment(long category) {

            }

            @Override
            public void onArticle(long category) {

            }

        });

        //发消息监听
        sendMsgControl.setOnSendMsgListener(new SendMsgControl.OnSendMsgListener() {
            @Override
            public void sendMessage(byte[] data) {
                // Image bytes from a muted user are rejected here with the same toast as text.
                if(GroupStatusManager.getInstance().isMuteMyself(mSubjectId)){
                    ToastUtils.makeText(getApplicationContext(),
                            getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_blacklist_muted), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (null != mChatFragment) {
                    mChatFragment.sendMessagePic(data);
                }
            }

            @Override
            public void sendMessage(String data, boolean isOrigin) {
                if (null != mChatFragment) {
                    mChatFragment.sendMessagePic(data, mUserScoreVo, isOrigin);
                }
            }

            @Override
            public void sendMessage(String str) {
                // Null or empty strings are dropped. Anything else is wrapped as a single text
                // element in a RichText.
                if (!TextUtils.isEmpty(str)) {
                    RichText richText = new RichText();
                    TextElement textElement = new TextElement();
                    textElement.setContent(str);
                    richText.addElement(textElement);
                    if (null != mChatFragment) {
                        mChatFragment.sendMessage(richText, mUserScoreVo, 1);
                    }
                }
            }

            @Override
            public void setChatAuthority(boolean isAllowEmoji, boolean isChatAllow, boolean isAllowSendPic) {
                if (null != mChatFragment) {
                    mChatFragment.setIsAllowEmoji(isAllowEmoji);
                    mChatFragment.setIsChatAllow(isChatAllow);
                    mChatFragment.setIsAllowSendPic(isAllowSendPic);
                    // mIsChatAllow is only updated while mChatFragment exists. Without it,
                    // checkChatAuthority keeps reading the previous value.
                    mIsChatAllow = isChatAllow;
                }
            }


            @Override
            public void onPrepareLive() {
                // The entrance is reported before the network check, so offline taps are counted
                // too.
                biReportMobileLiveEntrance();
                //检查网络，无网络情况下不允许用户开启直播
                if(!DeviceUtils.isNetwork(getApplicationContext())){
                    ToastUtils.makeText(getApplicationContext(),
                            getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_load_net_error), Toast.LENGTH_SHORT).show();
                    return;
                }

                GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mSubjectId);
                if(groupVo==null){
                    LogUtils.d("GroupLiveFragment", "onPrepareLive:未获得群信息");
                    return;
                }
                // Groups with a live time limit first query the usable time and show a dialog.
                // Unlimited groups go straight to the permission request.
                if(groupVo.isLivelimited()){
                    // 检查权限时长是否可用
                    ProxyFactory.getInstance().getTGroupProxy().getLiveUsableTime(mSubjectId, ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<GroupLiveUsableTimeVo>() {
                        @Override
                        public void onSuccess(GroupLiveUsableTimeVo data) {
                            // The callback arrives on the main thread, possibly after the page has
                            // closed. A finishing or detached activity must not show a dialog.
                            if(getActivity()==null || getActivity().isFinishing()){
                                return;
                            }
                            showLiveTipDialogByUsableTime(data);
                        }

                        @Override
                        public void onFailure(Integer integer, String s) {
                            // A failure is only logged. The user sees no dialog and preview does
                            // not start.
                            LogUtils.d("GroupLiveFragment", "获得直播限制信息异常:[%d][%s]",integer,s);
                        }
                    }));
                }
                else{
                    requestPermissionOfPrepareLive();
                }
            }

            private void showLiveTipDialogByUsableTime(GroupLiveUsableTimeVo groupLiveUsableTimeVo){
                if(groupLiveUsableTimeVo==null){
                    return;
                }
                String title = "";
                String content = "";
                boolean hasTime = false;//是否可以直播
                // With time remaining, the dialog has a title and shows both total and remaining
                // time. Otherwise the title stays empty and confirming does nothing.
                if(groupLiveUsableTimeVo.getRemainingAvailableTime()>0){
                    hasTime=true;
                    title = getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_mobile_live_time_tip_title);
                    String availableTime = DateTimeUtils.formatDurationToHM(getApplicationContext(),groupLiveUsableTimeVo.getAvailableTime());
                    String remainingTime = DateTimeUtils.formatDurationToHM(getApplicationContext(),groupLiveUsableTimeVo.getRemainingAvailableTime());
                    content = getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_mobile_live_time_tip,availableTime,remainingTime);
                }
                else{
                    hasTime=false;
                    String availableTime = DateTimeUtils.formatDurationToHM(getApplicationContext(),groupLiveUsableTimeVo.getAvailableTime());
                    content = getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_mobile_live_time_up_tip,availableTime);
                }
                // A final copy lets the anonymous callback below capture the flag.
                final boolean isHasTime = hasTime;
                showLiveTipDialog(title, content, new CommonDialogCallback() {
                    @Override
                    public void doPositiveAction() {
                        if (isHasTime) {
                            requestPermissionOfPrepareLive();
                        }
                    }

                    @Override
                    public void doNegativeAction() {

                    }
                });
            }

            private void requestPermissionOfPrepareLive(){
                requestPermissionOfLive(new PermissionCallback() {
                    @Override
                    public void permissionGranted() {
                        // 开始预览
                        livePreviewView.startPreview();
                        livePreviewView.getGroupProgramList(mSubjectId);
                        if (mLiveFragmentListener != null) {
                            mLiveFragmentListener.foundLive(true);
                        }

                    }

                    @Override
                    public void permissionDenied() {
                    }
                });
            }

            @Override
            public void onShowPropsPanel() {
                showPropsPanel();
            }

            @Override
            public void onFinishCamera() {

            }

            @Override
            public void onPreCamera() {

            }
        });

        sendMsgControl.setOnChatMsgFilterListener(new OnChatMsgFilterListener() {
            @Override
            public void onMsgFilter(boolean clear) {
                if (null != mChatFragment) {
                    mChatFragment.onMsgFilter(clear);
                }
                if(sendMsgViewV2!=null){
                    sendMsgViewV2.hidePanelAndKeyboard();
                }
            }
        });

        // The mode flags are set before initView and the authority update, so those calls see the
        // current group type.
        sendMsgControl.setGroupActive(isGroupActive);
        sendMsgControl.setGroupLive(isGroupLive);
        sendMsgControl.setMobileLive(isLecture()); //设置是否为手机直播（讲座）

        sendMsgControl.initView();
        sendMsgControl.updateChatPanelViewByGroupAuthority();
        sendMsgControl.inject(mLivePresenter);
        // The flower count is requested only for a course group.
        if (null != sendMsgControl && isGroupActive) {
            sendMsgControl.requestFlowerCount();
        }

        if (null != sendMsgControl) {
            sendMsgControl.registerListener();
        }

        // Index 0 puts the input bar before any views already in the container.
        mInputContainer.addView(sendMsgViewV2,0);
    }

    /**
     * The banner and the sign-course area are shown only when the group has show power 14 and the
     * activity info carries non-empty banner JSON. Every other case, including unparsable JSON,
     * goes through clearBannerView. The method returns early once the activity has finished.
     */
    private void updateBannerView(){

        if(isActivityFinished()){
            return;
        }
        if(GroupServiceImpl.INSTANCE.hasShowPower(mSubjectId,14)){
            ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo(mSubjectId);
            if(activityInfo==null || activityInfo.getBannerInfo() ==null || TextUtils.isEmpty(activityInfo.getBannerInfo().getBannerInfo())){
                //未返回活动信息报名条信息的情况，不显示
                clearBannerView();
            }
            else{
                String bannerInfo = activityInfo.getBannerInfo().getBannerInfo();

                int secondShowSeconds = activityInfo.getBannerInfo().getSecondShowSeconds();
                int showTime = activityInfo.getBannerInfo().getShowTime();
                try {
                    // A malformed bannerInfo throws JsonSyntaxException before the sign-course
                    // area is switched on, so a bad payload never shows half a banner.
                    LiveBannerVO liveBannerVO = new Gson().fromJson(bannerInfo,LiveBannerVO.class);
                    sendMsgViewV2.updateSignCourseAreaView(true);
                    LiveBiCenter.INSTANCE.biReportIntroButtonShow(getApplicationContext(),mSubjectId,false);
                    mBannerView.updateView(liveBannerVO);
                    // 初始的展示
                    if(GroupLiveBannerCenter.INSTANCE.getNeedShow()){
                        mBannerView.setVisible(View.VISIBLE);
                        LiveBiCenter.INSTANCE.biReportLiveBannerShow(getApplicationContext(), mSubjectId, false);
                    }
                    else{
                        // INVISIBLE keeps the banner's space in the layout. clearBannerView uses
                        // GONE to remove it.
                        mBannerView.setVisibility(View.INVISIBLE);
                    }

                    // 设置轮询逻辑
                    GroupLiveBannerCenter.INSTANCE.registerListener(mBannerListener);
                    GroupLiveBannerCenter.INSTANCE.startInterval(secondShowSeconds,showTime);
                }
                catch (JsonSyntaxException e){
                    LogUtils.d("SendMsgControl","JsonSyntaxException");
                    clearBannerView();
                }
            }
        }
        else{
            clearBannerView();
        }
    }

    /**
     * The sign-course area and the banner are hidden together, so neither stays visible without
     * the other.
     */
    private void clearBannerView(){
        sendMsgViewV2.updateSignCourseAreaView(false);
        mBannerView.setVisibility(View.GONE);
    }


}
