/*
 * Base for container elements. addChild records a child and hands it to the subclass's addView.
 * render first renders the container itself, then its children through renderChildren.
 * computeContentSize adds up the children's sizes.
 */
package com.quavivik.dsp.templates;

import java.util.ArrayList;
import java.util.List;

/**
 * 容器组件基类，包含大量的通用处理方式。
 */
public abstract class BaseElementGroup extends BaseElement {

    /**
     * 容器内的子节点元素
     */
    public List<BaseElement> mChildElements = new ArrayList<BaseElement>();
    /**
     * 对于一些可自动处理条目行为的容器（比如列表、Swiper），需要定义实际的条目大小
     */
    public int mItemSize = 0;

    /**
     * 添加子节点
     * 
     * @param child
     */
    public void addChild(BaseElement child) {
        // A null child is neither stored nor passed to addView.
        if (child != null) {
            mChildElements.add(child);
            // 通知加入一个子类元素
            addView(child);
        }
    }

    @Override
    public void render() {
        super.render();
        // 子成员元素的渲染
        renderChildren(mChildElements);
    }

    @Override
    public int computeContentSize() {
        // Children's sizes are summed: children of 40 and 60 give 100, and a group with no
        // children gives 0.
        int sumHeight = 0;
        for (BaseElement e : mChildElements) {
            sumHeight += e.computeContentSize();
        }
        return sumHeight;
    }

    public List<BaseElement> getChildren() {
        return mChildElements;
    }

    /**
     * 添加子元素
     * 
     * @param element
     */
    public abstract void addView(BaseElement element);

    /**
     * 子元素的渲染
     * 
     * @param elements
     */
    protected abstract void renderChildren(List<BaseElement> elements);

    public int getItemSize() {
        return mItemSize;
    }

    public void setItemSize(int itemSize) {
        this.mItemSize = itemSize;
    }
}
