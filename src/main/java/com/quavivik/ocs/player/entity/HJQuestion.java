package com.quavivik.ocs.player.entity;

/**
 * 习题
 * 
 *
 */
public class HJQuestion {
    
    /**
     * 习题id
     */
    private int pageId;
    /**
     * 页码
     */
    private int pageIndex;
    /**
     * 暂停位置
     */
    private long pauseAVPos;
    /**
     * 页面类型
     */
    private final int pageType;
    
    /**
     * 构造函数
     * @param pageId
     * @param pageIndex
     * @param type
     * @param pauseAVPos
     */
    public HJQuestion(int pageId, int pageIndex, int type, long pauseAVPos) {
        // The argument order is pageId, pageIndex, type, pauseAVPos, which differs from the field
        // order.
        this.pageId = pageId;
        this.pageIndex = pageIndex;
        this.pauseAVPos = pauseAVPos;
        // pageType is final and set only here. pageIndex and pauseAVPos can change later through
        // their setters.
        this.pageType = type;
    }
    
    /**
     * @return the pageIndex
     */
    public int getPageIndex() {
        return pageIndex;
    }
    /**
     * @param pageIndex the pageIndex to set
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
    
    
    /**
     * 获取页面类型
     * @return int
     */
    public int getPageType(){
        return pageType;
    }
    
    /**
     * @return the pauseAVPos
     */
    public long getPauseAVPos() {
        return pauseAVPos;
    }
    /**
     * @param pauseAVPos the pauseAVPos to set
     */
    public void setPauseAVPos(long pauseAVPos) {
        this.pauseAVPos = pauseAVPos;
    }
    
    
    
}
