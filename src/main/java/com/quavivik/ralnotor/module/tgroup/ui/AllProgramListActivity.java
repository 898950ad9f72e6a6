/*
 * Shows one group's programs as a paged list, 20 per request, with a footer row that reports
 * loading, retry or end of list. Every load goes through ProgramHandler as a message. A refresh
 * clears the list and restarts at offset 0. A next-page load appends from the current list size
 * and uses mRequestGeneration to drop answers that arrive after a newer refresh. mProgramItemList
 * is shared by the activity and CustomAdapter, so a change made by the activity appears once
 * notifyDataSetChanged runs. Observers registered in onCreate refresh the list or patch study
 * progress, and onDestroy removes them.
 */
package com.quavivik.ralnotor.module.tgroup.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.ralnotor.module.group.ActivityInfo;
import com.ralnotor.module.group.GroupSelfInfo;
import com.ralnotor.module.group.UserInfo;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCContentRouter;
import com.quavivik.ralnotor.bridge.router.CCLiveRouter;
import com.quavivik.ralnotor.bridge.service.group.group.CCGroupBoardService;
import com.quavivik.ralnotor.business.CommonChangeObservable;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.content.vo.GroupProgramListItemVo;
import com.quavivik.ralnotor.business.content.vo.GroupProgramListVo;
import com.quavivik.ralnotor.business.content.vo.UserInfoVo;
import com.quavivik.ralnotor.business.logic.object.TGroupProgramNotify;
import com.quavivik.ralnotor.business.tgroup.observer.GroupProgramListObservable;
import com.quavivik.ralnotor.business.tgroup.user.UserIdentity;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.report.BIReportUtils;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.core.uitls.NumberUtils;
import com.quavivik.ralnotor.core.widget.LoadMoreFooterView;
import com.quavivik.ralnotor.imageloader.CCImageLoader;
import com.quavivik.ralnotor.imageloader.bridge.IImageRequestManager;
import com.quavivik.ralnotor.imageloader.utils.ScreenUtils;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.StudyRecordVo;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.widget.BottomSelectItemDialog;
import com.quavivik.ralnotor.widget.CenteredImageSpan2;
import com.quavivik.ralnotor.widget.RecycleDivider;
import com.quavivik.ralnotor.widget.StarRatingBar;
import com.quavivik.common.util.ArrayUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 全部节目列表
 */

public class AllProgramListActivity extends BaseActivity implements View.OnClickListener, Observer {

    private static final String TAG = "AllProgramListActivity";

    /**
     * 评分阀值
     */
    private static final int RATING_COUNT_LIMIT = 5;

    /**
     * Message codes read by ProgramHandler. Refresh reloads from offset 0; next page appends after
     * the items already held.
     */
    private static final int WHAT_REFRESH_DATA = 0;
    private static final int WHAT_LOAD_NEXT_PAGE_DATA = 1;

    private RecyclerView mRecyclerView;

    private TextView mTvCount;

    private ImageView mIVSort;

    /**
     * 加载页面的LoadingDialog
     */
    private View mRlLoadingDialog;

    /**
     * The same list instance is handed to CustomAdapter as its dataList, so items added or cleared
     * here are what the adapter binds.
     */
    private List<GroupProgramListItemVo> mProgramItemList;
    private CustomAdapter mAdapter;

    /**
     * True while a refresh or a next-page request is in flight. The scroll listener checks it
     * before asking for another page, and the footer row shows a loading state while it is set.
     */
    private boolean mIsLoading;
    /**
     * Set when a next-page request fails and cleared when the next one starts. The footer shows
     * retry only in this state, and onFooterViewClick only reloads when it is true.
     */
    private boolean mIsError;

    private View errorPage;
    private View emptyPage;
    private View refreshView;

    private int programCount;

    /**
     * Last visible adapter position, updated on each scroll. It equals mProgramItemList.size()
     * exactly when the footer row, which sits after the last item, is on screen.
     */
    private int mLastVisibleItem;

    /**
     * Read from a long intent extra and narrowed to int; -1 when the extra is missing.
     */
    private int mGroupId;

    /**
     * Sort flag sent with every page request as 1 when set and 0 otherwise. Toggling it forces a
     * full refresh so pages in two orders are never mixed.
     */
    private boolean mReverseOrder = false;

    private LinearLayoutManager mLayoutManager;
    /**
     * Bound to the looper of the thread that runs onCreate, so queued loads run later on the main
     * thread.
     */
    private Handler mProgramHandler;
    /**
     * Last page response received. Its isNextPage flag decides whether loadNextPageData sends
     * anything.
     */
    private GroupProgramListVo mProgramListVo;
    /**
     * Bumped by each refresh. A next-page callback captures the value it started with and is
     * ignored if the value has changed, so a stale page is never appended to a list that was
     * reloaded.
     */
    private int mRequestGeneration;

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    public void onClick(View v) {
        // Refresh and sort both post a refresh message instead of calling getRefreshData directly.
        // The load therefore runs after this click returns.
        int i1 = v.getId();
        if (i1 == R.id.refresh) {
            mProgramHandler.sendEmptyMessage(WHAT_REFRESH_DATA);

        } else if (i1 == R.id.menu_back) {
            finish();

        } else if (i1 == R.id.btn_sort) {
            // The sort button's selected state mirrors the flag, and the list is reloaded from
            // offset 0 in the new order.
            mReverseOrder = !mReverseOrder;
            mIVSort.setSelected(mReverseOrder);
            mProgramHandler.sendEmptyMessage(WHAT_REFRESH_DATA);

        }
    }

    /**
     * Holds the activity only weakly, so pending messages do not keep a finished activity alive.
     * Messages that arrive after it is collected are dropped.
     */
    private static class ProgramHandler extends Handler {
        private WeakReference<Activity> activityRef;

        public ProgramHandler(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The cast assumes the handler is only built with an AllProgramListActivity, as
            // onCreate does.
            AllProgramListActivity activity = (AllProgramListActivity) activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case WHAT_REFRESH_DATA:
                        activity.getRefreshData();
                        break;
                    case WHAT_LOAD_NEXT_PAGE_DATA:
                        activity.loadNextPageData();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_all_program_list);
        Intent intent = getIntent();
        // The id is read as a long and cast to int, so ids beyond the int range wrap.
        mGroupId = (int) intent.getLongExtra("extra_subject_id", -1);
        // Created before the first refresh message is sent and before any click or scroll can post
        // to it.
        mProgramHandler = new ProgramHandler(this);
        initRecycleView();
        initOtherView();

        // Asks on a background scheduler whether the user manages this group and delivers the
        // answer on the main thread. The answer controls whether replay rows show the more button.
        // The disposable is kept so onDestroy can cancel it.
        mCompositeDisposable.add(UserIdentity.INSTANCE.isManager(mGroupId, false)
                .subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isManager) throws Exception {
                        // The answer may arrive after the activity starts finishing, so the
                        // adapter is only touched while it is still live.
                        if (mAdapter != null &&
                                !AllProgramListActivity.this.isFinishing()) {
                            mAdapter.setShowMoreView(isManager);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                })
        );

        // First load of the list, queued after the views and adapter are ready.
        mProgramHandler.sendEmptyMessage(WHAT_REFRESH_DATA);

        // Two observers are added here and must be removed in onDestroy. The first refreshes on
        // program list changes for this group; the second patches study progress. Both reach
        // update().
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getProgramListObservable().addObserver(this);
        ProxyFactory.getInstance().getUINotifyProxy().getProgramAddStudyRecordObservable().addObserver(this);
    }

    private void initRecycleView() {
        mRecyclerView = findViewById(R.id.lv_recycle_view);
        mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Divider drawn 1 pixel high with 15dp left and 17dp right insets, so it does not span the
        // full row width.
        mRecyclerView.setHasFixedSize(true);
        RecycleDivider divider =
                new RecycleDivider(
                        new ColorDrawable(getResources().getColor(R.color.live_list_divider)),
                        RecyclerView.VERTICAL,
                        false);
        // left,top,right,bottom
        divider.setMargin(DensityUtil.dip2px(this, 15), 0, DensityUtil.dip2px(this, 17), 0);
        divider.setHeight(1);
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Created here and shared by reference with the adapter. Later code clears and refills
        // this instance rather than replacing it.
        mProgramItemList = new ArrayList<>();
        // Callbacks from the adapter rows. They cover the board menu on the more button, opening a
        // program on a row tap, and retrying the next page from the footer.
        mAdapter = new CustomAdapter(this, mProgramItemList, new ItemClickCallback() {
            @Override
            public void onMoreClick(GroupProgramListItemVo item) {
                // Builds a two-entry bottom menu. Entry 0 adds the program to the board or removes
                // it, depending on its current board state; entry 1 is cancel.
                BottomSelectItemDialog.Builder builder = new BottomSelectItemDialog.Builder();
                final List<String> items = new ArrayList<>();
                final boolean isInBoard = item.isInBoard();
                if (isInBoard) {
                    items.add(getString(R.string.live_board_remove));
                } else {
                    items.add(getString(R.string.live_board_add));
                }
                // Cancel is always second, so position 1 is the cancel entry below.
                items.add(getString(R.string.live_board_cancel));

                builder.setContext(AllProgramListActivity.this)
                        .setItems(items)
                        .setLineHeight(1)
                        .setOnItemClickListener(new BottomSelectItemDialog.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // Position 1 is cancel and closes with no action; any other
                                // position acts on entry 0.
                                if (position == 1) {
                                    return;
                                }

                                // isInBoard is captured when the menu opens. The action chosen is
                                // the one whose label the user saw, even if the item changes
                                // meanwhile.
                                if (isInBoard) {
                                    BridgeServiceManager.getInstance()
                                            .getService(CCGroupBoardService.class)
                                            .deleteBoard(AllProgramListActivity.this, 1, mGroupId, String.valueOf(item.getVideoId()), item.getVideoName(), new Function1<Boolean, Unit>() {
                                                @Override
                                                public Unit invoke(Boolean aBoolean) {
                                                    // Only a true result from the board service changes
                                                    // the item's flag and redraws the list. A false
                                                    // result leaves the row unchanged.
                                                    if (aBoolean) {
                                                        item.setInBoard(false);
                                                        mAdapter.notifyDataSetChanged();
                                                    }
                                                    return null;
                                                }
                                            });
                                } else {
                                    BridgeServiceManager.getInstance()
                                            .getService(CCGroupBoardService.class)
                                            .addToBoardList(AllProgramListActivity.this, 1, mGroupId, String.valueOf(item.getVideoId()), item.getVideoName(), new Function1<Boolean, Unit>() {
                                                @Override
                                                public Unit invoke(Boolean aBoolean) {
                                                    if (aBoolean) {
                                                        item.setInBoard(true);
                                                        mAdapter.notifyDataSetChanged();
                                                    }
                                                    return null;
                                                }
                                            });
                                }
                            }
                        });
                builder.build().show();
            }

            @Override
            public void onItemClick(int position, GroupProgramListItemVo item) {
                // Live programs (status 10) open the group's live preparation screen. Every other
                // status opens the content screen, resuming at the saved study position. Both BI
                // reports are sent in either case.
                if (item != null) {
                    String contentId = String.valueOf(item.getVideoId());
                    if (item.getLiveStatus() == 10) {
                        CCLiveRouter liveRouter = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);
                        if (liveRouter != null) {
                            liveRouter.gotoGroupOpenPrepareActivity(AllProgramListActivity.this, mGroupId);
                        }
                    } else {
                        CCContentRouter contentRouter = BridgeServiceManager.getInstance().getService(CCContentRouter.class);
                        if (contentRouter != null) {
                            // The study time is scaled by 1000 for the router; a study time of 42
                            // becomes a start time of 42000.
                            int startTime = (int) (item.getStudyTime() * 1000);
                            contentRouter.gotoContentActivityFromProgramList(AllProgramListActivity.this, contentId, null, startTime);
                            BIReportHammer.create()
                                    .buildEvent(AllProgramListActivity.this, "undefined_contentId_verify_AllProgramListActivity")
                                    .addExtData("contentId", contentId)
                                    .commit();
                        }
                    }
                    // Two separate BI events are sent for each row tap: a status-specific one and
                    // a general one carrying the 1-based row number.
                    sendBIReportClickProgramItem(item);
                    biReportClickProgramListItem(position, item);
                }
            }

            @Override
            public void onFooterViewClick() {
                // The footer only retries after a failed page load. Clicks in any other footer
                // state do nothing.
                if (mIsError) {
                    mProgramHandler.sendEmptyMessage(WHAT_LOAD_NEXT_PAGE_DATA);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                LogUtils.d(TAG, "onScrollStateChanged");
                super.onScrollStateChanged(recyclerView, newState);
                // A next page is requested only when scrolling has stopped, the footer row is the
                // last visible position, and no load is running. Example: with 20 items, the
                // footer sits at position 20, so mLastVisibleItem must be 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && mLastVisibleItem == mProgramItemList.size()
                        && !mIsLoading) {
                    mProgramHandler.sendEmptyMessage(WHAT_LOAD_NEXT_PAGE_DATA);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LogUtils.d(TAG, "onScrolled");
                super.onScrolled(recyclerView, dx, dy);
                // Kept current on every scroll so the idle check above can tell whether the footer
                // is visible.
                mLastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                LogUtils.d(TAG, "mLastVisibleItem:" + mLastVisibleItem);
            }
        });
    }

    private void initOtherView() {
        mTvCount = findViewById(R.id.all_count);
        mIVSort = findViewById(R.id.btn_sort);
        mRlLoadingDialog = findViewById(R.id.program_list_loading_dialog);
        errorPage = findViewById(R.id.error_page);
        emptyPage = findViewById(R.id.empty_page);
        refreshView = findViewById(R.id.refresh);
        refreshView.setOnClickListener(this);
        mIVSort.setOnClickListener(this);
        findViewById(R.id.menu_back).setOnClickListener(this);
    }

    /**
     * 列表子项通用bi打点
     */
    private void sendBIReportClickProgramItem(GroupProgramListItemVo item) {
        // genSquad is true only when the group's activity info exists and its state is 1. It fills
        // the type field as "live" or "not live" for preview and replay events.
        ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo((long) mGroupId);
        boolean genSquad = activityInfo != null && activityInfo.getActivityState() == 1;

        // 预告课
        if (item.getLiveStatus() == 0) {
            // Status 0 (preview) events carry group, user, program and the live or not-live type.
            // Status 10 events omit the type. Status 11 events are like status 0 under a replay
            // name. Any other status sends nothing.
            HashMap<String, Object> map = new HashMap<>();
            map.put("groupid", mGroupId);
            map.put("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()));
            map.put("programid", item.getVideoId());
            map.put("type", genSquad ? "live" : "not live");
            BIReportUtils.onEvent(AllProgramListActivity.this, "Click_ProgramListNextProgram", map);
        } else if (item.getLiveStatus() == 10) {
            // 直播课
            HashMap<String, Object> map = new HashMap<>();
            map.put("groupid", mGroupId);
            map.put("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()));
            map.put("programid", item.getVideoId());
            BIReportUtils.onEvent(AllProgramListActivity.this, "Click_ProgramListLive", map);
        } else if (item.getLiveStatus() == 11) {
            // 录播课
            HashMap<String, Object> map = new HashMap<>();
            map.put("groupid", mGroupId);
            map.put("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()));
            map.put("programid", item.getVideoId());
            map.put("type", genSquad ? "live" : "not live");
            BIReportUtils.onEvent(AllProgramListActivity.this, "Click_ProgramListReplay", map);
        }
    }

    /**
     * 节目列表点击节目条目进行bi打点
     */
    private void biReportClickProgramListItem(int pos, GroupProgramListItemVo item) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()));
        map.put("source", "android");
        map.put("programid", item.getVideoId());
        map.put("menuid", item != null ? item.getVideoId() : "");
        String type = "";
        // Maps status 0, 10 and 11 to the report's type text. Any other status reports an empty
        // type.
        if (item.getLiveStatus() == 0) {
            type = "annouce";
        } else if (item.getLiveStatus() == 10) {
            type = "live";
        } else if (item.getLiveStatus() == 11) {
            type = "review";
        }
        map.put("type", type);
        // Row index is reported 1-based, so the first row is sent as 1.
        map.put("num", pos + 1);
        map.put("module", "ingroup");       // 圈子内打点
        BIReportUtils.onEvent(this, "program_openProgramList", map);
    }

    /**
     * Also sets mIsLoading, so the scroll listener will not start a next-page load while a full
     * refresh is showing the loading view.
     */
    public void showOrHideLoadingDialog(boolean show) {
        mIsLoading = show;
        if (show) {
            mRecyclerView.setVisibility(View.GONE);
            mRlLoadingDialog.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mRlLoadingDialog.setVisibility(View.GONE);
        }
    }

    /**
     * Full reload: shows the loading view, invalidates any in-flight next-page request, and
     * fetches the first 20 items from offset 0 in the current sort order.
     */
    private void getRefreshData() {
        showOrHideLoadingDialog(true);
        // Any next-page callback started before this line now sees a different generation and
        // discards its result.
        mRequestGeneration++;
        int offset = 0;
        final int count = 20;
        ProxyCallBack<GroupProgramListVo> callback = new ProxyCallBack<GroupProgramListVo>() {
            @Override
            public void onSuccess(GroupProgramListVo groupProgramListVo) {
                LogUtils.d(TAG, "requestGroupProgramList onSetupEnd");
                showOrHideLoadingDialog(false);
                // A null response hides the loading view but leaves the previous list and count in
                // place.
                if (groupProgramListVo != null) {
                    mProgramListVo = groupProgramListVo;
                    mProgramItemList.clear();
                    mProgramItemList.addAll(mProgramListVo.getItems());
                    programCount = mProgramListVo.getVideoCount();
                    mTvCount.setText(getResources().getString(R.string.live_all_program, NumberUtils.processCountNumber(AllProgramListActivity.this, programCount)));
                    mAdapter.notifyDataSetChanged();
                    errorPage.setVisibility(View.GONE);

                    // An empty first page hides the list and shows the empty page. Otherwise the
                    // list is shown and the empty page hidden. The error page is hidden in both
                    // cases.
                    if (mProgramItemList.size() == 0) {
                        mRecyclerView.setVisibility(View.GONE);
                        emptyPage.setVisibility(View.VISIBLE);
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        emptyPage.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Integer errCode, String errMsg) {
                LogUtils.d(TAG, "onFailure:" + errMsg);
                // On failure the list is hidden and the error page shown. Its refresh button posts
                // another refresh.
                showOrHideLoadingDialog(false);
                mRecyclerView.setVisibility(View.GONE);
                errorPage.setVisibility(View.VISIBLE);
            }
        };
        // The token is empty for users who are not registered, and the sort flag is 1 for reverse
        // order and 0 otherwise.
        ProxyFactory.getInstance().getContentProxy().
                getGroupProgramList(
                        getToken(),
                        mGroupId,
                        count,
                        offset,
                        mReverseOrder ? 1 : 0,
                        ThreadTransformUtils.CurrentThread2MainThread(callback));
    }

    /**
     * Registered users send their stored access token; everyone else sends an empty string.
     */
    private String getToken() {
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            return CCAccountDataManager.getInstance().getAccessToken();
        } else {
            return "";
        }
    }

    private void loadNextPageData() {
        // Nothing is requested when the last response says there is no next page. In that case the
        // footer keeps its no-more state.
        if (mProgramListVo.isNextPage()) {
            LogUtils.d(TAG, "loadNextPageData");
            mIsLoading = true;
            mIsError = false;
            mAdapter.notifyDataSetChanged();
            // Offset is the count already loaded; with 40 items held, the request asks for items
            // from offset 40.
            int offset = mProgramItemList.size();
            // Captures the generation at request time. A refresh that runs before the answer
            // returns changes mRequestGeneration, and the callbacks below then drop this page.
            final int generation = mRequestGeneration;
            final int count = 20;
            ProxyCallBack<GroupProgramListVo> callback = new ProxyCallBack<GroupProgramListVo>() {
                @Override
                public void onSuccess(GroupProgramListVo groupProgramListVo) {
                    // A stale answer returns without clearing mIsLoading. The refresh that made it
                    // stale manages that flag instead.
                    if (generation != mRequestGeneration) {
                        return;
                    }
                    mIsLoading = false;
                    if (groupProgramListVo != null) {
                        // The new response replaces mProgramListVo, so its isNextPage flag governs
                        // the following load. Its items are appended after the existing ones.
                        mProgramListVo = groupProgramListVo;
                        mProgramItemList.addAll(mProgramListVo.getItems());
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Integer errCode, String errMsg) {
                    if (generation != mRequestGeneration) {
                        return;
                    }
                    mIsLoading = false;
                    // Marks the error so the footer redraws as retry and a footer click can start
                    // this load again.
                    mIsError = true;
                    mAdapter.notifyDataSetChanged();
                }
            };

            ProxyFactory.getInstance().getContentProxy().
                    getGroupProgramList(
                            getToken(),
                            mGroupId,
                            count,
                            offset,
                            mReverseOrder ? 1 : 0,
                            ThreadTransformUtils.CurrentThread2MainThread(callback));
        }
    }

    /**
     * Reads this user's identity in the group from the group service. It falls back to 255 when
     * there is no self info or no user record.
     */
    private int getUserIdentity(long groupId) {

        GroupSelfInfo groupUserInfo = GroupServiceImpl.INSTANCE.getGroupSelfInfo(groupId);

        UserInfo userInfo = null;
        if (groupUserInfo != null) {
            userInfo = groupUserInfo.getUser();
        }
        // 255 is the fallback, and it lies outside the 0–4 range that isGroupNumber accepts.
        int userIdentity = 255;
        if (userInfo != null) {
            userIdentity = (int) userInfo.getIdentity();
        }

        return userIdentity;
    }

    /**
     * True when the identity is one of 0 through 4. The 255 fallback and any other value give
     * false, which hides study progress and title dimming.
     */
    private boolean isGroupNumber(long groupId) {
        int identity = getUserIdentity(groupId);
        return identity == 2
                || identity == 1
                || identity == 4
                || identity == 3
                || identity == 0;

    }

    /**
     * Notifications may come from any thread and are moved to the UI thread. A program list change
     * for this group triggers a refresh. A CommonChangeObservable of type 8 carrying a
     * StudyRecordVo updates one row's progress in place.
     */
    @Override
    public void update(Observable observable, Object data) {
        // Once finishing starts, notifications are ignored so no work is posted for a closing
        // screen.
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The data is cast to TGroupProgramNotify without a type check. Only the
                // notification's group id is compared with this screen's.
                if (observable instanceof GroupProgramListObservable) {
                    if (((TGroupProgramNotify) data).getGroupId() == mGroupId) {
                        mProgramHandler.sendEmptyMessage(WHAT_REFRESH_DATA);
                    }
                } else if (observable instanceof CommonChangeObservable &&
                        ((CommonChangeObservable) observable).getType() == 8) {
                    // Records for other groups, or data that is not a StudyRecordVo, are ignored.
                    if (data != null && data instanceof StudyRecordVo) {
                        StudyRecordVo studyRecordVo = (StudyRecordVo) data;
                        if (studyRecordVo.getGroupId() != mGroupId) {
                            return;
                        }
                        if (!ArrayUtils.isEmpty(mProgramItemList)) {
                            for (GroupProgramListItemVo groupProgramListItemVo : mProgramItemList) {
                                // Only the first item whose video id matches the content id is
                                // updated, because the loop breaks after it.
                                if (studyRecordVo.getContentId() == groupProgramListItemVo.getVideoId()) {
                                    groupProgramListItemVo.setStudyTime(studyRecordVo.getStudyTime());
                                    groupProgramListItemVo.setContentDuration(studyRecordVo.getContentDuration());
                                    // Marks the item complete only when duration is positive and
                                    // study time equals it exactly. A study of 600 against a
                                    // duration of 600 sets status 1; 540 against 600 updates the
                                    // times but not the status.
                                    if (studyRecordVo.getContentDuration() > 0 &&
                                            studyRecordVo.getStudyTime() == studyRecordVo.getContentDuration()) {
                                        groupProgramListItemVo.setCompleteStatus(1);
                                    }
                                    mAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Undoes the subscriptions and observer registrations from onCreate. Without this the manager
     * check or the observers could call into a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes the pending manager check, so its consumer no longer runs after
        // destruction.
        mCompositeDisposable.clear();
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getProgramListObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxy().getProgramAddStudyRecordObservable().deleteObserver(this);
    }

    /**
     * Lets adapter rows report taps back to the activity, which decides navigation, board changes
     * and retries.
     */
    interface ItemClickCallback {
        /**
         * 点击item
         *
         * @param item
         */
        void onItemClick(int position, GroupProgramListItemVo item);

        /**
         * 更多
         * @param item
         */
        void onMoreClick(GroupProgramListItemVo item);

        /**
         * 点击加载更多刷新view
         */
        void onFooterViewClick();
    }

    /**
     * Binds one row per program plus one trailing footer row. Row content depends on the program's
     * live status, the user's group identity and showMoreView.
     */
    private class CustomAdapter extends RecyclerView.Adapter {
        private static final int TYPE_ITEM = 0;
        private static final int TYPE_FOOTER = 1;

        private List<GroupProgramListItemVo> dataList = new ArrayList<>();
        private Context context;
        private ItemClickCallback mMoreClickCallback;
        private boolean showMoreView;

        public CustomAdapter(Context context, List<GroupProgramListItemVo> data, ItemClickCallback callback) {
            // The given list replaces the default empty list, so the adapter reads the activity's
            // mProgramItemList directly.
            this.dataList = data;
            this.context = context;
            this.mMoreClickCallback = callback;
        }

        /**
         * Inflates without a parent, so the root layout parameters from the row layout files are
         * not applied.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_ITEM) {
                View view = View.inflate(context, R.layout.live_pop_program_item, null);
                CommonViewHolder holder = new CommonViewHolder(view);

                return holder;
            } else {
                View view = View.inflate(context, R.layout.live_item_all_program_list_footer, null);
                FootViewHolder holder = new FootViewHolder(view);

                return holder;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            // Positions below the data size are program rows; the single position equal to the
            // size is the footer.
            if (position < dataList.size()) {
                final GroupProgramListItemVo item = dataList.get(position);

                final CommonViewHolder commonHolder = (CommonViewHolder) holder;
                // Holders are reused, so the more button is hidden first and shown again only for
                // replay rows.
                commonHolder.mMoreIv.setVisibility(View.INVISIBLE);
                if (item != null) {
                    // Loads the cover with center crop and 6dp rounded corners, using the default
                    // course icon as placeholder and on error. Without a request manager the
                    // default icon is set directly.
                    final IImageRequestManager imageRequestManager = CCImageLoader.Companion.getMIImageRequestManager();
                    if (imageRequestManager != null && CCImageLoader.Companion.getMIImageRequestManager().getRequestManager(context) != null) {
                        CCImageLoader.Companion.getMIImageRequestManager().getRequestManager(context)
                                .load(item.getCoverUrl())
                                .apply(
                                        new RequestOptions()
                                                .transforms(
                                                        new CenterCrop(),
                                                        new RoundedCornersTransformation(ScreenUtils.dp2px(context, 6), 0, RoundedCornersTransformation.CornerType.ALL)
                                                )
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .placeholder(R.drawable.cc_core_default_icon_course))
                                .error(R.drawable.cc_core_default_icon_course)
                                .into(commonHolder.mProgramIv);
                    } else {
                        commonHolder.mProgramIv.setImageResource(R.drawable.cc_core_default_icon_course);
                    }


                    // Owner text prefers the nickname and falls back to the user name when the
                    // nickname is empty. Rows with no user info get empty text.
                    updateContentName(commonHolder.mProgramNameTv, item.getVideoName(), item);
                    UserInfoVo userInfoVo = item.getUserInfo();
                    if (userInfoVo != null) {
                        commonHolder.mProgramOwnerTv.setText(TextUtils.isEmpty(userInfoVo.getNickName()) ? userInfoVo.getUserName() : userInfoVo.getNickName());
                    } else {
                        commonHolder.mProgramOwnerTv.setText("");
                    }

                    // 学习进度百分比
                    int study = 0;
                    // Preview rows show the preview tag and a time range. The forecast dates are
                    // used when a forecast start exists, otherwise the live dates, formatted
                    // against the current time adjusted by the remote offset.
                    if (item.getLiveStatus() == 0) {
                        // 未直播
                        commonHolder.mProgramStateIv.setVisibility(View.VISIBLE);
                        commonHolder.mProgramStateIv.setImageDrawable(getResources().getDrawable(R.drawable.cc_core_icon_item_tag_forecast));
                        String ttime = "";
                        if (!TextUtils.isEmpty(item.getForecastStartDate())) {
                            if (11 == item.getLiveStatus()) {
                                ttime = DateTimeUtils.dateFormatV5(item.getForecastStartDate());
                            } else {
                                ttime = DateTimeUtils.mergeTwoDateV4(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset(), item.getForecastStartDate(), item.getForecastEndDate());
                            }
                        } else if (!TextUtils.isEmpty(item.getLiveStartDate())) {
                            if (11 == item.getLiveStatus()) {
                                ttime = DateTimeUtils.dateFormatV5(item.getLiveStartDate());
                            } else {
                                ttime = DateTimeUtils.mergeTwoDateV4(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset(), item.getLiveStartDate(), item.getLiveEndDate());
                            }
                        }
                        commonHolder.mProgramTimeTv.setText(ttime);
                        commonHolder.mRatingBar.setVisibility(View.GONE);
                    } else if (10 == item.getLiveStatus()) {
                        // 直播中
                        commonHolder.mProgramStateIv.setVisibility(View.VISIBLE);
                        commonHolder.mProgramStateIv.setImageDrawable(getResources().getDrawable(R.drawable.cc_core_icon_item_tag_live));
                        // Live rows show the live tag and the participant count in place of a
                        // time.
                        commonHolder.mProgramTimeTv.setText(String.format(getString(R.string.live_join_number), NumberUtils.processCountNumber(context, item.getLiveCount())));
                        commonHolder.mRatingBar.setVisibility(View.GONE);
                    } else if (11 == item.getLiveStatus()) {
                        commonHolder.mProgramStateIv.setVisibility(View.GONE);
                        // 回放中
                        String playCount = String.format(getString(R.string.live_program_play_count_format), NumberUtils.processCountNumber(context, item.getPlayCount()));
                        String str = "";
                        // Progress is shown only to group members. Non-members see the play count
                        // alone.
                        if (isGroupNumber(mGroupId)) {
                            if (item.getContentDuration() > 0) {
                                // Percent of content studied, with integer division truncating;
                                // 270 of 300 gives 90. A zero duration leaves it at 0.
                                study = (int) (item.getStudyTime() * 100 / item.getContentDuration());
                            }
                            // Completion wins over percent. A percent above 0 shows progress. The
                            // not-started text appears only when both study time and duration are
                            // 0. Any other case adds no progress text.
                            if (item.isStudyCompleted()) {
                                str = context.getResources().getString(R.string.live_program_study_completed); // 完成学习
                            } else if (study > 0) {
                                str = String.format(context.getResources().getString(R.string.live_program_study_format), String.valueOf(study)) + context.getResources().getString(R.string.live_program_study_rate); // 正在学习
                            } else if (item.getStudyTime() == 0 && item.getContentDuration() == 0) {
                                str = context.getResources().getString(R.string.live_program_study); // 未开始学习
                            }
                        }
                        // The play count is joined with the progress text by " | " when there is
                        // progress text; otherwise the play count stands alone.
                        String replayContent = playCount;
                        if (!TextUtils.isEmpty(str)) {
                            replayContent = String.format("%1$s | %2$s", replayContent, str);
                        }
                        LogUtils.d("CustomAdapter", "study     :: " + str);
                        LogUtils.d("CustomAdapter", "playCount :: " + playCount);
                        commonHolder.mProgramTimeTv.setText(replayContent);
                        // 隐藏评分
                        commonHolder.mRatingBar.setVisibility(View.GONE);
                        // The more button appears on replay rows only for managers, as reported by
                        // the isManager check in onCreate.
                        commonHolder.mMoreIv.setVisibility(showMoreView ? View.VISIBLE : View.INVISIBLE);
                        commonHolder.mMoreIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mMoreClickCallback != null) {
                                    mMoreClickCallback.onMoreClick(item);
                                }
                            }
                        });
                    } else {
                        commonHolder.mProgramStateIv.setVisibility(View.GONE);
                        commonHolder.mRatingBar.setVisibility(View.GONE);
                    }

                    // The listener is rebuilt on every bind, so it reports the position and item
                    // from this bind.
                    commonHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mMoreClickCallback != null) {
                                mMoreClickCallback.onItemClick(position, item);
                            }
                        }
                    });

                    // 圈内成员学习进度达到90%或已完成时，标题用淡色显示
                    boolean learnFinish = (study >= 90 || item.isStudyCompleted()) && isGroupNumber(mGroupId);
                    // Members see the title dimmed once study reaches 90 percent or the item is
                    // complete. study stays 0 outside the replay branch, so for other statuses
                    // only the completed flag can dim it.
                    commonHolder.mProgramNameTv.setTextColor(learnFinish ?
                            context.getResources().getColor(R.color.live_program_time_text_color)
                            : context.getResources().getColor(R.color.live_program_title_color));


                }
            } else {
                // Footer state comes from the activity flags: loading first, then retry after an
                // error, otherwise no more.
                FootViewHolder footViewHolder = (FootViewHolder) holder;
                // A refresh also sets mIsLoading, so the footer can show loading during a full
                // reload too.
                if (mIsLoading) {
                    footViewHolder.loadMoreFooterView.setFooterStatus(LoadMoreFooterView.LoadStatus.LOADING);
                } else if (mIsError) {
                    footViewHolder.loadMoreFooterView.setFooterStatus(LoadMoreFooterView.LoadStatus.RETRY);
                } else {
                    footViewHolder.loadMoreFooterView.setFooterStatus(LoadMoreFooterView.LoadStatus.NO_MORE);
                }
                // The retry listener forwards to onFooterViewClick, which only acts when a page
                // load has failed.
                footViewHolder.loadMoreFooterView.setOnRetryListener(new LoadMoreFooterView.OnRetryListener() {
                    @Override
                    public void onRetry() {
                        if (mMoreClickCallback != null) {
                            mMoreClickCallback.onFooterViewClick();
                        }
                    }
                });
            }
        }

        /**
         * Public replay items in a charged group get a try-learn icon before the name. Charged
         * here means the group's isCharge value is 1. All other items show the plain name.
         */
        private void updateContentName(TextView tv, String name, GroupProgramListItemVo item) {
            GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mGroupId);
            boolean isCharge = groupVo != null && groupVo.isCharge() == 1;
            if (item.isPublic() && item.getLiveStatus() == 11 && isCharge) {
                // 首字符替换为试学标签
                String tryLearn = "c " + name;
                // The name is prefixed with a placeholder character and a space. The image span
                // then covers only index 0 to 1, so the icon replaces the placeholder and the
                // space separates it from the name.
                SpannableString spannableString = new SpannableString(tryLearn);
                CenteredImageSpan2 centeredImageSpan = new CenteredImageSpan2(context, R.drawable.cc_pubres_content_tag_try_learn);
                spannableString.setSpan(centeredImageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tv.setText(spannableString);
            } else {
                tv.setText(name);
            }
        }

        @Override
        public int getItemCount() {
            // Always one more than the data size, because the footer row is shown even when the
            // list is empty.
            return dataList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the footer position, equal to the data size, gets the footer type.
            if (position < dataList.size()) {
                return TYPE_ITEM;
            } else {
                return TYPE_FOOTER;
            }
        }

        /**
         * Only stores the flag; the caller must notify the adapter for rows to redraw.
         */
        public void setShowMoreView(boolean show) {
            showMoreView = show;
        }
    }

    /**
     * Caches the row's views once at construction, so binding does not search the layout again.
     */
    private static class CommonViewHolder extends RecyclerView.ViewHolder {
        ImageView mProgramIv;
        ImageView mProgramStateIv;
        TextView mProgramNameTv;
        TextView mProgramTimeTv;
        TextView mProgramOwnerTv;
        StarRatingBar mRatingBar;
        ImageView mMoreIv;
        View mItemView;

        public CommonViewHolder(View view) {
            super(view);
            mItemView = view;
            mProgramIv = view.findViewById(R.id.iv_program_image);
            mProgramStateIv = view.findViewById(R.id.image_state);
            mProgramNameTv = view.findViewById(R.id.program_name);
            mProgramTimeTv = view.findViewById(R.id.program_time);
            mProgramOwnerTv = view.findViewById(R.id.program_owner_name);
            mRatingBar = view.findViewById(R.id.ratingStarBar);
            mMoreIv = view.findViewById(R.id.program_more);
        }
    }

    /**
     * Holds the footer's load-more view, whose status and retry listener are reset on every bind.
     */
    private static class FootViewHolder extends RecyclerView.ViewHolder {
        LoadMoreFooterView loadMoreFooterView;

        public FootViewHolder(View view) {
            super(view);
            loadMoreFooterView = view.findViewById(R.id.load_more_footer_view);
        }
    }

}
