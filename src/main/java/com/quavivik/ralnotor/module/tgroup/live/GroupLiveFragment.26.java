package com.quavivik.ralnotor.module.tgroup.live;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnotor.module.group.ActivityInfo;
import com.ralnotor.module.group.ActivityInfoCustomLogo;
import com.ralnotor.module.group.Group;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.listener.wechat.OnWechatListener;
import com.quavivik.ralnotor.bridge.router.CCWXRouter;
import com.quavivik.ralnotor.bridge.router.constant.CCWXRouterConstants;
import com.quavivik.ralnotor.bridge.service.square.CCSquareService;
import com.quavivik.ralnotor.bridge.service.square.model.SquareTraceDataModel;
import com.quavivik.ralnotor.bridge.service.wx.CCWXService;
import com.quavivik.ralnotor.bridge.service.wx.model.WXBindConfigModel;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.tgroup.live.model.ContentInfo;
import com.quavivik.ralnotor.business.tgroup.live.model.ContentWarp;
import com.quavivik.ralnotor.business.tgroup.object.TGroupRemindStopLiveVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupVideoVisibleVo;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.dialog.CCAlertConfirmDialog2;
import com.quavivik.ralnotor.imageloader.utils.ScreenUtils;
import com.quavivik.ralnotor.library.group.media.MediaServiceImpl;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.library.group.service.SimpleGroupWorkflow;
import com.quavivik.ralnotor.listener.OnAddGroupListener;
import com.quavivik.ralnotor.listener.OnChatActionListener;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.module.message.ui.ChatFragment;
import com.quavivik.ralnotor.module.tgroup.live.presenter.ContentPresenter;
import com.quavivik.ralnotor.module.tgroup.live.presenter.LivePresenter;
import com.quavivik.ralnotor.module.tgroup.live.presenter.MicListPresenter;
import com.quavivik.ralnotor.module.tgroup.live.presenter.VideoPresenter;
import com.quavivik.ralnotor.module.tgroup.object.TGroupInviteVideoVo;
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
import com.quavivik.ralnotor.module.tgroup.ui.WareFragment;
import com.quavivik.ralnotor.module.tgroup.ui.WidgetFragment;
import com.quavivik.ralnotor.module.tgroup.ui.widget.DragView;
import com.quavivik.ralnotor.module.tgroup.ui.widget.WBSelectorDialog;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.OnWBDrawListener;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import com.quavivik.social.sdk.SocialSDK;
import java.util.List;
import java.util.Observer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class GroupLiveFragment extends AbstractFragment implements OnAddGroupListener, OnTGroupExitListener, OnTGroupQuizListener,
        MicAndHandUpListFragment.OnRefreshUIListener, OnVisibleChangedListener, TouchDispatchedListener, Observer,
        MediaStatusObserver, View.OnClickListener, ChangeOrientateListener,
        OnChatActionListener, MicListPresenter.OnMicListVideoStateChangeListener, EvaluateActionListener,
        WBSelectorDialog.OnClickItemListener, OnWBOperationListener, OnWBDrawListener, OnMobileLiveOptListener,
        MicAndHandUpFragment.OnMicAndHandUpListener, OnRewardActionListener,WidgetFragment.WidgetDelegate, OnMediaRefreshListener,
        CoursewareFragment.H5PPTActionListener, ChatFragment.OnRecallActionListener,OnExitLocalVideoListener,
        OnVideoListChangeListener, OnReportSquareEventListener {

    private boolean isNeedRequestMeida;

    private boolean isDrawerOpened;

    private LivePresenter mLivePresenter;
    private VideoPresenter mVideoPresenter;
    private ContentPresenter mContentPresenter;

    private TextView mLiveCoustomLogoText;

    private Dialog mCommonDialog;
    private MicAndHandUpListFragment mMicAndHandUpListFragment;

    private long mSubjectId;//课程id
    private boolean isGroupLive;//是否正在直播
    private ViewGroup subWindowContainer;

    private int mMainWindowUserId;

    private boolean needSwitchActive;
    private boolean isActivitySimpleInfoActiveReturned;
    private boolean isMyselfInfoReturned;

    private long mSquareItemId;

    private WareFragment.Type currentTopToolId;//现在最上层的tool
    private boolean mIsShowVideoList;

    /**
     * Ignores a null intent or one without extras. Both branches below can run for one intent: the
     * subject reload first, then the active switch.
     */
    public void onNewIntent(Intent intent) {
        if(intent == null || intent.getExtras() == null){
            return;
        }
        long subjectId = intent.getExtras().getLong("extra_subject_id");
        needSwitchActive = intent.getExtras().getBoolean("extra_need_switch_active", false);
        // getLong returns 0 when the extra is missing, so a zero id never triggers a reload, and
        // neither does the same id again.
        if (subjectId != mSubjectId && subjectId != 0) {
            // Defaults to -1 when absent. onReportSquareEvent rejects any id at or below 0, so
            // square reporting stays off for such entries.
            mSquareItemId = intent.getLongExtra("square_item_id", -1);
            reload(intent.getExtras());
            stopRest();
        }
        // Runs after the reload so the switch works on the new mSubjectId.
        if (needSwitchActive) {
            reSwitchActive(true);
            stopRest();
        }
    }



    @Override
    public void onVideoInvite(TGroupInviteVideoVo tGroupInviteVideoVo) {

    }


    @Override
    public void onRecoverMic(boolean isOpen) {
    }

    /**
     * Clears needSwitchActive first so the flag read from the intent is used once. The loading
     * dialog shown here is not dismissed in this method.
     */
    private void reSwitchActive(boolean ignoreFlowPermissionDialog){
        LogUtils.d("CC_LIVE_SCENE", "needSwitchActive = " + needSwitchActive);
        needSwitchActive = false;
        showLoadingDialog();
        SimpleGroupWorkflow workflow = new SimpleGroupWorkflow() {
            @Override
            public void onSwitchInactive(long subjectId, int mainActivityId, String username) {
                super.onSwitchInactive(subjectId, mainActivityId, username);
                // The callback destroys media, marks both info flags as returned, then calls
                // checkSwitchActive. recoverMedia follows the same flag-then-check order.
                MediaServiceImpl.INSTANCE.destroy(0);
                isMyselfInfoReturned = true;
                isActivitySimpleInfoActiveReturned = true;
                // Reads mSubjectId when the callback fires, not the id in use when switchInactive
                // was called.
                checkSwitchActive(mSubjectId, false, ignoreFlowPermissionDialog);
            }
        };
        GroupServiceImpl.INSTANCE.switchInactive(mSubjectId, workflow);
    }

    /**
     * Remote audio is always unmuted. The recovery flag is cleared before checkSwitchActive so the
     * recovery path runs only once. Otherwise media info is requested only when isNeedRequestMeida
     * is set.
     */
    private void recoverMedia() {
        MediaServiceImpl.INSTANCE.muteRemoteAudio(false);
        if (MediaServiceImpl.INSTANCE.getMediaRecovery()) {
            LogUtils.d("GroupLiveFragment", "onResume: (media recovery)media create execute...");
            MediaServiceImpl.INSTANCE.setMediaRecovery(false);
            isMyselfInfoReturned = true;
            isActivitySimpleInfoActiveReturned = true;
            checkSwitchActive(mSubjectId,false,false);
        } else if (isNeedRequestMeida) {
            requestMediaInfo();
        }
    }

    /**
     * A null logo or one with show false hides the text.
     */
    private void checkCoustomLogo(ActivityInfoCustomLogo coustomLogo) {
        if (coustomLogo != null && coustomLogo.getShow()) {
            mLiveCoustomLogoText.setText(getString(R.string.live_coustom_logo_text, coustomLogo.getContent()));
            mLiveCoustomLogoText.setVisibility(View.VISIBLE);
        } else {
            mLiveCoustomLogoText.setVisibility(View.GONE);
        }
    }
    @Override
    public void onReportSquareEvent(int action) {
        // Covers the -1 default from onNewIntent as well as 0. Nothing is reported for these.
        if (mSquareItemId <= 0) {
            LogUtils.i("Square", "itemId=" + mSquareItemId + ", invalid!!!");
            return;
        }
        LogUtils.i("Square", "itemId=" + mSquareItemId);
        CCSquareService squareService = BridgeServiceManager.getInstance().getService(CCSquareService.class);
        // If the square service is not registered, the event is dropped without a message.
        if (squareService != null) {
            SquareTraceDataModel model = new SquareTraceDataModel(mSquareItemId, 3, action);
            squareService.reportTraceData(model);
        }
    }

    /**
     * True only for the values 0 through 4.
     */
    private boolean isGroupMember(int userity) {
        return userity == 2 ||
                userity == 1 ||
                userity == 4 ||
                userity == 3 ||
                userity == 0;
    }

    // 8: reverse landscape, 0: landscape
    public boolean isLandScape(int orientation) {
        return orientation == 8 || orientation == 0;
    }

    /**
     * 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT. A finished activity counts as portrait, so
     * getActivity() is not dereferenced.
     */
    private int getRequestedOrientation() {
        if (isActivityFinished()) {
            return 1;
        }
        return getActivity().getRequestedOrientation();
    }

    /**
     * currentTopToolId takes precedence. The desktop or file tool counts as a media course on top.
     * Only when no tool has been set does the course content decide.
     */
    @Override
    public void onVideoListVisibleChange(boolean isVisible) {
        mIsShowVideoList = isVisible;
        boolean isMediaCourseOnTop = false;
        if (currentTopToolId != null) {
            isMediaCourseOnTop = currentTopToolId == WareFragment.Type.desktop || currentTopToolId == WareFragment.Type.file;
        } else {
            isMediaCourseOnTop = mContentPresenter.getCourseContent().isMediaCourse();
        }
        LogUtils.e("MultiVideo", "isMediaCourseOnTop= " + isMediaCourseOnTop);
        TGroupVideoVisibleVo visibleVo = new TGroupVideoVisibleVo();
        visibleVo.setSwitchUsrId(mMainWindowUserId);
        visibleVo.setVideoVisible(isMediaCourseOnTop ? isVisible : isVisible);
        visibleVo.setMediaCourseOnTop(isMediaCourseOnTop);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyVideoVisible(visibleVo);
        subWindowContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        List<ContentWarp> subContentList = mContentPresenter.getSubContentList();
        ContentInfo contentInfo;
        View contentView;
        for (int j = 0; j < subContentList.size(); j++) {
            ContentWarp contentWarp = subContentList.get(j);
            if (contentWarp != null && contentWarp.getContentInfo() != null) {
                contentInfo = contentWarp.getContentInfo();
                contentView = getContentView(contentInfo);
                if(contentView == null) continue;
                // When hiding, the first sub content that has a view is brought to the front, and
                // then the method returns.
                if (!isVisible) {
                    DragView.requestFront((ViewGroup) contentView, true);
                    return;
                } else {
                    // When showing, the view of the user in the main window is not brought to the
                    // front, and every other sub view is.
                    boolean isGiveOverUser = contentInfo.userID == mMainWindowUserId;
                    DragView.requestFront((ViewGroup) contentView, !isGiveOverUser);
                }
            }
        }
    }

    @Override
    public void onExitLocalVideo() {
        if (mVideoPresenter != null) {
            mVideoPresenter.finishLocalVideoAndVoice((int) mSubjectId);
        }
        enableLiveOrientation(true);
    }

    /**
     * The order of the checks matters. The group switch user is never silent. Being on the silent
     * list overrides the power check. Holding the power from getGroupSilentAllExceptionPower
     * exempts the user. Otherwise the group voice setting decides.
     */
    private boolean getCurrentUserSilentState(int userId) {
        if (userId == GroupStatusManager.getInstance().getGroupSwitchId(mSubjectId)) {
            return false;
        }
        if (mMicAndHandUpListFragment != null && mMicAndHandUpListFragment.isUserInSilentList(userId)) {
            return true;
        }
        if (getGroupSilentAllExceptionPower()) {
            return false;
        }
        return !getGroupAllowVoice();
    }

    private boolean getGroupAllowVoice() {
        ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo(mSubjectId);
        // Missing activity info counts as voice not allowed, so getCurrentUserSilentState reports
        // the user as silent.
        return activityInfo != null ? activityInfo.getAllowVoice() : false;
    }

    private boolean getGroupSilentAllExceptionPower() {
        return GroupServiceImpl.INSTANCE.hasPower(mSubjectId, 149);
    }

    /**
     * Falls back to the default tip when remindVo or its restrict info is null.
     */
    private String getLiveLimitStopTip(TGroupRemindStopLiveVo remindVo) {
        if (remindVo != null && remindVo.getRestrictInfo() != null) {
            return getApplicationContext().getResources().getString(R.string.live_limit_stop_live_format_tip,
                    remindVo.getRestrictInfo().formatRestrictTime(remindVo.getRestrictInfo().getRestrictFrom()));
        }
        return getApplicationContext().getResources().getString(R.string.live_limit_stop_live_default_tip);
    }

    private void gotoWeChatSubscribe() {
        CCWXRouter wxRouter = BridgeServiceManager.getInstance().getService(CCWXRouter.class);
        // If the router is not registered, nothing happens and no error is shown.
        if (wxRouter != null) {
            // The listener is set before navigating. The receive dialog appears only when the
            // result is subscribed.
            wxRouter.setOnWechatListener(new OnWechatListener() {
                @Override
                public void isSubscribe(boolean isSubscribe) {
                    if (isSubscribe) {
                        showReceiveWXDialog();
                    }
                }
            });
            wxRouter.gotoWXSubscribeMessageActivity(getActivity(), GroupComponentActivity.class,
                    String.valueOf(mSubjectId), CCWXRouterConstants.Companion.getWX_FROM_IDENTITY_STUDENT(),
                    CCWXRouterConstants.Companion.getWX_SCENE_TYPE_APP_LIVE());
        }
    }

    /**
     * @see OnWechatListener#isSubscribe(boolean)
     */
    private void showReceiveWXDialog() {
        // Bails out once the activity is finished. Any earlier dialog is dismissed first because
        // mCommonDialog holds only one.
        if (isActivityFinished()) return;
        dismissCommonDialog();
        CCAlertConfirmDialog2.Builder builder = new CCAlertConfirmDialog2.Builder();
        builder.setDialogListener(new CCAlertConfirmDialog2.OnDialogListener() {
            @Override
            public void onPositive(DialogInterface dialog) {
                dialog.dismiss();
                SocialSDK.getWXAPI(getActivity()).openWXApp();
                biForLiveWeChatReceive();
            }
        });
        mCommonDialog = builder.setTitleDrawableRes(R.drawable.cc_icon_service)
                .setButtonLeftDrawableRes(R.drawable.cc_icon_wechat)
                .setSureText(getApplicationContext().getString(R.string.live_chat_wx_receive))
                .setSureTextColor(R.color.cc_uikit_white)
                .setMessage(getApplicationContext().getString(R.string.live_chat_receive_wx_alarm))
                .setContent(getApplicationContext().getString(R.string.live_chat_receive_wx_message))
                .create(getActivity());
        mCommonDialog.show();
        // The click event is logged when the dialog is shown. The receive event is logged only
        // from the positive button.
        biForLiveWeChatClick(String.valueOf(mSubjectId));
    }

    private void gotoMiniProgram(String id, String path) {
        CCWXRouter wxRouter = BridgeServiceManager.getInstance().getService(CCWXRouter.class);
        wxRouter.gotoWechatMiniProgram(getActivity(), id, path);
    }

    private void getWechatConfig() {
        CCWXService wxService = BridgeServiceManager.getInstance().getService(CCWXService.class);
        if (wxService != null) {
            wxService.getBindWechatConfig(getActivity(),
                    WXBindConfigModel.SCENE_LIVE_FINISH,
                    new Function1<WXBindConfigModel, Unit>() {
                        @Override
                        public Unit invoke(WXBindConfigModel wxBindConfigModel) {
                            // A null model and the failure callback both show the same config
                            // error toast.
                            if (wxBindConfigModel == null) {
                                ToastUtils.showShortToast(getApplicationContext(), R.string.cc_uikit_app_wechat_config_error_text);
                                // The Kotlin Unit-returning callbacks are satisfied from Java by
                                // returning null.
                                return null;
                            }
                            // Any subscribe type other than the two known ones falls back to the
                            // official account subscription.
                            if (wxBindConfigModel.getSubscribeType() == WXBindConfigModel.SUBSCRIBE_TYPE_WECHAT) {
                                //公众号订阅方式
                                gotoWeChatSubscribe();

                            } else if (wxBindConfigModel.getSubscribeType() == WXBindConfigModel.SUBSCRIBE_TYPE_MINI_PROGRAM) {
                                //小程序订阅方式
                                gotoMiniProgram(wxBindConfigModel.getMiniAccountId(), wxBindConfigModel.getPagePath());
                            } else {
                                //兜底策略，跳转公众号订阅方式
                                gotoWeChatSubscribe();
                            }
                            return null;
                        }
                    },
                    new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            ToastUtils.showShortToast(getApplicationContext(), R.string.cc_uikit_app_wechat_config_error_text);
                            return null;
                        }
                    });
        }
    }

    /**
     * Both flags are reported as 1 for true and 2 for false.
     */
    private void biForGroupChatShow(boolean isUpToDate) {
        BIReportHammer.create().buildEvent(getApplicationContext(), "groupchat_show")
                .addExtData("islive",isLive()?1:2)
                .addExtData("issold",isUpToDate ?1:2)
                .addExtData("groupid",mSubjectId)
                .commit();
    }

    private void biForGroupChatClick(String type) {
        // A fast repeat click skips the report entirely.
        if(FastClickLimitUtil.isFastClick()) return;
        String buttonPosition;
        Group group = GroupServiceImpl.INSTANCE.getGroup(mSubjectId);
        // A missing group is treated as activity state 0 and reports the group chat page position.
        int activityState = group !=null? group.activityState():0;
        if(activityState ==0){
            buttonPosition = "groupchatPage_AssistantButton";
        }else {
            buttonPosition = "programPage_Live_AssistantButton";
        }
        BIReportHammer.create().buildEvent(getApplicationContext(), "openWXMiniPrograms")
                .addExtData("type",type)
                .addExtData("button_position",buttonPosition)
                .addExtData("groupid",mSubjectId)
                .commit();
    }

    private void biForLiveEndOpenDaka(int dakaId) {
        BIReportHammer.create().buildEvent(getApplicationContext(), "LiveFinish_opendaka")
                .addExtData("groupid",mSubjectId)
                .addExtData("dakaid",dakaId)
                .commit();
    }

    private void biForLiveWeChatExist() {
        BIReportHammer.create().buildEvent(getApplicationContext(), "live_wechat_exist")
                .commit();
    }

    private void biForLiveWeChatClick(String programId) {
        BIReportHammer.create().buildEvent(getApplicationContext(), "live_wechat_click")
                .addExtData("programid",programId)
                .commit();
    }

    private void biForLiveWeChatReceive() {
        BIReportHammer.create().buildEvent(getApplicationContext(), "live_wechat_receive")
                .commit();
    }

    private void biForNoticeDialog(long groupId,long noticeId,int type) {
        BIReportHammer.create().buildEvent(getContext(), "notice_popup")
                .addExtData("groupid", groupId)
                .addExtData("type",type)
                .addExtData("noticeid", noticeId)
                .addExtData("source","android")
                .commit();
    }

    private void biForSubscribeWeChatClick(long groupId,String type) {
        BIReportHammer.create().buildEvent(getContext(), "openWXMiniPrograms")
                .addExtData("button_position", "liveEndingPopup")
                .addExtData("type",type)
                .addExtData("groupid", groupId)
                .commit();
    }

    /**
     * Starts at 40dp, which is used in landscape and in portrait with the drawer closed. With the
     * drawer open in portrait, the result is the content height plus 60dp while live, and minus
     * 40dp otherwise. Example: at density 2 with a content height of 600px, that gives 720px live
     * and 520px not live.
     */
    private int getGroupAnnouncementYPosition() {
        int bottom = ScreenUtils.dp2px(getActivity(), 40);//icon尺寸40dp
        if (!isLandScape(getActivity().getRequestedOrientation())) {//横屏状态下坐标直接固定，竖屏根据课件编辑状态而定
            if (isDrawerOpened) {//展开课件
                Rect contentRect = mLivePresenter.getContentRect(getResources().getConfiguration().orientation);
                if (isGroupLive) {//上课中需要上移60dp
                    bottom = contentRect.height() + ScreenUtils.dp2px(getActivity(), 60);//60dp底边间距
                } else {
                    if (isDrawerOpened) {
                        bottom = contentRect.height() - ScreenUtils.dp2px(getActivity(), 40);//icon尺寸40dp
                    }
                }
            }
        }
        return bottom;
    }
}
