/*
 * Shows a course screen for a learner: a collapsing header with the cover, name and study count, a
 * bottom action button, and a RecyclerView of WeikeInfoItemVo rows. onCreate reads the course id,
 * then getCourse fetches the course detail and the lesson structure together. The teacher card
 * reply then builds the row list, while lesson details are fetched lazily, ten at a time, whenever
 * the adapter asks getLessonData for a lesson that is not cached. Main-thread callbacks share
 * several pieces of state: a display-order lesson id list, a server-order one, a lesson cache, the
 * set of loaded pages and the next lesson to study. The activity also reacts to lesson-completion,
 * completion-report and follow-relation notifications, saves the next lesson id on destroy, and
 * offers subscribe or group dialogs when the finished-lesson count reaches a trigger value.
 */
package com.quavivik.ralnotor.weike.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.reflect.TypeToken;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCLiveRouter;
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter;
import com.quavivik.ralnotor.bridge.service.course.weike.CCWeikeService;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.person.object.PersonFollowResVo;
import com.quavivik.ralnotor.business.tgroup.object.UserFollowRelationNotify;
import com.quavivik.ralnotor.business.tgroup.observer.UserFollowRelationObserver;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.rxjava.ConcurrentPublisher;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.uitls.ImageSizeUtils;
import com.quavivik.ralnotor.core.uitls.NumberUtils;
import com.quavivik.ralnotor.core.widget.CustomTipView;
import com.quavivik.ralnotor.course.common.remote.model.vo.CourseDetailVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.CourseShareVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.FinishLessonCountVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.GroupRecommendVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.LessonSimpleVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.LessonUnitItemVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.LessonUnitListVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.ReportCompleteLessonVo;
import com.quavivik.ralnotor.business.person.object.UserCardInfoVo;
import com.quavivik.ralnotor.course.common.remote.rxjava.consumer.BusinessConsumer;
import com.quavivik.ralnotor.course.common.remote.rxjava.exception.BusinessException;
import com.quavivik.ralnotor.course.common.remote.rxjava.function.RemoteItemListResultFilter;
import com.quavivik.ralnotor.course.common.remote.rxjava.function.RemoteResultFilter;
import com.quavivik.ralnotor.dialog.CCAlertDialog;
import com.quavivik.ralnotor.http.model.CommonResultVo;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.share.SharePopWindow;
import com.quavivik.ralnotor.share.ShareReportListener;
import com.quavivik.ralnotor.share.model.CCShareModel;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils;
import com.quavivik.ralnotor.weike.R;
import com.quavivik.ralnotor.weike.WeikeBaseActivity;
import com.quavivik.ralnotor.weike.adapter.WeikeLessonsForStudentAdapter;
import com.quavivik.ralnotor.weike.notify.WeikeUINotify;
import com.quavivik.ralnotor.weike.notify.model.LessonCompleteNotifyVo;
import com.quavivik.ralnotor.weike.notify.model.ReportLessonsFinishNtfVo;
import com.quavivik.ralnotor.weike.ui.widget.GroupRecommendDialog;
import com.quavivik.ralnotor.weike.utils.WeikeSPHelper;
import com.quavivik.ralnotor.weike.vo.CourseCatalogueVo;
import com.quavivik.ralnotor.weike.vo.WeikeInfoItemVo;
import com.quavivik.ralnotor.weike.vo.WeikeIntroVo;
import com.quavivik.ralnotor.widget.AppBarStateChangeListener;
import com.quavivik.ralnotor.widget.BottomItemDialog;
import com.quavivik.ralnotor.widget.popwindow.ListIconPopWindowAdapter;
import com.quavivik.ralnotor.widget.popwindow.ListPopWindow;
import com.quavivik.ralnotor.widget.popwindow.OnPopWindowItemClickListener;
import com.quavivik.ralnotor.widget.popwindow.PopWindowIconItem;
import com.quavivik.common.util.NetworkUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

/**
 * Acts as the adapter's ActionListener, so row clicks, lesson lookups and subscription checks from
 * WeikeLessonsForStudentAdapter come back here. It also implements java.util.Observer so that it
 * can receive follow-relation changes through update.
 */
public class WeikeInfoForStudentActivity extends WeikeBaseActivity implements View.OnClickListener,
        WeikeLessonsForStudentAdapter.ActionListener,
        Observer {

    private AppBarLayout mAppBarLayout;
    private ImageView mBtnBack;
    private ImageView mWeikeSmallAvatar;
    private ImageView mBtnShare;
    private ImageView mBtnMore;
    private Toolbar mToolbar;


    private ImageView mWeikeCoverBg;
    private ImageView mWeikeAvatar;
    private TextView mWeikeName;
    private TextView mWeikeStudyCount;
    private TextView mWeikeStatusDesc;

    /**
     * Bottom button whose text and visibility updateActionBtn switches between subscribe, start
     * from the beginning and continue with a named lesson; onAction decides what a click does from
     * the same state.
     */
    private TextView mBtnAction;

    private RecyclerView mRecyclerView;
    private WeikeLessonsForStudentAdapter mLessonsForStudentAdapter;


    /**
     * Read from the "course_id" extra in onCreate; it is 0 when the extra is missing.
     */
    private long mCourseId;
    /**
     * Null until getCourse succeeds; getCourseHasSubscribe treats null as not subscribed, and
     * updateSubscribeStatus writes the subscription flag back into it.
     */
    private CourseDetailVo mCourseDetailVo;
    private UserCardInfoVo mTeacherInfoVo;
    /**
     * Lesson the action button continues from. It is set by the next-study request, by the page
     * load that finds the locally saved id, by a lesson click or by a completion notification, and
     * onDestroy saves its id.
     */
    private LessonSimpleVo mNextLessonVo;
    /**
     * The adapter is built with this same list, so every add, remove or reverse here must be
     * followed by a matching notify call on mLessonsForStudentAdapter.
     */
    private List<WeikeInfoItemVo> mWeikeInfoItemVos = new ArrayList<>();
    private CourseCatalogueVo mCourseCatalogueVo;
    /**
     * Lesson ids in display order; onReverse flips this list in place, so its index must not be
     * used to find a lesson's server page.
     */
    private List<Long> mLessonIds = new ArrayList<>();
    private List<GroupRecommendVo> mGroupRecommendVos = new ArrayList<>();

    /**
     * Lesson details keyed by lesson id, filled one page at a time by loadLessonDetailByPage and
     * read by getLessonData and the completion observer.
     */
    private HashMap<Long, LessonSimpleVo> mLessonSimpleVoCache = new HashMap<>();
    /**
     * Lesson ids in server order, never reversed; paging and the completion observer's "next
     * lesson" step both index into this list.
     */
    private List<Long> mKeepOrderLessonIds = new ArrayList<>();

    /**
     * Taken from the first id when the course loads, before any reverse, and 0 when the course has
     * no lessons; onAction and updateActionBtn treat 0 as "start from the beginning".
     */
    private long mFirstLessonId = 0;

    private View mPrepareViewContainer;

    private View mBtnBackFaker;

    private CustomTipView mNetworkFailView;
    private CustomTipView mCourseNotFound;

    private View mActionBar;

    private View mLoadingBar;

    private WeikeIntroVo mWeikeIntroVo;

    /**
     * Next-lesson id read from SharedPreferences. A value above 0 means the matching lesson detail
     * has not arrived yet, and updateActionBtn waits meanwhile. The page load sets it to -1 once
     * that lesson is found, and 0 means nothing was saved.
     */
    private long mLocalRecordNextLessonId = 0;


    /**
     * Single slot shared by the unsubscribe confirmation and the subscribe recommendation; each
     * one dismisses whatever dialog is showing before it replaces the slot.
     */
    private Dialog mTipDialog;
    private GroupRecommendDialog mGroupRecommendDialog;

    /**
     * Becomes true after the expand row has been replaced by the remaining lessons; onReverse
     * relies on it to know whether every lesson row is present.
     */
    private boolean hasExpandList = false;
    /**
     * Finished-lesson counts that can trigger a recommendation dialog; getFinishLessonCount only
     * proceeds when the server count is exactly 3, 6, 10 or 20.
     */
    private HashSet<Integer> mRecommendTriggerSet = new HashSet<Integer>() {{
        add(3);
        add(6);
        add(10);
        add(20);
    }};

    /**
     * Ids of lessons recorded as completed on the device for this course; wrapVisitorData only
     * reads it for users who are not registered.
     */
    private Set<Long> mLocalLessonCompleteLessonIds = new HashSet<>();


    /**
     * Passes the course id under "course_id", the key onCreate reads back.
     */
    public static void start(Context context, long courseId) {
        Intent intent = new Intent(context, WeikeInfoForStudentActivity.class);
        intent.putExtra("course_id", courseId);
        context.startActivity(intent);

        // The slide-in animation needs an Activity, so a plain Context such as an application
        // context starts the screen without it.
        if (context instanceof Activity) {
            AnimUtils.startActivityFromRightAnim((Activity) context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_weike_activity_weike_info_for_student);

        mCourseId = getIntent().getLongExtra("course_id", 0);

        initView();

        // Runs before getCourse so that the local completion set is in place before any lesson
        // page arrives and goes through wrapVisitorData.
        getLocalCompleteData();

        getCourse(mCourseId);

        registerListeners();
    }

    @Override
    protected void onDestroy() {
        // Saves the next lesson id, or 0 when there is none, so the next getNextLesson call can
        // restore the same continue point without asking the server.
        WeikeSPHelper.putCourseNextStudyLessonId(this, mCourseId, (null == mNextLessonVo) ? 0 : mNextLessonVo.getLessonId());
        unregisterListeners();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set by the completion observer; the finished count is fetched again only once per
        // completion, when the user comes back to this screen.
        if (needCheckRecommend) {
            getFinishLessonCount(mCourseId);
            needCheckRecommend = false;
        }
    }

    private boolean needCheckRecommend = false;

    /**
     * On a completion notice for this course, marks the cached lesson as learned and moves the
     * continue point to the next lesson in server order. For ids [11, 12, 13], finishing 12 moves
     * it to 13, and finishing 13 wraps back to the first lesson, 11.
     */
    ConcurrentPublisher.Observer<LessonCompleteNotifyVo> mLessonCompleteNotifyVoObserver = new ConcurrentPublisher.Observer<LessonCompleteNotifyVo>() {
        @Override
        public void onNotify(LessonCompleteNotifyVo lessonCompleteNotifyVo) {
            if (mCourseId == lessonCompleteNotifyVo.getCourseId()) {
                // A lesson that is not part of this course's id list is ignored.
                int index = mKeepOrderLessonIds.indexOf(lessonCompleteNotifyVo.getLessonId());
                if (index < 0) {
                    return;
                }

                // Only a lesson whose detail is already cached can be marked; otherwise the notice
                // is dropped, and the learned state comes from the next page load instead.
                if (mLessonSimpleVoCache.containsKey(lessonCompleteNotifyVo.getLessonId())) {
                    mLessonSimpleVoCache.get(lessonCompleteNotifyVo.getLessonId()).setHasLearned(true);

                    mLessonsForStudentAdapter.notifyDataSetChanged();

                    int nextIndex = index + 1;

                    if (nextIndex < mKeepOrderLessonIds.size()) {
                        long nextLessonId = mKeepOrderLessonIds.get(nextIndex);
                        mNextLessonVo = mLessonSimpleVoCache.get(nextLessonId);
                        //更新按钮状态
                        if (mCourseDetailVo.isHasSubscribe()) {
                            updateActionBtn(true);
                        }
                    } else {
                        mNextLessonVo = mLessonSimpleVoCache.get(mFirstLessonId);

                        if (mCourseDetailVo.isHasSubscribe()) {
                            updateActionBtn(true);
                        }
                    }

                    // Defers the recommendation check to onResume instead of running it while this
                    // screen may be behind the lesson screen.
                    needCheckRecommend = true;
                }
            }
        }

    };

    /**
     * When completions are reported, saves the current continue point and then rebuilds the whole
     * screen. It runs the same reset, local read and course fetch as the retry button.
     */
    private ConcurrentPublisher.Observer<ReportLessonsFinishNtfVo> mReportCompleteLessonsObsever =
            new ConcurrentPublisher.Observer<ReportLessonsFinishNtfVo>() {
                @Override
                public void onNotify(ReportLessonsFinishNtfVo reportLessonsFinishNtfVo) {
                    if (mCourseId > 0) {

                        // Has to happen before resetView, because the reload's getNextLesson reads
                        // this saved id back to pick the continue point.
                        WeikeSPHelper.putCourseNextStudyLessonId(WeikeInfoForStudentActivity.this,
                                mCourseId, (null == mNextLessonVo) ? 0 : mNextLessonVo.getLessonId());

                        resetView();

                        getLocalCompleteData();

                        getCourse(mCourseId);
                    }

                }
            };


    @Override
    public void onClick(View view) {
        // Clicks that FastClickLimitUtil flags are dropped before any view id is checked.
        if (FastClickLimitUtil.isFastClick()) {
            return;
        }

        int id = view.getId();

        // Both the toolbar back icon and the back icon on the loading or error container close the
        // screen with the slide-out animation.
        if (id == R.id.btn_back || id == R.id.image_back) {
            finish();
            AnimUtils.finishActivityFromRightAnim(this);
        } else if (id == R.id.btn_action) {
            onAction();
        } else if (id == R.id.btn_more) {
            showUnSubscribePopup();
        } else if (id == R.id.btn_share) {
            showShareCoursePopup();
        }
    }

    /**
     * The adapter calls this while binding a lesson row. On a cache miss it returns null and
     * starts loading the page that holds the lesson, and the later notifyDataSetChanged binds the
     * row again with the loaded data.
     */
    @Override
    public LessonSimpleVo getLessonData(long lessonId) {
        LessonSimpleVo vo = mLessonSimpleVoCache.get(lessonId);
        if (null == vo) {
            // Uses the server-order index, because pages are cut from mKeepOrderLessonIds; an id
            // that is not found gives -1, and integer division turns that into page 0.
            loadLessonListAroundData(mKeepOrderLessonIds.indexOf(lessonId));
        }

        return vo;
    }

    /**
     * Returns 0 when no continue point is known, so the adapter can compare lesson ids without a
     * null check.
     */
    @Override
    public long getNextStudyLesson() {
        return null == mNextLessonVo ? 0 : mNextLessonVo.getLessonId();
    }

    @Override
    public UserCardInfoVo getTeacherInfo() {
        return mTeacherInfoVo;
    }

    @Override
    public boolean getCourseHasSubscribe() {

        return null != mCourseDetailVo && mCourseDetailVo.isHasSubscribe();
    }

    /**
     * The position is the expand row itself, which is removed first so that onExpand can insert
     * the remaining lessons at that same position.
     */
    @Override
    public void expandAll(int position) {
        if (FastClickLimitUtil.isFastClick()) {
            return;
        }
        mWeikeInfoItemVos.remove(position);

        onExpand(position);

        hasExpandList = true;
    }

    /**
     * Visitors are sent to login instead of following. A teacher who is already followed gets an
     * unfollow confirmation sheet first, while a follow request is sent at once and reported.
     */
    @Override
    public void onClickBtnFollow(int position, UserCardInfoVo teacherInfoVo) {
        if (FastClickLimitUtil.isFastClick()) {
            return;
        }
        if (null == teacherInfoVo) {
            return;
        }

        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            CCAccountSDK.getInstance().foregroundLogin(this, false, null);
            return;
        }

        if (teacherInfoVo.isFollowed()) {
            // The user id is narrowed to int because the follow proxy and UserFollowRelationNotify
            // take int ids.
            showUnfollowConfirmDialog((int) teacherInfoVo.getUserId(), position);
        } else {
            follow((int) teacherInfoVo.getUserId(), position);

            if (null != mCourseDetailVo) {
                BIReportHammer.create()
                        .buildEvent(this, "WeikeMenu_follow")
                        .addExtData("weikeid", mCourseDetailVo.getCourseId())
                        .addExtData("weiketitle", mCourseDetailVo.getCourseName())
                        .addExtData("creatorid", mCourseDetailVo.getCreateUserId())
                        .commit();
            }
        }
    }

    /**
     * The position is the catalogue row, and the lesson rows start right after it. Besides
     * flipping the stored catalogue order, the method keeps the visible rows in step with the
     * reversed mLessonIds.
     */
    @Override
    public void onReverse(int position) {
        if (FastClickLimitUtil.isFastClick()) {
            return;
        }

        // With zero or one lesson, reversing would change nothing, so the catalogue flag is left
        // as it is too.
        if (mLessonIds.size() > 1) {
            mCourseCatalogueVo.setReverse(!mCourseCatalogueVo.isReverse());

            Collections.reverse(mLessonIds);

            //是否展开过整个列表
            if (hasExpandList) {
                // Once expanded, every lesson row sits in one contiguous block after the catalogue
                // row, so reversing that sublist matches the reversed id list.
                Collections.reverse(mWeikeInfoItemVos.subList(position + 1, position + 1 + mLessonIds.size()));
            } else {
                //没有展开过，但是又超过10条
                if (mLessonIds.size() > 10) {
                    // Only ten lesson rows exist before expanding, so their data is rewritten with
                    // the first ten reversed ids instead of reversing rows. For 25 lessons the
                    // rows then show the ids that were at positions 24 down to 15, and a later
                    // onExpand appends the rest from the already reversed list.
                    for (int i = 0; i < 10; i++) {
                        if (mWeikeInfoItemVos.get(position + 1 + i).getItemType() == 4) {
                            mWeikeInfoItemVos.get(position + 1 + i).setData(mLessonIds.get(i));
                        }
                    }
                } else {
                    //没有展开过，且不超过10条
                    Collections.reverse(mWeikeInfoItemVos.subList(position + 1, position + 1 + mLessonIds.size()));
                }
            }

            // Refreshes the catalogue row and the lesson count of rows after it, so the order
            // indicator and the lesson rows are bound again.
            mLessonsForStudentAdapter.notifyItemRangeChanged(position, mLessonIds.size() + 1);
        }


    }

    @Override
    public void goTeacherPage(int position, int teacherId) {
        if (FastClickLimitUtil.isFastClick()) {
            return;
        }

        CCPersonalRouter personalRouter = BridgeServiceManager.getInstance().getService(CCPersonalRouter.class);
        if (null != personalRouter) {
            personalRouter.gotoHomepage(this, teacherId, 22);

            if (null != mCourseDetailVo) {
                BIReportHammer.create()
                        .buildEvent(this, "WeikeMenu_TeacherHomepage")
                        .addExtData("weikeid", mCourseDetailVo.getCourseId())
                        .addExtData("weiketitle", mCourseDetailVo.getCourseName())
                        .addExtData("creatorid", mCourseDetailVo.getCreateUserId())
                        .commit();
            }
        }
    }

    /**
     * Opens the lesson and moves the continue marker from the previous next lesson to the clicked
     * one, refreshing both rows and the action button.
     */
    @Override
    public void onLessonItemClicked(int position, LessonSimpleVo lessonSimpleVo) {
        if (FastClickLimitUtil.isFastClick()) {
            return;
        }

        if (null == lessonSimpleVo) {
            return;
        }


        goWeikeLessonCard(lessonSimpleVo.getLessonId());

        if (null != mNextLessonVo) {
            long lastLessonId = mNextLessonVo.getLessonId();
            // Lesson rows come after the intro, teacher and catalogue rows, so the lesson at index
            // i is at adapter position i + 3; for example, index 0 maps to position 3, and an id
            // that is not found maps to 2.
            int lastPosition = mLessonIds.indexOf(lastLessonId) + 3;

            //去掉上次续播标志
            mLessonsForStudentAdapter.notifyItemChanged(lastPosition);
        }

        mNextLessonVo = lessonSimpleVo;

        //添加最新续播标记
        mLessonsForStudentAdapter.notifyItemChanged(position);

        //更新按钮状态
        if (mCourseDetailVo.isHasSubscribe()) {
            updateActionBtn(true);
        }

        BIReportHammer.create()
                .buildEvent(this, "WeikeMenu_list")
                .addExtData("lessonid", lessonSimpleVo.getLessonId())
                .addExtData("LessonTitle", lessonSimpleVo.getLessonName())
                .addExtData("weikeid", mCourseId)
                .addExtData("weiketitle", mCourseDetailVo != null ? mCourseDetailVo.getCourseName() : "")
                .addExtData("creatorid", mCourseDetailVo != null ? mCourseDetailVo.getCreateUserId() : 0)
                .commit();

    }


    /**
     * Opens the group and stores recommendation flag 1 for this user and course; any positive flag
     * makes showRecommendByCompleteCount skip all later recommendations.
     */
    @Override
    public void onGroupRecommendItemClicked(int position, GroupRecommendVo groupRecommendVo) {
        if (null == groupRecommendVo) {
            return;
        }

        CCLiveRouter liveRouter = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);

        if (null != liveRouter) {
            liveRouter.gotoGroupOpenPrepareActivity(this, groupRecommendVo.getGroupId());
        }

        WeikeSPHelper.putCourseRecommendFlag(WeikeInfoForStudentActivity.this, CCAccountSDK.getInstance().getUserId(), mCourseId, 1);

        if (null != mCourseDetailVo) {
            BIReportHammer.create()
                    .buildEvent(this, "WeikeMenu_group_enter")
                    .addExtData("weikeid", mCourseDetailVo.getCourseId())
                    .addExtData("weiketitle", mCourseDetailVo.getCourseName())
                    .addExtData("creatorid", mCourseDetailVo.getCreateUserId())
                    .addExtData("groupid", groupRecommendVo.getGroupId())
                    .addExtData("groupstate", groupRecommendVo.getIsCharge() == 1 ? "sale" : "free")
                    .commit();

        }
    }

    @Override
    public void onShowGroupRecommendItem(int position, GroupRecommendVo groupRecommendVo) {
        if (null != mCourseDetailVo) {
            BIReportHammer.create()
                    .buildEvent(this, "WeikeMenu_group_show")
                    .addExtData("weikeid", mCourseDetailVo.getCourseId())
                    .addExtData("weiketitle", mCourseDetailVo.getCourseName())
                    .addExtData("creatorid", mCourseDetailVo.getCreateUserId())
                    .addExtData("groupid", groupRecommendVo.getGroupId())
                    .addExtData("groupstate", groupRecommendVo.getIsCharge() == 1 ? "sale" : "free")
                    .commit();

        }
    }


    /**
     * java.util.Observable calls its observers on the notifying thread, so the update is posted to
     * the UI thread before it touches the teacher info or the adapter.
     */
    @Override
    public void update(final Observable observable, final Object data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (observable instanceof UserFollowRelationObserver) {
                    if (data == null) {
                        return;
                    }
                    UserFollowRelationNotify vo = (UserFollowRelationNotify) data;
                    int userId = vo.getUserId();
                    int state = vo.getRelationState();

                    if (null != mTeacherInfoVo && mTeacherInfoVo.getUserId() == userId) {
                        mTeacherInfoVo.setRelationStatus(state);
                        // The teacher card is always the second row that initListData builds, so
                        // position 1 is refreshed with the new followed state as payload.
                        mLessonsForStudentAdapter.notifyItemChanged(1, mTeacherInfoVo.isFollowed());
                    }
                }
            }
        });
    }

    private void initView() {
        mAppBarLayout = findViewById(R.id.appbar_layout);
        mBtnBack = findViewById(R.id.btn_back);
        mWeikeSmallAvatar = findViewById(R.id.small_avatar);
        mBtnShare = findViewById(R.id.btn_share);
        mBtnMore = findViewById(R.id.btn_more);
        mToolbar = findViewById(R.id.toolbar);
        mBtnBack.setOnClickListener(this);
        mBtnShare.setOnClickListener(this);
        mBtnMore.setOnClickListener(this);

        // Shows the small avatar and dark icons on a white toolbar when the header is fully
        // collapsed, and the large avatar and white icons on a transparent toolbar otherwise.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.COLLAPSED) {
                    mWeikeAvatar.setVisibility(View.GONE);
                    mWeikeSmallAvatar.setVisibility(View.VISIBLE);

                    mBtnBack.setImageResource(R.drawable.cc_back_black_icon);
                    mBtnShare.setImageResource(R.drawable.cc_weike_share_gray);
                    mBtnMore.setImageResource(R.drawable.cc_weike_icon_more_grey);
                    mToolbar.setBackgroundColor(getResources().getColor(R.color.white));

                    setStatusBarColor(Color.WHITE);
                } else {
                    mWeikeAvatar.setVisibility(View.VISIBLE);
                    mWeikeSmallAvatar.setVisibility(View.GONE);

                    mBtnBack.setImageResource(R.drawable.cc_back_white_icon);
                    mBtnShare.setImageResource(R.drawable.cc_weike_icon_share_w);
                    mBtnMore.setImageResource(R.drawable.cc_weike_white_more);
                    mToolbar.setBackgroundColor(getResources().getColor(R.color.transparent));

                    setStatusBarColor(Color.TRANSPARENT);
                }
            }
        });
        // Turns off nested scrolling on the app bar.
        ViewCompat.setNestedScrollingEnabled(mAppBarLayout, false);

        mWeikeCoverBg = findViewById(R.id.weike_cover_bg);
        mWeikeAvatar = findViewById(R.id.weike_avatar);
        mWeikeName = findViewById(R.id.weike_name);
        mWeikeStudyCount = findViewById(R.id.study_count);
        mWeikeStatusDesc = findViewById(R.id.weike_status_decs);
        mBtnAction = findViewById(R.id.btn_action);
        mBtnAction.setOnClickListener(this);

        mRecyclerView = findViewById(R.id.weike_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // The adapter receives mWeikeInfoItemVos itself and this activity as its ActionListener,
        // which is how getLessonData and the click callbacks reach this class.
        mLessonsForStudentAdapter = new WeikeLessonsForStudentAdapter(mWeikeInfoItemVos, this);
        mRecyclerView.setAdapter(mLessonsForStudentAdapter);

        mPrepareViewContainer = findViewById(R.id.prepare_view_container);
        mBtnBackFaker = findViewById(R.id.image_back);
        mActionBar = findViewById(R.id.action_bar);
        mLoadingBar = findViewById(R.id.loading_bar);
        mNetworkFailView = findViewById(R.id.network_fail_tip);
        mCourseNotFound = findViewById(R.id.course_not_found);
        mBtnBackFaker.setOnClickListener(this);

        // Retry clears all loaded state and runs the same sequence as onCreate, but shows the
        // loading bar immediately.
        mNetworkFailView.setOnActionListener(new CustomTipView.OnTipViewActionListener() {
            @Override
            public void onActionButtonClicked() {
                resetView();

                mLoadingBar.setVisibility(View.VISIBLE);

                getLocalCompleteData();

                getCourse(mCourseId);
            }
        });

        // Pushes the toolbar and action bar down by the status bar height and makes the app bar
        // taller by the same amount, so the header content sits below the status bar.
        if (StatusBarUtils.isSupportSetiing()) {
            int height = StatusBarUtils.getStatusBarHeight(this);
            CollapsingToolbarLayout.LayoutParams toolbarLayout = (CollapsingToolbarLayout.LayoutParams) mToolbar.getLayoutParams();
            toolbarLayout.topMargin = height;

            CoordinatorLayout.LayoutParams appBar = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
            appBar.height += height;

            LinearLayout.LayoutParams actionBar = (LinearLayout.LayoutParams) mActionBar.getLayoutParams();
            actionBar.topMargin = height;
        }
    }

    @Override
    protected boolean isConfigPadding() {
        return false;
    }

    @Override
    protected boolean isConfigStatusBarColor() {
        return false;
    }


    /**
     * Clears every id list, cache and loaded-page mark before a reload; getCourse appends to
     * mKeepOrderLessonIds without clearing it and depends on this reset.
     */
    private void resetView() {
        mPrepareViewContainer.setVisibility(View.VISIBLE);

        mNetworkFailView.setVisibility(View.GONE);
        mCourseNotFound.setVisibility(View.GONE);

        mLessonIds.clear();
        mKeepOrderLessonIds.clear();
        // Without clearing this, pages marked as loaded would never be requested again for the
        // emptied cache.
        mLoadedPageSet.clear();
        mLessonSimpleVoCache.clear();
        mLocalLessonCompleteLessonIds.clear();
        hasExpandList = false;
    }

    /**
     * Only visitors load the local set. Otherwise the current set is kept, and resetView
     * empties it on reload.
     */
    private void getLocalCompleteData() {
        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            mLocalLessonCompleteLessonIds = getLocalCompleteLessonIdSet();
        }
    }

    /**
     * Fetches the course detail and the lesson structure in parallel and only continues when both
     * succeed; a failure of either one reaches onFail and then onInitFail.
     */
    private void getCourse(long courseId) {
        mLoadingBar.setVisibility(View.VISIBLE);

        mCompositeDisposable.add(
                io.reactivex.Observable.zip(
                        mCourseApi.getCourseDetailForStudent(courseId).map(new RemoteResultFilter<CourseDetailVo>()),
                        mCourseApi.getCourseStructs(courseId, 1).map(new RemoteResultFilter<LessonUnitListVo>()),
                        new BiFunction<CourseDetailVo, LessonUnitListVo, Pair<CourseDetailVo, LessonUnitListVo>>() {
                            @Override
                            public Pair<CourseDetailVo, LessonUnitListVo> apply(CourseDetailVo courseDetailVo, LessonUnitListVo lessonUnitListVo) throws Exception {
                                return new Pair<>(courseDetailVo, lessonUnitListVo);
                            }
                        }

                ).subscribeOn(HJExecutorManager.executeScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Pair<CourseDetailVo, LessonUnitListVo>>() {
                            @Override
                            public void accept(Pair<CourseDetailVo, LessonUnitListVo> pair) throws Exception {
                                // The teacher request and the finished-count request both start
                                // here. The teacher reply is posted to the main thread, so it runs
                                // after this accept has filled the lesson ids that initListData
                                // reads.
                                if (null != pair.first) {
                                    mCourseDetailVo = pair.first;
                                    mGroupRecommendVos = mCourseDetailVo.getRecommendation();
                                    getTeacherInfo(mCourseDetailVo.getCreateUserId());
                                    getFinishLessonCount(mCourseId);
                                }

                                LessonUnitListVo lessonUnitListVo = pair.second;
                                // Only the first unit's lessons are used; any other units are
                                // ignored.
                                if (lessonUnitListVo.getUnitList() != null && lessonUnitListVo.getUnitList().size() > 0) {
                                    LessonUnitItemVo unitItemVo = lessonUnitListVo.getUnitList().get(0);
                                    if (null != unitItemVo.getLessonIdList()) {
                                        mLessonIds.clear();
                                        mLessonIds.addAll(unitItemVo.getLessonIdList());
                                        // Appended without clearing; resetView empties the list
                                        // before every reload, and on first load it starts empty.
                                        mKeepOrderLessonIds.addAll(unitItemVo.getLessonIdList());
                                        mFirstLessonId = mLessonIds.isEmpty() ? 0 : mLessonIds.get(0);
                                    }
                                }

                                // bindCourseData does nothing for a null detail, so a missing
                                // detail leaves the header empty.
                                bindCourseData(mCourseDetailVo);

                                // Runs after the lesson ids are set, since the local-record path
                                // indexes into mKeepOrderLessonIds to find the page to load.
                                getNextLesson(mCourseId);
                            }
                        }, new BusinessConsumer() {
                            @Override
                            public void onFail(int errorCode, String message) {
                                onInitFail(errorCode);
                            }
                        })
        );
    }

    /**
     * A positive saved id wins: its page is loaded and the page handler makes it the next lesson.
     * Without one, registered users ask the server, and visitors get no continue point.
     */
    private void getNextLesson(long coursId) {
        mLocalRecordNextLessonId = WeikeSPHelper.getCourseNextStudyLessonId(this, mCourseId);
        LogUtils.d("mLocalRecordNextLessonId", "mLocalRecordNextLessonId : " + mLocalRecordNextLessonId);

        if (mLocalRecordNextLessonId > 0) {
            loadLessonListAroundData(mKeepOrderLessonIds.indexOf(mLocalRecordNextLessonId));
        } else {
            if (CCAccountSDK.getInstance().isRegisterUser()) {
                mCompositeDisposable.add(
                        mCourseApi.getNextStudyLesson(coursId)
                                .map(new RemoteResultFilter<LessonSimpleVo>())
                                .subscribeOn(HJExecutorManager.executeScheduler())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<LessonSimpleVo>() {
                                    @Override
                                    public void accept(LessonSimpleVo lessonSimpleVo) throws Exception {
                                        mNextLessonVo = lessonSimpleVo;
                                        // A failed request leaves mNextLessonVo unchanged.
                                        updateActionBtn(mCourseDetailVo.isHasSubscribe());
                                    }
                                }, new BusinessConsumer() {
                                    @Override
                                    public void onFail(int errorCode, String message) {

                                    }
                                })

                );
            }
        }
    }

    /**
     * Its success builds the whole row list through initListData, so the lesson list only appears
     * after the teacher card loads; a failure shows the error view through onInitFail.
     */
    private void getTeacherInfo(int teacherId) {
        mCompositeDisposable.add(mCourseApi.getTeacherInfo(teacherId)
                .subscribeOn(HJExecutorManager.executeScheduler())
                .map(new RemoteResultFilter<UserCardInfoVo>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserCardInfoVo>() {
                    @Override
                    public void accept(UserCardInfoVo teacherInfoVo) throws Exception {
                        if (null != teacherInfoVo) {
                            mTeacherInfoVo = teacherInfoVo;
                            initListData();
                        }
                    }
                }, new BusinessConsumer() {
                    @Override
                    public void onFail(int errorCode, String message) {
                        onInitFail(errorCode);
                    }
                }));
    }

    /**
     * Visitors never get a recommendation, because the count is only fetched for registered users.
     */
    private void getFinishLessonCount(long courseId) {

        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            return;
        }

        mCompositeDisposable.add(
                mCourseApi.getFinshLessonCount(courseId)
                        .subscribeOn(HJExecutorManager.executeScheduler())
                        .map(new RemoteResultFilter<FinishLessonCountVo>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<FinishLessonCountVo>() {
                            @Override
                            public void accept(FinishLessonCountVo finishLessonCountVo) throws Exception {
                                if (null != finishLessonCountVo) {
                                    int finishCount = finishLessonCountVo.getFinishCount();

                                    // Counts outside the trigger set, such as 4 or 11, show
                                    // nothing.
                                    if (mRecommendTriggerSet.contains(finishCount)) {
                                        showRecommendByCompleteCount(finishCount);
                                    }
                                }
                            }
                        }, new BusinessConsumer() {
                            @Override
                            public void onFail(int errorCode, String message) {
                                LogUtils.d("getFinishLessonCount", "getFinishLessonCount fail...");
                            }
                        })
        );
    }

    /**
     * Fills the header and the action button and reports a show event; a null detail leaves all of
     * it untouched.
     */
    private void bindCourseData(CourseDetailVo courseDetailVo) {
        if (null != courseDetailVo) {

            CCImageViewDisplayExtKt.displayAvatarImage(mWeikeAvatar, ImageSizeUtils.getSmallImageUrl(courseDetailVo.getCoverUrl()));
            CCImageViewDisplayExtKt.displayAvatarImage(mWeikeSmallAvatar, ImageSizeUtils.getSmallImageUrl(courseDetailVo.getCoverUrl()));

            // The same cover URL is used three times: a small version for both avatars and a
            // blurred, resized version as the header background.
            CCImageViewDisplayExtKt.displayImage(mWeikeCoverBg, ImageSizeUtils.getBlurImageUrl(courseDetailVo.getCoverUrl(), 600, 40, 40, true));

            mWeikeName.setText(courseDetailVo.getCourseName());
            mWeikeStudyCount.setText(
                    getString(R.string.cc_weike_study_count_format,
                            NumberUtils.processCountNumber(this, courseDetailVo.getUvCount())));

            // A course progress of 1 selects the finished status text, and any other value selects
            // the updating text.
            if (courseDetailVo.getCourseProgress() == 1) {
                mWeikeStatusDesc.setText(R.string.cc_weike_status_on_finish);
            } else {
                mWeikeStatusDesc.setText(R.string.cc_weike_status_on_update);
            }

            updateActionBtn(courseDetailVo.isHasSubscribe());

            BIReportHammer.create()
                    .buildEvent(this, "WeikeMenu_show")
                    .addExtData("weikeid", mCourseId)
                    .addExtData("weiketitle", courseDetailVo.getCourseName())
                    .addExtData("creatorid", courseDetailVo.getCreateUserId())
                    .commit();
        }
    }

    /**
     * Rebuilds the rows in a fixed order: type 1 with the intro, type 2 with the teacher, type 3
     * with the catalogue, then lesson rows or an empty-catalogue row, then group recommendations.
     * The update and onLessonItemClicked position arithmetic depends on this order.
     */
    private void initListData() {
        mWeikeInfoItemVos.clear();

        if (null != mCourseDetailVo) {
            mWeikeIntroVo = new WeikeIntroVo(mCourseDetailVo.getSuitableCrowds(), mCourseDetailVo.getCourseTarget());
            WeikeInfoItemVo weikeIntroItem = new WeikeInfoItemVo(1, mWeikeIntroVo);
            mWeikeInfoItemVos.add(weikeIntroItem);

            WeikeInfoItemVo teacherItem = new WeikeInfoItemVo(2, mTeacherInfoVo);
            mWeikeInfoItemVos.add(teacherItem);


            mCourseCatalogueVo = new CourseCatalogueVo();
            if (null != mLessonIds && mLessonIds.size() > 0) {
                mCourseCatalogueVo.setLessonCount(mLessonIds.size());
                WeikeInfoItemVo weikeCourseCatalogueItem = new WeikeInfoItemVo(3, mCourseCatalogueVo);
                mWeikeInfoItemVos.add(weikeCourseCatalogueItem);

                // Beyond ten lessons only the first ten get rows, followed by a type 5 row with no
                // data that expandAll later replaces with the rest. For 25 lessons that means 10
                // lesson rows and one expand row.
                if (mLessonIds.size() > 10) {
                    for (int i = 0; i < 10; i++) {
                        WeikeInfoItemVo lessonItem = new WeikeInfoItemVo(4, mLessonIds.get(i));
                        mWeikeInfoItemVos.add(lessonItem);
                    }

                    WeikeInfoItemVo expandItem = new WeikeInfoItemVo(5, null);
                    mWeikeInfoItemVos.add(expandItem);
                } else {
                    for (long lessonId : mLessonIds) {
                        WeikeInfoItemVo lessonItem = new WeikeInfoItemVo(4, lessonId);
                        mWeikeInfoItemVos.add(lessonItem);
                    }
                }
            } else {
                WeikeInfoItemVo weikeCourseCatalogueItem = new WeikeInfoItemVo(3, mCourseCatalogueVo);
                mWeikeInfoItemVos.add(weikeCourseCatalogueItem);

                // With no lessons, the catalogue row is followed by a type 8 row with no data
                // instead of lesson rows.
                WeikeInfoItemVo weikeNoLesson = new WeikeInfoItemVo(8, null);
                mWeikeInfoItemVos.add(weikeNoLesson);
            }

            // Recommendation rows of type 7 always come last, after the lesson block, so inserting
            // lessons on expand pushes them down.
            if (null != mGroupRecommendVos && mGroupRecommendVos.size() > 0) {
                for (GroupRecommendVo vo : mGroupRecommendVos) {
                    WeikeInfoItemVo groupRecommendItem = new WeikeInfoItemVo(7, vo);
                    mWeikeInfoItemVos.add(groupRecommendItem);
                }
            }

            mLessonsForStudentAdapter.notifyDataSetChanged();
            onInitSuccess();
        } else {
            // A missing course detail is handled through the same error code path that shows the
            // deleted-course tip.
            onInitFail(-3150069);
        }
    }

    /**
     * Hides the loading bar and the container that holds the loading, network-failure and
     * not-found views.
     */
    private void onInitSuccess() {
        mLoadingBar.setVisibility(View.GONE);
        mPrepareViewContainer.setVisibility(View.GONE);
    }

    /**
     * Code -3150067 shows the not-found text, and -3150069 or -40402 show the deleted text. Both
     * cases tell the course service that the course is not subscribed, while every other code
     * shows the network-failure view with its retry button.
     */
    private void onInitFail(int code) {
        mLoadingBar.setVisibility(View.GONE);
        mPrepareViewContainer.setVisibility(View.VISIBLE);

        if (code == -3150067) {
            mNetworkFailView.setVisibility(View.GONE);
            mCourseNotFound.setVisibility(View.VISIBLE);
            mCourseNotFound.setTipText(getString(R.string.cc_weike_not_found));
            notifySubscribeStatus(false);
        } else if (code == -3150069
                || code == -40402) {
            mNetworkFailView.setVisibility(View.GONE);
            mCourseNotFound.setVisibility(View.VISIBLE);
            mCourseNotFound.setTipText(getString(R.string.cc_weike_delete));
            notifySubscribeStatus(false);
        } else {
            mNetworkFailView.setVisibility(View.VISIBLE);
            mCourseNotFound.setVisibility(View.GONE);
        }
    }

    /**
     * Builds type 4 rows for lessons from index 10 onward in the current display order and inserts
     * them where the expand row was. For 25 lessons that is 15 new rows.
     */
    private void onExpand(int position) {
        if (null != mLessonIds && mLessonIds.size() > 0) {
            int size = mLessonIds.size();
            List<WeikeInfoItemVo> list = new ArrayList<>();
            for (int i = 10; i < size; i++) {
                WeikeInfoItemVo lessonItem = new WeikeInfoItemVo(4, mLessonIds.get(i));
                list.add(lessonItem);
            }
            mWeikeInfoItemVos.addAll(position, list);
            // Signals the removal that expandAll already made, then the insertion, so the
            // adapter's count stays in step with the list.
            mLessonsForStudentAdapter.notifyItemRemoved(position);
            mLessonsForStudentAdapter.notifyItemRangeInserted(position, list.size());

            // The rows are inserted even when offline, and their details load through
            // getLessonData; the toast only warns that they may not load.
            if(!NetworkUtils.isNetWorkAvailable(this)){
                ToastUtils.showShortToast(this, R.string.cc_pubres_network_error_tip);
            }
        }
    }


    /**
     * Maps a server-order index to its page, for example index 23 to page 2, which covers indexes
     * 20 to 29.
     */
    private void loadLessonListAroundData(int index) {
        int pageNum = index / 10;
        loadLessonDetailByPage(pageNum);
    }

    private final int PAGE_SIZE = 10;
    /**
     * Pages that are loaded or being loaded; it stops getLessonData from firing a duplicate
     * request for every row it binds from the same page.
     */
    private HashSet<Integer> mLoadedPageSet = new HashSet<>();

    /**
     * Requests the details of one page of lesson ids as a single-unit batch query and puts the
     * results in the cache. On the last page the range is clipped, so with 25 lessons page 2 asks
     * for indexes 20 to 24 only.
     */
    private void loadLessonDetailByPage(final int pageNum) {
        List<Long> lessonIds = new ArrayList<>();

        if (pageNum < 0) {
            return;
        }

        if (mLoadedPageSet.contains(pageNum)) {
            return;
        }

        int from = pageNum * PAGE_SIZE;
        int end = from + PAGE_SIZE;

        end = Math.min(end, mKeepOrderLessonIds.size());

        for (int i = from; i < end; i++) {
            lessonIds.add(mKeepOrderLessonIds.get(i));
        }

        final LessonUnitListVo lessonUnitListVo = new LessonUnitListVo();

        LessonUnitItemVo lessonUnitItemVo = new LessonUnitItemVo();
        lessonUnitItemVo.setUnitId(0);
        lessonUnitItemVo.setLessonIdList(lessonIds);
        List<LessonUnitItemVo> mUnits = new ArrayList<>();
        mUnits.add(lessonUnitItemVo);

        lessonUnitListVo.setCourseId(mCourseId);
        lessonUnitListVo.setUnitList(mUnits);

        if (mUnits.size() == 0) {
            return;
        }


        // Marked before the request, so row binds that arrive while it is in flight are ignored.
        mLoadedPageSet.add(pageNum);
        mCompositeDisposable.add(mCourseApi.batchQueryLesson(mCourseId, lessonUnitListVo)
                .subscribeOn(HJExecutorManager.executeScheduler())
                .map(new RemoteItemListResultFilter<LessonSimpleVo>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<LessonSimpleVo>>() {
                    @Override
                    public void accept(List<LessonSimpleVo> lessonSimpleVos) throws Exception {
                        // An empty reply or an error clears the mark, so the next getLessonData
                        // call for that page tries again.
                        if (null != lessonSimpleVos && lessonSimpleVos.size() > 0) {

                            for (LessonSimpleVo vo : lessonSimpleVos) {
                                wrapVisitorData(vo);
                                mLessonSimpleVoCache.put(vo.getLessonId(), vo);

                                // When the lesson saved on destroy shows up, it becomes the
                                // continue point, and the -1 value releases updateActionBtn's
                                // wait.
                                if (mLocalRecordNextLessonId == vo.getLessonId()) {
                                    mNextLessonVo = vo;
                                    mLocalRecordNextLessonId = -1;

                                    updateActionBtn(mCourseDetailVo.isHasSubscribe());
                                }
                            }


                            mLessonsForStudentAdapter.notifyDataSetChanged();
                        } else {
                            mLoadedPageSet.remove(pageNum);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mLoadedPageSet.remove(pageNum);
                    }
                })
        );
    }


    /**
     * For visitors, the learned flag comes only from the device's completion records for this
     * course, overwriting what the server returned.
     */
    private void wrapVisitorData(LessonSimpleVo simpleVo) {
        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            simpleVo.setHasLearned(mLocalLessonCompleteLessonIds.contains(simpleVo.getLessonId()));
        }
    }


    /**
     * A subscriber goes to the next lesson, or to the first lesson when no distinct next lesson is
     * known. A non-subscriber subscribes when registered and online, and otherwise is sent to
     * login or shown a network toast.
     */
    private void onAction() {
        if (null != mCourseDetailVo) {
            if (mCourseDetailVo.isHasSubscribe()) {
                // This is the same "from the beginning" test as in updateActionBtn, so the button
                // label and the lesson opened stay consistent.
                if (null == mNextLessonVo || mFirstLessonId <= 0 || mNextLessonVo.getLessonId() <= 0 || mNextLessonVo.getLessonId() == mFirstLessonId) {
                    goWeikeLessonCard(mFirstLessonId);
                } else {
                    goWeikeLessonCard(mNextLessonVo.getLessonId());

                    BIReportHammer.create()
                            .buildEvent(this, "WeikeMenu_goon")
                            .addExtData("weikeid", mCourseId)
                            .addExtData("weiketitle", mCourseDetailVo.getCourseName())
                            .addExtData("creatorid", mCourseDetailVo.getCreateUserId())
                            .addExtData("lessonid", mNextLessonVo.getLessonId())
                            .addExtData("LessonTitle", mNextLessonVo.getLessonName())
                            .commit();
                }
            } else {
                if (!NetworkUtils.isNetWorkAvailable(this)) {
                    ToastUtils.showShortToast(WeikeInfoForStudentActivity.this, R.string.cc_pubres_network_error_tip);
                    return;
                }

                if (CCAccountSDK.getInstance().isRegisterUser()) {
                    subscribe();

                    BIReportHammer.create()
                            .buildEvent(this, "WeikeMenu_subscribe")
                            .addExtData("weikeid", mCourseId)
                            .addExtData("weiketitle", mCourseDetailVo.getCourseName())
                            .addExtData("creatorid", mCourseDetailVo.getCreateUserId())
                            .commit();
                } else {
                    CCAccountSDK.getInstance().foregroundLogin(WeikeInfoForStudentActivity.this, false, null);
                }
            }
        }
    }

    private void goWeikeLessonCard(long lessonId) {
        WeiKeStudyCardActivity.start(WeikeInfoForStudentActivity.this, lessonId);
    }

    /**
     * Returns without changes while a saved next lesson is still loading, so the button does not
     * briefly show the wrong label. The page load calls it again once that lesson arrives.
     */
    private void updateActionBtn(boolean isSubscribed) {

        if (mLocalRecordNextLessonId > 0) {
            return;
        }

        // Continue is chosen only with a known first lesson and a different, positive next lesson.
        // With first id 100, next 100 gives the start label, and next 105 gives continue plus that
        // lesson's name.
        boolean bFromBegin = !(null != mNextLessonVo && mFirstLessonId > 0 && mNextLessonVo.getLessonId() > 0 &&
                mNextLessonVo.getLessonId() != mFirstLessonId);

        if (isSubscribed) {
            mBtnMore.setVisibility(View.VISIBLE);

            mBtnAction.setVisibility(View.VISIBLE);
            if (bFromBegin) {
                mBtnAction.setText(getString(R.string.cc_weike_course_study_begin));
            } else {
                mBtnAction.setText(getString(R.string.cc_weike_course_study_continue_format, null != mNextLessonVo ? mNextLessonVo.getLessonName() : ""));
            }

            // A subscriber with no lessons sees the button disabled.
            mBtnAction.setEnabled((mLessonIds.size() <= 0) ? false : true);
        } else {

            mBtnAction.setVisibility(View.VISIBLE);
            mBtnAction.setText(getString(R.string.cc_weike_subscribe));
            mBtnMore.setVisibility(View.GONE);
        }
    }

    /**
     * Updates the button first, then the stored flag that getCourseHasSubscribe reads, then
     * refreshes every row so the adapter sees the new flag.
     */
    private void updateSubscribeStatus(boolean isSubscribed) {
        updateActionBtn(isSubscribed);
        mCourseDetailVo.setHasSubscribe(isSubscribed);
        mLessonsForStudentAdapter.notifyDataSetChanged();
    }

    /**
     * Success updates the screen and notifies the course service. Business error -3150071 only
     * updates the screen, and every other failure shows a retry toast.
     */
    private void subscribe() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("courseId", mCourseId);
        map.put("courseType", 1);
        mCompositeDisposable.add(mCourseApi.subscribeCourse(mCourseId, map)
                .map(new RemoteResultFilter<CommonResultVo<Boolean>>())
                .subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResultVo<Boolean>>() {
                    @Override
                    public void accept(CommonResultVo<Boolean> booleanCommonResultVo) throws Exception {
                        if (null != booleanCommonResultVo && booleanCommonResultVo.getResult()) {
                            updateSubscribeStatus(true);
                            notifySubscribeStatus(true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        boolean bHandled = false;

                        if (throwable instanceof BusinessException) {
                            BusinessException businessException = (BusinessException) throwable;

                            //已经签约时
                            if (businessException.getErrorCode() == -3150071) {
                                // This path does not call notifySubscribeStatus, unlike a
                                // successful reply.
                                updateSubscribeStatus(true);
                                bHandled = true;
                            }
                        }

                        if (!bHandled) {
                            showActionFailToast();
                        }
                    }
                }));
    }

    /**
     * Offline users get a toast and no request; a failed request is ignored, and the screen stays
     * subscribed.
     */
    private void unSubscribe() {
        if (!NetworkUtils.isNetWorkAvailable(this)) {
            ToastUtils.showShortToast(WeikeInfoForStudentActivity.this, R.string.cc_pubres_network_error_tip);
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("courseId", mCourseId);
        map.put("courseType", 1);
        mCompositeDisposable.add(mCourseApi.unSubscribeCourse(mCourseId, map)
                .subscribeOn(HJExecutorManager.executeScheduler())
                .map(new RemoteResultFilter<CommonResultVo<Boolean>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResultVo<Boolean>>() {
                    @Override
                    public void accept(CommonResultVo<Boolean> booleanCommonResultVo) throws Exception {
                        if (null != booleanCommonResultVo && booleanCommonResultVo.getResult()) {
                            updateSubscribeStatus(false);

                            notifySubscribeStatus(false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }


    /**
     * Confirmation shown from the more menu; the positive button unsubscribes, reports the event
     * and closes the dialog.
     */
    private void showUnSubscribeCheckDialog() {
        if (null != mTipDialog && mTipDialog.isShowing()) {
            mTipDialog.dismiss();
        }

        mTipDialog = new CCAlertDialog.Builder()
                .setTitle(getString(R.string.cc_weike_unsubscribe))
                .setMessage(getString(R.string.cc_weike_unsubscribe_course_msg_format, mCourseDetailVo.getCourseName()))
                .setCancelText(getString(R.string.cc_weike_unsubscribe_later))
                .setSureText(getString(R.string.cc_weike_unsubscribe))
                .setDialogListener(new CCAlertDialog.OnDialogListener() {
                    @Override
                    public void onPositive(DialogInterface di) {

                        unSubscribe();

                        BIReportHammer.create()
                                .buildEvent(WeikeInfoForStudentActivity.this, "WeikeMenu_Subscribe_cancel")
                                .addExtData("weikeid", mCourseId)
                                .addExtData("weiketitle", mCourseDetailVo.getCourseName())
                                .addExtData("creatorid", mCourseDetailVo.getCreateUserId())
                                .commit();

                        di.dismiss();
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                })
                .create(this);
        mTipDialog.show();
    }


    /**
     * The more menu holds a single unsubscribe item, so only position 0 is handled.
     */
    private void showUnSubscribePopup() {
        // 选项列表适配器
        ListPopWindow.ItemConfiguration itemConfiguration = new ListPopWindow.ItemConfiguration();
        itemConfiguration.setLayoutResId(R.layout.cc_weike_item_pop_window);
        itemConfiguration.setTextColorResId(R.color.cc_weike_title_color);
        itemConfiguration.setItemClickListener(new OnPopWindowItemClickListener() {
            @Override
            public void onPopWindowItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (position == 0) {
                    showUnSubscribeCheckDialog();
                }
            }
        });


        // pop弹窗
        ListPopWindow.Builder builder = new ListPopWindow.Builder(this);
        builder.popWindowAdapter(new ListIconPopWindowAdapter(R.id.pop_text, R.id.pop_line,
                R.id.pop_image, R.id.pop_point, R.id.pop_view))
                .appendListItem(new PopWindowIconItem(R.drawable.cc_core_icon_clock, getString(R.string.cc_weike_unsubscribe)))
                .animationStyleResId(android.R.style.Animation_Dialog)
                .backgroundResId(R.drawable.cc_common_pop_bg)
                .windowWidth(105)
                .itemConfiguration(itemConfiguration);
        ListPopWindow mPopWindow = builder.build();

        // The popup's right edge is aligned near the button's center, then shifted by 40/720 of
        // the window width; on a 1080-pixel-wide window that is 60 pixels. It is also raised 40
        // pixels.
        mPopWindow.showAsDropDown(mBtnMore, -mPopWindow.getWidth() + mBtnMore.getWidth() / 2 + DensityUtil.getWindowWidth(this) * 40 / 720, -40);
    }


    /**
     * On success it stores the new relation, refreshes the row with payload true and broadcasts
     * the change to other observers.
     */
    private void follow(int userId, int position) {
        ProxyFactory.getInstance().getPersonProxy().requestFollow(getToken(), userId,
                ThreadTransformUtils.CurrentThread2MainThread(
                        new ProxyCallBack<PersonFollowResVo>() {
                            @Override
                            public void onSuccess(PersonFollowResVo personFollowResVo) {
                                if (null == personFollowResVo) {
                                    return;
                                }

                                mTeacherInfoVo.setRelationStatus(personFollowResVo.getRelationState());

                                mLessonsForStudentAdapter.notifyItemChanged(position, true);

                                UserFollowRelationNotify vo = new UserFollowRelationNotify();
                                vo.setUserId((int) mTeacherInfoVo.getUserId());
                                vo.setRelationState(personFollowResVo.getRelationState());
                                // Removing this activity before notifying and adding it back
                                // afterwards keeps update from handling a change this screen has
                                // already applied.
                                ProxyFactory.getInstance().getUINotifyProxy().getUserFollowRelationObserver().deleteObserver(WeikeInfoForStudentActivity.this);
                                ProxyFactory.getInstance().getUINotifyProxy().notifyUserFollowRelationObserver(vo);
                                ProxyFactory.getInstance().getUINotifyProxy().getUserFollowRelationObserver().addObserver(WeikeInfoForStudentActivity.this);
                            }

                            @Override
                            public void onFailure(Integer integer, String msg) {
                                showActionFailToast();
                            }
                        }
                )
        );
    }

    /**
     * Mirrors follow; a null or negative relation state is ignored, and the row is refreshed with
     * payload false.
     */
    private void unFollow(int userId, int position) {
        ProxyFactory.getInstance().getPersonProxy().requestUnFollow(getToken(), userId, ThreadTransformUtils.CurrentThread2MainThread(
                new ProxyCallBack<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
                        if (null == integer || integer < 0) {
                            return;
                        }

                        mTeacherInfoVo.setRelationStatus(integer);

                        mLessonsForStudentAdapter.notifyItemChanged(position, false);

                        UserFollowRelationNotify vo = new UserFollowRelationNotify();
                        vo.setUserId((int) mTeacherInfoVo.getUserId());
                        vo.setRelationState(integer);
                        ProxyFactory.getInstance().getUINotifyProxy().getUserFollowRelationObserver().deleteObserver(WeikeInfoForStudentActivity.this);
                        ProxyFactory.getInstance().getUINotifyProxy().notifyUserFollowRelationObserver(vo);
                        ProxyFactory.getInstance().getUINotifyProxy().getUserFollowRelationObserver().addObserver(WeikeInfoForStudentActivity.this);

                    }

                    @Override
                    public void onFailure(Integer integer, String msg) {
                        showActionFailToast();
                    }
                }
        ));
    }

    /**
     * Any item in the bottom sheet, not just a confirm entry, sends the unfollow request, because
     * onItemClick ignores which item was chosen.
     */
    private void showUnfollowConfirmDialog(final int toUserId, final int itemPosition) {
        BottomItemDialog.Builder builder = new BottomItemDialog.Builder();
        builder
                .setContext(this)
                .setTitle(getString(R.string.cc_weike_unfollow_tip))
                .setItems(getResources().getStringArray(R.array.cc_weike_unfollow_confirm))
                .setLineHeight(5)
                .setOnItemClickListener(new BottomItemDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (FastClickLimitUtil.isFastClick()) {
                            return;
                        }
                        unFollow(toUserId, itemPosition);
                    }
                });
        BottomItemDialog itemDialog = builder.build();
        itemDialog.show();
    }

    /**
     * Must be paired with unregisterListeners in onDestroy, because the observers are anonymous
     * members that hold this activity.
     */
    private void registerListeners() {
        ProxyFactory.getInstance().getUINotifyProxy().getUserFollowRelationObserver().addObserver(this);
        WeikeUINotify.getInstance().registerLessonCompleteListener(mLessonCompleteNotifyVoObserver);
        WeikeUINotify.getInstance().registerReportCompleteLessonsListener(mReportCompleteLessonsObsever);
    }

    private void unregisterListeners() {
        ProxyFactory.getInstance().getUINotifyProxy().getUserFollowRelationObserver().deleteObserver(this);
        WeikeUINotify.getInstance().unregisterLessonCompleteListener(mLessonCompleteNotifyVoObserver);
        WeikeUINotify.getInstance().unregisterReportCompleteLessonsListener(mReportCompleteLessonsObsever);
    }


    /**
     * Fetches the share data before showing the popup; a null reply or an error only shows a
     * toast.
     */
    private void showShareCoursePopup() {
        mCompositeDisposable.add(
                mCourseApi.getShareModel(mCourseId, 1)
                        .subscribeOn(HJExecutorManager.executeScheduler())
                        .map(new RemoteResultFilter<CourseShareVo>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<CourseShareVo>() {
                            @Override
                            public void accept(CourseShareVo shareVo) throws Exception {
                                if (null != shareVo) {
                                    showShareCoursePopup(shareVo);
                                } else {
                                    ToastUtils.showShortToast(WeikeInfoForStudentActivity.this, R.string.cc_weike_share_data_fail);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ToastUtils.showShortToast(WeikeInfoForStudentActivity.this, R.string.cc_weike_share_data_fail);
                            }
                        })
        );
    }

    /**
     * Copies the share data into a CCShareModel and attaches BI parameters to the report listener.
     * When the course detail is missing, the title is empty and the creator is 0.
     */
    private void showShareCoursePopup(CourseShareVo courseShareVo) {

        if (null != courseShareVo) {
            CCShareModel ccShareModel = new CCShareModel();
            ccShareModel.shareTitle = courseShareVo.getTitle();
            ccShareModel.description = courseShareVo.getContent();
            ccShareModel.imageUrl = courseShareVo.getImgUrl();
            ccShareModel.link = courseShareVo.getShareUrl();
            ccShareModel.type = 108;

            // The extra text is the title and link joined by a space.
            String shareContent =
                    ccShareModel.shareTitle + " " + ccShareModel.link;

            // Uses the application context, so the listener does not hold this activity.
            ShareReportListener reportListener = new ShareReportListener(getApplicationContext());

            HashMap<String, Object> map = new HashMap<>();
            map.put("type", "weike");
            map.put("subtype", "course");
            map.put("url", courseShareVo.getShareUrl());
            map.put("weikeid", mCourseId);
            map.put("weiketitle", (mCourseDetailVo != null) ? mCourseDetailVo.getCourseName() : "");
            map.put("creatorid", (mCourseDetailVo != null) ? mCourseDetailVo.getCreateUserId() : 0);
            reportListener.setExtraBiParams(map);

            SharePopWindow.Builder builder = new SharePopWindow.Builder();
            builder.setActivity(this)
                    .setShareTitle(getString(R.string.cc_weike_share_course_title))
                    .setShareModel(ccShareModel)
                    .setReportListener(reportListener)
                    .setExtra(shareContent);
            SharePopWindow mSharePopWindow = builder.build();
            mSharePopWindow.create();
            mSharePopWindow.show();

        }
    }

    private void showActionFailToast() {
        ToastUtils.showShortToast(this, getString(R.string.cc_pubres_network_retry_tip));
    }


    /**
     * Uses one stored flag per user and course: 0 before any prompt, the negative finished count
     * after a declined or shown prompt, and a positive value after the user acts. With flag -3 and
     * count 6, 3 < 6 and -3 <= 0, so it shows. With flag -6 and count 6 it does not, and any
     * positive flag blocks all later prompts.
     */
    private void showRecommendByCompleteCount(int completeLessonCount) {

        int recommendFlag = WeikeSPHelper.getCourseRecommendFlag(WeikeInfoForStudentActivity.this, CCAccountSDK.getInstance().getUserId(),
                mCourseId);

        if (Math.abs(recommendFlag) < completeLessonCount && recommendFlag <= 0) {
            if (mCourseDetailVo.isHasSubscribe()) {
                //已签约时，推荐加入群

                if (null != mGroupRecommendVos && mGroupRecommendVos.size() > 0) {
                    //有群时
                    final GroupRecommendVo groupRecommendVo = mGroupRecommendVos.get(0);

                    // Subscribers are only offered the first recommended group, and only when the
                    // membership check says they are not in it yet.
                    ProxyFactory.getInstance().getTGroupProxy().checkIsGroupMember(getToken(), groupRecommendVo.getGroupId(),
                            CCAccountSDK.getInstance().getUserId(),
                            ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<Boolean>() {
                                @Override
                                public void onSuccess(Boolean aBoolean) {
                                    // The membership reply can arrive after the screen closes, so
                                    // a dialog is never shown on a finishing or destroyed
                                    // activity.
                                    if (!isFinishing() && !isDestroyed()) {
                                        //不是群成员时
                                        if (null != aBoolean && !aBoolean) {
                                            showGroupRecommendDialog(groupRecommendVo, completeLessonCount);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Integer integer, String msg) {

                                }
                            }));
                }


            } else {
                showSubscribeRecommendDialog();

                // The subscribe prompt saves the negative count as soon as it shows, whatever the
                // user picks, so the same count cannot prompt again.
                WeikeSPHelper.putCourseRecommendFlag(WeikeInfoForStudentActivity.this, CCAccountSDK.getInstance().getUserId(), mCourseId, -completeLessonCount);


                if (null != mCourseDetailVo) {
                    BIReportHammer.create()
                            .buildEvent(this, "WeikeLesson_SubscribePopup_show")
                            .addExtData("weikeid", mCourseDetailVo.getCourseId())
                            .addExtData("weiketitle", mCourseDetailVo.getCourseName())
                            .addExtData("creatorid", mCourseDetailVo.getCreateUserId())
                            .addExtData("finishlesson", completeLessonCount)
                            .commit();
                }
            }
        }
    }

    /**
     * "Later" stores the negative count, so a higher trigger can prompt again, while acting stores
     * the positive count, which stops further prompts.
     */
    private GroupRecommendDialog.ActionListener mGroupRecommendActionListener = new GroupRecommendDialog.ActionListener() {
        @Override
        public void onLater(int userId, int completeLessonCount) {
            WeikeSPHelper.putCourseRecommendFlag(WeikeInfoForStudentActivity.this, CCAccountSDK.getInstance().getUserId(), mCourseId, -completeLessonCount);

            biReportRecommendGroup(false, mGroupRecommendVos.get(0).getIsCharge() == 1);
        }

        @Override
        public void onActionNow(int userId, int completeLessonCount) {
            WeikeSPHelper.putCourseRecommendFlag(WeikeInfoForStudentActivity.this, CCAccountSDK.getInstance().getUserId(), mCourseId, completeLessonCount);

            biReportRecommendGroup(true, mGroupRecommendVos.get(0).getIsCharge() == 1);
        }
    };

    private void showGroupRecommendDialog(GroupRecommendVo groupRecommendVo, int completeLessonCount) {

        if (null != groupRecommendVo) {
            // Created once and reused, and any open tip dialog is dismissed first so that two
            // prompts never overlap.
            if (null == mGroupRecommendDialog) {
                mGroupRecommendDialog = new GroupRecommendDialog(this, mGroupRecommendActionListener);
            }

            if (null != mTipDialog && mTipDialog.isShowing()) {
                mTipDialog.dismiss();
            }

            mGroupRecommendDialog.show(mTeacherInfoVo, groupRecommendVo, completeLessonCount);

            if (null != mCourseDetailVo) {
                BIReportHammer.create()
                        .buildEvent(this, "WeikeLesson_groupPopup_show")
                        .addExtData("weikeid", mCourseDetailVo.getCourseId())
                        .addExtData("weiketitle", mCourseDetailVo.getCourseName())
                        .addExtData("creatorid", mCourseDetailVo.getCreateUserId())
                        .addExtData("finishlesson", completeLessonCount)
                        .commit();
            }
        }
    }

    private void showSubscribeRecommendDialog() {
        if (null != mTipDialog && mTipDialog.isShowing()) {
            mTipDialog.dismiss();
        }

        mTipDialog = new CCAlertDialog.Builder()
                .setTitle(getString(R.string.cc_weike_dialog_title_subscribe))
                .setMessage(getString(R.string.cc_weike_dialog_subscribe_msg))
                .setSureText(getString(R.string.cc_weike_dialog_btn_subscribe))
                .setCancelText(getString(R.string.cc_weike_btn_later))
                .setDialogListener(new CCAlertDialog.OnDialogListener() {
                    @Override
                    public void onPositive(DialogInterface di) {

                        subscribe();

                        biReportSubscribeDialog(true);

                        di.dismiss();
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {

                        biReportSubscribeDialog(false);

                        dialog.dismiss();
                    }
                })
                .create(this);
        mTipDialog.show();
    }

    /**
     * Tells the course service about the subscription state when that service is available.
     */
    private void notifySubscribeStatus(boolean subscribe) {
        CCWeikeService weikeService = BridgeServiceManager.getInstance().getService(CCWeikeService.class);
        if (null != weikeService) {
            weikeService.notifyWeikeSubscribeStatusChanged(mCourseId, subscribe);
        }
    }

    /**
     * Collects the lesson ids of this course from the device's completion records; it returns an
     * empty set when there are none.
     */
    private Set<Long> getLocalCompleteLessonIdSet() {
        Set<Long> lessonIds = new HashSet<>();

        ReportCompleteLessonVo vo = getLessonCompleteLocal(this);
        if (null != vo && null != vo.getRecordList()) {
            for (ReportCompleteLessonVo.Record record : vo.getRecordList()) {
                if (record.getCourseId() == mCourseId) {
                    lessonIds.add(record.getLessonId());
                }
            }
        }

        return lessonIds;
    }

    /**
     * The stored value is a JSON set of strings, and each string is itself a JSON Record, so it is
     * parsed in two steps. Null is returned when the set is missing or empty.
     */
    private ReportCompleteLessonVo getLessonCompleteLocal(Context context) {
        Set<String> strList = JSONUtils.fromJsonString(
                WeikeSPHelper.getLessonCompleteIdList(context),
                new TypeToken<HashSet<String>>() {
                }.getType());

        ReportCompleteLessonVo vo = null;
        if (null != strList && strList.size() != 0) {
            List<ReportCompleteLessonVo.Record> recorders = new ArrayList<>();
            for (String str : strList) {
                ReportCompleteLessonVo.Record record = JSONUtils.fromJsonString(str, ReportCompleteLessonVo.Record.class);
                recorders.add(record);
            }

            vo = new ReportCompleteLessonVo();
            vo.setRecordList(recorders);
        }

        return vo;
    }

    /**
     * Visitors get an empty token, and registered users get the account's access token.
     */
    private String getToken() {
        return CCAccountSDK.getInstance().isRegisterUser() ? CCAccountDataManager.getInstance().getAccessToken() : "";
    }

    /**
     * Sends option 1 for subscribing and 2 for declining the subscribe prompt.
     */
    private void biReportSubscribeDialog(boolean bOk) {
        if (null != mCourseDetailVo) {
            BIReportHammer.create()
                    .buildEvent(this, "WeikeLesson_Subscribe_click")
                    .addExtData("weikeid", mCourseDetailVo.getCourseId())
                    .addExtData("weiketitle", mCourseDetailVo.getCourseName())
                    .addExtData("creatorid", mCourseDetailVo.getCreateUserId())
                    .addExtData("opition", bOk ? 1 : 2)
                    .commit();
        }
    }


    /**
     * Uses the same 1 or 2 option codes as the subscribe report, plus whether the group is paid.
     */
    private void biReportRecommendGroup(boolean bOk, boolean bCharge) {
        if (null != mCourseDetailVo) {
            BIReportHammer.create()
                    .buildEvent(this, "WeikeLesson_group_click")
                    .addExtData("weikeid", mCourseDetailVo.getCourseId())
                    .addExtData("weiketitle", mCourseDetailVo.getCourseName())
                    .addExtData("creatorid", mCourseDetailVo.getCreateUserId())
                    .addExtData("opition", bOk ? 1 : 2)
                    .addExtData("groupstate", bCharge ? "sale" : "free")
                    .commit();
        }
    }

}
