/*
 * Runs a group's chat screen, which can become a live classroom with courseware, video windows, a
 * mic and hand-up list, whiteboard drawing and a board drawer. onCreate builds presenters, views
 * and fragments, then either joins straight into a live session (entry from the hang bar) or
 * prepares the group and lets server notifications move it between inactive, active and live
 * through switchActive and switchLive. Content changes arrive as ContentEvent and VideoEvent
 * through @Subscribe handlers on the main thread. Those handlers place views into mainWindow and
 * the two floating sub windows in landscape, or into the mic list's slots in portrait. Teardown
 * runs once through destroy_2, from onPause when finishing or from onDestroy.
 */
package com.quavivik.ralnotor.module.tgroup.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.activity.BaseActivity;
import com.quavivik.ralnotor.common.HJExecutorManager;
import com.quavivik.ralnotor.common.HJObservable;
import com.quavivik.ralnotor.common.NotifyCallBack;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.fragments.BaseFragment;
import com.quavivik.ralnotor.interfaces.CommonDialogCallback;
import com.quavivik.ralnotor.keyboard.CustomRootLayout;
import com.quavivik.ralnotor.listener.OnAddGroupListener;
import com.quavivik.ralnotor.listener.OnAuthorityListener;
import com.quavivik.ralnotor.listener.OnChatActionListener;
import com.quavivik.ralnotor.listener.OnHidePanelAndKeyboardListener;
import com.quavivik.ralnotor.listener.OnScrollBottomListener;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.logic.object.AccountNotifyInfo;
import com.quavivik.ralnotor.logic.object.GroupNotifyInfo;
import com.quavivik.ralnotor.logic.object.MediaInfo;
import com.quavivik.ralnotor.logic.object.TGroupAutoSwitchNotify;
import com.quavivik.ralnotor.logic.object.TGroupPptNotify;
import com.quavivik.ralnotor.logic.object.TGroupProgramNotify;
import com.quavivik.ralnotor.logic.object.TGroupWBAuthorizeNotify;
import com.quavivik.ralnotor.logic.object.TGroupWBAuthorizedInfo;
import com.quavivik.ralnotor.logic.object.TGroupWBNotify;
import com.quavivik.ralnotor.manager.CCWebBrowserManager;
import com.quavivik.ralnotor.module.ActivityRouter;
import com.quavivik.ralnotor.module.group.observer.ThirdMediaPlayObservable;
import com.quavivik.ralnotor.module.group.ui.GroupCardActivity;
import com.quavivik.ralnotor.module.login.AccountStatus;
import com.quavivik.ralnotor.module.login.LoginFlow;
import com.quavivik.ralnotor.module.main.listener.Foreground;
import com.quavivik.ralnotor.module.message.constant.Constant;
import com.quavivik.ralnotor.module.message.ui.ChatFragmentV2;
import com.quavivik.ralnotor.module.message.vo.AtElement;
import com.quavivik.ralnotor.module.message.vo.RichText;
import com.quavivik.ralnotor.module.permission.PermissionCallback;
import com.quavivik.ralnotor.module.person.ui.InviteFansActivity;
import com.quavivik.ralnotor.module.person.ui.PersonCardActivity;
import com.quavivik.ralnotor.module.tgroup.live.model.ContentEvent;
import com.quavivik.ralnotor.module.tgroup.live.model.ContentInfo;
import com.quavivik.ralnotor.module.tgroup.live.model.ContentWarp;
import com.quavivik.ralnotor.module.tgroup.live.model.LockSmallWindowEvent;
import com.quavivik.ralnotor.module.tgroup.live.model.VideoEvent;
import com.quavivik.ralnotor.module.tgroup.live.presenter.ChatPresenter;
import com.quavivik.ralnotor.module.tgroup.live.presenter.ContentPresenter;
import com.quavivik.ralnotor.module.tgroup.live.presenter.LivePresenter;
import com.quavivik.ralnotor.module.tgroup.live.presenter.VideoPresenter;
import com.quavivik.ralnotor.module.tgroup.object.TGroupBaseActiveInfoVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupBoardHistoryStatusVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupLecturerVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupMediaUserVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupMicAndHandupItemVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupMicUpVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupMyselfInfoVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupUserStatusVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupUserVo;
import com.quavivik.ralnotor.module.tgroup.observer.GroupBoardContentObservable;
import com.quavivik.ralnotor.module.tgroup.observer.GroupGNickChangeObservable;
import com.quavivik.ralnotor.module.tgroup.observer.GroupLeaveWithHangObservable;
import com.quavivik.ralnotor.module.tgroup.observer.GroupMuteSetObservable;
import com.quavivik.ralnotor.module.tgroup.observer.GroupOtherBitmaskObservable;
import com.quavivik.ralnotor.module.tgroup.observer.GroupPowerObservable;
import com.quavivik.ralnotor.module.tgroup.observer.GroupProgramListObservable;
import com.quavivik.ralnotor.module.tgroup.observer.GroupUserKickObservable;
import com.quavivik.ralnotor.module.tgroup.observer.MediaStatusObserver;
import com.quavivik.ralnotor.module.tgroup.program.object.ProgramInfoVo;
import com.quavivik.ralnotor.module.tgroup.program.object.ProgramItemVo;
import com.quavivik.ralnotor.module.tgroup.program.object.ProgramListVo;
import com.quavivik.ralnotor.module.tgroup.quiz.listener.OnTGroupQuizListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.ChangeOrientateListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.EvaluateActionListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnTGroupExitListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnVisibleChangedListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnWBOperationListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.TouchDispatchedListener;
import com.quavivik.ralnotor.module.tgroup.ui.widget.DragView;
import com.quavivik.ralnotor.module.tgroup.ui.widget.MicVoiceProgressView;
import com.quavivik.ralnotor.module.tgroup.ui.widget.VideoView;
import com.quavivik.ralnotor.module.tgroup.ui.widget.VideoVoiceView;
import com.quavivik.ralnotor.module.tgroup.ui.widget.WBPromptView;
import com.quavivik.ralnotor.module.tgroup.ui.widget.WBSelectorDialog;
import com.quavivik.ralnotor.module.tgroup.util.ShareGroupUtil;
import com.quavivik.ralnotor.module.tgroup.util.WBDisplayUtil;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.OnWBDrawAdapter;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.OnWBDrawListener;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.WBPaintMode;
import com.quavivik.ralnotor.services.AccountService;
import com.quavivik.ralnotor.services.GroupLiveService;
import com.quavivik.ralnotor.utils.AnimUtils;
import com.quavivik.ralnotor.utils.DebugLogTool;
import com.quavivik.ralnotor.utils.DensityUtil;
import com.quavivik.ralnotor.utils.DeviceUtils;
import com.quavivik.ralnotor.utils.DialogUtils;
import com.quavivik.ralnotor.utils.ErrorCodeUtil;
import com.quavivik.ralnotor.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ralnotor.utils.ThreadTransformUtils;
import com.quavivik.ralnotor.utils.WhiteBoardUtils;
import com.quavivik.ralnotor.vo.GroupVo;
import com.quavivik.ralnotor.vo.MessageVo;
import com.quavivik.ralnotor.vo.UserGroupVo;
import com.quavivik.ralnotor.vo.UserInfoVo;
import com.quavivik.ralnotor.vo.UserVo;
import com.quavivik.ralnotor.widget.DrawTextEditView;
import com.quavivik.ralnotor.widget.SecurityView;
import com.quavivik.ralnotor.widget.SendMsgViewV2;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.pb.legality.PacketLegality;
import com.quavivik.permissiondispatcher.CheckPermission;
import com.quavivik.permissiondispatcher.PermissionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import helper.PermissionResultCallback;
import helper.ToastHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 封装直播相关业务的播放界面
 */
public class LiveActivity extends BaseActivity implements OnAddGroupListener, OnTGroupExitListener,
                                                          OnTGroupQuizListener, MicAndHandUpListFragment.OnRefreshUIListener, OnVisibleChangedListener, TouchDispatchedListener,
                                                          Observer, MediaStatusObserver, View.OnClickListener, ChangeOrientateListener, OnChatActionListener, MicAndHandUpListFragment.OnMicListVideoStateChangeListener, EvaluateActionListener, WBSelectorDialog.OnClickItemListener, OnWBOperationListener, OnWBDrawListener
{
    private final String TAG = LiveActivity.class.getName();

    private static final int FIRST_WINDOW_MARGIN_BOTTOM = 10;
    private static final int SECOND_WINDOW_MARGIN_BOTTOM = 6;

    // 课件相关
    // 聊天主面板
    ViewGroup mChatView;
    // 稍后发言面板
    private ViewGroup mInputContainer;
    /**
     * Whiteboard text entry. It shares mInputContainer with sendMsgViewV2 (index 1 versus 0), and
     * requestTextInput and requestChatInput make sure only one of the two is visible at a time.
     */
    private DrawTextEditView drawTextEditView;
    /**
     * Attached only between onDrawTextStart and onDrawTextEnd or onDrawTextCancel, so typed text
     * reaches the draw adapter only while a text stroke is being placed.
     */
    private TextWatcher textDrawTextWatcher;
    private SendMsgViewV2 sendMsgViewV2;
    /**
     * Owns chat authority, flowers and the chat-panel mic button for sendMsgViewV2. It is created
     * in bindChatView, which onCreate calls after initGroupLive, so every use is null-checked.
     */
    private SendMsgControl sendMsgControl;

    /**
     * These four panels are shown or hidden by preOrientation, openDrawer, closeDrawer and the
     * show/hide board content helpers, depending on orientation and active state.
     */
    private View mHandMicListView;
    private View mHandOrMicView;
    private View mHandOrPlayerView;
    private View mPreviewBoard;

    private CustomRootLayout mCustomRootLayout;

    private TextView mTvTitle;
    private TextView mTvGroupNum;
    private ImageButton mImageButtonBack;
    private ImageView mImageOrganization;
    private ImageView mIvGroupDetail;
    private ImageView mIvGroupUpdateDot;
    private View titleBar;
    /**
     * Set from the launch intent. requestMedia clears it after its first use, so later media
     * requests ask the service for a refresh.
     */
    private boolean isFromHangBar;
    private boolean isInstantLive;
    /**
     * isGroupLive is true while the group broadcasts a live topic. isGroupActive is true while the
     * class session runs. switchActive, switchLive, switchUser and switchGroup are the only shown
     * places that change them after initData.
     */
    private boolean isGroupLive;
    private boolean isGroupActive;
    /**
     * Group id read from the "extra_subject_id" extra, -1 when absent. Most proxy calls narrow it
     * to int, and every per-group callback is registered and unregistered under this value.
     */
    private long mSubjectId;
    private String mGroupName;
    private String mLiveTopicName;

    private SecurityView mSecurityView;

    private ImageView mIvSlideArrow;

    /**
     * Both values are fixed in initData to the group-chat category and group domain, and are
     * passed to the chat fragment and SendMsgControl.
     */
    private int mSubjectDomain;
    private int mCategory;
    /**
     * At most one loading dialog exists at a time. Its dismiss listener nulls this field, so
     * showLoadingDialog can create a fresh one after a dismissal from any source.
     */
    private Dialog mLoadingDialog;

    /**
     * Single slot for alert dialogs. Each show method first calls dismissCommonDialog, so a new
     * alert replaces the previous one instead of stacking on it.
     */
    private Dialog mCommonDialog;

    /**
     * mLivePresenter computes window rectangles. mContentPresenter orders the contents and maps
     * them to views. mVideoPresenter creates and closes video renders. The first two are created
     * before initView, because layout sizing reads mLivePresenter.
     */
    private ContentPresenter mContentPresenter;
    private LivePresenter mLivePresenter;
    private VideoPresenter mVideoPresenter;
    private ChatPresenter mChatPresenter;

    /**
     * The chat, drawer, control and mic fragments are created in showLiveFragments. Created again
     * there when switchGroup calls initFragment.
     */
    private ChatFragmentV2 mChatFragment;

    private BoardSlidingDrawerFragment mBoardDrawerFragment;

    private ControlFragment mControlFragment;

    private MicAndHandUpFragment mMicAndHandUpFragment;

    private MicAndHandUpListFragment mMicAndHandUpListFragment;

    /**
     * 正在上课的提示图标
     */
    private ImageView mLiveVodImg;

    /**
     * 是否需要重新请求AudioService
     */
    private boolean isNeedRequestMeida = false;

    /**
     * 是否需要进入即挂
     */
    private boolean isNeedHang = false;

    /**
     * 是否要以即挂的方式离开Live
     */
    private boolean isGroupLeaveWithHang = false;

    /**
     * Guards destroy_2 so that its unregistering and service stop run once, even though onPause
     * (when finishing) and onDestroy both call it.
     */
    private boolean isDestroyed = false;


    // 视频、PPT、课件等内容

    private LinearLayout mainWindow;
    /**
     * Holds subWindowA and subWindowB, which are shown only in landscape and act as slots 1 and 2
     * of handleLandscapeContentEvent's target array. subWindowB is drawn in front.
     */
    private ViewGroup subWindowContainer;
    private DragView subWindowA;
    private DragView subWindowB;

    /**
     * Container of the ware views, which is visible only while the board drawer is open.
     */
    private ViewGroup drawerContainer;

    /**
     * Layout with id content_main that holds every ware parent view. isCourseOnBigWindow and its
     * twins detect course content in the main window by checking that mainWindow's first child has
     * this id.
     */
    private ViewGroup courseContentView;

    // resource identify and view
    private Map<String, WareFragment> wares = new HashMap<>();

    /**
     * Holds "portrait" or "land", set by processOrientationRelatedToWB. It chooses the layout of
     * the whiteboard prompt, the selector dialog and the text-tool toast, and the BI scene type.
     */
    private String mCurrOrientation = "portrait";

    private LinearLayout mWBPromptLayout;
    /**
     * Last non-empty lecturer text given to visibleWBPrompt, kept so that the prompt can be
     * rebuilt for the new orientation.
     */
    private String mLecture;
    private WBSelectorDialog mDialog;

    /**
     * Request code for the @-member picker started from sendMsgViewV2. onActivityResult hands
     * every result to sendMsgControl.
     */
    public final static int REQUEST_CODE_AT = 10;
    /**
     * Index of the last paint tool picked in the selector, 0 through 4 as mapped by getWBPaintMode
     * (0 is pen). deAuthorizedMyself resets it to 0.
     */
    private int lastWBDrawMode = 0;
    /**
     * Drawer state, set only by openDrawer and closeDrawer. It decides whether readyMediaInfo
     * loads content and whether onResume re-enables the orientation sensor.
     */
    private boolean isDrawerOpened = false;

    /**
     * Set by LockSmallWindowEvent code 8 and cleared by code 7. While true, floatClick refuses to
     * swap a sub window into the main window.
     */
    private boolean isLockSmallWindowClickByBoard = false;

    /**
     * Recomputed by updateProgramBoardContent on each program list. Read by
     * adjustInactiveBoardDrawer and verifyBoardOpenStatus to decide whether the drawer may stay or
     * start open.
     */
    private boolean hasAnyProgram;

    /**
     * Account status listener registered with the global listeners. The no-status and logging-in
     * states show the loading dialog only when the network is up. A successful login closes the
     * group live through the proxy and calls switchUser, which rebuilds the group state under the
     * new account. A failed login only hides the dialog.
     */
    private NotifyCallBack<AccountNotifyInfo> accountNotifyCallBack = new NotifyCallBack<AccountNotifyInfo>() {
        @Override
        public void onNotify(AccountNotifyInfo notify) {
            LogUtils.d(notify.toString());
            if (AccountStatus.STATUS_NONE.equals(notify.getAccountStatus())) {
                LogUtils.e("登录默认状态 showLoadingDialog");
                if (DeviceUtils.isNetwork(SystemContext.getInstance().getContext())) {
                    showLoadingDialog();
                }
            }
            else if (AccountStatus.STATUS_LOGIN_ING.equals(notify.getAccountStatus())) {
                LogUtils.e("登录中状态 showLoadingDialog");
                if (DeviceUtils.isNetwork(SystemContext.getInstance().getContext())) {
                    showLoadingDialog();
                }
            }
            else if (AccountStatus.STATUS_LOGIN_SUCCESS.equals(notify.getAccountStatus())) {
                LogUtils.e("登录成功状态 hideLoadingDialog");
                hideLoadingDialog();
                ProxyFactory.getInstance().getTGroupProxy().closeGroupLive((int) mSubjectId);
                switchUser();
            }
            else if (AccountStatus.STATUS_LOGIN_FAILED.equals(notify.getAccountStatus())) {
                hideLoadingDialog();

            }
        }
    };

    /* rect detect switch*/
    boolean needRectDetect = false;
    /**
     * When true, addViewToViewGroup re-adds mainWindow's content even when it is already the
     * parent. The flag is cleared on use and set again whenever subWindowA receives content.
     * needRectDetect, on the line above, is set by checkOrientation when going landscape and
     * cleared once both sub windows hold content.
     */
    boolean needRefreshMain = true;
    /**
     * True after an explicit orientate(..., true). While it is set, sensor-driven checkOrientation
     * calls for a different orientation are ignored. A sensor call that matches the current
     * orientation releases it.
     */
    private boolean forceScreen = false;

    private OrientationEventListener mOrientationListener;

    /**
     * Makes unregisterGlobalListener run once per registration. registerGlobalListener sets it
     * back to false.
     */
    private boolean hasUnregisterListener = false;

    /**
     * Keeps gotoEvaluatePage from opening the evaluation page twice. onResume clears it when the
     * user returns.
     */
    private boolean isInEvaluatePage = false;
    
    /**
     * Click handler of both floating sub windows. A tap swaps the tapped content into the main
     * window through ContentPresenter.switchContent.
     */
    private View.OnClickListener floatClick = new View.OnClickListener()
    {
        public void onClick(View view)
        {
            // Drops taps that FastClickLimitUtil reports as too close to the previous one.
            if (FastClickLimitUtil.isFastClick()){
                return;
            }

            // A VR relay video on the main window, or a lock from the whiteboard, pins the current
            // layout, so the tap only shows a toast.
            if(isVrOnBigWindow())
            {
                ToastUtils.show(LiveActivity.this, R.string.relay_vr_video_lock);
                return;
            }

            if(isLockSmallWindowClickByBoard)
            {
                ToastUtils.show(LiveActivity.this, R.string.wb_draw_session_tip);
                return;
            }

            LogUtils.d(TAG, "floatClick");
            if (view != null && view instanceof ViewGroup) {
                // The content view is the sub window's first child. Its tag encodes the user and
                // content type for video content, while course content carries no String tag.
                Object tag = ((ViewGroup) view).getChildAt(0).getTag();
                if (tag instanceof String) {
                    String tagValue = (String) tag;
                    // getUserAndTypeFromTag splits the tag into userId and type name. Results with
                    // fewer than two parts are ignored.
                    String[] array = mContentPresenter.getUserAndTypeFromTag(tagValue);
                    if (array.length > 1) {
                        String userId = array[0];
                        String typeId = array[1];
                        LogUtils.d(TAG, "floatClick: userId:" + userId + "; typeId:" + typeId);
                        ContentInfo info = new ContentInfo();
                        // Integer.valueOf throws NumberFormatException on a non-numeric id.
                        // ContentInfo.Type.valueOf throws IllegalArgumentException when the second
                        // part is not a constant name.
                        info.userID = Integer.valueOf(userId);
                        info.type = ContentInfo.Type.valueOf(typeId);
                        mContentPresenter.switchContent(info);
                    }
                } else {
                    // A window without a String tag is taken to show the course content, so the
                    // course is switched back into the main window.
                    mContentPresenter.switchContent(mContentPresenter.getCourseContent());
                }
            }
        }
    };

    /**
     * Attached to the voice view of a VideoVoiceView that sits in the main window in portrait. A
     * tap opens that user's person card when the group allows it and the network is up.
     */
    private View.OnClickListener personalHeadClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (FastClickLimitUtil.isFastClick()){
                return;
            }
            LogUtils.d(TAG, "floatClick");
            if (v != null && v instanceof MicVoiceProgressView) {
                MicVoiceProgressView progressView = (MicVoiceProgressView) v;
                if (progressView != null
                    && ProxyFactory.getInstance().getTGroupProxy().supportShowPersonCard((int) mSubjectId)) {
                    if (DeviceUtils.isNetwork(LiveActivity.this)) {
                        GroupVo group = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mSubjectId);
                        // isFromGroup becomes false only when the tapped user is the active
                        // session's lecturer. The trailing 2 is passed to PersonCardActivity
                        // unchanged.
                        boolean isFromGroup = true;
                        if (group != null && group.getActiveInfoVo() != null
                            && group.getActiveInfoVo().getLecturer().getId() == progressView.getUserId()) {
                            isFromGroup = false;
                        }
                        PersonCardActivity.startActivity(LiveActivity.this, progressView.getUserId(), false, isFromGroup, 2);
                    } else {
                        ToastHelper.makeText(SystemContext.getInstance().getContext(),
                                             SystemContext.getInstance().getContext().getString(R.string.load_net_error),
                                             Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };

    /**
     * Only the two fixed landscape constants count as landscape. Every other value, including the
     * portrait and unspecified constants, yields false.
     */
    public boolean isLandScape(int orientation)
    {
        return (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Called when a ware reports that its media opened. Any whiteboard stroke in progress is
     * cancelled first, because the course content may move. A relay video routes the volume keys
     * to the music stream, and a relay video of type 2 also runs the VR handling.
     */
    @Override
    public void mediaOpen(WareFragment.Type type, TGroupMediaUserVo userVo)
    {
        LogUtils.d(TAG, "mediaOpen");
        cancelDraw();

        if(type == WareFragment.Type.relay_video && userVo != null)
        {
            handleRelayVideoOpen();
            // VR video open, activate sensor event listener
            if(userVo.getRelayVideoType() == 2)
            {
                handleVrVideoOpen();
            }
        }

        // Content without an owning user is recorded with user id -1.
        int user = -1;
        if(userVo != null)
        {
            user = userVo.getUid();
        }

        // Maps WareFragment.Type to ContentInfo.Type by ordinal, so both enums must declare their
        // shared constants in the same order. For example, the constant at ordinal 3 in one enum
        // becomes the constant at ordinal 3 in the other.
        ContentInfo.Type contenType = ContentInfo.Type.values()[type.ordinal()];
        ContentInfo info = new ContentInfo();
        info.userID = user;
        info.type = contenType;
        info.type = ContentInfo.Type.values()[type.ordinal()];
        LogUtils.d(TAG, "mediaOpen user:" + user + "; type:" + contenType);
        mContentPresenter.openContent(info);
    }

    /**
     * Closing counterpart of mediaOpen. Here the type is mapped by name through valueOf, so the
     * shared constants must match by name as well as by order.
     */
    @Override
    public void mediaClose(WareFragment.Type type, TGroupMediaUserVo userVo)
    {
        cancelDraw();

        if(type == WareFragment.Type.relay_video)
        {
            handleRelayVideoClosed();
            // The VR close path runs only when the closing user object says relay type 2. A null
            // userVo skips it but still runs the non-VR relay close.
            if(userVo != null && userVo.getRelayVideoType() == 2)
            {
                handleVrVideoClose();
            }
        }
        ContentInfo info = new ContentInfo();
        if(userVo != null)
        {
            info.userID = userVo.getUid();
        }
        else
        {
            info.userID = -1;
        }
        info.type = ContentInfo.Type.valueOf(type.name());
        mContentPresenter.closeContent(info);
    }

    /**
     * Makes only the ware whose type equals the current course content visible and hides the rest.
     * VideoFragment instances are also told to hide their video. When the course type name has no
     * WareFragment.Type constant, valueOf throws before the loop, and the catch leaves every
     * visibility as it was.
     */
    private void changeCourseContent()
    {
        ContentInfo courseContent = mContentPresenter.getCourseContent();

        if(courseContent != null)
        {
            try
            {
                WareFragment.Type courseType = WareFragment.Type.valueOf(courseContent.type.toString());

                // 控制课件类内容的隐藏和显示
                for (WareFragment fragment : wares.values())
                {
                    boolean gone = false;
                    View parentView = fragment.getParentView();
                    if (fragment.type != courseType)
                    {
                        gone = true;
                    }

                    if (fragment instanceof VideoFragment)
                    {
                        ((VideoFragment) fragment).hideVideo(gone);
                    }

                    parentView.setVisibility(gone ? View.GONE : View.VISIBLE);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            // Without course content, every ware container is hidden.
            for (WareFragment fragment : wares.values())
            {
                ViewGroup parentView = fragment.getParentView();
                parentView.setVisibility(View.GONE);
            }
        }
    }

    // content switch
    private View getContentView(ContentInfo content)
    {
        // Course content always maps to the shared courseContentView. Any other content is looked
        // up by user and type in ContentPresenter and may come back null, which callers skip.
        if(content != null)
        {
            if(content.isCourse())
            {
                return courseContentView;
            }
            else
            {
                return mContentPresenter.getContentView(content.userID, content.type);
            }
        }
        else
        {
            return null;
        }
    }

    /**
     * Places subWindowB so that it does not cover subWindowA. It takes the sub-window size, moves
     * that rectangle to A's current margins, asks LivePresenter.rectDetect for a free position and
     * writes the result into B's margins. Only B's layout parameters change.
     */
    private void doRectDetect()
    {
        Rect r = new Rect(mLivePresenter.getSubContentRect(getRequestedOrientation()));
        ViewGroup.MarginLayoutParams lpA = (ViewGroup.MarginLayoutParams) this.subWindowA.getLayoutParams();
        r.offsetTo(lpA.leftMargin, lpA.topMargin);
        Rect rectB = mLivePresenter.rectDetect(r);
        ViewGroup.MarginLayoutParams lpB = (ViewGroup.MarginLayoutParams) this.subWindowB.getLayoutParams();
        lpB.topMargin = rectB.top;
        lpB.leftMargin = rectB.left;
        needRectDetect = false;
    }

    // 直播内容切换,重新返回后需要重新绘制所有画面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContentEvent(ContentEvent event)
    {
        // Rebuilds the window layout from ContentPresenter's lists each time content changes,
        // holding the content list's monitor while doing so. Landscape fills mainWindow and the
        // two sub windows, and portrait fills mainWindow and the mic list slots. The control
        // fragment is then told the current course content.
        LogUtils.d(TAG, "onContentEvent");
        List<ContentWarp> contentList = mContentPresenter.getContentList();
        synchronized (contentList)
        {
            // 分屏时所有已知可用窗口
            if (isLandScape(getRequestedOrientation()))
            {
                // 判断出现窗口
                if (event.getCode() == 2)
                {
                    // Code 2 is handled here as a new window appearing. If every sub-content entry
                    // after index 0 is null, no sub window is occupied yet, so the sub windows are
                    // repositioned first. For example, [main, null, null] repositions, while
                    // [main, X, null] does not.
                    List<ContentWarp> subContentList = mContentPresenter.getSubContentList();

                    boolean show = true;// 判断是否为首次出现
                    // listIterator(1) skips the main-window entry. It requires the sub list to
                    // hold at least one element, since an index above the size throws
                    // IndexOutOfBoundsException.
                    ListIterator<ContentWarp> listIterator = subContentList.listIterator(1);
                    while (listIterator.hasNext())
                    {
                        ContentWarp warp = listIterator.next();

                        if (warp != null)
                        {
                            show = false;
                            break;
                        }
                    }

                    if (show)
                    {
                        updateSubWindowLayout();
                    }
                }

                handleLandscapeContentEvent(event);
            }
            else
            {
                handleVeriticalContentEvent(event, contentList);
            }

            if (mControlFragment != null)
            {
                mControlFragment.courseChange(mContentPresenter.getCourseContent(), mCurrOrientation);
            }
        }
    }

    /**
     * Code 8 locks the small windows and code 7 unlocks them, in the mic list fragment and in the
     * floatClick guard flag. Any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLockSmallWindowContentEvent(LockSmallWindowEvent event) {

        LogUtils.d(TAG, "onLockSmallWindowContentEvent");

        switch (event.getCode()) {

            case 7:
                mMicAndHandUpListFragment.lockSmallWindowClick(false, event.getType());
                isLockSmallWindowClickByBoard = false;
                break;

            case 8:
                mMicAndHandUpListFragment.lockSmallWindowClick(true, event.getType());
                isLockSmallWindowClickByBoard = true;
                break;

            default:
                break;

        }

    }

    /**
     * 处理竖屏状态的显示数据
     */
    private void handleVeriticalContentEvent(ContentEvent event, List<ContentWarp> contentList)
    {
        // Portrait layout. Content 0 goes to mainWindow, and contents 1 and 2 go to mic list video
        // slots 0 and 1. Afterwards, slots with no content are cleared. For example, with one
        // content both slots are reset, and with none the course view also fills mainWindow.
        int contentCount = contentList.size();
        changeCourseContent();
        // MessageView 和 MainView 的处理逻辑
        // 显示逻辑除了隐藏复位课件类视图，其他逻辑与横竖屏逻辑相同
        for (int i = 0; i < contentList.size(); i++)
        {
            ContentInfo info = contentList.get(i).getContentInfo();
            if(info == null)
            {
                LogUtils.d(TAG, "handleVeriticalContentEvent info is null at position " + i);
                continue;
            }
            LogUtils.d(TAG, "handleVeriticalContentEvent ui sequence " + i + " :" + info.type);
            View contentView = getContentView(info);
            if(contentView == null)
            {
                LogUtils.d(TAG, "handleVeriticalContentEvent ui sequence " + i + " :" + info.type + "; view: null");
                continue;
            }
            LogUtils.d(TAG, "handleVeriticalContentEvent ui sequence " + i + " :" + info.type + "; view:" + contentView.toString());
            switch(i)
            {
                case 0:

                    // Clears the big-window user first, so that non-video content in slot 0 leaves
                    // no stale user selected.
                    mMicAndHandUpListFragment.setBigWindowUser(null);
                    if (contentView instanceof VideoVoiceView)
                    {
                        VideoVoiceView voiceVideo = ((VideoVoiceView) contentView);
                        if (voiceVideo != null)
                        {
                            voiceVideo.voiceView.setOnClickListener(personalHeadClick);
                            // A voice or video view in the main window gets the big-window style,
                            // the head-tap handler and a 3 dp top and right margin for its
                            // whiteboard flag. The mic list is told which user and type now occupy
                            // the main window.
                            voiceVideo.updateBigWindowMode();
                            // 分别设置上下左右外边距
                            voiceVideo.setWBFlagOfMicVoiceProgressViewMargin(0, DensityUtil.dip2px(this, 3), DensityUtil.dip2px(this, 3), 0);
                            TGroupMicAndHandupItemVo itemVo = new TGroupMicAndHandupItemVo();
                            TGroupUserVo tempUserVo = new TGroupUserVo();
                            tempUserVo.setUid(voiceVideo.getUserId());
                            itemVo.setUserVo(tempUserVo);
                            itemVo.setContentInfoType(info.type);
                            mMicAndHandUpListFragment.setBigWindowUser(itemVo);
                        }
                    }
                    // Course content that is already the main window's child is left in place. Any
                    // other content replaces whatever mainWindow holds.
                    if(!info.isCourse() || !isCourseOnBigWindow())
                    {
                        mainWindow.removeAllViews();

                        // A view can have only one parent, and addView throws
                        // IllegalStateException otherwise, so the content's current parent is
                        // cleared first.
                        if (contentView.getParent() != null)
                        {
                            ((ViewGroup) contentView.getParent()).removeAllViews();
                        }
                        mainWindow.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                    break;
                case 1:
                    mMicAndHandUpListFragment.updateVideoContent(info.userID, info.type, 0, contentView);
                    break;
                case 2:
                    mMicAndHandUpListFragment.updateVideoContent(info.userID, info.type, 1, contentView);
                    break;
            }
        }
        // set default user and course
        if(contentCount < 3)
        {
            mMicAndHandUpListFragment.updateVideoContent(0, null, 1, null);
            if(contentCount < 2)
            {
                mMicAndHandUpListFragment.updateVideoContent(0, null, 0, null);
            }
            if(contentCount == 0)
            {
                mMicAndHandUpListFragment.setBigWindowUser(null);
                if(courseContentView.getParent() != null)
                {
                    ((ViewGroup) courseContentView.getParent()).removeAllViews();
                }
                mainWindow.removeAllViews();
                mainWindow.addView(courseContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    /**
     * Only a ViewGroup can be raised with DragView.requestFront. Any other view returns false, and
     * nothing is moved.
     */
    private boolean setZOrder(View parentView, boolean focusFront)
    {
        if(parentView instanceof ViewGroup)
        {
            return DragView.requestFront((ViewGroup)parentView, focusFront);
        }
        return false;
    }

    /**
     * Moves contentView into parentView, filling it. When parentView is already the parent,
     * nothing is done, unless the parent is mainWindow and needRefreshMain is set. In that case
     * the view is detached and re-added, except when VR content holds the main window. Filling
     * subWindowA arms needRefreshMain again for the next main-window pass.
     */
    private void addViewToViewGroup(View contentView, ViewGroup parentView, boolean focusFront)
    {
        if (contentView != null && parentView != null)
        {
            ViewGroup p = ((ViewGroup) contentView.getParent());

            // 强行刷新主窗体
            if (needRefreshMain && parentView == mainWindow)
            {
                needRefreshMain = false;
                if (isVrOnBigWindow()) return;
            }
            else if (p == parentView)
            {
                return;
            }

            if (p != null)
            {
                p.removeView(contentView);
            }

            // The focusFront flag is true only for subWindowB, which keeps the second floating
            // window drawn in front.
            setZOrder(contentView, focusFront);

            parentView.removeAllViews();

            parentView.setVisibility(View.VISIBLE);

            parentView.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            if (parentView == subWindowA)
            {
                needRefreshMain = true;
            }
        }
    }

    /**
     * Landscape layout. Sub-content entries 0, 1 and 2 map to mainWindow, subWindowA and
     * subWindowB, and entries beyond the third are ignored. The walk goes from the last entry to
     * the first, so subWindowA is filled, setting needRefreshMain again, before index 0 is placed
     * into mainWindow. For example, [X, null, Y] puts Y in B, clears and hides A, and puts X in
     * main.
     */
    private void handleLandscapeContentEvent(ContentEvent event)
    {
        List<ContentWarp> subContentList = mContentPresenter.getSubContentList();

        changeCourseContent();
        boolean courseStatus = true;
        boolean showSubContent = true;
        int index = 0;
        ViewGroup[] targetRoots = new ViewGroup[]{mainWindow, subWindowA, subWindowB};
        for (ListIterator<ContentWarp> listIterator = subContentList.listIterator(subContentList.size()); listIterator.hasPrevious(); )
        {
            index = listIterator.previousIndex();
            ContentWarp warp = listIterator.previous();

            if (index >= targetRoots.length)
            {
                continue;
            }
            // A null slot empties its target window. Sub windows are also hidden, but mainWindow
            // stays visible. Any null slot marks the layout as not fully populated.
            if (warp == null)
            {
                showSubContent = false;
                targetRoots[index].removeAllViews();

                if (index > 0)
                {
                    targetRoots[index].setVisibility(View.GONE);
                }

                continue;
            }

            // Any non-null slot means something other than the fallback course view occupies the
            // windows.
            courseStatus = false;
            ContentInfo info = warp.getContentInfo();
            if(info == null)
            {
                LogUtils.e(TAG, "handleLandscapeContentEvent info is null at position " + index);
                continue;
            }
            LogUtils.d(TAG, "handleLandscapeContentEvent ui sequence " + index + " :" + info.type);
            View contentView = getContentView(info);
            if(contentView == null)
            {
                LogUtils.e(TAG, "handleLandscapeContentEvent ui sequence " + index + " :" + info.type + "; view: null");
                continue;
            }
            // Video views shown in a sub window get the big-window style too.
            if (index > 0 && contentView instanceof VideoVoiceView)
            {
                VideoVoiceView voiceView = (VideoVoiceView) contentView;
                voiceView.updateBigWindowMode();
            }
            addViewToViewGroup(contentView, targetRoots[index], index == 2);
        }

        // Event code 1 with a pending landscape re-layout repositions B against A, but only when
        // every slot is filled, so that both windows really exist.
        if (event.getCode() == 1)
        {
            // 位置设置
            if (needRectDetect && showSubContent)
            {
                doRectDetect();
            }
        }

        // needRectDetect is cleared whenever all slots are filled, whatever the event code.
        if (showSubContent)
        {
            needRectDetect = false;
        }

        // When every slot was null, the course view becomes the main content and the mic list
        // loses its big-window user. The course view is detached from any other parent before it
        // is added.
        if(courseStatus)
        {
            // set default user and course
            mMicAndHandUpListFragment.setBigWindowUser(null);
            ViewGroup groupView = (ViewGroup) courseContentView.getParent();
            if(groupView != null)
            {
                if (groupView != mainWindow)
                {
                    groupView.removeAllViews();
                }
            }
            mainWindow.addView(courseContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Handles video renders. The user comes from the event, or else from VideoPresenter's
     * originator, and with neither the event is dropped. The content type is teacher video for the
     * lecturer and student video for anyone else. Code 4 adds a render, 5 closes it, and 6 deletes
     * it through onVideoDelete.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoEvent(VideoEvent videoEvent)
    {
        LogUtils.d(TAG,"onVideoEvent event code:" + videoEvent.getCode());
        int userID;
        if(videoEvent.getUserVo() != null)
        {
            userID = videoEvent.getUserVo().getUid();
        }
        else
        {
            if(mVideoPresenter.getOriginator() != null)
            {
                userID = mVideoPresenter.getOriginator().getUid();
            }
            else
            {
                return;
            }
        }

        ContentInfo.Type infoType = ContentInfo.Type.video_student;
        if(isLectureOwner(userID))
        {
            infoType = ContentInfo.Type.video_teacher;
        }
        switch(videoEvent.getCode())
        {
            case 6:
                onVideoDelete(videoEvent.getUserVo());
                break;
            // Adding creates a render, wraps it in a VideoVoiceView, registers that view with
            // ContentPresenter under the user and type, and then opens the content so a
            // ContentEvent lays it out. A user already present with the same type returns early.
            case 4:
                // 避免重复添加
                if(mContentPresenter.checkDuplicatedVideoUser(userID, infoType))
                {
                    return;
                }
                VideoView videoView = mVideoPresenter.createRender(infoType, videoEvent.getUserVo(), getBaseContext());
                VideoVoiceView videoVoiceView = new VideoVoiceView(this, videoView, userID);
                mContentPresenter.addContentView(userID, infoType, videoVoiceView);
                ContentInfo info = new ContentInfo();
                info.type = infoType;
                info.userID = userID;
                mContentPresenter.openContent(info);
                break;
            case 5:
                // The render is closed before its view is removed and its content closed, so no
                // render is left attached to a view that has left the layout.
                mVideoPresenter.closeVideo(infoType, userID);
                mContentPresenter.removeContentView(userID, infoType);
                ContentInfo info1 = new ContentInfo();
                info1.type = infoType;
                info1.userID = userID;
                mContentPresenter.closeContent(info1);
                break;
            default:
                break;
        }
    }

    /**
     * Adds a student or teacher video for userVo through the same create, register and open
     * sequence as event code 4. A null userVo or a duplicate user with the same type is ignored.
     */
    @Override
    public void onVideoAdd(TGroupUserVo userVo)
    {
        LogUtils.d(TAG, "onVideoAdd student");
        if(userVo == null){
            return;
        }
        int userID = userVo.getUid();

        ContentInfo.Type infoType = ContentInfo.Type.video_student;
        if(isLectureOwner(userID))
        {
            infoType = ContentInfo.Type.video_teacher;
        }
        // 避免重复添加
        if(mContentPresenter.checkDuplicatedVideoUser(userID, infoType))
        {
            return;
        }
        TGroupMediaUserVo info = new TGroupMediaUserVo();
        info.setUid(userID);
        VideoView videoView = mVideoPresenter.createRender(infoType, info, getBaseContext());
        VideoVoiceView videoVoiceView = new VideoVoiceView(this, videoView, userID);
        mContentPresenter.addContentView(userID, infoType, videoVoiceView);
        ContentInfo contentInfo = new ContentInfo();
        contentInfo.userID = userID;
        contentInfo.type = infoType;
        mContentPresenter.openContent(contentInfo);
    }

    /**
     * Removes a user's video. It closes the render, drops the registered view and closes the
     * content. A null userVo is ignored.
     */
    @Override
    public void onVideoDelete(TGroupUserVo userVo)
    {
        if(userVo == null){
            return;
        }
        int userID = userVo.getUid();
        ContentInfo.Type infoType = ContentInfo.Type.video_student;
        if(isLectureOwner(userID))
        {
            infoType = ContentInfo.Type.video_teacher;
        }
        TGroupMediaUserVo info = new TGroupMediaUserVo();
        info.setUid(userID);
        mVideoPresenter.closeVideo(infoType, userID);
        mContentPresenter.removeContentView(userID, infoType);
        ContentInfo info1 = new ContentInfo();
        info1.type = infoType;
        info1.userID = userID;
        mContentPresenter.closeContent(info1);
    }

    /**
     * Resynchronizes the renders. All cached renders are closed, then each listed user is added
     * again through onVideoAdd.
     */
    @Override
    public void onVideoRemainUsers(List<TGroupUserVo> userVos)
    {
        mVideoPresenter.closeAllVideoInCache();
        for(TGroupUserVo user : userVos)
        {
            onVideoAdd(user);
        }
    }

    /**
     * A touch-down above the top of the input container, outside a whiteboard stroke, switches
     * input back to chat mode and hides the keyboard and panels. The event is then dispatched
     * normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        if(ev.getActionMasked() == MotionEvent.ACTION_DOWN)
        {
            Rect rect = new Rect();
            mInputContainer.getGlobalVisibleRect(rect);
            if(ev.getRawY() < rect.top && !isDrawing())
            {
                requestChatInput();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A tap on a mic-list video moves that user's content into the main window.
     */
    @Override
    public void onVideoClick(TGroupMicAndHandupItemVo itemVo)
    {
        LogUtils.d(TAG, "onVideoClick: itemVo content type:" + itemVo.getContentInfoType());
        ContentInfo info = new ContentInfo();
        info.userID = itemVo.getUserVo().getUid();
        info.type = itemVo.getContentInfoType();
        mContentPresenter.switchContent(info);
    }

    /**
     * Startup order matters. The presenters exist before initView, because sizing reads
     * LivePresenter. initData runs before initFragment, because the fragment arguments use the
     * group id. Fragments exist before initGroupLive, which may touch the mic fragment.
     * bindChatView runs last, so sendMsgControl is still null during the first
     * registerGlobalListener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        LogUtils.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        mLivePresenter = new LivePresenter();
        mContentPresenter = new ContentPresenter();
        mLivePresenter.register(this);
        mContentPresenter.register(this);
        initView();

        initData();

        initFragment();

        initGroupLive();

        DebugLogTool.deleteFile("LIVE.txt");

        mVideoPresenter = new VideoPresenter();
        mVideoPresenter.register(this);
        mChatPresenter = new ChatPresenter();

        bindChatView();
        bindTextDrawView();

        // A layout change in which the input container becomes shorter is reported as the keyboard
        // showing. For example, a height going from 800 to 500 reports true, and from 500 to 800
        // reports false.
        mInputContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
        {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
            {
                if (mCustomRootLayout != null)
                {
                    mCustomRootLayout.onKeyboardShown(bottom - top < oldBottom - oldTop);
                }
            }
        });
    }



    /**
     * A relaunch with a different, valid group id rebuilds the screen for that group through
     * switchGroup. setIntent comes first, because initData reads the extras from getIntent().
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        LogUtils.d(this.TAG,"onNewIntent");
        super.onNewIntent(intent);
        setIntent(intent);
        long groupId = getIntent().getLongExtra("extra_subject_id", -1);
        //如果群变了，那么重新初始化
        if (groupId != mSubjectId && groupId != -1) {
            switchGroup(groupId);
        }
    }

    /**
     * Builds the sensor listener, but does not enable it. When system auto-rotate is off, portrait
     * is requested once, without forcing.
     */
    private void initOrientation()
    {
        if(!DeviceUtils.isOrientationOpen())
        {
            checkOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, false);
        }

        mOrientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (!DeviceUtils.isOrientationOpen() || orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    return;
                }

                //在VR模式下，屏幕不能旋转
                if(isVrOnBigWindow())
                {
                    return;
                }

                // 水平方向为正90度方向
                int or;
                // Degree bands chosen here. Values strictly between 75 and 105 mean reverse
                // landscape, between 255 and 285 landscape, and below 15 or above 345 portrait.
                // Anything else is ignored, so 90 rotates, while 45 and 200 do nothing.
                if (orientation > 75 && orientation < 105) {
                    or = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                }
                else if (orientation > 255 && orientation < 285) {
                    or = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
                else if (orientation < 15 || orientation > 345) {
                    or = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
                else {
                    return;
                }

                // The BI report runs before checkOrientation, so rotateBI still sees the old
                // requested orientation.
                rotateBI(or);

                checkOrientation(or, false);
            }
        };
    }


    /**
     * Reports a rotation only when the sensor asks for an orientation other than the current one
     * and no forced orientation is in effect.
     */
    private void rotateBI(int next)
    {
        if(getRequestedOrientation() != next && !forceScreen)
        {
            if(isLandScape(next))
            {
                orientationBI("rotate_landscape");
            }
            else
            {
                orientationBI("rotate_portrait");
            }
        }
    }

    /**
     * Creates the sensor listener on first use. It is enabled only while this activity is the
     * foreground top activity. Otherwise it stays off until onResume enables it for an open drawer
     * in an active group.
     */
    private void switchOrientation(boolean isOpen)
    {
        if(isOpen)
        {
            if (mOrientationListener == null) {
                initOrientation();
            }
            if (checkCurrentActivityIsForeground()) {
                mOrientationListener.enable();
            }
        }
        else
        {
            if (mOrientationListener != null) {
                mOrientationListener.disable();
            }
        }
    }

    /**
     * @param orientation the expect orientation, it should one of ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE and ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
     * @param force force the screen orientation or not
     */
    @Override
    public void orientate(int orientation, boolean force)
    {
        // Forced requests also report which button caused them, fullscreen for landscape and back
        // for portrait. Reverse landscape and unforced requests are not reported. All requests
        // then go through checkOrientation.
        if(force)
        {
            if(orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            {
                orientationBI("click_group_live_fullscreen");
            }
            else if(orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            {
                orientationBI("click_group_live_back");
            }
        }
        checkOrientation(orientation, force);
    }

    /**
     * Only reports entering or leaving fullscreen based on the new configuration. The layout work
     * is done in checkOrientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            orientationBI("enter_fullscreen");
        }
        else if(newConfig.orientation ==  Configuration.ORIENTATION_PORTRAIT)
        {
            orientationBI("quit_fullscreen");
        }
    }

    private synchronized boolean checkOrientation(int orientation, boolean force)
    {
        // Example: a forced landscape sets forceScreen. A later sensor request for portrait
        // returns false here. A sensor report of landscape matches, falls to the else branch and
        // clears forceScreen, so the next portrait reading rotates.
        if (getRequestedOrientation() != orientation)
        {
            if(this.forceScreen && !force)
            {
                return false;
            }

            this.forceScreen = force;

            // The panel visibility changes in preOrientation run before setRequestedOrientation.
            // updateLayoutResolution runs after it, because it reads getRequestedOrientation to
            // pick the new rectangles.
            preOrientation(orientation);

            boolean isLandscape = isLandScape(orientation);
            if (isLandscape)
            {
                // Landscape is shown full screen and marks the sub windows for repositioning by
                // doRectDetect.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                     WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // 横屏后分屏窗口需要重定位
                needRectDetect = true;
            }
            else
            {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            setRequestedOrientation(orientation);

            LogUtils.d(TAG, "checkOrientation orientation:" + orientation + "isforce:" + force);
            updateLayoutResolution();
            mContentPresenter.orientationChange(isLandscape);
            return true;
        }
        else
        {
            this.forceScreen = false;
        }

        return false;
    }

    /**
     * Landscape hides the mic list and hand-up layers, shows the control layer and the sub
     * windows, hides the drawer preview, switches the live icon and closes the program popup.
     * Portrait does the reverse. Both rebuild the whiteboard prompt and selector for the new
     * orientation.
     */
    private void preOrientation(int orientation)
    {
        mControlFragment.orientationChange(orientation);

        updateInputContainer(isLandScape(orientation));

        if (isLandScape(orientation))
        {
            mHandMicListView.setVisibility(View.GONE);
            mHandOrMicView.setVisibility(View.GONE);
            mHandOrPlayerView.setVisibility(View.VISIBLE);
            mLiveVodImg.setImageResource(R.drawable.live_vod_landscape);
            if (mControlFragment != null)
            {
                mControlFragment.dismissProgramListPopup();
            }
            if (mBoardDrawerFragment != null && mBoardDrawerFragment.getView() != null)
            {
                mBoardDrawerFragment.getView().setVisibility(View.GONE);
            }
            subWindowContainer.setVisibility(View.VISIBLE);
            processOrientationRelatedToWB("land");
        }
        else
        {
            subWindowContainer.setVisibility(View.GONE);
            mHandMicListView.setVisibility(View.VISIBLE);
            mHandOrMicView.setVisibility(View.VISIBLE);
            mLiveVodImg.setImageResource(R.drawable.live_vod);
            if (mBoardDrawerFragment != null && mBoardDrawerFragment.getView() != null)
            {
                mBoardDrawerFragment.getView().setVisibility(View.VISIBLE);
            }
            processOrientationRelatedToWB("portrait");
        }
    }

    @Override
    protected void onResume()
    {
        // Returning to the screen re-enables the sensor for an open drawer in an active group. It
        // runs a media request that was deferred while in the background, and clears the
        // evaluation-page guard.
        super.onResume();
        if (isGroupActive)
        {
            if (isDrawerOpened && mOrientationListener != null) {
                mOrientationListener.enable();
            }
        }

        if (isNeedRequestMeida) {
            checkNetwork();
        }

        isInEvaluatePage = false;
    }

    @Override
    protected void onPause()
    {
        // The sensor is off while paused. When the activity is finishing, teardown runs now
        // instead of waiting for onDestroy, and destroy_2's guard keeps the later call from
        // repeating it.
        LogUtils.d(TAG, "onPause");
        super.onPause();
        if (isGroupActive && mOrientationListener != null) {
            mOrientationListener.disable();
        }

        if (isFinishing())
        {
            LogUtils.d(TAG, "isFinishing destroy in pause");
            destroy_2();
        }
    }

    @Override
    protected void onStop()
    {
        LogUtils.d(TAG, "onStop");
        super.onStop();
    }



    @Override
    protected void onDestroy()
    {
        // The presenters are unregistered here. The shared teardown in destroy_2 does nothing if
        // onPause already ran it.
        LogUtils.d(TAG, "onDestroy");
        super.onDestroy();

        mLivePresenter.unRegister(this);
        mContentPresenter.unRegister(this);
        mVideoPresenter.unRegister(this);
        hideLoadingDialog();
        destroy_2();
    }

    /**
     * super is not called, so no view or fragment state is written into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back without key repeat: landscape returns to portrait (forced) and consumes the key. In
        // portrait, sendMsgViewV2 may consume it first, and otherwise the group is left. Volume
        // keys reach super. Every other key returns false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // 屏幕处于横屏状态，进行竖屏返回操作
            if (isLandScape(getRequestedOrientation())) {
                orientate(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, true);
                return true;
            }
            else {
                if (sendMsgViewV2 != null) {
                    boolean result = sendMsgViewV2.onKeyDown(keyCode, event);
                    if (result) {
                        return result;
                    }
                }

                leaveLiveGroup();
            }
        }
        else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
        {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * Observer callbacks are moved to the UI thread and dispatched by observable type in the order
     * written. Any HJObservable is treated as carrying MediaInfo, and non-null info starts
     * readyMediaInfo.
     */
    @Override
    public void update(Observable observable, final Object data)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 直播媒体信息就绪
                if (observable instanceof HJObservable) {
                    LogUtils.d(TAG, "Response media info observer: start");
                    MediaInfo info = (MediaInfo) data;
                    if (info != null) {
                        LogUtils.d(TAG, "Response media info observer: handling");
                        readyMediaInfo(info);
                    }
                }
                // 群名片变更
                else if (observable instanceof GroupGNickChangeObservable) {
                    // Nickname changes arrive as a String with exactly two underscore-separated
                    // parts, the second being the user id. For example, "g_456" refreshes user
                    // 456. Any other shape is ignored.
                    if (data == null) {
                        return;
                    }
                    String dataString = (String) data;
                    String[] dataParams = dataString.split("_");
                    if (dataParams == null || dataParams.length != 2) {
                        return;
                    }
                    int userId = Integer.valueOf(dataParams[1]);
                    if (mMicAndHandUpListFragment == null) {
                        return;
                    }
                    mMicAndHandUpListFragment.updateUserShowName(userId);
                }
                // 第三方平台开始播放第三方音频资源
                else if (observable instanceof ThirdMediaPlayObservable) {
                    // Third-party audio playback tells GroupLiveService to switch its audio mode.
                    Intent intent = new Intent(getApplicationContext(), GroupLiveService.class);
                    intent.putExtra("extra_command_live_service", "swichAudioMode");
                    GroupLiveService.startServiceWithCommand(getApplicationContext(), intent);
                }
                else if (observable instanceof GroupMuteSetObservable) {
                    // The mute data is an int status that updateGroupMuteView maps to the icon.
                    int muteStatus = (int) data;
                    updateGroupMuteView(muteStatus);
                }
                else if (observable instanceof GroupUserKickObservable) {
                    // A kick carries a long group id, and only a kick from this group finishes the
                    // screen.
                    long groupId = (long) data;
                    LogUtils.d(TAG, "接受GroupUserKickObservable通知,是否是当前群:" + (groupId == mSubjectId));
                    if (groupId == mSubjectId) {
                        finish();
                    }
                }
                else if (observable instanceof GroupBoardContentObservable) {
                    LogUtils.d(TAG, "Receive GroupBoardContentObservable");
                    ProgramListVo programListVo = (ProgramListVo) data;
                    if (programListVo != null) {
                        updateProgramBoardContent(programListVo);
                    }
                }
                else if (observable instanceof GroupLeaveWithHangObservable) {
                    LogUtils.d(TAG, "Receive GroupLeaveWithHangObservable");
                    leaveLiveGroup();
                }
                else if (observable instanceof GroupProgramListObservable && data instanceof TGroupProgramNotify) {
                    LogUtils.d(TAG, "Receive GroupProgramListObservable");
                    TGroupProgramNotify programNotify = (TGroupProgramNotify) data;
                    if(programNotify != null)
                    {
                        handleProgramNotify(programNotify);
                    }
                }
                else if (observable instanceof GroupPowerObservable) {
                    updateGroupTitleInfo();
                    if (sendMsgControl != null)
                    {
                        sendMsgControl.updateChatPanelViewByGroupAuthority(isGroupActive);
                    }

                    updateSecurity();
                }
                else if (observable instanceof GroupOtherBitmaskObservable) {
                    // The bitmask payload is an int group id, compared against the long
                    // mSubjectId.
                    int groupId = (int) data;
                    if (groupId == mSubjectId)
                    {
                        updateSecurity();
                    }
                }
            }


        });

    }

    /**
     * The mic list's refresh is forwarded to the hand-up fragment on the UI thread when that
     * fragment exists.
     */
    @Override
    public void onRefresh(int micCount, List<TGroupMicAndHandupItemVo> result, List<TGroupMicUpVo> userIds) {
        if (mMicAndHandUpFragment != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mMicAndHandUpFragment.refresh(micCount, result, userIds);
                }
            });
        }
    }

    /**
     * A change of the first user on the mic updates the audio-only icon and the chat panel.
     */
    @Override
    public void onRefresh(int firstMicUserId)
    {
        refreshAudioOnlyUI();
        if(sendMsgControl != null)
        {
            sendMsgControl.refreshOnFirstMicUserId(firstMicUserId);
        }
    }

    @Override
    public void addGroup(int type) {
        showAddGroupDialog(type);
    }

    @Override
    public void onExitLive() {
        goBack();
    }

    /**
     * 收到答题时收起输入面板和课程列表
     */
    @Override
    public void receiveAnswer()
    {
        // An arriving quiz closes the chat panel and keyboard and the program list popup.
        if (sendMsgViewV2 != null)
        {
            sendMsgViewV2.hidePanelAndKeyboard();
        }

        if (mControlFragment != null)
        {
            mControlFragment.dismissProgramListPopup();
        }
    }

    /**
     * 答题成功后请求送花
     */
    @Override
    public void answerSuccess(int right)
    {
        // A successful answer asks SendMsgControl for flowers, passing the answer count and a
        // fixed 1.
        if (sendMsgControl != null)
        {
            sendMsgControl.requestFlower(right, 1);
        }
    }

    @Override
    public void onVisibleChanged() {
        this.mControlFragment.toggleShowBars();
    }

    /**
     * Touches are handed on while PPT or whiteboard content, or VR video, holds the main window.
     */
    @Override
    public boolean isDispatch() {
        return isPptOrWBShowing() || isVrOnBigWindow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.igb_msg_detail_back:
                goBack();
                break;

            case R.id.iv_group_detail:
                // Opening the group card also clears the announcement dot and reports the click,
                // and repeated fast clicks are dropped.
                if (!FastClickLimitUtil.isFastClick()){
                    gotoGroupCard();
                    clearAnnouncementUpdateStatus();

                    // 点击群详情
                    BIReportUtils.onEvent(this, "click_groupchat_detail", null);
                }
                break;

            case R.id.image_organization:
                // The organization icon opens the group's organization page in a browser and
                // reports the click with the group id and name.
                browserAction();

                HashMap<String, Object> itemMap = new HashMap<>();
                itemMap.put("grpid", mSubjectId);
                itemMap.put("ui", "chat");
                itemMap.put("grpname", mGroupName);
                BIReportUtils.onEvent(this, "grp_click_stentry", itemMap);
                break;

            case R.id.slidingImage:
                LogUtils.d(TAG, "click drawer");
                // The drawer arrow toggles the drawer. Closing goes through onPreClose, which may
                // ask for confirmation first. Both directions report the group, user and current
                // program id.
                if (isDrawerOpened) {
                    LogUtils.d(TAG, "click will close drawer");
                    onPreClose();

                    HashMap<String, Object> mapStatus = new HashMap<>();
                    mapStatus.put("groupid", mSubjectId);
                    mapStatus.put("userid", SystemContext.getInstance().getCurrentUserId());
                    mapStatus.put("type", "close");
                    mapStatus.put("programid", getCurrentContentId());
                    BIReportUtils.onEvent(this, "Click_BlackBoardSwitch", mapStatus);
                }
                else {
                    LogUtils.d(TAG, "click open drawer");
                    openDrawer(false);

                    HashMap<String, Object> mapStatus = new HashMap<>();
                    mapStatus.put("groupid", mSubjectId);
                    mapStatus.put("userid", SystemContext.getInstance().getCurrentUserId());
                    mapStatus.put("type", "open");
                    mapStatus.put("programid", getCurrentContentId());
                    BIReportUtils.onEvent(this, "Click_BlackBoardSwitch", mapStatus);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Closing while the group is active checks the user's hand-up status. Status 1 (hand raised)
     * and 2 (on mic) first show a confirm dialog that lowers the hand or leaves the mic. Any other
     * status closes at once. When the fragment returns no status, nothing happens.
     */
    public void onPreClose() {
        if (isGroupActive && mMicAndHandUpFragment != null) {
            TGroupUserStatusVo handUserStatusVo = mMicAndHandUpFragment.getUserStatus();
            if (handUserStatusVo != null) {
                int status = handUserStatusVo.getCurStatus();
                if (status == 1) {
                    showHandDownAlertDialog();
                }
                else if (status == 2) {
                    showMicDownAlertDialog();
                }
                else {
                    closeDrawer(false);
                }
            }
        }
        else {
            closeDrawer(false);
        }
    }

    /**
     * Opens the drawer. An active group hides the title bar, shows the hand-up layer, enables
     * rotation, resumes the PPT, whiteboard and quiz content, and asks the service to resume
     * video. The service request is skipped when called from startup paths (onResume true) or when
     * not in the foreground. An inactive group shows the title over a gradient and the drawer's
     * preview content.
     */
    public void openDrawer(boolean onResume) {
        LogUtils.d(TAG, "openDrawer onDrawOpened()");
        isDrawerOpened = true;
        if(mChatFragment!=null){
            mChatFragment.setDrawOpenStatus(isDrawerOpened);
        }

        mIvSlideArrow.setImageResource(R.drawable.drawer_close);
        drawerContainer.setVisibility(View.VISIBLE);
        mPreviewBoard.setVisibility(View.VISIBLE);

        if (isGroupActive) {

            titleBar.setVisibility(View.GONE);
            mBoardDrawerFragment.showDrawerContent(false);
            mHandOrMicView.setVisibility(View.VISIBLE);
            switchOrientation(true);
            if (checkCurrentActivityIsForeground() && !onResume) {
                Intent intent = new Intent(getApplicationContext(), GroupLiveService.class);
                intent.putExtra("extra_command_live_service", "resumeVideoMedia");
                GroupLiveService.startServiceWithCommand(getApplicationContext(), intent);
            }
            TGroupPptNotify notify = new TGroupPptNotify();
            notify.setNotifyType(TGroupPptNotify.NotifyType.RESUME);
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupPpt(mSubjectId, notify);
            TGroupWBNotify wbNotify = new TGroupWBNotify();
            wbNotify.setNotifyType(TGroupWBNotify.NotifyType.RESUME);
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupWB(mSubjectId, wbNotify);

            if (mAnswerFragment != null)
            {
                mAnswerFragment.resumeAnswer();
            }

        }
        else {
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setBackgroundResource(R.drawable.bg_board_actionbar_gradient);
            mHandOrMicView.setVisibility(View.GONE);
            mBoardDrawerFragment.showDrawerContent(true);
        }
    }

    /**
     * Closes the drawer. An active group also clears all content and renders through setModeSave,
     * pauses PPT, whiteboard and quiz, drops the keep-screen-on flag and turns the sensor off.
     * Video is paused through the service unless onPause is true.
     */
    public void closeDrawer(boolean onPause) {
        LogUtils.d(TAG, "closeDrawer onDrawClosed()");
        isDrawerOpened = false;
        if(mChatFragment!=null){
            mChatFragment.setDrawOpenStatus(isDrawerOpened);
        }

        titleBar.setVisibility(View.VISIBLE);
        titleBar.setBackgroundResource(R.color.app_color);
        drawerContainer.setVisibility(View.GONE);
        mHandOrMicView.setVisibility(View.GONE);
        mPreviewBoard.setVisibility(View.GONE);

        mIvSlideArrow.setImageResource(R.drawable.drawer_open);

        mBoardDrawerFragment.showDrawerContent(false);
        if (isGroupActive) {
            setModeSave(true);
            if (!onPause) {
                Intent intent = new Intent(getApplicationContext(), GroupLiveService.class);
                intent.putExtra("extra_command_live_service", "pauseVideoMedia");
                GroupLiveService.startServiceWithCommand(getApplicationContext(), intent);
            }
            TGroupPptNotify notify = new TGroupPptNotify();
            notify.setNotifyType(TGroupPptNotify.NotifyType.PAUSE);
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupPpt(mSubjectId, notify);

            TGroupWBNotify wbNotify = new TGroupWBNotify();
            wbNotify.setNotifyType(TGroupWBNotify.NotifyType.PAUSE);
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupWB(mSubjectId, wbNotify);
            if (mAnswerFragment != null)
            {
                mAnswerFragment.pauseAnswer();

            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            switchOrientation(false);
        }
    }

    @Override
    public void onEvaluateAction() {
        gotoEvaluatePage(true);
        sendBIReportEvaluateClick();
    }

    /**
     * Launches the screen for a group. Offline, a launch from the hang bar shows a toast and
     * stops, while other launches continue with instant live turned off. The right-slide animation
     * runs only when the context is an Activity.
     */
    public static void startMyself(Context context, long subjectId, String groupName, boolean isFromHangBar, boolean isInstantLive, boolean isNeedHang) {
        if (!DeviceUtils.isNetwork(SystemContext.getInstance().getContext())) {
            if (isFromHangBar) {
                ToastHelper.makeText(SystemContext.getInstance().getContext(), SystemContext.getInstance().getContext().getString(R.string.load_net_error), Toast.LENGTH_SHORT).show();
                return;
            }
            else {
                if (isInstantLive) {
                    isInstantLive = false;
                }
            }
        }
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, LiveActivity.class);
            intent.putExtra("extra_subject_id", subjectId);
            intent.putExtra(Constant.EXTRA_ENTRY_FROM_HANG, isFromHangBar);
            intent.putExtra(Constant.EXTRA_ENTRY_INSTANT_LIVE, isInstantLive);
            intent.putExtra(Constant.EXTRA_ENTRY_HANG, isNeedHang);
            if (groupName != null) {
                intent.putExtra("extra_group_name", groupName);
            }
            context.startActivity(intent);
            if (context instanceof Activity)
                AnimUtils.startActivityFromRightAnim((Activity) context);
        }
    }

    /**
     * Switches the input area to the whiteboard text editor and opens its keyboard.
     */
    private void requestTextInput() {
        sendMsgViewV2.hidePanelAndKeyboard();
        sendMsgViewV2.setVisibility(View.GONE);
        drawTextEditView.setVisibility(View.VISIBLE);
        drawTextEditView.showKeyboard();
    }

    /**
     * Switches the input area back to chat. In landscape both input views stay hidden.
     */
    private void requestChatInput() {
        sendMsgViewV2.hidePanelAndKeyboard();
        drawTextEditView.hideKeyboard();
        drawTextEditView.setVisibility(View.GONE);
        if (isLandScape(getRequestedOrientation())) {
            sendMsgViewV2.setVisibility(View.GONE);
        }
        else {
            sendMsgViewV2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds the layout views. Both sub windows become draggable floating containers using
     * floatClick. formatResolution must run before updateLayoutResolution, because the latter
     * reads the rectangles the former computes.
     */
    private void initView() {
        this.mChatView = (ViewGroup)findViewById(R.id.layer_chat);
        this.mHandMicListView = findViewById(R.id.layer_micandhanduplist);
        this.mPreviewBoard = findViewById(R.id.activity_board_drawer);
        this.mInputContainer = (ViewGroup)findViewById(R.id.layer_input);
        this.mHandOrMicView = findViewById(R.id.layer_hand_up);
        this.mHandOrPlayerView = findViewById(R.id.layer_control);
        this.mLiveVodImg = (ImageView) findViewById(R.id.live_vod);
        this.mainWindow = (LinearLayout) findViewById(R.id.ll_main_window);
        this.drawerContainer = (ViewGroup) findViewById(R.id.rl_content);
        this.subWindowContainer = (FrameLayout) findViewById(R.id.sub_container);
        this.subWindowA = (DragView) findViewById(R.id.ll_sub_window_a);
        this.subWindowA.floatContainer(true);
        this.subWindowA.setOnClickListener(floatClick);

        this.subWindowB = (DragView) findViewById(R.id.ll_sub_window_b);
        this.subWindowB.floatContainer(true);
        this.subWindowB.setOnClickListener(floatClick);

        this.courseContentView=(ViewGroup)findViewById(R.id.content_main);

        this.mWBPromptLayout = (LinearLayout) findViewById(R.id.ll_wb_prompt);

        formatResolution();

        updateLayoutResolution();


        mIvSlideArrow = (ImageView) findViewById(R.id.slidingImage);
        mIvSlideArrow.setOnClickListener(this);

        this.titleBar = findViewById(R.id.groupTitleBar);
        initGroupTitleView();
        initSecurityView();
    }

    /**
     * Gives LivePresenter the display size, the mini_window_resolution resource array and the
     * current orientation, from which it derives the window rectangles.
     */
    private void formatResolution() {
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        int[] resolArray = getResources().getIntArray(R.array.mini_window_resolution);
        mLivePresenter.formatResolution(size, resolArray, getRequestedOrientation());
    }

    /**
     * Sizes the windows for the current orientation. subWindowA sits at the bottom-right of the
     * main rectangle, 10 dp above its bottom, and subWindowB is stacked above it, 16 dp in total.
     * Example with a 1920x1080 main rectangle, 480x270 sub windows and density 3: A gets top 780
     * and left 1440, and B gets top 492 and left 1440.
     */
    private void updateLayoutResolution()
    {
        int orutation =  getRequestedOrientation();
        Rect mainR = this.mLivePresenter.getContentRect(orutation);
        this.mainWindow.getLayoutParams().height = mainR.height();
        Rect current = this.mLivePresenter.getSubContentRect(orutation);
        ViewGroup.MarginLayoutParams lpA = (ViewGroup.MarginLayoutParams) this.subWindowA.getLayoutParams();
        lpA.height = current.height();
        lpA.width = current.width();
        lpA.topMargin = mainR.height() - current.height() - DensityUtil.dip2px(this, 10);
        lpA.leftMargin = mainR.width() - current.width();

        ViewGroup.MarginLayoutParams lpB = (ViewGroup.MarginLayoutParams) this.subWindowB.getLayoutParams();
        lpB.height = current.height();
        lpB.width = current.width();
        lpB.topMargin = mainR.height() - current.height() * 2 - DensityUtil.dip2px(this, 16);
        lpB.leftMargin = mainR.width() - current.width();

    }
    /**
     * 更新分屏窗口位置
     */
    private void updateSubWindowLayout()
    {

        // Runs before the landscape pass places new views, so the child counts describe the
        // previous layout. With only A filled, B is placed against A. With only B filled, A takes
        // B's spot and B is then placed against it. With both or neither filled, nothing moves.
        int orutation =  getRequestedOrientation();
        Rect current = this.mLivePresenter.getSubContentRect(orutation);
        ViewGroup.MarginLayoutParams lpA = (ViewGroup.MarginLayoutParams) this.subWindowA.getLayoutParams();
        ViewGroup.MarginLayoutParams lpB = (ViewGroup.MarginLayoutParams) this.subWindowB.getLayoutParams();
        Rect r = new Rect(current);
        if(this.subWindowA.getChildCount() != 0 && this.subWindowB.getChildCount() == 0)
        {
            r.offsetTo(lpA.leftMargin, lpA.topMargin);
            Rect rectB = mLivePresenter.rectDetect(r);
            lpB.topMargin = rectB.top;
            lpB.leftMargin = rectB.left;
        }
        else if(this.subWindowA.getChildCount() == 0 && this.subWindowB.getChildCount() != 0)
        {
            lpA.topMargin = lpB.topMargin;
            lpA.leftMargin = lpB.leftMargin;
            r.offsetTo(lpA.leftMargin, lpA.topMargin);
            Rect rectB = mLivePresenter.rectDetect(r);
            lpB.topMargin = rectB.top;
            lpB.leftMargin = rectB.left;
        }

    }

    /**
     * Records the new orientation, then rebuilds the whiteboard prompt and selector dialog if they
     * are on screen, so that they match it.
     */
    private void processOrientationRelatedToWB(String orientation)
    {
        this.mCurrOrientation = orientation;
        if(mWBPromptLayout != null && mWBPromptLayout.getChildCount() > 0)
        {
            visibleWBPrompt(mLecture);
        }
        if(isDialogShowing())
        {
            visibleWBSelectorDialog(mCurrOrientation);
        }
    }

    private void visibleWBPrompt(String lecture)
    {
        // Empty lecturer text shows nothing. The first grant for this user shows the prompt view,
        // and tapping it records that the prompt was seen and removes it. Later grants show only a
        // toast.
        if(TextUtils.isEmpty(lecture))
        {
            return;
        }
        this.mLecture = lecture;
        boolean isFirst = SystemContext.getInstance().isFirstObtainWBAuthority(getUserVO().getUserId());
        if(isFirst)
        {
            mWBPromptLayout.removeAllViews();
            WBPromptView view = new WBPromptView(this, new WBPromptView.OnClickPromptListener()
            {
                @Override
                public void onClickPrompt()
                {
                    SystemContext.getInstance().setFirstObtainWBAuthority(getUserVO().getUserId(), false);
                    processClickPrompt();
                }
            }, lecture, mCurrOrientation);
            mWBPromptLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        else
        {
            ToastHelper.makeText(this, lecture + getString(R.string.wb_prompt_default_text), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes the whiteboard prompt.
     */
    private void processClickPrompt()
    {
        mWBPromptLayout.removeAllViews();
    }

    private void visibleWBSelectorDialog(String orientation)
    {
        // The selector is always recreated, with the last paint mode and the given orientation, so
        // an old dialog is dismissed first.
        if(mDialog != null)
        {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = new WBSelectorDialog(this, this.lastWBDrawMode, orientation, this);
        mDialog.show();
    }

    private boolean isDialogShowing()
    {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * The global listeners are registered even offline, and the rest stops when offline. Entry
     * from the hang bar goes straight to live: listeners, viewer count, then the permission check
     * before the service connection, plus programs and overlay. Other entries prepare the group
     * and wait for initGroupChat.
     */
    private void initGroupLive() {
        LogUtils.d(TAG, "initGroupLive");
        registerGlobalListener();
        if (!DeviceUtils.isNetwork(SystemContext.getInstance().getContext())) {
            return;
        }

        // The loading dialog appears only when live content is expected. It is hidden again by
        // readyMediaInfo, by a permission denial or by failure paths.
        if (isFromHangBar || isInstantLive || isGroupActive) {
            showLoadingDialog();
        }

        if (isFromHangBar) {
            switchOrientation(true);
            registerGroupLiveListener();
            getGroupLiveViewersCount();
            requestPermissionOfLive(new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    buildGroupLiveServiceConnection();
                }

                @Override
                public void permissionDenied() {
                    hideLoadingDialog();
                    finish();
                }
            });
           requestGroupProgramList();

            updateSecurity();
        }
        else {
            prepareGroup();
        }
    }

    /**
     * A plain chat entry starts with the drawer and preview hidden and the title bar shown. Live
     * entries show the drawer and hide the title bar.
     */
    private void initFragment() {
        showLiveFragments();

        if (!isFromHangBar && !isInstantLive && !isGroupActive) {
            drawerContainer.setVisibility(View.GONE);
            mPreviewBoard.setVisibility(View.GONE);
            titleBar.setVisibility(View.VISIBLE);
        }
        else {
            drawerContainer.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.GONE);
        }
    }

    private void showLiveFragments() {
        // 初始化连麦举手视图
        mMicAndHandUpListFragment = new MicAndHandUpListFragment();
        // Each fragment gets the group id, with the type and key its own code expects.
        Bundle listArgs = new Bundle();
        listArgs.putInt("extra_group_id", (int) mSubjectId);
        mMicAndHandUpListFragment.setArguments(listArgs);

        // 初始化连麦举手页面
        mMicAndHandUpFragment = new MicAndHandUpFragment();
        Bundle micArgs = new Bundle();
        micArgs.putInt("extra_group_id", (int) mSubjectId);
        micArgs.putBoolean(Constant.EXTRA_ENTRY_FROM_HANG, isFromHangBar);
        mMicAndHandUpFragment.setArguments(micArgs);

        // 初始化聊天窗口
        mChatFragment = new ChatFragmentV2();
        Bundle chatArgs = new Bundle();
        chatArgs.putInt("extra_category", mCategory);
        chatArgs.putLong("extra_subject_id", mSubjectId);
        chatArgs.putInt("extra_subject_domain", mSubjectDomain);
        // The chat fragment is flagged as coming from live only for active or instant-live
        // entries.
        if (isGroupActive || isInstantLive) {
            chatArgs.putBoolean("extra_chat_from_live", true);
        }
        mChatFragment.setArguments(chatArgs);
        mChatFragment.setOnHidePanelAndKeyboardListener(new OnHidePanelAndKeyboardListener() {
            @Override
            public void hidePanelAndKeyboard() {
                if (sendMsgViewV2 != null) {
                    sendMsgViewV2.hidePanelAndKeyboard();
                }
            }
        });

        mControlFragment = new ControlFragment();
        Bundle controlArgs = new Bundle();
        controlArgs.putLong("extra_group_id", mSubjectId);
        if (isGroupLive) {
            controlArgs.putString("extra_group_live_topic", mLiveTopicName);
        }
        mControlFragment.setArguments(controlArgs);

        mBoardDrawerFragment = new BoardSlidingDrawerFragment();
        Bundle drawerArgs = new Bundle();
        drawerArgs.putInt("extra_group_id", (int) mSubjectId);
        drawerArgs.putString("extra_group_name", mGroupName);
        mBoardDrawerFragment.setArguments(drawerArgs);

        // Each ware fragment is told its container and stored in wares under its type name. Later
        // lookups cast by these names, for example Type.file to MediaVideoFragment, so a key and
        // its fragment class must stay paired.
        WareFragment mediaVideoFragment = MediaVideoFragment.newInstance(mSubjectId);
        mediaVideoFragment.setParentView((ViewGroup) findViewById(R.id.ll_media));
        wares.put(mediaVideoFragment.getType().name(), mediaVideoFragment);

        WareFragment desktopFragment = DesktopFragment.newInstance(mSubjectId);
        desktopFragment.setParentView((ViewGroup) findViewById(R.id.ll_desktop));
        wares.put(desktopFragment.getType().name(), desktopFragment);

        WareFragment vrVideoFragment = RelayVideoFragment.newInstance(mSubjectId);
        vrVideoFragment.setParentView((ViewGroup) findViewById(R.id.ll_relay_video));
        wares.put(vrVideoFragment.getType().name(), vrVideoFragment);

        WareFragment pptFragment = new CoursewareFragment();
        Bundle pptFragmentArgs = new Bundle();
        pptFragmentArgs.putLong("extra_subject_id", mSubjectId);
        pptFragmentArgs.putLong("extra_group_id", mSubjectId);
        pptFragment.setArguments(pptFragmentArgs);
        pptFragment.setParentView((ViewGroup) findViewById(R.id.ll_ppt));
        wares.put(pptFragment.getType().name(), pptFragment);

        WareFragment whiteBoardFragment = new WhiteBoardFragment();
        Bundle whiteBoardFragmentArgs = new Bundle();
        whiteBoardFragmentArgs.putLong("extra_group_id", mSubjectId);
        whiteBoardFragment.setArguments(whiteBoardFragmentArgs);
        whiteBoardFragment.setParentView((ViewGroup) findViewById(R.id.ll_board));
        wares.put(whiteBoardFragment.getType().name(), whiteBoardFragment);

        // A single transaction places every fragment into its layout container.
        // executePendingTransactions makes them attached before onCreate continues with
        // initGroupLive.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.layer_micandhanduplist, mMicAndHandUpListFragment, "mic_hand_up_list");
        ft.replace(R.id.layer_hand_up, mMicAndHandUpFragment, "mic_hand_up");
        ft.replace(R.id.layer_chat, mChatFragment, "fg_chat");
        ft.replace(R.id.ll_media, mediaVideoFragment, "content_media_video");
        ft.replace(R.id.ll_desktop, desktopFragment, "content_desktop");
        ft.replace(R.id.ll_ppt, pptFragment, "content_ppt");
        ft.replace(R.id.ll_board, whiteBoardFragment, "content_whiteboard");
        ft.replace(R.id.ll_relay_video, vrVideoFragment, "content_relay_video");
        ft.replace(R.id.layer_control, mControlFragment, "fg_control");
        ft.replace(R.id.activity_board_drawer, mBoardDrawerFragment, "fg_board_drawer");
        ft.commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Acts only on a change of state. A repeated value only refreshes the chat panel. On
     * activation, isGroupActive is set before openDrawer so the drawer takes its active branch,
     * then the live listeners are added and the active switch is requested. On deactivation, the
     * flag is cleared before adjustInactiveBoardDrawer, so a drawer close skips the media pause
     * path.
     */
    private void switchActive(boolean isActive)
    {
        if (sendMsgControl != null)
        {
            sendMsgControl.updateView(isActive);
        }

        if (!isGroupActive && isActive) {
            LogUtils.e(TAG, "switchActive:" + isActive);
            switchOrientation(true);
            isGroupActive = true;
            LogUtils.d(TAG, "switchActive openDrawer when group is " + isGroupActive);

            openDrawer(true);
            updateUIByActiveStatus(true);
            registerGroupLiveListener();

            showLoadingDialog();
            requestUserActiveSwitch();

        }
        else if (isGroupActive && !isActive) {
            LogUtils.e(TAG, "switchActive:" + isActive);
            ToastHelper.makeText(this, getString(R.string.group_live_stop), Toast.LENGTH_SHORT).show();
            unregisterGroupLiveListener();
            Intent intent = new Intent(getApplicationContext(), GroupLiveService.class);
            intent.putExtra("extra_command_live_service", "stopPlayMedia");
            GroupLiveService.startServiceWithCommand(getApplicationContext(), intent);
            isGroupActive = false;
            // The sensor is turned off before the forced portrait, so a pending sensor reading
            // cannot rotate back.
            switchOrientation(false);
            orientate(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, true);
            adjustInactiveBoardDrawer();
            updateUIByActiveStatus(false);
            SystemContext.getInstance().setGroupLive(false);
            isNeedRequestMeida = false;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void adjustInactiveBoardDrawer()
    {
        // After a session ends, an open drawer stays open in preview mode when the group has
        // programs. Otherwise it is closed.
        if(hasAnyProgram && isDrawerOpened){
            LogUtils.d(TAG, "switchActive openDrawer when group is " + isGroupActive);
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setBackgroundResource(R.drawable.bg_board_actionbar_gradient);
            if(mBoardDrawerFragment!=null){
                mBoardDrawerFragment.showDrawerContent(true);
            }
        }
        else{//如果当前没有课程或抽屉未打开，收起抽屉
            LogUtils.d(TAG, "switchActive closeDrawer when group is " + isGroupActive);
            closeDrawer(true);
        }
    }

    private void switchLive(boolean isGroupLive)
    {
        LogUtils.d(TAG, "switchLive:" + isGroupLive);
        this.isGroupLive = isGroupLive;
        if (isGroupLive) {
            switchActive(isGroupLive);
        }
        updateUIByLiveStatus(isGroupLive);

        updateSecurity();
    }

    /**
     * Starts GroupLiveService if it is not running. In the foreground the media request follows at
     * once. In the background it is deferred through isNeedRequestMeida until onResume.
     */
    private void buildGroupLiveServiceConnection() {
        // 开始AudioService服务
        Intent intent = new Intent(this, GroupLiveService.class);
        if (!DeviceUtils.isServiceRunning(this, GroupLiveService.class.getName())) {
            LogUtils.d(TAG, "start GroupLiveService again");
            GroupLiveService.startServiceEntry(this, intent);
        }
        // 检查当前Activity是否处于Foreground状态
        // 是，直接继续直播加载ui等
        // 否，标记待上线初始化，等待界面进入onResume processing
        if (checkCurrentActivityIsForeground()) {
            checkNetwork();
        }
        else {
            isNeedRequestMeida = true;
        }
    }

    private void requestPermissionOfLive(final PermissionCallback callback) {
        LogUtils.d("PermissionOfService", "requestPermissionOfService");
        // Both phone-state and audio-recording permissions are requested. A denial also takes the
        // user off the mic before the caller's denial handler finishes the screen.
        PermissionItem item = new PermissionItem(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
        item.settingText(this.getString(R.string.cc_permission_setting_text))
            .needGotoSetting(true)
            .deniedMessage(this.getString(R.string.cc_permission_live_deny_message))
            .deniedButton(this.getString(R.string.cc_permission_cancel));

        CheckPermission.instance(this).check(item, new PermissionResultCallback() {
            @Override
            public void permissionGranted() {
                LogUtils.d("PermissionOfService", "permissionGranted");
                callback.permissionGranted();
            }

            @Override
            public void permissionDenied() {
                LogUtils.d("PermissionOfService", "permissionDenied");
                callback.permissionDenied();
                mMicAndHandUpFragment.micDown();
            }
        });
    }

    /**
     * The ware fragments are cast by type name, so the map must hold those types. Whatever the
     * value of save, the content presenter, the mic-list video data and the cached renders are
     * cleared, so readyMediaInfo refills them from an empty state.
     */
    private void setModeSave(boolean save)
    {
        ((DesktopFragment)wares.get(WareFragment.Type.desktop.name())).modeSave(save);
        ((MediaVideoFragment)wares.get(WareFragment.Type.file.name())).modeSave(save);
        ((RelayVideoFragment)wares.get(WareFragment.Type.relay_video.name())).modeSave(save);
        this.mContentPresenter.clear();
        this.mMicAndHandUpListFragment.clearVideoData();
        mVideoPresenter.closeAllVideoInCache();
    }

    /**
     * Rebuilds after a new login. The cached member list is dropped, media is stopped for an
     * active group, the state flags are reset, and listeners are unregistered and registered again
     * before the group is prepared.
     */
    private void switchUser() {
        LogUtils.d(TAG, "switchUser");
        //长时间等待重新登录后可能退群，此时群成员数据库要清除
        ProxyFactory.getInstance().getTGroupCacheProxy().removeCache((int) mSubjectId);
        if (isGroupActive) {
            Intent intent = new Intent(getApplicationContext(), GroupLiveService.class);
            intent.putExtra("extra_command_live_service", "stopPlayMedia");
            GroupLiveService.startServiceWithCommand(getApplicationContext(), intent);
        }

        isGroupActive = false;
        isGroupLive = false;
        unregisterGroupLiveListener();
        unregisterGlobalListener();
        registerGlobalListener();
        prepareGroup();

    }

    /**
     * Listeners are unregistered while mSubjectId still holds the old group, because every
     * callback is keyed by it. The new id is set only after that, then the state, fragments and
     * listeners are rebuilt for the new group.
     */
    private void switchGroup(long groupId) {
        LogUtils.d(TAG, "switchGroup");

        isGroupActive = false;
        isGroupLive = false;
        isDrawerOpened = false;
        unregisterGroupLiveListener();
        unregisterGlobalListener();
        resetWareView();
        GroupLiveService.stopServiceEntry(this, new Intent(this, GroupLiveService.class));
        mSubjectId = groupId;
        initData();
        initFragment();
        registerGlobalListener();
        prepareGroup();
    }

    /**
     * The GroupVo is fetched first, but initGroupChat runs whether that fetch succeeds or fails.
     */
    private void prepareGroup() {
        final ProxyCallBack<GroupVo> prepareGroupCallBack = new ProxyCallBack<GroupVo>() {
            @Override
            public void onSuccess(GroupVo result) {
                initGroupChat();
            }

            @Override
            public void onFailure(final Integer errorCode, final String errorMsg) {
                initGroupChat();
            }
        };
        LogUtils.d(TAG, "prepareGroup");
        ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mSubjectId, prepareGroupCallBack);
    }

    /**
     * A one-shot auto-switch callback is registered before the chat init and unregistered after
     * its first notification. Inactive shows the plain chat, in-active calls switchActive and
     * in-live calls switchLive. The init call goes through HJExecutorManager with a callback
     * wrapped by CurrentThread2MainThread.
     */
    private void initGroupChat()
    {
        LogUtils.d(TAG, "initGroupChat");
        NotifyCallBack<TGroupAutoSwitchNotify> autoSwitchNotifyCallBack = new NotifyCallBack<TGroupAutoSwitchNotify>()
        {
            @Override
            public void onNotify(TGroupAutoSwitchNotify notify)
            {
                LogUtils.d(LiveActivity.this.TAG, "openGroup:TGroupAutoSwitchNotify:onNotify" + notify.getNotifyType());
                if (notify.getNotifyType() == TGroupAutoSwitchNotify.NotifyType.GROUP_INACTIVE)
                {
                    hideLoadingDialog();
                    updateUIByActiveStatus(false);
                    SystemContext.getInstance().setGroupLive(false);
                    adjustInactiveBoardDrawer();
                }
                else if (notify.getNotifyType() == TGroupAutoSwitchNotify.NotifyType.GROUP_IN_ACTIVE)
                {
                    switchActive(true);
                }
                else if (notify.getNotifyType() == TGroupAutoSwitchNotify.NotifyType.GROUP_IN_LIVE)
                {
                    switchLive(true);
                }
                ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterTGroupAutoSwitchCallBack(mSubjectId);
            }
        };
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerTGroupAutoSwitchCallBack(mSubjectId,autoSwitchNotifyCallBack);
        final ProxyCallBack<Integer> initGroupChatCallBack = new ProxyCallBack<Integer>() {
            @Override
            public void onSuccess(Integer result)
            {
                if(isFinishing())
                {
                    return;
                }
                // On success the group is marked entered, the chat fragment refreshes the user's
                // member state, and the program list and base info are requested. The base info in
                // turn creates the quiz fragment.
                SystemContext.getInstance().setHasEnterGroup(true);
                // 更新用户成员身份信息
                mChatFragment.notifyUserChange();

                // 获取当前群组的课件信息
                requestGroupProgramList();
                // 获取群基本信息
                getGroupBaseInfo();
                LogUtils.d(TAG, "initGroupChat onSuccess");
            }

            @Override
            public void onFailure(final Integer result, final String errorMsg) {
                if(isFinishing())
                {
                    return;
                }
                ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterTGroupAutoSwitchCallBack(mSubjectId);
                LogUtils.d(TAG, "initGroupChat onFailure");
                dismissCommonDialog();
                LogUtils.d(TAG,String.format("result = %d, resultMsg = %s", result, errorMsg));
                // Failure codes are checked in order. 32813 shows the black-list dialog. 11 and 18
                // open the group material page and finish. 1001 to 1003 toast the server message.
                // The remaining codes from 1 to 13 show a mapped description dialog. -10002
                // retries after 10 ms. Others are ignored. So 12 shows a dialog, while 11 leaves
                // the screen.
                int eError = result;
                if (eError == 32813)
                {
                    final String errorDesc = getString(R.string.errorCode_eGrpErrNo_in_black_list);
                    showOpenGroupErrorDialog(errorDesc);
                }
                else if(eError == 11)
                {
                    ActivityRouter.goToGroupMaterialWebActivity(LiveActivity.this,mSubjectId);
                    LiveActivity.this.finish();
                }
                else if(eError == 18)
                {
                    ActivityRouter.goToGroupMaterialWebActivity(LiveActivity.this,mSubjectId);
                    LiveActivity.this.finish();
                }
                else if(eError>=1001&&eError<=1003){
                    ToastHelper.makeText(LiveActivity.this, errorMsg, Toast.LENGTH_LONG).show();
                }
                else if (eError >= 1 && eError <= 13)
                {
                    String errorDesc = ErrorCodeUtil.getErrorDesc(LiveActivity.this, result);
                    showOpenGroupErrorDialog(errorDesc);
                }
                else if (eError == -10002){
                    //网络中断后需要重新进入
                    Handler handler=new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initGroupChat();
                        }
                    },10);
                }

            }
        };
        HJExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ProxyFactory.getInstance().getTGroupProxy().initGroupChat((int) mSubjectId, ThreadTransformUtils.CurrentThread2MainThread(initGroupChatCallBack));
            }
        });
    }

    /**
     * Asks to join the active session (argument 1), posting after 10 ms and then through
     * HJExecutorManager. Success refreshes powers, the viewer count and the chat state, then
     * checks permissions before starting the service connection. Failure resets both flags, and
     * -10002 shows a network toast.
     */
    private void requestUserActiveSwitch() {

        final ProxyCallBack<Integer> requestGroupLiveCallBack = new ProxyCallBack<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                LogUtils.d(TAG, "requestUserActiveSwitch onSuccess result= " + result);
                ProxyFactory.getInstance().getTGroupProxy().getGroupPowerMap((int) mSubjectId);
                // retrive group live audience count
                getGroupLiveViewersCount();

                requestPermissionOfLive(new PermissionCallback() {
                    @Override
                    public void permissionGranted() {
                        buildGroupLiveServiceConnection();
                    }

                    @Override
                    public void permissionDenied() {
                        hideLoadingDialog();
                        finish();
                    }
                });

                // 通知聊天组件状态变更
                mChatFragment.notifyUserChange();

                if (sendMsgControl != null)
                {
                    sendMsgControl.requestFlowerCount();
                }
            }

            @Override
            public void onFailure(Integer result, String errorMsg) {
                LogUtils.w(TAG, "requestUserActiveSwitch onFailure");
                hideLoadingDialog();
                LogUtils.d(TAG,  String.format("result = %d, resultMsg = %s", result, errorMsg));
                dismissCommonDialog();
                isGroupActive = false;
                isGroupLive = false;
                if (result == -10002)
                {
                    ToastHelper.makeText(LiveActivity.this, R.string.errorCode_10002, Toast.LENGTH_LONG).show();
                }
            }
        };

        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                HJExecutorManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        ProxyFactory.getInstance().getTGroupProxy().requestUserActiveSwitch((int) mSubjectId, 1,
                                ThreadTransformUtils.CurrentThread2MainThread(requestGroupLiveCallBack));
                    }
                });
            }
        },10);
    }

    /**
     * Requests group activation by going on the mic. Success is only logged. Failure closes
     * alerts, and -10002 shows a network toast.
     */
    private void requestActiveByOnMic()
    {
        final ProxyCallBack<Integer> requestActiveByOnMicCallBack = new ProxyCallBack<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                LogUtils.d(TAG, "requestActiveByOnMic onSuccess result= " + result);
            }

            @Override
            public void onFailure(Integer result, String errorMsg) {
                LogUtils.w(TAG, "requestActiveByOnMic onFailure");
                LogUtils.d(TAG,  String.format("result = %d, resultMsg = %s", result, errorMsg));
                dismissCommonDialog();
                if (result == -10002)
                {
                    ToastHelper.makeText(LiveActivity.this, R.string.errorCode_10002, Toast.LENGTH_LONG).show();
                }
            }
        };

        HJExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ProxyFactory.getInstance().getTGroupProxy().startGroupActiveByOnMic((int) mSubjectId,
                        ThreadTransformUtils.CurrentThread2MainThread(requestActiveByOnMicCallBack));
            }
        });
    }

    /**
     * retrieve group active user count and notify the UI to refresh the amount
     */
    private void getGroupLiveViewersCount() {

        // Stores the viewer count. Only positive counts are pushed to the mic list, so a 0 leaves
        // the shown number unchanged.
        final ProxyCallBack<Integer> callBack = new ProxyCallBack<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                LogUtils.d(TAG, "getGroupLiveViewersCount onSuccess result= " + result);
                mAccumulatedNumberCount = result;
                if (mMicAndHandUpListFragment != null && mAccumulatedNumberCount > 0)
                {
                        mMicAndHandUpListFragment.setAccumulatedNumber(mAccumulatedNumberCount);
                }
            }

            @Override
            public void onFailure(Integer result, String errorMsg) {
                LogUtils.w(TAG, "getGroupLiveViewersCount onFailure result= " + result);
            }
        };
        HJExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ProxyFactory.getInstance().getTGroupProxy().getGroupLiveViewersCount((int) mSubjectId,
                        ThreadTransformUtils.CurrentThread2MainThread(callBack));

            }
        });
    }

    /**
     * Last known viewer count, from this request or from the viewer-count change notification.
     */
    private int mAccumulatedNumberCount;

    /**
     * Asks for the active info without a callback. No result is handled here.
     */
    private void getGroupActiveInfo() {
        HJExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ProxyFactory.getInstance().getTGroupProxy().getGroupActiveInfo((int) mSubjectId);
            }
        });
    }

    /**
     * Clears the deferred flag before requesting. A mobile connection also shows a not-on-WiFi
     * toast, unless third-party media has already played.
     */
    private void checkNetwork() {
        isNeedRequestMeida = false;
        dismissCommonDialog();
        if (DeviceUtils.isNetwork(this)) {
            requestMedia();
            if (!DeviceUtils.isWIFINet(this) && !SystemContext.getInstance().isThirdMediaPlayed()) {
                showNoWifi();
            }
        }
        else {
            showDisconnectDialog(getString(R.string.tip_net_connect));
        }
    }

    private void notifyGroupChatClose() {
        GroupNotifyInfo info = new GroupNotifyInfo();
        info.setGroupId(mSubjectId);
        info.setNotifyType(GroupNotifyInfo.NotifyType.Close);
        ProxyFactory.getInstance().getUINotifyProxy().notifyGroupChat(info);
    }

    /**
     * Entry from the hang bar asks the service not to refresh, opens the drawer and clears the
     * flag. Every later request asks for a refresh.
     */
    private void requestMedia() {
        showLoadingDialog();
        Intent intent = new Intent(getApplicationContext(), GroupLiveService.class);
        intent.putExtra("extra_command_live_service", "requestMedia");
        intent.putExtra("extra_group_id", mSubjectId);
        if (isFromHangBar) {
            intent.putExtra("extra_live_need_refresh", false);
            LogUtils.d(TAG, "isFromHangeBar openDrawer");
            openDrawer(true);
            isFromHangBar = false;
        }
        else {
            intent.putExtra("extra_live_need_refresh", true);
        }

        GroupLiveService.startServiceWithCommand(getApplicationContext(), intent);
    }

    /**
     * Clears alerts and shows the generic network toast.
     */
    private void showDisconnectDialog(String message) {
        dismissCommonDialog();
        ToastHelper.makeText(this, getString(R.string.load_net_error), Toast.LENGTH_LONG).show();
    }

    /**
     * Does nothing when finishing. Confirming starts the join flow in requestGroupJoin.
     */
    private void showAddGroupDialog(final int groupId) {

        if(isFinishing()){
            return;
        }
        dismissCommonDialog();
        mCommonDialog = DialogUtils.showCommonAlertDialog(this, getString(R.string.add_group_title),
                                                          getString(R.string.add_into_group),
                                                          getString(R.string.known), new CommonDialogCallback() {
                @Override
                public void doPositiveAction() {
                    requestGroupJoin(groupId);
                }

                @Override
                public void doNegativeAction() {
                }
            });
    }

    /**
     * Records the board state, then leaves. When hang was requested and the session is active or
     * live, leave-with-hang is marked so destroy_2 keeps the service. Online, the global listeners
     * are removed and the service is told to start hang. Offline, the service is stopped.
     */
    private void leaveLiveGroup() {
        SystemContext.getInstance().setGroupLive(false);
        recordBoardStatus();
        if (isNeedHang && (isGroupLive || isGroupActive)) {
            isGroupLeaveWithHang = true;
            if (DeviceUtils.isNetwork(SystemContext.getInstance().getContext())) {
                unregisterGlobalListener();
                Intent intent = new Intent(getApplicationContext(), GroupLiveService.class);
                intent.putExtra("extra_command_live_service", "startHang");
                GroupLiveService.startServiceWithCommand(getApplicationContext(), intent);
            }
            else {
                GroupLiveService.stopServiceEntry(this, new Intent(this, GroupLiveService.class));
            }
        }
        finish();
    }

    private void showGroupMemberFullDialog() {
        if(isFinishing()){
            return;
        }
        dismissCommonDialog();
        mCommonDialog = DialogUtils.showCommonSingleDialog(this, getString(R.string.invite_group_num_limit6), getString(R.string.known), new CommonDialogCallback() {
            @Override
            public void doPositiveAction() {
            }

            @Override
            public void doNegativeAction() {
            }
        });
    }

    private void showAddGroupNoRightDialog() {
        if(isFinishing()){
            return;
        }
        dismissCommonDialog();
        mCommonDialog = DialogUtils.showCommonSingleDialog(
            this, getString(R.string.add_group_no_right), getString(R.string.known),
            new CommonDialogCallback() {
            @Override
            public void doPositiveAction() {
            }

            @Override
            public void doNegativeAction() {
            }
        });
    }

    /**
     * No dialog is created while finishing or while one is already showing.
     */
    private void showLoadingDialog() {
        if (this.isFinishing()) {
            return;
        }

        if (mLoadingDialog == null)
        {
            mLoadingDialog = DialogUtils.showLoadingDialog(this, null, true);

            mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    mLoadingDialog = null;
                }
            });
        }
    }

    private void hideLoadingDialog()
    {
        if (mLoadingDialog != null)
        {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * Confirming finishes the screen and broadcasts that this group's chat closed.
     */
    private void showOpenGroupErrorDialog(String errorDesc) {

        if(isFinishing()){
            return;
        }

        dismissCommonDialog();
        mCommonDialog = DialogUtils.showCommonSingleDialog(this, errorDesc, getString(R.string.known), new CommonDialogCallback()
        {
            @Override
            public void doPositiveAction()
            {
                dismissCommonDialog();
                finish();
                notifyGroupChatClose();
            }

            @Override
            public void doNegativeAction() {

            }
        });

    }

    private void showNoWifi() {
        LogUtils.d(TAG, "showNoWifi");
        ToastHelper.makeText(this, getString(R.string.not_wifi_live), Toast.LENGTH_SHORT).show();

    }

    /**
     * Confirming closes the drawer and lowers the hand. Cancelling keeps both.
     */
    private void showHandDownAlertDialog() {
        dismissCommonDialog();
        mCommonDialog = DialogUtils.showCommonAlertDialog(this, getString(R.string.hand_down_tip), getString(R.string.drawer_up), getString(R.string.cancel), new CommonDialogCallback() {
            @Override
            public void doPositiveAction() {
                closeDrawer(false);
                mMicAndHandUpFragment.handDown();
            }

            @Override
            public void doNegativeAction() {
            }
        });
    }

    /**
     * Confirming closes the drawer and takes the user off the mic.
     */
    private void showMicDownAlertDialog() {
        dismissCommonDialog();
        mCommonDialog = DialogUtils.showCommonAlertDialog(this, getString(R.string.mic_down_tip), getString(R.string.drawer_up), getString(R.string.cancel), new CommonDialogCallback() {
            @Override
            public void doPositiveAction() {
                closeDrawer(false);
                mMicAndHandUpFragment.micDown();
            }

            @Override
            public void doNegativeAction() {
            }
        });
    }

    /**
     * The reference is cleared only for a showing dialog. A dismissed one keeps its reference
     * until the next show replaces it.
     */
    private void dismissCommonDialog() {
        if (mCommonDialog != null && mCommonDialog.isShowing()) {
            mCommonDialog.dismiss();
            mCommonDialog = null;
        }
    }

    /**
     * Removes what registerGlobalListener added under the current mSubjectId. The leave-with-hang
     * observer added there is removed by unregisterGroupLiveListener instead.
     */
    private void unregisterGlobalListener() {
        if (hasUnregisterListener) {
            return;
        }
        LogUtils.d(TAG, "unregisterGlobalListener");
        ProxyFactory.getInstance().getUINotifyProxy().unregisterAccountStatusListener(accountNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGNickChangeObservableInstance().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupMuteSetObservableInstance().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupBoardContentObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getProgramListObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxy().unregisterGroupChatNotifyCallBack(mSubjectId);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterTGroupActiveUpdateNotifyCallBack(mSubjectId);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterTGroupActiveInfoNotifyCallBack(mSubjectId);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterGroupStartLiveNotify(mSubjectId);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterGroupStopLiveNotify(mSubjectId);
        hasUnregisterListener = true;

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterTGroupWBAuthorizeNotifyCallBack(mSubjectId);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterTGroupWBDeAuthorizeNotifyCallBack(mSubjectId);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getPowerObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getOtherBitmaskObservable().deleteObserver(this);
    }

    /**
     * Adds the observers and per-group callbacks that stay active for as long as the screen shows
     * this group, keyed by the current mSubjectId.
     */
    private void registerGlobalListener() {

        ProxyFactory.getInstance().getUINotifyProxy().registerAccountStatusListener(accountNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGNickChangeObservableInstance().addObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupBoardContentObservable().addObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupLeaveWithHangObservable().addObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getProgramListObservable().addObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getPowerObservable().addObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getOtherBitmaskObservable().addObserver(this);

        ProxyFactory.getInstance().getUINotifyProxy().registerGroupChatNotifyCallBack(mSubjectId, new NotifyCallBack<GroupNotifyInfo>()
        {
            @Override
            public void onNotify(GroupNotifyInfo notify) {
                LogUtils.d(TAG, "GroupChatNotifyCallBack notify type:" + notify.getNotifyType());
                // Close or finish for this group ends the screen. Refresh redraws the title and
                // the control bar. An open-type change to type 1 finishes the screen for users
                // whose identity is 5 or 6.
                if (notify.getNotifyType() == GroupNotifyInfo.NotifyType.Close
                    || notify.getNotifyType() == GroupNotifyInfo.NotifyType.Finish) {
                    finish();
                }
                else if(notify.getNotifyType() == GroupNotifyInfo.NotifyType.Refresh){
                    updateGroupTitleInfo();
                    mControlFragment.updateView();
                }
                else if(notify.getNotifyType() == GroupNotifyInfo.NotifyType.OpenTypeChanged)
                {
                    GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(notify.getGroupId());
                    if(groupVo != null && groupVo.getOpenType() == 1 && groupVo.getMyselfInfoVo() != null)
                    {
                        if(groupVo.getMyselfInfoVo().getIdentity() == 5 || groupVo.getMyselfInfoVo().getIdentity() == 6)
                        {
                            finish();
                        }
                    }
                }
            }

        });

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerTGroupActiveUpdateNotifyCallBack(mSubjectId, new NotifyCallBack<Long>()
        {
            @Override
            public void onNotify(Long groupId) {
                LogUtils.d(TAG, "TGroupActiveUpdateNotify");
                // Both callbacks react only when the reported group id equals this screen's group.
                if (groupId == mSubjectId) {
                    responseGroupActiveStatusUpdate();
                }
            }

        });

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerTGroupActiveInfoNotifyCallBack(mSubjectId, new NotifyCallBack<Long>()
        {
            @Override
            public void onNotify(Long groupId) {
                LogUtils.d(TAG, "TGroupActiveInfoNotify");
                if (groupId == mSubjectId) {
                    responseGroupActiveInfoUpdate();
                }
            }

        });

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupMuteSetObservableInstance().addObserver(this);

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerGroupStartLiveNotify(mSubjectId, new NotifyCallBack<Long>()
        {
            @Override
            public void onNotify(Long classId) {
                // A live start activates the group, shows a toast and refreshes the viewer count.
                if (classId == mSubjectId) {
                    LogUtils.d(TAG, "GroupStartLiveNotify");
                    switchLive(true);

                    ToastHelper.makeText(LiveActivity.this, getString(R.string.group_live_start), Toast.LENGTH_SHORT).show();

                    getGroupLiveViewersCount();
                }
            }

        });

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerGroupStopLiveNotify(mSubjectId, new NotifyCallBack<Long>()
        {
            @Override
            public void onNotify(Long classId) {
                if (classId == mSubjectId) {
                    LogUtils.d(TAG, "GroupStopLiveNotify");
                    // A live stop shows the evaluation page at most once per permission flag,
                    // removes every whiteboard grant and prompt, and turns off this user's
                    // drawing.
                    switchLive(false);
                    if (SystemContext.getInstance().canEvaluate()) {
                        checkHasEvaluatedAndGoEvaluate();
                        SystemContext.getInstance().setCanEvaluate(false);
                    }
                    if(mMicAndHandUpListFragment != null)
                    {
                        mMicAndHandUpListFragment.clearWBAuthorityOfDataList();
                    }
                    processClickPrompt();
                    deAuthorizedMyself();
                }
            }

        });
        hasUnregisterListener = false;

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerTGroupWBAuthorizeNotifyCallBack(mSubjectId, new NotifyCallBack<TGroupWBAuthorizeNotify>()
        {
            @Override
            public void onNotify(TGroupWBAuthorizeNotify notify)
            {
                if(notify != null)
                {
                    obtainWBAuthority(notify.getUserID(), WBDisplayUtil.getLecture(notify));
                }
            }
        });

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerTGroupWBDeAuthorizeNotifyCallBack(mSubjectId, new NotifyCallBack<TGroupWBAuthorizeNotify>()
        {
            @Override
            public void onNotify(TGroupWBAuthorizeNotify notify)
            {
                // Users of type 2 ignore whiteboard revocations.
                if(SystemContext.getInstance().getUserVo().getUserType() == 2)
                {
                    return;
                }

                if (notify != null)
                {
                    lostWBAuthority(notify.getUserID(), notify.getOperatorId(), WBDisplayUtil.getLecture(notify));
                }
            }
        });

        if(sendMsgControl != null)
        {
            sendMsgControl.registerListener();
        }
    }

    /**
     * Live-only registrations, added when a session becomes active or the screen is entered from
     * hang. Group live notifications mirror the global close, finish and open-type rules, and
     * refresh updates the control bar's subtitle.
     */
    private void registerGroupLiveListener() {
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupLiveMediaInfoObservable().addObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getThirdMediaPlayObservable().addObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupUserKickObservable().addObserver(this);
        ProxyFactory.getInstance().getUINotifyProxy().registerGroupLiveNotifyCallBack(mSubjectId, new NotifyCallBack<GroupNotifyInfo>()
        {
            @Override
            public void onNotify(GroupNotifyInfo notify) {
                if (notify.getNotifyType() == GroupNotifyInfo.NotifyType.Close
                    || notify.getNotifyType() == GroupNotifyInfo.NotifyType.Finish) {
                    finish();
                }
                else if(notify.getNotifyType() == GroupNotifyInfo.NotifyType.OpenTypeChanged)
                {
                    GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(notify.getGroupId());
                    if(groupVo == null)
                    {
                        return;
                    }
                    if(groupVo.getOpenType() == 1 && groupVo.getMyselfInfoVo() != null)
                    {
                        if(groupVo.getMyselfInfoVo().getIdentity() == 5 || groupVo.getMyselfInfoVo().getIdentity() == 6)
                        {
                            finish();
                        }
                    }
                } else if (notify.getNotifyType() == GroupNotifyInfo.NotifyType.Refresh) {
                    GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(notify.getGroupId());
                    if (groupVo != null && mControlFragment != null) {
                        mControlFragment.updateSubTitleView(groupVo.getGroupName(),groupVo.getGroupId());
                    }
                }
            }
        });

        ProxyFactory.getInstance().getUINotifyProxy().registerGroupStopActivityNotifyCallBack(mSubjectId, new NotifyCallBack<GroupNotifyInfo>()
        {
            @Override
            public void onNotify(GroupNotifyInfo notify) {
                LogUtils.d(TAG, "registerGroupStopActivityNotifyCallBack");
                if (notify.getNotifyType() == GroupNotifyInfo.NotifyType.Close) {
                }
            }

        });

        // Pushes each new viewer count to the mic list when it is positive.
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerGroupLiveViewerCountChangeNotify(mSubjectId, new NotifyCallBack<Integer>() {
            @Override
            public void onNotify(Integer result) {
                LogUtils.d(TAG, "GroupLiveViewerCountChangeNotify onSuccess result= " + result);
                mAccumulatedNumberCount = result;
                if (mMicAndHandUpListFragment != null && mAccumulatedNumberCount > 0)
                {
                    mMicAndHandUpListFragment.setAccumulatedNumber(mAccumulatedNumberCount);
                }
            }
        });

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerTGroupWBAuthorizeNotifyCallBack(mSubjectId, new NotifyCallBack<TGroupWBAuthorizeNotify>()
        {
            @Override
            public void onNotify(TGroupWBAuthorizeNotify notify)
            {
                if(notify != null)
                {
                    obtainWBAuthority(notify.getUserID(), WBDisplayUtil.getLecture(notify));
                }
            }
        });

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerTGroupWBDeAuthorizeNotifyCallBack(mSubjectId, new NotifyCallBack<TGroupWBAuthorizeNotify>()
        {
            @Override
            public void onNotify(TGroupWBAuthorizeNotify notify)
            {
                if (notify != null)
                {
                    lostWBAuthority(notify.getUserID(), notify.getOperatorId(), WBDisplayUtil.getLecture(notify));
                }
            }
        });

    }

    /**
     * Live-only removals. When this group is the one held for hang, its live notification,
     * stop-activity and whiteboard callbacks stay registered.
     */
    private void unregisterGroupLiveListener() {

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupLiveMediaInfoObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getThirdMediaPlayObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupUserKickObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupLeaveWithHangObservable().deleteObserver(this);

        if (mSubjectId != SystemContext.getInstance().getLiveGroupIdInHang())
        {
            ProxyFactory.getInstance().getUINotifyProxy().unregisterGroupLiveNotifyCallBack(mSubjectId);
            ProxyFactory.getInstance().getUINotifyProxy().unregisterGroupStopActivityNotifyCallBack(mSubjectId);
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterTGroupWBAuthorizeNotifyCallBack(mSubjectId);
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterTGroupWBDeAuthorizeNotifyCallBack(mSubjectId);
        }
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterGroupLiveViewerCountChangeNotify(mSubjectId);
    }

    /**
     * Join checks in order: a full group shows a dialog, verify type 2 refuses, offline shows a
     * toast, and verify type 1 opens the confirm screen. Any other type sends the request directly
     * with the user name. The success toast appears only if the verify type has since become 1.
     */
    private void requestGroupJoin(final int groupId) {
        boolean isFull = ProxyFactory.getInstance().getTGroupProxy().isFullGroup(groupId);
        if (isFull) {
            showGroupMemberFullDialog();
            return;
        }

        int verifyType = ProxyFactory.getInstance().getTGroupProxy().getGroupVerifyType(groupId);
        if (verifyType == 2) {
            showAddGroupNoRightDialog();
            return;
        }

        if (!DeviceUtils.isNetwork(this)) {
            ToastHelper.makeText(this, getString(R.string.load_net_error), Toast.LENGTH_LONG).show();
            return;
        }
        if (verifyType == 1) {
            gotoConfirmActivity(groupId);
            return;
        }
        try {
            final ProxyCallBack<String> proxyCallBack = new ProxyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    int verifyType = ProxyFactory.getInstance().getTGroupProxy().getGroupVerifyType(groupId);
                    if (verifyType == 1)
                    {
                        ToastHelper.makeText(SystemContext.getInstance().getContext(), R.string.apply_join_group_success, Toast.LENGTH_LONG).show();
                    }

                }
                @Override
                public void onFailure(Integer result, String errorMsg) {
                    ToastHelper.makeText(SystemContext.getInstance().getContext(), R.string.apply_join_group_fail, Toast.LENGTH_LONG).show();
                }
            };

            HJExecutorManager.getInstance().execute(new Runnable() {
                @Override
                public void run()
                {
                    UserVo loginUserVo = SystemContext.getInstance().getUserVo();
                    ProxyFactory.getInstance().getTGroupProxy().requestGroupJoin(groupId, loginUserVo.getUserName(),
                            ThreadTransformUtils.CurrentThread2MainThread(proxyCallBack));
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void gotoConfirmActivity(long groupId) {
        Intent intent = new Intent();
        intent.setClass(this, AddGroupConfirmActivity.class);
        intent.putExtra("extra_group_id", groupId);
        startActivity(intent);
        AnimUtils.startActivityFromRightAnim(this);
    }

    /**
     * Chat actions. 1 opens invite-fans once the group loads, 2 shares the group and 3 opens a
     * person card. For 4, subjectId carries the member id, and an @-mention is inserted unless the
     * user is the member, is not logged in or is not in the group.
     */
    @Override
    public void onAction(int type, final int userId, final long subjectId, int action) {

        switch (action)
        {
            case 1:
                ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(subjectId, new ProxyCallBack<GroupVo>() {
                    @Override
                    public void onSuccess(GroupVo data) {
                        if (data == null) {
                            return;
                        }
                        gotoInviteFansActivity(subjectId);
                        sendBIReportInviteFriend();
                    }

                    @Override
                    public void onFailure(Integer result, String errorMsg) {

                    }
                });
                break;

            case 2:
                ShareGroupUtil.shareGroup(this, (int) subjectId, mGroupName);
                break;

            case 3:
                {
                    if (ProxyFactory.getInstance().getTGroupProxy().supportShowPersonCard((int) mSubjectId)) {
                        if (DeviceUtils.isNetwork(this)) {
                            UserInfoVo userInfoVo = ProxyFactory.getInstance().getUserProxy().findUser((int) subjectId);
                            if (userInfoVo != null) {
                                GroupVo group = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mSubjectId);
                                boolean isFromGroup = true;
                                if (group != null && group.getActiveInfoVo() != null
                                    && group.getActiveInfoVo().getLecturer().getId() == userInfoVo.getUserId()) {
                                    isFromGroup = false;
                                }
                                // The entry code passed to the person card is 1 for an active
                                // session and 4 otherwise.
                                PersonCardActivity.startActivity(this, userInfoVo.getUserId(), false, isFromGroup,
                                    isGroupActive ? 1 : 4);
                            }
                        } else {
                            ToastHelper.makeText(this, getString(R.string.load_net_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
            case 4:
                {
                    int memberId = (int) subjectId;
                    if (memberId == SystemContext.getInstance().getUserVo().getUserId()) {
                        break;
                    }

                    if (!isLoginUser()) {
                        break;
                    }

                    if (!checkInGroup()) {
                        break;
                    }

                    String cacheNick = ProxyFactory.getInstance().getTGroupCardCacheProxy()
                        .getGroupCardCache(mSubjectId, memberId);

                    UserInfoVo userInfoVo = ProxyFactory.getInstance().getUserProxy().findUser(memberId);
                    if (userInfoVo != null) {
                        AtElement atElement = new AtElement();
                        atElement.setUserId(memberId);
                        atElement.setUserName(userInfoVo.getUserName());
                        atElement.setNickName(userInfoVo.getNickName());
                        atElement.setgNickName(cacheNick);
                        sendMsgViewV2.addAtToEditText(atElement, 2);
                    }
                    break;
                }
            default:
                break;
        }
    }

    /**
     * 准备就绪，视图加载
     */
    private void readyMediaInfo(MediaInfo info) {
        // Media is ready. The loading dialog goes away, the screen stays on and whiteboard rights
        // are requested. Content loads only with the drawer open: the state is cleared, each ware
        // gets the info, videos load, BaseFragments refresh, and a pending automatic mic-on runs.
        LogUtils.d(TAG, "readyMediaInfo");
        hideLoadingDialog();

        SystemContext.getInstance().setGroupLive(true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWBAuthorized();
        if (isDrawerOpened) {
            setModeSave(false);
            for (Map.Entry<String, WareFragment> ware : wares.entrySet()) {
                ware.getValue().ready(info);
            }
            mVideoPresenter.loadVideoInfo((int) mSubjectId);
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).refreshData();
                }
            }
            checkAutoOnMic();
        }

    }

    /**
     * Consumes the one-shot mExtraMicOn flag set by startLiveByMyself.
     */
    private void checkAutoOnMic() {
        if (mExtraMicOn) {
            mMicAndHandUpFragment.redundantProcess();
            mExtraMicOn = false;
        }
    }

    /**
     * mic on remind dialog
     */
    public void onMic(int groupId) {
        // Going on the mic requires network and login. A member without wired headphones is asked
        // to confirm first, and a non-member is offered to join. The click is reported only after
        // the network and login checks pass.
        LogUtils.d(TAG, "onMic");
        if (!DeviceUtils.isNetwork(this)) {
            ToastHelper.makeText(this, R.string.load_net_error, Toast.LENGTH_LONG).show();
            return;
        }

        if (!isLoginUser()) {
            AccountService.login(LoginFlow.FOREGROUND_MANUAL);
            return;
        }
        // 在群内
        if (checkInGroup()) {
            // 判断是否为连接有耳机
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (!audioManager.isWiredHeadsetOn()) {
                showAudioTipDialog();
            }
            else {
                startLiveByMyself();
            }
        }
        // 不在群内
        else {
            showAddGroupDialog(groupId);
        }

        makeBI("click_tg_chat_plus_onmic", new Object[][]{{"groupid", mSubjectId}});
    }

    /**
     * Hides every ware container.
     */
    private void resetWareView()
    {
        for (Map.Entry<String, WareFragment> ware : wares.entrySet()) {

            ware.getValue().getParentView().setVisibility(View.GONE);
        }
    }

    /**
     * Shows only the wares that hold content.
     */
    private void displayWareView()
    {
        for (Map.Entry<String, WareFragment> ware : wares.entrySet()) {
            WareFragment fragment = ware.getValue();
            if(fragment.isEmpty())
                continue;
            fragment.getParentView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * 纯语音状态刷新
     */
    private void refreshAudioOnlyUI()
    {
        // The live icon shows while at least one user is on the mic.
        boolean micStatus = mMicAndHandUpListFragment.getMicCount() > 0;
        mLiveVodImg.setVisibility(micStatus ? View.VISIBLE : View.GONE);
    }

    /**
     * init group live info
     */
    private void initData()
    {
        // getExtras() must be non-null here, which startMyself ensures. Entry from hang starts
        // active and takes the live state and topic from the cached GroupVo, or else requests the
        // active info. Any other entry starts inactive and live-off.
        mSubjectId = getIntent().getLongExtra("extra_subject_id", -1);

        mGroupName = getIntent().getExtras().getString("extra_group_name", "");

        isFromHangBar = getIntent().getExtras().getBoolean(Constant.EXTRA_ENTRY_FROM_HANG, false);

        isInstantLive = getIntent().getExtras().getBoolean(Constant.EXTRA_ENTRY_INSTANT_LIVE, false);

        isNeedHang = getIntent().getExtras().getBoolean(Constant.EXTRA_ENTRY_HANG, false);

        if (isFromHangBar) {    // 如果从Hang跳转过来

            isGroupActive = true;

            GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mSubjectId);
            if (groupVo != null && groupVo.getActiveInfoVo() != null) {
                if (groupVo.getActiveInfoVo().isLive() && groupVo.getActiveInfoVo().getLive_info() != null) {
                    isGroupLive = true;

                    mLiveTopicName = groupVo.getActiveInfoVo().getLive_info().getName();
                    LogUtils.d(TAG, "live topic name:" + mLiveTopicName);
                }
                else {
                    isGroupLive = false;
                }
            }
            else
            {
                // 获取开播状态和直播话题
                getGroupActiveInfo();
            }
            getGroupBaseInfo();
        }
        else {
            isGroupActive = false;
            isGroupLive = false;
        }
        isNeedRequestMeida = false;

        mCategory = MessageVo.CATEGORY.GroupChat.getValue();
        mSubjectDomain = MessageVo.DOMAIN.Group.getValue();

        // 更新群名称和直播状态
        updateGroupTitleInfo();
    }

    /**
     * 响应活跃状态的刷新
     */
    private void responseGroupActiveStatusUpdate() {
        // Status 1 means active, and any other status deactivates. Missing group or base info
        // leaves the state unchanged.
        GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mSubjectId);
        TGroupBaseActiveInfoVo baseActiveInfoVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerBaseActiveInfo(mSubjectId);
        if (groupVo == null || baseActiveInfoVo == null) {
            return;
        }

        int activeStatus = baseActiveInfoVo.getStatus();
        LogUtils.d(TAG, "activeStatus = " + activeStatus);

        if (activeStatus == 1) {
            switchActive(true);
        }
        else {
            switchActive(false);
        }
    }

    private void responseGroupActiveInfoUpdate()
    {
        // Updates the control bar title with the live topic when the active info has live info.
        updateGroupTitleInfo();
        GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mSubjectId);
        if(groupVo == null || groupVo.getActiveInfoVo() == null)
        {
            return;
        }
        else
        {
            if(groupVo.getActiveInfoVo().getLive_info() != null)
            {
                mLiveTopicName = groupVo.getActiveInfoVo().getLive_info().getName();

                mControlFragment.updateMainTitleView(mLiveTopicName); //更新直播间主标题

                LogUtils.d(TAG, "live topic name:" + mLiveTopicName);
            }
        }
    }

    /**
     * Forwarded to SendMsgControl when it exists.
     */
    private void disableOrEnableMicBtn(boolean enable)
    {
        if (sendMsgControl != null)
        {
            sendMsgControl.disableOrEnableMicBtn(enable);
        }
    }

    /**
     * 是否在群内
     *
     * @return 在群内则返回true,否则返回false
     */
    private boolean checkInGroup()
    {
        // A missing self-info means not a member.
        TGroupMyselfInfoVo groupMyInfo = ProxyFactory.getInstance().getTGroupProviderProxy().providerMyselfInfoVo(mSubjectId);
        if (groupMyInfo == null) {
            return false;
        }

        return groupMyInfo.checkIsGroupMember();
    }

    private void showAudioTipDialog()
    {
        dismissCommonDialog();
        mCommonDialog = DialogUtils.showCommonAlertDialog(this,
                                                          getString(R.string.headset_for_mic_confirm),
                                                          getString(R.string.mic_continue),
                                                          getString(R.string.negative_cancel),
                                                          new CommonDialogCallback(){
                                                              @Override
                                                              public void doPositiveAction()
                                                              {
                                                                  // Continuing starts the mic-on flow and reports it.
                                                                  // Showing the dialog is reported too.
                                                                  startLiveByMyself();
                                                                  makeBI("click_mictestalert_continue", null);
                                                              }

                                                              @Override
                                                              public void doNegativeAction()
                                                              {
                                                                  dismissCommonDialog();
                                                              }
                                                          });
        // 耳机测试弹窗显示
        makeBI("mictest_alert_showup", null);
    }


    /**
     * 处理已是群成员且自动上麦情况
     */
    private boolean mExtraMicOn;

    /**
     * Sets the auto mic-on flag that readyMediaInfo consumes, marks the request as coming from the
     * chat panel and asks the server to activate through the mic.
     */
    private void startLiveByMyself()
    {
        LogUtils.d(TAG, "startLiveByMyself");
        mExtraMicOn = true;
        if(mMicAndHandUpFragment!=null){
            mMicAndHandUpFragment.setIsOnMicFromChatPanel(true);
        }

        requestActiveByOnMic();
    }

    /**
     * 根据群状态更新UI
     */
    private void updateUIByActiveStatus(boolean isActivate)
    {
        // Active shows the board content, then re-applies preOrientation, because
        // showBoardContentView makes the mic layers visible even in landscape. The chat panel mic
        // is disabled while active and enabled otherwise.
        LogUtils.d(TAG, "updateUIByActivateStatus:" + isActivate);
        if (isActivate) {
            showBoardContentView();
            if(mChatFragment!=null){
                mChatFragment.switchActiveMode(isActivate);
            }
            disableOrEnableMicBtn(false);
            preOrientation(getRequestedOrientation());
        }
        else {
            hideBoardContentView();
            updateGroupTitleInfo();
            if(mChatFragment!=null){
                mChatFragment.switchActiveMode(isActivate);
            }
            disableOrEnableMicBtn(true);
        }
    }

    /**
     * 根据直播状态更新UI
     */
    private void updateUIByLiveStatus(boolean isLive)
    {
        // Live shows the topic as the main title. Otherwise a fixed "in live" text is shown.
        LogUtils.d(TAG, "updateUIByLiveStatus:" + isLive);
        mControlFragment.updateShareView();
        if (isLive) {
            if(mControlFragment!=null){
                mControlFragment.updateMainTitleView(mLiveTopicName); //更新直播间主标题
            }
        }
        else {
            if(mControlFragment!=null){
                mControlFragment.updateMainTitleView(SystemContext.getInstance().getContext().getString(R.string.group_in_live)); //更新直播间主标题
            }
        }
    }

    /**
     * One-time teardown. It drops the live flag and alerts and unregisters both listener sets. The
     * service is stopped unless the user left with hang. An inactive group also closes its chat
     * through HJExecutorManager.
     */
    private void destroy_2() {
        if (isDestroyed)
        {
            return;
        }
        LogUtils.d(TAG, "destroy body method");
        isDestroyed = true;
        SystemContext.getInstance().setGroupLive(false);

        dismissCommonDialog();
        unregisterGlobalListener();
        unregisterGroupLiveListener();

        if (!isGroupLeaveWithHang) {
            GroupLiveService.stopServiceEntry(this, new Intent(this, GroupLiveService.class));
        }

        if (!isGroupActive)
        {
            HJExecutorManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    ProxyFactory.getInstance().getTGroupProxy().closeGroupChat((int) mSubjectId);
                }
            });
        }

        if(sendMsgControl != null)
        {
            sendMsgControl.unRegisterListener();
        }
    }

    /**
     * Shows the mic, hand-up and control layers and every non-empty ware.
     */
    private void showBoardContentView()
    {
        mHandMicListView.setVisibility(View.VISIBLE);
        mHandOrMicView.setVisibility(View.VISIBLE);
        mHandOrPlayerView.setVisibility(View.VISIBLE);
        displayWareView();
    }

    /**
     * Hides the mic and hand-up layers, closes the program popup and hides all wares.
     */
    private void hideBoardContentView() {
        mHandMicListView.setVisibility(View.GONE);
        mHandOrMicView.setVisibility(View.GONE);
        if(mControlFragment != null)
        {
            mControlFragment.dismissProgramListPopup();
        }
        resetWareView();
    }

    /**
     * 去星级评价页面
     *
     * @param autoJump true-手动调用，false-自动调用
     */
    private void gotoEvaluatePage(boolean autoJump) {
        // Opens the evaluation page at most once until onResume, and only in the foreground.
        // triggerType is 1 when autoJump is true and 2 otherwise. For group 100 with autoJump
        // true, the query reads
        // locationId=100&locationType=2&token=…&scene=1&triggerType=1&platform=7&isShowClassInfo=false.
        if (isInEvaluatePage) {
            return;
        }

        if(!checkCurrentActivityIsForeground())
        {
            return;
        }

        //trigger type 说明  1：手动触发，2：自动触发
        String url = SystemContext.getInstance().getSchoolEvaluationSubmitUrl()
            + "?locationId=" + mSubjectId
            + "&locationType=" + 2
            + "&token=" + SystemContext.getInstance().getUserVo().getAccessToken()
            + "&scene=1"
            + "&triggerType=" + (autoJump ? 1 : 2)
            + "&platform=7"
            + "&isShowClassInfo=" + false;
        CCWebBrowserManager.getInstance().startCommonWebActivity(LiveActivity.this,
                                                                 getString(R.string.room_class_evaluate_title),
                                                                 url, false);
        isInEvaluatePage = true;
    }

    private void checkHasEvaluatedAndGoEvaluate() {
        LogUtils.d(TAG, "checkHasEvaluatedAndGoEvaluate .......");
        // Opens the page if the lesson is not yet evaluated, and also when the check itself fails.
        ProxyFactory.getInstance().getTGroupProxy().checkHasEvaluatedLesson((int) mSubjectId, SystemContext.getInstance().getUserVo().getUserId(),
                                                                            new ProxyCallBack<Boolean>() {
                                                                                @Override
                                                                                public void onSuccess(Boolean isEvaluated) {
                                                                                    if (!isEvaluated) {
                                                                                        gotoEvaluatePage(false);
                                                                                    }
                                                                                }

                                                                                @Override
                                                                                public void onFailure(final Integer code, final String msg) {
                                                                                    LogUtils.d(TAG, String
                                                                                        .format("result : %1$d; msg: %2$s",
                                                                                                code, msg));
                                                                                    gotoEvaluatePage(false);
                                                                                }
                                                                            });
    }

    /**
     * Each pair becomes a map entry keyed by pair[0].toString(), so each pair needs at least two
     * elements. Null params send the event with a null map.
     */
    private void makeBI(String eventKey, Object[][] params) {
        HashMap<String, Object> extentDatumMap = null;
        if (params != null) {
            extentDatumMap = new HashMap<>();
            for (Object[] pair : params) {
                extentDatumMap.put(pair[0].toString(), pair[1]);
            }
        }
        BIReportUtils.onEvent(getApplicationContext(), eventKey, extentDatumMap);
    }

    private void orientationBI(String event) {
            // Orientation events carry the group, its name, the user and the current program id.
            makeBI(event, new Object[][]{
                           {"grpid", mSubjectId},
                           {"grpname", mGroupName},
                           {"userid", SystemContext.getInstance().getCurrentUserId()},
                           {"programid", getCurrentContentId()}
                          });
            LogUtils.d(TAG, "orientation bi :" + event);
    }

    private void requestGroupProgramList()
    {
        // Whether the result is null or not, verifyBoardOpenStatus then decides the drawer state.
        // Failures are only logged.
        ProxyCallBack<ProgramListVo> callback = new ProxyCallBack<ProgramListVo>()
        {
            @Override
            public void onSuccess(ProgramListVo data) {
                LogUtils.d(TAG, "requestGroupProgramList onSuccess");
                if (data != null) {
                    updateProgramBoardContent(data);
                }
                verifyBoardOpenStatus();
            }

            @Override
            public void onFailure(Integer result, String errorMsg) {
                LogUtils.d(TAG, "requestGroupProgramList onFailure:" + errorMsg);
            }
        };

        ProxyFactory.getInstance().getProgramProxy().getProgramListByGroupId("", (int)mSubjectId, 0, 20, ThreadTransformUtils.CurrentThread2MainThread(callback));
    }

    private void handleProgramNotify(TGroupProgramNotify notify)
    {
        // An update or delete re-fetches the list only when it concerns the program chosen now.
        if(notify.getNotifyType() == TGroupProgramNotify.NotifyType.UPDATE || notify.getNotifyType() == TGroupProgramNotify.NotifyType.DELETE)
        {
            ProgramInfoVo infoVo = notify.getProgramInfoVo();
            if(infoVo != null)
            {
                String videoId = infoVo.getVideoId();
                // 仅当变更的是当前课程时才刷新
                if(mProgramItemVo != null && mProgramItemVo.getVideoId().equals(videoId))
                {
                    requestGroupProgramList();
                }
            }
        }
    }

    /**
     * The program currently shown in the drawer, chosen by updateProgramBoardContent. Its video id
     * keys board history and is the fallback content id.
     */
    private ProgramItemVo mProgramItemVo;
    private void updateProgramBoardContent(ProgramListVo data)
    {
        // Reset at entry, so null data leaves hasAnyProgram false.
        hasAnyProgram = false;
        if(data == null)
        {
            return;
        }
        List<ProgramItemVo> programItemVos = data.getVideoResponseList();
        if(programItemVos != null && programItemVos.size() > 0)
        {
            //选择最可能显示的课程
            ProgramItemVo chooseItemVo = new ProgramItemVo();
            // A status 11 item met before any status 0 is chosen and stops the loop. Otherwise the
            // last status 0 item wins. For example, [11 A, 0 B] gives A, and [0 A, 11 B, 0 C]
            // gives C. A list with neither status leaves the drawer and mProgramItemVo unchanged.
            for(ProgramItemVo item : programItemVos)
            {
                if(item.getLiveStatus() == 0)
                {
                    hasAnyProgram = true;
                    chooseItemVo = item;
                }
                else if(!hasAnyProgram && item.getLiveStatus() == 11)
                {
                    hasAnyProgram = true;
                    chooseItemVo = item;
                    break;
                }
            }
            if(!hasAnyProgram)
            {
                return;
            }
            mProgramItemVo = chooseItemVo;
            mBoardDrawerFragment.updateDrawerContent(mProgramItemVo);
        }
        else if(data != null)
        {
            // An empty or missing list clears the drawer content.
            mBoardDrawerFragment.updateDrawerContent(null);
        }
    }

    /**
     * Opens the invite screen for the group with entrance "box".
     */
    private void gotoInviteFansActivity(long groupId) {
        Intent intent = new Intent();
        intent.setClass(this, InviteFansActivity.class);
        intent.putExtra("entrance", "box");
        intent.putExtra("extra_group_id", groupId);
        startActivity(intent);
    }

    /**
     * Builds the chat input. Messages go through the chat fragment, and the input is cleared only
     * once the fragment accepts the message. Scroll requests and @-picker launches are forwarded.
     */
    private void bindChatView()
    {
        sendMsgViewV2 = new SendMsgViewV2(this);

        sendMsgViewV2.setOnChatListener(new SendMsgViewV2.OnChatListener() {
            @Override
            public void sendMessage(RichText richText, int atMessageFlag) {
                boolean isSend = mChatFragment.sendMessage(richText, atMessageFlag);
                if (isSend) {
                    // 清空输入内容
                    sendMsgViewV2.clearEditContent();
                }
            }
        });

        sendMsgViewV2.setAuthorityListener(new OnAuthorityListener() {
                                               @Override
                                               public boolean checkAuthority() {
                                                   // Authority rules. During live with chat disallowed,
                                                   // everyone is refused and guests (type 2) are also
                                                   // sent to log in. Outside live, guests are refused
                                                   // and sent to log in. Live with chat allowed lets
                                                   // everyone send.
                                                   if (isGroupLive) {
                                                       // 不允许发言
                                                       if (!mIsChatAllow) {
                                                           if (SystemContext.getInstance().getUserVo().getUserType() == 2) {
                                                               // 游客需要先登录
                                                               AccountService.login(LoginFlow.FOREGROUND_MANUAL);
                                                               return false;
                                                           }
                                                           else {
                                                               return false;
                                                           }
                                                       }
                                                   }
                                                   else {
                                                       if (SystemContext.getInstance().getUserVo().getUserType() == 2) {
                                                           // 游客需要先登录
                                                           AccountService.login(LoginFlow.FOREGROUND_MANUAL);
                                                           return false;
                                                       }
                                                   }

                                                   return true;
                                               }
                                           }
        );

        sendMsgViewV2.setScrollBottomListener(new OnScrollBottomListener() {
            @Override
            public void scrollBottom() {
                if (mChatFragment != null) {
                    mChatFragment.handleScrollBottom();
                }
            }
        });

        sendMsgViewV2.setOnAtListener(new SendMsgViewV2.OnAtListener() {
            @Override
            public void onAt() {

                // 跳转到@页面
                Intent atIntent = new Intent(LiveActivity.this, GroupAtActivity.class);
                atIntent.putExtra("extra_group_id", (int) mSubjectId);
                startActivityForResult(atIntent, REQUEST_CODE_AT);
            }

            @Override
            public boolean onAuthority() {

                return ProxyFactory.getInstance().getTGroupProxy().isAllowAtUser((int) mSubjectId);
            }

        });

        sendMsgControl = new SendMsgControl(sendMsgViewV2, this, mCategory, mSubjectId, mSubjectDomain);
        sendMsgControl.setOnAddGroupListener(new OnAddGroupListener() {
            @Override
            public void addGroup(int type) {
                LiveActivity.this.addGroup(type);
            }

        });
        sendMsgControl.setOnSendMsgListener(new SendMsgControl.OnSendMsgListener() {
            @Override
            public void sendMessage(byte[] imageData) {
                if (mChatFragment != null) {
                    mChatFragment.sendMessagePic(imageData);
                }

            }

            // The chat fragment's emoji, chat and picture rights follow these values. mIsChatAllow
            // changes only when the fragment exists.
            @Override
            public void setChatAuthority(boolean isEmojiAllowed, boolean isChatAllowed, boolean isAllowSendPic) {
                if (mChatFragment != null) {
                    mChatFragment.setIsAllowEmoji(isEmojiAllowed);
                    mChatFragment.setIsChatAllow(isChatAllowed);
                    mChatFragment.setIsAllowSendPic(isAllowSendPic);
                    mIsChatAllow = isChatAllowed;
                }
            }

        });
        // The panel is set up for the current active state, and flowers are requested only for an
        // active group. The view is inserted at index 0, ahead of the text editor.
        if(mSubjectDomain == MessageVo.DOMAIN.Group.getValue())
        {
            sendMsgControl.updateChatPanelViewByGroupAuthority(isGroupActive);
        }
        sendMsgControl.initView(isGroupActive);
        if(sendMsgControl != null && isGroupActive)
        {
            sendMsgControl.requestFlowerCount();
        }
        mInputContainer.addView(sendMsgViewV2, 0);
    }

    /**
     * Chat permission seen by the authority check. It stays false until the first
     * setChatAuthority.
     */
    private boolean mIsChatAllow;

    /**
     * Landscape hides both input views. Portrait shows chat and hides the text editor.
     */
    private void updateInputContainer(boolean isLandscape)
    {
         if(isLandscape)
        {
            sendMsgViewV2.setVisibility(View.GONE);
            drawTextEditView.setVisibility(View.GONE);
        }
        else
        {
            sendMsgViewV2.setVisibility(View.VISIBLE);
            drawTextEditView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Every result, including REQUEST_CODE_AT, is handed to SendMsgControl.
        sendMsgControl.onActivityResult(requestCode, resultCode, data);
    }

    private void bindTextDrawView()
    {
        drawTextEditView = new DrawTextEditView(this);
        textDrawTextWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Spaces are processed by WhiteBoardUtils first. Send is enabled only for
                // non-empty text, which streams into the current stroke.
                String text = WhiteBoardUtils.processSpace(s.toString());
                drawTextEditView.setSendable(!TextUtils.isEmpty(text));
                updateDrawText(text);
            }
        };

        // The keyboard's done action and the send button both submit the text through the
        // sensitive-word check.
        drawTextEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    checkSensitiveWordsForWBText(drawTextEditView.getEditText());
                    return true;
                }
                return false;

            }
        });

        drawTextEditView.setSendClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkSensitiveWordsForWBText(drawTextEditView.getEditText());
            }
        });

        drawTextEditView.setShowingListener(new DrawTextEditView.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing)
            {
            }
        });
        // Hidden until a text stroke starts, at index 1 of the input container.
        drawTextEditView.setVisibility(View.GONE);
        mInputContainer.addView(drawTextEditView, 1);
    }

    private void checkSensitiveWordsForWBText(String text)
    {
        // Empty text cancels the stroke instead of submitting it.
        if (TextUtils.isEmpty(text))
        {
            cancelDraw();
            return;
        }

        // The user id string is parsed as a long and narrowed to int for the check. Passing
        // commits the text. Failure code 1 shows the sensitive-word toast, and any other code
        // shows a general error toast.
        long userId = Long.valueOf(SystemContext.getInstance().getCurrentUserId());
        ProxyFactory.getInstance().getTextLegalityProxy().checkSensitiveWords((int)userId, text, PacketLegality.BussinessType.BUSSINESS_TYPE_WHITE_BOARD_TEXT,
                                                                              ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<Integer>()
                                                                              {
                                                                                  @Override
                                                                                  public void onSuccess(final Integer code) {
                                                                                      LogUtils.d("checkSensitiveWordsForWBText pass");
                                                                                      finishDrawText();
                                                                                  }

                                                                                  @Override
                                                                                  public void onFailure(final Integer code, final String msg) {
                                                                                      LogUtils.d("checkSensitiveWordsForWBText failure");
                                                                                      if (code == 1) {
                                                                                          ToastHelper
                                                                                              .makeText(
                                                                                                  SystemContext.getInstance().getContext(),
                                                                                                  R.string.text_has_sensitive_word,
                                                                                                  Toast.LENGTH_SHORT).show();
                                                                                      }
                                                                                      else {
                                                                                          ToastHelper
                                                                                              .makeText(
                                                                                                  SystemContext.getInstance().getContext(),
                                                                                                  R.string.error_login_tim,
                                                                                                  Toast.LENGTH_SHORT).show();
                                                                                      }
                                                                                  }
                                                                              }));
    }

    /**
     * Binds the title bar and routes its back, organization and detail clicks to onClick.
     */
    private void initGroupTitleView() {
        mImageButtonBack = (ImageButton) findViewById(R.id.igb_msg_detail_back);
        mImageButtonBack.setOnClickListener(this);

        mTvTitle = (TextView) findViewById(R.id.header_mid_ib);
        mTvGroupNum = (TextView) findViewById(R.id.tv_group_num);
        mImageOrganization = (ImageView) findViewById(R.id.image_organization);
        mIvGroupDetail = (ImageView) findViewById(R.id.iv_group_detail);
        mImageOrganization.setOnClickListener(this);
        mIvGroupDetail.setOnClickListener(this);
        mIvGroupUpdateDot = (ImageView)findViewById(R.id.image_group_notice_update_dot);
    }

    private void initSecurityView() {
        // Configures SecurityView with its text color, a text size of 15 sp and the fixed values
        // 400 and 600.
        mSecurityView = (SecurityView) findViewById(R.id.securityView);
        mSecurityView.setTextColor(getResources().getColor(R.color.security_text_color));
        mSecurityView.setVelocity(400);
        mSecurityView.setTextSize(DensityUtil.sp2px(this,15));
        mSecurityView.setTickTime(600);
    }

    private void updateSecurity() {

        if (SystemContext.getInstance().getUserType() == 2) {
            return;
        }

        if (!isGroupLive) {
            return;
        }

        boolean copyRightClosed = ProxyFactory.getInstance().getTGroupProviderProxy().providerCopyrightMask((int) mSubjectId);
        boolean supportCopyRight = ProxyFactory.getInstance().getTGroupProxy().supportCopyRight((int) mSubjectId);

        if (copyRightClosed && supportCopyRight) {
            mSecurityView.setText(SystemContext.getInstance().getUserVo().getUserName());
            mSecurityView.start();
        }
        else {
            mSecurityView.stop();
        }
    }

    /**
     * 清除公告更新状态，更新UI
     */
    private void clearAnnouncementUpdateStatus() {
        // Sets the announcement status to 0 and saves it through HJExecutorManager, then hides the
        // dot via runOnUiThread.
        HJExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                long userId = Long.valueOf(SystemContext.getInstance().getCurrentUserId());
                final UserGroupVo userGroupVo = ProxyFactory.getInstance().getUserGroupProxy().findUserGroupVo(userId, mSubjectId);
                if (userGroupVo != null) {
                    userGroupVo.setStatusGroupAnnouncementMsg(0);
                    ProxyFactory.getInstance().getUserGroupProxy().insertOrUpdateUserGroup(userGroupVo);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateGroupUpdateDotView(userGroupVo);
                    }
                });
            }
        });
    }

    /**
     * 更新群禁言图标
     */
    public void updateGroupMuteView(final int muteStatus)
    {

        // Status 1 adds the mute icon to the member-count text, shifted 4 px down. Status 2
        // removes it. Other values change nothing.
        if (1 == muteStatus)
        {
            Drawable drawable = this.getResources().getDrawable(R.drawable.chat_forbid_icon);
            drawable.setBounds(0, 4, drawable.getMinimumWidth(), drawable.getMinimumHeight() + 4);
            mTvGroupNum.setCompoundDrawables(null, null, drawable, null);
        }
        else if (2 == muteStatus)
        {
            mTvGroupNum.setCompoundDrawables(null, null, null, null);
        }
    }

    public void updateGroupTitleInfo() {
        // Without a cached group, the intent's name, an empty count and a hidden detail icon are
        // shown. With one, the name, mute icon (notify status -1), count, organization and detail
        // icons are refreshed, and the dot is loaded off the UI path.
        LogUtils.d(TAG, "updateGroupActiveInfo");
        GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mSubjectId);
        if (groupVo == null) {
            if(!TextUtils.isEmpty(mGroupName)){
                mTvTitle.setText(mGroupName);
            }
            mTvGroupNum.setText("");
            mIvGroupDetail.setVisibility(View.GONE);
        }
        else {
            //外部组件还是显示实名形式
            if(groupVo.getGroupType() != 1){
                mTvTitle.setCompoundDrawables(null, null, null, null);
            }

            if(!TextUtils.isEmpty(groupVo.getGroupName())){
                mGroupName = groupVo.getGroupName();
                mTvTitle.setText(groupVo.getGroupName());
            }

            if(groupVo.getNotifyStatus() == -1)
            {
                Drawable drawable = this.getResources().getDrawable(R.drawable.chat_forbid_icon);
                drawable.setBounds(0, 4, drawable.getMinimumWidth(), drawable.getMinimumHeight() + 4);
                mTvGroupNum.setCompoundDrawables(null, null, drawable, null);
            }
            else
            {
                mTvGroupNum.setCompoundDrawables(null, null, null, null);
            }

            HJExecutorManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    long userId = Long.valueOf(SystemContext.getInstance().getCurrentUserId());
                    final UserGroupVo userGroupVo = ProxyFactory.getInstance().getUserGroupProxy().findUserGroupVo(userId, mSubjectId);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateGroupUpdateDotView(userGroupVo);
                        }
                    });
                }
            });
            mTvGroupNum.setText(ProxyFactory.getInstance().getTGroupProxy().getGroupNumberText((int) mSubjectId, groupVo.getMemberCount()));

            if (groupVo.isHasLinkLeague()) {
                mImageOrganization.setVisibility(View.VISIBLE);
            } else {
                mImageOrganization.setVisibility(View.GONE);
            }

            if (ProxyFactory.getInstance().getTGroupProxy().supportShowGroupDetail((int) mSubjectId)) {
                mIvGroupDetail.setVisibility(View.VISIBLE);
            } else {
                mIvGroupDetail.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The dot shows only for announcement status exactly 1.
     */
    private void updateGroupUpdateDotView(UserGroupVo userGroupVo) {
        if (userGroupVo != null && 1 == userGroupVo.getStatusGroupAnnouncementMsg()) {
            mIvGroupUpdateDot.setVisibility(View.VISIBLE);
        } else {
            mIvGroupUpdateDot.setVisibility(View.GONE);
        }
    }


    /**
     * Dismisses alerts, then leaves the group.
     */
    private void goBack() {
        dismissCommonDialog();
        leaveLiveGroup();
    }

    private void browserAction() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The organization URL format receives the group id through %d. Without an app to handle
        // it, a toast is shown.
        String url = String.format(SystemContext.getInstance().getOrganizationUrl(), (int) mSubjectId);
        intent.setData(Uri.parse(url));
        try {
            startActivity(intent);
            AnimUtils.startActivityFromRightAnim(this);
        }
        catch (ActivityNotFoundException e) {
            ToastHelper.makeText(SystemContext.getInstance().getContext(), R.string.browser_url_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Opens the group card with the fixed extras shown.
     */
    private void gotoGroupCard()
    {
        Intent intent = new Intent();
        intent.setClass(this, GroupCardActivity.class);
        intent.putExtra("extra_for_what", 2);
        intent.putExtra("extra_subject_id", mSubjectId);
        intent.putExtra("from_tag", 1);
        startActivity(intent);
        AnimUtils.startActivityFromRightAnim(this);
    }

    private String getCurrentContentId() {
        // Prefers the live info's id, then the chosen program's video id, and otherwise returns
        // "".
        String contentId = "";
        GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mSubjectId);
        if (groupVo != null && groupVo.getActiveInfoVo() != null) {
            if (groupVo.getActiveInfoVo().getLive_info() != null) {
                contentId = groupVo.getActiveInfoVo().getLive_info().getId();
            }
        }

        if (TextUtils.isEmpty(contentId)) {
            if (mProgramItemVo != null)
            {
                contentId = mProgramItemVo.getVideoId();
            }
        }
        return contentId;
    }

    private void handleVrVideoOpen()
    {
        // VR needs the course in the main window, so it is switched there before the small windows
        // are locked, and rotation is enabled.
        LogUtils.d(TAG, "handleVrVideoOpen");
        if(!hasContentWareInMainWindow())
        {
            mContentPresenter.switchContent(mContentPresenter.getCourseContent());
        }
        mLivePresenter.lockSmallWindow(true, WareFragment.Type.relay_video);

        //VR视频状态下开启方向监听
        switchOrientation(true);
    }

    private void handleVrVideoClose()
    {
        // The lock is released. The sensor is turned off only outside an active session.
        mLivePresenter.lockSmallWindow(false, WareFragment.Type.relay_video);
        if(!isGroupActive)
        {
            switchOrientation(false);
        }
    }

    private void handleRelayVideoOpen()
    {
        // Volume keys now change the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    private void handleRelayVideoClosed()
    {
        // In an active session, engine type 1 without this user on the mic returns to the music
        // stream. Otherwise voice-call focus and communication mode are requested.
        if(isGroupActive)
        {
            GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mSubjectId);
            if (groupVo != null && groupVo.getEngine_type()==1 && !mMicAndHandUpListFragment.isMyselfInMicList()) {
                setVolumeControlStream(AudioManager.STREAM_MUSIC);
                return;
            }
            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            am.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
            am.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
    }

    private void recordBoardStatus()
    {
        // The snapshot is taken on the calling thread, and only the cache write goes through
        // HJExecutorManager.
        final TGroupBoardHistoryStatusVo boardStatusVo = new TGroupBoardHistoryStatusVo();
        boardStatusVo.setGroupId(String.valueOf(mSubjectId));
        boardStatusVo.setHistoryVideoId(mProgramItemVo != null ? mProgramItemVo.getVideoId() : "");
        boardStatusVo.setBoardOpen(isDrawerOpened);
        HJExecutorManager.getInstance().execute(new Runnable()
        {
            @Override
            public void run()
            {
                ProxyFactory.getInstance().getCacheProxy().updateGroupBoardStatusCache(boardStatusVo);
            }
        });
    }

    private void verifyBoardOpenStatus()
    {
        // Applies only to inactive groups with a chosen program. A cached closed state for the
        // same video closes the drawer, and any other cached state opens it. Without a cache, the
        // drawer opens if programs exist. For example, cache {closed, v1} closes for v1 but opens
        // for v2.
        if (isGroupActive)
        {
            return;
        }
        if(mProgramItemVo == null)
        {
            return;
        }
        TGroupBoardHistoryStatusVo historyStatusVo = ProxyFactory.getInstance().getCacheProxy().getGroupBoardStatus(String.valueOf(mSubjectId));
        if(historyStatusVo != null)
        {
            if(!historyStatusVo.isBoardOpen() && mProgramItemVo.getVideoId().equals(historyStatusVo.getHistoryVideoId()))
            {
                closeDrawer(true);
            }
            else
            {
                openDrawer(true);
            }
        }
        else
        {
            //找不到缓存就判断有没有专题，有的话默认打开，没有就默认关闭
            if(hasAnyProgram && !isDrawerOpened)
            {
                openDrawer(true);
            }
        }
    }

    /**
     * Quiz fragment, created once the group base info is fetched. It stays null until then, so the
     * drawer code null-checks it.
     */
    private BaseFragment mAnswerFragment;

    /**
     * The app bitmask picks the new or the old quiz fragment. commitAllowingStateLoss lets this
     * run from the asynchronous callback even after state was saved.
     */
    private void initAnswerFragment() {
        if (ProxyFactory.getInstance().getTGroupProviderProxy().providerAppBitMask(mSubjectId)) {
            mAnswerFragment = new AnswerNewFragment();
        } else {
            mAnswerFragment = new AnswerFragment();
        }
        Bundle answerFragmentArgs = new Bundle();
        answerFragmentArgs.putLong("extra_group_id", mSubjectId);
        mAnswerFragment.setArguments(answerFragmentArgs);
        getSupportFragmentManager().beginTransaction().replace(R.id.layer_answer, mAnswerFragment, "fg_answer").commitAllowingStateLoss();
    }

    private void getGroupBaseInfo()
    {
        // The quiz fragment is created whether the base info fetch succeeds or fails.
        ProxyCallBack<GroupVo> callBack = new ProxyCallBack<GroupVo>() {
            @Override
            public void onSuccess(GroupVo result) {
                initAnswerFragment();
            }

            @Override
            public void onFailure(Integer result, String errorMsg) {
                initAnswerFragment();
            }
        };

        ProxyFactory.getInstance().getTGroupProxy().getGroupBaseInfo((int)mSubjectId, ThreadTransformUtils.CurrentThread2MainThread(callBack));
    }

    @Override
    public void onClickItem(int current)
    {
        // Stores the chosen tool and updates the control icon.
        this.lastWBDrawMode = current;
        if(mControlFragment != null)
        {
            mControlFragment.processSelectorResource(current);
        }
        // The first text-tool pick after a grant shows a hint, centered in landscape and placed at
        // half the main height minus 18 dp in portrait. For example, a height of 600 px at density
        // 2 gives a y offset of 264. Any other tool returns the input area to chat.
        if((4 == current) && SystemContext.getInstance().isFirstClickTextAfterWBAuthority())
        {
            if("land".equals(mCurrOrientation))
            {
                ToastHelper.makeText(this, Gravity.CENTER, 0, 0, R.string.wb_prompt_touch_for_text, R.drawable.toast_background, Toast.LENGTH_SHORT).show();
            }
            else
            {
                ToastHelper.makeText(this, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, mainWindow.getHeight() / 2 - DensityUtil.dip2px(this, 18), R.string.wb_prompt_touch_for_text, R.drawable.toast_background, Toast.LENGTH_SHORT).show();
            }
            SystemContext.getInstance().setFirstClickTextAfterWBAuthority(false);
        }
        if(4 != current)
        {
            requestChatInput();
        }
        setWBDrawOptions(getWBPaintMode(current));

        biForClickPaintTools(current);
    }

    @Override
    public void onSelector()
    {
        // Shows the tool selector for the current orientation.
        visibleWBSelectorDialog(mCurrOrientation);
    }

    @Override
    public void onCancel()
    {
        // Undoes the last stroke on the adapter now showing, reported as tool 5.
        OnWBDrawAdapter adapter = getCurrentWBDrawAdapter();
        if(adapter != null)
        {
            adapter.undo();
        }

        biForClickPaintTools(5);
    }

    @Override
    public boolean isDrawing()
    {
        // False when no PPT or whiteboard is showing in the main window.
        OnWBDrawAdapter cur = getCurrentWBDrawAdapter();
        if(cur != null)
        {
            return cur.isDrawing();
        }
        return false;
    }

    @Override
    public void onDrawTextStart()
    {
        // The watcher is attached before the editor appears, so the first keystroke already
        // updates the stroke.
        drawTextEditView.addTextChangedListener(textDrawTextWatcher);
        requestTextInput();
    }

    @Override
    public void onDrawTextEnd()
    {
        // The watcher is removed before setText(""), so clearing the editor sends no empty text to
        // the stroke.
        drawTextEditView.removeTextChangedListener(textDrawTextWatcher);
        drawTextEditView.setText("");
        requestChatInput();
    }

    @Override
    public void onDrawTextCancel()
    {
        // Same cleanup as onDrawTextEnd after returning to chat, again removing the watcher before
        // the text is cleared.
        requestChatInput();
        drawTextEditView.removeTextChangedListener(textDrawTextWatcher);
        drawTextEditView.setText("");
    }

    @Override
    public void onDrawStatusChanged(boolean isDrawing)
    {
        // With the drawer open, sensor rotation is paused while a stroke is drawn and resumed when
        // it ends.
        if(isDrawerOpened)
        {
            switchOrientation(!isDrawing);
        }
    }

    @Override
    public void onDrawTextCheck(String text)
    {
        // Submits the stroke's text through the sensitive-word check.
        checkSensitiveWordsForWBText(text);
    }

    private void requestWBAuthorized()
    {
        ProxyFactory.getInstance().getTGroupWhiteBoardProxy().requestWBAuthorized((int) mSubjectId, ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<TGroupWBAuthorizedInfo>()
        {
            @Override
            public void onSuccess(TGroupWBAuthorizedInfo result)
            {
                // The result names the single authorized user, and the mic list marks that user.
                // Drawing is turned on only when that user is this non-guest user. Otherwise the
                // prompt and drawing are removed.
                int myself = SystemContext.getInstance().getUserVo().getUserId();
                int authorized = result.getAuthorized();
                if(null != mMicAndHandUpListFragment)
                {
                    mMicAndHandUpListFragment.setWBAuthorityOfDataList(authorized);
                }
                if(myself == authorized && SystemContext.getInstance().getUserVo().getUserType() != 2)
                {
                    authorizedMyself();
                }
                else
                {
                    processClickPrompt();
                    deAuthorizedMyself();
                }
            }

            @Override
            public void onFailure(final Integer code, final String msg)
            {

            }
        }));
    }

    private void setWBFlagInWindow(int userId, int wbFlag)
    {
        // Only a VideoVoiceView in the main window whose positive user id matches gets its
        // whiteboard flag changed.
        if(mainWindow.getChildAt(0) != null)
        {
            View view = mainWindow.getChildAt(0);
            if(view instanceof VideoVoiceView)
            {
                VideoVoiceView voiceVideo = (VideoVoiceView) view;
                int mUserId = voiceVideo.getUserId();
                if(userId > 0 && mUserId == userId)
                {
                    voiceVideo.setWBFlagVisibility(wbFlag);
                }
            }
        }
    }

    private void obtainWBAuthority(int userId, String lecture)
    {
        // Marks the user in the mic list and in the main window. For this non-guest user it shows
        // the prompt and turns drawing on.
        updateMicAndHandUpForWBAuthority(userId, true);
        setWBFlagInWindow(userId, View.VISIBLE);
        if(SystemContext.getInstance().getUserVo().getUserId() == userId && SystemContext.getInstance().getUserVo().getUserType() != 2)
        {
            visibleWBPrompt(lecture);
            authorizedMyself();
        }
    }

    private void lostWBAuthority(int userId, int opId, String lecture)
    {
        // For this user, the prompt and drawing are removed. A toast names the lecturer only when
        // an operator id above 0 is given.
        updateMicAndHandUpForWBAuthority(userId, false);
        setWBFlagInWindow(userId, View.GONE);
        if(SystemContext.getInstance().getUserVo().getUserId() == userId)
        {
            processClickPrompt();
            deAuthorizedMyself();

            if(opId > 0)
            {
                ToastHelper.makeText(this, lecture + getString(R.string.wb_prompt_lost_authority), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void updateMicAndHandUpForWBAuthority(int userId, boolean authority)
    {
        // Forwarded to the mic list when it exists.
        if(null != mMicAndHandUpListFragment)
        {
            mMicAndHandUpListFragment.changeWBAuthorityOfDataList(userId, authority);
        }
    }

    private void authorizedMyself()
    {
        // Turns on drawing in both adapters with the last tool, moves the course into the main
        // window if needed and locks the small windows for the whiteboard.
        SystemContext.getInstance().setFirstClickTextAfterWBAuthority(true);
        mControlFragment.obtainWBWriteAbility(mCurrOrientation);
        List<OnWBDrawAdapter> wbDrawAdapters = getAllWBDrawAdapter();
        for(OnWBDrawAdapter adapter : wbDrawAdapters)
        {
            if(adapter != null)
            {
                adapter.openWBDraw();
            }
        }
        setWBDrawOptions(getWBPaintMode(lastWBDrawMode));

        if(!hasContentWareInMainWindow())
        {
            mContentPresenter.switchContent(mContentPresenter.getCourseContent());
        }
        mLivePresenter.lockSmallWindow(true, WareFragment.Type.white_board);
    }

    private void deAuthorizedMyself()
    {
        // Closes the selector, cancels and closes drawing in both adapters, resets the tool to pen
        // and unlocks the small windows.
        SystemContext.getInstance().setFirstClickTextAfterWBAuthority(false);
        if(this.isDialogShowing())
        {
            this.mDialog.dismiss();
        }
        mControlFragment.lostWBWriteAbility();
        List<OnWBDrawAdapter> wbDrawAdapters = getAllWBDrawAdapter();
        for(OnWBDrawAdapter adapter : wbDrawAdapters)
        {
            if(adapter != null)
            {
                adapter.cancelDraw();
                adapter.closeWBDraw();
            }
        }
        lastWBDrawMode = 0;
        if(mControlFragment != null)
        {
            mControlFragment.processSelectorResource(lastWBDrawMode);
        }
        mLivePresenter.lockSmallWindow(false, WareFragment.Type.white_board);
    }

    private void setWBDrawOptions(WBPaintMode mode)
    {
        // Every adapter gets the mode with the same color, text size 24 and stroke width 1.6.
        int color = getResources().getColor(R.color.wb_draw_color);
        List<OnWBDrawAdapter> wbDrawAdapters = getAllWBDrawAdapter();
        for(OnWBDrawAdapter adapter : wbDrawAdapters)
        {
            if(adapter != null)
            {
                adapter.setDrawMode(mode);
                adapter.setDrawColor(color);
                adapter.setDrawTextSize(24);
                adapter.setDrawStrokeWidth(1.6f);
            }
        }
    }

    private void updateDrawText(String text)
    {
        // Forwarded only when a drawable adapter is showing.
        OnWBDrawAdapter adapter = getCurrentWBDrawAdapter();
        if(adapter != null)
        {
            adapter.updateDrawText(text);
        }
    }

    private void finishDrawText()
    {
        // Commits the text stroke on the adapter now showing.
        OnWBDrawAdapter adapter = getCurrentWBDrawAdapter();
        if(adapter != null)
        {
            adapter.finishDrawText();
        }
    }

    private void cancelDraw()
    {
        // Cancels any stroke on the adapter now showing, and otherwise does nothing.
        OnWBDrawAdapter adapter = getCurrentWBDrawAdapter();
        if(adapter != null)
        {
            adapter.cancelDraw();
        }
    }

    private OnWBDrawAdapter getCurrentWBDrawAdapter()
    {
        // Returns the PPT or whiteboard fragment matching the course content, and only while one
        // is visible in the main window. Otherwise it returns null.
        OnWBDrawAdapter adapter = null;

        if (isPptOrWBShowing())
        {
            ContentInfo content = mContentPresenter.getCourseContent();
            if (content != null)
            {
                if (content.type == ContentInfo.Type.ppt)
                {
                    adapter = (OnWBDrawAdapter) wares.get(WareFragment.Type.ppt.name());
                }
                else if (content.type == ContentInfo.Type.white_board)
                {
                    adapter = (OnWBDrawAdapter) wares.get(WareFragment.Type.white_board.name());
                }
            }
        }

        return adapter;
    }

    private List<OnWBDrawAdapter> getAllWBDrawAdapter()
    {
        // Always two entries, PPT first and then whiteboard. Entries may be null, so callers check
        // each one.
        List<OnWBDrawAdapter> adapters = new ArrayList<>();
        adapters.add((OnWBDrawAdapter) wares.get(WareFragment.Type.ppt.name()));
        adapters.add((OnWBDrawAdapter) wares.get(WareFragment.Type.white_board.name()));
        return adapters;
    }

    private WBPaintMode getWBPaintMode(int current)
    {
        // Index 0 through 4 maps to pen, line, rectangle, oval and text. Unknown values fall back
        // to pen.
        WBPaintMode mode = WBPaintMode.PEN;
        switch (current)
        {
            case 0:
                mode = WBPaintMode.PEN;
                break;

            case 1:
                mode = WBPaintMode.LINE;
                break;

            case 2:
                mode = WBPaintMode.RECT;
                break;

            case 3:
                mode = WBPaintMode.OVAL;
                break;

            case 4:
                mode = WBPaintMode.TEXT;
                break;
            default:
                break;

        }
        return mode;
    }

    private void biForClickPaintTools(int current)
    {
        // The tool index maps to a report name, with 5 meaning undo. The scene is "normal" in
        // portrait and "fullscreen" otherwise, sent under the key "scence_type".
        String toolType = "pencil";
        switch (current)
        {
            case 0:
                toolType = "pencil";
                break;

            case 1:
                toolType = "line";
                break;

            case 2:
                toolType = "square";
                break;

            case 3:
                toolType = "circular";
                break;

            case 4:
                toolType = "txt";
                break;

            case 5:
                toolType = "revoked";
                break;
            default:
                break;

        }
        String scene_type = "portrait".equals(mCurrOrientation) ? "normal":"fullscreen";

        HashMap<String, Object> extentDatumMap = new HashMap<>();
        extentDatumMap.put("groupid", mSubjectId);
        extentDatumMap.put("userid", getUserVO().getUserId());
        extentDatumMap.put("tool_type", toolType);
        extentDatumMap.put("dev_stu", "android");
        extentDatumMap.put("scence_type", scene_type);

        BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "paint_tool", extentDatumMap);
    }

    private boolean isPptOrWBShowing()
    {
        // True when the course view holds the main window and the whiteboard or PPT container is
        // visible.
        return mainWindow.getChildAt(0) != null && mainWindow.getChildAt(0).getId() == R.id.content_main &&
               (wares.get(WareFragment.Type.white_board.name()).getParentView().getVisibility() == View.VISIBLE
               || wares.get(WareFragment.Type.ppt.name()).getParentView().getVisibility() == View.VISIBLE);
    }

    private boolean isVrOnBigWindow()
    {
        // True when the relay video is type 2, the course view holds the main window and the relay
        // container is visible.
        return ((RelayVideoFragment)wares.get(WareFragment.Type.relay_video.name())).getRelayVideoType() == 2 && mainWindow.getChildAt(0) != null && mainWindow.getChildAt(0).getId() == R.id.content_main &&
               wares.get(WareFragment.Type.relay_video.name()).getParentView().getVisibility() == View.VISIBLE;
    }

    /**
     * @return 主窗口是否显示的是课件内容
     */
    private boolean isCourseOnBigWindow()
    {
        // True when mainWindow's first child is the course view.
        return mainWindow.getChildAt(0) != null && mainWindow.getChildAt(0).getId() == R.id.content_main;
    }

    /**
     * 主窗口是否为默认课件内容
     * @return 是否为默认课件内容
     */
    private boolean hasContentWareInMainWindow()
    {
        // Same test as isCourseOnBigWindow.
        return mainWindow.getChildAt(0) != null && mainWindow.getChildAt(0).getId() == R.id.content_main;
    }

    private boolean isLectureOwner(int userID) {
        // Refreshes lecturerId from live info when a positive lecturer id exists, and otherwise
        // keeps the last known one. Before any is known the field is 0, so user 0 would count as
        // lecturer.
        GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mSubjectId);
        if (groupVo != null && groupVo.getActiveInfoVo() != null && groupVo.getActiveInfoVo().isLive()) {
            TGroupLecturerVo lecturerVo = groupVo.getActiveInfoVo().getLecturer();
            if (lecturerVo != null && lecturerVo.getId() > 0) {
                this.lecturerId = lecturerVo.getId();
            }
        }
        return userID == lecturerId;
    }

    /**
     * Last positive lecturer id seen by isLectureOwner.
     */
    private int lecturerId;

    /**
     * Reports the invite click without extra data.
     */
    private void sendBIReportInviteFriend() {
        BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "grpchat_createdmsg_invite", null);
    }

    private void sendBIReportEvaluateClick() {
        // Reports with teacher id 0 when no active info is cached.
        GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mSubjectId);
        int teacherId = 0;
        if (groupVo != null && groupVo.getActiveInfoVo() != null) {
            teacherId = groupVo.getActiveInfoVo().getLecturer().getId();
        }
        HashMap<String, Object> session = new HashMap<>();
        session.put("dev_type", "app");
        session.put("groupid", mSubjectId);
        session.put("teacherid", teacherId);
        session.put("userid", SystemContext.getInstance().getCurrentUserId());
        BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "evaluation_click", session);
    }

    private boolean checkCurrentActivityIsForeground()
    {
        // True only when the app is in the foreground and this class is its top activity.
        return Foreground.get(SystemContext.getInstance().getContext()).isForeground()
                && Foreground.get(SystemContext.getInstance().getContext()).isAppTopActivity(LiveActivity.class.getName());
    }

    @Override
    public void finish() {
        // Only adds a log line after the normal finish.
        super.finish();
        LogUtils.d(TAG, "the finish of LiveActivity");
    }

}
