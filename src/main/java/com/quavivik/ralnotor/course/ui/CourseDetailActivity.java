/*
 * Shows one course's detail page: a video player fragment sits in a collapsing app bar above an
 * expandable list of sell point, anchor tabs, intro, teacher card, rating and lesson catalogues.
 * initData zips the course-detail request with a chained structure-then-lessons request,
 * getRecyclerViewData turns the result into ordered group rows, and setupViewFromNetwork binds
 * them, sets the subscribe button and starts separate teacher and rating requests that later patch
 * single rows by recorded index. The subscribe button leads to login, the study page, free
 * enrolment, a fast-pay dialog or a web payment page, and the flags mIsGotoPay and mIsEntryToStudy
 * make onResume reload so the new enrolment state appears. Listeners registered in onCreate are
 * removed in onDestroy, where the subscriptions held in mCompositeDisposable are also cleared.
 */
package com.quavivik.ralnotor.course.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager;
import com.quavivik.ralnotor.account.notify.ListenerPriority;
import com.quavivik.ralnotor.account.notify.OnUserChangedListener;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter;
import com.quavivik.ralnotor.bridge.service.course.course.CCCourseService;
import com.quavivik.ralnotor.bridge.service.evaluate.CCEvaluateService;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.LogicStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.person.object.PersonFollowResVo;
import com.quavivik.ralnotor.business.tgroup.object.UserFollowRelationNotify;
import com.quavivik.ralnotor.business.tgroup.observer.UserFollowRelationObserver;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback;
import com.quavivik.ralnotor.core.dialog.DialogUtils;
import com.quavivik.ralnotor.course.R;
import com.quavivik.ralnotor.course.adapter.CourseBaseExpandableRecyclerViewAdapter;
import com.quavivik.ralnotor.course.adapter.CourseDetailAdapter;
import com.quavivik.ralnotor.course.adapterdelegate.CourseDetailAnchorDelegate;
import com.quavivik.ralnotor.course.adapterdelegate.CourseDetailSellPointDelegate;
import com.quavivik.ralnotor.course.adapterdelegate.CourseTeacherInfoDelegate;
import com.quavivik.ralnotor.course.common.remote.api.CourseApi;
import com.quavivik.ralnotor.course.common.remote.model.vo.CourseDetailVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.CourseEntryVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.CoursePaySwitchVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.CoursePayVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.CourseShareVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.LessonInfoVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.LessonUnitItemVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.LessonUnitListVo;
import com.quavivik.ralnotor.business.person.object.UserCardInfoVo;
import com.quavivik.ralnotor.course.manager.CourseRatingConditionImpl;
import com.quavivik.ralnotor.course.utils.CourseErrorUtil;
import com.quavivik.ralnotor.course.view.CourseDetailAnchorView;
import com.quavivik.ralnotor.course.vo.CourseBaseCatalogueVo;
import com.quavivik.ralnotor.course.vo.CourseBaseGroupVo;
import com.quavivik.ralnotor.course.vo.CourseCatalogueEmptyVo;
import com.quavivik.ralnotor.course.vo.CourseCatalogueVo;
import com.quavivik.ralnotor.course.vo.CourseDetailAnchorVo;
import com.quavivik.ralnotor.course.vo.CourseDetailRateVo;
import com.quavivik.ralnotor.course.vo.CourseDetailTagVo;
import com.quavivik.ralnotor.course.vo.CourseIntroVo;
import com.quavivik.ralnotor.course.vo.CourseNoCatalogueVo;
import com.quavivik.ralnotor.course.vo.CourseSellPointVo;
import com.quavivik.ralnotor.course.vo.CourseTeacherInfoVo;
import com.quavivik.ralnotor.course.vo.TrackInfoVo;
import com.quavivik.ralnotor.dialog.CCAlertConfirmDialog;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.evaluate.api.CCRatingAPI;
import com.quavivik.ralnotor.evaluate.impl.RatingContentImpl;
import com.quavivik.ralnotor.evaluate.model.CCRatingInfoVo;
import com.quavivik.ralnotor.evaluate.model.CCRatingItemInfoVo;
import com.quavivik.ralnotor.evaluate.model.CCUserRatingInfoVo;
import com.quavivik.ralnotor.evaluate.utils.DataTransformUtils;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.http.rxjava.TransformsExtKt;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteConsumer;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteItemListResultFilter;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteResultFilter;
import com.quavivik.ralnotor.share.SharePopWindow;
import com.quavivik.ralnotor.share.model.CCShareModel;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils;
import com.quavivik.ralnotor.widget.AppBarStateChangeListener;
import com.quavivik.ralnotor.widget.BottomItemDialog;
import com.quavivik.ralnotor.widget.expandablerecyclerview.BaseExpandableRecyclerViewAdapter;
import com.quavivik.ralnotor.widget.TopLayoutManager;
import com.quavivik.common.util.ArrayUtils;
import com.quavivik.common.util.JSONUtils;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.hsrating.RatingChangeListener;
import com.quavivik.hsrating.RatingChangeManager;
import com.quavivik.hsrating.limited.RatingLimitedModel;
import com.quavivik.hsrating.model.Rating;
import com.quavivik.hsrating.model.RatingAllTags;
import com.quavivik.hsrating.view.RatingHeaderView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the single listener for its own views, the player fragment, the expandable adapter and
 * its delegates, the follow-relation java.util.Observable and rating changes; each callback
 * funnels into the request, scroll or navigation helpers of this class.
 */
public class CourseDetailActivity extends BaseActivity implements View.OnClickListener,
        CoursePlayerFragment.OnPlayerClickListener,
        BaseExpandableRecyclerViewAdapter.ExpandableRecyclerViewOnClickListener<CourseBaseGroupVo, LessonInfoVo>,
        CourseTeacherInfoDelegate.OnTeacherClickListener, Observer,
        CourseBaseExpandableRecyclerViewAdapter.OnCourseLessonLoadListener,
        CourseDetailSellPointDelegate.OnSellPointClickListener,
        CourseDetailAnchorView.OnCourseDetailAnchorClickListener,
        CourseDetailAnchorDelegate.OnCourseDetailAnchorClickListener, RatingChangeListener,
        CoursePlayerFragment.OnPlayerHostDelegate {

    /**
     * open_type value that makes onCreate open CourseStudyActivity and finish at once; any other
     * value, including the default 0, shows this detail page.
     */
    private static final int COURSE_OPEN_TYPE_GO_STUDY = 1;

    /**
     * Failure statuses that initData's error handler groups together: any of these three shows
     * cc_course_course_no_exist and hides the retry view instead of the generic failure text.
     */
    private static final int ERROR_CODE_COURSE_NO_EXIST = -3150069;
    private static final int ERROR_CODE_COURSE_NO_PUBLISH = -3150095;
    private static final int ERROR_CODE_COURSE_NO_DATA = -40402;
    /**
     * Failure status of the gateway payment request that selects the
     * cc_course_pay_fail_by_off_shelf toast instead of the generic payment-failure toast.
     */
    private static final int ERROR_CODE_COURSE_OFF_SHELF = -3210191;

    /**
     * Created in onCreate with the token interceptor; every course request below goes through it,
     * so it must exist before initData is first called.
     */
    protected CourseApi mCourseApi;

    private TextView mCourseDetailStatusMessageTv;
    private TextView mCourseDetailPlayNow;
    private View mCourseDetailTitleLayout;
    private CourseDetailAnchorView mCourseDetailAnchorView;
    private CoursePlayerFragment mCoursePlayerFragment;
    private AppBarLayout mCourseDetailAppbarLayout;
    private CollapsingToolbarLayout mCourseDetailCollapsingToolbarLayout;
    private Toolbar mCourseDetailToolbar;
    private TextView mCourseDetailTitleText;
    private ImageView mCourseDetailBackBtn;
    private ImageView mCourseDetailShareBtn;
    private RecyclerView mCourseDetailRecyclerView;
    private CourseDetailAdapter mCourseDetailAdapter;
    /**
     * The same instance serves as the list's layout manager and as the target of moveToPosition's
     * jump and offset smooth scroll.
     */
    private TopLayoutManager mLinearLayoutManager;

    private View mCourseDetailSubscribeLayout;
    private TextView mCourseDetailSubscribe;
    private View mCourseDetailNetRetryTv;

    private View mCourseDetailErrorView;
    private View mCourseDetailLoadingView;
    private View mCourseDetailEmptyView;

    /**
     * Course currently shown; -1 when the intent has no course_id. onNewIntent overwrites it
     * before reloading.
     */
    private long mCourseId;
    private CourseDetailVo mCourseDetailVo;
    /**
     * Ordered group rows of the list; the same list object is handed to the CourseDetailAdapter
     * constructor, and setupViewFromNetwork clears and refills it in place rather than replacing
     * it, so indexes like mTeacherInfoIndex and mRateInfoIndex are positions in this list.
     */
    private List<CourseBaseGroupVo> mCourseBaseGroupVos = new ArrayList<>();
    /**
     * Set when a free enrolment succeeds; the next onResume (coming back from the study page)
     * clears it and reloads once so the button shows the new status.
     */
    private boolean mIsEntryToStudy;
    private UserCardInfoVo mTeacherInfoVo;
    /**
     * Index of the first CourseTeacherInfoVo row, used with notifyItemChanged when teacher info or
     * follow state changes.
     */
    private int mTeacherInfoIndex;
    /**
     * Index of the first CourseDetailRateVo row, used with notifyItemChanged when getEvaluateData
     * delivers ratings.
     */
    private int mRateInfoIndex;
    /**
     * Lesson currently marked as studying, so onPlayLessonStart can clear its flag before marking
     * the next one; at most one lesson carries the flag.
     */
    private LessonInfoVo mLastPlayLesson;
    private CourseTeacherInfoVo mCourseTeacherInfoVo;
    /**
     * Holds subscriptions whose callbacks touch views; onDestroy clears it so pending requests are
     * disposed together with the page.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private CCRatingAPI ccRatingAPI;
    private CourseDetailRateVo mCourseDetailRateVo;
    /**
     * Set by the rate and menu anchor taps before a programmatic scroll; when that scroll settles,
     * judgeRecyclerViewPosition applies the tapped tab instead of the position rule and clears the
     * flag.
     */
    private boolean mIsClickMenuAnchor;
    private boolean mIsClickRateAnchor;
    /**
     * Kept in step by the app bar state listener; setToolbarLayoutCollapseEnable reads it to
     * expand the bar when collapsing is being turned off.
     */
    private boolean mIsAppLayoutExpand;
    private CCAlertConfirmDialog mAlertConfirmDialog;
    /**
     * 45dp in pixels, computed in initView; used as the top offset for anchor scrolls and as the
     * margin by which a first row may still show before the next row counts as current.
     */
    private int mRecyclerViewOffsetHeight;
    private CourseRatingConditionImpl courseRatingCondition;
    /**
     * Course id the rating-condition listener was registered under, kept apart from mCourseId so
     * unregisterListeners removes it with the same key even after onNewIntent changed the course.
     */
    private long mRatingConditionCourseId;
    /**
     * True from the moment the web payment page opens until the next load finishes, whether it
     * succeeds, is empty or fails; meanwhile onResume reloads, onNewIntent skips its own reload,
     * and a subscribed result triggers the enrolment toast and broadcast.
     */
    private boolean mIsGotoPay;

    /**
     * Live sale id from the intent, 0 when absent; only a positive value makes gatewayPay attach
     * it as trackInfo.
     */
    private long mLiveSaleId = 0;


    /**
     * Opens the detail page with open_type 0.
     */
    public static void startCourseDetailActivity(Context context, long courseId) {
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("open_type", 0);
        context.startActivity(intent);
    }

    /**
     * Passing COURSE_OPEN_TYPE_GO_STUDY as openType makes the new activity forward straight to the
     * study page.
     */
    public static void startCourseDetailActivity(Context context, long courseId, int openType) {
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("open_type", openType);
        context.startActivity(intent);
    }

    /**
     * Carries a live sale id and no open_type, so onCreate reads the default 0 and shows the
     * detail page; the id later rides along with the payment request.
     */
    public static void start(Context context, long courseId, long liveSaleId) {
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("liveSaleId", liveSaleId);
        context.startActivity(intent);
    }

    @Override
    protected boolean isConfigStatusBarColor() {
        return false;
    }

    @Override
    protected boolean isConfigPadding() {
        return false;
    }


    /**
     * Used as the hook where the navigation bar is made white with light-mode icons.
     */
    @Override
    protected boolean isConfigTransparencyBar() {
        setNavigationBarColor(Color.WHITE);
        StatusBarUtils.setNavigationBarLightMode(this);
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_course_activity_course_detail);
        // Falls back to -1 when the starter did not put a course_id extra.
        mCourseId = getIntent().getLongExtra("course_id", -1);
        int openType = getIntent().getIntExtra("open_type", 0);
        mLiveSaleId = getIntent().getLongExtra("liveSaleId", 0);
        // Returns before the APIs, listeners, views and data are set up, so none of the code below
        // runs for this open type.
        if (openType == COURSE_OPEN_TYPE_GO_STUDY) {
            CourseStudyActivity.start(this, mCourseId);
            finish();
            return;
        }
        // Both services must exist before initData, which issues the first requests.
        mCourseApi = CCRetrofit.createServiceWithTokenInterceptor(CourseApi.class);
        // Rating requests go to their own base url read from app config, reusing the shared token
        // interceptor.
        ccRatingAPI = CCRetrofit.createService(CCRatingAPI.class, AppConfigContext.getInstance().getConfigValue("rating_base_url"), RetrofitConfig.getRetrofitConfig().getTokenInterceptor());
        // Order matters: listeners are registered first, initView binds the status views and
        // adapter that initData and its callbacks write to, and initData then starts loading.
        registerListeners();
        initView();
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtils.d("CourseDetailActivity", "onNewIntent");
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extras; only course_id is re-read, so
        // open_type and liveSaleId keep the values from onCreate.
        setIntent(intent);
        mCourseId = getIntent().getLongExtra("course_id", -1);
        // While returning from payment onResume will reload anyway, so this skips a second reload
        // of the same data.
        if (!mIsGotoPay) {
            refreshData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume while mIsGotoPay is set; the load callbacks in initData reset
        // it, which ends the repeated reloads.
        if (mIsGotoPay) {
            refreshData();
        } else if (mIsEntryToStudy) {
            mIsEntryToStudy = false;
            refreshData();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes pending requests before the listeners they might notify are removed.
        mCompositeDisposable.clear();
        unregisterListeners();
        super.onDestroy();
    }

    /**
     * 注册消息监听
     */
    private void registerListeners() {
        // Registers as a java.util.Observer so update() hears follow-relation changes made
        // anywhere in the app.
        ProxyFactory.getInstance().getUINotifyProxy()
                .getUserFollowRelationObserver().addObserver(this);
        CCAccountNotifyManager.getInstance()
                .registerUserChangedListener(userChangedListener);
        // Registered with the evaluate service under business type 3 and the course id as a
        // string; the service may be absent, in which case nothing is registered.
        courseRatingCondition = new CourseRatingConditionImpl();
        CCEvaluateService service = BridgeServiceManager.getInstance().getService(CCEvaluateService.class);
        if (service != null) {
            // Recorded so unregisterListeners later removes the listener with exactly this key.
            mRatingConditionCourseId = mCourseId;
            service.addOnCheckRatingConditionListener(3, String.valueOf(mRatingConditionCourseId), courseRatingCondition);
        }
        RatingChangeManager.INSTANCE.registerListener(this);
        // When group status reports the camera or the mic in use, a one-button dialog is shown;
        // both checks are independent, so two dialogs can appear.
        if (GroupStatusManager.getInstance().isLocalCameraCommandeered()) {
            showSingleDialog(getString(R.string.cc_course_program_video_down_tip));
        }
        if (GroupStatusManager.getInstance().isInMic()) {
            showSingleDialog(getString(R.string.cc_course_program_mic_down_tip));
        }
        // Marks third-party media as playing for the rest of the app and notifies observers;
        // unregisterListeners reverses it.
        setThirdMediaPlaying(true);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }


    /**
     * 解绑注册的消息监听
     */
    private void unregisterListeners() {
        // Mirrors registerListeners step by step so no observer outlives the activity.
        ProxyFactory.getInstance().getUINotifyProxy()
                .getUserFollowRelationObserver().deleteObserver(this);
        CCAccountNotifyManager.getInstance()
                .unregisterUserChangedListener(userChangedListener);
        CCEvaluateService service = BridgeServiceManager.getInstance().getService(CCEvaluateService.class);
        if (service != null) {
            service.removeOnCheckRatingConditionListener(3, String.valueOf(mRatingConditionCourseId), courseRatingCondition);
        }
        RatingChangeManager.INSTANCE.unRegisterListener(this);
        setThirdMediaPlaying(false);
    }

    private void initData() {

        // Without network no request is made: a toast appears and the error overlay (3) is shown,
        // whose retry view calls initData again.
        if (!NetworkUtils.isNetWorkAvailable(this)) {
            ToastUtils.showShortToast(this, R.string.cc_pubres_network_error_tip);
            updatePageStatus(3);
            return;
        }
        // Status 1 shows the loading overlay until one of the callbacks below switches it.
        updatePageStatus(1);

        // Requests run on the executor scheduler and results arrive on the main thread, since both
        // callbacks update views.
        Disposable disposable = getCourseAndLessonsObservable(mCourseId)
                .subscribeOn(HJExecutorManager.executeScheduler()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Pair<CourseDetailVo, List<CourseBaseGroupVo>>>() {
                    @Override
                    public void accept(Pair<CourseDetailVo, List<CourseBaseGroupVo>> courseDetailVoListPair) throws Exception {
                        CourseDetailVo courseDetailVo = courseDetailVoListPair.first;
                        List<CourseBaseGroupVo> baseGroupVos = courseDetailVoListPair.second;
                        // A null detail or an empty row list shows the empty overlay (2);
                        // mIsGotoPay is reset in every outcome so onResume stops reloading.
                        if (courseDetailVo == null || ArrayUtils.isEmpty(baseGroupVos)) {
                            updatePageStatus(2);
                            mIsGotoPay = false;
                            return;
                        }
                        // Rows are bound before the overlays are hidden, so the list is filled
                        // when it becomes visible.
                        setupViewFromNetwork(courseDetailVo, baseGroupVos);
                        updatePageStatus(0);
                        mIsGotoPay = false;
                    }
                }, new RemoteConsumer() {
                    @Override
                    public void onFail(int status, String msg) {
                        // The three not-exist statuses get a fixed message and no retry; any other
                        // status shows the failure text with retry visible and is also passed to
                        // CourseErrorUtil.
                        if (status == ERROR_CODE_COURSE_NO_EXIST || status == ERROR_CODE_COURSE_NO_PUBLISH || status == ERROR_CODE_COURSE_NO_DATA) {
                            mCourseDetailStatusMessageTv.setText(R.string.cc_course_course_no_exist);
                            mCourseDetailNetRetryTv.setVisibility(View.GONE);
                        } else {
                            mCourseDetailStatusMessageTv.setText(R.string.cc_uikit_fail);
                            mCourseDetailNetRetryTv.setVisibility(View.VISIBLE);
                            CourseErrorUtil.handleErrorCode(CourseDetailActivity.this, status, msg);
                        }
                        mIsGotoPay = false;
                        updatePageStatus(3);
                    }
                });
        // Tracked so onDestroy disposes the load if the page closes first.
        mCompositeDisposable.add(disposable);
    }

    private void refreshData() {
        // Resets the player before reloading; called after account changes, returns from payment
        // or enrolment, and onNewIntent.
        if (mCoursePlayerFragment != null) {
            mCoursePlayerFragment.resetPlayer();
        }
        initData();
    }

    /**
     * Binds a loaded course: title and subscribe button from the status fields, then rows into the
     * adapter, expansion of every catalogue, teacher and rating requests for the first rows of
     * those types, and finally the player's cover and a startable lesson.
     */
    private void setupViewFromNetwork(CourseDetailVo courseDetailVo, List<CourseBaseGroupVo> baseGroupVos) {
        mCourseDetailVo = courseDetailVo;
        mCourseDetailTitleText.setText(mCourseDetailVo.getCourseName());
        boolean isUserSubscribed = false;
        // userCourseStatus 1 enables the go-to-study button; only this branch reacts to
        // mIsGotoPay, so returning from payment into a subscribed course shows the success toast
        // and broadcasts the new status.
        if (mCourseDetailVo.getUserCourseStatus() == 1) {
            isUserSubscribed = true;
            mCourseDetailSubscribe.setBackgroundResource(R.drawable.cc_course_common_btn_bg);
            mCourseDetailSubscribe.setText(R.string.cc_course_goto_study);
            mCourseDetailSubscribe.setEnabled(true);
            if (mIsGotoPay) {
                ToastUtils.showShortToast(this, R.string.cc_course_entry_success);
                notifySubscribeStatus(true);
            }
        } else if (mCourseDetailVo.getCourseStatus() == -10) {
            mCourseDetailSubscribe.setBackgroundResource(R.drawable.cc_course_common_btn_bg);
            mCourseDetailSubscribe.setText(R.string.cc_course_off_shelf);
            mCourseDetailSubscribe.setEnabled(false);
        } else if (mCourseDetailVo.getUserCourseStatus() == -1) {
            mCourseDetailSubscribe.setBackgroundResource(R.drawable.cc_course_common_btn_bg);
            mCourseDetailSubscribe.setText(R.string.cc_course_over_time);
            mCourseDetailSubscribe.setEnabled(false);
        } else if (mCourseDetailVo.getUserCourseStatus() == -10) {
            mCourseDetailSubscribe.setBackgroundResource(R.drawable.cc_course_common_btn_bg);
            mCourseDetailSubscribe.setText(R.string.cc_course_off_shelf);
            mCourseDetailSubscribe.setEnabled(false);
        } else {
            isUserSubscribed = true;
            mCourseDetailSubscribe.setBackgroundResource(R.drawable.cc_course_order_pay_shape);
            mCourseDetailSubscribe.setText(R.string.cc_course_subscribe_now);
            mCourseDetailSubscribe.setEnabled(true);
        }

        // Clear plus addAll keeps the same list object the adapter was built with.
        mCourseBaseGroupVos.clear();
        mCourseBaseGroupVos.addAll(baseGroupVos);
        // Cache, detail and rating fragment are updated before the full notify, and groups are
        // expanded only after it.
        mCourseDetailAdapter.updateCacheData(baseGroupVos);
        mCourseDetailAdapter.updateCourseDetail(mCourseDetailVo);
        mCourseDetailAdapter.reloadRatingFragment();
        mCourseDetailAdapter.notifyDataSetChanged();
        // Every catalogue row, with or without a unit, starts expanded.
        for (CourseBaseGroupVo courseBaseGroupVo : mCourseBaseGroupVos) {
            if (courseBaseGroupVo instanceof CourseBaseCatalogueVo) {
                mCourseDetailAdapter.expandGroup(courseBaseGroupVo);
            }
        }

        boolean isTeacherInited = false;
        // Only the first teacher row is used; the flag ends the loop after it.
        for (int i = 0; i < mCourseBaseGroupVos.size() && !isTeacherInited; i++) {
            if (mCourseBaseGroupVos.get(i) instanceof CourseTeacherInfoVo) {
                mCourseTeacherInfoVo = (CourseTeacherInfoVo) mCourseBaseGroupVos.get(i);
                mTeacherInfoIndex = i;
                // Starts the full teacher-card request; its result replaces the partial card built
                // in getRecyclerViewData.
                getTeacherInfo(mCourseDetailVo.getCreateUserId());
                isTeacherInited = true;
            }
        }

        // Only the first rating row is used; break stops after it.
        for (int i = 0; i < mCourseBaseGroupVos.size(); i++) {
            if (mCourseBaseGroupVos.get(i) instanceof CourseDetailRateVo) {
                mCourseDetailRateVo = (CourseDetailRateVo) mCourseBaseGroupVos.get(i);
                mRateInfoIndex = i;
                getEvaluateData(mCourseDetailVo.getCourseId(), mCourseDetailVo.getCreateUserId(), mCourseDetailVo.getCourseName());
                break;
            }
        }
        if (mCoursePlayerFragment != null) {
            mCoursePlayerFragment.updateCoverUrl(courseDetailVo.getCoverUrl());

            // playTrail is true for a charged course the user has not subscribed (status other
            // than 1); getCanPlayLesson then looks for a trial lesson, otherwise it takes the
            // first lesson. Example: charged, status 0 gives the first trial within the first 20
            // lessons; free or status 1 gives the first lesson of the first non-empty catalogue.
            if (isUserSubscribed) {
                boolean playTrail = mCourseDetailVo.isCharge() && mCourseDetailVo.getUserCourseStatus() != 1;
                LessonInfoVo lessonInfoVo = getCanPlayLesson(!playTrail);
                if (lessonInfoVo != null) {
                    // false means no autoplay; the third argument tells the player whether the
                    // whole course, not just trials, may be played.
                    mCoursePlayerFragment.updateLessonInfo(lessonInfoVo, false, !playTrail);
                }
            }


        }
    }


    /**
     * With isSubscribed true returns the first lesson of the first catalogue that has lessons.
     * Otherwise walks lessons in order, counting each one checked, and returns the first trial
     * among at most 20; example: catalogues of 15 and 10 lessons find a trial at the 2nd lesson of
     * the second (count 17) but not one at its 6th (count 21), returning null.
     */
    private LessonInfoVo getCanPlayLesson(boolean isSubscribed) {
        if (ArrayUtils.isEmpty(mCourseBaseGroupVos)) {
            return null;
        }
        int count = 0;
        for (int i = 0; i < mCourseBaseGroupVos.size() && count < 20; i++) {
            if (mCourseBaseGroupVos.get(i) instanceof CourseBaseCatalogueVo) {
                List<LessonInfoVo> lessonInfoVoList = ((CourseBaseCatalogueVo) mCourseBaseGroupVos.get(i)).getLessonInfoVos();
                // Empty catalogues are skipped without adding to the count.
                if (ArrayUtils.isEmpty(lessonInfoVoList)) continue;
                if (isSubscribed) {
                    return lessonInfoVoList.get(0);
                }
                for (int j = 0; j < lessonInfoVoList.size() && count < 20; j++) {
                    count++;
                    if (lessonInfoVoList.get(j).isIsTrail()) {
                        return lessonInfoVoList.get(j);
                    }
                }
            }
        }
        return null;
    }

    /**
     * zip emits once both sources have emitted, and either failing fails the whole load, which
     * reaches initData's onFail. The combiner passes the course's minimum lesson duration to the
     * player and builds the rows, so the subscriber receives list data ready to bind.
     */
    private Observable<Pair<CourseDetailVo, List<CourseBaseGroupVo>>> getCourseAndLessonsObservable(long courseId) {
        return Observable.zip(getCourseDetailObservable(courseId), getCourseLessonObservable(courseId),
                new BiFunction<CourseDetailVo, Pair<LessonUnitListVo, List<LessonInfoVo>>, Pair<CourseDetailVo, List<CourseBaseGroupVo>>>() {
                    @Override
                    public Pair<CourseDetailVo, List<CourseBaseGroupVo>> apply(CourseDetailVo courseDetailVo,
                                                                               Pair<LessonUnitListVo, List<LessonInfoVo>> listPair) throws Exception {
                        if (mCoursePlayerFragment != null) {
                            mCoursePlayerFragment.setCourseLessonMinDuration(courseDetailVo.getLessonMinDuration());
                        }
                        LessonUnitListVo lessonUnitListVo = listPair.first;
                        List<LessonInfoVo> lessonInfoVos = listPair.second;
                        return new Pair<CourseDetailVo, List<CourseBaseGroupVo>>(courseDetailVo, getRecyclerViewData(courseDetailVo, lessonUnitListVo, lessonInfoVos));
                    }
                });
    }

    /**
     * Rows come out in a fixed order: 0 sell point, 1 anchor, 2 intro, 3 teacher, 4 rating tag, 5
     * rating, 6 menu tag, then one row per unit. moveToPosition(4 or 6) and the thresholds in
     * judgeRecyclerViewPosition depend on these positions.
     */
    private List<CourseBaseGroupVo> getRecyclerViewData(CourseDetailVo courseDetailVo, LessonUnitListVo lessonUnitListVo,
                                                        List<LessonInfoVo> lessonInfoVos) {
        // Parallel to lessonInfoVos: the id at index i belongs to the info at index i, which lets
        // indexOf below find the info for an id.
        List<Long> lessonIds = new ArrayList<>();
        for (LessonInfoVo lessonInfoVo : lessonInfoVos) {
            lessonIds.add(lessonInfoVo.getLessonId());
        }

        List<CourseBaseGroupVo> courseBaseGroupVos = new ArrayList<>();

        CourseSellPointVo courseSellPointVo = new CourseSellPointVo();
        courseSellPointVo.setCourseName(courseDetailVo.getCourseName());
        courseSellPointVo.setSellPoint(courseDetailVo.getSellPoint());
        courseSellPointVo.setCoursePrice(courseDetailVo.getCoursePrice());
        courseSellPointVo.setEntryCount(courseDetailVo.getEntryCount());
        courseSellPointVo.setLessonCount(courseDetailVo.getLessonCount());
        courseSellPointVo.setAnytimeLearnDays(courseDetailVo.getAnytimeLearnDays());
        courseSellPointVo.setEffectiveEndTime(courseDetailVo.getEffectiveEndTime());
        courseSellPointVo.setEffectiveType(courseDetailVo.getEffectiveType());
        courseSellPointVo.setCharge(courseDetailVo.isCharge());

        courseBaseGroupVos.add(courseSellPointVo);
        // Anchor row at position 1; the floating anchor view is shown once this row reaches the
        // top.
        courseBaseGroupVos.add(new CourseDetailAnchorVo());


        CourseIntroVo courseIntroVo = new CourseIntroVo();
        courseIntroVo.setCourseId(courseDetailVo.getCourseId());
        courseIntroVo.setCourseIntro(courseDetailVo.getCourseIntro());
        courseIntroVo.setCreateUserId(courseDetailVo.getCreateUserId());
        courseBaseGroupVos.add(courseIntroVo);

        // Starts with id, user name, avatar and nickname from the detail; getTeacherInfo later
        // swaps in the full card.
        CourseTeacherInfoVo courseTeacherInfoVo = new CourseTeacherInfoVo();
        UserCardInfoVo teacherInfoVo = new UserCardInfoVo();
        teacherInfoVo.setUserId(courseDetailVo.getCreateUserId());
        if (courseDetailVo.getCreateUserInfo() != null) {
            teacherInfoVo.setUserName(courseDetailVo.getCreateUserInfo().getUserName());
            teacherInfoVo.setAvatar(courseDetailVo.getCreateUserInfo().getAvatar());
            teacherInfoVo.setNickName(courseDetailVo.getCreateUserInfo().getNickName());
        }
        courseTeacherInfoVo.setTeacherInfoVo(teacherInfoVo);
        courseBaseGroupVos.add(courseTeacherInfoVo);

        courseBaseGroupVos.add(new CourseDetailTagVo(getResources().getString(R.string.cc_course_anchor_rate)));

        // Placeholder rating row with no ratings, score 0 and business type 3, the same type
        // getEvaluateData requests; the real model replaces it when those requests finish.
        CourseDetailRateVo rateVo = new CourseDetailRateVo();
        rateVo.setBusinessID(mCourseId);
        rateVo.setBusinessType(3);
        rateVo.setCreateUserId(courseDetailVo.getCreateUserId());
        rateVo.setTitle(courseDetailVo.getCourseName());
        rateVo.setSourceUrl("");
        rateVo.setCourseSubscribe(courseDetailVo.getUserCourseStatus() == 1);

        ArrayList<Rating> ratings = new ArrayList<>();
        RatingContentImpl ratingContent = new RatingContentImpl();
        ratingContent.setContentID(String.valueOf(courseDetailVo.getCourseId()));
        ratingContent.setBusinessType(3);
        RatingHeaderView.RatingHeaderData ratingHeaderData = new RatingHeaderView.RatingHeaderData(0f, 0L, null, new RatingAllTags());
        rateVo.setRatingLimitedModel(new RatingLimitedModel(ratings, ratingContent, ratingHeaderData, false, 0));

        courseBaseGroupVos.add(rateVo);

        // Menu tag shows the course's lesson count from the detail, not the number of lessons
        // actually loaded.
        courseBaseGroupVos.add(new CourseDetailTagVo(getResources().getString(R.string.cc_course_anchor_menu_format,
                "" + courseDetailVo.getLessonCount())));

        // No structure or no units yields a single empty-catalogue row.
        if (lessonUnitListVo == null || ArrayUtils.isEmpty(lessonUnitListVo.getUnitList())) {
            courseBaseGroupVos.add(new CourseCatalogueEmptyVo());
        } else {
            // 1-based unit counter, raised for every unit including ones without lessons, and used
            // in catalogue titles and as the catalogue index.
            int index = 0;
            for (LessonUnitItemVo lessonUnitItemVo : lessonUnitListVo.getUnitList()) {
                List<LessonInfoVo> mLessonInfos = new ArrayList<>();
                index++;
                StringBuilder catalogueBuilder = null;
                if (!ArrayUtils.isEmpty(lessonUnitItemVo.getLessonIdList())) {
                    boolean isTitleInitialized = false;
                    for (Long lessonId : lessonUnitItemVo.getLessonIdList()) {
                        // Ids that were in the first fetched batch get their real LessonInfoVo;
                        // all others become stubs carrying only the id.
                        if (lessonIds.contains(lessonId)) {
                            LessonInfoVo lessonInfoVo = lessonInfoVos.get(lessonIds.indexOf(lessonId));
                            // The title uses the first fetched lesson's unit name; example: third
                            // unit whose first fetched lesson has unit name "Basics" yields the
                            // catalogue string + "3: Basics". A unit with no fetched lesson keeps
                            // an empty name, which setCatalogueName may fill later.
                            if (!isTitleInitialized) {
                                catalogueBuilder = new StringBuilder(getString(R.string.cc_course_catalogue) + index + ": ");
                                catalogueBuilder.append(lessonInfoVo.getUnitName());
                                isTitleInitialized = true;
                            }
                            mLessonInfos.add(lessonInfoVo);
                        } else {
                            LessonInfoVo newLessonInfoVo = new LessonInfoVo();
                            newLessonInfoVo.setLessonId(lessonId);
                            mLessonInfos.add(newLessonInfoVo);
                        }
                    }
                }
                CourseBaseCatalogueVo catalogueVo;
                // Unit id 0 becomes a CourseNoCatalogueVo; setCatalogueName only ever names
                // CourseCatalogueVo rows.
                if (lessonUnitItemVo.getUnitId() == 0) {
                    catalogueVo = new CourseNoCatalogueVo();
                } else {
                    catalogueVo = new CourseCatalogueVo();
                }
                catalogueVo.setCourseCatalogueId(lessonUnitItemVo.getUnitId());
                // The same on-shelf value is set on every catalogue of the course.
                catalogueVo.setOnShelf(isCatalogueOnShelf(courseDetailVo));
                catalogueVo.setLessonInfoVos(mLessonInfos);
                catalogueVo.setCourseCatalogueName(catalogueBuilder == null ? "" : catalogueBuilder.toString());
                catalogueVo.setCatalogueIndex(index);
                courseBaseGroupVos.add(catalogueVo);
            }
        }
        return courseBaseGroupVos;
    }

    /**
     * True when the course status is 10 or the user's course status is 1.
     */
    private boolean isCatalogueOnShelf(CourseDetailVo courseDetailVo) {
        return courseDetailVo.getCourseStatus() == 10 || courseDetailVo.getUserCourseStatus() == 1;
    }

    private Observable<CourseDetailVo> getCourseDetailObservable(long courseId) {
        // Mapped through RemoteResultFilter to the detail payload.
        return mCourseApi.getCourseDetailForStudent(courseId).map(new RemoteResultFilter<CourseDetailVo>());
    }

    /**
     * Two-step chain: fetch the structure, then lesson info for the first 20 ids. With no ids the
     * second request is skipped and the structure is paired with an empty list, so zip still gets
     * an emission.
     */
    private Observable<Pair<LessonUnitListVo, List<LessonInfoVo>>> getCourseLessonObservable(long courseId) {
        return mCourseApi.getCourseStructs(courseId, 1).map(new RemoteResultFilter<LessonUnitListVo>())
                .flatMap(new Function<LessonUnitListVo, ObservableSource<Pair<LessonUnitListVo, List<LessonInfoVo>>>>() {
                    @Override
                    public ObservableSource<Pair<LessonUnitListVo, List<LessonInfoVo>>> apply(final LessonUnitListVo lessonUnitListVo) throws Exception {
                        List<Long> lessonIds = getFirstRequestLessonIds(lessonUnitListVo);
                        if (!ArrayUtils.isEmpty(lessonIds)) {
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("courseId", mCourseId);
                            params.put("lessonIds", lessonIds);
                            return mCourseApi.queryLessonList(courseId, params).map(new RemoteItemListResultFilter<LessonInfoVo>())
                                    .flatMap(new Function<List<LessonInfoVo>, ObservableSource<Pair<LessonUnitListVo, List<LessonInfoVo>>>>() {
                                        @Override
                                        public ObservableSource<Pair<LessonUnitListVo, List<LessonInfoVo>>>
                                        apply(List<LessonInfoVo> lessonInfoVos) throws Exception {

                                            return Observable.just(new Pair<LessonUnitListVo, List<LessonInfoVo>>(lessonUnitListVo, lessonInfoVos));
                                        }
                                    });
                        } else {
                            List<LessonInfoVo> lessonInfoVoList = new ArrayList<>();
                            return Observable.just(new Pair<LessonUnitListVo, List<LessonInfoVo>>(lessonUnitListVo, lessonInfoVoList));
                        }
                    }
                });
    }

    /**
     * Flattens lesson ids over units in order, skipping null or empty units, and keeps at most 20.
     * Example: units with 12 and 15 ids give 27 ids, of which the first 20 (all 12 plus 8) are
     * returned.
     */
    private List<Long> getFirstRequestLessonIds(LessonUnitListVo lessonUnitListVo) {
        List<Long> lessonIds = new ArrayList<>();
        if (lessonUnitListVo == null || ArrayUtils.isEmpty(lessonUnitListVo.getUnitList())) {
            return lessonIds;
        }
        for (LessonUnitItemVo itemVo : lessonUnitListVo.getUnitList()) {
            if (itemVo != null && !ArrayUtils.isEmpty(itemVo.getLessonIdList())) {
                lessonIds.addAll(itemVo.getLessonIdList());
            }
        }
        return lessonIds.subList(0, Math.min(20, lessonIds.size()));
    }

    /**
     * Fetches the full teacher card; a non-null result replaces the card inside the shared teacher
     * row and refreshes that row, a null one is ignored, and failures go to CourseErrorUtil.
     */
    private void getTeacherInfo(int uid) {
        Disposable disposable = TransformsExtKt.transform(mCourseApi.getTeacherInfo(uid)).subscribe(new Consumer<UserCardInfoVo>() {
            @Override
            public void accept(UserCardInfoVo teacherInfoVo) throws Exception {
                if (teacherInfoVo != null) {
                    mTeacherInfoVo = teacherInfoVo;
                    mCourseTeacherInfoVo.setTeacherInfoVo(mTeacherInfoVo);
                    mCourseDetailAdapter.notifyItemChanged(mTeacherInfoIndex);
                }
            }
        }, new RemoteConsumer() {
            @Override
            public void onFail(int code, String message) {
                CourseErrorUtil.handleErrorCode(CourseDetailActivity.this, code, message);
            }
        });
        mCompositeDisposable.add(disposable);
    }

    /**
     * Binds views, sizes the app bar, installs the app bar and scroll behaviours, adds the player
     * fragment and builds the adapter; must run before initData, whose callbacks write to these
     * fields.
     */
    private void initView() {
        mCourseDetailAppbarLayout = findViewById(R.id.course_detail_appbar_layout);
        mRecyclerViewOffsetHeight = DensityUtil.dip2px(this, 45);
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        // 16:9 height from the screen width, truncated before multiplying; example: 1080 px wide
        // gives 1080/16 = 67.5, cast to 67, times 9 = 603 px.
        mCourseDetailAppbarLayout.getLayoutParams().height = (int) (screenSize.x / 16f) * 9;
        mCourseDetailCollapsingToolbarLayout = findViewById(R.id.course_detail_collapsing_toolbar_layout);
        mCourseDetailToolbar = findViewById(R.id.course_detail_toolbar);
        mCourseDetailTitleText = findViewById(R.id.course_detail_title_text);

        mCourseDetailRecyclerView = findViewById(R.id.course_detail_recycler_view);
        mCourseDetailSubscribe = findViewById(R.id.course_detail_subscribe);
        mCourseDetailSubscribeLayout = findViewById(R.id.course_detail_subscribe_layout);

        mCourseDetailErrorView = findViewById(R.id.course_detail_error_view);
        mCourseDetailLoadingView = findViewById(R.id.course_detail_loading_view);
        mCourseDetailEmptyView = findViewById(R.id.course_detail_empty_view);
        mCourseDetailPlayNow = findViewById(R.id.course_detail_play_now);
        mCourseDetailTitleLayout = findViewById(R.id.course_detail_title_layout);
        mCourseDetailNetRetryTv = findViewById(R.id.course_detail_net_retry_tv);
        mCourseDetailBackBtn = findViewById(R.id.course_detail_back_btn);
        mCourseDetailShareBtn = findViewById(R.id.course_detail_share_btn);
        mCourseDetailStatusMessageTv = findViewById(R.id.course_detail_status_message_tv);

        mCourseDetailPlayNow.setOnClickListener(this);
        mCourseDetailSubscribe.setOnClickListener(this);
        mCourseDetailNetRetryTv.setOnClickListener(this);
        mCourseDetailBackBtn.setOnClickListener(this);
        mCourseDetailShareBtn.setOnClickListener(this);
        findViewById(R.id.course_detail_error_back).setOnClickListener(this);
        // Half-transparent black scrim over the collapsed toolbar area.
        mCourseDetailCollapsingToolbarLayout.setContentScrim(new ColorDrawable(0x80000000));

        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mCourseDetailAppbarLayout
                .getLayoutParams();
        // canDrag false stops the app bar itself from being dragged; it moves only with the list
        // scroll.
        AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(AppBarLayout appBarLayout) {
                return false;
            }
        });
        layoutParams.setBehavior(behavior);
        // Collapsed: toolbar shown, and if playback succeeded it gets the gradient, the play-now
        // button instead of the title and selected back/share icons, otherwise a white background
        // with the title. Expanded: toolbar hidden and a play requested by play-now resumed once.
        mCourseDetailAppbarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.COLLAPSED) {
                    mIsAppLayoutExpand = false;
                    mCourseDetailToolbar.setVisibility(View.VISIBLE);
                    boolean isPlaySuccess = false;
                    if (mCoursePlayerFragment != null) {
                        mCoursePlayerFragment.hidePlayerControlView();
                        isPlaySuccess = mCoursePlayerFragment.isPlaySuccessed();
                    }
                    mCourseDetailToolbar.setBackgroundResource(isPlaySuccess ? R.drawable.cc_course_bg_actionbar_gradient
                            : R.color.white);
                    mCourseDetailPlayNow.setVisibility(isPlaySuccess ? View.VISIBLE : View.GONE);
                    mCourseDetailTitleText.setVisibility(isPlaySuccess ? View.GONE : View.VISIBLE);
                    mCourseDetailBackBtn.setSelected(isPlaySuccess);
                    mCourseDetailShareBtn.setSelected(isPlaySuccess);
                } else if (state == State.EXPANDED) {
                    mIsAppLayoutExpand = true;
                    mCourseDetailToolbar.setVisibility(View.GONE);
                    // The play-now button sets this request before expanding, so playback resumes
                    // only for expansions it started.
                    if (mCoursePlayerFragment != null && mCoursePlayerFragment.isNeedDoPlayWhenExpanded()) {
                        mCoursePlayerFragment.setPlayerResume();
                        mCoursePlayerFragment.setNeedDoPlayWhenExpanded(false);
                    }
                } else {
                    mIsAppLayoutExpand = false;
                    mCourseDetailToolbar.setVisibility(View.GONE);
                }
            }
        });

        // The fragment gets the course id at creation; commitAllowingStateLoss lets the add go
        // through even if state was already saved.
        mCoursePlayerFragment = CoursePlayerFragment.newInstance(mCourseId);
        mCoursePlayerFragment.setOnPlayerClickListener(this);
        mCoursePlayerFragment.setOnPlayerHostDelegate(this);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.course_detail_player_container, mCoursePlayerFragment)
                .commitAllowingStateLoss();

        mCourseDetailAnchorView = findViewById(R.id.course_detail_anchor_view);
        mCourseDetailAnchorView.setOnCourseDetailAnchorClickListener(this);

        mCourseDetailAnchorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 防止穿透屏幕点击
            }
        });

        mLinearLayoutManager = new TopLayoutManager(this);
        mCourseDetailRecyclerView.setLayoutManager(mLinearLayoutManager);
        // Built while mCourseDetailVo is still null; setupViewFromNetwork supplies the detail
        // later through updateCourseDetail.
        mCourseDetailAdapter = new CourseDetailAdapter(this, mCourseDetailVo, mCourseBaseGroupVos);
        mCourseDetailAdapter.setOnTeacherClickListener(this);
        mCourseDetailAdapter.setOnSellPointClickListener(this);
        mCourseDetailAdapter.setOnCourseLessonLoadListener(this);
        mCourseDetailAdapter.setOnCourseDetailAnchorClickListenr(this);
        mCourseDetailAdapter.setListener(this);
        mCourseDetailRecyclerView.setAdapter(mCourseDetailAdapter);
        // Drives anchor tab highlighting from the first visible row and slides the bottom
        // subscribe bar with the scroll.
        mCourseDetailRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Last scroll state, so onScrolled can ignore callbacks that arrive while the list is
            // idle.
            private int currentState = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                currentState = newState;
                // When scrolling settles the anchor state is recomputed and, in portrait, the
                // subscribe bar slides fully back into view.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    judgeRecyclerViewPosition(recyclerView, true);
                    if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        animationDownUpView(mCourseDetailSubscribeLayout, true, true);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                judgeRecyclerViewPosition(recyclerView, false);
                if (currentState == RecyclerView.SCROLL_STATE_IDLE) {//如果是静止则不处理
                    return;
                }

                // The bar follows the finger: upward scrolls raise its translation up to its own
                // height, downward scrolls lower it to no less than 0. Example: height 120,
                // translation 100, dy 30 gives 130 and clamps to 120; then dy -150 gives -30 and
                // clamps to 0.
                int subscribeHeight = mCourseDetailSubscribeLayout.getHeight();
                float currTranslationY = mCourseDetailSubscribeLayout.getTranslationY();
                if (dy > 0) { // 上
                    mCourseDetailSubscribeLayout.setTranslationY(Math.abs(currTranslationY + dy) <= subscribeHeight ?
                            currTranslationY + dy : subscribeHeight);
                } else { // 下
                    mCourseDetailSubscribeLayout.setTranslationY(currTranslationY + dy >= 0 ? currTranslationY + dy : 0);
                }
            }

            // finishScroll is true only from the idle callback, which is when a pending anchor tap
            // is applied.
            private void judgeRecyclerViewPosition(RecyclerView recyclerView, boolean finishScroll) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    // The floating anchor view appears once the sell-point row (position 0) is no
                    // longer the first visible row.
                    if (firstVisibleItemPosition >= 1) {
                        mCourseDetailAnchorView.setVisibility(View.VISIBLE);
                    } else {
                        mCourseDetailAnchorView.setVisibility(View.GONE);
                    }

                    View firstView = linearLayoutManager.findViewByPosition(firstVisibleItemPosition);
                    // A first row whose bottom is within 45dp of the top counts as scrolled past;
                    // example: top -300 and height 330 leave 30 px, and 30 - 45 ≤ 0 moves the
                    // current position to the next row.
                    if (firstView != null && (firstView.getHeight() + firstView.getTop() - mRecyclerViewOffsetHeight) <= 0) {
                        firstVisibleItemPosition = firstVisibleItemPosition + 1;
                    }

                    // Only on settle and only for rate or menu taps; a detail tap clears both
                    // flags, so it is resolved by the position rule below.
                    if (finishScroll && (mIsClickRateAnchor || mIsClickMenuAnchor)) {
                        if (mIsClickRateAnchor) {
                            // 为了非手动触发滑动引起的recyclerview 滑动切换当前anchor状态
                            mCourseDetailAnchorView.setCourseAnchorRateStatus();
                            if (mCourseDetailAdapter != null) {
                                mCourseDetailAdapter.setCourseAnchorRateStatus();
                            }
                            mIsClickRateAnchor = false;
                        } else {
                            // 为了非手动触发滑动引起的recyclerview 滑动切换当前anchor状态
                            mCourseDetailAnchorView.setCourseAnchorMenuStatus();
                            if (mCourseDetailAdapter != null) {
                                mCourseDetailAdapter.setCourseAnchorMenuStatus();
                            }
                            mIsClickMenuAnchor = false;
                        }
                    } else {
                        // Positions follow getRecyclerViewData: 0-3 highlight detail, 4-5 (rating
                        // tag and rating row) highlight rate, 6 and later highlight menu.
                        if (firstVisibleItemPosition < 4) {
                            mCourseDetailAnchorView.setCourseAnchorDetailStatus();
                            if (mCourseDetailAdapter != null) {
                                mCourseDetailAdapter.setCourseAnchorDetailStatus();
                            }
                        } else if (firstVisibleItemPosition >= 4 && firstVisibleItemPosition < 6) {
                            mCourseDetailAnchorView.setCourseAnchorRateStatus();
                            if (mCourseDetailAdapter != null) {
                                mCourseDetailAdapter.setCourseAnchorRateStatus();
                            }
                        } else if (firstVisibleItemPosition >= 6) {
                            mCourseDetailAnchorView.setCourseAnchorMenuStatus();
                            if (mCourseDetailAdapter != null) {
                                mCourseDetailAdapter.setCourseAnchorMenuStatus();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Animates translationY over 300 ms from its current value to 0 when showing, or to minus or
     * plus the view height when hiding. In this class it is only called with isShow true.
     */
    private void animationDownUpView(View targetView, boolean isShow, boolean isDirectionDown) {
        if (targetView == null) {
            return;
        }
        float currTranslationY = targetView.getTranslationY();
        float desTranslationY;
        if (isShow) {//显示效果
            desTranslationY = 0;
        } else {
            int targetHeight = targetView.getHeight();
            desTranslationY = isDirectionDown ? -targetHeight : targetHeight;
        }
        ObjectAnimator.ofFloat(targetView, "translationY", currTranslationY, desTranslationY).setDuration(300L).start();
    }


    /**
     * 0 hides all overlays, 1 shows loading, 2 empty, 3 error; any other value behaves like 0. At
     * most one overlay is visible at a time.
     */
    private void updatePageStatus(int status) {
        switch (status) {
            case 0:
                mCourseDetailLoadingView.setVisibility(View.GONE);
                mCourseDetailEmptyView.setVisibility(View.GONE);
                mCourseDetailErrorView.setVisibility(View.GONE);
                break;
            case 1:
                mCourseDetailLoadingView.setVisibility(View.VISIBLE);
                mCourseDetailEmptyView.setVisibility(View.GONE);
                mCourseDetailErrorView.setVisibility(View.GONE);
                break;
            case 2:
                mCourseDetailLoadingView.setVisibility(View.GONE);
                mCourseDetailEmptyView.setVisibility(View.VISIBLE);
                mCourseDetailErrorView.setVisibility(View.GONE);
                break;
            case 3:
                mCourseDetailLoadingView.setVisibility(View.GONE);
                mCourseDetailEmptyView.setVisibility(View.GONE);
                mCourseDetailErrorView.setVisibility(View.VISIBLE);
                break;
            default:
                mCourseDetailLoadingView.setVisibility(View.GONE);
                mCourseDetailEmptyView.setVisibility(View.GONE);
                mCourseDetailErrorView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Clears both anchor flags, so the settle step uses the position rule, and scrolls to the top
     * with no offset.
     */
    @Override
    public void onCourseDetailAnchorClicked() {
        biForClickTab("1");
        mIsClickMenuAnchor = false;
        mIsClickRateAnchor = false;
        moveToPosition(0, 0);
    }

    /**
     * Scrolls to the rating tag row (4), offset by 45dp so it lands below the floating anchor bar;
     * the flag makes the rate tab stay selected when the scroll settles.
     */
    @Override
    public void onCourseRateAnchorClicked() {
        biForClickTab("2");
        mIsClickMenuAnchor = false;
        mIsClickRateAnchor = true;
        moveToPosition(4, mRecyclerViewOffsetHeight);
    }

    /**
     * Only the menu tab is throttled by FastClickLimitUtil; it scrolls to the menu tag row (6)
     * with the same offset.
     */
    @Override
    public void onCourseMenuAnchorClicked() {
        if (FastClickLimitUtil.isFastClick())
            return;

        biForClickTab("3");
        mIsClickRateAnchor = false;
        mIsClickMenuAnchor = true;
        moveToPosition(6, mRecyclerViewOffsetHeight);
    }

    /**
     * Reports which tab was tapped: "1" detail, "2" rate, "3" menu.
     */
    private void biForClickTab(String type) {
        BIReportHammer.create().buildEvent(this, "Course_Intro_Tab")
                .addExtData("userid", CCAccountSDK.getInstance().getUserId())
                .addExtData("type", type)
                .addExtData("courseid", mCourseId)
                .commit();
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.course_detail_back_btn) {
            onBackAction();
        } else if (resId == R.id.course_detail_share_btn) {
            onShareClick();
        } else if (resId == R.id.course_detail_subscribe) {
            onEntryAction();
        } else if (resId == R.id.course_detail_net_retry_tv) {
            // Retry calls initData directly, without resetting the player as refreshData does.
            initData();
        } else if (resId == R.id.course_detail_play_now) {
            // Play-now only expands the bar; the EXPANDED branch of the app bar listener does the
            // actual resume.
            if (mCoursePlayerFragment != null) {
                mCoursePlayerFragment.setNeedDoPlayWhenExpanded(true);
            }
            mCourseDetailAppbarLayout.setExpanded(true, true);
        } else if (resId == R.id.course_detail_error_back) {
            onBackAction();
        }
    }

    /**
     * Throttled; guests are sent to login; a subscribed course opens the study page, any other
     * loaded course goes to buyCourse, and without loaded detail a damaged-course toast appears.
     */
    private void onEntryAction() {
        if (FastClickLimitUtil.isFastClick())
            return;

        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            CCAccountSDK.getInstance().foregroundLogin(this, false, null);
            return;
        }

        if (mCourseDetailVo != null) {
            if (mCourseDetailVo.getUserCourseStatus() == 1) {
                BIReportHammer.create().buildEvent(this, "Course_Intro_ToLearn")
                        .addExtData("userid", CCAccountSDK.getInstance().getUserId())
                        .addExtData("courseid", mCourseId)
                        .commit();
                // The player's study record is posted before the study page opens.
                postStudyRecord();
                CourseStudyActivity.start(this, mCourseId, true);
            } else {
                buyCourse();
            }
        } else {
            ToastUtils.showShortToast(this, R.string.cc_course_damaged_tip);
        }
    }

    /**
     * Free courses are enrolled directly through doEntry; charged courses go through the payment
     * flow.
     */
    private void buyCourse() {
        if (!NetworkUtils.isNetWorkAvailable(this)) {
            ToastUtils.showShortToast(this, R.string.cc_pubres_network_error_tip);
            return;
        }

        BIReportHammer.create().buildEvent(this, "Course_Intro_Buy")
                .addExtData("userid", CCAccountSDK.getInstance().getUserId())
                .addExtData("courseid", mCourseId)
                .commit();

        if (!mCourseDetailVo.isCharge()) {
            doEntry(mCourseId);
        } else {
            doPayCourse();
        }
    }

    /**
     * Asks for the appFastPay switch: when on, a dialog collects a phone number first; when off,
     * gatewayPay runs at once with the switch's mode and no phone. If the switch request fails,
     * payment still proceeds through gatewayPay with mode 1.
     */
    private void doPayCourse() {
        Map<String, Object> params = new HashMap<>();
        params.put("keys", "appFastPay");
        TransformsExtKt.transform(mCourseApi.getPayConfigSwitch(params))
                .subscribe(new Consumer<CoursePaySwitchVo>() {
                               @Override
                               public void accept(CoursePaySwitchVo swicthVo) throws Exception {
                                   if (swicthVo.isAppFaskPay()) {
                                       LogUtils.d("CourseDetailActivity", "走app快速支付流程");
                                       doPayCourseWithAppFast(swicthVo);
                                   } else {
                                       LogUtils.d("CourseDetailActivity", "走web支付流程");
                                       gatewayPay(swicthVo.getAppFastPay(), "");
                                   }
                               }
                           }
                        , new RemoteConsumer() {
                            @Override
                            public void onFail(int code, String message) {
                                CourseErrorUtil.handleErrorCode(CourseDetailActivity.this, code, message);
                                gatewayPay(1, "");
                            }
                        });
    }

    /**
     * The dialog shows course name and price; a pay tap reports the event and passes the entered
     * phone to gatewayPay with the switch's pay mode.
     */
    private void doPayCourseWithAppFast(CoursePaySwitchVo swicthVo) {
        new CourseOrderPayDialog.Builder().buildContext(this).buildCourseId(mCourseId)
                .buildCourseName(mCourseDetailVo.getCourseName())
                .buildCoursePrice(mCourseDetailVo.getCoursePrice())
                .buildCoursePayClickListener(new CourseOrderPayDialog.OnCoursePayClickListener() {
                    @Override
                    public void onPayClicked(String phone) {
                        BIReportHammer.create().buildEvent(CourseDetailActivity.this, "Course_Intro_Pay")
                                .addExtData("userid", CCAccountSDK.getInstance().getUserId())
                                .addExtData("courseid", mCourseId)
                                .commit();
                        gatewayPay(swicthVo.getAppFastPay(), phone);
                    }
                }).build().show();
    }

    /**
     * Creates an order for this course (business type 2, callback mode 1) and opens the returned
     * settlement url in the in-app browser. mIsGotoPay is set before the page opens, so the first
     * onResume after it reloads and setupViewFromNetwork can confirm the enrolment.
     */
    private void gatewayPay(int payMode, String phone) {
        Map<String, Object> params = new HashMap<>();
        params.put("businessId", mCourseId);
        params.put("businessType", 2);
        params.put("payMode", payMode);
        params.put("mobile", phone);
        params.put("callBackMode", 1);

        // Only a positive live sale id, which only start() supplies, adds the trackInfo JSON.
        if (mLiveSaleId > 0) {
            TrackInfoVo trackInfoVo = new TrackInfoVo();
            trackInfoVo.setLiveSaleId(mLiveSaleId);
            params.put("trackInfo", JSONUtils.optToJsonString(trackInfoVo));
        }
        TransformsExtKt.transform(mCourseApi.gateWayPay(params))
                .subscribe(new Consumer<CoursePayVo>() {
                               @Override
                               public void accept(CoursePayVo coursePayVo) throws Exception {
                                   LogUtils.d("CourseDetailActivity", "开始跳转web支付流程 --> payUrl :: " + coursePayVo.getSettlementPayUrl());
                                   mIsGotoPay = true;
                                   CCBrowserSDK.getInstance().startWebActivity(CourseDetailActivity.this, "", coursePayVo.getSettlementPayUrl(), false);
                               }
                           }
                        , new RemoteConsumer() {
                            @Override
                            public void onFail(int code, String message) {
                                if (code == ERROR_CODE_COURSE_OFF_SHELF) {
                                    ToastUtils.showShortToast(CourseDetailActivity.this, R.string.cc_course_pay_fail_by_off_shelf);
                                } else {
                                    ToastUtils.showShortToast(CourseDetailActivity.this, R.string.cc_course_pay_fail_tip);
                                }

                            }
                        });
    }

    /**
     * Free enrolment: a true result sets mIsEntryToStudy before opening the study page, so
     * returning here reloads; it also toasts and broadcasts the new status. A false result does
     * nothing.
     */
    private void doEntry(long courseId) {
        Map<String, Object> params = new HashMap<>();
        params.put("courseId", courseId);

        Disposable disposable = TransformsExtKt.transform(mCourseApi.doEntry(params))
                .subscribe(new Consumer<CourseEntryVo>() {
                               @Override
                               public void accept(CourseEntryVo entryVo) throws Exception {
                                   if (entryVo.isResult()) {
                                       mIsEntryToStudy = true;
                                       ToastUtils.showShortToast(CourseDetailActivity.this, R.string.cc_course_entry_success);
                                       CourseStudyActivity.start(CourseDetailActivity.this, mCourseId);
                                       notifySubscribeStatus(true);
                                   }
                               }
                           }
                        , new RemoteConsumer() {
                            @Override
                            public void onFail(int code, String message) {
                                CourseErrorUtil.handleErrorCode(CourseDetailActivity.this, code, message);
                            }
                        });


        mCompositeDisposable.add(disposable);
    }

    /**
     * When the target lies more than 20 rows outside the visible range, the list first jumps to 20
     * rows short of it so the smooth scroll covers at most about 20 rows. Example: first visible
     * 40, target 4 gives 36 > 20, a jump to 24, then a smooth scroll to 4. The offset goes to
     * TopLayoutManager's smooth scroll.
     */
    public void moveToPosition(int n, int offset) {
        if (mCourseDetailRecyclerView == null || mLinearLayoutManager == null) {
            return;
        }
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();

        int scrollToPos = -1;
        if (n < firstItem) {
            if (firstItem - n > 20) {
                scrollToPos = n + 20;
            }
        } else if (n > lastItem) {
            if (n - lastItem > 20) {
                scrollToPos = n - 20;
            }
        }

        if (scrollToPos != -1) {
            mLinearLayoutManager.scrollToPositionWithOffset(scrollToPos, 0);
        }
        mLinearLayoutManager.smoothScrollToPosition(mCourseDetailRecyclerView, n, offset);
    }

    /**
     * While the privacy dialog is up, only its orientation is applied and no layout change or
     * player notification happens. Landscape makes the app bar fill the screen with the fullscreen
     * flag, turns collapsing off and hides the subscribe bar; portrait clears fullscreen, restores
     * the 16:9 height and shows the bar again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        if (LogicStatusManager.getInstance().isShowPrivacyDialog()) {
            setRequestedOrientation(LogicStatusManager.getInstance().getPrivacyShowOrientation());
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 大小屏切换成大屏
                mCourseDetailAppbarLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                mCourseDetailAppbarLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setToolbarLayoutCollapseEnable(false);
                mCourseDetailSubscribeLayout.setVisibility(View.GONE);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // 把全屏的flag清除掉
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                Point screenSize = new Point();
                getWindowManager().getDefaultDisplay().getSize(screenSize);
                mCourseDetailAppbarLayout.getLayoutParams().height = (int) (screenSize.x / 16f) * 9;
                mCourseDetailAppbarLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                // Collapsing is allowed only while nothing is playing, so a playing video keeps
                // the bar expanded.
                setToolbarLayoutCollapseEnable(!mCoursePlayerFragment.isPlaying());
                mCourseDetailSubscribeLayout.setVisibility(View.VISIBLE);
            }
            mCoursePlayerFragment.onConfigurationChanged(newConfig);
        }

    }

    /**
     * A first back press goes through onBackAction and is consumed; repeats from a held key fall
     * through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                onBackAction();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * In any requested orientation other than portrait, back rotates the player to portrait
     * instead of leaving; in portrait it posts the study record and finishes.
     */
    private void onBackAction() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            mCoursePlayerFragment.orientate(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, true);
        } else {
            postStudyRecord();
            finish();
        }
    }

    /**
     * flag ends up true only when isCollapse is true and the API level is at least 21. Turning
     * collapsing off while the bar is not expanded first expands it without animation; scroll
     * flags are then set to scroll plus exit-until-collapsed, or cleared, and requestLayout
     * applies them.
     */
    public void setToolbarLayoutCollapseEnable(boolean isCollapse) {
        boolean flag = isCollapse;
        if (isCollapse && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flag = true;
        } else {
            flag = false;
        }
        if (!mIsAppLayoutExpand && !isCollapse) {
            mCourseDetailAppbarLayout.setExpanded(true, false);
        }
        int flagValue = flag ? (AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED) : 0; // 隐藏的话就不加flag了
        ((AppBarLayout.LayoutParams) mCourseDetailCollapsingToolbarLayout.getLayoutParams()).setScrollFlags(flagValue); // 大屏的时候强制不可响应滑动
        mCourseDetailAppbarLayout.requestLayout();
    }

    /**
     * The player's back button behaves like the hardware back key.
     */
    @Override
    public void onBackClick() {
        onBackAction();
    }

    /**
     * Also reached from the share button; throttled and skipped without network.
     */
    @Override
    public void onShareClick() {
        if (FastClickLimitUtil.isFastClick())
            return;

        if (!NetworkUtils.isNetWorkAvailable(this)) {
            ToastUtils.showShortToast(this, R.string.cc_pubres_network_error_tip);
            return;
        }

        showShareCoursePopup();
    }

    /**
     * Moves the studying flag from the previous lesson to this one and redraws the whole list; a
     * null lesson changes nothing.
     */
    @Override
    public void onPlayLessonStart(LessonInfoVo lessonInfoVo) {
        if (lessonInfoVo == null) {
            return;
        }
        if (mLastPlayLesson != null) {
            mLastPlayLesson.setStudying(false);
        }
        lessonInfoVo.setStudying(true);
        mLastPlayLesson = lessonInfoVo;
        if (mCourseDetailAdapter != null) {
            mCourseDetailAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlayLessonComplete(LessonInfoVo lessonInfoVo) {

    }

    /**
     * Caching stays enabled until a detail is loaded, after which the course decides.
     */
    @Override
    public boolean isEnableCache() {
        return mCourseDetailVo == null ? true : mCourseDetailVo.isEnableCache();
    }

    /**
     * Fetches share content for the course with type 3; a null result or any error shows the same
     * share-failure toast, and errors bypass CourseErrorUtil.
     */
    private void showShareCoursePopup() {
        Disposable disposable = TransformsExtKt.transform(mCourseApi.getShareModel(mCourseId, 3))
                .subscribe(new Consumer<CourseShareVo>() {
                    @Override
                    public void accept(CourseShareVo shareVo) throws Exception {
                        if (shareVo != null) {
                            showShareCoursePopup(shareVo);
                        } else {
                            ToastUtils.showShortToast(CourseDetailActivity.this, R.string.cc_course_share_data_fail);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showShortToast(CourseDetailActivity.this, R.string.cc_course_share_data_fail);
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    /**
     * Copies title, content, image and url into the share model and passes the detail text as the
     * popup's extra.
     */
    private void showShareCoursePopup(CourseShareVo shareVo) {
        if (shareVo == null) return;
        BIReportHammer.create().buildEvent(this, "Course_Intro_Share")
                .addExtData("userid", CCAccountSDK.getInstance().getUserId())
                .addExtData("courseid", mCourseId)
                .commit();
        CCShareModel shareModel = new CCShareModel();
        shareModel.shareTitle = shareVo.getTitle();
        shareModel.description = shareVo.getContent();
        shareModel.imageUrl = shareVo.getImgUrl();
        shareModel.link = shareVo.getShareUrl();

        String detail = shareVo.getDetail();

        SharePopWindow.Builder builder = new SharePopWindow.Builder();
        builder.setActivity(this)
                .setShareTitle(getString(R.string.cc_course_share_course_title)).setShareModel(shareModel)
                .setExtra(detail);
        SharePopWindow popWindow = builder.build();
        popWindow.create();
        popWindow.show();
    }

    /**
     * Throttled and login-gated. Plays when the user is subscribed, when a free course has status
     * 10, or when a charged course with status 10 is tapped on a trial lesson; otherwise a toast
     * explains why. Example: charged, status 10, user status 0 and a non-trial lesson reaches the
     * play-limit toast; the same with a trial lesson plays.
     */
    @Override
    public void onChildClicked(CourseBaseGroupVo groupVo, LessonInfoVo lessonInfoVo) {
        if (lessonInfoVo == null) {
            return;
        }
        if (FastClickLimitUtil.isFastClick())
            return;

        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            CCAccountSDK.getInstance().foregroundLogin(this, false, null);
            return;
        }

        BIReportHammer.create().buildEvent(this, "Course_Intro_Clicklesson")
                .addExtData("userid", CCAccountSDK.getInstance().getUserId())
                .addExtData("courseid", mCourseId)
                .addExtData("lessonid", lessonInfoVo.getLessonId())
                .commit();

        if (mCourseDetailVo == null) {
            ToastUtils.showShortToast(this, R.string.cc_course_damaged_tip);
        } else if (mCourseDetailVo.getUserCourseStatus() == 1 // 用户已订阅或者全免的情况下
                || (!mCourseDetailVo.isCharge() && mCourseDetailVo.getCourseStatus() == 10)) {
            getLessonPlayInfo(lessonInfoVo, true);
        } else if (mCourseDetailVo.isCharge() && lessonInfoVo.isIsTrail()
                && mCourseDetailVo.getCourseStatus() == 10) { // 收费的情况下，试听课并且课程原有状态为上架状态
            getLessonPlayInfo(lessonInfoVo, true);
        } else if (mCourseDetailVo.getCourseStatus() == -10) {
            ToastUtils.showShortToast(this, R.string.cc_course_off_shelf_tip);
        } else if (mCourseDetailVo.getUserCourseStatus() == -2) { // 课程用户过期
            ToastUtils.showShortToast(this, R.string.cc_course_over_time_tip);
        } else if (mCourseDetailVo.isCharge() && mCourseDetailVo.getCourseStatus() == 10) {
            ToastUtils.showShortToast(this, R.string.cc_course_play_limit_tip);
        } else {
            ToastUtils.showShortToast(this, R.string.cc_course_damaged_tip);
        }
    }

    @Override
    public void onGroupClicked(CourseBaseGroupVo groupVo) {

    }

    @Override
    public boolean onGroupLongClicked(CourseBaseGroupVo groupVo) {
        return false;
    }

    @Override
    public boolean onInterceptGroupExpandEvent(CourseBaseGroupVo groupVo, boolean isExpand) {
        return false;
    }

    /**
     * Expanding issues two flings of opposite sign. Collapsing a group at or just before the last
     * visible position waits the item animator's move duration, then scrolls down by the row
     * height times min(3, child count); example: row height 150 and 5 children give 3 rows, 450
     * px.
     */
    @Override
    public void onGroupExpandChanged(CourseBaseGroupVo groupVo, boolean isExpand, int position) {
        if (isExpand) {
            mCourseDetailRecyclerView.fling(0, 151);
            mCourseDetailRecyclerView.fling(0, -151);
        } else {
            int lastVisiblePosition = mLinearLayoutManager.findLastVisibleItemPosition();
            View itemView = mLinearLayoutManager.findViewByPosition(position);
            int maxVisibleCount = 3;
            if (groupVo instanceof CourseBaseCatalogueVo) {
                maxVisibleCount = Math.min(maxVisibleCount, ((CourseBaseCatalogueVo) groupVo).getChildCount());
            }
            if ((lastVisiblePosition - position <= 1) && itemView != null) {
                final int offsetHeight = itemView.getHeight() * maxVisibleCount;
                long recyclerViewDelay = mCourseDetailRecyclerView.getItemAnimator().getMoveDuration();
                // The delay runs off the main thread and the scroll is posted back to it; the
                // subscription is tracked so it is dropped if the page closes.
                Disposable disposable = Observable.just("CourseDetailActivity_onGroupExpandChanged")
                        .delay(recyclerViewDelay, TimeUnit.MILLISECONDS)
                        .subscribeOn(HJExecutorManager.executeScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                mCourseDetailRecyclerView.scrollBy(0, offsetHeight);
                            }
                        });
                mCompositeDisposable.add(disposable);
            }
        }
    }

    /**
     * Reports the play event and hands the lesson to the player; both call sites pass isAutoPlay
     * true.
     */
    private void getLessonPlayInfo(LessonInfoVo lessonInfoVo, boolean isAutoPlay) {
        BIReportHammer.create().buildEvent(this, "Course_Intro_Playlesson")
                .addExtData("userid", CCAccountSDK.getInstance().getUserId())
                .addExtData("courseid", mCourseId)
                .addExtData("lessonid", lessonInfoVo.getLessonId())
                .commit();
        if (mCoursePlayerFragment != null) {
            mCoursePlayerFragment.updateLessonInfo(lessonInfoVo, isAutoPlay);
        }
    }

    /**
     * Throttled, null-checked and login-gated. Unfollowing asks for confirmation first, following
     * happens at once; both use mTeacherInfoIndex rather than the tapped row's position.
     */
    @Override
    public void onTeacherFollowClicked(UserCardInfoVo teacherInfoVo) {
        if (FastClickLimitUtil.isFastClick())
            return;

        if (teacherInfoVo == null) {
            return;
        }

        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            CCAccountSDK.getInstance().foregroundLogin(this, false, null);
            return;
        }
        if (teacherInfoVo.isFollowed()) {
            BIReportHammer.create().buildEvent(this, "Course_Intro_ClickFollow")
                    .addExtData("userid", CCAccountSDK.getInstance().getUserId())
                    .addExtData("courseid", mCourseId)
                    .addExtData("type", "2")
                    .commit();
            showUnfollowConfirmDialog((int) teacherInfoVo.getUserId(), mTeacherInfoIndex);
        } else {
            BIReportHammer.create().buildEvent(this, "Course_Intro_ClickFollow")
                    .addExtData("userid", CCAccountSDK.getInstance().getUserId())
                    .addExtData("courseid", mCourseId)
                    .addExtData("type", "1")
                    .commit();
            follow((int) teacherInfoVo.getUserId(), mTeacherInfoIndex);
        }
    }

    /**
     * Opens the teacher's homepage through the personal router; without that service nothing
     * opens.
     */
    @Override
    public void onTeacherClicked(UserCardInfoVo teacherInfoVo) {
        if (teacherInfoVo == null || FastClickLimitUtil.isFastClick()) {
            return;
        }

        BIReportHammer.create().buildEvent(this, "Course_Intro_ClickTeacher")
                .addExtData("userid", CCAccountSDK.getInstance().getUserId())
                .addExtData("courseid", mCourseId)
                .commit();

        CCPersonalRouter router = BridgeServiceManager.getInstance().getService(CCPersonalRouter.class);
        if (router != null) {
            router.gotoHomepage(this, teacherInfoVo.getUserId(), 22);
        }
    }

    /**
     * On success, with a response and a loaded teacher card, adds one to the follower count,
     * stores the returned relation and refreshes the teacher row with a payload.
     */
    private void follow(final int userId, final int itemPosition) {
        if (!NetworkUtils.isNetWorkAvailable(this)) {
            ToastUtils.showShortToast(this, com.quavivik.ralnotor.evaluate.R.string.cc_pubres_network_error_tip);
            return;
        }
        ProxyFactory.getInstance().getPersonProxy()
                .requestFollow(getToken(), userId,
                        ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<PersonFollowResVo>() {

                            @Override
                            public void onSuccess(PersonFollowResVo personFollowResVo) {
                                if (personFollowResVo != null && mTeacherInfoVo != null) {
                                    int followedCount = mTeacherInfoVo.getFollowedMeCount();
                                    mTeacherInfoVo.setFollowedMeCount(++followedCount);
                                    mTeacherInfoVo.setRelationStatus(personFollowResVo.getRelationState());
                                    mCourseDetailAdapter.notifyItemChanged(itemPosition, mTeacherInfoVo.isFollowed());
                                    UserFollowRelationNotify relationNotify = new UserFollowRelationNotify();
                                    relationNotify.setUserId((int) mTeacherInfoVo.getUserId());
                                    relationNotify.setRelationState(personFollowResVo.getRelationState());
                                    // The activity removes itself as observer before broadcasting
                                    // and re-adds itself afterwards, so its own update() does not
                                    // apply the count change a second time.
                                    ProxyFactory.getInstance().getUINotifyProxy()
                                            .getUserFollowRelationObserver()
                                            .deleteObserver(CourseDetailActivity.this);
                                    ProxyFactory.getInstance().getUINotifyProxy()
                                            .notifyUserFollowRelationObserver(relationNotify);
                                    ProxyFactory.getInstance().getUINotifyProxy()
                                            .getUserFollowRelationObserver()
                                            .addObserver(CourseDetailActivity.this);
                                }
                            }

                            @Override
                            public void onFailure(Integer errCode, String errMessage) {
                                CourseErrorUtil.handleErrorCode(CourseDetailActivity.this,
                                        errCode, errMessage);
                            }
                        }));
    }


    /**
     * A non-null relation status of 0 or more counts as success and lowers the follower count by
     * one; the same detach, broadcast, reattach sequence keeps update() from changing the count
     * again.
     */
    private void unFollow(final int userId, final int itemPosition) {
        if (!NetworkUtils.isNetWorkAvailable(this)) {
            ToastUtils.showShortToast(this, R.string.cc_pubres_network_error_tip);
            return;
        }
        ProxyFactory.getInstance().getPersonProxy()
                .requestUnFollow(getToken(), userId,
                        ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<Integer>() {

                            @Override
                            public void onSuccess(Integer uesrRelationStatus) {
                                if (uesrRelationStatus != null && uesrRelationStatus >= 0) {
                                    int followedCount = mTeacherInfoVo.getFollowedMeCount();
                                    mTeacherInfoVo.setFollowedMeCount(--followedCount);
                                    mTeacherInfoVo.setRelationStatus(uesrRelationStatus);
                                    mCourseDetailAdapter.notifyItemChanged(itemPosition, mTeacherInfoVo.isFollowed());
                                    UserFollowRelationNotify relationNotify = new UserFollowRelationNotify();
                                    relationNotify.setUserId((int) mTeacherInfoVo.getUserId());
                                    relationNotify.setRelationState(uesrRelationStatus);
                                    ProxyFactory.getInstance().getUINotifyProxy()
                                            .getUserFollowRelationObserver()
                                            .deleteObserver(CourseDetailActivity.this);
                                    ProxyFactory.getInstance().getUINotifyProxy()
                                            .notifyUserFollowRelationObserver(relationNotify);
                                    ProxyFactory.getInstance().getUINotifyProxy()
                                            .getUserFollowRelationObserver()
                                            .addObserver(CourseDetailActivity.this);
                                }
                            }

                            @Override
                            public void onFailure(Integer errCode, String errMessage) {
                                CourseErrorUtil.handleErrorCode(CourseDetailActivity.this,
                                        errCode, errMessage);
                            }
                        }));
    }

    /**
     * The tapped item's position is not checked: any tap that passes the fast-click guard starts
     * unFollow.
     */
    private void showUnfollowConfirmDialog(final int mUid, final int position) {
        BottomItemDialog.Builder builder = new BottomItemDialog.Builder();
        builder.setContext(this).setTitle(getString(R.string.cc_course_unfollow_tip))
                .setItems(getResources().getStringArray(R.array.cc_course_unfollow_confirm))
                .setLineHeight(5).setOnItemClickListener(new BottomItemDialog.OnItemClickListener() {

                    @Override
                    public void onItemClick(int itemPos) {
                        if (FastClickLimitUtil.isFastClick()) {
                            return;
                        }
                        unFollow(mUid, position);
                    }

                });
        BottomItemDialog dialog = builder.build();
        dialog.show();
    }

    /**
     * Guests get an empty token.
     */
    private String getToken() {
        return CCAccountSDK.getInstance().isRegisterUser() ? CCAccountDataManager
                .getInstance().getAccessToken() : "";
    }


    /**
     * Runs on the UI thread and only acts on non-null follow-relation messages for the teacher
     * shown here. Relation 1 or 3 raises the follower count by one, any other lowers it; example:
     * count 10 with status 3 becomes 11, with status 0 becomes 9.
     */
    @Override
    public void update(final java.util.Observable observable, final Object message) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (observable instanceof UserFollowRelationObserver) {
                    if (message == null) {
                        return;
                    }
                    UserFollowRelationNotify relationNotify = (UserFollowRelationNotify) message;
                    int uid = relationNotify.getUserId();
                    int status = relationNotify.getRelationState();
                    if (mTeacherInfoVo != null && mTeacherInfoVo.getUserId() == uid) {
                        mTeacherInfoVo.setRelationStatus(status);
                        int followedCount = mTeacherInfoVo.getFollowedMeCount();
                        if (status == 1 || status == 3) {//判断是否为关注状态，更新粉丝数
                            mTeacherInfoVo.setFollowedMeCount(++followedCount);
                        } else {
                            mTeacherInfoVo.setFollowedMeCount(--followedCount);
                        }
                        mCourseDetailAdapter.notifyItemChanged(mTeacherInfoIndex);
                    }
                }
            }
        });
    }

    /**
     * Called by the adapter with lesson ids it needs; fetched lessons first fill missing catalogue
     * titles, then go into the adapter's cache and initial lesson list. Empty results are ignored.
     */
    @Override
    public void onCourseLessonLoadListener(List<Long> lessonIds) {
        if (!NetworkUtils.isNetWorkAvailable(this)) {
            ToastUtils.showShortToast(this, R.string.cc_pubres_network_error_tip);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("courseId", mCourseId);
        params.put("lessonIds", lessonIds);


        Disposable disposable = TransformsExtKt.transformToListItem(mCourseApi.queryLessonList(mCourseId, params))
                .subscribe(new Consumer<List<LessonInfoVo>>() {
                               @Override
                               public void accept(List<LessonInfoVo> lessonInfoVos) throws Exception {
                                   if (!ArrayUtils.isEmpty(lessonInfoVos)) {
                                       setCatalogueName(lessonInfoVos);
                                       if (mCourseDetailAdapter != null) {
                                           mCourseDetailAdapter.addLessonsToCache(lessonInfoVos);
                                           mCourseDetailAdapter.updateInitialLessonInfoVoList(lessonInfoVos);
                                       }
                                   }
                               }
                           }
                        , new RemoteConsumer() {
                            @Override
                            public void onFail(int i, String s) {
                                CourseErrorUtil.handleErrorCode(CourseDetailActivity.this, i, s);
                            }
                        });
        mCompositeDisposable.add(disposable);
    }

    /**
     * Only CourseCatalogueVo rows with an empty title are touched; the first lesson whose unit id
     * matches gives the title in the same "catalogue + index: unit name" form getRecyclerViewData
     * uses. No adapter notify is issued here.
     */
    private void setCatalogueName(List<LessonInfoVo> lessonInfoVos) {
        if (mCourseBaseGroupVos == null) return;
        for (CourseBaseGroupVo catalogueVo : mCourseBaseGroupVos) {
            if (catalogueVo instanceof CourseCatalogueVo) {
                boolean isFind = !TextUtils.isEmpty(((CourseCatalogueVo) catalogueVo).getCourseCatalogueName());
                for (int j = 0; j < lessonInfoVos.size() && !isFind; j++) {
                    if (((CourseCatalogueVo) catalogueVo).getCourseCatalogueId() == lessonInfoVos.get(j).getUnitId()) {
                        ((CourseCatalogueVo) catalogueVo).setCourseCatalogueName(getString(R.string.cc_course_catalogue)
                                + ((CourseCatalogueVo) catalogueVo).getCatalogueIndex() + ": "
                                + lessonInfoVos.get(j).getUnitName());
                        isFind = true;
                    }
                }
            }
        }
    }

    /**
     * Any previous validity dialog is dismissed first, so only one is shown; without a loaded
     * detail the message shows 0 days.
     */
    @Override
    public void onEffectiveClicked() {
        BIReportHammer.create().buildEvent(this, "Course_Intro_Time")
                .addExtData("userid", CCAccountSDK.getInstance().getUserId())
                .addExtData("courseid", mCourseId)
                .commit();

        if (mAlertConfirmDialog != null) {
            mAlertConfirmDialog.dismiss();
            mAlertConfirmDialog = null;
        }
        String message = "";
        if (mCourseDetailVo != null) {
            message = getString(R.string.cc_course_anytime_learn_day_tip,
                    "" + mCourseDetailVo.getAnytimeLearnDays());
        } else {
            message = getString(R.string.cc_course_anytime_learn_day_tip, "" + 0);
        }

        CCAlertConfirmDialog.Builder builder = new CCAlertConfirmDialog.Builder();
        builder.setMessage(message)
                .setSureText(getString(R.string.cc_pubres_action_ok))
                .setDialogListener(new CCAlertConfirmDialog.OnDialogListener() {
                    @Override
                    public void onPositive(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });

        mAlertConfirmDialog = builder.create(this);
        if (mAlertConfirmDialog != null) {
            mAlertConfirmDialog.show();
        }

    }

    /**
     * Zips rating info plus the current user's rating with the first page of the rating list (all
     * with business type 3), converts them into a RatingLimitedModel on the rating row and
     * refreshes that row. Errors are only logged, leaving the placeholder in place.
     */
    private void getEvaluateData(long businessId, int createUserId, String title) {
        LogUtils.d("CourseDetailActivity", "onUpdateEvaluateFragmentFinish --> getEvaluateData --> ");
        Observable.zip(getRatingInfoAndUserRatingInfoObservable(businessId, 3, createUserId, "", title, CCAccountSDK.getInstance().getUserId()),
                getRatingListObservable(businessId, 3, true, true, 1, 1),
                new BiFunction<Pair<CCRatingInfoVo, CCUserRatingInfoVo>, List<CCRatingItemInfoVo>, Pair<Pair<CCRatingInfoVo, CCUserRatingInfoVo>, List<CCRatingItemInfoVo>>>() {
                    @Override
                    public Pair<Pair<CCRatingInfoVo, CCUserRatingInfoVo>, List<CCRatingItemInfoVo>> apply
                            (Pair<CCRatingInfoVo, CCUserRatingInfoVo> pair, List<CCRatingItemInfoVo> listVo) throws Exception {
                        return new Pair<Pair<CCRatingInfoVo, CCUserRatingInfoVo>, List<CCRatingItemInfoVo>>(pair, listVo);
                    }
                })
                .subscribeOn(HJExecutorManager.executeScheduler()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Pair<Pair<CCRatingInfoVo, CCUserRatingInfoVo>, List<CCRatingItemInfoVo>>>() {
                    @Override
                    public void accept(Pair<Pair<CCRatingInfoVo, CCUserRatingInfoVo>, List<CCRatingItemInfoVo>> pairPair) throws Exception {
                        if (mCourseDetailRateVo != null && mCourseDetailAdapter != null) {
                            Pair<CCRatingInfoVo, CCUserRatingInfoVo> pair = pairPair.first;
                            RatingLimitedModel ratingLimitedModel = DataTransformUtils.transformRatingListVoIntoRatingLimitedModel(3, false, pair.first, pair.second, pairPair.second);
                            mCourseDetailRateVo.setRatingLimitedModel(ratingLimitedModel);
                            mCourseDetailAdapter.notifyItemChanged(mRateInfoIndex);
                        }
                    }
                }, new RemoteConsumer() {
                    @Override
                    public void onFail(int i, String s) {
                        LogUtils.e("CourseDetailActivity", "getEvaluateData --> errorCode :: " + i + " || message :: " + s);
                    }
                });
    }

    /**
     * Emits the pair only when both the course's rating info and the current user's rating info
     * have arrived.
     */
    private Observable<Pair<CCRatingInfoVo, CCUserRatingInfoVo>> getRatingInfoAndUserRatingInfoObservable(long businessId, int businessType, int uid, String sourceUrl, String businessName, int currentUserID) {
        return Observable.zip(getRatingInfoObservable(businessId, businessType, uid, sourceUrl, businessName), getUserRatingInfoObservable(businessId, businessType, currentUserID), new BiFunction<CCRatingInfoVo,
                CCUserRatingInfoVo, Pair<CCRatingInfoVo, CCUserRatingInfoVo>>() {
            @Override
            public Pair<CCRatingInfoVo, CCUserRatingInfoVo> apply(CCRatingInfoVo ratingInfoVo, CCUserRatingInfoVo uesrInfoVo) throws Exception {
                return new Pair<CCRatingInfoVo, CCUserRatingInfoVo>(ratingInfoVo, uesrInfoVo);
            }
        });
    }

    private Observable<CCRatingInfoVo> getRatingInfoObservable(long businessId, int businessType, int uid, String sourceUrl, String businessName) {
        return ccRatingAPI.getRatingInfo(businessType, uid, businessId, null, sourceUrl, businessName).map(new RemoteResultFilter<CCRatingInfoVo>());
    }

    private Observable<CCUserRatingInfoVo> getUserRatingInfoObservable(long businessId, int businessType, int userID) {
        return this.ccRatingAPI.getUserRatingInfo(userID + "", businessId, businessType).map(new RemoteResultFilter<CCUserRatingInfoVo>());
    }

    /**
     * filterType becomes a boolean, true for any non-zero value; getEvaluateData passes 1.
     */
    private Observable<List<CCRatingItemInfoVo>> getRatingListObservable(long businessId, int businessType, boolean lessExcellent, boolean filterEvaluated, int pageIndex, int filterType) {
        return this.ccRatingAPI.getRatingList(businessId, businessType, lessExcellent, filterEvaluated, pageIndex, 1, 3, filterType != 0).map(new RemoteItemListResultFilter<CCRatingItemInfoVo>());
    }

    /**
     * Ratings are reloaded only when the content id equals this course's id as a string.
     */
    @Override
    public void onRatingChanged(String contentID, float rating, boolean isUserChange) {
        if (mCourseDetailVo != null && String.valueOf(mCourseDetailVo.getCourseId()).equals(contentID)) {
            getEvaluateData(mCourseDetailVo.getCourseId(), mCourseDetailVo.getCreateUserId(), mCourseDetailVo.getCourseName());
        }
    }

    /**
     * Same id check as onRatingChanged before reloading ratings.
     */
    @Override
    public void onCreateRating(String contentID, Rating rating) {
        if (mCourseDetailVo != null && String.valueOf(mCourseDetailVo.getCourseId()).equals(contentID)) {
            getEvaluateData(mCourseDetailVo.getCourseId(), mCourseDetailVo.getCreateUserId(), mCourseDetailVo.getCourseName());
        }
    }

    /**
     * Same id check; a refresh for another content is ignored.
     */
    @Override
    public void onRefresh(String contentID) {
        if (mCourseDetailVo != null && String.valueOf(mCourseDetailVo.getCourseId()).equals(contentID)) {
            getEvaluateData(mCourseDetailVo.getCourseId(), mCourseDetailVo.getCreateUserId(), mCourseDetailVo.getCourseName());
        }
    }

    /**
     * Adds the course id to the pause parameters collected by BaseActivity.
     */
    @Override
    protected void extraPauseParams(HashMap<String, String> params) {
        super.extraPauseParams(params);
        if (params != null) {
            params.put("courseid", String.valueOf(mCourseId));
        }
    }

    @Override
    public String getHostType() {
        return "course_detail";
    }

    /**
     * Does nothing before the player fragment exists.
     */
    private void postStudyRecord() {
        if (mCoursePlayerFragment != null) {
            mCoursePlayerFragment.postStudyRecord(mCourseId);
        }
    }

    /**
     * Registered at the lowest priority; any account change reloads the page for the new user.
     */
    private OnUserChangedListener userChangedListener = new OnUserChangedListener(ListenerPriority.LOWEST) {

        @Override
        public void onUserChanged() {
            super.onUserChanged();
            refreshData();
        }
    };

    /**
     * Sets the global third-party-media flag and notifies its observers, so the rest of the app
     * sees the change at once.
     */
    private void setThirdMediaPlaying(boolean isPlaying) {
        GroupStatusManager.getInstance().setThirdMediaPlayed(isPlaying);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyThirdMediaPlayObservers();
    }

    /**
     * Both dialog callbacks are empty.
     */
    private void showSingleDialog(String message) {
        DialogUtils.showCommonSingleDialog(this, message, getString(R.string.common_known), new CommonDialogCallback() {
            @Override
            public void doNegativeAction() {

            }

            @Override
            public void doPositiveAction() {

            }
        });
    }

    /**
     * Broadcasts the subscribe status through the bridge service; when the service is absent
     * nothing is sent.
     */
    private void notifySubscribeStatus(boolean isSubscribed) {
        CCCourseService courseService = BridgeServiceManager.getInstance().getService(CCCourseService.class);
        if (courseService != null) {
            courseService.notifyCourseSubscribeStatusChanged(mCourseId, isSubscribed);
        }
    }

}
