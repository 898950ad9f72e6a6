package com.quavivik.ralnotor.listener;

/**
 * 滚动到底端回调
 */
public interface OnScrollBottomListener {

	/**
	 * 滚动到底端，加载下一页数据
	 */
	public void scrollBottom();

}
