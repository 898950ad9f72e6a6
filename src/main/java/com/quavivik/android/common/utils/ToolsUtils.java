/*
 * Static Android helpers: size constants and LayoutParams factories, conversions between pixels
 * and density-independent units, screen width and tablet checks, progress dialog builders, and a
 * shared static list of activities. addActivity adds to that list without duplicates and
 * removeActivity takes from it; the other methods share no state.
 */
package com.quavivik.android.common.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ToolsUtils {

	/**
	 * Short names for the wrap and fill size constants of each layout type, for passing to
	 * getLllp, getRllp and getFllp.
	 */
	public static final int LLW = LinearLayout.LayoutParams.WRAP_CONTENT;

	public static final int LLF = LinearLayout.LayoutParams.FILL_PARENT;

	public static final int RLW = RelativeLayout.LayoutParams.WRAP_CONTENT;

	public static final int RLF = RelativeLayout.LayoutParams.FILL_PARENT;

	public static final int FLW = FrameLayout.LayoutParams.WRAP_CONTENT;

	public static final int FLF = FrameLayout.LayoutParams.FILL_PARENT;

	public static LinearLayout.LayoutParams getLllp(int width, int height) {
		return new LinearLayout.LayoutParams(width, height);
	}

	public static RelativeLayout.LayoutParams getRllp(int width, int height) {
		return new RelativeLayout.LayoutParams(width, height);
	}

	public static FrameLayout.LayoutParams getFllp(int width, int height) {
		return new FrameLayout.LayoutParams(width, height);
	}

	public static int getScreenWidth(Activity activity) {
		// Reads the size of the window's default display, whereas getDeviceWidth reads the display
		// metrics of the resources.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		return displayMetrics.widthPixels;
	}

	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to nearest; at density 1.5, 15 dip
		// gives 22.5 + 0.5 = 23 px.
		return (int) (dipValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in reverse: at density 1.5, 45 px gives 30 + 0.5, cast to 30 dip.
		return (int) (pxValue / scale + 0.5f);
	}

	/** 存放activities的集合 */
	public static List<Activity> mListActivities = new ArrayList<Activity>();

	/**
	 * 判断是否为平板
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isTablet(Context context) {
		// The mask keeps only the screen size bits, so large and extra-large layouts count as
		// tablets and small or normal ones do not.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * to create an indeterminate progress dialog
	 * 
	 * @param context
	 *            : the resourse activity
	 * @return the instance of the dialog
	 */
	public static ProgressDialog createLoadingDialog(Context context, int text) {
		ProgressDialog dialog = new ProgressDialog(context);
		// The int is a string resource id resolved through the context.
		dialog.setMessage(context.getText(text));
		dialog.setIndeterminate(true);
		return dialog;
	}

	/**
	 * to create an indeterminate progress dialog
	 * 
	 * @param context
	 *            : the resourse activity
	 * @return the instance of the dialog
	 */
	public static ProgressDialog createLoadingDialog(Context context,
			String text) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(text);
		dialog.setIndeterminate(true);
		return dialog;
	}

	/**
	 * to create a horizontal progress dialog showing "progress/max"
	 * 
	 * @param context
	 * @param text
	 * @param maxValue
	 * @return the instance of the dialog, or null on failure
	 */
	public static ProgressDialog createLoadingDialog(Context context,
			String text, int maxValue) {
		try {
			ProgressDialog dialog = new ProgressDialog(context);
			dialog.setTitle(text);
			// A determinate horizontal bar whose message shows progress over max, such as 0/100
			// when maxValue is 100; callers get null if building the dialog throws.
			dialog.setIndeterminate(false);
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setMax(maxValue);
			dialog.setProgress(0);
			dialog.setMessage(dialog.getProgress() + "/" + dialog.getMax());
			return dialog;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 将指定的activity添加到集合中
	 * 
	 * @param ac
	 */
	public static void addActivity(Activity ac) {
		// contains compares with equals, so adding the same activity twice keeps one entry.
		if (!mListActivities.contains(ac)) {
			mListActivities.add(ac);
		}
	}

	/**
	 * 将指定的activity从集合中移除
	 * 
	 * @param ac
	 * 
	 */
	public static void removeActivity(Activity ac) {
		// Removes the first matching entry; an activity not in the list leaves it unchanged.
		mListActivities.remove(ac);
	}

	/**
	 * 获取设备宽度
	 * 
	 * @param ctx
	 * @return 设备宽度（像素）
	 */
	public static int getDeviceWidth(Context ctx) {
		return ctx.getResources().getDisplayMetrics().widthPixels;
	}
}
