package com.quavivik.ralnotor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The row of tabs above a pager, a tab per page: an {@link IconTabProvider} adapter's tabs show
 * its icons, a {@link TextTabProvider} adapter's tabs its page titles in its text appearance,
 * others the page titles. The current tab is selected and underlined (the line follows the
 * swipe); a tap on a tab turns to its page.
 */
public class PagerSlidingTabStripSenior extends HorizontalScrollView {

    /** An adapter whose tabs are icons. */
    public interface IconTabProvider {
        int getPageIconResId(int position);
    }

    /** An adapter whose tab titles take a text appearance (a style). */
    public interface TextTabProvider {
        int getTextAppearance(int position);
    }

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private int currentPosition;
    private float currentPositionOffset;

    public PagerSlidingTabStripSenior(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStripSenior(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStripSenior(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(0xFF2A8CFF);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentPositionOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        notifyDataSetChanged();
    }

    /** Tabs again from the adapter's pages. */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View tab = adapter instanceof IconTabProvider ? iconTab(((IconTabProvider) adapter).getPageIconResId(i))
                    : textTab(adapter, i);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        currentPosition = pager == null ? 0 : pager.getCurrentItem();
        selectTab(currentPosition);
    }

    private View iconTab(int iconResId) {
        ImageView tab = new ImageView(getContext());
        tab.setImageResource(iconResId);
        tab.setScaleType(ImageView.ScaleType.CENTER);
        return tab;
    }

    private View textTab(PagerAdapter adapter, int position) {
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        if (adapter instanceof TextTabProvider) {
            tab.setTextAppearance(((TextTabProvider) adapter).getTextAppearance(position));
        }
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        tab.setPadding(padding, 0, padding, 0);
        tab.setText(adapter.getPageTitle(position));
        return tab;
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == position);
        }
        invalidate();
    }

    /** The view of a tab (null past the last one). */
    public View getTabView(int position) {
        return tabsContainer.getChildAt(position);
    }

    public int getTabCount() {
        return tabsContainer.getChildCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        if (count == 0) {
            return;
        }
        View current = tabsContainer.getChildAt(Math.min(currentPosition, count - 1));
        float left = current.getLeft();
        float right = current.getRight();
        if (currentPositionOffset > 0f && currentPosition < count - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left += (next.getLeft() - left) * currentPositionOffset;
            right += (next.getRight() - right) * currentPositionOffset;
        }
        float density = getResources().getDisplayMetrics().density;
        canvas.drawRect(left, getHeight() - 2 * density, right, getHeight(), indicatorPaint);
    }
}
