/*
 * Shows a web page inside a pull-to-refresh scroll view, with a search bar above it. onCreateView
 * inflates the layout through CordovaContext, which routes Cordova calls to this fragment, wires
 * the views, writes access-token cookies and reads the page URL. On resume a delayed runnable
 * starts one automatic refresh. The refresh listener either loads the URL or asks the page's
 * script to refresh. The script answers through the shared interfaceAPI into callBack, which ends
 * the refresh spinner and reports results.
 */
package com.quavivik.ralnotor.module.discover.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.quavivik.android.common.utils.JSONUtils;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.fragments.BaseWebFragment;
import com.quavivik.ralnotor.listener.OnScriptCallbackListener;
import com.quavivik.ralnotor.module.search.ui.ComplexSearchActivity;
import com.quavivik.ralnotor.utils.AnimUtils;
import com.quavivik.ralnotor.utils.DeviceUtils;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ralnotor.widget.ScriptInterfaceAPI;

import java.util.concurrent.ExecutorService;

import util.ToastHelper;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;
import org.json.JSONObject;

public class HotRecommendedGroupFragment extends BaseWebFragment implements OnScriptCallbackListener, OnClickListener,
                                                                            OnPullEventListener<ScrollView> {
	private final static String TAG = HotRecommendedGroupFragment.class.getSimpleName();
	private String mLinkUrl;
	private RelativeLayout mLlSearch;
	private TextView mTvSearch;
	
	/**
	 * Set true once loadDataRunnable has run, so onResume stops scheduling the automatic refresh;
	 * no shown code resets it.
	 */
	private boolean mIsRunnableExecuted = false ;
	/**
	 * A Handler built without a Looper binds to the thread that constructs the fragment, so
	 * loadDataRunnable runs there.
	 */
	private Handler handler = new Handler() ;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflating through this cloned inflater gives the layout's views a context that is also a
		// CordovaInterface delegating to this fragment.
		CordovaContext context = new CordovaContext(getActivity(), this);
		LayoutInflater innerInflater = inflater.cloneInContext(context);

		// rootView survives view recreation and is detached from its old parent first, because a
		// view with a parent cannot be added again. The init steps below still run every time, so
		// listeners and cookies are set again.
		if (rootView == null) {
			rootView = innerInflater.inflate(R.layout.fragment_hot_recommended, container, false);
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		initCordovaView(rootView);
		initLayoutView(rootView);
		loadWebViewData();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		
	}

	@Override
	public void onResume() {
		super.onResume();
		// removeCallbacks before postDelayed keeps at most one pending post. If onPause cancels it
		// before it runs, the flag is still false and the next resume schedules it again one
		// second later.
		if(handler != null && loadDataRunnable != null && !mIsRunnableExecuted){
			handler.removeCallbacks(loadDataRunnable) ;
			handler.postDelayed(loadDataRunnable, 1000) ;
		}
		
		// interfaceAPI is assigned in initLayoutView, which onCreateView runs before any resume,
		// so it is set by now.
		interfaceAPI.setOnScriptCallbackListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (handler != null && loadDataRunnable != null) {
			handler.removeCallbacks(loadDataRunnable);
		}
	}

	Runnable loadDataRunnable = new Runnable() {

		@Override
		public void run() {
			
			// setRefreshing() with no argument notifies the OnRefreshListener registered in
			// initLayoutView, so this starts the same load a manual pull would.
			mPullRefreshScrollView.setRefreshing() ;
			mIsRunnableExecuted = true ;
			
		}
	};
	

	@Override
	public void onClick(View v) {
		// The search container and its text field both open the same search screen.
		switch (v.getId()) {
		case R.id.rl_search:
		case R.id.search_edit:
			Intent intent = new Intent(getCurrentContext(), ComplexSearchActivity.class);
			startActivity(intent);
			if (getActivity() != null)
				AnimUtils.startActivityFromRightAnim(getActivity());
			break;
		default:
			break;
		}
	}

	@Override
	protected void executeShouldOverrideUrlLoading(WebView webView, String url) {
		
	}

	/**
	 * Wraps the activity as a Context while forwarding each CordovaInterface method to the wrapped
	 * instance, here the fragment.
	 */
	private class CordovaContext extends ContextWrapper implements CordovaInterface {
		CordovaInterface cordova;

		public CordovaContext(Context context, CordovaInterface ctx) {
			super(context);
			cordova = ctx;
		}

		public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
			cordova.startActivityForResult(command, intent, requestCode);
		}

		public void setActivityResultCallback(CordovaPlugin plugin) {
			cordova.setActivityResultCallback(plugin);
		}

		public Activity getActivity() {
			return cordova.getActivity();
		}

		public Object onMessage(String id, Object data) {
			return cordova.onMessage(id, data);
		}

		@Override
		public ExecutorService getThreadPool() {
			return cordova.getThreadPool();
		}
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ScrollView> refreshView,
			State state, Mode direction) {

	}

	@Override
	public void callBack(String javaScriptCall, String message) {
		LogUtils.d(TAG, "js callback comes");
		final Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mPullRefreshScrollView.onRefreshComplete();
			}
		});

		if (TextUtils.isEmpty(message)) {
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					ToastHelper.makeText(SystemContext.getInstance().getContext(), activity.getString(R.string.tip_net_connect), 0).show();
				}	
			});
			return;
		}

		if (javaScriptCall.equalsIgnoreCase("refreshHotGroupHomeResult")) {
			updateRefreshResult(message);
		}
	}

	private void initLayoutView(View v) {
		mPullRefreshScrollView.setMode(Mode.PULL_FROM_START);
		mPullRefreshScrollView.setScrollingWhileRefreshingEnabled(true);
		mPullRefreshScrollView.setOnPullEventListener(this);
		mPullRefreshScrollView.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Refresh can fire from the delayed runnable or a pull after detachment. isAdded
				// is tested first, so getActivity is non-null when isFinishing is called.
				if (!HotRecommendedGroupFragment.this.isAdded()
						|| HotRecommendedGroupFragment.this.getActivity().isFinishing()) {
					return;
				}

				// With a URL and isFirstLoad, the whole page loads. Otherwise the script is asked
				// through callClient to refresh, and its answer comes back through callBack.
				// Offline, the spinner stops at once. The first-load case swaps to the error page,
				// while later refreshes keep the content and only show a toast.
				if (!TextUtils.isEmpty(mLinkUrl) && isFirstLoad) {
					if (DeviceUtils.isNetwork(SystemContext.getInstance().getContext())) {
						LogUtils.d(TAG, "load url start:" + mLinkUrl);
						webView.loadUrl(mLinkUrl);
					} else {
						LogUtils.d(TAG, "load url without network:" + mLinkUrl);
						mPullRefreshScrollView.onRefreshComplete();
						webView.setVisibility(View.GONE);
						loadingPage.setVisibility(View.GONE);
						errorPage.setVisibility(View.VISIBLE);
					}
				} else {
					if (DeviceUtils.isNetwork(SystemContext.getInstance().getContext())) {
						LogUtils.d(TAG, "load js start");
						HotRecommendedGroupFragment.this.callClient("startRefreshHotGroupHome", null);
					} else {
						LogUtils.d(TAG, "load js without network");
						mPullRefreshScrollView.onRefreshComplete();
						ToastHelper.makeText(SystemContext.getInstance().getContext(), getString(R.string.load_net_error), 0).show();
					}
				}	
			}
			
		});

		mPullRefreshScrollView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		
		interfaceAPI = ScriptInterfaceAPI.getInstance();
		// Page JavaScript sees interfaceAPI as the global object named "mobile".
		webView.addJavascriptInterface(interfaceAPI, "mobile");
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);

		// At scrollY 0 the parent may intercept, so a downward drag becomes a pull-to-refresh;
		// otherwise the web view keeps the gesture and scrolls its content. Returning false leaves
		// normal event handling intact.
		webView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(webView.getScrollY() == 0){
					mPullRefreshScrollView.requestDisallowInterceptTouchEvent(false);
				}else{
					mPullRefreshScrollView.requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
		});
		
		webView.setSupportBack(true);

		mLlSearch = (RelativeLayout) v.findViewById(R.id.rl_search);
		mLlSearch.setOnClickListener(this);
		mTvSearch = (TextView) v.findViewById(R.id.search_edit);
		mTvSearch.setOnClickListener(this);
		
		LinearLayout linLayout = (LinearLayout) v.findViewById(R.id.sub_root_lin);
		linLayout.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		
	}
	
	private void loadWebViewData() {
		// Cookies are written before the page URL is read. Nothing is loaded here; loading waits
		// for onRefresh.
		setWebViewData();

		mLinkUrl = SystemContext.getInstance().getHotGroupUrl();
	}

	private void setWebViewData() {
		webView.clearHistory();
		webView.clearFormData();

		// Guests keep userId 0 and an empty token, which selects the cookie-removal branch below.
		int userId = 0;
		String userToken = "";
		if (isLoginUser()) {
			userId = SystemContext.getInstance().getUserVo().getUserId();
			userToken = SystemContext.getInstance().getUserVo().getAccessToken();
		}

		String mainCookieToken = String.format("access_token=%s;domain=.portal.example;path=/", userToken);
		String appCookieToken = String.format("access_token=%s;domain=.classroom.example;path=/", userToken);
		// createInstance must come before CookieSyncManager.getInstance(); sync() then persists
		// the changes.
		CookieSyncManager.createInstance(getActivity());
		CookieManager cookieManager = CookieManager.getInstance();
		// With no user, all cookies are removed, dropping any earlier session token. Otherwise the
		// same token is set as an access_token cookie at two addresses taken from SystemContext.
		if (userId == 0) {
			cookieManager.removeAllCookie();
			CookieSyncManager.getInstance().sync();
		} else {
			cookieManager.setAcceptCookie(true);
			String appTokenAddr = SystemContext.getInstance().getCTTokenAddr();
			String mainTokenAddr = SystemContext.getInstance().getHJTokenAddr();
			cookieManager.setCookie(mainTokenAddr, mainCookieToken);
			cookieManager.setCookie(appTokenAddr, appCookieToken);
			CookieSyncManager.getInstance().sync();
		}
	}
	
	private void updateRefreshResult(final String json){
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		// Parsing runs on the UI thread because it may show a toast. A code of 0 is treated as
		// success and does nothing. For example, {"code":1,"message":"x"} shows toast "x", and
		// {"code":1} shows nothing. Malformed JSON only prints a stack trace.
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					JSONObject result = new JSONObject(json);
					int code = JSONUtils.getInt(result, "code", null) ;
					if( code != 0 ){
						String message = JSONUtils.getString(result, "message", null);
						if (!TextUtils.isEmpty(message)) {
							ToastHelper.makeText(SystemContext.getInstance().getContext(), message, 0).show();
						}
					}
					
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
			}
		});
	}
}
