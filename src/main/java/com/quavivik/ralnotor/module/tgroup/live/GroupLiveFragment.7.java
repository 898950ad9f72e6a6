package com.quavivik.ralnotor.module.tgroup.live;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.ralnotor.module.group.Group;
import com.ralnotor.module.group.GroupInfo;
import com.quavivik.ralnotor.api.im.notice.model.NoticeVO;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.service.group.live.CCGroupLiveService;
import com.quavivik.ralnotor.business.CommonChangeObservable;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.HJObservable;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.content.observable.HideFlowObservable;
import com.quavivik.ralnotor.business.content.observable.NoticeNotifyObservable;
import com.quavivik.ralnotor.business.content.observable.ThirdMediaPlayObservable;
import com.quavivik.ralnotor.business.logic.object.MediaInfo;
import com.quavivik.ralnotor.business.logic.object.MediaInfoNotify;
import com.quavivik.ralnotor.business.tgroup.observer.GroupAppBitmaskObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupEngineTypeObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupFuncUseBitmaskObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupGNickChangeObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupJoinGroupObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupMuteObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupMuteSetObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupMySelfObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupOtherBitmaskObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupPowerObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupPropsRedDotObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupUserKickObservable;
import com.quavivik.ralnotor.business.tgroup.observer.MediaInfoRequestObservable;
import com.quavivik.ralnotor.common.tablet.TabletDeviceManager;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.RomUtils;
import com.quavivik.ralnotor.dialog.CCAlertDialog;
import com.quavivik.ralnotor.library.group.media.MediaServiceImpl;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.listener.OnAddGroupListener;
import com.quavivik.ralnotor.listener.OnChatActionListener;
import com.quavivik.ralnotor.live.CCGroupLiveServiceInner;
import com.quavivik.ralnotor.live.tool.LiveToolPanelView;
import com.quavivik.ralnotor.module.message.ui.ChatFragment;
import com.quavivik.ralnotor.module.tgroup.live.exception.LiveExceptionView;
import com.quavivik.ralnotor.module.tgroup.live.model.VoiceEvent;
import com.quavivik.ralnotor.module.tgroup.live.presenter.LivePresenter;
import com.quavivik.ralnotor.module.tgroup.live.presenter.MicListPresenter;
import com.quavivik.ralnotor.module.tgroup.live.widget.EarthQuakeAlertDialog;
import com.quavivik.ralnotor.module.tgroup.object.EarthQuakeVo;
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
import com.quavivik.ralnotor.module.tgroup.ui.widget.WBSelectorDialog;
import com.quavivik.ralnotor.module.tgroup.util.GroupLiveBannerCenter;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.OnWBDrawListener;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import com.quavivik.ralnotor.widget.SendMsgViewV2;
import java.util.Observable;
import java.util.Observer;

/**
 * Live group screen. It acts as the Observer for many group-state observables, and update() routes
 * each notification by its observable type. It also handles Back, volume keys and touch events
 * forwarded to it from outside the fragment.
 */
public class GroupLiveFragment extends AbstractFragment implements OnAddGroupListener, OnTGroupExitListener,
        OnTGroupQuizListener, MicAndHandUpListFragment.OnRefreshUIListener, OnVisibleChangedListener,
        TouchDispatchedListener, Observer, MediaStatusObserver, View.OnClickListener,
        ChangeOrientateListener, OnChatActionListener, MicListPresenter.OnMicListVideoStateChangeListener,
        EvaluateActionListener, WBSelectorDialog.OnClickItemListener, OnWBOperationListener,
        OnWBDrawListener, OnMobileLiveOptListener, MicAndHandUpFragment.OnMicAndHandUpListener,
        OnRewardActionListener, WidgetFragment.WidgetDelegate, OnMediaRefreshListener,
        CoursewareFragment.H5PPTActionListener, ChatFragment.OnRecallActionListener, OnExitLocalVideoListener, OnVideoListChangeListener,
        OnReportSquareEventListener {

    /**
     * 主题id
     */
    private long mSubjectId;

    /**
     * 群是否可讨论
     */
    private boolean isGroupActive;
    /**
     * 是否允许群讲话
     */
    private boolean isGroupLive;
    /**
     * The on-screen top edge of this container is the boundary used when handling touches.
     */
    private ViewGroup mInputContainer;
    /**
     * 讲课发送消息控制器
     */
    private SendMsgControl sendMsgControl;
    private SendMsgViewV2 sendMsgViewV2;
    /**
     * 网络异常展示
     */
    private LiveExceptionView mLiveExceptionView;
    /**
     * 直播工具面板 包括答题和悬浮提醒
     */
    private LiveToolPanelView mLiveToolPanelView;

    /**
     * 被踢出当前群时置为 true
     */
    private boolean destroyFlow;

    private LivePresenter mLivePresenter;

    /**
     * 隐藏群 消息流
     */
    private boolean hideFlow;
    private EarthQuakeAlertDialog mEarthQuakeDialog;

    private CCAlertDialog mSwitchToBoardDialog;

    private WidgetFragment mWidgetFragment;

    private MicAndHandUpListFragment mMicAndHandUpListFragment;

    /**
     * The reference is cleared only when the dialog was showing; a dialog that is not showing is
     * kept.
     */
    private void dismissSwitchToBoardDialog() {
        if (mSwitchToBoardDialog != null && mSwitchToBoardDialog.isShowing()) {
            mSwitchToBoardDialog.dismiss();
            mSwitchToBoardDialog = null;
        }
    }

    /**
     * Back is handled in a fixed priority order: the widget page, then the landscape quiz or
     * maximized notice, then leaving landscape, then the input view, and finally goBack(). Only
     * the first press counts, because repeats from a held key are ignored.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (getActivity() == null) {
            return false;
        }
        if (getActivity().isFinishing()) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if(mWidgetFragment != null && !mWidgetFragment.canGoBack()){
                mWidgetFragment.goBack();
                return true;
            }
            // While a landscape quiz or a maximized notice is open, Back is consumed and nothing
            // else happens.
            if(mLiveToolPanelView != null && (mLiveToolPanelView.hasLandQuiz() || mLiveToolPanelView.hasLandMaxNotice())){
                //当前是横屏答题或横屏最大化提醒
                return true;
            }
            if (isLandScape(getRequestedOrientation())) {//横屏
                // With the Ali engine and the local camera in use, Back first asks before ending
                // two-way video. The screen stays in landscape until that is answered.
                if(MediaServiceImpl.INSTANCE.isAliEngine() && GroupStatusManager.getInstance().isLocalCameraCommandeered()){
                    //本地摄像头被占用时，确认是否结束双向视频
                    LogUtils.d("GroupLiveFragment", "isAliEngine return");
                    new CCAlertDialog.Builder().setCancelText("否").setSureText("是").setSureTextColor(com.quavivik.ralnotor.live.R.color.cc_app_color)
                            .setMessage("您要结束双向视频吗？").setDialogListener(new CCAlertDialog.OnDialogListener() {
                        @Override
                        public void onPositive(DialogInterface dialog) {
                            onExitLocalVideo();
                            dialog.dismiss();
                        }
                        @Override
                        public void onNegative(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    }).create(getActivity()).show();
                    return true;
                }
                // Otherwise, Back in landscape returns to portrait instead of leaving the screen.
                orientate(Configuration.ORIENTATION_PORTRAIT, true);
                return true;
            }
            // The input view gets a chance to consume Back before the screen exits.
            if(sendMsgViewV2 != null){
                if(sendMsgViewV2.onKeyDown(keyCode, event)){
                    return true;
                }
            }
            goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // A VoiceEvent is posted, but false is returned so the volume key still reaches
            // default handling.
            mLivePresenter.postEvent(new VoiceEvent(65563));
        }
        return false;
    }

    /**
     * 返回 true，代表事件被处理 返回 false，代表事件没被处理，未消费，传递给父 View 处理
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getActivity() == null) {
            return false;
        }
        if (getActivity().isFinishing()) {
            return false;
        }
        // Only ACTION_DOWN is inspected. The method always returns false, so touches are never
        // consumed here and still reach the views.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Rect rect = new Rect();
                mInputContainer.getGlobalVisibleRect(rect);
                float rawY = ev.getRawY();
                // On OPPO tablets the larger of getY and getRawY is compared against the input
                // area.
                if(TabletDeviceManager.getInstance().isTablet() && RomUtils.isOppo()){
                    // OPPO 平板上取 getY 与 getRawY 中的较大值
                    LogUtils.i("PlayerUtils", "getRawY=" + ev.getRawY() + "getY=" + ev.getY() + "inputRT=" + rect);
                    rawY = Math.max(ev.getY(), ev.getRawY());
                }
                // A press above the top edge of the input container requests chat input, unless a
                // whiteboard drawing is in progress.
                if (rawY < rect.top && !isDrawing()) {
                    requestChatInput();
                }
                // Every press posts a VoiceEvent, whether or not chat input was requested.
                mLivePresenter.postEvent(new VoiceEvent(65563));
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void update(final Observable observable, final Object data) {
        if (isActivityFinished()) {
            return;
        }
        // Observers may be notified off the main thread, so all handling is posted to the UI
        // thread. The finished check runs again inside the Runnable because the activity can
        // finish between posting and running.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isActivityFinished()) {
                    return;
                }
                if (observable instanceof HJObservable) {
                    LogUtils.d("GroupLiveFragment", "Response media info observer: start");
                    MediaInfo mediaInfo = (MediaInfo) data;
                    if (mediaInfo != null) {
                        LogUtils.d("GroupLiveFragment", "Response media info observer: handling");
                        readyMediaInfo(mediaInfo);
                    }
                    return;
                }
                if (observable instanceof GroupGNickChangeObservable) {// 用户群昵称改变
                    if (data == null) {
                        return;
                    }
                    String userId = (String) data;
                    // The payload is expected as two parts joined by "_", with a numeric id
                    // second; for example "a_123" gives 123. Any other part count is ignored. If
                    // the number fails to parse, id stays 0 and the refresh still runs with 0.
                    String[] userIds = userId.split("_");
                    if (userIds.length != 2) {
                        return;
                    }
                    int id = 0;
                    try {
                        id = Integer.parseInt(userIds[1]);
                    } catch (NumberFormatException e) {
                        LogUtils.e(e.getMessage());
                    }
                    if (mMicAndHandUpListFragment != null) {
                        mMicAndHandUpListFragment.updateUserShowName(id);
                    }
                    return;
                }
                if (observable instanceof HideFlowObservable) {// 隐藏群消息流
                    if (data instanceof Boolean) {
                        // Payloads that are not Boolean leave hideFlow unchanged.
                        hideFlow = (Boolean) data;
                    }
                    return;
                }
                if (observable instanceof GroupMuteSetObservable) {// 修改全员禁言
                    int mute = (Integer) data;
                    updateGroupMuteView(mute);
                    return;
                }
                if (observable instanceof GroupUserKickObservable) {// 被踢出群
                    long subjectId = (Long) data;
                    LogUtils.d("GroupLiveFragment", "接受GroupUserKickObservable通知,是否是当前群:" + (subjectId == mSubjectId));
                    if (subjectId == mSubjectId) {
                        // Only a kick from this subject finishes the screen. The flag is set
                        // before finish() so it is already true while the screen tears down.
                        destroyFlow = true;
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                    return;
                }
                if (observable instanceof GroupPowerObservable) {// 角色变换
                    updateGroupTitleInfo();
                    // The three flags are pushed before updateChatPanelViewByGroupAuthority is
                    // called, so the refresh follows the current group state. The other branches
                    // that touch sendMsgControl keep the same order.
                    if (sendMsgControl != null) {
                        sendMsgControl.setGroupActive(isGroupActive);
                        sendMsgControl.setGroupLive(isGroupLive);
                        sendMsgControl.setMobileLive(isLecture());
                        sendMsgControl.updateChatPanelViewByGroupAuthority();
                    }
                    updateLogoStatus();
                    // The bridge may have no live service registered, so a null result is skipped.
                    CCGroupLiveServiceInner pushService = (CCGroupLiveServiceInner)
                            BridgeServiceManager.getInstance().getService(CCGroupLiveService.class);
                    if(pushService != null){
                        pushService.groupPowerChange(mSubjectId);
                    }
                    return;
                }
                // 其他标记变化
                if (observable instanceof GroupOtherBitmaskObservable) {
                    // These bitmask observables carry an Integer that is unboxed and widened to
                    // long to compare with mSubjectId. Notifications for other groups are ignored,
                    // and a null payload would throw on unboxing.
                    if ((Integer) data == mSubjectId) {
                        if (sendMsgControl != null) {
                            sendMsgControl.setGroupActive(isGroupActive);
                            sendMsgControl.setGroupLive(isGroupLive);
                            sendMsgControl.setMobileLive(isLecture());
                            sendMsgControl.updateChatPanelViewByGroupAuthority();
                        }
                        updateLogoStatus();
                        updateDiscussNum();
                    }
                } else if (observable instanceof GroupMuteObservable) {
                    // 禁言标志变化
                    if ((Integer) data == mSubjectId) {
                        if (sendMsgControl != null) {
                            sendMsgControl.setGroupActive(isGroupActive);
                            sendMsgControl.setGroupLive(isGroupLive);
                            sendMsgControl.setMobileLive(isLecture());
                            sendMsgControl.updateChatPanelViewByGroupAuthority();
                        }
                    }
                } else if (observable instanceof GroupFuncUseBitmaskObservable) {
                    // 使用功能标志变化
                    if ((Integer) data == mSubjectId) {
                        if (sendMsgControl != null) {
                            sendMsgControl.setGroupActive(isGroupActive);
                            sendMsgControl.setGroupLive(isGroupLive);
                            sendMsgControl.setMobileLive(isLecture());
                            sendMsgControl.updateChatPanelViewByGroupAuthority();
                        }
                        updateLogoStatus();
                    }
                } else if (observable instanceof GroupEngineTypeObservable) {
                    if ((Integer) data == mSubjectId) {
                        if (sendMsgControl != null) {
                            sendMsgControl.setGroupActive(isGroupActive);
                            sendMsgControl.setGroupLive(isGroupLive);
                            sendMsgControl.setMobileLive(isLecture());
                            sendMsgControl.updateChatPanelViewByGroupAuthority();
                        }
                        setLiveExceptionEngineType();
                    }
                } else if (observable instanceof GroupAppBitmaskObservable) {
                    if ((Integer) data == mSubjectId) {
                        if (sendMsgControl != null) {
                            sendMsgControl.setGroupActive(isGroupActive);
                            sendMsgControl.setGroupLive(isGroupLive);
                            sendMsgControl.setMobileLive(isLecture());
                            sendMsgControl.updateChatPanelViewByGroupAuthority();
                        }
                    }
                } else if (observable instanceof GroupMySelfObservable) {
                    CCGroupLiveServiceInner pushService = (CCGroupLiveServiceInner)
                            BridgeServiceManager.getInstance().getService(CCGroupLiveService.class);
                    if(pushService != null){
                        // The change is forwarded only when the push service is registered and the
                        // payload matches this subject.
                        if((Integer) data == mSubjectId){
                            pushService.groupMyselfInfoChange(mSubjectId);
                        }
                    }
                }else if (observable instanceof GroupPropsRedDotObservable) {
                    if (sendMsgControl == null) {
                        return;
                    }
                    // A null payload hides the red dot; a Boolean payload sets its visibility
                    // directly.
                    if (data == null) {
                        //隐藏
                        sendMsgControl.setPropsRedDotVisible(false);
                    } else {
                        Boolean isShow = (Boolean) data;
                        sendMsgControl.setPropsRedDotVisible(isShow);
                    }

                }else if(observable instanceof ThirdMediaPlayObservable){
                    //第三方媒体播放时，切回前置摄像头并停止本地预览
                    if(GroupStatusManager.getInstance().isThirdMediaPlayed() && mMicAndHandUpListFragment != null && mMicAndHandUpListFragment.hasLocalVideo()){
                        // The camera is switched only when it is not already the front one, and
                        // the status manager is updated to match. The preview is stopped in either
                        // case.
                        if(!GroupStatusManager.getInstance().isFrontCamera()){
                            MediaServiceImpl.INSTANCE.getMedia().switchCamera();
                            GroupStatusManager.getInstance().setFrontCamera(true);
                        }
                        ProxyFactory.getInstance().getMediaProxy().stopPreview();
                    }
                }else if(observable instanceof NoticeNotifyObservable){
                    // If the group is missing, modality stays 0 and groupInfo stays null, so the
                    // notice is dropped. A notice is processed only when it belongs to this group
                    // and the group's modality is 2.
                    int modality = 0;
                    GroupInfo groupInfo = null;
                    Group group = GroupServiceImpl.INSTANCE.getGroup(mSubjectId);
                    if(group != null) {
                        modality = (int) group.activityState();
                        groupInfo = group.getInfo();
                    }
                    NoticeVO noticeVO = (NoticeVO) data;
                    if(noticeVO != null && noticeVO.getGroupId() == mSubjectId){
                        if(groupInfo != null && groupInfo.getModality() == 2){
                            processRequestNoticeSuccess(modality, noticeVO);
                        }
                    }
                }else if(observable instanceof GroupJoinGroupObservable){
                    //加群之后会走到这里
                    long groupId = (Long) data;
                    if(groupId == mSubjectId){
                        // The shared banner center is released before updateBannerView, so the
                        // banner is rebuilt for the group just joined. The notice is then
                        // requested with the current activity state.
                        GroupLiveBannerCenter.INSTANCE.release();
                        updateBannerView();
                        int modality = 0;
                        Group group = GroupServiceImpl.INSTANCE.getGroup(mSubjectId);
                        if(group != null) {
                            modality = (int) group.activityState();
                        }
                        requestNotice(modality, true);
                    }
                }else if(observable instanceof MediaInfoRequestObservable){
                    if(data instanceof MediaInfoNotify) {
                        MediaInfoNotify mediaInfo = (MediaInfoNotify) data;
                        // The connection-broken view is shown only when there is no media info or
                        // no address, the exception view exists, and the engine type is 1.
                        if ((mediaInfo.getMediaInfo() == null || mediaInfo.getMediaInfo().getAddress() == null) &&
                                mLiveExceptionView != null && getEngineType() == 1) {
                            //拿不到直播地址时显示连接异常
                            mLiveExceptionView.setConnectBrokenView();
                        }
                    }
                }else if(observable instanceof CommonChangeObservable){
                    CommonChangeObservable commonChangeObservable = (CommonChangeObservable) observable;
                    // Type 20 carries a JSON string that is parsed into EarthQuakeVo. Any dialog
                    // already showing is dismissed first, so at most one is shown at a time. If
                    // parsing gives null, the old dialog is still closed and nothing new appears.
                    if(commonChangeObservable.getType() == 20){
                        EarthQuakeVo vo = JSONUtils.fromJsonString((String)data, EarthQuakeVo.class);
                        // Checked again after parsing, before a dialog is created on the activity.
                        if(isActivityFinished()){
                            return;
                        }
                        if(mEarthQuakeDialog != null && mEarthQuakeDialog.isShowing()){
                            mEarthQuakeDialog.dismiss();
                            mEarthQuakeDialog = null;
                        }
                        if(vo != null){
                            EarthQuakeAlertDialog.Builder builder = new EarthQuakeAlertDialog.Builder();
                            mEarthQuakeDialog = builder.setTitle(vo.getTitle()).setPublisher(vo.getPublisher()).setDate(vo.getDate())
                                    .setContent(vo.getContent()).create(getActivity());
                            // In landscape the dialog is sized for the horizontal layout before
                            // show() is called.
                            if(isLandScape(getRequestedOrientation())){
                                mEarthQuakeDialog.showHorizontalHeight();
                            }
                            mEarthQuakeDialog.show();
                        }
                    }
                }
            }
        });

    }
}
