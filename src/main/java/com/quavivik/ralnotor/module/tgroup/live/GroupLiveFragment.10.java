package com.quavivik.ralnotor.module.tgroup.live;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentTransaction;
import com.quavivik.ralnotor.bridge.service.group.live.LiveFragmentListener;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.LogicStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.library.group.media.MediaServiceImpl;
import com.quavivik.ralnotor.listener.OnAddGroupListener;
import com.quavivik.ralnotor.listener.OnChatActionListener;
import com.quavivik.ralnotor.listener.OnHidePanelAndKeyboardListener;
import com.quavivik.ralnotor.live.tool.LiveToolPanelView;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.module.message.ui.ChatFragment;
import com.quavivik.ralnotor.module.tgroup.live.presenter.LivePresenter;
import com.quavivik.ralnotor.module.tgroup.live.presenter.MicListPresenter;
import com.quavivik.ralnotor.module.tgroup.observer.MediaStatusObserver;
import com.quavivik.ralnotor.module.tgroup.quiz.listener.OnTGroupQuizListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.ChangeOrientateListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.ControlViewBarChangeListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.EvaluateActionListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnExitLocalVideoListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnMediaRefreshListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnMobileLiveOptListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnReportSquareEventListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnRewardActionListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnScreenshotListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnTGroupExitListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnVideoListChangeListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnVisibleChangedListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnWBOperationListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.TouchDispatchedListener;
import com.quavivik.ralnotor.module.tgroup.ui.AnswerFragment;
import com.quavivik.ralnotor.module.tgroup.ui.ControlFragment;
import com.quavivik.ralnotor.module.tgroup.ui.CoursewareFragment;
import com.quavivik.ralnotor.module.tgroup.ui.DesktopFragment;
import com.quavivik.ralnotor.module.tgroup.ui.MediaVideoFragment;
import com.quavivik.ralnotor.module.tgroup.ui.MicAndHandUpFragment;
import com.quavivik.ralnotor.module.tgroup.ui.MicAndHandUpListFragment;
import com.quavivik.ralnotor.module.tgroup.ui.RelayVideoFragment;
import com.quavivik.ralnotor.module.tgroup.ui.SendMsgControl;
import com.quavivik.ralnotor.module.tgroup.ui.VideoListFragment;
import com.quavivik.ralnotor.module.tgroup.ui.WareFragment;
import com.quavivik.ralnotor.module.tgroup.ui.WhiteBoardFragment;
import com.quavivik.ralnotor.module.tgroup.ui.WidgetFragment;
import com.quavivik.ralnotor.module.tgroup.ui.widget.LivePreviewView;
import com.quavivik.ralnotor.module.tgroup.ui.widget.WBPromptView;
import com.quavivik.ralnotor.module.tgroup.ui.widget.WBSelectorDialog;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.OnWBDrawListener;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.widget.SendMsgViewV2;
import java.util.Map;
import java.util.Observer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class GroupLiveFragment extends AbstractFragment
        implements OnAddGroupListener, OnTGroupExitListener, OnTGroupQuizListener,
        MicAndHandUpListFragment.OnRefreshUIListener, OnVisibleChangedListener, TouchDispatchedListener, Observer,
        MediaStatusObserver, View.OnClickListener, ChangeOrientateListener,
        OnChatActionListener, MicListPresenter.OnMicListVideoStateChangeListener, EvaluateActionListener,
        WBSelectorDialog.OnClickItemListener, OnWBOperationListener, OnWBDrawListener,
        OnMobileLiveOptListener, MicAndHandUpFragment.OnMicAndHandUpListener,
        OnRewardActionListener, WidgetFragment.WidgetDelegate,
        OnMediaRefreshListener, CoursewareFragment.H5PPTActionListener,
        ChatFragment.OnRecallActionListener, OnExitLocalVideoListener, OnVideoListChangeListener, OnReportSquareEventListener {

    private View mRootView = null;

    private View titleBar;
    private ViewGroup drawerContainer;


    private LinearLayout mainWindow;
    ///白板//////////
    private String mCurrOrientation;
    /**
     * These hold the last whiteboard selection, which a rebuilt selector starts from.
     */
    private int lastWBType;
    private int lastWBPalette;
    private boolean isWBPaletteMode;
    private WBSelectorDialog mWbSelectorDialog;
    private WBPromptView mPromptView;
    private boolean mPromptDisplay;
    private LinearLayout mWBPromptLayout;

    private LivePresenter mLivePresenter;
    private boolean isNeedRequestMeida;

    private SendMsgControl sendMsgControl;
    private SendMsgViewV2 sendMsgViewV2;



    private RelayVideoFragment relayVideoFg;
    private VideoListFragment mVideoListFragment;

    private Map<String, WareFragment> wares;

    private LiveFragmentListener mLiveFragmentListener;
    private LiveToolPanelView mLiveToolPanelView;
    private LivePreviewView livePreviewView;
    private LivePreviewView.PreviewListener listener;
    private View mHandOrPlayerView;
    private View mHandMicListView;

    private Handler mHandler;

    /**
     * Only the height is set, taken from the content rect for the requested orientation, not the
     * current one.
     */
    private void updateLayoutResolution(int requestedOrientation) {
        Rect contentRect = mLivePresenter.getContentRect(requestedOrientation);
        mainWindow.getLayoutParams().height = contentRect.height();
    }

    private void processOrientationRelatedToWB(String orientation) {
        mCurrOrientation = orientation;
        // The selector is rebuilt for the new orientation only if it is already showing.
        if (isWbSelectDialogShowing()) {
            visibleWBSelectorDialog(mCurrOrientation);
        }
    }

    private void visibleWBPrompt(int orientation) {
        mPromptDisplay = true;
        // Only one prompt view is kept. -1, -1 is MATCH_PARENT for both dimensions.
        mWBPromptLayout.removeAllViews();
        // This uses the last orientation stored by processOrientationRelatedToWB.
        mPromptView = new WBPromptView(getActivity(), null, "", orientation, mCurrOrientation);
        mWBPromptLayout.addView(mPromptView, -1, -1);
        // 2秒后隐藏提示
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed hide may fire after the activity finished, so no views are touched
                // then.
                if (isActivityFinished()) {
                    return;
                }
                processClickPrompt();
            }
        }, 2000);
    }

    private void processClickPrompt() {
        mPromptDisplay = false;
        mWBPromptLayout.removeAllViews();
        // Safe to call twice, from a click and from the timer, because the view is nulled after
        // its animation is destroyed.
        if (mPromptView != null) {
            mPromptView.destroyAnim();
            mPromptView = null;
        }
    }

    private void visibleWBSelectorDialog(final String orientation) {
        // Any existing dialog is dismissed first, so at most one selector is shown. The new one
        // keeps the last type, palette and mode.
        if (mWbSelectorDialog != null) {
            mWbSelectorDialog.dismiss();
            mWbSelectorDialog = null;
        }
        mWbSelectorDialog = new WBSelectorDialog(GroupLiveFragment.this.getActivity(), lastWBType, lastWBPalette
                , isWBPaletteMode, orientation, GroupLiveFragment.this);
        mWbSelectorDialog.show();
    }

    private boolean isWbSelectDialogShowing() {
        return mWbSelectorDialog != null && mWbSelectorDialog.isShowing();
    }

    private long mSubjectId;
    private String mLiveTopicName;
    private int mCategory;
    private int mSubjectDomain;

    /**
     * 初始化小组直播
     */
    private void initGroupLive() {
        LogUtils.d("GroupLiveFragment", "initGroupLive");
        registerGlobalListener();
        //校验网络
        if (DeviceUtils.isNetwork(getApplicationContext()) && isGroupActive) {
            showLoadingDialog();
        }
        prepareGroup();
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        showLiveFragments();

        // The drawer and the title bar are shown as opposites, and the listener is told the drawer
        // state without animation flags.
        if (isGroupActive) {
            drawerContainer.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.GONE);
            if (mLiveFragmentListener != null) {
                mLiveFragmentListener.drawerChanged(true, false);
            }
        } else {
            drawerContainer.setVisibility(View.GONE);
            titleBar.setVisibility(View.VISIBLE);
            if (mLiveFragmentListener != null) {
                mLiveFragmentListener.drawerChanged(false, false);
            }
        }
    }

    private MicAndHandUpListFragment mMicAndHandUpListFragment;
    private MicAndHandUpFragment mMicAndHandUpFragment;
    private ChatFragment mChatFragment;
    private ControlFragment mControlFragment;
    private AnswerFragment mAnswerFragment;
    private WidgetFragment mWidgetFragment;

    private void showLiveFragments() {

        /***********start 小组直播公开课举手聊天布局*********************************/
        mMicAndHandUpListFragment = new MicAndHandUpListFragment();
        Bundle bundle = new Bundle();
        // The id is narrowed to int for the hand-up fragments, which get a long elsewhere. Ids
        // above Integer.MAX_VALUE wrap, e.g. 2147483648 becomes -2147483648.
        bundle.putInt("extra_group_id", (int) mSubjectId);
        mMicAndHandUpListFragment.setArguments(bundle);

        mMicAndHandUpListFragment.registerListener(this, this);

        mMicAndHandUpFragment = new MicAndHandUpFragment();
        Bundle bundle4 = new Bundle();
        bundle4.putInt("extra_group_id", (int) mSubjectId);
        mMicAndHandUpFragment.setArguments(bundle4);
        mMicAndHandUpFragment.registerListener(this, this);

        // The old chat fragment is detached from the presenter before a new one is injected.
        // Otherwise repeated calls leave stale fragments registered.
        if (mChatFragment != null) {
            mLivePresenter.unRegister(mChatFragment);
        }
        mChatFragment = new ChatFragment();
        mChatFragment.inject(mLivePresenter);
        mChatFragment.setChatActionListener(this);
        mChatFragment.setOnRecallActionListener(this);
        Bundle bundle3 = new Bundle();
        bundle3.putInt("extra_category", mCategory);
        bundle3.putLong("extra_subject_id", mSubjectId);
        bundle3.putInt("extra_subject_domain", mSubjectDomain);
        // The key is absent, not false, when the group is inactive.
        if (isGroupActive) {
            bundle3.putBoolean("extra_chat_from_live", true);
        }
        mChatFragment.setArguments(bundle3);
        mChatFragment.setOnHidePanelAndKeyboardListener(new OnHidePanelAndKeyboardListener() {
            @Override
            public void hidePanelAndKeyboard() {
                if (sendMsgViewV2 != null) {
                    sendMsgViewV2.hidePanelAndKeyboard();
                }
            }
        });
        mControlFragment = new ControlFragment();
        Bundle bundle6 = new Bundle();
        bundle6.putLong("extra_group_id", mSubjectId);
        // The topic is passed only for a group live.
        if (isGroupLive) {
            bundle6.putString("extra_group_live_topic", mLiveTopicName);
        }
        mControlFragment.setArguments(bundle6);
        mControlFragment.registerListener(this, this, this, this, this, this, this, this, this, this, this);
        mControlFragment.setControlViewBarChangeListener(new ControlViewBarChangeListener() {
            @Override
            public void onControlViewBarVisibilityChange(boolean isShow) {
                // The callback may arrive after detach, so nothing is forwarded then.
                if (mLiveFragmentListener == null || getActivity() == null) {
                    return;
                }
                ((LiveFragmentListener) mLiveFragmentListener).toggleBarVisibility(isShow && !isLandScape(getRequestedOrientation()));
            }

            @Override
            public void onControlViewTouch() {
            }

            @Override
            public void onControlViewTickFinish() {
            }
        });
        mControlFragment.setOnSignCourseListener(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                goToSignCourse();
                return null;
            }
        });
        mControlFragment.setOnLiveToolNoticeListener(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (mLiveToolPanelView != null) {
                    mLiveToolPanelView.showNoticeDialog(getRequestedOrientation(), 1);
                }
                return null;
            }
        });

        mControlFragment.setOnScreenshotListener(new OnScreenshotListener() {
            @Override
            public View getScreenshotRootView() {
                return drawerContainer;
            }
        });

        /***********end 小组直播公开课举手聊天布局*********************************/

        /***********start 小组直播布局*********************************/

        /**
         * 互动答题
         */
        mAnswerFragment = new AnswerFragment();
        Bundle bundle8 = new Bundle();
        bundle8.putLong("extra_group_id", mSubjectId);
        mAnswerFragment.setArguments(bundle8);
        mAnswerFragment.registerListener(this);

        mWidgetFragment = new WidgetFragment();
        Bundle bundle7 = new Bundle();
        bundle7.putLong("extra_group_id", mSubjectId);
        mWidgetFragment.setArguments(bundle7);

        mWidgetFragment.registerListener(this);
        /**
         * 直播video
         */
        MediaVideoFragment mediaVideoFragment = MediaVideoFragment.newInstance(mSubjectId);
        mediaVideoFragment.setParentView((ViewGroup) mRootView.findViewById(com.quavivik.ralnotor.live.R.id.ll_media));
        // Wares are keyed by type name. A second fragment of the same type replaces the earlier
        // entry. Each parent view must be the same container the fragment is placed into below.
        wares.put(mediaVideoFragment.getType().name(), mediaVideoFragment);
        mediaVideoFragment.setMediaStatusObserver(this);


        /**
         * 直播desktop
         */
        DesktopFragment desktopFragment = DesktopFragment.newInstance(mSubjectId);
        desktopFragment.setParentView((ViewGroup) mRootView.findViewById(com.quavivik.ralnotor.live.R.id.ll_desktop));
        wares.put(desktopFragment.getType().name(), desktopFragment);
        desktopFragment.setMediaStatusObserver(this);


        /**
         * 连麦直播
         */
        relayVideoFg = RelayVideoFragment.newInstance(mSubjectId);
        relayVideoFg.setParentView((ViewGroup) mRootView.findViewById(com.quavivik.ralnotor.live.R.id.ll_relay_video));
        wares.put(relayVideoFg.getType().name(), relayVideoFg);
        relayVideoFg.registerListener(this, this);

        /**
         * 课程课件
         */
        CoursewareFragment coursewareFragment = new CoursewareFragment();
        Bundle bundle9 = new Bundle();
        bundle9.putLong("extra_subject_id", mSubjectId);
        // The same subject id is passed under both keys.
        bundle9.putLong("extra_group_id", mSubjectId);
        coursewareFragment.setArguments(bundle9);
        coursewareFragment.setParentView((ViewGroup) mRootView.findViewById(com.quavivik.ralnotor.live.R.id.ll_ppt));
        wares.put(coursewareFragment.getType().name(), coursewareFragment);
        coursewareFragment.registerListener(this, this, this, this);

        /**
         * 直播白板
         */
        WhiteBoardFragment wbFragment = new WhiteBoardFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putLong("extra_group_id", mSubjectId);
        wbFragment.setArguments(bundle2);
        wbFragment.setParentView((ViewGroup) mRootView.findViewById(com.quavivik.ralnotor.live.R.id.ll_board));
        wares.put(wbFragment.getType().name(), wbFragment);
        wbFragment.registerListener(this, this, this);

        mVideoListFragment = VideoListFragment.Companion.newInstance(mSubjectId,null);
        mVideoListFragment.setMVideoClickCallback(new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer integer) {
                switchContentToBoard(integer);
                return null;
            }
        });

        // replace() with fixed tags swaps out any fragment already in each container, so a rerun
        // does not stack copies.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(com.quavivik.ralnotor.live.R.id.layer_micandhanduplist, mMicAndHandUpListFragment,
                "mic_hand_up_list");
        ft.replace(com.quavivik.ralnotor.live.R.id.layer_hand_up, mMicAndHandUpFragment,
                "mic_hand_up");
        ft.replace(com.quavivik.ralnotor.live.R.id.layer_chat, mChatFragment, "fg_chat");
        ft.replace(com.quavivik.ralnotor.live.R.id.layer_widget, mWidgetFragment, "fg_widget");

        ft.replace(com.quavivik.ralnotor.live.R.id.ll_media, mediaVideoFragment, "content_media_video");
        ft.replace(com.quavivik.ralnotor.live.R.id.ll_desktop, desktopFragment, "content_desktop");
        ft.replace(com.quavivik.ralnotor.live.R.id.ll_ppt, coursewareFragment, "content_ppt");
        ft.replace(com.quavivik.ralnotor.live.R.id.ll_board, wbFragment, "content_whiteboard");
        ft.replace(com.quavivik.ralnotor.live.R.id.ll_relay_video, relayVideoFg, "content_relay_video");

        ft.replace(com.quavivik.ralnotor.live.R.id.layer_control, mControlFragment, "fg_control");
        ft.replace(com.quavivik.ralnotor.live.R.id.layer_answer, mAnswerFragment, "fg_answer");
        ft.replace(com.quavivik.ralnotor.live.R.id.sub_video_list_container, mVideoListFragment, "fg_video_list");
        // State loss is allowed so that committing after the state is saved does not throw.
        // Pending transactions then run at once, so all child fragments are attached when this
        // method returns.
        ft.commitAllowingStateLoss();
        getChildFragmentManager().executePendingTransactions();
        /***********end 小组直播布局*********************************/
    }

    private boolean isGroupActive;
    private boolean isGroupLive;
    private ImageView mIvSlideArrow;

    private void switchActive(boolean active) {
        /**
         * 判断当前是否为直播状态，改变举手、抢麦状态
         */
        if (active) {
            mHandOrPlayerView.setVisibility(View.VISIBLE);
            mHandMicListView.setVisibility(View.VISIBLE);
        } else {
            mHandOrPlayerView.setVisibility(View.GONE);
            mHandMicListView.setVisibility(View.GONE);
        }
        // The full activation path runs only on an inactive-to-active transition. A repeated
        // switchActive(true) only refreshes visibility, the keep-screen-on flag and the send
        // control, so listeners are not registered twice.
        if (!isGroupActive && active) {
            LogUtils.e("GroupLiveFragment", "switchActive:" + active);
            switchOrientation(true);
            // switchOrientation(true) runs while isGroupActive is still false. openDrawer,
            // updateUIByActiveStatus and the listener calls run after it becomes true. Keep this
            // order if any of them reads the flag.
            isGroupActive = true;
            LogUtils.d("GroupLiveFragment", "switchActive openDrawer when group is " + isGroupActive);
            openDrawer(true);
            updateUIByActiveStatus(true);
            // Unregistering first keeps exactly one registration of the live listeners.
            unregisterGroupLiveListener();
            registerGroupLiveListener();

        } else if (!active) {
            LogUtils.e("GroupLiveFragment", "switchActive:" + active);
            unregisterGroupLiveListener();
            // In mobile preview the media service is kept alive, and adjustInactiveBoardDrawer
            // also leaves the drawer open.
            if(!isMobilePreview()){
                MediaServiceImpl.INSTANCE.destroy(0);
            }
            // The flag is cleared before the orientation and UI calls below, so they see the
            // inactive state.
            isGroupActive = false;
            switchOrientation(false);
            orientate(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, true);
            adjustInactiveBoardDrawer();
            updateUIByActiveStatus(false);

            //解除设置当前直播状态
            GroupStatusManager.getInstance().setGroupLive(false, mSubjectId);

            // This stops any pending media request after the group goes inactive.
            isNeedRequestMeida = false;
           hidePropsListDialog();
        }

        // Leaving live always turns off mobile-live mode in hand-up and chat.
        if (!active) {
            if (mMicAndHandUpFragment != null) {
                mMicAndHandUpFragment.setMobileLive(false);
            }

            if (mChatFragment != null) {
                mChatFragment.switchMobileLiveMode(false);
            }
            mIvSlideArrow.setVisibility(View.GONE);
            // getActivity() is touched only while the activity is alive, since this can run during
            // teardown.
            if (!isActivityFinished()) {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } else {
            if (!isActivityFinished()) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            mIvSlideArrow.setVisibility(View.VISIBLE);
        }
        updateDiscussNum();
        updateWitchView();

        // This runs after isGroupActive has been updated, so the send control gets the new state
        // on both paths.
        if (sendMsgControl != null) {
            sendMsgControl.setGroupActive(isGroupActive);
            sendMsgControl.setGroupLive(isGroupLive);
            sendMsgControl.setMobileLive(isLecture());
            sendMsgControl.updateView();
        }
        if (livePreviewView != null) {
            livePreviewView.configure((int) mSubjectId, getCurrentUserId());
        }
    }

    private TextView mDiscussNum;
    private ViewGroup mChatView;
    private RelativeLayout mDiscussLayout;

    private void updateDiscussNum() {
        boolean hasDiscuss = false;
        if (this.isGroupActive) {
            mDiscussLayout.setVisibility(View.GONE);
        } else {
            GroupVo vo = ProxyFactory.getInstance().getGroupProxy().findGroup(mSubjectId);
            if (vo != null) {
                // The discuss badge needs both the bit with value 256 in the group's other bitmask
                // and a discuss count above 0. A missing group hides it too.
                boolean hasDiscussFunction = (vo.getOtherBitmask() & 256) == 256;
                int discussNum = LogicStatusManager.getInstance().getDiscussNum(mSubjectId);
                if (hasDiscussFunction && discussNum > 0) {
                    mDiscussNum.setText(getResources()
                            .getString(com.quavivik.ralnotor.live.R.string.live_discuss_num, discussNum));
                    mDiscussLayout.setVisibility(View.VISIBLE);
                    hasDiscuss = true;
                } else {
                    mDiscussLayout.setVisibility(View.GONE);
                }
            } else {
                mDiscussLayout.setVisibility(View.GONE);
            }
        }
        // Every path reaches this call, so the chat top margin always matches badge visibility. An
        // active group always gets margin 0.
        adjustChatView(hasDiscuss);
    }

    private void adjustChatView(boolean hasDiscuss) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mChatView.getLayoutParams();
        if (hasDiscuss) {
            // This leaves room for the 36dp discuss bar. At density 2.0 it is about 72 px.
            int height = DensityUtil.dip2px(getContext(), 36.0F);
            lp.topMargin = height;
        } else {
            lp.topMargin = 0;
        }
        mChatView.setLayoutParams(lp);
    }

    private void adjustInactiveBoardDrawer() {
        // Mobile preview keeps the current drawer and title bar.
        if (isMobilePreview()) {
            return;
        }
        titleBar.setVisibility(View.VISIBLE);
        closeDrawer(true);
    }

    /**
     * This defaults the second switchLive argument to false.
     */
    private void switchLive(boolean active) {
        switchLive(active, false);
    }

}
