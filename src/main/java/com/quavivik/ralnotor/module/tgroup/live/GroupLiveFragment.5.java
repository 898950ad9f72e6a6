package com.quavivik.ralnotor.module.tgroup.live;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ralnotor.module.group.Group;
import com.ralnotor.module.group.SwitchVideoCallback;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.service.wx.model.WXCustomStatusModel;
import com.quavivik.ralnotor.business.LogicStatusManager;
import com.quavivik.ralnotor.business.tgroup.live.model.ContentInfo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMediaUserVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMicAndHandUpItemVo;
import com.quavivik.ralnotor.common.tablet.LargeWindowUtils;
import com.quavivik.ralnotor.common.tablet.TabletDeviceManager;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.dialog.CCAlertDialog;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.listener.OnAddGroupListener;
import com.quavivik.ralnotor.listener.OnChatActionListener;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.live.tool.LiveToolPanelView;
import com.quavivik.ralnotor.module.message.ui.ChatFragment;
import com.quavivik.ralnotor.module.tgroup.live.exception.LiveExceptionView;
import com.quavivik.ralnotor.module.tgroup.live.presenter.ContentPresenter;
import com.quavivik.ralnotor.module.tgroup.live.presenter.LivePresenter;
import com.quavivik.ralnotor.module.tgroup.live.presenter.MicListPresenter;
import com.quavivik.ralnotor.module.tgroup.live.presenter.VideoPresenter;
import com.quavivik.ralnotor.module.tgroup.live.widget.EarthQuakeAlertDialog;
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
import com.quavivik.ralnotor.module.tgroup.ui.CoursewareFragment;
import com.quavivik.ralnotor.module.tgroup.ui.MicAndHandUpFragment;
import com.quavivik.ralnotor.module.tgroup.ui.MicAndHandUpListFragment;
import com.quavivik.ralnotor.module.tgroup.ui.WidgetFragment;
import com.quavivik.ralnotor.module.tgroup.ui.widget.WBSelectorDialog;
import com.quavivik.ralnotor.module.tgroup.util.GroupLiveBannerCenter;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.OnWBDrawListener;
import com.quavivik.ralnotor.sale.ui.LiveSaleView;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.widget.ContentSecurityView;
import com.quavivik.common.util.DisplayUtils;
import java.util.List;
import java.util.Observer;
import kotlin.jvm.functions.Function1;

/**
 * 群直播页面.
 */
public class GroupLiveFragment extends AbstractFragment implements OnAddGroupListener, OnTGroupExitListener, OnTGroupQuizListener, MicAndHandUpListFragment.OnRefreshUIListener, OnVisibleChangedListener, TouchDispatchedListener, Observer, MediaStatusObserver, View.OnClickListener, ChangeOrientateListener, OnChatActionListener, MicListPresenter.OnMicListVideoStateChangeListener, EvaluateActionListener, WBSelectorDialog.OnClickItemListener, OnWBOperationListener, OnWBDrawListener, OnMobileLiveOptListener, MicAndHandUpFragment.OnMicAndHandUpListener, OnRewardActionListener, WidgetFragment.WidgetDelegate, OnMediaRefreshListener, CoursewareFragment.H5PPTActionListener, ChatFragment.OnRecallActionListener, OnExitLocalVideoListener, OnVideoListChangeListener, OnReportSquareEventListener {

    private View mRootView = null;

    private LivePresenter mLivePresenter;
    private ContentPresenter mContentPresenter;
    private VideoPresenter mVideoPresenter;

    private PropsListDialog mPropsListDialog;
    private EarthQuakeAlertDialog mEarthQuakeDialog;

    private FrameLayout mWitchLayoutLandscape, mWitchLayoutPortrait;
    private TextView mWitchTxtLandscape, mWitchTxtPortrait;

    private GroupLiveBannerView mBannerView;
    private LiveExceptionView mLiveExceptionView;
    private OrientationEventListener mOrientationListener;
    private int mRotation;

    private LiveSaleView mLiveSaleView;
    private LiveToolPanelView mLiveToolPanelView;
    private Dialog mNoticeDialog;
    private WidgetFragment mWidgetFragment;

    private View mobileLiveFinishView;

    private View localVideoOperatorView;

    private boolean mIsInMultiWindowMode;
    private boolean mNeedShowWitch;
    private boolean mIsKeyBoardVisible;
    private boolean mPromptDisplay;
    private boolean isWidgetForce;
    private boolean forceScreen;
    private ContentSecurityView mContentSecurityView;
    private WXCustomStatusModel mWitchModel;

    private CCAlertDialog mSwitchToBoardDialog;
    private long mSubjectId;

    private Function1<Boolean, Object> mBannerListener;

    // 为 true 时不响应重力感应旋转
    private boolean blockOrientation;

    @Override
    public void onVideoRemainUsers(List<TGroupMediaUserVo> videoRemainUsers) {
        LogUtils.d("GroupLiveFragment", "onVideoRemainUsers -->");
        if (localVideoOperatorView != null) {
            localVideoOperatorView.setVisibility(View.GONE);
        }
        // Cached videos are closed first and the whole remaining list is added back. The current
        // user's entry takes the local path, everyone else the remote one.
        mVideoPresenter.closeAllVideoInCache();
        for (TGroupMediaUserVo mediaVo : videoRemainUsers) {
            if (mediaVo.getUid() == CCAccountSDK.getInstance().getUserId()) {
                onVideoLocalAdd(mediaVo);
            } else {
                onVideoAdd(mediaVo);
            }
        }
    }

    @Override
    public void onVideoClick(final TGroupMicAndHandUpItemVo item) {
        if (isActivityFinished()) {
            return;
        }
        if (item == null) {
            return;
        }
        final int userId;
        // This relies on the declaration order of ContentInfo.Type: types at or after
        // video_teacher carry a user whose uid is previewed, and earlier types switch with uid 0.
        // A user-bound type without a user does nothing.
        if (item.getContentInfoType().ordinal() >= ContentInfo.Type.video_teacher.ordinal()) {
            if (item.getUserVo() == null) {
                return;
            }
            userId = item.getUserVo().getUid();
        } else {
            userId = 0;
        }
        switchContentToBoard(userId);
    }

    private void switchContentToBoard(final int previewUserId) {
        if (isActivityFinished()) {
            return;
        }
        LogUtils.d("GroupLiveFragment", "switchContentToBoard -> userId = " + previewUserId);
        // The power check runs before any dialog is built, so a user without permission 146 only
        // sees the tip toast.
        if (!GroupServiceImpl.INSTANCE.hasPower(mSubjectId, 146)) {
            ToastUtils.showShortToast(getActivity(), R.string.live_switch_board_power_tip);
            return;
        }
        // Any earlier switch dialog is dismissed first so that at most one is showing.
        dismissSwitchToBoardDialog();
        CCAlertDialog.Builder builder = new CCAlertDialog.Builder();
        builder.setCancelText(getApplicationContext().getString(R.string.cc_dialog_cancel));
        builder.setSureText(getApplicationContext().getString(R.string.cc_dialog_sure));
        builder.setSureTextColor(R.color.cc_app_color);
        builder.setMessageTextSize(DisplayUtils.sp2px(20));
        builder.setMessageTextColor(R.color.live_switch_board_message_color);
        builder.setMessage(getApplicationContext().getString(R.string.live_switch_board_message));
        builder.setDialogListener(new CCAlertDialog.OnDialogListener() {
            @Override
            public void onPositive(DialogInterface dialog) {
                dialog.dismiss();
                GroupServiceImpl.INSTANCE.requestSwitchVideo(mSubjectId, previewUserId, new SwitchVideoCallback() {
                    @Override
                    public void invoke(int gid, long code) {
                        // Only code 32929 produces feedback; every other result code is silent
                        // here.
                        if (code == 32929) {
                            ToastUtils.showShortToast(getApplicationContext(), R.string.live_switch_board_error_tip);
                        }
                    }
                });
            }

            @Override
            public void onNegative(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        mSwitchToBoardDialog = builder.create(getActivity());
        mSwitchToBoardDialog.show();
    }
    
    @Override
    public void onUserHeadIconClick(int uid, int position) {
        handleUserHeadIconClick(uid, position);
    }

    private void destroyLiveSaleView() {
        if (mLiveSaleView != null) {
            mLiveSaleView.onDestroy();
        }
        // onDestroy always runs, but the view is detached from its parent only while the activity
        // is not finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (mLiveSaleView != null) {
                mLiveSaleView.detachFromParent();
            }
        }
    }

    private void destroyLiveExceptionView() {
        if (mLiveExceptionView != null) {
            mLiveExceptionView.onDestroy();
        }
    }

    private void destroyNoticeDialog() {
        if (mNoticeDialog != null) {
            mNoticeDialog.dismiss();
            // Clearing the field makes repeated calls harmless.
            mNoticeDialog = null;
        }
    }

    /**
     * If system auto-rotate is off, the screen is pinned to portrait right away as a non-forced
     * change. The listener is only created here; switchOrientation enables it.
     */
    private void initOrientation() {
        if (!DeviceUtils.isOrientationOpen(getActivity())) {
            checkOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, false);
        }
        mOrientationListener = new OrientationEventListener(getActivity()) {

            @Override
            public void onOrientationChanged(int rotation) {
                if (isActivityFinished()) {
                    return;
                }
                // -1 means no usable angle, for example when the device lies flat. The last stored
                // angle is kept.
                if (rotation == -1) {
                    return;
                }
                // The angle is stored before any of the guards below, so a later click into
                // landscape can still pick the side even while auto-rotation is suppressed.
                mRotation = rotation;

                // 系统是否开启感应
                if (!DeviceUtils.isOrientationOpen(getActivity())) {
                    return;
                }
                // 当前大窗为vr，不触发
                if (isVrOnBigWindow()) {
                    return;
                }
                // 手机直播预览不触发
                if (isMobilePreview()) {
                    return;
                }
                // 讲座模式不触发
                if (isLecture()) {
                    return;
                }

                // 直播已结束
                if (mobileLiveFinishView.getVisibility() == View.VISIBLE) {
                    return;
                }
                // 非auto模式不触发
                if (mWidgetFragment != null && mWidgetFragment.isWidgetOrientationNotAuto()) {
                    return;
                }
                // 已标记禁止旋转
                if (blockOrientation) {
                    return;
                }
                // 隐私对话框显示中，不触发
                if (LogicStatusManager.getInstance().isShowPrivacyDialog()) {
                    return;
                }
                //提示弹窗显示时,不受重力自动旋转
                if(mPromptDisplay){
                    return;
                }

                // 分屏不支持自动旋转
                if (LargeWindowUtils.isInMultiWindowMode(getContext())) {
                    LogUtils.e("PlayerUtils", "分屏不支持旋转屏幕 ! ! !");
                    return;
                }

                final int orientation;
                // Only angles within 15 degrees of 90, 270 or 0 act, with the bounds themselves
                // excluded. For example, 80 gives reverse landscape, 270 gives landscape, 350
                // gives portrait, and 45 or 105 leave the orientation as it is.
                if (rotation > 75 && rotation < 105) {

                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;

                } else if (rotation > 255 && rotation < 285) {

                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

                } else if (rotation < 15 || rotation > 345) {

                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

                } else {
                    return;
                }
                // rotateBI must run before checkOrientation. It compares against the current
                // requested orientation and reads forceScreen, and checkOrientation changes both,
                // so the rotation would never be reported if the order were swapped.
                rotateBI(orientation);
                checkOrientation(orientation, false);
            }
        };
    }

    /**
     * Reports a sensor rotation only when it would change the orientation and no clicked
     * orientation is in force.
     */
    private void rotateBI(int orientation) {
        if (getRequestedOrientation() != orientation && !forceScreen) {
            if (isLandScape(orientation)) {
                orientationBI("rotate_landscape");
            } else {
                orientationBI("rotate_portrait");
            }
        }
    }

    /**
     * The listener is created lazily and enabled only while the activity is in the foreground.
     * Disabling keeps the instance for reuse.
     */
    private void switchOrientation(boolean isOpen) {
        if(isOpen) {
            if (mOrientationListener == null) {
                initOrientation();
            }
            if(checkCurrentActivityIsForeground()) {
                mOrientationListener.enable();
            }
        } else {
            if (mOrientationListener != null) {
                mOrientationListener.disable();
            }
        }
    }

    /**
     * 切换屏幕方向
     * @param rotation 目标屏幕方向
     */
    @Override
    public void orientate(int rotation, boolean isClick) {
        if (isClick) {
            // 目标为自动横屏时，按设备类型与当前角度选择横屏方向
            if (rotation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                // Tablets always use LANDSCAPE. On phones the last sensor angle decides: above 180
                // (e.g. 270) gives LANDSCAPE, otherwise (e.g. 90, or 0 if no angle was reported
                // yet) gives REVERSE_LANDSCAPE.
                if (TabletDeviceManager.getInstance().isTablet() || mRotation > 180) {
                    rotation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else {
                    rotation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                }
            }

            if (rotation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                // 目标方向为竖屏
                orientationBI("click_group_live_back");
            } else if (rotation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                // 目标方向为横屏
                orientationBI("click_group_live_fullscreen");
            } else if (rotation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                // 目标方向为横屏
                orientationBI("click_group_live_fullscreen");
            }
        }
        // A click passes isClick through, which marks the result as forced and protects it from
        // sensor portrait requests.
        checkOrientation(rotation, isClick);
    }


    /**
     * 平板进入分屏且当前为横屏时，强制切回竖屏。
     */
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (TabletDeviceManager.getInstance().isTablet()) {
            // Acting only when the mode actually changes avoids forcing portrait again on repeated
            // callbacks with the same mode.
            if (mIsInMultiWindowMode != isInMultiWindowMode) {
                mIsInMultiWindowMode = isInMultiWindowMode;
                if (mIsInMultiWindowMode && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // This goes through the click path, so the forced portrait is not treated as a
                    // sensor change.
                    checkOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, true);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // While the privacy dialog shows, the orientation saved for it is re-applied and all
        // layout updates are skipped. updateLayoutResolution still runs in both cases.
        if (LogicStatusManager.getInstance().isShowPrivacyDialog() && isAdded()) {
            getActivity().setRequestedOrientation(LogicStatusManager.getInstance().getPrivacyShowOrientation());
        } else {
            // mContentSecurityView must exist here; its margins are 60dp at the sides and 13dp on
            // top in landscape, and 20dp and 6dp in portrait.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContentSecurityView.getLayoutParams();
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
                if (mPropsListDialog != null && mPropsListDialog.isShowing()) {
                    mPropsListDialog.reConfig(false);
                }
                if (mLiveSaleView != null) {
                    mLiveSaleView.reConfig(false);
                }
                orientationBI("enter_fullscreen");
                if (mEarthQuakeDialog != null && mEarthQuakeDialog.isShowing()) {
                    mEarthQuakeDialog.showHorizontalHeight();
                }
                params.rightMargin = params.leftMargin = DensityUtil.dip2px(getApplicationContext(), 60);
                params.topMargin = DensityUtil.dip2px(getApplicationContext(), 13);
                mBannerView.setVisibility(View.GONE);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
                orientationBI("quit_fullscreen");
                if (mPropsListDialog != null && mPropsListDialog.isShowing()) {
                    mPropsListDialog.reConfig(true);
                }
                if (mLiveSaleView != null) {
                    mLiveSaleView.reConfig(true);
                }
                if (mEarthQuakeDialog != null && mEarthQuakeDialog.isShowing()) {
                    mEarthQuakeDialog.showVerticalHeight();
                }
                params.rightMargin = params.leftMargin = DensityUtil.dip2px(getApplicationContext(), 20);
                params.topMargin = DensityUtil.dip2px(getApplicationContext(), 6);
                if (GroupLiveBannerCenter.INSTANCE.getNeedShow()) {
                    mBannerView.setVisible(View.VISIBLE);
                } else {
                    mBannerView.setVisibility(View.GONE);
                }

                // The banner listener is registered again on every change to portrait.
                GroupLiveBannerCenter.INSTANCE.registerListener(mBannerListener);
            }
            updateWitchView();
            if (mLiveSaleView != null) {
                bindLiveSaleView(mLiveSaleView.checkHasLiveSale());
            }
            mContentSecurityView.setLayoutParams(params);

            if (mLiveToolPanelView != null && mLiveToolPanelView.getParent() != null && !isActivityFinished()) {
                // isWidgetForce is consumed by a single reLayout and then reset.
                mLiveToolPanelView.reLayout(getActivity(), getRequestedOrientation(), isWidgetForce);
                isWidgetForce = false;
            }
        }
        updateLayoutResolution(newConfig.orientation);
    }

    private void updateWitchView() {
        if (getActivity() == null || getContext() == null) {
            return;
        }
        if (isActivityFinished()) {
            return;
        }
        int orientation = getResources().getConfiguration().orientation;
        boolean isInMultiWindowMode = LargeWindowUtils.isInMultiWindowMode(getContext());
        boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        // The entrance shows only when it is needed and the keyboard is hidden, and either the
        // screen is portrait or the window is in multi-window mode.
        boolean shouldShow = mNeedShowWitch && !mIsKeyBoardVisible && (!isLandscape || isInMultiWindowMode);
        if (shouldShow) {
            boolean showLandscape = false;
            Group group = GroupServiceImpl.INSTANCE.getGroup(mSubjectId);
            // A missing group counts as state 0, which keeps the portrait entrance without
            // measuring.
            short state = group != null ? group.activityState() : 0;
            if (state != 0) {
                Rect rect = mLivePresenter.getContentRect(orientation);
                // The entrance goes sideways when its height does not fit below the content. For
                // example, a root of 1600px, a content rect of 600px and a mic list of 200px leave
                // 800px, so a showHeight of 900px (entrance plus margin minus 10dp) picks the
                // landscape entrance.
                int contentHeight = rect.bottom - rect.top + getResources().getDimensionPixelSize(R.dimen.live_mic_list);
                int bottomHeight = mRootView.getHeight() - contentHeight;
                int showHeight = getResources().getDimensionPixelSize(R.dimen.live_witch_portrait) + getResources().getDimensionPixelSize(R.dimen.live_witch_margin)
                        - DensityUtil.dip2px(getApplicationContext(), 10);
                // 底部空间不足以放下竖屏入口时使用横向入口
                showLandscape = showHeight > bottomHeight;
            }
            if (showLandscape) {
                mWitchLayoutLandscape.setVisibility(View.VISIBLE);
                mWitchLayoutPortrait.setVisibility(View.GONE);
                // Names that are empty or longer than 6 characters hide the entrance that was just
                // made visible. Exactly 6 characters use 9sp, shorter names use 10sp. mWitchModel
                // must be set whenever mNeedShowWitch is true.
                if (TextUtils.isEmpty(mWitchModel.getEntranceName()) || mWitchModel.getEntranceName().length() > 6) {
                    mWitchLayoutLandscape.setVisibility(View.GONE);
                } else {
                    mWitchTxtLandscape.setText(mWitchModel.getEntranceName());
                    if (mWitchModel.getEntranceName().length() == 6) {
                        mWitchTxtLandscape.setTextSize(9f);
                    } else {
                        mWitchTxtLandscape.setTextSize(10f);
                    }
                }
            } else {
                mWitchLayoutLandscape.setVisibility(View.GONE);
                mWitchLayoutPortrait.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(mWitchModel.getEntranceName()) || mWitchModel.getEntranceName().length() > 6) {
                    mWitchLayoutPortrait.setVisibility(View.GONE);
                } else {
                    mWitchTxtPortrait.setText(mWitchModel.getEntranceName());
                    if (mWitchModel.getEntranceName().length() == 6) {
                        mWitchTxtPortrait.setTextSize(9f);
                    } else {
                        mWitchTxtPortrait.setTextSize(10f);
                    }
                }
            }
            // This is reported on every call that shows the entrance, including each configuration
            // change.
            biForGroupChatClick("show");
        } else {
            mWitchLayoutLandscape.setVisibility(View.GONE);
            mWitchLayoutPortrait.setVisibility(View.GONE);
        }
    }

    boolean needRectDetect;

    /**
     * Applies a target orientation only when it differs from the requested one, and returns true
     * only in that case. forceScreen records whether the last applied change came from a click.
     */
    private synchronized boolean checkOrientation(int currentRotation, boolean isClick) {
        if (isActivityFinished()) {
            return false;
        }
        if (getActivity() == null) {
            return false;
        }
        if (getRequestedOrientation() != currentRotation) {
            // A sensor-driven portrait request is ignored while a clicked orientation is in force,
            // so tilting the device cannot undo a user-chosen landscape.
            if (forceScreen && !isClick && currentRotation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                return false;
            }
            forceScreen = isClick;
            preOrientation(currentRotation);
            boolean isLandscape = isLandScape(currentRotation);
            Window window = getActivity().getWindow();
            if (window != null) {
                // Landscape also turns on window fullscreen and sets needRectDetect. Portrait only
                // clears fullscreen and leaves needRectDetect as it was.
                if (isLandscape) {
                    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    needRectDetect = true;
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
            getActivity().setRequestedOrientation(currentRotation);
            LogUtils.d("GroupLiveFragment", "checkOrientation orientation:" + currentRotation + "isforce:" + isClick);
            mContentPresenter.orientationChange(isLandscape);
            return true;
        }
        // Asking for the orientation already in effect clears the forced state, even from the
        // sensor. For example, after clicking into landscape, physically turning the device to
        // landscape lets a later portrait tilt rotate back.
        forceScreen = false;
        return false;
    }
}
