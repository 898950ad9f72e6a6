/*
 * Shows one micro-lesson as a horizontal pager of study cards and records how far the learner got.
 * On create it fetches the card list and the lesson detail together, rewrites card types it cannot
 * show, and appends a final target card that holds the lesson goal and the learner's usefulness
 * answer. It also restores the page saved for this lesson. Page changes drive a one-second
 * auto-play timer, the page counter and the completion report, which fires once when the
 * second-to-last card is reached. The saved page, guest target answers and guest completions are
 * kept in preferences as JSON sets. Each stop reports a study record, to the server for registered
 * users and to the local database for guests.
 */
package com.quavivik.ralnotor.weike.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.audiocomponent.core.AudioEngineManager;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCCommentRouter;
import com.quavivik.ralnotor.bridge.router.CCCoreRouter;
import com.quavivik.ralnotor.bridge.router.CCWeikeRouter;
import com.quavivik.ralnotor.bridge.service.content.CCContentService;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.common.utils.Foreground;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.ListUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.widget.CustomTipView;
import com.quavivik.ralnotor.course.common.remote.api.CourseApi;
import com.quavivik.ralnotor.course.common.remote.model.vo.CardListVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.CardVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.CourseShareVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.LessonDetailVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.ReportCompleteLessonVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.ReportTargetVo;
import com.quavivik.ralnotor.course.common.remote.rxjava.consumer.BusinessConsumer;
import com.quavivik.ralnotor.course.common.remote.rxjava.function.RemoteResultFilter;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.model.CommonResultVo;
import com.quavivik.ralnotor.model.business.StudyRecordSimpleVo;
import com.quavivik.ralnotor.model.business.StudyRecordVo;
import com.quavivik.ralnotor.share.SharePopWindow;
import com.quavivik.ralnotor.share.ShareReportListener;
import com.quavivik.ralnotor.share.model.CCShareModel;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.ralnotor.weike.R;
import com.quavivik.ralnotor.weike.adapter.ViewPageNewAdapter;
import com.quavivik.ralnotor.weike.adapter.WeiKeCardAdapter;
import com.quavivik.ralnotor.weike.notify.WeikeUINotify;
import com.quavivik.ralnotor.weike.notify.model.LessonCompleteNotifyVo;
import com.quavivik.ralnotor.weike.ui.widget.WeiKeCardBottomBarView;
import com.quavivik.ralnotor.weike.ui.widget.WeiKeCardNavigationBarView;
import com.quavivik.ralnotor.weike.utils.WeikeSPHelper;
import com.quavivik.ralnotor.widget.recyclerviewpager.RecyclerViewPager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Card data (mData), the card adapter, the loading overlay and the current play position are
 * inherited from BaseCardActivity, so this class only fills and reads them. Audio control goes
 * through sendHandleMessage in the base class with numeric message codes, and this class decides
 * when each one is sent.
 */
public class WeiKeStudyCardActivity extends BaseCardActivity implements RecyclerViewPager.OnScrollStopListener, View.OnClickListener, CustomTipView.OnTipViewActionListener,
        WeiKeCardAdapter.OnItemListener {

    private WeiKeCardNavigationBarView mCardNavigationBarView;
    private WeiKeCardBottomBarView mCardBottomBarView;
    /**
     * Pages one card per screen; its scroll-stop callback, onScrollStopAtPosition, is the only
     * path that moves mCurrentPageNumber after the initial restore.
     */
    private RecyclerViewPager mRecyclerViewPager;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Shows the empty and error states after a failed or empty load; its action button retries
     * through onActionButtonClicked.
     */
    private CustomTipView mCustomTipView;

    protected CourseApi mCourseApi;
    /**
     * Holds every network subscription started here and is cleared in onDestroy, so no callback
     * touches views after the activity is gone.
     */
    protected CompositeDisposable mCompositeDisposable;

    private View mGlobalLoading;
    /**
     * Read from the "lessonId" extra; -1 means the extra was missing, and onCreate finishes at
     * once in that case.
     */
    private long mLessonId;

    /**
     * 当前页号
     */
    private int mCurrentPageNumber;


    /**
     * Null until the first successful load. Methods reached from user actions or BI events read it
     * without a check, so they rely on the load having succeeded first.
     */
    private LessonDetailVo mLessonDetailVo;

    /**
     * 是否已上报完成
     */
    private boolean mIsNeedReportLessonComplete;

    /**
     * A single one-second timer, created lazily and reused for every page. mAutoPlayPending stays
     * true from start until onFinish, so onStart can restart a countdown that onStop cancelled.
     */
    private CountDownTimer mTimer;

    //延迟自动播放是否还未执行
    private boolean mAutoPlayPending;

    /**
     * The caller's class name is stored as "packageName" so onAttachClick can later tell whether
     * the caller was the course info screen.
     */
    public static void start(Context context, long lessonId) {

        Intent intent = new Intent(context, WeiKeStudyCardActivity.class);
        intent.putExtra("packageName", context.getClass().getName());
        intent.putExtra("lessonId", lessonId);
        context.startActivity(intent);
        if (context instanceof Activity) {
            AnimUtils.startActivityFromRightAnim((Activity) context);
        }
    }

    /**
     * Applies the lesson background colour to the navigation bar here and returns false to the
     * base class; the status bar hook below works the same way.
     */
    @Override
    protected boolean isConfigNavigationBarColor() {
        setNavigationBarColor(getResources().getColor(R.color.cc_weike_bg_color));
        return false;
    }

    @Override
    protected boolean isConfigStatusBarColor() {
        setStatusBarColor(getResources().getColor(R.color.cc_weike_bg_color));
        return false;
    }

    /**
     * The order matters: views are looked up before listeners are attached, the initial hidden
     * states are set, and only then does the request start, because its callbacks use all of these
     * views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_weike_activity_study_card);
        mLessonId = getIntent().getLongExtra("lessonId", -1l);
        if (mLessonId == -1l) {
            finish();
            AnimUtils.finishActivityFromRightAnim(this);
            return;
        }
        initView();
        setlistener();
        initViewStatus();
        startRequest();
        
    }

    /**
     * Adds the lesson and course ids to the pause parameters only after the lesson detail has
     * loaded and the map is non-null; before that, the base parameters go out unchanged.
     */
    @Override
    protected void extraPauseParams(HashMap<String, String> params) {
        super.extraPauseParams(params);
        if (mLessonDetailVo != null) {
            if (params != null) {
                params.put("lessonid", String.valueOf(mLessonId));
                params.put("weikeid", String.valueOf(mLessonDetailVo.getCourseId()));
            }
        }
    }

    /**
     * The countdown restarts from a full second instead of resuming, because cancel() drops the
     * remaining time. Cancelling first avoids two overlapping runs.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // 回到前台时恢复未执行的自动播放
        if (mAutoPlayPending && mTimer != null) {
            mTimer.cancel();
            mTimer.start();
        }
    }

    /**
     * A study record is reported on every stop. Audio is paused and the audio engine released only
     * when another activity has come to the top. When this activity is still on top, audio keeps
     * playing, and the pending flag is left set so onStart can resume auto-play.
     */
    @Override
    protected void onStop() {
        super.onStop();
        reportStudyRecord();
        Foreground foreground = Foreground.get(this);
        if (!foreground.isAppTopActivity(WeiKeStudyCardActivity.class.getName())) {
            // 暂停未执行的自动播放
            if (mTimer != null) {
                mTimer.cancel();
            }
            sendHandleMessage(6);
            AudioEngineManager.INSTANCE.releaseAudioEngine(this, "foreground onStop: " + this);
        }
    }

    /**
     * The page position is saved only while the lesson has not been marked complete. Once it is
     * complete, reportLessonCompleteSuccess has already deleted the saved entry, and saving here
     * would bring it back.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        sendHandleMessage(12);
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
        if (!mIsNeedReportLessonComplete) {
            lastPositionSave();
        }
        if(mTimer != null){
            mTimer.cancel();
        }
    }

    private void initView() {
        mCardNavigationBarView = findViewById(R.id.weike_card_nav_bar_view);
        mCardBottomBarView = findViewById(R.id.weike_card_bottom_bar_view);
        mRecyclerViewPager = findViewById(R.id.weike_recyclerviewpager);
        mCustomTipView = findViewById(R.id.weike_fail_tip);
        mGlobalLoading = findViewById(R.id.weike_global_loading);
        mLoading = findViewById(R.id.weike_loading);
        // The API instance is built with the token interceptor, so every CourseApi request below
        // goes through it.
        mCourseApi = CCRetrofit.createServiceWithTokenInterceptor(CourseApi.class);
        mCompositeDisposable = new CompositeDisposable();
    }

    private void setlistener() {
        mRecyclerViewPager.addOnSrcollStopListener(this);
        mCardNavigationBarView.setOnSelfClickListener(this);
        mCardBottomBarView.setOnSelfClickListener(this);
        mCustomTipView.setOnActionListener(this);
        // Returning true consumes every touch while the share loading overlay is visible, so the
        // cards underneath cannot be tapped or paged.
        mLoading.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Everything except the pager starts hidden; the bottom bar appears only in initBottomBar once
     * data exists. The page is reset to 0 before any saved position is restored.
     */
    private void initViewStatus() {
        mCardNavigationBarView.setBtnShareVisibility(true);
        mCardBottomBarView.setBarStyle(WeiKeCardBottomBarView.ShowStyle.STUDY);
        mCardBottomBarView.setVisibility(View.GONE);
        mCustomTipView.setVisibility(View.GONE);
        mGlobalLoading.setVisibility(View.GONE);
        mLoading.setVisibility(View.GONE);
        mCurrentPageNumber = 0;
    }

    /**
     * The layout manager and adapter are created on the first load only. A retry after a failure
     * reuses them and just calls notifyDataSetChanged on the same mData list reference held by the
     * adapter.
     */
    private void loadRecyclerView() {
        if (mLinearLayoutManager == null) {
            mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            mRecyclerViewPager.setLayoutManager(mLinearLayoutManager);
        }
        if (mWeiKeCardAdapter == null) {
            mWeiKeCardAdapter = new WeiKeCardAdapter(this, this, mData,false);
            mRecyclerViewPager.setAdapter(new ViewPageNewAdapter(mRecyclerViewPager, mWeiKeCardAdapter));
        } else {
            mWeiKeCardAdapter.notifyDataSetChanged();
        }
        mRecyclerViewPager.setVisibility(View.VISIBLE);
        // Saved positions are strings of the form "page&lessonId", for example "3&42" for page 3
        // of lesson 42. Only entries for this lesson whose page is below the current card count
        // are applied, so a stale index past the end is ignored.
        Set<String> lastList = getLastPositionList();
        if (lastList == null || lastList.size() == 0) {
            return;
        }
        for (String s : lastList) {
            if (!s.split("&")[1].equals(String.valueOf(mLessonId))) {
                continue;
            }
            if (mData != null && Integer.parseInt(s.split("&")[0]) < mData.size()) {
                mCurrentPageNumber = Integer.parseInt(s.split("&")[0]);
                mLinearLayoutManager.scrollToPosition(mCurrentPageNumber);
            }
        }
    }

    /**
     * 初始化上报目标卡片数据
     */
    private void initCardList() {
        // Must run after mData and mLessonDetailVo are set from the response. An empty list gets
        // no target card, so an empty lesson never counts as complete.
        if (mData == null) {
            mData = new ArrayList<>();
        }
        if (mData.size() == 0) {
            return;
        }
        // The appended card is typed 5 and is added after filterInvalidData runs, so the filter
        // does not turn it into type 2.
        CardVo cardVo = new CardVo();
        cardVo.setCardTempletType(5);
        cardVo.setCardName(mLessonDetailVo.getLessonTarget());
        cardVo.imageUrl = mLessonDetailVo.getCourseInfo().getCoverUrl();
        cardVo.setCoursewareId(mLessonDetailVo.getCourseId());
        //这里没有课件，以CourseName代替
        cardVo.audioUrl = mLessonDetailVo.getCourseInfo().getCourseName();
        // The usefulness answer defaults to the server's achievement status. A guest's answer
        // lives only in local storage, so when the server value is 0 the locally saved value for
        // this lesson is used instead.
        int userful = mLessonDetailVo.getAchievementStatus();
        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            Set<String> list = getLessonTargetLocal();
            if (list != null && list.size() > 0) {
                for (String s : list) {
                    ReportTargetVo.Record record = JSONUtils.fromJsonString(s, ReportTargetVo.Record.class);
                    if (mLessonId == record.getLessonId()) {
                        if (userful == 0) {
                            userful = record.getUsefulness();
                        }
                    }
                }
            }
        }
        // The usefulness value is passed to the target card as text in its content field.
        cardVo.content = String.valueOf(userful);
        mData.add(cardVo);
        //这种情况是卡片数量小于两张，没有翻页监听，需要手动上报完成时间
        if (mData.size() <= 2) {
            // With one content card plus the target card, size is 2 and completion would need a
            // stop at position 0. onScrollStopAtPosition ignores the position it is already on
            // (0), so that stop never triggers completion.
            startReportStudyComplete();
        }
    }

    private void initNavigationBar() {
        if (mData == null || mData.size() == 0 || mLessonDetailVo == null) {
            return;
        }
        mCardNavigationBarView.setTtitle(mLessonDetailVo.getLessonName());
        mCardNavigationBarView.setBtnShareVisibility(true);

    }

    /**
     * Shows the bottom bar only when cards and detail are both present; the page counter uses the
     * page that may have just been restored.
     */
    private void initBottomBar() {
        if (mData == null || mData.size() == 0 || mLessonDetailVo == null) {
            return;
        }
        mCardBottomBarView.setVisibility(View.VISIBLE);
        mCardBottomBarView.setCommentNumber(String.valueOf(mLessonDetailVo.getCommentCount()));
        setPageNumber(mCurrentPageNumber, mData.size());
    }

    /**
     * Converts the zero-based page to the one-based label shown to the user: page 0 of 10 cards
     * shows as "1" and "10".
     */
    private void setPageNumber(int current, int all) {
        String currentPage = String.valueOf(current + 1);
        String allPage = String.valueOf(all);
        mCardBottomBarView.setPageNumber(currentPage, allPage);
    }

    /**
     * Builds the share model from the server's share data. The copy-text extra is the title and
     * link joined by a space. BI parameters identify the course, the lesson and the shared URL, so
     * share events can be attributed.
     */
    private void shareLesson(CourseShareVo courseShareVo) {
        if (courseShareVo == null) {
            return;
        }
        CCShareModel ccShareModel = new CCShareModel();
        ccShareModel.shareTitle = courseShareVo.getTitle();
        ccShareModel.description = courseShareVo.getContent();
        ccShareModel.imageUrl = courseShareVo.getImgUrl();
        ccShareModel.link = courseShareVo.getShareUrl();
        ccShareModel.type = 108;
        StringBuilder builder = new StringBuilder();
        builder.append(ccShareModel.shareTitle).append(" ").append(ccShareModel.link);
        ShareReportListener shareReportListener = new ShareReportListener(getApplicationContext());
        HashMap<String, Object> extraBiParams = new HashMap<String, Object>();
        extraBiParams.put("type", "weike");
        extraBiParams.put("subtype", "lesson");
        extraBiParams.put("url", courseShareVo.getShareUrl());
        extraBiParams.put("weikeid", mLessonDetailVo.getCourseId());
        extraBiParams.put("lessonid", mLessonId);
        extraBiParams.put("LessonTitle", mLessonDetailVo.getLessonName());
        shareReportListener.setExtraBiParams(extraBiParams);
        SharePopWindow.Builder b = new SharePopWindow.Builder();
        SharePopWindow popWindow = b.setActivity(this)
                .setShareTitle(getString(R.string.cc_weike_share_lesson_title))
                .setShareModel(ccShareModel)
                .setReportListener(shareReportListener)
                .setExtra(builder.toString()).build();
        popWindow.create();
        popWindow.show();

    }

    /**
     * Every call cancels any pending countdown first, so only the most recently selected page can
     * auto-play. A card with no audio URL just leaves the timer cancelled.
     */
    private void autoPlayAudio(final String url) {
        if (mTimer == null) {
            mTimer = new CountDownTimer(1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // Runs one second after start. It clears the pending flag first so onStart
                    // will not restart a countdown that already fired.
                    mAutoPlayPending = false;
                    // If audio from another position is playing, codes 3 and 6 are sent to it
                    // before the current page's play messages.
                    if (mCurrentPlayPosition != -1 && mCurrentPageNumber != mCurrentPlayPosition) {
                        sendHandleMessage(3);
                        sendHandleMessage(6);
                    }
                    sendHandleMessage(10, mCurrentPageNumber);
                    sendHandleMessage(11);

                }
            };
        }
        mTimer.cancel();
        mAutoPlayPending = false;
        if (!TextUtils.isEmpty(url)) {
            // Auto-play is skipped on a negative page and on the last card, which is the appended
            // target card.
            if (mCurrentPageNumber < 0 || mCurrentPageNumber == (mData.size() - 1)) {
                return;
            }
            mAutoPlayPending = true;
            mTimer.start();
        }
    }

    /**
     * 过滤无用数据类型
     */
    private void filterInvalidData(List<CardVo> data) {
        // Any card whose template type is not 0, 1 or 2 is rewritten to type 2. The check is made
        // through cardTempleTypeIsNoUse, which reads mData, so this is called only with mData
        // itself.
        if (data == null || data.size() == 0) {
            return;
        }
        for (CardVo vo : data) {
            if (cardTempleTypeIsNoUse(data.indexOf(vo))) {
                vo.setCardTempletType(2);
            }
        }
    }

    //判断类型是否需要过滤
    private boolean cardTempleTypeIsNoUse(int currentPosition) {
        // Returns false on empty data or a negative index, so callers leave the card type
        // unchanged in those cases.
        if (mData == null || mData.size() == 0 || currentPosition < 0) {
            return false;
        }
        int type = mData.get(currentPosition).getCardTempletType();
        return !(type == 0 || type == 2 || type == 1);
    }

    /**
     * The flag makes completion happen once per activity. Registered users report to the server,
     * guests save locally, and both paths then mark completion and notify listeners.
     */
    private void startReportStudyComplete() {
        if (!mIsNeedReportLessonComplete) {
            if (CCAccountSDK.getInstance().isRegisterUser()) {
                reportLessonComplete();
                reportLessonCompleteSuccess();
            } else {
                lessonCompleteSaveLoacal();
                reportLessonCompleteSuccess();
            }
        }
    }

    /**
     * Both requests are zipped, so the screen renders only when the card list and the lesson
     * detail both succeed. Either failure reaches BusinessConsumer.onFail.
     */
    private void startRequest() {
        mGlobalLoading.setVisibility(View.VISIBLE);
        mCompositeDisposable.add(Observable.zip(mCourseApi.getStudyCardList(mLessonId, 20, 0).map(new RemoteResultFilter<CardListVo>()),
                mCourseApi.getLessonsDetail(mLessonId, 1).map(new RemoteResultFilter<LessonDetailVo>()),
                new BiFunction<CardListVo, LessonDetailVo, Pair<CardListVo, LessonDetailVo>>() {
                    @Override
                    public Pair<CardListVo, LessonDetailVo> apply(CardListVo cardListVo, LessonDetailVo lessonDetailVo)
                            throws Exception {
                        return new Pair<>(cardListVo, lessonDetailVo);
                    }
                }).subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Pair<CardListVo, LessonDetailVo>>() {
                    @Override
                    public void accept(Pair<CardListVo, LessonDetailVo> cardListVoLessonDetailVoPair) throws Exception {
                        // An empty card list or a missing half of the pair shows the empty-state
                        // tip and leaves the pager and bars hidden.
                        mGlobalLoading.setVisibility(View.GONE);
                        if (cardListVoLessonDetailVoPair.first == null || cardListVoLessonDetailVoPair.second == null
                                || cardListVoLessonDetailVoPair.first.getItems() == null
                                || cardListVoLessonDetailVoPair.first.getItems().size() == 0) {
                            mCustomTipView.setVisibility(View.VISIBLE);
                            mCustomTipView.setTipImageResource(R.drawable.cc_pubres_vacant_12);
                            mCustomTipView.setTipText(getResources().getString(R.string.cc_weike_card_study_empty_text));
                            return;
                        }
                        mData = cardListVoLessonDetailVoPair.first.getItems();
                        mLessonDetailVo = cardListVoLessonDetailVoPair.second;
                        // The order matters: types are filtered before the target card is
                        // appended, the card is appended before the adapter and restore read the
                        // size, and the page is restored before the bottom bar shows its number.
                        filterInvalidData(mData);
                        initCardList();
                        loadRecyclerView();
                        initBottomBar();
                        initNavigationBar();
                        // The restored page's card goes through CardVo.convertData before its
                        // audioUrl is read, so auto-play starts for whichever page the learner
                        // resumes on.
                        if(mCurrentPageNumber < mData.size()){
                            CardVo cardVo = mData.get(mCurrentPageNumber);
                            CardVo.convertData(cardVo);
                            autoPlayAudio(cardVo.audioUrl);
                        }
                        reportUv();
                        biLessonShow();
                    }
                }, new BusinessConsumer() {
                    // Share is hidden on every failure. Each known error code picks its own tip
                    // text and clears the action button. Any other code shows the network error
                    // tip with a refresh action that calls onActionButtonClicked.
                    @Override
                    public void onFail(int code, String msg) {
                        mGlobalLoading.setVisibility(View.GONE);
                        mCustomTipView.setVisibility(View.VISIBLE);
                        mCardNavigationBarView.setBtnShareVisibility(false);
                        switch (code) {
                            case -3150066:
                                mCustomTipView.setTipActionText("");
                                mCustomTipView.setTipImageResource(R.drawable.cc_pubres_vacant_12);
                                mCustomTipView.setTipText(getResources().getString(R.string.cc_weike_lesson_off));
                                break;
                            case -3150070:
                            case -40402:
                                mCustomTipView.setTipActionText("");
                                mCustomTipView.setTipImageResource(R.drawable.cc_pubres_vacant_12);
                                mCustomTipView.setTipText(getResources().getString(R.string.cc_weike_lesson_delete));
                                break;
                            case -3150069:
                                mCustomTipView.setTipActionText("");
                                mCustomTipView.setTipImageResource(R.drawable.cc_pubres_vacant_12);
                                mCustomTipView.setTipText(getResources().getString(R.string.cc_weike_delete));
                                break;
                            case -3150067:
                                mCustomTipView.setTipActionText("");
                                mCustomTipView.setTipImageResource(R.drawable.cc_pubres_vacant_12);
                                mCustomTipView.setTipText(getResources().getString(R.string.cc_weike_not_found));
                                break;
                            default:
                                mCustomTipView.setTipActionText(getResources().getString(R.string.cc_pubres_action_refresh));
                                mCustomTipView.setTipImageResource(R.drawable.cc_pubres_vacant_04);
                                mCustomTipView.setTipText(getResources().getString(R.string.cc_pubres_network_error_tip));
                                break;
                        }
                    }
                }));
    }

    /**
     * 请求分享数据
     */
    private void requestShare() {
        // The overlay blocks touches until the share data arrives or fails; both outcomes hide it
        // again.
        mLoading.setVisibility(View.VISIBLE);
        mCompositeDisposable.add(mCourseApi.getShareModel(mLessonId, 2).subscribeOn(HJExecutorManager.executeScheduler())
                .map(new RemoteResultFilter<CourseShareVo>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CourseShareVo>() {
                    @Override
                    public void accept(CourseShareVo courseShareVo) throws Exception {
                        mLoading.setVisibility(View.GONE);
                        // Share data is passed on only when it is present; a null payload just
                        // closes the overlay.
                        if (courseShareVo != null) {
                            shareLesson(courseShareVo);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        mLoading.setVisibility(View.GONE);
                        ToastUtils.showShortToast(WeiKeStudyCardActivity.this, R.string.cc_weike_share_data_fail);
                    }
                }));
    }


    /**
     * 未登录时目标状态保存本地
     */
    private void lessonTargetSaveLocal(int userful) {
        if(mLessonDetailVo == null){
            return;
        }
        // The stored value is a JSON array of JSON-encoded records, so each element is decoded
        // again below.
        Set<String> list = getLessonTargetLocal();
        if (list == null) {
            list = new HashSet<>();
        }
        // The record holds course id, lesson id and the 1 or 0 usefulness from the reached and
        // not-reached buttons.
        ReportTargetVo.Record record = new ReportTargetVo.Record();
        record.setCourseId(mLessonDetailVo.getCourseId());
        record.setLessonId(mLessonDetailVo.getLessonId());
        record.setUsefulness(userful);
        Iterator<String> iterator = list.iterator();
        while (iterator.hasNext()) {
            ReportTargetVo.Record old = JSONUtils.fromJsonString(iterator.next(), ReportTargetVo.Record.class);
            if (old != null && mLessonId == old.getLessonId()) {
                iterator.remove();
            }
        }
        // Any earlier record for this lesson is removed first, so each lesson keeps one entry
        // holding the latest choice.
        list.add(JSONUtils.toJsonString(record));
        WeikeSPHelper.putLessonTarget(this, JSONUtils.toJsonString(list));
    }

    /**
     * Returns null when nothing has been stored yet or the stored text cannot be parsed as a
     * string set; callers handle that null.
     */
    private Set<String> getLessonTargetLocal() {
        return JSONUtils.fromJsonString(WeikeSPHelper.getLessonTarget(this), new TypeToken<HashSet<String>>() {
        }.getType());
    }

    //未登录状态下课时完成保存本地
    private void lessonCompleteSaveLoacal() {
        if(mLessonDetailVo == null){
            return;
        }
        // Completed lessons are stored as JSON record strings in a set. An identical record for
        // the same course and lesson serialises to the same string, so saving twice adds no
        // duplicate.
        Set<String> list = getlessonCompleteLoacal();
        if (list == null) {
            list = new HashSet<>();
        }
        ReportCompleteLessonVo.Record record = new ReportCompleteLessonVo.Record();
        record.setCourseId(mLessonDetailVo.getCourseId());
        record.setLessonId(mLessonDetailVo.getLessonId());
        list.add(JSONUtils.toJsonString(record));
        WeikeSPHelper.putLessonCompleteIdList(this, JSONUtils.toJsonString(list));

    }

    private Set<String> getlessonCompleteLoacal() {
        return JSONUtils.fromJsonString(WeikeSPHelper.getLessonCompleteIdList(this), new TypeToken<HashSet<String>>() {
        }.getType());
    }

    //记录position到本地
    private void lastPositionSave() {
        // Nothing is saved for the last two cards. For example, with 10 cards, pages 8 and 9 are
        // skipped, because reaching page 8 already marks the lesson complete.
        if (mCurrentPageNumber < 0 || mData == null || mCurrentPageNumber >= mData.size() - 2) {
            return;
        }
        Set<String> lastList = getLastPositionList();
        if (lastList == null) {
            lastList = new HashSet<>();
        }
        // Any older entry for this lesson is removed first, so each lesson keeps one
        // "page&lessonId" entry. For lesson 42 on page 5, "3&42" is replaced by "5&42".
        if(lastList.size() != 0){
            Iterator iterator = lastList.iterator();
            while (iterator.hasNext()){
                if(((String)iterator.next()).split("&")[1].equals(String.valueOf(mLessonId))){
                    iterator.remove();
                }
            }
        }
        lastList.add(new StringBuilder(mCurrentPageNumber + "&" + mLessonId).toString());
        WeikeSPHelper.putStudyCardLastPosition(this, JSONUtils.toJsonString(lastList));
    }

    private Set<String> getLastPositionList() {
        return JSONUtils.fromJsonString(WeikeSPHelper.getStudyCardLastPosition(this), new TypeToken<HashSet<String>>() {
        }.getType());
    }

    //删除position
    private void removeLastPositionList() {
        // The stored set is rewritten without this lesson's entry, so the next visit starts from
        // the first card.
        if (mCurrentPageNumber < 0) {
            return;
        }
        Set<String> lastList = getLastPositionList();
        if (lastList == null) {
            return;
        }
        if(lastList.size() != 0){
            Iterator iterator = lastList.iterator();
            while (iterator.hasNext()){
                if(((String)iterator.next()).split("&")[1].equals(String.valueOf(mLessonId))){
                    iterator.remove();
                }
            }
        }
        WeikeSPHelper.putStudyCardLastPosition(this, JSONUtils.toJsonString(lastList));
    }

    //标记课时完成并通知
    private void reportLessonCompleteSuccess() {
        // Sets the once-only flag before anything else, so later scrolls and onDestroy neither
        // re-report completion nor save a position.
        mIsNeedReportLessonComplete = true;
        removeLastPositionList();
        // Other screens registered with WeikeUINotify learn that this course and lesson are
        // finished.
        LessonCompleteNotifyVo vo = new LessonCompleteNotifyVo(mLessonDetailVo.getCourseId(), mLessonDetailVo.getLessonId());
        WeikeUINotify.getInstance().notifyLessonComplete(vo);

    }

    private void biLessonShow() {
        BIReportHammer.create()
                .buildEvent(this, "WeikeLesson_show")
                .addExtData("weikeid", mLessonDetailVo.getCourseId())
                .addExtData("lessonid", mLessonId)
                .commit();

    }

    //上报课时目标
    private void reportLessonTarget(int userful) {
        // Sends the registered user's usefulness answer as a one-record list. Success is ignored;
        // a failure shows a toast and the answer is not kept locally.
        if(mLessonDetailVo == null){
            return;
        }
        ReportTargetVo target = new ReportTargetVo();
        ReportTargetVo.Record record = new ReportTargetVo.Record();
        record.setCourseId(mLessonDetailVo.getCourseId());
        record.setLessonId(mLessonDetailVo.getLessonId());
        record.setUsefulness(userful);
        List<ReportTargetVo.Record> list = new ArrayList<>();
        list.add(record);
        target.setRecordList(list);
        mCompositeDisposable.add(mCourseApi.reportSubmitTarget(target).map(new RemoteResultFilter<CommonResultVo<Boolean>>())
                .subscribeOn(HJExecutorManager.executeScheduler()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommonResultVo<Boolean>>() {
                    @Override
                    public void accept(CommonResultVo<Boolean> booleanCommonResultVo) throws Exception {
                        //do nothing
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        ToastUtils.showShortToast(WeiKeStudyCardActivity.this, R.string.cc_weike_card_target_submit_error_text);
                    }
                }));
    }

    //上报UV
    private void reportUv() {
        // Posts a view count for this course and lesson. Success and failure are both ignored.
        Map<String, Object> map = new HashMap<>();
        map.put("courseId", mLessonDetailVo.getCourseId());
        map.put("lessonId", mLessonId);
        mCompositeDisposable.add(mCourseApi.reportUvStatistics(map).map(new RemoteResultFilter<CommonResultVo<Boolean>>())
                .subscribeOn(HJExecutorManager.executeScheduler()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommonResultVo<Boolean>>() {
                    @Override
                    public void accept(CommonResultVo<Boolean> booleanCommonResultVo) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {

                    }
                }));
    }

    //lessonComplete上报
    private void reportLessonComplete() {
        if(mLessonDetailVo == null){
            return;
        }
        // Sends a one-record completion list for this course and lesson.
        ReportCompleteLessonVo vo = new ReportCompleteLessonVo();
        ReportCompleteLessonVo.Record record = new ReportCompleteLessonVo.Record();
        record.setCourseId(mLessonDetailVo.getCourseId());
        record.setLessonId(mLessonDetailVo.getLessonId());
        List<ReportCompleteLessonVo.Record> list = new ArrayList<>();
        list.add(record);
        vo.setRecordList(list);

        mCompositeDisposable.add(mCourseApi.reportFinishLesson(vo).map(new RemoteResultFilter<CommonResultVo<Boolean>>())
                .subscribeOn(HJExecutorManager.executeScheduler()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResultVo<Boolean>>() {
                    @Override
                    public void accept(CommonResultVo<Boolean> booleanCommonResultVo) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // When the server call fails, completion is saved in the guest store
                        // instead, so the local record still exists.
                        lessonCompleteSaveLoacal();
                    }
                }));
    }


    //上报学习记录
    private void reportStudyRecord() {
        // Nothing is reported before a successful load, because the record needs the card count
        // and the course info.
        if(ListUtils.isEmpty(mData) || mLessonDetailVo == null || mLessonDetailVo.getCourseInfo() == null){
            return;
        }
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            reportWebStudyRecord();
        } else {
            reportLocalStudyRecord();
        }
        // The content service is notified after both the server and local paths, and only when the
        // bridge provides it.
        CCContentService ccContentService = BridgeServiceManager.getInstance().getService(CCContentService.class);
        if (ccContentService != null) {
            ccContentService.notifyAddStudyRecordFinished();
        }
    }

    private void reportWebStudyRecord() {
        //只记录最大的页码数和位置信息
        StudyRecordSimpleVo studyRecordSimpleVo = new StudyRecordSimpleVo();
        // Duration is the card count minus one and study time is the next page, capped at the last
        // index. With 10 cards, page 4 gives 5 of 9, and page 9 gives 9 of 9.
        studyRecordSimpleVo.setContentDuration(mData.size() - 1);
        studyRecordSimpleVo.setContentId(mLessonId);
        studyRecordSimpleVo.setContentType(3);
        studyRecordSimpleVo.setStudyTime(mCurrentPageNumber == mData.size() - 1 ? mCurrentPageNumber : (mCurrentPageNumber + 1));
        studyRecordSimpleVo.setParentId(mLessonDetailVo.getCourseId());
        List<StudyRecordSimpleVo> list = new ArrayList<>();
        list.add(studyRecordSimpleVo);
        // The token stays empty unless the user is registered, which reportStudyRecord has already
        // checked.
        String token = "";
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            token = CCAccountDataManager.getInstance().getAccessToken();
        }

        ProxyFactory.getInstance().getContentProxy().postStudyRecordList(token, list, new ProxyCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {

            }

            @Override
            public void onFailure(Integer errorCode, String errorMessage) {

            }
        });
    }

    private void reportLocalStudyRecord() {
        StudyRecordVo vo = new StudyRecordVo();
        vo.setContentDuration(mData.size() - 1);
        vo.setContentId(mLessonId);
        vo.setContentType(3);
        // Uses the same page arithmetic as the server record, so guest and registered progress are
        // measured alike.
        vo.setStudyTime(mCurrentPageNumber == mData.size() - 1 ? mCurrentPageNumber : (mCurrentPageNumber + 1));
        vo.setParentId(mLessonDetailVo.getCourseId());
        vo.setParentName(mLessonDetailVo.getCourseInfo().getCourseName());
        vo.setCoverUrl(mLessonDetailVo.getCourseInfo().getCoverUrl());
        vo.setContentDelete(0);
        vo.setContentName(mLessonDetailVo.getLessonName());
        // The creation time uses the current time with the remote offset applied, formatted with
        // the time zone.
        vo.setCreatedTime(DateTimeUtils.formatTimeWithTimeZone(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset()));
        vo.setGroupId(0);
        vo.setContentStatus(4);
        ProxyFactory.getInstance().getContentProxy().addStudyRecordToDB(vo);
    }

    /**
     * The BI option field is 1 for "reached" and 0 for "not reached".
     */
    private void biReportLessonTarget(boolean resultTag) {
        BIReportHammer.create()
                .buildEvent(this, "WeikeLesson_completed_target")
                .addExtData("weikeid", mLessonDetailVo.getCourseId())
                .addExtData("lessonid", mLessonId)
                .addExtData("LessonTitle", mLessonDetailVo.getLessonName())
                .addExtData("opition", resultTag ? 1 : 0)
                .commit();
    }

    /**
     * Opens the image in the photo viewer as a one-item list; nothing happens when the core router
     * is not available.
     */
    private void showPhoto(String url) {
        CCCoreRouter serviceRouter = BridgeServiceManager.getInstance().getService(CCCoreRouter.class);
        if(serviceRouter != null){
            ArrayList<String> list = new ArrayList<>();
            list.add(url);
            serviceRouter.gotoPhotoViewActivity(
                    this,
                    url,
                    list,
                    false
            );
        }
    }

    @Override
    public void onScrollStopAtPosition(int position) {
        // Stopping on the current page again does nothing, so completion, BI events and auto-play
        // fire only on a real page change.
        if (position == mCurrentPageNumber) {
            return;
        }
        mCurrentPageNumber = position;

        // With 10 cards, stopping at 8, the last content card, marks the lesson complete, and
        // stopping at 9, the target card, logs the completed-show event.
        if (mCurrentPageNumber == (mData.size() - 2)) {
            startReportStudyComplete();
        }
        if (mCurrentPageNumber == (mData.size() - 1)) {
            BIReportHammer.create()
                    .buildEvent(this, "WeikeLesson_completed_show")
                    .addExtData("weikeid", mLessonDetailVo.getCourseId())
                    .addExtData("lessonid", mLessonId)
                    .addExtData("LessonTitle", mLessonDetailVo.getLessonName())
                    .commit();
        }
        setPageNumber(mCurrentPageNumber, mData.size());
        // Code 6 is sent on every page change before auto-play is rescheduled for the new card.
        sendHandleMessage(6);
        CardVo cardVo = mData.get(mCurrentPageNumber);
        autoPlayAudio(cardVo.audioUrl);
    }

    @Override
    public void onClick(View v) {

        // Taps that come too fast after the previous one are dropped before the view id is
        // checked, so one press cannot open two shares or two comment screens.
        if (FastClickLimitUtil.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
            AnimUtils.finishActivityFromRightAnim(this);
        } else if (id == R.id.iv_share) {
            requestShare();
        } else if (id == R.id.weike_tv_comment_number) {
            // Opens the lesson's comment list and logs a BI event only when the comment router is
            // available.
            CCCommentRouter commentRouter = BridgeServiceManager.getInstance().getService(CCCommentRouter.class);
            if (commentRouter != null) {
                commentRouter.gotoCommentList(this,
                        "2",
                        mLessonDetailVo.getCreateUserId(),
                        mLessonId,
                        mLessonDetailVo.getLessonName());
                BIReportHammer.create()
                        .buildEvent(this, "WeikeLesson_message")
                        .addExtData("weikeid", mLessonDetailVo.getCourseId())
                        .addExtData("lessonid", mLessonId)
                        .addExtData("LessonTitle", mLessonDetailVo.getLessonName())
                        .commit();
            }
        }
    }
    @Override
    public void onTextChange(int userful) {
    }
    /**
     * Retry from the error tip: the tip is hidden and both requests run again.
     */
    @Override
    public void onActionButtonClicked() {
        mCustomTipView.setVisibility(View.GONE);
        startRequest();
    }
    @Override
    public void onItemClick(View view, int position) {
        // Taps on positions past the end of the data are ignored.
        if(mData == null || position >= mData.size()){
            return;
        }
        int id = view.getId();
        if (id == R.id.weike_item_audio_play_view) {
            // Playing a different card first sends codes 3 and 6 to the playing position, then
            // starts the tapped card with codes 10 and 11.
            if(mCurrentPlayPosition != -1 && position != mCurrentPlayPosition){
                sendHandleMessage(3);
                sendHandleMessage(6);
            }
            sendHandleMessage(10, position);
            sendHandleMessage(11);
        } else if (id == R.id.weike_item_lessons_reached_anim_view) {
            //点击了已达成按钮
            if(CCAccountSDK.getInstance().isRegisterUser()){
                // Registered users send the answer to the server, guests keep it locally; both log
                // the choice to BI.
                reportLessonTarget(1);
            }else{
                lessonTargetSaveLocal(1);
            }
            biReportLessonTarget(true);
        } else if (id == R.id.weike_item_lessons_not_reached_anim_view) {
            //点击了未达成按钮
            if(CCAccountSDK.getInstance().isRegisterUser()){
                reportLessonTarget(0);
            }else{
                lessonTargetSaveLocal(0);
            }
            biReportLessonTarget(false);
        }

    }
    @Override
    public void onItemPictureSelectClick(View view, int position) {
        if(mData == null ||position >= mData.size()){
            return;
        }

        // The card comes from the base class helper getSingerVo, and its image URL is shown
        // full-screen.
        CardVo cardVo = getSingerVo(position);
        showPhoto(cardVo.imageUrl);
    }

    /**
     * A negative course id or a missing caller name ends the method without doing anything.
     */
    @Override
    public void onAttachClick(long courseId) {
        if(courseId < 0){
            return;
        }

        String data = getIntent().getStringExtra("packageName");
        if(TextUtils.isEmpty(data)){
            return;
        }
        // If this screen was opened from the course info screen, closing it returns there.
        // Otherwise this screen finishes and the course info screen is opened through the router.
        if(data.contains(WeikeInfoForStudentActivity.class.getName())){
            finish();
            AnimUtils.finishActivityFromRightAnim(this);
        }else{
            finish();
            CCWeikeRouter service = BridgeServiceManager.getInstance().getService(CCWeikeRouter.class);
            if(service != null){
                service.gotoWeikeInfoForStudentActivity(this,
                        courseId);
            }
        }
    }
    /**
     * Logs audio start; the stop hook below logs the same event with state "ToStop". Both read the
     * loaded lesson detail.
     */
    @Override
    protected void audioPlay() {
        BIReportHammer.create()
                .buildEvent(this, "WeikeLesson_audio")
                .addExtData("weikeid", mLessonDetailVo.getCourseId())
                .addExtData("lessonid", mLessonId)
                .addExtData("LessonTitle", mLessonDetailVo.getLessonName())
                .addExtData("state","ToPlay")
                .commit();
    }
    @Override
    protected void audioStop() {
        BIReportHammer.create()
                .buildEvent(this, "WeikeLesson_audio")
                .addExtData("weikeid", mLessonDetailVo.getCourseId())
                .addExtData("lessonid", mLessonId)
                .addExtData("LessonTitle", mLessonDetailVo.getLessonName())
                .addExtData("state","ToStop")
                .commit();
    }
}
