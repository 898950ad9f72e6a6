/*
 * Shows one category's courses as a paged pull-to-refresh list, first from a file cache and then
 * from the course proxy. setCategoryData picks the category, and initNativeData fills the shared
 * mCourseList from the cache. getOpenClassTask requests page currentPageIndex. On success a worker
 * thread computes the page total and parses the items, then posts loadSuccess to the UI thread and
 * saves the page to the database and the cache file. loadSuccess and loadFail set the list mode by
 * comparing the pages held with the total: more pages allow pull-up, none left allows only
 * pull-down.
 */
package com.quavivik.ralnotor.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.activity.LiveRoomActivity;
import com.quavivik.ralnotor.adapter.OpenClassAdapter;
import com.quavivik.ralnotor.common.HJExecutorManager;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.db.DBManager;
import com.quavivik.ralnotor.listener.OnLoadDataListener;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.model.CourseItemVO;
import com.quavivik.ralnotor.model.CourseModel;
import com.quavivik.ralnotor.model.RoomVO;
import com.quavivik.ralnotor.module.course.ui.OpenClassCenterActivity;
import com.quavivik.ralnotor.utils.AnimUtils;
import com.quavivik.ralnotor.utils.BIUtils;
import com.quavivik.ralnotor.utils.ClassDataUtils;
import com.quavivik.ralnotor.utils.DateTimeUtils;
import com.quavivik.ralnotor.utils.DeviceUtils;
import com.quavivik.ralnotor.utils.FileUtils;
import com.quavivik.ralnotor.utils.HJCustomDialog;
import com.quavivik.ralnotor.utils.ThreadTransformUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import toast.ToastHelper;

/**
 * 分类公开课列表Fragment
 */
public class SubOpenClassListFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, OnLoadDataListener,
		PullToRefreshBase.OnPullEventListener<ListView>,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Database helper taken in onCreate; it stores each non-empty page that loads.
	 */
	private DBManager manager = null;

	/**
	 * Single shared instance handed out by getInstance.
	 */
	public static SubOpenClassListFragment instance;

	/**
	 * Activity from onAttach; used to build the adapter and to reach OpenClassCenterActivity.
	 */
	private Activity mActivity = null;

	/**
	 * One-based page number sent with each request. Pull-down resets it to 1, pull-up raises it,
	 * and a failed or offline load lowers it again so the same page is retried.
	 */
	private int currentPageIndex = 1;

	private OpenClassAdapter adapter = null;

	private PullToRefreshListView listView = null;

	/**
	 * Server-adjusted current time as hours and minutes; course items are parsed against it.
	 */
	private String serverTime = null;

	/**
	 * Layout shown by the list when it has no rows; its text and image act as the loading, empty
	 * and error state.
	 */
	private View emptyView = null;
	private TextView mTvNoResult = null;

	/**
	 * Static, so every instance of this class shares it. onDestroy nulls it, and each later use
	 * creates a new one if needed.
	 */
	private static Handler handler = new Handler();

	/**
	 * True after a load succeeds. While false, onResume starts another load.
	 */
	private boolean isInit = false;

	/**
	 * Backing list given to the adapter. It is changed in place so the adapter sees every update
	 * after notifyDataSetChanged.
	 */
	private List<CourseItemVO> mCourseList = new ArrayList<CourseItemVO>();

	/** 课程列表类型 */
	private int cateID;
	/**
	 * Category name sent with the course click report.
	 */
	private String cateName;
	/**
	 * Passed to the course request and used as the 0/1 suffix of the cache file name.
	 */
	private boolean hasReview;

	/** 每页条数 */
	private final int mPageSize = 20;
	/** 当前页码 */
	private int mCurrPage = 1;
	/** 当前共有数据条数 */
	private int mTotalCount = 0;
	/** 总共有多少页 */
	private int mTotalPage = 0;
	/** 是否是下拉加载 */
	private boolean isPullDown = true;
	/**
	 * Image in the empty view, switched between the loading and no-data pictures.
	 */
	private ImageView mIvCat;

	/**
	 * Creates the instance on first call and returns the same one afterwards.
	 */
	public static SubOpenClassListFragment getInstance() {
		if (instance == null) {
			instance = new SubOpenClassListFragment();
		}
		return instance;
	}

	/**
	 * 设置分类数据
	 * 
	 * @param categoryID
	 * @param categoryName
	 */
	public void setCategoryData(int categoryID, String categoryName,
			boolean _hasReview) {
		// Only stores the values; setCategoryDataAndRefresh must run afterwards to reload for the
		// new category.
		this.cateID = categoryID;
		this.cateName = categoryName;
		this.hasReview = _hasReview;
	}

	/**
	 * 刷新分类数据
	 */
	public void setCategoryDataAndRefresh() {
		// Loads the new category's cache, shows the loading placeholder if nothing is cached, ends
		// any running refresh and allows only pull-down before the refreshing state starts.
		initNativeData();
		initListView();
		listView.onRefreshComplete();
		listView.setMode(Mode.PULL_FROM_START);
		listView.setRefreshing();
	}

	private void initListView() {
		// Only an empty list shows the loading text; cached rows stay visible while new data
		// loads.
		if (mCourseList.size() == 0) {
			mTvNoResult.setVisibility(View.VISIBLE);
			mTvNoResult.setText(getString(R.string.loading));
			mIvCat.setImageDrawable(getResources().getDrawable(R.drawable.cat_loading));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view recreation, so listeners and the adapter are set
		// up only once.
		if (this.rootView == null) {
			this.rootView = inflater.inflate(R.layout.sub_list_fragment,
					container, false);

			listView = (PullToRefreshListView) rootView.findViewById(R.id.list);
			listView.setMode(Mode.BOTH);
			listView.setOnItemClickListener(this);
			listView.setOnPullEventListener(this);
			listView.setOnRefreshListener(this);
			adapter = new OpenClassAdapter(mActivity, mCourseList);
			emptyView = rootView.findViewById(R.id.no_result_view);
			mTvNoResult = (TextView) emptyView.findViewById(R.id.search_no_result_text);
			mIvCat = (ImageView) emptyView.findViewById(R.id.iv_course_cat);
			listView.setEmptyView(emptyView);
			listView.setAdapter(adapter);
		} else {
			// A View can have only one parent, so the kept root is detached from its old container
			// before it is returned for attaching again.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (null != parent) {
				parent.removeView(rootView);
			}
		}
		isLoadData = true;
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager = DBManager.getInstance(getCurrentContext());
	}

	@Override
	public void onDestroy() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initNativeData();
	}

	private void initNativeData() {
		/**  初始化本地数据 */
		List<CourseItemVO> val = readOpenClassList();
		// A non-empty cache replaces the list. The else branch still clears it, so rows from
		// another category do not stay on screen.
		if (val != null && val.size() > 0 && adapter != null) {
			mCourseList.clear();
			mCourseList.addAll(val);
			adapter.notifyDataSetChanged();
		} else {
			//暂未有数据
			mCourseList.clear();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 下拉刷新事件 需要通过<br/>
	 * Pull-down 下拉刷新<br/>
	 * Pull-up 上拉加载更多<br/>
	 */
	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			State state, Mode direction) {
		// Labels are set at the start of each pull. The proxy with (true, false) covers the top
		// loading layout and the one with (false, true) covers the bottom.
		if (state.equals(State.PULL_TO_REFRESH)) {
			ILoadingLayout proxy = refreshView.getLoadingLayoutProxy(true,
					false);
			proxy.setPullLabel(getString(R.string.pull_down_PullLabel));
			proxy.setRefreshingLabel(getString(R.string.pull_down_RefreshingLabel));
			proxy.setReleaseLabel(getString(R.string.pull_down_ReleaseLabel));

			ILoadingLayout proxy2 = refreshView.getLoadingLayoutProxy(false,
					true);
			proxy2.setPullLabel(getString(R.string.pull_up_PullLabel));
			proxy2.setRefreshingLabel(getString(R.string.pull_up_RefreshingLabel));
			proxy2.setReleaseLabel(getString(R.string.pull_up_ReleaseLabel));
		}
	}

	/**
	 * ListView中某项被选中后的逻辑 do the related operation when user click the item in
	 * the ListView
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		clickItem(position);
	}

	/**
	 * Opens the live room with a RoomVO built from the course. CLEAR_TOP removes any activities
	 * above an existing LiveRoomActivity in the task.
	 */
	private void gotoLiveRoom(CourseItemVO course) {
		Intent it = new Intent();
		it.setClass(SystemContext.getInstance().getContext(),
				LiveRoomActivity.class);
		RoomVO _vo = new RoomVO();
		_vo.setRoomID(course.getRoomID());
		_vo.setRoomName(course.getRoomName());
		_vo.setEventName(course.getCourseName());
		_vo.setEventStartTime(course.getBeginDate());
		it.putExtra("room_vo", _vo);
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
		AnimUtils.startActivityFromRightAnim(getActivity());
	}

	/**
	 * Asks before opening a live room on a non-WiFi connection; only the positive button continues
	 * to gotoLiveRoom.
	 */
	private void showNotWIFIAlertDialog(final CourseItemVO course) {
		HJCustomDialog.Builder builder = new HJCustomDialog.Builder(
				getActivity());
		builder.setMessage(getString(R.string.not_wifi));
		builder.setPositiveButton(getString(R.string.not_wifi_go_on),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						gotoLiveRoom(course);
					}
				});

		builder.setNegativeButton(getString(R.string.dialog_btn_cancel),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

	private void clickItem(int location) {
		// The position is lowered by one before lookup, so position 1 gives the first course. This
		// expects one row ahead of the courses in the list view.
		CourseItemVO course = (CourseItemVO) adapter
				.getItem(location - 1);
		// Ongoing or ready courses go to the live room, but only with a network, and non-WiFi asks
		// first. All other courses open the detail page. The click report is sent in every case.
		if (course.isOngoing() || course.isReady()) {
			if (DeviceUtils.isNetwork(SystemContext.getInstance().getContext())) {
				if (DeviceUtils.isWIFINet(SystemContext.getInstance()
						.getContext())) {
					gotoLiveRoom(course);
				} else {
					// 非WIFI环境下的处理
					showNotWIFIAlertDialog(course);
				}
			} else {
				ToastHelper.makeText(
						SystemContext.getInstance().getContext(),
						getString(R.string.load_net_error), Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			goToRoomDeatilActivity(course, "openclass");
		}
		createClassDetailBIPoint(course.getCourseID(), cateName);
	}

	/**
	 * Shows a message in the empty view and makes a tap on it retry the load.
	 */
	protected void showMsg(String msg) {
		emptyView.setVisibility(View.VISIBLE);
		mTvNoResult.setText(msg);
		emptyView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getOpenClassTask();
			}
		});
	}

	/** 是否发送加载埋点 **/
	private boolean isSendBI = false;

	/**
	 * 加载公开课列表
	 */
	private void getOpenClassTask() {
		// Offline, no request is sent; the else branch undoes the page step and ends the refresh
		// animation.
		if (DeviceUtils.isNetwork(getCurrentContext())) {

			// 分类ID大于0时不发送埋点
			if (cateID > 0) {
				isSendBI = false;
			} else {
				isSendBI = true;
			}
			if (!isLoginUser()) {
				userID = 0;
			} else {
				userID = getUserVO().getUserId();
			}
			isLoadData = true;
			// Keeps the category this request is for, so a response can be matched against the
			// category selected when it arrives.
			final int requestCateID = cateID;

			ProxyFactory
					.getInstance()
					.getCourseProxy()
					.getCateCourseList(
							true,
							hasReview,
							getUserVO().getAccessToken(),
							cateID,
							mPageSize,
							currentPageIndex,
							ThreadTransformUtils
									.CurrentThread2MainThread(new ProxyCallBack<CourseModel>() {

										@Override
										public void onSuccess(final CourseModel result) {
											// Parsing and saving run on the executor. Only runInUI
											// returns to the main thread, so the view is touched
											// only in loadSuccess.
											HJExecutorManager.getInstance()
													.execute(new Runnable() {

														@Override
														public void run() {
															List<CourseItemVO> courseList = null;
															isLoadData = false;
															// The fragment is no longer added, so nothing is
															// shown or saved and the next onResume loads again.
															if (!isAdded()) {
																isInit = false;
																return;
															}
															// A response for a category that is no longer selected is dropped.
															if (requestCateID != cateID) {
																return;
															}

															// The total is taken only while mTotalCount is 0.
															// Pull-down resets it, so each refresh reads the
															// total from its first response.
															if (mTotalCount == 0
																	&& null != result
																	&& null != result
																			.getCourseData()) {
																mTotalCount = result
																		.getCourseData()
																		.getTotalCount();
															}

															if (mTotalCount > 0) {
																// Ceiling division: 45 items at 20 per page gives 45
																// % 20 = 5, so 45 / 20 + 1 = 3 pages. A total of 0
																// leaves mTotalPage unchanged.
																mTotalPage = (mTotalCount % mPageSize == 0) ? (mTotalCount / mPageSize)
																		: (mTotalCount
																				/ mPageSize + 1);
															}
															serverTime = DateTimeUtils
																	.getFormatTimeWithHourAndMinute(SystemContext
																			.getInstance()
																			.getCurrentTimeWithRemoteOffset());
															if (null != result) {
																courseList = ClassDataUtils
																		.getInstance()
																		.parseCourseTimeList(
																				result,
																				serverTime);
															}
															// The result is posted to the UI before it is saved,
															// so a slow write does not hold up the display.
															runInUI(courseList);

															// Empty results are never saved, so an earlier good
															// cache is kept.
															if (courseList != null
																	&& courseList
																			.size() > 0
																	&& adapter != null) {
																// 更新数据库
																manager.insertOrUpdateOpenClassList(
																		courseList,
																		false,
																		getUserVO()
																				.getUserId());
																// 写入本地
																writeOpenClassList(courseList);
															}
														}

													});
										}

										@Override
										public void onFailure(Integer code,
												String errorMsg) {
											// A late failure after detaching from the activity is
											// ignored.
											if(getActivity() == null)
												return;
											loadFail();
										}
									}));
		} else {
			// Undoes the pull-up step so the same page is asked for next time.
			if (currentPageIndex > 1) {
				currentPageIndex--;
			}
			if (handler == null) {
				handler = new Handler();
			}
			// The delay lets the pull gesture finish before runnable ends the refresh state.
			handler.postDelayed(runnable, 500);
			ToastHelper.makeText(getCurrentContext(),
					getString(R.string.load_net_error), Toast.LENGTH_SHORT)
					.show();
			if (mCourseList.size() == 0) {
				showMsg(getString(R.string.load_net_error));
			}
			setReviewBtnEnable();
		}
	}

	/**
	 * Pages held, rounded up from the item count: 0 items gives 0, 40 gives 2, 41 gives 3.
	 */
	private int getCurrentPage() {
		int currPage = (int) (mCourseList.size());
		currPage = (currPage % mPageSize == 0) ? (currPage / mPageSize)
				: (currPage / mPageSize + 1);
		return currPage;
	}

	private void runInUI(final List<CourseItemVO> result) {
		Activity activity = getActivity();
		if (null != activity) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					loadSuccess(result);
				}
			});
		}
	}

	private void setReviewBtnEnable() {
		if (null != mActivity && mActivity instanceof OpenClassCenterActivity) {
			((OpenClassCenterActivity) mActivity).setReviewBtnEnable(true);
		}
	}

	/**
	 * 加载成功
	 * 
	 * @param result
	 */
	private void loadSuccess(final List<CourseItemVO> result) {
		// Called on the UI thread from runInUI. Pull-down replaces the list and pull-up appends.
		// onPullUpToRefresh sets isPullDown to false after the request starts, before this posted
		// call runs.
		setReviewBtnEnable();

		if (result != null && result.size() > 0 && adapter != null) {
			if (isPullDown) {
				mCourseList.clear();
				mCourseList.addAll(result);
				adapter.notifyDataSetChanged();
			} else {
				mCourseList.addAll(result);
				adapter.notifyDataSetChanged();
			}
		} else {
			/** 当列表无数据时，显示提示语 */
			if (getCurrentContext() != null && readOpenClassList() == null) {
				mTvNoResult.setVisibility(View.VISIBLE);
				mIvCat.setImageDrawable(getResources().getDrawable(R.drawable.cat_no_data));
				mTvNoResult.setText(getString(R.string.tip_courses_no_data));
			}
		}

		listView.onRefreshComplete();
		// For example, 20 items against 3 total pages gives 1 < 3, so mode stays BOTH. 60 items
		// gives 3 >= 3, so only pull-down is left and the all-loaded toast shows. With mTotalPage
		// 0, a count of 0 also counts as done but shows no toast.
		mCurrPage = getCurrentPage();
		if (mCurrPage < mTotalPage) {
			listView.setMode(Mode.BOTH);
		}
		if (mCurrPage >= mTotalPage) {
			listView.setMode(Mode.PULL_FROM_START);
			if (mCurrPage > 1) {
				ToastHelper.makeText(getCurrentContext(),
						getString(R.string.tip_load_all_data),
						Toast.LENGTH_SHORT).show();
			}
		}

		// Only loads with cateID 0 or below send these two timing events.
		if (isSendBI) {
			createBIPoint(false);

			createBIPoint(true);
		}

		isInit = true;
	}

	/**
	 * 写入本地
	 * @param courseList 课程数据
	 */
	private synchronized void writeOpenClassList(List<CourseItemVO> courseList) {
		try {
			int temp = hasReview ? 1 : 0;
			FileUtils.writeFile(
					SystemContext.getInstance().getContext(),
					"open_class_list_" + cateID + "_"
							+ temp, courseList, 0);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取本地缓存数据
	 * @return 返回课程列表
	 */
	private List<CourseItemVO> readOpenClassList() {
		// Reads the file that writeOpenClassList writes for the same cateID and hasReview. Returns
		// null if an IOException occurs.
		try {
			int temp = hasReview ? 1 : 0;
			return (List<CourseItemVO>) FileUtils.readFile(SystemContext
					.getInstance().getContext(),
					"open_class_list_" + cateID + "_" + temp);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 加载失败
	 */
	private void loadFail() {
		// Like the offline branch, the page step is undone and the pull mode is worked out again
		// from the pages held.
		if (currentPageIndex > 1) {
			currentPageIndex--;
		}
		isInit = false;
		isLoadData = false;
		mCurrPage = getCurrentPage();
		setReviewBtnEnable();
		if (getCurrentContext() != null) {
			listView.onRefreshComplete();
			if (mCurrPage < mTotalPage) {
				listView.setMode(Mode.BOTH);
			} else {
				listView.setMode(Mode.PULL_FROM_START);
			}

			if (DeviceUtils.isNetwork(getCurrentContext())) {
				mTvNoResult
						.setText(getString(R.string.tip_courses_no_data));

			} else {
				ToastHelper.makeText(getCurrentContext(),
						getString(R.string.load_net_error), Toast.LENGTH_SHORT)
						.show();
				mTvNoResult.setText(getString(R.string.load_net_error));
			}
			// A page count of 0 means the list is empty, so the no-data image is shown with the
			// message.
			if (mCurrPage == 0) {
				mTvNoResult.setVisibility(View.VISIBLE);
				mIvCat.setImageDrawable(getResources().getDrawable(R.drawable.cat_no_data));
			}
		}
	}

	private void createBIPoint(boolean hasjoined) {
		// Seconds since BIUtils.startTime, as a float: 2500 ms gives 2.5.
		float time = (System.currentTimeMillis() - BIUtils.startTime) / 1000f;
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("__duration__", time);
		if (hasjoined) {
			BIReportUtils.onEvent(getCurrentContext(),
					"newpub_load", map);
		} else {
			BIReportUtils.onEvent(getCurrentContext(),
					"open_secpage_suc", map);
		}
	}

	private void createClassDetailBIPoint(int classid, String category) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("classid", classid);
		map.put("category", category);
		BIReportUtils.onEvent(getCurrentContext(), "newpub_classinfo", map);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Starts from the first page with an unknown total, so loadSuccess replaces the list.
		currentPageIndex = 1;
		mTotalCount = 0;
		isPullDown = true;
		getOpenClassTask();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		mCurrPage = getCurrentPage();

		// An unknown total always allows the next page. A known total allows it only while pages
		// remain; otherwise pull-up is turned off and runnable ends the refresh.
		if (mTotalCount == 0) {
			currentPageIndex++;
			getOpenClassTask();
		} else {
			if (mCurrPage < mTotalPage) {
				currentPageIndex++;
				getOpenClassTask();
			} else {
				listView.setMode(Mode.PULL_FROM_START);
				ToastHelper.makeText(getCurrentContext(),
						getString(R.string.tip_load_all_data),
						Toast.LENGTH_SHORT).show();
				if (handler == null) {
					handler = new Handler();
				}
				handler.post(runnable);
			}
		}

		isPullDown = false;
	}

	/** 隐藏 下拉、上拉的箭头、加载圈、文字 **/
	private final Runnable runnable = new Runnable() {
		// Ends the refresh state. Back on page 1, it restores both pull directions.
		public void run() {
			listView.onRefreshComplete();
			if (currentPageIndex == 1) {
				listView.setMode(Mode.BOTH);
			}
		}
	};

	@Override
	public void onStop() {
		super.onStop();
		// Before the first successful load, a pending load is removed so it does not run while
		// stopped.
		if (!isInit) {
			if (handler == null) {
				handler = new Handler();
			}
			handler.removeCallbacks(loadDataRunnable);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Removes the pending copy before posting, so the load is never queued twice.
		if (!isInit) {
			if (handler == null) {
				handler = new Handler();
			}
			handler.removeCallbacks(loadDataRunnable);
			handler.post(loadDataRunnable);
		}
	}

	/**
	 * Set on each request: 0 for a guest, otherwise the user's id.
	 */
	int userID = 0;

	/**
	 * 显示刷新状态并加载数据
	 */
	Runnable loadDataRunnable = new Runnable() {

		// Shows the refreshing state and sends the request for the current page.
		public void run() {
			listView.setRefreshing();
			getOpenClassTask();
		}

	};

	@Override
	public boolean isLoadingData() {
		return isLoadData;
	}
}
