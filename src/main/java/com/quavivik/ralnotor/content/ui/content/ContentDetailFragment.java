/*
 * Shows one program's detail page as a single RecyclerView of ContentItem blocks, with an anchor
 * tab bar that follows the scroll position and can jump to the evaluate and recommend sections.
 * loadProgramInfo fetches a ContentInfoVo. applyContentInfo then either routes a live, permitted
 * program into its group and closes the activity, or stores programInfo, groupInfo and
 * programmeInfo and calls buildItemList. buildItemList appends the sections in a fixed order and
 * starts separate async requests for series items, creator, seller state, ratings and
 * recommendations, whose callbacks later patch items in itemList in place and notify the adapter.
 * itemList is the one list the adapter reads, and evaluateTabIndex and recommendPosition record
 * where its section headers sit for the scroll listener and the anchor clicks. The host is driven
 * through ContentDetailCallback, and observers registered in onCreate are removed in onDestroy.
 */
package com.quavivik.ralnotor.content.ui.content;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.quavivik.ralnotor.business.content.vo.ContentListItemVo;
import com.quavivik.ralnotor.business.content.vo.ContentListStrutsVo;
import com.quavivik.ralnotor.business.content.vo.ProgrammeItem2Vo;
import com.quavivik.ralnotor.business.content.vo.ProgrammeSubscribeNtfVo;
import com.quavivik.ralnotor.business.content.vo.QueryContentUnitListDataVo;
import com.quavivik.ralnotor.business.group.object.GroupStatBaseInfo;
import com.quavivik.ralnotor.business.person.object.IsSellerResVo;
import com.quavivik.ralnotor.business.person.object.PersonFollowResVo;
import com.quavivik.ralnotor.business.tgroup.object.UserFollowRelationNotify;
import com.quavivik.ralnotor.content.R;
import com.quavivik.ralnotor.content.constant.ContentBottomState;
import com.quavivik.ralnotor.content.object.ContentInfoException;
import com.quavivik.ralnotor.content.ui.content.delegate.ContentInfoDelegate;
import com.quavivik.ralnotor.content.ui.content.delegate.ContentRateDelegate;
import com.quavivik.ralnotor.content.ui.content.view.ContentAnchorView;
import com.quavivik.ralnotor.content.ui.content.vo.ContentInfoVo;
import com.quavivik.ralnotor.content.ui.widget.ContentExceptionView;
import com.quavivik.ralnotor.core.widget.LoadMoreFooterView;
import com.quavivik.ralnotor.evaluate.impl.RatingContentImpl;
import com.quavivik.ralnotor.model.business.RatingVo;
import com.quavivik.ralnotor.model.business.UserRatingInfo;
import com.quavivik.ralnotor.model.content.ContentUnitListVo;
import com.quavivik.ralnotor.model.content.ProgramInfoVo;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import com.quavivik.ralnotor.widget.BottomItemDialog;
import com.quavivik.ralnotor.widget.recyclerview.layoutmanager.TopLayoutManager;
import com.quavivik.hsrating.model.Rating;
import com.quavivik.hsrating.model.RatingAllTags;
import com.quavivik.hsrating.view.RatingHeaderView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import common.LoginManager;
import common.UserInfoManager;
import common.ModuleRouter;
import common.GroupEnterRouter;
import common.CategoryRouter;
import common.ApiManager;
import common.RecommendListResponse;
import common.SubscribeObservable;
import common.CreatorInfo;
import common.FollowObservable;
import common.ResponseCallback;
import common.CallbackWrapper;
import common.EventTracker;
import common.ToastUtils;
import common.CreatorNameSaver;
import common.CreatorNameHolder;
import common.ContentAdapter;
import common.RatingLoader;
import common.ContentInfoLoader;
import common.SubscribeDialog;
import common.ItemActionDelegate;
import common.ItemClickDelegate;
import common.InfoItem;
import common.RatingSummaryItem;
import common.ContentItem;
import common.LoadMoreItem;
import common.SeriesItem;
import common.SectionHeaderItem;
import common.CreatorItem;
import common.RecommendCardItem;
import common.EvaluateItem;
import common.PayDialog;
import common.GroupStatTracker;
import common.DialogCallback;
import common.DialogHelper;
import common.RatingConverter;
import common.ProgramListResponse;
import common.ActivityHelper;
import common.CollectionUtils;
import common.Logger;
import common.NetworkUtils;
import common.RatingData;
import common.DisposableHolder;
import common.ResultConsumer;

/**
 * 直播内容页 Fragment
 */
public class ContentDetailFragment extends AbstractFragment
        implements ContentExceptionView.OnClickActionListener,
                   ContentInfoDelegate.OnInfoActionListener,
                   ItemActionDelegate.Listener,
                   ItemClickDelegate.Callback,
                   Observer,
                   ContentRateDelegate.RateListener,
                   LoadMoreFooterView.OnLoadMoreListener
{
    // --- state
    private static final String BKEY_CONTENT_ID = "content_id";
    /**
     * Stored as a string argument and parsed to a long when read; an empty string becomes series
     * id 0.
     */
    private static final String BKEY_SERIES_ID = "series_id";
    /**
     * When true, applyContentInfo neither redirects a live program into its group nor sends the
     * program view event.
     */
    private static final String BKEY_FROM_LIVING = "from_living";

    /**
     * Compared with item video ids as strings, built with "" + id or String.valueOf, so it must
     * hold the plain decimal form; replaced by programInfo.getVideoId() once content info arrives.
     */
    private String videoId;
    /**
     * 0 when no series was given and -1 after reset; overwritten from programmeInfo on each load,
     * and addSeriesItems compares it with the cached seriesBlock to decide whether to reuse it.
     */
    private long seriesId;
    /**
     * Taken from programInfo on load and -1 after reset; used by the routers, trackers and
     * SubscribeDialog.
     */
    private int groupId;
    private boolean fromLiving;
    /**
     * Set by openGroupPurchase for a charged group and cleared by reset; the host reads it through
     * isChargeGranted.
     */
    private boolean chargeGranted;
    /**
     * Last value pushed by updatePlayCount; 0 means none yet, and the series and creator loaders
     * copy it onto the current video's entry only when it is above 0.
     */
    private int playCount;
    /**
     * itemList index of the evaluate section header, or 0 when there is none. The rating summary
     * is always at index 0 of a built list, so a real header is never at 0 and 0 can safely mean
     * absent.
     */
    private int evaluateTabIndex;
    /**
     * itemList index of the recommend header, 0 when absent; loadRecommendList sets it back to 0
     * when no recommendations come back.
     */
    private int recommendPosition;
    /**
     * Armed by an anchor recommend click so the next scroll callback shows the recommend tab and
     * reports a touch, instead of picking the tab from the first visible item.
     */
    private boolean pendingRecommendScroll;
    /**
     * Armed by an anchor rate click, only when the list can still scroll down; consumed by the
     * first scroll callback after the jump.
     */
    private boolean pendingRateScroll;
    /**
     * Tab last reported by trackTabSwitch: 0 detail, 1 rate, 2 recommend.
     */
    private int lastTrackedTab = 0;

    // --- child item system
    private List<ContentItem> itemList = new ArrayList<ContentItem>();
    /**
     * Created once, by the first buildItemList, over this same itemList instance; later rebuilds
     * mutate that list in place and notify, so itemList must never be reassigned.
     */
    private ContentAdapter adapter;

    // --- Views
    private RecyclerView recyclerView;
    /**
     * Anchor jumps go through scrollToPositionWithOffset on this manager; the scroll listener
     * reads first visible positions through its LinearLayoutManager type.
     */
    private TopLayoutManager layoutManager;
    /**
     * Hidden until updateAnchorState makes it visible after a successful load.
     */
    private ContentAnchorView anchorView;
    /**
     * Shown by showExceptionStatus with a status code; its retry button reaches onRetryClick.
     */
    private ContentExceptionView exceptionView;

    // --- 相关数据
    private ProgramInfoVo programInfo;
    /**
     * May be null; a null group counts as not charged, blocks recommendations and makes
     * onJoinClick show the missing-group dialog.
     */
    private GroupStatBaseInfo groupInfo;
    /**
     * Series data for the current content; its series id overrides seriesId on load, and update
     * adjusts its subscribe count and flag.
     */
    private ProgrammeItem2Vo programmeInfo;
    /**
     * This and the next two containers host the programme, intro and evaluate child fragments;
     * each stays gone unless its panel is open.
     */
    private View programmeContainer;
    private View introContainer;
    private View evaluateContainer;

    /**
     * Collects the subscriptions from the content info and rating loaders so onDestroy can clear
     * them; the callback-based API requests are instead guarded by isActivityGone.
     */
    private DisposableHolder disposables = new DisposableHolder();
    /**
     * Series block kept across reloads, so moving to another content of the same series keeps the
     * items already loaded instead of starting over.
     */
    private SeriesItem seriesBlock;
    /**
     * The host; every use is null-checked, so the fragment works without one.
     */
    private ContentDetailCallback callback;

    /**
     * Same as newInstanceWithLiving with fromLiving false.
     */
    public static ContentDetailFragment newInstance(String contentId, String seriesId)
    {
        return newInstanceWithLiving(contentId, seriesId, false);
    }

    public static ContentDetailFragment newInstanceWithLiving(String contentId, String seriesId, boolean fromLiving)
    {
        // Values go into the argument Bundle rather than fields, so the platform restores them
        // when it recreates the fragment.
        ContentDetailFragment fragment = new ContentDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BKEY_CONTENT_ID, contentId);
        bundle.putString(BKEY_SERIES_ID, seriesId);
        bundle.putBoolean(BKEY_FROM_LIVING, fromLiving);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reads the arguments and registers the observers; a series string that is not a number prints
     * its stack trace and leaves seriesId at its default 0.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            videoId = args.getString(BKEY_CONTENT_ID, "");
            String seriesStr = args.getString(BKEY_SERIES_ID, "");
            try {
                seriesId = TextUtils.isEmpty(seriesStr) ? 0 : Long.parseLong(seriesStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            fromLiving = args.getBoolean(BKEY_FROM_LIVING, false);
        }
        // Registered here and removed in onDestroy; notifications that arrive before the list is
        // built walk an empty itemList and change nothing.
        registerObservers();
    }

    private void registerObservers()
    {
        // Both notifiers deliver to update, which dispatches on the Observable's type and the
        // payload.
        ApiManager.getInstance().getNotifier().getProfileNotifier().addObserver(this);
        ApiManager.getInstance().getNotifier().getFollowNotifier().addObserver(this);
    }

    private void unregisterObservers()
    {
        ApiManager.getInstance().getNotifier().getProfileNotifier().deleteObserver(this);
        ApiManager.getInstance().getNotifier().getFollowNotifier().deleteObserver(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // With a null root the inflated view is not attached here; the fragment manager attaches
        // the returned view itself.
        return inflater.inflate(R.layout.cc_content_fragment_content_refactor, null);
    }

    /**
     * Wires the list, the scroll listener and the anchor tabs, hides every panel and then starts
     * loadProgramInfo, so each new view triggers a fresh load.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.content_recycler_view);
        layoutManager = new TopLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The tab is re-synced on every scroll step and again when scrolling settles to idle.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    syncAnchorWithScroll(recyclerView);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                syncAnchorWithScroll(recyclerView);
            }

            // Picks the tab from the first visible adapter position compared with the section
            // header indexes; when both indexes are 0 nothing changes.
            private void syncAnchorWithScroll(RecyclerView rv)
            {
                RecyclerView.LayoutManager lm = rv.getLayoutManager();
                if (lm instanceof LinearLayoutManager) {
                    int topPosition = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
                    // While an anchor jump is pending, the first callback shows the clicked tab
                    // and clears the flag; position-based selection resumes from the next
                    // callback.
                    boolean update = !pendingRateScroll && !pendingRecommendScroll;
                    if (update) {
                        // With both sections, e.g. evaluateTabIndex 4 and recommendPosition 7:
                        // first visible 2 gives detail, 5 gives rate, 9 gives recommend.
                        if (recommendPosition > 0 && evaluateTabIndex > 0) {
                            if (topPosition < evaluateTabIndex) {
                                anchorView.setContentAnchorDetailStatus();
                                trackTabSwitch(0, false);
                            } else if (topPosition >= evaluateTabIndex && topPosition < recommendPosition) {
                                anchorView.setContentAnchorRateStatus();
                                trackTabSwitch(1, false);
                            } else if (topPosition >= recommendPosition) {
                                anchorView.setContentAnchorRecommendStatus();
                                trackTabSwitch(2, false);
                            }
                        } else if (evaluateTabIndex > 0) {
                            if (topPosition < evaluateTabIndex) {
                                anchorView.setContentAnchorDetailStatus();
                                trackTabSwitch(0, false);
                            } else if (topPosition >= evaluateTabIndex) {
                                anchorView.setContentAnchorRateStatus();
                                trackTabSwitch(1, false);
                            }
                        } else if (recommendPosition > 0) {
                            if (topPosition < recommendPosition) {
                                anchorView.setContentAnchorDetailStatus();
                                trackTabSwitch(0, false);
                            } else if (topPosition >= recommendPosition) {
                                anchorView.setContentAnchorRecommendStatus();
                                trackTabSwitch(2, false);
                            }
                        }
                    } else {
                        // update is false here, so when pendingRateScroll is clear
                        // pendingRecommendScroll must be the set flag.
                        if (pendingRateScroll) {
                            anchorView.setContentAnchorRateStatus();
                            pendingRateScroll = false;
                            trackTabSwitch(1, true);
                        } else {
                            anchorView.setContentAnchorRecommendStatus();
                            pendingRecommendScroll = false;
                            trackTabSwitch(2, true);
                        }
                    }
                }
            }
        });

        anchorView = (ContentAnchorView) view.findViewById(R.id.content_anchor_view);
        // Tab clicks set the pending flags first and then scroll, so the scroll callback produced
        // by the jump sees them.
        anchorView.setOnAnchorViewClickListener(new ContentAnchorView.OnAnchorViewClickListener()
        {
            @Override
            public void onDetailClick()
            {
                // Both flags are cleared so the position rule picks detail when the list reaches
                // the top.
                pendingRecommendScroll = false;
                pendingRateScroll = false;
                scrollToPosition(0, 0);
            }

            @Override
            public void onRateClick()
            {
                // The rate tab is shown at once either way; the flag is armed only when there is
                // room to scroll, so the scroll callback that follows keeps the rate tab. When
                // evaluateTabIndex is 0 the jump goes to the top of the list.
                if (canScrollDown()) {
                    pendingRecommendScroll = false;
                    pendingRateScroll = true;
                }
                anchorView.setContentAnchorRateStatus();
                scrollToPosition(evaluateTabIndex, 0);
            }

            @Override
            public void onRecommendClick()
            {
                // Always armed, since a jump to the recommend header is expected to produce a
                // scroll callback.
                pendingRecommendScroll = true;
                pendingRateScroll = false;
                scrollToPosition(recommendPosition, 0);
            }

            @Override
            public void onAnchorClick()
            {
                // Tapping the anchor itself is handled by the host.
                if (callback != null) {
                    callback.onAnchorClick();
                }
            }
        });
        exceptionView = (ContentExceptionView) view.findViewById(R.id.content_exception_view);
        exceptionView.setOnClickActionListener(this);

        programmeContainer = view.findViewById(R.id.content_programme_container);
        introContainer = view.findViewById(R.id.content_intro_container);
        evaluateContainer = view.findViewById(R.id.content_evaluate_container);

        // Both stay hidden until the load settles: updateAnchorState shows the anchor and
        // showExceptionStatus shows the error view.
        anchorView.setVisibility(View.GONE);
        exceptionView.setVisibility(View.GONE);

        programmeContainer.setVisibility(View.GONE);
        introContainer.setVisibility(View.GONE);
        loadProgramInfo();
    }

    /**
     * Does nothing before onViewCreated has created the list; offset 0 puts the target item at the
     * top edge.
     */
    public void scrollToPosition(int pos, int offset)
    {
        if (recyclerView != null && layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(pos, offset);
        }
    }

    /**
     * Compares the scroll offset with the largest reachable offset. Example: range 3000 and extent
     * 1000 give a max of 2000; offset 1998 returns true and 1999 returns false, so the last pixel
     * counts as the bottom. Content no taller than the view gives max 0 and returns false.
     */
    private boolean canScrollDown()
    {
        if (recyclerView == null) {
            return false;
        }
        int currentOffset = recyclerView.computeVerticalScrollOffset();
        int range = recyclerView.computeVerticalScrollRange();
        int extent = recyclerView.computeVerticalScrollExtent();
        int maxOffset = range - extent;
        if (maxOffset == 0) {
            return false;
        }
        return currentOffset < maxOffset - 1;
    }

    /**
     * Observers are removed before super.onDestroy, and the content info and rating subscriptions
     * held in disposables are cleared.
     */
    @Override
    public void onDestroy()
    {
        unregisterObservers();
        disposables.clear();
        super.onDestroy();
    }

    /**
     * Retry does not call loadProgramInfo; it asks the host to refresh.
     */
    @Override
    public void onRetryClick()
    {
        if (callback != null) {
            callback.onRefresh();
        }
    }

    /**
     * Returns the page to a blank loading state. It touches the containers without null checks, so
     * it must run after onViewCreated. itemList is cleared in place because the adapter holds the
     * same list; seriesBlock and programInfo are kept, so a following load in the same series can
     * reuse the cached series block.
     */
    public void reset()
    {
        scrollToPosition(0, 0);
        programmeContainer.setVisibility(View.GONE);
        introContainer.setVisibility(View.GONE);
        evaluateContainer.setVisibility(View.GONE);
        if (callback != null) {
            callback.setLoadingVisible(true);
        }
        exceptionView.setVisibility(View.GONE);
        anchorView.reset();
        itemList.clear();
        playCount = 0;
        chargeGranted = false;
        evaluateTabIndex = 0;
        recommendPosition = 0;
        lastTrackedTab = 0;
        // -1 marks no series until setIds or the next load sets a real value.
        seriesId = -1;
        groupId = -1;

        // The adapter is notified of the now empty list before it is released.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.release();
        }
    }

    /**
     * Same parsing as onCreate: empty gives 0, and an unparsable string prints its trace and keeps
     * the current value, e.g. -1 after reset; loadProgramInfo reads both ids set here.
     */
    public void setIds(String contentId, String seriesIdStr)
    {
        videoId = contentId;
        try {
            seriesId = TextUtils.isEmpty(seriesIdStr) ? 0 : Long.parseLong(seriesIdStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Becomes true only through openGroupPurchase or setChargeGranted.
     */
    public boolean isChargeGranted()
    {
        return chargeGranted;
    }

    public void setChargeGranted(boolean granted)
    {
        chargeGranted = granted;
    }

    // --- Data Loading

    /** Load program info from API */
    public void loadProgramInfo()
    {
        // The host gets state 1 before the request and state 2 after the result or the error, so
        // the two always come in pairs for one load.
        if (callback != null) {
            callback.onStateChanged(1);
        }

        // The series id is sent as text, so 0 goes as "0" and -1 as "-1".
        ContentInfoLoader loader = new ContentInfoLoader();
        disposables.add(loader.load(getUserId(), videoId, String.valueOf(seriesId))
                .subscribe(new ResultConsumer()
                {
                    @Override
                    public void accept(Object o1) throws Exception
                    {
                        handleContentInfo((ContentInfoVo) o1);
                    }

                    public void handleContentInfo(ContentInfoVo vo) throws Exception
                    {
                        // A null result shows exception status 4, and the host still receives the
                        // null through onContentInfoChanged.
                        if (vo == null) {
                            showExceptionStatus(4);
                        } else {
                            applyContentInfo(vo);
                        }
                        if (callback != null) {
                            callback.onContentInfoChanged(vo);
                        }
                        if (callback != null) {
                            callback.onStateChanged(2);
                        }
                    }
                }, new ResultConsumer()
                {
                    @Override
                    public void accept(Object o1) throws Exception
                    {
                        handleError((Throwable) o1);
                    }

                    public void handleError(Throwable e) throws Exception
                    {
                        Logger.info("ContentDetailFragment", "getProgramInfo..........error >> " + e.toString());
                        // Two result codes of ContentInfoException map to their own statuses, 1
                        // and 2; any other code and any other error type show status 4.
                        if (e instanceof ContentInfoException) {
                            if (((ContentInfoException) e).getResult() == -43025) {
                                showExceptionStatus(1);
                            } else if (((ContentInfoException) e).getResult() == -40402) {
                                showExceptionStatus(2);
                            } else {
                                showExceptionStatus(4);
                            }
                        } else {
                            showExceptionStatus(4);
                        }
                        // Even on error the host is told the info is now null, and then that
                        // loading has ended.
                        if (callback != null) {
                            callback.onContentInfoChanged(null);
                        }
                        if (callback != null) {
                            callback.onStateChanged(2);
                        }
                    }
                }));
    }

    /**
     * Program info missing from the result shows status 2 and builds nothing. Otherwise the
     * program either leaves for its group or is stored and drawn.
     */
    private void applyContentInfo(ContentInfoVo vo)
    {
        ProgramInfoVo pi = vo.getProgramInfoVo();
        if (pi == null) {
            showExceptionStatus(2);
            return;
        }
        GroupStatBaseInfo gi = vo.getGroupStatBaseInfo();
        boolean hasRight = pi.hasPermission();
        boolean charge = gi != null && gi.isCharge();

        // A live program the user may watch, opened from outside a live room, goes straight into
        // its group; nothing is stored and no list is built on this path.
        if (pi.isInLive() && hasRight && !fromLiving) {
            GroupEnterRouter router = ModuleRouter.getInstance().getRouter(GroupEnterRouter.class);
            if (router != null) {
                router.enterGroup(getActivity(), pi.getGroupId(), gi != null ? gi.getGroupName() : "");
            }
            // The activity is finished first, and then the same activity reference is passed to
            // restartToHome.
            getActivity().finish();
            ActivityHelper.restartToHome(getActivity());
        } else {
            // All later loaders and click handlers read these three fields, so they are set before
            // any item is built.
            programInfo = pi;
            groupInfo = gi;
            programmeInfo = vo.getProgrammeInfoVo();
            if (programmeInfo != null) {
                seriesId = programmeInfo.getSeriesId();
            }
            // The server's ids replace the requested ones, so later requests and comparisons use
            // the loaded content's values.
            videoId = programInfo.getVideoId();
            groupId = programInfo.getGroupId();

            if (!fromLiving) {
                GroupStatTracker.trackProgramView(getActivity(), programInfo.getLiveStatusDesc(), LoginManager.getInstance().getUserId(), videoId);
            }

            // With neither permission nor a charged group, only exception status 0 is shown and no
            // list is built; a charged group still gets the full page without permission.
            if (!hasRight && !charge) {
                showExceptionStatus(0);
            } else {
                updateAnchorState(programInfo, groupInfo);
                buildItemList(programInfo, groupInfo, programmeInfo, vo.getContentListStrutsVo());
            }
        }
    }

    /**
     * Does nothing before the view exists; it shows the error view over whatever else is visible
     * without hiding the list.
     */
    public void showExceptionStatus(int status)
    {
        if (exceptionView != null) {
            exceptionView.setVisibility(View.VISIBLE);
            exceptionView.setStatus(status);
        }
    }

    /**
     * The state starts as CHARGE_FORECAST. Live with permission gives LIVING; live status 11 gives
     * a REVIEW state when isUnderReview holds, else a FORECAST state; status 0 gives a FORECAST
     * state; canShowRecommend chooses PUBLIC over CHARGE. Example: status 11, review status 21,
     * public, recommend not hidden, uncharged group gives PUBLIC_REVIEW; any other live status
     * keeps CHARGE_FORECAST.
     */
    public void updateAnchorState(ProgramInfoVo pi, GroupStatBaseInfo gi)
    {
        ContentAnchorView.ContentAnchorViewState state = ContentAnchorView.ContentAnchorViewState.ANCHOR_VIEW_CHARGE_FORECAST;
        if (pi != null) {
            boolean showRec = canShowRecommend(pi, gi);
            if (pi.isInLive() && pi.hasPermission()) {
                state = ContentAnchorView.ContentAnchorViewState.ANCHOR_VIEW_LIVING;
            } else if (pi.getLiveStatus() == 11) {
                if (isUnderReview(pi)) {
                    if (showRec) {
                        state = ContentAnchorView.ContentAnchorViewState.ANCHOR_VIEW_PUBLIC_REVIEW;
                    } else {
                        state = ContentAnchorView.ContentAnchorViewState.ANCHOR_VIEW_CHARGE_REVIEW;
                    }
                } else {
                    if (showRec) {
                        state = ContentAnchorView.ContentAnchorViewState.ANCHOR_VIEW_PUBLIC_FORECAST;
                    } else {
                        state = ContentAnchorView.ContentAnchorViewState.ANCHOR_VIEW_CHARGE_FORECAST;
                    }
                }
            } else if (pi.getLiveStatus() == 0) {
                if (showRec) {
                    state = ContentAnchorView.ContentAnchorViewState.ANCHOR_VIEW_PUBLIC_FORECAST;
                } else {
                    state = ContentAnchorView.ContentAnchorViewState.ANCHOR_VIEW_CHARGE_FORECAST;
                }
            }
        }
        // The anchor appears only from here, after a successful load that has permission or a
        // charged group.
        anchorView.setVisibility(View.VISIBLE);
        anchorView.setState(state);
    }

    // --- Build Item List

    /** Build item list from program info */
    private void buildItemList(ProgramInfoVo pi, GroupStatBaseInfo gi, ProgrammeItem2Vo progItemVo, ContentListStrutsVo contentListStruts)
    {
        // Sections go in a fixed order: rating summary, series, creator, group info, evaluate,
        // recommend. The header indexes are taken with indexOf right after each header is added,
        // so this order decides them, and the async callbacks find their items by type.
        // evaluateTabIndex and recommendPosition are zeroed by reset, not here.
        itemList.clear();
        addRatingSummary(pi, gi);
        addSeriesItems(pi, gi, progItemVo, contentListStruts);
        addCreatorSection(pi, gi, progItemVo);
        addInfoItem(pi, gi);
        addEvaluateSection(pi, gi);
        addRecommendSection(pi, gi);

        // The first build creates the adapter and attaches every listener; later builds only
        // notify it.
        if (adapter == null) {
            adapter = new ContentAdapter(getActivity(), itemList);
            adapter.setInfoActionListener(this);
            adapter.setRateListener(this);
            adapter.setItemClickListener(this);
            adapter.setLoadMoreListener(this);
            adapter.setItemActionListener(this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    // --- Item Builders

    private void addRatingSummary(ProgramInfoVo pi, GroupStatBaseInfo gi)
    {
        // Always the first item, which is why a header index of 0 can mean that no header exists.
        RatingSummaryItem item = new RatingSummaryItem();
        fillItemFields(pi, gi, item);
        item.setProgramInfo(pi);
        itemList.add(item);
    }

    private void addSeriesItems(ProgramInfoVo pi, GroupStatBaseInfo gi, ProgrammeItem2Vo piv, ContentListStrutsVo cls)
    {
        // check existing cached series
        boolean reuse = false;
        // Reuse requires a cached block whose series id equals seriesId, which applyContentInfo
        // has just taken from programmeInfo. Example: the last content was in series 88 and the
        // new one is too, so the block is reused.
        if (seriesBlock != null && seriesBlock.getSeries() != null) {
            if (seriesId == seriesBlock.getSeries().getSeriesId()) {
                reuse = true;
            }
        }
        if (reuse) {
            fillItemFields(pi, gi, seriesBlock);
            // The cached video count is copied onto the new programme object before that object
            // replaces the block's series.
            piv.setVideoCount(seriesBlock.getSeries().getVideoCount());
            seriesBlock.setSeries(piv);

            // update their states
            if (!TextUtils.isEmpty(videoId) && !CollectionUtils.isEmpty(seriesBlock.getItems())) {
                for (ContentListItemVo its : seriesBlock.getItems()) {
                    if (videoId.equals("" + its.getVideoId())) {
                        its.setSelected(true);
                        if (playCount > 0) {
                            its.setPlayCount(playCount);
                        }
                    } else {
                        its.setSelected(false);
                    }
                }
                // When only part of the series is loaded, the items around the new video are
                // requested, excluding entries already in the block.
                if (seriesBlock.getItems().size() < seriesBlock.getAllItems().size()) {
                    loadProgrammeContentList(buildSurroundingUnits(seriesBlock.getUnitList(), seriesBlock.getItems()), 0);
                }
            }
            itemList.add(seriesBlock);
        } else {
            // The cache is dropped, and a new block is built only when programme info and at least
            // one content unit exist.
            seriesBlock = null;
            if (piv != null && cls != null && !CollectionUtils.isEmpty(cls.getUnitList())) {
                SeriesItem item = new SeriesItem();
                fillItemFields(pi, gi, item);
                item.setUnitList(cls.getUnitList());
                item.setSeries(piv);
                item.setContentIds(collectContentIds(cls));
                // The first request excludes nothing; its result is written into the SeriesItem
                // found in itemList.
                loadProgrammeContentList(getSurroundingUnits(cls.getUnitList()), 0);
                seriesBlock = item;
                itemList.add(item);
            }
        }
    }

    private void addCreatorSection(ProgramInfoVo pi, GroupStatBaseInfo gi, ProgrammeItem2Vo piv)
    {
        // Starts with a CreatorInfo holding just the user id; loadCreatorInfo later fills this
        // item in or removes it.
        CreatorItem item = new CreatorItem();
        fillItemFields(pi, gi, item);

        CreatorInfo creator = new CreatorInfo();
        creator.setUserId(pi.getCreateUserId());
        item.setCreator(creator);

        // load creator data (async)
        loadCreatorInfo(pi.getCreateUserId());

        // load creator settled in status
        loadSellerState(pi.getCreateUserId());

        // Series id 0 when the content has no programme info.
        item.setSeriesId(piv != null ? piv.getSeriesId() : 0);
        itemList.add(item);
    }

    private void addInfoItem(ProgramInfoVo pi, GroupStatBaseInfo gi)
    {
        // The info block appears only when group info exists.
        if (gi != null) {
            InfoItem item = new InfoItem();
            fillItemFields(pi, gi, item);
            itemList.add(item);
        }
    }

    private void addEvaluateSection(ProgramInfoVo pi, GroupStatBaseInfo gi)
    {
        // Content under review gets a titled header and an EvaluateItem with empty rating data
        // (score 0, no ratings) that loadEvaluateData fills in later; other content with live
        // status 11 only refreshes the summary through loadRatingList.
        if (isUnderReview(pi)) {
            SectionHeaderItem header = new SectionHeaderItem(getActivity().getResources().getString(R.string.cc_content_evaluate));
            itemList.add(header);

            EvaluateItem item = new EvaluateItem();
            fillItemFields(pi, gi, item);
            // videoId must be a decimal number here, since it is parsed with Long.parseLong.
            item.setVideoId(Long.parseLong(videoId));
            item.setCreatorId(pi.getCreateUserId());
            item.setVideoName(pi.getVideoName());
            item.setDescription("");

            // The reviewable and rated flags are read from the new item as they stand before being
            // replaced by the result.
            boolean canEvaluate = isReviewApproved(pi, item.isReviewable(), item.isRated());
            item.setReviewable(canEvaluate);
            List<Rating> ratingList = new ArrayList<>();
            RatingContentImpl rc = new RatingContentImpl();
            rc.setContentID(videoId);
            RatingHeaderView.HeaderData header_default = new RatingHeaderView.HeaderData(0.0f, 0L, null, new RatingAllTags());
            item.setRatingData(new RatingData(ratingList, rc, header_default, false));
            itemList.add(item);

            // Read after both the header and the item have been added; indexOf locates the header
            // itself.
            evaluateTabIndex = itemList.indexOf(header);
            loadEvaluateData(pi.getVideoId());
        } else {
            if (pi.getLiveStatus() == 11) {
                loadRatingList(pi.getVideoId());
            }
        }
    }

    private void addRecommendSection(ProgramInfoVo pi, GroupStatBaseInfo gi)
    {
        // The header goes in with a LOADING footer, which loadRecommendList replaces with cards
        // and a NO_MORE footer, removes together with the header, or turns into RETRY.
        if (canShowRecommend(pi, gi)) {
            SectionHeaderItem header = new SectionHeaderItem(getActivity().getResources().getString(R.string.cc_content_tab_recommend));
            fillItemFields(pi, gi, header);
            itemList.add(header);
            // Taken before the footer is added, so it points at the header, which the recommend
            // tab scrolls to.
            recommendPosition = itemList.indexOf(header);

            LoadMoreItem loadMore = new LoadMoreItem();
            loadMore.setLoadStatus(LoadMoreFooterView.LoadStatus.LOADING);
            itemList.add(loadMore);
            loadRecommendList();
        }
    }

    private void fillItemFields(ProgramInfoVo pi, GroupStatBaseInfo gi, ContentItem item)
    {
        // Copies the program fields shared by every item type; with a null program or item it does
        // nothing.
        if (pi == null || item == null) {
            return;
        }
        item.setVideoId(pi.getVideoId());
        item.setGroupId(pi.getGroupId());
        item.setLiveStatus(pi.getLiveStatus());
        item.setAuditStatus(pi.getAuditStatus());
        item.setUserIdentity(pi.getUserIdentity());
        item.setDeleteStatus(pi.getDeleteStatus());
        item.setReviewStatus(pi.getReviewStatus());
        item.setPermissionSetting(pi.getPermissionSetting());
        item.setHlsUrl(pi.getHlsUrl());
        item.setPowerCode(pi.getPowerCode());
        item.setUserSign(pi.getUserSign());
        item.setVideoUrl(pi.getVideoUrl());
        item.setCreatorId(pi.getCreateUserId());
        item.setGroupInfo(gi);
    }

    private boolean canShowRecommend(@NonNull ProgramInfoVo pi, GroupStatBaseInfo gi)
    {
        // All four conditions must hold: public, recommend not hidden, live status other than 10
        // and a known uncharged group. Example: public, not hidden, status 11 and gi with isCharge
        // false give true; gi null gives false.
        final boolean byLiveStatus = pi.getLiveStatus() != 10;
        final boolean byGroupCharge = gi != null && !gi.isCharge();

        return pi.isPublic() && !pi.isHideRecommend() && byLiveStatus && byGroupCharge;
    }

    // --- Rating & Evaluate

    private void loadEvaluateData(String contentId)
    {
        // The loader yields a Pair of RatingData for the EvaluateItem and RatingVo for the rating
        // summary; a result arriving after the activity is gone is dropped.
        RatingLoader ratingLoader = new RatingLoader();
        disposables.add(ratingLoader.load(contentId).subscribe(new ResultConsumer()
        {
            @Override
            public void accept(Object o1) throws Exception
            {
                handleRatingPair((Pair) o1);
            }

            public void handleRatingPair(Pair<RatingData, RatingVo> pair) throws Exception
            {
                if (isActivityGone()) {
                    return;
                }
                if (pair.first != null && pair.second != null) {
                    RatingData ratingData = pair.first;
                    RatingVo ratingVo = pair.second;

                    boolean s1 = false;
                    boolean s2 = false;
                    // The adapter is notified for every item the loop visits, matching or not,
                    // until both targets are found.
                    if (!CollectionUtils.isEmpty(itemList)) {
                        for (ContentItem item : itemList) {
                            if (item instanceof EvaluateItem) {
                                EvaluateItem ei = (EvaluateItem) item;
                                ei.setRatingData(ratingData);
                                // The anchor shows a score only when it is at least 5.
                                if (ratingData.getSummary().getScore() >= 5 && anchorView != null) {
                                    anchorView.setRatingScore(ratingData.getSummary().getScore());
                                }
                                s2 = true;
                            } else if (item instanceof RatingSummaryItem) {
                                RatingSummaryItem rsi = (RatingSummaryItem) item;
                                rsi.setRating(ratingVo);
                                s1 = true;
                            }
                            if (adapter != null) {
                                adapter.notifyItemChanged(itemList.indexOf(item), true);
                            }
                            if (s1 && s2) {
                                break;
                            }
                        }
                    }
                } else {
                    Logger.debug("ContentDetailFragment", "initEvaluateData >>> data is null");
                }
            }
        }, new ResultConsumer()
        {
            @Override
            public void accept(Object o1) throws Exception
            {
                handleError((Throwable) o1);
            }

            // Errors are ignored, so the evaluate item keeps its placeholder rating data.
            public void handleError(Throwable e) throws Exception
            {
            }
        }));
    }

    /**
     * True only for live status 11 with review status 21, and when the item is reviewable it must
     * also be rated. Example: reviewable true and rated false give false; reviewable false gives
     * true.
     */
    private boolean isReviewApproved(ProgramInfoVo pi, boolean reviewable, boolean rated)
    {
        return (pi.getLiveStatus() == 11)
                && (pi.getReviewStatus() == 21)
                && (reviewable ? rated : true);
    }

    /**
     * Live status 11 with a review status other than 20 and 0. Example: review status 21 gives
     * true and 0 gives false.
     */
    private boolean isUnderReview(ProgramInfoVo pi)
    {
        return (pi.getLiveStatus() == 11)
                && (pi.getReviewStatus() != 20)
                && (pi.getReviewStatus() != 0);
    }

    // --- Click Handlers

    @Override
    public void onEvaluateClick(EvaluateItem evaluateItem)
    {
        // Panel pattern shared with the intro and programme panels: show the container, hide the
        // host's loading view, drop any old child with the same tag, then add a new one with a
        // slide-in animation on the back stack.
        evaluateContainer.setVisibility(View.VISIBLE);
        if (callback != null) {
            callback.setLoadingVisible(false);
        }
        Fragment fragment = getChildFragmentManager().findFragmentByTag("ContentEvaluateFragment");
        if (fragment != null) {
            // The old panel is removed first so two children with one tag never share the
            // container.
            getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        ContentEvaluateFragment contentEvaluateFragment = ContentEvaluateFragment.newInstance(evaluateItem.getVideoId(), evaluateItem.getVideoName(), evaluateItem.getCreatorId());
        contentEvaluateFragment.setCloseListener(new ContentEvaluateFragment.CloseListener()
        {
            @Override
            public void onClose()
            {
                // The panel slides out with the bottom_out animation.
                FragmentManager fragmentManager = getChildFragmentManager();
                Fragment fragment = fragmentManager.findFragmentByTag("ContentEvaluateFragment");
                if (fragment != null) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(0, R.anim.bottom_out);
                    transaction.remove(fragment).commitAllowingStateLoss();
                }
                // The container stays visible for 300 ms after removal so the exit animation is
                // seen before it is hidden and the host's loading view returns.
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        evaluateContainer.setVisibility(View.GONE);
                        if (callback != null)
                            callback.setLoadingVisible(true);
                    }
                }, 300);
            }
        });
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.bottom_in, 0);
        // commitAllowingStateLoss lets this run after the state has been saved instead of
        // throwing, at the cost of the transaction possibly being lost on restore.
        transaction.add(evaluateContainer.getId(), contentEvaluateFragment, "ContentEvaluateFragment").addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * Applies the user's new rating to the evaluate item at once: the summary header and score,
     * and the comment and date of the rating whose id equals the rating user id. It then reloads
     * from the server so the item ends up with the server's data.
     */
    public void onRatingUpdated(UserRatingInfo ratingInfo, int score)
    {
        // As in loadEvaluateData, the anchor shows the score only when it is at least 5.
        if (score >= 5 && anchorView != null) {
            anchorView.setRatingScore(score);
        }
        if (null != ratingInfo) {
            for (ContentItem contentItem : itemList) {
                if (contentItem instanceof EvaluateItem) {
                    EvaluateItem ei = (EvaluateItem) contentItem;
                    ei.getRatingData().getSummary().setHeader(RatingConverter.convert(ratingInfo));
                    ei.getRatingData().getSummary().setScore(score);
                    // update data
                    if (!CollectionUtils.isEmpty(ei.getRatingData().getRatings())) {
                        for (Rating rating : ei.getRatingData().getRatings()) {
                            if (rating.getId() == ratingInfo.getRatingUserId()) {
                                rating.setComment(ratingInfo.getRatingContent());
                                rating.setLastUpdateDate(ratingInfo.getUpdateTime());
                                break;
                            }
                        }
                    }
                    if (adapter != null) {
                        adapter.notifyItemChanged(itemList.indexOf(contentItem), true);
                    }
                    break;
                }
            }
        }
        // The reload runs even when ratingInfo is null.
        loadEvaluateData(videoId);
    }

    /** Load rating list for a program */
    private void loadRatingList(String contentId)
    {
        // The user id is empty when logged out; only the rating summary is updated, and failures
        // are ignored.
        String userId = LoginManager.getInstance().isLoggedIn() ? UserInfoManager.getInstance().getUserIdString() : "";
        ApiManager.getInstance().getRatingApi().getRatingList(userId, true, contentId, CallbackWrapper.wrap(new ResponseCallback<RatingVo>()
        {
            @Override
            public void onSuccess(RatingVo vo)
            {
                onRatingLoaded(vo);
            }

            public void onRatingLoaded(RatingVo vo)
            {
                if (isActivityGone()) {
                    return;
                }
                // Only the first RatingSummaryItem is updated, then the loop stops.
                if (vo != null && !CollectionUtils.isEmpty(itemList)) {
                    for (ContentItem item : itemList) {
                        if (item instanceof RatingSummaryItem) {
                            RatingSummaryItem rsi = (RatingSummaryItem) item;
                            rsi.setRating(vo);
                            if (adapter != null) {
                                adapter.notifyItemChanged(itemList.indexOf(item), true);
                            }
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Integer code, String msg)
            {
            }
        }));
    }

    /**
     * Flattens the content ids of every unit in order; null units and empty id lists are skipped,
     * and a null cls gives an empty list.
     */
    private List<Long> collectContentIds(ContentListStrutsVo cls)
    {
        List<Long> contentIds = new ArrayList<>();
        if (cls != null) {
            if (!CollectionUtils.isEmpty(cls.getUnitList())) {
                for (ContentUnitListVo unitVo : cls.getUnitList()) {
                    if (unitVo != null && !CollectionUtils.isEmpty(unitVo.getContentIdList())) {
                        contentIds.addAll(unitVo.getContentIdList());
                    }
                }
            }
        }
        return contentIds;
    }

    // --- Recommend

    private void loadRecommendList()
    {
        // request
        ApiManager.getInstance().getContentApi().queryRecommendList(getUserId(), Long.parseLong(videoId), null, 20, new ResponseCallback<RecommendListResponse>()
        {
            // A successful response either replaces the LOADING footer with cards or removes the
            // recommend section. Failures set the footer to RETRY, and onLoadMore calls this
            // method again from that footer.
            @Override
            public void onSuccess(RecommendListResponse res)
            {
                onRecommendLoaded(res);
            }

            // Results arriving after the activity is gone are dropped before any item changes.
            public void onRecommendLoaded(RecommendListResponse res)
            {
                if (isActivityGone()) {
                    return;
                }
                if (res != null && !CollectionUtils.isEmpty(res.getItems())) {
                    if (!CollectionUtils.isEmpty(itemList)) {
                        // The footer is always the last item, so only the last position is checked
                        // before removing it.
                        if (itemList.get(itemList.size() - 1) instanceof LoadMoreItem) {
                            itemList.remove(itemList.size() - 1);
                        }
                    }
                    int i = 0;
                    for (RecommendListResponse.RecommendItem rec : res.getItems()) {
                        RecommendCardItem rci = new RecommendCardItem();
                        rci.setRecommendItem(rec);
                        // Cards are numbered from 1: three results get indexes 1, 2 and 3.
                        rci.setIndex(++i);
                        fillItemFields(programInfo, groupInfo, rci);
                        itemList.add(rci);
                    }
                    // NO_MORE marks the end, since the recommend list is loaded in one request.
                    LoadMoreItem loadMore = new LoadMoreItem();
                    loadMore.setLoadStatus(LoadMoreFooterView.LoadStatus.NO_MORE);
                    itemList.add(loadMore);

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else if (!CollectionUtils.isEmpty(itemList)) {
                    // With no results the footer is removed, then the header now left last.
                    if (itemList.get(itemList.size() - 1) instanceof LoadMoreItem) {
                        itemList.remove(itemList.size() - 1);
                    }
                    // The title check makes sure only the recommend header is removed, never
                    // another section header that happens to be last.
                    if (itemList.get(itemList.size() - 1) instanceof SectionHeaderItem) {
                        SectionHeaderItem item = (SectionHeaderItem) itemList.get(itemList.size() - 1);
                        String title = getActivity().getResources().getString(R.string.cc_content_tab_recommend);
                        if (title.equals(item.getTitle())) {
                            itemList.remove(itemList.size() - 1);
                        }
                    }
                    // The anchor switches to the WITHOUT_REC variant of its review or forecast
                    // state, so the recommend tab goes away.
                    if (isUnderReview(programInfo)) {
                        anchorView.setState(ContentAnchorView.ContentAnchorViewState.ANCHOR_VIEW_PUBLIC_REVIEW_WITHOUT_REC);
                    } else {
                        anchorView.setState(ContentAnchorView.ContentAnchorViewState.ANCHOR_VIEW_PUBLIC_FORECAST_WITHOUT_REC);
                    }
                    // Zeroing the position turns off the recommend branch of the scroll sync.
                    recommendPosition = 0;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                // Exposure is tracked whenever the response carries valid track data, including an
                // empty result.
                if (res != null && res.getTrack() != null && res.getTrack().isValid()) {
                    GroupStatTracker.trackRecommendExposure(getActivity(), res.getTrack().getSource(), res.getTrack().getFrom());
                }
            }

            @Override
            public void onFailure(Integer code, String msg)
            {
                // Only the footer's status changes; the header and any cards stay.
                if (!CollectionUtils.isEmpty(itemList)) {
                    if (itemList.get(itemList.size() - 1) instanceof LoadMoreItem) {
                        LoadMoreItem loadMoreItem = (LoadMoreItem) itemList.get(itemList.size() - 1);
                        loadMoreItem.setLoadStatus(LoadMoreFooterView.LoadStatus.RETRY);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * With checkLogin set, a logged-out user sees login and nothing else happens. Otherwise the
     * group entry is tracked, then a non-member (or a missing programInfo) goes to the purchase
     * page and a member enters the group; with no group info a notice dialog whose buttons do
     * nothing is shown.
     */
    public void onJoinClick(boolean checkLogin)
    {
        if (isActivityGone()) {
            return;
        }
        if (checkLogin) {
            if (!LoginManager.getInstance().isLoggedIn()) {
                LoginManager.getInstance().showLogin(getActivity(), false, null);
                return;
            }
        }
        GroupStatTracker.trackGroupEnter(getActivity(), videoId, groupId, LoginManager.getInstance().getUserId());
        if (groupInfo != null) {
            if (programInfo == null || !programInfo.amIGroupMember()) {
                openGroupPurchase();
            } else {
                openGroupActivity();
            }
        } else {
            DialogHelper.showDialog(getActivity(), getActivity().getResources().getString(R.string.cc_content_group_not_exist), getResources().getString(R.string.cc_content_illegal_notification_done), new DialogCallback()
            {
                @Override
                public void onConfirm()
                {
                }

                @Override
                public void onCancel()
                {
                }
            });
        }
    }

    /**
     * The listener entry point always requires login.
     */
    @Override
    public void onJoinClick()
    {
        onJoinClick(true);
    }

    /**
     * Goes straight to purchase without a login check or a membership check.
     */
    @Override
    public void onPayClick()
    {
        GroupStatTracker.trackPayGroup(getActivity(), "paygroup", LoginManager.getInstance().getUserId(), videoId, groupId);
        openGroupPurchase();
    }

    /**
     * An empty group name is passed when group info is missing.
     */
    private void openGroupActivity()
    {
        GroupEnterRouter router = ModuleRouter.getInstance().getRouter(GroupEnterRouter.class);
        if (router != null) {
            router.enterGroup(getActivity(), groupId, groupInfo != null ? groupInfo.getGroupName() : "");
        }
    }

    /**
     * Opens the category page for groupId and marks chargeGranted for a charged group as soon as
     * the page is opened, whatever the user then does there.
     */
    public void openGroupPurchase()
    {
        CategoryRouter router = ModuleRouter.getInstance().getRouter(CategoryRouter.class);
        if (router != null) {
            router.openCategory(getActivity(), groupId);
        }
        if (groupInfo != null && groupInfo.isCharge()) {
            chargeGranted = true;
        }
    }

    /**
     * Same panel pattern as onEvaluateClick; does nothing before program info has loaded.
     */
    @Override
    public void onIntroClick()
    {
        if (programInfo == null) {
            return;
        }
        introContainer.setVisibility(View.VISIBLE);
        if (callback != null) {
            callback.setLoadingVisible(false);
        }
        Fragment fragment = getChildFragmentManager().findFragmentByTag("ContentIntroFragment");
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        ContentIntroFragment contentIntroFragment = ContentIntroFragment.newInstance(programInfo.getIntro());
        contentIntroFragment.setCloseListener(new ContentIntroFragment.CloseListener()
        {
            @Override
            public void onClose()
            {
                FragmentManager fragmentManager = getChildFragmentManager();
                Fragment fragment = fragmentManager.findFragmentByTag("ContentIntroFragment");
                if (fragment != null) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(0, R.anim.bottom_out);
                    transaction.remove(fragment).commitAllowingStateLoss();
                }
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        introContainer.setVisibility(View.GONE);
                        if (callback != null)
                            callback.setLoadingVisible(true);
                    }
                }, 300);
            }
        });
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.bottom_in, 0);
        transaction.add(introContainer.getId(), contentIntroFragment, "ContentIntroFragment").addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * The count is always stored, so loaders that run later can apply it, but items change only
     * once both program info and the adapter exist.
     */
    public void updatePlayCount(int count)
    {
        playCount = count;

        if (programInfo != null && adapter != null) {
            programInfo.setPlayCount(count);
            adapter.setPlayCount(count);
            // The loop ends at the first CreatorItem. The summary, series and creator blocks come
            // first in that order, so all three kinds it touches are visited first.
            for (int i = 0; i < itemList.size(); ++i) {
                if (itemList.get(i) instanceof RatingSummaryItem) {
                    RatingSummaryItem item = (RatingSummaryItem) itemList.get(i);
                    item.setPlayCount(count);

                    adapter.notifyItemChanged(i, true);
                } else if (itemList.get(i) instanceof SeriesItem) {
                    SeriesItem item = (SeriesItem) itemList.get(i);
                    // The series entry is changed without its own notify; it is redrawn by the
                    // next notify on that block.
                    if (!CollectionUtils.isEmpty(item.getItems())) {
                        for (ContentListItemVo c : item.getItems()) {
                            if (TextUtils.equals(videoId, "" + c.getVideoId())) {
                                c.setPlayCount(count);
                                break;
                            }
                        }
                    }
                } else if (itemList.get(i) instanceof CreatorItem) {
                    CreatorItem item = (CreatorItem) itemList.get(i);
                    if (!CollectionUtils.isEmpty(item.getPrograms())) {
                        for (ProgramInfoVo pi : item.getPrograms()) {
                            if (TextUtils.equals(videoId, pi.getVideoId())) {
                                pi.setPlayCount(count);

                                // The creator block is notified only when the current video is
                                // among its programs.
                                adapter.notifyItemChanged(i, true);
                                break;
                            }
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * The first RatingSummaryItem takes the count; the loop stops after notifying it, and without
     * an adapter it keeps scanning.
     */
    public void updateLikeCount(int likeCount)
    {
        if (!CollectionUtils.isEmpty(itemList)) {
            for (ContentItem item : itemList) {
                if (item instanceof RatingSummaryItem) {
                    RatingSummaryItem rsi = (RatingSummaryItem) item;
                    rsi.setLikeCount(likeCount);
                    if (adapter != null) {
                        adapter.notifyItemChanged(itemList.indexOf(item), true);
                        break;
                    }
                }
            }
        }
    }

    // --- Programme Content

    /** Load programme content list (series surrounding items) */
    private void loadProgrammeContentList(List<ContentUnitListVo> units, int extraCount)
    {
        // Null or empty units skip the request but can still be tracked below. On success the
        // current video is selected and given the known play count, then the list goes to the
        // adapter and to the first SeriesItem.
        if (!CollectionUtils.isEmpty(units)) {
            Logger.debug("ContentDetailFragment", "getProgrammeContentList start.... " + units.toString());
            ApiManager.getInstance().getContentApi().queryContentUnitList(getUserId(), units, 1, seriesId, CallbackWrapper.wrap(new ResponseCallback<QueryContentUnitListDataVo>()
            {

                @Override
                public void onSuccess(QueryContentUnitListDataVo vo)
                {
                    if (isActivityGone()) {
                        return;
                    }
                    if (vo != null && !CollectionUtils.isEmpty(vo.getContentList()) && !TextUtils.isEmpty(videoId)) {
                        for (int i = 0; i < vo.getContentList().size(); ++i) {
                            // Ids are compared as text through String.valueOf, matching how
                            // videoId is held.
                            if (videoId.equals(String.valueOf(vo.getContentList().get(i).getVideoId()))) {
                                vo.getContentList().get(i).setSelected(true);
                                if (playCount > 0) {
                                    vo.getContentList().get(i).setPlayCount(playCount);
                                }
                            }
                        }
                        adapter.setContentItems(vo.getContentList());
                        for (ContentItem item : itemList) {
                            if (item instanceof SeriesItem) {
                                ((SeriesItem) item).setItems(vo.getContentList());
                                adapter.notifyItemChanged(itemList.indexOf(item), true);
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Integer code, String msg)
                {
                }
            }));
        }
        // Tracking runs right away, without waiting for the response. Units and a positive
        // extraCount report units.size() + extraCount (3 units and 5 give 8); no units report
        // extraCount alone; units with extraCount 0, as in the initial series loads, report
        // nothing.
        if (programInfo != null) {
            if (!CollectionUtils.isEmpty(units)) {
                if (extraCount > 0) {
                    GroupStatTracker.trackSeriesList(getActivity(), seriesId, videoId, programInfo.getCreateUserId(), GroupStatTracker.liveStatusLabel(programInfo.getLiveStatus()), units.size() + extraCount, GroupStatTracker.chargeLabel(isGroupCharge()));
                }
            } else {
                GroupStatTracker.trackSeriesList(getActivity(), seriesId, videoId, programInfo.getCreateUserId(), GroupStatTracker.liveStatusLabel(programInfo.getLiveStatus()), extraCount, GroupStatTracker.chargeLabel(isGroupCharge()));
            }
        }
    }

    /**
     * A null programme is logged and ignored, and with no network a toast is shown. Otherwise
     * SubscribeDialog handles the subscription for this group and calls back here when payment is
     * needed.
     */
    @Override
    public void onSubscribeClick(ProgrammeItem2Vo vo)
    {
        if (vo == null) {
            Logger.error("ContentDetailActivity", "onSubscribeClick ::  ProgrammeItem2Vo  is  null !!!!");
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.cc_pubres_network_error_tip);
            return;
        }
        SubscribeDialog subscribeDialog = new SubscribeDialog(getActivity(), groupId);
        subscribeDialog.setOnPayRequiredListener(new SubscribeDialog.OnPayRequiredListener()
        {
            @Override
            public void onPayRequired()
            {
                showPayDialog();
            }
        });
        subscribeDialog.subscribe(programInfo, 0, vo);
    }

    /**
     * Button state: a frozen group gives PAUSE_PRESELL, a full group gives NUMBER_FULL, else
     * INITIAL; no group gives INVALID with an empty name and price.
     */
    private void showPayDialog()
    {
        int code = ContentBottomState.PAY_BTN_STATE_INITIAL.getCode();
        String groupName = "";
        String price = "";
        if (groupInfo != null) {
            if (groupInfo.isFrozen()) {
                code = ContentBottomState.PAY_BTN_STATE_PAUSE_PRESELL.getCode();
            } else if (groupInfo.isFull()) {
                code = ContentBottomState.PAY_BTN_STATE_NUMBER_FULL.getCode();
            }
            groupName = groupInfo.getGroupName();
            price = String.valueOf(groupInfo.getPrice());
        } else {
            code = ContentBottomState.PAY_BTN_STATE_INVALID.getCode();
        }
        // Both dialog actions go to onJoinClick(), so login is checked before anything else.
        new PayDialog.Builder().setContext(getActivity()).setGroupName(groupName).setPrice(price).setState(code).setActionListener(new PayDialog.ActionListener()
        {
            @Override
            public void onPayClick()
            {
                ContentDetailFragment.this.onJoinClick();
            }

            @Override
            public void onJoinClick()
            {
                ContentDetailFragment.this.onJoinClick();
            }
        }).build().show();
    }

    /**
     * Same panel pattern as onEvaluateClick; the panel gets the current program, group, programme
     * and video id.
     */
    @Override
    public void onProgrammeClick(ProgrammeItem2Vo vo)
    {
        programmeContainer.setVisibility(View.VISIBLE);
        if (callback != null) {
            callback.setLoadingVisible(false);
        }
        Fragment fragment = getChildFragmentManager().findFragmentByTag("ContentProgrammeFragment");
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        ContentProgrammeFragment contentProgrammeFragment = ContentProgrammeFragment.newInstance(programInfo, groupInfo, programmeInfo, videoId);
        contentProgrammeFragment.setCloseClickListener(new ContentProgrammeFragment.CloseClickListener()
        {
            @Override
            public void onCloseClick()
            {
                FragmentManager fragmentManager = getChildFragmentManager();
                Fragment fragment = fragmentManager.findFragmentByTag("ContentProgrammeFragment");
                if (fragment != null) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(0, R.anim.bottom_out);
                    transaction.remove(fragment).commitAllowingStateLoss();
                }
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        programmeContainer.setVisibility(View.GONE);
                        if (callback != null)
                            callback.setLoadingVisible(true);
                    }
                }, 300);
            }
        });
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.bottom_in, 0);
        transaction.add(programmeContainer.getId(), contentProgrammeFragment, "ContentProgrammeFragment").addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * The request's extraCount only affects the tracked count in loadProgrammeContentList.
     */
    @Override
    public void onContentListRequest(List<ContentUnitListVo> units, int extraCount)
    {
        loadProgrammeContentList(units, extraCount);
    }

    /**
     * Nothing is excluded, since no items are loaded yet.
     */
    private List<ContentUnitListVo> getSurroundingUnits(List<ContentUnitListVo> unitList)
    {
        return buildSurroundingUnits(unitList, new ArrayList<ContentListItemVo>());
    }

    /** Collects up to 10 items on each side of the current video that are not loaded yet, grouped by unit */
    private List<ContentUnitListVo> buildSurroundingUnits(List<ContentUnitListVo> units, List<ContentListItemVo> itemVoList)
    {
        // Returns null when there are no units or no videoId, and an empty list when videoId is
        // not among the unit ids. The window is subList(max(pos-10,0), min(pos+10,size)) with an
        // exclusive end: with 30 ids and the current one at 15 it covers 5 to 24, which is 10
        // before, the current and 9 after; at position 3 it covers 0 to 12.
        if (!CollectionUtils.isEmpty(units) && !TextUtils.isEmpty(videoId)) {
            List<String> allIds = new ArrayList<>();
            List<ContentListItemVo> items = new ArrayList<>();
            for (ContentUnitListVo unit : units) {
                if (!CollectionUtils.isEmpty(unit.getContentIdList())) {
                    for (Long id : unit.getContentIdList()) {
                        ContentListItemVo item = new ContentListItemVo();
                        item.setUnitId(unit.getUnitId());
                        item.setVideoId(id);
                        items.add(item);
                        allIds.add(String.valueOf(id));
                    }
                }
            }
            List<String> current_ids = new ArrayList<>();
            if (!CollectionUtils.isEmpty(itemVoList)) {
                for (ContentListItemVo item : itemVoList) {
                    current_ids.add("" + item.getVideoId());
                }
            }
            List<ContentUnitListVo> units1 = new ArrayList<>();
            if (allIds.contains(videoId)) {
                int pos = allIds.indexOf(videoId);
                int begin = Math.max(pos - 10, 0);
                int end = Math.min(pos + 10, allIds.size());
                List<ContentListItemVo> items1 = items.subList(begin, end);
                List<Integer> u_ids = new ArrayList<>();
                for (ContentListItemVo item : items1) {
                    // Entries already loaded are skipped, so with everything loaded the result is
                    // an empty list.
                    if (current_ids.contains("" + item.getVideoId())) {
                        continue;
                    }
                    // Remaining ids are regrouped by unit in the order each unit first appears;
                    // u_ids and units1 share indexes, so one position finds a unit's group.
                    if (!u_ids.contains(item.getUnitId())) {
                        ContentUnitListVo unit = new ContentUnitListVo();
                        unit.setUnitId(item.getUnitId());
                        // A fresh unit may return null or an empty list, so a new list is made in
                        // that case before the first id is added.
                        List<Long> ids = unit.getContentIdList();
                        if (CollectionUtils.isEmpty(ids)) {
                            ids = new ArrayList<>();
                        }
                        ids.add(item.getVideoId());
                        unit.setContentIdList(ids);
                        units1.add(unit);
                        u_ids.add(item.getUnitId());
                    } else {
                        units1.get(u_ids.indexOf(item.getUnitId())).getContentIdList().add(item.getVideoId());
                    }
                }
            }
            return units1;
        }
        return null;
    }

    /**
     * Returns the loaded entries of the first series block, or null when there is none.
     */
    public List<ContentListItemVo> getSeriesItems()
    {
        if (!CollectionUtils.isEmpty(itemList)) {
            for (ContentItem item : itemList) {
                if (item instanceof SeriesItem) {
                    return ((SeriesItem) item).getItems();
                }
            }
        }
        return null;
    }

    // --- seller settled in

    private void loadSellerState(int creatorId)
    {
        // A null response counts as not settled; failures are ignored and the flag keeps its
        // default.
        ApiManager.getInstance().getPersonApi().querySellerState(creatorId, new ResponseCallback<IsSellerResVo>()
        {
            @Override
            public void onSuccess(IsSellerResVo vo)
            {
                onSellerStateLoaded(vo);
            }

            @Override
            public void onFailure(Integer code, String msg)
            {
            }

            public void onSellerStateLoaded(IsSellerResVo state)
            {
                if (isActivityGone()) {
                    return;
                }
                boolean isSett = state != null && state.isSettledIn();
                for (int i = 0; i < itemList.size(); ++i) {
                    if (itemList.get(i) instanceof CreatorItem) {
                        CreatorItem item = (CreatorItem) itemList.get(i);
                        item.setSettled(isSett);
                        if (adapter != null) {
                            adapter.notifyItemChanged(i, true);
                        }
                    }
                }
            }
        });
    }

    // --- Creator info

    /** Load creator info from API */
    private void loadCreatorInfo(int creatorId)
    {
        // Valid data fills the creator block; null data changes nothing; a failed request removes
        // the block through applyCreatorInfo(null).
        ApiManager.getInstance().getPersonApi().queryCreatorInfo(getUserId(), creatorId, CallbackWrapper.wrap(new ResponseCallback<CreatorInfo>()
        {
            @Override
            public void onSuccess(CreatorInfo creatorInfo)
            {
                onCreatorLoaded(creatorInfo);
            }

            public void onCreatorLoaded(CreatorInfo creatorInfo)
            {
                if (isActivityGone())
                    return;
                if (creatorInfo != null) {
                    applyCreatorInfo(creatorInfo);
                } else {
                    return;
                }
            }

            @Override
            public void onFailure(Integer code, String msg)
            {
                if (isActivityGone()) {
                    return;
                }
                applyCreatorInfo(null);
            }
        }));
    }

    /**
     * A null creator removes the first CreatorItem and refreshes the whole list. Otherwise the
     * creator's program list is requested, every creator block gets the new data, and the name
     * shown is the display name or, if it is empty, the nickname.
     */
    private void applyCreatorInfo(CreatorInfo creator)
    {
        if (creator == null) {
            int pos = -1;
            for (int i = 0; i < itemList.size(); ++i) {
                if (itemList.get(i) instanceof CreatorItem) {
                    pos = i;
                    break;
                }
            }
            if (pos >= 0) {
                itemList.remove(pos);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            return;
        }

        updateAnchorFollowers((int) creator.getUserId());

        // update creator block in items
        for (int i = 0; i < itemList.size(); ++i) {
            if (itemList.get(i) instanceof CreatorItem) {
                CreatorItem creatorItem = (CreatorItem) itemList.get(i);
                creatorItem.setCreator(creator);
                if (adapter != null) {
                    adapter.notifyItemChanged(i, true);
                }
            }
        }

        // The name is stored in the holder and then saved from the holder, so both hold the same
        // value.
        CreatorNameHolder.getInstance().setName(TextUtils.isEmpty(creator.getDisplayName()) ? creator.getNickname() : creator.getDisplayName());
        CreatorNameSaver.getInstance().save(CreatorNameHolder.getInstance().getName());
    }

    /**
     * Requests the creator's program list with the "videolist" tag and puts the first group's
     * programs into every creator block.
     */
    private void updateAnchorFollowers(int creatorId)
    {
        // get creator program list
        List<String> programTags = new ArrayList<>();
        programTags.add("videolist");

        ApiManager.getInstance().getContentApi().queryProgramList(getUserId(), creatorId, LoginManager.getInstance().getUserId(), 5, 1, programTags, new ResponseCallback<ProgramListResponse>()
        {
            @Override
            public void onSuccess(ProgramListResponse vo)
            {
                onProgramListLoaded(vo);
            }

            @Override
            public void onFailure(Integer code, String msg)
            {
            }

            public void onProgramListLoaded(ProgramListResponse programListRes)
            {
                if (isActivityGone())
                    return;
                // Only the first returned group is used, and only when it has programs.
                if (programListRes != null && !CollectionUtils.isEmpty(programListRes.getGroups())) {
                    if (programListRes.getGroups().get(0) != null && !CollectionUtils.isEmpty(programListRes.getGroups().get(0).getPrograms())) {
                        List<ProgramInfoVo> piList = programListRes.getGroups().get(0).getPrograms();

                        // The current video's entry takes the known play count, since this
                        // response can arrive after updatePlayCount.
                        if (playCount > 0) {
                            for (ProgramInfoVo pi : piList) {
                                if (TextUtils.equals(videoId, pi.getVideoId())) {
                                    pi.setPlayCount(playCount);
                                    break;
                                }
                            }
                        }

                        // empty placeholder entry appended after the programs
                        piList.add(new ProgramInfoVo());
                        for (int i = 0; i < itemList.size(); ++i) {
                            if (itemList.get(i) instanceof CreatorItem) {
                                CreatorItem item = (CreatorItem) itemList.get(i);
                                item.setPrograms(piList);
                                if (adapter != null) {
                                    adapter.notifyItemChanged(i, true);
                                }
                            }
                        }
                    }
                }
            }

        });
    }

    // --- follow or unfollow

    @Override
    public void onFollowClick(boolean followed, long creatorId)
    {
        // Login is required first. A followed creator gets a confirmation sheet; otherwise the
        // follow request is sent.
        if (!LoginManager.getInstance().isLoggedIn()) {
            LoginManager.getInstance().showLogin(getActivity(), false, null);
            return;
        }
        if (followed) {
            showUnfollowDialog();
        } else {
            followUser(creatorId);
        }
    }

    /**
     * Only the first sheet item confirms; it unfollows programInfo's creator, not the id passed to
     * onFollowClick.
     */
    private void showUnfollowDialog()
    {
        BottomItemDialog.Builder builder = new BottomItemDialog.Builder();
        builder.setContext(getActivity())
                .setTitle(getActivity().getString(R.string.cc_content_person_card_unfollow_tip))
                .setItems(getActivity().getResources()
                        .getStringArray(R.array.cc_content_person_card_unfollow_confirm))
                .setLineHeight(5)
                .setOnItemClickListener(new BottomItemDialog.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(int index)
                    {
                        if (index == 0) {
                            // 取消关注
                            unfollowUser(programInfo.getCreateUserId());
                        }
                    }
                });
        builder.build().show();
    }

    private void unfollowUser(int creatorId)
    {
        // Without a network a toast is shown and no request is made.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.cc_pubres_network_error_tip);
            return;
        }
        String userId = LoginManager.getInstance().isLoggedIn() ? UserInfoManager.getInstance().getUserIdString() : "";
        ApiManager.getInstance().getPersonApi().unfollowUser(userId, creatorId, CallbackWrapper.wrap(new ResponseCallback<Integer>()
        {
            @Override
            public void onSuccess(Integer vo)
            {
                onUnfollowSuccess(vo);
            }

            public void onUnfollowSuccess(Integer resState)
            {
                if (isActivityGone())
                    return;
                // A result of 0 or more is stored as the new relation state and the first creator
                // block loses one follower; a negative result shows the failure toast.
                if (resState >= 0) {
                    for (ContentItem item : itemList) {
                        if (item instanceof CreatorItem) {
                            CreatorItem creatorItem = (CreatorItem) item;
                            CreatorInfo creatorInfo = creatorItem.getCreator();
                            creatorInfo.setRelationState(resState);
                            creatorInfo.setFollowerCount(creatorInfo.getFollowerCount() - 1);
                            adapter.notifyItemChanged(itemList.indexOf(item), true);
                            break;
                        }
                    }
                } else {
                    ToastUtils.makeToast(getActivity(), getActivity().getResources().getString(R.string.cc_content_person_card_unfollow_fail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Integer code, String msg)
            {
                if (isActivityGone()) {
                    return;
                }
                ToastUtils.makeToast(getActivity(), getActivity().getResources().getString(R.string.cc_content_person_card_unfollow_fail), Toast.LENGTH_SHORT).show();
            }
        }));
    }

    /**
     * The long creator id is cast to int for the request.
     */
    private void followUser(long creatorId)
    {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.cc_pubres_network_error_tip);
            return;
        }
        String userId = LoginManager.getInstance().isLoggedIn() ? UserInfoManager.getInstance().getUserIdString() : "";
        ApiManager.getInstance().getPersonApi().followUser(userId, (int) creatorId, CallbackWrapper.wrap(new ResponseCallback<PersonFollowResVo>()
        {
            @Override
            public void onSuccess(PersonFollowResVo vo)
            {
                onFollowSuccess(vo);
            }

            public void onFollowSuccess(PersonFollowResVo resVo)
            {
                if (isActivityGone()) {
                    return;
                }
                // A non-null result sets the relation state and adds one follower to the first
                // creator block.
                if (resVo != null) {
                    for (ContentItem item : itemList) {
                        if (item instanceof CreatorItem) {
                            CreatorItem creatorItem = (CreatorItem) item;
                            CreatorInfo creatorInfo = creatorItem.getCreator();
                            creatorInfo.setRelationState(resVo.getRelationState());
                            creatorInfo.setFollowerCount(creatorInfo.getFollowerCount() + 1);
                            adapter.notifyItemChanged(itemList.indexOf(item), true);
                            break;
                        }
                    }
                } else {
                    ToastUtils.makeToast(getActivity(), getActivity().getResources().getString(R.string.cc_content_person_card_follow_fail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Integer code, String msg)
            {
                if (isActivityGone()) {
                    return;
                }
                // The server's message is shown when there is one, else the generic follow failure
                // text.
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.makeToast(getActivity(), msg, Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.makeToast(getActivity(), getActivity().getResources().getString(R.string.cc_content_person_card_follow_fail), Toast.LENGTH_SHORT).show();
                }
            }
        }));
    }

    // --- Observer

    @Override
    public void update(final Observable observable, final Object o)
    {
        // Nothing happens once the fragment is detached. runOnUiThread runs the body on the main
        // thread, at once if already there, so itemList and the adapter are only touched there.
        if (!isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Subscription changes apply only when the notice is for the current series.
                if (observable instanceof SubscribeObservable
                        && o instanceof ProgrammeSubscribeNtfVo) {
                    if (programmeInfo != null
                            && programmeInfo.getSeriesId() == ((ProgrammeSubscribeNtfVo) o).getProgrammeId()) {
                        boolean isSubscribe = ((ProgrammeSubscribeNtfVo) o).isSubscribe();
                        // The count moves only when the state really changes. Example: count 10
                        // and not subscribed, a subscribe notice gives 11, and a repeated
                        // subscribe notice keeps 11.
                        if (isSubscribe != programmeInfo.isHasSubscribe()) {
                            int count = programmeInfo.getSubscribeCount();
                            if (isSubscribe) {
                                count++;
                            } else {
                                count--;
                            }
                            programmeInfo.setSubscribeCount(count);
                        }
                        programmeInfo.setHasSubscribe(isSubscribe);

                        // update series block here
                        for (ContentItem item : itemList) {
                            if (item instanceof SeriesItem) {
                                SeriesItem seriesItem = (SeriesItem) item;
                                if (seriesItem.getSeries() != null) {
                                    seriesItem.getSeries().setSubscribeCount(programmeInfo.getSubscribeCount());
                                    seriesItem.getSeries().setHasSubscribe(programmeInfo.isHasSubscribe());
                                }
                                if (adapter != null) {
                                    adapter.notifyItemChanged(itemList.indexOf(seriesItem), true);
                                }
                                break;
                            }
                        }
                    }
                } /* 关注回调 */
                else if (observable instanceof FollowObservable) {
                    // Only the first CreatorItem is checked, and only a notice for that creator
                    // changes it.
                    for (ContentItem item : itemList) {
                        if (item instanceof CreatorItem) {
                            CreatorItem creatorItem = (CreatorItem) item;
                            CreatorInfo creatorInfo = creatorItem.getCreator();
                            if (creatorInfo != null) {
                                UserFollowRelationNotify notify = (UserFollowRelationNotify) o;
                                if (notify.getUserId() == creatorInfo.getUserId()) {
                                    int state = notify.getRelationState();
                                    creatorInfo.setRelationState(notify.getRelationState());
                                    // Relation states 1 and 3 add a follower; any other state
                                    // removes one.
                                    if (state == 1 || state == 3) {
                                        creatorInfo.setFollowerCount(creatorInfo.getFollowerCount() + 1);
                                    } else {
                                        creatorInfo.setFollowerCount(creatorInfo.getFollowerCount() - 1);
                                    }
                                    if (adapter != null) {
                                        adapter.notifyItemChanged(itemList.indexOf(creatorItem), true);
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }
        });
    }

    // --- Helpers

    private boolean isActivityGone()
    {
        // True when detached or when the activity is finishing; async callbacks check this before
        // touching views or items.
        return getActivity() == null || getActivity().isFinishing();
    }

    private String getUserId()
    {
        // An empty string stands for a logged-out user in every request that takes a user id.
        return LoginManager.getInstance().isLoggedIn() ? UserInfoManager.getInstance().getUserIdString() : "";
    }

    private boolean isGroupCharge()
    {
        return groupInfo != null && groupInfo.isCharge();
    }

    // ---getter& setter

    public void setCallback(ContentDetailCallback callback)
    {
        // A host set here receives loading, error, refresh and anchor events.
        this.callback = callback;
    }

    // --- LoadMoreListener

    @Override
    public void onLoadMore()
    {
        // The footer's retry reloads the recommend list.
        loadRecommendList();
    }

    /**
     * 直播内容Tab切换时打点
     *
     * @param position 0简介，1评价，2推荐
     */
    private void trackTabSwitch(int position, boolean byTouch)
    {
        // programInfo must be set. A scroll-driven report of the tab already reported is skipped,
        // while a touch report is always sent. Example: scrolling into the rate tab twice sends
        // one event, and tapping rate twice sends two.
        if (!byTouch && position == lastTrackedTab) {
            return;
        }
        lastTrackedTab = position;
        String s = "";
        // The status label is "live", "announce" or "review", and stays empty for any other live
        // status.
        if (programInfo.isInLive()) {
            s = "live";
        } else if (programInfo.getLiveStatus() == 0) {
            s = "announce";
        } else if (programInfo.getLiveStatus() == 11) {
            s = "review";
        }
        String type = "";
        if (position == 0) {
            type = "detail";
        } else if (position == 1) {
            type = "evaluation";
        } else if (position == 2) {
            type = "recommendation";
        }
        String actionType = byTouch ? "touch" : "slide";
        EventTracker.getInstance().startEvent(getActivity(), "program_detail_tab")
                .addParam("userid", String.valueOf(LoginManager.getInstance().getUserId()))
                .addParam("source", "android")
                .addParam("programid", videoId)
                .addParam("status", s)
                .addParam("type", type)
                .addParam("groupid", String.valueOf(groupId))
                .addParam("actiontype", actionType)
                .send();
    }

    /**
     * Contract between this fragment and its host: loading state, loaded content, refresh
     * requests, anchor taps and the host's loading view.
     */
    public interface ContentDetailCallback
    {
        /** 状态变化回调 —— 1：正在加载，2：加载结束 */
        void onStateChanged(int state);

        /** ProgramInfoVo ---- GroupStatBaseInfo Change */
        void onContentInfoChanged(ContentInfoVo info);

        /** 重新加载数据 */
        void onRefresh();

        /**
         * Called when the anchor bar itself is tapped rather than one of its tabs.
         */
        void onAnchorClick();

        /**
         * False while a child panel is open and true again after it closes; reset also passes
         * true.
         */
        void setLoadingVisible(boolean loading);
    }
}
