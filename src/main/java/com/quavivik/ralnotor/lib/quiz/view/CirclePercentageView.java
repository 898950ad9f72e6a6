/*
 * Draws a ring chart, a pie sector between an outer and an inner disc, around one centered line of
 * text that shows either the person count with a resource suffix or, after setOnlyForPercentage,
 * the percentage followed by "%".
 */
package com.quavivik.ralnotor.lib.quiz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.quavivik.ralnotor.lib.quiz.R;

public class CirclePercentageView extends View {

	private Paint outerCirclePaint = new Paint();
	private Paint percentagePaint = new Paint();
	private Paint innerCirclePaint = new Paint();
	private Paint personNumPaint = new Paint();
	
	private int percentage;
	private int personNum;
	
	private int outerCircleColor ;
	private int percentageColor ;
	private int innerCircleColor ;
	private int personNumColor ;
	
	private int diffCircleInner = 0;
	/**
	 * Set only by setOnlyForPercentage and never cleared, so after that call setPercentage still
	 * changes the sweep and the count, but the text stays the percentage.
	 */
	private boolean isOnlyForPercentage = false;
	private String percentageString ="";
	
	private float wordSize;
	private String personStr;
	
	public CirclePercentageView(Context context,AttributeSet attrs) {
		super(context, attrs);
		outerCircleColor = context.getResources().getColor(R.color.circle_outer);
		innerCircleColor = context.getResources().getColor(R.color.circle_inner);
		percentageColor = context.getResources().getColor(R.color.circle_percentage);		
		personNumColor = context.getResources().getColor(R.color.selection_personnum);
		
		outerCirclePaint.setColor(outerCircleColor);
		outerCirclePaint.setAntiAlias(true);
		
		percentagePaint.setColor(percentageColor);
		percentagePaint.setAntiAlias(true);
		
		innerCirclePaint.setColor(innerCircleColor);
		innerCirclePaint.setAntiAlias(true);
		
		personNumPaint.setColor(personNumColor);
		personNumPaint.setAntiAlias(true);
		
		diffCircleInner = (int) context.getResources().getDimension(R.dimen.circle_inner_outer);	
		personStr = context.getString(R.string.selection_person);
		wordSize = context.getResources().getDimension(R.dimen.personnum_wordsize);
		personNumPaint.setTextSize(wordSize);
	}	
	
	public void setPercentage(int percentage,int personNum) {
		// Converts the percent to degrees with truncating integer math; for example, 50 becomes
		// 180.
		this.percentage = percentage*360/100;
		this.personNum = personNum;
		this.invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int width = getWidth();
		int height = getHeight();

		// draw outer circle
		canvas.drawCircle(width / 2, height / 2, width / 2, outerCirclePaint);
		// The sweep begins at the top and runs clockwise; the inner disc drawn next hides its
		// center.
		canvas.drawArc(new RectF(0, 0, width, height), 270, percentage, true, percentagePaint);
		// draw inner circle
		canvas.drawCircle(width / 2, height / 2,
				width / 2 - diffCircleInner, innerCirclePaint);
		// draw person text
		String text = null;
		if (isOnlyForPercentage) {
			text = percentageString + "%";
		} else {
			text = personNum + personStr;
		}
		
		// Text wider than the view minus two font sizes shrinks the font to its average glyph
		// width, and that size persists in the field. The baseline at (height + wordSize)/2 lowers
		// the text by half a font size so it sits near the middle.
		int textWidth = getTextWidth(personNumPaint,text);
		//&&init the wordsize
		if (textWidth >  width - 2*wordSize) {
			wordSize = textWidth/text.length();
			personNumPaint.setTextSize(wordSize);
		}
		// right center
		canvas.drawText(text,
				(width  - getTextWidth(personNumPaint,text)) / 2, (int)((height + wordSize)/2) ,
				personNumPaint);
		
	}

	/**
	 * Truncates the running total to int after each character, so the sum can fall short by up to
	 * one pixel per character; null or empty gives 0.
	 */
	public static int getTextWidth(Paint paint, String str) {
		int iRet = 0;
		if (str != null && str.length() > 0) {
			int len = str.length();
			float[] widths = new float[len];
			paint.getTextWidths(str, widths);
			for (int j = 0; j < len; j++) {
				iRet = (int) (iRet + widths[j]);
			}
		}
		return iRet;
	}

	public void setOnlyForPercentage(int percentage) {
		this.isOnlyForPercentage = true;
		// The raw percent is kept as text and also converted to degrees for the sweep, so 75 shows
		// "75%" and sweeps 270 degrees.
		this.percentage = percentage*360/100;
		this.percentageString = String.valueOf(percentage);
		this.invalidate();
	}
	
	

}
