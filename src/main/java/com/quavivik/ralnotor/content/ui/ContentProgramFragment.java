/*
 * Shows one programme as a header card above an expandable list of its content units, loading it
 * in stages: the programme item (passed in or fetched by series id), an access decision, the unit
 * structure, and then per-video details. Details are fetched lazily, only for the first rows of an
 * expanded group or for rows around the scroll position, and cached in contentItemMap and
 * unitNameMap. The adapter reads that cache back through getContentItem and getUnitName. The
 * exception view shows loading and error statuses while the list stays hidden. Subscription
 * changes arrive through update(); the observer is registered in onCreateView and removed in
 * onDestroy.
 */
package com.quavivik.ralnotor.content.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.quavivik.ralnotor.account.LoginFlow;
import com.quavivik.ralnotor.business.content.vo.ContentListItemVo;
import com.quavivik.ralnotor.business.content.vo.ContentListStrutsVo;
import com.quavivik.ralnotor.business.content.vo.ProgrammeItem2Vo;
import com.quavivik.ralnotor.business.content.vo.ProgrammeSubscribeNtfVo;
import com.quavivik.ralnotor.business.content.vo.QueryContentUnitListDataVo;
import com.quavivik.ralnotor.business.group.object.GroupBaseInfo;
import com.quavivik.ralnotor.content.R;
import com.quavivik.ralnotor.content.ui.widget.ContentExceptionView;
import com.quavivik.ralnotor.content.ui.widget.ContentProgramItemView;
import com.quavivik.ralnotor.core.base.BaseFragment;
import com.quavivik.ralnotor.model.content.ContentUnitListVo;
import com.quavivik.ralnotor.model.content.ProgramInfoVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import common.AccountManager;
import common.ContentExpandableAdapter;
import common.GroupDetailNavigator;
import common.GroupNavigator;
import common.ProgramNavigator;
import common.ProgrammeSubscribeObservable;
import common.ResultCallback;
import common.RouteBuilder;
import common.CallbackWrapper;
import common.Logger;
import common.ServiceFactory;
import common.ServiceLocator;
import common.SubscribeClickListener;
import common.SubscribeHelper;

public class ContentProgramFragment extends BaseFragment implements View.OnClickListener, ExpandableListView.OnGroupExpandListener,
        ContentExpandableAdapter.ContentDataProvider, ExpandableListView.OnChildClickListener,
        Observer
{

    private final String TAG = "ProgrammeDialogFragment";

    private static final String KEY_PROGRAMME_ITEM = "programme_item";

    /**
     * Read in onCreate only when no programme item was passed; Bundle.getLong returns 0 for an
     * absent key, so seriesId is then 0.
     */
    private static final String KEY_PROGRAMME_ID = "programme_id";

    /**
     * Matched in programItemCallback.onFailure to pick status 7 instead of the generic status 5.
     */
    private static final int ERROR_NOT_FOUND = -40402;

    /**
     * Upper bound on how many children of a just-expanded group are checked and requested in
     * onGroupExpand.
     */
    private static final int MAX_VISIBLE_CHILDREN = 20;


    private ProgramInfoVo programInfo;
    private GroupBaseInfo groupInfo;

    /**
     * Series id used for every reload (retry, onResume, updateProgramItemView) and as the menu id
     * when opening a child content.
     */
    private long seriesId;

    /**
     * Id of the content currently playing; onChildClick skips navigation when the tapped video has
     * this id, and it is also handed to the adapter and to route events.
     */
    private String contentId;

    /**
     * 节目item
     */
    private ProgrammeItem2Vo programmeItem;

    /**
     * 当前背景节目是否属于多集系列
     */
    private boolean belongMultiSeries;

    private View rootView;

    private ContentExceptionView exceptionView;

    private ExpandableListView contentListView;

    private ContentExpandableAdapter contentAdapter;

    private ContentProgramItemView programItemView;

    // 已加载的内容条目，按视频id索引
    private HashMap<Long, ContentListItemVo> contentItemMap = new HashMap<>();

    /**
     * Unit id to unit name, filled from loaded content items; the first name seen for a unit is
     * kept and later ones are ignored.
     */
    private HashMap<Integer, String> unitNameMap = new HashMap<>();

    /**
     * Backing list handed to the adapter; reset() and loadContentList clear it in place, so the
     * adapter sees the change after notifyDataSetChanged.
     */
    private List<ContentUnitListVo> unitList = new ArrayList<>();

    private RelativeLayout belongProgramLayout;

    //查看所有目录
    private SelectProgramListener selectProgramListener;

    /**
     * Set in onProgrammeLoaded or by the membership check; together with charge and subscribe
     * flags it decides whether showProgrammeContent loads the list.
     */
    private boolean hasAccess = false;

    // 为true时在onResume中重新拉取数据
    private boolean pendingReload = false;

    /**
     * Set by updateProgramItemView so the next successful structure load drops both detail caches
     * before filling unitList.
     */
    private boolean shouldReloadItem;

    /**
     * Handles the asynchronous programme fetch; results are dropped when the activity is null or
     * finishing, so no views are touched after it goes away.
     */
    private ResultCallback<ProgrammeItem2Vo> programItemCallback = new ResultCallback<ProgrammeItem2Vo>()
    {
        @Override
        public void onSuccess(ProgrammeItem2Vo programmeItem2Vo)
        {
            if (isActivityGone())
            {
                return;
            }

            // Stored before onProgrammeLoaded, because later handlers (checkSubscribe, header
            // clicks, loadContentItems) read the field rather than a parameter.
            programmeItem = programmeItem2Vo;

            onProgrammeLoaded(programmeItem2Vo);
        }

        @Override
        public void onFailure(Integer errorCode, String msg)
        {
            if (isActivityGone())
            {
                return;
            }

            if (errorCode == ERROR_NOT_FOUND)
            {
                exceptionView.setStatus(7);
            }
            else
            {
                exceptionView.setStatus(5);
            }

        }
    };

    /**
     * Packs all inputs into the arguments bundle so onCreate can restore them; programmeItem2Vo
     * may be null, in which case the fragment fetches the item itself.
     */
    public static ContentProgramFragment newInstance(ProgramInfoVo programInfoVo, GroupBaseInfo groupBaseInfo, ProgrammeItem2Vo programmeItem2Vo, String contentId, boolean isBelongMultiSeries)
    {
        ContentProgramFragment cpf = new ContentProgramFragment();

        Bundle args = new Bundle();
        args.putSerializable(KEY_PROGRAMME_ITEM, programmeItem2Vo);
        args.putString("content_id", contentId);
        args.putSerializable("programInfoVo",programInfoVo);
        args.putSerializable("groupBaseInfo",groupBaseInfo);
        args.putBoolean("isBelongMultiSeries", isBelongMultiSeries);
        cpf.setArguments(args);

        return cpf;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null)
        {
            programInfo = (ProgramInfoVo) args.getSerializable("programInfoVo");
            groupInfo = (GroupBaseInfo) args.getSerializable("groupBaseInfo");
            programmeItem = (ProgrammeItem2Vo) args.getSerializable(KEY_PROGRAMME_ITEM);

            // A passed item supplies the series id; without one, seriesId comes from
            // KEY_PROGRAMME_ID and loadData will fetch the item.
            if (programmeItem != null)
            {
                seriesId = programmeItem.getSeriesId();
            }
            else
            {
                seriesId = args.getLong(KEY_PROGRAMME_ID);
            }

            contentId = args.getString("content_id");
            belongMultiSeries = args.getBoolean("isBelongMultiSeries", false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // initViews must run before loadData, since loading writes into exceptionView, the header
        // and the list.
        rootView = inflater.inflate(R.layout.cc_content_fragment_content_program, container, false);

        initViews(rootView);

        loadData();

        // Paired with deleteObserver in onDestroy; until then update() can change the header's
        // subscribe state.
        ServiceFactory.getInstance().getNotifyCenter().getProgrammeSubscribeObservable().addObserver(this);

        return rootView;
    }

    /**
     * With a known item, display starts at once; otherwise the item is fetched and
     * programItemCallback continues the same path through onProgrammeLoaded.
     */
    private void loadData()
    {
        if (programmeItem!= null)
        {
            onProgrammeLoaded(programmeItem);
        }
        else
        {
            loadProgrammeItem(seriesId);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Only the "belong program" row is wired to this listener; it is made clickable in
        // bindHeader and only while a programme item is bound.
        if(v.getId() == R.id.live_content_belong_program_rlayout )
        {
            if (selectProgramListener != null)
            {
                Logger.d(TAG, "onCLick -->  onSelectProgramClick --> ");
                // The route event is sent only when a listener is set, just before that listener
                // is told to show the full catalogue.
                RouteBuilder.getInstance().build(getActivity(), "program_detail_allmenulist")
                        .put("userid", AccountManager.getInstance().getUserId())
                        .put("programid", contentId)
                        .put("source", "android").commit();

                selectProgramListener.onSelectProgram();
            }
            else
            {
                Logger.d(TAG, "mSelectProgramClickListener is null ");
            }
        }
    }

    /**
     * Requests details for up to MAX_VISIBLE_CHILDREN leading children of the expanded group that
     * are not cached yet. For example, a group of 35 children, 5 of them cached among the first
     * 20, yields one request for 15 ids under that group's unit id.
     */
    @Override
    public void onGroupExpand(int groupPosition)
    {
        List<Long> videoIds = new ArrayList<>();
        long videoId;
        int i = 0;
        // Takes the smaller of the child count and the cap, so groups with fewer children are
        // checked in full.
        int l = contentAdapter.getChildrenCount(groupPosition) < MAX_VISIBLE_CHILDREN ? contentAdapter.getChildrenCount(groupPosition) : MAX_VISIBLE_CHILDREN;
        for (; i < l; i++)
        {
            videoId = (Long) contentAdapter.getChild(groupPosition, i);
            if (!contentItemMap.containsKey(videoId))
            {
                videoIds.add(videoId);
            }
        }

        // Skips the network call when every checked child is already cached.
        if (videoIds.size() > 0)
        {
            List<ContentUnitListVo> unitItems = new ArrayList<>();
            ContentUnitListVo unitListVo = new ContentUnitListVo();
            // The group id is treated as the unit id; the cast to int matches ContentUnitListVo's
            // unit id.
            unitListVo.setUnitId((int) contentAdapter.getGroupId(groupPosition));
            unitListVo.setContentIdList(videoIds);

            unitItems.add(unitListVo);

            loadContentItems(unitItems);
        }
    }

    @Override
    public String getUnitName(int groupId)
    {
        // Returns null for units whose items have not loaded yet; the adapter must cope with that.
        return unitNameMap.get(groupId);
    }

    @Override
    public ContentListItemVo getContentItem(long videoId)
    {
        // Null until contentListCallback has stored the item for this video id.
        return contentItemMap.get(videoId);
    }

    /**
     * Always sends a route event describing the live state, then opens the tapped content if its
     * details are loaded. Returning true consumes the click. programInfo and programmeItem are
     * dereferenced here, so both must be set.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
    {
        // Status mapping: in live wins, else live status 0 gives "announce", 11 gives "review",
        // and any other value leaves it empty.
        String status = "";
        if(programInfo.isInLive()){
            status = "live";
        }else if(programInfo.getLiveStatus() == 0){
            status = "announce";
        }else if(programInfo.getLiveStatus() == 11){
            status = "review";
        }
        RouteBuilder.getInstance().build(getActivity(),"program_openProgramList")
                .put("userid",AccountManager.getInstance().getUserId())
                .put("source","android")
                .put("programid",contentId)
                .put("status",status)
                .put("menuid",String.valueOf(programmeItem.getSeriesId()))
                .put("groupid",groupInfo!=null?String.valueOf(groupInfo.getGroupId()):"")
                .put("module","prog_detail")
                .commit();
        // The row id passed in is used as the video id key into the cache.
        ContentListItemVo item = contentItemMap.get(id);
        // Navigation needs loaded, non-deleted details and a known contentId that differs from the
        // tapped video, so tapping the content already shown does nothing.
        if (item != null && !item.isDeleted() && !TextUtils.isEmpty(contentId) && !contentId.equals(String.valueOf(item.getVideoId())))
        {
            ProgramNavigator programNavigator = ServiceLocator.getInstance().getService(ProgramNavigator.class);
            if (programNavigator != null)
            {
                programNavigator.openContent(getActivity(), String.valueOf(item.getVideoId()),String.valueOf(seriesId));
            }
        }

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Flag is cleared before reloading so each pending request reloads once.
        if(pendingReload){
            pendingReload = false;
            reset();
            loadProgrammeItem(seriesId);
        }
    }

    /**
     * Wires the exception view, the list with its header and footer, and the scroll, click and
     * expand listeners, then starts in status 3 with the list hidden.
     */
    private void initViews(View rootView)
    {
        exceptionView = (ContentExceptionView) rootView.findViewById(R.id.live_content_program_exception_view);
        exceptionView.setOnClickActionListener(new ContentExceptionView.ExceptionActionListener()
        {
            @Override
            public void onRetry()
            {
                // Retry starts over from the programme item; reset() leaves the detail caches in
                // place.
                reset();
                loadProgrammeItem(seriesId);
            }

            @Override
            public void onAction()
            {
                // User type 2 is sent to login; any other user type goes to the group page or the
                // join page.
                if(AccountManager.getInstance().getUserInfo().getUserType() == 2){
                    AccountManager.getInstance().login(LoginFlow.FOREGROUND);
                }else {
                    openGroupOrJoin();
                }
            }
        });

        contentListView = (ExpandableListView) rootView.findViewById(R.id.live_content_program_exlv);
        // Header and footer are added before any adapter is set, which older ListView versions
        // require.
        contentListView.addHeaderView(createHeaderView());

        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.cc_content_footer_no_more, null);
        contentListView.addFooterView(footerView);
        ViewCompat.setNestedScrollingEnabled(contentListView, true);
        // Stays hidden until loadContentList has a non-empty structure to show.
        contentListView.setVisibility(View.GONE);
        contentListView.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                // Loading waits for the scroll to stop, so a fling triggers one request instead of
                // many.
                if (scrollState == SCROLL_STATE_IDLE)
                {
                    int firstVisiblePosition = contentListView.getFirstVisiblePosition();
                    int lastVisiblePosition = contentListView.getLastVisiblePosition();

                    // Needs at least two visible rows; otherwise nothing is requested.
                    if (lastVisiblePosition > firstVisiblePosition)
                    {
                        List<ContentUnitListVo> unitItems = collectVisibleUnits(firstVisiblePosition, lastVisiblePosition);
                        if (unitItems.size() > 0)
                        {
                            loadContentItems(unitItems);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {

            }
        });

        contentListView.setOnChildClickListener(this);
        contentListView.setOnGroupExpandListener(this);
        contentListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
        {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
            {
                return id == 0; // 消费id为0的分组点击，使其不能展开或收起
            }
        });

        // Initial status while the programme item is being loaded.
        exceptionView.setStatus(3);
        exceptionView.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing without a programme item. A member with group and programme info opens the
     * group detail; otherwise the group intro opens. Both use the programme's group id.
     */
    private void openGroupOrJoin()
    {
        if(programmeItem ==null){
            return;
        }
        if(groupInfo!=null && programInfo!=null && programInfo.amIGroupMember())
        {
            GroupDetailNavigator groupDetailNavigator = ServiceLocator.getInstance().getService(GroupDetailNavigator.class);
            if(groupDetailNavigator != null)
            {
                groupDetailNavigator.openGroupDetail(getActivity(),programmeItem.getGroupId(),groupInfo.getGroupName());
            }
        }
        else{
            GroupNavigator groupNavigator = ServiceLocator.getInstance().getService(GroupNavigator.class);
            if(groupNavigator != null)
            {
                groupNavigator.openGroupIntro(getActivity(), programmeItem.getGroupId());
            }
        }
    }

    /**
     * Builds the header and binds the current item, which may still be null here when it has to be
     * fetched first.
     */
    private View createHeaderView()
    {
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.cc_content_item_content_program_header, null);
        belongProgramLayout = (RelativeLayout)headerView.findViewById(R.id.live_content_belong_program_rlayout);
        programItemView = (ContentProgramItemView)headerView.findViewById(R.id.live_content_belong_program_item_view);
        bindHeader(programmeItem);
        return headerView;
    }

    /**
     * With an item, shows the card and wires its subscribe and view actions; the "belong program"
     * row is shown only for multi-episode series. Without an item, both parts are hidden and the
     * row stops taking clicks.
     */
    private void bindHeader(ProgrammeItem2Vo programmeItem)
    {
        if (programmeItem != null)
        {
            belongProgramLayout.setVisibility(belongMultiSeries ? View.VISIBLE : View.GONE);
            belongProgramLayout.setOnClickListener(this);
            programItemView.setVisibility(View.VISIBLE);
            programItemView.setSubscribeActionClickListener(new ContentProgramItemView.SubscribeActionListener() {
                @Override
                public void onSubscribe() {
                    if(subscribeListener!=null){
                        subscribeListener.onSubscribeClick();
                    }
                }

                @Override
                public void onViewProgram() {
                    // Reads the field at click time rather than the bound parameter, so it follows
                    // items set later through updateProgramItemView.
                    SubscribeHelper.onViewProgramme(getActivity(),ContentProgramFragment.this.programmeItem);
                    ProgramNavigator programNavigator = ServiceLocator.getInstance().getService(ProgramNavigator.class);
                    if(programNavigator!=null){
                        programNavigator.openProgramme(getActivity(),ContentProgramFragment.this.programmeItem.getSeriesId());
                    }
                }
            });
            programItemView.setProgrammeItem(programmeItem);
        }
        else
        {
            belongProgramLayout.setVisibility(View.GONE);
            belongProgramLayout.setOnClickListener(null);
            programItemView.setVisibility(View.GONE);
        }
    }

    /**
     * Empties the structure list and shows status 3 with the list hidden; contentItemMap and
     * unitNameMap are left as they are, so already fetched details survive a retry.
     */
    private void reset()
    {
        unitList.clear();
        // Tells the list to refresh on its next layout, and also notifies the adapter directly if
        // one already exists.
        contentListView.deferNotifyDataSetChanged();
        if (contentAdapter != null)
        {
            contentAdapter.notifyDataSetChanged();
        }
        contentListView.setVisibility(View.GONE);

        exceptionView.setStatus(3);
        exceptionView.setVisibility(View.VISIBLE);
    }

    private void loadProgrammeItem(long seriesId)
    {
        // The id sent is the access token for user type 1 and an empty string otherwise; see
        // getUserId.
        String userId = getUserId();
        ServiceFactory.getInstance().getContentService().getProgrammeItem(userId, seriesId, CallbackWrapper.wrap(programItemCallback));
    }

    /**
     * Public programmes get access at once. Non-public ones are checked for group membership when
     * the user type is 1, and other users are shown the programme without access. A null item
     * shows status 7.
     */
    private void onProgrammeLoaded(ProgrammeItem2Vo programmeItem)
    {
        if(programmeItem!=null)
        {
            if (programmeItem.isPublic())
            {
                hasAccess = true;
                showProgrammeContent(programmeItem);
            }
            else
            {
                if(AccountManager.getInstance().getUserInfo().getUserType() == 1)
                {
                    checkSubscribe(programmeItem.getGroupId());
                }
                else
                {
                    hasAccess = false;
                    showProgrammeContent(programmeItem);
                }
            }
        }
        else
        {
            exceptionView.setVisibility(View.VISIBLE);
            exceptionView.setStatus(7);
        }
    }

    /**
     * Rebinds the header, then loads the list when access, charge or subscription allows it;
     * otherwise status 0 is shown with the list hidden.
     */
    private void showProgrammeContent(ProgrammeItem2Vo programmeItem)
    {
        bindHeader(programmeItem);
        if (programmeItem != null)
        {
            programItemView.setVisibility(View.VISIBLE);
            programItemView.setProgrammeItem(programmeItem);
            // Any one condition is enough; for example, a non-member who is subscribed still gets
            // the list.
            if (hasAccess || programmeItem.isCharge() || programmeItem.isHasSubscribe())
            {
                loadContentList(programmeItem.getSeriesId(), 1);
            }
            else
            {
                contentListView.setVisibility(View.GONE);
                exceptionView.setVisibility(View.VISIBLE);
                exceptionView.setStatus(0);
            }
        }
        else
        {
            programItemView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets hasAccess from the membership result and redraws from the stored field; any exception
     * while touching views is caught and printed.
     */
    private void checkSubscribe(int groupId){
        ServiceFactory.getInstance().getGroupService().checkGroupMember(getUserId(), groupId,AccountManager.getInstance().getUserInfo().getUserId(), CallbackWrapper.wrap(new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                try {
                    hasAccess = aBoolean;
                    showProgrammeContent(programmeItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Integer errorCode, String msg) {
                try {
                    exceptionView.setStatus(5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * Fetches the unit structure for the series and rebuilds the adapter on each success. Its only
     * caller passes reverse 1, so the adapter's reverse flag is false.
     */
    private void loadContentList(long seriesId, final int reverse)
    {
        exceptionView.setStatus(3);
        ServiceFactory.getInstance().getContentService().getContentStruts(getUserId(), seriesId, reverse, CallbackWrapper.wrap(new ResultCallback<ContentListStrutsVo>()
        {
            @Override
            public void onSuccess(ContentListStrutsVo struts)
            {
                if (isActivityGone())
                {
                    return;
                }

                if (struts != null && struts.getUnitList() != null && struts.getUnitList().size() > 0)
                {
                    // Caches are dropped only after a non-empty structure arrives, so a failed
                    // reload keeps the old details.
                    if(shouldReloadItem)
                    {
                        shouldReloadItem = false;
                        contentItemMap.clear();
                        unitNameMap.clear();
                        unitList.clear();
                    }
                    // Replaced, not appended, so units from an earlier load do not remain.
                    unitList.clear();
                    unitList.addAll(struts.getUnitList());
                    // A new adapter is built on each load over the shared unitList; reverse != 1
                    // and the rich style flag select its layout.
                    contentAdapter = new ContentExpandableAdapter(getActivity(), unitList, reverse != 1, false, struts.isRichStyle());
                    contentAdapter.setDataProvider(ContentProgramFragment.this);
                    contentAdapter.setContentId(contentId);
                    contentAdapter.setCharge(programmeItem != null && programmeItem.isCharge());

                    contentListView.setAdapter(contentAdapter);
                    int count = struts.getUnitList().size();
                    // Expands every unit. Each expansion fires onGroupExpand, which requests that
                    // group's first uncached children.
                    for (int i = 0; i < count; i++)
                    {
                        contentListView.expandGroup(i);
                    }

                    contentListView.setVisibility(View.VISIBLE);

                    exceptionView.setVisibility(View.GONE);
                }
                else
                {
                    contentListView.setVisibility(View.GONE);
                    exceptionView.setVisibility(View.VISIBLE);
                    exceptionView.setStatus(6);
                }
            }

            @Override
            public void onFailure(Integer errorCode, String msg)
            {
                contentListView.setVisibility(View.GONE);
                exceptionView.setVisibility(View.VISIBLE);

                // Two specific server codes map to statuses 7 and 8; every other failure shows
                // status 5.
                if (errorCode == -3150025)
                {
                    exceptionView.setStatus(7);
                }
                else if (errorCode == -3150033)
                {
                    exceptionView.setStatus(8);
                }
                else
                {
                    exceptionView.setStatus(5);
                }

            }
        }));
    }

    /**
     * Merges fetched details into the caches; the same callback serves both onGroupExpand and
     * scroll-driven requests.
     */
    ResultCallback<QueryContentUnitListDataVo> contentListCallback = new ResultCallback<QueryContentUnitListDataVo>()
    {
        @Override
        public void onSuccess(QueryContentUnitListDataVo data)
        {
            if (isActivityGone())
            {
                return;
            }
            Logger.d(TAG, "getContentItemVoList onSuccess....");
            if (data != null && data.getContentList() != null)
            {
                List<ContentListItemVo> items = data.getContentList();
                Logger.d(TAG, "getContentItemVoList size: " + items.size());

                for (ContentListItemVo itemVo : items)
                {
                    // Keyed by video id, so a repeated id replaces the earlier entry.
                    contentItemMap.put(itemVo.getVideoId(), itemVo);

                    if (!unitNameMap.containsKey(itemVo.getUnitId()))
                    {
                        unitNameMap.put(itemVo.getUnitId(), itemVo.getUnitName());
                    }
                }

                // Collapsing and re-expanding group 0 rebuilds the list's rows; it also fires
                // onGroupExpand for group 0, which asks again only for children still uncached.
                contentListView.collapseGroup(0);
                contentListView.expandGroup(0);
            }
        }

        @Override
        public void onFailure(Integer errorCode, String msg)
        {
            Logger.d(TAG, "getContentItemVoList fail result : " + errorCode + "; resultMsg:" + msg);
        }
    };

    /**
     * Silently ignores null or empty requests; programmeItem must be non-null since its series id
     * goes into the request.
     */
    private void loadContentItems(List<ContentUnitListVo> units)
    {
        if (units != null && units.size() > 0)
        {
            Logger.d(TAG, "getContentItemVoList start....");
            ServiceFactory.getInstance().getContentService().getContentItems(getUserId(), units, 1, programmeItem.getSeriesId(), CallbackWrapper.wrap(contentListCallback));
        }
    }

    /**
     * Gathers uncached video ids from rows within 10 positions of the visible range and groups
     * them by unit. For example, first 3 and last 12 scan flat positions 0 to 22, the lower end
     * clamped at 0; only child rows count.
     */
    private List<ContentUnitListVo> collectVisibleUnits(int firstVisiblePosition, int lastVisiblePosition)
    {
        List<ContentUnitListVo> unitItems = new ArrayList<>();
        HashMap<Integer, List<Long>> unitVideoIdMap = new HashMap<>();

        int i = firstVisiblePosition - 10;
        int j = lastVisiblePosition + 10;
        i = i >= 0 ? i : 0;

        long packedPosition;
        int groupPosition;
        int childPosition;
        long videoId;
        while (i <= j)
        {
            // Flat positions include the header and footer; those, like group rows, fail the
            // child-type check and are skipped.
            packedPosition = contentListView.getExpandableListPosition(i);
            if (ExpandableListView.getPackedPositionType(packedPosition) == ExpandableListView.PACKED_POSITION_TYPE_CHILD)
            {
                groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
                childPosition = ExpandableListView.getPackedPositionChild(packedPosition);

                videoId = (Long) contentAdapter.getChild(groupPosition, childPosition);
                int unitId = (int) contentAdapter.getGroupId(groupPosition);
                // Cached ids are left out, so a unit whose visible children are all loaded
                // produces no entry.
                if (!contentItemMap.containsKey(videoId))
                {
                    List<Long> videoIds = unitVideoIdMap.get(unitId);
                    if (videoIds == null)
                    {
                        videoIds = new ArrayList<>();
                        videoIds.add(videoId);
                        unitVideoIdMap.put(unitId, videoIds);
                    }
                    else
                    {
                        videoIds.add(videoId);
                    }
                }
            }

            i++;
        }

        // Units come out in HashMap order, not in list order.
        Iterator<Integer> unitKeys = unitVideoIdMap.keySet().iterator();
        int unitId;
        List<Long> videoIds;

        while (unitKeys.hasNext())
        {
            unitId = unitKeys.next();
            videoIds = unitVideoIdMap.get(unitId);
            if (videoIds != null && videoIds.size() > 0)
            {
                ContentUnitListVo unitListVo = new ContentUnitListVo();
                unitListVo.setUnitId(unitId);
                unitListVo.setContentIdList(videoIds);
                unitItems.add(unitListVo);
            }
        }

        return unitItems;
    }

    /**
     * Returns the access token when the user is type 1, otherwise an empty string; every service
     * call here sends this value as the user id.
     */
    private String getUserId()
    {
        return AccountManager.getInstance().isUserType(1) ? AccountManager.getInstance().getUserInfo().getAccessToken() : "";
    }

    /**
     * Applies a subscribe notification for this programme's series id. The count changes only when
     * the state really flips, so repeats leave it alone: count 10, not subscribed, a "subscribed"
     * notice gives 11, and a second identical notice keeps 11.
     */
    @Override
    public void update(Observable observable, Object o) {
        if (observable instanceof ProgrammeSubscribeObservable
            && o instanceof ProgrammeSubscribeNtfVo
            && programmeItem!=null)
        {
            if(programmeItem.getSeriesId() == ((ProgrammeSubscribeNtfVo) o).getProgrammeId())
            {
                boolean newSubscribeState = ((ProgrammeSubscribeNtfVo) o).isSubscribe();
                if(newSubscribeState!=programmeItem.isHasSubscribe())
                {
                    int subscribeCount = programmeItem.getSubscribeCount();
                    if(newSubscribeState)
                    {
                        subscribeCount +=1;
                    }
                    else
                    {
                        subscribeCount -=1;
                    }
                    programmeItem.setSubscribeCount(subscribeCount);
                }
                // Set after the comparison above, because the count logic needs the previous
                // value.
                programmeItem.setHasSubscribe(newSubscribeState);
                programItemView.setSubscribeCount(programmeItem.getSubscribeCount());
                programItemView.setSubscribed(programmeItem.isHasSubscribe());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the registration made in onCreateView so the observable stops calling this
        // fragment.
        ServiceFactory.getInstance().getNotifyCenter().getProgrammeSubscribeObservable().deleteObserver(this);
    }

    /**
     * True when detached (no activity) or when the activity is finishing; async callbacks use it
     * to skip view updates.
     */
    private boolean isActivityGone()
    {
        return getActivity() == null || getActivity().isFinishing();
    }

    /**
     * Implemented by the host to show the full catalogue when the "belong program" row is tapped.
     */
    public interface SelectProgramListener
    {
        void onSelectProgram();
    }

    private SubscribeClickListener subscribeListener;

    /**
     * Receives subscribe taps from the header card; when it is null, the tap does nothing.
     */
    public void setSubscribeListener(SubscribeClickListener subscribeListener){
        this.subscribeListener=subscribeListener;
    }

    public void setSelectProgramListener(SelectProgramListener listener)
    {
        selectProgramListener = listener;
    }

    /**
     * Swaps in a new programme item and redisplays it. The next successful structure load drops
     * the caches; item must be non-null.
     */
    public void updateProgramItemView(ProgrammeItem2Vo item)
    {
        Logger.i(TAG,TAG + "  --> updateProgramItemView :: " + item);
        this.programmeItem = item;
        this.seriesId = item.getSeriesId();
        shouldReloadItem = true;
        loadData();
    }
}
