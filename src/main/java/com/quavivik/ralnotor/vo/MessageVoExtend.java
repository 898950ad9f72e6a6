/*
 * Pairs a MessageVo with an isShowTime flag that starts false; both are read and set through plain
 * accessors.
 */
package com.quavivik.ralnotor.vo;

public class MessageVoExtend
{
	private MessageVo vo;
	private boolean isShowTime = false;

	public MessageVo getVo()
	{
		return vo;
	}

	public void setVo(MessageVo vo)
	{
		this.vo = vo;
	}

	public boolean isShowTime()
	{
		return isShowTime;
	}

	public void setIsShowTime(boolean isShowTime)
	{
		this.isShowTime = isShowTime;
	}
}
