/*
 * Shows a dictionary result in a focusable popup: a title, a ViewPager of pages built from the
 * result data, and a row of radio buttons as page indicators when there is more than one page.
 * init must run before setContentData, because it finds the pager and the indicator group in the
 * popup's content view, and setContentData returns early while either is null. Each new result
 * first puts the old indicator buttons back into the RecyclerBin through resetContent, then takes
 * one back out per page.
 */
package com.quavivik.supermenu.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quavivik.supermenu.R;
import com.quavivik.supermenu.client.TranslateInfo;
import com.quavivik.supermenu.controller.SplitPagerAdapter;
import com.quavivik.supermenu.interf.IViewProtocol;
import com.quavivik.supermenu.utils.RecyclerBin;

import java.util.List;

/**
 * 查看解释
 */
public class DescriptionView extends AbsContentView<TranslateInfo> {

	protected ViewPager viewPager;
	/**指示器父容器*/
	protected RadioGroup mTipGroup;
	/**指示器复用池*/
	protected RecyclerBin recyclerBin = new RecyclerBin(R.layout.sword_tip_radiobutton);

	@Override
	public void init(IViewProtocol viewProtocol) {
		super.init(viewProtocol);
		View contentView = popupWindow.getContentView();
		mTipGroup = (RadioGroup) contentView.findViewById(R.id.tip_group);
		viewPager = (ViewPager) contentView.findViewById(R.id.sword_ll_group);
	}

	/**
	 * 填充数据
	 */
	@Override
	public void setContentData(final TranslateInfo data) {

		if(data == null) {
			return;
		}


		// Only a status of 0 is rendered, and any other status leaves the popup as it was.
		if(data.getStatus() != 0) {
			return;
		}

		if(mTipGroup == null) {
			return;
		}

		if(viewPager == null) {
			return;
		}


		// Clearing first keeps indicators from piling up. Without it, the group would hold the
		// previous result's buttons as well as the new ones, and child indexes would no longer
		// match pages.
		resetContent();
		mTvTitle.setText(data.getData().getHeadWord());
		PagerAdapter splitPagerAdapter = getSplitPagerAdapter(data.getData());
		viewPager.setAdapter(splitPagerAdapter);
		int count = splitPagerAdapter.getCount();
		if (count > 1) {
			mTipGroup.setVisibility(View.VISIBLE);
			for (int i = 0; i < count; i++) {
				RadioButton view = (RadioButton) recyclerBin.getView(getContext());
				initRadioButton(view);
				mTipGroup.addView(view);
			}
			// Buttons are added in page order, so the button at the pager's current index is the
			// indicator for the page on screen.
			RadioButton button = (RadioButton) mTipGroup.getChildAt(viewPager.getCurrentItem());
			button.setChecked(true);
		}else{
			mTipGroup.setVisibility(View.GONE);
		}
		viewPager.setOnPageChangeListener(new  ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override
			public void onPageSelected(int postion) {
				mTipGroup.clearCheck();
				RadioButton button = (RadioButton) mTipGroup.getChildAt(postion);
				button.setChecked(true);
				try{
					// The title follows the selected entry's query word. If that lookup throws,
					// for example when there are fewer entries than pages, the head word is shown
					// instead.
					mTvTitle.setText(data.getData().getEntries().get(postion).getQueryWord());
				}catch (Exception e){
					mTvTitle.setText(data.getData().getHeadWord());
				}
			}
		});
	}

	/**
	 * 获取ViewPager的适配器，用于子类填充自己需要的布局
	 * @param datas 数据源
	 * @return SplitPagerAdapter 内容适配器
	 */
	@Deprecated
	public PagerAdapter getSplitPagerAdapter(List<TranslateInfo.DataBean.SubEntriesBean> datas) {
		return new SplitPagerAdapter(getContext(), datas);
	}

	/**
	 * 获取ViewPager的适配器，用于子类填充自己需要的布局
	 * @param data 数据源
	 * @return SplitPagerAdapter 内容适配器
	 */
	public PagerAdapter getSplitPagerAdapter(TranslateInfo.DataBean data) {
		// Called by setContentData, so a subclass can override it to supply its own page layouts.
		return new SplitPagerAdapter(getContext(), data);
	}


	/** 子类需要重写此方法，创建自身要显示的布局 */
	@Override
	public PopupWindow createFloatWindow(Context context, PopupWindow popupWindow) {
		View inflate = View.inflate(context, R.layout.sword_popup_content, null);
		// The passed-in window is not used, and a new focusable window wrapping the inflated
		// layout is returned.
		PopupWindow popupwindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupwindow.setTouchable(true);
		return popupwindow;
	}

	/**
	 * 初始化指示器 RadioButton
	 * @param button
	 */
	protected void initRadioButton(final RadioButton button){
		// Each call builds fresh layout params and a fresh listener, so a recycled button does not
		// carry the params from its last use.
		final RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = 10;
		layoutParams.rightMargin = 10;
		layoutParams.height = 20;
		if (button.isChecked()) {
			// Checked indicators are 60 wide and unchecked ones are 20 wide, both 20 high, which
			// gives the selected page a longer bar.
			layoutParams.width = 60;
		}else{
			layoutParams.width = 20;
		}
		button.setLayoutParams(layoutParams);
		button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				// On any check change, the margins become 15 instead of the initial 10, and the
				// same params object is edited and applied again.
				layoutParams.leftMargin = 15;
				layoutParams.rightMargin = 15;
				layoutParams.height = 20;
				if (!b) {
					layoutParams.width = 20;
				}else{
					layoutParams.width = 60;
				}
				button.setLayoutParams(layoutParams);
			}
		});
	}

	@Override
	public void resetContent() {
		super.resetContent();
		if (mTipGroup!=null) {
			for (int i = 0; i < mTipGroup.getChildCount(); i++) {
				recyclerBin.put(mTipGroup.getChildAt(i));
			}
			mTipGroup.removeAllViews();
		}
	}
}
