/*
 * A RelativeLayout that clips itself and its children to a rounded rectangle and fills that shape
 * with mColor before the children draw. The radius is given in dp and stored in px, and the view
 * draws on a software layer set in init.
 */
package com.quavivik.dsp.templates.containers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.quavivik.imagerequest.utils.ScreenUtils;

public class CornerRelativeLayout extends RelativeLayout {

	private float mCornerRadius = 0;
	/**
	 * Fill color painted under the children. The value 0 is transparent. It can be set directly or
	 * through setColor.
	 */
	public int mColor = 0;

	public CornerRelativeLayout(Context context) {
		this(context, null);
	}

	public CornerRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CornerRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		int count = canvas.save();
		Path path = new Path();
	    // Uses the view's own size once it is positive and falls back to the canvas size before
	    // the view has been laid out.
	    int width = (getWidth()>0) ? (getWidth()) : (canvas.getWidth());
	    int height = (getHeight()>0) ? (getHeight()) : (canvas.getHeight());

		RectF rect = new RectF(0F, 0F, width, height);
		float d = mCornerRadius;
		path.addRoundRect(rect, d, d, Path.Direction.CW);
		canvas.clipPath(path);
		canvas.drawColor(mColor);
		
		super.dispatchDraw(canvas);
		// Restoring to the saved count removes the clip, so drawing after this view is not
		// rounded.
		canvas.restoreToCount(count);
	}

	public void setCornerRadius(float cornerRadius) {
		this.mCornerRadius = ScreenUtils.dp2px(getContext(), cornerRadius);
	}
	
	public void setColor(int color) {
		this.mColor = color;
	}


}
