/*
 * Turns the string attributes of a template element into Android view settings: size, padding,
 * margins, background color, gradient, rounded corners, alpha and layout params. setBasicAttribute
 * drives the flow: it registers the view's id in IdUtils, computes the size through
 * computeMeasureSize, getMeasureSize and getMeasure, then builds the layout params. Dimension
 * strings pass through removeTheEndOfDP, dp2px, toInt and toFloat, so an empty or unparsable
 * number becomes 0, and colors pass through parseColor, which falls back to white. Relative rules
 * look up sibling names through ids that earlier calls registered.
 */
package com.quavivik.dsp.templates.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.templates.BaseElement;
import com.quavivik.dsp.templates.MeasureSize;
import com.quavivik.dsp.templates.TemplateAttributeSet;
import com.quavivik.imagerequest.utils.ScreenUtils;
import com.quavivik.imageselector.view.RoundedImageView;

/**
 * 模板样式属性处理的类
 */
public class TemplatesUtils {

	private static final String MATCH_PARENT = "match_parent";
	private static final String WRAP_CONTENT = "wrap_content";

	/* 坐标系统，支持两个坐标，x, y */
	private static final String COORDINATE_X = "x";
	private static final String COORDINATE_Y = "y";
	private static final String SUFFIX_PERCENT = "%";

	private static final String SHARP_STRING = "#";
	private static final String SHORT_WHITE_COLOR_VALUE = "#FFF";
	private static final String TRUE = "true";

	public static final String DP = "dp";

	/**
	 * 设置View的公共参数，比如边距、背景等
	 */
	public static void setBasicAttribute(Context context, TemplateAttributeSet attrs, BaseElement baseElement) {
		setBasicAttribute(context, attrs, baseElement, baseElement.getView());
	}

	/**
	 * Attributes are applied in a fixed order: id, padding, size, background color, corner radius
	 * for RoundedImageView, alpha, then a gradient or rounded drawable, and last the layout params
	 * with margins and, for parents that are not a LinearLayout, relative rules.
	 */
	public static void setBasicAttribute(Context context, TemplateAttributeSet attrs, BaseElement baseElement, View view) {
		// 获得id
		String idString = attrs.getAttribute("id");
		// A new id is generated on every call; when the "id" attribute is empty, IdUtils.put skips
		// it, so the view still gets an id but no sibling can refer to it by name.
		int viewId = IdUtils.generateViewId();
		IdUtils.put(idString, viewId);
		view.setId(viewId);

		// 获得各种Margins 值
		String margin = attrs.getAttribute("margin");
		// Margins and paddings take plain numbers with an optional "dp" suffix: "12dp" becomes
		// "12" and later 12 dp in pixels.
		margin = TemplatesUtils.removeTheEndOfDP(margin);
		String margin_top = attrs.getAttribute("margin_top");
		margin_top = TemplatesUtils.removeTheEndOfDP(margin_top);
		String margin_bottom = attrs.getAttribute("margin_bottom");
		margin_bottom = TemplatesUtils.removeTheEndOfDP(margin_bottom);
		String margin_left = attrs.getAttribute("margin_left");
		margin_left = TemplatesUtils.removeTheEndOfDP(margin_left);
		String margin_right = attrs.getAttribute("margin_right");
		margin_right = TemplatesUtils.removeTheEndOfDP(margin_right);

		String padding = attrs.getAttribute("padding");
		padding = TemplatesUtils.removeTheEndOfDP(padding);
		String padding_top = attrs.getAttribute("padding_top");
		padding_top = TemplatesUtils.removeTheEndOfDP(padding_top);
		String padding_bottom = attrs.getAttribute("padding_bottom");
		padding_bottom = TemplatesUtils.removeTheEndOfDP(padding_bottom);
		String padding_left = attrs.getAttribute("padding_left");
		padding_left = TemplatesUtils.removeTheEndOfDP(padding_left);
		String padding_right = attrs.getAttribute("padding_right");
		padding_right = TemplatesUtils.removeTheEndOfDP(padding_right);

		// Each side uses its own value when present and otherwise the shared padding; with
		// padding="8dp" and padding_left="4dp", the left side gets 4 dp and the other three sides
		// 8 dp, while no value at all gives 0.
		int paddingLeft = TextUtils.isEmpty(padding_left) ? TemplatesUtils.dp2px(context, padding) : TemplatesUtils
				.dp2px(context, padding_left);
		int paddingTop = TextUtils.isEmpty(padding_top) ? TemplatesUtils.dp2px(context, padding) : TemplatesUtils.dp2px(
				context, padding_top);
		int paddingRight = TextUtils.isEmpty(padding_right) ? TemplatesUtils.dp2px(context, padding) : TemplatesUtils
				.dp2px(context, padding_right);
		int paddingBottom = TextUtils.isEmpty(padding_bottom) ? TemplatesUtils.dp2px(context, padding)
				: TemplatesUtils.dp2px(context, padding_bottom);
		view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

		// The size is also stored on baseElement, and its width and height feed the layout params
		// built below.
		MeasureSize sme = TemplatesUtils.computeMeasureSize(context, attrs, baseElement);
		String backgroundColor = attrs.getAttribute("background_color");
		String corner = attrs.getAttribute("corner");
		String alpha = attrs.getAttribute("alpha");
		String gradient = attrs.getAttribute("gradient");
		boolean hasCorner = !TextUtils.isEmpty(corner);
		// A gradient counts only when it still holds a space after trimming, as in "x #FF0000
		// #0000FF"; a single token falls through to the corner branch.
		boolean hasGradient = !TextUtils.isEmpty(gradient) && gradient.trim().contains(" ");

		// 底色
		if (!TextUtils.isEmpty(backgroundColor)) {
			// A gradient or corner drawable applied below replaces this plain background.
			view.setBackgroundColor(TemplatesUtils.parseColor(backgroundColor));
		}
		// 圆角
		if (view instanceof RoundedImageView) {
			((RoundedImageView) view).setCornerRadius(TemplatesUtils.toFloat(String.valueOf(TemplatesUtils.dp2px(
					context, corner))));
		}
		if (!TextUtils.isEmpty(alpha)) {
			view.setAlpha(TemplatesUtils.toFloat(alpha));
		}
		// 渐变
		if (hasGradient) {
			setGradientAndCorner(context, view, corner, gradient, hasCorner);
		} else {
			if (hasCorner) {
				// With no background_color, parseColor returns white, so the rounded background is
				// white.
				PaintDrawable paint = new PaintDrawable(TemplatesUtils.parseColor(backgroundColor));
				paint.setCornerRadius(TemplatesUtils.dp2px(context, corner));
				view.setBackgroundDrawable(paint);
			}
		}

		// LayoutParams
		ViewGroup.LayoutParams lp;
		int left, top, right, bottom;
		// Margins follow the same rule as paddings: the per-side value first, else the shared
		// margin, else 0.
		left = TextUtils.isEmpty(margin_left) ? TemplatesUtils.dp2px(context, margin) : TemplatesUtils.dp2px(context,
				margin_left);
		top = TextUtils.isEmpty(margin_top) ? TemplatesUtils.dp2px(context, margin) : TemplatesUtils.dp2px(context,
				margin_top);
		right = TextUtils.isEmpty(margin_right) ? TemplatesUtils.dp2px(context, margin) : TemplatesUtils.dp2px(context,
				margin_right);
		bottom = TextUtils.isEmpty(margin_bottom) ? TemplatesUtils.dp2px(context, margin) : TemplatesUtils.dp2px(context,
				margin_bottom);
		// Only a LinearLayout parent gets LinearLayout params; a null parent or any other parent
		// gets RelativeLayout params with the rules below.
		if (baseElement.getParent() != null && baseElement.getParent() instanceof LinearLayout) {
			lp = new LinearLayout.LayoutParams(sme.getWidth(), sme.getHeight());
			((LinearLayout.LayoutParams) lp).setMargins(left, top, right, bottom);
			view.setLayoutParams(lp);
			baseElement.setLayoutParams(lp);
		} else {
			lp = new RelativeLayout.LayoutParams(sme.getWidth(), sme.getHeight());
			((RelativeLayout.LayoutParams) lp).setMargins(left, top, right, bottom);

			String to_topOf = attrs.getAttribute("to_topOf");
			String to_bottomOf = attrs.getAttribute("to_bottomOf");
			String to_leftOf = attrs.getAttribute("to_leftOf");
			String to_rightOf = attrs.getAttribute("to_rightOf");

			String align_topOf = attrs.getAttribute("align_topOf");
			String align_bottomOf = attrs.getAttribute("align_bottomOf");
			String align_leftOf = attrs.getAttribute("align_leftOf");
			String align_rightOf = attrs.getAttribute("align_rightOf");

			String align_parentTop = attrs.getAttribute("align_parentTop");
			String align_parentBottom = attrs.getAttribute("align_parentBottom");
			String align_parentLeft = attrs.getAttribute("align_parentLeft");
			String align_parentRight = attrs.getAttribute("align_parentRight");
			String center_inParent = attrs.getAttribute("center_inParent");
			// Sibling names are looked up with IdUtils.get, which returns 0 for a name not
			// registered yet, so the referenced element must have been processed first.
			if (!TextUtils.isEmpty(to_topOf)) {
				((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.ABOVE, IdUtils.get(to_topOf));
			}
			if (!TextUtils.isEmpty(to_bottomOf)) {
				((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.BELOW, IdUtils.get(to_bottomOf));
			}
			if (!TextUtils.isEmpty(to_leftOf)) {
				((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.LEFT_OF, IdUtils.get(to_leftOf));
			}
			if (!TextUtils.isEmpty(to_rightOf)) {
				((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.RIGHT_OF, IdUtils.get(to_rightOf));
			}
			if (!TextUtils.isEmpty(align_topOf)) {
				((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.ALIGN_TOP, IdUtils.get(align_topOf));
			}
			if (!TextUtils.isEmpty(align_bottomOf)) {
				((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.ALIGN_BOTTOM, IdUtils.get(align_bottomOf));
			}
			if (!TextUtils.isEmpty(align_leftOf)) {
				((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.ALIGN_LEFT, IdUtils.get(align_leftOf));
			}
			if (!TextUtils.isEmpty(align_rightOf)) {
				((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.ALIGN_RIGHT, IdUtils.get(align_rightOf));
			}

			// Parent alignment and centering apply only for the exact string "true";
			// TextUtils.equals is case-sensitive, so "TRUE" is ignored.
			if (TextUtils.equals(align_parentTop, TemplatesUtils.TRUE)) {
				((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			}
			if (TextUtils.equals(align_parentBottom, TemplatesUtils.TRUE)) {
				((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			}
			if (TextUtils.equals(align_parentLeft, TemplatesUtils.TRUE)) {
				((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			}
			if (TextUtils.equals(align_parentRight, TemplatesUtils.TRUE)) {
				((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			}
			if (TextUtils.equals(center_inParent, TemplatesUtils.TRUE)) {
				((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			}
			// The same params object is set on the view and kept on baseElement.
			view.setLayoutParams(lp);
			baseElement.setLayoutParams(lp);
		}
	}

	/**
	 * 设置渐变色跟corner
	 */
	private static void setGradientAndCorner(Context context, View view, String corner, String gradient, boolean hasCorner) {
		// The expected form is "orientation color1 color2", split on single spaces; tokens after
		// the third are ignored.
		String[] colorRegion = gradient.split(" ");
		GradientDrawable gradientDrawable = null;
		if (colorRegion.length >= 3) {
			String orientation = colorRegion[0];
			int[] colors = { parseColor(colorRegion[1]), parseColor(colorRegion[2]) };
			// "x" gives a left-to-right gradient and "y" a top-to-bottom one; any other
			// orientation leaves gradientDrawable null, so the background set earlier stays.
			if (TextUtils.equals(orientation, TemplatesUtils.COORDINATE_X)) {
				gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
			} else if (TextUtils.equals(orientation, TemplatesUtils.COORDINATE_Y)) {
				gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
			}

			if (gradientDrawable != null) {
				if (hasCorner) {
					gradientDrawable.setCornerRadius(TemplatesUtils.dp2px(context,
							corner));
				}
				// setBackground exists only from Jelly Bean on, so older versions use
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					view.setBackground(gradientDrawable);
				} else {
					view.setBackgroundDrawable(gradientDrawable);
				}
			}
		}
	}

	/**
	 * 计算模板的宽高信息
	 */
	public static MeasureSize computeMeasureSize(Context context, TemplateAttributeSet attrs, BaseElement baseElement) {
		String width = attrs.getAttribute("width");
		String height = attrs.getAttribute("height");
		MeasureSize sme = getMeasureSize(context, width, height, baseElement);
		// The size is stored on the element as well as returned; a width or height attribute that
		// is empty or not recognized gives 0.
		baseElement.setSelfMeasureSize(sme);
		DSPLog.i("width string:" + width + ", width:" +
				sme.getWidth() + "height string:" + height + ",height:" + sme.getHeight());
		return sme;
	}

	/**
	 * 获得模板的宽高信息
	 */
	private static MeasureSize getMeasureSize(Context context, String width, String height, BaseElement baseElement) {
		MeasureSize sme = null;
		int parentWidth = 0, parentHeight = 0;
		// Without a known parent size both bounds stay 0, so percentage sizes come out as 0.
		if (baseElement != null && baseElement.getParentMeasureSize() != null) {
			parentWidth = baseElement.getParentMeasureSize().getWidth();
			parentHeight = baseElement.getParentMeasureSize().getHeight();
			if (baseElement.getParent() != null) {
				// The parent's padding is subtracted, so percentages refer to the parent's content
				// area: a 400 px parent with 20 px padding on each side gives 360, and "50%" then
				// gives 180.
				parentWidth = baseElement.getParentMeasureSize().getWidth() - baseElement.getParent().getPaddingLeft()
						- baseElement.getParent().getPaddingRight();
				parentHeight = baseElement.getParentMeasureSize().getHeight() - baseElement.getParent().getPaddingTop()
						- baseElement.getParent().getPaddingBottom();
			}
		}
		int w = TemplatesUtils.getMeasure(context, width, 0, parentWidth);
		int h = TemplatesUtils.getMeasure(context, height, 0, parentHeight);
		sme = new MeasureSize(w, h);
		return sme;
	}

	/**
	 * 获得对应的值
	 * 
	 * @param width
	 *            尺寸字符串，支持dp、百分比、match_parent、wrap_content
	 * @param defaultval
	 *            无法解析时返回的默认值
	 * @param parentSecValue
	 *            父布局对应的尺寸，用于百分比计算
	 */
	public static int getMeasure(Context context, String width, int defaultval, int parentSecValue) {
		// A string that is not recognized, such as a bare "100" with no unit, returns defaultval.
		int result = defaultval;
		if (!TextUtils.isEmpty(width)) {
			// "16dp" is cut to "16" and converted with dp2px.
			if (width.endsWith(TemplatesUtils.DP)) {
				result = TemplatesUtils.dp2px(context, width.substring(0, width.length() - 2));
			} else if (width.endsWith(TemplatesUtils.SUFFIX_PERCENT)) {
				// The multiplication comes before the division, so less is lost to integer
				// division: "33%" of 360 gives 360*33/100 = 11880/100 = 118.
				result = parentSecValue * TemplatesUtils.toInt(width.substring(0, width.length() - 1)) / 100;
			} else if (TextUtils.equals(width, TemplatesUtils.MATCH_PARENT)) {
				// These are the framework constants -1 and -2, which LayoutParams reads as match
				// parent and wrap content rather than as pixel sizes.
				result = ViewGroup.LayoutParams.MATCH_PARENT;
			} else if (TextUtils.equals(width, TemplatesUtils.WRAP_CONTENT)) {
				result = ViewGroup.LayoutParams.WRAP_CONTENT;
			}

		}
		return result;
	}

	/**
	 * dp string to px
	 */
	public static int dp2px(Context context, String dp) {
		// The dp string is truncated to an int before conversion, so "12.5" is treated as 12 dp.
		return ScreenUtils.dp2px(context, TemplatesUtils.toInt(dp));
	}

	/**
	 * sp to px
	 */
	public static int sp2px(Context context, String sp) {
		return ScreenUtils.sp2px(context, TemplatesUtils.toInt(sp));
	}

	/**
	 * String to Int
	 */
	public static int toInt(String value) {
		if (TextUtils.isEmpty(value)) {
			return 0;
		} else {
			// Parsing as a float first lets decimal strings through; the cast truncates toward
			// zero, so "12.9" gives 12 and "-1.5" gives -1.
			return (int) TemplatesUtils.toFloat(value);
		}
	}

	/**
	 * String to Float
	 */
	public static float toFloat(String s) {
		try {
			// Any parse failure, including null or a value with a unit such as "50%", is logged
			// and returns 0.
			return Float.parseFloat(s);
		} catch (Exception e) {
			DSPLog.e("to float error: " + s + "," + e.getMessage());
			return 0f;
		}
	}

	/**
	 * 去掉字符串末尾的 dp
	 */
	public static String removeTheEndOfDP(String value) {
		return removeTheEndString(value, TemplatesUtils.DP);
	}

	/**
	 * 去掉字符串末尾的 endString
	 */
	public static String removeTheEndString(String value, String endString) {
		// The input comes back unchanged, null included, when either string is empty or the suffix
		// does not match; "12dp" with "dp" gives "12".
		if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(endString) && value.endsWith(endString)) {
			int len = value.length();
			return value.substring(0, len - endString.length());
		}
		return value;

	}

	/**
	 * parse color
	 */
	public static int parseColor(String color) {
		// Null or empty input returns white without any parsing.
		if (!TextUtils.isEmpty(color)) {
			String colorValue = color;
			// A missing "#" is added, so "FF0000" and "#FF0000" parse the same.
			if (!color.startsWith(TemplatesUtils.SHARP_STRING)) {
				colorValue = TemplatesUtils.SHARP_STRING + color;
			}

			// A four-character value has each digit after the "#" doubled, so "#FFF" becomes "#FFFFFF" and
			// "#ABC" becomes "#AABBCC".
			if (colorValue.length() == TemplatesUtils.SHORT_WHITE_COLOR_VALUE.length()) {
				colorValue = TemplatesUtils.SHARP_STRING + colorValue.charAt(1) + colorValue.charAt(1)
						+ colorValue.charAt(2) + colorValue.charAt(2) + colorValue.charAt(3) + colorValue.charAt(3);
			}

			try {
				// Color.parseColor accepts "#RRGGBB" and "#AARRGGBB" and throws for other forms;
				// that failure is printed and falls through to white.
				return Color.parseColor(colorValue);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 默认返回白色
		return Color.WHITE;
	}
}
