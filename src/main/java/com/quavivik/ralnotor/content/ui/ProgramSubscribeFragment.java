/*
 * Shows the user's subscribed programmes as a paged list on top of AbsRecyclerViewFragment, which
 * drives requests through onRequest and reads the shared mDatas list. The footer view stays 1dp
 * tall until the list has fully loaded, then grows to 50dp to show a help tip that opens a web
 * FAQ. A first page that comes back null or empty can, when the tab-change flag was passed in, ask
 * the hosting activity to switch to tab 1. Subscription changes reported by an Observable only set
 * a flag, and the list reloads on the next onResume. Tapping an item logs an analytics event,
 * clears its update badge and routes to the programme screen.
 */
package com.quavivik.ralnotor.content.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCContentRouter;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.content.observable.ProgrammeSubscribeObservable;
import com.quavivik.ralnotor.business.content.vo.ProgrammeItemVo;
import com.quavivik.ralnotor.business.content.vo.ProgrammeListVo;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.content.R;
import com.quavivik.ralnotor.content.adapter.ProgramSubscribeAdapter;
import com.quavivik.ralnotor.content.notify.ContentUINotify;
import com.quavivik.ralnotor.content.notify.vo.SubscribeTabChangeNotifyVo;
import com.quavivik.ralnotor.core.base.AbsRecyclerViewFragment;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.widget.InterceptSwipeRefreshLayout;
import com.quavivik.ralnotor.widget.LoadingStatusLayout;
import com.quavivik.common.util.ArrayUtils;
import com.quavivik.common.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * ProgramSubscribe
 */
public class ProgramSubscribeFragment extends AbsRecyclerViewFragment<ProgrammeItemVo> implements Observer, ProgramSubscribeAdapter.OnRecyclerClickListener,
		View.OnClickListener
{
	private ProgramSubscribeAdapter mProgramSubscribeAdapter;
	/**
	 * Number of items asked for per request.
	 */
	private final int PAGE_SIZE = 20;
	/**
	 * Offset sent with each request together with the timeline cursor.
	 */
	private int mStart = 0;
	/**
	 * Shared by the adapter and the base class through getItems, so it must stay the same list
	 * instance.
	 */
	private List<ProgrammeItemVo> mDatas = new ArrayList<ProgrammeItemVo>();
	/**
	 * Set by the observable callback and consumed in onResume, so a burst of changes causes a
	 * single refresh.
	 */
	private boolean isNeedRefresh = false;

	/**
	 * Help-tip footer, kept 1dp high until showLoadCompleteStatus enlarges it.
	 */
	private View mFooterView;

	/**
	 * Whether an empty first page may trigger the request to switch to tab 1.
	 */
	private boolean mSubscribeTabChange;
	private static final String STRING_SUBSCRIBE_TAB_CHANGE_MODEL = "subscribe_tab_change";

	/**
	 * 创建对象
	 */
	public static ProgramSubscribeFragment newInstance(boolean subscribeTabChange)
	{
		ProgramSubscribeFragment fragment = new ProgramSubscribeFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean(STRING_SUBSCRIBE_TAB_CHANGE_MODEL, subscribeTabChange);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// With no arguments the flag stays false, so no tab switch is ever requested.
		if (getArguments() != null)
		{
			mSubscribeTabChange = getArguments().getBoolean(STRING_SUBSCRIBE_TAB_CHANGE_MODEL, false);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected int getLayoutResourceId()
	{
		return R.layout.cc_content_fragment_subcribe_program;
	}

	@Override
	protected void initializeView()
	{
		mLoadingStatusLayout = (LoadingStatusLayout) mRootView.findViewById(R.id.cc_content_program_status_view_layout);
		InterceptSwipeRefreshLayout mRefreshLayout = (InterceptSwipeRefreshLayout) mRootView
				.findViewById(R.id.cc_content_program_layout_swipe_refresh);
		// Pull-to-refresh is turned off for this list.
		mRefreshLayout.setEnabled(false);
		mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.cc_content_program_recycler_view);
		// Screen-wide and 1dp high, so the footer takes almost no space while more pages may still
		// load.
		mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.cc_content_footer_course_not_found, null);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DisplayUtils.getScreenSize().x, DisplayUtils.dp2px(1));
		mFooterView.setLayoutParams(layoutParams);
		mFooterView.findViewById(R.id.course_not_found_tip).setOnClickListener(this);
		// The empty-state layout carries its own copy of the help tip, handled by the same
		// onClick.
		mLoadingStatusLayout.findViewById(R.id.empty_course_not_found_tip).setOnClickListener(this);
	}

	@Override
	protected RecyclerView.Adapter getAdapter()
	{
		// Built each time the base class asks, wiring this fragment as the click listener and
		// attaching the footer.
		mProgramSubscribeAdapter = new ProgramSubscribeAdapter(getActivity(), mDatas);
		mProgramSubscribeAdapter.setOnRecyclerClickListener(this);
		mProgramSubscribeAdapter.setFooterView(mFooterView);
		return mProgramSubscribeAdapter;
	}

	@Override
	protected List<ProgrammeItemVo> getItems()
	{
		return mDatas;
	}

	@Override
	protected void onRequest(final long timeline)
	{
		// Non-registered users are sent an empty token with their user id.
		String accessToken = CCAccountSDK.getInstance().isRegisterUser() ? CCAccountDataManager.getInstance().getAccessToken() : "";
		ProxyFactory.getInstance().getContentProxy().getMySubscribeList(accessToken, CCAccountSDK.getInstance().getUserId(), timeline,
				mStart, PAGE_SIZE, ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<ProgrammeListVo>()
		{
			@Override
			public void onSuccess(ProgrammeListVo result)
			{
				if (result != null)
				{
					// The second argument is true only when the server's remain count equals 1.
					ProgramSubscribeFragment.this.onSuccess(result.getProgrammeList(), result.getRemainCount() == 1, result.getLastTimeline());
				}
				else
				{
					// A null body is turned into a failure with code 10000 at the same timeline.
					ProgramSubscribeFragment.this.onFailure(timeline, 10000, "server data error");
				}
				// Only the first page (the default timeline) can trigger a tab switch, and that
				// includes a null result.
				if (timeline == DEFAULT_TIME_LINE)
				{
					changeSubscribeTab(result);
				}
			}

			@Override
			public void onFailure(Integer errorCode, String errorDesc)
			{
				ProgramSubscribeFragment.this.onFailure(timeline, errorCode, errorDesc);
			}
		}));
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Registration here pairs with deleteObserver in onDestroy, so changes reported while the
		// fragment is paused or stopped still set the refresh flag.
		super.onCreate(savedInstanceState);
		// 注册监听事件
		ProxyFactory.getInstance().getUINotifyProxy().getProgrammeSubscribeObservable().addObserver(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The flag is cleared after refreshData is called, so the next resume does not reload
		// again.
		if (isNeedRefresh)
		{
			refreshData();
			isNeedRefresh = false;
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		ProxyFactory.getInstance().getUINotifyProxy().getProgrammeSubscribeObservable().deleteObserver(this);
	}

	@Override
	public void update(Observable o, Object arg)
	{
		// Notifications from other Observable types are ignored.
		if (o instanceof ProgrammeSubscribeObservable)
		{
			isNeedRefresh = true;
		}
	}

	@Override
	public void onItemClick(View v)
	{
		// The adapter stores the item position as the view tag. It is checked against the list
		// size before use.
		int pos = (Integer) v.getTag();
		if (!ArrayUtils.isEmpty(mDatas) && pos < mDatas.size())
		{
			ProgrammeItemVo data = mDatas.get(pos);
			if (data != null)
			{
				// The num field is 1-based, so the first item reports "1"; reddot reflects the
				// badge before it is cleared.
				BIReportHammer.create().buildEvent(getActivity(), "mysubprograms_item_click")
						.addExtData("userid", CCAccountSDK.getInstance().getUserId()).addExtData("source", "android")
						.addExtData("menuid", String.valueOf(data.getProgrammeId())).addExtData("reddot", data.isUpdate() ? "1" : "0")
						.addExtData("num", String.valueOf(pos + 1)).commit();
				// The badge is cleared locally and the row redrawn before navigation, without a
				// server call here.
				if (data.isUpdate())
				{
					mDatas.get(pos).setIsUpdate(0);
					notifyItemChanged(pos);
				}
				// Navigation is skipped when no content router service is registered.
				CCContentRouter contentRouter = BridgeServiceManager.getInstance().getService(CCContentRouter.class);
				if (contentRouter != null)
				{
					contentRouter.gotoProgrammeActivity(getActivity(), data.getProgrammeId());
				}
			}
		}
	}

	@Override
	protected String getPath()
	{
		return "https://www.host.example/fake_url/jump_from_app?source=2.6.2";
	}

	@Override
	protected boolean showLoadCompleteStatus()
	{
		// Called when no more pages remain. The footer grows to 50dp so its tip becomes visible,
		// and a RecyclerView.LayoutParams is created if it has none.
		ViewGroup.LayoutParams layoutParams = mFooterView.getLayoutParams();
		if (layoutParams == null)
		{
			layoutParams = new RecyclerView.LayoutParams(DisplayUtils.getScreenSize().x, DisplayUtils.dp2px(50));
		}
		else
		{
			layoutParams.height = DisplayUtils.dp2px(50);
		}

		mFooterView.setLayoutParams(layoutParams);

		return super.showLoadCompleteStatus();
	}

	private void changeSubscribeTab(ProgrammeListVo result)
	{
		// Fires only when the fragment was created with the flag and the first page was null or
		// had no programmes.
		if (mSubscribeTabChange && (result == null || ArrayUtils.isEmpty(result.getProgrammeList())))
		{
			// new Handler() binds to the calling thread's Looper; the 300 ms delay gives the
			// activity time to settle before the tab request arrives.
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					SubscribeTabChangeNotifyVo notifyVo = new SubscribeTabChangeNotifyVo();
					// Asks for tab index 1; the activity applies it only if its own assigned tab
					// is still 0.
					notifyVo.setAssignTab(1);
					ContentUINotify.getInstance().notifySubscribeTabChange(notifyVo);
				}
			}, 300);
		}
	}

	/**
	 * 处理点击事件
	 */
	@Override
	public void onClick(View view)
	{
		// Both help tips open the same web page, built from a configured base address plus a fixed
		// FAQ path.
		if (view.getId() == R.id.course_not_found_tip || view.getId() == R.id.empty_course_not_found_tip)
		{
			String urlFormat = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6", "")
					+ "faq/100462";
			CCBrowserSDK.getInstance().startWebActivity(getActivity(), "", urlFormat);
		}
	}
}
