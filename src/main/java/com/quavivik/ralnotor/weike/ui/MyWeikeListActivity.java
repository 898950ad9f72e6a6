/*
 * Shows a paged list of the user's own courses from CourseApi.getMyCourseList and lets each row be
 * edited, opened, shared, deleted, taken off shelf or released. Rows live in mCourseVoList, which
 * the adapter reads directly, so every change happens on the main thread and is followed by an
 * adapter notify call. Paging is tracked by mStart (next offset) and mTotal (server count), and
 * every request runs on the executor scheduler, delivers on the main thread and is held in one
 * CompositeDisposable cleared in onDestroy. Row actions start from a bottom sheet that records the
 * row in mCurrentOperatePosition, often pass through a confirm dialog, and are serialized by
 * mOperatingSignal; status pushes from a shared observable update single rows in place.
 */
package com.quavivik.ralnotor.weike.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.content.observable.CourseStatusChangeObservable;
import com.quavivik.ralnotor.business.content.vo.CourseStatusChangeNtfVo;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.core.widget.CustomTipView;
import com.quavivik.ralnotor.core.widget.LoadMoreFooterView;
import com.quavivik.ralnotor.course.common.remote.api.CourseApi;
import com.quavivik.ralnotor.course.common.remote.model.vo.CourseListVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.CourseShareVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.CourseVo;
import com.quavivik.ralnotor.course.common.remote.rxjava.consumer.BusinessConsumer;
import com.quavivik.ralnotor.course.common.remote.rxjava.function.RemoteResultFilter;
import com.quavivik.ralnotor.dialog.CCAlertConfirmDialog;
import com.quavivik.ralnotor.dialog.CCAlertDialog;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.model.CommonResultVo;
import com.quavivik.ralnotor.share.SharePopWindow;
import com.quavivik.ralnotor.share.ShareReportListener;
import com.quavivik.ralnotor.share.model.CCShareModel;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.ralnotor.weike.R;
import com.quavivik.ralnotor.weike.adapter.MyWeikeListAdapter;
import com.quavivik.ralnotor.weike.utils.WeikeSPHelper;
import com.quavivik.ralnotor.widget.BottomItemDialog;
import com.quavivik.ralnotor.widget.recyclerview.LoadMoreRecyclerView;
import com.quavivik.ralnotor.widget.recyclerview.listener.OnLoadMoreListener;
import com.quavivik.common.util.NetworkUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Acts as its own click listener, row-menu listener and java.util.Observer, so it is registered
 * with the course status observable in onCreate and removed from it in onDestroy.
 */
public class MyWeikeListActivity extends BaseActivity implements View.OnClickListener, MyWeikeListAdapter.OnClickMoreListener, Observer {
	private final String TAG = MyWeikeListActivity.class.getSimpleName();

	/**
	 * view
	 */
	private View mTvTitle;
	private View mBtnBack;
	private View mBtnHelpTip;
	private View mBtnCreate;
	private LoadMoreRecyclerView mWeikeRecyclerView;
	private ImageView mLoadView;
	private AnimationDrawable mLoadingDrawable;
	private CustomTipView mNetworkFailTipView;
	private View mEmptyTipView;

	private LoadMoreFooterView mLoadMoreFooterView;


	/**
	 * Holds whichever confirm or notice dialog is open; each method that shows one dismisses the
	 * previous one first, so at most one of these dialogs is on screen.
	 */
	private Dialog mTipDialog;

	/**
	 * course api
	 */
	private CourseApi mCourseApi;

	/**
	 * Change its contents in place (clear, addAll, remove) rather than assigning a new list,
	 * because the adapter keeps this same instance.
	 */
	private List<CourseVo> mCourseVoList = new ArrayList<>(); // 共享数据集,传递给adapter作为数据源.
	private MyWeikeListAdapter mMyWeikeListAdapter;

	// data
	private final int REQUEST_CODE_CREATE = 1;
	/**
	 * Request codes for the create, detail and edit screens; onActivityResult pairs each with its
	 * own expected result code before reloading.
	 */
	private final int REQUEST_CODE_COURSE_DETAIL = 2;
	private final int REQUEST_CODE_EDIT_COURSE = 3;
	/**
	 * Page size for every list request; with 45 courses the pages hold 20, 20 and 5 rows.
	 */
	private final int LIMIT = 20;
	/**
	 * Cap used to enable the create button: with mTotal at 50 the button is disabled, and one
	 * delete that brings it to 49 re-enables it.
	 */
	private final int COURSE_MAX = 50;

	/**
	 * Offset for the next page request: the rows fetched so far minus deletions. loadInitialData
	 * adds to it rather than assigning it, so resetView must zero it before a reload.
	 */
	private int mStart = 0;
	/**
	 * Server-reported course count, refreshed by every page and decremented on delete; it decides
	 * hasMore and whether create is enabled.
	 */
	private int mTotal = 0;

	// more action
	private BottomItemDialog mMoreActionDialog;
	private String mMoreActionItemEdit;
	private String mMoreActionItemGoDetail;
	private String mMoreActionItemShare;
	private String mMoreActionItemDelete;
	private String mMoreActionItemRemoveShelf;
	private String mMoreActionItemRelease;
	/**
	 * Labels of the bottom sheet currently built, in display order; the item listener maps a
	 * clicked index back to an action by comparing these strings.
	 */
	List<String> mMoreActionItems = new ArrayList<>();
	// operate flag
	private int mCurrentOperatePosition = -1;
	/**
	 * True while a share, delete, off-shelf or release request is pending; the menu and most row
	 * actions return early until a callback clears it.
	 */
	private boolean mOperatingSignal = false;

	// rxjava
	private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

	/**
	 * 进入我的微课列表页
	 */
	public static void start(Context context) {
		// The slide-in animation needs an Activity, so a plain context starts the list without it.
		Intent intent = new Intent(context, MyWeikeListActivity.class);
		context.startActivity(intent);
		if (context instanceof Activity) {
			AnimUtils.startActivityFromRightAnim((Activity) context);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features can only be requested before content is set, so content transitions are
		// enabled ahead of super.onCreate and setContentView; the help screen's shared-element
		// transition uses them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cc_weike_activity_my_weike_list);

		// Views and the adapter must exist before loadInitialData, which toggles them and fills
		// the list; the API service is created before that call for the same reason.
		initView();
		mCourseApi = CCRetrofit.createServiceWithTokenInterceptor(CourseApi.class);
		loadInitialData();
		initBottomDialogItemData();

		// Status pushes are applied in update(); onDestroy removes this observer so the shared
		// observable stops calling the finished activity.
		ProxyFactory.getInstance().getUINotifyProxy().getCourseStatusChangeObservable().addObserver(this);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		if (viewId == R.id.btn_back) {
			finish();
			AnimUtils.finishActivityFromRightAnim(this);
		} else if (viewId == R.id.btn_help) {
			showHelpTip();
		} else if (viewId == R.id.btn_create_weike) {
			// Debounces the create button so a double tap does not open two editor screens.
			if (FastClickLimitUtil.isFastClick()) {
				return;
			}

			goCreateWeike();
			BIReportHammer.create().buildEvent(this, "WeikeMake_add").commit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Each returning screen triggers a reload only on its own result code; resetView runs
		// first so mStart and the list start empty before loadInitialData adds to them.
		if (requestCode == REQUEST_CODE_CREATE) { // 从创建微课返回. 需要重新刷新数据.
			if (resultCode == 2) {
				resetView();
				loadInitialData();
			}
		} else if (requestCode == REQUEST_CODE_COURSE_DETAIL) { // 从微课详情返回.这里需要判断是否需要刷新.
			if (resultCode == 5) { // 这才是需要刷新的回复码
				// The detail screen reports whether anything changed; when nothing did, the
				// current list and scroll position are kept.
				boolean hasModifyCourseInfo = data.getBooleanExtra("has_modify_course_info", false);
				if (hasModifyCourseInfo) {
					resetView();
					loadInitialData();
				}
			}
		} else if (requestCode == REQUEST_CODE_EDIT_COURSE) {
			if (resultCode == 3) {
				resetView();
				loadInitialData();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels every pending list or action request so no callback touches views after the
		// activity is destroyed.
		mCompositeDisposable.clear();

		ProxyFactory.getInstance().getUINotifyProxy().getCourseStatusChangeObservable().deleteObserver(this);
		super.onDestroy();
	}

	@Override
	public void onClickItemMore(int position) {
		if (FastClickLimitUtil.isFastClick()) {
			return;
		}

		// Ignores stale positions and taps while another action is pending, so the menu is only
		// built for a row that exists.
		if (position < 0 || position >= mCourseVoList.size() || mOperatingSignal) {
			return;
		}

		mCurrentOperatePosition = position;
		showMoreActionDialog(mCourseVoList.get(position));
	}

	@Override
	public void onItemClicked(int position) {
		if (FastClickLimitUtil.isFastClick()) {
			return;
		}

		// Opens the teacher detail screen for the tapped row; its result comes back under
		// REQUEST_CODE_COURSE_DETAIL.
		goCourseDetail(mCourseVoList.get(position).getCourseId());
	}

	@Override
	public void update(Observable o, final Object arg) {
		// 收到课程状态变更通知,刷新对应条目.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (o instanceof CourseStatusChangeObservable && arg != null) {
					CourseStatusChangeNtfVo statusChangeNtfVo = (CourseStatusChangeNtfVo) arg;
					long willBeChangedCourseId = statusChangeNtfVo.getCourseId();
					CourseVo target = null;
					int targetIndex = -1;
					// Linear search for the first row with the pushed course id; a course that is
					// not in the loaded pages is ignored.
					for (int i = 0; i < mCourseVoList.size(); i++) {
						CourseVo temp = mCourseVoList.get(i);
						if (willBeChangedCourseId == temp.getCourseId()) {
							target = temp;
							targetIndex = i;
							break;
						}
					}

					if (target != null) {
						// Only the status field of the existing row object changes, and
						// notifyItemChanged redraws that one row without rebuilding the list.
						target.setCourseStatus(statusChangeNtfVo.getCourseStatus());
						mMyWeikeListAdapter.notifyItemChanged(targetIndex); // 刷新指定的Item
					}
				}
			}
		});
	}

	private void initView() {
		mBtnBack = findViewById(R.id.btn_back);
		mBtnHelpTip = findViewById(R.id.btn_help);
		mBtnCreate = findViewById(R.id.btn_create_weike);
		mTvTitle = findViewById(R.id.tv_title);

		mBtnBack.setOnClickListener(this);
		mBtnHelpTip.setOnClickListener(this);
		mBtnCreate.setOnClickListener(this);

		mWeikeRecyclerView = findViewById(R.id.weike_recyclerview);
		LinearLayoutManager llManager = new LinearLayoutManager(this);
		llManager.setOrientation(LinearLayoutManager.VERTICAL);
		mWeikeRecyclerView.setLayoutManager(llManager);

		// 加载更多的情况
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mLoadMoreFooterView = new LoadMoreFooterView(this);
		mLoadMoreFooterView.setLayoutParams(params);

		mMyWeikeListAdapter = new MyWeikeListAdapter(mCourseVoList);
		mMyWeikeListAdapter.setFooterView(mLoadMoreFooterView);
		mMyWeikeListAdapter.setOnClickMoreListener(this);
		mWeikeRecyclerView.setAdapter(mMyWeikeListAdapter);
		// Next-page loads are triggered by the recycler view; onLoadSuccess tells it through
		// setHasMore and setLoading whether another page remains.
		mWeikeRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadNextPageData();
			}
		});

		mLoadMoreFooterView.setOnRetryListener(new LoadMoreFooterView.OnRetryListener() {
			@Override
			public void onRetry() {
				// 重新加载数据.
				loadNextPageData();
			}
		});

		mLoadView = findViewById(R.id.loading_view);
		// The loading image's drawable must be an AnimationDrawable; it is started and stopped
		// around the first-page load.
		mLoadingDrawable = (AnimationDrawable) mLoadView.getDrawable();

		mNetworkFailTipView = findViewById(R.id.network_fail_tip);
		mEmptyTipView = findViewById(R.id.empty_tip);

		// The network error view retries the first page, not the next one.
		mNetworkFailTipView.setOnActionListener(new CustomTipView.OnTipViewActionListener() {
			@Override
			public void onActionButtonClicked() {
				loadInitialData();
			}
		});
	}

	// 重置视图和数据显示
	private void resetView() {
		// After this, the next loadInitialData counts mStart up from zero; the list stays hidden
		// until that load succeeds.
		mStart = 0;
		mCourseVoList.clear();
		mMyWeikeListAdapter.notifyDataSetChanged();

		mWeikeRecyclerView.setVisibility(View.GONE);
	}

	private void initBottomDialogItemData() {
		// Labels are read once, so showMoreActionDialog and the item listener compare the same
		// String values.
		mMoreActionItemEdit = getString(R.string.cc_weike_action_item_edit_course);
		mMoreActionItemGoDetail = getString(R.string.cc_weike_action_item_go_detail);
		mMoreActionItemShare = getString(R.string.cc_weike_action_item_share);
		mMoreActionItemDelete = getString(R.string.cc_weike_action_item_delete);
		mMoreActionItemRemoveShelf = getString(R.string.cc_weike_action_item_remove_from_shelf);
		mMoreActionItemRelease = getString(R.string.cc_weike_action_item_release_shelf);
	}

	// 加载初始数据
	private void loadInitialData() {
		// Shows the spinner, hides the error view and marks the list as loading before the first
		// page (offset 0, LIMIT rows) is requested.
		mLoadView.setVisibility(View.VISIBLE);
		mNetworkFailTipView.setVisibility(View.GONE);
		mLoadingDrawable.start();
		mWeikeRecyclerView.setLoading(true);

		mCompositeDisposable.add(
			mCourseApi.getMyCourseList(0, LIMIT)
				.subscribeOn(HJExecutorManager.executeScheduler()) // 在指定线程订阅
				.observeOn(AndroidSchedulers.mainThread())
				.map(new RemoteResultFilter<CourseListVo>())
				.subscribe(new Consumer<CourseListVo>() {
					@Override
					public void accept(CourseListVo courseListVo) throws Exception {
						mLoadingDrawable.stop();
						mLoadView.setVisibility(View.GONE);
						// An empty or missing page shows the empty view and leaves the list
						// hidden; the create button and footer are not touched in that case.
						if (courseListVo == null || courseListVo.getItems() == null || courseListVo.getItems().size() <= 0) {
							// show empty
							mEmptyTipView.setVisibility(View.VISIBLE);
						} else {
							// Example: 20 items with a total of 45 give mStart 20 and hasMore
							// true; any total of 50 or more also disables create.
							mTotal = courseListVo.getTotal();
							mStart += courseListVo.getItems().size();
							mCourseVoList.clear();
							mCourseVoList.addAll(courseListVo.getItems());
							mMyWeikeListAdapter.notifyDataSetChanged();
							mWeikeRecyclerView.setVisibility(View.VISIBLE);

							boolean hasMore = mTotal > mCourseVoList.size();

							mBtnCreate.setEnabled(mTotal < COURSE_MAX);
							onLoadSuccess(hasMore);
							mNetworkFailTipView.setVisibility(View.GONE);
							mEmptyTipView.setVisibility(View.GONE);
						}

						// Help opens automatically after the first-page response, empty or not;
						// showHelpTip clears the first-use flag, so this happens only once.
						if (WeikeSPHelper.getIsFirstUseWeike(MyWeikeListActivity.this)) { // 首次使用微课时自动显示帮助
							showHelpTip();
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable e) {
						// On failure only the error view appears; its action button calls
						// loadInitialData again.
						mLoadingDrawable.stop();
						mLoadView.setVisibility(View.GONE);
						mNetworkFailTipView.setVisibility(View.VISIBLE);
					}
				})
		);
	}

	// 加载下一页数据.
	private void loadNextPageData() {
		// Flags the recycler view as loading while the page at offset mStart is fetched; both
		// outcomes clear the flag.
		mWeikeRecyclerView.setLoading(true);

		mCompositeDisposable.add(
			mCourseApi.getMyCourseList(mStart, LIMIT)
				.subscribeOn(HJExecutorManager.executeScheduler()) // 在指定线程订阅
				.observeOn(AndroidSchedulers.mainThread()) // 在主线程运行观察者的代码.
				.map(new RemoteResultFilter<CourseListVo>())
				.subscribe(new Consumer<CourseListVo>() {
					@Override
					public void accept(CourseListVo courseListVo) throws Exception {
						// An empty page ends paging even if mTotal claimed more rows.
						if (courseListVo == null || courseListVo.getItems() == null || courseListVo.getItems().size() <= 0) {
							// 没有更多数据
							onLoadSuccess(false);
						} else {
							mTotal = courseListVo.getTotal();
							// New rows are appended and only that range is notified; e.g. 20 rows
							// plus a page of 5 inserts positions 20 to 24 and moves mStart from 20
							// to 25.
							int insertStart = mCourseVoList.size();
							mCourseVoList.addAll(courseListVo.getItems());
							mMyWeikeListAdapter.notifyItemRangeInserted(insertStart, courseListVo.getItems().size());
							mStart += courseListVo.getItems().size();

							boolean hasLoadMode = mTotal > mCourseVoList.size();

							onLoadSuccess(hasLoadMode);
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable e) {
						// A failure leaves the list, mStart and mTotal unchanged, so a retry asks
						// for the same page.
						onLoadNextPageFail();
					}
				})
		);
	}

	/**
	 * Shared ending of the first-page and next-page loads: clears the loading flag and sets the
	 * footer to LOADING when more rows remain, or NO_MORE otherwise.
	 */
	private void onLoadSuccess(boolean hasLoadMore) {
		mWeikeRecyclerView.setHasMore(hasLoadMore); // 标识可以下拉加载
		mWeikeRecyclerView.setLoading(false); // 标识完成加载
		LoadMoreFooterView.LoadStatus loadStatus = hasLoadMore ? LoadMoreFooterView.LoadStatus.LOADING : LoadMoreFooterView.LoadStatus.NO_MORE;
		mLoadMoreFooterView.setFooterStatus(loadStatus);
	}

	private void onLoadNextPageFail() {
		mWeikeRecyclerView.setLoading(false); // 标识完成加载
		// The footer turns into a retry button wired to loadNextPageData.
		mLoadMoreFooterView.setFooterStatus(LoadMoreFooterView.LoadStatus.RETRY);
	}

	/**
	 * Maps a bottom-sheet click to its action by label, because the item list varies with course
	 * status; the trailing cancel label matches no branch and does nothing here. Every action uses
	 * the position recorded when the sheet opened.
	 */
	private BottomItemDialog.OnItemClickListener mOnItemClickListener = new BottomItemDialog.OnItemClickListener() {
		@Override
		public void onItemClick(int position) {
			String itemName = mMoreActionItems.get(position);
			if (mMoreActionItemShare.equals(itemName)) { // 分享
				shareCourse(mCurrentOperatePosition);
			} else if (mMoreActionItemDelete.equals(itemName)) { // 删除
				showDeleteCheckDialog(mCurrentOperatePosition);
			} else if (mMoreActionItemRemoveShelf.equals(itemName)) { // 下架
				showOffShelfCheckDialog(mCurrentOperatePosition);
			} else if (mMoreActionItemRelease.equals(itemName)) { // 上架
				prepareRelease(mCurrentOperatePosition);
			} else if (mMoreActionItemEdit.equals(itemName)) { // 修改课程信息.
				goEditWeike(mCurrentOperatePosition);
			} else if (mMoreActionItemGoDetail.equals(itemName)) {
				goWeikeDetail(mCurrentOperatePosition);
			}
		}
	};

	// 显示底部更多操作面板
	private void showMoreActionDialog(CourseVo courseVoItem) {
		if (courseVoItem == null) {
			return;
		}

		// Rebuilt on every open. Example: status 10 gives Edit, Detail, Share, Delete, Remove from
		// shelf, Cancel; any other status gives Edit, Delete, Release, Cancel.
		mMoreActionItems.clear();
		// 结合微课当前状态和要求.需要显示不同的操作条目. 包含上架和下架状态.
		mMoreActionItems.add(mMoreActionItemEdit);
		if (10 == courseVoItem.getCourseStatus()) {
			mMoreActionItems.add(mMoreActionItemGoDetail);
			mMoreActionItems.add(mMoreActionItemShare);
		}
		mMoreActionItems.add(mMoreActionItemDelete);

		if (10 == courseVoItem.getCourseStatus()) {
			mMoreActionItems.add(mMoreActionItemRemoveShelf);
		} else {
			mMoreActionItems.add(mMoreActionItemRelease);
		}

		mMoreActionItems.add(getString(R.string.cc_pubres_action_cancel));

		BottomItemDialog.Builder builder = new BottomItemDialog.Builder()
			.setContext(this)
			.setItems(mMoreActionItems)
			.setLineHeight(5)
			.setOnItemClickListener(mOnItemClickListener);

		// A sheet that is already showing is dismissed before the field is replaced, so only one
		// is on screen.
		if (mMoreActionDialog != null && mMoreActionDialog.isShowing()) {
			mMoreActionDialog.dismiss();
		}

		mMoreActionDialog = builder.build();
		mMoreActionDialog.show();
	}

	// 分享
	private void shareCourse(final int position) {
		// Fetches share data for the row, then opens the share window through the two-argument
		// overload; a null result or an error only shows a toast.
		if (position < 0 || position >= mCourseVoList.size() || mOperatingSignal) {
			return;
		}
		final CourseVo courseVoItem = mCourseVoList.get(position);

		mOperatingSignal = true;
		// Here the result filter map runs before observeOn, so it executes on the executor thread
		// rather than the main thread.
		mCompositeDisposable.add(
			mCourseApi.getShareModel(courseVoItem.getCourseId(), 1)
				.subscribeOn(HJExecutorManager.executeScheduler())
				.map(new RemoteResultFilter<CourseShareVo>())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<CourseShareVo>() {
					@Override
					public void accept(CourseShareVo courseShare) throws Exception {
						mOperatingSignal = false;
						if (courseShare != null) {
							shareCourse(mCurrentOperatePosition, courseShare);
						} else {
							ToastUtils.showShortToast(MyWeikeListActivity.this, R.string.cc_weike_share_data_fail);
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						mOperatingSignal = false;
						ToastUtils.showShortToast(MyWeikeListActivity.this, R.string.cc_weike_share_data_fail);
					}
				})
		);
	}

	// 删除微课.
	private void deleteCourse(final int position) {
		// The network check comes first, so an offline delete only shows a toast and never sets
		// mOperatingSignal.
		if (!NetworkUtils.isNetWorkAvailable(this)) {
			ToastUtils.showShortToast(this, R.string.cc_pubres_network_error_tip);
			return;
		}

		if (position < 0 || position >= mCourseVoList.size() || mOperatingSignal) {   // 非法操作
			return;
		}

		mOperatingSignal = true;
		final CourseVo courseVoItem = mCourseVoList.get(position);

		mCompositeDisposable.add(
			mCourseApi.deleteCourse(courseVoItem.getCourseId())
				.subscribeOn(HJExecutorManager.executeScheduler())
				.map(new RemoteResultFilter<CommonResultVo<Boolean>>())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<CommonResultVo<Boolean>>() {
					@Override
					public void accept(CommonResultVo<Boolean> booleanCommonResultVo) throws Exception {
						mOperatingSignal = false;
						// Only a non-null result whose value is true counts as a delete; anything
						// else, or a request error, shows the retry toast and keeps the row.
						if (booleanCommonResultVo != null && booleanCommonResultVo.getResult()) {
							// Removing a row also lowers the next-page offset and the total by
							// one, so the next page starts at the right course.
							mCourseVoList.remove(position);
							mMyWeikeListAdapter.notifyDataSetChanged();
							--mStart;
							--mTotal;
							mBtnCreate.setEnabled(mTotal < COURSE_MAX);
							// 判断下，如果删除的是当前已显示的所有微课中最后剩余的，那么隐藏列表显示空页面.同时如果删除后没有显示全部数据，那么自动加载下一页的数据.
							int courseCount = mCourseVoList.size();
							if (courseCount == 0) {
								mWeikeRecyclerView.setVisibility(View.GONE);
								mEmptyTipView.setVisibility(View.VISIBLE);
							}

							// Refills a short list: e.g. after deleting down to 9 rows with mTotal
							// 30, the page at offset mStart is loaded; with 0 rows the empty view
							// shows instead.
							if (courseCount > 0 && courseCount < 10 && courseCount < mTotal) {
								loadNextPageData();
							}
						} else {
							showActionFailToast();
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						mOperatingSignal = false;
						showActionFailToast();
					}
				})
		);
	}

	// 下架
	private void removeCourseFromShelf(final int position) {
		if (!NetworkUtils.isNetWorkAvailable(this)) {
			ToastUtils.showShortToast(this, R.string.cc_pubres_network_error_tip);
			return;
		}

		if (position < 0 || position >= mCourseVoList.size() || mOperatingSignal) {   // 非法操作
			return;
		}

		final CourseVo courseVoItem = mCourseVoList.get(position);

		// 修改课程的状态为下架状态.
		courseVoItem.setCourseStatus(-10);

		// The row already holds -10 when updateCourse sends it; success paths keep that value and
		// redraw the row, while failure paths write 10 back.
		mOperatingSignal = true;
		mCompositeDisposable.add(
			mCourseApi.updateCourse(courseVoItem.getCourseId(), courseVoItem)
				.subscribeOn(HJExecutorManager.executeScheduler())
				.map(new RemoteResultFilter<CommonResultVo<Boolean>>())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<CommonResultVo<Boolean>>() {
					@Override
					public void accept(CommonResultVo<Boolean> booleanCommonResultVo) throws Exception {
						mOperatingSignal = false;
						if (booleanCommonResultVo != null && booleanCommonResultVo.getResult()) {
							mMyWeikeListAdapter.notifyItemChanged(position); // 刷新下position位置
							ToastUtils.showShortToast(MyWeikeListActivity.this, R.string.cc_weike_course_remove_from_shelf_success_tip);
						} else {
							courseVoItem.setCourseStatus(10);
							showActionFailToast();
						}
					}
				}, new BusinessConsumer() { // 兼容重复操作但是请求成功的情况.
					@Override
					public void onFail(int status, String message) {
						mOperatingSignal = false;
						// Per the note above, this one server status code is handled like a true
						// result, so the row keeps its new status.
						if (status == -3150067) {
							mMyWeikeListAdapter.notifyItemChanged(position); // 刷新下position位置
							ToastUtils.showShortToast(MyWeikeListActivity.this, R.string.cc_weike_course_remove_from_shelf_success_tip);
						} else {
							courseVoItem.setCourseStatus(10);
							showActionFailToast();
						}
					}
				}));
	}

	// 上架
	private void releaseCourse(final int position) {
		if (position < 0 || position >= mCourseVoList.size() || mOperatingSignal) {   // 非法操作
			return;
		}

		final CourseVo courseVoItem = mCourseVoList.get(position);

		if (!NetworkUtils.isNetWorkAvailable(this)) {
			ToastUtils.showShortToast(this, R.string.cc_pubres_network_error_tip);
			return;
		}

		// The row's prior status is saved before 10 is written, so any failure restores exactly
		// what the row held.
		final int originStatus = courseVoItem.getCourseStatus();
		// 修改课程的状态为上架状态.
		courseVoItem.setCourseStatus(10);

		mOperatingSignal = true;
		mCompositeDisposable.add(
			mCourseApi.updateCourse(courseVoItem.getCourseId(), courseVoItem)
				.subscribeOn(HJExecutorManager.executeScheduler())
				.map(new RemoteResultFilter<CommonResultVo<Boolean>>())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<CommonResultVo<Boolean>>() {
					@Override
					public void accept(CommonResultVo<Boolean> booleanCommonResultVo) throws Exception {
						mOperatingSignal = false;
						if (booleanCommonResultVo != null && booleanCommonResultVo.getResult()) {
							mMyWeikeListAdapter.notifyItemChanged(position); // 刷新下position位置
							ToastUtils.showShortToast(MyWeikeListActivity.this, R.string.cc_weike_course_release_success_tip);
						} else {
							courseVoItem.setCourseStatus(originStatus);
							showActionFailToast();
						}
					}
				}, new BusinessConsumer() { // 兼容重复操作但是请求成功的情况.
					@Override
					public void onFail(int status, String message) {
						mOperatingSignal = false;
						// As in the off-shelf path, this one server status code is treated like a
						// successful release.
						if (status == -3150065) {
							mMyWeikeListAdapter.notifyItemChanged(position); // 刷新下position位置
							ToastUtils.showShortToast(MyWeikeListActivity.this, R.string.cc_weike_course_release_success_tip);
						} else {
							courseVoItem.setCourseStatus(originStatus);
							showActionFailToast();
						}
					}
				}));
	}

	// 去创建微课页面
	private void goCreateWeike() {
		// Edit type 0 opens the editor in create mode; a result code of 2 on return reloads the
		// list.
		Intent intent = new Intent(this, WeikeEditActivity.class);
		intent.putExtra("weike_edit_type", 0);
		startActivityForResult(intent, REQUEST_CODE_CREATE);
		AnimUtils.startActivityFromRightAnim(this);
	}

	// 去修改微课信息页面
	private void goEditWeike(int position) {
		if (!NetworkUtils.isNetWorkAvailable(this)) {
			ToastUtils.showShortToast(this, R.string.cc_pubres_network_error_tip);
			return;
		}

		if (position < 0 || position >= mCourseVoList.size() || mOperatingSignal) {
			return;
		}

		Intent intent = new Intent(this, WeikeEditActivity.class);
		// Edit type 1 with the course id opens the same editor for an existing course; a result
		// code of 3 reloads the list.
		intent.putExtra("courseId", mCourseVoList.get(position).getCourseId());
		intent.putExtra("weike_edit_type", 1);
		startActivityForResult(intent, REQUEST_CODE_EDIT_COURSE);
		AnimUtils.startActivityFromRightAnim(this);
	}

	// 去课程详情页面
	private void goWeikeDetail(int position) {
		if (position < 0 || position >= mCourseVoList.size() || mOperatingSignal) {
			return;
		}
		// Opens the student-facing view without a request code, so returning from it never reloads
		// the list.
		WeikeInfoForStudentActivity.start(this, mCourseVoList.get(position).getCourseId());
	}

	// 显示微课帮助
	private void showHelpTip() {
		Intent intent = new Intent(this, WeikeHelpActivity.class);
		// On first use the help screen opens with a shared-element transition from the help button
		// under the name helper_test, the default window animation is suppressed, and the flag is
		// cleared so later opens start plainly.
		if (WeikeSPHelper.getIsFirstUseWeike(this)) { // 转场动画
			intent.putExtra("weike_is_first_show_help", true);
			startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this,
				mBtnHelpTip, "helper_test").toBundle());
			overridePendingTransition(0, 0);
			WeikeSPHelper.putIsFirstUseWeike(this, false);
		} else {
			intent.putExtra("weike_is_first_show_help", false);
			startActivity(intent);
		}
	}

	// 上架失败提示弹框
	private void showReleaseFailDialog() {
		// Shown by prepareRelease when the course has no lessons; its only button closes it.
		if (mTipDialog != null && mTipDialog.isShowing()) {
			mTipDialog.dismiss();
		}

		mTipDialog = new CCAlertConfirmDialog.Builder()
			.setTitle(getString(R.string.cc_weike_release_fail))
			.setMessage(getString(R.string.cc_weike_release_fail_msg))
			.setSureText(getString(R.string.cc_pubres_action_known)) // 知道了
			.setDialogListener(new CCAlertConfirmDialog.OnDialogListener() {
				@Override
				public void onPositive(DialogInterface confirmDialog) {
					confirmDialog.dismiss();
				}
			}).create(this);

		mTipDialog.show();
	}

	// 显示上架确认弹框
	private void showReleaseConfirmDialog() {
		if (mTipDialog != null && mTipDialog.isShowing()) {
			mTipDialog.dismiss();
		}

		mTipDialog = new CCAlertDialog.Builder()
			.setTitle(getString(R.string.cc_weike_release_course))
			.setMessage(getString(R.string.cc_weike_release_course_msg))
			.setSureText(getString(R.string.cc_weike_action_item_release_shelf)) // 上架
			.setCancelText(getString(R.string.cc_pubres_action_cancel)) // 取消
			.setDialogListener(new CCAlertDialog.OnDialogListener() {
				@Override
				public void onPositive(DialogInterface confirmDialog) {
					// Confirm runs the release for the recorded row; cancel forgets the row.
					releaseCourse(mCurrentOperatePosition);
					confirmDialog.dismiss();
				}

				@Override
				public void onNegative(DialogInterface confirmDialog) {
					mCurrentOperatePosition = -1;
					confirmDialog.dismiss();
				}
			})
			.create(this);

		mTipDialog.show();
	}

	// 上架微课
	private void prepareRelease(final int position) {

		// Position, pending action and network are checked before any dialog appears; a
		// lessonCount above 0 is required to offer the release confirmation.
		if (position < 0 || position >= mCourseVoList.size() || mOperatingSignal) {   // 非法操作
			return;
		}

		CourseVo courseVoItem = mCourseVoList.get(position);

		if (!NetworkUtils.isNetWorkAvailable(this)) {
			ToastUtils.showShortToast(this, R.string.cc_pubres_network_error_tip);
			return;
		}

		if (courseVoItem.getLessonCount() > 0) { // 显示发布确认弹框
			showReleaseConfirmDialog();
		} else { // 显示上架失败提示.
			showReleaseFailDialog();
		}
	}

	// 显示删除微课确认弹框.
	private void showDeleteCheckDialog(final int position) {
		// Only range-checked here; deleteCourse checks mOperatingSignal and the network again when
		// the user confirms.
		if (position < 0 || position >= mCourseVoList.size()) {
			return;
		}

		if (mTipDialog != null && mTipDialog.isShowing()) {
			mTipDialog.dismiss();
		}

		mTipDialog = new CCAlertDialog.Builder()
			.setTitle(getString(R.string.cc_weike_delete_course))
			.setMessage(getString(R.string.cc_weike_delete_course_msg_format, mCourseVoList.get(position).getCourseName()))
			.setSureText(getString(R.string.cc_pubres_action_delete)) // 删除
			.setCancelText(getString(R.string.cc_pubres_action_cancel)) // 取消
			.setDialogListener(new CCAlertDialog.OnDialogListener() {
				@Override
				public void onPositive(DialogInterface confirmDialog) {
					// deleteCourse removes the row only in its async callback, so the report right
					// after still finds the course at this position.
					deleteCourse(mCurrentOperatePosition);
					biReportDeleteDialogAction(mCurrentOperatePosition, true);
					confirmDialog.dismiss();
				}

				@Override
				public void onNegative(DialogInterface confirmDialog) {
					// The report must run before the position is reset to -1, or its range check
					// would skip it.
					biReportDeleteDialogAction(mCurrentOperatePosition, false);
					mCurrentOperatePosition = -1;
					confirmDialog.dismiss();
				}
			})
			.create(this);

		mTipDialog.show();
	}

	// 显示下架微课确认弹框.
	private void showOffShelfCheckDialog(final int position) {
		if (position < 0 || position >= mCourseVoList.size()) {
			return;
		}

		if (mTipDialog != null && mTipDialog.isShowing()) {
			mTipDialog.dismiss();
		}

		mTipDialog = new CCAlertDialog.Builder()
			.setTitle(getString(R.string.cc_weike_off_shelf_course))
			.setMessage(getString(R.string.cc_weike_off_shelf_course_msg_format, mCourseVoList.get(position).getCourseName()))
			.setCancelText(getString(R.string.cc_pubres_action_cancel)) // 取消
			.setSureText(getString(R.string.cc_weike_action_item_remove_from_shelf)) // 下架
			.setDialogListener(new CCAlertDialog.OnDialogListener() {
				@Override
				public void onPositive(DialogInterface confirmDialog) {
					// Same order as the delete dialog: the off-shelf event is reported while the
					// position is still valid.
					removeCourseFromShelf(mCurrentOperatePosition);
					biReportOffDialogAction(mCurrentOperatePosition, true);
					confirmDialog.dismiss();
				}

				@Override
				public void onNegative(DialogInterface confirmDialog) {
					biReportOffDialogAction(mCurrentOperatePosition, false);
					mCurrentOperatePosition = -1;
					confirmDialog.dismiss();
				}
			})
			.create(this);

		mTipDialog.show();
	}

	/**
	 * Builds the share model from the server data with share type 108 and extra text made of the
	 * title, a space and the link, e.g. title A and link B give "A B". BI parameters are attached
	 * only for an in-range position; the window opens either way.
	 */
	private void shareCourse(int position, CourseShareVo courseShareVo) {
		if (courseShareVo == null) {
			return;
		}

		CCShareModel shareModel = new CCShareModel();
		shareModel.shareTitle = courseShareVo.getTitle();
		shareModel.description = courseShareVo.getContent();
		shareModel.imageUrl = courseShareVo.getImgUrl();
		shareModel.link = courseShareVo.getShareUrl();
		shareModel.type = 108;
		String extra = shareModel.shareTitle + " " + shareModel.link;

		ShareReportListener shareReportListener = new ShareReportListener(getApplicationContext());
		if(position>=0&&position<mCourseVoList.size()){
			CourseVo courseVoItem = mCourseVoList.get(position);

			HashMap<String, Object> extraParams = new HashMap<String, Object>();
			extraParams.put("type", "weike");
			extraParams.put("subtype", "course");
			extraParams.put("url", courseShareVo.getShareUrl());
			extraParams.put("weikeid", courseVoItem.getCourseId());
			extraParams.put("weiketitle", courseVoItem.getCourseName());

			shareReportListener.setExtraBiParams(extraParams);
		}


		SharePopWindow.Builder builder = new SharePopWindow.Builder();
		//分享窗口
		builder.setActivity(MyWeikeListActivity.this)
			.setShareTitle(getString(R.string.cc_weike_share_course_title))
			.setShareModel(shareModel)
			.setReportListener(shareReportListener)
			.setExtra(extra);

		SharePopWindow sharePopWindow = builder.build();
		sharePopWindow.create();
		sharePopWindow.show();
	}

	// 去微课详情页面
	private void goCourseDetail(long courseId) {
		Intent intent = new Intent(this, WeikeInfoForTeacherActivity.class);
		intent.putExtra("courseId", courseId);
		startActivityForResult(intent, REQUEST_CODE_COURSE_DETAIL);
		AnimUtils.startActivityFromRightAnim(this);
	}

	// 动作失败提示
	private void showActionFailToast() {
		ToastUtils.showShortToast(this, getString(R.string.cc_pubres_network_retry_tip));
	}

	// 删除微课确认弹框按钮点击回调
	private void biReportDeleteDialogAction(int position, boolean canDetele) {
		// Sends WeikeMake_all_detele with opition 1 for confirm and 0 for cancel; an out-of-range
		// position sends nothing.
		if (position < 0 || position >= mCourseVoList.size()) {
			return;
		}
		CourseVo courseVoItem = mCourseVoList.get(position);

		BIReportHammer.create().buildEvent(this, "WeikeMake_all_detele")
			.addExtData("weikeid", courseVoItem.getCourseId())
			.addExtData("weiketitle", courseVoItem.getCourseName())
			.addExtData("opition", canDetele ? 1 : 0)
			.commit();
	}

	// 下架微课确认弹框按钮点击回调
	private void biReportOffDialogAction(int position, boolean canDetele) {
		// Same report shape as the delete dialog, under the WeikeMake_all_off event.
		if (position < 0 || position >= mCourseVoList.size()) {
			return;
		}
		CourseVo courseVoItem = mCourseVoList.get(position);

		BIReportHammer.create().buildEvent(this, "WeikeMake_all_off")
			.addExtData("weikeid", courseVoItem.getCourseId())
			.addExtData("weiketitle", courseVoItem.getCourseName())
			.addExtData("opition", canDetele ? 1 : 0)
			.commit();
	}
}
