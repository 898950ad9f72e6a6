package com.quavivik.ralnotor.group.ui.content.viewmodel;

import android.util.LongSparseArray;
import android.util.Pair;

import androidx.lifecycle.ViewModel;

import com.quavivik.ralnotor.api.series.model.SeriesUnitLessonVo;
import com.quavivik.ralnotor.api.series.model.SeriesVideoItemVo;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.service.download.CCOCSDownloadService;
import com.quavivik.ralnotor.business.content.vo.GroupProgramItemVo;
import com.quavivik.ralnotor.business.content.vo.GroupProgramListItemVo;
import com.quavivik.ralnotor.business.content.vo.GroupProgramListVo;
import com.quavivik.ralnotor.business.content.vo.GroupProgramVo;
import com.quavivik.ralnotor.business.download.vo.OCSDownloadStatusNotifyVo;
import com.quavivik.ralnotor.business.group.object.GroupContentBoardVo;
import com.quavivik.ralnotor.business.group.object.GroupUserDotStatus;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.group.R;
import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentGroupBaseVo;
import com.quavivik.ralnotor.group.ui.content.delegate.model.GroupContentItemBaseUnitVo;
import com.quavivik.ralnotor.group.ui.content.delegate.model.GroupContentItemCountSortVo;
import com.quavivik.ralnotor.group.ui.content.delegate.model.GroupContentItemCourseEmptyVo;
import com.quavivik.ralnotor.group.ui.content.delegate.model.GroupContentItemLoadMoreVo;
import com.quavivik.ralnotor.group.ui.content.delegate.model.GroupContentItemProgramVo;
import com.quavivik.ralnotor.group.ui.content.delegate.model.GroupContentItemSeriesHolderVo;
import com.quavivik.ralnotor.group.ui.content.delegate.model.GroupContentItemSeriesHorizontalVo;
import com.quavivik.ralnotor.group.ui.content.delegate.model.GroupContentItemSeriesStatusVo;
import com.quavivik.ralnotor.group.ui.content.delegate.model.GroupContentItemSeriesVo;
import com.quavivik.ralnotor.group.ui.content.delegate.model.GroupContentItemUnitNormalVo;
import com.quavivik.ralnotor.group.ui.content.delegate.model.GroupContentItemUnitOtherVo;
import com.quavivik.ralnotor.group.ui.content.model.GroupContentCourseVo;
import com.quavivik.ralnotor.group.ui.content.model.GroupContentLoadStatus;
import com.quavivik.ralnotor.group.ui.content.model.GroupContentPageVo;
import com.quavivik.ralnotor.group.ui.content.model.GroupContentSeriesStatus;
import com.quavivik.ralnotor.group.ui.content.model.GroupContentSeriesVo;
import com.quavivik.ralnotor.group.ui.content.model.SingleLiveEvent;
import com.quavivik.ralnotor.group.ui.content.viewmodel.repository.GroupRepositoryWrapper;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteConsumer;
import com.quavivik.ralnotor.model.ralnotor.download.OCSDownloadStatusVo;
import com.quavivik.common.util.ArrayUtils;
import com.quavivik.framework.app.RunTimeManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.quavivik.ralnotor.group.ui.content.viewmodel.GroupContentViewModel.GroupContentCourseType.GROUP_CONTENT_COURSE_TYPE_ALL_PROGRAMME;
import static com.quavivik.ralnotor.group.ui.content.viewmodel.GroupContentViewModel.GroupContentCourseType.GROUP_CONTENT_COURSE_TYPE_EMPTY;
import static com.quavivik.ralnotor.group.ui.content.viewmodel.GroupContentViewModel.GroupContentCourseType.GROUP_CONTENT_COURSE_TYPE_ERROR;
import static com.quavivik.ralnotor.group.ui.content.viewmodel.GroupContentViewModel.GroupContentCourseType.GROUP_CONTENT_COURSE_TYPE_PROGRAM_PROGRAMME;

public class GroupContentViewModel extends ViewModel {

    /**
     * Page size sent with the initial course request, with every load-more request and with the
     * re-fetch after a sort.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * The three codes from here on are matched in the failure handler of reverseRecommendVideo,
     * and each selects its own toast text.
     */
    private static final int ERROR_CODE_PROGRAM_DELETE = -45003;

    private static final int ERROR_CODE_PROGRAM_START = -45011;

    private static final int ERROR_CODE_PROGRAM_FINISH = -45012;

    /**
     * Matched in the failure handler of switchSeriesLoad, where it shows the same tip as
     * EC_PROGRAMME_NOT_EXIST.
     */
    private final int ERROR_CODE_NOT_EXIST = -40402;

    /**
     * Series whose units are shown. It starts at -1, resetData sets it to 0, and
     * getFirstLoadSeriesId returns -1 outside the single-series type. queryLessonsDownloadStatus
     * needs a positive id, so both -1 and 0 suppress download queries. updateLessonDownloadStatus
     * drops notifications whose course id differs from this value.
     */
    private long mCurrentSeriesId = -1L;

    /**
     * Sort type passed to getGroupAllProgramObservable. sortProgramList flips it between the two
     * values, and switchSeriesLoad and resetData put it back to NORMAL.
     */
    private final static int PROGRAM_LIST_SORT_TYPE_POSITIVE = 0;

    private final static int PROGRAM_LIST_SORT_TYPE_NORMAL = 1;

    private int mProgramListSortType = PROGRAM_LIST_SORT_TYPE_NORMAL;

    /**
     * Unit items of the series on screen. These are the same objects that were placed in the
     * published page or series list, so reversing them or setting their download states changes
     * what the UI holds.
     */
    private List<GroupContentItemBaseUnitVo> mContentBaseUnitVos = new ArrayList<>();

    private Set<Long> mCacheProgramIds = new HashSet<>();

    /**
     * Holds every request except series loads. resetData and onCleared clear it.
     */
    private CompositeDisposable mViewModelDisposable = new CompositeDisposable();

    /**
     * Holds only the series request from switchSeriesLoad. Clearing it cancels an older series
     * load before a new one starts, and it is also cleared when switching to list mode.
     */
    private CompositeDisposable mSwitchSeriesDisposable = new CompositeDisposable();

    /**
     * Decides how getGroupContentData builds items and which branch loadMoreContentData and
     * sortProgramList take. It is reassigned on every successful load and on every mode change.
     */
    private GroupContentCourseType mContentCourseType = GROUP_CONTENT_COURSE_TYPE_EMPTY;

    private GroupContentMode mMode = GroupContentMode.MODE_SCROLL;

    /**
     * getContentCourseType yields ERROR, EMPTY, PROGRAM_PROGRAMME in scroll mode, or ALL_PROGRAMME
     * in list mode. ALL_PROGRAM has its own branches in page building, load-more and sort.
     */
    public enum GroupContentCourseType {
        GROUP_CONTENT_COURSE_TYPE_ALL_PROGRAM,
        GROUP_CONTENT_COURSE_TYPE_ALL_PROGRAMME,
        GROUP_CONTENT_COURSE_TYPE_PROGRAM_PROGRAMME,
        GROUP_CONTENT_COURSE_TYPE_EMPTY,
        GROUP_CONTENT_COURSE_TYPE_ERROR
    }

    /**
     * In SCROLL mode the page shows the first series in a horizontal header and that series' units
     * below it. In LIST mode it lists all series. recomposeCourseData toggles between the two, and
     * resetMode returns to SCROLL.
     */
    public enum GroupContentMode {
        MODE_SCROLL,
        MODE_LIST
    }

    /**
     * May be null before the first board load. Every read of the cache flag falls back to 1 in
     * that case.
     */
    private GroupContentBoardVo mContentBoardVo;

    /**
     * Last course result. recomposeCourseData changes its mode and series data in place and
     * rebuilds the page from it.
     */
    private GroupContentCourseVo mContentCourseVo;

    /**
     * Height given to the series placeholder item when the course mode is 1. recomposeCourseData
     * sets it from its argument, and resetData sets it to 0.
     */
    private int changeModeHolderHeight = 0;

    /**
     * Raw unit list of the current series, kept next to the built unit items. sortProgramList
     * reverses its order along with the displayed units.
     */
    private List<SeriesUnitLessonVo.SeriesUnitVo> mContentUnitListLessonVos = new ArrayList<>();

    /**
     * Events published to the UI: first page, load status, load-more page and load-more status,
     * board, user dot state, course type, redraw signal, sorted page, recommend result, series
     * switch, display mode and seller user id.
     */
    private SingleLiveEvent<GroupContentPageVo> mLoadCourseEvent = new SingleLiveEvent<>();

    private SingleLiveEvent<GroupContentLoadStatus> mLoadCourseDataStatus = new SingleLiveEvent<>();

    private SingleLiveEvent<GroupContentPageVo> mLoadMoreEvent = new SingleLiveEvent<>();

    /**
     * Only ever set to ERROR here: by failed load-more requests, and also by a failed re-fetch
     * after a sort.
     */
    private SingleLiveEvent<GroupContentLoadStatus> mLoadMoreStatus = new SingleLiveEvent<>();

    private SingleLiveEvent<GroupContentBoardVo> mLoadBoardEvent = new SingleLiveEvent<>();

    private SingleLiveEvent<GroupUserDotStatus> mLoadUserDotEvent = new SingleLiveEvent<>();

    private SingleLiveEvent<GroupContentCourseType> mCourseTypeEvent = new SingleLiveEvent<>();

    /**
     * Every setValue on this event in this class passes null, so observers can only treat an
     * emission as a request to redraw.
     */
    private SingleLiveEvent<Set<Long>> mLoadProgramListEvent = new SingleLiveEvent<>();

    private SingleLiveEvent<GroupContentPageVo> mSortProgramEvent = new SingleLiveEvent<>();

    private SingleLiveEvent<Boolean> mReverseRecommendVideoEvent = new SingleLiveEvent<>();

    private SingleLiveEvent<GroupContentSeriesVo> mSwitchSeriesEvent = new SingleLiveEvent<>();

    private SingleLiveEvent<GroupContentMode> mGroupContentModeEvent = new SingleLiveEvent<>();

    private SingleLiveEvent<Long> mGroupSellerUserIdEvent = new SingleLiveEvent<>();

    /**
     * Cap on the series shown in the horizontal header. For example, 14 series give a header with
     * the first 10 and hasMore true.
     */
    private static final int MAX_COURSE_SCROLL_MODE_SIZE = 10;

    /**
     * Codes matched in the failure handler of switchSeriesLoad: deleted series, and series that
     * does not exist.
     */
    private static final int EC_PROGRAMME_DELETE = -3150033;

    private static final int EC_PROGRAMME_NOT_EXIST = -3150025;

    public GroupContentViewModel() {
    }

    /**
     * Clears cached data so the ViewModel can show another group. Only mViewModelDisposable is
     * cleared here, so a pending series request keeps running, and mMode is left as it is until
     * resetMode is called.
     */
    public void resetData() {
        mViewModelDisposable.clear();
        mContentCourseVo = null;
        mContentBoardVo = null;
        mCurrentSeriesId = 0L;
        mCacheProgramIds.clear();
        mContentBaseUnitVos.clear();
        mProgramListSortType = PROGRAM_LIST_SORT_TYPE_NORMAL;
        mContentCourseType = GROUP_CONTENT_COURSE_TYPE_EMPTY;
        changeModeHolderHeight = 0;
        mContentUnitListLessonVos.clear();
    }

    public void resetMode() {
        mMode = GroupContentMode.MODE_SCROLL;
    }

    /**
     * Publishes the user dot state on success. Failures are ignored, so the event is not set at
     * all.
     */
    public void loadGroupBottomUserDotStatus(long groupId) {
        mViewModelDisposable.add(GroupRepositoryWrapper.getInstance().getGroupUserDotStatusObservable(groupId)
                .subscribe(new Consumer<BaseResponseSingleData<GroupUserDotStatus>>() {
                    @Override
                    public void accept(BaseResponseSingleData<GroupUserDotStatus> groupUserDotStatus) {
                        mLoadUserDotEvent.setValue(groupUserDotStatus.getData());
                    }
                }, new RemoteConsumer() {
                    @Override
                    public void onFail(int errCode, String errMsg) {
                    }
                }));
    }

    /**
     * Requests board and course together as one Pair and publishes the board, the course type, the
     * load status and, when the course is not empty, the first page.
     */
    public void getGroupContentData(final long groupId) {
        mViewModelDisposable.add(GroupRepositoryWrapper.getInstance()
                .getGroupContentData(groupId, PAGE_SIZE)
                .subscribe(new Consumer<Pair<GroupContentBoardVo, GroupContentCourseVo>>() {
                    @Override
                    public void accept(Pair<GroupContentBoardVo, GroupContentCourseVo> groupContentBoardVoListPair) throws Exception {
                        GroupContentBoardVo boardVo = groupContentBoardVoListPair.first;
                        GroupContentCourseVo courseVo = groupContentBoardVoListPair.second;

                        // An exception thrown inside accept is routed to the error consumer below.
                        // So a missing board, or a page error that carries an exception, ends in
                        // the ERROR state. If the board is null and there is no exception,
                        // throwing null raises a NullPointerException, which ends the same way.
                        if ( (boardVo == null)
                                || (courseVo.isPageError() && courseVo.getRemoteResultException() != null)) {
                            throw courseVo.getRemoteResultException();
                        }

                        // The cached units are cleared before the type is classified, and the type
                        // must be set before getFirstLoadSeriesId and page building, because both
                        // read mContentCourseType.
                        mContentBoardVo = boardVo;
                        mCacheProgramIds.clear();
                        mContentBaseUnitVos.clear();
                        mContentUnitListLessonVos.clear();
                        mContentCourseVo = courseVo;
                        mContentCourseType = getContentCourseType(courseVo);

                        GroupContentLoadStatus loadStatus;
                        // An EMPTY course publishes only the status. No page event is sent.
                        if (mContentCourseType == GROUP_CONTENT_COURSE_TYPE_EMPTY) {
                            loadStatus = GroupContentLoadStatus.GROUP_CONTENT_LOAD_STATUS_EMPTY;
                        } else {
                            mCurrentSeriesId = getFirstLoadSeriesId(courseVo);

                            // 保存纯单节课数据
                            if (courseVo.getSeriesUnitLessonVo() != null
                                    && !ArrayUtils.isEmpty(courseVo.getSeriesUnitLessonVo().getUnitList())) {
                                // A copy of the raw units of the single-series data.
                                // sortProgramList later reverses it.
                                mContentUnitListLessonVos.addAll(courseVo.getSeriesUnitLessonVo().getUnitList());
                            }

                            GroupContentPageVo groupContentPageVo = getGroupContentData(groupId, courseVo);

                            // Keeps the unit items from the built page so that sorting and
                            // download status updates work on the same objects the adapter got.
                            for (GroupContentGroupBaseVo contentGroupBaseVo : groupContentPageVo.getDataList()) {
                                if (contentGroupBaseVo instanceof GroupContentItemBaseUnitVo) {
                                    GroupContentItemBaseUnitVo baseUnitVo = (GroupContentItemBaseUnitVo) contentGroupBaseVo;
                                    mContentBaseUnitVos.add(baseUnitVo);
                                }
                            }

                            mLoadCourseEvent.setValue(groupContentPageVo);
                            loadStatus = GroupContentLoadStatus.GROUP_CONTENT_LOAD_STATUS_SUCCESS;
                        }
                        // Runs after the type is set, so the synthetic course item on the board
                        // matches the new type.
                        notifyContentBoardVo(mContentBoardVo);

                        mCourseTypeEvent.setValue(mContentCourseType);
                        mLoadCourseDataStatus.setValue(loadStatus);

                        // The seller id is published only when the board carries a seller.
                        if (mContentBoardVo.getSeller() != null) {
                            mGroupSellerUserIdEvent.setValue(mContentBoardVo.getSeller().getSellerUserId());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // The throw happens before the board is stored, so this publishes the
                        // board from an earlier load, or null on a first load.
                        notifyContentBoardVo(mContentBoardVo);

                        mContentCourseType = GROUP_CONTENT_COURSE_TYPE_ERROR;
                        mCourseTypeEvent.setValue(mContentCourseType);
                        mLoadCourseDataStatus.setValue(GroupContentLoadStatus.GROUP_CONTENT_LOAD_STATUS_ERROR);
                    }
                }));
    }

    /**
     * Refreshes only the board. On success the stored board is replaced and its course item is
     * rebuilt from the current type and course. On failure a null board is published.
     */
    public void loadGroupBoardData(long groupId) {
        mViewModelDisposable.add(GroupRepositoryWrapper.getInstance()
                .getGroupContentBoardObservable(groupId)
                .subscribe(new Consumer<BaseResponseSingleData<GroupContentBoardVo>>() {
                    @Override
                    public void accept(BaseResponseSingleData<GroupContentBoardVo> groupContentBoardVoBaseResponseSingleData) {
                        GroupContentBoardVo boardVo = groupContentBoardVoBaseResponseSingleData.getData();
                        mContentBoardVo = boardVo;
                        updateContentBoardSeriesCount();
                        notifyContentBoardVo(boardVo);
                    }
                }, new RemoteConsumer() {
                    @Override
                    public void onFail(int errCode, String errMsg) {
                        notifyContentBoardVo(null);
                    }
                }));
    }

    /**
     * Reloads only the course, reusing the stored board. mContentBoardVo must already be set,
     * because the seller lookup below dereferences it.
     */
    public void loadGroupCourseData(final long groupId) {
        mViewModelDisposable.add(GroupRepositoryWrapper.getInstance()
                .getGroupContentCourseObservable(groupId, PAGE_SIZE)
                .subscribe(new Consumer<GroupContentCourseVo>() {
                    @Override
                    public void accept(GroupContentCourseVo groupContentCourseVo) throws Exception {
                        // A page error is rethrown so that the failure handler below receives it.
                        if (groupContentCourseVo.isPageError()) {
                            throw groupContentCourseVo.getRemoteResultException();
                        }

                        mCacheProgramIds.clear();
                        mContentBaseUnitVos.clear();
                        mContentUnitListLessonVos.clear();
                        mContentCourseVo = groupContentCourseVo;
                        mContentCourseType = getContentCourseType(groupContentCourseVo);

                        GroupContentLoadStatus loadStatus;
                        if (mContentCourseType == GROUP_CONTENT_COURSE_TYPE_EMPTY) {
                            loadStatus = GroupContentLoadStatus.GROUP_CONTENT_LOAD_STATUS_EMPTY;
                        } else {
                            mCurrentSeriesId = getFirstLoadSeriesId(groupContentCourseVo);
                            if (groupContentCourseVo.getSeriesUnitLessonVo() != null
                                    && !ArrayUtils.isEmpty(groupContentCourseVo.getSeriesUnitLessonVo().getUnitList())) {
                                mContentUnitListLessonVos.addAll(groupContentCourseVo.getSeriesUnitLessonVo().getUnitList());
                            }
                            // Unlike the combined load, the board is republished only when the
                            // course is not empty.
                            notifyContentBoardVo(mContentBoardVo);

                            GroupContentPageVo groupContentPageVo = getGroupContentData(groupId, groupContentCourseVo);

                            for (GroupContentGroupBaseVo contentGroupBaseVo : groupContentPageVo.getDataList()) {
                                if (contentGroupBaseVo instanceof GroupContentItemBaseUnitVo) {
                                    GroupContentItemBaseUnitVo baseUnitVo = (GroupContentItemBaseUnitVo) contentGroupBaseVo;
                                    mContentBaseUnitVos.add(baseUnitVo);
                                }
                            }

                            mLoadCourseEvent.setValue(groupContentPageVo);
                            loadStatus = GroupContentLoadStatus.GROUP_CONTENT_LOAD_STATUS_SUCCESS;
                        }

                        mCourseTypeEvent.setValue(mContentCourseType);
                        mLoadCourseDataStatus.setValue(loadStatus);

                        if (mContentBoardVo.getSeller() != null) {
                            mGroupSellerUserIdEvent.setValue(mContentBoardVo.getSeller().getSellerUserId());
                        }
                    }
                }, new RemoteConsumer() {
                    @Override
                    public void onFail(int errCode, String errMsg) {
                        mContentCourseType = GROUP_CONTENT_COURSE_TYPE_ERROR;
                        mCourseTypeEvent.setValue(mContentCourseType);
                        mLoadCourseDataStatus.setValue(GroupContentLoadStatus.GROUP_CONTENT_LOAD_STATUS_ERROR);
                    }
                }));
    }

    /**
     * Builds the adapter items for mContentCourseType and returns them with hasMore and start.
     * start is the offset the next load-more request uses.
     */
    private GroupContentPageVo getGroupContentData(long groupId, GroupContentCourseVo groupContentCourseVo) {
        GroupContentPageVo groupContentPageVo = new GroupContentPageVo();
        List<GroupContentGroupBaseVo> contentGroupBaseVos = new ArrayList<>();
        boolean hasMore = false;
        int start = 1;
        // A null course gives a single empty item, with start 0 and no more pages.
        if (groupContentCourseVo == null) {
            GroupContentItemCourseEmptyVo courseEmptyVo = new GroupContentItemCourseEmptyVo();
            courseEmptyVo.setGroupId(groupId);
            contentGroupBaseVos.add(courseEmptyVo);

            groupContentPageVo.setDataList(contentGroupBaseVos);
            groupContentPageVo.setHasMore(hasMore);
            groupContentPageVo.setStart(0);

            return groupContentPageVo;
        }
        switch (mContentCourseType) {
            // ALL_PROGRAM starts with a count-and-sort header holding the unit total, then adds
            // one program item for each lesson in every unit, all at one level. start stays at 1
            // and hasMore stays false.
            case GROUP_CONTENT_COURSE_TYPE_ALL_PROGRAM:
                SeriesUnitLessonVo seriesUnitLessonVo = groupContentCourseVo.getSeriesUnitLessonVo();

                if (seriesUnitLessonVo == null || ArrayUtils.isEmpty(seriesUnitLessonVo.getUnitList())) {
                    GroupContentItemCourseEmptyVo courseEmptyVo = new GroupContentItemCourseEmptyVo();
                    courseEmptyVo.setGroupId(groupId);
                    contentGroupBaseVos.add(courseEmptyVo);
                    break;
                }

                // 增加课程计数和缓存
                GroupContentItemCountSortVo countSortVo = new GroupContentItemCountSortVo();
                countSortVo.setGroupId(groupId);
                countSortVo.setHasProgramme(false);
                countSortVo.setProgramCount(seriesUnitLessonVo.getTotal());
                // Without a board, caching counts as enabled (1).
                countSortVo.setEnableCache(mContentBoardVo == null ? 1 : mContentBoardVo.getEnableCache());
                contentGroupBaseVos.add(countSortVo);

                for (SeriesUnitLessonVo.SeriesUnitVo unitVo : seriesUnitLessonVo.getUnitList()) {
                    if (!ArrayUtils.isEmpty(unitVo.getContentList())) {
                        for (SeriesVideoItemVo videoItemVo : unitVo.getContentList()) {
                            GroupContentItemProgramVo programVo = new GroupContentItemProgramVo();
                            programVo.setSeriesVideoItemVo(videoItemVo);
                            programVo.setGroupId(groupId);
                            contentGroupBaseVos.add(programVo);
                        }
                    }
                }
                break;
            case GROUP_CONTENT_COURSE_TYPE_ALL_PROGRAMME:
                // 全部系列课程模式
                GroupProgramVo programVo = groupContentCourseVo.getGroupProgramVo();
                // getData is non-null here, because getContentCourseType returns ERROR when it is
                // null.
                for (GroupProgramItemVo itemVo : programVo.getData()) {
                    GroupContentItemSeriesVo itemSeriesVo = new GroupContentItemSeriesVo();
                    itemSeriesVo.setProgrammeItemVo(itemVo);
                    contentGroupBaseVos.add(itemSeriesVo);
                }
                // Example: total 45 with 20 items loaded gives hasMore true and start 20, so the
                // next loadMoreContentData request starts at offset 20.
                if (groupContentCourseVo.getGroupProgramVo().getTotal() > groupContentCourseVo.getGroupProgramVo().getData().size()) {
                    hasMore = true;
                }
                start = groupContentCourseVo.getGroupProgramVo().getData().size();
                break;
            case GROUP_CONTENT_COURSE_TYPE_PROGRAM_PROGRAMME:
                // 系列课程模式
                GroupProgramItemVo groupProgramVo = groupContentCourseVo.getGroupProgramVo().getData().get(0);

                // 系列课程标题
                GroupContentItemSeriesHorizontalVo horizontalVo = new GroupContentItemSeriesHorizontalVo();
                // Header of series. The first series supplies the series id, the same id that
                // getFirstLoadSeriesId picks.
                List<GroupProgramItemVo> programItemVos = groupContentCourseVo.getGroupProgramVo().getData();
                if (programItemVos != null && programItemVos.size() > MAX_COURSE_SCROLL_MODE_SIZE) {
                    // subList is a view over the first 10 items of the server's list, not a copy.
                    horizontalVo.setItems(programItemVos.subList(0, MAX_COURSE_SCROLL_MODE_SIZE));
                    horizontalVo.setHasMore(true);
                } else {
                    horizontalVo.setItems(programItemVos);
                    horizontalVo.setHasMore(false);
                }
                horizontalVo.setGroupId(groupId);
                horizontalVo.setSeriesId(groupProgramVo == null ? 0 : groupProgramVo.getSeriesId());
                contentGroupBaseVos.add(horizontalVo);

                // In course mode 1 the series units are not built here. A placeholder of
                // changeModeHolderHeight is shown, and recomposeCourseData then starts
                // switchSeriesLoad to fill them.
                if (groupContentCourseVo.getMode() == 1) {
                    // 模式1下只放一个占位
                    GroupContentItemSeriesHolderVo seriesHolderVo = new GroupContentItemSeriesHolderVo();
                    seriesHolderVo.setSeriesHolderHeight(changeModeHolderHeight);
                    contentGroupBaseVos.add(seriesHolderVo);
                    break;
                }

                // 增加课程计数和缓存
                GroupContentItemCountSortVo programCointSortVo = new GroupContentItemCountSortVo();
                programCointSortVo.setProgramCount(groupProgramVo == null ? 0 : groupProgramVo.getVideoCount());
                programCointSortVo.setGroupId(groupId);
                programCointSortVo.setHasProgramme(true);
                programCointSortVo.setSeriesId(groupProgramVo == null ? 0 : groupProgramVo.getSeriesId());
                programCointSortVo.setEnableCache(mContentBoardVo == null ? 1 : mContentBoardVo.getEnableCache());
                contentGroupBaseVos.add(programCointSortVo);

                // Without units, the status item is ERROR when the series request failed and EMPTY
                // otherwise.
                final SeriesUnitLessonVo seriesUnitLessonVoGroup = groupContentCourseVo.getSeriesUnitLessonVo();
                if (seriesUnitLessonVoGroup == null
                        || ArrayUtils.isEmpty(seriesUnitLessonVoGroup.getUnitList())) {
                    // 系列课加载失败
                    if (groupContentCourseVo.isSeriesError()) {
                        programCointSortVo.setProgramCount(0);

                        // 系列课状态占位
                        GroupContentItemSeriesStatusVo itemSeriesStatusVo = new GroupContentItemSeriesStatusVo();
                        itemSeriesStatusVo.setSeriesStatus(GroupContentSeriesStatus.GROUP_CONTENT_SERIES_STATUS_ERROR);
                        contentGroupBaseVos.add(itemSeriesStatusVo);

                        break;
                    }

                    programCointSortVo.setProgramCount(0);

                    // 系列课状态占位
                    GroupContentItemSeriesStatusVo itemSeriesStatusVo = new GroupContentItemSeriesStatusVo();
                    itemSeriesStatusVo.setSeriesStatus(GroupContentSeriesStatus.GROUP_CONTENT_SERIES_STATUS_EMPTY);
                    contentGroupBaseVos.add(itemSeriesStatusVo);

                    break;
                }

                // idx counts all lessons. index numbers them across units without restarting.
                // Example: units of 3 and 2 lessons get indices 1–3 and 4–5, and idx ends at 5.
                // Every unit must have a non-null content list here, because its size is read
                // directly.
                int idx = 0;
                // 课程序号从1开始连续编号
                int index = 1;
                boolean isFirstPosition = true;
                // Each lesson gets the series' rich-style flag and its running index before its
                // unit item is built.
                for (SeriesUnitLessonVo.SeriesUnitVo unitVo : seriesUnitLessonVoGroup.getUnitList()) {
                    // 计算出需要添加的课程数量问题
                    idx += unitVo.getContentList().size();
                    for (int i = 0; i < unitVo.getContentList().size(); i++) {
                        unitVo.getContentList().get(i).setRichStyle(seriesUnitLessonVoGroup.isRichStyle());
                        unitVo.getContentList().get(i).setIndex(index);
                        index++;
                    }
                    GroupContentItemBaseUnitVo contentBaseUnitVo;
                    // Unit id 0 makes an "other" unit. Its first-position flag is true only when
                    // it is the first unit in the list.
                    if (unitVo.getUnitId() == 0) {
                        contentBaseUnitVo = new GroupContentItemUnitOtherVo();
                        ((GroupContentItemUnitOtherVo) contentBaseUnitVo).setFirstPosition(isFirstPosition);
                    } else {
                        contentBaseUnitVo = new GroupContentItemUnitNormalVo();
                    }
                    // The unit item receives the lesson list itself, so the indices and styles set
                    // above are visible through it.
                    contentBaseUnitVo.setProgramListItemVos(unitVo.getContentList());
                    contentBaseUnitVo.setUnitId(unitVo.getUnitId());
                    contentBaseUnitVo.setUnitName(unitVo.getUnitName());
                    contentGroupBaseVos.add(contentBaseUnitVo);

                    isFirstPosition = false;
                }

                programCointSortVo.setProgramCount(idx);
                // Signals observers to redraw the program list.
                mLoadProgramListEvent.setValue(null);
                break;
            // ERROR shows an error status item. The default case, reached by EMPTY, shows an empty
            // status item.
            case GROUP_CONTENT_COURSE_TYPE_ERROR:
                // 系列课加载失败
                GroupContentItemSeriesStatusVo itemSeriesStatusVo = new GroupContentItemSeriesStatusVo();
                itemSeriesStatusVo.setSeriesStatus(GroupContentSeriesStatus.GROUP_CONTENT_SERIES_STATUS_ERROR);
                contentGroupBaseVos.add(itemSeriesStatusVo);
                break;
            default:
                // 默认系列课程为空
                GroupContentItemSeriesStatusVo itemSeriesNullStatusVo = new GroupContentItemSeriesStatusVo();
                itemSeriesNullStatusVo.setSeriesStatus(GroupContentSeriesStatus.GROUP_CONTENT_SERIES_STATUS_EMPTY);
                contentGroupBaseVos.add(itemSeriesNullStatusVo);
                break;
        }

        groupContentPageVo.setHasMore(hasMore);
        groupContentPageVo.setStart(start);
        groupContentPageVo.setDataList(contentGroupBaseVos);

        return groupContentPageVo;
    }

    /**
     * Fetches the next page from offset start, but only for the two all-items types. Other types
     * do nothing, so no event is sent.
     */
    public void loadMoreContentData(final long groupId, final int start) {
        switch (mContentCourseType) {
            case GROUP_CONTENT_COURSE_TYPE_ALL_PROGRAM:
                mViewModelDisposable.add(
                        GroupRepositoryWrapper.getInstance()
                                .getGroupAllProgramObservable(groupId, start, PAGE_SIZE, mProgramListSortType)
                                .subscribe(new Consumer<GroupProgramListVo>() {
                                    @Override
                                    public void accept(GroupProgramListVo groupProgramListVo) {
                                        // Example: start 20 and 20 items with videoCount 50 give
                                        // start1 40 and hasMore true. A null or empty result gives
                                        // an empty list, hasMore false and an unchanged start.
                                        int start1 = start;
                                        List<GroupContentGroupBaseVo> contentGroupBaseVos = new ArrayList<>();
                                        boolean hasMore = false;
                                        if (groupProgramListVo != null && !ArrayUtils.isEmpty(groupProgramListVo.getItems())) {
                                            for (GroupProgramListItemVo itemVo : groupProgramListVo.getItems()) {
                                                GroupContentItemProgramVo programVo = new GroupContentItemProgramVo();

                                                // Every program item loaded by page forces rich
                                                // style on, whatever the server sent.
                                                itemVo.setRichStyle(true);

                                                programVo.setProgramItemVo(itemVo);
                                                programVo.setGroupId(groupId);
                                                contentGroupBaseVos.add(programVo);
                                            }
                                            start1 = start1 + groupProgramListVo.getItems().size();
                                            if (groupProgramListVo.getVideoCount() > start1) {
                                                hasMore = true;
                                            }
                                        }
                                        GroupContentPageVo groupContentPageVo = new GroupContentPageVo();
                                        groupContentPageVo.setDataList(contentGroupBaseVos);
                                        groupContentPageVo.setHasMore(hasMore);
                                        groupContentPageVo.setStart(start1);
                                        mLoadMoreEvent.setValue(groupContentPageVo);
                                    }
                                }, new RemoteConsumer() {
                                    @Override
                                    public void onFail(int errCode, String errMsg) {
                                        mLoadMoreStatus.setValue(GroupContentLoadStatus.GROUP_CONTENT_LOAD_STATUS_ERROR);
                                    }
                                })
                );
                break;
            case GROUP_CONTENT_COURSE_TYPE_ALL_PROGRAMME:
                mViewModelDisposable.add(
                        GroupRepositoryWrapper.getInstance()
                                .getGroupAllProgrammeObservable(groupId, start, PAGE_SIZE)
                                .subscribe(new Consumer<GroupProgramVo>() {
                                    @Override
                                    public void accept(GroupProgramVo groupProgramVo) {
                                        // Same paging rule, but compared against the series total
                                        // instead of videoCount.
                                        int start1 = start;
                                        List<GroupContentGroupBaseVo> contentGroupBaseVos = new ArrayList<>();
                                        boolean hasMore = false;
                                        if (groupProgramVo != null && !ArrayUtils.isEmpty(groupProgramVo.getData())) {
                                            for (GroupProgramItemVo itemVo : groupProgramVo.getData()) {
                                                GroupContentItemSeriesVo itemSeriesVo = new GroupContentItemSeriesVo();
                                                itemSeriesVo.setProgrammeItemVo(itemVo);
                                                contentGroupBaseVos.add(itemSeriesVo);
                                            }
                                            start1 = start1 + groupProgramVo.getData().size();
                                            if (groupProgramVo.getTotal() > start1) {
                                                hasMore = true;
                                            }
                                        }
                                        GroupContentPageVo groupContentPageVo = new GroupContentPageVo();
                                        groupContentPageVo.setDataList(contentGroupBaseVos);
                                        groupContentPageVo.setHasMore(hasMore);
                                        groupContentPageVo.setStart(start1);
                                        mLoadMoreEvent.setValue(groupContentPageVo);
                                    }
                                }, new RemoteConsumer() {
                                    @Override
                                    public void onFail(int errCode, String errMsg) {
                                        mLoadMoreStatus.setValue(GroupContentLoadStatus.GROUP_CONTENT_LOAD_STATUS_ERROR);
                                    }
                                })
                );
                break;
            default:
                break;
        }
    }

    /**
     * Flips the sort order and rebuilds the caller's list in place. An empty list returns before
     * the flip, so the order stays as it was.
     */
    public void sortProgramList(final long groupId, final List<GroupContentGroupBaseVo> contentGroupBaseVos) {
        if (ArrayUtils.isEmpty(contentGroupBaseVos)) {
            return;
        }

        if (mProgramListSortType == PROGRAM_LIST_SORT_TYPE_NORMAL) {
            mProgramListSortType = PROGRAM_LIST_SORT_TYPE_POSITIVE;
        } else {
            mProgramListSortType = PROGRAM_LIST_SORT_TYPE_NORMAL;
        }

        switch (mContentCourseType) {
            case GROUP_CONTENT_COURSE_TYPE_ALL_PROGRAM:
                GroupContentGroupBaseVo baseVo = contentGroupBaseVos.get(contentGroupBaseVos.size() - 1);
                // A trailing load-more item is dropped. The leading count header is kept, or a new
                // one is made when none exists.
                if (baseVo instanceof GroupContentItemLoadMoreVo) {
                    // 删掉最后一个无用的loadmore
                    contentGroupBaseVos.remove(baseVo);
                }

                baseVo = contentGroupBaseVos.get(0);
                GroupContentItemCountSortVo itemCountSortVo = null;
                if (baseVo instanceof GroupContentItemCountSortVo) {
                    itemCountSortVo = (GroupContentItemCountSortVo) baseVo;
                }

                // 移除所有，重新排序
                contentGroupBaseVos.clear();
                if (itemCountSortVo == null) {
                    itemCountSortVo = new GroupContentItemCountSortVo();
                    itemCountSortVo.setGroupId(groupId);
                    itemCountSortVo.setEnableCache(mContentBoardVo == null ? 1 : mContentBoardVo.getEnableCache());
                }
                // The header shows the new direction, and a LOADING load-more item stands in for
                // the programs until the re-fetch returns.
                itemCountSortVo.setPositiveSequence(mProgramListSortType == PROGRAM_LIST_SORT_TYPE_POSITIVE);
                contentGroupBaseVos.add(itemCountSortVo);

                GroupContentItemLoadMoreVo itemLoadMoreVo = new GroupContentItemLoadMoreVo();
                itemLoadMoreVo.setSeriesStatus(GroupContentSeriesStatus.GROUP_CONTENT_SERIES_STATUS_LOADING);
                contentGroupBaseVos.add(itemLoadMoreVo);

                // The redraw signal shows the shortened list right away. The list is then fetched
                // again from offset 0 with the new sort type.
                mLoadProgramListEvent.setValue(null);

                // 重新拉取数据
                mViewModelDisposable.add(
                        GroupRepositoryWrapper.getInstance()
                                .getGroupAllProgramObservable(groupId, 0, PAGE_SIZE, mProgramListSortType)
                                .subscribe(new Consumer<GroupProgramListVo>() {
                                    @Override
                                    public void accept(GroupProgramListVo groupProgramListVo) {
                                        // Reuses the header from the caller's list, which the code
                                        // above left at position 0. start becomes the number of
                                        // items received.
                                        List<GroupContentGroupBaseVo> dataList = new ArrayList<>();
                                        dataList.add(contentGroupBaseVos.get(0));
                                        int start = 0;
                                        boolean hasMore = false;
                                        if (groupProgramListVo != null && !ArrayUtils.isEmpty(groupProgramListVo.getItems())) {
                                            for (GroupProgramListItemVo itemVo : groupProgramListVo.getItems()) {
                                                GroupContentItemProgramVo programVo = new GroupContentItemProgramVo();

                                                itemVo.setRichStyle(true);

                                                programVo.setProgramItemVo(itemVo);
                                                programVo.setGroupId(groupId);
                                                dataList.add(programVo);
                                            }
                                            start = groupProgramListVo.getItems().size();
                                            if (groupProgramListVo.getVideoCount() > start) {
                                                hasMore = true;
                                            }
                                        }
                                        GroupContentPageVo groupContentPageVo = new GroupContentPageVo();
                                        groupContentPageVo.setDataList(dataList);
                                        groupContentPageVo.setHasMore(hasMore);
                                        groupContentPageVo.setStart(start);
                                        mSortProgramEvent.setValue(groupContentPageVo);
                                    }
                                }, new RemoteConsumer() {
                                    @Override
                                    public void onFail(int errCode, String errMsg) {
                                        // A failed re-fetch is reported on the load-more status,
                                        // not on the sort event.
                                        mLoadMoreStatus.setValue(GroupContentLoadStatus.GROUP_CONTENT_LOAD_STATUS_ERROR);
                                    }
                                })
                );
                break;
            // This type sorts locally, without a request, because every lesson of the series is
            // already in mContentBaseUnitVos.
            case GROUP_CONTENT_COURSE_TYPE_PROGRAM_PROGRAMME:
                GroupContentItemCountSortVo countSortVo = null;
                // 系列介绍vo
                GroupContentItemSeriesHorizontalVo horizontalVo = null;
                for (GroupContentGroupBaseVo contentGroupBaseVo : contentGroupBaseVos) {
                    if (contentGroupBaseVo instanceof GroupContentItemCountSortVo) {
                        countSortVo = (GroupContentItemCountSortVo) contentGroupBaseVo;
                    } else if (contentGroupBaseVo instanceof GroupContentItemSeriesHorizontalVo) {
                        horizontalVo = (GroupContentItemSeriesHorizontalVo) contentGroupBaseVo;
                    }
                }

                // 移除所有，重新排序
                contentGroupBaseVos.clear();

                // Rebuilt order: horizontal header if it was found, then the count header (made
                // again when missing) with its new direction, then the units.
                List<GroupContentGroupBaseVo> baseVos = new ArrayList<>();
                if (horizontalVo != null) {
                    baseVos.add(horizontalVo);
                }

                if (countSortVo == null) {
                    countSortVo = new GroupContentItemCountSortVo();
                    countSortVo.setGroupId(groupId);
                    countSortVo.setSeriesId(horizontalVo == null ? 0 : horizontalVo.getSeriesId());
                    countSortVo.setEnableCache(mContentBoardVo == null ? 1 : mContentBoardVo.getEnableCache());
                }
                countSortVo.setPositiveSequence(mProgramListSortType == PROGRAM_LIST_SORT_TYPE_POSITIVE);
                baseVos.add(countSortVo);

                if (!ArrayUtils.isEmpty(mContentBaseUnitVos)) {
                    // Reverses the order of the units and, in place, the order of each unit's
                    // lessons. The indices travel with their lessons, so the lesson with index 1
                    // ends up last, and two sorts restore the original order.
                    Collections.reverse(mContentBaseUnitVos);
                    for (GroupContentItemBaseUnitVo unitVo : mContentBaseUnitVos) {
                        List<SeriesVideoItemVo> itemVos = unitVo.getProgramListItemVos();
                        if (!ArrayUtils.isEmpty(itemVos)) {
                            Collections.reverse(itemVos);
                        }
                    }
                }

                if (!ArrayUtils.isEmpty(mContentUnitListLessonVos)) {
                    // The raw unit list is reversed too, so its order follows the displayed units.
                    Collections.reverse(mContentUnitListLessonVos);
                    for (SeriesUnitLessonVo.SeriesUnitVo unitVo : mContentUnitListLessonVos) {
                        ArrayUtils.isEmpty(unitVo.getContentList());
                    }
                }

                // Only the first "other" unit found gets the reversed flag, set to the header's
                // new direction.
                for (GroupContentItemBaseUnitVo unitVo : mContentBaseUnitVos) {
                    if (unitVo instanceof GroupContentItemUnitOtherVo) {
                        ((GroupContentItemUnitOtherVo) unitVo).setReversed(countSortVo.isPositiveSequence());
                        break;
                    }
                }

                baseVos.addAll(mContentBaseUnitVos);

                // 最后添加数据
                GroupContentPageVo groupContentPageVo = new GroupContentPageVo();
                groupContentPageVo.setDataList(baseVos);
                // The whole series is already in the list, so there is no further page.
                groupContentPageVo.setHasMore(false);
                groupContentPageVo.setStart(0);
                mSortProgramEvent.setValue(groupContentPageVo);

                break;
            default:
                break;
        }
    }

    /**
     * Toggles between scroll and list display and rebuilds the page from the stored course. A null
     * course only logs, and the mode stays unchanged.
     */
    public void recomposeCourseData(long groupId, int changeModeHolderHeight) {
        if (mContentCourseVo == null) {
            LogUtils.i("GroupContentViewModel", "courseVo is null");
            return;
        }
        this.changeModeHolderHeight = changeModeHolderHeight;

        if (mMode == GroupContentMode.MODE_SCROLL) {
            // 切换到单节展示，重新拼装数据
            mMode = GroupContentMode.MODE_LIST;

            // 切换到单节模式，取消系列课加载
            mSwitchSeriesDisposable.clear();
            // List mode cancels any series request and sets the course mode to 2.
            mContentCourseVo.setMode(2);
        } else {
            // 切换到系列展示，重新拼装数据
            // 清空系列课信息
            mMode = GroupContentMode.MODE_SCROLL;

            // Back in scroll mode, the old series units are dropped and the course mode is set to
            // 1. The page builder then shows only the placeholder until the series is loaded
            // again.
            mContentCourseVo.setSeriesUnitLessonVo(null);
            mContentCourseVo.setMode(1);
        }

        mCacheProgramIds.clear();
        mContentBaseUnitVos.clear();
        mContentUnitListLessonVos.clear();
        // mMode was changed first, so a course with a non-zero total is now classified as
        // ALL_PROGRAMME in list mode or PROGRAM_PROGRAMME in scroll mode. In list mode
        // getFirstLoadSeriesId returns -1, which also stops download queries.
        mContentCourseType = getContentCourseType(mContentCourseVo);

        mCurrentSeriesId = getFirstLoadSeriesId(mContentCourseVo);

        GroupContentPageVo groupContentPageVo = getGroupContentData(groupId, mContentCourseVo);

        mCourseTypeEvent.setValue(mContentCourseType);
        mLoadCourseEvent.setValue(groupContentPageVo);

        mGroupContentModeEvent.setValue(mMode);

        // Also relies on mContentBoardVo being non-null.
        if (mContentBoardVo.getSeller() != null) {
            mGroupSellerUserIdEvent.setValue(mContentBoardVo.getSeller().getSellerUserId());
        }

        // Only the scroll path sets the course mode to 1, and switchSeriesLoad ignores list mode
        // anyway.
        if (mContentCourseVo.getMode() == 1) {
            // 直接发起加载
            switchSeriesLoad(mCurrentSeriesId);
        }
    }

    /**
     * Missing course, program data or data list gives ERROR. A zero total gives ERROR only when
     * the page failed. Otherwise a zero total gives EMPTY, even when units of single lessons
     * exist. A non-zero total depends on mMode.
     */
    private GroupContentCourseType getContentCourseType(GroupContentCourseVo groupContentCourseVo) {

        if (groupContentCourseVo == null || groupContentCourseVo.getGroupProgramVo() == null
                || groupContentCourseVo.getGroupProgramVo().getData() == null) {
            return GROUP_CONTENT_COURSE_TYPE_ERROR;
        }

        if (groupContentCourseVo.getGroupProgramVo().getTotal() == 0) {
            if (groupContentCourseVo.getSeriesUnitLessonVo() != null
                    && !ArrayUtils.isEmpty(groupContentCourseVo.getSeriesUnitLessonVo().getUnitList())) {
                return GROUP_CONTENT_COURSE_TYPE_EMPTY;
            }
            if (groupContentCourseVo.isPageError()) {
                return GROUP_CONTENT_COURSE_TYPE_ERROR;
            }
            return GROUP_CONTENT_COURSE_TYPE_EMPTY;
        }

        if (mMode == GroupContentMode.MODE_SCROLL) {
            return GROUP_CONTENT_COURSE_TYPE_PROGRAM_PROGRAMME;
        }
        // 显示全部课程模式
        return GroupContentCourseType.GROUP_CONTENT_COURSE_TYPE_ALL_PROGRAMME;
    }

    /**
     * Must run after mContentCourseType is set. It returns the first series' id for the
     * single-series type, and -1 otherwise or when there is no first series.
     */
    private long getFirstLoadSeriesId(GroupContentCourseVo groupContentCourseVo) {
        if (mContentCourseType == GROUP_CONTENT_COURSE_TYPE_PROGRAM_PROGRAMME
                && groupContentCourseVo.getGroupProgramVo() != null
                && !ArrayUtils.isEmpty(groupContentCourseVo.getGroupProgramVo().getData())
                && groupContentCourseVo.getGroupProgramVo().getData().get(0) != null) {
            return groupContentCourseVo.getGroupProgramVo().getData().get(0).getSeriesId();
        }
        return -1L;
    }

    /**
     * For every type except ERROR and EMPTY, it attaches a course item to the board, creating the
     * board if it is missing. The item's series count is the course total (0 without course data),
     * and the show-all flag is set for ALL_PROGRAMME. In ERROR and EMPTY the board's existing item
     * is left as it is.
     */
    private void updateContentBoardSeriesCount() {
        if (isShowCourseTag(mContentCourseType)) {
            if (mContentBoardVo == null) {
                mContentBoardVo = new GroupContentBoardVo();
            }
            // 这里需要特俗处理，自己构造数据
            GroupContentBoardVo.BoardCourseItem boardCourseItem = new GroupContentBoardVo.BoardCourseItem();
            boardCourseItem.setShowAllSeries(mContentCourseType == GROUP_CONTENT_COURSE_TYPE_ALL_PROGRAMME);
            if (mContentCourseVo != null && mContentCourseVo.getGroupProgramVo() != null) {
                boardCourseItem.setSeriesCount(mContentCourseVo.getGroupProgramVo().getTotal());
            } else {
                boardCourseItem.setSeriesCount(0);
            }
            mContentBoardVo.setBoardCourseItem(boardCourseItem);
        }
    }

    /**
     * reserved true means the recommendation is being cancelled, which selects the cancel texts.
     * On success it publishes the returned value and shows a toast.
     */
    public void reverseRecommendVideo(long videoId, final boolean reserved) {
        mViewModelDisposable.add(GroupRepositoryWrapper.getInstance()
                .getReverseRecommendVideoObservable(videoId, reserved)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        mReverseRecommendVideoEvent.setValue(aBoolean);

                        int messageId = reserved ?
                                R.string.cc_group_content_cancel_reverse_success : R.string.cc_group_content_reverse_success;
                        ToastUtils.showShortToast(RunTimeManager.instance().getApplicationContext(), messageId);
                    }
                }, new RemoteConsumer() {
                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // The three known codes get specific texts and any other code gets the
                        // generic failure text. Every branch assigns an id, so the -1 start value
                        // is never shown. A failure always publishes false.
                        int messageId = -1;
                        if (errCode == ERROR_CODE_PROGRAM_DELETE) {
                            messageId = R.string.cc_group_content_program_delete;
                        } else if (errCode == ERROR_CODE_PROGRAM_START) {
                            messageId = R.string.cc_group_content_program_start_refresh;
                        } else if (errCode == ERROR_CODE_PROGRAM_FINISH) {
                            messageId = R.string.cc_group_content_program_finish_refresh;
                        } else {
                            messageId = reserved ? R.string.cc_group_content_cancel_reverse_fail :
                                    R.string.cc_group_content_reverse_fail;
                        }
                        if (messageId > 0) {
                            ToastUtils.showShortToast(RunTimeManager.instance().getApplicationContext(), messageId);
                        }

                        mReverseRecommendVideoEvent.setValue(false);
                    }
                })
        );
    }

    /**
     * Updates the course item on mContentBoardVo, not on the argument, before publishing the
     * argument. With a null argument the stored board may still gain a course item, or even be
     * created, while null is published.
     */
    private void notifyContentBoardVo(GroupContentBoardVo groupContentBoardVo) {
        updateContentBoardSeriesCount();
        mLoadBoardEvent.setValue(groupContentBoardVo);
    }

    /**
     * Ignored in list mode. Otherwise it cancels the previous series request, clears the units,
     * resets the sort to normal and sets the current id before the request starts, so download
     * notifications for the old series are dropped from then on.
     */
    public void switchSeriesLoad(final long programSeriesId) {
        if (mMode == GroupContentMode.MODE_LIST) {
            return ;
        }
        mSwitchSeriesDisposable.clear();
        mCacheProgramIds.clear();
        mContentBaseUnitVos.clear();
        mContentUnitListLessonVos.clear();
        mProgramListSortType = PROGRAM_LIST_SORT_TYPE_NORMAL;
        mCurrentSeriesId = programSeriesId;

        mSwitchSeriesDisposable.add(GroupRepositoryWrapper.getInstance()
                .getProgramSeriesListObserver(programSeriesId)
                .subscribe(new Consumer<BaseResponseSingleData<SeriesUnitLessonVo>>() {
                    @Override
                    public void accept(BaseResponseSingleData<SeriesUnitLessonVo> seriesUnitLessonVoBaseResponseSingleData) throws Exception {
                        List<GroupContentItemBaseUnitVo> contentBaseUnitVos = new ArrayList<>();
                        int count = 0;
                        // Null data or an empty unit list publishes a series with count 0 and no
                        // units.
                        if (seriesUnitLessonVoBaseResponseSingleData.getData() != null
                                && !ArrayUtils.isEmpty(seriesUnitLessonVoBaseResponseSingleData.getData().getUnitList())) {
                            SeriesUnitLessonVo seriesUnitLessonVo = seriesUnitLessonVoBaseResponseSingleData.getData();

                            mContentUnitListLessonVos.addAll(seriesUnitLessonVo.getUnitList());

                            int idx = 0;
                            // 课程序号从1开始连续编号
                            int index = 1;
                            boolean isFirstPosition = true;
                            // Unlike the page builder, units with empty content are skipped.
                            // Numbering still runs on across the units that remain, and count ends
                            // as the total number of lessons.
                            for (SeriesUnitLessonVo.SeriesUnitVo unitVo : seriesUnitLessonVo.getUnitList()) {
                                // 跳过为空的单元
                                if (ArrayUtils.isEmpty(unitVo.getContentList())) {
                                    continue;
                                }
                                // 计算出需要添加的课程数量问题
                                idx += unitVo.getContentList().size();
                                for (int i = 0; i < unitVo.getContentList().size(); i++) {
                                    unitVo.getContentList().get(i).setRichStyle(seriesUnitLessonVo.isRichStyle());
                                    unitVo.getContentList().get(i).setIndex(index);
                                    index++;
                                }
                                GroupContentItemBaseUnitVo contentBaseUnitVo;
                                if (unitVo.getUnitId() == 0) {
                                    contentBaseUnitVo = new GroupContentItemUnitOtherVo();
                                    ((GroupContentItemUnitOtherVo) contentBaseUnitVo).setFirstPosition(isFirstPosition);
                                } else {
                                    contentBaseUnitVo = new GroupContentItemUnitNormalVo();
                                }
                                contentBaseUnitVo.setProgramListItemVos(unitVo.getContentList());
                                contentBaseUnitVo.setUnitId(unitVo.getUnitId());
                                contentBaseUnitVo.setUnitName(unitVo.getUnitName());
                                // The same item goes into the published list and into
                                // mContentBaseUnitVos, so later sorts and download states act on
                                // what the UI shows.
                                contentBaseUnitVos.add(contentBaseUnitVo);
                                mContentBaseUnitVos.add(contentBaseUnitVo);

                                isFirstPosition = false;
                            }
                            count = idx;
                        }

                        GroupContentSeriesVo groupContentSeriesVo = new GroupContentSeriesVo();
                        groupContentSeriesVo.setSeriesCount(count);
                        groupContentSeriesVo.setSeriesId(programSeriesId);
                        groupContentSeriesVo.setBaseUnitVos(contentBaseUnitVos);

                        mSwitchSeriesEvent.setValue(groupContentSeriesVo);
                    }
                }, new RemoteConsumer() {
                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // Both "not exist" codes share one tip, deletion has its own text, and
                        // other codes show no toast. A series with loadFailed set is always
                        // published.
                        int messageId = -1;
                        if (errCode == ERROR_CODE_NOT_EXIST) {
                            messageId = R.string.cc_group_programme_null_tip;
                        } else if (errCode == EC_PROGRAMME_NOT_EXIST) {
                            messageId = R.string.cc_group_programme_null_tip;
                        } else if (errCode == EC_PROGRAMME_DELETE) {
                            messageId = R.string.cc_group_programme_delete;
                        }
                        if (messageId > 0) {
                            ToastUtils.showShortToast(RunTimeManager.instance().getApplicationContext(), messageId);
                        }

                        GroupContentSeriesVo groupContentSeriesVo = new GroupContentSeriesVo();
                        groupContentSeriesVo.setSeriesId(programSeriesId);
                        groupContentSeriesVo.setLoadFailed(true);

                        mSwitchSeriesEvent.setValue(groupContentSeriesVo);
                    }
                })
        );
    }

    /**
     * Returns an empty string for every unit id.
     */
    public String getUnitName(long unitId) {
        return "";
    }

    /**
     * 重新获取课程数据的下载状态
     */
    public void reAcquireLessonDownloadStatus() {
        // Collects the ids of video lessons that have video info across the current units, then
        // asks the download module about them. Each unit must have a non-null lesson list.
        List<Long> videoIds = new ArrayList<>();
        if (!ArrayUtils.isEmpty(mContentBaseUnitVos)) {
            for (GroupContentItemBaseUnitVo unitVo : mContentBaseUnitVos) {
                List<SeriesVideoItemVo> videoItemVos = unitVo.getProgramListItemVos();
                for (SeriesVideoItemVo videoItemVo : videoItemVos) {
                    if (videoItemVo.isVideo() && videoItemVo.getVideoInfo() != null) {
                        videoIds.add(videoItemVo.getVideoInfo().getVideoId());
                    }
                }
            }
        }

        // 向下载模块查询状态
        queryLessonsDownloadStatus(mCurrentSeriesId, videoIds);
    }

    /**
     * 向下载模块查询状态
     */
    private void queryLessonsDownloadStatus(long courseId, List<Long> videoIds) {
        // The query needs a positive series id, at least one video id, and a registered download
        // service. The call only sends the request, so this method gets no result back.
        if (courseId > 0 && !ArrayUtils.isEmpty(videoIds)) {
            CCOCSDownloadService ocsDownloadService = BridgeServiceManager.getInstance().getService(CCOCSDownloadService.class);
            if (ocsDownloadService != null) {
                ocsDownloadService.queryLessonsDownloadStatus(courseId, videoIds);
            }
        }
    }

    /**
     * 课程下载状态更新
     */
    public void updateLessonDownloadStatus(OCSDownloadStatusNotifyVo vo) {
        // 课程ID不一致，可能为切换了课程
        if (mCurrentSeriesId != vo.getCourseId()) {
            // Notifications for another series are dropped, as are all notifications while no
            // units are loaded.
            return;
        }

        if (ArrayUtils.isEmpty(mContentBaseUnitVos)) {
            return;
        }

        // Indexes the statuses by content id. A duplicate id keeps the last status. Lessons are
        // then matched by their video id against these keys.
        List<OCSDownloadStatusVo> downloadStatusVos = vo.getData();
        LongSparseArray<OCSDownloadStatusVo> downloadStatusVoSparseArray = new LongSparseArray<>();
        for (OCSDownloadStatusVo downloadStatusVo : downloadStatusVos) {
            downloadStatusVoSparseArray.put(downloadStatusVo.getContentId(), downloadStatusVo);
        }

        // 更新下载状态
        for (GroupContentItemBaseUnitVo unitVo : mContentBaseUnitVos) {
            // Only video lessons that have video info are updated, and a lesson without a matching
            // status keeps its current value. A redraw signal follows.
            List<SeriesVideoItemVo> videoItemVos = unitVo.getProgramListItemVos();
            for (SeriesVideoItemVo videoItemVo : videoItemVos) {
                // 仅仅视频的才显示下载，且含有VideoInfo
                if (videoItemVo.isVideo() && videoItemVo.getVideoInfo() != null) {
                    Long videoId = videoItemVo.getVideoInfo().getVideoId();
                    if (downloadStatusVoSparseArray.indexOfKey(videoId) >= 0) {
                        videoItemVo.setDownloadStatus(downloadStatusVoSparseArray.get(videoId).getDownloadStatus());
                    }
                }
            }
        }

        // 刷新下载状态
        mLoadProgramListEvent.setValue(null);
    }

    public SingleLiveEvent<GroupContentPageVo> getLoadCourseEvent() {
        return mLoadCourseEvent;
    }

    public SingleLiveEvent<GroupContentLoadStatus> getLoadCourseStatus() {
        return mLoadCourseDataStatus;
    }

    public SingleLiveEvent<GroupContentPageVo> getLoadMoreEvent() {
        return mLoadMoreEvent;
    }

    public SingleLiveEvent<GroupContentLoadStatus> getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    public SingleLiveEvent<GroupContentBoardVo> getLoadBoardEvent() {
        return mLoadBoardEvent;
    }

    public SingleLiveEvent<GroupUserDotStatus> getLoadUserDotEvent() {
        return mLoadUserDotEvent;
    }

    public SingleLiveEvent<GroupContentCourseType> getCourseTypeEvent() {
        return mCourseTypeEvent;
    }

    public SingleLiveEvent<Set<Long>> getLoadProgramListEvent() {
        return mLoadProgramListEvent;
    }

    public SingleLiveEvent<GroupContentPageVo> getSortProgramEvent() {
        return mSortProgramEvent;
    }

    public SingleLiveEvent<Boolean> getReverseRecommendVideoEvent() {
        return mReverseRecommendVideoEvent;
    }

    public SingleLiveEvent<GroupContentSeriesVo> getSwitchSeriesEvent() {
        return mSwitchSeriesEvent;
    }

    public SingleLiveEvent<GroupContentMode> getGroupContentModeEvent() {
        return mGroupContentModeEvent;
    }

    public SingleLiveEvent<Long> getGroupSellerUserIdEvent() {
        return mGroupSellerUserIdEvent;
    }

    /**
     * True for every course type except ERROR and EMPTY.
     */
    private boolean isShowCourseTag(GroupContentCourseType type) {
        return type != GroupContentViewModel.GroupContentCourseType.GROUP_CONTENT_COURSE_TYPE_ERROR
                && type != GroupContentCourseType.GROUP_CONTENT_COURSE_TYPE_EMPTY;
    }

    /**
     * Returns 1 when no board is loaded, the same default the count headers use.
     */
    public int isGroupCacheEnabled() {
        return mContentBoardVo == null ? 1: mContentBoardVo.getEnableCache();
    }

    @Override
    protected void onCleared() {
        // Cancels both request sets and releases the shared repository wrapper when the ViewModel
        // is destroyed.
        super.onCleared();
        if (mViewModelDisposable != null) {
            mViewModelDisposable.clear();
        }
        if (mSwitchSeriesDisposable != null) {
            mSwitchSeriesDisposable.clear();
        }
        GroupRepositoryWrapper.release();
    }
}
