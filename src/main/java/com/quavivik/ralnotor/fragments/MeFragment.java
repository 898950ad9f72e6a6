package com.quavivik.ralnotor.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import com.quavivik.browser.X5HJWebBrowserSDK;
import com.quavivik.browser.X5WebBrowserLifeCycleCallback;
import com.quavivik.browser.base.BaseHJWebBrowserSDK;
import com.quavivik.browser.view.X5HJWebView;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.notify.ListenerPriority;
import com.quavivik.ralnotor.activity.AddressBookActivity;
import com.quavivik.ralnotor.activity.MySettingActivity;
import com.quavivik.ralnotor.bridge.service.wx.model.WXBindConfigModel;
import com.quavivik.ralnotor.business.main.object.RedDotVo;
import com.quavivik.ralnotor.business.person.object.PersonFollowCountVo;
import com.quavivik.ralnotor.model.business.ADConfigVo;
import com.quavivik.ralnotor.model.business.FollowVo;
import com.quavivik.ralnotor.model.business.UserHeadInfoVo;
import com.quavivik.ralnotor.model.personal.ReverseAlertVo;
import com.quavivik.ralnotor.model.personal.SellerSignInfoDataVo;
import com.quavivik.ralnotor.model.personal.SellerSignInfoVo;
import com.quavivik.ralnotor.module.main.ui.IndexActivity;
import com.quavivik.ralnotor.module.person.ui.MyReverseActivity;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import com.quavivik.ralnotor.widget.AppBarStateChangeListener;
import com.quavivik.ralnotor.widget.CircleImageViewV2;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.ocs.download.OCSDownloadInfo;
import com.quavivik.social.sdk.SocialSDK;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import core.AccountManager;
import core.AccountNotifier;
import core.AnalyticsAgent;
import core.AppContextHolder;
import core.AppImageLoader;
import core.ClickUtils;
import core.CountFormatter;
import core.DownloadManagerHelper;
import core.DownloadModuleService;
import core.DownloadQuery;
import core.EventTracker;
import core.FollowCountObservable;
import core.FollowDao;
import core.FollowListObservable;
import core.ForumModuleService;
import core.ImageLoadUtils;
import core.InterestChangeHandler;
import core.InterestChangeListener;
import core.InterestSelector;
import core.JsonParamBuilder;
import core.LogUtils;
import core.LoginFlow;
import core.LoginListener;
import core.LogoutListener;
import core.LookBackRedDotHelper;
import core.MainThreadExecutor;
import core.ModuleBridge;
import core.NetworkUtils;
import core.NoArgFunction;
import core.OneArgFunction;
import core.OpenWeChatDialog;
import core.OrderNavigator;
import core.PersonalModuleService;
import core.ProxyCallback;
import core.ProxyFactory;
import core.RedDotManager;
import core.RedDotObservable;
import core.RemoteConfig;
import core.SchemeRouter;
import core.ScreenUtils;
import core.StatusBarUtils;
import core.StudyModuleService;
import core.StudyRemindDialog;
import core.StudyRemindHelper;
import core.TaskExecutor;
import core.ToastUtils;
import core.TransitionUtils;
import core.UiThreadCallback;
import core.UnitResult;
import core.UserInfoStore;
import core.WeChatBindModuleService;
import core.WeChatConfig;
import core.WeChatModuleService;
import core.WeChatSubscribeListener;
import core.WebBrowserHelper;
import core.WebJsEventHelper;
import core.WebJsInterface;

/**
 * Acts as the single click handler for every tappable view bound in initViews and initToolbar, and
 * as the Observer for the red-dot and follow observables; both roles dispatch on the identity of
 * the source (view id or observable class).
 */
public class MeFragment extends AbstractFragment implements View.OnClickListener, Observer {

    /**
     * Visibility follows the "teacher_activity" preference for a signed-in user; it is set to
     * INVISIBLE rather than GONE, so it keeps its layout space when hidden.
     */
    private ImageView teacherActivityIcon;

    /**
     * Last alert type received by loadAlertStatus; stays 0 until a successful response arrives,
     * and trackReservation maps it to "ready" for 1, "live" for 2 and "live_nothing" for anything
     * else.
     */
    private int reverseAlertType;

    private static final int MODE_PRIMARY = 1;
    private static final int MODE_SECONDARY = 2;

    private static final float COLLAPSE_OFFSET_DP = -15;

    private static final String TAG = MeFragment.class.getSimpleName();

    private RelativeLayout myReverseLayout;
    private RelativeLayout orderLayout;
    private RelativeLayout myDownloadLayout;
    private RelativeLayout helpFeedbackLayout;
    private View focusFansView;
    private RelativeLayout couponLayout;
    private RelativeLayout teacherManagerLayout;
    private TextView addressBookText;
    private ImageView fanDot;
    private View assignmentDot;
    private View subscribeDot;
    private ImageView downloadDot;
    private ImageView helpFeedbackDot;
    private View userHeader;
    private View anonymousHeader;
    private ImageView reverseStatusTip;
    private ImageView signImage;
    private View payTip;
    private TextView couponCountText;
    private View deprecateTip;
    private TextView nicknameText;
    private CircleImageViewV2 userIcon;
    private View teacherManagerDot;
    private TextView focusCountText;
    private TextView fanCountText;
    private TextView downloadNumText;
    private View settingView;
    private RelativeLayout mySubscribeLayout;
    private RelativeLayout balanceLayout;
    private RelativeLayout studyRecordLayout;
    private RelativeLayout scholarshipLayout;
    private View myInterestView;
    private View addressBookView;
    private RelativeLayout myPostLayout;
    private RelativeLayout myAssignmentLayout;
    private ImageView adImage;
    private View topShadow;
    private View studyRemindView;
    private Toolbar toolbar;
    private View toolbarLoginHeader;
    private ImageView toolbarAnonymousHeader;
    private CircleImageViewV2 toolbarHeadIcon;
    private View toolbarLayout;
    private View userPartView;

    /**
     * Set in onAttach only when the host activity implements RefreshCallback; stays null
     * otherwise, so refreshListener checks it before calling.
     */
    private RefreshCallback refreshCallback;

    /**
     * Number of locally stored follow records, written by the loadFollowingCount task and passed
     * to the follow list when the following entry is opened.
     */
    private int followingCount;
    /**
     * Fan count from the last successful refreshFollowCount response; reset to 0 in the anonymous
     * branch of refreshUserState.
     */
    private int followedMeCount;

    /**
     * Default image options from AppImageLoader, assigned in onActivityCreated and passed to each
     * avatar display call.
     */
    private DisplayImageOptions displayOptions = null;
    /**
     * In-flight guard for the study-remind check started from the remind arrow, so repeated taps
     * do not start overlapping checks or stack dialogs.
     */
    private boolean studyRemindLoading = false;
    /**
     * True once an avatar URL has been fetched for the current session; while true,
     * refreshUserState reuses the stored URL instead of requesting head info again, and the logout
     * listener clears it so the next user triggers a fresh fetch.
     */
    private boolean avatarLoaded = false;

    /**
     * Holds the ad config only when loadAdConfig received an enabled one; the ad image click reads
     * its URL from here.
     */
    private ADConfigVo adConfig;

    /**
     * Counter behind the teacher-manager dot: refreshUserState sets it to 1 when the first-use
     * preference is still true and 0 otherwise, and each qualifying click on the entry decrements
     * it.
     */
    private int teacherGuideState;

    /**
     * Registered at the lowest listener priority, so it runs after higher-priority login listeners
     * have updated account state.
     */
    private LoginListener accountListener = new LoginListener(ListenerPriority.LOWEST) {

        @Override
        public void onLogin() {
            LogUtils.i("CCModuleBridge", "onAccountChanged: onLogin.");
            // The account is checked again rather than assumed, because the alert request needs a
            // user id and pid; without a session both tips are hidden instead.
            if (AccountManager.getInstance().isLoggedIn()) {
                loadAlertStatus();
            } else {
                reverseStatusTip.setVisibility(View.GONE);
                helpFeedbackDot.setVisibility(View.GONE);
            }
            // The feedback badge and the whole user state are refreshed in both branches, so the
            // header swaps to the matching signed-in or anonymous layout.
            refreshFeedbackBadge();
            refreshUserState();
        }
    };

    /**
     * Only resets avatarLoaded; the views are redrawn by the next refreshUserState pass, not here.
     */
    private LogoutListener accountResetListener = new LogoutListener(ListenerPriority.LOWEST) {
        @Override
        public void onLogout() {
            super.onLogout();
            // Forces the next signed-in refresh to request head info, so a later account does not
            // show the previous user's cached avatar.
            avatarLoaded = false;
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so display calls made during the first refreshUserState see the
        // value held at that moment.
        displayOptions = AppImageLoader.getInstance().getDefaultOptions();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens here, before any view exists, so observer callbacks can arrive
        // while view fields are still null; the dot updaters null-check their views for that
        // reason.
        registerListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding comes before the two refresh calls, because both write to the fields initViews
        // assigns.
        View view = inflater.inflate(R.layout.frag_me, container, false);
        initViews(view);
        refreshUserState();
        // The following count comes from the local follow table rather than the server, so it is
        // loaded separately from refreshUserState.
        loadFollowingCount();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement RefreshCallback is accepted; interest changes then
        // simply trigger no host refresh.
        if (context instanceof RefreshCallback) {
            refreshCallback = (RefreshCallback) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When tabs are switched by show/hide, onResume also fires for hidden fragments;
        // refreshing only when visible avoids network calls for a screen that is not shown.
        if (!isHidden()) {
            refreshData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Covers the tab being shown again without a resume, which onResume alone would miss.
        if (!hidden) {
            refreshData();
        }
    }

    /**
     * A full refreshUserState runs only for a signed-in user; the teacher activity icon and
     * feedback badge are refreshed either way, and the icon logic itself hides it for anonymous
     * users.
     */
    private void refreshData() {
        if (AccountManager.getInstance().isLoggedIn()) {
            refreshUserState();
        }
        updateTeacherActivityDot();
        refreshFeedbackBadge();
    }

    @Override
    public void onDestroy() {
        // Unregistration mirrors registerListeners exactly; a listener added there but not removed
        // here would keep this fragment referenced by the singletons after destruction.
        unregisterListeners();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Read once before the switch; for anonymous users it is whatever AccountManager returns
        // when no session exists, and only the signed-in branches pass it on.
        final int userId = AccountManager.getInstance().getUserId();
        int viewId = view.getId();
        switch (viewId) {
            case R.id.rl_focus:
                // ClickUtils.isFastClick drops repeated taps, so one gesture cannot open two
                // copies of the follow list.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (AccountManager.getInstance().isLoggedIn()) {
                    PersonalModuleService cmbFollowService = ModuleBridge.getInstance().getService(PersonalModuleService.class);
                    if (cmbFollowService != null) {
                        cmbFollowService.openFollowList(getActivity(), 1, userId, followingCount);
                    }
                    trackMyEntrance("myfollowing", userId, 0);
                } else {
                    promptLogin();
                }
                break;
            case R.id.rl_fan:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (AccountManager.getInstance().isLoggedIn()) {
                    // The dot state is captured before it is cleared, so the analytics event below
                    // reports 1 when the user tapped through a visible fans dot and 0 otherwise.
                    boolean hadFansDot = RedDotManager.getInstance().hasFansRedDot(userId);
                    RedDotManager.getInstance().setFansRedDot(userId, false);
                    RedDotVo vo = new RedDotVo();
                    vo.setType(RedDotVo.TYPE.FANS);
                    ProxyFactory.getInstance().getRedDotProxy().notifyRedDot(vo);
                    // Hides the dot directly instead of waiting for the red-dot round trip, so it
                    // disappears as soon as the tap is handled.
                    fanDot.setVisibility(View.GONE);
                    PersonalModuleService cmbFollowService = ModuleBridge.getInstance().getService(PersonalModuleService.class);
                    if (cmbFollowService != null) {
                        cmbFollowService.openFollowList(getActivity(), 2, userId, followedMeCount);
                    }
                    // trackMyEntrance takes the action name, the user id and whether a dot was
                    // showing.
                    trackMyEntrance("myfollowers", userId, hadFansDot ? 1 : 0);
                } else {
                    promptLogin();
                }
                break;
            case R.id.rl_balance:
                if (ClickUtils.isFastClick()) {
                    LogUtils.w(TAG, "你点击得太快了，请稍后再点击");
                    return;
                }
                if (AccountManager.getInstance().isLoggedIn()) {

                    // The balance page URL is read from RemoteConfig on every click, so a changed
                    // remote value takes effect without restarting.
                    WebBrowserHelper.getInstance().openWebBrowser(getActivity(), "", RemoteConfig.getInstance().getString("balance_url"), false);
                    trackAccount();
                } else {
                    // Calls the same AccountManager.login as promptLogin, directly.
                    AccountManager.getInstance().login(getActivity(), false, null);
                }
                break;
            case R.id.rl_coupon:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (AccountManager.getInstance().isLoggedIn()) {
                    // The coupon page is the remote base URL with "m/u/coupon/" appended; the base
                    // value must therefore end where that path can be joined.
                    String url = RemoteConfig.getInstance().getString("ct_web_browser_url_v6") + "m/u/coupon/";
                    WebBrowserHelper.getInstance().openWebBrowser(getActivity(), "", url, false);
                    TransitionUtils.startEnterAnim(getActivity());
                    trackCoupon();
                } else {
                    promptLogin();
                }
                break;
            case R.id.rl_my_subscribe:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (AccountManager.getInstance().isLoggedIn()) {
                    // Same capture-then-clear order as the fans entry, so the "mysubprograms"
                    // event records whether the subscribe dot was visible.
                    boolean hadSubscribeDot = RedDotManager.getInstance().hasSubscribeRedDot(userId);
                    RedDotManager.getInstance().setSubscribeRedDot(userId, false);
                    RedDotVo vo = new RedDotVo();
                    vo.setType(RedDotVo.TYPE.MY_SUBSCRIBE);
                    ProxyFactory.getInstance().getRedDotProxy().notifyRedDot(vo);
                    EventTracker.getInstance().newEvent(getActivity(), "MySubscribe").send();
                    StudyModuleService studyService = ModuleBridge.getInstance().getService(StudyModuleService.class);
                    if (studyService != null) {
                        studyService.openMySubscriptions(getActivity());
                    }
                    trackMyEntrance("mysubprograms", userId, hadSubscribeDot ? 1 : 0);
                } else {
                    promptLogin();
                }
                break;
            case R.id.rl_my_reverse:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (AccountManager.getInstance().isLoggedIn()) {
                    // MyReverseActivity is started directly, followed by the shared enter
                    // transition.
                    startActivity(new Intent(getActivity(), MyReverseActivity.class));
                    TransitionUtils.startEnterAnim(getActivity());
                } else {
                    promptLogin();
                }
                // Sent for signed-in and anonymous taps alike, and uses reverseAlertType as left
                // by the last loadAlertStatus.
                trackReservation();
                break;
            case R.id.rl_order:

                // OrderNavigator decides whether the order page could open; the click is tracked
                // only when it reports true.
                if (OrderNavigator.openMyOrders(getActivity())){
                    trackOrder();
                }
                break;
            case R.id.rl_my_download:
                // The look-back dot is cleared without a login check, so this entry works for
                // anonymous users too.
                LookBackRedDotHelper.INSTANCE.setRedDot(getActivity(), userId, false);
                RedDotVo downloadVo = new RedDotVo();
                downloadVo.setType(RedDotVo.TYPE.LOOK_BACK);
                ProxyFactory.getInstance().getRedDotProxy().notifyRedDot(downloadVo);
                downloadDot.setVisibility(View.GONE);
                DownloadModuleService downloadService = ModuleBridge.getInstance().getService(DownloadModuleService.class);
                if (downloadService != null) {
                    // The download list opens with argument 0, as passed here.
                    downloadService.openMyDownloads(getActivity(), 0);
                }
                AnalyticsAgent.onEvent(getActivity(), "click_me_vod", null);
                break;
            case R.id.tv_addressbook:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The address book needs a session; anonymous taps go to login, but
                // trackAddressBook below still fires for both.
                if (AccountManager.getInstance().isLoggedIn()) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), AddressBookActivity.class);
                    startActivity(intent);
                    TransitionUtils.startEnterAnim(getActivity());
                } else {
                    promptLogin();
                }
                trackAddressBook();
                break;
            case R.id.rl_help_feedback:
                // No fast-click guard applies here; openHelpFeedback opens the feedback page with
                // its own callbacks.
                openHelpFeedback();
                break;
            case R.id.rl_teacher_manager:
                if (ClickUtils.isFastClick()) {
                    LogUtils.w(TAG, "你点击得太快了，请稍后再点击");
                    return;
                }
                // The dot is consumed only on the first-use path: it must be visible and the
                // first-use preference still true. With teacherGuideState 1, the dot is hidden (1
                // is not > 1), the state drops to 0 and the preference is written false, so later
                // refreshes keep it hidden.
                if (teacherManagerDot.getVisibility() == View.VISIBLE
                        && PreferenceHelper.getInstance(getContext()).getBoolean("key_teacher_manage_assignment_first_use", true)) {
                    teacherManagerDot.setVisibility(teacherGuideState > 1 ? View.VISIBLE : View.GONE);
                    teacherGuideState --;
                    PreferenceHelper.getInstance(getContext()).putBoolean("key_teacher_manage_assignment_first_use", false);
                }
                if (AccountManager.getInstance().isLoggedIn()) {
                    // The management page is the remote base URL plus "mbiz/manage"; opening it
                    // also clears both teacher activity preferences, so the activity icon stays
                    // hidden on later refreshes.
                    WebBrowserHelper.getInstance().openWebBrowser(getActivity(), "", RemoteConfig.getInstance().getString("ct_web_browser_url_v6") + "mbiz/manage", false);
                    teacherActivityIcon.setVisibility(View.INVISIBLE);
                    PreferenceHelper.getInstance(getActivity()).putBoolean("teacher_activity", false);
                    PreferenceHelper.getInstance(getActivity()).putBoolean("teacher_activity_dot", false);
                    trackTeacherManager();
                } else {
                    promptLogin();
                }
                break;
            case R.id.my_interest:
                if (ClickUtils.isFastClick()) {
                    LogUtils.w(TAG, "你点击得太快了，请稍后再点击");
                    return;
                }
                // The reset event is logged before openInterestPage, so it is recorded even when
                // that method stops on a missing network.
                AnalyticsAgent.onEvent(getActivity(), "mytab_tag_reset", null);
                openInterestPage();
                break;
            case R.id.rl_setting:
                // Settings opens without a login check.
                Intent intent = new Intent();
                intent.setClass(getActivity(), MySettingActivity.class);
                startActivity(intent);
                TransitionUtils.startEnterAnim(getActivity());
                break;
            case R.id.ll_user_part:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The personal page is opened with the current user id and the argument 13 as
                // passed here.
                if (AccountManager.getInstance().isLoggedIn()) {
                    PersonalModuleService personCmbService = ModuleBridge.getInstance().getService(PersonalModuleService.class);
                    if (personCmbService != null) {
                        personCmbService.openPersonalPage(getActivity(), userId, 13);
                    }
                    trackMyEntrance("mypage", userId, 0);
                } else {
                    promptLogin();
                }
                break;
            case R.id.header_anonymous:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The "position" value "start" tags this login as coming from the anonymous
                // header.
                HashMap<String, Object> map = new HashMap<>();
                map.put("position", "start");
                AnalyticsAgent.onEvent(getActivity(), "loginclick", map);
                promptLogin();
                break;
            case R.id.rl_my_study_record:
                // Study record opens without a login check and without a fast-click guard.
                StudyModuleService studyService = ModuleBridge.getInstance().getService(StudyModuleService.class);
                if (studyService != null) {
                    studyService.openStudyRecord(getActivity(), 1);
                }
                EventTracker.getInstance().newEvent(getActivity(), "LearningRecord").send();
                break;
            case R.id.rl_scholarship:
                if (ClickUtils.isFastClick()) {
                    LogUtils.w(TAG, "你点击得太快了，请稍后再点击");
                    return;
                }
                // Scholarship uses the same remote-URL pattern as balance, with "scholarship_url".
                if (AccountManager.getInstance().isLoggedIn()) {
                    WebBrowserHelper.getInstance().openWebBrowser(getActivity(), "", RemoteConfig.getInstance().getString("scholarship_url"), false);
                    trackScholarship();
                } else {
                    AccountManager.getInstance().login(getActivity(), false, null);
                }
                break;
            case R.id.rl_my_post:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (AccountManager.getInstance().isLoggedIn()) {
                    ForumModuleService forumService = ModuleBridge.getInstance().getService(ForumModuleService.class);
                    if (forumService != null) {
                        forumService.openMyPosts(getActivity());
                    }
                } else {
                    promptLogin();
                }
                // Sent regardless of login, always with reddot "0", because this entry shows no
                // dot.
                EventTracker.getInstance().newEvent(getActivity(), "ralnotor_my_entrance").put("reddot", (Object) "0").put("action", (Object) "mythreads").send();
                break;
            case R.id.rl_my_assignment:
                // Clears the per-user hot flag that updateAssignmentDot reads, so the assignment
                // dot stays hidden on later refreshes for this user.
                if (AccountManager.getInstance().isLoggedIn()) {
                    //保存key倒SP里面
                    PreferenceHelper.getInstance(getAppContext())
                            .putUserBoolean(String.valueOf(AccountManager.getInstance().getUserId()), "key_assignment_myself_task_hot", false);
                }
                // The ASSIGNMENT notification is sent for anonymous users too, so observers
                // re-read the flag either way.
                final RedDotVo assignmentRedDotVo = new RedDotVo();
                assignmentRedDotVo.setType(RedDotVo.TYPE.ASSIGNMENT);
                ProxyFactory.getInstance().getRedDotProxy().notifyRedDot(assignmentRedDotVo);
                if (AccountManager.getInstance().isLoggedIn()) {
                    ForumModuleService forumService = ModuleBridge.getInstance().getService(ForumModuleService.class);
                    if (forumService != null) {
                        forumService.openMyAssignments(getActivity());
                    }
                } else {
                    AccountManager.getInstance().login(getActivity(), false, null);
                }
                break;
            case R.id.image_12_12:
                // adConfig is non-null only after loadAdConfig accepted an enabled config, so a
                // click before that just logs a warning.
                if (adConfig != null && adConfig.getData() != null) {
                    openUrl(adConfig.getData().getUrl());
                } else {
                    LogUtils.w("MeFragment", "mADConfigVo.getData() must be not null!!!");
                }
                break;
            case R.id.arrow_study_remind:
                // The network check runs before the fast-click and login checks, so an offline tap
                // always shows the network toast.
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    ToastUtils.showText(getActivity(), getResources().getString(R.string.cc_comment_toast_network_error_tip));
                    return;
                }
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if(!AccountManager.getInstance().isLoggedIn()){
                    promptLogin();
                    return;
                }
                // While a check is in flight, further taps return here without starting another
                // request.
                if (studyRemindLoading) {
                    return;
                }
                studyRemindLoading = true;
                // The success callback receives whether a study remind exists; the second callback
                // handles failure and only clears the loading flag.
                StudyRemindHelper.INSTANCE.checkStudyRemind(getActivity(), false, true, new OneArgFunction<Boolean, UnitResult>() {
                    @Override
                    public UnitResult invoke(Boolean isExist) {
                        // Returns without touching dialogs if the host activity is gone or
                        // finishing by the time the result arrives.
                        if (getActivity() == null || getActivity().isFinishing()) return null;
                        if (isExist) {
                            StudyRemindHelper.INSTANCE.showStudyRemindDialog(getActivity(), new StudyRemindDialog.Listener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onConfirm(DialogInterface dialog) {
                                    dialog.dismiss();
                                    // The session is checked again on confirm, because the dialog
                                    // can stay open across a logout.
                                    if (AccountManager.getInstance().isLoggedIn()) {
                                        checkWeChatConfig();
                                        trackWeChatClick();
                                    } else {
                                        // The interceptor proceeds immediately; checkWeChatConfig
                                        // runs only from onLoginSuccess.
                                        AccountManager.getInstance().login(getActivity(), false, new LoginFlow.Callback() {
                                            @Override
                                            public void onIntercept(LoginFlow.Chain task) {
                                                task.proceed();
                                            }

                                            @Override
                                            public void onLoginSuccess() {
                                                checkWeChatConfig();
                                                trackWeChatClick();
                                            }
                                        });
                                    }
                                }
                            });
                            // Logged when the dialog is shown, separately from the click event
                            // logged on confirm.
                            trackWeChatExist();
                        } else {
                            ToastUtils.showText(getActivity(), getString(R.string.me_study_remind_tip));
                        }
                        // Cleared at the end of the success path so the arrow accepts taps again.
                        studyRemindLoading = false;
                        return null;
                    }
                }, new NoArgFunction<UnitResult>() {
                    @Override
                    public UnitResult invoke() {
                        // Failure path of the check: only the loading flag is reset, with no
                        // toast.
                        studyRemindLoading = false;

                        return null;
                    }
                });
                break;
            // Both toolbar header views share this branch, so the collapsed toolbar behaves like
            // the user area of the expanded header.
            case R.id.me_toolbar_headview:
            case R.id.me_toolbar_anonymous_header:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (AccountManager.getInstance().isLoggedIn()) {
                    PersonalModuleService personCmbService = ModuleBridge.getInstance().getService(PersonalModuleService.class);
                    if (personCmbService != null) {
                        personCmbService.openPersonalPage(getActivity(), userId, 13);
                    }
                } else {
                    promptLogin();
                }
                break;
            default:
                break;
        }
    }

    /**
     * SchemeRouter gets the URL first; only an unhandled, non-empty URL falls back to the in-app
     * web browser, so an empty URL that the router rejects opens nothing.
     */
    private void openUrl(String url) {
        if (!SchemeRouter.getInstance().handle(getActivity(), url, false, false)) {
            if (!TextUtils.isEmpty(url)) {
                WebBrowserHelper.getInstance().openUrl(getActivity(), "", url);
            }
        }
    }

    /**
     * Binds every view field and attaches this fragment as click listener; the refresh methods
     * depend on these fields being assigned.
     */
    private void initViews(View view) {
        initToolbar(view);
        userIcon = (CircleImageViewV2) view.findViewById(R.id.user_icon);
        nicknameText = (TextView) view.findViewById(R.id.text_nickname);
        myReverseLayout = (RelativeLayout) view.findViewById(R.id.rl_my_reverse);
        orderLayout = (RelativeLayout) view.findViewById(R.id.rl_order);
        myDownloadLayout = (RelativeLayout) view.findViewById(R.id.rl_my_download);
        downloadDot = (ImageView) view.findViewById(R.id.image_my_download_dot);
        downloadNumText = (TextView) view.findViewById(R.id.text_my_download_num);
        helpFeedbackLayout = (RelativeLayout) view.findViewById(R.id.rl_help_feedback);
        focusFansView = view.findViewById(R.id.ll_focus_fans);
        RelativeLayout focusLayout = (RelativeLayout) view.findViewById(R.id.rl_focus);
        RelativeLayout fanLayout = (RelativeLayout) view.findViewById(R.id.rl_fan);
        focusCountText = (TextView) view.findViewById(R.id.text_focus_num);
        fanCountText = (TextView) view.findViewById(R.id.text_fan_num);
        fanDot = (ImageView) view.findViewById(R.id.image_fan_dot);
        couponLayout = (RelativeLayout) view.findViewById(R.id.rl_coupon);
        teacherManagerLayout = (RelativeLayout) view.findViewById(R.id.rl_teacher_manager);
        teacherManagerDot = view.findViewById(R.id.text_teacher_manager_dot);
        helpFeedbackDot = (ImageView) view.findViewById(R.id.image_me_item_help_feedback_dot);
        signImage = (ImageView) view.findViewById(R.id.image_sign);

        assignmentDot = view.findViewById(R.id.text_me_assignment_dot);
        toolbarLayout = view.findViewById(R.id.me_toolbar_ll);

        userPartView = view.findViewById(R.id.ll_user_part);

        userHeader = view.findViewById(R.id.header_user);
        anonymousHeader = view.findViewById(R.id.header_anonymous);
        reverseStatusTip = (ImageView) view.findViewById(R.id.tip_reverse_status);
        payTip = view.findViewById(R.id.tip_pay);
        couponCountText = (TextView) view.findViewById(R.id.text_coupon_num);
        deprecateTip = view.findViewById(R.id.tip_deprecate_soon);
        settingView = view.findViewById(R.id.rl_setting);

        mySubscribeLayout = (RelativeLayout) view.findViewById(R.id.rl_my_subscribe);
        subscribeDot = view.findViewById(R.id.subscribe_dot);
        // Starts hidden; updateSubscribeDot decides the real state during refreshUserState.
        subscribeDot.setVisibility(View.GONE);

        balanceLayout = (RelativeLayout) view.findViewById(R.id.rl_balance);
        studyRecordLayout = (RelativeLayout) view.findViewById(R.id.rl_my_study_record);
        scholarshipLayout = (RelativeLayout) view.findViewById(R.id.rl_scholarship);
        scholarshipLayout.setOnClickListener(this);

        myInterestView = view.findViewById(R.id.my_interest);
        addressBookView = view.findViewById(R.id.my_addressbook);
        myPostLayout = (RelativeLayout) view.findViewById(R.id.rl_my_post);
        myAssignmentLayout = (RelativeLayout) view.findViewById(R.id.rl_my_assignment);

        adImage = (ImageView) view.findViewById(R.id.image_12_12);
        // The header background height is set from screen width in a 200:375 ratio; a width of 0
        // or less leaves the layout height from XML.
        int screenWidth = ScreenUtils.getScreenWidth(AppContextHolder.getInstance().getContext());
        if (screenWidth > 0) {
            // Integer math: a 1080 px wide screen gives 1080 * 200 / 375 = 576 px of height.
            view.findViewById(R.id.rl_head_bg).setLayoutParams(new CollapsingToolbarLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, screenWidth * 200 / 375));
        }
        studyRemindView = view.findViewById(R.id.rl_study_remind);
        teacherActivityIcon = (ImageView) view.findViewById(R.id.text_teacher_manager_activity);
        myReverseLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        myDownloadLayout.setOnClickListener(this);
        helpFeedbackLayout.setOnClickListener(this);
        focusLayout.setOnClickListener(this);
        fanLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        anonymousHeader.setOnClickListener(this);
        settingView.setOnClickListener(this);
        userPartView.setOnClickListener(this);
        mySubscribeLayout.setOnClickListener(this);
        teacherManagerLayout.setOnClickListener(this);
        balanceLayout.setOnClickListener(this);
        studyRecordLayout.setOnClickListener(this);
        myInterestView.setOnClickListener(this);
        myPostLayout.setOnClickListener(this);
        myAssignmentLayout.setOnClickListener(this);
        adImage.setOnClickListener(this);
        view.findViewById(R.id.arrow_study_remind).setOnClickListener(this);
        // Shows a count of 0 until refreshDownloadCount delivers the real number.
        downloadNumText.setText(getString(R.string.section, 0));

        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getActivity());
        // With a translucent status bar the content draws under it, so the toolbar, its layout and
        // the three top views are pushed down by the status bar height.
        if (StatusBarUtils.isTranslucentStatusSupported()) {
            // The toolbar grows by the status bar height; a 56 px toolbar with a 24 px status bar
            // becomes 80 px, and its layout gets 24 px more top padding.
            toolbar.getLayoutParams().height += statusBarHeight;
            toolbarLayout.setPadding(toolbarLayout.getPaddingLeft(),
                    toolbarLayout.getPaddingTop() + statusBarHeight,
                    toolbarLayout.getPaddingRight(),
                    toolbarLayout.getPaddingBottom());
            // Each margin shift runs only when the view's params support margins, so a layout
            // change to other params skips it rather than failing.
            if (myInterestView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) myInterestView.getLayoutParams();
                layoutParams.topMargin += statusBarHeight;
                myInterestView.setLayoutParams(layoutParams);
            }


            if (addressBookView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) addressBookView.getLayoutParams();
                layoutParams.topMargin += statusBarHeight;
                addressBookView.setLayoutParams(layoutParams);
            }

            if (adImage.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) adImage.getLayoutParams();
                layoutParams.topMargin += statusBarHeight;
                adImage.setLayoutParams(layoutParams);
            }
        }

        // The address book text is bound last but listens to clicks like the other entries.
        addressBookText = (TextView) view.findViewById(R.id.tv_addressbook);
        addressBookText.setOnClickListener(this);
    }

    /**
     * Binds the collapsed toolbar views and wires the app bar so the toolbar only appears once the
     * header is fully collapsed.
     */
    private void initToolbar(View view) {
        toolbarHeadIcon = (CircleImageViewV2) view.findViewById(R.id.me_toolbar_headview);
        toolbarLoginHeader = view.findViewById(R.id.me_toolbar_login_header);
        toolbarAnonymousHeader = (ImageView) view.findViewById(R.id.me_toolbar_anonymous_header);
        toolbarHeadIcon.setOnClickListener(this);
        toolbarAnonymousHeader.setOnClickListener(this);
        toolbar = (Toolbar) view.findViewById(R.id.me_toolbar);
        topShadow = view.findViewById(R.id.iv_top_shadow);
        AppBarLayout appBarLayout = (AppBarLayout) view.findViewById(R.id.me_appbar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // On collapse the toolbar header is chosen from the login state at that moment, so
                // a login made while expanded is reflected on the next collapse.
                if (state == State.COLLAPSED) {
                    toolbar.setVisibility(View.VISIBLE);
                    toolbarAnonymousHeader.setVisibility(AccountManager.getInstance().isLoggedIn() ? View.GONE : View.VISIBLE);
                    toolbarLoginHeader.setVisibility(AccountManager.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);
                    topShadow.setVisibility(View.VISIBLE);
                } else if (state == State.EXPANDED) {
                    toolbar.setVisibility(View.GONE);
                    topShadow.setVisibility(View.GONE);
                } else {
                    toolbar.setVisibility(View.GONE);
                    topShadow.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * A null response or null data returns early and leaves the sign image as it was.
     */
    private void updateSignImage(SellerSignInfoVo sellerSignInfoVo) {
        if (sellerSignInfoVo == null || sellerSignInfoVo.getData() == null) {
            return;
        }
        SellerSignInfoDataVo data = sellerSignInfoVo.getData();
        // The sign state takes precedence over the auth state. Business type 1 picks the
        // organization drawable and 2 the personal one, for both states; any other type hides the
        // image.
        if (data.isSign()) {
            //已签约
            if (data.getBusinessType() == 1) {
                //企业
                setSignImageResource(R.drawable.cc_weike_organization_sign);
            } else if (data.getBusinessType() == 2) {
                //个人
                setSignImageResource(R.drawable.personal_sign);
            } else {
                signImage.setVisibility(View.GONE);
            }
        } else if (data.isAuth()) {
            //已认证
            if (data.getBusinessType() == 1) {
                setSignImageResource(R.drawable.cc_weike_organization_auth);
            } else if (data.getBusinessType() == 2) {
                setSignImageResource(R.drawable.personal_auth);
            } else {
                signImage.setVisibility(View.GONE);
            }
        } else {
            //都不为真
            signImage.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the drawable and makes the image visible, so each chosen badge is shown.
     */
    private void setSignImageResource(int id) {
        signImage.setImageResource(id);
        signImage.setVisibility(View.VISIBLE);
    }

    /**
     * Subscribes to login, logout, and the three observables of the red-dot proxy; each
     * registration has a matching removal in unregisterListeners.
     */
    private void registerListeners() {
        AccountNotifier.getInstance().registerLoginListener(accountListener);
        AccountNotifier.getInstance().registerLogoutListener(accountResetListener);
        ProxyFactory.getInstance().getRedDotProxy().getRedDotObservable().addObserver(this);
        ProxyFactory.getInstance().getRedDotProxy().getFollowListObservable().addObserver(this);
        ProxyFactory.getInstance().getRedDotProxy().getFollowCountObservable().addObserver(this);
    }

    private void unregisterListeners() {
        AccountNotifier.getInstance().unregisterLoginListener(accountListener);
        AccountNotifier.getInstance().unregisterLogoutListener(accountResetListener);
        ProxyFactory.getInstance().getRedDotProxy().getRedDotObservable().deleteObserver(this);
        ProxyFactory.getInstance().getRedDotProxy().getFollowListObservable().deleteObserver(this);
        ProxyFactory.getInstance().getRedDotProxy().getFollowCountObservable().deleteObserver(this);
    }

    /**
     * Recomputes every part of the screen from current state: items that apply with or without a
     * session come first, then the signed-in or anonymous header.
     */
    private void refreshUserState() {
        // Download count, dots, teacher icon, seller sign, study remind and ad slot each check
        // login themselves where it matters.
        refreshDownloadCount();
        updateDownloadDot();
        updateFansDot();
        updateAssignmentDot();
        updateSubscribeDot();
        updateTeacherActivityDot();
        refreshSellerSign();
        loadStudyRemindState();
        loadAdConfig();
        // When hosted by IndexActivity, its tab red dot is refreshed too, so the tab badge tracks
        // the dots shown here.
        if (getActivity() != null && getActivity() instanceof IndexActivity) {
            ((IndexActivity) getActivity()).refreshMeTabRedDot();
        }
        if (AccountManager.getInstance().isLoggedIn()) {
            // Resets the guide counter from the first-use preference: true gives 1 and a visible
            // dot, false gives 0 and a hidden dot.
            boolean firstUse = PreferenceHelper.getInstance(getContext()).getBoolean("key_teacher_manage_assignment_first_use", true);
            teacherGuideState = firstUse ? 1 : 0;
            teacherManagerDot.setVisibility(teacherGuideState > 0 ? View.VISIBLE : View.GONE);
            showLoggedInState();

            // The nickname is shown when non-empty; otherwise the user name is used.
            if (!TextUtils.isEmpty(UserInfoStore.getInstance().getNickName())) {
                nicknameText.setText(UserInfoStore.getInstance().getNickName());
            } else {
                nicknameText.setText(UserInfoStore.getInstance().getUserName());
            }
            // With an avatar already fetched this session, both header images reuse the stored URL
            // instead of a network call.
            if (avatarLoaded) {
                String url = UserInfoStore.getInstance().getAvatarUrl();
                AppImageLoader.getInstance().displayImage(url, userIcon, displayOptions);
                AppImageLoader.getInstance().displayImage(url, toolbarHeadIcon, displayOptions);
            } else {
                //拉取用户信息，刷新头像
                ProxyCallback<UserHeadInfoVo> personCenterCallback = new ProxyCallback<UserHeadInfoVo>() {

                    // Failure is ignored, leaving avatarLoaded false, so the next refresh tries
                    // again.
                    @Override
                    public void onFailure(Integer errorCode, String msg) {

                    }

                    @Override
                    public void onSuccess(UserHeadInfoVo userHeadInfoBean) {
                        // Only a non-null response marks the avatar as loaded and stores its URL
                        // for reuse.
                        if (userHeadInfoBean != null) {
                            avatarLoaded = true;
                            UserInfoStore.getInstance().setAvatarUrl(userHeadInfoBean.getAvatarUrl());
                            AppImageLoader.getInstance().displayImage(userHeadInfoBean.getAvatarUrl(), userIcon, displayOptions);
                            AppImageLoader.getInstance().displayImage(userHeadInfoBean.getAvatarUrl(), toolbarHeadIcon, displayOptions);
                        }
                    }
                };
                // Requests head info for the current user id with the arguments 0 and true as
                // passed here.
                ProxyFactory.getInstance().getUserProxy().getUserHeadInfo(AccountManager.getInstance().getUserId(), 0, true, personCenterCallback);
            }
            refreshFollowCount();
        } else {
            // The anonymous branch zeroes both counts and their texts and shows the default icon,
            // so nothing from a previous account stays on screen.
            teacherManagerDot.setVisibility(View.GONE);
            showAnonymousState();
            focusCountText.setText("0");
            fanCountText.setText("0");
            followingCount = 0;
            followedMeCount = 0;
            fanDot.setVisibility(View.GONE);
            userIcon.setImageResource(R.drawable.anonymous_icon);
            toolbarHeadIcon.setImageResource(R.drawable.anonymous_icon);
        }
    }

    /**
     * Chooses between the ad image and the interest entry for the same header slot: an enabled
     * config shows the ad, anything else shows the interest entry.
     */
    private void loadAdConfig() {
        ProxyFactory.getInstance().getConfigProxy().getMeAdConfig(UiThreadCallback.wrap(new ProxyCallback<ADConfigVo>() {
            @Override
            public void onSuccess(@Nullable ADConfigVo configVo) {
                // Returns early when isViewInvalid reports true, so views are not touched after
                // they are gone.
                if (isViewInvalid()) return;
                // Only getEnable() == 1 counts as enabled; a null config, null data or any other
                // value falls back to the interest entry.
                if (configVo != null && configVo.getData() != null && configVo.getData().getEnable() == 1) {
                    adConfig = configVo;
                    myInterestView.setVisibility(View.GONE);
                    adImage.setVisibility(View.VISIBLE);

                    ImageLoadUtils.loadImage((ImageView) adImage, (Object) configVo.getData().getIcon());
                } else {
                    myInterestView.setVisibility(View.VISIBLE);
                    adImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(@Nullable Integer errorCode, @Nullable String msg) {
                // A failed request falls back to the interest entry, so the slot never stays
                // empty.
                if (isViewInvalid()) return;
                myInterestView.setVisibility(View.VISIBLE);
                adImage.setVisibility(View.GONE);
            }
        }));
    }

    /**
     * Swaps both the expanded header and the toolbar header to their anonymous versions, and hides
     * the follow/fan row and the reverse tip.
     */
    private void showAnonymousState() {
        anonymousHeader.setVisibility(View.VISIBLE);
        userHeader.setVisibility(View.GONE);
        focusFansView.setVisibility(View.GONE);
        reverseStatusTip.setVisibility(View.GONE);
        toolbarAnonymousHeader.setVisibility(View.VISIBLE);
        toolbarLoginHeader.setVisibility(View.GONE);
    }

    /**
     * Signed-in counterpart of showAnonymousState; the reverse tip is left alone because
     * loadAlertStatus decides it.
     */
    private void showLoggedInState() {
        anonymousHeader.setVisibility(View.GONE);
        userHeader.setVisibility(View.VISIBLE);
        focusFansView.setVisibility(View.VISIBLE);
        toolbarAnonymousHeader.setVisibility(View.GONE);
        toolbarLoginHeader.setVisibility(View.VISIBLE);
    }

    private void updateFansDot() {
        int userId = AccountManager.getInstance().getUserId();
        // Fans dot state is per user id, read from RedDotManager.
        if (RedDotManager.getInstance().hasFansRedDot(userId)) {
            if (fanDot != null) {
                fanDot.setVisibility(View.VISIBLE);
            }
        } else {
            if (fanDot != null) {
                fanDot.setVisibility(View.GONE);
            }
        }
    }

    private void updateSubscribeDot() {
        int userId = AccountManager.getInstance().getUserId();
        if (RedDotManager.getInstance().hasSubscribeRedDot(userId)) {
            if (subscribeDot != null) {
                subscribeDot.setVisibility(View.VISIBLE);
            }
        } else {
            if (subscribeDot != null) {
                subscribeDot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Look-back dot state is per user id, read through LookBackRedDotHelper with the activity as
     * context.
     */
    private void updateDownloadDot() {
        if (LookBackRedDotHelper.INSTANCE.hasRedDot(getActivity(), AccountManager.getInstance().getUserId())) {
            if (downloadDot != null) {
                downloadDot.setVisibility(View.VISIBLE);
            }
        } else {
            if (downloadDot != null) {
                downloadDot.setVisibility(View.GONE);
            }
        }
    }

    /***
     * 更新我的作业的红点
     */
    private void updateAssignmentDot() {
        // Defaults to hidden; only a signed-in user with the per-user hot flag set sees the dot.
        boolean showHotPoint = false;
        if (AccountManager.getInstance().isLoggedIn()) {
            //读取是否点击过我的作业tab，来看红点显示还是隐藏
            showHotPoint = PreferenceHelper.getInstance(getAppContext())
                    .getUserBoolean(String.valueOf(AccountManager.getInstance().getUserId()), "key_assignment_myself_task_hot", false);
        }

        // Null-checked because observer callbacks can run before initViews binds the view.
        if (assignmentDot != null) {
            assignmentDot.setVisibility(showHotPoint ? View.VISIBLE : View.GONE);
        }
    }

    private void updateTeacherActivityDot() {
        if (teacherActivityIcon != null) {
            // Visible only when signed in and the "teacher_activity" preference is true; the
            // teacher-manager click clears that preference.
            teacherActivityIcon.setVisibility(AccountManager.getInstance().isLoggedIn()
                    && PreferenceHelper.getInstance(getActivity()).getBoolean("teacher_activity", false)
                    ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Queries the download manager and writes the entry count to the download label on the UI
     * thread.
     */
    public void refreshDownloadCount() {
        DownloadQuery.Callback<OCSDownloadInfo> callback = new DownloadQuery.Callback<OCSDownloadInfo>() {
            @Override
            public boolean onResult(final int status, OCSDownloadInfo... infos) {
                // The callback can arrive after the fragment is detached, so a missing activity
                // stops here; returning true in that case too.
                final Activity activity = getActivity();
                if (activity == null) return true;
                // isDestroyed exists only from API 17; older versions skip that check and rely on
                // isFinishing.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed()) {
                    if (!activity.isFinishing()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Status 0 is treated as success; any other status only logs the
                                // failure message and leaves the label unchanged.
                                if (status == 0) {
                                    // No entries hides the label; three entries set it to the
                                    // R.string.section format with 3 and make it visible.
                                    if (infos == null || infos.length == 0) {
                                        if (downloadNumText != null) {
                                            downloadNumText.setVisibility(View.GONE);
                                        }
                                    } else {
                                        if (downloadNumText != null) {
                                            downloadNumText.setText(getActivity().getString(R.string.section, infos.length));
                                            downloadNumText.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    LogUtils.d(TAG, getActivity().getString(R.string.fetch_look_back_num_fail));
                                }
                            }
                        });
                    }
                }
                return true;
            }
        };
        DownloadManagerHelper.getInstance().queryDownloads(callback);
    }

    /**
     * Only fetches for a signed-in user; the follower count from the response updates
     * followedMeCount and the fan label.
     */
    private void refreshFollowCount() {
        if (AccountManager.getInstance().isLoggedIn()) {
            int userId = AccountManager.getInstance().getUserId();
            ProxyCallback<PersonFollowCountVo> callback = new ProxyCallback<PersonFollowCountVo>() {
                @Override
                public void onSuccess(PersonFollowCountVo countVo) {
                    // A null response returns without touching the current count.
                    if (countVo == null) {
                        return;
                    }
                    followedMeCount = countVo.getFollowedMeCount();
                    // setFanCountText posts the update to the UI thread, so this callback need not
                    // already run there.
                    setFanCountText(followedMeCount);
                }

                @Override
                public void onFailure(Integer errorCode, String msg) {
                    LogUtils.e(TAG, "Error = [" + msg + "]" + errorCode);
                }
            };
            ProxyFactory.getInstance().getPersonProxy().getFollowCount(userId, callback);
        }
    }

    /**
     * Runs the follow table query on TaskExecutor and posts the count through setFocusCountText.
     */
    private void loadFollowingCount() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // A null or empty list gives 0; otherwise the count is the list size, for example
                // 12 stored follows show 12.
                final List<FollowVo> followList = FollowDao.getInstance().queryAll();
                if (followList == null || followList.size() == 0) {
                    followingCount = 0;
                } else {
                    followingCount = followList.size();
                }
                // followingCount is written from the task before posting, so a click after this
                // point uses the new number.
                setFocusCountText(followingCount);
            }
        });
    }

    /**
     * Shared guard for count labels: no activity, a destroyed one (API 17+) or a finishing one
     * drops the update.
     */
    private void setFanCountText(final int count) {
        Activity activity = getActivity();
        if (activity == null) return;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed()) {
            if (!activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // CountFormatter turns the raw count into the displayed text.
                        fanCountText.setText(CountFormatter.format(getActivity(), count));
                    }
                });
            }
        }
    }

    private void setFocusCountText(final int count) {
        Activity activity = getActivity();
        if (activity == null) return;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed()) {
            if (!activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        focusCountText.setText(CountFormatter.format(getActivity(), count));
                    }
                });
            }
        }
    }

    /**
     * Builds the "ralnotor_my_entrance" event with action, user id, source "android" and the
     * red-dot flag, sent with the application context.
     */
    private void trackMyEntrance(String action, int userId, int redDotStatus) {
        //跟踪量
        final HashMap<String, Object> params = new HashMap<>();
        params.put("action", action);
        params.put("userid", userId);
        params.put("source", "android");
        params.put("reddot", redDotStatus);
        AnalyticsAgent.onEvent(AppContextHolder.getInstance().getContext(), "ralnotor_my_entrance", params);
    }

    /**
     * Fetches the live/reservation alert for the current user and sets the reverse tip icon from
     * its type.
     */
    public void loadAlertStatus() {
        if (AccountManager.getInstance().isLoggedIn()) {
            int userId = AccountManager.getInstance().getUserId();
            // The pid is read only while signed in; the outer check already guarantees that, so
            // the empty-string branch is not reached here.
            String pid = AccountManager.getInstance().isLoggedIn() ? UserInfoStore.getInstance().getPid() : "";
            ProxyFactory.getInstance().getPersonProxy().getReverseAlert(userId, pid,
                    UiThreadCallback.wrap(new ProxyCallback<ReverseAlertVo>() {
                        @Override
                        public void onSuccess(ReverseAlertVo vo) {
                            // A response arriving after the fragment is removed is dropped.
                            if (!isAdded())
                                return;
                            if (vo == null || vo.getData() == null) {
                                return;
                            }
                            // Only successful responses change the tip; an unsuccessful one leaves
                            // both the tip and reverseAlertType as they were.
                            if (vo.isSuccess()) {
                                reverseStatusTip.setVisibility(View.VISIBLE);

                                if (vo.getData().getAlertType() == 2) { //直播中
                                    reverseStatusTip.setImageResource(R.drawable.icon_me_living);
                                } else if (vo.getData().getAlertType() == 1) { //预约中
                                    reverseStatusTip.setImageResource(R.drawable.icon_me_live_ready);
                                } else {
                                    reverseStatusTip.setVisibility(View.GONE);
                                }
                                // Stored for every successful response, including types that hide
                                // the tip, so trackReservation reports "live_nothing" for those.
                                reverseAlertType =  vo.getData().getAlertType();
                            }  //else do nothing.
                        }

                        @Override
                        public void onFailure(Integer errorCode, String msg) {
                            LogUtils.d(TAG, "Error = [" + msg + "]" + errorCode);
                        }
                    }));
        }
    }

    /**
     * Dispatches on the observable's class: red-dot changes re-run one updater on the UI thread,
     * follow-list changes reload the local count, and follow-count changes refetch the fan count.
     */
    @Override
    public void update(Observable observable, final Object data) {
        if (observable instanceof RedDotObservable) {
            // The payload is cast to RedDotVo; its type selects which dot is recomputed.
            final RedDotVo redDot = (RedDotVo) data;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (redDot.getType()) {
                        case MY_SUBSCRIBE:
                            updateSubscribeDot();
                            break;
                        case FANS:
                            updateFansDot();
                            break;
                        case LOOK_BACK:
                            updateDownloadDot();
                            refreshDownloadCount();
                            break;
                        // There is no break after the assignment update, so an ASSIGNMENT
                        // notification also re-runs updateTeacherActivityDot.
                        case ASSIGNMENT:
                            updateAssignmentDot();
                        case TEACHER_ACTIVITY:
                            updateTeacherActivityDot();
                            break;
                        // Types not listed, including HELP_FEEDBACK and TEACHER sent by this
                        // fragment itself, cause no update here.
                        default:
                            break;
                    }
                }
            });
        } else if (observable instanceof FollowListObservable) {
            // loadFollowingCount already runs on TaskExecutor and posts its own UI update, so no
            // thread switch is needed here.
            loadFollowingCount();
        } else if (observable instanceof FollowCountObservable) {
            // The fan count refetch is posted only while attached; a notification after detach is
            // ignored.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshFollowCount();
                    }
                });
            }
        }
    }

    /**
     * Opens the interest selector for the "mytab" source, after a network check that shows a toast
     * and stops when offline.
     */
    private void openInterestPage() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.showRes(getActivity(), R.string.networkIsUnavailable);
            return;
        }
        // refreshListener is wrapped in InterestChangeHandler, so a completed change reaches the
        // host through RefreshCallback.
        InterestSelector.getInstance().open(getActivity(),
                true, false, "mytab",
                new InterestChangeHandler(refreshListener));
    }

    /**
     * Forwards interest changes to the host activity's onRefresh when it implements
     * RefreshCallback; otherwise the change is only saved by the selector.
     */
    InterestChangeListener refreshListener = new InterestChangeListener() {
        @Override
        public void onInterestChanged() {
            if (refreshCallback != null) {
                refreshCallback.onRefresh();
            }
        }
    };

    private void trackReservation(){
        final HashMap<String, Object> params = new HashMap<>();
        // Maps the stored alert type: 1 becomes "ready", 2 "live", and 0 or any other value
        // "live_nothing".
        params.put("status",
                reverseAlertType == 1 ? "ready" : reverseAlertType == 2 ? "live" : "live_nothing");
        params.put("userid", AccountManager.getInstance().getUserId());
        params.put("dev_type", "app");
        AnalyticsAgent.onEvent(AppContextHolder.getInstance().getContext(), "myreservation", params);
    }

    private void trackCoupon(){
        final HashMap<String, Object> params = new HashMap<>();
        params.put("userid", AccountManager.getInstance().getUserId());
        params.put("source", "android");
        AnalyticsAgent.onEvent(AppContextHolder.getInstance().getContext(), "mycoupon_click", params);
    }

    /**
     * The user id is sent as a string here, unlike trackCoupon and trackOrder, which send it as a
     * number.
     */
    private void trackAccount() {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("userid", String.valueOf(AccountManager.getInstance().getUserId()));
        params.put("dev_type", "android");
        AnalyticsAgent.onEvent(AppContextHolder.getInstance().getContext(), "Me_MyAccout_Click", params);
    }

    private void trackScholarship() {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("userid", String.valueOf(AccountManager.getInstance().getUserId()));
        AnalyticsAgent.onEvent(AppContextHolder.getInstance().getContext(), "my_scholarship_cilck", params);
    }

    private void trackTeacherManager() {
        final HashMap<String, Object> params = new HashMap<>();
        AnalyticsAgent.onEvent(AppContextHolder.getInstance().getContext(), "ralnotor_mine_iteacher", params);
    }

    /**
     * Starts login with no callback, so the screen updates later through accountListener rather
     * than here.
     */
    private void promptLogin() {
        AccountManager.getInstance().login(getActivity(), false, null);
    }


    /**
     * Opens the remote help/feedback page with the shared web callbacks plus a lifecycle callback
     * that pushes the unread badge into the page.
     */
    private void openHelpFeedback() {
        String url = RemoteConfig.getInstance().getString("help_feedback_url");
        X5HJWebBrowserSDK.WebViewCallback callback = WebBrowserHelper.getInstance().getWebViewCallback();
        BaseHJWebBrowserSDK.ShareCallback shareCallback = WebBrowserHelper.getInstance().getShareCallback();
        // onWebResume fires each time the page resumes, so the badge is re-sent after the user
        // returns from another screen.
        X5WebBrowserLifeCycleCallback.SimpleWebBrowserLifeCycleCallback lifeCycleCallback = new X5WebBrowserLifeCycleCallback.SimpleWebBrowserLifeCycleCallback() {
            @Override
            public void onWebResume(Context context, X5HJWebView x5HJWebView) {
                super.onWebResume(context, x5HJWebView);
                fetchFeedbackUnreadCount(new ProxyCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer num) {
                        // The page receives a boolean, not the count: 3 unread sends badge true, 0
                        // sends false.
                        String data = JsonParamBuilder.create()
                                .put("badge", num != 0).build();
                        WebJsEventHelper.callJSFireEvent(x5HJWebView, "set_faq_feedback_badge", data);
                        LogUtils.d("CCFeedback", "set badge success = " + (num != 0) + "， count = " + num);
                    }

                    @Override
                    public void onFailure(Integer code, String message) {
                        LogUtils.d("CCFeedback", "set badge failed: code " + code + ", message = " + message);
                    }
                });
            }
        };
        // A new WebJsInterface is passed per opening, along with the arguments true and 1 as given
        // here.
        WebBrowserHelper.getInstance().openWebBrowserWithCallbacks(getActivity(), "", url, new WebJsInterface(),
                true, 1, callback, shareCallback, lifeCycleCallback);
    }

    /**
     * Fetches the unread feedback count, then updates the help/feedback dot, persists it per user
     * and notifies the red-dot proxy.
     */
    private void refreshFeedbackBadge() {
        LogUtils.d("CCFeedback", "me tab set badge request");
        fetchFeedbackUnreadCount(new ProxyCallback<Integer>() {
            @Override
            public void onSuccess(final Integer count) {
                LogUtils.d("CCFeedback", "me tab set badge success = " + (count != 0) + "， count = " + count);
                // The result is handed to MainThreadExecutor before touching the view, because the
                // feedback callback's thread is not assumed.
                MainThreadExecutor.INSTANCE.run(new NoArgFunction() {
                    @Override
                    public UnitResult invoke() {
                        // Any positive count shows the dot; 0 hides it.
                        helpFeedbackDot.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                        int userId = AccountManager.getInstance().getUserId();
                        PreferenceHelper.getInstance(getAppContext())
                                .putUserBoolean(String.valueOf(userId), "help_feedback_red", count > 0);
                        // The persisted "help_feedback_red" flag plus this notification let other
                        // red-dot observers re-read the badge state.
                        RedDotVo vo = new RedDotVo();
                        vo.setType(RedDotVo.TYPE.HELP_FEEDBACK);
                        ProxyFactory.getInstance().getRedDotProxy().notifyRedDot(vo);
                        return null;
                    }
                });
            }

            @Override
            public void onFailure(Integer code, String message) {
                LogUtils.d("CCFeedback", "me tab set badge failed: code " + code + ", message = " + message);
            }
        });
    }

    private void fetchFeedbackUnreadCount(ProxyCallback<Integer> callback) {
        // The caller's callback is held until the result arrives, so the result is always
        // delivered.
        final ProxyCallback<Integer> resultCallback = callback;
        // Exceptions thrown while starting the request are turned into onFailure with code -1 and
        // the exception message, so callers handle them like a reported error.
        try {
            FeedbackAPI.getFeedbackUnreadCount(new IUnreadCountCallback() {
                @Override
                public void onSuccess(int i) {
                    if (resultCallback != null) {
                        resultCallback.onSuccess(i);
                    }
                }

                @Override
                public void onError(int i, String s) {
                    if (resultCallback != null) {
                        resultCallback.onFailure(i, s);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (resultCallback != null) {
                resultCallback.onFailure(-1, e.getMessage());
            }
        }
    }

    /**
     * Skipped when anonymous; otherwise fetches seller sign info and a tip count, which drive the
     * sign badge and the teacher-manager dot.
     */
    private void refreshSellerSign() {
        if (!AccountManager.getInstance().isLoggedIn()) {
            return;
        }
        ProxyCallback<Pair<SellerSignInfoVo, Integer>> callback = new ProxyCallback<Pair<SellerSignInfoVo, Integer>>() {

            @Override
            public void onFailure(Integer errorCode, String msg) {

            }

            @Override
            public void onSuccess(Pair<SellerSignInfoVo, Integer> pair) {
                // pair.first is the sign info, which may be null or hold null data; both updaters
                // handle that. pair.second is the tip count.
                updateSignImage(pair.first);
                updateTeacherRedDot(pair.first, pair.second);
            }
        };
        ProxyFactory.getInstance().getPersonProxy().getSellerSignInfo(callback);
    }

    /**
     * Decides the teacher-manager dot from seller status, a stored card type and the tip count,
     * persists the outcome in "key_teacher_red_dot", then notifies the red-dot proxy.
     */
    private void updateTeacherRedDot(SellerSignInfoVo sellerSignInfoVo, int postTips) {
        // The stored card type defaults to 2 when never written.
        int sellerCreateCardType = PreferenceHelper.getInstance(getAppContext())
                .getInt("seller_create_invite_card_type", 2);
        boolean isSeller = false;
        if (sellerSignInfoVo != null && sellerSignInfoVo.getData() != null) {
            isSeller = sellerSignInfoVo.getData().isSeller();
            // A seller with stored type 2 has it rewritten to 1; the local value keeps 2 for this
            // pass, so the dot logic below is unchanged this time.
            if(sellerCreateCardType == 2 && isSeller){
                PreferenceHelper.getInstance(getAppContext())
                        .putInt("seller_create_invite_card_type", 1);
            }
        }

        // Evaluates as (isSeller && type != 3) || postTips > 0. A seller with type 1 shows the
        // dot; a non-seller with postTips 0 falls to the else branch; any positive postTips shows
        // it regardless.
        if (isSeller && (sellerCreateCardType != 3) || (postTips > 0)) {
            teacherManagerDot.setVisibility(View.VISIBLE);
            PreferenceHelper.getInstance(getAppContext())
                    .putBoolean("key_teacher_red_dot", true);
        } else {
            // Without a seller or tip reason the dot falls back to the first-use preference, the
            // same rule refreshUserState applies.
            boolean firstUse = PreferenceHelper.getInstance(getContext()).getBoolean("key_teacher_manage_assignment_first_use", true);
            teacherManagerDot.setVisibility(firstUse ? View.VISIBLE : View.GONE);
            PreferenceHelper.getInstance(getAppContext())
                    .putBoolean("key_teacher_red_dot", false);
        }

        // The TEACHER notification is sent in both branches, after the preference is written.
        RedDotVo vo = new RedDotVo();
        vo.setType(RedDotVo.TYPE.TEACHER);
        ProxyFactory.getInstance().getRedDotProxy().notifyRedDot(vo);
    }

    /**
     * Asks StudyRemindHelper whether a study remind exists and shows or hides the remind row
     * accordingly.
     */
    private void loadStudyRemindState() {
        StudyRemindHelper.INSTANCE.checkStudyRemind(getActivity(),
                false,
                true,
                new OneArgFunction<Boolean, UnitResult>() {
                    @Override
                    public UnitResult invoke(Boolean isExist) {
                        // The existence flag is passed to setStudyRemindVisible, which still hides
                        // the row for anonymous users.
                        setStudyRemindVisible(isExist);
                        return null;
                    }
                },
                new NoArgFunction<UnitResult>() {
                    @Override
                    public UnitResult invoke() {
                        // Failure changes nothing, so the row keeps its previous visibility.
                        return null;
                    }
                });
    }

    /**
     * Shows the row only when signed in and a remind exists; any anonymous state hides it.
     */
    private void setStudyRemindVisible(boolean isVisible) {
        boolean isRemindVisible = !AccountManager.getInstance().isLoggedIn() ? false : isVisible;
        if (isRemindVisible) {
            studyRemindView.setVisibility(View.VISIBLE);
        } else {
            studyRemindView.setVisibility(View.GONE);
        }
    }

    /**
     * Implemented by a host activity that wants to reload when the user's interests change.
     */
    public interface RefreshCallback {
        void onRefresh();
    }

    /**
     * Sets a subscribe listener on the WeChatModuleService and starts the subscription; a null
     * service skips both.
     */
    private void openWeChatSubscribe() {
        WeChatModuleService socialService = ModuleBridge.getInstance().getService(WeChatModuleService.class);
        if (socialService != null) {
            // The listener is set before subscribe, so a result delivered during the call is not
            // missed.
            socialService.setSubscribeListener(new WeChatSubscribeListener() {
                @Override
                public void onSubscribeResult(boolean isAdd) {
                    if (isAdd) {
                        // Only an added subscription shows the open-app dialog, and only while the
                        // activity is alive.
                        if (getActivity() == null || getActivity().isFinishing()) return;
                        StudyRemindHelper.INSTANCE.showOpenWeChatDialog(getContext(), new OpenWeChatDialog.Listener() {
                            @Override
                            public void onConfirm(DialogInterface dialog) {
                                dialog.dismiss();
                                SocialSDK.getWXAPI(getActivity()).openWXApp();
                                trackWeChatReceive();
                            }
                        });
                    }
                }
            });
            // IndexActivity is given as the return target, together with "0" and the app and
            // template ids from WeChatConfig.
            socialService.subscribe(getActivity(), IndexActivity.class, "0", WeChatConfig.INSTANCE.getAppId(), WeChatConfig.INSTANCE.getTemplateId());
        }
    }

    /**
     * Opens the given mini program account at the given page path through WeChatModuleService.
     */
    private void openMiniProgram(String userName, String path) {
        WeChatModuleService socialService = ModuleBridge.getInstance().getService(WeChatModuleService.class);
        socialService.openMiniProgram(getActivity(), userName, path);
    }

    /**
     * Fetches the personal-scene bind config and picks a subscription route from it; a null model
     * or a failed fetch shows the same config error toast.
     */
    private void checkWeChatConfig() {
        WeChatBindModuleService socialService = ModuleBridge.getInstance().getService(WeChatBindModuleService.class);
        socialService.fetchBindConfig(getActivity(), WXBindConfigModel.SCENE_PERSONAL, new OneArgFunction<WXBindConfigModel, UnitResult>() {
            @Override
            public UnitResult invoke(WXBindConfigModel wxBindConfigModel) {
                if (wxBindConfigModel == null) {
                    ToastUtils.showRes(getActivity(), R.string.cc_uikit_app_wechat_config_error_text);
                    return null;
                }
                // The mini program type opens the configured account and page; the WeChat type and
                // any unknown type both use openWeChatSubscribe.
                if (wxBindConfigModel.getSubscribeType() == WXBindConfigModel.SUBSCRIBE_TYPE_WECHAT) {
                    openWeChatSubscribe();
                } else if (wxBindConfigModel.getSubscribeType() == WXBindConfigModel.SUBSCRIBE_TYPE_MINI_PROGRAM) {
                    openMiniProgram(wxBindConfigModel.getMiniAccountId(), wxBindConfigModel.getPagePath());
                } else {
                    openWeChatSubscribe();
                }
                return null;
            }
        }, new NoArgFunction<UnitResult>() {
            // Failure callback of the config fetch; it shows the error toast and opens nothing.
            @Override
            public UnitResult invoke() {
                ToastUtils.showRes(getActivity(), R.string.cc_uikit_app_wechat_config_error_text);
                return null;
            }
        });
    }

    /**
     * The three study-remind events mark dialog shown, confirm tapped, and open-app confirmed.
     */
    private void trackWeChatExist() {
        EventTracker.getInstance().newEvent(getActivity(), "my_wechat_exist").send();
    }

    private void trackWeChatClick() {
        EventTracker.getInstance().newEvent(getActivity(), "my_wechat_click").send();
    }

    private void trackWeChatReceive() {
        EventTracker.getInstance().newEvent(getActivity(), "my_wechat_receive").send();
    }

    private void trackAddressBook() {
        EventTracker.getInstance().newEvent(getActivity(), "address_book").send();
    }

    /**
     * Sent only after OrderNavigator reports the order page opened.
     */
    private void trackOrder() {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("userid", AccountManager.getInstance().getUserId());
        params.put("source", "android");
        AnalyticsAgent.onEvent(AppContextHolder.getInstance().getContext(), "myorder_click", params);
    }
}
