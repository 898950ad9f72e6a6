package com.quavivik.ralnotor.module.tgroup.whiteboard.draw;

/**
 * 白板上的一个坐标点（视图坐标或标准白板坐标）
 */
public class WBDrawPoint
{
	private float x;

	private float y;

	public WBDrawPoint(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	public float getX()
	{
		return x;
	}

	public void setX(float x)
	{
		this.x = x;
	}

	public float getY()
	{
		return y;
	}

	public void setY(float y)
	{
		this.y = y;
	}
}
