/*
 * Shows the signed-in user's studied courses as a paged list with pull-down refresh and pull-up
 * loading, or a login prompt when the user is anonymous. onCreate builds the views, registers a
 * broadcast receiver and calls loadData, which requests one page of mPageSize items for
 * currentPageIndex. The result goes to loadSuccess or loadFail. These fill mCourseList, the list
 * the adapter shows, work out page counts, and switch the list between Mode.BOTH and
 * Mode.PULL_FROM_START so pull-up stops at the last page. Login-change and course-cancel
 * broadcasts reset paging and reload.
 */
package com.quavivik.ralnotor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.adapter.CourseReviewAdapter;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.listener.OnLoadDataListener;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.model.CourseItemVO;
import com.quavivik.ralnotor.model.CourseModel;
import com.quavivik.ralnotor.module.login.LoginFlow;
import com.quavivik.ralnotor.services.AccountService;
import com.quavivik.ralnotor.utils.AnimUtils;
import com.quavivik.ralnotor.utils.ClassDataUtils;
import com.quavivik.ralnotor.utils.DateTimeUtils;
import com.quavivik.ralnotor.utils.DeviceUtils;
import com.quavivik.ralnotor.utils.ThreadTransformUtils;

import java.util.ArrayList;
import java.util.List;

import helper.ToastHelper;

public class StudiedCourseActivity extends SlideActivity implements OnItemClickListener, OnLoadDataListener,
		com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener<ListView>, OnRefreshListener2<ListView>, OnClickListener {

	/**
	 * Request code for the detail screen opened by clickItem; onActivityResult redraws the rows
	 * when it returns.
	 */
	private static final int REQUEST_CODE_COURSE_REVIEW = 0x1001;

	/**
	 * True while a request is in flight, from getCourseReviewList until loadSuccess or loadFail;
	 * isLoadingData reports it.
	 */
	private boolean isLoadData = true;
	private int currentPageIndex = 1;// 课回顾的index
	private CourseReviewAdapter adapter = null;
	private PullToRefreshListView listView = null;
	private String serverTime = null;
	private View emptyView = null;
	private TextView mTvNoResult = null;
	private ImageView mIvCat = null;
	/**
	 * The adapter shows this same list, so every change to it must be followed by
	 * adapter.notifyDataSetChanged().
	 */
	private List<CourseItemVO> mCourseList = new ArrayList<CourseItemVO>();
	private final int mPageSize = 20;// 请求服务器 时课程的一页的大小
	/**
	 * Derived from the number of rows loaded (see getCurrentPage), not from the pages requested.
	 */
	private int mCurrPage = 1;// 当前的页面
	/**
	 * Read from a response only while it is 0, so clearing it makes the next response set it
	 * again.
	 */
	private int mTotalCount = 0;// 总的item个数
	private int mTotalPage = 0;// 总的页数
	/**
	 * Decides whether loadSuccess replaces the rows (pull-down) or appends them (pull-up).
	 */
	private boolean isPullDown = false;
	private Button btnLogin;
	private ImageView mIvBack;
	private TextView mTvTitle;
	private ImageView mIvSearch;
	private View anonymousView;
	private View headerView;
	/**
	 * Stays 0 until loadData finds a logged-in user.
	 */
	private int userID = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_review);
		// initView must run first because loadData and the receiver use anonymousView, the adapter
		// and listView.
		initView();
		registerReceiver();
		loadData();
	}

	@Override
	public void onDestroy() {
		if (handler != null) {
			// handler is static, so this also drops a pending runnable that still refers to this
			// activity's listView; onPullUpToRefresh creates a new Handler if it finds null.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}

		if (receiver != null) {
			unregisterReceiver(receiver);
		}

		super.onDestroy();
	}

	/** 根据情况加载界面数据 */
	private void loadData() {
		// An anonymous user sees the login overlay and no request is made.
		if (!isLoginUser()) {
			anonymousView.setVisibility(View.VISIBLE);
		} else {
			userID = getUserVO().getUserId();
			anonymousView.setVisibility(View.GONE);
			getCourseReviewList();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/** 下拉刷新 或者请求初始化的列表数据 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Turns off both pull directions while the refresh runs so a pull-up cannot start on top
		// of it; loadSuccess or loadFail sets the mode again.
		listView.setMode(Mode.DISABLED);
		currentPageIndex = 1;
		isPullDown = true;
		mTotalCount = 0;
		getCourseReviewList();
	}

	/** 上拉加载更多时 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// For example, 40 loaded rows give page 2, so the next request is for page 3.
		mCurrPage = getCurrentPage();//设置当前的PageIndex
		// The total is not known yet, so the next page is requested without checking for the last
		// page.
		if (mTotalCount == 0) {//未取到 总页数
			currentPageIndex = mCurrPage + 1;
			isPullDown = false;
			getCourseReviewList();
			return;
		} else {
			if (mCurrPage < mTotalPage) {//除了第一页未拉取 还有后续页面 需要拉取
				currentPageIndex = mCurrPage + 1;
				getCourseReviewList();
			} else {
				// All pages are in, for example 45 rows with 3 pages. Pull-up is turned off, and
				// the runnable ends the pull indicator after 500 ms.
				listView.setMode(Mode.PULL_FROM_START);
				ToastHelper.makeText(StudiedCourseActivity.this, getString(R.string.tip_load_all_data), Toast.LENGTH_SHORT).show();
				if (handler == null)
					handler = new Handler();
				handler.postDelayed(runnable, 500);
			}
		}
		isPullDown = false;
	}

	/**
	 * Ends the refresh animation; it restores both pull directions only when the list is back on
	 * the first page.
	 */
	private final Runnable runnable = new Runnable() {
		@Override
		public void run() {
			StudiedCourseActivity.this.listView.onRefreshComplete();

			if (StudiedCourseActivity.this.currentPageIndex == 1) {
				StudiedCourseActivity.this.listView.setMode(Mode.BOTH);
			}
		}
	};

	/** 获取已上课程 */
	private void getCourseReviewList() {
		// Marked as loading before the call; both callback paths clear it again.
		isLoadData = true;
		ProxyFactory
				.getInstance()
				.getCourseProxy()
				.getCourseReviewList(getUserVO().getAccessToken(), userID, mPageSize, currentPageIndex,
						ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<CourseModel>() {

							@Override
							public void onSuccess(CourseModel data) {
								loadSuccess(data);
							}

							@Override
							public void onFailure(Integer c, String msg) {
								loadFail();
							}
						}));
	}

	private void initView() {
		listView = (PullToRefreshListView) findViewById(R.id.list);
		listView.setMode(Mode.BOTH);
		listView.setOnItemClickListener(this);
		listView.setOnPullEventListener(this);
		listView.setOnRefreshListener(this);
		adapter = new CourseReviewAdapter(this, mCourseList);
		// Inflated with no parent and added before setAdapter, so the header takes list position
		// 0.
		headerView = LayoutInflater.from(this).inflate(R.layout.activity_course_studied_header, null);
		listView.getRefreshableView().addHeaderView(headerView);
		emptyView = findViewById(R.id.no_result_view);
		mTvNoResult = (TextView) emptyView.findViewById(R.id.search_no_result_text);
		mIvCat = (ImageView) emptyView.findViewById(R.id.iv_course_cat);
		// The list shows emptyView whenever the adapter has no rows.
		listView.setEmptyView(emptyView);
		listView.setAdapter(adapter);
		btnLogin = (Button) findViewById(R.id.btn_anonymity_login);
		btnLogin.setOnClickListener(this);
		anonymousView = findViewById(R.id.ll_anonymity_container);
		mIvBack = (ImageView) findViewById(R.id.image_back);
		mIvBack.setVisibility(View.VISIBLE);
		mIvBack.setOnClickListener(this);
		mTvTitle = (TextView) findViewById(R.id.actionbar_title);
		mTvTitle.setText(getString(R.string.class_studied));
		mIvSearch = (ImageView) findViewById(R.id.search);
		mIvSearch.setVisibility(View.GONE);
	}

	/** 成功加载所 上课程数据 */
	private void loadSuccess(CourseModel model) {
		isLoadData = false;
		// The total is taken only from the first response that has course data, so later pages
		// cannot change it.
		if (mTotalCount == 0 && model != null && model.getCourseData() != null)// 总的item个数为0
			mTotalCount = model.getCourseData().getTotalCount();
		if (mTotalCount > 0) {
			// Rounds up: 45 items with a page size of 20 give 3 pages.
			mTotalPage = mTotalCount % mPageSize == 0 ? mTotalCount / mPageSize : mTotalCount / mPageSize + 1;
		}

		// Server-adjusted time, formatted and passed to the parser that builds the rows.
		serverTime = DateTimeUtils.getFormatTimeWithHourAndMinute(SystemContext.getInstance().getCurrentTimeWithRemoteOffset());

		List<CourseItemVO> list = null;
		if (model != null)
			list = ClassDataUtils.getInstance().parseCourseReviewTimeList(model, serverTime);
		// A missing or empty page on a pull-down clears the whole list and shows the empty text.
		// A pull-up keeps the rows already shown.
		if (list != null && list.size() > 0 && adapter != null) {
			if (isPullDown) {//下拉刷新
				mCourseList.clear();
				mCourseList.addAll(list);
				adapter.notifyDataSetChanged();
			} else {//上拉加载更多
				mCourseList.addAll(list);
				adapter.notifyDataSetChanged();
			}
		} else {
			if (isPullDown)
				mCourseList.clear();
			adapter.notifyDataSetChanged();
			mTvNoResult.setVisibility(View.VISIBLE);
			mTvNoResult.setText(getString(R.string.course_review_empty));
		}
		// Ends the pull indicator whether or not rows came back.
		listView.onRefreshComplete();
		mIvCat.setImageDrawable(getResources().getDrawable(R.drawable.cat_no_data));
		mCurrPage = getCurrentPage();

		// If mTotalPage is still 0 because no total has arrived, any page count is at least 0, so
		// only pull-down stays on. The toast needs at least one loaded page.
		if (mCurrPage < mTotalPage)// 是否加载到数据最后一行可以关闭上拉刷新 下载更多
			listView.setMode(Mode.BOTH);
		if (mCurrPage >= mTotalPage) {
			listView.setMode(Mode.PULL_FROM_START);
			if (mCurrPage >= 1)
				ToastHelper.makeText(StudiedCourseActivity.this, getString(R.string.tip_load_all_data), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A failed request keeps the rows already shown. With rows on screen a toast reports it; with
	 * no rows the empty-view text says whether the network is down or the load failed.
	 */
	private void loadFail() {
		isLoadData = false;
		mCurrPage = getCurrentPage();
		listView.onRefreshComplete();

		if (mCurrPage < mTotalPage) {
			listView.setMode(Mode.BOTH);
		} else
			listView.setMode(Mode.PULL_FROM_START);

		if (adapter != null && adapter.getCount() > 0) {
			mTvNoResult.setVisibility(View.GONE);
			if (!DeviceUtils.isNetwork(this))
				Toast.makeText(StudiedCourseActivity.this, getString(R.string.load_net_error), Toast.LENGTH_SHORT).show();
			else
				ToastHelper.makeText(StudiedCourseActivity.this, getString(R.string.tips_load_fail), Toast.LENGTH_SHORT).show();
		} else {
			mTvNoResult.setVisibility(View.VISIBLE);
			if (DeviceUtils.isNetwork(this))
				mTvNoResult.setText(getString(R.string.tips_load_fail));
			else
				mTvNoResult.setText(getString(R.string.load_net_error));
		}

		// A page count of 0 means no rows are loaded, so the empty view with the cat image is
		// shown.
		if (mCurrPage == 0) {
			mTvNoResult.setVisibility(View.VISIBLE);
			mIvCat.setImageDrawable(getResources().getDrawable(R.drawable.cat_no_data));
		}
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView, State state, Mode direction) {
		// Sets the labels on each PULL_TO_REFRESH event. The first proxy holds the start-side
		// (pull-down) labels and the second the end-side (pull-up) ones.
		if (state.equals(State.PULL_TO_REFRESH)) {
			ILoadingLayout proxy = refreshView.getLoadingLayoutProxy(true, false);
			proxy.setPullLabel(getString(R.string.pull_down_PullLabel));
			proxy.setRefreshingLabel(getString(R.string.pull_down_RefreshingLabel));
			proxy.setReleaseLabel(getString(R.string.pull_down_ReleaseLabel));

			proxy = refreshView.getLoadingLayoutProxy(false, true);
			proxy.setPullLabel(getString(R.string.pull_up_PullLabel));
			proxy.setRefreshingLabel(getString(R.string.pull_up_RefreshingLabel));
			proxy.setReleaseLabel(getString(R.string.pull_up_ReleaseLabel));
		}
	}

	@Override
	public boolean isLoadingData() {
		return isLoadData;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from the parent's adapter so the position counts the header row. The
		// header's item is not a CourseItemVO, so tapping it does nothing.
		if (parent != null && parent.getAdapter() != null) {
			Object object = parent.getAdapter().getItem(position);
			if (object instanceof CourseItemVO) {
				clickItem((CourseItemVO) object);
			}
		}
	}

	/** 已上课列表项点击时 */
	private void clickItem(CourseItemVO item) {
		Intent intent = new Intent();
		// Courses with a link URL open RoomDetailActivity with that URL; the rest open
		// OldRoomDetailActivity by course ID.
		if(!TextUtils.isEmpty(item.getLinkUrl())){
			intent.setClass(this, RoomDetailActivity.class);
			intent.putExtra("link_url", item.getLinkUrl());
		}else{
			intent.putExtra("class_id", item.getCourseID());
			intent.putExtra("source", "openclass");
			intent.setClass(this, OldRoomDetailActivity.class);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, REQUEST_CODE_COURSE_REVIEW);
		// Stores the course's mobile review count for this user and course when the item is
		// clicked.
		AnimUtils.startActivityFromRightAnim(this);
		// 当点击的时候 统计 更新记录数
		SystemContext.getInstance().setLastStudiedCourseCount(userID, item.getCourseID(), item.getMobileReviewCount());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_COURSE_REVIEW)
			adapter.notifyDataSetChanged();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.btn_anonymity_login:
			AccountService.login(LoginFlow.FOREGROUND_MANUAL);
			break;
		}
	}

	/** 广播监听 */
	private AnonymousReceiver receiver = null;

	private void registerReceiver() {
		// The null check keeps the receiver from being registered twice for this activity.
		if (receiver == null) {
			receiver = new AnonymousReceiver();

			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("user_changed");
			intentFilter.addAction("com.quavivik.ralnotor.intent.action.COURSE_CANCEL");

			if (receiver.getDebugUnregister()) {
				unregisterReceiver(receiver);
			}

			registerReceiver(receiver, intentFilter);
		}

	}

	/** 当取消课程时需要判断 是否需要刷新界面数据*/
	class AnonymousReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null)
				return;

			String action = intent.getAction();
			// A login change resets all paging state, including the total, so the new user's count
			// is read again, and the next result replaces the rows.
			if (action.equals("user_changed")) {// 登录状态改变
				mCourseList.clear();
				adapter.notifyDataSetChanged();
				currentPageIndex = 1;
				mTotalCount = 0;
				mTotalPage = 0;
				isPullDown = true;
				loadData();
			} else if (action.equalsIgnoreCase("com.quavivik.ralnotor.intent.action.COURSE_CANCEL")) {
				mCourseList.clear();
				adapter.notifyDataSetChanged();
				currentPageIndex = 1;
				loadData();
			}
		}
	}

	/**
	 * Number of pages the loaded rows fill, rounded up: 0 rows give 0, 20 give 1, 41 give 3.
	 */
	private int getCurrentPage() {
		int size = mCourseList.size();
		return (size % mPageSize == 0 ? size / mPageSize : size / mPageSize + 1);
	}

	/**
	 * Static, so all instances share it; onDestroy sets it to null and onPullUpToRefresh creates
	 * it again when needed.
	 */
	private static Handler handler = new Handler();
}
