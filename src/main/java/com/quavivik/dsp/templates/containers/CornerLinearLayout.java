/*
 * A LinearLayout that clips its drawing to a rounded rectangle and fills that shape with a solid
 * color before its children draw. The radius is given in dp and stored in px, and init puts the
 * view on a software layer.
 */
package com.quavivik.dsp.templates.containers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quavivik.imagerequest.utils.ScreenUtils;

public class CornerLinearLayout extends LinearLayout {

	private float mCornerRadius = 0;
	private int mColor = 0;

	public CornerLinearLayout(Context context) {
		this(context, null);
	}

	public CornerLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CornerLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The saved count lets restoreToCount undo the clips once the children have drawn.
		int count = canvas.save();
		Path path = new Path();

		// The bounds come from the canvas size, not from the view's own width and height.
		RectF rect = new RectF(0F, 0F, canvas.getWidth(), canvas.getHeight());
		float d = mCornerRadius;
		path.addRoundRect(rect, d, d, Path.Direction.CW);
		// INTERSECT keeps any clip passed down from the parent, so the rounded rectangle is
		// combined with it to bound drawing.
		canvas.clipPath(path, Region.Op.INTERSECT);
		canvas.clipPath(path);
		// The default color 0 is fully transparent, so nothing visible is painted unless setColor
		// was called.
		canvas.drawColor(mColor);

		super.dispatchDraw(canvas);
		canvas.restoreToCount(count);
	}

	public void setCornerRadius(float cornerRadius) {
		// Stored in px. A radius of 0, the default, leaves the corners square.
		this.mCornerRadius = ScreenUtils.dp2px(getContext(), cornerRadius);
	}

	public void setColor(int color) {
		this.mColor = color;
	}

}
