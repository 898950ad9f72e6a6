package com.quavivik.ralnotor.module.tgroup.live;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.fragment.app.FragmentActivity;
import com.quavivik.browser.X5WebBrowserOptions;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.RalnoTorRouter;
import com.quavivik.ralnotor.bridge.service.group.live.LiveFragmentListener;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.browser.CoreWebBrowserJSEvent;
import com.quavivik.ralnotor.browser.hammer.CCBrowserHammer;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.object.GroupNotifyInfo;
import com.quavivik.ralnotor.business.tgroup.reward.object.PayOrderParamVo;
import com.quavivik.ralnotor.business.tgroup.reward.object.PropsVo;
import com.quavivik.ralnotor.business.tgroup.widget.object.WidgetBroadcastData;
import com.quavivik.ralnotor.business.tgroup.widget.object.WidgetCommonInfo;
import com.quavivik.ralnotor.business.tgroup.widget.object.WidgetFullObject;
import com.quavivik.ralnotor.business.tgroup.widget.object.WidgetUserLeaveVo;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.report.BIReportUtils;
import com.quavivik.ralnotor.common.tablet.LargeWindowUtils;
import com.quavivik.ralnotor.common.tablet.TabletDeviceManager;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.ErrorCodeUtil;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.CCCoreHammer;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.listener.OnAddGroupListener;
import com.quavivik.ralnotor.listener.OnChatActionListener;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.module.message.ui.ChatFragment;
import com.quavivik.ralnotor.module.tgroup.live.model.WidgetEvent;
import com.quavivik.ralnotor.module.tgroup.live.presenter.ContentPresenter;
import com.quavivik.ralnotor.module.tgroup.live.presenter.LivePresenter;
import com.quavivik.ralnotor.module.tgroup.live.presenter.MicListPresenter;
import com.quavivik.ralnotor.module.tgroup.live.presenter.VideoPresenter;
import com.quavivik.ralnotor.module.tgroup.live.presenter.WidgetPresenter;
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
import com.quavivik.ralnotor.module.tgroup.ui.CoursewareFragment;
import com.quavivik.ralnotor.module.tgroup.ui.MicAndHandUpFragment;
import com.quavivik.ralnotor.module.tgroup.ui.MicAndHandUpListFragment;
import com.quavivik.ralnotor.module.tgroup.ui.WidgetFragment;
import com.quavivik.ralnotor.module.tgroup.ui.widget.WBSelectorDialog;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.OnWBDrawListener;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.widget.SendMsgViewV2;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment for a live group session. It is registered as the listener for many title bar,
 * whiteboard, mic, reward, widget and chat callbacks. init() creates the presenters and registers
 * this fragment with each of them.
 */
public class GroupLiveFragment extends AbstractFragment implements
        OnAddGroupListener,
        OnTGroupExitListener,
        OnTGroupQuizListener,
        MicAndHandUpListFragment.OnRefreshUIListener,
        OnVisibleChangedListener,
        TouchDispatchedListener,
        Observer,MediaStatusObserver,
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
        OnRewardActionListener,
        WidgetFragment.WidgetDelegate,
        OnMediaRefreshListener,
        CoursewareFragment.H5PPTActionListener,
        ChatFragment.OnRecallActionListener,
        OnExitLocalVideoListener,
        OnVideoListChangeListener,
        OnReportSquareEventListener
{
    private LivePresenter mLivePresenter;
    private VideoPresenter mVideoPresenter;

    private ContentPresenter mContentPresenter;
    private long mSubjectId;
    private PropsListDialog mPropsListDialog;
    private boolean isOnRequestPropsList;
    private ViewGroup mChatView;
    private boolean mIsKeyBoardVisible;
    private boolean mIsInMultiWindowMode;

    private SendMsgViewV2 sendMsgViewV2;

    private WidgetPresenter mWidgetPresenter;
    private WidgetFragment mWidgetFragment;

    private DialogInterface.OnDismissListener mPropsListDialogDismissListener;

    private OnAddGroupListener mOnAddGroupListener;
    private ViewGroup mInputContainer;
    private LiveFragmentListener mLiveFragmentListener;
    private View mMicAndHandUpFragmentParentView;

    private void showPropsPanel() {
        biReportRewardEntranceClick();
        Context mAppContext = getApplicationContext();
        if (!DeviceUtils.isNetwork(mAppContext)) {
            String errorStr = mAppContext.getString(R.string.live_load_net_error);
            ToastUtils.showShortToast(mAppContext, errorStr);
            return;
        } else {

            // A second tap while the props list request is still pending is ignored. The flag is
            // cleared again in the request callbacks.
            if (isOnRequestPropsList) {
                return;
            }
            isOnRequestPropsList = true;

            ProxyFactory.getInstance().getTGroupPropsProxy().getPropsList(
                    new ProxyCallBack<List<PropsVo>>() {
                        @Override
                        public void onSuccess(List<PropsVo> propsVoList) {
                            // The callback can run after the user has left the screen. Nothing is
                            // shown once the activity is gone or finishing.
                            if (getActivity() == null || getActivity().isFinishing()) return;
                            try {
                                isOnRequestPropsList = false;
                                // A null or empty list still opens the dialog, with null data, and
                                // a failure toast is shown as well.
                                if (propsVoList != null && propsVoList.size() > 0) {
                                    showPropsListDialog(propsVoList);
                                } else {
                                    showPropsListDialog(null);
                                    ToastUtils.showShortToast(getApplicationContext(), getApplicationContext()
                                            .getString(R.string.live_reward_get_list_fail));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(Integer code, String description) {
                            if (getActivity() == null || getActivity().isFinishing()) return;
                            try {
                                isOnRequestPropsList = false;
                                showPropsListDialog(null);
                                ToastUtils.showShortToast(getApplicationContext(), getApplicationContext()
                                        .getString(R.string.live_reward_get_list_fail));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    private void showPropsListDialog(List<PropsVo> propsVoList) {
        // The input panel and soft keyboard are closed so they do not stay over the dialog.
        sendMsgViewV2.hidePanelAndKeyboard();
        // The dialog is built once and then reused. Its listeners and callback are attached only
        // here, so those fields must already be assigned before the first call. Later calls only
        // swap the data and reapply the orientation.
        if (mPropsListDialog == null) {
            mPropsListDialog = new PropsListDialog(this.getActivity(), propsVoList, isPortraitOrientation(), (int) mSubjectId);
            mPropsListDialog.setOnAddGroupListener(mOnAddGroupListener);
            mPropsListDialog.setPropsListDialogCallBack(mPropsListDialogCallBack);
            mPropsListDialog.setOnDismissListener(mPropsListDialogDismissListener);
        } else {
            mPropsListDialog.swapData(propsVoList);
            mPropsListDialog.reConfig(isPortraitOrientation());
        }
        // If the dialog is already showing, it is dismissed before show() runs again. That dismiss
        // also triggers the dismiss listener.
        if (mPropsListDialog.isShowing()) {
            mPropsListDialog.dismiss();
        }
        // The hand-up and mic view is hidden while the props dialog is open.
        showOrHideHandOrMicView(false);
        mPropsListDialog.show();
    }

    private void hidePropsListDialog() {
        if (mPropsListDialog != null) {
            mPropsListDialog.dismiss();
        }
    }

    private void openH5Pay(PropsVo propsVo) {
        int propsId = propsVo.getPropsId();
        // 获取地址
        String getLiveUrl = AppConfigContext.getInstance().getConfigValue(
                "ct_web_browser_url_v6");
        // The path is appended straight onto the configured base, so the base must end with a
        // slash. For example, content id "88" and props id 5 give base +
        // "app/pay/?videoId=88&propsId=5".
        String requestUrl = getLiveUrl +
                String.format("app/pay/?videoId=%s&propsId=%d", getCurrentContentId(), propsId);

        // 跳转Browser
        FragmentActivity activity = this.getActivity();

        X5WebBrowserOptions.X5WebBrowserOptionsBuilder options =
                new X5WebBrowserOptions.X5WebBrowserOptionsBuilder()
                        .setActionBarOptions(
                                CCBrowserHammer.getInstance().
                                        getActionBarOptions(this.getApplicationContext()))
                        // 此页面强制不显示默认的功能按钮列表
                        .setIsShareDefaultMenu(false)
                        // 不显示ActionBar
                        .setIsShowActionBar(false)
                        // 不显示进度条
                        .setIsShowLoadingProgressBar(false)
                        // 自动播放影音媒体
                        .setAutoPlayMedia(true)
                        // 启用透明模式，忽略导航栏，会占满全背景屏幕
                        .setIsTransparent(true)
                        // 支持长按
                        .setSupportLongPress(true)
                        .setRequestedOrientation(
                                ActivityInfo.SCREEN_ORIENTATION_USER);
        CCBrowserSDK.getInstance().startWebActivity(activity,
                requestUrl, new CoreWebBrowserJSEvent(), options, null);
        // Precondition: the props dialog has already been created, because it is dereferenced here
        // without a null check.
        mPropsListDialog.dismiss();
    }

    /**
     * Asks for pay parameters for props id and count, sent as strings with the current access
     * token. The props dialog is closed whether the request succeeds or fails.
     */
    private void openPaySDK(String goodsCount, String id) {
        ProxyFactory.getInstance().getTGroupPropsProxy().queryOrderPayParam(CCAccountDataManager.getInstance().
                        getAccessToken(), id,
                goodsCount, new ProxyCallBack<PayOrderParamVo>() {
                    @Override
                    public void onSuccess(PayOrderParamVo payOrderParamVo) {
                        // The response can arrive after the activity has finished. In that case
                        // neither the cashier nor the dialog is touched.
                        if (getActivity() == null || getActivity().isFinishing()) return;
                        CCCoreHammer.getInstance().startMiniPayCashActivity(getActivity(), payOrderParamVo);
                        mPropsListDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Integer errorCode, String message) {
                        if (getActivity() == null || getActivity().isFinishing()) return;
                        ToastUtils.showShortToast(
                                getApplicationContext(),
                                ErrorCodeUtil.getErrorDesc(getApplicationContext(), errorCode));
                        mPropsListDialog.dismiss();
                    }
                });
    }

    private boolean isPortraitOrientation() {
        // Only the exact portrait constant counts as portrait. Sensor or reverse portrait values
        // return false.
        return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    private PropsListDialog.PropsListDialogCallBack mPropsListDialogCallBack;

    /**
     * 是否是班级类型
     */
    private boolean isClassGroup() {
        // A group that cannot be found is treated as not a class group.
        GroupVo groupVo = ProxyFactory.getInstance().
                getTGroupProviderProxy().providerGroupVo(
                        mSubjectId);
        if (groupVo != null) {
            // 班级群的类型值为 4
            return groupVo.getGroupType() == 4;
        }

        return false;
    }

    private void backToHome() {
        RalnoTorRouter router = BridgeServiceManager.getInstance().
                getService(RalnoTorRouter.class);
        // The router service may be missing. The activity is still finished in that case.
        if (router != null) {
            router.gotoBackHome(getActivity(), -1, true);
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
    }


    /**
     * bi上报，手机广播入口点击
     */
    private void biReportMobileLiveEntrance() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("groupid", mSubjectId);
        map.put("userid", CCAccountSDK.getInstance().getUserId());
        BIReportUtils.onEvent(getActivity(), "mobile_broadcast", map);
    }

    /**
     * bi上报，手机广播开始
     */
    private void biReportMobileLiveStart() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("groupid", mSubjectId);
        map.put("userid", CCAccountSDK.getInstance().getUserId());
        // The time is sent in whole seconds, based on the clock corrected by the server offset.
        // For example, 12345 ms becomes 12.
        map.put("time", SPDefaultContext.getInstance()
                .getCurrentTimeWithRemoteOffset() / 1000);
        BIReportUtils.onEvent(getActivity(), "start_broadcast", map);

    }

    /**
     * bi上报，手机广播结束
     */
    private void biReportMobileLiveEnd() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("groupid", mSubjectId);
        map.put("userid", CCAccountSDK.getInstance().getUserId());
        map.put("time", SPDefaultContext.getInstance()
                .getCurrentTimeWithRemoteOffset() / 1000);
        BIReportUtils.onEvent(getActivity(), "end_broadcast", map);
    }

    /**
     * 上报打赏入口
     */
    private void biReportRewardEntranceClick() {
        HashMap<String, Object> map = new HashMap<String, Object>();

        // 用户ID
        map.put("userid", CCAccountSDK.getInstance().getUserId());

        // 机型
        map.put("dev_type", "android");
        // 大群ID
        map.put("groupid", mSubjectId);

        // 节目ID
        map.put("programid", getCurrentContentId());

        BIReportUtils.onEvent(getActivity(), "Reward_Entrance_Click", map);

    }

    /**
     * 上报打赏道具点击
     */
    private void biReportRewardPropClick(int propsId) {
        HashMap<String, Object> map = new HashMap<String, Object>();

        // 用户ID
        map.put("userid", CCAccountSDK.getInstance().getUserId());

        // 机型
        map.put("dev_type", "android");
        // 大群ID
        map.put("groupid", mSubjectId);

        // 节目ID
        map.put("programid", getCurrentContentId());

        // 道具ID
        map.put("propsid", propsId);

        BIReportUtils.onEvent(getActivity(), "Reward_Prop_Click", map);
    }

    /**
     * 上报，直播结束提示框点击
     */
    private void biReportEndLiveTipBox(String contentId, String actionType) {
        HashMap<String, Object> map = new HashMap<String, Object>();

        // 用户ID
        map.put("userid", CCAccountSDK.getInstance().getUserId());

        // 机型
        map.put("dev_type", "android");
        // 大群ID
        map.put("groupid", mSubjectId);

        // 节目ID
        map.put("programid", contentId);
        map.put("action", actionType);

        BIReportUtils.onEvent(getActivity(), "Endlive_NewTipBox", map);
    }

    /**
     * bi上报，点击刷新按钮
     */
    private void biReportMediaRefreshClick() {
        HashMap<String, Object> map = new HashMap<String, Object>();

        // 用户ID
        map.put("userid", CCAccountSDK.getInstance().getUserId());

        // 来源
        map.put("source", "android");
        BIReportUtils.onEvent(getActivity(), "live_refresh_click", map);
    }

    /**
     * bi上报，点击刷新结果
     */
    private void biReportMediaRefreshResult(boolean isSuccess) {
        HashMap<String, Object> map = new HashMap<String, Object>();

        // 用户ID
        map.put("userid", CCAccountSDK.getInstance().getUserId());

        // 来源
        map.put("source", "android");

        // 结果 1--成功
        map.put("result", isSuccess ? 1 : 0);
        BIReportUtils.onEvent(getActivity(), "live_refresh_result", map);
    }
    /**
     * Runs on the main thread. Events with null data are dropped. Codes 1 to 4 mean open, end,
     * data broadcast and user leave. Any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWidgetEvent(WidgetEvent e) {
        LogUtils.d("GroupLiveFragment", "onWidgetEvent");
        if (e.getData() == null) {
            return;
        }
        switch (e.getCode()) {
            // 打开组件
            case 1:
                LogUtils.d("GroupLiveFragment", "onWidgetEvent open");
                // Notify-type events and request-type events are reported under different BI event
                // names.
                String openEventName = e.getType() == WidgetEvent.TYPE.OPEN_NOTIFY ?
                        "check_widget_open_notify" : "check_widget_open_request";
                // If the data is not the expected type, the report is still sent, using this
                // placeholder key.
                String openWidgetKey = "noneOpenWidgetKey";
                if (e.getData() instanceof WidgetFullObject) {
                    WidgetFullObject widgetFullObject = (WidgetFullObject) e.getData();
                    if (mWidgetFragment != null) {
                        mWidgetFragment.openWidget(widgetFullObject);
                    }

                    // Assumes every full widget object carries common info with a key. The widget
                    // is registered with the presenter even when no widget fragment exists.
                    openWidgetKey = widgetFullObject.getWidgetCommonInfo().getWidgetKey();
                    mWidgetPresenter.putWidget(openWidgetKey, mWidgetFragment);
                }
                BIReportHammer.create().buildEvent(getApplicationContext(), openEventName)
                        .addExtData("widget_key", openWidgetKey).commit();
                break;
            // 结束组件
            case 2:
                LogUtils.d("GroupLiveFragment", "onWidgetEvent end");
                // A close that comes back from the callback path is reported apart from a close
                // that arrives by notify.
                String endEventName = e.getType() == WidgetEvent.TYPE.CLOSE_CALLBACK ?
                        "check_widget_close_callback" : "check_widget_close_notify";
                String endWidgetKey = "noneEndWidgetKey";
                if (e.getData() instanceof WidgetCommonInfo) {
                    WidgetCommonInfo widgetCommonInfo = (WidgetCommonInfo) e.getData();
                    if (mWidgetFragment != null) {
                        mWidgetFragment.endWidget(widgetCommonInfo);
                    }
                    endWidgetKey = widgetCommonInfo.getWidgetKey();
                    mWidgetPresenter.removeWidget(endWidgetKey);
                    // The listener is always told no widget is present, whichever widget ended.
                    if (mLiveFragmentListener != null) {
                        mLiveFragmentListener.foundWidget(false);
                    }
                }
                BIReportHammer.create().buildEvent(getApplicationContext(), endEventName)
                        .addExtData("widget_key", endWidgetKey).commit();
                break;
            // 组件数据广播
            case 3:
                LogUtils.d("GroupLiveFragment", "onWidgetEvent data broadcast");
                if (e.getData() instanceof WidgetBroadcastData) {
                    WidgetBroadcastData widgetBroadcastData = (WidgetBroadcastData) e.getData();
                    if (mWidgetFragment != null) {
                        mWidgetFragment.sendDataBroadcast(widgetBroadcastData);
                    }
                }
                break;
            // 用户离开
            case 4:
                LogUtils.d("GroupLiveFragment", "onWidgetEvent user leave");
                if (e.getData() instanceof WidgetUserLeaveVo) {
                    WidgetUserLeaveVo widgetUserLeaveVo = (WidgetUserLeaveVo) e.getData();
                    if (mWidgetFragment != null) {
                        mWidgetFragment.userLeave(widgetUserLeaveVo);
                    }
                }
                break;
        }
    }

    /**
     * Order matters here. Live and content presenters are registered before the views and data are
     * set up. The video and widget presenters are created only after the child fragments.
     * mInputContainer, mChatView and mMicAndHandUpFragmentParentView must already be set when the
     * layout listener below first runs.
     */
    private void init() {
        mIsInMultiWindowMode = LargeWindowUtils.isInMultiWindowMode(getContext());

        mLivePresenter = new LivePresenter(getActivity());
        mContentPresenter = new ContentPresenter();
        mLivePresenter.register(this);
        mContentPresenter.register(this);

        initView();

        initData();
        initFragment();

        mVideoPresenter = new VideoPresenter();
        mVideoPresenter.register(this);

        mWidgetPresenter = new WidgetPresenter();
        mWidgetPresenter.register(this);

        bindLiveToolPanelView();
        bindChatView();

        bindTextDrawView();

        // The input container moves up when the keyboard or the input panel opens. This listener
        // keeps the chat view and the mic view in step with that movement.
        mInputContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {


            @Override
            public void onLayoutChange(View v, int left, int t, int right, int bottom,
                                       int oldLeft, int oldT, int oldRight, int oldBottom) {
                // Only changes in top or bottom matter. A change that is purely horizontal is
                // ignored.
                if (t != oldT || bottom != oldBottom) {
                    //change chat view height
                    if (null != mChatView) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mChatView.getLayoutParams();
                        // The chat height follows the shift of the container top. If the top moves
                        // up by 600 px (t - oldT = -600), the chat view gets 600 px shorter.
                        // Moving the top back down restores that height.
                        params.height = params.height + t - oldT;
                        mChatView.setLayoutParams(params);
                        // Shifts smaller than 220 dp count as layout noise, not a keyboard or
                        // panel opening or closing. At density 3, that threshold is 660 px.
                        int minKeyoardAndPanelHeight = DensityUtil.dip2px(getApplicationContext(), 220);
                        // In landscape the chat view is only resized. The mic view visibility and
                        // the keyboard flag stay unchanged.
                        if (!isLandScape(getRequestedOrientation())) {
                            // The top moving down by at least the threshold means the keyboard or
                            // panel has closed, so the mic view comes back.
                            if (t > oldT) {
                                if (t - oldT >= minKeyoardAndPanelHeight) {
                                    mMicAndHandUpFragmentParentView.setVisibility(View.VISIBLE);
                                    mIsKeyBoardVisible = false;
                                    Log.d("CC_FIX", "mMicAndHandUpFragmentParentView VISIBLE");
                                }

                            } else {
                                if (oldT - t >= minKeyoardAndPanelHeight) {
                                    // Tablets have room for both, so the mic view stays visible
                                    // there and the keyboard flag is not set. On phones the mic
                                    // view is hidden while the keyboard or panel is up.
                                    if(TabletDeviceManager.getInstance().isTablet()){
                                        mMicAndHandUpFragmentParentView.setVisibility(View.VISIBLE);
                                    } else {
                                        mMicAndHandUpFragmentParentView.setVisibility(View.GONE);
                                        mIsKeyBoardVisible = true;
                                        Log.d("CC_FIX", "mMicAndHandUpFragmentParentView GONE");
                                    }

                                }
                            }
                            // Runs on every vertical change in portrait, even when the shift was
                            // below the threshold.
                            updateWitchView();
                        }
                        Log.d("chatview", "onLayoutChange minKeyoardAndPanelHeight = " + minKeyoardAndPanelHeight);
                        Log.d("chatview", "onLayoutChange t: " + t + ", oldT = " + oldT + ", Math.abs(t - oldT) =  " + Math.abs(t - oldT));
                    }

                }

            }
        });
        // Once setup is done, other views of this group are told to refresh. Group chat is left
        // out, since the notify type excludes it.
        initGroupLive();
        GroupNotifyInfo message1 = new GroupNotifyInfo();
        message1.setGroupId(mSubjectId);
        message1.setNotifyType(GroupNotifyInfo.NotifyType.RefreshExceptGroupChat);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyRefreshGroup(message1);
        LogUtils.d("CREATE_FLOW",
                "init-notifyCloseGroup mSubjectId:" + mSubjectId);

    }
}
