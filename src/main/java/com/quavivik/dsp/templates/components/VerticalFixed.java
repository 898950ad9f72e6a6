/*
 * Builds a vertical LinearLayout container from template attributes and puts a divider view
 * between consecutive children as they are added one at a time. onRenderSelf reads the divider
 * attributes and stores the divider height and color. addView then appends each child and, while
 * the running count is below getItemSize(), a divider after it, so no divider follows the last
 * item. addDivider uses the values that onRenderSelf stored.
 */
package com.quavivik.dsp.templates.components;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.templates.BaseElement;
import com.quavivik.dsp.templates.BaseElementGroup;
import com.quavivik.dsp.templates.utils.TemplatesUtils;

import java.util.List;

/**
 * 
 * @ClassName: VerticalFixed
 * @Description: <垂直布局Ui元素容器创建类>
 * 
 */

public class VerticalFixed extends BaseElementGroup
{
    private LinearLayout mLinearLayout;

    private String mDivider;

    private String mDividerColor;

    private String mHorizontalDivider;

    private String mVerticalDivider;

    private int mVerticalDividerHeight;

    /**
     * Count of children appended through addView, compared with getItemSize() to decide whether a
     * divider follows the child just added.
     */
    private int mCurrentItemSize = 0;

    public Context mContext;

    public VerticalFixed(Context context) {
        mContext = context;

        mLinearLayout = new LinearLayout(context);
    }

    @Override
    public View getView()
    {
        return mLinearLayout;
    }

    @Override
    protected void onRenderSelf()
    {
        mDivider = getAttributeSet().getAttribute("divider");
        mDividerColor = getAttributeSet().getAttribute("divider_color");
        mHorizontalDivider =
                getAttributeSet().getAttribute("horizontal_divider");
        mVerticalDivider =
                getAttributeSet().getAttribute("vertical_divider");

        // Height in px for each divider. vertical_divider takes priority over divider, and with
        // neither set the height stays 0, so dividers take no space.
        mVerticalDividerHeight = 0;
        if (!TextUtils.isEmpty(mVerticalDivider))
        {
            mVerticalDividerHeight =
                    TemplatesUtils.dp2px(mContext,
                            TemplatesUtils.removeTheEndOfDP(mVerticalDivider));
        }
        else if (!TextUtils.isEmpty(mDivider))
        {
            mVerticalDividerHeight =
                    TemplatesUtils.dp2px(mContext, TemplatesUtils.removeTheEndOfDP(mDivider));
        }

        // 调用共有属性的处理方法
        TemplatesUtils.setBasicAttribute(mContext, getAttributeSet(), this);

        // 设置当前为竖排布局模式
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void addView(BaseElement child)
    {
        if (mLinearLayout == null || child == null || child.getView() == null)
        {
            return;
        }

        mLinearLayout.addView(child.getView());
        // The pre-increment counts the child just added. With getItemSize() of 3, dividers follow
        // items 1 and 2 (1 < 3, 2 < 3) but not item 3 (3 < 3 is false).
        if (++mCurrentItemSize < getItemSize())
        {
            addDivider();
        }
    }

    private void addDivider()
    {
        View item = new View(mContext);

        if (!TextUtils.isEmpty(mDividerColor))
        {
            item.setBackgroundColor(TemplatesUtils.parseColor(mDividerColor));
        }

        // Full width, height from onRenderSelf. Without divider_color the view has no background
        // and only adds empty space.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mVerticalDividerHeight);
        item.setLayoutParams(lp);

        mLinearLayout.addView(item);
    }

    @Override
    protected void renderChildren(List<BaseElement> childrenList)
    {
        if (mLinearLayout == null)
            return;

        for (BaseElement ele : childrenList)
        {
            // Appends each child's view directly, with no divider views in between, and logs the
            // view's class name.
            mLinearLayout.addView(ele.getView());
            DSPLog.i("VerticalFixed add view:" + ele.getView().getClass().getName());
        }
    }
}
