/*
 * Feeds a fixed list of CoursewarePage views to a ViewPager, with each page serving as both the
 * view and its key. When a position is shown, its page is added to the container, given its index,
 * the room ID and the shared laser view, then loaded and marked shown. When a position is
 * destroyed, the page is marked hidden and removed. Bulk calls walk the list to reload the drawing
 * layers of shown pages or to clear every page.
 */
package com.quavivik.ralnotor.courseware;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quavivik.ralnotor.lib.quiz.view.LaserPointerView;
import com.quavivik.ralnotor.utils.LogUtils;

import java.util.List;

public class MyPagerAdapter extends PagerAdapter {

	public List<CoursewarePage> mListViews;
	private int roomID = 0;
	private LaserPointerView laserView = null;
	public MyPagerAdapter(List<CoursewarePage> mListViews,int roomid,LaserPointerView laser) {
		this.mListViews = mListViews;
		this.roomID = roomid;
		this.laserView = laser;
	}

	public void destroyItem(View container, int position, Object object) {

		if (mListViews != null) {
			int len = mListViews.size();
			LogUtils.i("destroyItem len:"+len+",destroyItem:"+position);
			// Positions past the end of the list are ignored, as happens after clearAllCache
			// empties it.
			if (position>=len) {
				return;
			}
			if (len > 0 && mListViews.size() > position) {
				CoursewarePage vie = mListViews.get(position);
				vie.setShow(false);
				((ViewPager) container).removeView(vie);
			}
		}
	}
	/**
	 * 重新加载actionview
	 */
	public void reloadActionView(){
		if (mListViews != null && mListViews.size() > 0) {
			int len = mListViews.size();
			for (int i = 0; i < len; i++) {
				CoursewarePage vi = mListViews.get(i);
				// Only attached pages are reloaded here; detached pages reload their content when
				// they are instantiated again.
				if(vi!=null&&vi.isShow())
					vi.reloadActionView();
			}
		}
	}
	/**
	 * 清理所有的缓存
	 */
	public void clearAllCache(){
		
		if (mListViews != null&&mListViews.size()>0) {
			int len = mListViews.size();
			for (int i = 0; i < len; i++) {
				CoursewarePage vi = mListViews.get(i);
				if(vi!=null)
				vi.clearAll();
			}
			// Emptying the list makes getCount return 0 until new pages are supplied.
			mListViews.clear();
		}
	}
	/**
	 * 刷新页面的actionview
	 * @param pageIndex
	 */
	public void refreshActionPage(int pageIndex){
		
		if (mListViews != null&&mListViews.size()>0&&mListViews.size()>pageIndex) {
			// The page index is passed as the refresh type.
			mListViews.get(pageIndex).refreshAllActionView(pageIndex);
		}
	}
	public int getCount() {
		if (mListViews != null) {
			return mListViews.size();
		} else
			return 0;
	}

	public Object instantiateItem(View container, int position) {
		
		if (mListViews != null) {
		int len = mListViews.size();
		if (len > 0 && mListViews.size() > position) {
			
			((ViewPager) container).addView(mListViews.get(position), 0);
			CoursewarePage page = (CoursewarePage)mListViews.get(position);
			page.setPageIndex(position);
			page.setRoomID(roomID);
			page.loadPageContent(laserView);
			page.setShow(true);
			return page;
		}
		}
		// Null is returned for positions outside the list.
		return null;
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void restoreState(Parcelable state, ClassLoader loader) {
		super.restoreState(state, loader);
	}

	
}
