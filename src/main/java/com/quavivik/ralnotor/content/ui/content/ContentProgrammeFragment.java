/*
 * Shows a programme (series) as an expandable list of units, each containing content entries, and
 * fills in entry details lazily. The programme item is either passed in or fetched. An access
 * check then decides whether to load the unit list: the item is public, or a logged-in user passes
 * a group-membership check, or the item is charged or subscribed. Once the list is loaded,
 * ProgrammeAdapter reads entry details and unit names back through the ContentInfoProvider
 * methods. Those caches are filled in batches requested on group expand and when scrolling stops.
 * ContentExceptionView covers loading and error states through numeric status codes set at each
 * step, and the list stays hidden until a content list loads successfully.
 */
package com.quavivik.ralnotor.content.ui.content;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.quavivik.ralnotor.business.content.vo.ContentListItemVo;
import com.quavivik.ralnotor.business.content.vo.ContentListStrutsVo;
import com.quavivik.ralnotor.business.content.vo.ProgrammeItem2Vo;
import com.quavivik.ralnotor.business.content.vo.QueryContentUnitListDataVo;
import com.quavivik.ralnotor.business.group.object.GroupStatBaseInfo;
import com.quavivik.ralnotor.content.R;
import com.quavivik.ralnotor.content.ui.widget.ContentExceptionView;
import com.quavivik.ralnotor.model.content.ContentUnitListVo;
import com.quavivik.ralnotor.model.content.ProgramInfoVo;
import com.quavivik.ralnotor.uikit.AbstractFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import common.ActionLogger;
import common.ApiManager;
import common.CallbackWrapper;
import common.CategoryRouter;
import common.EventTracker;
import common.GroupEnterRouter;
import common.GroupStatTracker;
import common.LoginManager;
import common.ModuleRouter;
import common.ProgrammeAdapter;
import common.ResponseCallback;
import common.UserInfoManager;
import common.VideoPlayRouter;

public class ContentProgrammeFragment extends AbstractFragment implements View
        .OnClickListener, ExpandableListView.OnGroupExpandListener, ProgrammeAdapter
        .ContentInfoProvider, ExpandableListView.OnChildClickListener {

    /**
     * Tag for every debug and info log written by this fragment.
     */
    private static final String LOG_TAG = "ProgrammeDialogFragment";

    private static final String ARG_PROGRAMME_ID = "programme_id";
    private static final String ARG_PROGRAMME_ITEM = "programme_item";
    /**
     * Server failure code for the programme-item request; it maps to exception status 7.
     */
    private static final int ERROR_PROGRAMME_NOT_FOUND = -40402;
    /**
     * Upper bound on how many children per group are checked for missing details when a group
     * expands.
     */
    private static final int CHILD_LOAD_LIMIT = 20;
    private CloseClickListener closeClickListener;
    private ExpandableListView listView;
    private ContentExceptionView exceptionView;

    private ProgrammeItem2Vo currentProgrammeItem;
    private long seriesId;
    private String contentId;
    /**
     * Details keyed by video id. A key's presence means its details were already fetched, so both
     * batch paths skip it. It is filled only by handleContentListResult.
     */
    private HashMap<Long, ContentListItemVo> contentItemsById = new HashMap();
    /**
     * Unit id to unit name. The first name seen for a unit is kept and later ones are ignored.
     */
    private HashMap<Integer, String> unitNamesById = new HashMap();
    /**
     * Backing list handed to ProgrammeAdapter. handleContentList appends to it, so it is cleared
     * on view creation, in reset, and when needsReload is set.
     */
    private List<ContentUnitListVo> unitList = new ArrayList<>();

    /**
     * Set true for public items or when the membership check confirms membership;
     * updateAccessState reads it.
     */
    private boolean hasAccess = false;
    private boolean needsRefresh = false;
    /**
     * Set by updateProgrammeItem and consumed by the next successful content-list load, which then
     * clears both caches and the unit list before adding the new units.
     */
    private boolean needsReload;
    private ProgrammeAdapter programmeAdapter;
    /**
     * Handles fetchProgrammeItem results. Failures map to exception status 7 for
     * ERROR_PROGRAMME_NOT_FOUND, 8 for -3150033, and 5 for any other code.
     */
    private ResponseCallback<ProgrammeItem2Vo> programmeItemCallback = new ResponseCallback<ProgrammeItem2Vo>() {
        @Override
        public void onSuccess(ProgrammeItem2Vo result) {
            handleProgrammeItem(result);
        }

        @Override
        public void onFailure(Integer result, String error) {
            // Skips view updates once the host activity is gone or finishing.
            if (isActivityGone()) {
                return;
            }
            if (result == ERROR_PROGRAMME_NOT_FOUND) {
                exceptionView.setStatus(7);
            } else if (result == -3150033) {
                exceptionView.setStatus(8);
            } else {
                exceptionView.setStatus(5);
            }
        }
    };

    private void handleProgrammeItem(ProgrammeItem2Vo programmeItem2Vo) {
        if (isActivityGone()) {
            return;
        }
        // The fetched item replaces the cached one before the access check, because
        // checkGroupMembership's callback later reads currentProgrammeItem.
        currentProgrammeItem = programmeItem2Vo;
        onProgrammeItemLoaded(programmeItem2Vo);
    }
    private ProgramInfoVo programInfo;
    private GroupStatBaseInfo groupInfo;
    private View rootView;

    /**
     * ARG_PROGRAMME_ID is never put here, so onCreate takes seriesId from programmeItem. If
     * programmeItem is null, Bundle.getLong yields 0.
     */
    public static ContentProgrammeFragment newInstance(ProgramInfoVo programInfo,
                                                       GroupStatBaseInfo groupInfo,
                                                       final ProgrammeItem2Vo programmeItem,
                                                       final String contentId) {
        ContentProgrammeFragment fragment = new ContentProgrammeFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PROGRAMME_ITEM, programmeItem);
        args.putString("content_id", contentId);
        args.putSerializable("programInfoVo", programInfo);
        args.putSerializable("groupBaseInfo", groupInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (null != args) {

            programInfo = (ProgramInfoVo) args.getSerializable("programInfoVo");

            groupInfo = (GroupStatBaseInfo) args.getSerializable("groupBaseInfo");

            currentProgrammeItem = (ProgrammeItem2Vo) args.getSerializable(ARG_PROGRAMME_ITEM);

            // The item's series id takes priority; ARG_PROGRAMME_ID is only the fallback when no
            // item was passed.
            if (null != currentProgrammeItem) {
                seriesId = currentProgrammeItem.getSeriesId();
            } else {
                seriesId = args.getLong(ARG_PROGRAMME_ID);
            }
            contentId = args.getString("content_id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.cc_content_fragment_content_programme, container, false);
        bindViews(rootView);
        // When the view is recreated, this keeps the units from an earlier view from being
        // duplicated by the addAll in handleContentList.
        unitList.clear();
        loadProgramme();
        return rootView;
    }

    /**
     * A passed or already loaded item skips the network fetch and goes straight to the access
     * check.
     */
    private void loadProgramme() {
        if (null != currentProgrammeItem) {
            onProgrammeItemLoaded(currentProgrammeItem);
        } else {
            fetchProgrammeItem(seriesId);
        }
    }

    @Override
    public void onClick(final View v) {
        // Only the close button registers this listener, so other clicks are ignored.
        if (v.getId() == R.id.content_programme_close) {
            if (closeClickListener != null) {
                closeClickListener.onCloseClick();
            } else {
                ActionLogger.debug(LOG_TAG, "mCloseProgrammeClickListener is null ");
            }
        }
    }

    @Override
    public void onGroupExpand(final int groupPosition) {

        // Also fires for each expandGroup call in handleContentList, so every unit's first entries
        // are requested right after the list appears. For example, a group of 35 children gives
        // limit 20; if 8 of children 0..19 are cached, 12 ids are sent.
        List<Long> contentIds = new ArrayList<>();

        int limit = CHILD_LOAD_LIMIT;
        if (programmeAdapter.getChildrenCount(groupPosition) < CHILD_LOAD_LIMIT) {
            limit = programmeAdapter.getChildrenCount(groupPosition);
        }

        // 检查缓存状态，以尽量避免重复加载
        for (int childPosition = 0; childPosition < limit; childPosition++) {
            // The adapter's child object is a boxed content id, cast here to long for the cache
            // lookup.
            long contentId = (long) programmeAdapter.getChild(groupPosition, childPosition);
            if (!contentItemsById.containsKey(contentId)) {
                contentIds.add(contentId);
            }
        }

        if (contentIds.size() > 0) {
            List<ContentUnitListVo> items = new ArrayList<>();
            // This local shadows the unitList field. It builds one request entry for this group,
            // using the group id as the unit id.
            ContentUnitListVo unitList = new ContentUnitListVo();
            unitList.setUnitId((int) programmeAdapter.getGroupId(groupPosition));
            unitList.setContentIdList(contentIds);
            items.add(unitList);
            fetchContentItems(items);
        }

    }

    @Override
    public String getUnitName(final int groupId) {
        // Returns null until some content entry from that unit has been fetched.
        return unitNamesById.get(groupId);
    }

    @Override
    public ContentListItemVo getContentItem(final long childId) {
        // Returns null until a batch containing this id comes back, so the adapter must handle
        // missing details.
        return contentItemsById.get(childId);
    }

    @Override
    public boolean onChildClick(final ExpandableListView parent, final View v, final int groupPosition,
                                final int childPosition, final long id) {

        // Tracking runs for every child click, including clicks that do not open any content
        // below.
        GroupStatTracker.trackContentClick(getActivity(),
                contentId, programInfo.getLiveStatusDesc(),
                String.valueOf(currentProgrammeItem.getSeriesId()),
                groupInfo != null ? String.valueOf(groupInfo.getGroupId()) : "");

        // The row id is used as the video id key into the detail cache.
        ContentListItemVo item = contentItemsById.get(id);

        // Content opens only if its details are cached and not deleted, and its video id differs
        // from the currently shown non-empty contentId. Clicking the entry already playing does
        // nothing.
        if (null != item && !item.isDeleted() && !TextUtils.isEmpty(contentId) && !contentId.equals(String
                .valueOf(item.getVideoId()))) {
            VideoPlayRouter router = ModuleRouter.getInstance().getRouter(VideoPlayRouter.class);
            if (null != router) {
                router.openContent(getActivity(), String.valueOf(item.getVideoId()), String.valueOf(seriesId));
                EventTracker.getInstance()
                        .newEvent(getActivity(), "undefined_contentId_verify_ContentProgramFragment")
                        .addParam("contentId", Long.valueOf(item.getVideoId()))
                        .commit();
            }
        }

        // Always consumes the click, whether or not content was opened.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before reloading, so one resume triggers only one reset and refetch.
        if (needsRefresh) {
            needsRefresh = false;
            reset();
            fetchProgrammeItem(seriesId);
        }
    }


    private void bindViews(final View rootView) {

        rootView.findViewById(R.id.content_programme_close).setOnClickListener(this);

        exceptionView = (ContentExceptionView) rootView.findViewById(R.id.live_content_program_exception_view);
        // Retry restarts from the programme-item fetch. The action button first asks for login and
        // opens the group only when already logged in.
        exceptionView.setOnClickActionListener(new ContentExceptionView.ExceptionActionListener() {
            @Override
            public void onRetry() {
                reset();
                fetchProgrammeItem(seriesId);
            }

            @Override
            public void onAction() {
                if (!LoginManager.getInstance().isLogin()) {
                    LoginManager.getInstance().login(getActivity(), false, null);
                } else {
                    openGroup();
                }
            }
        });

        listView = (ExpandableListView) rootView.findViewById(R.id.live_content_program_exlv);

        // A no-more footer is appended after all rows.
        View noMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.cc_content_footer_no_more, null);
        listView.addFooterView(noMoreView);

        ViewCompat.setNestedScrollingEnabled(listView, true);

        // The list stays hidden, with the exception view showing status 3, until handleContentList
        // succeeds.
        listView.setVisibility(View.GONE);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {

                // Details are requested only once scrolling stops, not on every onScroll. The
                // positions are flat list positions, and lastPosition > firstPosition requires at
                // least two visible rows.
                if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
                    int firstPosition = listView.getFirstVisiblePosition();
                    int lastPosition = listView.getLastVisiblePosition();

                    if (lastPosition > firstPosition) {
                        List<ContentUnitListVo> items = getVisibleUnits(firstPosition, lastPosition);

                        if (items.size() > 0) {
                            fetchContentItems(items);
                        }
                    }
                }
            }

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
                                 final int totalItemCount) {

            }
        });

        listView.setOnChildClickListener(this);

        listView.setOnGroupExpandListener(this);

        // Returning false lets the list expand or collapse every other group normally.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(final ExpandableListView parent, final View v, final int groupPosition,
                                        final long id) {
                // Clicks on the group with id 0 are consumed, so it does not collapse
                if (id == 0) {
                    return true;
                }

                return false;
            }
        });

        exceptionView.setStatus(3);
        exceptionView.setVisibility(View.VISIBLE);
    }

    /**
     * Opens group detail if there is no group or programme info, or if programInfo says the user
     * is not a member. Otherwise the user enters the group directly under groupInfo's name.
     */
    private void openGroup() {
        if (null == currentProgrammeItem) {
            return;
        }

        if (null == groupInfo || null == programInfo || !programInfo.amIGroupMember()) {

            CategoryRouter router = ModuleRouter.getInstance().getRouter(CategoryRouter.class);
            if (null != router) {
                router.openGroupDetail(getActivity(), currentProgrammeItem.getGroupId());
            }
        } else {

            GroupEnterRouter router = ModuleRouter.getInstance().getRouter(GroupEnterRouter.class);
            if (null != router) {
                router.enterGroup(getActivity(), currentProgrammeItem.getGroupId(), groupInfo.getGroupName());
            }
        }


    }

    /**
     * Clears only the unit list and views. The detail and name caches survive, so entries already
     * fetched are not requested again.
     */
    private void reset() {
        unitList.clear();
        listView.deferNotifyDataSetChanged();
        listView.setVisibility(View.GONE);
        exceptionView.setStatus(3);
        exceptionView.setVisibility(View.VISIBLE);
    }


    /**
     * Uses the argument rather than the field. Results arrive in programmeItemCallback.
     */
    private void fetchProgrammeItem(long seriesId) {
        ApiManager.getInstance().getContentService().getProgrammeItem(getUserId(), seriesId, CallbackWrapper
                .wrap(programmeItemCallback));
    }

    /**
     * A public item is granted access immediately. A private item with a logged-in user waits for
     * the async membership check. Logged-out users are denied at once. A null item shows status 7.
     */
    private void onProgrammeItemLoaded(final ProgrammeItem2Vo programmeItem2Vo) {
        if (null != programmeItem2Vo) {
            if (programmeItem2Vo.isPublic()) {
                hasAccess = true;
                updateAccessState(programmeItem2Vo);
            } else if (LoginManager.getInstance().isLogin()) {
                checkGroupMembership(programmeItem2Vo.getGroupId());
            } else {
                hasAccess = false;
                updateAccessState(programmeItem2Vo);
            }
        } else {
            exceptionView.setVisibility(View.VISIBLE);
            exceptionView.setStatus(7);
        }
    }

    private void updateAccessState(final ProgrammeItem2Vo programmeItem2Vo) {
        if (null != programmeItem2Vo) {
            // Charged or subscribed items load even without membership. Otherwise the list is
            // hidden and status 0 is shown.
            if (hasAccess || programmeItem2Vo.isCharge() || programmeItem2Vo.isHasSubscribe()) {
                loadContentList(programmeItem2Vo.getSeriesId(), 1);
            } else {
                listView.setVisibility(View.GONE);
                exceptionView.setVisibility(View.VISIBLE);
                exceptionView.setStatus(0);
            }
        }
    }

    private void checkGroupMembership(int groupId) {
        ApiManager.getInstance().getGroupService().checkGroupMember(getUserId(), groupId, LoginManager
                .getInstance().getToken(), CallbackWrapper.wrap(new ResponseCallback<Boolean>() {
            @Override
            public void onSuccess(final Boolean isMember) {
                // An exception thrown while updating views is caught and printed so it does not
                // escape the callback.
                try {
                    hasAccess = isMember;
                    updateAccessState(currentProgrammeItem);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onFailure(final Integer code, final String reason) {
                try {
                    exceptionView.setStatus(5);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }));
    }
    /**
     * 目录列表(包含剧集列表)
     */
    private void loadContentList(final long seriesId, final int type) {
        // Shows status 3 while the request is in flight. The view is made visible only by the
        // failure and empty branches.
        exceptionView.setStatus(3);
        ApiManager.getInstance().getContentService().getContentList(getUserId(), seriesId, type, CallbackWrapper
                .wrap(new ResponseCallback<ContentListStrutsVo>() {
                    @Override
                    public void onSuccess(ContentListStrutsVo data) {
                        handleContentList(data);
                    }

                    private void handleContentList(ContentListStrutsVo data) {
                        if (isActivityGone()) {
                            return;
                        }
                        // A null response, null unit list, or empty unit list all take the status
                        // 6 branch.
                        if (null != data && null != data.getUnitList() && data.getUnitList().size() > 0) {

                            // Without a pending reload, new units are appended after those already
                            // in the list.
                            if (needsReload) {
                                needsReload = false;

                                contentItemsById.clear();
                                unitNamesById.clear();
                                unitList.clear();
                            }
                            unitList.addAll(data.getUnitList());
                            // A new adapter is built on every load. Callers here pass type 1, so
                            // the first flag is false.
                            programmeAdapter = new ProgrammeAdapter(getActivity(), unitList, 
                                    type != 1, false, false);
                            programmeAdapter.setContentInfoProvider(ContentProgrammeFragment.this);
                            programmeAdapter.setCurrentContentId(contentId);
                            // The charge flag comes from currentProgrammeItem, not from the loaded
                            // list.
                            programmeAdapter.setCharge(currentProgrammeItem != null && currentProgrammeItem.isCharge());
                            listView.setAdapter(programmeAdapter);
                            // Expands as many groups as the response holds, starting at position
                            // 0. Each expandGroup call fires onGroupExpand and its batch fetch.
                            int count = data.getUnitList().size();
                            for (int i = 0; i < count; i++) {
                                listView.expandGroup(i);
                            }
                            listView.setVisibility(View.VISIBLE);
                            exceptionView.setVisibility(View.GONE);
                        } else {
                            listView.setVisibility(View.GONE);
                            exceptionView.setVisibility(View.VISIBLE);
                            exceptionView.setStatus(6);
                        }
                    }

                    @Override
                    public void onFailure(Integer result, String error) {
                        listView.setVisibility(View.GONE);
                        exceptionView.setVisibility(View.VISIBLE);
                        // The not-found code here is -3150025, unlike ERROR_PROGRAMME_NOT_FOUND in
                        // programmeItemCallback. Both map to status 7, -3150033 maps to 8, and
                        // other codes map to 5.
                        if (result == -3150025) {
                            exceptionView.setStatus(7);
                        } else if (result == -3150033) {
                            exceptionView.setStatus(8);
                        } else {
                            exceptionView.setStatus(5);
                        }

                    }
                }));
    }

    /**
     * Shared by both detail-fetch paths. Failures are only logged, so the ids stay uncached and
     * are requested again on the next expand or scroll stop.
     */
    ResponseCallback<QueryContentUnitListDataVo>
            contentListCallback = new ResponseCallback<QueryContentUnitListDataVo>() {

        @Override
        public void onSuccess(final QueryContentUnitListDataVo result) {
            handleContentListResult(result);
        }

        @Override
        public void onFailure(final Integer errorCode, String error) {
            ActionLogger.debug(LOG_TAG, "getContentItemVoList fail result : " + errorCode + "; resultMsg:" +
                    error);
        }
    };

    private void handleContentListResult(QueryContentUnitListDataVo listDataVo) {
        if (isActivityGone()) {
            return;
        }
        ActionLogger.debug(LOG_TAG, "getContentItemVoList onSuccess....");
        if (listDataVo != null && listDataVo.getContentList() != null) {
            List<ContentListItemVo> tempList =
                    listDataVo.getContentList();

            ActionLogger.debug(LOG_TAG, "getContentItemVoList size: " + tempList.size());

            // A repeated video id overwrites its earlier entry, while a unit's name is kept from
            // its first entry.
            for (ContentListItemVo vo : tempList) {
                contentItemsById.put(vo.getVideoId(), vo);

                if (!unitNamesById.containsKey(vo.getUnitId())) {
                    unitNamesById.put(vo.getUnitId(), vo.getUnitName());
                }
            }
            // This redraws the visible rows with the newly cached details, without firing
            // onGroupExpand again.
            if (programmeAdapter.getGroupCount() > 0) {
                listView.invalidateViews();
            }
        }
    }

    /**
     * Reads the series id from currentProgrammeItem, not the seriesId field. Type 1 is always
     * passed with the batch.
     */
    private void fetchContentItems(final List<ContentUnitListVo> items) {
        if (items != null && items.size() > 0) {
            ActionLogger.debug(LOG_TAG, "getContentItemVoList start....");
            ApiManager.getInstance().getContentService().queryContentUnitList(getUserId(), items,
                    1, currentProgrammeItem.getSeriesId(),
                    CallbackWrapper.wrap(contentListCallback));
        }
    }

    /**
     * Scans flat positions ten before and ten after the visible range, clamping the start at 0.
     * For example, visible 5..12 scans 0..22. Only child rows pass the type check, and uncached
     * ids are grouped by their unit's group id.
     */
    private List<ContentUnitListVo> getVisibleUnits(int firstVisible, int lastVisible) {
        List<ContentUnitListVo> dataList = new ArrayList<>();

        HashMap<Integer, List<Long>> tempDic1 = new HashMap();

        int fromPos = firstVisible - 10;
        int endPos = lastVisible + 10;

        if (fromPos < 0) {
            fromPos = 0;
        }

        for (int i = fromPos; i <= endPos; i++) {
            long position = listView.getExpandableListPosition(i);
            int type = ExpandableListView.getPackedPositionType(position);

            if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                int groupPosition = ExpandableListView.getPackedPositionGroup(position);
                int childPosition = ExpandableListView.getPackedPositionChild(position);

                long contentId = (long) programmeAdapter.getChild(groupPosition, childPosition);
                int groupId = (int) programmeAdapter.getGroupId(groupPosition);

                if (!contentItemsById.containsKey(contentId)) {
                    List<Long> array = tempDic1.get(groupId);
                    if (array != null) {
                        array.add(contentId);
                    } else {
                        array = new ArrayList<>();
                        array.add(contentId);
                        tempDic1.put(groupId, array);
                    }
                }
            }
        }

        // Builds one request entry per group. HashMap iteration order is unspecified, so unit
        // order in the request may vary.
        for (Integer groupId : tempDic1.keySet()) {
            List<Long> array = tempDic1.get(groupId);
            if (array != null && array.size() > 0) {
                ContentUnitListVo unitVo = new ContentUnitListVo();
                unitVo.setUnitId(groupId);
                unitVo.setContentIdList(array);
                dataList.add(unitVo);
            }
        }

        return dataList;
    }


    private String getUserId() {
        // Logged-out requests send an empty user id.
        return LoginManager.getInstance().isLogin() ? UserInfoManager.getInstance().getUserId() : "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private boolean isActivityGone() {
        // Guards every async callback that touches views after the activity may have closed.
        return getActivity() == null || getActivity().isFinishing();
    }

    public void setCloseClickListener(final CloseClickListener closeClickListener) {
        this.closeClickListener = closeClickListener;
    }

    /**
     * Replaces the shown programme in place. item must be non-null because its series id is read.
     * Since currentProgrammeItem is then set, loadProgramme skips the fetch, and needsReload makes
     * the next list load replace the old units instead of appending.
     */
    public void updateProgrammeItem(ProgrammeItem2Vo item) {
        ActionLogger.info(LOG_TAG, "ProgrammeDialogFragment  --> updateProgramItemView ::" +
                " " + item);
        currentProgrammeItem = item;
        seriesId = item.getSeriesId();
        needsReload = true;

        loadProgramme();

    }

    /**
     * Implemented by the host to close this panel. A missing listener is only logged.
     */
    public interface CloseClickListener {
        void onCloseClick();
    }


}
