/*
 * Single-line edit text that draws a fixed text label at its left edge, vertically centred, before
 * its own content. An 80-pixel left padding leaves room for the label.
 */
package com.quavivik.ocs.player.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

public class OrderedEditText extends EditText {
	private static final int LABEL_PADDING_LEFT_DEFAULT = 20;
	private float mLabelBaseLine = 0;
	private Paint mLabelPaint;
	private String mLabel = "";

	public OrderedEditText(Context context) {
		super(context);
		init();
	}

	public OrderedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public OrderedEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The baseline is computed once, on the first draw. For example, a height of 101, top of
		// -15 and bottom of 4 give 50 + 9.5 - 4 = 55.5 (the height is halved as an integer).
		if (mLabelBaseLine == 0) {
			Paint.FontMetrics fontMetrics = mLabelPaint.getFontMetrics();
			mLabelBaseLine = getMeasuredHeight() / 2 + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
		}
		// Adding getScrollX keeps the label in place while the single-line text scrolls sideways.
		canvas.drawText(mLabel, getScrollX() + LABEL_PADDING_LEFT_DEFAULT, mLabelBaseLine, mLabelPaint);
		super.onDraw(canvas);
	}

	private void init() {
		setPadding(80, 18, 20, 18);

		mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mLabelPaint.setColor(0xCCCCCC);
		mLabelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getContext().getResources()
				.getDisplayMetrics()));
		// This replaces the colour set above, so the label takes the current text colour.
		mLabelPaint.setColor(getCurrentTextColor());
		
		setSingleLine();
	}

	public void setLabel(String label){
		mLabel = label;
	}
	
	public void setDrawableRight(Drawable drawable) {
		// setCompoundDrawables uses the bounds already on the drawable, so they are set here to
		// its minimum size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		setCompoundDrawables(null, null, drawable, null);
	}
}
