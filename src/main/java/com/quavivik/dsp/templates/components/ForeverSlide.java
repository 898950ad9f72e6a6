/*
 * Builds an endlessly looping, optionally auto-advancing carousel from a template attribute set.
 * onRenderSelf reads size, padding and behaviour attributes, and it hides the root until every
 * child image has reported its size. addView collects child views; once the expected count has
 * arrived, onViewAddFinished sets up the ViewPager, the page indicators and the touch and window
 * listeners. Auto-scroll runs on a Handler that advances one page per interval and re-posts
 * itself. Touch down, detachment and a hidden window cancel the pending message; touch up, cancel,
 * attachment and a visible window restart it.
 */
package com.quavivik.dsp.templates.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quavivik.common.util.NumberUtils;
import com.quavivik.dsp.R;
import com.quavivik.dsp.templates.BaseElement;
import com.quavivik.dsp.templates.BaseElementGroup;
import com.quavivik.dsp.templates.MeasureSize;
import com.quavivik.dsp.templates.elements.DSPImageHelper;
import com.quavivik.dsp.templates.utils.TemplatesUtils;
import com.quavivik.dsp.templates.views.TouchFrameLayout;
import com.quavivik.imagerequest.utils.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Call order matters: onRenderSelf must run before children are added, because addView sizes each
 * child from the mItemWidth and mItemHeight set there.
 */
public class ForeverSlide extends BaseElementGroup
{
    private static final int HANDLER_MESSAGE_AUTO_PLAY = 100001;

    private static final int DEFAULT_INDICATOR_COLOR = Color.WHITE;

    private static final int SELECTED_INDICATOR_COLOR = Color.WHITE;

    private TouchFrameLayout mRootLayout;

    private ViewPager mViewPager;

    private LinearLayout mIndicatorLayout;

    private GradientDrawable mDefaultDrawable;

    private GradientDrawable mSelectedDrawable;

    private int mItemWidth;

    private int mItemHeight;

    private int mIndicatorSize;

    private int mAnchorBottomOffset;

    /**
     * Counts image-size callbacks whose tag matches this root; it is reset in onRenderSelf so the
     * root is shown only once the count equals getItemSize().
     */
    private int mImageLoadSuccessCount;

    /**
     * Default interval in milliseconds, copied into each handler when the handler is created; the
     * interval attribute overrides that copy, not this field.
     */
    private static int AUTO_SCROLL_INTERVAL_TIME = 3000;

    private boolean mIsAutoScroll = true;

    private boolean mIsShowPageAnchor = true;

    private Context mContext;

    /**
     * Page views in child order; the adapter maps any pager position to position % size.
     */
    private List<View> mViews = new ArrayList<>();

    /**
     * Number of children added so far; when it reaches getItemSize(), onViewAddFinished runs.
     */
    private int mIndex;

    private AutoScrollHandler mAutoScrollHandler;

    private DSPImageHelper.DSPImageObserver mDSPImageObserver;

    public ForeverSlide(Context context)
    {
        mContext = context;
        mRootLayout = new TouchFrameLayout(context);
        mViewPager = new ViewPager(context);
        // The handler holds the pager it advances and its own interval, which onRenderSelf may
        // replace.
        mAutoScrollHandler = new AutoScrollHandler(new WeakReference<ViewPager>(mViewPager));
    }

    @Override
    protected void onRenderSelf()
    {
        MeasureSize size = TemplatesUtils.computeMeasureSize(mContext, getAttributeSet(), this);
        setSelfMeasureSize(size);

        mItemWidth = size.getWidth();
        mItemHeight = size.getHeight();

        // The pager fills the width and wraps its content height; the root's height is set later,
        // once an image height is known.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Clearing first lets a re-render add the pager again, since adding a view that already
        // has a parent throws.
        mRootLayout.removeAllViews();
        mRootLayout.addView(mViewPager, params);

        // 边距
        String padding = TemplatesUtils.removeTheEndOfDP(getAttributeSet().getAttribute("padding"));
        String paddingTop = TemplatesUtils.removeTheEndOfDP(getAttributeSet().getAttribute("padding_top"));
        String paddingBottom = TemplatesUtils.removeTheEndOfDP(getAttributeSet().getAttribute("padding_bottom"));
        String paddingLeft = TemplatesUtils.removeTheEndOfDP(getAttributeSet().getAttribute("padding_left"));
        String paddingRight = TemplatesUtils.removeTheEndOfDP(getAttributeSet().getAttribute("padding_right"));

        // Each side uses its own padding_* attribute when set and falls back to the shared padding
        // value otherwise. The values are final because the image observer below adds top and
        // bottom to the root height.
        final int left = TextUtils.isEmpty(paddingLeft) ?
                TemplatesUtils.dp2px(mContext, padding) : TemplatesUtils.dp2px(mContext, paddingLeft);
        final int top = TextUtils.isEmpty(paddingTop) ?
                TemplatesUtils.dp2px(mContext, padding) : TemplatesUtils.dp2px(mContext, paddingTop);
        final int right = TextUtils.isEmpty(paddingRight) ?
                TemplatesUtils.dp2px(mContext, padding) : TemplatesUtils.dp2px(mContext, paddingRight);
        final int bottom = TextUtils.isEmpty(paddingBottom) ?
                TemplatesUtils.dp2px(mContext, padding) : TemplatesUtils.dp2px(mContext, paddingBottom);
        mRootLayout.setPadding(left, top, right, bottom);

        // auto_scroll and page_anchor override their true defaults only when present.
        String isAutoScroll = getAttributeSet().getAttribute("auto_scroll");
        if (!TextUtils.isEmpty(isAutoScroll))
        {
            mIsAutoScroll = NumberUtils.toBoolean(isAutoScroll);
        }

        String isShowPageAnchor = getAttributeSet().getAttribute("page_anchor");
        if (!TextUtils.isEmpty(isShowPageAnchor))
        {
            mIsShowPageAnchor = NumberUtils.toBoolean(isShowPageAnchor);
        }

        String intervalTime = getAttributeSet().getAttribute("interval");
        if (!TextUtils.isEmpty(intervalTime))
        {
            // The attribute is in seconds, so "3" gives 3000 ms. The value is kept on this slide's
            // handler, so it applies only to this ForeverSlide.
            mAutoScrollHandler.mIntervalTime = NumberUtils.toInt(intervalTime) * 1000;
        }

        String anchorOffset = getAttributeSet().getAttribute("anchor_offset");
        if (!TextUtils.isEmpty(anchorOffset))
        {
            // anchor_offset is converted from dp; when positive, it replaces the default bottom
            // padding of the indicator row.
            mAnchorBottomOffset = ScreenUtils.dp2px(mContext, NumberUtils.toFloat(anchorOffset));
        }

        mImageLoadSuccessCount = 0;

        // 如果图片没有load成功，不展示
        mRootLayout.setVisibility(View.GONE);
        // Counts size callbacks whose tag equals the root view's template tag. When the count
        // reaches getItemSize(), the root's height becomes the reported height plus vertical
        // padding, the root is shown and the pager returns to its start page. The height comes
        // from whichever matching callback arrives last.
        mDSPImageObserver = new DSPImageHelper.DSPImageObserver()
        {
            @Override
            public void OnImageSizeChangedObserver(String viewTag, int width, int height)
            {
                if (TextUtils.equals((String) getView().getTag(R.id.template_tag), viewTag))
                {
                    mImageLoadSuccessCount++;
                    if (mImageLoadSuccessCount == getItemSize())
                    {
                        mRootLayout.getLayoutParams().height = height + top + bottom;
                        mRootLayout.setVisibility(View.VISIBLE);
                        if (mViewPager != null)
                        {
                            // 1073741823 is Integer.MAX_VALUE / 2. Subtracting its remainder by
                            // the item count gives a multiple of that count near the middle, so
                            // position % n is 0 and there is room to swipe both ways. For n = 4,
                            // 1073741823 % 4 = 3, giving 1073741820.
                            mViewPager.setCurrentItem(1073741823 - 1073741823 % getItemSize());
                        }
                    }
                }
            }
        };
    }

    /**
     * Children reach this group through addView instead, so nothing is rendered here.
     */
    @Override
    protected void renderChildren(List<BaseElement> elements)
    {
        // 自己承载渲染
    }

    @Override
    public void addView(BaseElement child)
    {
        if (child != null)
        {
            // Each child gets the full item size, both as its layout params and as the parent size
            // it measures against.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mItemWidth, mItemHeight);
            child.getView().setLayoutParams(params);
            child.setParentMeasureSize(new MeasureSize(mItemWidth, mItemHeight));

            mViews.add(child.getView());

            mIndex ++;
            // The pager is built only when the count equals getItemSize().
            if (mIndex == getItemSize())
            {
                onViewAddFinished();
            }
        }
    }

    @Override
    public View getView()
    {
        return mRootLayout;
    }

    private void onViewAddFinished()
    {
        initViewPager();
        // A single item gets no indicators; the adapter then has only one page.
        if (mIsShowPageAnchor && getItemSize() > 1)
        {
            addIndicators();
        }
        setOnFrameLayoutEventListener();
    }

    private void initViewPager()
    {
        if (mViewPager != null)
        {
            // The adapter is given mViews, so its pages are the collected child views in order.
            mViewPager.setAdapter(new LoopPagerAdapter(mViews));
            // Uses the same middle start page as the image observer; getItemSize() must be
            // non-zero here because it is the modulus.
            mViewPager.setCurrentItem(1073741823 - 1073741823 % getItemSize());
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
            {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                {

                }

                @Override
                public void onPageSelected(int position)
                {
                    // 显示指示器
                    if (mIndicatorLayout != null && mIndicatorLayout.getChildCount() > 0)
                    {
                        // position % getItemSize() maps the large pager position back to an
                        // indicator index. For example, with 3 items, position 1073741824 selects
                        // indicator 1.
                        for (int i = 0; i < mIndicatorLayout.getChildCount(); i++)
                        {
                            ((ImageView) mIndicatorLayout.getChildAt(i))
                                    .setImageDrawable(i == position % getItemSize() ? mSelectedDrawable : mDefaultDrawable);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state)
                {

                }
            });
            // Scrolling starts only if auto_scroll is enabled and views exist.
            startAutoScroll();
        }
    }

    private void addIndicators()
    {
        initIndicatorLayout();
        for (int i = 0; i < getItemSize(); i++)
        {
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Half the dot size on each side leaves one full dot size between neighbouring dots.
            layoutParams.leftMargin = mIndicatorSize / 2;
            layoutParams.rightMargin = mIndicatorSize / 2;
            // The first dot starts selected, matching the start page, whose position % n is 0.
            imageView.setImageDrawable(i == 0 ? mSelectedDrawable : mDefaultDrawable);
            mIndicatorLayout.addView(imageView, layoutParams);
        }

        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Bottom gravity overlays the indicator row on the lower edge of the pager inside the
        // frame.
        params.gravity = Gravity.BOTTOM;
        mRootLayout.addView(mIndicatorLayout, params);
    }

    private void setOnFrameLayoutEventListener()
    {
        if (mRootLayout != null)
        {
            mRootLayout.setOnFrameLayoutEventListener(new TouchFrameLayout.OnFrameLayoutEventListener()
            {
                @Override
                public void onActionDown()
                {
                    // Touching pauses auto-scroll; lifting or cancelling restarts it with a full
                    // interval.
                    stopAutoScroll();
                }

                @Override
                public void onActionUp()
                {
                    startAutoScroll();
                }

                @Override
                public void onActionCancel()
                {
                    startAutoScroll();
                }

                @Override
                public void onAttachedToWindow()
                {
                    // The observer is registered on attach and removed on detach, so size
                    // callbacks arrive only while the view is in a window.
                    DSPImageHelper.getInstance().registerObserver(mDSPImageObserver);
                    startAutoScroll();
                }

                @Override
                public void onDetachedFromWindow()
                {
                    DSPImageHelper.getInstance().unRegisterObserver(mDSPImageObserver);
                    stopAutoScroll();
                }

                @Override
                public void onWindowVisibilityChanged(int visibility)
                {
                    if (visibility == View.VISIBLE)
                    {
                        startAutoScroll();
                    }
                    else
                    {
                        stopAutoScroll();
                    }
                }
            });
        }
    }

    private class LoopPagerAdapter extends PagerAdapter
    {
        private List<View> views;

        LoopPagerAdapter(List<View> views)
        {
            this.views = views;
        }

        @Override
        public int getCount()
        {
            // A single view gives one page and no looping. Otherwise the count is effectively
            // unbounded, and positions wrap by modulus onto the real views.
            return mViews.size() == 1 ? 1 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            if (views != null && views.size() > 0)
            {
                // Every position with the same remainder reuses one view object. It is removed
                // from this container first because addView rejects a view that already has a
                // parent.
                View view = views.get(position % views.size());
                if (container.equals(view.getParent()))
                {
                    container.removeView(view);
                }
                container.addView(view);
                return view;
            }

            return null;
        }
    }

    private void initIndicatorLayout()
    {
        // 6 dp rounded to pixels; at density 2.0 this gives (int)(12.5) = 12 px.
        mIndicatorSize = (int) (6 * mContext.getResources().getDisplayMetrics().density + 0.5f);
        mDefaultDrawable = getAnchorDrawable(mIndicatorSize, mIndicatorSize, mIndicatorSize, DEFAULT_INDICATOR_COLOR);
        // The selected dot is 2.5 times as wide (30 px at that density), and the corner radius
        // equals the height, so both ends are fully rounded.
        mSelectedDrawable = getAnchorDrawable((int) (mIndicatorSize * 2.5), mIndicatorSize, mIndicatorSize, SELECTED_INDICATOR_COLOR);
        mIndicatorLayout = new LinearLayout(mContext);
        mIndicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        mIndicatorLayout.setGravity(Gravity.CENTER);

        // Bottom padding uses anchor_offset when it is positive, else twice the dot size (24 px in
        // the example above).
        int bottom = mAnchorBottomOffset > 0 ? mAnchorBottomOffset : mIndicatorSize * 2;
        mIndicatorLayout.setPadding(mIndicatorSize * 2, mIndicatorSize * 2, mIndicatorSize * 2, bottom);
    }

    private GradientDrawable getAnchorDrawable(int width, int height, int radius, int selectColor)
    {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setSize(width, height);
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setColor(selectColor);
        return gradientDrawable;
    }

    private void startAutoScroll()
    {
        // Clearing first keeps at most one advance message pending, so repeated start calls do not
        // speed up scrolling.
        stopAutoScroll();

        if (mIsAutoScroll && mViews.size() > 0)
        {
            mAutoScrollHandler.sendEmptyMessageDelayed(HANDLER_MESSAGE_AUTO_PLAY, mAutoScrollHandler.mIntervalTime);
        }
    }

    private void stopAutoScroll()
    {
        if (mViewPager != null)
        {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem(), false);
        }

        if (mAutoScrollHandler != null)
        {
            mAutoScrollHandler.removeMessages(HANDLER_MESSAGE_AUTO_PLAY);
        }
    }

    private static class AutoScrollHandler extends Handler
    {
        ViewPager mViewPager;

        /**
         * Per-instance interval in milliseconds, defaulting to 3000.
         */
        int mIntervalTime = AUTO_SCROLL_INTERVAL_TIME;

        public AutoScrollHandler(WeakReference<ViewPager> weakReference)
        {
            super();
            mViewPager = weakReference.get();
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (msg != null && msg.what == HANDLER_MESSAGE_AUTO_PLAY)
            {
                if (mViewPager != null && mViewPager.getWindowToken() != null)
                {
                    // Advances one page with animation and re-posts itself, so scrolling continues
                    // until removeMessages clears it or the pager is no longer attached.
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                    sendEmptyMessageDelayed(HANDLER_MESSAGE_AUTO_PLAY, mIntervalTime);
                }
            }
        }
    }
}
