/*
 * Runs the course study screen. A collapsible app bar holds a CoursePlayerFragment, and below it
 * an expandable RecyclerView lists course units and lessons. onCreate and onNewIntent call
 * initData, which zips the course-detail request with a structure request. That structure request
 * fetches details for at most the first 20 lesson ids, and the result becomes a header group plus
 * one catalogue group per unit, handed to CourseStudyAdapter. The player reports lesson start and
 * completion through listener callbacks, which move the studying flag and choose the next lesson.
 * Every RxJava subscription goes into mCompositeDisposable, which onDestroy clears while also
 * removing the rating listener and download observer that onCreate registered.
 */
package com.quavivik.ralnotor.course.ui;

import android.content.Context;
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
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCOCSDownloadRouter;
import com.quavivik.ralnotor.bridge.service.evaluate.CCEvaluateService;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.LogicStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback;
import com.quavivik.ralnotor.core.dialog.DialogUtils;
import com.quavivik.ralnotor.course.R;
import com.quavivik.ralnotor.course.adapter.CourseBaseExpandableRecyclerViewAdapter;
import com.quavivik.ralnotor.course.adapter.CourseStudyAdapter;
import com.quavivik.ralnotor.course.common.remote.api.CourseApi;
import com.quavivik.ralnotor.course.common.remote.model.vo.CourseDetailVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.CourseShareVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.LessonInfoVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.LessonSimpleVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.LessonUnitItemVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.LessonUnitListVo;
import com.quavivik.ralnotor.course.manager.CourseRatingConditionImpl;
import com.quavivik.ralnotor.course.utils.CourseErrorUtil;
import com.quavivik.ralnotor.course.vo.CourseBaseCatalogueVo;
import com.quavivik.ralnotor.course.vo.CourseBaseGroupVo;
import com.quavivik.ralnotor.course.vo.CourseCatalogueEmptyVo;
import com.quavivik.ralnotor.course.vo.CourseCatalogueVo;
import com.quavivik.ralnotor.course.vo.CourseNoCatalogueVo;
import com.quavivik.ralnotor.course.vo.CourseStudyInfoVo;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.rxjava.TransformsExtKt;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteConsumer;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteItemListResultFilter;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteResultFilter;
import com.quavivik.ralnotor.method.CCEvaluateMethod;
import com.quavivik.ralnotor.share.SharePopWindow;
import com.quavivik.ralnotor.share.model.CCShareModel;
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils;
import com.quavivik.ralnotor.widget.AppBarStateChangeListener;
import com.quavivik.ralnotor.widget.TopLayoutManager;
import com.quavivik.ralnotor.widget.expandablerecyclerview.BaseExpandableRecyclerViewAdapter;
import com.quavivik.common.util.ArrayUtils;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.ocs.download.OCSDownloadInfo;
import com.quavivik.ocs.download.OCSDownloadManager;
import com.quavivik.ocs.download.OCSDownloadObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 课程学习页面
 */
public class CourseStudyActivity extends BaseActivity
        implements CoursePlayerFragment.OnPlayerClickListener,
        CoursePlayerFragment.OnPlayerHostDelegate,
        View.OnClickListener,
        CourseBaseExpandableRecyclerViewAdapter.OnCourseLessonLoadListener,
        BaseExpandableRecyclerViewAdapter.ExpandableRecyclerViewOnClickListener<CourseBaseGroupVo, LessonInfoVo> {

    //活动Tag
    private static final String TAG = "CourseStudyActivity";

    //界面UI
    private CoursePlayerFragment mCoursePlayerFragment;
    private RecyclerView mCourseStudyRecyclerView;
    private Toolbar mCourseStudyToolbar;
    private TextView mCourseStudyTitleText;
    private AppBarLayout mCourseStudyAppbarLayout;
    private CollapsingToolbarLayout mCourseStudyCollapsingToolbarLayout;
    /**
     * Kept as a field so onGroupExpandChanged can ask for the last visible position and for a
     * group's item view after a collapse.
     */
    private TopLayoutManager mLinearLayoutManager;
    private ImageView mCourseStudyBackBtn, mCourseStudyShareBtn;
    /**
     * The loading, empty and error views are only switched through updatePageStatus; they are
     * looked up at the end of initView.
     */
    private View mCourseStudyBottomLayout, mCourseStudyTitleLayout, mCourseStudyPlayNow,
            mCourseStudyCache, mCourseStudyErrorView, mCourseStudyLoadingView, mCourseStudyEmptyView;

    //核心数据
    private long mCourseId;
    /**
     * Null until the first successful load. Several click handlers return early while it is null,
     * and isEnableCache treats null as "cache allowed".
     */
    private CourseDetailVo mCourseDetailVo;
    /**
     * The header group, taken from index 0 of the built list; onPlayLessonStart updates its lesson
     * name and play-video flag.
     */
    private CourseStudyInfoVo mCourseStudyInfoVo;
    /**
     * The lesson last marked as studying; onPlayLessonStart clears this one's flag before marking
     * the new lesson.
     */
    private LessonInfoVo mLastPlayLesson;
    /**
     * The same list instance is handed to the adapter in initView, so setupViewFromNetwork refills
     * it in place instead of assigning a new list.
     */
    private List<CourseBaseGroupVo> mCourseBaseGroupVos = new ArrayList<>();
    /**
     * mIsAppLayoutExpand is written by the app bar offset listener and read by
     * setToolbarLayoutCollapseEnable; mIsFromCourseDetail decides whether the detail button goes
     * back and whether onDestroy resets the third-media flag.
     */
    private boolean mIsAppLayoutExpand, mIsFromCourseDetail;

    /**
     * Held in a field so that onDestroy unregisters the same instance that onCreate registered.
     */
    private OCSDownloadObserver mOCSDownloadObserver;

    //适配器
    private CourseStudyAdapter mCourseStudyAdapter;

    //数据接口
    protected CourseApi mCourseApi;

    //RxJava
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Registered with the evaluate service in onCreate and removed with the same instance in
     * onDestroy.
     */
    private CourseRatingConditionImpl courseRatingCondition;
    /**
     * Copy of the course id taken at registration time; onNewIntent can change mCourseId, so
     * removal in onDestroy uses this copy to match the registration key.
     */
    private long mRatingCourseId;

    /**
     * Convenience overload that passes isFromDetail as false.
     */
    public static void start(final Context context, final long courseId) {
        start(context, courseId, false);
    }

    /**
     * The extra keys "course_id" and "from_detail" must match the keys read back in onCreate and
     * onNewIntent.
     */
    public static void start(final Context context, final long courseId, final boolean isFromDetail) {
        Intent intent = new Intent(context, CourseStudyActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("from_detail", isFromDetail);
        context.startActivity(intent);
    }

    /**
     * Sets a white navigation bar with light-mode icons as a side effect, then returns false.
     */
    @Override
    protected boolean isConfigTransparencyBar() {
        setNavigationBarColor(Color.WHITE);
        StatusBarUtils.setNavigationBarLightMode(this);
        return false;
    }

    @Override
    protected boolean isConfigStatusBarColor() {
        return false;
    }

    @Override
    protected boolean isConfigPadding() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before initView, because initView finds every view by id.
        setContentView(R.layout.cc_course_activity_course_study);

        // Created before initData runs, because every request on this screen goes through
        // mCourseApi.
        mCourseApi = CCRetrofit.createServiceWithTokenInterceptor(CourseApi.class);

        // A missing extra yields -1, and that value is then passed on unchanged to the player
        // fragment and to every request.
        mCourseId = getIntent().getLongExtra("course_id", -1);
        mIsFromCourseDetail = getIntent().getBooleanExtra("from_detail", false);

        courseRatingCondition = new CourseRatingConditionImpl();
        // Registration uses type 3 and the course id as a string, and happens only when the bridge
        // service exists; onDestroy removes it with the same values.
        CCEvaluateService service = BridgeServiceManager.getInstance().getService(CCEvaluateService.class);
        if (service != null) {
            mRatingCourseId = mCourseId;
            service.addOnCheckRatingConditionListener(3, String.valueOf(mRatingCourseId), courseRatingCondition);
        }

        // Reacts only to status updates for the current course, refreshing the whole adapter
        // rather than one row; progress callbacks are ignored.
        mOCSDownloadObserver = new OCSDownloadObserver() {

            @Override
            public void onUpdateDownloadStatus(OCSDownloadInfo cacheInfo) {
                //仅刷新当前课程的缓存状态
                if (cacheInfo != null && cacheInfo.getClassId() == mCourseId) {
                    if (mCourseStudyAdapter != null) {
                        mCourseStudyAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onDownloadProgress(OCSDownloadInfo[] info) {

            }
        };
        OCSDownloadManager.instance().registerDownloadObserver(mOCSDownloadObserver);

        // The camera and microphone checks are independent, so both dialogs can appear one after
        // the other.
        if (GroupStatusManager.getInstance().isLocalCameraCommandeered()) {
            showSingleDialog(getString(R.string.cc_course_program_video_down_tip));
        }

        if (GroupStatusManager.getInstance().isInMic()) {
            showSingleDialog(getString(R.string.cc_course_program_mic_down_tip));
        }

        // Marks third-party media as playing before any view is built; onDestroy resets the flag
        // unless the screen was opened from the detail page.
        setThirdMediaPlaying(true);

        // Hardware volume keys then adjust the music stream used by the player.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // initView must run before initData, because updatePageStatus and setupViewFromNetwork use
        // the views and adapter that initView creates.
        initView();
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would keep returning the first intent and the new extras
        // below would be missed.
        setIntent(intent);

        long courseId = getIntent().getLongExtra("course_id", -1);
        boolean isFromDetail = getIntent().getBooleanExtra("from_detail", false);

        // 从详情页进入时，课程id没有变化也需要刷新界面
        boolean refresh = (mCourseId != courseId || isFromDetail);
        // Example: same course id with from_detail true reloads; same id with from_detail false
        // does nothing; a different id always reloads.
        if (refresh) {
            mCourseId = courseId;
            // The player is reset before the reload so the previous lesson does not stay loaded
            // while new data arrives.
            if (mCoursePlayerFragment != null) {
                mCoursePlayerFragment.resetPlayer();
            }
            initData();
        }
    }

    /**
     * Binds views and click handlers, sizes the player area, locks app bar dragging, wires the
     * collapse listener, then adds the player fragment and builds the adapter.
     */
    private void initView() {

        mCourseStudyAppbarLayout = (AppBarLayout) findViewById(R.id.course_study_appbar_layout);
        mCourseStudyCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.course_study_collapsing_toolbar_layout);
        mCourseStudyToolbar = (Toolbar) findViewById(R.id.course_study_toolbar);
        mCourseStudyTitleText = (TextView) findViewById(R.id.course_study_title_text);
        mCourseStudyRecyclerView = (RecyclerView) findViewById(R.id.course_study_recycler_view);
        mCourseStudyBottomLayout = findViewById(R.id.course_study_bottom_layout);
        mCourseStudyTitleLayout = findViewById(R.id.course_study_title_layout);
        mCourseStudyPlayNow = findViewById(R.id.course_study_play_now);
        mCourseStudyBackBtn = (ImageView) findViewById(R.id.course_study_back_btn);
        mCourseStudyShareBtn = (ImageView) findViewById(R.id.course_study_share_btn);
        mCourseStudyCache = findViewById(R.id.course_study_cache);

        mCourseStudyPlayNow.setOnClickListener(this);
        mCourseStudyBackBtn.setOnClickListener(this);
        mCourseStudyShareBtn.setOnClickListener(this);
        mCourseStudyCache.setOnClickListener(this);
        findViewById(R.id.course_study_detail).setOnClickListener(this);
        findViewById(R.id.course_study_rate).setOnClickListener(this);
        findViewById(R.id.course_study_error_back).setOnClickListener(this);

        //设置播放器高度
        Point mPoint = new Point();
        getWindowManager().getDefaultDisplay().getSize(mPoint);
        //按照16:9比例进行计算
        int height = (int) ((float) mPoint.x / 16f) * 9;
        mCourseStudyAppbarLayout.getLayoutParams().height = height;

        //设置ToolBar背景
        mCourseStudyCollapsingToolbarLayout.setContentScrim(new ColorDrawable(0x80000000));

        //对AppBarLayout设置不可拖动
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) mCourseStudyAppbarLayout.getLayoutParams();
        // 设置可滑动行为
        AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
        // canDrag returning false stops touches on the app bar itself from dragging it; collapsing
        // then depends only on the scroll flags set in setToolbarLayoutCollapseEnable.
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return false;
            }
        });
        lp.setBehavior(behavior);

        //添加AppBarLayout滑动监听
        mCourseStudyAppbarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // When collapsed, the toolbar style depends on whether playback has succeeded: a
                // gradient background, the play-now button and selected icons if so, otherwise a
                // white background with the course title.
                if (state == State.COLLAPSED) {
                    mIsAppLayoutExpand = false;
                    mCourseStudyToolbar.setVisibility(View.VISIBLE);
                    boolean isPlaySuccessed = false;
                    if (mCoursePlayerFragment != null) {
                        mCoursePlayerFragment.hidePlayerControlView();
                        isPlaySuccessed = mCoursePlayerFragment.isPlaySuccessed();
                    }
                    mCourseStudyToolbar.setBackgroundResource(isPlaySuccessed ? R.drawable.cc_course_bg_actionbar_gradient : R.color.white);
                    mCourseStudyPlayNow.setVisibility(isPlaySuccessed ? View.VISIBLE : View.GONE);
                    mCourseStudyTitleText.setVisibility(isPlaySuccessed ? View.GONE : View.VISIBLE);
                    mCourseStudyBackBtn.setSelected(isPlaySuccessed);
                    mCourseStudyShareBtn.setSelected(isPlaySuccessed);
                } else if (state == State.EXPANDED) {
                    mIsAppLayoutExpand = true;
                    mCourseStudyToolbar.setVisibility(View.GONE);
                    if (mCoursePlayerFragment != null) {
                        if (mCoursePlayerFragment.isNeedDoPlayWhenExpanded()) {
                            mCoursePlayerFragment.setPlayerResume();
                            mCoursePlayerFragment.setNeedDoPlayWhenExpanded(false);
                        }
                    }
                } else {
                    mIsAppLayoutExpand = false;
                    mCourseStudyToolbar.setVisibility(View.GONE);
                }
            }
        });

        // The fragment receives the course id as it stands at creation; onNewIntent later updates
        // only the activity field and resets the player.
        mCoursePlayerFragment = CoursePlayerFragment.newInstance(mCourseId);
        mCoursePlayerFragment.setOnPlayerClickListener(this);
        mCoursePlayerFragment.setOnPlayerHostDelegate(this);
        // commitAllowingStateLoss lets the add go through even if the state has already been
        // saved.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.course_study_player_container, mCoursePlayerFragment)
                .commitAllowingStateLoss();

        // mCourseDetailVo is still null at this point; setupViewFromNetwork passes the real detail
        // later through updateCourseDetail.
        mCourseStudyAdapter = new CourseStudyAdapter(this, mCourseDetailVo, mCourseBaseGroupVos);
        mCourseStudyAdapter.setOnCourseLessonLoadListener(this);
        mCourseStudyAdapter.setListener(this);
        mLinearLayoutManager = new TopLayoutManager(this);
        mCourseStudyRecyclerView.setLayoutManager(mLinearLayoutManager);
        mCourseStudyRecyclerView.setAdapter(mCourseStudyAdapter);

        // These must be found before initData runs, because it calls updatePageStatus immediately.
        mCourseStudyErrorView = findViewById(R.id.course_study_error_view);
        mCourseStudyLoadingView = findViewById(R.id.course_study_loading_view);
        mCourseStudyEmptyView = findViewById(R.id.course_study_empty_view);
        findViewById(R.id.course_study_net_retry_tv).setOnClickListener(this);
    }

    /**
     * 课程状态处理
     *
     * @param pageStatus
     */
    private void updatePageStatus(int pageStatus) {
        // For codes 1 to 3, exactly one of the loading, empty and error views is visible; code 0
        // and any other value hide all three.
        switch (pageStatus) {
            case 0: {         // 正常
                mCourseStudyLoadingView.setVisibility(View.GONE);
                mCourseStudyEmptyView.setVisibility(View.GONE);
                mCourseStudyErrorView.setVisibility(View.GONE);
                break;
            }
            case 1: {         // 加载
                mCourseStudyLoadingView.setVisibility(View.VISIBLE);
                mCourseStudyEmptyView.setVisibility(View.GONE);
                mCourseStudyErrorView.setVisibility(View.GONE);
                break;
            }
            case 2: {         // 空
                mCourseStudyLoadingView.setVisibility(View.GONE);
                mCourseStudyEmptyView.setVisibility(View.VISIBLE);
                mCourseStudyErrorView.setVisibility(View.GONE);
                break;
            }
            case 3: {         // 出错
                mCourseStudyLoadingView.setVisibility(View.GONE);
                mCourseStudyEmptyView.setVisibility(View.GONE);
                mCourseStudyErrorView.setVisibility(View.VISIBLE);
                break;
            }
            default: {         // 无操作
                mCourseStudyLoadingView.setVisibility(View.GONE);
                mCourseStudyEmptyView.setVisibility(View.GONE);
                mCourseStudyErrorView.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * 数据初始化
     */
    private void initData() {
        // Shows loading before the request starts; the retry button also comes back through here.
        updatePageStatus(1);
        getCourseDetail(mCourseId);
    }

    /**
     * 获取课程详情
     *
     * @param courseId 课程id
     */
    private void getCourseDetail(long courseId) {
        // When offline, no request is made and the error state is shown, from which the retry
        // button can call initData again.
        if (!NetworkUtils.isNetWorkAvailable(this)) {
            ToastUtils.showShortToast(this, R.string.cc_pubres_network_error_tip);
            updatePageStatus(3);
            return;
        }
        //获取课程详情数据
        mCompositeDisposable
                .add(getCourseAndLessonsObservable(courseId)
                        .subscribeOn(HJExecutorManager.executeScheduler())     // 设置工作线程
                        .observeOn(AndroidSchedulers.mainThread())           // 主线程处理
                        .subscribe(new Consumer<Pair<CourseDetailVo, List<CourseBaseGroupVo>>>() {
                            @Override
                            public void accept(Pair<CourseDetailVo, List<CourseBaseGroupVo>> pair) throws Exception {
                                // getRecyclerViewData always puts the header into the list, so a
                                // zipped result is never empty and this check mainly guards the
                                // detail.
                                if (pair.first != null && !ArrayUtils.isEmpty(pair.second)) {
                                    setupViewFromNetwork(pair.first, pair.second);
                                    updatePageStatus(0);
                                } else {
                                    //数据为空
                                    updatePageStatus(2);
                                }
                            }
                        }, new RemoteConsumer() {
                            @Override
                            public void onFail(int i, String s) {
                                // Error codes are passed to CourseErrorUtil first, then the page
                                // switches to the error state.
                                CourseErrorUtil.handleErrorCode(CourseStudyActivity.this, i, s);
                                updatePageStatus(3);
                            }
                        }));
    }

    /**
     * 填充网络数据
     *
     * @param detailVo 课程详情返回数据
     * @param list     课程内容返回数据
     */
    private void setupViewFromNetwork(CourseDetailVo detailVo, List<CourseBaseGroupVo> list) {
        //课程详情数据获取后操作
        mCourseDetailVo = detailVo;
        // The cache button is only dimmed when caching is disabled; its click handler still
        // responds, with a toast.
        mCourseStudyCache.setAlpha(mCourseDetailVo.isEnableCache() ? 1.0f : 0.2f);
        //设置标题
        mCourseStudyTitleText.setText(mCourseDetailVo.getCourseName());
        //课程内容数据获取后操作
        mCourseBaseGroupVos.clear();
        mCourseBaseGroupVos.addAll(list);
        // The adapter gets the cache data and the detail before notifyDataSetChanged, so the
        // redraw uses both.
        mCourseStudyAdapter.updateCacheData(list);
        mCourseStudyAdapter.updateCourseDetail(detailVo);
        mCourseStudyAdapter.notifyDataSetChanged();
        if (!ArrayUtils.isEmpty(list)) {
            // Index 0 is always the CourseStudyInfoVo header built by getRecyclerViewData, so the
            // cast holds.
            mCourseStudyInfoVo = (CourseStudyInfoVo) list.get(0);
        }
        // Only real and unnamed catalogue groups are expanded; the header and the empty-catalogue
        // placeholder are not.
        for (CourseBaseGroupVo groupVo : mCourseBaseGroupVos) {
            if (groupVo instanceof CourseCatalogueVo || groupVo instanceof CourseNoCatalogueVo) {
                mCourseStudyAdapter.expandGroup(groupVo);
            }
        }
        //获取下一节学习的课程
        getNextLesson();

        //设置封面图
        mCoursePlayerFragment.updateCoverUrl(detailVo.getCoverUrl());
    }

    /**
     * 获取下个可播放的课程
     */
    private void getNextLesson() {
        // Asks the server for the next lesson. A positive id is looked up in the adapter and
        // loaded with loadCache true; an id of 0 or below, or a failed request, falls back to the
        // first listed lesson with loadCache false.
        mCompositeDisposable.add(TransformsExtKt.transform(mCourseApi.getNextStudyLesson(mCourseId))
                .subscribe(new Consumer<LessonSimpleVo>() {
                    @Override
                    public void accept(LessonSimpleVo lessonSimpleVo) throws Exception {
                        if (lessonSimpleVo.getLessonId() > 0 && mCourseStudyAdapter != null) {
                            // findCurrentPlayLesson may return null for an id the adapter does not
                            // know; updatePlayerWithNextLesson then does nothing.
                            LessonInfoVo lessonInfoVo = mCourseStudyAdapter.findCurrentPlayLesson(lessonSimpleVo.getLessonId());
                            updatePlayerWithNextLesson(lessonInfoVo, true);
                        } else {
                            LessonInfoVo lessonInfoVo = getCanPlayLesson();
                            updatePlayerWithNextLesson(lessonInfoVo, false);
                        }
                    }
                }, new RemoteConsumer() {
                    @Override
                    public void onFail(int i, String s) {
                        LessonInfoVo lessonInfoVo = getCanPlayLesson();
                        updatePlayerWithNextLesson(lessonInfoVo, false);
                        LogUtils.e(TAG, "getNextLesson --> i :: " + i + " || s :: " + s);
                    }
                }));
    }

    /**
     * 刷新播放器下个课程信息
     *
     * @param lessonInfoVo 课程信息
     */
    private void updatePlayerWithNextLesson(LessonInfoVo lessonInfoVo, boolean loadCache) {
        // A null lesson or a missing fragment changes nothing. Otherwise the lesson is marked
        // studying, remembered as the last played one, redrawn, and handed to the player without
        // clearing any earlier studying flag.
        if (lessonInfoVo != null && mCoursePlayerFragment != null) {
            lessonInfoVo.setStudying(true);
            mLastPlayLesson = lessonInfoVo;
            mCourseStudyAdapter.notifyDataSetChanged();
            mCoursePlayerFragment.updateLessonInfo(lessonInfoVo, false, true, loadCache);
        }
    }

    /**
     * 获取可以播放的课程
     */
    private LessonInfoVo getCanPlayLesson() {
        // Returns the first lesson of the first catalogue group whose list is non-empty, or null
        // if no group has lessons. That lesson can be a placeholder holding only its id when its
        // details were beyond the first 20 fetched.
        LessonInfoVo canPlayLesson = null;
        for (CourseBaseGroupVo groupVo : mCourseBaseGroupVos) {
            if (groupVo instanceof CourseBaseCatalogueVo) {
                List<LessonInfoVo> infoVos = ((CourseBaseCatalogueVo) groupVo).getLessonInfoVos();
                if (!ArrayUtils.isEmpty(infoVos)) {
                    canPlayLesson = infoVos.get(0);
                    break;
                }
            }
        }
        return canPlayLesson;
    }

    /**
     * 课程详情接口集合
     */
    private Observable getCourseAndLessonsObservable(final long courseId) {
        // Zip emits once both requests have emitted; an error from either goes to the onFail
        // branch in getCourseDetail. The minimum lesson duration is passed to the player as a side
        // effect before the list is built.
        return Observable.zip(getCourseDetailObservable(courseId),//课程详情
                getCourseLessonObservable(courseId),//课程课程列表
                new BiFunction<CourseDetailVo, Pair<LessonUnitListVo, List<LessonInfoVo>>, Pair<CourseDetailVo, List<CourseBaseGroupVo>>>() {
                    @Override
                    public Pair<CourseDetailVo, List<CourseBaseGroupVo>> apply(CourseDetailVo t1,
                                                                               Pair<LessonUnitListVo, List<LessonInfoVo>> t2) throws Exception {
                        if (mCoursePlayerFragment != null) {
                            mCoursePlayerFragment.setCourseLessonMinDuration(t1.getLessonMinDuration());
                        }
                        return new Pair<>(t1, getRecyclerViewData(t1, t2.first, t2.second));
                    }
                });
    }

    /**
     * 合并课程课程内容数据
     *
     * @param detailVo         课程详情返回数据
     * @param lessonUnitListVo 课程目录列表
     * @param lessonInfoList   课程课程详情列表
     * @return ，单元列表
     */
    private List<CourseBaseGroupVo> getRecyclerViewData(CourseDetailVo detailVo,
                                                        LessonUnitListVo lessonUnitListVo, List<LessonInfoVo> lessonInfoList) {
        //课程id列表
        List<Long> lessonIds = new ArrayList<>();
        // lessonIds runs parallel to lessonInfoList so that an id's index finds its fetched
        // details.
        for (LessonInfoVo infoVo : lessonInfoList) {
            lessonIds.add(infoVo.getLessonId());
        }
        List<CourseBaseGroupVo> courseBaseGroups = new ArrayList<>();
        //课程内容头
        CourseStudyInfoVo studyInfoVo = new CourseStudyInfoVo();
        studyInfoVo.setCourseName(detailVo.getCourseName());
        studyInfoVo.setFinishLessonCount(detailVo.getFinishLessonCount());
        studyInfoVo.setLessonCount(detailVo.getLessonCount());
        // The header's lesson name comes from the first fetched lesson and stays unset when
        // nothing was fetched.
        if (!ArrayUtils.isEmpty(lessonInfoList)) {
            studyInfoVo.setLessonName(lessonInfoList.get(0).getLessonName());
        }
        courseBaseGroups.add(studyInfoVo);
        //课程单元
        int catalogueIndex = 0;
        if (lessonUnitListVo == null || ArrayUtils.isEmpty(lessonUnitListVo.getUnitList())) {
            //无单元数据时显示空目录
            CourseCatalogueEmptyVo catalogueEmptyVo = new CourseCatalogueEmptyVo();
            courseBaseGroups.add(catalogueEmptyVo);
        } else {
            for (LessonUnitItemVo unitItemVo : lessonUnitListVo.getUnitList()) {
                // The index counts every unit, including those with unit id 0, so the numbering in
                // names follows the server order.
                catalogueIndex++;
                List<LessonInfoVo> lessonInfoVoList = new ArrayList<>();
                StringBuilder catalogueName = null;
                //有子课程
                if (!ArrayUtils.isEmpty(unitItemVo.getLessonIdList())) {
                    for (Long lessonId : unitItemVo.getLessonIdList()) {
                        //已拿到的子课程
                        if (lessonIds.contains(lessonId)) {
                            // indexOf returns the first match, so a repeated id shares one
                            // LessonInfoVo object across units.
                            LessonInfoVo lessonInfoVo = lessonInfoList.get(lessonIds.indexOf(lessonId));
                            // The unit name comes from the first fetched lesson in the unit.
                            // Example: unit 2 with ids [7, 8] where only 7 was fetched gets the
                            // catalogue string + "2: " + lesson 7's unit name, and its lessons are
                            // [details of 7, placeholder with id 8].
                            if (catalogueName == null) {
                                catalogueName = new StringBuilder(getString(R.string.cc_course_catalogue) + catalogueIndex + ": ");
                                catalogueName.append(lessonInfoVo.getUnitName());
                            }
                            lessonInfoVoList.add(lessonInfoVo);
                        } else {
                            //未拿到的子课程
                            LessonInfoVo lessonInfoVo = new LessonInfoVo();
                            lessonInfoVo.setLessonId(lessonId);
                            lessonInfoVoList.add(lessonInfoVo);
                        }
                    }
                }

                CourseBaseCatalogueVo baseCatalogueVo;
                // Unit id 0 becomes a CourseNoCatalogueVo; any other id becomes a
                // CourseCatalogueVo, which setCatalogueName can later name.
                if (unitItemVo.getUnitId() == 0) {
                    baseCatalogueVo = new CourseNoCatalogueVo();
                } else {
                    baseCatalogueVo = new CourseCatalogueVo();
                }
                baseCatalogueVo.setCourseCatalogueId(unitItemVo.getUnitId());
                baseCatalogueVo.setOnShelf(isCatalogueOnShelf(detailVo));
                // A unit whose lessons were not fetched gets an empty name here; setCatalogueName
                // fills it once its lessons load.
                baseCatalogueVo.setCourseCatalogueName(catalogueName == null ? "" : catalogueName.toString());
                baseCatalogueVo.setLessonInfoVos(lessonInfoVoList);
                baseCatalogueVo.setCatalogueIndex(catalogueIndex);
                courseBaseGroups.add(baseCatalogueVo);
            }
        }
        return courseBaseGroups;
    }

    private boolean isCatalogueOnShelf(CourseDetailVo detailVo) {
        // True when the course status is 10 or the user course status is 1; the same value is
        // applied to every unit.
        return detailVo.getCourseStatus() == 10 || detailVo.getUserCourseStatus() == 1;
    }

    /**
     * 获取课程详情
     *
     * @param courseId 课程id
     * @return
     */
    private Observable getCourseDetailObservable(long courseId) {
        // RemoteResultFilter turns the response envelope into the CourseDetailVo payload, or an
        // error.
        return mCourseApi.getCourseDetailForStudent(courseId).map(new RemoteResultFilter<CourseDetailVo>());
    }

    /**
     * 获取课程信息
     *
     * @param courseId 课程id
     * @return
     */
    private Observable getCourseLessonObservable(final long courseId) {
        // Loads the unit structure, then fetches details for up to 20 lesson ids in a single
        // query. When there are no ids, the structure is paired with an empty list and no second
        // request is made.
        return mCourseApi.getCourseStructs(courseId, 1)
                .map(new RemoteResultFilter<LessonUnitListVo>())
                .flatMap(new Function<LessonUnitListVo, ObservableSource<Pair<LessonUnitListVo, List<LessonInfoVo>>>>() {
                    @Override
                    public ObservableSource<Pair<LessonUnitListVo, List<LessonInfoVo>>> apply(final LessonUnitListVo lessonUnitListVo) throws Exception {
                        // getFirstRequestLessonIds is computed twice, once for this check and once
                        // for the params; both calls give the same list.
                        if (!ArrayUtils.isEmpty(getFirstRequestLessonIds(lessonUnitListVo))) {
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("courseId", mCourseId);
                            params.put("lessonIds", getFirstRequestLessonIds(lessonUnitListVo));
                            return mCourseApi.queryLessonList(courseId, params)
                                    .map(new RemoteItemListResultFilter<LessonInfoVo>())
                                    .flatMap(new Function<List<LessonInfoVo>, ObservableSource<Pair<LessonUnitListVo, List<LessonInfoVo>>>>() {
                                        @Override
                                        public ObservableSource<Pair<LessonUnitListVo, List<LessonInfoVo>>> apply(List<LessonInfoVo> lessonInfoVos) throws Exception {
                                            return Observable.just(new Pair<LessonUnitListVo, List<LessonInfoVo>>(lessonUnitListVo, lessonInfoVos));
                                        }
                                    });
                        } else {
                            List<LessonInfoVo> lessonInfoVos = new ArrayList<>();
                            return Observable.just(new Pair<LessonUnitListVo, List<LessonInfoVo>>(lessonUnitListVo, lessonInfoVos));
                        }
                    }
                });
    }

    /**
     * 获取首次请求的课程课程Id
     *
     * @param lessonUnitListVo 课程目录列表
     * @return
     */
    private List<Long> getFirstRequestLessonIds(LessonUnitListVo lessonUnitListVo) {
        // Flattens the lesson ids in unit order, skipping null units and units without ids, then
        // keeps at most 20. Example: units with 12 and 15 ids give 27, and ids 1 to 20 are
        // returned.
        List<Long> lessonIds = new ArrayList<>();
        if (lessonUnitListVo == null || ArrayUtils.isEmpty(lessonUnitListVo.getUnitList())) {
            return lessonIds;
        }
        for (LessonUnitItemVo itemVo : lessonUnitListVo.getUnitList()) {
            if (itemVo == null || ArrayUtils.isEmpty(itemVo.getLessonIdList())) {
                continue;
            }
            lessonIds.addAll(itemVo.getLessonIdList());
        }
        // subList is a view of the local list built here, which no other code holds.
        return lessonIds.subList(0, Math.min(20, lessonIds.size()));
    }

    /**
     * 返回按钮点击事件
     */
    @Override
    public void onBackClick() {
        // Player back clicks share onBackAction, so fullscreen exit and finishing behave the same
        // as the hardware key.
        onBackAction();
    }

    /**
     * 分享按钮点击事件
     */
    @Override
    public void onShareClick() {
        // The fast-click guard comes before the network check, so repeated taps are dropped
        // without showing a toast.
        if (FastClickLimitUtil.isFastClick()) {
            return;
        }
        if (!NetworkUtils.isNetWorkAvailable(this)) {
            ToastUtils.showShortToast(this, R.string.cc_pubres_network_error_tip);
            return;
        }
        showShareCoursePopup();
    }

    @Override
    public void onPlayLessonStart(LessonInfoVo lessonInfoVo) {
        // Moves the studying flag from the previous lesson to the started one, marks the header as
        // having played video, updates the header's lesson name, and redraws the list.
        if (lessonInfoVo == null) {
            return;
        }

        if (mCourseStudyInfoVo != null && !mCourseStudyInfoVo.isPlayVideo()) {
            mCourseStudyInfoVo.setPlayVideo(true);
        }
        if (mLastPlayLesson != null) {
            mLastPlayLesson.setStudying(false);
        }
        lessonInfoVo.setStudying(true);
        mLastPlayLesson = lessonInfoVo;
        if (mCourseStudyInfoVo != null) {
            mCourseStudyInfoVo.setLessonName(lessonInfoVo.getLessonName());
        }
        if (mCourseStudyAdapter != null) {
            mCourseStudyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlayLessonComplete(LessonInfoVo lessonInfoVo) {
        LessonInfoVo nextPlayLesson = null;
        if (mCourseStudyAdapter != null && lessonInfoVo != null) {
            // The adapter picks the follow-up lesson; when it returns none, the player is left as
            // it is.
            nextPlayLesson = mCourseStudyAdapter.findNextPlayLesson(lessonInfoVo);
        }
        if (mCoursePlayerFragment != null && nextPlayLesson != null) {
            mCoursePlayerFragment.updateLessonInfo(nextPlayLesson, true, true);
        }
    }

    @Override
    public boolean isEnableCache() {
        // True until the detail loads, after that the course's own setting.
        return mCourseDetailVo == null || mCourseDetailVo.isEnableCache();
    }

    /**
     * 显示分享弹框
     */
    private void showShareCoursePopup() {
        // Requests the share model with type 3; a null body or any error shows the same failure
        // toast.
        mCompositeDisposable.add(TransformsExtKt.transform(mCourseApi.getShareModel(mCourseId, 3))
                .subscribe(new Consumer<CourseShareVo>() {
                    @Override
                    public void accept(CourseShareVo courseShareVo) throws Exception {
                        if (courseShareVo != null) {
                            showShareCoursePopup(courseShareVo);
                        } else {
                            ToastUtils.showShortToast(CourseStudyActivity.this, R.string.cc_course_share_data_fail);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showShortToast(CourseStudyActivity.this, R.string.cc_course_share_data_fail);
                    }
                }));
    }

    /**
     * 分享操作
     *
     * @param courseShareVo
     */
    private void showShareCoursePopup(final CourseShareVo courseShareVo) {
        if (courseShareVo != null) {
            // The analytics event is committed before the popup is built, so it is recorded even
            // if the popup does not show.
            BIReportHammer.create().buildEvent(this, "Course_Intro_Share")
                    .addExtData("userid", CCAccountSDK.getInstance().getUserId())
                    .addExtData("courseid", mCourseId)
                    .commit();

            CCShareModel ccShareModel = new CCShareModel();
            ccShareModel.shareTitle = courseShareVo.getTitle();
            ccShareModel.description = courseShareVo.getContent();
            ccShareModel.imageUrl = courseShareVo.getImgUrl();
            ccShareModel.link = courseShareVo.getShareUrl();

            // The share detail string is passed to the popup as its extra.
            String extra = courseShareVo.getDetail();
            SharePopWindow.Builder builder = new SharePopWindow.Builder();
            SharePopWindow shareWindow = builder
                    .setActivity(this)
                    .setShareTitle(getString(R.string.cc_course_share_course_title))
                    .setShareModel(ccShareModel)
                    .setExtra(extra).build();
            shareWindow.create();
            shareWindow.show();
        }
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Dispatches by view id; ids that are not listed are ignored.
        int i = v.getId();
        if (i == R.id.course_study_back_btn) {//返回键
            onBackAction();

        } else if (i == R.id.course_study_share_btn) {//分享课程
            onShareClick();

        } else if (i == R.id.course_study_detail) {//课程简介
            // Does nothing until the course detail has loaded.
            if (mCourseDetailVo == null) {
                return;
            }
            BIReportHammer.create().buildEvent(this, "LearnCourse_Intro")
                    .addExtData("userid", CCAccountSDK.getInstance().getUserId())
                    .addExtData("courseid", mCourseId)
                    .commit();
            // When the detail page opened this screen, going back returns to it instead of
            // starting another detail activity.
            if (mIsFromCourseDetail) {
                onBackAction();
            } else {
                CourseDetailActivity.startCourseDetailActivity(this, mCourseId);
            }

        } else if (i == R.id.course_study_rate) { //评价课程
            // The network check runs before the null check, so an offline tap shows a toast even
            // before data has loaded.
            if (!NetworkUtils.isNetWorkAvailable(this)) {
                ToastUtils.showShortToast(this, R.string.cc_pubres_network_error_tip);
                return;
            }
            if (mCourseDetailVo == null) {
                return;
            }
            BIReportHammer.create().buildEvent(this, "LearnCourse_Rate")
                    .addExtData("userid", CCAccountSDK.getInstance().getUserId())
                    .addExtData("courseid", mCourseId)
                    .commit();

            CCEvaluateMethod evaluateService = BridgeServiceManager.getInstance().getService(CCEvaluateMethod.class);
            if (evaluateService != null) {
                // Opens the evaluation dialog with type 3, the course id as a string, and the
                // course creator's id.
                evaluateService.startEvaluateDialog(this, 3,
                        String.valueOf(mCourseId), mCourseDetailVo.getCreateUserId());
            }

        } else if (i == R.id.course_study_cache) { //缓存课程
            if (mCourseDetailVo == null) {
                return;
            }
            // A course without caching gets a toast and no analytics event.
            if (!mCourseDetailVo.isEnableCache()) {
                ToastUtils.showShortToast(this, R.string.cc_core_program_content_disable_cache);
                return;
            }
            BIReportHammer.create().buildEvent(this, "LearnCourse_Download")
                    .addExtData("userid", CCAccountSDK.getInstance().getUserId())
                    .addExtData("courseid", mCourseId)
                    .commit();
            if (mCoursePlayerFragment != null) {
                // The player is flagged before the download page opens over this one.
                mCoursePlayerFragment.setResetByNewPage(true);
            }
            CCOCSDownloadRouter router = BridgeServiceManager.getInstance().getService(CCOCSDownloadRouter.class);
            router.gotoCourseDownloadActivity(this, mCourseId, mCourseDetailVo != null ? mCourseDetailVo.getCourseName() : "", true);

        } else if (i == R.id.course_study_play_now) {//展开课程并进行播放
            if (mCoursePlayerFragment != null) {
                // Sets the pending-play flag before expanding; the offset listener's EXPANDED
                // branch then resumes playback and clears the flag.
                mCoursePlayerFragment.setNeedDoPlayWhenExpanded(true);
            }
            mCourseStudyAppbarLayout.setExpanded(true, true);

        } else if (i == R.id.course_study_net_retry_tv) {
            initData();

        } else if (i == R.id.course_study_error_back) {
            onBackAction();

        }
    }

    /**
     * 屏幕旋转
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // While the privacy dialog is showing, the stored orientation is re-requested and neither
        // the layout nor the player is updated; otherwise the layout switches between fullscreen
        // landscape and the 16:9 portrait bar.
        super.onConfigurationChanged(newConfig);

        int orientation = newConfig.orientation;

        if (LogicStatusManager.getInstance().isShowPrivacyDialog()) {
            setRequestedOrientation(LogicStatusManager.getInstance().getPrivacyShowOrientation());
        } else {
            switch (orientation) {
                //如果是横向
                case Configuration.ORIENTATION_LANDSCAPE:
                    //布局改成整个屏幕宽度，高度占全屏
                    mCourseStudyAppbarLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                    mCourseStudyAppbarLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    //设置全屏
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    //禁止滑动收起
                    setToolbarLayoutCollapseEnable(false);
                    mCourseStudyBottomLayout.setVisibility(View.GONE);
                    break;
                //如果是竖屏
                case Configuration.ORIENTATION_PORTRAIT:
                    //清除全屏标识
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    //高度
                    Point mPoint = new Point();
                    getWindowManager().getDefaultDisplay().getSize(mPoint);
                    //按照宽16:9比例进行计算
                    int height = (int) ((float) mPoint.x / 16f) * 9;
                    mCourseStudyAppbarLayout.getLayoutParams().height = height;
                    mCourseStudyAppbarLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    //未播放时允许滑动收起
                    setToolbarLayoutCollapseEnable(!mCoursePlayerFragment.isPlaying());
                    mCourseStudyBottomLayout.setVisibility(View.VISIBLE);
                    break;
            }
            //通知播放器配置变化
            mCoursePlayerFragment.onConfigurationChanged(newConfig);
        }
    }

    /**
     * 屏幕KeyDown事件
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is consumed; repeats from a held key go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackAction();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回按钮动作
     */
    private void onBackAction() {
        // When the requested orientation is not portrait, back first asks the player to rotate to
        // portrait. Only when it is portrait does back post the study record and finish, so
        // leaving fullscreen takes two presses.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            if (mCoursePlayerFragment != null) {
                mCoursePlayerFragment.orientate(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, true);
            }
        } else {
            if (mCoursePlayerFragment != null) {
                mCoursePlayerFragment.postStudyRecord(mCourseId);
            }
            finish();
        }
    }

    /**
     * 设置AppBar可滑动属性
     *
     * @param enable
     */
    public void setToolbarLayoutCollapseEnable(boolean enable) {
        // Scroll flags are set only when collapsing is enabled and the API level is at least
        // Lollipop. When disabling while not expanded, the bar is first expanded without animation
        // so it does not stay locked in the collapsed state.
        boolean enabled = enable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        if (!mIsAppLayoutExpand && !enable) {
            mCourseStudyAppbarLayout.setExpanded(true, false);
        }
        AppBarLayout.LayoutParams toolbarLayoutParam =
                (AppBarLayout.LayoutParams) mCourseStudyCollapsingToolbarLayout.getLayoutParams();
        int flags = enabled
                ? AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED | AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                : 0;
        toolbarLayoutParam.setScrollFlags(flags);
        // requestLayout makes the new scroll flags take effect.
        mCourseStudyAppbarLayout.requestLayout();
    }

    /**
     * 课程分组课程加载监听
     *
     * @param lessonIds 课程Id列表
     */
    @Override
    public void onCourseLessonLoadListener(final List<Long> lessonIds) {
        // Called by the adapter with the ids of lessons whose details are missing. Offline it only
        // shows a toast; on success the unit names are filled before the adapter caches the
        // lessons and replaces its placeholders.
        if (!NetworkUtils.isNetWorkAvailable(this)) {
            ToastUtils.showShortToast(this, R.string.cc_pubres_network_error_tip);
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("courseId", mCourseId);
            params.put("lessonIds", lessonIds);
            mCompositeDisposable.add(TransformsExtKt.transformToListItem(mCourseApi.queryLessonList(mCourseId, params))
                    .subscribe(new Consumer<List<LessonInfoVo>>() {
                        @Override
                        public void accept(List<LessonInfoVo> lessonInfoList) throws Exception {
                            if (!ArrayUtils.isEmpty(lessonInfoList)) {
                                setCatalogueName(lessonInfoList);
                                if (mCourseStudyAdapter != null) {
                                    mCourseStudyAdapter.addLessonsToCache(lessonInfoList);
                                    mCourseStudyAdapter.updateInitialLessonInfoVoList(lessonInfoList);
                                }
                            } else {
                                // An empty result is only logged; the placeholders stay as they
                                // are.
                                LogUtils.d(TAG, "onCourseLessonLoadListener --> load lessonList is EMPTY !!! ");
                            }
                        }
                    }, new RemoteConsumer() {
                        @Override
                        public void onFail(int i, String s) {
                            CourseErrorUtil.handleErrorCode(CourseStudyActivity.this, i, s);
                        }
                    }));
        }
    }

    /**
     * 设置单元名称
     *
     * @param lessonInfoList 课程列表
     */
    private void setCatalogueName(List<LessonInfoVo> lessonInfoList) {
        // Only CourseCatalogueVo groups with an empty name are filled. Example: a group with id 5
        // and index 3 meets a lesson with unit id 5 and unit name "Basics", giving the catalogue
        // string + "3: Basics".
        if (mCourseBaseGroupVos != null) {
            for (CourseBaseGroupVo groupVo : mCourseBaseGroupVos) {
                if (groupVo instanceof CourseCatalogueVo) {
                    CourseCatalogueVo catalogueVo = (CourseCatalogueVo) groupVo;
                    boolean hasFind = !TextUtils.isEmpty(catalogueVo.getCourseCatalogueName());
                    // The loop condition stops at the first lesson that matches, and skips groups
                    // that already have a name.
                    for (int i = 0; i < lessonInfoList.size() && !hasFind; i++) {
                        if (catalogueVo.getCourseCatalogueId() == lessonInfoList.get(i).getUnitId()) {
                            catalogueVo.setCourseCatalogueName(getString(R.string.cc_course_catalogue)
                                    + catalogueVo.getCatalogueIndex() + ": " + lessonInfoList.get(i).getUnitName());
                            hasFind = true;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onGroupClicked(CourseBaseGroupVo groupVo) {
        //do nothing
    }

    @Override
    public boolean onGroupLongClicked(CourseBaseGroupVo groupVo) {
        return false;
    }

    @Override
    public boolean onInterceptGroupExpandEvent(CourseBaseGroupVo groupVo, boolean isExpand) {
        // Returning false lets the adapter go ahead with every expand or collapse.
        return false;
    }

    @Override
    public void onChildClicked(CourseBaseGroupVo groupVo, LessonInfoVo lessonInfoVo) {
        // Unknown lessons and fast repeated taps are ignored before any status check.
        if (lessonInfoVo == null) {
            return;
        }
        if (FastClickLimitUtil.isFastClick()) {
            return;
        }
        if (mCourseDetailVo != null) {
            // Only user course status 1 plays, with autoPlay true. Other cases are checked in
            // order: course status -10, user status -2, then a charged course with status 10, and
            // anything else gets the damaged tip. Example: user status 0, charged, course status
            // 10 gives the play-limit toast.
            if (mCourseDetailVo.getUserCourseStatus() == 1) {//用户状态正常
                getLessonPlayInfo(lessonInfoVo, true);
            } else {
                if (mCourseDetailVo.getCourseStatus() == -10) { //已下架
                    ToastUtils.showShortToast(this, R.string.cc_course_off_shelf_tip);
                } else if (mCourseDetailVo.getUserCourseStatus() == -2) {//用户已过期
                    ToastUtils.showShortToast(this, R.string.cc_course_over_time_tip);
                } else if (mCourseDetailVo.isCharge() && mCourseDetailVo.getCourseStatus() == 10) {
                    ToastUtils.showShortToast(this, R.string.cc_course_play_limit_tip);
                } else {
                    ToastUtils.showShortToast(this, R.string.cc_course_damaged_tip);
                }
            }
        } else {
            ToastUtils.showShortToast(this, R.string.cc_course_damaged_tip);
        }
    }

    /**
     * 分组展开
     *
     * @param groupVo    分组信息
     * @param isExpand   是否展开
     * @param groupIndex 分组索引
     */
    @Override
    public void onGroupExpandChanged(CourseBaseGroupVo groupVo, boolean isExpand, int groupIndex) {
        // Expanding triggers two flings of opposite sign along y. Collapsing scrolls down only
        // when the group is within one row of the last visible item and its view is laid out.
        if (isExpand) {
            mCourseStudyRecyclerView.fling(0, 151);
            mCourseStudyRecyclerView.fling(0, -151);
        } else {
            //收缩，若collapse位置出现在可视范围内，则向下移动
            // 最后一个可见item位置
            int lastVisiblePosition = mLinearLayoutManager.findLastVisibleItemPosition();
            // 分组对应的item视图
            View groupItemView = mLinearLayoutManager.findViewByPosition(groupIndex);
            // 目录中Item布局大概按3个来算，计算高度
            int moveCataloguePosition = 3;
            if (groupVo instanceof CourseBaseCatalogueVo) {
                moveCataloguePosition = Math.min(moveCataloguePosition, ((CourseBaseCatalogueVo) groupVo).getChildCount());
            }
            if (lastVisiblePosition - groupIndex <= 1 && groupItemView != null) {
                final int totalHeight = groupItemView.getHeight() * moveCataloguePosition;
                // Waiting for the item animator's move duration lets the collapse animation finish
                // before scrollBy runs on the main thread.
                long duration = mCourseStudyRecyclerView.getItemAnimator().getMoveDuration();
                mCompositeDisposable.add(Observable.just("CourseStudyActivity_onGroupExpandChanged")
                        .delay(duration, TimeUnit.MILLISECONDS)
                        .subscribeOn(HJExecutorManager.executeScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                mCourseStudyRecyclerView.scrollBy(0, totalHeight);
                            }
                        })
                );
            }
        }
    }

    /**
     * 获取课程播放信息
     *
     * @param lessonInfoVo 课程信息
     */
    private void getLessonPlayInfo(LessonInfoVo lessonInfoVo, boolean autoPlay) {
        // The analytics event includes the lesson id and is sent before the player is asked to
        // load the lesson.
        BIReportHammer.create().buildEvent(this, "LearnCourse_Playlesson")
                .addExtData("userid", CCAccountSDK.getInstance().getUserId())
                .addExtData("courseid", mCourseId)
                .addExtData("lessonid", lessonInfoVo.getLessonId())
                .commit();
        if (mCoursePlayerFragment != null) {
            mCoursePlayerFragment.updateLessonInfo(lessonInfoVo, autoPlay);
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing disposes pending requests and any delayed scroll, so none of them touches views
        // after destruction.
        mCompositeDisposable.clear();

        CCEvaluateService service = BridgeServiceManager.getInstance().getService(CCEvaluateService.class);
        if (service != null) {
            // The listener is removed with the course id and the same type 3 that were used at
            // registration.
            service.removeOnCheckRatingConditionListener(3, String.valueOf(mRatingCourseId), courseRatingCondition);
        }

        OCSDownloadManager.instance().unregisterDownloadObserver(mOCSDownloadObserver);

        // When opened from the detail page, the third-media flag is left set on exit.
        if (!mIsFromCourseDetail) {
            setThirdMediaPlaying(false);
        }
        super.onDestroy();
    }

    @Override
    protected void extraPauseParams(HashMap<String, String> extraParams) {
        // Adds the course id to the pause parameters collected by the superclass; a null map is
        // skipped.
        super.extraPauseParams(extraParams);
        if (extraParams != null) {
            extraParams.put("courseid", String.valueOf(mCourseId));
        }
    }

    private void setThirdMediaPlaying(boolean isPlaying) {
        // The flag is set before observers are notified, so they read the new value.
        GroupStatusManager.getInstance().setThirdMediaPlayed(isPlaying);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyThirdMediaPlayObservers();
    }

    private void showSingleDialog(String singleHintDesc) {
        // Both callbacks are empty, so the dialog only informs and dismissing it triggers nothing.
        DialogUtils.showCommonSingleDialog(this,
                singleHintDesc, getString(R.string.common_known), new CommonDialogCallback() {
                    @Override
                    public void doPositiveAction() {

                    }

                    @Override
                    public void doNegativeAction() {

                    }
                });
    }

    @Override
    public String getHostType() {
        // A fixed host type string returned for this screen.
        return "course_study";
    }
}
