/*
 * Shows a paged list of study halls for the tag and language id passed in the fragment arguments,
 * and opens a live room or a group when an item is tapped. Cached items from a private file are
 * shown first, and then a refresh runs when a 15-minute mark has passed since the last successful
 * refresh or a "user_changed" broadcast arrived. Pulling down reloads page 1 and replaces both the
 * list and the cache, while pulling up appends the next page. Network replies come back on the
 * main thread, where they update the shared list, the page counter, the loading flags and the pull
 * mode. Touches and pulls also tell an optional listener to show or hide a search view.
 */
package com.quavivik.ralnotor.module.discover.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MotionEventCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.activity.LiveRoomActivity;
import com.quavivik.ralnotor.common.HJExecutorManager;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.fragments.BaseFragment;
import com.quavivik.ralnotor.interfaces.CommonDialogCallback;
import com.quavivik.ralnotor.listener.OnLoadDataListener;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.model.RoomVO;
import com.quavivik.ralnotor.module.discover.adapter.StudyHallAdapter;
import com.quavivik.ralnotor.module.discover.object.StudyHallListVo;
import com.quavivik.ralnotor.module.discover.object.StudyHallVo;
import com.quavivik.ralnotor.module.group.ui.GroupCardActivity;
import com.quavivik.ralnotor.module.tgroup.util.GroupOpenUtil;
import com.quavivik.ralnotor.utils.AnimUtils;
import com.quavivik.ralnotor.utils.DeviceUtils;
import com.quavivik.ralnotor.utils.DialogUtils;
import com.quavivik.ralnotor.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.utils.FileUtils;
import com.quavivik.ralnotor.utils.ThreadTransformUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import toast.ToastHelper;

public class SubRoomListFragment extends BaseFragment implements
		OnLoadDataListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnPullEventListener<ListView>,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private String tag = "all";
	private int mLangId = 0;
	private StudyHallAdapter mStudyHallAdapter = null;
	private List<StudyHallVo> mStudyHallVoList = new ArrayList<StudyHallVo>();
	private PullToRefreshListView mListView = null;
	private View loadingView = null;
	private boolean isInit = false;
	private View emptyView = null;
	private TextView mTvNoResult = null;

	/**
	 * Page number of the last request, starting at 1. It is moved forward before a load-more
	 * request and moved back when that request fails or returns no items.
	 */
	private int mCurrentPage = 1;
	private final int PAGE_SIZE = 20;

	/**
	 * Start time of the last successful page-1 request. Its initial value of 0 makes the first
	 * isIntegralPoint check return true.
	 */
	private long mLastRefreshTime = 0;

	private boolean hasCreateView = false;
	private boolean isUserChanged = false;

	private boolean mIsVisibleToUser = false;
	
	/**
	 * True while a request is in flight. autoRefresh reads it so that a second automatic load is
	 * not started.
	 */
	private boolean isLoadData = false;
	
	private int mTotalCount = 0;

	private Handler handler = new Handler();

	private ImageView mIvCat;

	/**
	 * Until a load has succeeded (isInit), each resume schedules a pull-down refresh one second
	 * later. Removing the pending callback first keeps a single refresh queued.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (!isInit) {
			if (handler != null) {
				if (loadDataRunnable != null) {
					handler.removeCallbacks(loadDataRunnable);
					handler.postDelayed(loadDataRunnable, 1000);
				}
			}
		}
	}

	/**
	 * setRefreshing shows the header and makes the pull-to-refresh library call
	 * onPullDownToRefresh, which then loads page 1.
	 */
	Runnable loadDataRunnable = new Runnable() {
		public void run() {
			mListView.setRefreshing();
		}
	};

	/**
	 * Drops a refresh that is still queued when the fragment stops before its first successful
	 * load. The handler is rebuilt if onDestroy has already cleared it.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (!isInit) {
			if (handler == null) {
				handler = new Handler();
			}
			handler.removeCallbacks(loadDataRunnable);
		}
	}

	/**
	 * Clears every pending callback, including the delayed end-of-refresh runnable, before the
	 * handler is released.
	 */
	@Override
	public void onDestroy() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept and reused across view recreation, so the arguments are read
		// and the views are wired only once.
		if (rootView == null) {
			Bundle mBundle = getArguments();
			if (mBundle != null) {
				tag = mBundle.getString("tag");
				mLangId = mBundle.getInt("lang_id");
			}
			rootView = inflater.inflate(R.layout.sub_room_list_fragment,
					container, false);
			init(rootView);
		} else {
			// A reused view may still be attached to its old container, and a view can have only
			// one parent, so it is detached before it is returned.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		// Lets setUserVisibleHint trigger autoRefresh only once mListView exists. The receiver
		// registered below is unregistered again in onDestroyView.
		hasCreateView = true;
		registerReciever();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		unRegisterReciever();
		super.onDestroyView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initNativeData();
	}

	private void init(View rootView) {
		mListView = (PullToRefreshListView) rootView.findViewById(R.id.list);
		loadingView = rootView.findViewById(R.id.loading_view);
		mListView.setOnItemClickListener(this);
		// 初始化列表的adapter
		mStudyHallAdapter = new StudyHallAdapter(getActivity(),
				mStudyHallVoList);
		mListView.setOnPullEventListener(this);
		mListView.setOnRefreshListener(this);
		// 设置当没有绘制内容时强制进行绘制
		loadingView.setWillNotDraw(false);
		emptyView = rootView.findViewById(R.id.no_result_view);
		// Tapping the empty view retries from page 1.
		emptyView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadData(false);
			}
		});
		mTvNoResult = (TextView) emptyView
				.findViewById(R.id.search_no_result_text);
		mIvCat = (ImageView) emptyView.findViewById(R.id.iv_room_cat);
		mListView.setEmptyView(emptyView);
		mListView.setAdapter(mStudyHallAdapter);
		// BOTH turns on pull-down refresh and pull-up load-more. The success and failure handlers
		// narrow it to PULL_FROM_START when there is nothing more to fetch.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	private void initNativeData() {
		// 先读取本地缓存中的列表数据
		List<StudyHallVo> cacheList = readStudyHallList();
		if (cacheList != null && cacheList.size() > 0) {
			mStudyHallVoList.clear();
			mStudyHallVoList.addAll(cacheList);
			mStudyHallAdapter.notifyDataSetChanged();
		}

		// 然后再比较一下时间，看看是否需要自动刷新
		autoRefresh();

		// Called again each time onActivityCreated runs, which replaces the touch listener.
		bindLvScrollListener();
	}

	enum SCROLL_TYPE {
		SCROLL_UP, SCROLL_DOWN, CLICK, NONE;
	}

	private void bindLvScrollListener() {
		mListView.getRefreshableView().setOnTouchListener(
				new View.OnTouchListener() {

					// scrollType stays set across touch events until the list is back in RESET
					// state. A swipe that ends during a refresh therefore takes effect on a later
					// touch.
					SCROLL_TYPE scrollType = SCROLL_TYPE.NONE;
					float initialY;
					float finalY;

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (MotionEventCompat.getActionMasked(event)) {
						case MotionEvent.ACTION_DOWN:
							initialY = event.getY();
							break;
						case MotionEvent.ACTION_UP:
							finalY = event.getY();

							// The finger moved down by more than 50 pixels. The reverse comparison
							// below catches upward moves, and smaller moves leave scrollType
							// unchanged.
							if ((finalY - initialY) > 50) {
								// 向上滑动
								scrollType = SCROLL_TYPE.SCROLL_UP;
							} else if ((initialY - finalY) > 50) {
								scrollType = SCROLL_TYPE.SCROLL_DOWN;
							}
							break;
						}

						if (SCROLL_TYPE.SCROLL_UP == scrollType) {
							if (mListView.getState() == PullToRefreshBase.State.RESET) {
								scrollType = SCROLL_TYPE.NONE;
								// 去显示搜索框
								if (mOnSearchViewListener != null) {
									mOnSearchViewListener.showSearchView();
								}
							}
						} else if (SCROLL_TYPE.SCROLL_DOWN == scrollType) {
							if (mListView.getState() == PullToRefreshBase.State.RESET) {
								scrollType = SCROLL_TYPE.NONE;
								// 去隐藏搜索框
								if (mOnSearchViewListener != null) {
									mOnSearchViewListener.hideSearchView();
								}
							}
						}
						// Returning false lets the list keep handling scrolling and clicks.
						return false;
					}
				});
	}

	private OnSearchViewListener mOnSearchViewListener;

	public void setOnSearchViewListener(
			OnSearchViewListener onSearchViewListener) {
		this.mOnSearchViewListener = onSearchViewListener;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index,
			long l) {
		// Ignores taps that follow one another too quickly, and does not open anything while
		// offline.
		if (FastClickLimitUtil.isFastClick()) {
			return;
		}
		if (!DeviceUtils.isNetwork(getCurrentContext())) { // 未连接网络
			ToastHelper.makeText(
					getCurrentContext(),
					getCurrentContext().getString(R.string.load_net_error),
					Toast.LENGTH_SHORT).show();
		} else {
			// The item is read through the adapter that the AdapterView reports, not taken
			// straight from mStudyHallVoList.
			StudyHallVo vo = (StudyHallVo) adapterView.getAdapter().getItem(
					index);
			gotoRoomOrGroup(vo);
		}
	}

	/**
	 * 非WIFI环境下提示是否继续进入直播间
	 */
	private void showNotWIFIAlertDialog(final StudyHallVo vo) {
		DialogUtils.showCommonAlertDialog(getCurrentContext(), getCurrentContext()
				.getString(R.string.not_wifi), getString(R.string.not_wifi_go_on),
				getString(R.string.dialog_btn_cancel), new CommonDialogCallback() {
					
					@Override
					public void doPositiveAction() {
						if (vo != null) {
							gotoLiveRoom(vo);
						}
					}
					
					@Override
					public void doNegativeAction() {
					}
				});
	}

	/**
	 * Types 1, 2 and 4 open a live room, asking for confirmation first when Wi-Fi is off. Types 8
	 * and 16 open a group, and any other type only shows a toast.
	 */
	private void gotoRoomOrGroup(StudyHallVo vo) {
		switch (vo.getStudyHallType()) {
		case 1:
		case 2:
		case 4:
			if (DeviceUtils.isWIFINet(getCurrentContext())) {
				gotoLiveRoom(vo);
			} else {
				showNotWIFIAlertDialog(vo);
			}
			break;
		case 8:
		case 16:
			enterGroup(vo);
			break;
		default:
			ToastHelper.makeText(getCurrentContext(), "出现未知错误...",
					Toast.LENGTH_SHORT).show();
			break;
		}
	}

	private void enterGroup(StudyHallVo vo) {
		if (getActivity() == null) {
			return;
		}
		long groupId = vo.getId();
		String groupName = vo.getHallName();
		// Status 1 selects the openGroup overload that takes the extra true flag. The click is
		// reported only after the group has been opened.
		if (vo.getStudyHallStatus() == 1) {
			GroupOpenUtil.openGroup(getActivity(), groupId, groupName, true);
		} else {
			GroupOpenUtil.openGroup(getActivity(), groupId, groupName);
		}
		sendBIPointListItemClick(vo);
	}

	/**
	 * 检查是否已是群成员
	 * @param vo 需要进入的小组
	 */
	private void checkGroupAuthentic(StudyHallVo vo) {

		if (vo.isMemberOf()) {
			enterGroup(vo);
		} else {
			gotoGroupDetail(vo);
		}

	}

	/**
	 * Opens the group card screen with "extra_for_what" set to 2 and the group id as
	 * "extra_subject_id".
	 */
	private void gotoGroupDetail(StudyHallVo vo) {
		if (getActivity() == null) {
			return;
		}
		long groupId = vo.getId();
		Intent tmpIntent = new Intent();
		tmpIntent.setClass(getActivity(), GroupCardActivity.class);
		tmpIntent.putExtra("extra_for_what", 2);
		tmpIntent.putExtra("extra_subject_id", groupId);
		startActivity(tmpIntent);
		AnimUtils.startActivityFromRightAnim(getActivity());
	}

	/**
	 * The click is reported before the room is opened. The cast below requires getCurrentContext
	 * to be an Activity.
	 */
	private void gotoLiveRoom(StudyHallVo vo) { // 进入直播间
		sendBIPointListItemClick(vo);
		sendUmengCustomEvent(getCurrentContext(), "user_ui_behavior", R.string.event_28);

		RoomVO roomVO = new RoomVO();
		roomVO.setRoomID(vo.getId());
		roomVO.setRoomName(vo.getHallName());
		roomVO.setEventName(vo.getEventName());
		Intent intent = new Intent();
		intent.setClass(getCurrentContext(), LiveRoomActivity.class);
		intent.putExtra("room_vo", roomVO);
		// CLEAR_TOP reuses an existing LiveRoomActivity in the task and closes the activities
		// stacked above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		AnimUtils.startActivityFromRightAnim((Activity) getCurrentContext());

	}

	/**
	 * 下载数据
	 * @param isLoadMore 是否加载更多
	 * */
	private void loadData(final boolean isLoadMore) {
		// 如果没有网络
		if (!DeviceUtils.isNetwork(getCurrentContext())) {
			// 延迟取消刷新样式
			if (handler == null) {
				handler = new Handler();
			}
			// With no network, the refresh header is still ended half a second later through
			// runnable, and the error text goes into the empty view only when no items are shown.
			handler.postDelayed(runnable, 500);
			ToastHelper.makeText(
					getCurrentContext(),
					getCurrentContext().getString(R.string.load_net_error),
					Toast.LENGTH_SHORT).show();
			if (mStudyHallVoList.size() == 0) {
				mTvNoResult.setText(getCurrentContext().getString(
						R.string.load_net_error));
			}
			return;
		}
		// 确保加载时候是Fragment存活的
		if (!isAdded()) {
			isInit = false;
			return;
		}

		// A pull-down always restarts from page 1. A load-more asks for the page after the last
		// one counted.
		if (!isLoadMore) {
			mCurrentPage = 1;
		} else {
			mCurrentPage++;
		}
		isLoadData = true;
		userID = getUserVO().getUserId();
		// Taken before the request, so mLastRefreshTime holds when the refresh began, not when it
		// finished.
		final long currTime = System.currentTimeMillis();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("LoginUserID", userID);
		params.put("LangID", mLangId);
		params.put("PageSize", PAGE_SIZE);
		params.put("Page", mCurrentPage);
		params.put("access_token", getUserVO()
				.getAccessToken());
		ProxyFactory.getInstance()
				.getStudyHallProxy()
				.getStudyHallList(
						getUserVO().getAccessToken(),
						params,
						ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<StudyHallListVo>() {

							@Override
							public void onSuccess(StudyHallListVo obj) {
								isLoadData = false;
								mListView.onRefreshComplete();
								mTotalCount = obj.getTotal();
								final List<StudyHallVo> studyHallVoList = obj.getItems();
								// A refresh replaces the list and writes only the new first page
								// to the cache on a background executor thread.
								if (!isLoadMore) {
									mStudyHallVoList.clear();
									mLastRefreshTime = currTime;
									HJExecutorManager.getInstance().execute(new Runnable() {
										@Override
										public void run() {
											writeRoomList(studyHallVoList);
										}
									});
								}
								mStudyHallVoList.addAll(studyHallVoList);
								mStudyHallAdapter.notifyDataSetChanged();
								loadingView.setVisibility(View.GONE);
								isInit = true;
								if ((studyHallVoList == null)
										|| (studyHallVoList.size() <= 0)) {
									// An empty load-more page moves the counter back, so the next
									// pull-up asks for the same page again.
									if (isLoadMore)
										mCurrentPage--;
								}
								// For example, with a total of 45, page 1 leaves 20 < 45 and keeps
								// BOTH. Page 3 brings the count to 45, which is not below 45, so
								// only pull-down stays available. An empty list also falls back to
								// pull-down only.
								if (mStudyHallVoList.size() < mTotalCount
										&& mStudyHallVoList.size() != 0) {
									mListView
											.setMode(PullToRefreshBase.Mode.BOTH);
								} else {
									mListView
											.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								}
								// 没有数据时显示空视图
								if (mStudyHallVoList.size() == 0 && isAdded()) {
									mIvCat.setImageDrawable(getResources().getDrawable(R.drawable.cat_no_data));
									mTvNoResult.setVisibility(View.VISIBLE);
									mTvNoResult
											.setText(getCurrentContext()
													.getString(
															R.string.tip_classes_no_data));
								}
							}

							@Override
							public void onFailure(Integer code, String msg) {
								failureLoadData(code, msg);
								isLoadData = false;
								// 失败恢复加载前状态
								if (isLoadMore) {
									mCurrentPage--;
								}
							}
						}));
	}

	/**
	 * 网络获取数据失败后的异常处理
	 * @param code 错误码
	 * @param mgs 错误信息
	 * */
	private void failureLoadData(int code, String mgs) {
		// Clearing isInit makes the next onResume schedule another automatic refresh.
		isInit = false;
		isLoadData = false;
		if (!isAdded()) {
			loadingView.setVisibility(View.GONE);
			return;
		}
		if (getCurrentContext() != null) {
            mListView.onRefreshComplete();
            if (DeviceUtils.isNetwork(getCurrentContext())) {

				// Codes -2 and -3 are shown as "no data" and turn off load-more. Other codes keep
				// the current text and mode.
				switch (code) {
				case -2:
				case -3:
					mTvNoResult.setText(getCurrentContext().getString(
							R.string.tip_classes_no_data));
					mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					break;
				default:
					break;
				}
			} else {
				mTvNoResult.setText(getCurrentContext().getString(
						R.string.load_net_error));
			}
			// 如果眼下没有任何数据，显示空视图
			if (mStudyHallVoList.size() == 0) {
                mIvCat.setImageDrawable(getResources().getDrawable(R.drawable.cat_no_data));
                mTvNoResult.setVisibility(View.VISIBLE);
			} else {  // 如果眼下仍有数据，则Toast提示
				ToastHelper.makeText(getCurrentContext(),
						getCurrentContext().getString(R.string.load_data_error),
						Toast.LENGTH_SHORT).show();
			}
		}
		// Hidden on every path, including the one where the fragment is detached.
		loadingView.setVisibility(View.GONE);
	}

	/** 写入列表信息到本地文件 */
	private void writeRoomList(List<StudyHallVo> roomVOList) {
		// Before the list is written to "study_hall_list_" plus the tag in private mode, the file
		// "room_list_" plus the tag is deleted. An IOException is only printed.
		try {
			deleteOldFile();
			FileUtils.writeFile(SystemContext.getInstance().getContext(),
					"study_hall_list_" + tag, roomVOList,
					Context.MODE_PRIVATE);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void deleteOldFile() {
		String path = "room_list_" + tag;
		FileUtils.deleteFile(SystemContext.getInstance().getContext(), path);
	}

	/**
	 * 从文件中读取列表
	 * */
	private List<StudyHallVo> readStudyHallList() {
		List<StudyHallVo> cacheList = null;
		try {
			// The cast is unchecked. The method returns null when reading throws an IOException,
			// and initNativeData then keeps the list empty.
			cacheList = (List<StudyHallVo>) FileUtils.readFile(SystemContext
					.getInstance().getContext(),
					"study_hall_list_" + tag);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return cacheList;
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
		// The loading labels are set again each time a pull enters the PULL_TO_REFRESH state.
		if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
			refreshView.getLoadingLayoutProxy().setPullLabel(
					getCurrentContext().getString(R.string.pull_down_PullLabel));
			refreshView
					.getLoadingLayoutProxy()
					.setReleaseLabel(
							getCurrentContext().getString(
									R.string.pull_down_ReleaseLabel));
			refreshView
					.getLoadingLayoutProxy()
					.setRefreshingLabel(
							getCurrentContext().getString(R.string.loading));
		}
	}

	@Override
	public boolean isLoadingData() {
		return isLoadData;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData(false);
		// The search view is shown only if the list is still in REFRESHING state after loadData
		// returns. The no-network path ends the refresh through a delayed post, so the state is
		// still REFRESHING here.
		if (mListView.getState() == PullToRefreshBase.State.REFRESHING) {
			// 去显示搜索框
			if (mOnSearchViewListener != null) {
				mOnSearchViewListener.showSearchView();
			}
		}
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		loadData(true);
		// 去隐藏搜索框
		if (mOnSearchViewListener != null) {
			mOnSearchViewListener.hideSearchView();
		}
	}

	/**
	 * Minutes are taken within the hour counted from the epoch. For example, with the last refresh
	 * at :13 and now at :16, the gap is 3 minutes, but 13 % 15 = 13 > 16 % 15 = 1, so the :15 mark
	 * was crossed and the result is true. From :01 to :07 it is 1 > 7, which is false.
	 */
	private boolean isIntegralPoint() {
		long currTime = System.currentTimeMillis();

		int lastMinute = (int) ((mLastRefreshTime % 3600000L) / 60000);
		int currMinute = (int) ((currTime % 3600000L) / 60000);

		// A clock that reads the same or earlier than the last refresh never triggers one.
		if (currTime - mLastRefreshTime <= 0) {
			return false;
		}

		// 上一次刷新操作发生在15分钟之前，则返回true
		if (currTime - mLastRefreshTime >= 900000L) {
			return true;
		}
		// 判断两个时间是否跨过了一个15分钟
		return lastMinute % 15 > currMinute % 15;
	}

	/**
	 * Runs only when no request is in flight. When the list is not refreshing, a setRefreshing
	 * call is scheduled one second later so the header becomes visible. Otherwise page 1 is loaded
	 * directly.
	 */
	private void autoRefresh() {
		if(!isLoadData){
			if (isIntegralPoint() || isUserChanged) {
				if (!mListView.isRefreshing() && handler != null
						&& loadDataRunnable != null) {
					handler.removeCallbacks(loadDataRunnable);
					handler.postDelayed(loadDataRunnable, 1000);
				} else {
					loadData(false);
				}
				// The user-change request is used up whether a refresh was scheduled or started
				// directly.
				if (isUserChanged) {
					isUserChanged = false;
				}
			}
		}
	}

	/**
	 * Ends the refresh header. The no-network branch of loadData posts it with a delay.
	 */
	private final Runnable runnable = new Runnable() {

		@Override
		public void run() {
			mListView.onRefreshComplete();
		}
	};

	private void onBIEvent(String eventId, HashMap<String, Object> params) {
		if (getActivity() == null) {
			return;
		}
		BIReportUtils.onEvent(getActivity(), eventId, params);
	}

	/**
	 * Refreshes when the fragment becomes visible, but only after the view exists, because
	 * autoRefresh uses mListView.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		mIsVisibleToUser = isVisibleToUser;
		super.setUserVisibleHint(isVisibleToUser);
		if (mIsVisibleToUser && hasCreateView) {
			autoRefresh();
		}
	}

	int userID = getUserVO().getUserId();

	/**
	 * Registered in onCreateView and unregistered in onDestroyView, so each view lifetime has
	 * exactly one registration.
	 */
	private void registerReciever() {
		Activity activity = getActivity();
		if (activity != null) {
			if (mUserChanged != null) {
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction("user_changed");
				activity.registerReceiver(mUserChanged, intentFilter);
			}
		}
	}

	private void unRegisterReciever() {
		Activity activity = getActivity();
		if (activity != null) {
			if (mUserChanged != null) {
				activity.unregisterReceiver(mUserChanged);
			}
		}
	}

	BroadcastReceiver mUserChanged = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			// When the fragment is hidden, the flag waits until the next autoRefresh, for example
			// when setUserVisibleHint reports it visible.
			if (intent.getAction().equals("user_changed")) {
				isUserChanged = true;
				if (mIsVisibleToUser) {
					autoRefresh();
				}
			}
		}
	};

	/**
	 * Called from the touch listener and from the pull handlers to show or hide a search view.
	 */
	public interface OnSearchViewListener {
		void showSearchView();

		void hideSearchView();
	}

	private void sendBIPointListItemClick(StudyHallVo groupHallVo) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Types 1, 2 and 4 are reported with room keys. Every other type, including ones
		// gotoRoomOrGroup rejects, is reported with group keys.
		if (groupHallVo.getStudyHallType() == 1
				|| groupHallVo.getStudyHallType() == 2
				|| groupHallVo.getStudyHallType() == 4) { //进房间的字段
			params.put("type", "room");
			params.put("roomname", groupHallVo.getHallName());
			params.put("roomid", groupHallVo.getId());
		} else { //进小组的字段
			params.put("type", "group");
			params.put("groupname", groupHallVo.getHallName());
			params.put("groupid", groupHallVo.getId());
		}
		BIReportUtils.onEvent(SystemContext.getInstance().getContext(),
				"click_discover_rmgrplistitem", params);
	}

}
