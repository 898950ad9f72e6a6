/*
 * Shows the signed-in user's finished offline downloads as a grouped list, lets the user select
 * and delete whole groups in edit mode, and starts offline playback of single items. loadData
 * reads completed rows from the local download database off the main thread; on the main thread
 * getDownloadCompleteCourse turns them into group rows in listDataHeader, which the adapter
 * shares, and item lists in listDataChild, keyed by group id. While grouping, paid courses whose
 * end time has passed locally are queued in mNeedUpdateGroupVo, and checkCourseDateValid then asks
 * the server for their real expiry time. The downloaded-data observer, the data-complement
 * observer and the account listener all trigger reloads, and every Rx subscription lives in
 * mCompositeDisposable until onDestroyView. init must run before loadData, because loadData
 * returns early while mLoadingView is still null.
 */
package com.quavivik.ralnotor.content.download.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quavivik.ocs.download.OCSDownloadStatus;
import com.ralnotor.module.misc.UserSignInfo;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager;
import com.quavivik.ralnotor.account.notify.ListenerPriority;
import com.quavivik.ralnotor.account.notify.OnAccountChangedListener;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.service.content.CCContentService;
import com.quavivik.ralnotor.bridge.service.download.CCOCSDownloadService;
import com.quavivik.ralnotor.bridge.service.download.OCSEnableCacheResult;
import com.quavivik.ralnotor.bridge.service.group.live.CCGroupLiveService;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.business.CommonChangeObservable;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.content.vo.OCSUserSignResVo;
import com.quavivik.ralnotor.business.content.vo.OCSUserSignVo;
import com.quavivik.ralnotor.business.download.observer.DownloadedDataObservable;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.report.BIReportUtils;
import com.quavivik.ralnotor.common.rxjava.RxJavaHelper;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.content.download.CCOCSDownloadContext;
import com.quavivik.ralnotor.content.download.adapter.DownloadedListAdapter;
import com.quavivik.ralnotor.content.download.api.DownloadAPI;
import com.quavivik.ralnotor.content.download.cache.OCSDownloadCacheCenter;
import com.quavivik.ralnotor.content.download.database.CCOCSDownloadDaoUtils;
import com.quavivik.ralnotor.content.download.listener.OCSCCManualPauseListener;
import com.quavivik.ralnotor.content.download.listener.OfflineOCSPlayerListener;
import com.quavivik.ralnotor.content.download.migrate.OCSDownloadDataComplementHelper;
import com.quavivik.ralnotor.content.download.object.DownloadGroupVo;
import com.quavivik.ralnotor.content.download.object.course.CourseExpiredTimeVo;
import com.quavivik.ralnotor.content.download.play.wrapper.OCSPlayerWrapper;
import com.quavivik.ralnotor.content.ocs.uiconfig.OfflineOCSPlayerUIConfig;
import com.quavivik.ralnotor.content.download.ui.widget.DownloadValidTipDialog;
import com.quavivik.ralnotor.content.download.utils.OCSCoursewareHelper;
import com.quavivik.ralnotor.content.download.utils.OCSDownloadSpHelper;
import com.quavivik.ralnotor.content.ocsdownload.R;
import com.quavivik.ralnotor.course.recommend.remote.CourseRecommendDataManager;
import com.quavivik.ralnotor.course.recommend.ui.CourseRecommendView;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteConsumer;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteItemListResultFilter;
import com.quavivik.ralnotor.library.misc.MiscUserSignServiceImpl;
import com.quavivik.ralnotor.library.misc.exception.MiscRemoteErrorException;
import com.quavivik.ralnotor.model.ralnotor.download.OCSDownloadExtraVo;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.widget.RecyclerItemClickListener;
import com.quavivik.ralnotor.widget.recyclerview.LoadMoreRecyclerView;
import com.quavivik.common.util.ArrayUtils;
import com.quavivik.common.util.FileUtils;
import com.quavivik.download.AbsDownloadManager;
import com.quavivik.ocs.download.OCSDownloadInfo;
import com.quavivik.ocs.download.OCSDownloadManager;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.playv5.media.OCSPlayerConfig;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Implements View.OnClickListener for the select-all row, the delete button and the header's
 * detail link. Implements java.util.Observer so that the download-data observables can push change
 * notifications into it.
 */
public class DownloadResultListFragment extends AbstractFragment implements View.OnClickListener, Observer {
    private final static String LOG_TAG = DownloadResultListFragment.class.getName();
    /** Whether the list is in edit mode */
    private boolean mIsEditStatus = false;
    /**
     * Bottom action bar that holds the select-all row and the delete button. It is visible only
     * while the list is in edit mode.
     */
    private LinearLayout mLlAction;
    /**
     * The list itself. Adapter position 0 is the header view, so a row's index in listDataHeader
     * is its adapter position minus one.
     */
    private LoadMoreRecyclerView recyclerView;
    /**
     * Mirrors whether every group is selected. Clicks land on the enclosing ll_allradio row, and
     * the code then sets this box's state itself.
     */
    private CheckBox mCbAllRadioIsSelect;
    /**
     * Built around the listDataHeader instance. Code here clears and refills that same list in
     * place and then calls notifyDataSetChanged, and never swaps in a new list.
     */
    private DownloadedListAdapter downloadedListAdapter;
    /**
     * Created once in onCreate, so it survives view recreation. checkCourseDateValid uses it for
     * the batch expiry query.
     */
    private DownloadAPI mDownloadAPI;

    /**
     * Delete button
     */
    private TextView mBtDel;
    /**
     * Loading indicator
     */
    private View mLoadingView = null;
    /**
     * The single course-recommendation footer, or null. loadRecommendData removes any existing
     * footer before it attaches a new one, so at most one is attached at a time.
     */
    private CourseRecommendView mRecommendView = null;
    /**
     * Kept as a field so that a second tap on the detail link, while the dialog is still showing,
     * does not open another dialog.
     */
    private DownloadValidTipDialog mCheckDetailAlertDialog;
    /**
     * Banner inside the list header. It stays visible until the download-data complement has
     * finished.
     */
    private View mHeaderView ;
    /**
     * Empty-state layout. It is inflated without a parent, so it gets explicit MATCH_PARENT
     * params.
     */
    private View mEmptyView;
    /**
     * Fixed-height (300dp) wrapper around mEmptyView. When the query returns no items, the wrapper
     * is added to the adapter as an extra header.
     */
    private LinearLayout mNoDataView;

    /**
     * Downloaded data
     */
    private List<DownloadGroupVo> listDataHeader = new ArrayList<>();
    /**
     * Group id to downloaded items. The key is the course id as a string for course groups and the
     * content id for standalone items. ConcurrentHashMap throws on null keys, so a group id must
     * be non-null both to store it and to look it up.
     */
    private Map<String, List<OCSDownloadExtraVo>> listDataChild = new ConcurrentHashMap<>();
    /**
     * Course id to paid course groups judged expired by the local clock.
     * convertDownloadInfoExt2DownloadGroupVo fills it, checkCourseDateValid consumes it, and
     * resetAllData empties it before each regrouping.
     */
    private HashMap<Long, DownloadGroupVo> mNeedUpdateGroupVo = new HashMap<>();
    /**
     * Holds the database reads, sign checks and expiry queries. onDestroyView calls clear() rather
     * than dispose(), so the container stays usable and a recreated view can add new
     * subscriptions.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Registered with the lowest listener priority. After an account switch, a user whose download
     * data has not been complemented is sent to the complement screen instead of getting a reload.
     * Recommendations reload in both cases, because they depend on whether the user is registered.
     */
    private OnAccountChangedListener accountChangedListener = new OnAccountChangedListener(ListenerPriority.LOWEST) {
        @Override
        public void onAccountChanged() {
            if (!OCSDownloadDataComplementHelper.INSTANCE.isDownloadDataComplement(getActivity())) {
                DownloadDataComplementActivity.Companion.start(getActivity());
            } else {
                loadData(true);
            }
            loadRecommendData();
        }
    };

    /**
     * Only sets up the token-intercepting Retrofit API. View work is deferred to onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDownloadAPI = CCRetrofit.createServiceWithTokenInterceptor(DownloadAPI.class);
    }

    /**
     * The order matters: init creates mLoadingView and the adapter that loadData needs. Only after
     * that are the observers and the account listener registered, and onDestroyView unregisters
     * them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cc_content_download_result_list, container, false);
        init(view);
        loadData(true);
        ProxyFactory.getInstance().getUINotifyProxy().getDownloadedDataObservable().addObserver(this);
        ProxyFactory.getInstance().getUINotifyProxy().getOCSDownloadDataComplementObservable().addObserver(this);
        CCAccountNotifyManager.getInstance().registerAccountChangedListener(accountChangedListener);
        loadRecommendData();
        return view;
    }

    /**
     * Unregisters everything added in onCreateView, so that no notification or account change
     * touches views that no longer exist. clear() also disposes pending database reads, sign
     * checks and expiry requests.
     */
    @Override
    public void onDestroyView() {
        ProxyFactory.getInstance().getUINotifyProxy().getDownloadedDataObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxy().getOCSDownloadDataComplementObservable().deleteObserver(this);
        CCAccountNotifyManager.getInstance().unregisterAccountChangedListener(accountChangedListener);
        mCompositeDisposable.clear();
        super.onDestroyView();
    }

    /**
     * Rebinds the visible rows when the fragment comes back to the foreground, without querying
     * the database again.
     */
    @Override
    public void onResume() {
        super.onResume();
        downloadedListAdapter.notifyDataSetChanged();
    }

    /**
     * Notifications can arrive on any thread, so the handling is posted to the UI thread. The
     * finished-activity check comes first, so that getActivity() is usable for runOnUiThread.
     */
    @Override
    public void update(final Observable observable, Object o) {
        if (isActivityFinished()){
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A change to downloaded data reloads quietly, without the loading indicator.
                if (observable instanceof DownloadedDataObservable) {
                    loadData(false);

                } else if (observable instanceof CommonChangeObservable) {
                    final int type = ((CommonChangeObservable) observable).getType();
                    // Download data complement finished
                    if (type == 12) {
                        // Once the complement is reported done, the banner is hidden before the
                        // list reloads, so the user no longer sees the pending-complement notice.
                        if (OCSDownloadDataComplementHelper.INSTANCE.isDownloadDataComplement(getActivity())
                                && mHeaderView != null && mHeaderView.getVisibility() == View.VISIBLE) {
                            mHeaderView.setVisibility(View.GONE);
                        }
                        loadData(false);
                    }
                }
            }
        });
    }

    /**
     * Builds the header, the empty-state views and the recycler, and installs the row click
     * handler. The header is added before setAdapter, so it always sits at position 0 and row
     * positions are shifted by one.
     */
    private void init(View view) {
        mCbAllRadioIsSelect = view.findViewById(R.id.cb_allradio_isselect);
        mLlAction = view.findViewById(R.id.ll_action);
        mLlAction.setVisibility(View.GONE);
        mBtDel = view.findViewById(R.id.bt_del);

        mBtDel.setOnClickListener(this);
        LinearLayout mLlAllradio = view.findViewById(R.id.ll_allradio);
        mLlAllradio.setOnClickListener(this);

        // Inflated with a null parent, so the layout XML's root params are not applied; that is
        // why params are set on the next lines.
        mEmptyView =  LayoutInflater.from(requireContext()).inflate(R.layout.frag_download_result_empty_layout, null, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        mEmptyView.setLayoutParams(params);
        // Gives the empty state a fixed 300dp height instead of letting it fill the whole list
        // area.
        mNoDataView = new LinearLayout(requireContext());
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DensityUtil.dip2px(requireContext(),300f));
        mNoDataView.setLayoutParams(params1);
        mNoDataView.addView(mEmptyView);

        mLoadingView = view.findViewById(R.id.loading_view);
        mLoadingView.setVisibility(View.GONE);
        recyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.load_more_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        downloadedListAdapter = new DownloadedListAdapter(listDataHeader);
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.cc_content_download_result_header, recyclerView, false);
        mHeaderView = headerView.findViewById(R.id.cc_content_download_result_header);
        // Sets the banner's initial visibility. update() can hide it later when the
        // complement-finished notification arrives.
        if (!OCSDownloadDataComplementHelper.INSTANCE.isDownloadDataComplement(getActivity())) {
            mHeaderView.setVisibility(View.VISIBLE);
        } else {
            mHeaderView.setVisibility(View.GONE);
        }
        TextView mResultDetailView = headerView.findViewById(R.id.cc_content_download_result_detail);
        mResultDetailView.setOnClickListener(this);
        downloadedListAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(downloadedListAdapter);

        // Handles taps on group rows. In edit mode a tap toggles selection; otherwise a tap plays
        // a standalone item or opens a course's detail screen.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity()) {
            @Override
            protected void onItemClick(View view, int position) {
                // Drops taps that come in too quickly after the previous one, so that double taps
                // do not open two players or screens.
                if (FastClickLimitUtil.isFastClick()) {
                    return;
                }
                // Position 0 is the header view
                final int dataPosition = position - 1;
                // Ignores the header and anything past the last group, such as the recommendation
                // footer. Example: with 3 groups, adapter positions 1 to 3 map to indexes 0 to 2,
                // and position 4 gives dataPosition 3, which is ignored.
                if (dataPosition < 0 || dataPosition >= listDataHeader.size()) {
                    return;
                }

                if (listDataHeader.get(dataPosition) == null) {
                    return;
                }
                DownloadGroupVo vo = listDataHeader.get(dataPosition);
                // Edit mode only changes selection flags. The select-all box is unchecked when any
                // group is deselected, and it is checked only when isAllSelectItem finds every
                // group selected.
                if (mIsEditStatus) {
                    if (vo.isSelect()) {
                        vo.setSelect(false);
                        // One item deselected, so the select-all box is unchecked
                        mCbAllRadioIsSelect.setChecked(false);
                    } else {
                        vo.setSelect(true);
                        // After selecting, check the select-all box if every item is selected
                        if (isAllSelectItem()) {
                            mCbAllRadioIsSelect.setChecked(true);
                        } else {
                            mCbAllRadioIsSelect.setChecked(false);
                        }
                    }
                    // Refreshes the delete button's label and colour from the new selection, then
                    // redraws the checkboxes.
                    updateDeleteBtnStatus();
                    downloadedListAdapter.notifyDataSetChanged();
                } else {
                    // Content type 2 marks a standalone group that holds exactly one item, so the
                    // first child is the item to play. Course groups (types 0 and 1) open a detail
                    // screen instead.
                    if (vo.getContentType() == 2) {
                        List<OCSDownloadExtraVo> childList = listDataChild.get(vo.getDownloadGroupId());
                        if (ArrayUtils.isEmpty(childList)) {
                            return;
                        }
                        if (childList.get(0) == null) {
                            return;
                        }
                        OCSDownloadExtraVo downloadItem = childList.get(0);
                        // Analytics payload for list playback, built from the item's ids and names
                        // before any network or file check.
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("vodlessonid", downloadItem.getOcsId());
                        map.put("vodlessonname", downloadItem.getContentName());
                        map.put("vodclassid", downloadItem.getCourseId());
                        map.put("vodclassname", downloadItem.getCourseName());
                        BIReportUtils.onEvent(getActivity(), "vod_downloaded_click_listplay", map);
                        // With a network connection, the item goes through the online sign check
                        // first; without one, only the stored error code, the local file and the
                        // enabled flag decide whether it plays.
                        if (DeviceUtils.isNetwork(getActivity())) {
                            // An item of content type 1 whose group is marked invalid is ignored
                            // here without any message.
                            if (downloadItem.getContentType() == 1
                                    && !vo.isValid()) {
                                return;
                            }

                            checkUserSignBeforePlay(vo,downloadItem);

                        } else {
                            // An error code of 0 means no stored error. Playback then needs the
                            // file to exist on disk and the item to be download-enabled. A missing
                            // file shows the -6 tip, which updateItemErrorTip does not persist.
                            if (downloadItem.getErrorCode() == 0) {
                                if (FileUtils.exists(downloadItem.getFilePath())) {
                                    if (!downloadItem.isDownloadEnabled()) {
                                        ToastUtils.showShortToast(getActivity(), getString(R.string.cc_core_program_content_disable_cache));
                                        return;
                                    }
                                    play(vo, downloadItem);
                                } else {
                                    updateItemErrorTip(vo, -6, downloadItem);
                                }
                            } else {
                                // With no network, a previously stored error is shown on the row
                                // again instead of trying to play.
                                updateItemErrorTip(vo, downloadItem.getErrorCode(), downloadItem);
                            }
                        }
                    } else {
                        // Expired courses block the click
                        if (vo.getContentType() == 1 && !vo.isValid()) {
                            ToastUtils.showShortToast(getActivity(), R.string.cc_content_over_time_course_click_tip);
                            LogUtils.e(LOG_TAG, "\u65e0\u6548\u8bfe\u7a0b\uff0c\u62e6\u622a\u70b9\u51fb\u4e8b\u4ef6~~~");
                            return;
                        }

                        // Course groups get their id from a positive course id, so Long.parseLong
                        // on the group id succeeds here. Validity is passed along so the detail
                        // screen can apply the same expiry state.
                        CourseDownloadedActivity.Companion.start(getActivity(),
                                Long.parseLong(vo.getDownloadGroupId()), vo.getDownloadGroupName(),
                                vo.getContentType() == 1,
                                vo.isValid()
                        );
                        // Opening the course clears its red-dot flag for the current user.
                        OCSDownloadSpHelper.INSTANCE.setCourseRedDot(getActivity(), CCAccountSDK.getInstance().getUserId(),
                                Long.parseLong(vo.getDownloadGroupId()), false);
                    }
                }
            }
        });

    }

    /**
     * Called from outside the fragment when the user toggles edit mode. Leaving edit mode clears
     * every group's selection and the select-all box, so the next edit session starts with nothing
     * selected.
     */
    public void setEditStatus(boolean isEditStatus) {
        this.mIsEditStatus = isEditStatus;
        if (isEditStatus) {
            mLlAction.setVisibility(View.VISIBLE);
            downloadedListAdapter.setCheckBoxVisibility(View.VISIBLE);
            BIReportUtils.onEvent(getActivity(), "vod_downloaded_click_edit", null);
            updateDeleteBtnStatus();
        } else {
            mLlAction.setVisibility(View.GONE);
            setListDataChildSelect(listDataHeader, false);
            downloadedListAdapter.setCheckBoxVisibility(View.GONE);
            mCbAllRadioIsSelect.setChecked(false);
        }
    }

    /**
     * Handles three views: the select-all row toggles every group, the delete button deletes the
     * selected groups' downloads, and the header detail link opens the validity tip dialog.
     */
    @Override
    public void onClick(View view) {
        // The box's current state picks the direction of the toggle. Selecting all is skipped when
        // listDataChild is empty, so the box cannot be checked over an empty list.
        if (view.getId() == R.id.ll_allradio) {
            if (mCbAllRadioIsSelect.isChecked()) {
                mCbAllRadioIsSelect.setChecked(false);
                setListDataChildSelect(listDataHeader, false);
                downloadedListAdapter.notifyDataSetChanged();
                HashMap<String, Object> map = new HashMap<>();
                map.put("type", "deselectall");
                BIReportUtils.onEvent(getActivity(), "vod_downloaded_click_edit_selectall", map);
            } else {
                if (listDataChild.size() != 0) {
                    mCbAllRadioIsSelect.setChecked(true);
                    setListDataChildSelect(listDataHeader, true);
                    downloadedListAdapter.notifyDataSetChanged();
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", "selectall");
                    BIReportUtils.onEvent(getActivity(), "vod_downloaded_click_edit_selectall", map);
                }

            }
            // Runs after either direction of the toggle, so the count in the delete label matches
            // the new selection.
            updateDeleteBtnStatus();
        } else if (view.getId() == R.id.bt_del) {
            LogUtils.d(LOG_TAG, "\u70b9\u51fb\u4e86\u5220\u9664");
            // Filled by the selection loop below before delete is called. The callback captures it
            // to remove the same items' rows from the extra download table.
            final List<OCSDownloadExtraVo> itemVos = new ArrayList<>();
            // Runs when the download manager has finished deleting. It clears per-lesson
            // preferences, deletes the matching extra rows, invalidates caches and then refreshes
            // the UI.
            AbsDownloadManager.DeleteCallback deleteCallback = new AbsDownloadManager.DeleteCallback<OCSDownloadInfo>() {
                @Override
                public boolean onDeleteFinished(int resultCode, OCSDownloadInfo... downloadInfos) {
                    LogUtils.d(LOG_TAG, "\u5220\u9664\u5b8c\u6210");
                    // Each deleted download loses its saved play progress and its just-downloaded
                    // flag for its own user id and lesson id.
                    if (downloadInfos != null) {
                        for (OCSDownloadInfo downloadInfo : downloadInfos) {
                            SPDefaultContext.getInstance().delPlayProgress(Long.valueOf(downloadInfo.getUserId()), downloadInfo.getLessonId());
                            SPDefaultContext.getInstance().setLessonJustDownload(Long.valueOf(downloadInfo.getUserId()), downloadInfo.getLessonId(), false);
                        }
                    }
                    CCContentService service = BridgeServiceManager.getInstance().getService(CCContentService.class);
                    if (service != null) {
                        service.notifyDownloadComplete();
                    }
                    // Deletes the fragment's own extra rows for the selected items and drops the
                    // cached per-user download status, so that other lists read fresh state, and
                    // then notifies the cache-list observers.
                    CCOCSDownloadDaoUtils.INSTANCE.getCCOCSDownloadDao().deleteItems(itemVos);
                    OCSDownloadCacheCenter.INSTANCE.clearUserDownloadStatusCache();
                    ProxyFactory.getInstance().getUINotifyProxy().notifyMyCacheListItemChange();
                    // The steps above run even if the screen has closed; only the view updates
                    // below are skipped then.
                    if (isActivityFinished()){
                        return false;
                    }
                    // Lets the host activity recompute the displayed storage space after the files
                    // are removed.
                    if (getActivity() != null && getActivity() instanceof DownloadManagerActivity) {
                        ((DownloadManagerActivity) (getActivity())).updateSpace();
                    }
                    mLoadingView.setVisibility(View.GONE);
                    mCbAllRadioIsSelect.setChecked(false);
                    // Resets the button to the zero-selection label and the translucent colour
                    // variant, matching the else branch of updateDeleteBtnStatus.
                    mBtDel.setText(getString(R.string.cc_content_download_del));
                    mBtDel.setTextColor(Color.parseColor("#B3fa5252"));

                    // Reloads with the indicator, which rebuilds the groups and recalculates
                    // validity without the deleted items.
                    loadData(true);
                    return false;
                }
            };
            // Collects every item of every selected group. The lookup expects each header to have
            // a child list under its group id, which getDownloadCompleteCourse sets up for both in
            // the same step.
            List<Long> downloadIdList = new ArrayList<>();
            for (DownloadGroupVo vo : listDataHeader) {
                if (vo.isSelect()) {
                    for (OCSDownloadExtraVo downloadInfo : listDataChild.get(vo.getDownloadGroupId())) {
                        downloadIdList.add(downloadInfo.getDownloadId());
                        itemVos.add(downloadInfo);
                    }
                }
            }
            // With nothing selected, the tap does nothing: no indicator, no report and no delete
            // call.
            if (downloadIdList.size() > 0) {
                mLoadingView.setVisibility(View.VISIBLE);
                // Copies the boxed ids into a primitive array for the download manager's varargs
                // delete.
                long downloadIds[] = new long[downloadIdList.size()];
                for (int i = 0; i < downloadIdList.size(); i++) {
                    downloadIds[i] = downloadIdList.get(i);
                }

                HashMap<String, Object> map = new HashMap<>();
                map.put("count", downloadIds.length);
                BIReportUtils.onEvent(getActivity(), "vod_downloaded_click_delete", map);
                OCSDownloadManager.instance().delete(deleteCallback, downloadIds);
            }
        } else if (view.getId() == R.id.cc_content_download_result_detail) {
            if (getContext() == null || getActivity() == null) {
                return;
            }
            // Does not open a second dialog while one is already showing.
            if (mCheckDetailAlertDialog != null && mCheckDetailAlertDialog.isShowing()) {
                return;
            }
            mCheckDetailAlertDialog = new DownloadValidTipDialog(getContext());
            mCheckDetailAlertDialog.show();
        }
    }

    /**
     * Public entry point for refreshing the list. showLoading is true for user-visible reloads and
     * false for observer-driven ones. Each call adds a new subscription, and its result replaces
     * all grouped data through resetAllData.
     */
    public void loadData(boolean showLoading) {
        // Before init has run there are no views yet, so the call does nothing.
        if(mLoadingView == null){
            return;
        }
        mLoadingView.setVisibility(showLoading ? View.VISIBLE : View.GONE);
        // Read completed downloads from the local database asynchronously
        mCompositeDisposable.add(
                io.reactivex.Observable.create(new ObservableOnSubscribe<List<OCSDownloadExtraVo>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<OCSDownloadExtraVo>> emitter) {
                        List<OCSDownloadExtraVo> tmpList = CCOCSDownloadDaoUtils.INSTANCE.getCCOCSDownloadDao()
                                .queryCompleteItemsByStatus(CCAccountSDK.getInstance().getUserId(), OCSDownloadStatus.STATUS_ALL_COMPLETE);
                        // RxJava 2 does not accept null in onNext, so a null query result is
                        // turned into an empty list, which then shows the empty state.
                        if (tmpList == null) {
                            tmpList = new ArrayList<>();
                        }
                        emitter.onNext(tmpList);
                        emitter.onComplete();
                    }
                }).compose(RxJavaHelper.HJ_MAIN()).subscribe(new Consumer<List<OCSDownloadExtraVo>>() {
                    @Override
                    public void accept(List<OCSDownloadExtraVo> downloadInfoList) throws Exception {
                        // The indicator is hidden only when this call showed it, so a quiet reload
                        // does not hide an indicator started by another request.
                        if (showLoading && mLoadingView != null) {
                            mLoadingView.setVisibility(View.GONE);
                        }
                        // Clears groups, items and pending expiry checks before regrouping. An
                        // empty result still clears them, so no stale rows remain.
                        resetAllData();
                        if (ArrayUtils.isEmpty(downloadInfoList)) {
                            // With no downloads, the empty view is shown as a header and the host
                            // activity leaves edit mode.
                            mNoDataView.setVisibility(View.VISIBLE);
                            downloadedListAdapter.addHeaderView(mNoDataView);
                            if (getActivity() instanceof DownloadManagerActivity) {
                                ((DownloadManagerActivity) getActivity()).cancelEdit();
                            }
                            return;
                        } else {
                            // With data, the empty view is taken out again in case an earlier load
                            // added it.
                            downloadedListAdapter.removedHeader(mNoDataView);
                        }
                        // The order matters: grouping fills mNeedUpdateGroupVo through
                        // convertDownloadInfoExt2DownloadGroupVo, and checkCourseDateValid then
                        // queries the server for exactly those courses.
                        getDownloadCompleteCourse(downloadInfoList);
                        checkCourseDateValid();
                        downloadedListAdapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // On a failed read the indicator is handled as on success, and a toast is
                        // shown only while the activity is still alive.
                        if (showLoading && mLoadingView != null) {
                            mLoadingView.setVisibility(View.GONE);
                        }
                        if (isActivityFinished()) {
                            return;
                        }
                        ToastUtils.showShortToast(getActivity(), getString(R.string.cc_content_download_err_loaddata));
                    }
                })
        );
    }


    /**
     * Groups the downloaded items
     */
    private void getDownloadCompleteCourse(List<OCSDownloadExtraVo> downloadInfoList) {
        // An empty input leaves the lists as the caller left them; loadData has already cleared
        // them by this point.
        if (ArrayUtils.isEmpty(downloadInfoList)) {
            return;
        }
        // Clears again so that this method gives a complete regrouping even when it is called
        // without resetAllData.
        listDataHeader.clear();
        listDataChild.clear();
        /**
         * Items with a course id are grouped by course, the others stand alone
         */
        for (OCSDownloadExtraVo ocsDownloadExtraVo : downloadInfoList) {
            // Example: items A and B with course 7, and C with course 0 and content id "c9", give
            // the headers [7, c9] and the children {"7": [A, B], "c9": [C]}. Headers keep the
            // order in which each group first appears in the query.
            if(ocsDownloadExtraVo.getCourseId() > 0){
                if (!listDataChild.containsKey(ocsDownloadExtraVo.getCourseId() + "")) {
                    // A course's header is built from its first item, so group-level fields such
                    // as the name, end time and charge flag come from that item.
                    listDataHeader.add(convertDownloadInfoExt2DownloadGroupVo(ocsDownloadExtraVo));
                    List<OCSDownloadExtraVo> childItems = new ArrayList<>();
                    childItems.add(ocsDownloadExtraVo);
                    listDataChild.put(ocsDownloadExtraVo.getCourseId() + "", childItems);
                } else {
                    listDataChild.get(ocsDownloadExtraVo.getCourseId() + "").add(ocsDownloadExtraVo);
                }
            }else {
                // An item without a course id becomes its own group, keyed by its content id.
                listDataHeader.add(convertDownloadInfoExt2DownloadGroupVo(ocsDownloadExtraVo));
                List<OCSDownloadExtraVo> childItems = new ArrayList<>();
                childItems.add(ocsDownloadExtraVo);
                listDataChild.put(ocsDownloadExtraVo.getContentId() + "" , childItems);
            }
        }
        /**
         * Compute total file size and item count of each group
         */
        for (DownloadGroupVo vo : listDataHeader) {
            // Program count is the number of items, and file size is their sum. Example: items of
            // 100 and 250 bytes give a count of 2 and a size of 350. For standalone groups this
            // replaces the size set during conversion.
            List<OCSDownloadExtraVo> infos = listDataChild.get(vo.getDownloadGroupId());
            if (!ArrayUtils.isEmpty(infos)) {
                vo.setProgramCount(infos.size());
                long size = 0;
                for (OCSDownloadExtraVo info : infos) {
                    size += info.getFileSize();
                }
                vo.setFileSize(size);
            } else {
                vo.setProgramCount(0);
                vo.setFileSize(0);
            }
        }
        /**
         * Sort the items of each group
         */
        for (String key : listDataChild.keySet()) {
            Collections.sort(listDataChild.get(key), new Comparator<OCSDownloadExtraVo>() {
                @Override
                public int compare(OCSDownloadExtraVo lhs, OCSDownloadExtraVo rhs) {
                    if (lhs.getContentType() == 0) {
                        return 0;
                    } else if (lhs.getContentType() == 1) {
                        return lhs.getChildIndex() - rhs.getChildIndex();
                    }
                    return 0;
                }
            });
        }
    }

    /**
     * Builds a header row from one item. A positive course id gives a course group (type 1 when
     * the item's content type is 1, otherwise 0); any other id gives a standalone group of type 2
     * that carries the item's own ids and size.
     */
    private DownloadGroupVo convertDownloadInfoExt2DownloadGroupVo(OCSDownloadExtraVo downloadExtraVo) {
        DownloadGroupVo downloadGroupVo = new DownloadGroupVo();
        if(downloadExtraVo.getCourseId() > 0){
            downloadGroupVo.setDownloadGroupId(downloadExtraVo.getCourseId() + "");
            if (downloadExtraVo.getContentType() == 1) {
                downloadGroupVo.setContentType(1);
                downloadGroupVo.setCharge(downloadExtraVo.isCharge());
                downloadGroupVo.setEndTime(downloadExtraVo.getEffectiveEndTime());
                boolean isValid = true;
                // Valid when no end time is known, the course is free, or the date check passes
                if (TextUtils.isEmpty(downloadGroupVo.getEndTime())
                        || !downloadGroupVo.isCharge()
                        || DateTimeUtils.compareDateWithCurrentTime(SPDefaultContext.getInstance()
                        .getCurrentTimeWithRemoteOffset(), downloadGroupVo.getEndTime())) {
                    isValid = true;
                } else {
                    isValid = false;
                }
                downloadGroupVo.setValid(isValid);
                // Locally expired paid courses are queued by numeric course id for one batch
                // server check. The id comes from a positive course id, so the parse succeeds.
                if(!isValid){
                    if(!TextUtils.isEmpty(downloadGroupVo.getDownloadGroupId())){
                        mNeedUpdateGroupVo.put(Long.parseLong(downloadGroupVo.getDownloadGroupId()),downloadGroupVo);
                    }
                }
            } else {
                // Non-type-1 course groups carry no expiry data; only their group name is copied.
                downloadGroupVo.setContentType(0);
                downloadGroupVo.setGroupName(downloadExtraVo.getGroupName());
            }
            downloadGroupVo.setDownloadGroupName(downloadExtraVo.getCourseName());
            downloadGroupVo.setDownloadGroupUrl(downloadExtraVo.getCourseUrl());
        }else {
            downloadGroupVo.setDownloadGroupId(downloadExtraVo.getContentId());
            downloadGroupVo.setDownloadGroupName(downloadExtraVo.getContentName());
            downloadGroupVo.setDownloadGroupUrl(downloadExtraVo.getContentUrl());
            downloadGroupVo.setGroupName(downloadExtraVo.getGroupName());
            downloadGroupVo.setFileSize(downloadExtraVo.getFileSize());
            downloadGroupVo.setOcsId(downloadExtraVo.getOcsId());
            downloadGroupVo.setCourseId(downloadExtraVo.getGroupId());
            downloadGroupVo.setContentType(2);
        }
        // The group's enabled value is the inverse of the item's flag: true becomes 0 and false
        // becomes 1.
        downloadGroupVo.setDownloadEnabled(downloadExtraVo.getDownloadEnabled() ? 0 : 1);

        return downloadGroupVo;
    }

    /**
     * Sets the selection state of all groups
     */
    private void setListDataChildSelect(List<DownloadGroupVo> downloadInfoExts, boolean isSelect) {
        if (downloadInfoExts != null) {
            for (DownloadGroupVo info : downloadInfoExts) {
                info.setSelect(isSelect);
            }
        }
    }

    /**
     * Returns false at the first unselected group. An empty list returns true.
     */
    private boolean isAllSelectItem() {
        boolean isAllSelect = false;
        for (int i = 0; i < listDataHeader.size(); i++) {
            if (!listDataHeader.get(i).isSelect()) {
                return isAllSelect;
            }
        }
        return true;
    }

    /**
     * Checks the user sign before playing
     */
    private void checkUserSignBeforePlay(final DownloadGroupVo downloadDetailVo,final OCSDownloadExtraVo downloadItem) {
        final String token;
        final String mContentId = downloadItem.getContentId();
        final long mOcsId = downloadItem.getOcsId();
        final long coursewareId = downloadItem.getCoursewareId();
        // An item without a content id, or with a non-positive ocs id, is silently ignored.
        if (TextUtils.isEmpty(mContentId) || mOcsId <= 0) {
            return;
        }

        // Guests send an empty token.
        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            token = "";
        } else {
            token = CCAccountDataManager.getInstance().getAccessToken();
        }

        // Course items use the V2 sign call with the courseware id and the course id. The other
        // branch uses the older call with the ocs id as a string.
        if (downloadItem.getContentType() == 1) {// course
            final String mGroupId = "" + downloadItem.getCourseId();
            if (TextUtils.isEmpty(mGroupId)) {
                return;
            }
            Disposable disposable = io.reactivex.Observable.zip(
                    MiscUserSignServiceImpl.INSTANCE.getUserSignObserver(1, mContentId, 2),

                    io.reactivex.Observable.just(mContentId).flatMap(new Function<String, ObservableSource<OCSUserSignVo>>() {
                        @Override
                        public ObservableSource<OCSUserSignVo> apply(String mContentId) throws Exception {
                            return io.reactivex.Observable.create(new ObservableOnSubscribe<OCSUserSignVo>() {
                                @Override
                                public void subscribe(final ObservableEmitter<OCSUserSignVo> emitter) throws Exception {
                                    // Long.parseLong runs inside Observable.create, so a
                                    // non-numeric id throws there and reaches the error consumer
                                    // as onError. That consumer reacts only to
                                    // MiscRemoteErrorException.
                                    ProxyFactory.getInstance().getContentProxy().getOCSUserSignV2(token, Long.parseLong(mContentId),
                                            coursewareId,
                                            1,
                                            Long.parseLong(mGroupId),
                                            new ProxyCallBack<OCSUserSignVo>() {
                                                @Override
                                                public void onSuccess(OCSUserSignVo ocsUserSignResVo) {
                                                    emitter.onNext(ocsUserSignResVo);
                                                    emitter.onComplete();
                                                }

                                                @Override
                                                public void onFailure(Integer errorCode, String message) {
                                                    // Wraps the server's code and message, so the error
                                                    // consumer can show a matching row tip and read a
                                                    // redirect URL from the message.
                                                    emitter.onError(new MiscRemoteErrorException(errorCode, message));
                                                }
                                            });
                                }
                            });
                        }
                    }), new BiFunction<ArrayList<UserSignInfo>, OCSUserSignVo, Pair<ArrayList<UserSignInfo>, OCSUserSignVo>>() {
                        @Override
                        public Pair<ArrayList<UserSignInfo>, OCSUserSignVo> apply(ArrayList<UserSignInfo> userSignInfos, OCSUserSignVo userSignResVo) throws Exception {
                            return new Pair<>(userSignInfos, userSignResVo);
                        }
                    })
                    .compose(RxJavaHelper.<Pair<ArrayList<UserSignInfo>, OCSUserSignVo>>HJ_MAIN())
                    .subscribe(new Consumer<Pair<ArrayList<UserSignInfo>, OCSUserSignVo>>() {
                        @Override
                        public void accept(Pair<ArrayList<UserSignInfo>, OCSUserSignVo> pair) throws Exception {
                            ArrayList<UserSignInfo> userSignInfos = pair.component1();

                            OCSUserSignVo userSignResVo = pair.component2();

                            // The screen may have gone while the requests were in flight.
                            if (getActivity() == null) {
                                return;
                            }

                            // Only the first user-sign entry is used. An exception thrown inside
                            // this consumer is passed to the error consumer below.
                            UserSignInfo myUserSignInfo = userSignInfos.get(0);
                            if (userSignResVo == null || myUserSignInfo == null) {
                                return;
                            }
                            final UserSignInfo finalMyUserSignInfo = myUserSignInfo;

                            if (FileUtils.exists(downloadItem.getFilePath())) {
                                CCOCSDownloadService service = BridgeServiceManager.getInstance().getService(CCOCSDownloadService.class);
                                if (service == null) {
                                    return;
                                }
                                final CCOCSDownloadService finalService = service;
                                // Asks whether this content may still be played from cache, using
                                // the ocs id from the sign response, the fresh user sign and the
                                // tenant id.
                                service.queryDownloadEnableCache(getContext(), String.valueOf(downloadItem.getUserId()), Long.parseLong(userSignResVo.getOcsId()),
                                        finalMyUserSignInfo.getUserSign(), String.valueOf(userSignResVo.getTenantId()),
                                        new Function1<Boolean, Unit>() {
                                            @Override
                                            public Unit invoke(Boolean enable) {
                                                // When caching is no longer allowed, the disabled
                                                // flag is persisted and the list reloads quietly, so
                                                // the row shows its new state and offline taps are
                                                // refused with a toast.
                                                if (!enable) {
                                                    ToastUtils.showShortToast(getActivity(), getString(R.string.cc_core_program_content_disable_cache));
                                                    CCOCSDownloadDaoUtils.INSTANCE.getCCOCSDownloadDao()
                                                            .updateOCSDownloadEnabledStatus(downloadItem, false);
                                                    loadData(false);
                                                    return null;
                                                }
                                                // Stores the fresh sign both in the database and on
                                                // the in-memory item before play(), because play()
                                                // reads it from the item for version 5 lessons.
                                                finalService.updateDownloadLessonUserSign(downloadItem.getOcsId(), Long.parseLong(downloadItem.getContentId()),
                                                        downloadItem.getCourseId(), finalMyUserSignInfo.getUserSign());
                                                downloadItem.setUserSign(finalMyUserSignInfo.getUserSign());
                                                play(downloadDetailVo, downloadItem);
                                                // Error code 0 maps to an empty message, so this
                                                // clears any earlier row tip; since 0 is not -6, the
                                                // cleared state is also persisted.
                                                updateItemErrorTip(downloadDetailVo, 0, downloadItem);
                                                return null;
                                            }
                                        }, new Function1<OCSEnableCacheResult, Unit>() {
                                    @Override
                                    public Unit invoke(OCSEnableCacheResult ocsEnableCacheResult) {
                                        // A result code of -994 still plays with the fresh sign,
                                        // but leaves the row tip as it was; any other failure only
                                        // shows a retry toast.
                                        if (ocsEnableCacheResult.getResultCode() == -994) {
                                            finalService.updateDownloadLessonUserSign(downloadItem.getOcsId(), Long.parseLong(downloadItem.getContentId()),
                                                    downloadItem.getCourseId(), finalMyUserSignInfo.getUserSign());
                                            downloadItem.setUserSign(finalMyUserSignInfo.getUserSign());
                                            play(downloadDetailVo, downloadItem);
                                        } else {
                                            ToastUtils.showShortToast(getActivity(), R.string.cc_pubres_network_retry_tip);
                                        }
                                        return null;
                                    }
                                });
                            } else {
                                // The sign check passed but the local file is missing: the row
                                // shows the file-error tip, which is not persisted.
                                updateItemErrorTip(downloadDetailVo, -6, downloadItem);
                            }

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            if (isActivityFinished()) {
                                return;
                            }
                            // Server errors appear as the row's tip. Code 10001 also opens the
                            // redirectUrl found in the message's JSON, when there is one; other
                            // error types are ignored.
                            if (e instanceof MiscRemoteErrorException) {
                                MiscRemoteErrorException exception = (MiscRemoteErrorException) e;
                                updateItemErrorTip(downloadDetailVo, exception.getErrorCode(), downloadItem);
                                if (exception.getErrorCode() == 10001) {
                                    String redirectUrl = JSONUtils.getString(exception.getMessage(), "redirectUrl", "");
                                    if (!TextUtils.isEmpty(redirectUrl)) {
                                        CCBrowserSDK.getInstance().startWebActivity(getActivity(), "", redirectUrl, false);
                                    }
                                }
                            }
                        }
                    });
            mCompositeDisposable.add(disposable);
        } else {// not a course

            // Same flow as the course branch. The differences: getOCSUserSign takes the content id
            // and the ocs id string, the enable-cache query uses the courseware id from the
            // response, and liveness is checked with isActivityFinished.
            LogUtils.d("------play cache--------");
            Disposable disposable = io.reactivex.Observable.zip(
                    MiscUserSignServiceImpl.INSTANCE.getUserSignObserver(1, mContentId, 2),

                    io.reactivex.Observable.just(mContentId).flatMap(new Function<String, ObservableSource<OCSUserSignResVo>>() {
                        @Override
                        public ObservableSource<OCSUserSignResVo> apply(String mId) throws Exception {
                            return io.reactivex.Observable.create(new ObservableOnSubscribe<OCSUserSignResVo>() {
                                @Override
                                public void subscribe(final ObservableEmitter<OCSUserSignResVo> emitter) throws Exception {
                                    ProxyFactory.getInstance().getContentProxy().getOCSUserSign(token, mId,
                                            String.valueOf(mOcsId),
                                            new ProxyCallBack<OCSUserSignResVo>() {
                                                @Override
                                                public void onSuccess(OCSUserSignResVo ocsUserSignResVo) {
                                                    emitter.onNext(ocsUserSignResVo);
                                                    emitter.onComplete();
                                                }

                                                @Override
                                                public void onFailure(Integer errorCode, String message) {
                                                    emitter.onError(new MiscRemoteErrorException(errorCode, message));
                                                }
                                            });

                                }
                            });
                        }
                    }), new BiFunction<ArrayList<UserSignInfo>, OCSUserSignResVo, Pair<ArrayList<UserSignInfo>, OCSUserSignResVo>>() {
                        @Override
                        public Pair<ArrayList<UserSignInfo>, OCSUserSignResVo> apply(ArrayList<UserSignInfo> userSignInfos, OCSUserSignResVo userSignResVo) throws Exception {
                            return new Pair<>(userSignInfos, userSignResVo);
                        }
                    })
                    .compose(RxJavaHelper.<Pair<ArrayList<UserSignInfo>, OCSUserSignResVo>>HJ_MAIN())
                    .subscribe(new Consumer<Pair<ArrayList<UserSignInfo>, OCSUserSignResVo>>() {
                        @Override
                        public void accept(Pair<ArrayList<UserSignInfo>, OCSUserSignResVo> pair) throws Exception {
                            ArrayList<UserSignInfo> userSignInfos = pair.component1();

                            OCSUserSignResVo userSignResVo = pair.component2();

                            if (isActivityFinished()) {
                                return;
                            }
                            UserSignInfo myUserSignInfo = userSignInfos.get(0);
                            if (userSignResVo == null || myUserSignInfo == null) {
                                return;
                            }
                            final UserSignInfo finalMyUserSignInfo = myUserSignInfo;

                            if (FileUtils.exists(downloadItem.getFilePath())) {
                                CCOCSDownloadService service = BridgeServiceManager.getInstance().getService(CCOCSDownloadService.class);
                                if (service == null) {
                                    return;
                                }
                                final CCOCSDownloadService finalService = service;
                                service.queryDownloadEnableCache(getContext(), String.valueOf(downloadItem.getUserId()), Long.parseLong(userSignResVo.getCoursewareId()),
                                        finalMyUserSignInfo.getUserSign(), String.valueOf(userSignResVo.getTenantId()),
                                        new Function1<Boolean, Unit>() {
                                            @Override
                                            public Unit invoke(Boolean enable) {
                                                if (!enable) {
                                                    ToastUtils.showShortToast(getActivity(), getString(R.string.cc_core_program_content_disable_cache));
                                                    CCOCSDownloadDaoUtils.INSTANCE.getCCOCSDownloadDao()
                                                            .updateOCSDownloadEnabledStatus(downloadItem, false);
                                                    loadData(false);
                                                    return null;
                                                }
                                                finalService.updateDownloadLessonUserSign(downloadItem.getOcsId(), Long.parseLong(downloadItem.getContentId()),
                                                        downloadItem.getCourseId(), finalMyUserSignInfo.getUserSign());
                                                downloadItem.setUserSign(finalMyUserSignInfo.getUserSign());
                                                play(downloadDetailVo, downloadItem);
                                                updateItemErrorTip(downloadDetailVo, 0, downloadItem);
                                                return null;
                                            }
                                        }, new Function1<OCSEnableCacheResult, Unit>() {
                                    @Override
                                    public Unit invoke(OCSEnableCacheResult ocsEnableCacheResult) {
                                        if (ocsEnableCacheResult.getResultCode() == -994) {
                                            finalService.updateDownloadLessonUserSign(downloadItem.getOcsId(), Long.parseLong(downloadItem.getContentId()),
                                                    downloadItem.getCourseId(), finalMyUserSignInfo.getUserSign());
                                            downloadItem.setUserSign(finalMyUserSignInfo.getUserSign());
                                            play(downloadDetailVo, downloadItem);
                                        } else {
                                            ToastUtils.showShortToast(getActivity(), R.string.cc_pubres_network_retry_tip);
                                        }
                                        return null;
                                    }
                                });
                            } else {
                                updateItemErrorTip(downloadDetailVo, -6, downloadItem);
                            }

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            if (isActivityFinished()) {
                                return;
                            }
                            if (e instanceof MiscRemoteErrorException) {
                                MiscRemoteErrorException exception = (MiscRemoteErrorException) e;
                                updateItemErrorTip(downloadDetailVo, exception.getErrorCode(), downloadItem);
                                if (exception.getErrorCode() == 10001) {
                                    String redirectUrl = JSONUtils.getString(exception.getMessage(), "redirectUrl", "");
                                    if (!TextUtils.isEmpty(redirectUrl)) {
                                        CCBrowserSDK.getInstance().startWebActivity(getActivity(), "", redirectUrl, false);
                                    }
                                }
                            }
                        }
                    });
            // Tracked so that onDestroyView cancels the sign requests if the view goes away first.
            mCompositeDisposable.add(disposable);

        }

    }

    /**
     * Checks the validity of the expired courses in one request
     */
    private void checkCourseDateValid() {
        if (isActivityFinished()){
            return;
        }
        // When no course is locally expired, no request is made and the indicator is left alone.
        if(mNeedUpdateGroupVo.size() <= 0){
            return;
        }
        ArrayList<Long> courseIdList = new ArrayList<>(mNeedUpdateGroupVo.keySet());
        HashMap<String, Object> queryBody = new HashMap<>();
        queryBody.put("courseIdList", courseIdList);
        // Shown until the response or failure arrives; both paths hide it again.
        mLoadingView.setVisibility(View.VISIBLE);
        // The request runs on the shared executor and results come back on the main thread, which
        // the view and adapter updates below require.
        mCompositeDisposable.add(mDownloadAPI.queryUserExpiredTime(queryBody)
                .subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new RemoteItemListResultFilter<CourseExpiredTimeVo>())
                .subscribe(new Consumer<List<CourseExpiredTimeVo>>() {
                    @Override
                    public void accept(List<CourseExpiredTimeVo> expiredTimeList) {
                        if(expiredTimeList != null){
                            for(CourseExpiredTimeVo courseExpiredTimeVo : expiredTimeList){
                                if(mNeedUpdateGroupVo.containsKey(courseExpiredTimeVo.getCourseId())){
                                    DownloadGroupVo downloadGroupVo = mNeedUpdateGroupVo.get(courseExpiredTimeVo.getCourseId());
                                    boolean isValid = false;
                                    // A course that comes back with an empty user expiry time
                                    // stays invalid.
                                    if(!TextUtils.isEmpty(courseExpiredTimeVo.getUserExpiredTime())){
                                        downloadGroupVo.setEndTime(courseExpiredTimeVo.getUserExpiredTime());
                                        if(!downloadGroupVo.isCharge()
                                                || DateTimeUtils.compareDateWithCurrentTime(SPDefaultContext.getInstance()
                                                .getCurrentTimeWithRemoteOffset(), downloadGroupVo.getEndTime())) {
                                            isValid = true;
                                        }
                                    }
                                    downloadGroupVo.setValid(isValid);

                                    // Store the new end time of the course items
                                    if(isValid){
                                        // For a course that is now valid, each content-type-1 item
                                        // takes the new end time in memory, in the courseware
                                        // helper's JSON copy and in the download table, so later
                                        // local checks use it.
                                        List<OCSDownloadExtraVo> infos = listDataChild.get(downloadGroupVo.getDownloadGroupId());
                                        for(OCSDownloadExtraVo info : infos){
                                            if(info.getContentType() == 1){
                                                info.setEffectiveEndTime(downloadGroupVo.getEndTime());
                                                OCSCoursewareHelper.getInstance().updateDownloadExtraInfo(info.getCourseId(),
                                                        info.getOcsId(),
                                                        JSONUtils.toJsonString(info));
                                                CCOCSDownloadDaoUtils.INSTANCE.getCCOCSDownloadDao()
                                                        .updateOCSDownloadEffectiveTime(info,downloadGroupVo.getEndTime());
                                            }
                                        }
                                    }
                                }
                            }
                            // Redraws only when a list came back; the indicator is hidden either
                            // way.
                            downloadedListAdapter.notifyDataSetChanged();
                        }
                        mLoadingView.setVisibility(View.GONE);
                    }
                }, new RemoteConsumer() {
                    @Override
                    public void onFail(int  i, String s) {
                        // On failure the groups keep the validity computed locally and the error
                        // is only logged.
                        mLoadingView.setVisibility(View.GONE);
                        LogUtils.d("checkCourseDateValid","checkCourseDateValid errorCode :" + i
                                + "; Msg :" + s);
                    }
                }));

    }

    /**
     * Updates the error tip of an item
     *
     * @param downloadGroupVo
     * @param errorCode
     */
    private void updateItemErrorTip(DownloadGroupVo downloadGroupVo, int errorCode, OCSDownloadExtraVo ocsDownloadExtraVo) {
        String errorMsg = "";
        if (errorCode == -3500057) {
            errorMsg = getActivity().getString(R.string.cc_content_ocs_authority_no_permission);
        } else if (errorCode == -3500092
                || errorCode == -3500058
                || errorCode == -3500089
                || errorCode == -3500091 ) {
            errorMsg = getActivity().getString(R.string.cc_content_ocs_authority_courseware_deprecate);
        } else if (errorCode == -3500090) {
            errorMsg = getActivity().getString(R.string.cc_content_ocs_authority_not_provide);
        } else if (errorCode == -40402) {
            errorMsg = getActivity().getString(R.string.cc_content_ocs_authority_content_delete);
        } else if (errorCode == -6) {
            errorMsg = getActivity().getString(R.string.cc_content_ocs_authority_file_error);
        } else if (errorCode == -40300) {
            errorMsg = getActivity().getString(R.string.cc_content_ocs_authority_group_dismiss);
        }
        ocsDownloadExtraVo.setErrorCode(errorCode);
        ocsDownloadExtraVo.setErrorMsg(errorMsg);
        downloadGroupVo.setErrorMsg(errorMsg);
        downloadedListAdapter.notifyDataSetChanged();
        LogUtils.d(LOG_TAG, "prepare to update extra : " + ocsDownloadExtraVo.toString());
        // A missing local file is not persisted
        if(errorCode == -6){
            return;
        }
        // Writes the error to both the courseware helper's JSON copy and the download table row,
        // away from the UI flow.
        io.reactivex.Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                OCSCoursewareHelper.getInstance().updateDownloadExtraInfo(ocsDownloadExtraVo.getCourseId(), ocsDownloadExtraVo.getOcsId(), JSONUtils.toJsonString(ocsDownloadExtraVo));
                CCOCSDownloadDaoUtils.INSTANCE.getCCOCSDownloadDao()
                        .updateOCSDownloadErrorInfo(ocsDownloadExtraVo, ocsDownloadExtraVo.getErrorMsg(), errorCode);
            }
        }).compose(RxJavaHelper.<Object>HJ_MAIN()).subscribe();
    }

    /**
     * Plays the offline video file
     *
     * @param vo    group of the item
     * @param vo1 download info
     */
    private void play(DownloadGroupVo vo, OCSDownloadExtraVo vo1) {

        long classId = vo1.getGroupId();
        // The red dot is keyed by user, content id and the item's group id. Clearing it also
        // notifies the content service, as a finished download does.
        if(OCSDownloadSpHelper.INSTANCE.getLessonRedDot(getActivity(), CCAccountSDK.getInstance().getUserId(),
                Long.parseLong(vo1.getContentId()), classId)){
            OCSDownloadSpHelper.INSTANCE.setLessonRedDot(getActivity(), CCAccountSDK.getInstance().getUserId(),
                    Long.parseLong(vo1.getContentId()), classId, false);

            CCContentService service = BridgeServiceManager.getInstance().getService(CCContentService.class);
            if (service != null) {
                service.notifyDownloadComplete();
            }
        }

        // Guests play with an empty token; registered users pass their access token.
        String userToken = "";
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            userToken = CCAccountDataManager.getInstance().getAccessToken();
        }

        OCSItemEntity itemEntity = new OCSItemEntity();
        itemEntity.mUserID = String.valueOf(vo1.getUserId());
        itemEntity.mLessonID = vo1.getOcsId();
        itemEntity.mLessonName = vo1.getContentName();
        // A positive course id supplies the class id and name; otherwise the group id and group
        // name do. This class id is also the key for the progress lookup below.
        if (vo1.getCourseId() > 0) {
            itemEntity.mClassID = vo1.getCourseId();
            itemEntity.mClassName = vo1.getCourseName();
        } else {
            itemEntity.mClassID = vo1.getGroupId();
            itemEntity.mClassName = vo1.getGroupName();
        }
        long playProgress = OCSDownloadSpHelper.INSTANCE.getPlayProgress(getActivity(), CCAccountSDK.getInstance().getUserId(), itemEntity.mLessonID, itemEntity.mClassID);
        LogUtils.e("onProgressChanged", "---playVideo:lessonID = [" + itemEntity.mLessonID + "], courseId = [" + itemEntity.mClassID + "], playPosition = [" + playProgress + "]");
        // The stored progress is a long, and it is narrowed to int for the entity's position
        // field.
        itemEntity.mPlayPosition = (int) playProgress;
        // The player gets the directory that holds the file, not the file path itself.
        itemEntity.mMediaPath = FileUtils.getFilePathDir(vo1.getFilePath());
        itemEntity.mUserToken = userToken;
        String reportLessonId = "";
        // Only version 5 lessons carry the sign, the tenant, gesture support and the extra bundle.
        // For other versions the reported video id stays empty.
        if (vo1.getLessonVersion() == 5) {
            itemEntity.mVersion = String.valueOf(vo1.getLessonVersion());
            itemEntity.mXUserSign = vo1.getUserSign();
            itemEntity.mXTenantID = vo1.getTenantId();
            itemEntity.mUseVideoGesture = true;
            Bundle bundle = new Bundle();
            bundle.putString("video_id", vo1.getContentId());
            bundle.putInt("content_type", vo1.getContentType());
            bundle.putLong("coursewareid", vo1.getOcsId());
            itemEntity.mBundle = bundle;
            reportLessonId = vo1.getContentId();
        }
        playOfflineOCS(itemEntity);
        BIReportHammer.create().buildEvent(getActivity(), "ocs_localplay")
                .addExtData("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()))
                .addExtData("source", "android")
                .addExtData("videoid", reportLessonId)
                .commit();
    }

    /**
     * Configures a landscape offline player without chat, settings or play-next, and starts it. It
     * then marks the app as in-player and third-party media as played, notifies the group
     * observers and stops any group live hang.
     */
    private void playOfflineOCS(OCSItemEntity itemEntity) {

        if (isActivityFinished()){
            return;
        }
        OfflineOCSPlayerUIConfig playerUIConfig = new OfflineOCSPlayerUIConfig();
        OfflineOCSPlayerListener listener = new OfflineOCSPlayerListener();
        OCSPlayerConfig config = new OCSPlayerConfig();
        config.setAuthenticationFailureString(getActivity().getResources().getString(R.string.cc_content_ocs_authority_need_check_tip));
        config.setEnableBackgroundPlay(true);
        config.setClickToToggleControl(true);
        config.setShowChatMsgEntrance(false);
        config.setShowSetting(false);
        config.setShowPlayNext(false);
        OCSPlayerWrapper.instance()
                .setIsLandscape(true)
                .setIsCcType(true)
                .play(itemEntity, listener, playerUIConfig, config, null, new OCSCCManualPauseListener());
        CCOCSDownloadContext.getInstance().setInPlayer(true);

        GroupStatusManager.getInstance().setThirdMediaPlayed(true);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyThirdMediaPlayObservers();
        CCGroupLiveService service = BridgeServiceManager.getInstance().getService(CCGroupLiveService.class);
        if (service != null) {
            service.stopHang(getActivity());
        }
    }

    /**
     * Resets the data
     */
    private void resetAllData() {
        listDataHeader.clear();
        listDataChild.clear();
        mNeedUpdateGroupVo.clear();
    }

    /**
     * Updates the state of the delete button
     */
    private void updateDeleteBtnStatus() {
        boolean isAtLeastOne = false;
        int programCount = 0;
        for (int i = 0; i < listDataHeader.size(); i++) {
            DownloadGroupVo info = listDataHeader.get(i);
            if (info.isSelect()) {
                programCount += info.getProgramCount();
                isAtLeastOne = true;
            }
        }
        if (isAtLeastOne) {
            mBtDel.setTextColor(Color.parseColor("#fa5252"));
            mBtDel.setText(getContext().getResources().getString(R.string.cc_content_download_del_format, programCount));
        } else {
            mBtDel.setTextColor(Color.parseColor("#B3fa5252"));
            mBtDel.setText(getString(R.string.cc_content_download_del));
        }
    }

    /**
     * Only registered users get a recommendation footer. A new view replaces the old one, and an
     * error or a guest user removes any existing footer.
     */
    private void loadRecommendData() {
        if (isActivityFinished()) {
            return;
        }
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            CourseRecommendDataManager manager = new CourseRecommendDataManager();
            manager.requestRecommendView(requireActivity(), 2, new CourseRecommendDataManager.OnCourseRecommendDataListener() {
                @Override
                public void onView(CourseRecommendView view) {
                    if (mRecommendView != null) {
                        downloadedListAdapter.removedFooter(mRecommendView);
                        mRecommendView = null;
                    }
                    mRecommendView = view;
                    downloadedListAdapter.addFootView(mRecommendView);
                }

                @Override
                public void onError() {
                    if (mRecommendView != null) {
                        downloadedListAdapter.removedFooter(mRecommendView);
                        mRecommendView = null;
                    }
                }
            });
        } else {
            if (mRecommendView != null) {
                downloadedListAdapter.removedFooter(mRecommendView);
                mRecommendView = null;
            }
        }
    }

}
