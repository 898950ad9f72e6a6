package com.quavivik.ralnotor.module.tgroup.live;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralnotor.module.group.ActivityInfo;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCDialogRouter;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.main.object.UserLiveInfoVo;
import com.quavivik.ralnotor.common.callback.PermissionCallback;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.cache.UserLiveInfoCacheManager;
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback;
import com.quavivik.ralnotor.dialog.CCAlertDialog;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.library.group.service.SimpleGroupWorkflow;
import com.quavivik.ralnotor.listener.OnAddGroupListener;
import com.quavivik.ralnotor.listener.OnChatActionListener;
import com.quavivik.ralnotor.live.engine.shell.CCLiveEnableShell;
import com.quavivik.ralnotor.live.flow.FlowServiceImpl;
import com.quavivik.ralnotor.live.flow.FlowStatus;
import com.quavivik.ralnotor.live.flow.model.FlowModel;
import com.quavivik.ralnotor.live.flow.permission.FlowPermissionManager;
import com.quavivik.ralnotor.live.tool.LiveToolPanelView;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.module.message.ui.ChatFragment;
import com.quavivik.ralnotor.module.tgroup.live.presenter.MicListPresenter;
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
import com.quavivik.ralnotor.module.tgroup.ui.widget.WBSelectorDialog;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.OnWBDrawListener;
import com.quavivik.ralnotor.permission.PermissionXCallback;
import com.quavivik.ralnotor.permission.PermissionXUtilKt;
import com.quavivik.ralnotor.sale.ui.LiveSaleView;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import com.quavivik.common.preference.PreferenceHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

public class GroupLiveFragment extends AbstractFragment implements OnAddGroupListener,
		OnTGroupExitListener, OnTGroupQuizListener, MicAndHandUpListFragment.OnRefreshUIListener,
		OnVisibleChangedListener, TouchDispatchedListener, Observer, MediaStatusObserver, View.OnClickListener,
		ChangeOrientateListener, OnChatActionListener, MicListPresenter.OnMicListVideoStateChangeListener,
		EvaluateActionListener, WBSelectorDialog.OnClickItemListener, OnWBOperationListener,
		OnWBDrawListener, OnMobileLiveOptListener, MicAndHandUpFragment.OnMicAndHandUpListener,
		OnRewardActionListener, WidgetFragment.WidgetDelegate, OnMediaRefreshListener,
		CoursewareFragment.H5PPTActionListener, ChatFragment.OnRecallActionListener,
		OnExitLocalVideoListener, OnVideoListChangeListener, OnReportSquareEventListener {

	private boolean isGroupActive;
	private boolean isGroupLive;
	private LiveToolPanelView mLiveToolPanelView;
	private long mSubjectId;
	private CompositeDisposable compositeDisposable;
	private int mGroupNextType;
	private boolean isActivityInfoReturned;
	private boolean isPowerReturned;
	private boolean isMyselfInfoReturned;
	private boolean isActivitySimpleInfoActiveReturned;
	private Dialog mGuideToLiveDialog;

	private RelativeLayout mLiveEntranceLayout;
	private ImageView mLiveEntranceCover;
	private ImageView mLiveEntranceAnim;
	private LiveSaleView mLiveSaleView;

	/**
	 * Acts only once both the user-info and activity-simple-info replies have arrived, in either
	 * order. Both flags are cleared first, so the next pair of replies triggers it again.
	 */
	private void checkSwitchActive(long groupId, boolean isNotifyStart, boolean ignoreFlowPermissionDialog) {
		if (isMyselfInfoReturned&&isActivitySimpleInfoActiveReturned){
			isMyselfInfoReturned=false;
			isActivitySimpleInfoActiveReturned=false;
			hideLiveEntrance();

			UserLiveInfoVo vo=UserLiveInfoCacheManager.INSTANCE.getUserLiveInfo();
			if (vo!=null){
				boolean isMobilePlatform=vo.isMobilePlatform();
				if (!isMobilePlatform){
					boolean isLive=vo.isLecture();
					// Lecturing on a non-mobile platform: a member gets a passive entrance whose
					// tap shows an error dialog, and a non-member's page is finished. The return
					// skips switchActiveCmd in both cases.
					if (isLive){
						boolean havePermission=isGroupMember(getUserIdentify());
						if (havePermission){
							LogUtils.d("GroupLiveFragment","checkSwitchActive pc端直播，手机端参加是群成员直播");
							onUnActiveActivityInfo();
							showLiveEntrance(groupId, isNotifyStart, ignoreFlowPermissionDialog,false);
						}else {
							LogUtils.d("GroupLiveFragment","checkSwitchActive pc端直播，手机端参加非群成员直播");
							if (getActivity()!=null){
								getActivity().finish();
							}
						}
						return;
					}else if (vo.isAttendLive()){
						boolean havePermission=isGroupMember(getUserIdentify());
						if (havePermission){
							LogUtils.d("GroupLiveFragment","checkSwitchActive pc端参加直播，手机端参加直播，且用户是当前群的群成员");
							guideToChangeLive(groupId, isNotifyStart, ignoreFlowPermissionDialog);
							return;
						}
					}
				}
			}
			switchActiveCmd(groupId, isNotifyStart, ignoreFlowPermissionDialog);
		}

	}

	/**
	 * The entrance is shown with canChangeLive true, so tapping it reopens this dialog after a
	 * dismissal. Any earlier dialog is dismissed first, leaving one held in mGuideToLiveDialog.
	 */
	private void guideToChangeLive(long groupId, boolean isNotifyStart, boolean ignoreFlowPermissionDialog) {
		if (isActivityFinished()) {
			return;
		}
		showLiveEntrance(groupId, isNotifyStart, ignoreFlowPermissionDialog,true);
		dismissGuideToLiveDialog();
		mGuideToLiveDialog = new CCAlertDialog.Builder()
				.setCancelText(getApplicationContext().getResources().getString(com.quavivik.ralnotor.live.R.string.live_action_cancel))
				.setSureText(getApplicationContext().getResources().getString(com.quavivik.ralnotor.live.R.string.live_action_ok))
				.setSureTextColor(com.quavivik.ralnotor.live.R.color.cc_app_color)
				.setTitle(getApplicationContext().getResources().getString(com.quavivik.ralnotor.live.R.string.cc_core_system_alert))
				.setMessage(getApplicationContext().getResources().getString(com.quavivik.ralnotor.live.R.string.live_guide_to_change))
				.setDialogListener(new CCAlertDialog.OnDialogListener() {
					@Override
					public void onPositive(DialogInterface dialog) {
						// Hiding the entrance also dismisses the guide dialog through
						// dismissGuideToLiveDialog before the switch is requested.
						hideLiveEntrance();
						switchActiveCmd(groupId, isNotifyStart, ignoreFlowPermissionDialog);
						dialog.dismiss();
					}

					@Override
					public void onNegative(DialogInterface dialog) {
						onUnActiveActivityInfo();
						dialog.dismiss();
					}
				}).create(getActivity());
		mGuideToLiveDialog.show();

	}

	private void dismissGuideToLiveDialog() {
		if (mGuideToLiveDialog!=null&&mGuideToLiveDialog.isShowing()){
			mGuideToLiveDialog.dismiss();
			mGuideToLiveDialog=null;
		}
	}

	private void showLiveEntrance(long groupId, boolean isNotifyStart, boolean ignoreFlowPermissionDialog, boolean canChangeLive) {
		mLiveEntranceLayout.setVisibility(View.VISIBLE);
		View.OnClickListener listener=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (canChangeLive){
					guideToChangeLive(groupId, isNotifyStart, ignoreFlowPermissionDialog);
				}else {
					if (isActivityFinished()) {
						return;
					}
					CCDialogRouter service=BridgeServiceManager.getInstance().getService(CCDialogRouter.class);
					if (service!=null){
						service.showSingleDialog(getApplicationContext(),
								getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_client_error_1),
								 getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_illegal_notification_done),
								null);
					}
				}

			}
		};
		mLiveEntranceLayout.setOnClickListener(listener);
		GroupVo groupVo=ProxyFactory.getInstance().getTCacheProxy().getGroupCache().get(mSubjectId);
		String avatar="";
		if (groupVo!=null){
			avatar=groupVo.getGroupAvatar();
		}
		CCImageViewDisplayExtKt.displayCircleImage(mLiveEntranceCover,avatar,
				com.quavivik.ralnotor.live.R.drawable.cc_core_avatar_default_icon,
				com.quavivik.ralnotor.live.R.drawable.cc_core_avatar_default_icon);
		// The cast expects the view's drawable to be an AnimationDrawable. The null check only
		// covers an image with no drawable.
		final AnimationDrawable animationDrawable = (AnimationDrawable) mLiveEntranceAnim.getDrawable();;
		if (animationDrawable != null) {
			animationDrawable.start();
		}

	}

	private void hideLiveEntrance() {
		dismissGuideToLiveDialog();
		mLiveEntranceLayout.setVisibility(View.GONE);
		// The listener is removed so a hidden entrance cannot reopen the guide or error dialog.
		mLiveEntranceLayout.setOnClickListener(null);

		final AnimationDrawable animationDrawable = (AnimationDrawable) mLiveEntranceAnim.getDrawable();
		if (animationDrawable!=null&&animationDrawable.isRunning()){
			animationDrawable.stop();
		}

	}

	/**
	 * Matches the inactive branch of onActivityInfo, except that the banner is not cleared. The
	 * page goes back to portrait.
	 */
	private void onUnActiveActivityInfo() {
		hideLoadingDialog();
		hideTip4GDialog();
		adjustInactiveBoardDrawer();

		updateUIByActiveStatus(false);
		GroupStatusManager.getInstance().setGroupLive(false, mSubjectId);
		switchActive(false);
		checkOrientation(Configuration.ORIENTATION_PORTRAIT, true);
	}

	private void switchActiveCmd(long groupId, boolean isNotifyStart, boolean ignoreFlowPermissionDialog) {
		LogUtils.d("GROUP_OPEN_FLOW", "onRequestSwitchActive...");
		SimpleGroupWorkflow workflow = new SimpleGroupWorkflow() {
			@Override
			public void onSwitchActive(long groupId, int status, String message, String url) {
				if (isActivityFinished()) {
					return;
				}
				LogUtils.d("GroupLiveFragment", "switchActiveCmd.onSwitchActive: status = " + status);
				// These three statuses hand the returned url to the browser and finish the page.
				// An empty url does nothing here, and the loading dialog is not hidden on this
				// path.
				if (status == 32942
						|| status == 32943
						|| status == 32944) {
					// 打开h5页面
					if (!TextUtils.isEmpty(url)){
						CCBrowserSDK.getInstance().startWebActivity(requireActivity(),"",url,false);
						getActivity().finish();
					}

				} else {
					// Whatever thread the workflow calls back on, the UI work runs on the main
					// thread. It is added to compositeDisposable so it can be dropped together
					// with the fragment.
					compositeDisposable
							.add(io.reactivex.Observable.just(1).observeOn(AndroidSchedulers.mainThread())
									.subscribe(new Consumer<Integer>() {
										@Override
										public void accept(Integer integer) throws Exception {
											hideLoadingDialog();
											GroupLiveFragment.this.onActivityOpen(groupId, status, message);
										}
									}));
				}

			}

			@Override
			public void onActivityInfo(long groupId, int status, ActivityInfo activityInfo) {
				if (isActivityFinished()) {
					return;
				}
				LogUtils.d("GroupLiveFragment", "switchActiveCmd.onActivityInfo: status = " + status);
				compositeDisposable
						.add(io.reactivex.Observable.just(1).observeOn(AndroidSchedulers.mainThread())
								.subscribe(new Consumer<Integer>() {
									@Override
									public void accept(Integer integer) throws Exception {
										GroupLiveFragment.this.onActivityInfo(groupId, status, activityInfo, isNotifyStart, ignoreFlowPermissionDialog);
									}
								}));
			}
		};
		GroupServiceImpl.INSTANCE.switchActive(groupId, workflow);
	}

	private void onActivityOpen(long groupId, int status, String message) {
		if (isActivityFinished()) {
			return;
		}
		// Statuses 0 and 32825 are left alone here. Any other status clears the active and live
		// flags.
		if (status != 0 && status != 32825) {
			dismissCommonDialog();
			isGroupActive = false;
			isGroupLive = false;

			// 提示错误并关闭页面
			if (status == 32890
					|| status == 32889) {
				CCDialogRouter service=BridgeServiceManager.getInstance().getService(CCDialogRouter.class);
				if (service!=null){
					service.showSingleDialog(getApplicationContext(),
							getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_client_error_1),
							 getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_illegal_notification_done),
							null);
				}

				if (getActivity() != null) {
					getActivity().finish();
				}
			}

			// This status only shows a toast; the page stays open.
			if (status == -10002) {
				ToastUtils.makeText(getApplicationContext(),
						com.quavivik.ralnotor.live.R.string.errorCode_10002, Toast.LENGTH_LONG)
					.show();
			}
		}
	}

	private void onActivityInfo(long groupId, int status, ActivityInfo activityInfo, boolean isNotifyStart, boolean ignoreFlowPermissionDialog) {
		// An activity state of 0 takes the inactive path. Any other state is gated behind the 4G
		// tip dialog, whose negative action finishes the page.
		if (activityInfo.getActivityState() == 0) {
			hideLoadingDialog();
			hideTip4GDialog();
			adjustInactiveBoardDrawer();

			updateUIByActiveStatus(false);
			GroupStatusManager.getInstance().setGroupLive(false, mSubjectId);
			switchActive(false);
			checkOrientation(Configuration.ORIENTATION_PORTRAIT, true);
			clearBannerView();
		} else {
			// Captured before the 4G dialog, so the positive action uses the state as it was when
			// the dialog opened.
			final boolean isLive = isLive();
			showTip4GDialog(new CommonDialogCallback() {
				@Override
				public void doPositiveAction() {
					if (isLive) {
						switchLive(true);
						if (mLiveSaleView!=null){
							if (activityInfo.getUserIds()!=null){
								// The seller id is narrowed from long to int.
								mLiveSaleView.showSaleInfo((int) activityInfo.getUserIds().getLiveSeller());
							}
						}
					} else {
						switchActive(true);
					}
					// 直播中或者开始直播，都需要获得音视权限
					requestPermissionOfLive(new PermissionCallback() {
						@Override
						public void permissionGranted() {
							if (isActivityFinished()) {
								return;
							}
							requestMediaInfo();

							CCLiveEnableShell shell= BridgeServiceManager.getInstance().getService(CCLiveEnableShell.class);
							boolean enableFlowWindow=true;
							if (shell!=null){
								enableFlowWindow=shell.flowEnable();
							}
						    // 请求通知权限
							requestPostNotificationPermission();

							// The float window is skipped when the shell disables it. Below
							// Android M no overlay permission is checked. Only an already
							// displayed flow is updated, never created.
							if (enableFlowWindow && (!FlowPermissionManager.INSTANCE.isOverAndroidM() ||
									FlowPermissionManager.INSTANCE.applyFloatWindow(getActivity(),ignoreFlowPermissionDialog))) {
								if (FlowServiceImpl.INSTANCE.flowDisplaying(mSubjectId) ) {
									// This shadows the callback's activityInfo and reads the
									// cached info for mSubjectId at grant time.
									ActivityInfo activityInfo=GroupServiceImpl.INSTANCE.getActivityInfo(mSubjectId);
									FlowModel model = new FlowModel();
									if (GroupStatusManager.getInstance().isThirdMediaPlayed()) {
										model.setStatus(FlowStatus.PAUSE);
									} else {
										model.setStatus(FlowStatus.LIVE);
									}
									model.setGroupId(mSubjectId);
									if (activityInfo!=null&&activityInfo.getLiveInfo()!=null){
										model.setUrl(activityInfo.getLiveInfo().getImageUrl());
									}
									FlowServiceImpl.INSTANCE.updateFlow(model);
								}
							}

							// Except when mGroupNextType is 7, the banner waits for both the
							// activity-info and power replies. Both flags are reset after it is
							// drawn.
							if (mGroupNextType == 7) {
								updateBannerView();
							} else {
								isActivityInfoReturned = true;
								if (isPowerReturned) {
									updateBannerView();
									isPowerReturned = false;
									isActivityInfoReturned = false;
								}
							}

							if (mLiveToolPanelView!=null){
								mLiveToolPanelView.requestNewWidget();
							}
						}

						@Override
						public void permissionDenied() {
							hideLoadingDialog();
							if (!isActivityFinished()) {
								getActivity().finish();
							}
						}
					});
				}

				@Override
				public void doNegativeAction() {
					if (getActivity() != null) {
						getActivity().finish();
					}
				}
			});
			// Remaining rest in seconds is restTime minus the seconds elapsed since timerBegin,
			// using the server-offset clock. For example, restTime 600, timerBegin 1000 and a
			// clock of 1,120,000 ms give 600 - (1120 - 1000) = 480. The result goes negative once
			// the rest has run out.
			if (activityInfo.getK12Info()!=null&&activityInfo.getK12Info().getHavingRest()){
				long timerBegin=activityInfo.getK12Info().getTimerBegin();
				startRest((int) (activityInfo.getK12Info().getRestTime()-(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset()/1000-timerBegin)));
			}
			checkCoustomLogo(activityInfo.getCustomLogo());
		}
	}

	/**
	 * Runs only on Android 13 and later while notifications are off, and prompts at most once per
	 * calendar day. A stored value of 0 means it was never asked.
	 */
	private void requestPostNotificationPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
				&& getActivity() != null
				&& !getActivity().isFinishing()) {
			NotificationManager manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
			if (!manager.areNotificationsEnabled()) {
				long poster = PreferenceHelper.instance(getActivity()).getLong("module_live", "live_post_notification", 0L);
				// 是否需要弹窗
				long nowTime = SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset();
				boolean showPostNotification = poster <= 0L;
				if (!showPostNotification) {
					// Days are compared as yyyyMMdd in the default locale and time zone. Passing
					// local midnight allows a new prompt even under 24 hours later.
					SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
					// 相同日期不能弹窗
					if (TextUtils.equals(format.format(nowTime), format.format(poster))) {
						showPostNotification = false;
					} else {
						showPostNotification = true;
					}
				}

				if (showPostNotification) {
					// The time is saved before asking, so a denial still uses up that day's
					// prompt.
					PreferenceHelper.instance(getActivity()).putLong("module_live", "live_post_notification", nowTime);
					// Both outcomes are ignored; the live flow does not depend on this permission.
					PermissionXUtilKt.requestPermissionByPermissionX(this, Manifest.permission.POST_NOTIFICATIONS, new PermissionXCallback() {
						@Override
						public void permissionDenied() {

						}

						@Override
						public void permissionGranted() {

						}
					});
				}
			}
		}
	}

}
