/*
 * Builds a GradientDrawable with an optional fill, a solid, dashed or dotted border, and a radius
 * for each corner. The shorter constructors all pass shape 0, a rectangle, and the first two pass
 * a fill of -1.
 */
package com.quavivik.ocs.playv5.ui.drawable;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.quavivik.OCSRunTime;
import com.quavivik.ocs.player.djinni.ElementShapeLineType;
import com.quavivik.ocs.playv5.utils.DensityUtils;

/**
 * 边框线Drawable
 */
public class ElementShapeLineDrawable extends GradientDrawable {
	public ElementShapeLineDrawable(int strokeWidth, int strokeColor, ElementShapeLineType elementShapeLineType) {
		this(0, strokeWidth, strokeColor, -1, 0, 0, 0, 0, elementShapeLineType);
	}

	public ElementShapeLineDrawable(int stroke, int strokeColor, float radius, ElementShapeLineType elementShapeLineType) {
		this(0, stroke, strokeColor, -1, radius, radius, radius, radius, elementShapeLineType);
	}

	public ElementShapeLineDrawable(int stroke, int strokeColor, int fillColor, float radius, ElementShapeLineType elementShapeLineType) {
		this(0, stroke, strokeColor, fillColor, radius, radius, radius, radius, elementShapeLineType);
	}

	public ElementShapeLineDrawable(int shape, int strokeWidth, int strokeColor, int fillColor, float tl, float tr, float br, float bl, ElementShapeLineType elementShapeLineType) {
		Context context = OCSRunTime.instance().getContext();

		// 填充色
		if (fillColor == -1) {
			setColor(context.getResources().getColor(android.R.color.transparent));
		} else {
			setColor(fillColor);
		}

		// 边框
		if (strokeWidth > 0) {

			if (elementShapeLineType == ElementShapeLineType.DASHED) {
				// Dashed: 5 dp dashes with 2 dp gaps, converted to pixels.
				int dashWidthD = DensityUtils.dp2px(context, 5.0F);
				int dashGapD = DensityUtils.dp2px(context, 2.0F);

				setStroke(strokeWidth, strokeColor, dashWidthD, dashGapD);
			} else {

				int dashWidthD = 0;
				int dashGapD = 0;

				// Dotted uses square dots, so a 3 px stroke gives 3 px dashes and 3 px gaps; any
				// other type keeps a dash width of 0, a continuous line.
				if (elementShapeLineType == ElementShapeLineType.DOTTED) {
					dashWidthD = strokeWidth;
					dashGapD = strokeWidth;
				}

				setStroke(strokeWidth, strokeColor, dashWidthD, dashGapD);
			}

		}

		// 形状 默认矩形
		setShape(shape);

		setCornerRadii(new float[] {
				tl, tl, tr, tr, br, br, bl, bl
		});
	}
}
