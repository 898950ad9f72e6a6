package com.quavivik.ralnotor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The row of tabs above a pager: a tab per page (the adapter's page titles), a line under the
 * current one that follows the swipe, a tap on a tab turns to its page. A {@link RedDotTabProvider}
 * adapter's tabs can show a red dot; a {@link ContentTabProvider} adapter's tabs show a tip (e.g. a
 * count) after the name.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** An adapter whose tabs can carry a red dot (updateRedDotTip). */
    public interface RedDotTabProvider {
    }

    /** An adapter whose tabs have a name and a tip. */
    public interface ContentTabProvider {
        String getTabName(int position);

        String getTabTips(int position);
    }

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean[] redDots = new boolean[0];
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private int currentPosition;
    private float currentPositionOffset;
    private boolean tabClickable = true;
    private String contentTips;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(0xFF2A8CFF);
        dotPaint.setColor(Color.RED);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentPositionOffset = positionOffset;
                invalidate();
                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyles();
                if (delegatePageListener != null) {
                    delegatePageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrollStateChanged(state);
                }
            }
        });
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegatePageListener = listener;
    }

    /** Tabs again from the adapter's pages. */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (redDots.length != count) {
            redDots = new boolean[count];
        }
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabClickable && pager != null) {
                        pager.setCurrentItem(position);
                    }
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        currentPosition = pager == null ? 0 : pager.getCurrentItem();
        updateTabStyles();
    }

    private void updateTabStyles() {
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            CharSequence title;
            if (adapter instanceof ContentTabProvider) {
                String tips = ((ContentTabProvider) adapter).getTabTips(i);
                if (i == tabsContainer.getChildCount() - 1 && contentTips != null) {
                    tips = contentTips;
                }
                title = ((ContentTabProvider) adapter).getTabName(i) + (TextUtils.isEmpty(tips) ? "" : " " + tips);
            } else {
                title = adapter == null ? null : adapter.getPageTitle(i);
            }
            tab.setText(title);
            tab.setTextColor(pager != null && i == pager.getCurrentItem() ? 0xFF2A8CFF : 0xFF666666);
        }
        invalidate();
    }

    public void setTabClickable(boolean tabClickable) {
        this.tabClickable = tabClickable;
    }

    /** Shows or hides the red dot of a tab. */
    public void updateRedDotTip(int position, boolean show) {
        if (position >= 0 && position < redDots.length) {
            redDots[position] = show;
            invalidate();
        }
    }

    /** The tip after the last tab's name (e.g. the number of ratings). */
    public void updateContentTips(String tips) {
        contentTips = tips;
        updateTabStyles();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        View current = tabsContainer.getChildAt(Math.min(currentPosition, tabsContainer.getChildCount() - 1));
        float left = current.getLeft();
        float right = current.getRight();
        if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left += (next.getLeft() - left) * currentPositionOffset;
            right += (next.getRight() - right) * currentPositionOffset;
        }
        float density = getResources().getDisplayMetrics().density;
        canvas.drawRect(left, getHeight() - 2 * density, right, getHeight(), indicatorPaint);
        for (int i = 0; i < redDots.length && i < tabsContainer.getChildCount(); i++) {
            if (redDots[i]) {
                View tab = tabsContainer.getChildAt(i);
                canvas.drawCircle(tab.getRight() - 8 * density, 10 * density, 3 * density, dotPaint);
            }
        }
    }
}
