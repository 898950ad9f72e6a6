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
	}
	public void setAdapter(PagerAdapter arg0) {
		super.setAdapter(arg0);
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
	@Override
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
