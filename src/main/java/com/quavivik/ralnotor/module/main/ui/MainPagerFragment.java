/*
 * Shows the home page as a pull-to-refresh expandable list of floors, with a header holding a
 * search bar and two child fragments for adverts and categories. On creation a background task
 * reads the cached floor model from a private file, then on the UI thread shows it and requests
 * fresh data from the server. A successful response rebuilds the shared list, adds a trailing
 * "more" item to qualifying floors and expands every group; a background task then caches the
 * model and reports the request duration. Taps on items are routed by recommend type and link type
 * to live rooms, detail pages, the in-app browser or an external viewer. On resume the data is
 * refreshed automatically once a quarter-hour boundary has passed, unless this fragment or a child
 * fragment still has a request in flight.
 */
package com.quavivik.ralnotor.module.main.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.activity.LiveRoomActivity;
import com.quavivik.ralnotor.activity.RoomDetailActivity;
import com.quavivik.ralnotor.common.HJExecutorManager;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.fragments.BaseFragment;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.manager.CCWebBrowserManager;
import com.quavivik.ralnotor.model.RoomVO;
import com.quavivik.ralnotor.module.course.ui.OpenClassCenterActivity;
import com.quavivik.ralnotor.module.main.adapter.FloorExpandableAdapter;
import com.quavivik.ralnotor.module.main.listener.OnLoadingLisener;
import com.quavivik.ralnotor.module.main.object.FloorModel;
import com.quavivik.ralnotor.module.main.object.FloorVO;
import com.quavivik.ralnotor.module.main.object.FloorsVO;
import com.quavivik.ralnotor.module.search.ui.ComplexSearchActivity;
import com.quavivik.ralnotor.utils.AnimUtils;
import com.quavivik.ralnotor.utils.DateTimeUtils;
import com.quavivik.ralnotor.utils.DeviceUtils;
import com.quavivik.ralnotor.utils.FileUtils;
import com.quavivik.ralnotor.utils.HJCustomDialog;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ralnotor.utils.ThreadTransformUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import toast.ToastHelper;

public class MainPagerFragment extends BaseFragment implements OnClickListener,
		OnPullEventListener<ExpandableListView>, OnRefreshListener2<ExpandableListView>, OnLoadingLisener {
	private static final String TAG = "MainPagerFragment";
	private PullToRefreshExpandableListView mListView;
	private View mHeaderView;
	private RelativeLayout mRlSearch;
	private TextView mTvSearch;
	private View loadingView;
	
	/**
	 * Backing list for the adapter; it is cleared and refilled in place, never replaced, so the
	 * adapter built over it sees every update.
	 */
	private List<FloorsVO> mList = new ArrayList<FloorsVO>();
	private FloorExpandableAdapter mAdapter;
	private FloorModel mFloorModel;
	private AdvertiseFragment mAdvertiseFragment;
	private CategoryFragment mCategoryFragment;
	
	private static Handler handler = new Handler(); 
	
	/**
	 * Set when the floor request starts and cleared in both callbacks; isHttpOnGoing() combines it
	 * with the two child fragments' own flags.
	 */
	private boolean isHttpOnGoing;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The header is inflated without a parent so it can be attached to the list as a header
		// view.
		View view = inflater.inflate(R.layout.frag_main_pager, container, false);
		mHeaderView = inflater.inflate(R.layout.frag_floor_header, null);
		// initView must run first, because it assigns mListView, which initListView uses.
		initView(view);
		initListView();
		
		// Reading the cache file is done off the UI thread; initData posts the UI work back to the
		// activity itself.
		HJExecutorManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				initData();
			}
		});
		
		return view;
	}

	private void initView(View view) {
		mListView = (PullToRefreshExpandableListView) view.findViewById(R.id.expandablelistview_frag_main);
		
		mRlSearch = (RelativeLayout) mHeaderView.findViewById(R.id.rl_search);
		mTvSearch = (TextView) mHeaderView.findViewById(R.id.search_edit);
		
		loadingView = view.findViewById(R.id.loading_view);
		
		// The header is added before any adapter is set; older ListView versions reject
		// addHeaderView after setAdapter.
		mListView.getRefreshableView().addHeaderView(mHeaderView);
		
		initAdvertiseFragment();
		initCategoryFragment();
		
		mRlSearch.setOnClickListener(MainPagerFragment.this);
		mTvSearch.setOnClickListener(MainPagerFragment.this);
		
		mListView.setOnPullEventListener(this);
		mListView.setOnRefreshListener(this);
		mListView.setScrollingWhileRefreshingEnabled(true);
		// Only pull-down is enabled, so onPullUpToRefresh is never triggered.
		mListView.setMode(Mode.PULL_FROM_START);
	}
	
	private void initAdvertiseFragment() {
		// The instance is reused across view recreation, and replace() puts it back into the new
		// header container; commitAllowingStateLoss avoids an exception if the state is already
		// saved.
		if (mAdvertiseFragment == null) {
			mAdvertiseFragment = new AdvertiseFragment();
			mAdvertiseFragment.setOnLoadingLisener(this);
		}
		getChildFragmentManager().beginTransaction()
				.replace(R.id.ll_floor_header_ad, mAdvertiseFragment).commitAllowingStateLoss();
	}
	
	private void initCategoryFragment() {
		if (mCategoryFragment == null) {
			mCategoryFragment = new CategoryFragment();
			mCategoryFragment.setOnLoadingLisener(this);
		}
		getChildFragmentManager().beginTransaction()
				.replace(R.id.ll_floor_header_category, mCategoryFragment).commitAllowingStateLoss();
	}

	/**
	 * Runs on a worker thread. A cache with at least one floor is shown immediately and the
	 * loading view hidden; otherwise an empty adapter is attached and the loading view stays until
	 * a response or a child's onLoading. The network request is only started when a connection
	 * exists.
	 */
	private void initData() {
		mFloorModel = readFloorData();
		final Activity activity = getActivity();
		if (activity == null) 
		{
			return;
		}
		// Activity.isDestroyed() exists only from API 17, so older devices rely on the
		// isFinishing() check below.
		if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) 
		{
			return;
		}
		if (activity.isFinishing()) 
		{
			return;
		}
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mFloorModel != null && mFloorModel.getData() != null && mFloorModel.getData().size() > 0) 
				{
					// false because the cached model was written after the "more" items had
					// already been appended, so appending again would duplicate them.
					refreshUI(mFloorModel, false);
					hideLoadingView();
				} 
				else 
				{
					initListAdapter();
				}
				
				if (!DeviceUtils.isNetwork(getCurrentContext())) 
				{
					hideLoadingView();
					ToastHelper.makeText(getCurrentContext(), getCurrentContext().getString(R.string.load_net_error), Toast.LENGTH_SHORT).show();
				} 
				else 
				{
					getHttpDate();
				}
			}
		});
	}
	
	/**
	 * 刷新UI
	 * @param floorModel
	 * @param isRefresh 是否刷新时进入
	 */
	@SuppressLint("Override")
	private void refreshUI(FloorModel floorModel, boolean isRefresh) {
		// addAll copies references, so the items appended below are added to the FloorsVO objects
		// of floorModel itself; that is why the cache written later already holds them.
		mList.clear();
		mList.addAll(floorModel.getData());
		int size = mList.size();
		if (isRefresh) {
			for (int i = 0; i < size; i++) {
				// The "more" item goes to groups with moreType 0, or moreType 1 with a non-empty
				// link; a group with moreType 1 and an empty linkUrl gets none, and other moreType
				// values get none.
				if (mList.get(i).getMoreType() == 0 
						|| (mList.get(i).getMoreType() == 1 && !TextUtils.isEmpty(mList.get(i).getLinkUrl()))) {
					FloorVO vo = new FloorVO();
					vo.setRecommendType(2);
					mList.get(i).getRecommendes().add(vo);
				}
			}
		}
		
		initListAdapter();
		
		// Every group is expanded; group clicks are consumed in initListView so they cannot
		// collapse again.
		for (int i = 0; i < mAdapter.getGroupCount(); i++) {
			mListView.getRefreshableView().expandGroup(i);
		}
		mAdapter.notifyDataSetChanged();
	}
	
	private void initListAdapter() {
		if (mAdapter == null) {
			mAdapter = new FloorExpandableAdapter(getCurrentContext(), mList);
		}
		// The adapter is set only when it is not already attached, so repeated refreshes do not
		// reset the list.
		if (mListView.getRefreshableView().getExpandableListAdapter() != mAdapter) {
			mListView.getRefreshableView().setAdapter(mAdapter);
		}
	}
	
	/**
	 * Synchronized so overlapping background writes to the same file run one at a time; write
	 * errors are only printed.
	 */
	private synchronized void writeFloorData(final FloorModel floorModel) {
		try {
			FileUtils.writeFile(SystemContext.getInstance().getContext(), "main_pager_floor_v1", floorModel, Context.MODE_PRIVATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private FloorModel readFloorData() {
		try {
			LogUtils.d(TAG, "readFloorData");
			// Same file name as in writeFloorData; any read or cast failure returns null, which
			// initData treats like an empty cache.
			return (FloorModel)FileUtils.readFile(SystemContext.getInstance().getContext(), "main_pager_floor_v1");
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.d(TAG, "readFile-error-Log:" + e.toString());
			return null;
		}
	}
	
	private void gotoLiveRoom(FloorVO vo) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), LiveRoomActivity.class);
		RoomVO roomVo = new RoomVO();
		roomVo.setRoomID(vo.getRoomID());
		roomVo.setRoomName(vo.getRoomName());
		roomVo.setEventName(vo.getCourseName());
		roomVo.setEventStartTime(vo.getBeginDate());
		intent.putExtra("room_vo", roomVo);
		// CLEAR_TOP clears activities above an existing LiveRoomActivity in the task instead of
		// stacking another.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		startActivity(intent);
	}
	
	/**
	 * Begin and end times are converted from the server time zone only when present, else left
	 * empty; the current time uses the remote offset so it matches server time. True when
	 * DateTimeUtils reports the course as ongoing or ready.
	 */
	private boolean isReadyOrOnGoing(FloorVO vo) {
		boolean isReadyOrOnGoing = false;
		Context context = SystemContext.getInstance().getContext();
		String beginDate = "";
		String endDate = "";
		if (!TextUtils.isEmpty(vo.getBeginDate())) {
			beginDate = DateTimeUtils.convertServerTimeZoneToOtherStringTime(vo.getBeginDate());
		}
		if (!TextUtils.isEmpty(vo.getEndDate())) {
			endDate = DateTimeUtils.convertServerTimeZoneToOtherStringTime(vo.getEndDate());
		}
		isReadyOrOnGoing = DateTimeUtils.isOngoing(beginDate, endDate,
				DateTimeUtils.getFormatTimeWithHourAndMinute(SystemContext.getInstance().getCurrentTimeWithRemoteOffset()))
				|| DateTimeUtils.isReady(beginDate,
				DateTimeUtils.getFormatTimeWithHourAndMinute(SystemContext.getInstance().getCurrentTimeWithRemoteOffset()));
		return isReadyOrOnGoing;
	}
	
	private void showNotWIFIAlertDialog(final FloorVO floorVO) {
		HJCustomDialog.Builder builder = new HJCustomDialog.Builder(getActivity());
		builder.setMessage(getCurrentContext().getString(R.string.not_wifi));
		// Continuing opens the live room over a non-Wi-Fi connection; cancelling just closes the
		// dialog.
		builder.setPositiveButton(getCurrentContext().getString(R.string.not_wifi_go_on),
	            new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                    dialog.dismiss();
	                    gotoLiveRoom(floorVO);
	                }
	            });
	        builder.setNegativeButton(getCurrentContext().getString(R.string.dialog_btn_cancel),
	            new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                    dialog.dismiss();
	                }
	            });
	        builder.create().show();
	}
	
	private void initListView() {
		// No indicator arrow is drawn, and returning true consumes group clicks so the expanded
		// state set in refreshUI stays.
		mListView.getRefreshableView().setGroupIndicator(null);
		mListView.getRefreshableView().setOnGroupClickListener(new OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
					long id) {
				return true;
			}
		});
		
		mListView.getRefreshableView().setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
					int childPosition, long id) {
				int moreType = mList.get(groupPosition).getMoreType();
				int moreLinkType = mList.get(groupPosition).getLinkType();
				String moreLinkUrl = mList.get(groupPosition).getLinkUrl();
				FloorVO vo = mList.get(groupPosition).getRecommendes().get(childPosition);
				int recommendType = vo.getRecommendType();
				int linkType = vo.getLinkType();
				String linkUrl = vo.getLinkUrl();
				// recommendType 2 is the trailing "more" item, 0 and 1 are ordinary items; any
				// other value opens nothing but is still reported.
				switch (recommendType) {
					case 2:{
						// moreType 0 opens the class centre for this floor's parent and category
						// IDs; moreType 1 dispatches on the floor's link type: 1 detail page, 2
						// in-app browser, 3 external viewer.
						if (moreType == 0) {
							Intent intent = new Intent(getActivity(), OpenClassCenterActivity.class);
							intent.putExtra("ParentID", mList.get(groupPosition).getParentID());
							intent.putExtra("CateID", mList.get(groupPosition).getCateID());
							startActivity(intent);
							AnimUtils.startActivityFromRightAnim(getActivity());
						} else if (moreType == 1) {
							if (TextUtils.isEmpty(moreLinkUrl)) 
							{
								ToastHelper.makeText(getCurrentContext(), getCurrentContext().getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
								// Returning here skips the BI report at the end of the handler.
								return true;
							} 
							else 
							{
								if (moreLinkType == 1) {
									Intent intent = new Intent();
									intent.setClass(getActivity(), RoomDetailActivity.class);
									intent.putExtra("link_url", moreLinkUrl);
									startActivity(intent);
								} else if (moreLinkType == 2) {
									String title = mList.get(groupPosition).getRecommendes().get(childPosition).getTitle();
									CCWebBrowserManager.getInstance().openUrl(getActivity(), title, moreLinkUrl);
								} else if (moreLinkType == 3) {
									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_VIEW);
									intent.setData(Uri.parse(moreLinkUrl));
									try {
										startActivity(intent);
									} catch (ActivityNotFoundException e) {
										ToastHelper.makeText(getCurrentContext(), R.string.browser_url_error, Toast.LENGTH_SHORT).show();
										e.printStackTrace();
									}
								}
							}
						}
						
						// Runs after every "more" branch, including link types that start nothing.
						AnimUtils.startActivityFromRightAnim(getActivity());
						break;
					}
					case 0:
					case 1:{
						if (TextUtils.isEmpty(linkUrl)) 
						{
							ToastHelper.makeText(getCurrentContext(), getCurrentContext().getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
							return true;
						} 
						// Only link type 1 checks timing: a ready or ongoing course opens the live
						// room after network checks (no network shows a toast, non-Wi-Fi asks
						// first); otherwise the room's detail page opens.
						if (linkType == 1) {
							if (isReadyOrOnGoing(vo)) {
								if (!DeviceUtils.isNetwork(SystemContext.getInstance().getContext())) {
									ToastHelper.makeText(SystemContext.getInstance().getContext(),
									getCurrentContext().getString(R.string.load_net_error), Toast.LENGTH_SHORT).show();
								} else if (!DeviceUtils.isWIFINet(SystemContext.getInstance().getContext())) {
									showNotWIFIAlertDialog(vo);
								} else {
									gotoLiveRoom(vo);
								}
							} else {
								Intent intent = new Intent();
								intent.setClass(getActivity(), RoomDetailActivity.class);
								intent.putExtra("link_url", linkUrl);
								startActivity(intent);
							}
						} else if (linkType == 2) {
							String title = mList.get(groupPosition).getRecommendes().get(childPosition).getTitle();
							CCWebBrowserManager.getInstance().openUrl(getActivity(), title, linkUrl);
						} else if (linkType == 3) {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(linkUrl));
							try {
								startActivity(intent);
							} catch (ActivityNotFoundException e) {
								ToastHelper.makeText(getCurrentContext(), R.string.browser_url_error, Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							}
						}
						AnimUtils.startActivityFromRightAnim(getActivity());
						break;
					}
				}
				// Reached for every recommend type unless a missing link returned early.
				biMethod(groupPosition, childPosition, recommendType, linkUrl, moreLinkUrl);
				return true;
			}
		});
	}

	/**
	 * Event "type" is empty for "more" items, "customize" for type 1 and "class" for 0 and any
	 * other value. The click position is 1-based, so childPosition 0 is reported as 1.
	 */
	private void biMethod(int groupPosition, int childPosition, int recommendType, String linkUrl, String moreLinkUrl) {
		//点击首页专区上各栏目，触发事件
		HashMap<String, Object> BiParams = new HashMap<String, Object>();
		// 栏目名称，如：正在热播，即将开始，精品课程，学习部落，管理学苑
		BiParams.put("floorname", mList.get(groupPosition).getFloorName());
		// Int，栏目位置，如：第二栏目即将开始，为2
		BiParams.put("floorposition", mList.get(groupPosition).getSortOrder());
		// Int，整个专区总栏数，如：有4个栏目，为4
		BiParams.put("totalnumber", mList.size());
		if (recommendType == 2) {
			BiParams.put("type", "");
		} else if (recommendType == 1) {
			BiParams.put("type", "customize");
		} else {
			BiParams.put("type", "class");
		}
		// Int，点击课程位置，如：第二个课程，为2
		BiParams.put("clickposition", childPosition + 1);
		// String，课程名称，没内容时为空
		BiParams.put("classname", mList.get(groupPosition).getRecommendes().get(childPosition).getCourseName());
		// String，课程ID，没ID时为空
		BiParams.put("classid", mList.get(groupPosition).getRecommendes().get(childPosition).getCourseID());
		// String，课程类型，没类型时为空
		BiParams.put("classcatolog", mList.get(groupPosition).getRecommendes().get(childPosition).getCourseType());
		// String，自定义大标题，没内容时为空
		BiParams.put("customizebigname", mList.get(groupPosition).getRecommendes().get(childPosition).getTitle());
		// String，自定义小标题，没内容时为空
		BiParams.put("customizesmallname", mList.get(groupPosition).getRecommendes().get(childPosition).getContent());
		// String，自定义链接地址
		BiParams.put("customizelink", linkUrl);
		// String，查看更多链接地址
		BiParams.put("viewmorelink", moreLinkUrl);
		
		BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "click_home_floor", BiParams);
	}
	
	private void getHttpDate() {
		// The start time doubles as the last refresh time that isIntegralPoint compares against.
		isHttpOnGoing = true;
		final long start = System.currentTimeMillis();
		SystemContext.getInstance().setLastRefreshTime(start);
		ProxyFactory.getInstance().getMainPagerProxy().
				getFloorInfo("", ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<FloorModel>() {
			@Override
			public void onSuccess(final FloorModel floorModel) {
				isHttpOnGoing = false;
				mListView.onRefreshComplete();
				// An empty or null response clears the list and shows an empty adapter rather than
				// keeping the old floors.
				if (floorModel != null && floorModel.getData() != null && floorModel.getData().size() > 0) {
					refreshUI(floorModel, true);
				} else {
					mList.clear();
					initListAdapter();
					mAdapter.notifyDataSetChanged();
					LogUtils.d(TAG, floorModel != null ? ("message = " + floorModel.getMessage()) : "floorModel == null");
				}
				hideLoadingView();
				// The model is passed on as received, even when it is null or has no floors.
				handleElapsedTimeOperate(floorModel, start);
			}
			
			@Override
			public void onFailure(Integer errCode, String errMsg) {
				isHttpOnGoing = false;
				mListView.onRefreshComplete();
				initListAdapter();
				hideLoadingView();
			}
		}));
	}

	/**
	 * Runs on a worker so the file write is off the UI thread; the reported duration is the
	 * milliseconds from request start to this point.
	 */
	private void handleElapsedTimeOperate(final FloorModel floorModel, final long start) {
		HJExecutorManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				writeFloorData(floorModel);
				HashMap<String, Object> BiParams = new HashMap<String, Object>();
				long end = System.currentTimeMillis();
				BiParams.put("__duration__", end - start);
				BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "home_floor_ask_recv", BiParams);
			}
		});
	}

	private boolean isHttpOnGoing() {
		boolean isAdvertiseHttpOnGoing = false;
		boolean isCategoryHttpOnGoing = false;
		if (mAdvertiseFragment != null) {
			isAdvertiseHttpOnGoing = mAdvertiseFragment.isHttpOnGoing();
		}
		if (mCategoryFragment != null) {
			isCategoryHttpOnGoing = mCategoryFragment.isHttpOnGoing();
		}
		return isHttpOnGoing || isAdvertiseHttpOnGoing || isCategoryHttpOnGoing;
	}
	
	//是否整点
	private boolean isIntegralPoint() {
		boolean isIntegralPoint = false;
		long lastTime = SystemContext.getInstance().getLastRefreshTime();
		long currentTime = System.currentTimeMillis();
		
		int lastMinute = (int) (lastTime % (60 * 60 * 1000) / (60 * 1000));
		int currentMinute = (int) (currentTime % (60 * 60 * 1000) / (60 * 1000));
		long intervalTime = currentTime - lastTime;
		// A zero or negative gap, such as a clock set back, never triggers a refresh.
		if (intervalTime <= 0) 
		{
			return false;
		} 
		else if (intervalTime >= 15 * 60 * 1000) 
		{
			return true;
		} 
		else 
		{
			return lastMinute % 15 > currentMinute % 15;
		}
	}
	
	/**
	 * Does not check for requests in flight itself; onResume does that before calling it.
	 */
	private void refreshDateForAuto() {
		getHttpDate();
		if (mAdvertiseFragment != null) {
			mAdvertiseFragment.refreshDate();
		}
		if (mCategoryFragment != null) {
			mCategoryFragment.refreshDate();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (!isHttpOnGoing() && isIntegralPoint()) {
			refreshDateForAuto();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_edit:
		case R.id.rl_search:{
			Intent intent = new Intent();
			intent.setClass(getCurrentContext(), ComplexSearchActivity.class);
			startActivity(intent);
			AnimUtils.startActivityFromRightAnim(getActivity());
			break;
		}
		default:
			break;
		}
	}
	
	@SuppressLint("Override")
	@Override
	public void onPullEvent(PullToRefreshBase<ExpandableListView> refreshView, State state,
			Mode direction) {
	}

	@SuppressLint("Override")
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ExpandableListView> refreshView) {
		// Without a network the refresh header is closed after 300 ms with a toast instead of
		// requesting.
		if (!DeviceUtils.isNetwork(getCurrentContext())) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mListView.onRefreshComplete();
					ToastHelper.makeText(getCurrentContext(), getCurrentContext().getString(R.string.load_net_error), Toast.LENGTH_SHORT).show();
				}
			}, 300);
		} else {
			refreshDate();
		}
	}
	
	private void refreshDate() {
		// If any of the three requests is still running, nothing new is sent; the header is just
		// closed after 500 ms and pull-down mode reset.
		if(!isHttpOnGoing()){
			getHttpDate();
			if (mAdvertiseFragment != null) {
				mAdvertiseFragment.refreshDate();
			}
			if (mCategoryFragment != null) {
				mCategoryFragment.refreshDate();
			}
		}else{
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mListView.onRefreshComplete();
					mListView.setMode(Mode.PULL_FROM_START);
				}
			}, 500);
		}
	}

	@SuppressLint("Override")
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
	}
	
	/**
	 * Called from the cache path, both network callbacks and the children's onLoading, so
	 * whichever comes first hides the loading view.
	 */
	private void hideLoadingView() {
		if (loadingView.getVisibility() == View.VISIBLE) {
			loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onLoading() {
		hideLoadingView();
	}
	
	@SuppressLint("Override")
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reports a display event each time the fragment becomes visible again.
		if (!hidden) {
			sendBIDiscoverTabClassSegmentDisplay();
		}
	}
	
	/**
	 * 发送BI:切换发现分类
	 */
	private void sendBIDiscoverTabClassSegmentDisplay() {
		BIReportUtils.onEvent(getCurrentContext(), "discover_tab_class_segment_display", null);
	}

}
