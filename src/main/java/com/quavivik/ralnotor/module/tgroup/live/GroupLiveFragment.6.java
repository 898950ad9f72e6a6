package com.quavivik.ralnotor.module.tgroup.live;
import android.os.Handler;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralnotor.module.group.ActivityInfo;
import com.ralnotor.module.group.Group;
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager;
import com.quavivik.ralnotor.account.notify.OnAccountChangedListener;
import com.quavivik.ralnotor.account.notify.OnConnectChangedListener;
import com.quavivik.ralnotor.account.notify.OnKickOffListener;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.service.wx.CCWXService;
import com.quavivik.ralnotor.bridge.service.wx.model.WXBindConfigModel;
import com.quavivik.ralnotor.bridge.service.wx.model.WXCustomStatusModel;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMicAndHandUpItemVo;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.core.evaluate.EvaluateStatusManager;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.library.group.media.MediaServiceImpl;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.listener.OnAddGroupListener;
import com.quavivik.ralnotor.listener.OnChatActionListener;
import com.quavivik.ralnotor.live.engine.shell.CCLiveEnableShell;
import com.quavivik.ralnotor.live.flow.FlowServiceImpl;
import com.quavivik.ralnotor.live.flow.FlowStatus;
import com.quavivik.ralnotor.live.flow.model.FlowModel;
import com.quavivik.ralnotor.live.flow.permission.FlowPermissionManager;
import com.quavivik.ralnotor.live.tool.LiveToolPanelView;
import com.quavivik.ralnotor.module.message.ui.ChatFragment;
import com.quavivik.ralnotor.module.tgroup.live.presenter.ContentPresenter;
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
import com.quavivik.ralnotor.module.tgroup.ui.ControlFragment;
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
import com.quavivik.ralnotor.widget.BottomItemDialog;
import com.quavivik.ralnotor.widget.ContentSecurityView;
import java.util.List;
import java.util.Observer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * group live fragment
 */
public class GroupLiveFragment extends AbstractFragment implements
		OnAddGroupListener, OnTGroupExitListener,
		OnTGroupQuizListener, MicAndHandUpListFragment.OnRefreshUIListener,
		OnVisibleChangedListener, TouchDispatchedListener, Observer,
		MediaStatusObserver, View.OnClickListener,
		ChangeOrientateListener, OnChatActionListener, MicListPresenter.OnMicListVideoStateChangeListener,
		EvaluateActionListener, WBSelectorDialog.OnClickItemListener,
		OnWBOperationListener, OnWBDrawListener,
		OnMobileLiveOptListener, MicAndHandUpFragment.OnMicAndHandUpListener,
		OnRewardActionListener, WidgetFragment.WidgetDelegate, OnMediaRefreshListener,
		CoursewareFragment.H5PPTActionListener, ChatFragment.OnRecallActionListener, OnExitLocalVideoListener,
		OnVideoListChangeListener, OnReportSquareEventListener {

	private Handler mHandler;

	private View localVideoOperatorView;
	private BottomItemDialog localVideoOperationDialog;
	private ContentSecurityView mContentSecurityView;

	private long mSubjectId;
	// 记录横竖屏旋转的角度
	private OrientationEventListener mOrientationListener;
	private boolean isGroupActive;
	private RelativeLayout mLiveToolContainer;
	private LiveSaleView mLiveSaleView;
	private LiveToolPanelView mLiveToolPanelView;

	private MicAndHandUpFragment mMicAndHandUpFragment;
	private ControlFragment mControlFragment;

	private MicAndHandUpListFragment mMicAndHandUpListFragment;

	private RelativeLayout mLiveToolPortraitMin;
	private ContentPresenter mContentPresenter;

	private LinearLayout mSaleView;
	private View mHandOrPlayerView;

	private View mHandMicListView;

	private ViewGroup subWindowContainer;

	private boolean isNeedHang;
	private boolean isDrawerOpened;
	private boolean destroyFlow;
	private boolean hideFlow;
	private boolean mNeedShowWitch;
	private int mGroupNextType;
	private boolean mIsShowVideoList;
	private WXCustomStatusModel mWitchModel;

	private List<TGroupMicAndHandUpItemVo> mVideoList;

	private ImageView mLiveVodImg;

	private boolean blockOrientation;

	private void preOrientation(int currOrientation) {
		if (localVideoOperationDialog != null) {
			localVideoOperationDialog.dismiss();
		}

		if (mControlFragment != null) {
			mControlFragment.orientationChange(currOrientation);
		}

		updateInputContainer(isLandScape(currOrientation));
		// In landscape the hand and mic list is hidden, and the video list shows only when
		// mIsShowVideoList is set.
		if (isLandScape(currOrientation)) {
			mHandMicListView.setVisibility(View.GONE);
			showOrHideHandOrMicView(false);
			mHandOrPlayerView.setVisibility(View.VISIBLE);
			CCImageViewDisplayExtKt.displayNormalImage(mLiveVodImg,
					com.quavivik.ralnotor.live.R.drawable.live_vod_landscape,
					com.quavivik.ralnotor.live.R.drawable.live_vod_landscape,
					com.quavivik.ralnotor.live.R.drawable.live_vod_landscape);

			if (mControlFragment != null) {
				mControlFragment.dismissDialog();
			}

			// 视频列表
			this.subWindowContainer.setVisibility(mIsShowVideoList ? View.VISIBLE : View.GONE);

			processOrientationRelatedToWB("land");
			localVideoOperatorView.setVisibility(View.GONE);
		} else {
			this.subWindowContainer.setVisibility(View.GONE);
			if (isActive()) {
				mHandMicListView.setVisibility(View.VISIBLE);
			} else {
				mHandMicListView.setVisibility(View.GONE);
			}
			// In portrait the hand or mic view is shown only for a live, non-lecture,
			// non-mobile-preview session.
			showOrHideHandOrMicView(isLive() && !isLecture() && !isMobilePreview());
			CCImageViewDisplayExtKt.displayNormalImage(mLiveVodImg,
					com.quavivik.ralnotor.live.R.drawable.live_vod,
					com.quavivik.ralnotor.live.R.drawable.live_vod,
					com.quavivik.ralnotor.live.R.drawable.live_vod);
			processOrientationRelatedToWB("portrait");
			//检测麦上是否有自己的音频视频
			if (mMicAndHandUpListFragment != null && mMicAndHandUpListFragment.hasLocalVideo() && !isLecture()) {
				localVideoOperatorView.setVisibility(View.VISIBLE);
			} else {
				localVideoOperatorView.setVisibility(View.GONE);
			}
		}
	}

	private OnConnectChangedListener connectChangedListener;
	private OnAccountChangedListener accountChangedListener;
	private OnKickOffListener kickOffListener;
	private boolean isInEvaluatePage;
	private boolean mIsOnPause;

	@Override
	public void onStart() {
		LogUtils.d("GroupLiveFragment", "onStart");
		pauseVideo(false);
		GroupStatusManager.getInstance().setInGroup(true);
		GroupStatusManager.getInstance().setLiveInHang(false);
		// A floating window left from an earlier stop is always torn down here. If it belongs to
		// another group, this group's media is destroyed. If it belongs to this group, remote
		// video is unmuted and the media is kept.
		if (FlowServiceImpl.INSTANCE.flowDisplaying(mSubjectId)) {
			LogUtils.d("CREATE_FLOW", "onStart flow display mSubjectId: " + mSubjectId);
			if (FlowServiceImpl.INSTANCE.flowGroupId() != mSubjectId) {
				LogUtils.d("CREATE_FLOW", "onStart destroy media; flowGroupId = " + FlowServiceImpl.INSTANCE.flowGroupId() + "; mSubjectId = " + mSubjectId);
				MediaServiceImpl.INSTANCE.destroy(0);
			} else {
				MediaServiceImpl.INSTANCE.muteAllRemoteVideo(false);
			}

			FlowServiceImpl.INSTANCE.destroyFlow();
		}

		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtils.d("CREATE_FLOW", "onResume");
		if (isGroupActive && isDrawerOpened && mOrientationListener != null) {
			boolean hasQuiz = false;
			if (mLiveToolPanelView != null) {
				hasQuiz = mLiveToolPanelView.hasQuiz();
			}

			boolean hasMaxNotice = false;
			if (mLiveToolPanelView != null) {
				hasMaxNotice = mLiveToolPanelView.hasMaxNotice();
			}

			// Orientation switching is turned off while a quiz or an enlarged notice is open. With
			// no panel view, both count as absent and switching is turned on.
			switchOrientation(!hasQuiz && !hasMaxNotice);
		}

		this.isInEvaluatePage = false;
		hideFlow = false;
		mIsOnPause = false;
		// A next type of -1 skips the query.
		if (mGroupNextType != -1) {
			updateWitchStatus();
		}
		if (mContentSecurityView.isPaused()) {
			mContentSecurityView.resumeScroll();
		}

		recoverMedia();
	}

	private void updateWitchStatus() {
		// Only next types 4 and 7 query the service. Other types just clear the flag and do not
		// refresh the view.
		if (mGroupNextType == 4 || mGroupNextType == 7) {
			//需要判断，此时是群聊还是直播
			Group group = GroupServiceImpl.INSTANCE.getGroup(mSubjectId);
			// A missing group counts as activity state 0, which selects the IM scene.
			short status = group != null ? group.activityState() : 0;
			final int scene = status == 0 ? WXBindConfigModel.SCENE_GROUP_IM : WXBindConfigModel.SCENE_GROUP_LIVE;
			boolean checkIm = false;
			if (group != null && group.getInfo() != null) {
				int extraBitmask = group.getInfo().getExtraBitmask();
				// checkIm is true only when bit 0 of the extra bitmask is set. It stays false when
				// the group or its info is null.
				if ((extraBitmask & 1) == 1) {
					checkIm = true;
				} else {
					checkIm = false;
				}
			}
			CCWXService ccwxService = BridgeServiceManager.getInstance().getService(CCWXService.class);
			if (ccwxService != null) {
				ccwxService.getCustomStatus(getActivity(), mSubjectId, checkIm, scene, new Function1<WXCustomStatusModel, Unit>() {
					@Override
					public Unit invoke(WXCustomStatusModel model) {
						mWitchModel = model;
						// Each boxed field is null-checked before unboxing. Only a successful
						// reply with show type 1 turns the view on.
						if (model != null && model.isSuccess() != null && model.isSuccess()
								&& model.getShowType() != null) {
							if (model.getShowType() == 1) {
								mNeedShowWitch = true;
								if (scene == WXBindConfigModel.SCENE_GROUP_IM) {
									biForGroupChatShow(false);
								}
							} else {
								mNeedShowWitch = false;
							}
						} else {
							mNeedShowWitch = false;
						}
						updateWitchView();

						// A missing score is reported as 0, the same value the failure callback
						// sets.
						int score = 0;
						if (model != null && model.getScore() != null) {
							score = model.getScore();
						}
						EvaluateStatusManager.getInstance().setScore(score);
						return null;
					}
				}, new Function0<Unit>() {
					@Override
					public Unit invoke() {
						// On failure the model, flag and score are all reset, so stale data from
						// an earlier success is not shown.
						EvaluateStatusManager.getInstance().setScore(0);
						mWitchModel = null;
						mNeedShowWitch = false;
						updateWitchView();
						return null;
					}
				});
			}
		} else {
			mNeedShowWitch = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtils.d("CREATE_FLOW", "onPause");
		mIsOnPause = true;
		boolean hasVideo = false;
		// A user id of -1 records no local video.
		int currentUserId = getCurrentUserId();
		if (currentUserId != -1) {
			hasVideo = mContentPresenter.hasVideo(currentUserId);
		}
		GroupStatusManager.getInstance().setHasLocalVideo(hasVideo);
		if (isGroupActive) {
			if (mOrientationListener != null) {
				mOrientationListener.disable();
			}
		}

		if (mContentSecurityView.isRunning()) {
			mContentSecurityView.pauseScroll();
		}

		// A finishing or detached activity is torn down already in onPause.
		if (getActivity() == null || getActivity().isFinishing()) {
			LogUtils.d("GroupLiveFragment", "isFinishing destroy in pause");
			destroy();
		}
	}

	private void bindLiveToolPanelView() {
		if(isActivityFinished()) {
			return;
		}
		mLiveToolPortraitMin.setVisibility(View.GONE);
		if (mLiveToolPanelView != null) {
			// Detaching first keeps the panel from being added to two parents.
			mLiveToolPanelView.detachFromParent();
			mLiveToolPanelView.attachToParent(getActivity(), mLiveToolContainer, mSubjectId, getRequestedOrientation());
		}
	}

	private void bindLiveSaleView(boolean autoEnlarge) {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}

		if (mLiveSaleView != null) {
			mLiveSaleView.detachFromParent();
			if (isPortraitOrientation()) {
				mLiveSaleView.attachToParent(autoEnlarge, mSaleView);
			} else {
				// In landscape the sale view is attached only if the control fragment exists;
				// otherwise it stays detached.
				if (mControlFragment != null) {
					mLiveSaleView.attachToParent(autoEnlarge, mControlFragment.getLiveSaleView());
				}
			}

		}

		if (mMicAndHandUpFragment != null) {
			mMicAndHandUpFragment.moveHandUpView(autoEnlarge);
		}

		// 调整本地视频操作区所在容器的底部边距
		ViewGroup viewGroup = (ViewGroup) localVideoOperatorView.getParent();
		if (viewGroup != null && viewGroup.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) viewGroup.getLayoutParams();
			if (autoEnlarge) {
				// The tag marks that the 30dp bottom margin is applied, so repeated calls don't
				// reset the layout params. At density 2.0 the margin is 60 px.
				if (viewGroup.getTag() == null) {
					viewGroup.setTag(1);
					lp.bottomMargin = DensityUtil.dip2px(getActivity(), 30);
					viewGroup.setLayoutParams(lp);
				}
			} else {
				if (viewGroup.getTag() != null) {
					viewGroup.setTag(null);
					lp.bottomMargin = 0;
					viewGroup.setLayoutParams(lp);
				}
			}

		}
	}


	/**
	 * 启用或屏蔽直播屏幕方向切换
	 *
	 * @param enabled
	 */
	public void enableLiveOrientation(boolean enabled) {
		// The flag is stored inverted: true blocks switching.
		this.blockOrientation = !enabled;
	}

	private void pauseVideo(boolean shouldPause) {
		// Nothing happens unless the drawer is open, the group is active, there is video and a
		// user id is known. Remote video is muted or unmuted in both directions. Local mute and
		// the server request apply only when the current user has video.
		if (isDrawerOpened && isGroupActive &&
				mContentPresenter.hasVideo() &&
				getCurrentUserId() != -1) {
			MediaServiceImpl.INSTANCE.muteAllRemoteVideo(shouldPause);
			if (shouldPause) {
				if (getCurrentUserId() != -1 && mContentPresenter.hasVideo(getCurrentUserId())) {
					LogUtils.d("GroupLiveFragment", "muteLocalVideo true");
					MediaServiceImpl.INSTANCE.muteLocalVideo(true);
					ProxyFactory.getInstance().getTGroupProxy().requestPauseVideo((int) mSubjectId);
				}
				MediaServiceImpl.INSTANCE.pauseVideo();
			} else {
				if (getCurrentUserId() != -1 && mContentPresenter.hasVideo(getCurrentUserId())) {
					MediaServiceImpl.INSTANCE.muteLocalVideo(false);
					ProxyFactory.getInstance().getTGroupProxy().requestResumeVideo((int) mSubjectId);
				}
				MediaServiceImpl.INSTANCE.resumeVideo();
			}
		}
	}

	/**
	 * Floating play is allowed by default when no CCLiveEnableShell service is registered. Every
	 * other flag must also agree, and an overlay permission is needed as well.
	 */
	private boolean flowCondition() {
		boolean flowEnable = true;
		CCLiveEnableShell liveService = BridgeServiceManager.getInstance().getService(CCLiveEnableShell.class);
		if (liveService != null) {
			flowEnable = liveService.flowEnable();
		}

		return flowEnable && isNeedHang
				&& isGroupActive && !destroyFlow && !hideFlow && hasFlowPermission();
	}

	@Override
	public void onStop() {
		LogUtils.d("GroupLiveFragment", "onStop");
		pauseVideo(true);
		GroupStatusManager.getInstance().setInGroup(false);
		postStudyRecord();

		processFlow();
		super.onStop();
	}

	/**
	 * Runs from onStop after pauseVideo(true). A floating window is shown only when flowCondition
	 * holds, there is a network and joinLive succeeds. Every other path with the activity
	 * finishing tears the media down with destroy(0).
	 */
	private void processFlow() {
		if (flowCondition()) {
			if (DeviceUtils.isNetwork(getActivity())) {
				if (isActivityFinished()) {
					unregisterGlobalListener();
					unregisterGroupLiveListener();
				}
				// If joining fails, the media is destroyed rather than left half-open with no
				// floating window to own it.
				if (!MediaServiceImpl.INSTANCE.joinLive(mSubjectId)) {
					LogUtils.d("CREATE_FLOW", "onStop joinLive false");

					MediaServiceImpl.INSTANCE.destroy(0);
				} else {
					LogUtils.d("CREATE_FLOW", "onStop display flow");
					ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyFlowVisibleObservers();
					displayFlow(mSubjectId);
					boolean hasVideo = false;
					int currentUserId = getCurrentUserId();
					if (currentUserId != -1) {
						hasVideo = mContentPresenter.hasVideo(currentUserId);
					}
					// 屏蔽视频
					MediaServiceImpl.INSTANCE.pauseVideo();
					if (hasVideo) {
						ProxyFactory.getInstance().getTGroupProxy().requestPauseVideo((int) mSubjectId);
					}
					// The flow notify registration and the hang flag are set only when the
					// activity is finishing, not when it is merely stopped.
					if (getActivity().isFinishing()) {
						LogUtils.d("CREATE_FLOW", "onStop register flow notify");
						GroupServiceImpl.INSTANCE.registerFlowNotify(mSubjectId);
						GroupStatusManager.getInstance().setLiveInHang(true);
					}
				}
			} else {
				MediaServiceImpl.INSTANCE.destroy(0);
			}
		} else {
			// With no floating window, cleanup happens only when the activity is finished. The
			// flow is destroyed only if destroyFlow was set and the flow belongs to this group,
			// and the flag is reset so it fires once.
			if (isActivityFinished()) {
				LogUtils.d("CREATE_FLOW", "onStop prepare finishing, isGroupActive: " + isGroupActive);

				MediaServiceImpl.INSTANCE.destroy(0);

				GroupServiceImpl.INSTANCE.switchInactive(mSubjectId, null);
				if (destroyFlow && FlowServiceImpl.INSTANCE.flowGroupId() == mSubjectId) {
					LogUtils.d("CREATE_FLOW", "onStop destroy flow");
					destroyFlow = false;
					FlowServiceImpl.INSTANCE.destroyFlow();
				}

			}
		}
	}

	private void displayFlow(long groupId) {
		FlowModel flowModel = new FlowModel();
		flowModel.setGroupId(groupId);
		// The window starts in PAUSE when third-party media has played, otherwise in LIVE. The
		// image url is set only when live info exists.
		if (GroupStatusManager.getInstance().isThirdMediaPlayed()) {
			flowModel.setStatus(FlowStatus.PAUSE);
		} else {
			flowModel.setStatus(FlowStatus.LIVE);
		}
		ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo(groupId);
		if (activityInfo != null && activityInfo.getLiveInfo() != null) {
			flowModel.setUrl(activityInfo.getLiveInfo().getImageUrl());
		}
		LogUtils.d("CREATE_FLOW", "displayFlow status: " + flowModel.getStatus().toString() + "; url: " + flowModel.getUrl());
		FlowServiceImpl.INSTANCE.createFlow(getApplicationContext(), flowModel);
	}

	private boolean hasFlowPermission() {
		// Below Android M no permission check is made, so this is always true there.
		return !FlowPermissionManager.INSTANCE.isOverAndroidM() || FlowPermissionManager.INSTANCE.checkPermission(getApplicationContext());
	}

	@Override
	public void onDestroyView() {
		LogUtils.d("GroupLiveFragment", "onDestroy");
		dismissSwitchToBoardDialog();
		// The list is cleared before the reference is dropped.
		if (mVideoList != null) {
			mVideoList.clear();
			mVideoList = null;
		}
		hideLoadingDialog();
		hidePropsListDialog();
		destroy();

		CCAccountNotifyManager.getInstance().unregisterConnectChangedListener(connectChangedListener);
		CCAccountNotifyManager.getInstance().unregisterAccountChangedListener(accountChangedListener);
		CCAccountNotifyManager.getInstance().unregisterKickOffListener(kickOffListener);
		// 释放资源
		destroyLiveSaleView();
		destroyLiveExceptionView();
		groupDestroy();
		processClickPrompt();
		stopCountDown();
		// A null token removes every pending callback and message, so none can run after the view
		// is gone.
		mHandler.removeCallbacksAndMessages(null);

		releaseSecurity();
		GroupLiveBannerCenter.INSTANCE.release();
		super.onDestroyView();
	}
}
