/*
 * Shows the current user's unfinished downloads as a selectable list and lets the user pause,
 * resume or delete them. Each load zips two sources: rows from the app's own download table, which
 * carry course and content details, and rows from the download engine, which carry live status,
 * sizes and error codes. The engine values are merged into the table rows by download id, and the
 * result replaces the shared listData that the adapter renders. Reloads happen on view creation,
 * on account change, on notices from DownloadingDataObservable and after a delete.
 * updateDownloadInfos patches progress in place, and every Rx subscription goes into one
 * CompositeDisposable that is cleared when the view is destroyed.
 */
package com.quavivik.ralnotor.content.download.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivik.download.DownloadStatus;
import com.quavivik.ocs.download.OCSDownloadStatus;
import com.ralnotor.module.misc.UserSignInfo;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager;
import com.quavivik.ralnotor.account.notify.ListenerPriority;
import com.quavivik.ralnotor.account.notify.OnAccountChangedListener;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.RalnoTorRouter;
import com.quavivik.ralnotor.bridge.service.download.CCOCSDownloadService;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.download.observer.DownloadingDataObservable;
import com.quavivik.ralnotor.common.report.BIReportUtils;
import com.quavivik.ralnotor.common.rxjava.RxJavaHelper;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.common.utils.FileSizeFormatUtils;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.content.download.DownloadNotificationManager;
import com.quavivik.ralnotor.content.download.adapter.DownloadingListAdapter;
import com.quavivik.ralnotor.content.download.cache.OCSDownloadCacheCenter;
import com.quavivik.ralnotor.content.download.database.CCOCSDownloadDaoUtils;
import com.quavivik.ralnotor.content.download.utils.OCSCoursewareHelper;
import com.quavivik.ralnotor.content.download.utils.OCSDownloadUtils;
import com.quavivik.ralnotor.content.ocsdownload.R;
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback;
import com.quavivik.ralnotor.core.dialog.DialogUtils;
import com.quavivik.ralnotor.core.uitls.DownloadUtils;
import com.quavivik.ralnotor.library.misc.MiscUserSignServiceImpl;
import com.quavivik.ralnotor.library.misc.exception.MiscRemoteErrorException;
import com.quavivik.ralnotor.model.ralnotor.download.OCSDownloadExtraVo;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import com.quavivik.common.util.ArrayUtils;
import com.quavivik.download.AbsDownloadManager;
import com.quavivik.ocs.download.OCSDownloadInfo;
import com.quavivik.ocs.download.OCSDownloadManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 下载列表
 */
public class DownloadingResultListFragment extends AbstractFragment implements View.OnClickListener, Observer {
    private static final String LOG_TAG = DownloadingResultListFragment.class.getName();
    ListView listView;
    /**
     * The adapter is built on this same list object, so it must be changed in place with
     * clear/addAll and never reassigned. Because it is copy-on-write, the loops here iterate over
     * a snapshot, so a clear or addAll during a loop does not throw
     * ConcurrentModificationException.
     */
    List<OCSDownloadExtraVo> listData = new CopyOnWriteArrayList<OCSDownloadExtraVo>();
    DownloadingListAdapter listAdapter;
    private View noDataView = null;
    private View loadingView = null;
    LinearLayout ll_action;
    LinearLayout ll_allradio;
    CheckBox cb_allradio_isselect;
    TextView bt_del;
    /**
     * When true, an item click toggles that row's selection; when false, it pauses or resumes the
     * download. Only setEditStatus changes it.
     */
    boolean isEditStatus = false;
    /**
     * Set while the sign refresh for a decode-error row is running, so a second click does not
     * start another request. Both callbacks reset it, and so does onDestroyView, because a cleared
     * request never calls back.
     */
    private boolean isOnRefreshUserSign = false;
    /**
     * Both codes are only compared with a row's error code in the STATUS_DECODE_ERROR branch of
     * clickAction, where a match triggers a user-sign refresh before resuming.
     */
    private final int ERROR_CODE_USERSING_DEPRECATE = -2127560622;
    private final int ERROR_CODE_USERSING_LIMIT_OUT = -2127560623;
    /**
     * 300 * 1024 * 1024 = 314,572,800 bytes, which fits in an int before widening.
     * isStorageAvailable requires this much free space when a row's total size is not yet known.
     */
    private final long SPACE_LIMIT_THRESHOLD = 300 * 1024 * 1024;

    /**
     * Holds the load and user-sign subscriptions. clear() disposes them but keeps the container
     * usable, so a view created again later can add new subscriptions.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init must run before loadData, because loadData shows and hides loadingView, which init
        // looks up.
        View rootView = inflater.inflate(R.layout.cc_content_downloading_result_list, container, false);
        init(rootView);
        loadData(true);
        CCAccountNotifyManager.getInstance().registerAccountChangedListener(accountChangedListener);
        // Registering here and unregistering in onDestroyView ties both callbacks to the view's
        // lifetime, so reloads never run against views that are gone.
        ProxyFactory.getInstance().getUINotifyProxy().getDownloadingDataObservable().addObserver(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CCAccountNotifyManager.getInstance().unregisterAccountChangedListener(accountChangedListener);
        ProxyFactory.getInstance().getUINotifyProxy().getDownloadingDataObservable().deleteObserver(this);
        // Disposes pending loads and sign requests so that their callbacks do not touch views
        // after destruction.
        compositeDisposable.clear();
        isOnRefreshUserSign = false;
    }

    /**
     * Looks up the views, hides the edit bar, the empty view and the loading view, and binds the
     * adapter to listData. This sets up the state that the rest of the fragment assumes is
     * non-null.
     */
    private void init(View view) {
        listView = (ListView) view.findViewById(R.id.lv_downloading);
        ll_action = (LinearLayout) view.findViewById(R.id.ll_action);
        ll_allradio = (LinearLayout) view.findViewById(R.id.ll_allradio);
        cb_allradio_isselect = (android.widget.CheckBox) view.findViewById(R.id.cb_allradio_isselect);
        bt_del = (TextView) view.findViewById(R.id.bt_del);
        ll_action.setVisibility(View.GONE);
        ll_allradio.setOnClickListener(this);
        bt_del.setOnClickListener(this);

        noDataView = view.findViewById(R.id.empty_view);
        noDataView.setVisibility(View.GONE);
        loadingView = view.findViewById(R.id.loading_view);
        loadingView.setVisibility(View.GONE);

        listAdapter = new DownloadingListAdapter(getActivity(), listData);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Fast repeated clicks are dropped, so one tap cannot pause and then immediately
                // resume the same row.
                if (FastClickLimitUtil.isFastClick()) return;//防快速点击

                // The list can shrink during a reload before the click is delivered, so a stale
                // position is ignored instead of throwing.
                if (position >= listData.size()) return;

                OCSDownloadExtraVo info = listData.get(position);
                if (isEditStatus) {
                    // Removing one selection always unchecks select-all. Adding one checks it only
                    // if every row is now selected.
                    if (info.isSelect()) {
                        info.setSelect(false);
                        cb_allradio_isselect.setChecked(false);
                    } else {
                        info.setSelect(true);
                        if (isAllSelectItem()) {
                            cb_allradio_isselect.setChecked(true);
                        } else {
                            cb_allradio_isselect.setChecked(false);
                        }
                    }
                    updateDeleteBtnStatus();
                    listAdapter.notifyDataSetChanged();
                } else {
                    // Outside edit mode a tap acts on the download itself; see clickAction.
                    clickAction(info);
                }
            }
        });
    }

    /**
     * Reloads the rows from both stores. isShowLoading chooses a visible spinner (account change,
     * delete) or a silent refresh (engine notices). On success the rows replace listData and
     * selections are carried over in edit mode; on failure a toast is shown if the activity is
     * still alive.
     */
    public void loadData(final boolean isShowLoading) {
        // Listener callbacks can arrive after the fragment is detached, when getString and the
        // activity are no longer usable.
        if (isAdded() == false) {
            return;
        }
        if (isShowLoading) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }

        // zip pairs the first list from each source. For each table row, the loop finds the engine
        // row with the same id, copies its status, downloaded size and error code, and stops at
        // that first match. Table rows with no engine match keep their stored values.
        Observable<List<OCSDownloadExtraVo>> observable = Observable.zip(getCCDatabaseUncompleteItems(), getOCSDataBaseUnCompleteItems(),
                new BiFunction<List<OCSDownloadExtraVo>, List<OCSDownloadInfo>, List<OCSDownloadExtraVo>>() {
                    @Override
                    public List<OCSDownloadExtraVo> apply(List<OCSDownloadExtraVo> ccDownloadInfoExts, List<OCSDownloadInfo> ocsDownloadInfos) throws Exception {
                        for (OCSDownloadExtraVo extraVo : ccDownloadInfoExts) {
                            for (OCSDownloadInfo ocsDownload : ocsDownloadInfos) {
                                if (extraVo.getDownloadId() == ocsDownload.getId()) {
                                    extraVo.setStatus(ocsDownload.getDownloadStatus());
                                    extraVo.setDownloadSize(ocsDownload.getDownloadedSize());
                                    // The total size is filled from the engine only when the table
                                    // has none. For example, a table value of 0 and an engine
                                    // value of 5,000,000 gives 5,000,000, while a table value of
                                    // 4,000,000 is kept as it is.
                                    if (extraVo.getFileSize() <= 0 && ocsDownload.getFileSize() > 0) {
                                        extraVo.setFileSize(ocsDownload.getFileSize());
                                    }
                                    extraVo.setErrorCode(ocsDownload.getErrorCode());
                                    break;
                                }
                            }
                        }

                        // The table list is returned after being updated in place; the engine list
                        // is only read.
                        return ccDownloadInfoExts;
                    }
                });

        Disposable disposable = observable.compose(RxJavaHelper.<List<OCSDownloadExtraVo>>HJ_MAIN()).subscribe(new Consumer<List<OCSDownloadExtraVo>>() {
            @Override
            public void accept(List<OCSDownloadExtraVo> ccDownloadInfoExts) throws Exception {
                // When isShowLoading is false, the spinner was already hidden before the query, so
                // nothing needs undoing.
                if (loadingView != null && isShowLoading) {
                    loadingView.setVisibility(View.GONE);
                }
                // With no rows, the empty view is shown, the tab count is set to 0, the rows are
                // dropped and the activity is asked to leave edit mode, since there is nothing
                // left to edit.
                if (ArrayUtils.isEmpty(ccDownloadInfoExts)) {
                    noDataView.setVisibility(View.VISIBLE);

                    if (getActivity() != null && getActivity() instanceof DownloadManagerActivity) {
                        ((DownloadManagerActivity) getActivity()).updateTabName(1, 0);
                    }
                    listData.clear();

                    if (getActivity() instanceof DownloadManagerActivity) {
                        ((DownloadManagerActivity) getActivity()).cancelEdit();
                    }
                    listAdapter.notifyDataSetChanged();
                    return;
                }

                // The non-empty path hides the empty view and passes the new row count to the
                // activity's tab label.
                noDataView.setVisibility(View.GONE);

                if (getActivity() != null && getActivity() instanceof DownloadManagerActivity) {
                    ((DownloadManagerActivity) getActivity()).updateTabName(1, ccDownloadInfoExts.size());
                }

                // The old rows are copied before the clear, because their selection flags are
                // needed after listData holds the newly loaded objects.
                List<OCSDownloadExtraVo> last = new ArrayList(listData);

                listData.clear();
                listData.addAll(ccDownloadInfoExts);

                //重新加载数据时，更新checkbox状态为选中状态
                if (isEditStatus) {
                    // Selection is restored by contentId, since the reload creates new row
                    // objects. If "A" was selected before, the new row with contentId "A" is
                    // selected again. Rows with an empty contentId lose their selection, and
                    // outside edit mode nothing is copied.
                    for (int i = 0; i < last.size(); i++) {
                        if (last.get(i).isSelect()) {
                            String contentId = last.get(i).getContentId();
                            for (int j = 0; j < listData.size(); j++) {
                                if (!TextUtils.isEmpty(contentId) && contentId.equals(listData.get(j).getContentId())) {
                                    listData.get(j).setSelect(true);
                                }
                            }
                        }
                    }
                    // The delete label and the select-all box are recomputed from the restored
                    // flags, so a row that disappeared no longer counts.
                    updateDeleteBtnStatus();

                    if (isAllSelectItem()) {
                        cb_allradio_isselect.setChecked(true);
                    } else {
                        cb_allradio_isselect.setChecked(false);
                    }
                }
                listAdapter.notifyDataSetChanged();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (loadingView != null && isShowLoading) {
                    loadingView.setVisibility(View.GONE);
                }
                // The toast is skipped once the activity is finishing, so no toast is raised
                // against a closing screen.
                if (!isActivityFinished()) {
                    ToastUtils.showShortToast(getActivity(), getString(R.string.cc_content_download_err_loaddata_downloading));
                }
            }
        });

        // Tracked so that onDestroyView can cancel the load if it is still running.
        compositeDisposable.add(disposable);
    }


    /**
     * 获取下载库未完成列表
     */
    private Observable<List<OCSDownloadInfo>> getOCSDataBaseUnCompleteItems() {
        // The engine-side query for the current user's unfinished items, which supplies the live
        // status for the zip in loadData.
        return OCSCoursewareHelper.getInstance().queryUnCompleteItems(CCAccountSDK.getInstance().getUserId());
    }

    /**
     * Reads the table rows inside Observable.create, so the query runs only when loadData
     * subscribes.
     */
    private Observable<List<OCSDownloadExtraVo>> getCCDatabaseUncompleteItems() {
        return Observable.create(new ObservableOnSubscribe<List<OCSDownloadExtraVo>>() {

            @Override
            public void subscribe(ObservableEmitter<List<OCSDownloadExtraVo>> e) throws Exception {
                // The query takes the current user id and OCSDownloadStatus.STATUS_ALL_COMPLETE,
                // and returns the rows that become the list.
                List<OCSDownloadExtraVo> ccDownloadInfoExts = CCOCSDownloadDaoUtils.INSTANCE.getCCOCSDownloadDao().queryUnCompleteItems(CCAccountSDK.getInstance().getUserId(), OCSDownloadStatus.STATUS_ALL_COMPLETE);
                // A null result becomes an empty list, so zip still receives one value and the
                // empty-list branch in loadData runs.
                if (ccDownloadInfoExts == null) {
                    ccDownloadInfoExts = new ArrayList<>();
                }

                // Nothing is emitted once the subscriber has disposed, for example after
                // onDestroyView cleared the container.
                if (!e.isDisposed()) {
                    e.onNext(ccDownloadInfoExts);
                    e.onComplete();
                }
            }

        });
    }

    /**
     * Applies a batch of engine progress records to matching rows without reloading. It returns
     * early when there are no records, no rows, or no adapter yet (before onCreateView). Records
     * whose id matches no row are ignored.
     */
    public void updateDownloadInfos(OCSDownloadInfo[] infos) {
        if (infos == null || infos.length <= 0
                || listData == null || listData.size() <= 0
                || listAdapter == null) {
            return;
        }

        for (OCSDownloadInfo ocsInfo : infos) {
            for (OCSDownloadExtraVo downloadingFileInfo : listData) {
                if (downloadingFileInfo.getDownloadId() == ocsInfo.getId()) {

                    // The speed is the growth in downloaded bytes since the previous update. It is
                    // worked out before the stored size is overwritten below: 1,200,000 new minus
                    // 1,000,000 stored gives 200,000.
                    if (OCSDownloadUtils.isDownloading(ocsInfo.getDownloadStatus())) {
                        //算网速 下载速度（文件大小），
                        long interval = ocsInfo.getDownloadedSize() - downloadingFileInfo.getDownloadSize();
                        // A drop in downloaded size, such as a restarted file, would give a
                        // negative value, so it is shown as 0.
                        if (interval < 0) interval = 0;

                        // the row formats it (DownloadingListAdapter)
                        downloadingFileInfo.setAverageSpeed(interval);
                    }

                    // A non-positive size from the engine never overwrites a known total.
                    if (ocsInfo.getFileSize() > 0) {
                        downloadingFileInfo.setFileSize(ocsInfo.getFileSize());
                    }
                    downloadingFileInfo.setDownloadSize(ocsInfo.getDownloadedSize());
                    downloadingFileInfo.setStatus(ocsInfo.getDownloadStatus());
                    downloadingFileInfo.setErrorCode(ocsInfo.getErrorCode());
                    break;
                }
            }
        }
        // One redraw covers the whole batch instead of one per record.
        listAdapter.notifyDataSetChanged();
    }


    /**
     * Shows or hides the edit bar and the row checkboxes. Leaving edit mode also clears every
     * row's selection, unchecks select-all and resets the delete label, so the next edit session
     * starts with nothing selected.
     */
    public void setEditStatus(boolean isEditStatus) {
        this.isEditStatus = isEditStatus;

        if (isEditStatus) {
            ll_action.setVisibility(View.VISIBLE);
            listAdapter.setCheckBoxVisibility(View.VISIBLE);
            BIReportUtils.onEvent(getActivity(), "vod_downloading_click_edit", null);
        } else {
            ll_action.setVisibility(View.GONE);
            // The selection is cleared before the checkboxes are hidden, so that hidden rows
            // cannot stay marked for a later delete.
            setListDataChildSelect(listData, false);
            listAdapter.setCheckBoxVisibility(View.GONE);
            cb_allradio_isselect.setChecked(false);
            updateDeleteBtnStatus();
        }
    }

    @Override
    public void onClick(View v) {
        // The select-all row toggles by the checkbox's current state: checked means deselect
        // everything, unchecked means select everything.
        if (v.getId() == R.id.ll_allradio) {
            if (cb_allradio_isselect.isChecked()) {
                cb_allradio_isselect.setChecked(false);
                setListDataChildSelect(listData, false);
                listAdapter.notifyDataSetChanged();
                updateDeleteBtnStatus();

                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("type", "deselectall");
                BIReportUtils.onEvent(getActivity(), "vod_downloading_edit_click_selectall", map);
            } else {
                // Select-all on an empty list does nothing and leaves the box unchecked, because
                // isAllSelectItem would report true for an empty list.
                if (listData.size() == 0) {
                    return;
                }
                cb_allradio_isselect.setChecked(true);
                setListDataChildSelect(listData, true);
                listAdapter.notifyDataSetChanged();
                updateDeleteBtnStatus();

                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("type", "selectall");
                BIReportUtils.onEvent(getActivity(), "vod_downloading_edit_click_selectall", map);
            }
        } else if (v.getId() == R.id.bt_del) {
            LogUtils.d(LOG_TAG, "点击了删除");
            // Filled by the loop below before the delete call, so the callback sees the complete
            // list of selected rows when it deletes them from the table.
            List<OCSDownloadExtraVo> itemVos = new ArrayList<>();

            // Runs only after the engine has finished deleting. It then removes the matching table
            // rows, clears the per-user status cache, notifies observers of the cache list and
            // removes notifications for the infos the engine returned.
            AbsDownloadManager.DeleteCallback<OCSDownloadInfo> callback = new AbsDownloadManager.DeleteCallback<OCSDownloadInfo>() {
                @Override
                public boolean onDeleteFinished(int result, OCSDownloadInfo... info) {
                    LogUtils.d(LOG_TAG, "删除完成");
                    CCOCSDownloadDaoUtils.INSTANCE.getCCOCSDownloadDao().deleteItems(itemVos);
                    OCSDownloadCacheCenter.INSTANCE.clearUserDownloadStatusCache();
                    ProxyFactory.getInstance().getUINotifyProxy().getMyCacheListItemChangeObservable().notifyObservers();

                    if (info != null && info.length > 0) {
                        DownloadNotificationManager.INSTANCE.delete(getApplicationContext(), Arrays.asList(info));
                    }

                    // UI cleanup and the reload happen only while the activity is alive. The
                    // delete label is reset by hand because the selected rows are gone.
                    if (!isActivityFinished()) {
                        if (getActivity() != null && getActivity() instanceof DownloadManagerActivity) {
                            ((DownloadManagerActivity) getActivity()).updateSpace();
                        }

                        loadingView.setVisibility(View.GONE);
                        cb_allradio_isselect.setChecked(false);
                        bt_del.setText(getString(R.string.cc_content_download_del));
                        bt_del.setTextColor(Color.parseColor("#B3fa5252"));

                        loadData(true);
                    }

                    return false;
                }
            };

            // Collects the selected rows for the table delete and their download ids for the
            // engine delete, in list order.
            List<Long> list = new ArrayList<Long>();
            for (int i = 0; i < listData.size(); i++) {
                OCSDownloadExtraVo info = listData.get(i);
                if (info.isSelect()) {
                    itemVos.add(info);
                    list.add(info.getDownloadId());
                }
            }
            // With no selection the button does nothing: no spinner, no event and no engine call.
            if (list.size() > 0) {
                loadingView.setVisibility(View.VISIBLE);
                // The engine takes a primitive long array, so the boxed ids are copied into one.
                long[] ids = new long[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    ids[i] = list.get(i);
                }

                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("count", ids.length);
                BIReportUtils.onEvent(getActivity(), "vod_downloading_click_delete", map);

                // The callback above takes over from here, and the spinner shown earlier stays
                // visible until it runs.
                OCSDownloadManager.instance().delete(callback, ids);
            }
        }
    }

    /**
     * Sets every non-null row to the same selection state; a null list is ignored.
     */
    private void setListDataChildSelect(List<OCSDownloadExtraVo> list, boolean isSelect) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                OCSDownloadExtraVo downloadInfoExt = list.get(i);
                if (downloadInfoExt != null) {
                    downloadInfoExt.setSelect(isSelect);
                }
            }
        }
    }

    @SuppressWarnings("unused")
    private boolean isHasSelectItem() {
        boolean isHasSelect = false;
        for (int i = 0; i < listData.size(); i++) {
            if (listData.get(i).isSelect()) {
                isHasSelect = true;
                break;
            }
        }

        return isHasSelect;
    }

    /**
     * Returns false at the first unselected row. An empty list leaves the initial true, so callers
     * that must not act on an empty list check the size themselves.
     */
    private boolean isAllSelectItem() {
        boolean isAllSelect = true;
        for (int i = 0; i < listData.size(); i++) {
            if (!listData.get(i).isSelect()) {
                isAllSelect = false;
                break;
            } else {
                isAllSelect = true;
            }
        }

        return isAllSelect;
    }

    /**
     * Chooses pause or resume from the row's status. Pending, active and post-download statuses
     * pause. Paused and failed rows resume only after network, Wi-Fi-setting and user-sign checks.
     * Unzip and decode errors resume directly or after a sign refresh, and any other status is
     * only logged.
     */
    private void clickAction(OCSDownloadExtraVo info) {
        // A null row or a finishing activity ends the click before any engine call.
        if (info == null || isActivityFinished()) {
            return;
        }

        long ocsId = info.getOcsId();
        long groupId;
        if (!info.isSellerCourse() && info.isOldVersion() || info.getCourseId() <= 0) {
            groupId = info.getGroupId();
        } else {
            groupId = info.getCourseId();
        }
        // The same event parameters are reported by whichever pause or resume branch runs.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("vodlessonid", ocsId);
        map.put("vodlessonname", info.getContentName());
        map.put("vodclassid", info.getCourseId());
        map.put("vodclassname", info.getCourseName());

        // Pending-type statuses are paused, so a queued item can be held before it starts.
        if (info.getStatus() == DownloadStatus.STATUS_PENDING || info.getStatus() == 188) {
            String msg = String.format("各种等待状态 【%d】, 暂停", info.getStatus());
            LogUtils.d(LOG_TAG, msg);
            OCSDownloadManager.instance().pause(info.getDownloadId());
            BIReportUtils.onEvent(getActivity(), "vod_downloading_click_pause", map);
        } else if (info.getStatus() == DownloadStatus.STATUS_DOWNLOADING || info.getStatus() == DownloadStatus.STATUS_STARTING) {
            // Active and starting downloads are paused.
            LogUtils.d(LOG_TAG, String.format("由开始状态or连接的状态，status = 【%d】 --> 暂停状态", info.getStatus()));
            OCSDownloadManager.instance().pause(info.getDownloadId());
            BIReportUtils.onEvent(getActivity(), "vod_downloading_click_pause", map);
        } else if (info.getStatus() == DownloadStatus.STATUS_COMPLETE || info.getStatus() == OCSDownloadStatus.STATUS_PENDING_UNZIP
                || info.getStatus() == OCSDownloadStatus.STATUS_UNZIP_COMPLETE || info.getStatus() == OCSDownloadStatus.STATUS_PENDING_DECODE) {
            // Statuses after the bytes have arrived (complete, pending unzip, unzip complete,
            // pending decode) are also paused rather than resumed.
            LogUtils.d(LOG_TAG, String.format("解压中，解压完成，解码准备中，status = 【%d】-->  暂停状态", info.getStatus()));
            OCSDownloadManager.instance().pause(info.getDownloadId());
            BIReportUtils.onEvent(getActivity(), "vod_downloading_click_pause", map);
        } else {
            // The resume event is reported before the checks, so it is counted even when no
            // network or the Wi-Fi setting blocks the resume.
            BIReportUtils.onEvent(getActivity(), "vod_downloading_click_resume", map);
            LogUtils.d(LOG_TAG, String.format("其他状态（显示的都是确定下载的状态 ），status = 【%d】-->启动", info.getStatus()));
            // Paused rows: with no network a toast is shown and nothing else happens. On a
            // non-Wi-Fi network while the user's Wi-Fi-only setting is on, a dialog leads to
            // settings and the download stays paused. Otherwise a fresh user sign is fetched
            // before resuming.
            if (info.getStatus() == DownloadStatus.STATUS_PAUSED) {
                if (!DeviceUtils.isNetwork(getActivity())) {
                    ToastUtils.showShortToast(getActivity(), getActivity().getString(R.string.cc_pubres_load_net_error));
                    return;
                } else if (!DeviceUtils.isWIFINet(getActivity()) && SPDefaultContext.getInstance().getSettingDownloadWifi(CCAccountSDK.getInstance().getUserId())) {
                    BIReportUtils.onEvent(getActivity(), "vod_dl_nowifi", null);
                    showDialogToSetting();
                } else {
                    checkUserSignBeforeResume(info);
                }
            } else if (info.getStatus() == DownloadStatus.STATUS_FAILED) {
                    // Failed rows go through the same network, Wi-Fi-only and user-sign checks as
                    // paused rows.
                    if (!DeviceUtils.isNetwork(getActivity())) {
                        ToastUtils.showShortToast(getActivity(), getActivity().getString(R.string.cc_pubres_load_net_error));
                        return;
                    } else if (!DeviceUtils.isWIFINet(getActivity()) && SPDefaultContext.getInstance().getSettingDownloadWifi(CCAccountSDK.getInstance().getUserId())) {
                        BIReportUtils.onEvent(getActivity(), "vod_dl_nowifi", null);
                        showDialogToSetting();
                    } else {
                        checkUserSignBeforeResume(info);
                    }
                } else if (info.getStatus() == OCSDownloadStatus.STATUS_UNZIP_ERROR) {
                    // An unzip error is retried by resuming straight away, with no sign check.
                    LogUtils.d(LOG_TAG, "DownLoadInfo:" + info.toString());
                    OCSDownloadManager.instance().resume(info.getDownloadId());
                } else if (info.getStatus() == OCSDownloadStatus.STATUS_DECODE_ERROR) {
                    LogUtils.d(LOG_TAG, "DownLoadInfo:" + info.toString());
                    // Only the two user-sign error codes lead to a sign refresh; any other decode
                    // error resumes directly.
                    if (info.getErrorCode() == ERROR_CODE_USERSING_DEPRECATE || info.getErrorCode() == ERROR_CODE_USERSING_LIMIT_OUT) {
                        if (CCAccountSDK.getInstance().isRegisterUser()) {
                            CCAccountDataManager.getInstance().getAccessToken();
                        }

                        String ocsResourcesId = info.getContentId();
                        // Without a content id no sign can be requested, so the item is resumed as
                        // it is.
                        if (TextUtils.isEmpty(ocsResourcesId)) {
                            OCSDownloadManager.instance().resume(info.getDownloadId());
                        } else {
                            LogUtils.d("onRefreshUserSign", "--------start--------");
                            // A click while a refresh is running is dropped instead of starting a
                            // second request.
                            if (isOnRefreshUserSign)
                                return;
                            isOnRefreshUserSign = true;

                            // The sign is requested with type argument 1 for this content id.
                            // Success stores the new sign on the row and in both stores before
                            // resuming; failure resumes anyway, so a decode-error row is never
                            // left waiting.
                            Disposable disposable = MiscUserSignServiceImpl.INSTANCE.getUserSignObserver(1, ocsResourcesId, 2).subscribe(new Consumer<ArrayList<UserSignInfo>>() {
                                @Override
                                public void accept(ArrayList<UserSignInfo> userSignInfoArrayList) throws Exception {
                                    // The guard is cleared first, so that a later failure in this
                                    // callback still lets the next click retry.
                                    isOnRefreshUserSign = false;
                                    UserSignInfo signInfo = userSignInfoArrayList.get(0);
                                    if (signInfo != null) {
                                        info.setUserSign(signInfo.getUserSign());
                                        updateUserSign(info, signInfo.getUserSign());
                                    }

                                    // The resume runs whether or not a sign came back, so the
                                    // engine retries with whatever sign the row now has.
                                    OCSDownloadManager.instance().resume(info.getDownloadId());
                                }

                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    LogUtils.d("onRefreshUserSign", "--------onFailure--------");
                                    isOnRefreshUserSign = false;
                                    // A failed sign request still resumes the download instead of
                                    // leaving it stuck.
                                    OCSDownloadManager.instance().resume(info.getDownloadId());
                                }
                            });
                            compositeDisposable.add(disposable);
                        }
                    } else {
                        OCSDownloadManager.instance().resume(info.getDownloadId());
                    }
                } else {
                    // Any other status only leads to a warning log; the click has no effect on the
                    // download.
                    LogUtils.w(LOG_TAG, "有其他状态下操作，按照逻辑应该不可能出现：" + info.toString());
                }
        }
    }

    /**
     * Writes the new sign to the engine-side courseware record and to the app table in one
     * subscription. No value is emitted, so the subscriber does nothing further.
     */
    private void updateUserSign(final OCSDownloadExtraVo info, final String userSign) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                // The courseware record is keyed by course id and ocs id, and the table record by
                // the row itself.
                OCSCoursewareHelper.getInstance().updateDownloadLessonUserSign(info.getCourseId(), info.getOcsId(), userSign);
                CCOCSDownloadDaoUtils.INSTANCE.getCCOCSDownloadDao().updateOCSDownloadUserSign(info, userSign);
            }
        }).compose(RxJavaHelper.HJ_MAIN()).subscribe();
    }

    /**
     * 点击恢复下载，更新用户信息后再修改状态
     *
     * @param downloadInfoExt
     */
    private void checkUserSignBeforeResume(final OCSDownloadExtraVo downloadInfoExt) {
        // Resumes a paused or failed row only after fetching a fresh user sign and checking
        // storage. Rows with an empty content id or a non-positive ocs id are skipped without
        // feedback.
        final String resourceId = downloadInfoExt.getContentId();

        final long resourceVid = downloadInfoExt.getOcsId();
        if (!TextUtils.isEmpty(resourceId) && resourceVid > 0) {
            if (CCAccountSDK.getInstance().isRegisterUser()) {
                CCAccountDataManager.getInstance().getAccessToken();
            }

            // contentType 1 requests the sign with type argument 2 and uses the course id as the
            // parent id. Every other type uses type argument 1 and chooses between the group id
            // and the course id below.
            if (downloadInfoExt.getContentType() == 1) {
                Long contentParentId;
                contentParentId = downloadInfoExt.getCourseId();
                downloadInfoExt.getOcsId();

                Disposable disposable = MiscUserSignServiceImpl.INSTANCE.getUserSignObserver(2, resourceId, 2).subscribe(new Consumer<ArrayList<UserSignInfo>>() {
                    @Override
                    public void accept(ArrayList<UserSignInfo> userSignInfoArrayList) throws Exception {
                        // The response can arrive after the fragment is detached, when there is no
                        // activity for the storage check or the error text.
                        if (getActivity() == null)
                            return;

                        UserSignInfo signInfo = userSignInfoArrayList.get(0);
                        if (signInfo != null) {
                            // The sign is stored and the download resumed only if enough free
                            // space remains. Otherwise the row shows the storage-full message
                            // under code -7, and nothing is persisted.
                            if (isStorageAvailable(downloadInfoExt)) {
                                CCOCSDownloadService mobileService = BridgeServiceManager.getInstance().getService(CCOCSDownloadService.class);
                                if (mobileService != null) {
                                    // The content id is parsed as a number here, so this path
                                    // expects a numeric content id. A missing bridge service skips
                                    // the sign update but still resumes.
                                    mobileService.updateDownloadLessonUserSign(resourceVid, Long.valueOf(resourceId), contentParentId, signInfo.getUserSign());
                                }
                                OCSDownloadManager.instance().resume(downloadInfoExt.getDownloadId());
                            } else {
                                updateItemErrorTip(-7, downloadInfoExt);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (getActivity() == null)
                            return;

                        // Only remote errors carry a code to show on the row; other failures leave
                        // the row unchanged.
                        if (throwable instanceof MiscRemoteErrorException) {
                            updateItemErrorTip(((MiscRemoteErrorException) throwable).getErrorCode(), downloadInfoExt);
                        }
                    }
                });

                compositeDisposable.add(disposable);
            } else {
                Disposable disposable = MiscUserSignServiceImpl.INSTANCE.getUserSignObserver(1, resourceId, 2).subscribe(new Consumer<ArrayList<UserSignInfo>>() {
                    @Override
                    public void accept(ArrayList<UserSignInfo> userSignInfoArrayList) throws Exception {
                        if (getActivity() == null)
                            return;

                        UserSignInfo signInfo = userSignInfoArrayList.get(0);
                        if (signInfo != null) {
                            if (isStorageAvailable(downloadInfoExt)) {
                                // Old-version rows, or rows with no course id, are keyed by group
                                // id, and the rest by course id. For example, a course id of 0
                                // gives the group id.
                                long groupId = (downloadInfoExt.isOldVersion() || downloadInfoExt.getCourseId() <= 0) ?
                                        downloadInfoExt.getGroupId() :
                                        downloadInfoExt.getCourseId();
                                CCOCSDownloadService mobileService = BridgeServiceManager.getInstance().getService(CCOCSDownloadService.class);
                                if (mobileService != null) {
                                    mobileService.updateDownloadLessonUserSign(resourceVid, Long.valueOf(resourceId), groupId, signInfo.getUserSign());
                                }

                                OCSDownloadManager.instance().resume(downloadInfoExt.getDownloadId());
                            } else {
                                updateItemErrorTip(-7, downloadInfoExt);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (getActivity() == null)
                            return;

                        if (throwable instanceof MiscRemoteErrorException) {
                            updateItemErrorTip(((MiscRemoteErrorException) throwable).getErrorCode(), downloadInfoExt);
                        }
                    }
                });

                compositeDisposable.add(disposable);
            }
        }
    }

    /**
     * Compares the bytes still to download with the free space in the user's download location. A
     * 500 MB file with 200 MB done needs 300 MB free, and an unknown total needs
     * SPACE_LIMIT_THRESHOLD free.
     */
    private boolean isStorageAvailable(OCSDownloadExtraVo info) {
        int userId = CCAccountSDK.getInstance().getUserId();

        long downloadFileSize;
        if (info.getFileSize() > 0) {
            downloadFileSize = info.getFileSize() - info.getDownloadSize();
        } else {
            downloadFileSize = SPACE_LIMIT_THRESHOLD;
        }

        return (DownloadUtils.getUserDownLoadSDInfo(getActivity(), userId).getFreeSize() >= downloadFileSize);
    }

    /**
     * Maps an error code to a string resource, and an unmatched code to an empty message. It sets
     * both on the row and redraws the list, then persists the row unless the error is the
     * storage-full code.
     */
    private void updateItemErrorTip(int errorCode, final OCSDownloadExtraVo downloadInfoExt) {
        String errorMsg = "";
        if (errorCode == -3500057) {
            errorMsg = getActivity().getString(R.string.cc_content_ocs_authority_no_permission);
        } else if (errorCode == -3500058 || errorCode == -3500091 || errorCode == -3500089) {
            errorMsg = getActivity().getString(R.string.cc_content_ocs_authority_source_invalid);
        } else if (errorCode == -3500092) {
            errorMsg = getActivity().getString(R.string.cc_content_ocs_authority_courseware_deprecate);
        } else if (errorCode == -3500090) {
            errorMsg = getActivity().getString(R.string.cc_content_ocs_authority_not_provide);
        } else if (errorCode == -40402) {
            errorMsg = getActivity().getString(R.string.cc_content_ocs_authority_content_delete);
        } else if (errorCode == -40300) {
            errorMsg = getActivity().getString(R.string.cc_content_ocs_authority_group_dismiss);
        } else if (errorCode == -7) {
            errorMsg = getActivity().getString(R.string.cc_content_sd_card_full);
        }

        // The row in memory is updated first, so the message appears even when the code is not
        // saved.
        downloadInfoExt.setErrorCode(errorCode);
        downloadInfoExt.setErrorMsg(errorMsg);
        listAdapter.notifyDataSetChanged();

        // -7 comes only from the local free-space check, so it is shown but not written to the
        // stores, and a later resume is not blocked by a stored error.
        if (errorCode == -7) {
            //空间不足时不保存信息
            return;
        }

        // The row is serialized after its code and message are set, so the saved extra info
        // includes them.
        final String extra = JSONUtils.toJsonString(downloadInfoExt);

        LogUtils.d(LOG_TAG, "prepare to update extra : " + extra);

        final int finalErrorCode = errorCode;

        // Saves the JSON extra to the courseware record, and the message and code to the table, in
        // one subscription.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                OCSCoursewareHelper.getInstance().updateDownloadExtraInfo(downloadInfoExt.getCourseId(), downloadInfoExt.getOcsId(), extra);

                CCOCSDownloadDaoUtils.INSTANCE.getCCOCSDownloadDao().updateOCSDownloadErrorInfo(downloadInfoExt, downloadInfoExt.getErrorMsg(), finalErrorCode);
            }
        }).compose(RxJavaHelper.<Object>HJ_MAIN()).subscribe();
    }

    /**
     * Shown when a resume is blocked by the Wi-Fi-only setting. The positive button opens settings
     * through the router if that service exists; the negative button only closes the dialog.
     */
    private void showDialogToSetting() {
        if (getActivity() == null)
            return;

        CommonDialogCallback callback = new CommonDialogCallback() {
            @Override
            public void doPositiveAction() {
                RalnoTorRouter router = BridgeServiceManager.getInstance().getService(RalnoTorRouter.class);
                if (router != null) {
                    router.gotoMySettings(getActivity());
                }
            }

            @Override
            public void doNegativeAction() {
            }
        };
        String msg = getString(R.string.cc_content_download_nowifi_butsetonlywifi_dialog_msg);
        String okstr = getString(R.string.cc_content_download_nowifi_butsetonlywifi_dialog_btn_ok);
        String cancelstr = getString(R.string.cc_pubres_action_cancel);
        DialogUtils.showCommonAlertDialog(getActivity(), msg, okstr, cancelstr, callback);
    }

    /**
     * A change of account switches whose downloads are listed, so a full reload with the spinner
     * runs. It is registered at the lowest listener priority.
     */
    private OnAccountChangedListener accountChangedListener = new OnAccountChangedListener(ListenerPriority.LOWEST) {

        @Override
        public void onAccountChanged() {
            loadData(true);
        }

    };

    @Override
    public void update(java.util.Observable observable, Object o) {
        // Only downloading-data notices trigger a reload, and they reload silently to avoid
        // flashing the spinner on every engine update.
        if (observable instanceof DownloadingDataObservable) {
            loadData(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // 保存下载状态
        saveDownloadSchedule();
    }

    /**
     * Writes each row's downloaded and total size to the table, so the progress shown survives a
     * reload. An empty list skips the work.
     */
    private void saveDownloadSchedule() {
        if (ArrayUtils.isEmpty(listData)) {
            return;
        }

        // 记录当前下载进度&大小
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) {
                for (OCSDownloadExtraVo downloadInfo : listData) {
                    // Rows with no bytes downloaded are skipped, so a stored size is never
                    // overwritten with 0.
                    if (downloadInfo.getDownloadSize() > 0) {
                        CCOCSDownloadDaoUtils.INSTANCE.getCCOCSDownloadDao().updateOCSDownloadSize(downloadInfo, downloadInfo.getDownloadSize(), downloadInfo.getFileSize());
                    }
                }
            }
        }).compose(RxJavaHelper.HJ_MAIN()).subscribe();
    }

    /**
     * Counts the selected rows and sets the delete button to match: a translucent color and a
     * plain label when none are selected, or the full color and a label formatted with the count.
     */
    private void updateDeleteBtnStatus() {
        int selectNum = 0;
        boolean noSelect = true;
        for (int i = 0; i < listData.size(); i++) {
            if (listData.get(i).isSelect()) {
                noSelect = false;
                selectNum++;
            }
        }
        // The same no-selection state is applied by hand after a delete finishes, so both places
        // must stay in step.
        if (noSelect) {
            bt_del.setTextColor(Color.parseColor("#B3fa5252"));
            bt_del.setText(getString(R.string.cc_content_download_del));
        } else {
            bt_del.setTextColor(Color.parseColor("#fa5252"));
            bt_del.setText(getContext().getResources().getString(R.string.cc_content_download_del_format, selectNum));
        }
    }
}
