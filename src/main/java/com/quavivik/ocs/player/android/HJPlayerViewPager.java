/*
 * Wraps the bundled ViewPager around an HJPlayerPagerAdapter so that forward paging obeys the
 * adapter's canNext rule. Touch settling, programmatic jumps, drag starts and page selection all
 * check canFlyToNext and, when it fails, hold the page and ask the adapter for its
 * notifyDoTaskFirst message. Drags and arrow keys set the adapter's user-scroll flag before the
 * page changes, and touch downs over NoTapRange or NoDragRange children of the current page are
 * left to those children. setAdapter must receive an HJPlayerPagerAdapter; with any other adapter,
 * every check sees no adapter and setCurrentItem does nothing.
 */
package com.quavivik.ocs.player.android;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quavivik.ocs.player.debug.DebugInfo;
import com.quavivik.ocs.player.ui.view.page.PageView;
import com.quavivik.ocs.player.utils.thirdparty.viewpager.ViewPager;

public class HJPlayerViewPager extends ViewPager {

	private boolean mInNODragRange = true;
	private boolean mInNOTapRange = true;
	private HJPlayerPagerAdapter mAdapter;

	public HJPlayerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, null);
        init();
    }
	
	private void init(){
		setOnPageChangeListener(onPageChangeListener);
	}
	
	@Override
	public void setAdapter(PagerAdapter adapter){
		// Only this adapter type is kept for the checks; other adapters still reach the pager.
		if(adapter instanceof HJPlayerPagerAdapter){
			mAdapter = (HJPlayerPagerAdapter)adapter;
		}
		super.setAdapter(adapter);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            //判断点击点是否是屏蔽范围
            mInNODragRange = touchInNODragRange(ev);
            mInNOTapRange = touchInNOTapRange(ev);
            // Returning false on the down event keeps the pager from taking the gesture at its
            // start; later events of the gesture go to the superclass as usual.
            if(mInNODragRange || mInNOTapRange){
            	return false;
            }
            break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			// A selection ahead of the current item while the next page is blocked only triggers
			// the notice; it does not undo the selection.
			if(position > getCurrentItem() && ! canFlyToNext()){
				//禁止翻页
				onFlyToDisabledNext();
			}
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
			// State 1 marks the adapter so that its next setPrimaryItem sends seek messages.
			if(1 == state){
				//设置用户滑动页面标记
				if(null != mAdapter){
					mAdapter.setUserScrollFlag(true);
				}
			}
		}
	};
	
	@Override
    protected boolean canScroll(View child, boolean checkV, int dx, int x, int y) {
		boolean result = super.canScroll(child, checkV, dx, x, y);
		// For a negative dx over a page view while forward turns are blocked, reporting the child
		// as scrollable keeps the pager from starting its own drag; other cases keep the
		// superclass answer.
		if(dx < 0 && child instanceof PageView){
			if(!canFlyToNext()){
				//向左滑动,下一页不可翻时,交由子视图处理
				return true;
			}
			return result;
		}
		return result;
    }
	
	@Override
    public boolean arrowScroll(int direction) {
		// Arrow-key paging counts as user scrolling as well.
		if(mAdapter != null){
			mAdapter.setUserScrollFlag(true);
		}
		return super.arrowScroll(direction);
    }
	
	@Override
	public int reDetermineTargetPage(int currPage){
		int curPage = getCurrentItem();
		if(currPage > curPage && ! canFlyToNext()){
			//禁止翻页
			currPage = curPage;
			onFlyToDisabledNext();
		}
		return currPage;
	}
	
	@Override
	public void setCurrentItem(int item) {
		setCurrentItem(item, true);
	}
	
	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		// With no HJPlayerPagerAdapter every jump is ignored, not just forward ones; otherwise
		// backward jumps always pass.
		if(null == mAdapter){
			return;
		}
	    int curPage = getCurrentItem();
		if(item > curPage && ! canFlyToNext()){
			//禁止翻页
			onFlyToDisabledNext();
			return;
		}
		super.setCurrentItem(item, smoothScroll);
	}
	
	/**
	 * 是否可以飞向下一页
	 */
	private boolean canFlyToNext(){
		// canNext checks only the page right after the current one, so a jump several pages ahead
		// is judged by that page alone.
		return null != mAdapter && mAdapter.canNext();
	}
	
	private void onFlyToDisabledNext(){
		if(null != mAdapter){
			DebugInfo.logd("notifyDoTaskFirst");
			mAdapter.notifyDoTaskFirst();
		}
	}
	
	/**
	 * 点击区域是否在屏蔽区域，屏蔽区域的点击事件被核心组件拦截处理
	 */
	private boolean touchInNOTapRange(MotionEvent event){
		if(event == null){
			return false;
		}
		// Raw screen coordinates match the getLocationOnScreen values used in the hit tests.
		float x = event.getRawX();
        float y = event.getRawY();
        if(null != mAdapter){
        	return isNOTapRange(mAdapter.getCurrentPageView() , x, y);
        }
        return false;
	}
	
	private boolean isNOTapRange(View v , float x, float y){
		boolean result = false;
		if(v instanceof ViewGroup){
			// Walks children from last to first, depth first, and skips disabled ones; a hit child
			// that implements NoTapRange ends the search, and each child's subtree is searched
			// whether or not the child was hit.
			for(int i =((ViewGroup)v).getChildCount() - 1; i >= 0; i--){
				View child = ((ViewGroup)v).getChildAt(i);
				if(null == child || !child.isEnabled()){
					continue;
				}
				int []location = new int[2];
				child.getLocationOnScreen(location);
		        if(x >= location[0] && x < location[0] + child.getWidth() &&
                        y >= location[1] && y < location[1] + child.getHeight()){
		            if(child instanceof NoTapRange){
		              return true;
		            }
		        }
		        result = isNOTapRange(child, x, y);
		        if(result){
		        	return true;
		        }
			}
		}
		return result;
	}
	
	/**
	 * 拖动区域是否在屏蔽区域，屏蔽区域的拖动拦截事件，保留点击事件，被核心组件拦截处理
	 */
	private boolean touchInNODragRange(MotionEvent event){
		if(event == null){
			return false;
		}
		float x = event.getRawX();
        float y = event.getRawY();
		if(null != mAdapter){
			return isNODragRange(mAdapter.getCurrentPageView() , x, y);
		}
		return false;
	}
	
	/**
	 * Same walk as isNOTapRange, except that disabled children are checked too.
	 */
	private boolean isNODragRange(View v, float x, float y){
		boolean result = false;
		if(v instanceof ViewGroup){
			for(int i =((ViewGroup)v).getChildCount() - 1; i >= 0; i--){
				View child = ((ViewGroup)v).getChildAt(i);
				if(null == child){
					continue;
				}
				int []location = new int[2];
				child.getLocationOnScreen(location);
		        if(x >= location[0] && x < location[0] + child.getWidth() &&
                        y >= location[1] && y < location[1] + child.getHeight()){
		            if(child instanceof NoDragRange){
		              return true;
		            }
		        }
		        result = isNODragRange(child, x, y);
		        if(result){
		        	return true;
		        }
			}
		}
		return result;
	}
	
	/**
	 * Marker interface: a view that implements it keeps taps inside its on-screen area away from
	 * the pager, and NoDragRange does the same for drags.
	 */
	public interface NoTapRange {

    }
	
	public interface NoDragRange {

    }
}
