/*
 * Shows one programme (a series of lessons) by the id passed through start(), and lets the user
 * subscribe, share, edit, batch-download and open its lessons. onCreate builds the views, then
 * asks for the programme info. Its success callback decides whether the user has permission, fills
 * the intro area, asks for any live session, and loads the unit and lesson list. Each video or
 * article in that list is also stored in a map keyed by content id. update() later patches that
 * map when study-record, download-status and subscribe notifications arrive, so the list refreshes
 * without a reload. reloadData (reset, then fetch again) is used for account changes, group
 * programme changes, the retry action and returning from a group page.
 */
package com.quavivik.ralnotor.content.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.ralnotor.support.tool.rxjava.RXExtensionsKt;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager;
import com.quavivik.ralnotor.account.notify.ListenerPriority;
import com.quavivik.ralnotor.account.notify.OnAccountChangedListener;
import com.quavivik.ralnotor.api.promote.PromoteApi;
import com.quavivik.ralnotor.api.promote.model.PromoteContentType;
import com.quavivik.ralnotor.api.promote.model.PromoteInfoVo;
import com.quavivik.ralnotor.api.promote.model.PromoteShareInfoVo;
import com.quavivik.ralnotor.api.series.SeriesApi;
import com.quavivik.ralnotor.api.series.model.SeriesUnitLessonVo;
import com.quavivik.ralnotor.api.series.model.SeriesVideoItemVo;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCContentRouter;
import com.quavivik.ralnotor.bridge.router.CCGroupRouter;
import com.quavivik.ralnotor.bridge.router.CCLiveRouter;
import com.quavivik.ralnotor.bridge.router.CCOCSDownloadRouter;
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter;
import com.quavivik.ralnotor.bridge.service.download.CCOCSDownloadService;
import com.quavivik.ralnotor.business.CommonChangeObservable;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.content.observable.ProgrammeSubscribeObservable;
import com.quavivik.ralnotor.business.content.vo.ProgrammeItem2Vo;
import com.quavivik.ralnotor.business.content.vo.ProgrammeLiveContentVo;
import com.quavivik.ralnotor.business.content.vo.ProgrammeSubscribeNtfVo;
import com.quavivik.ralnotor.business.download.vo.OCSDownloadStatusNotifyVo;
import com.quavivik.ralnotor.business.logic.object.TGroupProgramNotify;
import com.quavivik.ralnotor.business.person.object.UserBaseInfoVo;
import com.quavivik.ralnotor.business.tgroup.observer.GroupProgramListObservable;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.rxjava.RxJavaHelper;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.common.utils.ErrorCodeUtil;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.content.R;
import com.quavivik.ralnotor.content.adapter.ContentExpandableListAdapter;
import com.quavivik.ralnotor.content.adapter.ProgrammeIntroPageAdapter;
import com.quavivik.ralnotor.content.ui.widget.ContentExceptionView;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.core.imageloader.HJImageLoader;
import com.quavivik.ralnotor.core.uitls.NumberUtils;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteResultFilter;
import com.quavivik.ralnotor.model.PosterShareWebVo;
import com.quavivik.ralnotor.model.business.StudyRecordVo;
import com.quavivik.ralnotor.model.business.group.GroupEffectiveType;
import com.quavivik.ralnotor.model.ralnotor.download.OCSDownloadStatusVo;
import com.quavivik.ralnotor.model.content.ContentUnitListVo;
import com.quavivik.ralnotor.share.SharePopWindow;
import com.quavivik.ralnotor.share.ShareReportListener;
import com.quavivik.ralnotor.share.model.CCMiniProgramShareMedia;
import com.quavivik.ralnotor.share.model.CCShareModel;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.uikit.utils.SpanUtils;
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils;
import com.quavivik.ralnotor.widget.AppBarStateChangeListener;
import com.quavivik.ralnotor.widget.BottomItemDialog;
import com.quavivik.common.util.ArrayUtils;
import com.quavivik.common.util.NetworkUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

/**
 * Each listener interface is handled by this activity itself. update() must tell the registered
 * observables apart by their class, and for CommonChangeObservable by getType().
 */
public class ProgrammeActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener,
        Observer, ExpandableListView.OnGroupExpandListener, ExpandableListView.OnChildClickListener {
    private final String TAG = "ProgrammeActivity";

    /**
     * Intent extra key that start() writes and onCreate reads. When the extra is missing the id
     * becomes -1, and the promote-info and read-report requests then skip their calls because they
     * need an id above zero.
     */
    private static final String KEY_PROGRAMME_ID = "programmeId";
    /**
     * 默认每次请求用户列表的用户人数
     */
    private static final int DEFAULT_REQUEST_USER_LIST_COUNT = 20;

    /**
     * Set in checkAndUpdateFlow or checkIsGroupMember before each updateView call. It decides the
     * intro visibility, the subscribe button's text and icon, the download button's visibility,
     * and whether onDownloadAction proceeds.
     */
    private boolean mHasPermission = false;
    /**
     * Whether mLessonList is currently held in reversed order. The btn_order click flips it and
     * reverses the list in place, and resetView sets it back to false as it clears the list.
     */
    private boolean mReverseOrder = false;
    private int mContentCount = 0;

    private AppBarLayout mAppBarLayout;
    private Toolbar mToolbar;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;

    private View mBtnBack;
    private TextView mTitle;

    /**
     * 我创建的课程才有编辑功能
     */
    private View mBtnEdit;
    private ImageView mBtnShare;

    private ImageView mCoverImg;
    private View mCoverMask;
    private View mIntroContainer;
    private View mDots;
    private View mDot0;
    private View mDot1;

    private TextView mProgrammeName;

    private ImageView mOwnerAvatar;
    private TextView mOwnerName;

    private TextView mSubscribeCountTv;
    private TextView mBtnSubscribe;
    private TextView mBtnDownload;
    private LinearLayout mBtnDisableLayout;
    private LinearLayout mBtnEnableLayout;

    private ContentExceptionView mTipView;

    private ExpandableListView mExpandableListView;

    private View mPageSnapshot;
    private View mPageSummary;

    private ImageView mProgrammeAvatar;
    private TextView mProgrammeSummary;

    private ProgrammeIntroPageAdapter mPageAdapter;
    private ViewPager mViewPager;

    private DisplayImageOptions mCoverOptions;
    private DisplayImageOptions mProgrammeOptions;
    private DisplayImageOptions mUserAvatarOptions;

    /**
     * Id read from the intent. It is used for the read report, live lookup, share, download and
     * subscribe calls, while the lesson list and edit screen use mProgrammeItem2Vo.getSeriesId().
     */
    private long mProgrammeId;
    /**
     * Latest programme info from the server, or null until the first success. Many click handlers
     * and callbacks read it, and the edit result and subscribe changes mutate it in place.
     */
    private ProgrammeItem2Vo mProgrammeItem2Vo;
    private ProgrammeLiveContentVo mProgrammeLiveContentVo;
    /**
     * Set only when a subscribe tap sends the user to the group material page. onResume clears it
     * and reloads once, so the returned screen reflects a possible join.
     */
    private boolean isNeedRefresh = false;

    /**
     * Holds the last ViewPager scroll-state value seen by onPageScrollStateChanged, starting at 0.
     * A report is sent only when the state changes to 0 or 1.
     */
    private int mProgrammeIntroPageIndex = 0;
    /**
     * 存放简介页面
     */
    private ArrayList<View> mPages = new ArrayList<>();

    /**
     * 课程章节列表
     */
    private ContentExpandableListAdapter mContentExpandableListAdapter;

    /**
     * 简介区域渐隐的滑动范围
     */
    private int mAppBarRange;

    /**
     * Tap bookkeeping for the title's double-tap gesture in initView's touch listener. Times are
     * System.currentTimeMillis values.
     */
    private int mClickCount = 0;
    private long mFirstClickTime = 0, mLastClickTime = 0;

    /**
     * Milliseconds allowed both between the first and second tap and before the counter restarts.
     */
    private static final int DOUBLE_CLICK_INTERVAL = 500;

    /**
     * Error code that makes the programme-info failure callback set tip status 7.
     */
    private final int ERROR_CODE_NOT_EXIST = -40402;

    private List<ContentUnitListVo> mContentUnitListVos = new ArrayList<>();

    /**
     * Starts this screen for a programme. A context that is not an Activity has no task to join,
     * so FLAG_ACTIVITY_NEW_TASK is added; the slide-in animation is applied only when the caller
     * is an Activity.
     */
    public static void start(Context context, long programmeId) {
        Intent intent = new Intent(context, ProgrammeActivity.class);
        intent.putExtra(KEY_PROGRAMME_ID, programmeId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            AnimUtils.startActivityFromRightAnim((Activity) context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView's findViewById calls, and initView must run
        // before the requests below, because their callbacks write into these views.
        setContentView(R.layout.cc_content_activity_programme);

        // -1 is the fallback when the extra is absent. getProgrammePromoteInfo and
        // postReadProgramme both require a positive id and skip otherwise.
        mProgrammeId = getIntent().getLongExtra(KEY_PROGRAMME_ID, -1);
        // Three image-option sets: a flat grey colour for the blurred cover, a square placeholder
        // for the programme avatar, and a round placeholder for the owner avatar.
        mCoverOptions = HJImageLoader.getInstance_v1().getDisplayImageOptions(new ColorDrawable(0xFFA4A4A4));
        mProgrammeOptions = HJImageLoader.getInstance_v1()
                .getDisplayImageOptions(R.drawable.cc_core_default_holder_square);
        mUserAvatarOptions = HJImageLoader.getInstance_v1()
                .getDisplayImageOptionsWithRound(R.drawable.cc_core_user_placeholder_16);

        initView();

        // The info request and the promote-power request run independently. The share flow reads
        // mPromoteInfoVo whenever it has arrived; if it has not, sharing proceeds with
        // distribution type 0 and no promote options.
        getProgrammeInfo();

        getProgrammePromoteInfo();

        // Observers and the account listener are added after the first requests and removed in
        // onDestroy. Between those two points update() and onAccountChanged may call reloadData at
        // any time.
        registerListeners();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from every observable and the account listener before the base teardown, so
        // no notification reaches a finishing activity's views.
        unregisterListeners();

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared before reloading, so a resume only reloads once per trip to the
        // group page.
        if (isNeedRefresh) {
            isNeedRefresh = false;
            reloadData();
        }

        // onClick disables the edit button before opening the editor to block repeated taps.
        // Re-enabling it here makes it usable again after returning.
        mBtnEdit.setEnabled(true);
    }

    /**
     * 重新加载数据
     */
    private void reloadData() {
        // Clears the visible state, the lesson list and the content cache first, so the fresh info
        // and lesson callbacks start from an empty screen.
        resetView();
        getProgrammeInfo();
    }

    @Override
    protected void extraPauseParams(HashMap<String, String> pauseParams) {
        super.extraPauseParams(pauseParams);
        if (null != pauseParams) {
            pauseParams.put("menuid", String.valueOf(mProgrammeId));
        }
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
    public void onClick(View v) {
        // All click listeners set in initView point here; the view id picks the action.
        int i = v.getId();
        if (i == R.id.btn_back) {
            onBackAction();

        } else if (i == R.id.btn_share) {
            onShare();

        } else if (i == R.id.btn_edit) {
            // Disabled before opening the editor so a second tap cannot start it twice. onResume
            // enables it again.
            mBtnEdit.setEnabled(false);
            onEdit();

        } else if (i == R.id.btn_subscribe) {
            onSubscribeAction();

        } else if (i == R.id.owner_avatar || i == R.id.owner_name) {
            // The owner avatar and owner name open the creator's homepage. Nothing happens before
            // the programme info has loaded.
            if (mProgrammeItem2Vo != null) {
                CCPersonalRouter personalRouter = BridgeServiceManager.getInstance().getService(CCPersonalRouter.class);
                if (null != personalRouter) {
                    personalRouter.gotoHomepage(this, mProgrammeItem2Vo.getCreateUserId(), 21);
                }
            }

        } else if (i == R.id.btn_order) {
            // The toggle reverses mLessonList in place, both the unit order and each unit's
            // lessons, and then builds a new adapter over it. Each item keeps the index it was
            // given in loadLessonList, so the numbers travel with the lessons.
            mReverseOrder = !mReverseOrder;
            mBtnListOrder.setSelected(mReverseOrder);

            mContentExpandableListAdapter.setReverseOrder(mReverseOrder);
            reverseCurrentContentStruts();
            // A fresh adapter is bound, and its groups are not expanded yet. The loop below
            // expands each unit again, so the list looks the same as before, only reversed.
            mContentExpandableListAdapter = new ContentExpandableListAdapter(this, mLessonList, mReverseOrder, false, isRichStyle);
            mContentExpandableListAdapter.setCharge(mProgrammeItem2Vo != null && mProgrammeItem2Vo.isCharge());
            mExpandableListView.setAdapter(mContentExpandableListAdapter);
            int count = mLessonList.size();
            for (int position = 0; position < count; position++) {
                mExpandableListView.expandGroup(position);
            }

            // The "type" field is "asc" when mReverseOrder is true and "desc" when it is false.
            BIReportHammer.create().buildEvent(this, "groupinfo_order_btn")
                    .addExtData("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()))
                    .addExtData("source", "android")
                    .addExtData("menuid", String.valueOf(mProgrammeId))
                    .addExtData("type", mReverseOrder ? "asc" : "desc")
                    .addExtData("module", "menupage")
                    .commit();
        } else if (i == R.id.live_item_part) {
            // The live bar is only filled and shown after getCurrentLiveContent returned data, so
            // a click with no live info does nothing.
            if (mProgrammeLiveContentVo != null) {
                CCLiveRouter liveRouter = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);
                if (null != liveRouter) {
                    liveRouter.gotoGroupOpenPrepareActivity(this, mProgrammeLiveContentVo.getGroupId());
                }

                BIReportHammer.create().buildEvent(this, "groupinfo_live_bar")
                        .addExtData("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()))
                        .addExtData("groupid", String.valueOf(mProgrammeLiveContentVo.getGroupId()))
                        .addExtData("source", "android")
                        .addExtData("module", "menupage")
                        .commit();
            }
        } else if (i == R.id.btn_download) {
            onDownloadAction();
        }
    }

    /**
     * 批量下载事件
     */
    private void onDownloadAction() {
        // Checks run in order and each stops the action with its own feedback: a fast repeat tap,
        // caching disabled for this programme (toast), no network (toast), not logged in (login
        // prompt), and no permission (log only).
        if (FastClickLimitUtil.isFastClick()) {
            return;
        }

        if (!mProgrammeItem2Vo.isEnableCache()) {
            ToastUtils.showShortToast(this, R.string.cc_core_program_content_disable_cache);
            return;
        }
        if (!NetworkUtils.isNetWorkAvailable(this)) {
            ToastUtils.showShortToast(this, R.string.cc_pubres_network_error_tip);
            return;
        }

        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            CCAccountSDK.getInstance().foregroundLogin(this, false, null);
            return;
        }

        if (!mHasPermission) {
            LogUtils.e(TAG, "programme has no permisson ...");
            return;
        }

        CCOCSDownloadRouter downloadRouter = BridgeServiceManager.getInstance().getService(CCOCSDownloadRouter.class);
        if (null != downloadRouter) {
            // 默认不反序
            // order =1 表示正序
            // order =0 表示反序
            int sort = 1;
            // The router gets the programme id with sort 1 for the normal order or 0 when
            // reversed, so the download screen lists lessons the way they are shown here.
            if (mReverseOrder) {
                sort = 0;
            }

            downloadRouter.gotoProgramDownloadActivity(this, mProgrammeId, sort, true);

            BIReportHammer.create().buildEvent(this, "coursepage_batchcache").commit();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Dot 0 marks the snapshot page and dot 1 marks any later page. Only two pages exist, as
        // built in updateProgrammeIntro.
        mDot0.setSelected(position == 0);
        mDot1.setSelected(position != 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The values are ViewPager scroll states (0 idle, 1 dragging, 2 settling), compared with
        // the last one stored. For example, a swipe gives 1 (report true, store 1), then 2 (no
        // report, store 2), then 0 (report false, store 0).
        if (state != mProgrammeIntroPageIndex) {
            if (state == 0) {
                biReportSwitchInfo(false);
            } else if (state == 1) {
                biReportSwitchInfo(true);
            }
            mProgrammeIntroPageIndex = state;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 2 is handled. The extras read here use the same keys that onEdit sends
        // to ProgrammeEditActivity.
        if (resultCode == 2) {
            String coverUrl = data.getStringExtra("programme_cover_url");
            String name = data.getStringExtra("programme_name");
            String summary = data.getStringExtra("programme_desc");
            updateViewModifyPart(coverUrl, name, summary);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Subscribe notifications are handled only when the payload is a ProgrammeSubscribeNtfVo.
        // handleSubscribeNotify then filters by programme id.
        if ((o instanceof ProgrammeSubscribeObservable) && (arg instanceof ProgrammeSubscribeNtfVo)) {
            handleSubscribeNotify((ProgrammeSubscribeNtfVo) arg);

        } else if (o instanceof GroupProgramListObservable) {
            if (null == mProgrammeItem2Vo) {
                return;
            }

            // A group programme-list change for this programme's group triggers a full reload.
            // Changes for other groups, or arriving before the info has loaded, are ignored.
            if (((TGroupProgramNotify) arg).getGroupId() == mProgrammeItem2Vo.getGroupId()) {
                reloadData();
            }
        } else if (o instanceof CommonChangeObservable && ((CommonChangeObservable) o).getType() == 8) {
            // A type 8 change carries a StudyRecordVo. A record is applied only when its group
            // matches this programme's group and its content id is a key in the lesson cache.
            if (null != arg && arg instanceof StudyRecordVo) {
                StudyRecordVo studyRecord = (StudyRecordVo) arg;
                if (null == mProgrammeItem2Vo || studyRecord.getGroupId() != mProgrammeItem2Vo.getGroupId()) {
                    return;
                }
                Set<Long> keys = mContentVideoItemVoCacheMap.keySet();
                for (Long courseId : keys) {
                    if (studyRecord.getContentId() == ((long) courseId)) {
                        SeriesVideoItemVo itemVoWithCache = mContentVideoItemVoCacheMap.get(courseId);
                        if (null == itemVoWithCache) {
                            continue;
                        }

                        if (itemVoWithCache.isVideo() && itemVoWithCache.getVideoInfo() != null) {
                            // Study time only moves forward: with 120 s cached, a record of 300 s
                            // is stored but a record of 100 s is ignored. If the duration is 300
                            // and the stored time reaches exactly 300, the video is marked
                            // complete (status 1).
                            if (studyRecord.getStudyTime() > itemVoWithCache.getVideoInfo().getStudyTime()) {
                                itemVoWithCache.getVideoInfo().setStudyTime(studyRecord.getStudyTime());
                            }
                            itemVoWithCache.getVideoInfo().setContentDuration(studyRecord.getContentDuration());
                            if (itemVoWithCache.getVideoInfo().getContentDuration() > 0 &&
                                    itemVoWithCache.getVideoInfo().getStudyTime() == itemVoWithCache.getVideoInfo().getContentDuration()) {
                                itemVoWithCache.getVideoInfo().setCompleteStatus(1);
                            }
                        } else if (itemVoWithCache.isArticle() && itemVoWithCache.getArticleInfo() != null) {
                            // Any matching study record marks an article complete, whatever its
                            // progress values.
                            itemVoWithCache.getArticleInfo().setCompleteStatus(1);
                        }

                        mContentExpandableListAdapter.notifyDataSetChanged();

                        // Stops after the first matching key. The adapter is refreshed before
                        // that, so the cached item, which is the same object the list shows,
                        // redraws.
                        break;
                    }
                }
            }
        } else if (o instanceof CommonChangeObservable && ((CommonChangeObservable) o).getType() == 10) {
            // A type 10 change carries download statuses. It applies only when its course id
            // equals this programme's id.
            if (null != arg && arg instanceof OCSDownloadStatusNotifyVo) {
                OCSDownloadStatusNotifyVo downloadStatusNotifyVo = (OCSDownloadStatusNotifyVo) arg;
                if (mProgrammeId != downloadStatusNotifyVo.getCourseId()) {
                    return;
                }

                List<OCSDownloadStatusVo> downloadStatusVoList = downloadStatusNotifyVo.getData();
                // The content ids of the notification are collected first, so each cache key can
                // be checked with contains before the inner search copies that id's download
                // status.
                List<Long> ralnotorContentIds = new ArrayList<>();
                for (OCSDownloadStatusVo eachStatusVo : downloadStatusVoList) {
                    ralnotorContentIds.add(eachStatusVo.getContentId());
                }

                Set<Long> keys = mContentVideoItemVoCacheMap.keySet();
                for (Long courseId : keys) {
                    if (ralnotorContentIds.contains(courseId)) {
                        for (OCSDownloadStatusVo eachStatusVo : downloadStatusVoList) {
                            if (courseId == eachStatusVo.getContentId()) {
                                SeriesVideoItemVo itemVoWithCache = mContentVideoItemVoCacheMap.get(courseId);
                                itemVoWithCache.setDownloadStatus(eachStatusVo.getDownloadStatus());
                                break;
                            }
                        }
                    }
                }
                mContentExpandableListAdapter.notifyDataSetChanged();
            }
        } else if (o instanceof CommonChangeObservable && ((CommonChangeObservable) o).getType() == 3) {
            // A type 3 change asks the download service again for every cached content id,
            // including article ids, while loadLessonList asks only for video ids.
            ArrayList<Long> ralnotorContentIds = new ArrayList<>(mContentVideoItemVoCacheMap.keySet());
            queryLessonsDownloadStatus(mProgrammeId, ralnotorContentIds);
        }
    }

    @Override
    public void onGroupExpand(int groupPosition) {

    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returning true marks the click as handled. Videos open the content screen with the
        // stored study time as the start point; articles open the article screen.
        SeriesVideoItemVo curSeriesVideoItemVo = mContentExpandableListAdapter.getChild(groupPosition, childPosition);
        if (curSeriesVideoItemVo != null) {
            CCContentRouter contentRouter = BridgeServiceManager.getInstance().getService(CCContentRouter.class);
            if (curSeriesVideoItemVo.isVideo() && curSeriesVideoItemVo.getVideoInfo() != null) {
                if (contentRouter != null) {
                    // The stored study time is in seconds and the router takes milliseconds: 75 s
                    // becomes 75000.
                    int breakpointTime = curSeriesVideoItemVo.getVideoInfo().getStudyTime() * 1000;// 毫秒
                    contentRouter.gotoContentActivityFromProgramList(
                            this, String.valueOf(
                                    curSeriesVideoItemVo.getVideoInfo().getVideoId()), "" + mProgrammeItem2Vo.getSeriesId(), breakpointTime);
                    BIReportHammer.create().buildEvent(this, "undefined_contentId_verify_ProgrammeActivity")
                            .addExtData("contentId", curSeriesVideoItemVo.getVideoInfo().getVideoId())
                            .commit();
                }
            } else if (curSeriesVideoItemVo.isArticle() && curSeriesVideoItemVo.getArticleInfo() != null) {
                if (contentRouter != null) {
                    contentRouter.gotoArticleContent(this, curSeriesVideoItemVo.getArticleInfo().getArticleId());
                    BIReportHammer.create().buildEvent(this, "undefined_contentId_verify_ProgrammeActivity")
                            .addExtData("contentId", curSeriesVideoItemVo.getArticleInfo().getArticleId())
                            .commit();
                }
            }
        }

        return true;
    }

    private void initView() {
        // initView only finds views, sets listeners and puts the screen in its loading state.
        // Programme data is filled in later by updateView and updateProgrammeIntro.
        mAppBarLayout = findViewById(R.id.app_bar);
        mToolbar = findViewById(R.id.tool_bar);
        mCollapsingToolbarLayout = findViewById(R.id.toolbar_layout);
        mCoverImg = findViewById(R.id.img_cover);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The fade range is computed once, as two thirds of the app bar's total scroll
                // range: 300 px gives 200. While it is still 0 the range check below fails, so no
                // division by zero occurs, and the range is computed again on the next offset.
                if (mAppBarRange == 0) {
                    mAppBarRange = 2 * appBarLayout.getTotalScrollRange() / 3;
                }
                int scrollRange = Math.abs(verticalOffset);
                if (scrollRange > 0 && scrollRange < mAppBarRange) {
                    // The fade follows a square root: with range 200 and offset -50, ratio =
                    // sqrt(50/200) = 0.5 and alpha = 0.5. At offset 0 or at the range or beyond,
                    // the alpha is left to the state listener below.
                    float ratio = (float) Math.sqrt((double) Math.abs(scrollRange) / (double) mAppBarRange);
                    mIntroContainer.setAlpha(1 - ratio);
                    LogUtils.d(TAG, "onOffsetChanged set alpha...");
                }

            }
        });
        // The fully expanded and collapsed states set the final alpha of 1 or 0 and swap the title
        // between the generic label and the series name.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    mIntroContainer.setAlpha(1);
                    mTitle.setText(getString(R.string.cc_content_programme));

                } else if (state == State.COLLAPSED) {
                    mIntroContainer.setAlpha(0);
                    mTitle.setText(mProgrammeItem2Vo.getSeriesName());
                }
            }
        });
        CoordinatorLayout.LayoutParams appBarLayoutParams = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        AppBarLayout.Behavior appBarLayoutBehavior = new AppBarLayout.Behavior();
        // canDrag returns false, so touching the app bar itself cannot drag it. It moves only
        // through nested scrolling from the lesson list.
        appBarLayoutBehavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return false;
            }
        });
        appBarLayoutParams.setBehavior(appBarLayoutBehavior);
        mAppBarLayout.setLayoutParams(appBarLayoutParams);

        mToolbar = findViewById(R.id.tool_bar);
        mBtnBack = findViewById(R.id.btn_back);
        mActionIcons = findViewById(R.id.action_icons);
        mBtnShare = findViewById(R.id.btn_share);
        mBtnEdit = findViewById(R.id.btn_edit);
        mTitle = findViewById(R.id.title);
        mTitle.setText(getString(R.string.cc_content_programme));
        // The share and edit icons stay hidden until updateProgrammeIntro has data to act on.
        // resetView hides them again.
        mActionIcons.setVisibility(View.INVISIBLE);
        mBtnBack.setOnClickListener(this);
        mBtnShare.setOnClickListener(this);
        mBtnEdit.setOnClickListener(this);

        mIntroContainer = findViewById(R.id.intro_container);

        mViewPager = findViewById(R.id.viewpager);
        mCoverMask = findViewById(R.id.cover_mask);
        // The cover mask, the page dots and the intro container all start hidden and are shown by
        // updateProgrammeIntro.
        mCoverMask.setVisibility(View.GONE);
        mDots = findViewById(R.id.dots);
        mDot0 = findViewById(R.id.dot0);
        mDot1 = findViewById(R.id.dot1);
        mDot0.setSelected(true);
        mDots.setVisibility(View.GONE);

        // The two intro pages are inflated without a parent; ProgrammeIntroPageAdapter shows
        // whatever is in mPages. The snapshot page holds the name, owner, subscribe count and
        // buttons, and the summary page holds the description.
        mPageSnapshot = LayoutInflater.from(this).inflate(R.layout.cc_content_programme_page_snapshot, null);
        mProgrammeAvatar = mPageSnapshot.findViewById(R.id.programme_avatar);
        mProgrammeName = mPageSnapshot.findViewById(R.id.programme_name);
        mOwnerAvatar = mPageSnapshot.findViewById(R.id.owner_avatar);
        mOwnerName = mPageSnapshot.findViewById(R.id.owner_name);
        mSubscribeCountTv = mPageSnapshot.findViewById(R.id.playbill_subscribe_count);
        mBtnSubscribe = mPageSnapshot.findViewById(R.id.btn_subscribe);
        mBtnDownload = mPageSnapshot.findViewById(R.id.btn_download);
        mBtnDisableLayout = mPageSnapshot.findViewById(R.id.series_disable_layout);
        mBtnEnableLayout = mPageSnapshot.findViewById(R.id.series_enable_layout);
        mBtnDisableLayout.setVisibility(View.GONE);
        mBtnDownload.setOnClickListener(this);
        mBtnSubscribe.setOnClickListener(this);
        mOwnerAvatar.setOnClickListener(this);
        mOwnerName.setOnClickListener(this);

        mPageSummary = LayoutInflater.from(this).inflate(R.layout.cc_content_programme_page_summary, null);
        mProgrammeSummary = mPageSummary.findViewById(R.id.programme_summary);

        // The adapter shares the mPages list, so later clear and add calls on mPages followed by
        // notifyDataSetChanged change the pages without a new adapter.
        mPageAdapter = new ProgrammeIntroPageAdapter(mPages);
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.addOnPageChangeListener(this);

        mIntroContainer.setVisibility(View.GONE);
        mTipView = findViewById(R.id.tip_view);
        mTipView.setVisibility(View.VISIBLE);
        // The tip view starts at status 3. reloadData calls resetView, which sets status 3 again,
        // and the callbacks replace it with another status.
        mTipView.setStatus(3);
        mTipView.setOnClickActionListener(new ContentExceptionView.OnClickActionListener() {
            @Override
            public void onRefresh() {
                reloadData();
            }

            @Override
            public void onJoinGroup() {
                CCLiveRouter liveRouter = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);
                if (null != liveRouter) {
                    // The join action reads mProgrammeItem2Vo, so it relies on the info having
                    // loaded, which is the case once updateView has shown the no-permission state.
                    liveRouter.gotoGroupOpenPrepareActivity(ProgrammeActivity.this, mProgrammeItem2Vo.getGroupId());
                }
            }

            @Override
            public void onChargeAction() {
            }
        });

        mExpandableListView = findViewById(R.id.content_list);
        mExpandableListView.setOnGroupExpandListener(this);
        mExpandableListView.setOnChildClickListener(this);
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // The id is the group's id from the adapter. Returning true consumes the click, so
                // a group with id 0 neither collapses nor expands when tapped, while other groups
                // toggle normally.
                return l == 0;
            }
        });
        // The header holds the live bar, the lesson count and the order button. Its views are
        // stored in fields declared further down, next to resetView.
        View header = LayoutInflater.from(this).inflate(R.layout.cc_content_programme_header_view, null);

        // 直播部分
        mLiveItemPart = header.findViewById(R.id.live_item_part);
        mLiveAnimIv = header.findViewById(R.id.live_animation);
        mLiveItemNameTv = header.findViewById(R.id.live_content_name);
        //全部课程
        mContentCountTv = header.findViewById(R.id.all_program);
        mBtnListOrder = header.findViewById(R.id.btn_order);
        mBtnListOrder.setSelected(false);
        mBtnListOrder.setOnClickListener(this);

        mLiveItemPart.setOnClickListener(this);
        // The live icon's drawable must be an AnimationDrawable. The cast fails otherwise, and
        // getCurrentLiveContent starts it and resetView stops it.
        mLiveAnimation = (AnimationDrawable) mLiveAnimIv.getDrawable();

        mExpandableListView.addHeaderView(header);

        View footer = LayoutInflater.from(this).inflate(R.layout.cc_content_footer_no_more, null);
        mExpandableListView.addFooterView(footer);

        // Nested scrolling lets the list's scrolling drive the CoordinatorLayout, so the app bar
        // collapses as the lessons scroll.
        ViewCompat.setNestedScrollingEnabled(mExpandableListView, true);
        mExpandableListView.setVisibility(View.GONE);

        // Sets the initial subscribe button with no subscription and not paid, while
        // mHasPermission is still false.
        updateBtnSubscribeStatus(false, false);

        mTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A tap 500 ms or more after the first tap restarts the count. For example,
                    // taps at 1000 and 1300 ms give count 2 and a 300 ms gap, so the bar expands
                    // and the list jumps to the top. A third tap at 1400 ms only makes the count
                    // 3; a tap at 1600 ms resets it to 1.
                    if (mFirstClickTime != 0 && System.currentTimeMillis() - mFirstClickTime >= DOUBLE_CLICK_INTERVAL) {
                        mClickCount = 0;
                    }
                    mClickCount++;
                    if (mClickCount == 1) {
                        mFirstClickTime = System.currentTimeMillis();
                    } else if (mClickCount == 2) {
                        mLastClickTime = System.currentTimeMillis();
                        if (mLastClickTime - mFirstClickTime < DOUBLE_CLICK_INTERVAL) {
                            mAppBarLayout.setExpanded(true, true);
                            mExpandableListView.setSelection(0);

                        }
                    }
                }

                // Returning false leaves the touch unconsumed, so the title still gets its normal
                // handling.
                return false;
            }
        });

        if ( StatusBarUtils.isSupportSetiing()) {
            ViewGroup.LayoutParams layoutParams = mToolbar.getLayoutParams();
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
            // The toolbar is made as tall as the status bar plus 44 dp, and the intro container
            // moves down by the status-bar height. For example, 63 px plus 44 dp at density 3 (132
            // px) gives 195 px.
            layoutParams.height = statusBarHeight + DensityUtil.dip2px(this, 44);
            mIntroContainer.setPadding(mIntroContainer.getPaddingLeft(), mIntroContainer.getPaddingTop() + statusBarHeight, mIntroContainer.getPaddingRight(), mIntroContainer.getPaddingBottom());
        }
    }

    private void getProgrammeInfo() {
        // An anonymous user sends an empty token (see getToken). The callback is moved to the main
        // thread, because its handlers touch views.
        ProxyFactory.getInstance().getContentProxy().getSeriesInfo(getToken(), mProgrammeId,
                ThreadTransformUtils.CurrentThread2MainThread(mProgrammeInfoCallback));
    }

    private ProxyCallBack<ProgrammeItem2Vo> mProgrammeInfoCallback = new ProxyCallBack<ProgrammeItem2Vo>() {
        @Override
        public void onSuccess(ProgrammeItem2Vo data) {
            // A result arriving after the activity started finishing is dropped before any view or
            // field is touched.
            if (isFinishing()) {
                return;
            }

            mProgrammeItem2Vo = data;
            // The order matters: the field is set first, because checkAndUpdateFlow, updateView
            // and loadLessonList all read mProgrammeItem2Vo rather than their argument.
            postReadProgramme();

            checkAndUpdateFlow(data);

            loadLessonList();
        }

        @Override
        public void onFailure(Integer code, String message) {
            // Failure codes map to tip statuses. For -3150039, a positive "groupId" read from the
            // message as JSON sends the user to that group's material page and closes this screen;
            // otherwise status 5 is used. Any unlisted code also gives status 5.
            if (code == ERROR_CODE_NOT_EXIST) {
                mTipView.setStatus(7);
            } else if (code == -3150039) {
                int groupId = JSONUtils.getInt(message, "groupId", 0);
                if (0 < groupId) {
                    CCGroupRouter router = BridgeServiceManager.getInstance().getService(CCGroupRouter.class);
                    if (null != router) {
                        router.gotoGroupMaterialWebActivity(ProgrammeActivity.this, groupId);
                    }
                    finish();
                } else {
                    mTipView.setStatus(5);
                }
            } else if (code == -3150033) {
                mTipView.setStatus(8);
            } else {
                mTipView.setStatus(5);
            }
        }
    };

    /**
     * 检查是否有权限
     *
     * @param requestedCoursePlaybill
     */
    private void checkAndUpdateFlow(ProgrammeItem2Vo requestedCoursePlaybill) {
        // Public programmes grant permission at once. For others, a logged-in user gets an async
        // membership check that sets permission from its result, and an anonymous user gets no
        // permission. Each branch ends in updateView.
        if (requestedCoursePlaybill != null) {
            if (requestedCoursePlaybill.isPublic()) {
                //公开课
                mHasPermission = true;
                updateView(mProgrammeItem2Vo);
            } else {
                if (CCAccountSDK.getInstance().isRegisterUser()) {
                    //加入后才有权限
                    checkIsGroupMember(requestedCoursePlaybill.getGroupId());
                } else {
                    //未登录
                    mHasPermission = false;
                    updateView(mProgrammeItem2Vo);
                }
            }
        } else {
            mTipView.setVisibility(View.VISIBLE);
            mTipView.setStatus(7);
        }
    }

    /**
     * 校验是否加入到群组中并显示相应的view
     *
     * @param groupId 群组id
     */
    private void checkIsGroupMember(int groupId) {
        ProxyFactory.getInstance().getTGroupProxy().checkIsGroupMember(getToken(), groupId,
                CCAccountSDK.getInstance().getUserId(),
                ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        // The server's answer becomes the permission flag before the view is
                        // drawn. On failure the flag keeps its old value and the tip view shows
                        // status 5.
                        mHasPermission = data;
                        updateView(mProgrammeItem2Vo);
                    }

                    @Override
                    public void onFailure(Integer errorCode, String errorMsg) {
                        mTipView.setStatus(5);
                    }
                }));
    }

    /**
     * 根据数据更新UI
     *
     * @param programmeItem2Vo
     */
    private void updateView(ProgrammeItem2Vo programmeItem2Vo) {
        if (programmeItem2Vo == null) {
            return;
        }

        // The intro is drawn if any one of three is true: permission, a charged programme, or an
        // existing subscription. Otherwise the no-permission cover and tip status 0 are shown, and
        // the lesson list is still requested by the info callback.
        if (mHasPermission || programmeItem2Vo.isCharge() || programmeItem2Vo.isHasSubscribe()) {
            updateProgrammeIntro(programmeItem2Vo);

            // The live request is started only on the intro path, so no live bar appears for users
            // shown the no-permission state.
            mContentCountTv.setText(getString(R.string.cc_content_programme_count, programmeItem2Vo.getVideoCount()));
            mBtnListOrder.setSelected(mReverseOrder);
            getCurrentLiveContent();
        } else {
            mCoverImg.setImageResource(R.drawable.cc_content_programme_no_permission_bg);
            mTipView.setStatus(0);
        }
    }

    /**
     * 更新简介部分的UI
     *
     * @param programmeItem
     */
    private void updateProgrammeIntro(ProgrammeItem2Vo programmeItem) {
        if (programmeItem == null) {
            return;
        }
        mActionIcons.setVisibility(View.VISIBLE);
        mCoverMask.setVisibility(View.VISIBLE);

        // Only the creator sees the edit button. The 50 dp left padding on the title keeps it away
        // from the extra icon; for others the padding is reset to 0.
        if (CCAccountSDK.getInstance().getUserId() == programmeItem.getCreateUserId()) {
            mBtnEdit.setVisibility(View.VISIBLE);
            mTitle.setPadding(DensityUtil.dip2px(this, 50), 0, 0, 0);
        } else {
            mBtnEdit.setVisibility(View.GONE);
            mTitle.setPadding(0, 0, 0, 0);

        }

        mIntroContainer.setVisibility(View.VISIBLE);
        HJImageLoader.getInstance_v1().displayImage(programmeItem.getCoverUrlWithBlur(), mCoverImg, mCoverOptions);
        HJImageLoader.getInstance_v1().displayImage(programmeItem.getCoverUrl(), mProgrammeAvatar, mProgrammeOptions);
        // The name is rebuilt from empty. A charged programme gets a tag image span and a space
        // before the series name, and a null name leaves only the tag.
        mProgrammeName.setText("");
        if (programmeItem.isCharge()) {
            mProgrammeName.append(SpanUtils.getImageSpan(this, R.drawable.cc_content_tag_charge_gray));
            mProgrammeName.append(" ");
        }

        if (programmeItem.getSeriesName() != null) {
            mProgrammeName.append(programmeItem.getSeriesName());
        }
        updateSubscribeCount(programmeItem.getSubscribeCount());

        // The pages are rebuilt on each update: with a description there are two pages and visible
        // dots, without one there is only the snapshot page and the dots are hidden.
        mPages.clear();
        if (!TextUtils.isEmpty(programmeItem.getSeriesDesc())) {
            mProgrammeSummary.setText(programmeItem.getSeriesDesc());
            mPages.add(mPageSnapshot);
            mPages.add(mPageSummary);

            mDots.setVisibility(View.VISIBLE);
        } else {
            mPages.add(mPageSnapshot);

            mDots.setVisibility(View.GONE);
        }
        mPageAdapter.notifyDataSetChanged();

        if (programmeItem.getCreateUserInfo() != null) {
            updateUserInfo(programmeItem.getCreateUserInfo());
        }

        updateBtnSubscribeStatus(programmeItem.isHasSubscribe(), programmeItem.isCharge());

        // The download button is hidden for a programme with no videos. Otherwise it shows only
        // with permission and is dimmed to alpha 0.2 when caching is disabled, and tapping it then
        // shows a toast in onDownloadAction.
        if (mProgrammeItem2Vo.getVideoCount() == 0) {
            mBtnDownload.setVisibility(View.GONE);
        } else {
            mBtnDownload.setVisibility(mHasPermission ? View.VISIBLE : View.GONE);
            mBtnDownload.setAlpha(mProgrammeItem2Vo.isEnableCache() ? 1F : 0.2F);
        }

        LogUtils.d("GROUP_EFFECTIVE", "effectiveType == " + mProgrammeItem2Vo.getEffectiveType());
        LogUtils.d("GROUP_EFFECTIVE", "effectiveTime == " + mProgrammeItem2Vo.getEffectiveEndTime());

        // The disabled layout replaces the enabled one only when the effective type shows an end
        // time and compareDateWithCurrentTime, given the current timestamp and that end time,
        // returns false.
        if (GroupEffectiveType.Companion.showEffectiveTime(mProgrammeItem2Vo.getEffectiveType()) && !DateTimeUtils.compareDateWithCurrentTime(DateTimeUtils.getCurrentTimeStamp(), mProgrammeItem2Vo.getEffectiveEndTime())) {
            mBtnDisableLayout.setVisibility(View.VISIBLE);
            mBtnEnableLayout.setVisibility(View.GONE);
        } else {
            mBtnDisableLayout.setVisibility(View.GONE);
            mBtnEnableLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 更新订阅用户数量
     *
     * @param subscribeCount
     */
    private void updateSubscribeCount(int subscribeCount) {
        LogUtils.d(TAG, "--------updateSubscribeCount: " + subscribeCount);
        String subscribeCountStr = "";
        // Counts of zero or less, which can happen after local decrements, show the "none" text.
        // Positive counts go through NumberUtils.processCountNumber into the format string.
        if (subscribeCount > 0) {
            subscribeCountStr = String.format(getString(R.string.cc_content_programme_subscribe_count_format),
                    NumberUtils.processCountNumber(this, subscribeCount));
        } else {
            subscribeCountStr = getString(R.string.cc_content_programme_subscribe_count_none);
        }
        mSubscribeCountTv.setText(subscribeCountStr);
    }

    /**
     * 更新创建者信息
     *
     * @param userInfo
     */
    private void updateUserInfo(UserBaseInfoVo userInfo) {
        HJImageLoader.getInstance_v1().displayImage(userInfo.getAvatar(), mOwnerAvatar, mUserAvatarOptions);
        String name;
        // An empty or null nickname falls back to the user name.
        if (TextUtils.isEmpty(userInfo.getNickName())) {
            name = userInfo.getUserName();
        } else {
            name = userInfo.getNickName();
        }
        mOwnerName.setText(name);
    }

    private void getCurrentLiveContent() {
        if (mProgrammeItem2Vo == null) {
            return;
        }

        // A null result or a failure hides the live bar. A result stores the live info, which the
        // live bar click uses later, shows the bar and starts its animation.
        ProxyFactory.getInstance().getContentProxy().getCurrentLiveContent(getToken(),
                mProgrammeItem2Vo.getGroupId(), mProgrammeId,
                ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<ProgrammeLiveContentVo>() {
                    @Override
                    public void onSuccess(ProgrammeLiveContentVo data) {
                        if (null != data) {
                            mProgrammeLiveContentVo = data;

                            mLiveItemPart.setVisibility(View.VISIBLE);
                            mLiveAnimation.start();
                            mLiveItemNameTv.setText(getString(R.string.cc_content_programme_item_live_name_format, data.getVideoName()));
                        } else {
                            mLiveItemPart.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Integer errorCode, String errorMsg) {
                        mLiveItemPart.setVisibility(View.GONE);
                    }
                }));
    }

    private void updateViewModifyPart(String coverUrl, String name, String summary) {
        // The edited values are written into the cached info, so later edits, shares and the
        // collapsed title use them without a reload. The pages are rebuilt the same way as in
        // updateProgrammeIntro.
        mProgrammeItem2Vo.setCoverUrl(coverUrl);
        mProgrammeItem2Vo.setSeriesName(name);
        mProgrammeItem2Vo.setSeriesDesc(summary);
        HJImageLoader.getInstance_v1().displayImage(mProgrammeItem2Vo.getCoverUrlWithBlur(), mCoverImg, mCoverOptions);
        HJImageLoader.getInstance_v1().displayImage(mProgrammeItem2Vo.getCoverUrl(), mProgrammeAvatar, mProgrammeOptions);
        mProgrammeName.setText(name);

        mPages.clear();
        if (!TextUtils.isEmpty(summary)) {
            mProgrammeSummary.setText(summary);
            mPages.add(mPageSnapshot);
            mPages.add(mPageSummary);

            mDots.setVisibility(View.VISIBLE);
        } else {
            mPages.add(mPageSnapshot);

            mDots.setVisibility(View.GONE);
        }
        mPageAdapter.notifyDataSetChanged();
    }

    private void updateBtnSubscribeStatus(boolean hasSubscribe, boolean isPay) {
        // Subscribed shows the "subscribed" text and no icon. Not subscribed, without permission
        // and charged, shows the pay text and no icon. Any other case shows the subscribe text
        // with the icon.
        mBtnSubscribe.setSelected(hasSubscribe);
        String subscribeStr = getString(R.string.cc_content_programme_subscribe);
        if (!hasSubscribe) {
            if (!mHasPermission && isPay) {
                subscribeStr = getString(R.string.cc_content_programme_subscribe_pay);
            } else {
                subscribeStr = getString(R.string.cc_content_programme_subscribe);
            }
        } else {
            subscribeStr = getString(R.string.cc_content_programme_subscribed);
        }
        mBtnSubscribe.setText(subscribeStr);
        Drawable drawable = getResources().getDrawable(R.drawable.cc_content_subscribe_icon);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to the drawable's minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mBtnSubscribe.setCompoundDrawables((hasSubscribe || (!mHasPermission && isPay)) ? null : drawable, null, null, null);

    }

    private void onBackAction() {
        finish();
        AnimUtils.finishActivityFromRightAnim(this);
    }

    /**
     * Stays null until getProgrammePromoteInfo finds promote power. The share flow then uses it
     * for the distribution type, the promote options and the poster button.
     */
    private PromoteInfoVo mPromoteInfoVo;

    /**
     * 分享事件
     */
    private void onShare() {
        BIReportHammer.create().buildEvent(this, "menupage_topbtn")
                .addExtData("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()))
                .addExtData("source", "android")
                .addExtData("type", "share")
                .commit();
        // The share button stays disabled until the share-info request returns, and both the
        // success and the error path enable it again, so taps cannot stack requests.
        mBtnShare.setEnabled(false);
        HashMap<String, Object> params = new HashMap<>();
        params.put("contentType", PromoteContentType.SERIES.getValue());
        params.put("contentId", mProgrammeId);
        params.put("isAllinPay", true);
        // The request runs on the executor scheduler. RemoteResultFilter maps the response to its
        // PromoteShareInfoVo, and the results are handled on the main thread, where the views are
        // touched.
        RXExtensionsKt.bind(mPromoteApi.getPromoteShareInfo(params)//获取分享信息
                .subscribeOn(HJExecutorManager.executeScheduler())
                .map(new RemoteResultFilter<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PromoteShareInfoVo>() {
                               @Override
                               public void accept(PromoteShareInfoVo shareInfoVo) throws Exception {
                                   LogUtils.i("promote_share", "shareInfoVo : " + shareInfoVo.toString());
                                   startShare(shareInfoVo);
                                   mBtnShare.setEnabled(true);
                               }

                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   LogUtils.e("promote_share", "onError --> ");
                                   mBtnShare.setEnabled(true);
                                   ToastUtils.showShortToast(ProgrammeActivity.this, R.string.cc_core_share_info_failure);
                               }
                           }
                ), this);
    }

    private void startShare(PromoteShareInfoVo shareInfoVo) {

        CCShareModel shareModel = new CCShareModel();
        shareModel.shareTitle = shareInfoVo.getTitle();
        shareModel.description = shareInfoVo.getContent();
        shareModel.imageUrl = shareInfoVo.getImgUrl();
        shareModel.link = shareInfoVo.getShareUrl();

        // mTag first gets the group id. showSharePop replaces it with a poster object when the
        // poster button is enabled.
        if (mProgrammeItem2Vo != null) {
            shareModel.mTag = mProgrammeItem2Vo.getGroupId();
        }
        shareModel.contentId = String.valueOf(mProgrammeId);
        shareModel.distributionType = mPromoteInfoVo == null ? 0 : mPromoteInfoVo.getDistributionType();

        //系列支持小程序
        shareModel.ralnotorLink = shareInfoVo.getRalnotorShareUrl();
        shareModel.promotePosterUrl = shareInfoVo.getPromotePosterUrl();
        // The mini-program share media is attached only when the info is present and reports
        // support. It reuses the normal share URL as its web page URL.
        if (shareInfoVo.getWxMiniProgramInfo() != null && shareInfoVo.getWxMiniProgramInfo().supportWXMiniProgramShare()) {
            CCMiniProgramShareMedia miniProgramShareMedia = new CCMiniProgramShareMedia();
            miniProgramShareMedia.userName = shareInfoVo.getWxMiniProgramInfo().getMiniProgramInfoName();//小程序原始id
            miniProgramShareMedia.path = shareInfoVo.getWxMiniProgramInfo().getMiniProgramInfoPage();//小程序页面路径
            miniProgramShareMedia.webpageUrl = shareInfoVo.getShareUrl();
            shareModel.shareMedia = miniProgramShareMedia;
        }
        boolean isShowAllInpayInfo = (shareInfoVo.getAllinPayInfo() != null
                && shareInfoVo.getAllinPayInfo().showAllinInfo());


        showSharePop(shareModel, shareInfoVo.getDetail(), isShowAllInpayInfo);

    }

    /**
     * 显示分享框
     *
     * @param shareModel
     * @param detail
     */
    private void showSharePop(CCShareModel shareModel, String detail, boolean showAllInPayInfo) {
        shareModel.type = 104;
        SharePopWindow.Builder builder = new SharePopWindow.Builder();
        builder.setActivity(this)
                .setShareTitle(getString(R.string.cc_content_share_programme))
                .setShareModel(shareModel)
                .setExtra(detail)
                .setReportListener(new ShareReportListener(getApplicationContext()));
        // The poster button is on when there is no promote info, or when the user lacks promote
        // power. With promote power, the promote and reward options are set and the poster is
        // turned off.
        boolean btnPosterEnable = true;
        if (mPromoteInfoVo != null) {
            builder.setPromoteEnabled(mPromoteInfoVo.hasPromotePower())
                    .setPromoteReward(String.valueOf(mPromoteInfoVo.getPromoteEarnPrice()))
                    .setShowAllinPayInfo(showAllInPayInfo);

            btnPosterEnable = !mPromoteInfoVo.hasPromotePower();
        }

        if (btnPosterEnable) {
            PosterShareWebVo posterVo = new PosterShareWebVo();
            posterVo.setBusinessId(String.valueOf(mProgrammeId));
            posterVo.setBusinessType(2);
            shareModel.mTag = posterVo;
            builder.setBtnPosterEnabled(true);
        }

        SharePopWindow shareWindow = builder.build();
        shareWindow.create();
        shareWindow.show();
    }

    /**
     * 编辑系列
     */
    private void onEdit() {
        Intent intent = new Intent(this, ProgrammeEditActivity.class);
        // The editor receives the current cover, name and description under the same keys that
        // onActivityResult reads back.
        intent.putExtra("programme_id", mProgrammeItem2Vo.getSeriesId());
        intent.putExtra("programme_cover_url", mProgrammeItem2Vo.getCoverUrl());
        intent.putExtra("programme_name", mProgrammeItem2Vo.getSeriesName());
        intent.putExtra("programme_desc", mProgrammeItem2Vo.getSeriesDesc());
        startActivityForResult(intent, 0);
        AnimUtils.startActivityFromRightAnim(this);
        BIReportHammer.create().buildEvent(this, "menupage_topbtn")
                .addExtData("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()))
                .addExtData("source", "android")
                .addExtData("type", "edit")
                .commit();
    }

    /**
     * 订阅还有取消订阅事件
     */
    private void onSubscribeAction() {
        // Anonymous users get the login prompt first. After that, the cached info must be present,
        // because its subscription and charge flags are read.
        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            CCAccountSDK.getInstance().foregroundLogin(this, false, null);
            return;
        }

        if (mProgrammeItem2Vo.isHasSubscribe()) {
            //已经订阅
            showUnSubscribeConfirmDialog();
        } else {
            //判断是否需要加入群
            if (mHasPermission || !mProgrammeItem2Vo.isCharge()) {
                subscribeProgramme();
            } else {
                CCGroupRouter router = BridgeServiceManager.getInstance().getService(CCGroupRouter.class);
                if (router != null) {
                    router.gotoGroupMaterialWebActivity(this, mProgrammeItem2Vo.getGroupId());
                }

                isNeedRefresh = true;
            }
        }
    }

    private void subscribeProgramme() {
        biReportClickSubscribeBtn(true);
        // The button is disabled during the request and enabled on every outcome. On success with
        // true, the local flag and count are updated without refetching: 10 becomes 11.
        mBtnSubscribe.setEnabled(false);
        ProxyFactory.getInstance().getContentProxy().subscribeProgramme(
                getToken(), mProgrammeId,
                ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        mBtnSubscribe.setEnabled(true);
                        if (data) {
                            mProgrammeItem2Vo.setHasSubscribe(true);
                            int subscribeCount = mProgrammeItem2Vo.getSubscribeCount() + 1;
                            mProgrammeItem2Vo.setSubscribeCount(subscribeCount);
                            updateSubscribeCount(subscribeCount);
                            updateBtnSubscribeStatus(true, mProgrammeItem2Vo.isCharge());
                            ToastUtils.showShortToast(ProgrammeActivity.this, getString(R.string.cc_content_programme_subscribe_success));

                            ProgrammeSubscribeNtfVo ntfVo = new ProgrammeSubscribeNtfVo();
                            ntfVo.setProgrammeId(mProgrammeId);
                            ntfVo.setSubscribe(true);
                            // This activity removes itself before broadcasting and adds itself
                            // back afterwards, so only other observers receive this change. The
                            // local state was already updated above.
                            ProxyFactory.getInstance().getUINotifyProxy().getProgrammeSubscribeObservable()
                                    .deleteObserver(ProgrammeActivity.this);
                            ProxyFactory.getInstance().getUINotifyProxy().notifyProgrammeSubscribeObservers(ntfVo);
                            ProxyFactory.getInstance().getUINotifyProxy().getProgrammeSubscribeObservable()
                                    .addObserver(ProgrammeActivity.this);
                        } else {
                            ToastUtils.showShortToast(ProgrammeActivity.this,
                                    getString(R.string.cc_pubres_network_retry_tip));
                        }
                    }

                    @Override
                    public void onFailure(Integer errorCode, String errorMsg) {
                        mBtnSubscribe.setEnabled(true);

                        String errorTip = ErrorCodeUtil.getErrorDesc(ProgrammeActivity.this, errorCode);
                        if (null != errorTip) {
                            ToastUtils.makeText(ProgrammeActivity.this, errorTip,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtils.makeText(ProgrammeActivity.this,
                                    getString(R.string.cc_pubres_network_retry_tip), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    private void unsubscribeProgramme() {
        biReportClickSubscribeBtn(false);
        // Mirrors subscribeProgramme: the count drops by one locally on success, and every failure
        // shows the generic retry toast instead of a code-based message.
        mBtnSubscribe.setEnabled(false);
        ProxyFactory.getInstance().getContentProxy().unsubscribeProgramme(
                getToken(), mProgrammeId,
                ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        mBtnSubscribe.setEnabled(true);
                        if (data) {
                            mProgrammeItem2Vo.setHasSubscribe(false);
                            int subscribeCount = mProgrammeItem2Vo.getSubscribeCount() - 1;
                            mProgrammeItem2Vo.setSubscribeCount(subscribeCount);
                            updateSubscribeCount(subscribeCount);
                            updateBtnSubscribeStatus(false, mProgrammeItem2Vo.isCharge());

                            ProgrammeSubscribeNtfVo ntfVo = new ProgrammeSubscribeNtfVo();
                            ntfVo.setProgrammeId(mProgrammeId);
                            ntfVo.setSubscribe(false);
                            ProxyFactory.getInstance().getUINotifyProxy().getProgrammeSubscribeObservable()
                                    .deleteObserver(ProgrammeActivity.this);
                            ProxyFactory.getInstance().getUINotifyProxy().notifyProgrammeSubscribeObservers(ntfVo);
                            ProxyFactory.getInstance().getUINotifyProxy().getProgrammeSubscribeObservable()
                                    .addObserver(ProgrammeActivity.this);
                        } else {
                            ToastUtils.showShortToast(ProgrammeActivity.this,
                                    getString(R.string.cc_pubres_network_retry_tip));
                        }
                    }

                    @Override
                    public void onFailure(Integer errorCode, String errorMsg) {
                        mBtnSubscribe.setEnabled(true);
                        ToastUtils.showShortToast(ProgrammeActivity.this, getString(R.string.cc_pubres_network_retry_tip));
                    }
                }));
    }

    private void postReadProgramme() {
        // Reports the programme as read for the current user. It needs a positive id, and no
        // callback is passed.
        if (mProgrammeId > 0) {
            ProxyFactory.getInstance().getContentProxy().postProgramRead(getToken(),
                    CCAccountSDK.getInstance().getUserId(), mProgrammeId);
        }
    }

    private void showUnSubscribeConfirmDialog() {
        BottomItemDialog.Builder builder = new BottomItemDialog.Builder();
        builder.setContext(this)
                .setTitle(getString(R.string.cc_content_programme_unsubscribe_confirm_title))
                .setItems(getResources().getStringArray(R.array.cc_content_programme_subscribe_confirm))
                .setLineHeight(5)
                .setOnItemClickListener(new BottomItemDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Only the first item of the confirm dialog unsubscribes; any other item
                        // does nothing.
                        if (position == 0) {
                            unsubscribeProgramme();
                        }
                    }
                });
        BottomItemDialog dlg = builder.build();
        dlg.show();
    }

    private void handleSubscribeNotify(ProgrammeSubscribeNtfVo ntfVo) {
        if (ntfVo != null && mProgrammeItem2Vo != null) {
            // The notification is applied only when its id matches the series id and its subscribe
            // flag differs from the local one, so a repeated notification does not change the
            // count twice. For example, count 10 with a "subscribed" notice gives 11.
            if (ntfVo.getProgrammeId() == mProgrammeItem2Vo.getSeriesId() &&
                    ntfVo.isSubscribe() != mProgrammeItem2Vo.isHasSubscribe()) {
                mProgrammeItem2Vo.setHasSubscribe(ntfVo.isSubscribe());

                int subscribeCount = mProgrammeItem2Vo.getSubscribeCount();
                if (ntfVo.isSubscribe()) {
                    subscribeCount++;
                } else {
                    subscribeCount--;
                }

                mProgrammeItem2Vo.setSubscribeCount(subscribeCount);
                updateSubscribeCount(subscribeCount);
                updateBtnSubscribeStatus(ntfVo.isSubscribe(), mProgrammeItem2Vo.isCharge());
            }
        }
    }

    private String getToken() {
        // Anonymous users get an empty token string; registered users get the account's access
        // token.
        String token = "";
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            token = CCAccountDataManager.getInstance().getAccessToken();
        }
        return token;
    }

    /**
     * Views from the lesson-list header and the toolbar's action icon group, all assigned in
     * initView.
     */
    private View mActionIcons;
    private ImageView mLiveAnimIv;
    private TextView mLiveItemNameTv;
    private View mLiveItemPart;
    private AnimationDrawable mLiveAnimation;

    private TextView mContentCountTv;
    private ImageView mBtnListOrder;
    /**
     * Puts the screen back into its initial loading state before a reload. The lesson data, the
     * order flag and the content cache are cleared, so update() finds no stale keys until
     * loadLessonList fills the cache again.
     */
    private void resetView() {
        mActionIcons.setVisibility(View.INVISIBLE);
        mTitle.setText(getString(R.string.cc_content_programme));
        mCoverImg.setImageResource(R.drawable.cc_content_programme_head_holder);

        mIntroContainer.setVisibility(View.GONE);
        mCoverMask.setVisibility(View.GONE);
        mTipView.setVisibility(View.VISIBLE);
        mTipView.setStatus(3);

        mLiveAnimation.stop();
        mLiveItemPart.setVisibility(View.GONE);

        mContentUnitListVos.clear();

        mExpandableListView.setVisibility(View.GONE);
        mLessonList.clear();
        mReverseOrder = false;
        mBtnListOrder.setSelected(false);
        mContentVideoItemVoCacheMap.clear();
        if (null != mContentExpandableListAdapter) {
            mContentExpandableListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Registered with the lowest listener priority. The callback may come off the main thread, so
     * the reload is posted with runOnUiThread.
     */
    private OnAccountChangedListener accountChangedListener = new OnAccountChangedListener(ListenerPriority.LOWEST) {
        @Override
        public void onAccountChanged() {
            super.onAccountChanged();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reloadData();
                }
            });
        }
    };

    /**
     * This activity observes six sources: subscribe changes, account changes, group programme
     * lists, study records, download status and cache-list changes. unregisterListeners removes
     * exactly the same six.
     */
    private void registerListeners() {
        ProxyFactory.getInstance().getUINotifyProxy().getProgrammeSubscribeObservable().addObserver(this);
        CCAccountNotifyManager.getInstance().registerAccountChangedListener(accountChangedListener);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getProgramListObservable().addObserver(this);
        ProxyFactory.getInstance().getUINotifyProxy().getProgramAddStudyRecordObservable().addObserver(this);
        ProxyFactory.getInstance().getUINotifyProxy().getOCSDownloadStatusChangeObservable().addObserver(this);
        ProxyFactory.getInstance().getUINotifyProxy().getMyCacheListItemChangeObservable().addObserver(this);
    }

    private void unregisterListeners() {
        ProxyFactory.getInstance().getUINotifyProxy().getProgrammeSubscribeObservable().deleteObserver(this);
        CCAccountNotifyManager.getInstance().unregisterAccountChangedListener(accountChangedListener);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getProgramListObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxy().getProgramAddStudyRecordObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxy().getOCSDownloadStatusChangeObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxy().getMyCacheListItemChangeObservable().deleteObserver(this);
    }

    /**
     * 课程的章节内容
     */
    private List<SeriesUnitLessonVo.SeriesUnitVo> mLessonList = new ArrayList<>();
    /**
     * Reverses both the order of the units and the lessons inside each unit in place. Null or
     * empty lists are skipped, so calling it on an empty screen changes nothing.
     */
    private void reverseCurrentContentStruts() {
        if (mLessonList != null && mLessonList.size() > 0) {
            Collections.reverse(mLessonList);
            for (SeriesUnitLessonVo.SeriesUnitVo seriesUnitVo : mLessonList) {
                List<SeriesVideoItemVo> videoItemVoList = seriesUnitVo.getContentList();
                if (videoItemVoList != null && videoItemVoList.size() > 0) {
                    Collections.reverse(videoItemVoList);
                }
            }
        }
    }

    private void queryLessonsDownloadStatus(long courseId, List<Long> ralnotorContentIds) {
        // Runs only for a positive course id and a non-empty id list. The download service is
        // asked directly, and no result comes back through this call.
        if (0 < courseId && !ArrayUtils.isEmpty(ralnotorContentIds)) {
            CCOCSDownloadService ocsDownloadService = BridgeServiceManager.getInstance().getService(CCOCSDownloadService.class);
            if (null != ocsDownloadService) {
                ocsDownloadService.queryLessonsDownloadStatus(courseId, ralnotorContentIds);
            }
        }
    }

    private void biReportClickSubscribeBtn(boolean isSubscribe) {
        // The status is "public", then "pay", and is left empty for other programmes. Public takes
        // priority when both flags are set.
        String status = "";
        if (mProgrammeItem2Vo.isPublic()) {
            status = "public";
        } else if (mProgrammeItem2Vo.isCharge()) {
            status = "pay";
        }

        BIReportHammer.create().buildEvent(this, "menu_sub_click")
                .addExtData("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()))
                .addExtData("source", "android")
                .addExtData("menuid", String.valueOf(mProgrammeId))
                .addExtData("type", isSubscribe ? "subscribe" : "unsub")
                .addExtData("status", status)
                .addExtData("module", "menupage")
                .commit();
    }

    private void biReportSwitchInfo(boolean isShowInfo) {
        // The "type" field is "menuinfo" when the caller passes true and "return" when it passes
        // false.
        BIReportHammer.create().buildEvent(
                this, "menupage_switch_info")
                .addExtData("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()))
                .addExtData("source", "android")
                .addExtData("menuid", String.valueOf(mProgrammeId))
                .addExtData("type", isShowInfo ? "menuinfo" : "return")
                .commit();
    }

    //RX相关的接口
    private PromoteApi mPromoteApi = CCRetrofit.createServiceWithTokenInterceptor(PromoteApi.class);
    private SeriesApi mSeriesApi = CCRetrofit.createServiceWithTokenInterceptor(SeriesApi.class);
    /**
     * Set from the lesson-list response and passed into each new adapter, including the one the
     * order toggle creates.
     */
    private boolean isRichStyle = false;//是否是图文混排目录
    /**
     * 加载系列目录列表
     */
    private void loadLessonList() {
        if (null == mProgrammeItem2Vo) {
            return;
        }
        // Fetches the unit and lesson tree for the series id. The results are handled through
        // RxJavaHelper.HJ_MAIN and update views directly.
        RXExtensionsKt.bind(mSeriesApi.getUnitLessonList(mProgrammeItem2Vo.getSeriesId(), true)  //获取系列目录
                .compose(RxJavaHelper.HJ_MAIN())
                .subscribe(new Consumer<BaseResponseSingleData<SeriesUnitLessonVo>>() {
                    @Override
                    public void accept(BaseResponseSingleData<SeriesUnitLessonVo> responseSingleData) throws Exception {
                        SeriesUnitLessonVo data = responseSingleData.getData();
                        // A null or empty unit list is treated like a failure: tip status 6 and a
                        // hidden list. Otherwise the list replaces mLessonList and gets a fresh
                        // adapter.
                        if (data != null && data.getUnitList() != null && data.getUnitList().size() > 0) {
                            mLessonList.clear();
                            mLessonList.addAll(data.getUnitList());
                            isRichStyle = data.isRichStyle();
                            mContentExpandableListAdapter = new ContentExpandableListAdapter(ProgrammeActivity.this, mLessonList,
                                    mReverseOrder, false, isRichStyle);
                            mContentExpandableListAdapter.setCharge(mProgrammeItem2Vo != null && mProgrammeItem2Vo.isCharge());
                            mExpandableListView.setAdapter(mContentExpandableListAdapter);
                            mTipView.setStatus(8);

                            mExpandableListView.setVisibility(View.VISIBLE);
                            // Numbering runs across all units starting at 1, and null items are
                            // skipped without using up a number. For example, units of 2 and 3
                            // lessons get 1, 2 and then 3, 4, 5.
                            int videoItemIndex = 1;
                            int size = data.getUnitList().size();
                            for (int groupPosition = 0; groupPosition < size; groupPosition++) {
                                mExpandableListView.expandGroup(groupPosition);
                                if (data.getUnitList().get(groupPosition).getContentList() != null) {
                                    for (SeriesVideoItemVo videoItemVo : data.getUnitList().get(groupPosition).getContentList()) {
                                        if (videoItemVo == null) {
                                            continue;
                                        }
                                        videoItemVo.setIndex(videoItemIndex);
                                        videoItemIndex++;
                                        // Videos are stored in the cache under their video id and
                                        // articles under their article id. update() later finds
                                        // items by these ids, and onChildClick opens them by the
                                        // same ids.
                                        if (videoItemVo.isVideo() && videoItemVo.getVideoInfo() != null) {
                                            mContentVideoItemVoCacheMap.put(videoItemVo.getVideoInfo().getVideoId(), videoItemVo);
                                        } else if (videoItemVo.isArticle() && videoItemVo.getArticleInfo() != null) {
                                            mContentVideoItemVoCacheMap.put(videoItemVo.getArticleInfo().getArticleId(), videoItemVo);
                                        }
                                    }
                                }

                            }

                            // Only video ids are sent for the first download-status query. The
                            // course id here is the series id from the info, while download
                            // notifications are matched against mProgrammeId.
                            long courseId = mProgrammeItem2Vo.getSeriesId();
                            List<Long> ralnotorContentIds = new ArrayList<>();
                            Set<Long> keys = mContentVideoItemVoCacheMap.keySet();
                            for (long courseId2 : keys) {
                                if (mContentVideoItemVoCacheMap.get(courseId2) != null
                                        && mContentVideoItemVoCacheMap.get(courseId2).isVideo()
                                        && mContentVideoItemVoCacheMap.get(courseId2).getVideoInfo() != null) {
                                    ralnotorContentIds.add(mContentVideoItemVoCacheMap.get(courseId2).getVideoInfo().getVideoId());
                                }
                            }

                            queryLessonsDownloadStatus(courseId, ralnotorContentIds);
                        } else {
                            mTipView.setStatus(6);
                            mTipView.setVisibility(View.VISIBLE);
                            mExpandableListView.setVisibility(View.GONE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mTipView.setStatus(6);
                        mTipView.setVisibility(View.VISIBLE);
                        mExpandableListView.setVisibility(View.GONE);
                        throwable.printStackTrace();
                    }
                }), this);
    }

    /**
     * 拉取系列MLM权限信息
     */
    private void getProgrammePromoteInfo() {
        // Skipped when there is no valid id. The share icon then keeps its layout image and
        // mPromoteInfoVo stays null.
        if (mProgrammeId <= 0) {
            return;
        }
        RXExtensionsKt.bind(mPromoteApi.getUserPromotePower(PromoteContentType.SERIES.getValue(), mProgrammeId)
                .compose(RxJavaHelper.HJ_MAIN())
                .subscribe(new Consumer<BaseResponseSingleData<PromoteInfoVo>>() {
                    @Override
                    public void accept(BaseResponseSingleData<PromoteInfoVo> promoteInfoVoBaseResponseSingleData) throws Exception {
                        PromoteInfoVo promoteInfoVo = promoteInfoVoBaseResponseSingleData.getData();
                        // mPromoteInfoVo is stored only when promote power is present, and the
                        // share icon switches to the promote image. No power and errors both show
                        // the plain share image.
                        if (promoteInfoVo != null && promoteInfoVo.hasPromotePower()) {
                            mPromoteInfoVo = promoteInfoVo;
                            mBtnShare.setImageResource(R.drawable.cc_icon_share_promote);
                        } else {
                            mBtnShare.setImageResource(R.drawable.cc_xml_common_btn_share);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mBtnShare.setImageResource(R.drawable.cc_xml_common_btn_share);
                    }
                }), this);
    }

    //用于保存课程的内容
    private HashMap<Long, SeriesVideoItemVo> mContentVideoItemVoCacheMap = new HashMap<>();
}
