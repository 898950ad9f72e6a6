package com.quavivik.ocs.player.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.model.AnswerModel;

/*
 * 
 * 目的：为了控制翻页时的临界点判断
 * 
 * 详情：在未答对前，答题页一直无法翻页
 * 
 * 处理方式：是在canScroll做的限制，此外对reDetermineTargetPage方法也进行限制。
 * 
 */
public class OCSViewPager extends ViewPager {

	public OCSViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOnPageChangeListener(mTargetPageGuard);
	}

	/*
	 * The support library fork the app shipped called reDetermineTargetPage(int) wherever the pager
	 * chose a page. androidx's ViewPager has no such hook, so the pager's own page changes pass
	 * through it here: setCurrentItem, and a finished drag or fling (onPageSelected), which is
	 * sent back to the page it may stay on.
	 */
	private boolean mRedirecting;

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(reDetermineTargetPage(item));
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(reDetermineTargetPage(item), smoothScroll);
	}

	private final OnPageChangeListener mTargetPageGuard = new SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			if (mRedirecting) {
				return;
			}
			int target = reDetermineTargetPage(position);
			if (target != position) {
				mRedirecting = true;
				try {
					OCSViewPager.super.setCurrentItem(target, true);
				} finally {
					mRedirecting = false;
				}
			}
		}
	};
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);
	}
	
	
	/*
	 * 用于根据answer表现来对是否消费滑动事件进行判断
	 * 向后滑动且当前页未答对时，视为可滚动，不进行翻页
	 * 
	 */
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		boolean mCanscroll =  super.canScroll(v, checkV, dx, x, y);
		// Negative dx is a drag toward the next page. Reporting the pager itself as scrollable
		// stops ViewPager from starting that page drag.
		if(dx<0){
			if(v instanceof OCSViewPager){
				if(!AnswerModel.getInstance().canPassPagePos(OCSPlayerBusiness.instance().getCurPagePostion())){
					return true;
				}
			}
		}
		return mCanscroll;
	}
	public int reDetermineTargetPage(int page) {
		// A target later than the current page is pulled back while the page cannot be passed;
		// going back is always allowed.
		if (page > getCurrentItem()) {
			if (!AnswerModel.getInstance().canPassPagePos(OCSPlayerBusiness.instance().getCurPagePostion())) {
				page = getCurrentItem();
			}
		}
		return page;
	}
}
