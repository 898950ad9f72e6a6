/*
 * Wraps a plain LinearLayout as a template container whose orientation comes from the direction
 * attribute. Children are attached only through addView, which passes on a child's own layout
 * params when it has them; renderChildren adds nothing.
 */
package com.quavivik.dsp.templates.containers;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.quavivik.dsp.templates.BaseElement;
import com.quavivik.dsp.templates.BaseElementGroup;
import com.quavivik.dsp.templates.utils.TemplatesUtils;

import java.util.List;

/**
 * @ClassName: DSPLinearLayout
 * @Description: LinearLayout 容器Ui元素
 */

public class DSPLinearLayout extends BaseElementGroup
{

    public Context mContext;

    private LinearLayout mLinearLayout;

    private static final String DIRECTION_HORIZONTAL = "horizontal";

    public DSPLinearLayout(Context context) {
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
        TemplatesUtils.setBasicAttribute(mContext, getAttributeSet(), this);

        String direction = getAttributeSet().getAttribute("direction");

        // Only the exact value "horizontal" gives a horizontal layout. A null value or any other
        // value gives vertical.
        mLinearLayout
                .setOrientation(TextUtils.equals(direction, DIRECTION_HORIZONTAL) ? LinearLayout.HORIZONTAL
                        : LinearLayout.VERTICAL);
    }

    @Override
    protected void renderChildren(List<BaseElement> childrenList)
    {
    }

    @Override
    public void addView(BaseElement child) {
        if (mLinearLayout == null || child == null || child.getView() == null) {
            return;
        }

        // With params, the child keeps the size and margins set for it. Without params,
        // LinearLayout falls back to its default params.
        if (child.getLayoutParams() != null) {
            mLinearLayout.addView(child.getView(), child.getLayoutParams());
        } else {
            mLinearLayout.addView(child.getView());
        }
    }

}
