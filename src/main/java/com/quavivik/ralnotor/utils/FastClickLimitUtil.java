/*
 * Reports a click as too fast when it comes within 500 ms of the last accepted click, using one
 * static timestamp shared by every caller; rejected clicks don't move it, so a burst is timed from
 * the last accepted click.
 */
package com.quavivik.ralnotor.utils;

/**
 * 快速点击限制工具类
 * 
 * 
 */
public class FastClickLimitUtil {

	private static long lastClickTime;
	private static int gapMs = 500;

	/**
	 * 是否为快速点击
	 * 
	 * @return
	 */
	public static boolean isFastClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;

		if (timeD > 0 && timeD < gapMs) {
			return true;
		} else {
			lastClickTime = time;
			return false;
		}
	}
}
