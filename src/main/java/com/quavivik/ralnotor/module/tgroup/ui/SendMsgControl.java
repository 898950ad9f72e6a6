/*
 * Drives the message input bar of a chat session. It builds the "plus" panel entries from group
 * power checks, wires the emoticon panel, image picker and camera, and tracks personal and group
 * mute state, including countdown text. It also switches between the props, flower and voice
 * containers according to the live state. The usual order is: construct, set listeners and inject
 * the presenter, call initView, then registerListener. updateChatPanelViewByGroupAuthority
 * recomputes everything after a permission or mute change, and unRegisterListener and destroy end
 * the lifecycle. All power checks share mMsgSubjectId as the group id. isAllowShowProps, set in
 * bindPropsView, decides whether the flower presenter is used at all.
 */
package com.quavivik.ralnotor.module.tgroup.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.ralnotor.module.group.ActivityInfo;
import com.ralnotor.module.group.GroupSelfInfo;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.groupmute.GroupMutesCenter;
import com.quavivik.ralnotor.business.message.vo.AtElement;
import com.quavivik.ralnotor.business.tgroup.live.manager.MuteCountDownManager;
import com.quavivik.ralnotor.business.tgroup.live.timer.CountDownTimer;
import com.quavivik.ralnotor.business.tgroup.object.TGroupAddMuteNtfVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupDelMuteNtfVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMuteNtfVo;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.report.BIReportUtils;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.CCCoreEngine;
import com.quavivik.ralnotor.dialog.CCAlertDialog;
import com.quavivik.ralnotor.emoticon.core.EmoticonView;
import com.quavivik.ralnotor.emoticon.core.bi.BICallback;
import com.quavivik.ralnotor.emoticon.core.bi.BIHelper;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.library.group.service.OnCheckStartLiveCallback;
import com.quavivik.ralnotor.listener.OnAddGroupListener;
import com.quavivik.ralnotor.listener.OnChatMsgFilterListener;
import com.quavivik.ralnotor.listener.SendMsgControlListener;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.live.engine.shell.CCLiveEnableShell;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.module.tgroup.live.model.VoiceEvent;
import com.quavivik.ralnotor.module.tgroup.ui.widget.FlowerView;
import com.quavivik.ralnotor.photoselector.PhotoSelector;
import com.quavivik.ralnotor.photoselector.listener.PhotoSelectCallback;
import com.quavivik.ralnotor.presenter.IPresenter;
import com.quavivik.ralnotor.widget.ChatPanelView;
import com.quavivik.ralnotor.widget.SendMsgViewV2;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ImagePickerOption;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.listeners.ImagePickerCallback;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Implements BICallback so that the EmoticonView created in initEmoticonPanel reports its
 * analytics events through onBICallback, which can tag them with the current group id.
 */
public class SendMsgControl implements BICallback {

    /**
     * Seconds per minute; getMuteText divides remaining mute seconds by it to get minutes.
     */
    private static final int MINUTE_UNIT = 60;

    /**
     * Seconds per hour; getMuteText uses it to split remaining mute seconds into whole hours
     * before the minute remainder.
     */
    private static final int HOUR_UNIT = 3600;

    /**
     * Compared with MessageVo.CATEGORY.GroupChat in initMuteCountDown, so that only group chats
     * get a mute countdown.
     */
    private int mMsgCategory;

    /**
     * Group id passed to every GroupServiceImpl power check, to the mute notify registration and
     * to the flower requests; updateGroupId can replace it.
     */
    private long mMsgSubjectId;

    /**
     * Compared with MessageVo.DOMAIN.Group to decide whether the group-only checks (picture power,
     * filter, mobile live, mic, chat power) apply.
     */
    private int mMsgSubjectDomain;

    /**
     * Cleared and refilled on every initOrUpdateChatPanel call; this same list object is the one
     * handed to the ChatPanelView constructor on the first call.
     */
    private List<ChatPanelView.ChatPanelInfoVo> mPannelInfoLists = new ArrayList<>();

    /**
     * When true, selectPhoto and takePhoto also require power 64, and the mic entry is left out of
     * the panel.
     */
    private boolean isGroupActive;

    /**
     * Read by the filter entry, the mobile live entry, the group mute and chat-time checks, and
     * the props gift enable flag.
     */
    private boolean isGroupLive;

    /**
     * When true, bindPropsView hides both the props and the voice containers, and the mobile live
     * entry is hidden while the group is live.
     */
    private boolean isMobileLive;

    /**
     * Only stored and read back through its accessor pair; nothing else in this class reads it.
     */
    private boolean isOnStopMobileLive = false;

    /**
     * Recomputed at the start of each bindPropsView call; when true, the props gift replaces
     * flowers and every flower presenter call in this class is skipped.
     */
    private boolean isAllowShowProps;

    private IPresenter mPresenter;

    /**
     * Kept so that a repeated onPrepareLive failure can dismiss a dialog that is still showing
     * before it builds a new one.
     */
    private Dialog mAddTimeDialog;

    /**
     * Same role as mAddTimeDialog; the clickable span inside its message also dismisses it after
     * opening the page.
     */
    private Dialog mAddSpaceDialog;

    private SendMsgViewV2 sendMsgView;

    private OnAddGroupListener onAddGroupListener;

    private SendMsgControlListener controlListener;

    /**
     * Timer fetched from MuteCountDownManager by group id; it stays null outside group chats, and
     * destroyMuteCountDown only detaches the listener this class set on it.
     */
    private CountDownTimer muteCountDown;

    private OnChatMsgFilterListener onChatMsgFilterListener;

    private FlowerView flowerView;

    private Context context;

    /**
     * Set by setFromSource; goPickImages fills it with the context when it is still null.
     */
    private Object object;

    private OnSendMsgListener onSendMsgListener;

    private ChatPanelView mChatPanelView;

    /**
     * Handles add and remove mute notifications for the current user. A forbid time of 0 marks a
     * permanent mute, while any other value starts the countdown display. Both the add and the
     * remove branch then recompute the input bar through updateChatPanelViewByGroupAuthority.
     */
    private NotifyCallBack<TGroupMuteNtfVo> notifyCallBack = new NotifyCallBack<TGroupMuteNtfVo>() {
        @Override
        public void onNotify(TGroupMuteNtfVo data) {
            // Notifications about other users are ignored; only the logged-in user's own mutes
            // change this bar.
            if (null != data && data.getUserId() == CCAccountSDK.getInstance().getUserId()) {
                if (data instanceof TGroupAddMuteNtfVo) {
                    // Example: a forbid time of 0 records a permanent mute. A forbid time of 600
                    // re-attaches the countdown listener first, so the timer text shows before the
                    // panel is recomputed.
                    if (((TGroupAddMuteNtfVo) data).getForbidTime() == 0) {
                        GroupStatusManager.getInstance().addMuteForeverArray(data.getGroupId(), true);
                    } else {
                        initMuteCountDown();
                        GroupStatusManager.getInstance().addMuteForeverArray(data.getGroupId(), false);
                    }
                    updateChatPanelViewByGroupAuthority();
                    if (null != mPresenter) {
                        // Posts a VoiceEvent with code 65564 to the presenter only on a new mute,
                        // and only when a presenter was injected.
                        mPresenter.postEvent(new VoiceEvent(65564));
                    }
                } else if (data instanceof TGroupDelMuteNtfVo) {
                    // The permanent flag is cleared and the countdown listener is detached before
                    // the recompute, so later timer ticks no longer redraw the mute view.
                    GroupStatusManager.getInstance().removeMuteForeverArray(data.getGroupId());
                    destroyMuteCountDown();
                    updateChatPanelViewByGroupAuthority();
                }
            }
        }
    };

    /**
     * Only stores the arguments; no view is built until initView, so the panel and mute state do
     * not exist before that call.
     */
    public SendMsgControl(SendMsgViewV2 sendMsgView, Context context, int msgCategory,
                          long msgSubjectId, int msgSubjectDomain) {
        this.sendMsgView = sendMsgView;
        this.mMsgCategory = msgCategory;
        this.mMsgSubjectId = msgSubjectId;
        this.mMsgSubjectDomain = msgSubjectDomain;
        this.context = context;
    }

    public void setGroupActive(boolean groupActive) {
        isGroupActive = groupActive;
    }

    public void setGroupLive(boolean groupLive) {
        isGroupLive = groupLive;
    }

    public void setMobileLive(boolean mobileLive) {
        isMobileLive = mobileLive;
    }

    public void inject(IPresenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * 实例化OnSendMsgListener监听器
     *
     * @param onSendMsgListener
     */
    public void setOnSendMsgListener(OnSendMsgListener onSendMsgListener) {
        this.onSendMsgListener = onSendMsgListener;
    }

    /**
     * 实例化OnAddGroupListener监听器
     *
     * @param onAddGroupListener
     */
    public void setOnAddGroupListener(OnAddGroupListener onAddGroupListener) {
        this.onAddGroupListener = onAddGroupListener;
    }

    /**
     * 实例化SendMsgControlListener监听器
     *
     * @param controlListener
     */
    public void setControlListener(SendMsgControlListener controlListener) {
        this.controlListener = controlListener;
    }

    /**
     * 实例化OnChatMsgFilterListener监听器
     *
     * @param onChatMsgFilterListener
     */
    public void setOnChatMsgFilterListener(OnChatMsgFilterListener onChatMsgFilterListener) {
        this.onChatMsgFilterListener = onChatMsgFilterListener;
    }

    /**
     * 设置ui
     */
    public void updateView() {
        // Refreshes props and the panel only. Unlike initView, it does not create another emoticon
        // view or re-attach the mute countdown.
        bindPropsView();
        initOrUpdateChatPanel();
    }

    public void updateGroupId(long groupId) {
        // Only swaps the id used by later checks. The mute notify callback stays registered under
        // the id that was current when registerListener ran.
        this.mMsgSubjectId = groupId;
    }

    public void resetCommonReply() {
        // Relies on mChatPanelView, which exists only after initView or updateView has run and
        // before destroy.
        mChatPanelView.release();
    }

    /**
     * Props are bound before the panel is built. The mute countdown comes last so that its text
     * can overwrite the input bar when mute time remains.
     */
    public void initView() {
        bindPropsView();
        initOrUpdateChatPanel();
        initEmoticonPanel();
        sendMsgView.initInputLayout(false);
        initMuteCountDown();
    }

    private void initMuteCountDown() {
        // Only the group-chat category in the group domain gets a countdown; other sessions leave
        // muteCountDown null, and later code checks for that.
        if (mMsgCategory == MessageVo.CATEGORY.GroupChat.getValue()
                && mMsgSubjectDomain == MessageVo.DOMAIN.Group.getValue()) {
            muteCountDown = MuteCountDownManager.getInstance()
                    .getCountDownTimer(mMsgSubjectId);
            muteCountDown
                    .setCountDownListener(new CountDownTimer.TimerListener() {
                        @Override
                        public void timeLeft(final int millisUntilFinished) {

                            if (null != sendMsgView) {
                                // Each tick is posted through sendMsgView so the update runs on
                                // the view's queue; the second null check inside the runnable
                                // covers a destroy that happened after posting.
                                sendMsgView.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (null != sendMsgView) {
                                            sendMsgView.setMuteView(true);
                                            sendMsgView.setMuteViewStyle(getMuteText(millisUntilFinished),
                                                    R.color.live_light_gray, R.drawable.live_xml_voice_input_corner);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (null != sendMsgView) {
                                sendMsgView.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        // When the countdown finishes, the mute overlay is cleared
                                        // but no recompute runs, so other restrictions are not
                                        // re-shown here.
                                        if (null != sendMsgView) {
                                            sendMsgView.setMuteView(false);
                                        }
                                    }
                                });
                            }
                        }
                    });
            // The value is remaining seconds, the unit getMuteText expects. A timer that is
            // already running shows its mute text at once instead of waiting for the next tick; 0
            // leaves the bar unchanged.
            int millisUntilFinished = muteCountDown
                    .getLastSecondsUtilFinish();
            if (millisUntilFinished != 0 && null != sendMsgView) {
                sendMsgView.setMuteView(true);
                sendMsgView.setMuteViewStyle(getMuteText(millisUntilFinished), R.color.live_light_gray, R.drawable.live_xml_voice_input_corner);
            }
        }
    }

    private void destroyMuteCountDown() {
        // Only detaches this controller's listener; the timer itself stays in
        // MuteCountDownManager.
        if (null != muteCountDown) {
            muteCountDown.setCountDownListener(null);
        }
    }

    private void initEmoticonPanel() {
        // A new EmoticonView is created on each call and registered with this object as its
        // analytics callback.
        EmoticonView emoticonView = new EmoticonView(context);
        emoticonView.registerBIImpl(this);
        if (sendMsgView != null) {
            sendMsgView.registerChatEmojiView(emoticonView);
        }
    }

    @Override
    public void onBICallback(String eventKey, HashMap<String, String> hashMap) {
        // Only emoticon-choose events get the group id added, and the caller's map is changed in
        // place before every event is reported.
        if (TextUtils.equals(eventKey, BIHelper.Companion.getEVENT_KEY_EMOTICON_CHOOSE())) {
            hashMap.put(BIHelper.Companion.getEVENT_DATA_KEY_groupid(), String.valueOf(mMsgSubjectId));
        }
        BIReportHammer.create().buildEvent(context, eventKey).addExtData(hashMap).commit();
    }

    /**
     * 初始化chatPanelView和更新chatPanelView
     */
    private void initOrUpdateChatPanel() {
        // Entry ids: 0 picture and 1 camera are always added; 5 filter, 6 common reply, 4 mobile
        // live, 2 mic and 3 feedback are added under conditions. The order of the adds is the
        // order of the list.
        mPannelInfoLists.clear();
        boolean isSupportPicture = true;
        boolean isSupportCamera = true;
        boolean isSupportFilter = false;

        // Outside the group domain, picture and camera stay supported and the filter stays off
        // without any power check.
        if (mMsgSubjectDomain == MessageVo.DOMAIN.Group.getValue()) {
            isSupportPicture = GroupServiceImpl.INSTANCE.hasPower(mMsgSubjectId, 64);
            isSupportCamera = isSupportPicture;
            isSupportFilter = isLoginUser() && isGroupLive;
        }
        // Mic and feedback powers are checked for every domain, but the mic entry is only added
        // for groups.
        boolean isAllowMic = GroupServiceImpl.INSTANCE.hasPower(mMsgSubjectId, 91);
        boolean isSupportShowFeedback = GroupServiceImpl.INSTANCE.hasShowPower(mMsgSubjectId, 4);

        // 默认添加图片
        mPannelInfoLists.add(new ChatPanelView.ChatPanelInfoVo(
                0,
                R.string.live_panel_picture,
                R.drawable.live_btn_select_picture_selector
        ));

        // 默认添加拍照
        mPannelInfoLists.add(new ChatPanelView.ChatPanelInfoVo(
                1,
                R.string.live_panel_take_photo,
                R.drawable.live_btn_takephoto_selector
        ));

        // 登录用户且直播中支持消息过滤功能
        if (isSupportFilter) {
            // Filter entry has separate open and close text and icons, for its two toggle states.
            mPannelInfoLists.add(new ChatPanelView.ChatPanelInfoVo(
                    5,
                    R.string.live_panel_msg_filter,
                    R.drawable.live_btn_filtermsg_open_selector,
                    R.string.live_panel_cancel_msg_filter,
                    R.drawable.live_btn_filtermsg_close_selector));
        }

        // 快捷回复
        if (GroupServiceImpl.INSTANCE.hasShowPower(mMsgSubjectId, 18)) {
            mPannelInfoLists.add(new ChatPanelView.ChatPanelInfoVo(
                    6,
                    R.string.live_panel_common_reply,
                    R.drawable.live_btn_common_reply_selector
            ));
        }

        // 手机直播：直播中只显示入口，未直播时才可发起
        boolean isSupportMobileLive = false;
        boolean isShowMobileLive = false;
        if (mMsgSubjectDomain == MessageVo.DOMAIN.Group.getValue()) {
            boolean moblieLive = ProxyFactory.getInstance().getTGroupProviderProxy().providerMobileLive(mMsgSubjectId);
            boolean isPermit = GroupServiceImpl.INSTANCE.hasPower(mMsgSubjectId, 29);
            if (isGroupLive) {
                if (!isMobileLive && moblieLive && isPermit) {
                    isShowMobileLive = true;
                }
            } else {
                if (moblieLive && isPermit) {
                    isSupportMobileLive = true;
                    isShowMobileLive = true;
                }
            }
            if (isShowMobileLive) {
                mPannelInfoLists.add(new ChatPanelView.ChatPanelInfoVo(
                        4,
                        R.string.live_panel_mobile_live,
                        R.drawable.live_btn_mobile_live_selector));
            }
        }

        // The mic entry needs all three: the group is not active, the group domain, and power 91.
        if (!isGroupActive && mMsgSubjectDomain == MessageVo.DOMAIN.Group.getValue() && isAllowMic) {
            // 筛选上麦权限
            mPannelInfoLists.add(new ChatPanelView.ChatPanelInfoVo(
                    2,
                    R.string.live_panel_on_wheat,
                    R.drawable.live_btn_on_wheat_selector
            ));
        }
        if (isSupportShowFeedback) {
            // 筛选问题反馈权限
            mPannelInfoLists.add(new ChatPanelView.ChatPanelInfoVo(
                    3,
                    R.string.live_panel_feed_back,
                    R.drawable.live_btn_trouble_feedback_selector
            ));
        }
        // The panel is created and registered only once; later calls reuse it and only push new
        // flags before updateChatPanel redraws it.
        if (mChatPanelView == null) {
            mChatPanelView = new ChatPanelView(context, mPannelInfoLists);
            sendMsgView.registerChatPanelView(mChatPanelView, true);
            mChatPanelView.setChatPanelListener(onChatPanelListener);
        }
        mChatPanelView.setIsSupportPicture(isSupportPicture);
        mChatPanelView.setIsSupportCamera(isSupportCamera);
        mChatPanelView.setIsAllowMic(isAllowMic);

        mChatPanelView.setIsSupportShowFeedback(isSupportShowFeedback);
        mChatPanelView.setShowMobileLive(isShowMobileLive);
        mChatPanelView.setIsSupportMobileLive(isSupportMobileLive);
        mChatPanelView.setIsSupportFilter(isSupportFilter);
        mChatPanelView.updateChatPanel();

    }

    /**
     * 刷新首位麦序用户
     */
    public void refreshOnFirstMicUserId(int micUserId) {
        // Forwarded only when flowers are in use, because bindPropsView builds flowerView only
        // when props are not allowed.
        if (null != flowerView && null != flowerView.getFlowerPresenter() && !isAllowShowProps) {
            flowerView.getFlowerPresenter().setFirstMicUserId(micUserId);
        }
    }

    public void disableOrEnableMicBtn(boolean isAllow) {
        if (null != mChatPanelView) {
            mChatPanelView.setIsAllowMic(isAllow);
            mChatPanelView.updateChatPanel();
        }
    }

    public void setFromSource(Object src) {
        object = src;
    }

    /**
     * 请求鲜花数量 更新鲜花数目
     */
    public void requestFlowerCount() {
        // When there is no flower presenter or props are shown, the count request goes through
        // requestFlowerCountAndUploadPropsDot, which drives the props red dot instead.
        if (null != flowerView && null != flowerView.getFlowerPresenter() && !isAllowShowProps) {
            flowerView.getFlowerPresenter().requestFlowerCount();
        } else {
            requestFlowerCountAndUploadPropsDot();
        }
    }

    /**
     * 调到图片选择界面进行选择
     */
    private void goPickImages() {
        // Falls back to the context when setFromSource was never called.
        if (object == null) {
            object = context;
        }
        ImagePickerOption.Builder builder = new ImagePickerOption.Builder();
        // Multi-select up to 9 images, no crop and no camera tile; the picks arrive in
        // mImagePickerCallback together with the original-image flag.
        builder.setMultiMode(true)
                .setCrop(false)
                .setShowCamera(false)
                .setSelectLimit(9)
                .setTitle(context.getString(R.string.cc_core_select_image_title))
                .setActionText(context.getString(R.string.cc_pubres_action_send));

        ImagePicker.getInstance().openImagePicker(context, builder.build(), mImagePickerCallback);
    }

    /**
     * Handed to the ChatPanelView in initOrUpdateChatPanel; each method answers one panel entry.
     */
    private ChatPanelView.OnChatPanelListener onChatPanelListener = new ChatPanelView.OnChatPanelListener() {
        // 选择相册图片的回调
        @Override
        public void selectPhoto() {
            // In an active group, picking needs power 64. Without it, a guest is sent to login,
            // and a logged-in user without the power gets no action. In an inactive group, only
            // login is checked.
            if (isGroupActive) {
                // 进行权限校验
                if (GroupServiceImpl.INSTANCE.hasPower(mMsgSubjectId, 64)) {
                    // 图片选择
                    goPickImages();
                    sendBIClickSendPic();
                } else if (!isLoginUser()) {
                    foregroundLogin();
                }
            } else {
                // 未开课时无校验权限
                if (!isLoginUser()) {
                    foregroundLogin();
                } else {
                    goPickImages();
                    sendBIClickSendPic();
                }
            }
        }

        // 点击拍照照进行拍摄
        @Override
        public void takePhoto() {
            // onPreCamera fires before the power and login checks; the matching onFinishCamera is
            // sent only from mPhotoSelectCallback.
            if (onSendMsgListener != null) {
                onSendMsgListener.onPreCamera();
            }
            if (isGroupActive) {
                // 进行权限校验
                if (GroupServiceImpl.INSTANCE.hasPower(mMsgSubjectId, 64)) {
                    PhotoSelector.getInstance().doTakePhoto(context, false, mPhotoSelectCallback);
                    sendBIClickCamera();
                } else if (!isLoginUser()) {
                    foregroundLogin();
                }
            } else {
                // 未开课时无校验权限
                if (!isLoginUser()) {
                    foregroundLogin();
                } else {
                    PhotoSelector.getInstance().doTakePhoto(context, false, mPhotoSelectCallback);
                    sendBIClickCamera();
                }
            }
        }

        // 进入麦序
        @Override
        public void onMic() {
            if (controlListener != null) {
                // The long group id is narrowed to int for the listener; ids above
                // Integer.MAX_VALUE wrap around.
                controlListener.onMic((int) mMsgSubjectId);
            }
        }

        @Override
        public void gotoFeedback() {
            // 添加问题反馈保护
            try {
                // 利用本地语言环境判断，上传国籍类型
                Locale locale = context.getResources().getConfiguration().locale;
                int languageType = 0;
                // Only the language is compared, so any Chinese locale gives 0 whatever its region
                // (zh_TW gives 0) and every other language gives 1 (en_US gives 1).
                if (locale.getLanguage().equals(
                        new Locale("zh").getLanguage())) {
                    languageType = 0;
                } else {
                    languageType = 1;
                }
                String feedbackAddress = AppConfigContext.getInstance().getConfigValue("school_group_feedback_address");
                // The query carries the current time in milliseconds, the group id as roomId, the
                // language type, and fixed isCC and roomType values.
                String url = feedbackAddress + "?currentTime="
                        + System.currentTimeMillis() + "&isCC=1" + "&roomId="
                        + mMsgSubjectId + "&languageType=" + languageType
                        + "&roomType=2";
                if (CCCoreEngine.getInstance().isCCDomain()) {
                    String prefix = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6") + "redirect/oauth?url=";
                    // In that domain, the whole URL is UTF-8 URL-encoded and passed as the url
                    // parameter of a redirect/oauth page under the configured browser base.
                    url = prefix + URLEncoder.encode(url, "UTF-8");
                }
                CCBrowserSDK.getInstance().startWebActivity(context, "", url, false);
                sendBIClickFeedback();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPrepareLive() {
            // The result comes back asynchronously; success goes straight to the permission
            // request, and each failure code below has its own handling.
            GroupServiceImpl.INSTANCE.checkStartLive(mMsgSubjectId, new OnCheckStartLiveCallback() {
                @Override
                public void onStartLiveCallback(boolean isCanStartLive, int errorCode) {
                    if (isCanStartLive) {
                        requestLivePermission();
                    } else {
                        if (errorCode == 32925) {
                            // Any add-time dialog still showing is dismissed first, so only one is
                            // on screen; its positive button opens the product page with
                            // functionId 30.
                            if (mAddTimeDialog != null && mAddTimeDialog.isShowing()) {
                                mAddTimeDialog.dismiss();
                                mAddTimeDialog = null;
                            }
                            CCAlertDialog.Builder builder = new CCAlertDialog.Builder();
                            mAddTimeDialog = builder.setCancelText(context.getResources().getString(R.string.live_action_cancel))
                                    .setSureText(context.getResources().getString(R.string.live_add_live_time))
                                    .setSureTextColor(R.color.live_app_color)
                                    .setDialogListener(new CCAlertDialog.OnDialogListener() {
                                        @Override
                                        public void onPositive(DialogInterface dialog) {
                                            String addLivePath = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6") + "biz/product?functionId=" + 30;
                                            CCBrowserSDK.getInstance().startWebActivity(context, "", addLivePath);
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onNegative(DialogInterface dialog) {
                                            dialog.dismiss();
                                        }
                                    }).setMessage(context.getResources().getString(R.string.live_no_enough_live_time))
                                    .create(context);
                            mAddTimeDialog.show();
                        } else if (errorCode == 32926) {
                            // Same single-dialog rule for the space dialog. Its positive button
                            // still goes on to the permission request, while the link in the
                            // message opens functionId 3.
                            if (mAddSpaceDialog != null && mAddSpaceDialog.isShowing()) {
                                mAddSpaceDialog.dismiss();
                                mAddSpaceDialog = null;
                            }
                            String knowAddSpace = context.getResources().getString(R.string.live_know_add_space);
                            String message = context.getResources().getString(R.string.live_add_live_space, knowAddSpace);
                            // knowAddSpace is formatted into the message, so its index marks where
                            // the clickable span starts and it ends after the same number of
                            // characters.
                            int startPosition = message.indexOf(knowAddSpace);
                            SpannableString spannableString = new SpannableString(message);
                            ClickableSpan clickableSpan = new ClickableSpan() {
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    // super keeps the default link styling, then the colour is
                                    // overridden with the app colour.
                                    ds.setColor(context.getResources().getColor(R.color.cc_core_app_color));
                                }

                                @Override
                                public void onClick(View widget) {
                                    String addLivePath = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6") + "biz/product?functionId=" + 3;
                                    CCBrowserSDK.getInstance().startWebActivity(context, "", addLivePath);
                                    if (mAddSpaceDialog != null) {
                                        mAddSpaceDialog.dismiss();
                                    }

                                }
                            };
                            spannableString.setSpan(clickableSpan, startPosition, startPosition + knowAddSpace.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            CCAlertDialog.Builder builder = new CCAlertDialog.Builder();
                            mAddSpaceDialog = builder.setCancelText(context.getResources().getString(R.string.live_action_cancel))
                                    .setSureText(context.getResources().getString(R.string.live_only_start_live))
                                    .setSureTextColor(R.color.live_app_color)
                                    .setDialogListener(new CCAlertDialog.OnDialogListener() {
                                        @Override
                                        public void onPositive(DialogInterface dialog) {
                                            dialog.dismiss();
                                            requestLivePermission();
                                        }

                                        @Override
                                        public void onNegative(DialogInterface dialog) {
                                            dialog.dismiss();
                                        }
                                    }).setMessage(spannableString)
                                    .create(context);
                            mAddSpaceDialog.show();
                        } else if (errorCode == 32932) {
                            // This code only shows a toast and does not ask for permissions.
                            ToastUtils.showShortToast(context, R.string.live_start_multi_video_error_message);
                        } else {
                            // Any other failure code still proceeds to the permission request and
                            // is logged with the code.
                            requestLivePermission();
                            LogUtils.e("SendMsgControl",  "checkStartLive failed " + errorCode);
                        }
                    }
                }
            });
        }

        // 消息过滤的回调
        @Override
        public void onFilter(boolean isFilter) {
            if (null != onChatMsgFilterListener) {
                onChatMsgFilterListener.onMsgFilter(isFilter);
            }
        }

        @Override
        public void onCommonReply() {
            // Uses mChatPanelView directly, which is set whenever the panel can call back.
            mChatPanelView.showCommonReplyView();
        }

        @Override
        public void onSendReply(String words) {
            if (onSendMsgListener != null) {
                onSendMsgListener.sendMessage(words);
            }
            // The panel and keyboard are hidden even when no send listener is set.
            sendMsgView.hidePanelAndKeyboard();
        }
    };

    /**
     * The context must be a FragmentActivity, or the cast throws. Reasons are shown before the
     * first request and on denial, and a settings prompt follows a permanent denial. onPrepareLive
     * is sent only when all three permissions are granted.
     */
    private void requestLivePermission() {
        LogUtils.d("requestPicturePermission", "requestPicturePermission");
        PermissionX.init((FragmentActivity) context)
                .permissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
                    @Override
                    public void onExplainReason(ExplainScope scope, List<String> deniedList, boolean beforeRequest) {
                        scope.showRequestReasonDialog(deniedList, context.getString(R.string.permission_message_live), "允许", "不允许");
                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                        scope.showForwardToSettingsDialog(deniedList, context.getString(R.string.permission_message_live_again), "允许", "不允许");
                    }
                })
                .explainReasonBeforeRequest()
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        if (allGranted) {
                            LogUtils.d("requestPicturePermission", "permissionGranted");
                            if (onSendMsgListener != null) {
                                onSendMsgListener.onPrepareLive();
                            }
                        } else {
                            LogUtils.d("requestPicturePermission", "permissionDenied");
                        }
                    }
                });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result that carries data is handled, and only request code 10 builds
        // an AtElement. A missing user id extra defaults to 0.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 10:  // 选择发送@人回调标志
                    AtElement at = new AtElement();
                    at.setUserId(data.getIntExtra("at_user_id", 0));
                    at.setUserName(data.getStringExtra("at_user_name"));
                    at.setNickName(data.getStringExtra("at_nick_name"));
                    at.setgNickName(data.getStringExtra("at_gnick_name"));
                    if (null != sendMsgView) {
                        // The mention is inserted only while sendMsgView is still alive, with 1 as
                        // the second argument.
                        sendMsgView.addAtToEditText(at, 1);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取已经选择的照片信息
     */
    private ImagePickerCallback mImagePickerCallback = new ImagePickerCallback() {
        @Override
        public void onSuccess(boolean isOrigin, List<ImageItem> images) {
            // The original-image flag chosen in the picker applies to every image in the batch.
            sendMsgImages(images, isOrigin);
        }

        @Override
        public void onFail() {
            // A failed pick shows a short toast; a cancel does nothing.
            ToastUtils.makeText(context, context.getString(R.string.live_send_pic_null), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * 获取拍摄的照片信息
     */
    private PhotoSelectCallback mPhotoSelectCallback = new PhotoSelectCallback() {

        @Override
        public void onSuccess(String picPath) {
            // Success, failure and cancel all call onFinishCamera, so each onPreCamera that led to
            // a capture gets its end; only success sends the image.
            if (onSendMsgListener != null) {
                onSendMsgListener.onFinishCamera();
            }
            sendMsgImage(picPath, false);
        }

        @Override
        public void onFailure(String msg) {
            if (onSendMsgListener != null) {
                onSendMsgListener.onFinishCamera();
            }
        }

        @Override
        public void onCancel() {
            super.onCancel();
            if (onSendMsgListener != null) {
                onSendMsgListener.onFinishCamera();
            }
        }
    };

    /***
     * 发送图片链接信息
     * @param paths
     */
    private void sendMsgImages(List<ImageItem> paths, boolean isOrigin) {
        // A null list is ignored, and null items and empty paths are skipped. Each remaining image
        // is sent on its own, so 9 picks give up to 9 sendMessage calls.
        if (paths == null) {
            return;
        }
        for (ImageItem path : paths) {
            if (path != null && !TextUtils.isEmpty(path.path)) {
                sendMsgImage(path.path, isOrigin);
            }
        }
    }

    private void sendMsgImage(String picPath, boolean isOrigin) {
        // An empty path is dropped without logging; only a missing listener is logged.
        if (TextUtils.isEmpty(picPath)) {
            return;
        }
        if (onSendMsgListener != null) {
            onSendMsgListener.sendMessage(picPath, isOrigin);
        } else {
            LogUtils.d("sendMsgImage", "sendMsgImage by path failed because of empty data or null of onSendMsgListener");
        }
    }

    //*******************************打点********************************************* Start。
    private void sendBIClickSendPic() {
        BIReportUtils.onEvent(context, "click_chat_toolbar_plus_sendpic", null);
    }

    private void sendBIClickCamera() {
        BIReportUtils.onEvent(context, "click_chat_toolbar_plus_camera", null);
    }

    public void sendBIClickFeedback() {
        // groupid is stored as a long and userid as a string in the same map.
        HashMap<String, Object> tempData = new HashMap<>();
        tempData.put("dev_type", "app");
        tempData.put("groupid", mMsgSubjectId);
        tempData.put("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()));
        BIReportUtils.onEvent(context, "Help_Click", tempData);
    }

    //*******************************打点********************************************* End。

    /**
     * 发送消息按钮view 注册监听事件
     */
    public void registerListener() {
        // The flower presenter is registered only when flowers are in use. The mute callback is
        // keyed by the current group id and should be paired with unRegisterListener.
        if (null != flowerView && null != flowerView.getFlowerPresenter() && !isAllowShowProps) {
            flowerView.getFlowerPresenter().register();
        }
        GroupMutesCenter.getInstance().registerTGroupAddOrDelMuteNotifyCallBack(mMsgSubjectId, notifyCallBack);
    }

    /**
     * 取消注册回调，比如鲜花数目监听、禁言通知
     */
    public void unRegisterListener() {
        LogUtils.d("flower", " registerListener isAllowShowProps : " + isAllowShowProps);
        if (null != flowerView && null != flowerView.getFlowerPresenter() && !isAllowShowProps) {
            flowerView.getFlowerPresenter().unregister();
        }
        // Unregistered by the callback object alone, so a later updateGroupId does not affect
        // removal.
        GroupMutesCenter.getInstance().unregisterTGroupAddOrDelMuteNotifyCallBack(notifyCallBack);
    }

    /**
     * 更新 ChatPanelView 里面的权限判断
     */
    public void updateChatPanelViewByGroupAuthority() {
        // The panel and props are refreshed first. The bar is then reset to unmuted defaults, and
        // at most one restriction is applied, in priority order: personal mute, group mute, guest
        // limit, chat time window, then the emoji-only limit.
        initOrUpdateChatPanel();
        bindPropsView();
        boolean isAllowPostPriority = GroupServiceImpl.INSTANCE.hasPower(mMsgSubjectId, 63);
        boolean isAllowVoice = GroupServiceImpl.INSTANCE.hasPower(mMsgSubjectId, 65);
        boolean isAllowChat = true;
        if (mMsgSubjectDomain == MessageVo.DOMAIN.Group.getValue()) {
            isAllowChat = GroupServiceImpl.INSTANCE.hasPower(mMsgSubjectId, 64);
        }
        if (null != sendMsgView) {
            sendMsgView.setMuteView(false);
            sendMsgView.setIsAllowChat(true);
            sendMsgView.setConsultantEnable(false);
            sendMsgView.setMuteSendEmojiView(false);
        }
        if (isLoginUser()) {
            // identity stays 255 when self info or its user is missing, so the guest check against
            // 5 fails.
            short identity = 255;
            GroupSelfInfo groupSelfInfo = GroupServiceImpl.INSTANCE.getGroupSelfInfo(mMsgSubjectId);
            if (null != groupSelfInfo && groupSelfInfo.getUser() != null) {
                identity = groupSelfInfo.getUser().getIdentity();
            }
            GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mMsgSubjectId);
            boolean isMuteMyself = GroupStatusManager.getInstance().isMuteMyself(mMsgSubjectId);

            boolean isGroupMute = false;
            boolean isGroupGuestLimited = false;
            boolean isGroupChatDuration = false;
            boolean isGroupConsultantStatus = false;

            // 权限处理
            if (!isAllowPostPriority) {
                ActivityInfo info = GroupServiceImpl.INSTANCE.getActivityInfo(mMsgSubjectId);
                boolean isAllowChatOfActivity = info != null ? info.getAllowChat() : false;
                isGroupMute = !isAllowChatOfActivity && isGroupLive;
                boolean isGroupGuest = identity == 5;
                boolean isAllowGroupGuestChat = ProxyFactory.getInstance().getTGroupProviderProxy().providerFuncUseBitmask(mMsgSubjectId, 16);
                isGroupGuestLimited = isGroupGuest && !isAllowGroupGuestChat;

                // The chat-time window applies only when the group is not live. The consultant
                // flag takes effect only if this window branch is the one chosen.
                isGroupChatDuration = !isGroupLive && groupVo != null && groupVo.isChatLimited();
                isGroupConsultantStatus = groupVo != null && groupVo.getConsultant() > 0;
            }
            if (isMuteMyself) {
                String muteText = "";
                // A permanent mute shows fixed text. A timed mute uses the remaining seconds, and
                // the text stays empty when no countdown exists.
                if (GroupStatusManager.getInstance().isMuteForever(mMsgSubjectId)) {
                    muteText = context.getString(R.string.live_blacklist_speaker_forbid_forever_simple);
                } else {
                    if (null != muteCountDown) {
                        muteText = getMuteText(muteCountDown.getLastSecondsUtilFinish());
                    }
                }
                if (null != sendMsgView) {
                    sendMsgView.setMuteView(true);
                    sendMsgView.setMuteViewStyle(muteText, R.color.live_light_gray, R.drawable.live_xml_voice_input_corner);
                }
            } else if (isGroupMute) {
                if (null != sendMsgView) {
                    sendMsgView.setMuteView(true);
                    sendMsgView.setMuteViewStyle(context.getResources().getString(R.string.live_disallow_chat),
                            R.color.cc_black_color3, R.drawable.live_xml_edittext_corner_disable);
                }
            } else if (isGroupGuestLimited) {
                if (null != sendMsgView) {
                    sendMsgView.setMuteView(true);
                    sendMsgView.setMuteViewStyle(context.getString(R.string.live_group_chat_guest_limited),
                            R.color.cc_black_color3, R.drawable.live_xml_edittext_corner_disable);
                }
            } else if (isGroupChatDuration) {
                if (null != sendMsgView) {
                    sendMsgView.setMuteView(true);
                    sendMsgView.setMuteViewStyle(getChatLimitedMsg(groupVo),
                            R.color.cc_black_color3, R.drawable.live_xml_edittext_corner_disable);
                    if (isGroupConsultantStatus) {
                        sendMsgView.setConsultantEnable(true);
                    }
                }
            } else if (!isAllowVoice) {// 无该权限时禁止发送表情
                // Reached only when no earlier restriction matched and power 65 is missing.
                sendMsgView.setMuteSendEmojiView(true);
            }
        }
        if (null != onSendMsgListener) {
            // Sent for every user, logged in or not. isAllowChat is power 64 in the group domain
            // and true otherwise; the second flag is true if either power 63 or 65 is held.
            onSendMsgListener.setChatAuthority(isAllowVoice,
                    isAllowPostPriority || isAllowVoice,
                    isAllowChat);
        }
    }

    /**
     * 绑定道具和鲜花视图
     */
    private void bindPropsView() {
        // Props need power 108 and rewards enabled; a missing CCLiveEnableShell service counts as
        // enabled.
        isAllowShowProps = GroupServiceImpl.INSTANCE.hasPower(mMsgSubjectId, 108);
        CCLiveEnableShell enableShell = BridgeServiceManager.getInstance().getService(CCLiveEnableShell.class);
        boolean rewardEnable = enableShell != null ? enableShell.rewardEnabled() : true;
        isAllowShowProps = isAllowShowProps && rewardEnable;
        if (sendMsgView == null) {
            return;
        }
        // During mobile live both containers are hidden and the live-state handling is skipped, so
        // flowerView is left as it was.
        if (isMobileLive) {
            sendMsgView.hidePropsContainer();
            sendMsgView.hideVoiceContainer();
            return;
        }
        ActivityInfo info = GroupServiceImpl.INSTANCE.getActivityInfo(mMsgSubjectId);
        // Only activity state 1 counts as live; missing activity info means not live, which shows
        // the voice container.
        boolean isLive = info != null && info.getActivityState() == 1;
        sendMsgView.setLive(isLive);
        // 直播状态改变时候相关UI显示隐藏处理
        if (isLive) {
            sendMsgView.showPropsContainer();
            // The content flag is the inverse of isAllowShowProps.
            sendMsgView.setPropsShowContent(!isAllowShowProps);
            if (isAllowShowProps) {
                // The gift is enabled only while isGroupLive, even when the activity state is
                // live. Fast repeat clicks are filtered before the props panel opens.
                sendMsgView.setPropsGiftEnable(isGroupLive);
                sendMsgView.getPropsGiftContainer().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onSendMsgListener != null && !FastClickLimitUtil.isFastClick()) {
                            onSendMsgListener.onShowPropsPanel();
                        }
                    }
                });

                // 打赏功能替换鲜花功能
                if (flowerView != null) {
                    // Switching to props unregisters an existing flower presenter but keeps the
                    // view.
                    flowerView.getFlowerPresenter().unregister();
                }
            } else {
                // The flower view is created once, added to its container, registered and started
                // at count 0; the group id is narrowed to int.
                if (flowerView == null) {
                    flowerView = new FlowerView(this.context, (int) mMsgSubjectId);
                    flowerView.setOnAddGroupListener(onAddGroupListener);
                    sendMsgView.getFlowerContainer().addView(flowerView);
                    flowerView.getFlowerPresenter().register();
                    flowerView.updateFlowerView(0);
                }
            }
            sendMsgView.hideVoiceContainer();
        } else {
            sendMsgView.showVoiceContainer();
            sendMsgView.hidePropsContainer();
        }
    }

    private boolean isLoginUser() {
        return CCAccountSDK.getInstance().isRegisterUser();
    }

    /**
     * 请求鲜花数量（灰色小红点）
     */
    public void requestFlowerCountAndUploadPropsDot() {
        // The callback holds this controller weakly, so a pending request does not keep it
        // reachable; a result above 0 shows the red dot.
        ProxyFactory.getInstance().getTGroupPropsProxy().getUserFlower((int) mMsgSubjectId, new UserFlowerCallback(this));
    }

    public void setPropsRedDotVisible(boolean isVisible) {
        if (sendMsgView != null) {
            // Ignored after destroy, since sendMsgView is null then.
            sendMsgView.setPropsRedDotVisible(isVisible);
        }
    }

    public boolean isOnStopMobileLive() {
        return isOnStopMobileLive;
    }

    public void setOnStopMobileLive(boolean onStopMobileLive) {
        isOnStopMobileLive = onStopMobileLive;
    }

    /**
     * 获取限制聊天的提示
     *
     * @param groupVo
     * @return
     */
    private String getChatLimitedMsg(GroupVo groupVo) {
        // A null group gives an empty hint.
        if (null == groupVo) {
            return "";
        }
        String msg = "";
        // Begin and end are minutes since midnight. Begin at least 0 and end from 1 to 1439 give a
        // window text; for example, 1320 and 480 format as 22:00 and 08:00 before the zone shift.
        // Anything else gives the generic hint.
        if (groupVo.getChatBegin() >= 0 && groupVo.getChatEnd() > 0
                && groupVo.getChatEnd() < 24 * 60) {
            msg = getGroupMuteMsg(groupVo.getChatBegin(), groupVo.getChatEnd());
        } else {
            msg = context.getResources().getString(R.string.live_group_chat_limited);
        }
        return msg;
    }

    /***
     * 返回管理员设置的禁言时间段
     *
     * @param muteStart
     * @param muteEnd
     * @return
     */
    private String getGroupMuteMsg(int muteStart, int muteEnd) {

        String muteTime;
        try {
            // The current time is converted to a string in the zone named by the DateTimeUtils
            // methods. Its first 11 characters are kept and HH:mm is appended, the result is
            // converted back to the user's zone, and the first 11 characters are cut off again to
            // leave the clock time.
            long bjTimestamp = new Date().getTime();
            String bjTime = DateTimeUtils.convertOtherTimeZoneToBeijingString(bjTimestamp);
            String bjStartTime = bjTime.substring(0, 11) + formatGroupMuteTime(muteStart);
            String bjEndTime = bjTime.substring(0, 11) + formatGroupMuteTime(muteEnd);
            String bj2UserTimeZoneStartTime = DateTimeUtils.convertBeijingTimeZoneToOtherStringTime(bjStartTime);
            String bj2UserTimeZoneEndTime = DateTimeUtils.convertBeijingTimeZoneToOtherStringTime(bjEndTime);
            bj2UserTimeZoneStartTime = bj2UserTimeZoneStartTime.substring(11, bj2UserTimeZoneStartTime.length());
            bj2UserTimeZoneEndTime = bj2UserTimeZoneEndTime.substring(11, bj2UserTimeZoneEndTime.length());

            muteTime = context.getResources().getString(R.string.live_group_mute_tips, bj2UserTimeZoneStartTime, bj2UserTimeZoneEndTime);
        } catch (Exception er) {
            // Any exception in the conversion or the substrings falls back to the unconverted
            // window times.
            muteTime = context.getResources().getString(R.string.live_group_mute_tips, formatGroupMuteTime(muteStart), formatGroupMuteTime(muteEnd));
        }
        return muteTime;
    }

    private String formatGroupMuteTime(int time) {
        String formatTime;
        // Example: 485 gives 8 hours and 5 minutes, "08:05"; 0 or a negative value gives "00:00".
        // Hours are not capped, but getChatLimitedMsg keeps the end below 1440.
        if (time > 0) {
            String tmpTime2 = String.valueOf(time / 60);
            if (tmpTime2.length() < 2) {
                tmpTime2 = "0" + tmpTime2;
            }
            String tmpTime1 = String.valueOf(time % 60);
            if (tmpTime1.length() < 2) {
                tmpTime1 = "0" + tmpTime1;
            }
            formatTime = tmpTime2 + ":" + tmpTime1;
        } else {
            formatTime = "00:00";
        }
        return formatTime;
    }

    private void foregroundLogin() {
        // Starts the account login flow from this context with false and a null callback.
        CCAccountSDK.getInstance().foregroundLogin(context, false, null);
    }

    /**
     * 页面回收执行destroy释放资源
     */
    public void destroy() {
        // Clears the listeners, then releases the views. sendMsgView and mChatPanelView are used
        // without null checks, so this needs initView to have run and must run only once.
        // Countdown runnables still queued then find sendMsgView null and skip.
        setControlListener(null);
        setOnAddGroupListener(null);
        setOnSendMsgListener(null);
        mPresenter = null;
        if (null != flowerView) {
            flowerView.setOnAddGroupListener(null);
            flowerView = null;
        }
        sendMsgView.destroy();
        sendMsgView = null;
        mChatPanelView.setChatPanelListener(null);
        mChatPanelView.release();
        mChatPanelView = null;
        destroyMuteCountDown();
    }

    /**
     * 根据剩余禁言秒数生成提示文字
     *
     * @param muteTime
     * @return
     */
    private String getMuteText(int muteTime) {
        int hour;
        int min;
        // Hours and minutes are rounded up. 3700 s gives 1 h and (100+60)/60 = 2 min. 3590 s gives
        // (3650)/3600 = 1 h with a negative remainder, so 0 min and hour text only. 30 s gives 1
        // min. 0 s is forced to 1 min.
        if (muteTime % HOUR_UNIT == 0) {
            hour = muteTime / HOUR_UNIT;
        } else {
            hour = (muteTime + MINUTE_UNIT) / HOUR_UNIT;
        }
        int hourTime = muteTime - hour * HOUR_UNIT;
        if (hourTime > 0) {
            if (hourTime % MINUTE_UNIT == 0) {
                min = hourTime / MINUTE_UNIT;
            } else {
                min = (hourTime + MINUTE_UNIT) / MINUTE_UNIT;
            }
        } else {
            min = 0;
        }
        if (hour == 0 && min == 0) {
            min = 1;
        }

        String muteText = "";
        if (hour > 0 && min == 0) {
            muteText = context.getString(R.string.live_blacklist_speaker_forbid_hour_rest, String.valueOf(hour));
        } else if (min > 0 && hour == 0) {
            muteText = context.getString(R.string.live_blacklist_speaker_forbid_minute_rest, String.valueOf(min));
        } else if (hour > 0 && min > 0) {
            muteText = context.getString(R.string.live_blacklist_speaker_forbid_hour_minute_rest, String.valueOf(hour), String.valueOf(min));
        }
        return muteText;
    }

    /**
     * 消息发送回调
     */
    public interface OnSendMsgListener {

        void sendMessage(String msg);

        void sendMessage(byte[] data);

        void sendMessage(String path, boolean isOrigin);

        /**
         * isAllowGive receives power 65; isAllowPostPriority receives power 63 OR 65; isAllowChat
         * receives power 64 in groups and true elsewhere.
         */
        void setChatAuthority(boolean isAllowGive,
                              boolean isAllowPostPriority, boolean isAllowChat);

        void onPreCamera();

        void onFinishCamera();

        void onShowPropsPanel();

        void onPrepareLive();
    }

    /**
     * 使用弱引用接受接口回调
     */
    private static class UserFlowerCallback implements ProxyCallBack<Integer> {
        private WeakReference<SendMsgControl> mSendMsgControl = null;

        public UserFlowerCallback(SendMsgControl sendMsgControl) {
            this.mSendMsgControl = new WeakReference<>(sendMsgControl);
        }

        @Override
        public void onSuccess(Integer result) {
            SendMsgControl sendMsgControl = mSendMsgControl.get();
            // Once the controller has been collected, the result is dropped.
            if (sendMsgControl == null) {
                return;
            }
            LogUtils.d("请求献花数量成功 result = " + result);
            // sendMsgView is checked separately because destroy nulls it while the controller
            // itself can still be reachable.
            if (null != sendMsgControl.sendMsgView) {
                sendMsgControl.sendMsgView.setPropsRedDotVisible(result > 0);
            }
        }

        @Override
        public void onFailure(Integer result, String resultMsg) {
            LogUtils.d("请求献花数量失败 result = " + result + ", resultMsg = " + resultMsg);
        }
    }
}
