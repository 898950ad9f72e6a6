/*
 * Extends ViewPager with page navigation that tracks its own current index. nextPage, prevPage and
 * switchPage clamp the target to the adapter's range and move the pager through setShowPageAt,
 * which updates the stored index and the pager together. setCurrentIndex changes only the stored
 * index. nextPage and prevPage need an adapter to be set first.
 */
package com.quavivik.ralnotor.courseware;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.quavivik.ralnotor.model.PageModel;

import java.util.List;

public class PageViewer extends ViewPager {
	
	
	private int currentPageIndex = 0;
	
	private boolean enabled = false;
	
	private List<PageModel> pageModels = null;


	public PageViewer(Context context, AttributeSet attrs) {
		super(context, attrs);
	
	}
	
	/**
	 * 下一页
	 */
	public void nextPage() {
		
		// Example: with 5 pages at index 4, the target 5 is clamped back to 4, matches the current
		// index, and nothing moves.
		int currentIndex = getCurrentIndex() + 1;
		int count = getAdapter().getCount();
		if (count  == 1) {
			return;
		}else {
			if (currentIndex >= count) {
				currentIndex = count-1;
			}
		}
		if (currentIndex ==  getCurrentIndex()) {
			return;
		}else {
			setShowPageAt(currentIndex);
		}
		
	}
	
	/**
	 * 上一页
	 */
	public void prevPage() {
		if (getAdapter().getCount() == 1) {
			return;
		}else {
			int currentIndex = getCurrentIndex() - 1;
			// At index 0, the target -1 is clamped to 0 and the call returns without moving.
			if (currentIndex < 0) {
				currentIndex = 0;
			}
			if (currentIndex == getCurrentIndex()) {
				return;
			}else {
				setShowPageAt(currentIndex);
			}
		}
		
	}
	
	/**
	 * 跳到某一页
	 * @param pageIndex
	 */
	public void switchPage(int pageIndex) {
		
		if (getAdapter() != null) {
			int count = getAdapter().getCount();
			// Example: with 5 pages, switchPage(9) shows page 4 and switchPage(-2) shows page 0.
			if (pageIndex <= 0) {
				pageIndex = 0;
			}
			if (pageIndex >= count) {
				pageIndex = count-1;
			}
			setShowPageAt(pageIndex);
		}
	}
	
	private void setShowPageAt(int newPageIndex) {
		currentPageIndex = newPageIndex;
		setCurrentItem(currentPageIndex);
	}
	
	

	public int getCurrentIndex() {
		return currentPageIndex;
	}
	
	/**
	 * Changes the stored index without moving the pager, and nextPage and prevPage count from this
	 * value.
	 */
	public void setCurrentIndex(int pageIndex){
		currentPageIndex = pageIndex;
	}

	public void setPagingEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public List<PageModel> getPageModels() {
		return pageModels;
	}

	public void setPageModels(List<PageModel> pageModels) {
		this.pageModels = pageModels;
	}
	
	public void destroy(){
		
		if (getAdapter() == null) {
			return;
		}
		final MyPagerAdapter adapter = (MyPagerAdapter) getAdapter();
		if (adapter == null) {
			return;
		}
		
	}

	
}
