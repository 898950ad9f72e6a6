package com.quavivik.hsrating.legacy.view.loading;

/**
 * loading View Click监听
 */
public interface OnLoadingViewClickListener
{
    /**
     * 空白视图被点击后的回调
     */
    void onLoadingViewClicked(LoadingStatus status);
}
