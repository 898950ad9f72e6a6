/*
 * Hosts the "my subscriptions" screen, a tabbed ViewPager whose pages are recycler-view fragments,
 * opened on a tab chosen by the caller through the "tab" extra. A double tap on the action bar
 * scrolls the current page back to its top. On every resume it asks the content proxy whether the
 * tab at index 2 needs a red dot, and clears the dot and reports a read when that tab is selected.
 * While the activity lives, a registered observer lets other components switch the tab, but only
 * while the screen still sits on the default tab.
 */
package com.quavivik.ralnotor.content.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.rxjava.ConcurrentPublisher;
import com.quavivik.ralnotor.content.R;
import com.quavivik.ralnotor.content.adapter.SubscribePagerAdapter;
import com.quavivik.ralnotor.content.notify.ContentUINotify;
import com.quavivik.ralnotor.content.notify.vo.SubscribeTabChangeNotifyVo;
import com.quavivik.ralnotor.core.base.AbsRecyclerViewFragment;
import com.quavivik.ralnotor.core.base.SlideActivity;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.ralnotor.widget.PagerSlidingTabStrip;

/**
 * 我的订阅Activity
 */
public class MySubscribeActivity extends SlideActivity implements View.OnClickListener
{
	/**
	 * Intent extra key holding the tab index to open; read in onCreate with a default of 0.
	 */
	private static final String KEY_TAB = "tab";
	private PagerSlidingTabStrip mTabStrip;
	private ViewPager mViewPager;
	private String[] mTabStrArray;
	private SubscribePagerAdapter mSubscribePagerAdapter;
	
	/**
	 * Double-tap state: the first and second ACTION_DOWN times, in milliseconds, and how many
	 * downs fell inside the current 500 ms window.
	 */
	private static final int DOUBLE_CLICK_INTERVAL = 500;
	private int mClickCount = 0;
	private long mFirstClickTime = 0;
	private long mLastClickTime = 0;
	/**
	 * Updated only by onPageSelected, so it stays 0 until the user or code changes the page.
	 */
	private int mCurrentTabPosition;
	
	/**
	 * 0 means the default tab; a notification can change it only while it is still 0.
	 */
	private int mAssignTab = 0;

	public static void start(Context context, int tab)
	{
		Intent in = new Intent(context, MySubscribeActivity.class);
		in.putExtra(KEY_TAB, tab);
		// Starting an activity from a non-activity context such as an application context needs
		// FLAG_ACTIVITY_NEW_TASK, and only an activity can play the slide-in animation.
		if (!(context instanceof Activity))
		{
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(in);
		if (context instanceof Activity)
		{
			AnimUtils.startActivityFromRightAnim((Activity) context);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cc_content_activity_my_subscribe);
		mAssignTab = getIntent().getIntExtra(KEY_TAB, 0);
		// The observer field is set by its initializer when the instance is built, so it is
		// non-null here; onDestroy removes it.
		ContentUINotify.getInstance().registerSubscribeTabChangeListener(observer);
		initView();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs on every resume, so the tab red dot reflects the server state each time the screen
		// comes back.
		getCourseRedDot();
	}

	@Override
	public void onClick(View view)
	{
		if (view.getId() == R.id.image_back)
		{
			onBackAction();
		}
	}

	private void initView()
	{
		View backBtn = findViewById(R.id.image_back);
		TextView textTitle = (TextView) findViewById(R.id.actionbar_title);
		View searchLayout = findViewById(R.id.search);
		
		textTitle.setText(R.string.cc_content_title_my_subscribe);
		View actionBarLayout = findViewById(R.id.action_bar);

		backBtn.setVisibility(View.VISIBLE);
		searchLayout.setVisibility(View.GONE);
		backBtn.setOnClickListener(this);
		actionBarLayout.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					// 清除多余连续点击导致的事件
					if (mFirstClickTime != 0 && System.currentTimeMillis() - mFirstClickTime >= 500)
					{
						mClickCount = 0;
					}
					
					mClickCount++;
					
					if (mClickCount == 1)
					{
						mFirstClickTime = System.currentTimeMillis();
					}
					else if (mClickCount == 2)
					{
						mLastClickTime = System.currentTimeMillis();
						// 如果是双击行为，则滚动至top
						if (mLastClickTime - mFirstClickTime < DOUBLE_CLICK_INTERVAL)
						{
							// Guards against a position beyond the adapter. Every page is cast to
							// AbsRecyclerViewFragment, so each adapter page must be one.
							if (mCurrentTabPosition < mSubscribePagerAdapter.getCount())
							{
								((AbsRecyclerViewFragment<?>) mSubscribePagerAdapter.getItem(mCurrentTabPosition)).scrollToPosition(0);
							}
						}
					}	
				}
				// Returning false leaves the touch unconsumed, so the action bar's own handling
				// still runs.
				return false;
			}
		});

		mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabPageIndicator);
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		mTabStrArray = getResources().getStringArray(R.array.cc_content_subscribe_tab);
		// The last argument is true only when the screen opened on the default tab.
		mSubscribePagerAdapter = new SubscribePagerAdapter(getSupportFragmentManager(), mTabStrArray, mAssignTab == 0);
		mViewPager.setAdapter(mSubscribePagerAdapter);
		// Keeps pages up to two positions away from the current one created, so fragments on those
		// tabs survive page switches.
		mViewPager.setOffscreenPageLimit(2);
		mTabStrip.setViewPager(mViewPager);
		mTabStrip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				mCurrentTabPosition = position;
				if (position == 1 )
				{
					BIReportHammer.create().buildEvent(MySubscribeActivity.this, "MySubscribe_CourseTab").commit();
				}
				else if (position == 2)
				{
					BIReportHammer.create().buildEvent(MySubscribeActivity.this, "MySubscribe_weike").commit();
					// The dot is cleared and the read reported only once per shown dot, since the
					// flag is reset before the report.
					if (mIsShowCourseRedDot)
					{
						mIsShowCourseRedDot = false;
						mTabStrip.updateRedDotTip(position, false);
						reportReadTime();
					}
				}
			}
		});
		// Only indexes 1 through length-1 move the pager; 0 and out-of-range values leave it on
		// the first page.
		if (mAssignTab > 0 && mAssignTab < mTabStrArray.length)
		{
			mViewPager.setCurrentItem(mAssignTab);
		}
	}

    /**
     * Last red-dot state for tab 2 from the server; consumed by onPageSelected.
     */
    private boolean mIsShowCourseRedDot;
    
    /**
     * Anonymous users send an empty token along with their user id. The result updates the dot on
     * tab index 2, and a failure leaves the dot as it was.
     */
    private void getCourseRedDot()
    {
        String token = CCAccountSDK.getInstance().isRegisterUser() ?
            CCAccountDataManager.getInstance().getAccessToken() : "";
            
        ProxyFactory.getInstance().getContentProxy().getCourseRedDot(token
            , CCAccountSDK.getInstance().getUserId(), 1, new ProxyCallBack<Boolean>()
        {
            @Override
            public void onFailure(Integer errorCode, String errorDesc)
            {
            }
            
            @Override
            public void onSuccess(Boolean isShow)
            {
                mIsShowCourseRedDot = isShow;
                mTabStrip.updateRedDotTip(2, isShow);
            }
        });
    }
    
    /**
     * Sends the read report without waiting on it, and both outcomes are ignored.
     */
    private void reportReadTime()
    {
        String token = CCAccountSDK.getInstance().isRegisterUser() ?
            CCAccountDataManager.getInstance().getAccessToken() : "";
            
        ProxyFactory.getInstance().getContentProxy().reportReadTime(token
            , CCAccountSDK.getInstance().getUserId(), 1, new ProxyCallBack<Boolean>()
        {
            @Override
            public void onFailure(Integer errorCode, String errorDesc)
            {
            }
            
            @Override
            public void onSuccess(Boolean hasReport)
            {
            }
        });
    }
	
	private void onBackAction()
	{
		finish();
		// The exit animation is applied after finish so it replaces the default transition.
		AnimUtils.finishActivityFromRightAnim(this);
	}
	
	@Override
	protected void onDestroy()
	{
		// Unregistering here stops the publisher from holding the observer, and through it this
		// activity, after destruction.
		ContentUINotify.getInstance().unregisterSubscribeTabChangeListener(observer);
		super.onDestroy();
	}
	
	/**
	 * Receives tab-change requests, for example the one the program fragment sends when its first
	 * page comes back empty.
	 */
	private ConcurrentPublisher.Observer<SubscribeTabChangeNotifyVo> observer = new ConcurrentPublisher.Observer<SubscribeTabChangeNotifyVo>()
	{
		@Override
		public void onNotify(SubscribeTabChangeNotifyVo data)
		{
			// Once a tab has been assigned, by the intent or by an earlier notification, later
			// requests are ignored. The index is checked only against the upper bound.
			if (mAssignTab == 0)
			{
				if (data != null && data.getAssignTab() < mTabStrArray.length)
				{
					mAssignTab = data.getAssignTab();
					mViewPager.setCurrentItem(mAssignTab);
				}	
			}
		}
	};
}
