/*
 * Draws one page's saved annotation shapes (rectangles, brush strokes, ellipses, arrows, lines and
 * text) over an image that has been fitted and centered inside the view. loadActions or refresh
 * copies the page's operations from the ClasswareManager singleton into opts and asks for a
 * redraw. onDraw then works out the centering offsets and passes each operation to a per-shape
 * drawing method. Every shape maps stored coordinates through newImgWidth/proportionWidth and
 * newImgHeight/proportionHeight and then adds the offsets, so loadActions must set those sizes
 * before drawing gives useful positions. The penPaint and textPaint objects are shared across
 * operations, so each shape sets its own stroke width and color before drawing.
 */
package com.quavivik.ralnotor.lib.quiz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.quavivik.ralnotor.lib.quiz.R;
import com.quavivik.ralnotor.lib.quiz.model.ArrowOperationVO;
import com.quavivik.ralnotor.lib.quiz.model.BrushOperationVO;
import com.quavivik.ralnotor.lib.quiz.model.EllipseOperationVO;
import com.quavivik.ralnotor.lib.quiz.model.LineOperationVO;
import com.quavivik.ralnotor.lib.quiz.model.OperationVO;
import com.quavivik.ralnotor.lib.quiz.model.RectOperationVO;
import com.quavivik.ralnotor.lib.quiz.model.TextOperationVO;
import com.quavivik.ralnotor.lib.quiz.utils.ClasswareManager;

import java.util.ArrayList;
import java.util.LinkedList;

public class ClasswareActionView extends View {

	/**
	 * Reused for every ellipse, so onDraw does not allocate a new RectF per shape.
	 */
	private RectF ellipseRecf = new RectF();
	/**
	 * The current page's operations; loadOperationsFromCache replaces the whole list.
	 */
	private ArrayList<OperationVO> opts = new ArrayList<OperationVO>();
	private Paint penPaint = new Paint();
	private TextPaint textPaint = new TextPaint();
	/**
	 * Offsets that center the fitted image inside the view; recomputed on every onDraw from the
	 * view's current size.
	 */
	private float widthUnit;
	private float heightUnit;
	private int viewWidth;
	private int viewHeight;
	/**
	 * Base arrowhead size in pixels, read from resources; drawArrowOpt enlarges it for wide pens.
	 */
	private float arrowLine;
	/**
	 * On-screen size of the fitted image, as passed to loadActions.
	 */
	private float newImgWidth;
	private float newImgHeight;
	/**
	 * Size of the reference space that stored operation coordinates use; it is the divisor in
	 * every coordinate mapping.
	 */
	private float proportionHeight;
	private float proportionWidth;

	/**
	 * Sets the default pen to the red resource color and width. setWillNotDraw(false) makes sure
	 * onDraw runs even though the view has no background.
	 */
	public ClasswareActionView(Context context, AttributeSet attrs) {
		super(context, attrs);

		arrowLine = context.getResources().getDimension(R.dimen.arrow_line);

		penPaint.setColor(context.getResources().getColor(R.color.pen_red));
		penPaint.setStrokeWidth(context.getResources().getDimension(
				R.dimen.linewidth_1));
		penPaint.setAntiAlias(true);
		setWillNotDraw(false);
	}

	public void clearAll() {
		this.opts.clear();
		this.destroyDrawingCache();
		this.invalidate();
	}

	/**
	 * Stores the fitted image size and the reference size, then loads the page's operations. For
	 * example, layoutwidth 1260 with w 630 gives a horizontal scale of 2. invalidate repaints, and
	 * forceLayout with requestLayout makes the view measure again.
	 */
	public void loadActions(int index, float layoutwidth, float layoutheight,
			float w, float h) {
		newImgHeight = layoutheight;
		newImgWidth = layoutwidth;
		proportionHeight = h;
		proportionWidth = w;
		
		loadOperationsFromCache(index);

		this.invalidate();
		forceLayout();
		requestLayout();
	}

	/**
	 * A negative page is ignored and the current operations stay. Unlike loadActions, this keeps
	 * the scale fields as they were.
	 */
	public void refresh(int page) {
		if (page < 0)
			return;
		loadOperationsFromCache(page);
		this.invalidate();
		forceLayout();
		requestLayout();
	}

	/**
	 * Clears opts first, so a page for which the manager returns null shows nothing instead of the
	 * previous page's shapes.
	 */
	private void loadOperationsFromCache(int page) {
		this.opts.clear();
		LinkedList<OperationVO> temp = ClasswareManager.getInstance()
				.getOperations(page);
		if (null != temp) {
			this.opts.addAll(temp);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (opts != null && opts.size() > 0) {
			viewWidth = this.getWidth();
			viewHeight = this.getHeight();
			// Example: a 1080-pixel-wide view holding a 960-pixel-wide image gives widthUnit (1080
			// - 960) / 2 = 60.
			widthUnit = (viewWidth - newImgWidth) / 2;
			heightUnit = (viewHeight - newImgHeight) / 2;
			drawOpts(canvas);
		}
	}

	// 画之前保存的操作
	private void drawOpts(Canvas canvas) {
		// Operations are drawn in list order, so later shapes paint over earlier ones.
		for (OperationVO vo : opts) {
			Log.i("ClasswareActionView", "Type = " + vo.getType() + "Pen = "
					+ vo.getPen());
			drawOpt(vo, canvas);
		}
	}

	/**
	 * Chooses a drawing method from the type code and casts to the matching subclass. Codes not
	 * listed draw nothing, and getType must agree with the object's class, or the cast throws
	 * ClassCastException.
	 */
	private void drawOpt(OperationVO vo, Canvas canvas) {
		if (vo.getType() == 4) {
			drawRectOpt((RectOperationVO)vo, canvas);
		} else if (vo.getType() == 2) {
			drawBrushOpt((BrushOperationVO)vo, canvas);
		} else if (vo.getType() == 5) {
			drawEllipseOpt((EllipseOperationVO)vo, canvas);
		} else if (vo.getType() == 8) {
			drawArrowOpt((ArrowOperationVO)vo, canvas);
		} else if (vo.getType() == 3) {
			drawLineOpt((LineOperationVO)vo, canvas);
		} else if (vo.getType() == 6) {
			drawTextOpt((TextOperationVO)vo, canvas);
		}
	}
	
	/**
	 * Start and stop may be any two opposite corners; the four edge lines form the same outline
	 * whichever corner is larger. If either point is not a two-element array, nothing is drawn.
	 */
	private void drawRectOpt(RectOperationVO rect, Canvas canvas) {
		penPaint.setStrokeWidth(rect.getPen());
		setRGB(rect.getColor());
		int[] star = rect.getStartPoint();
		if (null == star || star.length != 2) return ;
		int[] stop = rect.getStopPoint();
		if (null == stop || stop.length != 2) return ;
		// Example: star[0] = 315, newImgWidth 1260, proportionWidth 630 and widthUnit 60 give 315
		// * 1260 / 630 + 60 = 690, truncated to int.
		int startX = (int)(star[0] * newImgWidth/proportionWidth + widthUnit);
		int stopX = (int)(stop[0] * newImgWidth/proportionWidth + widthUnit);
		int startY = (int)(star[1] * newImgHeight/proportionHeight + heightUnit);
		int stopY = (int)(stop[1] * newImgHeight/proportionHeight + heightUnit);
		canvas.drawLine(startX, startY, stopX, startY, penPaint);
		canvas.drawLine(stopX, startY, stopX, stopY, penPaint);
		canvas.drawLine(stopX, stopY, startX, stopY, penPaint);
		canvas.drawLine(startX, stopY, startX, startY, penPaint);
		
	}
	
	/**
	 * Joins consecutive points with straight segments.
	 */
	private void drawBrushOpt(BrushOperationVO brush, Canvas canvas) {
		penPaint.setStrokeWidth(brush.getPen());
		setRGB(brush.getColor());
		ArrayList<BrushOperationVO.Point> ps = brush.getPoints();
		// size is the point count minus one, so ps.get(i + 1) stays in range; with zero or one
		// point the loop does not run.
		int size = ps.size() - 1;
		for (int i = 0; i < size; i ++) {
			canvas.drawLine((int)(ps.get(i).x * newImgWidth/proportionWidth + widthUnit), 
								(int)(ps.get(i).y * newImgHeight/proportionHeight + heightUnit),
							(int)(ps.get(i + 1).x * newImgWidth/proportionWidth + widthUnit),
								(int)(ps.get(i + 1).y * newImgHeight/proportionHeight + heightUnit),
							penPaint);
		}
		
	}
	
	/**
	 * Wraps text into lines no wider than maxWidth, and a maxWidth of zero or less means no wrapping. A
	 * line ends at the first character that pushes it past maxWidth, with that character included.
	 * The array is sized as ceil(total width / maxWidth), so 250 over 100 gives 3 slots. Unused
	 * slots stay null, and the caller skips them.
	 */
	private String[] splitText(String text, TextPaint paint, float maxWidth) {
		String[] ret = null;
		int textLen = text.length();
        int start = 0;
        int end = 1;
        float measuredWidth = paint.measureText(text);
        // A single-slot array is returned when the text already fits or when wrapping is off.
        if (measuredWidth <= maxWidth || maxWidth <= 0) {
            ret = new String[] {
                text
            };
        } else {
            ret = new String[(int) Math.ceil(measuredWidth / maxWidth)];
            int j = 0;
            while (start < textLen) {
                // 超出宽度时，截到当前字符为止作为一行
                if (paint.measureText(text, start, end) > maxWidth) {
                    // subSequence on a String returns a String, so the cast holds.
                    ret[j] = (String) text.subSequence(start, end);
                    start = end;
                    j += 1;
                }
                // Once end reaches the text length, whatever follows the last cut becomes the
                // final line and the loop ends.
                if (end == textLen) {
                    ret[j] = (String) text.subSequence(start, end);
                    break;
                }
                end += 1;
            }
        }
        return ret;
    }
	
	private void drawTextOpt(TextOperationVO text, Canvas canvas) {
		// Returns early because both the position and the font scale divide by the reference size.
		if(proportionHeight==0||proportionWidth==0){
			return;
		}
		String s = text.getText();
		setRGBText(text.getColor());
		textPaint.setStyle(Paint.Style.FILL);
		// 反斜杠替换为 |，再按换行拆分
		s = s.replaceAll("\\\\", "|");
		// Each newline-separated paragraph is wrapped separately below.
		String[] arrs = s.split("\\n");
		int[] star = text.getStartPoint();
		if(null == star || star.length != 2) return ;
		// x and y are the text box's top-left corner in view pixels; y moves down as lines are
		// drawn.
		float x = star[0] * (newImgWidth/proportionWidth) + widthUnit;
		float y = star[1] * (newImgHeight/proportionHeight) + heightUnit;
		int[] stop = text.getStopPoint();
		if(null == stop || stop.length != 2) return ;
		// Only the stop point's x is used: it sets the wrap width, and nothing limits the height
		// of the text.
		float w = stop[0] * (newImgWidth / proportionWidth) + widthUnit - x;
		// The font scales by the smaller axis scale so glyphs keep their shape. For example,
		// scales 2 and 1.8 pick 1.8, so font 20 becomes 36.
		float scale = newImgWidth / proportionWidth;
		if(scale > newImgHeight / proportionHeight) scale = newImgHeight / proportionHeight;
		int fontSize = (int) (text.getFont() * scale);
		textPaint.setTextSize(fontSize);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Line height from ascent to descent; ascent is negative, so the difference is positive.
		float fontH = fm.descent -fm.ascent;
		int lenArr = arrs.length;
		for(int k = 0; k < lenArr; ++k){
			if(null == arrs[k]) continue;
			float width = w;
			String[] rets = splitText(arrs[k], textPaint, width);
			int length = rets.length;
			for(int i = 0; i < length; ++i) {
				if(null == rets[i]) continue;
				// drawText takes a baseline, so the line is moved down one line height and then
				// raised by a third of the font size (integer division: 36 gives 12).
				canvas.drawText(rets[i], x, y + fontH - fontSize/3, textPaint);
				// Moves to the next line by the line height plus the font's leading.
				y += fm.leading + fontH;
			}
		}

	}
	
	/**
	 * Puts the two stored corners in order (left < right, top < bottom) before drawing, because
	 * RectF.set does not reorder them.
	 */
	private void drawEllipseOpt(EllipseOperationVO ellipse, Canvas canvas) {
		penPaint.setStrokeWidth(ellipse.getPen());
		setRGB(ellipse.getColor());
		int[] star = ellipse.getStartPoint();
		if (null == star || star.length != 2) return;
		int[] stop = ellipse.getStopPoint();
		if (null == stop || stop.length != 2) return;
		float L_left = star[0] * newImgWidth / proportionWidth + widthUnit;
		float T_top = star[1] * newImgHeight / proportionHeight + heightUnit;
		float R_right = stop[0] * newImgWidth / proportionWidth + widthUnit;
		float B_below = stop[1] * newImgHeight / proportionHeight + heightUnit;

		// The nine branches cover every ordering of the x values and of the y values. For example,
		// start (100,200) and stop (50,80) match this branch and give (50,80,100,200). Equal
		// coordinates give a zero-width or zero-height rectangle.
		if (L_left > R_right && T_top > B_below) {
			ellipseRecf.set(R_right, B_below, L_left, T_top);
		}
		if (L_left > R_right && T_top < B_below) {
			ellipseRecf.set(R_right, T_top, L_left, B_below);
		}
		if (L_left < R_right && T_top > B_below) {
			ellipseRecf.set(L_left, B_below, R_right, T_top);
		}
		if (L_left < R_right && T_top < B_below) {
			ellipseRecf.set(L_left, T_top, R_right, B_below);
		}
		if (L_left == R_right && T_top > B_below) {
			ellipseRecf.set(L_left, B_below, R_right, T_top);
		}
		if (L_left == R_right && T_top < B_below) {
			ellipseRecf.set(L_left, T_top, R_right, B_below);
		}
		if (L_left > R_right && T_top == B_below) {
			ellipseRecf.set(R_right, T_top, L_left, B_below);
		}
		if (L_left < R_right && T_top == B_below) {
			ellipseRecf.set(L_left, T_top, R_right, B_below);
		}
		if (L_left == R_right && T_top == B_below) {
			ellipseRecf.set(L_left, T_top, R_right, B_below);
		}

		// Sets STROKE here so only the outline is drawn, because drawArrowOpt leaves the shared
		// paint on FILL.
		penPaint.setStyle(Paint.Style.STROKE);
		canvas.drawOval(ellipseRecf, penPaint);
	}
	
	private void drawLineOpt(LineOperationVO line, Canvas canvas) {
		penPaint.setStrokeWidth(line.getPen());
		setRGB(line.getColor());
		int[] star = line.getStartPoint();
		if (null == star || star.length != 2) return ;
		int[] stop = line.getStopPoint();
		if (null == stop || stop.length != 2) return ;
		// Coordinates are kept as floats here, unlike the rectangle and brush mapping, which
		// truncates to int.
		float M_x1 = star[0] * newImgWidth / proportionWidth + widthUnit;
		float M_y1 = star[1] * newImgHeight / proportionHeight + heightUnit;
		float M_x2 = stop[0] * newImgWidth / proportionWidth + widthUnit;
		float M_y2 = stop[1] * newImgHeight / proportionHeight + heightUnit;
		canvas.drawLine(M_x1, M_y1, M_x2, M_y2, penPaint);
	}

	/**
	 * Draws the shaft from start to stop and then a filled triangular head whose tip is at the
	 * stop point.
	 */
	private void drawArrowOpt(ArrowOperationVO arrow, Canvas canvas) {
		penPaint.setStrokeWidth(arrow.getPen());
		setRGB(arrow.getColor());
		int[] star = arrow.getStartPoint();
		if (null == star || star.length != 2) return;
		int[] stop = arrow.getStopPoint();
		if (null == stop || stop.length != 2) return;
		float M_x1 = star[0] * newImgWidth / proportionWidth + widthUnit;
		float M_y1 = star[1] * newImgHeight / proportionHeight + heightUnit;
		float M_x2 = stop[0] * newImgWidth / proportionWidth + widthUnit;
		float M_y2 = stop[1] * newImgHeight / proportionHeight + heightUnit;
		// FILL fills the head triangle; the shaft drawn with drawLine is not affected by the
		// style.
		penPaint.setStyle(Paint.Style.FILL);

		Path mPath = new Path();
		mPath.moveTo(M_x2, M_y2);

		// 箭头直角底
		double height = arrowLine;
		// 箭头宽度一半
		double width = arrowLine / 2;
		// Pens wider than 6 get a head 1.5 times larger.
		if (arrow.getPen() > 6) {
			height = arrowLine * 1.5;
			width = width * 1.5;
		}
		// theta is the angle between the shaft and each head side, and l1 is the length of a side.
		// With arrowLine 20: height 20, width 10, theta = atan(0.5) ≈ 0.464 rad, l1 = √500 ≈ 22.4.
		double theta = Math.atan(width / height);
		double l1 = Math.sqrt(height * height + width * width);

		// The shaft direction vector, truncated to ints for rotateVec.
		int dx = (int) (M_x2 - M_x1);
		int dy = (int) (M_y2 - M_y1);

		// Rotating the direction by +theta and -theta and scaling each to l1 gives the two side
		// vectors; subtracting them from the tip gives the two base corners.
		double[] res1 = rotateVec(dx, dy, theta, true, l1);
		double[] res2 = rotateVec(dx, dy, -theta, true, l1);
		double[] res3 = { M_x2 - res1[0], M_y2 - res1[1] };
		double[] res4 = { M_x2 - res2[0], M_y2 - res2[1] };
		int x1 = Double.valueOf(res3[0]).intValue();
		int y1 = Double.valueOf(res3[1]).intValue();
		int x2 = Double.valueOf(res4[0]).intValue();
		int y2 = Double.valueOf(res4[1]).intValue();

		canvas.drawLine(M_x1, M_y1, M_x2, M_y2, penPaint);

		// Closed triangle from the tip to both base corners.
		Path path3 = new Path();
		path3.moveTo(M_x2, M_y2);
		path3.lineTo(x1, y1);
		path3.lineTo(x2, y2);
		path3.close();
		canvas.drawPath(path3, penPaint);

	}

	/**
	 * Applies the standard 2D rotation by ang radians, then, when isChLen is true, scales the
	 * result to length newLen. For example, (10,0) rotated by π/2 gives about (0,10). When isChLen
	 * is false, the array is returned unfilled as {0,0}.
	 */
	private double[] rotateVec(int px, int py, double ang, boolean isChLen,
			double newLen) {

		double mathstr[] = new double[2];
		double vx = px * Math.cos(ang) - py * Math.sin(ang);
		double vy = px * Math.sin(ang) + py * Math.cos(ang);
		if (isChLen) {
			double d = Math.sqrt(vx * vx + vy * vy);
			vx = vx / d * newLen;
			vy = vy / d * newLen;
			mathstr[0] = vx;
			mathstr[1] = vy;
		}
		return mathstr;
	}

	/**
	 * Reads the lowest byte as red, the next as green and the third as blue, and ignores the top
	 * byte; Color.rgb makes the result opaque. Example: 0x0000FF becomes pure red.
	 */
	private void setRGB(int color) {
		penPaint.setColor(Color.rgb(color & 0xff, (color & 0xff00) >> 8,
				(color & 0xff0000) >> 16));
	}
	
	/**
	 * Same byte order as setRGB, but applied to the text paint.
	 */
	private void setRGBText(int color) {
		textPaint.setColor(Color.rgb(color & 0xff, (color & 0xff00) >> 8,
				(color & 0xff0000) >> 16));
	}

}
