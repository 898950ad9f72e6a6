package com.quavivik.ralnotor.module.tgroup.live;

import android.app.Dialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnotor.module.group.ActivityInfo;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCLiveRouter;
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.group.identity.GroupIdentityCenter;
import com.quavivik.ralnotor.business.tgroup.object.TGroupStopLiveExtraInfo;
import com.quavivik.ralnotor.business.tgroup.reward.object.PropsStatisticsVo;
import com.quavivik.ralnotor.business.tgroup.reward.object.VideoRewordInfoVo;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback;
import com.quavivik.ralnotor.core.dialog.DialogUtils;
import com.quavivik.ralnotor.core.uitls.NumberUtils;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.listener.OnAddGroupListener;
import com.quavivik.ralnotor.listener.OnChatActionListener;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.UserInfoVo;
import com.quavivik.ralnotor.module.message.ui.ChatFragment;
import com.quavivik.ralnotor.module.tgroup.live.presenter.MicListPresenter;
import com.quavivik.ralnotor.module.tgroup.live.presenter.VideoPresenter;
import com.quavivik.ralnotor.module.tgroup.observer.MediaStatusObserver;
import com.quavivik.ralnotor.module.tgroup.quiz.listener.OnTGroupQuizListener;
import com.quavivik.ralnotor.module.tgroup.reward.adapter.PropsStatisticsListAdapter;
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
import com.quavivik.ralnotor.module.tgroup.ui.widget.LivePreviewView;
import com.quavivik.ralnotor.module.tgroup.ui.widget.WBSelectorDialog;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.OnWBDrawListener;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

public class GroupLiveFragment extends AbstractFragment implements OnAddGroupListener, OnTGroupExitListener, OnTGroupQuizListener,
        MicAndHandUpListFragment.OnRefreshUIListener,CoursewareFragment.H5PPTActionListener, OnVisibleChangedListener, TouchDispatchedListener,
        Observer, MediaStatusObserver, View.OnClickListener, ChangeOrientateListener, OnChatActionListener,
        MicListPresenter.OnMicListVideoStateChangeListener,
        EvaluateActionListener, WBSelectorDialog.OnClickItemListener, OnWBOperationListener, OnWBDrawListener,
        OnMobileLiveOptListener, MicAndHandUpFragment.OnMicAndHandUpListener, OnRewardActionListener, WidgetFragment.WidgetDelegate,
        OnMediaRefreshListener,ChatFragment.OnRecallActionListener,OnExitLocalVideoListener,OnVideoListChangeListener,OnReportSquareEventListener {

    private long mSubjectId;
    private boolean isGroupLive;
    private boolean isGroupActive;
    
    private MicAndHandUpListFragment mMicAndHandUpListFragment;
    private VideoPresenter mVideoPresenter;
    
    private ControlFragment mControlFragment;

    private LivePreviewView livePreviewView;
    private View mobileLiveFinishView;

    private Dialog tip4GDialog;

    private View mobileLiveBaseStatisticsPart;
    private View mobileLiveRewardStatisticsPart;

    private TextView mobileLiveTimeDuration; // 时长
    private TextView mobileLivePeopleCount; // 人数
    private TextView mobileLiveRewardTimesCount; // 打赏次数
    private TextView mobileLiveTotalRewardCount; // 打赏总额
    private RecyclerView mobileLivePropsCountList;
    private TextView mobileLiveTimeLeft; // 剩余时长
    private View mobileLiveTimeLeftLayout;

    private TGroupStopLiveExtraInfo mTGroupStopLiveExtraInfo;
    
    /**
     * 教师跳转认证
     */
    private void goTeacherSettleInGuide() {
        String url = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6") + "m/biz/verify/";
        CCBrowserSDK.getInstance().startWebActivity(getActivity(), "", url, false);
        // The finish view is closed once the verification page is opened.
        hideMobileLiveFinishView();
    }

    private void requestMobileLiveStatistics(String liveId) {
        // An empty live id sends no request and leaves the statistics views as they are.
        if (TextUtils.isEmpty(liveId)) {
            return;
        }
        // Users who are not registered send an empty token.
        String token = "";
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            token = CCAccountDataManager.getInstance().getAccessToken();
        }

        ProxyFactory.getInstance().getTGroupPropsProxy().getVideoRewardInfo(token, liveId, ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<VideoRewordInfoVo>() {
            @Override
            public void onSuccess(VideoRewordInfoVo result) {
                // The result is delivered on the main thread. It is dropped when the activity is
                // gone or finishing, before any view is touched.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                updateMobileLiveStatisticView(result);
            }

            @Override
            public void onFailure(Integer retCode, String msg) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                // On failure, both statistics parts are hidden.
                updateMobileLiveStatisticView(null);
            }
        }));
    }

    private void updateMobileLiveStatisticView(VideoRewordInfoVo videoRewordInfoVo) {
        // A null result hides the base and reward statistics together.
        if (videoRewordInfoVo != null) {
            mobileLiveBaseStatisticsPart.setVisibility(View.VISIBLE);

            // All values default to 0 when the stop-live extra info is missing.
            int liveTimeDuration = 0;
            int watchCount = 0;
            int liveFlower = 0;
            int groupAvailableTime = 0;
            int groupAvailableTimeLeft = 0;
            if (mTGroupStopLiveExtraInfo != null) {
                liveTimeDuration = mTGroupStopLiveExtraInfo.getLiveTime();
                watchCount = mTGroupStopLiveExtraInfo.getLiveNum();
                liveFlower = mTGroupStopLiveExtraInfo.getLiveFlower();
                // The total allotment is the monthly quota plus the full package size, not the
                // package balance.
                groupAvailableTime = mTGroupStopLiveExtraInfo.getLiveTimeMonthly() + mTGroupStopLiveExtraInfo.getLiveTimePackageTotal();

                int packageLeft = mTGroupStopLiveExtraInfo.getLiveTimePackageLeft();
                int monthlyUsed = mTGroupStopLiveExtraInfo.getLiveTimeMonthlyUsed();
                int monthlyAvail = mTGroupStopLiveExtraInfo.getLiveTimeMonthly();

                // Remaining allotment is the package balance plus whatever is left of the monthly
                // quota. Example: monthly 36000, monthly used 30000, package left 7200 gives 7200
                // + 6000 = 13200. Once monthly use passes the quota, only the package balance
                // counts, so the overrun is never subtracted from it.
                if (monthlyUsed <= monthlyAvail) { // 月已用时长未超过月时长时，要把月剩余时长加上
                    groupAvailableTimeLeft = packageLeft + (monthlyAvail - monthlyUsed);
                } else {
                    groupAvailableTimeLeft = packageLeft;
                }
            }

            // The reward count shown is the flower count from the stop-live info plus the reward
            // count returned by the server.
            updateLiveData(liveTimeDuration, watchCount, liveFlower + videoRewordInfoVo.getRewardCnt(), groupAvailableTime, groupAvailableTimeLeft);

            boolean hasFlower = false;
            // hasFlower can be true only when mTGroupStopLiveExtraInfo is non-null, and the flower
            // entry below depends on that.
            if (mTGroupStopLiveExtraInfo != null && mTGroupStopLiveExtraInfo.getLiveFlower() > 0) {
                hasFlower = true;
            }

            boolean hasProps = true;
            // A null or empty props list counts as no props. The reward section then stays hidden
            // unless flowers were received.
            if (videoRewordInfoVo.getProps() == null || videoRewordInfoVo.getProps().size() <= 0) {
                hasProps = false;
            }

            if (hasFlower || hasProps) {
                mobileLiveRewardStatisticsPart.setVisibility(View.VISIBLE);

                String totalPrice = getApplicationContext().getString(R.string.live_reward_money_count_format, NumberUtils.formatPrice(videoRewordInfoVo.getRevenue()));
                mobileLiveTotalRewardCount.setText(totalPrice);

                // The flower entry always comes first, followed by the props in server order.
                List<PropsStatisticsVo> statisticsVoList = new ArrayList<>();
                if (hasFlower) {
                    PropsStatisticsVo flowerPropsStatisticsVo = new PropsStatisticsVo();
                    flowerPropsStatisticsVo.setPropCnt(mTGroupStopLiveExtraInfo.getLiveFlower());
                    flowerPropsStatisticsVo.setPropLogo("drawable://" + R.drawable.live_flower_mini);
                    statisticsVoList.add(flowerPropsStatisticsVo);
                }
                if (videoRewordInfoVo.getProps() != null) {
                    statisticsVoList.addAll(videoRewordInfoVo.getProps());
                }

                PropsStatisticsListAdapter propsStatisticsListAdapter = new PropsStatisticsListAdapter(getActivity(), statisticsVoList);
                mobileLivePropsCountList.setAdapter(propsStatisticsListAdapter);
            } else {
                mobileLiveRewardStatisticsPart.setVisibility(View.GONE);
            }
        } else {
            mobileLiveBaseStatisticsPart.setVisibility(View.GONE);
            mobileLiveRewardStatisticsPart.setVisibility(View.GONE);
        }
    }

    private void updateLiveData(int liveTimeDuration, int watchCount, int liveFlower, int groupAvailableTime, int groupAvailableTimeLeft) {
        // 转换时长
        mobileLiveTimeDuration.setText(DateTimeUtils.formatTimeDuration(liveTimeDuration));

        // 人数
        mobileLivePeopleCount.setText(NumberUtils.processCountNumber(getApplicationContext(), watchCount));

        // 打赏次数
        mobileLiveRewardTimesCount.setText(NumberUtils.processCountNumber(getApplicationContext(), liveFlower));

        // The time-left tip shows only when the group has an allotment and at most 4 * 3600 =
        // 14400 seconds remain. When the extra info is null, everything is 0, so the tip stays
        // hidden.
        if (groupAvailableTime > 0 && groupAvailableTimeLeft <= 4 * 3600) {
            // 如果是时长剩余不足则显示
            mobileLiveTimeLeftLayout.setVisibility(View.VISIBLE);

            // Seconds are truncated to whole minutes. Example: 5430 s gives 90 minutes, which
            // splits into 1 hour and 30 minutes and uses the minute format. 7200 s gives 120
            // minutes with remainder 0, so the hour-only format shows 2.
            int GroupAvailableTimeLeftMinutes = groupAvailableTimeLeft / 60;
            int GroupAvailableTimeLeftModOfMinutes = GroupAvailableTimeLeftMinutes % 60;
            String GroupAvailableTimeLeftDesc = "";
            if (GroupAvailableTimeLeftModOfMinutes == 0) {
                GroupAvailableTimeLeftDesc = getApplicationContext().getString(R.string.live_finsh_hour_time, GroupAvailableTimeLeftMinutes / 60);
            } else {
                GroupAvailableTimeLeftDesc = getApplicationContext().getString(R.string.live_finsh_minute_time, GroupAvailableTimeLeftMinutes / 60, GroupAvailableTimeLeftModOfMinutes);
            }

            // The total allotment is split with the same rule as the remaining time.
            final int totalTimeMinutes = groupAvailableTime / 60;
            final int totalTimeMinutesModOfMinutes = totalTimeMinutes % 60;
            String groupAvailableTimeDesc = "";
            if (totalTimeMinutesModOfMinutes == 0) {
                groupAvailableTimeDesc = getApplicationContext().getString(R.string.live_finsh_hour_time, totalTimeMinutes / 60);
            } else {
                groupAvailableTimeDesc = getApplicationContext().getString(R.string.live_finsh_minute_time, totalTimeMinutes / 60, totalTimeMinutesModOfMinutes);
            }

            String totalTimeTip = getApplicationContext().getString(R.string.live_finish_add_time_tip);

            // The clickable tip is appended after the formatted sentence, so indexOf always finds
            // it.
            String text = getApplicationContext().getString(R.string.live_finish_time_tip, groupAvailableTimeDesc, GroupAvailableTimeLeftDesc) + totalTimeTip;
            int startPosition = text.indexOf(totalTimeTip);
            SpannableString spannableString = new SpannableString(text);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // getActivity() is read each time the span is drawn, not when the span is
                    // created.
                    ds.setColor(getActivity().getResources().getColor(R.color.cc_blue_app));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    String url = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6") + "biz/product?functionId=30";
                    CCBrowserSDK.getInstance().startWebActivity(getActivity(), "", url);
                    hideMobileLiveFinishView();
                }
            };

            // The span covers only the appended tip text, so only that part of the line opens the
            // purchase page.
            spannableString.setSpan(clickableSpan, startPosition, startPosition + totalTimeTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod, a ClickableSpan inside a TextView receives no clicks.
            mobileLiveTimeLeft.setMovementMethod(LinkMovementMethod.getInstance());
            mobileLiveTimeLeft.setText(spannableString);
        } else {
            mobileLiveTimeLeftLayout.setVisibility(View.GONE);
        }
    }

    private void hideMobileLiveFinishView() {
        // The time-left layout is hidden together with the finish view.
        mobileLiveFinishView.setVisibility(View.GONE);
        mobileLiveTimeLeftLayout.setVisibility(View.GONE);
    }

    private void switchControlLayer(int layer) {
        // This does nothing until the control fragment has created its view.
        if (mControlFragment != null && mControlFragment.getView() != null) {
            mControlFragment.getView().setVisibility(View.VISIBLE);
            mControlFragment.switchLayer(layer, getRequestedOrientation());
        }
    }

    private void handleUserHeadIconClick(int clickedUserId, int screenOrientation) {
        // Repeated taps within the fast-click window are ignored.
        if (FastClickLimitUtil.isFastClick()) {
            return;
        }
        // A lecturer in a live session gets the in-live person card, which carries the clicked
        // user's mic and video invitation state. Without the list fragment, the status is 0 and
        // both flags are false.
        if (isLecture() && isGroupLive) {
            int userStatus = 0;
            boolean inOpenInvitedMicList = false;
            boolean inOpenInvitedVideoList = false;
            if (null != mMicAndHandUpListFragment) {
                userStatus = mMicAndHandUpListFragment.getUserStatus(clickedUserId);

                inOpenInvitedMicList = mMicAndHandUpListFragment.isInInvitedMicList(clickedUserId);
                inOpenInvitedVideoList = mMicAndHandUpListFragment.isInvitedVideo(clickedUserId);
            }
            CCLiveRouter liveRouter = (CCLiveRouter)BridgeServiceManager.getInstance().getService(CCLiveRouter.class);
            if (null != liveRouter) {
                liveRouter.gotoPersonCardInLiveActivity(getActivity(), mSubjectId, clickedUserId,
                        mVideoPresenter.getGroupVideoOperatorId(), userStatus, inOpenInvitedVideoList, inOpenInvitedMicList);
            }
        } else {
            // Everyone else needs show power 2, unless the clicked user is an owner or manager.
            if (GroupServiceImpl.INSTANCE.hasShowPower(mSubjectId, 2)
                    || GroupIdentityCenter.INSTANCE.isOwnerOrManager(mSubjectId, clickedUserId)) {
                if (DeviceUtils.isNetwork(getApplicationContext())) {
                    if (isGroupOpenProtect(clickedUserId)) {
                        ToastUtils.makeText(getApplicationContext(), getApplicationContext().getString(R.string.live_protect_hint), 0).show();
                        return;
                    }

                    UserInfoVo userInfoVo = ProxyFactory.getInstance().getUserProxy().findUser(clickedUserId);
                    if (userInfoVo != null) {
                        // Passed as true unless the clicked user is the activity's lecturer.
                        boolean isLecture = true;
                        ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo(mSubjectId);
                        if (null != activityInfo && null != activityInfo.getLecturer()) {
                            if (activityInfo.getLecturer().getUserId() == userInfoVo.getUserId()) {
                                isLecture = false;
                            }
                        }
                        CCPersonalRouter userRouter = (CCPersonalRouter) BridgeServiceManager.getInstance().getService(CCPersonalRouter.class);
                        if (null != userRouter) {
                            // isGroupActive is sent as 1; otherwise 4 is sent.
                            userRouter.gotoPersonCardActivity(getActivity(), userInfoVo.getUserId(), (int) mSubjectId, false, isGroupActive ? 1 : 4, isLecture);
                        }
                    }
                } else {
                    ToastUtils.makeText(getApplicationContext(), getApplicationContext().getString(R.string.live_load_net_error), 0).show();
                }
            }
        }
    }

    // 保护期间不弹用户名片
    private boolean isGroupOpenProtect(int userId) {
        boolean isProtect = false;
         GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mSubjectId);
         if (null != groupVo && groupVo.isUserProtection() && CCAccountSDK.getInstance().getUserId() != userId) {
             isProtect = !GroupServiceImpl.INSTANCE.hasShowPower(Long.valueOf(mSubjectId), 10);
         }
        if (isProtect && !GroupIdentityCenter.INSTANCE.isOwnerOrManager(mSubjectId, userId)) {
            return true;
        }

        return false;
    }

    private boolean isLecture() {
        return isLecture(CCAccountSDK.getInstance().getUserId());
    }

    /**
     * This is always false while the group is inactive. Otherwise a lecturer exists only when the
     * activity state is 1 and the lecturer id is greater than 0.
     */
    private boolean isLecture(int userId) {
        if (!isGroupActive) {
            return false;
        }

        Integer lectureId = null;

        ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo(mSubjectId);
        if (null != activityInfo && activityInfo.getActivityState() == 1 &&
                null != activityInfo.getLecturer() && activityInfo.getLecturer().getUserId() > 0) {
            lectureId = activityInfo.getLecturer().getUserId();
        }
        // A null or zero lecturer id never matches, so no user id is treated as the lecturer then.
        return !(lectureId == null || lectureId == 0) && lectureId == userId;
    }

    /**
     * Same condition as the lecturer lookup: state 1 plus a lecturer with a positive id.
     */
    private boolean isLive() {
        ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo(mSubjectId);
        return null != activityInfo && activityInfo.getActivityState() == 1 &&
                null != activityInfo.getLecturer() && activityInfo.getLecturer().getUserId() > 0;
    }

    /**
     * Unlike isLive, this checks only activity state 1 and does not require a lecturer.
     */
    private boolean isActive() {
        ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo(mSubjectId);
        return null != activityInfo && activityInfo.getActivityState() == 1;
    }

    @Deprecated
    private Integer getLectureUserId() {
        Integer lectureId = null;

        ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo(mSubjectId);
        if (null != activityInfo && activityInfo.getActivityState() == 1 &&
                null != activityInfo.getLecturer() && activityInfo.getLecturer().getUserId() > 0) {
            lectureId = activityInfo.getLecturer().getUserId();
        }

        return lectureId;
    }

    private boolean isMobilePreview() {
        return livePreviewView.isPreview();
    }
    private void showTip4GDialog(CommonDialogCallback callback) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // The dialog appears only while the 4G tip is still required and the device is not on
        // Wi-Fi. In every other case the positive action runs at once.
        boolean notUse4GAccept = GroupStatusManager.getInstance().isNeed4GTip() && !DeviceUtils.isWIFINet(getApplicationContext());
        if (!notUse4GAccept) {
            callback.doPositiveAction();
            return;
        }

        // This stays 0 when there is no live lecturer, so the current user gets the exit wording.
        int lectureId = 0;
        ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo(mSubjectId);
        if (null != activityInfo && activityInfo.getActivityState() == 1 &&
                null != activityInfo.getLecturer() && activityInfo.getLecturer().getUserId() > 0) {
            lectureId = activityInfo.getLecturer().getUserId();
        }
        String positiveText = getApplicationContext().getString(R.string.live_not_wifi_go_on_live);
        String negativeText = "";
        // The lecturer is offered to stop the live session; any other user is offered to exit it.
        if (lectureId == getCurrentUserId()) {
            negativeText = getApplicationContext().getString(R.string.live_not_wifi_stop_live);
        } else {
            negativeText = getApplicationContext().getString(R.string.live_not_wifi_exit_live);
        }
        LogUtils.e("DDTAG", "negativeText = " + negativeText);
        // Any dialog still showing is dismissed first, so at most one tip dialog is open.
        hideTip4GDialog();
        tip4GDialog = DialogUtils.showCommonAlertDialog(getActivity(), getApplicationContext().getString(R.string.live_not_wifi_tip),
                positiveText, negativeText, new CommonDialogCallback() {
                    @Override
                    public void doPositiveAction() {
                        // Accepting clears the flag, so later calls skip the dialog. Declining
                        // leaves the flag set, and the tip will show again.
                        GroupStatusManager.getInstance().setNeed4GTip(false);
                        callback.doPositiveAction();
                    }

                    @Override
                    public void doNegativeAction() {
                        callback.doNegativeAction();
                    }
                });
    }

    private void hideTip4GDialog() {
        if (tip4GDialog != null && tip4GDialog.isShowing()) {
            tip4GDialog.dismiss();
        }
    }

    @Override
    public boolean isMobileLivePreview() {
        // Preview mode and being the lecturer are both treated as mobile live preview.
        return isMobilePreview() || isLecture();
    }

    @Override
    public boolean isUserSilent() {
        return getCurrentUserSilentState(CCAccountSDK.getInstance().getUserId());
    }
}
