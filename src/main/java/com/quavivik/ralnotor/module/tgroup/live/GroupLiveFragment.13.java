package com.quavivik.ralnotor.module.tgroup.live;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;
import com.ralnotor.module.group.GroupOpenInfo;
import com.ralnotor.module.group.GroupSelfInfo;
import com.ralnotor.module.group.UserInfo;
import com.ralnotor.support.tool.rxjava.RXExtensionsKt;
import com.google.gson.Gson;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.api.im.notice.model.NoticeVO;
import com.quavivik.ralnotor.api.notice.NoticeApi;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCGroupRouter;
import com.quavivik.ralnotor.bridge.router.CCGroupZoneRouter;
import com.quavivik.ralnotor.bridge.router.model.NoticeExtendData;
import com.quavivik.ralnotor.bridge.service.group.live.LiveFragmentListener;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.LogicDataManager;
import com.quavivik.ralnotor.business.LogicStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.message.vo.AtElement;
import com.quavivik.ralnotor.business.message.vo.BaseElement;
import com.quavivik.ralnotor.business.message.vo.RichText;
import com.quavivik.ralnotor.business.message.vo.TextElement;
import com.quavivik.ralnotor.business.tgroup.live.model.UserScoreVo;
import com.quavivik.ralnotor.business.utils.DaoFactoryUtils;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback;
import com.quavivik.ralnotor.core.dialog.DialogUtils;
import com.quavivik.ralnotor.core.preferences.CCCoreDataManager;
import com.quavivik.ralnotor.http.rxjava.TransformsExtKt;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteConsumer;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.listener.OnAddGroupListener;
import com.quavivik.ralnotor.listener.OnChatActionListener;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.UserInfoVo;
import com.quavivik.ralnotor.module.message.ui.ChatFragment;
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
import com.quavivik.ralnotor.module.tgroup.ui.CoursewareFragment;
import com.quavivik.ralnotor.module.tgroup.ui.MicAndHandUpFragment;
import com.quavivik.ralnotor.module.tgroup.ui.MicAndHandUpListFragment;
import com.quavivik.ralnotor.module.tgroup.ui.WidgetFragment;
import com.quavivik.ralnotor.module.tgroup.ui.widget.LivePreviewView;
import com.quavivik.ralnotor.module.tgroup.ui.widget.WBSelectorDialog;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.OnWBDrawListener;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

public class GroupLiveFragment extends AbstractFragment implements OnAddGroupListener, OnTGroupExitListener, OnTGroupQuizListener,
        MicAndHandUpListFragment.OnRefreshUIListener, OnVisibleChangedListener, TouchDispatchedListener,
        Observer, MediaStatusObserver, View.OnClickListener, ChangeOrientateListener, OnChatActionListener,
        MicListPresenter.OnMicListVideoStateChangeListener, EvaluateActionListener, WBSelectorDialog.OnClickItemListener,
        OnWBOperationListener, OnWBDrawListener, OnMobileLiveOptListener, MicAndHandUpFragment.OnMicAndHandUpListener,
        OnRewardActionListener, WidgetFragment.WidgetDelegate, OnMediaRefreshListener, CoursewareFragment.H5PPTActionListener,
        ChatFragment.OnRecallActionListener, OnExitLocalVideoListener, OnVideoListChangeListener, OnReportSquareEventListener {
    /**
     * Read in onActivitySimpleInfo to pick reSwitchActive over checkSwitchActive.
     */
    private boolean needSwitchActive = false;
    /**
     * Passed to checkSwitchActive once, then reset to false.
     */
    private boolean isNotifyStart = false;
    /**
     * Set, with cacheNoticeVO, when a dialog notice arrives with inActivityOrNot == 1.
     */
    private boolean showNotice = false;
    private Dialog mNoticeDialog;
    private NoticeVO cacheNoticeVO;
    private long mSubjectId;
    private LivePreviewView livePreviewView;
    private ChatFragment mChatFragment;
    private UserScoreVo mUserScoreVo;
    private CompositeDisposable compositeDisposable;
    private NoticeApi noticeApi;
    private LiveApi mLiveApi;
    private LiveFragmentListener mLiveFragmentListener;
    /**
     * Holds the open-failure dialog so a new one can dismiss the old one first.
     */
    private Dialog mOpenFailDialog;
    /**
     * Score data is loaded only when bit 0x40 of the cached group's otherBitmask is set. If the
     * group is not cached, the bit is clear or the request fails, the score is cleared in the chat
     * view and stored as "" for this user and group.
     */
    private void requestUserScoreInfo() {
        GroupVo groupVo = (GroupVo)ProxyFactory.getInstance().getTCacheProxy().getGroupCache().get(mSubjectId);
        boolean isOpenScoreSystem = (groupVo != null && ((groupVo.getOtherBitmask() & 0x40) == 0x40))? true : false;
        if(isOpenScoreSystem) {
            // Added to compositeDisposable, so disposing it drops a pending request.
            compositeDisposable.add(TransformsExtKt.transform(mLiveApi.getUserScore(mSubjectId))
                    .subscribe(new Consumer<UserScoreVo>() {
                        @Override
                        public void accept(UserScoreVo userScoreVo) throws Exception {
                            mUserScoreVo = userScoreVo;
                            if(mChatFragment != null) {
                                mChatFragment.setUserScore(mUserScoreVo);
                            }
                            // On success the score is stored as JSON, keyed by user id and group
                            // id.
                            CCCoreDataManager.getInstance().setUserScoreInfo(CCAccountSDK.getInstance().getUserId(), mSubjectId, new Gson().toJson(mUserScoreVo));
                        }
                    }, new RemoteConsumer() {
                        @Override
                        public void onFail(int rescode, String message) {
                            mUserScoreVo = null;
                            if(mChatFragment != null) {
                                mChatFragment.setUserScore(null);
                            }
                            CCCoreDataManager.getInstance().setUserScoreInfo(CCAccountSDK.getInstance().getUserId(), mSubjectId, "");
                            LogUtils.d("GroupLiveFragment", "getUserScore fail = " + message);
                        }
                    }));
        } else {
            mUserScoreVo = null;
            if(mChatFragment != null) {
                mChatFragment.setUserScore(null);
            }
            CCCoreDataManager.getInstance().setUserScoreInfo(CCAccountSDK.getInstance().getUserId(), mSubjectId, "");
        }
    }

    /**
     * Result codes 32813, 11 and 18 route elsewhere and finish at once; 3 and 2 show a dialog and
     * finish only when it is confirmed; 1 only toasts and keeps the screen; any other code
     * finishes, with a toast showing the code unless it is -200.
     */
    private void onOpenFail(int openResult, GroupOpenInfo groupOpenInfo) {
        if (isActivityFinished()) {
            return;
        }

        CCGroupRouter router = BridgeServiceManager.getInstance().getService(CCGroupRouter.class);
        if (openResult == 32813) {
            GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mSubjectId);
            // The blacklist page is used only when the group has open type 1 and is charged; every
            // other group with this code goes to the group material page.
            if (groupVo != null && groupVo.getOpenType() == 1 && groupVo.isCharge() == 1) {
                if (router != null) {
                    String reason = "";
                    // The blacklist page always gets a non-null reason, falling back to "" when
                    // the server gave none.
                    if (groupOpenInfo != null && groupOpenInfo.getReason() != null) {
                        reason = groupOpenInfo.getReason();
                    }
                    router.gotoBlackListActivity(getActivity(), mSubjectId, reason);
                }
            } else {
                if (router != null) {
                    router.gotoGroupMaterialWebActivity(getActivity(), mSubjectId, false, getExtraMap());
                }
            }
            onFailFinish();
        } else if (openResult == 11) {
            if (router != null) {
                router.gotoGroupMaterialWebActivity(getActivity(), mSubjectId, false, getExtraMap());
            }
            onFailFinish();
        } else if (openResult == 18) {
            if (router != null) {
                router.gotoGroupMaterialWebActivity(getActivity(), mSubjectId, false, getExtraMap());
            }
            onFailFinish();
        } else if (openResult == 3) {
            String message = getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.logic_group_open_no_power);
            showOpenGroupErrorDialog(message);
        } else if (openResult == 1) {
            ToastUtils.showShortToast(getApplicationContext(), getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.cc_pubres_network_error_tip));
        } else if (openResult == 2) {
            // Local traces of the group are removed before the dialog appears: the conversation,
            // its messages, the group record and the group user data.
            ProxyFactory.getInstance().getConversationProxy().deleteConversation(MessageVo.CATEGORY.GroupChat.getValue(),
                    mSubjectId, MessageVo.DOMAIN.Group.getValue());
            ProxyFactory.getInstance().getMessageProxy().deleteMessage(MessageVo.CATEGORY.GroupChat.getValue(),
                    MessageVo.DOMAIN.Group.getValue(), mSubjectId);
            DaoFactoryUtils.getGroupDao().deleteGroup(mSubjectId);
            ProxyFactory.getInstance().getGroupUserProxy().deleteGroup(mSubjectId);

            String message = getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.logic_group_open_group_not_exist);
            showOpenGroupErrorDialog(message);
        } else {
            // -200 finishes without a toast
            if (openResult != -200) {
                String format = getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.logic_group_open_fail, openResult);
                ToastUtils.makeText(getApplicationContext(), format, Toast.LENGTH_LONG).show();
            }
            onFailFinish();
        }
    }

    /**
     * Returns 255 when there is no self info for this group or it carries no user; otherwise the
     * user's identity cast to int.
     */
    private int getUserIdentify() {
        int result = 255;

        GroupSelfInfo groupSelfInfo = GroupServiceImpl.INSTANCE.getGroupSelfInfo(mSubjectId);

        UserInfo userInfo = null;

        if (groupSelfInfo != null) {
            userInfo = groupSelfInfo.getUser();
        }

        if (null != userInfo) {
            result = (int) userInfo.getIdentity();
        }

        return result;
    }

    /**
     * Plain request, with onScrollToBottom false.
     */
    private void requestNotice(int inActivityOrNot) {
        requestNotice(inActivityOrNot, false);
    }

    /**
     * Notices are fetched only for groups with modality 2 when the user's identity passes
     * isGroupMember; any other case returns without a request.
     */
    private void requestNotice(final int inActivityOrNot, boolean onScrollToBottom) {
        final GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerLiteGroupVo(mSubjectId);
        if (groupVo == null || groupVo.getModality() != 2
                || !isGroupMember(getUserIdentify())) {
            return;
        }

        // isNew is sent as 1 when scrolled to the bottom or on the first open of this group,
        // otherwise as 0.
        boolean isNew = onScrollToBottom
                || LogicDataManager.getInstance().getIsFirstOpenGroup((int)mSubjectId);

        HashMap<String, Object> params = new HashMap<>();
        params.put("groupId", mSubjectId);
        params.put("isNew", isNew ? 1 : 0);

        // The subscription is bound to the activity, and failures are ignored, so nothing changes
        // on error.
        RXExtensionsKt.bind(TransformsExtKt.transform(noticeApi.getDisplayNotice(params))
                        .subscribe(new Consumer<NoticeVO>() {
                            @Override
                            public void accept(NoticeVO noticeVO) throws Exception {
                                processRequestNoticeSuccess(inActivityOrNot, noticeVO);
                            }

                        }, new RemoteConsumer() {
                            @Override
                            public void onFail(int rescode, String message) {
                                //不处理
                            }
                        })
                , getActivity());
    }

    /**
     * noticeTypeExtend 0 shows the notice as a dialog and 1 posts it into chat; any other value is
     * dropped.
     */
    private void processRequestNoticeSuccess(int inActivityOrNot, NoticeVO noticeVO) {
        if (noticeVO.getNoticeTypeExtend() == 0) {
            processRequestNoticeForDialog(inActivityOrNot, noticeVO);
        } else if (noticeVO.getNoticeTypeExtend() == 1) {
            processRequestNoticeForMsg(noticeVO);
        }
    }

    /**
     * Turns a notice into a local group chat message that @-mentions the current user. It is
     * stored as sent and marked as a notice, and is never sent to the server.
     */
    private void processRequestNoticeForMsg(NoticeVO noticeVO) {
        UserInfoVo fromObject = new UserInfoVo();
        fromObject.setAvatar(noticeVO.getCreateUserAvatar());
        fromObject.setUserId((int)noticeVO.getCreateUserId());
        // 构建消息内容并存储
        RichText richText = new RichText();
        richText.setAtAll(false);
        richText.setAtMe(true);
        AtElement atElement = new AtElement();
        atElement.setUserId(CCAccountSDK.getInstance().getUserId());
        atElement.setUserName(CCAccountDataManager.getInstance().getUserName());
        atElement.setNickName(CCAccountDataManager.getInstance().getNickName());
        richText.addElement(atElement);
        TextElement textElement = new TextElement();
        textElement.setContent(getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_notice_msg, noticeVO.getNoticeTitle(), noticeVO.getTextContent()));
        richText.addElement(textElement);
        MessageVo messageVo = new MessageVo();
        messageVo.setNoticeId((int)noticeVO.getNoticeId());
        messageVo.setCategory(MessageVo.CATEGORY.GroupChat);
        // The content is kept both as a JSON string and as the RichText object; the element
        // classes are passed with the base class for the JSON.
        String strRichText = JSONUtils.toJsonString(richText, BaseElement.class, TextElement.class, AtElement.class);
        messageVo.setContent(strRichText);
        messageVo.setContentBy(1);

        messageVo.setContentObject(richText);
        messageVo.setContentType(12);
        messageVo.setFromDomain(MessageVo.DOMAIN.User);
        messageVo.setFromId(noticeVO.getCreateUserId());
        messageVo.setFromObject(fromObject);
        messageVo.setSubjectDomain(MessageVo.DOMAIN.Group);
        messageVo.setSubjectId(noticeVO.getGroupId());
        messageVo.setToDomain(MessageVo.DOMAIN.Group);
        messageVo.setToId(noticeVO.getGroupId());
        messageVo.setSendStatus(MessageVo.SENDSTATUS.Succ);
        messageVo.setProperty(MessageVo.PROPERTY.Notice);
        long nowTimeStamp = DateTimeUtils.getCurrentTimeStamp();
        messageVo.setCreateTime(nowTimeStamp);
        messageVo.setServerMsgId(ProxyFactory.getInstance().getMessageProxy().getMaxServerMsgId(messageVo.getCategory().getValue(),
                messageVo.getSubjectDomain().getValue(),
                messageVo.getSubjectId()));
        // subSn is set to the largest int, and the server id above is the highest one already
        // stored for this group, rather than an id of its own.
        messageVo.setSubSn(Integer.MAX_VALUE);

        List<MessageVo> lMessages = new ArrayList<>();
        lMessages.add(messageVo);

        // The @-unread entry is registered under that reused server id with a count of 1, before
        // the message is inserted.
        LogicStatusManager.getInstance().putAtUnreadMessage(messageVo.getCategory().getValue(), messageVo.getSubjectDomain().getValue(),
                messageVo.getSubjectId(), messageVo.getServerMsgId(), 1);

        // Listeners are notified only when the insert returns a non-null first message; an empty
        // or null result leaves the UI untouched.
        List<MessageVo> messageVos = ProxyFactory.getInstance().getMessageProxy().insertMessageList(lMessages);
        if (messageVos != null && messageVos.size() > 0 && messageVos.get(0) != null) {
            MessageVo messageVo1 = messageVos.get(0);
            ProxyFactory.getInstance().getUINotifyProxy().notifyGroupMsgChange(messageVo1.getCategory().getValue(),
                    messageVo1.getSubjectDomain().getValue(),
                    messageVo1.getSubjectId(), messageVos);
            ProxyFactory.getInstance().getUINotifyProxy().notifyChat(messageVo1.getCategory().getValue(),
                    messageVo1.getSubjectDomain().getValue(),
                    messageVo1.getSubjectId(), messageVos);
        }
    }

    private void processRequestNoticeForDialog(int inActivityOrNot, NoticeVO noticeVO) {
        if (isActivityFinished()) {
            return;
        }

        // A notice is skipped when both title and content are empty; one of them is enough to show
        // it.
        if (noticeVO == null || (TextUtils.isEmpty(noticeVO.getNoticeTitle()) && TextUtils.isEmpty(noticeVO.getNoticeContent()))) {
            return;
        }

        // With inActivityOrNot == 1 the notice is only cached and flagged, not shown here.
        if (inActivityOrNot == 1) {
            showNotice = true;
            cacheNoticeVO = noticeVO;
        } else {
            CCGroupZoneRouter router = BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class);
            if (null != router) {
                // Any earlier notice dialog is dismissed and cleared first, so only one stays on
                // screen.
                if (mNoticeDialog != null) {
                    if (mNoticeDialog.isShowing()) {
                        mNoticeDialog.dismiss();
                    }
                    mNoticeDialog = null;
                }
                NoticeExtendData data = new NoticeExtendData();
                data.setCreateUserAvatar(noticeVO.getCreateUserAvatar());
                data.setCreatedTime(noticeVO.getCreateTime());
                data.setUpdatedTime(noticeVO.getUpdatedTime());
                data.setCreateUserId(noticeVO.getCreateUserId());
                data.setCreateUserName(noticeVO.getCreateUserName());
                data.setGroupId(noticeVO.getGroupId());
                data.setNoticeId(noticeVO.getNoticeId());
                data.setNoticeType(noticeVO.getNoticeType());
                data.setNoticeContent(noticeVO.getNoticeContent());
                data.setNoticeTitle(noticeVO.getNoticeTitle());
                data.setOpenRedirectCard(noticeVO.getOpenRedirectCard() == 1);
                data.setOpenRedirectUrl(noticeVO.getOpenRedirectUrl() == 1);
                String btnText = noticeVO.getRedirectBtnText();
                // Null button text and redirect URL become "" before they reach the dialog data.
                data.setRedirectBtnTex(null != btnText ? btnText : "");
                String redirectUrl = noticeVO.getRedirectUrl();
                data.setRedirectUrl(null != redirectUrl ? redirectUrl : "");

                mNoticeDialog = router.showNoticeDialog(getActivity(), data);

                biForNoticeDialog(mSubjectId, data.getNoticeId(), data.getNoticeType());
            }
        }
    }

    /**
     * The activity finishes first, then observers of the close-activity event are notified.
     */
    private void onFailFinish() {
        getActivity().finish();
        ProxyFactory.getInstance().getUINotifyProxy().getCloseActivityObservableInstance().notifyObservers();
    }

    /**
     * The screen closes only when the user confirms the dialog; the negative action does nothing.
     * Any earlier fail dialog is dismissed before a new one is shown.
     */
    private void showOpenGroupErrorDialog(final String text) {
        if (isActivityFinished()) {
            return;
        }
        dismissOpenFailDialog();
        mOpenFailDialog = DialogUtils.showCommonSingleDialog(getActivity(), text,
                getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.common_known), new CommonDialogCallback() {
                    @Override
                    public void doPositiveAction() {
                        dismissOpenFailDialog();
                        onFailFinish();
                    }

                    @Override
                    public void doNegativeAction() {
                    }
                });
    }

    /**
     * The reference is cleared only when the dialog was showing.
     */
    private void dismissOpenFailDialog() {
        if (null != mOpenFailDialog && mOpenFailDialog.isShowing()) {
            mOpenFailDialog.dismiss();
            mOpenFailDialog = null;
        }
    }

    /**
     * Consumes the shared extra map: the first call returns it and clears it in
     * GroupStatusManager, so later calls get null until it is set again.
     */
    private Map<String, String> getExtraMap() {
        Map<String, String> extraMap = GroupStatusManager.getInstance().getExtraMap();
        if (extraMap != null) {
            GroupStatusManager.getInstance().setExtraMap(null);
        }
        return extraMap;
    }

    /**
     * simpleInfo 0 tears the live state down and leaves for the group intro page; any other value
     * re-activates the live view. studyRecord is true only for 1.
     */
    private void onActivitySimpleInfo(int simpleInfo) {
        boolean studyRecord = simpleInfo == 1 ? true : false;
        ProxyFactory.getInstance().getUINotifyProxyForDiscuss().notifyDiscussReconnectObservers(studyRecord);
        if (simpleInfo == 0) {
            clearLiveStatus();
            hideLoadingDialog();
            hideTip4GDialog();
            adjustInactiveBoardDrawer();
            updateUIByActiveStatus(false);
            GroupStatusManager.getInstance().setGroupLive(false, mSubjectId);
            LogUtils.d("medialibrary", "!isMobilePreview() = " + !isMobilePreview());
            // Save mode is switched on only outside mobile preview.
            if (!isMobilePreview()) {
                setModeSave(true);
            }
            switchActive(false);
            bindLiveSaleView(false);
            gotoGroupIntroActivity();
            clearBannerView();
        } else {
            // A pending re-switch wins over the normal check. isNotifyStart is passed once and
            // reset, so a later call does not see it again.
            if (needSwitchActive) {
                reSwitchActive(false);
            } else {
                checkSwitchActive(mSubjectId, isNotifyStart, false);
                isNotifyStart = false;
            }
            getGroupLiveViewersCount();
            ProxyFactory.getInstance().getUINotifyProxy().notifyCloseRecordObservers(2);
        }
    }

    private void clearLiveStatus() {
        if (mLiveFragmentListener != null) {
            // isLiving() is read before clearStatus(), and the listener is told about the end only
            // if the preview was living.
            if (this.livePreviewView.isLiving())
                mLiveFragmentListener.foundLive(false);
        }
        livePreviewView.clearStatus();
        hideLiveEntrance();
    }
}
