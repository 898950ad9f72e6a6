/*
 * Pairs an item type code with an untyped payload for one row of the course detail list; the type
 * constants 1 to 8 choose the layout, and whoever reads getData must cast the payload to the class
 * that goes with that type.
 */
package com.quavivik.ralnotor.weike.vo;

/**
 * 微课详情页各item布局对应的Vo
 */
public class WeikeInfoItemVo {

    public static final int ITEM_TYPE_WEIKE_INTRO = 1;

    public static final int ITEM_TYPE_WEIKE_TEACHER_INFO = 2;

    public static final int ITEM_TYPE_WEIKE_CATALOGUE = 3;

    public static final int ITEM_TYPE_WEIKE_LESSON = 4;
    /**
     * 展开全部课程
     */
    public static final int ITEM_TYPE_WEIKE_EXPAND_ALL = 5;
    /**
     * 课程持续更新中
     */
    public static final int ITEM_TYPE_WEIKE_UPDATING_TIP = 6;
    /**
     * 更多推荐课程
     */
    public static final int ITEM_TYPE_WEIKE_RECOMMENDATION = 7;
    /**
     * 暂无课节
     */
    public static final int ITEM_TYPE_WEIKE_NO_LESSON = 8;

    private int mItemType;

    /**
     * The payload's class is never checked against mItemType, so a mismatch shows up only as a
     * failed cast where it is read.
     */
    private Object mData;

    public WeikeInfoItemVo(int itemType, Object data) {
        mItemType = itemType;
        mData = data;
    }

    public int getItemType() {
        return mItemType;
    }

    public void setItemType(int itemType) {
        mItemType = itemType;
    }

    public Object getData() {
        return mData;
    }

    public void setData(Object data) {
        mData = data;
    }
}
