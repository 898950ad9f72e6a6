/*
 * Shows the current user's orders in a pull-to-refresh list, fetched from the pay proxy 20 at a
 * time, or a login prompt for anonymous users. onResume loads the first page once, guarded by
 * isInit. A pull-down resets to page 1 and replaces the list, and a pull-up asks for the next page
 * and appends it. refreshData and loadFail then set the list mode by comparing the adapter's item
 * count with the server's total count: BOTH while more remain, PULL_FROM_START once all are
 * loaded. A broadcast receiver registered in init and unregistered in onDestroy forces a reload
 * after a user change, updates order flags in place and shows the login prompt.
 */
package com.quavivik.ralnotor.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavivik.android.common.utils.ToastUtils;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.adapter.MyOrderAdapter;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.listener.OnLoadDataListener;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.model.pay.OrderItemVO;
import com.quavivik.ralnotor.model.pay.OrderItemsVO;
import com.quavivik.ralnotor.model.pay.OrderVO;
import com.quavivik.ralnotor.module.login.LoginFlow;
import com.quavivik.ralnotor.services.AccountService;
import com.quavivik.ralnotor.utils.AnimUtils;
import com.quavivik.ralnotor.utils.DeviceUtils;
import com.quavivik.ralnotor.utils.ThreadTransformUtils;

import java.net.URLEncoder;

import toast.ToastHelper;

/**
 *
 * 个人-我的订单
 *
 */
public class MyOrderFragment extends BaseFragment implements
		OnLoadDataListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnPullEventListener<ListView>,
		PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {

	private Button btnLogin ;
	private ImageView mIvCat;
	private MyOrderAdapter mMyOrderAdapter = null;
	private PullToRefreshListView listView = null;
	private boolean isInit = false;
	private View emptyView = null;
	private TextView mTvNoResult = null;
	private View anonymousView = null; //匿名登录时显示的视图
	private final long st=0;
	/**
	 * Number of orders requested per page; sent with every getMyOrders call.
	 */
	private final int mPageSize = 20;
	/**
	 * 1-based page number of the last request; reset to 1 by a pull-down and incremented before
	 * each pull-up load.
	 */
	private int mCurrPage = 1;
	private int mTotalPage = 0;
	/**
	 * Total order count reported by the last successful response; 0 means no total is known since
	 * the last pull-down reset.
	 */
	private int mTotalCount = 0;
	/**
	 * Read by the success callback to choose between replacing the list (true) and appending a
	 * page (false).
	 */
	private boolean isPullDown = false;
	private StatusChangeBroadCast receiver = null;

	// 记录加载数据时当前登录用户的ID
	private int userID = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/*
	 * @Title: onResume
	 * 
	 * @Description: 我的订单页面刚创建或销毁后又显示时，进行匿名直接的判断
	 */
	@Override
	public void onResume() {
		super.onResume();

		// Anonymous users only get the login overlay; no orders are requested.
		if (!isLoginUser()) {
			// 匿名登陆
			// 把当前的VIEW VISIBLE ，然后把前面的VIEW INVISIBLE
			anonymousView.setVisibility(View.VISIBLE);

		} else {
			anonymousView.setVisibility(View.GONE);

			// 记录当前登陆用户的ID
			userID = getUserVO().getUserId();

			// Loads only on the first resume, or after a user_changed broadcast has cleared
			// isInit; the list is emptied first so another user's orders are not shown.
			if (!isInit) {
				mMyOrderAdapter.getMyOrderVOs().clear();
				mMyOrderAdapter.notifyDataSetChanged();
				// 从服务器获取最后的订单
				loadData(mCurrPage, mPageSize);

				// 标记位，判断是否加载过订单
				isInit = true;

			}// end if


		}// end if
	}

	/*
	 * @Title: onDestroy
	 * 
	 * @Description: 销毁时清除资源
	 */
	@Override
	public void onDestroy() {

		// 清除资源
		if (mMyOrderAdapter != null) {
			// The adapter is cleared and dropped before super.onDestroy, so later code that
			// reaches the adapter must null-check it.
			mMyOrderAdapter.clear();
			mMyOrderAdapter = null;
		}

		// 注销广播接收者
		if (receiver != null) {
			// Pairs with the registerReceiver call in init.
			getActivity().unregisterReceiver(receiver);
			receiver = null;
		}// end if

		super.onDestroy();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_my_order, container, false);
		init(view);
		return view;
	}

	@SuppressWarnings("static-access")
	private void init(View view) {

		// 1、通过findViewById初始化PullToRefreshListView的xml布局元素
		listView = (PullToRefreshListView) view.findViewById(R.id.list);
		mMyOrderAdapter = new MyOrderAdapter(getCurrentContext());

		// 3、进行listener事件的初始化
		listView.setOnPullEventListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);

		// 为了支持下拉刷新、与上拉加载更多功能，需要将该listview的模式修改为PullToRefreshBase.Mode.BOTH
		// 如果是原始的listview、它默认是PullToRefreshBase.Mode.DISABLED
		listView.setMode(PullToRefreshBase.Mode.BOTH);

		// 初始化匿名视图VIEW
		anonymousView = view.findViewById(R.id.ll_anonymity_container);
		btnLogin = (Button) view.findViewById(R.id.btn_anonymity_login);
		btnLogin.setOnClickListener(this);

		// The list shows this view while the adapter is empty; refreshData and loadFail set its
		// text and image.
		emptyView = view.findViewById(R.id.no_result_view);
		mTvNoResult = (TextView) emptyView.findViewById(R.id.search_no_result_text);
		mIvCat = (ImageView)emptyView.findViewById(R.id.iv_course_cat);
		listView.setEmptyView(emptyView);

		// 为列表赋值一个适配器Adapter
		listView.setAdapter(mMyOrderAdapter);

		// 5、添加登陆广播接收者，创建一个广播接收者对象，同时创建一个IntentFilter，添加监听的Action
		if (receiver == null) {
			// The null check means the receiver is registered at most once per fragment instance,
			// even if onCreateView runs again.
			receiver = new StatusChangeBroadCast();
			IntentFilter mFilter = new IntentFilter();
			// 添加监听的Action
			mFilter.addAction("user_changed");
			mFilter.addAction("order_status_changed");
			//增加匿名登录的广播接收
			mFilter.addAction("anonymous_login_notify");

			// /注销广播接收者
			if (receiver.getDebugUnregister()) {
				getActivity().unregisterReceiver(receiver);

			}

			// 注册广播接收者
			getActivity().registerReceiver(receiver, mFilter);
		}// end if

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {

		// With no network the tap only shows an error toast and the item is not read.
		if (!DeviceUtils.isNetwork(getCurrentContext())) {

			ToastHelper.makeText(getCurrentContext(),
					getString(R.string.load_net_error), Toast.LENGTH_SHORT)
					.show();

		} else {// 网络正常

			// 获取选中的订单的VO
			OrderItemVO vo = (OrderItemVO) adapterView.getAdapter().getItem(
					position);

			// Group orders open a URL in an external viewer; other orders only get a hint toast
			// from gotoOrderDetail.
			if (vo.isIsGroup()) {
				// 跳转到团购的页面
				gotoGroupBuy(vo.getOrderDetailUrl());
			} else {
				gotoOrderDetail(vo);
			}// end if

		}// end if

	}

	/**
	 * 跳转到订单详情页面
	 * 
	 * @param vo
	 */
	private void gotoOrderDetail(OrderItemVO vo) {
		// No navigation happens here; the order passed in is not read.
		ToastUtils.showShortToast(getActivity(), getResources().getString(
				R.string.go_order_detail_hint));
	}

	/**
	 * 进入团购
	 * 
	 * @param orderDetailUrl
	 */
	private void gotoGroupBuy(String orderDetailUrl) {

		// 拼接好的完整的URL地址
		String urlAddress = "";

		// The URL is the group-buy base address, then the URL-encoded access token, then "&url="
		// and the URL-encoded detail URL. Any exception, including a missing token or no activity
		// to handle ACTION_VIEW, is printed and swallowed, so the tap shows nothing.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		try {
			// 拼接好URL接口地址
			urlAddress = SystemContext.getInstance().getGroupBuyAddr()
					+ URLEncoder.encode(SystemContext.getInstance().getUserVo().getAccessToken(),
							"UTF-8") + "&url="
					+ URLEncoder.encode(orderDetailUrl, "UTF-8");

			Uri content_url = Uri.parse(urlAddress);
			intent.setData(content_url);
			startActivity(intent);
			// The cast assumes the current context is an Activity; a ClassCastException ends up in
			// the catch below.
			AnimUtils.startActivityFromRightAnim((Activity) getCurrentContext());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载数据
	 */
	private void loadData(int currPage, int pageSize) {
		// Stays true until a failure resets it; isLoadingData reports this flag.
		isLoadData = true;

		// The request carries the access token, page, page size and the userID recorded in
		// onResume, and the callback is wrapped by ThreadTransformUtils before it is passed in.
		ProxyFactory.getInstance()
				.getPayProxy()
				.getMyOrders(
						getUserVO().getAccessToken(),
						currPage,
						pageSize,
						userID,
						ThreadTransformUtils
								.CurrentThread2MainThread(new ProxyCallBack<OrderVO>() {
									@Override
									public void onSuccess(OrderVO data) {
										// isPullDown is read when the response arrives, not when
										// the request was made.
										refreshData(data, isPullDown);
									}

									@Override
									public void onFailure(Integer errorCode,
											String errorMsg) {
										loadFail();
									}
								}));
	}

	/**
	 * 刷新数据
	 * 
	 * @param result
	 * @param isPullDown
	 */
	private void refreshData(OrderVO result, boolean isPullDown) {

		// The response can arrive after the fragment is detached, when getString and the views can
		// no longer be used.
		if (!isAdded()) {
			return;
		}

		if (result == null || result.getOrderItemsVO() == null) {

			return;
		}

		// 总共有多少页面
		mTotalPage = result.getOrderItemsVO().getPageCount();

		// 总共多少条数据
		mTotalCount = result.getOrderItemsVO().getTotalCount();

		OrderItemsVO orderItemsVO = result.getOrderItemsVO();

		if (orderItemsVO.getList() != null && orderItemsVO.getList().size() > 0) {

			// A pull-down replaces the list with page 1. Otherwise the page is appended; for
			// example, 20 items plus page 2 gives 40.
			if (isPullDown) {

				mMyOrderAdapter.getMyOrderVOs().clear();
				mMyOrderAdapter.getMyOrderVOs().addAll(orderItemsVO.getList());
				mMyOrderAdapter.notifyDataSetChanged();

			} else {

				mMyOrderAdapter.getMyOrderVOs().addAll(orderItemsVO.getList());
				mMyOrderAdapter.notifyDataSetChanged();

			}// end if

		} else {

			// An empty page leaves the list unchanged and fills the empty view with the "no
			// orders" text and image.
			mTvNoResult.setVisibility(View.VISIBLE);
			mTvNoResult.setText(getString(R.string.my_order_empty));
			mIvCat.setImageDrawable(getResources().getDrawable(
					R.drawable.cat_no_data));
		}// end if

		// 刷新结束
		listView.onRefreshComplete();

		// 加载下一页
		if (mMyOrderAdapter.modelList.size() < mTotalCount) {
			// Example with 45 orders: after page 1 there are 20 < 45 items, so both pull
			// directions are enabled.
			listView.setMode(PullToRefreshBase.Mode.BOTH);
		}// end if

		if (mMyOrderAdapter != null
				&& mMyOrderAdapter.modelList != null
				&& mMyOrderAdapter.modelList.size() == mTotalCount) {
			// When page 3 brings the count to 45 == 45, only pull-down stays enabled, and since
			// mCurrPage is 3 > 1 an "all loaded" toast appears. If page 1 already holds
			// everything, no toast is shown.
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			if (mCurrPage > 1) {
				ToastHelper.makeText(getCurrentContext(),
						getString(R.string.tip_load_all_data),
						Toast.LENGTH_SHORT).show();
			}
		}// end if

	}

	/**
	 * 加载失败
	 */
	private void loadFail() {
		// Reset before the isAdded check, so the flag clears even when the fragment has been
		// detached.
		isLoadData = false;

		if (!isAdded()) {
			return;
		}

		// 刷新结束
		listView.onRefreshComplete();
		// 加载下一页
		if (mMyOrderAdapter.modelList.size() < mTotalCount) {
			// After a failed pull-down mTotalCount is 0, so count < 0 is false and only pull-down
			// is enabled.
			listView.setMode(PullToRefreshBase.Mode.BOTH);
		} else {
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
		// The message depends on current connectivity: a generic load failure or a network error.
		if (DeviceUtils.isNetwork(getCurrentContext())) {
			mTvNoResult.setText(getString(R.string.tips_load_fail));
		} else {
			mTvNoResult.setText(getString(R.string.load_net_error));
		}

		// With nothing listed, the message appears in the empty view. Otherwise the list stays
		// visible and the same message is shown as a toast.
		if (mMyOrderAdapter.getMyOrderVOs().size() == 0) {
			mTvNoResult.setVisibility(View.VISIBLE);
			mIvCat.setImageDrawable(getResources().getDrawable(
					R.drawable.cat_no_data));
		} else {
			mTvNoResult.setVisibility(View.GONE);

			if (!DeviceUtils.isNetwork(getCurrentContext())) {
				Toast.makeText(getCurrentContext(),
						getString(R.string.load_net_error), Toast.LENGTH_SHORT)
						.show();
			} else {
				ToastHelper.makeText(getCurrentContext(),
						getString(R.string.tips_load_fail), Toast.LENGTH_SHORT)
						.show();
			}// end if
		}
	}

	/**
	 * getLoadingLayoutProxy(true, false) addresses the header (pull-down) layout and (false, true)
	 * the footer (pull-up) layout; their labels are set each time a pull begins.
	 */
	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
		// 开始加载数据
		if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {

			// 下拉刷新
			ILoadingLayout pulldown = refreshView.getLoadingLayoutProxy(true,
					false);
			pulldown.setPullLabel(getString(R.string.pull_down_PullLabel));
			pulldown.setRefreshingLabel(getString(R.string.pull_down_RefreshingLabel));
			pulldown.setReleaseLabel(getString(R.string.pull_down_ReleaseLabel));

			// 上拉加载更多
			ILoadingLayout mPullUpLabel = refreshView.getLoadingLayoutProxy(
					false, true);
			mPullUpLabel.setPullLabel(getString(R.string.pull_up_PullLabel));
			mPullUpLabel.setRefreshingLabel(getString(R.string.pull_up_RefreshingLabel));
			mPullUpLabel.setReleaseLabel(getString(R.string.pull_up_ReleaseLabel));

		}// end if

	}

	/**
	 * 滚动到顶部
	 */
	public void scrollTop() {
		// The list does not exist until onCreateView has run.
		if (listView != null) {
			listView.scrollTop();
		}
	}

	public boolean isLoadingData() {
		return isLoadData;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		
		//下拉刷新
		refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
		// The caller disables pulling until the response or failure sets the mode again, and
		// clearing mTotalCount makes the next pull-up request a page without checking the total.
		mCurrPage = 1;
		mTotalCount = 0;
		isPullDown = true;
		loadData(mCurrPage, mPageSize);
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		
		//加载下一页
		if(mMyOrderAdapter != null && mMyOrderAdapter.modelList != null ){
			
			//上拉加载更多
			if(mTotalCount == 0){
				
				// With no known total, the next page is requested unconditionally.
				mCurrPage++;
				loadData(mCurrPage, mPageSize);
				return ;
			}
			
			// Example: 40 of 45 loaded, so page 3 is requested; at 45 of 45 no request is made.
			if(mMyOrderAdapter.modelList.size() < mTotalCount){
				
				mCurrPage++;
				loadData(mCurrPage, mPageSize);
				
			}else{
				
				//没有更多数据了
				listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				// No load was started, so the pull indicator is stopped here.
				listView.onRefreshComplete();
			 	ToastHelper.makeText(getCurrentContext(), getString(R.string.tip_load_all_data),Toast.LENGTH_SHORT).show();
			}
			
			// The next response from a pull-up appends rather than replaces.
			isPullDown = false;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the anonymous login button is handled: it starts a manual foreground login and
		// reports a BI click event.
		switch (v.getId()) {
		case R.id.btn_anonymity_login:
			//用户未登录。弹出登录框
			AccountService.login(LoginFlow.FOREGROUND_MANUAL);
			sendBIMyOrderLogin();
			break;
		default:
			break;
		}
	}

	/**
	 * setBIMyOrderLogin 我的订单登录 BI
	 */
	private void sendBIMyOrderLogin() {
		BIReportUtils.onEvent(getCurrentContext(), "myorder_loginclick",null);
	}

	/**
	 * 
	 * 状态改变广播
	 *
	 */
	class StatusChangeBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent != null) {

				String action = intent.getAction();
				Bundle bundle = intent.getExtras();
				// user_changed only clears isInit; the reload happens on the next onResume.
				if (action.equals("user_changed")) { 
					//重新初始化结果
					isInit = false;
				} else if (action.equals("order_status_changed")) { // 订单状态变化的广播

					// 得到订单ID
					String orderID = bundle.getString("order_id");
					// 得到订单状态的变化
					int orderStatusChangeValue = bundle.getInt("order_status_change_value",
							0);

					// Every listed order whose ID matches is updated: value 1 marks it cancelled,
					// 2 sets the bill flag, 3 clears it, and any other value, including the
					// default 0, changes nothing. The list is redrawn once after the loop, even
					// when nothing matched.
					OrderItemVO vo = null;
					for (int i = 0; i < mMyOrderAdapter.modelList.size(); i++) {

						vo = mMyOrderAdapter.modelList.get(i);
						if (vo.getOrderID().equals(orderID)) {

							if (orderStatusChangeValue == 1) {

								vo.setIsCancel(true);

							} else if (orderStatusChangeValue == 2) {

								vo.setIsBill(true);

							} else if (orderStatusChangeValue == 3) {

								vo.setIsBill(false);

							}

						}

					}
					mMyOrderAdapter.notifyDataSetChanged();
				} else if (action.equals("anonymous_login_notify")) {
					
					//匿名登陆
					//把当前的VIEW VISIBLE ，然后把前面的VIEW INVISIBLE
					anonymousView.setVisibility(View.VISIBLE);
					
				}// end if
			}// end if

		}// end onReceive

	}

}
