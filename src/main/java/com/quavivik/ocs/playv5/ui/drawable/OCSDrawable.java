/*
 * Builds GradientDrawable shapes from color and dimension resource ids resolved through the
 * runtime context. All constructors end in the eight-argument one. Those without a border argument
 * pass the default border dimension and color resources, so even OCSDrawable(colorId) is drawn
 * with a border.
 */
package com.quavivik.ocs.playv5.ui.drawable;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.quavivik.OCSRunTime;
import com.quavivik.ocs.player.R;

/**
 * OCS 播放器 Drawable 封装
 */
public class OCSDrawable extends GradientDrawable {

	public OCSDrawable(int colorId) {
		this(colorId, 0);
	}

	public OCSDrawable(int colorId, float cornerRadius) {
		this(colorId, cornerRadius, cornerRadius, cornerRadius, cornerRadius);
	}

	public OCSDrawable(int colorId, int borderWidthId, int borderColorId,
			float cornerRadius) {
		this(0, colorId, borderWidthId, borderColorId, cornerRadius,
				cornerRadius, cornerRadius, cornerRadius);
	}

	/**
	 * 参数分别代表 1.shape类型 2.填充色 3.描边宽度 4.描边色彩 5.四个角半径
	 * 
	 * @param shape
	 * @param colorId
	 * @param borderWidthId
	 * @param borderColorId
	 * @param cornerRadius
	 */
	public OCSDrawable(int shape, int colorId, int borderWidthId,
			int borderColorId, float cornerRadius) {
		this(shape, colorId, borderWidthId, borderColorId, cornerRadius,
				cornerRadius, cornerRadius, cornerRadius);
	}

	public OCSDrawable(int colorId, float topLeftRadius, float topRightRadius,
			float bottomRightRadius, float bottomLeftRadius) {
		this(0, colorId, R.dimen.ocs_exe_bg_stoke_width,
				R.color.ocs_exe_text_bg_stoke, topLeftRadius, topRightRadius,
				bottomRightRadius, bottomLeftRadius);
	}

	/**
	 * 参数分别代表 1.shape类型 2.填充色 3.描边宽度 4.描边色彩 5-8.四个角半径
	 */
	public OCSDrawable(int shape, int colorId, int borderWidthId,
			int borderColorId, float topLeftRadius, float topRightRadius,
			float bottomRightRadius, float bottomLeftRadius) {
		Context context = OCSRunTime.instance().getContext();

		// 填充色
		if (colorId > 0) {
			setColor(context.getResources().getColor(colorId));
		}

		// 描边
		if (borderWidthId > 0) {
			setStroke((int) context.getResources()
					.getDimension(borderWidthId),
					borderColorId > 0 ? context.getResources().getColor(
							borderColorId) : borderColorId);
		}

		// 形状 默认矩形
		setShape(shape);

		// Each corner takes an x and y radius pair, in the order top-left, top-right,
		// bottom-right, bottom-left.
		setCornerRadii(new float[] { topLeftRadius, topLeftRadius,
				topRightRadius, topRightRadius, bottomRightRadius,
				bottomRightRadius, bottomLeftRadius, bottomLeftRadius });
	}
}
