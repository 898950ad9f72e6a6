package com.quavivik.ralnotor.module.tgroup.live;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ralnotor.module.group.ActivityInfo;
import com.ralnotor.support.tool.rxjava.RXExtensionsKt;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCLiveRouter;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.object.MediaInfo;
import com.quavivik.ralnotor.business.message.vo.AtElement;
import com.quavivik.ralnotor.business.message.vo.RichText;
import com.quavivik.ralnotor.business.utils.ChatUtils;
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.rxjava.exception.RxException;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.library.group.media.MediaServiceImpl;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.listener.OnAddGroupListener;
import com.quavivik.ralnotor.listener.OnChatActionListener;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.live.flow.FlowServiceImpl;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.UserInfoVo;
import com.quavivik.ralnotor.module.message.ui.ChatFragment;
import com.quavivik.ralnotor.module.tgroup.LiveRefreshEvent;
import com.quavivik.ralnotor.module.tgroup.OnLiveEventListener;
import com.quavivik.ralnotor.module.tgroup.live.exception.LiveExceptionView;
import com.quavivik.ralnotor.module.tgroup.live.presenter.LivePresenter;
import com.quavivik.ralnotor.module.tgroup.live.presenter.MicListPresenter;
import com.quavivik.ralnotor.module.tgroup.live.presenter.VideoPresenter;
import com.quavivik.ralnotor.module.tgroup.live.presenter.WidgetPresenter;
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
import com.quavivik.ralnotor.module.tgroup.ui.WareFragment;
import com.quavivik.ralnotor.module.tgroup.ui.WidgetFragment;
import com.quavivik.ralnotor.module.tgroup.ui.widget.LivePreviewView;
import com.quavivik.ralnotor.module.tgroup.ui.widget.WBSelectorDialog;
import com.quavivik.ralnotor.module.tgroup.util.ShareGroupUtil;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.OnWBDrawListener;
import com.quavivik.ralnotor.sale.ui.LiveSaleView;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import com.quavivik.ralnotor.widget.SendMsgViewV2;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import java.util.Map;
import java.util.Observer;

public class GroupLiveFragment extends AbstractFragment implements OnAddGroupListener, OnTGroupExitListener, OnTGroupQuizListener, MicAndHandUpListFragment.OnRefreshUIListener, OnVisibleChangedListener, TouchDispatchedListener, Observer, MediaStatusObserver, View.OnClickListener, ChangeOrientateListener, OnChatActionListener, MicListPresenter.OnMicListVideoStateChangeListener, EvaluateActionListener, WBSelectorDialog.OnClickItemListener, OnWBOperationListener, OnWBDrawListener, OnMobileLiveOptListener, MicAndHandUpFragment.OnMicAndHandUpListener, OnRewardActionListener, WidgetFragment.WidgetDelegate, OnMediaRefreshListener, CoursewareFragment.H5PPTActionListener, ChatFragment.OnRecallActionListener, OnExitLocalVideoListener, OnVideoListChangeListener, OnReportSquareEventListener {

    /**
     * 课程ID
     */
    private long mSubjectId;

    /**
     * 群名称
     */
    private String mGroupName;

    /**
     * 分类ID
     */
    private int mCategory;

    /**
     * 学科
     */
    private int mSubjectDomain;

    /**
     * 是否是活跃群
     */
    private boolean isGroupActive = false;

    /**
     * 是否在群活动中
     */
    private boolean isGroupLive = false;

    private boolean isNeedRequestMeida = false;

    private boolean needSwitchActive;
    private boolean isNotifyStart;

    /**
     * 广场Item Id
     */
    private long mSquareItemId;
    private ChatFragment mChatFragment;
    private ControlFragment mControlFragment;

    private boolean isDrawerOpened;

    private LivePreviewView livePreviewView;
    private WidgetPresenter mWidgetPresenter;
    private LivePresenter mLivePresenter;
    private MicAndHandUpFragment mMicAndHandUpFragment;
    private MicAndHandUpListFragment mMicAndHandUpListFragment;
    private LinearLayout previewWindow;
    private LiveExceptionView mLiveExceptionView;
    private SendMsgViewV2 sendMsgViewV2;
    private VideoPresenter mVideoPresenter;
    private Map<String, WareFragment> wares;

    private ImageView mLiveVodImg;

    private boolean mExtraMicOn;
    private boolean isMediaRefreshing;
    private boolean mNeedShowWitch;
    private LiveSaleView mLiveSaleView;
    private String mLiveTopicName;

    private void requestGroupJoin(final int groupId) {
        // 判断群是否已满员
        if (ProxyFactory.getInstance().getTGroupProxy().isFullGroup(groupId)) {
            showGroupMemberFullDialog();
            return;
        }

        // 群验证消息类型
        int verifyType = ProxyFactory.getInstance().getTGroupProxy().getGroupVerifyType(groupId);
        if (verifyType == 2) {
            showAddGroupNoRightDialog();
        } else {
            if (!DeviceUtils.isNetwork(getActivity())) {
                ToastUtils.makeText(getApplicationContext(), getApplicationContext().getString(R.string.live_load_net_error),
                        Toast.LENGTH_LONG).show();
                return;
            }

            // 群加入验证类型
            final int groupVerifyType = verifyType;

            //判断群是否需要验证
            if (groupVerifyType == 1) {
                //跳转到验证界面
                gotoConfirmActivity(groupId);
            } else {
                try {
                    RXExtensionsKt.bind(io.reactivex.Observable.create(new ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                            ProxyFactory.getInstance().getTGroupProxy().requestGroupJoin(groupId, CCAccountDataManager.getInstance().getUserName(), new ProxyCallBack<String>() {
                                @Override
                                public void onSuccess(String msgResult) {
                                    if (!emitter.isDisposed()) {
                                        emitter.onNext(msgResult);
                                        emitter.onComplete();
                                    }
                                }

                                @Override
                                public void onFailure(Integer errorCode, String message) {
                                    if (!emitter.isDisposed()) {
                                        emitter.onError(new RxException(errorCode, message));
                                    }
                                }
                            });
                        }
                    }).subscribeOn(HJExecutorManager.executeScheduler()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String returnObj) throws Exception {
                            if (ProxyFactory.getInstance().getTGroupProxy().getGroupVerifyType(groupId) == 1) {
                                ToastUtils.makeText(getApplicationContext(), R.string.live_apply_join_group_success, Toast.LENGTH_LONG).show();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            ToastUtils.makeText(getApplicationContext(), R.string.live_apply_join_group_fail, Toast.LENGTH_LONG).show();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                        }
                    }), getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void gotoConfirmActivity(long groupId) {
        CCLiveRouter service = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);
        if (service != null) {
            service.gotoConfirmActivity(getActivity(), groupId);
        }
    }

    @Override
    public void onAction(final MessageVo message, int action) {
        if (message == null) {
            return;
        }

        switch (action) {

            case 7: {//引用

                queteMessage(message);

                break;
            }

            case 1: {

                ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(message.getSubjectId(), new ProxyCallBack<GroupVo>() {

                    @Override
                    public void onSuccess(GroupVo groupVo) {
                        if (groupVo == null)
                            return;
                        if (isActivityFinished()) {
                            return;
                        }

                        gotoInviteFansActivity(message.getSubjectId());

                        sendBIReportInviteFriend();
                    }

                    @Override
                    public void onFailure(Integer errorCode, String message) {

                    }
                });

                break;
            }

            case 2: {

                ShareGroupUtil.shareGroup(getActivity(), (int) message.getSubjectId(), mGroupName);

                break;
            }

            case 3: {
                handleUserHeadIconClick((int) message.getFromId(), !isGroupActive ? 4 : 1);
                break;
            }

            case 4: {
                int userId = (int) message.getFromId();
                if (userId == CCAccountSDK.getInstance().getUserId()) {
                    return;
                }
                if (!CCAccountSDK.getInstance().isRegisterUser()) {//未注册用户禁止@

                    return;
                }

                if (!checkInGroup()) {
                    return;
                }

                if (!GroupServiceImpl.INSTANCE.hasPower(mSubjectId, 102)) {
                    return;
                }

                String gNickName = ProxyFactory.getInstance().getTGroupCardCacheProxy().getGroupCardCache(mSubjectId, userId);
                UserInfoVo userInfoVo = ProxyFactory.getInstance().getUserProxy().findUser(userId);
                if (userInfoVo != null) {
                    AtElement atElement = new AtElement();
                    atElement.setUserId(userId);
                    atElement.setUserName(userInfoVo.getUserName());
                    atElement.setNickName(userInfoVo.getNickName());
                    atElement.setgNickName(gNickName);
                    sendMsgViewV2.addAtToEditText(atElement, 2);
                }

                break;
            }

            case 5: {
                gotoGroupCard();
                break;
            }

            case 6: {
                ActivityInfo mediaInfo = GroupServiceImpl.INSTANCE.getActivityInfo(mSubjectId);
                boolean isAudioActive = mediaInfo != null && mediaInfo.getActivityState() == 1;//流媒体是否在直播
                if (GroupStatusManager.getInstance().isLiveInHang() || GroupStatusManager.getInstance().isGroupLive() || isAudioActive) {//直播过程中点击语音消息不能播放
                    ToastUtils.makeText(getApplicationContext(), getApplicationContext().getString(R.string.live_live_stop_listen_audio), Toast.LENGTH_SHORT).show();
                } else {//播放语音消息
                    if (mChatFragment != null) {
                        mChatFragment.playVoice(message, true);
                    }
                }
                break;
            }
        }
    }

    /**
     * 引用消息
     *
     * @param message 被引用的消息
     */
    private void queteMessage(MessageVo message) {

        if (!CCAccountSDK.getInstance().isRegisterUser()) {//未注册用户禁止引用
            return;
        }
        if (!checkInGroup()) {
            return;
        }

        StringBuilder messagecontent = new StringBuilder();
        if (message.getContentType() == 12) {
            //富文本消息
            RichText richText = ChatUtils.getRichText(message);
            if (richText != null) {
                String content = richText.getDisplayContent();
                if (richText.isAtAll()) {//@全体成员 特殊处理
                    content = getString(R.string.live_at_all) + "\n" + content;
                }
                if (content.length() > 1000) {//如果字数超过1000，截取前999个
                    messagecontent.append(content.substring(0, 999));
                } else {
                    messagecontent.append(content);
                }
            }
        } else {
            //其他内容
            messagecontent.append(message.getContent());
        }

        String marksStr = "\u0002\u0002\u0002";

        int startIndex = messagecontent.toString().lastIndexOf(marksStr);
        //如果消息中已有引用标示，则只取标示以后的内容
        if (startIndex != -1) {
            String subMsg = messagecontent.toString().substring(startIndex + marksStr.length(), messagecontent.length());
            messagecontent.setLength(0);
            messagecontent.append(subMsg);
        }

        //消息内容太长时，只显示前199个字符，结尾加"..."
        if (messagecontent.length() > 200) {
            String msgstr = messagecontent.toString().substring(0, 199);
            messagecontent.setLength(0);
            messagecontent.append(msgstr);
            messagecontent.append("...");
        }

        //去除首部换行
        String contentStr = messagecontent.toString();
        if (contentStr.startsWith("\r\n")) {
            messagecontent.replace(0, 2, "");
        } else if (contentStr.startsWith("\n")) {
            messagecontent.replace(0, 1, "");
        }

        //加上消息引用标示字符
        messagecontent.append("\r\n");
        messagecontent.append("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
        messagecontent.append(marksStr);
        messagecontent.append("\r\n");

        //显示该条消息的用户名
        int userId = (int) message.getFromId();
        UserInfoVo userInfoVo = ProxyFactory.getInstance().getUserProxy().findUser((int) message.getFromId());

        if (userInfoVo != null) {
            String userName = LogicVoConvertUtils.getUserShowName(userId,
                    userInfoVo.getUserName(),
                    userInfoVo.getNickName(),
                    "",
                    ProxyFactory.getInstance().getTGroupCardCacheProxy().getGroupCardCache(mSubjectId, userId));
            messagecontent.insert(0, userName + "\uff1a");
        }

        //将引用消息内容设置到文本框
        sendMsgViewV2.addEditContent(messagecontent.toString(), false, false);

        //如果引用的是其他用户消息，则在文本框中@该用户
        if (userId != CCAccountSDK.getInstance().getUserId() && userInfoVo != null) {
            AtElement atElement = new AtElement();
            atElement.setUserId(userId);
            atElement.setUserName(userInfoVo.getUserName());
            atElement.setNickName(userInfoVo.getNickName());
            atElement.setgNickName(ProxyFactory.getInstance().getTGroupCardCacheProxy().getGroupCardCache(mSubjectId, userId));
            sendMsgViewV2.addAtToEditText(atElement, 2);
        }

        //将光标移至结尾
        sendMsgViewV2.moveInputSelection(true);

    }

    private void readyMediaInfo(MediaInfo mediaInfo) {
        LogUtils.d("GroupLiveFragment", "readyMediaInfo");
        //关闭群状态加载对话框
        hideLoadingDialog();

        //标记群正在直播
        GroupStatusManager.getInstance().setGroupLive(true, mSubjectId);

        ActivityInfo info = GroupServiceImpl.INSTANCE.getActivityInfo(mSubjectId);

        if (MediaServiceImpl.INSTANCE.isAliEngine()) {
            if (getActivity() != null)
                getActivity().setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            if (mediaInfo.getAddress() == null) {
                this.mLiveExceptionView.setConnectionSuccess();
            }
        }

        //白板控制
        requestWBAuthorized(info != null && info.getUserIds() != null
                && (info.getUserIds().getWhiteBoard() != 0 || info.getUserIds().getPpt() != 0));

        if (isDrawerOpened) {
            if (previewWindow.getChildCount() == 0)
                clearVideoResource();
            setModeSave(false);

            //重新请求视频数据
            LogUtils.d("Optimize", "request group camera info...");
            this.mVideoPresenter.processGroupVideo((int) mSubjectId, isLecture() || ((info != null) && (info.getUserIds() != null) && (info.getUserIds().getVideo() != 0)));
            //请求Widget
            mWidgetPresenter.loadWidgets((int) mSubjectId);

            //刷新UI
            LiveRefreshEvent event = new LiveRefreshEvent();
            event.setLecture(isLecture());
            event.setMediaInfo(mediaInfo);
            event.setActiveInfo(GroupServiceImpl.INSTANCE.getActivityInfo(mSubjectId));
            for (Fragment f : getChildFragmentManager().getFragments()) {
                if (f instanceof OnLiveEventListener) {
                    ((OnLiveEventListener) f).onRefreshEvent(event);
                }
            }

            checkAutoOnMic();

            //连麦 举手相关UI展示
            showOrHideHandOrMicView(isLive() && !isLecture() && !isMobilePreview());
            //刷新媒体成功
            if (mControlFragment != null)
                mControlFragment.resetMediaRefresh(true);

            if (mLiveExceptionView != null) {
                mLiveExceptionView.setRefreshViewEnable(true);
            }

            if (isMediaRefreshing) {
                isMediaRefreshing = false;
                biReportMediaRefreshResult(true);
            }
        }
    }

    private void checkAutoOnMic() {
        if (mExtraMicOn) {
            if (this.mMicAndHandUpFragment != null) {
                mMicAndHandUpFragment.redundantProcess();
            }
            mExtraMicOn = false;
        }
    }

    public void onMic(int subjectId) {
        LogUtils.d("GroupLiveFragment", "onMic");
        if (!DeviceUtils.isNetwork(getActivity())) {
            ToastUtils.makeText(getApplicationContext(), R.string.live_load_net_error, Toast.LENGTH_LONG).show();
            return;
        }

        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            CCAccountSDK.getInstance().foregroundLogin(getActivity(), false, null);
            return;
        }
        //判断用户是否在群中,不在则提示加入群组

        if (checkInGroup()) {
            //检查是否插入了耳机
            AudioManager audioManager = (AudioManager) getApplicationContext()
                    .getSystemService(Context.AUDIO_SERVICE);
            if (!audioManager.isWiredHeadsetOn()) {
                showAudioTipDialog();
            } else {
                startLiveByMyself();
            }
        } else {
            showAddGroupDialog(subjectId);
        }

        makeBI("click_tg_chat_plus_onmic", new Object[][]{{"groupid", mSubjectId}});
    }

    private void resetWareView() {
        for (Map.Entry<String, WareFragment> entry : wares.entrySet()) {
            entry.getValue().getParentView().setVisibility(View.GONE);
        }
    }

    private void displayWareView() {
        for (Map.Entry<String, WareFragment> entry : wares.entrySet()) {
            WareFragment wareFragment = entry.getValue();
            if (!wareFragment.isEmpty()) {     //只有被赋值过的小挂件，才需要显示
                wareFragment.getParentView().setVisibility(View.VISIBLE);
            }
        }
    }

    private void refreshAudioOnlyUI() {
        boolean isMicOn = (this.mMicAndHandUpListFragment != null) && (this.mMicAndHandUpListFragment.getMicCount() > 0);
        this.mLiveVodImg.setVisibility(isMicOn ? View.VISIBLE : View.GONE);
    }

    private void initData() {
        Activity mActivity = getActivity();
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        MediaServiceImpl.INSTANCE.setMediaRecovery(false);

        mLiveTopicName = "";
        mSubjectId = getActivity().getIntent().getLongExtra("extra_subject_id", -1L);
        needSwitchActive = getActivity().getIntent().getBooleanExtra("extra_need_switch_active", false);
        isNotifyStart = getActivity().getIntent().getBooleanExtra("extra_notify_start", false);
        mSquareItemId = getActivity().getIntent().getLongExtra("square_item_id", -1L);

        GroupStatusManager.getInstance().setCurrentGroup(mSubjectId);
        this.mLivePresenter.setGroupId(mSubjectId);
        this.livePreviewView.configure((int) mSubjectId, getCurrentUserId());


        LogUtils.d("GROUP_OPEN_FLOW", "flowGroupId: " + FlowServiceImpl.INSTANCE.flowGroupId() + "; mSubjectId: " + mSubjectId);

        //恢复
        isGroupActive = false;
        isGroupLive = false;
        isNeedRequestMeida = false;
        mCategory = MessageVo.CATEGORY.GroupChat.getValue();
        mSubjectDomain = MessageVo.DOMAIN.Group.getValue();

        updateGroupTitleInfo();

        if (!isClassGroup()) {
            if (mLiveSaleView == null) {
                mLiveSaleView = new LiveSaleView(getActivity(), 0);
            }
            mLiveSaleView.setGroupId((int) mSubjectId);
            mLiveSaleView.setOnLiveSaleInfoListener(new LiveSaleView.OnLiveSaleInfoListener() {
                @Override
                public void liveSaleInfoShow(boolean isShow) {

                    bindLiveSaleView(isShow);

                    if (mNeedShowWitch) {
                        //埋点
                        biForGroupChatShow(isShow);
                    }
                }
            });
        }
    }

}
