/*
 * A custom View that draws whatever its attached GraphicContextHandler paints and serves that
 * handler as its GraphicContextProxy. The handler requests redraws and asks whether the screen is
 * landscape, and onDraw passes the canvas back to the handler.
 */
package com.quavivik.ralnotor.module.tgroup.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.quavivik.ralnotor.whiteboard.GraphicContextHandler;
import com.quavivik.ralnotor.whiteboard.GraphicContextProxy;

/**
 * 白板绘制视图
 * 
 */
public class WBView extends View implements GraphicContextProxy {
	private GraphicContextHandler mGraphicContextHandler;

	public WBView(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
	}

	public WBView(Context context){
		super(context);
	}

	public WBView(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas){
		// Nothing is drawn until attachGraphicContextHandler has been called.
		if(null != mGraphicContextHandler){
			mGraphicContextHandler.draw(canvas);
		}
	}

	@Override
	public void attachGraphicContextHandler(GraphicContextHandler handler){
		mGraphicContextHandler = handler;
	}

	@Override
	public boolean isHorizontal(){
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	@Override
	public void graphicContextInvalidate(){
		// postInvalidate, unlike invalidate, lets the redraw request come from a thread other than
		// the UI thread.
		postInvalidate();
	}
}
