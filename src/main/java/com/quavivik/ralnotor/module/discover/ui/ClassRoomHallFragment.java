/*
 * Shows study hall categories as swipeable tabs, one SubRoomListFragment per language code, with a
 * search bar that opens the search screen. When the activity is created, it reads the cached
 * category list on a background executor and posts it to the main thread to fill the tabs. It then
 * always requests the list from the network. A valid response replaces the list, resets the
 * per-code fragment map, refreshes pager and indicator, rewrites the cache in the background and
 * may jump to a requested category. Page changes and becoming visible send analytics events.
 */
package com.quavivik.ralnotor.module.discover.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.common.HJExecutorManager;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.fragments.BaseFragment;
import com.quavivik.ralnotor.listener.OnLoadDataListener;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.module.search.ui.ComplexSearchActivity;
import com.quavivik.ralnotor.utils.AnimUtils;
import com.quavivik.ralnotor.utils.DeviceUtils;
import com.quavivik.ralnotor.utils.FileUtils;
import com.quavivik.ralnotor.utils.ThreadTransformUtils;
import com.quavivik.ralnotor.vo.StudyHallCategoryItemVo;
import com.quavivik.ralnotor.vo.StudyHallCategoryVo;
import com.quavivik.ralnotor.widget.ViewExpandAnimation;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TabPageIndicator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import util.ToastHelper;

public class ClassRoomHallFragment extends BaseFragment implements OnLoadDataListener, View.OnClickListener, SubRoomListFragment.OnSearchViewListener
{
	// 讲师大厅适配器

	class ClassRoomHallAdapter extends FragmentPagerAdapter
	{
		public ClassRoomHallAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public int getCount()
		{
			return mStudyHallCategoryItemVos.size();
		}

		/**
		 * Returns the hash of the language code, so FragmentPagerAdapter tags and finds an already
		 * added tab fragment by its code rather than its position. An empty code gives 0.
		 */
		@Override
		public long getItemId(int position)
		{
			String code = mStudyHallCategoryItemVos.get(position).getLangCode();
			return TextUtils.isEmpty(code) ? 0 : code.hashCode();
		}

		/**
		 * POSITION_NONE makes the pager drop and re-place every page on notifyDataSetChanged, so a
		 * reordered or replaced category list is shown in its new order.
		 */
		@Override
		public int getItemPosition(Object object)
		{
			return POSITION_NONE;
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			return mStudyHallCategoryItemVos.get(position).getLangName();
		}

		@Override
		public Fragment getItem(int position)
		{
			String langCode = mStudyHallCategoryItemVos.get(position).getLangCode();
			int langId = mStudyHallCategoryItemVos.get(position).getLangID();
			// A negative id is clamped to 0, and an empty code becomes the key "all". For example,
			// code "" with id -1 yields tag "all" and lang_id 0.
			if( langId < 0 ) 
			{
				langId = 0;
			}
			SubRoomListFragment allFragment = null;
			if ( TextUtils.isEmpty(langCode) )
			{
				langCode = "all";
			}
			// map must be non-null here. It starts null but is created whenever the list is
			// filled, and while the list is empty getCount is 0, so no page is built.
			if ( map.containsKey(langCode) )
			{
				allFragment = (SubRoomListFragment) map.get(langCode);
			}
			else
			{
				allFragment = new SubRoomListFragment(); 
				Bundle args = new Bundle();
				args.putString("tag", langCode);
				args.putInt("lang_id", langId);
				allFragment.setArguments(args);
				// Lets the child list show or hide this fragment's search bar through
				// showSearchView and hideSearchView.
				allFragment.setOnSearchViewListener(ClassRoomHallFragment.this);
				map.put(langCode, allFragment);
			}
			return allFragment;
			
		}
	}

	private Activity mActivity;
	private ClassRoomHallAdapter mAdapter = null;
	private TabPageIndicator mIndicator;
	private RelativeLayout mLlSearch;
	private TextView mTvSearch;
	private List<StudyHallCategoryItemVo> mStudyHallCategoryItemVos = new ArrayList<StudyHallCategoryItemVo>();
	private HashMap<String, SubRoomListFragment> map = null;
	/**
	 * True only while the first tab is selected; onPageSelected keeps it in step.
	 */
	private Boolean isFullScreen = true;
	private TextView textView = null;
	private View loadingView = null;
	private View msgView = null;
	private ViewPager mPager;
	private String mCate;
	/**
	 * Bound to the main looper so work started on the executor thread can post UI updates back.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public Boolean getIsFullScreen()
	{
		return isFullScreen;
	}

	public void setIsFullScreen(Boolean isVisiable)
	{
		this.isFullScreen = isVisiable;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// rootView is kept between calls, so views, adapter and indicator are built only on the
		// first call.
		if ( rootView == null )
		{
			rootView = inflater.inflate(R.layout.class_hall_list_center, null, false);
			mLlSearch = (RelativeLayout) rootView.findViewById(R.id.rl_search);
			mLlSearch.setOnClickListener(this);
			mTvSearch = (TextView) rootView.findViewById(R.id.search_edit);
			mTvSearch.setOnClickListener(this);
			
			mPager = (ViewPager) rootView.findViewById(R.id.vp_classhall_content);
			loadingView = rootView.findViewById(R.id.loading_view);
			msgView = rootView.findViewById(R.id.msg_view);
			textView = (TextView) msgView.findViewById(R.id.msg);
			textView.setText(getString(R.string.tip_courses_no_data));
			msgView.setVisibility(View.GONE);
			// 滑动导航条
			mIndicator = (TabPageIndicator) rootView.findViewById(R.id.tap_page_indicator);
			mAdapter = new ClassRoomHallAdapter(getChildFragmentManager());
			mPager.setAdapter(mAdapter);
			mIndicator.setViewPager(mPager);
			mIndicator.setOnPageChangeListener(onPageChangeListener);
		}
		else
		{
			// The cached rootView must be detached before it is returned, because a view that
			// still has a parent cannot be added to another. Only rootView leaves that parent.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
			{
				parent.removeView(rootView);
			}
		}
		isLoadData = true;
		return rootView;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		mActivity = activity;
	}
	@Override
	public void sendUmengCustomEvent(Context context,String eventId,int resId)
	{
		MobclickAgent.onEvent(context, eventId ,context.getString(resId) );
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Requires fragment arguments to be set; "cate" may be absent, which means no tab is
		// preselected.
		mCate = getArguments().getString("cate");
		// The cache file is read off the main thread, and the result is posted back by
		// initNativeData.
		HJExecutorManager.getInstance().execute(new Runnable() {
			@Override
			public void run()
			{
				initNativeData();
			}
		});

		// Reports the user's network state event only when the device is not on WiFi.
		if ( mActivity!=null && !DeviceUtils.isWIFINet(mActivity) )
		{
			sendUmengCustomEvent(mActivity, "user_network_state",R.string.event_7 );
		}
	}

	/**
	 * 初始化缓存数据并更新ui
	 */
	private void initNativeData()
	{
		final List<StudyHallCategoryItemVo> studyHallCategoryItemVos = readStudyHallCategory();
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The cache is rendered only if it is non-empty, but the network request always
				// follows. mCate is cleared after its first use so later reloads do not jump to
				// that tab again.
				if( studyHallCategoryItemVos != null && studyHallCategoryItemVos.size() > 0 )
				{
					renderNativeDataOnUi(studyHallCategoryItemVos);
				}
				if( !TextUtils.isEmpty(mCate) )
				{
					getStudyHallCategory(mCate);
					mCate = null;
				}
				else
				{
					getStudyHallCategory(null);
				}
			}
		});
	}

	private void renderNativeDataOnUi( List<StudyHallCategoryItemVo> studyHallCategoryItemVos )
	{
		// Fills the existing list object in place and creates a fresh map, so tabs are rebuilt for
		// the new codes before the adapter and indicator refresh.
		if( mStudyHallCategoryItemVos != null && mStudyHallCategoryItemVos.size() > 0 )
		{
			mStudyHallCategoryItemVos.clear();
		}

		mStudyHallCategoryItemVos.addAll(studyHallCategoryItemVos);
		map = new HashMap<String, SubRoomListFragment>(studyHallCategoryItemVos.size());
		
		mAdapter.notifyDataSetChanged();
		mIndicator.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(false);
	}

	protected void showMsg(String msg)
	{
		msgView.setVisibility(View.VISIBLE);
		textView.setText(msg);
		// Tapping the message retries the load without a target category.
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				getStudyHallCategory(null);
			}
		});
	}

	private void getStudyHallCategory(final String cate )
	{
		// When offline, the toast always appears, but the message view only appears if no tabs,
		// cached or loaded, are showing yet.
		if (!DeviceUtils.isNetwork(getCurrentContext()))
		{
			ToastHelper.makeText(getCurrentContext(), getCurrentContext().getString(R.string.load_net_error), 0).show();
			if( mStudyHallCategoryItemVos.size() == 0 ) {
				showMsg( getCurrentContext().getString(R.string.load_net_error) );
			}
			return;
		}
		ProxyFactory.getInstance().getStudyHallProxy()
				.getStudyHallCategory(
						ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<StudyHallCategoryVo>() {

							@Override
							public void onSuccess(StudyHallCategoryVo model)
							{
								loadSuccess(model, cate);
							}

							@Override
							public void onFailure(Integer errorType, String errorInfo)
							{
								// errorType 200 is ignored; any other value is reported through
								// loadFail(null).
								switch (errorType)
								{
								case 200:
									break;
								default:
									loadFail(null);
									break;
								}
							}
						}));
	}

	private void loadSuccess(StudyHallCategoryVo studyHallCategoryVo, String cate )
	{
		loadingView.setVisibility(View.GONE);
		// A null, failed (code != 0) or empty response returns early, leaving any cached tabs on
		// screen.
		if (studyHallCategoryVo == null || studyHallCategoryVo.getData() == null
				|| studyHallCategoryVo.getCode() != 0
				|| studyHallCategoryVo.getData().size() <= 0 )
		{
			return;
		}
		// Replaces the list reference with the response's own list, and the background cache write
		// below reads this field when it runs.
		mStudyHallCategoryItemVos = studyHallCategoryVo.getData();
		map = new HashMap<String, SubRoomListFragment>(mStudyHallCategoryItemVos.size());
		// A null context means the fragment is no longer attached, so the application context
		// supplies the message text instead.
		if (getCurrentContext() != null )
		{
			msgView.setVisibility(View.GONE);
			mAdapter.notifyDataSetChanged();
			mIndicator.notifyDataSetChanged();
			HJExecutorManager.getInstance().execute(new Runnable() {
				@Override
				public void run()
				{
					writeRoomCategory( mStudyHallCategoryItemVos );
				}
			});
			if( !TextUtils.isEmpty(cate) )
			{
				go2TargetFragment(cate);
			}
		}
		else
		{
			showMsg(SystemContext.getInstance().getContext().getString(R.string.tip_classes_no_data));
		}
	}

	private void loadFail(StudyHallCategoryVo studyHallCategoryVo)
	{
		loadingView.setVisibility(View.GONE);
		// The only caller here passes null, so only the toast below runs. Its text is the timeout
		// message when the network is up and the network error otherwise.
		if (studyHallCategoryVo != null)
		{
			if (studyHallCategoryVo.getData() != null && studyHallCategoryVo.getData().size() == 0)
			{
				showMsg(getCurrentContext().getString(R.string.tip_classes_no_data));
			}
		}

		if (DeviceUtils.isNetwork(getCurrentContext()))
		{
			ToastHelper.makeText(getCurrentContext(), getCurrentContext().getString(R.string.load_time_out), 0).show();
		}
		else
		{
			ToastHelper.makeText(getCurrentContext(), getCurrentContext().getString(R.string.load_net_error), 0).show();
		}
	}

	// 写分类的本地缓存
	private void writeRoomCategory( List<StudyHallCategoryItemVo> mStudyHallCategoryItemVos )
	{
		try
		{
			// Removes the legacy "room_category" file before writing. An IOException is only
			// printed, so the cache may stay stale.
			deleteOldCategoryFile();
			FileUtils.writeFile(SystemContext.getInstance().getContext(), "study_hall_category",
					mStudyHallCategoryItemVos,
					Context.MODE_PRIVATE);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	private List<StudyHallCategoryItemVo> readStudyHallCategory()
	{
		try
		{
			// The stored object is cast unchecked to the category list. On IOException this
			// returns null, which initNativeData treats as no cache.
			return (List<StudyHallCategoryItemVo>) FileUtils.readFile(SystemContext.getInstance().getContext(),
					"study_hall_category");
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 删除旧版本的课程类别文件 room_category
	 */
	private void deleteOldCategoryFile() {
		FileUtils.deleteFile(SystemContext.getInstance().getContext(), "room_category");
	}

	@Override
	public void showSearchView()
	{
		// The animation starts only when the bar is GONE, and in hideSearchView only when it is
		// VISIBLE, so repeated calls do not restart it.
		if (mLlSearch.getVisibility() == View.GONE)
		{
			ViewExpandAnimation animation = new ViewExpandAnimation(mLlSearch);
			mLlSearch.startAnimation(animation);
		}
	}

	@Override
	public void hideSearchView()
	{
		if (mLlSearch.getVisibility() == View.VISIBLE)
		{
			ViewExpandAnimation animation = new ViewExpandAnimation(mLlSearch);
			mLlSearch.startAnimation(animation);
		}
	}

	private final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener()
	{
		// Passes the language name as the "id" value, "slide" as "type" and the code as "category"
		// to sendClassHallFilter.
		@Override
		public void onPageSelected(int position)
		{
			StudyHallCategoryItemVo itemVo = mStudyHallCategoryItemVos.get(position);
			String typeName = itemVo.getLangName();
			String typeId = itemVo.getLangCode();
			sendClassHallFilter(typeName, "slide", typeId);
			if (position == 0)
			{
				setIsFullScreen(true);
			}
			else
			{
				setIsFullScreen(false);
			}
		}
		
		@Override
		public void onPageScrollStateChanged(int state) 
		{}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) 
		{}
	};

	/**
	 * getItem(0) builds or reuses the first category's tab fragment from map. It needs at least
	 * one category and an initialised map.
	 */
	@Override
	public boolean isLoadingData()
	{
		return ((OnLoadDataListener) mAdapter.getItem(0)).isLoadingData();
	}

	@Override
	public void onClick(View v)
	{
		// Both the search box and its container open the search screen with the slide-in animation
		// and log the same event.
		switch (v.getId())
		{
		case R.id.search_edit:
		case R.id.rl_search:
			startActivity(new Intent(getCurrentContext(), ComplexSearchActivity.class));
			if( mActivity != null )
			{
				AnimUtils.startActivityFromRightAnim(mActivity);
			}
			BIReportUtils.onEvent(getCurrentContext(), "click_tab_room_search", null);
			break;
		default:
			break;
		}
	}

	public void setCurrentTab(String cate)
	{
		// If categories are already loaded, the jump happens now. Otherwise they are fetched and
		// loadSuccess jumps once they arrive.
		if( mStudyHallCategoryItemVos != null && mStudyHallCategoryItemVos.size() > 0 ) {
			go2TargetFragment(cate);
		}
		else
		{
			getStudyHallCategory(cate);
		}
	}

	/**
	 * 跳转至目标分类fragment页
	 */
	private void go2TargetFragment(String cate )
	{
		// Scans the codes linearly, and cate must be non-null. For codes [en, ja] and cate "ja", i
		// becomes 1 and the indicator moves the pager there. It compares the raw code, not the
		// "all" key used by getItem. If the match is already current it returns without a toast;
		// if nothing matches it shows the no-type toast.
		boolean noFindType = true;
		for (int i = 0, size = mStudyHallCategoryItemVos.size(); i < size; i++)
		{
			StudyHallCategoryItemVo studyHallCategoryItemVo = mStudyHallCategoryItemVos.get(i);
			if (cate.equals(studyHallCategoryItemVo.getLangCode()))
			{
				noFindType = false;
				if ( mPager.getCurrentItem() == i )
				{
					return;
				}
				mIndicator.setCurrentItem(i);
				break;
			}
		}
		if (noFindType && mActivity != null)
		{
			ToastHelper.makeText(mActivity, mActivity.getString(R.string.no_type), 0).show();
		}
	}
	
	/**
	 * 统计讲师大厅分类查看量
	 */
	public static void sendClassHallFilter( String id, String typeName, String typeID)
	{
		// Sends the three values under the keys "id", "type" and "category" using the application
		// context, so it works without a fragment instance.
		HashMap<String, Object> hashMap  = new HashMap<>();
		hashMap.put("id", id);
		hashMap.put("type", typeName);
		hashMap.put("category", typeID);
		BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "classhall_filter",
				hashMap);
	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		// Only the transition to shown sends the display event.
		super.onHiddenChanged(hidden);
		//当前页面显示
		if (!hidden)
		{
			sendBIDiscoverTabRoomSegmentDisplay();
		}
	}

	private void sendBIDiscoverTabRoomSegmentDisplay() {
		BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "discover_tab_room_segment_display", null);
	}
}
