/*
 * Lays out children in one horizontally scrolling row, with the item width chosen so that a given
 * number of items fits the parent width. onRenderSelf reads the margin, padding, divider and
 * visible_count attributes, builds the row inside the scroll view, and derives the item width and
 * height. addView then applies that size to each child and appends it, with a divider of the
 * computed width between children, so onRenderSelf must run first.
 */
package com.quavivik.dsp.templates.components;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quavivik.dsp.templates.BaseElement;
import com.quavivik.dsp.templates.BaseElementGroup;
import com.quavivik.dsp.templates.MeasureSize;
import com.quavivik.dsp.templates.utils.TemplatesUtils;

import java.util.List;

/**
 * <p>
 * Visible counts.
 */
public class HorizontalSlide extends BaseElementGroup
{
    /**
     * Lower bound and fallback for visible_count.
     */
    private static final float DEFAULT_VISIBLE_COUNT_VALUE = 2F;

    private Context mContext;

    private HorizontalScrollView mHorizontalScrollView;

    private LinearLayout mLinearLayout;

    private String mDividerColor;

    private int mItemWidth;

    private int mItemHeight;

    private int mHorizontalDividerWidth;

    /**
     * Children added since the last render; it is compared with getItemSize() so dividers go only
     * between children.
     */
    private int mCurrentItemSize = 0;

    public HorizontalSlide(Context context)
    {
        mContext = context;
        mHorizontalScrollView = new HorizontalScrollView(mContext);
        mHorizontalScrollView.setHorizontalScrollBarEnabled(false);
        mHorizontalScrollView.setVerticalScrollBarEnabled(false);
    }

    @Override
    public View getView()
    {
        return mHorizontalScrollView;
    }

    @Override
    protected void onRenderSelf()
    {
        // size is used only for the row's layout params here; the item size is computed separately
        // below.
        MeasureSize size = TemplatesUtils.computeMeasureSize(mContext, getAttributeSet(), this);

        // 组合边框
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size.getWidth(), size.getHeight());
        String margin = TemplatesUtils.removeTheEndOfDP(getAttributeSet().getAttribute("margin"));
        String marginTop = TemplatesUtils.removeTheEndOfDP(getAttributeSet().getAttribute("margin_top"));
        String marginBottom = TemplatesUtils.removeTheEndOfDP(getAttributeSet().getAttribute("margin_bottom"));
        String marginLeft = TemplatesUtils.removeTheEndOfDP(getAttributeSet().getAttribute("margin_left"));
        String marginRight = TemplatesUtils.removeTheEndOfDP(getAttributeSet().getAttribute("margin_right"));
        // Each side uses its own margin_* attribute when present and falls back to the shared
        // margin value otherwise.
        params.setMargins(TextUtils.isEmpty(marginLeft) ?
                TemplatesUtils.dp2px(mContext, margin) : TemplatesUtils.dp2px(mContext, marginLeft),
                TextUtils.isEmpty(marginTop) ?
                        TemplatesUtils.dp2px(mContext, margin) : TemplatesUtils.dp2px(mContext, marginTop),
                TextUtils.isEmpty(marginRight) ?
                        TemplatesUtils.dp2px(mContext, margin) : TemplatesUtils.dp2px(mContext, marginRight),
                TextUtils.isEmpty(marginBottom) ?
                        TemplatesUtils.dp2px(mContext, margin) : TemplatesUtils.dp2px(mContext, marginBottom));

        String visibleCount = getAttributeSet().getAttribute("visible_count");
        String divider = getAttributeSet().getAttribute("divider");
        mDividerColor = getAttributeSet().getAttribute("divider_color");
        String horizontalDivider = getAttributeSet().getAttribute("horizontal_divider");
        // 边距
        String padding = TemplatesUtils.removeTheEndOfDP(getAttributeSet().getAttribute("padding"));
        String paddingTop = TemplatesUtils.removeTheEndOfDP(getAttributeSet().getAttribute("padding_top"));
        String paddingBottom = TemplatesUtils.removeTheEndOfDP(getAttributeSet().getAttribute("padding_bottom"));
        String paddingLeft = TemplatesUtils.removeTheEndOfDP(getAttributeSet().getAttribute("padding_left"));
        String paddingRight = TemplatesUtils.removeTheEndOfDP(getAttributeSet().getAttribute("padding_right"));

        // Padding uses the same per-side fallback and is applied to the inner row; L and R also
        // enter the width formula below.
        final int L = TextUtils.isEmpty(paddingLeft) ?
                TemplatesUtils.dp2px(mContext, padding) : TemplatesUtils.dp2px(mContext, paddingLeft);
        final int T = TextUtils.isEmpty(paddingTop) ?
                TemplatesUtils.dp2px(mContext, padding) : TemplatesUtils.dp2px(mContext, paddingTop);
        final int R = TextUtils.isEmpty(paddingRight) ?
                TemplatesUtils.dp2px(mContext, padding) : TemplatesUtils.dp2px(mContext, paddingRight);
        final int B = TextUtils.isEmpty(paddingBottom) ?
                TemplatesUtils.dp2px(mContext, padding) : TemplatesUtils.dp2px(mContext, paddingBottom);

        // container
        mLinearLayout = new LinearLayout(mContext);
        // Reset so a re-render counts children from zero for the new row.
        mCurrentItemSize = 0;

        // 控制高度，控制内部元素铺满高度
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getSelfMeasureSize().getHeight());
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLinearLayout.setLayoutParams(layoutParams);
        mLinearLayout.setPadding(L, T, R, B);

        // Replaces any row from an earlier render, since a scroll view can hold only one child.
        mHorizontalScrollView.removeAllViews();
        mHorizontalScrollView.addView(mLinearLayout, params);

        // 计算分割线宽度
        mHorizontalDividerWidth = 0;
        // horizontal_divider takes priority over divider; with neither set, the width is 0 and
        // dividers take no space.
        if (!TextUtils.isEmpty(horizontalDivider))
        {
            mHorizontalDividerWidth = TemplatesUtils.dp2px(mContext, TemplatesUtils.removeTheEndOfDP(horizontalDivider));
        }
        else if (!TextUtils.isEmpty(divider))
        {
            mHorizontalDividerWidth = TemplatesUtils.dp2px(mContext, TemplatesUtils.removeTheEndOfDP(divider));
        }

        // An empty visible_count uses the default of 2.
        float visibleCountValue = TextUtils.isEmpty(visibleCount) ?
                DEFAULT_VISIBLE_COUNT_VALUE : TemplatesUtils.toFloat(visibleCount);

        // 可见个数最少为默认值
        if (visibleCountValue <= 2F)
        {
            // Values of 2 or less become 2; for example, 1.5 is raised to 2.
            visibleCountValue = DEFAULT_VISIBLE_COUNT_VALUE;
        }

        // 计算最终每个item的宽度
        if (getItemSize() <= 2F)
        {
            // With two or fewer items, the visible count is forced to 2 whatever the attribute
            // says.
            visibleCountValue = DEFAULT_VISIBLE_COUNT_VALUE;
        }

        // 计算分割线的个数
        int dividerCount = (int)(Math.ceil(visibleCountValue) - 1);
        // The divider count covers the gaps among the visible items, ceil(visibleCount) - 1, so
        // 2.5 gives 2.
        int paddingWidth = L;
        // 若visibleCount为整数，则计算左右Padding值
        if (visibleCountValue % 1F == 0F)
        {
            // A whole visible count fits exactly, so both paddings are subtracted. A fractional
            // count leaves the last visible item cut at the right edge, so only the left padding
            // is subtracted.
            paddingWidth += R;
        }

        // 计算每个item的宽度
        mItemWidth = (int)((getParentMeasureSize().getWidth() - dividerCount * mHorizontalDividerWidth - paddingWidth) / visibleCountValue);
        // height fill parent
        mItemHeight = getParentMeasureSize().getHeight();

        // Example: parent width 1080, divider 10, L = R = 20 and visible 2.5 give (1080 - 2*10 -
        // 20) / 2.5 = 416. With visible 3, (1080 - 20 - 40) / 3 = 340. Height always equals the
        // parent's height.
        setSelfMeasureSize(new MeasureSize(mItemWidth, mItemHeight));
    }

    @Override
    public void addView(BaseElement child)
    {
        if (mLinearLayout != null && child != null && child.getView() != null)
        {
            // Each child gets the item size, both as layout params and as the parent size it
            // measures against.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mItemWidth, mItemHeight);
            child.getView().setLayoutParams(params);
            child.setParentMeasureSize(new MeasureSize(mItemWidth, mItemHeight));

            // add view to container
            mLinearLayout.addView(child.getView());
            // 设置分割线
            mCurrentItemSize++;
            // A divider follows every child except the last expected one, so n children get n - 1
            // dividers.
            if (mCurrentItemSize < getItemSize())
            {
                addDivider();
            }
        }
    }

    private void addDivider()
    {
        View divider = new View(mContext);
        // Without divider_color, the divider has no background and only spaces the items apart.
        if (!TextUtils.isEmpty(mDividerColor))
        {
            divider.setBackgroundColor(
                    TemplatesUtils.parseColor(mDividerColor));
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mHorizontalDividerWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        divider.setLayoutParams(params);
        mLinearLayout.addView(divider);
    }

    /**
     * Children arrive through addView instead, so nothing is rendered here.
     */
    @Override
    protected void renderChildren(List<BaseElement> elements)
    {
        // have rendered the view
    }
}
