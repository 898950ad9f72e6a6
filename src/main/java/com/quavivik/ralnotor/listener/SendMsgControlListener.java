package com.quavivik.ralnotor.listener;

/**
 * 消息发送控制
 */
public interface SendMsgControlListener {
	/**
	 * 文章布置回调
	 * @param postId 已选择的文章ID
	 */
	public void onArticle(long postId);
	
	/**
	 * 作业布置回调
	 * @param postId 已选择的作业ID
	 */
	public void onAddAssignment(long postId);
	
	/**
	 * @param position
	 */
	public void onMic(int position);
}
