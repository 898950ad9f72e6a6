/*
 * Draws a ring chart: a full outer disc, a pie sector for the share set through setPercentage, and
 * a smaller inner disc on top that leaves only a ring visible. Inside the ring it shows the person
 * count followed by a resource string, shrunk to fit, and below that a bitmap scaled into a
 * fixed-width strip. Colors, sizes, the text suffix and the bitmap all come from resources loaded
 * once in the constructor.
 */
package com.quavivik.ralnotor.lib.quiz.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.quavivik.ralnotor.lib.quiz.R;
import com.quavivik.ralnotor.lib.quiz.utils.Utils;

public class CirclePercentageBView extends View {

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
	

	
	private float wordSize;
	private Bitmap rightAnswerBitmap;
	private Rect src;
	private Rect dst = new Rect();
	private float rightAnswerWidth;
	private String personStr;
	
	public CirclePercentageBView(Context context,AttributeSet attrs) {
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
		rightAnswerWidth = context.getResources().getDimension(R.dimen.selection_rightanswer_width);
		Drawable draw = context.getResources().getDrawable(R.drawable.selection_rightanswer);
		rightAnswerBitmap = Utils.drawableToBitmap(draw);
		// src covers the whole bitmap, so drawBitmap scales all of it into dst.
		src = new Rect(0, 0, rightAnswerBitmap.getWidth(), rightAnswerBitmap.getHeight());
	}	
	
	public void setPercentage(int percentage,int personNum) {
		// Stores the sweep in degrees using integer arithmetic: 25 gives 90, and 33 gives 118
		// because 11880/100 truncates. The value is not range-checked.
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
		RectF oval =  new RectF(0, 0, width, height);		
		// The sweep starts at 270 degrees, the top, and grows clockwise; it is drawn after the
		// outer disc and before the inner one, so only its ring part stays visible.
		canvas.drawArc(oval, 270, percentage, true, percentagePaint);
		// draw inner circle
		canvas.drawCircle(width / 2, height / 2,
				width / 2 - diffCircleInner, innerCirclePaint);
		// draw person text
		String text = personNum + personStr;
		int textWidth = getTextWidth(personNumPaint,text);
		//&&init the wordsize
		if (textWidth >  width - 2*wordSize) {
			// If the text is wider than the view minus twice the font size, the font is set to the
			// average glyph width in whole pixels: a view 100 wide with size 20 and a 5-character
			// text 70 wide gets size 14. wordSize is a field, so the smaller size stays for later
			// draws.
			wordSize = textWidth/text.length();
			personNumPaint.setTextSize(wordSize);
		}
		// right center
		canvas.drawText(text,
				(width  - getTextWidth(personNumPaint,text)) / 2, height / 2 - 10 ,
				personNumPaint);
		//draw the right bitmap
		int left = (int)((width - rightAnswerWidth)/2);
		// The text baseline sits 10 pixels above the center and the bitmap starts 10 pixels below
		// it, centered horizontally, with a height a quarter of its width.
		int top = height / 2 + 10;
		dst.set(left, top,  (int)(left + rightAnswerWidth), (int)(top + rightAnswerWidth/4));
		canvas.drawBitmap(rightAnswerBitmap,  src, dst, null);
	}

	/**
	 * Sums the per-character widths and truncates to int after each addition, so widths 10.6 and
	 * 10.6 give 20 rather than 21; a null or empty string gives 0.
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

}
