/*
 * Shows completed downloads as an expandable list grouped by class, lets the user tick items and
 * delete them, and starts local playback of a tapped lesson. loadData asks OCSDownloadManager for
 * completed items. Its callback rebuilds listDataHeader and listDataChild through
 * OCSDownloadInfosConvertGroup, expands every group and refreshes the adapter. The fragment hands
 * those two collections to the adapter once in init and afterwards only clears and refills them,
 * never replacing them. Edit mode, switched from outside by setEditStatus, makes child clicks
 * toggle selection instead of playing. The select-all row and the delete button read and write the
 * select flag kept in each DownloadInfoExt.
 */
package com.quavivik.ralnotor.module.download.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.android.common.utils.ToastUtils;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.fragments.BaseFragment;
import com.quavivik.ralnotor.listener.PlayerListener;
import com.quavivik.ralnotor.model.CourseItemVO;
import com.quavivik.ralnotor.module.download.adapter.DownloadExpandableListAdapter;
import com.quavivik.ralnotor.module.download.object.DownloadInfoExt;
import com.quavivik.ralnotor.services.GroupLiveService;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ralnotor.widget.HJLoadingDataProgressDialog;
import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.common.util.FileUtils;
import com.quavivik.download.AbsDownloadManager;
import com.quavivik.ocs.OCSPlayer;
import com.quavivik.ocs.download.OCSDownloadInfo;
import com.quavivik.ocs.download.OCSDownloadManager;
import com.quavivik.ocs.player.entity.OCSItemEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves as the click listener for the select-all row and the delete button; child clicks go to an
 * anonymous listener set in init.
 */
public class DownloadResultListFragment extends BaseFragment implements View.OnClickListener{
    

    private static final String LOG_TAG = DownloadResultListFragment.class.getName();
    
    ExpandableListView expandableListView;

    DownloadExpandableListAdapter expandableListAdapter;

    private View noDataView = null;

    LinearLayout ll_action;
    LinearLayout ll_allradio;
    CheckBox cb_allradio_isselect;
    Button bt_del;
    TextView tv_allradio;
    /**
     * When true, a child click toggles that item's selection instead of playing it; it changes
     * only through setEditStatus.
     */
    boolean isEditStatus = false;
    private View loadingView = null;

    /**
     * Group rows in the order each class first appears in the query result. The selection scans
     * and the delete loop walk index i up to listDataChild.size() and look up children by
     * listDataHeader.get(i).getCourseCode(), so both collections must hold the same classes.
     */
    private List<CourseItemVO> listDataHeader = new ArrayList<CourseItemVO>();

    /**
     * Children per class, keyed by class id; the key equals the courseCode of the matching header.
     */
    private Map<String, List<DownloadInfoExt>> listDataChild = new ConcurrentHashMap<String, List<DownloadInfoExt>>();

    private LayoutInflater inflater;
    /**
     * User type recorded when the view is created; onResume compares the current type with it to
     * decide whether to query again.
     */
    private int mUserEnterType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        mUserEnterType = SystemContext.getInstance().getUserVo().getUserType();
        getArguments();
        View main = inflater.inflate(R.layout.download_result_list, container,
                                     false);
        // init must run before loadData, because loadData returns early while loadingView is still
        // null and its callback uses the adapter and list view that init creates.
        init(main);
        loadData(true);
        return main;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (SystemContext.getInstance().getUserVo().getUserType() != mUserEnterType) {
            // The stored type is updated first, so the next resume reloads only if the type
            // changes again.
            mUserEnterType = SystemContext.getInstance().getUserVo().getUserType();
            loadData(true);
        }
        // Rows are redrawn on every resume, whether or not a reload was started, from the current
        // contents of the shared collections.
        expandableListAdapter.notifyDataSetChanged();

    }

    private void init(View main) {
        expandableListView = (ExpandableListView) main
                .findViewById(R.id.expdlv);
        ll_action = (LinearLayout) main.findViewById(R.id.ll_action);
        ll_allradio = (LinearLayout) main.findViewById(R.id.ll_allradio);
        cb_allradio_isselect = (CheckBox) main
                .findViewById(R.id.cb_allradio_isselect);
        bt_del = (Button) main.findViewById(R.id.bt_del);
        // The bar holding select-all and delete stays hidden until setEditStatus(true).
        ll_action.setVisibility(View.GONE);
        ll_allradio.setOnClickListener(this);
        bt_del.setOnClickListener(this);

        noDataView = main.findViewById(R.id.empty_view);
        noDataView.setVisibility(View.GONE);

        loadingView = main.findViewById(R.id.loading_view);
        loadingView.setVisibility(View.GONE);

        // Removes the default expand arrow from group rows.
        expandableListView.setGroupIndicator(null);

        expandableListAdapter = new DownloadExpandableListAdapter(
                getActivity(), listDataHeader, listDataChild);
        expandableListView.setAdapter(expandableListAdapter);

        expandableListView
                .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView parent,
                            View v, int groupPosition, long id) {

                        // Returning true consumes group clicks, so a tap cannot collapse a group;
                        // loadData expands every group after each load.
                        return true;
                    }
                });
        // Listview Group expanded listener
        expandableListView
                .setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                    @Override
                    public void onGroupExpand(int groupPosition) {

                    }
                });

        // Listview Group collasped listener
        expandableListView
                .setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                    @Override
                    public void onGroupCollapse(int groupPosition) {

                    }
                });

        // Listview on child click listener
        expandableListView
                .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent,
                            View v, int groupPosition, int childPosition,
                            long id) {
                        // Finds the tapped item through the header's courseCode, the same key
                        // OCSDownloadInfosConvertGroup used when it built the child list.
                        final DownloadInfoExt _downloadInfoEx = listDataChild
                                .get(listDataHeader.get(groupPosition)
                                         .getCourseCode()).get(childPosition);
                        if (isEditStatus) {
                            if (_downloadInfoEx.isSelect()) {
                                _downloadInfoEx.setSelect(false);
                                // Clearing any one item means not everything is selected, so the
                                // select-all box is unchecked without a scan.
                                cb_allradio_isselect.setChecked(false);
                                // After a deselect, the delete button style depends on whether any
                                // other item is still selected.
                                if (isHasSelectItem()) {
                                    bt_del.setBackgroundResource(R.drawable.btn_download_del_select_shap);
                                } else {
                                    bt_del.setBackgroundResource(R.drawable.btn_download_del_unselect_shap);
                                }
                            } else {
                                _downloadInfoEx.setSelect(true);
                                // After a select, the box is checked only if this was the last
                                // unselected item. Example: with two groups of three items and
                                // five already selected, ticking the sixth makes isAllSelectItem
                                // return true.
                                if (isAllSelectItem()) {
                                    cb_allradio_isselect.setChecked(true);
                                } else {
                                    cb_allradio_isselect.setChecked(false);
                                }
                                // At least the item just ticked is selected, so the button always
                                // gets the selected style here.
                                bt_del.setBackgroundResource(R.drawable.btn_download_del_select_shap);
                            }

                            expandableListAdapter.notifyDataSetChanged();
                        } else {
                            // Outside edit mode, a tap reports the lesson and class ids and names
                            // to BIReportUtils and then plays the item.
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("vodlessonid", _downloadInfoEx.getLessonId());
                            map.put("vodlessonname", _downloadInfoEx.getLessonName());
                            map.put("vodclassid", _downloadInfoEx.getClassId());
                            map.put("vodclassname", _downloadInfoEx.getClassName());
                            BIReportUtils.onEvent(getActivity(), "vod_downloaded_click_listplay", map);
                            play(_downloadInfoEx);
                        }
                        return true;
                    }
                });
    }

    /**
     * Uses views found in init, so it must not run before onCreateView. Entering edit mode shows
     * the action bar and the item check boxes. Leaving it also clears every item's select flag and
     * resets the select-all box and the button style, so the next edit session starts with nothing
     * selected.
     */
    public void setEditStatus(boolean _isEditStatus) {
        isEditStatus = _isEditStatus;
        if (_isEditStatus) {
            ll_action.setVisibility(View.VISIBLE);
            expandableListAdapter.setCheckBoxVisibility(View.VISIBLE);
            BIReportUtils.onEvent(getActivity(), "vod_downloaded_click_edit", null);
        } else {
            ll_action.setVisibility(View.GONE);
            setListDataChildSelect(listDataChild, false);
            expandableListAdapter.setCheckBoxVisibility(View.GONE);
            cb_allradio_isselect.setChecked(false);
            bt_del.setBackgroundResource(R.drawable.btn_download_del_unselect_shap);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_allradio) {
            // The row toggles on the check box's own state, not on a fresh isAllSelectItem scan.
            if (cb_allradio_isselect.isChecked()) {
                cb_allradio_isselect.setChecked(false);
                setListDataChildSelect(listDataChild, false);
                expandableListAdapter.notifyDataSetChanged();
                bt_del.setBackgroundResource(R.drawable.btn_download_del_unselect_shap);
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("type", "deselectall");
                BIReportUtils.onEvent(getActivity(), "vod_downloaded_click_edit_selectall", map);
            } else if (listDataChild.size() != 0) {
                cb_allradio_isselect.setChecked(true);
                setListDataChildSelect(listDataChild, true);
                expandableListAdapter.notifyDataSetChanged();
                bt_del.setBackgroundResource(R.drawable.btn_download_del_select_shap);
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("type", "selectall");
                BIReportUtils.onEvent(getActivity(), "vod_downloaded_click_edit_selectall", map);
            }
        } else if (v.getId() == R.id.bt_del) {
            LogUtils.d(LOG_TAG, "点击了删除");

            // Runs when OCSDownloadManager finishes a delete. The selection UI is reset and the
            // list reloaded whatever errCode holds.
            AbsDownloadManager.u2ca<OCSDownloadInfo> callback = new AbsDownloadManager.u2ca<OCSDownloadInfo>() {
                @Override
                public boolean onDeleteFinished(int errCode,
                        final OCSDownloadInfo... results) {
                    LogUtils.d(LOG_TAG, "删除完成");
                    loadingView.setVisibility(View.GONE);// 隐藏加载视图

                    cb_allradio_isselect.setChecked(false);
                    bt_del.setBackgroundResource(R.drawable.btn_download_del_unselect_shap);
                    // loadData(true) shows the loading view again until the fresh query returns.
                    loadData(true);
                    // For each deleted item, its stored play progress and its just-downloaded
                    // marker are removed. Both are keyed by the item's user id parsed to a long,
                    // plus its lesson id.
                    for (int i = 0; i < results.length; i++) {
                        SystemContext.getInstance().delPlayProgress(Long.valueOf(results[i].getUserId()), results[i]
                                .getLessonId());
                        SystemContext.getInstance().setLessonJustDownload(Long.valueOf(results[i].getUserId()), results[i]
                                .getLessonId(), false);
                    }

                    // Observers of the shared download-complete observable are notified after the
                    // per-lesson markers change.
                    SystemContext.getInstance().getDownloadCompleteObservableInstance().notifyObservers();
                    
                    // Storage space is recomputed only when the host is a DownloadManagerActivity;
                    // a null activity fails the check.
                    if (getActivity() != null && getActivity() instanceof DownloadManagerActivity) {
                        ((DownloadManagerActivity)getActivity()).updateSpace();
                    }
                    
                    return false;
                }
            };

            // Collects the ids of selected items group by group, in header order.
            List<Long> delResources = new ArrayList<Long>();
            for (int i = 0; i < listDataChild.size(); i++) {
                List<DownloadInfoExt> list = listDataChild.get(listDataHeader
                        .get(i).getCourseCode());
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j).isSelect()) {
                        delResources.add(list.get(j).getId());
                    }
                }

            }

            // When nothing is selected, no delete is sent and the loading view stays hidden.
            if (delResources.size() > 0) {
                loadingView.setVisibility(View.VISIBLE);// 显示加载数据视图
                // Copies the boxed ids into the primitive long array that delete takes.
                long[] _delResources = new long[delResources.size()];
                for (int k = 0; k < delResources.size(); k++) {
                    _delResources[k] = delResources.get(k);
                }
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("count", _delResources.length);
                BIReportUtils.onEvent(getActivity(), "vod_downloaded_click_delete", map);
                // The result of the delete arrives in the callback built above.
                OCSDownloadManager.instance().delete(callback, _delResources);
            }

        }
    }

    /**
     * 加载本地下载库中的数据列表
     * 
     * @param isShowLoading
     */
    public void loadData(final boolean isShowLoading) {
        // Returns silently until init has found loadingView, so calls made before onCreateView do
        // nothing.
        if (loadingView == null) {
            return;
        }
        if (isShowLoading) {
            loadingView.setVisibility(View.VISIBLE);// 显示加载数据视图
        } else {
            // With isShowLoading false the loading view is hidden explicitly rather than left as
            // it was.
            loadingView.setVisibility(View.GONE);// 隐藏加载视图
        }

        AbsDownloadManager.u2ce<OCSDownloadInfo> callback = new AbsDownloadManager.u2ce<OCSDownloadInfo>() {

            @Override
            public boolean onQueryFinished(int errCode,
                                           final OCSDownloadInfo... results) {

                if (loadingView != null) {
                    if (isShowLoading) {
                        loadingView.setVisibility(View.GONE);// 隐藏加载数据视图
                    }
                }

                // errCode 0 is handled as success. Any other value only shows a toast when
                // attached and leaves the current list untouched.
                if (errCode == 0) {
                    if (null == results || results.length == 0) {
                        // An empty result shows the empty view, reports a count of zero to the
                        // host and leaves edit mode through cancelEdit.
                        noDataView.setVisibility(View.VISIBLE);
                        if (getActivity() != null && getActivity() instanceof DownloadManagerActivity) {
                            ((DownloadManagerActivity)getActivity()).updateTabName(0, 0);
                        }
                        
                        
                        // instanceof is false for a null activity, so this also covers a detached
                        // fragment.
                        if (getActivity() instanceof DownloadManagerActivity) {
                            ((DownloadManagerActivity)getActivity()).cancelEdit();
                        }
                    } else {
                        noDataView.setVisibility(View.GONE);
                        if (getActivity() != null && getActivity() instanceof DownloadManagerActivity) {
                            ((DownloadManagerActivity)getActivity()).updateTabName(0, results.length);
                        }
                    }

                    // The rebuild runs for empty results too, so old groups are cleared and the
                    // list shows none.
                    OCSDownloadInfosConvertGroup(results);
                    // Every group is expanded after each load; because init consumes group clicks,
                    // they stay expanded.
                    for (int i = 0; i < expandableListAdapter.getGroupCount(); i++) {
                        expandableListView.expandGroup(i);
                    }
                    expandableListAdapter.notifyDataSetChanged();
                } else {
                    if (getActivity() != null) {
                        ToastUtils.showShortToast(getActivity(),
                                getString(R.string.download_err_loaddata));
                    }

                }

                return true;
            }
        };
        // Only completed items are queried, and the list is filled later inside the callback.
        OCSDownloadManager.instance().queryCompleteItems(callback);
    }

    /**
     * 数据类型转化
     * 
     * @param rs
     */
    private void OCSDownloadInfosConvertGroup(OCSDownloadInfo[] rs) {
        // Both collections are cleared first, so a null or empty result leaves them empty.
        listDataHeader.clear();
        listDataChild.clear();
        if (rs == null) {
            return;
        }
        // Groups items by class id in first-seen order. For items of classes A, B, A the headers
        // are A then B, and A's list holds the first and third items.
        for (int i = 0; i < rs.length; i++) {
            DownloadInfoExt dInfoExt = new DownloadInfoExt(rs[i]);
            // A class id not yet seen adds one header and one empty list, which keeps one header
            // per map key.
            if (!listDataChild.containsKey(dInfoExt.getClassId())) {
                listDataHeader.add(DownloadInfoExtConvertClassDetailVO(dInfoExt));
                List<DownloadInfoExt> listChildren = new ArrayList<DownloadInfoExt>();
                listDataChild.put(dInfoExt.getClassId(), listChildren);
            }
            listDataChild.get(dInfoExt.getClassId()).add(dInfoExt);
        }

    }

    /**
     * 类型转化
     * 
     * @param dInfoExt
     * @return
     */
    private CourseItemVO DownloadInfoExtConvertClassDetailVO(DownloadInfoExt dInfoExt) {
        // Only the code and name are set. courseCode holds the class id as a string, matching the
        // child map key.
        CourseItemVO cdvo = new CourseItemVO();
        cdvo.setCourseCode(String.valueOf(dInfoExt.getClassId()));
        cdvo.setCourseName(dInfoExt.getClassName());
        return cdvo;
    }

    /**
     * 修改选中状态
     * 
     * @param map
     */
    private void setListDataChildSelect(Map<String, List<DownloadInfoExt>> map,
            boolean select) {
        // Skips null maps, lists and items, and changes flags only; it does not notify the adapter
        // itself.
        if (map != null) {
            for (Map.Entry<String, List<DownloadInfoExt>> _map : map.entrySet()) {

                List<DownloadInfoExt> list = _map.getValue();
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        DownloadInfoExt dInfoExt = list.get(i);
                        if (dInfoExt != null) {
                            dInfoExt.setSelect(select);
                        }
                    }
                }

            }
        }

    }

    private boolean isHasSelectItem() {

        // Stops at the first selected item and returns false when there are no groups.
        boolean isSelect = false;
        for (int i = 0; i < listDataChild.size(); i++) {
            List<DownloadInfoExt> list = listDataChild.get(listDataHeader
                    .get(i).getCourseCode());
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).isSelect()) {
                    isSelect = true;
                    break;
                }
            }
            if (isSelect) {
                break;
            }
        }
        return isSelect;
    }

    private boolean isAllSelectItem() {

        // Stops at the first unselected item; with no groups the loop never runs and the result
        // stays true.
        boolean isAllSelect = true;
        for (int i = 0; i < listDataChild.size(); i++) {
            List<DownloadInfoExt> list = listDataChild.get(listDataHeader
                    .get(i).getCourseCode());
            for (int j = 0; j < list.size(); j++) {
                if (!list.get(j).isSelect()) {
                    isAllSelect = false;
                    break;
                }
            }
            if (!isAllSelect) {
                break;
            }
        }
        return isAllSelect;
    }

    private void play(DownloadInfoExt downloadInfoExt) {
        // The just-downloaded marker is cleared, and observers notified, only when the lesson
        // still carries the marker.
        if (SystemContext.getInstance().isLessonJustDownload(Long.valueOf(downloadInfoExt.getUserId()), 
                downloadInfoExt.getLessonId())) {
            SystemContext.getInstance().setLessonJustDownload(Long.valueOf(downloadInfoExt.getUserId()), 
                    downloadInfoExt.getLessonId(), false);
            SystemContext.getInstance().getDownloadCompleteObservableInstance().notifyObservers();
        }
        
        //播放
        long playProgress = SystemContext.getInstance().getPlayProgress(SystemContext.getInstance().getUserVo()
                .getUserId(), downloadInfoExt.getLessonId());
        // The player receives the directory that holds the downloaded file, not the file path
        // itself.
        String meiaPath = FileUtils.getFilePathDir(downloadInfoExt.getFilePath());
        OCSItemEntity itemEntity = new OCSItemEntity();
        itemEntity.mUserID = String.valueOf(downloadInfoExt.getUserId());
        itemEntity.mLessonID = downloadInfoExt.getLessonId();
        itemEntity.mLessonName = downloadInfoExt.getLessonName();
        // The class id is parsed to a long here, while headers keep it as a string.
        itemEntity.mClassID = Long.valueOf(downloadInfoExt.getClassId());
        itemEntity.mClassName = downloadInfoExt.getClassName();
        itemEntity.mMediaPath = meiaPath;
        // Stored progress is a long and is narrowed to int for the player. It was read for the
        // signed-in user's id, not for the item's user id.
        itemEntity.mPlayPosition = (int) playProgress;
        itemEntity.mUserToken = SystemContext.getInstance().getUserVo().getAccessToken();
        //停止直播
        if (SystemContext.getInstance().isLiveInHang()){
            quitGroupLive();
        }
        OCSPlayer.instance().play(itemEntity, new PlayerListener());

        // Marks the app as being in the player once play has been requested.
        SystemContext.getInstance().setInPlayer(true);
        
        
    }

    /**
     * 停止群直播服务
     */
    private void quitGroupLive() {
        // Builds an explicit intent for GroupLiveService and passes it, with the activity, to the
        // service's stopServiceEntry helper.
        final Intent intent = new Intent(getActivity(), GroupLiveService.class);
        GroupLiveService.stopServiceEntry(getActivity(), intent);
    }

    private void testData(boolean isShowLoading) {
        final HJLoadingDataProgressDialog pd = HJLoadingDataProgressDialog
                .createDialog(getActivity());
        if (isShowLoading) {
            pd.show();
        }
        TaskScheduler
                .execute(new TaskScheduler.if_<Object, OCSDownloadInfo[]>(null) {

                    @Override
                    protected OCSDownloadInfo[] onDoInBackground(Object arg) {
                        // 这里后台加载数据
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        OCSDownloadInfo[] infos = new OCSDownloadInfo[12];
                        for (int i = 0; i < 12; i++) {
                            OCSDownloadInfo info = new OCSDownloadInfo();
                            info.setClassId(i / 3);
                            info.setClassName("名称" + i / 3);
                            info.setLessonId(i);
                            info.setLessonName("课程" + i);
                            info.setUserId("0");
                            info.setDownloadedSize((i + 1) * 10240);
                            info.setFileSize((i + 1) * 10240);
                            info.setPrompted((i % 2 == 0) ? 1 : 0);
                            infos[i] = info;
                        }
                        return infos;
                    }

                    @Override
                    protected void onPostExecuteForeground(
                            OCSDownloadInfo[] infos) {
                        if (pd != null && isShowLoading) {
                            pd.dismiss();
                        }
                        if (infos == null || infos.length == 0) {
                            noDataView.setVisibility(View.VISIBLE);
                            if (getActivity() != null
                                    && getActivity() instanceof DownloadManagerActivity) {
                                ((DownloadManagerActivity) getActivity())
                                        .updateTabName(0, 0);
                            }

                        } else {
                            if (getActivity() != null
                                    && getActivity() instanceof DownloadManagerActivity) {
                                ((DownloadManagerActivity) getActivity())
                                        .updateTabName(0, infos.length);
                            }

                            OCSDownloadInfosConvertGroup(infos);
                            for (int i = 0; i < expandableListAdapter
                                    .getGroupCount(); i++) {
                                expandableListView.expandGroup(i);
                            }
                            expandableListAdapter.notifyDataSetChanged();
                        }

                    }
                });
    }

}
