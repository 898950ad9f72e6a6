/*
 * A template container backed by CornerRelativeLayout, so it can round its corners and fill its
 * background from the corner and background_color attributes. The shared attributes are applied
 * first and these two afterwards. An empty attribute keeps the default of square corners or a
 * transparent fill. Children enter only through addView; renderChildren adds nothing.
 */
package com.quavivik.dsp.templates.containers;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.quavivik.dsp.templates.BaseElement;
import com.quavivik.dsp.templates.BaseElementGroup;
import com.quavivik.dsp.templates.utils.TemplatesUtils;

import java.util.List;

/**
 * @ClassName: DSPRelativeLayout
 * @Description: RelativeLayout容器控制类，管理相对布局中的ui元素
 */

public class DSPRelativeLayout extends BaseElementGroup {

    public Context mContext;

    private CornerRelativeLayout mRelativeLayout;

    public DSPRelativeLayout(Context context) {
        mContext = context;
        mRelativeLayout = new CornerRelativeLayout(context);
    }

    @Override
    public View getView() {
        return mRelativeLayout;
    }

    @Override
    protected void onRenderSelf() {
        // 调用共有属性的处理方法
        TemplatesUtils.setBasicAttribute(mContext, getAttributeSet(), this);
        // 处理独有属性
        String corner = getAttributeSet().getAttribute("corner");
        String backgroundColor = getAttributeSet().getAttribute("background_color");

        if (!TextUtils.isEmpty(corner)) {
            // The parsed number is treated as dp and converted to px inside setCornerRadius.
            mRelativeLayout.setCornerRadius(TemplatesUtils.toFloat(corner));
        }

        if (!TextUtils.isEmpty(backgroundColor)) {
            mRelativeLayout.setColor(TemplatesUtils.parseColor(backgroundColor));
        }

    }

    @Override
    public void addView(BaseElement child) {
        if (mRelativeLayout == null || child == null || child.getView() == null) {
            return;
        }

        // Added without layout params of its own, so the view keeps any params it already carries
        // or gets RelativeLayout's defaults.
        mRelativeLayout.addView(child.getView());
    }

    @Override
    protected void renderChildren(List<BaseElement> childrenList) {
    }

}
