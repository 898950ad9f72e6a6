package com.quavivik.ralnotor.module.tgroup.live;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.quavivik.ralnotor.account.notify.OnAccountChangedListener;
import com.quavivik.ralnotor.account.notify.OnConnectChangedListener;
import com.quavivik.ralnotor.account.notify.OnKickOffListener;
import com.quavivik.ralnotor.api.config.ConfigApi;
import com.quavivik.ralnotor.api.im.notice.model.NoticeVO;
import com.quavivik.ralnotor.api.notice.NoticeApi;
import com.quavivik.ralnotor.bridge.service.group.live.LiveFragmentListener;
import com.quavivik.ralnotor.bridge.service.wx.model.WXCustomStatusModel;
import com.quavivik.ralnotor.business.logic.object.FlowInfo;
import com.quavivik.ralnotor.business.logic.object.GroupNotifyInfo;
import com.quavivik.ralnotor.business.logic.object.RestNotifyInfo;
import com.quavivik.ralnotor.business.logic.object.TGroupStopLiveNotifyInfo;
import com.quavivik.ralnotor.business.logic.object.TGroupWBAuthorizeNotify;
import com.quavivik.ralnotor.business.tgroup.live.model.UserScoreVo;
import com.quavivik.ralnotor.business.tgroup.object.LiveOperatorStateVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupAcceptInviteNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteMicNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteVideoNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMicAndHandUpItemVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupRecordInfo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupRemainTimeVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupRemindStopLiveVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupSilentListNtfVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupStopLiveExtraInfo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupTopToolNtfVO;
import com.quavivik.ralnotor.business.tgroup.object.TGroupVideoQueueNtfVo;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.common.utils.CCTimer;
import com.quavivik.ralnotor.dialog.CCAlertConfirmDialog2;
import com.quavivik.ralnotor.dialog.CCAlertDialog;
import com.quavivik.ralnotor.listener.OnAddGroupListener;
import com.quavivik.ralnotor.listener.OnChatActionListener;
import com.quavivik.ralnotor.live.tool.LiveToolPanelView;
import com.quavivik.ralnotor.model.content.ProtectionConfigVo;
import com.quavivik.ralnotor.module.message.ui.ChatFragment;
import com.quavivik.ralnotor.module.tgroup.live.exception.LiveExceptionView;
import com.quavivik.ralnotor.module.tgroup.live.model.DakaInfo;
import com.quavivik.ralnotor.module.tgroup.live.presenter.ContentPresenter;
import com.quavivik.ralnotor.module.tgroup.live.presenter.LivePresenter;
import com.quavivik.ralnotor.module.tgroup.live.presenter.MicListPresenter;
import com.quavivik.ralnotor.module.tgroup.live.presenter.VideoPresenter;
import com.quavivik.ralnotor.module.tgroup.live.presenter.WidgetPresenter;
import com.quavivik.ralnotor.module.tgroup.live.remote.LiveApi;
import com.quavivik.ralnotor.module.tgroup.live.widget.EarthQuakeAlertDialog;
import com.quavivik.ralnotor.module.tgroup.live.widget.GroupAnnouncementDialog;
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
import com.quavivik.ralnotor.module.tgroup.ui.AnswerFragment;
import com.quavivik.ralnotor.module.tgroup.ui.ControlFragment;
import com.quavivik.ralnotor.module.tgroup.ui.CoursewareFragment;
import com.quavivik.ralnotor.module.tgroup.ui.MicAndHandUpFragment;
import com.quavivik.ralnotor.module.tgroup.ui.MicAndHandUpListFragment;
import com.quavivik.ralnotor.module.tgroup.ui.RelayVideoFragment;
import com.quavivik.ralnotor.module.tgroup.ui.SendMsgControl;
import com.quavivik.ralnotor.module.tgroup.ui.VideoListFragment;
import com.quavivik.ralnotor.module.tgroup.ui.WareFragment;
import com.quavivik.ralnotor.module.tgroup.ui.WidgetFragment;
import com.quavivik.ralnotor.module.tgroup.ui.widget.LivePreviewView;
import com.quavivik.ralnotor.module.tgroup.ui.widget.VoiceDialog;
import com.quavivik.ralnotor.module.tgroup.ui.widget.WBPromptView;
import com.quavivik.ralnotor.module.tgroup.ui.widget.WBSelectorDialog;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.OnWBDrawListener;
import com.quavivik.ralnotor.photoselector.listener.PhotoSelectorInterceptListener;
import com.quavivik.ralnotor.sale.ui.LiveSaleView;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import com.quavivik.ralnotor.widget.BottomItemDialog;
import com.quavivik.ralnotor.widget.CircleImageViewV2;
import com.quavivik.ralnotor.widget.ContentSecurityView;
import com.quavivik.ralnotor.widget.DrawTextEditView;
import com.quavivik.ralnotor.widget.SecurityView;
import com.quavivik.ralnotor.widget.SendMsgViewV2;
import com.quavivik.ralnotor.widget.TimeCountDownView;

import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.CompositeDisposable;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import kotlin.jvm.functions.Function1;

/**
 * Besides its AbstractFragment role, this fragment is itself the callback target for every
 * interface listed. A single instance therefore receives events from chat, whiteboard, mic list,
 * video, reward and other sources. Observer here is java.util.Observer, so updates arrive through
 * update(Observable, Object) once this fragment is added to an Observable. Through
 * View.OnClickListener, one onClick serves every view that sets this fragment as its listener, so
 * clicks must be told apart by the view passed in.
 */
public class GroupLiveFragment extends AbstractFragment implements OnAddGroupListener, OnTGroupExitListener,
        OnTGroupQuizListener, MicAndHandUpListFragment.OnRefreshUIListener,
        OnVisibleChangedListener, TouchDispatchedListener, Observer,
        MediaStatusObserver, View.OnClickListener, ChangeOrientateListener,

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
        OnReportSquareEventListener {
    private static final int VIDEO_MARGIN_BOTTOM_OFFSET = 30;
    private View mRootView = null;
    /**
     * This is a blank final field, so Java requires every constructor to assign it exactly once.
     * Unlike the usual log tag, it is per instance rather than static.
     */
    private final String TAG;
    private WareFragment.Type currentTopToolId;

    private LivePreviewView livePreviewView;

    private ViewGroup subWindowContainer;
    private SendMsgViewV2 sendMsgViewV2;

    /**
     * 需要请求媒体
     */
    private boolean isNeedRequestMeida;
    /**
     * 需要挂起
     */
    private boolean isNeedHang;
    /**
     * 是否被销毁
     */
    private boolean isDestroyed;
    private boolean needSwitchActive;
    private boolean isNotifyStart;
    private long mSquareItemId;
    private Map<String, WareFragment> wares;
    private String mCurrOrientation;
    private int lastWBType;
    private int lastWBPalette;
    private boolean isWBPaletteMode;
    private boolean isDrawerOpened;
    private boolean isMediaRefreshing;

    /**
     * This is one of two CompositeDisposable fields; mCompositeDisposable is the other. Clearing
     * or disposing one leaves the subscriptions held by the other running. Once a
     * CompositeDisposable is disposed, anything added to it afterwards is disposed at once rather
     * than kept.
     */
    private CompositeDisposable compositeDisposable;

    private BottomItemDialog stopMobileLiveTipDialog;

    private BottomItemDialog localVideoOperationDialog;

    private View localVideoOperatorView;

    /**
     * This is the emitter side of an RxJava Observable. Its onNext, onError and onComplete calls
     * must not run concurrently. After onComplete, onError or disposal, further emissions are not
     * delivered, so isDisposed can be checked before emitting.
     */
    private ObservableEmitter<Object> mediaRefreshEmitter;

    private boolean destroyFlow;

    private boolean hideFlow;

    private WXCustomStatusModel mWitchModel;

    private NoticeApi noticeApi;

    private TGroupRecordInfo groupRecordInfo;

    private ConfigApi mConfigApi;

    private int mCategory;

    /**
     * 小班课名称
     */
    private String mGroupName;

    /**
     * 课程名称
     */
    private String mLiveTopicName;

    private int mSubjectDomain;

    private long mSubjectId;

    private boolean isGroupLive;

    private boolean isGroupActive;

    private String mLastLiveContentId;

    private boolean showNotice;

    private boolean isPowerReturned;
    private boolean mIsShowVideoList;
    private int mMainWindowUserId;
    private UserScoreVo mUserScoreVo;
    private boolean isMyselfInfoReturned;
    private boolean isActivitySimpleInfoActiveReturned;
    /**
     * This field has no access modifier, unlike most fields here. Other classes in this package
     * can read and write it directly, so its value is not controlled by this fragment alone.
     */
    boolean needRectDetect;
    /**
     * A Runnable posted to a Handler stays queued until it runs or until removeCallbacks is called
     * with this same instance. Holding the reference is what makes that removal possible.
     */
    private Runnable limitDisappear;
    private boolean blockOrientation;
    private boolean hasUnregisterListener;

    private Dialog mGuideToLiveDialog;

    private boolean isInEvaluatePage;

    /**
     * This Handler is bound to the Looper it was created on. Messages and Runnables queued on it
     * are still delivered after the fragment's views are gone, unless they are removed first.
     */
    private Handler mHandler;

    private NoticeVO cacheNoticeVO;

    private Dialog mLoadingDialog;

    private Dialog mOpenFailDialog;

    private Dialog mCommonDialog;

    private Dialog mNoticeDialog;

    private int mRotation;
    /**
     * OrientationEventListener reports angles from 0 to 359, or ORIENTATION_UNKNOWN (-1) when the
     * device lies flat, so handlers must accept -1. It delivers nothing until enable() is called
     * and keeps delivering until disable().
     */
    private OrientationEventListener mOrientationListener;

    private TextView recordTipTextView;

    private boolean mIsOnPause;

    //主界面布局
    private LinearLayout mainWindow;
    private LinearLayout previewWindow;
    private View titleBar;
    private WBPromptView mPromptView;
    private LinearLayout mWBPromptLayout;
    private ViewGroup mChatView;
    private ViewGroup mInputContainer;
    private FrameLayout mWitchLayoutLandscape;
    private FrameLayout mWitchLayoutPortrait;
    private TextView mWitchTxtLandscape;
    private TextView mWitchTxtPortrait;
    private ViewGroup drawerContainer;

    private DrawTextEditView drawTextEditView;


    private ContentPresenter mContentPresenter;
    private LiveExceptionView mLiveExceptionView;

    private RelativeLayout mRelativeRestContainer;
    private ImageView mImageRest;
    private View teacherOfflineLabel;
    private TextView mTextRest;


    private TextView mTextRestFinish;
    private RelativeLayout mDiscussLayout;
    private TextView mDiscussNum;


    private int mGroupNextType;
    private LinearLayout mVoiceDialogLayer;

    private VoiceDialog mVoiceDialog;
    private LinearLayout mSaleView;
    private LiveSaleView mLiveSaleView;
    /**
     * 验证控件
     */
    private SecurityView mSecurityView;

    private WidgetFragment mWidgetFragment;

    private WidgetPresenter mWidgetPresenter;

    /**
     * A CountDownTimer keeps ticking until cancel() is called. Calling start() again restarts the
     * countdown from its full length instead of resuming it.
     */
    private CountDownTimer mTimer;

    private Dialog tip4GDialog;

    private View mLogoView;

    private boolean mPromptDisplay;

    private boolean isWidgetForce;

    private View mMicAndHandUpFragmentParentView;
    private VideoPresenter mVideoPresenter;

    private MicAndHandUpListFragment mMicAndHandUpListFragment;

    private boolean isActivityInfoReturned;

    private List<TGroupMicAndHandUpItemVo> mVideoList;
    private TGroupStopLiveExtraInfo mTGroupStopLiveExtraInfo;
    private GroupAnnouncementDialog mStopLiveK12TipDialog;

    private CCAlertDialog mSwitchToBoardDialog;

    private boolean isOnRequestPropsList;
    private PropsListDialog mPropsListDialog;
    private PropsListDialog.PropsListDialogCallBack mPropsListDialogCallBack;
    private DialogInterface.OnDismissListener mPropsListDialogDismissListener;

    private LiveFragmentListener mLiveFragmentListener;

    private VoiceDialog mVolumeDialog;
    private TimeCountDownView mCountDownView;

    /**
     * 学习工具栏面板
     */
    private LiveToolPanelView mLiveToolPanelView;
    private RelativeLayout mLiveToolContainer;

    private RelativeLayout mLiveToolPortraitMin;
    private TextView mLiveToolPortraitMinTitle;

    private boolean mIsChatAllow;
    private int mGroupMemberCount;

    private MicAndHandUpFragment mMicAndHandUpFragment;
    private ImageView mIvSlideArrow;
    private boolean mNeedShowWitch;
    private boolean mIsKeyBoardVisible;

    private int mAccumulatedNumberCount;

    private int mFirstMicUserId;
    private boolean mExtraMicOn;

    private ChatFragment mChatFragment;

    private View mHandMicListView;

    private View mHandOrMicView;

    private View mHandOrPlayerView;

    private ImageView mLiveVodImg;

    private TextView mLiveCoustomLogoText;


    private View mobileLiveFinishView;
    private View mobileLiveBaseStatisticsPart;
    private View mobileLiveRewardStatisticsPart;

    private TextView mobileLivePeopleCount;
    private TextView mobileLiveRewardTimesCount;
    private TextView mobileLiveTotalRewardCount;
    private TextView mobileLiveTimeDuration;
    private View mobileLiveFinishBtn;


    private View mobileLiveTimeLeftLayout;
    private TextView mobileLiveTimeLeft;
    private CircleImageViewV2 mobileLiveLectureAvatar;
    private TextView mobileLiveLectureTextView;


    private ViewGroup courseContentView;
    private TextView mobileLiveSeeMoreBtn;
    private TextView mobileLiveSeeMoreTip;

    private RecyclerView mobileLivePropsCountList;


    private EarthQuakeAlertDialog mEarthQuakeDialog;

    /**
     * This container is separate from compositeDisposable; each one must be cleared or disposed on
     * its own.
     */
    private CompositeDisposable mCompositeDisposable;

    private boolean forceScreen;

    private CCTimer mCCTimer;

    private View.OnClickListener personalHeadClick;

    /**
     * This is a Kotlin function type. From Java it is called as invoke(Boolean), and it returns an
     * Object that callers may ignore.
     */
    private Function1<Boolean, Object> mBannerListener;

    private LivePreviewView.PreviewListener listener;

    private OnAddGroupListener mOnAddGroupListener;

    private AnswerFragment mAnswerFragment;
    private GroupLiveBannerView mBannerView;
    private ContentSecurityView mContentSecurityView;
    private ControlFragment mControlFragment;
    private DakaInfo mDakaInfo;
    private boolean mIsInMultiWindowMode;
    private ImageView mLiveEntranceAnim;
    private ImageView mLiveEntranceCover;
    private RelativeLayout mLiveEntranceLayout;
    private LivePresenter mLivePresenter;
    private CCAlertConfirmDialog2 mStopLiveK12TipAlertDialog;
    private VideoListFragment mVideoListFragment;
    private WBSelectorDialog mWbSelectorDialog;
    private RelayVideoFragment relayVideoFg;
    private SendMsgControl sendMsgControl;
    /**
     * A TextWatcher stays attached to its view until removeTextChangedListener is called with this
     * same instance. A new instance cannot detach an earlier one.
     */
    private TextWatcher textDrawTextWatcher;
    private LiveApi mLiveApi;
    private OnConnectChangedListener connectChangedListener;
    private OnAccountChangedListener accountChangedListener;
    private OnKickOffListener kickOffListener;
    private NotifyCallBack<Integer> discussNumNotify;
    private NotifyCallBack<FlowInfo> closeFlowNotify;
    private NotifyCallBack<TGroupStopLiveNotifyInfo> groupStopLiveNotify;
    private NotifyCallBack<Long> groupStartLiveNotify;
    private NotifyCallBack<GroupNotifyInfo> groupLiveNotifyCallBack;
    private NotifyCallBack<GroupNotifyInfo> groupStopActivityNotifyCallBack;
    private NotifyCallBack<Integer> mAccumulatedNumberCountNotifyCallBack;
    private NotifyCallBack<TGroupRemindStopLiveVo> groupRemindStopLiveVoNotifyCallBack;
    private NotifyCallBack<TGroupRemainTimeVo> groupRemainTimeVoNotifyCallBack;
    private NotifyCallBack<TGroupAcceptInviteNotifyVo> acceptInviteNotify;
    private NotifyCallBack<Long> activityInfoChangeNotify;
    private NotifyCallBack<RestNotifyInfo> restNotifyCallBack;
    private NotifyCallBack<TGroupTopToolNtfVO> topToolNtfVONotifyCallBack;
    private NotifyCallBack<TGroupVideoQueueNtfVo> videoQueueNtfVoNotifyCallBack;
    private NotifyCallBack<TGroupSilentListNtfVo> silentListNtfVoNotifyCallBack;
    private NotifyCallBack<TGroupWBAuthorizeNotify> groupWBAuthorizeNotifyCallBack;
    private NotifyCallBack<TGroupWBAuthorizeNotify> groupWBDeAuthorizeNotifyCallBack;
    /**
     * These three callbacks have no access modifier, so code elsewhere in this package can read or
     * replace them directly.
     */
    NotifyCallBack<TGroupInviteMicNotifyVo> inviteMicNotifyCallBack;
    NotifyCallBack<TGroupInviteVideoNotifyVo> inviteVideoNotifyCallBack;
    NotifyCallBack<LiveOperatorStateVo> liveOperatorStateVoCallBack;
    private NotifyCallBack<ProtectionConfigVo> mProtectionConfigVoNotifyCallBack;
    private NotifyCallBack<Boolean> programDetailResumeCallback;
    private PhotoSelectorInterceptListener mPhotoSelectorInterceptListener;

}
