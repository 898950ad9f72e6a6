/*
 * Base for template elements. It keeps the layout params, parent view, attribute set, measured
 * sizes, a list-content flag and a refresh observer for one element. render runs the subclass's
 * onRenderSelf and then calls the observer. Subclasses supply the view and the content size.
 */
package com.quavivik.dsp.templates;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.quavivik.dsp.templates.utils.TemplateRefreshHelper;

/**
 * 模板基类
 */
public abstract class BaseElement {

    /**
     * 具体的布局参数
     */
    private ViewGroup.LayoutParams mLayoutParams;
    /**
     * 定义父View
     */
    private View mParent;
    /**
     * 当前元素的属性字典
     */
    private TemplateAttributeSet mAttributeSet = new TemplateAttributeSet();
    /**
     * 记录父对象标注的大小
     */
    private MeasureSize mParentMeasureSize;
    /**
     * 自身大小信息
     */
    private MeasureSize mSelfMeasureSize;
    /**
     * 一个组容器内是否包含了可滚动的控件
     */
    private boolean mHasListElement = false;

    /**
     * Called by notifyResourceLoadFinished; stays null until setRefreshObserver is called, and
     * while it is null notification does nothing.
     */
    private TemplateRefreshHelper.OnTemplateRefreshObserver mRefreshObserver;

    public TemplateRefreshHelper.OnTemplateRefreshObserver getRefreshObserver() {
        return mRefreshObserver;
    }

    /**
     * Stores the observer locally and also registers it with the shared TemplateRefreshHelper
     * under the given id.
     */
    public void setRefreshObserver(String id, TemplateRefreshHelper.OnTemplateRefreshObserver mRefreshObserver) {
        this.mRefreshObserver = mRefreshObserver;
        TemplateRefreshHelper.getInstance().registerObserver(id, mRefreshObserver);
    }

    public void setAttributeSet(TemplateAttributeSet mAttributeSet) {
        // A null argument is ignored, so mAttributeSet, which starts as an empty set, is never
        // null.
        if (mAttributeSet != null) {
            this.mAttributeSet = mAttributeSet;
        }
    }

    public boolean isHasListElement() {
        return mHasListElement;
    }

    public void setHasListElement(boolean hasListElement) {
        this.mHasListElement = hasListElement;
    }

    public void addAttribute(String name, String value) {
        // Attributes with a null or empty name are dropped.
        if (!TextUtils.isEmpty(name)) {
            mAttributeSet.putAttribute(name, value);
        }
    }

    public View getParent() {
        return mParent;
    }

    public void setParent(View parent) {
        this.mParent = parent;
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return mLayoutParams;
    }

    public void setLayoutParams(ViewGroup.LayoutParams mLayoutParams) {
        this.mLayoutParams = mLayoutParams;
    }

    public TemplateAttributeSet getAttributeSet() {
        return mAttributeSet;
    }

    /**
     * 渲染元素自身
     */
    public void render() {
        // 元素自身的渲染
        onRenderSelf();
        // 通知资源加载完成
        notifyResourceLoadFinished();
    }

    public MeasureSize getParentMeasureSize() {
        return mParentMeasureSize;
    }

    public void setParentMeasureSize(MeasureSize mParentMeasureSize) {
        this.mParentMeasureSize = mParentMeasureSize;
    }

    public MeasureSize getSelfMeasureSize() {
        return mSelfMeasureSize;
    }

    public void setSelfMeasureSize(MeasureSize selfMeasureSize) {
        this.mSelfMeasureSize = selfMeasureSize;
    }

    /**
     * Runs right after onRenderSelf in render; a group's children are rendered only after this
     * call returns.
     */
    public void notifyResourceLoadFinished() {
        if (getRefreshObserver() != null)
            getRefreshObserver().onRefresh();
    }

    public abstract View getView();

    /**
     * 计算当前元素实际的大小。
     * 
     * @return int 当前模板计算的实际大小
     */
    public abstract int computeContentSize();

    /**
     * 让元素根据本身的内容，自己来进行渲染，是一个个体独立行为，不会涉及到子节点就直接留空即可。
     */
    protected abstract void onRenderSelf();
}
