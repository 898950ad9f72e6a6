package com.quavivik.ralnotor.module.tgroup.live;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;
import com.ralnotor.module.group.ActivityStopRestObserver;
import com.ralnotor.module.group.Group;
import com.ralnotor.support.tool.Tool;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCWXRouter;
import com.quavivik.ralnotor.bridge.service.group.live.LiveFragmentListener;
import com.quavivik.ralnotor.bridge.service.wx.model.WXCustomStatusModel;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.object.TGroupPptNotify;
import com.quavivik.ralnotor.business.logic.object.TGroupWBNotify;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMicAndHandUpItemVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMicUpVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupUserStatusVo;
import com.quavivik.ralnotor.business.tgroup.widget.object.WidgetCommonInfo;
import com.quavivik.ralnotor.common.report.BIReportUtils;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.dialog.CCAlertDialog;
import com.quavivik.ralnotor.library.group.media.MediaServiceImpl;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.listener.OnAddGroupListener;
import com.quavivik.ralnotor.listener.OnChatActionListener;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.module.discuss.ui.DiscussListActivity;
import com.quavivik.ralnotor.module.message.ui.ChatFragment;
import com.quavivik.ralnotor.module.tgroup.live.exception.LiveExceptionView;
import com.quavivik.ralnotor.module.tgroup.live.model.WidgetEvent;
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
import com.quavivik.ralnotor.module.tgroup.ui.AnswerFragment;
import com.quavivik.ralnotor.module.tgroup.ui.ControlFragment;
import com.quavivik.ralnotor.module.tgroup.ui.CoursewareFragment;
import com.quavivik.ralnotor.module.tgroup.ui.MicAndHandUpFragment;
import com.quavivik.ralnotor.module.tgroup.ui.MicAndHandUpListFragment;
import com.quavivik.ralnotor.module.tgroup.ui.SendMsgControl;
import com.quavivik.ralnotor.module.tgroup.ui.WidgetFragment;
import com.quavivik.ralnotor.module.tgroup.ui.widget.WBSelectorDialog;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.OnWBDrawListener;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import com.quavivik.ralnotor.widget.BottomItemDialog;
import com.quavivik.ralnotor.widget.SendMsgViewV2;

import io.reactivex.ObservableEmitter;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Live room screen for one group, keyed by mSubjectId. It receives callbacks from the mic list,
 * widgets, whiteboard, courseware, chat and title bar, and keeps the drawer, orientation and media
 * service in step with them.
 */
public class GroupLiveFragment extends AbstractFragment implements OnAddGroupListener, OnTGroupExitListener,
    OnTGroupQuizListener, MicAndHandUpListFragment.OnRefreshUIListener, OnVisibleChangedListener,
    TouchDispatchedListener, Observer, MediaStatusObserver, View.OnClickListener, ChangeOrientateListener,
    OnChatActionListener, MicListPresenter.OnMicListVideoStateChangeListener, EvaluateActionListener,
    WBSelectorDialog.OnClickItemListener, OnWBOperationListener, OnWBDrawListener, OnMobileLiveOptListener,
    MicAndHandUpFragment.OnMicAndHandUpListener, OnRewardActionListener, WidgetFragment.WidgetDelegate,
    OnMediaRefreshListener, CoursewareFragment.H5PPTActionListener, ChatFragment.OnRecallActionListener,
    OnExitLocalVideoListener, OnVideoListChangeListener, OnReportSquareEventListener {
    private long mSubjectId;

    private ControlFragment mControlFragment;

    private ImageView mIvSlideArrow;    //控制抽屉的隐藏与显示

    private View titleBar;
    private ViewGroup drawerContainer;
    private BottomItemDialog localVideoOperationDialog;

    private AnswerFragment mAnswerFragment;

    private LiveFragmentListener mLiveFragmentListener;

    private ChatFragment mChatFragment;

    private LiveExceptionView mLiveExceptionView;
    private WXCustomStatusModel mWitchModel;//魔镜model

    private ObservableEmitter<Object> mediaRefreshEmitter;

    /**
     * 用户上麦的ID
     */
    private int mFirstMicUserId;

    /**
     * 麦位和互动列表
     */
    private MicAndHandUpFragment mMicAndHandUpFragment;

    /**
     * 点击互动弹起的列表，这里面包含了详细的列表内容
     */
    private MicAndHandUpListFragment mMicAndHandUpListFragment;

    /**
     * 管理小工具
     */
    private WidgetPresenter mWidgetPresenter;

    /**
     * 音视频管理
     */
    private VideoPresenter mVideoPresenter;

    /**
     * 评论区
     */
    private SendMsgViewV2 sendMsgViewV2;

    /**
     * 文字发送的操作
     */
    private SendMsgControl sendMsgControl;

    /**
     * 群直播是否处于活跃状态
     */
    private boolean isGroupActive;

    /**
     * 抽屉是否已经打开
     */
    private boolean isDrawerOpened;

    /**
     * 媒体服务是否正在尝试刷新
     */
    private boolean isMediaRefreshing;

    /**
     * wiget窗口是否是强制占据大窗口
     */
    private boolean isWidgetForce;

    private String mLastLiveContentId;

    @Override
    public void onRefresh(final int micCount, final List<TGroupMicAndHandUpItemVo> items, final List<TGroupMicUpVo> mics) {
        // The mic list callback may arrive off the main thread, so the refresh is posted to the UI
        // thread. It is dropped when the fragment has no activity or the activity is finishing.
        if (mMicAndHandUpFragment != null && getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mMicAndHandUpFragment.refresh(micCount, items, mics);
                }
            });
        }
    }

    /**
     * The first-mic user id is stored here and then passed to the send control, if there is one.
     */
    @Override
    public void onRefresh(int firstMicUserId) {
        refreshAudioOnlyUI();
        mFirstMicUserId = firstMicUserId;
        if (sendMsgControl != null) {
            sendMsgControl.refreshOnFirstMicUserId(firstMicUserId);
        }
    }

    /**
     * add group listener
     */
    @Override
    public void addGroup(int groupId) {
        showAddGroupDialog(groupId);
    }

    /**
     * 直播结束
     */
    @Override
    public void onExitLive() {
        goBack();
    }

    /**
     * 接收到答案
     */
    @Override
    public void receiveAnswer() {
        if (sendMsgViewV2 != null) {
            sendMsgViewV2.hidePanelAndKeyboard();
        }

        if (mLiveFragmentListener != null) {
            mLiveFragmentListener.receiveAnswer();
        }
    }

    /**
     * 答案抽奖成功
     */
    @Override
    public void answerSuccess(int satisfyCount) {
        ProxyFactory.getInstance().getTGroupPropsProxy().requestIncSend(satisfyCount, 1);
    }

    @Override
    public void onVisibleChanged() {
        if (mControlFragment != null) {
            mControlFragment.toggleShowBars();
        }
    }

    @Override
    public boolean isDispatch() {
        // Touches are taken by this fragment only while PPT or whiteboard is showing, or while VR
        // occupies the big window.
        return isPptOrWBShowing() || isVrOnBigWindow();
    }

    /**
     * 切换到竖屏/横屏的接口
     *
     * @param orientate 目标方向，-1 时不强制切换
     */
    @Override
    public void orientate(int orientate) {
        LogUtils.d("GroupLiveFragment", "orientate:" + orientate);
        // isWidgetForce is set on every call, even with -1. Example: orientate(-1) calls
        // orientate(-1, false) and does not force a switch; orientate(1) calls orientate(1, true).
        isWidgetForce = true;
        orientate(orientate, orientate != -1);
    }

    /**
     * Widget的生命周期管理
     *
     * @param widget WidgetCommonInfo
     */
    @Override
    public void endWidget(WidgetCommonInfo widget) {
        WidgetEvent event = new WidgetEvent(2, widget);
        // The type is set to CLOSE_CALLBACK so the presenter handles this as the widget's close
        // callback, not as a new widget event.
        event.setType(WidgetEvent.TYPE.CLOSE_CALLBACK);
        mWidgetPresenter.postEvent(event);
    }

    @Override
    public boolean isUserHandUp(int uid) {
        // Returns false while the detailed list fragment does not exist.
        if (mMicAndHandUpListFragment != null) {
            return mMicAndHandUpListFragment.isUserHandUp(uid);
        }
        return false;
    }

    @Override
    public void switchWidgetWindowMode(boolean isMaximum) {
        if (mLiveFragmentListener != null) {
            mLiveFragmentListener.foundWidget(isMaximum);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.slidingImage) {
            // 抽屉按钮

            LogUtils.d("GroupLiveFragment", "click drawer");
            // When the drawer is open, onPreClose may show a confirmation dialog instead of
            // closing it. The "close" event is still reported at once, whether or not the drawer
            // actually closes.
            if (isDrawerOpened) {
                // 当抽屉已经打开时，现在点击时，应该要收起抽屉
                LogUtils.d("GroupLiveFragment", "click will close drawer");
                onPreClose();
                HashMap<String, Object> paramsCloseMap = new HashMap<>();
                paramsCloseMap.put("groupid", mSubjectId);
                paramsCloseMap.put("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()));
                paramsCloseMap.put("type", "close");
                paramsCloseMap.put("programid", getCurrentContentId());
                BIReportUtils.onEvent(getActivity(), "Click_BlackBoardSwitch", paramsCloseMap);
            } else {
                LogUtils.d("GroupLiveFragment", "click open drawer");
                // 当抽屉关闭时，现在点击时，应该打开抽屉
                openDrawer(false);
                HashMap<String, Object> paramsOpenMap = new HashMap<>();
                paramsOpenMap.put("groupid", mSubjectId);
                paramsOpenMap.put("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()));
                paramsOpenMap.put("type", "open");
                paramsOpenMap.put("programid", getCurrentContentId());
                BIReportUtils.onEvent(getActivity(), "Click_BlackBoardSwitch", paramsOpenMap);
            }
        } else if (id == R.id.igb_msg_detail_back) {
            // 返回按钮
            goBack();
        } else if (id == R.id.mobile_live_finish_btn) {
            hideMobileLiveFinishView();
            biReportEndLiveTipBox(mLastLiveContentId, "close");
        } else if (id == R.id.btn_settle_in) {
            // An untagged button does nothing. The tag must be a Boolean: true opens the live data
            // detail page, false opens the teacher settle-in guide.
            if (v.getTag() == null) {
                return;
            }
            if ((boolean)v.getTag()) {
                goLiveDataDetailPage();
                biReportEndLiveTipBox(mLastLiveContentId, "detail");
            } else {
                //跳转到老师入驻指南页面
                goTeacherSettleInGuide();
                biReportEndLiveTipBox(mLastLiveContentId, "join");
            }
        } else if (id == R.id.live_local_video_operator) {
            //观众端展示摄像头按钮
            showLocalVideoOperatorMenu();
        } else if (v.getId() == R.id.group_live_fl_witch_portrait || v.getId() == R.id.group_live_fl_witch_landscape) {
            // Clicks are ignored until the mirror model carries mini program info. The account id
            // and page path both come from that info.
            if (mWitchModel != null && mWitchModel.getMiniInfo() != null) {
                biForGroupChatClick("click");
                CCWXRouter ccwxRouter = (CCWXRouter)(BridgeServiceManager.getInstance().getService(CCWXRouter.class));
                ccwxRouter.gotoWechatMiniProgram(getContext(), mWitchModel.getMiniInfo().getMiniAccountId(), mWitchModel.getMiniInfo().getPagePath());
            }
        } else if (id == R.id.text_rest_finish) {
            showFinishRestDialog();
        } else if (id == R.id.discuss_entrance) {
            // The media service is destroyed before leaving for the discussion list.
            MediaServiceImpl.INSTANCE.destroy(0);
            DiscussListActivity.Companion.start(getContext(), mSubjectId);
        }

    }

    /**
     * Asks before ending the rest early. On confirm, the group's activity is told to stop resting,
     * and the result is ignored. Nothing happens if the group or its activity is missing.
     */
    private void showFinishRestDialog() {

        new CCAlertDialog.Builder()
                .setCancelText(getApplicationContext().getString(R.string.live_action_cancel))
                .setSureText(getApplicationContext().getString(R.string.live_action_ok))
                .setSureTextColor(R.color.live_app_color)
                .setDialogListener(new CCAlertDialog.OnDialogListener() {
                    @Override
                    public void onPositive(DialogInterface dialog) {
                        dialog.dismiss();
                        Group group = GroupServiceImpl.INSTANCE.getGroup(mSubjectId);
                        if (group != null && group.getActivity() != null) {
                            group.getActivity().stopRest(new ActivityStopRestObserver() {
                                @Override
                                public void onResult(int i) {
                                }
                            });
                        }
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }).setMessage(getApplicationContext().getString(R.string.live_rest_early_termination)).create(getActivity())
                .show();
    }

    private void showLocalVideoOperatorMenu() {
        BottomItemDialog.Builder builder = new BottomItemDialog.Builder();
        String[] texts = getApplicationContext().getResources().getStringArray(R.array.live_local_video_operation);
        // The item positions must match the order of the string array resource: 0 switches camera,
        // 1 converts to voice, 2 ends local video and voice. Any further position does nothing.
        // The style array also needs one entry per item.
        localVideoOperationDialog = builder.setContext(getContext()).setItems(texts, new int[] {
            R.style.dialog_text_2, R.style.dialog_text_2, R.style.dialog_text_1, R.style.dialog_text_2
        })
            .setLineHeight(5).setOnItemClickListener(new BottomItemDialog.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    switch (position) {
                        case 0:
                            onSwitchCamera();
                            break;
                        case 1:
                            //切换到语音模式
                            if (mMicAndHandUpFragment != null) {
                                mMicAndHandUpFragment.convertToVoice();
                            }
                            mVideoPresenter.convertToVoice((int) mSubjectId);
                            break;
                        case 2:
                            //关闭本地视频和语音
                            mVideoPresenter.finishLocalVideoAndVoice((int) mSubjectId);
                            break;
                        default:
                    }
                }
            }).build();
        // The field is cleared on dismiss so no reference to a closed dialog is kept.
        localVideoOperationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                localVideoOperationDialog = null;
            }
        });
        localVideoOperationDialog.show();
    }

    /**
     * Closing the drawer while active depends on the user's current status. Status 1 (hand up)
     * asks to put the hand down. Status 2 (on mic) asks to stop local video or leave the mic. Any
     * other status asks to stop local video if it is on, and otherwise closes directly. A null
     * status leaves the drawer open.
     */
    public void onPreClose() {
        if (isGroupActive && mMicAndHandUpFragment != null) {
            TGroupUserStatusVo userStatus = mMicAndHandUpFragment.getUserStatus();
            if (userStatus != null) {
                int status = userStatus.getCurStatus();
                if (status == 1) {
                    // 举手中
                    showHandDownAlertDialog();
                } else if (status == 2) {
                    // 上麦中
                    if (mMicAndHandUpListFragment != null && mMicAndHandUpListFragment.hasLocalVideo()) {
                        showLocalVideoDownAlertDialog();
                    } else {
                        showMicDownAlertDialog();
                    }
                } else {
                    if (mMicAndHandUpListFragment != null && mMicAndHandUpListFragment.hasLocalVideo()) {
                        showLocalVideoDownAlertDialog();
                    } else {
                        closeDrawer(false);
                    }
                }
            }
        } else {
            closeDrawer(false);
        }
    }

    /**
     * Opening the drawer while active resumes PPT, whiteboard, media and answering. fromLock true
     * skips the media steps. Otherwise mobile preview hides the title, and any other state shows
     * it. The listener is told last, after all view state is set.
     */
    public void openDrawer(boolean fromLock) {
        LogUtils.d("GroupLiveFragment", "openDrawer onDrawOpened()");
        isDrawerOpened = true;
        if (mChatFragment != null) {
            mChatFragment.setDrawOpenStatus(true);
        }
        mIvSlideArrow.setImageResource(R.drawable.live_drawer_close);
        drawerContainer.setVisibility(View.VISIBLE);

        boolean isShowTitle = false;
        if (isGroupActive) {
            titleBar.setVisibility(View.GONE);

            // The hand/mic bar appears only for a live, non-lecture session that is not a mobile
            // preview.
            boolean isVisibility = isLive() && !isLecture() && !isMobilePreview();

            showOrHideHandOrMicView(isVisibility);

            switchOrientation(true);

            // These resume notices pair with the pause notices sent in closeDrawer.
            TGroupPptNotify pptNotify = new TGroupPptNotify();
            pptNotify.setNotifyType(TGroupPptNotify.NotifyType.RESUME);
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupPpt(mSubjectId, pptNotify);

            TGroupWBNotify wbNotify = new TGroupWBNotify();
            wbNotify.setNotifyType(TGroupWBNotify.NotifyType.RESUME);
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupWB(mSubjectId, wbNotify);

            if (checkCurrentActivityIsVisible() && !fromLock) {
                // enterChannel runs only if create succeeds, and a failure shows a toast.
                // resumeVideo is called in both cases.
                if (MediaServiceImpl.INSTANCE.create(getApplicationContext(), mSubjectId, 0L, 0)) {
                    MediaServiceImpl.INSTANCE.enterChannel(mSubjectId);
                } else {
                    ToastUtils.makeText(getApplicationContext(), getApplicationContext().getString(R.string.live_error_media_service), Toast.LENGTH_SHORT).show();
                }
                MediaServiceImpl.INSTANCE.resumeVideo();
            }

            // Answering is resumed only outside lectures, but closeDrawer pauses it in every case.
            if (!isLecture() && mAnswerFragment != null) {
                mAnswerFragment.resumeAnswer();
            }

        } else if (isMobilePreview()) {
            titleBar.setVisibility(View.GONE);
            showOrHideHandOrMicView(false);
            switchOrientation(false);
        } else {
            isShowTitle = true;
            titleBar.setVisibility(View.VISIBLE);
            showOrHideHandOrMicView(false);
        }

        if (mLiveFragmentListener != null) {
            mLiveFragmentListener.drawerChanged(true, isShowTitle);
        }
    }

    /**
     * The view reset above the early return runs even when the group is inactive. Media, PPT,
     * whiteboard and answer pausing run only while active. fromScreenRoll true keeps video
     * playing.
     */
    public void closeDrawer(boolean fromScreenRoll) {
        LogUtils.d("GroupLiveFragment", "closeDrawer onDrawClosed()");
        isDrawerOpened = false;
        if (mChatFragment != null) {
            mChatFragment.setDrawOpenStatus(false);
        }
        titleBar.setVisibility(View.VISIBLE);
        if (mLiveFragmentListener != null) {
            mLiveFragmentListener.drawerChanged(false, false);
        }
        drawerContainer.setVisibility(View.GONE);
        showOrHideHandOrMicView(false);
        mIvSlideArrow.setImageResource(R.drawable.live_drawer_open);
        if (!isGroupActive) {
            return;
        }
        setModeSave(true);

        if (!fromScreenRoll) {
            MediaServiceImpl.INSTANCE.pauseVideo();
        }

        // 添加ppt暂停通知
        TGroupPptNotify pptNotify = new TGroupPptNotify();
        pptNotify.setNotifyType(TGroupPptNotify.NotifyType.PAUSE);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupPpt(mSubjectId, pptNotify);

        // 添加wb暂停通知
        TGroupWBNotify wbNotify = new TGroupWBNotify();
        wbNotify.setNotifyType(TGroupWBNotify.NotifyType.PAUSE);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupWB(mSubjectId, wbNotify);

        if (mAnswerFragment != null) {
            // 暂停答题
            mAnswerFragment.pauseAnswer();
        }

        //关闭抽屉时，准备切回到竖屏
        checkOrientation(1, true);
        switchOrientation(false);
    }

    @Override
    public void onEvaluateAction() {
        gotoEvaluatePage(true);
        sendBIReportEvaluateClick();
    }

    @Override
    public void onRewardAction() {
        showPropsPanel();
    }

    @Override
    public void onMediaRefreshAction() {
        // Only engine types 1 and 3 show the connecting view. Other engines refresh at once with
        // no connecting view.
        if (mLiveExceptionView != null && (getEngineType() == 1
                || getEngineType() == 3)) {
            mLiveExceptionView.setConnectingView();
            if (!DeviceUtils.isNetwork(getActivity())) {
                // 当前未连接网络，设置延迟2s后进行切频道操作，模拟网络切换的过程
                Tool.Companion.runDelay(2000L, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        doMediaRefreshAction();
                        return null;
                    }
                });
            } else {
                doMediaRefreshAction();
            }
        } else {
            doMediaRefreshAction();
        }
    }

    private void doMediaRefreshAction() {
        showOrHideHandOrMicView(false);
        // A local copy is taken so the null check and the call use the same reference.
        ControlFragment controlFragment = mControlFragment;
        if (controlFragment != null) {
            controlFragment.resetMediaRefresh(false);
        }

        biReportMediaRefreshClick();

        // The flag is set before the emitter fires, so subscribers already see a refresh in
        // progress.
        isMediaRefreshing = true;
        if (mediaRefreshEmitter != null) {
            mediaRefreshEmitter.onNext(1);
        } else {
            if (getActivity() != null && !getActivity().isFinishing()) {
                buildMediaRefreshObservable();
            }
        }

        // The channel is re-entered on every path, even when neither emitting nor building
        // happened.
        MediaServiceImpl.INSTANCE.reenterChannel(getApplicationContext(), mSubjectId);
    }

}
