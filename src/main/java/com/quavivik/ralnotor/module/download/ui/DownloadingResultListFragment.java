/*
 * Shows the list of unfinished downloads and lets the user select entries and delete them.
 * onCreateView finds the views, builds the adapter over listData and calls loadData, which asks
 * OCSDownloadManager for unfinished items and rebuilds listData in its callback.
 * updateDownloadInfos then patches progress fields on existing rows by id. setEditStatus switches
 * selection mode on and off; in that mode, item clicks, the select-all row and the delete button
 * all change the per-entry select flags. The delete button background and the select-all checkbox
 * are recomputed from those flags after each change. The delete callback reloads the list.
 */
package com.quavivik.ralnotor.module.download.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quavivik.android.common.utils.ToastUtils;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.fragments.BaseFragment;
import com.quavivik.ralnotor.module.download.adapter.DownloadingListAdapter;
import com.quavivik.ralnotor.module.download.object.DownloadInfoExt;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ralnotor.widget.HJLoadingDataProgressDialog;
import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.download.AbsDownloadManager;
import com.quavivik.ocs.download.OCSDownloadInfo;
import com.quavivik.ocs.download.OCSDownloadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 正在下载任务页面
 */
public class DownloadingResultListFragment extends BaseFragment implements View.OnClickListener{
	private final static String LOG_TAG = DownloadingResultListFragment.class.getName();
	/**
	 * Handed to the adapter at construction; every refresh clears and refills this same instance
	 * rather than assigning a new list.
	 */
	List<DownloadInfoExt> listData = new ArrayList<DownloadInfoExt>(); //列表数据
	ListView listView;//列表控件
	DownloadingListAdapter listAdapter;//列表适配器
	private LayoutInflater inflater;//布局加载器
	/** 空数据视图与载入缓冲*/
	private View noDataView = null;
	private View loadingView = null;
	LinearLayout ll_action;
	Button bt_del;
    LinearLayout ll_allradio;
    CheckBox cb_allradio_isselect;
    /**
     * While false, item clicks change nothing; only setEditStatus changes it.
     */
    boolean isEditStatus = false;
    /** 相应的用户类型*/
	private int mUserEnterType;
	
	@Override		
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		this.inflater = inflater;
		this.mUserEnterType = SystemContext.getInstance().getUserVo().getUserType();
		getArguments();
		View view = inflater.inflate(R.layout.downloading_result_list, container,false);
		// init must run before loadData, because loadData and its callback use loadingView,
		// noDataView and listAdapter, which init assigns.
		init(view);
		loadData(true);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads only when the user type differs from the recorded one, and records the new value
		// first so the next resume does not reload again.
		if(SystemContext.getInstance().getUserVo().getUserType() != mUserEnterType)
		{
			mUserEnterType = SystemContext.getInstance().getUserVo().getUserType();
			loadData(true);
		}
	}

	private void init(View view){
		listView = (ListView)view.findViewById(R.id.lv_downloading);
		ll_action = (LinearLayout) view.findViewById(R.id.ll_action);
		ll_allradio = (LinearLayout) view.findViewById(R.id.ll_allradio);
		cb_allradio_isselect = (CheckBox) view.findViewById(R.id.cb_allradio_isselect);
		bt_del = (Button) view.findViewById(R.id.bt_del);
		// The action bar stays hidden until setEditStatus(true) shows it.
		ll_action.setVisibility(View.GONE);
		ll_allradio.setOnClickListener(this);
		bt_del.setOnClickListener(this);
		//空缓冲
		noDataView = view.findViewById(R.id.empty_view);
		noDataView.setVisibility(View.GONE);
		/** 载入缓冲  */
		loadingView = view.findViewById(R.id.loading_view);
		loadingView.setVisibility(View.GONE);
		listAdapter = new DownloadingListAdapter(getActivity(), listData);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
				// The click position indexes listData directly, which matches the adapter's rows
				// because the adapter was built over this list.
				DownloadInfoExt ext = listData.get(position);
				if(isEditStatus){//如果是编辑状态  就选中删除  
					if(ext.isSelect()){//如果已经选中  再点击就是不选中
						ext.setSelect(false);
						// Once any entry is deselected, the list cannot be fully selected, so the
						// select-all box is cleared without checking the others.
						cb_allradio_isselect.setChecked(false);
						// The delete button only keeps its selected look while at least one other
						// entry is still selected.
						if(isHasSelectItem()){
							bt_del.setBackgroundResource(R.drawable.btn_download_del_select_shap);
						}else{
							bt_del.setBackgroundResource(R.drawable.btn_download_del_unselect_shap);
						}
					}else{//如果没有选中则选中
						ext.setSelect(true);
						// Checked after the flag is set, so selecting the last unselected entry
						// ticks the select-all box.
						boolean isAllSelect = isAllSelectItem();
						if(isAllSelect){
							cb_allradio_isselect.setChecked(true);
						}else{
							cb_allradio_isselect.setChecked(false);
						}
						bt_del.setBackgroundResource(R.drawable.btn_download_del_select_shap);
					}
					listAdapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	
	
	public void loadData(final boolean isShowLoading){
		// Returns early when the fragment is not attached, since the views used below may not
		// exist yet.
		if(!isAdded()){
			return;
		}
		if(isShowLoading){
			loadingView.setVisibility(View.VISIBLE);
		}else{
			loadingView.setVisibility(View.GONE);
		}
		AbsDownloadManager.u2ce downloadQueryingCallback = new AbsDownloadManager.u2ce<OCSDownloadInfo>() {
			
			@Override
			public boolean onQueryFinished(int errorCode,OCSDownloadInfo... resultList) {
				// The loading view is hidden only if this call showed it.
				if(loadingView != null && isShowLoading){
					loadingView.setVisibility(View.GONE);
				}
				if(errorCode == 0){
					// An empty result shows the empty view, sets tab 1's count to 0, clears the
					// list and asks the activity to leave edit mode.
					if(resultList == null || resultList.length == 0){
						//empty
						noDataView.setVisibility(View.VISIBLE);
						if(getActivity() != null && (getActivity() instanceof DownloadManagerActivity)){
							((DownloadManagerActivity)getActivity()).updateTabName(1, 0);
						}
						listData.clear();
						if(getActivity() instanceof DownloadManagerActivity){
							((DownloadManagerActivity)getActivity()).cancelEdit();
						}
						listAdapter.notifyDataSetChanged();
					}else{
						noDataView.setVisibility(View.GONE);
						if(getActivity() != null && (getActivity() instanceof DownloadManagerActivity)){
							((DownloadManagerActivity)getActivity()).updateTabName(1, resultList.length);
						}
						// Keeps the old entries so their select flags can be carried over to the
						// rebuilt entries.
						List<DownloadInfoExt> tempList = new ArrayList<DownloadInfoExt>();
						tempList.addAll(listData);
						listData.clear();
						for (int i = 0; i < resultList.length; i++) {
							DownloadInfoExt ext = new DownloadInfoExt(resultList[i]);
							listData.add(ext);
						}
						// Selections are matched by lesson id, not by object. For example, if
						// lesson 5 was selected and the new result holds lessons 4, 5 and 6, only
						// the entry for 5 is selected again. Then the delete button looks selected
						// and the select-all box is cleared. Every new entry with a matching
						// lesson id is selected.
						if(isEditStatus){//处理编辑状态
							for(int i = 0;i<tempList.size();i++){
								DownloadInfoExt ext = tempList.get(i);
								if(ext.isSelect()){//如果被选中
									int selectLessonId = ext.getLessonId();
									for (int j = 0; j < listData.size(); j++) {//在新列表中选择相应的数据
										DownloadInfoExt temp = listData.get(j);
										if(temp.getLessonId() == selectLessonId){
											temp.setSelect(true);
										}
									}
								}
							}
							
							if(isHasSelectItem()){
								bt_del.setBackgroundResource(R.drawable.btn_download_del_select_shap);
							}else{
								bt_del.setBackgroundResource(R.drawable.btn_download_del_unselect_shap);
							}
							
							if(isAllSelectItem()){
								cb_allradio_isselect.setChecked(true);
							}else{
								cb_allradio_isselect.setChecked(false);
							}
						}
						listAdapter.notifyDataSetChanged();
					}
				}else{
					//失败
					if(getActivity() != null){
						// On a non-zero error code only a toast is shown; listData and the views
						// keep their previous state.
						ToastUtils.showShortToast(getActivity(),getString(R.string.download_err_loaddata_downloading));
					}
				}
				return true;
			}
		};
		OCSDownloadManager.instance().queryUnCompleteItems(downloadQueryingCallback);
	}
	
	/**
	 * 更新信息   刷新显示
	 * @param downloadInfos
	 */
	public void updateDownloadInfos(OCSDownloadInfo[] downloadInfos){
		// Does nothing when there are no updates, no rows or no adapter, so an update that arrives
		// before the first load is dropped.
		if(downloadInfos != null && downloadInfos.length > 0
				&& listData != null && listData.size() > 0 && listAdapter != null){
			for (OCSDownloadInfo downloadInfo : downloadInfos) {
				for (DownloadInfoExt downloadInfoExt : listData) {
					// Matched by download id; the inner break stops at the first matching row.
					// Updates with no matching row are ignored, and the adapter is notified once
					// after all updates are applied.
					if(downloadInfoExt.getId() == downloadInfo.getId()){
						downloadInfoExt.setDownloadedSize(downloadInfo.getDownloadedSize());
						downloadInfoExt.setFileSize(downloadInfo.getFileSize());
						downloadInfoExt.setDownloadStatus(downloadInfo.getDownloadStatus());
						downloadInfoExt.setErrorCode(downloadInfo.getErrorCode());
						break;
					}
				}
			}
			listAdapter.notifyDataSetChanged();
		}		
	}
	
	public void setEditStatus(boolean isEdit){
		
		// Entering edit mode keeps any existing flags. Leaving it clears every select flag,
		// unticks select-all and greys the delete button, so a later edit session starts with
		// nothing selected.
		isEditStatus = isEdit;
		if(isEdit){
			ll_action.setVisibility(View.VISIBLE);
			listAdapter.setCheckBoxVisibility(View.VISIBLE);
			//BI事件  点击编辑
			BIReportUtils.onEvent(getActivity(), "vod_downloading_click_edit", null);
		}else{
			ll_action.setVisibility(View.GONE);
			setListDataChildSelect(listData, false);
			listAdapter.setCheckBoxVisibility(View.GONE);
			cb_allradio_isselect.setChecked(false);
			bt_del.setBackgroundResource(R.drawable.btn_download_del_unselect_shap);
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.ll_allradio){//全选  / 反选
			// The checkbox state decides the toggle: if it is ticked, every entry is deselected;
			// otherwise every entry is selected.
			if(cb_allradio_isselect.isChecked()){//现在是选中  就反选
				cb_allradio_isselect.setChecked(false);
				setListDataChildSelect(listData, false);
				listAdapter.notifyDataSetChanged();
				bt_del.setBackgroundResource(R.drawable.btn_download_del_unselect_shap);
				//BI 统计
				HashMap<String, Object> extData = new HashMap<String,Object>();
				extData.put("type", "deselectall");
				BIReportUtils.onEvent(getActivity(), "vod_downloading_edit_click_selectall", extData);
			}else{//如果不选中  就全选
				// With no rows, select-all is a no-op, so the box never shows ticked over an empty
				// list.
				if(listData.size() == 0){
					return;//数据为空  点击没效果
				}
				cb_allradio_isselect.setChecked(true);
				setListDataChildSelect(listData, true);
				listAdapter.notifyDataSetChanged();
				bt_del.setBackgroundResource(R.drawable.btn_download_del_select_shap);
				//BI 统计
				HashMap<String, Object> extData = new HashMap<String,Object>();
				extData.put("type", "selectall");
				BIReportUtils.onEvent(getActivity(), "vod_downloading_edit_click_selectall", extData);
			}
		}else if(v.getId() == R.id.bt_del){//删除操作
			LogUtils.d(LOG_TAG,"点击了删除");
			// When deletion finishes, the callback hides the loading view, resets select-all and
			// the delete button, asks the activity to update its space figure, then reloads the
			// list.
			AbsDownloadManager.u2ca deleteCallback = new AbsDownloadManager.u2ca<OCSDownloadInfo>() {
				
				@Override
				public boolean onDeleteFinished(int errorCode,OCSDownloadInfo... resultList) {
					LogUtils.d(LOG_TAG,"删除完成");
					loadingView.setVisibility(View.GONE);
					cb_allradio_isselect.setChecked(false);
					bt_del.setBackgroundResource(R.drawable.btn_download_del_unselect_shap);
					if(getActivity() != null && (getActivity() instanceof DownloadManagerActivity)){
						((DownloadManagerActivity)getActivity()).updateSpace();
					}
					//重新加载数据
					loadData(true);
					return false;
				}
			};
			// Collects the ids of selected entries in list order.
			List<Long> idList = new ArrayList<Long>();
			for(int i = 0;i<listData.size();i++){
				DownloadInfoExt ext = listData.get(i);
				if(ext.isSelect()){//选中的项
					idList.add(Long.valueOf(ext.getId()));
				}
			}
			// With nothing selected, no delete request is made and the loading view stays hidden.
			if(idList.size() > 0){
				loadingView.setVisibility(View.VISIBLE);
				long[] ids = new long[idList.size()];
				for (int i = 0; i < idList.size(); i++) {
					ids[i] = idList.get(i);
				}
				HashMap<String, Object> extData = new HashMap<String,Object>();
				// Reports how many downloads are being deleted, for example 3 for three selected
				// rows.
				extData.put("count", ids.length);
				//删除 报上数据
				BIReportUtils.onEvent(getActivity(), "vod_downloading_click_delete", extData);
				OCSDownloadManager.instance().delete(deleteCallback, ids);
			}
		}
	}
	
	
	/**
	 * 设置列表孩子项的选中情况
	 * @param list
	 * @param isSelect
	 */
	private void setListDataChildSelect(List<DownloadInfoExt> list,boolean isSelect){
		// A null list or a null entry is skipped rather than failing.
		if(list != null){
			for (int i = 0; i < list.size(); i++) {
				DownloadInfoExt infoExt = list.get(i);
				if(infoExt != null){
					infoExt.setSelect(isSelect);
				}
			}
		}
	}
	
	
	/**
	 * Stops at the first selected entry; an empty list gives false.
	 */
	private boolean isHasSelectItem(){
		boolean flag = false;
		for (int i = 0; i < listData.size(); i++) {
			DownloadInfoExt ext = listData.get(i);
			if(ext.isSelect()){//如果有选中的项   就不让删除按钮灰色
				flag = true;
				break;
			}
		}
		return flag;
	}
	
	/**
	 * 判断是否全选
	 * @return
	 */
	private boolean isAllSelectItem(){
		// Stops at the first unselected entry. An empty list gives true, since no entry is
		// unselected.
		boolean flag = true;
		for (int i = 0; i < listData.size(); i++) {
			DownloadInfoExt ext = listData.get(i);
			if(!ext.isSelect()){//如果有未选中的项   就不全选中
				flag = false;
				break;
			}
		}
		return flag;
	}
	
	/**
	 * 测试数据
	 */
	private void testData(boolean isShowLoading){
		// Fills the list with twelve generated entries after a two-second delay on a background
		// task, in place of the download manager query.
		final HJLoadingDataProgressDialog loadingDialog = HJLoadingDataProgressDialog.createDialog(getActivity());
		if(isShowLoading){
			loadingDialog.show();
		}
		TaskScheduler.execute(new TaskScheduler.if_<Object, OCSDownloadInfo[]>(null) {

			@Override
			protected OCSDownloadInfo[] onDoInBackground(Object input) {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				OCSDownloadInfo[] list = new OCSDownloadInfo[12];
				for (int i = 0; i < 12; i++) {
					OCSDownloadInfo info = new OCSDownloadInfo();
					// Integer division groups the entries three per class: indexes 0 to 2 get
					// class 0, and 9 to 11 get class 3.
					info.setClassId(i/3);
					info.setClassName("正在下载名称" + i/3);
					info.setLessonId(i);
					info.setLessonName("正在下载课程" + i);
					info.setUserId("0");
					// Evaluated left to right in int arithmetic before the final division. For i =
					// 2 the file size is 30720 and the downloaded size is 3*10*1024*3/12 = 7680;
					// for i = 11 both are 122880.
					info.setDownloadedSize((i+1)*10*1024 * (i+1)/12);
					info.setFileSize((i+1)*10*1024);
					info.setPrompted(i%2 == 0 ? 1 : 0);
					// The status is picked by index alone; indexes 1 and 11 get the same value.
					int status = 0;
					if(i == 0){
						status = 192;
					}else if(i == 1){
						status = 190;
					}else if(i == 2){
						status = 188;
					}else if(i == 3){
						status = 191;
					}else if(i == 4){
						status = 193;
					}else if(i == 5){
						status = 196;
					}else if(i == 6){
						status = 301;
					}else if(i == 7){
						status = 302;
					}else if(i == 8){
						status = 303;
					}else if(i == 9){
						status = 304;
					}else if(i == 10){
						status = 306;
					}else{
						status = 190;
					}
					info.setDownloadStatus(status);
					list[i] = info;
				}
				return list;
			}

			@Override
			protected void onPostExecuteForeground(OCSDownloadInfo[] results) {
				// The dialog is dismissed only if this call showed it.
				if(loadingDialog != null && isShowLoading){
					loadingDialog.dismiss();
				}
				// On an empty result, listData is left as it was, unlike loadData, which clears
				// it.
				if(results == null || results.length == 0){
					//empty
					noDataView.setVisibility(View.VISIBLE);
					if(getActivity() != null && (getActivity() instanceof DownloadManagerActivity)){
						((DownloadManagerActivity)getActivity()).updateTabName(1, 0);
					}
				}else{
					if(getActivity() != null && (getActivity() instanceof DownloadManagerActivity)){
						((DownloadManagerActivity)getActivity()).updateTabName(1, results.length);
					}
					listData.clear();				
					for (int i = 0; i < results.length; i++) {
						DownloadInfoExt ext = new DownloadInfoExt(results[i]);
						listData.add(ext);
					}
					listAdapter.notifyDataSetChanged();
				}
			}
		});
		
	}

}
