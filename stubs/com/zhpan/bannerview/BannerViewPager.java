// Stand-in for the zhpan banner library (com.zhpan.bannerview), which no registry serves: only the
// members that the square's banners call.
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

/**
 * A banner: its adapter's pages in a horizontal pager, with a row of dots at the bottom that marks
 * the page shown (the slider colours: normal and checked). A reveal width shows that much of the
 * neighbouring pages at each side; a page margin puts that gap between pages. One look of dots and
 * pages is drawn whatever the indicator and page styles.
 */
public class BannerViewPager<T> extends FrameLayout {
    private final ViewPager2 mPager;
    private final LinearLayout mIndicator;
    private BaseBannerAdapter<T> mAdapter;
    private int mNormalColor = 0x99FFFFFF;
    private int mCheckedColor = 0xFFFFFFFF;

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager2(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        mIndicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = dp(8);
        addView(mIndicator, params);
        mPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                markDots(position);
            }
        });
    }

    public BannerViewPager<T> setIndicatorStyle(int style) {
        return this;
    }

    public BannerViewPager<T> setPageStyle(int style) {
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderColor(int normalColor, int checkedColor) {
        mNormalColor = normalColor;
        mCheckedColor = checkedColor;
        markDots(mPager.getCurrentItem());
        return this;
    }

    public BannerViewPager<T> setRevealWidth(int left, int right) {
        RecyclerView list = (RecyclerView) mPager.getChildAt(0);
        list.setPadding(left, 0, right, 0);
        list.setClipToPadding(false);
        return this;
    }

    public BannerViewPager<T> setPageMargin(int margin) {
        mPager.setPageTransformer(new MarginPageTransformer(margin));
        return this;
    }

    public BaseBannerAdapter<T> getAdapter() {
        return mAdapter;
    }

    public void setAdapter(BaseBannerAdapter<T> adapter) {
        mAdapter = adapter;
    }

    /** Shows the adapter's pages (none until refreshData gives them). */
    public void create() {
        mPager.setAdapter(mAdapter);
        refreshDots();
    }

    public void create(List<? extends T> data) {
        create();
        refreshData(data);
    }

    /** Replaces the pages with data's and goes back to the first. */
    public void refreshData(List<? extends T> data) {
        mAdapter.setData(data);
        mPager.setCurrentItem(0, false);
        refreshDots();
    }

    private void refreshDots() {
        mIndicator.removeAllViews();
        int count = mAdapter == null ? 0 : mAdapter.getItemCount();
        for (int i = 0; count > 1 && i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            mIndicator.addView(dot, params);
        }
        markDots(mPager.getCurrentItem());
    }

    private void markDots(int selected) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == selected ? mCheckedColor : mNormalColor);
            mIndicator.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
