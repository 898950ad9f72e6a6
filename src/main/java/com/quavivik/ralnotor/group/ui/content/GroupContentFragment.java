/*
 * Runs the group content screen: it opens a group through GroupServiceImpl, handles each staged
 * open result, and keeps a header, action bar, bottom bar, message tip and load-more RecyclerView
 * in step with that group. Rows live in mData, which the fragment edits itself and then announces
 * to the adapter, in response to LiveData events from GroupContentViewModel. Global Observables
 * and NotifyCallBacks push power, membership, live, study record, board and program changes into
 * the same list and views. The notice and promote dialogs queue behind each other. switchGroup and
 * onDestroy close the group and unregister listeners while mGroupId still holds the old id.
 */
package com.quavivik.ralnotor.group.ui.content;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnotor.module.group.ActivityInfo;
import com.ralnotor.module.group.ActivityInfoLiveInfo;
import com.ralnotor.module.group.Group;
import com.ralnotor.module.group.GroupDiscussInfo;
import com.ralnotor.module.group.GroupInfo;
import com.ralnotor.module.group.GroupOpenInfo;
import com.ralnotor.module.group.GroupSelfInfo;
import com.ralnotor.module.group.UserInfo;
import com.ralnotor.support.tool.Tool;
import com.ralnotor.support.tool.rxjava.RXExtensionsKt;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnLoginCallback;
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager;
import com.quavivik.ralnotor.account.notify.ListenerPriority;
import com.quavivik.ralnotor.account.notify.OnAccountChangedListener;
import com.quavivik.ralnotor.api.im.notice.model.NoticeVO;
import com.quavivik.ralnotor.api.notice.NoticeApi;
import com.quavivik.ralnotor.api.promote.PromoteApi;
import com.quavivik.ralnotor.api.promote.model.PromoteContentType;
import com.quavivik.ralnotor.api.promote.model.PromoteInfoVo;
import com.quavivik.ralnotor.api.series.model.SeriesVideoItemVo;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.listener.wechat.OnWechatListener;
import com.quavivik.ralnotor.bridge.router.CCGroupRouter;
import com.quavivik.ralnotor.bridge.router.CCGroupZoneRouter;
import com.quavivik.ralnotor.bridge.router.CCLiveRouter;
import com.quavivik.ralnotor.bridge.router.RalnoTorRouter;
import com.quavivik.ralnotor.bridge.router.CCWXRouter;
import com.quavivik.ralnotor.bridge.router.constant.CCCommentRouterConstants;
import com.quavivik.ralnotor.bridge.router.constant.CCGroupRichTextEditorRouterConstants;
import com.quavivik.ralnotor.bridge.router.constant.CCWXRouterConstants;
import com.quavivik.ralnotor.bridge.router.model.NoticeExtendData;
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorContent;
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentBackResult;
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption;
import com.quavivik.ralnotor.bridge.router.model.RichTextOutputData;
import com.quavivik.ralnotor.bridge.router.model.RichTextOutputServerExtendData;
import com.quavivik.ralnotor.bridge.service.group.group.CCGroupBoardService;
import com.quavivik.ralnotor.bridge.service.group.group.data.BoardChangeAction;
import com.quavivik.ralnotor.bridge.service.group.group.data.BoardChangeResult;
import com.quavivik.ralnotor.bridge.service.group.group.data.BoardContent;
import com.quavivik.ralnotor.bridge.service.group.live.CCGroupLiveService;
import com.quavivik.ralnotor.bridge.service.wx.CCWXService;
import com.quavivik.ralnotor.bridge.service.wx.model.WXBindConfigModel;
import com.quavivik.ralnotor.business.CommonChangeObservable;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.LogicDataManager;
import com.quavivik.ralnotor.business.LogicStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.addressbook.observer.CloseActivityObservable;
import com.quavivik.ralnotor.business.content.observable.NoticeNotifyObservable;
import com.quavivik.ralnotor.business.content.vo.GroupProgramItemVo;
import com.quavivik.ralnotor.business.content.vo.ProgramReverseNtfVo;
import com.quavivik.ralnotor.business.download.vo.OCSDownloadStatusNotifyVo;
import com.quavivik.ralnotor.business.group.object.GroupContentBoardVo;
import com.quavivik.ralnotor.business.group.object.GroupUserDotStatus;
import com.quavivik.ralnotor.business.logic.object.GroupNotifyInfo;
import com.quavivik.ralnotor.business.logic.object.TGroupProgramNotify;
import com.quavivik.ralnotor.business.logic.object.TGroupStopLiveNotifyInfo;
import com.quavivik.ralnotor.business.message.vo.AtElement;
import com.quavivik.ralnotor.business.message.vo.BaseElement;
import com.quavivik.ralnotor.business.message.vo.RichText;
import com.quavivik.ralnotor.business.message.vo.TextElement;
import com.quavivik.ralnotor.business.tgroup.board.BoardChangeNotifyCenter;
import com.quavivik.ralnotor.business.tgroup.observer.GroupJoinGroupObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupMuteSetObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupMySelfObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupPowerObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupProgramListObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupUserKickObservable;
import com.quavivik.ralnotor.business.utils.DaoFactoryUtils;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.rxjava.RxJavaHelper;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.common.utils.Foreground;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback;
import com.quavivik.ralnotor.core.dialog.DialogUtils;
import com.quavivik.ralnotor.dialog.CCAlertConfirmDialog2;
import com.quavivik.ralnotor.dialog.CCAlertDialog;
import com.quavivik.ralnotor.dialog.CCAlertDialog2;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.group.R;
import com.quavivik.ralnotor.group.ui.adapter.GroupContentAdapter;
import com.quavivik.ralnotor.group.ui.content.delegate.GroupContentItemSeriesHorizontalDelegate;
import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentGroupBaseVo;
import com.quavivik.ralnotor.group.ui.content.delegate.listener.GroupContentCourseErrorListener;
import com.quavivik.ralnotor.group.ui.content.delegate.listener.GroupContentCourseLoadMoreErrorListener;
import com.quavivik.ralnotor.group.ui.content.delegate.listener.GroupContentCourseSeriesErrorListener;
import com.quavivik.ralnotor.group.ui.content.delegate.listener.GroupContentHorizontalSeriesListener;
import com.quavivik.ralnotor.group.ui.content.delegate.listener.GroupContentRecommendCoverColorListener;
import com.quavivik.ralnotor.group.ui.content.delegate.listener.GroupContentSortClickListener;
import com.quavivik.ralnotor.group.ui.content.delegate.listener.GroupContentUnitNameListener;
import com.quavivik.ralnotor.group.ui.content.delegate.model.GroupContentItemBaseUnitVo;
import com.quavivik.ralnotor.group.ui.content.delegate.model.GroupContentItemCountSortVo;
import com.quavivik.ralnotor.group.ui.content.delegate.model.GroupContentItemCourseEmptyVo;
import com.quavivik.ralnotor.group.ui.content.delegate.model.GroupContentItemCourseErrorVo;
import com.quavivik.ralnotor.group.ui.content.delegate.model.GroupContentItemCourseLoadingVo;
import com.quavivik.ralnotor.group.ui.content.delegate.model.GroupContentItemLoadMoreVo;
import com.quavivik.ralnotor.group.ui.content.delegate.model.GroupContentItemProgramVo;
import com.quavivik.ralnotor.group.ui.content.delegate.model.GroupContentItemSeriesHolderVo;
import com.quavivik.ralnotor.group.ui.content.delegate.model.GroupContentItemSeriesHorizontalVo;
import com.quavivik.ralnotor.group.ui.content.delegate.model.GroupContentItemSeriesStatusVo;
import com.quavivik.ralnotor.group.ui.content.delegate.model.GroupContentItemSeriesVo;
import com.quavivik.ralnotor.group.ui.content.message.GroupContentMessageControl;
import com.quavivik.ralnotor.group.ui.content.message.GroupContentMessageShowVo;
import com.quavivik.ralnotor.group.ui.content.model.GroupContentLiveStatus;
import com.quavivik.ralnotor.group.ui.content.model.GroupContentLiveStatusVo;
import com.quavivik.ralnotor.group.ui.content.model.GroupContentLoadStatus;
import com.quavivik.ralnotor.group.ui.content.model.GroupContentPageVo;
import com.quavivik.ralnotor.group.ui.content.model.GroupContentSeriesStatus;
import com.quavivik.ralnotor.group.ui.content.model.GroupContentSeriesVo;
import com.quavivik.ralnotor.group.ui.content.viewmodel.GroupContentViewModel;
import com.quavivik.ralnotor.group.ui.content.widget.GroupContentActionBarView;
import com.quavivik.ralnotor.group.ui.content.widget.GroupContentBottomView;
import com.quavivik.ralnotor.group.ui.content.widget.GroupContentHeaderView;
import com.quavivik.ralnotor.group.ui.content.widget.GroupContentLinearLayoutManager;
import com.quavivik.ralnotor.group.ui.content.widget.GroupContentMessageNotifyView;
import com.quavivik.ralnotor.group.ui.content.widget.GroupFileGuideView;
import com.quavivik.ralnotor.group.ui.widget.GroupPromoteDialog;
import com.quavivik.ralnotor.group.util.GroupSpHelper;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;
import com.quavivik.ralnotor.http.rxjava.TransformsExtKt;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteConsumer;
import com.quavivik.ralnotor.imageloader.utils.ScreenUtils;
import com.quavivik.ralnotor.library.group.GroupModel;
import com.quavivik.ralnotor.library.group.media.MediaServiceImpl;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.model.business.ConversationVo;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.StudyRecordVo;
import com.quavivik.ralnotor.model.business.UserInfoVo;
import com.quavivik.ralnotor.model.content.ContentUnitListVo;
import com.quavivik.ralnotor.richtext.business.base.ui.RichTextEditorMemory;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils;
import com.quavivik.ralnotor.widget.TimeCountDownView;
import com.quavivik.ralnotor.widget.expandablerecyclerview.BaseExpandableRecyclerViewAdapter;
import com.quavivik.ralnotor.widget.expandablerecyclerview.ViewProvider;
import com.quavivik.ralnotor.widget.recyclerview.LoadMoreRecyclerView;
import com.quavivik.ralnotor.widget.recyclerview.listener.OnLoadMoreListener;
import com.quavivik.common.util.ArrayUtils;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.common.util.PathStorage;
import com.quavivik.social.sdk.SocialSDK;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Implements many listener interfaces so that the adapter, header, action bar, bottom bar,
 * countdown view, message control and global Observables all call back into this one object.
 * update() is the single entry for every java.util.Observable this fragment is added to, and it
 * branches on the Observable's class.
 */
public class GroupContentFragment extends AbstractFragment
        implements
        GroupContentAdapter.OnProgramLoadListener,
        BaseExpandableRecyclerViewAdapter.ExpandableRecyclerViewOnClickListener<GroupContentGroupBaseVo, SeriesVideoItemVo>,
        GroupContentSortClickListener,
        GroupContentHeaderView.GroupContentHeaderActionListener,
        TimeCountDownView.TimeCountDownListener,
        View.OnClickListener,
        GroupContentActionBarView.GroupContentActionBarListener,
        Observer,
        GroupContentMessageControl.GroupMessageListener,
        GroupContentMessageNotifyView.GroupContentMessageNotifyListener,
        GroupContentCourseErrorListener,
        GroupContentUnitNameListener,
        GroupContentBottomView.GroupContentBottomActionListener,
        GroupContentHorizontalSeriesListener,
        GroupContentItemSeriesHorizontalDelegate.GroupContentSeriesHorizontalListener,
        GroupContentCourseLoadMoreErrorListener,
        GroupContentCourseSeriesErrorListener,
        OnLoadMoreListener,
        GroupContentRecommendCoverColorListener {

    /**
     * Adapter position that onChangeToListMode smooth-scrolls to, 300 ms after asking the view
     * model to recompose the course data.
     */
    private static final int SCROLL_POSITION = 12;

    /**
     * 群内容区域根布局View
     */
    private View mContentLayout;

    /**
     * 群内容区域顶部Bar
     */
    private GroupContentActionBarView mActionBarView;

    /**
     * 群内容区域底部Bar
     */
    private GroupContentBottomView mBottomView;

    /**
     * 群内容区域活动倒计时
     */
    private RelativeLayout mTimeDownLayout;
    /**
     * Countdown inside mTimeDownLayout. showTimeDownView starts its animation when a live starts
     * for this group, and onTimeCountDownFinished joins the live once the countdown ends.
     */
    private TimeCountDownView mTimeCountDownView;

    /**
     * 群消息
     */
    private GroupContentMessageNotifyView mMessageLayout;

    /**
     * 群头部View
     */
    private GroupContentHeaderView mHeaderView;

    /**
     * 课程列表RecyclerView
     */
    private LoadMoreRecyclerView mRecyclerView;

    /**
     * 课程列表Adapter
     */
    private GroupContentAdapter mAdapter;

    /**
     * 课程列表数据
     */
    private List<GroupContentGroupBaseVo> mData = new ArrayList<>();

    /**
     * 当前群ID
     */
    private long mGroupId;

    /**
     * 引导界面
     */
    private RelativeLayout mGuideLayout;
    /**
     * Guide shown by showGuideAndUnreadMsgOnFirstComeIn on the first board result after each entry
     * or group switch.
     */
    private GroupFileGuideView mGroupFileGuideView;

    /**
     * 可能存在的弹窗
     */
    private Dialog mDialog;
    /**
     * Notice dialog returned by CCGroupZoneRouter. Its dismiss listener shows a promote poster
     * that was deferred into mPromoteInfoVo, so the two dialogs never overlap.
     */
    private Dialog mNoticeDialog;
    /**
     * Single-button dialog for open errors that wait for the user. Confirming it finishes the
     * activity through onFailFinish, and showOpenGroupErrorDialog replaces any earlier one.
     */
    private Dialog mOpenFailDialog;
    /**
     * Shared slot for the live alarm dialog and the WX receive dialog. dismissCommonDialog runs
     * before either one is built, so at most one of them is held at a time.
     */
    private Dialog mCommonDialog;
    /**
     * Created in initData with this fragment as the owner. Every LiveData event it exposes is
     * observed there with this fragment as the lifecycle owner.
     */
    private GroupContentViewModel mViewModel;
    /**
     * Holds the openGroup subscription. It is cleared in onDestroy so that a late GroupModel
     * emission is not delivered after teardown.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Stays true until the first board result shows the file guide and fetches the unread count.
     * switchGroup sets it back to true so the next group repeats that step once.
     */
    private boolean mIsFirstComeIn = true;


    /**
     * Filled by processRequestNoticeForDialog when a notice arrives while the promote dialog is
     * showing. The promote dialog's dismiss listener shows this notice and then clears the field.
     */
    private NoticeExtendData mNoticeExtendData;    //暂存的群公告信息
    /**
     * Filled by showGroupPromoteDialog when the promote info arrives while a notice dialog is
     * showing. The notice dialog's dismiss listener shows the poster and then clears the field.
     */
    private PromoteInfoVo mPromoteInfoVo;    //暂存的群推广信息

    /**
     * One flag per open stage: nextType 2, 3, 4 and 5 in receiveOpenGroup. updateContent refreshes
     * only when all four are true, then resetCondition clears them. Example: if stages arrive in
     * the order 2, 4, 3, 5, only the type 5 arrival triggers updateContentAlready.
     */
    private boolean mBaseInfoBack = false;
    private boolean mMyselfInfoBack = false;
    private boolean mActivitySimpleInfoBack = false;
    private boolean mPowerUpdateBack = false;

    /**
     * Paging offset taken from the latest page returned by the view model. onLoadMore passes it
     * back to loadMoreContentData. resetCourseView and an empty sort result set it to 0.
     */
    private int mStart;
    /**
     * Number of adapter rows that come before mData. It is incremented once when the header
     * provider is installed and is added to mData indexes when adapter positions are computed for
     * notify calls.
     */
    private int mHeaderCount;
    /**
     * Scroll deltas restyle the action bar only while this is true. updateUserIdentity sets it
     * from group membership, and resetActionBarView clears it.
     */
    private boolean mIsActionbarScrollable;
    /**
     * Created in onCreate with the initial group id, so it already exists when
     * registerGlobalObservers starts message reception on it. switchGroup updates its group id.
     */
    private GroupContentMessageControl mMessageControl;

    /**
     * Last identity seen, or -1 before updateUserIdentity runs. A GroupMySelfObservable update
     * compares against it and reloads bottom data only on a real change. switchGroup resets it to
     * -1.
     */
    private int mUserIdentity = -1;

    /**
     * Non-null only after a live start or stop arrived while another activity was on top. onResume
     * reloads courses and clears the flag when its needRefresh flag is set.
     */
    private GroupContentLiveStatusVo mGroupContentLiveStatusVo; //群内容状态
    /**
     * While true, updateContentAlready and getGroupActiveInfoAndLoadData do not jump into the live
     * or the info tab. resetData overwrites it, and an account change passes true.
     */
    private boolean mForbidAutoJoinLive; //是否禁止自动进群，默认false

    /**
     * 标识是否是直接打开直播流
     */
    private boolean mIsOpenWithActive;
    /**
     * Retrofit service bound to the base URL read from the ct_web_url_v6 config key, using the
     * shared token interceptor. requestNotice uses its getDisplayNotice call.
     */
    private NoticeApi noticeApi = CCRetrofit.createService(
            NoticeApi.class,
            AppConfigContext.getInstance().getConfigValue("ct_web_url_v6"),
            RetrofitConfig.getRetrofitConfig().getTokenInterceptor()
    );
    /**
     * Service created with the default token interceptor. requestPromoteInfo uses it to ask
     * whether the user may promote this group.
     */
    private PromoteApi promoteApi = CCRetrofit.createServiceWithTokenInterceptor(PromoteApi.class);

    /**
     * Kept apart from the four stage flags. Stage 2 sets mBaseInfoRet and stage 5 sets mPowerRet.
     * updateScoreView fires when both are true and then clears both, so the score view refreshes
     * once per pair of stages.
     */
    private boolean mBaseInfoRet = false;
    private boolean mPowerRet = false;

    /**
     * Set when the countdown ends while the permission activity is on top. A
     * CommonChangeObservable type 23 notification then clears the flag and joins the live with the
     * permission request.
     */
    private boolean mWaitForRequestPermission;
    /**
     * Promote poster dialog. While it is showing, an arriving notice waits in mNoticeExtendData.
     */
    private Dialog mGroupPromoteDialog;

    /**
     * Captured from PathStorage at the start of onResume. savePath pushes it back before an open
     * failure routes to the material page.
     */
    private String mLastPath = "";

    // 账号登录回调
    private OnAccountChangedListener mAccountChangedListener = new OnAccountChangedListener(ListenerPriority.LOWEST) {
        @Override
        public void onAccountChanged() {
            super.onAccountChanged();

            resetData(true);
            openGroup();
        }
    };

    /**
     * Stores the group id and the auto-join flag in the arguments Bundle, which onCreate reads
     * back. Fragment arguments survive re-creation of the fragment by the framework.
     */
    public static GroupContentFragment newInstance(long groupId, boolean forbidAutoJoinLive) {

        GroupContentFragment fragment = new GroupContentFragment();
        Bundle args = new Bundle();
        args.putLong("extra_group_id", groupId);
        args.putBoolean("group_content_forbid_auto_join_live", forbidAutoJoinLive);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the arguments, then builds the message control before registerGlobalObservers, because
     * registration starts message reception on it. It also marks the group content screen as open
     * in GroupStatusManager, and onDestroy undoes that.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        if (args != null) {
            // A missing id defaults to 0, and clearMessageReadCount treats an id of 0 or below as
            // no group.
            mGroupId = args.getLong("extra_group_id", 0);
            mForbidAutoJoinLive = args.getBoolean("group_content_forbid_auto_join_live", false);
        }

        mMessageControl = new GroupContentMessageControl(getActivity(), mGroupId);
        mMessageControl.setMessageListener(this);

        registerGlobalObservers();

        GroupStatusManager.getInstance().setGroupContentOpen(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.cc_group_fragment_content, container, false);
    }

    /**
     * The views must exist before initData runs, because initData resets the header and course
     * list and may call openGroup.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        initData();
    }

    @Override
    protected String getPath() {
        return "https://www.app.example/fake_url/jump_from_app?source=4.6.2";
    }


    /**
     * Binds every bar and overlay and passes each one the current group id. The bottom bar stays
     * hidden until updateUserIdentity shows it, and the colors start white, matching
     * resetActionBarView.
     */
    private void initViews(View view) {

        mContentLayout = view.findViewById(R.id.cc_group_content_layout);

        mActionBarView = view.findViewById(R.id.cc_group_content_actionbar_view);
        mActionBarView.setGroupId(mGroupId);
        mActionBarView.setBarBackgroundColor(getResources().getColor(R.color.white));
        mActionBarView.setActionListener(this);
        // The status bar tint follows the action bar color. updateStatusBarColor gives a white bar
        // light-mode status icons.
        updateStatusBarColor(getResources().getColor(R.color.white));

        mBottomView = view.findViewById(R.id.cc_group_content_bottom_view);
        mBottomView.setGroupId(mGroupId);
        mBottomView.setGroupBottomClickListener(this);
        mBottomView.setVisibility(View.GONE);
        mTimeDownLayout = view.findViewById(R.id.cc_group_content_time_down_layout);
        mTimeCountDownView = view.findViewById(R.id.cc_group_content_time_down_view);
        mTimeCountDownView.setTimeCountDownListener(this);
        mTimeDownLayout.setOnClickListener(this);

        mMessageLayout = view.findViewById(R.id.cc_group_content_message_layout);
        mMessageLayout.setGroupContentMessageNotifyListener(this);

        mGuideLayout = view.findViewById(R.id.cc_group_content_change_mode_guide_layout);
        mGuideLayout.setOnClickListener(this);

        mGroupFileGuideView = view.findViewById(R.id.cc_group_content_group_file_guide_view);
        mGroupFileGuideView.setGroupId(mGroupId);

        initRecyclerView(view);
    }

    /**
     * Builds the adapter over mData and installs the header as the first row. The fragment edits
     * mData directly and then sends adapter notifications, so list changes must go through mData
     * plus a notify call. Every adapter callback is wired back to this fragment.
     */
    private void initRecyclerView(View view) {

        mRecyclerView = view.findViewById(R.id.cc_group_content_recycler_view);
        mRecyclerView.setRecyclerViewOverScrollMode(View.OVER_SCROLL_NEVER);

        LinearLayoutManager manager = new GroupContentLinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        mAdapter = new GroupContentAdapter(getActivity(), mData);
        mAdapter.setGroupId(mGroupId);
        mHeaderView = new GroupContentHeaderView(getActivity());
        mHeaderView.setGroupId(mGroupId);
        mHeaderView.setActionListener(this);
        mHeaderView.setRecCoverColorListener(this);
        mAdapter.setGroupContentSeriesHorizontalListener(this);
        // The header view is created once and handed to the adapter. onBindViewHolder is empty,
        // because the header is updated through its own setters rather than through binding.
        mAdapter.setHeaderViewProvider(new ViewProvider() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
                return new DefaultEmptyViewHolder(mHeaderView);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder) {

            }
        }, true);
        // Counts the header row, so an mData index plus mHeaderCount gives the adapter position.
        // With one header, mData index 3 is adapter position 4.
        mHeaderCount += 1;
        mRecyclerView.setAdapter(mAdapter);

        // When scrolling stops, the action bar records the current offset as its new baseline.
        // During scrolling, each dy restyles the bar only while mIsActionbarScrollable is true,
        // which is only for group members.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mActionBarView.setScrollBaselineToCurrentYPosition();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);

                if (mIsActionbarScrollable) {
                    mActionBarView.updateActionBarStyle(dy);
                }
            }
        });
        mRecyclerView.setOnLoadMoreListener(this);

        mAdapter.setListener(this);
        mAdapter.setSortClickListener(this);
        mAdapter.setOnProgramLoadListener(this);
        mAdapter.setErrorListener(this);
        mAdapter.setUnitNameListener(this);
        mAdapter.setHorizontalSeriesClickListener(this);
        mAdapter.setLoadMoreErrorListener(this);
        mAdapter.setSeriesErrorListener(this);
    }

    /**
     * Creates the view model, resets the mode, the header and the list to a loading row, then
     * either opens the group or, when offline, goes to the group info tab and finishes. Open
     * results are delivered through the main thread scheduler, so they reach receiveOpenGroup only
     * after this method returns and the observers below are attached.
     */
    private void initData() {

        mViewModel = ViewModelProviders.of(this).get(GroupContentViewModel.class);
        mViewModel.resetMode();
        mHeaderView.resetChangeMode();

        resetHeaderView();
        resetCourseView();

        // Without a network the screen does not try to open the group. It hands off to
        // gotoGroupLive and closes itself.
        if (NetworkUtils.isNetWorkAvailable(getApplicationContext())) {
            openGroup();
        } else {
            gotoGroupLive(mGroupId);
            onFailFinish();
        }

        responseLoadBoardEvent();
        responseLoadCourseEvent();
        responseLoadMoreEvent();
        responseLoadUserDotEvent();
        responseLoadProgramListEvent();
        responseSortProgramEvent();
        responseReverseRecommendVideo();
        responseSwitchSeries();
        responseProgramListModeChangeEvent();

        checkLiveAlarmDialog();
    }

    /**
     * Clears per-open state: live status, the deferred notice and promote info, the permission
     * wait and the score flags. It then resets the view model, action bar, header and list, and
     * hides the bottom bar. It leaves mGroupId, mUserIdentity and mIsFirstComeIn alone;
     * switchGroup sets those itself.
     */
    private void resetData(boolean forbidAutoJoinLive) {

        mGroupContentLiveStatusVo = null;
        mForbidAutoJoinLive = forbidAutoJoinLive;
        mIsOpenWithActive = false;
        mPromoteInfoVo = null;
        mNoticeExtendData = null;
        mWaitForRequestPermission = false;
        mBaseInfoRet = false;
        mPowerRet = false;

        mViewModel.resetData();
        resetActionBarView();
        resetHeaderView();
        resetCourseView();
        resetCondition();

        mBottomView.setVisibility(View.GONE);
        mBottomView.resetViewStatus();
    }

    /**
     * Order matters here. Unread counts are cleared and the old group is closed while mGroupId
     * still names the old group. Global observers are unregistered before the id changes, because
     * several unregister calls take the id. Observers are registered again, and the group opened,
     * only after every view has the new id.
     */
    public void switchGroup(long groupId, boolean forbidAutoJoinLive) {

        // 清除未读消息
        clearMessageReadCount();

        // 断开上一个群的群 flow
        GroupServiceImpl.INSTANCE.close(mGroupId, null);

        // 重置界面
        resetData(forbidAutoJoinLive);

        // 销毁通知栏弹窗
        destroyNoticeDialog();
        destroyPromoteDialog();

        // 取消 global 监听
        unregisterGlobalObservers();

        mGroupId = groupId;
        mIsFirstComeIn = true;
        mForbidAutoJoinLive = forbidAutoJoinLive;
        // -1 makes the next GroupMySelfObservable update store the identity without triggering the
        // identity-change reload of bottom data.
        mUserIdentity = -1;

        mActionBarView.setGroupId(mGroupId);
        mBottomView.setGroupId(mGroupId);
        mHeaderView.setGroupId(mGroupId);
        mAdapter.setGroupId(mGroupId);
        mMessageControl.setGroupId(mGroupId);

        // 恢复 global 监听
        registerGlobalObservers();

        openGroup();
        loadGroupBottomData();
    }

    /**
     * With delay true it does nothing. Otherwise it goes to the group info tab only when the
     * cached activity info reports state 1 and carries live info.
     */
    public void reOpenGroup(boolean delay) {

        if (delay) {
            return;
        }

        ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo(mGroupId);

        if (activityInfo != null
                && activityInfo.getActivityState() == 1
                && activityInfo.getLiveInfo() != null) {

            gotoGroupLive(mGroupId);
        }
    }

    /**
     * First tears down a displayed live flow when flowDisplaying reports true for this id but
     * flowGroupId names another group. It then subscribes to the open stream on the executor
     * scheduler. Each emission is one open stage and is handed to receiveOpenGroup on the main
     * thread. Errors are only logged, so the list keeps its loading row.
     */
    private void openGroup() {

        CCGroupLiveService service = BridgeServiceManager.getInstance().getService(CCGroupLiveService.class);

        if (service != null && service.flowDisplaying(mGroupId) && service.flowGroupId() != mGroupId) {
            MediaServiceImpl.INSTANCE.destroy(0);
            service.destroyFlow();
        }

        mCompositeDisposable.add(GroupServiceImpl.INSTANCE.openObservable(mGroupId)
                .subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Consumer<GroupModel>() {

                                      @Override
                                      public void accept(GroupModel groupModel) {

                                          LogUtils.d("GroupContentFragment", "receiveOpenGroup --> nextType :: " + (groupModel != null ? groupModel.toString() : -1));
                                          receiveOpenGroup(groupModel);
                                      }
                                  },

                                new Consumer<Throwable>() {

                                    @Override
                                    public void accept(Throwable throwable) {

                                        LogUtils.d("GroupContentFragment", "openGroup --> GROUP_OPEN_FAILED --> throwable :: " + throwable.getMessage());
                                    }
                                })
        );
    }

    /**
     * Handles one open stage. Status 0 or 32822 counts as success. Any other status, or a null
     * model, is a failure: nextType 8 adds a connection toast, nextType 1 routes through
     * onOpenFail with the status code, and anything else goes to onOpenFailed. Emissions for
     * another group id are dropped, which covers a stream still running after switchGroup.
     */
    private void receiveOpenGroup(GroupModel groupModel) {

        if (isActivityFinished()) {
            return;
        }

        if (groupModel == null
                || (groupModel.getStatus() != 0
                && groupModel.getStatus() != 32822)) {

            if (groupModel != null && groupModel.getNextType() == 8) {
                ToastUtils.showShortToast(getApplicationContext(), getString(R.string.logic_tcp_broken));
            }

            if (groupModel != null && groupModel.getNextType() == 1) {
                onOpenFail(groupModel.getStatus(), groupModel.getGroupOpenInfo());
            } else {
                onOpenFailed();
            }

            return;
        }

        if (mGroupId != groupModel.getGroupId()) {
            return;
        }

        // For nextType 7 the content refreshes at once without waiting for the four stage flags,
        // and notice and promote info are requested right away.
        if (groupModel.getNextType() == 7) {
            updateContentAlready(mGroupId);
            requestNotice();
            requestPromoteInfo();

            LogUtils.d("GROUP_NOTICE", "GroupContentFragment-GROUP_OPEN_ALREADY");
        } else if (groupModel.getNextType() == 2) {
            mBaseInfoBack = true;
            updateContent(mGroupId);

            mBaseInfoRet = true;
            updateScoreView();
        } else if (groupModel.getNextType() == 3) {
            mMyselfInfoBack = true;
            updateContent(mGroupId);

            requestNotice();
            requestPromoteInfo();

            goToDiscuss(groupModel.getGroupSelfInfo());

            LogUtils.d("GROUP_NOTICE", "GroupContentFragment-GROUP_OPEN_ON_MYSELF_INFO");
        } else if (groupModel.getNextType() == 4) {
            mActivitySimpleInfoBack = true;
            updateContent(mGroupId);

            LogUtils.d("GROUP_NOTICE", "GroupContentFragment-GROUP_OPEN_ON_ACTIVITY_SIMPLE_INFO");
        } else if (groupModel.getNextType() == 5) {
            mPowerUpdateBack = true;
            updateContent(mGroupId);

            mPowerRet = true;
            updateScoreView();
        }
    }

    /**
     * Opens the discussion activity only for an active discussion. It stops early when the group's
     * activity state is 1, when a discussion activity is already on top, or when there is no
     * discuss info. A missing group reads as state 0.
     */
    private void goToDiscuss(GroupSelfInfo groupSelfInfo) {

        Group group = GroupServiceImpl.INSTANCE.getGroup(mGroupId);

        short activityState = group != null ? group.activityState() : 0;

        if (activityState == 1) {
            LogUtils.d("GROUP_OPEN_ON_MYSELF_INFO", "直播中");

            return;
        }

        if (isDiscussInTop()) {
            LogUtils.d("GROUP_OPEN_ON_MYSELF_INFO", "已经在讨论组中");
            return;
        }

        if (groupSelfInfo == null || groupSelfInfo.getDiscussInfo() == null) {
            LogUtils.d("GROUP_OPEN_ON_MYSELF_INFO", "DiscussInfo为空");
            return;
        }

        GroupDiscussInfo groupDiscussInfo = groupSelfInfo.getDiscussInfo();
        if (groupDiscussInfo.getIsActive()) {
            CCLiveRouter ccLiveRouter = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);
            if (ccLiveRouter != null) {
                ccLiveRouter.gotoDiscussActivity(getContext(), groupDiscussInfo.getOpenDiscuss(), mGroupId, "");
            }
        }
    }

    /**
     * Matches the top activity against two discussion activities by their fully qualified class
     * name strings.
     */
    private boolean isDiscussInTop() {
        return Foreground.get(getApplicationContext()).isAppTopActivity("com.quavivik.ralnotor.module.discuss.ui.DiscussActivity")
                || Foreground.get(getApplicationContext()).isAppTopActivity("com.quavivik.ralnotor.module.discuss.ui.DiscussListActivity");
    }

    /**
     * Fires only when both the base info stage and the power stage have returned since the last
     * fire, then clears both flags. The host activity is cast to GroupContentActivity here.
     */
    private void updateScoreView() {

        if (mBaseInfoRet && mPowerRet) {

            if (!isActivityFinished()) {
                ((GroupContentActivity) getActivity()).updateScoreView();
            }

            mBaseInfoRet = false;
            mPowerRet = false;
        }
    }

    /**
     * Asks for the user's promote power in this group. When the response has data with promote
     * power, the action bar gets the share info and the once-per-group promote dialog is
     * considered. The request is bound to the activity through RXExtensionsKt.bind, and failures
     * only print the stack trace.
     */
    private void requestPromoteInfo() {

        RXExtensionsKt.bind(
                promoteApi.getUserPromotePower(PromoteContentType.GROUP.getValue(), mGroupId)
                        .compose(RxJavaHelper.HJ_MAIN())
                        .subscribe(new Consumer<BaseResponseSingleData<PromoteInfoVo>>() {

                            @Override
                            public void accept(BaseResponseSingleData<PromoteInfoVo> promoteInfo) throws Exception {

                                if (promoteInfo.getData() == null || !promoteInfo.getData().hasPromotePower()) {
                                    return;
                                }

                                mActionBarView.setPromoteShareInfo(promoteInfo.getData());
                                showGroupPromoteDialog(promoteInfo.getData());
                            }
                        }, new Consumer<Throwable>() {

                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        }),
                getActivity()
        );
    }

    /**
     * Requests the display notice only when the lite GroupVo has modality 1 and the user is a
     * member. isNew comes from LogicDataManager's first-open flag unless forceRequest is true, in
     * which case isNew is always 1, as after joining the group.
     */
    private void requestNotice(boolean forceRequest) {

        GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerLiteGroupVo(mGroupId);

        if (groupVo == null || groupVo.getModality() != 1) {
            return;
        }

        if (!isGroupMember(getUserIdentify())) {
            return;
        }

        // The group id is narrowed to int for the first-open lookup in LogicDataManager.
        boolean isFirstOpenGroup = forceRequest ? true : LogicDataManager.getInstance().getIsFirstOpenGroup((int) mGroupId);

        HashMap<String, Object> hashMap = new HashMap<>();

        hashMap.put("groupId", mGroupId);
        hashMap.put("isNew", isFirstOpenGroup ? 1 : 0);

        RXExtensionsKt.bind(
                TransformsExtKt.transform(noticeApi.getDisplayNotice(hashMap))
                        .subscribe(
                                new Consumer<NoticeVO>() {

                                    @Override
                                    public void accept(NoticeVO noticeVO) throws Exception {
                                        processRequestNoticeSuccess(noticeVO);
                                    }
                                },
                                new RemoteConsumer() {

                                    // A failed notice request is ignored, and no notice appears.
                                    @Override
                                    public void onFail(int code, String message) {

                                    }
                                }
                        ),
                getActivity()
        );
    }

    private void requestNotice() {

        requestNotice(false);
    }

    /**
     * noticeTypeExtend chooses how the notice is shown: 0 shows a dialog, 1 inserts a chat
     * message, and any other value does nothing.
     */
    private void processRequestNoticeSuccess(NoticeVO noticeVO) {

        if (noticeVO.getNoticeTypeExtend() == 0) {
            processRequestNoticeForDialog(noticeVO);
        } else if (noticeVO.getNoticeTypeExtend() == 1) {
            processRequestNoticeForMsg(noticeVO);
        }
    }

    /**
     * Builds a local group chat message that mentions the current user and carries the notice
     * title and text. It records an @ unread entry, inserts the message, and notifies both the
     * group message views and the chat views. The server message id reuses the conversation's
     * current maximum, and subSn is Integer.MAX_VALUE.
     */
    private void processRequestNoticeForMsg(NoticeVO noticeVO) {

        UserInfoVo noticeCreator = new UserInfoVo();

        noticeCreator.setAvatar(noticeVO.getCreateUserAvatar());
        noticeCreator.setUserId((int) noticeVO.getCreateUserId());

        RichText content = new RichText();

        content.setAtAll(false);
        // The content is flagged as mentioning the current user, not everyone, and it starts with
        // an AtElement for that user, followed by the formatted notice text.
        content.setAtMe(true);
        AtElement atElement = new AtElement();
        atElement.setUserId(CCAccountSDK.getInstance().getUserId());
        atElement.setUserName(CCAccountDataManager.getInstance().getUserName());
        atElement.setNickName(CCAccountDataManager.getInstance().getNickName());

        content.addElement(atElement);

        TextElement textElement = new TextElement();
        textElement.setContent(getResources().getString(R.string.cc_group_notice_msg, noticeVO.getNoticeTitle(), noticeVO.getTextContent()));
        content.addElement(textElement);

        MessageVo message = new MessageVo();

        message.setNoticeId((int) noticeVO.getNoticeId());
        message.setCategory(MessageVo.CATEGORY.GroupChat);
        // The RichText is serialized to JSON with BaseElement, TextElement and AtElement passed to
        // JSONUtils, and the same object is also kept as the content object.
        message.setContent(JSONUtils.toJsonString(
                content,
                BaseElement.class,
                TextElement.class,
                AtElement.class));
        message.setContentBy(1);
        message.setContentObject(content);
        message.setContentType(12);
        message.setFromDomain(MessageVo.DOMAIN.User);
        message.setFromId(noticeVO.getCreateUserId());
        message.setFromObject(noticeCreator);
        message.setSubjectDomain(MessageVo.DOMAIN.Group);
        message.setSubjectId(noticeVO.getGroupId());
        message.setToDomain(MessageVo.DOMAIN.Group);
        message.setToId(noticeVO.getGroupId());
        message.setSendStatus(MessageVo.SENDSTATUS.Succ);
        message.setProperty(MessageVo.PROPERTY.Notice);
        message.setCreateTime(DateTimeUtils.getCurrentTimeStamp());
        message.setServerMsgId(ProxyFactory.getInstance().getMessageProxy().getMaxServerMsgId(message.getCategory().getValue(), message.getSubjectDomain().getValue(), message.getSubjectId()));
        message.setSubSn(Integer.MAX_VALUE);

        List<MessageVo> list = new ArrayList<>();
        list.add(message);

        //添加公告未读信息
        LogicStatusManager.getInstance()
                .putAtUnreadMessage(message.getCategory().getValue(),
                        message.getSubjectDomain().getValue(),
                        message.getSubjectId(),
                        message.getServerMsgId(),
                        1);

        // Only the list returned by the insert is broadcast. A null or empty result, or a null
        // first item, stops before any notification.
        List<MessageVo> newList = ProxyFactory.getInstance().getMessageProxy().insertMessageList(list);

        if (newList == null || newList.size() <= 0 || newList.get(0) == null) {
            return;
        }

        MessageVo pmv = newList.get(0);

        ProxyFactory.getInstance().getUINotifyProxy().notifyGroupMsgChange(
                pmv.getCategory().getValue(),
                pmv.getSubjectDomain().getValue(),
                pmv.getSubjectId(),
                newList);

        ProxyFactory.getInstance().getUINotifyProxy().notifyChat(
                pmv.getCategory().getValue(),
                pmv.getSubjectDomain().getValue(),
                pmv.getSubjectId(),
                newList);
    }

    /**
     * Drops notices that have neither a title nor content, and replaces any earlier notice dialog.
     * The notice is copied into NoticeExtendData and shown now, unless the promote dialog is up;
     * in that case it waits in mNoticeExtendData until that dialog is dismissed.
     */
    private void processRequestNoticeForDialog(NoticeVO noticeVO) {

        if (isActivityFinished()) {
            return;
        }

        if (noticeVO == null || (TextUtils.isEmpty(noticeVO.getNoticeTitle()) && TextUtils.isEmpty(noticeVO.getNoticeContent()))) {
            return;
        }

        if (mNoticeDialog != null) {

            if (mNoticeDialog.isShowing()) {
                mNoticeDialog.dismiss();
            }

            mNoticeDialog = null;
        }

        NoticeExtendData noticeExtendData = new NoticeExtendData();

        noticeExtendData.setCreateUserAvatar(noticeVO.getCreateUserAvatar());
        noticeExtendData.setCreatedTime(noticeVO.getCreateTime());
        noticeExtendData.setUpdatedTime(noticeVO.getUpdatedTime());
        noticeExtendData.setCreateUserId(noticeVO.getCreateUserId());
        noticeExtendData.setCreateUserName(noticeVO.getCreateUserName());
        noticeExtendData.setGroupId(noticeVO.getGroupId());
        noticeExtendData.setNoticeId(noticeVO.getNoticeId());
        noticeExtendData.setNoticeType(noticeVO.getNoticeType());
        noticeExtendData.setNoticeContent(noticeVO.getNoticeContent());
        noticeExtendData.setNoticeTitle(noticeVO.getNoticeTitle());
        // The integer flags become booleans: only the value 1 turns the redirect card or the
        // redirect URL on.
        noticeExtendData.setOpenRedirectCard(noticeVO.getOpenRedirectCard() == 1);
        noticeExtendData.setOpenRedirectUrl(noticeVO.getOpenRedirectUrl() == 1);

        // businessUrl holds the redirect button text and businessTitle holds the redirect URL. A
        // null value becomes an empty string for both.
        String businessUrl = noticeVO.getRedirectBtnText();
        noticeExtendData.setRedirectBtnTex(businessUrl == null ? "" : businessUrl);
        String businessTitle = noticeVO.getRedirectUrl();
        noticeExtendData.setRedirectUrl(businessTitle == null ? "" : businessTitle);

        if (!isPromoteDialogShowing()) {
            showNoticeDialog(noticeExtendData);
        } else {
            mNoticeExtendData = noticeExtendData;
        }
    }

    /**
     * Shows the notice through CCGroupZoneRouter and reports a notice_popup event. When the dialog
     * closes, a promote poster deferred in mPromoteInfoVo is shown and cleared, so the two dialogs
     * appear one after the other. Nothing is shown if the router is unavailable.
     */
    private void showNoticeDialog(final NoticeExtendData noticeData) {

        CCGroupZoneRouter ccGroupZoneRouter = BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class);

        if (ccGroupZoneRouter != null) {

            mNoticeDialog = ccGroupZoneRouter.showNoticeDialog(getActivity(), noticeData);
            mNoticeDialog.setOnDismissListener(
                    new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {

                            if (mPromoteInfoVo != null) {
                                showPromoteDialog(mPromoteInfoVo.getPromotePosterUrl(), mPromoteInfoVo.getDistributionType());
                                mPromoteInfoVo = null;
                            }
                        }
                    });
            biForNoticeDialog(mGroupId, noticeData.getNoticeId(), noticeData.getNoticeType());
        }
    }

    /**
     * Dismisses and forgets the notice dialog whether or not it is currently showing.
     */
    private void destroyNoticeDialog() {

        if (mNoticeDialog != null) {
            mNoticeDialog.dismiss();
            mNoticeDialog = null;
        }
    }

    private boolean isNoticeDialogShowing() {

        if (mNoticeDialog != null) {
            return mNoticeDialog.isShowing();
        }

        return false;
    }

    /**
     * Gate for the staged open. It refreshes only when all four stage flags are set, then clears
     * them, so the next refresh needs four fresh stages.
     */
    private void updateContent(long groupId) {

        if (updateCondition()) {
            updateContentAlready(groupId);
            resetCondition();
        }
    }

    /**
     * A group of type 4 or modality 2 sends the user straight to the group info tab and finishes
     * this activity, unless auto-join is forbidden. All other groups refresh the title, identity,
     * live state and course data, then check whether a non-member should be redirected.
     */
    private void updateContentAlready(long groupId) {

        GroupInfo groupInfo = GroupServiceImpl.INSTANCE.getGroupInfo(groupId);

        if (!mForbidAutoJoinLive && groupInfo != null && (groupInfo.getType() == 4 || groupInfo.getModality() == 2)) {

            gotoGroupLive(mGroupId);
            getActivity().finish();
        } else {

            updateActionBarTitle();
            updateUserIdentity();
            getGroupActiveInfoAndLoadData();
            gotoGroupIntroActivity();
        }
    }

    /**
     * Members stay on this screen. A non-member is sent to the material web page and the activity
     * finishes, but only when activity info exists with state 0. A non-member with no activity
     * info stays here.
     */
    private void gotoGroupIntroActivity() {

        int identify = getUserIdentify();

        if (isGroupMember(identify)) {
            return;
        }

        ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo(mGroupId);
        if (activityInfo != null && activityInfo.getActivityState() == 0) { // 如果直播结束，跳转至群介绍页
            CCGroupRouter ccGroupRouter = BridgeServiceManager.getInstance().getService(CCGroupRouter.class);
            if (ccGroupRouter != null) {
                ccGroupRouter.gotoGroupMaterialWebActivity(getActivity(), mGroupId, false, getExtraMap());
            }

            if (!isActivityFinished()) {
                getActivity().finish();
            }
        }
    }

    private boolean updateCondition() {

        return mBaseInfoBack && mMyselfInfoBack && mActivitySimpleInfoBack && mPowerUpdateBack;
    }

    private void resetCondition() {

        mBaseInfoBack = false;
        mMyselfInfoBack = false;
        mActivitySimpleInfoBack = false;
        mPowerUpdateBack = false;
    }

    /**
     * Pushes the path captured in onResume back into PathStorage before an open-failure redirect.
     * An empty path is only logged differently; it is still added.
     */
    private void savePath() {

        if (TextUtils.isEmpty(mLastPath)) {
            LogUtils.d("savePath", "mLastPath 为空");
        } else {
            LogUtils.d("savePath", mLastPath);
        }

        PathStorage.get().addPath(mLastPath);
    }

    /**
     * Maps the open error code to a route. 32813 goes to the blacklist page for a charged group
     * with open type 1, and otherwise to the material page. 11 and 18 go to the material page.
     * These three codes finish the activity. Codes 3 and 2 show a dialog that finishes on confirm.
     * Code 1 opens the info tab and finishes. Anything else finishes, with a toast unless the code
     * is -200.
     */
    private void onOpenFail(int errCode, GroupOpenInfo openInfo) {

        if (isActivityFinished()) {
            return;
        }

        CCGroupRouter ccGroupRouter = BridgeServiceManager.getInstance().getService(CCGroupRouter.class);

        if (errCode == 32813) {
            GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mGroupId);
            if (groupVo != null && groupVo.getOpenType() == 1 && groupVo.isCharge() == 1) {
                if (ccGroupRouter != null) {
                    // A null reason is passed to the blacklist page as an empty string.
                    ccGroupRouter.gotoBlackListActivity(getActivity(), mGroupId, openInfo != null && openInfo.getReason() != null ? openInfo.getReason() : "");
                }
            } else {
                savePath();
                if (ccGroupRouter != null) {
                    ccGroupRouter.gotoGroupMaterialWebActivity(getActivity(), mGroupId, false, getExtraMap());
                }
            }
            onFailFinish();
        } else if (errCode == 11) {
            savePath();
            if (ccGroupRouter != null) {
                ccGroupRouter.gotoGroupMaterialWebActivity(getActivity(), mGroupId, false, getExtraMap());
            }
            onFailFinish();
        } else if (errCode == 18) {

            savePath();
            if (ccGroupRouter != null) {
                ccGroupRouter.gotoGroupMaterialWebActivity(getActivity(), mGroupId, false, getExtraMap());
            }

            onFailFinish();

        } else if (errCode == 3) {

            showOpenGroupErrorDialog(getString(R.string.logic_group_open_no_power));

        } else if (errCode == 1) {

            gotoGroupLive(mGroupId);
            onFailFinish();

        } else if (errCode == 2) {

            // The local conversation, the messages and two stored group records are deleted before
            // the dialog appears, so they are gone even if the dialog is never confirmed.
            ProxyFactory.getInstance().getConversationProxy().deleteConversation(MessageVo.CATEGORY.GroupChat.getValue(), mGroupId,
                    MessageVo.DOMAIN.Group.getValue());
            ProxyFactory.getInstance().getMessageProxy().deleteMessage(MessageVo.CATEGORY.GroupChat.getValue(), MessageVo.DOMAIN.Group.getValue(), mGroupId);
            DaoFactoryUtils.getGroupDao().deleteGroup(mGroupId);
            ProxyFactory.getInstance().getGroupUserProxy().deleteGroup(mGroupId);

            showOpenGroupErrorDialog(getString(R.string.logic_group_open_group_not_exist));

        } else {

            if (errCode != -200) {
                String reason = getString(R.string.logic_group_open_fail, errCode);
                ToastUtils.makeText(getApplicationContext(), reason, Toast.LENGTH_LONG).show();
            }
            onFailFinish();
        }
    }

    /**
     * Replaces any open-fail dialog that is showing. The positive action dismisses it and finishes
     * the activity; the negative action does nothing.
     */
    private void showOpenGroupErrorDialog(String msg) {

        if (isActivityFinished()) {
            return;
        }

        dismissOpenFailDialog();

        mOpenFailDialog = DialogUtils.showCommonSingleDialog(
                getActivity(),
                msg,
                getApplicationContext().getString(R.string.common_known),
                new CommonDialogCallback() {

                    @Override
                    public void doPositiveAction() {
                        dismissOpenFailDialog();
                        onFailFinish();
                    }

                    @Override
                    public void doNegativeAction() {

                    }
                });
    }

    /**
     * Finishes the host activity and notifies the close-activity observable. Other observers of
     * that observable, including this fragment's update(), receive the close signal.
     */
    private void onFailFinish() {

        getActivity().finish();
        ProxyFactory.getInstance().getUINotifyProxy().getCloseActivityObservableInstance().notifyObservers();
    }

    private void dismissOpenFailDialog() {

        if (mOpenFailDialog == null || !mOpenFailDialog.isShowing()) {
            return;
        }

        mOpenFailDialog.dismiss();
        mOpenFailDialog = null;
    }

    /**
     * Consumes the extra map: it returns the map and clears it in GroupStatusManager, so one map
     * is passed to at most one redirect. The result may be null.
     */
    private Map<String, String> getExtraMap() {

        Map<String, String> extraMap = GroupStatusManager.getInstance().getExtraMap();
        if (extraMap != null) {
            GroupStatusManager.getInstance().setExtraMap(null);
        }

        return extraMap;
    }

    /**
     * Shows the failed state: the header is set to error with no board data, and the list is
     * reduced to a single error row for this group.
     */
    private void onOpenFailed() {

        mHeaderView.updateLoadStatus(GroupContentLoadStatus.GROUP_CONTENT_LOAD_STATUS_ERROR);
        mHeaderView.setupGroupContentData(null);

        mData.clear();
        GroupContentItemCourseErrorVo errorVo = new GroupContentItemCourseErrorVo();
        errorVo.setGroupId(mGroupId);
        mData.add(errorVo);

        mAdapter.notifyDataSetChanged();
    }

    private void updateActionBarTitle() {

        mActionBarView.updateTitleByGroup();
    }

    /**
     * Asks the view model for the bottom bar dot status; the result comes back through
     * getLoadUserDotEvent.
     */
    private void loadGroupBottomData() {

        mViewModel.loadGroupBottomUserDotStatus(mGroupId);
    }

    /**
     * Reads the identity from the self info, stores it, and pushes it to the message control and
     * action bar. It then shows the bottom bar and lets only members get the scroll-driven action
     * bar style. Non-members get the static style, and every adapter row is refreshed.
     */
    private void updateUserIdentity() {

        int userIdentity = getUserIdentify();
        mUserIdentity = userIdentity;

        mMessageControl.setUserIdentify(userIdentity);
        mActionBarView.updateButtonByUser(userIdentity);
        mBottomView.setVisibility(View.VISIBLE);

        mIsActionbarScrollable = isGroupMember(userIdentity);

        if (!mIsActionbarScrollable) {
            mActionBarView.resetActionBarStyle();
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * When a live is running (state 1 with live info) and auto-join is allowed, the header shows
     * the live as its recommendation and the zoom-enter live screen opens 200 ms later.
     * mIsOpenWithActive then skips the course load here, and onResume loads courses on return. If
     * CCLiveRouter is missing, the flag stays false and courses load now.
     */
    private void getGroupActiveInfoAndLoadData() {

        ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo(mGroupId);

        if (!mForbidAutoJoinLive && activityInfo != null && activityInfo.getActivityState() == 1 && activityInfo.getLiveInfo() != null) {
            // 更新推荐信息
            updateHeaderRecommend(activityInfo.getLiveInfo());

            CCLiveRouter ccGroupRouter = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);

            if (ccGroupRouter != null) {
                mIsOpenWithActive = true;
                // new Handler() binds to the current thread's looper. This code runs on the main
                // thread because it is reached from receiveOpenGroup.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityFinished()) {
                            ccGroupRouter.gotoGroupLiveByZoomEnter(getActivity(), mGroupId);
                        }
                    }
                }, 200);
            }
        }
        if (!mIsOpenWithActive) {
            loadCourseData();
        }
    }

    /**
     * Turns the live info into the header's recommend item, reusing the current board or creating
     * a new one. A content id that does not parse as a long becomes -1: "42" gives 42, while "abc"
     * or null gives -1. The item's live status is fixed at 10, and the header is then marked as
     * loaded.
     */
    private void updateHeaderRecommend(ActivityInfoLiveInfo liveInfo) {

        String contentId = liveInfo.getContentId();

        long id;
        try {
            id = Long.parseLong(contentId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            id = -1L;
        }

        GroupContentBoardVo boardVo = mHeaderView.getContentBoardVo();

        if (boardVo == null) {
            boardVo = new GroupContentBoardVo();
        }

        GroupContentBoardVo.RecommendItem recommendItem = new GroupContentBoardVo.RecommendItem();

        recommendItem.setContentId(id);
        recommendItem.setContentName(liveInfo.getName());
        recommendItem.setCoverUrl(liveInfo.getImageUrl());
        recommendItem.setLiveStatus(10);

        boardVo.setRecommendVideo(recommendItem);

        mHeaderView.updateLoadStatus(GroupContentLoadStatus.GROUP_CONTENT_LOAD_STATUS_SUCCESS);
        mHeaderView.setupGroupContentData(boardVo);
    }

    /**
     * Starts a full course load. Its results come back through the LiveData observed in
     * responseLoadCourseEvent.
     */
    private void loadCourseData() {

        mViewModel.getGroupContentData(mGroupId);
    }

    /**
     * Puts the list back to a single loading row with paging at 0. It also releases the adapter's
     * horizontal series, sets a white background and turns load-more off.
     */
    private void resetCourseView() {

        mStart = 0;
        mData.clear();
        GroupContentItemCourseLoadingVo loadingVo = new GroupContentItemCourseLoadingVo();
        mData.add(loadingVo);
        mAdapter.releaseHorizontalSeries();
        mAdapter.notifyDataSetChanged();

        mContentLayout.setBackgroundColor(getResources().getColor(R.color.white));

        mRecyclerView.setHasMore(false);
        mRecyclerView.setLoading(false);
    }

    private void resetHeaderView() {

        mHeaderView.resetViewStatus();
    }

    private void resetActionBarView() {

        mActionBarView.resetActionBarStyle();
        mActionBarView.resetShareView();

        mIsActionbarScrollable = false;

        int normalColor = getResources().getColor(R.color.white);
        updateStatusBarColor(normalColor);
        mActionBarView.setBarBackgroundColor(normalColor);
    }

    /**
     * Runs its body once per entry, on the first board result: it shows the file guide and fetches
     * the unread message count.
     */
    private void showGuideAndUnreadMsgOnFirstComeIn() {

        if (mIsFirstComeIn) {
            // 群文件功能引导页
            mGroupFileGuideView.showGuideView();

            // 获取消息未读数，
            mMessageControl.getMessageUnreadCount();
            mIsFirstComeIn = false;
        }
    }

    /**
     * A null value from the event is treated as not reversed.
     */
    private void responseReverseRecommendVideo() {

        mViewModel.getReverseRecommendVideoEvent().observe(this, new androidx.lifecycle.Observer<Boolean>() {

            @Override
            public void onChanged(@Nullable Boolean reverse) {

                if (mHeaderView == null) {
                    return;
                }

                if (reverse != null) {
                    mHeaderView.updateRecommendVideoReverseStatus(reverse);
                } else {
                    mHeaderView.updateRecommendVideoReverseStatus(false);
                }
            }
        });
    }

    /**
     * A sorted page replaces the whole list. mData is cleared and announced, then refilled with
     * the page rows and a footer whose state follows hasMore; unit groups are expanded and the
     * list is announced again. A null or empty page keeps the existing rows, marks the footer
     * empty, resets paging to 0 and turns load-more off.
     */
    private void responseSortProgramEvent() {

        mViewModel.getSortProgramEvent().observe(this, new androidx.lifecycle.Observer<GroupContentPageVo>() {

            @Override
            public void onChanged(@Nullable GroupContentPageVo pageVo) {

                if (pageVo != null && !ArrayUtils.isEmpty(pageVo.getDataList())) {

                    mStart = pageVo.getStart();
                    mRecyclerView.setHasMore(pageVo.isHasMore());
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                    mData.addAll(pageVo.getDataList());

                    GroupContentItemLoadMoreVo loadMoreVo = new GroupContentItemLoadMoreVo();
                    loadMoreVo.setSeriesStatus(pageVo.isHasMore() ? GroupContentSeriesStatus.GROUP_CONTENT_SERIES_STATUS_LOADING
                            : GroupContentSeriesStatus.GROUP_CONTENT_SERIES_STATUS_NO_MORE);
                    mData.add(loadMoreVo);

                    // Unit groups are expanded only after they are in mData, so their children are
                    // listed as soon as the list redraws.
                    for (GroupContentGroupBaseVo group : mData) {

                        if (group instanceof GroupContentItemBaseUnitVo) {
                            mAdapter.expandGroup(group);
                        }
                    }

                    mAdapter.notifyDataSetChanged();
                } else {

                    GroupContentItemLoadMoreVo loadMoreVo;
                    if (!ArrayUtils.isEmpty(mData)) {

                        GroupContentGroupBaseVo lastItem = mData.get(mData.size() - 1);

                        // An empty result reuses a trailing footer, or appends a new one, and
                        // marks it empty; it does not clear the rows already shown.
                        if (lastItem instanceof GroupContentItemLoadMoreVo) {
                            // 复用列表末尾已有的 LoadMore 项，不再重复添加
                            loadMoreVo = (GroupContentItemLoadMoreVo) lastItem;
                        } else {
                            loadMoreVo = new GroupContentItemLoadMoreVo();
                            mData.add(loadMoreVo);
                        }
                    } else {
                        loadMoreVo = new GroupContentItemLoadMoreVo();
                        mData.add(loadMoreVo);
                    }
                    loadMoreVo.setSeriesStatus(GroupContentSeriesStatus.GROUP_CONTENT_SERIES_STATUS_EMPTY);

                    mStart = 0;
                    mAdapter.notifyDataSetChanged();
                    mRecyclerView.setHasMore(false);
                }
            }
        });
    }

    /**
     * Appends a page. The old footer is removed, the page rows are appended, and a new footer with
     * the no-more icon is added. The inserted range covers the page size plus that footer.
     * Example: when 10 rows arrive, 11 rows are announced starting at the item count measured
     * after the old footer is removed.
     */
    private void responseLoadMoreEvent() {

        mViewModel.getLoadMoreEvent().observe(this, new androidx.lifecycle.Observer<GroupContentPageVo>() {

            @Override
            public void onChanged(@Nullable GroupContentPageVo pageVo) {

                if (pageVo != null && !ArrayUtils.isEmpty(pageVo.getDataList())) {

                    mStart = pageVo.getStart();
                    mRecyclerView.setHasMore(pageVo.isHasMore());
                    mRecyclerView.setLoading(false);

                    GroupContentGroupBaseVo groupBaseVo = mData.get(mData.size() - 1);

                    if (groupBaseVo instanceof GroupContentItemLoadMoreVo) {
                        mData.remove(groupBaseVo);
                        mAdapter.notifyItemRemoved(mAdapter.getItemCount());
                    }

                    int insertStart = mAdapter.getItemCount();
                    mData.addAll(pageVo.getDataList());

                    GroupContentItemLoadMoreVo loadMoreVo = new GroupContentItemLoadMoreVo();
                    loadMoreVo.setShowNoMoreIcon(true);
                    loadMoreVo.setSeriesStatus(pageVo.isHasMore() ? GroupContentSeriesStatus.GROUP_CONTENT_SERIES_STATUS_LOADING
                            : GroupContentSeriesStatus.GROUP_CONTENT_SERIES_STATUS_NO_MORE);
                    mData.add(loadMoreVo);
                    mAdapter.notifyItemRangeInserted(insertStart, pageVo.getDataList().size() + 1);
                } else {

                    mRecyclerView.setHasMore(false);


                    GroupContentGroupBaseVo groupBaseVo = mData.get(mData.size() - 1);

                    if (groupBaseVo instanceof GroupContentItemLoadMoreVo) {

                        GroupContentItemLoadMoreVo lastItem = (GroupContentItemLoadMoreVo) groupBaseVo;
                        lastItem.setShowNoMoreIcon(true);
                        lastItem.setSeriesStatus(GroupContentSeriesStatus.GROUP_CONTENT_SERIES_STATUS_NO_MORE);
                        mAdapter.notifyItemChanged(mAdapter.getItemCount() - 1, Boolean.FALSE);
                    } else {

                        GroupContentItemLoadMoreVo loadMoreVo = new GroupContentItemLoadMoreVo();
                        loadMoreVo.setShowNoMoreIcon(true);
                        loadMoreVo.setSeriesStatus(GroupContentSeriesStatus.GROUP_CONTENT_SERIES_STATUS_NO_MORE);

                        mData.add(loadMoreVo);

                        mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
                    }
                }
            }
        });

        // A load-more status turns paging off and shows the status in the footer through
        // transformLoadStatus. For example, ERROR becomes the footer's error state, and SUCCESS
        // falls to the default branch and becomes no-more.
        mViewModel.getLoadMoreStatus().observe(this, new androidx.lifecycle.Observer<GroupContentLoadStatus>() {

            @Override
            public void onChanged(@Nullable GroupContentLoadStatus loadStatus) {

                mRecyclerView.setHasMore(false);


                GroupContentGroupBaseVo groupBaseVo = mData.get(mData.size() - 1);

                if (groupBaseVo instanceof GroupContentItemLoadMoreVo) {

                    ((GroupContentItemLoadMoreVo) groupBaseVo).setSeriesStatus(transformLoadStatus(loadStatus));
                    mAdapter.notifyItemChanged(mAdapter.getItemCount() - 1, Boolean.FALSE);
                } else {

                    GroupContentItemLoadMoreVo loadMoreVo = new GroupContentItemLoadMoreVo();
                    loadMoreVo.setSeriesStatus(transformLoadStatus(loadStatus));

                    mData.add(loadMoreVo);

                    mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
                }
            }
        });
    }

    /**
     * A load status replaces the list with one placeholder row. LOADING gives a loading row; EMPTY
     * gives an empty row tagged with the header's course tag; ERROR gives an error row. Any other
     * status keeps the rows but still redraws them. After every status event, a non-member
     * finishes the activity.
     */
    private void responseLoadCourseEvent() {

        mViewModel.getLoadCourseStatus().observe(this, new androidx.lifecycle.Observer<GroupContentLoadStatus>() {

            @Override
            public void onChanged(@Nullable GroupContentLoadStatus groupContentLoadStatus) {

                LogUtils.d("GroupContentFragment", "responseLoadCourseEvent --> LoadCourseStatus :: " + groupContentLoadStatus);

                if (groupContentLoadStatus == GroupContentLoadStatus.GROUP_CONTENT_LOAD_STATUS_LOADING) {

                    mData.clear();
                    mData.add(new GroupContentItemCourseLoadingVo());
                } else if (groupContentLoadStatus == GroupContentLoadStatus.GROUP_CONTENT_LOAD_STATUS_EMPTY) {

                    mData.clear();
                    GroupContentItemCourseEmptyVo emptyVo = new GroupContentItemCourseEmptyVo();
                    emptyVo.setTagView(mHeaderView.getCourseTag());
                    emptyVo.setGroupId(mGroupId);
                    mData.add(emptyVo);
                } else if (groupContentLoadStatus == GroupContentLoadStatus.GROUP_CONTENT_LOAD_STATUS_ERROR) {

                    mData.clear();
                    GroupContentItemCourseErrorVo errorVo = new GroupContentItemCourseErrorVo();
                    errorVo.setGroupId(mGroupId);
                    mData.add(errorVo);
                }

                mAdapter.notifyDataSetChanged();

                if (!isGroupMember(getUserIdentify()) && !isActivityFinished()) {
                    getActivity().finish();
                }
            }
        });

        // The programme course type gets its own background color. Every other type, null
        // included, uses white.
        mViewModel.getCourseTypeEvent().observe(this, new androidx.lifecycle.Observer<GroupContentViewModel.GroupContentCourseType>() {

            @Override
            public void onChanged(@Nullable GroupContentViewModel.GroupContentCourseType groupContentCourseType) {

                int bgColor;
                int normalColor = getResources().getColor(R.color.white);

                if (groupContentCourseType == GroupContentViewModel.GroupContentCourseType.GROUP_CONTENT_COURSE_TYPE_PROGRAM_PROGRAMME) {
                    bgColor = getResources().getColor(R.color.cc_group_content_program_bg_color);
                } else {
                    bgColor = normalColor;
                }

                mContentLayout.setBackgroundColor(bgColor);
            }
        });

        // A loaded page replaces everything, and the change-mode entry is decided from the page
        // first. With rows, paging state and a footer are added and unit groups expanded. Without
        // rows, a single empty row is shown, lacking the course tag and group id that the status
        // path sets.
        mViewModel.getLoadCourseEvent().observe(this, new androidx.lifecycle.Observer<GroupContentPageVo>() {

            @Override
            public void onChanged(@Nullable GroupContentPageVo pageVo) {

                LogUtils.d("GroupContentFragment", "responseLoadCourseEvent --> LoadCourseEvent --> ");

                mData.clear();
                processChangeModeEnter(pageVo);

                if (pageVo != null && !ArrayUtils.isEmpty(pageVo.getDataList())) {

                    mStart = pageVo.getStart();
                    mRecyclerView.setHasMore(pageVo.isHasMore());
                    mData.addAll(pageVo.getDataList());

                    GroupContentItemLoadMoreVo loadMoreVo = new GroupContentItemLoadMoreVo();
                    loadMoreVo.setSeriesStatus(pageVo.isHasMore() ? GroupContentSeriesStatus.GROUP_CONTENT_SERIES_STATUS_LOADING
                            : GroupContentSeriesStatus.GROUP_CONTENT_SERIES_STATUS_NO_MORE);
                    mData.add(loadMoreVo);

                    for (GroupContentGroupBaseVo group : mData) {

                        if (group instanceof GroupContentItemBaseUnitVo) {
                            mAdapter.expandGroup(group);
                        }
                    }

                    mAdapter.notifyDataSetChanged();
                } else {
                    mData.add(new GroupContentItemCourseEmptyVo());
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        mViewModel.getGroupSellerUserIdEvent().observe(this, new androidx.lifecycle.Observer<Long>() {
            @Override
            public void onChanged(@Nullable Long sellerUserId) {
                mBottomView.setSellerUserId(sellerUserId);
            }
        });
    }

    /**
     * The change-mode toggle shows only when the first row is a horizontal series with more than
     * one item, or is a series row in a page of more than one row. Example: a horizontal first row
     * with 2 items is visible; a lone series row is hidden. The guide overlay shows with the
     * toggle while GroupSpHelper still holds the guide flag.
     */
    private void processChangeModeEnter(GroupContentPageVo pageVo) {
        int showChangeMode = View.GONE;

        if (pageVo != null && !ArrayUtils.isEmpty(pageVo.getDataList())) {
            GroupContentGroupBaseVo baseVo = pageVo.getDataList().get(0);

            if (baseVo instanceof GroupContentItemSeriesHorizontalVo) {
                List<GroupProgramItemVo> items = ((GroupContentItemSeriesHorizontalVo) baseVo).getItems();
                if (items != null && items.size() > 1) {
                    showChangeMode = View.VISIBLE;
                }
            } else if (baseVo instanceof GroupContentItemSeriesVo && pageVo.getDataList().size() > 1) {
                showChangeMode = View.VISIBLE;
            }
        }

        mHeaderView.visibleChangeMode(showChangeMode);

        if (GroupSpHelper.hasCourseModeChangeGuide(getContext()) && showChangeMode == View.VISIBLE) {
            mGuideLayout.setVisibility(View.VISIBLE);
        } else {
            mGuideLayout.setVisibility(View.GONE);
        }
    }

    private void responseLoadUserDotEvent() {

        mViewModel.getLoadUserDotEvent().observe(this, new androidx.lifecycle.Observer<GroupUserDotStatus>() {

            @Override
            public void onChanged(@Nullable GroupUserDotStatus groupUserDotStatus) {

                mBottomView.updateBottomUserStatus(groupUserDotStatus);
            }
        });
    }

    /**
     * The set of learning items is not used here; any emission redraws every row.
     */
    private void responseLoadProgramListEvent() {

        mViewModel.getLoadProgramListEvent().observe(this, new androidx.lifecycle.Observer<Set<Long>>() {

            @Override
            public void onChanged(@Nullable Set<Long> learningItems) {

                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Each board result marks the header as loaded and fills it, runs the once-per-entry guide
     * step, and rechecks the action bar style.
     */
    private void responseLoadBoardEvent() {

        mViewModel.getLoadBoardEvent().observe(this, new androidx.lifecycle.Observer<GroupContentBoardVo>() {
            @Override
            public void onChanged(@Nullable GroupContentBoardVo contentBoardVo) {

                mHeaderView.updateLoadStatus(GroupContentLoadStatus.GROUP_CONTENT_LOAD_STATUS_SUCCESS);
                mHeaderView.setupGroupContentData(contentBoardVo);

                //显示群文件功能引导框、设置初始未读消息数
                showGuideAndUnreadMsgOnFirstComeIn();

                updateActionBar();
            }
        });
    }

    /**
     * After 100 ms, if the list can scroll neither up nor down, the action bar is reset to its
     * static style, since no scroll will drive it.
     */
    private void updateActionBar() {

        Tool.Companion.runDelay(100L, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (!mRecyclerView.getRecyclerView().canScrollVertically(1)
                        && !mRecyclerView.getRecyclerView().canScrollVertically(-1)) {

                    mActionBarView.resetActionBarStyle();
                }

                return null;
            }
        });
    }

    /**
     * Replaces the previous series' placeholder and footer rows with the newly loaded series.
     * Matching rows are removed from a copy of mData, and position keeps the adapter position of
     * the last one removed. Success appends a count/sort row, the units and a footer, announcing
     * units plus 2 rows; an empty or failed series appends sort, status and footer rows, always 3.
     * Example: 5 units give addCount 7.
     */
    private void responseSwitchSeries() {

        mViewModel.getSwitchSeriesEvent().observe(this, new androidx.lifecycle.Observer<GroupContentSeriesVo>() {

            @Override
            public void onChanged(@Nullable GroupContentSeriesVo seriesVo) {

                int position = 0;

                if (!ArrayUtils.isEmpty(mData)) {

                    // 遍历副本，循环中会从 mData 删除占位项和加载更多项
                    for (GroupContentGroupBaseVo groupBaseVo : new ArrayList<>(mData)) {

                        if (groupBaseVo instanceof GroupContentItemSeriesHolderVo) {
                            // mHeaderCount is added because the header row sits before mData in
                            // the adapter.
                            position = mData.indexOf(groupBaseVo) + mHeaderCount;
                            mData.remove(groupBaseVo);
                            mAdapter.notifyItemRemoved(position);
                            mAdapter.notifyItemChanged(position);
                        } else if (groupBaseVo instanceof GroupContentItemLoadMoreVo) {
                            position = mData.indexOf(groupBaseVo) + mHeaderCount;
                            mData.remove(groupBaseVo);
                            mAdapter.notifyItemRemoved(position);
                            mAdapter.notifyItemChanged(position);
                        }
                    }
                }

                if (seriesVo != null && !seriesVo.isLoadFailed() && !ArrayUtils.isEmpty(seriesVo.getBaseUnitVos())) {

                    GroupContentItemCountSortVo countSortVo = new GroupContentItemCountSortVo();
                    countSortVo.setGroupId(mGroupId);
                    countSortVo.setHasProgramme(true);
                    countSortVo.setPositiveSequence(false);
                    countSortVo.setSeriesId(seriesVo.getSeriesId());
                    countSortVo.setProgramCount(seriesVo.getSeriesCount());
                    countSortVo.setEnableCache(mViewModel.isGroupCacheEnabled());
                    mData.add(countSortVo);

                    mData.addAll(seriesVo.getBaseUnitVos());

                    int addCount = seriesVo.getBaseUnitVos().size() + 1;

                    GroupContentItemLoadMoreVo loadMoreVo = new GroupContentItemLoadMoreVo();
                    loadMoreVo.setSeriesStatus(transformLoadStatus(GroupContentLoadStatus.GROUP_CONTENT_LOAD_STATUS_SUCCESS));

                    mData.add(loadMoreVo);
                    addCount++;

                    for (GroupContentGroupBaseVo group : mData) {

                        if (group instanceof GroupContentItemBaseUnitVo) {
                            mAdapter.expandGroup(group);
                        }
                    }

                    mAdapter.notifyItemRangeInserted(position, addCount);
                    mAdapter.notifyItemRangeChanged(position, addCount);
                } else {

                    GroupContentItemCountSortVo countSortVo = new GroupContentItemCountSortVo();

                    countSortVo.setGroupId(mGroupId);
                    countSortVo.setHasProgramme(true);
                    countSortVo.setPositiveSequence(false);
                    countSortVo.setProgramCount(0);
                    // The cache flag is 0 here, while the success path asks the view model for it.
                    countSortVo.setEnableCache(0);
                    mData.add(countSortVo);

                    GroupContentItemSeriesStatusVo statusVo = new GroupContentItemSeriesStatusVo();
                    statusVo.setSeriesId(seriesVo == null ? 0 : seriesVo.getSeriesId());
                    // A null series, or a load failure, shows the error status; a series that
                    // loaded but has no units shows the empty status.
                    statusVo.setSeriesStatus(seriesVo != null && !seriesVo.isLoadFailed() ? GroupContentSeriesStatus.GROUP_CONTENT_SERIES_STATUS_EMPTY :
                            GroupContentSeriesStatus.GROUP_CONTENT_SERIES_STATUS_ERROR);
                    mData.add(statusVo);

                    GroupContentItemLoadMoreVo loadMoreVo = new GroupContentItemLoadMoreVo();
                    loadMoreVo.setSeriesStatus(transformLoadStatus(GroupContentLoadStatus.GROUP_CONTENT_LOAD_STATUS_SUCCESS));
                    mData.add(loadMoreVo);

                    mAdapter.notifyItemRangeInserted(position, 3);
                    mAdapter.notifyItemRangeChanged(position, 3);
                }
            }
        });
    }

    /**
     * The header background follows the mode. Switching to list mode also releases the adapter's
     * horizontal series.
     */
    private void responseProgramListModeChangeEvent() {

        mViewModel.getGroupContentModeEvent().observe(this, new androidx.lifecycle.Observer<GroupContentViewModel.GroupContentMode>() {

            @Override
            public void onChanged(@Nullable GroupContentViewModel.GroupContentMode groupContentMode) {

                LogUtils.i("", "responseProgramListModeChangeEvent -> " + (groupContentMode != null ? groupContentMode.toString() : "groupContentMode is null"));

                mHeaderView.backgroundChangeMode(groupContentMode);

                if (groupContentMode == GroupContentViewModel.GroupContentMode.MODE_LIST) {
                    mAdapter.releaseHorizontalSeries();
                }
            }
        });
    }

    /**
     * Reports the live-begin event and starts the countdown overlay. joinLiving hides the overlay
     * again.
     */
    private void showTimeDownView() {

        biForGroupLiveBegin();
        mTimeDownLayout.setVisibility(View.VISIBLE);
        mTimeCountDownView.startAnim();
    }

    private void dismissTimeDownView() {

        mTimeDownLayout.setVisibility(View.GONE);
        mTimeCountDownView.stopAnim();
    }

    private void clearBottomUnreadMsg() {

        if (mBottomView != null) {
            mBottomView.clearUnreadMsgStatus();
        }
    }

    /**
     * Creating a topic needs power 114 in this group; without it, a toast is shown. The status
     * passed to the router comes from getStatus.
     */
    private void processTopicClick(long groupId) {

        if (GroupServiceImpl.INSTANCE.hasPower(groupId, 114)) {
            BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class).gotoCreateTopic(this, getContext(), groupId, "1", getStatus(groupId));
        } else {
            // 您没有发布帖子权限
            ToastUtils.showShortToast(getApplicationContext(), getApplicationContext().getResources().getString(R.string.cc_group_not_support_article));
        }
    }

    /**
     * Creating an assignment needs power 118. The router's source is set to "space" before the
     * creator opens.
     */
    private void processAssignmentClick(long groupId) {
        if (GroupServiceImpl.INSTANCE.hasPower(groupId, 118)) {
            CCGroupZoneRouter ccGroupZoneRouter = BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class);
            ccGroupZoneRouter.setCreateAssignmentSource("space");
            ccGroupZoneRouter.gotoAssignmentCreateActivity(getActivity(), groupId);
        } else {
            // 您没有发布作业权限
            ToastUtils.showShortToast(getApplicationContext(),
                    getApplicationContext().getResources().getString(R.string.cc_group_not_support_assignment));
        }
    }

    /**
     * Maps the group's open type to a comment business info type: 0 is public, 1 is private, 2 is
     * charge. Unknown types and a missing group fall back to public.
     */
    private int getStatus(long groupId) {
        GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(groupId);
        int status = CCCommentRouterConstants.Companion.getBUSINESS_INFO_TYPE_GROUP_PUBLIC();
        if (groupVo != null) {
            switch (groupVo.getOpenType()) {
                case 0:
                    status = CCCommentRouterConstants.Companion.getBUSINESS_INFO_TYPE_GROUP_PUBLIC();
                    break;
                case 1:
                    status = CCCommentRouterConstants.Companion.getBUSINESS_INFO_TYPE_GROUP_PRIVATE();
                    break;
                case 2:
                    status = CCCommentRouterConstants.Companion.getBUSINESS_INFO_TYPE_GROUP_CHARGE();
                    break;
                default:
                    break;
            }
        }

        return status;
    }

    /**
     * Observable callbacks may arrive on any thread, so after an early exit for a finished
     * activity every branch is posted to the UI thread. Branches dispatch on the Observable's
     * class, and CommonChangeObservable dispatches further on its type code.
     */
    @Override
    public void update(final Observable observable, final Object data) {
        if (isActivityFinished()) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (observable instanceof GroupPowerObservable) {

                    LogUtils.d("GroupContentFragment", "GroupPowerObservable change --> ");

                    updateActionBarTitle();
                    updateUserIdentity();
                } else if (observable instanceof GroupMuteSetObservable) {
                    if (mBottomView != null) {
                        mBottomView.updateBottomMsgStatus();
                    }
                } else if (observable instanceof GroupUserKickObservable) {
                    // The data is unboxed as the group id of the kick. Only a kick from the
                    // current group sends the user home.
                    long groupId = (long) data;
                    LogUtils.d("GroupContentFragment", "接受GroupUserKickObservable通知,是否是当前群:" + (groupId == mGroupId));
                    if (groupId == mGroupId) {
                        backToHome();
                    }
                } else if (observable instanceof CommonChangeObservable) {
                    // Type 6 carries a board change. Board data reloads, and the matching row's
                    // in-board flag is updated.
                    if (((CommonChangeObservable) observable).getType() == 6) {
                        if (data != null && data instanceof BoardChangeResult) {
                            updateProgramBoardStatus((BoardChangeResult) data);

                            return;
                        }
                    }

                    // Type 7 carries a reverse status for one program; only the header's recommend
                    // video is updated.
                    if (((CommonChangeObservable) observable).getType() == 7) {
                        if (data != null && data instanceof ProgramReverseNtfVo) {

                            ProgramReverseNtfVo reverseNtfVo = (ProgramReverseNtfVo) data;

                            if (mHeaderView != null) {
                                mHeaderView.updateRecommendVideoReverseStatus(reverseNtfVo.getProgramId(), reverseNtfVo.isReversed());
                            }

                            return;
                        }
                    }

                    // Type 8 carries a study record; updateStudyRecord filters it by group and
                    // content id.
                    if (((CommonChangeObservable) observable).getType() == 8) {
                        if (data != null && data instanceof StudyRecordVo) {

                            StudyRecordVo studyRecordVo = (StudyRecordVo) data;
                            updateStudyRecord(studyRecordVo);

                            return;
                        }
                    }

                    // Type 9 carries a boolean. True hides the message tip, clears the unread
                    // badge and restarts message reception; false stops reception.
                    if (((CommonChangeObservable) observable).getType() == 9) {
                        if (data != null) {

                            if ((boolean) data) {
                                mMessageLayout.dismissMessageNotifyView();
                                mBottomView.clearUnreadMsgStatus();
                                mMessageControl.startReceiveMessage();
                            } else {
                                mMessageControl.stopReceiveMessage();
                            }

                            return;
                        }
                    }

                    // Type 10 forwards one download status change to the view model, and type 3
                    // makes it re-query the download state of every lesson.
                    if (((CommonChangeObservable) observable).getType() == 10) {
                        if (data != null && data instanceof OCSDownloadStatusNotifyVo) {

                            OCSDownloadStatusNotifyVo statusNotifyVo = (OCSDownloadStatusNotifyVo) data;

                            // 接收 OCS SDK 下载状态变化通知（新）
                            mViewModel.updateLessonDownloadStatus(statusNotifyVo);

                            return;
                        }
                    }

                    if (((CommonChangeObservable) observable).getType() == 3) {

                        // 重新获取下载任务状态
                        mViewModel.reAcquireLessonDownloadStatus();

                        return;
                    }

                    // Type 23 resumes a live join that onTimeCountDownFinished postponed while the
                    // permission screen was on top, this time with the permission request.
                    if (((CommonChangeObservable) observable).getType() == 23) {
                        if (mWaitForRequestPermission) {
                            mWaitForRequestPermission = false;
                            joinLiving(true);
                        }
                    }
                } else if (observable instanceof GroupMySelfObservable) {

                    // Self info changed. Members refresh the unread count. A real identity change,
                    // not the first value after -1, reloads bottom data. The identity is then
                    // stored and pushed to the action bar and header.
                    boolean groupManger = isGroupMember(getUserIdentify());

                    if (groupManger) {

                        mMessageControl.getMessageUnreadCount();
                    }

                    if (mUserIdentity != -1 && getUserIdentify() != mUserIdentity) {

                        loadGroupBottomData();
                    }

                    mUserIdentity = getUserIdentify();

                    mActionBarView.updateButtonByUser(getUserIdentify());
                    mHeaderView.updateUserIdentify();
                    LogUtils.d("GROUP_NOTICE", "GroupContentFragment-isGroupMember: " + isGroupMember(getUserIdentify()));
                } else if (observable instanceof CloseActivityObservable) {

                    getActivity().finish();
                } else if (observable instanceof GroupProgramListObservable) {

                    if (data != null && data instanceof TGroupProgramNotify) {
                        TGroupProgramNotify programNotify = (TGroupProgramNotify) data;
                        updateProgramInfo(programNotify);
                    }
                } else if (observable instanceof NoticeNotifyObservable) {

                    // A pushed notice is shown only for this group and only when the Group's info
                    // has modality 1, the same modality value requestNotice requires.
                    NoticeVO noticeVO = (NoticeVO) data;
                    GroupInfo groupInfo = null;
                    Group group = GroupServiceImpl.INSTANCE.getGroup(mGroupId);
                    if (group != null) {
                        groupInfo = group.getInfo();
                    }
                    if (noticeVO != null && noticeVO.getGroupId() == mGroupId && groupInfo != null && groupInfo.getModality() == 1) {

                        processRequestNoticeSuccess(noticeVO);
                    }
                } else if (observable instanceof GroupJoinGroupObservable) {

                    // 新加入群，重置通知
                    if (((Long) data) == mGroupId) {

                        // Joining this group forces isNew to 1 in the notice request and skips the
                        // first-open lookup.
                        requestNotice(true);
                    }
                }
            }
        });
    }

    /**
     * Reloads board data, then finds the first program row or unit child whose video or article id
     * equals the changed content id, compared as strings. It sets that item's in-board flag to
     * whether the action was ADD and stops at the first match.
     */
    private void updateProgramBoardStatus(BoardChangeResult result) {

        BoardContent boardContent = result.getAddBoardContent();

        mViewModel.loadGroupBoardData(mGroupId);

        if (!TextUtils.isEmpty(boardContent.getContentId())) {

            String contentId = boardContent.getContentId();

            for (GroupContentGroupBaseVo groupBaseVo : mData) {
                if (groupBaseVo instanceof GroupContentItemProgramVo) {
                    GroupContentItemProgramVo programVo = (GroupContentItemProgramVo) groupBaseVo;
                    if (programVo.getProgramItemVo() != null && contentId.equals(programVo.getProgramItemVo().getVideoId() + "")) {
                        programVo.getProgramItemVo().setInBoard(result.getBoardChangeAction() == BoardChangeAction.ADD);

                        return;
                    }
                } else if (groupBaseVo instanceof GroupContentItemBaseUnitVo) {
                    GroupContentItemBaseUnitVo unitVo = (GroupContentItemBaseUnitVo) groupBaseVo;
                    if (!ArrayUtils.isEmpty(unitVo.getProgramListItemVos())) {
                        for (SeriesVideoItemVo tempItemVo : unitVo.getProgramListItemVos()) {

                            if (tempItemVo.isVideo() && tempItemVo.getVideoInfo() != null) {
                                if (contentId.equals(tempItemVo.getVideoInfo().getVideoId() + "")) {
                                    tempItemVo.getVideoInfo().setInBoard(result.getBoardChangeAction() == BoardChangeAction.ADD);

                                    return;
                                }
                            } else if (tempItemVo.isArticle() && tempItemVo.getArticleInfo() != null) {
                                if (contentId.equals(tempItemVo.getArticleInfo().getArticleId() + "")) {
                                    tempItemVo.getArticleInfo().setInBoard(result.getBoardChangeAction() == BoardChangeAction.ADD);

                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only records for this group apply. The header always gets the record. List rows change only
     * for a positive content id: the first matching program or unit video keeps the larger study
     * time, takes the new duration, and is marked complete when the study time equals a positive
     * duration. Example: study 300 with duration 300 marks it complete; a study time of 120 after
     * 200 keeps 200.
     */
    private void updateStudyRecord(StudyRecordVo studyRecordVo) {

        if (studyRecordVo == null) {
            return;
        }

        if (mGroupId != studyRecordVo.getGroupId()) {
            return;
        }

        if (mHeaderView != null) {
            mHeaderView.updateStudyRecord(mGroupId, studyRecordVo);
        }

        if (studyRecordVo.getContentId() <= 0) {
            return;
        }

        long contentId = studyRecordVo.getContentId();

        for (GroupContentGroupBaseVo groupBaseVo : mData) {
            if (groupBaseVo instanceof GroupContentItemProgramVo) {
                GroupContentItemProgramVo programVo = (GroupContentItemProgramVo) groupBaseVo;
                if (programVo.getProgramItemVo() != null && contentId == programVo.getProgramItemVo().getVideoId()) {
                    if (studyRecordVo.getStudyTime() > programVo.getProgramItemVo().getStudyTime()) {
                        programVo.getProgramItemVo().setStudyTime(studyRecordVo.getStudyTime());
                    }

                    programVo.getProgramItemVo().setContentDuration(studyRecordVo.getContentDuration());

                    if (studyRecordVo.getContentDuration() > 0 && studyRecordVo.getStudyTime() == studyRecordVo.getContentDuration()) {
                        programVo.getProgramItemVo().setCompleteStatus(1);
                    }
                    mAdapter.notifyDataSetChanged();

                    return;
                }
            } else if (groupBaseVo instanceof GroupContentItemBaseUnitVo) {
                GroupContentItemBaseUnitVo unitVo = (GroupContentItemBaseUnitVo) groupBaseVo;
                if (!ArrayUtils.isEmpty(unitVo.getProgramListItemVos())) {
                    for (SeriesVideoItemVo tempItemVo : unitVo.getProgramListItemVos()) {

                        if (tempItemVo.isVideo() && tempItemVo.getVideoInfo() != null) {
                            if (contentId == tempItemVo.getVideoInfo().getVideoId()) {
                                if (studyRecordVo.getStudyTime() > tempItemVo.getVideoInfo().getStudyTime()) {
                                    tempItemVo.getVideoInfo().setStudyTime(studyRecordVo.getStudyTime());
                                }

                                tempItemVo.getVideoInfo().setContentDuration(studyRecordVo.getContentDuration());

                                if (studyRecordVo.getContentDuration() > 0 && studyRecordVo.getStudyTime() == studyRecordVo.getContentDuration()) {
                                    tempItemVo.getVideoInfo().setCompleteStatus(1);
                                }
                                mAdapter.notifyDataSetChanged();

                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * UPDATE refreshes the header recommendation and the first matching row's name and cover, plus
     * forecast dates when live status is 0; a unit video also takes the live start date when block
     * status is 1. DELETE reloads the board and removes the match. Ids are compared as strings.
     */
    private void updateProgramInfo(TGroupProgramNotify notify) {
        if (notify == null || notify.getProgramInfoVo() == null) {
            return;
        }

        if (mGroupId != notify.getGroupId()) {
            return;
        }

        if (notify.getNotifyType() == TGroupProgramNotify.NotifyType.UPDATE) {
            if (mHeaderView != null) {
                mHeaderView.updateRecommendVideo(notify.getGroupId(), notify.getProgramInfoVo());
            }
        } else if (notify.getNotifyType() == TGroupProgramNotify.NotifyType.DELETE) {
            mViewModel.loadGroupBoardData(mGroupId);
        }

        String videoId = notify.getProgramInfoVo().getVideoId();

        for (GroupContentGroupBaseVo groupBaseVo : mData) {
            if (groupBaseVo instanceof GroupContentItemProgramVo) {
                GroupContentItemProgramVo programVo = (GroupContentItemProgramVo) groupBaseVo;
                if (programVo.getProgramItemVo() != null && videoId.equals(String.valueOf(programVo.getProgramItemVo().getVideoId()))) {
                    if (notify.getNotifyType() == TGroupProgramNotify.NotifyType.UPDATE) {
                        programVo.getProgramItemVo().setVideoName(notify.getProgramInfoVo().getVideoName());
                        programVo.getProgramItemVo().setCoverUrl(notify.getProgramInfoVo().getCoverUrl());

                        if (notify.getProgramInfoVo().getLiveStatus() == 0) {
                            programVo.getProgramItemVo().setForecastEndDate(notify.getProgramInfoVo().getForecastEndDate());
                            programVo.getProgramItemVo().setForecastStartDate(notify.getProgramInfoVo().getForecastStartDate());
                        }
                    } else if (notify.getNotifyType() == TGroupProgramNotify.NotifyType.DELETE) {
                        // The removal inside the for-each is followed at once by a return, so
                        // iteration never continues over the changed list.
                        mData.remove(programVo);
                    }
                    mAdapter.notifyDataSetChanged();

                    return;
                }
            } else if (groupBaseVo instanceof GroupContentItemBaseUnitVo) {
                GroupContentItemBaseUnitVo unitVo = (GroupContentItemBaseUnitVo) groupBaseVo;
                if (!ArrayUtils.isEmpty(unitVo.getProgramListItemVos())) {
                    for (SeriesVideoItemVo tempItemVo : unitVo.getProgramListItemVos()) {
                        if (tempItemVo.isVideo() && tempItemVo.getVideoInfo() != null) {
                            if (videoId.equals(String.valueOf(tempItemVo.getVideoInfo().getVideoId()))) {
                                if (notify.getNotifyType() == TGroupProgramNotify.NotifyType.UPDATE) {
                                    tempItemVo.getVideoInfo().setVideoName(notify.getProgramInfoVo().getVideoName());
                                    tempItemVo.getVideoInfo().setCoverUrl(notify.getProgramInfoVo().getCoverUrl());

                                    if (notify.getProgramInfoVo().getLiveStatus() == 0) {
                                        tempItemVo.getVideoInfo().setForecastEndDate(notify.getProgramInfoVo().getForecastEndDate());
                                        tempItemVo.getVideoInfo().setForecastStartDate(notify.getProgramInfoVo().getForecastStartDate());
                                    } else if (notify.getProgramInfoVo().getBlockStatus() == 1) {
                                        tempItemVo.getVideoInfo().setLiveStartDate(notify.getProgramInfoVo().getLiveStartDate());
                                    }
                                } else if (notify.getNotifyType() == TGroupProgramNotify.NotifyType.DELETE) {
                                    // Same as above: the child list is modified and the loop exits
                                    // right away through the return below.
                                    unitVo.getProgramListItemVos().remove(tempItemVo);
                                }
                                mAdapter.notifyDataSetChanged();

                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Message reception starts first. Several registrations take mGroupId, so this method has to
     * run again whenever switchGroup changes the id.
     */
    private void registerGlobalObservers() {

        mMessageControl.startReceiveMessage();
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerGroupLiveViewerCountChangeNotify(mGroupId, mLiveViewsCountNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerGroupStartLiveNotify(mGroupId, mGroupStartLiveNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerGroupStopLiveNotify(mGroupId, mGroupStopLiveNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerRefreshGroupNotifyCallBack(mGroupId, mCloseGroupNotify);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerClearGroupContentUnreadMsgNotifyCallBack(mGroupId, mClearUnreadMsgNotify);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getPowerObservable().addObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupMuteSetObservableInstance().addObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupMyselfObservable().addObserver(this);
        ProxyFactory.getInstance().getUINotifyProxy().registerGroupContentNotifyCallBack(mGroupId, mGroupContentNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxy().getProgramReverseObservable().addObserver(this);
        BoardChangeNotifyCenter.INSTANCE.addObserver(this);
        CCAccountNotifyManager.getInstance().registerAccountChangedListener(mAccountChangedListener);
        ProxyFactory.getInstance().getUINotifyProxy().getCloseActivityObservableInstance().addObserver(this);
        ProxyFactory.getInstance().getUINotifyProxy().getProgramAddStudyRecordObservable().addObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getProgramListObservable().addObserver(this);
        ProxyFactory.getInstance().getUINotifyProxy().getGroupChatMessageReceiveObservable().addObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getNoticeNotifyObservable().addObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupJoinGroupObservable().addObserver(this);
        ProxyFactory.getInstance().getUINotifyProxy().getOCSDownloadStatusChangeObservable().addObserver(this);
        ProxyFactory.getInstance().getUINotifyProxy().getMyCacheListItemChangeObservable().addObserver(this);
        ProxyFactory.getInstance().getUINotifyProxy().getRequestLivePermissionNotify().addObserver(this);
    }

    /**
     * Mirrors registerGlobalObservers. It must run while mGroupId still holds the id used to
     * register, because several unregister calls pass that id.
     */
    private void unregisterGlobalObservers() {

        mMessageControl.stopReceiveMessage();
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterGroupLiveViewerCountChangeNotify(mLiveViewsCountNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterGroupStartLiveNotify(mGroupStartLiveNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterRefreshGroupNotifyCallBack(mGroupId, mCloseGroupNotify);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterClearGroupContentUnreadMsgNotifyCallBack(mGroupId, mClearUnreadMsgNotify);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getPowerObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupMuteSetObservableInstance().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupMyselfObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterGroupStopLiveNotify(mGroupId, mGroupStopLiveNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxy().unregisterGroupContentNotifyCallBack(mGroupId);
        ProxyFactory.getInstance().getUINotifyProxy().getProgramReverseObservable().deleteObserver(this);
        BoardChangeNotifyCenter.INSTANCE.deleteObserver(this);
        CCAccountNotifyManager.getInstance().unregisterAccountChangedListener(mAccountChangedListener);
        ProxyFactory.getInstance().getUINotifyProxy().getCloseActivityObservableInstance().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxy().getProgramAddStudyRecordObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getProgramListObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxy().getGroupChatMessageReceiveObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getNoticeNotifyObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupJoinGroupObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxy().getOCSDownloadStatusChangeObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxy().getMyCacheListItemChangeObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxy().getRequestLivePermissionNotify().deleteObserver(this);
    }

    /**
     * Routes home through RalnoTorRouter when it is available, and finishes this activity in every
     * case.
     */
    private void backToHome() {

        RalnoTorRouter ralnoTorRouter = BridgeServiceManager.getInstance().getService(RalnoTorRouter.class);

        if (ralnoTorRouter != null) {
            ralnoTorRouter.gotoBackHome(getActivity(), -1, true);
        }

        getActivity().finish();
    }

    /**
     * True only when the app is in the foreground and this fragment's activity class is the top
     * activity. Live start and stop use it to decide between refreshing now and deferring to
     * onResume.
     */
    private boolean checkCurrentActivityIsForeground() {

        String fgActivity = getActivity() != null ? getActivity().getClass().getName() : null;

        return Foreground.get(getApplicationContext()).isForeground() && Foreground.get(getApplicationContext()).isAppTopActivity(fgActivity);
    }

    /**
     * Opens the live screen with or without the permission request flag, then hides the countdown
     * and clears the bottom unread badge. Nothing happens when CCLiveRouter is unavailable.
     */
    private void joinLiving(boolean showRequestLivePermission) {

        if (isActivityFinished()) {
            return;
        }

        CCLiveRouter ccGroupRouter = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);

        if (ccGroupRouter != null) {

            ccGroupRouter.gotoGroupLive(getActivity(), mGroupId, showRequestLivePermission);
            dismissTimeDownView();
            clearBottomUnreadMsg();
        }
    }

    /**
     * LOADING, ERROR and EMPTY map to the series status of the same name. Any other value, SUCCESS
     * included, maps to NO_MORE, so the footers that responseSwitchSeries builds from SUCCESS show
     * no-more.
     */
    private GroupContentSeriesStatus transformLoadStatus(GroupContentLoadStatus loadStatus) {

        GroupContentSeriesStatus seriesStatus;

        switch (loadStatus) {
            case GROUP_CONTENT_LOAD_STATUS_LOADING:
                seriesStatus = GroupContentSeriesStatus.GROUP_CONTENT_SERIES_STATUS_LOADING;
                break;

            case GROUP_CONTENT_LOAD_STATUS_ERROR:
                seriesStatus = GroupContentSeriesStatus.GROUP_CONTENT_SERIES_STATUS_ERROR;
                break;

            case GROUP_CONTENT_LOAD_STATUS_EMPTY:
                seriesStatus = GroupContentSeriesStatus.GROUP_CONTENT_SERIES_STATUS_EMPTY;
                break;

            default:
                seriesStatus = GroupContentSeriesStatus.GROUP_CONTENT_SERIES_STATUS_NO_MORE;
        }

        return seriesStatus;
    }

    /**
     * 获取用户当前的身份
     */
    private int getUserIdentify() {

        // Without self info or a user, the identity falls back to 255, which isGroupMember does
        // not accept, so a group that has not opened yet reads as non-member.
        GroupSelfInfo selfInfo = GroupServiceImpl.INSTANCE.getGroupSelfInfo(mGroupId);

        UserInfo userInfo = selfInfo != null ? selfInfo.getUser() : null;

        return userInfo != null ? (int) userInfo.getIdentity() : 255;
    }

    /**
     * Offered after a notice is published. It replaces any dialog shown in mDialog. Confirming
     * adds the notice to the board through topArticle. Both buttons dismiss the dialog and clear
     * the field.
     */
    private void showAddTopDialog(final long noticeId, final String title) {
        if (isActivityFinished()) {
            return;
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = new CCAlertDialog.Builder()
                .setCancelText(getString(R.string.cc_group_dialog_btn_cancel))
                .setSureText(getString(R.string.cc_group_notice_add_top))
                .setSureTextColor(R.color.cc_richtext_business_base_app_color)
                .setDialogListener(new CCAlertDialog.OnDialogListener() {
                    @Override
                    public void onPositive(DialogInterface dialog) {
                        topArticle(noticeId, title);
                        dialog.dismiss();
                        mDialog = null;
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {
                        dialog.dismiss();
                        mDialog = null;
                    }
                })
                .setMessage(getString(R.string.cc_group_notice_add_top_tip))
                .setTitle(getString(R.string.cc_group_notice_publish_success))
                .setTitleTextSize(DensityUtil.sp2px(getActivity(), 20))
                .create(getActivity());
        mDialog.show();
    }

    /**
     * Passes 2, the group id, the notice id as a string and the title to the board service. The
     * result callback ignores the outcome.
     */
    private void topArticle(long noticeId, String title) {
        CCGroupBoardService ccGroupBoardService = BridgeServiceManager.getInstance().getService(CCGroupBoardService.class);
        ccGroupBoardService.addToBoardList(getActivity(), 2, mGroupId, String.valueOf(noticeId), title, new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean aBoolean) {
                return null;
            }
        });
    }

    /**
     * Handles two editor results. The creation request opens the detail page of the created
     * assignment or topic, using the server result id kept in the editor memory. The notice
     * request offers to pin the created notice. Both branches clear the editor cache for the
     * unique id afterwards.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == CCGroupRichTextEditorRouterConstants.Companion.getKEY_INTENT_REQUEST_CODE()) {
            String uniqueId = data.getStringExtra(CCGroupRichTextEditorRouterConstants.Companion.getKEY_INTENT_RESULT_DATA_UNIQUE_ID());
            RichTextEditorIntentBackResult result = (RichTextEditorIntentBackResult) data.getSerializableExtra(CCGroupRichTextEditorRouterConstants.Companion.getKEY_INTENT_RESULT_DATA());
            if (result == null) {
                return;
            }
            RichTextOutputData outputData = RichTextEditorMemory.Companion.getEditorOutputData(uniqueId);
            if (outputData != null && outputData.getExtendData() != null && outputData.getExtendData() instanceof RichTextOutputServerExtendData) {
                CCGroupZoneRouter ccGroupZoneRouter = BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class);
                if (result.component2() == RichTextEditorIntentOption.RichTextEditorIntentCategory.CREATE_ASSIGNMENT) {
                    ccGroupZoneRouter.gotoAssignmentPostDetailActivity(getActivity(), String.valueOf(((RichTextOutputServerExtendData) outputData.getExtendData()).getServerResultId()));
                } else if (result.component2() == RichTextEditorIntentOption.RichTextEditorIntentCategory.CREATE_TOPIC) {
                    ccGroupZoneRouter.gotoPostDetailActivity(getActivity(), String.valueOf(((RichTextOutputServerExtendData) outputData.getExtendData()).getServerResultId()));
                }
            }
            RichTextEditorMemory.Companion.cleanEditorCachesBy(uniqueId);
        } else if (requestCode == CCGroupRichTextEditorRouterConstants.Companion.getKEY_INTENT_NOTIFY_REQUEST_CODE() && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                LogUtils.i("GroupContentFragment", "onActivityResult data == null");
                return;
            }
            String uniqueId = data.getStringExtra(CCGroupRichTextEditorRouterConstants.Companion.getKEY_INTENT_RESULT_DATA_UNIQUE_ID());
            RichTextEditorIntentBackResult result = (RichTextEditorIntentBackResult) data.getSerializableExtra(CCGroupRichTextEditorRouterConstants.Companion.getKEY_INTENT_RESULT_DATA());
            RichTextEditorContent content = result == null ? null : result.getContent();
            if (content != null) {
                showAddTopDialog(content.getId(), content.getTitle());
            }
            RichTextEditorMemory.Companion.cleanEditorCachesBy(uniqueId);
        }
    }

    /**
     * The last path is read before super.onResume. Courses reload when returning from a live
     * opened at startup, or when a live start or stop arrived in the background; both flags are
     * cleared first. The bottom bar reloads when it has marked itself as needing a refresh.
     */
    @Override
    public void onResume() {
        mLastPath = PathStorage.get().getLastPath();
        super.onResume();

        if (mIsOpenWithActive || (mGroupContentLiveStatusVo != null && mGroupContentLiveStatusVo.getNeedRefresh())) {

            if (mIsOpenWithActive) {
                mIsOpenWithActive = false;
            }
            if (mGroupContentLiveStatusVo != null) {
                mGroupContentLiveStatusVo.setNeedRefresh(false);
            }

            mAdapter.releaseHorizontalSeries();
            loadCourseData();
        }
        if (mBottomView.isNeedRefresh()) {
            mBottomView.resetNeedRefresh();
            loadGroupBottomData();
        }
    }

    @Override
    public void onPause() {

        super.onPause();

        if (mHeaderView != null) {
            mHeaderView.initOutAnimator();
        }
    }

    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    /**
     * Clears unread state and closes the group before unregistering observers. It then disposes
     * the open subscription, releases the bars and header, shuts down message control, and marks
     * the content screen closed.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();

        // 清除未读消息
        clearMessageReadCount();

        GroupServiceImpl.INSTANCE.close(mGroupId, null);

        unregisterGlobalObservers();

        mCompositeDisposable.clear();

        mBottomView.release();
        mHeaderView.release();
        mActionBarView.release();
        mMessageControl.stopReceiveMessage();
        mMessageControl.shutDown();

        GroupStatusManager.getInstance().setGroupContentOpen(false);
    }

    @Override
    public boolean onGroupLongClicked(GroupContentGroupBaseVo groupContentGroupBaseVo) {

        return false;
    }

    @Override
    public void onGroupClicked(GroupContentGroupBaseVo groupContentGroupBaseVo) {

    }

    @Override
    public void onChildClicked(GroupContentGroupBaseVo groupContentGroupBaseVo, SeriesVideoItemVo seriesVideoItemVo) {

    }

    /**
     * On expand, the list is flung down and then immediately up at the same velocity of 151.
     */
    @Override
    public void onGroupExpandChanged(GroupContentGroupBaseVo groupContentGroupBaseVo, boolean expanding, int position) {

        if (expanding && mRecyclerView.getRecyclerView() != null) {
            mRecyclerView.getRecyclerView().fling(0, 151);
            mRecyclerView.getRecyclerView().fling(0, -151);
        }
    }

    @Override
    public boolean onInterceptGroupExpandEvent(GroupContentGroupBaseVo groupContentGroupBaseVo, boolean expanding) {

        return false;
    }

    @Override
    public void onGroupCourseLoadListener(List<ContentUnitListVo> contentVos) {

    }

    /**
     * Load-more is switched off while the view model sorts the current rows.
     * responseSortProgramEvent turns it back on from the sorted result.
     */
    @Override
    public void onGroupContentSortClick() {

        mRecyclerView.setHasMore(false);
        mViewModel.sortProgramList(mGroupId, mData);
    }

    @Override
    public void onHeaderRecommendReverseClick(long contentId, boolean isReverse) {

        mViewModel.reverseRecommendVideo(contentId, isReverse);
    }

    @Override
    public void onJoinLivingClick() {

        joinLiving(false);
    }

    /**
     * Computes the placeholder height for the recomposed list: screen height minus the icon's
     * screen y minus 200 dp, or minus 153 dp when no study record is shown. If the icon y or the
     * screen height is 0, 300 dp is used instead. Example: a 2000 px screen, icon y 500 and 200 dp
     * as 600 px give 900 px.
     */
    @Override
    public void onClickChangeMode() {

        if (isActivityFinished()) {
            return;
        }

        int screenHeight;
        Point point = ScreenUtils.getScreenSize(getActivity());
        int iconHeightScreenY = mHeaderView.getChangeModeIconYLocation();
        if (iconHeightScreenY == 0 || point.y == 0) {
            screenHeight = ScreenUtils.dp2px(getActivity(), 300);
        } else {
            int dp = 200;
            if (!mHeaderView.isStudyRecordVisible()) {// 无学习记录
                dp = 153;
            }
            screenHeight = point.y - (iconHeightScreenY + ScreenUtils.dp2px(getActivity(), dp));
        }
        LogUtils.d("GroupContentFragment", "holderHeight = " + screenHeight);

        mActionBarView.resetActionBarStyle();
        mViewModel.recomposeCourseData(mGroupId, screenHeight);
    }

    /**
     * Recomposes exactly like a click, then after 300 ms smooth-scrolls to SCROLL_POSITION if the
     * activity is still alive, and reports slide_course_switch.
     */
    @Override
    public void onChangeToListMode() {

        onClickChangeMode();

        Tool.Companion.runDelay(300L, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (isActivityFinished()) {
                    return null;
                }
                mRecyclerView.getRecyclerView().smoothScrollToPosition(SCROLL_POSITION);
                return null;
            }
        });

        BIReportHammer.create().buildEvent(getContext(), "slide_course_switch")
                .commit();
    }


    /**
     * If the permission screen is on top, the join waits for a type 23 CommonChangeObservable
     * notification; otherwise it joins now with the permission request.
     */
    @Override
    public void onTimeCountDownFinished() {

        if (Foreground.get().isAppTopActivity("com.quavivik.permissiondispatcher.ShadowPermissionActivity")) {
            mWaitForRequestPermission = true;
            return;
        }

        joinLiving(true);
    }

    /**
     * Only the guide overlay is handled here. Tapping it clears the guide flag, so
     * processChangeModeEnter stops showing the overlay.
     */
    @Override
    public void onClick(View view) {

        int id = view.getId();

        if (id == R.id.cc_group_content_change_mode_guide_layout) {
            GroupSpHelper.setHasCourseModeChangeGuide(getContext(), false);
            mGuideLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActionBarBack() {

        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public void onActionBarAssignmentClick() {
        processAssignmentClick(mGroupId);
    }

    /**
     * Opens the notice creator, passing this fragment as well as the activity to the router.
     */
    public void onActionBarNoticeClick() {

        CCGroupZoneRouter ccGroupZoneRouter = BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class);
        if (ccGroupZoneRouter != null) {
            ccGroupZoneRouter.gotoCreateNotice(this, getActivity(), mGroupId, 2, 0, null);
        }
    }

    public void onActionBarTopicClick() {

        processTopicClick(mGroupId);
    }

    /**
     * Message control callbacks may come off the main thread, so the tip is posted to the UI
     * thread. Updates for other groups, and null messages, are dropped.
     */
    @Override
    public void onGroupMessageUpdate(final long groupId, final GroupContentMessageShowVo messageVo) {

        if (isActivityFinished()) {
            return;
        }

        if (mGroupId == groupId && messageVo != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    mMessageLayout.showMessageTip(messageVo);
                }
            });
        }
    }

    /**
     * Passes a change count to the bottom bar; onGroupUnreadMessageCount below passes a full
     * count. Both apply only to the current group and run on the UI thread.
     */
    @Override
    public void onGroupUnreadMessageCountChange(final long groupId, final int unReadMsgChangeCount) {

        if (isActivityFinished()) {
            return;
        }

        if (mGroupId == groupId) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mBottomView != null) {
                        mBottomView.updateUnreadMsgCountChange(unReadMsgChangeCount);
                    }
                }
            });
        }
    }

    @Override
    public void onGroupUnreadMessageCount(final long groupId, final int unReadMsgCount) {

        if (isActivityFinished()) {
            return;
        }

        if (mGroupId == groupId) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mBottomView != null) {
                        mBottomView.updateUnreadMsgCount(unReadMsgCount);
                    }
                }
            });
        }
    }

    /**
     * Tapping the message tip reports chat_buble and joins the live without the permission
     * request.
     */
    @Override
    public void onGroupContentNotifyClick() {

        biForGroupChatBuble();

        joinLiving(false);
    }

    /**
     * A retry needs a network connection. It resets the header and list to loading, then reloads
     * courses.
     */
    @Override
    public void onGroupContentErrorOnRetryClick() {

        if (!DeviceUtils.isNetwork(getContext())) {
            ToastUtils.showShortToast(
                    getApplicationContext(),
                    getContext().getString(R.string.cc_pubres_network_error_tip));

            return;
        }

        resetHeaderView();
        resetCourseView();
        loadCourseData();
    }

    /**
     * Requests the page that starts at mStart; results return through getLoadMoreEvent or
     * getLoadMoreStatus.
     */
    @Override
    public void onLoadMore() {

        mViewModel.loadMoreContentData(mGroupId, mStart);
    }


    /**
     * A retry marks the trailing footer as loading before requesting again from mStart; without a
     * network it only shows a toast.
     */
    @Override
    public void onGroupContentLoadMoreRetry() {

        if (!DeviceUtils.isNetwork(getApplicationContext())) {
            ToastUtils.showShortToast(getApplicationContext(), getContext().getString(R.string.cc_pubres_network_error_tip));

            return;
        }

        if (!ArrayUtils.isEmpty(mData)) {

            GroupContentGroupBaseVo groupBaseVo = mData.get(mData.size() - 1);
            if (groupBaseVo instanceof GroupContentItemLoadMoreVo) {
                GroupContentItemLoadMoreVo loadMoreVo = (GroupContentItemLoadMoreVo) mData.get(mData.size() - 1);
                loadMoreVo.setSeriesStatus(GroupContentSeriesStatus.GROUP_CONTENT_SERIES_STATUS_LOADING);
                mAdapter.notifyItemChanged(mAdapter.getItemCount() - 1, Boolean.FALSE);
            }
        }

        mViewModel.loadMoreContentData(mGroupId, mStart);
    }

    /**
     * Fast repeat taps are ignored. Rebuilds mData without unit, footer, sort and status rows,
     * filtering on a copy, then appends a 300 dp placeholder. On a later main loop pass it redraws
     * and asks the view model to load the series, and responseSwitchSeries then replaces the
     * placeholder.
     */
    @Override
    public void onSeriesErrorRetry(final long seriesId) {

        if (!DeviceUtils.isNetwork(getApplicationContext())) {
            ToastUtils.showShortToast(getApplicationContext(), getContext().getString(R.string.cc_pubres_network_error_tip));

            return;
        }

        if (FastClickLimitUtil.isFastClick()) {
            return;
        }


        if (!ArrayUtils.isEmpty(mData)) {

            List<GroupContentGroupBaseVo> backup = new ArrayList(mData);

            for (GroupContentGroupBaseVo groupBaseVo : mData) {

                if (groupBaseVo instanceof GroupContentItemBaseUnitVo) {
                    backup.remove(groupBaseVo);
                } else if (groupBaseVo instanceof GroupContentItemLoadMoreVo) {
                    backup.remove(groupBaseVo);
                } else if (groupBaseVo instanceof GroupContentItemCountSortVo) {
                    backup.remove(groupBaseVo);
                } else if (groupBaseVo instanceof GroupContentItemSeriesStatusVo) {
                    backup.remove(groupBaseVo);
                }
            }

            mData.clear();
            mData.addAll(backup);
        }

        GroupContentItemSeriesHolderVo seriesHolderVo = new GroupContentItemSeriesHolderVo();
        seriesHolderVo.setSeriesHolderHeight(ScreenUtils.dp2px(getActivity(), 300));
        mData.add(seriesHolderVo);

        new Handler().post(
                new Runnable() {

                    @Override
                    public void run() {

                        mAdapter.notifyDataSetChanged();
                        mViewModel.switchSeriesLoad(seriesId);
                    }
                }
        );
    }

    @Override
    public String getUnitName(long programmeId) {

        return mViewModel.getUnitName(programmeId);
    }

    /**
     * Posted to the RecyclerView so that it runs after the current layout. It removes the previous
     * series' rows, stamps the new series id on the horizontal row, inserts a placeholder just
     * after that row, and starts the series load. The placeholder fills the screen below the
     * content top minus 102 dp. Example: screen 2000, top 800 and 102 dp as 306 px give 894 px.
     */
    @Override
    public void onSeriesSwitched(final long seriesId, final int[] contentTopLocation) {

        mRecyclerView.post(new Runnable() {

            @Override
            public void run() {

                if (isActivityFinished()) {
                    return;
                }

                int position = 0;
                int removeCount = 0;

                if (!ArrayUtils.isEmpty(mData)) {

                    List<GroupContentGroupBaseVo> backup = new ArrayList(mData);

                    for (GroupContentGroupBaseVo groupBaseVo : mData) {
                        if (groupBaseVo instanceof GroupContentItemBaseUnitVo) {
                            backup.remove(groupBaseVo);
                            removeCount++;
                        } else if (groupBaseVo instanceof GroupContentItemLoadMoreVo) {
                            backup.remove(groupBaseVo);
                            removeCount++;
                        } else if (groupBaseVo instanceof GroupContentItemCountSortVo) {
                            backup.remove(groupBaseVo);
                            removeCount++;
                        } else if (groupBaseVo instanceof GroupContentItemSeriesStatusVo) {
                            backup.remove(groupBaseVo);
                            removeCount++;
                        } else if (groupBaseVo instanceof GroupContentItemSeriesHolderVo) {
                            backup.remove(groupBaseVo);
                            removeCount++;
                        } else if (groupBaseVo instanceof GroupContentItemSeriesHorizontalVo) {
                            ((GroupContentItemSeriesHorizontalVo) groupBaseVo).setSeriesId(seriesId);
                            // The +1 points at the row right after the horizontal series row,
                            // where the placeholder is announced.
                            position = mData.indexOf(groupBaseVo) + mHeaderCount + 1;
                        }
                    }
                    mData.clear();
                    mData.addAll(backup);

                    mAdapter.notifyItemRangeRemoved(position, removeCount);
                    mAdapter.notifyItemRangeChanged(position, removeCount);
                }

                GroupContentItemSeriesHolderVo seriesHolderVo = new GroupContentItemSeriesHolderVo();
                Point point = ScreenUtils.getScreenSize(getApplicationContext());

                if (contentTopLocation.length >= 2) {
                    // contentTopLocation[1]: 栏目内容区域距离屏幕顶部的距离(屏幕顶部为坐标原点)
                    seriesHolderVo.setSeriesHolderHeight(point.y - contentTopLocation[1] - ScreenUtils.dp2px(getApplicationContext(), 102));
                } else {
                    // Without a y coordinate the placeholder is 300 dp high.
                    seriesHolderVo.setSeriesHolderHeight(ScreenUtils.dp2px(getApplicationContext(), 300));
                }

                mData.add(seriesHolderVo);

                mAdapter.notifyItemInserted(position);
                mAdapter.notifyItemChanged(position);

                mViewModel.switchSeriesLoad(seriesId);
            }
        });
    }

    /**
     * The recommendation cover color drives both the status bar and the action bar background.
     */
    @Override
    public void onRecommendCoverColorUpdate(int colorCover) {

        updateStatusBarColor(colorCover);

        if (mActionBarView != null) {
            mActionBarView.setBarBackgroundColor(colorCover);
        }
    }

    /**
     * Dark status icons (light mode) are used for white and for any color with luminance above
     * 0.5. For example, a pale yellow gets light mode and a dark blue does not.
     */
    private void updateStatusBarColor(int col) {

        if (isActivityFinished()) {
            return;
        }

        StatusBarUtils.setStatusBarColor(getActivity(), col);

        if (col == Color.WHITE || ColorUtils.calculateLuminance(col) > 0.5) {
            StatusBarUtils.setStatusBarLightMode(getActivity(), true);
        } else {
            StatusBarUtils.setStatusBarLightMode(getActivity(), false);
        }
        StatusBarUtils.setNavigationBarLightMode(getActivity());
    }

    /**
     * Wrapped with ThreadTransformUtils.CurrentThread2MainThread before registration. Only counts
     * above 0 reach the header.
     */
    private NotifyCallBack<Integer> mLiveViewsCountNotifyCallBack = ThreadTransformUtils.CurrentThread2MainThread(new NotifyCallBack<Integer>() {
        @Override
        public void onNotify(Integer accumulatedNumber) {

            if (mHeaderView != null && accumulatedNumber > 0) {
                mHeaderView.setAccumulatedNumber(accumulatedNumber);
            }
        }
    });

    /**
     * Close and Finish end the screen. Refresh redoes the title and identity. OpenTypeChanged
     * closes the screen when the group now has open type 1 and the user's identity is 5 or 6.
     */
    private NotifyCallBack<GroupNotifyInfo> mGroupContentNotifyCallBack = ThreadTransformUtils.CurrentThread2MainThread(new NotifyCallBack<GroupNotifyInfo>() {
        @Override
        public void onNotify(GroupNotifyInfo info) {

            LogUtils.d("GroupContentFragment", "GroupChatNotifyCallBack notify type:" + info.getNotifyType());

            if (isActivityFinished()) {
                return;
            }

            if (info.getNotifyType() == GroupNotifyInfo.NotifyType.Close || info.getNotifyType() == GroupNotifyInfo.NotifyType.Finish) {
                getActivity().finish();
            } else if (info.getNotifyType() == GroupNotifyInfo.NotifyType.Refresh) {
                updateActionBarTitle();
                updateUserIdentity();
            } else if (info.getNotifyType() == GroupNotifyInfo.NotifyType.OpenTypeChanged) {
                GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(info.getGroupId());
                int identify = getUserIdentify();

                if (groupVo != null && groupVo.getOpenType() == 1 && (identify == 5
                        || identify == 6)) {

                    getActivity().finish();
                }
            }
        }
    });

    /**
     * Handles live starts for the current group only. In the foreground it shows the countdown,
     * releases the header and horizontal series, and reloads: a running live puts its
     * recommendation in the header and reloads only group course data; otherwise a full course
     * load runs. In the background the change is recorded in mGroupContentLiveStatusVo for
     * onResume.
     */
    private NotifyCallBack<Long> mGroupStartLiveNotifyCallBack = ThreadTransformUtils.CurrentThread2MainThread(new NotifyCallBack<Long>() {
        @Override
        public void onNotify(Long groupId) {

            if (groupId != mGroupId) {
                return;
            }

            if (checkCurrentActivityIsForeground()) {
                showTimeDownView();

                mHeaderView.release();
                mAdapter.releaseHorizontalSeries();

                ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo(mGroupId);
                if (activityInfo != null && activityInfo.getActivityState() == 1 && activityInfo.getLiveInfo() != null) { // 直播开始 - 更新推荐信息
                    updateHeaderRecommend(activityInfo.getLiveInfo());
                    mViewModel.loadGroupCourseData(mGroupId);
                } else {
                    loadCourseData();
                }
            } else {

                if (mGroupContentLiveStatusVo == null) {
                    mGroupContentLiveStatusVo = new GroupContentLiveStatusVo();
                }

                mGroupContentLiveStatusVo.setNeedRefresh(true);
                mGroupContentLiveStatusVo.setLiveStatus(GroupContentLiveStatus.LIVING);
            }
        }
    });

    /**
     * Handles live ends for the current group only. In the foreground it releases the horizontal
     * series and reloads courses; in the background it marks a LIVE_END refresh for onResume.
     */
    private NotifyCallBack<TGroupStopLiveNotifyInfo> mGroupStopLiveNotifyCallBack = ThreadTransformUtils.CurrentThread2MainThread(new NotifyCallBack<TGroupStopLiveNotifyInfo>() {
        @Override
        public void onNotify(TGroupStopLiveNotifyInfo endLiveNotifyInfo) {

            if (endLiveNotifyInfo == null || endLiveNotifyInfo.getGroupId() != mGroupId) {
                return;
            }

            if (checkCurrentActivityIsForeground()) {
                mAdapter.releaseHorizontalSeries();
                loadCourseData();
            } else {

                if (mGroupContentLiveStatusVo == null) {
                    mGroupContentLiveStatusVo = new GroupContentLiveStatusVo();
                }

                mGroupContentLiveStatusVo.setNeedRefresh(true);
                mGroupContentLiveStatusVo.setLiveStatus(GroupContentLiveStatus.LIVE_END);
            }

        }
    });

    /**
     * A RefreshExceptGroupChat notification naming a different group switches this screen to that
     * group, with auto-join live forbidden.
     */
    private NotifyCallBack<GroupNotifyInfo> mCloseGroupNotify = ThreadTransformUtils.CurrentThread2MainThread(new NotifyCallBack<GroupNotifyInfo>() {
        @Override
        public void onNotify(GroupNotifyInfo groupNotifyInfo) {

            LogUtils.d("CREATE_FLOW", "CloseGroupNotify mGroupId: " + mGroupId + "; notifyId: " + (groupNotifyInfo != null ? groupNotifyInfo.getGroupId() : 0));

            if (!isActivityFinished()
                    && groupNotifyInfo != null
                    && groupNotifyInfo.getNotifyType() == GroupNotifyInfo.NotifyType.RefreshExceptGroupChat
                    && groupNotifyInfo.getGroupId() != mGroupId) {

                switchGroup(groupNotifyInfo.getGroupId(), true);
            }
        }
    });

    /**
     * Clears the bottom unread badge only for a notification about the current group while the
     * activity is alive.
     */
    private NotifyCallBack<GroupNotifyInfo> mClearUnreadMsgNotify = ThreadTransformUtils.CurrentThread2MainThread(new NotifyCallBack<GroupNotifyInfo>() {
        @Override
        public void onNotify(GroupNotifyInfo groupNotifyInfo) {

            if (isActivityFinished()
                    || groupNotifyInfo == null
                    || groupNotifyInfo.getGroupId() != mGroupId) {

                return;
            }

            LogUtils.d("GroupContentFragment", "接收到清除消息未读数通知 --> ");

            if (mBottomView != null) {
                mBottomView.clearUnreadMsgStatus();
            }
        }
    });

    private void dismissCommonDialog() {
        if (mCommonDialog != null && mCommonDialog.isShowing()) {
            mCommonDialog.dismiss();
            mCommonDialog = null;
        }
    }

    /**
     * Does nothing when the bottom bar shows no unread messages or there is no group id. Otherwise
     * it records the red dot, zeroes the conversation unread count, and marks all group messages
     * read. If the conversation exists, it also acks up to the conversation's last server message
     * id.
     */
    private void clearMessageReadCount() {

        if (mBottomView.getUnReadMsgCount() <= 0 || mGroupId <= 0) {
            return;
        }

        //记录小红点
        mBottomView.saveGroupRedDot();

        //清除屏幕内的未读消息
        ProxyFactory.getInstance().getConversationProxy().resetConversationUnreadCount(
                MessageVo.CATEGORY.GroupChat.getValue(),
                MessageVo.DOMAIN.Group.getValue(),
                mGroupId);

        ProxyFactory.getInstance().getMessageProxy().batchUpdateMessageReadStatus(
                MessageVo.CATEGORY.GroupChat.getValue(),
                MessageVo.DOMAIN.Group.getValue(),
                mGroupId,
                MessageVo.READSTATUS.Read);

        ConversationVo conversationVO = ProxyFactory.getInstance().getConversationProxy().getConversion(MessageVo.CATEGORY.GroupChat.getValue(),
                mGroupId, MessageVo.DOMAIN.Group.getValue());

        if (conversationVO == null) {
            return;
        }

        ProxyFactory.getInstance().getChatProxy().handleMessageAck(MessageVo.DOMAIN.Group.getValue(), conversationVO.getLastServerMsgId(), (int) mGroupId);
    }

    /**
     * Shows the live alarm prompt only while LogicDataManager has not recorded it as shown, and
     * only when checkBindWechat reports false. A failure does nothing.
     */
    private void checkLiveAlarmDialog() {
        if (isActivityFinished()) {
            return;
        }
        if (!LogicDataManager.getInstance().getIsAlreadyShowLiveRemind()) {

            checkBindWechat(new ProxyCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean isBindWechat) {
                    if (!isBindWechat) {
                        showLiveAlarmDialog();
                    }
                }

                @Override
                public void onFailure(Integer code, String msg) {
                }
            });
        }
    }

    /**
     * The first Kotlin callback hands its second argument, isSubscribe, to callback.onSuccess. The
     * second callback reports false only for users who are not registered; for registered users it
     * stays silent.
     */
    private void checkBindWechat(final ProxyCallBack<Boolean> callback) {

        BridgeServiceManager.getInstance().getService(CCWXService.class).checkBindWechat(getActivity(), new Function2<Boolean, Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean isBindWechat, Boolean isSubscribe) {
                if (callback != null) {
                    callback.onSuccess(isSubscribe);
                }
                return null;
            }
        }, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (isActivityFinished()) {
                    return null;
                }
                if (!CCAccountSDK.getInstance().isRegisterUser()) {
                    if (callback != null) {
                        callback.onSuccess(false);
                    }
                }
                return null;
            }
        });
    }

    /**
     * On confirm, a registered user fetches the WX binding config. Anyone else logs in first, then
     * re-checks and fetches the config only if the check reports false. Showing the dialog records
     * it as shown, so it is not offered again, and a successful login records it again.
     */
    private void showLiveAlarmDialog() {
        if (isActivityFinished()) {
            return;
        }
        CCAlertDialog2.Builder builder = new CCAlertDialog2.Builder();
        builder.setDialogListener(new CCAlertDialog2.OnDialogListener() {

            @Override
            public void onPositive(DialogInterface dialog) {
                dialog.dismiss();
                if (CCAccountSDK.getInstance().isRegisterUser()) {
                    getWechatConfig();

                    biForSubscribeWeChatClick("click");
                } else {
                    CCAccountSDK.getInstance().foregroundLogin(getActivity(), false, new OnLoginCallback.SimpleLoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            LogicDataManager.getInstance().setIsAlreadyShowLiveRemind();
                            checkBindWechat(new ProxyCallBack<Boolean>() {
                                @Override
                                public void onSuccess(Boolean isBindWechat) {
                                    if (!isBindWechat) {
                                        getWechatConfig();
                                        biForSubscribeWeChatClick("click");
                                    }
                                }

                                @Override
                                public void onFailure(Integer code, String msg) {
                                }
                            });
                        }

                        @Override
                        public void onPrePageFinish(OnLoginCallback.OnPrePageFinishCallback prePageFinishCallback) {
                            prePageFinishCallback.onFinish();
                        }
                    });
                }
            }

            @Override
            public void onNegative(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        dismissCommonDialog();
        mCommonDialog = builder
                .setCancelText(getString(R.string.cc_group_chat_not_open_right_now))
                .setTitleDrawableRes(R.drawable.cc_icon_remind)
                .setSureText(getString(R.string.cc_group_chat_open_alarm))
                .setSureTextColor(R.color.cc_uikit_white)
                .setMessage(getString(R.string.cc_group_chat_live_alarm))
                .setContent(getString(R.string.cc_group_chat_reverse_tips))
                .create(getActivity());
        mCommonDialog.show();
        biForGroupTalkWeChatExist(String.valueOf(mGroupId));
        biForSubscribeWeChatClick("show");
        LogicDataManager.getInstance().setIsAlreadyShowLiveRemind();
    }

    /**
     * The subscribe listener is set on the router before the subscribe screen launches. A positive
     * result shows the receive dialog.
     */
    private void gotoWeChatSubscribe() {

        if (isActivityFinished()) {
            return;
        }

        CCWXRouter ccwxRouter = BridgeServiceManager.getInstance().getService(CCWXRouter.class);
        if (ccwxRouter != null) {
            ccwxRouter.setOnWechatListener(new OnWechatListener() {
                @Override
                public void isSubscribe(boolean isSubscribe) {
                    if (isSubscribe) {
                        showReceiveWXDialog();
                    }
                }
            });
            ccwxRouter.gotoWXSubscribeMessageActivity(
                    getActivity(),
                    GroupContentActivity.class,
                    String.valueOf(mGroupId),
                    CCWXRouterConstants.Companion.getWX_FROM_IDENTITY_STUDENT(),
                    CCWXRouterConstants.Companion.getWX_SCENE_TYPE_GROUP_IM());
        }
    }

    /**
     * Confirming opens the WX app through SocialSDK and reports the receive event. The dialog
     * replaces whatever mCommonDialog held.
     */
    private void showReceiveWXDialog() {

        if (isActivityFinished()) {
            return;
        }

        CCAlertConfirmDialog2.Builder builder = new CCAlertConfirmDialog2.Builder();
        builder.setDialogListener(new CCAlertConfirmDialog2.OnDialogListener() {
            @Override
            public void onPositive(DialogInterface dialog) {
                dialog.dismiss();
                SocialSDK.getWXAPI(getActivity()).openWXApp();
                biForGroupTalkWeChatReceive(String.valueOf(mGroupId));
            }
        });
        dismissCommonDialog();
        mCommonDialog = builder
                .setTitleDrawableRes(R.drawable.cc_icon_service)
                .setButtonLeftDrawableRes(R.drawable.cc_icon_wechat)
                .setSureText(getString(R.string.cc_group_chat_wx_receive))
                .setSureTextColor(R.color.cc_uikit_white)
                .setMessage(getString(R.string.cc_group_chat_receive_wx_alarm))
                .setContent(getString(R.string.cc_group_chat_receive_wx_message))
                .create(getActivity());
        mCommonDialog.show();
        biForGroupTalkWeChatClick(String.valueOf(mGroupId));
    }

    /**
     * Opens the mini program with the account id and page path taken from the binding config.
     */
    private void gotoMiniProgram(String miniAccountId, String pagePath) {
        BridgeServiceManager.getInstance().getService(CCWXRouter.class).gotoWechatMiniProgram(getApplicationContext(), miniAccountId, pagePath);
    }

    /**
     * Chooses the route from the config's subscribe type. SUBSCRIBE_TYPE_WECHAT and any unknown
     * type go to gotoWeChatSubscribe; SUBSCRIBE_TYPE_MINI_PROGRAM opens the mini program. A null
     * config, or a failed request, shows the config error toast.
     */
    private void getWechatConfig() {
        if (isActivityFinished()) {
            return;
        }

        BridgeServiceManager.getInstance().getService(CCWXService.class).getBindWechatConfig(getActivity(), WXBindConfigModel.SCENE_GROUP_HOME_LIVE_DIALOG, new Function1<WXBindConfigModel, Unit>() {
            @Override
            public Unit invoke(WXBindConfigModel wxBindConfigModel) {
                if (wxBindConfigModel == null) {
                    ToastUtils.showShortToast(getApplicationContext(), R.string.cc_uikit_app_wechat_config_error_text);
                    return null;
                }
                if (wxBindConfigModel.getSubscribeType() == WXBindConfigModel.SUBSCRIBE_TYPE_WECHAT) {
                    gotoWeChatSubscribe();
                } else if (wxBindConfigModel.getSubscribeType() == WXBindConfigModel.SUBSCRIBE_TYPE_MINI_PROGRAM) {
                    gotoMiniProgram(wxBindConfigModel.getMiniAccountId(), wxBindConfigModel.getPagePath());
                } else {
                    // 兜底
                    gotoWeChatSubscribe();
                }
                return null;
            }
        }, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ToastUtils.showShortToast(getApplicationContext(), R.string.cc_uikit_app_wechat_config_error_text);
                return null;
            }
        });
    }

    /**
     * Shown at most once per group, as tracked in GroupSpHelper. While a notice dialog is open,
     * the info waits in mPromoteInfoVo until that dialog is dismissed.
     */
    private void showGroupPromoteDialog(PromoteInfoVo promoteInfo) {
        if (isActivityFinished()) {
            return;
        }

        boolean showed = GroupSpHelper.getGroupPromoteGuide(getActivity(), mGroupId);
        if (showed) {
            return;
        }
        if (!isNoticeDialogShowing()) {
            showPromoteDialog(promoteInfo.getPromotePosterUrl(), promoteInfo.getDistributionType());
        } else {
            mPromoteInfoVo = promoteInfo;
        }
    }

    /**
     * Marks the guide as shown before the poster appears, so even a quick dismissal counts.
     * Dismissing the poster shows a waiting notice. The event Distributionbox_show is reported
     * with the user, group and distribution type.
     */
    private void showPromoteDialog(String posterUrl, int distributionType) {

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        GroupSpHelper.setGroupPromoteGuide(getActivity(), mGroupId, true);
        mGroupPromoteDialog = new GroupPromoteDialog(getActivity(), posterUrl, distributionType, mGroupId);
        mGroupPromoteDialog.setOnDismissListener(
                new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        if (mNoticeExtendData != null) {
                            showNoticeDialog(mNoticeExtendData);
                            mNoticeExtendData = null;
                        }
                    }
                }
        );
        mGroupPromoteDialog.show();

        BIReportHammer.create().buildEvent(getApplicationContext(), "Distributionbox_show")
                .addExtData("userid", CCAccountSDK.getInstance().getUserId())
                .addExtData("groupid", mGroupId)
                .addExtData("disType", distributionType)
                .commit();
    }

    private boolean isPromoteDialogShowing() {

        if (mGroupPromoteDialog != null) {
            return mGroupPromoteDialog.isShowing();
        }

        return false;
    }

    /**
     * Dismisses the promote dialog if it is showing and keeps the reference.
     */
    private void destroyPromoteDialog() {

        if (mGroupPromoteDialog != null && mGroupPromoteDialog.isShowing()) {
            mGroupPromoteDialog.dismiss();
        }
    }

    /**
     * Opens the group info tab through CCLiveRouter.gotoGroupInfoTab when that router is
     * available.
     */
    private void gotoGroupLive(long groupId) {

        CCLiveRouter ccGroupRouter = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);
        if (ccGroupRouter != null) {
            ccGroupRouter.gotoGroupInfoTab(getActivity(), groupId);
        }
    }

    /**
     * Each of these reporters builds one BIReportHammer event, adds its extra fields, and commits
     * it.
     */
    private void biForGroupTalkWeChatExist(String groupId) {
        BIReportHammer.create().buildEvent(getApplicationContext(), "grouptalk_wechat_exist")
                .addExtData("groupid", groupId)
                .commit();
    }

    private void biForGroupTalkWeChatClick(String groupId) {
        BIReportHammer.create().buildEvent(getApplicationContext(), "grouptalk_wechat_click")
                .addExtData("groupid", groupId)
                .commit();
    }

    private void biForGroupTalkWeChatReceive(String groupId) {
        BIReportHammer.create().buildEvent(getApplicationContext(), "grouptalk_wechat_receive")
                .addExtData("groupid", groupId)
                .commit();
    }

    private void biForGroupChatBuble() {
        BIReportHammer.create().buildEvent(getContext(), "chat_buble")
                .addExtData("userid", CCAccountSDK.getInstance().getUserId())
                .addExtData("source", "android")
                .addExtData("groupid", mGroupId)
                .commit();
    }

    private void biForGroupLiveBegin() {
        BIReportHammer.create().buildEvent(getContext(), "group_live_begin")
                .addExtData("userid", CCAccountSDK.getInstance().getUserId())
                .addExtData("source", "android")
                .addExtData("groupid", mGroupId)
                .commit();
    }

    private void biForNoticeDialog(long groupId, long noticeId, int noticeType) {
        BIReportHammer.create().buildEvent(getContext(), "notice_popup")
                .addExtData("groupid", groupId)
                .addExtData("type", noticeType)
                .addExtData("noticeid", noticeId)
                .addExtData("source", "android")
                .commit();
    }

    private void biForSubscribeWeChatClick(String type) {
        BIReportHammer.create().buildEvent(getContext(), "openWXMiniPrograms")
                .addExtData("button_position", "remindFollowOfficialAccountPopup")
                .addExtData("type", type)
                .addExtData("groupid", mGroupId)
                .commit();
    }

    /**
     * Identities 1, 2 and 3 count as managers.
     */
    private boolean isGroupManager(int userIdentify) {
        return userIdentify == 2
                || userIdentify == 1
                || userIdentify == 3;
    }

    /**
     * Identities 0 to 4 count as members. The 255 fallback from getUserIdentify, and identities
     * such as 5 or 6, do not.
     */
    private boolean isGroupMember(int userIdentify) {
        return userIdentify == 2
                || userIdentify == 1
                || userIdentify == 4
                || userIdentify == 3
                || userIdentify == 0;
    }
}
