/*
 * Holds one drawn shape: its paint mode, colour, stroke width, text size, start and end points,
 * free-hand point list and text. isValidElement uses the mode to pick which of these fields count,
 * and rejects strokes with too few or too many points, shapes too small to see, and empty text.
 */
package com.quavivik.ralnotor.module.tgroup.whiteboard.draw;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义的一个control视图支持的最小视图元素对象
 */
public class WBDrawElement
{
	private WBPaintMode paintMode;

	private int color;

	private float strokeWidth;

	private float textSize;

	private WBDrawPoint startPoint;

	private WBDrawPoint endPoint;

	private List<WBDrawPoint> wbDrawPointList;

	private String text;

	/**
	 * The list is created on the first point, so getPointList returns null until a point is added
	 * or a list is set.
	 */
	public void addPoint(WBDrawPoint point)
	{
		if (wbDrawPointList == null)
		{
			wbDrawPointList = new ArrayList<WBDrawPoint>();
		}
		wbDrawPointList.add(point);
	}

	public WBPaintMode getPaintMode()
	{
		return paintMode;
	}

	public void setPaintMode(WBPaintMode paintMode)
	{
		this.paintMode = paintMode;
	}

	public int getColor()
	{
		return color;
	}

	public void setColor(int color)
	{
		this.color = color;
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public float getTextSize()
	{
		return textSize;
	}

	public void setTextSize(float textSize)
	{
		this.textSize = textSize;
	}

	public WBDrawPoint getStartPoint()
	{
		return startPoint;
	}

	public void setStartPoint(WBDrawPoint startPoint)
	{
		this.startPoint = startPoint;
	}

	public WBDrawPoint getEndPoint()
	{
		return endPoint;
	}

	public void setEndPoint(WBDrawPoint endPoint)
	{
		this.endPoint = endPoint;
	}

	public List<WBDrawPoint> getPointList()
	{
		return wbDrawPointList;
	}

	public void setPointList(List<WBDrawPoint> wbDrawPointList)
	{
		this.wbDrawPointList = wbDrawPointList;
	}
	
	public float getStrokeWidth()
	{
		return strokeWidth;
	}

	public void setStrokeWidth(float strokeWidth)
	{
		this.strokeWidth = strokeWidth;
	}
	
	/**
	 * 检查当前的迹形是否为有效迹形
	 */
	public boolean isValidElement()
	{
		// PEN strokes need 2 to 300 points inclusive, so a single tap (one point) fails and so
		// does a 301-point stroke.
		if (paintMode == WBPaintMode.PEN)
		{
			if (wbDrawPointList == null 
					|| wbDrawPointList.size() < 2)
			{
				return false;
			}
			else if (wbDrawPointList.size() > 300)
			{
				return false;
			}
		}
		else if (paintMode == WBPaintMode.LINE
				|| paintMode == WBPaintMode.RECT
				|| paintMode == WBPaintMode.OVAL)
		{
			// Both endpoints are read without a null check, so they must be set before validating
			// a shape. A shape fails only when it moves less than 5 on both axes: start (0,0) and
			// end (3,40) passes because disY is 40.
			float disX = Math.abs(startPoint.getX() - endPoint.getX());
			float disY = Math.abs(startPoint.getY() - endPoint.getY());

			if (disX < 5 && disY < 5)
			{
				return false;
			}
		}
		else if (paintMode == WBPaintMode.TEXT)
		{
			// Null and empty text both fail.
			if (TextUtils.isEmpty(text))
			{
				return false;
			}
			
		}

		// Any other mode, including a null mode, counts as valid.
		return true;
	}

	@Override
	public String toString()
	{
		// Each point is followed by '|', so two points give "p1|p2|"; a null list leaves the
		// points part empty.
		StringBuilder point = new StringBuilder();
		
		if(wbDrawPointList != null)
		{
			for(WBDrawPoint p : wbDrawPointList)
			{
				point.append(p);
				point.append("|");
			}
		}
		
		return "mode = " + paintMode +
                ", startPoint = " + startPoint +
                ", endPoint = " + endPoint +
                ", text = " + text + ", points = " + point.toString();
	}
}
